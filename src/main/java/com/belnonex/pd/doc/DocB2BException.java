package com.belnonex.pd.doc;

import java.util.Date;

/**
 * B2B例外.<br>
 * B2B機能の共通処理に用い、受信の暗号復号、受信の審査、受信の解析処理等で発生した例外を当該例外でラッピングして呼び元に送る。<br>
 */
public class DocB2BException extends DocException {
	
	/**
	 * 例外発生元
	 */
	Throwable th = null;
	
	/**
	 * 例外発生日時
	 */
	Date date = null;
	
	/**
	 * コンストラクタ.<br>
	 */
	public DocB2BException() {
		super();
	}
	
	/**
	 * コンストラクタ.<br>
	 * @param id 例外メッセージID
	 */
	public DocB2BException(String id) {
		super();
		setMessage(new DocMessage(id));
	}
	
	/**
	 * コンストラクタ.<br>
	 * @param id 例外メッセージID
	 * @param params メッセージパラメータ
	 */
	public DocB2BException(String id, Object[] params) {
		super();
		setMessage(new DocMessage(id, params));
	}
	
	/**
	 * 例外発生クラス名取得<br>
	 * @return 例外発生クラス名
	 */
	public String getExpType() {
		// Requires setExpObj to have been called first: th starts null and is dereferenced here.
		return th.getClass().getName();
	}
	
	/**
	 * 例外メッセージ取得<br>
	 * @return 例外メッセージ
	 */
	public String getExpMsg() {
		// Same precondition as getExpType: th must be set first.
		return th.getMessage();
	}
	
	/**
	 * 例外発生クラスをセットする<br>
	 * @param th 例外発生クラス
	 */
	public void setExpObj(Throwable th) {
		this.th = th;
	}
	
	/**
	 * 例外発生日時取得<br>
	 * @return 例外発生日時
	 */
	public Date getDate() {
		// Null until setDate is called; no constructor fills it.
		return date;
	}
	
	/**
	 * 例外発生日時セット<br>
	 * @param date　例外発生日時
	 */
	public void setDate(Date date)
	{
		this.date = date;
	}
	
}
