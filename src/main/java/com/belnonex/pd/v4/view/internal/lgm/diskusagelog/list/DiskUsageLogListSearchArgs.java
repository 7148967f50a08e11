/*
 * Search conditions for the disk usage log list. It adds nothing to
 * AbstractSysSettingListSearchArgs except a trace message on construction; the content panel uses
 * it through loadDefault.
 */
package com.belnonex.pd.v4.view.internal.lgm.diskusagelog.list;

import com.belnonex.pd.v4.controller.syssetting.AbstractSysSettingListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * ディスク使用量ログ一覧画面の検索条件を扱うクラスです。
 * </p>
 * 
 * 
 */
public class DiskUsageLogListSearchArgs extends AbstractSysSettingListSearchArgs {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DiskUsageLogListSearchArgs.class);

	/**
	 * コンストラクタです。<br />
	 * <br />
	 * 
	 * @see org.slf4j.Logger<br />
	 */
	public DiskUsageLogListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
