/*
 * Lists saved search conditions from T_USE and deletes selected rows one at a time. Copy, update
 * and condition-wide delete all throw UnsupportedOperationException. The base list service drives
 * the flow: this class fixes the table name, contributes no search condition, wraps each row in a
 * plain Bean, and carries out the per-row delete.
 */
package com.belnonex.pd.svc.usersearch;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自分のキーワード一覧モデルです。
 * V4の共通サービスです。
 */
public class SvcListSavedSearchConditionV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

  /** ログ出力クラス. */
  private static final Logger LOGGER = LoggerFactory.getLogger(SvcListSavedSearchConditionV4.class);

  /** 自分のキーワード検索用のテーブル名 */
  private static final String SELECT_TABLE_NAME = "T_USE";

  /**
   * Constructor.
   * @param context コンテクスト
   * @throws Exception 例外
   */
  public SvcListSavedSearchConditionV4(DocContext context) throws Exception {
    super(context);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * 自分のキーワード用のテーブル名を返します。
   *
   * {@inheritDoc}
   */
  @Override
  protected final String getSearchTableName(SearchArgs sArgs) {
    // The same table is used whatever search arguments are passed.
    return SELECT_TABLE_NAME;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final Bean createBean(DocDbRowData dbRowData) {
    return new Bean(dbRowData);
  }

  /**
   *
   * サポートしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
    // Copying is not offered, so even the authority check for it refuses.
    throw new UnsupportedOperationException();
  }

  /**
   *
   * サポートしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
    throw new UnsupportedOperationException();
  }

  /**
   * 事前にチェックすることはないので何もしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
    //処理なし
  }

  /**
   * 選択削除を実装します。
   *
   * {@inheritDoc}
   */
  @Override
  protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
    // 削除処理対象のレコード
    DocDbRowData row = rowBean.getDbRowData();
    // The owner is taken from the current account, not from the row, so a row that belongs to
    // another user matches nothing. One deleted row is expected, and the result is true only when
    // the context holds no error messages afterwards.
    DocValueInterface usrCode = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());
    DocValueInterface usrNumb = getDocContext().createValue("USE_NUMB", row.getString("USE_NUMB"));

    //選択したデータのみを削除するための条件
    DocWhere where = new DocWhere(context);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrCode));
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrNumb));

    //削除します。
    int count = delete("T_USE", where);

    //件数チェック
    checkUpdateCount(1, count, "T_USE");

    //エラーでなければ格納されたコンテクストは失敗メッセージのカウントが0になっているはず.
    return context.isEmptyErrorMessage();
  }

  /**
   * 何もしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    //処理なし
  }

  /**
   *
   * サポートしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
    // Deleting by a whole search condition is not offered; only row-by-row deletion is.
    throw new UnsupportedOperationException();
  }

  /**
   * サポートしません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
    // Updates are refused both here and in updateImpl.
    throw new UnsupportedOperationException();
  }

  /**
   * 自分のキーワードの更新を行いません。
   *
   * {@inheritDoc}
   */
  @Override
  protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
    // 条件は指定しません。
    DocWhere docWhere = null;
    // Returns null, so this class adds no condition that narrows the list.
    return docWhere;
  }

}
