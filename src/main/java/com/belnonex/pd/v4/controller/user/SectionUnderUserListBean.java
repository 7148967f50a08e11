/*
 * Holds one database row of a user with the group, section and organization names linked to that
 * user, reading each column by name through the parent bean as a ValueString.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ユーザーIDに対して紐付いた所属名称を取得するための情報の保持クラス
 * <p>
 * 保持データとしては、'SvcAbstractListV4.Bean' と同様の情報であるためその行データを保持します。
 * </p>
 * @see SvcAbstractListV4.Bean
 */
public class SectionUnderUserListBean extends AbstractReasonBean<SectionUnderUserListBean> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 * @param argDbRowData データベースの行情報
	 */
	public SectionUnderUserListBean(final DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(final SectionUnderUserListBean bean) {
		// Equality depends on GRP_CODE and USR_CODE together: rows for user U under groups G1 and
		// G2 are not equal, while two rows with the same pair are equal even when their names
		// differ.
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
