/*
 * Backs an applicable-version check box with a special filter in the SearchArgs model.
 * createLocalModel copies the filter's check state into a local string that the box edits.
 * convertValueImpl parses that string back into the filter with EnumArgCheckBox.parse. getSpFilter
 * returns the model's existing filter of this kind or creates a checked one for the item id and
 * value this panel was given.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterApplicableVersion;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParFilterPanelApplicableVersion extends ParAbstractFilterPanelCheckBox {



    private static final long serialVersionUID = 1L;


    public ParFilterPanelApplicableVersion(final String argId,
                                           final IModel<SearchArgs> argModelHolder) {
        super(argId, argModelHolder);
    }

    /**
     * The item id and value given here are used only when getSpFilter has to create the filter; an
     * existing filter keeps its own.
     */
    public ParFilterPanelApplicableVersion(final String argId,
                                           final IModel<SearchArgs> argModelHolder,
                                           final String argItemId,
                                           final String argItemValue) {
        super(argId, argModelHolder, argItemId, argItemValue);
    }


    @Override
    protected final void createLocalModel() {

        IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_APPLICABLEVERSION_STRING"));

        ArgSpFilterApplicableVersion f = getSpFilter();
        // The check state is carried in its string form, so the round trip through
        // EnumArgCheckBox.parse in convertValueImpl can restore it.
        localModel.getObject().setString(f.getCheck().toString());

        setLocalModel(localModel);
    }

    @Override
    protected final void convertValueImpl() {
        String value = getLocalModel().getObject().getString();

        ArgSpFilterApplicableVersion f = getSpFilter();
        f.setCheck(EnumArgCheckBox.parse(value));
    }

    @Override
    protected final ArgSpFilterApplicableVersion getSpFilter() {
        // Returns the first matching special filter, and the list is searched only when special
        // filters are enabled.
        if (getModelObject().isSpecialFilterEnabled()) {
            for (IArgFilter f : getModelObject().getSpecialFilters()) {
                if (f instanceof ArgSpFilterApplicableVersion) {
                    return (ArgSpFilterApplicableVersion) f;
                }
            }
        }

        // A new filter starts ON, is joined with AND and is added to the model's special filters.
        ArgSpFilterApplicableVersion f = new ArgSpFilterApplicableVersion(EnumArgJoin.AND, EnumArgCheckBox.ON, new ArgItem(getItemId()),
                new ArgValue(getItemValue()));
        getModelObject().addSpecialFilter(f);

        return f;
    }

}
