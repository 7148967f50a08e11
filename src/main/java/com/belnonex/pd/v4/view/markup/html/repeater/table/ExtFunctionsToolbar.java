/*
 * A table header toolbar with seven FunctionsView repeaters in three rows: top (left, center,
 * right), middle (center, center-right) and bottom (left, right). Each row is a RowContainer and
 * is visible only if one of its repeaters is. A repeater is visible only if one of its children
 * is, so visibility works its way up from the individual components. A caller gets an id from a
 * newXxxFunctionId method, builds a component with it, and passes it to the matching
 * addXxxFunction method. The whole toolbar is hidden when none of the seven areas has anything
 * visible.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import com.belnonex.pd.v4.view.markup.html.repeater.ExtRepeatingView;

import java.util.Iterator;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractToolbar;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.Model;

/**
 * データテーブル上部のファンクションツールバーコンポーネント.<br>
 * 上段（左・中央・右）、中段（中央・中央右）、下段（左・右）に、ボタンなどのコンポーネントを並べる。
 * 見えるコンポーネントが無い段、またはツールバー自体は表示しない。
 */
public class ExtFunctionsToolbar extends AbstractToolbar {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 上段左. */
    private final ExtRepeatingView leftFunctions = new FunctionsView("leftFunctions");
    /** 上段中央. */
    private final ExtRepeatingView centerFunctions = new FunctionsView("centerFunctions");
    /** 上段右. */
    private final ExtRepeatingView rightFunctions = new FunctionsView("rightFunctions");
    /** 中段中央. */
    private final ExtRepeatingView middleFunctions = new FunctionsView("middleFunctions");
    /** 中段中央右. */
    private final ExtRepeatingView middleRightFunctions = new FunctionsView("middleRightFunctions");
    /** 下段左. */
    private final ExtRepeatingView bottomFunctions = new FunctionsView("bottomFunctions");
    /** 下段右. */
    private final ExtRepeatingView bottomRightFunctions = new FunctionsView("bottomRightFunctions");

    /**
     * コンストラクタ.
     * @param table テーブル
     */
    public ExtFunctionsToolbar(final ExtAjaxDataTable<?> table) {
        super(table);
        WebMarkupContainer span = new WebMarkupContainer("span");
        add(span);
        // One cell across all columns of the table.
        span.add(new AttributeModifier("colspan", true, new Model<String>(String.valueOf(table.getColumns().length))));
        // RowContainer adds the given repeaters as its own children, so in the markup each
        // repeater sits inside its row element.
        span.add(new RowContainer("top", this.leftFunctions, this.centerFunctions, this.rightFunctions));
        // The middle row has only two areas, so it gets two repeaters.
        span.add(new RowContainer("middle", this.middleFunctions, this.middleRightFunctions));
        span.add(new RowContainer("bottom", this.bottomFunctions, this.bottomRightFunctions));
    }

    @Override
    public boolean isVisible() {
        // This is the same test RowContainer makes, applied to all seven repeaters, so the toolbar
        // is hidden exactly when all three rows are.
        return this.leftFunctions.isVisible() || this.centerFunctions.isVisible()
                || this.rightFunctions.isVisible() || this.middleFunctions.isVisible()
                || this.middleRightFunctions.isVisible() || this.bottomFunctions.isVisible()
                || this.bottomRightFunctions.isVisible();
    }

    /**
     * 上段左のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newLeftFunctionId() {
        // Ids come from the repeater that will hold the component; mixing an id from one area with
        // the add method of another is not supported by this pairing.
        return this.leftFunctions.newChildId();
    }

    /**
     * 上段左にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addLeftFunction(final WebMarkupContainer function) {
        this.leftFunctions.add(function);
    }

    /**
     * 上段中央のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newCenterFunctionId() {
        // Same id and add pairing as for the left area, here for top center.
        return this.centerFunctions.newChildId();
    }

    /**
     * 上段中央にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addCenterFunction(final WebMarkupContainer function) {
        this.centerFunctions.add(function);
    }

    /**
     * 上段右のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newRightFunctionId() {
        return this.rightFunctions.newChildId();
    }

    /**
     * 上段右にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addRightFunction(final WebMarkupContainer function) {
        this.rightFunctions.add(function);
    }

    /**
     * 中段中央のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newMiddleFunctionId() {
        // The middle row areas follow the same pattern; an empty middle row hides only that row,
        // not the toolbar.
        return this.middleFunctions.newChildId();
    }

    /**
     * 中段中央にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addMiddleFunction(final WebMarkupContainer function) {
        this.middleFunctions.add(function);
    }

    /**
     * 中段中央右のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newMiddleRightFunctionId() {
        return this.middleRightFunctions.newChildId();
    }

    /**
     * 中段中央右にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addMiddleRightFunction(final WebMarkupContainer function) {
        this.middleRightFunctions.add(function);
    }

    /**
     * 下段左のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newBottomFunctionId() {
        // Bottom-row pair; a component here alone is enough to show the toolbar, with the top and
        // middle rows hidden.
        return this.bottomFunctions.newChildId();
    }

    /**
     * 下段左にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addBottomFunction(final WebMarkupContainer function) {
        this.bottomFunctions.add(function);
    }

    /**
     * 下段右のコンポーネントのIDを生成.
     * @return wicket:id
     */
    public final String newBottomRightFunctionId() {
        // The last id and add pair; like the others, each call yields a fresh child id from its
        // own repeater.
        return this.bottomRightFunctions.newChildId();
    }

    /**
     * 下段右にコンポーネントを追加.
     * @param function コンポーネント
     */
    public final void addBottomRightFunction(final WebMarkupContainer function) {
        this.bottomRightFunctions.add(function);
    }

    /**
     * 見えるコンポーネントがある時だけ表示されるリピータ.
     */
    static class FunctionsView extends ExtRepeatingView {

        /** SerialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         * @param id ID
         */
        FunctionsView(final String id) {
            // The visibility rule is the only change from ExtRepeatingView.
            super(id);
        }

        @Override
        public boolean isVisible() {
            // Every child's own isVisible is asked, so a repeater whose children are all hidden
            // counts as hidden, just like an empty one.
            Iterator<? extends Component> i = iterator();
            while (i.hasNext()) {
                if (i.next().isVisible()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * いずれかのリピータが見える時だけ表示される段.
     */
    static class RowContainer extends WebMarkupContainer {

        /** SerialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** 段のリピータ. */
        private final ExtRepeatingView[] views;

        /**
         * コンストラクタ.
         * @param id ID
         * @param argViews 段のリピータ
         */
        RowContainer(final String id, final ExtRepeatingView... argViews) {
            // The same array both becomes this row's children and drives isVisible, so a repeater
            // passed here is always one the row checks.
            super(id);
            this.views = argViews;
            for (ExtRepeatingView view : argViews) {
                add(view);
            }
        }

        @Override
        public boolean isVisible() {
            // For example, if only the bottom-right area has a visible button, the bottom row
            // shows while the top and middle rows are hidden.
            for (ExtRepeatingView view : this.views) {
                if (view.isVisible()) {
                    return true;
                }
            }
            return false;
        }
    }
}
