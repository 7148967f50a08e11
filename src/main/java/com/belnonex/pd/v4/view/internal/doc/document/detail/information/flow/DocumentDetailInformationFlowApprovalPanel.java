package com.belnonex.pd.v4.view.internal.doc.document.detail.information.flow;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBindDocumentBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailPopupInfOnlyWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.PageParameters;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel showing the approval box of a document flow.<BR>
 */
public class DocumentDetailInformationFlowApprovalPanel extends ExtPanel<DocumentDetailInformationInOut> {

	/** serialVersionUID <BR> */
	private static final long serialVersionUID = 1L;

	/** PRP_DOCUMENT_FLO_WTYPE<BR> */
	private static final String PRP_DOCUMENT_FLO_WTYPE = "/common/documentflowtype";

	/** BUFFER_SIZE<BR> */
	private static final int BUFFER_SIZE = 1024;

	/** Logger<BR> */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInformationFlowApprovalPanel.class);

	/** flow acb <BR> */
	private FlowApprovalAcbBean appAcbBean;

	/** Calling mode<BR> */
	private final DocumentDetailInformationInOut.EnumMode mode;

	/**
	 * Constructor<BR>
	 * <BR>
	 * {@link DocumentDetailInformationFlowApprovalPanel}<BR>
	 * @param id panel ID<BR>
	 * @param argInout IN/OUT<BR>
	 * @param argAppAcbBean flow Acb Bean<BR>
	 */
	public DocumentDetailInformationFlowApprovalPanel(
			final String id, final IModel<DocumentDetailInformationInOut> argInout, final FlowApprovalAcbBean argAppAcbBean) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		this.appAcbBean = argAppAcbBean;

		// The mode is read once here, so a later change to the input's mode does not affect rows
		// already built.
		this.mode = this.getModelObject().getInput().getMode();

		this.initPanel();
	}

	/**
	 * Initializes the panel.<BR>
	 * <BR>
	 */
	private void initPanel() {
		List<FlowApprovalActBean> appActList = this.appAcbBean.getActBeanList();

		// The list view's own tag is left out of the output, so only the rows it builds are
		// rendered.
		this.add(this.appateFlwAppActListView("appActListView", appActList).setRenderBodyOnly(true));

		this.setRenderBodyOnly(true);
	}

	/**
	 * Creates the approval list view.<BR>
	 * <BR>
	 * @param listId list view ID
	 * @param argAppActList approval act list
	 * @return the created list view
	 */
	private ExtAbstractListView<FlowApprovalActBean> appateFlwAppActListView(final String listId,
			final List<FlowApprovalActBean> argAppActList) {

		ExtAbstractListView<FlowApprovalActBean> linkListView = new ExtAbstractListView<FlowApprovalActBean>(listId, argAppActList) {

			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			/**
			 *
			 * {@inheritDoc}
			 */
			@Override
			protected void populateItem(final ListItem<FlowApprovalActBean> item) {
				// The item's own tag is left out, so only the row components below it are
				// rendered.
				item.setRenderBodyOnly(true);

				FlowApprovalActBean localActBean = item.getModelObject();
				String sufCode = localActBean.getPropertyBean().getSufCode().getValue();

				FlowBindDocumentBean bidBean = null;

				try {
					// A bound document is only looked up when the box's praClas is "3". Any other
					// value leaves bidBean null, which hides both the links and their text
					// versions.
					if ("3".equals(DocumentDetailInformationFlowApprovalPanel.this.appAcbBean.getPraClas().getValue())) {
						// only for a sub flow
						bidBean = DocumentDetailInformationFlowApprovalPanel.this.getSubFlowDocument(sufCode);
					}
				} catch (DocumalException e) {
					// The error is reported on this panel and the row is still built, as if no
					// document were bound.
					DocumalErrorHandler.error(e, DocumentDetailInformationFlowApprovalPanel.this);
				}

				/* document the sub flow links to */
				int comEdin = 0;
				// Without a bound document, docCode stays null and comEdin stays 0. Both links are
				// still created from these values but are hidden further down.
				String docCode = null;
				if (bidBean != null) {
					docCode = bidBean.getDocCode().getValue();
					comEdin = bidBean.getComEdin().getValue();
				}
				String sufNamm = UtlString.n2s(localActBean.getPropertyBean().getSufName().getValue());

				/* parallel (and / or) suffix of the box name */
				String strPraClas = "";
				// The and/or suffix needs the property to be true, and it defaults to false.
				// praClas "1" adds the and label, "2" adds the or label, and anything else adds
				// nothing.
				if (DocumalProperties.getInstance().getBoolean("/common/documentflow/paralleldisplay", false)) {
					if ("1".equals(DocumentDetailInformationFlowApprovalPanel.this.appAcbBean.getPraClas().getValue())) {
						strPraClas = UtilStringResource.createString("and.label", DocumentDetailInformationFlowApprovalPanel.this).getString();
					} else if ("2".equals(DocumentDetailInformationFlowApprovalPanel.this.appAcbBean.getPraClas().getValue())) {
						strPraClas = UtilStringResource.createString("or.label", DocumentDetailInformationFlowApprovalPanel.this).getString();
					}
				}

				/* box name */
				ExtLabel acbNammLabel = new ExtLabel("boxNameItem", DocumentDetailInformationFlowApprovalPanel.this.appAcbBean.getAcbNamm().getString()
						+ UtlString.n2s(strPraClas));
				item.add(acbNammLabel);

				// first row
				if (item.getIndex() == 0) {

					// With three acts, the first row gets rowspan="3" and rows 1 and 2 hide their
					// label, so the box name shows in one cell. A single act gets no rowspan.
					if (argAppActList.size() > 1) {
						// several users: span the box name over all rows
						acbNammLabel.add(new AttributeModifier("rowspan", true, new Model<String>(String.valueOf(argAppActList.size()))));
					}
				} else {
					// later rows hide the box name
					acbNammLabel.setVisible(false);
				}

				/* sub flow link */
				ExtAbstractAjaxLink<String> subFlowLink = createSubFlowLink(localActBean, docCode, comEdin);
				// All four sub flow components are always added because the markup refers to each
				// id. Visibility alone decides which of them show.
				item.add(subFlowLink);

				/* sub flow name shown without link */
				ExtLabel subFlowPreview = new ExtLabel("subFlowPreview", sufNamm);
				item.add(subFlowPreview);

				/* link opening the sub flow in another window */
				ExtBookmarkablePageLink subFlowOtherWindowLink = createSubFlowOtherWindowLink(docCode, comEdin);
				item.add(subFlowOtherWindowLink);

				/* other window label shown without link */
				ExtLabel subFlowOtherWindowPreview = new ExtLabel("subFlowOtherWindowPreview",
						UtilStringResource.createString("otherwindow.label", DocumentDetailInformationFlowApprovalPanel.this).getString());
				item.add(subFlowOtherWindowPreview);

				// No bound document shows none of the four. Popup mode shows only the plain text,
				// and any other mode shows only the links.
				if (bidBean == null) {
					/* no bound document */
					subFlowLink.setVisible(false);
					subFlowOtherWindowLink.setVisible(false);

					subFlowPreview.setVisible(false);
					subFlowOtherWindowPreview.setVisible(false);
				} else {

					if (DocumentDetailInformationInOut.EnumMode.POPPUP.equals(DocumentDetailInformationFlowApprovalPanel.this.mode)) {
						/* popup mode: show text only */
						subFlowLink.setVisible(false);
						subFlowOtherWindowLink.setVisible(false);
					} else {
						/* otherwise: show links */
						subFlowPreview.setVisible(false);
						subFlowOtherWindowPreview.setVisible(false);
					}
				}

				/* details */
				String detailContent = createDetailContent(localActBean);
				// This must run after the visibility above is set. The leading space only
				// separates the details from a visible link.
				if (subFlowLink.isVisible()) {
					detailContent = " " + detailContent;
				}
				item.add(new ExtLabel("detailItem", detailContent));

				/* comment */
				item.add(new ExtLabel("commentItem", UtlString.n2s(localActBean.getActMemm().getValue())));

				/* received date */
				item.add(new ExtLabel("actRymdItem", localActBean.getActRymd().getString()));

				/* processed date */
				item.add(new ExtLabel("actPymdItem", localActBean.getActPymd().getString()));

				/* status text */
				ExtLabel statusLabel = new ExtLabel("staClasItem", createStatusClasString(localActBean));
				item.add(statusLabel);
			}
		};

		return linkListView;
	}

	/**
	 * Creates the detail text of an approval act.<BR>
	 * <BR>
	 * @param appActBean approval act bean<BR>
	 * @return detail text<BR>
	 */
	private String createDetailContent(final FlowApprovalActBean appActBean) {

		StringBuffer buf1 = new StringBuffer(BUFFER_SIZE);

		StringBuffer buf2 = new StringBuffer(BUFFER_SIZE);

		StringBuffer buf3 = new StringBuffer(BUFFER_SIZE);

		/* flow type */
		String flowType = DocumalProperties.getInstance().getString(PRP_DOCUMENT_FLO_WTYPE, "1");

		String staClas = appActBean.getStaClas().getValue();

		// Acts with status "11" or "50" always show the acting user's name, section and
		// organization, whatever the flow type.
		if ("11".equals(staClas) || "50".equals(staClas)) {
			/* already processed: acting person */
			buf1.append(UtlString.n2s(appActBean.getActPunm().getValue()));
			buf2.append(UtlString.n2s(appActBean.getActSenm().getValue()));
			buf3.append(UtlString.n2s(appActBean.getActOrnm().getValue()));
		} else {
			// Other statuses depend on the flow type property, which defaults to "1". Any value
			// besides "1" or "2" leaves all parts empty.
			if ("1".equals(flowType)) {

				buf1.append(UtlString.n2s(appActBean.getActPunm().getValue()));
				buf2.append(UtlString.n2s(appActBean.getActSenm().getValue()));
				buf3.append(UtlString.n2s(appActBean.getActOrnm().getValue()));

			} else if ("2".equals(flowType)) {
				// Flow type "2" fills only the first part, from comUmm(1). If that is empty it
				// uses the route class label, and no section or organization is shown.
				buf1.append(UtlString.n2s(appActBean.getPropertyBean().getComUmm(1).getValue()));

				/* fall back to the route class label */
				if (buf1.length() == 0) {
					CmpLabelChoice rouClas = new CmpLabelChoice("rouClas", new Model(appActBean.getPropertyBean().getRouClas()));
					buf1.append(rouClas.getLabelTargetComponent().getDefaultModelObjectAsString());
				}
			}
		}

		// Non-empty later parts are joined with one space, so "A", "" and "C" give "A C".
		if (buf2.length() > 0) {
			buf1.append(" ");
			buf1.append(buf2.toString());
		}

		if (buf3.length() > 0) {
			buf1.append(" ");
			buf1.append(buf3.toString());
		}

		return buf1.toString();
	}

	/**
	 * Translates the status of an approval act into display text.<BR>
	 * <BR>
	 * @param appActBean approval act bean<BR>
	 * @return status text<BR>
	 */
	private String createStatusClasString(final FlowApprovalActBean appActBean) {
		String staClas = appActBean.getStaClas().getValue();
		String actPymd = appActBean.getActPymd().getString();

		// The text stays empty unless the act has a processed date. It also stays empty for any
		// status other than "11" or "50".
		String dispStaClas = "";

		/* only once processed */
		if (actPymd != null) {
			if ("11".equals(staClas)) {
				dispStaClas = UtilStringResource.createString("approved.label", this).getString();

			} else if ("50".equals(staClas)) {

				final String ACL_DELI = "43";
				final String ACL_RETR = "42";

				String actApcl = appActBean.getActApcl().getValue();

				// Status "50" is refined by actApcl: "42" gives the back label, "43" the
				// re-request label, and any other value the rejected label.
				if (ACL_RETR.equals(actApcl)) {
					dispStaClas = UtilStringResource.createString("back.label", this).getString();
				} else if (ACL_DELI.equals(actApcl)) {
					dispStaClas = UtilStringResource.createString("rereq.label", this).getString();
				} else {
					dispStaClas = UtilStringResource.createString("rejected.label", this).getString();
				}
			}
		}
		return dispStaClas;
	}

	/**
	 * Gets the document bound to a sub flow.<BR>
	 * <BR>
	 * @param sufCode sub flow code<BR>
	 * @return first bound document, or null if none<BR>
	 * @throws DocumalException on controller error<BR>
	 */
	private FlowBindDocumentBean getSubFlowDocument(final String sufCode) throws DocumalException {

		// A null or empty code returns null without creating a controller.
		if (sufCode == null || sufCode.length() == 0) {
			return null;
		}

		FlowFacilityController controller = new FlowFacilityController();
		FlowBindDocumentBean bindDocument = null;

		try {
			List<FlowBindDocumentBean> bidList = controller.getBidInfByFlwCode(sufCode);

			// Only the first bound document is used, and an empty list gives null.
			if (!bidList.isEmpty()) {
				bindDocument = bidList.get(0);
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("sufCode=" + sufCode);
				}
			}

		} finally {
			if (controller != null) {
				// The controller is destroyed even when the lookup throws.
				controller.destroy();
			}
		}
		return bindDocument;
	}

	/**
	 * Creates the sub flow link.<BR>
	 * <BR>
	 * @param actBean approval act bean<BR>
	 * @param docCode code of the bound document<BR>
	 * @param comEdin edition of the bound document<BR>
	 * @return the link<br>
	 */
	private ExtAbstractAjaxLink<String> createSubFlowLink(final FlowApprovalActBean actBean, final String docCode, final int comEdin) {

		final String sufNamm = UtlString.n2s(actBean.getPropertyBean().getSufName().getValue());

		ExtAbstractAjaxLink<String> subFlowLink = new ExtAbstractAjaxLink<String>("subFlowLink") {

			private static final long serialVersionUID = 1L;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(final AjaxRequestTarget target) {
				// The listener is fetched from the model at click time, not when the link is
				// built. docCode and comEdin are fixed at creation.
				IFlowBasicPanelListener listener = DocumentDetailInformationFlowApprovalPanel.this.getModelObject().getInput().getListener();
				listener.onSelectedOtherDocument(docCode, comEdin, target);
			}
		};

		subFlowLink.add(new ExtLabel("subFlowItem", sufNamm));

		return subFlowLink;
	}

	/**
	 * Creates the link opening the sub flow document in another window.<br>
	 * @param docCode code of the bound document<br>
	 * @param comEdin edition of the bound document<BR>
	 * @return the link<br>
	 */
	private ExtBookmarkablePageLink createSubFlowOtherWindowLink(final String docCode, final int comEdin) {

		// The page parameters identify the bound document and edition that the popup page opens.
		PageParameters pageParameters = DocumentDetailInOut.createPageParameters(docCode, comEdin);

		ExtBookmarkablePageLink subFlowOtherWindowLink = new ExtBookmarkablePageLink("subFlowOtherWindowLink",
				DocumentDetailPopupInfOnlyWebPage.class, pageParameters);

		subFlowOtherWindowLink.setPopupSettings(DocumentDetailPopupInfOnlyWebPage.createPopupSettings());

		subFlowOtherWindowLink.add(new ExtLabel("subFlowOtherWindowItem", UtilStringResource.createString("otherwindow.label", this)
				.getString()));

		return subFlowOtherWindowLink;
	}
}
