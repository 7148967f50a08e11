/*
 * Search conditions for the import list. The class adds nothing to
 * AbstractSysSettingListSearchArgs except a serializable no-argument constructor that logs a trace
 * message once the base defaults are in place.
 */
package com.belnonex.pd.v4.view.internal.sys.ximport.list;

import com.belnonex.pd.v4.controller.syssetting.AbstractSysSettingListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インポート一覧の検索条件。
 *
 */
public class SysImportListSearchArgs extends AbstractSysSettingListSearchArgs {
    /**
     * シリアルバージョンUID。
     */
    private static final long serialVersionUID = 1L;
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory
                    .getLogger(SysImportListSearchArgs.class);

    /**
     * コンストラクタ。
     */
    public SysImportListSearchArgs() {
        super();
        if (LOGGER.isTraceEnabled()) {
        LOGGER.trace("Constructed.");
        }
    }

}
