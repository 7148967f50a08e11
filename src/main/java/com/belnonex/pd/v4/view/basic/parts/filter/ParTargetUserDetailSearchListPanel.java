/*
 * Lists target users for detailed search, with subclasses supplying the filter key. The user/group
 * selection modal, opened in multi-user mode, adds each chosen user to the shared list through
 * addFilterList. convertValueImpl rebuilds the filter holder with one OR-joined equality filter
 * per list entry on that key.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.filter.DetailedSearchItemListBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupModalWindow;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 詳細検索 対象ユーザフィルタ
 */
public abstract class ParTargetUserDetailSearchListPanel extends ParAbstractDetailSearchListPanel {

	/** serialVersionUID */
	private static final long	serialVersionUID	= 1L;

	/** 対象ユーザのリスト */
	private List<DetailedSearchItemListBean>	searchValueList;

	/**
	 * 対象ユーザ詳細検索パネル
	 *
	 * @param id IDを指定する
	 * @param model ソースとなる検索パラメータ
	 * @param valueList 詳細検索画面に表示するリスト
	 */
	public ParTargetUserDetailSearchListPanel(String id, IModel<SearchArgs> model, List<DetailedSearchItemListBean> valueList) {
		super(id, model, valueList);
		// Keeps the list reference handed to the superclass, so entries added by the modal are the
		// ones convertValueImpl reads.
		this.searchValueList = valueList;
	}

	/** フィルター項目のキーを取得する。 */
	protected abstract String getFilterKey();

	/** @see com.belnonex.pd.v4.view.basic.parts.filter.ParAbstractDetailSearchListPanel#convertValueImpl() */
	@Override
	protected final void convertValueImpl() {
		IArgFilterHolder filterHolder = getArgFilterHolder();
		// The holder is cleared first, so each conversion reflects only the current list.
		filterHolder.clearFilters();

		// Fetched once per conversion; the subclass decides which item the user codes are matched
		// against.
		String filterKey = getFilterKey();
		for (int i=0; i<searchValueList.size(); i++) {
			// フィルタを作る
			ArgSFilter filter = new ArgSFilter(EnumArgJoin.OR,
					new ArgItem(filterKey), EnumArgCond.EQ, new ArgValue(searchValueList.get(i).getCode()), null);
			// For example, codes U1 and U2 give key = U1 OR key = U2. No check-box option is
			// passed here.
			filterHolder.addFilter(filter);
		}
	}

	/** @see com.belnonex.pd.v4.view.basic.parts.filter.ParAbstractDetailSearchListPanel#createModalWindow(java.lang.String) */
	@Override
	protected final AbstractDocumalModalWindow<?> createModalWindow(String modalWindowId) {
		SelectUserGroupModalWindow selUserGroupModalWindow = new SelectUserGroupModalWindow(modalWindowId, new Model<SelectUserGroupInOut>(SelectUserGroupInOut.create(EnumSelectUserGroupSelectionMode.MULTI_USER))) {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			@Override
			public void closedModalWindowImpl(AjaxRequestTarget target) {
				SelectUserGroupInOut inOut = this.getModelObject();
				// Only return code 0 adds entries, each built from the output's name and code.
				if (inOut.isReturnCode(0)) {
					List<SelectUserGroupInOut.Output> outPutList = inOut.getOutput();
					for (int i=0; i<outPutList.size(); i++) {
						DetailedSearchItemListBean bean = new DetailedSearchItemListBean();
						bean.setName(outPutList.get(i).getName());
						bean.setCode(outPutList.get(i).getCode());
						// リストに追加
						addFilterList(searchValueList,bean);
					}
				}
				// The form is repainted whether or not anything was added.
				target.addComponent(getForm());
			}
		};
		return selUserGroupModalWindow;
	}

}
