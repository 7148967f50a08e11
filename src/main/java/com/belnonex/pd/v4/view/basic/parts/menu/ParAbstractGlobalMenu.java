/*
 * Renders one global menu entry. Before each render it rebuilds a container holding a link with a
 * localized label, and adds the item_selected style class when the page history of the current
 * page contains the subclass's bookmark page. Subclasses supply the link, the base style class,
 * the resource key and the bookmark page class. onBeforeRender is final, so this build order
 * cannot be changed by subclasses.
 */
package com.belnonex.pd.v4.view.basic.parts.menu;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * グローバルメニュー
 */
public abstract class ParAbstractGlobalMenu extends ExtPanel<Component> {//NOPMD
    
    /**
     * メニュー
     */
    private static final String COMPONENT_ID_MENU = "menu";
    
    /**
     * メニューリンク
     */
    private static final String COMPONENT_ID_MENU_LINK = "menuLink";
    
    /**
     * メニューラベル
     */
    private static final String COMPONENT_ID_MENU_LABEL = "menuLabel";
    
    /**
     * コンストラクタ
     * @param id Wicket id
     * @param cmp parent model component
     */
    public ParAbstractGlobalMenu(String id,IModel<Component> cmp) {
        super(id,cmp);        
    }

    @Override
    protected final void onBeforeRender() {
        
        // The container, link and label are built anew before every render and put in place with
        // addOrReplace, so the style, the label text and the selection follow the current page and
        // locale rather than the state at construction.
        WebMarkupContainer container = new WebMarkupContainer(COMPONENT_ID_MENU);
        
        String cls = getStyleClass();
        // Example: a base class of "menu_doc" becomes "menu_doc item_selected" when setSelected
        // returns true.
        if (this.setSelected()) {
            cls += " item_selected";
        }
        // The true flag makes Wicket add the class attribute even if the markup tag has none.
        container.add(new AttributeModifier("class", true, new Model<String>(cls)));

        Link<Component> link = this.createLink(COMPONENT_ID_MENU_LINK);

        // The title key is resolved with this panel as context, so the text follows the current
        // locale.
        ExtLabel label = new ExtLabel(COMPONENT_ID_MENU_LABEL, UtilStringResource.createString(getTitleKey(), this).getString());
        link.addOrReplace(label);
        container.addOrReplace(link);

        this.addOrReplace(container);
        
        // super.onBeforeRender runs after the new children are added, so Wicket also prepares them
        // for this render.
        super.onBeforeRender();
    }

    /**
     * 画面遷移先のページが引数のBookmarkページかどうか検証します。
     * @return 画面遷移先のページが引数のBookmarkページ
     */
    protected boolean setSelected() {
        
        boolean ret = false;
        
        // The model object is the parent component given to the constructor, and its page is what
        // gets checked; any page that is not an ExtAbstractWebPage is never selected.
        Page page = this.getModelObject().getPage();
        
        if (page instanceof ExtAbstractWebPage) {
            
            ExtAbstractWebPage<?> webPage = (ExtAbstractWebPage<?>) page;
            
            // When no bookmark class is supplied, the entry is never marked selected.
            if (this.getBookmarkClass() != null) {
                
                // The match is made on the fully qualified class name recorded in the page
                // history.
                ret = webPage.exsistPrevPageHistory(this.getBookmarkClass().getName());
            }
        }
        return ret;
    }

    /**
     * リンクを作成します。
     * @param linkId リンクID
     * @return リンク
     */
    protected abstract Link <Component> createLink(String linkId);
    
    /**
     * スタイルクラス
     * @return スタイルクラス
     */
    protected abstract String getStyleClass();
    
    /**
     * リソースプロパティキーを返します。
     * @return リソースプロパティキー
     */
    protected abstract String getTitleKey();
    
    /**
     * ブックマークページを返します。
     * @return ブックマークページ
     */
    protected abstract Class <? extends Page> getBookmarkClass();

}
