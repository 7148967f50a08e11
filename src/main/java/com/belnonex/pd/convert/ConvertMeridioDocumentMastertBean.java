package com.belnonex.pd.convert;

import java.util.HashMap;

/**
 * Meridioドキュメントマスタ情報を保持するクラス
 *
 */
public class ConvertMeridioDocumentMastertBean {

    /**
     * コンストラクタ
     *
     * @param argDomCode
     *            DOM_CODE
     * @param argCategoryId
     *            CATEGORY_ID
     * @param argTitle
     *            TITLE
     * @param argComment
     *            COMMENT
     */
    public ConvertMeridioDocumentMastertBean(
            String argDomCode,
            String argCategoryId, String argTitle, String argComment) {

        domCode = argDomCode;
        categoryId = argCategoryId;
        title = argTitle;
        comment = argComment;

        // The map must exist before addDefaultTDIM writes into it. The three defaults take item
        // numbers 1 to 3: subject to TEXT1, version to COM_EDIM, comment to MEMO1.
        domItemHashMap = new HashMap<String, ConvertMeridioDocumentItemBean>();

        // T_DIMにデフォルトレコード（件名、版数、コメント）を追加
        addDefaultTDIM();
    }

    /**
     * コンストラクタ
     *
     * @param argDomCode
     *            DOM_CODE
     */
    public ConvertMeridioDocumentMastertBean(
            String argDomCode) {

        // This form leaves categoryId, title and comment null.
        domCode = argDomCode;

        domItemHashMap =
            new HashMap<String, ConvertMeridioDocumentItemBean>();


        // Same default items as the other constructor, so the first added item is numbered 4.
        addDefaultTDIM();
    }

    /**
     * メリディオの項目定義をHashMapに格納する。
     *
     * @param propertyId
     *            PROPERTY_ID
     * @param argdimNumb
     *            dim_numb
     * @param argdimNamm
     *            dim_namm
     * @param argdimType
     *            dim_type
     * @param argdimDbit
     *            dim_dbit
     * @param argdimRflg
     *            dim_rflg
     * @param argdimInum
     *            dim_inum
     * @param argdimImea
     *            dim_imea
     */
    public final void addDocItemBean(
            String propertyId, String argdimNumb,
            String argdimNamm, String argdimType,
            String argdimDbit, String argdimRflg,
            String argdimInum, String argdimImea) {

        ConvertMeridioDocumentItemBean docItemBean =
            new ConvertMeridioDocumentItemBean(
                    argdimNumb, argdimNamm,
                    argdimType, argdimDbit,
                    argdimRflg, argdimInum,
                    argdimImea);

        // A repeated propertyId replaces the earlier bean. The map size then does not grow, so the
        // next add method reuses the same item number.
        domItemHashMap.put(propertyId, docItemBean);
    }

    /**
     * メリディオの項目定義をHashMapに格納する。
     *
     * @param propertyId
     *            PROPERTY_ID
     * @param argdimNumb
     *            dim_numb
     * @param argdimNamm
     *            dim_namm
     * @param argdimType
     *            dim_type
     * @param argdimDbit
     *            dim_dbit
     * @param argdimRflg
     *            dim_rflg
     * @param argdimInum
     *            dim_inum
     * @param argdimImea
     *            dim_imea
     * @param argdimNflg
     *            dim_nflg
     */
    public final void addDocItemBean(
            String propertyId, String argdimNumb,
            String argdimNamm, String argdimType,
            String argdimDbit,
            String argdimRflg,
            String argdimInum, String argdimImea,
            String argdimNflg) {

        ConvertMeridioDocumentItemBean docItemBean =
            new ConvertMeridioDocumentItemBean(
                    argdimNumb, argdimNamm,
                    argdimType, argdimDbit,
                    argdimRflg, argdimInum,
                    argdimImea, argdimNflg);

        // Only this overload sets dimNflg. In the defaults, subject and version pass "1", while
        // comment uses the other overload and keeps "0".
        domItemHashMap.put(propertyId, docItemBean);
    }

    /**
     * プロパティーIDからメリディオの項目定義を取得する。
     *
     * @param propertyId
     *            PROPERTY_ID
     * @return ConvertMeridioDocumentItemBean(メリディオ項目定義ビーン)
     */
    public final ConvertMeridioDocumentItemBean getDocItemBean(String propertyId) {
        return domItemHashMap.get(propertyId);
    }

    /**
     * @return ConvertMeridioDocumentItemBean(domItemHashMap)を返します。
     *
     */
    public final HashMap<String, ConvertMeridioDocumentItemBean> getDomItemHashMap() {
        return domItemHashMap;
    }

    /**
     * @return このオブジェクトの domCode 値を返します。
     */
    public final String getDomCode() {
        return domCode;
    }

    /**
     * @param argdomCode このオブジェクトの domCode 値を設定します。
     */
    public final void setDomCode(String argdomCode) {
        this.domCode = argdomCode;
    }

    /**
     * @return このオブジェクトの categoryId 値を返します。
     */
    public final String getCategoryId() {
        return categoryId;
    }

    /**
     * @param argcategoryId このオブジェクトの categoryId 値を設定します。
     */
    public final void setCategoryId(String argcategoryId) {
        this.categoryId = argcategoryId;
    }

    /**
     * @return このオブジェクトの title 値を返します。
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param argtitle このオブジェクトの title 値を設定します。
     */
    public final void setTitle(String argtitle) {
        this.title = argtitle;
    }

    /**
     * @return このオブジェクトの comment 値を返します。
     */
    public final String getComment() {
        return comment;
    }

    /**
     * @param argcomment このオブジェクトの comment 値を設定します。
     */
    public final void setComment(String argcomment) {
        this.comment = argcomment;
    }

    /**
     * @return このオブジェクトの attachedFilesMaxSize 値を返します。
     */
    public final int getAttachedFilesMaxSize() {
        return attachedFilesMaxSize;
    }

    /**
     * @param argattachedFilesMaxSize このオブジェクトの attachedFilesMaxSize 値を設定します。
     */
    public final void setAttachedFilesMaxSize(int argattachedFilesMaxSize) {
        this.attachedFilesMaxSize = argattachedFilesMaxSize;
    }

    /**
     * @return FLM_CODE(DOM_CODEの"DM"を"FM"に置き換えたもの)
     */
    public final String getFlmCode() {
        // Only the first "DM" is replaced, for example DM0001 gives FM0001. A code without "DM" is
        // returned unchanged, and a null domCode throws.
        return domCode.replaceFirst("DM", "FM");
    }

    /** ドキュメントマスタ項目Bean(HashMap) */
    private HashMap<String, ConvertMeridioDocumentItemBean> domItemHashMap = null;

    /** ドキュメントマスタID */
    private String domCode = null;

    /** カテゴリーID */
    private String categoryId = null;

    /** 名前 */
    private String title = null;

    /** コメント */
    private String comment = null;

    /** 最大添付ファイル数 */
    private int attachedFilesMaxSize = 20;

    /** TEXT Number */
    private int textNumber = 2;

    /** MEMO Number */
    private int memoNumber = 2;

    /** DATE Number */
    private int dateNumber = 1;

    /** (必須項目)件名 */
    private static final int REQUIRED_NUMBER_SUBJECT = 1;

    /** (必須項目)版数 */
    private static final int REQUIRED_NUMBER_VERSION = 2;

    /** (必須項目)コメント */
    private static final int REQUIRED_NUMBER_COMMENT = 3;

    /**
     * Default項目(デフォルトレコード)
     *
     */
    private void addDefaultTDIM() {
        // 件名
        addDocItemBean("subject",
                String.valueOf(REQUIRED_NUMBER_SUBJECT), "件名", "1", "TEXT1", "1",
                "100", "01", "1");
        // 版数
        addDocItemBean("version",
                String.valueOf(REQUIRED_NUMBER_VERSION), "版数", "1", "COM_EDIM",
                "1", "20", "01", "1");
        // コメント
        addDocItemBean("comment",
                String.valueOf(REQUIRED_NUMBER_COMMENT), "コメント", "3",
                "MEMO1", "0", "300", "03");
    }

    /**
     * 次の項目が属するカラムを返す。 (TEXTCOLUMN)
     *
     * @return TEXTCOLUMN
     */
    public final String nextText() {
        // TEXT1は件名にデフォルト設定してある。
        String next = "TEXT" + textNumber;
        // The count starts at 2 because TEXT1 is taken by the subject. addNumber also draws from
        // this count, so addText followed by addNumber gives TEXT2 and then TEXT3.
        textNumber++;
        return next;
    }

    /**
     * 次の項目が属するカラムを返す。 (MEMOCOLUMN)
     *
     * @return MEMO_COLUMN
     */
    public final String nextMemo() {
        // MEMO1はコメントにデフォルト設定してある。
        String next = "MEMO" + memoNumber;
        // The count starts at 2 because MEMO1 is taken by the comment.
        memoNumber++;
        return next;
    }

    /**
     * 次の項目が属するカラムを返す。 (DATECOLUMN)
     *
     * @return DATE_COLUMN
     */
    public final String nextDate() {
        // DATE1から順に作成する。
        String next = "DATE" + dateNumber;
        // No default item uses a DATE column, so the count starts at DATE1.
        dateNumber++;
        return next;
    }

    /**
     * T_DIMに項目を追加する。 (TEXTCOLUMN)
     *
     * @param propertyId
     *            PROPERTY_ID
     * @param argdimNamm
     *            dim_namm
     * @param argdimRflg
     *            dim_rflg
     */
    public final void addText(String propertyId, String argdimNamm,
            String argdimRflg) {
        // The item number counts all item types in this master. After the three defaults, the
        // first added item is 4 and the next is 5, whatever its type.
        int argdimNumb = domItemHashMap.size() + 1;
        // 項目Beanの追加
        addDocItemBean(propertyId, String
                .valueOf(argdimNumb), argdimNamm, "1", nextText(), argdimRflg,
                "100", "01");
    }

    /**
     * T_DIMに項目を追加する。 (MEMOCOLUMN)
     *
     * @param propertyId
     *            PROPERTY_ID
     * @param argdimNamm
     *            dim_namm
     * @param argdimRflg
     *            dim_rflg
     */
    public final void addMemo(String propertyId, String argdimNamm,
            String argdimRflg) {
        int argdimNumb = domItemHashMap.size() + 1;
        // 項目Beanの追加
        addDocItemBean(propertyId, String
                .valueOf(argdimNumb), argdimNamm, "3", nextMemo(), argdimRflg,
                "300", "03");
    }

    /**
     * T_DIMに項目を追加する。 (DATECOLUMN)
     *
     * @param propertyId
     *            PROPERTY_ID
     * @param argdimNamm
     *            dim_namm
     * @param argdimRflg
     *            dim_rflg
     */
    public final void addDate(String propertyId, String argdimNamm,
            String argdimRflg) {
        int argdimNumb = domItemHashMap.size() + 1;
        // 項目Beanの追加
        addDocItemBean(propertyId, String.valueOf(argdimNumb), argdimNamm, "4",
                nextDate(), argdimRflg, "10", "21");
    }

    /**
     * T_DIMに数値項目を追加する。 (TEXTカラムへ登録させる)
     *
     * @param propertyId
     *            PROPERTY_ID
     * @param argdimNamm
     *            dim_namm
     * @param argdimRflg
     *            dim_rflg
     */
    public final void addNumber(String propertyId, String argdimNamm,
            String argdimRflg) {
        // Numbers are stored in the TEXT column sequence but keep type code "2".
        int argdimNumb = domItemHashMap.size() + 1;

        // 項目Beanの追加
        addDocItemBean(propertyId, String.valueOf(argdimNumb), argdimNamm, "2",
                nextText(), argdimRflg, "12", "11");
    }
}
