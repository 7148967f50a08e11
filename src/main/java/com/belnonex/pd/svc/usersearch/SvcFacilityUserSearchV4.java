/*
 * Queries and deletes rows of T_USE, the saved user search conditions, and every method restricts
 * its query to the logged-in user's USR_CODE. The detail service uses it to load a condition by
 * number and to allocate the next number on insert. The other methods list a user's conditions for
 * one function code, test whether a title is already used, map a title to its number and delete
 * one numbered row. Numbers are allocated per user, so a condition is identified by user code and
 * number together.
 */
package com.belnonex.pd.svc.usersearch;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;

/**
 * ユーザ検索条件マスタ関連のファシリティです。
 * V4の共通サービスです。
 */
public class SvcFacilityUserSearchV4 extends SvcAbstractFacilityV4 {

  /**
   * Constructor.
   * @param argContext コンテクスト
   * @throws Exception 例外
   */
  public SvcFacilityUserSearchV4(DocContext argContext) throws Exception {
    super(argContext);
  }

  /**
   * 条件が登録されているユーザ検索条件マスタを取得します。
   * @param fncCode 機能コード
   * @return ユーザ検索条件マスタ
   * @throws Exception 例外
   */
  public final DocDbTable getUserSearchList(String fncCode) throws Exception {

    //テーブルを作成します。
    String[] cols = new String[] { "USE_NUMB", "USE_NAMM" };
    // Only the number and title columns are loaded, which is what a selection list needs.
    DocDbTable table = new DocDbTable(context, cols);

    // 以下の条件で検索します。
    DocWhere docWhere = new DocWhere(dbResFactory);
    // 登録ユーザ＝カレントユーザ
    DocValueInterface valUsrCode = context.createValue("USR_CODE");
    valUsrCode.setString( account.getUserCode() );
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUsrCode ));

    //引数の機能コードでも絞り込む。
    DocValueInterface valFncCode = context.createValue("FNC_CODE");
    valFncCode.setString( fncCode );
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valFncCode ));

    //表示順、ユーザ検索条件Noの順でソートします。
    DocOrder docOrder = new DocOrder(dbResFactory);
    // Rows are ordered by DSP_ORDR first and USE_NUMB second, so conditions that share the default
    // order 100 from the detail service fall back to number order.
    docOrder.add("DSP_ORDR", false);
    docOrder.add("USE_NUMB", false);
    // 該当する件数でテーブルを作成します。
    select(table, "T_USE", docWhere, null, docOrder);

    return table;
  }

  /**
   * ユーザ検索条件情報を取得します。
   * @param useNumb ユーザ検索条件No
   * @return ユーザ検索条件情報
   * @throws Exception 例外
   */
  public final DocDbRowData getUserSearchInfo(String useNumb) throws Exception {

    // The table is built from the T_USE table name rather than a column list, and the same name is
    // reused for the query below.
    DocDbTable table = new DocDbTable(context, "T_USE");

    // 以下の条件で検索します。
    DocWhere docWhere = new DocWhere(dbResFactory);
    // 登録ユーザ＝カレントユーザ
    DocValueInterface valUsrCode = context.createValue("USR_CODE");
    valUsrCode.setString( account.getUserCode() );
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUsrCode ));

    // パラメータのユーザ検索情報番号条件
    DocValueInterface valUseNumb = context.createValue("USE_NUMB");
    valUseNumb.setString( useNumb );
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUseNumb ));

    // 該当する件数でテーブルを作成します。
    select( table, table.getTableName(), docWhere, null, null);
    // 1件もなければnull
    if ( table.getRowCount() <= 0 ) {
      // A number that does not exist for this user returns null, and the detail service then wraps
      // that null in its Bean.
      return null;
    }
    // 1件目を取得
    table.rowFirst();
    return table.getRowInfomation();
  }

  /**
   * ユーザ検索条件が存在するかチェックします。
   * @param useNamm ユーザ検索条件タイトル
   * @return ユーザ検索条件マスタの存在チェック結果
   * @throws Exception 例外
   */
  public final boolean isExistUseNamm(String useNamm) throws Exception {
    // A null or empty title is reported as not existing, without any query.
    if ( useNamm == null || useNamm.length() == 0 ) {
      return false;
    }

    DocValueInterface usrCodeValue = context.createValue("USR_CODE" , account.getUserCode());
    DocValueInterface useNammValue = context.createValue("USE_NAMM", useNamm);

    //以下の条件で検索します。
    DocWhere docWhere = new DocWhere(dbResFactory);
    //登録ユーザ＝ログインユーザ
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCodeValue));
    //ユーザ検索条件タイトルが一致すること
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, useNammValue));

    //件数を取得します。
    int cnt = getRecCount("T_USE", docWhere);

    // Any count above zero counts as existing, including several rows with the same title.
    if (cnt > 0) {
      return true;
    }
    else {
      return false;
    }

  }

  /**
   * ユーザ検索条件Noを取得します。
   * @param useNamm ユーザ検索条件タイトル
   * @return ユーザ検索条件マスタのユーザ検索条件No
   * @throws Exception 例外
   */
  public final String getUseNumb(String useNamm) throws Exception {

    // Follows the same empty-title rule as isExistUseNamm, but returns null instead of false.
    if ( useNamm == null || useNamm.length() == 0 ) {
      return null;
    }

    DocDbTable table = new DocDbTable(context, new String[]{ "USE_NUMB" });
    DocValueInterface usrCodeValue = context.createValue("USR_CODE", account.getUserCode());
    DocValueInterface useNammValue = context.createValue("USE_NAMM", useNamm);

    //以下の条件で検索します。
    DocWhere docWhere = new DocWhere(dbResFactory);
    //登録ユーザ＝ログインユーザ
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCodeValue));
    //ユーザ検索条件タイトルが一致すること
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, useNammValue));

    //ユーザ検索条件Noを取得します。
    select(table, "T_USE", docWhere, null, null);

    //ユーザ検索条件Noを取得します。
    String useNumb = null;
    if (table.getRowCount() > 0) {
      useNumb = table.getString("USE_NUMB");
    }

    // Stays null when no row matches the title.
    return useNumb;
  }

  /**
   * ユーザ検索条件マスタで使う新しいユーザ検索条件Noを取得します。
   *
   * @return 新しく払い出すユーザ検索条件No
   * @throws Exception 例外
   */
  public final int getNewUseNumb() throws Exception {
    //以下の条件で検索します。
    DocValueInterface usrCodeValue = context.createValue("USR_CODE", account.getUserCode());
    DocWhere docWhere = new DocWhere(dbResFactory);
    // 登録ユーザ＝ログインユーザ
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCodeValue));

    int useNumb = 0;

    //ログインユーザの最大払い出し済みのユーザ検索条件Noを取得します。
    String max = getMaxData("T_USE", docWhere, "USE_NUMB");

    // getMaxData gives the user's highest USE_NUMB as a string, or null when the user has no rows.
    // A maximum of "7" yields 8, and no rows yields 1. A non-numeric value makes parseInt throw
    // NumberFormatException.
    if(max != null) {
      //取得出来た場合はそれに1を加算します。
      useNumb = Integer.parseInt(max);
      useNumb++;
    }
    else {
      //取得できなかった場合は初めての登録と判断し、No:1を割り当てます。
      useNumb = 1;
    }

    return useNumb;
  }

  /**
   * ユーザ検索条件を削除します。
   * @param useNumb ユーザ検索条件No
   * @return 処理結果
   * @throws Exception 例外
   */
  public final boolean delete(String useNumb) throws Exception {

    // 以下の条件で削除します。
    DocWhere docWhere = new DocWhere(dbResFactory);
    // 登録ユーザ＝カレントユーザ
    DocValueInterface valUsrCode = context.createValue("USR_CODE");
    valUsrCode.setString( account.getUserCode() );
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUsrCode ));

    // パラメータのユーザ検索情報番号条件
    DocValueInterface valUseNumb = context.createValue("USE_NUMB");
    valUseNumb.setString( useNumb );
    docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valUseNumb ));

    // Both conditions must match, so a number that belongs to another user deletes nothing.
    // checkUpdateCount is then given an expected count of one.
    int count = delete("T_USE", docWhere);
    checkUpdateCount(1, count, "T_USE");

    return true;
  }

}
