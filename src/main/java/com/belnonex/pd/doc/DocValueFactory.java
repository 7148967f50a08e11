/*
 * Builds typed value objects from item type objects that a DocFormInfoFactory supplies for the
 * current locale. createValue(String) looks the type up by key and delegates to
 * createValue(DocFormInfoInterface), which picks the value class by the type object's class. For
 * string-like types it first sets surrogate and byte-length check flags on the type object from
 * the factory's database type. setFormInfo re-fetches the type of an existing value by its key and
 * swaps it in, and setLocale affects only lookups made after it.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlLocale;

/**
 * 文書項目値型ファクトリ。
 * <P>
 * 文書項目値型ファクトリは文書項目値型の生成および文書項目型オブジェク
 * トの設定を行う。
 *<P>
 * <EM>注意</EM>各データ管理層の動作状態により文書項目値型の生成に
 * 失敗する（Exceptionをthrowする）場合がある。そのためcreateValue()
 * の呼び出し時には例外処理を必ずおこなうこと。
 *
 */
public class DocValueFactory {

    /** 文書項目型ファクトリ */
    private DocFormInfoFactory factory;

    /** ロケール指定 */
    private UtlLocale locale;


    /**
     * コンストラクタ
     *
     * @param factory
     *         文書項目型ファクトリ
     *
     * @see DocFormInfoFactory
     */
    public DocValueFactory(DocFormInfoFactory factory) {
        super();
        // Default locale used for lookups until setLocale replaces it.
        locale = new UtlLocale();
        this.factory = null;
        this.factory = factory;
    }


    /**
     * ロケール設定。
     *
     * @param locale
     *         ロケール指定
     */
    public void setLocale(UtlLocale locale) {
        // Applies to later getFormInfo lookups only; values already created keep the type they
        // were given.
        this.locale = locale;
    }


    /**
     * 文書項目型設定。
     * <P>
     * 既存の文書項目値型に対して文書項目型の設定を行う。
     *
     * @param value
     *         文書項目値型
     *
     * @exception Exception
     *              例外エラー
     */
    public void setFormInfo(DocValueInterface value) throws Exception {
        // The value must already hold a type object, since its key drives the lookup.
        String key = value.getTypeInfo().getKey();
        DocFormInfoInterface def = factory.getFormInfo(key,locale);
        // An unknown key leaves the value's current type in place instead of clearing it.
        if(def == null) { return; }
        value.setTypeInfo(def);
    }


    /**
     * 文書項目値型の生成。
     *
     * @param key
     *         文書項目型ID
     * @return 文書項目値型
     *
     * @exception Exception
     *              例外エラー
     */
    public DocValueInterface createValue(String key) throws Exception {
        DocFormInfoInterface def = factory.getFormInfo(key,locale);
        // Returns null for an unknown key, so callers must test the result as well as handle
        // exceptions.
        if(def == null) { return null; }
        return createValue(def);
    }


    /**
     * 文書項目値型の生成。
     *
     * @param info
     *         文書項目型
     * @return 文書項目値型
     *
     * @exception Exception
     *              例外エラー
     */
    public DocValueInterface createValue(DocFormInfoInterface info) throws Exception {
        DocValueInterface value = null;
        // Both flags come from an exact, case-sensitive match on the database type name: "MYSQL"
        // turns on surrogate checks, "ORACLE" turns on byte-length checks, and any other name sets
        // both false.
        boolean isTypeSurrogateCheck = factory.getDbType().equals("MYSQL");
        boolean isTypeByteLengthCheck = factory.getDbType().equals("ORACLE");
        // 文字列値
        if(info instanceof DocFormInfoString) {
            ((DocFormInfoString)info).setTypeSurrogateCheck(isTypeSurrogateCheck);
            ((DocFormInfoString)info).setTypeByteLengthCheck(isTypeByteLengthCheck);
            // The setters above change the passed type object itself; only DocFormInfoString
            // receives the byte-length flag, while the half-width, wide, CLOB and multi-language
            // types get the surrogate flag alone.
            value = new DocValueString(info);
        } else if(info instanceof DocFormInfoHalfString) {
            ((DocFormInfoHalfString)info).setTypeSurrogateCheck(isTypeSurrogateCheck);
            value = new DocValueHalfString(info);
        } else if(info instanceof DocFormInfoWideString) {
            ((DocFormInfoWideString)info).setTypeSurrogateCheck(isTypeSurrogateCheck);
            value = new DocValueWideString(info);
        } else if(info instanceof DocFormInfoDateTime) {
            // Where a type object matches more than one tested class, the first matching branch
            // decides the value class.
            value = new DocValueDateTime(info);
        } else if(info instanceof DocFormInfoDate) {
            value = new DocValueDate(info);
        } else if(info instanceof DocFormInfoInteger) {
            value = new DocValueInteger(info);
        } else if(info instanceof DocFormInfoReal) {
            value = new DocValueReal(info);
        } else if(info instanceof DocFormInfoLong) {
            value = new DocValueLong(info);
        } else if(info instanceof DocFormInfoClobV4) {
            ((DocFormInfoClobV4)info).setTypeSurrogateCheck(isTypeSurrogateCheck);
            value = new DocValueClobV4(info);
        } else if(info instanceof DocFormInfoBlobV4) {
            value = new DocValueBlobV4(info);
        } else if(info instanceof DocFormInfoMultiLangString) {
            ((DocFormInfoMultiLangString)info).setTypeSurrogateCheck(isTypeSurrogateCheck);
            value = new DocValueMultiLangString(info);
        }
        // Null for a type object that matches none of the branches.
        return value;
    }

}
