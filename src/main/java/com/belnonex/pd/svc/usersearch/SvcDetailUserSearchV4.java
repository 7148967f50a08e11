/*
 * Creates, loads, inserts and updates one saved user search condition: a T_USE row owned by the
 * logged-in user and carried in the nested Bean. A new condition starts from createImpl(Void), and
 * an existing one is loaded by createImpl(KeyUserSearch) through the facility service. On insert,
 * the user's row count is first checked against a configurable limit, then a per-user number and a
 * registration time are assigned before the row is written. Updates write the bean's row back as
 * it is. Row loading and number allocation go through one SvcFacilityUserSearchV4 instance, which
 * is registered with the base service and fetched from there on later calls.
 */
package com.belnonex.pd.svc.usersearch;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.KeyUserSearch;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ検索条件の詳細モデルです。
 * V4の共通サービスです。
 */
public class SvcDetailUserSearchV4 extends SvcAbstractDetailV4<SvcDetailUserSearchV4.Bean, Void, KeyUserSearch> {

  /** ログ出力クラス. */
  private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailUserSearchV4.class);

  /** ユーザ検索条件のデフォルト保存数 */
  private static final int USER_SEARCH_SAVE_MAX = 20;

  /**
   * Constructor.
   *
   * @param argContext コンテクスト
   * @throws Exception 例外
   */
  public SvcDetailUserSearchV4(DocContext argContext) throws Exception {
    super(argContext);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * ここでは何もしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForCreate(Void params) throws Exception {
    //何もしません。
  }

  /**
   * ユーザー検索条件最大数のチェックを行います。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForInsert(Bean bean) throws Exception {

    // ユーザ検索情報件数を取得する。
    DocValueInterface docValue = getDocContext().createValue("USR_CODE", account.getUserCode());
    // Only the current user's T_USE rows are counted, so the limit applies to each user, not to
    // the whole table.
    DocWhere where = new DocWhere(context);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
    int count = getRecCount("T_USE", where);
    // Adds one for the row about to be inserted. With the default limit of 20, 19 existing rows
    // give 20 and pass, while 20 existing rows give 21 and fail.
    count++;

    //登録できる上限を超えているか確認
    int max = context.getProperty().getInteger("common/keyword/savemax", USER_SEARCH_SAVE_MAX);
    // The limit is read from the common/keyword/savemax property, with USER_SEARCH_SAVE_MAX as the
    // fallback value passed to getInteger.
    if (count > max) {
      // 上限超過エラー（{0}:検索条件名、{1}:上限件数）
      Object[] params = new Object[] { bean.getUseData().getString("USE_NAMM"), String.valueOf( max ) };
      // The message receives the condition's USE_NAMM and the limit, converted to a string.
      throw new DocSvcException("KWD004-E", params);
    }


  }

  /**
   * ここでは何もしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForPreCreate(KeyUserSearch key) throws Exception {
    //何もしません。
  }

  /**
   * ここでは何もしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForPstCreate(Bean bean) throws Exception {
    //何もしません。
  }

  /**
   * ここでは何もしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
    //何もしません。
  }

  /**
   * サービスを実行します。
   *
   * {@inheritDoc}
   */
  @Override
  protected final Bean createImpl(Void params) throws Exception {
    // 専用のレコードを作成します。
    DocDbRowData newRow = this.createEmptyRow("T_USE");
    // The new row is owned by the logged-in user, and every facility lookup filters on this user
    // code; DSP_ORDR then starts at 100.
    newRow.setString("USR_CODE", context.getAccount().getUserCode());

    // 表示順に初期値を設定します。
    newRow.setString("DSP_ORDR", "100");

    // レコードをラップしたBeanを返します。
    return new Bean(newRow);
  }

  /**
   * サービスを実行します。
   *
   * {@inheritDoc}
   */
  @Override
  protected final Bean createImpl(KeyUserSearch key) throws Exception {
    // 該当レコードを取得します。
    DocDbRowData row = getSvcFacilityUserSearchV4().getUserSearchInfo(key.getUseNumb());
    // レコードをラップしたBeanを返します。
    return new Bean( row );
  }

  /**
   * サービスを実行します。
   *
   * {@inheritDoc}
   */
  @Override
  protected final boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {

    // USE_NUMB is the user's highest existing number plus one, read just before the insert.
    // USE_RYMD is stamped with the current time, and the cast requires that field to be a
    // DocValueDateTime.
    bean.getUseData().setString("USE_NUMB", String.valueOf( getSvcFacilityUserSearchV4().getNewUseNumb()) );
    ((DocValueDateTime) bean.getUseData().getDocValue("USE_RYMD")).setValue(new Date());
    //マスタに登録する
    int cnt = insert( bean.getUseData(), "T_USE" );
    // Exactly one inserted row is expected in T_USE.
    checkUpdateCount( 1, cnt, "T_USE" );

    return true;
  }

  /**
   * サービスを実行します。
   *
   * {@inheritDoc}
   */
  @Override
  protected final boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {
    // Writes the whole bean row back to T_USE. Unlike insert, no limit check and no renumbering
    // take place.
    int cnt = update( bean.getUseData(), "T_USE" );
    checkUpdateCount( 1, cnt, "T_USE" );

    return true;
  }

  /**
   * Looks the facility up by its class name in the base service's registry, and creates and
   * registers it only when none is found, so later calls in this service get the same instance.
   */
  private SvcFacilityUserSearchV4 getSvcFacilityUserSearchV4() throws Exception {
    SvcFacilityUserSearchV4 svc = (SvcFacilityUserSearchV4) getSvc( SvcFacilityUserSearchV4.class.getName() );
    if ( svc == null ) {
      svc = new SvcFacilityUserSearchV4( context );
      registSvc( SvcFacilityUserSearchV4.class.getName(), svc );
    }
    return svc;
  }

  /**
   * サービスIOモデルです。<br>
   * このモデルはサービスへの入力と、サービスからの出力に使用します。<br>
   *
   */
  public static class Bean implements SvcIBeanV4 {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** レコードデータ */
    private DocDbRowData useData;

    /**
     * Constructor.
     */
    public Bean() {
      //処理なし
    }
    /**
     * Constructor.
     * @param argUseData レコードデータ
     */
    public Bean(DocDbRowData argUseData) {
      // The wrapped row may be null, for example when createImpl(KeyUserSearch) finds no row for
      // the key.
      useData = argUseData;
    }

    /**
     * レコードデータを取得します。
     * @return レコードデータ
     */
    public final DocDbRowData getUseData() {
      return useData;
    }

    /**
     * レコードデータを設定します。
     * @param argUseData レコードデータ
     */
    public final void setUseData(DocDbRowData argUseData) {
      useData = argUseData;
    }

    /**
     * 登録時の検証を行います。
     * @param svc サービス
     * @throws Exception 例外
     */
    public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
      //処理なし
    }

    /**
     * 更新時の検証を行います。
     * @param svc サービス
     * @throws Exception 例外
     */
    public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
      //処理なし
    }
  }

}
