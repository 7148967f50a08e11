/*
 * Base component for picking a category. A modal window and a re-renderable span panel with select
 * and cancel-selection links are built in the constructor. The select link opens the modal. On
 * close, the span and the page's components are added to the Ajax target. Return code 0 goes to
 * closedModalWindowOk, and anything else goes to closedModalWindowCancel. Because init calls
 * createSelectCategoryInOut and getItemId during construction, subclass overrides run before the
 * subclass's own fields are assigned.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリー選択用リンクボタンのベースコンポーネントです。<br>
 * 選択結果を反映させたい場合は、子コンポーネントの {@link #closedModalWindowOk} メソッドをオーバーライドしてください。<br>
 * キャンセルのアクションを追加する場合は、{@link #closedModalWindowCancel} メソッドをオーバーライドしてください。<br>
 */
public abstract class CmpAbstractAjaxCategorySelectLinkButton extends CmpAbstractFunction {

    private static final Logger LOGGER = LoggerFactory.getLogger(CmpAbstractAjaxCategorySelectLinkButton.class);

    /**
     * Prefix of the label resource keys, completed with the item id and the button kind.
     */
    private static final String RESOURCE_KEY_CATEGORY_SELECTION = "category.selection";

    private static final String PANEL_ID_SELECTION_CANCEL = "selCanButton";

    private static final String PANEL_ID_SELECTION = "selectButton";

    private static final String PANEL_ID_CATEGORY_WINDOW = "categoryModalWindow";

    /**
     * Created once in init. Its model holds the SelectCategoryInOut made by the subclass at
     * construction time.
     */
    private SelectCategoryModalWindow modalWindow = null;

    /**
     * The panel holding both links. It is re-rendered over Ajax after the modal closes or the
     * cancel link is clicked.
     */
    private ExtPanel<Void> span = null;

    /**
     * コンストラクタ。<br>
     * 
     * @param id
     *        コンポーネントID
     */
    public CmpAbstractAjaxCategorySelectLinkButton(final String id) {

        super(id);

        init();
    }

    /**
     * Runs inside the constructor, so the abstract methods it reaches are called on a subclass
     * whose fields are not yet initialised.
     */
    private void init() {

        modalWindow = new SelectCategoryModalWindow(PANEL_ID_CATEGORY_WINDOW,
                new Model<SelectCategoryInOut>(createSelectCategoryInOut())) {

            private static final long serialVersionUID = 0x01L;

            @Override
            public void closedModalWindowImpl(final AjaxRequestTarget target) {

                // The span is refreshed first so the cancel link's visibility is evaluated again
                // after the selection changes.
                target.addComponent(CmpAbstractAjaxCategorySelectLinkButton.this.span);
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                SelectCategoryInOut inOut = getModelObject();

                // Return code 0 is handled as OK. Every other code, including a window closed
                // without choosing, goes to the cancel path.
                if (inOut.isReturnCode(0)) {

                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("OK.");
                    }

                    closedModalWindowOk(target, inOut);

                } else {

                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("CANCEL.");
                    }

                    closedModalWindowCancel(target, inOut);
                }
            }
        };

        add(modalWindow);

        // ファンクションタグ作成

        span = new Span("span");
        add(span);
    }

    /**
     * {@link SelectCategoryInOut} クラスのインスタンスを生成するメソッドです。<br>
     * 子コンポーネントでオーバーライドしてください。<br>
     * 
     * @return {@link SelectCategoryInOut} クラスのインスタンス。
     */
    protected abstract SelectCategoryInOut createSelectCategoryInOut();

    /**
     * The span is returned as the target, so callers work with the panel holding both links.
     */
    public final Component getFunctionTarget() {

        return span;
    }

    /**
     * 選択キャンセルボタンの表示を判定します。<br>
     * 
     * @return true（表示）。 false（非表示）。
     */
    protected abstract boolean isVisibleSelectionCancelButton();

    /**
     * 選択キャンセルボタンがクリックされると呼び出されるメソッドです。<br>
     * 子コンポーネントでオーバーライドしてください。<br>
     * 
     * @param target
     */
    protected abstract void onSelectionCancelButtonClick(final AjaxRequestTarget target);

    /**
     * モーダルウィンドウが閉じられると呼び出されるメソッドです。<br>
     * 子コンポーネントでオーバーライドしてください。<br>
     * 
     * @param context
     * @param inOut
     */
    protected abstract void closedModalWindowOk(final AjaxRequestTarget context,
            final SelectCategoryInOut inOut);

    /**
     * モーダルウィンドウがキャンセルで閉じられると呼び出されるメソッドです。<br>
     * 子コンポーネントでオーバーライドしてください。<br>
     * 
     * @param context
     * @param inOut
     */
    protected void closedModalWindowCancel(final AjaxRequestTarget context,
            final SelectCategoryInOut inOut) {

        // 何もしない
    }

    /**
     * Supplies the middle part of the label resource keys used by the two name getters below.
     */
    protected abstract String getItemId();

    /**
     * 選択キャンセルボタンの名称を文字列で取得するために実装するメソッドです。<br>
     * 
     * @return 選択キャンセルボタンのラベル。
     */
    protected final String getSelectionCancelButtonName() {

        String id = getItemId();

        // Stays empty when the resource is missing, so the button shows no text instead of
        // failing.
        String label = "";

        try {
            // For an item id "doc", the key is "category.selection.doc.cancel.label". A missing
            // key leaves the empty label and is logged only at debug level.
            label = UtilStringResource.createString(RESOURCE_KEY_CATEGORY_SELECTION
                    + "." + id + ".cancel.label", this).getString();
        } catch (MissingResourceException e) {

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        return label;
    }

    /**
     * 選択ボタンの名称を文字列で取得するために実装するメソッドです。<br>
     * 
     * @return 選択ボタンのラベル。
     */
    protected final String getSelectionButtonName() {

        String id = getItemId();

        String label = "";

        try {
            // Same lookup as above with the ".selection.label" suffix, for example
            // "category.selection.doc.selection.label".
            label = UtilStringResource.createString(RESOURCE_KEY_CATEGORY_SELECTION
                    + "." + id + ".selection.label", this).getString();
        } catch (MissingResourceException e) {

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        return label;
    }

    /**
     * An inner class, so the links can call the outer component's abstract methods and reach its
     * modal window.
     */
    private class Span extends ExtPanel<Void> {

        private static final long serialVersionUID = 0x01L;

        Span(final String id) {
            super(id);
            init();
        }

        private void init() {

            // Needed so the span can be added to an Ajax target and replaced in the browser.
            setOutputMarkupId(true);

            // 選択取消ボタン
            add(new ExtAbstractAjaxLink<Void>(PANEL_ID_SELECTION_CANCEL) {

                private static final long serialVersionUID = 0x01L;

                // Asked on every render, so the cancel link appears or disappears as the
                // subclass's answer changes.
                @Override
                public boolean isVisible() {

                    return isVisibleSelectionCancelButton();
                }

                @Override
                public void onClick(final AjaxRequestTarget target) {

                    // The span and the page are refreshed before the subclass handler runs.
                    // Components the handler changes must be added to the same target.
                    target.addComponent(CmpAbstractAjaxCategorySelectLinkButton.this.span);
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                    onSelectionCancelButtonClick(target);
                }

            }.add(new ExtLabel("selCanName", getSelectionCancelButtonName())));

            // 選択ボタン
            add(new ExtAbstractAjaxLink<String>(PANEL_ID_SELECTION) {

                private static final long serialVersionUID = 0x01L;

                @Override
                public void onClick(final AjaxRequestTarget target) {

                    // Only opens the modal window. The result is handled when it closes, in
                    // closedModalWindowImpl.
                    modalWindow.show(target);
                }

            }.add(new ExtLabel("selectName", getSelectionButtonName())));
        }
    }
}
