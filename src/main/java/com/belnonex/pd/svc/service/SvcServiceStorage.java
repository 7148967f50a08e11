/*
 * Carries out scheduled automatic storage: autoStorage selects every V_STORAGE row whose STO_SYMD
 * is on or before the current time and approves the matching workflow action for each row. Each
 * row runs in its own transaction, begun and committed or rolled back through the V4 controller
 * methods, with the context account switched to the action's user before approval. When approval
 * throws, the action gets the error text as its comment and is rejected back to the flow's first
 * action box within the same transaction. Total, successful and failed row counts are appended to
 * the result message.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBox;
import com.belnonex.pd.svc.flow.SvcFloStrAct;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書自動格納
 */
public class SvcServiceStorage extends SvcService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceStorage.class);

    /**
     * コンストラクタ
     * @param context DocContext
     * @param optProperty UtlProperty
     * @param isNeedCheckMultiExetute boolean
     * @throws Exception 例外
     */
    public SvcServiceStorage(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        init();
    }

    /**
     * 文書自動格納サービスクラス初期化
     * @throws Exception 例外
     */
    protected final void init() throws Exception {
        // サービスクラス名を設定
        setServiceClassName("Storage");
        super.init();
    }

    /**
     * 実処理本体
     * @return 正常時 true
     * @throws Exception 例外
     */
    public final boolean executeLocal() throws Exception {
        return autoStorage();
    }

    /**
     * 自動格納
     * @return 正常時 true
     * @throws Exception 例外
     */
    public final synchronized boolean autoStorage() throws Exception {
        boolean ans = true;
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;

        // One SvcFlow from the factory serves all rows of this run.
        SvcFlow svc = SvcFlowFactory.create(this.context);

        // 業務コード、アクションボックス番号、アクション番号、格納予定日
        String[] cols = { "FLW_CODE", "ACB_NUMB", "ACT_NUMB", "STO_SYMD" };
        DocDbTable table = new DocDbTable(this.context, cols);

        DocWhere docWhere = new DocWhere(this.context);
        DocValueInterface stoSymd = context.createValue("STO_SYMD");
        ((DocValueDate)stoSymd).setValue(new Date());
        // STO_SYMD is set to new Date(), the current date and time, and compared with LE, so a row
        // dated exactly now is included.
        docWhere.and(new DocWhereCompare(this.context,DocWhereCompare.LE,stoSymd));

        // 現在日付以前の場合、自動格納実行
        select(table, "V_STORAGE", docWhere, null, null);

        // 件数カウント
        totalCount = table.getRowCount();
        // With no due rows, the run reports SER020-I and returns true.
        if (table.getRowCount() == 0 ) {
            getResultMessage().append(getServiceMessage("SER020-I"));
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(getResultMessage().toString());
            }
            return true;
        }

        // 取得したデータに対して、順次自動格納処理を実施
        table.rowFirst();
        while (!table.isEndOfRow()) {
            try {
                String flwCode = table.getString("FLW_CODE");
                String acbNumb = table.getString("ACB_NUMB");
                String actNumb = table.getString("ACT_NUMB");
                // The transaction begins before the flow is read, so the account switch, the
                // approval or the rejection, and their updates commit or roll back together.
                beginTransactionFromV4Controller();
                SvcFlowBean svcFlowBean = svc.selectFlow(flwCode);
                // ACB_NUMB and ACT_NUMB are read as strings and parsed as ints; a non-numeric
                // value throws, so the row is rolled back and counted as failed.
                SvcFloActBoxBean svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.parseInt(acbNumb));
                SvcFloActBean svcFloActBean = svcFloActBoxBean.getActionByKey(Integer.parseInt(actNumb));

                // 承認処理
                SvcFloStrAct svcFloStrAct = new SvcFloStrAct(this.context);
                // アカウントの切替
                DocAccount docAccount = new DocAccount();
                // The context account switches to the user named by the action's ActPucd, so the
                // approval below runs as that user; each row switches it again for its own action.
                docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(),this.context);
                this.context.setAccount(docAccount);
                svcFloActBean.getActMemm().setString(null); // 承認アクションはコメントをクリアするようにする
                svcFlowBean.deployAndUpdate(this.context);
                try {
                    svcFloStrAct.approveAction(svcFloActBean);
                }
                catch (Exception e) {
                    // 承認に失敗した場合は、先頭のアクションボックスに差し戻し
                    svcFlowBean = svc.selectFlow(flwCode);
                    svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.parseInt(acbNumb));
                    svcFloActBean = svcFloActBoxBean.getActionByKey(Integer.parseInt(actNumb));
                    SvcFloActBoxBean targetSvcFloActBoxBean = svcFlowBean.getActBox(0);

                    String errMsg = e.getMessage();
                    if (e instanceof DocSvcException) {
                        DocSvcException dse = (DocSvcException)e;
                        // A DocSvcException becomes "id:text", with the text resolved from the
                        // /msg resources; any other exception uses getMessage().
                        errMsg = dse.getMessageObject().getId() + ":" + dse.getMessageObject().getMessage(this.context.getResource().getProperty("/msg"));
                    }
                    svcFloActBean.getActMemm().setString(errMsg);
                    svcFlowBean.deployAndUpdate(this.context);

                    SvcFloCreActBox svcFloActBox = new SvcFloCreActBox(this.context);
                    svcFloActBox.rejectActBox(targetSvcFloActBoxBean, svcFloActBean);
                }
                // The commit covers both the approval path and the rejection path, so a row whose
                // approval failed but was rejected still counts as ok.
                commitTransactionFromV4Controller();

                okCount++;
            }
            catch (Exception e) {
                ans = false;
                // Any failure, including one in the rejection path, rolls back the row, makes the
                // run return false and moves on to the next row.
                rollbackTransactionFromV4Controller();
                ngCount++;

                String errMsg = e.getMessage();
                if (e instanceof DocSvcException) {
                    DocSvcException dse = (DocSvcException)e;
                    errMsg = dse.getMessageObject().getId() + ":" + dse.getMessageObject().getMessage(this.context.getResource().getProperty("/msg"));
                }

                getResultMessage().append("\n  " + table.getString("FLW_CODE") + " "
                        + table.getString("ACB_NUMB") + " "
                        + table.getString("ACT_NUMB") + " Failed " + errMsg + "\n\n");
            }
            table.rowNext();
        }
        // Example: 3 due rows with 2 committed and 1 rolled back end with the result label
        // followed by "3/2/1".
        getResultMessage().append("\n  " + this.context.getResource().getValue("/str" + getServicePrefix() + "/result") + totalCount + "/" + okCount + "/" + ngCount + "\n\n");

        return ans;
    }
}
