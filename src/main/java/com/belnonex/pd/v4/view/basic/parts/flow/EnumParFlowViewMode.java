package com.belnonex.pd.v4.view.basic.parts.flow;

/**
 * フローモーダルウィンドウのACB表示モード.
 */
public enum EnumParFlowViewMode {
	/**
	 * フロー仕様モードかつ非リンクモード.
	 */
	NOLINK_FLM(false, false, false, false, false, false),

	/**
	 * フロー操作モードかつ非リンクモード.
	 */
	NOLINK_FLO(false, true, false, false, false, false),

	/**
	 * フロー操作モードかつ非リンクモード(分配実行時のみリンク可能).
	 */
	NOLINK_ADDDISTRIBUTE_FLO(false, true, false, false, false, true),

	/**
	 * フロー仕様モードかつ編集制御リンクモード.
	 */
	SETTING_FLM(true, false, false, false, false, false),

	/**
	 * フロー操作モードかつ編集制御リンクモード.
	 */
	SETTING_FLO(true, true, false, false, false, false),

	/**
	 * フロー仕様モードかつ削除制御リンクモード.
	 */
	DELETE_FLM(false, false, true, false, false, false),

	/**
	 * フロー操作モードかつ削除制御リンクモード.
	 */
	DELETE_FLO(false, true, true, false, false, false),

	/**
	 * フロー操作モードかつ差戻し制御リンクモード.
	 */
	REJECT(false, true, false, true, false, false),

	/**
	 * フロー操作モードかつOmit制御リンクモード.
	 */
	OMIT(false, true, false, false, true, false);
	/**
	 * 編集可能判定.
	 */
	private boolean edit = false;

	/**
	 * フロー判定.
	 */
	private boolean flow = false;

	/**
	 * 削除処理判定.
	 */
	private boolean delete = false;

	/**
	 * 差戻し判定.
	 */
	private boolean reject = false;

	/**
	 * Omit実行.
	 */
	private boolean omit = false;

	/**
	 * 追加配布先実行.
	 */
	private boolean addDistributeEnable = false;

	/**
	 * コンストラクタ.
	 *
	 * @param argEdit             編集処理判定
	 * @param argFlow             フロー判定
	 * @param argDelete           削除処理判定
	 * @param argReject           差戻し判定
	 * @param argOmit             Omit実行
	 * @param argAddDistributeEnable 追加配布実行
	 */
	private EnumParFlowViewMode(final boolean argEdit, final boolean argFlow, final boolean argDelete
									, final boolean argReject, final boolean argOmit, final boolean argAddDistributeEnable) {
		// Arguments arrive in the order edit, flow, delete, reject, omit, addDistributeEnable,
		// matching the constant declarations above. Reordering them here silently changes every
		// mode.
		edit = argEdit;
		flow = argFlow;
		delete = argDelete;
		reject = argReject;
		omit = argOmit;
		addDistributeEnable = argAddDistributeEnable;
	}

	/**
	 * 非リンクモード.
	 *
	 * @return 非リンクモード(アクション画面起動無効)ならtrue
	 */
	public boolean isNoLink() {
		// This depends only on the edit flag. So DELETE_*, REJECT, OMIT and
		// NOLINK_ADDDISTRIBUTE_FLO all report no-link; for example, REJECT has edit false and
		// returns true.
		return !edit;
	}

	/**
	 * フロー画面判定.
	 *
	 * @return フロー画面からの起動ならtrue
	 */
	public boolean isFlow() {
		return flow;
	}

	/**
	 * 削除処理判定.
	 *
	 * @return 削除処理ならtrue
	 */
	public boolean isDelete() {
		return delete;
	}

	/**
	 * 差戻し判定.
	 *
	 * @return 差戻し処理ならtrue
	 */
	public boolean isReject() {
		return reject;
	}

	/**
	 * Omit実行.
	 *
	 * @return Omit処理ならtrue
	 */
	public boolean isOmit() {
		return omit;
	}

	/**
	 * 追加配布先実行.
	 *
	 * @return 追加配布処理の場合true
	 */
	public boolean isAddDistributeEnable() {
		return addDistributeEnable;
	}

	/**
	 * フローリンクモード.
	 *
	 * @return 削除・差戻し・Omitのいずれかのモードならtrue
	 */
	public boolean isFlowSelect() {
		// True only for DELETE_FLM, DELETE_FLO, REJECT and OMIT. It is false for every NOLINK and
		// SETTING mode.
		if (delete || reject || omit) {
			return true;
		}
		return false;
	}
}
