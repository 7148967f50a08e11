/*
 * Adds a bottom toolbar row to an ExtAjaxDataTable. The row is one cell spanning all columns,
 * holding an Ajax paging navigator for the table and a repeater of extra components shown to its
 * right. Callers get a child id from newRightFunctionId and then add a component with that id
 * through addRightFunction. The table's newNaviRightFunctionId and addNaviRightFunction forward to
 * these two methods.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import com.belnonex.pd.v4.view.markup.html.navi.ExtAjaxPagingNavigator;
import com.belnonex.pd.v4.view.markup.html.repeater.ExtRepeatingView;

import java.util.Iterator;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractToolbar;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.model.Model;

/**
 * データテーブル用の下部ページングナビゲーションコンポーネント.
 */
public class ExtAjaxNavigationToolbar extends AbstractToolbar {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 右につけるファンクションコンポーネントの親となるリピータコンテナ. */
    private ExtRepeatingView rightFunctions = new ExtRepeatingView("rightFunctions") {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isVisible() {
            // The repeater is visible only while at least one added component is visible. With no
            // children, or with all children hidden, it and its markup are left out.
            Iterator<? extends Component> i = iterator();
            while (i.hasNext()) {
                Component c = i.next();
                if (c.isVisible()) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * コンストラクタ.
     * ページングナビゲーションを作成する。
     * @param argTable ナビゲーションに関連づけるテーブル
     */
    public ExtAjaxNavigationToolbar(final ExtAjaxDataTable<?> argTable) {
        // The rightFunctions field initializer has already run at this point, so the repeater
        // exists when it is added to the span below.
        super(argTable);
        WebMarkupContainer span = new WebMarkupContainer("span");
        add(span);
        // The colspan is the table's column count when this toolbar is built, and the attribute is
        // added to the tag even if the markup has no colspan.
        span.add(new AttributeModifier("colspan",
                true,
                new Model(String.valueOf(argTable.getColumns().length))));
        span.add(newPagingNavigator("navigator", argTable));
        span.add(rightFunctions);
    }

    /**
     * ナビゲータを新規に作成する.
     * @param navigatorId Wicket Id
     * @param argTable テーブルオブジェクト
     * @return ナビゲータ
     */
    private PagingNavigator newPagingNavigator(final String navigatorId,
            final ExtAjaxDataTable<?> argTable) {
        return new ExtAjaxPagingNavigator(navigatorId, argTable);
    }
    /**
     * テーブル下部に配置するページングナビゲーションコンポーネントの右側に表示させるコンポーネントのためのIDを生成.
     * @return コンポーネントのためのwicket:id
     */
    public final String newRightFunctionId() {
        // newChildId returns a new id within this repeater, so each call gives a separate id for
        // one component.
        return rightFunctions.newChildId();
    }

    /**
     * テーブル下部に配置するページングナビゲーションコンポーネントの右側に、コンポーネントを追加.
     * @param function 表示させたいコンポーネント
     */
    public final void addRightFunction(final WebMarkupContainer function) {
        rightFunctions.add(function);
    }
}
