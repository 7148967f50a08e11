package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 配下カテゴリ一覧取得のサービスクラス(V4/JSON).<br>
 *
 */
public class SvcListCategoryUnderDocumentV4
	extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

	/**
	 * テーブル名（SELECT対象）.<br>
	 */
	private static final String SELECT_TABLE_NAME = "V_CARDOC";

	/**
	 * コンストラクタ.<br>
	 *
	 * @param context D&Vdb コンテキスト
	 * @throws Exception 例外
	 */
	public SvcListCategoryUnderDocumentV4(final DocContext context)
			throws Exception {
		super(context);
	}

	/**
	 * 検索実行時のテーブル名称を取得する.<br>
	 *
	 * @param sArgs 検索条件情報
	 * @return テーブル名称
	 */
	@Override
	protected final String getSearchTableName(final SearchArgs sArgs) {
		// This list is read-only over V_CARDOC, with no conditions of its own.
		return SELECT_TABLE_NAME;
	}

	/**
	 * 行データのBean生成を行う.<br>
	 * BeanのCLASSを差し替えすると、画面項目が差し替えされる.<br>
	 *
	 * @param dbRowData 行データ
	 * @return Bean
	 */
	@Override
	protected final Bean createBean(final DocDbRowData dbRowData) {
		// Bean here resolves to the inherited SvcAbstractListV4.Bean, since this class declares no
		// Bean of its own.
		return new Bean(dbRowData);
	}

	/**
	 * 複写権限チェック
	 *
	 * @param rowBean RowBean
	 * @throws Exception 例外
	 */
	@Override
	protected final void checkAuthorityForCopy(final Bean rowBean) throws Exception {
		// Copy, delete and update, along with their row authority checks, all throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	/**
	 * 複写実行.<br>
	 *
	 * @param rowBean 表示情報
	 * @param logMemo ログメモ出力値
	 * @return true...成功、false...失敗
	 * @throws Exception 例外
	 */
	@Override
	protected final boolean copyImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * 削除権限チェック
	 *
	 * @param rowBean RowBean
	 * @throws Exception 例外
	 */
	@Override
	protected final void checkAuthorityForDelete(final Bean rowBean) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * 削除実行.<br>
	 *
	 * @param rowBean 表示情報
	 * @param logMemo ログメモ出力値
	 * @return true...成功、false...失敗
	 * @throws Exception 例外
	 */
	@Override
	protected final boolean deleteImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * 条件指定削除権限チェック
	 *
	 * @param sArgs 検索条件情報
	 * @throws Exception 例外
	 */
	@Override
	protected final void checkAuthorityForDelete(final SearchArgs sArgs) throws Exception {
	}

	/**
	 * 条件指定削除実行.<br>
	 *
	 * @param where 条件
	 * @return true...成功、false...失敗
	 * @throws Exception 例外
	 */
	@Override
	protected final boolean deleteConditionImpl(final DocWhere where) throws Exception {
		// checkAuthorityForDelete(SearchArgs) passes without error, but the condition delete
		// itself still throws here.
		throw new UnsupportedOperationException();
	}

	/**
	 * 更新権限チェック
	 *
	 * @param rowBean 表示情報
	 * @param params RowBeanに設定したい値（指定なしの場合は無視される）
	 * @throws Exception 例外
	 */
	@Override
	protected final void checkAuthorityForUpdate(final Bean rowBean, final Void params) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * 更新.<br>
	 *
	 * @param rowBean 表示情報
	 * @param params RowBeanに設定したい値（指定なしの場合は無視される）
	 * @param logMemo ログメモ出力値
	 * @return true...成功、false...失敗
	 * @throws Exception 例外
	 */
	@Override
	protected final boolean updateImpl(final Bean rowBean, final Void params, final DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * 一覧でのWhere条件を生成.<br>
	 * 独自の条件は持たない.<br>
	 *
	 * @param sArgs 検索画面条件
	 * @return null
	 * @throws Exception 発生したエラー
	 */
	@Override
	protected final DocWhere createDocWhereImpl(final SearchArgs sArgs) throws Exception {

		// Returning null means this class adds no WHERE conditions of its own.
		return null;
	}

}
