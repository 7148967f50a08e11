/*
 * Builds a paged Ajax table panel whose columns come from the data provider's search arguments,
 * then gives access to the inner ExtAjaxDataTable through thin delegating methods. At
 * construction, createColumns reads the selected item infos and asks the subclass for leading
 * fixed columns, one column per visible item, and trailing fixed columns, in that order. Rows per
 * page and the page-size choices are read from string resources. The panel renders only its body,
 * so onComponentTag copies the attributes of its own table tag to the inner table, and Ajax
 * searches refresh the inner table instead of the panel.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.ISortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.value.IItems;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * データテーブルコンポーネントクラス。 <br/>
 * <b>マークアップ定義</b>
 * 
 * <pre>
 * &lt;table wicket:id=&quot;componentId&quot; class=&quot;CmpInXXXXDataTable&quot;&gt;
 * &lt;/table&gt;
 * </pre>
 */
public abstract class CmpAbstractDataTable<T> extends ExtPanel<Void> implements ExtISearchable {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(CmpAbstractDataTable.class);

    /** コンポーネントID：データテーブル */
    private static final String COMPONENT_ID_DATA_TABLE = "dataTable";
    /** リソースキー：1ページあたり表示数['datatable.rowsperpage']。数値形式。 */
    private static final String RESOURCE_KEY_ROWSPERPAGE = "datatable.rowsperpage";
    /** リソースキー：1ページあたり表示数選択肢['datatable.rowsperpages']。スペースで区切られた複数の数値形式。 */
    private static final String RESOURCE_KEY_ROWSPERPAGES = "datatable.rowsperpages";
    /** リソースキー：1ページあたり表示数選択肢['datatable.sqlserver.rowsperpages']。スペースで区切られた複数の数値形式。 */
    private static final String RESOURCE_KEY_SQLSERVER_ROWSPERPAGES = "datatable.sqlserver.rowsperpages";

    /** データテーブルコンポーネント */
    private ExtAjaxDataTable<T> dataTable;

    /**
     * コンストラクタ。 <br/>
     * argDataProviderにより必要なカラムが決まる。
     * 
     * @param id
     *            コンポーネントID
     * @param argDataProvider
     *            データプロバイダー。nullは不可。
     */
    public CmpAbstractDataTable(final String id, final ISortableListDataProvider<T> argDataProvider) {
        // The inner table is built and added inside this constructor, so every subclass hook
        // reached from createColumns runs before the subclass constructor body and before the
        // subclass's instance fields are assigned; hooks must not depend on them.
        super(id);

        // The level check skips the trace call entirely when tracing is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // マークアップ外の要素陳列処理をしない
        this.setRenderBodyOnly(true);

        // サブクラスに任すのではなく、ここで、カラムを作るようにする
        this.dataTable = new ExtAjaxDataTable<T>(COMPONENT_ID_DATA_TABLE, this.createColumns(argDataProvider),
            argDataProvider,
            this.getDefaultRowsPerPage(),
            this.getRowsPerPages());

        // コンポーネントをマークアップに追加
        this.add(this.dataTable);

    }

    /**
     * コンストラクタ。 <br/>
     * argDataProviderにより必要なカラムが決まる。
     * 
     * @param id
     *            コンポーネントID
     * @param argDataProvider
     *            データプロバイダー。nullは不可。
     * @param isSqlServer SQL Server接続か否か。
     */
    public CmpAbstractDataTable(final String id, final ISortableListDataProvider<T> argDataProvider, final boolean isSqlServer) {
        // Works like the two-argument constructor except for where the page-size choices come
        // from; the default rows per page is read from the same resource in both.
        super(id);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // マークアップ外の要素陳列処理をしない
        this.setRenderBodyOnly(true);

        // Only the choice list depends on isSqlServer: true reads the
        // datatable.sqlserver.rowsperpages resource, false reads datatable.rowsperpages; both hold
        // space-separated numbers such as "10 20 50".
        String rowPerPages = null;
        if(isSqlServer){
            rowPerPages = getSqlServerRowsPerPages();
        } else{
            rowPerPages = getRowsPerPages();
        }
        
        // サブクラスに任すのではなく、ここで、カラムを作るようにする
        this.dataTable = new ExtAjaxDataTable<T>(COMPONENT_ID_DATA_TABLE, this.createColumns(argDataProvider),
            argDataProvider,
            this.getDefaultRowsPerPage(),
            rowPerPages);

        // コンポーネントをマークアップに追加
        this.add(this.dataTable);

    }

    /**
     * カラムを作る。<br/>
     * 
     * @param argDataProvider
     * @return
     */
    private List<IColumn<T>> createColumns(final ISortableListDataProvider<T> argDataProvider) {

        // Columns are appended in display order: top fixed columns, then item columns in the order
        // of getSelectedItemInfos, then end fixed columns. The search args, the item info array
        // and the items set are all dereferenced, so the provider must return non-null values for
        // each.
        List<IColumn<T>> columns = new ArrayList<IColumn<T>>();

        // カラム定義：検索引数を取得
        final SearchArgs searchArgs = argDataProvider.getSearchArgs();
        // カラム定義：選択された項目情報
        final ArgItemInfo[] itemInfos = searchArgs.getSelectedItemInfos();
        // カラム定義：項目集合を作成
        IItems items = argDataProvider.createItems();

        // 項目カラムの前に作る固定カラムを作る。
        List<IColumn<T>> topFixedColumns = createTopFixedColumns();
        // Either fixed-column hook may return null or an empty list; both mean no fixed columns at
        // that end.
        if(topFixedColumns != null && !topFixedColumns.isEmpty()){
            columns.addAll(topFixedColumns);
        }

        // 項目カラムの作成
        for (int i = 0; i < itemInfos.length; i++) {
            // Example: with three item infos where only the second has isHide true, the first and
            // third get columns and keep their relative order, and the second is never looked up
            // in items.
            final ArgItemInfo itemInfo = itemInfos[i];
            // 項目の順に配置（非表示を除く）
            if (!itemInfo.isHide()) {
                // カラム定義：値型と列のプロパティの関連付け
                final IValueType valueType = items.getItem(itemInfo.getItem().getId());
                // カラム定義：カラムを作る。
                IColumn<T> column = createColumn(itemInfo, valueType);
                // A null from createColumn means the subclass has no custom column for this item,
                // so a default property column is built in the else branch.
                if(column != null){
                    // サブクラスにおいて、カスタムのカラムが作成された場合、非表示カラムか否か判定する。
                    if (CmpIHideColumn.class.isAssignableFrom(column.getClass())) {
                        // Only custom columns are tested for CmpIHideColumn; one that implements
                        // it and reports isHide true is dropped, while a default column from
                        // createDefaultColumn is added without this test.
                        final CmpIHideColumn hideColumn = (CmpIHideColumn) column;
                        if(hideColumn.isHide()){
                            continue;
                        }
                    }
                } else{
                    // サブクラスで作成されなければデフォルトのカラムを作成する。
                    column = createDefaultColumn(itemInfo, valueType);
                }

                // カラムを設定
                columns.add(column);

            }
        }

        // 項目カラムの後に作る固定カラムを作る。
        List<IColumn<T>> endFixedColumns = createEndFixedColumns();
        // Same null-or-empty rule as the top fixed columns.
        if(endFixedColumns != null && !endFixedColumns.isEmpty()){
            columns.addAll(endFixedColumns);
        }
        
        // A fresh list is built on each call and goes straight to the inner table's constructor.
        return columns;
    }

    /**
     * 項目に対応するカラムを作成する。<br/>
     * nullを返した場合はデフォルトのカラムが作成される。<br/>
     * 
     * @param itemInfo
     *            項目情報
     * @param valueType
     *            値型
     * @return カラム
     */
    protected abstract IColumn<T> createColumn(final ArgItemInfo itemInfo, final IValueType valueType);

    /**
     * デフォルトのカラムを作る。<br/>
     * 
     * @param itemInfo
     *            項目情報
     * @param valueType
     *            値型
     * @return カラム
     */
    final protected IColumn<T> createDefaultColumn(final ArgItemInfo itemInfo, final IValueType valueType) {
        
        // カラム定義：IColumnを作る
        final String id = itemInfo.getItem().getId();
        // The header text is the value type's name, so valueType must be non-null, which depends
        // on items.getItem finding the item's id.
        final String name = valueType.getName();
        
        // 項目ソート有効の場合は、ソートプロパティ付きのカラム。その他の場合は、ソートなしのカラム。
        if (itemInfo.isSorting()) {
            // Sortable items pass the item id one extra time to the column constructor; unsortable
            // items use the form without it.
            return new CmpPropertyColumn<T>(new Model<String>(name), id, id);
        } else {
            return new CmpPropertyColumn<T>(new Model<String>(name), id);
        }
    }

    /**
     * 項目カラムの前に作る固定カラムを作る。<br/>
     * 例）<br/>
     * 先頭カラムに、チェックボックスを配置するケース など。<br/>
     * 
     * @return
     */
    protected abstract List<IColumn<T>> createTopFixedColumns();
    
    /**
     * 項目カラムの後に作る固定カラムを作る。<br/>
     * 例）<br/>
     * 最終カラムに、ボタンを配置するケース など。<br/>
     * 
     * @return
     */
    protected abstract List<IColumn<T>> createEndFixedColumns();

    /**
     * {@inheritDoc}
     * 
     * @see org.apache.wicket.Component#onComponentTag(org.apache.wicket.markup.ComponentTag)
     */
    @Override
    final protected void onComponentTag(final ComponentTag tag) {
        // タグチェック
        this.checkComponentTag(tag, "table");

        // 属性取得用のOBJECT配列
        final Object[] keys = tag.getAttributes().keySet().toArray();

        // タグの属性Mapを生成する
        HashMap<String, String> map = new HashMap<String, String>(keys.length);
        // Every attribute of the markup table tag is copied into a name-to-value map, each value
        // turned into a string; checkComponentTag above makes Wicket reject any tag other than
        // table. This panel renders only its body, so its own tag is not written out, and the
        // attributes reach the output only through setSettingAttributes on the inner table.
        for (int i = 0; i < keys.length; i++) {
            // 属性名と値を格納
            map.put(keys[i].toString(), tag.getString(keys[i].toString()).toString());
        }

        // 属性情報を退避
        this.dataTable.setSettingAttributes(map);

        // The method is final, so subclasses cannot change how the tag attributes are handed to
        // the inner table.
        super.onComponentTag(tag);
    }

    /**
     * 1ページあたり表示数(デフォルト値）取得<br/>
     * 
     * @return 1ページあたり表示数(デフォルト値）数値形式
     */
    private int getDefaultRowsPerPage() {
        //数値形式に変換
        String rowsPerPage = UtilStringResource.createString(RESOURCE_KEY_ROWSPERPAGE, this).getString();
        
        // The resource must hold a plain decimal integer, for example "20" gives 20; anything else
        // makes Integer.parseInt throw NumberFormatException and construction fail.
        return Integer.parseInt(rowsPerPage);
    }

    /**
     * 1ページあたり表示数選択肢情報取得<br/>
     * 
     * @return 1ページあたり表示数選択肢情報（スペースで区切られた複数の数値形式）。
     */
    private String getRowsPerPages() {
        // Returned as the raw string; this class never splits or checks the numbers.
        return UtilStringResource.createString(RESOURCE_KEY_ROWSPERPAGES, this).getString();
    }

    /**
     * SQL Serverの1ページあたり表示数選択肢情報取得<br/>
     * 
     * @return 1ページあたり表示数選択肢情報（スペースで区切られた複数の数値形式）。
     */
    private String getSqlServerRowsPerPages() {
        // Read only when the three-argument constructor gets isSqlServer true, and likewise
        // returned unchecked.
        return UtilStringResource.createString(RESOURCE_KEY_SQLSERVER_ROWSPERPAGES, this).getString();
    }

    /**
     * カレントページの取得 。 <br/>
     * 
     * @return カレントページ
     */
    public final int getCurrentPage() {
        // Paging state lives only in the inner table; this panel keeps no copy, so these getters
        // report the inner table's values at the time of the call.
        return this.dataTable.getCurrentPage();
    }

    /**
     * カレントページの設定。 <br/>
     * 
     * @param page カレントページ
     */
    public final void setCurrentPage(final int page) {
        // The page number is forwarded without any range check in this class.
        this.dataTable.setCurrentPage(page);
    }

    /**
     * ページ数の取得。 <br/>
     * 
     * @return ページ数
     */
    public final int getPageCount() {
        return this.dataTable.getPageCount();
    }

    /**
     * データ件数取得。 <br/>
     * 
     * @return 行数
     */
    public final int getRowCount() {
        return this.dataTable.getRowCount();
    }

    /**
     * 1ページあたり表示数取得。 <br/>
     * 
     * @return 1ページあたり表示数
     */
    public final int getRowsPerPage() {
        return this.dataTable.getRowsPerPage();
    }

    /**
     * テーブル左のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newLeftFunctionId() {
        // Each new...FunctionId and add...Function method from here down only forwards to the
        // inner table, which alone handles the placement ids and the added containers.
        return this.dataTable.newLeftFunctionId();
    }

    /**
     * 左ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addLeftFunction(final WebMarkupContainer function) {
        this.dataTable.addLeftFunction(function);
    }

    /**
     * テーブル中央（左）のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newCenterFunctionId() {
        return this.dataTable.newCenterFunctionId();
    }

    /**
     * 中央ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addCenterFunction(final WebMarkupContainer function) {
        this.dataTable.addCenterFunction(function);
    }

    /**
     * テーブル中央（右）のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newRightFunctionId() {
        return this.dataTable.newRightFunctionId();
    }

    /**
     * 中央右ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addRightFunction(final WebMarkupContainer function) {
        this.dataTable.addRightFunction(function);
    }

    /**
     * ボトム（左寄せ）のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newBottomFunctionId() {
        return this.dataTable.newBottomFunctionId();
    }

    /**
     * ボトムファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addBottomFunction(final WebMarkupContainer function) {
        this.dataTable.addBottomFunction(function);
    }

    /**
     * ボトム（右寄せ）のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newBottomRightFunctionId() {
        return this.dataTable.newBottomRightFunctionId();
    }

    /**
     * ボトム右ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addBottomRightFunction(final WebMarkupContainer function) {
        this.dataTable.addBottomRightFunction(function);
    }

    /**
     * NAVIパネルの右側のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newNaviRightFunctionId() {
        return this.dataTable.newNaviRightFunctionId();
    }

    /**
     * NAVIパネルの右側ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addNaviRightFunction(final WebMarkupContainer function) {
        this.dataTable.addNaviRightFunction(function);
    }

    /**
     * フッターの左側のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newFooterLeftFunctionId() {
        return this.dataTable.newFooterLeftFunctionId();
    }

    /**
     * フッター左ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addFooterLeftFunction(final WebMarkupContainer function) {
        this.dataTable.addFooterLeftFunction(function);
    }

    /**
     * フッターの中央のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newFooterCenterFunctionId() {
        return this.dataTable.newFooterCenterFunctionId();
    }

    /**
     * フッター中央ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addFooterCenterFunction(final WebMarkupContainer function) {
        this.dataTable.addFooterCenterFunction(function);
    }

    /**
     * フッター右側のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newFooterRightFunctionId() {
        return this.dataTable.newFooterRightFunctionId();
    }

    /**
     * フッター右ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addFooterRightFunction(final WebMarkupContainer function) {
        this.dataTable.addFooterRightFunction(function);
    }

    /**
     * 中央の(navi)プレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newMiddleFunctionId() {
        return this.dataTable.newMiddleFunctionId();
    }

    /**
     * navi 右側ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addMiddleRightFunction(final WebMarkupContainer function) {
        this.dataTable.addMiddleRightFunction(function);
    }

    /**
     * 中央右側のプレースホルダーID生成。 <br/>
     * 
     * @return プレースホルダーID
     */
    public final String newMiddleRightFunctionId() {
        return this.dataTable.newMiddleRightFunctionId();
    }

    /**
     * 中央ファンクションを設定する。 <br/>
     * 
     * @param function
     */
    public final void addMiddleFunction(final WebMarkupContainer function) {
        this.dataTable.addMiddleFunction(function);
    }

    /**
     * フッター右側にチェック件数表示を有効にする。 <br/>
     */
    public final void enableFooterCheckInfo() {
        // Turns on the check-count display; checkInfoEnabled and setCheckInfoVisible below read
        // and change state kept in the inner table.
        this.dataTable.enableFooterCheckInfo();
    }

    /**
     * チェック件数表示が有効か否かを返す。 <br/>
     * @see com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable#checkInfoEnabled()
     */
    public final boolean checkInfoEnabled() {
        return this.dataTable.checkInfoEnabled();
    }

    /**
     * チェック件数表示の可視状態を設定する。 <br/>
     * 
     * @param argVisible 可視状態
     */
    public final void setCheckInfoVisible(final boolean argVisible) {
        this.dataTable.setCheckInfoVisible(argVisible);
    }

    /**
     * {@inheritDoc}
     * @see com.belnonex.pd.v4.view.markup.html.search.ExtISearchable#getSearchText()
     */
    public final String getSearchText() {
        // Search text is stored on the inner table, so ExtISearchable callers read and write the
        // table's own value.
        return this.dataTable.getSearchText();
    }

    /**
     * {@inheritDoc}
     * @see com.belnonex.pd.v4.view.markup.html.search.ExtISearchable#setSearchText(java.lang.String)
     */
    public final void setSearchText(final String searchText) {
        this.dataTable.setSearchText(searchText);
    }

    /**
     * {@inheritDoc}
     * @see com.belnonex.pd.v4.view.markup.html.search.ExtISearchable#getSearchedAjaxTargetComponent()
     */
    public final Component getSearchedAjaxTargetComponent() {
        // The inner table is returned rather than this panel because the panel renders only its
        // body and has no tag of its own for an Ajax response to replace.
        return this.dataTable;
    }
}
