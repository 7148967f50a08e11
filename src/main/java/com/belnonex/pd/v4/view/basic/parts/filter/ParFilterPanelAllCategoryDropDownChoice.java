/*
 * Shows a drop-down for choosing between all categories and the selected category, backed by a
 * special filter in the SearchArgs model. initImpl seeds a local string value from that filter and
 * binds the drop-down to it. convertValueImpl writes the chosen string back into the filter,
 * adding an item when the filter has none. getSpFilter finds the existing filter or creates one
 * whose starting value depends on isFirstVisible and on whether a category is current.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterAllCategoryDropDownChoice;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParFilterPanelAllCategoryDropDownChoice extends ParAbstractFilterPanelItem {



    private static final long serialVersionUID = 1L;

    /**
     * Filter value that limits results to the selected category. New filters start with it unless
     * the all-category case in getSpFilter applies.
     */
    public static final String DEFAULT_SELECT = "SELECTED_CATEGORY";

    /**
     * Filter value meaning every category, and the value isAllCategorySelected checks the local
     * value against.
     */
    public static final String ALL_CATEGORY = "ALL_CATEGORY";


    /**
     * When false, the panel is hidden and new filters always start at DEFAULT_SELECT. The item-id
     * constructor keeps the true initializer and does not call setFunctionsVisible.
     */
    private boolean isFirstVisible = true;


    public ParFilterPanelAllCategoryDropDownChoice(final String argId,
                                                   final IModel<SearchArgs> argValueHolder,
                                                   final boolean argFirstVisible) {
        super(argId, argValueHolder);

        // Assigned before initImpl because getSpFilter reads it when it has to create the filter.
        isFirstVisible = argFirstVisible;
        initImpl();
        setFunctionsVisible();
    }

    public ParFilterPanelAllCategoryDropDownChoice(final String argId,
                                                   final IModel<SearchArgs> argValueHolder) {
        this(argId, argValueHolder, false);
    }

    public ParFilterPanelAllCategoryDropDownChoice(final String argId,
                                                   final IModel<SearchArgs> argValueHolder,
                                                   final String argItemId) {
        super(argId, argValueHolder, argItemId);
        initImpl();
    }


    protected final void initImpl() {
        createLocalModel();

        add(new CmpFeedbackDropDownChoice("selectPanel", getLocalModel()));
    }

    protected final void createLocalModel() {
        IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_ALLCATEGORY_DROPDOWNCHOICE_STRING"));

        ArgSpFilterAllCategoryDropDownChoice f = getSpFilter();
        localModel.getObject().setString(f.getValue().toString());

        setLocalModel(localModel);
    }

    @Override
    protected final void convertValueImpl() {
        String value = getLocalModel().getObject().getString();

        ArgSpFilterAllCategoryDropDownChoice f = getSpFilter();

        // A filter found in the model may lack an item or an item id, so this panel's item id is
        // filled in before the value is set.
        if (f.getItem() == null || f.getItem().getId() == null) {
            f.setItem(new ArgItem(getItemId()));
        }

        f.setValue(new ArgValue(value));
    }

    protected final ArgSpFilterAllCategoryDropDownChoice getSpFilter() {

        // Returns the first matching special filter, and the list is searched only when special
        // filters are enabled.
        if (getModelObject().isSpecialFilterEnabled()) {
            for (IArgFilter f : getModelObject().getSpecialFilters()) {
                if (f instanceof ArgSpFilterAllCategoryDropDownChoice) {
                    return (ArgSpFilterAllCategoryDropDownChoice) f;
                }
            }
        }

        ArgValue v = null;
        if (isFirstVisible) {
            // Category filtering counts as on only when the model has a document detail holder and
            // that holder's category filter is enabled.
            boolean catFilterEnabled = getModelObject().isDocumentDetailHolderEnabled() && getModelObject().getDocumentDetailHolder().isCategoryFilterEnabled();

            // For example, with no current category code and no category filter, the new filter
            // starts at ALL_CATEGORY. A non-null current code or an enabled category filter gives
            // DEFAULT_SELECT instead.
            if (CategoryInformation.getInstance().getCurrentCatCode() == null && !catFilterEnabled) {
                v = new ArgValue(ALL_CATEGORY);
            } else {
                v = new ArgValue(DEFAULT_SELECT);
            }
        }
        else {
            v = new ArgValue(DEFAULT_SELECT);
        }

        ArgSpFilterAllCategoryDropDownChoice f = new ArgSpFilterAllCategoryDropDownChoice(EnumArgJoin.AND, new ArgItem(getItemId()), v);

        // The new filter is joined with AND and added to the model's special filters before it is
        // returned.
        getModelObject().addSpecialFilter(f);
        return f;
    }

    protected final void setFunctionsVisible() {
        if (!isFirstVisible) {
            this.setVisible(false);
        }
    }

    public final boolean isAllCategorySelected() {
        // Compares with the constant first, so a null local string yields false.
        return ALL_CATEGORY.equals(getLocalModel().getObject().getString());
    }

}
