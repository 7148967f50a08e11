/*
 * Exposes the support log download service to callers. Each public method opens the service, makes
 * its call through the SvcSupportGetLog returned by getSvc, and closes the service in a finally
 * block. getSvc looks the service up by class name and, when none is found, builds one from the
 * document context and registers it. Failures in downloads and temp-directory lookups surface as
 * the checked DocumalException, while createBean turns any failure into a runtime exception.
 */
package com.belnonex.pd.v4.controller.sup.getlog;

import com.belnonex.pd.svc.sup.getlog.SvcSupportGetLog;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CONTROLLER CLASS<br>
 *
 *
 */
public class SupportGetLogController extends AbstractController<SvcSupportGetLog> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SupportGetLogController.class);

	/**
	 * Constructor
	 */
	public SupportGetLogController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractController#getSvc()
	 */
	@Override
	protected final SvcSupportGetLog getSvc() {
		// The lookup is keyed on the class name, and null means no instance is registered yet, so
		// one is built and registered.
		SvcSupportGetLog svc = (SvcSupportGetLog) getSvc(SvcSupportGetLog.class.getName());
		if (svc == null) {
			try {
				// A construction failure is converted to a runtime exception because this override
				// declares no checked exceptions.
				svc = new SvcSupportGetLog(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;

	}


	/**
	 * @return Bean
	 */
	public final SupportGetLogBean createBean() {
		try {
			openService();
			return getSvc().createBean();
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			closeService();
		}
	}


	/**
	 * ダウンロード
	 * @param argOutPutFile 出力ファイル
	 * @param argKey キーコード
	 * @param argClas 区分
	 * @return InputStream ファイル情報
	 * @throws DocumalException DocumalException
	 */
	public final InputStream downloadLayoutFile(File argOutPutFile, String argKey, String argClas) throws DocumalException {
		// openService runs before the try, so the closeService in finally pairs only with an open
		// that succeeded.
		openService();
		try {
			return getSvc().downloadSelectLogFile(argOutPutFile, argKey, argClas);
		} catch (DocumalException e) {
			// An exception that is already a DocumalException is rethrown untouched so it is not
			// wrapped a second time; any other exception is converted.
			throw e;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			// Messages are transferred before the service is closed, on success and on failure
			// alike.
			transferMessages();
			closeService();
		}

	}

	/**
	 * ダウンロードファイルの一時ディレクトリを取得する
	 * @param argKey キーコード
	 * @return File 一時ディレクトリ
	 * @throws DocumalException DocumalException
	 */
	public final File getTmpDir(String argKey) throws DocumalException {
		openService();
		try {
			// Both calls share one open service: the key gives an output file name, which then
			// selects the temp directory.
			String fileName = getSvc().getOutPutFileName(argKey);
			return getSvc().getTmpDir(fileName);
		} catch (DocumalException e) {
			throw e;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}

	}


}
