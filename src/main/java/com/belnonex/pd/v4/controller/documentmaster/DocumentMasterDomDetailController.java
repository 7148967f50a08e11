/*
 * Runs DOM master detail operations against SvcDetailDocumentMasterDomV4 and converts between the
 * screen bean and the service bean. Every operation turns the bean into a service bean with
 * createSvcBean, which also converts the DIM list through a DIM list controller created on first
 * use. Each call runs between openService and a finally that calls transferMessages and then
 * closeService. The DIM controller is the only state kept across calls, and destroyImpl and
 * finalizeImpl both release it.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * DOMマスタ・ディテールコントローラー<br>
 * マスタ管理(DOMマスタ)のサービス処理を呼び出します。<br>
 * 
 */
public class DocumentMasterDomDetailController
    extends AbstractDetailController<DocumentMasterDomDetailBean,
        Void,
        KeyDocumentMaster,
        SvcDetailDocumentMasterDomV4,
        SvcDetailDocumentMasterDomV4.Bean> {

    private static final Logger LOGGER =
        LoggerFactory.getLogger(DocumentMasterDomDetailController.class);

    /**
     * DIMマスタ・コントローラー
     */
    private DocumentMasterDimDetailListController dimController = null;

    public DocumentMasterDomDetailController() {

        if (LOGGER.isTraceEnabled()) {

            LOGGER.trace("Construct.");

        }

    }

    /**
     * Looks the service up by class name and, on a miss, builds one from the doc context and
     * registers it; construction failures leave as unchecked exceptions because this override
     * declares none.
     */
    @Override
    protected final SvcDetailDocumentMasterDomV4 getSvc() {

        SvcDetailDocumentMasterDomV4 detailSvc =
            (SvcDetailDocumentMasterDomV4)getSvc(
                SvcDetailDocumentMasterDomV4.class.getName());

        if (detailSvc == null) {

            try {

                detailSvc = new SvcDetailDocumentMasterDomV4(getDocContext());

                registSvc(detailSvc);

            } catch (Exception e) {

                throw ExceptionConverter.toDocumalRuntimeException(e);

            }

        }

        return detailSvc;

    }

    /**
     * DIMマスタ・コントローラーを取得します。<br>
     * 
     * @return DIMマスタ・コントローラー
     */
    private DocumentMasterDimDetailListController getDimController() {

        // Created on first use and reused until destroyControllers clears it.
        if (dimController == null) {

            dimController = new DocumentMasterDimDetailListController();

        }

        return dimController;

    }

    @Override
    public final DocumentMasterDomDetailBean createDetailBean(
        SvcDetailDocumentMasterDomV4.Bean svcBean) {

        // Inverse of createSvcBean: the row data, the converted DIM list and the three layout
        // fields move across one to one.
        return
            new DocumentMasterDomDetailBean(
                svcBean.getDomRowData(),
                getDimController().createDetailBeanList(svcBean.getDimList()),
                svcBean.isLayoutLoadAndSave(),
                svcBean.getLayoutFileNameList(),
                svcBean.getLayoutTemporaryDirAbsolutePath());

    }

    @Override
    public final SvcDetailDocumentMasterDomV4.Bean createSvcBean(
        DocumentMasterDomDetailBean domBean) {

        // The bean's row goes to the service through getRowData; the DIM list passes through the
        // DIM controller, and getDimList guarantees it is not null.
        return
            new SvcDetailDocumentMasterDomV4.Bean(
                getRowData(domBean), 
                getDimController().createSvcBeanList(domBean.getDimList()),
                domBean.isLayoutLoadAndSave(),
                domBean.getLayoutFileNameList(),
                domBean.getLayoutTemporaryDirAbsolutePath());

    }

    public final void deleteLayoutFile(String fileName, 
        DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        openService();

        try {

            // 帳票レイアウトファイルを削除します。
            getSvc().deleteLayoutFile(fileName, createSvcBean(domBean));

        } catch (DocumalException e) {

            // A DocumalException passes through unchanged and any other exception is wrapped, so
            // callers only see DocumalException.
            throw e;

        } catch (Exception e) {

            throw ExceptionConverter.toDocumalException(e);

        } finally {

            // Messages are transferred before the service closes, on success and on failure alike.
            transferMessages();

            closeService();

        }

    }

    /**
     * Returns the service's boolean result for saving the uploaded file into the layout temporary
     * directory.
     */
    public final boolean uploadLayoutFile(UploadFile uploadFile, 
        DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        openService();

        try {

            // 帳票レイアウトファイルを帳票レイアウト一時ディレクトリへ保存します。
            return getSvc().uploadLayoutFile(uploadFile, createSvcBean(domBean));

        } catch (DocumalException e) {

            throw e;

        } catch (Exception e) {

            throw ExceptionConverter.toDocumalException(e);

        } finally {

            transferMessages();

            closeService();

        }

    }

    /**
     * The stream is handed back exactly as the service returned it, after the finally block has
     * closed the service.
     */
    public final InputStream downloadLayoutFile(String fileName,
        DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        openService();

        try {

            // 帳票レイアウトファイルをダウンロードします。（InputStreamを返却）
            return getSvc().downloadLayoutFile(fileName, createSvcBean(domBean));

        } catch (DocumalException e) {

            throw e;

        } catch (Exception e) {

            throw ExceptionConverter.toDocumalException(e);

        } finally {

            transferMessages();

            closeService();

        }

    }

    public final void sync(DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        openService();

        try {

            // 帳票レイアウト同期を行います。
            getSvc().sync(createSvcBean(domBean));

        } catch (DocumalException e) {

            throw e;

        } catch (Exception e) {

            throw ExceptionConverter.toDocumalException(e);

        } finally {

            transferMessages();

            closeService();

        }

    }

    public final void clean(DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        openService();

        try {

            // 帳票レイアウトクリーンアップを行います。
            getSvc().clean(createSvcBean(domBean));

        } catch (DocumalException e) {

            throw e;

        } catch (Exception e) {

            throw ExceptionConverter.toDocumalException(e);

        } finally {

            transferMessages();

            closeService();

        }

    }

    /**
     * DIMマスタ・コントローラーを破棄します。<br>
     */
    private void destroyControllers() {

        // The null check plus the reset make a second call, such as destroy followed by
        // finalization, do nothing.
        if (dimController != null) {

            dimController.destroy();

            dimController = null;

        }

    }

    @Override
    protected final void destroyImpl() {

        destroyControllers();

    }

    @Override
    protected final void finalizeImpl()
        throws Throwable {

        destroyControllers();

    }

}
