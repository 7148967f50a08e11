/*
 * Scheduled ABBYY cooperation service. After the inherited executeMainFunction step it builds an
 * SvcServiceABBYY from the context, option properties, isNeedCheckMultiExetute flag and planned
 * run time, then runs it and disposes of it.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceABBYY;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ABBYY連携サービス
 *
 */
public class ServiceThreadABBYYCooperation extends ServiceThreadDocContext {

	/**サービス名*/
	public static final String SERVICE_NAME = "ABBYYCooperation";

    /** ロガー*/
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadABBYYCooperation.class);


	/**
     * 処理実行<br>
     * 処理実行時間になった場合に選択
     *
     * @throws Exception フレームワークで例外
     */
	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();

		SvcService svc = null;

        try {
            // A failure while constructing or running is logged and swallowed; one from the
            // inherited step above propagates.
            svc = new SvcServiceABBYY(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
            svc.execute();
        } catch (Exception e) {
            LOGGER.error("executeABBYYCooperation", e);
        } finally {
        	if(svc != null && LOGGER.isDebugEnabled()){
        		LOGGER.debug(svc.getResultMessage().toString());
        	}
            // Destroyed after every run that got past construction, whether execute succeeded or
            // not.
            if (svc != null) {
            	svc.destroy();
            }
        }
	}

}
