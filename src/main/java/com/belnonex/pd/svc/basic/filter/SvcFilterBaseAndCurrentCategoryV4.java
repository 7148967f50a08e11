/*
 * Adds category conditions to a DocWhere. The instance addConditions takes the filters stored
 * under "HolderCategory", requires each to be an ArgFilterHolderCategory, and passes them to the
 * static addConditions. That method finds the base and current category nodes through
 * DocCategoryInformationV4 and the tree map. If there is a base node, no current node and no
 * enabled holder filter, it adds the base-category conditions. Otherwise, if there is a current
 * node or a non-null holder list, it collects category codes and hands them to
 * SvcFilterBaseCategoryV4.addTempCatListWhere. Checked filters expand to every code beneath their
 * category through the recursive getBehindCatCodeList.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.v4.model.args.ArgFilterHolderCategory;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class SvcFilterBaseAndCurrentCategoryV4 implements SvcIFilterV4 {
	
	/**
	 * コンストラクタ
	 */
	public SvcFilterBaseAndCurrentCategoryV4() {
	}

	/**
	 * 条件追加
	 */
	public final static void addConditions(DocWhere where, String tableOrViewName, List<ArgFilterHolderCategory> categoris,
			DocContext context) throws Exception {
		DocCategoryInformationV4 catInfo = DocCategoryInformationV4.getInstance(context);
		DocCategoryTreeMapV4 treeMap = DocCategoryTreeMapV4.getInstance(context);
		
		String baseCatCode = catInfo.getBaseCatCode();
		DocCategoryTreeNodeCategoryV4 baseCatNode = treeMap.getCategoryNodeByCatCode(baseCatCode);
		
		String currentCatCode = catInfo.getCurrentCatCode();
		DocCategoryTreeNodeCategoryV4 currentCatNode = treeMap.getCategoryNodeByCatCode(currentCatCode);
		
		// Example: a base node, no current node, and a holder list whose holders are all disabled
		// takes the first branch. With no base node, the same list takes the second branch because
		// the list is non-null. No current node plus a null list adds nothing.
		if (baseCatNode != null && currentCatNode == null && isEmptyCategoris(categoris)) {
			// 基準分類のみで一覧を表示した場合
			SvcFilterBaseCategoryV4.addBaseCategoryConditions(where, baseCatNode, context, tableOrViewName);
		} else if (currentCatNode != null || categoris != null) {
			// 検索のリクエストデータが入っている場合
			SvcFilterBaseAndCurrentCategoryV4.addSelectCategoryConditions(where, currentCatNode, categoris, context, tableOrViewName);
		}
	}
	
	/**
	 * Returns true for a null list, an empty list, or a list where no holder reports
	 * isFiltersEnabled(). For example, two disabled holders give true.
	 */
	private static boolean isEmptyCategoris(List<ArgFilterHolderCategory> categoris){
		boolean isEmpty=true;
		if(categoris!=null && !categoris.isEmpty()){
			for(int i=0;i<categoris.size();i++){
				ArgFilterHolderCategory holder = categoris.get(i);
				if(holder.isFiltersEnabled()){
					isEmpty=false;
					break;
				}
			}
		}
		return isEmpty;
	}
	
	/**
	 * [S]検索パラメータと基準分類の配下条件を追加する
	 */
	public final static void addSelectCategoryConditions(DocWhere where, DocCategoryTreeNodeCategoryV4 currentCatNode, List<ArgFilterHolderCategory> categoris,
			DocContext context, String tableOrViewName) throws Exception {
		// A Set is used so a code that is both selected directly and reached through expansion is
		// passed only once.
		Set<String> catList = new HashSet<String>();
		if (currentCatNode != null) {
			catList.add(currentCatNode.getCatCode());
		}
		if (categoris != null) {
			for (int i = 0; i < categoris.size(); i++) {
				ArgFilterHolderCategory holder = categoris.get(i);
				List<IArgFilter> filters = holder.getFilters();
				if (filters == null) {
					continue;
				}
				for (int j = 0; j < filters.size(); j++) {
					// Every filter must be an ArgSFilter, otherwise the cast throws
					// ClassCastException. Each filter's value is added whatever its check state;
					// only checked filters are expanded.
					ArgSFilter filter = (ArgSFilter) filters.get(j);
					catList.add(filter.getValue().getValue());
					if (filter.getCheck() != null && filter.getCheck().equals(EnumArgCheckBox.ON)) {
						if (filter.getValue().getValue() != null && filter.getValue().getValue().length() > 0){
							DocCategoryTreeMapV4 categoryTreeMap=DocCategoryTreeMapV4.getInstance(context);
							DocCategoryTreeNodeCategoryV4 node = categoryTreeMap.getCategoryNode(filter.getValue().getValue());
							if (node == null) {
								// An unknown code falls back to the top category, so a checked
								// filter with an unmatched code expands the whole tree.
								node = categoryTreeMap.getCategoryNode(DocCategoryInformationV4.getInstance(context).getTopCatCode());
							}
							// Only children that are category nodes are expanded. The node itself
							// was already added from the filter's value.
							Vector<DocAbstractCategoryTreeNodeV4> childs = node.getChilds();
							for (int t = 0; t < childs.size(); t++) {
								DocAbstractCategoryTreeNodeV4 child = childs.get(t);
								if (child instanceof DocCategoryTreeNodeCategoryV4) {
									List<String> tempBehindCatCodeList = getBehindCatCodeList(child);
									for(String childCatCode : tempBehindCatCodeList){
										catList.add(childCatCode);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// An empty set adds no condition at all.
		if (catList.size() > 0) {
			SvcFilterBaseCategoryV4.addTempCatListWhere(where, context, tableOrViewName, catList);
		}
	}
	
	/**
	 * 配下に含まれている階層定義を取得する
	 */
	public final static List<String> getBehindCatCodeList(DocAbstractCategoryTreeNodeV4 child){
		List<String> behindCatCodeList = new ArrayList<String>();
		setBehindCategory(behindCatCodeList, child);
		return behindCatCodeList;
	}
	
	/**
	 * 配下に含まれる階層定義リストを取得する、カウントを行う
	 */
	public final static void setBehindCategory(List<String> behindCatCodeList, DocAbstractCategoryTreeNodeV4 child) {
		// A node with children adds its own code once per child before recursing into that child.
		// For example, A with leaf children B and C yields A, B, A, C, and the caller's Set
		// removes the duplicate A. Every node visited is cast to DocCategoryTreeNodeCategoryV4.
		if(child.getChildCount()!=0){
			for(DocAbstractCategoryTreeNodeV4 childNode:child.getChilds()){
				behindCatCodeList.add(((DocCategoryTreeNodeCategoryV4)child).getCatCode());
				setBehindCategory(behindCatCodeList, childNode);
			}
		}else{
			behindCatCodeList.add(((DocCategoryTreeNodeCategoryV4)child).getCatCode());
		}
		
	}
	
	/**
	 * 条件追加
	 */
	public final void addConditions(DocWhere where, IArgFilter argFilter, String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context) throws Exception {
		// If the key is missing or its list is empty, relateFilters stays null, which the static
		// addConditions treats as having no holders.
		List<IArgFilter> relate = argRelateFilters.get("HolderCategory");
		List<ArgFilterHolderCategory> relateFilters = null;
		if (relate != null && !relate.isEmpty()) {
			relateFilters = new ArrayList<ArgFilterHolderCategory>(relate.size());
			for (int i = 0; i < relate.size(); i++) {
				IArgFilter filter = relate.get(i);
				// Any other filter type aborts with a RuntimeException that names its class.
				if (!(filter instanceof ArgFilterHolderCategory)) {
					throw new RuntimeException("argRelateFilter is not ArgFilterHolderCategory. argRelateFilter = " + filter.getClass().getName());
				}
				relateFilters.add((ArgFilterHolderCategory) filter);
			}
		}
		addConditions(where, tableOrViewName, relateFilters, context);
	}
}
