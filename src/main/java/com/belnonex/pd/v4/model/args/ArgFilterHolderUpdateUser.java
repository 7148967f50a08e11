/*
 * Plain holder written under the tag holder with no filter key; clone builds a new instance and
 * fills it with copies of the join, the filters and the nested holders.
 */
package com.belnonex.pd.v4.model.args;

public final class ArgFilterHolderUpdateUser extends AbstractArgFilterHolder {
    private static final long serialVersionUID = 1L;

    public ArgFilterHolderUpdateUser() {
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
    public ArgFilterHolderUpdateUser clone() throws CloneNotSupportedException {
        ArgFilterHolderUpdateUser holder = new ArgFilterHolderUpdateUser();
        // The join is copied only when set; the filter and holder loops then clone each child into
        // the copy.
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
                holder.addHolder((IArgFilterHolder)((IArgFilter)h).clone());
            }
        }
        return holder;
    }
}
