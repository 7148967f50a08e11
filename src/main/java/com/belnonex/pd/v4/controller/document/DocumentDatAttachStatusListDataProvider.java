/*
 * Builds the attachment status list controller for the data provider base class, passing along
 * both the search arguments and the flag given at construction.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachStatus;

/**
 * 書類添付情報状態確認リストデータプロバイダー。
 * 
 */
public class DocumentDatAttachStatusListDataProvider
		extends
		AbstractListDataProvider<DocumentDatAttachStatusListBean, ParamsDocumentDatAttachStatus, DocumentDatAttachStatusListController> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** 構成管理書類フラグ */
	private boolean isOld = false;

	/**
	 * コンストラクタ
	 */
	public DocumentDatAttachStatusListDataProvider() {
		// The no-argument form passes null search arguments and a false flag.
		this(null, false);
	}

	/**
	 * コンストラクター <br/>
	 * <br/>
	 * 
	 * @param argSearchArgs
	 *            サーチ引数
	 * @param argIsOld
	 *            構成管理書類フラグ
	 */
	public DocumentDatAttachStatusListDataProvider(SearchArgs argSearchArgs, boolean argIsOld) {
		super(argSearchArgs);

		// The flag is kept so that each controller this provider creates gets the same value.
		this.isOld = argIsOld;
	}

	/** {@inheritDoc} */
	@Override
	protected final DocumentDatAttachStatusListController createListController() {
		// Both the current search arguments and the stored flag reach the new controller.
		return new DocumentDatAttachStatusListController(this.getSearchArgs(), this.isOld);
	}
}
