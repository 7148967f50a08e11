package com.belnonex.pd.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼び出し側が組み立てたSQL文字列をそのまま使う条件。
 * <p>
 * 文字列中の「?」に対応するバインド値を、出現順に渡す。
 */
public class DocWhereText implements DocWhereInterface, DocDbResource {

    private String text = null;
    private List<DocValueInterface> params = new ArrayList<DocValueInterface>();

    /**
     * コンストラクタ
     *
     * @param dbResFactory DBリソースファクトリ
     * @param text 条件文字列
     */
    public DocWhereText(DocDbResourceFactory dbResFactory, String text) {
        this.text = text;
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param text 条件文字列
     */
    public DocWhereText(DocContext context, String text) {
        this.text = text;
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param text 「?」を含む条件文字列
     * @param params 「?」に順に対応するバインド値
     */
    public DocWhereText(DocContext context, String text, List<DocValueInterface> params) {
        this.text = text;
        if (params != null) {
            this.params.addAll(params);
        }
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param text 「?」を1つ含む条件文字列
     * @param param 「?」に対応するバインド値
     */
    public DocWhereText(DocContext context, String text, DocValueInterface param) {
        this.text = text;
        this.params.add(param);
    }

    public String toDbString() throws Exception {
        return this.text;
    }

    public final String toPsDbString() throws Exception {
        return this.text;
    }

    public final List<DocValueInterface> getParameter() throws Exception {
        return new ArrayList<DocValueInterface>(this.params);
    }
}
