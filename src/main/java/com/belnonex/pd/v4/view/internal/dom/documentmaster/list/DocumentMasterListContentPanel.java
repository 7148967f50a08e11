/*
 * Shows the document masters as a table in a Wicket panel whose rows come from a
 * DocumentMasterListDataProvider built on the current SearchArgs. The inner form takes its
 * SearchArgs from the panel's in/out input, or from defaults when there are none. initForm then
 * builds the provider, the table, its columns and its function buttons. Copy, delete and check all
 * read the rows ticked in one shared checkbox column. Closing the filter dialog with OK replaces
 * the SearchArgs and runs initForm again, which swaps in a new table. Clicking a master name, or
 * the new button, opens the detail page and hands it this form.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterListBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCheckSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpDocumentLayoutLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.documentmaster.ParDocumentMasterListSettingColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocumentMasterListContentPanelクラス.
 */
public class DocumentMasterListContentPanel extends AbstractInternalContentPanel<DocumentMasterListInOut> {

    /**
     * SerialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER
        = LoggerFactory.getLogger(DocumentMasterListContentPanel.class);

    // ==============================

    /**
     * DocumentMasterForm.
     */
    private class DocumentMasterForm extends CmpReasonForm<Void> {

        /**
         * SerialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        // ==============================

        /**
         * PropertyLinkColumn.
         */
        private class DomPropertyLinkColumn
            extends CmpAbstractPropertyLinkColumn<DocumentMasterListBean> {

            /**
             * SerialVersionUID.
             */
            private static final long serialVersionUID = 1L;

            // ==============================

            /**
             * 引数付きコンストラクタ.
             * @param displayModel 表示文字列Model
             * @param sortProperty ソートするフィールド名
             * @param argPropertyExpression フィールド名
             */
            public DomPropertyLinkColumn(final IModel<String> displayModel,
                final String sortProperty, final String argPropertyExpression) {

                super(displayModel, sortProperty, argPropertyExpression);
            }

            // ==============================

            @Override
            protected Component createItemComponent(final String componentId,
                final IModel<DocumentMasterListBean> rowModel,
                final String getPropertyExpression) {

                // 編集権限がない場合はリンクではなくラベルを表示
                boolean isEditable = DocumalProperties.getInstance().getBoolean(
                    "common/mastermanager/editable", false);
                // The creator and last updater user codes of the row are compared below with the
                // logged-in user's code.
                String creUser = rowModel.getObject().getComCucd().getString();
                String updUser = rowModel.getObject().getComUucd().getString();
                Account account = DocumalWebSession.getInstance().getAccount();
                // System administrators and administrators skip every check. Anyone else gets a
                // plain name label unless they are a master manager and one of these holds: the
                // editable property is true, they created the row, or they last updated it.
                // Example: a master manager with editable false whose code equals updUser passes
                // and falls through to null.
                if (!account.isSysAdm() && !account.isAdm()) {
                    if (!account.isMasterManager() || !(isEditable
                        || account.getUserCode().equals(creUser)
                        || account.getUserCode().equals(updUser))) {
                        return new ExtLabel(componentId, rowModel.getObject().getComNamm()
                            .getString());
                    }
                }
                // Returning null means no label replaces the cell's content, so rows the user may
                // edit keep the column's own rendering.
                return null;
            }

            @Override
            protected void onClick(final DocumentMasterListBean row) {
                // The guard stops the message string from being built when debug logging is off.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder("click row COM_NAMM = ")
                        .append(row.getComNamm()).toString());
                }
                // マスタ詳細画面を作成
                DocumentMasterDetailInOut inOut
                    = DocumentMasterDetailInOut.createEdit(row.getDocMcod().getString(), row
                        .getComNamm().getString());
                // The detail page opens in edit mode, keyed by the row's master code and name, and
                // receives the enclosing form as its second argument.
                DocumentMasterDetailWebPage page
                    = new DocumentMasterDetailWebPage(new Model<DocumentMasterDetailInOut>(inOut),
                        DocumentMasterForm.this);
                // The response is sent to the detail page, so the list is left on the next render.
                DocumentMasterForm.this.setResponsePage(page);
            }
        }

        // ==============================

        /**
         * 入出力引数.
         */
        private DocumentMasterListInOut inOut = null;

        /**
         * 検索条件.
         */
        private SearchArgs searchArgs = null;

        /**
         * DataProvider.
         */
        private DocumentMasterListDataProvider listDataProvider = null;

        /**
         * コンストラクタ.
         * @param id   DocumentMasterForm の Component ID
         * @param argInOut 入出力引数
         */
        DocumentMasterForm(final String id, final DocumentMasterListInOut argInOut) {
            super(id);
            // The input must be stored before initSearchArgs runs, because that method reads the
            // SearchArgs from it.
            inOut = argInOut;

            // 検索条件を初期化
            initSearchArgs();

            // initForm must come after initSearchArgs, since the data provider and the filter
            // models are built from the searchArgs field.
            initForm();
        }

        /**
         * 検索条件を初期化します。
         */
        private void initSearchArgs() {
            // SearchArgs passed in through the input win. Only a null falls back to defaults.
            searchArgs = inOut.getInput().getSearchArgs();
            if (searchArgs == null) {
                // デフォルトのSearchArgsをセット
                searchArgs = new DocumentMasterListSearchArgs();
                // The field is set to the object that loadDefault returns, not to the newly
                // constructed instance.
                searchArgs = searchArgs.loadDefault();
            }
        }

        /**
         * Formを初期化します。
         * SearchArgsの変更時に再利用
         */
        private void initForm() {
            // 一覧データを取得
            listDataProvider = new DocumentMasterListDataProvider(searchArgs);

            // Table
            // 理由入力対応
            final CmpCheckBoxColumn<DocumentMasterListBean> selectableCheckColumn
                = new CmpCheckBoxColumn<DocumentMasterListBean>();
            // One checkbox column instance serves as the form's reason holder. The copy, delete
            // and check buttons capture the same instance, so they all act on the same selection.
            setReasonHolder(selectableCheckColumn);

            // The table pages through listDataProvider. It is rebuilt, together with the provider,
            // each time initForm runs.
            CmpAbstractDataTable<DocumentMasterListBean> dataTable
                = new CmpAbstractDataTable<DocumentMasterListBean>("dataTable", listDataProvider) {

                    /**
                     * SerialVersionUID.
                     */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected List<IColumn<DocumentMasterListBean>> createTopFixedColumns() {
                        ArrayList<IColumn<DocumentMasterListBean>> columns
                            = new ArrayList<IColumn<DocumentMasterListBean>>();
                        // The checkbox column always comes first, followed by a layout link column
                        // with an empty header.
                        columns.add(selectableCheckColumn);
                        columns.add(new CmpDocumentLayoutLinkColumn(new Model<String>("")));
                        return columns;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    protected IColumn<DocumentMasterListBean> createColumn(
                        final ArgItemInfo itemInfo, final IValueType valueType) {
                        // The item IDs are tested in three separate ifs, and distinct IDs can
                        // match at most one of them. Any other ID leaves column null.
                        IColumn<DocumentMasterListBean> column = null;
                        String id = itemInfo.getItem().getId();
                        String name = valueType.getName();
                        if ("COM_NAMM".equals(id)) {
                            // The master name column sorts on COM_NAMM and renders through
                            // DomPropertyLinkColumn, which applies the permission check above.
                            column = new DomPropertyLinkColumn(new Model<String>(name), id, id);
                        }
                        if ("VI_SETTING".equals(id)) {
                            // The header of the settings column comes from the "itemlabel.setting"
                            // string resource, resolved against the outer panel, and not from the
                            // value type's name.
                            String itemLabel =
                                UtilStringResource.createString(
                                    "itemlabel." + "setting",
                                    DocumentMasterListContentPanel.this).getString();
                            column =
                                new ParDocumentMasterListSettingColumn(new Model<String>(itemLabel));
                        }
                        if ("VI_MAS_CODE".equals(id)) {
                            // The master code column sorts on DOC_MCOD and shows that code through
                            // ParDocumentMasterListColumn.
                            column =
                                new ParDocumentMasterListColumn(new Model<String>(name),
                                    "DOC_MCOD");
                        }
                        return column;
                    }

                    @Override
                    protected List<IColumn<DocumentMasterListBean>> createEndFixedColumns() {
                        // No end-fixed columns are supplied.
                        return null;
                    }
                };

            // 新規作成ボタン初期化
            CmpNewLinkButton createButton =
                new CmpNewLinkButton(dataTable.newBottomFunctionId()) {

                    /**
                     * SerialVersionUID.
                     */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onClick() {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("new row");
                        }
                        // マスタ詳細画面を作成
                        DocumentMasterDetailWebPage page
                            = new DocumentMasterDetailWebPage(
                                new Model<DocumentMasterDetailInOut>(DocumentMasterDetailInOut
                                .createNew()), DocumentMasterForm.this);
                        // The new button opens the same detail page in create mode, again handing
                        // over this form.
                        setResponsePage(page);
                    }
                };
            dataTable.addBottomFunction(createButton);

            // チェックボタン初期化
            dataTable.enableFooterCheckInfo();

            dataTable.addFooterLeftFunction(new CmpAjaxConfirmReasonCopySubmitButton(dataTable
                .newFooterLeftFunctionId(), this) {

                /**
                 * SerialVersionUID.
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    try {
                        // An empty selection posts the VAL661-E row-count error and never calls
                        // the provider. Delete and check below follow the same pattern.
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {
                            listDataProvider.copy(selectableCheckColumn.getSelectedRows());
                        } else {
                            // [VAL661-E]行数エラー
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }
                    } catch (DocumalException e) {
                        // A DocumalException thrown by the provider is reported through
                        // DocumalErrorHandler with this button as the component, instead of
                        // escaping the Ajax request.
                        DocumalErrorHandler.error(e, this);
                    }
                }
            });

            dataTable
                .addFooterLeftFunction(new CmpAjaxConfirmReasonDeleteSubmitButton(dataTable
                    .newFooterLeftFunctionId(), this) {
                    /**
                     * Serial Version IDです。
                     */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                        try {
                            if (selectableCheckColumn.getSelectedRows().size() > 0) {
                                listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                            } else {
                                // [VAL661-E]行数エラー
                                Message message = new Message("VAL661-E");
                                error(message.toString());
                            }
                        } catch (DocumalException e) {
                            DocumalErrorHandler.error(e, this);
                        }
                    }
                });

            // ドキュメントページング+フィルタ

            ParFilterPanelSearcher lbtnSearcher
                = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
                    new Model<SearchArgs>(searchArgs), dataTable);
            // The searcher's model wraps the SearchArgs object that is current at build time. That
            // is one reason the table is rebuilt when the conditions change.
            dataTable.addCenterFunction(lbtnSearcher);
            // Making the searcher's target the default button means pressing Enter in the form
            // triggers the search.
            setDefaultButton(lbtnSearcher.getFunctionTarget());

            // The downloader reads from the same provider as the table, so downloads follow the
            // current conditions.
            ExtDataDownloader<DocumentMasterListBean> dataDownloader
                = new ExtDataDownloader<DocumentMasterListBean>(
                    dataTable.newNaviRightFunctionId(), listDataProvider);
            dataTable.addNaviRightFunction(dataDownloader);

            CmpAjaxFilterSubmitButton filterButton = new CmpAjaxFilterSubmitButton(
                dataTable.newRightFunctionId(), new Model<SearchArgs>(searchArgs)) {

                /**
                 * Serial Version IDです。
                 */
                private static final long serialVersionUID = 1L;

                // The provider and every model built here still hold the previous SearchArgs. So
                // the field is replaced, initForm rebuilds everything against the new value, and
                // the whole form is added to the Ajax target to re-render it.
                @Override
                protected final void closedModalWindowOk(final AjaxRequestTarget target,
                    final SortFilterDisplayInOut argInOut) {

                    // FilterBuilderの結果が返ってくるので、結果を使って検索条件を解決する
                    searchArgs = argInOut.getOutput().getSearchArgs();

                    // Panelを再作成 (これをやらないと画面が変わらない)
                    initForm();

                    // Formをリフレッシュ
                    target.addComponent(DocumentMasterForm.this);
                }

                // Cancel keeps the current conditions and table unchanged.
                @Override
                protected final void closedModalWindowCancel(final AjaxRequestTarget target,
                    final SortFilterDisplayInOut argInOut) {
                }
            };
            dataTable.addRightFunction(filterButton);

            CmpAjaxCheckSubmitButton checkButton =
                new CmpAjaxCheckSubmitButton(dataTable.newLeftFunctionId(), this) {

                    /**
                     * Serial Version IDです。
                     */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                        try {
                            if (selectableCheckColumn.getSelectedRows().size() > 0) {
                                listDataProvider.check(selectableCheckColumn.getSelectedRows());
                            } else {
                                // [VAL661-E]行数エラー
                                Message message = new Message("VAL661-E");
                                error(message.toString());
                            }
                        } catch (DocumalException e) {
                            DocumalErrorHandler.error(e, this);
                        }
                    }

                    // Visibility is decided on each render by the "v4.config.documentmaster.check"
                    // config flag. When it is false, the check button is hidden.
                    @Override
                    public boolean isVisible() {
                        if (DocumalConfig.getInstance().getBoolean(
                            "v4.config.documentmaster.check")) {
                            return true;
                        }
                        return false;
                    }
                };

            // After the last button, addOrReplace installs the table. The first call adds it, and
            // later calls from the filter callback replace the old "dataTable" child.
            dataTable.addLeftFunction(checkButton);

            // 検索条件変更時の再作成に備えて置き換える
            addOrReplace(dataTable);
        }
    }

    // ==============================

    /**
     * コンストラクタ.
     * @param id   DocumentMasterListContentPanel の Component ID
     * @param model IModel
     */
    public DocumentMasterListContentPanel(final String id,
        final IModel<DocumentMasterListInOut> model) {
        super(id, model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    // ==============================

    @Override
    public final void initPanel() {
        // The form is built from the in/out object current when the panel initializes, and it
        // keeps that reference.
        add(new DocumentMasterForm("documentMasterListForm", this.getModelObject()));
    }

    // ==============================

    @Override
    public final String getFunctionCode() {
        // This code identifies the screen's function.
        return "RDOMF010";
    }

}
