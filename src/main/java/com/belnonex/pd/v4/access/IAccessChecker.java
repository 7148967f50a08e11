package com.belnonex.pd.v4.access;

/**
 * アクセスチェッカーインターフェース.
 * <br><br>
 */
public interface IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * アクセスチェック関数.
	 * <br><br>
	 * @return true アクセス可能、false アクセス不可能。
	 */
	boolean check();
}
