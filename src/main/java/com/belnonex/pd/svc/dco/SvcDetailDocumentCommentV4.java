/*
 * A detail service that registers a comment on a document. createImpl(Void) wraps an empty
 * V_DCOLST row in a Bean. checkAuthorityForInsert rejects the comment unless the document exists.
 * insertImpl writes the comment to T_DCO, or to T_ODCO when the bean's mode is not
 * document-version. It reads the highest CMM_NUMB for the DOC_CODE and COM_EDIN, inserts the next
 * number, and then updates T_DOC with a comment total and an average evaluation from
 * createDocDbRowData. It retries once a second until both writes succeed or the wait limit passes.
 * The helper services are looked up and registered through getSvc and registSvc, so one instance
 * is shared per service name.
 */
package com.belnonex.pd.svc.dco;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbConstraintViolationException;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.v4.model.key.IKey;
import com.belnonex.pd.v4.view.internal.dco.EnumDocumentVersionNumberMode;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>ドキュメントコメントに対するサービス。</b>
 * <ul>
 * <li>コメントの登録
 * </ul>
 */
public class SvcDetailDocumentCommentV4 extends SvcAbstractDetailV4<SvcDetailDocumentCommentV4.Bean, Void, IKey> {
    /**
     * ロガー<br>
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailDocumentCommentV4.class);

    /**
     * 共通連番の最大桁数
     */
    private static final int    COMMENT_NO_MAX_DIGIT    = 5;

    /**
     * ロック最大待ち時間(秒) (デフォルト)
     */
    private static final int    MAX_WAIT_SECOND_DEFAULT = 180;

    /**
     * ロック待ち時間(ミリ秒) (デフォルト)
     */
    private static final int    WAIT_MILLI_SECOND_DEFAULT = 1000;

    /**
     * 秒 -> ミリ秒 換算値
     */
    private static final int    MILLI_SECOND = 1000;

    /**
     * コンストラクタ。
     *
     * @param argContext コンテキスト
     * @throws Exception 処理例外
     */
    public SvcDetailDocumentCommentV4(final DocContext argContext) throws Exception {
        super(argContext);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 施設台帳文書 Service(V4)
     * @return SvcFacilityDocumentV4 施設台帳文書 Service(V4)
     * @throws Exception 予期しない例外が発生した場合
     */
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
        // The service is looked up by its class name. It is created and registered only on the
        // first call, so later calls reuse the same instance.
        final String svcName = SvcFacilityDocumentV4.class.getName();
        SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) getSvc(svcName);
        if (svc == null) {
            svc = new SvcFacilityDocumentV4(context);
            registSvc(svcName, svc);
        }
        return svc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCreate(final Void param) throws Exception {
        // dummy
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createImpl(final Void param) throws Exception {
        // The bean is built with the one-argument constructor, so its document version mode is
        // null. A caller must set the mode before insert, because checkAuthorityForInsert and
        // insertImpl both call isDocumentVersion() on it.
        return new Bean(createEmptyRow("V_DCOLST"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPreCreate(final IKey key) throws Exception {
        // dummy
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createImpl(final IKey key) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPstCreate(final Bean bean) throws Exception {
        // dummy
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForInsert(final Bean bean) throws Exception {

        // 入力値を取得
        final DocDbRowData rowData = bean.getCommentData();
        final String docCode = rowData.getString("DOC_CODE");
        // COM_EDIN must hold an integer string. A non-numeric value makes parseInt throw
        // NumberFormatException.
        final int comEdin = Integer.parseInt(rowData.getString("COM_EDIN"));

        // サービスを取得
        final SvcFacilityDocumentV4 docSvc = getSvcFacilityDocumentV4();

        // 存在確認
        final boolean isExist = docSvc.isExistDocument(docCode, comEdin, bean.getDocumentVersionMode().isDocumentVersion());
        // A missing document is reported as DocAuthorityExceptionV4 with SYS550-E rather than a
        // plain service error.
        if (!isExist) {
            throw new DocAuthorityExceptionV4("SYS550-E");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean insertImpl(final Bean bean, final DocValueString executeKbn) throws Exception {
        // 共通連番の取得・設定
        final DocDbRowData rowData = bean.getCommentData();
        // count keeps the insert result across loop passes. Once the row is inserted, later passes
        // skip the insert and only retry the T_DOC update.
        int count = 0;
        String tableName = "T_DCO";
        final String docTableName = "T_DOC";

        // The start time is in milliseconds and is the reference for the wait limit checked at the
        // end of each pass.
        final Long	startDate			= new Date().getTime();
        // ロック最大待ち時間(秒)
        final int	maxWaitSecond		= context.getProperty().getInteger("/db/lock/wait", MAX_WAIT_SECOND_DEFAULT);

        // In non-document-version mode the comment goes to T_ODCO instead of T_DCO.
        if (!bean.getDocumentVersionMode().isDocumentVersion()) {
            tableName = "T_ODCO";
        }

        // 検索条件を作成(DOC_CODEとCOM_EDIN)
        final DocWhere docWhere = new DocWhere(dbResFactory);
        // The maximum CMM_NUMB is scoped to the input row's DOC_CODE and COM_EDIN values, so
        // numbering runs per document and COM_EDIN.
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, rowData.getDocValue("DOC_CODE")));
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, rowData.getDocValue("COM_EDIN")));
        // DocDbRowDataにコメントの登録情報を設定
        final DocDbRowData insertRowData = createDbRowData(rowData, tableName);

        final String docCode = rowData.getDocValue("DOC_CODE").getString();
        final int comEdin = Integer.parseInt(rowData.getDocValue("COM_EDIN").getString());

        int docCount = 0;
        String nowCmmNumb;
        while (true) {
            // 現在のMAXCmmNumbを取得
            nowCmmNumb = getMaxData(tableName, docWhere, "CMM_NUMB", true);
            // For example, a maximum of 42 gives 43. A maximum of 99999 gives "100000", which is
            // six digits, more than COMMENT_NO_MAX_DIGIT, so SVC410-E is thrown instead of
            // inserting.
            final String newCmmNumb = String.valueOf((Integer.parseInt(nowCmmNumb) + 1));
            if (newCmmNumb.length() > COMMENT_NO_MAX_DIGIT) {
                final Object[] params = { nowCmmNumb };
                throw new DocSvcException("SVC410-E", params);
            }
            insertRowData.setString("CMM_NUMB", newCmmNumb);

            // Only a duplicate number is caught; the loop then re-reads the maximum and tries again.
            // Any other failure of the insert is thrown.
            try {
                // DBに登録
                if (count <= 0) {
                    // The count <= 0 guard ensures the comment is inserted at most once, even when
                    // the T_DOC update has to be retried.
                    count = insert(insertRowData, tableName);
                }
            } catch (final DocDbConstraintViolationException e) {
                // 一意制約エラーが発生
                LOGGER.debug("not max CMM_NUMB");
            }

            // T_DOCの更新
            if (count > 0) {
                // T_DOC is recalculated from the comment tables only after the comment row exists,
                // so the new comment is included in the totals.
                final DocDbRowData updateDocRowData = createDocDbRowData(docCode, comEdin);
                // 登録が成功したらコメント合計数と合計評価値を登録する
                docCount = update(updateDocRowData, docTableName);
            }

            if ((count > 0) && (docCount > 0)) {
                // On success the result is whether the context's message list is empty, not the
                // row counts themselves.
                return context.isEmptyMessageList();
            } else if ((new Date().getTime() - startDate) >= (maxWaitSecond * MILLI_SECOND)) {
                final Object[] params = { nowCmmNumb };
                throw new DocSvcException("SVC410-E", params);
            }

            // A pass is retried after one second when the insert hit a duplicate number or when
            // the T_DOC update returned zero rows.
            Thread.sleep(WAIT_MILLI_SECOND_DEFAULT);
        }

    }

    /**
     * コメント登録のためにDocDbRowDataに登録項目を設定後返す<br>
     * @param inputData DocDbRowData
     * @param tableName TableName
     * @return DocDbRowData
     * @throws Exception 共通Exception
     */
    private DocDbRowData createDbRowData(final DocDbRowData inputData, final String tableName) throws Exception {
        // Builds the row to insert from the input, leaving CMM_NUMB unset for the insert loop.
        // DOC_CODE, COM_EDIN, subject, body and evaluation are copied from the input. The counters
        // and flags start at "0", both dates are set to now, and the author code and name come
        // from the logged-in account.
        final DocDbRowData rowData = new DocDbRowData(context, tableName);
        rowData.setDocValue(inputData.getDocValue("DOC_CODE"));
        rowData.setDocValue(inputData.getDocValue("COM_EDIN"));
        rowData.setString("CMM_NUMP", "0");
        rowData.setString("CMM_NUMT", "0");
        // The cast assumes createValue returns a DocValueDateTime for CMM_CYMD. Any other value
        // type fails with ClassCastException. The same applies to CMM_RYMD below.
        DocValueInterface docValue = context.createValue("CMM_CYMD");
        ((DocValueDateTime)docValue).setValue(new Date());
        rowData.setDocValue(docValue);

        rowData.setDocValue(inputData.getDocValue("CMM_SUBM"));
        rowData.setDocValue(inputData.getDocValue("CMM_BODM"));
        rowData.setString("CMM_AFSZ", "0");

        rowData.setString("CMM_CLCD", this.context.getAccount().getUserCode());
        rowData.setString("CMM_CNMM", this.context.getAccount().getUserName());

        docValue = context.createValue("CMM_RYMD");
        ((DocValueDateTime)docValue).setValue(new Date());
        rowData.setDocValue(docValue);
        rowData.setString("CMM_RESN", "0");

        rowData.setString("CMM_DFLG", "0");
        rowData.setString("CMM_FFLG", "0");
        rowData.setDocValue(inputData.getDocValue("CMM_EVAL"));
        return rowData;
    }

    /**
     * コメント登録した後にT_DOCのCMM_CONTおよびCMM_EVALをするためにデータを作成する<br>
     *
     * @param docCode ドキュメントコード
     * @param comEdin 最新状態コード
     * @return DocDbRowData T_DOCの更新情報
     * @throws Exception 共通Exception
     */
    public final DocDbRowData createDocDbRowData(final String docCode, final int comEdin) throws Exception {

        // 文書明細サービスを取得する
        final SvcDetailDocumentDocV4 svcDoc = getFacilityDocumentV4();

        // 文書を取得
        DocDbRowData updateDocRowData = svcDoc.createDocDbRowData(docCode, comEdin);

        // NEW_FLAG and STA_CLAS are read from the first row fetched. The checks at both branches
        // below use these values, even after the row has been reloaded.
        final String newFlag = updateDocRowData.getString("NEW_FLAG");
        final String staClas = updateDocRowData.getString("STA_CLAS");

        // 最新版でなく、且つ、STA_CLASが90の場合は COM_EDIN 0 の文書を取得する
        if ("0".equals(newFlag) && "90".equals(staClas)) {
            // 文書を取得
            updateDocRowData = svcDoc.createDocDbRowData(docCode, 0);
        }

        // For a row whose NEW_FLAG is not "0", this COM_EDIN limits the T_DCO count. After the
        // reload for STA_CLAS "90", it is taken from the COM_EDIN 0 row.
        int cntComEdin = Integer.parseInt(updateDocRowData.getDocValue("COM_EDIN").getString());

        // For example, NEW_FLAG "0" with STA_CLAS "10" sets the value to 0. getCommentCount then
        // counts T_DCO rows for the document across all COM_EDIN values.
        if ("0".equals(newFlag) && !"90".equals(staClas)) {
            // 最新版でなく、STA_CLASが90以外の場合はCOM_EDINを0にする
            cntComEdin = 0;
        }

        // 過去のドキュメントコメント情報を取得する
        final int oldCnt = getCommentCount(updateDocRowData.getDocValue("DOC_CODE"), "T_ODCO", 0);

        // ドキュメントコメント情報を取得する
        final int cnt = getCommentCount(updateDocRowData.getDocValue("DOC_CODE"), "T_DCO", cntComEdin);

        // CMM_CONTをセット(過去のドキュメントコメント情報とドキュメントコメント情報の合計を格納する
        updateDocRowData.setString("CMM_CONT", String.valueOf(oldCnt + cnt));

        // 評価値平均を取得
        final int evalAve = getEvaluationAve(updateDocRowData.getDocValue("DOC_CODE"));

        // CMM_EVALをセット(評価値の平均を設定)
        updateDocRowData.setString("CMM_EVAL", String.valueOf(evalAve));

        // The returned row holds CMM_CONT as old plus current comments, for example 3 + 2 = "5",
        // and CMM_EVAL as the rounded average.
        return updateDocRowData;
    }

    /**
     * 削除されていないコメントの件数を取得<br>
     *
     * @param docCode ドキュメントコード
     * @param tableName テーブル名
     * @param comEdin 最新状態コード
     * @return コメント件数
     * @throws Exception 共通Exception
     */
    private int getCommentCount(final DocValueInterface docCode, final String tableName, final int comEdin) throws Exception {
        // Counts the rows in the given table that match the document code and have CMM_DFLG "0".
        final DocWhere docWhere = new DocWhere(dbResFactory);

        // 文書コードが一致するデータの件数を取得
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docCode));

        // 削除フラグがオフのデータ
        final DocValueInterface docCmmDflg = context.createValue("CMM_DFLG");
        ((DocValueString)docCmmDflg).setValue("0");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docCmmDflg));

        // Zero or a negative value adds no COM_EDIN condition, so every COM_EDIN is counted. The
        // T_ODCO count always passes 0 for this reason.
        if (comEdin > 0) {
            // 状態コードが一致するデータ
            final DocValueInterface docComEdin = context.createValue("COM_EDIN");
            docComEdin.setString(String.valueOf(comEdin));
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docComEdin));
        }
        return getRecCount(tableName, docWhere);
    }

    /**
     * 評価値平均を取得<br>
     *
     * @param docCode ドキュメントコード
     * @return 評価値の平均（コメントがない場合は0）
     * @throws Exception 共通Exception
     */
    private int getEvaluationAve(final DocValueInterface docCode) throws Exception {
        int evalAve = 0;
        // Sums CMM_EVAL over the non-deleted comments of the document in both T_DCO and T_ODCO,
        // using one condition for both tables and no COM_EDIN limit. It then divides by the
        // combined row count.
        final DocDbTable dcoTable = new DocDbTable(getDocContext(), "T_DCO");
        final DocDbTable oldDcoTable = new DocDbTable(getDocContext(), "T_ODCO");
        final DocWhere docWhere = new DocWhere(dbResFactory);

        // 最新のコメント
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docCode));
        final DocValueInterface docCmmDflg = context.createValue("CMM_DFLG");
        ((DocValueString)docCmmDflg).setValue("0");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docCmmDflg));

        select(dcoTable, dcoTable.getTableName(), docWhere, null, null);
        dcoTable.rowFirst();
        while (!dcoTable.isEndOfRow()) {
            // Each CMM_EVAL must parse as an integer. A non-numeric value throws
            // NumberFormatException and stops the calculation.
            evalAve += Integer.parseInt(dcoTable.getString("CMM_EVAL"));
            dcoTable.rowNext();
        }

        // 過去のコメント
        select(oldDcoTable, oldDcoTable.getTableName(), docWhere, null, null);
        oldDcoTable.rowFirst();
        while (!oldDcoTable.isEndOfRow()) {
            evalAve += Integer.parseInt(oldDcoTable.getString("CMM_EVAL"));
            oldDcoTable.rowNext();
        }

        // 平均点を取得
        final int allRowCnt = dcoTable.getRowCount() + oldDcoTable.getRowCount();
        // With no comments at all, 0 is returned, which also avoids dividing by zero.
        if (allRowCnt <= 0) {
            // ０点に強制変更
            return 0;
        }

        // Math.round rounds half up. For example, a sum of 7 over 2 rows gives 3.5, which becomes
        // 4.
        evalAve = Math.round(((float)evalAve / allRowCnt));

        return evalAve;
    }

    /**
     * 文書明細Service(V4)取得
     * @return 文書明細Service(V4)
     * @throws Exception 予期しない例外が発生した場合
     */
    private SvcDetailDocumentDocV4 getFacilityDocumentV4() throws Exception {
        // Uses the same lookup-or-register pattern as getSvcFacilityDocumentV4, keyed by this
        // service's class name.
        final String svcName = SvcDetailDocumentDocV4.class.getName();
        SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(svcName);
        if (svc == null) {
            svc = new SvcDetailDocumentDocV4(context);
            registSvc(svcName, svc);
        }
        return svc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForUpdate(final Bean bean) throws Exception {
        // dummy
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(final Bean bean, final DocValueString executeKbn) throws Exception {
        // Existing comments cannot be updated through this service. The call fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * ドキュメントコメントビーン。
     * <ul>
     * <li>ドキュメントコメントに関する情報を保持する
     * </ul>
     */
    public static class Bean implements SvcIBeanV4 {

        /** SerialVersionUID */
        private static final long serialVersionUID = 1L;
        /** 更新用文書データ */
        private DocDbRowData commentData;
        /** ドキュメントバージョンモード */
        private EnumDocumentVersionNumberMode documentVersionMode;

        /**
         * コンストラクタ。
         *
         * @param argCommentData 検索データ
         */
        public Bean(final DocDbRowData argCommentData) {
            // This constructor leaves documentVersionMode null. setDocumentVersionMode must be
            // called before the bean is inserted.
            this.commentData = argCommentData;
        }

        /**
         * コンストラクタ。
         *
         * @param argCommentData 検索データ
         * @param argMode 文書バージョンモード
         */
        public Bean(final DocDbRowData argCommentData, final EnumDocumentVersionNumberMode argMode) {
            // This constructor sets both the row and the mode, so the bean is ready for
            // checkAuthorityForInsert and insertImpl without a further setter call.
            this.commentData = argCommentData;
            this.documentVersionMode = argMode;
        }

        /**
         * 更新用文書データ取得。
         *
         * @return 更新用文書データ
         */
        public final DocDbRowData getCommentData() {
            return commentData;
        }

        /**
         * 更新用文書データ設定。
         *
         * @param argCommentData 更新用文書データ
         */
        public final void setCommentData(final DocDbRowData argCommentData) {
            this.commentData = argCommentData;
        }

        /**
         * ドキュメントバージョンモード取得。
         *
         * @return 詳細取得対象バージョン
         */
        public final EnumDocumentVersionNumberMode getDocumentVersionMode() {
            return documentVersionMode;
        }

        /**
         * ドキュメントバージョンモード設定。
         *
         * @param argMode 詳細取得対象バージョン
         */
        public final void setDocumentVersionMode(final EnumDocumentVersionNumberMode argMode) {
            this.documentVersionMode = argMode;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {
        }
    }

}
