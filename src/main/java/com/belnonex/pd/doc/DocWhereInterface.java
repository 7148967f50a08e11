package com.belnonex.pd.doc;

import java.util.List;

/**
 * WHERE句の条件を表すインターフェース。
 * <p>
 * 条件は2つの形で出力する。toDbString は値をリテラルとして埋め込んだ文字列、
 * toPsDbString は値の位置を「?」とした文字列で、getParameter がその「?」に
 * 左から順に対応するバインド値を返す。
 */
public interface DocWhereInterface {

    /**
     * 値をリテラルで埋め込んだ条件文字列を返す（where自体は含まない）。
     *
     * @return 条件文字列。条件が無い場合は null
     * @throws Exception 例外
     */
    public String toDbString() throws Exception;

    /**
     * プリペアドステートメント用の条件文字列を返す（where自体は含まない）。
     *
     * @return 条件文字列。条件が無い場合は null
     * @throws Exception 例外
     */
    public String toPsDbString() throws Exception;

    /**
     * toPsDbString の「?」に順に対応するバインド値を返す。
     *
     * @return バインド値のリスト
     * @throws Exception 例外
     */
    public List<DocValueInterface> getParameter() throws Exception;
}
