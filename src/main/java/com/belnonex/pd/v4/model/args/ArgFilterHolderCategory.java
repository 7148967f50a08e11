/*
 * A group that uses the inherited "holder" tag and has a null key; clone builds a new instance,
 * copies the join by name, and clones every direct filter and nested group into the copy's own
 * lists.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタグループ分類用.
 */
public final class ArgFilterHolderCategory extends AbstractArgFilterHolder {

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
    public ArgFilterHolderCategory clone()
                       throws CloneNotSupportedException {
        ArgFilterHolderCategory holder
                      = new ArgFilterHolderCategory();
        if (getJoin() != null) {
            // The join constant is found again through its string form, so the copy holds the
            // constant whose name matches.
            holder.setJoin(EnumArgJoin.valueOf(getJoin()
                                               .toString()));
        }
        if (isFiltersEnabled()) {
            for (IArgFilter f : getFilters()) {
              // The copy's filter list is built fresh from clones, so adding or removing filters
              // on either object does not change the other.
              holder.addFilter(f.clone());
            }
        }
        if (isHoldersEnabled()) {
            for (IArgFilterHolder h : getHolders()) {
                // Cloning goes through IArgFilter, so every nested group must also implement
                // IArgFilter or a ClassCastException is thrown.
                holder.addHolder((IArgFilterHolder) ((IArgFilter) h).clone());
            }
        }
        return holder;
    }
}
