package com.belnonex.pd.svc.autonumber;

import com.belnonex.pd.doc.DocContext;

/**
 * 
 * コード生成を行うサービスクラス。を提供します。(MySQL用)
 * 
 */
public class SvcAutoNumberMySQLV4 extends SvcAutoNumber {


	/**
	 * 
	 * コンストラクタ。
	 * 
	 * @param context DocContext
	 * @throws Exception
	 */
	public SvcAutoNumberMySQLV4(DocContext context) throws Exception {
		// No override here, so codes come from the table-based getNewCode in SvcAutoNumber.
		super(context);
	}
}
