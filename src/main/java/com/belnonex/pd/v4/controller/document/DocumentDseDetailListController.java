/*
 * Controller for a document's security entries: it reads the security flag of a document edition
 * and switches a document between its own security settings and category-based settings. Each
 * public operation opens the service, calls it and closes it, then transfers messages in an outer
 * finally. The two switching operations run inside a transaction that is committed on success and
 * rolled back on any exception. Document beans for those switches are converted to service beans
 * by a DocumentDocDetailController held in a field, while the list hooks convert row beans through
 * their row data.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDseV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Documal ドキュメント セキュリティ コントローラクラスです.<br>
 * <br>
 */
public class DocumentDseDetailListController
    extends AbstractDetailListController<DocumentDseDetailListBean, KeyDocument, SvcDetailListDocumentDseV4, SvcDetailListDocumentDseV4.Bean>
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

    /** Java logger interface. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDseDetailListController.class);

    /**
     * DocumentDocDetailController
     */
    private DocumentDocDetailController docController = new DocumentDocDetailController();

    /**
     * デフォルトコンストラクタです.<br>
     * <br>
     */
    public DocumentDseDetailListController()
    {
        if ( LOGGER.isTraceEnabled() )
        {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SvcDetailListDocumentDseV4 getSvc()
    {
        // Reuses a service registered under this class name; null means none has been created for
        // this controller yet.
        SvcDetailListDocumentDseV4 svc = (SvcDetailListDocumentDseV4) super.getSvc(SvcDetailListDocumentDseV4.class.getName());
        if (svc == null)
        {
            try
            {
                // Registering the new service lets later getSvc calls on this controller find it
                // instead of building another.
                svc = new SvcDetailListDocumentDseV4(getDocContext());
                // Serviceを登録
                registSvc(svc);
            }
            catch (Exception e)
            {
                // getSvc declares no checked exceptions, so construction or registration failures
                // are rethrown unchecked.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 選択されたドキュメントに対して、ドキュメントセキュリティフラグを取得します.<br>
     * <br>
     *
     * @param  argDocCode 指定ドキュメントコード
     * @param  argComEdin 指定版数
     * @return ドキュメントセキュリティフラグ
     *      0 → 非セキュリティ（デフォルト）: 閲覧制限なし状態
     *      1 →   セキュリティ              : 閲覧制限あり状態
     * @throws DocumalException 一般例外
     */
    public final String getDseFlag(String argDocCode, int argComEdin) throws DocumalException
    {
        try
        {
            // openService sits inside the outer try, so messages are transferred even when opening
            // the service fails.
            this.openService();
            try
            {
                // Returns the flag string from the service unchanged; a failure here is converted
                // below, and the service is still closed.
                return getSvc().getDseFlag(argDocCode, argComEdin);
            }
            catch (Exception e)
            {
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * セキュリティ設定からカテゴリ設定に変更します.<br>
     * <br>
     *
     * @param  argDocBean ドキュメントBean
     * @param  argIsOld   過去版テーブル参照時true
     * @throws DocumalException 一般例外
     */
    public final void changeSecurityDocumentToCategory(DocumentDocDetailBean argDocBean, boolean argIsOld) throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                // The document bean is converted after beginTransaction, so a failure during
                // conversion also leads to a rollback.
                this.beginTransaction();
                getSvc().changeSecurityDocumentToCategory(this.createDocSvcBean(argDocBean), argIsOld);
                this.commitTransaction();
            }
            catch (DocumalException e)
            {
                // A DocumalException is rethrown unchanged after rollback, keeping its original
                // details; any other exception is wrapped instead.
                this.rollbackTransaction();
                throw e;
            }
            catch (Exception e)
            {
                this.rollbackTransaction();
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                // Closing comes after commit or rollback, so the transaction is finished before
                // the service is released.
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * カテゴリ設定からセキュリティ設定に変更します.<br>
     * <br>
     *
     * @param  argDocBean ドキュメントBean
     * @param  argIsOld   過去版テーブル参照時true
     * @throws DocumalException 一般例外
     */
    public final void changeSecurityCategoryToDocument(DocumentDocDetailBean argDocBean, boolean argIsOld) throws DocumalException
    {
        try
        {
            this.openService();
            try
            {
                this.beginTransaction();
                // Same transaction pattern as the opposite switch; argIsOld is handed to the
                // service unchanged.
                getSvc().changeSecurityCategoryToDocument(this.createDocSvcBean(argDocBean), argIsOld);
                this.commitTransaction();
            }
            catch (DocumalException e)
            {
                this.rollbackTransaction();
                throw e;
            }
            catch (Exception e)
            {
                this.rollbackTransaction();
                throw ExceptionConverter.toDocumalException(e);
            }
            finally
            {
                this.closeService();
            }
        }
        finally
        {
            this.transferMessages();
        }
    }

    /**
     * SvcDetailDocumentDocV4.Beanに変換します.
     *
     * @param  argDocBean ドキュメントBean
     * @return SvcBean
     */
    private SvcDetailDocumentDocV4.Bean createDocSvcBean(DocumentDocDetailBean argDocBean)
    {
        // Delegates to the document detail controller's own conversion, so this class holds no
        // separate mapping of DocumentDocDetailBean fields.
        return docController.createSvcBean(argDocBean);
    }

    @Override
    protected final DocumentDseDetailListBean createDetailBean(SvcDetailListDocumentDseV4.Bean argBean)
    {
        // Builds the row bean from the service bean's security row data.
        return new DocumentDseDetailListBean(argBean.getDseRowData());
    }

    @Override
    protected final SvcDetailListDocumentDseV4.Bean createSvcBean(DocumentDseDetailListBean argBean)
    {
        // Reverse of createDetailBean: the controller bean's row data becomes a new service bean.
        return new SvcDetailListDocumentDseV4.Bean(getRowData(argBean));
    }
}
