/*
 * Supplies the base class with a new DocumentAllApprovaledListController, built from its search
 * args, whenever a list controller is requested.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/** 
 * 最新版となる起票文書一覧データプロバイダークラス
 */
public class DocumentAllApprovaledListDataProvider
	extends
		AbstractListDataProvider<DocumentAllApprovaledListBean, Void, DocumentAllApprovaledListController>
{
	//== Constant =============================================================
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	//== Constructor ==========================================================
	/** 
	 * コンストラクタ
	 * @param argSearchArgs 汎用のリスト検索条件
	 */
	public DocumentAllApprovaledListDataProvider(SearchArgs argSearchArgs){
		super(argSearchArgs);
	}

	//== Method ===============================================================
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListDataProvider#createListController()
	 */
	@Override
	protected final DocumentAllApprovaledListController createListController() {
		// Each call builds a separate controller; only the search args object is shared with this
		// provider.
		return new DocumentAllApprovaledListController(this.getSearchArgs());
	}
}
