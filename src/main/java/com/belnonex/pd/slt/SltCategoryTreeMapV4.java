/*
 * Wraps the category tree map with a snapshot of four change markers: a count and a last-update
 * value for each of the category master and category access tables. getInstance builds the tree
 * map through a short-lived SvcCategoryTreeMapV4. The protected static helpers read and store a
 * shared instance in the DocContext's application resources. Callers compare a fresh UpdateCheck
 * against the held one with isUpdate, and can replace the snapshot with setUpdateCheck after
 * reloading.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocAbstractCategoryTreeMapV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;

import java.io.Serializable;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーツリーマップ処理です。<br>
 * カテゴリーツリーマップ処理のラッピングです。<br>
 * 
 */
public class SltCategoryTreeMapV4
					extends DocAbstractCategoryTreeMapV4 {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 更新チェックオブジェクト */
	private UpdateCheck updateCheck;

	/*********************************************************************
	 * コンストラクタです。<br>
	 * 
	 *********************************************************************/
	protected SltCategoryTreeMapV4(final Date argCreateDate,
									final String argRootDisplayName,
									final UpdateCheck argUpdateCheck) {
		// The parent gets the creation date and root display name, and the snapshot is kept here
		// for later isUpdate comparisons.
		super(argCreateDate, argRootDisplayName);
		this.updateCheck = argUpdateCheck;
	}

	/*********************************************************************
	 * SltCategoryTreeMapV4のインスタンスを取得します。<br>
	 * 
	 *********************************************************************/
	public static SltCategoryTreeMapV4 getInstance(final DocContext argContext)
											throws Exception {
		// A new service object is made on each call and is used only for the single
		// getGlobalCategoryTreeMap request.
		SvcCategoryTreeMapV4 svc = new SvcCategoryTreeMapV4(argContext);
		try {
			return svc.getGlobalCategoryTreeMap();
		} finally {
			// Runs after the return value is computed and also when getGlobalCategoryTreeMap
			// throws, so the service never outlives the call.
			svc.destroy();
		}
	}

	/*********************************************************************
	 * アプリケーションリソースからSltCategoryTreeMapV4オブジェクトを取り出します。<br>
	 *
	 *********************************************************************/
	protected static SltCategoryTreeMapV4 getCategoryTreeMapFromApplication(
													final DocContext argContext) {
		// Returns whatever instance the application currently holds; no loading or freshness check
		// happens here.
		return argContext.getApplication().getCategoryTreeMap();
	}

	/*********************************************************************
	 * アプリケーションリソースにSltCategoryTreeMapV4オブジェクトをセットします。<br>
	 * 
	 *********************************************************************/
	protected static void setCategoryTreeMapToApplication(
								final SltCategoryTreeMapV4 argcatgeoryTreeMap,
								final DocContext argContext) {
		// Replaces the shared instance, so later getCategoryTreeMapFromApplication calls return
		// this object.
		argContext.getApplication().setCategoryTreeMap(argcatgeoryTreeMap);
	}

	/*********************************************************************
	 * カテゴリーマスタ更新有無の確認を行います。<br>
	 * 
	 * @param newUpdateCheck 更新チェック要素
	 * @return 更新時true
	 *********************************************************************/
	public final boolean isUpdate(final UpdateCheck newUpdateCheck) {
		// Delegates to the held snapshot; both it and newUpdateCheck must be non-null, or a
		// NullPointerException results.
		return this.updateCheck.isUpdate(newUpdateCheck);
	}

	/*********************************************************************
	 * UpdateCheckオブジェクトの設定を行います。<br>
	 * 
	 * @param argUpdateCheck UpdateCheckオブジェクト
	 *********************************************************************/
	protected final void setUpdateCheck(
										final UpdateCheck argUpdateCheck) {
		// Swapping the snapshot after a reload makes later isUpdate calls compare against the
		// newly loaded state.
		this.updateCheck = argUpdateCheck;
	}

	/*********************************************************************
	 * カテゴリーマスタ/カテゴリーアクセス権テーブルの更新チェック要素を保持する
	 * 専用オブジェクトです。<br>
	 * 
	 *********************************************************************/
	public static class UpdateCheck
										implements Serializable {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** ロガー */
		private static final Logger LOGGER = LoggerFactory.getLogger(UpdateCheck.class);

		/** カテゴリーマスタのデータ個数 */
		private int catDataCount;

		/** カテゴリーマスタの最終更新日 */
		private long catRecUymd;

		/** カテゴリーアクセス権テーブルのデータ個数 */
		private int carDataCount;

		/** カテゴリーアクセス権テーブルの最終更新日 */
		private long carRecUymd;

		/*********************************************************************
		 * コンストラクタです。<br>
		 * 
		 *********************************************************************/
		public UpdateCheck(final int argCatDataCount, final long argCatRecUymd,
		                    final int argCarDataCount, final long argCarRecUymd) {

			// Values are stored as given with no range checks, and isUpdate tests them only for
			// equality, so their units do not affect the result.
			this.catDataCount = argCatDataCount;
			this.catRecUymd = argCatRecUymd;
			this.carDataCount = argCarDataCount;
			this.carRecUymd = argCarRecUymd;
		}

		/*********************************************************************
		 * カテゴリーマスタ/カテゴリーアクセス権テーブルの更新の確認を行います。<br>
		 * 
		 * @param newUpdateCheck 更新チェック要素
		 * @return 更新時true
		 *********************************************************************/
		final boolean isUpdate(final UpdateCheck newUpdateCheck) {

			boolean isUpdate = false;

			// Any single difference counts as an update. With category counts 10 and 10, equal
			// update values and access-table counts 3 and 4, the result is true; all four equal
			// gives false. Another instance's private fields are readable here because both belong
			// to the same class.
			isUpdate = (this.catDataCount != newUpdateCheck.catDataCount)
					|| (this.catRecUymd != newUpdateCheck.catRecUymd)
					|| (this.carDataCount != newUpdateCheck.carDataCount)
					|| (this.carRecUymd != newUpdateCheck.carRecUymd);

			// デバッグ時、ログ出力
			if (LOGGER.isDebugEnabled()) {
				// Guarded by isDebugEnabled, so the four now/new pairs and the result are built
				// into strings only when debug output is on.
				LOGGER.debug(new StringBuilder("T_CAT DATACOUNT : now(").append(this.catDataCount).
						append(") / new(").append(newUpdateCheck.catDataCount).append(")").toString());
				LOGGER.debug(new StringBuilder("T_CAT REC_UYMD  : now(").append(this.catRecUymd).
						append(") / new(").append(newUpdateCheck.catRecUymd).append(")").toString());
				LOGGER.debug(new StringBuilder("T_CAR DATACOUNT : now(").append(this.carDataCount).
						append(") / new(").append(newUpdateCheck.carDataCount).append(")").toString());
				LOGGER.debug(new StringBuilder("T_CAR REC_UYMD  : now(").append(this.carRecUymd).
						append(") / new(").append(newUpdateCheck.carRecUymd).append(")").toString());
				LOGGER.debug(new StringBuilder("CHECK RESULT    : ").append(isUpdate).toString());
			}

			return isUpdate;
		}
	}
}
