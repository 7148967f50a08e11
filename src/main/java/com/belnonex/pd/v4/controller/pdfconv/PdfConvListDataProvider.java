/*
 * Data provider for the PDF conversion list whose only addition is building the controller from
 * the search arguments it was constructed with; all other list behaviour comes from
 * AbstractListDataProvider.
 */
package com.belnonex.pd.v4.controller.pdfconv;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsPdfConvListContent;

/**
 * PDF変換データプロバイダクラスです。
 */
public class PdfConvListDataProvider
	extends AbstractListDataProvider<PdfConvListBean, ParamsPdfConvListContent, PdfConvListController> {

	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索引数
	 */
	public PdfConvListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	//*************************************************************************
	// オーバーライドメソッド
	//*************************************************************************
	/**
	 * コントローラを生成します。
	 *
	 * @return コントローラ
	 */
	@Override
	protected final PdfConvListController createListController() {
		// Each call builds a new controller from whatever getSearchArgs returns at that moment.
		return new PdfConvListController(getSearchArgs());
	}
}
