/*
 * Approval-type action box service: it plugs the approval action and bean factories into the base
 * action box service, writes the delivery request text, checks delivery targets before
 * registration, and expands actions into their deployed forms. updateRequest runs in its own
 * transaction and formats one status phrase per reported action, wraps the phrases with the box
 * name and picks a request class from the box's pra class. requestActBox validates the current box
 * and the following boxes only when the pra class is "3", then hands over to the base
 * registration. deployActBox replaces a box's actions with the actions returned by the approval
 * action service and re-applies the box key.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * アクションボックス 承認サービスクラス
 * 
 */
public class SvcFloAppActBox extends SvcFloActBox {

    /** 配信要求文のアクション区切り文字 */
    private static final String FLO_REQ_ACT_DELIM = ", ";
    /** 配信要求フォーマット */
    private static final String FLO_KEY_REQ_FMT = "/str/tflof130/svc/req/fmt";
    /** 実行中時の配信要求文 */
    private static final String FLO_KEY_REQ_RUN = "/str/tflof130/svc/req/run";
    /** 完了時の配信要求文 */
    private static final String FLO_KEY_REQ_FIN = "/str/tflof130/svc/req/fin";

    /**
     * コンストラクタ
     * 
     * @param targetContext
     *            実行コンテキスト情報
     */
    public SvcFloAppActBox(DocContext targetContext) throws Exception {
        super(targetContext);
    }

    /**
     * アクション実行サービスクラスの生成
     * 
     * @return アクション実行サービスインタフェース
     */
    @Override
    protected final SvcFloAct createActionService() throws Exception {
        // Each call builds a new SvcFloAppAct; deployActBox casts the result to SvcFloAppAct and
        // destroys it in its finally block.
        return SvcFloAppActFactory.create(context);
    }

    /**
     * アクションボックス実行情報管理クラスの生成
     * 
     * @return アクションボックス実行情報管理クラス
     */
    @Override
    protected final SvcFloActBoxBean createActBox(DocDbRowData rowData) throws Exception {
        // Table rows are wrapped in the approval bean type, so the approval overrides such as
        // isNextRequiredSetting and checkManyDist apply to the box.
        return new SvcFloAppActBoxBean(rowData);
    }

    /**
     * 配信要求テーブルの更新(承認用)
     * 
     * @param actBox
     *            実行アクションボックス
     * @exception 配信要求テーブルの更新に失敗した場合の例外
     */
    @Override
    protected final void updateRequest(final SvcFloActBoxBean actBox) throws Exception {
        // The whole update is one transaction: beginTran, build the text, write it through the
        // inherited updateRequest(actBox, reqClas, text), then commitTran; any exception rolls
        // back and is rethrown wrapped with code RDB000-E.
        try {
            beginTran();
            UtlProperty resm = context.getResource();
            StringBuffer stamBuf = new StringBuffer();

            // 承認種別が0以外の場合はボックス内の有効アクションをすべて列挙
            if (actBox.getApproveType() != APP_NONE) {
                // delim starts empty and becomes ", " after the first phrase, so no separator
                // comes before the first entry.
                String delim = "";
                for (Enumeration e = actBox.getActions(); e.hasMoreElements();) {
                    SvcFloActBean act = (SvcFloActBean)e.nextElement();
                    if (act.isEnabled() == false) {
                        continue;
                    }

                    // Only actions with status ACT_STA_FIN use the finished template; every other
                    // status uses the running template.
                    String resReq = FLO_KEY_REQ_RUN;
                    if (act.getStatus() == ACT_STA_FIN) {
                        resReq = FLO_KEY_REQ_FIN;
                    }
                    Date date = act.getActPymd().getValue();
                    // With no action date stored, the current time is used, so the template always
                    // receives a date.
                    if (date == null) {
                        date = new java.util.Date();
                    }
                    // n2s turns a null person name into an empty string before formatting.
                    Object[] prmm = { UtlString.n2s(act.getActPunm().getString()), date};
                    String stam = resm.getFormat(resReq, prmm);

                    stamBuf.append(delim);
                    stamBuf.append(stam);
                    delim = FLO_REQ_ACT_DELIM;
                }
            } else {
                // With approve type APP_NONE, one action is reported: the first running action
                // with the running template, otherwise the last approved action with the finished
                // template.
                SvcFloActBean act = null;
                String resReq = FLO_KEY_REQ_RUN;

                // ボックス内の実行中アクションが存在する場合
                Vector list = actBox.getRunningActions();
                if (list.size() > 0) {
                    act = (SvcFloActBean)list.elementAt(0);
                } else {
                    act = actBox.getLastApprovedAction();
                    resReq = FLO_KEY_REQ_FIN;
                }
                // If nothing is running and getLastApprovedAction returns null, stamBuf stays
                // empty and the request text carries only the box name.
                if (act != null) {
                    Date date = act.getActPymd().getValue();
                    if (date == null) {
                        date = new java.util.Date();
                    }
                    Object[] prmm = { UtlString.n2s(act.getActPunm().getString()), date};
                    String stam = resm.getFormat(resReq, prmm);

                    stamBuf.append(stam);
                }
            }

            // The outer template combines the box name and the joined phrases into the final
            // request text.
            Object[] objm = {UtlString.n2s(actBox.getAcbNamm().getString()), stamBuf.toString()};
            String rrfStam = resm.getFormat(FLO_KEY_REQ_FMT, objm);

            // 配信要求の更新実行
            String reqClas = "20";
            String praClas = actBox.getPraClas().getString();
            if (praClas.equals("1")) {
                reqClas = "21";
            } else if (praClas.equals("2")) {
                reqClas = "22";
            }
            updateRequest(actBox, reqClas, rrfStam);

            commitTran();
        } catch (Exception e) {
            // Rolling back before wrapping keeps a partial request update from being committed.
            rollbackTran();
            throw createException("update request failed.", "RDB000-E", e);
        }
    }

    /**
     * アクションボックス生成(承認用)
     * 
     * @return 実行アクションボックス情報
     */
    @Override
    final SvcFloActBoxBean createActBox() throws Exception {
        // The base box is built first, then its box class is set to "20", the same value
        // SvcFloAppActBoxFactory.getAcbClas returns.
        SvcFloActBoxBean actBox = super.createActBox();
        actBox.getAcbClas().setString("20");
        return actBox;
    }

    /**
     * 実行アクションボックスの登録
     * 
     * @param actBox
     *            実行アクションボックス
     * @param info
     *            アクション実行要求情報
     * @exception 登録に失敗した場合の例外
     */
    @Override
    void requestActBox(final SvcFloActBoxBean actBox, final SvcFloReqInfo info) throws Exception {
        // Pre-validation runs only for enabled boxes with pra class "3"; every other box goes
        // straight to the base registration.
        if (actBox.getPraClas().getString().equals("3") && actBox.isEnabled()) {
            Enumeration e = actBox.getActions();
            while (e.hasMoreElements()) {
                SvcFloActBean act = (SvcFloActBean)e.nextElement();
                // Only enabled approval actions are checked, and each is deployed before its
                // target code and flow code are read.
                if (act.isEnabled() && act instanceof SvcFloAppActBean) {
                    SvcFloAppActBean appAct = (SvcFloAppActBean)act;
                    act.deploy(context);

                    // 配信先が0件の場合はエラー
                    if (UtlString.n2s(appAct.getActPucd().getString()).length() == 0) {
                        Object[] params = {act.getParent().getAcbNamm()};
                        throw new DocSvcException("SVC112-E", params);
                    }

                    // 該当件数が0件の場合は承認ルートが見つからない
                    if (UtlString.n2s(appAct.getFlwMcod().getString()).length() == 0) {
                        throw new DocSvcException("APP370-E");
                    }

                }
            }
            // 次アクションボックスも確認
            checkNextAcb(actBox);
        }
        super.requestActBox(actBox, info);
    }

    /**
     * 次のアクションボックスの確認
     * 
     * @param nowAcb
     * @throws Exception
     */
    private void checkNextAcb(final SvcFloActBoxBean nowAcb) throws Exception {

        SvcFlowBean flow = nowAcb.getOwner();
        sysLog.debugWrite("SvcFlow : checkNextAcb now Action Box Index = " + nowAcb.getIndex());
        // The scan starts right after the current box; e.g. current index 2 in a flow of 5 boxes
        // checks indexes 3 and 4.
        int nextIndex = 0;
        if (nowAcb != null) {
            nextIndex = nowAcb.getIndex() + 1;
        }

        // 次アクションボックスの確認
        int size = flow.getActBoxSize();
        boolean isAfterStore = false;
        for (int i = nextIndex; i < size; i++) {
            SvcFloActBoxBean actBox = flow.getActBox(i);
            sysLog.debugWrite("SvcFlow : checkNextAcb Action Box Name = " + actBox.getAcbNamm());
            // Disabled boxes and boxes whose status is not ACB_STA_NONE are skipped without ending
            // the scan.
            if (!actBox.isEnabled()) {
                continue;
            }
            if (actBox.getStatus() != ACB_STA_NONE) {
                continue;
            }

            // 作成アクションボックスは配信先が0件の場合はエラー
            if (actBox instanceof SvcFloCreActBoxBean) {
                SvcFloCreActBoxBean creBox = (SvcFloCreActBoxBean)actBox;

                SvcFloCreActBean creAct = (SvcFloCreActBean)creBox.getAction(0);
                creAct.deploy(context);

                if (creAct.isEnabled()) {
                    String actPucd = UtlString.n2s(creAct.getActPucd().getString());
                    if (actPucd.length() == 0) {
                        Object[] params = {creAct.getParent().getAcbNamm()};
                        throw new DocSvcException("SVC112-E", params);
                    }
                }

                // A non-auto creation, approval or distribution box ends the scan after its own
                // check, so later boxes are left unchecked.
                if (!actBox.isAuto()) {
                    break;
                }
            } else if (actBox instanceof SvcFloAppActBoxBean) {
                SvcFloAppActBoxBean appBox = (SvcFloAppActBoxBean)actBox;

                // Approval boxes with pra class "3" check target and flow code on every enabled
                // action and then continue the scan whether or not they are auto.
                if (appBox.getPraClas().getString().equals("3")) {
                    Enumeration e = appBox.getActions();
                    while (e.hasMoreElements()) {
                        SvcFloAppActBean appAct = (SvcFloAppActBean)e.nextElement();
                        appAct.deploy(context);

                        if (appAct.isEnabled()) {
                            // 配信先が0件の場合はエラー
                            if (UtlString.n2s(appAct.getActPucd().getString()).length() == 0) {
                                Object[] params = {appAct.getParent().getAcbNamm()};
                                throw new DocSvcException("SVC112-E", params);
                            }

                            // 該当件数が0件の場合は承認ルートが見つからない
                            if (UtlString.n2s(appAct.getFlwMcod().getString()).length() == 0) {
                                throw new DocSvcException("APP370-E");
                            }
                        }
                    }
                    continue;
                } else {
                    // Other approval boxes check every action when the approve type is nonzero,
                    // but only action 0 when it is 0.
                    int appType = appBox.getApproveType();
                    if (appType != 0) {
                        Enumeration e = appBox.getActions();
                        while (e.hasMoreElements()) {
                            SvcFloAppActBean appAct = (SvcFloAppActBean)e.nextElement();
                            appAct.deploy(context);
                            if (appAct.isEnabled()) {
                                String actPucd = UtlString.n2s(appAct.getActPucd().getString());
                                if (actPucd.length() == 0) {
                                    Object[] params = {appAct.getParent().getAcbNamm()};
                                    throw new DocSvcException("SVC112-E", params);
                                }
                            }
                        }
                    } else {
                        SvcFloAppActBean appAct = (SvcFloAppActBean)appBox.getAction(0);
                        appAct.deploy(context);
                        if (appAct.isEnabled()) {
                            String actPucd = UtlString.n2s(appAct.getActPucd().getString());
                            if (actPucd.length() == 0) {
                                Object[] params = {appAct.getParent().getAcbNamm()};
                                throw new DocSvcException("SVC112-E", params);
                            }
                        }
                    }
                }

                if (!actBox.isAuto()) {
                    break;
                }
            } else if (actBox instanceof SvcFloDisActBoxBean) {
                // Distribution actions are prepared with getDeployActions rather than deploy
                // before their target code is checked.
                SvcFloDisActBoxBean disBox = (SvcFloDisActBoxBean)actBox;
                Enumeration e = disBox.getActions();
                while (e.hasMoreElements()) {
                    SvcFloDisActBean disAct = (SvcFloDisActBean)e.nextElement();
                    disAct.getDeployActions(context);
                    if (disAct.isEnabled()) {
                        String actPucd = UtlString.n2s(disAct.getActPucd().getString());
                        if (actPucd.length() == 0) {
                            Object[] params = {disAct.getParent().getAcbNamm()};
                            throw new DocSvcException("SVC112-E", params);
                        }
                    }
                }

                if (!actBox.isAuto()) {
                    break;
                }
            } else if (actBox instanceof SvcFloStrActBoxBean) {
                isAfterStore = true;
            }
        }
    }

    /**
     * アクションボックスの配信先算出
     * 
     * @param actBox
     *            アクションボックス情報
     * @throws Excepton
     *             配信先の取得に失敗した場合の例外
     */
    @Override
    final void deployActBox(SvcFloActBoxBean actBox) throws Exception {
        sysLog.debugWrite("SvcFloActBox : deployActBox (" + actBox.getFlwCode().getString() + ", " + actBox.getAcbNumb().getString() + ")");

        // Boxes already performed keep their current actions and are not redeployed.
        if (actBox.isPerformed()) {
            return;
        }

        // 配信先アクションを抽出
        SvcFloAppAct svcAct = (SvcFloAppAct)createActionService();
        try {
            int size = actBox.getActionSize();
            Vector allActs = new Vector(size);

            // 配信先アクションを個別に抽出
            for (int i = 0; i < size; i++) {
                SvcFloAppActBean act = (SvcFloAppActBean)actBox.getAction(i);
                Vector acts = svcAct.getDeployActions(act);
                allActs.addElement(acts);
            }

            // アクションをすべて削除
            actBox.deleteActions();

            // 配信先アクションすべてを登録
            for (int i = 0; i < allActs.size(); i++) {
                Vector acts = (Vector)allActs.elementAt(i);
                for (int j = 0; j < acts.size(); j++) {
                    SvcFloActBean obj = (SvcFloActBean)acts.elementAt(j);
                    actBox.addAction(obj);
                }
            }

            // 初回実行アクションの配信先を展開
            Vector list = actBox.getNextRunActions(false);
            for (Enumeration e = list.elements(); e.hasMoreElements();) {
                SvcFloActBean act = (SvcFloActBean)e.nextElement();
                act.deploy(context);
            }

            // キー変更
            String flwCode = actBox.getFlwCode().getString();
            int acbNumb = ((DocValueInteger)actBox.getAcbNumb()).getValue();
            actBox.setKey(flwCode, acbNumb);

            for (int i = 0; i < actBox.getActionSize(); i++) {
                SvcFloActBean act = actBox.getAction(i);
                sysLog.debugWrite("SvcFloActBox : deployActBox > " + act.toString());
            }
        } finally {
            // The service from createActionService is destroyed even when a deployment step
            // throws.
            svcAct.destroy();
        }
    }

}
