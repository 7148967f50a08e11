/*
 * Runs the reflection of one category's security to the levels below it as a progress-bar task.
 * doTask switches off the simple cache, runs doExec and closes the data source afterwards on every
 * path. doExec reads the category code and log memo from the bean given at construction and runs
 * the reflection inside a transaction. A failure inside that transaction is rolled back and
 * reported as a false result, not as an exception.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ下層セキュリティ反映処理コントローラー.
 */
public class CategorySecurityFunctionController
        extends AbstractFacilityProgressBarController<SvcCom> {
    
    // クラス変数 --------------------------------
    private static final long serialVersionUID = 1L;
    
    static final Logger LOGGER = LoggerFactory.getLogger(CategorySecurityFunctionController.class);
    
    // インスタンス変数 -------------------------
    private CategorySecurityListBean bean; // 引数の反映先データ
    
    /**
     * セキュリティ反映の実行時のデータを基にコントローラを生成する.
     *
     * @param aBean セキュリティ反映の実行時のデータ
     */
    public CategorySecurityFunctionController(final CategorySecurityListBean aBean) {
        // The bean is read only in doExec; a null bean fails there inside the transaction and so
        // ends as a rollback and a false result.
        bean = aBean;
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    @Override
    protected final SvcCom getSvc() {
        SvcCom svc = getSvc(SvcCom.class.getName());
        if (null == svc) {
            try {
                svc = new SvcCom(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
    
    
    /**
     * システム内処理部.
     * 
     * @param progressEvent 進捗通知先
     * @return 処理結果
     */
    public final boolean doTask(final ExtIProgressBarProgressEvnet progressEvent)
            throws DocumalException {
        try {
            DocContext dc = getDocContext();
            // The cache of this context is turned off before doExec runs, and this method does not
            // turn it back on.
            dc.getCacheManagerSimple().setEnabled(false);
            try {
                return doExec(dc, progressEvent);
            } finally {
                // The data source is closed even if doExec throws, for example when openService fails.
                getDocContext().getDataSource().close();
            }
        } catch (Exception e) {
            // This catches failures of openService, of closing the data source and of the error
            // report itself; failures inside the transaction are already turned into false by
            // doExec.
            throw ExceptionConverter.toDocumalException(e);
        }
    }
    
    /**
     * セキュリティ反映画面での実処理.
     * 
     * @return 処理結果
     */
    private boolean doExec(final DocContext dc, final ExtIProgressBarProgressEvnet progressEvent)
            throws Exception {
        SvcSecurityCategoryV4 svc = null;
        // This call is outside the try, so if it fails, neither rollback nor closeService runs and
        // the exception reaches doTask.
        openService();
        try {
            beginTransaction();
            svc = new SvcSecurityCategoryV4(dc);
            // progressEvent is also handed on to reflectToLower after this start message.
            progressEvent.onEvnet(
                ExtProgression.PROGRESS_MIN,
                "start");
            svc.reflectToLower(
                progressEvent,
                bean.getCatCode().getString(),
                bean.getLogMemo().getString());
            
            commitTransaction();
        } catch (Exception e) {
            // 例外の場合はロールバックし、false を返す
            rollbackTransaction();
            // After the rollback the listener gets an error text at the minimum progress value;
            // the exception itself is neither rethrown nor logged here.
            progressEvent.onEvnet(
                ExtProgression.PROGRESS_MIN,
                "** ERROR **");
            return false;
        } finally {
            closeService();
            // svc is still null when beginTransaction or the service constructor threw, so destroy
            // is called only on a service that was actually built.
            if (svc != null) {
                svc.destroy();
            }
        }
        // This is reached only after commitTransaction returned without throwing.
        return true;
    }
    
}
