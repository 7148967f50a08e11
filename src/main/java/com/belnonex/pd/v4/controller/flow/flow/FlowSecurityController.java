/*
 * Decides what the logged-in account may do with a workflow, either for the workflow as a whole or
 * for one action inside it, and returns the result as a FlowAuthority snapshot. The public entry
 * points open the service, then choose one of several branches: administrator, approver or agent,
 * workflow user, or general user. Each branch walks the workflow's bound document rows and builds
 * a DocumentAuthority per document, keyed "docCode_edition". Shared helpers then settle the
 * approval, notice approval, reject, document edit and add-distribution flags. Services are looked
 * up in the controller's registry by class name and are created and registered on first use.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.doc.SvcSecurityDocumentV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFloStrActBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The generic argument ties the base controller to SvcDetailFlowV4, which getSvc resolves lazily.
 */
public class FlowSecurityController extends AbstractController<SvcDetailFlowV4> {

    /** シリアルバージョンＩＤ */
    private static final long serialVersionUID = 1L;

    /** 承認者種別定義 */
    private enum ApprovalUser {

        /** 正規の承認者でもなく、承認代理を設定している承認者でもない */
        NONE,

        /** 正規の承認者 */
        APPROVE,

        /** 承認代理を設定している承認者 */
        AGENT_APPROVE
    }

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowSecurityController.class);

    /**
     * コンストラクタ
     */
    public FlowSecurityController() {
        // The guard skips the trace call entirely when trace logging is off.
        if (LOGGER.isTraceEnabled())
            LOGGER.trace("Construct.");
    }

    /*-----------------------------------------------------------------------------------*/
    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcDetailFlowV4 getSvc() {
        // The service is looked up by its class name. When none is registered, it is created from
        // the current document context and registered, so later lookups in this controller reuse
        // the same instance.
        SvcDetailFlowV4 svc = (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDetailFlowV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // The overridden signature declares no checked exception, so construction failures
                // are wrapped as a runtime exception.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * ワークフロー全体に対する権限をチェックする。
     * 
     * @param flowBean ワークフロー
     * @return ワークフロー権限情報
     * @throws DocumalException 全ての例外を変換してこの例外がスローされる。
     */
    public final FlowAuthority getFlowAuthority(FlowBean flowBean) throws DocumalException {
        // 処理で使用する情報の取得
        DocAccount account = getDocContext().getAccount();
        // Only the service-level flow bean is used from here on; the FlowBean wrapper is not
        // consulted again.
        SvcFlowBean flow = flowBean.getFlowBean();

        // Must run before any service call below; the finally block pairs it with closeService.
        openService();

        // The administrator test comes first, so an administrator never falls through to the
        // general-user rules, even when those would grant less.
        try {
            // 管理者としての権限を保有する場合は管理者用、それ以外は一般ユーザ用の権限を取得する
            if (checkAdminAuthority(account, flow))
                return getAdminFlowAuthority(account, flow);
            else
                return getGeneralFlowAuthority(account, flow);
        } catch (Exception e) {
            // Every exception, including runtime ones raised by the lazy service getters, reaches
            // the caller as a DocumalException.
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            // Messages are transferred before the service closes, and this happens on normal
            // return, early return and exception alike.
            transferMessages();
            closeService();
        }
    }

    /**
     * アクションに対してワークフロー処理を行う場合の権限チェック処理。
     * 
     * @param actBean アクション
     * @return ワークフロー権限情報
     * @throws DocumalException 全ての例外を変換してこの例外がスローされる。
     */
    public final FlowAuthority getFlowAuthority(AbstractFlowActBean<?> actBean) throws DocumalException {
        // 後で使用する情報を取得する
        DocAccount account = getDocContext().getAccount();
        // The action's owner flow supplies the category and the bound documents used by every
        // branch below.
        SvcFloActBean act = actBean.getSvcActBean();
        SvcFlowBean flow = act.getOwner();

        openService();

        // The approver type is computed before the administrator check because the administrator
        // branch also reports whether the account acts as an agent.
        try {
            // 管理者の場合は管理者用の権限を取得する。
            // 承認者でない場合は、ワークフロー利用者か否かで利用者用・一般ユーザ用の権限を取得する。
            // 承認者（代理を含む）の場合は承認者用の権限を取得する。
            ApprovalUser approvalUser = checkApprovalUser(account, act);
            // An administrator who is also the named processor or agent still takes the
            // administrator branch; approvalUser only sets the agent flag there.
            if (checkAdminAuthority(account, flow))
                return getAdminFlowAuthority(account, act, approvalUser);
            else if (approvalUser == ApprovalUser.NONE) {
                // Only accounts that are neither the processor nor its agent are split into
                // workflow users and general users.
                SvcDetailFlowV4 svcFlow = getSvc();
                // A workflow user gains reference through DOC_AFLG "2"/"3" in getOnFlowAuthority;
                // a general user relies on category or link only.
                if (svcFlow.isOnFlowUser(account, flow))
                    return getOnFlowAuthority(account, act);
                else
                    return getGeneralFlowAuthority(account, act);
            } else {
                // Reached for both APPROVE and AGENT_APPROVE; the difference surfaces only as the
                // agent flag in the result.
                return getApprovalFlowAuthority(account, act, approvalUser);
            }
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            transferMessages();
            closeService();
        }
    }

    /**
     * ワークフローに対して管理者としての処理権限を保有する場合のワークフロー閲覧権限。
     *
     * @param account アカウント
     * @param flow ワークフロー
     * @return ワークフロー権限
     * @throws Exception ＤＢアクセス時の例外
     */
    private FlowAuthority getAdminFlowAuthority(DocAccount account, SvcFlowBean flow) throws Exception {
        // 処理対象の存在チェック
        if (!getSvcDetailFlowV4().isExists(flow.getFlwCode().getString())) {
            // A missing workflow yields the default FlowAuthority: exists is false, every flag is
            // false and the document map is empty but not null.
            return new FlowAuthority();
        }

        // ドキュメント毎の権限を作成する
        Map<String, DocumentAuthority> docAuths = new HashMap<String, DocumentAuthority>();
        // Each bound row becomes one map entry. Two rows with the same document code and edition
        // share a key, so the later row overwrites the earlier one.
        for (DocDbRowData bidData : flow.getBindDatas()) {
        	String docCode = bidData.getString("DOC_CODE");
            // The cast assumes COM_EDIN holds a DocValueInteger; any other type throws
            // ClassCastException, which the public caller converts.
            int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();
            // For document code "D001" and edition 3 the key is "D001_3", the same format
            // FlowAuthority.getDocumentAuthority builds for lookup. Administrators get reference
            // true, update false, document security true, category "10" and edit false for every
            // document.
            String docKey = docCode + "_" + String.valueOf(comEdin);
            // 管理者の場合には参照権限をtrueで返す
            docAuths.put(docKey, new DocumentAuthority(docCode, comEdin, true, false, true, "10", false));
        }

        // 戻り値を作って返す
        boolean addDistributeEnable = isAddDistributeEnable(flow, true);
        // The box number stays 0 unless add-distribution is enabled. Because true is passed as the
        // update authority, enablement for administrators depends only on execute status 2.
        int addDistributeAcbNumb = 0;
        if (addDistributeEnable) {
            addDistributeAcbNumb = getAddDistributeAcbNumb(flow);
        }
        // The four-argument constructor leaves every approval-related flag false, since this
        // overload has no action to judge.
        return new FlowAuthority(true, addDistributeEnable, addDistributeAcbNumb, docAuths);
    }

    /**
     * 一般ユーザとしてのワークフロー権限。<br/>
     * ワークフローに紐づく文章ごとの権限から、ワークフローの参照権限を判断する。
     *
     * @param account アカウント
     * @param flow ワークフロー
     * @return ワークフロー権限
     * @throws Exception ＤＢアクセス時の例外
     */
    private FlowAuthority getGeneralFlowAuthority(DocAccount account, SvcFlowBean flow) throws Exception {
        // 処理対象の存在チェック
        if (!getSvcDetailFlowV4().isExists(flow.getFlwCode().getString())) {
            // Checked before any security lookup, so a missing workflow costs no category or
            // document queries.
            return new FlowAuthority(); // 処理対象が存在しない場合には、空の権限を返す
        }

        // ワークフローの文章カテゴリの権限を取得する
        SvcSecurityCategoryV4 svcSecCat = getSvcSecurityCategoryV4();
        // The result may be null when the account has no category authority; haveAccessAuthority
        // receives it as is, and the loop may later replace a null with "40".
        String catAuth = svcSecCat.getAuthorityByCatCode(flow.getCatCode(), account);

        Map<String, DocumentAuthority> docAuths = new HashMap<String, DocumentAuthority>();   // ドキュメントごとの権限

        // Both flow-level flags only ever move from false to true, so one qualifying document is
        // enough to set them for the whole workflow.
        boolean referenceAuth = false;  // ワークフローに対する参照権限
        // Set only by category authority "30"; it feeds add-distribution and is never stored in a
        // DocumentAuthority.
        boolean updateAuth = false; //編集権限（追加配信に対する権限）

        SvcSecurityDocumentV4 svcSecDoc = getSvcSecurityDocumentV4();
        SvcDetailFlowV4 svcFlow = getSvc();

        // Evaluated once outside the loop because it depends on the account and flow, not on the
        // document.
        boolean onFlowUser = svcFlow.isOnFlowUser(account, flow);
        for (DocDbRowData bidData : flow.getBindDatas()) {
            String docCode = bidData.getString("DOC_CODE");
            int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();
            String docAflg = bidData.getString("DOC_AFLG");

            // ワークフロー利用者としての参照権限が付与されているかの判断
            boolean docAflgFlow = false;
            // Only DOC_AFLG values "2" and "3" count for workflow-user reference; any other value,
            // including null, leaves it false.
            if ("2".equals(docAflg) || "3".equals(docAflg)) { // 文章参照・文章編集が付与される場合
                docAflgFlow = true;
            } else {
                docAflgFlow = false;
            }

            // 各文章ごとに参照ＯＫか否かの判断
            boolean documentReferenceAuth = false;

            // 文章セキュリティの権限有無を取得する
            boolean docAuth = svcSecDoc.haveAuthority(docCode, comEdin, account);

            // 文章セキュリティの権限がある場合のみ参照権限を判断する
            if (docAuth) {
                // The checks run from strongest to weakest: "30" grants reference and
                // add-distribution rights, then "40" or a reference link grants reference only,
                // then workflow-user status with flag "2"/"3" grants reference only. Without
                // document security none of them runs.
                if (svcSecCat.haveAccessAuthority(catAuth, "30")) {
                    referenceAuth = true;
                    updateAuth = true;
                    documentReferenceAuth = true;
                } else if (svcSecCat.haveAccessAuthority(catAuth, "40")
                        || svcSecDoc.haveReferenceAuthLink(docCode)) {
                    // カテゴリ権限またはリンクによる参照権限がある場合は参照のみ
                    referenceAuth = true;
                    documentReferenceAuth = true;
                } else if (docAflgFlow && onFlowUser) {
                    // ワークフロー利用者で、文章参照・文章編集が付与されている場合は参照のみ
                    referenceAuth = true;
                    documentReferenceAuth = true;
                }
            }

            // カテゴリ権限が無く参照権限がある場合は、カテゴリ権限を"40"とする
            if (catAuth == null && referenceAuth) {
                // Because referenceAuth is flow-level, the substitution takes effect from the
                // first granting document onward. For example, if document A grants nothing it is
                // stored with a null category; document B then grants reference, so B and every
                // later document store "40".
                catAuth = "40";
            }

            // 各文章ごとの権限を設定する
            String docKey = docCode + "_" + String.valueOf(comEdin);
            // The update authority is always false in this overload; the per-document reference
            // flag can differ from the flow-level one.
            docAuths.put(docKey, new DocumentAuthority(docCode, comEdin, documentReferenceAuth, false, docAuth, catAuth, false));
        }

        // 戻り値を作って返す
        boolean addDistributeEnable = isAddDistributeEnable(flow, updateAuth);
        // For example, with execute status 2 and at least one document where the category grants
        // "30", add-distribution is enabled and the box number is looked up. With status 2 but
        // only "40" grants it stays disabled and the box number stays 0.
        int addDistributeAcbNumb = 0;
        if (addDistributeEnable) {
            addDistributeAcbNumb = getAddDistributeAcbNumb(flow);
        }
        // Built with the four-argument constructor, so approval, notice, reject and agent flags
        // stay false.
        return new FlowAuthority(referenceAuth, addDistributeEnable, addDistributeAcbNumb, docAuths);
    }

    /**
     * 管理者としての処理権限を保有する場合
     * 
     * @param account アカウント
     * @param act アクション
     * @param approvalUser 承認者種別
     * @return ワークフロー権限
     * @throws Exception ＤＢアクセス時の例外
     */
    private FlowAuthority getAdminFlowAuthority(DocAccount account, SvcFloActBean act, ApprovalUser approvalUser) throws Exception {
        // 処理対象の存在チェック
        if (!getSvcDetailFlowV4().isExists(act.getFlwCode().getString())) {
            // The existence check uses the action's flow code rather than the owner's.
            return new FlowAuthority();
        }

        // 文章毎の権限を作成する
        Map<String, DocumentAuthority> docAuths = new HashMap<String, DocumentAuthority>();
        // Administrators get reference and update on every document; the edit flag still passes
        // through isDocumentEditEnable, so finished or old-revision flows and non-draft documents
        // stay uneditable.
        SvcFlowBean flow = act.getOwner();
        for (DocDbRowData bidData : flow.getBindDatas()) {
            String docCode = bidData.getString("DOC_CODE");
            int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();
            String docKey = docCode + "_" + String.valueOf(comEdin);

            // 文章毎の権限を作成して、リストに追加する
            // 管理者の場合は、参照権限・更新権限ともにtrue
            docAuths.put(docKey, new DocumentAuthority(docCode, comEdin, true, true, true, "10", isDocumentEditEnable(flow, bidData, act, true)));
        }

        // 戻り値を作って返す
        boolean approvalAuth = isApprovalAuthority(act, true);
        // Approval authority is true except for a start action, where isApprovalAuthority forces
        // false and so also disables approve, notice approve and reject.
        return new FlowAuthority(true, approvalAuth,
                                 isApprovalEnable(act, approvalAuth),
                                 isNoticeApprovalEnable(act, approvalAuth),
                                 isRejectEnable(act, approvalAuth),
                                 approvalUser == ApprovalUser.AGENT_APPROVE, docAuths);
    }

    /**
     * 承認者（代理を含む）としての処理権限。 <br/>
     *
     * @param account アカウント
     * @param act アクション
     * @param approvalUser 承認者種別
     * @return ワークフロー権限
     * @throws Exception ＤＢアクセス時の例外
     */
    private FlowAuthority getApprovalFlowAuthority(DocAccount account, SvcFloActBean act, ApprovalUser approvalUser) throws Exception {
        // 処理対象の存在チェック
        if (!getSvcDetailFlowV4().isExists(act.getFlwCode().getString())) {
            // A missing workflow returns the empty default even for the named processor.
            return new FlowAuthority();
        }

        boolean referenceAuth = false;  // ワークフローに対する参照権限
        boolean approvalAuth = false;   // ワークフローに対する承認権限

        // ワークフローとカテゴリの取得
        SvcFlowBean flow = act.getOwner();
        SvcSecurityCategoryV4 svcSecCat = getSvcSecurityCategoryV4();
        // As in the other branches, a null result is tolerated and may be replaced by "40" inside
        // the loop.
        String catAuth = svcSecCat.getAuthorityByCatCode(flow.getCatCode(), account);

        // 文章毎の権限を設定する
        SvcSecurityDocumentV4 svcSecDoc = getSvcSecurityDocumentV4();
        Map<String, DocumentAuthority> docAuths = new HashMap<String, DocumentAuthority>();
        for (DocDbRowData bidData : flow.getBindDatas()) {
            String docCode = bidData.getString("DOC_CODE");
            int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();
            String docAflg = bidData.getString("DOC_AFLG");

            boolean docAuth = svcSecDoc.haveAuthority(docCode, comEdin, account);
            boolean documentReferenceAuth = false;
            boolean documentUpdateAuth = false;
            if (docAuth) {
                // A creation action grants reference, update and approval whatever DOC_AFLG says,
                // provided document security allows the document.
                if (act instanceof SvcFloCreActBean) {
                    // 作成アクションの場合は、参照権限・編集権限・承認権限を与える
                    referenceAuth = true;
                    approvalAuth = true;

                    documentReferenceAuth = true;
                    documentUpdateAuth = true;
                } else {
                    // The DOC_AFLG rules for other action types are as follows. "0" grants
                    // reference with category "40" or a link. "1" grants reference and update with
                    // "30", otherwise behaves as "0". "2" grants reference whatever the category.
                    // "3" grants reference and update whatever the category. Any other value
                    // grants nothing. Each grant also turns on flow-level approval.
                    if ("0".equals(docAflg)) {
                        // カテゴリ権限またはリンクによる参照権限がある場合は参照のみ
                        if (svcSecCat.haveAccessAuthority(catAuth, "40")
                                || svcSecDoc.haveReferenceAuthLink(docCode)) {
                            referenceAuth = true;
                            approvalAuth = true;
                            documentReferenceAuth = true;
                            documentUpdateAuth = false;
                        }
                    } else if ("1".equals(docAflg)) {
                        // カテゴリ権限が"30"ならば参照、編集どちらも可能
                        if (svcSecCat.haveAccessAuthority(catAuth, "30")) {
                            referenceAuth = true;
                            approvalAuth = true;
                            documentReferenceAuth = true;
                            documentUpdateAuth = true;
                        } else {
                            // カテゴリ権限またはリンクによる参照権限がある場合は参照のみ
                            if (svcSecCat.haveAccessAuthority(catAuth, "40")
                                    || svcSecDoc.haveReferenceAuthLink(docCode)) {
                                referenceAuth = true;
                                approvalAuth = true;
                                documentReferenceAuth = true;
                                documentUpdateAuth = false;
                            }
                        }
                    } else if ("2".equals(docAflg)) {
                        // 文章の参照権限が付与されたときはカテゴリ権限が無くても参照する。
                        // また、編集はできない。
                        referenceAuth = true;
                        approvalAuth = true;
                        documentReferenceAuth = true;
                        documentUpdateAuth = false;
                    } else if ("3".equals(docAflg)) {
                        // 文章の編集権限が付与されたときはカテゴリ権限が無くても参照・編集する。
                        referenceAuth = true;
                        approvalAuth = true;
                        documentReferenceAuth = true;
                        documentUpdateAuth = true;
                    }
                }
            }

            // カテゴリ権限が無く参照権限がある場合は、カテゴリ権限を"40"とする
            if (catAuth == null && referenceAuth) {
                // The same progressive "40" substitution as in the general flow branch: documents
                // before the first grant keep a null category.
                catAuth = "40";
            }

            // 文章毎の権限を作成して、リストに追加する
            String docKey = docCode + "_" + String.valueOf(comEdin);
            // The per-document update flag is passed in, so the edit flag can be true only when
            // that document itself granted update.
            docAuths.put(docKey, new DocumentAuthority(docCode, comEdin, documentReferenceAuth, documentUpdateAuth,
            											docAuth, catAuth, isDocumentEditEnable(flow, bidData, act, documentUpdateAuth)));
        }

        // 戻り値を作って返す
        approvalAuth = isApprovalAuthority(act, approvalAuth);
        // approvalAuth was recomputed just above, so a start action loses approval even when
        // documents granted it. An approver whose documents all lack document security also ends
        // with approval false.
        return new FlowAuthority(referenceAuth, approvalAuth,
                                 isApprovalEnable(act, approvalAuth),
                                 isNoticeApprovalEnable(act, approvalAuth),
                                 isRejectEnable(act, approvalAuth),
                                 approvalUser == ApprovalUser.AGENT_APPROVE, docAuths);
    }

    /**
     * ワークフロー利用者としての権限をチェックする。<br/>
     * 文章に対する更新権限は与えない。
     *
     * @param account アカウント
     * @param act アクション
     * @return ワークフロー権限
     * @throws Exception ＤＢアクセス時の例外
     */
    private FlowAuthority getOnFlowAuthority(DocAccount account, SvcFloActBean act) throws Exception {
        // 処理対象の存在チェック
        if (!getSvcDetailFlowV4().isExists(act.getFlwCode().getString())) {
            // Workflow users reach this branch only after checkApprovalUser returned NONE.
            return new FlowAuthority();
        }

        // This is the only flow-level flag gathered here; approval is fixed to false further down.
        boolean referenceAuth = false;  // ワークフローに対する参照権限

        // ワークフローとカテゴリの取得
        SvcFlowBean flow = act.getOwner();
        SvcSecurityCategoryV4 svcSecCat = getSvcSecurityCategoryV4();
        String catAuth = svcSecCat.getAuthorityByCatCode(flow.getCatCode(), account);

        // 文章毎の権限を設定する
        SvcSecurityDocumentV4 svcSecDoc = getSvcSecurityDocumentV4();
        Map<String, DocumentAuthority> docAuths = new HashMap<String, DocumentAuthority>();
        for (DocDbRowData bidData : flow.getBindDatas()) {
        	String docCode = bidData.getString("DOC_CODE");
            int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();

            String docAflg = bidData.getString("DOC_AFLG");

            boolean docAuth = svcSecDoc.haveAuthority(docCode, comEdin, account);
            boolean documentReferenceAuth = false;
            if (docAuth) {
                // Unlike the approver branch, "1" is handled exactly like "0", and "3" grants
                // reference but never update.
                if ("0".equals(docAflg)) {
                    // カテゴリ権限またはリンクによる参照権限がある場合に参照のみ。
                    if (svcSecCat.haveAccessAuthority(catAuth, "40")
                            || svcSecDoc.haveReferenceAuthLink(docCode)) {
                        referenceAuth = true;
                        documentReferenceAuth = true;
                    }
                } else if ("1".equals(docAflg)) {
                    // カテゴリ権限またはリンクによる参照権限がある場合に参照のみ。
                    if (svcSecCat.haveAccessAuthority(catAuth, "40")
                            || svcSecDoc.haveReferenceAuthLink(docCode)) {
                        referenceAuth = true;
                        documentReferenceAuth = true;
                    }
                } else if ("2".equals(docAflg)) {
                    // 文章の参照権限が付与されたときはカテゴリ権限が無くても参照する。
                    referenceAuth = true;
                    documentReferenceAuth = true;
                } else if ("3".equals(docAflg)) {
                    // 文章の編集権限が付与されたときはカテゴリ権限が無くても参照する。
                    referenceAuth = true;
                    documentReferenceAuth = true;
                }
            }

            // カテゴリ権限が無く参照権限がある場合は、カテゴリ権限を"40"とする
            if (catAuth == null && referenceAuth) {
                catAuth = "40";
            }

            // 文章毎の権限を作成して、リストに追加する
            String docKey = docCode + "_" + String.valueOf(comEdin);

            // Update and edit are always false for workflow users, whatever DOC_AFLG grants.
            docAuths.put(docKey, new DocumentAuthority(docCode, comEdin, documentReferenceAuth, false, docAuth, catAuth, false));
        }

        // 戻り値を作って返す
        boolean approvalAuth = isApprovalAuthority(act, false);
        // isApprovalAuthority(act, false) returns false on both of its paths, so approve, notice
        // approve and reject all come out false here.
        return new FlowAuthority(referenceAuth, approvalAuth,
                 isApprovalEnable(act, approvalAuth),
                 isNoticeApprovalEnable(act, approvalAuth),
                 isRejectEnable(act, approvalAuth), false, docAuths);
    }

    /**
     * 一般ユーザとしての権限。
     *
     * @param account アカウント
     * @param act アクション
     * @return ワークフロー権限
     * @throws Exception ＤＢアクセス時の例外
     */
    private FlowAuthority getGeneralFlowAuthority(DocAccount account, SvcFloActBean act) throws Exception {
        // 処理対象の存在チェック
        if (!getSvcDetailFlowV4().isExists(act.getFlwCode().getString())) {
            // The same empty result as the other branches when the flow code is not found.
            return new FlowAuthority();
        }

        // This stays false unless some document passes both the document security check and the
        // category or link check.
        boolean referenceAuth = false;  // ワークフローに対する参照権限

        // ワークフローとカテゴリの取得
        SvcFlowBean flow = act.getOwner();
        SvcSecurityCategoryV4 svcSecCat = getSvcSecurityCategoryV4();
        String catAuth = svcSecCat.getAuthorityByCatCode(flow.getCatCode(), account);

        // 文章毎の権限を設定する
        SvcSecurityDocumentV4 svcSecDoc = getSvcSecurityDocumentV4();
        Map<String, DocumentAuthority> docAuths = new HashMap<String, DocumentAuthority>();
        for (DocDbRowData bidData : flow.getBindDatas()) {
            String docCode = bidData.getString("DOC_CODE");
            int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();

            // DOC_AFLG is not read in this branch, so explicit document grants give a general user
            // nothing.
            boolean docAuth = svcSecDoc.haveAuthority(docCode, comEdin, account);
            boolean documentReferenceAuth = false;
            if (docAuth) {
                // カテゴリ権限またはリンクによる参照権限がある場合に参照のみ。
                if (svcSecCat.haveAccessAuthority(catAuth, "40")
                        || svcSecDoc.haveReferenceAuthLink(docCode)) {
                    referenceAuth = true;
                    documentReferenceAuth = true;
                }
            }

            // カテゴリ権限が無く参照権限がある場合は、カテゴリ権限を"40"とする
            if (catAuth == null && referenceAuth) {
                catAuth = "40";
            }

            // 文章毎の権限を作成して、リストに追加する
            String docKey = docCode + "_" + String.valueOf(comEdin);
            docAuths.put(docKey, new DocumentAuthority(docCode, comEdin, documentReferenceAuth, false, docAuth, catAuth, false));
        }

        // 戻り値を作って返す
        boolean approvalAuth = isApprovalAuthority(act, false);
        // As for workflow users, every approval-related flag is false and the agent flag is passed
        // as false.
        return new FlowAuthority(referenceAuth, approvalAuth,
                                 isApprovalEnable(act, approvalAuth),
                                 isNoticeApprovalEnable(act, approvalAuth),
                                 isRejectEnable(act, approvalAuth), false, docAuths);
    }

    /**
     * 追加配信が可能か否かの判断。<br/>
     * ワークフローの実行状態が2であり、編集権限を持っている場合に可能とする。
     *
     * @param flow ワークフロー
     * @param updateAuth 編集権限を持っているか
     * @return 追加配信が可能ならtrue
     */
    private boolean isAddDistributeEnable(SvcFlowBean flow, boolean updateAuth) {
        // Only execute status 2 qualifies. For example, status 3 returns false even for an
        // administrator.
        int flowStatus = flow.getExecuteStatus();
        if (flowStatus != 2) {
            return false;
        }

        // 権限判断をここで行う
        return updateAuth;
    }

    /**
     * アクション処理権限利用可否。
     * 
     * @param act アクション
     * @param approvalAuthority アカウントの承認権限保有状態
     * @return アクションに対しての処理を行う権限があるなら、true
     */
    private boolean isApprovalAuthority(SvcFloActBean act, boolean approvalAuthority) {
        // 着手アクションに関しては、処理権限が存在しないこととする。
        if (act instanceof SvcFloStrActBean) {
            // A start action never carries processing authority, whatever the caller passed in.
            return false;
        }
        return approvalAuthority;
    }

    /**
     * アクションの承認可否の判断。<br/>
     * アクションの処理権限を持っていることは前提。
     * @param act アクション
     * @param approvalAuthority アクションの処理権限を持っているかの判断
     * @return 承認実行可能ならtrue
     */
    private boolean isApprovalEnable(SvcFloActBean act, boolean approvalAuthority) {
        // The result is the approval authority as passed in; the action does not change it.
        return approvalAuthority;
    }

    /**
     * 承認アクションで、設定"/flow/cond"が有効な時のみ可能。
     * 
     * @param act アクション
     * @param approvalAuthority アカウントの承認権限保有状態
     * @return アクションに対しての処理を行う権限があるなら、true
     */
    private boolean isNoticeApprovalEnable(SvcFloActBean act, boolean approvalAuthority) {
        // Notice approval needs all three conditions: approval authority, an approval action, and
        // the "/flow/cond" setting being true. A missing setting counts as false.
        if (!approvalAuthority) {
            return false;
        }

        if (act instanceof SvcFloAppActBean) {
        	if(getDocContext().getProperty().getBoolean("/flow/cond", false)){
            return true;
        	}
        }
        return false;
    }

    /**
     * 差し戻しが可能か否かの判断。
     * 
     * @param act アクション
     * @param approvalAuthority アカウントの承認権限保有状態
     * @return 差し戻しが可能なら、true
     */
    private boolean isRejectEnable(SvcFloActBean act, boolean approvalAuthority) {
    	// 承認権限を持たない場合　⇒　差し戻し不可
    	if (!approvalAuthority) {
 		    // Checked first, so the box and flow scans below run only for accounts that can
 		    // process.
 		    return false;
    	}

        // ボックス番号が１の場合は差し戻し不可
        int acbNumb = ((DocValueInteger) act.getAcbNumb()).getValue();
        // Box number 1 cannot be sent back. The cast assumes the box number is a DocValueInteger.
        if (acbNumb == 1) {
    	    return false;
        }

        // 作成アクション、承認アクション以外は差し戻し不可
        if (!((act instanceof SvcFloCreActBean) || (act instanceof SvcFloAppActBean))) {
       	    // Only creation and approval actions may be rejected; start and other action types
       	    // return false here.
       	    return false;
        }

        // 差し戻し設定のあるボックスまたはアクションが存在すれば差し戻し可能
        FlowBean flowBean = new FlowBean(act.getOwner());
        // The scan covers every box of the whole flow, not just the current action's box. It
        // returns true at the first box marked for rejection, or at the first action its box marks
        // for rejection. The casts assume the view lists hold the abstract bean types.
        for (Iterator iterator = flowBean.getViewAcbList().iterator(); iterator.hasNext();) {
        	AbstractFlowAcbBean<?> acbBean = (AbstractFlowAcbBean<?>)(IFlowViewAcbBean) iterator.next();

        	if (acbBean.isRejection()) {
                return true;
        	} else {
        		for (Iterator iter = acbBean.getViewActList().iterator(); iter.hasNext();) {
                	AbstractFlowActBean<?> actBean = (AbstractFlowActBean<?>)(IFlowViewActBean) iter.next();
                	if (acbBean.isActRejection(actBean)) {
                		return true;
                	}
        		}
        	}
        }
        // Reached only when no box and no action anywhere in the flow is set up for rejection.
        return false;
    }

    /**
     * 管理者としての権限があるか否かの判定。<br/>
     * システム管理者は常に権限を持つ。管理者は、"/common/adminauth/publicsame"が無効で、
     * 自社の紐付け文章が存在し、カテゴリ権限が"40"以上の場合に権限を持つ。
     * 
     * @param account アカウント
     * @param flow ワークフロー
     * @return 管理者もしくはシステム管理者ならtrue
     * @throws Exception ＤＢアクセス時に発生する例外
     */
    private boolean checkAdminAuthority(DocAccount account, SvcFlowBean flow) throws Exception {
        // コンフィグ情報を取得
		boolean isPublicSame = getDocContext().getProperty().getBoolean("/common/adminauth/publicsame", false);

        // システム管理者はワークフローに対する権限を有しているものとする
		if (account.isSysAdm()) {
            // A system administrator passes regardless of the "/common/adminauth/publicsame"
            // setting or the documents' companies.
            return true;
        }

		// A plain administrator qualifies only while the setting is false, which is also the
		// default when it is unset.
		if (account.isAdm() && (isPublicSame == false)) {
            // ドキュメントカテゴリから判断する
            SvcSecurityCategoryV4 svcSecCat = getSvcSecurityCategoryV4();
            // Fetched before the loop, so the category query runs even when no row matches the
            // account's company.
            String catAuth = svcSecCat.getAuthorityByCatCode(flow.getCatCode(), account);
            for (DocDbRowData bidData : flow.getBindDatas()) {
                String grpCgcd = bidData.getString("GRP_CGCD");
                // Only the first row whose GRP_CGCD equals the account's company code decides the
                // outcome; rows from other companies are skipped, and if none matches the method
                // returns false.
                if (account.getCompanyCode().equals(grpCgcd)) {
                    // 自社の文章が見つかったので、カテゴリ権限で判断して終了する
                    return (svcSecCat.haveAccessAuthority(catAuth, "40"));
                }
            }
        }

        return false;
    }

    /**
     * 処理権限の保有
     * @param account アカウント
     * @param act アクション
     * @return 処理権限
     * @throws Exception ＤＢアクセス時の例外
     */
    private ApprovalUser checkApprovalUser(DocAccount account, SvcFloActBean act) throws Exception {
        // A null or empty processor code means nobody can process the action, so no one counts as
        // approver or agent.
        String actPucd = act.getActPucd().getString();    // 処理者を取り出し
        if (actPucd == null || actPucd.length() == 0) {
            return ApprovalUser.NONE; // 処理者が設定されていない場合は処理権限なし
        }

        // 承認者本人チェック
        if (account.getUserCode().equals(act.getActPucd().getString())) {
            // A direct match with the login user takes precedence over any agent setting.
            return ApprovalUser.APPROVE;
        }

        // 代理設定をしているか？をチェック
        DocAccount procAccount = new DocAccount();
        // The processor's account is loaded from the database only to read its agent code.
        procAccount.setAccountFromDB(actPucd, getDocContext());
        String ageCode = procAccount.getAgeCode();
        // The prefix chooses the kind of agent: "US" compares a single user code, "GR" asks the
        // group service. Any other prefix falls through to NONE.
        if (ageCode.startsWith("US")) {
            // 代理ユーザー(ageCode)がログインユーザと一致すれば処理を許可する。
            if (account.getUserCode().equals(ageCode)) {
                return ApprovalUser.AGENT_APPROVE;
            }
        } else if (ageCode.startsWith("GR")) {
            // グループによる代理設定か否かをチェックしてみる
            SvcGroup svcGrp = getSvcGroup();
            // Succeeds when the login user belongs to the agent group according to the named view.
            if (svcGrp.ExistUsrCheck(getDocContext(), "V_GRFGRD_ND", account.getUserCode(), ageCode)) {
                return ApprovalUser.AGENT_APPROVE;
            }
        }

        return ApprovalUser.NONE;
    }

    /**
     * ワークフローの文章の編集が実行可能か否か
	 * 
     * @param flow ワークフロー
     * @param bidData 文章バインド情報
     * @param act アクション
     * @param documentUpdateAuth 文章の更新権限を持っているか
     * @return ワークフローに紐づく文章に対しての編集が可能であれば、true
     */
    private boolean isDocumentEditEnable(SvcFlowBean flow, DocDbRowData bidData, SvcFloActBean act, boolean documentUpdateAuth) {
    	// The conditions are checked in order: update authority, unfinished flow, current
    	// revision, box class other than "30", then STA_CLAS "11" with NEW_FLAG "0". For example,
    	// an update-capable document in a running current flow with box class "20", STA_CLAS "11"
    	// and NEW_FLAG "0" is editable; the same document with NEW_FLAG "1" is not.
    	if (false == documentUpdateAuth) {
    		return false;
    	}

    	// 完了したワークフローは編集不可
    	if (flow.isFinished()) {
    		return false;
    	}

        // Editing is limited to the latest revision of the workflow.
        if (flow.isOldRevision()) {
        	return false;
        }

        // ボックス区分が"30"の場合は編集不可
        if (act.getParent().getAcbClas().getString().equals("30")) {
        	// Box class "30" blocks editing even for administrators.
        	return false;
        }

        // 状態区分が"11"かつ新規フラグが"0"の場合のみ編集可
        String staClas = bidData.getString("STA_CLAS");
        String newFlag = bidData.getString("NEW_FLAG");
        // The constants come first in the comparisons, so a null column value simply yields false.
        if ("11".equals(staClas)
        		&& "0".equals(newFlag)) {
        	return true;
        }

        return false;
    }

    /**
     * 追加配信用のボックス番号を取得する。
     * @param flow ワークフロー
     * @return 追加配信用のボックス番号。存在しない場合は0
     */
	private int getAddDistributeAcbNumb(SvcFlowBean flow) {
		// 追加配信用のボックスを取得
        SvcFloActBoxBean actBox = SvcDetailFlowV4.getAddDistributeActBox(flow);
        // Returning 0 when there is no add-distribution box matches the default box number kept in
        // FlowAuthority.
        if (actBox == null) {
        	return 0;
        }

		// The cast assumes the box number is a DocValueInteger.
		return ((DocValueInteger) actBox.getAcbNumb()).getValue();
	}

    /**
     * Ｓｅｒｖｉｃｅを取得する。
     *
     * @return Ｓｅｒｖｉｃｅ
     */
    private SvcDetailFlowV4 getSvcDetailFlowV4() {
        // Uses the same registry key as getSvc, so both getters return the same registered
        // instance.
        SvcDetailFlowV4 svc = (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDetailFlowV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * Ｓｅｒｖｉｃｅを取得する。
     *
     * @return Ｓｅｒｖｉｃｅ
     */
    private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() {
        // Created on demand and registered under its class name, so all branches in one call share
        // one category service.
        SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) getSvc(SvcSecurityCategoryV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcSecurityCategoryV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * Ｓｅｒｖｉｃｅを取得する。
     *
     * @return Ｓｅｒｖｉｃｅ
     */
    private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() {
        // Shared in the same way by every branch that checks document security or reference links.
        SvcSecurityDocumentV4 svc = (SvcSecurityDocumentV4) getSvc(SvcSecurityDocumentV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcSecurityDocumentV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * Ｓｅｒｖｉｃｅを取得する。
     *
     * @return Ｓｅｒｖｉｃｅ
     */
    private SvcGroup getSvcGroup() {
        SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
        if (svc == null) {
            try {
                // The group service comes from its factory rather than a constructor; it is still
                // registered under SvcGroup's class name.
                svc = SvcGroupFactory.create(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /*-----------------------------------------------------------------------------------*/
    /**
     * ワークフロー権限<br/>
     * ワークフローに対しての権限情報を保持するための内部クラス。
     */
    public static class FlowAuthority implements Serializable {

        /** シリアルバージョンＩＤ */
        private static final long serialVersionUID = 1L;

        /** ワークフローが存在するならtrue */
        private boolean exists = false;

        /** ワークフローに対しての参照権限を持つかどうかの判断 */
        private boolean referenceAuthority = false;

        /** ワークフローに対しての処理権限を持つかどうかの判断 */
        private boolean approvalAuthority = false;

        /** ワークフローに対しての承認の可否 */
        private boolean approvalEnable = false;

        /** ワークフローに対しての通知承認の利用可否 */
        private boolean noticeApprovalEnable = false;

        /** ワークフローに対しての差し戻しの利用可否 */
        private boolean rejectEnable = false;

        /** ワークフローに対しての処理権限を代理ユーザが持つ場合 */
        private boolean agentApproval = false;

        // 追加配信の可否と、追加配信用のボックス番号
        private boolean addDistributeEnable = false;
        /**
         * Left at 0 whenever add-distribution is disabled or no distribution box exists.
         */
        private int addDistributeAcbNumb = 0;

        /** 文章単位の権限情報 */
        private Map<String, DocumentAuthority> documentAuthorities = null;

        /**
         * コンストラクタ。
         *
         */
        public FlowAuthority() {
        	// The map is created here so getDocumentAuthority on a missing workflow returns null
        	// instead of throwing.
        	documentAuthorities = new HashMap<String, DocumentAuthority>();
        }

        /**
         *
         * @param argReferenceAuthority 参照権限
         * @param argAddDistributeEnable 追加配信の可否
         * @param argAddDistributeAcbNumb 追加配信用のボックス番号
         * @param argDocumentAuthorities 文章単位の権限情報
         */
        public FlowAuthority(boolean argReferenceAuthority, boolean argAddDistributeEnable, int argAddDistributeAcbNumb,
                             Map<String, DocumentAuthority> argDocumentAuthorities) {
            // 存在するフラグを立てる
            exists = true;
            // The approval, notice, reject and agent flags keep their false defaults with this
            // constructor.
            referenceAuthority = argReferenceAuthority;

            addDistributeEnable = argAddDistributeEnable;
            addDistributeAcbNumb = argAddDistributeAcbNumb;

            // The caller's map is kept as the given reference.
            this.documentAuthorities = argDocumentAuthorities;
        }

        /**
         *
         * @param argReferenceAuthority 参照権限
         * @param argApprovalAuthority 処理権限
         * @param argApprovalEnable 承認の可否
         * @param argNoticeApprovalEnable 通知承認の可否
         * @param argRejectEnable 差し戻しの可否
         * @param argAgentApproval 代理処理か否か
         * @param argDocumentAuthorities 文章単位の権限情報
         */
        public FlowAuthority(boolean argReferenceAuthority, boolean argApprovalAuthority,
                             boolean argApprovalEnable, boolean argNoticeApprovalEnable, boolean argRejectEnable,
                             boolean argAgentApproval, Map<String, DocumentAuthority> argDocumentAuthorities) {
            // 存在するフラグを立てる
            exists = true;
            // This constructor leaves add-distribution false and its box number 0.
            referenceAuthority = argReferenceAuthority;
            approvalAuthority = argApprovalAuthority;
            approvalEnable = argApprovalEnable;
            noticeApprovalEnable = argNoticeApprovalEnable;
            rejectEnable = argRejectEnable;
            agentApproval = argAgentApproval;
            this.documentAuthorities = argDocumentAuthorities;
        }

        /**
         * 存在するならtrue
         * @return 存在するならtrue
         */
        public final boolean isExists() {
            return exists;
        }

        /**
         * ワークフローに対しての参照権限を保持していればtrue
         * @return ワークフローに対しての参照権限を保持していればtrue
         */
        public final boolean isReferenceAuthority() {
            return this.referenceAuthority;
        }

        /**
         * ワークフローに対しての処理権限を保持していればtrue
         * @return ワークフローに対しての処理権限を保持していればtrue
         */
        public final boolean isApprovalAuthority() {
            return this.approvalAuthority;
        }

        /**
         * 承認実行可能
         * @return 承認実行可能ならtrue
         */
        public final boolean isApprovalEnable() {
        	return this.approvalEnable;
        }

        /**
         * 通知承認実行可能
         * @return 通知承認実行可能ならtrue
         */
        public final boolean isNoticeApprovalEnable() {
        	return this.noticeApprovalEnable;
        }

        /**
         * 差し戻し実行可能
         * @return 差し戻し実行可能ならtrue
         */
        public final boolean isRejectEnable() {
        	return this.rejectEnable;
        }

        /**
         * ワークフローに対して代理処理権限を持つユーザであればtrue
         * @return ワークフローに対して代理処理権限を持つユーザであればtrue
         */
        public final boolean isAgentApproval() {
            return agentApproval;
        }

        /**
         * 追加配信を有効化するか否か
         * @return 追加配信を有効化するか否か
         */
        public final boolean isAddDistributeEnable()
        {
            return addDistributeEnable;
        }

        /**
         * Meaningful only when isAddDistributeEnable is true; otherwise 0.
         */
        public final int getAddDistributeAcbNumb()
        {
            return addDistributeAcbNumb;
        }

        /**
         * ドキュメント毎の権限情報を取得する
         * @param docCode 文章コード
         * @param comEdin 文章版
         * @return 文章単位の権限情報
         */
        public final DocumentAuthority getDocumentAuthority(String docCode, int comEdin) {
        	// The key format matches the one the controller used when filling the map; an unbound
        	// document or edition returns null.
        	String docKey = docCode + "_" + String.valueOf(comEdin);
            return this.documentAuthorities.get(docKey);
        }
    }

    /*-----------------------------------------------------------------------------------*/
    /**
     * 文章単位のワークフロー権限<br/>
     * ワークフローに紐付けされた文章単位での権限の状態を保持する内部クラス。
     */
    public static class DocumentAuthority implements Serializable {

        /** シリアルバージョンＩＤ */
        private static final long serialVersionUID = 1L;

        /** 文章コード */
        private String docCode = null;

        /** 文章版 */
        private int comEdin = 0;

        /** 文章単位の参照可否の判断 */
        private boolean referenceAuthority = false;

        /** 文章単位の編集可否の判断 */
        private boolean updateAuthority = false;

        /** 文章セキュリティの権限有無 */
        private boolean existDocSecurity = false;

        /** ドキュメントセキュリティのカテゴリ権限 */
        private String catAuth = null;

        /** ワークフローの文章に対する編集可否 */
        private boolean editEnable = false;

        /**
         * コンストラクタ。
         *
         * @param argDocCode 文章コード
         * @param argComEdin 文章版
         * @param argReferenceAuthority 文章の参照権限
         * @param argUpdateAuthority 文章の更新権限
         * @param argExistDocSecurity 文章セキュリティの権限有無
         * @param argCatAuth カテゴリ権限
         * @param argEditEnable 編集可否
         */
        public DocumentAuthority(String argDocCode, int argComEdin, boolean argReferenceAuthority, boolean argUpdateAuthority,
        						 boolean argExistDocSecurity, String argCatAuth, boolean argEditEnable) {
            // Values are stored as given; the controller decides consistency, for example edit is
            // true only when update was true or the caller is an administrator.
            this.docCode = argDocCode;
            this.comEdin = argComEdin;
            this.referenceAuthority = argReferenceAuthority;
            this.updateAuthority = argUpdateAuthority;
            this.existDocSecurity = argExistDocSecurity;
            this.catAuth = argCatAuth;
            this.editEnable = argEditEnable;
        }

        /**
         * 文章コードの取得
         * @return 文章コード
         */
        public final String getDocCode() {
            return this.docCode;
        }

        /**
         * 文章版の取得
         * @return 文章版
         */
        public final int getComEdin() {
            return this.comEdin;
        }

        /**
         * 参照権限を保持していればtrue
         * @return 参照権限を保持していればtrue
         */
        public final boolean isReferenceAuthority() {
            return this.referenceAuthority;
        }

        /**
         * 更新権限を保持していればtrue
         * @return 更新権限を保持していればtrue
         */
        public final boolean isUpdateAuthority() {
            return this.updateAuthority;
        }

        /**
         * 文章セキュリティの権限があればtrue
         * @return 文章セキュリティの権限があればtrue
         */
        public final boolean isExistDocSecurity() {
            return this.existDocSecurity;
        }

        /**
         * ドキュメントセキュリティのカテゴリ権限
         * @return 権限定数
         */
        public final String getCatAuth() {
            // This may be null, "10" for administrators, "40" after substitution, or the category
            // authority looked up for the account.
            return this.catAuth;
        }

        /**
         * ワークフローの文章に対する編集が可能であればtrue
         * @return ワークフローの文章に対する編集が可能であればtrue
         */
        public final boolean isEditEnable() {
        	return this.editEnable;
        }
    }
}
