/*
 * Binds a radio-choice filter panel to the flow-class special filter in the shared SearchArgs
 * model. createLocalModel copies the filter's current value into a string local model that the
 * radio choice edits. convertValueImpl writes the edited string back into the same filter. Both
 * reach the filter through getSpFilter, which finds it or creates and appends one, so the args
 * hold a flow-class filter after either call.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterFlowClass;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * クラスラジオボタンパネル。
 * 
 */
public class ParFilterPanelFlowClass extends ParAbstractFilterPanelRadioChoice {

	private static final long serialVersionUID = 1L;

	/**
	 * Value given to a newly created flow-class filter, so the local model starts from this string
	 * rather than an unset value.
	 */
	private static final String DEF_VALUE = "0";
	
	/**
	 * コンストラクタ
	 * 
	 * @param aId
	 * @param aModel
	 */
	public ParFilterPanelFlowClass(String aId, IModel<SearchArgs> aModel) {
		super(aId, aModel);
	}

	public ParFilterPanelFlowClass(String aId, IModel<SearchArgs> aModel, String aItemId) {
		// aItemId is what getItemId() returns, and it names the item that a new or item-less
		// filter is bound to.
		super(aId, aModel, aItemId);
	}

	/** {@inheritDoc} */
	@Override
	protected final void createLocalModel() {
		IValue valueString = ValLocalValueCreator.createValueString("LOCAL_FILTER_FLOWCLASS_STRING");
		
		final IModel<IValue> localModel = new Model<IValue>(valueString);

		ArgSpFilterFlowClass filter = getSpFilter();
		
		// Reads through getSpFilter, so opening the panel on args without a flow-class filter
		// already adds one holding DEF_VALUE.
		valueString.setString(filter.getValue().toString());
		
		setLocalModel(localModel);
	}

	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {
		String flowId = getLocalModel().getObject().getString();

		ArgSpFilterFlowClass filter = getSpFilter();
		// An existing filter may lack its item or item id; it is rebound to this panel's item
		// before the value is stored.
		if (filter.getItem() == null || filter.getItem().getId() == null) {
			filter.setItem(new ArgItem(getItemId()));
		}
		filter.setValue(new ArgValue(flowId));
	}

	/** {@inheritDoc} */
	@Override
	protected final ArgSpFilterFlowClass getSpFilter() {
		if (getModelObject().isSpecialFilterEnabled()) {
			for (IArgFilter filter : getModelObject().getSpecialFilters()) {
				if (filter instanceof ArgSpFilterFlowClass) {
					return (ArgSpFilterFlowClass) filter;
				}
			}
		}
		// Reached when special filters are disabled or none of them is a flow-class filter. A new
		// AND-joined filter on this panel's item is appended and returned.
		ArgSpFilterFlowClass filter = new ArgSpFilterFlowClass(EnumArgJoin.AND, new ArgItem(getItemId()), new ArgValue(DEF_VALUE));
		getModelObject().addSpecialFilter(filter);
		return filter;
	}

}
