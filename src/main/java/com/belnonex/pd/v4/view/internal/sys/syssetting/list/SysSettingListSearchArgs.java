/*
 * Search arguments for the system settings list; all behaviour comes from
 * AbstractSysSettingListSearchArgs, and this class only adds a trace message on construction.
 */
package com.belnonex.pd.v4.view.internal.sys.syssetting.list;

import com.belnonex.pd.v4.controller.syssetting.AbstractSysSettingListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム管理 システム設定のシステム設定-システム指定の検索します.
 * 
 *
 */
public class SysSettingListSearchArgs extends AbstractSysSettingListSearchArgs {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingListSearchArgs.class);

    /**
     * コンストラクタ.
     */
    public SysSettingListSearchArgs() {
       // The list panel calls loadDefault on a new instance before using it.
       super();
       if (LOGGER.isTraceEnabled()) {
           LOGGER.trace("Constructed.");
       }
    }

}
