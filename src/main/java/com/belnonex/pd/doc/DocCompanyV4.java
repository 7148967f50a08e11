/*
 * Loads one company's settings and exposes them, including a set of feature flags read from
 * positions in the option string. The database constructors read the company's row through
 * SvcFacilityGroupV4 and fill four empty text fields from the system company row, GR00000051. The
 * String constructor sets only the option string. Each flag accessor turns an enum ordinal into a
 * character position through the two substring helpers, and returns false or a default when the
 * string is too short.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.svc.group.SvcFacilityGroupV4;

import java.io.Serializable;

/**
 * ＜会社情報クラス＞
 *
 */
public class DocCompanyV4 implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * 会社情報のインデックス
	 */
	public enum CMP_OPTI_INDEX{
		/**
		 * Each ordinal is a character position in cmpOpti, so PDFOP reads index 0 and VIOP reads
		 * index 10. EXPIREDPASSWORDDAYS1 to 3 cover indexes 7 to 9 and form one three-character
		 * day count. Inserting or reordering constants shifts every position after the change.
		 */
		PDFOP,
		MANUALOP,
		ENOP,
		CHOP,
		SSO,
		LIMITLOGIN,
		EXPIREDPASSWORD,
		EXPIREDPASSWORDDAYS1,
		EXPIREDPASSWORDDAYS2,
		EXPIREDPASSWORDDAYS3,
		VIOP,
	}
	/**
	 * These are single-character flag values. SYSTEM is produced here only as the fallback when
	 * the expired-password position is missing.
	 */
	public final static String CMP_OPTI_OP_ENABLED_FALSE = "0";
	public final static String CMP_OPTI_OP_ENABLED_TRUE = "1";
	public final static String CMP_OPTI_OP_ENABLED_SYSTEM = "2";

	/**
	 * パスワード有効期間の初期表示日数で使用する
	 */
	public final static String EXPIRED_PASSWORD_DEF_DAYS = "030";

	/** CMP_SYSN */
	private String cmpSysn;
	/** CMP_SHON */
	private String cmpShon;
	/** CMP_MSIG */
	private String cmpMsig;
	/** CMP_MAIL */
	private String cmpMail;
	/** CMP_OPTI */
	private String cmpOpti;
	/** CMP_USRN */
	private long cmpUsrn;
	/** CMP_DISN */
	private long cmpDisn;
	/** CMP_AURL */
	private String cmpAurl;
	/** CMP_ENID */
	private String cmpEnid;


	/**
	 *
	 * @param argCmpOpti argCmpOpti
	 */
	public DocCompanyV4( String argCmpOpti ) {
		// Only the option string is set. The text fields stay null and the counts stay 0.
		this.cmpOpti = argCmpOpti;
	}


	/**
	 *
	 * @param argContext argContext
	 * @param argDocAccount argDocAccount
	 * @throws Exception 例外
	 */
	public DocCompanyV4(DocContext argContext, DocAccount argDocAccount) throws Exception {
		// Delegates to the company-code constructor, so the loading and fallback rules are the
		// same.
		this( argContext, argDocAccount.getCompanyCode() );
	}

	/**
	 *
	 * @param argContext argContext
	 * @param argCompanyCode 会社コード
	 * @throws Exception 例外
	 */
	public DocCompanyV4(DocContext argContext, String argCompanyCode) throws Exception {

		SvcFacilityGroupV4 svc = new SvcFacilityGroupV4(argContext);

		try {

			// The system row is fetched first in every case, because it is both the default row
			// and the source of fallback values.
			DocDbRowData systemRow = svc.getCompanyInformation("GR00000051");

			DocDbRowData row = systemRow;


			// A null code or the system code itself keeps the system row, so the fallback steps
			// below then copy from the same row.
			if ( argCompanyCode != null && !argCompanyCode.equals("GR00000051")) {
				row = svc.getCompanyInformation(argCompanyCode);
			}

			/* CMP_SYSNの取得 */
			this.cmpSysn = row.getString("CMP_SYSN");
			/* CMP_SHONの取得 */
			this.cmpShon = row.getString("CMP_SHON");
			/* CMP_MSIGの取得 */
			this.cmpMsig = row.getString("CMP_MSIG");
			/* CMP_OPTIの取得 */
			this.cmpOpti = row.getString("CMP_OPTI");
			/* CMP_MAILの取得 */
			this.cmpMail = row.getString("CMP_MAIL");
			/* CMP_USRNの取得 */
			this.cmpUsrn = ((DocValueLong)row.getDocValue("CMP_USRN")).getValue();
			/* CMP_DISNの取得 */
			this.cmpDisn = ((DocValueLong)row.getDocValue("CMP_DISN")).getValue();
			/* CMP_AURLの取得 */
			this.cmpAurl = row.getString("CMP_AURL");
			/* CMP_ENIDの取得 */
			this.cmpEnid = row.getString("CMP_ENID");

			/* 未設定の項目はシステムの会社情報で補完 */
			if (this.cmpSysn == null || this.cmpSysn.length() == 0) {
				// Only the four text fields fall back when null or empty. The option string,
				// counts, CMP_AURL and CMP_ENID keep the company's own values.
				this.cmpSysn = systemRow.getString("CMP_SYSN");
			}

			if (this.cmpShon == null || this.cmpShon.length() == 0) {
				this.cmpShon = systemRow.getString("CMP_SHON");
			}

			if (this.cmpMsig == null || this.cmpMsig.length() == 0) {
				this.cmpMsig = systemRow.getString("CMP_MSIG");
			}

			if (this.cmpMail == null || this.cmpMail.length() == 0) {
				this.cmpMail = systemRow.getString("CMP_MAIL");
			}

		} finally {
			// Runs even when a lookup or a DocValueLong cast throws, so the service is always
			// released.
			svc.destroy();
		}

	}

	/**
	 * CMP_SYSNを返却します。
	 * @return CMP_SYSN
	 */
	public final String getCmpSysn() {
		return this.cmpSysn;
	}

	/**
	 * CMP_SHONを返却します。
	 * @return CMP_SHON
	 */
	public final String getCmpShon() {
		return this.cmpShon;
	}

	/**
	 * CMP_MSIGを返却します。
	 * @return CMP_MSIG
	 */
	public final String getCmpMsig() {
		return this.cmpMsig;
	}

	/**
	 * CMP_MAILを返却します。
	 * @return CMP_MAIL
	 */
	public final String getCmpMail() {
		return this.cmpMail;
	}

	/**
	 * CMP_OPTIを返却します。
	 * @return CMP_OPTI
	 */
	public final String getCmpOpti() {
		return this.cmpOpti;
	}

	/**
	 * CMP_USRNを返却します。
	 * @return CMP_USRN
	 */
	public final long getCmpUsrn() {
		return this.cmpUsrn;
	}

	/**
	 * CMP_DISNを返却します。
	 * @return CMP_DISN
	 */
	public final long getCmpDisn() {
		return this.cmpDisn;
	}

	/**
	 * CMP_AURLを返却します。
	 * @return CMP_AURL
	 */
	public final String getCmpAurl() {
		return this.cmpAurl;
	}

	/**
	 * CMP_ENIDを返却します。
	 * @return CMP_ENID
	 */
	public final String getCmpEnid() {
		return this.cmpEnid;
	}

	/**
	 * 会社情報を取得します
	 * @param colIndex 読み込むインデックス
	 * @return 指定位置の1文字(取得できない場合はnull)
	 */
	private String getCmpOptiOneColumn(int colIndex){
		// Needs length greater than colIndex. For example, "10" with colIndex 2 gives null, not an
		// exception.
		if (this.cmpOpti != null && this.cmpOpti.length() > colIndex) {
			return this.cmpOpti.substring(colIndex, colIndex+1);
		} else {
			return null;
		}
	}

	/**
	 * 会社情報のカラムを取得します
	 * @param startIndex 検索開始位置
	 * @param endIndex 検索終了位置
	 * @return 取得したカラム列(Null or その他)
	 */
	private String getCmpOptiColumn(int startIndex, int endIndex) {
		// The end index is inclusive. For "0000000090", indexes 7 to 9 give "090", and any string
		// shorter than 10 characters gives null.
		if (this.cmpOpti != null && this.cmpOpti.length() > endIndex) {
			return this.cmpOpti.substring(startIndex, endIndex+1);
		} else {
			return null;
		}
	}

	/**
	 * PDFOP("0 or 1")を取得します
	 * @return PDFOP
	 */
	public final boolean isPdfOpEnabled() {
		// Only "1" enables the option. "0", "2", any other character, or a missing position all
		// give false.
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.PDFOP.ordinal());
		if(op != null && op.equals(CMP_OPTI_OP_ENABLED_TRUE)){
			return true;
		}else{
			return false;
		}
	};

	/**
	 * MANUALOP("0 or 1")を取得します
	 * @return MANUALOP
	 */
	public final boolean isManualOpEnabled() {
		// Same rule at index 1: only "1" returns true.
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.MANUALOP.ordinal());
		if(op != null && op.equals(CMP_OPTI_OP_ENABLED_TRUE)){
			return true;
		}else{
			return false;
		}
	};

	/**
	 * ENOP("0 or 1")を取得します
	 * @return ENOP
	 */
	public final boolean isEnglishOpEnabled() {
		// Same rule at index 2.
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.ENOP.ordinal());
		if(op != null && op.equals(CMP_OPTI_OP_ENABLED_TRUE)){
			return true;
		}else{
			return false;
		}
	};

	/**
	 * CHOP("0 or 1")を取得します
	 * @return CHOP
	 */
	public final boolean isChineseOpEnabled(){
		// Same rule at index 3.
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.CHOP.ordinal());
		if(op != null && op.equals(CMP_OPTI_OP_ENABLED_TRUE)){
			return true;
		}else{
			return false;
		}
	};

	/**
	 * VIOP("0 or 1")を取得します
	 * @return VIOP
	 */
	public final boolean isVietnameseOpEnabled(){
		// Same rule at index 10, the last position, so any string shorter than 11 characters
		// disables it.
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.VIOP.ordinal());
		if(op != null && op.equals(CMP_OPTI_OP_ENABLED_TRUE)){
			return true;
		}else{
			return false;
		}
	};

	/**
	 * SSO("0 or 1")を取得します
	 * @return SSO
	 */
	public final boolean isSsoEnabled(){
		// Same rule at index 4.
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.SSO.ordinal());
		if(op != null && op.equals(CMP_OPTI_OP_ENABLED_TRUE)){
			return true;
		}else{
			return false;
		}
	};

	/**
	 * 同一ユーザの重複ログインを防止しているか否かを確認します。
	 * @return 重複ログインを防止している場合は、 <code>true</code>、それ以外の場合は、 <code>false</code>
	 */
	public final boolean isLimitDuplicationLoginEnabled(){

		// Same rule at index 5.
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.LIMITLOGIN.ordinal());
		if(op != null && op.equals(CMP_OPTI_OP_ENABLED_TRUE)){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * パースワードの有効期間機能を有効にしているかを取得します。
	 * @return パースワードの有効期間機能を有効にしている場合は、<code>CMP_OPTI_OP_ENABLED_TRUE</code> 、
	 *               パースワードの有効期間機能を無効にしている場合は、<code>CMP_OPTI_OP_ENABLED_FALSE</code> 、
	 *               会社情報が存在しない場合は、<code>CMP_OPTI_OP_ENABLED_SYSTEM</code>
	 */
	public final String getExpiredPasswordEnabled() {

		// Returns whatever character is at index 6 without checking it. A string of 6 or fewer
		// characters gives "2".
		String op = getCmpOptiOneColumn(CMP_OPTI_INDEX.EXPIREDPASSWORD.ordinal());
		if(op != null){
			return op;
		}else{
			return CMP_OPTI_OP_ENABLED_SYSTEM;
		}

	}

	/**
	 * パースワードの有効期間日数を取得します。
	 * @return パースワードの有効期間日数
	 */
	public final String getExpiredPasswordDays(){

		// Needs at least 10 characters. Otherwise the default "030" is returned, still
		// zero-padded.
		String op = getCmpOptiColumn(CMP_OPTI_INDEX.EXPIREDPASSWORDDAYS1.ordinal(), CMP_OPTI_INDEX.EXPIREDPASSWORDDAYS3.ordinal());

		if(op != null){
			return op;
		}else{
			return EXPIRED_PASSWORD_DEF_DAYS;
		}

	}

	/**
	 * パースワードの有効期間日数を取得します。
	 * @return パースワードの有効期間日数
	 */
	public final String getDisplayExpiredPasswordDays(){

		String op = getCmpOptiColumn(CMP_OPTI_INDEX.EXPIREDPASSWORDDAYS1.ordinal(), CMP_OPTI_INDEX.EXPIREDPASSWORDDAYS3.ordinal());

		if( op != null ){
			// parseInt drops leading zeros, so "090" displays as "90" and the default shows as
			// "30". A non-digit in positions 7 to 9 throws NumberFormatException.
			return String.valueOf( Integer.parseInt(op) );
		}else{
			return String.valueOf( Integer.parseInt(EXPIRED_PASSWORD_DEF_DAYS) );
		}
	}
}
