/*
 * Mobile panel with one AJAX link that moves to the mobile document detail page. At construction
 * it reads the model object and builds one of three link component types. Link class "01" is
 * tested first, then suffix flag "1", and any other row gets the default type, each labelled with
 * the title string. A click on any type runs onDocumentDetailButtonClicked. It selects the
 * document in a category tree side menu when one is found, calls the overridable
 * onDocumentLinkClickedAddProc hook, and responds with a mobile detail page built from the
 * document code and edition value.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentDocSummary2AndDatDetailListHolder;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLinkLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentSubFlowLink;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailMobileWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書詳細画面の表示リンクです。
 *
 */
public class ParDocumentMobileLinkSimple extends ExtPanel<IDocumentDocSummary2AndDatDetailListHolder> {
	/**
	 * シリアルID
	 */
	private static final long serialVersionUID = 1L;

	/** 文書リンクコンポーネントID */
	private static final String COMPONENT_ID_DOCUMENT_LINK = "documentLinkSimple";


	/**
	 * コンストラクタ
	 * @param id	ID
	 * @param model	モデル
	 */
	public ParDocumentMobileLinkSimple(String id, IModel<IDocumentDocSummary2AndDatDetailListHolder> model) {
		super(id, model);
		// Must follow super because init reads the model object that super stores.
		init();
	}

	/**
	 * 初期化
	 */
	private void init() {
		MarkupContainer documentLink = createDocumentLink();
		add(documentLink);
	}

	/**
	 * 文書リンクを作成。
	 * @return	文書リンク
	 */
	private MarkupContainer createDocumentLink() {
		MarkupContainer documentLink;

		IDocumentDocSummary2AndDatDetailListHolder doc = getModelObject();
		String linClas = doc.getLinClas().getString();
		String sufFlag = doc.getSufFlag().getString();
		// Because link class is checked before suffix flag, a row with link class "01" and suffix
		// flag "1" gets the link-link type.
		if ("01".equals(linClas)) {
			// All three branches share one component id, which the panel markup must contain.
			documentLink = new CmpAjaxDocumentLinkLink(COMPONENT_ID_DOCUMENT_LINK,
					getModelObject().getComNamm().getString()) {
				private static final long serialVersionUID = 1L;
				/**
				 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLink#onClick(org.apache.wicket.ajax.AjaxRequestTarget)
				 */
				@Override
				protected void onClick(AjaxRequestTarget target) {
					// Each branch overrides onClick to call the same handler, so the chosen link
					// type changes only the link component, not the navigation.
					onDocumentDetailButtonClicked(target);
				}
			};
		} else if ("1".equals(sufFlag)) {
			// 枝番の場合
			documentLink = new CmpAjaxDocumentSubFlowLink(COMPONENT_ID_DOCUMENT_LINK,
					getModelObject().getComNamm().getString()) {
				private static final long serialVersionUID = 1L;
				/**
				 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentSubFlowLink#onClick(org.apache.wicket.ajax.AjaxRequestTarget)
				 */
				@Override
				protected void onClick(AjaxRequestTarget target) {
					onDocumentDetailButtonClicked(target);
				}
			};
		} else {
			// 上記以外
			documentLink = new CmpAjaxDocumentLink(COMPONENT_ID_DOCUMENT_LINK,
					getModelObject().getComNamm().getString()) {
				private static final long serialVersionUID = 1L;
				/**
				 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLink#onClick(org.apache.wicket.ajax.AjaxRequestTarget)
				 */
				@Override
				protected void onClick(AjaxRequestTarget target) {
					onDocumentDetailButtonClicked(target);
				}
			};
		}
		// Each path through the if chain assigns documentLink exactly once before this return.
		return documentLink;
	}

	/**
	 * 文書詳細ボタン
	 * @param target AJAXターゲット
	 */
	private void onDocumentDetailButtonClicked(AjaxRequestTarget target) {
		// Category code, document code and edition value are read from the model at click time.
		String catCode = getModelObject().getCatCode().getString();
		String docCode = getModelObject().getDocCode().getString();
		int comEdin = getModelObject().getComEdin().getValue();

		// The side menu is looked up relative to this component; if none is found, tree selection
		// is skipped and the page still changes.
		CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
		if (sideMenu != null) {
			sideMenu.selectCategoryTreeNodeDocumantDoc(
					catCode, docCode, target);
		}

		// Runs between the tree selection and the page change, giving subclasses such as the
		// column's anonymous panel a place to act.
		onDocumentLinkClickedAddProc(target);

		// Passes the current page as the second argument, and the same two fixed boolean flags on
		// every click.
		DocumentDetailMobileWebPage webPage = new DocumentDetailMobileWebPage(new Model<DocumentDetailInOut>(DocumentDetailInOut.create(docCode, comEdin, false, true)),
				getPage());
		// During an AJAX request, setting a response page makes Wicket redirect to the mobile
		// detail page.
		setResponsePage(webPage);
	}

	/**
	 * 文書リンククリック時追加処理
	 * @param target AJAXターゲット
	 */
	protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target) {
	}
}
