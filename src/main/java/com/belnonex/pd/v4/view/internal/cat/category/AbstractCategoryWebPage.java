/*
 * Base for admin pages about categories that share one side menu: a category tree in edit mode. By
 * default, clicking a node opens the category list page for that node. Subclasses choose the
 * input/output type T and one of the four constructors, which only pass their arguments to the
 * admin page base and log a trace. Callers can replace the click behaviour later through
 * setNodeClickedListener, which reaches the tree through getCategoryTreeSideMenuPanel.
 */
package com.belnonex.pd.v4.view.internal.cat.category;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListInOut;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListWebPage;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuForCategoryPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーに関わるWebページの抽象クラス。
 *
 */
public abstract class AbstractCategoryWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger( AbstractCategoryWebPage.class );


    /**
     * コンストラクタ。
     */
    public AbstractCategoryWebPage() {
        // The implicit no-argument super constructor runs first; this one only adds a trace
        // message, guarded so that it costs nothing when trace logging is off.
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }

    /**
     * コンストラクタ。
     * @param inOut 入出力オブジェクトのモデル
     */
    public AbstractCategoryWebPage( final IModel<T> inOut ) {
        super( inOut );
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }

    /**
     * コンストラクタ。
     * @param inOut 入出力オブジェクトのモデル
     * @param prevPage 呼び出し元画面
     */
    public AbstractCategoryWebPage( final IModel<T> inOut, final ExtAbstractWebPage<?> prevPage ) {
        // Overload taking the previous page as a web page; the Component overload below differs
        // only in the argument type it passes to the base.
        super( inOut, prevPage );
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }

    /**
     * コンストラクタ。
     * @param inOut 入出力オブジェクトのモデル
     * @param prevPage 呼び出し元画面
     */
    public AbstractCategoryWebPage( final IModel<T> inOut, final Component prevPage ) {
        super( inOut, prevPage );
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }

    /**
     * Declared final so every category page gets the same tree side menu; the cast in
     * getCategoryTreeSideMenuPanel relies on the side menu coming from this method.
     */
    @Override
    protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel( final String panelId ) {
        // The tree input is created in EDIT processing mode, not NEW.
        final CategoryTreeSideMenuInOut input = CategoryTreeSideMenuInOut.create( EnumDocumalProcessingMode.EDIT );
        final ParICategoryTreeNodeClickedListener clickListener = new ParICategoryTreeNodeClickedListener() {

            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            // The Ajax target is not used and the whole page is replaced: the clicked node becomes
            // a list input, which is wrapped in a fresh model and shown as a new
            // CategoryListWebPage response.
            @Override
            public void onCategoryTreeNodeClicked( final ICategoryNodeBean node,
                final AjaxRequestTarget target ) {
                final CategoryListInOut categoryListInOut = CategoryListInOut.create( node );
                final CategoryListWebPage categoryListWebPage =
                    new CategoryListWebPage( new Model<CategoryListInOut>( categoryListInOut ) );
                setResponsePage( categoryListWebPage );
            }
        };
        final CategoryTreeSideMenuForCategoryPanel result = new CategoryTreeSideMenuForCategoryPanel( panelId,
            new Model<CategoryTreeSideMenuInOut>( input ) );
        // This default listener stays in place until a caller replaces it through
        // setNodeClickedListener.
        result.setNodeClickedListener( clickListener );
        return result;
    }

    /**
     * ノードクリック時の動作を登録する。
     * @param listener リスナー
     */
    public final void setNodeClickedListener( final ParICategoryTreeNodeClickedListener listener ) {
        // Replaces the tree's current listener, including the default set in newSideMenuPanel; it
        // reaches the panel through the cast below, so it assumes the side menu panel already
        // exists.
        getCategoryTreeSideMenuPanel().setNodeClickedListener( listener );
    }

    /**
     * サイドメニュー用のカテゴリーツリーを取得する。
     * @return サイドメニュー用のカテゴリーツリー
     */
    public final CategoryTreeSideMenuForCategoryPanel getCategoryTreeSideMenuPanel() {
        // The cast holds as long as the side menu panel is the one returned by the final
        // newSideMenuPanel, which always builds a CategoryTreeSideMenuForCategoryPanel.
        return (CategoryTreeSideMenuForCategoryPanel) getSideMenuPanel();
    }
}
