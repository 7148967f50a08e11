/*
 * Base class for service components that turns row data objects into parameterized SQL and runs it
 * through a DocSqlExecuterV4 built from the DocContext in the constructor. Every select overload
 * funnels into one of the two final core select methods. Those methods get the statement from the
 * context and, on MySQL, may append a LIMIT. Single-row update paths narrow the row with
 * getUpdateRowData, clone it, stamp audit columns with setRecUpdateColumn, then bind column values
 * followed by where parameters, so parameter order must match the SQL the context generates.
 * Single-row updates add a REC_VERS equality term for optimistic locking, while the multi-record
 * updates drop REC_VERS entirely. Child services registered through addSvc are torn down together
 * by destroy.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.doc.DocDbException;
import com.belnonex.pd.doc.DocDbResourceFactory;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSelectCallbackRs;
import com.belnonex.pd.doc.DocSqlExecuterV4;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocSysLogWriter;
import com.belnonex.pd.doc.DocUpdateCountException;
import com.belnonex.pd.doc.DocUserLogWriter;
import com.belnonex.pd.doc.DocValueBlobV4;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.EnumConnectionModeV4;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlVectorHash;
import com.belnonex.pd.v4.basic.DocumalException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * SVCコンポーネントの共通クラスです。<br>
 *
 */
public class SvcCom  implements DocConsts {
    // コネクションの詳細情報
    protected DocContext context = null;

    // アカウントクラス
    protected DocAccount account = null;

    // DBリソースファクトリ
    protected DocDbResourceFactory dbResFactory = null;

    // SQL実行クラス
    protected DocSqlExecuterV4 docSqlExecuter = null;

    //システムログ
    protected DocSysLogWriter sysLog = new DocSysLogWriter();

    //ユーザ用ログ
    protected DocUserLogWriter userLog = new DocUserLogWriter() ;

    //配下のSVCコンポーネント
    private Vector svcList = new Vector() ;

    /** 更新系APIの実行後に更新項目の値を元の行データに反映するか否かを保持するフラグ */
    private boolean autoUpdField = false;

    /**
     * Version written into a newly inserted row, and the value a version wraps back to once
     * incrementing would pass MAX_REC_VERS.
     */
    protected static final long DEF_REC_VERS   = 1L;
    /**
     * Upper bound for REC_VERS. setRecUpdateColumn resets to DEF_REC_VERS instead of exceeding it,
     * so a version of 9999999999 is followed by 1.
     */
    protected static final long MAX_REC_VERS   = 9999999999L;

    // 更新項目情報。常に最終的な更新行に付加される
    private static final String[] NEED_UPDATE_COLMUNS = {
        "REC_USNM",
        "REC_UYMD",
        "REC_VERS",
    };

    // 最大SELECTレコード数
    private static final int SELECT_ROW_MAX = 10000;

    /**
     * コンストラクタです。<br>
     *
     * @param argContext アプリケーションの詳細情報
     * @exception Exception 継承元で発生した例外
     */
    public SvcCom(DocContext argContext) throws Exception {
        // Every collaborator comes from the context, so the context must already hold an account,
        // a resource factory and both loggers. The log writers created in the field initializers
        // are replaced by the context's instances.
        context = argContext;
        account = context.getAccount();
        dbResFactory = context.getDbResourceFactory();
        sysLog = context.getSysLog();
        userLog = context.getUserLog();
        // Each service instance gets its own executor, and the V4 controller transaction methods
        // act on this instance alone. Begin, commit and rollback must therefore be called on the
        // same service object that ran the SQL.
        docSqlExecuter = new DocSqlExecuterV4(context);
    }

    /**
     * オブジェクトを破棄するメソッドです。<br>
     *
     * @exception Exception 継承元で発生した例外
     */
    public void destroy() throws Exception {
        // Children are destroyed depth-first before the list is cleared, so a child added through
        // addSvc also releases its own children. An exception from one child stops the loop and
        // leaves the list uncleared.
        Enumeration<?> enume = svcList.elements();
        while (enume.hasMoreElements()) {
        ((SvcCom)enume.nextElement()).destroy() ;
        }
        svcList.clear() ;
    }

    /**
     * 更新項目の値を元の行データに反映するフラグを設定します。<br>
     * trueを設定した時には、update(insert)後に
     * 以下の項目の値を引数の行データに反映します。<br>
     * ・REC_USNM（更新ユーザ名）<br>
     * ・REC_UYMD（最終更新年月日時）<br>
     * ・REC_CYMD（作成年月日時。insertのみ）<br>
     * ・REC_VERS（バージョン。一括更新以外）<br>
     *
     * @param flag update(insert)後に更新項目の値を行データに反映するときはtrue、それ以外はfalse
     */
    public final void setAutoUpdField(boolean flag) {
        // Read by the insert and update methods after their statement has run. Audit values are
        // then copied from the internal working row into the caller's row, but only for columns
        // that row already holds.
        autoUpdField = flag;
    }

    /**
     * 更新項目の値を元の行データに反映する設定の時にtrueを返します。<br>
     * 反映される項目は以下の通りです。<br>
     * ・REC_USNM（更新ユーザ名）<br>
     * ・REC_UYMD（最終更新年月日時）<br>
     * ・REC_CYMD（作成年月日時。insertのみ）<br>
     * ・REC_VERS（バージョン。一括更新以外）<br>
     *
     * @return update(insert)後に更新項目の値を行データに反映する場合はtrue、そうでない場合はfalse
     */
    public boolean isAutoUpdField() {
        return autoUpdField;
    }

    /**
     * 配下のSVCコンポーネントにて使用されるトランザクションを開始するメソッドです。<br>
     *
     * @exception Exception 例外
     */
    protected void beginTran() throws Exception {
    }

    /**
     * 配下のSVCコンポーネントにて使用されるトランザクションをコミットするメソッドです。<br>
     *
     * @exception Exception 例外
     */
    protected void commitTran() throws Exception {
    }

    /**
     * 配下のSVCコンポーネントにて使用されるトランザクションをロールバックするメソッドです。<br>
     *
     * @exception Exception 例外
     */
    protected void rollbackTran() throws Exception {
    }

    /**
     * V4プログラムのコントローラーから呼ばれ、
     * 実行するSVCのトランザクションを開始します。<br>
     *
     * @exception Exception 例外
     */
    public final void beginTransactionFromV4Controller() throws Exception {
        // Starts the transaction on this service's own executor. The protected beginTran hook is
        // empty and is not called from here.
        docSqlExecuter.begin();
    }

    /**
     * V4プログラムのコントローラーから呼ばれ、
     * 実行するSVCのトランザクションをコミットします。<br>
     *
     * @exception Exception 例外
     */
    public final void commitTransactionFromV4Controller() throws Exception {
        // Commits whatever this service's executor ran since begin. The commitTran hook is not
        // involved.
        docSqlExecuter.commit();
    }

    /**
     * V4プログラムのコントローラーから呼ばれ、
     * 実行するSVCのトランザクションをロールバックします。<br>
     *
     * @exception Exception 例外
     */
    public final void rollbackTransactionFromV4Controller() throws Exception {
        // Rolls back on this service's executor. The rollbackTran hook is not involved.
        docSqlExecuter.rollback();
    }

    /**
     * SQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param resultTable 検索に使用するテーブルデータ
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param isLock 行ロック取得フラグ
     * @exception Exception 継承元で発生した例外
     */
    protected void select(DocDbTable resultTable, String tableName, DocWhereInterface docWhere,
        DocGroup docGroup,DocOrder docOrder, boolean isLock) throws Exception {
        // Delegates with lineStart 1 and selCount -1, the values the core overload documents for
        // an unused row window. selCount -1 also keeps the MySQL LIMIT from being added, and
        // DISTINCT is off. The cast picks the DocSelectCallback core overload, since a bare null
        // would be ambiguous between the two core methods.
        select(resultTable, tableName, docWhere, docGroup, docOrder,
            1, -1, isLock, false, (DocSelectCallback)null);
    }

    /**
     * SQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param resultTable 検索に使用するテーブルデータ
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param isLock 行ロックを取得する場合はtrue、そうでない場合はfalse
     * @param callback コールバック
     * @exception Exception 継承元で発生した例外
     */
    protected void select(DocDbTable resultTable, String tableName, DocWhereInterface docWhere,
        DocGroup docGroup,DocOrder docOrder, boolean isLock, DocSelectCallback callback) throws Exception {
        // Same defaults as the overload above, but routed through the callback-taking overload so
        // each row reaches the given callback.
        select(resultTable, tableName, docWhere, docGroup, docOrder,
            1, -1, isLock, callback);
    }


    /**
     * SQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param resultTable 検索に使用するテーブルデータ
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @exception Exception 継承元で発生した例外
     */
    protected void select(DocDbTable resultTable, String tableName, DocWhereInterface docWhere,
        DocGroup docGroup,DocOrder docOrder) throws Exception {
        // Plain search without a row lock. Every other option takes the defaults of the overload
        // it delegates to.
        select(resultTable, tableName, docWhere, docGroup, docOrder, false);
    }

    /**
     * 行数指定を使用してSQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param resultTable 検索に使用するデータテーブル
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param lineStart 行の開始行
     * @param selCount 行の取得数
     * @exception Exception 継承元で発生した例外
     */
    protected void select(DocDbTable resultTable, String tableName, DocWhereInterface docWhere,
        DocGroup docGroup,DocOrder docOrder, int lineStart, int selCount) throws Exception {
        // Row window without lock, DISTINCT or callback. The null is cast so that overload
        // resolution reaches the DocSelectCallback core method.
        select(resultTable, tableName, docWhere, docGroup, docOrder, lineStart, selCount,
                false, false, (DocSelectCallback)null);
    }

    /**
     * 行数指定とコールバックを使用してSQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param resultTable 検索に使用するデータテーブル
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param lineStart 行の開始行
     * @param selCount 行の取得数
     * @param isLock 行ロック取得フラグ
     * @param callback コールバック
     * @exception Exception 継承元で発生した例外
     */
    protected void select(DocDbTable resultTable, String tableName,DocWhereInterface docWhere,
        DocGroup docGroup,DocOrder docOrder, int lineStart, int selCount,
        boolean isLock, DocSelectCallback callback) throws Exception {
        // Adds only isDistinct false before handing off to the core select that takes a
        // DocSelectCallback.
        select(resultTable, tableName, docWhere, docGroup, docOrder, lineStart, selCount,
                isLock, false, callback);
    }

    /**
     * 行数指定とコールバックを使用してSQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param resultTable 検索に使用するデータテーブル
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param lineStart 行数指定のスタート行数(使用しない場合は1を設定)
     * @param selCount 行数指定の取得行数(使用しない場合は-1を設定)
     * @param isLock 行ロック取得フラグ
     * @param callbackRs コールバック
     * @exception Exception 継承元で発生した例外
     */
    protected void select(DocDbTable resultTable, String tableName,
        DocWhereInterface docWhere, DocGroup docGroup, DocOrder docOrder,
        int lineStart, int selCount, boolean isLock,
        DocSelectCallbackRs callbackRs) throws Exception {
        // Same as the overload above, but the argument type resolves to the core overload taking
        // DocSelectCallbackRs.
        select(resultTable, tableName, docWhere, docGroup, docOrder, lineStart, selCount,
                isLock, false, callbackRs);
    }

    /**
     * SQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param tableName 検索のターゲットとなるテーブル名
     * @param where 検索文のwhere条件
     * @param order 検索文のorder条件
     * @return 検索結果を保持するUtlHashMapの連想配列
     * @exception Exception 継承元で発生した例外
     */
    @Deprecated
    protected UtlHashMap select(String tableName,String where,String order)
        throws Exception {

        // The where and order strings are inserted verbatim, so each must be a complete, non-empty
        // SQL fragment. Both clauses are emitted unconditionally and no bind parameters are used.
        String sqlStr = "select * from " + tableName + " where " + where +
                " order by " + order;

        // The executor returns the result in its own UtlHashMap form. No row window or lock
        // applies here.
        return docSqlExecuter.executeQuery(sqlStr);
    }

    /**
     * SQL(select)を発行し検索を実行するメソッドです。<br>
     *
     * @param result 検索の結果を格納する変数
     * @param tableName 検索のターゲットとなるテーブル名
     * @param where 検索文のwhere条件
     * @param order 検索文のorder条件
     * @exception Exception 継承元で発生した例外
     */
    protected void select(List result, String tableName, String where, String order)
        throws Exception {

        // Built the same way as the deprecated overload: caller fragments are concatenated as-is
        // and no parameters are bound.
        String sqlStr = "select * from " + tableName + " where " + where +
                " order by " + order;

        // The caller's list is handed to the executor to receive the result rows.
        docSqlExecuter.executeQuery(result, sqlStr);
    }

    /**
     * データテーブルにセットした行データを更新するメソッドです。<br>
     * 行データを更新する際の条件として行データ格納されているDB項目のうち、
     * 型情報が[主キー]のものを使用します。<br>
     * REC_VERSを条件に加え、インクリメントも自動的に行います。<br>
     * また自動的に更新項目(REC_USNM、REC_UYMD)を考慮します。<br>
     * 他に条件を設定する必要があるときはupdate(DocDbTable,String, DocWhereInterface)をお使いください。<br>
     *
     * @param dbTable 更新に使用するデータテーブル
     * @param tableName 更新ターゲットテーブル名
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int update(DocDbTable dbTable, String tableName) throws Exception {
        // Passing a null condition makes the core update build the where clause from the key
        // columns of the table's current row.
        return update(dbTable.getRowInfomation(), tableName, null);
    }

    /**
     * データテーブルにセットした行データを更新するメソッドです。<br>
     * REC_VERSによるバージョンのチェックを自動的に行います。<br>
     * また自動的に更新項目(REC_USNM、REC_UYMD)を考慮します。<br>
     *
     * @param dbTable 更新に使用するデータテーブル
     * @param tableName 更新ターゲットテーブル名
     * @param docWhere 追加する条件
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int update(DocDbTable dbTable, String tableName, DocWhereInterface docWhere) throws Exception {
        // A non-null condition replaces the key-based where clause entirely, but the REC_VERS term
        // is still appended to it.
        return update(dbTable.getRowInfomation(), tableName, docWhere);
    }

    /**
     * 更新対象のレコードをデータ構造クラスに入れて更新するメソッドです<br>
     * 条件として自動的にキー項目を使用します<br>
     * 詳細については{@link #update(DocDbTable, String,
     * DocWhereInterface)}を参照してください
     *
     * @param rowData 更新のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int update(DocDbRowData rowData, String tableName) throws Exception {
        // Null condition, so the key columns of rowData form the where clause.
        return update(rowData, tableName, null);
    }

    /**
     * 更新対象のレコードをデータ構造クラスに入れて更新するメソッドです<br>
     * なお値のない項目は無視するものとする
     *
     * @param rowData 更新のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @param docWhere 更新条件
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int update(DocDbRowData rowData, String tableName,
        DocWhereInterface docWhere) throws Exception {

        //更新する行データ作成
        DocDbRowData row = getUpdateRowData(rowData, tableName, null);
        // Audit stamping and the version increment are applied to this clone, not to the row built
        // by getUpdateRowData. The caller's row changes only through the autoUpdField copy-back
        // further down.
        DocDbRowData data = (DocDbRowData)row.clone() ;

        //自動的に更新項目を追加
        long recVers = setRecUpdateColumn(data, false, false);

        // recVers holds the version read before incrementing. It becomes the REC_VERS value in the
        // where clause, while the incremented value goes into the SET list. Example: a row read
        // with REC_VERS 5 is written with 6, but only where the stored version is still 5.
        String sqlStr = "";
        int ans = -1;
        boolean empWhere = false;

        // With no condition supplied, one is built from the key columns in the loop below. A
        // supplied condition is used as given, with no key terms added. Either way it must be a
        // DocWhere, because the code casts it to add terms.
        if (docWhere == null) {
            empWhere = true;
            docWhere = new DocWhere(context);
        }

        //パラメータ作成
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        // A column becomes a parameter only if the table resource knows it and it carries a value.
        // Parameters keep the row's column order, which must match the SET list the context
        // generates from the same row.
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);

        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            // Key status here comes from the value's own type info, whereas updateRemoveKey and
            // updateBinary read it from the table resource string.
            DocValueInterface value = data.getDocValue(cols[i]);
            //主キーからDocWhereCompareを作成
            if ( empWhere && value.getTypeInfo().isTypeKey()) {
                ((DocWhere)docWhere).and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
            }

            // Unlike updateRemoveKey, key columns are added as SET parameters here as well as
            // forming the condition.
            params.add(value);
        }

        //REC_VERSの条件を追加
        DocValueInterface recVersWhereValue = context.createValue("REC_VERS", recVers);
        ((DocWhere)docWhere).and(new DocWhereCompare(context,DocWhereCompare.EQ, recVersWhereValue));

        // Where parameters follow the SET parameters, ending with the REC_VERS term added last.
        // This matches placeholder order in the generated statement.
        params.addAll(docWhere.getParameter());

        //sql文を作成
        sqlStr = context.createPsUpdateSql(data, tableName, docWhere);

        //update実行
        ans = docSqlExecuter.executeUpdate(sqlStr, params);

        //APIの実行結果を行データに反映
        if(autoUpdField) {
            //更新後の値とレコードバージョンを反映
            DocValueInterface docValue = rowData.getDocValue("REC_UYMD");
            // The copy-back only fills columns the caller's row has. The cast assumes REC_UYMD is
            // a DocValueDateTime in both rows.
            if (docValue != null) {
                ((DocValueDateTime)docValue).setValue(
                        ((DocValueDateTime)data.getDocValue("REC_UYMD")).getValue());
            }

            docValue = rowData.getDocValue("REC_USNM");
            if (docValue != null) {
                docValue.setString(data.getString("REC_USNM"));
            }

            // The caller's row receives the incremented version, so the same row can be updated
            // again without reloading. This copy-back does not depend on ans.
            docValue = rowData.getDocValue("REC_VERS");
            if (docValue != null) {
                docValue.setString(data.getString("REC_VERS"));
            }
        }

        // This is the affected-row count. Zero means no row matched the key or condition together
        // with the old version, which callers can turn into an error through checkUpdateCount.
        return ans;
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param dbTable 更新するテーブルデータ
     * @param tableName 更新ターゲットテーブル名
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int updateRemoveKey(DocDbTable dbTable, String tableName)
        throws Exception {
        // Null condition and null column list: keys come from the row, and all row columns plus
        // the audit columns are written.
        return updateRemoveKey(dbTable.getRowInfomation(), tableName, null, null);
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param dbTable 更新するテーブルデータ
     * @param tableName 更新ターゲットテーブル名
     * @param updateCols 更新対象のカラム一覧(nullや空の場合は全てが対象)
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int updateRemoveKey(DocDbTable dbTable, String tableName,
        String[] updateCols) throws Exception {
        // updateCols restricts the SET list. getUpdateRowData adds the key and audit columns to
        // it.
        return updateRemoveKey(dbTable.getRowInfomation(), tableName, null, updateCols);
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param dbTable 更新するテーブルデータ
     * @param tableName 更新ターゲットテーブル名
     * @param docWhere 更新条件
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int updateRemoveKey(DocDbTable dbTable, String tableName,
        DocWhereInterface docWhere) throws Exception {
        // A caller condition replaces the generated key terms, and all row columns are candidates
        // for the SET list.
        return updateRemoveKey(dbTable.getRowInfomation(), tableName, docWhere, null);
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param dbTable 更新するテーブルデータ
     * @param tableName 更新ターゲットテーブル名
     * @param docWhere 更新条件
     * @param updateCols 更新対象のカラム一覧(nullや空の場合は全てが対象)
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected int updateRemoveKey(DocDbTable dbTable, String tableName,
        DocWhereInterface docWhere, String[] updateCols) throws Exception {
        return updateRemoveKey(dbTable.getRowInfomation(),
                tableName, docWhere, updateCols);
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param rowData 更新のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int updateRemoveKey(DocDbRowData rowData, String tableName)
        throws Exception {
        // Shortcut for the row-data form with no condition and no column restriction.
        return updateRemoveKey(rowData, tableName, null, null);
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param rowData 更新のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @param updateCols 更新対象のカラム一覧(nullや空の場合は全てが対象)
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int updateRemoveKey(DocDbRowData rowData, String tableName,
        String[] updateCols) throws Exception {
        return updateRemoveKey(rowData, tableName, null, updateCols);
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param rowData 更新のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @param docWhere 更新条件
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int updateRemoveKey(DocDbRowData rowData, String tableName,
        DocWhereInterface docWhere) throws Exception {
        return updateRemoveKey(rowData, tableName, docWhere, null);
    }

    /**
     * 条件項目でない項目だけを更新するメソッド
     *
     * @param rowData 更新のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @param docWhere 更新条件
     * @param updateCols 更新対象のカラム一覧(nullや空の場合は全てが対象)
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int updateRemoveKey(DocDbRowData rowData, String tableName,
        DocWhereInterface docWhere, String[] updateCols) throws Exception {

        //更新する行データ作成
        DocDbRowData row = getUpdateRowData(rowData, tableName, updateCols);
        // As in update, stamping and the version increment happen on this clone rather than on the
        // row getUpdateRowData produced.
        DocDbRowData data = (DocDbRowData)row.clone() ;

        //自動的に更新項目を追加
        long recVers = setRecUpdateColumn(data, false, false);

        String sqlStr = "";
        int ans = -1;
        boolean empWhere = false;

        // Without a caller condition, key equality terms are generated. With one, key columns are
        // neither matched nor, because they are skipped below, written.
        if (docWhere == null) {
            empWhere = true;
            docWhere = new DocWhere(context);
        }

        //パラメータ作成
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
        boolean typeKey = false;
        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            DocValueInterface value = data.getDocValue(cols[i]);
            // The table resource maps a column name to a string. Boolean.valueOf returns true only
            // for "true" in any letter case, so any other value, including null, counts as
            // non-key.
            typeKey = Boolean.valueOf((String)distCols.elementAt(cols[i]));
            //主キーからDocWhereCompareを作成
            if (empWhere && typeKey) {
                ((DocWhere)docWhere).and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
            }
            // The parameter list holds only non-key values followed by the where values. The SQL
            // from createPsUpdateSqlRemoveKey has to list the same non-key columns in the same
            // order.
            if (!typeKey) {
                params.add(value);
            }
        }

        //REC_VERSの条件を追加
        DocValueInterface recVersWhereValue = context.createValue("REC_VERS", recVers);
        ((DocWhere)docWhere).and(new DocWhereCompare(context,DocWhereCompare.EQ, recVersWhereValue));

        // The where parameters, including the old REC_VERS appended last, come after all SET
        // parameters.
        params.addAll(docWhere.getParameter());


        //sql文を作成
        sqlStr = context.createPsUpdateSqlRemoveKey(data, tableName, docWhere);

        //update実行
        ans = docSqlExecuter.executeUpdate(sqlStr, params);

        //APIの実行結果を行データに反映
        if(autoUpdField) {
            //更新後の値とレコードバージョンを反映
            DocValueInterface docValue = rowData.getDocValue("REC_UYMD");
            if (docValue != null) {
                ((DocValueDateTime)docValue).setValue(
                        ((DocValueDateTime)data.getDocValue("REC_UYMD")).getValue());
            }

            docValue = rowData.getDocValue("REC_USNM");
            if (docValue != null) {
                docValue.setString(data.getString("REC_USNM"));
            }

            docValue = rowData.getDocValue("REC_VERS");
            if (docValue != null) {
                docValue.setString(data.getString("REC_VERS"));
            }
        }

        return ans;
    }

    /**
     * 行データからupdate文を発行するための行データを作成します。<br>
     * 更新対象のカラムを指定した場合にはキーと更新項目が付加されます。
     *
     * @param rowData 更新のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @param updateCols 更新対象のカラム一覧(nullや空の場合は全てが対象)
     * @return DocDbRowData 更新で使う行データ
     * @throws Exception 例外
     */
    protected DocDbRowData getUpdateRowData(DocDbRowData rowData, String tableName,
        String[] updateCols) throws Exception {
        // With a column list, the result holds the keys, then the requested columns, then the
        // audit columns, in that order. Without one, it holds all row columns plus the audit
        // columns, in HashSet order.
        String[] allUpdateCols = null;

        if (updateCols != null && updateCols.length > 0) {
            //キーを取得する
            String[] keyCols = rowData.getKeyColumns();
            // The row carries no key metadata, so key names come from the table definition.
            // Matching values in the caller's row are marked as keys in place, which changes that
            // row's type info.
            if (keyCols.length == 0) {
                //行データにキーがない場合には
                //テーブルからキーを取得する
                DocDbTable searchKeyTable = new DocDbTable(context, tableName);
                keyCols = searchKeyTable.getKeyColumns();
                for (int i = 0; i < keyCols.length; i++) {
                    // Only keys present in the row are marked. A key that is missing from the row
                    // still goes into the column list but gets no value.
                    if(rowData.isColKey(keyCols[i])) {
                        //RowDataにキーのセットが来ているときはキーとして型を作る
                        rowData.getDocValue(keyCols[i]).getTypeInfo().setTypeKey(true);
                    }
                }
            }

            // Sized as keys plus requested columns plus the three audit names. Example: one key
            // and two requested columns give a six-element array filled in that order.
            allUpdateCols = new String[NEED_UPDATE_COLMUNS.length + updateCols.length + keyCols.length];

            int colIndex = 0;
            //キーを付加
            for(int i = 0; i < keyCols.length; i++) {
                allUpdateCols[colIndex++] = keyCols[i];
            }

            for(int i = 0; i < updateCols.length; i++) {
                allUpdateCols[colIndex++] = updateCols[i];
            }
            for(int i = 0; i < NEED_UPDATE_COLMUNS.length; i++) {
                allUpdateCols[colIndex++] = NEED_UPDATE_COLMUNS[i];
            }
        } else {
            // The set removes duplicates, so audit names that are already row columns are not
            // listed twice.
            HashSet<String> allUpdateColsSet = new HashSet<String>();
            String[] cols = rowData.getColumns();
            for(int i = 0; i < cols.length; i++) {
                allUpdateColsSet.add(cols[i]);
            }
            for (int i = 0; i < NEED_UPDATE_COLMUNS.length; i++) {
                allUpdateColsSet.add(NEED_UPDATE_COLMUNS[i]);
            }
            allUpdateCols = allUpdateColsSet.toArray(new String[0]);
        }

        // A new row is built over the combined names, and its values are then taken from the
        // source row one column at a time.
        DocDbRowData updateRowData = new DocDbRowData(context, new DocDbColumnInfo(context, allUpdateCols));
        for(int i = 0; i < allUpdateCols.length; i++) {
            // Only columns that isColKey accepts for the source row receive a value. The others
            // stay as DocDbRowData created them, and the later loops skip any column whose value
            // is null.
            if(rowData.isColKey(allUpdateCols[i])) {
                updateRowData.setDocValue(rowData.getDocValue(allUpdateCols[i]));
            }
        }

        return updateRowData;
    }

    /**
     * データテーブルにセットした行データを登録するメソッドです。<br>
     * REC_VERSには初期値が設定されます。<br>
     * また自動的に更新項目(REC_CYMD、REC_UYMD、REC_USNM)を考慮します。<br>
     *
     * @param dbTable 登録に使用するデータテーブル
     * @param tableName 更新ターゲットテーブル名
     * @return 登録件数
     * @exception Exception 継承元で発生した例外
     */
    protected int insert(DocDbTable dbTable, String tableName) throws Exception {
        // Uses the table's current row, and the audit columns are set automatically.
        return insert(dbTable.getRowInfomation(), tableName);
    }

    /**
     * 登録対象のレコードをデータ構造クラスに入れて登録するメソッドです<br>
     * なお値のない項目は無視するものとする
     *
     * @param dbTable 登録に使用するデータテーブル
     * @param tableName 更新ターゲットテーブル名
     * @param recUpd 更新項目を自動的に設定するならtrue、さもなくばfalse
     * @return 登録件数
     * @exception Exception 継承元で発生した例外
     */
    protected int insert(DocDbTable dbTable, String tableName,
        boolean recUpd) throws Exception {
        // With recUpd false, the row is inserted as cloned: no trimming, no timestamps, no user
        // name, only the version reset.
        return insert(dbTable.getRowInfomation(), tableName, recUpd);
    }

    /**
     * 登録対象のレコードをデータ構造クラスに入れて登録するメソッドです<br>
     * なお値のない項目は無視するものとする
     * 
     * @param rowData 登録のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @return 登録件数
     * @exception Exception 継承元で発生した例外
     */
    protected int insert(DocDbRowData rowData, String tableName) throws Exception {
        // recUpd true: the row is trimmed to table columns and the audit values are stamped.
        return insert(rowData, tableName, true);
    }

    /**
     * 登録対象のレコードをデータ構造クラスに入れて登録するメソッドです<br>
     * なお値のない項目は無視するものとする
     *
     * @param rowData 登録のための行データ
     * @param tableName 更新ターゲットテーブル名
     * @param recUpd 更新項目を自動的に設定するならtrue、さもなくばfalse
     * @return 登録件数
     * @exception Exception 継承元で発生した例外
     */
    protected int insert(DocDbRowData rowData, String tableName,
        boolean recUpd) throws Exception {
        DocDbRowData data;
        // With recUpd, createInsertRow keeps only the table columns the caller supplied plus the
        // audit columns. Without it, the whole clone is inserted as given.
        if (recUpd) {
            data = createInsertRow(rowData, tableName);
        } else {
            data = (DocDbRowData)rowData.clone() ;
        }
        
        //自動的に更新項目を追加
        if (recUpd) {
            // Stamps REC_UYMD and REC_USNM, fills REC_CYMD only when it is empty, and resets
            // REC_VERS. It throws if the row lacks REC_UYMD or REC_USNM.
            setRecUpdateColumn(data, true, false);
        }

        //バージョンを初期値に設定
        DocValueInterface docValueRecVers = data.getDocValue("REC_VERS");
        // Applies on both paths, so a row inserted with recUpd false still starts at version 1 if
        // it has a REC_VERS column.
        if (docValueRecVers != null) {
            docValueRecVers.setString(String.valueOf(DEF_REC_VERS));
        }

        String sqlStr = "";
        int ans = -1;

        //sql文を作成
        sqlStr = context.createPsInsertSql(data, tableName);

        //パラメータ作成
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        // Parameters follow the row's column order and skip columns unknown to the table or
        // without a value. The insert SQL built from the same row must apply the same filter and
        // order.
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            params.add(data.getDocValue(cols[i]));
        }

        //update実行
        ans = docSqlExecuter.executeUpdate(sqlStr, params);

        // Copy-back happens only when the audit values were generated here, that is, when recUpd
        // is true and autoUpdField is set.
        if (recUpd) {
            DocValueInterface docValue = null;
            //自動的に更新項目が引数で指定されていたら
            //insert後のデータを戻す
            if (autoUpdField) {
                docValue = rowData.getDocValue("REC_CYMD");
                if (docValue != null) {
                    ((DocValueDateTime)docValue).setValue(
                            ((DocValueDateTime)data.getDocValue("REC_CYMD")).getValue());
                }

                docValue = rowData.getDocValue("REC_UYMD");
                if (docValue != null) {
                    ((DocValueDateTime)docValue).setValue(
                            ((DocValueDateTime)data.getDocValue("REC_UYMD")).getValue());
                }

                docValue = rowData.getDocValue("REC_USNM");
                if (docValue != null) {
                    docValue.setString(data.getString("REC_USNM"));
                }

                docValue = rowData.getDocValue("REC_VERS");
                // The version is copied only when both rows have REC_VERS, because the row sent to
                // the database may not carry that column.
                if (docValue != null && data.getDocValue("REC_VERS") != null) {
                    docValue.setString(data.getString("REC_VERS"));
                }
            }
        }

        return ans;
    }

    /**
     * 指定されたテーブルより型情報が[主キー]のカラムを条件にして、
     * データテーブルにある行データを削除します。<br>
     * <br>
     *
     * @param dbTable 削除のロジックに用いるテーブルデータ
     * @param tableName 削除ターゲットのテーブル名
     * @return 削除件数
     * @exception Exception 継承元で発生した例外
     */
    protected int delete(DocDbTable dbTable, String tableName) throws Exception {
        // The where clause is built only from columns whose type info is flagged as key, using
        // values from the table's current row. If no column is flagged, no terms are added.
        DocWhere docWhere = new DocWhere(dbResFactory);

        String[] cols = dbTable.getColumns();
        for (int i = 0; i < cols.length; i++) {
            DocFormInfoInterface info = dbTable.getTypeInfo(cols[i]);

            if(info.isTypeKey()) {
                DocValueInterface value = dbTable.getDocValue(cols[i]);
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
            }
        }

        String sqlStr = context.createPsDeleteSql(tableName, docWhere);

        // REC_VERS is not part of the condition, so deletion does not use optimistic locking.
        return docSqlExecuter.executeUpdate(sqlStr, docWhere.getParameter());
    }

    /**
     * 指定された削除のターゲットとなるテーブルと条件から行データを削除します。<br>
     *
     * @param tableName 削除ターゲットのテーブル名
     * @param docWhere 削除のための条件
     * @return 削除件数
     * @exception Exception 継承元で発生した例外
     */
    protected int delete(String tableName, DocWhereInterface docWhere) throws Exception{
        // A null condition is passed straight to the context, and the executor then receives null
        // parameters.
        String sqlStr = context.createPsDeleteSql(tableName, docWhere);

        List<DocValueInterface> param = null;
        if (docWhere != null) {
            param = docWhere.getParameter();
        }

        return docSqlExecuter.executeUpdate(sqlStr, param);
    }

    /**
     * 引数のテーブル名で指定されたレコード数をカウントします。<br>
     *
     * @param tableName 検索に使用するテーブル名
     * @return 検索の時のレコード件数
     * @exception Exception 継承元で発生した例外
     */
    protected int getRecCount(String tableName) throws Exception {
        // Count over the whole table, with no condition and no grouping.
        return getRecCount(tableName, null);
    }

    /**
     * 引数のテーブル名、条件で指定されたレコード数をカウントします。<br>
     *
     * @param tableName 検索に使用するテーブル名
     * @param docWhere 件数を取得する条件
     * @return 条件に一致する全レコード数
     * @exception Exception 継承元で発生した例外
     */
    protected int getRecCount(String tableName, DocWhereInterface docWhere)
        throws Exception {
        // No group clause. A null condition is passed through to the executor unchanged.
        return docSqlExecuter.getRecCount(tableName, docWhere, null);
    }

    /**
     * 引数のテーブル名、条件で指定されたレコード数をカウントします。<br>
     *
     * @param tableName 検索に使用するテーブル名
     * @param docWhere Where条件
     * @param docGroup Group条件(Group by条件)
     * @return 件数
     * @exception Exception 継承元で発生した例外
     */
    protected int getRecCount(String tableName, DocWhereInterface docWhere, DocGroup docGroup) 
        throws Exception {
        return docSqlExecuter.getRecCount(tableName, docWhere, docGroup);
    }

    /**
     * 引数のテーブル名、where, group条件より、レコード数を取得します。<br>
     *
     * @param tableName 検索に使用するテーブル名
     * @param docWhere 件数を取得する条件
     * @param docGroup 件数を取得するグループ
     * @param isDistinct 項目を指定して件数を取得する場合はtrue、そうでない場合はfalse
     * @param distinctCols 取得する項目名
     * @return 指定条件の指定カラムの重複がないレコード数
     * @exception Exception 継承元で発生した例外
     */
    protected final int getRecCount(String tableName, DocWhereInterface docWhere, DocGroup docGroup,
        boolean isDistinct, String[] distinctCols) throws Exception {
        // Counts rows whose distinctCols values differ when isDistinct is true. The SQL for this
        // is built entirely inside the executor.
        return docSqlExecuter.getRecCount(tableName, docWhere, docGroup, isDistinct, distinctCols);
    }

    /**
     * 指定条件の指定項目の最大値を取得するメソッドです。<br>
     *
     * @param tableName 検索対象テーブル
     * @param docWhere 最大値取得条件
     * @param item 最大値を取得する項目
     * @return 項目の最大値(見つからない場合はnullが返るので適宜対応すること)
     * @exception Exception 継承元で発生した例外
     */
    protected String getMaxData(String tableName,DocWhereInterface docWhere,String item)
            throws Exception{
        // The maximum comes back as a string and is null when nothing matches, so callers parsing
        // it must check first.
        return docSqlExecuter.getMaxData(tableName, docWhere, item);
    }

    /**
     * 指定条件の指定項目の最大値を取得するメソッドです。<br>
     *
     * @param tableName 検索に使用するテーブル
     * @param docWhere 条件
     * @param item 取得する項目
     * @param noCache キャッシュを使用しない場合はtrue
     * @return 項目の最大値(見つからない場合はnullが返るので適宜対応すること)
     * @exception Exception 継承元で発生した例外
     */
    protected String getMaxData(String tableName, DocWhereInterface docWhere, String item, boolean noCache)
            throws Exception {
        // Same query as above, with noCache passed through to the executor.
        return docSqlExecuter.getMaxData(tableName, docWhere, item, noCache);
    }
    /**
     * 指定条件の指定項目の最小値を取得するメソッドです。<br>
     *
     * @param tableName 検索対象テーブル
     * @param docWhere 最小値取得条件
     * @param item 最小値を取得する項目
     * @return 項目の最小値
     * @exception Exception 継承元で発生した例外
     */
    protected String getMinData(String tableName,DocWhereInterface docWhere,String item)
            throws Exception{
        // Minimum counterpart of getMaxData, also returned as a string.
        return docSqlExecuter.getMinData(tableName, docWhere, item);
    }

    /**
     * 引数で指定したテーブル名、項目名、条件より、指定した項目を合計するメソッドです。<br>
     *
     * @param tableName 検索対象テーブル
     * @param docWhere 合計取得条件
     * @param item 合計を取得する項目
     * @return 値(見つからない場合はnullを返す)
     * @exception Exception 継承元で発生した例外
     */
    protected String getSumData(String tableName, DocWhereInterface docWhere, String item) throws Exception {
        // The sum comes back as a string and is null when no row matches.
        return docSqlExecuter.getSumData(tableName, docWhere, item);
    }

    /**
     * 例外処理を行うメソッドです。<br>
     *
     * @param msg 出力するメッセージ
     * @param msgId 出力するメッセージID
     * @param e 呼び出し元の処理で出力された例外
     * @return 表示すべき例外クラス
     * @exception Exception メソッド内で発生した例外
     */
    protected Exception createException(String msg, String msgId, Exception e) throws Exception {

        //サーバサイドメッセージハンドリングによる出力
        if (e instanceof DocException) {
            // Only a DocException carries a message object. Its text is resolved from the "/msg"
            // resource and appended to msg, after a newline, with its id in front.
            DocMessage obj = ((DocException)e).getMessageObject();
            if (obj != null) {
                UtlProperty res = context.getResource().getProperty("/msg");
                String str = obj.getMessage(res);
                msg += "\n" + obj.getId() + ":" + str;
            }

            // Message SVC112-E is logged at debug level only. Every other DocException, including
            // one without a message object, is logged as an error.
            if (obj != null && obj.getId() != null
                    && obj.getId().equals("SVC112-E")) {
                sysLog.debugWrite(msg,e);
            } else {
                sysLog.errorWrite(msg,e);
            }
            // A DocException is returned unchanged so its message and id survive. The exception is
            // not thrown here.
            return e;
        }

        sysLog.errorWrite(msg,e);
        // Any other exception is logged and wrapped in a DocDbException under msgId, with e passed
        // along as the second argument.
        return new DocDbException(msgId,e);
    }

    //SVCインスタンス追加・取得
    /**
     * スタックしているSVCコンポーネントを追加します。<br>
     *
     * @param svc SVCコンポーネント
     */
    protected void addSvc(SvcCom svc) {
        // Registered children are found later by getSvc and released by destroy. Adding the same
        // instance twice keeps two entries.
        svcList.add(svc) ;
    }

    /**
     * スタックしているSVCコンポーネントを返します。<br>
     *
     * @param className クラス名
     * @return SVCコンポーネント
     */
    protected SvcCom getSvc(String className) {

        SvcCom svc ;
        Class cls ;
        try{
            // className is resolved under the com.belnonex.pd.svc package, so it must include any
            // subpackage, for example basic.SvcCom. An unknown name yields null rather than an
            // exception.
            cls = Class.forName("com.belnonex.pd.svc." + className) ;
        } catch (Exception e) {
            return null ;
        }

        // Returns the first registered child that is an instance of the class, so a subclass
        // instance also matches. With several matches, the one added earliest wins.
        for (int i = 0; i < svcList.size(); i++) {
            svc = (SvcCom)svcList.elementAt(i);
            if(cls.isInstance(svc)){
                return svc;
            }
        }

        return null ;
    }

    /**
     * 片方のDocDbTableからもう片方のDocDbTableに入れ替え
     * 各カラム(Row)に同じカラム名のキーがあれば入れ替え、カラム情報はdistTableを参照とする
     * 
     * @param srcTable コピー元データテーブル
     * @param distTable コピー先データテーブル
     * @throws Exception 例外
     */
    private void copyToOtherTable(DocDbTable srcTable, DocDbTable distTable) throws Exception {
        // Copies from the source table's current row.
        copyToOtherTable(srcTable.getRowInfomation(), distTable);
    }

    /**
     * 片方のDocDbRowDataからもう片方のDocDbTableに入れ替え
     * 各カラム(Row)に同じカラム名のキーがあれば入れ替え、カラム情報はdistTableを参照とする
     * 
     * @param srcData コピー元
     * @param distTable コピー先
     * @throws Exception 例外
     */
    private void copyToOtherTable(DocDbRowData srcData, DocDbTable distTable) throws Exception {
        // Columns are taken from the destination, so source columns absent there are not copied.
        // Dates and date-times move as Date values and everything else through its string form.
        // The destination value is cast to the same type as the source value.
        String[] cols = distTable.getColumns();
        for (int i = 0; i < cols.length; i++) {
            if (srcData.getDocValue(cols[i]) instanceof DocValueDate) {
                Date dt = ((DocValueDate)srcData.getDocValue(cols[i])).getValue();
                ((DocValueDate)distTable.getDocValue(cols[i])).setValue(dt);
            } else if (srcData.getDocValue(cols[i]) instanceof DocValueDateTime) {
                Date dt = ((DocValueDateTime)srcData.getDocValue(cols[i])).getValue();
                ((DocValueDateTime)distTable.getDocValue(cols[i])).setValue(dt);
            } else {
                distTable.setString(cols[i], srcData.getString(cols[i]));
            }
        }
    }

    /**
     * SQLの更新件数を確認するメソッドです。
     * 
     * @param plan      期待件数
     * @param result    実件数
     * @param tableName 更新のターゲットテーブル名
     * @throws DocSvcException SQLの更新件数が合わない場合
     */
    protected final void checkUpdateCount(int plan, int result, String tableName) throws DocSvcException {
        // Example: plan 1 and result 0 throw RDB040-E with the arguments "1", "0" and the table
        // name.
        if(plan != result) {
            Object[] obj = new Object[3];
            obj[0] = String.valueOf(plan);
            obj[1] = String.valueOf(result);
            obj[2] = tableName;
            throw new DocUpdateCountException("RDB040-E", obj);
        }
    }

    /**
     * SQLの更新件数を確認するメソッドです。
     * 
     * @param result    実件数
     * @param tableName 更新のターゲットテーブル名
     * @throws DocSvcException SQLの更新件数が0件以下の場合
     */
    protected final void checkUpdateCount(int result, String tableName) throws DocSvcException {
        // Zero or a negative count throws RDB041-E, and any positive count passes.
        if(result <= 0) {
            Object[] obj = new Object[2];
            obj[0] = String.valueOf(result);
            obj[1] = tableName;
            throw new DocUpdateCountException("RDB041-E", obj);
        }
    }

    /**
     * DBの同じ項目を一括変更するメソッドです。<br>
     * REC_VERSによる楽観排他制御は行いません。
     * 
     * 
     * @param rowData 設定項目
     * @param tableName 更新のターゲットテーブル名
     * @param argDocWhere 更新対象項目条件
     * @return           更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int updateMultiRecord(DocDbRowData rowData, String tableName,
            DocWhereInterface argDocWhere) throws Exception {
        
        // Null column list, so every row column plus the audit columns is written.
        return updateMultiRecord(rowData, tableName, argDocWhere, null);
    }

    /**
     * DBの同じ項目を一括変更するメソッドです。<br>
     * REC_VERSによる楽観排他制御は行いません。
     * 
     * 
     * @param rowData 設定項目
     * @param tableName 更新のターゲットテーブル名
     * @param argDocWhere 更新対象項目条件
     * @param updateCols 更新対象のカラム一覧
     * @return           更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int updateMultiRecord(DocDbRowData rowData, String tableName,
            DocWhereInterface argDocWhere, String[] updateCols) throws Exception {

        DocWhereInterface docWhere = argDocWhere;

        //更新する行データ作成
        DocDbRowData row = getUpdateRowData(rowData, tableName, updateCols);
        DocDbRowData data = (DocDbRowData)row.clone() ;

        //自動的に更新項目を追加
        setRecUpdateColumn(data, false, true);

        // isMulti true removes REC_VERS and REC_CYMD from the clone. No version is incremented,
        // and no version term is added to the condition.
        String sqlStr = "";
        int ans = -1;
        boolean empWhere = false;

        // With no condition, the key columns of the row form the condition, which narrows the bulk
        // update to the single keyed row.
        if (docWhere == null) {
            empWhere = true;
            docWhere = new DocWhere(context);
        }

        //パラメータ作成
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);

        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            DocValueInterface value = data.getDocValue(cols[i]);
            //主キーからDocWhereCompareを作成
            if ( empWhere && value.getTypeInfo().isTypeKey()) {
                ((DocWhere)docWhere).and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
            }

            params.add(value);
        }

        // Where parameters come after the SET parameters, and there is no REC_VERS term among
        // them.
        params.addAll(docWhere.getParameter());

        //sql文を作成
        sqlStr = context.createPsUpdateMultiSql(data, tableName, docWhere);

        //update実行
        ans = docSqlExecuter.executeUpdate(sqlStr, params);

        //APIの実行結果を行データに反映
        if(autoUpdField) {
            //更新後の値を反映
            DocValueInterface docValue = rowData.getDocValue("REC_UYMD");
            if (docValue != null) {
                ((DocValueDateTime)docValue).setValue(
                    ((DocValueDateTime)data.getDocValue("REC_UYMD")).getValue());
            }

            // Only update time and user are copied back. REC_VERS was removed from the working
            // row, so the caller's version is left as it was.
            docValue = rowData.getDocValue("REC_USNM");
            if (docValue != null) {
                docValue.setString(data.getString("REC_USNM"));
            }
        }

        return ans;
    }

    /**
     * キー項目以外のデータを一括変更するメソッドです。<br>
     * REC_VERSによる楽観排他制御は行いません。
     * 
     * @param rowData
     *            設定項目
     * @param tableName
     *            更新のターゲットテーブル名
     * @param argDocWhere
     *            更新対象項目条件
     * @return 更新件数
     * @exception Exception
     *                継承元で発生した例外
     */
    protected final int updateMultiRecordRemoveKey(DocDbRowData rowData, String tableName,
            DocWhereInterface argDocWhere) throws Exception {

        return updateMultiRecordRemoveKey(rowData, tableName, argDocWhere, null);
    }

    /**
     * キー項目以外のデータを一括変更するメソッドです。<br>
     * REC_VERSによる楽観排他制御は行いません。
     * 
     * @param rowData
     *            設定項目
     * @param tableName
     *            更新のターゲットテーブル名
     * @param argDocWhere
     *            更新対象項目条件
     * @param updateCols 更新対象のカラム一覧
     * @return 更新件数
     * @exception Exception
     *                継承元で発生した例外
     */
    protected final int updateMultiRecordRemoveKey(DocDbRowData rowData, String tableName,
            DocWhereInterface argDocWhere, String[] updateCols) throws Exception {

        DocWhereInterface docWhere = argDocWhere;

        //更新する行データ作成
        DocDbRowData row = getUpdateRowData(rowData, tableName, updateCols);
        DocDbRowData data = (DocDbRowData)row.clone() ;

        //自動的に更新項目を追加
        setRecUpdateColumn(data, false, true);

        String sqlStr = "";
        int ans = -1;
        boolean empWhere = false;

        if (docWhere == null) {
        	// Same fallback as updateRemoveKey: the keys of the row become the only condition.
        	empWhere = true;
            docWhere = new DocWhere(context);
        }

        //パラメータ作成
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
        boolean typeKey = false;
        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            DocValueInterface value = data.getDocValue(cols[i]);
            // Same key detection as updateRemoveKey, parsing the table resource string as a
            // Boolean.
            typeKey = Boolean.valueOf((String)distCols.elementAt(cols[i]));
            //主キーからDocWhereCompareを作成
            if (empWhere && typeKey) {
                ((DocWhere)docWhere).and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
            }
            // Keys appear only in the condition, never among the SET parameters.
            if (!typeKey) {
                params.add(value);
            }
        }

        params.addAll(docWhere.getParameter());

        //sql文を作成
        sqlStr = context.createPsUpdateMultiSqlRemoveKey(data, tableName, docWhere);

        //update実行
        ans = docSqlExecuter.executeUpdate(sqlStr, params);

        //APIの実行結果を行データに反映
        if (autoUpdField) {
            //更新後の値を反映
            DocValueInterface docValue = rowData.getDocValue("REC_UYMD");
            if (docValue != null) {
                ((DocValueDateTime)docValue).setValue(((DocValueDateTime)data.getDocValue("REC_UYMD")).getValue());
            }

            // As in updateMultiRecord, there is no version copy-back because REC_VERS was dropped.
            docValue = rowData.getDocValue("REC_USNM");
            if (docValue != null) {
                docValue.setString(data.getString("REC_USNM"));
            }
        }

        return ans;
    }

    /**
     * 行データにレコード更新情報を追加します。
     * 
     * @param data 構造クラス
     * @param isInsert insertならtrue
     * @param isMulti 一括ならtrue
     * @return 更新前のREC_VERS
     * @throws Exception 例外
     */
    private long setRecUpdateColumn(DocDbRowData data, boolean isInsert, boolean isMulti) throws Exception {

        // Returned unchanged for inserts and bulk updates, whose callers ignore the return value.
        long recVers = DEF_REC_VERS;

        // 自動的に更新項目の作成を行う
        DocValueInterface docValue = data.getDocValue("REC_UYMD");
        // REC_UYMD and REC_USNM are mandatory, so a row without either fails before any SQL runs.
        // The casts assume DocValueDateTime and DocValueString.
        if (docValue != null) {
            ((DocValueDateTime)docValue).setValue(new Date());
        } else {
            throw new Exception("Nothing REC_UYMD column");
        }
        docValue = data.getDocValue("REC_USNM");
        if (docValue != null) {
            ((DocValueString)docValue).setValue(account.getUserName());
        } else {
            throw new Exception("Nothing REC_USNM column");
        }

        //バージョンカラムの値を更新
        if(isInsert) {
            docValue = data.getDocValue("REC_CYMD");
            // A creation time already set by the caller is kept. Only an empty REC_CYMD is
            // stamped.
            if (docValue != null && ((DocValueDateTime)docValue).getValue() == null) {
                ((DocValueDateTime)docValue).setValue(new Date());
            }

            //バージョンを初期値に設定
            DocValueInterface docValueRecVers = data.getDocValue("REC_VERS");
            if (docValueRecVers != null) {
                docValueRecVers.setString(String.valueOf(DEF_REC_VERS));
            }
        } else {
            //insertしないのでREC_CYMDを不要とする
            data.removeItem("REC_CYMD");

            //バージョンのインクリメントを行います
            if (isMulti) {
                //一括の場合は楽観的ロックの仕組みを使わない
                data.removeItem("REC_VERS");
            } else {
                // The version text must parse as a long, otherwise a NumberFormatException
                // propagates to the caller.
                DocValueInterface recVersValue = data.getDocValue("REC_VERS");
                if (recVersValue == null) {
                    throw new Exception("Nothing REC_VERS column");
                }
                recVers = Long.parseLong(recVersValue.getString());
                // Wraps around: an old version of 9999999999 gives 1, and an old version of 41
                // gives 42. The old value is what gets returned for the where clause.
                if(recVers + 1 > MAX_REC_VERS) {
                    recVersValue.setString(String.valueOf(DEF_REC_VERS));
                } else {
                    recVersValue.setString(String.valueOf(recVers + 1));
                }
            }
        }

        return recVers;
    }

    /**
     * SQL(select)を発行し検索を実行するメソッドです。<br>
     * select()メソッドの最もベースとなるメソッドである<br>
     * ので、各select()メソッドの巻き取り先です。<br>
     *
     * @param resultTable 検索結果を保持するDocDbTable(主にSQLのヘッダ用)
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param callback コールバック
     * @exception Exception 継承元で発生した例外
     */
    protected final void select(DocDbTable resultTable, String tableName,
                                DocWhereInterface docWhere, DocGroup docGroup,
                                DocOrder docOrder, int lineStart, int selCount, boolean isLock, boolean isDistinct,
                                DocSelectCallback callback) throws Exception  {

        // The context builds the statement from the result table's columns and the conditions,
        // adding lock and DISTINCT as requested.
        String sqlStr = context.createPsSelectSql(resultTable, tableName, docWhere,
            docGroup, docOrder, isLock, isDistinct);

        // A null condition means no bind parameters at all, not an empty list.
        List<DocValueInterface> param = null;
        if (docWhere != null) {
            param = docWhere.getParameter();
        }

        // A LIMIT is appended only on MySQL, and only for a window of more than one row ending
        // below SELECT_ROW_MAX. Otherwise lineStart and selCount are simply passed to the
        // executor.
        if (context.getDbType().equals("MYSQL") && selCount > 1
                && (selCount + lineStart) < SELECT_ROW_MAX) {
        	sqlStr = sqlStr + " LIMIT ? ";
        	// A fresh list is needed when there was no condition, because the limit value must
        	// still be bound.
        	if (param == null) {
        		param = new ArrayList<DocValueInterface>();
        	}
        	//開始行を考慮
        	long selectRowCount = selCount;
        	// The limit counts from the first row, so it covers the skipped rows too. Example:
        	// lineStart 21 and selCount 10 give LIMIT 30. A lineStart of 0 or below adds nothing.
        	if (lineStart > 0) {
        		selectRowCount += lineStart - 1;
        	}
        	// 件数パラメータを追加
        	param.add(context.createValue("ROWNUM", selectRowCount));
        }

        // lineStart and selCount are passed on even when a LIMIT was appended.
        docSqlExecuter.executeQuery(lineStart, selCount, sqlStr, param, resultTable, isLock, callback);
    }

    /**
     * SQL(select)を発行し検索を実行するメソッドです。<br>
     * select()メソッドの最もベースとなるメソッドである<br>
     * ので、各select()メソッドの巻き取り先です。<br>
     *
     * @param resultTable 検索結果を保持するDocDbTable(主にSQLのヘッダ用)
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param callbackRs コールバック
     * @exception Exception 継承元で発生した例外
     */
    protected final void select(DocDbTable resultTable, String tableName,
            DocWhereInterface docWhere, DocGroup docGroup,
            DocOrder docOrder, int lineStart, int selCount, boolean isLock, boolean isDistinct,
            DocSelectCallbackRs callbackRs) throws Exception  {

        // Identical to the DocSelectCallback core select except that rows go to a
        // DocSelectCallbackRs. A change to the LIMIT logic has to be made in both methods.
        String sqlStr = context.createPsSelectSql(resultTable, tableName, docWhere,
            docGroup, docOrder, isLock, isDistinct);

        List<DocValueInterface> param = null;
        if (docWhere != null) {
            param = docWhere.getParameter();
        }

        // Same MySQL window rule as the other core select: more than one row and an end below
        // SELECT_ROW_MAX.
        if (context.getDbType().equals("MYSQL") && selCount > 1
                && (selCount + lineStart) < SELECT_ROW_MAX) {
            sqlStr = sqlStr + " LIMIT ? ";
            if (param == null) {
                param = new ArrayList<DocValueInterface>();
            }
            //開始行を考慮
            long selectRowCount = selCount;
            // Example: lineStart 1 and selCount 50 give LIMIT 50, because one minus one adds
            // nothing.
            if (lineStart > 0) {
                selectRowCount += lineStart - 1;
            }
            // 件数パラメータを追加
            param.add(context.createValue("ROWNUM", selectRowCount));
        }

        docSqlExecuter.executeQuery(lineStart, selCount, sqlStr, param, resultTable, isLock, callbackRs);
    }

    /**
     * selectでコールバック使用したものと同じくSQL(select)を発行し検索を実行するメソッドです。<br>
     * バイナリカラムのみを取得する単独のSQLになります<br>
     *
     * @param tableName 検索のターゲットとなるテーブル名
     * @param docWhere 検索文のwhere条件
     * @param docGroup 検索文のgroup条件
     * @param docOrder 検索文のorder条件
     * @param isLock 行ロックを取得する場合はtrue、そうでない場合はfalse
     * @param callback コールバック
     * @param isDistinct 重複を除く場合はtrue
     * @exception Exception 継承元で発生した例外
     */
    protected final void selectBinary(String tableName,
            DocWhereInterface docWhere, DocGroup docGroup, DocOrder docOrder, boolean isLock,
            DocISelectBinaryCallback callback, boolean isDistinct) throws Exception  {

        // The result table holds only FIL_BINN, so the generated select reads that single column
        // whatever table is named.
        String[] cols = {"FIL_BINN"};
        DocDbTable resultTable = new DocDbTable(context, cols);

        String sqlStr = context.createPsSelectSql(resultTable, tableName, docWhere,
            docGroup, docOrder, isLock, isDistinct);

        List<DocValueInterface> param = null;
        if (docWhere != null) {
            param = docWhere.getParameter();
        }

        // No row window or LIMIT applies here, and rows go straight to the binary callback.
        docSqlExecuter.executeBinaryQuery(sqlStr, param, isLock, callback);
    }

    /**
     * ファイルをバイナリカラムに登録するメソッドです。<br>
     *
     * @param rowData バイナリ以外のデータ項目を保持する行データ
     * @param binaryColumn バイナリを保持するカラム名
     * @param tableName 登録先テーブル名
     * @param filePath バイナリファイルパス
     * @return 登録件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int insertBinary(DocDbRowData rowData,
        String binaryColumn, String tableName, String filePath) throws Exception {

        //インサート行データ作成
        DocDbRowData data = createInsertRow(rowData, tableName);

        //自動的に更新項目を追加
        setRecUpdateColumn(data, true, false);

        // The row is trimmed by createInsertRow and stamped by setRecUpdateColumn exactly as in
        // insert with recUpd true.
        String sqlStr = "";
        int ans = -1;

        //sql文を作成
        sqlStr = context.createPsInsertBinarySql(data, tableName);

        //パラメータ作成
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            // Blob values are bound in the insert only on SQL Server and MySQL, after being
            // pointed at filePath. On other databases the blob is not bound here, and
            // registBinary, which runs for every database, writes the file afterwards.
            if (data.getDocValue(cols[i]) instanceof DocValueBlobV4) {
                if (context.getDbType().equals("SQLSERVER")
                        || context.getDbType().equals("MYSQL")) {
                    DocValueBlobV4 val = (DocValueBlobV4) data.getDocValue(cols[i]);
                    val.setPath(filePath);
                    params.add(data.getDocValue(cols[i]));
                }
            } else {
                params.add(data.getDocValue(cols[i]));
            }
        }

        //update実行
        ans = docSqlExecuter.executeUpdate(sqlStr, params);

        //バイナリのinsert/update
        registBinary(data, binaryColumn, tableName, filePath);

        //APIの実行結果を行データに反映
        if (autoUpdField) {
            //登録後の値とレコードバージョンを反映
            DocValueInterface docValue = rowData.getDocValue("REC_CYMD");
            // Copy-back happens after registBinary has run, mirroring insert's handling, including
            // the check that REC_VERS exists in both rows.
            if (docValue != null) {
                ((DocValueDateTime)docValue).setValue(
                        ((DocValueDateTime)data.getDocValue("REC_CYMD")).getValue());
            }

            docValue = rowData.getDocValue("REC_UYMD");
            if (docValue != null) {
                ((DocValueDateTime)docValue).setValue(
                        ((DocValueDateTime)data.getDocValue("REC_UYMD")).getValue());
            }

            docValue = rowData.getDocValue("REC_USNM");
            if (docValue != null) {
                docValue.setString(data.getString("REC_USNM"));
            }

            docValue = rowData.getDocValue("REC_VERS");
            if (docValue != null && data.getDocValue("REC_VERS") != null) {
                docValue.setString(data.getString("REC_VERS"));
            }
        }

        return ans;
    }

    /**
     * ファイルをバイナリカラムに更新するメソッドです。<br>
     *
     * @param rowData バイナリ以外のデータ項目を保持する行データ
     * @param binaryColumn バイナリを保持するカラム名
     * @param tableName 登録先テーブル名
     * @param filePath バイナリファイルパス
     * @return 更新件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int updateBinary(DocDbRowData rowData,
        String binaryColumn, String tableName, String filePath) throws Exception {

        //更新する行データ作成
        DocDbRowData data = (DocDbRowData)rowData.clone() ;

        //自動的に更新項目を追加
        long recVers = setRecUpdateColumn(data, false, false);

        // Unlike update, the row is used whole without getUpdateRowData. The key condition is
        // built from the table resource, and no caller condition is accepted.
        String sqlStr = "";
        int ans = -1;
        DocWhere docWhere = new DocWhere(context);

        //パラメータ作成
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
        boolean typeKey = false;
        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            DocValueInterface value = data.getDocValue(cols[i]);
            // The key flag comes from the table resource string, as in updateRemoveKey.
            typeKey = Boolean.valueOf((String)distCols.elementAt(cols[i]));
            //主キーからDocWhereCompareを作成
            if (typeKey) {
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
            }

            if (!typeKey) {
                // Non-key blobs get filePath and a parameter only on SQL Server and MySQL. The SQL
                // from createPsUpdateBinarySql has to agree with this choice for each database.
                if (value instanceof DocValueBlobV4) {
                    if (context.getDbType().equals("SQLSERVER")
                            || context.getDbType().equals("MYSQL")) {
                        DocValueBlobV4 val = (DocValueBlobV4) value;
                        val.setPath(filePath);
                        params.add(value);
                    }
                } else {
                    params.add(value);
                }
            }
        }

        //REC_VERSの条件を追加
        DocValueInterface recVersWhereValue = context.createValue("REC_VERS", recVers);
        // The old version is the final condition term. registBinary later matches on the
        // incremented REC_VERS left in data, which is the value just written.
        docWhere.and(new DocWhereCompare(context,DocWhereCompare.EQ, recVersWhereValue));

        params.addAll(docWhere.getParameter());

        //sql文を作成
        sqlStr = context.createPsUpdateBinarySql(data, tableName, docWhere);

        //update実行
        ans = docSqlExecuter.executeUpdate(sqlStr, params);

        //バイナリのinsert/update
        registBinary(data, binaryColumn, tableName, filePath);

        //APIの実行結果を行データに反映
        if(autoUpdField) {
            //更新後の値とレコードバージョンを反映
            DocValueInterface docValue = rowData.getDocValue("REC_UYMD");
            if (docValue != null) {
                ((DocValueDateTime)docValue).setValue(
                        ((DocValueDateTime)data.getDocValue("REC_UYMD")).getValue());
            }

            docValue = rowData.getDocValue("REC_USNM");
            if (docValue != null) {
                docValue.setString(data.getString("REC_USNM"));
            }

            // The caller's row receives the incremented version only if both rows carry REC_VERS.
            docValue = rowData.getDocValue("REC_VERS");
            if (docValue != null && data.getDocValue("REC_VERS") != null) {
                docValue.setString(data.getString("REC_VERS"));
            }
        }

        return ans;
    }

    /**
     * バイナリファイルのDB登録実施
     *
     * @param data バイナリ以外のデータ項目を保持する行データ
     * @param binaryColumn バイナリを保持するカラム名
     * @param tableName 登録先テーブル名
     * @param filePath バイナリファイルパス
     * @exception Exception 継承元で発生した例外
     */
    private void registBinary(DocDbRowData data,
        String binaryColumn, String tableName, String filePath) throws Exception {

        // 指定条件を作成
        DocWhere docWhere = new DocWhere(context);
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        String[] cols = data.getColumns();
        UtlVectorHash distCols = dbResFactory.getDbTableResource(tableName);
        for (int i = 0; i < cols.length; i++) {
            if (distCols.elementAt(cols[i]) == null
                    || data.getDocValue(cols[i]) == null) {
                continue;
            }

            DocValueInterface value = data.getDocValue(cols[i]);
            // Key terms here use each value's type info rather than the table resource string that
            // updateBinary reads.
            if (value.getTypeInfo().isTypeKey()) {
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
            }
        }
        // Matching on the current REC_VERS targets the row just inserted (version 1) or just
        // updated (the incremented version).
        DocValueInterface docValueRecVers = data.getDocValue("REC_VERS");
        if (docValueRecVers != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValueRecVers));
        }
        params.addAll(docWhere.getParameter());

        //where句までのSQLを作成
        DocDbTable resultTable = new DocDbTable(context, new String[]{binaryColumn});
        // Builds a select of only the binary column over that condition. This statement and its
        // parameters go to executeBinaryUpdate together with the column name and file path.
        String sqlStr = context.createPsSelectSql(resultTable, tableName, docWhere, null, null);

        // 実行
        docSqlExecuter.executeBinaryUpdate(sqlStr, params, binaryColumn, filePath);
    }

    /**
     * 1つのテーブルからカラム、条件を指定して挿入するメソッドです。<br>
     * 値の編集をしたい場合指定する<br>
     * 
     * @param insertTblName 挿入対象のテーブル名
     * @param selectTblName 検索対象のテーブル名
     * @param where 検索文のwhere条件
     * @param values 変更値
     * @return 登録件数
     * @exception Exception 継承元で発生した例外
     */
    protected final int selectInsert(String insertTblName, String selectTblName, DocWhere where,
            DocValueInterface... values) throws Exception {
        // Override values are keyed by the column name from their type info, so a later value for
        // the same column replaces an earlier one.
        Map<String, DocValueInterface> valueMap = new HashMap<String, DocValueInterface>();
        for (DocValueInterface value : values) {
            String colName = value.getTypeInfo().getKey();
            valueMap.put(colName, value);
        }

        List<DocValueInterface> params = new ArrayList<DocValueInterface>();

        // The column list comes from the insert table's definition. Each column must also exist in
        // the select table unless an override supplies it.
        DocDbTable table = new DocDbTable(context, insertTblName);
        String[] colNames = table.getColumnInfo().getColumns();

        StringBuilder sql = new StringBuilder();
        sql.append("insert into ");
        sql.append(insertTblName);
        sql.append(" (");
        boolean flag = false;
        // Example: columns A, B and C with an override for B give "insert into T (A,B,C) select
        // A,?,C from S where ...".
        for (String colName : colNames) {
            if (flag) {
                sql.append(",");
            }
            sql.append(colName);
            flag = true;
        }
        sql.append(")");

        sql.append(" select ");
        flag = false;
        for (String colName : colNames) {
            if (flag) {
                sql.append(",");
            }

            DocValueInterface value = valueMap.get(colName);
            if (value != null) {
                sql.append("?");
                params.add(value);
            } else {
                sql.append(colName);
            }
            flag = true;
        }
        sql.append(" from ");
        sql.append(selectTblName);
        sql.append(" where ");
        // Its prepared text follows the override placeholders, so the where parameters are
        // appended after the override values.
        sql.append(where.toPsDbString());
        params.addAll(where.getParameter());

        // Overrides for names not in the insert table are ignored. No audit columns or version are
        // set here, so they come from the source rows unless overridden.
        return docSqlExecuter.executeUpdate(sql.toString(), params);
    }

    /**
     * 検索語周辺のテキストを返却する
     * @param indexName 索引の名前
     * @param keys 単語（or検索）
     * @param textQuery 検索文
     * @exception Exception 継承元で発生した例外
     */
    protected final String getSummary(String indexName, List<String> keys, String textQuery) throws Exception {
        // The index name, keys and query text are passed through to the executor unchanged.
        return  docSqlExecuter.getSummary(indexName, keys, textQuery);
    }

    /**
     * insertするレコードを作成、必要項目のみをInsert対象に変更
     * 
     * @param srcRow 元
     * @param tableName テーブル
     * @return トリムした行
     */
    private DocDbRowData createInsertRow(DocDbRowData srcRow, String tableName) throws Exception {
        // A fresh DocDbTable for the table gives the full column list. One row is added and used
        // as the template.
        DocDbTable table = new DocDbTable(context, tableName);
        table.addRowData();
        DocDbRowData row = table.getRowInfomation();

        for (String col : row.getColumns()) {
            // Columns that isColKey accepts for the source row are copied as clones. Audit columns
            // are kept as created so setRecUpdateColumn can fill them, and every other column is
            // removed so it is not inserted.
            if (srcRow.isColKey(col)) {
                row.setDocValue((DocValueInterface)srcRow.getDocValue(col).clone());
            } else if ("REC_CYMD".equals(col)
                    || "REC_UYMD".equals(col)
                    || "REC_USNM".equals(col)
                    || "REC_VERS".equals(col)) {
                continue;
            } else {
                row.removeItem(col);
            }
        }

        // Source columns not defined in the table are dropped, because the loop runs over the
        // table's columns only.
        return row;
    }

    /**
     * 接続モードを指定する
     *
     * @param mode 接続モード
     */
    public final void setConnectionMode(EnumConnectionModeV4 mode) throws DocumalException{
        // The mode is held by this service's executor, so it affects only SQL run through this
        // instance.
        docSqlExecuter.setConnectionMode(mode);
    }

    /**
     * 接続モードを取得する
     * @return EnumConnectionModeV4
     */
    public final EnumConnectionModeV4 getConnectionMode() throws DocumalException{
        return docSqlExecuter.getConnectionMode();
    }
}
