/*
 * Page controller for the progress-confirmation screen: it takes no model and fills its layout
 * with the default side menu and a ProgressConfirmPanel. Both are created through the two factory
 * overrides, which are final, so subclasses cannot swap them.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.confirm;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuDefaultSideMenuPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 進捗状況の確認画面コントローラ
 *
 */
public class ProgressConfirmWebPage extends AbstractInternalWebPage<AbstractDocumalInOut<?, ?>> {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProgressConfirmWebPage.class);


// -----------------------------------------------------------------
// コンストラクタ
// -----------------------------------------------------------------

	/**
	 * パラメータなしコンストラクタ
	 */
	public ProgressConfirmWebPage() {
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

// -----------------------------------------------------------------
// コンポーネント初期化
// -----------------------------------------------------------------

	@Override
	protected final MenuDefaultSideMenuPanel newSideMenuPanel(String id) {
		return new MenuDefaultSideMenuPanel(id);
	}

	/**
	 * Only an ID is passed; the panel reads the account from the session itself.
	 */
	@Override
	protected final ProgressConfirmPanel newContentPanel(String id) {
		return new ProgressConfirmPanel(id);
	}

}
