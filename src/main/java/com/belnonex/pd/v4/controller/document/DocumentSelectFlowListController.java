/*
 * Fetches the workflows selectable for a document through SvcListDocumentSelectFlowV4 and converts
 * between its generic row beans and DocumentSelectFlowListBean. It can also ask the same service
 * whether a default master exists.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.doc.SvcListDocumentSelectFlowV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書のワークフロー選択一覧を保持するクラス。
 */
class DocumentSelectFlowListController extends AbstractListController<DocumentSelectFlowListBean, Void, SvcListDocumentSelectFlowV4, SvcAbstractListV4.Bean> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentSelectFlowListController.class);

    /**
     * このクラスのインスタンスを初期化します。
     * @param argSearchArgs 検索パラメータ
     */
    public DocumentSelectFlowListController(SearchArgs argSearchArgs) {
        super(argSearchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcListDocumentSelectFlowV4 getSvc() {

        // Cached in the base registry under the class name; the first call creates and registers
        // the service. Construction failures become unchecked exceptions because the override
        // declares none.
        SvcListDocumentSelectFlowV4 svc = (SvcListDocumentSelectFlowV4) this
                .getSvc(SvcListDocumentSelectFlowV4.class.getName());

        if (svc == null) {
            try {
                svc = new SvcListDocumentSelectFlowV4(
                        this.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final DocumentSelectFlowListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {

        // Only the row data passes between the service bean and the list bean.
        return new DocumentSelectFlowListBean(svcBean.getDbRowData());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(DocumentSelectFlowListBean bean) {

        return new SvcAbstractListV4.Bean(this.getRowData(bean));
    }

    /**
     * デフォルトマスタが存在するかどうかを判定します。
     * @return デフォルトマスタが存在する場合、<code>true</code>　デフォルトマスタが存在しない場合、<code>false</code>
     * @throws DocumalException デフォルトマスタの取得に失敗
     */
    protected final boolean isExistsDefaultMaster() throws DocumalException {

        // The service is opened before the try, so closeService is not called if opening fails.
        // Once open, it is closed in the finally whatever the result.
        this.openService();
        try {
            return this.getSvc().isExists();
        } catch (DocumalException e) {
            // A DocumalException is passed on unchanged, while any other exception goes through
            // ExceptionConverter before reaching the caller.
            throw e;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.closeService();
        }
    }
}
