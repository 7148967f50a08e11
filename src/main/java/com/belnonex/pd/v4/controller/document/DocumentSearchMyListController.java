/*
 * Lists a user's My List documents through SvcListDocumentMyListV4 and also drives batch downloads
 * of selected entries. Service beans become list beans and back through a detail controller
 * created on first use. That controller carries the per-document detail, while the revision row
 * passes through untouched. The batch download helper is also created on demand, reused by
 * getBatchDownloadInputStream, and discarded by deleteBatchDownloadWorkF after its work folder is
 * removed. destroyImpl and finalizeImpl both release the detail controller.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.slt.SltFileBatchDownloadV4;
import com.belnonex.pd.svc.doc.SvcListDocumentMyListV4;
import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書のマイリスト一覧を保持するクラス。
 */
class DocumentSearchMyListController	extends
		AbstractListController<
		    DocumentSearchMyListBean, Void, SvcListDocumentMyListV4, SvcListDocumentMyListV4.Bean>
        implements Serializable {

	/**
     * serialVersionUID
     */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER =
	        LoggerFactory.getLogger(DocumentSearchMyListController.class);

	/**
	 * 文書のController。<br>
	 * Lazy-Instantiation
	 */
	private DocumentDocDetailController docController = null;

	/**
	 * 一括ダウンロードの一時ファイルの管理を行うクラス。<br>
	 * Lazy-Instantiation
	 */
    private SltFileBatchDownloadV4 sltFBD = null;


	/**
	 * このクラスのインスタンスを初期化します。
	 * @param argSearchArgs 検索パラメータ
	 */
	public DocumentSearchMyListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcListDocumentMyListV4 getSvc() {

		// Services are cached in the base class registry under the class name, so the first call
		// creates and registers one and later calls reuse it. This override declares no checked
		// exception, so construction failures are rethrown as unchecked.
		SvcListDocumentMyListV4 svc =
		        (SvcListDocumentMyListV4) this.getSvc(SvcListDocumentMyListV4.class.getName());

		if (svc == null) {
		    try {
                svc = new SvcListDocumentMyListV4(this.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
		}

		return svc;
	}

	/**
	 * {@link DocumentDocDetailController}を取得します。
	 * @return {@link DocumentDocDetailController}
	 */
	private DocumentDocDetailController getDocController() {

	    // Created once and shared by both conversion directions until destroyControllers releases
	    // it.
	    if (this.docController == null) {
	        this.docController = new DocumentDocDetailController();
	    }

	    return this.docController;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final DocumentSearchMyListBean createListBeanImpl(
	        SvcListDocumentMyListV4.Bean svcBean) {

		// The detail controller turns the service bean's document part into a detail bean; the row
		// data and revision row are handed over as they are.
		return new DocumentSearchMyListBean(
		        svcBean.getDbRowData(),
		        this.getDocController().createDetailBean(svcBean.getDocBean()),
		        svcBean.getRevRowData());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcListDocumentMyListV4.Bean createSvcBeanImpl(
	        DocumentSearchMyListBean bean) {

		// This is the reverse of createListBeanImpl: the row comes from the base class for this
		// bean, the detail part is converted back, and the revision row is reused.
		return
		    new SvcListDocumentMyListV4.Bean(
		        this.getRowData(bean),
		        this.getDocController().createSvcBean(bean.getDocDetailBean()),
		        bean.getRevRowData());
	}

	/**
	 * 指定された文書のデータ（ファイルデータ）を提供する <code>InputStream</code>を含む
	 * <code>InputStream</code>を取得します。
	 * @param selDocList 対象ドキュメント一覧
	 * @return 指定された文書のデータ（ファイルデータ）を提供する <code>InputStream</code>を
	 * 含む <code>InputStream</code>
	 * @throws Exception InputStreamの取得に失敗した場合
	 */
	public InputStream getBatchDownloadInputStream(List<DocumentSearchMyListBean> selDocList)
	        throws Exception {

	    try {

	        return this.getSltFileBatchDownload().getBatchDownloadInputStream(selDocList);

	    } catch (DocumalException e) {
	        // The exception is already a DocumalException, so it is rethrown without wrapping it a
	        // second time.
	        throw e;
	    } catch (Exception e) {
	        throw ExceptionConverter.toDocumalException(e);
	    } finally {
	        // Runs whether or not the stream was obtained, so messages raised during the attempt
	        // reach the caller.
	        this.transferMessages();
	    }
	}

	/**
	 * ワークフォルダを削除します。
	 * @throws Exception ワークフォルダの削除に失敗した場合
	 */
	public void deleteBatchDownloadWorkF() throws Exception {

	    // If no helper exists yet, the getter first creates a fresh one, and that new helper's
	    // temporary path is deleted.
	    boolean ret = UtlFile.deleteDir(this.getSltFileBatchDownload().getTmppath());

	    if (!ret) {
	        LOGGER.error("Failed work folder delete.");
	        //処理は継続する。
	    }

	    // A failed delete is only logged and does not stop this step. Clearing the helper makes
	    // the next download start with a new instance.
	    this.sltFBD = null;
	}

	/**
	 * 一括ダウンロードの一時ファイルの管理を行うクラスのインスタンスを取得します。
	 * @return {@link SltFileBatchDownloadV4}
	 * @throws Exception インスタンスの生成に失敗した場合
	 */
	public SltFileBatchDownloadV4 getSltFileBatchDownload() throws Exception {

	    if (this.sltFBD == null) {
	        this.sltFBD = new SltFileBatchDownloadV4();
	    }

	    return this.sltFBD;
	}

	private void destroyControllers() {

		// The reference is cleared after destroy, so a later destroyImpl or finalizeImpl call does
		// not destroy the same controller again.
		if (this.docController != null) {
			this.docController.destroy();
			this.docController = null;
		}
	}

   /**
     * {@inheritDoc}
     */
	@Override
	protected final void destroyImpl() {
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
