package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.filter.FilterSettingBean;

import org.apache.wicket.model.IModel;

/**
 * フィルタパネル「フィルタできません」を提供するクラス
 * 
 */
public class FilterPanelNop extends AbstractFilterPanel {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param id
	 * @param model
	 */
	public FilterPanelNop(String id, IModel<FilterSettingBean.FilterSetting> model) {
		// No components are added and initPanel is empty, so this panel offers no filter input for
		// the item.
		super(id, model);
	}

	/**
	 * スクロールパネルを作成します。<br>
	 *
	 */
	@Override
	protected final void initPanel() {
		// 何もしない。
	}

}
