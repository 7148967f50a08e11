/*
 * Row holder for the user selection list. Each getter reads one column of the wrapped database row
 * by name and returns it as a ValueString, covering group, company, section, organization and user
 * fields.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ユーザー選択リスト<br>
 * ユーザー選択リストの行データ保持クラスです。
 * @see SvcAbstractListV4.Bean
 */
public class SelectUserListBean extends AbstractReasonBean<SelectUserListBean> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param argDbRowData 行データ
	 */
	public SelectUserListBean(final DocDbRowData argDbRowData) {
		// The row is handed to the parent, and every getter below reads its column from that row
		// by name; this class keeps no fields of its own.
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(final SelectUserListBean bean) {
		// Only USR_CODE decides equality. Two rows for the same user that differ in group, section
		// or any other column are treated as the same entry.
		return getUsrCode().equals(bean.getUsrCode());
	}

	/** ユーザーグループコード */
	public final ValueString getGrpCode() {
		return getValueString("GRP_CODE");
	}
	/** ユーザーグループ種別 */
	public final ValueString getGrpClas() {
		return getValueString("GRP_CLAS");
	}
	/** ユーザーグループ名称 */
	public final ValueString getGrpNamm() {
		return getValueString("GRP_NAMM");
	}
	/** ユーザーグループメモ */
	public final ValueString getGrpMemm() {
		return getValueString("GRP_MEMM");
	}
	public final ValueString getGrpCgcd() {
		return getValueString("GRP_CGCD");
	}
	public final ValueString getBosNamm() {
		return getValueString("BOS_NAMM");
	}
	/** 会社コード */
	public final ValueString getCmpCode() {
		return getValueString("CMP_CODE");
	}
	/** 会社名称 */
	public final ValueString getCmpNamm() {
		return getValueString("CMP_NAMM");
	}
	/** 部署コード */
	public final ValueString getSecCode() {
		return getValueString("SEC_CODE");
	}
	/** 部署名称 */
	public final ValueString getSecNamm() {
		return getValueString("SEC_NAMM");
	}
	/** 組織コード */
	public final ValueString getOrgCode() {
		return getValueString("ORG_CODE");
	}
	/** 組織名称 */
	public final ValueString getOrgNamm() {
		return getValueString("ORG_NAMM");
	}
	/** ユーザーコード */
	public final ValueString getUsrCode() {
		// USR_CODE is also the only column equalsImpl compares, so it acts as the key of this
		// list's rows.
		return getValueString("USR_CODE");
	}
	/** ログインＩＤ */
	public final ValueString getUsrLgcd() {
		return getValueString("USR_LGCD");
	}
	/** ユーザー名称 */
	public final ValueString getUsrNamm() {
		return getValueString("USR_NAMM");
	}
	public final ValueString getAgeCode() {
		return getValueString("AGE_CODE");
	}
	/** ユーザーメモ */
	public final ValueString getUsrMemm() {
		return getValueString("USR_MEMM");
	}
	/** ユーザー権限 */
	public final ValueString getUsrAuth() {
		return getValueString("USR_AUTH");
	}
	public final ValueString getUsrUflg() {
		return getValueString("USR_UFLG");
	}
}
