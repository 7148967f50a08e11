/*
 * Eagerly created singleton manager whose children are SvcServiceThreadChildConvertHtml workers
 * placed in the manager's thread group.
 */
package com.belnonex.pd.svc.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTML変換を生成するマネージャクラス
 *
 *
 */
public final class SvcServiceThreadManagerConvertHtml extends SvcServiceThreadManager {

    /** logger */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SvcServiceThreadManagerConvertHtml.class);

    private static SvcServiceThreadManagerConvertHtml svcServiceThreadManagerConvertHtml =
            new SvcServiceThreadManagerConvertHtml();

    /**
     * コンストラクタ
     */
    private SvcServiceThreadManagerConvertHtml() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("constructor");
        }
    }

    /**
     * シングルトンインスタンスを返す
     * @return シングルトンインスタンス
     */
    public static SvcServiceThreadManagerConvertHtml getInstance() {
        return svcServiceThreadManagerConvertHtml;
    }

    /**
     * Each child gets the shared context, the copied option properties and the current row of the
     * table set on this manager. For that reason setTable must be called before addThreadChild.
     */
    @Override
    protected SvcServiceThreadChild createSvcServiceThreadChild(String argWorkerName) throws Exception {
        SvcServiceThreadChildConvertHtml svcServiceThreadChildConvertHtml =
                new SvcServiceThreadChildConvertHtml(getThreadGroup(), argWorkerName);
        svcServiceThreadChildConvertHtml.init(getContext(), getOptProperty());
        svcServiceThreadChildConvertHtml.setRow(getTable().getRowInfomation());
        return svcServiceThreadChildConvertHtml;
    }

}
