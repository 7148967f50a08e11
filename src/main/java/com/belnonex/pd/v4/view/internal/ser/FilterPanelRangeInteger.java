/*
 * Numeric range filter panel. initPanel binds two text fields, geText and leText, to the
 * FilterSetting's IGe and ILe values.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 範囲検索(数値型)のフィルタパネルを提供するクラス
 * 
 */
public class FilterPanelRangeInteger extends AbstractFilterPanel {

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
	public FilterPanelRangeInteger(String id, IModel<FilterSettingBean.FilterSetting> model) {
		super(id, model);
	}


	/**
	 * スクロールパネルを作成します。<br>
	 *
	 */
	@Override
	protected final void initPanel() {
    	// addOrReplace lets initPanel run again without adding duplicate geText or leText
    	// children.
    	addOrReplace(new CmpFeedbackTextField("geText", new Model<IValue>(this.getModelObject().getIGe())));
		addOrReplace(new CmpFeedbackTextField("leText", new Model<IValue>(this.getModelObject().getILe())));

	}

}
