package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * このBeanにはサービスフローの情報をもちます.
 */
public class SvcFlmDtlBean implements Serializable, DocConsts {
	/** Bean名 */
	@Deprecated
	public static final String FLMDTL_BEAN_NAME = "SvcFlmDtlBean";

	/** 切り戻し関連値ON */
	public static final String FLW_CHANGE_ON = "1";
	/** 切り戻し関連値OFF */
	public static final String FLW_CHANGE_OFF = "3";

	/** フローデータ */
	private DocDbRowData flowData = null;
	/** アクティビティボックスデータ配列 */
	private Vector<SvcFlmActBoxBean> actBoxs = null;

	/** アクティビティボックス（削除）データ配列（フォーム用） */
	private Vector delActBoxs = null;
	/** アクティビティボックス選択状況（フォーム用） */
	private int actBoxIndex = 0;
	@Deprecated
	private List ossInfos = new ArrayList();
	@Deprecated
	private List svrInfos = new ArrayList();
	@Deprecated
	private List selSvrInfos = new ArrayList();

	/**
	 * コンストラクタ
	 * 
	 * @param info フロー情報
	 */
	public SvcFlmDtlBean(DocDbRowData info) {
		// info is kept as given, and every getter and clear() read it, so a null info makes them
		// throw NullPointerException.
		flowData = info;
		actBoxs = new Vector<SvcFlmActBoxBean>();
		// Both lists start empty, so addActBoxs, addDelActBoxs and getDelActBoxs work before any
		// setter is called.
		delActBoxs = new Vector();
	}

	/**
	 * Beanの属性をクリアします.
	 * 
	 * @throws Exception 例外発生
	 */
	void clear() throws Exception {
		// Only these three REC_ columns are reset; every other flow column keeps its value.
		flowData.setString("REC_CYMD", null);
		flowData.setString("REC_UYMD", null);
		flowData.setString("REC_USNM", null);

		// コンポーネントデータ
		Enumeration e = actBoxs.elements();
		// Each activity box clears itself in list order; delActBoxs is left untouched.
		while (e.hasMoreElements()) {
			// setActBoxs accepts a raw Vector, so an element that is not a SvcFlmActBoxBean fails
			// at this cast.
			SvcFlmActBoxBean acbBean = (SvcFlmActBoxBean) e.nextElement();
			acbBean.clear();
		}
	}

	/**
	 * フローコードを返します.
	 *
	 * @return フローコード
	 */
	public final DocValueInterface getFlwCode() {
		return flowData.getDocValue("FLW_CODE");
	}

	/**
	 * FLW_KINMの値を返します.
	 *
	 * @return FLW_KINMの値
	 */
	public final DocValueInterface getFlwKinm() {
		return flowData.getDocValue("FLW_KINM");
	}

	/**
	 * COM_NAMMの値を返します.
	 *
	 * @return COM_NAMMの値
	 */
	public final DocValueInterface getComNamm() {
		return flowData.getDocValue("COM_NAMM");
	}

	/**
	 * 作成日を返します.
	 *
	 * @return 作成日
	 */
	public final DocValueInterface getComCymd() {
		return flowData.getDocValue("COM_CYMD");
	}

	/**
	 * 更新日を返します.
	 *
	 * @return 更新日
	 */
	public final DocValueInterface getComUymd() {
		return flowData.getDocValue("COM_UYMD");
	}

	/**
	 * COM_CUCDの値を返します.
	 *
	 * @return COM_CUCDの値
	 */
	public final DocValueInterface getComCucd() {
		return flowData.getDocValue("COM_CUCD");
	}

	/**
	 * COM_CUMMの値を返します.
	 *
	 * @return COM_CUMMの値
	 */
	public final DocValueInterface getComCumm() {
		return flowData.getDocValue("COM_CUMM");
	}

	/**
	 * COM_UUCDの値を返します.
	 *
	 * @return COM_UUCDの値
	 */
	public final DocValueInterface getComUucd() {
		return flowData.getDocValue("COM_UUCD");
	}

	/**
	 * COM_UUMMの値を返します.
	 *
	 * @return COM_UUMMの値
	 */
	public final DocValueInterface getComUumm() {
		return flowData.getDocValue("COM_UUMM");
	}

	/**
	 * COM_MEMMの値を返します.
	 *
	 * @return COM_MEMMの値
	 */
	public final DocValueInterface getComMemm() {
		return flowData.getDocValue("COM_MEMM");
	}

	/**
	 * GRP_CGCDの値を返します.
	 *
	 * @return GRP_CGCDの値
	 */
	public final DocValueInterface getGrpCgcd() {
		return flowData.getDocValue("GRP_CGCD");
	}

	/**
	 * 表示順序を返します.
	 *
	 * @return 表示順序
	 */
	public final DocValueInterface getDspOrdr() {
		return flowData.getDocValue("DSP_ORDR");
	}

	/**
	 * STA_CLASの値を返します.
	 *
	 * @return STA_CLASの値
	 */
	public final DocValueInterface getStaClas() {
		return flowData.getDocValue("STA_CLAS");
	}

	/**
	 * NEW_FLAGの値を返します.
	 *
	 * @return NEW_FLAGの値
	 */
	public final DocValueInterface getNewFlag() {
		return flowData.getDocValue("NEW_FLAG");
	}

	/**
	 * ABO_FLAGの値を返します.
	 *
	 * @return ABO_FLAGの値
	 */
	public final DocValueInterface getAboFlag() {
		return flowData.getDocValue("ABO_FLAG");
	}
	/**
	 * SUF_FLAGの値を返します.
	 *
	 * @return SUF_FLAGの値
	 */
	public final DocValueInterface getSufFlag() {
		return flowData.getDocValue("SUF_FLAG");
	}

	/**
	 * UCC_FLAGの値を返します.
	 *
	 * @return UCC_FLAGの値
	 */
	public final DocValueInterface getUccFlag() {
		return flowData.getDocValue("UCC_FLAG");
	}

	/**
	 * FLW_OUTMの値を返します.
	 *
	 * @return FLW_OUTMの値
	 */
	public final DocValueInterface getFlwOutm() {
		return flowData.getDocValue("FLW_OUTM");
	}

	/**
	 * FLW_CFLGの値を返します.
	 *
	 * @return FLW_CFLGの値
	 */
	public final DocValueInterface getFlwCflg() {
		return flowData.getDocValue("FLW_CFLG");
	}

	/**
	 * FLW_MCODの値を返します.
	 *
	 * @return FLW_MCODの値
	 */
	public final DocValueInterface getFlwMcod() {
		return flowData.getDocValue("FLW_MCOD");
	}

	/**
	 * MAF_CODEの値を返します.
	 *
	 * @return MAF_CODEの値
	 */
	public final DocValueInterface getMafCode() {
		return flowData.getDocValue("MAF_CODE");
	}

	/**
	 * SER_WORDの値を返します.
	 *
	 * @return SER_WORDの値
	 */
	public final DocValueInterface getSerWord() {
		return flowData.getDocValue("SER_WORD");
	}

	/**
	 * フローデータを返します.
	 *
	 * @return フローデータ
	 */
	public final DocDbRowData getFlowData() {
		return flowData;
	}

	// ============================================================================
	// 画面用項目

	/**
	 * 削除アクティビティBOXデータ配列を設定します.（画面用）
	 *
	 * @param argDelAcbList 削除フロー（アクティビティBOX配列）
	 */
	public final void setDelActBoxs(Vector<SvcFlmActBoxBean> argDelAcbList) {
		// The caller's vector is stored, not copied, so addDelActBoxs later adds into that same
		// vector; passing null makes addDelActBoxs and getDelActBoxs throw.
		delActBoxs = argDelAcbList;
	}

	/**
	 * アクティビティBOXデータを追加します.
	 * @param actBox アクティビティBOX
	 */
	public void addActBoxs(SvcFlmActBoxBean actBox) {
		actBoxs.add(actBox);
	}

	/**
	 * アクティビティBOXデータを追加します.
	 * @param actBox アクティビティBOX
	 * @param index 設定位置
	 */
	@Deprecated
	public void insertActBox(SvcFlmActBoxBean actBox, int index) {
		// An index outside 0..size() throws ArrayIndexOutOfBoundsException.
		actBoxs.insertElementAt(actBox, index);
	}

	/**
	 * アクティビティBOXデータを設定します.
	 * @param actBoxs アクティビティBOX配列
	 */
	public void setActBoxs(Vector actBoxs) {
		// The elements are not checked here; a wrong element type fails only when clear() or
		// getFlmStrActBox() casts it.
		this.actBoxs = actBoxs;
	}

	/**
	 * アクティビティBOXデータを返します.
	 * @return アクティビティBOX配列
	 */
	final public Vector<SvcFlmActBoxBean> getActBoxs() {
		return actBoxs;
	}

	/**
	 * アクティビティBOXデータを設定します.（画面用）
	 * <br/><b>現在選択されているactBoxIndexの位置が更新されます</b>
	 * @param actBox アクティビティBOX
	 */
	@Deprecated
	public void setActBox(SvcFlmActBoxBean actBox) {
		// actBoxIndex is not range-checked when it is set, so an out-of-range selection throws
		// here.
		setActBox(actBoxIndex, actBox);
	}

	/**
	 * アクティビティBOXデータを設定します.（画面用）
	 * @param index アクティビティBoxデータ添え字
	 * @param actBox アクティビティBOX
	 */
	@Deprecated
	public void setActBox(int index, SvcFlmActBoxBean actBox) {
		actBoxs.set(index, actBox);
	}

	/**
	 * アクティビティBOXデータを返します.（画面用）
	 * <br/><b>現在選択されているactBoxIndexの値が返されます</b>
	 * @return 選択されているアクティビティBoxデータ
	 */
	@Deprecated
	public SvcFlmActBoxBean getActBox() {
		// Unlike the setter, an out-of-range actBoxIndex yields null here.
		return getActBox(actBoxIndex);
	}

	/**
	 * アクティビティBOXデータを返します.
	 * @param index アクティビティBOX添え字
	 * @return アクティビティBOX
	 */
	public SvcFlmActBoxBean getActBox(int index) {
		try {
			// Any failure, including an index outside 0..size()-1, returns null instead of
			// throwing, so callers must check for null.
			return actBoxs.get(index);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * アクティビティBOXデータを削除します.
	 * @param index 削除するアクティビティBOX配列添え字
	 */
	@Deprecated
	public void removeActBox(int index) {
		// Unlike getActBox(int), a bad index throws here. Later boxes shift down one place, so a
		// stored actBoxIndex may then point at a different box.
		actBoxs.remove(index);
	}

	/**
	 * アクティビティBOXデータを全削除します.
	 */
	@Deprecated
	public void removeAllActBox(int index) {
		// The index argument is not used; the whole list is emptied.
		actBoxs.clear();
	}

	/**
	 * 選択されているアクティビティBOX添え字を返します.
	 * @return アクティビティBOX添え字
	 */
	@Deprecated
	public int getActBoxIndex() {
		return actBoxIndex;
	}

	/**
	 * 選択されているアクティビティBOX添え字を設定します.
	 * @param actBoxIndex 設定するアクティビティBOX添え字
	 */
	public void setActBoxIndex(int actBoxIndex) {
		this.actBoxIndex = actBoxIndex;
	}

	/**
	 * 削除アクティビティBOXデータを設定します.（画面用）
	 *
	 * @param actBox 削除するアクティビティBOX
	 */
	@Deprecated
	public void addDelActBoxs(SvcFlmActBoxBean actBox) {
		delActBoxs.add(actBox);
	}

	/**
	 * 削除アクティビティBOXデータを返します.（画面用）
	 *
	 * @return 削除するフロー（アクティビティBOX配列）
	 */
	public Enumeration getDelActBoxs() {
		return delActBoxs.elements();
	}

	/**
	 * サーバーに関する情報があるかを判定します.
	 * @return サーバー情報有り：true、サーバー情報無し：false
	 */
	@Deprecated
	public boolean isServerRelation() {
		if (svrInfos.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * サーバー情報（配備サーバー）を設定します.
	 * @param infos サーバー情報リスト
	 */
	@Deprecated
	public void setServerInfos(ArrayList infos) {
		svrInfos = infos;
	}

	/**
	 * サーバー情報（配備サーバー）の数を返します.
	 * @return サーバーリストの数
	 */
	@Deprecated
	public int getServerCount() {
		return svrInfos.size();
	}

	/**
	 * 指定した配列番号の配備サーバーコードを返します.
	 * @param　index 配列番号
	 * @return サーバーコード
	 */
	@Deprecated
	public String getServerCode(int index) {

		// Elements of svrInfos are cast to DocDbRowData, and index must lie within
		// 0..getServerCount()-1.
		DocDbRowData rec = (DocDbRowData) svrInfos.get(index);
		return rec.getString("SVR_CODE");
	}

	/**
	 * 指定した配列番号の配備サーバー名を返します.
	 * @param　index 配列番号
	 * @return サーバー名
	 */
	@Deprecated
	public String getServerName(int index) {
		DocDbRowData rec = (DocDbRowData) svrInfos.get(index);
		return rec.getString("SVR_NAME");
	}

	/**
	 * フローに紐づくサーバー情報を設定します.
	 * @param infos フローに紐づくサーバー情報リスト
	 */
	@Deprecated
	public void setSelectServerInfos(ArrayList infos) {
		selSvrInfos = infos;
	}

	/**
	 * フローに紐づくサーバー情報を取得します.
	 * @return フローに紐づくサーバー情報リスト
	 */
	@Deprecated
	public List getSelectServerInfos() {
		return selSvrInfos;
	}

	/**
	 * フローに紐づくサーバー情報をサーバーコードとサーバー名の配列のリストで返します.
	 *
	 * @return サーバーコードリスト、#0サーバーコード, #1サーバー名
	 */
	@Deprecated
	public List getEnableServers() {
		List list = new ArrayList();
		// Each selected server row becomes a two-element array {SVR_CODE, SVR_NAME}; an empty
		// selSvrInfos gives an empty list.
		for (Iterator i = selSvrInfos.iterator(); i.hasNext();) {
			DocDbRowData data = (DocDbRowData) i.next();

			String svrCode = data.getString("SVR_CODE");
			String svrName = data.getString("SVR_NAME");
			String[] info = new String[] {
					svrCode, svrName };
			list.add(info);
		}
		return list;
	}

	/**
	 * スタートボックス（アクティビティBOX区分"90"）を取得します.
	 * @return スタートボックス、存在しない場合はnull
	 */
	public SvcFlmStrActBoxBean getFlmStrActBox() {
		SvcFlmActBoxBean acbBean = null;
		String acbClas = null;
		// Returns the first box whose class is "90"; any later ones are never looked at.
		for (int i = 0; i < actBoxs.size(); i++) {
			acbBean = actBoxs.elementAt(i);

			// getAcbClas() and its string must be non-null for every box checked before a match.
			acbClas = acbBean.getAcbClas().getString();
			if (acbClas.equals("90")) {
				// The cast relies on every class "90" box being a SvcFlmStrActBoxBean; any other
				// type throws ClassCastException.
				return (SvcFlmStrActBoxBean) acbBean;
			}
		}
		return null;
	}
}
