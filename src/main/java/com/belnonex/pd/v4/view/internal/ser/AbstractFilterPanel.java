/*
 * Base panel for editing one filter setting, whose model is a FilterSettingBean.FilterSetting; the
 * constructor passes id and model up and then calls the subclass's initPanel, which builds the
 * content.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;

/**
 * フィルターの値を選択するためのPanelクラスです。
 * 
 */
public abstract class AbstractFilterPanel extends
		ExtPanel<FilterSettingBean.FilterSetting> {

	/**
	 * インスタンスを生成します。
	 * 
	 * @param id
	 *            wicketId
	 * @param model
	 *            {@link FilterSettingBean.FilterSetting}を扱うModel
	 */
	public AbstractFilterPanel(final String id,
			final IModel<FilterSettingBean.FilterSetting> model) {
		super(id, model);
		initPanel();
	}

	/**
	 * Panelの初期化処理を行います。
	 * 
	 */
	protected abstract void initPanel();

}
