/*
 * A group that uses the inherited "holder" tag and has a null key; clone creates a new instance,
 * copies the join by name, and clones each direct filter and nested group into the copy's own
 * lists.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタグループ拡張子用.
 *
 *
 */
public final class ArgFilterHolderExtension extends AbstractArgFilterHolder {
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
    public ArgFilterHolderExtension clone()
                     throws CloneNotSupportedException {
        ArgFilterHolderExtension holder
                        = new ArgFilterHolderExtension();
        if (getJoin() != null) {
            // The join constant is looked up again from its string form, so the copy holds the
            // constant whose name matches.
            holder.setJoin(EnumArgJoin.valueOf(getJoin()
                                                 .toString()));
        }
        if (isFiltersEnabled()) {
            for (IArgFilter f : getFilters()) {
                // The copy's filter list holds new clones, so later changes to either group's list
                // do not affect the other.
                holder.addFilter(f.clone());
            }
        }
        if (isHoldersEnabled()) {
            for (IArgFilterHolder h : getHolders()) {
                // The cast to IArgFilter is what reaches clone; a nested group that does not
                // implement IArgFilter throws ClassCastException here.
                holder.addHolder((IArgFilterHolder) ((IArgFilter) h).clone());
            }
        }
        return holder;
    }
}
