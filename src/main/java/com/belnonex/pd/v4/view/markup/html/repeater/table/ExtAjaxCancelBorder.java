/*
 * Wraps a table header in a border that carries an Ajax cancel link and keeps the property name
 * given at construction. A click on the link is forwarded to this border's overridable onClick,
 * which does nothing by default. Subclasses read the stored property through getProperty to decide
 * how to act.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import com.belnonex.pd.v4.view.markup.html.border.ExtBorder;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * DataTableのCancelボーダコンポーネント.
 * ヘッダツールバーのソートボタンの代わりに
 * キャンセルボタンを設置
 */
public class ExtAjaxCancelBorder extends ExtBorder {
    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** ボーダコンポーネントを作成する際に指定したプロパティ. */
    private final String property;

    /**
     * コンストラクタ.
     * @param id id
     * @param argProperty キャンセル時に使用するプロパティ
     */
    public ExtAjaxCancelBorder(final String id, final String argProperty) {
        super(id);
        this.property = argProperty;

        add(new ExtAbstractAjaxLink<Void>("cancelButton") {

            private static final long serialVersionUID = 1L;

            @Override
            public final void onClick(final AjaxRequestTarget target) {
                // Forwards through the outer instance, so overriding the border's onClick is
                // enough to handle the click; the link itself need not be overridden.
                ExtAjaxCancelBorder.this.onClick(target);
            }
        });

        add(getBodyContainer());
    }

    /**
     * DataTableのプロパティを取得.
     * @return DataTableのプロパティ
     */
    public final String getProperty() {
        return property;
    }

    /**
     * キャンセルリンクがクリックされた場合にコールされる.
     * @param target AjaxRequestTarget
     */
    public void onClick(final AjaxRequestTarget target) {
        // The default is a no-op, so a click has no effect unless a subclass overrides this
        // method.
        return;
    }

}
