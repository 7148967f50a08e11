package com.belnonex.pd.v4.controller.sup.unreceived;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * LISTBEAN CLASS<br>
 *
 *
 */
public class UnreceivedListBean extends AbstractReasonBean<UnreceivedListBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param argRowData Row data
	 */
	public UnreceivedListBean(DocDbRowData argRowData) {
		super(argRowData);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.IBaseBean#equalsImpl(com.belnonex.pd.v4.controller.basic.IBaseBean)
	 */
	@Override
	protected final boolean equalsImpl(UnreceivedListBean other) {
		// Equality uses USR_CODE only, so two rows with the same user code are equal even when
		// their names or counts differ.
		return getUsrCode().equals(other.getUsrCode());
	}

	/**
	 * @return the ユーザコード
	 */
	public final ValueString getUsrCode() {
		return getValueString("USR_CODE");
	}

	/**
	 * @return the ユーザ氏名
	 */
	public final ValueString getUsrNamm() {
		return getValueString("USR_NAMM");
	}

	/**
	 * @return the ユーザ会社名
	 */
	public final ValueString getCmpNamm() {
		return getValueString("CMP_NAMM");
	}

	/**
	 * @return the ユーザ課名
	 */
	public final ValueString getSecNamm() {
		return getValueString("SEC_NAMM");
	}

	/**
	 * @return the ユーザ部署名
	 */
	public final ValueString getOrgNamm() {
		return getValueString("ORG_NAMM");
	}

	/**
	 * @return the 未回収件数
	 */
	public final ValueString getUsrCount() {
		// This reads the UNR_COUNT column, and the count is returned as a ValueString, not a
		// number.
		return getValueString("UNR_COUNT");
	}
}
