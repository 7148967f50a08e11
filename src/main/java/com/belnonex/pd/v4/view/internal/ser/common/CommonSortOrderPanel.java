/*
 * Builds the sort-order tab as three sort-level rows, numbered 1 to 3, each bound to the same
 * SearchArgs object.
 */
package com.belnonex.pd.v4.view.internal.ser.common;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSortOrderCommon;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortOrderPanel;
import com.belnonex.pd.v4.view.internal.ser.ISortFilterDisplayPanelListener;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
* [画面]@内部共通:表示項目選択_絞込設定_ソート順:Panel
*/
public class CommonSortOrderPanel extends AbstractSortOrderPanel{

	private static final long serialVersionUID = 1L;

	/**
	 * ソート順変更
	 * @param id
	 * @param modelDetail 基本チェック用モデル
	 * @param argParent 表示設定変更のリッスン
	 */
	public CommonSortOrderPanel(String id, IModel<SearchArgs> modelDetail,
		ISortFilterDisplayPanelListener argParent) {

		super(id, modelDetail, argParent);
	}

	/**
	 * コンポーネント追加
	 */
	@Override
	protected final void createOrderPanel() {

		SearchArgs searchArgs = this.getModelObject();

		// The pre-increment gives the rows sort levels 1, 2 and 3 in order.
		int sortIndex = 0;
		// addOrReplace lets createOrderPanel run again without adding duplicate
		// "sortNo1"–"sortNo3" children. Each row gets its own Model around the same SearchArgs
		// instance.
		this.addOrReplace(new Component[]{new ParFilterPanelSortOrderCommon("sortNo1", new Model(searchArgs),++sortIndex)});
		this.addOrReplace(new Component[]{new ParFilterPanelSortOrderCommon("sortNo2", new Model(searchArgs),++sortIndex)});
		this.addOrReplace(new Component[]{new ParFilterPanelSortOrderCommon("sortNo3", new Model(searchArgs),++sortIndex)});
	}
}
