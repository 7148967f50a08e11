/*
 * Binds a check-box filter panel to the group-user-select-history special filter in the shared
 * SearchArgs model. createLocalModel puts the filter's check state, as a string, into the local
 * model that the check box edits. convertValueImpl parses that string back with
 * EnumArgCheckBox.parse and stores it on the same filter. This filter holds only a join and a
 * check state, so unlike the item-based panels no item is rebound.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSpFilterGroupUserSelectHistory;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 利用者所属グループ履歴チェックボックスパネル。
 * 
 */
public class ParFilterPanelGroupUserSelectHistory extends ParAbstractFilterPanelCheckBox {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param aId
	 * @param aModel
	 */
	public ParFilterPanelGroupUserSelectHistory(String aId, IModel<SearchArgs> aModel) {
		super(aId, aModel);
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void createLocalModel() {
		IValue valueString = ValLocalValueCreator.createValueString("LOCAL_FILTER_GROUPUSERSELECTHISTORY_STRING");
		
		final IModel<IValue> localModel = new Model<IValue>(valueString);

		ArgSpFilterGroupUserSelectHistory filter = getSpFilter();
		
		// This string form is what convertValueImpl later hands to EnumArgCheckBox.parse, so the
		// two must stay compatible.
		valueString.setString(filter.getCheck().toString());
		
		setLocalModel(localModel);
	}

	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {

		String checkString = getLocalModel().getObject().getString();

		ArgSpFilterGroupUserSelectHistory filter = getSpFilter();
		// getSpFilter returns the same instance that createLocalModel read, so the parsed state
		// replaces the check that was shown.
		filter.setCheck(EnumArgCheckBox.parse(checkString));

	}

	/** {@inheritDoc} */
	@Override
	protected final ArgSpFilterGroupUserSelectHistory getSpFilter() {
		if (getModelObject().isSpecialFilterEnabled()) {
			for (IArgFilter filter : getModelObject().getSpecialFilters()) {
				if (filter instanceof ArgSpFilterGroupUserSelectHistory) {
					return (ArgSpFilterGroupUserSelectHistory) filter;
				}
			}
		}
		// Created unchecked (OFF) with an AND join and appended, when special filters are disabled
		// or none of this type exists.
		ArgSpFilterGroupUserSelectHistory filter = new ArgSpFilterGroupUserSelectHistory(EnumArgJoin.AND, EnumArgCheckBox.OFF);
		getModelObject().addSpecialFilter(filter);
		return filter;
	}

}
