/*
 * Web page for this registration function; it takes its layout from the export page base class.
 * Its only page-specific step is placing a DamRegistFunctionListContentPanel as the content, and
 * the constructor itself only writes a trace log.
 */
package com.belnonex.pd.v4.view.internal.dam.damregist.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.export.AbstractSysExportWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * この機能にアクセス可能な権限を持ったユーザ用のWebページクラスです。
 */
public class DamRegistFunctionListWebPage extends AbstractSysExportWebPage<AbstractDocumalInOut<?,?>> {

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DamRegistFunctionListWebPage.class);

	/**
	 * 既定のコンストラクタです。
	 */
	public DamRegistFunctionListWebPage() {

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 既定の抽象コンテントパネルクラスをパネルIDを指定してをこの Web ページに貼り付けます。
	 * 
	 * @param argContentPanelId 既定のコンテントパネルクラス ID
	 * @return コンテントパネル
	 */
	@Override
	protected final DamRegistFunctionListContentPanel
			newContentPanel(final String argContentPanelId) {

		// A fresh panel is created for each id the base page passes in.
		return new DamRegistFunctionListContentPanel(argContentPanelId);
	}
}
