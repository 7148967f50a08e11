package com.belnonex.pd.svc.executer;

import com.belnonex.pd.doc.DocContext;

/**
 * {@link SvcExecuter}からレコバリされるタスク。
 */
public interface SvcExecuteTask
{
	/**
	 * レコバリ
	 * @param aoContext DOCコンテキスト
	 * @throws Exception
	 * @deprecated
	 */
	void recover( DocContext aoContext ) throws Exception;

}
