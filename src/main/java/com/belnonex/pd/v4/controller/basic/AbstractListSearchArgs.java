/*
 * Adds nothing to SearchArgs except a trace log on construction. Screen-specific search parameter
 * classes extend it and inherit all behaviour from SearchArgs.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 検索パラメータの抽象クラスです。
 * 汎用的な実装はSearchArgsで実装しています。
 */
public abstract class AbstractListSearchArgs
extends SearchArgs
{
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractListSearchArgs.class);

	/**
	 * コンストラクタです。
	 */
	public AbstractListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
