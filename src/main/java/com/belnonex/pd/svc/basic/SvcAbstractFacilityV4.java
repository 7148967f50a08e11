/*
 * Adds only a trace-logging constructor, so a subclass gets the registry, lazy helper creation and
 * ordered destroy of SvcAbstractComV4 unchanged.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 機能共通の基底クラス(Facility)(V4)<br>
 */
public abstract class SvcAbstractFacilityV4 extends SvcAbstractComV4 {

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractFacilityV4.class);

    /**
     * コンストラクタ
     * @param argContext DocContext
     * @throws Exception プログラムエラーが発生した場合
     */
    public SvcAbstractFacilityV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
}
