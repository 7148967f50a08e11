/*
 * Links a document detail screen bean to the document detail service. It converts in both
 * directions between the screen bean and the service bean, and hands the detail-row list and the
 * master-layout part to two child controllers that are created on first use. Most public methods
 * follow one shape. They call openService, build a fresh service bean from the screen bean and
 * call a service; then, in finally, they call transferMessages and closeService. The writing
 * methods wrap their service calls in begin and commit, and roll back on any exception. Services
 * are looked up by class name and registered on first use, so later calls on the same controller
 * reuse them.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocUpdateCountException;
import com.belnonex.pd.doc.DocValueDocumentV4;
import com.belnonex.pd.doc.EnumConnectionModeV4;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.dom.SvcDocumentLayoutV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailController;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsDocument;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type arguments bind the screen bean, the params and key types, the main service and the
 * service bean type that the base detail controller works with.
 */
public class DocumentDocDetailController extends
        AbstractDetailController<DocumentDocDetailBean, ParamsDocument, KeyDocument, SvcDetailDocumentDocV4, SvcDetailDocumentDocV4.Bean> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDocDetailController.class);

    /**
     * Null until getDatController first runs. destroyControllers sets it back to null, so a later
     * call builds a new child controller.
     */
    private DocumentDatDetailListController datController = null;
    /**
     * Null until getDomController first runs. destroyControllers resets it the same way as
     * datController.
     */
    private DocumentMasterDomDetailController domController = null;

    public DocumentDocDetailController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Looks up a registered instance by class name. On a miss it builds one on the current doc
     * context and registers it, so every later call on this controller gets the same instance. The
     * method declares no checked exceptions, so construction failures are rethrown as a runtime
     * exception.
     */
    @Override
    protected final SvcDetailDocumentDocV4 getSvc() {
        SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDetailDocumentDocV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * @return getSvcDetailFlow.
     */
    private SvcDetailFlowV4 getSvcDetailFlow() {
        // Uses the same lookup-or-register pattern. The flow service resets the flow lock after
        // edit, cancel, register and temporary save.
        SvcDetailFlowV4 svc = (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDetailFlowV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * @return getSvcDetailListDocumentDatV4.
     */
    private SvcDetailListDocumentDatV4 getSvcDetailListDocumentDatV4() {
        // Same lookup-or-register pattern. refreshDat sets this instance's old-table flag on
        // every call.
        SvcDetailListDocumentDatV4 svc = (SvcDetailListDocumentDatV4) getSvc(
                SvcDetailListDocumentDatV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDetailListDocumentDatV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * @return getSvcUserAccessLogWriterV4.
     */
    private SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4() {
        // Uses the same lookup-or-register pattern. Only writeDocumentLog uses this writer.
        SvcUserAccessLogWriterV4 svc = (SvcUserAccessLogWriterV4) getSvc(
                SvcUserAccessLogWriterV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcUserAccessLogWriterV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * @return getDatController.
     */
    private DocumentDatDetailListController getDatController() {
        // Creates the child controller on first use, so screens that never touch the detail rows
        // skip building it.
        if (this.datController == null) {
            this.datController = new DocumentDatDetailListController();
        }

        return this.datController;
    }

    /**
     * @return getDomController.
     */
    private DocumentMasterDomDetailController getDomController() {
        if (this.domController == null) {
            this.domController = new DocumentMasterDomDetailController();
        }

        return this.domController;
    }

    /**
     * Builds the screen bean from a service bean, with the row list and layout bean converted by
     * the two child controllers. The temporary attachment directory is not a constructor argument
     * and is copied afterwards. createSvcBean does the reverse.
     */
    @Override
    public final DocumentDocDetailBean createDetailBean(SvcDetailDocumentDocV4.Bean svcBean) {
        DocumentDocDetailBean bean = new DocumentDocDetailBean(svcBean.getDocRowData(),
                getDatController().createDetailBeanList(svcBean.getDatList()),
                svcBean, getDomController().createDetailBean(svcBean.getDomBean()),
                svcBean.getDocValueDocumentMap(),
                svcBean.isPdfDispOriginal());
        bean.setAttachFileTemporaryDirAbsolutePath(svcBean.getAttachFileTemporaryDirAbsolutePath());
        return bean;
    }

    /**
     * Bean情報を再読込みします。 <br/>
     * <br/>
     * @param bean 画面Bean
     * @param flowBean FlowBean
     * @throws DocumalException エラーハドリング用例外
     */
    public final void refreshBean(DocumentDocDetailBean bean, FlowBean flowBean)
            throws DocumalException {
        openService();
        try {
            SvcFlowBean svcFlow = flowBean.getFlowBean();
            // The code treats -1 as no running act box and builds the key without act-box data in
            // that case.
            int acbIdx = svcFlow.getRunningActBox();
            //置換の場合、特定のACBIdx=1とする
            if (bean.isReplaceMode()) {
                // Replace mode forces index 1 whatever the flow reports. For example, a running
                // index of -1 becomes 1, and the key then takes the name of act box 1 from the
                // flow.
                acbIdx = 1;
            }
            KeyDocument keyDocument = null;
            if (acbIdx == -1) {
                keyDocument = new KeyDocument(bean.getDocCode().getValue(),
                        bean.getComEdin().getValue(), bean.getComLang().getString());
            } else {
                String acbNamm = svcFlow.getActBox(acbIdx).getAcbNamm().getString();
                keyDocument = new KeyDocument(bean.getDocCode().getValue(),
                        bean.getComEdin().getValue(), bean.getComLang().getString(), acbIdx, acbNamm);
            }

            // 対象情報を取得
            SvcDetailDocumentDocV4.Bean svcBean = getSvc().create(keyDocument);

            // Keeps the bean's existing row data object and writes into it each column value from
            // the freshly loaded row. A column that exists only in the bean's row keeps its old
            // value.
            DocDbRowData docRowData = getRowData(bean);
            String[] cols = svcBean.getDocRowData().getColumns();
            for (int i = 0; i < cols.length; i++) {
                docRowData.setDocValue(svcBean.getDocRowData().getDocValue(cols[i]));
            }

            // Dat情報を更新
            bean.replaceData(getDatController().createDetailBeanList(svcBean.getDatList()),
                    svcBean, getDomController().createDetailBean(svcBean.getDomBean()),
                    svcBean.getDocValueDocumentMap());

        } catch (Exception e) {
            // Every exception, including one that is already a DocumalException, goes through the
            // converter. The finally block then moves messages and closes the service.
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * Datのみ更新します。 <br/>
     * <br/>
     * @param bean 画面Bean　
     * @throws DocumalException エラーハドリング用例外
     */
    public final void refreshDat(DocumentDocDetailBean bean) throws DocumalException {
        openService();
        try {
            // Index -1 with a null name loads the detail rows without act-box context. The key
            // matches refreshBean's key when no act box is running.
            KeyDocument keyDocument = new KeyDocument(bean.getDocCode().getValue(),
                    bean.getComEdin().getValue(), bean.getComLang().getString(), -1, null);
            // The old-table flag is set on every call: on only when OLD_TBL is exactly "1", off
            // otherwise. getString() must not return null here.
            getSvcDetailListDocumentDatV4().setOldDocument(bean.getOldTbl().getString().equals("1"));
            List<SvcDetailListDocumentDatV4.Bean> datList = getSvcDetailListDocumentDatV4()
                    .create(keyDocument);
            // Only the detail rows are reloaded. The row data and layout bean come from the
            // current screen bean through createSvcBean, not from the database.
            SvcDetailDocumentDocV4.Bean svcBean = createSvcBean(bean);

            bean.replaceData(getDatController().createDetailBeanList(datList),
                    svcBean, getDomController().createDetailBean(svcBean.getDomBean()),
                    svcBean.getDocValueDocumentMap());

        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * Each call builds a new service bean. Besides the row data, the detail rows and the layout
     * bean, it carries the category code, the act-box index and name, the original-PDF display
     * flag and replace mode. The temporary attachment directory is set after construction, as in
     * createDetailBean.
     */
    @Override
    public final SvcDetailDocumentDocV4.Bean createSvcBean(DocumentDocDetailBean bean) {
        SvcDetailDocumentDocV4.Bean svcBean = new SvcDetailDocumentDocV4.Bean(getRowData(bean),
                getDatController().createSvcBeanList(bean.getDatList()),
                bean.getCatCode(), bean.getAcbIdx(), bean.getAcbNamm(),
                getDomController().createSvcBean(bean.getDomBean()), bean.getDocValueDocumentMap(),
                bean.isPdfDispOriginal(), bean.isReplaceMode());
        svcBean.setAttachFileTemporaryDirAbsolutePath(bean.getAttachFileTemporaryDirAbsolutePath());
        return svcBean;
    }

    /**
     * デフォルト値を設定します。
     * <br/>
     * @param bean 画面Bean
     * @throws DocumalException エラーハンドリング用例外
     */
    public final void settingDefaultValue(DocumentDocDetailBean bean) throws DocumalException {
        // Runs without beginning a transaction. No values are copied back into the screen bean
        // here.
        openService();
        try {
            SvcDetailDocumentDocV4.Bean svcBean = createSvcBean(bean);
            getSvc().settingDefaultValue(svcBean);
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * DB反映されていない初期値に対し、デフォルト値を設定します。<br/>
     * 階層文書に対して、使用していない場合
     * <br/>
     * @param bean 画面Bean
     * @param force force
     * @param retry retry
     * @throws DocumalException エラーハンドリング用例外
     */
    public final void settingDefaultValueForAutoNumber(DocumentDocDetailBean bean, boolean force,
            boolean retry) throws DocumalException {
        openService();
        try {
            SvcDetailDocumentDocV4.Bean svcBean = createSvcBean(bean);
            // The force and retry flags are passed to the service unchanged.
            getSvc().settingDefaultValueForAutoNumber(svcBean, force, retry);
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * 文書マスタのデフォルト値を設定します。
     * <br/>
     * @param bean 画面Bean
     * @throws DocumalException エラーハンドリング用例外
     */
    public final void settingReadValue(DocumentDocDetailBean bean) throws DocumalException {
        openService();
        try {
            SvcDetailDocumentDocV4.Bean svcBean = createSvcBean(bean);
            getSvc().settingReadValue(svcBean);
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * 文書マスタレイアウトの印刷用ファイルを取り出します。 <br/>
     * @param bean DocumentDocDetailBean 画面Bean
     * @return InputStream レイアウトファイル
     * @throws DocumalException エラーハドリング用例外
     */
    public final InputStream downloadLayoutFile(DocumentDocDetailBean bean) throws DocumalException {
        // A DocumalException is rethrown as it is. Any other exception is converted, so callers
        // see a single checked exception type.
        openService();
        try {
            SvcDetailDocumentDocV4.Bean svcBean = createSvcBean(bean);
            return getSvc().downloadLayoutFile(svcBean);
        } catch(DocumalException e) {
            throw e;
        }catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            transferMessages();
            closeService();
        }
    }

    /**
     * 文書マスタレイアウトをコピーします。 <br/>
     * @param docMcod docMcod
     * @return コピー結果
     * @throws DocumalException エラーハドリング用例外
     */
    public final boolean copyToLayout(String docMcod) throws DocumalException {
        openService();
        try {
            // The layout service is created directly, not through the registry, so each call uses
            // a new instance that this controller does not keep.
            SvcDocumentLayoutV4 svc = new SvcDocumentLayoutV4(getDocContext());
            return svc.copyToLayout(docMcod);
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
     * ワークフロー以外で文書画面から編集処理を行います。 <br/>
     * @param docBean 文書Bean
     * @param flowBean FlowBean
     * @param activeActBean ActBeanV4
     * @throws DocumalException エラーハドリング用例外
     */
    public final void editDocument(DocumentDocDetailBean docBean, FlowBean flowBean,
            AbstractFlowActBean<?> activeActBean) throws DocumalException {
        openService();
        try {
            // The default setting, the edit and the flow lock reset share one transaction. A
            // failure in any of them rolls back all three.
            beginTransaction();
            // createSvcBean is called twice here, so the default-value call and the edit call each
            // get their own service bean built from docBean.
            getSvc().settingDefaultValueForParentSection(createSvcBean(docBean), false);
            
            // 文書更新
            getSvc().edit(createSvcBean(docBean), activeActBean);

            // フローロック再設定
            getSvcDetailFlow().updatedDocument(flowBean.getFlowBean(), docBean.getDocCode().getValue(),
                    docBean.getComEdin().getValue(), docBean.getComNamm().getValue(), docBean.getStaClas().getValue());

            // Commits only after the flow lock has been updated, so a document edit is never
            // committed without its flow update.
            commitTransaction();
        } catch (DocumalException e) {
            // The bean is rolled back first, and then the original DocumalException is rethrown
            // unconverted. Other exceptions are converted after the rollback.
            rollbackTransaction();
            throw e;
        } catch (Exception e) {
            rollbackTransaction();
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * ワークフロー以外で文書画面から編集キャンセル処理を行います。 <br/>
     * @param docBean 文書Bean
     * @param flowBean FlowBean
     * @throws DocumalException エラーハドリング用例外
     */
    public final void editCancelDocument(DocumentDocDetailBean docBean, FlowBean flowBean)
            throws DocumalException {
        openService();
        try {
            beginTransaction();
            // In replace mode only checkReplace runs, with no lock release and no flow update, but
            // the transaction is still committed. In the other branch the flow update passes an
            // extra true that the other methods do not pass.
            if (docBean.isReplaceMode()) {
                // 置換ロックの場合、解除行わない
                getSvc().checkReplace(docBean);
            } else {
                // 文書ロック解除
                getSvc().editCancel(createSvcBean(docBean));

                // フローロック再設定
                getSvcDetailFlow().updatedDocument(flowBean.getFlowBean(), docBean.getDocCode().getValue(),
                        docBean.getComEdin().getValue(), docBean.getComNamm().getValue(),
                        docBean.getStaClas().getValue(), true);
            }
            commitTransaction();
        } catch (DocumalException e) {
            rollbackTransaction();
            throw e;
        } catch (Exception e) {
            rollbackTransaction();
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * ワークフロー以外で文書画面から登録処理を行います。 <br/>
     * @param docBean 文書Bean
     * @param flowBean FlowBean
     * @param fileExpOption AttachedFileOption
     * @throws DocumalException エラーハドリング用例外
     */
    public final void registDocument(DocumentDocDetailBean docBean, FlowBean flowBean,
            SltFileExpOption fileExpOption) throws DocumalException {
        openService();
        // A single service bean is built before the try block and shared by the update, the script
        // hook and the flag reset in finally.
        SvcDetailDocumentDocV4.Bean svcBean = createSvcBean(docBean);
        // Turns on the not-null check for every document value before the update. The finally
        // block turns it off again, so the flag does not stay set on these value objects.
        setCheckNotNullFlag(svcBean, true);
        try {
            beginTransaction();
            //添付ファイルの件数チェック
            if (fileExpOption.isfeop()) {
                // Applies only when the option is enabled. The update fails with FEO020-E when the
                // temporary file count is above the maximum. For example, a maximum of 5 with 6
                // files fails, while 5 files pass. The exception is thrown inside the try block,
                // so the rollback runs.
                if (fileExpOption.getAttMax() < fileExpOption.getTmpFileCnt()) {
                    throw new DocumalException(new Message("FEO020-E"));
                }
            }

            getSvc().update(svcBean, fileExpOption, true, true, true);

            // フローロック再設定
            if (!docBean.isReplaceMode()) {
                // In replace mode the flow lock is not reset. temporarySaveDocument always resets
                // it.
                getSvcDetailFlow().updatedDocument(flowBean.getFlowBean(), docBean.getDocCode().getValue(),
                        docBean.getComEdin().getValue(), docBean.getComNamm().getValue(),
                        docBean.getStaClas().getValue());
            }

            commitTransaction();

            // Runs only after a successful commit. An exception from it still passes through the
            // catch blocks below.
            getSvc().getSvcScriptExecuterV4().documentAfterUpdate(svcBean);

            // The DOC120-I information message is added only in replace mode and only after the
            // update and script hook succeed.
            if (docBean.isReplaceMode()) {
                // 置換の場合、メッセージを追加
                getDocContext().addMessage(new Message("DOC120-I"));
            }
        } catch (DocumalException e) {
            rollbackTransaction();
            throw e;
        } catch (Exception e) {
            rollbackTransaction();
            // DocUpdateCountException is not a DocumalException, since the earlier catch would
            // have taken it. It is mapped to an APP405-I message instead of the general
            // conversion.
            if (e instanceof DocUpdateCountException) {
                // 文書編集中メッセージ
                throw new DocumalException(new Message("APP405-I"));
            }
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            setCheckNotNullFlag(svcBean, false);
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * ワークフロー以外で文書画面から一時保存処理を行います。 <br/>
     * @param docBean 文書Bean
     * @param flowBean FlowBeanV4
     * @param isComplete 完了フラグ
     * @param fileExpOption AttachedFileOption
     * @throws DocumalException エラーハドリング用例外
     */
    public final void temporarySaveDocument(DocumentDocDetailBean docBean, FlowBean flowBean,
            boolean isComplete, SltFileExpOption fileExpOption) throws DocumalException {
        openService();
        try {
            beginTransaction();

            //添付ファイルの件数チェック
            if (fileExpOption.isfeop()) {
                // Uses the same attachment count check as registDocument, with the same FEO020-E
                // error and rollback.
                if (fileExpOption.getAttMax() < fileExpOption.getTmpFileCnt()) {
                    throw new DocumalException(new Message("FEO020-E"));
                }
            }

            // isComplete is passed through to the service. Unlike registDocument, this method sets
            // no not-null check and runs no script hook afterwards.
            getSvc().temporarySave(createSvcBean(docBean), isComplete, fileExpOption);

            // フローロック再設定
            getSvcDetailFlow().updatedDocument(flowBean.getFlowBean(), docBean.getDocCode().getValue(),
                    docBean.getComEdin().getValue(), docBean.getComNamm().getValue(),
                    docBean.getStaClas().getValue());

            commitTransaction();

        } catch (DocumalException e) {
            rollbackTransaction();
            throw e;
        } catch (Exception e) {
            rollbackTransaction();
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * 自動採番された項目が存在するかどうかを判定します。
     * <br/>
     * @param bean 画面bean
     * @return isAutoNumber チェック結果
     * @throws DocumalException エラーハンドリング用例外
     */
    public final boolean isExistAutoNumberColumn(DocumentDocDetailBean bean)
            throws DocumalException {
        openService();
        try {
            // The check is a static service call on a freshly built service bean. openService
            // still runs because building that bean goes through the child controllers.
            return SvcDetailDocumentDocV4.isExistAutoNumberColumn(createSvcBean(bean));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * 自動採番しないカラム入力規制の情報を設定します。
     * <br/>
     * @param bean 画面bean
     * @throws DocumalException エラーハンドリング用例外
     */
    public final void reSettingValueForAutoNumber(DocumentDocDetailBean bean)
            throws DocumalException {
        openService();
        try {
            // Rebuilds the auto-number input settings on a fresh service bean with the four fixed
            // flags shown.
            getSvc().settingValueForAutoNumber(createSvcBean(bean), true, false, false, true);
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * Sets the flag on the type info of every value in the document value map. An empty map
     * changes nothing.
     */
    private void setCheckNotNullFlag(SvcDetailDocumentDocV4.Bean svcBean, boolean flag) {
        HashMap<String, DocValueDocumentV4> map = svcBean.getDocValueDocumentMap();
        Collection<DocValueDocumentV4> collection = map.values();
        for (DocValueDocumentV4 docVal : collection) {
            docVal.getTypeInfo().setChkNotNull(flag);
        }
    }

    /**
     * 添付ファイルをアップロードします。
     * @param uploadFiles アップロードファイル
     * @param bean 画面Bean
     * @return アップロード結果
     * @throws DocumalException エラーハンドリング用例外
     */
    public final boolean uploadFiles(List<UploadFile> uploadFiles, DocumentDocDetailBean bean)
            throws DocumalException {
        this.openService();
        try {
            //  添付ファイルをテンポラリフォルダに格納
            boolean ret = false;
            SvcDetailDocumentDocV4.Bean svcBean = createSvcBean(bean);
            // The upload works on the service bean, so the lines after it copy the results back
            // into the screen bean.
            ret = getSvc().uploadFiles(uploadFiles, svcBean);

            // テンポラリーディレクト更新
            bean.setAttachFileTemporaryDirAbsolutePath(svcBean.getAttachFileTemporaryDirAbsolutePath());

            // Clears the screen bean's row list and refills it from the service bean's rows. Each
            // new row bean gets only the row data and the update flag, so any other state on the
            // old row beans is dropped.
            bean.getDatList().clear();
            for (SvcDetailListDocumentDatV4.Bean svcDatBean : svcBean.getDatList()) {
                DocumentDatDetailBean datBean = new DocumentDatDetailBean(svcDatBean.getDatRowData());
                datBean.setUpdateFlag(svcDatBean.getUpdateFlag());
                bean.getDatList().add(datBean);
            }
            return ret;
        } catch (DocumalException e) {
            throw e;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * 文書閲覧のログを書き込みます。
     * @param docBean 文書画面Bean
     * @throws DocumalException エラーハンドリング用Exception
     */
    public final void writeDocumentLog(DocumentDocDetailBean docBean)
            throws DocumalException {
        this.openService();
        // The connection mode is set on the main document service, not on the log writer. The
        // finally block sets it to AUTO whatever the outcome, not back to its earlier value.
        getSvc().setConnectionMode(EnumConnectionModeV4.UPDATE);
        try {
            beginTransaction();

            // Writes the access log entry from the document code, edition and name on the screen
            // bean, inside the transaction opened above.
            getSvcUserAccessLogWriterV4().writeDocument( docBean.getDocCode().getValue(),
                                                         docBean.getComEdin().getValue(),
                                                         docBean.getComNamm().getValue());
            this.commitTransaction();
        } catch (Exception e) {
            rollbackTransaction();
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            getSvc().setConnectionMode(EnumConnectionModeV4.AUTO);
            this.transferMessages();
            this.closeService();
        }
    }

    /**
     * 各Controllerを廃棄します。<br/>
     */
    private void destroyControllers() {
        // コントローラを廃棄
        if (this.datController != null) {
            // Each child controller is destroyed and then set to null. The null checks cover
            // children that were never created, and a second call does nothing.
            this.datController.destroy();
            this.datController = null;
        }
        if (this.domController != null) {
            this.domController.destroy();
            this.domController = null;
        }
    }

    /**
     * Releases the child controllers when this controller is destroyed, which the helper does
     * after each call.
     */
    @Override
    protected final void destroyImpl() {
        this.destroyControllers();
    }

    /**
     * The finalize path releases the child controllers the same way. The fields are nulled after
     * the first release, so a later pass finds nothing to destroy.
     */
    @Override
    protected final void finalizeImpl() throws Throwable {
        this.destroyControllers();
    }
}
