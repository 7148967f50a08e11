/*
 * Gives one-call access to the DOM detail layout operations. Each method builds a new
 * DocumentMasterDomDetailController, delegates with the same arguments, and destroys it in
 * finally, which also releases any DIM controller it created. Exceptions from the controller reach
 * the caller unchanged.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * DOMマスタ・ディテールコントローラー・ヘルパークラス<br>
 * DOMマスタ・ディテールコントローラーを簡単に使用できるようになります。
 * </p>
 * 
 */
public class DocumentMasterDomDetailControllerHelper
    extends AbstractDetailControllerHelper<DocumentMasterDomDetailBean,
        Void,
        KeyDocumentMaster,
        DocumentMasterDomDetailController> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER =
        LoggerFactory.getLogger(DocumentMasterDomDetailControllerHelper.class);

    public DocumentMasterDomDetailControllerHelper() {

        if (LOGGER.isTraceEnabled()) {

            LOGGER.trace("Construct.");

        }

    }

    /**
     * Returns a new controller on every call; the helper caches nothing.
     */
    @Override
    protected final DocumentMasterDomDetailController createDetailController() {

        return new DocumentMasterDomDetailController();

    }

    /**
     * The controller opens and closes the service itself; the helper only bounds the controller's
     * lifetime.
     */
    public final void deleteLayoutFile(String fileName,
        DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        DocumentMasterDomDetailController domController =
            createDetailController();

        try {

            // 帳票レイアウトファイルを削除します。
            domController.deleteLayoutFile(fileName, domBean);

        } finally {

            domController.destroy();
            
        }

    }

    /**
     * Passes back the controller's boolean upload result; destroy still runs before the value is
     * returned.
     */
    public final boolean uploadLayoutFile(UploadFile uploadFile, 
        DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        DocumentMasterDomDetailController domController =
            createDetailController();

        try {

            // 帳票レイアウトファイルを帳票レイアウト一時ディレクトリへ保存します。
            return domController.uploadLayoutFile(uploadFile, domBean);
            
        } finally {

            domController.destroy();
            
        }

    }
    
    public final void sync(DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        DocumentMasterDomDetailController domController =
            createDetailController();

        try {

            // 帳票レイアウト同期を行います。
            domController.sync(domBean);

        } finally {

            domController.destroy();

        }

    }

    /**
     * Same create, delegate and destroy cycle as sync, here invoking the cleanup operation.
     */
    public final void clean(
        DocumentMasterDomDetailBean domBean)
        throws DocumalException {

        DocumentMasterDomDetailController domController = createDetailController();

        try {

            // 帳票レイアウトクリア処理を実行します。
            domController.clean(domBean);

        } finally {

            domController.destroy();

        }

    }

}
