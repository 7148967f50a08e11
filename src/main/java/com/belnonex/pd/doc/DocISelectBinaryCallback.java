package com.belnonex.pd.doc;

import java.io.InputStream;

/**
 * SqlExecuterのselectBinaryメソッドの処理を繰り返すための、コールバックインターフェイスです。
 * 
 * SqlExecuter.selectBinaryメソッドの第２引数からインスタンスを渡します。
 */
public interface DocISelectBinaryCallback {
	/**
	 * selectBinaryメソッドで実行するViewによって取得したバイナリデータが存在した場合に呼ばれます。
	 * @param is 列から取得されたバイナリデータを返す入力ストリーム
	 * @param length バイナリデータ列の長さ
	 * @exception Exception このインターフェイスを実装した処理の中で発生したその他の例外を、selectBinaryメソッドに伝搬させるために利用できます。
	 */
	public void onSelectData(InputStream is, int length) throws Exception;
}
