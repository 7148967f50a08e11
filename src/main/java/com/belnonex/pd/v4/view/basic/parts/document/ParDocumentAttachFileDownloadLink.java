/*
 * Renders the links for one attachment of a document: a name link, an extension-icon link and a
 * separate PDF icon link, with plain non-link variants for the first two. The constructor reads
 * the document once in init and sets flags from the manual option mode, the category node and the
 * hac and pac status codes. It then builds the extension link, the PDF link and the name link in
 * that order. The flags choose between the attached original, HTML and PDF URLs from
 * DocumentDatUrlCreater and decide which variants are visible. Extension text is turned into an
 * icon label through editFilExtn.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.image.CmpDocumentAttachImage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtExternalLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * Download links for a document attachment file.<br>
 */
public class ParDocumentAttachFileDownloadLink extends ExtPanel<Void> {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** component id */
    private static final String COMPONENT_LINK_ID = "linkAttach";

    /** component id */
    private static final String COMPONENT_LINK_EXT_ID = "linkAttachExt";

    /** component id */
    private static final String COMPONENT_LABEL_ID = "lblFilExtn";

    /** document³ŲܥѤ */
    private static final String LINK_TARGET_ATTACH = "_blank";

    /** PDF component id */
    private static final String COMPONENT_LINK_PDF_ID = "linkAttachExtPdf";

    /** PDFui component id */
    private static final String COMPONENT_LABEL_PDF_ID = "lblFilExtnPdf";

    /** category code */
    private String catCode;

    /** IDocumentDatDetail */
    private IModel<IDocumentDatDetail> datModel;

    /** ցĐٲSO  */
    private boolean isManualOptionMode = false;

    /** long name css */
    private boolean isLongnameCss = false;

    /** display the original file rather than the PDF */
    private boolean isPdfDispOriginal = true;

    /** link to the attached original file */
    private boolean isDab = true;
    /** link to the HTML file (otherwise to the PDF file) */
    private boolean isHtbPdb = true;
    /** document data */
    private IDocumentDatDetail dat = null;
    /** pac_stat 01 */
    private boolean isPdfFinish = false;
    /** pac_stat 03 */
    private boolean isPdfNo = false;

    /**
     * <br>
     * 
     * @param id
     *            wicket id
     * @param argCatCode
     *            ΥID
     * @param argDatModel
     *            IDocumentDatDetail
     * @param argIsLongnameCss
     *            g˥塼css
     * @param argIsManualOptionMode
     *            ƥʥ⡼ɤξ
     * @param argIsPdfDispOriginal
     *            ܼ³Ťͥ꥿ܤ
     */
    public ParDocumentAttachFileDownloadLink(String id, String argCatCode, IModel<IDocumentDatDetail> argDatModel,
            boolean argIsLongnameCss, boolean argIsManualOptionMode, boolean argIsPdfDispOriginal) {
        super(id);
        catCode = argCatCode;
        datModel = argDatModel;

        isLongnameCss = argIsLongnameCss;

        isManualOptionMode = argIsManualOptionMode;
        isPdfDispOriginal = argIsPdfDispOriginal;

        // init must run first, because it reads the model object into dat and sets every flag the
        // create methods depend on.
        init();
        createLinkExt(COMPONENT_LINK_EXT_ID);
        // the PDF link checks the extension link, so it is created after it
        createLinkPdf(COMPONENT_LINK_PDF_ID);
        createLink(COMPONENT_LINK_ID);
    }

    /**
     * 
     */
    private void init() {

        // The model is read only here, so later changes to its object are not reflected in the
        // links built by the constructor.
        dat = datModel.getObject();

        // Manual option mode can move the links away from the attached original, but only for an
        // existing category node that is not a document display node. There, hac_stat 01 switches
        // to the HTML URL, and otherwise pac_stat 01 switches to the PDF URL. Any other status
        // keeps isDab true.
        if (isManualOptionMode) {
            CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
            ICategoryNodeBean catNode = treeMap.getCategoryNode(catCode);

            if (catNode != null && !catNode.isDocumentDisplayCategoryNode()) {

                // ޥ˷õƽդʤǡ硢PHW¾ġ
                if ("01".equals(dat.getHacStat().getString())) {

                    isDab = false;
                    isHtbPdb = true;

                } else if ("01".equals(dat.getPacStat().getString())) {

                    isDab = false;
                    isHtbPdb = false;
                }
            }
        }

        // pac_stat 01 sets isPdfFinish and 03 sets isPdfNo. Any other value leaves both false,
        // which the create methods treat as a third state.
        String pacStat = dat.getPacStat().getString();

        if ("01".equals(pacStat)) {
            isPdfFinish = true;

        } else if ("03".equals(pacStat)) {
            isPdfNo = true;
        }
    }

    /**
     * <br>
     * 
     * @param id
     *            wicket id
     */
    private void createLink(String id) {
        String filUrl;
        // URL precedence: isDab gives the attached original, otherwise isHtbPdb gives the HTML
        // URL, otherwise the PDF URL is used.
        if (isDab) {
            filUrl = DocumentDatUrlCreater.getAttachUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue(), dat.getAttFnam()
                    .getString());

        } else if (isHtbPdb) {
            filUrl = DocumentDatUrlCreater.getHtmlUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue());

        } else {
            filUrl = DocumentDatUrlCreater.getPdfUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue(), dat.getAttFnam()
                    .getString());
        }

        // ׎PDFՈάϤάҤĎ
        if (isPdfFinish && !isPdfDispOriginal) {
            // With isPdfFinish set and the original not to be shown, the PDF URL replaces
            // whichever URL was chosen above.
            filUrl = DocumentDatUrlCreater.getPdfUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue(), dat.getAttFnam()
                    .getString());
        }

        // Four variants are added under id, id+Long, id+NoLink and id+LongNoLink, all sharing this
        // text. Both branches below leave exactly one of them visible, so the markup must declare
        // all four.
        String attNamm = dat.getAttNammAndAttFsiz();

        ExtExternalLink link = new ExtExternalLink(id, filUrl, attNamm);
        link.add(new AttributeModifier("target", true, new Model<String>(LINK_TARGET_ATTACH)));
        link.add(new AttributeModifier("title", true, new Model<String>(attNamm)));
        add(link);

        ExtExternalLink linkLong = new ExtExternalLink(id + "Long", filUrl, attNamm);
        linkLong.add(new AttributeModifier("target", true, new Model<String>(LINK_TARGET_ATTACH)));
        linkLong.add(new AttributeModifier("title", true, new Model<String>(attNamm)));
        add(linkLong);

        ExtLabel linkNoLink = new ExtLabel(id + "NoLink", attNamm);
        add(linkNoLink);

        ExtLabel linkLongNoLink = new ExtLabel(id + "Long" + "NoLink", attNamm);
        add(linkLongNoLink);

        // pdf_statָ֤졢pdf³ŲܥѤ֤ʤArL
        if (!isPdfFinish && !isPdfNo && !isPdfDispOriginal) {
            // Plain text replaces the link when pac_stat is neither 01 nor 03 and the original is
            // not to be shown. In both branches, isLongnameCss picks the long or the short
            // variant.
            link.setVisible(false);

            linkLong.setVisible(false);

            if (!isLongnameCss) {
                // ؤʤݡNoLinkɽ
                linkNoLink.setVisible(true);
                linkLongNoLink.setVisible(false);

            } else {
                // ؤʤݡLongNameNoLinkɽ
                linkNoLink.setVisible(false);
                linkLongNoLink.setVisible(true);
            }

        } else {
            if (!isLongnameCss) {
                // ݡLongNamereadonlyɽ
                link.setVisible(true);
                linkLong.setVisible(false);

            } else {
                // ݡLongNamereadonlyɽ
                link.setVisible(false);
                linkLong.setVisible(true);
            }

            linkNoLink.setVisible(false);
            linkLongNoLink.setVisible(false);
        }
    }

    /**
     * <br>
     * 
     * @param id
     *            wicket id
     */
    private void createLinkExt(String id) {
        String filExt;
        String filUrl;
        // Same precedence as createLink. The extension comes from the document for the original
        // and is fixed to .html or .pdf otherwise.
        if (isDab) {
            filExt = dat.getFilExtn().getString();
            filUrl = DocumentDatUrlCreater.getAttachUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue(), dat.getAttFnam()
                    .getString());

        } else if (isHtbPdb) {
            filExt = ".html";
            filUrl = DocumentDatUrlCreater.getHtmlUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue());

        } else {
            filExt = ".pdf";
            filUrl = DocumentDatUrlCreater.getPdfUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue(), dat.getAttFnam()
                    .getString());
        }

        // The icon link is titled with the attached file name. Unlike the name link, it has no
        // long variant, only a plain icon.
        ExtExternalLink link = new ExtExternalLink(id, filUrl);
        link.add(new AttributeModifier("target", true, new Model<String>(LINK_TARGET_ATTACH)));
        link.add(new CmpDocumentAttachImage(COMPONENT_LABEL_ID, editFilExtn(filExt)));
        String attFnam = dat.getAttFnam().getValue();
        link.add(new AttributeModifier("title", true, new Model<String>(attFnam)));
        add(link);

        CmpDocumentAttachImage linkNoLink = new CmpDocumentAttachImage(COMPONENT_LABEL_ID + "NoLink", editFilExtn(filExt));
        add(linkNoLink);
        // By default the link is shown and the plain icon is hidden.
        link.setVisible(true);
        linkNoLink.setVisible(false);

        // pdf_statָ֤졢pdf³ŲܥѤ֤ʤArL
        if (!isPdfFinish && !isPdfNo) {

            // With neither status set and the original not to be shown, only the plain icon
            // appears.
            if (!isPdfDispOriginal) {
                link.setVisible(false);
                linkNoLink.setVisible(true);
            }

        } else {
            // With isPdfFinish set and the original not to be shown, neither icon appears, and the
            // PDF icon from createLinkPdf stands in instead.
            if (isPdfFinish && !isPdfDispOriginal) {
                link.setVisible(false);
                linkNoLink.setVisible(false);
            }
        }
    }

    /**
     * ܼ³Ť<br>
     * 
     * @param id
     *            wicket id
     */
    private void createLinkPdf(String id) {
        // filUrl stays empty unless isPdfFinish is set, and in that case the link is hidden
        // anyway.
        String filUrl = "";
        String filExt = ".pdf";

        boolean isPdfVisible = isPdfFinish;

        // ܼ³ŬʥΡɽ
        if (isPdfFinish) {
            filUrl = DocumentDatUrlCreater.getPdfUrl(dat.getDocCode().getString(), dat.getComEdin().getValue(), dat.getAttNumb().getValue(), dat.getAttFnam()
                    .getString());
        }

        // hide the PDF link when the visible extension link already points to the same PDF
        if (isPdfFinish) {
            // Looks the extension link up by its id, so createLinkExt must have run first. If that
            // link is visible and its model equals the PDF URL, for example in manual option mode
            // with isDab and isHtbPdb both false, the PDF icon would duplicate it and is hidden.
            ExtExternalLink linkExt = (ExtExternalLink) get("linkAttachExt");
            String strUrl = linkExt.getDefaultModelObjectAsString();
            if (filUrl.equals(strUrl) && linkExt.isVisible()) {
                isPdfVisible = false;
            }
        }

        ExtExternalLink link = new ExtExternalLink(id, filUrl);
        link.add(new AttributeModifier("target", true, new Model<String>(LINK_TARGET_ATTACH)));
        link.add(new CmpDocumentAttachImage(COMPONENT_LABEL_PDF_ID, editFilExtn(filExt)));
        // The title appends .pdf to the attached file name, so report.xls becomes report.xls.pdf.
        String attFnam = dat.getAttFnam().getValue() + ".pdf";
        link.add(new AttributeModifier("title", true, new Model<String>(attFnam)));

        link.setVisible(isPdfVisible);

        add(link);
    }

    /**
     * ץꥫƥϤΥå饹̾<br>
     * 
     * @param filExtn
     *            ץꥫƥ
     * @return CSSå饹̾
     */
    private String getCssClassName(String filExtn) {

        // Starts from the default cssname attribute of the /sys/mime resource.
        String cssClasName = "";
        SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
        UtlProperty res = sltApp.getResource().getProperty("/sys/mime");

        // ǥե
        cssClasName = res.getAttribute("cssname");

        // ץꥫƥ
        if (filExtn == null || !filExtn.startsWith(".") || filExtn.length() == 1) {
            // A null extension, one without a leading dot, or a lone dot returns the default class
            // name.
            return cssClasName;
        }
        // Drops the dot and lower-cases the rest, so ".PDF" looks up the child pdf.
        String compareFileExt = filExtn.substring(1).toLowerCase();

        // 岼ĥҡʾζ̤̤ʤ
        UtlProperty item = res.getChild(compareFileExt);
        // The child's cssname overrides the default only when the child exists and the name is
        // non-empty.
        if (item != null) {
            String cssName = item.getAttribute("cssname");
            if (cssName != null && cssName.length() > 0) {
                cssClasName = cssName;
            }
        }
        return cssClasName;
    }

    /**
     * ץꥫƥ򥵥Ƥɽǽʾ֤˳Ǽ<br>
     * 
     * @param srcFilExtn
     *            ץꥫƥ
     * @return ɽץꥫƥ
     */
    private String editFilExtn(String srcFilExtn) {
        // The value passed through UtilString.n2s is trimmed and upper-cased, and one leading dot
        // is dropped, so " .pdf" gives PDF.
        String filExtn = UtilString.n2s(srcFilExtn).trim().toUpperCase();
        if (filExtn.startsWith(".")) {
            filExtn = filExtn.substring(1);
        }

        // ץꥫƥ̤κ
        if (filExtn.trim().length() <= 0) {
            // An extension that ends up empty, such as a lone dot, is shown as the
            // filextn.non.label resource string.
            filExtn = UtilStringResource.createString("filextn.non.label", this).getString();
        }
        return filExtn;
    }
}
