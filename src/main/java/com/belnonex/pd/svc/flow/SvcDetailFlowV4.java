/*
 * Runs the life cycle of a document workflow: building it from a flow master or loading it,
 * inserting it with category checks and an initial request, updating it, and then approving,
 * rejecting or cancelling its actions or starting a revision or abolition from it. Callers pass a
 * SvcFlowBean or one of its actions, and each operation hands the real work to helper services.
 * Each helper is looked up by class name in the context's service registry and is created and
 * registered on first use, so one instance is shared. The one piece of instance state, cacheFlow,
 * holds a deployed clone of the flow. approval and noticeApproval clear it before running their
 * user checks, so those checks see the flow as just refreshed.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.svc.doc.SvcSecurityDocumentV4;
import com.belnonex.pd.svc.flm.SvcFlmDtl;
import com.belnonex.pd.svc.flm.SvcFlmDtlFactory;
import com.belnonex.pd.svc.script.SvcScriptExecuterV4;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyFlow;
import com.belnonex.pd.v4.model.params.ParamsFlow;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Supplies the flow-specific hooks of the generic detail service. A Bean is built either from a
 * flow master through ParamsFlow or by loading a stored flow through KeyFlow. Alongside the hooks
 * it offers public flow operations and checks that take a flow or action bean directly.
 */
public class SvcDetailFlowV4 extends SvcAbstractDetailV4<SvcDetailFlowV4.Bean, ParamsFlow, KeyFlow> {
  /**
   * Resource key whose text is stored as the request text when updateCancelRequest records a
   * cancellation.
   */
  private static final String FLO_KEY_REQ_CAN = "/str/tflof020/svc/req/can";
  /**
   * Number of comma-separated parts a document's text column must split into to count as a
   * reference to another document (code and edition), as used in checkReferenceAttachFilesInText.
   */
  private static final int TEXT_PARAM_COUNT = 2;
  /**
   * Wraps one SvcFlowBean as the bean type of this detail service. Validation on insert does
   * nothing. Validation on update rejects duplicate DOM codes among enabled, non-deleted action
   * boxes of class "10".
   */
  public static class Bean implements SvcIBeanV4 {

    private static final long serialVersionUID = 1L;
    /** フローBean.*/
    private SvcFlowBean flowBean = null;
    /**
     * constructor.
     * @param argFlowBean フローBean
     */
    public Bean(SvcFlowBean argFlowBean) {
      // Stores the given flow bean itself, so later changes made through getFlowBean affect the
      // caller's object.
      this.flowBean = argFlowBean;
    }

    public final SvcFlowBean getFlowBean() {
      return this.flowBean;
    }

    @Override
    public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
    }

    @Override
    public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
      // Any failure is reported by adding APP395-E to the context and throwing
      // DocValidateExceptionV4, not by a return value.
      validateAllActionBox(svc);
    }
    /**
     * detailCreateを取得する。
     */
    private SvcFlowDetailCreateV4 getSvcFlowDetailCreateV4(SvcAbstractComV4 svc) throws Exception {
      // Reuses the SvcFlowDetailCreateV4 already registered under its class name in the outer
      // service's registry. Otherwise it creates one on the same DocContext and registers it, so
      // every box in the loop below is checked by the same instance.
      SvcFlowDetailCreateV4 svcCre = (SvcFlowDetailCreateV4) svc.getSvc(SvcFlowDetailCreateV4.class.getName());
      if (svcCre == null) {
        svcCre = new SvcFlowDetailCreateV4(svc.getDocContext());
        svc.registSvc(SvcFlowDetailCreateV4.class.getName(), svcCre);
      }
      return svcCre;
    }
    /**
     * 入力チェック処理
     *
     * @throws Exception
     *           Exception
     */
    private void validateAllActionBox(SvcAbstractComV4 svc) throws Exception {
      SvcFlowBean svcBean = this.flowBean;
      // One list is shared across the whole loop, so each box is checked against what was passed
      // in for earlier boxes. Whether and how the list grows is up to checkDuplicateDomCode.
      ArrayList<String> domCodes = new ArrayList<String>();
      for (int i = 0; i < svcBean.getActBoxSize(); i++) {
        SvcFloActBoxBean svcActBoxBean = svcBean.getActBox(i);
        String acbClas = svcActBoxBean.getAcbClas().getString();
        // Deleted or disabled boxes are skipped, so a duplicate that appears only in a deleted or
        // disabled box is not reported.
        if (!svcActBoxBean.isDelete() && svcActBoxBean.isEnabled() && "10".equals(acbClas)) {
          // 文書登録アクションボックスの場合、重複するDOMを確認する
          if (!this.getSvcFlowDetailCreateV4(svc).checkDuplicateDomCode(domCodes, (SvcFloCreActBoxBean) svcActBoxBean)) {
            // The message is added before the throw so the caller can show why validation failed.
            // The first duplicate stops the loop.
            svc.getDocContext().addMessage(new DocMessage("APP395-E"));
            throw new DocValidateExceptionV4();
          }
        }
      }
    }
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailFlowV4.class);

  /**
   * Deployed clone of the flow, shared by checkAllUserSelect and checkSameApprovalUser within one
   * approval so the flow is cloned and deployed only once. It must be cleared whenever the live
   * flow changes.
   */
  private SvcFlowBean cacheFlow = null;

  public SvcDetailFlowV4(DocContext argContext) throws Exception {
    super(argContext);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  @Override
  final protected void checkAuthorityForCreate(ParamsFlow params) throws Exception {
    // 権限のチェック（フローマスタからの新規作成）
    SvcSecurityCategoryV4 svcCat = this.getSvcSecurityCategoryV4();
    // Creating a flow from a master needs authority "30" on the category given in the params.
    // Without it, DocAuthorityExceptionV4 with SVC116-E is thrown before createImpl runs.
    if (svcCat.haveAuthority(params.getCatCode(), "30") == false) {
      throw new DocAuthorityExceptionV4("SVC116-E");
    }
  }

  @Override
  final protected Bean createImpl(ParamsFlow params) throws Exception {
    // フローマスタからの新規フローの作成
    SvcFlow svcFlow = this.getSvcFlow();
    // Builds a new, not yet stored flow from the flow master code and category code. It is written
    // to the database only later, by insertImpl.
    SvcFlowBean flowBean = svcFlow.createFlow(params.getFlmCode(), params.getCatCode());
    return new Bean(flowBean);
  }

  /**
   * Adds no check before loading an existing flow by key.
   */
  @Override
  protected void checkAuthorityForPreCreate(KeyFlow key) throws Exception {
  }

  @Override
  public final Bean createImpl(KeyFlow key) throws Exception {
    // Loads an existing flow by its flow code. The flow master and category are not consulted on
    // this path.
    SvcFlowBean flowBean = this.getSvcFlow().selectFlow(key.getFlwCode());
    return new Bean(flowBean);
  }

  @Override
  protected void checkAuthorityForPstCreate(Bean bean) throws Exception {
  }

  /**
   * Adds no check here. The authority needed to register is checked inside insertImpl, together
   * with the category state.
   */
  @Override
  final protected void checkAuthorityForInsert(Bean bean) throws Exception {
  }


  @Override
  protected void checkAuthorityForUpdate(Bean bean) throws Exception {
  }

  /**
   * Checks run in a fixed order before anything is written: the category must exist, must not be
   * deleted, and the user must hold authority "30" on it. Each failure adds its own message and
   * throws DocApplicationException. Then the flow is deployed, inserted and requested.
   */
  @Override
  final protected boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {

    SvcFlowBean flowBean = bean.getFlowBean();
    DocDbTable catTable = null;
    try {
      // getCatInfo signals a missing category by throwing DocSvcException. Here that becomes
      // SVC400-E with the category code, followed by DocApplicationException.
      catTable = this.getSvcFacilityCategoryV4().getCatInfo(flowBean.getCatCode());
    } catch (DocSvcException e) {
      // カテゴリ情報なし
      this.getDocContext().addMessage(new DocMessage("SVC400-E", new Object[] { flowBean.getCatCode() }));
      throw new DocApplicationException();
    }
    // 削除済？
    if (catTable != null && catTable.getString("DEL_FLAG").equals("1")) {
      // 削除済みエラー
      this.getDocContext().addMessage(new DocMessage("APP380-E", new Object[] { flowBean.getCatCode() }));
      throw new DocApplicationException();
    }
    // カテゴリへの登録権限確認
    if (this.getSvcSecurityCategoryV4().haveAuthority(flowBean.getCatCode(), "30") == false) {
      // カテゴリ権限なし
      this.getDocContext().addMessage(new DocMessage("APP315-E"));
      throw new DocApplicationException();
    }
    // The flow is deployed before insertFlow, so the insert writes the deployed form of the flow.
    flowBean.deploy(this.context);

    // フローの登録
    SvcFlow svcFlow = this.getSvcFlow();
    svcFlow.insertFlow(flowBean);

    // フローの依頼
    DocAccount account = this.context.getAccount();
    // The first request is made in the current user's name with an empty memo.
    SvcFloReqInfo reqInfo = new SvcFloReqInfo(account.getUserCode(), account.getUserName(), account.getUserMail(), "");
    flowBean.request(this.context, reqInfo);
    // Returns true only when no message is in the context's message list. A warning added by
    // request therefore yields false even though the insert has already run.
    return this.context.isEmptyMessageList();
  }

  @Override
  final protected boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {

    SvcFlowBean flowBean = bean.getFlowBean();
    // Approval and distribute boxes are brought up to date before the flow is written, so
    // updateFlow stores their refreshed state.
    this.beforeUpdateFlow(flowBean);
    this.getSvcFlow().updateFlow(flowBean);
    return this.context.isEmptyMessageList();

  }

  /**
   * フローを更新する前処理.
   */
  private void beforeUpdateFlow(SvcFlowBean flowBean) throws Exception {
    // Only approval and distribute boxes are passed to their own service's updateAcbDism. Boxes of
    // other types are left as they are.
    Vector actBoxList = flowBean.getActBoxList();
    for (int i = 0; i < actBoxList.size(); i++) {
      SvcFloActBoxBean acbBean = (SvcFloActBoxBean) actBoxList.elementAt(i);
      if (acbBean instanceof SvcFloAppActBoxBean) {
        this.getSvcFlowDetailApprovalV4().updateAcbDism(acbBean);
      } else if (acbBean instanceof SvcFloDisActBoxBean) {
        this.getSvcFlowDetailDistributeV4().updateAcbDism(acbBean);
      }
    }
  }

  /**
   * 指定したフローコードが存在する場合はtrueを、しない場合はfalseを取得する。
   *
   * @param flwCode フロー管理番号
   *
   * @return 存在する場合はtrue、しない場合はfalseを取得する。
   *
   * @throws Exception 例外
   */
  public final boolean isExists(String flwCode) throws Exception {
    // T_FLWテーブルの存在する件数の取得
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("FLW_CODE", flwCode)));
    // Looks in the current flow table T_FLW first, then in T_OFLW with the same condition, and
    // stops at the first table with a match. A code found only in T_OFLW still returns true.
    int count = this.getRecCount("T_FLW", where);
    if (count > 0) {
      return true;
    }

    // T_OFLWテーブルの存在する件数の取得
    count = this.getRecCount("T_OFLW", where);
    if (count > 0) {
      return true;
    }

    return false;
  }

  /**
   * 指定したフローコードの主フローが存在する場合はtrueを、しない場合はfalseを取得する。
   *
   * @param flwCode フロー管理番号
   *
   * @return 存在する場合はtrue、しない場合はfalseを取得する。
   *
   * @throws Exception 例外
   */
  public final boolean isExistsMainFlow(String flwCode) throws Exception {
    // T_FLWテーブルの存在する件数の取得
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("FLW_CODE", flwCode)));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("SUF_FLAG", "0")));
    // Same two-table search as isExists with SUF_FLAG = "0" added. A flow code whose rows all have
    // another SUF_FLAG returns false even though the code exists.
    int count = this.getRecCount("T_FLW", where);
    if (count > 0) {
      return true;
    }

    // T_OFLWテーブルの存在する件数の取得
    count = this.getRecCount("T_OFLW", where);
    if (count > 0) {
      return true;
    }

    return false;
  }

  /**
   * フローの承認を行う。
   *
   * @param act フローアクション
   * @param comment メモ
   * @return true
   * @throws Exception 例外
   */
  public final boolean approval(SvcFloActBean act, String comment) throws Exception {

    // Order matters. The flow is deployed and its act boxes refreshed first, then the cache is
    // cleared, so the checks below clone the refreshed flow rather than a stale one.
    SvcFlowBean flow = act.getOwner();
    flow.deploy(this.context);
    flow.updateActBoxs(this.context);
    this.clearCacheFlow();

    // 一括配信アクションボックスのユーザ選択チェック
    this.checkAllUserSelect(act);

    // 同一承認者チェック
    this.checkSameApprovalUser(act);

    // The memo is set only after both checks pass, because either check throws on failure and
    // leaves the action untouched.
    act.getActMemm().setString(comment);

    // 承認アクションボックスの場合、フローの文書の更新情報を書き換える
    this.updateDocumentsOnApproval(flow, act);

    // アクションの承認
    act.approve(this.context);
    // Always returns true. Every failure on this path comes out as an exception.
    return true;
  }

  /**
   * 通知アクションを承認する。
   *
   * @param act フローアクション
   * @param comment メモ
   * @return 承認を完了する場合はtrue
   * @throws Exception 例外
   */
  public final boolean noticeApproval(SvcFloActBean act, String comment) throws Exception {

    SvcFlowBean flow = act.getOwner();
    // Unlike approval, this path does not rewrite document update information, and it marks the
    // action as a notice before approving it.
    String noticeComment = UtilString.n2s(comment);

    // Same refresh-then-clear order as approval, so the user-selection checks below clone the
    // refreshed flow.
    flow.deploy(this.context);
    flow.updateActBoxs(this.context);
    this.clearCacheFlow();

    // 一括配信アクションボックスのユーザ選択チェック
    this.checkAllUserSelect(act);

    // 同一承認者チェック
    this.checkSameApprovalUser(act);

    // 通知処理
    act.setNoticeFlag(true);
    // The memo is set after both checks pass, and after setNoticeFlag(true), so the approve call
    // below sees the action marked as a notice.
    act.getActMemm().setString(noticeComment);

    // アクションの承認
    act.approve(this.context);
    return true;
  }

  /**
   * 承認時かつ通知時に通知する.
   *
   * @param act フローアクション
   * @throws Exception 例外
   */
  public final void sendNoticeApprovalMail(SvcFloActBean act) throws Exception {
    // アクションの承認
    act.approveWithCondition(this.context);
  }

  /**
   * フローの差戻しを行う。
   *
   * @param fromAct 差戻し元フローアクション
   * @param toAct 差戻し先フローアクション
   * @param comment 依頼メモ
   * @param rejectApcl 依頼区分
   * @return true
   * @throws Exception 例外
   */
  public final boolean reject(SvcFloActBean fromAct, SvcFloActBean toAct, String comment, String rejectApcl)
      throws Exception {

    // The memo goes on the action that sends the flow back. The request info is built from that
    // action, the comment and the request class, and is handed to the target action.
    fromAct.getActMemm().setString(comment);

    SvcFloReqInfo info = new SvcFloReqInfo(fromAct, comment, rejectApcl);
    // Always returns true. The work of sending the flow back is done inside the target action's
    // reject.
    toAct.reject(this.context, info);
    return true;
  }

  /**
   * フローの差戻しを行う。
   *
   * @param fromAct 差戻し元フローアクション
   * @param toActBox 差戻し先フローアクションボックス
   * @param comment 依頼メモ
   * @param rejectApcl 依頼区分
   * @return true
   * @throws Exception 例外
   */
  public final boolean reject(SvcFloActBean fromAct, SvcFloActBoxBean toActBox, String comment, String rejectApcl)
      throws Exception {

    // Same as the other reject except the flow is sent back to a whole action box instead of a
    // single action.
    fromAct.getActMemm().setString(comment);

    SvcFloReqInfo info = new SvcFloReqInfo(fromAct, comment, rejectApcl);
    toActBox.reject(this.context, info);
    return true;
  }

  /**
   * フローアクションの取消しを行う。
   *
   * @param toAct フローアクション
   * @param comment メモ
   * @param editing 編集状態にするか否か
   * @return 取消しを行った場合はtrue
   * @throws Exception 例外
   */
  public final boolean cancel(SvcFloActBean toAct, String comment, boolean editing) throws Exception {

    // The state of the action's box picks the path. A running box cancels within that box
    // (cancelAction). A finished box reopens the flow from that box (cancelActionBox). Any other
    // status returns false and changes nothing.
    SvcFloActBoxBean toActBox = toAct.getParent();
    int status = toActBox.getStatus();
    if (status == ACB_STA_RUN) {
      this.cancelAction(toAct, comment, editing); // 実行中の場合
      return true;
    } else if (status == ACB_STA_FIN) {
      this.cancelActionBox(toAct, comment, editing); // 完了済みの場合
      return true;
    } else {
      return false;
    }
  }

  /**
   * フロー作成からの改定開始を行う。
   *
   * @param catCode カテゴリコード
   * @param flwCode 対象フローのフローコード
   * @param flmCode フローマスタコード
   * @return 作成したフロー
   * @throws Exception 例外
   */
  public final SvcFlowBean revision(String catCode, String flwCode, String flmCode) throws Exception {

    // The BID rows are locked before any checks, so a concurrent revision or abolition of the same
    // flow meets the lock. An empty result stops here with DOC040-E.
    this.lockBid(flwCode); // 排他制御

    // 権限、改定状態のチェック
    this.checkForRevision(catCode, flwCode);

    // フロー改定を行い、作成されたフローを取り出す
    SvcFlow svcFlow = this.getSvcFlow();
    // revisionFlow produces a new flow for the revision, and the request below is made on that new
    // flow, not on the one named by flwCode.
    SvcFlowBean flow = svcFlow.revisionFlow(flwCode, false, flmCode);

    // フローの登録依頼
    DocAccount account = this.context.getAccount();
    // The revision request is made in the current user's name with an empty memo.
    SvcFloReqInfo reqInfo = new SvcFloReqInfo(account.getUserCode(), account.getUserName(), account.getUserMail(), "");
    flow.request(this.context, reqInfo);

    return flow;
  }

  /**
   * 後継文書作成からの改定開始前のチェックを行う。
   *
   * @param catCode カテゴリコード
   * @param flwCode フローコード
   * @throws Exception 例外
   */
  public final void checkForReplace(String catCode, String flwCode) throws Exception {

    // 権限のチェック
    if (!this.getSvcSecurityCategoryV4().haveAuthority(catCode, "30")) {
      // Runs the same checks as checkForRevision but without taking the BID lock. Each document is
      // passed to checkForReplace instead of checkForRevision.
      throw new DocAuthorityExceptionV4("SYS510-E");
    }

    // カテゴリロックの権限チェック
    this.getSvcFacilityCategoryV4().checkLimit(catCode);

    // 文書権限のチェック
    DocDbTable bidTable = this.getSvcFacilityFlowV4().getBidInfByFlwCode(flwCode);
    SvcSecurityDocumentV4 svcSecDoc = this.getSvcSecurityDocumentV4();
    // COM_EDIN is read as a string and parsed with Integer.parseInt, so a non-numeric value throws
    // NumberFormatException instead of an authority error.
    for (bidTable.rowFirst(); bidTable.isEndOfRow() == false; bidTable.rowNext()) {
      if (!svcSecDoc.haveAuthority(
          bidTable.getString("DOC_CODE"),
          Integer.parseInt(bidTable.getString("COM_EDIN")), this.account)) {
        throw new DocAuthorityExceptionV4("VAL940-E");
      }
    }

    // 文書管理のチェック
    SvcDetailDocumentDocV4 svcDoc = this.getSvcDetailDocumentDocV4();
    // The table is rewound with rowFirst, because the loop above left it at the end.
    for (bidTable.rowFirst(); bidTable.isEndOfRow() == false; bidTable.rowNext()) {
      svcDoc.checkForReplace(bidTable.getString("DOC_CODE"),
          Integer.parseInt(bidTable.getString("COM_EDIN")));
    }
  }

  /**
   * フローの排他制御を行う。
   *
   * @param flwCode 対象フローのフローコード
   * @throws Exception 例外
   */
  private void lockBid(String flwCode) throws Exception {
    // BIDテーブルを対象テーブルとする
    DocWhere docWhere = new DocWhere(this.context);
    // Selects only FLW_CODE from T_BID for this flow, with the trailing select argument set to
    // true, and treats the rows it gets as the lock.
    DocValueInterface flwCodeValue = this.context.createValue("FLW_CODE", flwCode);
    docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, flwCodeValue));
    DocDbTable datTable = new DocDbTable(this.context, new String[] { "FLW_CODE" });
    this.select(datTable, "T_BID", docWhere, null, null, true);
    datTable.rowFirst();
    // No row is treated as a failed lock, for example a flow code with no BID rows.
    // DocAuthorityExceptionV4 with DOC040-E and the flow code is thrown.
    if (datTable.isEndOfRow()) {
      // レコード無し（ロック失敗）
      throw new DocAuthorityExceptionV4("DOC040-E", new Object[] { flwCode });
    }
  }

  /**
   * 指定のフローが改定可能か否かのチェックを行う。
   *
   * @param catCode カテゴリコード
   * @param flwCode 対象フローのフローコード
   * @throws Exception 例外
   */
  private void checkForRevision(String catCode, String flwCode) throws Exception {
    // 権限のチェック - カテゴリロックを権限とする
    if (this.getSvcSecurityCategoryV4().haveAuthority(catCode, "30") == false) {
      // エラー時例外送出
      throw new DocAuthorityExceptionV4("SYS510-E");
    }

    // カテゴリロックの権限チェック
    this.getSvcFacilityCategoryV4().checkLimit(catCode);

    // BIDテーブルの文書情報を取得
    DocDbTable bidTable = this.getSvcFacilityFlowV4().getBidInfByFlwCode(flwCode);

    // 文書権限のチェック
    SvcSecurityDocumentV4 svcSecDoc = this.getSvcSecurityDocumentV4();
    // Every bound document must grant the current account authority at its recorded edition. The
    // first one that does not ends the check with VAL940-E.
    for (bidTable.rowFirst(); bidTable.isEndOfRow() == false; bidTable.rowNext()) {
      // 編集ロックの版のセキュリティ機能を使い、処理中の編集権限を取得
      if (!svcSecDoc.haveAuthority(
          bidTable.getString("DOC_CODE"), Integer.parseInt(bidTable.getString("COM_EDIN")), this.account)) {
        // エラー時例外送出
        throw new DocAuthorityExceptionV4("VAL940-E");
      }
    }

    // すべての文書が改定可能か否かのチェック
    SvcDetailDocumentDocV4 svcDoc = this.getSvcDetailDocumentDocV4();
    // The second pass asks the document service whether each bound document can be revised. That
    // service reports refusal itself, since nothing is returned here.
    for (bidTable.rowFirst(); bidTable.isEndOfRow() == false; bidTable.rowNext()) {
      svcDoc.checkForRevision(bidTable.getString("DOC_CODE"),
          Integer.parseInt(bidTable.getString("COM_EDIN")));
    }
  }

  /**
   * 指定のフローが廃止可能か否かのチェックを行う。
   *
   * @param catCode カテゴリコード
   * @param flwCode 対象フローのフローコード
   * @throws Exception 例外
   */
  private void checkForAbolition(String catCode, String flwCode) throws Exception {
    // 権限のチェック - カテゴリロックを権限とする
    if (this.getSvcSecurityCategoryV4().haveAuthority(catCode, "30") == false) {
      // エラー時例外送出
      throw new DocAuthorityExceptionV4("SYS510-E");
    }

    // BIDテーブルの文書情報を取得
    DocDbTable bidTable = this.getSvcFacilityFlowV4().getBidInfByFlwCode(flwCode);

    // 文書権限のチェック
    SvcSecurityDocumentV4 svcSecDoc = this.getSvcSecurityDocumentV4();
    // Unlike checkForRevision, this method makes no category limit check. It goes straight from
    // the category authority check to the per-document checks.
    for (bidTable.rowFirst(); bidTable.isEndOfRow() == false; bidTable.rowNext()) {
      // 編集ロックの版のセキュリティ機能を使い、処理中の編集権限を取得
      if (!svcSecDoc.haveAuthority(
          bidTable.getString("DOC_CODE"), Integer.parseInt(bidTable.getString("COM_EDIN")), this.account)) {
        // エラー時例外送出
        throw new DocAuthorityExceptionV4("VAL940-E");
      }
    }

    // すべての文書が廃止可能か否かのチェック
    SvcDetailDocumentDocV4 svcDoc = this.getSvcDetailDocumentDocV4();
    // Each bound document must pass the document service's abolition check at its recorded
    // edition. The table is rewound first because the authority loop left it at the end.
    for (bidTable.rowFirst(); bidTable.isEndOfRow() == false; bidTable.rowNext()) {
      svcDoc.checkForAbolition(bidTable.getString("DOC_CODE"),
          Integer.parseInt(bidTable.getString("COM_EDIN")));
    }
  }

  /**
   * フロー作成からの廃止開始を行う。
   *
   * @param catCode カテゴリコード
   * @param flwCode 対象フローのフローコード
   * @param flmCode フローマスタコード
   * @return 作成したフロー
   * @throws Exception 例外
   */
  public final SvcFlowBean abolition(String catCode, String flwCode, String flmCode) throws Exception {

    // Same order as revision: lock the BID rows, check, build the new flow, then request it in the
    // current user's name.
    this.lockBid(flwCode); // 排他制御

    // 権限、廃止状態のチェック
    this.checkForAbolition(catCode, flwCode);

    // フロー廃止を行い、作成されたフローを取り出す
    SvcFlow svcFlow = this.getSvcFlow();
    // The new flow returned by abolitionFlow is the one requested and returned to the caller.
    SvcFlowBean flow = svcFlow.abolitionFlow(flwCode, flmCode);

    // フローの登録依頼
    DocAccount account = this.context.getAccount();
    SvcFloReqInfo reqInfo = new SvcFloReqInfo(account.getUserCode(), account.getUserName(), account.getUserMail(), "");
    flow.request(this.context, reqInfo);

    return flow;
  }

  /**
   * 一括配信の追加処理を行う。
   *
   * @param flow フロー
   * @param info 依頼情報
   * @return 成功した場合はtrue
   * @throws Exception 例外
   */
  public final boolean requestAddDistribute(SvcFlowBean flow, SvcFloReqInfo info) throws Exception {
    // The flow is deployed, set to FLW_STA_RUN and that status persisted before the act boxes are
    // refreshed. The target box is looked up only after that refresh.
    flow.deploy(this.context);
    // 一括配信のアクションボックスを取得し、依頼処理を行う
    flow.setStatus(FLW_STA_RUN);
    SvcFlow svcFlow = this.getSvcFlow();
    svcFlow.updateStatus(flow);

    flow.updateActBoxs(this.context);
    SvcFloActBoxBean actBox = SvcDetailFlowV4.getAddDistributeActBox(flow);
    // With no box to take the added distribution, APP365-E is added and false returned. The
    // running status written above stays stored.
    if (actBox == null) {
      this.context.addMessage(new DocMessage("APP365-E"));
      return false;
    } else {
      actBox.request(this.getDocContext(), info);
    }

    return true;
  }

  /**
   * 一括配信の追加対象となるアクションボックスを取得する.
   */
  public static final SvcFloActBoxBean getAddDistributeActBox(SvcFlowBean flow) {

    // Finds the first box after the store box whose status is ACB_STA_NONE. For example, with the
    // store box at index 2, box 3 running and box 4 not started, box 4 is returned. It returns
    // null if no box after the store box is unstarted.
    SvcFloActBoxBean strActBox = flow.getStrActBox();
    int startIndex;
    startIndex = strActBox.getIndex() + 1;

    // 格納以降の未実行のアクションボックスを検索
    for (int i = startIndex; i < flow.getActBoxSize(); i++) {
      SvcFloActBoxBean actBox = flow.getActBox(i);
      if (actBox.getStatus() == ACB_STA_NONE) {
        return actBox;
      }
    }
    return null;
  }

  /**
   * フローをDeployする.
   *
   * @param flow 対象フロー
   * @throws Exception 例外
   */
  public final void deploy(SvcFlowBean flow) throws Exception {
    flow.deploy(this.context);
  }

  /**
   * 編集途中の文書の有無をチェックする.
   *
   * @param flow 対象フロー
   * @throws Exception 例外
   */
  public final void checkEditingDocuments(SvcFlowBean flow) throws Exception {
    SvcFlow svcFlow = this.getSvcFlow();
    svcFlow.checkUnderEditingDoc(flow);
  }

  /**
   * アクションの同時実行チェック.
   *
   * @param activeActBean アクションBean
   * @throws Exception 例外
   */
  public final void checkActProcessing(AbstractFlowActBean<?> activeActBean) throws Exception {
    SvcFlow svcFlow = this.getSvcFlow();
    svcFlow.checkActProcessing(activeActBean);
  }

  /**
   * 連続一括配信のチェック処理を行う。
   *
   * @param flow フロー
   * @return エラーがなければtrue
   * @throws Exception 例外
   */
  public final boolean checkManyDistribute(SvcFlowBean flow) throws Exception {

    // 格納前は、格納元カテゴリを対象とする
    // 格納後は、格納先カテゴリと連携していない複写先カテゴリを対象とする

    // 格納前後判定
    SvcFloStrActBoxBean strActBox = flow.getStrActBox();
    // acbOrdr is assumed to hold a DocValueLong. It is compared below with each distribute box's
    // order to tell boxes before storage from boxes after it.
    long strActBoxOrder = ((DocValueLong) strActBox.getAcbOrdr()).getValue();
    // Both category lists are built up front, because the loop may need either one depending on
    // each box's position.
    List<String> beforeCatCodes = this.getCategoryForCheckManyDistribute(flow, false);
    List<String> afterCatCodes = this.getCategoryForCheckManyDistribute(flow, true);

    // 残りの一括配信のチェック
    SvcFloActBoxBean nextRunActBox = flow.getNextRunActBox();
    // If no box is left to run, there is nothing to check and the flow passes.
    if (nextRunActBox == null) {
      return true;
    }
    int startIndex = nextRunActBox.getIndex();

    for (int i = startIndex; i < flow.getActBoxSize(); i++) {
      SvcFloActBoxBean actBox = flow.getActBox(i);
      if (actBox instanceof SvcFloDisActBoxBean) {
        SvcFloDisActBoxBean disActBox = (SvcFloDisActBoxBean) actBox;
        long disActBoxOrder = ((DocValueLong) disActBox.getAcbOrdr()).getValue();
        // A distribute box ordered after the store box is checked against the after-storage
        // categories, and any other against the before-storage ones. For example, with store order
        // 30, a box at 40 uses afterCatCodes and a box at 20 uses beforeCatCodes.
        if (disActBoxOrder > strActBoxOrder) {
          if (!disActBox.checkManyDist(this.context, afterCatCodes)) {
            return false;
          }
        } else {
          if (!disActBox.checkManyDist(this.context, beforeCatCodes)) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * 連続一括承認のチェック処理をおこなう。
   *
   * @param flow フロー
   * @return エラーがなければtrue
   * @throws Exception 例外
   */
  public final boolean checkManyApproval(SvcFlowBean flow) throws Exception {

    // Checks only approval boxes from the next running box onward. The first box whose
    // checkManyDist fails makes the result false, and no later box is checked.
    SvcFloActBoxBean nextRunActBox = flow.getNextRunActBox();
    if (nextRunActBox == null) {
      return true;
    }
    int startIndex = nextRunActBox.getIndex();

    for (int i = startIndex; i < flow.getActBoxSize(); i++) {
      SvcFloActBoxBean actBox = flow.getActBox(i);
      if (actBox instanceof SvcFloAppActBoxBean) {
        SvcFloAppActBoxBean appActBox = (SvcFloAppActBoxBean) actBox;
        if (!appActBox.checkManyDist(this.context)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * 全ての配信選択ルールを持つユーザがユーザ選択条件を持っているかを確認する.
   *
   * @param flow フロー
   * @return エラーがなければtrue
   * @throws Exception 例外
   */
  public final boolean checkAllActionUserGroup(SvcFlowBean flow) throws Exception {
    // flwCflg only picks the message for a disallowed route or distribution class: "3" gives
    // APP141-E and "2" gives APP140-E. Any other value adds no message, but the method still
    // returns false.
    String flwCflg = flow.getFlwCflg().getString();
    for (int i = 0; i < flow.getActBoxSize(); i++) {
      SvcFloActBoxBean actBox = flow.getActBox(i);
      // Only boxes whose abbFlag is "0" are checked. Inside them, each action's abbFlag is tested
      // the same way.
      if (!"0".equals(actBox.getAbbFlag().getString())) {
        // 未使用の場合次へ
        continue;
      }
      if (actBox instanceof SvcFloCreActBoxBean) {
        SvcFloCreActBoxBean creActBox = (SvcFloCreActBoxBean) actBox;
        // 作成アクション
        for (int j = 0; j < creActBox.actList.size(); j++) {
          SvcFloCreActBean act = (SvcFloCreActBean) creActBox.actList.get(j);
          // Among create actions, only those with class "10" need a user. An empty or null user
          // code fails with APP150-E naming the box.
          if (!"0".equals(act.getAbbFlag().getString())
              || !"10".equals(act.getCreClas().getString())) {
            // 未使用もしくは「特定ユーザ」以外の場合次へ
            continue;
          }
          // ユーザ選択条件チェック
          if (act.getUsrCode().getString() == null || act.getUsrCode().getString().length() == 0) {
            Object[] params = { creActBox.getAcbNamm().getString() };
            this.context.addMessage(new DocMessage("APP150-E", params));
            return false;
          }
        }
      } else if (actBox instanceof SvcFloAppActBoxBean) {
        SvcFloAppActBoxBean appActBox = (SvcFloAppActBoxBean) actBox;
        // 承認アクション
        for (int j = 0; j < appActBox.actList.size(); j++) {
          SvcFloAppActBean act = (SvcFloAppActBean) appActBox.actList.get(j);
          if (!"0".equals(act.getAbbFlag().getString())) {
            // 未使用の場合次へ
            continue;
          }
          // Route classes "10" and "70" need at least one of user slots 1 to 3 filled. For
          // example, class "10" with all three empty fails with APP150-E. Classes "20", "30",
          // "35", "40" and "45" pass without that check, and any other class, such as "50", fails.
          if (!"10".equals(act.getRouClas().getString()) && !"70".equals(act.getRouClas().getString())) {
            if (!"20".equals(act.getRouClas().getString())
                && !"30".equals(act.getRouClas().getString())
                && !"40".equals(act.getRouClas().getString())
                && !"35".equals(act.getRouClas().getString()) && !"45".equals(act.getRouClas().getString())) {
              // 「特定ユーザ」「同カテゴリ」「同カテゴリ上位」「直属上司」「直属上司上位」
              // 「所属管理者へ配信」以外の場合はエラー
              // 「経路種別XXは使えません。」
              Object[] params = { this.getSvcFlowMaster().getRouClasResource(act.getRouClas().getString()),
                  appActBox.getAcbNamm().getString() };

              if ("3".equals(flwCflg)) {
                this.context.addMessage(new DocMessage("APP141-E", params));
              } else if ("2".equals(flwCflg)) {
                this.context.addMessage(new DocMessage("APP140-E", params));
              }

              return false;
            }
          } else if ((act.getComUcd(1).getString() == null || act.getComUcd(1).getString().length() == 0)
              && (act.getComUcd(2).getString() == null || act.getComUcd(2).getString().length() == 0)
              && (act.getComUcd(3).getString() == null || act.getComUcd(3).getString().length() == 0)) {
            // ユーザ選択条件チェック
            // 「承認者が選択されていません。」
            Object[] params = { appActBox.getAcbNamm().getString() };
            this.context.addMessage(new DocMessage("APP150-E", params));
            return false;
          }
        }
      } else if (actBox instanceof SvcFloDisActBoxBean) {
        SvcFloDisActBoxBean disActBox = (SvcFloDisActBoxBean) actBox;
        // 以下はフロー単位のエラーがでるまでループ
        for (int k = 0; k < disActBox.actList.size(); k++) {
          SvcFloDisActBean act = (SvcFloDisActBean) disActBox.actList.get(k);
          if (!"0".equals(act.getAbbFlag().getString())) {
            // 未使用の場合次へ
            continue;
          }

          // Same rule as for approval actions with different codes. "10" and "40" need a user in
          // slots 1 to 3. "20", "30", "35", "50", "60" and "90" pass as they are, and any other
          // class fails.
          if (!"10".equals(act.getDisClas().getString()) && !"40".equals(act.getDisClas().getString())) {
            if (!"20".equals(act.getDisClas().getString())
                && !"30".equals(act.getDisClas().getString())
                && !"50".equals(act.getDisClas().getString())
                && !"60".equals(act.getDisClas().getString())
                && !"90".equals(act.getDisClas().getString()) && !"35".equals(act.getDisClas().getString())) {
              // 「特定ユーザ」「同カテゴリ」「同カテゴリ上位」「直属上司」「配信区分」
              // 「直下」「自ユーザ」「所属管理者へ配信」以外の場合はエラー
              // 「配信区分XXは使えません。」
              Object[] params = { this.getSvcFlowMaster().getDisClasName(act.getDisClas().getString()),
                  disActBox.getAcbNamm().getString() };

              if ("3".equals(flwCflg)) {
                this.context.addMessage(new DocMessage("APP141-E", params));
              } else if ("2".equals(flwCflg)) {
                this.context.addMessage(new DocMessage("APP140-E", params));
              }

              return false;
            }
          } else if ((act.getComUcd(1).getString() == null || act.getComUcd(1).getString().length() == 0)
              && (act.getComUcd(2).getString() == null || act.getComUcd(2).getString().length() == 0)
              && (act.getComUcd(3).getString() == null || act.getComUcd(3).getString().length() == 0)) {
            // ユーザ選択条件チェック
            // 「配信者が選択されていません。」
            Object[] params = { disActBox.getAcbNamm().getString() };
            this.context.addMessage(new DocMessage("APP150-E", params));
            return false;
          }
        }
      }

    }

    // Reached only when every used action in every used box passes. The first failure in any box
    // returns false at once.
    return true;
  }

  /**
   * フローマスタを取得する.
   *
   * @return SvcFlowMaster フローマスタ
   * @throws Exception 例外
   */
  private SvcFlmDtl getSvcFlowMaster() throws Exception {
    // Used only to turn a route or distribution class code into the display text placed in
    // messages.
    SvcFlmDtl svc = (SvcFlmDtl) this.getSvc(SvcFlmDtl.class.getName());
    if (svc == null) {
      svc = SvcFlmDtlFactory.create(this.context);
      this.registSvc(SvcFlmDtl.class.getName(), svc);
    }
    return svc;
  }

  /**
   * フローの添付ファイルの参照許可を確認する。
   *
   * @param flow 対象フロー
   * @return 参照可能な場合はtrue
   * @throws Exception 例外
   */
  public final boolean checkReferenceAttachFiles(SvcFlowBean flow) throws Exception {
    // Called before the two checks, both of which read the flow's bind data to find its documents.
    flow.selectBind(this.context);

    // The check on the flow's own attachments runs first. The text-referenced check runs only if
    // that one passes, and a failing check leaves its message in the context.
    if (false == this.checkReferenceAttachFilesInFlow(flow)) {
      return false;
    }

    if (false == this.checkReferenceAttachFilesInText(flow)) {
      return false;
    }

    return true;
  }

  /**
   * アクションを取消し可能か否か.
   *
   * @param toAct アクション
   * @return 取消し可能の場合true
   */
  public final boolean checkCancel(SvcFloActBean toAct) {
    SvcFloActBoxBean toActBox = toAct.getParent();
    SvcFlowBean flow = toActBox.getParent();

    // 未応答は取消不可
    if (toActBox.getStatus() == ACB_STA_NONE) {
      return false;
    }

    // 終了したフローは、格納後の取消不可（格納後判断）
    if (flow.isFinished()) {
      SvcFloStrActBoxBean strActBox = flow.getStrActBox();
      if (toActBox.getIndex() <= strActBox.getIndex()) {
        return false;
      }
    }

    // This branch covers a box that is not running, in practice a finished one, which would be
    // reopened as a whole by cancelActionBox.
    if (toActBox.getStatus() != ACB_STA_RUN) {
      // 取消対象が実行中でない場合

      // 取消しアクションが可能でない場合
      if (toActBox.isEnabled() == false) {
        return false;
      }

      // 取消し対象が格納アクションボックスの場合
      if (toActBox instanceof SvcFloStrActBoxBean) {
        return false;
      }

      // 取消し対象が処理中の承認アクションボックスの場合
      if (toActBox instanceof SvcFloAppActBoxBean) {
        // Approval boxes with praClas "3" and distribute boxes with acbPflg "0" or "2" cannot be
        // reopened.
        if ("3".equals(toActBox.getPraClas().getString())) {
          return false;
        }
      }

      // 取消し対象が配信アクションボックスの場合
      if (toActBox instanceof SvcFloDisActBoxBean) {
        String acbPflg = toActBox.getAcbPflg().getString();
        if ("0".equals(acbPflg) ||
            "2".equals(acbPflg)) {
          return false;
        }
      }

      // 対象アクションが完了状態
      String actPymd = UtilString.n2s(toAct.getActPymd().getString());
      if (actPymd.length() == 0) {
        return false;
      }
      // 次の有効なアクションが同一アクションボックスに無い場合
      SvcFloActBean nextAct = this.getNextAction(toAct);
      if (nextAct != null) {
        return false;
      }
      // 次の有効なアクションボックスを取得
      SvcFloActBoxBean nextActBox = this.getNextActionBox(toActBox);
      if (nextActBox == null) {
        return false;
      }
      // Distribute boxes with acbPflg "0" or "2" are stepped over when looking for the box that
      // followed. Running out of boxes while stepping returns false.
      while ((nextActBox != null) && (nextActBox instanceof SvcFloDisActBoxBean)) {
        // 配信アクションボックスの場合
        String acbPflg = nextActBox.getAcbPflg().getString();
        if ("0".equals(acbPflg)
            || "2".equals(acbPflg)) {
          nextActBox = this.getNextActionBox(nextActBox);
          if (nextActBox == null) {
            return false;
          }
        } else {
          break;
        }
      }
      // 処理中の場合
      if ((nextActBox instanceof SvcFloAppActBoxBean)
          && ("3".equals(nextActBox.getPraClas().getString()))) {
        return false;
      }
      // The following box must still be running, which shows nothing after it has moved on yet.
      if (nextActBox == null || nextActBox.getStatus() != ACB_STA_RUN) {
        return false;
      }
      // If any other enabled action in the following box has already finished, cancelling would
      // undo work already done there, so it is refused.
      for (int i = 0; i < nextActBox.getActionSize(); i++) {
        SvcFloActBean act = nextActBox.getAction(i);
        // エージェント承認等で、取消し対象以外のアクションが完了状態の場合
        if (act.isEnabled() && (act.getStatus() == ACT_STA_FIN)) {
          return false;
        }
      }
    } else {
      // 取消対象が実行中なら

      // 取消し対象が有効な場合
      if (toAct.isEnabled() == false) {
        return false;
      }

      // 取消しアクションが承認アクションボックスでない場合
      if ((toActBox instanceof SvcFloAppActBoxBean) == false) {
        return false;
      }

      // 「順次」以外の場合
      if (toActBox.getApproveType() != APP_NONE) {
        return false;
      }

      // 対象アクションが終了したアクションで無い場合
      SvcFloActBean nextAct = this.getNextAction(toAct);
      // The next enabled action must exist and still be running. For example, with A finished and
      // B running, A can be cancelled, but not once B has also finished.
      if (nextAct == null) {
        return false;
      }
      if (nextAct.getStatus() != ACT_STA_RUN) {
        return false;
      }
    }

    // システム管理者は常に可能
    DocAccount account = this.context.getAccount();
    // Once the flow rules pass, a system administrator may always cancel.
    if (account.isSysAdm()) {
      return true;
    }

    // 管理者は同一カテゴリの文書があれば処理可能
    boolean isPublicSame = this.context.getProperty().getBoolean(
        "/common/adminauth/publicsame", false);
    // An administrator may also cancel when the publicsame property is false and any bound
    // document's GRP_CGCD equals the account's company code. Setting the property to true turns
    // this path off.
    if (account.isAdm() && (isPublicSame == false)) {
      Iterator it = flow.getBindDatas().iterator();
      for (; it.hasNext();) {
        DocDbRowData bidData = (DocDbRowData) it.next();
        String grpCgcd = bidData.getString("GRP_CGCD");
        if (account.getCompanyCode().equals(grpCgcd)) {
          return true;
        }
      }
    }

    // 対象アクションの実行ユーザである場合
    if (account.getUserCode().equals(toAct.getActPucd().getString())) {
      // Otherwise only the user who performed the action may cancel it.
      return true;
    }

    return false;
  }

  /**
   * 作成アクションをExecuteしたとき、必ず添付ファイルのないDocumentを１つ作成する
   * 
   * @param creAct 作成アクション
   * @throws Exception 例外
   */
  public final void createEmptyDocument(SvcFloCreActBean creAct) throws Exception {
    SvcFloCreAct svcAct = this.getSvcFloCreAct();
    svcAct.createEmptyDocument(creAct);
  }

  /**
   * アクションの文書情報を更新し、文書を編集中にする.
   *
   * @param flow 対象フロー
   * @param docCode 文書管理番号
   * @param comEdin 版管理番号
   * @param comNamm 文書件名
   * @param staClas 文書状態
   * @return 作成アクションが存在する場合はtrue
   * @throws Exception 例外
   */
  public final boolean updatedDocument(SvcFlowBean flow,
      String docCode, int comEdin, String comNamm,
      String staClas)
      throws Exception {
    // 作成アクションを取得
    SvcFloCreActBean creAct = flow.getCreateAction(docCode, comEdin);
    // Returns false without changes when the flow has no create action for this document code and
    // edition. Otherwise it updates with isEditCancel set to false, which is the only difference
    // from the overload below.
    if (creAct == null) {
      return false;
    }

    SvcFloCreAct svcAct = this.getSvcFloCreAct();
    svcAct.updatedDocument(creAct, docCode, comEdin, comNamm, staClas, false);
    return true;
  }

  /**
   * アクションの文書情報を更新し、文書を編集中にする.
   *
   * @param flow 対象フロー
   * @param docCode 文書管理番号
   * @param comEdin 版管理番号
   * @param comNamm 文書件名
   * @param staClas 文書状態
   * @param isEditCancel 編集の取消しの場合true
   * @return 作成アクションが存在する場合はtrue
   * @throws Exception 例外
   */
  public final boolean updatedDocument(SvcFlowBean flow,
      String docCode, int comEdin, String comNamm,
      String staClas, boolean isEditCancel)
      throws Exception {
    // 作成アクションを取得
    SvcFloCreActBean creAct = flow.getCreateAction(docCode, comEdin);
    if (creAct == null) {
      return false;
    }

    SvcFloCreAct svcAct = this.getSvcFloCreAct();
    svcAct.updatedDocument(creAct, docCode, comEdin, comNamm, staClas, isEditCancel);
    return true;
  }

  /**
   * ユーザがフローに配置されているかを返す.
   *
   * @param account ユーザの情報
   * @param flow 対象フロー
   * @return フローにユーザが配置されている場合はtrue
   * @throws Exception 例外
   */
  public final boolean isOnFlowUser(DocAccount account, SvcFlowBean flow) throws Exception {

    SvcFlow svcFlow = this.getSvcFlow();
    // The flow's isOldRevision flag is passed along with the flow code and user code, so the
    // lookup can tell an old revision from the current one.
    return svcFlow.isUserOnFlow(flow.getFlwCode().getString(), account.getUserCode(), flow.isOldRevision());
  }

  /**
   * フローSVCを取得する.
   *
   * @return フローSVC
   * @throws Exception 例外
   */
  private SvcFlow getSvcFlow() throws Exception {

    // Same lazy lookup as the other getters: reuse the instance registered under the class name,
    // otherwise create it through the factory and register it.
    SvcFlow svc = (SvcFlow) this.getSvc(SvcFlow.class.getName());
    if (svc == null) {
      svc = SvcFlowFactory.create(this.context);
      this.registSvc(SvcFlow.class.getName(), svc);
    }
    return svc;
  }

  /**
   * フロー承認SVCを取得する.
   *
   * @return svc フロー承認SVC
   * @throws Exception 例外
   */
  private SvcFlowDetailApprovalV4 getSvcFlowDetailApprovalV4() throws Exception {

    SvcFlowDetailApprovalV4 svc = (SvcFlowDetailApprovalV4) this.getSvc(SvcFlowDetailApprovalV4.class.getName());
    if (svc == null) {
      svc = new SvcFlowDetailApprovalV4(this.context);
      this.registSvc(SvcFlowDetailApprovalV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * フロー配信SVCを取得する.
   *
   * @return svc フロー配信SVC
   * @throws Exception 例外
   */
  private SvcFlowDetailDistributeV4 getSvcFlowDetailDistributeV4() throws Exception {

    SvcFlowDetailDistributeV4 svc = (SvcFlowDetailDistributeV4) this.getSvc(SvcFlowDetailDistributeV4.class
        .getName());
    if (svc == null) {
      svc = new SvcFlowDetailDistributeV4(this.context);
      this.registSvc(SvcFlowDetailDistributeV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * フロー作成アクションSVCを取得する.
   *
   * @return svc フロー作成アクションSVC
   * @throws Exception 例外
   */
  private SvcFloCreAct getSvcFloCreAct() throws Exception {

    SvcFloCreAct svc = (SvcFloCreAct) this.getSvc(SvcFloCreAct.class.getName());
    if (svc == null) {
      svc = SvcFloCreActFactory.create(this.context);
      this.registSvc(SvcFloCreAct.class.getName(), svc);
    }
    return svc;
  }

  /**
   * SvcFacilityFlowV4SVCを取得する.
   *
   * @return svc SvcFacilityFlowV4SVC
   * @throws Exception 例外
   */
  private SvcFacilityFlowV4 getSvcFacilityFlowV4() throws Exception {

    SvcFacilityFlowV4 svc = (SvcFacilityFlowV4) this.getSvc(SvcFacilityFlowV4.class.getName());
    if (svc == null) {
      svc = new SvcFacilityFlowV4(this.context);
      this.registSvc(SvcFacilityFlowV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * カテゴリセキュリティSVCを取得する.
   *
   * @return カテゴリセキュリティSVC
   * @throws Exception 例外
   */
  private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {

    SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) this.getSvc(SvcSecurityCategoryV4.class.getName());
    if (svc == null) {
      svc = new SvcSecurityCategoryV4(this.context);
      this.registSvc(SvcSecurityCategoryV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * SvcOperationDocumentV4 SVCを取得する.
   *
   * @return svcOperationDoc SvcOperationDocumentV4 SVC
   * @throws Exception 例外
   */
  private SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception {
    // Used only when deleting follow-up flows in deleteSubFlows.
    SvcOperationDocumentV4 svc = (SvcOperationDocumentV4) this.getSvc(SvcOperationDocumentV4.class.getName());
    if (svc == null) {
      svc = new SvcOperationDocumentV4(this.context);
      this.registSvc(SvcOperationDocumentV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * カテゴリのサービスを取得する.
   *
   * @return カテゴリのサービス
   * @throws Exception 例外
   */
  private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
    SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) this.getSvc(SvcFacilityCategoryV4.class.getName());
    if (svc == null) {
      svc = new SvcFacilityCategoryV4(this.context);
      this.registSvc(SvcFacilityCategoryV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * 次のアクションを取得する。同一アクションボックス内でない場合やアクションボックスが順次でない場合はnullを取得する。
   *
   * @param startAct 現在のフローアクション
   * @return 次のフローアクション
   */
  private SvcFloActBean getNextAction(SvcFloActBean startAct) {
    SvcFloActBoxBean actBox = startAct.getParent();
    // Only sequential boxes have a "next" action. Any other approval type returns null right away.
    if (actBox.getApproveType() != APP_NONE) {
      return null;
    }
    // Disabled actions are skipped. For example, with actions 0 to 3 where action 2 is disabled,
    // the next action after 1 is 3.
    for (int i = startAct.getIndex() + 1; i < actBox.getActionSize(); i++) {
      SvcFloActBean act = actBox.getAction(i);
      if (act.isEnabled()) {
        return act;
      }
    }
    return null;
  }

  /**
   * 文書のセキュリティドキュメントを取得する.
   *
   * @return セキュリティドキュメント
   * @throws Exception 例外
   */
  private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {

    SvcSecurityDocumentV4 svc = (SvcSecurityDocumentV4) this.getSvc(SvcSecurityDocumentV4.class.getName());
    if (svc == null) {
      svc = new SvcSecurityDocumentV4(this.context);
      this.registSvc(SvcSecurityDocumentV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * SvcDetailDocumentDocV4SVCを取得する.
   *
   * @return svc SvcDetailDocumentDocV4SVC
   * @throws Exception 例外
   */
  private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {

    SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) this.getSvc(SvcDetailDocumentDocV4.class
        .getName());
    if (svc == null) {
      svc = new SvcDetailDocumentDocV4(this.context);
      this.registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
    }
    return svc;

  }

  /**
   * スクリプトを取得する.
   *
   * @return スクリプトSVC
   * @throws Exception 例外
   */
  public final SvcScriptExecuterV4 getSvcScriptExecuterV4() throws Exception {

    // Public so callers can share the script executer registered in this context instead of
    // building their own.
    SvcScriptExecuterV4 svc = (SvcScriptExecuterV4) this.getSvc(SvcScriptExecuterV4.class.getName());
    if (svc == null) {
      svc = new SvcScriptExecuterV4(this.context);
      this.registSvc(SvcScriptExecuterV4.class.getName(), svc);
    }
    return svc;
  }

  /**
   * 対象のアクションボックス以降で最初の有効なアクションボックスを取得する。
   *
   * @param startActBox 現在のフローアクションボックス
   * @return 次のフローアクションボックス
   */
  private SvcFloActBoxBean getNextActionBox(SvcFloActBoxBean startActBox) {
    SvcFlowBean flowBean = startActBox.getParent();
    // Disabled boxes are skipped. Returns null when no enabled box follows.
    for (int i = startActBox.getIndex() + 1; i < flowBean.getActBoxSize(); i++) {
      SvcFloActBoxBean actBox = flowBean.getActBox(i);
      if (actBox.isEnabled()) {
        return actBox;
      }
    }
    return null;
  }

  /**
   * 連続一括配信のチェック対象のカテゴリを取得する.
   *
   * @param flow フロー
   * @param afterStorage 格納後か否か
   * @return 対象のカテゴリ群
   */
  private List<String> getCategoryForCheckManyDistribute(SvcFlowBean flow,
      boolean afterStorage) {
    SvcFloStrActBoxBean strActBox = flow.getStrActBox();
    HashSet<String> catCodes = new HashSet<String>();

    // If the store box's finFlag is "1", only the flow's own category is returned, whatever
    // afterStorage says.
    if ("1".equals(strActBox.getFinFlag().getString())) {
      catCodes.add(flow.getCatCode());
    } else if (afterStorage) {
      {
        // After storage the target categories are the storage category plus copy targets whose
        // ACR_CRFL and LNK_FLAG are both "0".
        catCodes.add(flow.getStoCode());

        List<DocDbRowData> datas = flow.getCopyRelations();
        for (DocDbRowData acrData : datas) {
          if ("0".equals(acrData.getString("ACR_CRFL")) &&
              "0".equals(acrData.getString("LNK_FLAG"))) {
            catCodes.add(acrData.getString("COM_CODE"));
          }
        }
      }
    } else {
      catCodes.add(flow.getCatCode());
    }

    // The HashSet removes duplicates, for example when a copy target equals the storage category.
    // The order of the returned list is not defined.
    return new ArrayList<String>(catCodes);
  }

  /**
   * フローのキャッシュをクリアする.
   */
  private void clearCacheFlow() {
    this.cacheFlow = null;
  }

  /**
   * 対象フローのクローンをディプロイし、キャッシュする.
   *
   * @param flow 対象フロー
   * @return クローンフロー
   * @throws Exception 例外
   */
  private SvcFlowBean deployCloneFlow(SvcFlowBean flow) throws Exception {
    // The cached clone is returned whatever flow is passed, so callers must clear the cache first
    // whenever the flow may have changed. approval and noticeApproval do this.
    if (this.cacheFlow != null) {
      return this.cacheFlow;
    }

    // deployAll runs on the clone returned by clone(), not on the argument, so that check-only
    // deployment is kept apart from the flow being approved.
    SvcFlowBean cloneFlow = (SvcFlowBean) flow.clone();
    for (int i = 0; i < cloneFlow.getActBoxSize(); i++) {
      cloneFlow.getActBox(i).deployAll(this.context);
    }

    this.cacheFlow = cloneFlow;
    return this.cacheFlow;
  }

  /**
   * ユーザ選択チェックが有効なフローの場合、全アクションのユーザ選択状態を確認する.
   *
   * @param act 対象アクション
   * @throws Exception 例外
   */
  private void checkAllUserSelect(SvcFloActBean act) throws Exception {
    SvcFlowBean flow = act.getOwner();
    // The check runs only when the flow's UCC flag is "1". checkUsrSelectFlow reports its findings
    // by throwing.
    if (!"1".equals(flow.getUccFlag().getString())) {
      return;
    }

    SvcFlowBean checkFlow = this.deployCloneFlow(flow);
    this.getSvcFlow().checkUsrSelectFlow(checkFlow);
  }

  /**
   * ユーザ選択アクション時に、同一承認でないかを確認する.
   * 状態 正常（ユーザ選択状態）：同一承認者選択可能
   * 状態 エラー（ユーザ未選択状態）：同一承認者が選択可能かを確認する（選択可能な場合にエラー）
   *
   * @param act 承認アクション
   * @throws Exception 例外
   */
  private void checkSameApprovalUser(SvcFloActBean act) throws Exception {
    // 同じ同一承認者チェック
    SvcFloActBoxBean actBox = act.getParent();
    // Distribute boxes are not subject to the same-approver rule.
    if (actBox instanceof SvcFloDisActBoxBean) {
      return;
    }

    // 次のアクションが存在する場合
    SvcFloActBean nextAct = this.getNextAction(act);
    // While a later action remains in this box, the flow does not move to a following box yet, so
    // there is nothing to check.
    if (nextAct != null) {
      return;
    }

    // 次の一括承認アクションが存在する場合
    SvcFloActBoxBean nextActBox = this.getNextSameApprovalActBox(act);
    if (nextActBox == null) {
      return;
    }

    // The following box is found again in the deployed clone by its box number, because the clone
    // holds the deployed performers.
    int nextAcbNumb = ((DocValueInteger) nextActBox.getAcbNumb()).getValue();
    SvcFlowBean flow = act.getOwner();
    SvcFlowBean checkFlow = this.deployCloneFlow(flow);
    String usrCode = this.context.getAccount().getUserCode();

    SvcFloActBoxBean checkNextActBox = checkFlow.getActBoxByKey(nextAcbNumb);
    for (int i = 0; i < checkNextActBox.getActionSize(); i++) {
      SvcFloActBean checkNextAct = checkNextActBox.getAction(i);
      if (!checkNextAct.isEnabled()) {
        continue;
      }

      // Every enabled action in the following batch-approval box must have a performer. An empty
      // one fails with SVC112-E naming the box.
      String checkActPucd = UtilString.n2s(checkNextAct.getActPucd().getString());
      if (checkActPucd.length() == 0) {
        // ユーザ未選択の場合
        // 一括承認アクションボックス上に、ユーザ未選択のアクションが存在します。
        throw new DocSvcException("SVC112-E", new Object[] {
        checkNextAct.getParent().getAcbNamm() });
      }

      // The approving user may not also be a performer in the following batch-approval box. If
      // they are, APP420-E is thrown with that box's name and the performer's name.
      if (usrCode.equals(checkActPucd)) {
        // 同一承認者選択エラー
        // 編集不可の場合は一括承認グループの工程『{1}』の承認者に既に『{2}』が選択されているため、
        // 同一の工程グループ内の異なる工程に同じユーザを設定できません。
        // 編集可能の場合は一括承認グループ内に、承認者『{2}』は選択済みのため、
        // 同一の工程グループ内の異なる工程に同じユーザを設定できません。
        throw new DocSvcException("APP420-E",
            new Object[] { checkNextActBox.getAcbNamm().getString(), checkNextAct.getActPunm().getString() });
      }
    }
  }

  /**
   * 対象のアクションが属するアクションボックスより後の有効なアクションボックスのうち、
   * 最初の承認アクションボックスが一括承認の場合、そのアクションボックスを返す。
   * そうでない場合はnullを取得する。
   *
   * @param act 対象のアクション
   * @return アクションボックス
   */
  private SvcFloActBoxBean getNextSameApprovalActBox(SvcFloActBean act) {
    SvcFloActBoxBean appActBox = act.getParent();
    int startIndex = appActBox.getIndex() + 1;
    SvcFlowBean flow = act.getOwner();

    // Disabled boxes and enabled boxes of other types are passed over. The first enabled approval
    // box decides: it is returned if its acbSafg is "1", and otherwise the result is null.
    for (int i = startIndex; i < flow.getActBoxSize(); i++) {
      SvcFloActBoxBean actBox = flow.getActBox(i);
      if (!actBox.isEnabled()) {
        continue;
      }
      if (actBox instanceof SvcFloAppActBoxBean) {
        String acbSafg = actBox.getAcbSafg().getString();
        if ("1".equals(acbSafg)) {
          return actBox;
        } else {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * フローに格納されている文書が参照可能か否かをチェックする.
   * @param flow フロー
   * @return 参照可能ならtrue
   */
  private boolean checkReferenceAttachFilesInFlow(SvcFlowBean flow) throws Exception {
    // Both the attached-files property and the user access log property must be true. If either is
    // off, the check passes without querying.
    if (false == this.context.getProperty().getBoolean(
        "/security/approve/checkpassword/attachedfiles/flw/enabled", false)) {
      return true;
    }

    if (false == this.context.getProperty().getBoolean(
        "/common/useraccesslog/enabled", false)) {
      return true;
    }

    // 作成アクションで登録された文書以外も対象とするため、BIDから取得する
    DocWhere datWhere = new DocWhere(this.context);
    // Builds an OR of (DOC_CODE, COM_EDIN) pairs from every bound document, so attachments of
    // documents not registered by a create action are checked too.
    for (DocDbRowData bidData : flow.getBindDatas()) {
      DocWhere docWhere = new DocWhere(this.context);
      docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bidData.getDocValue("DOC_CODE")));
      docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bidData.getDocValue("COM_EDIN")));
      datWhere.or(docWhere);
    }

    DocDbTable datTable = new DocDbTable(this.context, new String[] {
        "DOC_CODE", "COM_EDIN", "ATT_NUMB", "ATT_FNAM" });
    // Current flows read attachments from T_DAT and old revisions from T_ODAT.
    if (false == flow.isOldRevision()) {
      this.select(datTable, "T_DAT", datWhere, null, null);
    } else {
      this.select(datTable, "T_ODAT", datWhere, null, null);
    }

    return this.checkReferenceAttachFilesByLog(datTable);
  }

  /**
   * フローに格納されている文書で、文書テキストから添付ファイルを参照する文書が設定されている場合に参照可能か否かをチェックする.
   * @param flow フロー
   * @return 参照可能ならtrue
   */
  private boolean checkReferenceAttachFilesInText(SvcFlowBean flow) throws Exception {
    if (false == this.context.getProperty().getBoolean(
        "/security/approve/checkpassword/attachedfiles/txt/enabled", false)) {
      return true;
    }

    if (false == this.context.getProperty().getBoolean(
        "/common/useraccesslog/enabled", false)) {
      return true;
    }

    // 作成アクションで登録された文書以外も対象とするため、BIDから取得する
    String docTblName = "T_DOC";
    if (flow.isOldRevision()) {
      docTblName = "T_ODOC";
    }
    // The text column that holds a reference is configurable and defaults to TEXT100.
    String columnName = this.context.getProperty()
        .getValue("/security/approve/checkpassword/attachedfiles/txt/column", "TEXT100");

    DocWhere docWhere = new DocWhere(this.context);
    for (DocDbRowData bidData : flow.getBindDatas()) {
      DocWhere docOneWhere = new DocWhere(this.context);
      docOneWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bidData.getDocValue("DOC_CODE")));
      docOneWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bidData.getDocValue("COM_EDIN")));
      docWhere.or(docOneWhere);
    }

    DocDbTable docTable = new DocDbTable(this.context, new String[] {
        "DOC_CODE", "COM_EDIN", columnName });
    this.select(docTable, docTblName, docWhere, null, null);

    // 参照文書を抽出
    DocDbTable refTable = new DocDbTable(this.context,
        new String[] { "DOC_CODE", "COM_EDIN" });
    while (false == docTable.isEndOfRow()) {
      String columnValue = UtilString.n2s(docTable.getString(columnName));
      // A value like "D001,3" becomes a reference to document D001, edition 3. "D001" alone,
      // "a,b,c", or an empty value is ignored because it does not split into exactly two parts.
      String[] params = columnValue.split(",");
      if (TEXT_PARAM_COUNT == params.length) {
        refTable.addRowData();
        refTable.setString("DOC_CODE", params[0]);
        refTable.setString("COM_EDIN", params[1]);
      }
      docTable.rowNext();
    }

    // If no document holds a reference, there is nothing to check and the flow passes.
    if (refTable.getRowCount() == 0) {
      return true;
    }

    // 参照文書の存在を確認し、添付ファイルの検索条件を作成
    docWhere = new DocWhere(this.context);
    for (refTable.rowFirst(); false == refTable.isEndOfRow(); refTable.rowNext()) {
      DocWhere docOneWhere = new DocWhere(this.context);
      docOneWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, refTable.getDocValue("DOC_CODE")));
      docOneWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, refTable.getDocValue("COM_EDIN")));

      // Each referenced document is looked up in T_DOC and then in T_ODOC. One found in neither
      // fails with APW050-E.
      int recCount = this.getRecCount("T_DOC", docOneWhere);
      // T_DOCになければ旧版を検索
      if (0 == recCount) {
        recCount = this.getRecCount("T_ODOC", docOneWhere);
      }

      // 存在しない参照文書
      if (0 == recCount) {
        this.context.addMessage(new DocMessage("APW050-E"));
        return false;
      }
      docWhere.or(docOneWhere);
    }

    // 参照文書に紐付く添付ファイルを抽出
    DocDbTable datTable = new DocDbTable(this.context,
        new String[] { "DOC_CODE", "COM_EDIN", "ATT_NUMB", "ATT_FNAM" });
    this.select(datTable, "T_DAT", docWhere, null, null);
    // Attachments are read from T_DAT, and only if none are found there, from T_ODAT.
    if (0 >= datTable.getRowCount()) {
      this.select(datTable, "T_ODAT", docWhere, null, null);
    }

    return this.checkReferenceAttachFilesByLog(datTable);
  }

  /**
   * アクセスログを参照し、添付ファイルが閲覧されたかをチェックする.
   * @param datTable 添付ファイルテーブル
   * @return 参照済みならtrue
   */
  private boolean checkReferenceAttachFilesByLog(DocDbTable datTable) throws Exception {
    String usrCode = this.context.getAccount().getUserCode();

    // Every attachment row must have an access log entry of class "13" for the current user,
    // matching document code, edition, file name and number. The first row without one fails with
    // APW040-E. An empty table passes.
    for (; false == datTable.isEndOfRow(); datTable.rowNext()) {
      // 参照ログを検索するwhere
      DocWhere ualWhere = new DocWhere(this.context);
      ualWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("UAL_CLAS", "13")));
      ualWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context.createValue("USR_CODE", usrCode)));
      ualWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, datTable.getDocValue("DOC_CODE")));
      ualWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, datTable.getDocValue("COM_EDIN")));
      ualWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, datTable.getDocValue("ATT_FNAM")));
      ualWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, datTable.getDocValue("ATT_NUMB")));

      // 参照ログを検索
      if (0 == this.getRecCount("T_UAL", ualWhere)) {
        // 添付ファイルの参照本人認証を促すエラーメッセージを設定
        this.context.addMessage(new DocMessage("APW040-E"));
        return false;
      }
    }

    return true;
  }

  /**
   * アクションの取消し.
   *
   * @param toAct 取消対象フローアクション
   * @param comment メモ
   * @param editFlg 編集状態にするか否か
   * @throws Exception 例外
   */
  private void cancelAction(SvcFloActBean toAct, String comment, boolean editFlg) throws Exception {
    // Cancels from the given action to the end of its box, inside a running box. The flow is
    // locked before its response rows and documents change.
    SvcFlowBean flow = toAct.getOwner();

    // 更新の排他制御（対象フローのT_BIDをロック）
    this.getSvcFlow().lockFlow(flow);

    // 工程メモの更新
    toAct.getActMemm().setString(comment);

    // 次アクションの応答待ち（T_RRF）を削除する
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("RRS_CLAS", "1")));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getFlwCode()));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getAcbNumb()));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.GT, toAct.getActNumb()));
    // Deletes the pending responses (RRS_CLAS "1") of actions after the cancelled one in the same
    // box. They would otherwise stay waiting for replies to steps that are being undone.
    this.delete("T_RRF", where);

    // T_RRFの処理フラグをOFFに
    where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("RRS_CLAS", "1")));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getFlwCode()));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getAcbNumb()));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getActNumb()));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("RRF_PUCD", toAct.getActPucd().getString())));
    DocDbTable rrfTable = new DocDbTable(this.context, new String[] { "PRO_FLAG", "REC_UYMD", "REC_USNM" });
    rrfTable.addRowData();
    rrfTable.setString("PRO_FLAG", "0");
    DocDbRowData rrfData = rrfTable.getRowInfomation();
    // Resets PRO_FLAG to "0" on the cancelled action's own response row, matched by its performer.
    // The update count is then checked against 1.
    int updCount = this.updateMultiRecord(rrfData, "T_RRF", where);
    /*
     * 取消対象は少なくとも一人の実行ユーザがいる
     */
    this.checkUpdateCount(1, updCount, "T_RRF");

    // 文書をクリア
    this.cancelDocuments(flow);

    // 文書の編集状態を変更
    if (editFlg) {
      this.editingDocument(toAct);
    }

    // アクションボックス単位取消しフラグON・取消し人・取消し依頼・依頼事由区分を更新
    this.updateCancelRequest(toAct.getParent());

    // 取消しアクションの実施
    DocAccount account = this.context.getAccount();
    SvcFloReqInfo info = new SvcFloReqInfo(account.getUserCode(), account.getUserName(), account.getUserMail(),
        comment);
    SvcFloActBoxBean toActBox = toAct.getParent();
    int start = toAct.getIndex();
    // All actions from the cancelled one onward are cancelled before any of them finishes
    // cancelling, so each finishCancel runs after every cancel.
    for (int actIndex = start; actIndex < toActBox.getActionSize(); actIndex++) {
      SvcFloActBean act = toActBox.getAction(actIndex);
      act.cancel(this.context, toAct, info);
    }

    for (int actIndex = start; actIndex < toActBox.getActionSize(); actIndex++) {
      SvcFloActBean act = toActBox.getAction(actIndex);
      act.finishCancel(this.context, toAct, info);
    }
  }

  /**
   * アクションボックスの取消し.
   *
   * @param toAct 取消対象フローアクション
   * @param comment メモ
   * @param editFlg 編集状態にするか否か
   * @throws Exception 例外
   */
  private void cancelActionBox(SvcFloActBean toAct, String comment, boolean editFlg) throws Exception {
    // Reopens the flow from a finished box. Every later box and the box's own later actions are
    // rolled back, follow-up flows of later approval boxes are deleted, and the flow is locked
    // first.
    SvcFloActBoxBean toActBox = toAct.getParent();
    SvcFlowBean flow = toActBox.getParent();

    // 更新の排他制御（対象フローのT_BIDをロック）
    this.getSvcFlow().lockFlow(flow);

    // 工程メモの更新
    toAct.getActMemm().setString(comment);

    // T_RRFの削除対象
    DocWhere acbWhere = new DocWhere(this.context);
    int start = toActBox.getIndex();
    // The delete condition ORs together every box after this one. For a sequential box (type 0) it
    // also adds this box's actions numbered after the cancelled one.
    for (int acbIndex = start + 1; acbIndex < flow.getActBoxSize(); acbIndex++) {
      SvcFloActBoxBean actBox = flow.getActBox(acbIndex);
      acbWhere.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, actBox.getAcbNumb()));
    }
    int toAppType = toActBox.getApproveType();
    if (toAppType == 0) {
      DocWhere actWhere = new DocWhere(this.context);
      actWhere.and(new DocWhereCompare(this.context,
          DocWhereCompare.EQ, toActBox.getAcbNumb()));
      actWhere.and(new DocWhereCompare(this.context,
          DocWhereCompare.GT, toAct.getActNumb()));
      acbWhere.or(actWhere);
    }
    DocWhere where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("RRS_CLAS", "1")));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getFlwCode()));
    where.and(acbWhere);
    this.delete("T_RRF", where);

    where = new DocWhere(this.context);
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
        this.context.createValue("RRS_CLAS", "1")));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getFlwCode()));
    where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getAcbNumb()));
    // For a non-sequential box, every enabled action's row is reset. A row is matched by RRF_PUCD
    // when the action has a completion date, and by USR_CODE otherwise. For a sequential box, only
    // the cancelled action's own row is reset.
    if (toAppType != 0) {
      DocWhere actWheres = new DocWhere(this.context);
      for (int i = 0; i < toActBox.getActionSize(); i++) {
        SvcFloActBean act = toActBox.getAction(i);
        if (act.isEnabled()) {
          DocWhere actWhere = new DocWhere(this.context);
          actWhere.and(new DocWhereCompare(this.context,
              DocWhereCompare.EQ, act.getActNumb()));
          if (act.getActPymd().getString() != null) {
            actWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                this.context.createValue("RRF_PUCD", act.getActPucd().getString())));
          } else {
            actWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                this.context.createValue("USR_CODE", act.getActPucd().getString())));
          }
          actWheres.or(actWhere);
        }
      }
      where.and(actWheres);
    } else {
      where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, toAct.getActNumb()));
      where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
          this.context.createValue("RRF_PUCD", toAct.getActPucd().getString())));
    }

    DocDbTable rrfTable = new DocDbTable(this.context, new String[] { "PRO_FLAG", "REC_UYMD", "REC_USNM" });
    rrfTable.addRowData();
    rrfTable.setString("PRO_FLAG", "0");
    DocDbRowData rrfData = rrfTable.getRowInfomation();
    // Unlike cancelAction, this update does not check the number of rows changed.
    this.updateMultiRecord(rrfData, "T_RRF", where);

    // 文書をクリア
    this.cancelDocuments(flow);

    // 文書の編集状態を変更
    if (editFlg) {
      this.editingDocument(toAct);
    }

    // 取り消しフラグなど更新
    this.updateCancelRequest(toAct.getParent());

    // 拡張アクションを削除
    this.deleteSubFlows(flow, start + 1);

    // 取消しの実施
    DocAccount account = this.context.getAccount();
    SvcFloReqInfo info = new SvcFloReqInfo(account.getUserCode(), account.getUserName(), account.getUserMail(),
        comment);
    // Later boxes are cancelled first, then the target box, either action by action from the
    // cancelled one when sequential or as a whole otherwise. finishCancel runs afterwards in the
    // same order.
    for (int acbIndex = start + 1; acbIndex < flow.getActBoxSize(); acbIndex++) {
      SvcFloActBoxBean actBox = flow.getActBox(acbIndex);
      actBox.cancel(this.context, toAct, info);
    }

    if (toAppType == 0) {
      // 順次の場合は個別のアクションごとに取消し
      for (int actIndex = toAct.getIndex(); actIndex < toActBox.getActionSize(); actIndex++) {
        SvcFloActBean act = toActBox.getAction(actIndex);
        act.cancel(this.context, toAct, info);
      }
    } else {
      toActBox.cancel(this.context, toAct, info);
    }

    for (int acbIndex = start + 1; acbIndex < flow.getActBoxSize(); acbIndex++) {
      SvcFloActBoxBean actBox = flow.getActBox(acbIndex);
      actBox.finishCancel(this.context, toAct, info);
    }

    if (toAppType == 0) {
      // 順次の場合は個別のアクションごとに取消し
      for (int actIndex = toAct.getIndex(); actIndex < toActBox.getActionSize(); actIndex++) {
        SvcFloActBean act = toActBox.getAction(actIndex);
        act.finishCancel(this.context, toAct, info);
      }
    } else {
      toActBox.finishCancel(this.context, toAct, info);
    }
  }

  /**
   * 作成アクション中の処理中の文書の編集状態を変更する。
   *
   * @param act 対象フローアクション
   * @return 状態を変更する場合はtrue、しない場合はfalseを取得する。
   * @throws Exception 例外
   */
  private boolean editingDocument(SvcFloActBean act) throws Exception {

    // 編集状態に変更可能か否かのチェック
    if ((act instanceof SvcFloCreActBean) == false) {
      // Only a create action performed by the current user, with a document code recorded on it,
      // can put its document back into editing.
      return false;
    }
    if (this.context.getAccount().getUserCode().equals(act.getActPucd().getString()) == false) {
      return false;
    }

    // アクションで作成・更新した文書の取り出し
    SvcFloCreActBean creAct = (SvcFloCreActBean) act;
    String actDocCode = UtilString.n2s(creAct.getDocCode().getString());
    if (actDocCode.length() == 0) {
      return false;
    }

    // 文書の状態を変更
    for (Iterator it = act.getOwner().getBindDatas().iterator(); it.hasNext();) {
      DocDbRowData bidData = (DocDbRowData) it.next();
      String docCode = bidData.getString("DOC_CODE");
      // Only the first bound row whose DOC_CODE matches is changed. Its edition comes from the
      // bind data, and the action's document state becomes "10".
      if (docCode.equals(actDocCode)) {
        SvcDetailDocumentDocV4 svcDoc = this.getSvcDetailDocumentDocV4();
        int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();
        svcDoc.changeEditStatus(docCode, comEdin, true, act.getOwner().isOldRevision());

        // アクション内の文書状態を変更
        creAct.getDocStaClas().setString("10");
        this.getSvcFloCreAct().updateDocumentMatter(creAct, false);
        return true;
      }
    }

    return false;
  }

  /**
   * フロー中の処理中の文書を取消し文書に変更する。
   *
   * @param flow 対象フロー
   * @throws Exception 例外
   */
  private void cancelDocuments(SvcFlowBean flow) throws Exception {
    // 完了時は編集状態は変更しない
    if (flow.isFinished()) {
      // A finished flow keeps its documents as they are.
      return;
    }

    SvcDetailDocumentDocV4 svcDoc = this.getSvcDetailDocumentDocV4();
    // フローに含まれる（格納されている）すべての文書を対象とする
    for (Iterator it = flow.getBindDatas().iterator(); it.hasNext();) {
      DocDbRowData bidData = (DocDbRowData) it.next();

      String docCode = bidData.getString("DOC_CODE");
      int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();

      // 文書状態を取消しに変更、ロックは再びバージョンロックとなる
      svcDoc.changeEditStatus(docCode, comEdin, false, flow.isOldRevision());

      // 作成アクションを取得し状態変更、応答日、応答ユーザ、応答ユーザ名はそのままとする
      SvcFloCreActBean creAct = flow.getCreateAction(docCode, comEdin);
      if (creAct != null) {
        creAct.getDocStaClas().setString("11");
        this.getSvcFloCreAct().updateDocumentMatter(creAct, false);
      }
    }
  }

  /**
   * 承認アクション用フロー中の処理中の文書を更新する
   * 文書管理テーブルの更新日付、更新ユーザコード、更新ユーザ名
   * 版管理テーブルの最終更新日付、更新ユーザ、更新ユーザ名
   * @param flow 対象フロー
   * @param act 承認アクション
   * @throws Exception 例外
   */
  private void updateDocumentsOnApproval(SvcFlowBean flow, SvcFloActBean act) throws Exception {
    // 完了時は更新しない
    if (flow.isFinished()) {
      // Only for unfinished flows and only when the approving box's class is "20". Every bound
      // document is then loaded at its edition and has its parent-section defaults set again.
      return;
    }
    // 承認アクションボックスの場合のみ更新する
    if (act.getParent().getAcbClas().getString().equals("20")) {
      SvcDetailDocumentDocV4 svcDoc = this.getSvcDetailDocumentDocV4();
      // フローに含まれる（格納されている）すべての文書を対象とする
      for (Iterator it = flow.getBindDatas().iterator(); it.hasNext();) {
        DocDbRowData bidData = (DocDbRowData) it.next();
        String docCode = bidData.getString("DOC_CODE");
        int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();
        // 対象版の文書を取得する
        KeyDocument keyDoc = new KeyDocument(docCode, comEdin);
        SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(keyDoc);
        // 更新日時や更新ユーザを書き換える
        svcDoc.settingDefaultValueForParentSection(docBean, true);

      }
    }
  }

  /**
   * 存在すれば各種拡張のアクションを削除する。
   *
   * @param flow 対象フロー
   * @param startAcbIndex 削除を始めるアクションボックスのインデックス番号
   * @throws Exception 例外
   */
  private void deleteSubFlows(SvcFlowBean flow, int startAcbIndex) throws Exception {

    // The table name for T_PAP rows is resolved from the flow, and every update below writes to
    // that table.
    String papTblName = SvcFlow.getTableName(flow, "T_PAP");
    SvcOperationDocumentV4 svcOpeDoc = this.getSvcOperationDocumentV4();

    for (int acbIndex = startAcbIndex; acbIndex < flow.getActBoxSize(); acbIndex++) {
      SvcFloActBoxBean actBox = flow.getActBox(acbIndex);

      // 後続の承認フローを削除
      if (actBox instanceof SvcFloAppActBoxBean) {
        for (int actIndex = 0; actIndex < actBox.getActionSize(); actIndex++) {
          // The cast assumes every action in an approval box is a SvcFloAppActBean.
          SvcFloAppActBean appAct = (SvcFloAppActBean) actBox.getAction(actIndex);
          String sufCode = UtilString.n2s(appAct.getSufCode().getString());
          // Only actions that have a follow-up flow code are touched. That flow is deleted,
          // SUF_CODE is cleared in the action's property row, and exactly one updated row is
          // expected.
          if (sufCode.length() > 0) {
            svcOpeDoc.deleteFlow(sufCode);
            DocDbRowData prpData = appAct.getProperty();
            prpData.setString("SUF_CODE", null);
            int updCount = this.update(prpData, papTblName);
            this.checkUpdateCount(1, updCount, papTblName);
          }
        }
      }
    }
  }

  /**
   * アクションボックス単位取消し依頼情報の更新をする。
   * @param toActBox 取消し対象フローアクションボックス
   * @throws Exception 例外
   */
  private void updateCancelRequest(SvcFloActBoxBean toActBox) throws Exception {
    // 依頼区分を決定
    String reqClas = null;
    // Box type, praClas and acbPflg set the request class. Create gives "10". Approval gives "20",
    // or "21" for praClas "1" and "22" for praClas "2". Distribute gives "31" for acbPflg "0" and
    // "30" otherwise. Any other box type leaves it null.
    if (toActBox instanceof SvcFloCreActBoxBean) {
      reqClas = "10";
    } else if (toActBox instanceof SvcFloAppActBoxBean) {
      reqClas = "20";
      String praClas = toActBox.getPraClas().getString();
      if ("1".equals(praClas)) {
        reqClas = "21";
      } else if ("2".equals(praClas)) {
        reqClas = "22";
      }
    } else if (toActBox instanceof SvcFloDisActBoxBean) {
      String acbPflg = toActBox.getAcbPflg().getString();
      if ("0".equals(acbPflg)) {
        reqClas = "31";
      } else {
        reqClas = "30";
      }
    }

    // アクションボックス単位取消しフラグON・取消し人・取消し依頼・依頼事由区分を更新
    String rrfStam = this.context.getResource().getValue(FLO_KEY_REQ_CAN);
    SvcFlow svcFlow = this.getSvcFlow();
    svcFlow.updateRequest(toActBox.getParent(), reqClas, rrfStam);
  }

  /**
   * バッチおよびシステムから使用するフロー新規作成処理.
   * @param params フローパラメータ
   * @return 作成したフローのBean
   * @throws Exception 例外
   */
  public final Bean createImplForSystem(ParamsFlow params) throws Exception {

    // Four fixed category codes are refused with APP380-E before any flow is built.
    if (params.getCatCode().equals("00000000000000") ||
        params.getCatCode().equals("99999999999999") ||
        params.getCatCode().equals("88888888888888") ||
        params.getCatCode().equals("77777777777777")) {

      throw new DocSvcException("APP380-E", new Object[] { params.getCatCode() });
    }

    // Calls createImpl directly, so checkAuthorityForCreate is not run by this method.
    return this.createImpl(params);
  }

}
