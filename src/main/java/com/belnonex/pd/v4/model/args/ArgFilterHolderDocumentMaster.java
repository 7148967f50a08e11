/*
 * A group that uses the inherited "holder" tag and has a null key; clone makes a new instance,
 * copies the join by name, and fills the copy with clones of every direct filter and nested group.
 */
package com.belnonex.pd.v4.model.args;

/**
 * DocumentMaster.
 *
 *
 */
public final class ArgFilterHolderDocumentMaster extends AbstractArgFilterHolder {
    /** シリアル番号. */
    private static final long serialVersionUID = 1L;

    /**
     * エレメントタグ名の取得.
     *
     * @return エレメントタグ名
     */
    public String getElementTagName() {
        return ELEMENT_TAGNAME;
    }

    /**
     * キーの取得.
     *
     * @return キー
     */
    @Override
    public String getFilterKey() {
        return null;
    }

    @Override
    public ArgFilterHolderDocumentMaster clone()
                     throws CloneNotSupportedException {
        ArgFilterHolderDocumentMaster holder
                            = new ArgFilterHolderDocumentMaster();
        if (getJoin() != null) {
            // The copy's join is the constant whose name equals the current join's toString
            // output.
            holder.setJoin(EnumArgJoin.valueOf(getJoin().toString()));
        }
        if (isFiltersEnabled()) {
            for (IArgFilter f : getFilters()) {
                // Each filter is cloned into a new list, so the copy and the original do not share
                // filter objects through the list.
                holder.addFilter(f.clone());
            }
        }
        if (isHoldersEnabled()) {
            for (IArgFilterHolder h : getHolders()) {
                // Nested groups are cloned through IArgFilter; a group that does not implement it
                // makes this cast throw ClassCastException.
                holder.addHolder((IArgFilterHolder) ((IArgFilter) h).clone());
            }
        }
        return holder;
    }
}
