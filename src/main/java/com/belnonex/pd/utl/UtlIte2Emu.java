package com.belnonex.pd.utl;

import java.util.Enumeration;
import java.util.Iterator;

/***************************************************************************
 *                       IteratorをEnumerationとして扱う クラス
 *
 *****************************************************************************/
public class UtlIte2Emu implements Enumeration
{

    /**
     *
     *    field
     *
     */

    /** イテレータ */
    private Iterator iterator;


    /***************************************************************************
     *
     *    メソッド名   ： コンストラクタ
     *
     *    機能    ： 元になるイテレータを保持する
     *
     *                         引　数　説　明
     * [in]      Iterator iterator  : イテレータ
     * [out]     void
     *
     **************************************************************************/
 public UtlIte2Emu(Iterator iterator) { this.iterator = iterator; }

    /***************************************************************************
     *
     *    メソッド名   ： nextElement
     *
     *    機能    ： 次の要素を返す。
     *
     *                         引　数　説　明
     * [in]       なし
     * @return   Object : 次の要素
     *
     **************************************************************************/
    public Object nextElement() { return iterator.next(); }

    /***************************************************************************
     *
     *    メソッド名   ： hasMoreElements
     *
     *    機能    ： 次の要素が存在するかどうか
     *
     *                         引　数　説　明
     * [in]       なし
     * @return  true  : 存在する。 false: 存在しない。
     *
     **************************************************************************/
    public boolean hasMoreElements() { return iterator.hasNext(); }
}
