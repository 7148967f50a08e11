package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

/**
 * ラベルカラム
 * @param <T> 対象エンティティタイプ
 */
public abstract class CmpAbstractLabelColumn<T> extends AbstractColumn<T>
{
    // ********************************************
    // serialVersionUID
    // ********************************************
	private static final long serialVersionUID = 1L;

	/**
	 * Property path read from each row object by the default label.
	 */
	private final String propertyExpression;

    /**
	 * コンストラクタ。
	 * <p>
	 * ヘッダーモデルラベルとプロパティ名のみを指定するコンストラクタです。
	 * </p>
	 * @param displayModel	列モデル
	 * @param argPropertyExpression	プロパティ名
	 */
	public CmpAbstractLabelColumn(IModel<String> displayModel, String argPropertyExpression)
	{
		// A null sort property makes the Wicket column not sortable.
		this(displayModel, null, argPropertyExpression);
	}

	/**
	 * コンストラクタ。
	 * <p>
	 * 全てのプロパティ値を指定するコンストラクタです。
	 * </p>
	 * @param displayModel	列モデル
	 * @param sortProperty	ソートプロパティ名
	 * @param argPropertyExpression	プロパティ名
	 */
	public CmpAbstractLabelColumn(IModel<String> displayModel, String sortProperty, String argPropertyExpression)
	{
		super(displayModel, sortProperty);
		this.propertyExpression = argPropertyExpression; 
	}

	/**
	 * プロパティ名を取得します。
	 * @return	プロパティ名
	 */
	protected final String getPropertyExpression()
	{
		return this.propertyExpression;
	}

	// ********************************************
	// implements IColumn
	// ********************************************

	/**
	 * 作成されたコンポーネント、またはプロパティ値を表示するラベルをセルに配置する。
	 * @param cellItem		セルアイテム
	 * @param componentId	コンポーネントID
	 * @param rowModel		行モデル
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel)
	{
		// The subclass gets the first chance. A returned component must carry componentId. Only
		// null falls back to the label.
		Component component = this.createItemComponent(componentId, rowModel, this.getPropertyExpression());
		if (component == null)
		{
			// The raw PropertyModel is bound to the row object fetched now, and the suppressed
			// warnings cover it. The property is read from that object on each render.
			component = new ExtLabel(componentId, new PropertyModel(rowModel.getObject(), this.getPropertyExpression()));
		}
		cellItem.add( component );
	}

    // ********************************************
	// implements
	// ********************************************

	/**
	 * カラム内に配置するコンポーネントを動的に作成します。
	 * <p>
	 * 本メソッドからコンポーネントを返却する場合はcomponentIdに指定された値のコンポーネントIDを持つコンポーネントを作成してください。<br>
	 * nullを返却した場合はcomponentIdに指定された値のコンポーネントIDを持つextLabelが作成されます。
	 * </p>
	 * @param componentId	コンポーネントID
	 * @param rowModel	行モデル
	 * @param propertyExpression	プロパティ名
	 * @return	行コンポーネントを作成する。
	 */
	protected abstract Component createItemComponent(String componentId, IModel<T> rowModel, String propertyExpression);
}
