/*
 * Holds the multi-join choice for one standard filter in the shared SearchArgs model, picked out
 * by a 1-based index. init reads the current multi-join of the filter at that index into a string
 * local model. convertValueImpl instead finds its target by object, using the filter set through
 * setOldArgSFilter, and writes the parsed choice there. The caller must therefore set that filter
 * before conversion, or the choice is not stored.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 結合条件の画面部品。
 * 
 */
public class ParFilterPanelMultiJoin extends ParAbstractFilterPanelJoin {

	private static final long serialVersionUID = 1L;

	/** フィルターインデックス */
	private int filterIndex;
	
	/**
	 * Filter whose multi-join convertValueImpl updates; it is looked up in the current list with
	 * indexOf, so it must still be present there.
	 */
	private ArgSFilter oldArgSFilter;
	
	/**
	 * コンストラクタ。<br>
	 * <dl>
	 * 	<dt>argFilterIndex</dt><dd>このパネルに対応する引数内のフィルターリストへのインデックス。</dd>
	 * </dl>
	 * @param id ID
	 * @param model モデル
	 * @param argFilterIndex 1はじまりのインデクス。
	 */
	public ParFilterPanelMultiJoin(String id, IModel<SearchArgs> model, int argFilterIndex) {
		super(id, model);
		this.filterIndex = argFilterIndex;
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void init() {
		IValue valueString = ValLocalValueCreator.createValueString("LOCAL_FILTER_JOIN_STRING");
		// Uses the index-based lookup, which appends a new ArgSFilter when standard filters are
		// not enabled.
		valueString.setString(getFilter().getMultiJoin().toString());
		setLocalModel(new Model<IValue>(valueString));
	}
	
	/**
	 * フィルターインデックスを設定する。<br>
	 * <dl>
	 * 	<dt>argFilterIndex</dt><dd>このパネルに対応する引数内のフィルターリストへのインデックス。</dd>
	 * </dl>
	 * @param argFilterIndex 1はじまりのインデクス。
	 * @see #getFilterIndex()
	 */
	protected final void setFilterIndex(int argFilterIndex) {
		this.filterIndex = argFilterIndex;
	}
	
	protected final int getFilterIndex() {
		return this.filterIndex;
	}

	protected final void setOldArgSFilter(ArgSFilter argOldArgSFilter) {
		this.oldArgSFilter = argOldArgSFilter;
	}

	protected final ArgSFilter getOldArgSFilter() {
		return this.oldArgSFilter;
	}

	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {
		ArgSFilter filter = getFilter( getOldArgSFilter() );
		if (filter != null) {
			// valueOf needs the exact constant name, and a string that names no constant throws
			// IllegalArgumentException.
			filter.setMultiJoin(EnumArgMultiJoin.valueOf(this.getLocalModel().getObject().getString()));
		}
	}

	private ArgSFilter getFilter() {
		ArgSFilter filter = null;
		if (getModelObject().isStandardFilterEnabled()) {
			// Example: with three filters, index 2 passes and fetches element 1, while index 4
			// fails and null is returned.
			if (getModelObject().getStandardFilters().size() >= getFilterIndex()) {
				filter = (ArgSFilter) getModelObject().getStandardFilters().get(getFilterIndex() - 1);
			}
		} else {
			// With standard filters disabled, a fresh filter is appended and returned whatever the
			// index is.
			filter = new ArgSFilter();
			getModelObject().addStandardFilter(filter);
		}
		return filter;
	}
	
	protected final ArgSFilter getFilter(ArgSFilter argFilter) {
		ArgSFilter filter = null;
		if (getModelObject().isStandardFilterEnabled()) {
			if( argFilter != null ) {
				// indexOf matches by equals, and then the list's own element is returned. A null
				// argument, disabled filters or no match all yield null.
				int idx = getModelObject().getStandardFilters().indexOf( argFilter );
				if( idx >= 0 ) {			
					filter = (ArgSFilter) getModelObject().getStandardFilters().get(idx);
				}
			}
		}
		return filter;
	}	
}
