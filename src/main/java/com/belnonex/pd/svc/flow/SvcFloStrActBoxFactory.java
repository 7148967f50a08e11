package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * アクションボックス作用サービスを作成するクラス(全社規定).
 * @see SvcFlow
 */
public class SvcFloStrActBoxFactory extends SvcFloActBoxFactory {
	/**
	 * 作用サービス取らえる.
	 * @param context コンテキスト.
	 * @exception Exception Exceptionクラス.
	 * @return アクションボックスに作用クラス.
	 */
	public static SvcFloStrActBox create(DocContext context) throws Exception {
		return new SvcFloStrActBox(context);
	}

	/**
	 * アクションボックスの分類を返す.
	 * @return アクションボックスの分類
	 */
	public final String getAcbClas() {
		// Must stay equal to the class that SvcFloStrActBox.createActBox sets.
		return "90";
	}

	/**
	 * アクションボックスの作用クラスを作る.
	 *
	 * 全社規定のアクションボックスの場合には、ボックス分類に関わらず
	 * 全社規定の作用クラスを作る。
	 * @param context コンテキスト.
	 * @return 作用クラス
	 * @exception Exception Exceptionクラス.
	 */
	final SvcFloActBox createService(DocContext context) throws Exception {
		// Ignores the box class and always builds the rule-set service.
		return new SvcFloStrActBox(context);
	}
}
