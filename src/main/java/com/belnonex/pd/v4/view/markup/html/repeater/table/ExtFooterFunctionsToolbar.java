/*
 * A table footer row spanning every column, with three FunctionsView repeaters (left, center,
 * right) and a check-count slot. The slot shows only after enableCheckInfo has been called and
 * while setCheckInfoVisible has not switched it off. The whole toolbar shows when the slot or any
 * repeater with a visible child does. To add a component, take an id from a newXxxFunctionId
 * method, build the component with it, and pass it to the matching addXxxFunction method.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import com.belnonex.pd.v4.view.markup.html.repeater.ExtRepeatingView;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractToolbar;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.Model;

/**
 * データテーブル下部のファンクションツールバーコンポーネント.<br>
 * 左・中央・右にボタンなどのコンポーネントを並べ、有効にした場合はチェック数情報の欄を表示する。
 */
public class ExtFooterFunctionsToolbar extends AbstractToolbar {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 左. */
    private final ExtRepeatingView leftFunctions = new ExtFunctionsToolbar.FunctionsView("leftFunctions");
    /** 中央. */
    private final ExtRepeatingView centerFunctions = new ExtFunctionsToolbar.FunctionsView("centerFunctions");
    /** 右. */
    private final ExtRepeatingView rightFunctions = new ExtFunctionsToolbar.FunctionsView("rightFunctions");

    /** チェック数情報の表示が有効な場合はtrue. */
    private boolean checkInfoEnabled = false;

    /** チェック数情報を表示する場合はtrue（有効な時のみ意味を持つ）. */
    private boolean checkInfoVisible = true;

    /**
     * コンストラクタ.
     * @param table テーブル
     */
    public ExtFooterFunctionsToolbar(final ExtAjaxDataTable<?> table) {
        // The FunctionsView repeaters are borrowed from ExtFunctionsToolbar, so both toolbars hide
        // empty areas by the same rule.
        super(table);
        WebMarkupContainer span = new WebMarkupContainer("span");
        add(span);
        // The colspan is taken once from the column count, e.g. a five-column table gives
        // colspan="5".
        span.add(new AttributeModifier("colspan", true, new Model<String>(String.valueOf(table.getColumns().length))));
        // Visibility is checked on each render, so changing either flag takes effect on the next
        // render or Ajax update.
        span.add(new WebMarkupContainer("checkInfo") {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isVisible() {
                return isCheckInfoShown();
            }
        });
        span.add(this.leftFunctions);
        span.add(this.centerFunctions);
        span.add(this.rightFunctions);
    }

    /**
     * チェック数情報の欄を表示するか.
     * @return 表示する場合はtrue
     */
    private boolean isCheckInfoShown() {
        return this.checkInfoEnabled && this.checkInfoVisible;
    }

    @Override
    public boolean isVisible() {
        // Because FunctionsView is visible only with a visible child, a footer with no components
        // and the check info off renders nothing.
        return isCheckInfoShown() || this.leftFunctions.isVisible() || this.centerFunctions.isVisible()
                || this.rightFunctions.isVisible();
    }

    /**
     * チェック数情報の表示を有効にする.
     */
    public final void enableCheckInfo() {
        // The class has no way to undo this; use setCheckInfoVisible(false) to hide the slot
        // again.
        this.checkInfoEnabled = true;
    }

    /**
     * チェック数情報の表示が有効であるかを取得.
     * @return 有効である場合はtrue
     */
    public final boolean checkInfoEnabled() {
        return this.checkInfoEnabled;
    }

    /**
     * チェック数情報の表示／非表示を設定.
     * @param visible 表示する場合はtrue
     */
    public final void setCheckInfoVisible(final boolean visible) {
        // This matters only after enableCheckInfo; by default it is true, so enabling alone is
        // enough to show the slot.
        this.checkInfoVisible = visible;
    }

    /**
     * 左のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newLeftFunctionId() {
        // The id comes from the left repeater itself, so a component built with it belongs in
        // addLeftFunction and not in another area.
        return this.leftFunctions.newChildId();
    }

    /**
     * 左にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addLeftFunction(final WebMarkupContainer function) {
        this.leftFunctions.add(function);
    }

    /**
     * 中央のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newCenterFunctionId() {
        return this.centerFunctions.newChildId();
    }

    /**
     * 中央にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addCenterFunction(final WebMarkupContainer function) {
        this.centerFunctions.add(function);
    }

    /**
     * 右のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newRightFunctionId() {
        return this.rightFunctions.newChildId();
    }

    /**
     * 右にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addRightFunction(final WebMarkupContainer function) {
        this.rightFunctions.add(function);
    }
}
