/*
 * Builds a labelled drop-down filter panel bound to the group-class special filter in the shared
 * SearchArgs model. init creates the local model first, because both the label and the drop-down
 * read it; the label shows the name of the local value's type. The drop-down edits a string copied
 * from the filter's value. convertValueImpl stores that string back into the same filter, found
 * through getSpFilter, which creates and appends the filter when the args lack one.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterGroupClass;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * グループ分類プルダウンパネル。
 * 
 */
public class ParFilterPanelGroupClass extends ParAbstractFilterPanelDropDownChoice {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param aId
	 * @param aModel
	 */
	public ParFilterPanelGroupClass(String aId, IModel<SearchArgs> aModel) {
		super(aId, aModel);
	}

	public ParFilterPanelGroupClass(String aId, IModel<SearchArgs> aModel, String aItemId) {
		super(aId, aModel, aItemId);
	}

	/** {@inheritDoc} */
	@Override
	protected final void init() {
		// Must run before the components below are built, since both take their model from
		// getLocalModel() and would get nothing otherwise.
		createLocalModel();
		/** ラベル */
		add(new ExtLabel("labelPanel", getLocalModel().getObject().getType().getName()));
		/** プルダウン */
		add(new CmpFeedbackDropDownChoice("selectPanel", getLocalModel(), true));
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void createLocalModel() {
		IValue valueString = ValLocalValueCreator.createValueString("LOCAL_FILTER_GROUPCLASS_STRING");
		
		final IModel<IValue> localModel = new Model<IValue>(valueString);

		ArgSpFilterGroupClass filter = getSpFilter();
		
		// Copies the current filter value into the string the drop-down edits; a newly created
		// filter holds a no-argument ArgValue.
		valueString.setString(filter.getValue().toString());
		
		setLocalModel(localModel);
	}

	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {
		String selectValue = getLocalModel().getObject().getString();

		ArgSpFilterGroupClass filter = getSpFilter();
		// An existing filter that lacks an item or item id is rebound to this panel's item, so the
		// stored selection is tied to an item.
		if (filter.getItem() == null || filter.getItem().getId() == null) {
			filter.setItem(new ArgItem(getItemId()));
		}
		filter.setValue(new ArgValue(selectValue));

	}

	/** {@inheritDoc} */
	@Override
	protected final ArgSpFilterGroupClass getSpFilter() {
		if (getModelObject().isSpecialFilterEnabled()) {
			for (IArgFilter filter : getModelObject().getSpecialFilters()) {
				if (filter instanceof ArgSpFilterGroupClass) {
					return (ArgSpFilterGroupClass) filter;
				}
			}
		}
		// The new filter starts with an AND join and a no-argument ArgValue. It is appended to the
		// args so later lookups find it while special filters are enabled.
		ArgSpFilterGroupClass filter = new ArgSpFilterGroupClass(EnumArgJoin.AND, new ArgItem(getItemId()), new ArgValue());
		getModelObject().addSpecialFilter(filter);
		return filter;
	}
}
