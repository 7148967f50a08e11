/*
 * Builds, loads, inserts and updates one category master record on behalf of a detail-service base
 * class. The base class drives the create, authority-check, insert and update hooks. A `Bean`
 * carries a single `DocDbRowData` row between these hooks. The row gets default values for a new
 * category, or is loaded by key for an existing one. On insert it is copied into `T_CAT`, together
 * with security rows (`T_CAS`) and flow and relation rows (`T_CAF`, `T_CAR`), which are either
 * inherited from the parent category or built fresh for a category with no parent. On update it
 * either pushes settings down to lower categories or rewrites a fixed set of `T_CAT` columns.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.KeyCategory;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーを作成/更新するサービスクラスです。<br/>
 */
public class SvcDetailCategoryV4 extends SvcAbstractDetailV4<SvcDetailCategoryV4.Bean, Void, KeyCategory> {

    /** ログ */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailCategoryV4.class);


    /**
     * カテゴリーを操作するサービスクラスを生成します。<br/>
     * @param argContext サーバ側処理用コンテキスト
     * @throws Exception 例外
     */
    public SvcDetailCategoryV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 当サービスが持つカテゴリサービスのインスタンスを取得します。<br/>
     * @return カテゴリサービスクラスのインスタンス
     * @throws Exception 例外
     */
    private SvcCategory getSvcCategory() throws Exception {
        // The helper service is looked up by its class name; a null result means none is
        // registered yet, so one is built by the factory and registered under that same name for
        // later lookups.
        SvcCategory svc = (SvcCategory) getSvc(SvcCategory.class.getName());
        if (svc == null) {
            svc = SvcCategoryFactory.create(context);
            registSvc(SvcCategory.class.getName(), svc);
        }
        return svc;
    }

    /**
     * カテゴリのセキュリティに関するサービスのインスタンスを取得します。<br/>
     * @return カテゴリセキュリティを持つサービスクラスのインスタンス
     * @throws Exception 例外
     */
    private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
        // Same lookup-or-create pattern as `getSvcCategory`, but the instance is built directly
        // with the shared context.
        SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) getSvc(SvcSecurityCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcSecurityCategoryV4(context);
            registSvc(SvcSecurityCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 取引先に関するサービスのインスタンスを取得します。
     * @return 取引先フォルダサービスクラスのインスタンス
     * @throws Exception 例外
     */
    protected final SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
        // Same lookup-or-create pattern; this helper is only used after an insert, to reset the
        // parent's `MAO_CLAS` state.
        SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) getSvc(SvcFacilityCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityCategoryV4(context);
            registSvc(SvcFacilityCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCreate(final Void params) throws Exception {
    }

    /**
     * {@inheritDoc}　カテゴリのデフォルト値を設定します。<br/>
     */
    @Override
    protected final Bean createImpl(final Void params) throws Exception {
        // The account supplies the user code and name for both the creator and the updater columns
        // of the default row.
        DocAccount account = context.getAccount();
        // カテゴリマスタ
        String[] cols = new String[] {
            "CAT_CODE", "COM_NAMM", "COM_CYMD", "COM_UYMD", "COM_CUCD", "COM_CUMM",
            "COM_UUCD", "COM_UUMM", "COM_MEMM", "GRP_CGCD", "DSP_ORDR", "ABO_CODE",
            "DEL_CODE", "DEL_FLAG", "CAT_FILT", "CAT_REV", "CAT_LURL", "CAT_LTAR",
            "PDF_SECU", "PDF_ORG", "MAO_CLAS", "MAO_TREE", "LIM_SIZE", "LIM_ASIZ",
            "MAO_SETI", "CAT_CODP", "REC_VERS" };
        // These column names define the row layout that `insertImpl` later reads from the bean by
        // name, including `CAT_CODP` and `REC_VERS`, neither of which is copied into `T_CAT`.
        DocDbTable table = new DocDbTable(this.context, cols);
        // デフォルト値をセット
        table.addRowData();
        // The row just appended becomes the bean's data; any column not set below stays empty
        // until the screen fills it.
        DocDbRowData rowData = table.getRowInfomation();
        rowData.setString("COM_CUCD", account.getUserCode());
        rowData.setString("COM_CUMM", account.getUserName());
        rowData.setString("COM_UUCD", account.getUserCode());
        rowData.setString("COM_UUMM", account.getUserName());
        rowData.setString("DSP_ORDR", "100");
        rowData.setString("ABO_CODE", "XXXXXXXXXXXXXX");
        rowData.setString("DEL_CODE", "XXXXXXXXXXXXXX");
        rowData.setString("DEL_FLAG", "0");
        rowData.setString("CAT_REV", "0");
        rowData.setString("PDF_SECU", "0");
        rowData.setString("PDF_ORG", "1");
        rowData.setString("MAO_CLAS", "0");
        rowData.setString("MAO_TREE", "3");
        rowData.setString("LIM_SIZE", "0");
        rowData.setString("LIM_ASIZ", "0");
        // The default `MAO_SETI` text is whatever an empty `MaoSetting`, built from null,
        // serialises to.
        MaoSetting maoSeti = new MaoSetting(null);
        rowData.setString("MAO_SETI", maoSeti.save());
        // A new record starts at version 1.
        rowData.setString("REC_VERS", String.valueOf(1L));
        return new Bean(rowData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPreCreate(final KeyCategory key) throws Exception {
    }

    /**
     * {@inheritDoc}　引数の参照ＩＤのカテゴリデータを作成します。<br/>
     */
    @Override
    protected final Bean createImpl(final KeyCategory key) throws Exception {
        // The category is loaded by the key's code; zero rows means no such category, so
        // `SVC400-E` is thrown with the code, and logged at debug first, instead of returning an
        // empty bean.
        DocDbTable table = getSvcCategory().getCatData(key.getCatCode());
        if (table.getRowCount() == 0) {
            DocNoDataExceptionV4 e = new DocNoDataExceptionV4("SVC400-E", new Object[] {
                key.getCatCode() });
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessageStr(getDocContext()), e);
            }
            throw e;
        }
        // Only the current row is wrapped, so a lookup that returned several rows yields just the
        // one the table points at.
        return new Bean(table.getRowInfomation());
    }

    /**
     * {@inheritDoc}
     * 親参照IDのカテゴリの作成権限が必要です。
     */
    @Override
    protected final void checkAuthorityForPstCreate(final Bean bean) throws Exception {
        // insertの直前に行う。
    }

    /**
     * 親カテゴリが設定されている場合は、親カテゴリに対して作成権限がないとエラーとします。<br/>
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForInsert(final Bean bean) throws Exception {
        // カテゴリの新規配下作成の場合、親カテゴリの作成権限が必要
        DocDbRowData rowData = bean.getCategoryData();
        // Authority `10` is checked on the parent code, not on the new category, which has no code
        // yet; the check runs even when `CAT_CODP` holds the all-zero value that `insertImpl`
        // treats as no parent.
        String catCodp = rowData.getString("CAT_CODP");
        if (!getSvcSecurityCategoryV4().haveAuthority(catCodp, "10")) {
            throw new DocAuthorityExceptionV4("APP355-E");
        }

    }

    /**
     * {@inheritDoc}
     * カテゴリの新規作成を行います。（会社カテゴリーマスタへinsert）<br/>
     */
    @Override
    protected final boolean insertImpl(final Bean bean, final DocValueString logMemo) throws Exception {
        DocAccount account = context.getAccount();

        // The bean's row is changed in place, so after the insert the caller's bean also holds the
        // new code, the timestamps and the current user.
        DocDbRowData rowData = bean.getCategoryData();
        // 採番
        String newCatCode = getSvcAutoNumber().getNewCode("CF");
        rowData.setString("CAT_CODE", newCatCode);
        // One `Date` feeds both the creation and update timestamps, so a fresh record has equal
        // values; creator and updater are overwritten with the current account, whatever the
        // screen sent.
        Date now = new Date();
        rowData.setDocValue(context.createValue("COM_CYMD", now));
        rowData.setDocValue(context.createValue("COM_UYMD", now));
        rowData.setString("COM_CUCD", account.getUserCode());
        rowData.setString("COM_CUMM", account.getUserName());
        rowData.setString("COM_UUCD", account.getUserCode());
        rowData.setString("COM_UUMM", account.getUserName());
        // カテゴリマスタへのinsert
        DocDbTable catTable = new DocDbTable(this.context, "T_CAT");
        // Every column set up in `createImpl` is copied except `CAT_CODP` and `REC_VERS`.
        catTable.addRowData();
        catTable.setDocValue(rowData.getDocValue("CAT_CODE"));
        catTable.setDocValue(rowData.getDocValue("COM_NAMM"));
        catTable.setDocValue(rowData.getDocValue("COM_CYMD"));
        catTable.setDocValue(rowData.getDocValue("COM_UYMD"));
        catTable.setDocValue(rowData.getDocValue("COM_CUCD"));
        catTable.setDocValue(rowData.getDocValue("COM_CUMM"));
        catTable.setDocValue(rowData.getDocValue("COM_UUCD"));
        catTable.setDocValue(rowData.getDocValue("COM_UUMM"));
        catTable.setDocValue(rowData.getDocValue("COM_MEMM"));
        catTable.setDocValue(rowData.getDocValue("GRP_CGCD"));
        catTable.setDocValue(rowData.getDocValue("DSP_ORDR"));
        catTable.setDocValue(rowData.getDocValue("ABO_CODE"));
        catTable.setDocValue(rowData.getDocValue("DEL_CODE"));
        catTable.setDocValue(rowData.getDocValue("DEL_FLAG"));
        catTable.setDocValue(rowData.getDocValue("CAT_FILT"));
        catTable.setDocValue(rowData.getDocValue("CAT_REV"));
        catTable.setDocValue(rowData.getDocValue("CAT_LURL"));
        catTable.setDocValue(rowData.getDocValue("CAT_LTAR"));
        catTable.setDocValue(rowData.getDocValue("PDF_SECU"));
        catTable.setDocValue(rowData.getDocValue("PDF_ORG"));
        catTable.setDocValue(rowData.getDocValue("MAO_CLAS"));
        catTable.setDocValue(rowData.getDocValue("MAO_TREE"));
        catTable.setDocValue(rowData.getDocValue("LIM_SIZE"));
        catTable.setDocValue(rowData.getDocValue("LIM_ASIZ"));
        catTable.setDocValue(rowData.getDocValue("MAO_SETI"));

        // カテゴリー保存先テーブル
        DocDbTable[] casTable = new DocDbTable[2];
        // 親カテゴリがある場合
        if (!"00000000000000".equals(rowData.getString("CAT_CODP"))) {
            // 親カテゴリーのカテゴリーのセキュリティを取得
            DocDbTable table = new DocDbTable(this.context, "T_CAS");
            // With a parent, the parent's security rows are loaded and each is re-keyed to the new
            // code, with its `REC_*` audit columns cleared, so the child starts with the parent's
            // access rules; `rowFirst` rewinds the table so the insert reads it from the start.
            getSvcCategory().getCasListByCatCode(table, rowData.getString("CAT_CODP"));
            // カテゴリを設定
            while (!table.isEndOfRow()) {
                table.setString("CAT_CODE", newCatCode);
                table.setString("REC_CYMD", null);
                table.setString("REC_UYMD", null);
                table.setString("REC_USNM", null);
                table.rowNext();
            }
            table.rowFirst();
            // Only slot 0 is filled here and only slot 1 in the other branch, so exactly one slot
            // of `casTable` is non-null and its position tells `insertCom` which case applies.
            casTable[0] = table;
        } else {
            // グループと管理権限を設定
            DocDbTable table = new DocDbTable(this.context, "T_CAS");
            // With no parent, a single security row grants the category's group (`GRP_CGCD`)
            // access level `40` on the new code.
            table.addRowData();
            table.setDocValue(rowData.getDocValue("CAT_CODE"));
            table.setString("COM_UGCD", rowData.getString("GRP_CGCD"));
            table.setString("CAT_ACAU", "40");
            table.rowFirst();
            casTable[1] = table;
        }

        // カテゴリーフロー保存先テーブル
        DocDbTable[] carTable = new DocDbTable[2];
        // 親カテゴリがある場合
        if (!"00000000000000".equals(rowData.getString("CAT_CODP"))) {
            // 親カテゴリーのカテゴリーフローを取得
            DocDbTable table = new DocDbTable(this.context, "T_CAF");
            // Flows are copied from the parent the same way as security rows; for a category with
            // no parent, `carTable[0]` stays null.
            getSvcCategory().getCafListByCatCode(table, rowData.getString("CAT_CODP"));
            // カテゴリを設定
            while (!table.isEndOfRow()) {
                table.setString("CAT_CODE", newCatCode);
                table.setString("REC_CYMD", null);
                table.setString("REC_UYMD", null);
                table.setString("REC_USNM", null);
                table.rowNext();
            }
            table.rowFirst();
            carTable[0] = table;
        }
        // 親カテゴリーの配下として新規カテゴリーを設定
        DocDbTable table = new DocDbTable(this.context, "T_CAR");
        // This link row is always built, including for a category with no parent, where `CAT_CODE`
        // receives the all-zero parent code; it records the new category as a `CF` child of that
        // code.
        table.addRowData();
        table.setString("CAT_CODE", rowData.getString("CAT_CODP"));
        table.setString("COM_CODE", newCatCode);
        table.setString("COM_CLAS", "CF");
        table.setString("LIN_CLAS", "00");
        table.rowFirst();
        carTable[1] = table;

        // All the tables go to one `insertCom` call, with null as its first argument and the log
        // memo as text.
        getSvcCategory().insertCom(null, catTable, casTable, carTable, logMemo.getString());
        // The parent's `MAO_CLAS` state is reset only after the insert, since the parent has just
        // gained a child.
        getSvcFacilityCategoryV4().resetMaoClas(rowData.getString("CAT_CODP"));
        // Success means the context holds no error messages, including any added inside the helper
        // services.
        return context.isEmptyErrorMessage();
    }

    /**
     * {@inheritDoc}　更新対象のカテゴリの作成権限を確認します。<br/>
     */
    @Override
    protected final void checkAuthorityForUpdate(final Bean bean) throws Exception {
        // Unlike insert, the update check targets the category's own code with the same authority
        // `10` and message `APP355-E`.
        DocDbRowData rowData = bean.getCategoryData();
        String catCode = rowData.getString("CAT_CODE");
        if (!getSvcSecurityCategoryV4().haveAuthority(catCode, "10")) {
            throw new DocAuthorityExceptionV4("APP355-E");
        }
    }

    /**
     * {@inheritDoc}
     * カテゴリ情報を再設定します。<br/>
     */
    @Override
    protected final boolean updateImpl(final Bean bean, final DocValueString logMemo) throws Exception {
        DocAccount account = context.getAccount();
        // Mode 0 (`REFLECT`) pushes the category's settings to lower categories for the IDs in
        // `reflectIdList`, and mode 1 (`UPDATE`) rewrites `T_CAT`; any other mode, including the
        // -1 left by the one-argument and no-argument constructors, writes nothing and just
        // returns the error-message state.
        DocDbRowData rowData = bean.getCategoryData();
        // フォームの値をセット（更新モードで分岐）
        if (bean.getUpdateMode() == Bean.UPDATE_MODE_REFLECT) {
            // カテゴリの再設定
            getSvcCategory().reflectToLower(rowData.getString("CAT_CODE"), bean.getReflectIdList(), logMemo.getString());
        } else if (bean.getUpdateMode() == Bean.UPDATE_MODE_UPDATE) {
            // カテゴリの更新
            String[] cols = new String[] {
                "CAT_CODE", "COM_NAMM", "COM_UYMD", "COM_UUCD", "COM_UUMM", "COM_MEMM",
                "DSP_ORDR", "CAT_FILT", "CAT_REV", "CAT_LURL",
                "CAT_LTAR", "PDF_SECU", "PDF_ORG", "MAO_CLAS",
                "MAO_TREE", "LIM_SIZE", "LIM_ASIZ", "MAO_SETI",
                "REC_UYMD", "REC_USNM", "REC_VERS", "SER_WORD" };
            // Creator fields, `GRP_CGCD`, `ABO_CODE` and the `DEL_*` columns are not in this list,
            // so an update cannot change them; `SER_WORD` is listed but is only filled on SQL
            // Server.
            DocDbTable table = new DocDbTable(this.context, cols);
            table.addRowData();
            table.setDocValue(rowData.getDocValue("CAT_CODE"));
            table.setDocValue(rowData.getDocValue("COM_NAMM"));
            Date now = new Date();
            // The update time and updater come from the clock and the current account, not from
            // the bean.
            table.setDocValue(this.context.createValue("COM_UYMD", now));
            table.setString("COM_UUCD", account.getUserCode());
            table.setString("COM_UUMM", account.getUserName());
            table.setDocValue(rowData.getDocValue("COM_MEMM"));
            table.setDocValue(rowData.getDocValue("DSP_ORDR"));
            table.setDocValue(rowData.getDocValue("CAT_FILT"));
            table.setDocValue(rowData.getDocValue("CAT_REV"));
            table.setDocValue(rowData.getDocValue("CAT_LURL"));
            table.setDocValue(rowData.getDocValue("CAT_LTAR"));
            table.setDocValue(rowData.getDocValue("PDF_SECU"));
            table.setDocValue(rowData.getDocValue("PDF_ORG"));
            // `MAO_CLAS` "1" is kept only for a category with no children in the category tree;
            // for example, a category with 2 child nodes asking for "1" is stored as "0", and
            // `CAT020-I` names it. This must run before `MAO_CLAS` is copied below.
            if("1".equals(rowData.getString("MAO_CLAS"))) {
                //子カテゴリ確認
                DocCategoryTreeNodeCategoryV4 categoryNode = DocCategoryTreeMapV4.getInstance(this.context).getCategoryNode(rowData.getString("CAT_CODE"));
                if(categoryNode.getChildCount() > 0) {
                    //子ノードあり
                    rowData.setString("MAO_CLAS", "0");
                    this.context.addMessage(new DocMessage("CAT020-I", new Object[] { rowData.getString("COM_NAMM") }));
                }
            }
            table.setDocValue(rowData.getDocValue("MAO_CLAS"));
            table.setDocValue(rowData.getDocValue("MAO_TREE"));
            table.setDocValue(rowData.getDocValue("LIM_SIZE"));
            table.setDocValue(rowData.getDocValue("LIM_ASIZ"));
            table.setDocValue(rowData.getDocValue("REC_UYMD"));
            table.setDocValue(rowData.getDocValue("REC_USNM"));
            table.setDocValue(rowData.getDocValue("REC_VERS"));
            table.setDocValue(rowData.getDocValue("MAO_SETI"));
            // Only on SQL Server does `setSerWord` derive the word-split search text into the row,
            // which is then copied into the update.
            if (context.getDbType().equals("SQLSERVER")) {
                //分ち書きするカテゴリ名称を設定
                getSvcCategory().setSerWord(rowData);
                table.setDocValue(rowData.getDocValue("SER_WORD"));
            }
            // The assembled single-row table updates `T_CAT` through the category service.
            getSvcCategory().updateCom(table, "T_CAT", logMemo.getString());
        }
        return context.isEmptyErrorMessage();
    }

    /**
     * カテゴリのデフォルト値を持つＢｅａｎを作成する。<br/>
     * @return 作成したカテゴリの情報（Ｂｅａｎ）
     * @throws Exception Exceptionを通す
     */
    public final Bean createImplForSystem() throws Exception {
        // The cast picks the default-value overload of `createImpl`; a bare null would be
        // ambiguous between `Void` and `KeyCategory`.
        return this.createImpl((Void) null);
    }

    /**
     * カテゴリ情報を保持するＢｅａｎです。
     */
    public static class Bean implements SvcIBeanV4 {
        /** シリアルＩＤ */
        private static final long serialVersionUID = 1L;
        /** モード定数：再設定 */
        public static final int UPDATE_MODE_REFLECT = 0;
        /** モード定数：更新のみ */
        public static final int UPDATE_MODE_UPDATE = 1;

        /** 入力されたカテゴリ情報がセットされているデータ */
        private DocDbRowData categoriData;
        /** 更新モード */
        private int updateMode = -1;
        /** 再設定先のユーザ・グループコードリスト */
        private List<String> reflectIdList = null;

        /**
         * 何もしない。<br/>
         */
        public Bean() {
        }

        /**
         * 画面で入力されたカテゴリ情報をセットするコンストラクタ<br/>
         * @param argCategoryData 入力されたカテゴリ情報をが格納されたDocDbRowData
         */
        public Bean(final DocDbRowData argCategoryData) {
            // This constructor leaves the update mode at -1 and the ID list null, which suits
            // creation and insert but makes `updateImpl` write nothing.
            categoriData = argCategoryData;
        }

        /**
         * 画面で入力されたカテゴリ情報をセットする更新用コンストラクタ<br/>
         * @param argCategoryData 入力されたカテゴリ情報を格納したDocDbRowData
         * @param argUpdateMode　更新モード 0...再設定 1...更新のみ
         * @param argReflectIdList　更新モードが0:再設定の場合の配下カテゴリの再設定先グループ・ユーザコードリスト
         */
        public Bean(final DocDbRowData argCategoryData, final int argUpdateMode, final List<String> argReflectIdList) {
            categoriData = argCategoryData;
            updateMode = argUpdateMode;
            // The list is read only in mode 0 (`REFLECT`), where it is passed to `reflectToLower`.
            reflectIdList = argReflectIdList;
        }

        /**
         * カテゴリ情報データを戻す。<br/>
         * @return カテゴリ情報データ
         */
        public final DocDbRowData getCategoryData() {
            return this.categoriData;
        }

        /**
         * カテゴリ情報データをセットする。<br/>
         * @param argCategoryData カテゴリ情報データ
         */
        public final void setCategoryData(final DocDbRowData argCategoryData) {
            this.categoriData = argCategoryData;
        }

        /**
         * 更新モードを戻す。<br/>
         * @return 更新モード
         */
        public final int getUpdateMode() {
            return updateMode;
        }

        /**
         * 更新モードをセットする。<br/>
         * @param argUpdateMode 更新モード
         */
        public final void setUpdateMode(final int argUpdateMode) {
            this.updateMode = argUpdateMode;
        }

        /**
         * 再設定先のユーザ・グループコードリストを戻す。<br/>
         * @return 再設定先のユーザ・グループコードリスト
         */
        public final List<String> getReflectIdList() {
            return reflectIdList;
        }

        /**
         * 再設定先のユーザ・グループコードリストをセットする。<br/>
         * @param argReflectIdList 再設定先のユーザ・グループコードリスト
         */
        public final void setReflectIdList(final List<String> argReflectIdList) {
            this.reflectIdList = argReflectIdList;
        }

        /**
         * Insert前にビジネスロジックをチェックする。<br/>
         * @param svc サービス
         * @throws Exception 例外
         */
        public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {
        }

        /**
         * Update前にビジネスロジックをチェックする。<br/>
         * @param svc サービス
         * @throws Exception 例外
         */
        public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {
        }
    }
}
