package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.utl.UtlString;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * フローアクションボックスのデータクラスです。<br>
 */
public abstract class SvcFloActBoxBean implements java.lang.Cloneable, java.io.Serializable, DocConsts {

	/** 親要素のデータ(SvcFlowBean)です。 */
	protected SvcFlowBean parent = null;

	/** アクションボックスデータです。 */
	protected DocDbRowData actBoxData = null;

	/** アクション(SvcFloActBeanの集合)です。 */
	protected Vector<SvcFloActBean> actList = new Vector<SvcFloActBean>();

	/** データの編集状態です。 */
	private boolean editStatus = false;

	/** 拡張用タグ情報です。 */
	private java.io.Serializable tagInfo = null;

	/** 削除フラグです。 */
	private boolean isDelete = false;

	/** アクション採番における代替配置した値 */
	private int keepAclNumb = 0;

	/** 選択しているかの保持。 */
	private boolean isSelect = false;

	// フローアクションボックスの状態
	//--------------------------------
	/** 状態-未開始 */
	@Deprecated
	public static final int STA_NONE = 0;
	/** 状態-実行中 */
	@Deprecated
	public static final int STA_RUN = 1;
	/** 状態-完了 */
	@Deprecated
	public static final int STA_FIN = 2;

	// フローアクションの承認区分
	//--------------------------------
	/** 承認区分-なし */
	@Deprecated
	public static final int APP_NONE = 0;
	/** 承認区分-AND承認 */
	@Deprecated
	public static final int APP_AND = 1;
	/** 承認区分-OR承認 */
	@Deprecated
	public static final int APP_OR = 2;

	// フローアクションボックスのOkフラグ/スキップフラグ
	//--------------------------------
	/** Okフラグがオン(1) */
	@Deprecated
	public static final String ACB_OFLG_ON = "1";
	/** スキップフラグがオン(1) */
	@Deprecated
	public static final String ACB_SFLG_ON = "1";

	//--------------------------------
	/**
	 * フローアクションボックスインスタンスを生成します。
	 * @param actBoxData アクションボックスデータ
	 */
	SvcFloActBoxBean(DocDbRowData actBoxData) {
		this.actBoxData = actBoxData;
	}

	//--------------------------------
	/**
	 * フローコードを取得します。
	 * @return フローコード
	 */
	public final DocValueInterface getFlwCode() {
		return actBoxData.getDocValue("FLW_CODE");
	}

	/**
	 * アクションボックスの番号を取得します。
	 * @return アクションボックスの番号
	 */
	public final DocValueInterface getAcbNumb() {
		return actBoxData.getDocValue("ACB_NUMB");
	}

	/**
	 * アクションボックスの区分を取得します。
	 * @return アクションボックスの区分
	 */
	public final DocValueInterface getAcbClas() {
		return actBoxData.getDocValue("ACB_CLAS");
	}

	/**
	 * アクションボックスの名称を取得します。
	 * @return アクションボックスの名称
	 */
	public final DocValueInterface getAcbNamm() {
		return actBoxData.getDocValue("ACB_NAMM");
	}

	/**
	 * アクションボックスの表示名称を取得します。
	 * @return アクションボックスの表示名称
	 */
	public final DocValueInterface getAcbDism() {
		return actBoxData.getDocValue("ACB_DISM");
	}

	/**
	 * アクションボックスのメモを取得します。
	 * @return アクションボックスのメモ
	 */
	public final DocValueInterface getAcbMemm() {
		return actBoxData.getDocValue("ACB_MEMM");
	}

	/**
	 * アクションボックスのスキップフラグを取得します。
	 * @return アクションボックスのスキップフラグ
	 */
	public final DocValueInterface getAcbSflg() {
		return actBoxData.getDocValue("ACB_SFLG");
	}

	/** アクションボックスのOKフラグを取得します。<br>
	 *
	 * @return アクションボックスのOKフラグ
	 */
	public final DocValueInterface getAcbOflg() {
		return actBoxData.getDocValue("ACB_OFLG");
	}

	/**
	 * アクションボックスのRejectフラグを取得します。
	 * @return アクションボックスのRejectフラグ
	 */
	public final DocValueInterface getAcbRflg() {
		return actBoxData.getDocValue("ACB_RFLG");
	}

	/**
	 * アクションボックスのCancelフラグを取得します。
	 * @return アクションボックスのCancelフラグ
	 */
	public final DocValueInterface getAcbCflg() {
		return actBoxData.getDocValue("ACB_CFLG");
	}

	/**
	 * アクションボックスの承認区分を取得します。
	 * @return アクションボックスの承認区分
	 */
	public final DocValueInterface getPraClas() {
		return actBoxData.getDocValue("PRA_CLAS");
	}

	/**
	 * アクションボックスの代行許可フラグを取得します。
	 * @return アクションボックスの代行許可フラグ
	 */
	public final DocValueInterface getAcbPflg() {
		return actBoxData.getDocValue("ACB_PFLG");
	}

	/** 終了フラグ */
	public final DocValueInterface getFinFlag() {
		return actBoxData.getDocValue("FIN_FLAG");
	}

	/** ボックス配置順 */
	public final DocValueInterface getAcbOrdr() {
		return actBoxData.getDocValue("ACB_ORDR");
	}

	/** 抽象化ノードか否か */
	public final DocValueInterface getAbbFlag() {
		return actBoxData.getDocValue("ABB_FLAG");
	}

	/**
	 * 作成日時を取得します。
	 * @return 作成日時
	 */
	public final DocValueDateTime getRecCymd() {
		return (DocValueDateTime) actBoxData.getDocValue("REC_CYMD");
	}

	/**
	 * 最終更新日時を取得します。
	 * @return 最終更新日時
	 */
	public final DocValueDateTime getRecUymd() {
		return (DocValueDateTime) actBoxData.getDocValue("REC_UYMD");
	}

	/**
	 * 更新者を取得します。
	 * @return 更新者
	 */
	public final DocValueInterface getRecUsnm() {
		return actBoxData.getDocValue("REC_USNM");
	}

	/**
	 * END_EXECの値を取得します。
	 * @return END_EXECの値
	 */
	public final DocValueInterface getEndExec() {
		return actBoxData.getDocValue("END_EXEC");
	}

	/** MAI_CLASの値を取得します。
	 *
	 * @return MAI_CLASの値
	 */
	public final DocValueInterface getMaiClas() {
		return actBoxData.getDocValue("MAI_CLAS");
	}

	/**
	 * 通知フラグを取得します。
	 * @return 通知フラグ
	 */
	public final DocValueInterface getMaiNflg() {
		return actBoxData.getDocValue("MAI_NFLG");
	}

	/**
	 * Rejectフラグを取得します。<br>
	 *
	 * @return Rejectフラグ
	 */
	public final DocValueInterface getAcbRjfg() {
		return actBoxData.getDocValue("ACB_RJFG");
	}

	/**
	 * Rejectフラグがオン(1)か否かを判定します。<br>
	 *
	 * @return true:オン
	 */
	public final boolean isAcbRjfg() {
		return actBoxData.getDocValue("ACB_RJFG").getString().equals(ACB_OFLG_ON);
	}

	/**
	 * ACB_PWFGの値を取得します。<br>
	 *
	 * @return ACB_PWFGの値
	 */
	public final DocValueInterface getAcbPwfg() {
		return actBoxData.getDocValue("ACB_PWFG");
	}

	/**
	 * ACB_PWFGがオン(1)か否かを判定します。<br>
	 *
	 * @return true:オン
	 */
	public final boolean isAcbPwfg() {
		return actBoxData.getDocValue("ACB_PWFG").getString().equals(ACB_OFLG_ON);
	}

	/**
	 * 処理対象フラグを取得します。<br>
	 *
	 * @return 処理対象フラグ
	 */
	public final DocValueString getAcbSafg() {
		return (DocValueString) actBoxData.getDocValue("ACB_SAFG");
	}

	/**
	 * アクションボックス用データを取得します。
	 * @return アクションボックスデータ
	 */
	public final DocDbRowData getActBoxData() {
		return actBoxData;
	}

	/**
	 * アクション情報(SvcFloActBean)を取得します。
	 * @return アクション情報
	 */
	public final Vector getActList() {
		// This returns the live list. Elements added through it get neither setParent nor an
		// action key.
		return actList;
	}

	/**
	 * 親要素のデータ(SvcFlowBean)を設定します。
	 * @param argParent 親要素(SvcFlowBean)
	 */
	final void setParent(SvcFlowBean argParent) {
		parent = argParent;
	}

	/**
	 * 親要素のデータ(SvcFlowBean)を取得します。
	 * @return 親要素(SvcFlowBean)
	 */
	public final SvcFlowBean getParent() {
		return parent;
	}

	/**
	 * 親要素(SvcFlowBean)を取得します。
	 * @return 親要素(SvcFlowBean)
	 */
	public final SvcFlowBean getOwner() {
		return getParent();
	}

	/**
	 * 該当データを編集状態にします。
	 */
	public final void setEditStatus() {
		editStatus = true;
	}

	/**
	 * 編集状態か否かを取得します。
	 * @return true:編集状態
	 */
	public final boolean isEditStatus() {
		return editStatus;
	}

	/**
	 * 拡張用タグ情報を設定します。
	 * @param tagInfo 拡張用タグ情報
	 */
	public final void setTagInfo(java.io.Serializable tagInfo) {
		this.tagInfo = tagInfo;
	}

	/**
	 * 拡張用タグ情報を取得します。
	 * @return 拡張用タグ情報
	 */
	public final java.io.Serializable getTagInfo() {
		return tagInfo;
	}

	/**
	 * 削除フラグを取得します。
	 * @return 削除フラグ
	 */
	public final boolean isDelete() {
		return isDelete;
	}

	/**
	 * 削除フラグを設定します。
	 * @param argDelete
	 */
	public void setDelete(boolean argDelete) {
		isDelete = argDelete;
	}

	/**
	 * アクション採番における代替配置した値を取得します。
	 * @return アクション番号保管値
	 */
	public final int getKeepAclNumb() {
		return keepAclNumb;
	}

	/**
	 * アクション採番における代替配置した値を設定します。
	 * @param argKeepAclNumb アクション番号保管値
	 */
	public final void setKeepAclNumb(int argKeepAclNumb) {
		keepAclNumb = argKeepAclNumb;
	}

	/**
	 * 選択状態か否かを取得します。
	 * @return 選択フラグ
	 */
	public final boolean isSelect() {
		return isSelect;
	}

	/**
	 * 選択状態か否かを設定します。
	 * @param argSelect
	 */
	public final void setSelect(boolean argSelect) {
		isSelect = argSelect;
	}

	//--------------------------------
	/**
	 * ボックスフローサービス(SvcFloActBox)を生成します。
	 * @param context ドキュメントコンテキスト
	 * @return ボックスフローサービス
	 * @throws Exception 実行例外
	 */
	abstract SvcFloActBox createActBoxService(DocContext context) throws Exception;

	/**
	 * 執務フローサービス(SvcFloAct)を生成します。
	 * @param context ドキュメントコンテキスト
	 * @return 執務フローサービス
	 * @throws Exception 実行例外
	 */
	abstract SvcFloAct createActionService(DocContext context) throws Exception;

	/**
	 * アクションボックス区分の名称リソースを取得します。
	 * @return アクションボックス区分の名称リソース
	 */
	public abstract String getAcbClasNameRes();

	/**
	 * ボックスフロータイプでのフロー作成モード変更を制御します。<br>
	 * @return 自動モード変更
	 */
	public boolean isFlowChangeable() {
		return true;
	}

	/**
	 * フロー定義上の承認必須処理を制御します。<br>
	 * @return 承認の必須判定
	 */
	public boolean isRequiredApprove() {
		return true;
	}

	/**
	 * 次ボックスの設定が必要か否かを判定します。<br>
	 * @return true:設定が必要
	 */
	abstract boolean isNextRequiredSetting();

	//--------------------------------
	/**
	 * このインスタンスのコピーを生成します。
	 */
	@Override
	public Object clone() {
		try {
			// super.clone() copies fields shallowly, so the copy still shares parent and tagInfo
			// with this box. Only the row data and the action list are copied deeply below.
			SvcFloActBoxBean obj = (SvcFloActBoxBean) super.clone();
			obj.actBoxData = (DocDbRowData) actBoxData.clone();
			obj.actList = new Vector<SvcFloActBean>();
			Enumeration en = actList.elements();
			while (en.hasMoreElements()) {
				SvcFloActBean act = (SvcFloActBean) en.nextElement();
				act = (SvcFloActBean) act.clone();
				// Each cloned action is re-parented to the copy. Without this it would still point
				// at the original box, and its index and status lookups would run against the
				// wrong list.
				act.setParent(obj);
				obj.actList.addElement(act);
			}
			return obj;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this path is not expected to run. It turns the
			// checked exception into an Error.
			throw new InternalError(e.getMessage());
		}
	}

	//--------------------------------
	/**
	 * アクションボックス番号が等しいか否か判定します。
	 */
	@Override
	public boolean equals(Object obj) {
		// nullの場合はfalse
		if (obj == null) {
			return false;
		}
		// 同じインスタンスの場合はtrue
		if (obj == this) {
			return true;
		}
		// 比較先がSvcFloActBoxBeanでない場合はfalse
		if (!(obj instanceof SvcFloActBoxBean)) {
			return false;
		}
		// アクションボックス番号の値が等しいか否かで判断
		SvcFloActBoxBean dest = (SvcFloActBoxBean) obj;

		// Only ACB_NUMB is compared and FLW_CODE is ignored, so boxes from different flows with
		// the same number compare equal. Both numbers go through UtlString.n2s before the
		// comparison.
		String srcAcbNumb = UtlString.n2s(getAcbNumb().getString());
		String destAcbNumb = UtlString.n2s(dest.getAcbNumb().getString());
		if (!srcAcbNumb.equals(destAcbNumb)) {
			return false;
		}
		return true;
	}

	//--------------------------------
	/**
	 * 自身のインデックス順を取得します。
	 * @return アクションボックスのインデックス順
	 */
	public final int getIndex() {
		// A box with no parent has no position, and -1 is returned. getStatus treats -1 like the
		// first box, because it only looks back when the index is above 0.
		SvcFlowBean flow = getParent();

		if (flow == null)
			return -1;
		return flow.getActBoxIndex(this);
	}

	/**
	 * 保持するアクションのインデックス順を取得します。
	 * @return アクションのインデックス順
	 */
	final int getActionIndex(SvcFloActBean act) {
		for (int i = 0; i < actList.size(); i++) {
			SvcFloActBean target = actList.elementAt(i);
			if (target.equals(act))
				return i;
		}
		return -1;
	}

	/**
	 * ボックスが接続されているか否か取得します。
	 * @return true:接続されている
	 */
	public final boolean isConnected() {
		// アクションボックス自身のOKフラグを確認
		String acbOflg = UtlString.n2s(getAcbOflg().getString());
		// A box counts as connected when its own OK flag is "1" or the OK flag of the box directly
		// before it is "1". The first box (index 0) has no predecessor, so only its own flag
		// decides.
		if (acbOflg.equals(ACB_OFLG_ON))
			return true;
		// 前段のアクションボックスのOKフラグを確認
		SvcFloActBoxBean prevActBox = null;
		int index = getIndex() - 1;

		if (index >= 0)
			prevActBox = getOwner().getActBox(index);
		if (prevActBox != null) {
			acbOflg = UtlString.n2s(prevActBox.getAcbOflg().getString());
			if (acbOflg.equals(ACB_OFLG_ON))
				return true;
		}
		return false;
	}

	/**
	 * ボックスが有効か否か取得します。
	 * <pre>
	 *   ・スキップフラグをチェックする。
	 *   ・アクションボックスに属するアクションに有効なものが1つ以上あるかチェックする。
	 * </pre>
	 * @return true:有効
	 */
	public final boolean isEnabled() {
		return isEnabled(true);
	}

	/**
	 * 有効か否かを取得します。
	 * <pre>
	 *   ・スキップフラグをチェックする。
	 *   ・アクションボックスに属するアクションに有効なものが1つ以上あるかチェックする。
	 * </pre>
	 * @param chkConnected 接続チェック
	 * @return true:有効
	 */
	public final boolean isEnabled(boolean chkConnected) {
		// 抽象化フラグの確認。接続チェック
		String abbFlag = UtlString.n2s(this.getAbbFlag().getString());
		// An abstracted box (ABB_FLAG "1") is never enabled, whatever its actions or flags are.
		if (abbFlag.equals("1")) {
			return false;
		}
		// The skip flag is only checked for connected boxes. A connected box with ACB_SFLG "0" is
		// disabled, while an unconnected one falls through to the action check.
		if (chkConnected) {
			if (isConnected()) {
				String acbSflg = UtlString.n2s(getAcbSflg().getString());

				if (acbSflg.equals("0"))
					return false;
			}
		}
		// アクションの有効チェック
		Enumeration e = actList.elements();
		// The box is enabled when at least one action has ABB_FLAG "0". With no actions it is
		// disabled.
		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			abbFlag = act.getAbbFlag().getString();
			if (abbFlag.equals("0")) {
				return true;
			}
		}
		return false;
	}

	/** ボックスの実行が完了しているか否か
	 *
	 * @return true:実行完了
	 */
	public final boolean isPerformed() {
		// ステータスを取得
		int sts = getStatus();

		// 未開始の場合
		if (sts == STA_NONE)
			return false;
		// 終了の場合
		if (sts == STA_FIN)
			return true;
		// ボックスが有効な場合
		if (isEnabled()) {
			// アクションに対して判定する
			Enumeration e = actList.elements();
			// Only an enabled running box waits for its actions. A running box that is disabled
			// counts as performed.
			while (e.hasMoreElements()) {
				SvcFloActBean act = (SvcFloActBean) e.nextElement();
				if (!act.isPerformed())
					return false;
			}
		}
		return true;
	}

	/**
	 * 自動フロー対象か否か
	 * <pre>
	 *   ボックス内の全アクションが自動フロー対象であれば、trueが返る。
	 * </pre>
	 *
	 * @return true:自動フロー対象
	 */
	public boolean isAuto() {
		Enumeration e = actList.elements();
		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			if (!act.isAuto())
				return false;
		}
		return true;
	}

	/**
	 * 実行ステータスを取得します。
	 * @return 実行ステータス
	 */
	public int getStatus() {
		// 配置されたアクションにより判定
		if (actList.size() > 0) {
			// Any running action makes the box running, and the loop returns at once. Otherwise
			// one finished action is enough for the box to be finished. For example, actions [FIN,
			// NONE] give FIN, and [NONE, RUN] give RUN.
			int result = STA_NONE;
			Enumeration e = actList.elements();
			while (e.hasMoreElements()) {
				SvcFloActBean act = (SvcFloActBean) e.nextElement();
				int sts = act.getStatus();
				if (sts == STA_RUN)
					return STA_RUN;
				if (sts == STA_FIN)
					result = STA_FIN;
			}
			return result;
		}
		// アクションを持たないため判定
		SvcFlowBean flow = getOwner();
		// A box without actions never reports STA_RUN. Its status is derived from the flow's
		// status and its own FIN_FLAG.
		int sts = flow.getStatus();

		if (sts == STA_FIN) {
			String finFlag = UtlString.n2s(getFinFlag().getString());
			if (!finFlag.equals("1"))
				return STA_NONE;
			return STA_FIN;
		} else if (sts == STA_RUN) {
			if (flow.isFinished()) {
				String finFlag = UtlString.n2s(getFinFlag().getString());
				if (finFlag.equals("1"))
					return STA_FIN;
				return STA_NONE;
			}
			// While the flow is running, an action-less box is finished exactly when the box
			// before it is finished. That check recurses backwards through getStatus. The first
			// box has no predecessor and counts as finished.
			int index = getIndex();
			int prevSts = STA_FIN;
			if (index > 0)
				prevSts = flow.getActBox(index - 1).getStatus();
			if (prevSts != STA_FIN)
				return STA_NONE;
			return STA_FIN;
		}
		return STA_NONE;
	}

	/**
	 * 承認区分を取得します。
	 * @return 承認区分
	 */
	public int getApproveType() {
		String praClas = getPraClas().getString();

		if (praClas == null)
			return APP_NONE;
		// PRA_CLAS "1" and "3" both map to AND approval and "2" maps to OR approval. Any other
		// value, including null, means no approval.
		if (praClas.equals("1") || praClas.equals("3")) {
			return APP_AND;
		} else if (praClas.equals("2")) {
			return APP_OR;
		}
		return APP_NONE;
	}

	/**
	 * アクションを生成します。<br>
	 *
	 * @param context ドキュメントコンテキスト
	 * @return アクション
	 * @throws Exception 実行例外
	 */
	public final SvcFloActBean createAction(DocContext context) throws Exception {
		// The service is destroyed in finally, so it is released even when createAction throws.
		// Every service call below follows the same pattern.
		SvcFloAct svcAct = createActionService(context);
		try {
			return svcAct.createAction();
		} finally {
			svcAct.destroy();
		}
	}

	/**
	 * アクション(SvcFloActBean)を取得します。
	 * @return アクション一覧
	 */
	public final Enumeration<SvcFloActBean> getActions() {
		return actList.elements();
	}

	/**
	 * アクション(SvcFloActBean)のサイズを取得します。
	 * @return アクションサイズ
	 */
	public final int getActionSize() {
		return actList.size();
	}

	/**
	 * アクション(SvcFloActBean)を取得します。
	 * @param index アクションインデックス
	 * @return アクション
	 */
	public final SvcFloActBean getAction(int index) {
		return actList.elementAt(index);
	}

	/**
	 * アクション(SvcFloActBean)自身を取得します。
	 * @param actNumb アクション番号
	 * @return アクション
	 */
	public final SvcFloActBean getActionByKey(int actNumb) {
		Enumeration e = getActions();

		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			int actActNumb = ((DocValueInteger) act.getActNumb()).getValue();

			if (actActNumb == actNumb) {
				return act;
			}
		}
		return null;
	}

	/**
	 * アクション(SvcFloActBean)を設定します。
	 * @param act アクション
	 * @param index アクションインデックス
	 */
	public final void setAction(SvcFloActBean act, int index) {
		// The parent is set before the key so that the action belongs to this box when it is
		// numbered. Action numbers are 1-based positions: index 0 gets number 1.
		act.setParent(this);
		actList.setElementAt(act, index);
		setActionKey(index);
	}

	/**
	 * アクション(SvcFloActBean)を追加します。
	 * @param act アクション
	 */
	public final void addAction(SvcFloActBean act) {
		act.setParent(this);
		actList.addElement(act);
		setActionKey(actList.size() - 1);
	}

	/**
	 * アクション(SvcFloActBean)を挿入します。
	 * @param act アクション
	 * @param index アクションインデックス
	 */
	public final void insertAction(SvcFloActBean act, int index) {
		act.setParent(this);
		actList.insertElementAt(act, index);
		// Inserting shifts every later position, so all actions are renumbered. For example,
		// inserting at index 0 into two actions gives numbers 1, 2, 3, with the new action as 1.
		setActionsKey();
	}

	/**
	 * アクション(SvcFloActBean)を削除します。
	 * @param index アクションインデックス
	 */
	public final void deleteAction(int index) {
		actList.removeElementAt(index);
		// Removal also shifts positions, so the remaining actions are renumbered from 1 without
		// gaps.
		setActionsKey();
	}

	/**
	 * すべてのアクション(SvcFloActBean)を削除します。
	 */
	public final void deleteActions() {
		// Nothing is left to renumber. Removed actions keep their parent reference.
		actList.clear();
	}

	/**
	 * フローコードとアクションボックス番号を設定します。
	 * @param flwCode フローコード
	 * @param acbNumb アクションボックス番号
	 */
	final void setKey(String flwCode, int acbNumb) {
		setEditStatus();

		// FLW_CODE and ACB_NUMB are written before setActionsKey, because that method reads them
		// back from actBoxData to key the actions.
		actBoxData.setString("FLW_CODE", flwCode);
		((DocValueInteger) actBoxData.getDocValue("ACB_NUMB")).setValue(acbNumb);
		setActionsKey();
	}

	/**
	 * 実行ステータス情報をクリアします。
	 * @throws Exception 実行例外
	 */
	void clear() throws Exception {
		setEditStatus();

		// This resets the finish flag to "0" and clears the record timestamps and user, then
		// clears every action's own execution state.
		actBoxData.setString("FIN_FLAG", "0");
		actBoxData.setString("REC_CYMD", null);
		actBoxData.setString("REC_UYMD", null);
		actBoxData.setString("REC_USNM", null);
		Enumeration e = actList.elements();
		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			act.clear();
		}
	}

	/**
	 * アクションボックスの更新を行います。
	 * @param context ドキュメントコンテキスト
	 * @param forced 強制更新か否か
	 * @param isInsertOnly insertのみか否か
	 * @throws Exception 実行例外
	 */
	public final void update(DocContext context, boolean forced, boolean isInsertOnly) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.updateActBox(this, forced, isInsertOnly);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの削除を行います。
	 * @param context ドキュメントコンテキスト
	 * @throws Exception 実行例外
	 */
	public final void delete(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.deleteActBoxs(this);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの一時保存データをデータベースに反映させます。
	 * @param context ドキュメントコンテキスト
	 * @throws Exception 実行例外
	 */
	public final void deploy(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);
		try {
			svcActBox.deployActBox(this);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * 指定されたアクションボックスより後段に連なるアクションボックスの一時保存データも含む全てのデータをデータベースに反映させます。
	 * @param context ドキュメントコンテキスト
	 * @throws Exception 実行例外
	 */
	public final void deployAll(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);
		try {
			svcActBox.deployActBoxAll(this);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの実行を行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param info リクエスト情報
	 * @throws Exception 実行例外
	 */
	public final void request(DocContext context, SvcFloReqInfo info) throws Exception {
		request(context, info, true);
	}

	/**
	 * アクションボックスの実行を行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param info リクエスト情報
	 * @param isRunFin 実行完了処理をするか否か
	 * @throws Exception 実行例外
	 */
	final void request(DocContext context, SvcFloReqInfo info, boolean isRunFin) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.requestActBox(this, info);

			// The finishing step runs only if requestActBox returned normally. Passing false
			// leaves finishRequest to be called separately.
			if (isRunFin) {
				svcActBox.finishRequestActBox(this, info);
			}
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの実行完了を行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param info リクエスト情報
	 * @throws Exception 実行例外
	 */
	final void finishRequest(DocContext context, SvcFloReqInfo info) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.finishRequestActBox(this, info);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの承認を行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param info リクエスト情報
	 * @throws Exception 実行例外
	 */
	public final void approve(DocContext context, SvcFloReqInfo info) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.approveActBox(this, info);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの否認を行います。
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param info リクエスト情報
	 * @throws Exception 実行例外
	 */
	public final void reject(DocContext context, SvcFloReqInfo info) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.rejectActBox(this, info);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの否認を行います。
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param target アクション(必須)
	 * @param info リクエスト情報
	 * @throws Exception 実行例外
	 */
	final void reject(DocContext context, SvcFloActBean target, SvcFloReqInfo info) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.rejectActBox(this, target, info);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの否認完了を行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param target アクション(必須)
	 * @param info リクエスト情報
	 * @throws Exception 実行例外
	 */
	final void finishReject(DocContext context, SvcFloActBean target, SvcFloReqInfo info) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.finishRejectActBox(this, target, info);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの取消を行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param sender 送信アクション
	 * @param info リクエスト情報(必須)
	 * @throws Exception 実行例外
	 */
	final void cancel(DocContext context, SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.cancelActBox(this, sender, info);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの取消完了を行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param sender 送信アクション
	 * @param info リクエスト情報
	 * @throws Exception 実行例外
	 */
	final void finishCancel(DocContext context, SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.finishCancelActBox(this, sender, info);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの省略を行います。
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @throws Exception 実行例外
	 */
	final void omit(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.omitActBox(this);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスのスキップを行います。<br>
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @throws Exception 実行例外
	 */
	final void skip(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.skipActBox(this);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * 実行中のアクションリストを取得します。
	 *
	 * @return アクションリスト
	 */
	public final Vector getRunningActions() {
		Vector list = new Vector();
		Enumeration e = actList.elements();

		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			if (act.getStatus() == STA_RUN)
				list.addElement(act);
		}
		return list;
	}

	/**
	 * 完了済みの有効なアクションのうち、実行日時が最も新しいアクションを取得します。
	 *
	 * @return アクション(該当なしの場合はnull)
	 * @throws Exception 実行例外
	 */
	public final SvcFloActBean getLastApprovedAction() throws Exception {
		int status = getStatus();
		// A box that has not started yields null without scanning its actions.
		if (status == STA_NONE)
			return null;

		SvcFloActBean lastAction = null;
		java.util.Date lastDate = null;
		Enumeration e = actList.elements();
		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			// Only finished, enabled actions with a non-null execution date are candidates.
			// Because the comparison is strict, the earliest action in list order wins a tie.
			if ((act.getStatus() == STA_FIN) && (act.isEnabled())) {
				java.util.Date date = act.getActPymd().getValue();
				if (date != null) {
					if (lastAction == null) {
						lastAction = act;
						lastDate = date;
					} else {
						if (date.compareTo(lastDate) > 0) {
							lastAction = act;
							lastDate = date;
						}
					}
				}
			}
		}
		return lastAction;
	}

	/**
	 * 次に実行するアクション一覧を取得します。
	 *
	 * @return アクション一覧
	 * @throws Exception
	 */
	public final Vector getNextRunActions() throws Exception {
		return getNextRunActions(true);
	}

	/**
	 * 次に実行するアクション一覧を取得します。<br>
	 *
	 * @param chkConnected 接続チェック
	 * @return アクション一覧
	 * @throws Exception
	 */
	public final Vector getNextRunActions(boolean chkConnected) throws Exception {
		Vector list = new Vector();
		int appType = getApproveType();

		// With no approval type, actions run one at a time, so only the first unperformed action
		// is returned. With AND or OR approval, all unperformed actions are returned together. The
		// list is empty when all are performed.
		if (appType == APP_NONE) {
			// 未完了の最初のアクションを返す
			Enumeration e = actList.elements();
			while (e.hasMoreElements()) {
				SvcFloActBean act = (SvcFloActBean) e.nextElement();
				if (!act.isPerformed(chkConnected)) {
					// 未完了の最初のアクションを取得
					list.addElement(act);
					break;
				}
			}
		} else {
			// 未完了アクション群を返す
			Enumeration e = actList.elements();
			while (e.hasMoreElements()) {
				SvcFloActBean act = (SvcFloActBean) e.nextElement();
				if (!act.isPerformed(chkConnected))
					// 未完了のアクションを取得
					list.addElement(act);
			}
		}
		return list;
	}

	/**
	 * アクションボックスの追加実行を行います。
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param info リクエスト情報
	 * @throws Exception
	 */
	public final void addRequest(DocContext context, SvcFloReqInfo info) throws Exception {
		addRequest(context, info, true);
	}

	/**
	 * アクションボックスの追加実行を行います。
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @param info リクエスト情報
	 * @param isRunFin 実行完了処理をするか否か
	 * @throws Exception 実行例外
	 */
	final void addRequest(DocContext context, SvcFloReqInfo info, boolean isRunFin) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.addRequestActBox(this, info);

			if (isRunFin) {
				svcActBox.finishRequestActBox(this, info);
			}
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの追加更新を行います。
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @throws Exception 実行例外
	 */
	public final void addUpdate(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.addUpdateActBox(this);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * アクションボックスの追加デプロイを行います。
	 *
	 * @param context ドキュメントコンテキスト(必須)
	 * @throws Exception 実行例外
	 */
	public void addDeploy(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			svcActBox.addDeployActBox(this);
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * 未完了のアクション一覧を取得します。
	 *
	 * @return アクション一覧
	 * @throws Exception
	 */
	public final Vector getNextNotPerformedActions() throws Exception {
		return getNextNotPerformedActions(true);
	}

	/**
	 * 未完了のアクション一覧を取得します。
	 *
	 * @param chkConnected 接続チェック
	 * @return アクション一覧
	 * @throws Exception
	 */
	public final Vector getNextNotPerformedActions(boolean chkConnected) throws Exception {
		Vector list = new Vector();
		Enumeration e = actList.elements();
		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			if (!act.isPerformed(chkConnected))
				// 未完了のアクションを取得
				list.addElement(act);
		}
		return list;
	}

	/**
	 * ボックスが有効な場合、ユーザ選択のチェックを行います。<br>
	 *
	 * @param context ドキュメントコンテキスト
	 * @throws Exception
	 */
	public final void checkUsrSelect(DocContext context) throws Exception {
		SvcFloActBox svcActBox = createActBoxService(context);

		try {
			// The service is created and destroyed even when the box is disabled and no check is
			// made.
			if (isEnabled()) {
				svcActBox.checkUsrSelectActBox(this);
			}
		} finally {
			svcActBox.destroy();
		}
	}

	/**
	 * 進行方向先にRejectフラグを設定されているボックスがないかを判定します。<br>
	 *
	 * @return true:Rejectフラグが設定されたボックスがある
	 */
	public final boolean isConnectedAcbRflgOn() {
		// An unconnected box always yields false, even if its own reject flag is set.
		if (!isConnected())
			return false;

		if ("1".equals(getAcbRflg().getString())) {
			return true;
		}
		int i = getIndex();
		SvcFloActBoxBean actBox = null;
		// This walks forward through the following boxes. It stops with false at the end of the
		// flow, at a box that is not connected, or at a connected box whose OK flag is "0". It
		// stops with true at the first connected box whose reject flag is "1".
		for (;;) {
			i++;
			if (i >= getOwner().getActBoxSize()) {
				return false;
			}
			actBox = getOwner().getActBox(i);
			if (actBox.isConnected()) {
				if ("1".equals(actBox.getAcbRflg().getString())) {
					return true;
				} else {
					if ("0".equals((actBox.getAcbOflg().getString())))
						break;
					continue;
				}
			} else
				return false;
		}
		return false;
	}

	/**
	 * 待ち無しで実行するか否かを取得します。サブクラスでオーバーライドします。
	 * @return true:待ち無し
	 */
	public boolean isNoWait() {
		return false;
	}

	/** ACFLGがオン(1)のアクションを持つか否かを判定します。
	 *
	 * @return true:オンのアクションあり
	 */
	public final boolean isActAcFlgOn() {
		Enumeration e = getActions();
		while (e.hasMoreElements()) {
			SvcFloActBean actBean = (SvcFloActBean) e.nextElement();
			// This compares the toString() of the ACT_ACFLG value with "1".
			if ("1".equals(actBean.getActAcflg().toString())) {
				return true;
			}
		}
		return false;
	}

	/** 接続状態のアクションボックスにACFLGがオン(1)のアクションがあるか否かを返す。
	 *
	 * @return true:オンのアクションあり
	 */
	public final boolean isConnectedAcbAcflgOn() {
		if (!isConnected())
			return false;

		if (isActAcFlgOn()) {
			return true;
		}
		SvcFloActBoxBean actBox = null;
		// The connected list starts with this box itself, so it is checked a second time here.
		// That does not change the result.
		Vector acbList = getConnectedActBoxList();
		for (int idx = 0; idx < acbList.size(); idx++) {
			actBox = (SvcFloActBoxBean) acbList.get(idx);
			if (actBox.isActAcFlgOn()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * フローが終了済みで、ボックスの終了フラグが未設定の場合に終了状態へ更新します。<br>
	 *
	 * @param context ドキュメントコンテキスト
	 *
	 * @throws Exception
	 */
	public final void finish(DocContext context) throws Exception {
		String finFlag = UtlString.n2s(getFinFlag().getString());
		SvcFlowBean flow = getOwner();

		// The service is created only when an update is needed, that is, when the flow is finished
		// and FIN_FLAG is not already "1". Otherwise this call does nothing.
		if (flow.isFinished() && !finFlag.equals("1")) {
			SvcFloActBox svcActBox = createActBoxService(context);

			try {
				svcActBox.updateFinish(this, true);
			} finally {
				svcActBox.destroy();
			}
		}
	}

	/**
	 * 実行アクションのマップを取得する
	 * <pre>
	 *   未完了のアクションのインデックス管理Mapを返す。
	 * </pre>
	 *
	 * @param chkConnected 接続チェック
	 * @return MAP＜int Index、SvcFloActBean＞
	 * @throws Exception 実行例外
	 */
	public final Hashtable getNextRunActionMap(boolean chkConnected) throws Exception {
		Hashtable map = new Hashtable();
		int appType = getApproveType();
		// 0 is APP_NONE. The keys are the actions' positions in actList as Integer, and the rules
		// match getNextRunActions.
		if (appType == APP_NONE) {
			for (int i = 0; i < this.actList.size(); i++) {
				SvcFloActBean act = actList.get(i);

				if (!act.isPerformed(chkConnected)) {
					// 未完了の最初のアクションを取得
					map.put(new Integer(i), act);
					break;
				}
			}
		} else {
			for (int i = 0; i < this.actList.size(); i++) {
				SvcFloActBean act = actList.get(i);
				if (!act.isPerformed(chkConnected)) {
					// 未完了のアクションを取得
					map.put(new Integer(i), act);
				}
			}
		}
		return map;
	}

	/**
	 * 未完了アクションのマップを取得します。
	 * @param chkConnected 接続チェック
	 * @return MAP＜int Index、SvcFloActBean＞
	 * @throws Exception 実行例外
	 */
	public final Hashtable getNextNotPerformedActionMap(boolean chkConnected) throws Exception {
		Hashtable map = new Hashtable();
		for (int i = 0; i < actList.size(); i++) {
			SvcFloActBean act = actList.get(i);

			if (!act.isPerformed(chkConnected)) {
				// 未完了のアクションを取得
				map.put(new Integer(i), act);
			}
		}
		return map;
	}

	/**
	 * 全アクションのキー(フローコード、ボックス番号、連番)を設定します。<br>
	 */
	private void setActionsKey() {
		String flwCode = actBoxData.getString("FLW_CODE");
		int acbNumb = ((DocValueInteger) actBoxData.getDocValue("ACB_NUMB")).getValue();
		// Actions are numbered 1..n in list order under this box's flow code and box number.
		// Positions and numbers stay aligned only while every change goes through the add, insert,
		// set and delete methods.
		int actNumb = 1;
		Enumeration e = actList.elements();
		while (e.hasMoreElements()) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			act.setKey(flwCode, acbNumb, actNumb);
			actNumb++;
		}
	}

	/**
	 * 指定インデックスのアクションのキーを設定します。
	 * @param index アクションインデックス
	 */
	private void setActionKey(int index) {
		String flwCode = actBoxData.getString("FLW_CODE");
		int acbNumb = ((DocValueInteger) actBoxData.getDocValue("ACB_NUMB")).getValue();
		// Only the action at this index is keyed, which is enough for set and append, where no
		// other position moves.
		int actNumb = index + 1;
		SvcFloActBean act = getAction(index);
		act.setKey(flwCode, acbNumb, actNumb);
	}

	/**
	 * 自身から後段へ接続状態のアクションボックス(SvcFloActBoxBean)を取得します.
	 * @return 接続アクションボックス一覧
	 */
	private final Vector getConnectedActBoxList() {
		int i = getIndex();
		SvcFloActBoxBean actBox = null;
		Vector acbList = new Vector();

		// The list includes this box and then each following box. It stops after adding a box
		// whose OK flag is "0", or after the last box of the flow. A null OK flag does not stop
		// the walk.
		for (;;) {
			actBox = getOwner().getActBox(i);
			acbList.add(actBox);
			if ("0".equals(actBox.getAcbOflg().getString()))
				break;
			if (getOwner().getActBoxSize() - 1 <= i)
				break;
			i++;
		}
		return acbList;
	}
}
