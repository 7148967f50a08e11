package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * すべての承認済み文書情報の一覧取得のサービスクラス(V4/JSON).<br>
 *
 */
public class SvcListDocumentAllApprovaledV4
	extends SvcAbstractListV4<SvcListDocumentAllApprovaledV4.Bean, Void> {

	/**
	 * ロガー.<br>
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcListDocumentAllApprovaledV4.class);

	/**
	 * テーブル名（SELECT対象）.<br>
	 */
	private static final String SELECT_TABLE_NAME = "T_ACL";


	/**
	 * コンストラクタ.<br>
	 *
	 * @param context D&Vdb コンテキスト
	 * @throws Exception 例外
	 */
	public SvcListDocumentAllApprovaledV4(final DocContext context)
			throws Exception {
		super(context);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 検索実行時のテーブル名称を取得する.<br>
	 *
	 * @param sArgs 検索条件情報
	 * @return テーブル名称
	 */
	@Override
	protected final String getSearchTableName(final SearchArgs sArgs) {
		// Rows come from T_ACL. createDocWhereImpl returns null, so this class adds no conditions.
		return SELECT_TABLE_NAME;
	}

	/**
	 * 行データのBean生成を行う.<br>
	 * BeanのCLASSを差し替えすると、画面項目が差し替えされる.<br>
	 *
	 * @param dbRowData 行データ
	 * @return Bean
	 * @throws Exception 例外
	 */
	@Override
	protected final Bean createBean(final DocDbRowData dbRowData) throws Exception {
		// This builds the nested Bean below, which is the list's row type parameter.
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
		// All write paths and their authority checks throw UnsupportedOperationException, so this
		// list is read-only.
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
		// Unlike SvcListCategoryUnderDocumentV4, the condition delete authority check also throws,
		// so a condition delete fails already at the check.
		throw new UnsupportedOperationException();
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

		return null;
	}

	/**
	 * 一覧表示用Beanクラス.<br>
	 *
	 */
	public static class Bean extends SvcAbstractListV4.Bean {
		/**
		 * Bean adds no fields beyond SvcAbstractListV4.Bean. serialVersionUID is fixed at 1, so
		 * serialized forms match while the class stays unchanged.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * 一覧表示用Bean
		 */
		public Bean() {
			super();
		}
		/**
		 * コンストラクタ DocDbRowDataからBeanセットアップ.<br>
		 *
		 * @param argDbRowData DB検索の一行データ
		 */
		public Bean(final DocDbRowData argDbRowData) {
			// All row data setup is left to the base Bean constructor.
			super(argDbRowData);
		}

	}
}
