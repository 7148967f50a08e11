/*
 * Builds the edit panel for a storage action box in a flow definition. It shows the box image and
 * type, a name editor (multi-language or single-language), a memo, a storage category caption, and
 * two editable tables: copy-target categories and related documents. Each table is an
 * EditTablePanel holding a selection modal window, an add button that opens that window, and an
 * Ajax data table. The data table reads straight from the copy or relation list inside the ACB
 * bean's copy/relation bean, so each add or delete changes that list and then re-renders this
 * panel. Both tables are hidden when the flow's sufFlag is "1".
 */
package com.belnonex.pd.v4.view.internal.flo.edit;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.SortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailStorageControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageCopyDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageRelationDetailBean;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxFlowDeleteSubmitButtonColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.flow.FlowResource;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailMultiLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailSingleLangAcbNamm;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryModalWindow;
import com.belnonex.pd.v4.view.internal.sel.document.EnumSelectDocumentSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentInOut;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;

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
 * フロー定義 格納アクションボックス編集パネル.
 *
 */
public class FlowEditStoragePanel extends
        AbstractFlowEditPanel<FlowStorageAcbBean, FlowStorageActBean, FlowDetailStorageControllerHelper> {

    /**　serialVersionUID. */
    private static final long serialVersionUID = 1L;
    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowEditStoragePanel.class);
    /** テーブルID. */
    private static final String PANEL_ID_COPY = "cmpCopyTable";
    /** テーブルID. */
    private static final String PANEL_ID_RELATION = "cmpRelationTable";

    /**
     * コンストラクタ.
     * @param id ID
     * @param argBean ACBビーンのモデル
     * @param flowBean フロービーン
     */
    public FlowEditStoragePanel(final String id,
            final IModel<FlowStorageAcbBean> argBean, final FlowBean
            flowBean) {
        // The superclass constructor must already have registered EditTablePanels under
        // PANEL_ID_COPY and PANEL_ID_RELATION, because the get calls below cast their results and
        // call methods on them.
        super(id, argBean, flowBean);

        // 要綴選択されている場合は、複写・紐付けを非表示に切り替える
        if ("1".equals(flowBean.getSufFlag().getString())) {
            ((EditTablePanel) get(PANEL_ID_COPY)).setSubFlowFlag(true);
            ((EditTablePanel) get(PANEL_ID_RELATION)).setSubFlowFlag(true);
        }

        // The guard means the trace call runs only when trace logging is enabled for this class.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コントローラヘルパー生成.
     * @return コントローラヘルパー
     */
    @Override
    protected final FlowDetailStorageControllerHelper getFlowDetailControllerHelper() {
        // Returns a new helper on every call, so initDetailCopy, initDetailRelation and the two
        // create methods below each work with their own instance and share no helper state.
        return new FlowDetailStorageControllerHelper();
    }

    /**
     * Adds the header components first, then the memo inside its own container, then the category
     * caption, and finally the copy and relation tables, each built from the same ACB bean.
     */
    @Override
    protected final void initDetail(final FlowStorageAcbBean acbBean) {

        Component cmp = null;

        // アクションボックス画像表示
        cmp = new CmpFlowActionBoxImage("flowActionBoxImage", acbBean.getAcbClas().getString(), false);
        add(cmp);

        // The displayed type name is looked up from the box's acbClas code; the same code also
        // selects the image added just above.
        cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(acbBean.getAcbClas().getString()));
        add(cmp);

        // 名称
        final SupportedLocales supportedLocales = SupportedLocales.getInstance();
        final SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(
                supportedLocales, DocumalWebSession.getInstance());
        // When the company supports more than one locale, a multi-language name editor is used.
        // Otherwise the single-language editor is used, and its label is bound to it as a label
        // target.
        if (compLocales.size() > 1) {
            cmp = new ParFlowMasterDetailMultiLangAcbNamm(
                    "multiLangList", new Model(this), acbBean);
            add(cmp);
            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()));
            add(cmp);
        } else {
            cmp = new ParFlowMasterDetailSingleLangAcbNamm(
                    "multiLangList", new Model(this), acbBean);
            add(cmp);
            // The cast works only because cmp still holds the ParFlowMasterDetailSingleLangAcbNamm
            // added just before. If these lines are reordered, the wrong component is passed as
            // the label target.
            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()),
                    (CmpILabelTarget) cmp);
            add(cmp);
        }

        // メモ表示切替のため、DisplayDetailContainerコンポーネントとする.
        final DisplayDetailContainer container2 = new DisplayDetailContainer("containerAcbMemm");
        // The memo text area and its label both wrap the same acbMemm value object, so an edit in
        // the text area is what the label shows. Only the container is switched, not each child.
        add(container2);

        // メモ
        cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model(acbBean.getAcbMemm()));
        container2.add(cmp);
        cmp = new CmpItemLabel("lbAcbMemm", new Model(acbBean.getAcbMemm()));
        container2.add(cmp);

        // 格納先カテゴリコード
        cmp = new CmpLabel("stoCode", new Model(acbBean.getAcbDism()));
        // The stoCode label shows the bean's acbDism value. Its caption comes from the
        // "category.label" resource resolved against this component.
        add(cmp);

        cmp = new ExtLabel("lbStoCode", new Model(
                UtilStringResource.createString("category.label", this).getString()));
        add(cmp);

        // 複写・綴り込み
        initDetailCopy(acbBean);

        // 紐付け
        initDetailRelation(acbBean);
    }

    /**
     * 詳細画面のテーブルの初期化.
     *
     * @param acbBean ACBビーン
     */
    private void initDetailCopy(final FlowStorageAcbBean acbBean) {

        // cmp ends up holding the add button, which is passed to the EditTablePanel together with
        // the dialog and the table.
        Component cmp = null;

        // If creating the template bean throws DocumalException, the error is reported and the
        // user is sent back to the previous page, and the rest of the copy table is not built.
        try {
            // This bean is only a template: addCopyCategoryColumn reads its captions and property
            // ids. It is never added to the list.
            final FlowStorageCopyDetailBean copyBean = getFlowDetailControllerHelper().createCopyCategory();

            final List<IColumn<FlowStorageCopyDetailBean>> copyColumns = new ArrayList<>();
            addCopyCategoryColumn(copyColumns, copyBean);

            // カテゴリデータプロバイダ
            final SortableListDataProvider<FlowStorageCopyDetailBean> dataProvider
                = new SortableListDataProvider<FlowStorageCopyDetailBean>(acbBean.getCopyRelationBean().getCopyList());

            // データテーブル
            final ExtAjaxDataTable<FlowStorageCopyDetailBean> dataTable = new ExtAjaxDataTable("dataTable",
                    copyColumns, dataProvider);

            // カテゴリ選択ダイアログの入出力
            final SelectCategoryInOut inOut = SelectCategoryInOut.create("30");
            // The category dialog is created with input "30", and its input is set so that the top
            // category cannot be chosen.
            inOut.getInput().setSelectableTopCategory(false);

            // カテゴリ選択ダイアログ
            final SelectCategoryModalWindow selectModalWindow = new SelectCategoryModalWindow(
                    "modalWindow", new Model(inOut)) {
                private static final long serialVersionUID = 1L;

                // Runs after the category dialog closes. Only return code 0 changes the ACB bean;
                // any other code leaves the copy list and the display as they are.
                @Override
                public void closedModalWindowImpl(
                        final AjaxRequestTarget target) {

                    // 入力
                    final SelectCategoryInOut inOut = getModelObject();
                    if (inOut.isReturnCode(0)) {

                        // 出力
                        final List<SelectCategoryInOut.Output> outputList = (List) inOut.getOutput();

                        // ACBビーンに設定
                        for (int i = 0; i < outputList.size(); i++) {

                            // 同一の複写・綴込が存在する場合は追加しない
                            FlowStorageCopyDetailBean copyBean = null;
                            // Before adding, each selected category is checked against every
                            // existing row by comparing comCode with the output code. For example,
                            // if the rows hold codes A and B and the dialog returns A and C, only
                            // C is added.
                            boolean isExist = false;
                            for (int j = 0; j < acbBean.getCopyRelationBean().getCopyList().size(); j++) {
                                copyBean = acbBean.getCopyRelationBean().getCopyList()
                                        .get(j);
                                if (copyBean.getComCode().getString()
                                        .equals(inOut.getOutput().get(i).getCode())) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {

                                // A new bean is created only for codes that are not yet in the
                                // list, so selecting the same category twice never makes two rows.
                                copyBean = createCopyCategory();

                                // 複写・綴込を追加
                                acbBean.getCopyRelationBean().addCopyList(copyBean);
                                // The new bean goes both into the copy list that backs the table
                                // and into the ACB bean through setCopyBean. Deletion mirrors this
                                // by removing it from both places.
                                acbBean.setCopyBean(copyBean);

                                // コード・名称・フローコード設定
                                copyBean.getComCode().setString(inOut.getOutput().get(i).getCode());
                                // The copy row's name is the selected category's path, while
                                // relation rows store the document name.
                                copyBean.getComNamm().setString(inOut.getOutput().get(i).getPath());
                                // Each new row is stamped with the flow code of the ACB bean
                                // currently in this panel's model.
                                copyBean.getFlwCode().setString(
                                        FlowEditStoragePanel.this.getModelObject().getFlwCode().getString());
                            }
                        }

                        // モデル変更
                        modelChanged();
                        // The whole panel is re-rendered so the table shows the new rows, and
                        // every component on the page is also added to the Ajax target through the
                        // utility.
                        target.addComponent(FlowEditStoragePanel.this);
                        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(
                                this.getPage(), target);
                    }
                }
            };

            // 追加ボタン
            cmp = new CmpAjaxFlowAddSubmitButton("addButton") {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // The add button only opens the dialog. onError below calls onSubmit, so the
                    // dialog still opens when form validation fails.
                    selectModalWindow.show(target);
                }

                @Override
                protected void onError(final AjaxRequestTarget target, final Form<?> form) {
                    onSubmit(target, form);
                }
            };
            // The table panel's caption comes from the "copy.label" resource. addOrReplace swaps
            // out any child already registered under PANEL_ID_COPY.
            final Component copyTable = new EditTablePanel(
                    PANEL_ID_COPY, new Model(UtilStringResource.createString("copy.label", this).getString()),
                    selectModalWindow, cmp, dataTable);
            addOrReplace(copyTable);
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            // After the error is reported, the user leaves this page, so the panel's state after a
            // failure is not used further here.
            returnPrevPage();
        }
    }

    /**
     * 詳細画面のテーブルの初期化.
     *
     * @param acbBean ACBビーン
     */
    private void initDetailRelation(final FlowStorageAcbBean acbBean) {

        Component cmp = null;

        try {
            // As in the copy table, this bean only supplies column captions and property ids to
            // addRelationDocumentColumn.
            final FlowStorageRelationDetailBean relationBean = getFlowDetailControllerHelper().createRelationDocument();

            final List<IColumn<FlowStorageRelationDetailBean>> relationColumns = new ArrayList<>();
            addRelationDocumentColumn(relationColumns, relationBean);

            // ドキュメントデータプロバイダ
            final SortableListDataProvider<FlowStorageRelationDetailBean> dataProviderRelation
                = new SortableListDataProvider<>(acbBean.getCopyRelationBean().getRelationList());

            // データテーブル
            final ExtAjaxDataTable<FlowStorageRelationDetailBean> dataTableRelation = new ExtAjaxDataTable(
                    "dataTable", relationColumns, dataProviderRelation);

            // ドキュメント選択ダイアログ
            final SelectDocumentModalWindow selectModalWindow = new SelectDocumentModalWindow(
                    "modalWindow", new Model(SelectDocumentInOut.create(EnumSelectDocumentSelectionMode.SINGLE))) {
                private static final long serialVersionUID = 1L;

                // The document dialog is created in SINGLE selection mode, but this callback still
                // loops over every returned output and acts only on return code 0.
                @Override
                public void closedModalWindowImpl(
                        final AjaxRequestTarget target) {

                    // 入力
                    final SelectDocumentInOut inOut = getModelObject();
                    if (inOut.isReturnCode(0)) {

                        // 出力
                        final List<SelectDocumentInOut.Output> outputList = (List) inOut.getOutput();

                        // ACBビーンに設定
                        for (int i = 0; i < outputList.size(); i++) {

                            // 同一の紐付けが存在する場合は追加しない
                            FlowStorageRelationDetailBean relBean = null;
                            // Same duplicate rule as the copy table: a document whose code already
                            // matches a relation row's comCode is skipped.
                            boolean isExist = false;
                            for (int j = 0; j < acbBean.getCopyRelationBean().getRelationList().size(); j++) {
                                relBean = acbBean.getCopyRelationBean()
                                        .getRelationList().get(j);
                                if (relBean.getComCode().getString()
                                        .equals(inOut.getOutput().get(i).getCode())) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {

                                // Each new relation bean is appended to the relation list and
                                // passed to setRelationBean, so the table and the ACB bean both
                                // receive it.
                                relBean = createRelationDocument();

                                // 紐付けを追加
                                acbBean.getCopyRelationBean().addRelationList(relBean);
                                acbBean.setRelationBean(relBean);

                                // コード・名称・フローコード設定
                                relBean.getComCode().setString(inOut.getOutput().get(i).getCode());
                                // The relation row's name comes from the selected document's name,
                                // not a path.
                                relBean.getComNamm().setString(inOut.getOutput().get(i).getName());
                                relBean.getFlwCode().setString(
                                        FlowEditStoragePanel.this.getModelObject().getFlwCode().getString());
                            }
                        }

                        // モデル変更
                        modelChanged();
                        // The panel and all page components are re-rendered after the relation
                        // list changes.
                        target.addComponent(FlowEditStoragePanel.this);
                        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(
                                this.getPage(), target);
                    }
                }
            };

            // 追加ボタン
            cmp = new CmpAjaxFlowAddSubmitButton("addButton") {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // Opens the document dialog. onError also calls this, so validation errors do
                    // not block selection.
                    selectModalWindow.show(target);
                }

                @Override
                protected void onError(final AjaxRequestTarget target, final Form<?> form) {
                    onSubmit(target, form);
                }
            };
            // The relation table panel is registered under PANEL_ID_RELATION, which is the id the
            // constructor looks up to apply the sufFlag setting.
            final Component cmpRelationTable = new EditTablePanel(
                    PANEL_ID_RELATION,
                    new Model(UtilStringResource.createString("relation.label", this).getString()),
                    selectModalWindow, cmp, dataTableRelation);
            addOrReplace(cmpRelationTable);
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final void changeDisplayDetail(
            final Component cmp) {
        // 編集用テーブルの表示切替
        if (cmp instanceof EditTablePanel) {
            // Only EditTablePanel children follow the detail display flag. Even when this sets
            // them visible, EditTablePanel.isVisible still returns false while its sub-flow flag
            // is set.
            cmp.setVisible(isDisplayDetail());
        }
    }

    /**
     * 一覧のカラム構成（追加するカラムなし）.
     * @param columns カラムリスト
     * @param actBean ACTビーン
     */
    @Override
    protected final void addColumn(
            final List<IColumn<FlowStorageActBean>> columns,
            final FlowStorageActBean actBean) {
    }

    /**
     * 詳細画面のカラム構成（追加するカラムなし）.
     * @param columns カラムリスト
     * @param actBean ACTビーン
     */
    @Override
    protected final void addDetailColumn(
            final List<IColumn<FlowStorageActBean>> columns,
            final FlowStorageActBean actBean) {
    }

    /**
     * 詳細画面のカラム構成.
     * @param columns カラムリスト
     * @param copyBean 複写ビーン
     */
    protected final void addCopyCategoryColumn(
            final List<IColumn<FlowStorageCopyDetailBean>> columns,
            final FlowStorageCopyDetailBean copyBean) {
        // Builds three columns in this order: a delete button, a checkbox for lnkFlag, and the
        // category name. copyBean provides only each column's caption and property id.
        IColumn<FlowStorageCopyDetailBean> column = null;

        // 削除ボタンカラム
        column = new CmpAbstractAjaxFlowDeleteSubmitButtonColumn<FlowStorageCopyDetailBean>(new Model("")) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target,
                    final int selectedIndex) {

                // The row index is removed from the list that backs the table, and the same index
                // is passed to deleteCopyBean. The two collections therefore stay aligned only
                // while their order matches.
                FlowEditStoragePanel.this.getModelObject().getCopyRelationBean().getCopyList().remove(selectedIndex);
                // ACBビーンにも反映
                FlowEditStoragePanel.this.getModelObject().deleteCopyBean(selectedIndex);
                // Re-rendering the whole panel refreshes the table after the row is removed.
                target.addComponent(FlowEditStoragePanel.this);
            }

            @Override
            protected void onError(final AjaxRequestTarget target,
                    final int selectedIndex) {
                // Validation errors do not block deletion, because onError performs the same
                // removal as onSubmit.
                onSubmit(target, selectedIndex);
            }
        };
        columns.add(column);

        // リンクフラグチェックボックス設定
        final ValueString lnkFlag = copyBean.getLnkFlag();
        column = new CmpAbstractFeedbackCheckBoxColumn<FlowStorageCopyDetailBean>(
                new Model(lnkFlag.getName()), lnkFlag.getId()) {
            private static final long serialVersionUID = 1L;

            @SuppressWarnings({"unchecked", "rawtypes" })
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowStorageCopyDetailBean> rowModel, final String argPropertyExpression) {
                // The checkbox wraps the IValue that BeanModel returns for this row's bean and the
                // column's property expression, so each row edits its own lnkFlag.
                final IValue value = new BeanModel((AbstractBean) rowModel.getObject(),
                        getPropertyExpression()).getObject();
                return new FeedbackCheckBoxColumnPanel(componentId, new Model(value));
            }
        };
        columns.add(column);

        // 格納先カテゴリ
        final ValueString comNamm = copyBean.getComNamm();
        // The name column shows comNamm, which holds the category path set when the row was added.
        column = new CmpPropertyColumn<>(new Model(comNamm.getName()), comNamm.getId());
        columns.add(column);
    }

    /**
     * 詳細画面のカラム構成.
     * @param columns カラムリスト
     * @param relationBean 紐付けビーン
     */
    protected final void addRelationDocumentColumn(
            final List<IColumn<FlowStorageRelationDetailBean>> columns,
            final FlowStorageRelationDetailBean relationBean) {
        // Relation rows get only a delete column and a name column; unlike copy rows they have no
        // link-flag checkbox.
        IColumn<FlowStorageRelationDetailBean> column = null;

        // 削除ボタンカラム
        column = new CmpAbstractAjaxFlowDeleteSubmitButtonColumn<FlowStorageRelationDetailBean>(new Model("")) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target,
                    final int selectedIndex) {

                // As with copy rows, the same index is removed from the relation list and passed
                // to deleteRelationBean.
                FlowEditStoragePanel.this.getModelObject().getCopyRelationBean().getRelationList().remove(
                        selectedIndex);
                // ACBビーンにも反映
                FlowEditStoragePanel.this.getModelObject().deleteRelationBean(selectedIndex);
                target.addComponent(FlowEditStoragePanel.this);
            }

            @Override
            protected void onError(final AjaxRequestTarget target,
                    final int selectedIndex) {
                // onError removes the row just as onSubmit does.
                onSubmit(target, selectedIndex);
            }
        };
        columns.add(column);

        // 名称
        final ValueString comNamm = relationBean.getComNamm();
        column = new CmpPropertyColumn<>(new Model(comNamm.getName()), comNamm.getId());
        columns.add(column);
    }

    /**
     * 複写先カテゴリビーン生成.
     * @return 複写先カテゴリビーン（エラー時はnull）
     */
    private FlowStorageCopyDetailBean createCopyCategory() {
        // Wraps the helper call for the dialog callback. On DocumalException it reports the error,
        // goes back to the previous page and returns null.
        FlowStorageCopyDetailBean bean = null;
        try {
            bean = getFlowDetailControllerHelper().createCopyCategory();
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
        }
        return bean;
    }

    /**
     * 紐付けドキュメントビーン生成.
     * @return 紐付けドキュメントビーン（エラー時はnull）
     */
    private FlowStorageRelationDetailBean createRelationDocument() {
        // Same pattern for relation beans: on DocumalException it reports the error, goes back,
        // and returns null.
        FlowStorageRelationDetailBean bean = null;
        try {
            bean = getFlowDetailControllerHelper().createRelationDocument();
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
        }
        return bean;
    }

    /**
     * 編集用データテーブル.
     *
     */
    public static class EditTablePanel extends CmpAbstractDetailTableRowPanel {

        /**　serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** パネルID. */
        public static final String PANEL_ID_ADDBUTTON = "addButton";
        /** パネルID. */
        public static final String PANEL_ID_TABLE = "dataTable";
        /** パネルID. */
        public static final String PANEL_ID_MODALWINDOW = "modalWindow";

        /** 要綴が選択されている場合はtrue. */
        private boolean isSubFlow = false;

        /**
         * コンストラクタ.
         * @param id ID
         * @param label ラベル
         * @param cmpSelWindow 選択ダイアログ
         * @param cmpAddButton 追加ボタン
         * @param cmpTable テーブル
         */
        @SuppressWarnings("unchecked")
        public EditTablePanel(
                final String id,
                final Model<String> label,
                final Component cmpSelWindow,
                final Component cmpAddButton,
                final Component cmpTable) {
            // The children keep the ids they were created with, "modalWindow", "addButton" and
            // "dataTable", matching the PANEL_ID constants of this class.
            super(id);

            // モーダルウィンドウ
            add(cmpSelWindow);

            // 追加ボタン
            add(cmpAddButton);

            // テーブル
            // Ajaxリロード時にmarkupを反映するために出力をIDを持つmarkupに設定
            cmpTable.setOutputMarkupId(true);
            // setOutputMarkupId gives the table a markup id, which an Ajax re-render needs to
            // locate and replace it.
            add(cmpTable);

            // ラベル
            addLabel(label);
        }

        /**
         * A set sub-flow flag hides the panel no matter what setVisible was given. Otherwise the
         * normal visibility applies.
         */
        @Override
        public final boolean isVisible() {
            if (isSubFlow) {
                // 要綴選択されている場合は非表示
                return false;
            }
            return super.isVisible();
        }

        /**
         * 要綴フラグ設定.
         * @param argSub 要綴が選択されている場合はtrue
         */
        public final void setSubFlowFlag(final boolean argSub) {
            // The outer constructor sets this to true when the flow's sufFlag is "1". Nothing in
            // this class sets it back to false.
            isSubFlow = argSub;
        }
    }
}
