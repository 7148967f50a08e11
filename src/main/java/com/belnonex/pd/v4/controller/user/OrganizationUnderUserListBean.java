/*
 * Wraps one database row holding a user and the group, section and organization names tied to that
 * user. Each getter reads one column from the parent bean by name and returns it as a ValueString.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ユーザーIDに対して紐付いた所属組織名を取得するための情報の保持クラス
 * <p>
 * 保持データとしては、'SvcAbstractListV4.Bean' と同様の情報であるためその行データを保持します。
 * </p>
 * @see SvcAbstractListV4.Bean
 */
public class OrganizationUnderUserListBean extends AbstractReasonBean<OrganizationUnderUserListBean> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 * @param argDbRowData データベースの行情報
	 */
	public OrganizationUnderUserListBean(final DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(final OrganizationUnderUserListBean bean) {
		// Two beans are equal only when GRP_CODE and USR_CODE both match, so the same user under
		// two group codes gives two distinct rows; the name columns play no part.
		if(getGrpCode().equals(bean.getGrpCode()) &&
			getUsrCode().equals(bean.getUsrCode()) ) {
			return true;
		}
		return false;
	}

	/** グループコード */
	public final ValueString getGrpCode() {
		return getValueString("GRP_CODE");
	};
	/** ユーザーコード */
	public final ValueString getUsrCode() {
		return getValueString("USR_CODE");
	};
	/** ユーザー名称 */
	public final ValueString getUsrNamm() {
		return getValueString("USR_NAMM");
	};
	/** 所属名称 */
	public final ValueString getSecNamm() {
		return getValueString("SEC_NAMM");
	};
	/** 組織名称 */
	public final ValueString getOrgNamm() {
		return getValueString("ORG_NAMM");
	};
}
