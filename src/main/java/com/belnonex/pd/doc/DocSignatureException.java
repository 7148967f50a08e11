package com.belnonex.pd.doc;

/**
 * 電子署名に失敗するとスローされる例外
 */
public class  DocSignatureException extends DocApplicationException {

	/**
	 * コンストラクタ
	 */
	 public DocSignatureException(){
		setMessage(new DocMessage("ED200-E"));
	 }

	/**
	 * Construct an exception.
	 *
	 * @param message		The message
	 */
	public DocSignatureException( String message ) {
		super( message );
	}



}
