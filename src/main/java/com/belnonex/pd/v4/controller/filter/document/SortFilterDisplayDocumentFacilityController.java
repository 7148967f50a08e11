/*
 * Backs the sort, filter and display-setting screens of a document facility search. It loads
 * document masters and their items through SvcFacilityDocumentUserSearchV4 into a DimListBean,
 * where each DimBean is one item id holding one DimValue per loaded master, with disabled
 * placeholders where a master lacks that item. The item lists offered for filtering, sorting and
 * display combine these master items with the fixed non-master item ids cached in nonDimItems,
 * which is filled from the first SearchArgs seen. Filter settings are converted in both directions
 * between SearchArgs standard filters and FilterSettingBean rows. The merge methods drop filters
 * and sort orders whose item is no longer available. The public methods that use the service open
 * it, convert any exception, and close it before transferring messages.
 */
package com.belnonex.pd.v4.controller.filter.document;

import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocUtilityV4;
import com.belnonex.pd.svc.usersearch.SvcFacilityDocumentUserSearchV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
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
import com.belnonex.pd.v4.controller.filter.DisplaySettingBean;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.controller.filter.utility.EnumFilterType;
import com.belnonex.pd.v4.model.args.AbstractArgFilter;
import com.belnonex.pd.v4.model.args.ArgFilterHolderDocumentMaster;
import com.belnonex.pd.v4.model.args.ArgFilterHolderProgressDetail;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemDisplay;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterNull;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgSFilterRangeRelative;
import com.belnonex.pd.v4.model.args.ArgSortOrder;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.EnumArgRelativeDate;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SortFilterDisplayDocumentFacilityController extends AbstractFacilityController<SvcFacilityDocumentUserSearchV4> {

    /**
     * Shared by all instances; the constructor logs at trace level only.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SortFilterDisplayDocumentFacilityController.class);

    /**
     * Width passed to fillZero when a numeric item's filter value is written into SearchArgs;
     * createFilterSettingBean reverses it with supplessZero for display.
     */
    private static final int NUMBER_TYPE_BUFFER_SIZE = 100;

    /**
     * 非マスタ項目IDのキャッシュ
     */
    private List<String> nonDimItems = new ArrayList<String>();

    /**
     * コンストラクタ。
     */
    public SortFilterDisplayDocumentFacilityController() {
        // The level check skips the trace call when tracing is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サービス取得。
     *
     * @return サービス。
     */
    @Override
    protected final SvcFacilityDocumentUserSearchV4 getSvc() {
        // Looks up an already registered service by class name, so repeated calls within this
        // controller reuse one instance.
        SvcFacilityDocumentUserSearchV4 svc = (SvcFacilityDocumentUserSearchV4) getSvc(SvcFacilityDocumentUserSearchV4.class.getName());
        // On first use the service is built from the doc context and registered; a construction
        // failure is rethrown unchecked because this override cannot declare checked exceptions.
        if (svc == null) {
            try {
                svc = new SvcFacilityDocumentUserSearchV4(super.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * 現在のカテゴリに属するドキュメントマスタの項目を取得
     * @throws DocumalException
     */
    public final DimListBean getCurrentCategoryDocumentMaster() throws DocumalException {
        // The outer finally runs after the inner one, so messages are transferred only after the
        // service is closed, including when the exception is converted.
        try {
            this.openService();
            try {
                DimListBean bean = new DimListBean();

                // 名前取得
                DocDbTable domTable = this.getSvc().getCurrentCategoryDocumentMaster();
                // With zero or several masters in the current category, the method returns an
                // empty bean and the user has to pick masters explicitly.
                if (domTable.getRowCount() == 1) {
                    // 初期表示時、カレントのカテゴリに属するドキュメントマスタが１つの場合のみ
                    // 項目取得処理実行
                    String docMcod = domTable.getString("DOC_MCOD");
                    String comNamm = domTable.getString("COM_NAMM");
                    bean.addDomList(new DomValue(docMcod, comNamm));
                    // 項目取得
                    DocDbTable dimTable = this.getSvc().getDocumentItemData(docMcod);
                    // Each item row becomes its own DimBean holding only this master's value, so
                    // no disabled placeholders are needed here, unlike addDocumentMasterImpl.
                    if (dimTable.getRowCount() > 0) {
                        for (dimTable.rowFirst(); !dimTable.isEndOfRow(); dimTable.rowNext()) {
                            String dimDbit = dimTable.getString("DIM_DBIT");
                            String dimNamm = dimTable.getString("DIM_NAMM");
                            String dimType = dimTable.getString("DIM_TYPE");
                            DimValue dimValue = new DimValue(docMcod, dimDbit, dimNamm, dimType);
                            DimRowData rowData = new DimRowData(dimDbit);
                            rowData.setDimValue(dimValue);
                            bean.addDimBean(new DimBean(rowData));
                        }
                    }
                }
                return bean;
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                this.closeService();
            }
        } finally {
            this.transferMessages();
        }
    }

    /**
     * 指定したドキュメントマスタに属する項目を取得
     * @param docMcods 対象ドキュメントマスタ
     * @throws DocumalException
     */
    public final DimListBean getDocumentMasters(List<String> docMcods) throws DocumalException {
        try {
            this.openService();
            try {
                DimListBean bean = new DimListBean();
                // A null or empty list returns an empty bean without querying; the service is
                // still opened and closed.
                if (docMcods != null && docMcods.size() > 0) {
                    // 名前取得
                    List<DomValue> domList = new ArrayList<DomValue>();
                    DocDbTable domTable = this.getSvc().getDocumentMasters(docMcods);
                    for (domTable.rowFirst(); !domTable.isEndOfRow(); domTable.rowNext()) {
                        domList.add(new DomValue(domTable.getString("DOC_MCOD"), domTable.getString("COM_NAMM")));
                    }

                    // Calls the implementation directly because the service is already open here,
                    // unlike the public addDocumentMaster wrapper.
                    addDocumentMasterImpl(bean, domList);
                }
                return bean;
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                this.closeService();
            }
        } finally {
            this.transferMessages();
        }
    }

    /**
     * 現在ドキュメントで定義済みの項目一覧を取得
     * 固定項目とマスタ項目を取得する。
     * @param searchArgs SearchArgs
     * @param listBean ドキュメントマスタ一覧
     * @return 項目一覧
     */
    public final List<DimValue> getFilterableItems(SearchArgs searchArgs, DimListBean listBean) {
        List<DimValue> filterableItems = new ArrayList<DimValue>();

        // Built from the non-master ids that also appear in the selectable ids, so
        // items.getItem(id) below resolves the display name for each non-master id.
        IItems items = this.getSelectableItems(searchArgs);
        List<String> n = getNonDimItems(searchArgs);
        for (String id : n) {
            ArgItemInfo itemInfo = searchArgs.getSelectableItemInfo(new ArgItem(id));
            // Virtual items are not offered as filter targets; master items come after all
            // non-master items in the result.
            if (!itemInfo.isVirtual()) {
                filterableItems.add(new DimValue(null, id, items.getItem(id).getName(), null));
            }

        }
        for (DimBean b : listBean.getDimBeanList()) {
            // Each master item is represented by the value firstEnableValue returns for its row,
            // so its name comes from the first master that has it.
            filterableItems.add(b.getRowData().firstEnableValue());
        }
        return filterableItems;
    }

    /**
     * 固定項目の中で選択可能な項目を返す。
     * 宣言時に定義されているSearchArgs中の項目。
     * @return
     */
    private IItems getSelectableItems(SearchArgs searchArgs) {

        try {
            // Keeps each cached non-master id that also appears among the selectable ids, in cache
            // order; an id appearing twice in ids is added twice.
            String[] ids = searchArgs.getSelectableItemInfoIds();
            List<String> l = new ArrayList<String>();
            List<String> n = getNonDimItems(searchArgs);
            for (String id : n) {
                for (int j = 0; j < ids.length; j++) {
                    if (id.equals(ids[j])) {
                        l.add(id);
                    }
                }
            }

            return new Items(searchArgs.getSelectableItemInfos(), new DocDbColumnInfo(this.getDocContext(), l.toArray(new String[l.size()])));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * SearchArgs,DimListBeanから全selectable項目を取得する。
     * @param searchArgs
     * @param listBean
     * @return
     */
    private IItems getAllSelectableItems(SearchArgs searchArgs, DimListBean listBean) {
        // Gives every master item a display name for the session language, taken from the first
        // enabled DimValue of its row, before the Items wrapper is built over all selectable ids.
        List<ArgItemInfo> itemInfos = searchArgs.getSelectableItemInfos();
        String[] ids = searchArgs.getSelectableItemInfoIds();

        String lang = DocumalWebSession.getInstance().getLocale().getLanguage();
        for (ArgItemInfo i : itemInfos) {
            String id = i.getItem().getId();
            if (isDimItem(id, listBean)) {
                DimValue v = listBean.getDimBean(id).getRowData().firstEnableValue();
                i.addItemDisp(new ArgItemDisplay(lang, v.getDimNamm()));
            }
        }

        try {
            // Any failure building the column info is logged and rethrown unchecked.
            return new Items(itemInfos, new DocDbColumnInfo(this.getDocContext(), ids));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }

    /**
     * 全selectableなValue取得。
     * @param searchArgs
     * @param listBean
     * @return
     */
    private List<IValueType> getSelectableTypes(SearchArgs searchArgs, DimListBean listBean) {
        // Returns the value types for every selectable item, with master item names already
        // applied by getAllSelectableItems.
        return this.getAllSelectableItems(searchArgs, listBean).getItems();
    }

    /**
     * selectedなValue取得。
     * @param searchArgs
     * @return
     */
    private List<IValueType> getSelectedTypes(SearchArgs searchArgs) {
        // Value types for the selected items only, used by createDisplaySettingBean to order the
        // display list.
        ArgItemInfo[] itemInfos = searchArgs.getSelectedItemInfos();
        String[] ids = searchArgs.getSelectedItemIds();
        try {
            return new Items(itemInfos, new DocDbColumnInfo(this.getDocContext(), ids)).getItems();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
    }


    /**
     * 入力したIDが非マスタ項目の場合true
     * @param id
     * @return
     */
    private static boolean isNonDimItem(List<String> items,String id) {
        // Linear scan using equals on each list element, so a null id returns false.
        for (String d : items) {
            if (d.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * マスタ項目かどうかの判定。
     * @param id ID
     * @param listBean DimListBean
     * @return true:マスタ項目 false:それ以外
     */
    private static boolean isDimItem(String id, DimListBean listBean) {
        // True when any DimBean in the list has a DIM_DBIT equal to id; each call scans the whole
        // list.
        for (DimBean b : listBean.getDimBeanList()) {
            if (b.getDimDbit().equals(id)) {
                return true;
            }
        }
        return false;
    }

    // [0]プロパティ

    /**
     * ドキュメントマスタ削除
     * @param bean DimListBean
     * @param docMcod ドキュメントマスタId
     */
    public final void removeDocumentMaster(DimListBean bean, String docMcod) {
        // After the master is removed, rows whose values are all disabled belong to no remaining
        // master and are dropped.
        bean.remove(docMcod);

        //値が存在しないDimBeanを削除する
        for (int i = bean.getDimBeanList().size() - 1; i >= 0; i--) {
            DimBean b = bean.getDimBeanList().get(i);
            if (b.getRowData().checkAllDisable()) {
                bean.getDimBeanList().remove(i);
            }
        }
    }

    /**
     * ドキュメントマスタ追加
     * @param bean DimListBean
     * @param domList 対象ドキュメントマスタID一覧
     * @throws DocumalException
     */
    public final void addDocumentMaster(DimListBean bean, List<DomValue> domList) throws DocumalException {
        // Same open, convert, close and then transfer order as the other service methods.
        try {
            this.openService();
            try {
                addDocumentMasterImpl(bean, domList);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                this.closeService();
            }
        } finally {
            this.transferMessages();
        }
    }

    /**
     * ドキュメントマスタ追加
     * @param bean DimListBean
     * @param domList 対象ドキュメントマスタID一覧
     * @throws Exception
     */
    private void addDocumentMasterImpl(DimListBean bean, List<DomValue> domList) throws Exception {
        for (DomValue v : domList) {
            // Masters already in the bean are skipped, so adding the same master twice does not
            // duplicate values.
            if (!bean.getDomList().contains(v)) {
                // 項目取得
                DocDbTable dimTable = this.getSvc().getDocumentItemData(v.getDocMcod());
                if (dimTable.getRowCount() > 0) {
                    DimValue dummy = null;
                    for (dimTable.rowFirst(); !dimTable.isEndOfRow(); dimTable.rowNext()) {
                        String dimDbit = dimTable.getString("DIM_DBIT");
                        String dimNamm = dimTable.getString("DIM_NAMM");
                        String dimType = dimTable.getString("DIM_TYPE");
                        DimValue dimValue = new DimValue(v.getDocMcod(), dimDbit, dimNamm, dimType);
                        // A new item id gets a row with a disabled placeholder for every master
                        // already loaded, then this master's real value; an existing row just
                        // gains this master's value.
                        DimBean dimBean = bean.getDimBean(dimDbit);
                        if (dimBean == null) {
                            DimRowData rowData = new DimRowData(dimDbit);
                            for (DomValue d : bean.getDomList()) {
                                dummy = new DimValue(d.getDocMcod(), dimDbit, null, null);
                                dummy.setEnabled(false);
                                rowData.setDimValue(dummy);
                            }
                            rowData.setDimValue(dimValue);
                            bean.addDimBean(new DimBean(rowData));
                        } else {
                            dimBean.getRowData().setDimValue(dimValue);
                        }
                    }

                    // Pads every row this master lacks with a disabled placeholder, so each row
                    // holds one value per master. Example: bean has A with X,Y; adding B with Y,Z
                    // gives X a disabled B value, Y a real B value, and Z a disabled A value plus
                    // a real B value.
                    for (DimBean b : bean.getDimBeanList()) {
                        if (b.getDimValue(v.getDocMcod()) == null) {
                            dummy = new DimValue(v.getDocMcod(), b.getDimDbit(), null, null);
                            dummy.setEnabled(false);
                            b.getRowData().setDimValue(dummy);
                        }
                    }

                    // 空の場合を除いて追加する
                    bean.addDomList(v);

                }
            }
        }
    }

    //[1]プロパティ

    /**
     * マスタ項目一覧取得
     * @param searchArgs SearchArgs
     * @return マスタ項目一覧
     */
    public final List<DimValue> getSortableTypes(SearchArgs searchArgs, DimListBean listBean) {
        List<DimValue> sortableTypes = new ArrayList<DimValue>();
        DimValue d = null;
        ArgItemInfo itemInfo = null;

        // Master items come first and their ids are recorded, so the non-master pass below skips
        // any id already listed.
        List<String> n = getNonDimItems(searchArgs);
        HashSet<String> addedtItems =  new HashSet<String>();
        for (DimBean b : listBean.getDimBeanList()) {
            d = b.getRowData().firstEnableValue();
            itemInfo = searchArgs.getSelectableItemInfo(new ArgItem(b.getDimDbit()));
            // Only items that are not virtual and are flagged as sortable qualify; items whose
            // value type is ValueClob are also left out.
            if (!itemInfo.isVirtual() && itemInfo.isSorting()) {
                IValue value = createValue(b.getDimDbit(),null);
                if (value instanceof ValueClob) {
                    continue;
                }
                addedtItems.add(value.getId());
                // The entry for a master item is the first enabled DimValue of its row, not a
                // newly built value.
                sortableTypes.add(d);
            }
        }

        for (String id : n) {
            itemInfo = searchArgs.getSelectableItemInfo(new ArgItem(id));
            if (!itemInfo.isVirtual() && itemInfo.isSorting()) {
                IValue value = createValue(id,null);
                if (value instanceof ValueClob) {
                    continue;
                }
                // 重複はスルー
                if (addedtItems.contains(value.getId())) {
                    continue;
                }
                // Non-master entries carry no master code or type, and take their name from the
                // created value.
                sortableTypes.add(new DimValue(null, id, value.getName(),null));
            }
        }

        return sortableTypes;
    }


    // [2]プロパティ

    /**
     * 表示項目設定画面クラス生成
     * @param searchArgs SearchArgs
     * @param listBean ドキュメントマスタ一覧
     * @return 表示項目設定画面クラス
     */
    public final DisplaySettingBean createDisplaySettingBean(SearchArgs searchArgs, DimListBean listBean) {
        DisplaySettingBean bean = new DisplaySettingBean();

        List<IValueType> displayList = new ArrayList<IValueType>();

        List<IValueType> nonDisplayList = new ArrayList<IValueType>();
        // Candidates are all selectable types except hidden ones, and only if they are a
        // non-master item or belong to a loaded master; master items of unloaded masters therefore
        // drop out.
        Iterator<IValueType> n = getSelectableTypes(searchArgs, listBean).iterator();
        List<String> items = getNonDimItems(searchArgs);
        while (n.hasNext()) {
            IValueType iv = n.next();
            if (searchArgs.getSelectableItemInfo(new ArgItem(iv.getId())).isHide()) {
                // 非表示の項目は、表示対象外
                continue;
            }
            if (isNonDimItem(items, iv.getId()) || isDimItem(iv.getId(), listBean)) {
                nonDisplayList.add(iv);
            }
        }

        // Walks the selected items in selection order and reuses the matching instance from
        // nonDisplayList; selected ids missing from it, such as hidden ones, are skipped.
        Iterator<IValueType> l = getSelectedTypes(searchArgs).iterator();
        while (l.hasNext()) {
            IValueType iv = l.next();
            int idx = -1;
            for (int i = 0; i < nonDisplayList.size(); i++) {
                if (iv.getId().equals(nonDisplayList.get(i).getId())) {
                    idx = i;
                    break;
                }
            }

            if (idx > -1) {
                //indexからリストの内容を指定してdisplayListへ詰める
                displayList.add(nonDisplayList.get(idx));
            }
        }

        // Selected items stay in nonDisplayList as well, so displayList is a subset of it rather
        // than its complement.
        bean.setDisplayList(displayList);
        bean.setNonDisplayList(nonDisplayList);

        return bean;
    }

    /*
     * 選択されているフィルタの中で項目に存在しないものがあれば削除する
     * @param bean DimListBean
     * @param args SearchArgs
     */
    public final void mergeFilterSetting(DimListBean bean, SearchArgs args) {
        // Does nothing when no standard filters are set.
        if (!args.isStandardFilterEnabled()) {
            return;
        }
        boolean isRemove = true;
        List<String> items = getNonDimItems(args);
        // Iterates backwards so that remove(i) does not skip the next filter. A filter is kept if
        // its key is a cached non-master id or any loaded master item id; otherwise it is removed
        // from SearchArgs.
        for (int i = args.getStandardFilters().size() - 1; i >= 0; i--) {
            IArgFilter filter = args.getStandardFilters().get(i);
            isRemove = true;
            for (String id : items) {
                if (id.equals(filter.getFilterKey())) {
                    isRemove = false;
                    break;
                }
            }
            if (isRemove) {
                for (DimBean b : bean.getDimBeanList()) {
                    if (b.getDimDbit().equals(filter.getFilterKey())) {
                        isRemove = false;
                        break;
                    }
                }
                if (isRemove) {
                    args.getStandardFilters().remove(i);
                }
            }
        }
    }

    /*
     * 選択されているソート順の中で項目に存在しないものがあれば削除する
     * @param bean DimListBean
     * @param args SearchArgs
     */
    public final void mergeSortOrderSetting(DimListBean bean, SearchArgs args) {
        // Does nothing when no sort orders are set.
        if (!args.isSortOrderEnabled()) {
            return;
        }
        boolean isRemove = true;
        List<String> items = getNonDimItems(args);
        // Same rule as mergeFilterSetting, applied to each sort order's item id and removing
        // backwards by index.
        for (int i = args.getSortOrders().size() - 1; i >= 0; i--) {
            ArgSortOrder sortOrder = args.getSortOrders().get(i);
            isRemove = true;
            for (String id : items) {
                if (id.equals(sortOrder.getItem().getId())) {
                    isRemove = false;
                    break;
                }
            }
            if (isRemove) {
                for (DimBean b : bean.getDimBeanList()) {
                    if (b.getDimDbit().equals(sortOrder.getItem().getId())) {
                        isRemove = false;
                        break;
                    }
                }
                if (isRemove) {
                    args.getSortOrders().remove(i);
                }
            }
        }
    }

    /**
     * 変動のない非マスタ項目を取得する。
     * 初回取得時の結果をキャッシュする。
     * @param searchArgs
     * @return
     */
    private List<String> getNonDimItems(SearchArgs searchArgs) {
        // The list is built only while empty. Selectable ids starting with TEXT, MEMO or DATE are
        // excluded and all other ids are kept.
        if (nonDimItems.isEmpty()) {
            String[] ids = searchArgs.getAllSelectableItemInfoIds();
            for (int i = 0; i < ids.length; i++) {
                if (!ids[i].startsWith("TEXT") && !ids[i].startsWith("MEMO") && !ids[i].startsWith("DATE")) {
                    nonDimItems.add(ids[i]);
                }
            }
        }
        return nonDimItems;
    }

    /**
     * フィルタ設定画面クラス生成
     * @param dimListBean マスタ項目一覧
     * @param searchArgs SearchArgs
     * @return フィルタ設定画面クラス
     */
    public final FilterSettingBean createFilterSettingBean(DimListBean dimListBean, SearchArgs searchArgs) {
        FilterSettingBean bean = new FilterSettingBean();

        // The overall join defaults to AND when neither kind of filter is set.
        bean.setJoin(ValLocalValueCreator.createValueString("LOCAL_FILTER_JOIN_STRING"));

        if (searchArgs.isStandardFilterEnabled()) {
            // The join is read from the first standard filter only and applied to the whole list,
            // matching convertFilterSettingToSearchArgs, which writes one join for every filter.
            bean.getJoin().setString(((AbstractArgFilter) searchArgs.getStandardFilters().get(0)).getJoin().toString());
            for (IArgFilter argFilter : searchArgs.getStandardFilters()) {
                FilterSettingBean.FilterSetting filter = createFilterSetting();
                if (argFilter instanceof ArgSFilter) {
                    String id = ((ArgSFilter) argFilter).getItem().getId();
                    filter.getItem().setString(id);
                    filter.getType().setString(EnumFilterType.NORMAL.toString());
                    // For numeric master items the stored value goes through supplessZero for
                    // display, but only when it is non-empty; other items show the stored value as
                    // is.
                    if (checkNumberType(dimListBean, id)) {
                        String value = ((ArgSFilter) argFilter).getValue().getValue();
                        if (value != null && value.length() > 0) {
                            filter.getWord().setString(SvcDetailDocumentDocUtilityV4.supplessZero(value));
                        }
                    } else {
                        filter.getWord().setString(((ArgSFilter) argFilter).getValue().getValue());
                    }
                    filter.getCondition().setString(((ArgSFilter) argFilter).getCond().toString());
                    filter.getJoin().setString(((ArgSFilter) argFilter).getMultiJoin().toString());
                } else if (argFilter instanceof ArgSFilterRange) {
                    String id = ((ArgSFilterRange) argFilter).getItem().getId();
                    filter.getItem().setString(id);
                    // The item's value type chooses the range kind: string-like, real and clob use
                    // the string bounds, integer and long use the integer bounds, date and
                    // datetime use the date bounds. Any other type leaves the type field unset.
                    IValue v = createValue(filter.getItem().getValue(),null);
                    if ((v instanceof ValueString)
                        || (v instanceof ValueWideString)
                        || (v instanceof ValueHalfString)
                        || (v instanceof ValueReal)
                        || (v instanceof ValueClob)) {
                        filter.getType().setString(EnumFilterType.RANGE_S.toString());
                        ArgValue geValue = ((ArgSFilterRange) argFilter).getGeValue();
                        ArgValue leValue = ((ArgSFilterRange) argFilter).getLeValue();
                        // Each numeric bound is unpadded separately, and only when present and
                        // non-empty, so a one-sided range keeps its other bound blank.
                        if (checkNumberType(dimListBean, id)) {
                            String value = (geValue != null) ? geValue.getValue() : null;
                            if (value != null && value.length() > 0) {
                                filter.getSGe()
                                    .setString(SvcDetailDocumentDocUtilityV4.supplessZero(value));
                            }
                            value = (leValue != null) ? leValue.getValue() : null;
                            if (value != null && value.length() > 0) {
                                filter.getSLe()
                                    .setString(SvcDetailDocumentDocUtilityV4.supplessZero(value));
                            }
                        } else {
                            if (geValue != null) {
                                filter.getSGe().setString(geValue.getValue());
                            }
                            if (leValue != null) {
                                filter.getSLe().setString(leValue.getValue());
                            }
                        }
                    } else if ((v instanceof ValueInteger)
                        || (v instanceof ValueLong)) {
                        filter.getType().setString(EnumFilterType.RANGE_I.toString());
                        ArgValue geValue = ((ArgSFilterRange) argFilter).getGeValue();
                        if (geValue != null) {
                            filter.getIGe().setString(geValue.getValue());
                        }
                        ArgValue leValue = ((ArgSFilterRange) argFilter).getLeValue();
                        if (leValue != null) {
                            filter.getILe().setString(leValue.getValue());
                        }
                    } else if ((v instanceof ValueDate)
                        || (v instanceof ValueDateTime)) {
                        filter.getType().setString(EnumFilterType.RANGE_D.toString());
                        ArgValue val = ((ArgSFilterRange) argFilter).getGeValue();
                        if (val != null) {
                            // The date fields receive the date values of the bounds, while the
                            // string and integer branches copy the string form.
                            filter.getDGe().setValue(((ArgSFilterRange) argFilter).getGeValue().getDateValue());
                        }
                        val = ((ArgSFilterRange) argFilter).getLeValue();
                        if (val != null) {
                            filter.getDLe().setValue(((ArgSFilterRange) argFilter).getLeValue().getDateValue());
                        }
                    }
                } else if (argFilter instanceof ArgSFilterRangeRelative) {
                    // A relative date filter is shown as a date range, with only the relative
                    // field filled.
                    filter.getItem().setString(((ArgSFilterRangeRelative) argFilter).getItem().getId());
                    filter.getType().setString(EnumFilterType.RANGE_D.toString());
                    filter.getRelative().setString(((ArgSFilterRangeRelative) argFilter).getRelativeValue().toString());
                } else if (argFilter instanceof ArgSFilterNull) {
                    filter.getItem().setString(((ArgSFilterNull) argFilter).getItem().getId());
                    if (((ArgSFilterNull) argFilter).getIsNull()) {
                        filter.getType().setString(EnumFilterType.ISNULL.toString());
                    } else {
                        filter.getType().setString(EnumFilterType.ISNOTNULL.toString());
                    }
                } else {
                    // Any other filter class stops the whole conversion, so no partial bean is
                    // returned.
                    throw new IllegalArgumentException("Filter UnMatch");
                }
                bean.getFilterSettingList().add(filter);
            }
        } else if (searchArgs.isSpecialFilterEnabled()) {
            // With only special filters, the join comes from the first of them and no filter rows
            // are created.
            bean.getJoin().setString(((AbstractArgFilter) searchArgs.getSpecialFilters().get(0)).getJoin().toString());
        } else {
            bean.getJoin().setString(EnumArgJoin.AND.toString());
        }
        return bean;
    }

    /**
     * フィルター設定インスタンス生成
     * @return フィルター設定
     */
    public final FilterSettingBean.FilterSetting createFilterSetting() {
        // Every field gets its own value object, so callers can call get...().setString without
        // null checks; condition defaults to LIKEC and the row join to AND, and everything else
        // starts empty.
        FilterSettingBean.FilterSetting filter = new FilterSettingBean.FilterSetting();
        filter.setItem(ValLocalValueCreator.createValueString("LOCAL_FILTER_ITEM_STRING"));
        filter.setType(ValLocalValueCreator.createValueString("LOCAL_FILTER_TYPE_STRING"));
        filter.setWord(ValLocalValueCreator.createValueString("LOCAL_FILTER_SEARCHWORD_STRING"));
        filter.setCondition(ValLocalValueCreator.createValueString("LOCAL_FILTER_COND_STRING"));
        filter.getCondition().setString(EnumArgCond.LIKEC.toString());
        filter.setJoin(ValLocalValueCreator.createValueString("LOCAL_FILTER_JOIN_STRING"));
        filter.getJoin().setString(EnumArgMultiJoin.AND.toString());
        filter.setSGe(ValLocalValueCreator.createValueString("LOCAL_FILTER_GE_STRING"));
        filter.setSLe(ValLocalValueCreator.createValueString("LOCAL_FILTER_LE_STRING"));
        filter.setIGe(ValLocalValueCreator.createValueInteger("LOCAL_FILTER_GE_INTEGER"));
        filter.setILe(ValLocalValueCreator.createValueInteger("LOCAL_FILTER_LE_INTEGER"));
        filter.setDGe(ValLocalValueCreator.createValueDate("LOCAL_FILTER_GE_DATE"));
        filter.setDLe(ValLocalValueCreator.createValueDate("LOCAL_FILTER_LE_DATE"));
        filter.setRelative(ValLocalValueCreator.createValueString("LOCAL_FILTER_UPDATE_RELATIVE_STRING"));
        return filter;
    }

    /**
     * 数値項目かどうかの判定
     * @param bean DimListBean
     * @param id ID
     * @return true:数値項目 false:それ以外
     */
    private boolean checkNumberType(DimListBean bean, String id) {
        // The type is read only from the row's first enabled value; a missing row or a null type
        // counts as non-numeric, and only a type equal to "2" returns true.
        DimBean dimBean = bean.getDimBean(id);
        if (dimBean != null) {
            DimValue value = dimBean.getRowData().firstEnableValue();
            if (value.getDimType() != null) {
                if (value.getDimType().equals("2")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * フィルタ設定クラスから検索パラメータに変換
     * @param bean マスタ項目一覧
     * @param args SearchArgs
     * @param filterBean フィルタ設定クラス
     */
    public final void convertFilterSettingToSearchArgs(DimListBean bean, SearchArgs args, FilterSettingBean filterBean) {
        // The standard filters are rebuilt from scratch. One EnumArgJoin, parsed from the bean's
        // join string, is used for every filter; valueOf throws when the string is not a constant
        // name.
        args.clearStandardFilters();
        EnumArgJoin join = EnumArgJoin.valueOf(filterBean.getJoin().getString());
        for (FilterSettingBean.FilterSetting filter : filterBean.getFilterSettingList()) {
            String type = filter.getType().getString();
            // Rows without an item or a type are skipped instead of producing empty filters.
            if (filter.getItem().getString() == null || type == null) {
                continue;
            }
            String id = filter.getItem().getString();
            ArgItem item = new ArgItem(id);
            if (type.equals(EnumFilterType.ISNULL.toString())) {
                args.addStandardFilter(new ArgSFilterNull(join, item, true));
            } else if (type.equals(EnumFilterType.ISNOTNULL.toString())) {
                args.addStandardFilter(new ArgSFilterNull(join, item, false));
            } else if (type.equals(EnumFilterType.NORMAL.toString())) {
                String value = filter.getWord().getString();
                // Numeric master item values are passed through fillZero with
                // NUMBER_TYPE_BUFFER_SIZE, which createFilterSettingBean undoes with supplessZero;
                // empty or null words are kept unchanged.
                if (value != null && value.length() > 0 && checkNumberType(bean, id)) {
                    value = SvcDetailDocumentDocUtilityV4.fillZero(value, NUMBER_TYPE_BUFFER_SIZE);
                }
                args.addStandardFilter(new ArgSFilter(join, item,
                    EnumArgCond.valueOf(filter.getCondition().getString()),
                    new ArgValue(value),
                    EnumArgMultiJoin.valueOf(filter.getJoin().getString())));
            } else if (type.equals(EnumFilterType.RANGE_S.toString())) {
                // Each string bound is converted separately, so a blank bound stays blank while
                // the other is padded.
                String value = filter.getSGe().getString();
                if (value != null && value.length() > 0 && checkNumberType(bean, id)) {
                    value = SvcDetailDocumentDocUtilityV4.fillZero(value, NUMBER_TYPE_BUFFER_SIZE);
                }
                ArgValue ge = new ArgValue(value);
                value = filter.getSLe().getString();
                if (value != null && value.length() > 0 && checkNumberType(bean, id)) {
                    value = SvcDetailDocumentDocUtilityV4.fillZero(value, NUMBER_TYPE_BUFFER_SIZE);
                }
                ArgValue le = new ArgValue(value);
                args.addStandardFilter(new ArgSFilterRange(join, item, ge, le));
            } else if (type.equals(EnumFilterType.RANGE_D.toString())) {
                // A non-empty relative value takes precedence, and any absolute dates in the same
                // row are ignored.
                if (filter.getRelative().getString() != null && filter.getRelative().getString().length() > 0) {
                    args.addStandardFilter(new ArgSFilterRangeRelative(join, item, EnumArgRelativeDate
                            .valueOf(filter.getRelative().getString())));
                } else {
                    ArgValue geValue = null;
                    ArgValue leValue = null;
                    if (filter.getDGe().getString() != null && filter.getDGe().getString().length() > 0) {
                        // The lower bound passes true and the upper bound false to
                        // UtilDate.getBoundaryDateTime, both with the date from the field.
                        geValue = new ArgValue(UtilDate.getBoundaryDateTime(true,
                                filter.getDGe().getValue()));
                    } else {
                        // The cast selects the Date constructor; a bare null would be ambiguous
                        // because ArgValue also takes a String.
                        geValue = new ArgValue((Date) null);
                    }
                    if (filter.getDLe().getString() != null && filter.getDLe().getString().length() > 0) {
                        leValue = new ArgValue(UtilDate.getBoundaryDateTime(false,
                                filter.getDLe().getValue()));
                    } else {
                        leValue = new ArgValue((Date) null);
                    }
                    args.addStandardFilter(new ArgSFilterRange(join, item, geValue, leValue));
                }
            } else if (type.equals(EnumFilterType.RANGE_I.toString())) {
                // Integer bounds are passed as strings without padding, even when empty.
                args.addStandardFilter(new ArgSFilterRange(join, item, new ArgValue(filter.getIGe().getString()),
                        new ArgValue(filter.getILe().getString())));
            }
        }
    }

    /**
     * 選択ドキュメントマスタから必要な列名を設定
     * @param searchArgs SearchArgs
     * @throws DocumalException
     */
    public final void setColumnNameByDocumentMaster(SearchArgs searchArgs) throws DocumalException {
        ArgFilterHolderProgressDetail holder = null;
        // Only works when a progress-detail holder is set. The master codes are the values of its
        // document-master ArgSFilter filters; other filter kinds are ignored.
        if (searchArgs.isProgressDetailHolderEnabled()) {
            holder = searchArgs.getProgressDetailHolder();
            ArgFilterHolderDocumentMaster docHolder = (ArgFilterHolderDocumentMaster) holder.getDocumentMasterFilter();
            List<String> docMcods = new ArrayList<String>();
            if (docHolder.isFiltersEnabled()) {
                for (IArgFilter f : docHolder.getFilters()) {
                    if (f instanceof ArgSFilter) {
                        docMcods.add(((ArgSFilter) f).getValue().getValue());
                    }
                }
            }
            // Loads those masters with their own service open and close; an empty code list gives
            // an empty bean, so no names are changed.
            DimListBean listBean = getDocumentMasters(docMcods);
            setColumnNameByDocumentMaster(searchArgs, listBean);
        }
    }

    /**
     * DimListBeanのDimValueからSearchArgsの各プロパティ値に表示名称を設定する。
     * @param searchArgs
     * @param listBean
     */
    private void setColumnNameByDocumentMaster(SearchArgs searchArgs, DimListBean listBean) {
        List<ArgItemInfo> itemInfos = searchArgs.getSelectableItemInfos();
        String lang = DocumalWebSession.getInstance().getLocale().getLanguage();
        // For each selectable item that belongs to a loaded master, adds a display name in the
        // session language from the row's first enabled value; non-master items keep their
        // existing names.
        for (ArgItemInfo i : itemInfos) {
            String id = i.getItem().getId();
            if (isDimItem(id, listBean)) {
                DimValue v = listBean.getDimBean(id).getRowData().firstEnableValue();
                i.addItemDisp(new ArgItemDisplay(lang, v.getDimNamm()));
            }
        }
    }

}
