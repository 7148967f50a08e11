package com.belnonex.pd.doc;

import java.sql.ResultSet;

/**
 * DBからのデータ取り出し時のコールバック。<BR>
 * DBから取り出した一行ごとにResultSetを渡して呼び出される。<BR>
 */

public interface DocSelectCallbackRs {

	/**
	 * DBから取り出した1データ毎に呼び出される。<BR>
	 *@param stageNo ステージNo
	 *@param rs DBから取り出した一件のデータ。
	 *@param annex 任意のオブジェクト。
	 *@return 処理結果
	 *@throws Exception 処理中の例外
	 */
	public boolean onSelectData(int stageNo, ResultSet rs, Object annex) throws Exception;
}
