/*
 * A PropertyColumn that also carries, through ExtICancelButtonColumn, the property to pass on when
 * the header's cancel button is pressed; cell display and sorting are left to PropertyColumn.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.model.IModel;

/**
 * ヘッダにキャンセルボタンを持つプロパティカラム.
 * @param <T> 行のオブジェクトの種別
 */
public class ExtCancelButtonPropertyColumn<T> extends PropertyColumn<T> implements ExtICancelButtonColumn {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** キャンセルボタンが押された時に渡すプロパティ. */
    private final String cancelButtonProperty;

    /**
     * コンストラクタ.
     * @param displayModel カラムのラベル
     * @param sortProperty ソートキー（nullの場合はソートしない）
     * @param propertyExpression セルに表示するプロパティ式
     * @param argCancelButtonProperty キャンセルボタンが押された時に渡すプロパティ
     */
    public ExtCancelButtonPropertyColumn(final IModel<String> displayModel, final String sortProperty,
            final String propertyExpression, final String argCancelButtonProperty) {
        // A null sortProperty leaves the column unsortable, as with a plain PropertyColumn.
        super(displayModel, sortProperty, propertyExpression);
        this.cancelButtonProperty = argCancelButtonProperty;
    }

    /**
     * {@inheritDoc}
     */
    public final String getCancelButtonProperty() {
        // Fixed at construction; the field is final and has no setter.
        return this.cancelButtonProperty;
    }
}
