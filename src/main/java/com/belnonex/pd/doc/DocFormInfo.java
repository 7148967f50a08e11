/*
 * Abstract base for a field's type rules: subclasses implement check and build it from the shared
 * helpers here, a length test in characters or in bytes plus surrogate pair and combining
 * character tests. The charset used by both length tests is taken from the data source once, at
 * construction. Key, name, length and the check flags are set through setters after construction.
 * clone copies only Strings and primitives among the fields declared here, so setters on a copy do
 * not affect the original's values.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

// =====================================================================================================
/**
 * フォーム情報（項目の型情報）の基底クラス。
 * 項目名・名称・長さ・必須などの属性と、文字列の長さ・サロゲートペア・結合文字のチェックを持つ。
 */
public abstract class DocFormInfo implements DocFormInfoInterface, Serializable
{
	private static final long serialVersionUID = 1L;

	/** 文字列長さチェックの文字コード（データソースの設定、未設定なら null） */
	protected String charset = null;

	private String key = null;
	private String name = null;
	/** 文字列長さ（0 以下は制限なし。負は長さの定めのない列） */
	private int length = 0;
	private boolean typeKey = false;
	private boolean typeNotNull = false;
	/**
	 * The only flag that starts as true.
	 */
	private boolean typeSelect = true;
	private boolean typeSurrogateCheck = false;
	private boolean typeByteLengthCheck = false;

	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfo(DocDataSource src)
	{
		// The data source must be non-null; its charset is captured once and later changes to the
		// source are not seen.
		this.charset = src.getStrLenCharset();
	}

	/**
	 * 入力チェックを行う。チェック違反の場合は、例外を発行する
	 */
	public abstract Object check(Object obj) throws DocFormInfoException;

	/**
	 * クローンの生成（シャローコピー）
	 */
	public Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Turns the checked exception into an Error, so callers of clone handle no checked
			// exception.
			throw new InternalError(e.getMessage());
		}
	}

	public void setKey(String key) { this.key = key; }
	public String getKey() { return this.key; }
	public void setName(String name) { this.name = name; }
	public String getName() { return this.name; }
	public void setLength(int length) { this.length = length; }
	public int getLength() { return this.length; }
	public void setTypeKey(boolean typeKey) { this.typeKey = typeKey; }
	public boolean isTypeKey() { return this.typeKey; }
	public void setTypeNotNull(boolean typeNotNull) { this.typeNotNull = typeNotNull; }
	public boolean isTypeNotNull() { return this.typeNotNull; }
	public void setTypeSelect(boolean typeSelect) { this.typeSelect = typeSelect; }
	public boolean isTypeSelect() { return this.typeSelect; }

	/**
	 * サロゲートペア文字・結合文字のチェックを行うかを設定する（MySQL の場合に有効）
	 */
	public void setTypeSurrogateCheck(boolean isSurrogateCheck) { this.typeSurrogateCheck = isSurrogateCheck; }
	public boolean isTypeSurrogateCheck() { return this.typeSurrogateCheck; }

	/**
	 * 文字列のバイト長チェックを行うかを設定する（Oracle の場合に有効）
	 */
	public void setTypeByteLengthCheck(boolean isByteLengthCheck) { this.typeByteLengthCheck = isByteLengthCheck; }
	public boolean isTypeByteLengthCheck() { return this.typeByteLengthCheck; }

	/**
	 * 文字列の長さが項目の長さ以内かを調べる。null と長さ 0 以下（制限なし）は常に true。
	 *
	 * @param value 文字列
	 * @return 長さ以内の場合は true
	 */
	protected boolean strLengthCheck(String value)
	{
		// Example: with length 0 or -1, every string passes. null always passes, so the required
		// check must be done separately, as subclasses do.
		if (value == null || this.length <= 0) return true;
		// How characters are counted depends on UtlString.getLength with the captured charset.
		return UtlString.getLength(value, this.charset) <= this.length;
	}

	/**
	 * 文字列のバイト数（文字コード未設定なら UTF-8）が項目の長さ以内かを調べる。
	 *
	 * @param value 文字列
	 * @return 長さ以内の場合は true
	 */
	protected boolean strByteLengthCheck(String value)
	{
		if (value == null || this.length <= 0) return true;
		try {
			// Example with length 6 and no charset set: "abc" is 3 UTF-8 bytes and passes, while
			// "あいう" is 9 bytes and fails.
			return value.getBytes(this.charset == null ? "UTF-8" : this.charset).length <= this.length;
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to counting UTF-16 code units instead of bytes.
			return value.length() <= this.length;
		}
	}

	/**
	 * Subclasses pair each boolean test with its getter so the offending characters can go into
	 * the error message, as DocFormInfoClobV4 does.
	 */
	protected boolean surrogatePairCheck(String value) { return UtlString.isSurrogatePair(value); }
	protected String getSurrogatePair(String value) { return UtlString.getSurrogatePair(value); }
	protected boolean combiningCharacterCheck(String value) { return UtlString.isCombiningCharacter(value); }
	protected String getCombiningCharacter(String value) { return UtlString.getCombiningCharacter(value); }
}
