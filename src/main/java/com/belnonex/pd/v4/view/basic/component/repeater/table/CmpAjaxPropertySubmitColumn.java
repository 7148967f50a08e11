package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * CmpIndicatingAjaxSubmitLink版のProperty Column。
 *
 * <p>
 * CmpAtomicCommitTableと組み合わせ、単一データの編集内容を即時ＤＢ反映し、入力エラーを即時表示する
 * 単票版CmpDataTableを実現する。
 * </p>
 *
 */
public class CmpAjaxPropertySubmitColumn<T> extends CmpAbstractAjaxPropertySubmitColumn<T> {
	/**
	 * help:
	 * 自動生成されたシリアルID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * CmpAjaxPropertySubmitColumnクラスのインスタンスを生成します。
	 *
	 * @param displayModel ヘッダに表示するラベルのModel
	 * @param argPropertyExpression プロパティ表現。プロパティの文字列表現。フィールド名になる。
	 */
	public CmpAjaxPropertySubmitColumn(final IModel<String> displayModel, final String argPropertyExpression) {
		// No sort property is given, so the column is not sortable.
		super(displayModel, argPropertyExpression);
	}

	/**
	 * CmpAjaxPropertySubmitColumnクラスのインスタンスを生成します。
	 *
	 * @param displayModel ヘッダに表示するラベルのModel
	 * @param sort ソートフィールド。
	 * @param argPropertyExpression プロパティ表現。プロパティの文字列表現。フィールド名になる。
	 */
	public CmpAjaxPropertySubmitColumn(final IModel<String> displayModel, final String sort,
			final String argPropertyExpression) {
		// sort is the key used when the header is clicked, and argPropertyExpression names the
		// field to show.
		super(displayModel, sort, argPropertyExpression);
	}

	/**
	 * Returning null for every row leaves cell building to the parent class. Because the method is
	 * final, subclasses cannot change it.
	 */
	@Override
	protected final Component createItemComponent(String componentId, IModel<T> rowModel,
			String getPropertyExpression) {
		return null;
	}

}
