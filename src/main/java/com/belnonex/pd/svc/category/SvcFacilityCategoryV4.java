/*
 * Reads and maintains category data held in the tables T_CAT, T_CAR, T_CAS and T_CAF and in the
 * view V_CARCAT, and answers questions about one category or its hierarchy. Helper services for
 * audit trail, category, security, documents and operations are created on first use and
 * registered under their class names, so later calls in this facility look them up again instead
 * of building new ones. Hierarchy work goes upward by following CAT_CODP parent codes in V_CARCAT,
 * or downward by recursing over T_CAR membership rows. The updateLog level is read once in the
 * constructor and decides which audit entries resetMaoClas writes. The generic insert, update and
 * delete helpers wrap the inherited database calls and pass the row counts on to checkUpdateCount.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentOperationV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ機能（サービス）クラス<br>
 *
 * サービスファシリティの共通機能。
 *
 *
 */
public class SvcFacilityCategoryV4 extends SvcAbstractFacilityV4 {
    /**
     * Used for the construction trace and for the debug lines written by checkLimit and the two
     * category-deletion checks.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcFacilityCategoryV4.class);

    /**
     * Resource key, not literal text; resetMaoClas resolves it through context.getResource() to
     * get the change-reason string it records in the category audit trail.
     */
    private static final String CHG_REASON_CATEGORY_RESET_MAO_CLAS = "/str/operation/reason/category/resetmaoclas";

    /**
     * Audit level checked in resetMaoClas: 1 or 3 writes the before-image detail log, 2 or 3
     * writes the after-image log, and any non-zero value adds the category change trail. It stays
     * 0 (no auditing) when the property is absent.
     */
    private int updateLog = 0;

    /**
     * コンストラクタ
     * 
     * コンテキストからカテゴリのサービスを作ります。
     * 
     * @param argContext アプリケーションコンテキスト
     *
     * @throws Exception 例外
     */
    public SvcFacilityCategoryV4(DocContext argContext) throws Exception {
        super(argContext);
        // The trace message is built only when trace logging is on.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // Read once here, so a property change has no effect on an instance that is already built.
        updateLog = context.getProperty().getInteger("/common/updatelog", 0);
    }

    /**
     * 証跡サービスを取得する。
     * 
     * @return SvcAuditTrail
     *
     * @throws Exception 例外
     */
    private SvcAuditTrail getSvcAuditTrail() throws Exception {
        // Registry lookup by the interface's class name; on a miss the factory builds the service
        // and it is registered, so the next call in the same registry finds it instead of creating
        // another.
        SvcAuditTrail svc = (SvcAuditTrail) getSvc(SvcAuditTrail.class
                .getName());
        if (svc == null) {
            svc = SvcAuditTrailFactory.create(context);
            registSvc(SvcAuditTrail.class.getName(), svc);
        }
        return svc;
    }

    /**
     * カテゴリサービスを取得する。
     * 
     * @return SvcCategory
     *
     * @throws Exception 例外
     */
    private SvcCategory getSvcCategory() throws Exception {
        // Same lazy create-and-register pattern as the audit trail service, keyed by the
        // SvcCategory class name.
        SvcCategory svc = (SvcCategory) getSvc(SvcCategory.class.getName());
        if (svc == null) {
            svc = SvcCategoryFactory.create(context);
            registSvc(SvcCategory.class.getName(), svc);
        }
        return svc;
    }

    /**
     * カテゴリセキュリティサービスを取得する。
     * 
     * @return SvcSecurityCategoryV4
     *
     * @throws Exception 例外
     */
    private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
        SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) getSvc(SvcSecurityCategoryV4.class.getName());
        if (svc == null) {
            // Built directly with the constructor rather than through a factory, but registered
            // the same way so only the first call creates it.
            svc = new SvcSecurityCategoryV4(context);
            registSvc(SvcSecurityCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 文書サービスを取得する。
     * 
     * @return SvcFacilityDocumentV4
     *
     * @throws Exception 例外
     */
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
    	SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
        if (svc == null) {
            // Registered under its own class name, so isFlowingDocumentInCategory and
            // deleteFlowingDocumentInCategory reuse one instance, including through their
            // recursive calls.
            svc = new SvcFacilityDocumentV4(context);
            registSvc(SvcFacilityDocumentV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * カテゴリ操作サービスを取得する。
     * 
     * @return SvcOperationCategoryV4
     *
     * @throws Exception 例外
     */
    private SvcOperationCategoryV4 getSvcOperationCategoryV4() throws Exception {
        SvcOperationCategoryV4 svc = (SvcOperationCategoryV4) getSvc(SvcOperationCategoryV4.class.getName());
        if (svc == null) {
            // Used only by the two category-deletion checks, which call deleteCategory on it.
            svc = new SvcOperationCategoryV4(context);
            registSvc(SvcOperationCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 文書操作サービスを取得する。
     * 
     * @return SvcFacilityDocumentOperationV4
     *
     * @throws Exception 例外
     */
    private SvcFacilityDocumentOperationV4 getSvcFacilityDocumentOperationV4() throws Exception {
        SvcFacilityDocumentOperationV4 svc = (SvcFacilityDocumentOperationV4) getSvc(SvcFacilityDocumentOperationV4.class.getName());
        if (svc == null) {
            // Supplies the three cancel operations used by deleteFlowingDocumentInCategory.
            svc = new SvcFacilityDocumentOperationV4(context);
            registSvc(SvcFacilityDocumentOperationV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * MAO対象区分を取得する。
     * 
     * @param catCode カテゴリコード
     * @return MAO対象区分
     *
     * @throws Exception 例外
     */
    public final String getMaoClas(String catCode) throws Exception {
        // getCatInfo throws SVC400-E when the category has no T_CAT row; otherwise MAO_CLAS is
        // read from the first row of the result.
        DocDbTable table = getCatInfo(catCode);
        if (table.getRowCount() <= 0) {
            return null;
        }
        return table.getDocValue("MAO_CLAS").getString();
    }

    /**
     * カテゴリのMAO対象区分が「1」の場合、「0」（MAO対象外）に戻す。
     *
     * @param catCode カテゴリコード
     *
     * @throws Exception 例外
     */
    public final void resetMaoClas(String catCode) throws Exception {
        // 更新列セット
        String[] cols = {
                "COM_NAMM",
                "MAO_CLAS",
                "REC_UYMD",
                "REC_USNM",
                "REC_VERS"
        };

        // The row holds only these five columns, so the update below sends back only them;
        // COM_NAMM is also the category name used in the message.
        DocDbTable table = new DocDbTable(context, cols);
        DocWhere docWhere = new DocWhere(context);
        // The same condition is used for both the select and the update, so the update targets the
        // rows that were just read.
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        // カテゴリ情報取得
        select(table, "T_CAT", docWhere, null, null);

        // レコードが取れた時
        if (table.getRowCount() > 0 && "1".equals(table.getString("MAO_CLAS"))) {
            // 証跡ログ追加（変更前）
            if (updateLog == 1 || updateLog == 3) {
                // カテゴリマスター詳細用証跡ログ
                getSvcAuditTrail().insertMasterDatailLog(table.getRowInfomation(),
                        catCode, "UPB", "T_CAT");
            }

            // マネージドファイル対象区分を（0:ＭＡＯ対象外）に設定
            table.setDocValue(context.createValue("MAO_CLAS", "0"));
            // Runs only when the stored MAO_CLAS is exactly "1". For example, a value of "1"
            // becomes "0" and the message and audit entries follow, while a value of "0", another
            // value or no row leaves everything untouched with no message. checkUpdateCount is
            // told to expect exactly one updated row.
            int count = this.update(table.getRowInfomation(), "T_CAT", docWhere);
            // 更新件数チェック
            checkUpdateCount(1, count, "T_CAT");
            // Posted after the update and the count check, using the name read in the same select.
            context.addMessage(new DocMessage("CAT020-I", new Object[] { table.getString("COM_NAMM")}));

            // 証跡ログ追加（変更後）
            if (updateLog == 2 || updateLog == 3) {
                // カテゴリマスター詳細用証跡ログ
                getSvcAuditTrail().insertMasterDatailLog(table.getRowInfomation(),
                        catCode, "UPA", "T_CAT");
            }

            // カテゴリ変更証跡追加
            if (updateLog != 0 && table.getRowCount() > 0) {
                // The reason text is looked up at the moment of the call. The category code goes
                // in as the log code and "UPD" as the history type.
                String chgReason = context.getResource().getValue(CHG_REASON_CATEGORY_RESET_MAO_CLAS);
                insertCatAuditTrailaAdminInfo(catCode, "UPD", chgReason);
            }
        }
    }

    /**
     * 所属組織コードを取得する。
     * 
     * @param catCode カテゴリコード
     * @return 所属組織コード
     *
     * @throws Exception 例外
     */
    public final String getGrpCgcd(String catCode) throws Exception {
        // Like getMaoClas, this depends on getCatInfo, which throws when the category is missing.
        DocDbTable table = getCatInfo(catCode);
        if (table.getRowCount() <= 0) {
            return null;
        }
        return table.getDocValue("GRP_CGCD").getString();
    }

    /**
     * マスタ利用チェック
     * 
     * @param fromCatCode 移動元カテゴリ
     * @param toCatCode 移動先カテゴリ
     * @return ブール値
     *
     * @throws Exception 例外
     */
    public final boolean isPrivate(String fromCatCode, String toCatCode) throws Exception {
        // Both lookups go through getCatInfo, so a missing category on either side throws before
        // the comparison. For example, if both categories have GRP_CGCD "A01" the result is true,
        // and with "A01" and "B02" it is false.
        String fromCmpCode = getGrpCgcd(fromCatCode);
        String toCmpCode = getGrpCgcd(toCatCode);
        // 所属組織コードが等しければtrue 等しくなければfalse
        return fromCmpCode.equals(toCmpCode);
    }

    /**
     * 権限をチェックする。
     * 
     * @param catCode カテゴリコード
     * @param authority 権限区分
     * @return boolean true:権限があり false:権限がない
     *
     * @throws Exception 例外
     */
    public final boolean haveAuthority(String catCode, String authority) throws Exception {
        // Delegates entirely to the security service, which is created on first use.
        return getSvcSecurityCategoryV4().haveAuthority(catCode, authority);
    }

    /**
     * 現在権限を取得する。
     * 
     * @param catCode カテゴリコード
     * @return 権限区分
     *
     * @throws Exception 例外
     */
    public final String getAuthority(String catCode) throws Exception {
        // Returns whatever the security service reports as the current authority class for this
        // category code.
        return getSvcSecurityCategoryV4().getAuthorityByCatCode(catCode);
    }

    /**
     * 最上位カテゴリコードを取得する。
     * 
     * @return カテゴリコード
     *
     */
    public final String getTopCategoryCode() {
        // Root of the normal category tree. The property overrides the built-in default, and
        // getCatCodePath and checkLimit both rely on this value to know where to stop.
        return context.getProperty().getValue(
                "/common/topcategorycode",
                "00000000000000");
    }

    /**
     * 廃止最上位カテゴリコードを取得する。
     * 
     * @return カテゴリコード
     *
     */
    public final String getAblitionTopCategoryCode() {
        // Root for abolished categories. getCategoryInTopCode returns it for categories that are
        // not deleted and whose ABO_CODE has been set.
        return context.getProperty().getValue(
                "/common/abolition/topcategorycode",
                "99999999999999");
    }

    /**
     * ごみ箱最上位カテゴリコードを取得する。
     * 
     * @return カテゴリコード
     *
     */
    public final String getRecycleBinTopCategoryCode() {
        // Root of the recycle bin, returned by getCategoryInTopCode for deleted categories that
        // are not abolished.
        return context.getProperty().getValue(
                "/common/recyclebin/topcategorycode",
                "88888888888888");
    }

    /**
     * ごみ箱廃止箱最上位カテゴリコードを取得する。
     * 
     * @return カテゴリコード
     *
     */
    public final String getRecycleBinAblitionTopCategoryCode() {
        // Root for categories that are both deleted and abolished. Each of the four roots can be
        // overridden separately by its own property.
        return context.getProperty().getValue(
                "/common/recyclebin/abolition/topcategorycode",
                "77777777777777");
    }

    /**
     * カテゴリコードの階層情報（カテゴリコードのリスト）<br>
     * カテゴリリストの先頭要素は最上位カテゴリコード<br>
     * 
     * @param catCode カテゴリコード
     * @return カテゴリコードのリスト
     *
     * @throws Exception 例外
     */
    public final LinkedList<String> getCatCodePath(String catCode) throws Exception {
        // Uses the configured normal root as the starting point.
        return getCatCodePath(getTopCategoryCode(), catCode);
    }

    /**
     * カテゴリコードの階層情報<br>
     * <br>
     * 
     * @param topCatCode カテゴリの開始位置
     * @param catCode カテゴリコード
     * @return カテゴリコードのリスト
     *
     * @throws Exception 例外
     */
    public final LinkedList<String> getCatCodePath(String topCatCode, String catCode) throws Exception {
        // The table lists categories from catCode upward, child first, and reading it backward
        // gives top-down order. Example: with parents C→B→A→top T, the table holds rows C, B, A
        // and the result is [T, A, B, C]. If catCode equals topCatCode the result is just
        // [topCatCode]. If the upward walk stops early, the list still starts with topCatCode
        // followed by the ancestors that were found.
        DocDbTable table = getCatTableUntilTopCategory(topCatCode, catCode);
        LinkedList<String> list = new LinkedList<String>();
        list.add(topCatCode);

        // Positions the cursor on the last row, which is the ancestor nearest the top, then steps
        // back until it passes the first row.
        table.rowLast();
        while (!table.isBeginOfRow()) {
            list.add(table.getString("CAT_CODE"));
            table.rowPrev();
        }
        return list;
    }

    /**
     * カテゴリコードとトップカテゴリコードを指定して、<br>
     * 途中までのカテゴリーリンクを戻す。<br>
     * 
     * @param topCatCode カテゴリの開始位置
     * @param catCode カテゴリコード
     * @return DocDbTable カテゴリリンク
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCatTableUntilTopCategory(String topCatCode, String catCode) throws Exception {
        // Starts with an empty result whose columns are those of V_CARCAT, and adds one row per
        // hop up the tree. The loop ends when the current code equals topCatCode, or when no
        // parent row is found.
        DocDbTable table = new DocDbTable(context, "V_CARCAT");
        String code = catCode;
        while (!topCatCode.equals(code)) {
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("CAT_CODE", code)));
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("LIN_CLAS", "00"))); // 実体リンクのみを辿る
            // Runs one query per level. Only substance links ("00") are followed, so a category
            // reached through a link does not redirect the walk to the link's parent.
            DocDbTable tableCarCat = getTableInfo("V_CARCAT", docWhere);
            if (tableCarCat.getRowCount() <= 0) {
                break;
            }
            // Appends a new last row and copies the found row's data into it, so the rows keep
            // child-to-ancestor order.
            table.addRowData();
            table.setRowInfomation(tableCarCat.getRowInfomation());
            // The parent code becomes the key for the next iteration and for the loop's comparison
            // with topCatCode.
            code = tableCarCat.getString("CAT_CODP");
        }
        return table;
    }

    /**
     * カテゴリの存在チェック
     * 
     * @param catCode カテゴリコード
     * @return ブール値
     *
     * @throws Exception 例外
     */
    public final boolean isExistCategory(String catCode) throws Exception {
        // Only rows with DEL_FLAG "0" count, so a category sitting in the recycle bin is reported
        // as not existing.
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DEL_FLAG", "0")));
        if (getRecCount("T_CAT", docWhere) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * カテゴリ関連の存在チェック
     * 
     * @param catCode カテゴリコード
     * @param comCode コンテンツコード
     * @return ブール値
     *
     * @throws Exception 例外
     */
    public final boolean isExistCategory(String catCode, String comCode) throws Exception {
        // Note the argument order passed to the category service: table name, then the content
        // code, then the category code.
        return getSvcCategory().ExistCheck("T_CAR", comCode, catCode);
    }

    /**
     * コンテンツの所属カテゴリを変更元から変更先へ付け替える。
     * 
     * @param fromCatCode 変更元カテゴリコード
     * @param toCatCode 変更先カテゴリコード
     * @param comCode コンテンツコード
     *
     * @throws Exception 例外
     */
    public final void changeCategoryCar(String fromCatCode, String toCatCode, String comCode)
            throws Exception {
        // カテゴリ移動
        String[] cols = { "CAT_CODE", 
                "REC_UYMD", 
                "REC_USNM" };
        // A one-row table with three columns in which only CAT_CODE is set; this row supplies the
        // values written by the update.
        DocDbTable tableCAR = new DocDbTable(context, cols);
        tableCAR.addRowData();
        tableCAR.setString("CAT_CODE", toCatCode);
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", fromCatCode)));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("COM_CODE", comCode)));
        // Every T_CAR row matching both the old category and the content is moved. The returned
        // count is discarded, so finding no row is not treated as an error here.
        updateTableMultiData("T_CAR", tableCAR.getRowInfomation(),
                docWhere);
    }

    /**
     * 仮想リンクかどうかを判定する。所属情報がなければ例外を投げる。
     * 
     * @param catCode カテゴリコード 
     * @param comCode コンテンツコード 
     * @return 結果
     * @throws Exception 例外
     */
    public final boolean isLink(String catCode, String comCode) throws Exception {
        // Unlike the table overload, this fails with SVC400-E naming "category-content" when the
        // membership does not exist, instead of returning false.
        DocDbTable table = getCarInfo(catCode, comCode);
        if (table.getRowCount() <= 0) {
            throw new DocSvcException("SVC400-E", new Object[] { "カテゴリ所属 "
                    + catCode + "-" + comCode });
        }
        // Only the row at the result's current position is examined.
        return isLink(table);
    }

    /**
     * tableCARのレコードに該当するリンクが仮想リンクかどうかを判定する
     * 
     * @param tableCAR DocDbTable
     * @return ブール値
     *
     * @throws Exception 例外
     */
    public final boolean isLink(DocDbTable tableCAR) throws Exception {
        // "01" is the link class this file treats as a virtual link, as opposed to "00", which it
        // uses for substance links. Any other value gives false.
        String linClas = tableCAR.getString("LIN_CLAS");
        if (linClas.equals("01")) {
            return true;
        }
        return false;
    }

    /**
     * カテゴリが属する最上位カテゴリコードを、削除・廃止の状態から求める。
     * 
     * @param catCode カテゴリコード
     * @return カテゴリコード
     *
     * @throws Exception 例外
     */
    public final String getCategoryInTopCode(String catCode) throws Exception {
        // Each of the four roots maps to itself without a database read.
        String topCode = null;
        if (getTopCategoryCode().equals(catCode)
                || getAblitionTopCategoryCode().equals(catCode)
                || getRecycleBinTopCategoryCode().equals(catCode)
                || getRecycleBinAblitionTopCategoryCode().equals(catCode)) {
            return catCode;
        }
        // getCatInfo throws for an unknown code, so the flag checks below always have a row to
        // read.
        DocDbTable table = getCatInfo(catCode);
        if (table.getRowCount() > 0) {
            // 削除フラグを取得
            String delFlag = table.getString("DEL_FLAG");
            // 廃止コードを取得
            String aboCode = table.getString("ABO_CODE");

            // ゴミ箱ではない
            if (delFlag.equals("0")) {
                // 非廃止
                if (aboCode.equals("XXXXXXXXXXXXXX")) {
                    // Mapping: DEL_FLAG "0" with ABO_CODE still at its initial all-X value gives
                    // the normal root, and DEL_FLAG "0" with any other ABO_CODE gives the
                    // abolition root. Any DEL_FLAG other than "0" selects one of the two
                    // recycle-bin roots, using the same ABO_CODE test.
                    topCode = getTopCategoryCode();
                } else {
                    topCode = getAblitionTopCategoryCode();
                }
            } else {
                // ゴミ箱内
                // 非廃止
                if (aboCode.equals("XXXXXXXXXXXXXX")) {
                    topCode = getRecycleBinTopCategoryCode();
                }
                else {
                    // 廃止
                    topCode = getRecycleBinAblitionTopCategoryCode();
                }
            }
        }
        return topCode;
    }

    /**
     * ゴミ箱内カテゴリーのごみ箱直下を求める
     * 
     * @param catCode カテゴリコード
     * @return カテゴリコード
     *
     * @throws Exception 例外
     */
    public final String getCategoryInDelCodp(String catCode) throws Exception {
        // Returns null, instead of throwing, when the category is missing or not deleted (DEL_FLAG
        // other than "1"). Otherwise it returns DEL_CODE from the first matching row.
        String delCatCode = null;
        DocWhere docWhere = new DocWhere(context);
        // 削除フラグがtrue
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DEL_FLAG", "1")));
        // カテゴリコードが一致する
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));

        String[] cols = { 
                "DEL_CODE" };
        DocDbTable table = new DocDbTable(context, cols);
        select(table, "T_CAT", docWhere, null, null);

        if (table.getRowCount() > 0) {
            delCatCode = table.getString("DEL_CODE");
        }

        return delCatCode;
    }

    /**
     * カテゴリ管理情報の証跡を追加する
     * 
     * @param chgReason 変更理由
     * @param logCode ログコード
     * @param hisInfoType 履歴タイプ
     *
     * @throws Exception 例外
     */
    public final void insertCatAuditTrailaAdminInfo(String logCode, String hisInfoType, String chgReason)
            throws Exception {
        // Pure delegation. Callers such as resetMaoClas pass the category code as logCode.
        getSvcCategory().insertCatAuditTrailaAdminInfo(logCode, hisInfoType, chgReason);
    }

    /**
     * ダミーカテゴリーか否かを返す
     * 
     * @return ブール値
     * @param catCode カテゴリコード
     * @throws Exception 例外
     */
    public final boolean isDmyCategoryByRecycleBin(String catCode) throws Exception {
        // True only for a deleted category whose DEL_CODE has been changed from its initial all-X
        // value. Such rows are the recycle-bin dummies that getCatCodeByRecycleBinDmy finds
        // through DEL_CODE.
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        // 削除フラグがtrue
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DEL_FLAG", "1")));

        // 削除コードが初期値でない
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.NE,
                context.createValue("DEL_CODE", "XXXXXXXXXXXXXX")));

        if (getRecCount("T_CAT", docWhere) > 0) {
            return true;
        }
        else {
            return false;
        }

    }

    /**
     * カテゴリの配下に、フローしている文書が存在するかを表す。<br>
     * 文書の関連アクセス権があるかどうかは問わない事を前提<br>
     * 
     * @param catCode カテゴリコード
     * @return 結果
     * @throws Exception 例外
     */
    public final boolean isFlowingDocumentInCategory(String catCode) throws Exception {
    	// Depth-first search over the category's membership rows. A document row ("DF") is a hit
    	// when the document service reports it as being abolished or revised. A category row
    	// ("CF") is searched recursively only when it is a substance link ("00"), so linked
    	// categories are not entered.
    	SvcFacilityDocumentV4 svc = getSvcFacilityDocumentV4();
        boolean result = false;

        // カテゴリの所属リンクを取得
        DocDbTable tableBID = getCarInfoByCatCode(catCode);
        // The !result condition stops the scan at the first hit, including a hit returned from a
        // recursive call, so the remaining rows are skipped.
        while (!result && !tableBID.isEndOfRow()) {
            String comClas = tableBID.getString("COM_CLAS");
            String comCode = tableBID.getString("COM_CODE");

            // 所属がコンテンツ(文書)
            if (comClas.equals("DF")) {
                // 廃止起票中、改定中文書
                if (svc.isAbolitionStartingDocument(comCode) || svc.isRevisionDocument(comCode)) {
                    result = true;
                }
            } else if (comClas.equals("CF")) {
                String linClas = tableBID.getString("LIN_CLAS");
                if ("00".equals(linClas)) {
                    // カテゴリの場合再帰
                    result = isFlowingDocumentInCategory(comCode);
                }
            }
            tableBID.rowNext();
        }
        return result;
    }

    /**
     * カテゴリの配下に、フローしている文書が存在する場合
     * その文書の操作をキャンセルにする。<br>
     * 
     * @param catCode カテゴリコード
     * @throws Exception 例外
     */
    public final void deleteFlowingDocumentInCategory(String catCode) throws Exception {
    	// Unlike the check above, this one reads only substance memberships (isSubstance true),
    	// processes every row, and does not stop after the first document it finds.
    	SvcFacilityDocumentV4 svc = getSvcFacilityDocumentV4();
    	SvcFacilityDocumentOperationV4 svcOperation = getSvcFacilityDocumentOperationV4();
        DocDbTable tableBID = getCarInfo(catCode, null, null, true);
        DocDbTable tableDOC = null;

        while (!tableBID.isEndOfRow()) {
            String comClas = tableBID.getString("COM_CLAS");
            String comCode = tableBID.getString("COM_CODE");

            // 所属がコンテンツ(文書)
            if (comClas.equals("DF")) {

                // Documents without running information are skipped.
                tableDOC = svc.getRunningInfo(comCode);

                if (tableDOC.getRowCount() > 0) {
                    tableDOC.rowFirst();
                    if (tableDOC.getString("ABO_FLAG").equals("1")) {
                    	// ABO_FLAG is tested first, so an abolition in progress is cancelled as an
                    	// abolition even for edition 1. Otherwise COM_EDIN "1" picks createCancel,
                    	// and any other edition, for example "3", picks revisionCancel with 3.
                    	// Integer.valueOf throws NumberFormatException if COM_EDIN is not numeric.
                    	svcOperation.abolitionCancel(catCode, tableDOC.getString("DOC_CODE")
                                , Integer.valueOf(tableDOC.getString("COM_EDIN"))
                                , tableDOC.getString("COM_CUCD"));
                    } else if (tableDOC.getString("COM_EDIN").equals("1")) {
                    	svcOperation.createCancel(catCode, tableDOC.getString("DOC_CODE")
                                , Integer.valueOf(tableDOC.getString("COM_EDIN"))
                                , tableDOC.getString("COM_CUCD"));
                    } else {
                    	svcOperation.revisionCancel(catCode, tableDOC.getString("DOC_CODE")
                                , Integer.valueOf(tableDOC.getString("COM_EDIN"))
                                , tableDOC.getString("COM_CUCD"));
                    }
                }
            }
            //カテゴリに対して再帰
            else if (comClas.equals("CF")) {
            	// Recurses into every child category row. Because of the substance filter, these
            	// are only substance-linked children.
            	deleteFlowingDocumentInCategory(comCode);
            }
            tableBID.rowNext();
        }
    }

    /**
     * 改定許可フラグが有効（改定が許可されている）カテゴリか否か
     * 
     * @param catCode カテゴリコード
     * @return ブール値
     *
     * @throws Exception 例外
     */
    public final boolean isRevisionEnabled(String catCode) throws Exception {
        // Throws SVC400-E for an unknown category. A CAT_REV of "0" means revision is allowed; any
        // other value, including null, returns false.
        DocDbTable table = getCatInfo(catCode);
        if (table.getRowCount() <= 0) {
            throw new DocSvcException("SVC400-E", new Object[] { "カテゴリ "
                    + catCode });
        }
        return "0".equals(table
                .getString("CAT_REV"));
    }

    /**
     * カテゴリの情報を取得する。
     * 
     * @param catCode カテゴリコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCatInfo(String catCode) throws Exception {
        // Looks up all T_CAT columns by code and throws SVC400-E when nothing is found, so callers
        // never receive an empty table from this overload.
        DocDbTable catTable = getTableInfo("T_CAT",
                catCode);
        if (catTable.getRowCount() == 0) {
            throw new DocSvcException("SVC400-E", new Object[] { "カテゴリ "
                    + catCode });
        }
        return catTable;
    }

    /**
     * カテゴリの情報を取得する。<br>
     * 使用回避<br>
     * 
     * @param docWhere 関連情報
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    @Deprecated
    public final DocDbTable getCatInfo(DocWhere docWhere) throws Exception {
        // No existence check: an empty table is returned as is.
        return getTableInfo("T_CAT", docWhere);
    }

    /**
     * カテゴリの情報をINSERTする。
     * 
     * @param rowData カテゴリの情報
     *
     * @throws Exception 例外
     */
    public final void insertCatInfo(DocDbRowData rowData) throws Exception {
        // Only when the database type is SQLSERVER does the category service adjust the row
        // through setSerWord before the insert.
        if (context.getDbType().equals("SQLSERVER")) {
            getSvcCategory().setSerWord(rowData);
        }
        insertTableInfoOneData("T_CAT", rowData);
    }

    /**
     * カテゴリの情報をUPDATEする。
     * 
     * @param rowData カテゴリの情報
     * @param updCols 該当カラムを更新する。
     *
     * @throws Exception 例外
     */
    public final void updateCatInfo(DocDbRowData rowData, String[] updCols) throws Exception {
        // Delegates to updateTableOneData, which updates only updCols and checks the row count.
        updateTableOneData("T_CAT", rowData, updCols);
    }

    /**
     * カテゴリの情報をDELETEする。
     * 
     * @param catCode カテゴリコード
     *
     * @throws Exception 例外
     */
    public final void deleteCatInfo(String catCode) throws Exception {
        // Every T_CAT row with this code is deleted. The count from deleteTableMultiData is not
        // checked, so a missing category does not raise an error.
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        deleteCatInfo(docWhere);
    }

    /**
     * カテゴリの情報をDELETEする。
     * 
     * @param docWhere DocWhere
     *
     * @throws Exception 例外
     */
    public final void deleteCatInfo(DocWhere docWhere) throws Exception {
        deleteTableMultiData("T_CAT", docWhere);
    }

    /**
     * カテゴリ＋ファイルの情報を取得する。
     * 
     * @param catCode カテゴリコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCafInfo(String catCode) throws Exception {
        // No existence check; an empty table comes back when the category has no T_CAF row.
        return getTableInfo("T_CAF", catCode);
    }

    /**
     * カテゴリ＋ファイルの情報をINSERTする。
     * 
     * @param rowData カテゴリ＋ファイルの情報
     *
     * @throws Exception 例外
     */
    public final void insertCafInfo(DocDbRowData rowData) throws Exception {
        insertTableInfoOneData("T_CAF", rowData);
    }

    /**
     * セクションの情報を取得する。
     * 
     * @param catCode カテゴリコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCasInfo(String catCode) throws Exception {
        // Returns all T_CAS columns for the category, possibly an empty table.
        return getTableInfo("T_CAS", catCode);
    }

    /**
     * セクションの情報をINSERTする。
     * 
     * @param rowData セクションの情報
     *
     * @throws Exception 例外
     */
    public final void insertCasInfo(DocDbRowData rowData) throws Exception {
        // Goes through insertTableInfoOneData, so the insert count is checked.
        insertTableInfoOneData("T_CAS", rowData);
    }

    /**
     * セクションの情報をDELETEする。
     * 
     * @param catCode カテゴリコード
     * @return 削除前のDocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable deleteCasInfo(String catCode) throws Exception {
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        // Delegates so that the rows are captured before they are removed.
        return deleteCasInfo(docWhere);
    }

    /**
     * セクションの情報をDELETEする。
     * 
     * @param docWhere DocWhere
     * @return 削除前のDocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable deleteCasInfo(DocWhere docWhere) throws Exception {
        // The select must run before the delete so that the caller gets the removed rows back, for
        // example to record them.
        DocDbTable tableDel = getTableInfo("T_CAS", docWhere);
        deleteTableMultiData("T_CAS", docWhere);
        return tableDel;
    }
    
    /**
     * カテゴリ所属の情報を取得する。（指定カテゴリ直下）
     * 
     * @param catCode カテゴリコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarInfoByCatCode(String catCode) throws Exception {
        // Only the category condition is set, so both substance rows and link rows of every
        // content class are returned.
        return getCarInfo(catCode, null, null);
    }

    /**
     * カテゴリ所属の情報を取得する。（指定コンテンツの紐づけ情報）
     * 
     * @param comCode コンテンツコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarInfoByComCode(String comCode) throws Exception {
        // Returns every membership of the content, substance and link alike, with all T_CAR
        // columns. checkLimit uses the first row as the parent.
        return getCarInfo(null, comCode, null);
    }

    
    /**
     * カテゴリ所属の情報を取得する。（指定コンテンツの実体リンクの紐づけ情報）
     * 
     * @param comCode コンテンツコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarInfoByComCodeSubStance(String comCode) throws Exception {
        // Returns only CAT_CODE, because it uses the single-column getCarInfo(DocWhere) overload.
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("COM_CODE", comCode)));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("LIN_CLAS", "00")));    // 実体リンク
        return getCarInfo(docWhere);
    }

    /**
     * カテゴリ所属の情報を取得する。
     * 
     * カテゴリ所属の情報を取得する。パラメータ中のnullの条件は検索条件に含まれない。
     * 
     * @param catCode カテゴリコード
     * @param comCode コンテンツコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarInfo(String catCode, String comCode) throws Exception {
        // Neither the content-class condition nor the substance condition is applied.
        return getCarInfo(catCode, comCode, null);
    }

    /**
     * カテゴリ所属の情報を取得する。
     * 
     * カテゴリ所属の情報を取得する。パラメータ中のnullの条件は検索条件に含まれない。
     * 
     * @param catCode カテゴリコード
     * @param comCode コンテンツコード
     * @param comClas コンテンツ種別
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarInfo(String catCode, String comCode, String comClas) throws Exception {
        // The link class is not filtered.
        return getCarInfo(catCode, comCode, comClas, false);
    }

    /**
     * カテゴリ所属の情報を取得する。
     * 
     * カテゴリ所属の情報を取得する。パラメータ中のnullの条件は検索条件に含まれない。
     * 
     * @param catCode カテゴリコード
     * @param comCode コンテンツコード
     * @param comClas コンテンツ種別
     * @param isSubstance 実体所属のみか否か
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarInfo(String catCode, String comCode, String comClas,
            boolean isSubstance)
            throws Exception {
        // Each non-null argument adds an equality condition. If every argument is null and
        // isSubstance is false, the select runs with an empty DocWhere.
        DocWhere docWhere = new DocWhere(context);
        if (catCode != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("CAT_CODE", catCode)));
        }
        if (comCode != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("COM_CODE", comCode)));
        }
        if (comClas != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("COM_CLAS", comClas)));
        }
        if (isSubstance) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("LIN_CLAS", "00")));
        }
        // The result has all T_CAR columns, which lets callers read COM_CLAS, COM_CODE and
        // LIN_CLAS.
        DocDbTable table = new DocDbTable(context, 
                "T_CAR");
        select(table, "T_CAR", docWhere, null, null);
        return table;
    }

    /**
     * カテゴリ所属（リンク）の情報を取得する。
     * 
     * カテゴリ所属の情報を取得する。パラメータ中のnullの条件は検索条件に含まれない。
     * 
     * @param catCode カテゴリコード
     * @param comCode コンテンツコード
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarLinkInfo(String catCode, String comCode) throws Exception {
        // Null arguments are left out just as in getCarInfo, but the LIN_CLAS "01" condition is
        // always added, so only link rows are returned.
        DocWhere docWhere = new DocWhere(context);
        if (catCode != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("CAT_CODE", catCode)));
        }
        if (comCode != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("COM_CODE", comCode)));
        }
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("LIN_CLAS", "01")));
        return getTableInfo("T_CAR", docWhere);
    }

    /**
     * カテゴリ所属の情報（カテゴリコードのみ）を取得する。
     * 
     * @param docWhere DocWhere
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCarInfo(DocWhere docWhere) throws Exception {
        // Only CAT_CODE is selected, so reading any other column from this result is not possible.
        DocDbTable table = new DocDbTable(context, new String[] { "CAT_CODE" });
        select(table, "T_CAR", docWhere, null, null);
        return table;
    }

    /**
     * カテゴリ所属の情報をINSERTする。
     * 
     * @param catCode カテゴリコード
     * @param comCode コンテンツコード
     * @param linClas リンク種別
     *
     * @throws Exception 例外
     */
    public final void insertCarInfo(String catCode, String comCode, String linClas)
            throws Exception {
        // The new row starts from the full T_CAR column set; columns not set here are left as the
        // table creates them.
        DocDbTable table = new DocDbTable(context, "T_CAR");
        table.addRowData();
        table.setString("CAT_CODE", catCode);
        table.setString("COM_CODE", comCode);
        // The content class is taken from the first two characters of comCode; for example, a code
        // starting with "CF" is stored with COM_CLAS "CF". A code shorter than two characters
        // throws StringIndexOutOfBoundsException.
        table.setString("COM_CLAS", comCode.substring(0, 2));
        table.setString("LIN_CLAS", linClas);
        insertTableInfoOneData(table.getTableName(), table.getRowInfomation());
    }

    /**
     * カテゴリ所属の情報をDELETEする。
     * 
     * @param catCode カテゴリコード
     * @param comCode コンテンツコード
     *
     * @throws Exception 例外
     */
    public final void deleteCarInfo(String catCode, String comCode) throws Exception {
        // All matching rows are removed, whatever their LIN_CLAS, and the count is not checked.
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("COM_CODE", comCode)));
        deleteTableMultiData("T_CAR", docWhere);
    }

    /**
     * 指定カテゴリコードのカテゴリ所属件数を返す。
     * 
     * @param catCode カテゴリコード
     * @return 所属件数
     *
     * @throws Exception 例外
     */
    public final int countCarInfo(String catCode) throws Exception {
        // Counts both substance and link memberships; the deletion checks treat zero as an empty
        // category.
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        return getRecCount("T_CAR", docWhere);
    }

    /**
     * カテゴリ移動の場合に、カテゴリコードのごみ箱用ダミーカテゴリコードからカテゴリコードを取得する。<br>
     * 
     * @param catCode ごみ箱カテゴリコード
     * @return ダミーカテゴリコード
     *
     * @throws Exception 例外
     */
    public final String getCatCodeByRecycleBinDmy(String catCode) throws Exception {
        // Finds the deleted dummy category whose DEL_CODE equals the given code. It returns that
        // dummy's CAT_CODE from the first matching row, or null when there is none.
        String dmyCatCode = null;

        DocWhere docWhere = new DocWhere(context);

        // 削除フラグがTrue、ダミーごみ箱カテゴリ
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DEL_FLAG", "1")));

        // 削除コードがカテゴリコードと一致する
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DEL_CODE", catCode)));

        String[] cols = { "CAT_CODE" };
        DocDbTable table = new DocDbTable(context, cols);

        // カテゴリを検索
        select(table, "T_CAT", docWhere, null, null);

        if (table.getRowCount() > 0) {
            // カテゴリコードを取得
            dmyCatCode = table.getString("CAT_CODE");
        }

        return dmyCatCode;
    }

    /**
     * カテゴリ移動の場合に、ごみ箱用ダミーカテゴリの情報を取得する。<br>
     * 
     * @param catCode ごみ箱カテゴリコード
     * @param isAblition 廃止ごみ箱か否か
     * @return ダミーカテゴリの情報
     *
     * @throws Exception 例外
     */
    public final DocDbTable getCatByRecycleBinDmy(String catCode, 
            boolean isAblition) throws Exception {
        // Same dummy lookup as getCatCodeByRecycleBinDmy, but it reads V_CARCAT and returns every
        // matching row with all view columns.
        DocWhere docWhere = new DocWhere(context);

        // 削除フラグがTrue、ダミーごみ箱カテゴリ
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DEL_FLAG", "1")));

        // 削除コードがカテゴリコードと一致する
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("DEL_CODE", catCode)));
        
        // 廃止コードの初期値
        String defaultAboCode = "XXXXXXXXXXXXXX";
        
        // isAblition true keeps dummies whose ABO_CODE has been set (NE the initial value), and
        // false keeps those still at the initial value.
        if (isAblition) {
            // 廃止の場合、廃止コードがXXXXXX以外
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.NE,
                    context.createValue("ABO_CODE", defaultAboCode)));
        }
        else {
            // 非廃止の場合、廃止コードがXXXXXX
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    context.createValue("ABO_CODE", defaultAboCode)));
        }

        // カテゴリを検索して返す
        return getTableInfo("V_CARCAT", docWhere);
    }

    /**
     * カテゴリの容量制限をチェックする
     * 
     * @param catCode カテゴリコード
     *
     * @throws Exception 例外
     */
    public final void checkLimit(String catCode) throws Exception {

        // Checks this category, then its parent, and so on, stopping below the normal root, whose
        // own limit is never checked.
        String[] cols = { "COM_NAMM", 
                          "LIM_SIZE",
                          "LIM_ASIZ"
        };
        DocDbTable catTable = new DocDbTable(context, cols);

        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));

        // 引数のカテゴリ情報を取得
        select(catTable, "T_CAT", docWhere, null, null);

        // Long.valueOf throws NumberFormatException if either stored size is not numeric.
        catTable.rowFirst();
        long size = Long.valueOf(catTable.getString("LIM_SIZE")).longValue();
        long asiz = Long.valueOf(catTable.getString("LIM_ASIZ")).longValue();

        // A LIM_SIZE of 0 means no limit. Otherwise the check fails only when LIM_ASIZ is larger:
        // for a limit of 1000, a value of 1000 passes and 1001 throws DocApplicationException with
        // CAT010-E naming the category.
        if (size == 0) {
            // リミット制限なし
            LOGGER.debug("リミット制限なし(" + catCode + ")");
        }
        else {
            if (size < asiz) {
                // 容量オーバーエラーを投げる
                LOGGER.debug("容量オーバー(" + catCode + ")");
                DocApplicationException ae = new DocApplicationException();
                DocMessage msg = new DocMessage("CAT010-E", new Object[] { catTable.getString("COM_NAMM")});
                ae.setMessage(msg);
                throw ae;
            } else {
                LOGGER.debug("容量制限内(" + catCode + ")");
            }
        }

        // 一つ上のカテゴリを取得
        DocDbTable carTable = getCarInfoByComCode(catCode);
        // The parent is the CAT_CODE of the first T_CAR row holding this category as content, with
        // no link-class filter. With no such row the recursion ends without error.
        carTable.rowFirst();

        if (carTable.getRowCount() > 0) {

            // 上位カテゴリコードを取得
            String parCatCode = carTable.getString("CAT_CODE");

            // 最上位カテゴリに達したら終了
            if (!getTopCategoryCode().equals(parCatCode)) {
                // チェック繰り返し
                checkLimit(parCatCode);
            }

        }
    }

    /**
     * 指定したカテゴリの所属情報が存在しない場合にカテゴリを削除する。
     * 
     * @param catCode カテゴリコード
     *
     * @throws Exception 例外
     */
    public final void deleteCategoryWithCheckCar(String catCode) throws Exception {
        // Deletes only a category with no membership rows at all. The second argument of
        // deleteCategory is always null here.
        if (countCarInfo(catCode) == 0) {
            LOGGER.debug("■カテゴリ所属0件：" + catCode);
            // カテゴリ削除
            getSvcOperationCategoryV4().deleteCategory(catCode, null);
        }
    }

    /**
     * 指定したカテゴリの所属情報が存在しない場合にカテゴリを削除する。
     *
     * @param catCode カテゴリコード
     * @param toCatCode 移動先カテゴリコード
     * @throws Exception 例外
     */
    public final void deleteCategoryWithCheck(String catCode, String toCatCode) throws Exception {
        // The destination is checked only after catCode itself was deleted, and only if the
        // destination still exists with DEL_FLAG "0". The recursive call passes null, so the
        // cascade goes at most one category further.
        if (countCarInfo(catCode) == 0) {
            LOGGER.debug("■カテゴリ所属0件：" + catCode);
            // カテゴリ削除
            getSvcOperationCategoryV4().deleteCategory(catCode, null);

            // 移動先カテゴリーを削除チェック
            if (toCatCode != null) {
                // 存在する場合のみチェックし削除を行う。
                if (isExistCategory(toCatCode))
                deleteCategoryWithCheck(toCatCode, null);
            }
        }
    }

    /**
     * 操作によるテーブルの単純な情報を取得する。　条件はコードで固定
     * 取得で使う共通機能
     * 
     * @param tableName テーブル名
     * @return DocDbTable
     * @param catCode カテゴリコード
     *
     * @throws Exception 例外
     */
    public final DocDbTable getTableInfo(String tableName, String catCode) throws Exception {
        // Builds a CAT_CODE equality condition, so this only works for tables or views that have
        // that column.
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                context.createValue("CAT_CODE", catCode)));
        return getTableInfo(tableName, docWhere);
    }
    
    
    /**
     * 操作によるテーブルの単純な情報を取得する。<br>
     * 取得で使う共通機能
     * 
     * @param tableName テーブル名
     * @param docWhere DocWhere
     * @return DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable getTableInfo(String tableName, DocWhere docWhere) throws Exception {
        // All columns of the named table are selected. An empty table is returned unchanged when
        // nothing matches.
        DocDbTable table = new DocDbTable(context, tableName);
        select(table, table.getTableName(), docWhere, null, null);
        return table;
    }

    /**
     * 操作によるテーブルの文書コードと版数を取得する。<br>
     * 取得で使う共通機能
     * 
     * @param tableName テーブル名
     * @param docWhere DocWhere
     * @param docOrder DocOrder
     * @param isOneData boolean
     * @return DocDbTable
     *
     * @throws Exception 例外 
     */
    public final DocDbTable getTableInfo(String tableName, DocWhere docWhere, DocOrder docOrder, boolean isOneData) throws Exception {
        // Only DOC_CODE and COM_EDIN are read. When isOneData is true, the select also gets
        // docOrder and the arguments 1, 1; otherwise docOrder is ignored.
        String[] cols = {"DOC_CODE", 
                "COM_EDIN"};
        DocDbTable table = new DocDbTable(context, cols);
        if (isOneData) {
            select(table, tableName, docWhere, null, docOrder, 1, 1);
        }
        else {
            select(table, tableName, docWhere, null, null);
        }
        return table;
    }


    /**
     * 該当テーブルにレコードを1件INSERTする。<br>
     * 
     * @param tableName テーブル名
     * @param rowData DocDbRowData 対象情報
     * 
     * @throws Exception 例外
     */
    public final void insertTableInfoOneData(String tableName, DocDbRowData rowData) throws Exception {
        // 更新
        int count = insert(rowData, tableName, true);

        // レコード数チェック
        checkUpdateCount(count, tableName);
    }

    /**
     * 該当テーブルにレコードをn件INSERTする。<br>
     * レコード数分ループ呼び出しする。<br>
     * 
     * @param tableName テーブル名
     * @param insertTable DocDbTable 情報をすべて持っていることを前提とする。
     *
     * @throws Exception 例外
     */
    public final void insertTableInfoAllData(String tableName, DocDbTable insertTable) throws Exception {
        // rowFirst resets the cursor, and each insert uses the row at the current position. The
        // summed counts are then compared with the row count; for example, 3 rows inserting 1, 1
        // and 0 pass an expected 3 and an actual 2 to checkUpdateCount.
        int insertCount = 0;
        insertTable.rowFirst();
        while (!insertTable.isEndOfRow()) {
            int count = this.insert(insertTable, tableName, true);

            insertCount = insertCount + count;

            insertTable.rowNext();
        }

        // レコード数チェック
        checkUpdateCount(insertTable.getRowCount(), insertCount, tableName);
    }

    /**
     * 該当テーブルのレコードを1件UPDATEする。<br>
     * 
     * @param tableName テーブル名
     * @param rowData DocDbTable
     * @param updCols String[] 更新対象カラム（キーチェックがあるので）
     *
     * @throws Exception 例外
     */
    public final void updateTableOneData(String tableName, DocDbRowData rowData, String[]updCols) throws Exception {
        // 更新
        int count = updateRemoveKey(rowData, tableName, updCols);

        // レコード数チェック
        checkUpdateCount(count, tableName);
    }

    /**
     * 該当テーブルのレコードをn件UPDATEする。<br>
     * レコード数分ループ呼び出しする。<br>
     * 
     * @param tableName テーブル名
     * @param updateTable DocDbTable 情報をすべて持っていることを前提とする。
     * @param updCols String[] 更新対象カラム（キーチェックがあるので）
     *
     * @throws Exception 例外
     */
    public final void updateTableAllData(String tableName, DocDbTable updateTable, String[]updCols) throws Exception {
        // Same per-row loop as the insert variant, updating only updCols each time; the total is
        // compared with the number of rows in the table.
        int updateCount = 0;
        updateTable.rowFirst();
        while (!updateTable.isEndOfRow()) {
            int count = updateRemoveKey(updateTable, tableName, updCols);

            updateCount = updateCount + count;

            updateTable.rowNext();
        }

        // レコード数チェック
        checkUpdateCount(updateTable.getRowCount(), updateCount, tableName);
    }

    /**
     * 該当テーブルの条件に一致するレコードを複数件UPDATEする。<br>
     * 
     * @param tableName テーブル名
     * @param rowData DocDbTable
     * @param docWhere 検索情報
     * @return 更新件数
     *
     * @throws Exception 例外
     */
    public final int updateTableMultiData(String tableName, DocDbRowData rowData, DocWhere docWhere) throws Exception {
        // 更新
        return updateMultiRecord(rowData, tableName, docWhere);
    }

    /**
     * 該当テーブルのレコードを1件DELETEする。<br>
     * 
     * @param tableName テーブル名
     * @param deleteTable DocDbTable 削除対象のデータがこのTABLEに含まれていることを前提とする。
     *
     * @throws Exception 例外
     */
    public final void deleteTableOneData(String tableName, DocDbTable deleteTable) throws Exception {
        // 更新
        int count = this.delete(deleteTable, tableName);

        // レコード数チェック
        checkUpdateCount(count, tableName);
    }

    /**
     * 該当テーブルのレコードを複数件DELETEする。<br>
     * 
     * @param tableName テーブル名
     * @param deleteTable DocDbTable 削除対象のデータがこのTABLEに含まれていることを前提とする。
     *
     * @throws Exception 例外
     */
    public final void deleteTableAllData(String tableName, DocDbTable deleteTable) throws Exception {
        // 全削除
        // レコード数分ループ呼び出しする。

        int deleteCount = 0;
        // Deletes row by row from the first row; the sum of the delete counts is checked against
        // the table's row count.
        deleteTable.rowFirst();
        while (!deleteTable.isEndOfRow()) {

            // 更新
            int count = this.delete(deleteTable, tableName);

            deleteCount = deleteCount + count;

            deleteTable.rowNext();
        }

        // レコード数チェック
        checkUpdateCount(deleteTable.getRowCount(), deleteCount, tableName);
    }

    /**
     * 該当テーブルの条件に一致するレコードを複数件DELETEする。<br>
     * 
     * @param tableName テーブル名
     * @param docWhere 削除情報
     * @return 削除件数
     *
     * @throws Exception 例外
     */
    public final int deleteTableMultiData(String tableName, DocWhere docWhere) throws Exception {
        // 更新
        return delete(tableName, docWhere);
    }

    /**
     * TABLEをコピーする。<br>
     * コピー先テーブルの各カラムについて、コピー元データの値を1件分設定する<br>
     * 
     * @param srcTable DocDbTable 対象TABLE
     * @param tableName TABLE名
     * @return コピー後データ DocDbTable
     *
     * @throws Exception 例外
     */
    public final DocDbTable copyTableInfoOneData(DocDbTable srcTable, String tableName) throws Exception {
        // The result takes its column list from tableName. Each column is read by name from
        // srcTable's current row and written into the single new row, so srcTable must hold every
        // column of the target table.
        DocDbTable copyTable = new DocDbTable(context, tableName);
        String[] cols = copyTable.getColumns();
        copyTable.addRowData();

        for (int i = 0; i < cols.length; i++) {
            copyTable.setDocValue(srcTable.getDocValue(cols[i]));
        }
        return copyTable;
    }

    /**
     * カテゴリのCAT_FILTの値を取得する。
     * 
     * @param catCode カテゴリコード
     * @return CAT_FILTの値
     *
     * @throws Exception 例外
     */
    public final String getCatFilt(String catCode) throws Exception {
        // Like the other single-value getters, this goes through getCatInfo, which throws for an
        // unknown category; the value comes from the first row.
        DocDbTable table = getCatInfo(catCode);
        if (table.getRowCount() <= 0) {
            return null;
        }
        return table.getDocValue("CAT_FILT").getString();
    }

}
