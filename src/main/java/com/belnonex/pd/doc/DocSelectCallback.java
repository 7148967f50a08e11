package com.belnonex.pd.doc;

/**
 * DBからのデータ取り出し時のコールバック。<BR>
 * DBから取り出した一行ごとに呼び出される。<BR>
 */

public interface DocSelectCallback {

	/**
	 *　DBから取り出した1データ毎に呼び出される。<BR>
	 *@param stageNo ステージNo
	 *@param row DBから取り出した一件のデータ。
	 *@param annex 任意のオブジェクト。
	 *@return 処理結果
	 *@throws Exception 処理中の例外
	 */
	public boolean onSelectData( int stageNo, DocDbRowData row, Object annex ) throws Exception;
}
