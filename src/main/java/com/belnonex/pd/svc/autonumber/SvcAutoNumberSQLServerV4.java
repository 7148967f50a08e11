package com.belnonex.pd.svc.autonumber;

import com.belnonex.pd.doc.DocContext;

/**
 * 
 * コード生成を行うサービスクラス。を提供します。(SQLServer用)
 * 
 */
public class SvcAutoNumberSQLServerV4 extends SvcAutoNumber {


	/**
	 * 
	 * コンストラクタ。
	 * 
	 * @param context DocContext
	 * @throws Exception
	 */
	public SvcAutoNumberSQLServerV4(DocContext context) throws Exception {
		// No override here, so codes come from the table-based getNewCode in SvcAutoNumber.
		super(context);
	}
}
