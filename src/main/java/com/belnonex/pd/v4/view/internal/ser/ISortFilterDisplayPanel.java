package com.belnonex.pd.v4.view.internal.ser;

/**
 * 親パネル {@link ISortFilterDisplayPanelListener} を持つパネルのインタフェースです。<br>
 *
 */
public interface ISortFilterDisplayPanel {

	/**
	 * @name 初期メソッド
	 */
	/**
	 * <h2>初期画面の設定</h2>
	 *
	 * <pre>
	 * パネルの初期画面を構築します。
	 * </pre>
	 */
    void initPanel();
	// =====================================

	/**
	 * @name 親パネル
	 */
	/**
	 * 親パネルを得ます。
	 * @return 親パネルのリスナー
	 */
	public ISortFilterDisplayPanelListener getParentListener();
	// =====================================

}
