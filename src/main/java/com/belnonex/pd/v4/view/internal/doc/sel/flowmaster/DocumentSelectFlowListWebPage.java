/*
 * Provides an admin page for choosing a flow navigation, with a category tree side menu and a
 * content panel built from the page's model. Every constructor only hands its arguments to
 * AbstractAdminWebPage and logs at trace level. The constructors that take no model pass null to
 * the superclass. The side menu opens in REFERENCE mode. Clicking a tree node builds default
 * search arguments filtered to that node's category code and sends the browser to the document
 * search list page, so the click leaves this page rather than updating it.
 */
package com.belnonex.pd.v4.view.internal.doc.sel.flowmaster;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuForDocumentPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuInOut;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローナビ選択ＷＥＢページ<br>
 */
public class DocumentSelectFlowListWebPage extends AbstractAdminWebPage<DocumentSelectFlowListInOut> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSelectFlowListWebPage.class);

    /**
     * コンストラクタ<br>
     */
    public DocumentSelectFlowListWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ<br>
     * @param argModel 入出力モデル
     */
    public DocumentSelectFlowListWebPage(IModel<DocumentSelectFlowListInOut> argModel) {
        super(argModel);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ(戻り用)<br>
     * @param argModel 入出力モデル
     * @param argPrevPage 前ページ
     */
    public DocumentSelectFlowListWebPage(IModel<DocumentSelectFlowListInOut> argModel, ExtAbstractWebPage<?> argPrevPage) {
        super(argModel, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ<br>
     * @param argModel 入出力モデル
     * @param argComponent 前コンポーネント
     */
    public DocumentSelectFlowListWebPage(IModel<DocumentSelectFlowListInOut> argModel, Component argComponent) {
        super(argModel, argComponent);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ<br>
     * @param argPrevPage 前ページ
     */
    public DocumentSelectFlowListWebPage(ExtAbstractWebPage<?> argPrevPage) {
        // No model is supplied, so newContentPanel later passes along whatever getModel() returns
        // for a page built with a null model.
        super(null, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ<br>
     * @param argComponent 戻り先コンポーネント
     */
    public DocumentSelectFlowListWebPage(Component argComponent) {
        super(null, argComponent);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * A new model and input/output object are made on each call, so the side menu shares no state
     * with the page model.
     */
    @Override protected final CategoryTreeSideMenuPanel newSideMenuPanel(final String argId) {
    	//CategoryTreeSideMenuForDocumentPanelに渡すモデル
        IModel<CategoryTreeSideMenuInOut> inOutModel = new Model<CategoryTreeSideMenuInOut>();
        CategoryTreeSideMenuInOut inOut = CategoryTreeSideMenuInOut.create(EnumDocumalProcessingMode.REFERENCE);
        inOutModel.setObject(inOut);

        //文書階層表パネルを作成
    	CategoryTreeSideMenuPanel panel = new CategoryTreeSideMenuForDocumentPanel(argId, inOutModel, new ParICategoryTreeNodeClickedListener() {
			private static final long serialVersionUID = 1L;

			// Navigation happens through setResponsePage rather than an Ajax update, so argTarget
			// is left unused.
			@Override public void onCategoryTreeNodeClicked(final ICategoryNodeBean argNode, final AjaxRequestTarget argTarget) {

    			// Fresh arguments are built on every click, so no filter from an earlier click
    			// carries over.
    			DocumentSearchListSearchArgs args = new DocumentSearchListSearchArgs();
    			//デフォルトの状態にする
    			args.loadDefault();
    			//カテゴリフィルターにセットするカテゴリコードを設定する
    			args.setCurrentCategoryFilter(argNode.getCatCode());

    			//文書検索一覧ページに遷移
    			DocumentSearchListWebPage page = new DocumentSearchListWebPage(new Model<>(DocumentSearchListInOut.createEdit(args)));
    			// setResponsePage resolves to the enclosing page, because the listener interface
    			// does not declare it.
    			setResponsePage(page);
			}
    	});

    	return panel;
    }

    /**
     * The panel gets the page's own model, so page and panel read the same
     * DocumentSelectFlowListInOut.
     */
    @Override protected final DocumentSelectFlowListContentPanel newContentPanel(final String argId) {
        return new DocumentSelectFlowListContentPanel(argId, getModel());
    }
}
