/*
 * Runs the PDF conversion service once per thread run. On stop, it destroys the shared PDF
 * conversion thread manager before delegating to the base stop logic. The service gets the base
 * class's context, options, multi-run flag and planned time and is destroyed in finally whether or
 * not execute succeeds.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceConvertPDF;
import com.belnonex.pd.svc.service.SvcServiceThreadManagerConvertPdf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ConvertPDFスレッドクラスです。<br>
 *
 */
public class ServiceThreadConvertPDF extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "ConvertPDF";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadConvertPDF.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceConvertPDF(
					getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Exceptions stop here and are logged, so excecuteMain in the base class never sees
			// them and still closes the context.
			LOGGER.error("executeConvertPDF", e);
		} finally {
			if (LOGGER.isDebugEnabled() && svc != null) {
				LOGGER.debug(svc.getResultMessage().toString());
			}
			if (svc != null) {
				svc.destroy();
			}
		}
	}

	/**
	 * The manager is obtained through getInstance and destroyed only when non-null, then the
	 * superclass stop runs. Nulling tm affects only this local variable.
	 */
	@Override
	public final void stoping() {
		// ConvertPDFスレッドマネージャーのクリア
		SvcServiceThreadManagerConvertPdf tm = SvcServiceThreadManagerConvertPdf.getInstance();
		if (tm != null) {
			tm.destory();
			tm = null;
		}
		// スーパークラスのメソッドをコール
		super.stoping();
	}
}
