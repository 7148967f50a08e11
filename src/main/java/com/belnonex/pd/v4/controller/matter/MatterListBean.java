/*
 * Holds one row of a matter list as a bean over database row data, paired with the flow
 * information for that matter. Each getter reads one named column through the typed accessors of
 * the base class, as a string, integer or date-time value. The flow bean is kept apart from the
 * row and is set only in the constructor.
 */
package com.belnonex.pd.v4.controller.matter;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;

/**
 * ListBeanクラスです。
 */
public class MatterListBean extends AbstractBean<MatterListBean>{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * フロー情報
	 */
	private FlowBean flowBean = null;

	/**
	 * コンストラクタです。
	 * @param argDbRowData 事案情報
	 * @param argFlowBean フロー情報
	 */
	public MatterListBean(final DocDbRowData argDbRowData, final FlowBean argFlowBean) {
		super(argDbRowData);
		// The flow bean is stored as given, with no null check, so getFlowBean returns this same
		// reference.
		this.flowBean = argFlowBean;
	}

	@Override
	protected final boolean equalsImpl(final MatterListBean bean) {
		// Comparison is left entirely to the base class's equals. This class adds no check of its
		// own, and the flow bean is not examined here.
		return super.equals(bean);
	}

	/**
	 * フロー情報を返します。
	 * @return flowBean フロー情報
	 */
	public final FlowBean getFlowBean() {
		return flowBean;
	}

	/**
	 * @return ドキュメントクラスを返します。
	 */
	public final ValueString getRrsClas() {
		// Each column name passed here must match the name in the row data exactly. The compiler
		// does not check these strings.
		return getValueString("RRS_CLAS");
	}

	/**
	 * @return 利用者コードを返します。
	 */
	public final ValueString getUsrCode() {
		return getValueString("USR_CODE");
	}

	/**
	 * @return 事案ステータスコードを返します。
	 */
	public final ValueString getRrfStam() {
		return getValueString("RRF_STAM");
	}

	/**
	 * @return 決裁文書フロー定義を返します。
	 */
	public final ValueString getFlwCode() {
		return getValueString("FLW_CODE");
	}

	/**
	 * @return ACB_NUMB の値を返します。
	 */
	public final ValueInteger getAcbNumb() {
		return getValueInteger("ACB_NUMB");
	}

	/**
	 * @return 決裁経路番号を返します。
	 */
	public final ValueInteger getActNumb() {
		return getValueInteger("ACT_NUMB");
	}

	/**
	 * @return 決裁申請区分を返します。
	 */
	public final ValueString getReqClas() {
		return getValueString("REQ_CLAS");
	}
	/**
	 * @return 申請日を返します。
	 */
	public final ValueDateTime getRrfRymd() {
		// The application date is read as a date-time value rather than as a string.
		return getValueDateTime("RRF_RYMD");
	}
	/**
	 * @return 申請者名を返します。
	 */
	public final ValueString getRrfPunm() {
		return getValueString("RRF_PUNM");
	}
	/**
	 * @return 申請者所属部署名を返します。
	 */
	public final ValueString getRrfDunm() {
		return getValueString("RRF_DUNM");
	}
	/**
	 * @return 決裁処理途中フラグを返します。
	 */
	public final ValueString getProFlag() {
		return getValueString("PRO_FLAG");
	}

	/**
	 * @return メインデシジョンを返します。
	 */
	public final ValueString getRrfSubm() {
		return getValueString("RRF_SUBM");
	}

	/**
	 * @return 管理文書コードを返します。
	 */
	public final ValueString getDocCode() {
		return getValueString("DOC_CODE");
	}

	/**
	 * @return 完結フラグを返します。
	 */
	public final ValueInteger getComEdin() {
		// The completion flag is read as an integer, while the in-process flag PRO_FLAG above is
		// read as a string.
		return getValueInteger("COM_EDIN");
	}

	/**
	 * @return 決裁経路ヘッダメモを返します。
	 */
	public final ValueString getActMemm() {
		return getValueString("ACT_MEMM");
	}
}
