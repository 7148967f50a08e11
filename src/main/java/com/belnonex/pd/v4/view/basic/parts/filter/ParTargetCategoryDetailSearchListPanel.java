/*
 * Lists the target categories for detailed search on top of
 * ParAbstractDetailSearchListChekBoxPanel. The constructor may seed the list with the current
 * category from CategoryInformation, skipping recycle-bin, root and non-category nodes. The
 * category selection modal adds each chosen category through addFilterList, with a check model
 * built from a local value string. convertValueImpl then turns every entry into an OR-joined
 * equality filter on CAT_CODE that carries the entry's check-box option. searchValueList is the
 * same list reference handed to the superclass.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.filter.DetailedSearchItemListBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryModalWindow;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 対象カテゴリ詳細検索パネル
 */
public abstract class ParTargetCategoryDetailSearchListPanel extends ParAbstractDetailSearchListChekBoxPanel {

	/** serialVersionUID */
	private static final long	serialVersionUID	= 1L;

	/** 対象カテゴリのリスト */
	private List<DetailedSearchItemListBean>	searchValueList;
	/** 
	 * フィルター項目「対象カテゴリ」のキー 
	 */
	private static final String FILTER_KEY_CAT = "CAT_CODE";

	/**
	 * 対象カテゴリ詳細検索パネル
	 *
	 * @param id IDを指定する
	 * @param model ソースとなる検索パラメータ
	 * @param valueList 詳細検索画面に表示するリスト
	 */
	public ParTargetCategoryDetailSearchListPanel(String id, IModel<SearchArgs> model, List<DetailedSearchItemListBean> valueList) {
		super(id, model, valueList);
		// The reference must be set before initCurrentCat, which adds to it. convertValueImpl and
		// the modal close handler also use it.
		this.searchValueList = valueList;

		initCurrentCat();
	}

	/** @see com.belnonex.pd.v4.view.basic.parts.filter.ParAbstractDetailSearchListChekBoxPanel#convertValueImpl() */
	@Override
	protected final void convertValueImpl() {
		IArgFilterHolder filterHolder = getArgFilterHolder();
		// Filters are rebuilt from scratch on each conversion, so removed entries drop out and
		// repeated conversions do not pile up duplicates.
		filterHolder.clearFilters();
		for (int i=0; i<searchValueList.size(); i++) {
			// フィルタを作る
			ArgSFilter filter = new ArgSFilter(EnumArgJoin.OR,
					new ArgItem(FILTER_KEY_CAT), EnumArgCond.EQ, new ArgValue(searchValueList.get(i).getCode()), null,
					EnumArgCheckBox.parse(searchValueList.get(i).getCheckModel().getObject().getString()));
			// One filter per entry, joined by OR. For example, categories A and B give CAT_CODE =
			// A OR CAT_CODE = B, each with the check-box option parsed from the string of its
			// check model.
			filterHolder.addFilter(filter);
		}
	}

	/** @see com.belnonex.pd.v4.view.basic.parts.filter.ParAbstractDetailSearchListChekBoxPanel#createModalWindow(java.lang.String) */
	@Override
	protected final AbstractDocumalModalWindow<?> createModalWindow(String modalWindowId) {
		// The modal input is built with fixed arguments, and the close handler below adds whatever
		// the user picked.
		SelectCategoryModalWindow categoryModalWindow = new SelectCategoryModalWindow(modalWindowId, new Model<SelectCategoryInOut>(SelectCategoryInOut.create("40", true, true))) {
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			@Override
			public void closedModalWindowImpl(AjaxRequestTarget target) {
				SelectCategoryInOut inOut = getModelObject();
				// On any return code other than 0 nothing is added, and because of the early
				// return the form is not repainted either.
				if (!inOut.isReturnCode(0)) {
					return ;
				}
				// データの追加
				List<SelectCategoryInOut.Output> outPutList = inOut.getOutput();
				for (int i=0; i<outPutList.size(); i++) {
					DetailedSearchItemListBean bean = new DetailedSearchItemListBean();
					bean.setName(outPutList.get(i).getPath());
					bean.setCode(outPutList.get(i).getCode());
					// New entries get the same default check value as the one initCurrentCat adds,
					// and addFilterList places each one in the shared list.
					bean.setCheckModel(new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_UNDERCAT_STRING")));
					// リストに追加
					addFilterList(searchValueList, bean);
				}
				// Repaints once, after all chosen categories have been added.
				target.addComponent(getForm());
			}
		};
		return categoryModalWindow;
	}


	/**
	 * 既定フォルダを対象フォルダに設定する
	 */
	private void initCurrentCat() {
		CategoryInformation catInfo = CategoryInformation.getInstance();
		CategoryTreeMap map = CategoryTreeMap.getInstance();

		// Does nothing when there is no current category code. Otherwise setCurrentCatNode(null)
		// is called at the end, whether or not an entry was added.
		if (catInfo.getCurrentCatCode() != null) {
			ICategoryNodeBean node =map.getCategoryNode(catInfo.getCurrentCatCode());
			// 廃棄された文書カテゴリツリー検索用最上位カテゴリ、ごみ箱文書検索用カテゴリ、ごみ箱文書カテゴリツリー検索用最上位カテゴリ、ルートノードは追加しない
			if (node != null &&
					!(node.isAbolitionRecyclebinTopCategoryNode()||node.isRecyclebinCategoryNode() ||
					node.isRecyclebinTopCategoryNode() || node.isRootNode()) && node.isCategoryNode()) {
				// Reached only for a node that exists, is a category node, and is not a
				// recycle-bin top, recycle-bin or root node.
				DetailedSearchItemListBean bean = new DetailedSearchItemListBean();
				bean.setName(node.getPath());
				bean.setCode(node.getCatCode());
				bean.setCheckModel(new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_UNDERCAT_STRING")));
				addFilterList(searchValueList,bean);
			}
			
			//最初に入れ込んだら時は、捨てる
			catInfo.setCurrentCatNode(null);
		}
	}
	
}
