package com.belnonex.pd.doc;

/**
 * 項目名（キー）を持つWHERE条件のインターフェース。
 * <p>
 * 内部結合の際、DocWhere.changeKeyInnerJoin がキーにテーブル名を付加するために使う。
 */
public interface DocWhereInterfaceKey {

    /**
     * 条件の項目名を返す。
     *
     * @return 項目名
     */
    public String getKey();

    /**
     * 条件の項目名を設定する。
     *
     * @param key 項目名
     */
    public void setKey(String key);
}
