package com.belnonex.pd.doc;

/**
 * B2B例外(リトライ).<br>
 * B2B機能の共通処理に用い、送信スレッドでリトライする例外。<br>
 * B2B送信スレッド、受信スレッドの共通クラスに渡して再送信処理を行う。<br>
 */
public class DocB2BRetryException extends DocB2BException {
	
	/**
	 * 送付ファイルのフローレコードコード
	 */
	private String flwCode = "";
	
	/**
	 * 送付ファイルのドキュメントコード
	 */
	private String docCode = "";
	
	/**
	 * 送付ファイル名(SDW)
	 */
	private String attFileName = "";

	/**
	 * コンストラクタ.<br>
	 * @param message 例外メッセージﾊﾟﾗﾒｰﾀ付き
	 */
	public DocB2BRetryException(DocMessage message) {
		// Only a message is taken here; flow code, document code and file name stay "" until their
		// setters are called.
		super();
		super.setMessage(message);
	}
	
	/**
	 * 送付ファイルのフローレコードコード
	 * @return　送付ファイルのフローレコードコード
	 */
	public String getFlwCode()
	{
		// Returns "" rather than null unless setFlwCode was given null; getDocCode and
		// getAttFileName behave the same.
		return flwCode;
	}
	
	/**
	 * 送付ファイルのフローレコードコード
	 * @param flwCode	送付ファイルのフローレコードコード
	 */
	public void setFlwCode(String flwCode)
	{
		this.flwCode = flwCode;
	}
	
	/**
	 * 送付ファイルのドキュメントコード
	 * @return　送付ファイルのドキュメントコード
	 */
	public String getDocCode()
	{
		return docCode;
	}
	
	/**
	 * 送付ファイルのドキュメントコード
	 * @param docCode	送付ファイルのドキュメントコード
	 */
	public void setDocCode(String docCode)
	{
		this.docCode = docCode;
	}
	
	/**
	 * 送付ファイル名取得
	 * @return 送付ファイル名(SDW)
	 */
	public String getAttFileName()
	{
		return attFileName;
	}
	
	/**
	 * 送付ファイル名セット
	 * @param attFileName　送付ファイル名(SDW)
	 */
	public void setAttFileName(String attFileName)
	{
		this.attFileName = attFileName;
	}
	
}
