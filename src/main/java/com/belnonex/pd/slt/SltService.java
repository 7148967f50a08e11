/*
 * Singleton that starts and stops the ServiceManager-run background services. initService creates
 * application contexts, registers a watch service that runs at a configured interval, starts it,
 * and waits a configured time for it to come up before marking initialisation OK. stopService
 * stops and removes all services and drops the manager reference. Both methods synchronize on the
 * single instance.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.service.ServiceManager;
import com.belnonex.pd.service.ServiceThreadWatchService;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ServiceManager によるサービスの起動・停止を管理するクラス
 */
public final class SltService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SltService.class);

    /**
     * Created eagerly at class load, so getInstance always returns the same object.
     */
    private static SltService sltService = new SltService();

    private ServiceManager serviceManager;


    /**
     * コンストラクタ
     */
    private SltService() {
    }


    /**
     * シングルトンインスタンスを取得します。
     *
     * @return シングルトンインスタンス
     */
    public static SltService getInstance() {
        return sltService;
    }

    /**
     * ServiceManagerの初期化を行う。
     *
     * @param app アプリケーション
     * @throws Exception サービス初期化に失敗
     */
    public synchronized void initService(SltApplication app) throws Exception {

        // ServiceManager初期化する。
        try {
            // This first context is used only to write the start entry to the system log.
            DocContext mainContext = app.createContext();
            mainContext.setApplication(app);
            mainContext.getSysLog().write("Start PRODocumal Service");
            serviceManager = ServiceManager.getInstance();

            // A separate context is handed to the watch service through the hashtable under the
            // key "context".
            DocContext context = app.createContext();
            context.setApplication(app);

            String serviceName = "WatchService";
            Hashtable<String, Object> hash = new Hashtable<String, Object>();
            hash.put("context", context);
            // The interval is read from /service/watch/interval, falling back to the watch
            // service's default.
            serviceManager.addService(serviceName, ServiceManager.EXE_MODE_INTERVAL, app.getProperty().getInteger("/service/watch/interval", ServiceThreadWatchService.DEFAULT_INTERVAL_TIME), null, "1,2,3,4,5,6,7", hash);
            serviceManager.startService(serviceName);

            // If the service is not confirmed as started within the configured wait, an exception
            // is thrown and setOkInit is never called.
            if (!serviceManager.waitServiceStart(serviceName, app.getProperty().getInteger("/service/watch/startingwait", ServiceThreadWatchService.DEFAULT_STARTING_WAIT))) {
                throw new Exception(" waitServiceStart error ");
            }
            serviceManager.setOkInit(true);

        } catch (Exception e) {
            // Logged and rethrown, so the caller still sees the startup failure.
            LOGGER.error("Problem starting serviceManager", e);
            throw e;
        }
    }

    /**
     * サービスの停止（一括）処理を行う。
     */
    public synchronized void stopService() {

        try {
            //ServiceManager停止処理
            if (serviceManager != null) {
                LOGGER.info("Stopping PRODocumal Service");
                // Services are stopped before they are removed; nulling the field afterwards makes
                // a second call, or a call made before init, do nothing.
                serviceManager.stopServiceAll();
                serviceManager.removeServiceAll();
                serviceManager = null;
            }

        } catch (Exception e) {
            // Exceptions are logged but not rethrown, and the field is then left non-null.
            LOGGER.error("Problem stopping serviceManager", e);
        }
    }
}
