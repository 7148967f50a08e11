/*
 * Scheduled batch document registration service. After the inherited executeMainFunction step it
 * creates an SvcServiceBatchDocumentRegist with the context, option properties,
 * isNeedCheckMultiExetute flag and planned run time, then runs it.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceBatchDocumentRegist;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * バッチ文書登録サービス
 *
 */
public class ServiceThreadBatchDocumentRegist extends ServiceThreadDocContext {

	/**サービス名*/
	public static final String SERVICE_NAME = "BatchDocumentRegist";

    /** ロガー*/
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadBatchDocumentRegist.class);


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
	        // Exceptions from construction or execute are logged and swallowed; the inherited step
	        // above is outside this try, so its exceptions propagate.
	        svc = new SvcServiceBatchDocumentRegist(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
	        svc.execute();
	    } catch (Exception e) {
	        LOGGER.error("executeMainFunction", e);
	    } finally {
    	    if(svc != null && LOGGER.isDebugEnabled()){
    	    	LOGGER.debug(svc.getResultMessage().toString());
	    	}
	        // Runs even when execute threw, so every constructed service object is destroyed after
	        // its run.
	        if (svc != null) {
	        	svc.destroy();
	        }
	    }
	}
}
