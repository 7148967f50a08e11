package com.belnonex.pd.v4.view.internal.sel.selflow;

/** フロー選択の選択モード定義. */
public enum EnumFlowSelectSelectionMode {

	/** フロー文書削除. */
	DELETE_FLM(true, false, false, false),

	/** フローACB削除. */
	DELETE_FLO(false, true, false, false),

	/** 後戻り. */
	REJECT(false, false, true, false),

	/** スキップ. */
	OMIT(false, false, false, true);

	/** フロー文書を削除するか否か. */
	private boolean deleteFlm = false;
	/** フローACBを削除するか否か. */
	private boolean deleteFlo = false;
	/** 後戻りするか否か. */
	private boolean reject = false;
	/** スキップするか否か. */
	private boolean omit = false;

	/**
	 * コンストラクタ.
	 * @param argDeleteFlm フロー文書を削除するか
	 * @param argDeleteFlo フローACBを削除するか
	 * @param argReject 後戻りするか
	 * @param argOmit スキップするか
	 */
	EnumFlowSelectSelectionMode(boolean argDeleteFlm, boolean argDeleteFlo, boolean argReject, boolean argOmit) {
		// Each constant sets exactly one of the four flags. FlowSelectForm.initExecuteMode tests
		// them in the order deleteFlm, deleteFlo, reject, and treats any other combination as
		// OMIT.
		this.deleteFlm = argDeleteFlm;
		this.deleteFlo = argDeleteFlo;
		this.reject = argReject;
		this.omit = argOmit;
	}

	/**
	 * フロー文書を削除するか.
	 * @return フロー文書を削除ならtrue
	 */
	public boolean isDeleteFlm() {
		return this.deleteFlm;
	}

	/**
	 * フローACBを削除するか.
	 * @return フローACBを削除ならtrue
	 */
	public boolean isDeleteFlo() {
		return this.deleteFlo;
	}

	/**
	 * 後戻りするか.
	 * @return 後戻りならtrue
	 */
	public boolean isReject() {
		return this.reject;
	}

	/**
	 * スキップするか.
	 * @return スキップならtrue
	 */
	public boolean isOmit() {
		return this.omit;
	}

}
