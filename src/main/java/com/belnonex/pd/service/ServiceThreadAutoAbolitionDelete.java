package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceAutoAbolitionDelete;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scheduled auto-abolition-delete service. After the inherited executeMainFunction step it builds
 * an SvcServiceAutoAbolitionDelete from the context, option properties, isNeedCheckMultiExetute
 * flag and planned run time, then executes it.
 */
public class ServiceThreadAutoAbolitionDelete extends ServiceThreadDocContext {

	public static final String SERVICE_NAME = "AutoAbolitionDelete";

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadAutoAbolitionDelete.class);


	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();

		SvcService svc = null;

        try {
            // Exceptions here are logged and swallowed, and destroy still runs if construction
            // succeeded; an exception from the inherited step propagates.
            svc = new SvcServiceAutoAbolitionDelete(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
            svc.execute();
        } catch (Exception e) {
            LOGGER.error("executeAutoAbolitionDelete", e);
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
