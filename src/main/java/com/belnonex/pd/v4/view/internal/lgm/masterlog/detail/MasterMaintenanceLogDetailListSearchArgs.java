/*
 * Search conditions for the master maintenance log detail list. It extends
 * AbstractMasterConfirmListSearchArgs with nothing but a trace message on construction; the
 * content panel calls loadDefault on it and then adds its LOG_CODE and LOG_PYMD filters.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.detail;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * マスタ保守ログ詳細一覧画面の検索条件を扱うクラスです。
 * </p>
 * 
 */
public class MasterMaintenanceLogDetailListSearchArgs extends AbstractMasterConfirmListSearchArgs {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogDetailListSearchArgs.class);

	/**
	 * コンストラクタです。<br />
	 * <br />
	 * 
	 * @see org.slf4j.Logger<br />
	 */
	public MasterMaintenanceLogDetailListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
