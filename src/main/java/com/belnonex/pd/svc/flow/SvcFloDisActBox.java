/*
 * Handles circulation action boxes: it builds them, expands their actions, updates their request
 * status and sends the related mail. New boxes get class "30". On deployment, each action is
 * replaced by the actions that SvcFloDisAct expands it into. The request status is updated only
 * once every enabled action is finished or running. When a box is finished, the inherited finish
 * step and the total-column mail share one transaction. The auto-deletion notice runs after that
 * commit, so its failures cannot undo the finish. For no-wait boxes, the owning flow decides when
 * the flow is finished, and the action finish flags are forced to "1" in both the table and the
 * beans.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 回覧・供覧アクションボックスのサービスを表すクラス
 */
public class SvcFloDisActBox extends SvcFloActBox {

    /**
     * 回覧完了時の依頼情報のステータス文言
     */
    private static final String FLO_KEY_REQ_RUN = "/str/tflof140/svc/req/run";

    /**
     * 回覧途中の依頼情報のステータス文言
     */
    private static final String FLO_KEY_REQ_RUR = "/str/tflof140/svc/req/rur";

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public SvcFloDisActBox(DocContext context) throws Exception {
        super(context);
    }

    /**
     * アクションのファクトリーメソッドを実装する
     *
     * @return アクションのインスタンス
     */
    @Override
    protected final SvcFloAct createActionService() throws Exception {
        // deployActBox casts this result to SvcFloDisAct, so the factory must return that type or
        // deployment fails with a ClassCastException.
        return SvcFloDisActFactory.create(context);
    }

    /**
     * アクションボックスを作成する
     *
     * @param actBoxData アクションボックスのデータを表す
     * @return アクションボックスのインスタンス
     */
    @Override
    protected final SvcFloActBoxBean createActBox(DocDbRowData actBoxData)
            throws Exception {
        // Wraps the row in the circulation-specific bean instead of the base bean.
        return new SvcFloDisActBoxBean(actBoxData);
    }

    /**
     * 依頼情報を更新する
     *
     * @param actBox アクションボックス
     */
    @Override
    protected final void updateRequest(SvcFloActBoxBean actBox) throws Exception {
        UtlProperty resm = context.getResource();
        // Only enabled actions are counted; disabled ones are left out of all three counters.
        int count = 0;
        int fin = 0;
        int run = 0;
        Enumeration e = actBox.getActions();
        while (e.hasMoreElements()) {
            SvcFloActBean act = (SvcFloActBean) e.nextElement();
            if (!act.isEnabled()) {
                continue;
            }
            count++;
            if (act.getStatus() == ACT_STA_FIN) {
                fin++;
            } else if (act.getStatus() == ACT_STA_RUN) {
                run++;
            }
        }
        // Proceeds only when every enabled action is finished or running. For example, 5 enabled
        // actions with 3 finished and 2 running give 5 == 3 + 2 and continue. One action in any
        // other status makes the sum differ and leaves the request untouched. This early return
        // happens before beginTran, so no transaction is opened.
        if (count != fin + run) {
            return;
        }

        try {
            beginTran();

            String reqClas = null;
            String rrfStam = null;
            // Selects the request class and status wording. "0" means the circulation is complete.
            // "2" leaves both values null. Any other value means the circulation is in progress.
            String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
            if (acbPflg.equals("0")) {
                // 回覧が完了した場合
                reqClas = "31";
                // The completed wording is formatted with the finished count only, e.g. fin = 3
                // gives the parameter "3".
                Object[] prms = {String.valueOf(fin)};
                rrfStam = resm.getFormat(FLO_KEY_REQ_RUN, prms);
            } else if (acbPflg.equals("2")) {
                // 依頼区分・ステータス文言は設定しない。
            } else {
                reqClas = "30";
                // The in-progress wording receives the finished count twice and then the total.
                // For example, fin = 3 and count = 5 give "3", "3", "5".
                Object[] prms = {
                        String.valueOf(fin),
                        String.valueOf(fin),
                        String.valueOf(count)
                };
                rrfStam = resm.getFormat(FLO_KEY_REQ_RUR, prms);
            }
            // The inherited three-argument overload writes the values; in the "2" case it receives
            // null for both class and wording.
            updateRequest(actBox, reqClas, rrfStam);

            commitTran();
        } catch (Exception e1) {
            // Rolls back before wrapping, so a failed update leaves no partial request change, and
            // the cause is kept inside the RDB000-E exception.
            rollbackTran();
            throw createException(
                "update request failed."
                , "RDB000-E"
                , e1
            );
        }
    }

    /**
     * アクションボックスを作成する
     *
     * @return アクションボックスのインスタンス
     */
    @Override
    final SvcFloActBoxBean createActBox() throws Exception {
        SvcFloActBoxBean actBox = super.createActBox();
        // Marks the box as class "30". The deletion-notice query in this class selects
        // previous-revision boxes by this same value.
        actBox.getAcbClas().setString("30");

        return actBox;
    }

    /**
     * アクションをデプロイする
     *
     * @param actBox 作成されたアクションを持つアクションボックス
     */
    @Override
    final void deployActBox(SvcFloActBoxBean actBox) throws Exception {
        sysLog.debugWrite(new StringBuilder(
                "SvcFloActBox : deployActBox (")
                        .append(actBox.getFlwCode().getString())
                        .append(", ")
                        .append(actBox.getAcbNumb().getString())
                        .append(")")
                        .toString());
        // The action service is destroyed in the finally block even if expansion fails.
        SvcFloDisAct svcAct = (SvcFloDisAct) createActionService();
        try {
            // アクションごとにデプロイ後のアクションを取得する
            int size = actBox.getActionSize();
            // All expanded lists are collected before deleteActions runs, because getAction(i)
            // reads from the box that deleteActions empties. Each action must be a
            // SvcFloDisActBean, or the cast fails.
            Vector allActs = new Vector(size);
            for (int i = 0; i < size; i++) {
                SvcFloDisActBean act = (SvcFloDisActBean) actBox.getAction(i);
                Vector acts = svcAct.getDeployActions(act);
                allActs.addElement(acts);
            }
            // デプロイ後のアクションで置き換える
            actBox.deleteActions();
            // Order is kept: the actions expanded from each original action are added in sequence.
            // For example, originals that expand to 2 and 3 actions leave the box holding 5
            // actions in that order.
            for (int i = 0; i < allActs.size(); i++) {
                Vector acts = (Vector) allActs.elementAt(i);
                for (int j = 0; j < acts.size(); j++) {
                    SvcFloActBean obj = (SvcFloActBean) acts.elementAt(j);
                    actBox.addAction(obj);
                }
            }
            // アクションボックスの主キーを設定する
            String flwCode = actBox.getFlwCode().getString();
            int acbNumb = ((DocValueInteger) actBox.getAcbNumb()).getValue();
            // setKey runs after the actions are replaced, so whatever it applies reaches the
            // expanded actions as well as the box.
            actBox.setKey(flwCode, acbNumb);
            for (int i = 0; i < actBox.getActionSize(); i++) {
                SvcFloActBean act = actBox.getAction(i);
                sysLog.debugWrite(new StringBuilder(
                        "SvcFloActBox : deployActBox > ")
                                .append(act.toString())
                                .toString());
            }
        } finally {
            svcAct.destroy();
        }
    }

    /**
     * 全てのアクションをデプロイする
     *
     * @param actBox 作成されたアクションを持つアクションボックス
     */
    @Override
    void deployActBoxAll(SvcFloActBoxBean actBox) throws Exception {
        // Deploying all actions behaves exactly like a single deployment for circulation boxes.
        deployActBox(actBox);
    }

    /**
     * アクションボックスのリクエストを終了します。
     *
     * @param actBox アクション・ボックス
     * @param info   リクエスト情報
     */
    @Override
    void finishRequestActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
        try {
            // The inherited finish and the total-column mail share one transaction, so a mail-step
            // exception rolls back the finish too.
            beginTran();

            super.finishRequestActBox(actBox, info);

            // 共通設定が true の場合、合計欄にメールを送信する
            boolean distBcc = context.getProperty().getBoolean("/common/dist/bcc", true);
            if (distBcc) {
                // 来回覧の合計欄にメールを送信します。
                sendMailRequestTotal(actBox, info);
            }
            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException(
                "finish request of actionBox data failed."
                , "RDB000-E"
                , e
            );
        }
        // 共通設定が true の場合、自動削除通知を送信する
        boolean distDeleteNotice = context.getProperty().getBoolean("/common/dist/deletenotice");
        if (distDeleteNotice) {
            distDeleteNoticeMail(actBox, info);
        }
    }

    /**
     * フローが終了したかを判定する<br>
     */
    @Override
    protected final boolean isFinishedFlow(SvcFloActBoxBean actBox) throws Exception {
        // For a no-wait box, completion is judged from the whole owning flow rather than from this
        // box's actions.
        if (actBox.isNoWait()) {
            SvcFlowBean flow = actBox.getOwner();
            return flow.isFinished(context);
        }

        return super.isFinishedFlow(actBox);
    }

    /**
     * 終了処理の前にアクションの完了フラグを設定する<br>
     */
    @Override
    protected final void beforeUpdateFinish(SvcFloActBoxBean actBox) throws Exception {
        // Only no-wait boxes get their flags forced; other boxes keep their normal finish
        // handling.
        if (!actBox.isNoWait()) {
            return;
        }

        SvcFloStrActBoxBean strActBox = actBox.getOwner().getStrActBox();
        int strIndex = strActBox.getIndex();
        int disIndex = actBox.getIndex();
        // ストラクチャアクションボックスより後にある場合は処理を抜ける
        if (disIndex > strIndex) {
            return;
        }
        // 未完了フラグを強制的に完了とする
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(
            context
            , DocWhereCompare.EQ
            , actBox.getFlwCode()));
        where.and(new DocWhereCompare(
            context
            , DocWhereCompare.EQ
            , actBox.getAcbNumb()));
        // A one-column, one-row table carrying FIN_FLAG = "1" is used as the update values for all
        // matched rows.
        DocDbTable table = new DocDbTable(context, new String[]{"FIN_FLAG"});
        table.addRowData();
        table.setString("FIN_FLAG", "1");
        String actTblName = SvcFlow.getTableName(actBox.getParent(), "T_ACT");
        // The number of updated rows is compared with the number of actions held in the bean, and
        // checkUpdateCount handles any mismatch.
        int updCount = updateMultiRecord(table.getRowInfomation(), actTblName, where);
        int actCount = actBox.getActionSize();
        checkUpdateCount(actCount, updCount, actTblName);
        // The in-memory actions are set to match the table, so later steps in the same request see
        // them as finished.
        Enumeration e = actBox.getActions();
        while (e.hasMoreElements()) {
            SvcFloActBean act = (SvcFloActBean) e.nextElement();
            act.getFinFlag().setString("1");
        }
    }

    /**
     * ボックスへの通達時の処理
     *
     * @param actBox 送信するアクション・ボックスを示す
     * @param info   アクション情報
     * @param rjflg  後戻り可、不可フラグ
     */
    @Override
    protected final void onBeginRequestActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info, boolean rjflg) throws Exception {
        // Writes the distribution access log through a writer that is created once and then
        // reused.
        getSvcUserAccessLogWriterV4().writeFlowDistribute(actBox);
    }

    /**
     * 来回覧の合計欄にメールを送信します。
     *
     * @param actBox アクション・ボックス
     * @param info   リクエスト情報
     */
    private void sendMailRequestTotal(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
        // 回覧差し戻し時は、通知しない。
        if (actBox.getParent().isUnderReject()) {
            // No total-column mail is sent while the flow is being sent back.
            return;
        }
        // 自動メールが有効 且つ 合計欄の送信予定フラグが未送信
        if (context.getProperty().getBoolean("/service/automail/start") &&
                actBox.getMaiNflg().getString().equals("0")) {
            // 合計欄の送信予定フラグを更新
            SvcFlowFactory.create(context).updateFcoFlag(
                    null
                    , "1"
                    , actBox.getFlwCode().getString()
                    , actBox.getAcbNumb().getString()
                    , null
                    , "1");
        } else {
            // One action service is created from the first action and reused for every action. It
            // is destroyed in finally only if it was created, which matters when the box has no
            // actions.
            SvcFloAct svcFloAct = null;
            try {
            // メール送信対象を送信先の言語ごとに保持
            Map<String, Vector<SvcFloActBean>> sendActs = new HashMap<>();
            Enumeration e = actBox.getActions();
            while (e.hasMoreElements()) {
                SvcFloActBean act = (SvcFloActBean) e.nextElement();
                // アクションのサービスを生成
                if (svcFloAct == null) {
                    svcFloAct = act.createActionService(context);
                }
                // 通達済かを判定
                if (!act.isProcessed()) {
                    continue;
                }
                // 未通達状態に変更
                act.releaseProcessed();
                // メール送信対象か判定
                if (!svcFloAct.isSendMail(act)) {
                    continue;
                }
                // 言語を取得する
                String lang = act.getUsrLang().getString();
                // Groups recipients by their language. For example, actions in ja, ja and en give
                // two lists and two total-column mails.
                if (!sendActs.containsKey(lang)) {
                    sendActs.put(lang, new Vector<>());
                }
                // 言語ごとのリストに追加する
                sendActs.get(lang).addElement(act);
            }

            boolean result = false;
            Iterator<Vector<SvcFloActBean>> iterator = sendActs.values().iterator();
            // 言語ごとに合計欄のメールを送信する
            while (iterator.hasNext()) {
                Vector<SvcFloActBean> list = iterator.next();
                // Each language list is sent on its own. Only lists whose send returns true get
                // their total-column flag set, so a failed language leaves its actions unflagged.
                result = ((SvcFloDisAct) svcFloAct).sendMailRequestTotal(list, info);
                if (result) {
                    // 合計欄の送信フラグを更新
                    SvcFlowFactory.create(context).updateFcoFlag(
                            list
                            , "1"
                            , "1");
                }
            }
            } finally {
                if (svcFloAct != null) {
                    svcFloAct.destroy();
                }
            }
        }
    }

    /**
     * 自動削除通知のメールを作り、送信するための処理
     *
     * @param actBox アクション・ボックス
     * @param info   リクエスト情報
     */
    private void distDeleteNoticeMail(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
        SvcFlowBean svcFlowBean = actBox.getOwner();
        int size = svcFlowBean.getActBoxSize();
        // ルートに属するアクションボックスのリストから、最後のアクションボックスを取得する
        SvcFloActBoxBean lastActBox = svcFlowBean.getActBox(size - 1);
        String lastAcbNumb = lastActBox.getAcbNumb().getString();
        // 自アクションボックスが最後のアクションボックスの場合のみ送信する
        if (lastAcbNumb.equals(actBox.getAcbNumb().getString())) {
            // 本文書のフローコードを取得
            String flwCode = actBox.getFlwCode().getString();
            // 前の版のフローコードを格納するためのオブジェクトを作成する
            DocDbTable oldTable = new DocDbTable(context, new String[]{"FLW_CODE"});
            // 前の版のフローコードを取得するSQL文を準備する
            StringBuilder strSql = new StringBuilder();
            // Finds the previous edition: the same DOC_CODE with COM_EDIN one lower. For example,
            // edition 4 looks up edition 3.
            strSql.append("select OLD_BID.FLW_CODE from T_BID, T_BID OLD_BID");
            strSql.append(" where T_BID.DOC_CODE = OLD_BID.DOC_CODE ");
            strSql.append("   and (T_BID.COM_EDIN - 1) = OLD_BID.COM_EDIN ");
            strSql.append("   and T_BID.FLW_CODE = '").append(escapeSql(flwCode)).append("' ");
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), oldTable);
            // 取得できない場合は旧版テーブルから取得する
            if (oldTable.getRowCount() <= 0) {
                strSql = new StringBuilder();
                strSql.append("select OLD_BID.FLW_CODE from T_BID, T_OBID OLD_BID");
                strSql.append(" where T_BID.DOC_CODE = OLD_BID.DOC_CODE ");
                strSql.append("   and (T_BID.COM_EDIN - 1) = OLD_BID.COM_EDIN ");
                strSql.append("   and T_BID.FLW_CODE = '").append(escapeSql(flwCode)).append("' ");
                docSqlExecuter.executeQuery(0, 1, strSql.toString(), oldTable);
                // 前の版が無ければ、メール送信を行わない
                if (oldTable.getRowCount() <= 0) {
                    return;
                }
            }
            // 前の版のフローコードで文書を検索する
            DocWhere where = new DocWhere(context);
            where.or(new DocWhereCompare(
                context
                , DocWhereCompare.EQ
                , context.createValue("FLW_CODE", oldTable.getString("FLW_CODE"))));
            // Stops silently when the old flow code matches no document.
            DocDbTable tableBID = getSvcFacilityFlowV4().getBidDoc(where);
            if (!tableBID.isEndOfRow()) {
                String oldFlwCode = tableBID.getString("FLW_CODE");
                String acbTblName = SvcFlow.getTableName(actBox.getOwner(), "T_ACB");
                String actTblName = SvcFlow.getTableName(actBox.getOwner(), "T_ACT");
                String oldTbl = tableBID.getString("OLD_TBL");
                // OLD_TBL "1" selects the old-revision table names for the previous edition's
                // boxes and actions.
                boolean oldRevision = ("1".equals(oldTbl)) ? true : false;
                String oldAcbTblName = SvcFlow.getTableName(oldRevision, "T_ACB");
                String oldActTblName = SvcFlow.getTableName(oldRevision, "T_ACT");
                // 前の版の回覧者のうち、今回の回覧者に含まれないユーザを取得する
                strSql = new StringBuilder();
                // Selects users who have a mail address and acted in the class-"30" box with the
                // same number in the previous edition, but are not among this box's current action
                // persons. Rows in both queries are limited to those with both flag columns '0'.
                strSql.append("select T_USR.* from T_USR,");
                strSql.append(oldActTblName).append(" OAT,");
                strSql.append(oldAcbTblName).append(" OAB ");
                strSql.append(" where OAT.FLW_CODE = OAB.FLW_CODE ");
                strSql.append("   and OAT.ACB_NUMB = OAB.ACB_NUMB ");
                strSql.append("   and OAT.ACT_PUCD = T_USR.USR_CODE ");
                strSql.append("   and T_USR.USR_MAIL is not null ");
                strSql.append("   and OAT.ABB_FLAG = '0' ");
                strSql.append("   and OAB.ABB_FLAG = '0' ");
                strSql.append("   and OAB.ACB_CLAS = '30' ");
                strSql.append("   and OAT.FLW_CODE = '").append(escapeSql(oldFlwCode)).append("' ");
                strSql.append("   and OAT.ACB_NUMB = ").append(actBox.getAcbNumb().getString()).append(" ");
                strSql.append("   and OAT.ACT_PUCD not in ( select AT.ACT_PUCD from ");
                strSql.append(actTblName).append(" AT,");
                strSql.append(acbTblName).append(" AB ");
                strSql.append(" where AT.FLW_CODE = AB.FLW_CODE ");
                strSql.append("   and AT.ACB_NUMB = AB.ACB_NUMB ");
                strSql.append("   and AT.ABB_FLAG = '0' ");
                strSql.append("   and AB.ABB_FLAG = '0' ");
                strSql.append("   and AT.FLW_CODE = '").append(escapeSql(flwCode)).append("' ");
                strSql.append("   and AT.ACB_NUMB = ").append(actBox.getAcbNumb().getString()).append(" ) ");
                DocDbTable tableUSR = new DocDbTable(context, "T_USR");
                docSqlExecuter.executeQuery(strSql.toString(), tableUSR);
                // 取得したユーザごとにメールを送信する
                tableUSR.rowFirst();
                // Each user gets a separate mail service. A DocApplicationException is added to
                // the context messages so the remaining users are still mailed. Any other
                // exception ends the loop after destroy.
                while (!tableUSR.isEndOfRow()) {
                    context.getSysLog().debugWrite("send USER NAME = " + tableUSR.getString("USR_NAMM"));
                    SvcFloMail svcMail = SvcFloMailFactory.create(context);
                    try {
                        // メールの件名・本文を設定する
                        String subject = "/str/tflof140/svc/maildelete/subject";
                        svcMail.setContentByBindDelete(
                                svcFlowBean
                                , tableUSR        // 受信者
                                , info            // リクエスト情報
                                , subject
                                , "/str/tflof140/svc/maildelete/sentence"
                        );
                        // メール送信実行
                        svcMail.sendMail(new StringBuilder(String.valueOf(flwCode)).append(" distDeleteNoticeMail").toString());
                    } catch (DocApplicationException e) {
                        context.addMessage(e);
                    } finally {
                        // メール送信Serviceオブジェクトの破棄
                        svcMail.destroy();
                    }
                    tableUSR.rowNext();
                }
                return;
            }
        }
    }

    /**
     * SQL文字列リテラル用に単一引用符をエスケープする
     *
     * @param value 値
     * @return エスケープした値（null の場合は null）
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a quoted SQL literal, e.g. a'b
        // becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * ユーザーアクセスログ書き込みクラスを取得する
     *
     * @return ユーザーアクセスログ書き込みクラス
     */
    private SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4() throws Exception {
        // Looks up a shared instance by class name and registers a new one on first use, so later
        // calls in this service reuse the same writer.
        SvcUserAccessLogWriterV4 svc = (SvcUserAccessLogWriterV4) getSvc(
                SvcUserAccessLogWriterV4.class.getName());
        if (svc == null) {
            svc = new SvcUserAccessLogWriterV4(context);
            registSvc(SvcUserAccessLogWriterV4.class.getName(), svc);
        }

        return svc;
    }

    /**
     * 共有フローサービスクラスを取得する
     *
     * @return 共有フローサービスクラス
     */
    private SvcFacilityFlowV4 getSvcFacilityFlowV4() throws Exception {
        // Uses the same lazy registration as the access-log writer, keyed by this class's name.
        SvcFacilityFlowV4 svc = (SvcFacilityFlowV4) getSvc(SvcFacilityFlowV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityFlowV4(context);
            registSvc(SvcFacilityFlowV4.class.getName(), svc);
        }

        return svc;
    }

}
