/*
 * A storage action bean that holds the common action row through its parent and the T_PST row in
 * prpData, which is also passed to the parent's unionData. update and delete each create a fresh
 * SvcFlmStrAct, hand it both rows, and destroy it in a finally block even when the call fails.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;

/**
 * Storage用のアクションを表す抽象クラス
 * 記憶域のアクションの構造を表現する
 */
public class SvcFlmStrActBean extends SvcFlmActBean {

	protected DocDbRowData prpData = null;

	/**
	 * Held only in this object; no method here writes it into either row.
	 */
	private String strStoPthm = "";

	/**
	 * アクションを構成するコンストラクター
	 * @param argActData	アクション共通のデータ
	 * @param argPrpData	記憶域独自のデータ
	 */
	public SvcFlmStrActBean(final DocDbRowData argActData, final DocDbRowData argPrpData) {
		super(argActData);
		prpData = argPrpData;

		unionData(prpData);
		strStoPthm = "";
	}

	/**
	 * 記憶域アクションのクローンを作成する
	 * サービスクラス内部でのみ利用可能
	 * @return クローン作成された記憶域アクションのオブジェクト
	 */
	@Override
	@Deprecated
	public Object clone() {
		SvcFlmStrActBean obj = (SvcFlmStrActBean) super.clone();
		// The row is cloned and passed to unionData again, so the copy is bound to its own prpData
		// and not to the original's row.
		obj.prpData = (DocDbRowData) prpData.clone();
		obj.unionData(obj.prpData);
		return obj;
	}

	/**
	 * アクションを継承クラス固有の初期状態に戻す。
	 * サービスクラス内部でのみ利用可能
	 */
	@Override
	@Deprecated
	void clear() throws Exception {
		super.clear();
		// Besides the parent's reset, the three REC_ columns of the T_PST row go back to null.
		prpData.setString("REC_CYMD", null);
		prpData.setString("REC_UYMD", null);
		prpData.setString("REC_USNM", null);
	}

	/**
	 * アクションを更新（なければ登録）する
	 * @param context	コンテキスト情報
	 * @throws Exception アクションの更新（なければ登録）に失敗した場合
	 */
	@Override
	public void update(final DocContext context) throws Exception {
		// A new service is made for each call and destroyed in finally, so no service outlives the
		// call.
		SvcFlmStrAct svc = SvcFlmStrActFactory.create(context);
		try {
			svc.updateAction(actData, prpData);
		} finally {
			svc.destroy();
		}
	}

	/**
	 * アクションを削除する
	 * @param context	コンテキスト情報
	 * @throws Exception アクションを削除に失敗した場合
	 */
	@Override
	@Deprecated
	public void delete(final DocContext context) throws Exception {
		SvcFlmStrAct svc = SvcFlmStrActFactory.create(context);
		try {
			svc.deleteAction(actData, prpData);
		} finally {
			svc.destroy();
		}
	}


// アクション固有情報定義のstoCodeへのアクセサ
	/**
	 * ストレージコードを取得する
	 * @return	ストレージコード（使用時は、DocPubItem経由でvalueを取り出す）
	 */
	public final DocValueInterface getStoCode() {
		return prpData.getDocValue("STO_CODE");
	}

	@Override
	public final DocDbRowData getPrpData() {
		return prpData;
	}
	public final String getStoPthm() {
		return strStoPthm;
	}
	public final void setStoPthm(String argStoPthm) {
		strStoPthm = argStoPthm;
	}
}
