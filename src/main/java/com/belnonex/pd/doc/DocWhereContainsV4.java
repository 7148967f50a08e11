package com.belnonex.pd.doc;

import java.util.List;

/**
 * 説明：テキストサーチ（CONTAINS）抽象クラス。
 * <ol>
 * <li>コンテキストによってデータベースの方言の解決をする。</li>
 * <li>flag はQueryParams#Contains#Flag のフラグを参照する。</li>
 * </ol>
 */
public abstract class DocWhereContainsV4 implements DocWhereInterface, DocDbResource {
    /**
     * フラグ定数
     */
    public static final int NONE = 0;

    /**
     * AND
     */
    public static final int AND = 1;

    /**
     * OR
     */
    public static final int OR = 2;

    /**
     * DBリソースファクトリ
     */
    private DocDbResourceFactory dbResFactory;

    /**
     * コンストラクタ。
     * @param context データベースコンテキスト
     */
    public DocWhereContainsV4(DocContext context) {
        // The factory is read once here, so context must not be null. The flag values NONE 0, AND
        // 1 and OR 2 are compared in the subclass switch statements, where any other int acts like
        // NONE.
        this.dbResFactory = context.getDbResourceFactory();
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#getParameter()
     * @return  List バインド変数
     * @throws Exception  データベースアクセス中の例外
     */
    public abstract List<DocValueInterface> getParameter() throws Exception;

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#toDbString()
     * @return  String 条件文字列
     * @throws Exception 例外
     */
    public abstract String toDbString() throws Exception;

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#toPsDbString()
     * @return  String プリペアすとメント条件文字列
     * @throws Exception 例外
     */
    public abstract String toPsDbString() throws Exception;

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#setCondition(DocValueInterface)
     * @param argValue FileExtension属性などの条件値
     */
    public abstract void setCondition(DocValueInterface argValue);

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#setCondition(DocValueInterface[], int)
     * @param argValues DocValueInterfaceタイプの属性
     * @param argFlag    and, or
     */
    public abstract void setCondition(DocValueInterface[] argValues, int argFlag);

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#setCondition(DocValueInterface[][], int)
     * @param argValues DocValueInterfaceタイプの属性
     * @param argFlag    and, or
     */
    public abstract void setCondition(DocValueInterface[][] argValues, int argFlag);

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#getConditionStr()
     * @return 条件文字列
     * @throws Exception 例外
     */
    public abstract String getConditionStr() throws Exception;

    /**
     * @return dbResFactory
     */
    protected final DocDbResourceFactory getDocDbResourceFactory() {
        // Returns the factory captured in the constructor, which is never reassigned.
        return this.dbResFactory;
    }
}
