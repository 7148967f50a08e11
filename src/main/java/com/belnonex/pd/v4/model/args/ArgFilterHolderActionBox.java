/*
 * A group that uses the inherited "holder" tag and has a null key; clone builds a new instance,
 * copies the join by name, and clones each direct filter and each nested group into new lists of
 * the copy.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタグループ動作用.
 */
public final class ArgFilterHolderActionBox extends AbstractArgFilterHolder {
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
    public ArgFilterHolderActionBox clone()
                      throws CloneNotSupportedException {
        ArgFilterHolderActionBox holder =
           new ArgFilterHolderActionBox();
        if (getJoin() != null) {
          // Looks up the join constant whose name matches getJoin().toString().
          holder.setJoin(EnumArgJoin.valueOf(getJoin().toString()));
        }
        if (isFiltersEnabled()) {
          for (IArgFilter f : getFilters()) {
            // Each filter is cloned one by one, so the copy has its own list and does not share
            // the original's.
            holder.addFilter(f.clone());
          }
        }
        if (isHoldersEnabled()) {
          for (IArgFilterHolder h : getHolders()) {
              // The nested group is cast to IArgFilter to reach a clone method; a group that does
              // not implement IArgFilter throws ClassCastException here.
              holder.addHolder((IArgFilterHolder) ((IArgFilter) h).clone());
            }
        }
        return holder;
    }
}
