/*
 * Handles approval actions in a workflow, pairing each action row with a property row from
 * V_FLOPAP or T_PAP and keeping the two together when actions are built, saved and deleted. At
 * deploy time it resolves the approver from the route class. The route can point to a named user,
 * the flow creator, a boss lookup, or the single member of up to three groups. Route class 70
 * instead expands the action into one clone per group member. For processing class 3, a request
 * first creates and requests a sub-flow under the approver's account. After a request or an
 * approval it sends notification mails through SvcFloMail.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAccountException;
import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: 承認アクションクラス</p>
 *
 */
public class SvcFloAppAct extends SvcFloAct
{
    // リソースキー
    private static final String FLO_KEY_MAT_RUN = "/str/tflof130/svc/mat/run";
    /**
     * Matter and progress text keys: the FIN pair is used when the action has a performed date,
     * the SKP pair when it has none; RUN is used when a matter is created.
     */
    private static final String FLO_KEY_MAT_FIN = "/str/tflof130/svc/mat/fin";
    private static final String FLO_KEY_MAT_SKP = "/str/tflof130/svc/mat/skp";
    private static final String FLO_KEY_PCN_FIN = "/str/tflof130/svc/mat/pcn/fin";
    private static final String FLO_KEY_PCN_SKP = "/str/tflof130/svc/mat/pcn/skp";
    /**
     * The plain subject is the default; SBJAND and SBJOR are picked in finishRequestAction for
     * approve types 1 and 2, and the NOTICE pair serves approveWithConditionNoticeMail.
     */
    private static final String FLO_KEY_MAIL_SUBJECT = "/str/tflof130/svc/mail/subject";
    private static final String FLO_KEY_MAIL_SBJAND = "/str/tflof130/svc/mail/sbjand";
    private static final String FLO_KEY_MAIL_SBJOR = "/str/tflof130/svc/mail/sbjor";
    private static final String FLO_KEY_MAIL_SENTENCE = "/str/tflof130/svc/mail/sentence";
    private static final String FLO_KEY_NOTICE_MAIL_SUBJECT = "/str/tflof130/svc/noticemail/subject";
    private static final String FLO_KEY_NOTICE_MAIL_SENTENCE = "/str/tflof130/svc/noticemail/sentence";

    /**
     * Constructor
     * @param context DocContext
     */
    public SvcFloAppAct(DocContext context) throws Exception
    {
        super(context);
    }

    /**
     * アクション設定クラスの作成
     * @param actData アクションデータ
     * @return アクション設定クラス
     * @throws DocException サーバー内で発生した深刻な例外
     */
    protected final SvcFloActBean createAction(DocDbRowData actData)
            throws Exception
    {
        // Builds the approval-specific bean, so the casts to SvcFloAppActBean elsewhere in this
        // class hold for actions made here.
        return new SvcFloAppActBean(actData);
    }

    /**
     * プロパティデータを取得する
     * @param actBox アクションボックスクラス
     * @param actDatas アクションデータ
     * @param allPxxActDatas 全アクションのプロパティデータ(Hashtable<String,DocDbTable>)
     * @return プロパティデータ
     * @throws DocException サーバー内で発生した深刻な例外
     */
    @SuppressWarnings("unchecked")
    final Hashtable selectAction(SvcFloActBoxBean actBox,
            DocDbTable actDatas, Hashtable<String,DocDbTable> allPxxActDatas)
            throws Exception
    {
        // The first row is read only for FLW_CODE and ACB_NUMB when no preloaded property map is
        // given; the loop below reads each row again.
        DocDbRowData actData = actDatas.getRowInfomation();

        DocDbTable table = null;
        // Without a preloaded map the box's properties are queried by flow and box number; with
        // one, the rows for this box are copied from the map into an empty V_FLOPAP table.
        if (allPxxActDatas == null)
        {
            String flwCode = actData.getDocValue("FLW_CODE").getString();
            String acbNumb = actData.getDocValue("ACB_NUMB").getString();
            table = getPxxInfo(flwCode, acbNumb,
                    SvcFlow.getTableName(actBox.getParent(), "V_FLOPAP"));
        }
        else
        {
            table = new DocDbTable(context,
                    SvcFlow.getTableName(actBox.getParent(), "V_FLOPAP"));
            selectPxxActData(table, actBox, allPxxActDatas);
        }

        Hashtable acts = new Hashtable();
        // Both tables are walked in lock step, so they must list the same actions in the same
        // order. A differing ACT_NUMB throws instead of pairing the wrong rows, and the loop stops
        // at the shorter table.
        actDatas.rowFirst();
        table.rowFirst();
        while ((table.isEndOfRow() == false) && (actDatas.isEndOfRow() == false))
        {
            actData = actDatas.getRowInfomation();
            DocDbRowData prpData = table.getRowInfomation();
            if (actData.getString("ACT_NUMB").equals(
                    prpData.getString("ACT_NUMB")) == false)
                throw new RuntimeException("ACT_NUMB error T_PAP "
                        + actData.getString("ACT_NUMB") + " "
                        + prpData.getString("ACT_NUMB"));

            SvcFloAppActBean act = new SvcFloAppActBean(actData);
            act.setProperty(prpData);
            // Keyed by ACT_NUMB, so a repeated number would replace the bean stored earlier.
            acts.put(prpData.getString("ACT_NUMB"), act);

            actDatas.rowNext();
            table.rowNext();
        }

        return acts;
    }

    /**
     * マターを作成する
     * @param act アクション設定クラス
     * @param info フロー作成情報
     * @throws Exception サーバー内で発生した深刻な例外
     */
    protected final void createMatter(SvcFloActBean act, SvcFloReqInfo info)
            throws Exception
    {
        SvcFloActBoxBean actBox = act.getParent();

        UtlProperty resource = context.getResource();

        String resMat = FLO_KEY_MAT_RUN;

        // n2s guards the equals calls against a null class. Class "1" gives matter class "21", "2"
        // gives "22", and any other value, including none, gives "20".
        String praClas = UtlString.n2s(actBox.getPraClas().getString());
        String matClas = "20"; // その他
        if (praClas.equals("1"))
            matClas = "21"; // 初期設定作業
        else if (praClas.equals("2"))
            matClas = "22"; // 設定変更作業

        // The box name is the only argument to the run message format.
        Object[] params = new Object[] { UtlString.n2s(actBox.getAcbNamm().getString()) };
        String matterText = resource.getFormat(resMat, params);

        // マターを作成
        createMatter(act, info, matClas, matterText);
    }

    /**
     * マターを更新する
     * @param act アクション設定クラス
     * @throws Exception サーバー内で発生した深刻な例外
     */
    protected final void updateMatter(SvcFloActBean act) throws Exception
    {
        SvcFloActBoxBean actBox = act.getParent();

        UtlProperty resource = context.getResource();

        String resMat = FLO_KEY_MAT_FIN;
        String resPcn = FLO_KEY_PCN_FIN;

        // An action without a performed date is reported as skipped: the skip texts are chosen and
        // the current time is passed as the date.
        Date date = act.getActPymd().getValue();
        if (date == null)
        {
            resMat = FLO_KEY_MAT_SKP;
            resPcn = FLO_KEY_PCN_SKP;
            date = new Date();
        }

        String acbNamm = UtlString.n2s(actBox.getAcbNamm().getString());
        Object[] params = new Object[] { acbNamm, date };
        String matterText = resource.getFormat(resMat, params);

        Object[] pcnParams = new Object[] { acbNamm, date };
        String pcnText = resource.getFormat(resPcn, pcnParams);

        // Same progress format as pcnText, but the box name is passed as read, without n2s.
        String logText = resource.getFormat(resPcn, new Object[] {
                actBox.getAcbNamm().getString(), date });

        updateMatter(act, matterText, pcnText, logText);
    }

    /**
     * 承認条件のコードを取得するメソッド
     * @param act SvcFloActBean
     * @return String
     */
    protected final String getApproveCondition(SvcFloActBean act)
    {
        // Notice-flagged actions give condition code "22", all others "21".
        if (act.isNoticeFlag())
            return "22";
        else
            return "21";
    }

    /**
     * createAction() をオーバライド
     * @return アクション設定クラス
     * @throws DocException サーバー内で発生した深刻な例外
     */
    final SvcFloActBean createAction() throws Exception
    {
        // The parent builds the bean; this override only attaches a fresh property row with
        // defaults.
        SvcFloAppActBean act = (SvcFloAppActBean) super.createAction();

        DocDbTable table = new DocDbTable(context, "V_FLOPAP");
        table.addRowData();

        DocDbRowData prpData = table.getRowInfomation();
        // Route class 10 routes to COM_UCD1 in deployAction, and that user is left null here, so a
        // new action has no approver until one is set. AAP_FLAG starts at "0".
        prpData.setString("ROU_CLAS", "10"); // デフォルトは指定
        prpData.setString("COM_UCD1", null);
        prpData.setString("COM_UCD2", null);
        prpData.setString("COM_UCD3", null);
        prpData.setString("AAP_FLAG", "0");

        act.setProperty(prpData);

        return act;
    }

    /**
     * updateAction() をオーバライド
     * @param act アクション設定クラス
     * @param forced トランザクションの状態を無視して保存を行うかのフラグ
     * @param isInsertOnly INSERTだけ行うかのフラグ
     * @throws DocException サーバー内で発生した深刻な例外
     */
    final void updateAction(SvcFloActBean act, boolean forced,
            boolean isInsertOnly) throws Exception
    {
        // Unless forced, only actions in ACT_STA_NONE are written; any other status returns
        // without touching the database.
        if (!forced && (act.getStatus() != ACT_STA_NONE))
            return;

        try
        {
            // One transaction spans the parent's save and the T_PAP write. Any exception rolls it
            // back and is rethrown as an RDB000-E error.
            beginTran();

            super.updateAction(act, forced, isInsertOnly);

            SvcFloAppActBean appAct = (SvcFloAppActBean) act;

            DocDbRowData prpData = appAct.getProperty();

            String papTblName = SvcFlow.getTableName(act.getOwner(), "T_PAP");
            // An update that touches no rows means no property row exists yet, so it is inserted.
            // With isInsertOnly the update is skipped, and the insert is checked against an
            // expected count of 1.
            if (isInsertOnly || (update(prpData, papTblName) == 0))
            {
                int updCount = insert(prpData, papTblName);
                checkUpdateCount(1, updCount, papTblName);
            }

            commitTran();
        }
        catch (Exception e)
        {
            rollbackTran();
            throw createException("update of action property failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * deleteActions() をオーバライド
     * @param actBox アクションボックス設定クラス
     * @param where 削除条件
     * @param forced 強制的に削除を行うかのフラグ
     * @throws DocException サーバー内で発生した深刻な例外
     */
    protected final void deleteActions(SvcFloActBoxBean actBox, DocWhere where,
            boolean forced) throws Exception
    {
        super.deleteActions(actBox, where, forced);

        // The T_PAP rows are deleted with the same condition right after the parent deletes the
        // actions.
        delete(SvcFlow.getTableName(actBox.getParent(), "T_PAP"), where);
    }

    /**
     * deployAction() をオーバライド
     * @param act アクション設定クラス
     * @throws DocException サーバー内で発生した深刻な例外
     */
    final void deployAction(SvcFloActBean act) throws Exception
    {
        super.deployAction(act);

        sysLog.debugWrite("SvcFloAct : deployAction (" + act.getFlwCode().getString()
                + ", " + act.getAcbNumb().getString() + ", "
                + act.getActNumb().getString() + ")");

        // act code
        String actPucd = UtlString.n2s(act.getActPucd().getString());
        // An action that already has a processing user keeps it; routing is resolved only when
        // that code is empty.
        if (0 < actPucd.length())
            return;

        // 承認済みの場合は処理しない。
        if(act.isPerformed(false)){
        	return;
        }

        //代理承認をしない場合の申請先取得の際の結果ユーザコード
        SvcFloActBoxBean actBox = act.getParent();
        SvcFlowBean flow = actBox.getParent();
        SvcFloAppActBean appAct = (SvcFloAppActBean) act;
        String rouClas = appAct.getRouClas().getString();
        String usrCode = null;

        // Class 10 takes the first named user, 20 the flow creator, 30 or 35 the creator's boss,
        // 40 or 45 the previous approver's boss, and 50, 60, 80 or 81 a single user from the named
        // groups. Any other class leaves usrCode null.
        if (rouClas.equals("10"))
        {
            // 指定
            usrCode = appAct.getComUcd(1).getString();
        }
        else if (rouClas.equals("20"))
        {
            // 作成者
            usrCode = flow.getComCucd().getString();
        }
        else if (rouClas.equals("30") || rouClas.equals("35"))
        {
            // 作成者の上長
            usrCode = getSearchBossCode(appAct, flow.getComCucd().getString()) ;
        }
        else if (rouClas.equals("40") || rouClas.equals("45"))
        {
            // 前の承認者の上長
            if (rouClas.equals("45"))
            {
                usrCode = null;
            }
            else
            {
                // For class 40 the first guess is the logged-in user's boss; class 45 starts with
                // no guess.
                usrCode = getSearchBossCode(act, context.getAccount().getUserCode()) ;
            }

            // 如果此节点不是此parent的第一个节点
            if (act.getIndex() > 0)
            {
                // 取得此parent的前一个节点
                SvcFloActBean beforeAct = actBox.getAction(act.getIndex()-1);
                if (beforeAct.getActPucd() != null && beforeAct.getActPucd().getString() != null)
                {
                    // 根据beforeAct的申请者的ID,找到此ID的认证者的上司.
                    usrCode = getSearchBossCode(act, beforeAct.getActPucd().getString());
                }
            }
            // 是此parent的第一个节点,就去取得前一个parent的最后一个节点
            else if (actBox.getIndex() > 0)
            {
                SvcFloActBoxBean beforeActBox = flow.getActBox(actBox.getIndex()-1);
                // 如果前一个parent里面有节点,才能去取得该节点的申请者
                if (beforeActBox.getActionSize() > 0)
                {
                	int actioncount = beforeActBox.getActionSize();
                    SvcFloActBean beforeAct = beforeActBox.getAction(actioncount - 1);
                    if (beforeAct.getActPucd() != null && beforeAct.getActPucd().getString() != null)
                    {
                    	//如果最后一个节点的申请者不为空,就去取得申请者的上司作为申請先
                        usrCode = getSearchBossCode(act, beforeAct.getActPucd().getString());
                    }
                }
            }
        }
        else if (rouClas.equals("50") || rouClas.equals("60") || rouClas.equals("80") || rouClas.equals("81"))
        {
            // 指定グループ
            usrCode = getDeployActionByGroup(appAct);
        }

        // A null result leaves the action without a user; checkUsrSelectAction later rejects that
        // for the named and group classes.
        if (usrCode != null)
        {
        	setProcUserInfo(act, usrCode);
        }

        sysLog.debugWrite("SvcFloAct deployed (" + act.toString() + ")");
    }

    /**
     * <p>
     * 上長のユーザーコードを取得する。会社の規定に応じて所属のフィルタリングを行う。<br/>
     *
     * @param act アクション設定クラス
     * @param argUsrCodeForBoss 上長を求めるユーザーコード
     * @return String,ユーザーコード
     * @throws Exception
     */
    private String getSearchBossCode(SvcFloActBean act, String argUsrCodeForBoss)
            throws Exception
    {
        // Returns null when the user record cannot be read.
        DocDbRowData userInfo = getUserInfo(act, argUsrCodeForBoss);
        if (null != userInfo)
        { // 承認者のレコードが存在する場合のみ上司を取得
            // A boss code stored on the user is returned at once; the search below runs only when
            // it is missing or empty.
            String bossCode = userInfo.getString("BOS_CODE");
            if (null != bossCode && (0 < bossCode.length()))
            {
                return bossCode;
            }

            // 会社規定の部門による所属のフィルタリングを設定する
            DocWhere docWhere = new DocWhere(context);

            StringBuffer sbUsr = new StringBuffer();
            ArrayList<DocValueInterface> sqlParamsUsr = new ArrayList<DocValueInterface>();
            sbUsr.append(" exists (");
            sbUsr.append(" select 'x' from T_USR where ");
            sbUsr.append("V_SELUSR.USR_CODE = T_USR.BOS_CODE ");
            sbUsr.append(" and ");
            sbUsr.append(" USR_CODE = ? ");
            sbUsr.append(" ) ");
            sqlParamsUsr.add(context.createValue("USR_CODE", argUsrCodeForBoss));
            docWhere.or(new DocWhereText(context, sbUsr.toString(), sqlParamsUsr));

            StringBuffer sbBoss = new StringBuffer();
            ArrayList<DocValueInterface> sqlParamsBoss = new ArrayList<DocValueInterface>();
            StringBuffer bossOrgWhere = getSearchSysBoss(argUsrCodeForBoss,
                    context, sqlParamsBoss);

            SvcFacilityUserV4 svc = new SvcFacilityUserV4(context);
            DocDbRowData row = svc.getUser(argUsrCodeForBoss);
            row.getString("CMP_CODE");

            // ログインした事業単位の会社IDを使用する。
            DocValueInterface grpCgcdVal = context
                    .createValue("GRP_CGCD");
            grpCgcdVal.setString(this.account
                    .getCompanyCode());
            if (null != bossOrgWhere)
            {

                sbBoss.append(" exists ( ");
                sbBoss.append(" select 'x' from V_ORGGRF where ");
                sbBoss.append("V_SELUSR.USR_CODE = V_ORGGRF.USR_CODE ");
                sbBoss.append(" and ");
                sbBoss.append(bossOrgWhere);

                boolean otherComSelect = DocumalProperties.getInstance().getBoolean(
                        "common/userauth/othercompanyselect");
                // The company filter is added only when the account is not a system admin, the
                // company is not that fixed code, and othercompanyselect is off.
                if (!context.getAccount().isSysAdm() &&
                	!"GR00000051".equals(this.account.getCompanyCode()) &&
                    !otherComSelect)
                {
                    sbBoss.append(" and V_ORGGRF.GRP_CGCD = ?");
                    sqlParamsBoss.add(grpCgcdVal);
                }
                sbBoss.append(" ) ");
                docWhere.or(new DocWhereText(context, sbBoss.toString(), sqlParamsBoss));

            }

            // The query returns USR_CODE alone, since that is the only column used.
            DocDbTable selUsrTable = new DocDbTable(context, "V_SELUSR",
                    new String[] { "USR_CODE" });
            select(selUsrTable, "V_SELUSR", docWhere, null, null);

            // Only a single match counts. Zero users or several users both give null; for example,
            // two members of the boss organization yield two rows and no boss.
            if (1 == selUsrTable.getRowCount())
            {
                selUsrTable.rowFirst();

                return selUsrTable.getString("USR_CODE");
            }
        }

        return null;

    }

    // 指定ユーザーのシステム上司の所属条件を作成する
    private StringBuffer getSearchSysBoss(String argUsrCode,
            DocContext argContext, ArrayList<DocValueInterface> argSqlParams)
            throws Exception
    {
        StringBuffer sb = new StringBuffer();

        try
        {
            String bossDef = DocumalProperties.getInstance().getString(
                    "common/boss/orgname");
            // common/boss/orgname is read as a comma-separated list of organization names.
            String[] bossDefVal = UtlString.n2s(bossDef).split(",");

            // システム上司設定の記述がない場合は何もしない。
            if (null == bossDef || 0 == bossDef.length())
            {
                return null;
            }

            ArrayList<String> bossOrg = new ArrayList<String>();
            // For that fixed code no user is looked up, and the code falls through to the GRP_CODE
            // condition below.
            if (!argUsrCode.equals("GRXXXXXXXX"))
            {

                SvcFacilityUserV4 svc = new SvcFacilityUserV4(argContext);
                DocDbRowData row = svc.getUser(argUsrCode);
                String orgNamm = row.getString("ORG_NAMM");

                // Names are collected from the start of the list up to, but not including, the
                // user's own organization. With A,B,C, a user in B gives A; a user in A gives
                // none; a user in none of them gives A,B,C.
                for (int i = 0; i < bossDefVal.length; i++)
                {
                    // An empty entry, such as one between two adjacent commas, adds error SVC620-E
                    // and returns null.
                    if (bossDefVal[i].equals(""))
                    {
                        argContext
                                .addMessage(new DocMessage("SVC620-E",
                                        new Object[] { "SVCSPFILTER common/boss/orgname" }));
                        return null;
                    }

                    if (null != orgNamm && orgNamm.equals(bossDefVal[i]))
                    {
                        break;
                    }
                    bossOrg.add(bossDefVal[i]);
                }
            }
            else
            {
                bossOrg = null;
            }

            // Each collected name becomes a GRP_NAMM parameter joined by or. Parameters are
            // appended to the caller's list in the same order as the placeholders.
            if (null != bossOrg && 0 < bossOrg.size())
            {
                sb.append(" ( ");
                boolean first = true;
                for (String boss : bossOrg)
                {
                    if (!first)
                    {
                        sb.append(" or ");
                    }
                    first = false;
                    sb.append("V_ORGGRF.GRP_NAMM = ?");
                    argSqlParams.add(argContext.createValue("GRP_NAMM", boss));
                }
                sb.append(") ");
            }
            else
            {
                // With no names collected, a GRP_CODE comparison against the fixed code is used
                // instead, and the caller still places it inside its exists clause.
                sb.append("V_ORGGRF.GRP_CODE = ?"); // ダミー
                argSqlParams.add(argContext.createValue("GRP_CODE",
                        "GRXXXXXXXX"));
            }

            return sb;
        }
        catch (DocNoDataExceptionV4 e)
        {
            // When the user lookup raises DocNoDataExceptionV4, the same GRP_CODE condition is
            // returned.
            sb.append("V_ORGGRF.GRP_CODE = ?"); // ダミー
            argSqlParams.add(argContext.createValue("GRP_CODE", "GRXXXXXXXX"));
        }

        return sb;
    }

    /**
     * ファイナライズ実行リクエストメソッドをオーバライド
     *
     * @param act アクション設定クラス空
     * @param info フロー作成情報
     * @throws DocException サーバー内で発生した深刻な例外
     */
    final void finishRequestAction(SvcFloActBean act, SvcFloReqInfo info)
            throws Exception
    {
        super.finishRequestAction(act, info);

        // Continues only for an action the parent marked as processed, and clears that mark before
        // any of the mail checks.
        if (act.isProcessed() == false)
            return;
        act.releaseProcessed();

        // Properties.
        if (context.getProperty().getBoolean("/service/automail/start")
                && act.getParent().getMaiNflg().getString().equals("0"))
            return;

        // 差し戻し中の場合は送信しない
        if (act.getParent().getParent().isUnderReject())
            return;

        // sendMail
        if (!isSendMail(act))
            return;

        // 処理区分 3 の場合は送信しない
        if (act.getParent().getPraClas().getString().equals("3"))
            return;

        // メール作成
        SvcFloMail svcMail = SvcFloMailFactory.create(context);

        // Mail class 2 turns on attachments. Classes 2 and 3 bind attachment content, with the
        // last argument true only for 3. Any other class sends plain bound content.
        String maiClas = UtlString.n2s(act.getParent().getMaiClas().getString());
        if (maiClas.equals("2"))
            svcMail.setAttachMail(true);

        try
        {
            SvcFloActBoxBean actBox = act.getParent();

            // Approve type 1 picks the AND subject, 2 the OR subject, and any other type the
            // default subject.
            int appType = actBox.getApproveType();
            String subject = FLO_KEY_MAIL_SUBJECT;
            if (appType == 1)
                subject = FLO_KEY_MAIL_SBJAND;
            else if (appType == 2)
                subject = FLO_KEY_MAIL_SBJOR;

            if (maiClas.equals("2") || maiClas.equals("3"))
                svcMail.setContentByBindAttachFile(act, info, subject,
                        FLO_KEY_MAIL_SENTENCE, maiClas.equals("3"));
            else
                svcMail.setContentByBind(act, info, subject,
                        FLO_KEY_MAIL_SENTENCE);

            svcMail.sendMail(act.getFlwCode().getString()
                    + " finishRequestAction");
        }
        catch (DocApplicationException e)
        {
            // Application errors from building or sending become context messages and the request
            // still completes. Other exceptions propagate, and destroy runs in either case.
            context.addMessage(e);
        }
        finally
        {
            svcMail.destroy();
        }
    }

    /**
     * アクション申請実行メソッドをオーバライドしサブフロー実行
     *
     * @param act アクション設定クラス空
     * @param info フロー作成情報
     * @param rjflg リジェクトフラグ
     * @throws DocException サーバー内で発生した深刻な例外
     */
    final void requestAction(SvcFloActBean act, SvcFloReqInfo info, boolean rjflg) throws Exception
    {
        // Processing class 3 runs a sub-flow for an enabled action before the normal request. A
        // disabled action goes straight to the parent.
        if (act.parent.getPraClas().getString().equals("3"))
        {
            if (act.isEnabled())
            {
                SvcFloAppActBean appActBean = (SvcFloAppActBean) act;
                String sufMcod = appActBean.getFlwMcod().getString();
                // A missing sub-flow model code gives APP370-E, and a missing processing user
                // gives SVC112-E with the box name.
                if (null == sufMcod || sufMcod.length() <= 0)
                {
                    throw new DocSvcException("APP370-E");
                }

                // サブフローを申請実行するため、一時的に認証者に変更。
                DocAccount docAccount = new DocAccount();
                String actPucd = UtlString.n2s(appActBean.getActPucd().getString());
                if (actPucd.length() == 0)
                {
                    Object[] params = { appActBean.getParent().getAcbNamm() };
                    throw new DocSvcException("SVC112-E", params);
                }

                try
                {
                    // Loads the approver's account; an unknown user is logged and reported as
                    // SVC103-E.
                    docAccount.setAccountFromDB(actPucd, context);
                }
                catch (DocAccountException e)
                {
                    context.getSysLog().errorWrite("not exists user " + actPucd);
                    throw new DocSvcException("SVC103-E");
                }

                String mainFlowDocCode = null;
                int mainFlowComEdin = 0;
                // Only the first bind row of the main flow supplies the document code and edition.
                // Without one they stay null and 0.
                Enumeration bindEnum = act.getOwner().getBindData();
                if (bindEnum.hasMoreElements())
                {
                    DocDbRowData data = (DocDbRowData) bindEnum.nextElement();
                    mainFlowDocCode = data.getString("DOC_CODE");
                    mainFlowComEdin = ((DocValueInteger)(data.getDocValue("COM_EDIN"))).getValue();
                }

                // The context account becomes the approver while the sub-flow is built and
                // requested. The finally block restores it even when a step throws.
                DocAccount saveAccount = context.getAccount();
                context.setAccount(docAccount);
                SvcFlow svcFlow = SvcFlowFactory.create(context);
                try
                {
                    String sufCode = UtlString.n2s(appActBean.getSufCode().getString());

                    context.getSysLog().debugWrite("サブフローコード = " + sufCode);
                    // A stored sub-flow code is deleted through the document service before a new
                    // sub-flow is created.
                    if (sufCode.length() > 0)
                    {
                        // 既存のサブフローを削除する
                        SvcOperationDocumentV4 svcOpeDoc = getSvcOperationDocumentV4();
                        svcOpeDoc.deleteFlow(sufCode);
                    }

                    // The sub-flow takes the main flow's category and ABO flag, and records the
                    // main flow code as its MAF_CODE.
                    SvcFlowBean svcFlowBean = svcFlow.createFlow(sufMcod, act.getOwner().getCatCode());
                    svcFlowBean.getAboFlag().setString(act.getOwner().getAboFlag().getString());
                    svcFlowBean.getMafCode().setString(act.getOwner().getFlwCode().getString());
                    svcFlowBean.deploy(context);
                    svcFlowBean.update(context);

                    // The sub-flow request is made in the name of the original user, not the
                    // approver.
                    SvcFloReqInfo reqInfo = new SvcFloReqInfo(saveAccount.getUserCode(), saveAccount.getUserName(), saveAccount.getUserMail(), "", mainFlowDocCode, mainFlowComEdin);

                    SvcFloCreActBoxBean svcFloCreActBoxBean = (SvcFloCreActBoxBean) svcFlowBean.getActBox(0);
                    svcFloCreActBoxBean.deploy(context);

                    @SuppressWarnings("unused")
                    SvcFloCreActBean svcFloCreActBean = (SvcFloCreActBean) svcFloCreActBoxBean.getAction(0);
                    svcFlowBean.deployAndUpdate(context);
                    svcFlowBean.request(context, reqInfo);
                    // The new sub-flow code is stored on the action and written to its existing
                    // T_PAP row, with one updated row expected.
                    appActBean.getSufCode().setString(svcFlowBean.getFlwCode().getString());

                    DocDbRowData prpData = appActBean.getProperty();
                    String papTblName = SvcFlow.getTableName(appActBean.getOwner(), "T_PAP");
                    int updCount = update(prpData, papTblName);
                    checkUpdateCount(1, updCount, papTblName);
                }
                finally
                {
                    svcFlow.destroy();
                    context.setAccount(saveAccount);
                }
            }
        }

        // Every processing class, class 3 included, ends with the parent's request step.
        super.requestAction(act, info, rjflg);
    }

    /**
     * approveAction() を再定義
     * @param act アクション設定クラス
     * @param info フロー作成情報
     * @throws DocException サーバー内で発生した深刻な例外
     */
    public void approveAction(SvcFloActBean act, SvcFloReqInfo info)
            throws Exception
    {
        sysLog.debugWrite("SvcFloAppAct : approveAction (" + act.getFlwCode().getString()
                + ", " + act.getAcbNumb().getString() + ", "
                + act.getActNumb().getString() + ")");

        int status = act.getStatus();

        // Notice data is gathered only for a notice-flagged action whose status is neither NONE
        // nor FIN, and this happens before the parent approves.
        if ((status != ACT_STA_NONE)
                && (status != ACT_STA_FIN)
                && act.isNoticeFlag())
        {
            setApproveWithConditionNoticeMailData(act, info);
        }

        super.approveAction(act, info);
    }

    /**
     * 機能設定：同意・異議メール機能をオーバライド
     *
     * @param act アクション設定クラス空
     * @param info フロー作成情報
     * @throws DocException サーバー内で発生した深刻な例外
     */
    public final void approveWithConditionNoticeMail(SvcFloActBean act,
            SvcFloReqInfo info) throws Exception
    {
        // Sends one mail per action collected by setApproveWithConditionNoticeMailData; when
        // nothing was collected, no mail is sent.
        Vector noticeData = act.getNoticeData();
        if (noticeData == null)
            return;

        Enumeration noticeEnum = noticeData.elements();
        while (noticeEnum.hasMoreElements())
        {
            SvcFloActBean action = (SvcFloActBean) noticeEnum.nextElement();

            // Each mail gets its own SvcFloMail, which is destroyed after its send. An application
            // error is recorded and the loop moves on to the next action.
            SvcFloMail svcMail = SvcFloMailFactory.create(context);

            try
            {

                String subject = FLO_KEY_NOTICE_MAIL_SUBJECT;
                svcMail.setContentByBind(action, info, subject,
                        FLO_KEY_NOTICE_MAIL_SENTENCE);

                // The mail label uses the approving action's flow code, not that of the noticed
                // action.
                svcMail.sendMail(act.getFlwCode().getString()
                        + " approveWithConditionNoticeMail");
            }
            catch (DocApplicationException e)
            {
                context.addMessage(e);
            }
            finally
            {
                svcMail.destroy();
            }
        }
    }

    /**
     * checkUsrSelectAction() を再定義
     * @param act SvcFloActBean
     * @throws DocException サーバー内で発生した深刻な例外
     */
    void checkUsrSelectAction(SvcFloActBean act) throws Exception
    {
        super.checkUsrSelectAction(act);

        sysLog.debugWrite("SvcFloAct : checkUsrSelectAction (" + act.getFlwCode().getString()
                + ", " + act.getAcbNumb().getString() + ", "
                + act.getActNumb().getString() + ")");

        SvcFloAppActBean appAct = (SvcFloAppActBean) act;

        String rouClas = appAct.getRouClas().getString();
        // The named and group route classes must end with a processing user, or SVC112-E is thrown
        // with the box name.
        if (rouClas.equals("10") || rouClas.equals("50") || rouClas.equals("60") || rouClas.equals("80") || rouClas.equals("81"))
        {
            if(UtlString.n2s(appAct.getActPucd().getString()).equals("")){
            	Object[] params = { act.getParent().getAcbNamm() };
            	throw new DocSvcException("SVC112-E", params);
            }
        }
    }


    /**
     * 機能設定：承認経路設定で部門指定の時の申請先を求めるメソッド
     *
     * @param act SvcFloActBean
     * @return String
     */
    private String getDeployActionByGroup(SvcFloActBean act) throws Exception
    {
        SvcFloAppActBean appAct = (SvcFloAppActBean) act;

        //WHERE句
        DocWhere where = new DocWhere(context);

        int count = 0;

        //指定グループの条件を作成
        for (int i = 1; i <= 3; i++)
        {
            // Up to three group codes are joined by or; empty slots are skipped.
            String comUcd = UtlString.n2s(appAct.getComUcd(i).getString());
            if (0 < comUcd.length())
            {
                DocValueInterface grpCode = context.createValue("GRP_CODE");
                grpCode.setString(comUcd);
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));
                count++;
            }
        }

        String[] cols = { "USR_CODE" };
        DocDbTable table = new DocDbTable(context, cols);

        //V_GRFGRD_NDからユーザーコードを取得
        if (getRecCount("V_GRFGRD_ND", where, null, true, cols) == 1)
        { // ユーザが1人いれば
            // Reads just the first row, which after the count check is the only one.
            select(table, "V_GRFGRD_ND", where, null, null, 1, 1);
            table.rowFirst();

            if (table.getRowCount() == 1)
                return table.getString("USR_CODE");
        }
        return null;
    }


    /**
     * 機能設定：同意・異議メール用のメールデータをセットさせる
     * @param act SvcFloActBean
     * @param info SvcFloReqInfo
     */
    private void setApproveWithConditionNoticeMailData(SvcFloActBean act,
            SvcFloReqInfo info) throws Exception
    {
        Vector noticeData = new Vector();

        SvcFlowBean flow = act.getOwner();

        Enumeration boxEnum = flow.getActBoxs();
        while (boxEnum.hasMoreElements())
        {
            SvcFloActBoxBean actBox = (SvcFloActBoxBean) boxEnum.nextElement();

            // Walks every enabled box of the whole flow and collects each enabled action that is
            // finished and has a performed date.
            if (actBox.isEnabled(true))
            {
                Enumeration actEnum = actBox.getActions();
                while (actEnum.hasMoreElements())
                {
                    SvcFloActBean action = (SvcFloActBean) actEnum.nextElement();

                    if ((action.getStatus() == ACT_STA_FIN)
                            && (action.getActPymd().getString() != null)
                            && (action.getActPymd().getString().length() > 0)
                            && action.isEnabled(true))
                    {
                        noticeData.addElement(action);
                    }
                }
            }
        }

        // Stored on the approving action for approveWithConditionNoticeMail to read.
        act.setNoticeData(noticeData);
    }

    /**
     * グループ選択時の申請先アクションを展開する
     * @param act アクション設定クラス
     * @return 展開後のアクション
     * @throws DocException サーバー内で発生した深刻な例外
     */
    final Vector<SvcFloActBean> getDeployActions(SvcFloActBean act) throws Exception
    {
        sysLog.debugWrite("SvcFloAct : deployAction for Group Sel (" + act.getFlwCode().getString()
                + ", " + act.getAcbNumb().getString() + ", "
                + act.getActNumb().getString() + ")");

        // The input action is the default result, so callers get a one-element vector unless group
        // expansion finds users.
        Vector<SvcFloActBean> acts = new Vector<SvcFloActBean>();
        acts.addElement(act);
        // act code
        String actPucd = UtlString.n2s(act.getActPucd().getString());
        // Here only a code starting with "US" counts as an assigned user, while deployAction
        // accepts any non-empty code.
        if (0 < actPucd.length() && actPucd.startsWith("US"))
            return acts;

        // 承認済みの場合は処理しない。
        if(act.isPerformed(false)){
        	return acts;
        }

        //機能設定：承認経路設定で部門指定の申請先取得にてマルチ選択対応
        SvcFloAppActBean appAct = (SvcFloAppActBean) act;
        String rouClas = appAct.getRouClas().getString();
        // Route class 70 expands into one clone per group member. When no members are found the
        // original is kept, and APP084-E names the first group if it has a name.
        if (rouClas.equals("70"))
        {
            Vector<SvcFloActBean> ans = getDeployActionsByGroup(act);
            if(ans.size() != 0){
            	return ans;
            }else{
            	if(UtilString.n2s(appAct.getComUmm(1)).length() > 0){
            		this.getDocContext().addMessage(new DocMessage("APP084-E",new Object[]{UtilString.n2s(appAct.getComUmm(1))}));
            	}
            }
        }
        return acts;
    }

    /**
     * Expands an action into one clone per distinct member of its up to three groups, with user
     * details read from V_USRINF. With no group codes set it returns an empty vector, which
     * getDeployActions treats as no expansion.
     */
    @SuppressWarnings("unchecked")
    private Vector<SvcFloActBean> getDeployActionsByGroup(SvcFloActBean act)
            throws Exception
    {
        SvcFloAppActBean disAct = (SvcFloAppActBean) act;
        DocWhere where = new DocWhere(context);
        int count = 0;

        for (int i = 1; i <= 3; i++)
        {
            String comUcd = UtlString.n2s(disAct.getComUcd(i).getString());
            if (0 < comUcd.length())
            {
                DocValueInterface grpCode = context.createValue("GRP_CODE");
                grpCode.setString(comUcd);
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));
                count++;
            }
        }

        if (count == 0)
        {
            return new Vector<SvcFloActBean>();
        }

        DocOrder order = new DocOrder(context);
        order.add("USR_CODE");

        DocDbTable table = new DocDbTable(context, new String[] { "USR_CODE", "USR_LGCD", "USR_NAMM", "CMP_NAMM", "SEC_NAMM", "ORG_NAMM" });

        DocDbTable grfgrdTable = new DocDbTable(context, new String[] { "USR_CODE" });
        // Membership rows may repeat a user who belongs to several groups.
        select(grfgrdTable, "V_GRFGRD_ND", where, null, null);

        if (grfgrdTable.getRowCount() > 0)
        {
            DocWhere docWhere = new DocWhere(context);
            // The set keeps each user code once in the or list, so a user in two groups yields one
            // clone.
            HashSet<String> checkUsrCodes = new HashSet<String>();
            grfgrdTable.rowFirst();
            while (!grfgrdTable.isEndOfRow())
            {
                if (!checkUsrCodes.contains(grfgrdTable.getString("USR_CODE")))
                {
                    docWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, grfgrdTable.getDocValue("USR_CODE")));
                    checkUsrCodes.add(grfgrdTable.getString("USR_CODE"));
                }
                grfgrdTable.rowNext();
            }
            // Details come from V_USRINF ordered by USR_CODE, which sets the order of the clones.
            select(table, "V_USRINF", docWhere, null, order);
        }

        Vector<SvcFloActBean> acts = new Vector<SvcFloActBean>();
        if (table.getRowCount() > 0){
            acts = new Vector<SvcFloActBean>(table.getRowCount());
        }
        while (!table.isEndOfRow())
        {
            // Each clone gets the member's processing code, name, company, section and
            // organization, plus USR_LGCD in its action data.
            SvcFloAppActBean obj = (SvcFloAppActBean) act.clone();
            obj.getActPucd().setString(table.getString("USR_CODE"));
            obj.getActPunm().setString(table.getString("USR_NAMM"));
            obj.getActConm().setString(table.getString("CMP_NAMM"));
            obj.getActSenm().setString(table.getString("SEC_NAMM"));
            obj.getActOrnm().setString(table.getString("ORG_NAMM"));
            obj.getActData().setString("USR_LGCD", table.getString("USR_LGCD"));

            acts.addElement(obj);

            table.rowNext();
        }

        return acts;
    }

    /**
     * Reads V_GRPDSTCNT rows for the given group codes, ordered by GRP_CODE. A null or empty list
     * returns the empty table without a query, and each entry must be a String or the cast fails.
     */
    @SuppressWarnings("unchecked")
    public final DocDbTable getGrpDstCnt(Vector grpCodes) throws Exception
    {
        DocDbTable table = new DocDbTable(context, "V_GRPDSTCNT");

        if (grpCodes == null || grpCodes.size() <= 0){
            return table;
        }else{
	        DocWhere where = new DocWhere(context);
	
	        for(int i=0; i<grpCodes.size();i++){
	            DocValueInterface vGrpCode = context.createValue("GRP_CODE");
	            vGrpCode.setString((String)grpCodes.get(i));
	            where.or(new DocWhereCompare(context, DocWhereCompare.EQ, vGrpCode));
	        }
	
	        DocOrder order = new DocOrder(context);
	        order.add("GRP_CODE");
	
	        select(table, table.getTableName(), where, null, order);
	
	        return table;
        }
    }

}
