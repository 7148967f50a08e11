/*
 * A group that uses the inherited "holder" tag and has a null key; clone builds a new instance,
 * copies the join by name, and clones each direct filter and nested group into the copy.
 */
package com.belnonex.pd.v4.model.args;

/**
 * フィルタグループ作成者用.
 */
public final class ArgFilterHolderCreateUser extends AbstractArgFilterHolder {
    /** シリアル番号. */
    private static final long serialVersionUID = 1L;
    /**
     * エレメントタグ名の取得.
     *
     * @return エレメントタグ名
     */
    @Override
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
    public ArgFilterHolderCreateUser clone()
                     throws CloneNotSupportedException {
        ArgFilterHolderCreateUser holder
                               = new ArgFilterHolderCreateUser();
        if (getJoin() != null) {
          // The join constant is found by the name returned from toString on the current join.
          holder.setJoin(EnumArgJoin.valueOf(getJoin().toString()));
        }
        if (isFiltersEnabled()) {
          for (IArgFilter f : getFilters()) {
            // The copy gets a new list filled with clones, so the two objects do not share a
            // filter list.
            holder.addFilter(f.clone());
          }
        }
        if (isHoldersEnabled()) {
            for (IArgFilterHolder h : getHolders()) {
                // Cloning goes through IArgFilter, so a nested group that does not implement it
                // makes this cast throw ClassCastException.
                holder.addHolder((IArgFilterHolder) ((IArgFilter) h).clone());
              }
        }
        return holder;
    }
}
