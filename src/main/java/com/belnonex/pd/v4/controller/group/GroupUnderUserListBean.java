/*
 * Holds one group-and-person row of a person's group list, with getters and setters that work on
 * its columns by name through the base bean.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 人物配下のグループのデータクラス
 */
public class GroupUnderUserListBean extends AbstractReasonBean<GroupUnderUserListBean> {

	private static final long serialVersionUID = 1L;

	public GroupUnderUserListBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(GroupUnderUserListBean bean) {
		// Equality needs both GRP_CODE and USR_CODE to match, so the same group for two different
		// people gives two distinct beans.
		if (getGrpCode().equals(bean.getGrpCode()) && getUsrCode().equals(bean.getUsrCode())) {
			return true;
		}
		return false;
	}

	// getters
	public final ValueString getGrpCode() {		// グループCD
		// Getters fetch the column's value object by name on each call.
		return getValueString("GRP_CODE");
	}
	public final ValueString getUsrCode() {		// 人物CD
		return getValueString("USR_CODE");
	}
	public final ValueString getUsrNamm() {		// 人物名
		return getValueString("USR_NAMM");
	}
	public final ValueString getGrpNamm() {		// グループ名
		return getValueString("GRP_NAMM");
	}
	public final ValueString getGrpClas() {		// グループクラス
		return getValueString("GRP_CLAS");
	}

	// setters
	public final void setGrpCode(String grpCode) {		// グループCD
		// Each setter stores the string through the column's value object rather than replacing
		// that object.
		getValueString("GRP_CODE").setString(grpCode);
	}
	public final void setUsrCode(String usrCode) {		// 人物CD
		getValueString("USR_CODE").setString(usrCode);
	}
	public final void setUsrNamm(String usrNamm) {		// 人物名
		getValueString("USR_NAMM").setString(usrNamm);
	}
	public final void setGrpNamm(String grpNamm) {		// グループ名
		getValueString("GRP_NAMM").setString(grpNamm);
	}
	public final void setGrpClas(String grpClas) {		// グループクラス
		getValueString("GRP_CLAS").setString(grpClas);
	}
}
