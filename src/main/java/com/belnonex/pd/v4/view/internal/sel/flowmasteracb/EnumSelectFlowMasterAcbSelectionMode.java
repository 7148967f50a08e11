/*
 * Selection modes for the action button picker; each carries a flag that the content panel reads
 * to reject more than one checked row in single mode.
 */
package com.belnonex.pd.v4.view.internal.sel.flowmasteracb;

/**
 * アクションボタン選択画面の選択モード
 */
public enum EnumSelectFlowMasterAcbSelectionMode {

	/** 複数選択. */
	MULTI_SELECTION(true),

	/** 単一選択. */
	SINGLE_SELECTION(false);

	/** 複数選択フラグ. */
	private boolean multiSelection = false;

	/**
	 * コンストラクタ.
	 * 
	 * @param argMultiSelection
	 */
	private EnumSelectFlowMasterAcbSelectionMode(final boolean argMultiSelection) {
		multiSelection = argMultiSelection;
	}

	/**
	 * @return the multiSelection
	 */
	public boolean isMultiSelection() {
		return multiSelection;
	}
}
