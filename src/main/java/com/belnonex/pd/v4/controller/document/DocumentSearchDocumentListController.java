/*
 * Turns document list service results into document list beans, and turns those beans back into
 * service beans. For each row, a lazily created child DocumentDocDetailController converts the
 * nested document bean in both directions. The list service is created on first use and kept in
 * the registry under its class name. The child controller is destroyed and cleared when this
 * controller is destroyed or finalized.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcListDocumentDocV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DocumentSearchDocumentListController extends
         AbstractListController<DocumentSearchDocumentListBean, Void, SvcListDocumentDocV4, SvcListDocumentDocV4.Bean> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchDocumentListController.class);
    
    /** 資料本体コントローラ */
    private DocumentDocDetailController docController = null;

    /**
     * constructor.
     * 
     * @param argSearchArgs
     */
    public DocumentSearchDocumentListController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SvcListDocumentDocV4 getSvc() {
        // Only the first call creates and registers the service. getSvc is not final here, so a
        // subclass can change how the service is built.
        SvcListDocumentDocV4 aSvc = (SvcListDocumentDocV4) this.getSvc(SvcListDocumentDocV4.class.getName());

        if (aSvc == null) {
            // サービスオブジェクトが初期化されていない場合のみ新規登録
            try {
                aSvc = new SvcListDocumentDocV4(this.getDocContext());

                this.registSvc(aSvc);

            } catch (final Exception argExp) {
                // Failures are rethrown unchecked, because the overridden method declares no
                // exceptions.
                throw ExceptionConverter.toDocumalRuntimeException(argExp);
            }
        }

        return aSvc;
    }

    /**
     * 資料本体コントローラを取得します。
     * 
     * @return 資料本体コントローラ
     */
    private DocumentDocDetailController getDocController() {
        // One child controller is shared by every row this controller converts, until
        // destroyControllers clears it.
        if (this.docController == null) {
            this.docController = new DocumentDocDetailController();
        }

        return this.docController;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final DocumentSearchDocumentListBean createListBeanImpl(final SvcListDocumentDocV4.Bean argSvcBean) {
        // The revision row is passed through unchanged. It may be null, which the bean treats as
        // not under revision.
        return new DocumentSearchDocumentListBean(argSvcBean.getDbRowData(), this.getDocController().createDetailBean(
                argSvcBean.getDocBean()), argSvcBean.getRevRowData());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcListDocumentDocV4.Bean createSvcBeanImpl(final DocumentSearchDocumentListBean argBean) {
        // The reverse of createListBeanImpl: the nested detail bean is converted back through the
        // same child controller.
        return new SvcListDocumentDocV4.Bean(this.getRowData(argBean), this.getDocController().createSvcBean(argBean.getDocDetailBean()),
                argBean.getRevRowData());
    }
    
    /**
     * 子コントローラを破棄します。
     */
    private void destroyControllers() {
        if (this.docController != null) {
            this.docController.destroy();
            // Clearing the field lets getDocController create a new child controller if this
            // controller is used again.
            this.docController = null;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void destroyImpl() {
        // Destroy and finalize share this cleanup. The null check in destroyControllers keeps a
        // second call from destroying the child twice.
        this.destroyControllers();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void finalizeImpl() throws Throwable {
        this.destroyControllers();
    }

}
