package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * データベースから取得したMASTER_ACTBOXのBeanクラス(全社規定).
 */
public class SvcFloStrActBoxBean extends SvcFloActBoxBean {
	/**
	 * Resource ID of the display name for this box class.
	 */
	private static final String RES_FLO_ACTBOX_CLAS = "/str/tflof150/common/boxname";

	/**
	 * コンストラクタ.
	 * @param actBoxData アクションボックスデータを格納したBeanクラス.
	 */
	SvcFloStrActBoxBean(DocDbRowData actBoxData) {
		super(actBoxData);
	}

	/**
	 * アクションボックス作用サービス取得.
	 * @exception Exception Exceptionクラス.
	 * @return アクションボックス作用サービス.
	 */
	protected final SvcFloActBox createActBoxService(DocContext context) throws Exception {
		// Always returns the rule-set box and action services, so behavior stays consistent within
		// this rule set.
		return SvcFloStrActBoxFactory.create(context);
	}

	/**
	 * フローDB作用サービス取得.
	 * @return フローDB作用サービス.
	 * @exception Exception Exceptionクラス.
	 */
	protected final SvcFloAct createActionService(DocContext context) throws Exception {
		return SvcFloStrActFactory.create(context);
	}

	/**
	 * ロード後の次ボックス要求要否有無を返す.<br />
	 * @return true  :次ボックス要求要,
	 *         false :次ボックス要求否
	 */
	final boolean isNextRequiredSetting() {
		// Boxes of this class always request the next box after loading.
		return true;
	}

	/**
	 * アクションボックスの分類名称リソースIDを返す.
	 * @return リソースID
	 */
	 public String getAcbClasNameRes() {
		 return RES_FLO_ACTBOX_CLAS;
	 }
}
