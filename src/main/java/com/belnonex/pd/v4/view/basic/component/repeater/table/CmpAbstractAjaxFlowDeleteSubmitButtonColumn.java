/*
 * Produces a column whose cells each carry a flow delete submit button, with the button's Ajax
 * submit and error callbacks forwarded to overridable column methods as a row index. For each row,
 * populateItem takes the index reported by the row Item two levels above the cell and stores it in
 * a DeleteSubmitButtonPanel. The doComponentItem hook may then customise the panel with the row
 * bean before the panel joins the cell. The bean is not kept after that, so onSubmit and onError
 * identify the row only by that index.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowDeleteSubmitButton;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * サブミットリンクボタンを表示するカラムです。
 * 対応するクラスを作成することで動作します。
 * 本ボタンは、処理フローを実行するためのコンポーネントです。<br>
 * 
 * @param <T> 
 *     行に表示するBeanオブジェクトです。
 * */
public abstract class CmpAbstractAjaxFlowDeleteSubmitButtonColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {
	/**
	 * シリアルバージョンUID
	 * */
	private static final long serialVersionUID = 1L;
	
	/**
	 * コンストラクタです。
	 * */
	public CmpAbstractAjaxFlowDeleteSubmitButtonColumn(final IModel<String> displayModel) {
		super(displayModel);
	}
	
	/**
	 * カラムが表示する内容を決定します。<br>
	 * */
	public final void populateItem(final Item<ICellPopulator<T>> cellItem,
			final String componentId, final IModel<T> rowModel) {
		// The index is fixed when the cell is populated. A click handled later uses this stored
		// value.
		final Component cmp = new DeleteSubmitButtonPanel(componentId, getRowIndex(cellItem));
		// The customisation hook sees the panel before it is attached, and the bean is taken from
		// the row model at populate time.
		doComponentItem(cmp, rowModel.getObject());
		cellItem.add(cmp);
	}

	/**
	 * rowのインデックス情報を常に取得できるようにします。
	 * @param cellItem セルアイテム
	 * @return 該当するrowIndex
	 * */
	private int getRowIndex(final Item<ICellPopulator<T>> cellItem) {
		// The grandparent of the cell is cast to the row Item. A different component tree makes
		// the cast fail with ClassCastException.
		@SuppressWarnings("unchecked")
		final
		Item<ICellPopulator<T>> rowItem = (Item<ICellPopulator<T>>) cellItem.getParent().getParent();
		return rowItem.getIndex();
	}

	/**
	 * coponentItem 作成の追加処理をここに記述します。
	 * @param cmp componentのインスタンスです。
	 * @param rowData 行のデータオブジェクトです。
	 * */
	protected void doComponentItem(final Component cmp, final T rowData) {}
	/**
	 * 送信時の処理定義<br>
	 * @param target AJAXリクエストターゲット
	 * @param selectedIndex 選択されている行インデックス
	 * */
	protected void onSubmit(final AjaxRequestTarget target, final int selectedIndex) {}
	/**
	 * エラー時の処理定義<br>
	 * @param target AJAXリクエストターゲット
	 * @param selectedIndex 選択されている行インデックス
	 * */
	protected void onError(final AjaxRequestTarget target, final int selectedIndex) {}

	
	/**
	 * サブミットボタンパネル
	 * */
	public class DeleteSubmitButtonPanel extends ExtPanel<T> {
		/**
		 * シリアルバージョンUID
		 * */
		private static final long serialVersionUID = 1L;

		/**
		 * サブミットボタンコンポーネントID
		 * */
		private static final String COMPONENT_ID = "submitLinkPanel";

		/**
		 * 行インデックス情報
		 * */
		private int rowIndex;
		/**
		 * コンストラクタ。<br>
		 * */
		public DeleteSubmitButtonPanel(final String id, final int argRowIndex) {
			super(id);
			
			rowIndex = argRowIndex;
			
			// In the anonymous button, the form argument of each callback is ignored. Only the row
			// index captured in the constructor reaches the column hooks.
			add(new CmpAjaxFlowDeleteSubmitButton(COMPONENT_ID) {
				/**
				 * シリアルバージョンUID
				 * */
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// The call is qualified with the outer class to reach the column's
					// two-argument hook rather than the button's own onSubmit.
					CmpAbstractAjaxFlowDeleteSubmitButtonColumn.this.onSubmit(target, rowIndex);
				}
				@Override
				protected void onError(final AjaxRequestTarget target, final Form<?> form) {
					CmpAbstractAjaxFlowDeleteSubmitButtonColumn.this.onError(target, rowIndex);
				}
			});
		}
	}
}
