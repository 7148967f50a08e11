/*
 * Controller for the list of a document's relation rows. It overrides the hooks of
 * AbstractDetailListController to convert between service beans and DocumentDreDetailListBean
 * through their row data. It also answers whether a document's relations may be viewed, using one
 * service instance that is created lazily and registered on first use.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcDetailListDocumentDreV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Documal ドキュメント 関連情報 コントローラのクラスです.
 */
public class DocumentDreDetailListController
    extends AbstractDetailListController<DocumentDreDetailListBean, KeyDocument, SvcDetailListDocumentDreV4, SvcDetailListDocumentDreV4.Bean>
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

    /** Java logger interface. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDreDetailListController.class);

    /**
     * デフォルトコンストラクタです.<br>
     * <br>
     */
    public DocumentDreDetailListController()
    {
        if ( LOGGER.isTraceEnabled() )
        {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SvcDetailListDocumentDreV4 getSvc()
    {
        // Looks up a service already registered under this class name; null means this controller
        // has not created one yet.
        SvcDetailListDocumentDreV4 svc = (SvcDetailListDocumentDreV4) super.getSvc(SvcDetailListDocumentDreV4.class.getName());
        if (svc == null)
        {
            try
            {
                // Builds the service on the document context and registers it, so later getSvc
                // calls return the same instance instead of constructing another.
                svc = new SvcDetailListDocumentDreV4(getDocContext());
                // Serviceを登録
                registSvc(svc);
            }
            catch (Exception e)
            {
                // getSvc declares no checked exceptions, so a failure in construction or
                // registration is rethrown unchecked.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
    /**
     * ドキュメントの関連の参照権限を取得します.
     *
     * @param argDocCode ドキュメントコード
     * @return 参照権限有無
     * @throws DocumalException
     */
    public final boolean isAuthDocumentRelation(String argDocCode) throws DocumalException
    {
        // openService is called before the try, so if it throws, the finally block does not run
        // and no messages are transferred.
        this.openService();
        try
        {
            final SvcDetailListDocumentDreV4 svc = getSvc();
            return svc.isAuthDocumentRelation(argDocCode);
        }
        catch (Exception e)
        {
            // Any failure from getSvc or the service, checked or not, leaves this method as a
            // DocumalException.
            throw ExceptionConverter.toDocumalException(e);
        }
        finally
        {
            // Messages are transferred before closeService, while the service is still open.
            this.transferMessages();
            this.closeService();
        }

    }

    @Override
    protected final DocumentDreDetailListBean createDetailBean(SvcDetailListDocumentDreV4.Bean argBean)
    {
        // Wraps the service bean's row data in a controller bean without copying fields one by
        // one.
        return new DocumentDreDetailListBean(argBean.getDatRowData());
    }

    @Override
    protected final SvcDetailListDocumentDreV4.Bean createSvcBean(DocumentDreDetailListBean argBean)
    {
        // Reverse of createDetailBean: the row data held by the controller bean becomes the
        // content of a new service bean.
        return new SvcDetailListDocumentDreV4.Bean(getRowData(argBean));
    }
}
