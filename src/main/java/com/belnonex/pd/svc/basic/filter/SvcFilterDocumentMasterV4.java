/*
 * Restricts a search to the document master codes chosen in attribute filters. Each non-blank
 * filter value becomes a DOC_MCOD = value comparison; these are ORed together and the result is
 * ANDed into the caller's where. The interface method takes the "HolderDocumentMaster" filters
 * from the related-filter map, checks their type, and passes them to the static overload. The
 * static overload does nothing when the "/common/search/filter/dom" property is false; its default
 * is true.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.model.args.ArgFilterHolderDocumentMaster;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>ドキュメントマスタフィルタを行うクラス</p>
 *
 */
public class SvcFilterDocumentMasterV4 implements SvcIFilterV4 {

	/**
	 * 属性フィルタで選択されたドキュメントマスタコードでフィルタを行う
	 *
	 * @param where DocWhere
	 *
	 * @param tableOrViewName テーブル名
	 * @param documentMasters 属性フィルタで選択されたドキュメントマスタ
	 * @param context context
	 * @throws Exception 例外
	 *
	 */
    public static final void addConditions( DocWhere where,
											String tableOrViewName,
											List<ArgFilterHolderDocumentMaster> documentMasters,
											DocContext context) throws Exception {

		// When this property is false, no document master condition is added at all.
		boolean multipleEnabled = DocumalProperties.getInstance().getBoolean("/common/search/filter/dom", true);		
    	if( !multipleEnabled ) {
    		return ;
    	}

		// The method skips all work when no holder reports enabled filters.
		if (!isEmptyDocumentMasters(documentMasters)) {

			DocWhere selectDocumentMasterWhere = new DocWhere(context);
			if (documentMasters != null) {
				for (int i = 0; i < documentMasters.size(); i++ ) {

					ArgFilterHolderDocumentMaster holder = documentMasters.get(i);
					List<IArgFilter> filters = holder.getFilters();
					if (filters != null) {
						for (int j = 0; j < filters.size(); j++) {
							// Each filter is cast to ArgSFilter; null or empty values are skipped,
							// so values "A", "" and "B" give DOC_MCOD = A OR DOC_MCOD = B.
							ArgSFilter filter = ((ArgSFilter) filters.get(j));
							if (filter.getValue().getValue() != null && filter.getValue().getValue().length() > 0) {
								DocValueInterface documentMasterCodeValue = context.createValue("DOC_MCOD", filter.getValue().getValue());
                                selectDocumentMasterWhere.or(new DocWhereCompare(context,DocWhereCompare.EQ,documentMasterCodeValue));
							}
						}
					}
				}
			}

			// If every value was blank, where is left untouched.
			if (!selectDocumentMasterWhere.isEmpty()) {
				where.and(selectDocumentMasterWhere);
			}
		}
    }

    /**
     * 属性フィルタで選択されているドキュメントマスタ一覧が空かどうかを返す。
     *
     * @param documentMasters ドキュメントマスタ一覧情報
     * @return 有効なフィルタを持つドキュメントマスタが無い場合 [true] 一つ以上ある場合は[false]
     */
    private static boolean isEmptyDocumentMasters(List<ArgFilterHolderDocumentMaster> documentMasters) {

    	// The result is true for a null list, an empty list, or a list where no holder reports
    	// isFiltersEnabled.
    	boolean isEmpty = true;

		if( documentMasters == null || documentMasters.isEmpty() ){
    		return isEmpty;
    	}

		for (int i = 0; i < documentMasters.size(); i++ ) {
			ArgFilterHolderDocumentMaster holder = documentMasters.get(i);
			if (holder.isFiltersEnabled()) {
				isEmpty = false;
				break;
			}
		}

		return isEmpty;
	}

    /*
	 * @see SvcIFilterV4#addConditions(DocWhere, IArgFilter, String[], HashMap<String,List<IArgFilter>>, String, SearchArgs, DocContext)
	 */
	@Override
	public final void addConditions(DocWhere where,
		 	   				  IArgFilter argFilter,
		 	   				  String[] params,
		 	   				  HashMap<String, List<IArgFilter>> argRelateFilters,
		 	   				  String tableOrViewName,
		 	   				  SearchArgs sArgs,
		 	   				  DocContext context) throws Exception
	{
		// relateFilters stays null when the key is absent or its list is empty, and the static
		// overload then adds nothing.
		List<IArgFilter> relate = argRelateFilters.get("HolderDocumentMaster");
		List<ArgFilterHolderDocumentMaster> relateFilters = null;
		if (relate != null && !relate.isEmpty()) {
			relateFilters = new ArrayList<ArgFilterHolderDocumentMaster>(relate.size());

			for (int i = 0; i < relate.size(); i++) {
				IArgFilter filter = relate.get(i);
				// Every related filter must be an ArgFilterHolderDocumentMaster, otherwise a
				// RuntimeException names the received class.
				if( filter instanceof ArgFilterHolderDocumentMaster == false ){
					throw new RuntimeException( "argRelateFilter is not ArgFilterHolderDocumentMaster. argRelateFilter = " + filter.getClass().getName());
				}
				relateFilters.add((ArgFilterHolderDocumentMaster)filter);
			}

		}
		addConditions(where, tableOrViewName, relateFilters, context);
	}

}
