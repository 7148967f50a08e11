/*
 * Validator for multilingual strings that extends DocFormInfo directly and keeps its own
 * upper-case, JIS, conversion-table and half-kana settings. check runs the required, length, JIS
 * and surrogate or combining-character rules and returns the value, possibly upper-cased.
 * getDbString turns a value into an SQL literal by truncating it to the field length, converting
 * apostrophes, mapping characters through the DB conversion table and wrapping the result in
 * single quotes. convertString applies a character table one UTF-16 unit at a time.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlString;

// =====================================================================================================
/**
 * 多言語文字列フォームの情報を格納するクラス
 */
public class DocFormInfoMultiLangString extends DocFormInfo
{
	private static final long serialVersionUID = 1L;
	/**
	 * 大文字変換可否区分
	 *  true=大文字変換    false=大文字変換なし
	 */
	private boolean typeUpperChange = false;
    /**
     * JIS範囲内文字チェック有無
     */
    private boolean typeJisCheck = false;

    /**
     * DB接続時の文字コード変換設定情報のHashMap
     */
    private UtlHashMap dbCharConvTable = null;
    /**
     * 文字コード変換設定情報のHashMap
     */
    private UtlHashMap charConvTable = null;

    /**
     * 半角カナ入力可否
     */
    private boolean halfKanaPerm = false;

	// =============================================================================================
	//  公開コンストラクタ・主処理メソッド
	// =============================================================================================
	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfoMultiLangString(DocDataSource src)
	{
		super(src);

	}

    /**
     * 入力チェックを行う
     *
     * @throws DocFormInfoException 入力チェック違反
     */
    @Override
    public final Object check(Object obj) throws DocFormInfoException
    {
        // A non-String input fails with ClassCastException; null passes the cast, and the required
        // rule below catches it when the field is required.
        String value = (String)obj;
        Object[] params = {getName()};

        // 必須項目チェック
        if (isTypeNotNull() && (value == null || value.length() == 0))
        {
            throw new DocFormInfoException("VAL010-E",params);
        }
        // 文字列長さチェック
        if (!strLengthCheck(value))
        {
            throw new DocFormInfoException("VAL020-E",params);
        }
        // JIS範囲内文字チェック
        if (value != null && isTypeJisCheck() && !isJisCharacter(value))
        {
            throw new DocFormInfoException("VAL060-E",params);
        }

        // 大文字変換処理
        if (value != null && isTypeUpperChange())
        {
            // Upper-casing comes after the JIS test and before the surrogate test, so the JIS test
            // sees the original text and the returned value is the upper-cased one.
            value = value.toUpperCase();
        }
        
        //サロゲートペアチェック処理
        if (value != null && isTypeSurrogateCheck()) {
            String errStr = null;
            // isTypeSurrogateCheck and the surrogate and combining-character helpers come from
            // DocFormInfo; the offending characters found are passed as the second parameter of
            // VAL061-E.
            if (surrogatePairCheck(value)) {
                errStr = getSurrogatePair(value);
                Object[] p = {getName(),errStr};
                throw new DocFormInfoException("VAL061-E",p);
            } else if (combiningCharacterCheck(value)) { //合成文字チェック処理
                errStr = getCombiningCharacter(value);
                Object[] p = {getName(),errStr};
                throw new DocFormInfoException("VAL061-E",p);
            }
        }
        // Unlike the numeric validators, the returned value may differ from the input object.
        return value;
    }

	/**
	 * クローンの生成
	 *
	 * @return クローンされたオブジェクト
	 */
	@Override
	public final Object clone()
	{
		return super.clone();
	}

    /**
     * 大文字変換処理を行うか否かを設定する。設定によって、格納される項目情報値は変わる
     *
     * @param isUpperChange true:大文字変換を行う。false:大文字変換を行わない
     */
    public final void setTypeUpperChange(boolean isUpperChange)
    {
        typeUpperChange = isUpperChange;
    }

    /**
     * 大文字変換処理を行うかどうか取得する。
     *
     * @return true:大文字変換を行う。false:大文字変換を行わない
     */
    public final boolean isTypeUpperChange()
    {
        return typeUpperChange;
    }

    /*** JIS範囲内の文字以外入力可否チェックを行うか否かを設定する。
     *  有効な場合、JIS範囲内の文字以外は入力させない
     */
    public final void setTypeJisCheck(boolean isJisCheck){
        typeJisCheck = isJisCheck;
    }

	/**
	 * JIS範囲内文字以外入力可否区分を有効にするかを取得する。
	 */
	public final boolean isTypeJisCheck() {
		return typeJisCheck;
	}

    /**
     * DB接続時の文字コード変換設定情報のHashMapを設定する
     * @param argDbCharConvTable DB接続時の文字コード変換設定情報のHashMap
     */
    public final void setDbCharConvTable(UtlHashMap argDbCharConvTable){
        dbCharConvTable = argDbCharConvTable;
    }

    /**
     * 文字コード変換設定情報のHashMapを設定する
     * @param argCharConvTable 文字コード変換設定情報のHashMap
     */
    public final void setCharConvTable(UtlHashMap argCharConvTable){
        charConvTable = argCharConvTable;
    }


	/**
	 * DBに設定する文字列を取得する
	 *
	 * @return シングルクォートで囲んだ文字列。空文字の場合は"null"
	 */
	final String getDbString(String value)
	{
	    String str;
		// null gives a Java null, the empty string gives the unquoted text null for an SQL NULL,
		// and anything else becomes a quoted literal.
		if (value == null)
		{
			return null;
		}
		else if (value.equals(""))
		{
			return "null";
		}
		else
		{
			// 最大数オーバーした場合に切り捨て処理
			str = UtlString.getSubString(value,charset,getLength());
		}
		// アポストロフィの変換
		str = UtlString.toAposChar(str);

		// DB接続用の文字コード変換
		str = convertString(str,dbCharConvTable);

		// Steps run in order: truncation with the inherited charset and getLength,
		// UtlString.toAposChar, then the DB conversion table.
		return "'" + str + "'";
	}

	/**
	 * 文字列を全角に変換する
	 *
	 * @param str 半角文字列
	 * @return 全角文字列
	 */
	public final String toWideKana(String str)
	{
		return UtlString.toKanjiKana(str);
	}

    /**
     * 文字コードを変換する
     *
     * @param str 文字列
     * @return 文字コードを変換した文字列
     */
    public final String convertString(String str)
    {
        // This public overload uses the table set by setCharConvTable, while getDbString uses the
        // DB table.
        return convertString(str,charConvTable);
    }

    /**
     * 文字コードを変換する
     *
     * @param str 文字列
     * @return 文字コードを変換した文字列
     */
    private String convertString(String str,UtlHashMap tbl)
    {
        // With no table or no text, the input is returned as is.
        if (tbl == null || str == null) return str;

        String retStr = "";
        for (int i=0; i<str.length(); i++)
        {
		    // １文字ずつ文字コードを変換する
		    String befStr = str.substring(i,i+1);
		    // Each char is looked up as a one-character string, and unmapped characters are kept,
		    // so the table {"A"→"B"} turns "AC" into "BC"; a surrogate pair is looked up as two
		    // separate halves.
		    String aftStr = (String)tbl.get(befStr);
		    if (aftStr != null)
		    {
		        retStr+=aftStr;
		    }
		    else
		    {
		        retStr+=befStr;
		    }
        }
        return retStr;
    }

    /**
     * JISエリア内の文字ならばtrue、それ以外はfalseを返す。
     * @param str 文字列
     * @return true/false
     */
    private boolean isJisCharacter(String str)
    {
        // True only when the text survives a round trip through iso-2022-jp unchanged (encoded
        // with toEncode, then decoded with toUnicode).
        String chkStr = UtlString.toEncode(str,"iso-2022-jp");
        chkStr = UtlString.toUnicode(chkStr,"iso-2022-jp");
        return str.equals(chkStr);
    }

    /**
     * 半角カナ入力可否を設定する。
     * @param argHalfKanaPerm
     */
	public final void setHalfKanaPerm(boolean argHalfKanaPerm) {
		halfKanaPerm = argHalfKanaPerm;
	}

	/**
	 * 半角カナ入力可否を確認する。
	 */
	public final boolean isHalfKanaPerm() {
		return halfKanaPerm;
	}


}	// end of class
