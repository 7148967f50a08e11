/*
 * Search conditions object for the document selection table; it adds only a trace log to the
 * superclass constructor, so all items and defaults come from AbstractDocumentListSearchArgs.
 */
package com.belnonex.pd.v4.view.internal.sel.document;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント一覧検索条件クラス
 *
 */
public class SelectDocumentListSearchArgs extends AbstractDocumentListSearchArgs{

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;
	
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectDocumentListSearchArgs.class);
	
	/**
	 * 検索項目、入力パターンを設定し、ドキュメント一覧検索条件オブジェクトを構築する。<br>
	 * 
	 * 基本的な処理はsuperクラスで行われる。
	 */
	public SelectDocumentListSearchArgs() {

		super();
		
		if(LOGGER.isTraceEnabled()){
			LOGGER.trace("Constructed.");
		}
	}
	
}
