/*
 * Sub-holder type that ArgFilterHolderProgressDetail keeps in its target-user slot; it writes the
 * tag holder, has no filter key, and clones by copying its join, filters and nested holders.
 */
package com.belnonex.pd.v4.model.args;

public final class ArgFilterHolderTargetUser extends AbstractArgFilterHolder {
    private static final long serialVersionUID = 1L;

    public ArgFilterHolderTargetUser() {
    }

    @Override
    public String getElementTagName() {
        return "holder";
    }

    @Override
    public String getFilterKey() {
        return null;
    }

    @Override
    public ArgFilterHolderTargetUser clone() throws CloneNotSupportedException {
        ArgFilterHolderTargetUser holder = new ArgFilterHolderTargetUser();
        if (null != getJoin()) {
            holder.setJoin(EnumArgJoin.valueOf(getJoin().toString()));
        }
        if (isFiltersEnabled()) {
            for (IArgFilter f : getFilters()) {
                holder.addFilter(f.clone());
            }
        }
        if (isHoldersEnabled()) {
            for (IArgFilterHolder h : getHolders()) {
                // Nested holders are cast to IArgFilter to reach clone, then back to
                // IArgFilterHolder so they can be added to the copy.
                holder.addHolder((IArgFilterHolder)((IArgFilter)h).clone());
            }
        }
        return holder;
    }
}
