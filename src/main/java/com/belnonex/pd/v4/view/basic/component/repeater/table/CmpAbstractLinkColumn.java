/*
 * Abstract table column whose cells hold a link showing the same fixed text on every row, set in
 * the constructor. populateItem gives createItemComponent the first chance to build the cell and,
 * on null, falls back to the inner LinkPanel. That link carries the row model and calls the
 * column's onClick hook with the row object when clicked. The hook is empty unless a subclass
 * overrides it.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * ExtAbstractLinkカラム
 * @param <T> 対象エンティティタイプ。
 */
public abstract class CmpAbstractLinkColumn<T> extends AbstractColumn<T>
{
    // ********************************************
    // serialVersionUID
    // ********************************************
	private static final long serialVersionUID = 1L;

	/** 表示文字列 */
	private final String displayString;

    /**
	 * コンストラクタ。
	 * <p>
	 * ヘッダーモデーラベルと表示文字列のみを指定するコンストラクタです。
	 * </p>
	 * @param displayModel	列モデー
	 * @param argDisplayString 表示名。
	 */
	public CmpAbstractLinkColumn(IModel<String> displayModel, String argDisplayString)
	{
		// The null sort property makes this column unsortable.
		super(displayModel, null);
		this.displayString = argDisplayString;
	}

	/**
	 * 表示文字を取得します。
	 * @return	表示文字
	 */
	protected final String getDisplayString()
	{
		return this.displayString;
	}

	// ********************************************
	// implements IColumn
	// ********************************************

	/** {@inheritDoc} */
	@Override
	public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel)
	{
		// The subclass gets the fixed display string and may return its own component, which must
		// have id componentId, or null to use the default link.
		Component component = this.createItemComponent(componentId, rowModel, this.getDisplayString());
		if (component == null)
		{
			// Default cell: a link with the fixed text, bound to this row's model.
			component = new LinkPanel(componentId, rowModel, this.getDisplayString());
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
	 * nullを返却した場合はcomponentIdに指定された値のコンポーネントIDを持つLinkPanelが作成されます。
	 * </p>
	 * @param componentId	コンポーネントID
	 * @param rowModel	行モデル
	 * @param displayString 表示文字列。
	 * @return	行コンポーネントを作成する。
	 */
	protected abstract Component createItemComponent(String componentId, IModel<T> rowModel, String displayString);

	/**
	 * リンクがクリックされた時の処理。
	 * @param row	行モデル。
	 */
	protected void onClick(T row)
	{
		// 継承クラスで必要なら実装
	}

    // ********************************************
	// inner class
	// ********************************************

	/**
	 * 表示用のPanel
	 */
	public class LinkPanel extends ExtPanel<T>
	{
		// ********************************************
		// serialVersionUID
		// ********************************************
		private static final long serialVersionUID = 1L;
		
		// ********************************************
		// constants
		// ********************************************
		private static final String COMPONENT_ID_ROW_SELECT_LINK = "rowSelectLink";
		private static final String COMPONENT_ID_ROW_SELECT_LABEL = "rowSelectLabel";

        // ********************************************
		// constructor
		// ********************************************
		/**
		 * コンストラクタ
		 * @param id	コンポーネントID
		 * @param model	行モデル。
		 * @param argFixedValue 表示値。
		 */
		public LinkPanel(String id, IModel<T> model, String argFixedValue)
		{
			super(id);

			// The link model is the row model, so each row's link knows its own row.
			ExtAbstractLink<T> link = new ExtAbstractLink<T>(COMPONENT_ID_ROW_SELECT_LINK, model)
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick()
				{
					// The row object is taken from the link's model at click time and passed to
					// the column's hook.
					CmpAbstractLinkColumn.this.onClick(this.getModelObject());
				}
			};

			// The label shows the fixed string and not any row property, so every row displays
			// identical text.
			link.add(new ExtLabel(COMPONENT_ID_ROW_SELECT_LABEL, argFixedValue));
			this.add(link);
		}
	}
}
