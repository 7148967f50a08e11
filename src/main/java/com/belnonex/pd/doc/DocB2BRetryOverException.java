package com.belnonex.pd.doc;

/**
 * B2B例外(リトライ終了).<br>
 * B2B機能の共通処理に用い、送信スレッドでリトライ終了する例外。<br>
 * B2B送信スレッド、受信スレッドの共通クラスに渡してファイル添付メール送信処理を行う。<br>
 * ただし、送信スレッドのようにフローレコード、ファイル情報が残っているわけではないので、<br>
 * 上げてきてもらうようにする
 */
public class DocB2BRetryOverException extends DocB2BException {
	
	/**
	 * コンストラクタ.<br>
	 */
	public DocB2BRetryOverException() {
		// Leaves the message unset, unlike DocB2BRetryException, whose only constructor requires
		// one.
		super();
	}
	
	/**
	 * コンストラクタ.<br>
	 * @param message 例外メッセージﾊﾟﾗﾒｰﾀ付き
	 */
	public DocB2BRetryOverException(DocMessage message) {
		super();
		super.setMessage(message);
	}
	
	/**
	 * 例外メッセージセット<br>
	 * @param message	例外メッセージﾊﾟﾗﾒｰﾀ付き
	 */
	public void setMessage(DocMessage message) {
		// Declared public so a message can be attached after the no-argument constructor.
		super.setMessage(message);
	}
}
