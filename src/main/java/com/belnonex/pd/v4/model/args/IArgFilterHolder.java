/*
 * A filter that also holds child filters and child holders, each list with its own add, read and
 * clear methods.
 */
package com.belnonex.pd.v4.model.args;

import java.util.List;

public interface IArgFilterHolder extends IArgFilter
{

    void addFilter(IArgFilter filter);

    List<IArgFilter>  getFilters();

    void clearFilters();

    void addHolder(IArgFilterHolder holder);

    List<IArgFilterHolder> getHolders();
    void clearHolders();

    List<IArgFilter> getAllFilters();

    boolean isHolderEnabled();
}
