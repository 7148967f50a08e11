/*
 * Copies, moves, deletes and restores categories held as parent–child relation rows (T_CAR) plus
 * per-category rows (T_CAT, access restrictions in T_CAS, and others), by overriding the base
 * operation's hooks. Each hook set has an authority check per bean, a related-data check over the
 * bean list, and an Impl step that changes data and returns true when the context holds no error
 * message. Copy, move and recycle-bin deletion recurse down child categories and only unlink link
 * entries. The top category a target sits under picks the delete or restore path. The updateLog
 * mode, read once at construction, decides which audit rows each change writes.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeRootV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractOperationV4;
import com.belnonex.pd.svc.basic.SvcIOperationBeanV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type parameter ties every hook to the nested Bean, which carries the category code, its
 * current parent (fromCatCode), the destination (toCatCode), its display name for messages, and
 * the two copy flags.
 */
public class SvcOperationCategoryV4 extends SvcAbstractOperationV4<SvcOperationCategoryV4.Bean> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcOperationCategoryV4.class);

    // 変更理由定数
    private static final String CHG_REASON_CATEGORY_COPY = "/str/operation/reason/category/copy"; // カテゴリコピー
    /**
     * These are resource keys, not texts: each is resolved through context.getResource() to the
     * default change reason for the category audit trail, and a non-null log memo passed by the
     * caller replaces that reason.
     */
    private static final String CHG_REASON_CATEGORY_MOVE = "/str/operation/reason/category/move"; // カテゴリ移動
    private static final String CHG_REASON_CATEGORY_DEL = "/str/operation/reason/category/delete"; // カテゴリ物理削除

    // カテゴリ削除（リサイクルボックスへ移動）
    private static final String CHG_REASON_CATEGORY_DEL_TO_RECYCLE = "/str/operation/reason/category/deleterecycle";

    // カテゴリ削除（廃止リサイクルボックスへ移動）
    private static final String CHG_REASON_CATEGORY_DEL_TO_ABO_RECYCLE = "/str/operation/reason/category/deleteabolitionrecycle";

    // カテゴリ復元処理（リサイクルボックスから復元）
    private static final String CHG_REASON_CATEGORY_RESTORE_TO_RECYCLE = "/str/operation/reason/category/restorerecycle";

    // カテゴリ復元処理（廃止リサイクルボックスから復元）
    private static final String CHG_REASON_CATEGORY_RESTORE_TO_ABO_RECYCLE = "/str/operation/reason/category/restoreabolitionrecycle";

    /**
     * Flow codes already copied during one public copyCategory call, used as a set with key and
     * value equal; the public method replaces it with an empty map, and the private recursive copy
     * reads it, so the recursion must start from the public method or the map may be null or hold
     * flows from an earlier call.
     */
    private Hashtable<String, String> copyFlwCode = null;
    /**
     * Audit mode from /common/updatelog, default 0, which writes no audit rows. Values 1 and 3 log
     * the before-image (UPB) of updates, 2 and 3 log the after-image (UPA), and any non-zero value
     * logs inserts and deletes and the category admin audit rows.
     */
    private int updateLog = 0;

    // トップカテゴリのグループ代表者コード
    public static final String TOP_CATEGORY_COMPANY_GROUP_CODE = "0000000000";

    /**
     * コンストラクタ
     * 
     * @param argContext
     *            ドキュメントコンテキスト
     */
    public SvcOperationCategoryV4(DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled())
            LOGGER.trace("Construct.");

        // Read once per instance, so the audit mode stays fixed for the life of this service
        // object even if the property later changes.
        updateLog = context.getProperty().getInteger("/common/updatelog", 0);
    }

    /**
     * ドキュメント操作サービスの取得
     * 
     * @return ドキュメント操作サービスIF
     * @throws Exception
     *             ファイル処理で例外が発生した場合
     */
    private SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception {
        // ドキュメント操作サービス
        SvcOperationDocumentV4 svc = (SvcOperationDocumentV4) getSvc(SvcOperationDocumentV4.class.getName());
        // Lazily creates the document operation service and registers it under its class name, so
        // later lookups through the same registry return this one instance.
        if (svc == null) {
            svc = new SvcOperationDocumentV4(context);
            registSvc(SvcOperationDocumentV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 監査証跡サービスの取得
     * 
     * @return 監査証跡サービス
     * @throws Exception
     *             DBアクセスで例外が発生した場合
     */
    private SvcAuditTrail getSvcAuditTrail() throws Exception {
        // 監査証跡サービス
        SvcAuditTrail svc = (SvcAuditTrail) getSvc(SvcAuditTrail.class.getName());
        // Same lazy pattern as the document service, except the instance comes from
        // SvcAuditTrailFactory, so the concrete audit class is the factory's choice.
        if (svc == null) {
            svc = SvcAuditTrailFactory.create(context);
            registSvc(SvcAuditTrail.class.getName(), svc);
        }
        return svc;
    }

    // ///////////////////////
    // /// コピーで使用するメソッド定義
    // ///////////////////////

    @Override
    protected final void checkAuthorityForCopy(SvcOperationCategoryV4.Bean bean) throws Exception {
        // 該当カテゴリのコピー権限
        if (!getSvcSecurityCategoryV4().haveCopyAuth(bean.getFromCatCode(), bean.getToCatCode(), bean.getCatCode())) {
            // The security service decides from the source parent, destination and copied category
            // together; a refusal is reported as SYS510-E, the same code move and restore use.
            throw new DocAuthorityExceptionV4("SYS510-E");
        }
    }

    /**
     * Runs for every bean before any copy starts, in a fixed order: destination entered,
     * destination and copied category not personal (both OPE140-E), destination valid (OPE190-E),
     * source parent valid (OPE160-E), distinct parents for link copies, then depth limit
     * (VAL620-E). Each check receives the message code it reports, so reordering them changes
     * which message a user sees first.
     */
    @Override
    protected final void checkRelatedForCopy(List<SvcOperationCategoryV4.Bean> beanList) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        for (int i = 0; i < beanList.size(); i++) {
            SvcOperationCategoryV4.Bean bean = beanList.get(i);
            String catCode = bean.getCatCode();
            String fromCatCode = bean.getFromCatCode();
            String toCatCode = bean.getToCatCode();

            // コピー先カテゴリコードが未入力
            checkInputCatCode(toCatCode);

            // コピー先カテゴリに個人カテゴリが含まれていないかチェック
            checkCategoryType(toCatCode, svcFCat.getTopCategoryCode(), "OPE140-E");

            // コピー先カテゴリが無効カテゴリでないことチェック（削除・廃止カテゴリ）
            checkCategoryOfTop(toCatCode, "OPE190-E");

            // コピー元カテゴリ（コピーするカテゴリ）に個人カテゴリが含まれていないかチェック
            checkCategoryType(catCode, svcFCat.getTopCategoryCode(), "OPE140-E");

            // コピー元カテゴリ（コピーするカテゴリの親カテゴリ）が無効カテゴリでないことチェック（削除・廃止カテゴリ）
            checkCategoryOfTop(fromCatCode, "OPE160-E");

            // Only link copies require differing source parent and destination; a plain copy may
            // land in its own parent, and copyCategoryInfo then marks the top copied name with the
            // copy prefix.
            if (bean.isCopyAsLink()) {
                // リンク付きコピー時は、コピー元とコピー先が同一のカテゴリではいけない
                checkSameCategory(fromCatCode, toCatCode, "OPE260-E");
            }

            // コピー先カテゴリの階層が下層すぎてコピーできない
            checkLowerOfCategory(toCatCode, catCode, "VAL620-E");
        }
    }

    /**
     * The relation check uses getCarInfo(fromCatCode, catCode), so a bean whose category is no
     * longer under the stated parent is skipped silently with true and no completion message.
     * Otherwise the tree is copied, CMP000-I is added with the bean's display name, and the result
     * reflects whether any error message is now in the context.
     */
    @Override
    protected final boolean copyImpl(SvcOperationCategoryV4.Bean bean, DocValueString logMemo) throws Exception {
        // カテゴリ番号
        String fromCatCode = bean.getFromCatCode();
        // コピー先カテゴリコード
        String toCatCode = bean.getToCatCode();
        // カテゴリコード
        String catCode = bean.getCatCode();

        // リンクとして追加するか
        boolean isLink = bean.isCopyAsLink();

        // カテゴリのみコピーするか
        boolean isCategoryOnly = bean.isCopyOnlyCategory();

        // コピー元カテゴリとの関連が存在しない場合は何もしない
        if (getSvcFacilityCategoryV4().getCarInfo(fromCatCode, catCode).getRowCount() <= 0) {
            // Returning true here counts the bean as done even though nothing was copied.
            return true;
        }

        // カテゴリコピー
        copyCategory(fromCatCode, toCatCode, catCode, isLink, isCategoryOnly, logMemo);

        // 完了メッセージ
        context.addMessage(new DocMessage("CMP000-I", new Object[] {
                bean.comNamm
        }));

        // True only when no error message was added during this or earlier steps on the same
        // context, so an earlier bean's error also makes this return false.
        return context.isEmptyErrorMessage();
    }

    /**
     * カテゴリとドキュメントのコピー処理
     * 
     * @param fromCatCode
     *            コピー元カテゴリコード
     * @param toCatCode
     *            コピー先カテゴリコード
     * @param catCode
     *            カテゴリコード
     * @param isLink
     *            リンクとして追加するか（パーソナルカテゴリへリンクカテゴリとしてコピーする場合）
     * @param isCategoryOnly
     *            カテゴリのみコピーするか
     * @param logMemo
     *            ログメモ
     * @throws Exception
     *             例外発生時
     */
    public final void copyCategory(String fromCatCode, String toCatCode, String catCode, boolean isLink,
            boolean isCategoryOnly, DocValueString logMemo)
            throws Exception {
        // コピー済みフローコード保管マップ
        copyFlwCode = new Hashtable<String, String>();

        // Computed once from the top-level pair and passed unchanged down the recursion, so every
        // descendant copy follows the destination's private status rather than its own position.
        boolean isPrivate = getSvcFacilityCategoryV4().isPrivate(fromCatCode, toCatCode);//移動先がプライベートカテゴリか否かのチェック    
        // 履歴変更理由
        String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_COPY);
        // A caller-supplied memo replaces the resource text as the change reason for every
        // category created in this copy.
        if (logMemo != null) {
            chgReason = logMemo.getString();
        }
        // カテゴリとドキュメントのコピー
        copyCategory(fromCatCode, toCatCode, catCode, isLink, isCategoryOnly, isPrivate, chgReason, true);
    }

    /**
     * カテゴリとドキュメントのコピー処理
     * <p>
     * 配下のカテゴリは再帰的にコピーし、配下のドキュメントに紐付くフローは未コピーのものをコピーする
     * 
     * @param fromCatCode
     *            コピー元カテゴリNo
     * @param toCatCode
     *            コピー先カテゴリNo
     * @param comCode
     *            コピー対象カテゴリコード
     * @param isLink
     *            リンクとして追加するか(パーソナルカテゴリへリンクカテゴリとしてコピーする場合)
     * @param isCategoryOnly
     *            カテゴリのみコピーするか
     * @param isPrivate
     *            コピー先カテゴリタイプ
     * @param chgReason
     *            履歴変更理由
     * @param isHead
     *            最上位のコピー対象か
     * @throws Exception
     *             例外発生時
     */
    private void copyCategory(String fromCatCode, String toCatCode, String comCode, boolean isLink,
            boolean isCategoryOnly, boolean isPrivate, String chgReason, boolean isHead) throws Exception {
        // Link entries are re-linked instead of duplicated; otherwise the category row is copied
        // under toCatCode and the source's relation rows are walked. Child categories recurse with
        // the new code as destination and the source category as parent, and for each document
        // only its flow is passed to copyFlow, once per top-level call thanks to copyFlwCode.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
        SvcOperationDocumentV4 svcOpDoc = getSvcOperationDocumentV4();

        // リンクの場合 コンテンツの設定は行わない
        if (isLink) {
            // Returns right after, so a link's children are never walked and a linked subtree is
            // shared, not duplicated.
            copyAsLink(fromCatCode, toCatCode, comCode);
            return;
        }
        // コピーしたカテゴリコードを取得
        String newCatCode = copyCategoryInfo(fromCatCode, toCatCode, comCode, isPrivate, chgReason, isHead,
                isCategoryOnly);

        // コピーするカテゴリに紐付くカテゴリ・ドキュメントを取得
        String comClas = null;
        // カテゴリのみコピー
        if (isCategoryOnly) {
            // カテゴリ
            comClas = "CF";
        }
        // A null class fetches every content under comCode; "CF" limits the walk to categories, so
        // category-only copies never reach the document branch and copy no flows. comClas is then
        // reused to hold each row's own class.
        DocDbTable tableCAR = svcFCat.getCarInfo(comCode, null, comClas);
        String copyCode = null;

        tableCAR.rowFirst();
        while (!tableCAR.isEndOfRow()) {
            // コンテンツコード
            copyCode = tableCAR.getString("COM_CODE");
            // コンテンツ区分
            comClas = tableCAR.getString("COM_CLAS");
            // リンクカテゴリか否か
            boolean linClas = svcFCat.isLink(tableCAR);

            // For a child category the recursion uses newCatCode as destination and comCode as
            // source parent, passes the child's link flag so a link child is only re-linked, and
            // passes false for isHead so descendants keep their names. For a document,
            // getFlwCodeByDocumentNew gives its flow; a null flow or one already in copyFlwCode is
            // skipped, so two documents sharing flow F cause one copyFlow call for F.
            if (comClas.equals("CF")) {
                // 配下のカテゴリをコピーする為、再帰的に呼び出す
                copyCategory(comCode, newCatCode, copyCode, linClas, isCategoryOnly, isPrivate, chgReason, false);
            } else if (comClas.equals("DF")) {
                // コピー元カテゴリのドキュメントに紐付くフローNoを取得する
                String fromFlwCode = svcFDoc.getFlwCodeByDocumentNew(copyCode);
                // 未コピーのフローのみコピーする
                if (fromFlwCode != null && (copyFlwCode.get(fromFlwCode) == null)) {

                    // フローコピー
                    svcOpDoc.copyFlow(fromCatCode, newCatCode, fromFlwCode);
                    // コピー済みフローとして退避
                    copyFlwCode.put(fromFlwCode, fromFlwCode);
                }

            }
            tableCAR.rowNext();
        }// カテゴリ・ドキュメント取得処理

        // コピー先カテゴリの区分を再設定
        svcFCat.resetMaoClas(toCatCode);

    }

    /**
     * カテゴリ情報コピー処理
     * 
     * @param fromCatCode
     *            コピー元カテゴリNo
     * @param toCatCode
     *            コピー先カテゴリNo
     * @param copyCatCode
     *            コピー対象カテゴリコード
     * @param isPrivate
     *            コピー先カテゴリタイプ
     * @param chgReason
     *            履歴変更理由
     * @param isHead
     *            カテゴリ名の先頭にコピー文字列を付けるか
     * @param isCategoryOnly
     *            カテゴリのみコピーするか
     * @return String 新規カテゴリコード
     * @throws Exception
     *             ファイル処理で例外が発生した場合
     */
    private String copyCategoryInfo(String fromCatCode, String toCatCode, String copyCatCode, boolean isPrivate,
            String chgReason, boolean isHead, boolean isCategoryOnly) throws Exception {

        // Builds the new category from the source T_CAT row with a freshly numbered "CF" code,
        // inserts it, adds access restrictions and, in some cases, T_CAF rows, and only then links
        // it under toCatCode, returning the new code for the caller's recursion.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        // 新規カテゴリコードを採番（コピー対象カテゴリに固有）
        String newCatCode = getSvcAutoNumber().getNewCode("CF");

        // カテゴリ情報コピーして作成
        DocDbTable tableCAT = svcFCat.getCatInfo(copyCatCode);
        // A missing source row is reported as SVC400-E naming the table and code, for example
        // "T_CAT[" + code + "]".
        if (tableCAT.getRowCount() <= 0) {
            throw new DocNoDataExceptionV4("SVC400-E", new Object[] {
                    new StringBuilder("T_CAT[").append(copyCatCode).append("]").toString()
            });
        }

        // Only the first row is edited and inserted; every setter below writes into that row.
        tableCAT.rowFirst();
        // カテゴリコード
        tableCAT.setString("CAT_CODE", newCatCode);
        // カテゴリ名
        String copyStr = ""; // コピー時のカテゴリ名先頭に付加する文字列
        // Only the top-level copy gets the prefix from /str/copy/addchar, and n2s keeps the concat
        // from receiving null if the resource is absent.
        if (isHead) {
            // 先頭にコピー文字列を付ける
            copyStr = UtlString.n2s(context.getResource().getValue("/str/copy/addchar"));
        }
        String comNamm = tableCAT.getString("COM_NAMM");
        // The prefixed name is cut to the column's declared length as measured in the data
        // source's charset; for example, a 3-character prefix on a 30-character name is 33
        // characters, which a 32-length column cuts to 32.
        comNamm = UtlString.getSubString(copyStr.concat(comNamm), context.getDataSource().getStrLenCharset(),
                tableCAT.getDocValue("COM_NAMM").getTypeInfo().getLength());
        // After the name, the group representative code is replaced by the destination's for
        // non-private destinations, while a private destination keeps the source's value.
        tableCAT.setString("COM_NAMM", comNamm);

        // グループ代表者コード(移動先のものを継承する)
        if (!isPrivate) {
            // カテゴリのグループ代表者
            tableCAT.setString("GRP_CGCD", svcFCat.getGrpCgcd(toCatCode));
        }

        ((DocValueDateTime) tableCAT.getDocValue("COM_UYMD")).setValue(new Date());// 更新日
        // Creation and update user and dates, plus the registration date, are all reset to the
        // current account and time, so the copy records who copied it rather than who created the
        // source.
        tableCAT.getDocValue("COM_UUCD").setString(account.getUserCode());// 更新ユーザID
        tableCAT.getDocValue("COM_UUMM").setString(account.getUserName());// 更新ユーザ名

        tableCAT.getDocValue("COM_CUCD").setString(account.getUserCode());// 作成ユーザID
        tableCAT.getDocValue("COM_CUMM").setString(account.getUserName());// 作成ユーザ名
        ((DocValueDateTime) tableCAT.getDocValue("COM_CYMD")).setValue(new Date());// 作成日
        ((DocValueDateTime) tableCAT.getDocValue("REC_CYMD")).setValue(new Date());// 登録日
        // カテゴリのみコピー用にサイズ限度をデフォルトに設定
        if (isCategoryOnly) {
            // Category-only copies get LIM_ASIZ "0" instead of inheriting the source's size limit.
            tableCAT.setString("LIM_ASIZ", "0");
        }

        // テーブル情報のインサート
        svcFCat.insertCatInfo(tableCAT.getRowInfomation());
        // The insert is logged keyed by the new code taken back from the row, so the audit points
        // at the copy, not the source.
        if (updateLog != 0) {
            // ログ対象キー
            String logCode = tableCAT.getRowInfomation().getString("CAT_CODE");
            // 監査証跡テーブルへの登録
            getSvcAuditTrail().insertMasterDatailLog(tableCAT.getRowInfomation(), logCode, "INS", "T_CAT");
        }

        // Access restrictions come from the destination parent (toCatCode), not from the copied
        // source: each row is re-keyed to the new code in memory and then all are inserted, so the
        // copy takes the restrictions of where it lands.
        DocDbTable tableCAS = svcFCat.getCasInfo(toCatCode);
        if (tableCAS.getRowCount() > 0) {
            tableCAS.rowFirst();
            while (!tableCAS.isEndOfRow()) {
                tableCAS.setString("CAT_CODE", newCatCode);
                tableCAS.rowNext();
            }
            svcFCat.insertTableInfoAllData("T_CAS", tableCAS);
            if (updateLog != 0) {
                // ログ対象キー
                String logCode = newCatCode;
                // 監査証跡テーブルへの登録
                getSvcAuditTrail().insertMasterDatailLog(tableCAS, logCode, "INS", "T_CAS");
            }

        }
        // Source T_CAF rows are carried over when the destination is private, or when the new
        // row's group code, just taken from the destination, equals the fixed code tested below;
        // otherwise the copy gets no T_CAF rows.
        DocDbTable tableCAF;
        // 移動先カテゴリがパーソナルカテゴリ配下だったか、もしくはパーソナルカテゴリだった場合コピーするカテゴリもそれを受け継ぐ
        if (isPrivate || (!isPrivate && tableCAT.getString("GRP_CGCD").equals("GR00000051"))) {
            tableCAF = svcFCat.getCafInfo(copyCatCode);
            if (tableCAF.getRowCount() > 0) {
                tableCAF.rowFirst();
                while (!tableCAF.isEndOfRow()) {
                    tableCAF.setString("CAT_CODE", newCatCode);
                    tableCAF.rowNext();
                }
                svcFCat.insertTableInfoAllData("T_CAF", tableCAF);
                if (updateLog != 0) {
                    // ログ対象キー
                    String logCode = newCatCode;
                    // 監査証跡テーブルへの登録
                    getSvcAuditTrail().insertMasterDatailLog(tableCAF, logCode, "INS", "T_CAF");
                }

            }
        }

        // The relation row is inserted last, after the category, its restrictions and its T_CAF
        // rows exist; "00" is passed as the relation kind.
        svcFCat.insertCarInfo(toCatCode, newCatCode, "00");

        // Writes the category admin audit row with action INS and the change reason chosen by the
        // public copyCategory.
        if (updateLog != 0) {
            // カテゴリ監査証跡情報インサート
            svcFCat.insertCatAuditTrailaAdminInfo(newCatCode, "INS", chgReason);
        }
        return newCatCode;
    }

    // ///////////////////////
    // /// 移動で使用するメソッド定義
    // ///////////////////////

    @Override
    protected final void checkAuthorityForMove(SvcOperationCategoryV4.Bean bean) throws Exception {
        // 該当カテゴリの移動権限
        if (!getSvcSecurityCategoryV4().haveMoveAuth(bean.getFromCatCode(), bean.getToCatCode(), bean.getCatCode())) {
            // Same shape as the copy authority check, with the move right asked of the security
            // service; refusal is SYS510-E.
            throw new DocAuthorityExceptionV4("SYS510-E");
        }
    }

    /**
     * Mirrors the copy checks with move codes (OPE150-E, OPE200-E, OPE170-E, VAL610-E), but the
     * same-parent check (VAL615-E) applies to every move, not only links, and the
     * destination-entered check comes first, before any lookups on toCatCode.
     */
    @Override
    protected final void checkRelatedForMove(List<SvcOperationCategoryV4.Bean> beanList) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        for (int i = 0; i < beanList.size(); i++) {
            SvcOperationCategoryV4.Bean bean = beanList.get(i);
            String catCode = bean.getCatCode();
            String fromCatCode = bean.getFromCatCode();
            String toCatCode = bean.getToCatCode();
            // 移動先カテゴリコードが未入力
            checkInputCatCode(toCatCode);

            // 移動先カテゴリに個人カテゴリが含まれていないかチェック
            checkCategoryType(toCatCode, svcFCat.getTopCategoryCode(), "OPE150-E");

            // 移動先カテゴリが無効カテゴリでないことチェック（削除・廃止カテゴリ）
            checkCategoryOfTop(toCatCode, "OPE200-E");

            // 移動元カテゴリ（移動するカテゴリ）に個人カテゴリが含まれていないかチェック
            checkCategoryType(catCode, svcFCat.getTopCategoryCode(), "OPE150-E");

            // 移動元カテゴリ（移動するカテゴリの親カテゴリ）が無効カテゴリでないことチェック（削除・廃止カテゴリ）
            checkCategoryOfTop(fromCatCode, "OPE170-E");

            // 移動元と移動先が同一のカテゴリではいけない
            checkSameCategory(fromCatCode, toCatCode, "VAL615-E");

            // 移動先カテゴリの階層が下層すぎて移動できない
            checkLowerOfCategory(toCatCode, catCode, "VAL610-E");

        }
    }

    /**
     * Unlike copyImpl there is no relation pre-check here; changeCategory throws SVC400-E itself
     * when the source relation is missing and the destination already has the entry. CMP010-I
     * names the moved category.
     */
    @Override
    protected final boolean moveImpl(SvcOperationCategoryV4.Bean bean, DocValueString logMemo) throws Exception {
        // カテゴリ番号
        String fromCatCode = bean.getFromCatCode();
        // 移動先カテゴリコード
        String toCatCode = bean.getToCatCode();
        // カテゴリコード
        String catCode = bean.getCatCode();

        // カテゴリ移動
        moveCategory(fromCatCode, toCatCode, catCode, logMemo);

        // 完了メッセージ
        context.addMessage(new DocMessage("CMP010-I", new Object[] {
                bean.comNamm
        }));

        return context.isEmptyErrorMessage();
    }

    /**
     * カテゴリ移動処理
     * 
     * @param fromCatCode
     *            移動元カテゴリNo
     * @param toCatCode
     *            移動先カテゴリNo
     * @param catCode
     *            カテゴリコード
     * @param logMemo
     *            ログメモ
     * @throws Exception
     *             ファイル処理で例外が発生した場合
     */
    public final void moveCategory(String fromCatCode, String toCatCode, String catCode, DocValueString logMemo)
            throws Exception {
        // changeCategory rewrites the relation; only when it reports a non-link and the pair is
        // not private does the subtree get the destination's group code and access restrictions.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();

        // 移動したカテゴリがリンクカテゴリかどうか判断
        boolean isLink = changeCategory(fromCatCode, toCatCode, catCode);
        // isLink is false on entry to changeCompanyGroupCode from here, so its own link check only
        // matters in its recursion.
        if (!isLink && !svcFCat.isPrivate(fromCatCode, toCatCode)) {
            // 履歴変更理由
            String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_MOVE);
            if (logMemo != null) {
                chgReason = logMemo.getString();
            }
            // 配下のカテゴリのグループ代表者を移動先カテゴリのものに変更する
            changeCompanyGroupCode(fromCatCode, toCatCode, catCode, isLink, chgReason);
        }
    }

    /**
     * カテゴリ情報更新処理
     * 
     * @param fromCatCode
     *            移動元カテゴリ番号
     * @param toCatCode
     *            移動先カテゴリ番号
     * @param comCode
     *            コンテンツコード
     * @return リンクカテゴリか否か
     * @throws Exception
     *             ファイル処理で例外が発生した場合
     */
    public final boolean changeCategory(String fromCatCode, String toCatCode, String comCode) throws Exception {
        // When the destination already holds comCode, the source relation must exist (else
        // SVC400-E): a link source is just removed and true returned, leaving the destination row;
        // otherwise the destination row is removed and the source row is moved across. For
        // example, moving D from A to B where B already holds D: if A–D is a plain row, B–D is
        // deleted and A–D becomes B–D. isLink stays false when the destination had no entry yet.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        boolean isLink = false;
        // 移動先にカテゴリ・ドキュメントが既に存在するか
        DocDbTable toCarTable = svcFCat.getCarInfo(toCatCode, comCode);
        if (toCarTable.getRowCount() > 0) {
            // 移動元カテゴリのカテゴリ・ドキュメント関連を取得
            DocDbTable fromCarTable = svcFCat.getCarInfo(fromCatCode, comCode);

            if (fromCarTable.getRowCount() <= 0) {
                throw new DocNoDataExceptionV4("SVC400-E", new Object[] {
                        new StringBuilder("T_CAR[").append(fromCatCode).append("-").append(comCode).append("]")
                                .toString()
                });
            }

            // リンクカテゴリか否か
            isLink = svcFCat.isLink(fromCarTable);
            if (isLink) {
                // 不要な移動元のレコードのみ削除
                svcFCat.deleteTableOneData("T_CAR", fromCarTable);
                return isLink;
            }

            // 不要な移動先はレコード情報のみ削除
            svcFCat.deleteTableOneData("T_CAR", toCarTable);

        }

        // 移動先カテゴリコードへ変更
        svcFCat.changeCategoryCar(fromCatCode, toCatCode, comCode);

        // カテゴリの場合は移動先カテゴリの区分を再設定
        if (comCode.startsWith("CF")) {
            // Codes starting with "CF" are treated as categories; their new parent's class is
            // recomputed, while documents leave it unchanged.
            svcFCat.resetMaoClas(toCatCode);
        }
        return isLink;
    }

    /**
     * カテゴリとドキュメントのグループ代表者変更処理 移動先カテゴリのグループ代表者に変更する
     * 
     * @param fromCatCode
     *            移動元カテゴリNo
     * @param toCatCode
     *            移動先カテゴリNo
     * @param catCode
     *            カテゴリコード
     * @param isLink
     *            リンクカテゴリか否か
     * @param chgReason
     *            履歴変更理由
     * @throws Exception
     *             ファイル処理で例外が発生した場合
     */
    private void changeCompanyGroupCode(String fromCatCode, String toCatCode, String catCode, boolean isLink,
            String chgReason)
            throws Exception {
        // Recurses down child categories, giving each non-link category the destination's group
        // code and the destination's access restrictions. Auto update fields are switched on
        // before the link check, so they are on even when the call returns at once.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        svcFCat.setAutoUpdField(true);
        // 移動したカテゴリがリンクカテゴリの場合グループ代表者の更新は行わない
        if (isLink) {
            return;
        }
        // 移動先カテゴリのグループ代表者取得
        String toCmpCode = svcFCat.getGrpCgcd(toCatCode);

        // カテゴリテーブルから該当カテゴリの情報をselect
        DocDbTable table = svcFCat.getCatInfo(catCode);

        // With no T_CAT row the group code update and its audits are skipped, but the access
        // restriction steps below still run.
        if (table.getRowCount() > 0) {

            // 監査証跡処理（更新前）
            if ((updateLog == 1) || (updateLog == 3)) {
                // The before-image is taken before setString, so it holds the old group code.
                getSvcAuditTrail().insertMasterDatailLog(table.getRowInfomation(), catCode, "UPB", "T_CAT");
            }

            // 移動先のグループ代表者を設定
            table.setString("GRP_CGCD", toCmpCode);
            // Only GRP_CGCD is written, so other columns in the row keep their stored values.
            svcFCat.updateCatInfo(table.getRowInfomation(), new String[] {
                    "GRP_CGCD"
            });
            // 監査証跡処理（更新後）
            if ((updateLog == 2) || (updateLog == 3)) {
                // Written after updateCatInfo, so the after-image carries the new group code.
                getSvcAuditTrail().insertMasterDatailLog(table.getRowInfomation(), catCode, "UPA", "T_CAT");
            }

        }

        /*
         * アクセス制限情報
         */
        // 監査証跡処理（更新前）
        DocDbTable tableDelCas = null;
        // Access restrictions are replaced wholesale: the moved category's T_CAS rows are deleted,
        // then the destination's rows are re-keyed to catCode and inserted, so the category ends
        // up with the destination's set.
        if (updateLog != 0) {
            tableDelCas = svcFCat.getCasInfo(catCode);
        }
        // 一旦削除
        tableDelCas = svcFCat.deleteCasInfo(catCode);
        if ((updateLog != 0) && (tableDelCas != null)) {
            getSvcAuditTrail().insertMasterDatailLog(tableDelCas, catCode, "DEL", "T_CAS");
        }

        // 移動先カテゴリのアクセス制限情報を移動したカテゴリへコピーする
        DocDbTable tableCAS = svcFCat.getCasInfo(toCatCode);
        if (tableCAS.getRowCount() > 0) {

            tableCAS.rowFirst();
            while (!tableCAS.isEndOfRow()) {
                tableCAS.setString("CAT_CODE", catCode);
                tableCAS.rowNext();
            }
            svcFCat.insertTableInfoAllData("T_CAS", tableCAS);
            if (updateLog != 0) {
                getSvcAuditTrail().insertMasterDatailLog(tableCAS, catCode, "INS", "T_CAS");
            }

        }

        /*
         * カテゴリ監査証跡情報
         */
        if (updateLog != 0) {
            // The admin UPD audit is written only when the category row existed, matching the
            // update above.
            if (table.getRowCount() > 0) {
                // カテゴリ監査証跡情報インサート
                svcFCat.insertCatAuditTrailaAdminInfo(catCode, "UPD", chgReason);
            }
        }

        // 配下のカテゴリに対しても実施
        DocDbTable tableCAR = svcFCat.getCarInfo(catCode, null, "CF");
        // Child categories recurse with their own link flag, so a link child returns at once and
        // its real subtree keeps its group code; fromCatCode and toCatCode pass through unchanged,
        // so every descendant takes toCatCode's group code.
        while (!tableCAR.isEndOfRow()) {
            // リンクカテゴリか否か
            boolean linClas = svcFCat.isLink(tableCAR);
            // 再帰的に処理を進める
            changeCompanyGroupCode(fromCatCode, toCatCode, tableCAR.getString("COM_CODE"), linClas, chgReason);
            tableCAR.rowNext();
        }

    }

    // ///////////////////////
    // /// 削除で使用するメソッド定義
    // ///////////////////////

    @Override
    protected final void checkAuthorityForDelete(SvcOperationCategoryV4.Bean bean) throws Exception {
        // The top category catCode sits under picks the right needed: the normal top needs the
        // recycle-bin right, the abolition top the abolition recycle-bin right, either recycle-bin
        // top the physical delete right, and any other top throws UnsupportedOperationException.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String catCode = bean.getCatCode();
        String topCode = svcFCat.getCategoryInTopCode(catCode);

        if (svcFCat.getTopCategoryCode().equals(topCode)) {
            // リサイクルボックスへ削除権限が必要
            checkAuthForDeleteToRecycleBin(bean);
        } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
            // 廃止リサイクルボックスへ削除権限が必要
            checkAuthForDeleteToAbolitionRecycleBin(bean);
        } else if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
            // カテゴリ物理削除権限が必要
            checkAuthForDelete(bean);
        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
            // カテゴリ物理削除権限が必要
            checkAuthForDelete(bean);
        } else {
            // 上記以外のトップカテゴリは対象外
            throw new UnsupportedOperationException();
        }
    }

    // カテゴリ物理削除権限
    private void checkAuthForDelete(SvcOperationCategoryV4.Bean bean) throws Exception {
        // All three delete-right checks report SYS530-E, so the message does not say which right
        // was missing.
        if (!getSvcSecurityCategoryV4().haveDeleteAuth(bean.getCatCode())) {
            // 当該カテゴリを削除する権限がない。
            throw new DocAuthorityExceptionV4("SYS530-E");
        }
    }

    // リサイクルボックスへカテゴリ削除権限
    private void checkAuthForDeleteToRecycleBin(SvcOperationCategoryV4.Bean bean) throws Exception {
        // Asked only for categories under the normal top, before they are moved to the recycle
        // bin.
        if (!getSvcSecurityCategoryV4().haveDeleteAuthToRecycleBin(bean.getCatCode())) {
            // 当該カテゴリを削除する権限がない。
            throw new DocAuthorityExceptionV4("SYS530-E");
        }
    }

    // 廃止リサイクルボックスへカテゴリ削除権限
    private void checkAuthForDeleteToAbolitionRecycleBin(SvcOperationCategoryV4.Bean bean) throws Exception {
        // Asked only for categories under the abolition top, before they are moved to the
        // abolition recycle bin.
        if (!getSvcSecurityCategoryV4().haveDeleteAuthToAbolitionRecycleBin(bean.getCatCode())) {
            // 当該カテゴリを削除する権限がない。
            throw new DocAuthorityExceptionV4("SYS530-E");
        }
    }

    /**
     * Link entries skip the related checks because deleteImpl only removes their relation row;
     * other beans are checked by the same four-way top split as the authority check, with unknown
     * tops throwing UnsupportedOperationException.
     */
    @Override
    protected final void checkRelatedForDelete(List<SvcOperationCategoryV4.Bean> beanList) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        for (int i = 0; i < beanList.size(); i++) {
            SvcOperationCategoryV4.Bean bean = beanList.get(i);
            // カテゴリコード
            String catCode = bean.getCatCode();
            // 関連するカテゴリが属するTOPカテゴリー
            String topCode = svcFCat.getCategoryInTopCode(catCode);
            // 親カテゴリ
            String fromCatCode = bean.getFromCatCode();
            // Asked of the specific parent–child pair, so the same category can be a link under
            // one parent and real under another.
            boolean isLink = svcFCat.isLink(fromCatCode, catCode);// リンクカテゴリか否か

            // リンクカテゴリの場合は関連チェックを行わない
            if (!isLink) {

                if (svcFCat.getTopCategoryCode().equals(topCode)) {
                    // 関連チェック(リサイクルボックスへ削除）
                    checkRelaForDeleteToRecycleBin(bean, topCode);
                } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
                    // 関連チェック（廃止リサイクルボックスへ削除）
                    checkRelaForDeleteToAbolitionRecycleBin(bean, topCode);
                } else if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
                    // 関連チェック(カテゴリ物理削除）
                    checkRelaForDelete(bean, topCode);
                } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
                    // 関連チェック(カテゴリ物理削除）
                    checkRelaForDelete(bean, topCode);
                } else {
                    // 上記以外のトップカテゴリは対象外
                    throw new UnsupportedOperationException();
                }
            }
        }
    }

    // カテゴリ物理削除
    // 関連チェック
    private void checkRelaForDelete(SvcOperationCategoryV4.Bean bean, String nowTopCatCode) throws Exception {
        // カテゴリコード
        String catCode = bean.getCatCode();

        // For a category already in a recycle bin, DEL_CODP holds the parent recorded when it was
        // moved there; when set, that parent is checked with the account's system admin flag,
        // reporting OPE180-E.
        DocDbTable table = getSvcFacilityCategoryV4().getCatInfo(catCode);
        if (table.getRowCount() > 0) {
            table.rowFirst();
            if (table.getString("DEL_CODP") != null) {
                checkAdmAndCategoryOfTopForDelete(account.isSysAdm(), table.getString("DEL_CODP"), "OPE180-E");
            }
        }
    }

    // リサイクルボックスへカテゴリ削除
    // 関連チェック
    private void checkRelaForDeleteToRecycleBin(SvcOperationCategoryV4.Bean bean, String nowTopCatCode) throws Exception {
        // 親カテゴリ
        String fromCatCode = bean.getFromCatCode();
        // カテゴリコード
        String catCode = bean.getCatCode();

        // The current parent must pass the admin and top check (OPE180-E) before anything moves to
        // the recycle bin.
        checkAdmAndCategoryOfTop(account.isSysAdm(), fromCatCode, "OPE180-E");
        // 管理者は他人の資源を操作できない設定の場合、チェックを実施
        boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);

        // Exactly the accounts exempted here have flowing documents deleted in deleteImpl. For
        // example, an admin with publicsame false: here not sysAdm is true and (not adm or
        // publicsame) is false, so no check; in deleteImpl the admin branch holds, so flowing
        // documents are deleted. A plain user gets OPE280-E instead when a document is flowing.
        if (!account.isSysAdm() && (!account.isAdm() || isPublicSame)) {

            // カテゴリ内に回付中のドキュメントがあればエラー
            if (getSvcFacilityCategoryV4().isFlowingDocumentInCategory(catCode)) {
                throw new DocValidateExceptionV4("OPE280-E");
            }
        }
    }

    // 廃止リサイクルボックスへカテゴリ削除
    // 関連チェック
    private void checkRelaForDeleteToAbolitionRecycleBin(SvcOperationCategoryV4.Bean bean, String nowTopCatCode)
            throws Exception {
        // Moving to the abolition recycle bin applies the same checks and messages as the normal
        // recycle bin.
        checkRelaForDeleteToRecycleBin(bean, nowTopCatCode);
    }

    /**
     * Link entries only lose the relation to their parent whatever top they are under; otherwise
     * the top picks recycle-bin move, abolition recycle-bin move, or physical delete, and CMP020-I
     * is added on success.
     */
    @Override
    protected final boolean deleteImpl(SvcOperationCategoryV4.Bean bean, DocValueString logMemo) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        // 親のカテゴリコード
        String fromCatCode = bean.getFromCatCode();
        // カテゴリコード
        String catCode = bean.getCatCode();

        // 関連するカテゴリが属するTOPカテゴリー
        String topCode = svcFCat.getCategoryInTopCode(catCode);
        // リンクカテゴリか否か
        boolean isLink = svcFCat.isLink(fromCatCode, catCode);

        if (isLink) {
            // リンクカテゴリの処理
            // リンクの関連情報(from-to)を削除
            svcFCat.deleteCarInfo(fromCatCode, catCode);
        } else if (svcFCat.getTopCategoryCode().equals(topCode)) {
            // リサイクルボックスへの移動
            // 管理者は他人の資源を操作できない設定の場合、チェックを実施
            boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);
            // Flowing documents are deleted first, before the move, so they are gone when the
            // category reaches the recycle bin; the condition is the complement of the one in
            // checkRelaForDeleteToRecycleBin.
            if (account.isSysAdm() || (account.isAdm() && !isPublicSame)) {
                // カテゴリ内の回付中ドキュメントを削除
                getSvcFacilityCategoryV4().deleteFlowingDocumentInCategory(catCode);
            }

            // リサイクルボックスへの移動
            deleteCategoryToRecycleBin(fromCatCode, catCode, logMemo);
        } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
            // 廃止リサイクルボックスへの移動
            deleteCategoryToAbolitionRecycleBin(fromCatCode, catCode, logMemo);
        } else if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
            // カテゴリ物理削除
            deleteCategory(catCode, logMemo);
        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
            // カテゴリ物理削除
            deleteCategory(catCode, logMemo);
        } else {
            // 上記以外のトップカテゴリは対象外
            throw new UnsupportedOperationException();
        }

        // 完了メッセージ
        context.addMessage(new DocMessage("CMP020-I", new Object[] {
                bean.comNamm
        }));

        return context.isEmptyErrorMessage();
    }

    /**
     * カテゴリ物理削除（リサイクルボックスにあるカテゴリを削除） ※カテゴリ情報、アクセス情報、アクセス制限情報等と、該当カテゴリ配下のファイルも削除
     * 
     * @param catCode
     *            カテゴリコード
     * @param logMemo
     *            ログメモ
     * @throws Exception
     *             例外発生時
     */
    public final void deleteCategory(String catCode, DocValueString logMemo) throws Exception {
        // 履歴変更理由
        String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_DEL);
        // A caller-supplied memo replaces the default physical delete reason; forceDelete passes
        // its function name this way, and dummy cleanup passes null to get the default.
        if (logMemo != null) {
            chgReason = logMemo.getString();
        }

        // Deletes one category and its own data; descendants must be gone first, since a non-link
        // child category throws DocAbnormalException. Non-link documents under it are deleted
        // through the document service, link children only lose their relation, then the
        // category's rows in the related tables are removed and exactly one T_CAT row is expected.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcOperationDocumentV4 svcOpeDoc = getSvcOperationDocumentV4();

        // カテゴリ情報取得
        DocDbTable tableCAT = svcFCat.getCatInfo(catCode);
        if (tableCAT.getRowCount() <= 0) {
            throw new DocNoDataExceptionV4("SVC400-E", new Object[] {
                    new StringBuilder("T_CAT[").append(catCode).append("]").toString()
            });
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(new StringBuilder("deleteCategory（カテゴリ削除（物理削除））").append(" ").append(catCode).append(" ")
                    .append(tableCAT.getString("COM_NAMM")).toString());

        }

        // 該当カテゴリに紐付くドキュメント、カテゴリ情報を削除
        DocDbTable tableCAR = svcFCat.getCarInfoByCatCode(catCode);
        // Link documents are not deleted here; their relation rows under catCode go with the T_CAR
        // delete below.
        tableCAR.rowFirst();
        while (!tableCAR.isEndOfRow()) {
            String comClas = tableCAR.getString("COM_CLAS");
            if (comClas.equals("DF")) {
                // リンクか否か
                if (!svcFCat.isLink(tableCAR)) {
                    // ドキュメント削除
                    svcOpeDoc.deleteDocument(tableCAR.getString("COM_CODE"));
                }
            } else if (comClas.equals("CF")) {
                // リンクカテゴリか否か
                if (!svcFCat.isLink(tableCAR)) {
                    // A real child category still under this one stops the delete; forceDelete
                    // relies on this exception to report SYS510-E.
                    throw new DocAbnormalException("delete category under category");
                }
                // リンクカテゴリのカテゴリ情報を削除
                svcFCat.deleteCarInfo(tableCAR.getString("CAT_CODE"), tableCAR.getString("COM_CODE"));
            }
            tableCAR.rowNext();
        }

        // Where条件を生成
        DocWhere docWhere = new DocWhere(context);
        // First condition matches rows owned by the category (CAT_CODE equal to catCode); the
        // second matches relation rows where this category is the content, i.e. its link to its
        // own parent.
        DocValueInterface valCatCode = context.createValue("CAT_CODE", catCode);
        docWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, valCatCode));

        DocWhere docWhereComCode = new DocWhere(context);
        docWhereComCode.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_CODE", catCode)));

        DocDbTable tableMYU = null;
        DocDbTable tableMYA = null;
        DocDbTable tableCAF = null;
        DocDbTable tableCAS = null;
        DocDbTable tableCARbyComCode = null;
        // Snapshots are taken only when auditing is on and before the deletes, because the audit
        // rows are written afterwards from these tables.
        if (updateLog != 0) {
            // 削除前のテーブル情報取得
            tableMYU = svcFCat.getTableInfo("T_MYU", docWhere);
            tableMYA = svcFCat.getTableInfo("T_MYA", docWhere);
            tableCAF = svcFCat.getTableInfo("T_CAF", docWhere);
            tableCAS = svcFCat.getTableInfo("T_CAS", docWhere);
            tableCARbyComCode = svcFCat.getTableInfo("T_CAR", docWhereComCode);
        }

        // 関連するデータを削除
        delete("T_MYU", docWhere);
        delete("T_MYA", docWhere);
        delete("T_CAF", docWhere);
        delete("T_CAS", docWhere);
        // Both sides of T_CAR go: rows under this category and rows placing it under a parent, so
        // no relation is left pointing at the removed code.
        delete("T_CAR", docWhere);
        delete("T_CAR", docWhereComCode);

        // The T_CAT delete count is compared against an expected 1 through checkUpdateCount, with
        // the table name for its message.
        int deleteCount = delete("T_CAT", docWhere);
        checkUpdateCount(1, deleteCount, "T_CAT");

        // All delete audits are written after the deletes, keyed by catCode, followed by the admin
        // DEL row carrying chgReason.
        if (updateLog != 0) {

            // 監査証跡テーブルへの登録
            getSvcAuditTrail().insertMasterDatailLog(tableMYU, catCode, "DEL", "T_MYU");
            getSvcAuditTrail().insertMasterDatailLog(tableMYA, catCode, "DEL", "T_MYA");
            getSvcAuditTrail().insertMasterDatailLog(tableCAF, catCode, "DEL", "T_CAF");
            getSvcAuditTrail().insertMasterDatailLog(tableCAS, catCode, "DEL", "T_CAS");
            getSvcAuditTrail().insertMasterDatailLog(tableCAR, catCode, "DEL", "T_CAR");
            getSvcAuditTrail().insertMasterDatailLog(tableCARbyComCode, catCode, "DEL", "T_CAR");
            // カテゴリ物理削除
            getSvcAuditTrail().insertMasterDatailLog(tableCAT, catCode, "DEL", "T_CAT");

            // カテゴリ監査証跡情報インサート
            svcFCat.insertCatAuditTrailaAdminInfo(catCode, "DEL", chgReason);
        }

    }

    /**
     * リサイクルボックスへカテゴリ移動処理
     * 
     * @param fromCatCode
     *            親カテゴリコード
     * @param catCode
     *            カテゴリコード
     * @param logMemo
     *            ログメモ
     * @throws Exception
     *             例外発生時
     */
    public final void deleteCategoryToRecycleBin(String fromCatCode, String catCode, DocValueString logMemo)
            throws Exception {
        // リサイクルボックスのトップカテゴリー
        String topCode = getSvcFacilityCategoryV4().getRecycleBinTopCategoryCode();
        // 履歴変更理由
        String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_DEL_TO_RECYCLE);
        // Targets the normal recycle-bin top with isAblition false, which also clears the T_PST
        // and T_ACR references at the end.
        if (logMemo != null) {
            chgReason = logMemo.getString();
        }

        deleteCategoryToRecycleBin(fromCatCode, catCode, false, topCode, chgReason);
    }

    /**
     * 廃止リサイクルボックスへカテゴリ移動処理
     * 
     * @param fromCatCode
     *            親カテゴリコード
     * @param catCode
     *            カテゴリコード
     * @param logMemo
     *            ログメモ
     * @throws Exception
     *             例外発生時
     */
    public final void deleteCategoryToAbolitionRecycleBin(String fromCatCode, String catCode, DocValueString logMemo)
            throws Exception {
        // 廃止リサイクルボックストップカテゴリー
        String topCode = getSvcFacilityCategoryV4().getRecycleBinAblitionTopCategoryCode();
        // 履歴変更理由
        String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_DEL_TO_ABO_RECYCLE);
        // Targets the abolition recycle-bin top with isAblition true, which picks the abolition
        // dummy and keeps T_PST and T_ACR references.
        if (logMemo != null) {
            chgReason = logMemo.getString();
        }

        deleteCategoryToRecycleBin(fromCatCode, catCode, true, topCode, chgReason);
    }

    /**
     * Marks the category deleted and hangs it directly under toTopCode, then recurses so each
     * descendant also moves directly under that top with DEL_CODP holding its former parent. For
     * example, X→P→C: P's row X–P becomes top–P with DEL_CODP X, then the recursive call turns P–C
     * into top–C with DEL_CODP P. A link only loses its relation and stops there.
     */
    private void deleteCategoryToRecycleBin(String fromCatCode, String catCode,
            boolean isAblition, String toTopCode,
            String chgReason) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcOperationDocumentV4 svcOpeDoc = getSvcOperationDocumentV4();

        // Tested for the given pair first, so a link child met in the recursion is unlinked from
        // its parent and its real subtree is left in place.
        boolean isLink = svcFCat.isLink(fromCatCode, catCode);
        if (isLink) {
            // リンクカテゴリ
            // リンクの関連情報(from-to)を削除
            svcFCat.deleteCarInfo(fromCatCode, catCode);
            return;
        }

        // カテゴリ情報取得
        DocDbTable tableCAT = svcFCat.getCatInfo(catCode);
        if (tableCAT.getRowCount() <= 0) {
            throw new DocNoDataExceptionV4("SVC400-E", new Object[] {
                    new StringBuilder("T_CAT[").append(catCode).append("]").toString()
            });
        }

        // 監査証跡処理（更新前）
        if ((updateLog == 1) || (updateLog == 3)) {
            getSvcAuditTrail().insertMasterDatailLog(tableCAT.getRowInfomation(), catCode, "UPB", "T_CAT");
        }
        // The before-image was taken above from the unedited row; edits go into the first row
        // only.
        tableCAT.rowFirst();
        // リサイクルボックス削除フラグ
        tableCAT.setString("DEL_FLAG", "1");
        // リサイクルボックス移動日
        tableCAT.setDocValue(context.createValue("DEL_EYMD", new java.util.Date()));
        // リサイクルボックス移動元カテゴリ
        tableCAT.setString("DEL_CODP", fromCatCode);
        // Only the three deletion columns are written, so the category's other data, including its
        // group code, stays for a later restore.
        svcFCat.updateCatInfo(tableCAT.getRowInfomation(),
                new String[] {
                        "DEL_FLAG", "DEL_EYMD", "DEL_CODP"
                });

        // 監査証跡処理（更新後）
        if ((updateLog == 2) || (updateLog == 3)) {
            getSvcAuditTrail().insertMasterDatailLog(tableCAT.getRowInfomation(), catCode, "UPA", "T_CAT");
        }

        // Where条件を生成
        DocWhere docWhere = new DocWhere(context);
        // カテゴリ
        DocValueInterface valCatCode = context.createValue("CAT_CODE", catCode);
        // Rows for this category whose CAT_ACAU is "30" or above are deleted;
        // createCategoryByRecycleBin copies the rows at "20" or below to the dummy instead.
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valCatCode));
        // 権限レベル30以上
        DocValueInterface valCatAcau = context.createValue("CAT_ACAU", "30");
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.GE, valCatAcau));

        // 該当カテゴリ削除権限テーブル削除
        DocDbTable tableCAS = null;
        if (updateLog != 0) {
            // 削除前のテーブル情報取得
            tableCAS = svcFCat.getTableInfo("T_CAS", docWhere);
        }

        svcFCat.deleteCasInfo(docWhere);

        // Audit rows are written only when the pre-delete snapshot found rows.
        if (updateLog != 0) {
            if ((tableCAS != null) && (tableCAS.getRowCount() > 0)) {
                // 監査証跡テーブルへの登録
                getSvcAuditTrail().insertMasterDatailLog(tableCAS, catCode, "DEL", "T_CAS");
            }
        }

        if (updateLog != 0) {
            // カテゴリ監査証跡情報インサート
            svcFCat.insertCatAuditTrailaAdminInfo(catCode, "DEL", chgReason);
        }

        // 当カテゴリを親カテゴリから移動先トップカテゴリへ移動処理
        DocDbTable tableCARC = svcFCat.getCarInfoByComCode(catCode);
        // Walks every relation where this category is the content: link parents are dropped and
        // each real parent row is moved under toTopCode, so the category leaves its former place.
        tableCARC.rowFirst();
        while (!tableCARC.isEndOfRow()) {
            // リンクカテゴリか否か
            if (svcFCat.isLink(tableCARC)) {
                // リンクの関連情報を削除
                svcFCat.deleteCarInfo(tableCARC.getString("CAT_CODE"), tableCARC.getString("COM_CODE"));
            } else {
                svcFCat.changeCategoryCar(tableCARC.getString("CAT_CODE"), toTopCode, tableCARC.getString("COM_CODE"));
            }
            tableCARC.rowNext();
        }
        // End 移動先トップカテゴリへ移動処理

        // 該当カテゴリの配下にあるドキュメント・カテゴリの処理も行う
        DocDbTable tableCARP = svcFCat.getCarInfoByCatCode(catCode);
        // The child list is fetched once, before any recursive call changes those rows, so every
        // original child is visited.
        tableCARP.rowFirst();
        while (!tableCARP.isEndOfRow()) {
            String comClas = tableCARP.getString("COM_CLAS");
            // Documents are handed to the document service with catCode as both source and
            // destination and with their link flag; child categories recurse with catCode as their
            // parent.
            if (comClas.equals("DF")) {
                // ドキュメントの場合、ドキュメントをリサイクルボックスへ移動
                svcOpeDoc.moveDocumentToRecycleBin(
                        catCode,
                        catCode,
                        tableCARP.getString("COM_CODE"),
                        svcFCat.isLink(tableCARP));
            } else if (comClas.equals("CF")) {
                // カテゴリの場合、再帰的に呼び出す
                deleteCategoryToRecycleBin(catCode, tableCARP.getString("COM_CODE"), isAblition, toTopCode,
                        chgReason);
            }
            tableCARP.rowNext();
        }

        // ダミーカテゴリのカテゴリ解除処理と削除
        DocDbTable tableDmy = svcFCat.getCatByRecycleBinDmy(catCode, isAblition);
        // If the dummy that createCategoryByRecycleBin would return for this code exists, all its
        // contents are moved back under catCode, and the dummy is physically deleted with the
        // default reason once nothing remains under it.
        if (tableDmy.getRowCount() > 0) {
            DocDbTable tableDmyCAR = svcFCat.getCarInfoByCatCode(tableDmy.getString("CAT_CODE"));
            tableDmyCAR.rowFirst();
            while (!tableDmyCAR.isEndOfRow()) {
                svcFCat.changeCategoryCar(tableDmy.getString("CAT_CODE"), catCode, tableDmyCAR.getString("COM_CODE"));
                tableDmyCAR.rowNext();
            }

            // ダミーカテゴリの配下件数が0件なら削除
            if (getSvcFacilityCategoryV4().countCarInfo(tableDmy.getString("CAT_CODE")) == 0) {

                LOGGER.debug(new StringBuilder("■カテゴリ所属が0件になったので、ダミーを物理削除：")
                        .append(tableDmy.getString("CAT_CODE")).toString());

                deleteCategory(tableDmy.getString("CAT_CODE"), null);
            }

        }
        // end ダミーカテゴリのカテゴリ解除処理

        // リサイクルボックスへ移動の場合
        if (!isAblition) {
            // Only the normal recycle bin clears T_PST and T_ACR references to this category; the
            // abolition path keeps them.
            deleteRelaForCategoryToRecycleBin(catCode);
        }
    }

    /**
     * カテゴリ削除処理(リサイクルボックスなど)の、合わせて行う関連データの処理
     * 
     * @param catCode
     *            カテゴリコード
     * @throws Exception
     *             例外発生時
     */
    private void deleteRelaForCategoryToRecycleBin(String catCode) throws Exception {

        // 以下、当カテゴリを関連で持っているテーブルをクリアする

        // T_PST更新用カラム名の配列
        final String[] pstCols = new String[] {

                "STO_CODE",
                "REC_UYMD",
                "REC_USNM"

        };

        // T_PST更新用カラム情報
        final DocDbColumnInfo pstInfo = new DocDbColumnInfo(context, pstCols);

        // T_PST更新用行データ
        final DocDbRowData pstRow = new DocDbRowData(context, pstInfo);

        // T_PST rows whose STO_CODE equals catCode get STO_CODE set to null through a row that
        // declares three columns but assigns only this one; T_ACR rows whose COM_CODE equals
        // catCode are deleted.
        pstRow.setString("STO_CODE", null);

        // カテゴリコード
        final DocValueInterface valPstCode = context.createValue("STO_CODE", catCode);
        // T_PST更新用のＷｈｅｒｅ条件を生成
        final DocWhere pstWhere = new DocWhere(context);
        // カテゴリコード
        pstWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valPstCode));

        // Updates every matching row, so zero matches is a normal case.
        updateMultiRecord(pstRow, "T_PST", pstWhere);

        // ★T_ACRも削除
        // カテゴリコード
        final DocValueInterface valComCode = context.createValue("COM_CODE", catCode);
        // T_ACR削除用のＷｈｅｒｅ条件を生成
        final DocWhere acrWhere = new DocWhere(context);
        // カテゴリコード
        acrWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComCode));

        delete("T_ACR", acrWhere);

    }

    /**
     * リサイクルボックス操作用ダミーカテゴリ生成処理 ※既にダミーカテゴリがある場合はそのカテゴリコードを返す
     * 
     * @param catCode
     *            カテゴリコード
     * @param isAblition
     *            廃止リサイクルボックスか否か
     * @param toTopCode
     *            移動先トップカテゴリコード
     * @param chgReason
     *            変更理由
     * @return ダミーカテゴリコード
     * @throws Exception
     *             例外発生時
     */
    public final String createCategoryByRecycleBin(String catCode, boolean isAblition, String toTopCode,
            String chgReason) throws Exception {
        // Returns the existing dummy for catCode and isAblition when there is one, so repeated
        // calls reuse it. Otherwise copies the T_CAT row under a new "CF" code with DEL_FLAG "1"
        // and DEL_CODE pointing back at catCode, copies its low-level access rows, and hangs it
        // under toTopCode.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();

        // ダミーカテゴリ
        DocDbTable tableDmyCat = svcFCat.getCatByRecycleBinDmy(catCode, isAblition);
        if (tableDmyCat.getRowCount() > 0) {
            return tableDmyCat.getString("CAT_CODE");
        }

        // カテゴリ情報取得
        DocDbTable tableCAT = svcFCat.getCatInfo(catCode);
        // Checked only when no dummy exists yet, so an existing dummy is returned even if
        // catCode's own row is gone.
        if (tableCAT.getRowCount() <= 0) {
            throw new DocNoDataExceptionV4("SVC400-E", new Object[] {
                    new StringBuilder("T_CAT[").append(catCode).append("]").toString()
            });
        }

        // 新規カテゴリコードを採番
        String newCatCode = getSvcAutoNumber().getNewCode("CF");

        // カテゴリ情報コピーダミーカテゴリ作成
        DocDbTable tableCopyCAT = svcFCat.copyTableInfoOneData(tableCAT, "T_CAT");
        // カテゴリコード
        tableCopyCAT.setString("CAT_CODE", newCatCode);
        // リサイクルボックス削除フラグ
        tableCopyCAT.setString("DEL_FLAG", "1");
        // リサイクルボックス削除元カテゴリコード
        tableCopyCAT.setString("DEL_CODE", catCode);

        // テーブル情報のインサート
        svcFCat.insertCatInfo(tableCopyCAT.getRowInfomation());
        // The insert is audited under the new dummy code.
        if (updateLog != 0) {
            getSvcAuditTrail().insertMasterDatailLog(tableCopyCAT.getRowInfomation(), newCatCode, "INS", "T_CAT");
        }

        // Where条件を生成(ユーザー別カテゴリ権限情報)
        DocWhere docWhere = new DocWhere(context);
        // カテゴリ
        DocValueInterface valCatCode = context.createValue("CAT_CODE", catCode);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valCatCode));

        // 権限レベル20以下
        DocValueInterface valCatAcau = context.createValue("CAT_ACAU", "20");
        // Only access rows at "20" or below are copied to the dummy.
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.LE, valCatAcau));

        DocDbTable tableCAS = svcFCat.getTableInfo("T_CAS", docWhere);

        if (tableCAS.getRowCount() > 0) {
            while (!tableCAS.isEndOfRow()) {
                tableCAS.setString("CAT_CODE", newCatCode);

                // Rows are inserted one at a time, each re-keyed to the dummy code first.
                svcFCat.insertCasInfo(tableCAS.getRowInfomation());
                if (updateLog != 0) {
                    getSvcAuditTrail().insertMasterDatailLog(tableCAS.getRowInfomation(), newCatCode, "INS",
                            "T_CAS");
                }

                tableCAS.rowNext();
            }
        }

        // The admin audit records the dummy's creation with action DEL and the caller's reason.
        if (updateLog != 0) {
            // カテゴリ監査証跡情報インサート
            svcFCat.insertCatAuditTrailaAdminInfo(newCatCode, "DEL", chgReason);
        }

        // The dummy is attached directly under the recycle-bin top it belongs to, with relation
        // kind "00".
        svcFCat.insertCarInfo(toTopCode, newCatCode, "00");

        return newCatCode;

    }

    // ///////////////////////
    // /// 復元で使用するメソッド定義
    // ///////////////////////

    @Override
    protected final void checkAuthorityForRestore(SvcOperationCategoryV4.Bean bean) throws Exception {
        // Only categories under one of the two recycle-bin tops can be restored; any other top
        // throws UnsupportedOperationException.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String catCode = bean.getCatCode();
        String topCode = svcFCat.getCategoryInTopCode(catCode);

        if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
            // リサイクルボックスから復元権限
            checkAuthForRestoreFromRecycleBin(bean);
        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
            // 廃止リサイクルボックスから復元権限
            checkAuthForRestoreFromAbolitionRecycleBin(bean);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    // リサイクルボックスから復元権限
    private void checkAuthForRestoreFromRecycleBin(SvcOperationCategoryV4.Bean bean) throws Exception {
        // Refusal is reported as SYS510-E, the same code copy and move use.
        if (!getSvcSecurityCategoryV4()
                .haveRestoreAuthFromRecycleBin(bean.getFromCatCode(), bean.getToCatCode(), bean.getCatCode())) {
            // 当該カテゴリを復元する権限がない。
            throw new DocAuthorityExceptionV4("SYS510-E");
        }
    }

    // 廃止リサイクルボックスから復元権限
    private void checkAuthForRestoreFromAbolitionRecycleBin(SvcOperationCategoryV4.Bean bean) throws Exception {
        if (!getSvcSecurityCategoryV4()
                .haveRestoreAuthFromAbolitionRecycleBin(bean.getFromCatCode(), bean.getToCatCode(), bean.getCatCode())) {
            // 当該カテゴリを復元する権限がない。
            throw new DocAuthorityExceptionV4("SYS510-E");
        }
    }

    /**
     * Lists with more than one bean are rejected with OPE320-E before any per-bean check; an empty
     * list passes with nothing checked.
     */
    @Override
    protected final void checkRelatedForRestore(List<SvcOperationCategoryV4.Bean> beanList) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        // 複数のカテゴリを復元する事はできません

        if (beanList.size() > 1) {
            throw new DocValidateExceptionV4("OPE320-E");
        }
        for (int i = 0; i < beanList.size(); i++) {
            SvcOperationCategoryV4.Bean bean = beanList.get(i);
            // カテゴリコード
            String catCode = bean.getCatCode();
            // 関連するカテゴリが属するTOPカテゴリー
            String topCode = svcFCat.getCategoryInTopCode(catCode);

            if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
                // 関連チェック（リサイクルボックスから復元）
                checkRelaForRestoreFromRecycleBin(bean, topCode);
            } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
                // 関連チェック（廃止リサイクルボックスから復元）
                checkRelaForRestoreFromAbolitionRecycleBin(bean, topCode);
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    // 関連チェック（リサイクルボックスから復元）
    private void checkRelaForRestoreFromRecycleBin(SvcOperationCategoryV4.Bean bean, String topCode) throws Exception {
        // From the normal recycle bin the destination is checked against the normal top (OPE300-E)
        // and with the admin and top check (OPE210-E); dummies created for the recycle bin cannot
        // be restored and are reported as OPE330-E.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        // 復元先カテゴリコード
        String toCatCode = bean.getToCatCode();
        // カテゴリコード
        String catCode = bean.getCatCode();

        // 復元先カテゴリコードが未入力
        checkInputCatCode(toCatCode);

        // 復元先カテゴリの種別チェック
        checkCategoryType(toCatCode, svcFCat.getTopCategoryCode(), "OPE300-E");

        // 復元先カテゴリが無効カテゴリでないことチェック
        checkAdmAndCategoryOfTop(account.isSysAdm(), toCatCode, "OPE210-E");

        // リサイクルボックス内のダミーカテゴリでないこと
        if (svcFCat.isDmyCategoryByRecycleBin(catCode)) {
            // ダミーカテゴリは復元できない
            throw new DocAuthorityExceptionV4("OPE330-E");
        }

    }

    // 関連チェック（廃止リサイクルボックスから復元）
    private void checkRelaForRestoreFromAbolitionRecycleBin(SvcOperationCategoryV4.Bean bean,
            String nowTopCatCode) throws Exception {
        // Same as the normal recycle-bin checks except the destination is checked against the
        // abolition top, reporting OPE310-E.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        // 復元先カテゴリコード
        String toCatCode = bean.getToCatCode();
        // カテゴリコード
        String catCode = bean.getCatCode();

        // 復元先カテゴリコードが未入力
        checkInputCatCode(toCatCode);

        // 復元先カテゴリの種別チェック
        checkCategoryType(toCatCode, svcFCat.getAblitionTopCategoryCode(), "OPE310-E");

        // 復元先カテゴリが無効カテゴリでないことチェック
        checkAdmAndCategoryOfTop(account.isSysAdm(), toCatCode, "OPE210-E");

        // リサイクルボックス内のダミーカテゴリでないこと
        if (svcFCat.isDmyCategoryByRecycleBin(catCode)) {
            // ダミーカテゴリは復元できない
            throw new DocAuthorityExceptionV4("OPE330-E");
        }

    }

    /**
     * The recycle-bin top picks which default reason is used; both paths add OPE340-I and then
     * CMP030-I naming the restored category.
     */
    @Override
    protected final boolean restoreImpl(SvcOperationCategoryV4.Bean bean, DocValueString logMemo) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        // 親カテゴリのカテゴリコード
        String fromCatCode = bean.getFromCatCode();
        // 移動先のカテゴリコード
        String toCatCode = bean.getToCatCode();
        // カテゴリコード
        String catCode = bean.getCatCode();
        // 関連するカテゴリが属するTOPカテゴリー
        String topCode = svcFCat.getCategoryInTopCode(catCode);

        if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
            // リサイクルボックスから復元
            restoreDeletedCategory(fromCatCode, toCatCode, catCode, logMemo);
        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
            // 廃止リサイクルボックスから復元
            restoreDeletedAblitionCategory(fromCatCode, toCatCode, catCode, logMemo);
        } else {
            throw new UnsupportedOperationException();
        }

        // 完了メッセージ
        context.addMessage(new DocMessage("OPE340-I"));
        context.addMessage(new DocMessage("CMP030-I", new Object[] {
                bean.comNamm
        }));

        return context.isEmptyErrorMessage();
    }

    /**
     * リサイクルボックス内カテゴリの復元処理
     * 
     * @param fromCatCode
     *            親カテゴリコード
     * @param toCatCode
     *            移動先カテゴリコード
     * @param catCode
     *            カテゴリコード
     * @param logMemo
     *            ログメモ
     * @throws Exception
     *             例外発生時
     */
    private void restoreDeletedCategory(String fromCatCode, String toCatCode, String catCode, DocValueString logMemo)
            throws Exception {
        // 履歴変更理由
        String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_RESTORE_TO_RECYCLE);
        // A caller-supplied memo replaces the default restore reason.
        if (logMemo != null) {
            chgReason = logMemo.getString();
        }
        restoreDeletedCategoryFromRecycleBin(fromCatCode, toCatCode, catCode, false, chgReason);
    }

    /**
     * 廃止リサイクルボックス内カテゴリの復元処理
     * 
     * @param fromCatCode
     *            親カテゴリコード
     * @param toCatCode
     *            移動先カテゴリコード
     * @param catCode
     *            カテゴリコード
     * @param logMemo
     *            ログメモ
     * @throws Exception
     *             例外発生時
     */
    private void restoreDeletedAblitionCategory(String fromCatCode, String toCatCode, String catCode,
            DocValueString logMemo)
            throws Exception {
        // 履歴変更理由
        String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_RESTORE_TO_ABO_RECYCLE);
        if (logMemo != null) {
            chgReason = logMemo.getString();
        }
        restoreDeletedCategoryFromRecycleBin(fromCatCode, toCatCode, catCode, true, chgReason);
    }

    /**
     * リサイクルボックスまたは廃止リサイクルボックス内カテゴリの復元処理 ※カテゴリを移動先カテゴリの下に復元する
     * 
     * @param fromCatCode
     *            親カテゴリコード
     * @param toCatCode
     *            移動先カテゴリコード
     * @param catCode
     *            カテゴリコード
     * @param isAblition
     *            廃止リサイクルボックスか否か
     * @param chgReason
     *            履歴変更理由
     * @throws Exception
     *             例外発生時
     */
    private void restoreDeletedCategoryFromRecycleBin(String fromCatCode, String toCatCode, String catCode,
            boolean isAblition, String chgReason) throws Exception {
        // Clears the deletion marks, takes the destination's group code when it has a real one,
        // audits, moves the relation from the recycle-bin parent to toCatCode, then restores
        // documents directly under the category. Only document rows are handled in that loop;
        // child category rows are passed over.
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcOperationDocumentV4 svcOpeDoc = getSvcOperationDocumentV4();

        // 移動するカテゴリのカテゴリ情報を取得
        DocDbTable tableCAT = svcFCat.getCatInfo(catCode);
        if (tableCAT.getRowCount() <= 0) {
            throw new DocNoDataExceptionV4("SVC400-E", new Object[] {
                    new StringBuilder("T_CAT[").append(catCode).append("]").toString()
            });
        }

        // 監査証跡処理（更新前）
        if ((updateLog == 1) || (updateLog == 3)) {
            getSvcAuditTrail().insertMasterDatailLog(tableCAT.getRowInfomation(), catCode, "UPB", "T_CAT");
        }

        tableCAT.rowFirst();
        // DEL_FLAG "0" and null deletion date and parent undo what deleteCategoryToRecycleBin set.
        tableCAT.setString("DEL_FLAG", "0");
        tableCAT.setString("DEL_EYMD", null);
        tableCAT.setString("DEL_CODP", null);

        // 復元先のグループ代表者へ変更する
        String toCatGrpCgcd = svcFCat.getGrpCgcd(toCatCode);
        // グループ代表者がある場合のみ更新を行う↓
        if (!((toCatGrpCgcd == null) || toCatGrpCgcd.equals(TOP_CATEGORY_COMPANY_GROUP_CODE))) {
            // Skipped when the destination has no code or has TOP_CATEGORY_COMPANY_GROUP_CODE; the
            // row then keeps its own GRP_CGCD, which is still written back unchanged by the update
            // below.
            tableCAT.setString("GRP_CGCD", toCatGrpCgcd);
        }
        svcFCat.updateCatInfo(tableCAT.getRowInfomation(),
                new String[] {
                        "DEL_FLAG", "DEL_EYMD", "DEL_CODP", "GRP_CGCD"
                });
        // 監査証跡処理（更新後）
        if ((updateLog == 2) || (updateLog == 3)) {
            getSvcAuditTrail().insertMasterDatailLog(tableCAT.getRowInfomation(), catCode, "UPA", "T_CAT");
        }

        // The admin audit records the restore with action UPD.
        if (updateLog != 0) {
            // カテゴリ監査証跡情報インサート
            svcFCat.insertCatAuditTrailaAdminInfo(catCode, "UPD", chgReason);
        }

        // 当カテゴリを復元先カテゴリへ移動処理
        svcFCat.changeCategoryCar(fromCatCode, toCatCode, catCode);

        // 該当カテゴリの配下にあるドキュメントの復元処理も行う
        DocDbTable tableCARP = svcFCat.getCarInfoByCatCode(catCode);
        tableCARP.rowFirst();
        while (!tableCARP.isEndOfRow()) {
            String comClas = tableCARP.getString("COM_CLAS");
            if (comClas.equals("DF")) {
                // ドキュメントの場合は復元処理を行う
                svcOpeDoc.restoreDeletedDocumentFromRecycleBin(
                        catCode,
                        catCode,
                        tableCARP.getString("COM_CODE"));

            }
            tableCARP.rowNext();
        }

        // 復元先カテゴリの区分を再設定
        svcFCat.resetMaoClas(toCatCode);

    }

    // //////////////////
    // Bean定義
    // //////////////////
    public static class Bean implements SvcIOperationBeanV4 {

        /**
         * The fields below are set through the constructor and plain setters, and the validate
         * methods check existence before the service hooks run.
         */
        private static final long serialVersionUID = 1L;

        /** カテゴリコード */
        private String catCode;
        /** カテゴリ名 */
        private String comNamm;
        /** リンクカテゴリ */
        private String linClas;
        /** コピー元親カテゴリコード */
        private String fromCatCode;
        /** コピー先カテゴリコード */
        private String toCatCode;
        /** リンクとしてコピーするか */
        private boolean copyAsLink;
        /** カテゴリのみコピーするか */
        private boolean copyOnlyCategory;

        /**
         * コンストラクタ
         * 
         * @param argCatCode
         *            カテゴリコード
         * @param argComNamm
         *            カテゴリ名
         * @param argLinClas
         *            リンクカテゴリ
         * @param argFromCatCode
         *            コピー元親カテゴリ
         * @param argToCatCode
         *            コピー先カテゴリ
         * @param argCopyAsLink
         *            リンクとしてコピーするか
         * @param argCopyOnlyCategory
         *            カテゴリのみコピーするか
         */
        public Bean(final String argCatCode, final String argComNamm, final String argLinClas,
                final String argFromCatCode, final String argToCatCode, final boolean argCopyAsLink,
                final boolean argCopyOnlyCategory) {
            // Stores arguments as given, with no null checks; checks happen in the validate
            // methods.
            super();
            catCode = argCatCode;
            comNamm = argComNamm;
            linClas = argLinClas;
            fromCatCode = argFromCatCode;
            toCatCode = argToCatCode;
            copyAsLink = argCopyAsLink;
            copyOnlyCategory = argCopyOnlyCategory;
        }

        public final String getCatCode() { return catCode; }
        public final void setCatCode(final String argCatCode) { catCode = argCatCode; }
        public final String getComNamm() { return comNamm; }
        public final void setComNamm(final String argComNamm) { comNamm = argComNamm; }
        public final String getLinClas() { return linClas; }
        public final void setLinClas(final String argLinClas) { linClas = argLinClas; }
        public final String getFromCatCode() {
            return fromCatCode;
        }

        public final void setFromCatCode(final String argFromCatCode) {
            fromCatCode = argFromCatCode;
        }

        public final String getToCatCode() {
            return toCatCode;
        }

        public final void setToCatCode(final String argToCatCode) {
            toCatCode = argToCatCode;
        }

        public final boolean isCopyAsLink() {
            return copyAsLink;
        }

        public final void setCopyAsLink(final boolean argCopyAsLink) {
            copyAsLink = argCopyAsLink;
        }

        public final boolean isCopyOnlyCategory() {
            return copyOnlyCategory;
        }

        public final void setCopyOnlyCategory(final boolean argCopyOnlyCategory) {
            copyOnlyCategory = argCopyOnlyCategory;
        }

        /**
         * Copy, move and restore validate the destination first (VAL990-E), then that catCode sits
         * under fromCatCode (VAL991-E with the display name); delete checks only the second.
         */
        public final void validateForCopy(final SvcAbstractComV4 svc) throws Exception {
            this.checkExistToCatCode(svc);
            this.checkExistCatCode(svc);
        }

        public final void validateForMove(final SvcAbstractComV4 svc) throws Exception {
            this.checkExistToCatCode(svc);
            this.checkExistCatCode(svc);
        }

        public final void validateForDelete(final SvcAbstractComV4 svc) throws Exception {
            this.checkExistCatCode(svc);
        }

        public final void validateForRestore(final SvcAbstractComV4 svc) throws Exception {
            this.checkExistToCatCode(svc);
            this.checkExistCatCode(svc);
        }

        private void checkExistCatCode(final SvcAbstractComV4 svc) throws Exception {
            // Checks the parent–child pair, not just that catCode exists, so a bean with a stale
            // parent fails here.
            if (!this.getSvcFacilityCategoryV4(svc).isExistCategory(this.fromCatCode, this.catCode)) {
                throw new DocValidateExceptionV4("VAL991-E",
                        new Object[] {
                                this.comNamm
                        });
            }
        }

        private void checkExistToCatCode(final SvcAbstractComV4 svc) throws Exception {
            if (!this.getSvcFacilityCategoryV4(svc).isExistCategory(this.toCatCode)) {
                throw new DocValidateExceptionV4("VAL990-E");
            }
        }

        /**
         * Uses the calling service's registry, creating and registering the facility service when
         * absent so later lookups share it.
         */
        private SvcFacilityCategoryV4 getSvcFacilityCategoryV4(final SvcAbstractComV4 svc) throws Exception {
            SvcFacilityCategoryV4 svcFacCat = (SvcFacilityCategoryV4) svc
                    .getSvc(SvcFacilityCategoryV4.class.getName());
            if (svcFacCat == null) {
                svcFacCat = new SvcFacilityCategoryV4(svc.getDocContext());
                svc.registSvc(SvcFacilityCategoryV4.class.getName(), svcFacCat);
            }
            return svcFacCat;
        }
    }

    /**
     * Looks only two levels down the tree map, at the direct children of each top category; those
     * whose group code equals cmpCode are force-deleted with their subtrees. A failure does not
     * stop the loop; the result is false if any forceDelete returned false.
     */
    public final boolean forceDeleteForCompany(String cmpCode, String chgReason) throws Exception {
        boolean isOk = true;
        // カテゴリツリーマップの取得 → これが、カテゴリの階層構造そのもの
        DocCategoryTreeMapV4 categoryTreeMap = DocCategoryTreeMapV4.getInstance(context);

        // ルートを取得
        DocCategoryTreeNodeRootV4 rootNode = categoryTreeMap.getRootNode();
        // ルート直下のノードを取得
        Vector<DocAbstractCategoryTreeNodeV4> rootChilds = rootNode.getChilds();

        // ルート直下ノードの子カテゴリのうち、対象グループのものを強制削除
        for (DocAbstractCategoryTreeNodeV4 nodeUnderRoot : rootChilds) {

            Vector<DocAbstractCategoryTreeNodeV4> childs = nodeUnderRoot.getChilds();
            for (DocAbstractCategoryTreeNodeV4 docAbstractCategoryTreeNodeV4 : childs) {
                // カテゴリーコード
                String catCode = ((DocCategoryTreeNodeCategoryV4) docAbstractCategoryTreeNodeV4).getCatCode();
                // カテゴリー名
                String catNamm = ((DocCategoryTreeNodeCategoryV4) docAbstractCategoryTreeNodeV4).getComNamm();
                // カテゴリのグループ代表者コード
                String grpCgcd = getSvcFacilityCategoryV4().getGrpCgcd(catCode);

                // The null check lets categories without a group code pass by without a match.
                if (grpCgcd != null && grpCgcd.equals(cmpCode)) {
                    if (!forceDelete(catCode, catNamm, chgReason)) {
                        isOk = false;
                    }
                }
            }
        }
        return isOk;
    }

    /**
     * Deletes catCode and its non-link descendants children-first, with functionName as the change
     * reason. A one-row table holds the reason so it can be passed as the DocValueString memo
     * deleteCategory expects. For A with children B (which holds D) and C, the list is A, B, D, C,
     * deleted as C, D, B, A.
     */
    public final boolean forceDelete(final String catCode, final String catNamm,
            final String functionName)
            throws Exception {
        DocDbTable table = new DocDbTable(context, new String[] {
                "LOG_MEMO"
        });

        table.addRowData();
        table.setString("LOG_MEMO", functionName);
        // カテゴリツリーマップの取得 → これが、カテゴリの階層構造そのもの
        DocCategoryTreeMapV4 categoryTreeMap = DocCategoryTreeMapV4.getInstance(context);

        // 階層構造から対象のカテゴリコードのノードを取得
        DocCategoryTreeNodeCategoryV4 catNode = categoryTreeMap.getCategoryNode(catCode);
        List<String> catLists = new ArrayList<String>();
        setBehindCategory(catLists, catNode);

        // Only DocAbnormalException is caught, adding SYS510-E and returning false; deletions done
        // before it are not undone here, and other exceptions propagate.
        try {
            // 下位のカテゴリから順に削除する
            for (int i = catLists.size() - 1; i >= 0; i--) {
                // Deleting from the end of the preorder list removes every child before its
                // parent, which deleteCategory requires.
                deleteCategory(catLists.get(i), (DocValueString) table.getDocValue("LOG_MEMO"));
            }

        } catch (DocAbnormalException e) { // 削除できない場合発生
            // エラーメッセージ
            context.addMessage(new Message("SYS510-E"));
            return false;

        }

        return true;
    }

    /**
     * Preorder walk that appends each non-link category code and recurses into its children; a
     * link node is skipped with its whole subtree. Every node passed in must be a category node,
     * since it is cast without a check.
     */
    private void setBehindCategory(final List<String> behindCatCodeList,
            final DocAbstractCategoryTreeNodeV4 child) {

        // リンクノードの場合は何もしない
        if (((DocCategoryTreeNodeCategoryV4) child).isLinkNode()) {
            return;
        }

        behindCatCodeList.add(((DocCategoryTreeNodeCategoryV4) child).getCatCode());

        // Leaves stop here after being added.
        if (child.getChildCount() == 0) {
            return;
        }

        // 子ノードを取得
        Vector<DocAbstractCategoryTreeNodeV4> childs = child.getChilds();
        for (DocAbstractCategoryTreeNodeV4 childNode : childs) {
            // 再帰的に階層下をまわる
            this.setBehindCategory(behindCatCodeList, childNode);
        }
    }

}
