/*
 * Backs an approved check box with a special filter in the SearchArgs model. The check state moves
 * between the filter and a local string through toString and EnumArgCheckBox.parse. getSpFilter
 * returns the model's existing filter of this kind or creates one that starts OFF.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterApproved;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParFilterPanelApproved extends ParAbstractFilterPanelCheckBox {



    private static final long serialVersionUID = 1L;


    public ParFilterPanelApproved(final String argId, final IModel<SearchArgs> argValueHolder) {
        super(argId, argValueHolder);
    }


    @Override
    protected final void createLocalModel() {

        IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_APPROVED_STRING"));

        ArgSpFilterApproved f = getSpFilter();
        // Seeds the box from the filter, and getSpFilter creates that filter if the model has
        // none.
        localModel.getObject().setString(f.getCheck().toString());

        setLocalModel(localModel);
    }

    @Override
    protected final void convertValueImpl() {

        String value = getLocalModel().getObject().getString();

        ArgSpFilterApproved f = getSpFilter();
        f.setCheck(EnumArgCheckBox.parse(value));
    }

    @Override
    protected final ArgSpFilterApproved getSpFilter() {

        // Returns the first matching special filter, and the list is searched only when special
        // filters are enabled.
        if (getModelObject().isSpecialFilterEnabled()) {
            for (IArgFilter f : getModelObject().getSpecialFilters()) {
                if (f instanceof ArgSpFilterApproved) {
                    return (ArgSpFilterApproved) f;
                }
            }
        }

        // A new filter starts OFF, is joined with AND and is added to the model before its item is
        // filled in.
        ArgSpFilterApproved f = new ArgSpFilterApproved(EnumArgJoin.AND, EnumArgCheckBox.OFF);
        getModelObject().addSpecialFilter(f);
        // The item is set only when the constructor left it null, and only on a newly created
        // filter; a filter found above is returned unchanged.
        if (f.getItem() == null) {
            f.setItem(new ArgItem("REQ_CLAS"));
        }

        return f;
    }

}
