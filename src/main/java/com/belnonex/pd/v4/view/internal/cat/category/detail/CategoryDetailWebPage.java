/*
 * Page for the category detail screen, built from a CategoryDetailInOut model, with
 * CategoryDetailContentPanel as its content. Of its three constructors, only the one given an Ajax
 * caller adjusts the side-menu tree: in edit-processing mode, it makes the edited category's
 * parent the default selection.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.view.internal.cat.category.AbstractCategoryWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryDetailWebPage extends AbstractCategoryWebPage<CategoryDetailInOut> {

	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailWebPage.class);

	/**
	 * @param inOut
	 *            データ受け渡し用のModel
	 */
	public CategoryDetailWebPage(IModel<CategoryDetailInOut> inOut) {
		super(inOut);
        if(LOGGER.isTraceEnabled())LOGGER.trace("Construct.");
	}

	/**
	 * @param model
	 *            前ページとデータ受け渡し用のModel
	 * @param argPrevPage
	 *            前ページ
	 */
	public CategoryDetailWebPage(IModel<CategoryDetailInOut> model, ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
        if(LOGGER.isTraceEnabled())LOGGER.trace("Construct.");
	}

	/**
	 * @param model
	 *            前ページとデータ受け渡し用のModel
	 * @param argAjaxCaller
	 *            Ajax処理発生元
	 */
	public CategoryDetailWebPage(IModel<CategoryDetailInOut> model, Component argAjaxCaller) {
		super(model, argAjaxCaller);

		if (getModelObject().isEditProcessingMode()) {
			// 画面遷移前までに選択状態になっていたのは編集対象カテゴリの親カテゴリのはずなので、こんなことをします。
			
			List<ITreeNode> nodeList = getCategoryTreeSideMenuPanel().getCategoryTree().getSelectedNodes();
			
			// If nothing is selected in the tree, the selection is left unchanged.
			if( (nodeList != null) && (nodeList.size() > 0)){
				ITreeNode selectedNode = nodeList.get(0);
				ITreeNode node = getCategoryTreeSideMenuPanel().getCategoryTree().getTreeNode(getModelObject().getInput()
						.getCatCode());
				// If the edited category code has no node in the tree, nothing is changed.
				if (node != null) {
					// The first selected node is compared against node.getParent(), and
					// node.getParentNode() is what gets set as the default selection.
					if (!selectedNode.equals(node.getParent())) {
						getCategoryTreeSideMenuPanel().getCategoryTree().setDefaultSelectionNode(node.getParentNode());
					}
				}
			}
		}
        if(LOGGER.isTraceEnabled())LOGGER.trace("Construct.");
	}

    /**
     * パネルの生成処理を行ないます。
     * @param id パネルID
     * @return パネル
     */
    @Override
    protected final CategoryDetailContentPanel newContentPanel(String id) {
        // The content panel shares this page's model.
        return new CategoryDetailContentPanel(id, getModel());
    }

}
