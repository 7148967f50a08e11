/*
 * Serves a list of DimBean to a sortable, pageable table as page slices over the list it was
 * given, which it holds by reference.
 */
package com.belnonex.pd.v4.controller.filter.document;

import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractSortableDataProvider;

import java.util.Iterator;
import java.util.List;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ソーティングとページングを行うディメンジョンデータプロバイダ
 *
 */
public class DimSortableListDataProvider extends ExtAbstractSortableDataProvider<DimBean>
{
	private static final long serialVersionUID = 1L;

	// データリスト
	private List<DimBean> list;

	public DimSortableListDataProvider(List<DimBean> argList)
	{
		this.list = argList;
	}

	/**
	 * {@inheritDoc}
	 */
	public final Iterator<DimBean> iterator(int first, int count)
	{
		// The slice is a view of the range from first up to first + count and needs first + count
		// to be at most size(); e.g. first 20, count 10 yields items 20 to 29.
		List<DimBean> subList = list.subList(first, first + count);
		return subList.iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	public final IModel<DimBean> model(DimBean object)
	{
		// Wraps each bean in a plain Model for the table row.
		return new Model<DimBean>(object);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int size()
	{
		// Counts the list at call time, so beans added to the shared list are included.
		return list.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public final void detach() {
		//本メソッドは何もしません。
	}
}
