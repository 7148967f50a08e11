/*
 * Abstract table column whose cells show a text field with feedback for one property of the row
 * bean. It works like the small variant, except that createItemComponent also receives the cell
 * item. populateItem lets the subclass build the cell first and falls back to
 * FeedbackTextFieldColumnPanel, which wraps the IValue read through BeanModel, only when the hook
 * returns null.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フィードバック付きテキストフィールドカラム
 * @param <T>		対象エンティティタイプ。
 */
public abstract class CmpAbstractFeedbackTextFieldColumn<T extends AbstractBean<?>> extends AbstractColumn<T>
{
    // ********************************************
    // serialVersionUID
    // ********************************************
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed property expression used for every row, both by the subclass hook and by the fallback
	 * panel.
	 */
	private final String propertyExpression;

	/**
	 * コンストラクタ。
	 * <p>
	 * ヘッダーモデーラベルとプロパティ名のみを指定するコンストラクタです。
	 * </p>
	 * @param displayModel	列モデー
	 */
	public CmpAbstractFeedbackTextFieldColumn(IModel<String> displayModel, String argPropertyExpression)
	{
		super(displayModel);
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

	/** {@inheritDoc} */
	@Override
	public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel)
	{
		// The cell item is passed as well, so the subclass can work on the cell itself, for
		// example by adding behaviors, besides returning a component with id componentId.
		Component component = this.createItemComponent(cellItem, componentId, rowModel, this.getPropertyExpression());
		if (component == null)
		{
			// The IValue is looked up once here and held by a plain Model, so later requests use
			// the same object instead of resolving the property again.
			final IValue value = new BeanModel(rowModel.getObject(), this.getPropertyExpression()).getObject();
			component = new FeedbackTextFieldColumnPanel(componentId, new Model<IValue>(value));
		}
		cellItem.add( component );
	}

	// ********************************************
	// abstract method
	// ********************************************

	/**
	 * カラム内に配置するコンポーネントを動的に作成します。
	 * <p>
	 * 本メソッドからコンポーネントを返却する場合はcomponentIdに指定された値のコンポーネントIDを持つコンポーネントを作成してください。<br>
	 * nullを返却した場合はcomponentIdに指定された値のコンポーネントIDを持つFeedbackTextFieldColumnPanelが作成されます。
	 * </p>
	 * @param cellItem					セルアイテム
	 * @param componentId				コンポーネントID
	 * @param rowModel					行モデル
	 * @param propertyExpression		プロパティ名
	 * @return	行コンポーネントを作成する。
	 */
	protected abstract Component createItemComponent(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel, String propertyExpression);

    // ********************************************
	// inner class
	// ********************************************

	/**
	 * フィードバック付きテキストフィールド用のPanel
	 */
	public class FeedbackTextFieldColumnPanel extends ExtPanel<T>
	{
		// ********************************************
		// serialVersionUID
		// ********************************************
		private static final long serialVersionUID = 1L;
		
		// ********************************************
		// constants
		// ********************************************
		private static final String COMPONENT_ID = "feedbackTextFieldColumnPanel";

        // ********************************************
		// constructor
		// ********************************************
		/**
		 * コンストラクタ
		 * @param id		コンポーネントID
		 * @param model	行モデル。
		 */
		public FeedbackTextFieldColumnPanel(String id, IModel<IValue> model) {
			super(id);
			// The child id "feedbackTextFieldColumnPanel" has to exist in this panel's markup; it
			// differs from the id the small variant uses.
			this.add(new CmpFeedbackTextField(COMPONENT_ID, model));
		}
	}
}
