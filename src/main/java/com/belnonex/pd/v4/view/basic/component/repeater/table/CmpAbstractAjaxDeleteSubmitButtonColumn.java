/*
 * Builds a table column in which each cell holds a delete submit button, and passes the button's
 * Ajax submit and error events to column-level hooks that receive the row's position. populateItem
 * reads the row index from the enclosing row Item, wraps it in a DeleteSubmitButtonPanel, lets
 * doComponentItem adjust that panel, and then attaches it to the cell. Subclasses override
 * onSubmit and onError to act on the index. Only doComponentItem ever sees the row bean itself.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteSubmitButton;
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
 * 対応するクラスを作成することで動作します。<br>
 * 
 * @param <T> 
 *     行に表示するBeanオブジェクトです。
 * */
public abstract class CmpAbstractAjaxDeleteSubmitButtonColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {
	/**
	 * シリアルバージョンUID
	 * */
	private static final long serialVersionUID = 1L;
	
	/**
	 * コンストラクタです。
	 * */
	public CmpAbstractAjaxDeleteSubmitButtonColumn(final IModel<String> displayModel) {
		super(displayModel);
	}
	
	/**
	 * カラムが表示する内容を決定します。<br>
	 * */
	public final void populateItem(final Item<ICellPopulator<T>> cellItem,
			final String componentId, final IModel<T> rowModel) {
		// The row index is read once, here, and stored in the panel, so a later click reports this
		// number rather than looking the row up again.
		final Component cmp = new DeleteSubmitButtonPanel(componentId, getRowIndex(cellItem));
		// The hook runs before the panel is added to the cell, so at this point the panel has no
		// parent.
		doComponentItem(cmp, rowModel.getObject());
		cellItem.add(cmp);
	}

	/**
	 * rowのインデックス情報を常に取得できるようにします。
	 * @param cellItem セルアイテム
	 * @return 該当するrowIndex
	 * */
	private int getRowIndex(final Item<ICellPopulator<T>> cellItem) {
		// The code expects the grandparent of the cell Item to be the row Item; if it is not an
		// Item, the cast throws ClassCastException.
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
			
			// The button's callbacks below read this field and hand it to the column's hooks.
			rowIndex = argRowIndex;
			
			add(new CmpAjaxDeleteSubmitButton(COMPONENT_ID) {
				/**
				 * シリアルバージョンUID
				 * */
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// The outer class's onSubmit has to be named explicitly, because the anonymous
					// button has its own onSubmit with a different signature. The form argument is
					// dropped and only the stored row index is passed on.
					CmpAbstractAjaxDeleteSubmitButtonColumn.this.onSubmit(target, rowIndex);
				}
				@Override
				protected void onError(final AjaxRequestTarget target, final Form<?> form) {
					CmpAbstractAjaxDeleteSubmitButtonColumn.this.onError(target, rowIndex);
				}
			});
		}
	}
}
