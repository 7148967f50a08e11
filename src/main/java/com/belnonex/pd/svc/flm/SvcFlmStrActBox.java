/*
 * Builds storage action boxes. Each createActBox variant wraps the box data in a
 * SvcFlmStrActBoxBean and adds one fresh storage action whose STO_CODE is set to null. The action
 * service is always destroyed in a finally block.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * ActionBoxを格納する、Actionの入れ物のクラス
 * 配下ではこのクラスを基本とし、必要な各機能の追加のみ行う
 */
public class SvcFlmStrActBox extends SvcFlmActBoxBase {

	SvcFlmStrActBox(final DocContext context) throws Exception {
		super(context);
	}

	/**
	 * アクションサービスの生成
	 * @return	生成されたアクションサービス
	 * @throws Exception	生成に失敗した場合
	 */
	@Override
	@Deprecated
	SvcFlmAct getActService() throws Exception {
		return SvcFlmStrActFactory.create(context);
	}

	@Override
	@Deprecated
	protected SvcFlmActBoxBean createActBox(DocDbRowData actBoxData) throws Exception {
		SvcFlmStrActBoxBean actBox = new SvcFlmStrActBoxBean(context, actBoxData);
		SvcFlmStrAct svc = SvcFlmStrActFactory.create(context);
		try {
			SvcFlmStrActBean act = svc.createAction();
			// Replaces the empty string set by createAction with null.
			act.getStoCode().setString(null);
			actBox.addAction(act);
		}finally{
			svc.destroy();
		}

		return actBox;
	}

	@Override
	@Deprecated
	public SvcFlmActBoxBean createActBox() throws Exception {
		// ACT_BOXの生成・初期化
		DocDbRowData actBoxData = super.createActBoxData();
		// Sets ACB_CLAS to "90", the same value SvcFlmStrActBoxFactory.getAcbClas returns.
		actBoxData.setString("ACB_CLAS", "90");
		SvcFlmStrActBoxBean actBox = new SvcFlmStrActBoxBean(context, actBoxData);

		// ACTIONの生成・初期化
		SvcFlmStrAct svc = SvcFlmStrActFactory.create(context);
		try {
			SvcFlmStrActBean act = svc.createAction();
			act.getStoCode().setString(null);
			actBox.addAction(act);
		}finally{
			svc.destroy();
		}
		return actBox;
	}
}
