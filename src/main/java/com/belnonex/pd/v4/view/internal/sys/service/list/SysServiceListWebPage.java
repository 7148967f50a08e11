/*
 * Web page for the service list screen. Its only job is the newContentPanel hook, which returns a
 * SysServiceListContentPanel built with the given component ID; the constructor only writes a
 * trace log.
 */
package com.belnonex.pd.v4.view.internal.sys.service.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.service.AbstractSysServiceWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス一覧 Webページクラスです。
 */
public class SysServiceListWebPage extends AbstractSysServiceWebPage<AbstractDocumalInOut<?, ?>> {

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServiceListWebPage.class);

	/**
	 * コンストラクタ
	 */
	public SysServiceListWebPage() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final SysServiceListContentPanel newContentPanel(String id) {
		return new SysServiceListContentPanel(id);
	}

}
