package com.belnonex.pd.convert;

/**
 * Meridioドキュメント項目Beanクラス
 */
public class ConvertMeridioDocumentItemBean {

    /**
     * ドキュメント項目番号
     */
    private String dimNumb = null;

    /**
     * ドキュメント項目名
     */
    private String dimNamm = null;

    /**
     * ドキュメント項目種別(1文字列2数値3メモ4日付)
     */
    private String dimType = null;

    /**
     * DBカラム名
     */
    private String dimDbit = null;

    /**
     * 必須フラグ(0:未入力可,1:必ず入力)
     */
    private String dimRflg = null;

    /**
     * 入力件数
     */
    private String dimInum = null;

    /**
     * 入力制限
     */
    private String dimImea = null;

    /**
     * 差込名対応(必須項目)
     */
    private String dimNflg = "0";

    /**
     * コンストラクタ
     *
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
    public ConvertMeridioDocumentItemBean(
            String argdimNumb, String argdimNamm,
            String argdimType, String argdimDbit,
            String argdimRflg, String argdimInum,
            String argdimImea) {
        // This form leaves dimNflg at its initial "0". Use the eight-value constructor to set it.
        dimNumb = argdimNumb;
        dimNamm = argdimNamm;
        dimType = argdimType;
        dimDbit = argdimDbit;
        dimRflg = argdimRflg;
        dimInum = argdimInum;
        dimImea = argdimImea;
    }

    /**
     * コンストラクタ
     *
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
    public ConvertMeridioDocumentItemBean(
            String argdimNumb, String argdimNamm,
            String argdimType, String argdimDbit,
            String argdimRflg, String argdimInum,
            String argdimImea, String argdimNflg) {
        // Same as the seven-value form, except that dimNflg is also taken from the argument.
        dimNumb = argdimNumb;
        dimNamm = argdimNamm;
        dimType = argdimType;
        dimDbit = argdimDbit;
        dimRflg = argdimRflg;
        dimInum = argdimInum;
        dimImea = argdimImea;
        // dimNflg keeps whatever is passed, including null. Only the other constructors keep "0".
        dimNflg = argdimNflg;
    }


    /**
     * コンストラクタ
     */
    public ConvertMeridioDocumentItemBean() {
    }
    /**
     * @return このオブジェクトの dimNumb 値を返します。
     */
    public final String getDimNumb() {
        return dimNumb;
    }

    /**
     * @param argdimNumb このオブジェクトの dimNumb 値を設定します。
     */
    public final void setDimNumb(String argdimNumb) {
        this.dimNumb = argdimNumb;
    }

    /**
     * @return このオブジェクトの dimNamm 値を返します。
     */
    public final String getDimNamm() {
        return dimNamm;
    }

    /**
     * @param argdimNamm このオブジェクトの dimNamm 値を設定します。
     */
    public final void setDimNamm(String argdimNamm) {
        this.dimNamm = argdimNamm;
    }

    /**
     * @return このオブジェクトの dimType 値を返します。
     */
    public final String getDimType() {
        // The field comment lists the codes as 1 string, 2 number, 3 memo, 4 date. The add methods
        // of ConvertMeridioDocumentMastertBean use exactly these.
        return dimType;
    }

    /**
     * @param argdimType このオブジェクトの dimType 値を設定します。
     */
    public final void setDimType(String argdimType) {
        this.dimType = argdimType;
    }

    /**
     * @return このオブジェクトの dimDbit 値を返します。
     */
    public final String getDimDbit() {
        return dimDbit;
    }

    /**
     * @param argdimDbit このオブジェクトの dimDbit 値を設定します。
     */
    public final void setDimDbit(String argdimDbit) {
        this.dimDbit = argdimDbit;
    }

    /**
     * @return このオブジェクトの dimRflg 値を返します。
     */
    public final String getDimRflg() {
        return dimRflg;
    }

    /**
     * @param argdimRflg このオブジェクトの dimRflg 値を設定します。
     */
    public final void setDimRflg(String argdimRflg) {
        this.dimRflg = argdimRflg;
    }

    /**
     * @return このオブジェクトの dimInum 値を返します。
     */
    public final String getDimInum() {
        return dimInum;
    }

    /**
     * @param argdimInum このオブジェクトの dimInum 値を設定します。
     */
    public final void setDimInum(String argdimInum) {
        this.dimInum = argdimInum;
    }

    /**
     * @return このオブジェクトの dimImea 値を返します。
     */
    public final String getDimImea() {
        return dimImea;
    }

    /**
     * @param argdimImea このオブジェクトの dimImea 値を設定します。
     */
    public final void setDimImea(String argdimImea) {
        this.dimImea = argdimImea;
    }

    /**
     * @return このオブジェクトの dimNflg 値を返します。
     */
    public final String getDimNflg() {
        // Items built by the no-argument or seven-value constructor return "0".
        return dimNflg;
    }

    /**
     * @param argdimNflg このオブジェクトの dimNflg 値を設定します。
     */
    public final void setDimNflg(String argdimNflg) {
        this.dimNflg = argdimNflg;
    }
}
