package com.belnonex.pd.svc.script;

import com.belnonex.pd.doc.DocAccount;

/**
 * <p>
 * LoginUserObjectクラスはログインユーザのユーザ情報に関する情報を提供します。
 * <p>
 * ログインユーザのユーザ情報にアクセスする場合、<br>
 * 各アクセッサメソッドをご利用ください。<br>
 * </p>
 * <p>
 * ログインユーザのユーザ情報を更新することはできません。<br>
 * </p>
 * @see UserScriptObject
 */
public final class LoginUserObject {
    /** ユーザセッション用言語コード */
	private String sessionLanguage;
	/** ユーザ管理コード */
	private String usrCode;
    /** ログインID */
	private String usrLgcd;
	/** ユーザ表示名 */
	private String usrNamm;
	/** ユーザメールアドレス */
	private String usrMail;

	/** 事業所コード */
	private String bosCode;
	/** 年代コード */
	private String ageCode;
	/** 言語コード */
	private String usrLang;
	/** 会社コード */
	private String cmpCode;
	/** 所属コード */
	private String secCode;

	/**
	 * 内部処理のためのコンストラクタ.<br>
	 * 前提条件：なし<br>
	 */
	public LoginUserObject() {
	}
	
	/**
	 * DocAccountの各種情報を各アクセッサ先にセットします。<br>
	 * パラメータはDocAccountオブジェクト<br>
	 * <br>
	 * @param docAccount DocAccount
	 */
	protected void setDataFromDocAccount(DocAccount docAccount){
		
		// The session language comes from the account's Locale. It is read separately from
		// usrLang, which holds the account's own language setting.
		sessionLanguage = docAccount.getLocale().getLanguage();
		usrCode = docAccount.getUserCode();
		usrLgcd = docAccount.getLoginId();
		usrNamm = docAccount.getUserName() ;
		usrMail = docAccount.getUserMail();
		bosCode = docAccount.getBosCode();
		ageCode = docAccount.getAgeCode() ;
		usrLang = docAccount.getLanguage() ;
		cmpCode = docAccount.getCompanyCode() ;
		secCode = docAccount.getSectionCode() ;
	}

	/**
	 * ユーザセッション用言語コードを取得します。
	 * 
	 * @return String ユーザセッション用言語
	 */
	public String getSessionLanguage() {
		return sessionLanguage;
	}
	
	/**
	 * ユーザ管理コードを取得します
	 * 
	 * @return String ユーザ管理コード
	 */
	public String getUsrCode() {
		return usrCode;
	}
	
	/**
	 * ログインIDを取得します。
	 * 
	 * @return String ログインID
	 */
	public String getUsrLgcd() {
		return usrLgcd;
	}
	
	/**
	 * ユーザ表示名を取得します。
	 * 
	 * @return String ユーザ表示名
	 */
	public String getUsrNamm() {
		return usrNamm;
	}

	/**
	 * ユーザメールアドレスを取得します。
	 * 
	 * @return String ユーザメールアドレス
	 */
	public String getUsrMail() {
		return usrMail;
	}

	/**
	 * 事業所コードを取得します。
	 * 
	 * @return String 事業所コード
	 */
	public String getBosCode() {
		return bosCode;
	}

	/**
	 * 年代コードを取得します。
	 * 
	 * @return String 年代コード
	 */
	public String getAgeCode() {
		return ageCode;
	}

	/**
	 * 言語コードを取得します。
	 * 
	 * @return String 言語コード
	 */
	public String getUsrLang() {
		return usrLang;
	}

	/**
	 * 会社コードを取得します。
	 * 
	 * @return String 会社コード
	 */
	public String getCmpCode() {
		return cmpCode;
	}

	/**
	 * 所属コードを取得します。
	 * 
	 * @return String 所属コード
	 */
	public String getSecCode() {
		return secCode;
	}
	
    /**
     * toString
     * @return 表示用文字列
     */
    @Override
    public String toString() {
    	// Only the code, name and session language are printed. The mail address and the other
    	// codes are left out.
    	StringBuilder str = new StringBuilder();
    	str.append("usrCode=" + usrCode);
    	str.append(",usrNamm=" + usrNamm);
    	str.append(",sessionLanguage=" + sessionLanguage);
    	return str.toString();
    }	
}
