/*
 * A panel for one document row that shows a document link and, when allowed, a button that opens
 * the detail page. The category node is looked up by the row's catCode. When the node's getMaoClas
 * is "2", the link is an external link to the first attachment; otherwise it is an Ajax link. Ajax
 * link clicks look the node up again and branch on getMaoClas: an error message, the overridable
 * onDocumentLinkClickedAddProc hook plus a side-menu event, or navigation to
 * DocumentDetailWebPage. The detail button navigates to the same page.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.controller.document.IDocumentDocSummary2AndDatDetailListHolder;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLinkLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentSubFlowLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpDetailLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentExternalLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentLinkExternalLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentSubFlowExternalLink;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.panel.ExtBlankPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書リンクパネル。<BR>
 * リンクの種類に応じて、Application内のリンクまたはURL外部リンクを適切なコンポーネントとして表示します。<BR>
 * また、編集可能の場合には、文書詳細画面表示ボタンを同時に表示します。<BR>
 */
public class ParDocumentLink extends ExtPanel<IDocumentDocSummary2AndDatDetailListHolder>{

	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_ID_DOCUMENT_LINK = "documentLink";
	private static final String COMPONENT_ID_DETAIL_BUTTON = "detailButton";

	/**
	 * Every external link built here uses this window target.
	 */
	private static final String LINK_TARGET_PDF = "_blank";

	/**
	 * コンストラクタ
	 * @param id 他のwicketコンポーネントと同じ。
	 * @param model 文書詳細
	 */
	public ParDocumentLink(String id, IModel<IDocumentDocSummary2AndDatDetailListHolder> model) {
		super(id, model);
		init();
	}

	/**
	 * A null category node gives a plain document link and a blank detail button.
	 */
	private void init(){
		CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
		ICategoryNodeBean catNode = treeMap.getCategoryNode(getModelObject().getCatCode().getString());
		MarkupContainer documentLink;
		if(catNode != null && "2".equals(catNode.getMaoClas())){
			documentLink = createAttachedFileLink();
		}else{
			documentLink = createDocumentLink();
		}
		add(documentLink);

		Component detailButton;
		// The detail button appears only when the node exists, its getMaoClas is not "0" and
		// isCatAcauEditing is true; every other case adds a blank panel under the same id.
		if(catNode != null && !"0".equals(catNode.getMaoClas())){
			if(!catNode.isCatAcauEditing()){
				//参照権限
				detailButton = new ExtBlankPanel(COMPONENT_ID_DETAIL_BUTTON);
			}else{
				detailButton = new CmpDetailLinkButton(COMPONENT_ID_DETAIL_BUTTON){
					private static final long serialVersionUID = 1L;
					@Override
					protected void onClick() {
						// This non-Ajax click has no request target, so null is passed on.
						onDocumentDetailButtonClicked(null);
					}
				};
			}
		}else{
			detailButton = new ExtBlankPanel(COMPONENT_ID_DETAIL_BUTTON);
		}
		add(detailButton);
	}

	/**
	 * linClas "01" is checked before sufFlag, so a row with linClas "01" and sufFlag "1" gets the
	 * link-link variant. All three variants call onDocumentLinkClicked.
	 */
	private MarkupContainer createDocumentLink(){
		IDocumentDocSummary2AndDatDetailListHolder doc = getModelObject();
		String linClas = doc.getLinClas().getString();
		String sufFlag = doc.getSufFlag().getString();
		MarkupContainer documentLink;
		if("01".equals(linClas)){
			documentLink = new CmpAjaxDocumentLinkLink(COMPONENT_ID_DOCUMENT_LINK, getModelObject().getComNamm().getString()){
				private static final long serialVersionUID = 1L;
				@Override
				protected void onClick(AjaxRequestTarget target) {
					onDocumentLinkClicked(target);
				}
			};
		}else if("1".equals(sufFlag)){
			documentLink = new CmpAjaxDocumentSubFlowLink(COMPONENT_ID_DOCUMENT_LINK, getModelObject().getComNamm().getString()){
				private static final long serialVersionUID = 1L;
				@Override
				protected void onClick(AjaxRequestTarget target) {
					onDocumentLinkClicked(target);
				}
			};
		}else{
			documentLink = new CmpAjaxDocumentLink(COMPONENT_ID_DOCUMENT_LINK, getModelObject().getComNamm().getString()){
				private static final long serialVersionUID = 1L;
				@Override
				protected void onClick(AjaxRequestTarget target) {
					onDocumentLinkClicked(target);
				}
			};
		}
		return documentLink;
	}

	/**
	 * Only the first attachment entry is used. With no entries, or with a status pair not handled
	 * below, the method falls back to the Ajax document link.
	 */
	private MarkupContainer createAttachedFileLink() {
		IDocumentDocSummary2AndDatDetailListHolder doc = getModelObject();
		List<IDocumentDatDetail> datList = doc.getDatDetailList();
		if (datList == null || datList.size() == 0) {
			return createDocumentLink();
		}

		IDocumentDatDetail dat = datList.get(0);
		String hacStat = dat.getHacStat().getString();
		String pacStat = dat.getPacStat().getString();
		String docCode = dat.getDocCode().getString();
		int comEdin = dat.getComEdin().getValue();
		int attNumb = dat.getAttNumb().getValue();
		String attFnam = dat.getAttFnam().getString();
		String href;
		// hacStat "01" gives the HTML URL. hacStat "03" gives the PDF URL when pacStat is "01" and
		// the attachment URL when pacStat is "03".
		if ("01".equals(hacStat)) {
			href = DocumentDatUrlCreater.getHtmlUrl(docCode , comEdin, attNumb);
		} else if ("03".equals(hacStat)) {
			if("01".equals(pacStat)) {
				href = DocumentDatUrlCreater.getPdfUrl(docCode , comEdin, attNumb, attFnam);
			} else if ("03".equals(pacStat)) {
				href = DocumentDatUrlCreater.getAttachUrl(docCode, comEdin, attNumb, attFnam);
			} else {
				return createDocumentLink();
			}
		} else {
			return createDocumentLink();
		}

		String target = LINK_TARGET_PDF;
		String linClas = doc.getLinClas().getString();
		String sufFlag = doc.getSufFlag().getString();
		String comNamm = doc.getComNamm().getString();
		MarkupContainer documentLink;

		// The component type follows the same priority as in createDocumentLink: linClas "01",
		// then sufFlag "1", then the plain link.
		if ("01".equals(linClas)) {
			documentLink = new CmpDocumentLinkExternalLink(COMPONENT_ID_DOCUMENT_LINK, href, target, comNamm);
		} else if ("1".equals(sufFlag)) {
			documentLink = new CmpDocumentSubFlowExternalLink(COMPONENT_ID_DOCUMENT_LINK, href, target, comNamm);
		} else {
			documentLink = new CmpDocumentExternalLink(COMPONENT_ID_DOCUMENT_LINK, href, target, comNamm);
		}

		return documentLink;
	}

	/**
	 * The node is looked up again at click time rather than reusing the one found in init.
	 */
	private void onDocumentLinkClicked(AjaxRequestTarget target){
		String catCode = getModelObject().getCatCode().getString();
		String docCode = getModelObject().getDocCode().getString();

		CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
		ICategoryNodeBean catNode = treeMap.getCategoryNode(catCode);

		if(catNode == null){
			//カテゴリが存在しない場合はエラーメッセージを出す
			error(new Message("APP410-E"));
			return;
		}

		if("2".equals(catNode.getMaoClas())){
			// Runs before the attachment checks, so it happens whether or not an error message
			// follows.
			ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
			IDocumentDocSummary2AndDatDetailListHolder doc = getModelObject();
			List<IDocumentDatDetail> datList = doc.getDatDetailList();
			// An empty list gives DOC200-E. hacStat "03" with a pacStat other than "03" gives
			// DOC140-E, and any other hacStat gives DOC150-E. Only hacStat and pacStat both "03"
			// raise nothing.
			if(datList == null || datList.size() == 0){
				error(new Message("DOC200-E", new Object[]{doc.getComNamm().getString()}));
			}else{
				String hacStat = datList.get(0).getHacStat().getString();
				String pacStat = datList.get(0).getPacStat().getString();
				if("03".equals(hacStat)){
					if(!"03".equals(pacStat)){
						error(new Message("DOC140-E", new Object[]{doc.getComNamm().getString(),
								datList.get(0).getAttNamm().getString()}));
					}
				}else{
					error(new Message("DOC150-E", new Object[]{doc.getComNamm().getString(),
							datList.get(0).getAttNamm().getString()}));
				}
			}
		}else if("1".equals(catNode.getMaoClas())){
			// The subclass hook runs before the side menu, if one is found, is told which document
			// was clicked.
			onDocumentLinkClickedAddProc(target);
			CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
			if(sideMenu != null){
				sideMenu.fireCategoryTreeNodeDocumentDocClicked(catCode, docCode, target);
			}
		}else{
			// Any other getMaoClas value leads to the detail page.
			onDocumentDetailButtonClicked(target);
		}
	}

	/**
	 * The side menu selection is made before navigating. The new page receives the current page as
	 * its second argument.
	 */
	private void onDocumentDetailButtonClicked(AjaxRequestTarget target){
		String catCode = getModelObject().getCatCode().getString();
		String docCode = getModelObject().getDocCode().getString();
		int comEdin = getModelObject().getComEdin().getValue();

		CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
		if(sideMenu != null){
			sideMenu.selectCategoryTreeNodeDocumantDoc(catCode, docCode, target);
		}

		DocumentDetailWebPage webPage = new DocumentDetailWebPage(new Model(DocumentDetailInOut.create(docCode, comEdin)), getPage());
		setResponsePage(webPage);
	}

	/**
	 * 文書リンクがクリックされた際の追加処理<BR>
	 * 文書リンクがクリックされた際に、追加の処理を行いたい場合に、サブクラスでオーバーライドします。
	 * @param target AJAXリクエストターゲット
	 */
	protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target){
		//No Operation
	}
}
