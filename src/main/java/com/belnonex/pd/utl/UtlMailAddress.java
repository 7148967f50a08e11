/*
 * Extends InternetAddress so that, whenever the address is rendered as text (which is how JavaMail
 * writes address headers), the display name first has commas, double quotes and colons replaced by
 * spaces and is then B-encoded in the charset given at construction.
 */
package com.belnonex.pd.utl;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

class UtlMailAddress extends InternetAddress {

	private java.lang.String charset = null;

	public UtlMailAddress(String address, String personal, String charset) throws UnsupportedEncodingException {
		super(address, personal, charset);
		this.charset = charset;
	}

	@Override
	public String toString() {
		try {
			// For example, the name "Sales, Tokyo" becomes "Sales  Tokyo" before encoding.
			String personal = MimeUtility.encodeWord(toMailAddressNameSpecialChar(getPersonal()), charset, "B");
			return personal + " <" + getAddress() + ">";
		} catch (UnsupportedEncodingException ueex) {
			// If the charset is unsupported, only the bare address is returned.
			return getAddress();
		}
	}

	/**
	 * メール送信時に使用可能な名前に変換を行う。
	 * <pre>
	 *  "," → " "
	 *  "\"" → " "
	 *  ":" → " "
	 * </pre>
	 * @param str 処理対象文字列
	 * @return 変換後の文字列
	 */
	public static String toMailAddressNameSpecialChar(String str) {
		if( (str == null)
				|| str.equals("") ){
			return( "" );
		}

		String spChars=",\":";
		String spStrings[]={" "," "," "};

		StringBuffer sbuf=new StringBuffer(str);
		StringBuffer dbuf=new StringBuffer();

		int idx;
		int len;
		len=sbuf.length();
		for(int i=0;i<len;i++){
			// The index found in spChars selects the replacement at the same position in
			// spStrings.
			idx=spChars.indexOf(sbuf.charAt(i));
			if(idx != -1){
				dbuf.append(spStrings[idx]);
			} else {
				dbuf.append(sbuf.charAt(i));
			}
		}

		return new String(dbuf);
	}

}
