/*
 * Desktop page for the document search list, holding a DocumentSearchListInOut as its model and
 * adding a category tree side menu beside the content panel. Its constructors build or forward the
 * model in the same way as the mobile page. newSideMenuPanel reads the category code and
 * settingCurrent flag from the model's Input, creates the side menu and keeps it in a field.
 * setNodeClickedListener and getCategoryTreeSideMenuPanel then use that field, so both need the
 * side menu to have been created first. setFilterModel swaps in a new InOut whose mode depends on
 * whether a current category code is set.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuForDocumentPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuInOut;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント・一覧検索ページを表すクラス.
 */
public class DocumentSearchListWebPage extends AbstractInternalWebPage<DocumentSearchListInOut> {

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListWebPage.class);

    /** サイドメニューパネル. */
    private CategoryTreeSideMenuPanel sideMenuPanel;

    /**
     * コンストラクタです。
     * @param pageParameters PageParameters
     */
    public DocumentSearchListWebPage(final PageParameters pageParameters) {
        // The mode and CAT_CODE come from the request, and any mode other than reference gives
        // edit mode.
        super(Model.of(DocumentSearchListInOut.create(pageParameters)));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     */
    public DocumentSearchListWebPage() {
        // Builds a reference-mode InOut with an empty Input, so the side menu later gets a null
        // category code and settingCurrent false.
        super(Model.of(DocumentSearchListInOut.createReference()));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argModel IModel
     */
    public DocumentSearchListWebPage(final IModel<DocumentSearchListInOut> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param searchArgs 検索条件
     */
    public DocumentSearchListWebPage(final SearchArgs searchArgs) {
        super(searchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argModel IModel
     * @param argPrevPage 遷移元のページ
     */
    public DocumentSearchListWebPage(final IModel<DocumentSearchListInOut> argModel,
            final ExtAbstractWebPage<?> argPrevPage) {
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argModel IModel
     * @param argComponent 呼び出し元のコンポーネント
     */
    public DocumentSearchListWebPage(final IModel<DocumentSearchListInOut> argModel,
            final Component argComponent) {
        super(argModel, argComponent);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サイドメニューパネルを生成します。
     * @param id コンポーネントの名前
     * @return CategoryTreeSideMenuPanel
     */
    @Override
    final protected CategoryTreeSideMenuPanel newSideMenuPanel (final String id) {
        // These values are read from the model's Input when this method runs. settingCurrent is
        // false unless the model came from a createEdit(searchArgs, boolean) call, such as the
        // edit branch of setFilterModel.
        final String catCode = getModelObject().getInput().getCatCode();
        final boolean isSettingCurrent = getModelObject().getInput().isSettingCurrent();
        // The side menu is always created in reference mode, whatever mode the page's InOut has,
        // and the second argument is passed as null.
        final CategoryTreeSideMenuInOut inOut = CategoryTreeSideMenuInOut.create(EnumDocumalProcessingMode.REFERENCE
                , null, catCode, isSettingCurrent);
        // Kept in a field because setNodeClickedListener and getCategoryTreeSideMenuPanel need it
        // later.
        sideMenuPanel = new CategoryTreeSideMenuForDocumentPanel(id, Model.of(inOut));
        return sideMenuPanel;
    }

    @Override
    final protected DocumentSearchListContentPanel newContentPanel (final String id) {
        return new DocumentSearchListContentPanel(id, getModel());
    }

    /**
     * カテゴリノードクリックリスナーを設定します。
     * @param listener ParICategoryTreeNodeClickedListener
     */
    final void setNodeClickedListener (final ParICategoryTreeNodeClickedListener listener) {
        // Throws NullPointerException if called before newSideMenuPanel has run.
        sideMenuPanel.setNodeClickedListener(listener);
    }

    @Override
    final protected void setFilterModel(final SearchArgs searchArgs) {
        if (CategoryInformation.getInstance().getCurrentCatCode() != null) {
            // Follows the same rule as the mobile page. Any non-null current category code, even
            // an empty one, gives edit mode with settingCurrent true, which newSideMenuPanel then
            // passes on. Null gives reference mode with the search condition only.
            setModel(Model.of(DocumentSearchListInOut.createEdit(searchArgs,true)));
        } else {
            setModel(Model.of(DocumentSearchListInOut.createReference(searchArgs)));
        }
    }
    
    /**
     * SideMenuPanelを返す。
     * @return CategoryTreeSideMenuForDocumentPanel
     */
    public final CategoryTreeSideMenuForDocumentPanel getCategoryTreeSideMenuPanel () {
    	// The cast cannot fail, because the private field is only ever assigned a
    	// CategoryTreeSideMenuForDocumentPanel. Before newSideMenuPanel runs, the field is still
    	// null and this returns null.
    	return (CategoryTreeSideMenuForDocumentPanel)sideMenuPanel;
    }

}
