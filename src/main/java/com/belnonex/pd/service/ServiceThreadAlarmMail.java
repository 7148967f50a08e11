/*
 * Scheduled alarm-mail service. After the inherited executeMainFunction step it builds an
 * SvcServiceAlarmMail with the context, option properties, isNeedCheckMultiExetute flag and
 * planned run time, then executes it.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceAlarmMail;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * アラームメールサービス
 *
 */
public class ServiceThreadAlarmMail extends ServiceThreadDocContext {

	/**サービス名*/
	public static final String SERVICE_NAME = "AlarmMail";

    /** ロガー*/
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadAlarmMail.class);


	/**
     * {@inheritDoc}
     */
	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();

		SvcService svc = null;

        try {
            // Errors from construction or execute are logged under the service name, not
            // propagated; destroy runs whenever construction succeeded.
            svc = new SvcServiceAlarmMail(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
            svc.execute();
        } catch (Exception e) {
            LOGGER.error(SERVICE_NAME, e);
        } finally {
        	if(svc != null && LOGGER.isDebugEnabled()){
        		LOGGER.debug(svc.getResultMessage().toString());
        	}
            if (svc != null) {
            	svc.destroy();
            }
        }
	}
}
