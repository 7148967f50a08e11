/*
 * Date range filter panel. initPanel binds two date fields and a relative drop-down to the
 * FilterSetting's DGe, DLe and Relative values. Each component wraps the setting's IValue in a new
 * Model.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 範囲検索(日付型)のフィルタパネルを提供するクラス。
 * 
 */
public class FilterPanelRangeDate extends AbstractFilterPanel {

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
	public FilterPanelRangeDate(String id, IModel<FilterSettingBean.FilterSetting> model) {

		super(id, model);
	}

	/**
	 * スクロールパネルを作成します。<br>
	 *
	 */
	@Override
	protected final void initPanel() {
    	// geText is bound to getDGe and leText to getDLe, and addOrReplace lets initPanel run
    	// again without duplicate IDs.
    	addOrReplace(new CmpFeedbackDateField("geText", new Model<IValue>(this.getModelObject().getDGe())));
		addOrReplace(new CmpFeedbackDateField("leText", new Model<IValue>(this.getModelObject().getDLe())));
		// relList edits the setting's getRelative value.
		addOrReplace(new CmpFeedbackDropDownChoice("relList", new Model<IValue>(this.getModelObject().getRelative())));

	}

}
