/*
 * Runs scheduled document maintenance in up to four stages: automatic abolition, automatic
 * deletion and, when enabled, physical deletion of documents and then of categories. Each stage
 * selects rows from a database view, keeping rows whose date column is at or before a cutoff (now,
 * or now minus a configured number of days). It walks those rows one at a time, runs each in its
 * own transaction, and appends per-row errors and a total plus ok/ng/skipped line to the shared
 * result message. The document stages remember flow codes they have already handled. The
 * constructor reads the options and then calls init, which must finish before any stage runs.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.category.SvcAbolitionCategoryV4;
import com.belnonex.pd.svc.category.SvcOperationCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Automatic abolition, deletion, physical deletion Service*.
 */
public class SvcServiceAutoAbolitionDelete extends SvcService {
    //フィールド**************************************************************************************************************************

    //ロガー**********************************************************************************************************************************
    /**
     * ロガー*.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceAutoAbolitionDelete.class);

    /** サービス */
    private SvcOperationCategoryV4 svcCat = null;

    /**
     * デフォルトの物理削除日数*.
     */
    private static final int DEFAULSTANDARD_DATE = 14;

    /**
     * 物理削除判断日数*.
     */
    private int standardDate = DEFAULSTANDARD_DATE;

    /**
     * 自動物理削除true:自動物理削除、false：自動物理削除しない*.
     */
    private boolean physicalDel = true;

    /**
     * ワークフローを使うtrue:ワークフローを使う、false：ワークフローを使わない*.
     */
    private boolean isApprovalRequest = true;

    //コンストラクター*************************************************************************************************************************

    /**
     * コンストラクター*.
     * @param   context                 ドキュメントコンテキスト<br>
     *          optProperty             <br>
     *          isNeedCheckMultiExetute マルチ実行チェック要否<br>
     *          argPlanDateTime         PlanDateTime<br>
     * @exception   Exception コンストラクター処理失敗
     *
     */
    public SvcServiceAutoAbolitionDelete(final DocContext context
                                       , final UtlProperty optProperty
                                       , final boolean isNeedCheckMultiExetute
                                       , final Date argPlanDateTime) throws Exception {
        // The base constructor receives the context, the properties, the multi-run check flag and
        // the plan time before any option below is read from optProperty.
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

// Option /standardday, defaulting to 14, is the number of days the DEL_EYMD cutoff lies before now
// in both physical-deletion stages.
standardDate  = optProperty.getInteger("/standardday", DEFAULSTANDARD_DATE);
// Option /physicaldel defaults to true; when false, executeLocal skips both physical-deletion
// stages entirely.
physicalDel = optProperty.getBoolean("/physicaldel", true);
// Option /approvalrequest defaults to true; execAbo uses it to choose between an approved
// abolition flow and a direct abolition update of the flow.
isApprovalRequest = optProperty.getBoolean("/approvalrequest", true);

        // 物理削除日数のチェック
        if (standardDate < 0) {
            // A negative count would push the cutoff after now (for example -3 adds three days),
            // so it falls back to 14; zero is kept and makes the cutoff the current moment.
            standardDate = DEFAULSTANDARD_DATE;
        }
        // init is called only after the options are set, and it is final so a subclass cannot
        // replace this setup.
        init();
    }

    //初期化処理****************************************************************************************************************************

    /**
     * 初期化処理．
     *
     * @exception   Exception 初期化処理失敗
     */
    @Override
    protected final void init() throws Exception {
        setServiceClassName("AutoAbolitionDelete");
        super.init();
        //Accountの設定を確認するためにAccountをロードする.
        final DocAccount docAccount = new DocAccount();
        // The account is loaded by a fixed code and placed on the context before svcCat is built,
        // so services created from this context afterwards find an account already set.
        docAccount.setAccountFromDB("US00000001", context);
        docAccount.setIpAddress("127.0.0.1");
        context.setAccount(docAccount);
        svcCat = new SvcOperationCategoryV4(context);
    }

    //メイン処理****************************************************************************************************************************

    /**
     * 自動廃止・自動削除のmain処理．
     *
     * @return  true  正常処理の場合、
     *          false 途中で失敗すると、
     * @exception   Exception 自動廃止・自動削除処理失敗
     */
    @Override
    public final boolean executeLocal() throws Exception {
        // ans only goes from true to false; a stage returning false does not stop later stages,
        // but an exception thrown by any stage leaves this method and skips the stages after it.
        boolean ans = true;
        //自動廃止の処理
        if (!executeLocalAbo()) {
            ans = false;
        }
        //自動削除の処理
        if (!executeLocalDel()) {
            ans = false;
        }

        // 自動物理削除をするtrueです。
        if (this.physicalDel) {
            //文書の物理削除
            if (!executeLocalPhysicalDelDoc()) {
                ans = false;
            }
            //カテゴリの物理削除
            if (!executeLocalPhysicalDelCat()) {
                ans = false;
            }
        }
        return ans;
    }

    //自動廃止処理*************************************************************************************************************************

    /**
     * 自動廃止処理．
     *
     * @return true
     * @exception   Exception 自動廃止処理失敗
     */
    public final boolean executeLocalAbo() throws Exception {
        // Start and end markers frame this stage's lines in the result message, which every stage
        // of the run appends to.
        getResultMessage().append(" -- [START] Automatic abolition processin. --\n");

        boolean ans = true;
        // The four counters feed the summary line; totalCount counts every selected row, so it
        // equals okCount plus ngCount plus rebCount after the loop.
        int totalCount = 0;             //処理件数
        int okCount = 0;                //成功
        int ngCount = 0;                //失敗
        int rebCount = 0;               //処理不要
        UtlProperty res = context.getResource();
        //ビューに対するDBアクセスを提供する。
        DocDbTable table = new DocDbTable(context, "V_AUTOABO");
        //システム時間を取得する
        Calendar now  = Calendar.getInstance();
        // The value is created under the name ABO_SYMD with the current time, and the compare
        // below uses it with LE, so only rows whose ABO_SYMD is at or before this moment are
        // selected.
        final DocValueInterface ageDayTimeValue = context.createValue("ABO_SYMD", now.getTime());
        //WHERE句
        final DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.LE, ageDayTimeValue));
        //ORDERBY句
        final DocOrder docOrder = new DocOrder(context);
        // Rows are read in DOC_CODE order, which fixes the processing order and so which row of a
        // flow is handled first.
        docOrder.add("DOC_CODE");
        // データを取得する
        select(table, table.getTableName(), docWhere, null, docOrder);
        totalCount = table.getRowCount(); //処理件数を取得
        // An empty selection returns true at once with a NO DATA note, and no summary line is
        // written.
        if (table.getRowCount() == 0) {
            getResultMessage().append("\n\t NO DATA : Automatic abolition processing. ");
            getResultMessage().append("\n -- [END] Automatic abolition processin. --\n");
            return true;
        } else {
            // The cursor is placed on the first row before the loop, which stops when isEndOfRow
            // reports true.
            table.rowFirst();
        }

        //処理済みのフロー
        final HashMap<String, String> flowCodeMap = new HashMap<String, String>();

        while (!table.isEndOfRow()) {
            String docCode = table.getString("DOC_CODE");
            String comEdin = table.getString("COM_EDIN");
            String flwCode = table.getString("FLW_CODE");
            //最新かつ比較文書・削除・改定・廃止された文書ではないものが処理対象になる。
            if (getSvcFacilityDocumentV4().isNew(docCode, Integer.valueOf(comEdin))
                && (!getSvcFacilityDocumentV4().isSubFlwDocument(docCode))
                && (!getSvcFacilityDocumentV4().isDeleteDocument(docCode))
                && (!getSvcFacilityDocumentV4().isRevisionDocument(docCode))
                && (!getSvcFacilityDocumentV4().isAbolitionDocument(docCode))) {
                //处理过此文档flow的话跳过
                if (flowCodeMap.containsKey(flwCode)) {
                    // A later row of a flow that was already abolished in this run counts as a
                    // success, with no transaction and no call to execAbo.
                    okCount++;
                } else {
                    try {
                        // Each row has its own transaction, so a failure rolls back only that row
                        // and rows committed earlier stay committed.
                        beginTransactionFromV4Controller();
                        if (execAbo(docCode, comEdin)) { //flow停止处理成功
                            okCount++;
                            commitTransactionFromV4Controller();
                            flowCodeMap.put(flwCode, docCode);
                        } else {//flow停止处理失败
                            // The ABO010-E heading is written only before the first failure, and
                            // each failed row then adds its own line under it.
                            if (ngCount == 0) {
                                getResultMessage().append(getServiceMessage("ABO010-E") + "--\n");
                            }
                            getResultMessage().append("[ERROR]It failed in abolition. DOC_CODE : " + docCode + "COM_EDIN :" + comEdin + "\n");
                            ngCount++;
                            rollbackTransactionFromV4Controller();
                        }
                        // Messages left on the context are written under this DOC_CODE after both
                        // a success and a false result, but not when an exception was thrown.
                        outMessages(docCode);                       //实时输出
                    } catch (Exception e) {
                        getResultMessage().append("[ERROR]It failed in abolition." + docCode + "COM_EDIN :" + comEdin + "\n");
                        ngCount++;
                        // Only an exception sets ans to false; a false return from execAbo raises
                        // ngCount but leaves ans unchanged.
                        ans = false;
                        rollbackTransactionFromV4Controller(); //例外が発生した場合、トランザクションをロールバックする
                    }
                }
            } else {
                // 異常文書は"処理不要"とする
                rebCount++;
            }
            // The cursor also advances for skipped and repeated-flow rows, so every selected row
            // is visited exactly once.
            table.rowNext(); // Next
        }
        // The label comes from the resource key /str plus the service prefix plus /resultabo; for
        // example 5 rows with 2 ok, 1 failed and 2 skipped end in "5  2/1/2".
        getResultMessage().append("\n  " + res.getValue("/str" + getServicePrefix() + "/resultabo") + totalCount + "  "
                                + okCount + "/" + ngCount + "/" + rebCount + "\n\n");

        getResultMessage().append("\n -- [END] Automatic abolition processin. --\n");
        return ans;
    }

    /**
     * 自動廃止処理．
     *
     * @param docCode DOC_CODE
     * @param comEdin COM_EDIN
     * @return true：廃止成功、false：廃止失敗
     * @exception   DocumalException 自動廃止処理失敗
     */
    private boolean execAbo(final String docCode, final String comEdin) throws DocumalException {
        // The guard avoids building the debug string when debug logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[自動廃止-execAbo]DOC_CODE=" + docCode + "\t" + "COM_EDIN=" + comEdin);
        }
        try {
            String flwCode = getSvcFacilityDocumentV4().getFlwCode(docCode, comEdin);
            String catCode = getSvcFacilityDocumentV4().getCatCode(docCode);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[自動廃止-execAbo]FLW_CODE=" + flwCode + "\t" + "CAT_CODE=" + catCode);
            }
            boolean result = true;

            // With approval enabled a new abolition flow is created and approved; without it, the
            // existing flow is updated to the abolished state directly.
            if (isApprovalRequest) {
                //廃止フローを作成する
                final FlowBean activeFlowBean = autoabolitionFlow(catCode, flwCode, null);
                //アクションの取得
                final AbstractFlowActBean<?> activeActBean =  activeFlowBean.getAcbBeanByNum(1).getActBeanByNum(1);
                final SvcFloActBean act = activeActBean.getSvcActBean();
                final SvcDetailFlowV4 svcDetailFlow = new SvcDetailFlowV4(context);
                // The approval result becomes the return value, so a false approval makes the
                // caller roll back and count the row as failed.
                result = svcDetailFlow.approval(act, getServiceMessage("ABO010-I"));
            } else {
                //flowをオブジェクトに変換
                final SvcFlow svcFlow = SvcFlowFactory.create(context);
                final SvcFlowBean svcFlowBean = svcFlow.selectFlow(flwCode);
                // When SUF_FLAG is the string "1" nothing is changed and result stays true, so the
                // caller commits and counts the row as a success.
                if (!("1".equals(svcFlowBean.getSufFlag().getString()))) {
                    SvcFacilityFlowV4 svc = getSvcFacilityFlowV4();
                    //flwに属する改定中の文書を全部取得
                    List<SvcFacilityFlowV4.DocumentInfo> docInfos = svc.getAllRevisionDocuments(flwCode);

                    //フローを廃止状態に更新する
                    svcFlow.updateAbolition(svcFlowBean, docInfos, "5");
                    //レコードバージョンのカウントアップ
                    this.countUpRecVers(svcFlowBean.getRecVers());
                    // The bean's abolition flag is set to the same "5" that was passed to
                    // updateAbolition.
                    svcFlowBean.getAboFlag().setString("5");
                    //ワークフローの結果を分類移動
                    SvcAbolitionCategoryV4 svcAboCat = getSvcAbolitionCategoryV4();
                    // The abolition category service moves everything belonging to this flow code
                    // into the abolition category.
                    svcAboCat.moveAbolitionCategoryAll(flwCode);
                }
            }
            return result;

        } catch (Exception e) {
            // Any exception on either path appends ABO010-E and is replaced by a new
            // DocumalException without the cause; the caller catches it, rolls back and counts the
            // row as failed.
            getResultMessage().append(getServiceMessage("ABO010-E") + "\n");
            throw new DocumalException();
        }
    }

    /**
     * {@link SvcFacilityFlowV4}を取得するか、まだ生成されていない場合はインスタンスを生成して登録する*.
     * @return SvcFacilityFlowV4
     * @exception   Exception 実装するサブクラス取得失敗
     */
    private SvcFacilityFlowV4 getSvcFacilityFlowV4() throws Exception {
        // Looks the service up in the base class registry by class name and creates and registers
        // it only on the first call, so later calls on this service share one instance.
        SvcFacilityFlowV4 svc = (SvcFacilityFlowV4) getSvc(SvcFacilityFlowV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityFlowV4(context);
            registSvc(SvcFacilityFlowV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * {@link SvcAbolitionCategoryV4}を取得するか、まだ生成されていない場合はインスタンスを生成して登録する*.
     * @return SvcAbolitionCategoryV4
     * @exception   Exception 実装するサブクラス取得失敗
     */
    private SvcAbolitionCategoryV4 getSvcAbolitionCategoryV4() throws Exception {
        // Same lookup as above: created once per registry under its class name, then reused.
        SvcAbolitionCategoryV4 svc = (SvcAbolitionCategoryV4) getSvc(SvcAbolitionCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcAbolitionCategoryV4(context);
            registSvc(SvcAbolitionCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * レコードバージョンのカウントアップ*.
     * @param recVersValue レコードバージョン
     */
    private void countUpRecVers(DocValueInterface recVersValue) {
        // The stored version is a decimal string; a non-numeric value makes parseLong throw.
        long recVers = Long.parseLong(recVersValue.getString());
        // Wraps at MAX_REC_VERS: a value of MAX_REC_VERS becomes 1, while any smaller value such
        // as 7 becomes 8.
        if ((recVers + 1) > MAX_REC_VERS) {
            //最大値を超える場合に　"1"　からカウントする。
            recVersValue.setString(String.valueOf(1));
        } else {
            recVers = recVers + 1;
            recVersValue.setString(String.valueOf(recVers));
        }
    }

    /**
     * 廃止フロー作成*.
     * @param catCode 母カテゴリコード
     * @param flwCode flwコード
     * @param flmCode flmコード
     * @return Bean
     */
    public final FlowBean autoabolitionFlow(final String catCode, final String flwCode,
            final String flmCode) throws DocumalException {

        try {
            final SvcDetailFlowV4 svcFlow = new SvcDetailFlowV4(context);

            // Creates the abolition flow from the parent category code, the flow code and the flm
            // code, which execAbo always passes as null.
            SvcFlowBean newFlow = svcFlow.abolition(catCode,
                                                    flwCode,
                                                    flmCode);

            //ワークフローアクションに対象文書codeの設定　-start
            //対象文書コードの取得
            final SvcFloCreActBean creAct =
                    (SvcFloCreActBean) newFlow.getActBox(0).getAction(0);

            final KeyDocument keyDocument =
                    new KeyDocument(creAct.getDocCode().getString(),
                            ((DocValueInteger) creAct.getComEdin()).getValue());
            final SvcDetailDocumentDocV4 svcDoc = new SvcDetailDocumentDocV4(context);
            // The document row is loaded to get its stored DOC_CODE, COM_EDIN, COM_NAMM and
            // STA_CLAS, which updatedDocument then writes onto the new flow.
            final SvcDetailDocumentDocV4.Bean svcDocBen = svcDoc.create(keyDocument);
            final DocDbRowData docData = svcDocBen.getDocRowData();
            svcFlow.updatedDocument(newFlow, docData.getString("DOC_CODE"),
                    ((DocValueInteger) docData.getDocValue("COM_EDIN"))
                            .getValue(),
                    docData.getString("COM_NAMM"), docData.getString("STA_CLAS"));
            //ワークフローアクションに対象文書codeの設定 -end
            return this.createDetailBean(new SvcDetailFlowV4.Bean(newFlow));
        } catch (final Exception e) {
            // Every exception is swallowed here, and null is the only failure signal the caller
            // gets.
            return null;
        }

    }

    /**
     * 詳細情報のBean作成*.
     * @param argSvcBean Bean
     * @return 新しいBean
     */
    public final FlowBean createDetailBean(final SvcDetailFlowV4.Bean argSvcBean) {
        // Takes the flow bean out of the detail Bean and wraps it in a new FlowBean; nothing else
        // is copied over.
        final SvcFlowBean flow = argSvcBean.getFlowBean();

        return new FlowBean(flow);

    }

    //自動削除処理**************************************************************************************************************************

    /**
     * 自動削除処理．
     *
     * @return  true  正常処理の場合、
     *          false 途中で失敗すると、
     * @exception   Exception 自動削除処理失敗
     */
    public final boolean executeLocalDel() throws Exception {
        getResultMessage().append("\n -- [START] Automatic deletion processing. --\n");

        boolean ans = true;

        //ビューに対するDBアクセスを提供する。
        DocDbTable table = new DocDbTable(context, "V_AUTODEL");
        //システム時間を取得する
        Calendar now = Calendar.getInstance();
        // Rows of V_AUTODEL whose DEL_SYMD is at or before now are selected.
        final DocValueInterface ageDayTimeValue = context.createValue("DEL_SYMD", now.getTime()); // 削除開始日時
        //WHERE句
        final DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.LE, ageDayTimeValue));
        //ORDERBY句
        final DocOrder docOrder = new DocOrder(context);
        docOrder.add("DOC_CODE");
        // データを取得する
        select(table, table.getTableName(), docWhere, null, docOrder);
        // An empty selection returns true with a NO DATA note, so executeDocDel only ever receives
        // a table that has rows.
        if (table.getRowCount() == 0) {
            getResultMessage().append("\n\t NO DATA: Automatic deletion processing. ");
            getResultMessage().append("\n -- [END] Automatic deletion processing. --\n");
            return true;
        }
        // The key "resultdel" makes executeDocDel apply the deletion filter and use the deletion
        // summary label.
        ans = executeDocDel(table, "resultdel");
        getResultMessage().append("\n -- [END] Automatic deletion processing. --\n");
        return ans;
    }

    /**
     * 文書の物理削除を実施する*.
     *
     * @return true
     * @exception   Exception 物理削除処理失敗
     */
    public final boolean executeLocalPhysicalDelDoc() throws Exception {
        getResultMessage().append("\n -- [START] Automatic physical deletion processing for Document. --\n");
        boolean ans = true;

        DocDbTable table = new DocDbTable(context, "V_AUTOPHYSICALDELDOC"); //ビューに対するDBアクセスを提供する。
        //システム時間を取得する
        Calendar now = Calendar.getInstance();
        // Moves the cutoff back standardDate days: with 14 and a run at 10:00 on day D, only rows
        // whose DEL_EYMD is at or before 10:00 on day D-14 are selected.
        now.add(Calendar.DATE, -standardDate);
        final DocValueInterface ageDayTimeValue = context.createValue("DEL_EYMD", now.getTime());
        //WHERE句
        final DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.LE, ageDayTimeValue));
        //ORDERBY句
        final DocOrder docOrder = new DocOrder(context);
        docOrder.add("DOC_CODE");
        // データを取得する
        select(table, table.getTableName(), docWhere, null, docOrder);
        if (table.getRowCount() == 0) {

            getResultMessage().append("\n\t NO DATA : Automatic physical deletion processing for Document. ");
            getResultMessage().append("\n -- [END] Automatic physical deletion processing for Document. --\n");
            return true;
        }
        // The key "resultphysicaldeldoc" makes executeDocDel apply the physical-deletion filter
        // and use that summary label.
        ans = executeDocDel(table, "resultphysicaldeldoc");
        getResultMessage().append("\n -- [END] Automatic physical deletion processing for Document. --\n");
        return ans;
    }

    /**
     * 文書の削除・物理削除を実施する*.
     *
     * @param table 対象文書のテーブル
     * @param function 処理種別（resultdel、resultphysicaldeldoc）
     * @return true
     * @exception   Exception 物理削除処理失敗
     */
    public final boolean executeDocDel(DocDbTable table, String function) throws Exception {

        boolean ans = true;
        int totalCount = 0;             //処理件数
        int okCount = 0;                //成功
        int ngCount = 0;                //失敗
        int rebCount = 0;               //処理不要

        UtlProperty res = context.getResource();

        // The caller must already have selected rows into the table; totalCount counts every row,
        // including skipped and repeated-flow rows.
        totalCount = table.getRowCount(); //処理件数を取得
        table.rowFirst(); //最初の行に移動する。

        //処理済みのフロー
        final HashMap<String, String> flowCodeMap = new HashMap<String, String>();

        while (!table.isEndOfRow()) {
            String docCode = table.getString("DOC_CODE");
            String comNamm = table.getString("COM_NAMM");
            String flwCode = table.getString("FLW_CODE");
            String comEdin = table.getString("COM_EDIN");
            // Every delete bean built by this loop uses the fixed LIN_CLAS value "00".
            String linClas = "00";
            // A new LOG_MEMO value holding the DEL010-I message is made for each row; the delete
            // call later casts it to DocValueString.
            final DocValueInterface logMemo = context.createValue("LOG_MEMO"); //削除事由
            logMemo.setString(getServiceMessage("DEL010-I"));

            //最新でない文書、比較文書、改定された文書、廃止開始した文書は処理対象外とする。
            //自動削除の場合は削除された文書も処理対象外とする。
            if (function.equals("resultdel")
                && (!getSvcFacilityDocumentV4().isNew(docCode, Integer.valueOf(comEdin))
                    || getSvcFacilityDocumentV4().isSubFlwDocument(docCode)
                    || getSvcFacilityDocumentV4().isDeleteDocument(docCode)
                    || getSvcFacilityDocumentV4().isRevisionDocument(docCode)
                    || getSvcFacilityDocumentV4().isAbolitionStartingDocument(docCode)
                    )) {
                // 異常文書は"処理不要"とする
                rebCount++;
            } else if (function.equals("resultphysicaldeldoc")
                && (!getSvcFacilityDocumentV4().isNew(docCode, Integer.valueOf(comEdin))
                    || getSvcFacilityDocumentV4().isSubFlwDocument(docCode)
                    || getSvcFacilityDocumentV4().isRevisionDocument(docCode)
                    || getSvcFacilityDocumentV4().isAbolitionStartingDocument(docCode)
                    )) {	// 異常文書は"処理不要"とする
                // Unlike deletion, the physical filter does not skip documents for which
                // isDeleteDocument holds, so already-deleted documents are processed here; a
                // function value other than the two handled keys skips no row at all.
                rebCount++;
            } else {
                //处理过此文档flow的话跳过
                if (flowCodeMap.containsKey(flwCode)) {
                    // A later row of a flow already deleted in this run counts as a success
                    // without another delete call.
                    okCount++;
                } else {
                    //削除処理
                    try {
                        // The category code is fetched before the transaction begins, and a
                        // failure here is caught by the same handler below.
                        final String catCode = getSvcFacilityDocumentV4().getCatCode(docCode); // CAT_CODE

                        beginTransactionFromV4Controller(); //トランザクションを開始する
                        // delete returning false is treated as a warning rather than a failure:
                        // the warning is logged, but the row is still committed and counted as ok.
                        if (!getSvcOperationDocumentV4().delete(new SvcOperationDocumentV4.Bean(docCode, comNamm, linClas,
                                catCode, null, false), (DocValueString) logMemo)) {
                            // 削除結果が警告の場合は警告メッセージを出力する
                            if (function.equals("resultdel")) {
                                getResultMessage().append("[WARNING]There is a warning message in Deletion. DOC_CODE : " + docCode
                                    + "COM_NAMM :" + comNamm + "\n");
                            } else {
                                getResultMessage().append("[WARNING]There is a warning message in Physical Deletion. DOC_CODE : "
                                    + docCode + "COM_NAMM :" + comNamm + "\n");
                            }
                            // Context messages are written only on the warning path of a success;
                            // a plain success writes nothing for the row.
                            outMessages(docCode);                           //実時間输出
                        }
                        okCount++;
                        commitTransactionFromV4Controller(); //ターンザクションを終了させる
                        // The flow is recorded as done after the commit, so later rows of that
                        // flow are then counted as successes without another delete call.
                        flowCodeMap.put(flwCode, docCode);
                    } catch (Exception e) {    //自動削除処理失敗時のロールバック

                        if (function == "resultdel") {
                            getResultMessage().append("[ERROR]It failed in Deletion. DOC_CODE : " + docCode + "COM_NAMM :" + comNamm
                            + "\n");
                        } else {
                            getResultMessage().append("[ERROR]It failed in Physical Deletion. DOC_CODE : " + docCode + "COM_NAMM :"
                                + comNamm + "\n");
                        }
                        // A failed row writes its context messages, is counted as failed, sets ans
                        // to false and has its transaction rolled back.
                        outMessages(docCode);  //実時間输出
                        ngCount++;
                        ans = false;
                        rollbackTransactionFromV4Controller();
                    }
                }
            }
            table.rowNext(); // Next
        }
        // The summary label key is the function string itself, so the deletion and
        // physical-deletion stages each print under their own resource entry.
        getResultMessage().append("\n  "
            + res.getValue("/str" + getServicePrefix() + "/" + function) + totalCount + "  "
            + okCount + "/" + ngCount + "/" + rebCount + "\n\n");

        return ans;
    }

    /**
     * カテゴリの物理削除を実施する*.
     *
     * @return true
     * @exception   Exception カテゴリの物理削除処理失敗
     */
    public final boolean executeLocalPhysicalDelCat() throws Exception {
        getResultMessage().append("\n -- [START] Automatic physical deletion processing for Category. --\n");

        boolean ans = true;
        int totalCount = 0;             //処理件数
        int okCount = 0;                //成功
        int ngCount = 0;                //失敗
        int delCount = 0;               //処理不要
        // One LOG_MEMO value with the DEL010-I message is shared by every category row, unlike the
        // per-row value used for documents.
        final DocValueInterface logMemo = context.createValue("LOG_MEMO"); //削除事由
        logMemo.setString(getServiceMessage("DEL010-I"));
        UtlProperty res = context.getResource();

        DocDbTable table = new DocDbTable(context, "V_AUTOPHYSICALDELCAT");
        //システム時間を取得する
        Calendar now = Calendar.getInstance();
        // Uses the same standardDate cutoff on DEL_EYMD as the document stage, so both physical
        // stages target the same age of deletion.
        now.add(Calendar.DATE, -standardDate);
        final DocValueInterface ageDayTimeValue = context.createValue("DEL_EYMD", now.getTime());
        //WHERE句（ORDERBY句はない）
        final DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.LE, ageDayTimeValue));
        // No ordering is given, so categories are processed in whatever order the view returns
        // them.
        select(table, table.getTableName(), docWhere, null, null);
        totalCount = table.getRowCount(); //処理件数を取得
        if (table.getRowCount() == 0) {
            getResultMessage().append("\n\t NO DATA : Automatic physical deletion processing for Category. ");
            getResultMessage().append("\n -- [END] Automatic physical deletion processing for Category. --\n");
            return true;
        }
        table.rowFirst(); //最初の行に移動する。
        while (!table.isEndOfRow()) {
            //削除処理
            try {
                beginTransactionFromV4Controller(); //トランザクションを開始する
                //	PARAM：カテゴリコード、カテゴリ名称 、深さ、上位リンクカテゴリーのコード ，ルートか，比較ボックスか
                final SvcOperationCategoryV4.Bean bean =
                            new SvcOperationCategoryV4.Bean(
                                                  table.getString("CAT_CODE"),
                                                  table.getString("COM_NAMM"),
                                                  table.getString("LIN_CLAS"),
                                                  table.getString("PAR_CODE"),
                                                  "",
                                                  false, false
                                                  );

                // svcCat was created in init against the context account, so this stage depends on
                // init having run.
                svcCat.delete(bean, (DocValueString) logMemo);
                okCount++;
                commitTransactionFromV4Controller();  //ターンザクションを終了させる
            } catch (DocValidateExceptionV4 e) {
                rollbackTransactionFromV4Controller();
                // A validation failure rolls back and is counted in the last summary slot with a
                // VAL991-E message naming the category, while ans stays true.
                delCount++;
                getResultMessage().append(getServiceMessage("VAL991-E", new Object[] {table.getString("COM_NAMM")}) + "\n");
            } catch (Exception e) {
                getResultMessage().append("[ERROR]Failure of physical deletion of category. CAT_CODE : " + table.getString("CAT_CODE")
                    + "  CAT_NAMM : " + table.getString("COM_NAMM") + "\n");
                ngCount++;
                // Only this branch sets the overall result to false.
                rollbackTransactionFromV4Controller();
                ans = false;
            }
            table.rowNext(); // Next
        }
        // The summary prints total, ok, failed and validation-rejected counts; for example 4 rows
        // with 3 ok and 1 rejected gives "4  3/0/1".
        getResultMessage().append("\n  "
            + res.getValue("/str" + getServicePrefix() + "/resultphysicaldelcat") + totalCount + "  "
            + okCount + "/" + ngCount + "/" + delCount + "\n\n");

        getResultMessage().append("\n -- [END] Automatic physical deletion processing for Category. --\n");

        return ans;
    }


    /**
     * メッセージを外に出す*.
     * @param code DOC_CODE
     */
    protected final void outMessages(final String code) {
        // コンテキストがない場合は何もしない
        if (context == null) {
            // With no context there is nothing to write, so the method returns quietly; the
            // DOC_CODE header is not written either.
            return;
        }
        // メッセージリストがなければ何もしない
        final DocMessageList messages = context.getMessageList();
        if (messages == null) {
            return;
        }

        // メッセージリストを書き出す
        DocMessage message = messages.pop();
        getResultMessage().append("\nDOC_CODE：" + code + "\t");
        while (message != null) {
            // Each message is formatted with the /msg property taken from the resource of the
            // context main locale.
            getResultMessage().append(message.getMessage(context.getResource(context.getMainLocale()).
                getProperty("/msg")));
            message = messages.pop();
        }
    }

    /**
     * 文書作成Svcの取得*.
     * @return 文書作成Svc
     * @exception   Exception 文書作成Svc取得失敗
     */
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
        // Created and registered once under its class name; every filter check in the document
        // stages reuses this instance.
        SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentV4(context);
            registSvc(SvcFacilityDocumentV4.class.getName(), svc);
        }

        return svc;
    }

    /**
     * 文書操作Svcの取得*.
     * @return 文書操作Svc
     * @exception   Exception 文書操作Svc取得失敗
     */
    private SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception {
        // Same lazy registry lookup as the other helpers: the document operation service is
        // created on the first delete and reused afterwards.
        SvcOperationDocumentV4 svc = (SvcOperationDocumentV4) getSvc(SvcOperationDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcOperationDocumentV4(context);
            registSvc(SvcOperationDocumentV4.class.getName(), svc);
        }
        return svc;
    }
}
