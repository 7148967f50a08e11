/*
 * Assembles the common sort, filter and display dialog content by creating the display-setting,
 * filter-setting and sort-order panels for the abstract content panel. It passes itself as the
 * listener to each of them, and it reports the function code "RSERF110". The read and init
 * extension hooks are left empty.
 */
package com.belnonex.pd.v4.view.internal.ser.common;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayContentPanel;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import org.apache.wicket.model.IModel;

/**
* [画面]@内部共通:表示項目選択_絞込設定_ソート順:Panel
*/
public class CommonSortFilterDisplayContentPanel extends AbstractSortFilterDisplayContentPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param id
	 * @param inOutModel
	 * @param argSelectedListener
	 */
	public CommonSortFilterDisplayContentPanel(String id,
		IModel<SortFilterDisplayInOut> inOutModel,
		IInternalSelectedListener<SortFilterDisplayInOut> argSelectedListener) {

		super(id, inOutModel, argSelectedListener);
	}

	// -------------------------------------------------------------------------------------
	// ◇ オーバーライド
	// -------------------------------------------------------------------------------------

	/**
	 * 表示項目選択
	 * @param id
	 * @param model
	 * @return
	 */
	@Override
	protected final CommonDisplaySettingPanel newDisplaySettingPanel(String id,IModel<SearchArgs> model) {

		// Passing this makes this content panel the ISortFilterDisplayPanelListener that receives
		// the sub-panel's change notices. The filter and sort panels below are wired the same way.
		return new CommonDisplaySettingPanel(id,model,this);
	}

	/**
	 * 絞込設定
	 * @param id
	 * @param model
	 * @return CommonFilterSettingPanel
	 */
	@Override
	protected final CommonFilterSettingPanel newFilterSettingPanel(String id,IModel<SearchArgs> model) {

		return new CommonFilterSettingPanel(id,model,this);
	}

	/**
	 * ソート順設定
	 * @param id
	 * @param model
	 * @return
	 */
	@Override
	protected final CommonSortOrderPanel newSortOrderPanel(String id,IModel<SearchArgs> model) {

		return new CommonSortOrderPanel(id,model,this);
	}

	/**
	 * データ読み込み時の拡張
	 */
	@Override
	protected final void onReadExt() {

	}

	/**
	 * 表示項目選択＞ 機能コード
	 * @return 機能コード
	 */
	@Override
	public final String getFunctionCode() {

		// Fixed function code identifying this dialog to the base class and its callers.
		return "RSERF110";
	}

	/**
	 * ﾊﾟﾈﾙ個別初期処理
	 */
	@Override
	protected final void initPanelExt() {

	}
}
