package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.category.SvcCategorySecurity;
import com.belnonex.pd.svc.category.SvcCategorySecurityFactory;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * ドキュメントセキュリティを扱うクラス<br>
 *
 */
public class SvcSecurityDocumentV4 extends SvcAbstractComV4 {

  public SvcSecurityDocumentV4(DocContext argDocContext) throws Exception {
    super(argDocContext);
  }

  /**
   * 属性のサービスを取得する。<br>
   *
   * @return カテゴリ属性サービス
   * @throws Exception 未作成の属性サービスのコンストラクタに引数の問題がある場合に発生する
   */
  private SvcCategorySecurity getSvcCategorySecurity() throws Exception {
    // Services are cached under their class name through getSvc and registSvc. Each one is created
    // only on first use and then shared by every later check made through this object.
    String svcKey = SvcCategorySecurity.class.getName();

    SvcCategorySecurity svc = (SvcCategorySecurity) getSvc(svcKey);

    if (svc == null) {
      // Unlike the other three getters, this service is built by its factory rather than by a
      // constructor.
      svc = SvcCategorySecurityFactory.create(context);
      registSvc(svcKey, svc);
    }

    return svc;
  }
  
  /**
   * カテゴリのサービスを取得する。<br>
   *
   * @return カテゴリサービス
   * @throws Exception 未作成のカテゴリサービスのコンストラクタに引数の問題がある場合に発生する
   */
  private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
    String svcKey = SvcSecurityCategoryV4.class.getName();

    SvcSecurityCategoryV4 svc =
        (SvcSecurityCategoryV4) getSvc(svcKey);

    if (svc == null) {
      svc = new SvcSecurityCategoryV4(context);
      registSvc(svcKey, svc);
    }

    return svc;
  }

  /**
   * ドキュメントのサービスを取得する。<br>
   *
   * @return ドキュメントサービス
   * @throws Exception 未作成のドキュメントサービスのコンストラクタに引数の問題がある場合に発生する
   */
  private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
    String svcKey = SvcFacilityDocumentV4.class.getName();

    SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) getSvc(svcKey);

    if (svc == null) {
      svc = new SvcFacilityDocumentV4(context);
      registSvc(svcKey, svc);
    }

    return svc;
  }

  /**
   * フローのサービスを取得する。<br>
   *
   * @return フローサービス
   * @throws Exception 未作成のフローサービスのコンストラクタに引数の問題がある場合に発生する
   */
  private SvcFacilityFlowV4 getSvcFacilityFlowV4() throws Exception {
    String svcKey = SvcFacilityFlowV4.class.getName();

    SvcFacilityFlowV4 svc = (SvcFacilityFlowV4) getSvc(svcKey);

    if (svc == null) {
      svc = new SvcFacilityFlowV4(context);
      registSvc(svcKey, svc);
    }

    return svc;
  }

  /**
   * 移動可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argFromCatCode 移動元カテゴリコード
   * @param argToCatCode 移動先カテゴリコード
   * @param argDocCodes ドキュメントコードリスト
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   * @deprecated
   */
  @Deprecated
  public final boolean haveMoveAuth(String argFromCatCode
      , String argToCatCode, List<String> argDocCodes) throws Exception {
    // An empty list returns true. Checking stops at the first document that fails.
    for (String docCode : argDocCodes) {
      if (!haveMoveAuth(argFromCatCode, argToCatCode, docCode)) {
        return false;
      }
    }

    return true;
  }

  /**
   * 移動可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argFromCatCode 移動元カテゴリコード
   * @param argToCatCode 移動先カテゴリコード
   * @param argDocCode ドキュメントコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveMoveAuth(String argFromCatCode
      , String argToCatCode, String argDocCode) throws Exception {
    // The category checks run before the flow lookup, so a refused category skips the database
    // reads of the flow check.
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // 移動元カテゴリに削除権限があるか？
    if (!svcSVCat.haveAuthority(argFromCatCode,
        "20")) {
      return false;
    }

    // 移動先カテゴリに作成権限があるか？
    if (!svcSVCat.haveAuthority(argToCatCode,
        "30")) {
      return false;
    }

    return haveAuthorityFlowAndAllRevision(argDocCode);
  }

  /**
   * コピー可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argFromCatCode コピー元カテゴリコード
   * @param argToCatCode コピー先カテゴリコード
   * @param argDocCodes ドキュメントコードリスト
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   * @deprecated
   */
  @Deprecated
  public final boolean haveCopyAuth(String argFromCatCode
      , String argToCatCode, List<String> argDocCodes) throws Exception {
    // An empty list returns true. Checking stops at the first document that fails.
    for (String docCode : argDocCodes) {
      if (!haveCopyAuth(argFromCatCode, argToCatCode, docCode)) {
        return false;
      }
    }

    return true;
  }
  
  /**
   * コピー可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argFromCatCode コピー元カテゴリコード
   * @param argToCatCode コピー先カテゴリコード
   * @param argDocCode ドキュメントコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveCopyAuth(String argFromCatCode
      , String argToCatCode, String argDocCode) throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // コピー元カテゴリに複写権限があるか？
    if (!svcSVCat.haveAuthority(argFromCatCode, "40")) {
      return false;
    }
    
    // コピー先カテゴリに作成権限があるか？
    if (!svcSVCat.haveAuthority(argToCatCode, "30")) {
      return false;
    }
    
    // Copy checks the document with haveAuthorityNewDocumentAndFlow, not with the all-revision
    // check that move and delete use.
    return haveAuthorityNewDocumentAndFlow(argDocCode);
  }
  
  /**
   * 削除可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argCatCode カテゴリコード
   * @param argDocCodes ドキュメントコードリスト
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   * @deprecated
   */
  @Deprecated
  public final boolean haveDeleteAuth(String argCatCode
      , List<String> argDocCodes)
      throws Exception {
    // An empty list returns true. Checking stops at the first document that fails.
    for (String docCode : argDocCodes) {
      if (!haveDeleteAuth(argCatCode, docCode)) {
        return false;
      }
    }

    return true;
  }
  
  /**
   * 削除可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argCatCode カテゴリコード
   * @param argDocCode ドキュメントコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveDeleteAuth(String argCatCode
      , String argDocCode)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // カテゴリに削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCode, "20")) {
      return false;
    }

    return haveAuthorityFlowAndAllRevision(argDocCode);
  }
  
  /**
   * 削除可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argCatCode カテゴリコード
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveDeleteAuth(String argCatCode
      , String argDocCode
      , int argEdin)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // カテゴリに削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCode, "20")) {
      return false;
    }

    // With an edition given, only that document edition is checked, not the other documents in its
    // flow.
    return haveAuthority(argDocCode, argEdin);
  }
  
  /**
   * リサイクルビンへの削除可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argCatCode カテゴリコード
   * @param argDocCode ドキュメントコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveDeleteAuthToRecycleBin(String argCatCode
      , String argDocCode)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // カテゴリに削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCode, "20")) {
      return false;
    }

    return haveAuthorityFlowAndAllRevision(argDocCode);
  }

  /**
   * 引数のエントリコードリストに対して、削除権限があるかを確認します。<br>
   *
   * @param argCatCode リサイクルビンのカテゴリ
   * @param argDocCodes エントリコードリスト
   * @return 権限がある場合：true 権限がない場合：false
   * @throws Exception 処理に失敗した場合
   * @deprecated
   */
  @Deprecated
  public final boolean haveDeleteAuthToAbolitionRecycleBin(String argCatCode
      , List<String> argDocCodes)
      throws Exception {
    // An empty list returns true. Checking stops at the first document that fails.
    for (String docCode : argDocCodes) {
      if (!haveDeleteAuthToAbolitionRecycleBin(argCatCode, docCode)) {
        return false;
      }
    }

    return true;
  }
  
  /**
   * 引数のエントリコードに対して、削除権限があるかを確認します。<br>
   *
   * @param argCatCode リサイクルビンのカテゴリ
   * @param argDocCode エントリコード
   * @return 権限がある場合：true 権限がない場合：false
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveDeleteAuthToAbolitionRecycleBin(String argCatCode
      , String argDocCode)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // カテゴリに削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCode, "20")) {
      return false;
    }

    return haveAuthorityFlowAndAllRevision(argDocCode);
  }

  /**
   * リサイクルビンからの復元可能かチェックをする。<br>
   *
   * @param argCatCodeFrom リサイクルビンのカテゴリーコード
   * @param argCatCode   復元先のカテゴリーコード
   * @param argDocCodes   ドキュメントコードリスト
   * @return 権限を持っていれば true 持っていない場合は false
   * @throws Exception 処理に失敗した場合
   * @deprecated
   */
  @Deprecated
  public final boolean haveRestoreAuthFromRecycleBin(String argCatCodeFrom
      , String argCatCode
      , List<String> argDocCodes)
      throws Exception {
    // An empty list returns true. Checking stops at the first document that fails.
    for (String docCode : argDocCodes) {
      if (!haveRestoreAuthFromRecycleBin(argCatCodeFrom
          , argCatCode
          , docCode)) {
        return false;
      }
    }

    return true;
  }
  
  /**
   * リサイクルビンからの復元可能かチェックをする。<br>
   *
   * @param argCatCodeFrom リサイクルビンカテゴリーコード
   * @param argCatCode   復元先のカテゴリーコード
   * @param argDocCode   ドキュメントコード
   * @return 権限を持っていれば true 持っていない場合は false
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveRestoreAuthFromRecycleBin(String argCatCodeFrom
      , String argCatCode
      , String argDocCode)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // カテゴリ（リサイクルビン）に削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCodeFrom, "20")) {
      return false;
    }

    // カテゴリ（復元先）に削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCode, "20")) {
      return false;
    }

    return haveAuthorityFlowAndAllRevision(argDocCode);
  }

  /**
   * 引数のドキュメントコードリストに対して、復元権限があるかを確認します。<br>
   *
   * @param argCatCodeFrom 元のカテゴリ
   * @param argCatCode 復元先のカテゴリ
   * @param argDocCodes ドキュメントコードリスト
   * @return 権限がある場合：true 権限がない場合：false
   * @throws Exception 処理に失敗した場合
   * @deprecated
   */
  @Deprecated
  public final boolean haveRestoreAuthFromAbolitionRecycleBin(String argCatCodeFrom
      , String argCatCode
      , List<String> argDocCodes)
      throws Exception {
    // An empty list returns true. Checking stops at the first document that fails.
    for (String docCode : argDocCodes) {
      if (!haveRestoreAuthFromAbolitionRecycleBin(argCatCodeFrom
          , argCatCode
          , docCode)) {
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * 引数のドキュメントコードに対して、復元権限があるかを確認します。<br>
   *
   * @param argCatCodeFrom 元のカテゴリ
   * @param argCatCode 復元先のカテゴリ
   * @param argDocCode ドキュメントコード
   * @return 権限がある場合：true 権限がない場合：false
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveRestoreAuthFromAbolitionRecycleBin(String argCatCodeFrom
      , String argCatCode
      , String argDocCode)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // カテゴリ（元）に削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCodeFrom, "20")) {
      return false;
    }

    // カテゴリ（復元先）に削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCode, "20")) {
      return false;
    }

    return haveAuthorityFlowAndAllRevision(argDocCode);
  }
  
  /**
   * 引数のドキュメントコードに対して、復元権限があるかを確認します。<br>
   *
   * @param argCatCodeFrom 元のカテゴリ
   * @param argCatCode 復元先のカテゴリ
   * @param argDocCode ドキュメントコード
   * @return 権限がある場合：true 権限がない場合：false
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveRestoreAuthAbolition(String argCatCodeFrom
      , String argCatCode
      , String argDocCode)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    // カテゴリ（元）に削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCodeFrom, "20")) {
      return false;
    }

    // カテゴリ（復元先）に削除権限があるか？
    if (!svcSVCat.haveAuthority(argCatCode, "20")) {
      return false;
    }

    return haveAuthorityFlowAndAllRevision(argDocCode);
  }
  
  /**
   * 編集可能なカテゴリとドキュメントかチェックをする。<br>
   *
   * @param argCatCode カテゴリーコード
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveEditingAuth(String argCatCode, String argDocCode
      , int argEdin)
      throws Exception {
    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();
    // 作成権限の判断
    if (!svcSVCat.haveAuthority(argCatCode, "30")) {
      return false;
    }
    return haveAuthority(argDocCode, argEdin);
  }
  
  /**
   * ドキュメントの参照権限があるかチェックをする。<br>
   * カテゴリはdocCodeから取得します。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveReferenceAuth(String argDocCode
      , int argEdin)
      throws Exception {
    // The category is read from the document service, so this overload costs one more lookup per
    // call.
    String catCode = getSvcFacilityDocumentV4().getCatCode(argDocCode);

    return haveReferenceAuth(catCode, argDocCode, argEdin);
  }
  
  /**
   * ドキュメントの参照権限があるかチェックします。<br>
   *
   * @param argCatCode カテゴリコード
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @return 権限を持っていれば true 持っていない場合は false
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveReferenceAuth(String argCatCode
      , String argDocCode, int argEdin)
      throws Exception {
    // The document-level check runs first. A refusal here cannot be overridden by category or link
    // permission.
    if (!haveAuthority(argDocCode, argEdin, super.account)) {
      return false;
    }

    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();
    // カテゴリ権限の判断
    if (svcSVCat.haveAuthority(argCatCode, "40")) {
      return true;
    }
    // リンク参照権限
    return haveReferenceAuthLink(argDocCode);
  }
  
  /**
   * フロー内の全リビジョンのドキュメントに対し、権限があるか判断する。<br>
   *
   * @param argDocCode ドキュメントコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveAuthorityFlowAndAllRevision(String argDocCode)
      throws Exception {
    SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
    SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();

    // A missing document is refused. The edition used to find the flow is the one read from this
    // T_DOC row.
    DocDbTable tblDoc = svcFDoc.getTableInfo("T_DOC", argDocCode, true);

    // ドキュメントが存在しない
    if (tblDoc.getRowCount() <= 0) {
      return false;
    }

    // フローコードの取得,すべてのエントリーの配列リストの取得
    String flwCode = svcFDoc.getFlwCode(
        argDocCode, tblDoc.getString("COM_EDIN"));
    // Every document in the flow, across all revisions, must pass. One refusal rejects the whole
    // operation, and an empty list passes.
    List<SvcFacilityFlowV4.DocumentInfo> lstAllDoc = svcFFlw.getAllRevisionDocuments(flwCode);
    // フロー内の全てのドキュメントを処理
    for (int i = 0; i < lstAllDoc.size(); i++) {
      SvcFacilityFlowV4.DocumentInfo docInfo = lstAllDoc.get(i);
      // The edition string is parsed with Integer.parseInt, so a non-numeric value throws
      // NumberFormatException instead of returning false.
      if (!haveAuthority(docInfo.getDocCode()
          , Integer.parseInt(docInfo.getComEdin())
          , super.account)) {
        return false;
      }
    }

    return true;
  }

  /**
   * 新規ドキュメントの権限とフロー全ての権限があるか判断する。<br>
   * 新規用<br>
   *
   * @param argDocCode ドキュメントコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveAuthorityNewDocumentAndFlow(String argDocCode)
      throws Exception {
    SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
    SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();

    // フローコード取得
    String flwCode = svcFDoc.getFlwCodeByDocumentNew(argDocCode);

    // A document with no flow code gets no permission.
    if (flwCode == null) {
      return false;
    }

    List<SvcFacilityFlowV4.DocumentInfo> lstAllDoc = svcFFlw.getAllDocuments(flwCode);
    for (int i = 0; i < lstAllDoc.size(); i++) {
      SvcFacilityFlowV4.DocumentInfo docInfo = lstAllDoc.get(i);

      // Each flow document here goes through the full reference check, so category permission or a
      // link can also grant access. The category is looked up again for every document.
      if (!haveReferenceAuth(docInfo.getDocCode(),
          Integer.parseInt(docInfo.getComEdin()))) {
        return false;
      }
    } 

    return true;
  }
  
  /**
   * ドキュメントの権限とフロー全ての権限があるか判断する。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveAuthorityFlow(String argDocCode, int argEdin)
      throws Exception {
    SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

    SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();

    // フローコードの取得,すべてのエントリーの配列リストの取得
    String flwCode = svcFDoc.getFlwCode(argDocCode, String.valueOf(argEdin));

    List<SvcFacilityFlowV4.DocumentInfo> lstAllDoc = svcFFlw.getAllDocuments(flwCode);

    // フロー内の全てのドキュメントを処理
    for (int i = 0; i < lstAllDoc.size(); i++) {
      SvcFacilityFlowV4.DocumentInfo docInfo = lstAllDoc.get(i);

      if (!haveAuthority(docInfo.getDocCode(),
          Integer.parseInt(docInfo.getComEdin()), super.account)) {
        return false;
      }
    }

    return true;
  }
  
  /**
   * ドキュメントに対する権限があるかチェックをする。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @return 権限を持っていれば true 持っていない場合は false
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveAuthority(String argDocCode, int argEdin)
      throws Exception {
    return haveAuthority(argDocCode, argEdin, super.account);
  }
  
  /**
   * 引数のユーザの権限の判定をする。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @param argUsrCode ユーザーコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveAuthority(String argDocCode
      , int argEdin, String argUsrCode) throws Exception {
    // The account is loaded from the database on every call. Use the DocAccount overload when an
    // account is already at hand.
    DocAccount docAccount = new DocAccount();
    docAccount.setAccountFromDB(argUsrCode, context);

    return haveAuthority(argDocCode, argEdin, docAccount);
  }

  /**
   * 引数のユーザ情報のユーザの権限の判定をする。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @param argAccount ユーザ情報
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveAuthority(String argDocCode
      , int argEdin, DocAccount argAccount) throws Exception {
    // A system administrator passes for every document and edition without any table lookup.
    if (argAccount.isSysAdm()) {
      return true;
    }

    boolean isPublicSame = context.getProperty().getBoolean(
        "/common/adminauth/publicsame", false);

    boolean retAuth = false;

    // 管理者かつパブリック同一設定が無効の場合のみ、プライベート属性を判定する。
    if (!argAccount.isAdm() || (argAccount.isAdm() && isPublicSame)) {
      retAuth = haveAuthorityPublic(argDocCode, argEdin, argAccount.getUserCode());
    } else {
      String[] cols = new String[]{"GRP_CGCD"};
      DocDbTable table = new DocDbTable(context, cols);

      DocWhere docWhere = new DocWhere(context);
      docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ
          , context.createValue("DOC_CODE", argDocCode)));
      docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ
          , context.createValue("COM_EDIN", argEdin)));
      
      select(table, "T_DOC", docWhere, null, null);

      // When T_DOC has no row for this code and edition, the same condition is run against T_ODOC,
      // so older editions are classified too.
      if (table.getRowCount() <= 0) {
        select(table, "T_ODOC", docWhere, null, null);
      }

      // The company code comes from argAccount, so a check for another user uses that user's
      // company. A private document grants
      // access outright; otherwise the administrator is checked like any other user.
      if (getSvcCategorySecurity().isPrivate(table, argAccount.getCompanyCode())) { // 属性がPrivateの場合
        retAuth = true; // プライベートチーム
      } else {
        retAuth = haveAuthorityPublic(argDocCode, argEdin,
            argAccount.getUserCode());
      }
    }

    return retAuth;
  }
  
  /**
   * パブリックチームの個別権限のチェックをする。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @param argUsrCode ユーザーコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  private boolean haveAuthorityPublic(String argDocCode
      , int argEdin, String argUsrCode) throws Exception {
    // 個別権限ないので、権限なし
    if (!existCheck(argDocCode, argEdin, argUsrCode)) {
      return false;
    }

    return true; // 個別権限あり
  }
  
  /**
   * ドキュメントが存在するかチェックする。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @return 存在すれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean isExistDocument(String argDocCode, int argEdin) throws Exception {
    return getSvcFacilityDocumentV4().isExistDocument(argDocCode, argEdin);
  }

  
  /**
   * 個別権限があるかのチェックをする。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @param argUsrCode ユーザーコード
   * @return 個別権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean existCheck(String argDocCode, int argEdin
      , String argUsrCode) throws Exception {
    // The current table T_DSE is checked before T_ODSE. A matching row in either table is enough.
    if (existCheckNewOrOld(argDocCode, argEdin, argUsrCode, true)) {
      return true;
    }

    if (existCheckNewOrOld(argDocCode, argEdin, argUsrCode, false)) {
      return true;
    }

    return false;
  }
  
  /**
   * 個別権限のDBチェックをする。<br>
   *
   * @param argDocCode ドキュメントコード
   * @param argEdin エディション
   * @param argUsrCode ユーザーコード
   * @param isNew 新版のテーブルを検索する場合 true
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  private boolean existCheckNewOrOld(String argDocCode, int argEdin
      , String argUsrCode, boolean isNew) throws Exception {

    // tableName is spliced into the SQL text, so it must stay one of these two fixed names.
    String tableName = "T_DSE";

    if (!isNew) {
      tableName = "T_ODSE";
    }

    // 検索条件の作成
    // --------------------------------------------------------------------
    // 1)ドキュメント/エディション/ユーザでの検索の作成
    DocWhere where = new DocWhere(context);
    ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();

    StringBuffer sb = new StringBuffer();
    // The order of these three placeholders must match the order in which values are added to
    // sqlParams below.
    sb.append(" " + tableName + ".DOC_CODE = ? ");
    sb.append(" and " + tableName + ".COM_EDIN = ? ");
    sb.append(" and " + tableName + ".COM_UGCD = ? ");

    // ドキュメントコード
    sqlParams.add(context.createValue("DOC_CODE", argDocCode));
    // エディション
    sqlParams.add(context.createValue("COM_EDIN", argEdin));
    // ユーザーコード
    sqlParams.add(context.createValue("USR_CODE", argUsrCode));

    where.and(new DocWhereText(context, sb.toString(), sqlParams));

    // A direct user match ends the search without running the group join.
    if (getRecCount(tableName, where) > 0) {
      return true;// 権限がある
    }

    // --------------------------------------------------------------------
    // 2)ドキュメント/エディション/グループでの検索の作成
    // 検索条件
    where = new DocWhere(context);
    sb = new StringBuffer();
    sb.append(" " + tableName + ".DOC_CODE = ? ");
    sb.append(" and " + tableName + ".COM_EDIN = ? ");
    // The group step joins V_GRFGRD_ND, so a permission row held by any group of the user counts.
    // It reuses sqlParams unchanged, which works only because the placeholders keep the same
    // order: document code, edition, user code.
    sb.append(" and " + tableName + ".COM_UGCD = V_GRFGRD_ND.GRP_CODE");
    sb.append(" and V_GRFGRD_ND.USR_CODE = ? ");

    where.and(new DocWhereText(context, sb.toString(), sqlParams));

    if (getRecCount(tableName + ", V_GRFGRD_ND", where) > 0) {
      return true;
    }

    return false; // 権限がない
  }
  
  /**
   * カテゴリ権限で判断すると権限がなくても、リンク元カテゴリの権限で有りを判断する。<br>
   *
   * @param argDocCode ドキュメントコード
   * @return 権限を持っていれば true
   * @throws Exception 処理に失敗した場合
   */
  public final boolean haveReferenceAuthLink(String argDocCode)
      throws Exception {
    String val = context.getProperty().getValue(
        "/common/linkauth");
    // Setting /common/linkauth to "1" turns off the link fallback entirely.
    if ("1".equals(val)) {
      return false;
    }
    // カテゴリー権限により、ドキュメント権限を判断
    String[] cols =  new String[] {"CAT_CODE"};
    DocDbTable table = new DocDbTable(context, cols);

    DocWhere docWhere = new DocWhere(context);
    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ
        , context.createValue("COM_CODE", argDocCode)));
    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ
        , context.createValue("COM_CLAS", "DF")));
    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ
        , context.createValue("LIN_CLAS", "01")));

    // Ordering by CAT_CODE fixes the order in which linked categories are tried. The loop stops at
    // the first category that grants the right.
    DocOrder docOrder = new DocOrder(context);
    docOrder.add("CAT_CODE");
    
    select(table, "T_CAR", docWhere, null, docOrder);

    if (table.getRowCount() <= 0) {
      return false; // リンクが存在しない
    }

    SvcSecurityCategoryV4 svcSVCat = getSvcSecurityCategoryV4();

    table.rowFirst();

    while (!table.isEndOfRow()) {
      if (svcSVCat.haveAuthority(table.getString("CAT_CODE"),
          "40")) { // いずれかのカテゴリーに権限がある
        return true;
      }

      table.rowNext();
    }

    return false;
  }
}
