/*
 * Eagerly created singleton manager whose children are SvcServiceThreadChildScannerCooperation
 * workers, each handling the file named in one table row.
 */
package com.belnonex.pd.svc.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * スキャナ連携を生成するマネージャクラス
 *
 *
 */
public final class SvcServiceThreadManagerScannerCooperation extends SvcServiceThreadManager {

    /** logger */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SvcServiceThreadManagerScannerCooperation.class);

    private static SvcServiceThreadManagerScannerCooperation svcServiceThreadManagerScannerCooperation =
            new SvcServiceThreadManagerScannerCooperation();

    /**
     * コンストラクタ
     */
    private SvcServiceThreadManagerScannerCooperation() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("constructor");
        }
    }

    /**
     * シングルトンインスタンスを返す
     * @return シングルトンインスタンス
     */
    public static SvcServiceThreadManagerScannerCooperation getInstance() {
        return svcServiceThreadManagerScannerCooperation;
    }

    /**
     * The child reads SCA_FILE, SCA_SUCD, SCA_FAID and /common/deletetemp from the row and option
     * properties passed here. For that reason setTable must point at the row to process before
     * addThreadChild is called.
     */
    @Override
    protected SvcServiceThreadChild createSvcServiceThreadChild(String argWorkerName) throws Exception {
        SvcServiceThreadChildScannerCooperation svcServiceThreadChildScannerCooperation =
                new SvcServiceThreadChildScannerCooperation(getThreadGroup(), argWorkerName);
        svcServiceThreadChildScannerCooperation.init(getContext(), getOptProperty());
        svcServiceThreadChildScannerCooperation.setRow(getTable().getRowInfomation());
        return svcServiceThreadChildScannerCooperation;
    }

}
