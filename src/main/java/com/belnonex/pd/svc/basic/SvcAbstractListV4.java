/*
 * Provides the shared search-and-list machinery for list services: it turns a SearchArgs into a
 * WHERE condition and an ORDER BY, counts matching rows, fetches one page of rows or streams every
 * row in batches of 100, and turns rows into beans through the subclass's createBean or
 * createBeanList. The instance fields isDistinct, groupingCount, isFirstTwoPhaseSelect and
 * queryTimeOut shape every query, so set them before calling getListCount, getList or
 * getOutputData. getListCount also records listCount and actualCount, which a later getList on the
 * same instance reads. The copy, delete and update entry points always run the subclass's
 * authority check before its Impl method. The nested filter-parameter classes build SQL fragments
 * from String.format templates and combine them into conditions.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTextSearchWordSizeOverException;
import com.belnonex.pd.doc.DocDbTimeOutException;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.basic.filter.SvcFilterManagerV4;
import com.belnonex.pd.svc.doc.SvcListDocumentDocDatThumbnailV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.model.args.AbstractArgFilterHolder;
import com.belnonex.pd.v4.model.args.ArgSortOrder;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgOrder;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyAttach;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 検索・結果格納Beanクラスの抽象実装群
 * @param <T> 検索結果格納Beanオブジェクトのクラス
 * @param <P> 更新検索引数のクラス
 *
 */
public abstract class SvcAbstractListV4<T extends SvcIListV4.IBean<?>, P> extends SvcAbstractComV4 implements SvcIListV4<T, P> {

    /**
     * フィルタパラメータ
     */
    public interface IFilterParameter {

        /**
         * 条件の連結キー
         */
        public enum EnumParameterJoin {
            /** AND */
            AND,
            /** OR */
            OR,
            /** 先頭以外はAND */
            HEAD_AND,
            /** 先頭以外はOR */
            HEAD_OR,
        }

        /**
         * 条件の連結キーを取得します。
         * @return 条件の連結キー
         */
        public EnumParameterJoin getJoin();

        /**
         * フィルタから{@link DocWhere}を生成します。
         * @param context フィルタ生成コンテキスト
         * @return {@link DocWhere}
         */
        public DocWhereInterface createWhere(FilterContext context) throws Exception;
    }

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractListV4.class);

    /**
     * 1回のFETCHで取得するデータの件数（固定）
     */
    private static final int OUTPUT_DATA_BUFFERING_ROW_COUNT = 100;

    /**
     * 重複行除去するかどうかのフラグ
     */
    private boolean isDistinct = false;

    /**
     * 格納データの全件数（{@link #groupingCount}でグルーピングした件数）
     */
    private int listCount = -1;

    /**
     * 格納データの絶対数（グルーピングした場合の絶対数）
     */
    private int actualCount = -1;

    /**
     * {@link Bean}に変換時のグルーピング集計する行数
     */
    private int groupingCount = 1;

    /**
     * 「２段階select」を利用するかどうかのフラグ
     */
    private boolean isFirstTwoPhaseSelect = false;

    /**
     * 検索クエリのタイムアウト時間(秒)<br>
     * 0(無制限)
     */
    private int queryTimeOut = 0;

    /**
     * 検索クエリのデフォルトのタイムアウト時間(秒)
     */
    private static final int DEFAULT_QUERY_TIMEOUT = 180;


    /**
     * コンストラクタ。
     * @param context DocContext
     * @throws Exception 例外
     */
    public SvcAbstractListV4(DocContext context) throws Exception {
        // The superclass keeps the context; the inherited context field is what every DocWhere,
        // DocDbTable and value here is built with.
        super(context);

        // The guard skips building the log call when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@link SvcIListV4.IBean}に変換時のグルーピング集計する行数
     * @return グルーピング集計する行数
     */
    protected final int getGroupingCount() {
        // Always at least 1, because setGroupingCount rejects smaller values; 1 means one row per
        // bean.
        return this.groupingCount;
    }

    /**
     * 検索クエリのタイムアウト時間を設定する。<br>
     * 0(無制限)
     *
     * @param isEnabled true:有効
     */
    protected final void setQueryTimeOutEnabled(boolean isEnabled) {
        // The property value, or 180 seconds when the property is absent, is only stored here;
        // getListCount is the only place in this class that passes queryTimeOut to the SQL
        // executor.
        if (isEnabled) {
            // プロパティよりタイムアウト設定を取得する
            setQueryTimeOut(DocumalProperties.getInstance().getInteger(
                                              "/common/search/timeout", SvcAbstractListV4.DEFAULT_QUERY_TIMEOUT));
        } else {
            // Zero is stored as the no-limit value.
            setQueryTimeOut(0);
        }
    }

    /**
     * 1行でBean1行として処理します。<br>
     * <br>
     * Ex. <br>
     * <table cellpadding="2" cellspacing="0" border="1" style="font-size: 8.0pt;border-collapse: collapse;border: none;">
     *   <tr><td>Key<br></td><td>Val<br></td></tr>
     *   <tr><td>1<br></td><td>aaa<br></td></tr>
     *   <tr><td>1<br></td><td>bbb<br></td></tr>
     *   <tr><td>1<br></td><td>ccc<br></td></tr>
     *   <tr><td>2<br></td><td>zzz<br></td></tr>
     * </table>
     * <br>
     * {@link #getList(SearchArgs, int, int)}の戻り値を<br>
     * <table cellpadding="2" cellspacing="0" border="1" style="font-size: 8.0pt;border-collapse: collapse;border: none;">
     *   <tr><td>{@link List List&lt;}{@link IBean Bean&gt;}<br></td></tr>
     *   <tr><td>aaa<br></td></tr>
     *   <tr><td>bbb<br></td></tr>
     *   <tr><td>ccc<br></td></tr>
     *   <tr><td>zzz<br></td></tr>
     * </table>
     * として返す場合
     * @param argGroupingCount {@link List}に変換時のグルーピング集計する行数
     */
    protected final void setGroupingCount(int argGroupingCount) {

        // Grouping counts below 1 are refused, so both the ceiling division in getListCount and
        // the page conversion in getList always work with a positive group size.
        if (argGroupingCount < 1) {
            throw new IllegalArgumentException();
        }

        this.groupingCount = argGroupingCount;
    }


    //
    // 実装のオーバーライド(SvcIListV4)
    //


    /**
     * 格納データの絶対数を取得します。<br>
     * {@link #getListCount(SearchArgs)}を呼び出した後にグルーピングした場合の絶対数を取得します。
     * @return 格納データの絶対数
     */
    @Override
    public final int getActualCount() {
        // Stays -1 until getListCount has run. After that it holds the raw row count before
        // grouping, or 0 when the full-text word size was exceeded.
        return this.actualCount;
    }

    /**
     * 格納データの全件数を取得します。
     * @param sArgs 検索引数
     * @return 格納データの全件数
     */
    @Override
    public final int getListCount(SearchArgs sArgs) throws Exception {

        // -1 marks a count that has not been computed yet; every path below overwrites it before
        // returning.
        int result = -1;
        DocWhere docWhere = null;
        try {
            // Building the condition can already fail with the full-text word size exception, so
            // it is caught here rather than around the count query.
            docWhere = createDocWhere(sArgs);
        } catch (DocDbTextSearchWordSizeOverException oe) {
            // 全文検索語のサイズ超過時のハンドリング
            context.addMessage(new DocMessage("RDB060-E"));
            // Both counts are set to 0 so that a following getList on this instance returns an
            // empty list at once, without running any query.
            result = 0;
            this.actualCount = result;
            this.listCount = result;
            return result;
        }

        // SQL文実行タイムアウト
        this.docSqlExecuter.setSqlTimeout(this.queryTimeOut);

        // The subclass hook returns the raw number of matching rows, counted with the current
        // distinct flag.
        result = getSelectCountForOverride(sArgs, docWhere);
        // actualCount keeps the ungrouped row count, while listCount below counts groups.
        this.actualCount = result;

        final int gc = getGroupingCount();
        // This is a ceiling division that turns rows into groups. For example, 10 rows with gc=3
        // give 10/3=3 with remainder 1, so r becomes 4.
        if (1 < gc) {
            int r = result / gc;
            if ((result % gc) > 0) {
                r++;
            }
            result = r;
        }
        // getList reads listCount and skips the query when it is 0.
        this.listCount = result;
        return result;
    }

    /**
     * By default this counts rows of the search table that match the condition, applying DISTINCT
     * when isDistinct is set. Subclasses may override it to count differently.
     */
    protected int getSelectCountForOverride(SearchArgs sArgs, DocWhere docWhere) throws Exception {
        return getRecCount(getSearchTableName(sArgs), docWhere, null, this.isDistinct, null);
    }

    /**
     * 格納データのリストを取得します。
     * @param sArgs        検索引数
     * @param first        取得するリストの開始位置
     * @param count        検索件数の上限
     * @return 格納データのリスト
     */
    @Override
    public final List<T> getList(SearchArgs sArgs, int first, int count) throws Exception {
        //データを返却する場合に使用
        ArrayList<T> list = new ArrayList<T>();


        // Only a count already known to be 0 short-circuits. A value of -1, meaning getListCount
        // was never called, still runs the query.
        if (this.listCount != -1) {
            if (this.listCount == 0) {
                // new ArrayListを返す
                return list;
            }
        }

        // {@link #groupingCount} によってList.size()を変動させる
        int f = first;
        int c = count;
        // gc is read once and drives both the paging conversion and the choice between createBean
        // and createBeanList below.
        final int gc = getGroupingCount();
        // With grouping, paging is converted from groups to raw rows. For example, with gc=3,
        // first=2 and count=5, this gives f=4 and c=15.
        if (1 < gc) {
            f = (f - 1) * gc + 1;
            c = c * gc;
        }
        /*
         * select対象カラムの指定
         */
        DocDbTable table;
        // In two-phase mode the first query fetches only the key columns of the search table; the
        // requested columns are loaded later for just those keys.
        if (this.isFirstTwoPhaseSelect) {
            // wkTable is built on the search table only to obtain its key column names.
            DocDbTable wkTable = new DocDbTable(context, getSearchTableName(sArgs));
            table = new DocDbTable(context, wkTable.getKeyColumns());

        } else {
            // These are the columns the caller asked to display.
            String[] cols = sArgs.getSelectedItemIds();

            // With DISTINCT, many databases require every ORDER BY column to appear in the select
            // list, so sort columns missing from the request are appended.
            if (this.isDistinct) {
                boolean exist = false;

                // ソート項目を取得カラムに追加する
                ArrayList<String> l = new ArrayList<String>(cols.length);
                for (String s : cols) {
                    l.add(s);
                }
                // Each sort item is checked against the original cols array, and its id is
                // appended to l only when cols does not already contain it.
                for (ArgSortOrder o : sArgs.getSortOrders()) {
                    exist = false;
                    for (String s : cols) {
                        if (s.equals(o.getItem().getId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        l.add(o.getItem().getId());
                    }
                }
                // toArray(cols) reuses the cols array when l still fits in it and allocates a
                // larger array when sort columns were added.
                cols = l.toArray(cols);
            }

            table = new DocDbTable(context, cols);
        }

        // The same condition builder is used by getListCount, so the page is drawn from the same
        // rows that were counted.
        final DocWhere docWhere = createDocWhere(sArgs);
        final DocOrder order = createDocOrder(sArgs);
        try {
            // f and c are in raw rows here, already scaled for grouping, and are passed to the
            // overridable select hook.
            setSelectDataForOverride(sArgs, f, c, table, docWhere, order);

        } catch (DocDbTimeOutException te) {
            //SQL文実行のタイムアウト発生時は後続の処理を行わない
            return new ArrayList<T>();
        } catch (DocDbTextSearchWordSizeOverException oe) {
            // 全文検索語のサイズ超過時は処理を抜ける。
            this.getDocContext().addMessage(new DocMessage("RDB060-E"));
            // When the full-text word size is exceeded, the RDB060-E message is added to the
            // context and an empty list is returned. A timeout, in contrast, also returns an empty
            // list but adds no message.
            return new ArrayList<T>();
        }

        // The second phase replaces the key-only table with one holding the requested columns,
        // with rows kept in the order of the first query.
        if (isFirstTwoPhaseSelect) {
            // 「２段階Select」の後処理で取得カラムのデータを取得する
            table = fristTwoPhaseSelectAfter(table, getSearchTableName(sArgs), sArgs.getSelectedItemIds());
        }

        // Rewinds the cursor so the loops below start at the first fetched row.
        table.rowFirst();

        // The default createBeanList adds nothing, so any subclass that sets a grouping count
        // above 1 must override it to get beans.
        if (gc == 1) {
            while (!table.isEndOfRow()) {
                list.add(createBean(table.getRowInfomation()));
                table.rowNext();
            }

        } else {
            createBeanList(list, table, gc);
        }

        // Sanity check: a page may never hold more beans than the raw row limit c. With gc=3 and
        // count=5, c is 15, so a 16th bean would throw.
        if (0 < list.size()) {
            if (c < list.size()) {
                throw new IllegalStateException("count = " + c + " list.size() = " + list.size());
            }
        }

        // The post-processing hook sees the finished page; in streaming mode it is called once per
        // batch instead.
        processAfterGetList(list);

        return list;
    }

    /**
     * The default fetches rows straight into table, using the search table, condition, order and
     * the raw-row bounds f and c, with no GROUP BY and no callback.
     */
    protected void setSelectDataForOverride(SearchArgs sArgs, int f, int c
                , DocDbTable table, DocWhere docWhere, DocOrder order) throws Exception {
        select(table,
                getSearchTableName(sArgs),
                (DocWhereInterface) docWhere,
                (DocGroup) null,
                order,
                f,
                c,
                false,
                this.isDistinct,
                (DocSelectCallback) null);
    }

    /**
     * 「２段階Select」のSQLを実行し、キーに合致するデータを取得します。
     * @param keyDataTable キーのデータテーブル
     * @param tableName 対象のテーブル名
     * @param cols 取得カラム
     * @return 取得したデータテーブル
     * @throws Exception
     */
    private DocDbTable fristTwoPhaseSelectAfter(final DocDbTable keyDataTable, final String tableName, String cols[]) throws Exception {

        // Key columns are taken from the key table itself, so the comparisons below use exactly
        // the columns that the first query fetched.
        final String[] keyCols = keyDataTable.getColumns();

        // 一旦SELECTしたカラムと取得するCOLUMNを取得
        List<String> colsList = new ArrayList<String>();
        // The result columns are the requested columns followed by any key column not already
        // among them, so every fetched row can be matched back to its key.
        colsList.addAll(Arrays.asList(cols));

        // キーのカラムを取得カラムに追加
        for (int i = 0; i < keyCols.length; i++) {
            if (!colsList.contains(keyCols[i])) {
                colsList.add(keyCols[i]);
            }
        }
        // selectTable receives the second query's rows in database order, while table receives
        // them reordered to follow the key rows.
        final DocDbTable selectTable = new DocDbTable(context, colsList.toArray(new String[0]));
        DocDbTable table = new DocDbTable(context, colsList.toArray(new String[0]));

        // SELECTしたdatasetが0ならそのまま帰す。
        if (keyDataTable.getRowCount() == 0) {
            // With no key rows there is nothing to match, so the empty result table is returned
            // without a second query.
            return table;
        }

        // where
        DocWhere docWhere = new DocWhere(context);

        // The condition is an OR of one AND group per key row. For example, two key rows (A,1) and
        // (B,2) on columns K1,K2 give (K1=A and K2=1) or (K1=B and K2=2).
        keyDataTable.rowFirst();
        while (!keyDataTable.isEndOfRow()) {
            DocWhere docOneKeyWhere = new DocWhere(context);
            for (int i = 0; i < keyCols.length; i++) {
                // The compared value comes from the key row's own DocValue for that column.
                docOneKeyWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, keyDataTable.getDocValue(keyCols[i])));
            }
            docWhere.or(docOneKeyWhere);
            keyDataTable.rowNext();
        }
        // A single query fetches the full rows for every key in this batch.
        select(selectTable, tableName, docWhere, (DocGroup) null, null);

        // SELECTしたキーに合致するものを取得テーブルへコピー
        keyDataTable.rowFirst();
        // For each key row in its original order, an output row is added and then filled from the
        // first selectTable row with equal key values. A key with no match leaves its added row
        // unfilled.
        while (!keyDataTable.isEndOfRow()) {
            table.addRowData();
            selectTable.rowFirst();
            while (!selectTable.isEndOfRow()) {
                boolean isSame = true;
                for (int i = 0; i < keyCols.length; i++) {
                    // Keys are compared through getString, so the match is on string forms of the
                    // values.
                    if (!keyDataTable.getString(keyCols[i]).equals(selectTable.getString(keyCols[i]))) {
                        isSame = false;
                        break;
                    }
                }

                if (isSame) {
                    table.setRowInfomation(selectTable.getRowInfomation());
                    // Stops at the first match, so duplicate keys in the second result never fill
                    // more than one output row per key row.
                    break;
                }
                selectTable.rowNext();
            }
            keyDataTable.rowNext();
        }

        return table;
    }

    /**
     * {@link #getList(SearchArgs,int,int)}用のSELECT文実行前処理です。<br>
     * 必要に応じてオーバーライドします。
     * @param dbTable SELECTするデータのFetch先のテーブル
     * @param where {@link #getList(SearchArgs,int,int)}用のWHEREオブジェクト
     * @param order {@link #getList(SearchArgs,int,int)}用のORDER BYオブジェクト
     * @throws Exception
     */
    protected void processBeforeGetList(DocDbTable dbTable, DocWhere where, DocOrder order) throws Exception {
    }

    /**
     * {@link #getList(SearchArgs,int,int)}用のSELECT文実行後処理です。<br>
     * 必要に応じてオーバーライドします。
     * @param list {@link #getList(SearchArgs,int,int)}用の戻り値オブジェクト
     * @throws Exception
     */
    protected void processAfterGetList(List<T> list) throws Exception {
    }

    /**
     * コールバックにより全件を取得します。
     * @param sArgs 検索引数
     * @param callback 格納データのコールバック
     * @return True
     */
    @Override
    public final boolean getOutputData(SearchArgs sArgs, SvcIListV4.ICallback<T> callback) throws Exception {

        // Streaming does not support grouping and throws when the grouping count is above 1,
        // because batches are built one bean per row.
        if (1 < getGroupingCount()) {
            throw new IllegalStateException();
        }

        final DocDbTable table;
        if (this.isFirstTwoPhaseSelect) {
            DocDbTable wkTable = new DocDbTable(context, getSearchTableName(sArgs));
            table = new DocDbTable(context, wkTable.getKeyColumns());

        } else {
            // Streaming takes its columns from getSelectableItemInfoIds, whereas getList uses
            // getSelectedItemIds.
            String[] cols = sArgs.getSelectableItemInfoIds();

            if (this.isDistinct) {
                boolean exist = false;

                // ソート項目を取得カラムに追加する
                ArrayList<String> l = new ArrayList<String>(cols.length);
                for (String s : cols) {
                    l.add(s);
                }
                for (ArgSortOrder o : sArgs.getSortOrders()) {
                    exist = false;
                    for (String s : cols) {
                        if (s.equals(o.getItem().getId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        l.add(o.getItem().getId());
                    }
                }
                // Same column extension as in getList: sort columns missing from the select list
                // are appended when DISTINCT is on.
                cols = l.toArray(cols);
            }

            table = new DocDbTable(context, cols);
        }

        final DocWhere docWhere = createDocWhere(sArgs);
        final DocOrder order = createDocOrder(sArgs);

        // Runs after the table, condition and order are ready and before any row is fetched, so an
        // override can still adjust them.
        processBeforeGetList(table, docWhere, order);

        // The callback receives a clone of the prepared table. In two-phase mode this clone
        // collects the key rows of each batch.
        OutputDataSelectCallback svcCallback = new OutputDataSelectCallback(callback, (DocDbTable) table.clone(), sArgs);
        // Passes -1 for both bounds instead of a page range and hands each fetched row to
        // svcCallback instead of filling table.
        select(table,
                getSearchTableName(sArgs),
                docWhere,
                (DocGroup) null,
                order,
                -1,
                -1,
                false,
                this.isDistinct,
                svcCallback);

        // バッファに残ったデータをフラッシュする
        svcCallback.flush();

        // Returns true whenever no exception occurs; the values returned by the user callback are
        // not passed back from here.
        return true;
    }

    /**
     * 渡されたSvcBeanオブジェクトの情報を使って
     * {@link #copyImpl(com.belnonex.pd.svc.basic.SvcIListV4.IBean, com.belnonex.pd.doc.DocValueString)}を呼び出します。
     * @param rowBean SvcBeanオブジェクト
     * @param logMemo アクションログのメモ
     * @return {@link #copyImpl(com.belnonex.pd.svc.basic.SvcIListV4.IBean, com.belnonex.pd.doc.DocValueString)}の返値
     */
    @Override
    public final boolean copy(T rowBean, DocValueString logMemo) throws Exception {

        // 権限チェック
        checkAuthorityForCopy(rowBean);

        // The authority check runs first; if it throws, copyImpl is never called.
        return copyImpl(rowBean, logMemo);
    }

    /**
     * copy用の権限チェックを実装します。
     * @param rowBean SvcBeanオブジェクト
     * @throws Exception
     */
    protected abstract void checkAuthorityForCopy(T rowBean) throws Exception;

    /**
     * 実装のオーバーライド用<br>
     * {@link #copy(com.belnonex.pd.svc.basic.SvcIListV4.IBean, com.belnonex.pd.doc.DocValueString)}
     * @param rowBean SvcBeanオブジェクト
     * @param logMemo アクションログのメモ
     * @return <code>true</code>
     * @throws Exception
     */
    protected abstract boolean copyImpl(T rowBean, DocValueString logMemo) throws Exception;

    /**
     * 渡されたSvcBeanオブジェクトの情報を使って
     * {@link #deleteImpl(com.belnonex.pd.svc.basic.SvcIListV4.IBean, com.belnonex.pd.doc.DocValueString)}を呼び出します。
     * @param rowBean SvcBeanオブジェクト(削除する項目への参照を持つ)
     * @param logMemo アクションログのメモ
     * @return {@link #deleteImpl(com.belnonex.pd.svc.basic.SvcIListV4.IBean, com.belnonex.pd.doc.DocValueString)}の返値
     */
    @Override
    public final boolean delete(T rowBean, DocValueString logMemo) throws Exception {

        // 権限チェック
        checkAuthorityForDelete(rowBean);

        // If checkAuthorityForDelete throws, deleteImpl is not reached.
        return deleteImpl(rowBean, logMemo);
    }

    /**
     * delete(SvcBean, DocvalueString)用の権限チェックを実装します。
     * @param rowBean SvcBeanオブジェクト(削除する項目への参照を持つ)
     * @throws Exception
     */
    protected abstract void checkAuthorityForDelete(T rowBean) throws Exception;

    /**
     * 実装のオーバーライド用<br>
     * {@link #delete(com.belnonex.pd.svc.basic.SvcIListV4.IBean, com.belnonex.pd.doc.DocValueString)}の実装部です。
     * @param rowBean SvcBeanオブジェクト(削除する項目への参照を持つ)
     * @param logMemo アクションログのメモ
     * @return <code>true</code>
     * @throws Exception
     */
    protected abstract boolean deleteImpl(T rowBean, DocValueString logMemo) throws Exception;

    /**
     * {@link #delete(com.belnonex.pd.svc.basic.SvcIListV4.IBean, com.belnonex.pd.doc.DocValueString)}後の処理です。
     * @param rowBean SvcBeanオブジェクト(削除する項目への参照を持つ)
     * @param logMemo アクションログのメモ
     * @throws Exception Exception
     */
    public void afterDelete(T rowBean, DocValueString logMemo) throws Exception {
    }

    /**
     * 検索条件を使って{@link #deleteConditionImpl(com.belnonex.pd.doc.DocWhere)}を呼び出します。
     * @param sArgs 検索引数
     * @return 削除の成否
     * @throws Exception
     */
    @Override
    public final boolean deleteCondition(SearchArgs sArgs) throws Exception {

        // 権限チェック
        checkAuthorityForDelete(sArgs);

        // The condition comes from the same builder used for listing, so the delete targets the
        // rows the same search would select.
        final DocWhere docWhere = createDocWhere(sArgs);

        return deleteConditionImpl(docWhere);
    }

    /**
     * delete(SearchArgs)用の権限チェックを実装します。
     * @param sArgs 検索引数
     * @throws Exception
     */
    protected abstract void checkAuthorityForDelete(SearchArgs sArgs) throws Exception;

    /**
     * 実装のオーバーライド用<br>
     * 条件指定による削除を実装します。<br>
     * {@link #deleteCondition(com.belnonex.pd.v4.model.args.SearchArgs) }
     * @param where where句
     * @return true:削除対象が1件以上あり、DELETE文が発行されたことを表す、false：0レコードを削除DELETE文発行しなかった
     * @throws Exception
     */
    protected abstract boolean deleteConditionImpl(DocWhere where) throws Exception;

    /**
     * 渡されたSvcBeanオブジェクトの情報を使って
     * {@link #updateImpl(com.belnonex.pd.svc.basic.SvcIListV4.IBean, java.lang.Object, com.belnonex.pd.doc.DocValueString)}を呼び出します。
     * @param rowBean SvcBeanオブジェクト
     * @param params IParams
     * @param logMemo アクションログのメモ
     * @return {@link #updateImpl(com.belnonex.pd.svc.basic.SvcIListV4.IBean, java.lang.Object, com.belnonex.pd.doc.DocValueString)}の返値
     */
    @Override
    public final boolean update(T rowBean, P params, DocValueString logMemo) throws Exception {

        // 権限チェック
        checkAuthorityForUpdate(rowBean, params);

        // updateImpl runs only after checkAuthorityForUpdate returns normally.
        return updateImpl(rowBean, params, logMemo);
    }

    /**
     * update用の権限チェックを実装します。
     * @param rowBean SvcBeanオブジェクト(更新する項目への参照を持つ)
     * @param params IParams
     * @throws Exception
     */
    protected abstract void checkAuthorityForUpdate(T rowBean, P params) throws Exception;

    /**
     * 実装のオーバーライド用<br>
     * {@link #update(com.belnonex.pd.svc.basic.SvcIListV4.IBean, java.lang.Object, com.belnonex.pd.doc.DocValueString)}の実装部です。
     * @param rowBean SvcBeanオブジェクト(更新する項目への参照を持つ)
     * @param params IParams
     * @param logMemo アクションログのメモ
     * @return <code>true</code>
     * @throws Exception
     */
    protected abstract boolean updateImpl(T rowBean, P params, DocValueString logMemo) throws Exception;

    /**
     * update(SvcBean)後の処理です。
     * @param rowBean SvcBeanオブジェクト(更新する項目への参照を持つ)
     * @param params IParams
     * @param logMemo アクションログのメモ
     * @throws Exception Exception
     */
    public void afterUpdate(T rowBean, P params, DocValueString logMemo) throws Exception {
    }


    //
    // 新規の抽象メソッド
    //


    /**
     * 対象のテーブル名を返します。<br>
     * {@link #getList(SearchArgs, int, int)}で使用するDocDbTable構築とSELECT文発行時に使用します。
     * @param sArgs 検索引数
     * @return 対象のテーブル名
     */
    protected abstract String getSearchTableName(SearchArgs sArgs);

    /**
     * SELECT文から取得した{@link DocDbRowData}からBeanを構築します。<br>
     * （Beanのインスタンス化、各メンバの設定）<br>
     * このメソッドは{@link #getList(SearchArgs, int, int)}, {@link #getOutputData(SearchArgs,SvcIListV4.ICallback)}から
     * １レコード毎に呼び出されます。
     * @param dbRowData 現在{@link DocDbTable}が指しているカレント行のデータ
     * @return Bean
     * @throws Exception 例外
     */
    protected abstract T createBean(DocDbRowData dbRowData) throws Exception;

    /**
     * This empty default means grouped pages come out empty unless a subclass fills list from
     * dbTable, reading gc rows per bean.
     */
    protected void createBeanList(List<T> list, DocDbTable dbTable, int gc) throws Exception {
    }


    //
    // 本クラス内での共通メソッド
    //

    /**
     * 渡されたSearchArgsオブジェクトの情報を使って、ソート条件({@link DocOrder})を作成します。
     * @param sArgs 検索引数
     * @return ソート条件オブジェクト
     */
    private DocOrder createDocOrder(SearchArgs sArgs) throws Exception {
        // The sort items are added in list order, so the first item is the primary sort key.
        DocOrder order = new DocOrder(context);

        List<ArgSortOrder> orders = sArgs.getSortOrders();
        // A null sort list yields an empty order and no exception.
        if (orders != null) {
            for (ArgSortOrder item : orders) {
                // Only DESC maps to a descending sort (false); every other order value sorts
                // ascending.
                if (item.getOrder().equals(EnumArgOrder.DESC)) {
                    order.add(item.getItem().getId(), false);
                } else {
                    order.add(item.getItem().getId(), true);
                }
            }
        }
        return order;
    }

    /**
     * 渡されたSearchArgsオブジェクトの情報を使って、検索条件(WHERE文用)を作成します。
     * @param sArgs 検索引数
     * @return 条件オブジェクト
     */
    protected final DocWhere createDocWhere(SearchArgs sArgs) throws Exception {
        // A non-null result from the subclass is used as is, and none of the standard filter
        // groups below are applied.
        DocWhere docWhere = createDocWhereImpl(sArgs);
        if (docWhere != null) {
            return docWhere;
        }

        // Filter groups are ANDed in a fixed order: on SQL Server the full-text filter comes
        // first, then base category, current category, standard, special, absolute, document
        // detail, progress detail and the additional conditions; on other databases the full-text
        // filter comes last.
        docWhere = new DocWhere(context);

        if (sArgs.isFullTextFilterEnabled()
                && context.getDbType().equals("SQLSERVER")) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getFullTextFilter(), sArgs);
            // Each group is built in its own DocWhere and joined only when it produced something,
            // so a disabled or empty group adds nothing.
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        if (sArgs.isBaseCategoryFilterEnabled()) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getBaseCategoryFilter(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        if (sArgs.isCurrentCategoryFilterEnabled()) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getCurrentCategoryFilter(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        if (sArgs.isStandardFilterEnabled()) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getStandardFilters(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        if (sArgs.isSpecialFilterEnabled()) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getSpecialFilters(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        if (sArgs.isAbsoluteFilterEnabled()) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getAbsoluteFilters(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        if (sArgs.isDocumentDetailHolderEnabled()) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getDocumentDetailHolder(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        if (sArgs.isProgressDetailHolderEnabled()) {
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getProgressDetailHolder(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        // 追加別条件
        {
            // The additional conditions have no enable flag and are consulted on every call.
            final DocWhere addWhere = new DocWhere(this.context);
            createAdditionalFilterDocWhere(addWhere, sArgs);
            if (!addWhere.isEmpty()) {
                docWhere.and(addWhere);
            }
        }


        // SQLSERVER以外の場合の全文検索条件
        if (sArgs.isFullTextFilterEnabled()
                && !context.getDbType().equals("SQLSERVER")) {
            // On databases other than SQL Server the full-text condition is added after all other
            // groups.
            final DocWhere where = new DocWhere(this.context);
            createFilterDocWhere(where, sArgs.getFullTextFilter(), sArgs);
            if (!where.isEmpty()) {
                docWhere.and(where);
            }
        }

        return docWhere;
    }

    /**
     * ドキュメントの検索条件を取得する。
     * @param sArgs 検索引数
     * @return 検索条件
     */
    protected abstract DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception;

    /**
     * フィルター＋全文検索
     * @param docWhere 検索条件
     * @param filters フィルター、全文検索リスト
     * @param sArgs 検索引数
     * @return 更新後の条件
     * @throws Exception Exception
     */
    protected final DocWhere createFilterDocWhere(DocWhere docWhere, List<IArgFilter> filters, SearchArgs sArgs) throws Exception {
    	// Every filter writes into the same docWhere; how each one is joined is decided by
    	// SvcFilterManagerV4.
    	for(int i = 0; i < filters.size(); i++) {
            this.createFilterDocWhere(docWhere, filters.get(i), sArgs);
    	}
    	return docWhere;
    }

    /**
     * フィルター＋全文検索
     * @param docWhere 検索条件
     * @param filter フィルター
     * @param sArgs 検索引数
     * @return 更新後の条件
     * @throws Exception Exception
     */
    protected final DocWhere createFilterDocWhere(DocWhere docWhere, IArgFilter filter, SearchArgs sArgs) throws Exception {
    	// Each filter is resolved against the table named by getSearchTableName for these
    	// arguments.
    	return SvcFilterManagerV4.getInstance().addArgumentConditions(docWhere, getSearchTableName(sArgs), filter, sArgs, this.context);
    }

    /**
     * 追加別条件
     * @param docWhere 検索条件
     * @param sArgs 検索引数
     * @return 更新後の条件
     * @throws Exception Exception
     */
    protected final DocWhere createAdditionalFilterDocWhere(DocWhere docWhere, SearchArgs sArgs) throws Exception {
        // The filter manager decides which additional conditions apply from the search table name
        // and arguments.
        return SvcFilterManagerV4.getInstance().addAdditionalConditions(docWhere, getSearchTableName(sArgs), sArgs, this.context);
    }


    //
    // 汎用メソッド
    //


    /**
     * 重複行除去フラグを設定します。
     * @param distinctFlag
     */
    public final void setDistinct(boolean distinctFlag) {
        // The flag affects the count query, the page and stream selects, and the extra sort
        // columns appended to the select list.
        this.isDistinct = distinctFlag;
    }

    /**
     * {@link SvcIListV4.IBean}をGenericsに持つSvcAbstractListV4用の抽象実装です。<br>
     * {@link #createBean(com.belnonex.pd.doc.DocDbRowData) }で生成するBeanの
     * スーパークラスとして使用します。<br>
     *
     *
     */
    public static class Bean implements SvcIListV4.IBean<Bean> {

        /**  */
        private static final long serialVersionUID = 1L;

        /* SQL実行により取得したデータ */
        private DocDbRowData dbRowData = null;

        /**
         * 引数無しコンストラクタ
         */
        public Bean() {
            //Nop
        }

        /**
         * コンストラクタ。
         * @param argDbRowData SQL実行により取得したデータ
         */
        public Bean(DocDbRowData argDbRowData) {
            // setDocumentInformation and setDocumentAttachInformation read and write this row
            // data, so they need it to be non-null.
            this.dbRowData = argDbRowData;
        }

        /**
         * SQL実行により取得したデータを取得します。
         * @return SQL実行により取得したデータ
         */
        public final DocDbRowData getDbRowData() {
            return this.dbRowData;
        }

        /**
         * SQL実行により取得したデータを設定します。
         * @param argDbRowData SQL実行により取得したデータ
         */
        public final void setDbRowData(DocDbRowData argDbRowData) {
            this.dbRowData = argDbRowData;
        }
    }

    /**
     * フィルターパラメータからフィルター条件オブジェクトを作成します。
     * @param searchArgs 検索引数
     * @param sql 条件SQL{@link String#format(String, Object[])}の加工文字と共に使用
     * @param params フィルターパラメータ
     * @return フィルター条件
     * @throws Exception Exception
     */
    protected final DocWhere createDocWhereFilter(SearchArgs searchArgs, String sql, IFilterParameter... params) throws Exception{
        // The search table name is captured in the context so that nested ArgsFilterParameter and
        // AdditionalFilterParameter entries resolve against the same table.
        String tableName = getSearchTableName(searchArgs);
        FilterContext filterContext = new FilterContext(this.context, tableName, searchArgs);
        final DocWhere where = new DocWhere(this.context);
        // The params become the children of one AND-joined template filter. Because its result is
        // ANDed into a fresh where, the join key given here has no visible effect.
        final SQLFilterParameter filter = new SQLFilterParameter(IFilterParameter.EnumParameterJoin.AND,sql, params);
        where.and(filter.createWhere(filterContext));
        return where;
    }





    /**
     * フィルター条件オブジェクト
     */
    private static final class DocWhereFilter implements DocWhereInterface {

        /** SQL */
        private String dbSql = null;

        /**
         * PS用SQL
         */
        private String psDbSql = null;

        /** SQLパラメータ */
        private List<DocValueInterface> valueParams = new ArrayList<DocValueInterface>();

        /**
         * コンストラクタ。
         */
        private DocWhereFilter() {
        }

        /**
         * コンストラクタ。
         * @param argDbSql SQL
         * @param argPsDbSql PS用SQL
         * @param argValueParams SQLパラメータ
         */
        private DocWhereFilter(String argDbSql, String argPsDbSql,List<DocValueInterface> argValueParams) {
            // dbSql is the literal SQL and psDbSql the prepared-statement form; valueParams lists
            // the bound values in the order their placeholders appear.
            this.dbSql = argDbSql;
            this.psDbSql = argPsDbSql;
            this.valueParams = argValueParams;
        }

        /**
         * {@inheritDoc}
         * @return SQL
         */
        @Override
        public String toDbString() throws Exception {
            // The no-argument constructor leaves this null; the consumer in
            // AbstractSQLFilterParameter passes it through UtlString.n2s before checking its
            // length.
            return this.dbSql;
        }

        /**
         * {@inheritDoc}
         * @return SQLパラメータ
         */
        @Override
        public List<DocValueInterface> getParameter() throws Exception {
            // The values follow the order in which child fragments were given to String.format, so
            // templates should use their %s slots in argument order.
            return this.valueParams;
        }

        /**
         * {@inheritDoc}
         * @return PS用SQL
         */
        @Override
        public String toPsDbString() throws Exception {
            return this.psDbSql;
        }

    }

    /**
     * フィルター生成コンテキスト
     */
    private static class FilterContext {

        /** フィルタコンテキスト */
        private DocContext context = null;

        /** テーブル名 */
        private String tableName = null;

        /** 検索引数 */
        private SearchArgs searchArgs = null;

        /**
         * コンストラクタ。
         * @param argContext フィルタコンテキスト
         * @param argTableName テーブル名
         * @param argSearchArgs 検索引数
         */
        public FilterContext(DocContext argContext, String argTableName, SearchArgs argSearchArgs) {
            // The context is built once per createDocWhereFilter call and shared by every nested
            // IFilterParameter.
            this.context = argContext;
            this.tableName = argTableName;
            this.searchArgs = argSearchArgs;
        }

        /**
         * フィルタコンテキストを取得します。
         * @return フィルタコンテキスト
         */
        public final DocContext getContext() {
            return this.context;
        }

        /**
         * テーブル名を取得します。
         * @return テーブル名
         */
        public final String getTableName() {
            return this.tableName;
        }

        /**
         * 検索引数を取得します。
         * @return 検索引数
         */
        public final SearchArgs getSearchArgs() {
            return this.searchArgs;
        }

    }

    /**
     * SQLから{@link DocWhere}を構成するクラス
     */
    private static abstract class AbstractSQLFilterParameter implements IFilterParameter {

        /** SQLの連結キー */
        private EnumParameterJoin join = EnumParameterJoin.AND;

        /** SQL */
        private String sql = "%s";

        /** フィルターパラメータのリスト */
        private List<IFilterParameter> filterParameters = new ArrayList<IFilterParameter>();

        /**
         * コンストラクタ。
         * @param argJoin SQLの連結キー
         * @param argSql SQL
         * @param argFilterParameters フィルターパラメータのリスト
         */
        public AbstractSQLFilterParameter(EnumParameterJoin argJoin
                , String argSql
                , IFilterParameter... argFilterParameters) {
            // Arrays.asList wraps the varargs array as a fixed-size list, so the children cannot
            // be added or removed afterwards.
            this.join = argJoin;
            this.sql = argSql;
            this.filterParameters = Arrays.asList(argFilterParameters);
        }

        /**
         * 条件の連結キーを取得します。
         * @return 条件の連結キー
         */
        public final EnumParameterJoin getJoin() {
            return this.join;
        }

        /**
         * セレクタブルを使用するかどうか
         * @return セレクタブルを使用する場合はtrue、そうでない場合はfalse
         */
        protected abstract boolean isSelectable();

        /**
         * {@inheritDoc}
         * @param context フィルタコンテキスト
         * @return {@link DocWhere}
         */
        @Override
        public final DocWhereInterface createWhere(FilterContext context) throws Exception {
            // Each child contributes exactly one format argument, an empty string when it produced
            // nothing, so the template's %s slots line up with the children by position. A
            // template with more %s slots than children makes String.format throw; extra children
            // are ignored.
            final List<String> strSqlParams = new ArrayList<String>();
            final List<String> strPsSqlParams = new ArrayList<String>();
            final List<DocValueInterface> valueParams = new ArrayList<DocValueInterface>();
            boolean enable = false;
            for (IFilterParameter filterParameter : this.filterParameters) {
                final DocWhereInterface where = filterParameter.createWhere(context);
                final String strDbWhere = UtlString.n2s(
                        where.toDbString()).trim();
                final String strPsDbWhere = UtlString.n2s(
                        where.toPsDbString()).trim();
                // An empty child keeps its slot with an empty string and does not set enable, so a
                // later HEAD_AND or HEAD_OR child still counts as the first non-empty one.
                if (strDbWhere.length() == 0 && strPsDbWhere.length() == 0) {
                    strSqlParams.add("");
                    strPsSqlParams.add("");
                    continue;
                }
                String strJoin = "";
                EnumParameterJoin paramJoin = filterParameter.getJoin();
                // HEAD joins omit the connector before the first non-empty fragment. For example,
                // two HEAD_AND children A and B with template "%s%s" give "(A) and (B)", while two
                // AND children would give " and (A) and (B)".
                if (paramJoin == EnumParameterJoin.HEAD_AND) {
                    if (enable) {
                        strJoin = " and ";
                    }
                } else if (paramJoin == EnumParameterJoin.HEAD_OR) {
                    if (enable) {
                        strJoin = " or ";
                    }
                } else if (paramJoin == EnumParameterJoin.AND) {
                    strJoin = " and ";
                } else {
                    strJoin = " or ";
                }
                // Each non-empty fragment is wrapped in parentheses and prefixed by its connector,
                // for both the literal and the prepared-statement form.
                strSqlParams.add(strJoin + "(" + where.toDbString() + ")");
                strPsSqlParams.add(strJoin + "(" + where.toPsDbString() + ")");
                // Child parameter values are appended in child order to match the fragment order.
                final List<DocValueInterface> childParams = where.getParameter();
                if (childParams != null) {
                    valueParams.addAll(childParams);
                }
                enable = true;
            }
            // A selectable filter whose children are all empty returns an empty condition. A plain
            // SQLFilterParameter formats its template anyway, so a template like "x = 1%s" still
            // yields "x = 1".
            if (this.isSelectable() && !enable) {
                return new DocWhereFilter();
            }
            // The template is formatted twice, once for the literal SQL and once for the
            // prepared-statement SQL.
            return new DocWhereFilter(String.format(this.sql,
                    strSqlParams.toArray()), String.format(this.sql,
                            strPsSqlParams.toArray()), valueParams);
        }
    }

    /**
     * 汎用的なフィルターパラメータを定義します。<br>
     * 本フィルタはSQLに対して選択性を提供しません。
     */
    public static class SQLFilterParameter extends AbstractSQLFilterParameter {

        /**
         * コンストラクタ。
         * @param argJoin SQLの連結キー
         * @param argSql SQL
         * @param argFilterParameters フィルターパラメータのリスト
         */
        public SQLFilterParameter(EnumParameterJoin argJoin
                , String argSql
                , IFilterParameter... argFilterParameters) {
            super(argJoin, argSql, argFilterParameters);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final boolean isSelectable() {
            // false makes createWhere format the template even when every child is empty.
            return false;
        }
    }

    /**
     * 汎用的な選択可能なフィルターパラメータを定義します。<br>
     * 本フィルタを適用した時に有効な条件がない場合、{@link AbstractSQLFilterParameter#createWhere(FilterContext)} は
     * 空の条件を返します。
     */
    public static class SelectableSQLFilterParameter extends AbstractSQLFilterParameter {

        /**
         * コンストラクタ。
         * @param argJoin SQLの連結キー
         * @param argSql SQL
         * @param argFilterParameters フィルターパラメータのリスト
         */
        public SelectableSQLFilterParameter(EnumParameterJoin argJoin
                , String argSql
                , IFilterParameter... argFilterParameters) {
            super(argJoin, argSql, argFilterParameters);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final boolean isSelectable() {
            // true makes createWhere return an empty condition when no child produced SQL.
            return true;
        }

    }

    /**
     * 引数フィルターのリストからフィルターパラメータを構成します。
     */
    public static class ArgsFilterParameter implements IFilterParameter {

        /** SQLの連結キー */
        private EnumParameterJoin join = EnumParameterJoin.AND;

        /** 引数フィルターリスト */
        private List<IArgFilter> argFilters = null;

        /**
         * コンストラクタ。
         * @param argJoin SQLの連結キー
         * @param argArgFilter 引数フィルター
         */
        public ArgsFilterParameter(EnumParameterJoin argJoin
                , IArgFilter argArgFilter) {

            // A single filter is wrapped in a one-element list so createWhere can treat both
            // constructors alike.
            this.join = argJoin;
            this.argFilters = new ArrayList<IArgFilter>();
            this.argFilters.add(argArgFilter);
        }

        /**
         * コンストラクタ。
         * @param argJoin SQLの連結キー
         * @param argArgFilters 引数フィルターリスト
         */
        public ArgsFilterParameter(EnumParameterJoin argJoin
                , List<IArgFilter> argArgFilters) {

            this.join = argJoin;
            // The list is stored as given; a null list makes createWhere return an empty
            // condition.
            this.argFilters = argArgFilters;
        }

        /**
         * 条件の連結キーを取得します。
         * @return 条件の連結キー
         */
        public final EnumParameterJoin getJoin() {
            return this.join;
        }

        /**
         * {@inheritDoc}
         * @param context フィルタコンテキスト
         * @return {@link DocWhere}
         */
        @Override
        public final DocWhereInterface createWhere(
                FilterContext context) throws Exception {

            final DocWhere where = new DocWhere(context.getContext());

            // Each filter is appended to the same where in list order; holders are expanded
            // recursively by appendWhere.
            if (this.argFilters != null) {
                for (IArgFilter argFilter : this.argFilters) {
                    this.appendWhere(context, where, argFilter);
                }
            } else {
                return where;
            }

            return where;
        }

        /**
         * 引数フィルターの条件を{@link DocWhere}に追加します。
         * @param context フィルタコンテキスト
         * @param where 追加先の条件
         * @param filter 引数フィルター
         */
        private void appendWhere(FilterContext context
                , DocWhere where
                , IArgFilter filter) throws Exception {

            // Null entries are skipped, so a list may contain gaps.
            if (filter == null) {
                return;
            }

            // A holder collects its filters and then its nested holders into one sub-condition,
            // which is joined to where as a unit.
            if (filter instanceof IArgFilterHolder) {
                //Holder
                final DocWhere filterWhere = new DocWhere(context.getContext());
                final IArgFilterHolder filterHolder = (IArgFilterHolder) filter;

                final List<IArgFilter> filters = filterHolder.getFilters();
                if (filters != null) {
                    for (IArgFilter targetFilter : filters) {
                        this.appendWhere(context, filterWhere, targetFilter);
                    }
                }

                final List<IArgFilterHolder> filterHolders = filterHolder.getHolders();
                if (filterHolders != null) {
                    for (IArgFilterHolder targetFilterHolder : filterHolders) {
                        // Nested holders go back through appendWhere, so the recursion is as deep
                        // as the holder nesting.
                        this.appendWhere(context, filterWhere, targetFilterHolder);
                    }
                }

                // Holders that are not AbstractArgFilterHolder have no join of their own and are
                // ANDed.
                EnumArgJoin filterJoin = EnumArgJoin.AND;
                if (filter instanceof AbstractArgFilterHolder) {
                    final AbstractArgFilterHolder absHolder = (AbstractArgFilterHolder) filter;
                    filterJoin = absHolder.getJoin();
                }

                // An OR holder ORs its whole sub-condition into where; every other join ANDs it.
                if (filterJoin == EnumArgJoin.OR) {
                    where.or(filterWhere);
                } else {
                    where.and(filterWhere);
                }

            } else {
                //Filter
                final SvcFilterManagerV4 manager = SvcFilterManagerV4.getInstance();
                // Plain filters are resolved by the filter manager against the context's table
                // name and search arguments.
                manager.addArgumentConditions(where,
                                              context.getTableName(),
                                              filter,
                                              context.getSearchArgs(),
                                              context.getContext());
            }
        }
    }

    /**
     * 追加別フィルターパラメータを構成します。
     */
    public static class AdditionalFilterParameter implements IFilterParameter {

        /** SQLの連結キー */
        private EnumParameterJoin join = EnumParameterJoin.AND;

        /** フィルタキー */
        private String filterKey = null;

        /**
         * コンストラクタ。
         * @param argJoin SQLの連結キー
         * @param argFilterKey フィルタキー
         */
        public AdditionalFilterParameter(final EnumParameterJoin argJoin
                , final String argFilterKey) {

            this.join = argJoin;
            this.filterKey = argFilterKey;
        }

        /**
         * 条件の連結キーを取得します。
         * @return 条件の連結キー
         */
        public final EnumParameterJoin getJoin() {
            return this.join;
        }

        /**
         * {@inheritDoc}
         * @param context フィルタコンテキスト
         * @return {@link DocWhere}
         */
        public final DocWhereInterface createWhere(
                final FilterContext context) throws Exception {

            // Each call builds a fresh condition holding only the additional conditions for
            // filterKey.
            final DocWhere filterWhere = new DocWhere(context.getContext());

            final SvcFilterManagerV4 manager = SvcFilterManagerV4.getInstance();

            manager.addAdditionalConditions(filterWhere,
                                        context.getTableName(),
                                        this.filterKey,
                                        context.getSearchArgs(),
                                        context.getContext());

            return filterWhere;
        }
    }

    /**
     * セレクトしたデータを一定件数ごとにまとめてユーザーコールバックに渡します。
     */
    private class OutputDataSelectCallback implements DocSelectCallback {

        /**
         * The user callback that receives each finished batch of beans.
         */
        private SvcIListV4.ICallback<T> callback;

        /**
         * The select index of the first row in the current batch, passed to the user callback with
         * that batch.
         */
        private int index = 0;

        /**
         * The current batch in plain mode; null between batches.
         */
        private ArrayList<T> beanList = null;

        /**
         * In two-phase mode this buffers up to 100 key rows before the full rows are fetched for
         * them.
         */
        private DocDbTable keyTable = null;

        private SearchArgs sArgs = null;

        /**
         * コンストラクタ
         * @param argCallback ユーザーコールバック
         * @param argKeyTable Key情報テーブル
         * @param argSArgs 検索引数
         */
        OutputDataSelectCallback(SvcIListV4.ICallback<T> argCallback, final DocDbTable argKeyTable, final SearchArgs argSArgs) {
            this.callback = argCallback;
            this.keyTable = argKeyTable;
            this.sArgs = argSArgs;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onSelectData(int argIndex, DocDbRowData argDbRowData, Object argHint) throws Exception {

            // Stays true while rows are only buffered; only a batch delivery can replace it with
            // the user callback's result, which goes back to select.
            boolean ret = true;

            if (isFirstTwoPhaseSelect == true) {

                // 「２段階Select」の場合、一旦キーテーブルにデータを取り置き
                if (keyTable.getRowCount() == 0) {
                    // An empty key table means this row starts a new batch, so its index is
                    // remembered.
                    index = argIndex;
                }

                keyTable.addRowData();
                // The fetched key row is copied into the newly added buffer row.
                keyTable.setRowInfomation(argDbRowData);

                // データ上限に達した場合、キーの合致するものを探して、
                // ArrayListにコピーし、ユーザーコールバックを行う。
                if (OUTPUT_DATA_BUFFERING_ROW_COUNT <= keyTable.getRowCount()) {

                    // 「２段階Select」のSQL実行
                    DocDbTable table = fristTwoPhaseSelectAfter(keyTable,
                                                              getSearchTableName(sArgs),
                                                              sArgs.getSelectableItemInfoIds());

                    // The batch is rebuilt from the re-selected rows, which keep the order of the
                    // buffered keys.
                    beanList = new ArrayList<T>(OUTPUT_DATA_BUFFERING_ROW_COUNT);
                    table.rowFirst();
                    while (!table.isEndOfRow()) {
                        beanList.add(createBean(table.getRowInfomation()));
                        table.rowNext();
                    }

                    // Each batch passes through processAfterGetList before the user sees it,
                    // matching what getList does for a page.
                    processAfterGetList(beanList);
                    ret = this.callback.onSelectData(index, beanList);
                    // Releasing the batch and then clearing the key rows below lets the next row
                    // start a fresh batch.
                    beanList = null;
                    table = null;

                    // データをクリアし、次ページのデータを回収する。
                    keyTable.removeAllRows();
                }

            } else {
                // 普通のSELECTの場合も、一定件数ずつバッファしてコールバックする。

                if (beanList == null) {
                   // The first row after a delivery, or the very first row, starts a new batch and
                   // fixes its index.
                   index = argIndex;
                   beanList = new ArrayList<T>(OUTPUT_DATA_BUFFERING_ROW_COUNT);
                }

                beanList.add(createBean(argDbRowData));

                // Every 100 beans go out at once. For example, 250 rows give deliveries of 100 and
                // 100 here and a final 50 from flush.
                if (OUTPUT_DATA_BUFFERING_ROW_COUNT <= beanList.size()) {
                   processAfterGetList(beanList);
                   ret = this.callback.onSelectData(index, beanList);
                   beanList = null;
                }
            }
            return ret;
        }

        /**
         * {@link SvcAbstractListV4#getOutputData(SearchArgs, com.belnonex.pd.svc.basic.SvcIListV4.ICallback)}から呼ばれる
         * フラッシュメソッド。このメソッドにより、バッファに残っているデータのコールバックが呼ばれる。
         */
        void flush() throws Exception {
            // Delivers the partial batch left after select finishes; here the user callback's
            // return value is not used.
            if (isFirstTwoPhaseSelect == true) {
                // 「２段階Select」の場合
                if (keyTable.getRowCount() > 0) {

                    // 「２段階Select」のSQL実行
                    DocDbTable table = fristTwoPhaseSelectAfter(keyTable,
                                                                  getSearchTableName(sArgs),
                                                                  sArgs.getSelectableItemInfoIds());

                    beanList = new ArrayList<T>(OUTPUT_DATA_BUFFERING_ROW_COUNT);
                    table.rowFirst();
                    while (!table.isEndOfRow()) {
                        beanList.add(createBean(table.getRowInfomation()));
                        table.rowNext();
                    }

                    processAfterGetList(beanList);
                    this.callback.onSelectData(index, beanList);
                    beanList = null;
                    table = null;
                    // keyTable is released here, so the callback cannot buffer more rows after
                    // flush has run in two-phase mode.
                    keyTable = null;
                }
            } else {
                // 普通のSELECTの場合
                if (beanList != null) {
                    processAfterGetList(beanList);
                    this.callback.onSelectData(index, beanList);
                    beanList = null;
                }
            }
        }
    }

    /**
     * 「２段階Select」を利用するかどうか
     * @return isFirstTwoPhaseSelect
     */
    public final boolean isFirstTwoPhaseSelect() {
        // getList, getOutputData and the streaming callback all read this flag, so it must be set
        // before those calls.
        return isFirstTwoPhaseSelect;
    }

    /**
     *「２段階Select」を利用するかどうかを設定する。
     * @param argIsFirstTwoPhaseSelect
     */
    public final void setFirstTwoPhaseSelect(boolean argIsFirstTwoPhaseSelect) {
        // Setting this changes the columns of the first query from the requested columns to the
        // search table's key columns.
        this.isFirstTwoPhaseSelect = argIsFirstTwoPhaseSelect;
    }

    /**
     *ドキュメント情報(文書名)を設定する。
     * @param list データリスト
     * @param keys 文書キー
     * @throws Exception
     */
    protected final void setDocumentInformation(List<? extends Bean> list, List<KeyDocument> keys) throws Exception {

        // No keys means nothing to look up, so no query is run and the beans are left unchanged.
        if (keys.isEmpty()) {
            return;
        }

        final DocDbTable table = new DocDbTable(this.getDocContext(),
                new String[] {"DOC_CODE", "COM_EDIN", "COM_LANG", "COM_NAMM" });

        final DocWhere where = new DocWhere(this.context);

        // Each key becomes DOC_CODE = code and COM_EDIN = edition and COM_LANG = "00", and these
        // groups are ORed into one condition.
        for(int i = 0; i < keys.size(); i++) {
            final DocWhere docWhere = new DocWhere(this.context);

            DocValueInterface docCode = this.context.createValue("DOC_CODE");
            docCode.setString(keys.get(i).getDocCode());
            docWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.EQ, docCode));
            // The value created for COM_EDIN is cast to DocValueInteger so it can take the key's
            // integer edition through setValue.
            DocValueInteger comEdin = (DocValueInteger)this.context.createValue("COM_EDIN");
            comEdin.setValue(keys.get(i).getComEdin());
            docWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.EQ, comEdin));
            DocValueInterface comLang = this.context.createValue("COM_LANG");
            comLang.setString("00");
            docWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.EQ, comLang));

            where.or(docWhere);
        }

        // 文書情報
        this.select(table,
                "T_DOC",
                where,
                (DocGroup) null,
                null);
        // Each T_DOC row writes COM_NAMM into RRF_SUBM of the first bean with the same DOC_CODE
        // and COM_EDIN, compared as strings. Later beans with the same key are not touched by this
        // pass.
        table.rowFirst();
        while (!table.isEndOfRow()) {
            for(Bean bean : list) {
                if (table.getString("DOC_CODE").equals(bean.getDbRowData().getString("DOC_CODE"))
                    && table.getString("COM_EDIN").equals(bean.getDbRowData().getString("COM_EDIN"))) {
                    bean.getDbRowData().setString("RRF_SUBM", table.getString("COM_NAMM"));
                    break;
                }
            }
            table.rowNext();
        }

        // 旧文書情報
        this.select(table,
                "T_ODOC",
                where,
                (DocGroup) null,
                null);
        // The T_ODOC pass runs after the T_DOC pass, so for a key found in both, the T_ODOC name
        // is written last.
        table.rowFirst();
        while (!table.isEndOfRow()) {
            for(Bean bean : list) {
                if (table.getString("DOC_CODE").equals(bean.getDbRowData().getString("DOC_CODE"))
                    && table.getString("COM_EDIN").equals(bean.getDbRowData().getString("COM_EDIN"))) {
                    bean.getDbRowData().setString("RRF_SUBM", table.getString("COM_NAMM"));
                    break;
                }
            }
            table.rowNext();
        }
    }

    /**
     *添付ファイル情報を設定する。
     * @param list データリスト
     * @param keys 文書キー
     * @throws Exception
     */
    protected final void setDocumentAttachInformation(List<? extends Bean> list, ArrayList<KeyAttach> keys) throws Exception {
        // An empty key list leaves the beans unchanged and skips all four queries.
        if (keys.isEmpty()) {
            return;
        }

        final DocWhere where = new DocWhere(this.context);

        // Each attachment key matches on DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB; the groups are
        // ORed so one query per table covers all keys.
        for(int i = 0; i < keys.size(); i++) {
            final DocWhere docWhere = new DocWhere(this.context);

            DocValueInterface docCode = this.context.createValue("DOC_CODE");
            docCode.setString(keys.get(i).getDocCode());
            docWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.EQ, docCode));
            DocValueInteger comEdin = (DocValueInteger)this.context.createValue("COM_EDIN");
            comEdin.setValue(keys.get(i).getComEdin());
            docWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.EQ, comEdin));
            DocValueInterface comLang = this.context.createValue("COM_LANG");
            comLang.setString(keys.get(i).getComLang());
            docWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.EQ, comLang));
            DocValueInteger attNumb = (DocValueInteger)this.context.createValue("ATT_NUMB");
            attNumb.setValue(keys.get(i).getAttNumb());
            docWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.EQ, attNumb));

            where.or(docWhere);
        }

        // Four tables are read with the same condition: FIL_EXTN from T_DAB and T_ODAB, PAC_STAT
        // from T_PAC and HAC_STAT from T_HAC.
        final DocDbTable dabTable = new DocDbTable(this.getDocContext(),
                new String[] {"DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "FIL_EXTN"});
        final DocDbTable dabOldTable = new DocDbTable(this.getDocContext(),
                new String[] {"DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "FIL_EXTN"});
        final DocDbTable pacTable = new DocDbTable(this.getDocContext(),
                new String[] {"DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "PAC_STAT"});
        final DocDbTable hacTable = new DocDbTable(this.getDocContext(),
                new String[] {"DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "HAC_STAT"});

        // 添付ファイル情報
        this.select(dabTable,
                "T_DAB",
                where,
                (DocGroup) null,
                null);
        // 旧添付ファイル情報
        this.select(dabOldTable,
                "T_ODAB",
                where,
                (DocGroup) null,
                null);
        // 送付先添付ファイル
        this.select(pacTable,
                "T_PAC",
                where,
                (DocGroup) null,
                null);
        // 回送先添付ファイル
        this.select(hacTable,
                "T_HAC",
                where,
                (DocGroup) null,
                null);

        for(Bean bean : list) {

            List<DocDbRowData> dataList = null;

            // Thumbnail beans hold several rows and each one is updated; any other bean
            // contributes just its single row.
            if (bean instanceof SvcListDocumentDocDatThumbnailV4.Bean) {
                dataList = ((SvcListDocumentDocDatThumbnailV4.Bean) bean).getDbRowDataList();

            } else {
                dataList = new ArrayList<DocDbRowData>(1);
                dataList.add(bean.getDbRowData());
            }

            if (dataList != null) {
                for (DocDbRowData rowData : dataList) {
                    // T_ODAB is applied after T_DAB, so where both have a matching attachment the
                    // FIL_EXTN from T_ODAB is what remains.
                    setRowData(dabTable, rowData, "FIL_EXTN");
                    setRowData(dabOldTable, rowData, "FIL_EXTN");
                    setRowData(pacTable, rowData, "PAC_STAT");
                    setRowData(hacTable, rowData, "HAC_STAT");
                }
            }
        }
    }

    /**
     *添付ファイル情報を設定する。
     * @param table 添付ファイルテーブル
     * @param rowData ドキュメント情報
     * @param colName 取得カラム名
     */
    private void setRowData(DocDbTable table, DocDbRowData rowData, String colName) {
        // The cursor is rewound on every call because the same table is scanned once for each row
        // of each bean.
        table.rowFirst();
        while (!table.isEndOfRow()) {
            // The first table row whose four key columns equal the row's, compared as strings,
            // supplies colName. Without a match, rowData keeps its current value.
            if (table.getString("DOC_CODE").equals(rowData.getString("DOC_CODE"))
                    && table.getString("COM_EDIN").equals(rowData.getString("COM_EDIN"))
                    && table.getString("COM_LANG").equals(rowData.getString("COM_LANG"))
                    && table.getString("ATT_NUMB").equals(rowData.getString("ATT_NUMB"))) {
                rowData.setString(colName, table.getString(colName));
                break;
            }
            table.rowNext();
        }
    }

    /**
     * タイムアウト時間を設定します。<br>
     * @param argQueryTimeOut タイムアウト時間(秒)
     */
    public final void setQueryTimeOut(int argQueryTimeOut) {
        // The value is stored here and only reaches the SQL executor when getListCount runs; 0
        // means no limit.
        this.queryTimeOut = argQueryTimeOut;
    }

    /**
     * Distinctフラグを取得します。
     * @return Distinctフラグ
     */
    public final boolean isDistinct() {
        // Reports the flag that controls DISTINCT in counting, listing and streaming.
        return this.isDistinct;
    }

}
