/*
 * Holds the multi-join choice of the single full-text filter in the shared SearchArgs model. init
 * copies that filter's multi-join into a string local model. convertValueImpl parses the edited
 * string back onto the filter with EnumArgMultiJoin.valueOf. Both go through getFilter, which
 * creates and installs the filter when full-text filtering is not enabled.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 結合条件の画面部品。
 * 
 */
public class ParFilterPanelMultiJoinFullText extends ParAbstractFilterPanelJoin {

	private static final long serialVersionUID = 1L;
	
	/**
	 * コンストラクタ。
	 * @param id ID
	 * @param model モデル
	 */
	public ParFilterPanelMultiJoinFullText(String id, IModel<SearchArgs> model) {
		super(id, model);
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void init() {
		IModel<IValue> localModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_FILTER_JOIN_STRING"));
		localModel.getObject().setString(getFilter().getMultiJoin().toString());
		setLocalModel(localModel);
	}

	/** {@inheritDoc} */
	@Override
	protected final void convertValueImpl() {
		// Throws IllegalArgumentException if the string names no EnumArgMultiJoin constant.
		getFilter().setMultiJoin(EnumArgMultiJoin.valueOf(this.getLocalModel().getObject().getString()));
	}

	private ArgSFilterFullText getFilter() {
		ArgSFilterFullText filter;
		if (getModelObject().isFullTextFilterEnabled()) {
			filter = getModelObject().getFullTextFilter();
		} else {
			filter = new ArgSFilterFullText();
			// A newly created full-text filter starts with AND, so init always has a multi-join to
			// show.
			filter.setMultiJoin(EnumArgMultiJoin.AND);
			getModelObject().setFullTextFilter(filter);
		}
		return filter;
	}
}
