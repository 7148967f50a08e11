/*
 * Holds one user master record as a database row, reading each column by name as a ValueString, or
 * as a ValueLong for the display order. Equality rests on USR_CODE. compare checks a fixed set of
 * columns against another bean and also records in isSamePass whether the login passwords match;
 * the controller later sends that flag with the row to the detail service.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ユーザーマスター詳細<br>
 * この詳細情報の保持クラス。
 * @see SvcDetailUserV4.Bean
 */
public class UserDetailBean extends AbstractReasonBean<UserDetailBean> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param argDbRowData 行データ
	 */
	public UserDetailBean(final DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(final UserDetailBean bean) {
		// Identity is USR_CODE alone; the other columns play no part in equality, unlike in
		// compare below.
		return getUsrCode().equals(bean.getUsrCode());
	}

	/**
	 * @return ユーザーコード
	 */
	public final ValueString getUsrCode() {
		return getValueString("USR_CODE");
	}
	/**
	 * @return ログインID
	 */
	public final ValueString getUsrLgcd() {
		return getValueString("USR_LGCD");
	}
	/**
	 * @return ログインパスワード
	 */
	public final ValueString getUsrPass() {
		return getValueString("USR_PASS");
	}
	/**
	 * @return ユーザー名
	 */
	public final ValueString getUsrNamm() {
		return getValueString("USR_NAMM");
	}
	/**
	 * @return ユーザーのフリガナ
	 */
	public final ValueString getUsrNams() {
		return getValueString("USR_NAMS");
	}
	/**
	 * @return ユーザーのEMail
	 */
	public final ValueString getUsrMail() {
		return getValueString("USR_MAIL");
	}
	public final ValueString getBosCode() {
		return getValueString("BOS_CODE");
	}
	public final ValueString getBosNamm() {
		return getValueString("BOS_NAMM");
	}
	public final ValueString getAgeCode() {
		return getValueString("AGE_CODE");
	}
	public final ValueString getAgeNamm() {
		return getValueString("AGE_NAMM");
	}
	/**
	 * @return ユーザーの言語
	 */
	public final ValueString getUsrLang() {
		return getValueString("USR_LANG");
	}
	public final ValueString getUsrBflg() {
		return getValueString("USR_BFLG");
	}
	/**
	 * @return メモ
	 */
	public final ValueString getUsrMemm() {
		return getValueString("USR_MEMM");
	}
	/**
	 * @return ユーザーの権限
	 */
	public final ValueString getUsrAuth() {
		return getValueString("USR_AUTH");
	}
	/**
	 * @return 表示順
	 */
	public final ValueLong getDspOrdr() {
		return getValueLong("DSP_ORDR");
	}
	/**
	 * @return 会社コード
	 */
	public final ValueString getCmpCode() {
	    return getValueString("CMP_CODE");
	}
	/**
	 * @return 会社名
	 */
	public final ValueString getCmpNamm() {
	    return getValueString("CMP_NAMM");
	}
	public final ValueString getUsrEflg() {
		return getValueString("USR_EFLG");
	}
	public final ValueString getUsrMtmg() {
		return getValueString("USR_MTMG");
	}
	public final ValueString getMstAuth() {
		return getValueString("MST_AUTH");
	}
	public final ValueString getUsrUflg() {
		return getValueString("USR_UFLG");
	}
	/**
	 * @return 部署コード
	 */
	public final ValueString getSecCode() {
		return getValueString("SEC_CODE");
	}
	/**
	 * @return 部署名称
	 */
	public final ValueString getSecNamm() {
		return getValueString("SEC_NAMM");
	}
	/**
	 * @return ユーザー種別
	 */
	public final ValueString getUsrType() {
		// The getter's name speaks of a type, but the value comes from column USR_MTYP.
		return getValueString("USR_MTYP");
	}

	/**
	 * 比較します。<br>
	 * @param bean 比較対象オブジェクト
	 * @return true:項目値が一致 false:項目値が不一致
	 */
	public final boolean compare(final UserDetailBean bean) { 
		boolean ret = false;
		// Compares 15 columns joined by && and stops at the first mismatch. USR_NAMS, BOS_NAMM,
		// AGE_NAMM, USR_BFLG, CMP_CODE, CMP_NAMM, USR_MTMG, SEC_CODE and SEC_NAMM are not
		// compared, so beans that differ only in those columns still return true.
		if(getUsrCode().equals(bean.getUsrCode())
				&& getUsrLgcd().equals(bean.getUsrLgcd())
		 		&& getUsrPass().equals(bean.getUsrPass())
		 		&& getUsrNamm().equals(bean.getUsrNamm())
				&& getUsrMail().equals(bean.getUsrMail())
		 		&& getBosCode().equals(bean.getBosCode())
				&& getAgeCode().equals(bean.getAgeCode())
		 		&& getUsrLang().equals(bean.getUsrLang())
		 		&& getUsrAuth().equals(bean.getUsrAuth())
		 		&& getMstAuth().equals(bean.getMstAuth())
		 		&& getUsrType().equals(bean.getUsrType())
		 		&& getUsrEflg().equals(bean.getUsrEflg())
		 		&& getUsrUflg().equals(bean.getUsrUflg())
		 		&& getDspOrdr().equals(bean.getDspOrdr())
		 		&& getUsrMemm().equals(bean.getUsrMemm())) {
			ret = true;
		};
		// Runs after the comparison whatever its result, so the password flag is set even when an
		// earlier column differed and the && chain never reached USR_PASS.
		setSamePass(bean);//パスワード比較結果の設定
		return ret;
	}


	/**
	 * Starts false and changes only through setSamePass; it is per-instance state, read by
	 * isSamePass.
	 */
	private boolean isSamePass = false;

	/**
	 * ログインパスワードの比較結果を設定する。
	 * @param bean 比較対象オブジェクト
	 */
	public final void setSamePass(final UserDetailBean bean){
		// A null bean leaves the flag as it was, which is false unless it was set before. For
		// example, equal passwords set it true, and a later call with null keeps it true.
		if(bean != null){
			isSamePass = getUsrPass().equals(bean.getUsrPass());
		}
	}

	/**
	 * ログインパスワードの比較結果を返却する。
	 * @return true:設定前後のログインパスワードが同じ false:設定前後のログインパスワードが異なる
	 */
	public final boolean isSamePass(){
		return isSamePass;
	}

}
