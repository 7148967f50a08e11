/*
 * Runs a cleanup service whose action is chosen by the /type option. The only action here is a
 * garbage-collection pass, run when the type contains GC in any letter case. init reads the type,
 * a day count and two cache time ranges from the options, falling back to the defaults.
 * executeLocal logs total and free memory around each of three System.gc calls, then appends the
 * completion message.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

/**
 * 動作情報指定の GCモードを動作させるサービスクラス
 */
public class SvcServiceCleanUp extends SvcService {

	/** デフォルトのクリーンアップ日数 */
	private static final int DEFAULT_CLEANUP_DAYS = 3;
	/** デフォルトのキャッシュデータの保存時間 */
	private static final int DEFAULT_CACHE_DATA_RANGE_TIME = 12;

	/** デフォルトのキャッシュ・マスターの保存時間 */
	private static final int DEFAULT_CACHE_MASTER_RANGE_TIME = 24;

	/** クリーンアップタイプ */
	private String cleanUpType = "";

    /** クリーンアップする日数 */
    private int cleanUpDays = DEFAULT_CLEANUP_DAYS;

    /** クリーンアップするキャッシュデータの時間間隔(単位:時間) */
    private int cacheDataRangeTime = DEFAULT_CACHE_DATA_RANGE_TIME;

    /** クリーンアップするキャッシュマスタデータの時間間隔(単位:時間) */
    private int cacheMasterRangeTime = DEFAULT_CACHE_MASTER_RANGE_TIME;

	/**
	 * コンストラクタ
	 *
	 * @param context ドキュメントコンテキスト
	 * @param optProperty 動作情報
	 * @param isNeedCheckMultiExetute 多重実行チェックを行うならtrue
	 * @param argPlanDateTime 予定動作時刻の日時 null の場合は現在日時を設定する
	 * @throws Exception 全ての例外
	 */
	public SvcServiceCleanUp(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute,
			Date argPlanDateTime) throws Exception {
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
		init();
	}

	/**
	 * このクラスの初期化を行う。
	 *
	 * @throws Exception 全ての例外
	 */
	@Override
	protected final void init() throws Exception {
		setServiceClassName("CleanUp");
		super.init();
		// The type defaults to GC, so without a /type option executeLocal performs the GC pass.
		this.cleanUpType = getOptProperty().getValue("/type", "GC");
		this.cleanUpDays = getOptProperty().getInteger("/day", DEFAULT_CLEANUP_DAYS);
		this.cacheDataRangeTime = getOptProperty().getInteger("/cache/datatime", DEFAULT_CACHE_DATA_RANGE_TIME);
		this.cacheMasterRangeTime = getOptProperty().getInteger("/cache/mastertime", DEFAULT_CACHE_MASTER_RANGE_TIME);
	}

	/**
	 * サービスが行う処理を実装する。
	 *
	 * @return 成功ならtrue 失敗ならfalse
	 * @throws Exception 全ての例外
	 */
	@Override
	public final boolean executeLocal() throws Exception {
		boolean ans = true;

		// A null type ends the run as a success without adding the completion message.
		if (this.cleanUpType == null) {
			return ans;
		}

		// GC
		if (this.cleanUpType.toUpperCase().indexOf("GC") >= 0) {
			// Each of the three rounds sleeps five seconds, so this path takes at least fifteen
			// seconds.
			for (int i = 0; i < 3; i++) {
				getResultMessage().append("\n" + "  before GC Memory Total/Free = " + Runtime.getRuntime().totalMemory() + "/"
						+ Runtime.getRuntime().freeMemory() + "\n");
				System.gc();
				getResultMessage().append("\n" + "  after  GC Memory Total/Free = " + Runtime.getRuntime().totalMemory() + "/"
						+ Runtime.getRuntime().freeMemory() + "\n");
				Thread.sleep(5 * 1000);
			}
		}
		// The completion message is added whether or not the type matched GC.
		getResultMessage().append(getServiceMessage("SER020-I"));
		return ans;
	}
}
