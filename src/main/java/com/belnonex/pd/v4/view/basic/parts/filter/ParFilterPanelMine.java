/*
 * Check-box filter panel bound to the "mine" special filter in the shared SearchArgs model. Unlike
 * its siblings it extends ParAbstractFilterPanel directly and keeps its own local-model field.
 * init builds the local model, then gives that field to the check box. convertValueImpl parses the
 * edited string with EnumArgCheckBox.parse and stores it on the filter found by getSpFilter, which
 * creates an unchecked filter when none is found.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSpFilterMine;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 自分のみ表示パネル。
 *
 */
public class ParFilterPanelMine extends ParAbstractFilterPanel {

	private static final long serialVersionUID = 1L;

	/** ローカルモデル。 */
	private IModel<IValue> localModel;

	/**
	 * コンストラクタ。
	 * @param aId ID
	 * @param aModel モデル
	 */
	public ParFilterPanelMine(String aId, IModel<SearchArgs> aModel) {
		super(aId, aModel);
	}

	/**
	 * この画面部品が所持するコンポーネントを
	 * 初期化する。
	 */
	@Override
	protected final void init() {
		// Must come before the check box is built, because the check box is given the localModel
		// field and would otherwise receive null.
		createLocalModel();
		
		/** チェック */
		add(new CmpFeedbackCheckBox("checkBoxPanel", localModel));
	}
	
	/** {@inheritDoc} */
	protected final void createLocalModel() {
		IValue valueString = ValLocalValueCreator.createValueString("LOCAL_FILTER_MINE_STRING");
		
		// This local variable shadows the field of the same name; the field is filled only by the
		// setLocalModel call below.
		final IModel<IValue> localModel = new Model<IValue>(valueString);

		ArgSpFilterMine filter = getSpFilter();
		
		valueString.setString(filter.getCheck().toString());
		
		setLocalModel(localModel);
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {
		String checkString = getLocalModel().getObject().getString();

		ArgSpFilterMine filter = getSpFilter();
		// The string was produced from getCheck().toString() and possibly changed by the check
		// box; parse turns it back into the enum stored on the filter.
		filter.setCheck(EnumArgCheckBox.parse(checkString));
	}
	
	/** {@inheritDoc} */
	protected final ArgSpFilterMine getSpFilter() {
		if (getModelObject().isSpecialFilterEnabled()) {
			for (IArgFilter filter : getModelObject().getSpecialFilters()) {
				if (filter instanceof ArgSpFilterMine) {
					return (ArgSpFilterMine) filter;
				}
			}
		}
		// The default filter is unchecked (OFF), joined with AND, and appended to the args so
		// later lookups can find it.
		ArgSpFilterMine filter = new ArgSpFilterMine(EnumArgJoin.AND, EnumArgCheckBox.OFF);
		getModelObject().addSpecialFilter(filter);
		return filter;
	}
	
	/**
	 * ローカルモデルを設定する。
	 * @param aModel モデル
	 */
	protected final void setLocalModel(IModel<IValue> aModel) {
		this.localModel = aModel;
	}

	/**
	 * ローカルモデルを取得する。
	 * @return モデル
	 */
	protected final IModel<IValue> getLocalModel() {
		return this.localModel;
	}
}
