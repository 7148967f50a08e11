package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.List;

/**
 * LIKE 条件（前方一致 / 部分一致）。
 * <p>
 * 書式はリソース /database/where の LIKE（リテラル用）、LIKEPS（プリペアドステートメント用）、
 * LIKEUPPER（大文字小文字を区別しない比較）で、{0} が項目名、{1} がパターンになる
 * （例: 「{0} like {1}」、「upper({0}) like upper({1})」）。ワイルドカードは /FILTER。
 * プリペアドステートメントでは、値に含まれる「\」「%」「_」を「\」でエスケープしてから
 * ワイルドカードを付けるので、値は文字どおりに検索される（「\」は MySQL の LIKE の既定の
 * エスケープ文字）。
 */
public class DocWhereLike implements DocWhereInterface, DocDbResource, DocWhereInterfaceKey {

    /**
     * 一致の種類
     */
    public enum LikeType {
        /** 前方一致（値で始まる） */
        LIKES,
        /** 部分一致（値を含む） */
        LIKEC
    }

    private static final String ESCAPE = "\\";

    private DocDbResourceFactory dbResFactory = null;
    private String key = null;
    private String value = null;
    private LikeType likeType = LikeType.LIKEC;
    private boolean upperLower = false;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param value 検索値
     * @param likeType 一致の種類
     */
    public DocWhereLike(DocContext context, String key, String value, LikeType likeType) {
        this.dbResFactory = context.getDbResourceFactory();
        this.key = key;
        this.value = value;
        this.likeType = likeType;
    }

    /**
     * コンストラクタ（部分一致）
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param value 検索値
     */
    public DocWhereLike(DocContext context, String key, String value) {
        this(context, key, value, LikeType.LIKEC);
    }

    /**
     * コンストラクタ（部分一致）
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param value 検索値
     * @param upperLower true: 大文字小文字を区別しない（LIKEUPPER）
     */
    public DocWhereLike(DocContext context, String key, String value, boolean upperLower) {
        this(context, key, value, LikeType.LIKEC);
        this.upperLower = upperLower;
    }

    /**
     * コンストラクタ。項目名は値の型情報のキー。
     *
     * @param context コンテキスト
     * @param value 検索値
     * @param likeType 一致の種類
     */
    public DocWhereLike(DocContext context, DocValueInterface value, LikeType likeType) {
        this(context, value.getTypeInfo().getKey(), value.getString(), likeType);
    }

    public String toDbString() throws Exception {
        String pattern = "'" + UtlString.toAposChar(pattern(UtlString.n2s(this.value))) + "'";
        return format(this.upperLower ? DBR_WHERE_LIKEUPPER : DBR_WHERE_LIKE, pattern);
    }

    public final String toPsDbString() throws Exception {
        return format(this.upperLower ? DBR_WHERE_LIKEUPPER : DBR_WHERE_LIKEPS, "?");
    }

    public final List<DocValueInterface> getParameter() throws Exception {
        String escaped = UtlString.n2s(this.value).replace(ESCAPE, ESCAPE + ESCAPE)
            .replace("%", ESCAPE + "%").replace("_", ESCAPE + "_");
        DocValueInterface param = new DocValueString(null);
        param.setString(pattern(escaped));
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        params.add(param);
        return params;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    /** 一致の種類に応じてワイルドカードを付ける */
    private String pattern(String str) throws Exception {
        String filter = this.dbResFactory.getDbWhereResource(DBR_WHERE_FILTER);
        if (this.likeType == LikeType.LIKES) {
            return str + filter;
        }
        return filter + str + filter;
    }

    private String format(String res, String pattern) throws Exception {
        return UtlString.format(this.dbResFactory.getDbWhereResource(res), new Object[] {this.key, pattern});
    }
}
