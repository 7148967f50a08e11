package com.belnonex.pd.v4.view.internal.sel.document;

/**
 * ドキュメント選択モード<br>
 * 
 * 選択処理で使用されるSelectDocumentModalWindowにおける、選択時の選択モードを指定する。
 *
 */
public enum EnumSelectDocumentSelectionMode {
	/** 単一選択 */
	SINGLE(false),
	/** 複数選択 */
	MULTI(true);
	
	/** 構成する選択モード値から復元される複数選択フラグ */
	private boolean multiSelection = false;
	
	/**
	 * 構成する。<br>
	 * 
	 * 構成する選択モード値から複数選択フラグを復元し設定する。
	 * 
	 * @param argMultiSelection 選択モード値から復元された複数選択フラグ
	 */
	private EnumSelectDocumentSelectionMode(boolean argMultiSelection) {
		multiSelection = argMultiSelection;
	}
	
	/**
	 * 複数選択フラグを取得する。<br>
	 * 
	 * 構成する選択モード値から復元された複数選択フラグを返す。
	 * 
	 * @return 構成する選択モード値から復元された複数選択フラグ
	 */
	public boolean isMultiSelection() {
		// Only MULTI sets this true. The submit handler in SelectDocumentContentPanel reads it to
		// decide whether more than one checked row is accepted.
		return multiSelection;
	}
}
