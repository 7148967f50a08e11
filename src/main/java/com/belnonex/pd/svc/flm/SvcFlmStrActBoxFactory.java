/*
 * A factory whose create and createService both return a new SvcFlmStrActBox, and whose getAcbClas
 * reports "90", matching the class that SvcFlmStrActBox.createActBox assigns.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * ActionBoxStr生成Factoryクラス
 */
public class SvcFlmStrActBoxFactory extends SvcFlmActBoxBaseFactory {

	/**
	 * ActionBox生成メソッド
	 *
	 * @param context DocContextクラス
	 * @return ActionBoxクラス
	 * @throws Exception 例外エラー
	 */
	public static SvcFlmStrActBox create(DocContext context) throws Exception {

		return new SvcFlmStrActBox(context);
	}


	@Override
	@Deprecated
	public String getAcbClas() {
		return "90";
	}

	@Override
	@Deprecated
	SvcFlmActBoxBase createService(final DocContext context) throws Exception {
		return create(context);
	}
}
