/*
 * Builds per-field input validators (DocFormInfoInterface) from locale-specific property resources
 * and caches them per locale. getFormInfo resolves the requested key against the field definitions
 * in the main resource and, when present, the um resource. It tries an exact key, then a prefix
 * key marked "multiple", then the key with any table prefix stripped. It then picks the matching
 * field and value definitions, with um entries replacing main ones, and createFormInfo maps the
 * type attribute to a concrete class and applies length, not-null and string conversion settings.
 * Results are cached under both the requested and the resolved key, callers always receive clones,
 * and the character conversion table shares the same per-locale cache, so clearCache discards
 * both.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Enumeration;
import java.util.Vector;

// =====================================================================================================
/**
 * コンテキストに格納された情報からフォーム情報を作成するクラス。 このクラスでは状態情報を保持しているため本クラスを利用する場合はコンテキストを管理する者（ActionServlet等）で同時に使用を制御すること
 */
public class DocFormInfoFactory implements DocDbResource
{
	/** フィールド情報の属性：複数項目識別キー */
	private static final String ATTR_MULTIPLE = "multiple";
	/** データ型を表す属性 型 */
	private static final String ATTR_TYPE = "type";
	/** 任意の文字種可能な文字列を表す属性値 */
	private static final String TYPE_STR     = "str";
	/** 全て半角英数記号可能な半角英数字を表す属性値 */
	private static final String TYPE_ASTR    = "astr";
	/** 全て全角可能な全角文字列を表す属性値 */
	private static final String TYPE_WSTR    = "wstr";
	/** 多言語文字列を表す属性値 */
	private static final String TYPE_MULTISTR    = "multistr";
	/** 大文字のみ可能な文字列を表す属性値 */
	private static final String TYPE_CAPITAL = "capital";
	/** 小文字のみ可能な文字列を表す属性値 */
	private static final String TYPE_SMALL   = "small";
	/** 全て半角カナ可能な半角カナ文字列を表す属性値 */
	private static final String TYPE_HALFKANA   = "halfkana";
	/** 日時，日付，整数等を表す属性値 */
	private static final String TYPE_DATETIME = "datetime";
	/**
	 * Type attribute values without their own description: date and datetime map to
	 * DocFormInfoDate and DocFormInfoDateTime, int and long to the integer validators, realstr to
	 * DocFormInfoReal, and clob and blob to the V4 large-object classes.
	 */
	private static final String TYPE_DATE     = "date";
	private static final String TYPE_INT      = "int";
	private static final String TYPE_REALSTR  = "realstr";
	private static final String TYPE_LONG     = "long";
	private static final String TYPE_CLOB     = "clob";
	private static final String TYPE_BLOB     = "blob";
	/** 属性：文字数 */
	private static final String ATTR_LENGTH  = "length";
	/** 属性：必須入力可否を表す属性 */
	private static final String ATTR_NOTNULL    = "notnull";
	/** 必須入力可否を表す属性値：必須 */
	private static final String NOTNULL_ENABLE    = "true";
	/** 文字列を変換する際の属性 */
	private static final String ATTR_CONVERT     = "convert";
	/** 文字列を変換する際の属性値：大文字 */
	private static final String CONVERT_UPPER    = "upper";
	/** 属性：項目の鍵文字列 */
	private static final String ATTR_KEY     = "key";
	/** 設定値の属性：名前を表す属性 */
	private static final String ATTR_NAME    = "name";
	/** 設定値の属性：表示フォーマットを表す属性 */
	private static final String ATTR_FORMAT  = "format";
	/** 文字コード変換設定情報のプロパティ名 */
	private static final String CHAR_CONVERT_DEFINITION = "char";
	/** 変換前文字コード */
	private static final String ATTR_BEFCHAR    = "befchar";
	/** 変換後文字コード */
	private static final String ATTR_AFTCHAR    = "aftchar";

	/** ロケールごとのキャッシュ */
	private UtlHashMap   infos = new UtlHashMap();
	/** リソース取得のためのファクトリ */
	private DocResourceFactory resFactory = null;
	/** データソース */
	private DocDataSource src = null;
	/** 項目情報のパス */
	private String fieldPath = null;
	/** 設定値情報のパス */
	private String valuePath = null;
	/** 文字コード変換情報のパス */
	private String charcnvPath = null;
	/** DBリソースファクトリ */
	private DocDbResourceFactory dbResFactory = null;
    /** JIS範囲内の文字以外入力可否フラグ true:無効(JIS範囲内の文字以外入力させない）false:有効(JIS範囲内の文字以外入力させる）*/
    private boolean typeJisCheck = false;
    /** DB種別 */
    private String dbType = "ORACLE";


	// =================================================================================================
	//
	//  公開コンストラクタ・主処理メソッド
	//
	// =================================================================================================
	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 * @param resFactory 項目情報を読み込むためのリソースファクトリのインスタンス
	 * @param fieldPath 項目情報のパス
	 * @param valuePath 項目設定情報のパス
	 * @param charcnvPath 文字コード変換設定情報を読み込むためのパス
	 * @param dbResFactory DB接続文字コード変換設定情報を取得するためのオブジェクト
	 * @param dbType DB種別
	 */
	public DocFormInfoFactory(DocDataSource src, DocResourceFactory resFactory, String fieldPath, String valuePath, String charcnvPath,DocDbResourceFactory dbResFactory ,String dbType)
	{
		this.src = src;
		this.resFactory = resFactory;
		this.fieldPath = fieldPath;
		this.valuePath = valuePath;
		this.charcnvPath = charcnvPath;
		this.dbResFactory = dbResFactory;
		// Throws NullPointerException when dbType is null. The upper-cased value prefixes the
		// "/FMT010" and "/FMT030" format lookups in createFormInfo, so "oracle" becomes
		// "ORACLE/FMT010"; setDbType stores its argument unchanged.
		this.dbType = dbType.toUpperCase();
	}

	/**
	 * キャッシュからフォーム情報を取得する
	 *
	 * @param key 取得するフォーム情報を示すキー（項目論理名）
	 * @param locale ロケール
	 * @return キャッシュに格納された情報。存在しない場合は null
	 */
	private Object getCache(String key, UtlLocale locale) throws Exception
	{
		// Two-level lookup: locale to a per-locale map, then key to the cached object. A locale
		// with no map yet is reported as a miss, the same as a missing key.
		UtlHashMap cache = (UtlHashMap)infos.get(locale);
		if (cache == null) return null;
		return cache.get(key);
	}

	/**
	 * フォーム情報パスのプロパティから、入力論理名と一致するキーを検索
	 * 入力論理名と一致するキーがない場合は、前方一致して"multiple"が設定されている
	 * キーを検索する。
	 *
	 * @return キー文字列
	 */
	private String findKey(UtlProperty res,String key) throws Exception
	{
		// 入力論理名のキーが存在するとき
		if (res.getProperty(key) != null)
			return key;

		// 前方一致検索
		Enumeration childKeys = res.getChildKeys();
		// Prefix fallback: returns the first child key that both starts the requested key and has
		// at least one child entry carrying the "multiple" attribute. For example, "addr2"
		// resolves to "addr" when "addr" is marked multiple; when several prefixes qualify,
		// enumeration order decides.
		while (childKeys.hasMoreElements())
		{
			String infoKey = (String)childKeys.nextElement();
			Vector infoItems = res.getChilds(infoKey);
			Enumeration itemEnum = infoItems.elements();
			while (itemEnum.hasMoreElements())
			{
				UtlProperty infoItem = (UtlProperty) itemEnum.nextElement();
				if (infoItem.getAttribute(ATTR_MULTIPLE) != null && key.startsWith(infoKey))
					return infoKey;
			}
		}
		return null;
	}

	/**
	 * フォーム情報パスのプロパティから、入力論理名と一致するキーを検索
	 * テーブルIDが付与されていれば編集する
	 * 入力論理名と一致するキーがない場合は、前方一致して"multiple"が設定されている
	 * キーを検索する。
	 *
	 * @return キー文字列
	 */
	private String findKeyWithTbl(UtlProperty res,String key) throws Exception
	{
		// A table-qualified key keeps only the part after its last dot, so "TBL.col" becomes "col"
		// and "a.b.c" becomes "c", before the same exact and prefix search as findKey.
		if ( checkTableKey(key) ) {
			key = key.substring( key.lastIndexOf(".") + 1);
		}
		// 入力論理名のキーが存在するとき
		if (res.getProperty(key) != null)
			return key;

		// 前方一致検索
		Enumeration childKeys = res.getChildKeys();
		while (childKeys.hasMoreElements())
		{
			String infoKey = (String)childKeys.nextElement();
			Vector infoItems = res.getChilds(infoKey);
			Enumeration itemEnum = infoItems.elements();
			while (itemEnum.hasMoreElements())
			{
				UtlProperty infoItem = (UtlProperty) itemEnum.nextElement();
				if (infoItem.getAttribute(ATTR_MULTIPLE) != null && key.startsWith(infoKey))
					return infoKey;
			}
		}
		return null;
	}

	/**
	 * 指定したキー文字列がテーブルIDを付与しているキー文字列かチェックする。
	 *
	 * @param argKey
	 * @return true：テーブルID付与した文字列、false：単体のキー文字列
	 */
	private static boolean checkTableKey(String argKey) {
		// A dot anywhere in the key counts as a table prefix.
		if ( argKey.indexOf(".") > -1 ) {
			return true;
		}
		return false;
	}

	/**
	 * キャッシュにフォーム情報を格納する
	 *
	 * @param key 格納するフォーム情報を示すキー（項目論理名）
	 * @param info 格納するフォーム情報
	 */
	private void putCache(String key,Object info, UtlLocale locale) throws Exception
	{
		UtlHashMap cache = (UtlHashMap)infos.get(locale);
		if (cache == null)
		{
			// The per-locale map is created on the first store for that locale.
			cache = new UtlHashMap();
			infos.put(locale,cache);
		}
		cache.put(key,info);
	}

    /*** JIS範囲内の文字以外入力可否チェックを行うか否かを設定する。
     *  有効な場合、JIS範囲内の文字以外は入力させない
     */
    public void setTypeJisCheck(boolean isJisCheck){
        typeJisCheck = isJisCheck;
    }

	/**
	 * フォーム情報を取得する
	 *
	 * @param key 項目名（判定するキー）
	 * @param locale ロケール
	 * @return 項目論理名に合致するフォーム情報
	 */
	public DocFormInfoInterface getFormInfo(String key, UtlLocale locale) throws Exception
	{
		// A null locale is replaced by a new UtlLocale, which then serves as the cache key for
		// this call.
		if (locale == null) locale = new UtlLocale();

		// キャッシュに格納されていなければ作成
		DocFormInfoInterface info = (DocFormInfoInterface)getCache(key,locale);
		if (info != null)
		{
			// Cached entries are never handed out directly; the clone keeps the caller's setters
			// from altering the shared cached validator.
			info = (DocFormInfoInterface)info.clone();
			return info;
		}

		// キャッシュにない場合、パスから情報を抽出
		UtlProperty res = resFactory.getResource(locale);
		// umRes may be null, in which case only the main resource is searched; res is dereferenced
		// without a check.
		UtlProperty umRes = resFactory.getUmResource(locale);

		UtlProperty	fieldRes = res.getProperty(fieldPath);
		UtlProperty umFieldRes = null;
		if (umRes != null) {
			umFieldRes = umRes.getProperty(fieldPath);
		}
		// Without a field section in the main resource nothing is built, even if the um resource
		// has one.
		if (fieldRes == null) return null;

		// 対応するキーの取得
		String fkey = findKey(fieldRes,key);
		// 共通項目定義から対応するキーの取得
		if(fkey == null &&  umFieldRes != null){
			// Resolution order is main resource exact or multiple-prefix, then the um resource,
			// then both again with the table prefix stripped; the first non-null result wins.
			fkey = findKey(umFieldRes,key);
		}
		// テーブルID付き対応キー取得
		if (fkey == null && fieldRes != null ) {
			fkey = findKeyWithTbl(fieldRes,key);
		}

		if (fkey == null && umFieldRes != null ) {
			fkey = findKeyWithTbl(umFieldRes,key);
		}


		// 対応するキーが入力キーと異なる場合
		if (fkey != null && !key.equals(fkey) && !checkTableKey(key))
		{
			// fkeyでキャッシュに格納されていないかチェック
			info = (DocFormInfoInterface)getCache(fkey,locale);
			// Alias reuse: for an unqualified key resolved to a different definition, e.g. "addr2"
			// to "addr", a cached "addr" validator is cloned, renamed to "addr2" and cached under
			// "addr2", so the next request for "addr2" hits the first cache lookup.
			if (info != null)
			{
				info = (DocFormInfoInterface)info.clone();
				// keyを実際にリクエストされたものに変更し
				info.setKey(key);
				// keyで検索する場合に備えてキャッシュに格納
				putCache(key,info, locale);
				return (DocFormInfoInterface) info.clone();
			}
		}

		// 共通項目定義ファイルの追加処理
		if (fkey != null && umFieldRes != null ) {
			// A um definition for fkey replaces the main one as a whole; attributes from the two
			// sources are not merged.
			umFieldRes = umFieldRes.getProperty(fkey);
		}
		if (umFieldRes != null ) {
			fieldRes = umFieldRes;
		} else {
			if (fkey != null)
				fieldRes = fieldRes.getProperty(fkey);
		}

		// Null here means the main field section has no entry for fkey and no um entry applies.
		if (fieldRes == null) return null;

		// The value section supplies the display name and format; when it or its fkey entry is
		// missing, valueRes stays null and createFormInfo falls back to the key as the name.
		UtlProperty valueRes = res.getProperty(valuePath);
		UtlProperty umValueRes = null;
		if (umRes != null) {
			umValueRes = umRes.getProperty(valuePath);
		}
		// 共通項目定義ファイルの追加処理
		if (fkey != null && umValueRes != null) {
			umValueRes =umValueRes.getProperty(fkey);
		}

		if (umValueRes != null) {
			valueRes = umValueRes;
		} else if( fkey !=null ) {
			if (valueRes != null)
				valueRes = valueRes.getProperty(fkey);
		}
		// createFormInfo returns null for an unknown type, which is passed on to the caller
		// without caching.
		info = createFormInfo(key,fieldRes,valueRes, locale);
		if (info == null) return null;

		// テーブルID無しのキーで登録
		if ( !checkTableKey(key) ) {
			// Unqualified keys also get an entry under the resolved key, carrying fkey as its own
			// key, so other aliases such as "addr3" can reuse it through the alias branch above;
			// table-qualified keys are cached only under themselves.
			DocFormInfoInterface baseInfo = info;
			if (fkey != null && !fkey.equals(key)) {
				baseInfo = (DocFormInfoInterface)info.clone();
				baseInfo.setKey(fkey);
			}
			putCache(fkey,baseInfo, locale);
		}
		// キャッシュに残す
		putCache(key,info, locale);
		// The cache keeps the original and the caller gets a clone.
		return (DocFormInfoInterface)info.clone();
	}




	/**
	 * タグの内容からフォーム情報を作成する
	 *
	 * @param key 生成するフォームの項目論理名
	 * @param fieldRes 項目情報
	 * @param valueRes 項目設定情報
	 */
	private DocFormInfoInterface createFormInfo(String key,UtlProperty fieldRes, UtlProperty valueRes, UtlLocale  locale) throws Exception
	{
		// length is kept raw so that null means no length was set; the other attributes go through
		// UtlString.n2s before the equals comparisons below.
		String type = UtlString.n2s(fieldRes.getAttribute(ATTR_TYPE));
		String length = fieldRes.getAttribute(ATTR_LENGTH);
		String notnull = UtlString.n2s(fieldRes.getAttribute(ATTR_NOTNULL));
		String convert = UtlString.n2s(fieldRes.getAttribute(ATTR_CONVERT));
		String name = key;
		String format = null;

		// A value definition overrides the default name, which is the requested key, and supplies
		// the format used by the date types.
		if (valueRes != null)
		{
			name = valueRes.getAttribute(ATTR_NAME);
			format = valueRes.getAttribute(ATTR_FORMAT);
		}

		DocFormInfoInterface info = null;

		// Exact, case-sensitive match on the type attribute; a missing or unrecognised type leaves
		// info null, and the method returns null. The date and datetime validators read their DB
		// format attributes from dbResFactory under dbType plus "/FMT010" or "/FMT030", e.g.
		// "ORACLE/FMT030".
		if (type.equals(TYPE_STR))	info = new DocFormInfoString(src);
		else if (type.equals(TYPE_ASTR))   info = new DocFormInfoHalfString(src);
		else if (type.equals(TYPE_WSTR))   info = new DocFormInfoWideString(src);
        else if (type.equals(TYPE_MULTISTR))   info = new DocFormInfoMultiLangString(src);
		else if (type.equals(TYPE_CAPITAL))  info = new DocFormInfoCapitalString(src);
		else if (type.equals(TYPE_SMALL))    info = new DocFormInfoSmallString(src);
		else if (type.equals(TYPE_HALFKANA))   {
			info = new DocFormInfoHalfKanaString(src);
			((DocFormInfoHalfKanaString)info).setHalfKanaPerm(true);
		}
		else if (type.equals(TYPE_DATE))   info = new DocFormInfoDate(src, format, dbResFactory.getDbFmtAttr2(dbType+"/FMT010"), dbResFactory.getDbFmtAttr1(dbType+"/FMT010"), getDbType());
		else if (type.equals(TYPE_DATETIME)) info = new DocFormInfoDateTime(src, format, dbResFactory.getDbFmtAttr2(dbType+"/FMT030"), dbResFactory.getDbFmtAttr1(dbType+"/FMT030"), getDbType());
		else if (type.equals(TYPE_INT)) info = new DocFormInfoInteger(src);
		else if (type.equals(TYPE_REALSTR)) info = new DocFormInfoReal(src,length);
		else if (type.equals(TYPE_LONG)) info = new DocFormInfoLong(src);
		else if (type.equals(TYPE_CLOB)) info = new DocFormInfoClobV4(src);
		else if (type.equals(TYPE_BLOB)) info = new DocFormInfoBlobV4(src);

		if (info == null) return null;
		info.setKey(key);
		info.setName(name);
		if (length != null)
		{
			int len = 0;
			// For realstr the raw length string has already gone to the DocFormInfoReal
			// constructor, so setLength receives 0. Other types parse it, e.g. "20" gives 20, and
			// a non-numeric value throws NumberFormatException out of getFormInfo.
			if (!type.equals(TYPE_REALSTR)) {
				len = Integer.parseInt(length);
			}
			info.setLength(len);
		}
		// Only the exact text "true" makes the field required; "TRUE" or "1" do not.
		info.setTypeNotNull(notnull.equals(NOTNULL_ENABLE));
		// Only subclasses of DocFormInfoString receive the upper-case flag, the conversion tables
		// and the JIS flag; DocFormInfoMultiLangString extends DocFormInfo and gets none of them
		// here. The JIS flag is the factory's value at build time, so setTypeJisCheck changes
		// nothing in validators already cached.
		if (info instanceof DocFormInfoString) {
			((DocFormInfoString)info).setTypeUpperChange(convert.equals(CONVERT_UPPER));
			((DocFormInfoString)info).setCharConvTable(getCharConvertInfo(locale));
			((DocFormInfoString)info).setDbCharConvTable(dbResFactory.getDbCharConvertResource("/charconvert/outsidecode"));
            ((DocFormInfoString)info).setTypeJisCheck(typeJisCheck);
		}
		return info;
	}

	/**
	 * 文字コード変換設定情報を取得する。
	 *
	 */
	private UtlHashMap getCharConvertInfo(UtlLocale locale) throws Exception{
		// リソースキャッシュに存在しなければ作成
		UtlHashMap tbl = (UtlHashMap)getCache(charcnvPath,locale);
		// The table lives in the same per-locale cache as the validators, under charcnvPath as its
		// key.
		if (tbl != null) return tbl;

		UtlProperty res = resFactory.getResource(locale);

		UtlProperty prp = res.getProperty(charcnvPath);
		// A missing section or missing "char" entries yield null, so the string validator gets a
		// null table; nothing is cached in that case, and the lookup repeats on each build.
		if (prp == null) return null;

		Vector charConvItems = prp.getChilds(CHAR_CONVERT_DEFINITION);

		if (charConvItems == null) return null;

		tbl = new UtlHashMap();
		Enumeration enumeration = charConvItems.elements();
		while (enumeration.hasMoreElements()) {
			prp = (UtlProperty)enumeration.nextElement();
			// Each "char" entry maps its befchar attribute to its aftchar attribute.
			tbl.put(prp.getAttribute(ATTR_BEFCHAR),prp.getAttribute(ATTR_AFTCHAR));
		}
		// リソースキャッシュに格納
		putCache(charcnvPath,tbl,locale);

		return tbl;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbTypeName) {
		// Stored as given, without the upper-casing the constructor applies, and used by later
		// date and datetime builds.
		dbType = dbTypeName;
	}

	public final void clearCache()
	{
		// Empties every locale's cache, including conversion tables; the next getFormInfo rebuilds
		// from the resources.
		infos.clear();
	}

}
