/*
 * Implements the create kind of flow action on top of SvcFloAct. Each helper bean is paired with a
 * property row from V_FLOPCR, and that row is written to T_PCR together with the action. On deploy
 * it assigns the processor user, it can create an empty document, and it copies document updates
 * back into the action row, the matter texts and the T_RRF request rows. When a request finishes
 * it sends a notification mail. Status and progress texts come from resource keys picked by the
 * document status class, where "10" means edit and "11" means finish. Most writes run between
 * beginTran and commitTran and roll back on failure.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.params.ParamsDocument;

import java.util.Date;
import java.util.Hashtable;

/**
 * 作成アクションサービスクラス。
 * 
 */
public class SvcFloCreAct extends SvcFloAct {
  /**
   * Matter status text keys, formatted with {box name, document name}. RUN is the default, EDT is
   * used for document status class "10" and FIN for "11".
   */
  private static final String FLO_KEY_MAT_RUN         = "/str/tflof120/svc/mat/run";
  private static final String FLO_KEY_MAT_EDT         = "/str/tflof120/svc/mat/edt";
  private static final String FLO_KEY_MAT_FIN         = "/str/tflof120/svc/mat/fin";

  /**
   * Progress record keys, chosen by the same status class and formatted with {box name, date,
   * document name}. CAN replaces FIN only in updateDocumentMatter, when isEditCancel is true.
   */
  private static final String FLO_KEY_PCN_RUN         = "/str/tflof120/svc/mat/pcn/run";
  private static final String FLO_KEY_PCN_EDT         = "/str/tflof120/svc/mat/pcn/edt";
  private static final String FLO_KEY_PCN_FIN         = "/str/tflof120/svc/mat/pcn/fin";
  private static final String FLO_KEY_PCN_FIN_CANCEL  = "/str/tflof120/svc/mat/pcn/can";

  /**
   * Mail keys. Subjects are formatted with {document name, box name} and sentences with {document
   * name}. SUBJECT is for a new document, SBJREV for one that already has a code, and SBJSUF for
   * the numbered case.
   */
  private static final String FLO_KEY_MAIL_SUBJECT    = "/str/tflof120/svc/mail/subject";
  private static final String FLO_KEY_MAIL_SBJREV     = "/str/tflof120/svc/mail/sbjrev";
  private static final String FLO_KEY_MAIL_SBJSUF     = "/str/tflof120/svc/mail/sbjsuf";
  private static final String FLO_KEY_MAIL_SENTENCE   = "/str/tflof120/svc/mail/sentence";
  private static final String FLO_KEY_MAIL_SENTREV    = "/str/tflof120/svc/mail/sentrev";

  /**
   * コンストラクタ。
   * 
   * @param context コンテキスト情報
   * @exception Exception 例外
   */
  public SvcFloCreAct(DocContext context) throws Exception {
    super(context);
  }

  /**
   * アクション処理のヘルパークラスを生成します。
   * 
   * @param actData アクション行データ
   * @return アクション処理のヘルパークラス
   * @exception Exception 例外
   */
  @Override
  protected final SvcFloActBean createAction(DocDbRowData actData) throws Exception {
    // Builds a bean from the action row only, with no property row attached, unlike selectAction
    // and the no-argument createAction.
    return new SvcFloCreActBean(actData);
  }

  /**
   * 対象アクションを選択します。
   * 
   * @param actBox     アクションボックスヘルパークラス
   * @param actDatas   対象の行情報と列情報を含むバッファ
   * @param allPxxActDatas 一括取得済みのプロパティの行情報と列情報を含むバッファ
   * @return アクション処理のヘルパークラスのHashtable
   * @exception Exception 例外
   */
  @Override
  final Hashtable selectAction(SvcFloActBoxBean actBox, DocDbTable actDatas, Hashtable<String, DocDbTable> allPxxActDatas) throws Exception {
    // Without prefetched data, the first action row supplies FLW_CODE and ACB_NUMB to query
    // V_FLOPCR for this box. Otherwise matching rows are copied from the bulk buffer into an empty
    // table with the same name.
    DocDbRowData actData = actDatas.getRowInfomation();
    DocDbTable table = null;
    if ( allPxxActDatas == null ) {
      String flwCode = actData.getDocValue("FLW_CODE").getString();
      String acbNumb = actData.getDocValue("ACB_NUMB").getString();
      table = getPxxInfo(flwCode, acbNumb, SvcFlow.getTableName(actBox.getParent(), "V_FLOPCR"));
    } else {
      table = new DocDbTable(context, SvcFlow.getTableName(actBox.getParent(), "V_FLOPCR"));
      selectPxxActData(table, actBox, allPxxActDatas);
    }
    // Clears the not-null flag on USR_CODE so that property rows without a user code can be held;
    // only creation class "10" reads that column.
    table.getTypeInfo("USR_CODE").setTypeNotNull(false);

    // 対象テーブルの行毎に処理をループ
    Hashtable acts = new Hashtable();
    // Both tables are walked in lockstep, so they must share row order. The loop stops at
    // whichever ends first, and extra rows in the longer table are skipped.
    actDatas.rowFirst();
    table.rowFirst();
    while (!table.isEndOfRow() && !actDatas.isEndOfRow()) {
      // 現在の行情報を取得
      actData = actDatas.getRowInfomation();
      DocDbRowData prpData = table.getRowInfomation();
      // An ACT_NUMB mismatch means the two lists are out of step, so this throws instead of
      // pairing a property with the wrong action.
      if (!actData.getString("ACT_NUMB").equals(prpData.getString("ACT_NUMB"))) {
        throw new RuntimeException("ACT_NUMB error T_PCR " + actData.getString("ACT_NUMB") + " " +  prpData.getString("ACT_NUMB"));
      }

      //ヘルパークラスを生成
      SvcFloCreActBean act = new SvcFloCreActBean(actData);

      // ヘルパークラスの列情報を設定
      act.setProperty(prpData);

      // Hashtableに登録
      acts.put(prpData.getString("ACT_NUMB"), act);

      // 次の行へ
      actDatas.rowNext();
      // Both cursors advance together, which keeps the pairing positional.
      table.rowNext();
    }
    // The result is keyed by the ACT_NUMB string; a duplicate number would replace the earlier
    // bean.
    return acts;
  }

  /**
   * ボックスの作業を作成します。
   *
   * @param act アクション
   * @param info 要求情報
   * @exception Exception 例外
   */
  @Override
  protected void createMatter(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
    // The cast relies on the bean having been built by this service's createAction or
    // selectAction.
    SvcFloCreActBean creAct = (SvcFloCreActBean)act;
    SvcFloActBoxBean actBox = act.getParent();
    //  文書名を取得
    UtlProperty resm = context.getResource();
    //    リソースメッセージのパラメータを編集
    String docnm = creAct.getDocMnmm().getString();
       // Falls back to the DomMnmm name only when the document name is null; an empty string does
       // not fall back.
       if(docnm == null)
         docnm = creAct.getDomMnmm().getString();
    docnm = UtlString.n2s(docnm);
    // Parameter order {box name, document name} matches the MAT keys. This path always uses the
    // RUN text and passes class "10" to the inherited overload without consulting the document
    // status.
    Object[] prmm = { UtlString.n2s(actBox.getAcbNamm().getString()), docnm };

    //  当ボックスの実行中作業名を編集
    String stam = resm.getFormat(FLO_KEY_MAT_RUN, prmm);

    // 上位クラスの作業作成メソッドを呼び出し
    createMatter(act, info, "10", stam);
  }

  /**
   * アクションの作業状況を更新します。
   *
   * @param act アクション
   * @exception Exception 例外
   */
  @Override
  protected final void updateMatter(SvcFloActBean act) throws Exception {
    SvcFloCreActBean creAct = (SvcFloCreActBean)act;
    SvcFloActBoxBean actBox = act.getParent();
    // Captured once so that pcnm and logm carry the same timestamp.
    Date now = new Date();
    //    リソースマネージャから文書状態区分の名称を取得
    UtlProperty resm = context.getResource();
    // Example: status "11" selects MAT_FIN and PCN_FIN, "10" selects the EDT pair, and any other
    // value, including empty, keeps the RUN pair.
    String staClas = UtlString.n2s(creAct.getDocStaClas().getString());
    String resMat = FLO_KEY_MAT_RUN;
    String resPcn = FLO_KEY_PCN_RUN;
    if (staClas.equals("10")) {
      resMat = FLO_KEY_MAT_EDT;
      resPcn = FLO_KEY_PCN_EDT;
    } else if ( staClas.equals("11") ) {
      resMat = FLO_KEY_MAT_FIN;
      resPcn = FLO_KEY_PCN_FIN;
    }

    //    リソースメッセージのパラメータを編集
       String docnm = creAct.getDocMnmm().getString();
       // Same null-only fallback as in createMatter.
       if(docnm == null)
         docnm = creAct.getDomMnmm().getString();
    docnm = UtlString.n2s(docnm);
    String acbNamm = UtlString.n2s(actBox.getAcbNamm().getString());
    Object[] prmm = { acbNamm, docnm };

    //    アクションメッセージを編集    (文書名＋状態）
    String stam = resm.getFormat(resMat, prmm);

    //    進捗記録メッセージを編集
    Object[] objm = { acbNamm, now, docnm };
    // pcnm names this box, while logm names the box returned by getRunningActBoxName, so the two
    // texts differ when another box is running.
    String pcnm = resm.getFormat(resPcn, objm);
    String logm = resm.getFormat(resPcn, new Object[] { getRunningActBoxName(act), now, docnm});

    // 更新
    updateMatter(act, stam, pcnm, logm);
  }

  /**
   * アクションの承認完了条件を取得します。
   * このアクションは、特に条件は適用しません。
   * したがって、常に"00"を返します。
   * 
   * @param act アクション
   * @return 承認完了条件
   */
  @Override
  protected final String getApproveCondition(SvcFloActBean act) {
    return "00";
  }

  /**
   * アクション処理のヘルパークラスを生成します。
   * 
   * @return アクション処理のヘルパークラス
   * @exception Exception 例外
   */
  @Override
  final SvcFloActBean createAction() throws Exception {
    // 親クラスを呼んでアクションヘルパークラスを作成
    SvcFloCreActBean act = (SvcFloCreActBean)super.createAction();

    // V_FLOPCRの行ヘルパーを作成
    DocDbTable prpTable = new DocDbTable(context, "V_FLOPCR");
    // A one-row table holds the default property row in memory; it is written to T_PCR only later,
    // by updateAction.
    prpTable.addRowData();
    DocDbRowData prpData = prpTable.getRowInfomation();

    // デフォルト値を入れておく
    prpData.setString("CRE_CLAS", "20");
    ((DocValueInteger)prpData.getDocValue("COM_EDIN")).setValue(0);
    // Same not-null relaxation as in selectAction, because the default class "20" does not take a
    // user code from this row.
    prpData.getTypeInfo("USR_CODE").setTypeNotNull(false);

    act.getActRflg().setString("1");

    // アクションヘルパーにプロパティデータをセットする
    act.setProperty(prpData);

    // The returned bean carries creation class "20" and edition 0, so deployAction will take its
    // user from the flow's ComCucd.
    return act;
  }
  
  /**
   * アクションを更新します。
   *
   * @param act アクション
   * @param forced 強制フラグ（trueの場合は、条件にステータスが含まれない）
   * @param isInsertOnly trueの場合は、更新せずに挿入する
   * @exception Exception 例外
   */
  @Override
  final void updateAction(SvcFloActBean act, boolean forced, boolean isInsertOnly) throws Exception {
    // 変更不可のアクションは何もしない
    if (!forced && act.getStatus() != ACT_STA_NONE) {
      // Non-forced updates of an action whose status is past ACT_STA_NONE return silently instead
      // of failing.
      return;
    }
    // The parent update and the property write share one transaction. Any exception rolls both
    // back and is rethrown wrapped with RDB000-E.
    try {
      // トランザクション開始
      beginTran();

      // 親クラスの処理を呼びだし
      super.updateAction(act, forced, isInsertOnly);

      // プロパティの更新
      SvcFloCreActBean creAct = (SvcFloCreActBean)act;
      DocDbRowData prpData = creAct.getProperty();
      int updCount;
      String pcrTblName = SvcFlow.getTableName(act.getOwner(), "T_PCR");
      // Acts as an upsert. When isInsertOnly is true, short-circuiting skips the update; otherwise
      // an insert happens only when the update matched zero rows.
      if(isInsertOnly || update(prpData, pcrTblName) == 0) {
        // 更新できなかったのでインサートする
        updCount = insert(prpData, pcrTblName);
        // The insert count is checked against the expected 1; an exception from here is caught
        // below and rolled back.
        checkUpdateCount(1, updCount, pcrTblName);
      }

      // トランザクションをコミット
      commitTran();
    } catch (Exception e) {
      // 例外処理
      rollbackTran();
      // Wrapping replaces the original exception type, so callers see the RDB000-E form.
      throw createException("update of action property failed.", "RDB000-E", e);
    }
  }

  /**
   * 複数のアクションを削除します。
   *
   * @param actBox アクションボックスヘルパークラス
   * @param where 削除条件
   * @param forced 強制フラグ（trueの場合は、条件にステータスが含まれない）
   * @exception Exception 例外
   */
  @Override
  protected final void deleteActions(SvcFloActBoxBean actBox, DocWhere where, boolean forced) throws Exception {
    // 親クラスの処理を呼びだし
    super.deleteActions(actBox, where, forced);

    // プロパティテーブル(T_PCR)を削除
    delete(SvcFlow.getTableName(actBox.getParent(), "T_PCR"), where);
  }

  /**
   * アクションを配備します。
   *
   * @param act アクション
   * @exception Exception 例外
   */
  @Override
  final void deployAction(SvcFloActBean act) throws Exception {
    // 親クラスの処理を呼びだし
    super.deployAction(act);

    // 処理者を設定する
    sysLog.debugWrite("SvcFloAct : deployAction (" + act.getFlwCode().getString() +
                                                ", " + act.getAcbNumb().getString() +
                                                ", " + act.getActNumb().getString() + ")");
    // 既に処理者が設定されている場合は何もしない
    String actPucd = UtlString.n2s(act.getActPucd().getString());
    // An already assigned processor is kept; deploy never overwrites it.
    if (actPucd.length() > 0) {
      return;
    }
    // 既に処理されている場合は何もしない
    if (act.isPerformed()) {
      // A performed action is left as it is, even when it has no processor.
      return;
    }
    SvcFloActBoxBean actBox = act.getParent();
    SvcFlowBean flow = actBox.getParent();
    SvcFloCreActBean creAct = (SvcFloCreActBean)act;
    // Creation class "10" takes the user from the property row, "20" from the flow's ComCucd, and
    // "30" from the current account. Any other class leaves usrCode null.
    String creClas = UtlString.n2s(creAct.getCreClas().getString());

    String usrCode = null;

    // 作成者区分からアクションの実行者を設定
    if (creClas.equals("10")) {
      //実行者作成
      // 利用者を設定(From property)
      usrCode = creAct.getUsrCode().getString();
    } else if (creClas.equals("20")) {
      //create flow
      // 利用者を設定(from flow)
      usrCode = flow.getComCucd().getString();
    } else if (creClas.equals("30")) {
      // 利用者を設定(from user)
      usrCode = context.getAccount().getUserCode();
    }

    // 追番付きでない場合のみ、申請者を割り当てる
    String sufFlag = flow.getSufFlag().getString();
    // Applies only when SufFlag is "0" and only in box 1. Action 1 always gets the current account
    // user, overriding the class choice; the other actions get that user only when usrCode is
    // still null. Example: box 1, action 2, class "99" gives null, so the current user is
    // assigned.
    if ("0".equals(sufFlag)) {
      // The casts assume that ACB_NUMB and ACT_NUMB are integer values.
      int acbNumb = ((DocValueInteger)act.getAcbNumb()).getValue();
      int actNumb = ((DocValueInteger)act.getActNumb()).getValue();
      if (acbNumb == 1) {
        if ( actNumb == 1 ) {
          // 案件の場合、最初のアクションは申請者に割り当て
          usrCode = context.getAccount().getUserCode();
        } else if ( usrCode == null ){
          // 定型の場合は、実行者が設定されていない場合は申請者に割り当てる
          usrCode = context.getAccount().getUserCode();
        }
      }
    }

    // A null usrCode leaves the action without a processor, which checkUsrSelectAction later
    // rejects for class "10".
    if ( usrCode != null ) {
      // 処理者の情報を設定
      setProcUserInfo(act, usrCode);
    }
  }

  /**
   * リクエストアクション完了が呼ばれます。
   * 当アクションは、依頼の完了によりメールが送信されます。
   *
   * @param act アクション
   * @param info 要求情報
   * @exception Exception 例外
   */
  @Override
  final void finishRequestAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
    // 親クラスの処理を呼びだし
    super.finishRequestAction(act, info);

    // アクションが処理済みでない場合は何もしない。
    if (!act.isProcessed()) {
      // Only processed actions go on to the mail step. The flag is released before the mail
      // checks, so it is cleared even when no mail is sent.
      return;
    }

    // フラグ更新
    act.releaseProcessed();

    // The remaining checks and the mail run only when isSendMail allows it.
    if(!isSendMail(act)) {
      return;
    }
    // 自分宛の場合は何もしない。
    if(act.getActPucd().getString().equals(info.getRucd())) {
      // No mail is sent when the processor is also the requester given by getRucd.
      context.getSysLog().debugWrite("My -> My no send mail");
      return;
    }
    // 上位実行ボックスが差し戻しの場合はメールを送信しない。
    if(act.getParent().getParent().isUnderReject()) {
      // The flow is reached through the box; a flow under reject suppresses the mail.
      return;
    }

    // 言語を設定
    UtlLocale locale = context.getLocale(act.getUsrLang().getString());
    // リソースマネージャを取得
    UtlProperty res = context.getResource(locale);

    // The resource bundle comes from the processor's language, so mail text follows the recipient
    // rather than the sender.
    SvcFloCreActBean creAct = (SvcFloCreActBean)act;
    String doccd = creAct.getDocCode().getString();
    // A non-empty document code means a revision: the sentence uses SENTREV with the document
    // name. Otherwise it uses SENTENCE with the DomMnmm name.
    boolean isCreated = (doccd != null && doccd.length() != 0);

    // The mail service is released in finally whether sending succeeds or fails.
    SvcFloMail svcMail = SvcFloMailFactory.create(context);
    try {
      String sentence = "";
      String docnm = "";
      if (isCreated) {
        // 既に文書を作成している場合
        docnm = UtlString.n2s(creAct.getDocMnmm().getString());
        Object[] prms = { docnm }; 
        sentence = res.getFormat(FLO_KEY_MAIL_SENTREV, prms);
      } else {
        // 新規文書を作成する場合
        docnm = UtlString.n2s(creAct.getDomMnmm().getString());
        Object[] prms = { docnm };
        sentence = res.getFormat(FLO_KEY_MAIL_SENTENCE, prms);
      }

      // メール件名を編集
      String resSubject = (isCreated) ? FLO_KEY_MAIL_SBJREV : FLO_KEY_MAIL_SUBJECT;
      // 追番アクションの場合
      if (act.getParent().getAcbOrdr().getString().equals("1") && UtlString.n2s(act.getOwner().getMafCode().getString()).length() > 0) {
    	  // When the box order is "1" and the flow's MafCode is non-empty, both earlier choices
    	  // are overridden. The subject becomes SBJSUF and the sentence becomes SENTENCE built
    	  // from the document name.
    	  resSubject = FLO_KEY_MAIL_SBJSUF;
          docnm = UtlString.n2s(creAct.getDocMnmm().getString());
          Object[] prms = { docnm }; 
          sentence = res.getFormat(FLO_KEY_MAIL_SENTENCE, prms);
      }

      // The box name is picked in the same language as the resource bundle.
      String actnm = ((DocValueMultiLangString)act.getParent().getAcbNamm()).getSelectLangString(act.getUsrLang().getString());
      Object[] subPrms = { docnm, actnm };

      // Subject parameters are {document name, box name} for every subject key.
      String subject = res.getFormat(resSubject, subPrms);
      // メールの設定
      svcMail.setContent(act, info, subject, sentence);

      // メール送信
      svcMail.sendMail(act.getFlwCode().getString() + " finishRequestAction");
    } catch(DocApplicationException e) {
      // メールエラーの場合は、処理を止めずにメッセージを追加する
      context.addMessage(e);
    } finally {
      // Only DocApplicationException is turned into a context message; other exceptions still
      // propagate after destroy.
      svcMail.destroy();
    }
  }

  /**
   * アクションを承認します。
   *
   * @param act アクション
   * @param info 要求情報
   * @exception Exception 例外
   */
  @Override
  public final void approveAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
    sysLog.debugWrite("SvcFloAct : approveAction (" + act.getFlwCode().getString() +
                                                ", " + act.getAcbNumb().getString() +
                                                ", " + act.getActNumb().getString() + ")");
    // アクションのステータスをチェック
    int sts = act.getStatus();
    // ACT_STA_NONE is rejected with SVC105-E and ACT_STA_FIN with SVC106-E; every other status
    // proceeds.
    if (sts == ACT_STA_NONE) {
      throw new DocSvcException("SVC105-E");
    } else if (sts == ACT_STA_FIN) {
      throw new DocSvcException("SVC106-E");
    }
    try {
      // トランザクション開始
      beginTran();

      // The document check runs inside the transaction, so a failure rolls back before anything is
      // written.
      checkDocuments(act);

      // 承認完了条件を設定
      String aprCond = getApproveCondition(act);
      // Always stores "00" here, since getApproveCondition has no other outcome in this class.
      act.getActApcl().setString(aprCond);

      // ボックスに承認通知をする。
      SvcFloActBoxBean actBox = act.getParent();
      // Without a parent box, notification is skipped but the transaction still commits.
      if ( actBox != null ) {
        // ファクトリメソッドでサービスを生成
        SvcFloActBox svc = actBox.createActBoxService(context);
        try {
          // If notify throws, the box service is still destroyed and the outer catch rolls back.
          svc.notifyApproved(act, info);
        } finally {
          svc.destroy();
        }
      }

      // トランザクションをコミット
      commitTran();
    } catch (Exception e) {
      // 例外処理
      rollbackTran();
      throw createException("approve of action data failed.", "RDB000-E", e);
    }
  }
  
  /**
   * アクション完了を通知します。
   *
   * @param act アクション
   * @exception Exception 例外
   */
  final void finishAction(SvcFloActBean act) throws Exception {
    sysLog.debugWrite("SvcFloAct : finishAction (" + act.getFlwCode().getString() +
                                                ", " + act.getAcbNumb().getString() +
                                                ", " + act.getActNumb().getString() + ")");
    // アクションのステータスをチェック
    int sts = act.getStatus();
    // Status below 1 throws SVC105-E, and status above 1 returns with no change; only status
    // exactly 1 is finished.
    if (sts < 1) {
      throw new DocSvcException("SVC105-E");
    } else if (sts > 1) {
      return;
    }
    try {
      // トランザクション開始
      beginTran();

      // 文書処理された日付を、実行日とする。
      act.getActPymd().setValue(new Date());
      // The execution date and status class "11" are set on the bean before the conditional update
      // writes them.
      act.getStaClas().setString("11");

      // ロックしているロウのみ更新
      String[] staClass = { "10" };
      // The condition matches the row only while its class is still "10". If another process has
      // moved it, the count is 0 instead of the expected 1.
      DocWhere where = createWhere(act, staClass, true);
      String actTblName = SvcFlow.getTableName(act.getOwner(), "T_ACT");
      DocDbRowData actData = act.getActData();
      int updCount = update(actData, actTblName, where);
      checkUpdateCount(1, updCount, actTblName);

      // Refreshes the matter texts within the same transaction, so a failure here also undoes the
      // status change.
      updateMatter(act);

      // トランザクションをコミット
      commitTran();
    } catch (Exception e) {
      // 例外処理
      rollbackTran();
      throw createException("finish of action data failed.", "RDB000-E", e);
    }
  }

  /**
   * 空文書を作成します。
   * 
   * @param creAct 作成アクション
   * @exception Exception 例外
   */
  final void createEmptyDocument(SvcFloCreActBean creAct) throws Exception {
    // servicesから、createを呼ぶ。
    SvcFlowBean flow = creAct.getOwner();
    // The category code is passed to the new document along with the flow's suffix and abort
    // flags.
    String catCode = flow.getCatCode();

    // サービス取得
    SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
    // パラメータ編集
    ParamsDocument docParams = new ParamsDocument(
      creAct.getDocMcod().getString(),
      catCode,
      "10",
      flow.getSufFlag().getString(),
      flow.getAboFlag().getString(),
      creAct.getOwner().getRunningActBox(),
      creAct.getParent().getAcbNamm().getString()
    );
    // Creates the document bean and then inserts it, using the per-context cached service.
    SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(docParams);
    svcDoc.insert(docBean, null);
    // The table name depends on the flow, while the row layout comes from the plain T_BID
    // definition.
    String bidTblName = SvcFlow.getTableName(flow, "T_BID");
    // BIDデータの編集
    DocDbTable bidTable = new DocDbTable(context, "T_BID");
    bidTable.addRowData();
    bidTable.setString("FLW_CODE",creAct.getFlwCode().getString());
    bidTable.setString("DOC_CODE",docBean.getDocRowData().getString("DOC_CODE"));
    bidTable.setString("COM_EDIN",docBean.getDocRowData().getString("COM_EDIN"));
    // Links the new document to the flow by FLW_CODE, DOC_CODE and COM_EDIN.
    insert(bidTable, bidTblName);
    
    //T_FLOの再セレクト
    flow.selectBind(context);

    // 処理者を設定する
    setProcessUserInfo(creAct);

    // The execution date defaults to now and is replaced by the forced date when one is set.
    creAct.getActPymd().setValue(new Date());      //アクションの実行日更新
    if ( creAct.getChangeForceActRymdActPymd() != null ) {
    	creAct.getActPymd().setValue(creAct.getChangeForceActRymdActPymd());
    }

    // 作成アクションに文書情報を設定する。
    creAct.getDocCode().setString(docBean.getDocRowData().getString("DOC_CODE"));      //文書コード設定
    // Copies code, edition, name and status from the inserted document row, so later matter texts
    // use the new document.
    creAct.getComEdin().setString(docBean.getDocRowData().getString("COM_EDIN"));      //版設定
    creAct.getDocMnmm().setString(docBean.getDocRowData().getString("COM_NAMM"));      //文書名称設定
    creAct.getDocStaClas().setString(docBean.getDocRowData().getString("STA_CLAS"));   //文書状態区分設定

    //アクション更新
    creAct.update(context, true);
    
    //文書セキュリティの更新
    creAct.getOwner().updateDocumentSecurity(context);
    
    // Runs after the action update and the security update, so the texts reflect the stored
    // values.
    updateMatter(creAct);

    return;
  }
  
  /**
   * 更新済み文書の情報をアクションに反映します。
   * 
   * @param creAct 作成アクション
   * @param docCode 文書コード
   * @param comEdin 版
   * @param comNamm 文書名称
   * @param staClas 文書状態区分
   * @param isEditCancel 編集取消か否か？
   * @exception Exception 例外
   */
  final void updatedDocument(SvcFloCreActBean creAct, String docCode,  int comEdin, String comNamm, String staClas, boolean isEditCancel) throws Exception {
    //必要なパラメタを作成

    creAct.getDocCode().setString(docCode);                //文書コード設定
    ((DocValueInteger)creAct.getComEdin()).setValue(comEdin);//版設定
    // Fields are set on the bean only; the row update below writes them.
    creAct.getDocMnmm().setString(comNamm);                //文書名称設定
    creAct.getDocStaClas().setString(staClas);             //文書状態区分設定

    DocValueDateTime oldActPymd = creAct.getActPymd();
    // The processor and execution date are filled only while the date is empty, so repeated
    // updates keep the first ones.
    if ( oldActPymd.getString() == null || oldActPymd.getString().length() == 0 ) {
    	// 処理者を設定する(既に設定されている場合は上書きしない）
    	setProcessUserInfo(creAct);
    	creAct.getActPymd().setValue(new Date());               //アクションの実行日更新
    }

    //ロックしているロウの更新
    DocWhere where = createWhere(creAct, null, true);
    // The condition has no status restriction, but exactly one row must still be updated.
    String actTblName = SvcFlow.getTableName(creAct.getOwner(), "T_ACT");
    DocDbRowData actData = creAct.getActData();
    int updCount = update(actData, actTblName, where);
    checkUpdateCount(1, updCount, actTblName);

    // ここでT_FLOを再セレクトしておく。
    SvcFlowBean flow = creAct.getOwner();
    // Reselects the flow so that getDocumentName and the matter update see the current T_FLO data.
    flow.selectBind(context);
    
    // 更新動作を行う。
    updateDocumentMatter(creAct, true, isEditCancel);      //作業の更新
    
    return;
  }
  
  /**
   * 作業状況を更新します。updateDocumentMatter(creAct, updateRequest, false)の呼び出し.
   * 
   * @param creAct 作成アクション
   * @param updateRequest 依頼更新の有無。真の場合は、依頼も更新する。
   * @exception Exception 例外
   */
  final void updateDocumentMatter(SvcFloCreActBean creAct, boolean updateRequest) throws Exception {
    // Treats the update as a normal edit, not an edit cancel.
    updateDocumentMatter(creAct, updateRequest, false);
  }

  /**
   * 作業状況を更新します。
   * 
   * @param creAct 作成アクション
   * @param updateRequest 依頼更新の有無。真の場合は、依頼も更新する。
   * @param isEditCancel 編集取消か否か
   * @exception Exception 例外
   */
  final void updateDocumentMatter(SvcFloCreActBean creAct, boolean updateRequest, boolean isEditCancel) throws Exception {
    sysLog.debugWrite("SvcFloCreAct : updateDocumentMatter (" + creAct.getFlwCode().getString() +
                                                ", " + creAct.getAcbNumb().getString() +
                                                ", " + creAct.getActNumb().getString() + ")");
    //  文書状態区分により表示メッセージを決定する。

    //    リソースマネージャから文書状態区分の名称を取得
    UtlProperty resm = context.getResource();
    // Same selection as in updateMatter, except that class "11" with isEditCancel uses the CAN
    // progress text.
    String staClas = UtlString.n2s(creAct.getDocStaClas().getString());
    String resMat = FLO_KEY_MAT_RUN;
    String resPcn = FLO_KEY_PCN_RUN;
    if (staClas.equals("10")) {
      resMat = FLO_KEY_MAT_EDT;
      resPcn = FLO_KEY_PCN_EDT;
    } else if ( staClas.equals("11") ) {
      resMat = FLO_KEY_MAT_FIN;
      if(isEditCancel) {
        resPcn = FLO_KEY_PCN_FIN_CANCEL;
      } else {
        resPcn = FLO_KEY_PCN_FIN;
      }
    }

    //    リソースメッセージのパラメータを編集
    String docnm = UtlString.n2s(creAct.getDocMnmm().getString());
    String acbNamm = UtlString.n2s(creAct.getParent().getAcbNamm().getString());
    Object[] prmm = { acbNamm, docnm };
    //    アクションメッセージを編集    (文書名＋状態）
    String stam = UtlString.n2s(resm.getFormat(resMat, prmm));
    Date now = new Date();
    Object[] objm = { acbNamm, now, docnm };
    //    進捗記録メッセージを編集
    String pcnm = UtlString.n2s(resm.getFormat(resPcn, objm));

    // Uses the running box name instead of this box name, with the same time and document name as
    // pcnm.
    String logm = UtlString.n2s(( resm.getFormat(resPcn, new Object[] { getRunningActBoxName(creAct), now, docnm}) ));

    // A column-only table serves as the update row, and each text is cut to its column length
    // before it is set.
    String[] cols = { "RRF_SUBM", "RRF_STAM", "RRF_PCNM", "DOC_CODE", "COM_EDIN"};
    DocDbTable rrfTable = new DocDbTable(context, cols);
    rrfTable.addRowData();
    DocDbRowData rrfData = rrfTable.getRowInfomation();
    // Example: if RRF_SUBM is 10 long, a longer document name is cut to 10 characters by
    // getSubString.
    rrfData.setString("RRF_SUBM", UtlString.getSubString(creAct.getOwner().getDocumentName(), rrfData.getDocValue("RRF_SUBM").getTypeInfo().getLength()));
    rrfData.setString("DOC_CODE", creAct.getDocCode().getString());
    ((DocValueInteger)rrfData.getDocValue("COM_EDIN")).setValue(((DocValueInteger)creAct.getComEdin()).getValue());
    rrfData.setString("RRF_STAM", UtlString.getSubString(stam, rrfData.getDocValue("RRF_STAM").getTypeInfo().getLength()));
    rrfData.setString("RRF_PCNM", UtlString.getSubString(pcnm, rrfData.getDocValue("RRF_PCNM").getTypeInfo().getLength()));

    // 更新
    DocWhere where = new DocWhere(context);
    // Matches every T_RRF row with RRS_CLAS "1" for this flow, box and action; updateMultiRecord
    // may change several rows.
    DocValueInterface rrsClas = context.createValue("RRS_CLAS");
    rrsClas.setString("1");
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rrsClas));
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, creAct.getFlwCode()));
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, creAct.getAcbNumb()));
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, creAct.getActNumb()));
    // Writes subject, status, progress, document code and edition to all matched request rows.
    updateMultiRecord(rrfData, "T_RRF", where);

    // The progress log is written only for an action already at ACT_STA_FIN.
    if (creAct.getStatus() == ACT_STA_FIN) {
      //既に承認済みであれば、記録する
      writeLog(creAct, logm, true);
    }

    // 依頼アクションを更新する。
    if(updateRequest) {
      // When requested, the box service refreshes its request and is destroyed even if that call
      // throws.
      SvcFloActBoxBean actBox = creAct.getParent();
      SvcFloActBox svcActBox = actBox.createActBoxService(context);
      try {
        svcActBox.updateRequest(actBox);
      } finally {
        svcActBox.destroy();
      }
    }
  }

  /**
   * 作業選択時のアクションのチェックを行います。
   * 実行者作成のアクションで処理者が未設定の場合は選択できません。
   * @param act 対象アクション
   * @exception Exception 例外
   */
  @Override
  final void checkUsrSelectAction(SvcFloActBean act) throws Exception {
    // Parent checks run first, so their errors take precedence.
    super.checkUsrSelectAction(act);
    
    sysLog.debugWrite("SvcFloAct : checkUsrSelectAction (" + act.getFlwCode().getString() +
                                                ", " + act.getAcbNumb().getString() +
                                                ", " + act.getActNumb().getString() + ")");

    SvcFloCreActBean creAct = (SvcFloCreActBean)act;

    //  実行対象となる作成アクション作成区分を取得
    String rouClas = creAct.getCreClas().getString();
    //  実行者作成でアクションのプロセッサユーザーコードが未設定の場合、選択不可
    if ( rouClas.equals("10") && UtlString.n2s(creAct.getActPucd().getString()).equals("") ){
      //  該当するアクションボックスの表示名を取得
      Object[] params = { act.getParent().getAcbNamm() };
      // Creation class "10" with an empty processor throws SVC112-E, passing the box name as the
      // message parameter.
      throw new DocSvcException("SVC112-E", params);
    }
  }
  
  /**
   * ドキュメントのサービスオブジェクトを取得します。（サービスを保持していなければ、作成します。）
   * 
   * @exception Exception 例外
   */
  private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception{
    SvcDetailDocumentDocV4 svc;
    // Cached by class name through getSvc and registSvc, so one instance is created on first use
    // and reused afterwards.
    svc = (SvcDetailDocumentDocV4)getSvc(SvcDetailDocumentDocV4.class.getName());
    if ( svc == null ) {
      svc = new SvcDetailDocumentDocV4(context);
      registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
    }    
    return svc;
  }

  /**
   * アクションを未作成で終了します。
   *
   * @param act アクション
   * @param info 要求情報
   * @exception Exception 例外
   */
  @Override
  protected final void omitAction(SvcFloActBean act, SvcFloReqInfo info) throws Exception {
    // Omits this action through the one-argument overload, then notifies the box only if no action
    // in it is still enabled.
    omitAction(act);

    // 有効なアクションがあるかを調べる
    boolean existEnable = false;
    SvcFloCreActBoxBean creActBox = (SvcFloCreActBoxBean) act.getParent();
    // Stops at the first enabled action; a box whose actions are all disabled falls through to the
    // notification.
    for (int i = 0; i < creActBox.getActionSize(); i++ ) {
      SvcFloCreActBean creAct = (SvcFloCreActBean) creActBox.getAction(i);
      if (creAct.isEnabled() == true ) {
        existEnable = true;
        break;
      }
    }
    // 有効なアクションがある場合は処理を抜ける
    if (existEnable) {
      return;
    }

    //ボックスに承認通知をする。
    SvcFloActBox svc = creActBox.createActBoxService(context);
    try {
    	// The box service is destroyed even when notifyApproved throws.
    	svc.notifyApproved(act, info);
    } finally {
    	svc.destroy();
    }
  }
  

}
