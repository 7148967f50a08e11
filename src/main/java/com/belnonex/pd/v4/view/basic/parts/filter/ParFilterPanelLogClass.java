/*
 * Binds a drop-down filter panel to the log-class special filter in the shared SearchArgs model.
 * createLocalModel copies the filter's value as a string into the local model that the drop-down
 * edits. convertValueImpl stores the selected string back as a new ArgValue on the same filter.
 * getSpFilter, used by both, looks up the first log-class filter or appends a fresh one, so merely
 * building the panel can add a filter to the args.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterLogClass;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ログ分類プルダウンパネル。
 * 
 */
public class ParFilterPanelLogClass extends ParAbstractFilterPanelDropDownChoice {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param aId
	 * @param aModel
	 */
	public ParFilterPanelLogClass(String aId, IModel<SearchArgs> aModel) {
		super(aId, aModel);
	}

	public ParFilterPanelLogClass(String aId, IModel<SearchArgs> aModel, String aItemId) {
		super(aId, aModel, aItemId);
	}

	/** {@inheritDoc} */
	@Override
	protected final void createLocalModel() {
		IValue valueString = ValLocalValueCreator.createValueString("LOCAL_FILTER_LOGCLASS_STRING");
		
		final IModel<IValue> localModel = new Model<IValue>(valueString);

		ArgSpFilterLogClass filter = getSpFilter();
		
		// A newly created filter holds a no-argument ArgValue, so its string form is what the
		// drop-down first shows.
		valueString.setString(filter.getValue().toString());
		
		setLocalModel(localModel);
	}

	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {
		String selectValue = getLocalModel().getObject().getString();

		ArgSpFilterLogClass filter = getSpFilter();
		// Rebinds a filter that has no item or item id to this panel's item before the selection
		// is stored, so the filter always ends up with an item.
		if (filter.getItem() == null || filter.getItem().getId() == null) {
			filter.setItem(new ArgItem(getItemId()));
		}
		filter.setValue(new ArgValue(selectValue));

	}

	/** {@inheritDoc} */
	@Override
	protected final ArgSpFilterLogClass getSpFilter() {
		if (getModelObject().isSpecialFilterEnabled()) {
			for (IArgFilter filter : getModelObject().getSpecialFilters()) {
				if (filter instanceof ArgSpFilterLogClass) {
					return (ArgSpFilterLogClass) filter;
				}
			}
		}
		// Fallback when special filters are disabled or no log-class filter exists: an AND-joined
		// filter on this panel's item is appended and returned.
		ArgSpFilterLogClass filter = new ArgSpFilterLogClass(EnumArgJoin.AND, new ArgItem(getItemId()), new ArgValue());
		getModelObject().addSpecialFilter(filter);
		return filter;
	}
}
