/*
 * Runs the service for action boxes of class "10", the class that SvcFloCreActBoxFactory reports
 * and that createActBox stamps on new boxes. updateRequest rebuilds a box's request text from its
 * enabled actions and the resource formats. approveActBox reloads the box's actions but keeps
 * their comments, requires every action to hold a created document, finishes each action, and then
 * records completion and notifies the flow. Both methods run between beginTran and commitTran. On
 * any exception they call rollbackTran and rethrow the error wrapped with code "RDB000-E".
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ワークフロー作成アクションボックスクラス
 */
public class SvcFloCreActBox extends SvcFloActBox {
    /*-------------------------------*
     * Stringリソースの分割に使う文字 *
     *-------------------------------*/
    private static final String FLO_REQ_ACT_DELIM = ", ";

    /*---------------------------*
     * リソースファイルのキー定義 *
     *---------------------------*/
    /**
     * 依頼文のリソースキー
     * <p><b>フォーマット</b><br>
     * {0} = アクションボックス名 <br>
     * {1} = {@link #FLO_KEY_REQ_RUN}・{@link #FLO_KEY_REQ_EDT}・{@link #FLO_KEY_REQ_FIN}で指定
     */
    private static final String FLO_KEY_REQ_FMT =
		"/str/tflof120/svc/req/fmt";
    /** アクション名のフォーマット(作成) */
    private static final String FLO_KEY_REQ_RUN =
		"/str/tflof120/svc/req/run";
    /** アクション名のフォーマット(編集) */
    private static final String FLO_KEY_REQ_EDT =
		"/str/tflof120/svc/req/edt";
    /** アクション名のフォーマット(完了) */
    private static final String FLO_KEY_REQ_FIN =
		"/str/tflof120/svc/req/fin";

    /**
     * コンストラクター
     * @param context 文書処理コンテキスト
     * @exception Exception サービスの作成に失敗
     */
    public SvcFloCreActBox(DocContext context)
        throws Exception
    {
        super(context);
    }
    /**
     * 作成アクションサービスを作成する
     * @return 作成アクションサービス
     * @exception Exception 作成に失敗
     */
    @Override
    protected final SvcFloAct createActionService()
        throws Exception
    {
        return SvcFloCreActFactory.create(context);
    }
    /**
     * 作成アクションボックス情報を返す
     * @param actBoxData アクションボックスの情報
     * @return 作成アクションボックス情報
     * @exception Exception 作成に失敗
     */
    @Override
    protected final SvcFloActBoxBean createActBox(DocDbRowData actBoxData)
        throws Exception
    {
        // Wraps the row so that box beans built through the base class are SvcFloCreActBoxBean
        // instances.
        return new SvcFloCreActBoxBean(actBoxData);
    }

    /**
     * アクションボックス情報の更新後、アクションボックス情報の
     * 依頼文を更新する
     * @param actBox アクションボックス情報
     * @exception Exception アクションボックス情報の更新に失敗
     */
    @Override
    protected final void updateRequest(SvcFloActBoxBean actBox)
        throws Exception
    {
        try {
            beginTran();

            // リソースマネージャーを取得
            UtlProperty resm = context.getResource();

            // アクションリストの作成
            StringBuffer stamBuf = new StringBuffer();
            // Empty for the first entry and set to ", " after it, so separators fall only between
            // entries.
            String delim = "";
            Enumeration e = actBox.getActions();
            while (e.hasMoreElements()) {
                // Every action in the box is cast to SvcFloCreActBean; an action of another bean
                // type would throw ClassCastException.
                SvcFloCreActBean act = (SvcFloCreActBean) e.nextElement();
                // アクション実行可否判定
                if (act.isEnabled()) {
                    // 文書ステータス区分の取得
                    String staClas =
                        UtlString.n2s(act.getDocStaClas().getString());
    
                    // リソースキーの決定
                    String resReq = FLO_KEY_REQ_RUN;
                    // Status "10" selects FLO_KEY_REQ_EDT, status "11" selects FLO_KEY_REQ_FIN,
                    // and any other value keeps FLO_KEY_REQ_RUN.
                    if (staClas.equals("10")) {
                        resReq = FLO_KEY_REQ_EDT;
                    } else if (staClas.equals("11")) {
                        resReq = FLO_KEY_REQ_FIN;
                    }

                    // Each entry puts the action's name column into the chosen pattern; disabled
                    // actions are skipped and add no separator.
                    Object[] prmm = { UtlString.n2s(act.getActPunm().getString()) };
                    String stam = resm.getFormat(resReq, prmm);
                    stamBuf.append(delim);
                    stamBuf.append(stam);
                    // For example, three enabled actions give entry1 + ", " + entry2 + ", " +
                    // entry3, while no enabled actions give an empty list text.
                    delim = FLO_REQ_ACT_DELIM;
                }
            }

            // アクションボックスの依頼文を作成
            Object[] objm = {
                UtlString.n2s(actBox.getAcbNamm().getString()), stamBuf.toString()
            };

            String rrfStam = resm.getFormat(FLO_KEY_REQ_FMT, objm);
            SvcFlowBean flowBean = actBox.getParent();
            SvcFloActBoxBean runActBox = actBox;
            // A negative running index means no box is running, so the box being updated is
            // checked; otherwise the box at that index in the parent flow is checked.
            if (flowBean.getRunningActBox() >= 0) {
                runActBox =
                    
                        flowBean.getActBox(flowBean.getRunningActBox());
            }

            // The text is always built first; the running box's class only decides whether that
            // text or null goes to the overloaded updateRequest.
            if (runActBox.getAcbClas().getString().equals("10")) {       // 実行中が作成アクションボックスのときは依頼文を設定する
                updateRequest(actBox,
                              "10",
                              rrfStam);
            } else {                                                     // それ以外は依頼文を設定しない
                updateRequest(
                    actBox,
                    "10",
                    null);
            }
            
            commitTran();
        } catch (Exception e) {
            // Any failure above, including one from resource formatting, reaches this rollback and
            // is rethrown wrapped with code "RDB000-E".
            rollbackTran();
            throw createException(
                "update request failed.",
                "RDB000-E",
                e);
        }
    }
    /**
     * アクションボックス情報を作成する
     * @return 作成アクションボックス情報
     * @exception Exception アクションボックス情報の作成に失敗
     */
    @Override
    final SvcFloActBoxBean createActBox()
        throws Exception
    {
        // The base bean is created first, and then only its class column is forced to "10",
        // matching SvcFloCreActBoxFactory.getAcbClas.
        SvcFloActBoxBean actBox = super.createActBox();
        actBox.getAcbClas().setString("10");
        return actBox;
    }

    /**
     * アクションボックスの承認
     * @param actBox アクションボックス情報
     * @param info 依頼承認時情報
     * @exception Exception アクションボックスの承認に失敗
     */
    @Override
    final void approveActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info)
        throws Exception
    {
        sysLog.debugWrite(
            "SvcFloActBox : approveActBox ("
                + actBox.getFlwCode().getString()
                + ", "
                + actBox.getAcbNumb().getString()
                + ")");

        try {
            // Every step below shares this one transaction, so a failed check, finish or
            // notification reaches the single rollbackTran in the catch.
            beginTran();

            /* アクションのコメントを退避し、アクション再取得後に戻す */
            context.getSysLog().debugWrite("comment =" +info.getMemm());
            context.getSysLog().debugWrite(actBox.getAction(0).getActMemm().getString());
            // Comments are keyed by the action number text, so after selectActions reloads the
            // actions, each comment goes back on the action with the same number.
            Hashtable memmHash = new Hashtable();
            for (Enumeration e = actBox.getActions();
                 e.hasMoreElements();
                 ) {
                SvcFloCreActBean creAct = (SvcFloCreActBean)e.nextElement();
               try{
                    // Hashtable.put throws NullPointerException on a null key or value; a failure
                    // for one action is only logged, and the loop goes on with the others.
                    memmHash.put(creAct.getActNumb().getString(),UtilString.n2s(creAct.getActMemm().getString()));
                }catch(Exception ee){
                    context.getSysLog().debugWrite("HASH"+ee.toString());
                }
            }
            selectActions(actBox, null, null);
            for (Enumeration e = actBox.getActions();
                 e.hasMoreElements();
                 ) {
                SvcFloCreActBean creAct = (SvcFloCreActBean)e.nextElement();
                // An action number with no saved entry gets null from get, so that action's
                // comment is set to null.
                String memm = (String)memmHash.get(creAct.getActNumb().getString());
               try{
                    creAct.getActMemm().setString(memm);
                }catch(Exception ee){
                    context.getSysLog().debugWrite("HASH"+ee.toString());
                }
            }
            context.getSysLog().debugWrite(actBox.getAction(0).getActMemm().getString());
           

            // 未作成チェック
            for (Enumeration e = actBox.getActions();
                 e.hasMoreElements();
                 ) {
                // Every action is checked before any is finished; a single action without a
                // created document raises "SVC121-E", which the outer catch rolls back and wraps.
                SvcFloCreActBean creAct = (SvcFloCreActBean)e.nextElement();
                if(!creAct.isCreatedDocument()){
                    throw new DocSvcException("SVC121-E");
                }
            }
            
            // アクションサービス作成
            SvcFloCreAct svcAct = SvcFloCreActFactory.create(context);
            // The service is destroyed in finally, even when finishAction fails partway through
            // the loop.
            try {
                // 全アクションに対し完了処理
                for (Enumeration e = actBox.getActions();
                     e.hasMoreElements();
                     ) {
                    SvcFloCreActBean creAct = (SvcFloCreActBean)e.nextElement();
                    svcAct.finishAction(creAct);
                }
            } finally {
                svcAct.destroy();
            }

            // Runs only after every action has been finished; updateFinish, endApproveActBox and
            // then the flow notification run in that order inside the same transaction.
            updateFinish(actBox);

            endApproveActBox(actBox, info);

            // ワークフローサービスオブジェクト作成
            SvcFlow svcFlow = SvcFlowFactory.create(context);
            try {
                // 承認を通知
                svcFlow.notifyApproved(actBox, info);
            } finally {
                svcFlow.destroy();
            }

            // The commit comes only after the notification succeeds, so a failure in
            // notifyApproved also leads to rollbackTran.
            commitTran();
        } catch (Exception e) {
            rollbackTran();

            throw createException("approve of actionBox data failed.",
                                  "RDB000-E",
                                  e);
        }
    }
}
