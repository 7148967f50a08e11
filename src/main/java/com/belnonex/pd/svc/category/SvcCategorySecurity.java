/*
 * Checks whether the current account, or a user loaded by code, may delete, move or copy category
 * contents, and maintains the per-category authority rows in T_CAS. Authority levels are numeric
 * strings where a smaller number is stronger, and the levels used here run from "10" to "40".
 * getAuthorityByCatCode resolves a user's level for a category, and compAuth tests it against a
 * required level. Each haveAuthority call also stores the resolved level in nowAuth, which
 * getNowAuth returns until the next check. The write entry points run in their own transaction:
 * they collect the target folder codes, keep those the account may edit, then copy, delete, insert
 * or update T_CAS rows, and roll back on any exception.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCacheFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: SvcCategorySecurity</p>
 * <p>Description: カテゴリーに対する権限チェックとCASテーブルの権限設定</p>
 */
public class SvcCategorySecurity extends SvcCom implements DocDbTableConsts {


  // ========================================================================
  // コンストラクター
  // ========================================================================

  /**
   * constructor
   *
   * @param context DocContext
   * @throws Exception 例外
   */
  public SvcCategorySecurity(DocContext context) throws Exception {
    super(context);
  }


  /**
   * 共通情報を削除する権限があるかチェックする
   *
   * @param  catCode カテゴリーコード
   * @param  comCode 共通情報コード
   * @return ture(権限あり) , false(権限なし)
   */
  @Deprecated
  public boolean haveDeleteAuth(String catCode, String comCode) throws Exception {

    //共通情報ごとに、権限のチェックをする
    //フォルダの場合、管理者設定以上
    if (comCode.startsWith("CF")) {
      // Codes starting with "CF" are folders and need the strongest level "10"; any other code
      // needs "20" or stronger. A null comCode throws NullPointerException here.
      if (!haveAuthority(catCode, "10")) {
        return false;
      }
    } else {
      //文書の場合、編集設定以上
      if (!haveAuthority(catCode, "20")) {
        return false;
      }
    }

    return true;

  }

  /**
   * リスト内のすべてのカテゴリーに管理者権限があるかチェックする
   *
   * @param  catList カテゴリーコードのリスト
   * @return ture(権限あり) , false(権限なし)
   */
  @Deprecated
  public boolean haveDeleteAuth(ArrayList catList) throws Exception {

    // Every category needs "10", and the first refusal ends the loop; an empty list yields true.
    // Elements must be Strings or the cast throws ClassCastException.
    for (int i = 0; i < catList.size(); i++) {
      if (!haveAuthority((String)catList.get(i), "10")) {
        return false;
      }
    }

    return true;
  }

  /**
   * 移動可能かどうかのチェック(すべての共通情報)
   */
  @Deprecated
  public boolean haveMoveAuth(String catCodeFrom, String catCodeTo, List lstComCode) throws Exception {
    
    //すべてチェック(１つでも権限がなければエラー)
    Iterator itCom = lstComCode.iterator();
    // All-or-nothing: each code goes through the single-code overload, and the first refusal ends
    // the loop; an empty list yields true.
    while (itCom.hasNext()) {
      String comCode = (String)itCom.next();
      if (!haveMoveAuth(catCodeFrom, catCodeTo, comCode)) {
        //権限なし
        return false;
      }
    }
    
    //権限あり
    return true;
  }

  /**
   * 移動可能かどうかのチェック
   * @param catCodeFrom 移動元カテゴリーコード
   * @param catCodeTo 移動先カテゴリーコード
   * @param comCode 共通情報コード
   * @return ture(権限あり) , false(権限なし)
   * @throws Exception
   */
  @Deprecated
  public boolean haveMoveAuth(String catCodeFrom, String catCodeTo, String comCode) throws Exception {

    //共通情報ごとに、権限のチェックをする
    //フォルダの場合、管理者設定以上
    if (comCode.startsWith("CF")) {

      //移動先カテゴリの権限
      if (!haveAuthority(catCodeTo, "10")) {
        //権限がなければエラー
        return false;
      }
      //移動する共通情報配下のチェック
      ArrayList alist = getComListByCatCode(comCode, "CF");
      // For a folder, the target needs "10", and so does every nested folder collected
      // recursively; the folder's own code is used as the category code for that walk.
      for (int i = 0; i < alist.size(); i++)
      {
        String catCode = (String)alist.get(i);
        if (!haveAuthority(catCode, "10")) {
          return false;
        }
      }
    } else {

      //移動元カテゴリの権限
      if (!haveAuthority(catCodeFrom, "20")) {
        //権限がなければエラー
        return false;
      }

      //移動先カテゴリの権限
      if (!haveAuthority(catCodeTo, "30")) {
        //権限がなければエラー
        return false;
      }

      //システム管理者でない場合のみチェック
      if (!context.getAccount().isSysAdm()) {
        //拡張共通情報管理
        DocDbTable tblComTable = getComTableInfo(comCode);
        // Reached only for documents, after the source passed "20" and the target "30", and only
        // for accounts that are not system administrators. A document administrator whose company
        // code equals the document's GRP_CGCD passes at once. Anyone else passes only if some
        // T_COM row is released or names them as creator or updater.
        if (context.getAccount().isAdm()) {
          //文書管理者の場合
          //自身のグループの情報でない
          if (!tblComTable.getString("GRP_CGCD").equals(context.getAccount().getCompanyCode())) {
            //文書が公開でない＆発行者・更新者が自分でない
            if (!isRelease(tblComTable) && !isUpdatingPerson(tblComTable)) {
              // isRelease rewinds the table when it finds nothing, so isUpdatingPerson then scans
              // from the first row; when isRelease succeeds, the second call is skipped.
              return false;
            }
          }
        } else {
          //文書管理者以外
          //文書が公開でない＆発行者・更新者が自分でない
          if (!isRelease(tblComTable) && !isUpdatingPerson(tblComTable)) {
            return false;
          }
        }
      }
    }

    //権限あり
    return true;
  }

  /**
   * コピー可能かどうかのチェック(すべての共通情報)
   */
  @Deprecated
  public boolean haveCopyAuth(String catCodeFrom, String catCodeTo, List lstComCode) throws Exception {
    
    //すべてチェック(１つでも権限がなければエラー)
    Iterator itCom = lstComCode.iterator();
    // Same all-or-nothing loop as the list form of haveMoveAuth, delegating to the single-code
    // copy check.
    while (itCom.hasNext()) {
      String comCode = (String)itCom.next();
      if (!haveCopyAuth(catCodeFrom, catCodeTo, comCode)) {
        //権限なし
        return false;
      }
    }
    
    //権限あり
    return true;
  }

  /**
   * コピー可能かどうかのチェック
   * @param catCodeFrom コピー元カテゴリーコード
   * @param catCodeTo コピー先カテゴリーコード
   * @param comCode 共通情報コード
   * @return ture(権限あり) , false(権限なし)
   * @throws Exception
   */
  @Deprecated
  public boolean haveCopyAuth(String catCodeFrom, String catCodeTo, String comCode) throws Exception {
    
    //共通情報ごとに、権限のチェックをする
    //フォルダの場合、管理者設定以上
    if (comCode.startsWith("CF")) {

      //コピー先カテゴリの権限
      if (!haveAuthority(catCodeTo, "10")) {
        //権限がなければエラー
        return false;
      }
      //コピーする共通情報配下のチェック
      ArrayList alist = getComListByCatCode(comCode, "CF");
      // Folder copies use the same rule as folder moves: "10" on the target and on every nested
      // folder.
      for (int i = 0; i < alist.size(); i++)
      {
        String catCode = (String)alist.get(i);
        if (!haveAuthority(catCode, "10")) {
          return false;
        }
      }
    } else {

      //コピー元カテゴリの権限
      if (!haveAuthority(catCodeFrom, "40")) {
        //権限がなければエラー
        return false;
      }

      //コピー先カテゴリの権限
      if (!haveAuthority(catCodeTo, "30")) {
        //権限がなければエラー
        return false;
      }

      //システム管理者でない場合のみチェック
      if (!context.getAccount().isSysAdm()) {
        //拡張共通情報管理
        DocDbTable tblComTable = getComTableInfo(comCode);
        // Document copies need only "40" on the source, so any level from "10" to "40" passes,
        // plus "30" on the target. The ownership test that follows matches the one for moves.
        if (context.getAccount().isAdm()) {
          //文書管理者の場合
          //自身のグループの情報でない
          if (!tblComTable.getString("GRP_CGCD").equals(context.getAccount().getCompanyCode())) {
            //文書が公開でない＆発行者・更新者が自分でない
            if (!isRelease(tblComTable) && !isUpdatingPerson(tblComTable)) {
              return false;
            }
          }
        } else {
          //文書管理者以外
          //文書が公開でない＆発行者・更新者が自分でない
          if (!isRelease(tblComTable) && !isUpdatingPerson(tblComTable)) {
            return false;
          }
        }
      }
    }

    //権限あり
    return true;

  
  }
  
  
  @Deprecated
  public boolean haveAuthority(String catCode, String authority) throws Exception {
    // Checks the service's own account; the resolved level is left in nowAuth as a side effect.
    return haveAuthority(catCode, this.account, authority);
  }
  /**
   * 指定ユーザのカテゴリ権限を問い合わせる。
   *
   * @param  catCode String
   * @Param　usrCode String
   * @Param authority String
   * @return boolean
   */
  @Deprecated
  public boolean hasAuthInCategory (String catCode, String usrCode, String authority) throws Exception {
    // Loads a separate account from the database for usrCode so another user's level can be
    // checked; the result still lands in nowAuth.
    DocAccount docAccount = new DocAccount();
    docAccount.setAccountFromDB(usrCode, context);
    return haveAuthority(catCode, docAccount, authority);
  }
  
  /**
   * カテゴリーコードをもとに、カテゴリーに対してのユーザーの権限を調べる
   * @param カテゴリコード
   * @param ユーザ
   * @param 権限
   * @return 権限設定あり true
   * @throws Exception
   */
  @Deprecated
  private boolean haveAuthority(String catCode, DocAccount docAccount, String authority) throws Exception {
    // The level is stored before the comparison, so getNowAuth reflects the last category checked
    // even when the check fails. A null level, meaning no rights were found, makes compAuth return
    // false.
    nowAuth = getAuthorityByCatCode(catCode, docAccount);
    return compAuth(nowAuth, authority);
  }

  /**
   * カテゴリーコードをもとに、カテゴリーに対してのユーザーの権限を調べる
   * @param catCode カテゴリーコード
   * @param docAccount DocAccount
   * @return 権限レベルの数値 10<40の序列
   * @throws Exception
   */
  public final String getAuthorityByCatCode(String catCode, DocAccount docAccount) throws Exception {
    //システム管理者の場合
    if (docAccount.isSysAdm()) {
      // システム管理者はすべてを操作出来るのでチェック無視
      return "10";
    }

    // System administrators already returned "10" above. The top category returns "40", which
    // satisfies only checks asking for "40": haveAuthority(top, "30") compares 40 <= 30 and fails.
    if ("00000000000000".equals(catCode)) {
      //トップカテゴリ(全て)の場合
      return "40";
    }

    // When /common/adminauth/publicsame is true, administrators are resolved like ordinary users;
    // the property defaults to false.
    boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);
    String retAuth = null;
    
    // The condition reduces to isAdm() and not isPublicSame. Such an administrator gets "10" if
    // any row of the category data carries their company code in GRP_CGCD; otherwise the T_CAS and
    // V_CATAUTH lookup decides.
    if (docAccount.isAdm() && (!docAccount.isAdm() || !isPublicSame)) {
      //管理者権限がある場合

      //カテゴリーの情報を取得する
      DocDbTable tblAuth = getSvcCategory().getCatData(catCode);

      //カテゴリーが自分の会社のものなら
      if (isPrivate(tblAuth, docAccount.getCompanyCode())) {
        //管理以上の権限を与える
        retAuth = "10";
      } else {
        //他の会社のものなら
        retAuth = getAuthInCategory(catCode, docAccount.getUserCode());
      }
    } else {
      //管理者権限がない場合

      //カテゴリに対してのユーザーの権限を調べる
      retAuth = getAuthInCategory(catCode, docAccount.getUserCode());
    }
    
    // May be null when neither lookup found a level for the user.
    return retAuth;
  }

  /**
   * 廃止されているかどうかチェックする
   * @param tblCategory カテゴリーテーブル情報
   * @return 廃止されている true / 廃止されていない false
   * @throws Exception 
   */
  public final boolean isAbolition(DocDbTable tblCategory) throws Exception {

    // 指定されたカテゴリが廃止されているかをチェックする
    while (!tblCategory.isEndOfRow()) {
      // 廃止フラッグ確認
      if (!"XXXXXXXXXXXXXX".equals(tblCategory.getDocValue("ABO_CODE").getString())) {
        // Returns true as soon as any row's ABO_CODE differs from the fixed marker string, leaving
        // the cursor on that row. Only when no row differs, including an empty table, is the table
        // rewound and false returned.
        return true;
      }
      tblCategory.rowNext();
    }

    tblCategory.rowFirst();
    
    return false;
  }

  /**
   * 発行元が自社のものならtrue
   * @param テーブル情報
   * @param ユーザの会社コード
   * @return 発行元が自社 → true
   * @throws Exception 
   */
  public boolean isPrivate(DocDbTable tblCategory, String cmpCode) throws Exception{

    // 指定されたカテゴリの会社コードがユーザの会社コードと一致するかチェックする
    while (!tblCategory.isEndOfRow()) {
      // カテゴリの会社コードがユーザの会社コードか？
      if (tblCategory.getDocValue("GRP_CGCD").getString().equals(cmpCode)) {
        // Any row whose GRP_CGCD matches makes the category the user's own. The cursor is left on
        // that row, and only the false path rewinds.
        return true;
      }
      tblCategory.rowNext();
    }

    tblCategory.rowFirst();
    return false;
  }
  
  
  /**
   * 公開されているかどうかチェックする
   * @param tblCom 拡張共通情報管理テーブル情報
   * @return 公開されている true / 公開されていない false
   * @throws Exception 
   */
  @Deprecated
  private boolean isRelease(DocDbTable tblCom) throws Exception {

    // 指定されたカテゴリが公開されているかをチェックする
    while (!tblCom.isEndOfRow()) {
      // A single row with REL_FLAG "1" is enough to count as released.
      if (tblCom.getDocValue("REL_FLAG").getString().equals("1")) {
        return true;
      }
      tblCom.rowNext();
    }

    tblCom.rowFirst();
    
    return false;
  }

  /**
   * 発行者が自分かどうかチェックする
   * @param tblCom 拡張共通情報管理テーブル情報
   * @return 発行者が自分である true / 発行者が自分でない false
   * @throws Exception 
   */
  @Deprecated
  private boolean isCreator(DocDbTable tblCom) throws Exception {
    // Compares against the service's own account, not against a user passed in.
    String comCreator = account.getUserCode();

    // 指定されたカテゴリの発行者が自分かどうかチェックする
    while (!tblCom.isEndOfRow()) {
      if (tblCom.getDocValue("COM_CUCD").getString().equals(comCreator)) {
        return true;
      }
      tblCom.rowNext();
    }

    tblCom.rowFirst();
    return false;
    
 
  }
  
  /**
   * 発行者(または更新者)が自分かどうかチェックする
   * @param tblCom 拡張共通情報管理テーブル情報
   * @return 発行者が自分である true / 発行者が自分でない false
   * @throws Exception 
   */
  @Deprecated
  private boolean isUpdatingPerson(DocDbTable tblCom) throws Exception {
    String comCreator = account.getUserCode();

    // 指定されたカテゴリの発行者が自分かどうかチェックする
    while (!tblCom.isEndOfRow()) {
      // A match in either COM_CUCD or COM_UUCD on any row is enough.
      if (tblCom.getDocValue("COM_CUCD").getString().equals(comCreator) || tblCom.getDocValue("COM_UUCD").getString().equals(comCreator)) {
        return true;
      }
      tblCom.rowNext();
    }

    tblCom.rowFirst();
    return false;
 
    
  }
  
  
  /**
   *カテゴリーに対してのユーザーの権限を調べる
   * @param catCode　カテゴリーコード
   * @param usrCode　ユーザコード
   * @return 権限値の最小値(最高権限)
   */
  public String getAuthInCategory (String catCode, String usrCode) throws Exception {
    // Stays null if the T_CAS query yields no value; the view step below can still fill it.
    String catAcau = null;

    //１．共通グループに対する権限を見る
    
    DocDbTable docDbTable = new DocDbTable(context, new String[]{"CAT_ACAU"});
    
    // Step one filters T_CAS by CAT_CODE and by COM_UGCD, using the user code as the COM_UGCD
    // value.
    DocWhere docWhere = new DocWhere(dbResFactory);
    
    //カテゴリコードの条件
    DocValueInterface docValueCat = context.createValue("CAT_CODE");
    docValueCat.setString(catCode);
    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValueCat));
    
    //カテゴリに対してのユーザーグループの権限の条件
    DocValueInterface docValueUgCd = context.createValue("COM_UGCD");
    docValueUgCd.setString(usrCode);
    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValueUgCd));
    
    catAcau =  getMinData("T_CAS", docWhere, "CAT_ACAU");
    
    // No level is stronger than "10", so the view query is skipped.
    if (catAcau != null && catAcau.equals("10")){
      //最高権限が取得された場合
      return catAcau;
    }
    
    //２．共通ユーザーに対する権限を見る
    docWhere = new DocWhere(dbResFactory);
    
    //カテゴリコードの条件
    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValueCat));
    
    //カテゴリに対してのユーザーの権限の条件
    DocValueInterface docValueUsr = context.createValue("USR_CODE");
    // Step two reuses the same CAT_CODE value and filters V_CATAUTH by USR_CODE.
    docValueUsr.setString(usrCode);
    docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValueUsr));
    
    //二つの権限の小さい方を取る
    String userAuth = getMinData("V_CATAUTH", docWhere, "CAT_ACAU");
    // Keeps the view's level when it is at least as strong, or when step one found nothing.
    // Example: T_CAS gives "30" and the view gives "20"; 20 <= 30, so "20" is returned. A null
    // view value leaves "30".
    if (compAuth(userAuth, catAcau)){
      catAcau = userAuth;
    }
    
    return catAcau;
  }
  
  @Deprecated
  public String getCatCode(String comCode) throws Exception{
    // Uses the cached T_CAR lookup and returns CAT_CODE from the current row, or null when nothing
    // matches.
    DocDbTable tblCom = getCarTableInfoByComCode(comCode);
    if (!tblCom.isEndOfRow()) {
      return tblCom.getDocValue("CAT_CODE").getString();
    } else {
      return null;
    }
  }
  
  /**
   * 二つの権限を比較する
   * 文字列の権限は数値が小さいほど権限として高い。
   * @param 権限１
   * @param 権限２
   * @return 権限１が権限２以上の権限なら true（権限１が空なら false、権限２だけが空なら true）
   */
  public boolean compAuth (String catAcau, String userAuth) {
    //権限の大小関係
    int authInt;
    int userAuthInt;
    
    // An empty first level never satisfies; an empty required level is always satisfied.
    // Non-numeric strings make Integer.parseInt throw NumberFormatException.
    if (catAcau == null || catAcau.equals("")){
      return false;
    }
    if (userAuth == null || userAuth.equals("")){
      return true;
    }else {
      authInt = Integer.parseInt(catAcau);
      userAuthInt = Integer.parseInt(userAuth);
      // Smaller means stronger: compAuth("20", "30") is true and compAuth("40", "30") is false.
      if (authInt <= userAuthInt){
        return true;
      }else {
        return false;
      }      
    }
  }

  /**
   * カテゴリーコードからカテゴリー配下に所属する共通情報を取得する。
   * 配下に所属するフォルダがある場合には、その配下の共通情報も取得する
   * @param catCode カテゴリーコード
   * @param clas 取得する共通情報の種別
   * @return ArrayList 共通情報リスト(共通情報コードのみ)
   * @throws Exception
   */
  @Deprecated
  private ArrayList getComListByCatCode(String catCode, String clas) throws Exception{

    try {
      ArrayList comList = new ArrayList();
  
      // Walks T_CAR links depth first, treating each linked folder code as the category code for
      // the next level down.
      DocDbTable tblCar = getCarTableInfo(catCode);
      while (!tblCar.isEndOfRow()) {
        String comCode = tblCar.getDocValue("COM_CODE").getString();
        String comClas = tblCar.getDocValue("COM_CLAS").getString();
        String linClas = tblCar.getDocValue("LIN_CLAS").getString();
  
        //対象がフォルダ(リンク区分10)の場合は配下も取得する
        if (comClas.equals("CF") && linClas.equals("10")) {
          // Descendants are appended before the folder itself, so a nested folder G under F gives
          // [G, F].
          comList.addAll(getComListByCatCode(comCode, clas));
        }
  
        //clasが指定されていて、種別が一致するもの(リンク区分10)
        if (clas != null && comClas.equals(clas) && linClas.equals("10")) {
          // Only rows with link class "10" and a matching class are collected; with clas null, no
          // row passes this test at any depth.
          comList.add(comCode);
        }
        
        //次のテーブル行へ
        tblCar.rowNext();
      }
      return comList;
    } catch (Exception e) {
      // Any failure, including one already wrapped by a nested call, is rethrown wrapped with code
      // RDB000-E.
      throw createException("getting of common information failed.", "RDB000-E", e);
    }
  }

  /**
   * カテゴリーコードからカテゴリー配下に所属する共通情報を取得する。
   * 配下に所属するフォルダがある場合には、その配下の共通情報も取得する
   * @param カテゴリーコード
   * @return ArrayList 共通情報リスト(共通情報コードのみ)
   * @throws Exception
   */
  @Deprecated
  private ArrayList getComListByCatCode(String catCode) throws Exception{
    // Passes a null class to the two-argument walk.
    return getComListByCatCode(catCode, null);
  }

  /**
   * 共通情報コードより会社コードを取得。
   * @param 共通情報コード
   * @return 会社コード
   * @throws Exception 
   */
  @Deprecated
  private String getCmpCode(String comCode) throws Exception {
    
    // Returns GRP_CGCD from the first T_COM row, or null when the code has no row.
    DocDbTable tblCom = getComTableInfo(comCode);
    
    if (!tblCom.isEndOfRow()) {
      return tblCom.getDocValue("GRP_CGCD").getString();
    }else {
      return null;
    }
  }

  /**
   * カテゴリ権限ビューの情報取得
   */
  @Deprecated
  private DocDbTable getCatAuthViewInfo(String catCode, String usrCode) throws Exception {
    // Loads every V_CATAUTH row for the category and user pair.
    DocDbTable tblView = new DocDbTable(context, "V_CATAUTH");
    DocValueInterface docCatCode = context.createValue("CAT_CODE");
    docCatCode.setString(catCode);
    DocValueInterface docUsrCode = context.createValue("USR_CODE");
    docUsrCode.setString(usrCode);
    getTableInfo(tblView, docCatCode, docUsrCode);
    return tblView;
  }
  /**
   * CASテーブルの情報取得
   */
  @Deprecated
  private DocDbTable getCasTableInfo(String catCode, String comUgCd) throws Exception {
    // Loads the T_CAS rows for one category and one COM_UGCD; the delete, the update and the
    // existence count in registCasTableWithoutTran all rely on it.
    DocDbTable tblCas = new DocDbTable(context, "T_CAS");
    DocValueInterface docCatCode = context.createValue("CAT_CODE");
    docCatCode.setString(catCode);
    DocValueInterface docComUgCd = context.createValue("COM_UGCD");
    docComUgCd.setString(comUgCd);
    getTableInfo(tblCas, docCatCode, docComUgCd);
    return tblCas;
  }
  /**
   * カテゴリーコードをもとにカテゴリー内共通情報リレーションTBL情報を取得
   * @param カテゴリコード
   * @return テーブル情報
   * @throws Exception 
   */
  @Deprecated
  private DocDbTable getCarTableInfo(String catCode) throws Exception {
    // Loads all T_CAR rows linking into the category, whatever their link class; the walk above
    // filters them.
    DocDbTable tblCar = new DocDbTable(context, "T_CAR");
    DocValueInterface docCatCode = context.createValue("CAT_CODE");
    docCatCode.setString(catCode);
    getTableInfo(tblCar, docCatCode);
    return tblCar;
  }
  
  
  /**
   * 共通情報コードをもとにカテゴリー内共通情報リレーションTBL情報を取得
   * @param comCode 共通情報コード
   * @return テーブル情報
   * @throws Exception
   */
  @Deprecated
  private DocDbTable getCarTableInfoByComCode(String comCode) throws Exception {
    // キャッシュを使用する。
    return SvcCacheFactory.create(context).getCarTableInfoByComCode(comCode);
  }

 /** 
  * 共通情報コードをもとにカテゴリー内共通情報リレーションTBL情報を取得(キャッシュなし)
  * @param comCode
  * @return
  * @throws Exception
  */
 @Deprecated
  public DocDbTable getCarTableInfoByComCodeNoCache(String comCode) throws Exception {
    
    // Unlike the category scan, this lookup keeps only rows with LIN_CLAS "00" for the code.
    DocDbTable tblCar = new DocDbTable(context, "T_CAR");
    DocValueInterface docComCode = context.createValue("COM_CODE");
    docComCode.setString(comCode);
    DocValueInterface docLinClas = context.createValue("LIN_CLAS");
    docLinClas.setString("00");
    getTableInfo(tblCar, docComCode, docLinClas);
    return tblCar;
  }
  
  
  /**
   * 共通情報コードをもとに共通情報テーブル情報を取得
   * @param comCode 共通情報コード
   * @return テーブル情報
   * @throws Exception
   */
  @Deprecated
  private DocDbTable getComTableInfo(String comCode) throws Exception {
    // The move and copy checks read GRP_CGCD, REL_FLAG, COM_CUCD and COM_UUCD from these T_COM
    // rows.
    DocDbTable tblCom = new DocDbTable(context, "T_COM");
    DocValueInterface docComCode = context.createValue("COM_CODE");
    docComCode.setString(comCode);
    getTableInfo(tblCom, docComCode);
    return tblCom;
  }

  /**
   * 共通情報テーブルの情報を取得
   */
  @Deprecated
  private void getTableInfo(DocDbTable tblCom, DocValueInterface docValue) throws Exception {
    // Passes null so only one equality condition is built.
    getTableInfo(tblCom, docValue, null);
  }

  /**
   * 共通情報テーブルの情報を取得
   */
  @Deprecated
  private void getTableInfo(DocDbTable tblCom, DocValueInterface docValue1, DocValueInterface docValue2) throws Exception {
    try {
      // Each condition compares the value's own column key for equality, and the conditions are
      // joined with AND; results are loaded into the table passed in.
      DocWhere where = new DocWhere(dbResFactory);
      where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue1.getTypeInfo().getKey(), docValue1));
      if (docValue2 != null) {
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue2.getTypeInfo().getKey(), docValue2));
      }
      select(tblCom, tblCom.getTableName(), where, null, null, 1, -1);

    } catch (Exception e) {
      throw createException("getting of common information failed.", "RDB000-E", e);
    }
  }

  @Deprecated
  private void selectAll(DocDbTable tbl, DocWhere where) throws Exception {
    select(tbl, tbl.getTableName(), where, null, null, 1, -1);
  }

  
  /**
   * カテゴリの権限設定を配下のフォルダに反映する
   * 管理権限のあるフォルダのみ反映する
   * @param catCode カテゴリコード
   * @throws Exception
   */
  @Deprecated
  public void reflectToLower(String catCode) throws Exception {
    try {
      // Everything from reading the folder list to the last insert runs in one transaction. Any
      // exception rolls it back and is rethrown as RDB000-E with the category code in the message.
      beginTran();
      SvcCategory svcCat = SvcCategoryFactory.create(context);
      ArrayList alCatCode = null;
      try {
        // The folder list comes from a separate SvcCategory instance, which is destroyed in
        // finally even if the lookup throws.
        alCatCode = svcCat.getComListByCatCode(catCode, "CF");//フォルダのみ取得
      } finally {
        svcCat.destroy();
      }
      if (alCatCode != null) {
        Iterator itCatCode = alCatCode.iterator();
        while (itCatCode.hasNext()) {
          String nowCatCode = (String) itCatCode.next();
        
          //カテゴリ権限があること
          if (haveAuthority(nowCatCode, "10")) {
            // Only folders where the current account holds "10" get their T_CAS rows replaced by
            // copies of the source category's rows; the others keep theirs.
            copyCas(catCode, nowCatCode);
          }
        }
      }
      commitTran();
    } catch (Exception e) {
      rollbackTran();
      throw createException("reflect To Lower(" + catCode + ") failed.", "RDB000-E", e);
    }
  }

  /**
   * CASテーブルをコピーする。
   * このメソッドは、削除が発行されるため必ずトランザクション統括下のロジックで使用すること。
   * @param orgCode
   * @param desCode
   * @throws Exception
   */
  @Deprecated
  private void copyCas(String orgCode, String desCode) throws Exception {
    //オリジナル
    DocDbTable tblOriginalCAS = new DocDbTable(context, "T_CAS");
    //コピーCAS
    DocDbTable tblCopyCAS = new DocDbTable(context, "T_CAS");

    DocValueInterface docCatCode1 = context.createValue("CAT_CODE");
    docCatCode1.setString(orgCode);
    DocValueInterface docCatCode2 = context.createValue("CAT_CODE");
    docCatCode2.setString(desCode);
    //コピー元の情報を取得
    getComInfo(tblOriginalCAS, docCatCode1, null);

    // コピー先カテゴリのCASの情報を削除
    DocWhere where = new DocWhere(dbResFactory);
    where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docCatCode2.getTypeInfo().getKey(), docCatCode2));
    // Source rows are selected before this delete, which removes every T_CAS row of desCode. The
    // caller's transaction makes the delete and the inserts below one unit.
    delete("T_CAS", where);

    //コピー先の行を作成
    while (!tblOriginalCAS.isEndOfRow()) {
      // Each source row becomes a new row with the same column values, and then CAT_CODE is
      // overwritten with desCode.
      tblCopyCAS.addRowData();
      //カラムの値をコピーする
      tblCopyCAS.setRowInfomation(tblOriginalCAS.getRowInfomation());
      //カテゴリーコードのみ設定替え
      DocValueInterface docValue1 = context.createValue("CAT_CODE");
      docValue1.setString(desCode);
      tblCopyCAS.setDocValue(docValue1);

      tblOriginalCAS.rowNext();
    }

    // Rewinds the built table so the insert loop starts at its first row.
    tblCopyCAS.rowFirst();

    while (!tblCopyCAS.isEndOfRow()) {
      //CASテーブルに登録
      int count = insert(tblCopyCAS, "T_CAS");
      // Each insert is checked against an expected count of 1.
      checkUpdateCount(1, count, "T_CAS");
      tblCopyCAS.rowNext();
    }
  }

  /**
   * CASテーブルの全カテゴリ(以下)からの権限情報を削除する。
   * @param catCode カテゴリーコード
   * @param comUgcd 共通ユーザグループコード
   * @param toLower 配下にも反映するか否か
   * @throws Exception
   */
  @Deprecated
  public void deleteCasTableToLower(String catCode, String comUgcd, boolean toLower) throws Exception {
    //削除が出来るカテゴリを検索してくる
    List listEditCatCode = getEditableCatCode(catCode, toLower);

    // The editable list is computed before the transaction starts; the deletes for all of its
    // categories then commit or roll back together.
    try {
      beginTran();
      Iterator itEditCatCode = listEditCatCode.iterator();
      while (itEditCatCode.hasNext()) {
        String editCatCode = (String) itEditCatCode.next();
        //カテゴリ 配下から対象のユーザ・グループの権限を削除する
        deleteCasTable(editCatCode, comUgcd);
      }
      commitTran();
    } catch (Exception e) {
      rollbackTran();
      throw createException("delete failed.", "RDB000-E", e);
    }

  }

  /**
   * カテゴリから 対象のユーザ・グループの権限を削除する
   * @param catCode カテゴリーコード
   * @param comUgcd 共通ユーザグループコード
   * @throws Exception
   */
  @Deprecated
  private void deleteCasTable(String catCode, String comUgcd) throws Exception {
    DocDbTable tblCas = getCasTableInfo(catCode, comUgcd);
    // Skips the delete when no rows exist; otherwise, the deleted count is checked against the
    // number of rows read.
    if (tblCas.getRowCount() > 0) {
      int count = delete(tblCas, "T_CAS");
      checkUpdateCount(tblCas.getRowCount(), count, "T_CAS");
    }
  }

  /**
   * 編集可能なカテゴリーコードを取得する
   * 指定カテゴリ(と配下)のうち、権限のあるカテゴリコードのみ保持する。
   * @param catCode カテゴリーコード
   * @param toLower 下位に反映するかどうかフラグ
   * @return カテゴリコードリスト
   * @throws Exception
   */
  @Deprecated
  private List getEditableCatCode(String catCode, boolean toLower) throws Exception {
    //カテゴリーコードのリスト
    ArrayList listEditCatCode = new ArrayList();

    // With toLower, nested folder codes come first and the given category is appended last.
    if (toLower) {
      listEditCatCode.addAll(getComListByCatCode(catCode, "CF"));
    }
    listEditCatCode.add(catCode);

    for (int i = 0; i < listEditCatCode.size(); i++) {
      // Keeps only categories where the current account has any level up to "40"; each call also
      // overwrites nowAuth.
      if (!haveAuthority((String) listEditCatCode.get(i), "40")) {
        // Example: for [A, B, C] with B refused, B is removed at i = 1, i drops to 0, and the loop
        // moves on to 1, where C now sits.
        listEditCatCode.remove(i);
        // 削除で詰められた次の要素もチェックする
        i--;
      }
    }
    return listEditCatCode;
  }

  /**
   *  CASテーブルの全カテゴリ(以下)からの当該共通ユーザグループへの権限を更新する
   *  or 登録する
   * @param catCode カテゴリーコード
   * @param comUgcd 共通ユーザグループコード
   * @param newCatAcau 設定する権限
   * @param toLower 配下にも反映するか否か
   *
   * @throws Exception
   */
  @Deprecated
  public void registCasTableToLower(String catCode, String comUgcd, String newCatAcau, boolean toLower) throws Exception {

    try {
      // Wraps the upsert in one transaction; a failure on any category rolls back all of them and
      // is rethrown as RDB000-E.
      beginTran();
      //CASテーブル反映
      registCasTableWithoutTran(catCode, comUgcd, newCatAcau, toLower);
      commitTran();
    } catch (Exception e) {
      rollbackTran();
      throw createException("insert failed.", "RDB000-E", e);
    }
  }

  /**
   * CASテーブルに権限設定を行う（トランザクションなし版）
   */
  @Deprecated
  private void registCasTableWithoutTran(String catCode, String comUgcd, String newCatAcau, boolean toLower) throws Exception {

    //権限を変更する(可能性のある)カテゴリのリスト
    List listEditCatCode = getEditableCatCode(catCode, toLower);

    // Opens no transaction of its own, so the caller must provide one. For each editable category,
    // an existing row for comUgcd is updated; otherwise, a new row is inserted.
    Iterator itEditCatCode = listEditCatCode.iterator();
    while (itEditCatCode.hasNext()) {
      String editCatCode = (String) itEditCatCode.next();

      //対象のユーザ・グループの登録数を取得
      int cnt = getCasTableInfo(editCatCode, comUgcd).getRowCount();

      if (cnt > 0) {
        //データが存在する場合:更新を実行
        updateCasTableInfo(editCatCode, comUgcd, newCatAcau);
      } else {
        //データが存在しない場合:追加を実行
        insertCasTableInfo(editCatCode, comUgcd, newCatAcau);
      }
    }
  }

  /**
   * ＣＡＳテーブルの更新
   * @param catCode カテゴリーコード
   * @param comUgcd 共通ユーザコード
   * @throws Exception
   */
  @Deprecated
  private void updateCasTableInfo(String catCode, String comUgcd, String newCatAcau) throws Exception {
    // Re-reads the rows for the pair and sets CAT_ACAU to the new level before the update; the
    // updated count is checked against the rows read.
    DocDbTable tblCas = getCasTableInfo(catCode, comUgcd);

    DocValueInterface itemCatAcau = context.createValue("CAT_ACAU");
    itemCatAcau.setString(newCatAcau);
    tblCas.setDocValue(itemCatAcau);

    int count = update(tblCas, "T_CAS");
    checkUpdateCount(tblCas.getRowCount(), count, "T_CAS");
  }

  /**
   * ＣＡＳテーブルの追加
   * @param catCode カテゴリーコード
   * @param comUgcd 共通ユーザコード
   * @throws Exception
   */
  @Deprecated
  private void insertCasTableInfo(String catCode, String comUgcd, String catAcau) throws Exception {
    DocDbTable tblCas = new DocDbTable(context, "T_CAS");

    DocValueInterface itemCatCode = context.createValue("CAT_CODE");
    itemCatCode.setString(catCode);
    DocValueInterface itemComUgcd = context.createValue("COM_UGCD");
    itemComUgcd.setString(comUgcd);
    DocValueInterface itemCatAcau = context.createValue("CAT_ACAU");
    itemCatAcau.setString(catAcau);

    // The new row carries only CAT_CODE, COM_UGCD and CAT_ACAU; no other T_CAS column is set here.
    tblCas.addRowData();
    tblCas.setDocValue(itemCatCode);
    tblCas.setDocValue(itemComUgcd);
    tblCas.setDocValue(itemCatAcau);

    // The inserted count is checked against the one row built above.
    int count = insert(tblCas, "T_CAS");
    checkUpdateCount(tblCas.getRowCount(), count, "T_CAS");
  }

  /**
   * テーブル存在有無を取得(カテゴリコード、共通ユーザコードが存在するか)
   * @param dbTableName テーブル名
   * @param catCode カテゴリーコード
   * @param comUgcd 共通ユーザコード
   * @return true 存在あり、　false 存在なし
   * @throws Exception
   */
  public boolean ExistCheck(String dbTableName, String catCode, String comUgCd) throws Exception{
    DocDbTable tblCom = new DocDbTable(context, dbTableName);
    DocValueInterface docCatCode = null;
    DocValueInterface docComUGCd = null;
    // A null catCode or comUgCd drops that condition from the query.
    if (catCode != null) { 
      docCatCode = context.createValue("CAT_CODE");
      docCatCode.setString(catCode);
    }
    if (comUgCd != null) {
      docComUGCd = context.createValue("COM_UGCD");
      docComUGCd.setString(comUgCd);
    }
    getComInfo(tblCom, docCatCode, docComUGCd);
    if (tblCom.getRowCount() > 0){
      //テーブル内にレコードが存在する
      return true;
    }else{
      return false;
    }
  }

  /**
   * テーブル存在有無を取得(ユーザコード、グループコードが存在するか)
   * @param dbTableName テーブル名
   * @param usrCode ユーザコード
   * @param grpCode グループコード
   * @return true 存在あり、　false 存在なし
   * @throws Exception
   */
  public boolean ExistUserGroupCheck(String dbTableName, String usrCode, String grpCode) throws Exception{
    DocDbTable tblCom = new DocDbTable(context, dbTableName);
    DocValueInterface docUsrCode = null;
    DocValueInterface docGrpCode = null;
    // Same pattern as ExistCheck, keyed on USR_CODE and GRP_CODE; a null argument drops its
    // condition.
    if (usrCode != null) {
      docUsrCode = context.createValue("USR_CODE");
      docUsrCode.setString(usrCode);
    }
    if (grpCode != null) {
      docGrpCode = context.createValue("GRP_CODE");
      docGrpCode.setString(grpCode);
    }
    getComInfo(tblCom, docUsrCode, docGrpCode);
    if (tblCom.getRowCount() > 0){
      //テーブル内にレコードが存在する
      return true;
    }else{
      return false;
    }
  }

  /**
   * 共通テーブルの情報を取得
   */
  private void getComInfo(DocDbTable tblCom, DocValueInterface docValue1, DocValueInterface docValue2) throws Exception {
    try {
      DocWhere where = new DocWhere(dbResFactory);
      // Either value may be null, and it is then left out of the WHERE clause.
      if (docValue1 != null) {
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue1.getTypeInfo().getKey(), docValue1));
      }
      if (docValue2 != null) {
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue2.getTypeInfo().getKey(), docValue2));
      }
      select(tblCom, tblCom.getTableName(), where, null, null, 1, -1);

    } catch (Exception e) {
      throw createException("getting of common information failed.", "RDB000-E", e);
    }
  }
  /**
   * Holds the last level resolved by haveAuthority. It is null before the first check and can be
   * null afterwards when no rights were found.
   */
  private String nowAuth = null;
  /**
   * 直近のカテゴリ権限を取得
   * @return 直近に判定した権限
   */
  @Deprecated
  public String getNowAuth() {
    return nowAuth;
  }

  /**
   * カテゴリサービスの取得
   * @return カテゴリのサービス
   * @throws Exception
   */
  private SvcCategory getSvcCategory() throws Exception {
    // Reuses a SvcCategory already registered with this service under its class name; otherwise,
    // it creates one and registers it so later calls share it.
    SvcCategory oSvcCategory = (SvcCategory) getSvc(SvcCategory.class.getName());
    if (oSvcCategory == null) {
      oSvcCategory = SvcCategoryFactory.create(context);
      addSvc(oSvcCategory);
    }
    return oSvcCategory;
  }
}
