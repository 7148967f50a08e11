package com.belnonex.pd.doc;

// =====================================================================================================
/**
 * DB更新のためのフォーム情報を保持するクラスのインターフェイス
 */
public interface DocFormInfoInterface extends Cloneable
{
	/**
	 * 入力チェックを行う。チェック違反の場合は、例外を発行する
	 *
	 * @throws DocFormInfoException 入力チェック違反
	 * @param obj 入力された項目の値
	 * @return 入力された項目の値（String/Blob）
	 */
	public Object check(Object obj) throws DocFormInfoException ;

	// =============================================================================================
	//  アクセサ
	// =============================================================================================
	/**
	 * クローンの生成
	 */
	public Object clone();

	/**
	 * 項目論理名（キー）を設定する
	 */
	public void setKey(String key);

	/**
	 * 項目名称（日本語名称）を設定する
	 */
	public void setName(String name);

	/**
	 * 文字列長さを設定する
	 */
	public void setLength(int length);

	/**
	 * キー項目かどうかを設定する
	 */
	public void setTypeKey(boolean typeKey);

	/**
	 * 必須入力項目かどうかを設定する
	 */
	public void setTypeNotNull(boolean typeNotNull);

	/**
	 * 選択項目かどうかを設定する
	 */
	public void setTypeSelect(boolean typeSelect);

	/**
	 * キー項目名を取得する
	 * @return 項目論理名
	 */
	public String getKey();

	/**
	 * 項目名称を取得する
	 *
	 * @return 項目名称（日本語名称）
	 */
	public String getName();

	/**
	 * 文字列長さを取得する
	 *
	 * @return 文字長さ。サイズ制限がない場合は0
	 */
	public int getLength();

	/**
	 * キー項目チェックを行う
	 *
	 * @return true＝キー項目
	 */
	public boolean isTypeKey();

	/**
	 * 必須項目チェックを行う
	 *
	 * @return true＝必須項目
	 */
	public boolean isTypeNotNull();

	/**
	 * 選択項目チェックを行う
	 *
	 * @return true＝選択項目
	 */
	public boolean isTypeSelect();

}	// end of interface
