/*
 * Builds the view-side data for a search screen from a SearchArgs: the item types that can be
 * sorted, filtered and displayed, plus a FilterSettingBean that mirrors the standard filters.
 * getSelectableItems resolves the selectable item infos and their ids through DocDbColumnInfo into
 * an Items object, and the sortable, filterable and display lists all start from it. The inherited
 * createValue is called with a null value only to learn an item's value class, and that class
 * decides sortability and the kind of range filter. Failures while building items or the service
 * are rethrown as runtime exceptions through ExceptionConverter.
 */
package com.belnonex.pd.v4.controller.filter;

import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.svc.usersearch.SvcFacilityUserSearchV4;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.value.IItems;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.basic.value.Items;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueHalfString;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.basic.value.ValueWideString;
import com.belnonex.pd.v4.controller.filter.utility.EnumFilterType;
import com.belnonex.pd.v4.model.args.AbstractArgFilter;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterNull;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgSFilterRangeRelative;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ソート、フィルタ、表示関連コントローラークラスです.
 *
 */
public class SortFilterDisplayFacilityController extends AbstractFacilityController<SvcFacilityUserSearchV4> {

    /**
     * ログ.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SortFilterDisplayFacilityController.class);

    /**
     * コンストラクタ.
     */
    public SortFilterDisplayFacilityController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Looks up the service registered under this class name. On the first call it creates one from
     * the doc context and registers it, so later calls get the same instance. A construction
     * failure is converted to a runtime exception.
     */
    @Override
    protected final SvcFacilityUserSearchV4 getSvc() {
        SvcFacilityUserSearchV4 svc = (SvcFacilityUserSearchV4) getSvc(SvcFacilityUserSearchV4.class.getName());
        // A null lookup result means no service has been registered for this controller yet.
        if (svc == null) {
            try {
                svc = new SvcFacilityUserSearchV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 表示可能アイテムを返します.
     * @param searchArgs 検索条件
     * @return 表示可能アイテム
     */
    private IItems getSelectableItems(final SearchArgs searchArgs) {
        List<ArgItemInfo> itemInfos = searchArgs.getSelectableItemInfos();
        String[] ids = searchArgs.getSelectableItemInfoIds();
        try {
            // Pairs the selectable item infos with column info loaded for their ids. Any exception
            // is logged first and then converted, so callers only see the runtime exception.
            return new Items(itemInfos, new DocDbColumnInfo(getDocContext(), ids));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * 表示可能アイテムを返します.
     * @param searchArgs 検索条件
     * @return 表示可能アイテム
     */
    private List<IValueType> getSelectableTypes(final SearchArgs searchArgs) {
        // Each call builds a new Items object, including a new DocDbColumnInfo, and returns only
        // its type list.
        return this.getSelectableItems(searchArgs).getItems();
    }

    /**
     * 検索アイテムを返します.
     * @param searchArgs 検索条件
     * @return 検索アイテム
     */
    private List<IValueType> getSelectedTypes(final SearchArgs searchArgs) {
        // Uses the selected infos (an array) and the selected ids, not the selectable ones, so the
        // result follows the current selection.
        ArgItemInfo[] itemInfos = searchArgs.getSelectedItemInfos();
        String[] ids = searchArgs.getSelectedItemIds();
        try {
            return new Items(itemInfos, new DocDbColumnInfo(getDocContext(), ids)).getItems();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }

    }
    /**
     * ソート対象アイテムを返します.
     * @param searchArgs 検索条件
     * @return ソート対象アイテム
     */
    public final List<IValueType> getSortableTypes(final SearchArgs searchArgs) {
        // The result keeps the order of the item infos and holds only items that pass both checks
        // below.
        List<IValueType> sortableTypes = new ArrayList<IValueType>();
        IItems items = this.getSelectableItems(searchArgs);
        ArgItemInfo[] itemInfos = items.getItemInfos();
        for (int i = 0; i < itemInfos.length; i++) {
            // Resolves the value type through the id of the info's item, so the lookup depends on
            // Items holding an entry for every info id.
            IValueType valueType = items.getItem(itemInfos[i].getItem().getId());
            // Virtual items and items not flagged for sorting are skipped before any value is
            // created.
            if (!itemInfos[i].isVirtual()
                    && itemInfos[i].isSorting()) {
                // The null-valued instance is used only for its class. For example, an item whose
                // value class is ValueClob is left out even when its info allows sorting.
                IValue value = this.createValue(valueType.getId(), null);
                if (!(value instanceof ValueClob)) {
                    sortableTypes.add(valueType);
                }
            }
        }
        return sortableTypes;
    }

    /**
     * フィルター対象アイテムを返します.
     * @param searchArgs 検索条件
     * @return フィルタ対象アイテム
     */
    public final List<IValueType> getFilterableItems(final SearchArgs searchArgs) {
        // Unlike getSortableTypes, this has no value-class check, so CLOB items are filterable
        // when they are non-virtual and not excluded from filtering.
        List<IValueType> filterableItems = new ArrayList<IValueType>();
        IItems items = this.getSelectableItems(searchArgs);
        ArgItemInfo[] itemInfos = items.getItemInfos();
        for (int i = 0; i < itemInfos.length; i++) {
            if (!itemInfos[i].isVirtual()
                    && !itemInfos[i].isExcludeFilter()) {
                filterableItems.add(items.getItem(itemInfos[i].getItem().getId()));
            }
        }
        return filterableItems;
    }

    /**
     * フィルタービーンを作成します.
     * @param searchArgs 検索条件
     * @return フィルタービーン
     */
    public final FilterSettingBean createFilterSettingBean(final SearchArgs searchArgs) {
        // Has three outcomes: with standard filters enabled, it takes the join from the first
        // filter and adds one setting per filter; otherwise, with special filters enabled, it sets
        // only the join; otherwise the join is AND and there are no settings.
        FilterSettingBean bean = new FilterSettingBean();
        bean.setJoin(ValLocalValueCreator.createValueString("LOCAL_FILTER_JOIN_STRING"));
        if (searchArgs.isStandardFilterEnabled()) {
            // The join comes from the first standard filter alone. The list must hold at least one
            // entry whose class extends AbstractArgFilter, or get(0) or the cast throws.
            bean.getJoin().setString(((AbstractArgFilter) searchArgs.getStandardFilters().get(0)).getJoin().toString());
            for (IArgFilter argFilter : searchArgs.getStandardFilters()) {
                // Every setting starts from the defaults of createFilterSetting (condition LIKEC,
                // join AND), and the branch below overwrites only the fields it knows.
                FilterSettingBean.FilterSetting filter = this.createFilterSetting();
                // A plain filter becomes NORMAL and copies the item id, the search word, the
                // condition and the multi-join.
                if (argFilter instanceof ArgSFilter) {
                    filter.getItem().setString(((ArgSFilter) argFilter).getItem().getId());
                    filter.getType().setString(EnumFilterType.NORMAL.toString());
                    filter.getWord().setString(((ArgSFilter) argFilter).getValue().getValue());
                    filter.getCondition().setString(((ArgSFilter) argFilter).getCond().toString());
                    filter.getJoin().setString(((ArgSFilter) argFilter).getMultiJoin().toString());
                } else
                if (argFilter instanceof ArgSFilterRange) {
                    // For a range filter, the item id is stored first because the branch below
                    // reads it back to create a value and choose the range kind.
                    filter.getItem().setString(((ArgSFilterRange) argFilter).getItem().getId());
                    // 項目の値の型から範囲フィルタの種別を決める
                    IValue value = this.createValue(filter.getItem().getValue(), null);
                    // String-like, real and CLOB items become RANGE_S and keep their bounds as
                    // text. For example, a real item with a lower bound of "1.5" stores "1.5" in
                    // SGe.
                    if (value instanceof ValueString
                            || value instanceof ValueWideString
                            || value instanceof ValueHalfString
                            || value instanceof ValueReal
                            || value instanceof ValueClob) {
                        filter.getType().setString(EnumFilterType.RANGE_S.toString());
                        ArgValue rangeValue = ((ArgSFilterRange) argFilter).getGeValue();
                        // A null bound leaves that field as created, so a filter with only a lower
                        // bound yields a one-sided range.
                        if (rangeValue != null) {
                            filter.getSGe().setString(rangeValue.getValue());
                        }
                        rangeValue = ((ArgSFilterRange) argFilter).getLeValue();
                        if (rangeValue != null) {
                            filter.getSLe().setString(rangeValue.getValue());
                        }
                    } else
                    if (value instanceof ValueInteger
                            || value instanceof ValueLong) {
                        // Integer and long items become RANGE_I. Their bounds are passed as
                        // strings into the integer-valued IGe and ILe fields.
                        filter.getType().setString(EnumFilterType.RANGE_I.toString());
                        ArgValue rangeValue = ((ArgSFilterRange) argFilter).getGeValue();
                        if (rangeValue != null) {
                            filter.getIGe().setString(rangeValue.getValue());
                        }
                        rangeValue = ((ArgSFilterRange) argFilter).getLeValue();
                        if (rangeValue != null) {
                            filter.getILe().setString(rangeValue.getValue());
                        }
                    } else
                    if (value instanceof ValueDate
                            || value instanceof ValueDateTime) {
                        // Date and datetime items become RANGE_D, and the bounds are copied as
                        // date values rather than strings. For an item of any other value class,
                        // only the item id is set, and the setting is still added.
                        filter.getType().setString(EnumFilterType.RANGE_D.toString());
                        ArgValue dateValue = ((ArgSFilterRange) argFilter).getGeValue();
                        if (dateValue != null) {
                            filter.getDGe().setValue(((ArgSFilterRange) argFilter).getGeValue().getDateValue());
                        }
                        dateValue = ((ArgSFilterRange) argFilter).getLeValue();
                        if (dateValue != null) {
                            filter.getDLe().setValue(((ArgSFilterRange) argFilter).getLeValue().getDateValue());
                        }
                    }
                } else
                if (argFilter instanceof ArgSFilterRangeRelative) {
                    // A relative range is always RANGE_D and carries only the relative value
                    // string, with no explicit bounds.
                    filter.getItem().setString(((ArgSFilterRangeRelative) argFilter).getItem().getId());
                    filter.getType().setString(EnumFilterType.RANGE_D.toString());
                    filter.getRelative().setString(((ArgSFilterRangeRelative) argFilter).getRelativeValue().toString());
                } else
                if (argFilter instanceof ArgSFilterNull) {
                    filter.getItem().setString(((ArgSFilterNull) argFilter).getItem().getId());
                    // The null flag selects ISNULL or ISNOTNULL. No word or bounds are copied.
                    if (((ArgSFilterNull) argFilter).getIsNull()) {
                        filter.getType().setString(EnumFilterType.ISNULL.toString());
                    } else {
                        filter.getType().setString(EnumFilterType.ISNOTNULL.toString());
                    }
                } else {
                    // Any other filter class aborts the whole build, so no partial bean is
                    // returned.
                    throw new IllegalArgumentException("Filter UnMatch");
                }
                // Settings are appended in the order of the standard filter list.
                bean.getFilterSettingList().add(filter);
            }
            return bean;
        } else
        if (searchArgs.isSpecialFilterEnabled()) {
            // Special filters contribute only their join, taken from the first entry, and the same
            // non-empty and cast requirement applies.
            bean.getJoin().setString(((AbstractArgFilter) searchArgs.getSpecialFilters().get(0)).getJoin().toString());
            return bean;
        }
        // With neither filter kind enabled, the join defaults to AND.
        bean.getJoin().setString(EnumArgJoin.AND.toString());
        return bean;
    }
    /**
     * フィルター設定ビーンを作成します.
     * @return フィルター設定ビーン
     */
    public final FilterSettingBean.FilterSetting createFilterSetting() {
        // Creates every field as a local value with its own LOCAL_FILTER_ key. The string, integer
        // and date kinds match the three range branches in createFilterSettingBean, and only the
        // condition and join get default contents.
        FilterSettingBean.FilterSetting filter = new FilterSettingBean.FilterSetting();
        filter.setItem(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_ITEM_STRING"));
        filter.setType(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_TYPE_STRING"));
        filter.setWord(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_SEARCHWORD_STRING"));
        filter.setCondition(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_COND_STRING"));
        filter.getCondition().setString(EnumArgCond.LIKEC.toString());
        filter.setJoin(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_JOIN_STRING"));
        filter.getJoin().setString(EnumArgMultiJoin.AND.toString());
        filter.setSGe(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_GE_STRING"));
        filter.setSLe(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_LE_STRING"));
        filter.setIGe(
                ValLocalValueCreator.createValueInteger("LOCAL_FILTER_GE_INTEGER"));
        filter.setILe(
                ValLocalValueCreator.createValueInteger("LOCAL_FILTER_LE_INTEGER"));
        filter.setDGe(
                ValLocalValueCreator.createValueDate("LOCAL_FILTER_GE_DATE"));
        filter.setDLe(
                ValLocalValueCreator.createValueDate("LOCAL_FILTER_LE_DATE"));
        filter.setRelative(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_UPDATE_RELATIVE_STRING"));
        return filter;
    }

    /**
     * 表示設定ビーンを作成します.
     * @param searchArgs 検索条件
     * @return 表示設定ビーン
     */
    public final DisplaySettingBean createDisplaySettingBean(final SearchArgs searchArgs) {
        // nonDisplayList collects the visible selectable types, and displayList holds those among
        // them that are selected, in selection order.
        DisplaySettingBean bean = new DisplaySettingBean();
        List<IValueType> displayList = new ArrayList<IValueType>();
        List<IValueType> nonDisplayList = new ArrayList<IValueType>();
        // Every selectable type whose item info is not hidden goes into nonDisplayList, keeping
        // the selectable order.
        for (IValueType iv : this.getSelectableTypes(searchArgs)) {
            // The info lookup uses a new ArgItem built from the type id, so each selectable type
            // needs a matching selectable item info.
            if (!searchArgs.getSelectableItemInfo(new ArgItem(iv.getId())).isHide()) {
                nonDisplayList.add(iv);
            }
        }
        // Each selected type is matched by id against nonDisplayList with a linear scan. Selected
        // items that are hidden or not selectable are dropped. For example, selectable A, B, C
        // with B hidden and selected C, B give nonDisplayList [A, C] and displayList [C].
        for (IValueType iv : this.getSelectedTypes(searchArgs)) {
            // An index of -1 marks "not found". The first match wins, and matched items also stay
            // in nonDisplayList.
            int idx = -1;
            for (int i = 0; i < nonDisplayList.size(); i++) {
                if (iv.getId().equals(nonDisplayList.get(i).getId())) {
                    idx = i;
                    break;
                }
            }
            if (idx > -1) {
                displayList.add(nonDisplayList.get(idx));
            }
        }
        bean.setDisplayList(displayList);
        bean.setNonDisplayList(nonDisplayList);
        return bean;
    }

    /**
     * アイテム IDから IValue を取得します.
     * @param id アイテム ID
     * @return 値
     */
    public final IValue createItemValue(final String id) {
        // Same null-valued creation that the sortability and range checks use, exposed for callers
        // that need an empty value of an item's class.
        return this.createValue(id, null);
    }
}
