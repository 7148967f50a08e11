/*
 * An export-style admin page for the DAM save screen. Apart from the parent's behaviour, it only
 * supplies DamSaveFunctionListContentPanel as its content and trace-logs construction.
 */
package com.belnonex.pd.v4.view.internal.dam.damsave.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.export.AbstractSysExportWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAM保存機能画面のウェブページです。
 */
public class DamSaveFunctionListWebPage extends AbstractSysExportWebPage<AbstractDocumalInOut<?, ?>> {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DamSaveFunctionListWebPage.class);

	/**
	 * コンストラクタです。
	 */
	public DamSaveFunctionListWebPage() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンテントパネルを生成します。
	 *
	 * @param id
	 *            ID
	 * @return コンテントパネル
	 */
	@Override
	protected final DamSaveFunctionListContentPanel newContentPanel(final String id) {
		// A new content panel is created for each requested id. Because the method is final,
		// subclasses cannot swap in a different panel.
		return new DamSaveFunctionListContentPanel(id);
	}
}
