/*
 * Adds a checkbox selection column to a data table and keeps, in population order, one
 * CheckPanelModelObject per row, pairing the row bean with a Boolean check model. populateItem
 * appends an entry and, unless the subclass supplies its own component, binds a CheckPanel
 * checkbox to that entry's model. The model is then the shared state that getSelectedRows,
 * getAllRows, getLogMemo and setSelectRow read or write. onBeforeRender empties the list so it can
 * be rebuilt. The header is a CheckAllPanel whose link calls a client-side checkAll function with
 * the id of the enclosing table.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.basic.component.form.IReasonHolder;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractColumn;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * データテーブルのチェックボックス列表示用クラスです。<br>
 * T:DataTable用のBeanオブジェクトを指定してください。
 * */
public abstract class CmpAbstractCheckBoxColumn<T> extends ExtAbstractColumn<T> implements IReasonHolder {
	/**
	 * シリアルバージョンUID
	 * */
	private static final long serialVersionUID = 1L;

	/**
	 * 選択チェックボックスのリスト
	 * */
	private ArrayList<CheckPanelModelObject> checkPanelModelObjects = new ArrayList<CheckPanelModelObject>();

	/**
	 * コンストラクタ<br>
	 * */
	public CmpAbstractCheckBoxColumn() {
		super(new Model<String>(""));
	}

	/**
	 * 選択された先頭行の理由情報にあるメモを取得します。<br>
	 * */
	public final ValueString getLogMemo() {
		// The method returns null when no row is checked or when the first checked bean is not an
		// AbstractReasonBean.
		ValueString logMemo = null;

		List<T> list = getSelectedRows();
		if (list.size() > 0) {
			// Only the first checked row counts. For example, with rows A, B and C where B and C
			// are checked, the memo comes from B.
			T bean = list.get(0);
			if (bean instanceof AbstractReasonBean) {
				AbstractReasonBean abst = (AbstractReasonBean) bean;
				logMemo = abst.getLogMemo();
			}
		}
		return logMemo;
	}

	
	/**
	 * 選択を行ったデータオブジェクトのリストを取得します。<br>
	 * */
	public final List<T> getSelectedRows() {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < checkPanelModelObjects.size(); i++) {
			CheckPanelModelObject o = checkPanelModelObjects.get(i);
			// Each entry's check model starts as FALSE and is changed only through the checkbox or
			// setSelectRow. With three rows and only the second checked, the result is the second
			// bean alone.
			if (o.getCheckModel().getObject().booleanValue()) {
				list.add(o.getBean());
			}
		}
		return list;
	}

	/**
	 * 全ての行のデータオブジェクトのリストを取得します。<br>
	 * */
	public final List<T> getAllRows() {
		ArrayList<T> list = new ArrayList<T>();
		// Rows that isHide hid are included too, because every populated row gets an entry.
		for (int i = 0; i < checkPanelModelObjects.size(); i++) {
			CheckPanelModelObject o = checkPanelModelObjects.get(i);
			list.add(o.getBean());
		}
		return list;
	}

	/**
	 * チェックボックスをチェック状態にします。<br>
	 * 再描画時に使います。
	 * @param index チェックボックスのインデックス
	 * @param checked チェックの状態
	 * */
	public final void setSelectRow(final int index, final boolean checked) {
		// The index counts entries in population order. An index below 0 or at or above the list
		// size makes ArrayList.get throw IndexOutOfBoundsException.
		CheckPanelModelObject o = checkPanelModelObjects
				.get(index);
		o.getCheckModel().setObject(Boolean.valueOf(checked));
	}
	
	/**
	 * 画面表示の前処理です。<br>
	 * */
	protected final void onBeforeRender() {
		// Clearing drops every entry together with its check state. Selections made before this
		// call are lost once the rows are populated again.
		checkPanelModelObjects.clear();
	}

	/**
	 * 表示するカラム行を生成します。
	 * @param cellItem アイテムセル
	 * @param componentId コンポーネントID
	 * @param rowModel 行モデル
	 * */
	public final void populateItem(final Item<ICellPopulator<T>> cellItem,
			final String componentId, final IModel<T> rowModel) {
		Component component = null;
		
		CheckPanelModelObject o = new CheckPanelModelObject(rowModel
				.getObject());
		// The entry is registered before any custom or hidden component is chosen, so each
		// populated row is counted in selections and indexes whatever its cell shows.
		checkPanelModelObjects.add(o);
		Model<CheckPanelModelObject> model = new Model<CheckPanelModelObject>(o);
		
		//通常のコンポーネント作成
		component = createItemComponent(componentId, model);
		if (component == null) {
			// The default CheckPanel is used only when the subclass returns null.
			component = new CheckPanel(componentId, model);
		}

		//表示可視判定
		if (isHide(model)) {
			// A hidden cell keeps its entry in the list. Its check model simply stays at its
			// current value, FALSE unless it is set elsewhere.
			component.setVisible(false);
		}

		cellItem.add(component);
	}

	/**
	 * 表示、非表示を切り替えます。
	 * @return true:非表示 false:表示
	 * */
	protected abstract boolean isHide(IModel<CheckPanelModelObject> model);
	
	/**
	 * 固有のコンポーネントを生成します。
	 * @param componentId コンポーネントID
	 * @param model 行モデル
	 * @return　コンポーネント
	 * */
	protected abstract Component createItemComponent(
			final String componentId, final IModel<CheckPanelModelObject> model);

	/**
	 * ヘッダー部のコンポーネントを生成します。
	 * @param componentId コンポーネントID
	 * @return　コンポーネント
	 * */
	public final Component getHeader(final String componentId) {
		return new CheckAllPanel(componentId);
	}

	/**
	 * 選択列を[全て選択]ボタンを表示します。
	 * */
	public class CheckAllPanel extends ExtPanel<Void> {
		/**
		 * シリアルバージョンUID
		 * */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 * */
		CheckAllPanel(final String id) {
			super(id);
		}
		
		/**
		 * 画面表示前処理<br>
		 * */
		protected final void onBeforeRender() {
			// The link is created only on the first render; later renders find it by id and skip
			// this block, so the attribute is not added twice.
			if (get("checkAllLink") == null) {
				WebMarkupContainer checkAll = new WebMarkupContainer("checkAllLink");
				// This fallback id is used when no CmpAbstractDataTable or ExtAjaxDataTable
				// ancestor is found.
				String tableKey = "dataTable";
				
				// 親のデータテーブルのIDを全選択の対象として使う
				CmpAbstractDataTable<?> cmp = (CmpAbstractDataTable<?>) findParent(CmpAbstractDataTable.class);
				if (cmp != null) {
					tableKey = cmp.getId();
				} else {
					ExtAjaxDataTable<?> ext = (ExtAjaxDataTable<?>) findParent(ExtAjaxDataTable.class);
					if (ext != null) {
						tableKey = ext.getId();
					}
				}
				
				// Returning false from the inline handler cancels the link's default browser
				// action after checkAll runs.
				checkAll.add(new SimpleAttributeModifier("onClick", "checkAll('"+ tableKey +"'); return false;"));
				
				add(checkAll);
			}
			// Wicket requires super.onBeforeRender to be called. It runs after the link is added,
			// so the new child takes part in the same render pass.
			super.onBeforeRender();
		}

	}


	/**
	 * 選択列を表示します。
	 * */
	public class CheckPanel extends ExtPanel<CheckPanelModelObject> {
		/**
		 * シリアルバージョンUID
		 * */
		private static final long serialVersionUID = 1L;

		/**
		 * チェックボックスコンポーネント
		 * */
		private static final String COMPONENT_ID_ROW_SELECTED = "rowSelected";

		/**
		 * コンストラクタ
		 * */
		public CheckPanel(final String id,
				final IModel<CheckPanelModelObject> model) {
			super(id, model);
			// The checkbox writes straight into the entry's check model, so a submitted tick is
			// what getSelectedRows sees.
			add(new ExtCheckBox(COMPONENT_ID_ROW_SELECTED,
					getModelObject().getCheckModel()));
		}

		/**
		 * チェックボックスが選択されているかを判定します。
		 * @return true:選択されている false:選択されていない
		 * */
		public final boolean isSelected() {
			ExtCheckBox check = (ExtCheckBox) get(COMPONENT_ID_ROW_SELECTED);
			// The state is read through the checkbox component, which shares its model with the
			// entry in the column's list.
			return check.getModelObject().booleanValue();
		}

		/**
		 * 選択されたモデルから引き出されたBeanのクラスを返します。
		 * @return ロードされたBeanオブジェクト
		 * */
		public final T getRow() {
			return (T) ((CmpAbstractCheckBoxColumn.CheckPanelModelObject) getModelObject()).getBean();
		}
	}

	/**
	 * セレクト列のトランスファーbean。
	 * */
	public class CheckPanelModelObject implements IClusterable {
		/**
		 * シリアルバージョンUID
		 * */
		private static final long serialVersionUID = 1L;

		/**
		 * チェックを付けるモデル
		 * */
		private Model<Boolean> checkModel;

		/**
		 * 選択行に該当するBeanオブジェクト。
		 * */
		private T bean;

		/**
		 * コンストラクタです。
		 * */
		public CheckPanelModelObject(final T argBean) {
			// Each row starts unchecked.
			this.checkModel = new Model<Boolean>(Boolean.FALSE);
			this.bean = argBean;
		}

		/**
		 * チェックに関する選択状態を取得します。
		 * @return 選択状態モデル
		 * */
		public final Model<Boolean> getCheckModel() {
			return this.checkModel;
		}

		/**
		 * 行に該当するBeanオブジェクトを取得します。
		 * @return 行に該当するBeanオブジェクト
		 * */
		public final T getBean() {
			return this.bean;
		}
	}

}
