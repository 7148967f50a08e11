/*
 * Renders a column of Ajax select link buttons, one per row, that hand the clicked row's bean to a
 * subclass. The header model is an empty string. populateItem gives each cell a ColumnPanel
 * holding the bean taken from the row model. When the panel is built, it asks the subclass whether
 * the button is visible and whether its function is enabled for that bean. A click calls onClick
 * with the stored bean.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectLinkButton;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 選択用リンクボタンを表示するカラムです。(処理のみを行い、再描画はしません。)<br>
 * 対応するクラスを作成することで動作します。
 *
 * @param <T> 
 *     行に表示するBeanオブジェクトです。
 * */
public abstract class CmpAbstractAjaxSelectLinkButtonColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {
	/**
	 * シリアルバージョンUID
	 * */
	private static final long serialVersionUID = 1L;
	
	/**
	 * コンストラクタです。<br>
	 * */
	public CmpAbstractAjaxSelectLinkButtonColumn() {
		// An empty display model gives the column a blank header.
		super(new Model<String>(""));
	}
	
	/**
	 * カラムが表示する内容を決定します。<br>
	 * */
	public final void populateItem(final Item<ICellPopulator<T>> cellItem,
			final String componentId, final IModel<T> rowModel) {
		// The bean is taken from the model now and kept in the panel. The model is not consulted
		// again on click.
		final Component cmp = new ColumnPanel(componentId, rowModel.getObject());
		cellItem.add(cmp);
	}


	/**
	 * 描画時に可視/不可視を切り替えるための判定です。
	 * */
	protected abstract boolean getVisible(final T row);
	/**
	 * 処理有効 有無。<br>
	 * */
	protected abstract boolean getEnabled(final T row);
	/**
	 * クリックした際の処理を実装します。
	 * @param target AJAXリクエストターゲット
	 * @param row 行データ
	 * */
	protected abstract void onClick(final AjaxRequestTarget target, final T row);
	
	
	/**
	 * カラムパネル
	 * */
	public class ColumnPanel extends ExtPanel<T> {
		/**
		 * シリアルバージョンUID
		 * */
		private static final long serialVersionUID = 1L;

		/**
		 * リンクボタンコンポーネントID
		 * */
		private static final String COMPONENT_ID = "selectLinkButton";

		/**
		 * 行データ
		 * */
		private final T rowData;

		/**
		 * コンストラクタ<br>
		 * */
		public ColumnPanel(final String id, final T argRowData) {
			super(id);
			
			// The panel keeps a direct reference to the bean, so onClick receives this same object
			// even if the data behind the table changes later.
			rowData = argRowData;

			CmpAjaxSelectLinkButton linkButton = new CmpAjaxSelectLinkButton(COMPONENT_ID) {
				/**
				 * シリアルバージョンUID
				 * */
				private static final long serialVersionUID = 1L;
				@Override
				protected void onClick(final AjaxRequestTarget target) {
					CmpAbstractAjaxSelectLinkButtonColumn.this.onClick(target, rowData);
				}
			};
			
			// Visibility and the enabled state are decided once, when the panel is built; a cell
			// reflects changed row data only after it is populated again.
			linkButton.setVisible(CmpAbstractAjaxSelectLinkButtonColumn.this.getVisible(rowData));
			linkButton.setFunctionEnabled(CmpAbstractAjaxSelectLinkButtonColumn.this.getEnabled(rowData));
			add(linkButton);
		}
		
	}
}
