package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocTree;
import com.belnonex.pd.doc.DocTreeIndex;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.slt.SltContext;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcOperationCategoryV4;
import com.belnonex.pd.svc.dom.SvcDocMaster;
import com.belnonex.pd.svc.dom.SvcDocMasterFactory;
import com.belnonex.pd.svc.flm.SvcFlmDtl;
import com.belnonex.pd.svc.flm.SvcFlmDtlFactory;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is the service class to be used by the group treatment.
 */
public class SvcGroup extends SvcCom implements DocDbTableConsts, DocConsts {

    
    /**
     * Object of SvcAuditTrail class
     */
    private SvcAuditTrail svcAuditTrail;

    
    /**
     * Audit Trail mode
     */
    private int updateLog = 0;

    
    /**
     * Automatic creating flag of GRD data
     */
    private boolean isUpdateGrd = true;

    /**
     * The constructor.
     * 
     * @param docContext
     *            DocContext
     * @throws Exception
     *             if error occurs
     */
    public SvcGroup(final DocContext docContext) throws Exception {
        
        // Auto-update of the update fields is switched on for every instance. insertGroup,
        // updateGroup and updateCompanyInformation put back whatever setting they found.
        super(docContext);
        super.setAutoUpdField(true);        
        // The audit mode is read once here and used only by insertGroupMasterAuditTrailMlmTable.
        // The other methods read it again on every call.
        svcAuditTrail = SvcAuditTrailFactory.create(docContext);
        
        // Audit Trail mode
        updateLog = docContext.getProperty().getInteger("/common/updatelog", 0);
        
    }

    @Override
    public final void destroy() throws Exception {
        // The audit-trail service is released before the base class.
        svcAuditTrail.destroy();
        super.destroy();
    }

    /**
     * Check if we could delete the indicated group.
     * 
     * @param groupCode
     *            Group Code to delete
     * @param grpClas
     *            group class
     * @param isForce
     *            反映済のジャーナルデータが存在した場合も登録・参照データを削除するかどうか
     * @return true ... deletable, false ... unable to delete
     * @throws Exception
     *             if error occurs
     */
    public final boolean checkDeleteGroup(final String groupCode, final String grpClas, final boolean isForce)
            throws Exception {

        // check if group code delete is not permitted
        for (int i = 0; i < NON_DELETE_GROUP.length; i++) {
            // Codes in NON_DELETE_GROUP can never be deleted, even with isForce.
            if (NON_DELETE_GROUP[i].equals(groupCode)) {
                Object[] params = new Object[1];
                params[0] = groupCode;
                context.addMessage(new DocMessage("DEL020-E", params));
                return false;
            }
        }

        // isForce skips every usage check below. deleteGroupOther then removes the dependent data
        // instead.
        if (isForce) {
            return true;
        }

        // if a company, check if we could delete the company
        if (grpClas.equals("10")) {
            // Users are looked up by CMP_CODE in V_USRLST. Any user found blocks the company
            // delete.
            DocWhere docUsrWhere = new DocWhere(dbResFactory);
            DocValueInterface cmpCodeValue = context.createValue("CMP_CODE");
            cmpCodeValue.setString(groupCode);
            docUsrWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cmpCodeValue));
            DocDbTable usrTable = new DocDbTable(context, "V_USRLST");
            // Fetches at most 10 rows, so at most 10 user names are reported.
            select(usrTable, "V_USRLST", docUsrWhere, null, null, 0, 10);

            // If we find users information, we would not allow to delete the
            // company.
            if (usrTable.getRowCount() > 0) {
                usrTable.rowFirst();
                while (!usrTable.isEndOfRow()) {
                    Object[] params = new Object[1];
                    params[0] = usrTable.getString(context.isMainLocale() ? "USR_NAMM" : "USR_NAMS");
                    context.addMessage(new DocMessage("DEL120-I", params));
                    usrTable.rowNext();
                }

                return false;
            }

            // Check if we could delete the company in many relative tables
            boolean isRelationError = false;
            // Every relation check runs, even after one fails, so the caller gets a message for
            // each blocking table.
            DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
            grpCgcdValue.setString(groupCode);

            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcdValue));

            // check many ragistered domains
            if (!checkDeleteGroupRelation("T_DOM", docWhere, "DEL130-I")) {
                isRelationError = true;
            }

            // check many ragistered documents
            if (!checkDeleteGroupRelation("T_DOC", docWhere, "DEL150-I")) {
                isRelationError = true;
            }

            // check many ragistered old documents
            if (!checkDeleteGroupRelation("T_ODOC", docWhere, "DEL150-I")) {
                isRelationError = true;
            }

            // check many ragistered categories
            if (!checkDeleteGroupRelation("T_CAT", docWhere, "DEL170-I")) {
                isRelationError = true;
            }

            // check many ragistered file order informations
            DocWhere fmWhere = new DocWhere(dbResFactory);
            // Two T_FLW checks with different FLW_CODE patterns ("FM" and "FF") report different
            // message ids.
            fmWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcdValue));
            fmWhere.and(new DocWhereLike(context, "FLW_CODE", "FM", DocWhereLike.LikeType.LIKES));

            if (!checkDeleteGroupRelation("T_FLW", fmWhere, "DEL140-I")) {
                isRelationError = true;
            }

            // check many ragistered file order informations 2
            DocWhere ffWhere = new DocWhere(dbResFactory);
            ffWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcdValue));
            ffWhere.and(new DocWhereLike(context, "FLW_CODE", "FF", DocWhereLike.LikeType.LIKES));

            if (!checkDeleteGroupRelation("T_FLW", ffWhere, "DEL160-I")) {
                isRelationError = true;
            }

            // T_OFLW is checked with the "FF" pattern only.
            if (!checkDeleteGroupRelation("T_OFLW", ffWhere, "DEL160-I")) {
                isRelationError = true;
            }

            // If we have many ragistered datas, we could not allow to delete the
            // company.
            if (isRelationError) {
                return false;
            }
        }

        // If the process goes here, we would allow to delete the group
        return true;
    }

    /**
     * Check if we have many relation of the certain table.
     * 
     * @param tableName
     *            table name to check
     * @param docWhere
     *            condition to check
     * @param messageId
     *            message id to add if we have relation
     * @return true ... no relation, false ... relation error
     * @throws Exception
     *             if error occurs
     */
    private boolean checkDeleteGroupRelation(final String tableName, final DocWhere docWhere, final String messageId)
            throws Exception {
        // Only COM_NAMM is fetched, so every checked table must have that column. At most 10 names
        // are listed per table.
        String[] cols = { "COM_NAMM" };
        DocDbTable docTable = new DocDbTable(context, cols);
        select(docTable, tableName, docWhere, null, null, 0, 10);

        if (docTable.getRowCount() > 0) {
            docTable.rowFirst();
            while (!docTable.isEndOfRow()) {
                Object[] params = new Object[1];
                params[0] = docTable.getString("COM_NAMM");
                context.addMessage(new DocMessage(messageId, params));
                docTable.rowNext();
            }

            return false;
        }
        return true;
    }

    
    /**
     * Delete group and its related informations.
     * 
     * @param groupCode
     *            Group Code to delete
     * @param grpClas
     *            Group Clas to delete
     * @return true ... done, false ... not deleted (permission error)
     * @throws Exception
     *             if error occurs
     * @see #deleteGroup(String, String, String, boolean)
     */
    @Deprecated
    public final boolean deleteGroup(final String groupCode, final String grpClas) throws Exception {
        // Passing a null reason means no audit output.
        return deleteGroup(groupCode, grpClas, null, false);
    }

    /**
     * Delete the others by the company
     * 
     * @param groupCode
     *            Group Code to delete
     * @param grpClas
     *            Group class
     * @param chgReason
     *            変更理由
     * @param isForce
     *            反映済のジャーナルデータが存在した場合も登録・参照データを削除するかどうか
     * @exception Exception
     *                データベースの削除に失敗。
     */
    private final void deleteGroupOther(final String groupCode, final String grpClas, final String chgReason,
            final boolean isForce) throws Exception {

        // Without isForce nothing is done here: a non-forced delete relies on checkDeleteGroup
        // having found no dependent data.
        if (!isForce) {
            return;
        }

        // 会社の場合の削除処理(その他削除)
        if (grpClas.equals("10")) {
            // Operation Category update ---------------------
            SvcOperationCategoryV4 svcOperationCategoryV4 = new SvcOperationCategoryV4(context);
            // The other services' company data is force-deleted before the company's users.
            svcOperationCategoryV4.forceDeleteForCompany(groupCode, chgReason);
            SvcFlmDtl svcFlmDtl = SvcFlmDtlFactory.create(context);
            svcFlmDtl.forceDeleteForCompany(groupCode, chgReason);
            SvcDocMaster svcDocMaster = SvcDocMasterFactory.create(context);
            svcDocMaster.forceDeleteForCompany(groupCode, chgReason);
            // Operation Category update ---------------------

            // 削除するグループが会社であった場合、所属ユーザを削除する
            // v_usrlst取得
            DocWhere docUsrWhere = new DocWhere(dbResFactory);
            DocValueInterface cmpCodeValue = context.createValue("CMP_CODE");
            cmpCodeValue.setString(groupCode);
            docUsrWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cmpCodeValue));
            DocDbTable usrTable = new DocDbTable(context, new String[] { "USR_CODE" });
            select(usrTable, "V_USRLST", docUsrWhere, null, null);
            
            usrTable.rowFirst();
            // Data owned by the deleted users is handed to the session account's user when there
            // is one. Otherwise it goes to this fixed code.
            String toConvertUserCode = "US00000001";
            if (DocumalWebSession.getInstance() != null && DocumalWebSession.getInstance().getAccount() != null) {
                toConvertUserCode = DocumalWebSession.getInstance().getAccount().getUserCode();
            }

            SvcUser svcUser = SvcUserFactory.create(context);
            // Every user whose CMP_CODE is this company is deleted, with the same reason and force
            // flag.
            while (!usrTable.isEndOfRow()) {
                svcUser.deleteUser(usrTable.getString("USR_CODE"), chgReason, isForce, toConvertUserCode);
                usrTable.rowNext();
            }
        }
        return;
    }

    /**
     * Delete group and its related informations.
     * 
     * @param groupCode
     *            Group Code to delete
     * @param grpClas
     *            Group Clas to delete
     * @param chgReason
     *            変更理由(null時は監査証跡（監査操作ログ）更新無)
     * @param isForce
     *            反映済のジャーナルデータが存在した場合も登録・参照データを削除するかどうか
     * @return true ... done, false ... not deleted (permission error)
     * @throws Exception
     *             if error occurs
     */
    public final boolean deleteGroup(final String groupCode, final String grpClas, final String chgReason,
            final boolean isForce) throws Exception {

        // delete処理チェック
        if (!checkDeleteGroup(groupCode, grpClas, isForce)) {
            // A failed check returns false before anything is written. The reasons are left as
            // messages on the context.
            return false;
        }

        // システムログ
        context.getSysLog().write("deleteGroup\uff08\u30b0\u30eb\u30fc\u30d7\u524a\u9664\uff09 GRP_CODE=" + groupCode + " GRP_CLAS=" + grpClas);

        // With isForce, the company's dependent data and users are force-deleted first, and only
        // then are the group rows touched.
        try {
            // 会社の場合のその他削除
            deleteGroupOther(groupCode, grpClas, chgReason, isForce);

            // グループ削除に必要なデータ
            DocWhere docGrpWhere = null;
            DocWhere docGrpCgcdWhere = null;
            DocWhere docCatWhere = null;
            DocWhere docAgeCodeWhere = null;
            DocWhere docGrpUgcdWhere = null;

            /** 監査証跡 **/
            DocDbTable delGrpTbl = null; // All Column(Insert/Update/Delete)
            DocDbTable delGrfTbl = null; // All Column(Insert/Update/Delete)
            DocDbTable delGrcTbl = null; // All Column(Insert/Update/Delete)
            DocDbTable delCmpGrpTbl = null; // 所属部門削除リスト
            DocDbTable delCasTbl = null; // All Column(Insert/Update/Delete)
            DocDbTable befUsrTbl = null; // All Column(Insert/Update)
            DocDbTable befGrpTbl = null; // All Column(Insert/Update)

            DocDbTable workTbl = null;
            int updAccessLog = -1; // アクセスログ

            // 削除に必要なデータ
            DocValueInterface grpValue = context.createValue("GRP_CODE");
            grpValue.setString(groupCode);
            docGrpWhere = new DocWhere(dbResFactory);
            docGrpWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpValue.getTypeInfo().getKey(),
                    grpValue));

            DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
            grpCgcdValue.setString(groupCode);
            docGrpCgcdWhere = new DocWhere(dbResFactory);
            docGrpCgcdWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCgcdValue));

            DocValueInterface catValue = context.createValue("COM_UGCD");
            catValue.setString(groupCode);
            docCatWhere = new DocWhere(dbResFactory);
            docCatWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, catValue.getTypeInfo().getKey(),
                    catValue));

            DocValueInterface ageCodeValue = context.createValue("AGE_CODE");
            ageCodeValue.setString(groupCode);
            docAgeCodeWhere = new DocWhere(dbResFactory);
            docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, ageCodeValue));

            DocValueInterface grpUgcdValue = context.createValue("GRP_UGCD");
            grpUgcdValue.setString(groupCode);
            docGrpUgcdWhere = new DocWhere(dbResFactory);
            docGrpUgcdWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpUgcdValue));

            // All deletes, reference clears and audit rows from here on share one transaction. The
            // catch below rolls back the whole set if any step throws.
            beginTran();

            // 監査トレール用データ
            updAccessLog = context.getProperty().getInteger("/common/updatelog", 0);

            // The snapshots must be read before the deletes, because they are the only source for
            // the DEL, UPB and UPA audit rows written later. A null chgReason turns off all audit
            // output for this call, whatever the mode.
            if (updAccessLog != 0 && chgReason != null) {
                // 現在のGroupMasterデータを取得
                delGrpTbl = new DocDbTable(context, "T_GRP");
                select(delGrpTbl, "T_GRP", docGrpWhere, null, null);

                delGrfTbl = new DocDbTable(context, "T_GRF");
                select(delGrfTbl, "T_GRF", docGrpWhere, null, null);

                delGrcTbl = new DocDbTable(context, "T_GRC");
                select(delGrcTbl, "T_GRC", docGrpWhere, null, null);

                // ユーザグループ定義削除（ユーザグループコード）
                delCasTbl = new DocDbTable(context, "T_CAS");
                select(delCasTbl, "T_CAS", docCatWhere, null, null);

                // Audit mode 1 writes before-images only, 2 writes after-images only, 3 writes
                // both, and 0 writes nothing. Modes 1, 2 and 3 all need the before-copies of T_USR
                // and T_GRP that point at this group, since mode 2 builds its after-images from them.
                if (updAccessLog == 1 || updAccessLog == 2 || updAccessLog == 3) {
                    // 現在のAge Codeデータを持つユーザの変更用退避データを取得
                    befUsrTbl = new DocDbTable(context, "T_USR");
                    select(befUsrTbl, "T_USR", docAgeCodeWhere, null, null);

                    // 現在の閲覧範囲設定を持つグループデータの変更用退避データを取得
                    befGrpTbl = new DocDbTable(context, "T_GRP");
                    select(befGrpTbl, "T_GRP", docGrpUgcdWhere, null, null);
                }
            }

            // ユーザグループデータ削除
            delete("T_GRF", docGrpWhere);

            // ユーザグループ定義削除（ユーザグループコード）
            delete("T_CAS", docCatWhere);

            // ディレクトリカテゴリ削除（ユーザグループコード）
            delete("T_DCM", docCatWhere);

            // 個別サーバ定義削除（サーバグループコード）
            delete("T_SWS", docGrpCgcdWhere);

            // ディレクトリサーバ定義削除(ユーザグループコード)
            delete("T_DSE", docCatWhere);

            // ユーザスキーマ定義削除
            delete("T_USS", docCatWhere);

            // マイアサイン削除（部門コード,ユーザグループコード）
            delete("T_MYA", docGrpWhere);

            // ユーザグループ階層削除(ユーザグループコード)
            delete("T_UGH", docCatWhere);

            // ユーザ情報 年報コードクリア（部門コード）
            String[] workCols = { "AGE_CODE" };
            // Users whose AGE_CODE names this group get it set to null rather than deleted. The
            // single-column row holds the values that updateMultiRecord applies to every row
            // matching docAgeCodeWhere.
            workTbl = new DocDbTable(context, workCols);
            workTbl.addRowData();
            workTbl.setString("AGE_CODE", null);
            updateMultiRecord(workTbl.getRowInfomation(), "T_USR", docAgeCodeWhere);

            // befUsrTbl is filled in modes 1, 2 and 3, and this block is skipped when no user
            // pointed at the deleted group.
            if (updAccessLog != 0 && chgReason != null && befUsrTbl != null && befUsrTbl.getRowCount() > 0) {
                // ユーザ情報（年報コードクリア）監査トレールログ登録
                if (updAccessLog == 1 || updAccessLog == 3) {
                    // Update Before
                    svcAuditTrail.insertMasterDatailLog(befUsrTbl, groupCode, "UPB", "T_USR");
                }

                // The after-image is the before-image with the cleared columns written over it.
                // copyRowData changes befUsrTbl in place and returns it.
                if (updAccessLog == 2 || updAccessLog == 3) {
                    // Update After
                    // 変更後のデータ一時作成
                    DocDbTable aftUsrTbl = copyRowData(workTbl.getRowInfomation(), befUsrTbl);
                    svcAuditTrail.insertMasterDatailLog(aftUsrTbl, groupCode, "UPA", "T_USR");
                }
            }

            // グループ情報 GRP_UGCDクリア
            workCols = new String[1]; // テーブルカラム
            workCols[0] = "GRP_UGCD";
            workTbl = new DocDbTable(context, workCols);
            workTbl.addRowData();
            workTbl.setString("GRP_UGCD", null);
            // Clears GRP_UGCD on every group that points at the deleted group. The same audit
            // rules as the T_USR clear above apply.
            updateMultiRecord(workTbl.getRowInfomation(), "T_GRP", docGrpUgcdWhere);

            if (updAccessLog != 0 && chgReason != null && befGrpTbl != null && befGrpTbl.getRowCount() > 0) {
                // Update Before
                if (updAccessLog == 1 || updAccessLog == 3) {
                    svcAuditTrail.insertMasterDatailLog(befGrpTbl, groupCode, "UPB", "T_GRP");
                }

                if (updAccessLog == 2 || updAccessLog == 3) {
                    // Update After
                    // 変更後のデータ一時作成
                    DocDbTable aftGrpTbl = copyRowData(workTbl.getRowInfomation(), befGrpTbl);
                    svcAuditTrail.insertMasterDatailLog(aftGrpTbl, groupCode, "UPA", "T_GRP");
                }
            }

            // グループ削除
            if (grpClas.equals("10")) { // 指定グループが会社の場合
                // 所属部門を取得
                String[] cols = { "GRP_CODE", "GRP_CLAS" };
                // Reads every group whose GRP_CGCD is this company's code. The member groups must
                // go before the company's own T_GRC and T_GRP rows are deleted below.
                delCmpGrpTbl = new DocDbTable(context, cols);
                select(delCmpGrpTbl, "T_GRP", docGrpCgcdWhere, null, null);

                // 再帰ロジックで所属部門を削除
                while (!delCmpGrpTbl.isEndOfRow()) {
                    // 会社でない場合だけ、再帰削除を行う
                    if (!"10".equals(delCmpGrpTbl.getString("GRP_CLAS"))) {
                        // Recursion runs inside the transaction opened above, and each nested call
                        // opens its own transaction and rebuilds T_GRD through setGrdData. Rows of
                        // class "10" are skipped, so a company row matched by GRP_CGCD never
                        // starts another company delete.
                        deleteGroup(delCmpGrpTbl.getString("GRP_CODE"), delCmpGrpTbl.getString("GRP_CLAS"), chgReason,
                                isForce);
                    }

                    delCmpGrpTbl.rowNext();
                }

                DocValueInterface grpCodeValue = context.createValue("GRP_CODE");
                grpCodeValue.setString(groupCode);
                DocWhere docGrpCodeWhere = new DocWhere(dbResFactory);
                docGrpCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpCodeValue));
                // マイアサイン削除（会社情報をコードとして持つデータ削除）
                delete("T_MYA", docGrpCodeWhere);

                // 会社情報削除
                delete("T_GRC", docGrpWhere);
            }

            // グループマスタ削除
            delete("T_GRP", docGrpWhere);

            // Same condition as the snapshot block, so delGrpTbl, delGrfTbl, delGrcTbl and
            // delCasTbl are all non-null here.
            if (updAccessLog != 0 && chgReason != null) {
                // Delete
                if (delGrpTbl.getRowCount() > 0) {
                    svcAuditTrail.insertMasterDatailLog(delGrpTbl.getRowInfomation(), groupCode, "DEL", "T_GRP");
                }

                // グループデータ
                delGrfTbl.rowFirst();
                // The full T_GRF snapshot is logged even when it has no rows. T_GRP, T_GRC and
                // T_CAS are only logged when rows exist.
                svcAuditTrail.insertMasterDatailLog(delGrfTbl, groupCode, "DEL", "T_GRF");

                // 会社情報
                if (delGrcTbl.getRowCount() > 0) {
                    svcAuditTrail.insertMasterDatailLog(delGrcTbl, groupCode, "DEL", "T_GRC");
                }

                // 監査証跡（監査操作ログ）の追加
                insertGroupMasterAuditTrailMlmTable(groupCode, "DEL", chgReason);

                // ユーザグループ情報（ユーザグループコード）
                if (delCasTbl.getRowCount() > 0) {
                    svcAuditTrail.insertMasterDatailLog(delCasTbl, groupCode, "DEL", "T_CAS");
                }
            }

            // Grdデータも洗い替える
            setGrdData();

            commitTran();

        } catch (Exception ex) {
            // Any failure, including one from a nested deleteGroup or from setGrdData, undoes
            // every change of this call. It is rethrown wrapped as RDB000-E.
            rollbackTran();
            throw createException("delete of group information failed.", "RDB000-E", ex);
        }

        return true;
    }

    /**
     * グループへ所属するユーザを削除する。
     * 
     * @param groupCode
     *            Group Code
     * @param userCode
     *            User Code
     * @see #deleteGrf(String, String, String)
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public final void deleteGrf(final String groupCode, final String userCode) throws Exception {
        deleteGrf(groupCode, userCode, null);
    }

    /**
     * グループへ所属するユーザを削除する。
     * 
     * @param groupCode
     *            Group Code
     * @param userCode
     *            User Code
     * @param chgReason
     *            変更理由（null時に監査証跡（監査操作ログ）未対応動作となる）
     * @throws Exception
     *             if error occurs
     */
    public final void deleteGrf(final String groupCode, final String userCode, final String chgReason)
            throws Exception {

        try {
            // 削除するデータ
            DocValueInterface grpValue = context.createValue("GRP_CODE");
            grpValue.setString(groupCode);
            DocValueInterface usrValue = context.createValue("USR_CODE");
            usrValue.setString(userCode);
            DocWhere docGrfWhere = new DocWhere(dbResFactory);
            docGrfWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, grpValue.getTypeInfo().getKey(),
                    grpValue));
            docGrfWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrValue.getTypeInfo().getKey(),
                    usrValue));

            beginTran();
            /** 監査証跡 **/
            int count = 0;
            int updAccessLog = context.getProperty().getInteger("/common/updatelog", 0);
            DocDbTable delGrfTbl = null;

            // The current T_GRF row is read before the delete so that the DEL audit row can be
            // written after it.
            if (updAccessLog != 0 && chgReason != null) {
                // 現在のデータを保持
                delGrfTbl = new DocDbTable(context, "T_GRF");
                select(delGrfTbl, "T_GRF", docGrfWhere, null, null);
            }

            count = delete("T_GRF", docGrfWhere);

            // The count of deleted rows is compared against 1. Anything else goes through
            // checkUpdateCount before commit, inside the try.
            checkUpdateCount(1, count, "T_GRF");

            if (updAccessLog != 0 && chgReason != null) {
                // The snapshot is logged even when the select found no rows.
                delGrfTbl.rowFirst();
                svcAuditTrail.insertMasterDatailLog(delGrfTbl, groupCode, "DEL", "T_GRF");
            }
            commitTran();
        } catch (Exception ex) {
            rollbackTran();
            throw createException("delete of T_GRF failed.", "RDB000-E", ex);
        }
    }

    /**
     * Insert group information to the database.
     * 
     * @param grpTable
     *            group table having the informations
     * @param grfTable
     *            user table having the informations
     * @return register count
     * @see #insertGroup(DocDbTable, DocDbTable, String)
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public final int insertGroup(final DocDbTable grpTable, final DocDbTable grfTable) throws Exception {
        return insertGroup(grpTable, grfTable, null);
    }

    /**
     * Insert group information to the database.
     * 
     * @param grpTable
     *            group table having the informations
     * @param grfTable
     *            user table having the informations
     * @param chgReason
     *            Reason of change (if null, do not access to audit trail)
     * @return register count
     * @throws Exception
     *             if error occurs
     */
    public final int insertGroup(final DocDbTable grpTable, final DocDbTable grfTable, final String chgReason)
            throws Exception {

        /** 監査証跡 **/
        // Audit Trail mode
        int updAccessLog = context.getProperty().getInteger("/common/updatelog", 0);
        // The caller's auto-update setting is saved here, forced on for the inserts, and put back
        // in the finally block even on failure.
        boolean autoUpdFlag = super.isAutoUpdField();
        int count = 0;
        try {
            beginTran();
            super.setAutoUpdField(true);
            String logCode = null;
            // REC_CYMD is reset to the current time before the insert when the column is present.
            // An empty grpTable or one already at the end inserts no T_GRP row.
            if (grpTable != null && !grpTable.isEndOfRow()) {
                // 登録日時はシステム時刻をセットし直す
                if (grpTable.getDocValue("REC_CYMD") != null) {
                    ((DocValueDateTime) grpTable.getDocValue("REC_CYMD")).setValue(new Date());
                }
                count += insert(grpTable, "T_GRP");
                // Audit Trail
                if (updAccessLog != 0 && chgReason != null) {
                    logCode = grpTable.getString("GRP_CODE");
                    svcAuditTrail.insertMasterDatailLog(grpTable.getRowInfomation(), logCode, "INS", "T_GRP");
                }
            }

            if (grfTable != null) {
                while (!grfTable.isEndOfRow()) {
                    // T_GRF insertRow
                    count += insert(grfTable, "T_GRF");

                    // Audit Trail
                    if (updAccessLog != 0 && chgReason != null) {
                        // The audit code is the T_GRP row's GRP_CODE when one was inserted.
                        // Otherwise it is the first T_GRF row's GRP_CODE.
                        if (logCode == null) {
                            logCode = grfTable.getString("GRP_CODE");
                        }
                        svcAuditTrail.insertMasterDatailLog(grfTable.getRowInfomation(), logCode, "INS",
                                "T_GRF");
                    }

                    grfTable.rowNext();
                }
            }

            // Whenever grpTable is given, its GRP_CLAS must be non-null, since equals is called on
            // it directly. Class "10" also gets a T_GRC row.
            if (grpTable != null && grpTable.getString("GRP_CLAS").equals("10")) { // グループテーブル.GRP_CLASが10の場合
                // 会社情報の登録
                DocDbTable grcTable = new DocDbTable(context, "T_GRC");
                grcTable.addRowData();

                grcTable.setString("GRP_CODE", grpTable.getString("GRP_CODE"));
                // The CMP_OPTI default depends only on the v4.config.saas.enabled setting.
                if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
                    // SaaSの場合
                    grcTable.setString("CMP_OPTI", "00000120300");
                } else {
                    grcTable.setString("CMP_OPTI", "11111020301");
                }
                grcTable.setString("CMP_USRN", "0");
                grcTable.setString("CMP_DISN", "0");

                int grcCount = insert(grcTable, "T_GRC");

                // Audit Trail
                if (updAccessLog != 0 && chgReason != null) {
                    if (logCode == null) {
                        logCode = grcTable.getString("GRP_CODE");
                    }
                    svcAuditTrail.insertMasterDatailLog(grcTable.getRowInfomation(), logCode, "INS", "T_GRC");
                }

                // The audit row for T_GRC is written before this check. A count other than 1
                // throws, and the rollback then removes it together with the inserts.
                if (grcCount != 1) {
                    throw new DocumalException("T_GRC");
                }
            }

            // Grdデータの洗い替え
            if (grpTable != null) {
                // The rebuild runs only when a T_GRP row may have been added. Inserting T_GRF rows
                // alone leaves T_GRD as it is.
                setGrdData();
            }

            // Audit Trail
            if (updAccessLog != 0 && logCode != null && chgReason != null) {
                insertGroupMasterAuditTrailMlmTable(logCode, "INS", chgReason);
            }
            commitTran();
        } catch (Exception ex) {
            rollbackTran();
            throw createException("insert of group information failed.", "RDB000-E", ex);
        } finally {
            super.setAutoUpdField(autoUpdFlag);
        }

        return count;
    }

    /**
     * Update group information on the database. The group code would be s
     * searching key.
     * 
     * @param dbTable
     *            represent the table
     * @return count of updated rows
     * @see #updateGroup(DocDbTable, String)
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public final int updateGroup(final DocDbTable dbTable) throws Exception {
        return updateGroup(dbTable, null);
    }

    /**
     * Update group information on the database. The group code would be s
     * searching key.
     * 
     * @param dbTable
     *            represent the table
     * @param chgReason
     *            Reason for change (if there is no need to access logging, use
     *            null)
     * @return count of updated rows
     * @throws Exception
     *             if error occurs
     */
    public final int updateGroup(final DocDbTable dbTable, final String chgReason) throws Exception {
        // Auto-update is forced on only while an audit copy is being taken. The finally block
        // restores the caller's setting in every case.
        boolean autoUpdFlag = super.isAutoUpdField();

        int count = 0;

        try {
            beginTran();

            /** 監査証跡 **/
            // Audit Trail mode
            int updAccessLog = context.getProperty().getInteger("/common/updatelog", 0);

            DocDbTable beforeTable = null;
            // The before-image is read by GRP_CODE before updateRemoveKey runs. The UPB and UPA
            // rows need the stored values, not the new ones.
            if (updAccessLog != 0 && chgReason != null) {
                // 現在のデータを保持
                beforeTable = new DocDbTable(context, "T_GRP");
                DocWhere grpWhere = new DocWhere(context);
                grpWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dbTable.getDocValue("GRP_CODE")));
                select(beforeTable, "T_GRP", grpWhere, null, null);

                // 更新項目の自動設定を有効にする
                super.setAutoUpdField(true);
            }

            // setGrdData runs after every update, so T_GRD follows any change to the hierarchy in
            // the same transaction.
            count = updateRemoveKey(dbTable, "T_GRP");

            // Grdデータの洗い替え
            setGrdData();
            // Audit Trail
            if (updAccessLog != 0 && chgReason != null) {
                String logCode = dbTable.getString("GRP_CODE");
                if (updAccessLog == 1 || updAccessLog == 3) {
                    svcAuditTrail.insertMasterDatailLog(beforeTable.getRowInfomation(), logCode, "UPB", "T_GRP");
                }
                if (updAccessLog == 2 || updAccessLog == 3) {
                    // 更新前のデータに更新内容を上書き
                    if (dbTable.getRowCount() > 0) {
                        // The after-image is the stored row with dbTable's columns written over
                        // it, skipping REC_CYMD as copyRowData does.
                        DocDbRowData afterData = copyRowData(dbTable.getRowInfomation(), beforeTable.getRowInfomation());
                        svcAuditTrail.insertMasterDatailLog(afterData, logCode, "UPA", "T_GRP");
                    }
                }
                // One T_MLM row is written per update, with type "UPD", whatever the mode.
                insertGroupMasterAuditTrailMlmTable(logCode, "UPD", chgReason);
            }
            commitTran();
        } catch (Exception ex) {
            rollbackTran();
            throw createException("update of user information failed.", "RDB000-E", ex);
        } finally {
            super.setAutoUpdField(autoUpdFlag);
        }
        return count;
    }

    /**
     * Update comapny information on the database. The group code would be s
     * searching key.
     * 
     * @param dbTable
     *            represent the table
     * @param chgReason
     *            Reason for change (if there is no need to access logging, use
     *            null)
     * @return count of updated rows
     * @throws Exception
     *             if error occurs
     */
    public final int updateCompanyInformation(final DocDbTable dbTable, final String chgReason) throws Exception {
        // Same flow as updateGroup, but against T_GRC and without a T_GRD rebuild, since only
        // company data changes.
        boolean autoUpdFlag = super.isAutoUpdField();

        int count = 0;

        try {
            beginTran();

            /** 監査証跡 **/
            // Audit Trail mode
            int updAccessLog = context.getProperty().getInteger("/common/updatelog", 0);

            DocDbTable beforeTable = null;
            if (updAccessLog != 0 && chgReason != null) {
                // 現在のデータを保持
                beforeTable = new DocDbTable(context, "T_GRC");
                DocWhere grpWhere = new DocWhere(context);
                grpWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dbTable.getDocValue("GRP_CODE")));
                select(beforeTable, "T_GRC", grpWhere, null, null);

                // 更新項目の自動設定を有効にする
                super.setAutoUpdField(true);
            }

            // The returned count is whatever updateRemoveKey reports. No check is made that
            // exactly one row changed.
            count = updateRemoveKey(dbTable, "T_GRC");

            // Audit Trail
            if (updAccessLog != 0 && chgReason != null) {
                String logCode = dbTable.getString("GRP_CODE");
                if (updAccessLog == 1 || updAccessLog == 3) {
                    svcAuditTrail.insertMasterDatailLog(beforeTable.getRowInfomation(), logCode, "UPB", "T_GRC");
                }
                if (updAccessLog == 2 || updAccessLog == 3) {
                    // 更新前のデータに更新内容を上書き
                    if (dbTable.getRowCount() > 0) {
                        DocDbRowData afterData = copyRowData(dbTable.getRowInfomation(), beforeTable.getRowInfomation());
                        svcAuditTrail.insertMasterDatailLog(afterData, logCode, "UPA", "T_GRC");
                    }
                }
                insertGroupMasterAuditTrailMlmTable(logCode, "UPD", chgReason);
            }

            commitTran();
        } catch (Exception ex) {
            rollbackTran();
            throw createException("update of group information failed.", "RDB000-E", ex);
        } finally {
            super.setAutoUpdField(autoUpdFlag);
        }

        return count;
    }

    /**
     * Get all the informations of group searching by the group code.
     * 
     * @param resultTable
     *            DocDbTable object to store the informations
     * @param groupCode
     *            Group Code to get
     * @throws Exception
     *             if error occurs
     */
    public final void getGroupInfoByGroupCode(final DocDbTable resultTable, final String groupCode) throws Exception {
        try {
            DocValueInterface docGrpCode = context.createValue("GRP_CODE");
            docGrpCode.setString(groupCode);
            getGroupInfo(resultTable, docGrpCode);
        } catch (Exception ex) {
            throw createException("get Group Info by groupCode failed.", "RDB000-E", ex);
        }
    }

    /**
     * Получить информацию T_GRF поиск по идентификатору пользователя.
     * 
     * @param resultTable
     *            Для хранения информации DocDbTable объекта
     * @param userCode
     *            идентификатора пользователя для поиска
     * @exception Exception
     *                если происходит ошибка
     * @deprecated
     */
    @Deprecated
    public final void getGrfInfoByUserCode(final DocDbTable resultTable, final String userCode) throws Exception {
        try {
            DocValueInterface docValue = context.createValue("USR_CODE");
            docValue.setString(userCode);
            getGroupInfo(resultTable, docValue);
        } catch (Exception ex) {
            throw createException("get Group belong Info by userCode failed.", "RDB000-E", ex);
        }
    }

    /**
     * Usr_Code と Grp_code より属するグループ取得 各々のxml を参照して情報を 取得
     * 
     * @param resultTable
     *            Для хранения информации DocDbTable объекта
     * @param groupCode
     *            Group Code を検索
     * @param userCode
     *            User Code を検索
     * @exception Exception
     *                if error occurs
     * @deprecated
     */
    @Deprecated
    public final void getGrfInfoByUserGroupCode(final DocDbTable resultTable, final String groupCode,
            final String userCode) throws Exception {
        try {
            DocValueInterface docGroupValue = context.createValue("GRP_CODE");
            docGroupValue.setString(groupCode);

            DocValueInterface docUserValue = context.createValue("USR_CODE");
            docUserValue.setString(userCode);
            getGroupInfo(resultTable, docGroupValue, docUserValue);
        } catch (Exception ex) {
            throw createException("get Group belong Info by userCode failed.", "RDB000-E", ex);
        }
    }

    /**
     * getGrpClasByGrpCod グループコードよりグループ区分取得
     * 
     * @param dc
     *            DocumalContext
     * @param groupCode
     *            取得対象となるグループコード
     * @return String 対象グループの分類コード10,20,30
     * @exception Exception
     *                DB操作に失敗。
     */
    private String getGrpClasByGrpCod(final DocContext dc, final String groupCode) throws Exception {

        // Returns GRP_CLAS from the current row of the result. The table is built with dc, but the
        // search value is built with this service's context.
        try {
            // T_GRPを取得（検索条件GRP_CODEセット)
            DocValueInterface docValue = context.createValue("GRP_CODE");
            docValue.setString(groupCode);

            DocDbTable resultTable = new DocDbTable(dc, "T_GRP");
            getGroupInfo(resultTable, docValue);

            // DB情報取得
            DocValueInterface docGrpClas = resultTable.getDocValue("GRP_CLAS");

            return docGrpClas.getString();
        } catch (Exception ex) {
            throw createException("get Group Class Info by groupCode failed.", "RDB000-E", ex);
        }
    }

    /**
     * Get all the informations of group beloinging to some company.
     * 
     * @param resultTable
     *            DocDbTable object to store the informations
     * @param cmpCode
     *            Company Code to get
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public final void getGroupInfoByCompanyCode(final DocDbTable resultTable, final String cmpCode) throws Exception {

        try {
            DocValueInterface docCmpCode = context.createValue("GRP_CGCD");
            docCmpCode.setString(cmpCode);
            getGroupInfo(resultTable, docCmpCode);
        } catch (Exception ex) {
            throw createException("get GroupInfo by companyCode failed.", "RDB000-E", ex);
        }
    }

    /**
     * Get group information from the user group belong informatiion table. This
     * method gets all the information.
     * 
     * @param resultTable
     *            DocDbTable object to store the informations
     * @param docValue
     *            값
     * @throws Exception
     *             if error occurs
     */
    public final void getGroupInfo(final DocDbTable resultTable, final DocValueInterface docValue) throws Exception {
        // Searches on the column given by docValue's key, against the table resultTable was
        // created for.
        getGroupInfo(resultTable, docValue, null);
    }

    /**
     * Get group information from the user group belong information table. This
     * method gets all the information.
     * 
     * @param resultTable
     *            DocDbTable object to store the informations
     * @param docValue1
     *            Key values of searching
     * @param docValue2
     *            Key values of searching(search condition of 'and')
     * @throws Exception
     *             if error occurs
     */
    private void getGroupInfo(final DocDbTable resultTable, final DocValueInterface docValue1,
            final DocValueInterface docValue2) throws Exception {
        getGroupInfo(resultTable, docValue1, docValue2, null, null, false);
    }

    /**
     * Get group information from the user group belong informatoin table. This
     * method gets all the information.
     * 
     * @param resultTable
     *            DocDbTable object to store the informations
     * @param docValue1
     *            Key values of searching
     * @param docValue2
     *            Key values of searching
     * @param docGroup
     *            グループ取り込み値
     * @param orderKey
     *            キー
     * @param orderAsc
     *            昇順か否か
     * @throws Exception
     *             if error occurs
     */
    public void getGroupInfo(final DocDbTable resultTable, final DocValueInterface docValue1,
            final DocValueInterface docValue2, final DocGroup docGroup, final String[] orderKey, final boolean orderAsc)
            throws Exception {

        // A null docValue1 or docValue2 adds no condition, so both null selects every row of
        // resultTable's table.
        try {
            // 設定された検索条件で、データを取り出す
            DocWhere docWhere = new DocWhere(dbResFactory);

            if (docValue1 != null) {
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue1.getTypeInfo().getKey(),
                        docValue1));
            }
            if (docValue2 != null) { // 第２検索条件がNullでないとき
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue2.getTypeInfo().getKey(),
                        docValue2));
            }

            // Without order keys no ORDER BY is passed. Start 1 with count -1 returns every
            // matching row.
            DocOrder docOrder = null;
            if (orderKey != null && orderKey.length != 0) {
                docOrder = new DocOrder(dbResFactory);
                for (int i = 0; i < orderKey.length; i++) {
                    docOrder.add(orderKey[i], orderAsc);
                }
            }

            // 全ての検索結果を返す
            select(resultTable, resultTable.getTableName(), docWhere, docGroup, docOrder, 1, -1);

        } catch (Exception ex) {
            throw createException("getting of group information failed.", "RDB000-E", ex);
        }
    }

    /**
     * グループ・ユーザの関連データの取得を行う。ヴィューテーブルを利用してデータ取得する。
     * 
     * @param resultTable
     *            取得したデータをテーブルとして返す
     * @param groupCode
     *            グループコードリスト（含むor条件）
     * @param userNam
     *            ユーザ検索用キーワード。利用引数のlocaleに応じてUSR_NAMM[true]/USR_NAMS[false]を検索する。
     * @param orderKey
     *            並び順を規定するキーの指定をする
     * @param orderAsc
     *            並び順を規定する昇順or降順の指定
     * @param locale
     *            ユーザ検索用キーワードの言語種別。利用ロケールでの言語で検索したいならtrueを、そうでないなら
     *            falseを指定すること。
     * @param lineStart
     *            検索開始位置
     * @param selCount
     *            取得レコード数
     * @param isCountOnly
     *            カウントのみ取得時にtrueを指定する。
     * @throws Exception
     *             if error occurs
     * @return 取得した件数。ただし取得対象がグループが複数の場合は、件数は不正確です。
     */
    @Deprecated
    public final int getGroupUserList(final DocDbTable resultTable, final String[] groupCode, final String[] userNam,
            final String[] orderKey, final boolean orderAsc, final boolean locale, final int lineStart,
            final int selCount, final boolean isCountOnly) throws Exception {

        try {
            DocWhere docMainWhere = new DocWhere(dbResFactory);

            // The group codes are OR'ed together and then AND'ed with the keyword condition.
            if (groupCode != null && groupCode.length > 0) { // グループコードがnullでない場合
                DocWhere docGrpWhere = new DocWhere(dbResFactory);
                for (int i = 0; i < groupCode.length; i++) {
                    DocValueInterface docGrpValue = context.createValue("GRP_CODE");
                    docGrpValue.setString(groupCode[i]);
                    docGrpWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docGrpValue.getTypeInfo()
                            .getKey(), docGrpValue));
                }
                // グループコード検索条件をAndでまとめる
                docMainWhere.and(docGrpWhere);
            }
            // Every keyword must match the name, or every keyword must match the login code, or
            // every keyword must match the memo. The name and memo columns follow the locale flag.
            if (userNam != null) {
                // 後ほどAndでまとめる検索条件
                DocWhere searchWhere = new DocWhere(dbResFactory);

                // ユーザ名から検索を行う場合 nullではない。
                DocWhere docGRFWhere = new DocWhere(dbResFactory);
                for (int i = 0; i < userNam.length; i++) { // 多重検索
                    if (locale) { // 言語種別がtrue(国際化対応処理言語種別)の時
                        docGRFWhere.and(new DocWhereLike(context, "USR_NAMM", userNam[i]));
                    } else {
                        docGRFWhere.and(new DocWhereLike(context, "USR_NAMS", userNam[i]));
                    }
                }
                searchWhere.and(docGRFWhere);
                // Or条件作成
                // ユーザログイン名から検索を行う場合 nullではない。
                DocWhere docLgcdWhere = new DocWhere(dbResFactory);
                for (int i = 0; i < userNam.length; i++) { // 多重検索
                    docLgcdWhere.and(new DocWhereLike(context, "USR_LGCD", userNam[i]));
                }
                searchWhere.or(docLgcdWhere);

                // ユーザメモ名から検索を行う場合 nullではない
                DocWhere docMemoWhere = new DocWhere(dbResFactory);
                for (int i = 0; i < userNam.length; i++) { // 多重検索
                    if (locale) { // 国際化対応処理言語種別がtrueの時
                        docMemoWhere.and(new DocWhereLike(context, "USR_MEMM", userNam[i]));
                    } else {
                        docMemoWhere.and(new DocWhereLike(context, "USR_MEMS", userNam[i]));
                    }
                }
                searchWhere.or(docMemoWhere);

                // 各キーワード検索条件をAndでまとめる。
                docMainWhere.and(searchWhere);
            }

            // orderKey must not be null; it is read without a check.
            DocOrder docOrder = new DocOrder(dbResFactory);
            for (int i = 0; i < orderKey.length; i++) {
                docOrder.add(orderKey[i], orderAsc);
            }

            // With isCountOnly, resultTable is left untouched, but the count is still taken.
            if (!isCountOnly) {
                select(resultTable, resultTable.getTableName(), docMainWhere, null, docOrder, lineStart, selCount);
            }
            // The count always comes from V_GRFUSR with the same condition, whatever table
            // resultTable was created for.
            return getUserCount("V_GRFUSR", docMainWhere);

        } catch (Exception ex) {
            throw createException("getting of Group/user informations failed.", "RDB000-E", ex);
        }
    }

    /**
     * Get count of users.
     * 
     * @return count of users
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public final int getUserCount() throws Exception {
        return getRecCount("V_GRFUSR");
    }

    /**
     * Get count of users.
     * 
     * @param tableName
     *            table name to count
     * @param docWhere
     *            search condition
     * @return count of users
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public final int getUserCount(final String tableName, final DocWhereInterface docWhere) throws Exception {
        return getRecCount(tableName, docWhere);
    }

    /**
     * Get group informations of some goup.
     * 
     * @param resultTable
     *            DocDbTable for the return value / to set the informations
     * @param companyCode
     *            Company Codes to search
     * @param groupClass
     *            Group Classes to search
     * @param groupClassNot
     *            Group Classes not to search
     * @param groupCode
     *            Group Codes to search
     * @param groupNam
     *            Group Names to search
     * @param orderKey
     *            key name to specify the order
     * @param orderAsc
     *            ascending s othe descending
     * @param locale
     *            search for name [true] or smae [false]
     * @throws Exception
     *             if error occurs
     * 
     * @see #getGroupList(DocDbTable, String[], String[], String[], String[],
     *      String[], String[], boolean, boolean, int, int, boolean)
     */
    public final void getGroupList(final DocDbTable resultTable, final String[] companyCode,
            final String[] groupClass, final String[] groupClassNot, final String[] groupCode,
            final String[] groupNam, final String[] orderKey, final boolean orderAsc, final boolean locale)
            throws Exception {
        // Start 1 with count -1 returns every matching row with no management filter.
        getGroupList(resultTable, companyCode, groupClass, groupClassNot, groupCode, groupNam, orderKey, orderAsc,
                locale, 1, -1, false);
    }

    /**
     * Get group informations of some goup.
     * 
     * @param resultTable
     *            DocDbTable for the return value / to set the informations
     * @param companyCode
     *            Company Codes to search
     * @param groupClass
     *            Group Classes to search
     * @param groupClassNot
     *            Group Classes not to search
     * @param groupCode
     *            Group Codes to search
     * @param groupNam
     *            Group Names to search
     * @param orderKey
     *            key name to specify the order
     * @param orderAsc
     *            ascending s othe descending
     * @param locale
     *            search for name [true] or smae [false]
     * @param lineStart
     *            line number to start to get the informations
     * @param selCount
     *            count of informations to get
     * @param isManagementGroupSearch
     *            グループ管理者として管理しているグループだけを検索する場合true
     * @throws Exception
     *             if error occurs
     * 
     * @see #getGroupList(DocDbTable, String[], String[], String[], String[],
     *      String[], String[], boolean, boolean, int, int, String)
     */
    @Deprecated
    public final void getGroupList(final DocDbTable resultTable, final String[] companyCode,
            final String[] groupClass, final String[] groupClassNot, final String[] groupCode,
            final String[] groupNam, final String[] orderKey, final boolean orderAsc, final boolean locale,
            final int lineStart, final int selCount, final boolean isManagementGroupSearch) throws Exception {
        getGroupList(resultTable, companyCode, groupClass, groupClassNot, groupCode, groupNam, orderKey, orderAsc,
                locale, lineStart, selCount, null, isManagementGroupSearch);
    }

    /**
     * Get group informations of some goup.
     * 
     * @param resultTable
     *            DocDbTable for the return value / to set the informations
     * @param companyCode
     *            Company Codes to search
     * @param groupClass
     *            Group Classes to search
     * @param groupClassNot
     *            Group Classes not to search
     * @param groupCode
     *            Group Codes to search
     * @param groupNam
     *            Group Names to search
     * @param orderKey
     *            key name to specify the order
     * @param orderAsc
     *            ascending s othe descending
     * @param locale
     *            search for name [true] or smae [false]
     * @param lineStart
     *            line number to start to get the informations
     * @param selCount
     *            count of informations to get
     * @param searchWord
     *            検索ワード
     * @throws Exception
     *             if error occurs
     * 
     * @see #getGroupList(DocDbTable, String[], String[], String[], String[],
     *      String[], String[], boolean, boolean, int, int, String, boolean)
     */
    @Deprecated
    public final void getGroupList(final DocDbTable resultTable, final String[] companyCode,
            final String[] groupClass, final String[] groupClassNot, final String[] groupCode,
            final String[] groupNam, final String[] orderKey, final boolean orderAsc, final boolean locale,
            final int lineStart, final int selCount, final String searchWord) throws Exception {
        getGroupList(resultTable, companyCode, groupClass, groupClassNot, groupCode, groupNam, orderKey, orderAsc,
                locale, lineStart, selCount, searchWord, false);
    }

    /**
     * Get group informations of some goup.
     * 
     * @param resultTable
     *            DocDbTable for the return value / to set the informations
     * @param companyCode
     *            Company Codes to search
     * @param groupClass
     *            Group Classes to search
     * @param groupClassNot
     *            Group Classes not to search
     * @param groupCode
     *            Group Codes to search
     * @param groupNam
     *            Group Names to search
     * @param orderKey
     *            key name to specify the order
     * @param orderAsc
     *            ascending s othe descending
     * @param locale
     *            search for name [true] or smae [false]
     * @param lineStart
     *            line number to start to get the informations
     * @param selCount
     *            count of informations to get
     * @param searchWord
     *            検索ワード
     * @param isManagementGroupSearch
     *            グループ管理者として管理しているグループだけを検索する場合true
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public void getGroupList(final DocDbTable resultTable, final String[] companyCode, final String[] groupClass,
            final String[] groupClassNot, final String[] groupCode, final String[] groupNam, final String[] orderKey,
            final boolean orderAsc, final boolean locale, final int lineStart, final int selCount,
            final String searchWord, final boolean isManagementGroupSearch) throws Exception {

        try {
            // A null condition from createSearchCondition means no filter at all.
            DocWhere docWhere = createSearchCondition(resultTable, companyCode, groupClass, groupClassNot, groupCode,
                    groupNam, locale, isManagementGroupSearch);

            // 検索ワードの追加
            if (searchWord != null && searchWord.length() > 0) {
                DocWhere docSearchWordWhere = new DocWhere(dbResFactory);
                // Each search word must match the group name or the group memo. The words are
                // AND'ed, so all of them must hit.
                String[] searchWords = UtlString.getSearchKey(searchWord);

                if (searchWords != null) {
                    for (int i = 0; i < searchWords.length; i++) {
                        DocWhere docLocalWhere = new DocWhere(dbResFactory);
                        // グループ名から検索
                        docLocalWhere.or(new DocWhereLike(context, locale ? "GRP_NAMM" : "GRP_NAMS", searchWords[i]));
                        // グループメモから検索
                        docLocalWhere.or(new DocWhereLike(context, locale ? "GRP_MEMM" : "GRP_MEMS", searchWords[i]));

                        docSearchWordWhere.and(docLocalWhere);
                    }

                    // 他の条件指定がない場合は新たに作成する
                    if (docWhere == null) {
                        // A search word alone still needs a condition object when no other filter
                        // was given.
                        docWhere = new DocWhere(dbResFactory);
                    }
                    docWhere.and(docSearchWordWhere);
                }
            }

            // An empty DocOrder is passed when no keys are given.
            DocOrder docOrder = new DocOrder(dbResFactory);

            if (orderKey != null && orderKey.length > 0) {
                for (int i = 0; i < orderKey.length; i++) {
                    docOrder.add(orderKey[i], orderAsc);
                }
            }
            select(resultTable, resultTable.getTableName(), docWhere, null, docOrder, lineStart, selCount);

        } catch (Exception ex) {
            throw createException("getting of group information failed.", "RDB000-E", ex);
        }
    }

    /**
     * 検索条件からヒット件数を返す
     * 
     * @param resultTable
     *            条件に利用するテーブルの指定
     * @param companyCode
     *            Company Codes to search
     * @param groupClass
     *            Group Classes to search
     * @param groupClassNot
     *            Group Classes not to search
     * @param groupCode
     *            Group Codes to search
     * @param groupNam
     *            Group Names to search
     * @param locale
     *            search for name [true] or smae [false]
     * @param isManagementGroupSearch
     *            グループ管理者として管理しているグループだけを検索する場合true
     * @return ヒット件数
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    public int getGroupSetCount(final DocDbTable resultTable, final String[] companyCode, final String[] groupClass,
            final String[] groupClassNot, final String[] groupCode, final String[] groupNam, final boolean locale,
            final boolean isManagementGroupSearch) throws Exception {

        try {
            DocWhere docWhere = createSearchCondition(resultTable, companyCode, groupClass, groupClassNot, groupCode,
                    groupNam, locale, isManagementGroupSearch);
            return getRecCount("V_GRPLST", docWhere);

        } catch (Exception ex) {
            throw createException("getting of User informations failed.", "RDB000-E", ex);
        }
    }

    /**
     * 検索条件を作成
     * 
     * @param resultTable
     *            条件に利用するテーブルの指定
     * @param companyCode
     *            Company Codes to search
     * @param groupClass
     *            Group Classes to search
     * @param groupClassNot
     *            Group Classes not to search
     * @param groupCode
     *            Group Codes to search
     * @param groupNam
     *            Group Names to search
     * @param locale
     *            search for name [true] or smae [false]
     * @param isManagementGroupSearch
     *            グループ管理者として管理しているグループだけを検索する場合true
     * @return DocWhere 生成された検索条件
     * @throws Exception
     *             if error occurs
     */
    @Deprecated
    private DocWhere createSearchCondition(final DocDbTable resultTable, final String[] companyCode,
            final String[] groupClass, final String[] groupClassNot, final String[] groupCode,
            final String[] groupNam, final boolean locale, final boolean isManagementGroupSearch) throws Exception {

        // Inside each list the values are OR'ed, except groupClassNot. Each non-empty list is then
        // AND'ed onto the result.
        DocWhere docWhere = new DocWhere(dbResFactory);
        boolean createWhere = false;
        if (companyCode != null && companyCode.length > 0) {
            // 会社
            DocWhere docComWhere = new DocWhere(dbResFactory);
            for (int i = 0; i < companyCode.length; i++) {
                DocValueInterface docComValue = context.createValue("GRP_CGCD");
                docComValue.setString(companyCode[i]);
                docComWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docComValue.getTypeInfo().getKey(),
                        docComValue));
            }
            docWhere.and(docComWhere);
            createWhere = true;
        }

        if (groupClass != null && groupClass.length > 0) {
            // 区分含む
            DocWhere docClsWhere = new DocWhere(dbResFactory);
            for (int i = 0; i < groupClass.length; i++) {
                DocValueInterface docClsValue = context.createValue("GRP_CLAS");
                docClsValue.setString(groupClass[i]);
                docClsWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docClsValue.getTypeInfo().getKey(),
                        docClsValue));
            }
            docWhere.and(docClsWhere);
            createWhere = true;
        }

        if (groupClassNot != null && groupClassNot.length > 0) {
            // 区分含まない
            DocWhere docClsCotWhere = new DocWhere(dbResFactory);
            for (int i = 0; i < groupClassNot.length; i++) {
                DocValueInterface docClsValue = context.createValue("GRP_CLAS");
                docClsValue.setString(groupClassNot[i]);
                // Exclusions are AND'ed NE tests, so a row is dropped if its class equals any
                // listed value.
                docClsCotWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.NE,
                        docClsValue.getTypeInfo().getKey(), docClsValue));
            }
            docWhere.and(docClsCotWhere);
            createWhere = true;
        }
        if (groupCode != null && groupCode.length > 0) {
            // 含むグループ
            DocWhere docCodWhere = new DocWhere(dbResFactory);
            for (int i = 0; i < groupCode.length; i++) {
                DocValueInterface docCodValue = context.createValue("GRP_CODE");
                docCodValue.setString(groupCode[i]);
                docCodWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docCodValue.getTypeInfo().getKey(),
                        docCodValue));
            }
            docWhere.and(docCodWhere);
            createWhere = true;
        }

        // All name words must match the name, or all must match the memo.
        if (groupNam != null && groupNam.length > 0) {
            DocWhere searchWhere = new DocWhere(dbResFactory);
            DocWhere docNamWhere = new DocWhere(dbResFactory);
            for (int i = 0; i < groupNam.length; i++) {
                docNamWhere.and(new DocWhereLike(context, (locale) ? "GRP_NAMM" : "GRP_NAMS", groupNam[i]));
            }
            searchWhere.and(docNamWhere);
            DocWhere docMemoWhere = new DocWhere(dbResFactory);
            for (int i = 0; i < groupNam.length; i++) {
                docMemoWhere.and(new DocWhereLike(context, (locale) ? "GRP_MEMM" : "GRP_MEMS", groupNam[i]));
            }
            searchWhere.or(docMemoWhere);
            docWhere.and(searchWhere);
            createWhere = true;
        }

        // Keeps only rows with a V_GRPMNG entry for the current account's user. The subquery is
        // written as text and tied to the outer table by resultTable's table name.
        if (isManagementGroupSearch) {
            // グループ管理者として管理しているグループだけを検索する場合
            StringBuffer sb = new StringBuffer();
            sb.append(" exists ( ");
            sb.append("select 'x' from V_GRPMNG where V_GRPMNG.USR_CODE = '");
            sb.append(context.getAccount().getUserCode());
            sb.append("' and V_GRPMNG.GRP_CODE = ");
            sb.append(resultTable.getTableName());
            sb.append(".GRP_CODE )");

            docWhere.and(new DocWhereText(dbResFactory, sb.toString()));
            createWhere = true;
        }

        // Returns null, not an empty condition, when no filter was given. Callers must allow for
        // that.
        if (!createWhere) { // 条件指定がない場合は、nullにして戻す
            docWhere = null;
        }

        return docWhere;
    }

    /**
     * Usr_Code と Grp_code を比較し登録状況の確認
     * 
     * @param dc
     *            DocContext
     * @param tableName
     *            テーブル名
     * @param usrCode
     *            User Code to search
     * @param grpCode
     *            Group Code to search
     * @return boolean 正しい場合は true,フォルトの場合は false
     * @exception Exception
     *                if error occurs
     */
    public boolean ExistUsrCheck(final DocContext dc, final String tableName, final String usrCode,
            final String grpCode) throws Exception {

        // A null user or group code drops that condition. With both null, any row in the table
        // gives true.
        DocDbTable table = new DocDbTable(dc, tableName);
        DocValueInterface docUsrCode = null;
        DocValueInterface docGrpCode = null;
        // User Code を設定
        if (usrCode != null) {
            docUsrCode = dc.createValue("USR_CODE");
            docUsrCode.setString(usrCode);
        }
        if (grpCode != null) {
            docGrpCode = dc.createValue("GRP_CODE");
            docGrpCode.setString(grpCode);
        }
        // 取得
        getGroupInfo(table, docUsrCode, docGrpCode);

        // チェック
        if (table.getRowCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 特定グループ区分を所属先として持つグループを取得
     * 
     * @param dc
     *            DocContext
     * @param tableName
     *            テーブル名
     * @param usrCode
     *            User Code to search
     * @param grpClas
     *            Group Clas to search
     * @return boolean 正しい場合は true,フォルトの場合は false
     * @exception Exception
     *                if error occurs
     */
    public boolean ExistGroupCheck(final DocContext dc, final String tableName, final String usrCode,
            final String grpClas) throws Exception {

        // Both values are always set, so a null code is passed on as a null comparison value.
        DocDbTable table = new DocDbTable(dc, tableName);
        DocValueInterface docUsrCode = dc.createValue("USR_CODE");
        DocValueInterface docGrpClas = dc.createValue("GRP_CLAS");

        // User/GroupClas を設定
        docUsrCode.setString(usrCode);
        docGrpClas.setString(grpClas);

        // 取得
        getGroupInfo(table, docUsrCode, docGrpClas);

        // チェック
        if (table.getRowCount() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 各条件に応じたグループの件数を取得する。
     * 
     * @param tableName
     *            件数取得に必要なテーブル
     * @param docWhere
     *            条件指定
     * @return 件数
     * @exception Exception
     *                if error occurs
     * @deprecated
     */
    @Deprecated
    public int getGroupCount(final String tableName, final DocWhereInterface docWhere) throws Exception {

        // 該当部門のグループ件数カウント
        return getRecCount(tableName, docWhere);
    }

    /**
     * S Server グループリスト送信要否を返す。
     * 
     * @param svrCode
     *            サーバコード
     * @return boolean 送信要否（S Serverの場合のみ true)
     * @throws Exception
     *             for others
     * @deprecated
     */
    @Deprecated
    public boolean isServerGroupList(final String svrCode) throws Exception {

        // 捜査環境以外は送信する
        if (svrCode != null && !svrCode.equals("00000")) {
            // Any non-null code other than "00000" gives true. Null gives false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * グループデータをエクスポートする。
     * 
     * @param requestFileName
     *            デフォルト出力ファイル名
     * @param vecGroupCode
     *            対象グループコードのリスト
     * @param sc
     *            サーブレットとのブリッジ
     * @throws Exception
     *             if error occurs
     * @deprecated
     */
    @Deprecated
    public void exportGroupData(final String requestFileName, final Vector vecGroupCode, final SltContext sc) throws Exception {

        context.getSysLog().debugWrite(" exportGroupData ");

        // An empty vecGroupCode adds no group filter, so every user linked in V_GRFGRD is
        // exported. The CSV holds login code, the locale's name column and mail.
        try {
            // 取得カラム
            String[] cols = { "USR_LGCD", (context.isMainLocale() ? "USR_NAMM" : "USR_NAMS"),
                    "USR_MAIL" };

            // 一覧データ取得結果格納テーブル初期化
            DocDbTable resultTable = new DocDbTable(context, cols);

            // SQL作成
            String sqlStr = "";

            sqlStr += "select distinct ";
            sqlStr += "       U.USR_LGCD, ";
            sqlStr += "       U.USR_NAMM, ";
            sqlStr += "       U.USR_NAMS, ";
            sqlStr += "       U.USR_MAIL ";
            sqlStr += "  from V_GRFGRD F, ";
            sqlStr += "       T_USR U ";
            sqlStr += " where F.USR_CODE = U.USR_CODE ";

            // 対象グループ
            String wkGrpWhere = "";
            // Single quotes in each code are doubled so that the value stays inside its SQL
            // literal. The codes are OR'ed.
            for (int i = 0; i < vecGroupCode.size(); i++) {
                String grpCode = (String) vecGroupCode.elementAt(i);

                if (wkGrpWhere.length() > 0) {
                    wkGrpWhere += " or ";
                }

                // 引用符はエスケープする
                wkGrpWhere += " F.GRP_CODE = '" + String.valueOf(grpCode).replace("'", "''") + "' ";
            }

            if (wkGrpWhere.length() > 0) {
                sqlStr += " and ( " + wkGrpWhere + " ) ";
            }

            docSqlExecuter.executeQuery(sqlStr, resultTable);

            context.getSysLog().debugWrite(" exportGroupData data \u53d6\u5f97\u6e08\u307f");

            // ファイル情報
            String fileName = requestFileName + UtlCsvWriter.CSV_EXT;
            File file = new File(context.getProperty().getValue("/b2bop/irs/dir/usercsv"),
                    UtlString.toEncode(fileName, context.getProperty().getValue("/file/filename/encode", "")));
            // The file name is encoded with the configured file-name encoding and resolved against
            // the application path. Any existing file at that path is deleted before writing.
            file = new File(context.getApplication().getAbsolutePath(file.getPath()));

            // ファイル存在チェック
            UtlFile.deleteFile(file.getAbsolutePath());

            // UTL作成
            UtlCsvWriter csvWriter = new UtlCsvWriter(file);
            csvWriter.setEncode(context.getProperty().getValue("/file/output/encode"));

            resultTable.rowFirst();
            while (!resultTable.isEndOfRow()) {
                // データ追加
                for (int i = 0; i < cols.length; i++) {
                    csvWriter.addData(resultTable.getString(cols[i]));
                }

                csvWriter.setLineEnd();
                // Output is written whenever the row index after advancing is a multiple of 100,
                // and once at the end. Each write also sends "index/count" progress to the
                // servlet.
                resultTable.rowNext();

                // エクスポート処理
                // 100行ごと
                if ((resultTable.getRowIndex() % 100 == 0) || resultTable.isEndOfRow()) {
                    // 100件出力
                    csvWriter.write();

                    // スレッド状態更新
                    sc.servletResponseBody(resultTable.getRowIndex() + "/" + resultTable.getRowCount());
                }
            }

            context.getSysLog().debugWrite(" exportGroupData \u51fa\u529b\u6e08\u307f");
            resultTable = null;
        } catch (Exception e) {
            context.addMessage(new DocMessage("RDB000-E", e));
            throw createException("exportGroupData information failed.", "RDB000-E", e);
        }
    }

    /**
     * T_GRDデータの洗い替えをする。
     *  
     */
    public void setGrdData() throws Exception {

        // While the flag is false, T_GRD is left unchanged by every insert, update and delete in
        // this class.
        if (!isUpdateGrd) {
            // フラグでUpdateしない場合は何もせず
            return;
        }

        try {
            // Rebuilds T_GRD from scratch: the tree is built from all of T_GRP, every existing
            // T_GRD row is deleted, then all rows are inserted again in one batch.
            beginTran();
            DocTreeIndex grpTreeIndex = createGrpTree();

            Vector vecTree = new Vector();
            Vector strThisLine = new Vector();
            grpTreeIndex.getTreeVector(null, vecTree, strThisLine, "", "", true);

            // 対応グループデータ作成
            DocDbTable table = new DocDbTable(context, "T_GRD"); // テーブルデータ作成
            // Adds one row per node on the path from each node up to, but not including, the root.
            // For a chain A > B > C this gives (C,C), (B,C), (A,C), (B,B), (A,B) and (A,A) as
            // (GRP_CODE, DEV_GRCD): six rows.
            for (int i = 0; i < vecTree.size(); i++) {
                // ノードを取り出す
                DocTree docTree = (DocTree) vecTree.elementAt(i);
                getFullPathData(table, docTree);
            }

            // 既存データ削除（洗い替え）
            docSqlExecuter.executeUpdate("delete from T_GRD");

            // The delete above has already run. An empty tree leaves T_GRD empty but still
            // commits.
            if (table.getRowCount() > 0) {
                sysLog.sqlWrite("batch insert start, count = " + table.getRowCount() + " ", table.getTableName());

                PreparedStatement stm = null;

                try {
                    // A JDBC batch on the context's connection sends one insert per row instead of
                    // a DocDbTable insert for each.
                    stm = context.getDataSource().getCon().prepareStatement(
                            "insert into T_GRD (GRP_CODE, DEV_GRCD, REC_USNM) values (?, ?, ?)");
                    table.rowFirst();
                    while (!table.isEndOfRow()) {
                        stm.setString(1, table.getString("GRP_CODE"));
                        stm.setString(2, table.getString("DEV_GRCD"));
                        // Every rebuilt row gets the current account's user name, whoever created
                        // the group.
                        stm.setString(3, account.getUserName()); // 更新ユーザ
                        stm.addBatch();
                        table.rowNext();
                    }
                    stm.executeBatch();
                    stm.close();

                    sysLog.sqlWrite("batch insert end ", table.getTableName());
                } catch (Exception ex) {
                    // The statement is closed on failure and the original exception is rethrown. A
                    // close error is only logged so that it cannot hide the first error.
                    try {
                        if (stm != null)
                            stm.close();
                    } catch (Exception ex2) {
                        sysLog.debugWrite("setGrdData \uff24\uff22\u95a2\u9023\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30af\u30ed\u30fc\u30ba\u30a8\u30e9\u30fc");
                    }
                    throw ex;
                }
            }
            commitTran();
        } catch (Exception te) {
            // Rolls back, so the delete of T_GRD is undone with the inserts. VAL505-E is added as
            // a message and the original exception is rethrown.
            rollbackTran();
            sysLog.errorWrite(te.getMessage(), te);
            context.addMessage(new DocMessage("VAL505-E"));
            throw te;
        }
    }

    /**
     * 指定のノードを基準に、上位のカテゴリを連結して出力する.
     * 
     * @param table
     *            出力先
     * @param docTree
     *            指定のノード
     * @throws Exception
     *             if error occurs
     */
    private void getFullPathData(final DocDbTable table, final DocTree docTree) throws Exception {

        // Every row written for this node carries the node's own key as DEV_GRCD, while GRP_CODE
        // walks up through its ancestors.
        String baseKey = docTree.getKey(); // 基準となるコードを取得
        DocTree workTree = docTree; // 親ツリー構造走査用変数

        // Stops when getParent returns null. Only the root node is left out of the output.
        while (workTree != null) {
            // 現在の分のデータを追加する
            if (workTree.getType() != DocTree.TREE_TYPE_ROOT) {
                // ROOT以外は対象
                table.addRowData();
                table.setString("GRP_CODE", workTree.getKey());
                table.setString("DEV_GRCD", baseKey);
            }

            // 現在のノードの親ノードに移行する
            workTree = workTree.getParent();
        }
    }

    /**
     * グループツリーを作成します．
     * 
     * @return DocTreeIndex
     * @throws Exception
     *             if error occurs
     */
    public DocTreeIndex createGrpTree() throws Exception {

        try {
            DocTreeIndex grpTreeIndex = new DocTreeIndex();

            // This code is the root key, and also the parent key given to any group with an empty
            // PAR_GRCD.
            String GRP_TOP_CODE = "0000000000";

            context.getSysLog().debugWrite(" STEP1 ");

            // 必要なのはコード、PARENTコード
            String[] cols = { "GRP_CODE", "PAR_GRCD" };

            // 一覧データ取得結果格納テーブル初期化
            DocDbTable grpTable = new DocDbTable(context, cols);

            // グループ一覧データ取得
            select(grpTable, "T_GRP", null, null, null);
            context.getSysLog().debugWrite(" STEP2 ");

            // A synthetic root holds every group whose parent is missing or not yet indexed.
            DocTree docTree = new DocTree(DocTree.TREE_TYPE_ROOT, GRP_TOP_CODE, null, "", "", "", "", "", "", "", "", "");
            grpTreeIndex.setDocTreeRoot(docTree);
            context.getSysLog().debugWrite(" STEP3 ");
            createGrpTreeCategory(grpTreeIndex, docTree, grpTable);

            return grpTreeIndex;
        } catch (Exception e) {
            throw createException(" createGrpTree failed. ", "RDB000-E", e);
        }
    }

    /**
     * 内部メソッドです．カテゴリ階層構造を構築する．
     * 
     * @param grpTreeIndex
     *            DocTreeIndex
     * @param docTreeTop
     *            DocCategoryTree
     * @param grpTable
     *            DocDbTable
     * @throws Exception
     *             if error occurs
     */
    private void createGrpTreeCategory(final DocTreeIndex grpTreeIndex, final DocTree docTreeTop,
            final DocDbTable grpTable) throws Exception {

        context.getSysLog().debugWrite("STEP3-1");
        String GRP_TOP_CODE = "0000000000";

        // カテゴリ情報が存在する限りループする
        long recNo = 1;

        // First pass. A row whose parent is already indexed is attached to it directly. Otherwise
        // it is put under the root for now, because T_GRP rows come in no guaranteed parent-first
        // order.
        grpTable.rowFirst();
        while (!grpTable.isEndOfRow()) {
            // A null or empty PAR_GRCD falls back to the root code.
            String parGrcd = GRP_TOP_CODE;

            // 親カテゴリが取得できない場合は、デフォルトに戻す
            if (grpTable.getString("PAR_GRCD") != null && grpTable.getString("PAR_GRCD").length() > 0) {
                parGrcd = grpTable.getString("PAR_GRCD");
            }

            // カテゴリ設定
            // カテゴリ設定時にはツリー構造も一緒に構築する
            DocTree treeCategory = new DocTree(3, grpTable.getString("GRP_CODE"), parGrcd, "", "",
                    "", "", "", "", "", "", "");

            // ツリーセット
            DocTree newParentTree = grpTreeIndex.getCategory(parGrcd);

            // getCategory returns null when the parent has not been put yet, or does not exist at
            // all.
            if (newParentTree != null) {
                grpTreeIndex.putTree(newParentTree, treeCategory);
            } else {
                grpTreeIndex.putTree(docTreeTop, treeCategory);
            }

            // カーソル移動
            grpTable.rowNext();

            // 繰り返しカウント
            recNo++;
        }

        // 親カテゴリ分のノードをツリーに追加する
        context.getSysLog().debugWrite("STEP3-2");
        int allCount = 0;
        int parCount = 0;

        // Second pass. Every node still hanging under the root is moved under its recorded parent
        // once that parent can be found. Groups whose parent still cannot be found stay under the
        // root.
        Enumeration enumKey = grpTreeIndex.getEnumCategoryKey();

        while (enumKey.hasMoreElements()) {
            String key = (String) enumKey.nextElement();

            allCount++;
            // カテゴリ情報を取得
            DocTree keyTree = grpTreeIndex.getCategory(key);
            DocTree keyParentTree = keyTree.getParent();

            // 親未セット状態のノードを把握
            if (keyParentTree.getType() == DocTree.TREE_TYPE_ROOT) {
                // 親未セットノード→セット実行
                parCount++;
                // The parent key is the PAR_GRCD stored when the node was created, not the key of
                // its current parent.
                DocTree newParentTree = grpTreeIndex.getCategory(keyTree.getParentKey());

                if (newParentTree != null) {
                    grpTreeIndex.changeTree(keyParentTree, newParentTree, keyTree);
                }
            }
        }

        context.getSysLog().debugWrite("\u5168\u4ef6/\u89aa\u672a\u30bb\u30c3\u30c8\u4ef6\u6570= " + String.valueOf(allCount) + "/" + String.valueOf(parCount));

        // The loop check runs last, after every reachable node has its real parent.
        context.getSysLog().debugWrite("STEP3-3");
        // 今作成したツリーにループ構造があるかを確認する
        grpTreeIndex.checkIsNotParentLoop(GRP_TOP_CODE);
    }

    /**
     * 部門グループ管理者であるかどうかを取得する。
     * 
     * @param grpCgcd
     *            会社コード
     * @param usrCode
     *            ユーザコード
     * @return 部門管理者の場合true
     * @exception Exception
     */
    public boolean isSectionManager(final String grpCgcd, final String usrCode) throws Exception {
        // 部門グループ管理者であるかどうかを取得 V_GRPMNG より取得する
        DocWhere where = new DocWhere(dbResFactory);

        // 会社コード
        DocValueInterface valgrpCgcd = context.createValue("GRP_CGCD");
        valgrpCgcd.setString(grpCgcd);
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valgrpCgcd));

        // ユーザコード
        DocValueInterface valUsrCode = context.createValue("USR_CODE");
        valUsrCode.setString(usrCode);
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUsrCode));

        // グループ区分 部門のみ
        DocValueInterface valGrpClas = context.createValue("GRP_CLAS");
        // Only class "20" rows count here. isGroupManager applies the same check without the class
        // filter.
        valGrpClas.setString("20");
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpClas));

        // True when at least one V_GRPMNG row matches company, user and class.
        int c = getRecCount("V_GRPMNG", where);

        boolean b = (c > 0 ? true : false);

        context.getSysLog().debugWrite("\u90e8\u7f72\u30b0\u30eb\u30fc\u30d7\u7ba1\u7406\u8005\uff1f : " + b + " (" + c + ") usrCode:" + usrCode);
        return b;
    }

    /**
     * グループ管理者であるかどうかを取得する。
     * 
     * @param grpCgcd
     *            会社コード
     * @param usrCode
     *            ユーザコード
     * @return グループ管理者であるかどうか
     * @exception Exception
     */
    public boolean isGroupManager(final String grpCgcd, final String usrCode) throws Exception {

        DocWhere where = new DocWhere(dbResFactory);

        // 会社コード
        DocValueInterface valgrpCgcd = context.createValue("GRP_CGCD");
        valgrpCgcd.setString(grpCgcd);
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valgrpCgcd));

        // ユーザコード
        DocValueInterface valUsrCode = context.createValue("USR_CODE");
        valUsrCode.setString(usrCode);
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUsrCode));

        int c = getRecCount("V_GRPMNG", where);

        boolean b = (c > 0 ? true : false);

        context.getSysLog().debugWrite("\u30b0\u30eb\u30fc\u30d7\u7ba1\u7406\u8005\uff1f : " + b + " (" + c + ") usrCode:" + usrCode);
        return b;
    }

    /**
     * 自分がグループ管理者でグループ配下のユーザ管理を行っているかどうかを取得する。
     * 
     * @param usrCode
     *            ユーザコード
     * @param parGrcd
     *            対象グループの親グループのグループコード
     * @param grpUgcd
     *            対象グループの所属するグループコード
     * @return グループ管理者であるかどうか
     * @exception Exception
     */
    public boolean isMyManagementGroup(final String usrCode, final String parGrcd, final String grpUgcd)
            throws Exception {

        // Three tests run in order, each only when the ones before failed: GRP_UGCD equal to the
        // user's own code, manager of the parent group, then a V_GRFGRD_ND row for grpUgcd.
        boolean b = false;

        // 対象グループの所属するグループコードが自分のユーザコードと等しい場合
        if (UtlString.n2s(usrCode).equals(grpUgcd)) {
            b = true;
        } else {
            b = false;
        }

        // 親グループのグループ管理者の場合
        if (!b) {
            // The parent-group test is skipped when parGrcd is null or blank.
            if (parGrcd != null && parGrcd.trim().length() > 0) {
                DocWhere where = new DocWhere(dbResFactory);

                // ユーザコード
                DocValueInterface valUsrCode = context.createValue("USR_CODE");
                DocValueInterface valGrpCode = context.createValue("GRP_CODE");

                // ユーザ
                valUsrCode.setString(usrCode);
                where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUsrCode));

                // 親グループ
                valGrpCode.setString(parGrcd);
                where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpCode));

                int c = getRecCount("V_GRPPARGRPMNG", where);
                b = (c > 0 ? true : false);
                context.getSysLog().debugWrite(
                        "\u30e6\u30fc\u30b6\u304c\u89aa\u30b0\u30eb\u30fc\u30d7\u306e\u30b0\u30eb\u30fc\u30d7\u7ba1\u7406\u8005\uff1f : " + b + " (" + c + ") usrCode:" + usrCode + " parGrcd:" + parGrcd);
            }
        }

        // 共通設定を参照
        if (!b) {
            DocWhere where = new DocWhere(dbResFactory);

            // ユーザコード
            DocValueInterface valUsrCode = context.createValue("USR_CODE");
            DocValueInterface valGrpCode = context.createValue("GRP_CODE");

            // ユーザ
            valUsrCode.setString(usrCode);
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUsrCode));

            // グループ
            valGrpCode.setString(grpUgcd);
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpCode));

            int c = getRecCount("V_GRFGRD_ND", where);
            b = (c > 0 ? true : false);
            context.getSysLog().debugWrite(
                    "\u30e6\u30fc\u30b6\u304c\u30b0\u30eb\u30fc\u30d7\u7ba1\u7406\u5171\u901a\u30b3\u30fc\u30c9\u306e\u30b0\u30eb\u30fc\u30d7\u7ba1\u7406\u8005\uff1f : " + b + " (" + c + ") usrCode:" + usrCode + " grpUgcd:" + grpUgcd);

        }

        return b;
    }

    /**
     * Copyrow Data. <BR>
     * 
     * fromData column data → toData copy <BR>
     * 
     * only original table column data copy.
     * 
     * @param fromData
     *            Copy data
     * @param toData
     *            Copy target
     * @return Copy Result
     * @exception Exception
     *                Database operation failure
     */
    private DocDbTable copyRowData(final DocDbRowData fromData, final DocDbTable toData) throws Exception {

        // Works from the current cursor to the end and changes toData in place. A cursor already
        // at the end copies nothing.
        while (!toData.isEndOfRow()) {
            copyRowData(fromData, toData.getRowInfomation());

            toData.rowNext();
        }

        return toData;
    }

    /**
     * Copyrow Data. <BR>
     * 
     * fromData column data → toData copy <BR>
     * 
     * only original table column data copy.
     * 
     * @param fromData
     *            Copy data
     * @param toData
     *            Copy Destination Data
     * @return Copy Data
     * @exception Exception
     *                Database operation failure
     */
    private DocDbRowData copyRowData(final DocDbRowData fromData, final DocDbRowData toData) throws Exception {

        // Copy Source Column
        String[] columns = fromData.getColumns();

        // Only columns present in fromData are copied. A column is copied only when isColKey is
        // true for it in toData and it is not REC_CYMD.
        for (int i = 0; i < columns.length; i++) {
            String key = columns[i];

            // Copy Destination Key column or Update datetime column exclude
            if (toData.isColKey(key) && !"REC_CYMD".equals(key)) {
                toData.setDocValue(fromData.getDocValue(key));
            }
        }

        return toData;
    }

    /**
     * グループと所属ユーザ管理用の監査証跡（監査操作ログ）に必要な情報を作成する
     * 
     * @param logCode
     *            ログコード
     * @param hisInfoType
     *            操作種別
     * @param chgReason
     *            変更理由
     * @exception Exception
     *                取得失敗
     */
    public final void insertGroupMasterAuditTrailMlmTable(final String logCode, final String hisInfoType,
            final String chgReason) throws Exception {
        // Checks the mode read once in the constructor, not the property value the callers have
        // just read.
        if (updateLog != 0) {
            context.getSysLog().debugWrite("[\u76e3\u67fb\u8a3c\u8de1] \u30e2\u30fc\u30c90\u4ee5\u5916\u306a\u306e\u3067\u51e6\u7406\u6709\u308a");
            context.getSysLog().debugWrite("[\u76e3\u67fb\u8a3c\u8de1] \u30ed\u30b0\u30b3\u30fc\u30c9 = " + logCode);
            context.getSysLog().debugWrite("[\u76e3\u67fb\u8a3c\u8de1] \u5909\u66f4\u7406\u7531 = " + chgReason);

            DocDbTable mlmTable = svcAuditTrail.createAuditTrailAdminInfo(logCode, hisInfoType, chgReason,
                    "GRPMAS");
            // A failed T_MLM insert is only reported as MLM003-E and logged. It is not rethrown,
            // so the caller's transaction goes on and can still commit.
            try {
                mlmTable.rowFirst();
                insert(mlmTable, "T_MLM", true);
            } catch (Exception ex) {
                Object[] prm = { mlmTable.getString("LOG_PYMD"), logCode };
                context.addMessage(new DocMessage("MLM003-E", prm));
                context.getSysLog().errorWrite(ex.getMessage(),ex);
            }
        } else {
            context.getSysLog().debugWrite("[\u76e3\u67fb\u8a3c\u8de1] \u30e2\u30fc\u30c90\u306a\u306e\u3067\u4e0d\u8981\u3001\u51e6\u7406\u7121\u3057");
        }
    }

    /**
     * 親子のグループ関係がループ構造にならないかを確認する
     * 
     * @param groupCode
     *            自分自身のグループコード
     * @param parentGroupCode
     *            操作対象のグループ(親)コード
     * @return true(問題無し)/false(ループ構造のため問題あり)
     * @throws Exception
     *             if error occurs
     */
    public boolean checkLoopParentGroup(final String groupCode, final String parentGroupCode) throws Exception {
        boolean returnValue = true;

        // A missing or empty parent means a top-level group, which can never form a loop.
        if (parentGroupCode == null || parentGroupCode.length() == 0) {
            // 親グループの指定がない場合はOK
            return returnValue;
        }

        // Holds every code seen on the way up, starting with the group itself. Meeting any of them
        // again means the new parent link would close a cycle.
        Hashtable checkGroupCodes = new Hashtable();
        // 自分自身は登録済み
        checkGroupCodes.put(groupCode, groupCode);

        // 上へ上へチェックしていく処理
        String checkParentGroupCode = parentGroupCode;
        // Walks up PAR_GRCD one row at a time. Example: for A given parent B, where B's parent is
        // A, the seen set becomes {A, B}, B's PAR_GRCD is A, A is already in the set, and the
        // result is false.
        while (checkParentGroupCode != null && checkParentGroupCode.length() > 0) {
            // 次のチェックのために対象を登録
            checkGroupCodes.put(checkParentGroupCode, checkParentGroupCode);

            // 上位の親も確認
            DocDbTable grpTable = new DocDbTable(context, "T_GRP");
            getGroupInfoByGroupCode(grpTable, checkParentGroupCode);

            if (grpTable.getRowCount() > 0) {
                // 次の親
                checkParentGroupCode = grpTable.getString("PAR_GRCD");

                // An empty PAR_GRCD is not in the set and ends the loop through the while
                // condition, giving true. A parent with no T_GRP row also ends the loop with true.
                if (checkParentGroupCode != null) {
                    if (checkGroupCodes.containsKey(checkParentGroupCode)) {
                        // チェック対象の親が、すでにチェック済みのケース →
                        // ループ構造ができあがっているのでダメ
                        returnValue = false;
                        break;
                    }
                }
            }

            else {
                // 親が存在しないのでこれ以上のチェックなし（true）
                checkParentGroupCode = null;
            }
        }

        return returnValue;
    }

    /**
     * 管理コードの重複チェックを行う。
     * 
     * 
     * @param argCmpAurl
     *            管理コード
     * @param argGrpCode
     *            チェック対象のグループコード
     * @return 重複データなし:true 重複データあり:false
     * @exception Exception
     *                重複チェック失敗
     */
    public final boolean checkDuplicationOfCmpAurl(final String argCmpAurl, final String argGrpCode) throws Exception {
        // 引数がnullかチェック
        if (null == argCmpAurl || argCmpAurl.length() <= 0) {
            // nullの場合（登録可能）
            return true;
        }

        // 重複チェック
        DocValueInterface cmpAurl = context.createValue("CMP_AURL");
        cmpAurl.setString(argCmpAurl);
        // The checked group's own T_GRC row is excluded, so a company keeping its current CMP_AURL
        // is not reported as a duplicate. A null or empty CMP_AURL always passes.
        DocValueInterface grpCode = context.createValue("GRP_CODE");
        grpCode.setString(argGrpCode);

        // where生成
        DocWhere aurlWhere = new DocWhere(context);
        aurlWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, cmpAurl));
        aurlWhere.and(new DocWhereCompare(context, DocWhereCompare.NE, grpCode));

        // Any other company row with the same CMP_AURL gives false.
        int recCount = getRecCount("T_GRC", aurlWhere);

        if (0 != recCount) {
            // 重複あり
            return false;
        }

        return true;

    }

    /**
     * isUpdateGrd格納変数 <br>
     * 
     * @return boolean
     */
    public final boolean isUpdateGrd() {
        return isUpdateGrd;
    }

    /**
     * isUpdateGrd格納変数設定 <br>
     * 
     * @param isUpdateGrd
     *            boolean
     */
    public final void setUpdateGrd(final boolean isUpdateGrd) {
        // While false, every call to setGrdData does nothing, including the calls inside insert,
        // update and delete.
        this.isUpdateGrd = isUpdateGrd;
    }

}
