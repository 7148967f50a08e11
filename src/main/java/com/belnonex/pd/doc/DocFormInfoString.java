package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlString;

/**
 * doclet documal form information string class
 */
public class DocFormInfoString extends DocFormInfo {
	private boolean typeUpperChange = false;
	private boolean typeJisCheck = false;
	private UtlHashMap dbCharConvTable = null;
	private UtlHashMap charConvTable = null;

	private boolean halfKanaPerm=false; //半角カナの文字列を許可するか

	/**
	 * constructor method
	 * @param src DataSource object
	 */
	public DocFormInfoString (DocDataSource src) {
		super(src);
	}
	
	/**
	 * check data
	 * @param obj object
	 * @return object
	 */
	public Object check (Object obj) throws DocFormInfoException {
		String value = (String)obj;
		Object params[] = {getName()};
		
		// An empty string counts as missing, the same as null.
		if(isTypeNotNull() && (value == null || value.length() == 0))
			throw new DocFormInfoException("VAL010-E", params);
		
		if (!strLengthCheck(value)) {
			throw new DocFormInfoException("VAL020-E", params);
		}
		//JISコードチェック
		if(value != null && isTypeJisCheck() && !isJisCharacter(value))
			throw new DocFormInfoException("VAL060-E", params);
		//英字大文字チェック
		if(value != null && isTypeUpperChange())
			value = value.toUpperCase();
		//文字列バイト長チェック
		if(value != null && isTypeByteLengthCheck() && !strByteLengthCheck(value))
			throw new DocFormInfoException("VAL021-E", params);
		
		//サロゲートペア文字、合成文字チェック
		if(value != null && isTypeSurrogateCheck()){
			String errStr = null;
			// Surrogate pairs are checked before combining characters, so only the first kind
			// found is reported.
			if(surrogatePairCheck(value)){
				errStr = getSurrogatePair(value);
				Object p[] = {getName(),errStr};
				throw new DocFormInfoException("VAL061-E",p);
			}
			if(combiningCharacterCheck(value)){
				errStr = getCombiningCharacter(value);
				Object p[] = {getName(),errStr};
				throw new DocFormInfoException("VAL061-E",p);
			}
		}
		
		// Returns the possibly upper-cased value, not obj.
		return value;
	}

	/**
	 * clone method
	 * @return Object form information object
	 */
	public Object clone() {
		return super.clone();
	}

	/**
	 * set uppercase char conversion
	 * @param isUpperChange uppcercase char conversion
	 */
	public void setTypeUpperChange(boolean isUpperChange) {
		typeUpperChange = isUpperChange;
	}
	
	/**
	 * get type uppercase char check
	 * @return type uppercase char check
	 */
	public boolean isTypeUpperChange() {
		return typeUpperChange;
	}
	/**
	 * set type check
	 * @param isJisCheck check
	 */
	public void setTypeJisCheck(boolean isJisCheck) {
		typeJisCheck = isJisCheck;
	}
	/**
	 * get type check
	 * @return type check
	 */
	public boolean isTypeJisCheck() {
		return typeJisCheck;
	}
	/**
	 * set database char conversion table 
	 * @param dbCharConvTable database char conversion table 
	 */
	public void setDbCharConvTable(UtlHashMap dbCharConvTable) {
		this.dbCharConvTable = dbCharConvTable;
	}
	/**
	 * set char conversion table
	 * @param charConvTable char conversion table
	 */
	public void setCharConvTable(UtlHashMap charConvTable){
		this.charConvTable = charConvTable;
	}

	/**
	 * get database string
	 * @param value value
	 * @return string
	 */
	String getDbString(String value) {
		// Null stays Java null, while "" becomes the unquoted SQL literal null.
		if(value == null)
			return null;
		else if(value.equals(""))
			return "null";
			
		// The value is cut to getLength() in the inherited charset before apostrophe handling and
		// table conversion.
		String str = UtlString.getSubString(value, charset, getLength());
		
		str = convertString(UtlString.toAposChar(str), dbCharConvTable);
		
		// Example: abc becomes 'abc' in the statement text.
		return new StringBuilder("'").append(str).append("'").toString();
	}

	
	/**
	 * 半角カナを全角カナへ変換する。
	 */
	public String toWideKana(String str){
		return UtlString.toKanjiKana(str);
	}
	
	/**
	 * 文字の変換。
	 */
	public String convertString(String str){
		return convertString(str,charConvTable);
	}
	
	/**
	 * A null table or string returns the input as is. Characters with no table entry are kept.
	 */
	private String convertString(String str,UtlHashMap tbl){
		if(tbl == null || str == null)
			return str;
			
		String retStr = "";
		for(int i=0;i<str.length();i++){
			// Each lookup key is one UTF-16 char, so a surrogate pair is looked up as two halves.
			String befStr = str.substring(i,i+1);
			String aftStr = (String)tbl.get(befStr);
			
			if(aftStr != null)
				retStr = retStr + aftStr;
			else
				retStr = retStr + befStr;
		}
		
		return retStr;
	}

	/**
	 * Jisコードチェック
	 * 文字列変数はUTFが前提とする
	 */
	private boolean isJisCharacter(String str){
		// Compares the string with its round trip through iso-2022-jp: encoded with
		// UtlString.toEncode, then decoded with toUnicode.
		String chkStr = UtlString.toEncode(str,"iso-2022-jp");
		chkStr = UtlString.toUnicode(chkStr,"iso-2022-jp");
		return str.equals(chkStr);		
	}


	/**
	 * 半角カナの設定を行う。
	 */
	public void setHalfKanaPerm(boolean halfKanaPerm) {
		this.halfKanaPerm=halfKanaPerm;
	}
	/**
	 * 半角カナの設定 取得を行う。
	 */
	public boolean isHalfKanaPerm() {
		return halfKanaPerm;
	}

}
