/*
 * Runs, behind a progress bar, the step that passes a category's code, reflect-target id list and
 * log memo to the category service's reflectToLower. doTask turns off caching on the document
 * context, delegates to doExec and then closes the data source, turning any exception into the
 * project's checked exception. doExec opens the service, wraps the category service call in a
 * transaction, reports progress, and closes the service in a finally block.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategory;
import com.belnonex.pd.svc.category.SvcCategoryFactory;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ詳細ファンクションコントローラ.
 *
 */
public class CategoryDetailFunctionController extends AbstractFacilityProgressBarController<SvcCom> {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailFunctionController.class);

    /** カテゴリー詳細Bean. */
    private CategoryDetailBean bean;

    /**
     * コンストラクタ.
     *
     * @param argCategoryDetailBean カテゴリー詳細Bean
     */
    public CategoryDetailFunctionController(CategoryDetailBean argCategoryDetailBean) {

        // The bean is held by reference, not copied, so values set on it before doTask runs are
        // what doExec reads.
        bean = argCategoryDetailBean;

        // ロギング.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サービスを取得します.
     *
     * @return SvcCom
     */
    @Override
    protected final SvcCom getSvc() {
        // Same lookup-then-create pattern as other controllers: reuse a service found under the
        // class name, otherwise create one on the document context and register it.
        SvcCom svc = getSvc(SvcCom.class.getName());
        if (svc == null) {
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
     * 処理実行.
     *
     * @param progressEvent ProgressEvent
     * @return true:正常 false:異常
     * @throws DocumalException
     */
    public final boolean doTask(ExtIProgressBarProgressEvnet progressEvent) throws DocumalException {

        try {
            try {
                // Caching on this context is turned off before doExec runs and is not turned back
                // on here.
                DocContext dc = getDocContext();

                // キャッシュ不使用
                dc.getCacheManagerSimple().setEnabled(false);

                // doExec reports failure by returning false instead of throwing, so its result carries
                // the outcome.
                return doExec(dc, progressEvent);
            } finally {
                // This close runs whether doExec returns or throws. An exception then goes to the
                // conversion below.
                this.getDocContext().getDataSource().close();
            }

        } catch (Exception e) {
            // Exceptions that escape doExec, such as one from openService, or one from closing the
            // data source, all leave through this conversion.
            throw ExceptionConverter.toDocumalException(e);
        }
    }

    /**
     * doExecメソッド.
     *
     * @param dc DocContext
     * @param progressEvent ProgressEvent
     * @return 結果
     * @throws Exception Exception
     */
    private boolean doExec(final DocContext dc, ExtIProgressBarProgressEvnet progressEvent) throws Exception {

        SvcCategory svc = null;

        // Opened before the try, so the finally that closes it runs only after the service has
        // opened.
        openService();

        try {
            beginTransaction();

            // Created inside the transaction; if creation fails svc stays null and the finally
            // skips destroy.
            svc = SvcCategoryFactory.create(dc);

            // 下位カテゴリへの反映.
            progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "start");
            // Each argument is read from the bean at this moment, the code and memo as strings; a
            // null id list is passed on as it is.
            svc.reflectToLower(progressEvent, bean.getCatCode().getString(),
                                                bean.getReflectIdList(),
                                                bean.getLogMemo().getString());

            commitTransaction();
        } catch (Exception e) {
            // Any failure from beginning the transaction through commit rolls back, reports an
            // error message at the minimum progress position and returns false instead of
            // rethrowing.
            rollbackTransaction();
            progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "** ERROR **");
            return false;
        } finally {
            closeService();

            // destroy comes after closeService, and only for a service that was actually created.
            if (svc != null) svc.destroy();
        }
        return true;
    }

}
