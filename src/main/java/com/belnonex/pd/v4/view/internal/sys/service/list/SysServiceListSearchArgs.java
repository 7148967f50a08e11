/*
 * Search arguments for the service list screen. The panel calls loadDefault on it to get its
 * starting search arguments; all behaviour comes from the system-setting list base class, and this
 * class only adds a trace log when it is constructed.
 */
package com.belnonex.pd.v4.view.internal.sys.service.list;

import com.belnonex.pd.v4.controller.syssetting.AbstractSysSettingListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム設定管理 サービス一覧 検索引数クラスです。
 */
public class SysServiceListSearchArgs extends AbstractSysSettingListSearchArgs {

	/**
	 * シリアルバージョンID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServiceListSearchArgs.class);

	/**
	 * コンストラクタ
	 */
	public SysServiceListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
