/*
 * Provides the service operations for category data: T_CAT category rows, T_CAR category/component
 * and T_CAF flow/category match rows, T_CAS and T_CAU rights rows, and the WHERE conditions used
 * by the category list and search screens. Write methods wrap their work in beginTran/commitTran,
 * roll back on any exception and rethrow it wrapped as RDB000-E. When the updatelog setting is
 * nonzero and a change reason is given, writes are mirrored into audit detail logs and one admin
 * row in T_MLM. The two code vectors remember which category codes already got detail or admin
 * entries. The reflectToLower variants read these vectors while walking every lower category,
 * copying T_CAF rows or selected T_CAT columns.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoDateTime;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocTree;
import com.belnonex.pd.doc.DocTreeIndex;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.security.SvcSecurity;
import com.belnonex.pd.svc.security.SvcSecurityFactory;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * カテゴリとコンポーネントに関するサービス処理を行うサービスクラス。<br/>
 */
public class SvcCategory extends SvcCom implements DocDbTableConsts {

    /** マスタ履歴用のカテゴリコード記録用配列(マスタデータ) */
    private Vector atLogCodes = new Vector();

    /** マスタ履歴用のカテゴリコード記録用配列(管理者情報) */
    private Vector atLogCodesAdmin = new Vector();

    /** 変更履歴の取得方式 */
    private int updateLog;

    /**
     * コンストラクタ
     *
     * @param context 業務コンテキストオブジェクト
     * @throws java.lang.Exception
     */
    public SvcCategory(DocContext context) throws Exception {
        // The parent SvcCom supplies the context, dbResFactory, transaction control,
        // select/insert/update/delete helpers and the service registry that getSvcAuditTrail
        // relies on.
        super(context);
        this.setAutoUpdField(true);
        // When /common/updatelog is missing the value is 0, and every audit branch in this class
        // is skipped. Any nonzero value turns audit output on when a change reason is given.
        // updateCom and the column-list reflectToLower also read 1 as before-image only, 2 as
        // after-image only and 3 as both; other nonzero values write neither image but still write
        // the admin row.
        updateLog = context.getProperty().getInteger("/common/updatelog", 0);
    }

    /**
     * カテゴリ下位への反映を行う。<br>
     *
     * @param catCode カテゴリコード
     * @param chgReason 変更理由
     * @throws Exception 処理に失敗した場合
     */
    public void reflectToLower(String catCode, String chgReason)
            throws Exception {

        // Passing a null progress event makes every onProgressEvent call return at once, and it
        // suppresses the APP020-I completion message.
        this.reflectToLower(null, catCode, chgReason);
    }

    /**
     * カテゴリ下位への反映を行う(進捗状況を更新する)。<br>
     *
     * @param progressEvent 進捗イベント
     * @param catCode カテゴリコード
     * @param chgReason 変更理由
     * @throws Exception 処理に失敗した場合
     */
    public void reflectToLower(ExtIProgressBarProgressEvnet progressEvent,
            String catCode, String chgReason)
            throws Exception {

        try {
            // One transaction covers the copy to every lower category, so a failure on any one of
            // them rolls back the T_CAF deletes and inserts already made for the others.
            this.beginTran();
            // The list holds lower category codes at every depth, built depth first. If A contains
            // B and B contains C, the recursion on B returns [C] before B itself is added, giving
            // [C, B]. Progress is reported against this list's size.
            ArrayList list = this.getComListByCatCode(catCode, "CF");
            Iterator it = list.iterator();

            // The security service is opened before the inner try so the finally block can destroy
            // it even when a copy throws; it is destroyed before the commit.
            SvcSecurityCategoryV4 svs = new SvcSecurityCategoryV4(this.context);

            try {
                // The source category's T_CAF rows are read only once here. copyCaf rewinds this
                // same table for each destination, so the source is not queried again per lower
                // category.
                DocDbTable oriCafTable = new DocDbTable(this.context, "T_CAF");
                DocValueInterface catCodeVal = this.context.createValue("CAT_CODE");
                catCodeVal.setString(catCode);
                // A null second value makes getComInfo filter on CAT_CODE alone, so every flow row
                // of the source category is loaded.
                this.getComInfo(oriCafTable, catCodeVal, null);

                int index = 0;
                while (it.hasNext()) {
                    String lowerCatCode = (String) it.next();
                    // Lower categories for which haveAuthority with "10" is false are left
                    // untouched, but they still advance the progress counter below.
                    if (svs.haveAuthority(lowerCatCode, "10")) {
                        // The destination's existing T_CAF rows are replaced wholesale by copies
                        // of the source rows. With audit on, this records the destination code in
                        // atLogCodes.
                        this.copyCaf(oriCafTable, lowerCatCode, chgReason);
                        // The admin row is written only for a code that copyCaf just logged as
                        // detail and that has no admin row yet. Both vectors live as long as this
                        // instance, so a second run on the same instance writes no second admin
                        // row for a code already recorded.
                        if (this.getAtLogCodes().contains(lowerCatCode)
                                && !this.getAtLogCodesAdmin().contains(lowerCatCode)) {
                            this.insertCafAuditTrailaAdminInfo(lowerCatCode, "UPD", chgReason);
                        }
                    }
                    // index is passed before it is incremented, so the first lower category
                    // reports 0 and the last reports size minus one.
                    this.onProgressEvent(progressEvent, index++, list.size());

                }
                // After the loop index equals the list size. With three lower categories the calls
                // report 0, 1, 2 and then 3 of 3, and onProgressEvent treats that last call as
                // completion.
                this.onProgressEvent(progressEvent, index++, list.size());
                // The completion message is only added for progress-driven callers; the plain
                // overload stays silent.
                if (progressEvent != null) {
                    this.context.addMessage(new DocMessage("APP020-I"));
                }
            } finally {
                svs.destroy();
            }
            // The commit happens only after the security service is destroyed and every lower
            // category has been handled.
            this.commitTran();

        } catch (Exception e) {
            // Rolling back before wrapping keeps a partial copy from being committed by a later
            // caller's transaction.
            this.rollbackTran();
            throw this.createException("reflectToLower failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * 指定カテゴリにコンポーネントがすでに類似するものがいるかチェックする。
     *
     * @param tableName コンポーネントが存在しているテーブル
     * @param comCode コンポーネントコード
     * @param catCode カテゴリコード
     * @return 類似する場合<code>true</code>、存在しない場合false
     * @throws Exception 取得に失敗した場合
     */
    public boolean ExistCheck(String tableName, String comCode,
            String catCode) throws Exception {

        // A row in the named table counts as a match; the class column is not checked.
        DocDbTable table = new DocDbTable(this.context, tableName);
        DocValueInterface docComCode = null;
        DocValueInterface docCatCode = null;

        if (comCode != null) {
            docComCode = this.context.createValue("COM_CODE");
            docComCode.setString(comCode);
        }
        if (catCode != null) {
            docCatCode = this.context.createValue("CAT_CODE");
            docCatCode.setString(catCode);
        }

        // A null code drops its condition. With both codes null the query has no condition, so any
        // row in the table yields true.
        this.getComInfo(table, docComCode, docCatCode);

        if (table.getRowCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * コンポーネントに関する詳細情報をコピーする。〈br〉
     *
     * @param orgCatCode 　元カテゴリコード
     * @param desCatCode 　カテゴリコード
     * @param chgReason 変更理由
     * @throws Exception 処理に失敗した場合
     * @deprecated
     */
    @Deprecated
    private void copyCar(String orgCatCode, String desCatCode, String chgReason)
            throws Exception {

        // Copies the FM-class T_CAR rows of orgCatCode onto desCatCode. The destination's FM rows
        // are deleted first, and with audit on each deleted and each inserted row is logged
        // through insertCarAuditTrail.
        DocDbTable oriCarTable = new DocDbTable(this.context, "T_CAR");
        DocDbTable desCarTable = new DocDbTable(this.context, "T_CAR");

        DocValueInterface docCode = this.context.createValue("CAT_CODE");
        docCode.setString(orgCatCode);
        DocValueInterface docLowerCatCode = this.context.createValue("CAT_CODE");
        docLowerCatCode.setString(desCatCode);
        DocValueInterface docClas = this.context.createValue("COM_CLAS");
        docClas.setString("FM");
        // Source rows are selected by CAT_CODE and COM_CLAS "FM", the same class the delete
        // condition below uses.
        this.getComInfo(oriCarTable, docCode, docClas);

        // The delete condition is CAT_CODE equal to the destination AND a nested group holding
        // COM_CLAS = FM, so other classes in the destination stay.
        DocWhere docWhere = new DocWhere(this.dbResFactory);
        docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ,
                docLowerCatCode.getTypeInfo().getKey(), docLowerCatCode));
        DocWhere docClasWhere = new DocWhere(this.dbResFactory);
        docClasWhere.and(new DocWhereCompare(this.dbResFactory,
                DocWhereCompare.EQ, docClas.getTypeInfo().getKey(), docClas));
        docWhere.and(docClasWhere);

        DocDbTable delCarTbl = null;
        // The rows about to be deleted must be read before the delete runs, or nothing would
        // remain to log. They are read only when audit is on, which is why the next check repeats
        // the same test before touching delCarTbl.
        if (this.updateLog != 0
                && chgReason != null) {
            delCarTbl = new DocDbTable(this.context, "T_CAR");
            select(delCarTbl, "T_CAR", docWhere, null, null);
        }

        delete("T_CAR", docWhere);

        // delCarTbl is non-null here because this test repeats the one that created it.
        if (this.updateLog != 0
                && chgReason != null && delCarTbl.getRowCount() > 0) {
            delCarTbl.rowFirst();
            while (!delCarTbl.isEndOfRow()) {
                this.sysLog.debugWrite(">>>>> カテゴリ下位反映(既存削除)");
                this.insertCarAuditTrail(delCarTbl.getRowInfomation(),
                        "DEL");
                delCarTbl.rowNext();
            }
        }

        // Each source row becomes a new destination row whose columns are taken from the source
        // and whose CAT_CODE is then overwritten with desCatCode.
        while (!oriCarTable.isEndOfRow()) {
            desCarTable.addRowData();
            desCarTable.setRowInfomation(oriCarTable.getRowInfomation());
            DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
            docCatCode.setString(desCatCode);
            desCarTable.setDocValue(docCatCode);
            oriCarTable.rowNext();
        }

        desCarTable.rowFirst();
        while (!desCarTable.isEndOfRow()) {
            // Rows are inserted one at a time from the rewound destination table, each followed by
            // its INS audit entry when audit is on.
            this.insert(desCarTable, "T_CAR");
            if (this.updateLog != 0
                    && chgReason != null) {
                this.sysLog.debugWrite(">>>>> カテゴリ下位反映(新規追加)");
                this.insertCarAuditTrail(desCarTable.getRowInfomation(),
                        "INS");
            }
            desCarTable.rowNext();
        }
    }

    /**
     * コンポーネントに関する詳細情報をコピーする。〈br〉
     *
     * @param oriCafTable 　ソースT_CAFテーブル
     * @param desCatCode 　カテゴリコード
     * @param chgReason 変更理由
     * @throws Exception 処理に失敗した場合
     */
    private void copyCaf(DocDbTable oriCafTable, String desCatCode, String chgReason)
            throws Exception {

        // Replaces every T_CAF row of desCatCode with copies of the rows in oriCafTable, keeping
        // all columns but CAT_CODE. With audit on it logs the deleted set and each inserted row,
        // and records desCatCode in atLogCodes. Example: source A holds flows F1 and F2 and
        // destination B holds F3. F3 is deleted and logged as DEL, then (B,F1) and (B,F2) are
        // inserted and logged as INS.
        DocDbTable desCafTable = new DocDbTable(this.context, "T_CAF");
        DocValueInterface docLowerCatCode = this.context.createValue("CAT_CODE");
        docLowerCatCode.setString(desCatCode);

        // The condition covers every flow row of the destination, with no component filter, so the
        // delete is a full replacement.
        DocWhere docWhere = new DocWhere(this.dbResFactory);
        docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ,
                docLowerCatCode.getTypeInfo().getKey(), docLowerCatCode));

        // The pre-read must happen before the delete below; afterwards the rows are gone and could
        // not be logged.
        DocDbTable delCafTbl = null;
        if (this.updateLog != 0
                && chgReason != null) {
            delCafTbl = new DocDbTable(this.context, "T_CAF");
            select(delCafTbl, "T_CAF", docWhere, null, null);
        }
        // This delete is not counted, so a destination that had no flow rows is allowed.
        delete("T_CAF", docWhere);

        // 変更履歴の出力（既存削除情報）
        if (this.updateLog != 0
                && chgReason != null && delCafTbl.getRowCount() > 0) {
            // The whole deleted set goes to the detail log in one call, under the destination code
            // as the log code.
            delCafTbl.rowFirst();
            this.sysLog.debugWrite(">>>>> カテゴリ下位反映(既存削除)");
            this.getSvcAuditTrail().insertMasterDatailLog(delCafTbl, desCatCode,
                    "DEL", "T_CAF");
            // Codes are recorded once; the vector is the one reflectToLower checks to decide
            // whether an admin row is due.
            if (!this.getAtLogCodes().contains(desCatCode)) {
                this.getAtLogCodes().add(desCatCode);
            }
        }

        // The rewind is needed because reflectToLower passes the same source table for each lower
        // category, and the previous copy left its cursor at the end.
        oriCafTable.rowFirst();
        while (!oriCafTable.isEndOfRow()) {
            desCafTable.addRowData();
            // The source row's columns are copied first; the CAT_CODE set just after overrides the
            // source code.
            desCafTable.setRowInfomation(oriCafTable.getRowInfomation());
            DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
            docCatCode.setString(desCatCode);
            desCafTable.setDocValue(docCatCode);
            oriCafTable.rowNext();
        }
        // The destination table was filled by addRowData, so it is rewound before the insert pass.
        desCafTable.rowFirst();
        while (!desCafTable.isEndOfRow()) {
            // Each insert must report exactly one row; checkUpdateCount receives 1 as the expected
            // count.
            int count = this.insert(desCafTable, "T_CAF");
            this.checkUpdateCount(1, count, "T_CAF");

            // 変更履歴の出力（新規追加情報）
            if (this.updateLog != 0
                    && chgReason != null) {
                // With audit on, each inserted row is logged as INS under the destination code.
                this.sysLog.debugWrite(">>>>> カテゴリ下位反映(新規追加)");
                this.getSvcAuditTrail().insertMasterDatailLog(desCafTable.getRowInfomation(), desCatCode,
                        "INS", "T_CAF");
                if (!this.getAtLogCodes().contains(desCatCode)) {
                    this.getAtLogCodes().add(desCatCode);
                }
            }
            desCafTable.rowNext();
        }
    }

    /**
     * カテゴリに関する権限情報を削除する。
     *
     * @param catCode カテゴリコード
     * @param comUgCd ユーザ、グループコード
     * @throws Exception 削除に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void deleteCas(String catCode, String comUgCd)
            throws Exception {

        // Loads the rights rows matching the category and user/group pair, then deletes them
        // through deleteCom with no change reason, so no audit is written.
        DocDbTable table = new DocDbTable(this.context, "T_CAS");
        DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
        docCatCode.setString(catCode);
        DocValueInterface docComUgCd = this.context.createValue("COM_UGCD");
        docComUgCd.setString(comUgCd);
        this.getComInfo(table, docCatCode, docComUgCd);
        this.deleteCom(table, "T_CAS");
    }

    /**
     * カテゴリに関する権限情報を更新する。
     *
     * @param catCode カテゴリコード
     * @param comUgCd ユーザ、グループコード
     * @param catAcAu カテゴリアクセス権限
     * @throws Exception 更新に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void updateCas(String catCode, String comUgCd, String catAcAu)
            throws Exception {

        // Reads the rights rows for the category and user/group pair, sets the new access value on
        // the current row, and updates it.
        DocDbTable table = new DocDbTable(this.context, "T_CAS");
        DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
        docCatCode.setString(catCode);

        DocValueInterface docComUgCd = this.context.createValue("COM_UGCD");
        docComUgCd.setString(comUgCd);
        this.getComInfo(table, docCatCode, docComUgCd);

        DocValueInterface docCatAcAu = this.context.createValue("CAT_ACAU");
        docCatAcAu.setString(catAcAu);
        // setDocValue writes into the row at the table's cursor, which after the select is the row
        // that gets updated.
        table.setDocValue(docCatAcAu);
        // The two-argument updateCom passes a null reason, so no before/after images are logged;
        // the update must affect exactly one row.
        this.updateCom(table, "T_CAS");
    }

    /**
     * カテゴリ/コンポーネントマッチング情報を削除する。
     *
     * @param catCode 　カテゴリコード
     * @param comCode コンポーネントコード
     * @param chgReason 変更理由
     * @throws Exception 削除に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void deleteCar(String catCode, String comCode, String chgReason)
            throws Exception {

        // The rows are selected first so deleteCom can delete and audit them one by one; audit
        // entries are produced only for FM components.
        DocDbTable table = new DocDbTable(this.context, "T_CAR");
        DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
        docCatCode.setString(catCode);
        DocValueInterface docComCode = this.context.createValue("COM_CODE");
        docComCode.setString(comCode);
        this.getComInfo(table, docCatCode, docComCode);
        this.deleteCom(table, "T_CAR", chgReason);
    }

    /**
     * フロー/カテゴリマッチング情報を削除する。
     *
     * @param catCode 　カテゴリコード
     * @param comCode コンポーネントコード
     * @param chgReason 変更理由
     * @throws Exception 削除に失敗した場合
     */
    public final void deleteCaf(String catCode, String comCode, String chgReason)
            throws Exception {

        // Same path as deleteCar but on T_CAF. With a reason and audit on, each deleted FM row is
        // logged as a T_CAF DEL entry under its category code.
        DocDbTable table = new DocDbTable(this.context, "T_CAF");
        DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
        docCatCode.setString(catCode);
        DocValueInterface docComCode = this.context.createValue("COM_CODE");
        docComCode.setString(comCode);
        this.getComInfo(table, docCatCode, docComCode);
        this.deleteCom(table, "T_CAF", chgReason);
    }

    /**
     * 指定コンポーネントコードに関する詳細情報をすべて削除する。〈br〉
     *
     * @param comCode コンポーネントコード
     * @throws Exception 削除に失敗した場合
     * @deprecated
     */
    @Deprecated
    private void deleteCarByComCode(String comCode)
            throws Exception {

        // With catCode null the condition is COM_CODE alone, so the component's T_CAR rows are
        // removed from every category. No transaction is opened here.
        DocWhere docWhere = this.getCarWhere(null, comCode);
        this.delete("T_CAR", docWhere);
    }

    /**
     * コンポーネントを削除する。
     *
     * @param dbTable DocDbTable
     * @param tableName テーブル名
     * @throws Exception 削除に失敗した場合
     * @deprecated
     */
    @Deprecated
    private void deleteCom(DocDbTable dbTable, String tableName)
            throws Exception {

        // A null reason keeps the audit branches of the three-argument version from running.
        this.deleteCom(dbTable, tableName, null);
    }

    /**
     * コンポーネントを削除する。
     *
     * @param dbTable DocDbTable
     * @param tableName テーブル名
     * @param chgReason 変更理由
     * @throws Exception 削除に失敗した場合
     */
    private void deleteCom(DocDbTable dbTable, String tableName, String chgReason)
            throws Exception {

        // Deletes the rows of dbTable one at a time from its current cursor to the end, all in one
        // transaction. An exception on any row rolls back the rows already deleted. A null dbTable
        // commits an empty transaction.
        try {
            this.beginTran();
            // A null table is accepted and simply commits nothing.
            if (dbTable != null) {
                while (!dbTable.isEndOfRow()) {
                    DocDbTable delCafTbl = null;
                    // The T_CAF pre-read runs only for components whose code starts with FM, and
                    // it reads T_CAF whatever tableName is being deleted from.
                    if (this.updateLog != 0
                            && chgReason != null && dbTable.getString("COM_CODE").startsWith("FM")) {
                        // 削除データ事前参照(CAF)※ 変更履歴用
                        DocWhere delCafWhere = new DocWhere(this.context);

                        // The T_CAF rows are matched on the current row's CAT_CODE and COM_CODE,
                        // using the two-argument DocWhereCompare form that takes the column from
                        // the value itself.
                        delCafWhere.and(new DocWhereCompare(this.context,
                                DocWhereCompare.EQ, dbTable.getDocValue("CAT_CODE")));

                        delCafWhere.and(new DocWhereCompare(this.context,
                                DocWhereCompare.EQ, dbTable.getDocValue("COM_CODE")));

                        delCafTbl = new DocDbTable(this.context, "T_CAF");
                        select(delCafTbl, "T_CAF", delCafWhere, null, null);
                    }
                    // The delete result is checked right away, so a count mismatch throws and
                    // rolls back the whole loop.
                    int count = this.delete(dbTable, tableName);
                    this.checkUpdateCount(dbTable.getRowCount(), count,
                            tableName);
                    // 変更履歴の出力（削除情報）※ 変更履歴用
                    if (this.updateLog != 0
                            && chgReason != null && delCafTbl != null && delCafTbl.getRowCount() > 0) {

                        // The audit entry is filed under the category code of the row just
                        // deleted.
                        String logCode = dbTable.getString("CAT_CODE");

                        // Only the T_CAF row at the pre-read's cursor is logged; a null delCafTbl,
                        // as for non-FM rows, skips this branch.
                        this.getSvcAuditTrail().insertMasterDatailLog(delCafTbl.getRowInfomation(), logCode, "DEL", "T_CAF");
                    }
                    // Advancing after the delete keeps the values read from this row valid for the
                    // audit entry above.
                    dbTable.rowNext();
                }
            }
            // The commit covers every deleted row, so a caller sees either all rows removed or
            // none.
            this.commitTran();
        } catch (Exception e) {
            this.rollbackTran();
            throw this.createException(
                    "delete of " + tableName + " information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリ権限テーブルを取得する。
     *
     * @param catCode カテゴリコード
     * @param comUgCd ユーザ、グループコード
     * @return DocDbTable
     * @throws Exception 取得に失敗した場合
     * @deprecated
     */
    @Deprecated
    public DocDbTable getCasTable(String catCode, String comUgCd)
            throws Exception {

        // Returns the rights rows for the category and user/group pair; the caller reads them
        // through the table cursor.
        DocDbTable table = new DocDbTable(this.context, "T_CAS");
        DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
        docCatCode.setString(catCode);
        DocValueInterface docComUgCd = this.context.createValue("COM_UGCD");
        docComUgCd.setString(comUgCd);
        this.getComInfo(table, docCatCode, docComUgCd);

        return table;
    }

    /**
     * カテゴリ/コンポーネントマッチングに関する条件を生成する。〈br〉
     *
     * @param catCode カテゴリコード
     * @param comCode コンポーネントコード
     * @return DocWhere
     * @throws Exception 生成に失敗した場合
     * @deprecated
     */
    @Deprecated
    private DocWhere getCarWhere(String catCode, String comCode)
            throws Exception {

        // Each null code leaves out its equality test. With both null the condition is empty, so a
        // delete with it is not restricted by category or component.
        DocWhere docWhere = new DocWhere(this.dbResFactory);
        if (catCode != null) {
            DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
            docCatCode.setString(catCode);
            docWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docCatCode.getTypeInfo().getKey(),
                    docCatCode));
        }
        if (comCode != null) {
            DocValueInterface docComCode = this.context.createValue("COM_CODE");
            docComCode.setString(comCode);
            docWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docComCode.getTypeInfo().getKey(),
                    docComCode));
        }

        return docWhere;
    }

    /**
     * コンポーネント情報の重複チェック
     *
     * @param comCode コンポーネントコード
     * @return 重複があればtrue
     * @throws Exception チェックに失敗した場合
     * @deprecated
     */
    @Deprecated
    private boolean checkComCode(String comCode)
            throws Exception {

        // Returns true as soon as any T_COM row has the code, making it a pure existence test.
        DocDbTable table = new DocDbTable(this.context, "T_COM");
        this.getComInfoByComCode(table, comCode);

        if (table.getRowCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 後続フローチェック
     *
     * @param comCode コンポーネントコード
     * @return 後続フローであればtrue
     * @throws Exception チェックに失敗した場合
     * @deprecated
     */
    @Deprecated
    private boolean checkSubFlow(String comCode)
            throws Exception {

        DocDbTable table = new DocDbTable(this.context, "T_COM");
        this.getComInfoByComCode(table, comCode);

        // Reads the SUF_FLAG of the first selected component; only "1" counts as a subsequent
        // flow.
        if (table.getDocValue("SUF_FLAG").getString().equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    ////////////////////////////////////////////////////
    // insert
    ////////////////////////////////////////////////////
    /**
     * カテゴリ権限テーブルを追加する。
     *
     * @param casTable DocDbTable
     * @throws Exception 追加に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void insertCas(DocDbTable casTable)
            throws Exception {

        // The single table goes into the rights-array slot of insertCom; the category and match
        // arguments are null and the reason is null, so no audit is written.
        DocDbTable[] table = new DocDbTable[1];
        table[0] = casTable;
        this.insertCom(null, null, table, null);
    }

    /**
     * カテゴリ/コンポーネントマッチングテーブルを追加する。
     *
     * @param carTable DocDbTable
     * @throws Exception 追加に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void insertCar(DocDbTable carTable)
            throws Exception {

        // A null reason skips every audit branch in the five-argument insertCom.
        this.insertCar(carTable, null);
    }
    
    /**
     * カテゴリ/コンポーネントマッチングテーブルを追加する。
     *
     * @param carTable DocDbTable
     * @param chgReason 変更理由
     * @throws Exception 追加に失敗した場合
     */
    public void insertCar(DocDbTable carTable, String chgReason)
            throws Exception {

        // An empty table returns before any transaction is opened.
        if (carTable.getRowCount() <= 0) {
            return;
        }
        // The first row's category code is read only to build the error message.
        carTable.rowFirst();
        String catCode = carTable.getString("CAT_CODE");
        
        try {
            this.beginTran();
            DocDbTable[] table = new DocDbTable[1];
            table[0] = carTable;
            // Category and rights arguments are null, so when the table is T_CAF insertCom flags
            // updateCaf and writes the FLWSET admin row instead of the CATMAS one. Rows go into
            // whatever table carTable names.
            this.insertCom(null, null, null, table, chgReason);
            this.commitTran();
        } catch (Exception e) {
            this.rollbackTran();
            throw this.createException(
                    "insert car information of " + catCode + " failed.",
                    "RDB000-E", e);
        }

        DocDbTable[] table = new DocDbTable[1];
        table[0] = carTable;
    }
    
    /**
     * コンポーネントマスタ情報を追加する。<br>
     *
     * @param comTable コンポーネントテーブル
     * @param catTable カテゴリテーブル
     * @param casTable カテゴリ権限テーブル
     * @param carTable カテゴリ/コンポーネントマッチングテーブル
     * @throws Exception 追加に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void insertCom(DocDbTable comTable, DocDbTable catTable,
            DocDbTable[] casTable, DocDbTable[] carTable)
            throws Exception {

        // A null reason keeps the four-argument form free of audit output.
        this.insertCom(comTable, catTable, casTable, carTable, null);
    }

    /**
     * コンポーネントマスタ情報を追加する。<br>
     *
     * @param comTable コンポーネントテーブル
     * @param catTable カテゴリテーブル
     * @param casTable カテゴリ権限テーブル
     * @param carTable カテゴリ/コンポーネントマッチングテーブル
     * @param chgReason 変更理由
     * @throws Exception 追加に失敗した場合
     */
    public void insertCom(DocDbTable comTable, DocDbTable catTable,
            DocDbTable[] casTable, DocDbTable[] carTable, String chgReason)
            throws Exception {

        // Inserts a category row, then the rights rows, then the match rows, in that order and in
        // one transaction, each insert expected to affect one row. logCode ends up as the category
        // code of the last audited row. Example: only a T_CAF table holding (B, FMx), a reason and
        // updateLog 1. The row is inserted and logged INS for B, updateCaf becomes true, and one
        // FLWSET admin row is written for B.
        try {
            this.beginTran();
            // logCode stays null when nothing was audited, which suppresses the admin row at the
            // end.
            String logCode = null;
            // カテゴリテーブルの更新
            if (catTable != null) {
                //全文検索ワード設定
                if (this.context.getDbType().equals("SQLSERVER")) {
                    // The full-text search word is filled only when the database type is
                    // SQLSERVER, and it is set on the same row that is inserted next.
                    this.setSerWord(catTable.getRowInfomation());
                }
                // Only the row at catTable's cursor is inserted; a category table is treated as
                // one row.
                int count = this.insert(catTable, "T_CAT");
                this.checkUpdateCount(1, count, "T_CAT");
                // 変更履歴の出力（新規追加情報）
                if (this.updateLog != 0
                        && chgReason != null) {
                    // The inserted category's code becomes the log code and may be replaced by
                    // later audited rows.
                    logCode = catTable.getRowInfomation()
                            .getString("CAT_CODE");

                    this.getSvcAuditTrail().insertMasterDatailLog(catTable.getRowInfomation(),
                            logCode, "INS", "T_CAT");
                }
            }

            // カテゴリ権限テーブルの更新
            if (casTable != null) {
                // Null entries in the rights array are skipped instead of failing.
                for (int i = 0; i < casTable.length; i++) {
                    if (casTable[i] != null) {
                        // Each rights table is inserted from its current cursor position to the
                        // end; no rowFirst is called here.
                        while (!casTable[i].isEndOfRow()) {
                            // Every row must insert exactly one record, otherwise checkUpdateCount
                            // throws and the whole insert rolls back.
                            int count = this.insert(casTable[i], "T_CAS");
                            this.checkUpdateCount(1, count, "T_CAS");
                            // 変更履歴の出力（新規追加情報）
                            if (this.updateLog != 0
                                    && chgReason != null) {
                                logCode = casTable[i].getRowInfomation()
                                        .getString("CAT_CODE");

                                this.getSvcAuditTrail().insertMasterDatailLog(casTable[i].getRowInfomation(),
                                        logCode, "INS", "T_CAS");
                            }
                            casTable[i].rowNext();
                        }
                    }
                }
            }
            // カテゴリ／コンポーネントマッチングテーブルの更新
            boolean updateCaf = false;
            // Null entries are skipped; each table is rewound first, so its rows are inserted from
            // the first one.
            if (carTable != null) {
                for (int i = 0; i < carTable.length; i++) {
                    if (carTable[i] != null) {
                        carTable[i].rowFirst();
                        while (!carTable[i].isEndOfRow()) {
                            // The target is each table's own name, so T_CAR and T_CAF tables can
                            // be mixed in the same array.
                            int count = this.insert(carTable[i],
                                    carTable[i].getTableName());
                            this.checkUpdateCount(1, count,
                                    carTable[i].getTableName());

                            // updateCaf is set only for pure flow/category inserts, meaning no
                            // category and no rights tables, so those get the FLWSET admin row
                            // rather than CATMAS.
                            if (catTable == null && casTable == null
                                    && carTable[i].getTableName().equals("T_CAF")) {
                                updateCaf = true;
                            }
                            // 変更履歴の出力（新規追加情報）
                            if (this.updateLog != 0
                                    && chgReason != null) {
                                // Only components whose code starts with FM are audited, and they
                                // are logged as T_CAF entries even when the row went into T_CAR.
                                String comCode = carTable[i].getString("COM_CODE");
                                if (comCode.startsWith("FM")) {
                                    logCode = carTable[i]
                                            .getRowInfomation().getString("CAT_CODE");
                                    this.getSvcAuditTrail().insertMasterDatailLog(carTable[i].getRowInfomation(),
                                            logCode, "INS", "T_CAF");
                                }
                            }
                            carTable[i].rowNext();
                        }
                    }
                }
            }

            // 管理者情報の変更履歴作成
            if (this.updateLog != 0
                    && chgReason != null && logCode != null) {
                // Exactly one admin row is written per call, FLWSET when updateCaf is set and
                // CATMAS otherwise, keyed by the last audited category code.
                if (updateCaf) {
                    this.insertCafAuditTrailaAdminInfo(logCode, "INS",
                            chgReason);
                } else {
                    this.insertCatAuditTrailaAdminInfo(logCode, "INS",
                            chgReason);
                }
            }

            // Committing after the admin row keeps the data and its history in the same
            // transaction; a failed T_MLM insert is caught inside the admin method and does not
            // block this commit.
            this.commitTran();
        } catch (Exception e) {
            this.rollbackTran();
            throw this.createException(
                    "insert of TABLE_CAR information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * コンポーネントマスタ情報を更新する。<br>
     *
     * @param dbTable DBテーブル
     * @param TableName 　テーブル名
     * @throws Exception 更新に失敗した場合
     */
    public void updateCom(DocDbTable dbTable, String TableName)
            throws Exception {

        // A null reason skips the before/after image logging.
        this.updateCom(dbTable, TableName, null);
    }

    /**
     * コンポーネントマスタ情報を更新する。<br>
     *
     * @param dbTable DBテーブル
     * @param TableName 　テーブル名
     * @param chgReason 変更理由
     * @throws Exception 更新に失敗した場合
     */
    public void updateCom(DocDbTable dbTable, String TableName,
            String chgReason)
            throws Exception {

        try {
            // Updates the row at dbTable's cursor in TableName, expecting exactly one updated
            // record. With audit on, before and after images of the T_CAT row with the same
            // CAT_CODE are logged, selected by updateLog. Example with mode 3: a UPB entry from
            // the pre-read, a UPA entry from dbTable's first row and a UPD CATMAS admin row, all
            // under that category code.
            this.beginTran();
            DocDbTable beforeTable = null;
            // 変更履歴の出力（更新前）
            if (this.updateLog != 0
                    && chgReason != null) {
                // The before-image is read from T_CAT by the current row's CAT_CODE, whatever
                // TableName is being updated.
                beforeTable = new DocDbTable(this.context, "T_CAT");
                DocWhere where = new DocWhere(this.context);
                where.and(new DocWhereCompare(this.context,
                        DocWhereCompare.EQ, dbTable.getDocValue("CAT_CODE")));
                // The read must come before the update, or it would return the new values.
                select(beforeTable, "T_CAT", where, null, null);
            }
            // checkUpdateCount throws when anything but one row is updated, which rolls back the
            // update.
            int count = this.update(dbTable, TableName);
            this.checkUpdateCount(1, count, TableName);

            // 変更履歴の出力（更新後）
            if (this.updateLog != 0
                    && chgReason != null) {
                // Rewinding makes the log code and after-image come from the first row.
                dbTable.rowFirst();
                String logCode = dbTable
                        .getString("CAT_CODE");
                // If no T_CAT row existed before the update, no images and no admin row are
                // written at all.
                if (beforeTable.getRowCount() > 0) {
                    // 1:更新前のみ、3:両方の場合
                    if (this.updateLog == 1
                            || this.updateLog == 3) {

                        this.getSvcAuditTrail().insertMasterDatailLog(beforeTable.getRowInfomation(),
                                logCode, "UPB", "T_CAT");
                    }
                    // 2:更新後のみ、3:両方の場合
                    if (this.updateLog == 2
                            || this.updateLog == 3) {
                        if (dbTable.getRowCount() > 0) {
                            DocDbRowData afterData = dbTable.getRowInfomation();

                            this.getSvcAuditTrail().insertMasterDatailLog(afterData, logCode,
                                    "UPA", "T_CAT");
                        }
                    }
                    // The admin UPD row is written for every nonzero mode that reaches here,
                    // including modes that write neither image.
                    this.insertCatAuditTrailaAdminInfo(logCode,
                            "UPD", chgReason);
                }
            }

            this.commitTran();
        } catch (Exception e) {
            this.rollbackTran();
            throw this.createException(
                    "update of " + TableName + "information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * コンポーネント情報をコンポーネントコードを指定し、<br>
     * コンポーネント情報を取得する。<br>
     *
     * @param resultTable DocResultTable
     * @param comCode コンポーネントコード
     * @throws Exception コンポーネント情報の取得に失敗した場合
     */
    public void getComInfoByComCode(DocDbTable resultTable, String comCode)
            throws Exception {

        try {
            // The component code is the only condition; the table comes from resultTable, so the
            // same call works for any table with a COM_CODE column.
            DocValueInterface docComCode = this.context.createValue("COM_CODE");
            docComCode.setString(comCode);
            // The one-value getComInfo requires a non-null value; here it is always built from
            // comCode.
            this.getComInfo(resultTable, docComCode);
        } catch (Exception e) {
            throw this.createException("get Com Info by commonCode failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリ情報をカテゴリコードを指定し、<br>
     * カテゴリ情報を取得する。<br>
     *
     * @param resultTable DocResultTable
     * @param catCode カテゴリコード
     * @throws Exception カテゴリ情報の取得に失敗した場合
     */
    public void getCatInfoByCatCode(DocDbTable resultTable, String catCode)
            throws Exception {

        try {
            // Filters resultTable's own table on CAT_CODE alone; getComListByCatCode uses it on a
            // three-column T_CAR table.
            DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
            docCatCode.setString(catCode);
            this.getComInfo(resultTable, docCatCode);
        } catch (Exception e) {
            throw this.createException("get Category Info by CategoryCode failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * コンポーネント情報を取得する
     *
     * @param resultTable DocResultTable
     * @param docValue1 コンポーネント情報値１
     * @param docValue2 コンポーネント情報値２
     * @throws Exception コンポーネント情報の取得に失敗した場合
     */
    public void getComInfo(DocDbTable resultTable,
            DocValueInterface docValue1, DocValueInterface docValue2)
            throws Exception {

        try {
            // Each non-null value adds an equality on the column named by its type key, joined by
            // AND. Two nulls produce an unrestricted select.
            DocWhere docWhere = new DocWhere(this.dbResFactory);
            if (docValue1 != null) {
                docWhere.and(new DocWhereCompare(this.dbResFactory,
                        DocWhereCompare.EQ, docValue1.getTypeInfo().getKey(),
                        docValue1));
            }
            if (docValue2 != null) {
                docWhere.and(new DocWhereCompare(this.dbResFactory,
                        DocWhereCompare.EQ, docValue2.getTypeInfo().getKey(),
                        docValue2));
            }
            // The select passes 1 and -1 as start line and count, the same pair getMyCategory uses
            // when no paging is wanted.
            select(resultTable, resultTable.getTableName(), docWhere, null,
                    null, 1, -1);
        } catch (Exception e) {
            throw this.createException("getting of common information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * コンポーネント情報を取得する
     *
     * @param resultTable DocResultTable
     * @param docValue コンポーネント情報値
     * @throws Exception コンポーネント情報の取得に失敗した場合
     */
    public void getComInfo(DocDbTable resultTable, DocValueInterface docValue)
            throws Exception {

        try {
            DocWhere docWhere = new DocWhere(this.dbResFactory);
            // The value is dereferenced at once, so a null docValue fails here and is rethrown as
            // RDB000-E.
            docWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docValue.getTypeInfo().getKey(),
                    docValue));
            // Same select call as the two-value form, with one equality condition.
            select(resultTable, resultTable.getTableName(), docWhere, null,
                    null, 1, -1);
        } catch (Exception e) {
            throw this.createException("getting of common information failed.",
                    "RDB000-E", e);
        }
    }
    
    @Deprecated
    public void getComCatList(DocDbTable resultTable, boolean showFlow,
            String catCode, String[] searchKeys, boolean detailSearch,
            boolean categoryTarget, boolean documentTarget,
            boolean flowTarget, boolean flowContainedTarget, String selfCode,
            String selfCmpCode, String userSearchType, String[] userSearchTarget,
            String[] userSearchUserName, String userSearchGroupCode,
            String dateSearchType, String[] dateSearchTarget,
            String dateSearchFrom, String dateSearchTo, String subflowSearchType,
            String selStaCls, String[] orderKey, boolean orderAsc, boolean isAnd,
            boolean locale, int lineStart, int selCount) throws Exception {

        // The list and getResultSetCount build the same condition from the same arguments, so the
        // count and the listed rows agree.
        try {
            DocWhere docMainWhere = this.createSearchCondition(showFlow,
                    catCode, searchKeys, detailSearch, categoryTarget,
                    documentTarget, flowTarget, flowContainedTarget, selfCode,
                    selfCmpCode, userSearchType, userSearchTarget,
                    userSearchUserName, dateSearchType, dateSearchTarget,
                    dateSearchFrom, dateSearchTo, subflowSearchType, selStaCls, isAnd, locale);

            // Order keys come from the caller. The first key uses orderAsc; later keys sort
            // ascending, except COM_UYMD, which sorts descending.
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            if (orderKey != null && orderKey.length > 0) {
                for (int i = 0; i < orderKey.length; i++) {
                    // Example: keys {COM_NAMM, COM_UYMD, CAT_CODE} with orderAsc false give
                    // COM_NAMM descending, COM_UYMD descending, CAT_CODE ascending.
                    if (i == 0) {
                        docOrder.add(orderKey[i], orderAsc);
                    } else {
                        boolean asc = true;
                        if (orderKey[i].equals("COM_UYMD")) {
                            asc = false;
                        }
                        docOrder.add(orderKey[i], asc);
                    }
                }
            }

            // The group filter is added here, not in createSearchCondition, which does not receive
            // the group code.
            if (userSearchTarget != null) {
                docMainWhere.and(this.getGroupWhere(userSearchType, userSearchTarget, userSearchGroupCode));
            }

            // The query reads the V_COMCATLST view and uses lineStart and selCount for paging.
            select(resultTable, "V_COMCATLST", docMainWhere, null,
                    docOrder, lineStart, selCount);
        } catch (Exception e) {
            throw this.createException("getting of Group/user informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * T_CATの指定カテゴリ情報を取得
     *
     * @param catCode カテゴリコード
     * @return T_CATデータ（1件分）
     */
    public DocDbTable getCatData(String catCode)
            throws Exception {

        // Returns the T_CAT rows whose CAT_CODE matches, from a plain select with no ordering.
        DocDbTable resultTable = new DocDbTable(this.context, "T_CAT");
        try {
            // The condition is built by createSearchConditionS, a single equality on CAT_CODE.
            DocWhere docMainWhere = this.createSearchConditionS(catCode);
            select(resultTable, "T_CAT", docMainWhere, null, null);
        } catch (Exception e) {
            throw this.createException("getting of Group/user informations failed.",
                    "RDB000-E", e);
        }
        return resultTable;
    }

    /**
     * T_CATの指定カテゴリ情報を取得
     *
     * @param catCode カテゴリコード
     * @return T_CATデータ（1件分）
     */
    public DocDbTable getCatDataNoCache(String catCode)
            throws Exception {

        // Builds the same CAT_CODE equality and the same select as getCatData.
        DocDbTable resultTable = new DocDbTable(this.context, "T_CAT");
        try {
            DocWhere docMainWhere = this.createSearchConditionS(catCode);
            select(resultTable, "T_CAT", docMainWhere, null, null);
        } catch (Exception e) {
            throw this.createException("getting of Group/user informations failed.",
                    "RDB000-E", e);
        }
        return resultTable;
    }

    /**
     * カテゴリ検索条件を返却する。
     *
     * @param catCode 現在カテゴリ
     * @return DocWhere
     * @throws Exception 生成に失敗した場合
     */
    private DocWhere createSearchConditionS(String catCode)
            throws Exception {

        // ★★検索条件WHERE
        DocWhere docMainWhere = new DocWhere(this.dbResFactory);
        // The CAT_CODE test is wrapped in its own nested group before it is added, the same shape
        // createSearchCondition starts with.
        try {
            // (1)現在カテゴリ=カテゴリマッピングの場合からの条件を指定する。
            DocWhere nowCatWhere = new DocWhere(this.dbResFactory);
            DocValueInterface docNowCatValue = this.context.createValue("CAT_CODE");
            docNowCatValue.setString(catCode);
            nowCatWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docNowCatValue.getTypeInfo().getKey(),
                    docNowCatValue));
            docMainWhere.and(nowCatWhere);

        } catch (Exception e) {
            throw this.createException("create of Category search condition failed.",
                    "RDB000-E", e);
        }
        return docMainWhere;
    }

    /**
     * カテゴリ検索条件を返却する。
     *
     * @param showFlow 　カテゴリのみ True、false=フローを含む
     * @param catCode 現在カテゴリ
     * @param searchKeys 検索キー配列
     * @param detailSearch 詳細検索の場合=True
     * @param categoryTarget カテゴリを対象に含むの場合=True
     * @param documentTarget 被参照文書を対象に含むの場合=True
     * @param flowTarget フローを対象に含むの場合=True
     * @param flowContainedTarget view_listが内包フローの場合=True
     *
     * @param selfCode 自分自身で検索する場合のコード
     * @param selfCmpCode 自分自身で検索する場合の企業コード
     * @param userSearchType ユーザーを指定して検索指定
     * @param userSearchTarget ユーザーを指定して検索対象
     * @param userSearchUserName ユーザー名で検索値
     * @param dateSearchType 日付を指定して検索指定
     * @param dateSearchTarget 日付を指定して検索対象
     * @param dateSearchFrom 日付から
     * @param dateSearchTo 日付まで
     * @param subflowSearchType 後続フロー
     * @param selStaCls 選択上位分類
     * @param isAnd 詳細検索: 論理条件ラジオボタンの値 True：論理積、False：論理和
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @return DocWhere
     * @throws Exception 生成に失敗した場合
     *
     * @deprecated
     */
    @Deprecated
    private DocWhere createSearchCondition(boolean showFlow, String catCode,
            String[] searchKeys, boolean detailSearch, boolean categoryTarget,
            boolean documentTarget, boolean flowTarget,
            boolean flowContainedTarget, String selfCode, String selfCmpCode,
            String userSearchType, String[] userSearchTarget,
            String[] userSearchUserName, String dateSearchType,
            String[] dateSearchTarget, String dateSearchFrom,
            String dateSearchTo, String subflowSearchType, String selStaCls, boolean isAnd, boolean locale)
            throws Exception {

        // ★★検索条件WHERE
        DocWhere docMainWhere = new DocWhere(this.dbResFactory);
        // Builds the full V_COMCATLST condition: current category, keyword match on name or memo,
        // detail filters when requested, security, then the subsequent-flow flag. Each part is
        // ANDed onto the main condition in that order.
        try {
            // (1)現在カテゴリ=カテゴリマッピングの場合からの条件を指定する。
            DocWhere nowCatWhere = new DocWhere(this.dbResFactory);
            // The category code is ANDed unconditionally, so results stay inside the current
            // category.
            DocValueInterface docNowCatValue = this.context.createValue("CAT_CODE");
            docNowCatValue.setString(catCode);
            nowCatWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docNowCatValue.getTypeInfo().getKey(),
                    docNowCatValue));
            docMainWhere.and(nowCatWhere);

            // (2.1)コンポーネント表示名指定の場合
            DocWhere docNamWhere = null;
            // locale true selects the main-locale columns ending in M and false the sub columns
            // ending in S, for both the name and the memo groups.
            if (searchKeys != null) {
                docNamWhere = new DocWhere(this.dbResFactory);
                for (int i = 0; i < searchKeys.length; i++) {
                    // Only a detail search with isAnd false joins keywords by OR. The simple
                    // search and a detail search with isAnd true require every keyword.
                    if (detailSearch) {
                        if (isAnd) {
                            docNamWhere.and(new DocWhereLike(this.context,
                                    locale ? "COM_NAMM" : "COM_NAMS", searchKeys[i]));
                        } else {
                            docNamWhere.or(new DocWhereLike(this.context,
                                    locale ? "COM_NAMM" : "COM_NAMS", searchKeys[i]));
                        }
                    } else {
                        docNamWhere.and(new DocWhereLike(this.context,
                                locale ? "COM_NAMM" : "COM_NAMS", searchKeys[i]));
                    }
                }
            }

            // (2.2）注釈／メモ指定の場合
            DocWhere docMemWhere = null;
            // The memo group repeats the name group's keyword logic on the memo columns.
            if (searchKeys != null) {
                docMemWhere = new DocWhere(this.dbResFactory);
                for (int i = 0; i < searchKeys.length; i++) {
                    if (detailSearch) {
                        if (isAnd) {
                            docMemWhere.and(new DocWhereLike(this.context,
                                    locale ? "COM_MEMM" : "COM_MEMS", searchKeys[i]));
                        } else {
                            docMemWhere.or(new DocWhereLike(this.context,
                                    locale ? "COM_MEMM" : "COM_MEMS", searchKeys[i]));
                        }
                    } else {
                        docMemWhere.and(new DocWhereLike(this.context,
                                locale ? "COM_MEMM" : "COM_MEMS", searchKeys[i]));
                    }

                }
            }
            // (2)コンポーネント表示名が存在 or 注釈／メモが指定された場合
            if (docNamWhere != null) {
                // Example, simple search with keys {a, b}: (name like a AND name like b) OR (memo
                // like a AND memo like b) is ANDed onto the category condition.
                if (docMemWhere != null) {
                    docNamWhere.or(docMemWhere);
                }
                docMainWhere.and(docNamWhere);
            } else if (docMemWhere != null) {
                docMainWhere.and(docMemWhere);
            }

            //** 詳細検索の場合は、以下の追加の条件を指定する
            if (detailSearch) {
                // The detail conditions also append a SUF_FLAG test, and the same test is appended
                // again below, which leaves the result unchanged.
                docMainWhere.and(this.createDetailSearhCondition(
                        categoryTarget, documentTarget, flowTarget,
                        flowContainedTarget, selfCode, selfCmpCode, userSearchType,
                        userSearchTarget, userSearchUserName, dateSearchType,
                        dateSearchTarget, dateSearchFrom, dateSearchTo,
                        subflowSearchType, selStaCls, isAnd, locale));
            }

            // セキュリティ条件を付加する。
            SvcSecurity svcSecurity = SvcSecurityFactory.create(this.context);
            // The security service is destroyed in finally even if building its condition fails.
            try {
                // A simple search fixes the targets to categories and documents and leaves flows
                // out, matching the flags passed to setWhereUsrCat. A detail search passes the
                // user's own target flags instead.
                if (!detailSearch) {
                    // 実行中文書と完了済み文書が対象
                    docMainWhere.and(this.getTargetWhere(selStaCls, true,
                            true, false));
                    svcSecurity.setWhereUsrCat(docMainWhere, "V_COMCATLST",
                            "V_COMCATLST", true, true, false);
                } else {
                    svcSecurity.setWhereUsrCat(docMainWhere, "V_COMCATLST",
                            "V_COMCATLST", categoryTarget,
                            documentTarget, flowTarget);
                }
            } finally {
                svcSecurity.destroy();
            }

            // 後続フローの指定を行う
            this.setSubFlowCondition(subflowSearchType, docMainWhere);
        } catch (Exception e) {
            throw this.createException("create of Category search condition failed.",
                    "RDB000-E", e);
        }
        return docMainWhere;
    }

    /**
     * 詳細検索条件を返却する。
     *
     * @param categoryTarget カテゴリを対象に含むの場合=True
     * @param documentTarget 被参照文書を対象に含むの場合=True
     * @param flowTarget フローを対象に含むの場合=True
     * @param flowContainedTarget view_listが内包フローの場合=True
     *
     * @param usrCode 自分自身で検索する場合のコード
     * @param groupCode 自分自身で検索する場合の企業コード
     * @param userSearchType ユーザーを指定して検索指定
     * @param userSearchTarget ユーザーを指定して検索対象
     * @param userSearchUserName ユーザー名で検索値
     * @param dateSearchType 日付を指定して検索指定
     * @param dateSearchTarget 日付を指定して検索対象
     * @param dateSearchFrom
     * @param dateSearchTo
     *
     * @param subflowSearchType 後続フロー
     * @param selStaCls 選択上位分類
     * @param isAnd 論理条件ラジオボタンの値 True：論理積、False：論理和
     * @param locale ドキュメントを表示してるロケールが本体ロケールかどうか true:本体、false:副
     *
     * @return DocWhere
     * @throws Exception 生成に失敗した場合
     *
     * @deprecated
     */
    @Deprecated
    public DocWhere createDetailSearhCondition(boolean categoryTarget,
            boolean documentTarget, boolean flowTarget,
            boolean flowContainedTarget, String usrCode, String groupCode,
            String userSearchType, String[] userSearchTarget,
            String[] userSearchUserName, String dateSearchType,
            String[] dateSearchTarget, String dateSearchFrom,
            String dateSearchTo, String subflowSearchType,
            String selStaCls, boolean isAnd, boolean locale) throws Exception {

        // ★検索項目チェック
        DocWhere result = new DocWhere(this.dbResFactory);

        // (1)以下、各々の条件を追加する
        DocWhere userWhere = new DocWhere(this.dbResFactory);
        // User and date conditions are collected in their own groups and ANDed onto the result
        // only if something was added, tracked by the two flags.
        DocWhere dateWhere = new DocWhere(this.dbResFactory);
        boolean bUserAdded = false;
        boolean bDateAdded = false;

        // ⇒対象(カテゴリ、文書、フロー)の追加
        DocWhere targetWhere = this.getTargetWhere(selStaCls, categoryTarget, documentTarget,
                flowTarget);

        // ⇒ユーザーが選択されている場合のヘッダータイプ、ユーザー名の追加
        if (userSearchTarget != null) {
            // Each selected target adds an OR branch to userWhere, so any one matching header
            // field satisfies the user group.
            for (int i = 0; i < userSearchTarget.length; i++) {
                // "noTarget" stops the loop at the first element, so no user condition is added.
                if (userSearchType.equals("noTarget")) {
                    break;
                }
                // 検索タイプが自分自身の場合
                if (userSearchType.equals("self")) {
                    // Targets must be numeric strings; "1" selects the creator code column and "2"
                    // the updater code column. A non-numeric target throws NumberFormatException,
                    // which the caller wraps as RDB000-E.
                    String strField = "";
                    switch (Integer.parseInt(userSearchTarget[i])) {
                        case 1:
                            strField = "COM_CUCD";
                            break;
                        case 2:
                            strField = "COM_UUCD";
                            break;
                    }

                    // The value compared is the caller's own code passed as usrCode.
                    DocValueInterface docValue = this.context.createValue(strField);
                    docValue.setString(usrCode);

                    DocWhereCompare compare = new DocWhereCompare(
                            this.dbResFactory, DocWhereCompare.EQ, docValue.
                            getTypeInfo().getKey(), docValue);
                    // OR-ing makes "creator is me OR updater is me" when both targets are
                    // selected.
                    userWhere.or(compare);

                    bUserAdded = true;
                }
                // 検索タイプがユーザー名を指定の場合
                if (userSearchType.equals("usr")
                        && userSearchUserName != null) {
                    // For each header target the names form their own group, joined by AND or OR
                    // per isAnd. Example: targets {1, 2}, names {x} and main locale give (COM_CUMM
                    // like x) OR (COM_UUMM like x).
                    DocWhere userWhere1 = new DocWhere(this.dbResFactory);
                    boolean bUserAdded1 = false;
                    // An empty name array adds no LIKE, so bUserAdded1 stays false and no group is
                    // added for this target.
                    for (int j = 0; j < userSearchUserName.length; j++) {
                        String strField = "";
                        switch (Integer.parseInt(userSearchTarget[i])) {
                            case 1:
                                strField = locale ? "COM_CUMM" : "COM_CUMS";
                                break;
                            case 2:
                                strField = locale ? "COM_UUMM" : "COM_UUMS";
                                break;
                        }
                        // DocWhereLike takes the column name and the search text; the field
                        // follows the target and the locale.
                        DocWhereLike like = new DocWhereLike(this.context, strField, userSearchUserName[j]);

                        if (isAnd) {
                            userWhere1.and(like);
                        } else {
                            userWhere1.or(like);
                        }
                        bUserAdded1 = true;
                    }
                    if (bUserAdded1) {
                        userWhere.or(userWhere1);
                        bUserAdded = true;
                    }
                }
            }
        }

        // ⇒日付が選択されている場合のヘッダータイプ、日付の追加
        if (dateSearchTarget != null) {
            // Each date target adds an OR branch, so a match on either the creation or the update
            // date is enough.
            for (int i = 0; i < dateSearchTarget.length; i++) {
                // As with users, "noTarget" ends the loop on its first pass.
                if (dateSearchType.equals("noTarget")) {
                    break;
                }
                //日付の指定がある場合
                if (dateSearchType.equals("target")) {
                    // Target "1" compares the creation date column and "2" the update date column.
                    String strField = "";
                    switch (Integer.parseInt(dateSearchTarget[i])) {
                        case 1:
                            strField = "COM_CYMD";
                            break;
                        case 2:
                            strField = "COM_UYMD";
                            break;
                    }
                    DocWhere date = new DocWhere(this.dbResFactory);
                    DocWhereCompare from = null;
                    DocWhereCompare to = null;

                    // An empty bound is skipped; both bounds must be non-null, since equals is
                    // called on them.
                    if (!dateSearchFrom.equals("")) {
                        DocValueInterface docValue = this.context.createValue(strField);
                        // The lower bound is the start of the given day and is inclusive (GE); the
                        // upper bound below ends at 23:59:59 and is inclusive (LE).
                        docValue.setString(dateSearchFrom + "  00:00:00");
                        from = new DocWhereCompare(this.dbResFactory,
                                DocWhereCompare.GE, docValue.getTypeInfo().
                                getKey(), docValue);
                    }
                    if (!dateSearchTo.equals("")) {
                        DocValueInterface docValue = this.context.createValue(strField);
                        docValue.setString(dateSearchTo + " 23:59:59");
                        to = new DocWhereCompare(this.dbResFactory,
                                DocWhereCompare.LE, docValue.getTypeInfo().getKey(),
                                docValue);
                    }

                    // Either bound alone gives an open range; with neither, the target adds
                    // nothing and bDateAdded stays false.
                    if (from != null) {
                        date.and(from);
                    }
                    if (to != null) {
                        date.and(to);
                    }

                    if (from != null || to != null) {
                        dateWhere.or(date);
                        bDateAdded = true;
                    }
                }
                // 当日に指定がある場合
                if (dateSearchType.equals("today")) {
                    String strField = "";
                    switch (Integer.parseInt(dateSearchTarget[i])) {
                        case 1:
                            strField = "COM_CYMD";
                            break;
                        case 2:
                            strField = "COM_UYMD";
                            break;
                    }

                    // The "today" branch builds a BETWEEN on today's date from the field's own
                    // date format.
                    DocValueDateTime value = (DocValueDateTime) this.context.createValue(strField);
                    DocFormInfoDateTime info = (DocFormInfoDateTime) value.getTypeInfo();
                    // The field's format string sets how today is rendered, so the text matches
                    // what setString parses back.
                    String format = info.getDateFormat();
                    // The first ten characters of the pattern are kept, so a pattern of the form
                    // yyyy/MM/dd HH:mm:ss becomes yyyy/MM/dd. A pattern shorter than ten
                    // characters would throw.
                    format = format.substring(0, 10);
                    SimpleDateFormat formatter = new SimpleDateFormat(format);
                    Date current = new Date();
                    // The current date is formatted with the default time zone of the running JVM.
                    String dateString = formatter.format(current);
                    DocValueInterface begin = this.context.createValue(strField);
                    begin.setString(dateString + " 00:00:00");
                    DocValueInterface end = this.context.createValue(strField);
                    end.setString(dateString + " 23:59:59");
                    // Both ends share the same day, running from 00:00:00 to 23:59:59 of today.
                    DocWhereBetween between = new DocWhereBetween(this.dbResFactory, begin, end);
                    dateWhere.or(between);
                    bDateAdded = true;
                }

            }
        }

        // (2)生成した条件を組み込む
        if (!targetWhere.isEmpty()) {
            // An empty target group, when all three flags are false, is not added, so the result
            // then does not restrict the component class.
            result.and(targetWhere);
        }

        // The groups are ANDed together while each group ORs its own targets, so one user match
        // and one date match must both hold.
        if (bUserAdded) {
            result.and(userWhere);
        }

        if (bDateAdded) {
            result.and(dateWhere);
        }

        // 後続フローの指定を行う
        this.setSubFlowCondition(subflowSearchType, result);

        // The returned condition also carries the subsequent-flow test added just above.
        return result;
    }

    /**
     * 詳細検索 後続フロー条件を指定
     *
     * @param subflowSearchType 後続フロー
     * @param result 条件の追加先
     * @throws Exception 処理に失敗した場合
     *
     * @deprecated
     */
    @Deprecated
    private void setSubFlowCondition(String subflowSearchType, DocWhere result)
            throws Exception {

        // "mainsubflow" adds no condition; "mainflow" requires SUF_FLAG 0, and any other value
        // requires SUF_FLAG 1. A null type throws here.
        if (!subflowSearchType.equals("mainsubflow")) {
            DocValueInterface docSufFlagValue = this.context.createValue("SUF_FLAG");
            // 本体のみ
            if (subflowSearchType.equals("mainflow")) {
                docSufFlagValue.setString("0");
            } else // 後続のみ
            {
                docSufFlagValue.setString("1");
            }
            // The three-argument compare takes the column from the value's type, so no key is
            // passed.
            DocWhereCompare compareSubflow = new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, docSufFlagValue);
            result.and(compareSubflow);
        }
    }

    /**
     * カテゴリ検索一覧件数取得
     *
     * @param resultTable DocDbTable
     * @param showFlow 　カテゴリのみ True
     * @param catCode カテゴリコード
     * @param searchKeys 検索キー配列
     * @param detailSearch 詳細検索の場合=True
     * @param categoryTarget カテゴリを対象に含むの場合=True
     * @param documentTarget 被参照文書を対象に含むの場合=True
     * @param flowTarget フローを対象に含むの場合=True
     * @param flowContainedTarget view_listが内包フローの場合=True
     * @throws Exception 取得に失敗した場合
     * @param selfCode 自分自身コード
     * @param selfCmpCode 自分自身企業コード
     * @param userSearchType ユーザーを指定して検索指定
     * @param userSearchTarget ユーザーを指定して検索対象
     * @param userSearchUserName ユーザー名で検索値
     * @param userSearchGroupCode グループ名で検索値
     * @param dateSearchType 日付を指定して検索指定
     * @param dateSearchTarget 日付を指定して検索対象
     * @param dateSearchFrom 日付から
     * @param dateSearchTo 日付まで
     * @param subflowSearchType 後続フロー
     * @param selStaCls 選択上位分類
     * @param isAnd 詳細検索: 論理条件ラジオボタンの値 True：論理積、False：論理和
     * @param locale 表示してるロケールが本体ロケールかどうか
     *
     * @deprecated
     */
    @Deprecated
    public int getResultSetCount(DocDbTable resultTable, boolean showFlow,
            String catCode, String[] searchKeys, boolean detailSearch,
            boolean categoryTarget, boolean documentTarget,
            boolean flowTarget, boolean flowContainedTarget, String selfCode,
            String selfCmpCode, String userSearchType,
            String[] userSearchTarget, String[] userSearchUserName,
            String userSearchGroupCode, String dateSearchType,
            String[] dateSearchTarget, String dateSearchFrom,
            String dateSearchTo, String subflowSearchType, String selStaCls, boolean isAnd, boolean locale) throws Exception {

        // Uses the same condition as getComCatList, group filter included, so the count matches
        // the paged list.
        try {
            DocWhere docMainWhere = this.createSearchCondition(showFlow,
                    catCode, searchKeys, detailSearch, categoryTarget,
                    documentTarget, flowTarget, flowContainedTarget, selfCode,
                    selfCmpCode, userSearchType, userSearchTarget,
                    userSearchUserName, dateSearchType, dateSearchTarget,
                    dateSearchFrom, dateSearchTo, subflowSearchType, selStaCls, isAnd, locale);

            // The group filter is added only when targets were given, as in getComCatList.
            if (userSearchTarget != null) {
                docMainWhere.and(this.getGroupWhere(userSearchType, userSearchTarget, userSearchGroupCode));
            }

            // getRecCount counts over V_COMCATLST with no paging.
            return this.getRecCount("V_COMCATLST", docMainWhere);
        } catch (Exception e) {
            throw this.createException("getting of Category informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * グループ検索条件を生成する。
     *
     * @param userSearchType ユーザーを指定して検索指定
     * @param userSearchTarget ユーザーを指定して検索対象
     * @param userSearchGroupCode グループ名で検索値
     * @return DocWhere
     * @throws Exception 生成に失敗した場合
     * @deprecated
     */
    @Deprecated
    public DocWhere getGroupWhere(String userSearchType,
            String[] userSearchTarget, String userSearchGroupCode)
            throws Exception {

        // グループで搜索
        String[] field = {"USR_CODE"};
        // The one-column table defines what the sub-select returns: the user codes of the group's
        // members.
        DocDbTable table = new DocDbTable(
                this.context, field);

        DocSelect docSelect = null;
        DocWhere docGrpMainWhere = new DocWhere(this.dbResFactory);
        // Only the "group" type produces conditions; for other types the returned condition is
        // empty.
        for (int i = 0; i < userSearchTarget.length; i++) {
            DocWhere docGrpWhere = new DocWhere(this.dbResFactory);
            if (userSearchType.equals("group")) {

                String strField = "";
                // Target "1" tests the creator code column and "2" the updater code column.
                switch (Integer.parseInt(userSearchTarget[i])) {
                    case 1:
                        strField = "COM_CUCD";
                        break;
                    case 2:
                        strField = "COM_UUCD";
                        break;
                }
                // The sub-select reads V_GRFGRD rows whose GRP_CODE equals the chosen group.
                DocValueInterface docValue = this.context.createValue("GRP_CODE");
                docValue.setString(userSearchGroupCode);
                docGrpWhere.or(new DocWhereCompare(this.dbResFactory,
                        DocWhereCompare.EQ, docValue.getTypeInfo().getKey(),
                        docValue));

                // docGrpWhere has just received a compare, so it is non-empty and a sub-select is
                // built for every group target.
                if (!docGrpWhere.isEmpty()) {
                    docSelect = new DocSelect(this.context, table, "V_GRFGRD", docGrpWhere);
                }

                if (docSelect != null) {
                    // Example: targets {1, 2} give COM_CUCD IN (users of the group) OR COM_UUCD IN
                    // (users of the group).
                    DocWhereIn docWhereIn = new DocWhereIn(this.context, strField, docSelect);
                    docGrpMainWhere.or(docWhereIn);
                }
            }

        }
        return docGrpMainWhere;
    }

    /**
     * カテゴリマッピング用指定カテゴリリストを取得する。
     *
     * @param resultTable DocDbTable
     * @param catCode カテゴリコード
     * @param lineStart 開始行
     * @param selCount 件数
     * @param catAcau カテゴリアクセス権限
     * @param isFlowContained 内包フローの場合true
     * @param searchKeys 検索キー配列
     * @return コンポーネント件数
     * @throws Exception 処理に失敗した場合
     * @deprecated
     */
    @Deprecated
    public int getSltCatList(DocDbTable resultTable, String catCode,
            int lineStart, int selCount, String catAcau,
            boolean isFlowContained, String[] searchKeys)
            throws Exception {

        // Builds the category-mapping list condition, selects one page, and returns the count of
        // all matching rows, not just the page.
        try {
            DocWhere docwhere = new DocWhere(this.dbResFactory);
            DocValueInterface docValue = this.context.createValue("CAT_CODE");
            docValue.setString(catCode);
            docwhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docValue.getTypeInfo().getKey(),
                    docValue));

            DocWhere docNamWhere = null;
            // Here every keyword must match, and the name and memo groups are joined by OR; the
            // locale comes from context.isMainLocale, not from a parameter.
            if (searchKeys != null) {
                docNamWhere = new DocWhere(this.dbResFactory);
                for (int i = 0; i < searchKeys.length; i++) {
                    docNamWhere.and(new DocWhereLike(this.context,
                            this.context.isMainLocale() ? "COM_NAMM" : "COM_NAMS", searchKeys[i]));
                }
            }

            DocWhere docMemWhere = null;
            if (searchKeys != null) {
                docMemWhere = new DocWhere(this.dbResFactory);
                for (int i = 0; i < searchKeys.length; i++) {
                    docMemWhere.and(new DocWhereLike(this.context,
                            this.context.isMainLocale() ? "COM_MEMM" : "COM_MEMS", searchKeys[i]));
                }
            }

            // Example, keys {a}: (name like a) OR (memo like a) is ANDed onto the category
            // condition.
            if (docNamWhere != null) {
                if (docMemWhere != null) {
                    docNamWhere.or(docMemWhere);
                }
                docwhere.and(docNamWhere);
            } else if (docMemWhere != null) {
                docwhere.and(docMemWhere);
            }

            // The target condition comes from a separate instance built by SvcCategoryFactory,
            // destroyed in finally.
            SvcCategory svcCat = SvcCategoryFactory.create(this.context);
            try {
                // Flow-contained lists use "contrun" and others "fin", which picks the STA_CLAS
                // values getTargetWhere allows for documents; categories are included and flows
                // are not.
                DocWhere targetWhere = svcCat.getTargetWhere(isFlowContained ? "contrun" : "fin",
                        true, true, false);
                docwhere.and(targetWhere);
            } finally {
                svcCat.destroy();
            }

            // セキュリティ
            SvcSecurity svcSecurity = SvcSecurityFactory.create(this.context);
            try {
                // Security uses the result table's name for both table arguments and enables all
                // three target kinds.
                svcSecurity.setWhereUsrCat(docwhere,
                        resultTable.getTableName(), resultTable.getTableName(), true, true, true);
            } finally {
                svcSecurity.destroy();
            }

            // 後続フロー
            DocValueInterface sufFlag = this.context.createValue("SUF_FLAG");
            // Only rows whose SUF_FLAG is "0" are listed.
            sufFlag.setString("0");
            docwhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, sufFlag));

            DocOrder docOrder = new DocOrder(this.dbResFactory);
            // The /common/categorymapsort setting picks the sort; "1" sorts by class, localized
            // name and newest update, and any other value uses class, display order, newest update
            // and code.
            String sortType = this.context.getProperty().getValue("/common/categorymapsort", "0");
            if (sortType.equals("1")) {
                docOrder.add("COM_CLAS", true);
                docOrder.add(this.context.isMainLocale() ? "COM_NAMM" : "COM_NAMS", true);
                docOrder.add("COM_UYMD", false);
            } else {
                docOrder.add("COM_CLAS", true);
                docOrder.add("DSP_ORDR", true);
                docOrder.add("COM_UYMD", false);
                docOrder.add("CAT_CODE", true);
            }

            // The page is selected with the given start and count, and the total then comes from
            // the same condition.
            this.select(resultTable, resultTable.getTableName(), docwhere,
                    null, docOrder, lineStart, selCount);
            return this.getCatCount(resultTable.getTableName(), docwhere);
        } catch (Exception e) {
            throw this.createException("getting of Category List for Selection failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリコードを指定し、カテゴリ権限テーブルを取得する。
     *
     * @param resultTable DocResultTable
     * @param catCode カテゴリコード
     * @throws Exception 取得に失敗した場合
     * @return カテゴリ権限テーブル件数
     */
    public int getCasListByCatCode(DocDbTable resultTable, String catCode)
            throws Exception {

        // Returns the number of T_CAS rows for the category while filling resultTable sorted by
        // user/group code.
        try {
            // 検索条件WHERE
            DocWhere docMainWhere = new DocWhere(this.dbResFactory);

            DocWhere catCodeWhere = new DocWhere(this.dbResFactory);
            DocValueInterface docCatCodeValue = this.context.createValue("CAT_CODE");
            docCatCodeValue.setString(catCode);
            catCodeWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docCatCodeValue.getTypeInfo().getKey(),
                    docCatCodeValue));
            docMainWhere.and(catCodeWhere);

            String orderKey = "COM_UGCD";
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            docOrder.add(orderKey, true);

            select(resultTable, resultTable.getTableName(), docMainWhere, null,
                    docOrder);

            // The count always queries T_CAS, whatever table resultTable names.
            return this.getCatCount("T_CAS", docMainWhere);

        } catch (Exception e) {
            throw this.createException("getting of Cas informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリコードを指定し、対象カテゴリコンポーネントマッチングテーブルを参照する。
     *
     * @param resultTable DocResultTable
     * @param catCode WHERE条件値
     * @throws Exception 処理に失敗した場合
     * @return カテゴリ/コンポーネントマッチングテーブル件数
     */
    public int getCarListByCatCode(DocDbTable resultTable, String catCode)
            throws Exception {

        // Only FM-class matches of the category are selected, sorted by component code.
        try {
            // 検索条件WHERE
            DocWhere docMainWhere = new DocWhere(this.dbResFactory);

            DocWhere catCodeWhere = new DocWhere(this.dbResFactory);
            DocValueInterface docCatCodeValue = this.context.createValue("CAT_CODE");
            docCatCodeValue.setString(catCode);
            catCodeWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docCatCodeValue.getTypeInfo().getKey(),
                    docCatCodeValue));
            docMainWhere.and(catCodeWhere);

            DocWhere comClasWhere = new DocWhere(this.dbResFactory);
            DocValueInterface docComClasValue = this.context.createValue("COM_CLAS");
            docComClasValue.setString("FM");
            comClasWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docComClasValue.getTypeInfo().getKey(),
                    docComClasValue));
            docMainWhere.and(comClasWhere);

            String orderKey = "COM_CODE";
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            docOrder.add(orderKey, true);

            this.select(resultTable, resultTable.getTableName(), docMainWhere,
                    null, docOrder);

            // The count always queries T_CAR with the same category and FM conditions.
            return this.getCatCount("T_CAR", docMainWhere);

        } catch (Exception e) {
            throw this.createException("getting of Cas informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリコードを指定し、フローカテゴリマッチングテーブルを参照する。
     *
     * @param resultTable DocResultTable
     * @param catCode WHERE条件値
     * @throws Exception 処理に失敗した場合
     * @return フロー/カテゴリマッチングテーブル件数
     */
    public final int getCafListByCatCode(DocDbTable resultTable, String catCode)
            throws Exception {

        // Every flow/category row of the category is selected, with no class filter, sorted by
        // component code.
        try {
            // 検索条件WHERE
            DocWhere docMainWhere = new DocWhere(this.dbResFactory);

            DocWhere catCodeWhere = new DocWhere(this.dbResFactory);
            DocValueInterface docCatCodeValue = this.context.createValue("CAT_CODE");
            docCatCodeValue.setString(catCode);
            catCodeWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docCatCodeValue.getTypeInfo().getKey(),
                    docCatCodeValue));
            docMainWhere.and(catCodeWhere);

            String orderKey = "COM_CODE";
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            docOrder.add(orderKey, true);

            this.select(resultTable, resultTable.getTableName(), docMainWhere, null, docOrder);

            // The total always comes from T_CAF with the same condition.
            return this.getCatCount("T_CAF", docMainWhere);

        } catch (Exception e) {
            throw this.createException("getting of Cas informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * コンポーネントコードを指定し、対象カテゴリコンポーネントマッチングテーブルを参照する。
     *
     * @param resultTable DocResultTable
     * @param comCode WHERE条件値
     * @throws Exception 処理に失敗した場合
     * @return カテゴリ/コンポーネントマッチングテーブル件数
     */
    @Deprecated
    public int getCarListByComCode(DocDbTable resultTable, String comCode)
            throws Exception {

        // The component code is the only filter, so matches in every category are returned.
        try {
            // 検索条件WHERE
            DocWhere docMainWhere = new DocWhere(this.dbResFactory);

            DocWhere cotCodeWhere = new DocWhere(this.dbResFactory);
            DocValueInterface docCatCodeValue = this.context.createValue("COM_CODE");
            docCatCodeValue.setString(comCode);
            cotCodeWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docCatCodeValue.getTypeInfo().getKey(),
                    docCatCodeValue));
            docMainWhere.and(cotCodeWhere);

            String orderKey = "COM_CODE";
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            docOrder.add(orderKey, true);

            this.select(resultTable, resultTable.getTableName(), docMainWhere,
                    null, docOrder);

            // The count uses T_CAR regardless of resultTable.
            return this.getCatCount("T_CAR", docMainWhere);
        } catch (Exception e) {
            throw this.createException("getting of Cas informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリ/ユーザー権限の一覧件数取得
     *
     * @param resultTable DocResultTable
     * @param catCode カテゴリコード
     * @param searchKeys 検索キー配列
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @throws Exception 取得に失敗した場合
     * @return ユーザー権限情報件数
     * @deprecated
     */
    @Deprecated
    public int getMyCategoryCount(DocDbTable resultTable, String catCode,
            String[] searchKeys, boolean locale) throws Exception {

        try {

            // Sharing the condition builder with getMyCategory keeps count and list consistent.
            DocWhere docWhere = this.createMyCateSearchCondition(resultTable,
                    catCode, searchKeys, locale);
            return this.getCatCount("V_MCALST", docWhere);

        } catch (Exception e) {
            throw this.createException("getting of Group/user informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリ/ユーザー権限の検索条件生成
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param searchKeys 検索キー配列
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @throws Exception DocWhereの生成に失敗した場合
     * @return 検索条件
     *
     * @deprecated
     */
    @Deprecated
    public DocWhere createMyCateSearchCondition(DocDbTable resultTable,
            String catCode, String[] searchKeys, boolean locale)
            throws Exception {

        // ★★検索条件WHERE
        DocWhere docMainWhere = new DocWhere(this.dbResFactory);

        // (1)カテゴリコードを指定する
        DocWhere nowCatWhere = new DocWhere(this.dbResFactory);
        // Builds CAT_CODE AND (all keys in user name OR all keys in group name OR all keys in the
        // external-user column).
        DocValueInterface docNowCatValue = this.context.createValue("CAT_CODE");
        docNowCatValue.setString(catCode);
        nowCatWhere.and(new DocWhereCompare(this.dbResFactory,
                DocWhereCompare.EQ, docNowCatValue.getTypeInfo().getKey(),
                docNowCatValue));
        docMainWhere.and(nowCatWhere);

        //(2)入力した情報の場合（OR条件）
        if (searchKeys != null) {

            // Each of the three groups ANDs every keyword on one column, and the groups are ORed
            // together.
            DocWhere docSearchKeysWhere = new DocWhere(this.dbResFactory);

            // ユーザー名指定の場合
            DocWhere docUserWhere = new DocWhere(this.dbResFactory);
            // locale true picks the main-locale columns ending in M, false the sub columns ending
            // in S.
            for (int i = 0; i < searchKeys.length; i++) {
                docUserWhere.and(new DocWhereLike(this.context,
                        locale ? "USR_NAMM" : "USR_NAMS", searchKeys[i]));
            }
            docSearchKeysWhere.or(docUserWhere);

            //グループ名指定の場合
            DocWhere docGroupWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < searchKeys.length; i++) {
                docGroupWhere.and(new DocWhereLike(this.context,
                        locale ? "GRP_NAMM" : "GRP_NAMS", searchKeys[i]));
            }
            docSearchKeysWhere.or(docGroupWhere);

            //外部ユーザー指定の場合
            DocWhere docEntUsrWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < searchKeys.length; i++) {
                docEntUsrWhere.and(new DocWhereLike(this.context,
                        locale ? "ENT_USRM" : "ENT_USRS", searchKeys[i]));
            }
            docSearchKeysWhere.or(docEntUsrWhere);

            // Without keywords the condition is the category code alone.
            docMainWhere.and(docSearchKeysWhere);
        }
        return docMainWhere;
    }

    /**
     * カテゴリ/ユーザー権限の一覧内容取得
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param orderKey ソートキー配列
     * @param searchKeys 検索キー配列
     * @param orderAsc ソート順
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @throws Exception 取得に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void getMyCategory(DocDbTable resultTable, String catCode,
            String[] orderKey, String[] searchKeys, boolean orderAsc, boolean locale,
            int lineStart, int selCount) throws Exception {

        // Every order key uses the same direction; there is no per-key direction as in
        // getComCatList.
        try {
            DocWhere docMainWhere = this.createMyCateSearchCondition(
                    resultTable, catCode, searchKeys, locale);

            // ORDER BY 句を追加する。
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            if (orderKey != null && orderKey.length > 0) {
                for (int i = 0; i < orderKey.length; i++) {
                    docOrder.add(orderKey[i], orderAsc);
                }
            }
            select(resultTable, resultTable.getTableName(), docMainWhere, null,
                    docOrder, lineStart, selCount);
        } catch (Exception e) {
            throw this.createException("getting of Group/user informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリ/ユーザー権限の一覧内容取得
     *
     * @param table resultTable
     * @param catCode カテゴリコード
     * @return カテゴリ件数
     * @throws Exception 処理に失敗した場合
     * @deprecated
     */
    @Deprecated
    public int getMyCategory(DocDbTable table, String catCode)
            throws Exception {

        // No keywords, no order keys, main locale, and start 1 with count -1, the same pair
        // getComInfo passes.
        this.getMyCategory(table, catCode, null, null, true, true, 1, -1);
        // The count uses the same empty keyword set, so it equals the number of rows just read.
        return this.getMyCategoryCount(table, catCode, null, true);
    }

    /**
     * カテゴリ/ユーザー権限の追加
     *
     * @param table resultTable
     * @throws Exception 処理に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void insertCau(DocDbTable table)
            throws Exception {

        // A null table commits an empty transaction; the insert count is not checked.
        try {
            this.beginTran();
            // All rows the insert helper takes from the table go into T_CAU.
            if (table != null) {
                this.insert(table, "T_CAU");
            }
            this.commitTran();
        } catch (Exception e) {
            this.rollbackTran();
            throw this.createException("insert of information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリユーザー権限テーブルを削除する。〈br〉
     *
     * @param catCode カテゴリコード
     * @param comUgCd グループコード
     * @param entCode エントリーコード
     * @throws Exception 処理に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void deleteCau(String catCode, String comUgCd, String entCode)
            throws Exception {

        // All three codes are ANDed, so only the row matching category, user/group and entry
        // together is removed.
        try {
            // 削除条件の組み立て
            DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
            docCatCode.setString(catCode);
            DocValueInterface docComUgCd = this.context.createValue("COM_UGCD");
            docComUgCd.setString(comUgCd);
            DocValueInterface docEntCode = this.context.createValue("ENT_CODE");
            docEntCode.setString(entCode);

            DocWhere docWhere = new DocWhere(this.dbResFactory);
            docWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docCatCode.getTypeInfo().getKey(),
                    docCatCode));
            docWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docComUgCd.getTypeInfo().getKey(),
                    docComUgCd));
            docWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docEntCode.getTypeInfo().getKey(),
                    docEntCode));

            // トランザクション開始
            this.beginTran();
            // The delete count is not checked, so deleting a row that does not exist succeeds.
            delete("T_CAU", docWhere);
            this.commitTran();
        } catch (Exception e) {
            this.rollbackTran();
            throw this.createException("delete of user information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリセキュリティ設定一覧件数取得
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param userNam ユーザー名配列
     * @param groupNam グループ名配列
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @throws Exception 取得に失敗した場合
     * @return 　件数
     * @deprecated
     */
    @Deprecated
    public int getCategorySecurityCount(DocDbTable resultTable, String catCode,
            String[] userNam, String[] groupNam, boolean locale)
            throws Exception {

        // The count over V_CASLST uses the same condition as getCategorySecurity.
        try {
            DocWhere docWhere = this.createSecuritySearchCondition(resultTable,
                    catCode, userNam, groupNam, locale);
            return this.getCatCount("V_CASLST", docWhere);
        } catch (Exception e) {
            throw this.createException("getting of User informations failed.",
                    "RDB000-E", e);
        }

    }

    /**
     * セキュリティ設定の検索条件生成
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param userNam ユーザー名配列
     * @param groupNam グループ名配列
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @throws Exception DocWhereの生成に失敗した場合
     * @return 検索条件
     * @deprecated
     */
    @Deprecated
    public DocWhere createSecuritySearchCondition(DocDbTable resultTable,
            String catCode, String[] userNam, String[] groupNam, boolean locale)
            throws Exception {

        // 検索条件WHERE
        DocWhere docMainWhere = new DocWhere(this.dbResFactory);
        // Builds CAT_CODE AND (all user-name keys OR all group-name keys); each array is skipped
        // when null.
        DocWhere docWhere = new DocWhere(this.dbResFactory);
        DocValueInterface docValue = this.context.createValue("CAT_CODE");
        docValue.setString(catCode);
        docWhere.and(new DocWhereCompare(this.dbResFactory,
                DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));
        docMainWhere.and(docWhere);

        //(2)入力した情報の場合（OR条件）
        DocWhere docUGWhere = new DocWhere(this.dbResFactory);

        // (2.1)ユーザー名指定の場合
        if (userNam != null) {
            // Within one array every name must match; the user and group groups are ORed together.
            DocWhere docUsrNamWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < userNam.length; i++) {
                docUsrNamWhere.and(new DocWhereLike(this.context,
                        locale ? "USR_NAMM" : "USR_NAMS", userNam[i]));
            }
            docUGWhere.or(docUsrNamWhere);
        }
        //(2.2)グループ名指定の場合
        if (groupNam != null) {
            DocWhere docGrpNamWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < groupNam.length; i++) {
                docGrpNamWhere.and(new DocWhereLike(this.context,
                        locale ? "GRP_NAMM" : "GRP_NAMS", groupNam[i]));
            }
            docUGWhere.or(docGrpNamWhere);
        }
        docMainWhere.and(docUGWhere);

        return docMainWhere;
    }

    /**
     * カテゴリセキュリティ設定の一覧内容取得
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param userNam ユーザー名配列
     * @param groupNam グループ名配列
     * @param orderKey ソートキー配列
     * @param orderAsc ソート順
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @throws Exception 取得に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void getCategorySecurity(DocDbTable resultTable, String catCode,
            String[] userNam, String[] groupNam, String[] orderKey,
            boolean orderAsc, boolean locale, int lineStart, int selCount)
            throws Exception {

        // Direction is shared by all keys, and lineStart and selCount page the result.
        try {
            // 検索条件の作成
            DocWhere docMainWhere = this.createSecuritySearchCondition(
                    resultTable, catCode, userNam, groupNam, locale);

            // ORDER BY 句を追加する。
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            if (orderKey != null && orderKey.length > 0) {
                for (int i = 0; i < orderKey.length; i++) {
                    docOrder.add(orderKey[i], orderAsc);
                }
            }
            select(resultTable, resultTable.getTableName(), docMainWhere, null,
                    docOrder, lineStart, selCount);
        } catch (Exception e) {
            throw this.createException("getting of Group/user informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリフローマスタリスト件数取得
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param searchKeys 検索キー配列
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @throws Exception 取得に失敗した場合
     * @return 　件数
     * @deprecated
     */
    @Deprecated
    public int getCategoryFlowCount(DocDbTable resultTable, String catCode,
            String[] searchKeys, boolean locale)
            throws Exception {

        // The count over V_CAFLST uses the same condition as getCategoryFlowMaster.
        try {
            DocWhere docWhere = this.createFlowSearchCondition(resultTable,
                    catCode, searchKeys, locale);
            return this.getCatCount("V_CAFLST", docWhere);
        } catch (Exception e) {
            throw this.createException("getting of User informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリフローマスタの検索条件生成
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param searchKeys 検索キー配列
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @throws Exception DocWhereの生成に失敗した場合
     * @return 検索条件
     * @deprecated
     */
    @Deprecated
    public DocWhere createFlowSearchCondition(DocDbTable resultTable,
            String catCode, String[] searchKeys, boolean locale)
            throws Exception {

        // 検索条件WHERE
        DocWhere docMainWhere = new DocWhere(this.dbResFactory);
        // Builds CAT_CODE AND (keys in name OR keys in kind OR keys in outline OR keys in memo).
        DocWhere docWhere = new DocWhere(this.dbResFactory);
        DocValueInterface docValue = this.context.createValue("CAT_CODE");
        docValue.setString(catCode);
        docWhere.and(new DocWhereCompare(this.dbResFactory,
                DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));
        docMainWhere.and(docWhere);

        //(2)入力した情報の場合（OR条件）
        if (searchKeys != null) {
            // Each of the four columns must contain every keyword; matching any one column is
            // enough.
            DocWhere docSearchKeysWhere = new DocWhere(this.dbResFactory);

            // コンポーネント名指定の場合
            DocWhere docNameWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < searchKeys.length; i++) {
                docNameWhere.and(new DocWhereLike(this.context,
                        locale ? "COM_NAMM" : "COM_NAMS", searchKeys[i]));
            }
            docSearchKeysWhere.or(docNameWhere);

            // 分類指定の場合
            DocWhere docKindWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < searchKeys.length; i++) {
                docKindWhere.and(new DocWhereLike(this.context,
                        locale ? "FLW_KINM" : "FLW_KINS", searchKeys[i]));
            }
            docSearchKeysWhere.or(docKindWhere);

            //外部アウトライン指定の場合
            DocWhere docOutlineWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < searchKeys.length; i++) {
                docOutlineWhere.and(new DocWhereLike(this.context,
                        locale ? "FLW_OUTM" : "FLW_OUTS", searchKeys[i]));
            }
            docSearchKeysWhere.or(docOutlineWhere);

            //注釈／メモ指定の場合
            DocWhere docMemoWhere = new DocWhere(this.dbResFactory);
            for (int i = 0; i < searchKeys.length; i++) {
                docMemoWhere.and(new DocWhereLike(this.context,
                        locale ? "COM_MEMM" : "COM_MEMS", searchKeys[i]));
            }
            docSearchKeysWhere.or(docMemoWhere);

            docMainWhere.and(docSearchKeysWhere);
        }

        return docMainWhere;
    }

    /**
     * カテゴリマスタリスト一覧内容取得
     *
     * @param resultTable resultTable
     * @param catCode カテゴリコード
     * @param orderKey ソートキー配列
     * @param searchKeys 検索キー配列
     * @param orderAsc ソート順
     * @param locale 表示してるロケールが本体ロケールかどうか
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @throws Exception 取得に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void getCategoryFlowMaster(DocDbTable resultTable, String catCode,
            String[] orderKey, String[] searchKeys,
            boolean orderAsc, boolean locale, int lineStart, int selCount)
            throws Exception {

        // The list uses the same condition as getCategoryFlowCount, with one sort direction and
        // paging.
        try {
            // 検索条件の作成
            DocWhere docMainWhere = this.createFlowSearchCondition(resultTable,
                    catCode, searchKeys, locale);

            // ORDER BY 句を追加する。
            DocOrder docOrder = new DocOrder(this.dbResFactory);
            if (orderKey != null && orderKey.length > 0) {
                for (int i = 0; i < orderKey.length; i++) {
                    docOrder.add(orderKey[i], orderAsc);
                }
            }

            select(resultTable, resultTable.getTableName(), docMainWhere, null,
                    docOrder, lineStart, selCount);
        } catch (Exception e) {
            throw this.createException("getting of Group/user informations failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * 検索条件を指定し、件数を取得する。
     *
     * @param tableName テーブル名
     * @param docWhere 検索条件
     * @throws Exception 取得に失敗した場合
     * @return 件数
     */
    public int getCatCount(String tableName, DocWhereInterface docWhere)
            throws Exception {

        // A thin pass-through to getRecCount that all count methods here use.
        return this.getRecCount(tableName, docWhere);
    }

    /**
     * コンポーネントコードを指定し、カテゴリコードを取得する。
     *
     * @param comCode コンポーネントコード
     * @return カテゴリコード、存在しない場合null
     * @throws Exception データベースの指定カテゴリコード取得に失敗した場合
     * @deprecated
     */
    @Deprecated
    public String getCatCode(String comCode)
            throws Exception {

        // Finds the category a component is linked under with LIN_CLAS "00".
        DocDbTable table = new DocDbTable(this.context, "T_CAR");
        DocValueInterface docComCode = this.context.createValue("COM_CODE");
        DocValueInterface docLinClas = this.context.createValue("LIN_CLAS");
        docComCode.setString(comCode);
        docLinClas.setString("00");

        this.getComInfo(table, docComCode, docLinClas);

        // Only the first matching row is used; no match returns null.
        if (!table.isEndOfRow()) {
            return table.getDocValue("CAT_CODE").getString();
        } else {
            return null;
        }
    }

    /**
     * 指定カテゴリ下コンポーネントリストを取得する。
     *
     * @param catCode カテゴリコード
     * @param clas コンポーネント分類
     * @return 対象コンポーネント配列
     * @throws Exception 指定カテゴリの下にあるコンポーネントリストを取得処理に失敗した場合
     */
    public ArrayList<String> getComListByCatCode(String catCode, String clas) throws Exception {
        // Walks T_CAR down from catCode and collects codes of class clas linked with LIN_CLAS
        // "00". Example: A holds category B and flow F1, and B holds F2. With clas "FF" the result
        // is [F2, F1], or [F1, F2] if F1's row is read first, since no order is set.
        try {
            ArrayList<String> list = new ArrayList<String>();
            // Only three columns are read, which keeps each level of the recursion light.
            DocDbTable table = new DocDbTable(this.context,
                    "T_CAR", new String[]{"COM_CODE", "COM_CLAS", "LIN_CLAS"});

            // getCatInfoByCatCode filters this T_CAR table by CAT_CODE, giving the direct members
            // of the category.
            this.getCatInfoByCatCode(table, catCode);

            while (!table.isEndOfRow()) {
                String comCode = table.getDocValue("COM_CODE").getString();
                String comClas = table.getDocValue("COM_CLAS").getString();
                // A CF member with LIN_CLAS "00" is a linked category and is descended into before
                // its own code is checked.
                String linClas = table.getDocValue("LIN_CLAS").getString();

                // カテゴリであれば
                if (comClas.equals("CF") && linClas.equals("00")) {
                    // カテゴリの下位再帰
                    list.addAll(this.getComListByCatCode(comCode, clas));
                }

                // With clas null the recursion still runs but nothing is added, so the result is
                // empty.
                if (clas != null) {
                    // 対象の論理分類であれば
                    if (comClas.equals(clas) && linClas.equals("00")) {
                        // 結果に登録
                        list.add(comCode);
                    }
                }

                table.rowNext();
            }

            // The list may contain a code more than once if it is linked under several visited
            // categories.
            return list;
        } catch (Exception e) {
            throw this.createException("getting of common information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリユーザーマッチング存在チェック
     *
     * @param tableName 検索対象テーブル
     * @param usrCode ユーザーコード
     * @param grpCode グループコード
     * @throws Exception 取得に失敗した場合
     * @return 該当データがあればtrue
     * @deprecated
     */
    @Deprecated
    public boolean ExistUserGroupCheck(String tableName, String usrCode, String grpCode)
            throws Exception {

        // A null code drops its condition; with both null any row in the table returns true.
        DocDbTable table = new DocDbTable(this.context, tableName);
        DocValueInterface docUsrCode = null;
        DocValueInterface docGrpCode = null;

        if (usrCode != null) {
            docUsrCode = this.context.createValue("USR_CODE");
            docUsrCode.setString(usrCode);
        }
        if (grpCode != null) {
            docGrpCode = this.context.createValue("GRP_CODE");
            docGrpCode.setString(grpCode);
        }

        this.getComInfo(table, docUsrCode, docGrpCode);

        if (table.getRowCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * カテゴリコードを指定し、データベースの「T_CAT」テーブルから標準カテゴリかどうかを判断する。
     *
     * @param catCode カテゴリコード
     * @return CAT_BFLGが1または2の場合true
     * @throws Exception 判定処理に失敗した場合。
     * @deprecated
     */
    @Deprecated
    public boolean getBulExist(String catCode)
            throws Exception {

        // The fixed code literal returns true without a query; any other code is looked up in
        // T_CAT.
        if (catCode.equals("00000000000000")) {
            return true;
        } else {
            DocDbTable dbTable = new DocDbTable(this.context,
                    "T_CAT");

            DocWhere docWhere = new DocWhere(this.dbResFactory);
            DocValueInterface docValue = this.context.createValue("CAT_CODE");
            docValue.setString(catCode);
            docWhere.and(new DocWhereCompare(this.dbResFactory,
                    DocWhereCompare.EQ, docValue.getTypeInfo().getKey(),
                    docValue));
            select(dbTable, "T_CAT", docWhere, null, null);

            // Only CAT_BFLG "1" or "2" on the first row counts; a missing row returns false.
            if (!dbTable.isEndOfRow()
                    && (dbTable.getString("CAT_BFLG").equals("1") || dbTable.
                            getString("CAT_BFLG").equals("2"))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 更新日時が設定日数以内かどうかを判断する。
     *
     * @param dateTime 更新日時
     * @return 更新日時が今日から設定日数前の日時より後の場合 <code>true</code>、それ以外 <code>false</code>
     * @throws Exception 判定に失敗した場合
     * @deprecated
     */
    @Deprecated
    public boolean isNewDocument(DocValueInterface dateTime)
            throws Exception {

        // The property /common/whatsnew/day sets the window; the comparison below uses calcDate
        // and formDate.
        DocValueDateTime sysDateTime = (DocValueDateTime) this.context.createValue(dateTime.getTypeInfo().getKey());

        // 設定日数前の日付を取得
        GregorianCalendar gCalendar = new GregorianCalendar();
        // The calendar starts at the current date and time, so the cutoff keeps the current time
        // of day.
        gCalendar.add(GregorianCalendar.DATE,
                -this.context.getProperty().getInteger("/common/whatsnew/day"));

        // Example, with 7 days: a value 6 days old is after the cutoff and returns true; one 8
        // days old returns false.
        Date calcDate = gCalendar.getTime();
        sysDateTime.setValue(calcDate);
        // 比較
        DocFormInfoDateTime info = (DocFormInfoDateTime) dateTime.getTypeInfo();
        // The value's own date format is used to parse its text back into a Date; a text that does
        // not fit the format throws ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat(info.getDateFormat());
        Date formDate = formatter.parse(dateTime.toString());
        // The test is strict, so a value exactly at the cutoff returns false.
        if (calcDate.before(formDate))
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 指定された文書のうち新着文書以外の文書のリストを取得する
     *
     * @param checkData 対象文書コード(COM_CODE)を持つテーブル
     * @return 新着以外の文書のテーブル(COM_CODE、COM_CUMM、COM_CUMS)
     * @throws Exception　処理にに失敗した場合。
     * @deprecated
     */
    @Deprecated
    public DocDbTable getDocListNoNew(DocDbTable checkData)
            throws Exception {

        // 戻り値:[COM_CODE、COM_CUMM、COM_CUMS]
        String[] cols = {"COM_CODE", "COM_CUMM", "COM_CUMS"};
        DocDbTable resultTable = new DocDbTable(this.context, cols);

        // 対象文書が０件の場合
        if (checkData.getRowCount() == 0) {
            // An empty input returns the empty three-column table without running a query.
            return resultTable;
        }

        // The rows kept have NEW_FLAG, DEL_FLAG and ABO_FLAG all "0", COM_EDIN above 1, and a
        // COM_CODE in the input.
        try {
            DocWhere docWhere = new DocWhere(this.context);
            // 条件１：新着文書ではない
            DocValueInterface newFlag = this.context.createValue("NEW_FLAG");
            newFlag.setString("0");
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, newFlag));
            // 条件２：削除されていない
            DocValueInterface delFlag = this.context.createValue("DEL_FLAG");
            delFlag.setString("0");
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, delFlag));
            // 条件３：中止されていない
            DocValueInterface aboFlag = this.context.createValue("ABO_FLAG");
            aboFlag.setString("0");
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, aboFlag));
            // 条件４：編纂回数 > 1
            DocValueInterface comEdin = this.context.createValue("COM_EDIN");
            comEdin.setString("1");
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.GT, comEdin));
            // 条件５：コンポーネントコード
            DocWhere docComCodeWhere = new DocWhere(this.context);
            // The input is rewound so every row contributes its code, whatever its cursor was.
            checkData.rowFirst(); // 行移動
            while (!checkData.isEndOfRow()) {
                DocValueInterface comCode = this.context.createValue("COM_CODE");
                comCode.setString(checkData.getString("COM_CODE"));
                // The codes are ORed inside their own group, which is then ANDed onto the flag
                // conditions.
                docComCodeWhere.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, comCode));
                checkData.rowNext();
            }
            docWhere.and(docComCodeWhere);
            // The result columns are those given when resultTable was built.
            this.select(resultTable, "T_COM", docWhere, null, null);

            return resultTable;

        } catch (Exception e) {
            throw this.createException("getDocListNoNew failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリコードを指定し、自カテゴリを除いた下位カテゴリコンポーネントの被参照件数を取得する。
     *
     * @param docTreeIndex カテゴリツリー
     * @param catCode カテゴリコード
     * @param lowerCat ダウン下位カテゴリ参照フラグ
     * @return 自カテゴリを除いた下位カテゴリコンポーネントの被参照件数
     * @throws Exception 処理に失敗した場合。
     * @deprecated
     */
    @Deprecated
    public int getCountCarOtr(DocTreeIndex docTreeIndex, String catCode, boolean lowerCat)
            throws Exception {

        // Counts V_CAROTR rows for one category, or for every node of its tree when lowerCat is
        // true.
        try {
            DocWhere where = new DocWhere(this.context);

            // 下位カテゴリも検索する場合
            if (lowerCat) {
                // A null tree index is built on demand by the private helper.
                Vector vecTree = this.getComListByCatCode(this.context, docTreeIndex, catCode);
                // Each tree node's key becomes an OR branch, so a row under any listed category is
                // counted.
                for (int i = 0; i < vecTree.size(); i++) {
                    DocTree docTree = (DocTree) vecTree.get(i);
                    DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
                    docCatCode.setString(docTree.getKey());
                    where.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, docCatCode));
                }
            } else {
                // Without lowerCat the count is limited to the single category code.
                DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
                docCatCode.setString(catCode);
                where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCatCode));
            }

            return this.getRecCount("V_CAROTR", where);

        } catch (Exception e) {
            throw this.createException("getting of category's relation information failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * カテゴリ情報を取得する
     *
     * @param dc DocContext
     * @param docTreeIndex カテゴリインデックス（T_CAT)
     * @param catCode カテゴリコード
     * @return カテゴリツリーベクトル
     * @throws Exception 処理に失敗した場合。
     * @deprecated
     */
    @Deprecated
    private Vector getComListByCatCode(DocContext dc, DocTreeIndex docTreeIndex,
            String catCode)
            throws Exception {

        // A null index is replaced by a fresh tree from SvcCategoryMap, destroyed in finally.
        if (docTreeIndex == null) {
            SvcCategoryMap svc = null;
            try {
                svc = SvcCategoryMapFactory.create(dc);
                docTreeIndex = svc.createDocTree();
            } finally {
                svc.destroy();
            }
        }
        Vector vecTree = new Vector();
        Vector strThisLine = new Vector();
        // getTreeVector fills vecTree; strThisLine is passed in and not used afterwards.
        docTreeIndex.getTreeVector(catCode, vecTree, strThisLine, "", "", true);

        return vecTree;
    }

    /**
     * トップ画面の「被参照」抽出条件を取得し、SQLのWHERE句を取得する。<br>
     * ○被参照対象：カテゴリ＝“CF” or 文書＝“DF” or フロー＝“FF”<br>
     *
     * @param selStaCls 選択上位分類
     * @param categoryTarget カテゴリ
     * @param documentTarget 被参照文書
     * @param flowTarget フロー
     * @return DocWhere
     * @throws Exception 処理に失敗した場合
     * @deprecated
     */
    @Deprecated
    public DocWhere getTargetWhere(String selStaCls, boolean categoryTarget,
            boolean documentTarget, boolean flowTarget) throws
            Exception {

        // Each enabled kind adds an OR branch: categories (CF), documents (DF) with a status
        // filter, and flows (FF) with a status filter. With all flags false the result is empty.
        DocWhere targetWhere = new DocWhere(this.dbResFactory);
        // カテゴリの場合
        if (categoryTarget) {
            // コンポーネント分類
            DocWhere docCategoryWhere = new DocWhere(this.dbResFactory);
            // The category branch has no status filter.
            DocValueInterface docCategory = this.context.createValue("COM_CLAS");
            docCategory.setString("CF");
            docCategoryWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, docCategory.getTypeInfo().getKey(), docCategory));

            targetWhere.or(docCategoryWhere);
        }

        // 被参照抽出条件
        if (documentTarget) {

            // A document branch is DF AND a status group chosen by selStaCls.
            DocWhere documentWhere = new DocWhere(this.dbResFactory);
            // コンポーネント分類
            DocValueInterface dComClas = this.context.createValue("COM_CLAS");
            dComClas.setString("DF");
            documentWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dComClas));

            // 選択上位分類に応じて状態条件を付加する。
            if (UtlString.n2s(selStaCls).length() > 0 && !selStaCls.equals("fin")) {
                // "contrun" allows STA_CLAS 90, 10 or 11 and "run" allows 10 or 11. Any other
                // non-empty value except "fin" adds no status test.
                if (selStaCls.equals("contrun")) {
                    DocWhere staWhere = new DocWhere(this.dbResFactory);
                    DocValueInterface dStaClas1 = this.context.createValue("STA_CLAS");
                    dStaClas1.setString("90");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas1));
                    DocValueInterface dStaClas2 = this.context.createValue("STA_CLAS");
                    dStaClas2.setString("10");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas2));
                    DocValueInterface dStaClas3 = this.context.createValue("STA_CLAS");
                    dStaClas3.setString("11");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas3));
                    documentWhere.and(staWhere);
                } else if (selStaCls.equals("run")) {
                    DocWhere staWhere = new DocWhere(this.dbResFactory);
                    DocValueInterface dStaClas1 = this.context.createValue("STA_CLAS");
                    dStaClas1.setString("10");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas1));
                    DocValueInterface dStaClas2 = this.context.createValue("STA_CLAS");
                    dStaClas2.setString("11");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas2));
                    documentWhere.and(staWhere);
                }
            } else {
                // 完了済み
                DocValueInterface docDocStaClas = this.context.createValue("STA_CLAS");
                // An empty or null selStaCls, or "fin", allows STA_CLAS 90 only; n2s lets a null
                // take this branch.
                docDocStaClas.setString("90");
                documentWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, docDocStaClas.getTypeInfo().getKey(), docDocStaClas));
            }
            // Example, documents only with "run": COM_CLAS = DF AND (STA_CLAS = 10 OR STA_CLAS =
            // 11).
            targetWhere.or(documentWhere);
        }

        // フロー抽出条件
        if (flowTarget) {
            // A flow branch is FF AND its own status group. Flows use 90, 00 and 50 for "contrun"
            // and 00 and 50 for "run".
            DocWhere flowWhere = new DocWhere(this.dbResFactory);
            // コンポーネント分類
            DocValueInterface dComClas = this.context.createValue("COM_CLAS");
            dComClas.setString("FF");
            flowWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dComClas));

            // 選択上位分類に応じて状態条件を付加する。
            if (!selStaCls.equals("fin") && UtlString.n2s(selStaCls).length() > 0) {
                // equals is called on selStaCls before n2s, so selStaCls must be non-null when
                // flowTarget is true.
                if (selStaCls.equals("contrun")) {
                    DocWhere staWhere = new DocWhere(this.dbResFactory);
                    DocValueInterface dStaClas1 = this.context.createValue("STA_CLAS");
                    dStaClas1.setString("90");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas1));
                    DocValueInterface dStaClas2 = this.context.createValue("STA_CLAS");
                    dStaClas2.setString("00");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas2));
                    DocValueInterface dStaClas3 = this.context.createValue("STA_CLAS");
                    dStaClas3.setString("50");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas3));
                    flowWhere.and(staWhere);
                } else if (selStaCls.equals("run")) {
                    DocWhere staWhere = new DocWhere(this.dbResFactory);
                    DocValueInterface dStaClas1 = this.context.createValue("STA_CLAS");
                    dStaClas1.setString("00");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas1));
                    DocValueInterface dStaClas2 = this.context.createValue("STA_CLAS");
                    dStaClas2.setString("50");
                    staWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas2));
                    flowWhere.and(staWhere);
                }
            } else {
                // 完了済み
                DocValueInterface dStaClas = this.context.createValue("STA_CLAS");
                // "fin" or an empty value allows flows with STA_CLAS 90 only.
                dStaClas.setString("90");
                flowWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, dStaClas.getTypeInfo().getKey(), dStaClas));
            }

            targetWhere.or(flowWhere);
        }

        // The caller ANDs this group into its condition, so the kinds act as alternatives.
        return targetWhere;
    }

    /**
     * T_CARの変更履歴を出力する(単独)
     *
     * @param carData 対象データ
     * @param hisInfoType 更新情報
     * @throws java.lang.Exception T_CRLへの出力に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void insertCarAuditTrail(DocDbRowData carData, String hisInfoType)
            throws Exception {

        // The row's clone is wrapped in a one-row T_CAR table so the table-based overload can log
        // it.
        DocDbTable carTable = new DocDbTable(this.context, "T_CAR");
        carTable.addRowData();
        carTable.setRowInfomation((DocDbRowData) carData.clone());
        this.insertCarAuditTrail(carTable, hisInfoType);
    }

    /**
     * T_CARの変更履歴を出力する(複数)
     *
     * @param carTable 対象データ
     * @param hisInfoType 更新情報
     * @throws java.lang.Exception T_CRLへの出力に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void insertCarAuditTrail(DocDbTable carTable, String hisInfoType)
            throws Exception {

        // Mode 0 writes only a debug line; otherwise the T_CAR rows are turned into T_CRL audit
        // rows under the category code.
        if (this.updateLog != 0) {
            this.context.getSysLog().debugWrite("[監査証跡] モード0以外なので処理有り");

            // An empty table returns after a debug line, before any audit service is created.
            if (carTable.getRowCount() <= 0) {
                this.context.getSysLog().debugWrite("[監査証跡] 対象データ無し");
                return;
            }
            this.context.getSysLog().debugWrite("[監査証跡] 対象データあり " + carTable.getRowCount() + " 件");
            SvcAuditTrail svcAd = SvcAuditTrailFactory.create(this.context);
            // The log code is read at the current row before the rewind below, so it comes from
            // whatever row the cursor was on.
            String logCode = carTable.getString("CAT_CODE");
            this.context.getSysLog().debugWrite("[監査証跡] ログコード = " + logCode);
            try {
                // マスタデータのT_CRLへの出力
                carTable.rowFirst();
                // setAuditTrailData fills crlTable from the T_CAR rows, and
                // setAuditTrailHeaderInfo adds the log code and change type.
                DocDbTable crlTable = new DocDbTable(this.context, "T_CRL");
                svcAd.setAuditTrailData(carTable, crlTable);
                svcAd.setAuditTrailHeaderInfo(crlTable, logCode, hisInfoType);
                crlTable.rowFirst();
                while (!crlTable.isEndOfRow()) {
                    // Each T_CRL row is inserted with the flag set to false, unlike the T_MLM
                    // inserts, which pass true.
                    this.insert(crlTable, crlTable.getTableName(), false);
                    crlTable.rowNext();
                }
                // Recording the code lets reflectToLower see that detail was written for it.
                if (!this.getAtLogCodes().contains(logCode)) {
                    this.getAtLogCodes().add(logCode);
                }
            } finally {
                // This method creates its own audit service from the factory, so it destroys it
                // here.
                svcAd.destroy();
            }
        } else {
            this.context.getSysLog().debugWrite("[監査証跡] モード0なので不要、処理無し");
        }
    }

    /**
     * T_MLMの変更履歴を出力する（カテゴリ/コンポーネント／フロー/コンポーネントマッチングテーブル）
     *
     * @param logCode ログコード
     * @param hisInfoType 更新情報(INS or UPD or DEL)
     * @param chgReason 変更理由 null=変更履歴出力なし
     * @throws java.lang.Exception T_MLMへの出力に失敗した場合
     * @deprecated
     */
    @Deprecated
    public void insertCarAuditTrailaAdminInfo(String logCode, String hisInfoType, String chgReason)
            throws Exception {

        // 変更履歴の出力[変更理由]
        if (this.updateLog != 0 && chgReason != null) {
            // Writes one FLWSET admin row to T_MLM, but only when audit is on and a reason is
            // given.
            this.context.getSysLog().debugWrite("[監査証跡] モード0以外なので処理有り");
            // A separate audit service is created here rather than the shared one from
            // getSvcAuditTrail, and it is destroyed in finally.
            SvcAuditTrail svcAd = SvcAuditTrailFactory.create(this.context);
            this.context.getSysLog().debugWrite("[監査証跡] ログコード = " + logCode);
            this.context.getSysLog().debugWrite("[監査証跡] 変更理由 = " + chgReason);
            // createAuditTrailAdminInfo runs outside the try, so a failure while building the row
            // propagates to the caller.
            DocDbTable mlmTable = svcAd.createAuditTrailAdminInfo(
                    logCode, hisInfoType, chgReason, "FLWSET");
            try {
                mlmTable.rowFirst();
                // The code is recorded as having an admin row only after a successful insert.
                this.insert(mlmTable, "T_MLM", true);
                if (!this.getAtLogCodesAdmin().contains(logCode)) {
                    this.getAtLogCodesAdmin().add(logCode);
                }
            } catch (Exception e) {
                // A failed T_MLM insert is not rethrown; it adds MLM003-E with the row's LOG_PYMD
                // and the code and logs the error, so the caller's transaction goes on.
                Object[] prm = new Object[]{mlmTable.getString("LOG_PYMD"), logCode};
                this.context.addMessage(new DocMessage("MLM003-E", prm));
                this.context.getSysLog().errorWrite(e.getMessage(), e);
            } finally {
                svcAd.destroy();
            }
        } else {
            this.context.getSysLog().debugWrite("[監査証跡] モード0なので不要、処理無し");
        }
    }

    /**
     * T_MLMの変更履歴を出力する（フロー/カテゴリマッチングテーブル）
     *
     * @param logCode ログコード
     * @param hisInfoType 更新情報(INS or UPD or DEL)
     * @param chgReason 変更理由 null=変更履歴出力なし
     * @throws java.lang.Exception T_MLMへの出力に失敗した場合
     */
    public final void insertCafAuditTrailaAdminInfo(String logCode, String hisInfoType, String chgReason)
            throws Exception {

        // 変更履歴の出力(変更理由)
        if (this.updateLog != 0 && chgReason != null) {
            // The same admin row as the T_CAR variant, but through the shared audit service, so
            // nothing is destroyed here.
            this.context.getSysLog().debugWrite("[監査証跡] モード0以外なので処理有り");
            this.context.getSysLog().debugWrite("[監査証跡] ログコード = " + logCode);
            this.context.getSysLog().debugWrite("[監査証跡] 変更理由 = " + chgReason);
            // The FLWSET type marks flow/category settings, unlike the CATMAS rows written for the
            // category master.
            DocDbTable mlmTable = this.getSvcAuditTrail().createAuditTrailAdminInfo(
                    logCode, hisInfoType, chgReason, "FLWSET");
            try {
                mlmTable.rowFirst();
                // After a successful insert the code is recorded, so reflectToLower does not write
                // a second admin row for it.
                insert(mlmTable, "T_MLM", true);
                if (!this.getAtLogCodesAdmin().contains(logCode)) {
                    this.getAtLogCodesAdmin().add(logCode);
                }
            } catch (Exception e) {
                // Insert failures become an MLM003-E message and an error log entry instead of an
                // exception, so the data change can still commit.
                Object[] prm = new Object[]{mlmTable.getString("LOG_PYMD"), logCode};
                this.context.addMessage(new DocMessage("MLM003-E", prm));
                this.context.getSysLog().errorWrite(e.getMessage(), e);
            }
        } else {
            this.context.getSysLog().debugWrite("[監査証跡] モード0なので不要、処理無し");
        }
    }

    /**
     * 履歴データのログコード取得
     *
     * @return atLogCodes
     */
    public Vector getAtLogCodes() {
        // The live vector is returned, and copyCaf and insertCarAuditTrail add codes through this
        // getter; contents persist for the life of this instance.
        return atLogCodes;
    }

    /**
     * 管理者情報履歴データのログコード取得
     *
     * @return atLogCodesAdmin
     */
    public Vector getAtLogCodesAdmin() {
        // The live vector is returned; the three admin-info methods add codes to it after a
        // successful T_MLM insert.
        return atLogCodesAdmin;
    }

    /**
     * カテゴリコードを指定し、カテゴリからPDF原本の判定を行う
     *
     * @param catCode カテゴリコード
     * @return true=PDF原本、false = PDF原本ではない
     * @throws Exception カテゴリ情報のPDF原本判定処理に失敗した場合
     * @deprecated
     */
    @Deprecated
    public boolean isPdfOrgByCategory(String catCode)
            throws Exception {

        // getCatData returns the T_CAT rows for the code; the first row decides.
        DocDbTable catTable = this.getCatData(catCode);
        catTable.rowFirst();
        // A category with no row is treated as a PDF original and returns true.
        if (catTable.getRowCount() > 0) {
            // Only "0" in PDF_ORG returns false; any other value returns true.
            if (catTable.getString("PDF_ORG").equals("0")) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    
    /**
     * カテゴリ下位への反映を行う。<br>
     *
     * @param catCode カテゴリコード
     * @param reflectIdList 更新カラムリスト
     * @param chgReason 変更理由
     * @throws Exception 処理に失敗した場合
     */
    public final void reflectToLower(String catCode, List<String> reflectIdList, String chgReason)
            throws Exception {

        // A null progress event turns off progress reporting and the completion message.
        this.reflectToLower(null, catCode, reflectIdList, chgReason);
    }
    
    /**
     * カテゴリ下位への反映を行う(進捗状況を更新する)。<br>
     *
     * @param progressEvent 進捗イベント
     * @param catCode カテゴリコード
     * @param reflectIdList 更新カラムリスト
     * @param chgReason 変更理由
     * @throws Exception 処理に失敗した場合
     */
    public final void reflectToLower(ExtIProgressBarProgressEvnet progressEvent,
            String catCode, List<String> reflectIdList, String chgReason)
            throws Exception {

        try {
            // Copies the listed T_CAT columns of catCode onto every lower category the user may
            // change, in one transaction. The caller's list gains REC_UYMD and REC_USNM, so it
            // must be modifiable. Example: ["X"] becomes ["X", "REC_UYMD", "REC_USNM"], and those
            // three values are written to each permitted lower category.
            this.beginTran();
            
            // The source row is read with CAT_CODE as the only filter; its values feed the one-row
            // update table.
            DocDbTable catTable = new DocDbTable( this.context, "T_CAT");
            DocValueInterface docCatCode = this.context.createValue("CAT_CODE");
            docCatCode.setString(catCode);
            
            this.getComInfo(catTable, docCatCode, null);
            
            // The update stamp columns are added only when missing, so a list that already has
            // them is not given duplicates.
            if (reflectIdList.indexOf("REC_UYMD") < 0) {
                reflectIdList.add("REC_UYMD");
            }
            if (reflectIdList.indexOf("REC_USNM") < 0) {
                reflectIdList.add("REC_USNM");
            }
            // The list, including the added stamp columns, becomes the column set of the update
            // table, so only these columns are written.
            String[] cols = reflectIdList.toArray(new String[0]);
            DocDbTable lowerTable = new DocDbTable(this.context, "T_CAT", cols, false);
            lowerTable.addRowData();
            
            // Each value is taken from the source row at its cursor.
            for (int i = 0; i < reflectIdList.size(); i++) {
                String id = reflectIdList.get(i);
                lowerTable.setDocValue(catTable.getDocValue(id));
            }
                
            // The same recursive walk as the T_CAF reflect; the list holds lower categories at
            // every depth.
            ArrayList<String> lowerCodeList = this.getComListByCatCode(catCode, "CF");
            Iterator<String> it = lowerCodeList.iterator();

            SvcSecurityCategoryV4 svs = new SvcSecurityCategoryV4(this.context);

            try {
                int index = 0;
                while (it.hasNext()) {
                    String lowerCatCode = it.next();
                    // Categories without authority "10" are skipped but still advance progress.
                    if (svs.haveAuthority(lowerCatCode, "10")) {
                        // The condition matches the lower category's T_CAT rows by code, and all
                        // of them receive the same column values.
                        DocWhere where = new DocWhere(this.context);
                        where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("CAT_CODE", lowerCatCode)));
                        
                        DocDbTable beforeTable = null;
                        // The before-image is read per lower category, only when audit is on, and
                        // before the update.
                        if (this.updateLog != 0 && chgReason != null) {
                            beforeTable = new DocDbTable(this.context, "T_CAT");
                            select(beforeTable, "T_CAT", where , null , null);
                        }
                        // updateMultiRecord writes the chosen columns to every row matching the
                        // condition; the affected count is not checked.
                        this.updateMultiRecord(lowerTable.getRowInfomation(), lowerTable.getTableName(), where);
                        if (this.updateLog != 0 && chgReason != null) {
                            lowerTable.rowFirst();
                            if (beforeTable.getRowCount() > 0) {
                                // 1:更新前のみ、3:両方の場合
                                if (this.updateLog == 1 || this.updateLog == 3) {
                                    // The images are filed under the source category code, not the
                                    // lower code, and only when the lower category had a row
                                    // before the update.
                                    this.getSvcAuditTrail().insertMasterDatailLog(beforeTable.getRowInfomation(), catCode, "UPB", "T_CAT");
                                }
                                // 2:更新後のみ、3:両方の場合
                                if (this.updateLog == 2 || this.updateLog == 3) {
                                    if (lowerTable.getRowCount() > 0) {
                                        DocDbRowData afterData = lowerTable.getRowInfomation();
                                        this.getSvcAuditTrail().insertMasterDatailLog(afterData, catCode, "UPA", "T_CAT");
                                    }
                                }
                            }
                        }
                        
                    }
                    // Progress counts every lower code, permitted or not.
                    this.onProgressEvent(progressEvent, index++, lowerCodeList.size());
                }
                // This final call has recIndex equal to recCount, which onProgressEvent treats as
                // completion.
                this.onProgressEvent(progressEvent, index++, lowerCodeList.size());
                if (progressEvent != null) {
                    this.context.addMessage(new DocMessage("APP020-I"));
                }
                // A single CATMAS admin row is written for the source category after all lower
                // categories are done.
                if ( this.updateLog != 0 && chgReason != null) {
                    this.insertCatAuditTrailaAdminInfo(catCode, "UPD", chgReason);
                }
            } finally {
                svs.destroy();
            }
            // The commit covers every lower update and every audit entry written in this call.
            this.commitTran();

        } catch (Exception e) {
            this.rollbackTran();
            throw this.createException("reflectToLower failed.", "RDB000-E", e);
        }
    }

    /**
     * T_MLMの変更履歴を出力する（カテゴリマスタ）
     *
     * @param logCode ログコード
     * @param hisInfoType 更新情報(INS or UPD or DEL)
     * @param chgReason 変更理由 null=変更履歴出力なし
     * @throws java.lang.Exception T_MLMへの出力に失敗した場合
     */
    public final void insertCatAuditTrailaAdminInfo(String logCode, String hisInfoType, String chgReason)
            throws Exception {

        // 変更履歴の出力(変更理由)
        if (this.updateLog != 0 && chgReason != null) {
            // Writes one CATMAS admin row to T_MLM under the category code when audit is on and a
            // reason is given.
            this.context.getSysLog().debugWrite("[監査証跡] モード0以外なので処理有り");
            this.context.getSysLog().debugWrite("[監査証跡] ログコード = " + logCode);
            this.context.getSysLog().debugWrite("[監査証跡] 変更理由 = " + chgReason);
            // Building the row is outside the try, so its failure propagates; only the insert
            // failure is caught below.
            DocDbTable mlmTable = this.getSvcAuditTrail().createAuditTrailAdminInfo(
                    logCode, hisInfoType, chgReason, "CATMAS");
            try {
                mlmTable.rowFirst();
                insert(mlmTable, "T_MLM", true);
                if (!this.getAtLogCodesAdmin().contains(logCode)) {
                    this.getAtLogCodesAdmin().add(logCode);
                }
            } catch (Exception e) {
                // Like the flow variant, a failed insert becomes MLM003-E plus an error log, and
                // the caller's transaction continues.
                Object[] prm = new Object[]{mlmTable.getString("LOG_PYMD"), logCode};
                this.context.addMessage(new DocMessage("MLM003-E", prm));
                this.context.getSysLog().errorWrite(e.getMessage(), e);
            }
        } else {
            this.context.getSysLog().debugWrite("[監査証跡] モード0なので不要、処理無し");
        }
    }
    
    /**
     * サービスクラス取得
     *
     * @return SvcAuditTrail
     * @throws Exception 処理に失敗した場合。
     */
    private SvcAuditTrail getSvcAuditTrail() throws Exception {

        // The audit service is looked up in the services this instance has registered, by the name
        // "SvcAuditTrail".
        SvcAuditTrail svc = (SvcAuditTrail) this.getSvc("SvcAuditTrail");
        // On the first call it is created and registered, so later calls in this instance share
        // it.
        if (svc == null) {
            svc = SvcAuditTrailFactory.create(this.context);
            this.addSvc(svc);
        }
        return svc;
    }
    
    /**
     * <p>ProgressEvneイベントを発生させる</p>
     *
     * @param progressEvent 進捗イベント
     * @param recIndex 現在の処理件数
     * @param recCount 全体の件数
     */
    private void onProgressEvent(ExtIProgressBarProgressEvnet progressEvent,
            int recIndex, int recCount) {
        // A null progress event turns reporting off.
        if (progressEvent == null) {
            return;
        }
        // recCount 0 keeps the maximum, which the next check lowers by one.
        int progress = ExtProgression.PROGRESS_MAX;
        if (recCount > 0) {
            // Example, 2 of 4 gives half of PROGRESS_MAX by integer division.
            progress = (recIndex * ExtProgression.PROGRESS_MAX) / recCount;
        }
        // The maximum is capped one below PROGRESS_MAX, so the bar does not reach its end value
        // here.
        if (progress == ExtProgression.PROGRESS_MAX) {
            progress = progress - 1;
        }
        progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount));
        // On completion, where recIndex equals recCount, the same event is sent a second time.
        if (recIndex == recCount) {
            progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount));
        }
    }
    
    /**
     * インデックス用の作成語の設定
     *
     * @param rowData 行データ
     *
     */
    public final void setSerWord(DocDbRowData rowData) {
        // Builds the SER_WORD text from the category row and the current user; insertCom calls it
        // only on SQLSERVER before inserting the category row.
        String sep = " ";
        StringBuilder strBld = new StringBuilder();
        String[] colums = new String[]{"COM_NAMM", "COM_CUMM", "COM_MEMM"};
        String value;
        // Each non-empty value is converted by toWideUpperHiragana and followed by one space; null
        // or empty columns are skipped.
        for (int i=0; i < colums.length; i++){
            value = rowData.getString(colums[i]);
            if (value != null && value.length() > 0) {
                strBld.append(UtlString.toWideUpperHiragana(value) + sep);
            }
        }
        // The current account's user name is always added last, so SER_WORD ends with the
        // converted name and a trailing space.
        strBld.append(UtlString.toWideUpperHiragana(this.context.getAccount().getUserName()) + sep);
        // Example: a name, an empty creator and a memo give conv(name), conv(memo) and conv(user),
        // each followed by a space.
        rowData.setString("SER_WORD", strBld.toString());
    }
}
