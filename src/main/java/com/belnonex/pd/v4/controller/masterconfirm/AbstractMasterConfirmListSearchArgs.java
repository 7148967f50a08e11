/*
 * Abstract base for master-confirmation list search arguments; it adds nothing to
 * AbstractListSearchArgs except a trace log entry when an instance is built.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 検索条件基底クラス。
 *
 */
public abstract class AbstractMasterConfirmListSearchArgs extends AbstractListSearchArgs
{
	private static final long	serialVersionUID	= 1L;

	// ロガー
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMasterConfirmListSearchArgs.class);

	/**
	 * 引数ゼロのコンストラクタ
	 *
	 */
	public AbstractMasterConfirmListSearchArgs()
	{
		// The isTraceEnabled check skips the logging call completely when trace output is off.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
