/*
 * Builds the detail panel for a storage action box in the flow master editor: the box image, type
 * and name, a discontinue flag, a memo, a storage category picker, and two editable tables for
 * copy destinations and related documents. Both tables are backed directly by the copy and
 * relation lists of the panel's FlowStorageAcbDetailBean, so selections and deletions change the
 * bean in place. Each table adds rows through its own modal selection window, skips codes already
 * present, and then repaints through Ajax. When the flow bean's SUF flag is "1", the constructor
 * hides both tables and the category picker button.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.SortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageCopyDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageRelationDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingStorageControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowStorageAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowStorageActDetailBean;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxFlowDeleteSubmitButtonColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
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
 * 保存用処理フロー設定パネル.
 */
public class FlowMasterDetailFlowSettingStoragePanel
    extends AbstractFlowMasterDetailFlowSettingPanel<FlowStorageAcbDetailBean, FlowStorageActDetailBean,
        FlowMasterSettingStorageControllerHelper> {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailFlowSettingStoragePanel.class);

    /**
     * Ids shared by two places: initDetail adds the children under these ids, and the constructor
     * looks them up again by id to apply sub-flow settings.
     */
    private static final String PANEL_ID_CATEGORY = "stoCode";
    private static final String PANEL_ID_COPY = "cmpCopyTable";
    private static final String PANEL_ID_RELATION = "cmpRelationTable";
    

    /**
     * コンストラクタ.
     * 
     * @param id ペイン識別子
     * @param argBean Bean
     * @param flowBean SUFレベルで参照し制御させたい項目を登録したBean
     */
    public FlowMasterDetailFlowSettingStoragePanel(String id, IModel<FlowStorageAcbDetailBean> argBean,
        AbstractBaseFlowDetailBean flowBean) {
        super(id, argBean, flowBean);

        ///======
        ///■テーブルのSUF制御
        if ("1".equals(flowBean.getSufFlag().getString())) {
            // The casts and calls below need the copy table, relation table and category field to
            // be present once the superclass constructor returns. "1".equals is used, so a null
            // flag string simply counts as not a sub-flow. The flag is written into each
            // EditTablePanel, whose final isVisible then returns false no matter what
            // changeDisplayDetail sets.
            EditTablePanel cmpCopy = (EditTablePanel) get(PANEL_ID_COPY);
            cmpCopy.setSubFlowFlag(true);
            EditTablePanel cmpRel = (EditTablePanel) get(PANEL_ID_RELATION);
            cmpRel.setSubFlowFlag(true);
            
            ParAbstractCategorySingleSelectHiddenField cmpStoCode = 
                    (ParAbstractCategorySingleSelectHiddenField) get(PANEL_ID_CATEGORY);
            // In sub-flow mode the category stays on screen but its selection button is hidden, so
            // the stored category cannot be changed.
            cmpStoCode.setVisibleButton(false);
        }
        ///======

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")
    @Override
    protected final FlowMasterSettingStorageControllerHelper getFlowMasterSettingControllerHelper() {
        // A new helper is built on every call, with nothing cached. initDetailCopy,
        // initDetailRelation, createCopyCategory and createRelationDocument each get a fresh
        // instance.
        return new FlowMasterSettingStorageControllerHelper();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void initDetail(FlowStorageAcbDetailBean acbBean) {
        ///======
        ///■アクションボックス画像
        Component cmp = new CmpFlowActionBoxImage("flowActionBoxImage", acbBean.getAcbClas().getString(), false);
        // The image and the type label are both derived from the same acbClas string.
        add(cmp);
        
        ///======
        ///■アクションボックス種別
        cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(acbBean.getAcbClas().getString()));
        add(cmp);
        
        ///======
        ///■アクションボックス名
        SupportedLocales supportedLocales = SupportedLocales.getInstance();
        // The locales the session's company supports are filtered from the global list. That count
        // decides which name editor is used below.
        SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales,
            DocumalWebSession.getInstance());

        // With two or more company locales, the multi-language editor is used and its label gets
        // no target. With zero or one, the single-language editor is used.
        if (compLocales.size() > 1) {
            //マルチ言語対応版
            cmp = new ParFlowMasterDetailMultiLangAcbNamm("multiLangList", new Model<Component>(this),
                acbBean);
            add(cmp);

            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()));
            add(cmp);
        } else {
            //シングル言語対応版
            cmp = new ParFlowMasterDetailSingleLangAcbNamm("multiLangList", new Model<Component>(this),
                acbBean);
            add(cmp);

            // cmp still refers to the single-language part that was just added, so the label is
            // bound to it as its target. The cast requires that part to implement CmpILabelTarget.
            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()), (CmpILabelTarget) cmp);
            add(cmp);
        }

        ///======
        ///■廃止フラグ
        DisplayDetailContainer container = new DisplayDetailContainer("containerAcbCflg");
        // Each input and its label share a DisplayDetailContainer, so the pair is shown or hidden
        // together.
        add(container);

        cmp = new CmpFeedbackRadioChoice("rdoAcbCflg", new Model(acbBean.getAcbCflg()));
        container.add(cmp);
        // The label is bound to the radio choice created on the line above, again by reusing cmp
        // before it is reassigned.
        cmp = new CmpItemLabel("lbAcbCflg", new Model(acbBean.getAcbCflg()), (CmpILabelTarget) cmp);
        container.add(cmp);

        ///======
        ///■アクションボックスメモ
        container = new DisplayDetailContainer("containerAcbMemm");
        add(container);

        cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model(acbBean.getAcbMemm()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbMemm", new Model(acbBean.getAcbMemm()), (CmpILabelTarget) cmp);
        container.add(cmp);

        ///======
        ///■カテゴリ
        ///アクションは常に1つとする（はず）
        FlowStorageActDetailBean actBean = acbBean.getActBeanList().get(0);
        // The action list must hold at least one element, since get(0) throws on an empty list.
        // The field shows acbDism as its display text and binds the hidden value to the first
        // action's stoCode.
        cmp = new ParAbstractCategorySingleSelectHiddenField(PANEL_ID_CATEGORY, 
            new Model(acbBean.getAcbDism()), new Model(actBean.getPropertyBean().getStoCode())) {
            private static final long serialVersionUID = 1L;

            @Override
            protected SelectCategoryInOut createSelectCategoryInOut() {
                // Both this field and the copy-table window build their selector with the same
                // "30" argument and with top categories not selectable.
                SelectCategoryInOut inOut = SelectCategoryInOut.create("30");
                inOut.getInput().setSelectableTopCategory(false);
                return inOut;
            }

            @Override
            protected boolean checkSelectOutput(AjaxRequestTarget target,
                SelectCategoryInOut.Output out) {
                // The bean is read from the panel's model when the dialog returns, not from the
                // acbBean passed to initDetail.
                FlowStorageAcbDetailBean bean = FlowMasterDetailFlowSettingStoragePanel.this.getModelObject();
                // The chosen path is written to the first action only. createAcbDism then rebuilds
                // acbDism from every action that has a category, and the dialog output's name is
                // overwritten with that rebuilt text. Returning true accepts the selection.
                bean.getActBeanByIndex(0).setStoPthm(out.getPath());
                createAcbDism(bean);
                out.setName(bean.getAcbDism().getString());
                return true;
            }
        };
        ((ParAbstractCategorySingleSelectHiddenField)cmp).modelChanged();
        add(cmp);
        
        // The caption text is resolved once, when the panel is built, from the "category.label"
        // resource.
        cmp = new ExtLabel("lbStoCode",
            new Model<String>(UtilStringResource.createString("category.label", this).getString()));
        add(cmp);

        ///======
        ///■コピー
        initDetailCopy(acbBean);

        ///======
        ///■関連付け
        initDetailRelation(acbBean);
    }

    /**
     * コピーテーブルの設定を行う。
     * @param acbBean Bean
     */
    private void initDetailCopy(FlowStorageAcbDetailBean acbBean) {
        // If a DocumalException is thrown anywhere in this block, the copy table is not added.
        try {
            ///======
            ///■
            ///▼コピー先
            FlowStorageCopyDetailBean copyBean = getFlowMasterSettingControllerHelper().createCopyCategory();
            List<IColumn<FlowStorageCopyDetailBean>> copyColumns = new ArrayList<IColumn<FlowStorageCopyDetailBean>>();
            addCopyCategoryColumn(copyColumns, copyBean);

            // The provider wraps the bean's live copy list, so additions from the window and
            // removals by the delete column show up on the next render.
            SortableListDataProvider<FlowStorageCopyDetailBean> dataProvider =
                new SortableListDataProvider<FlowStorageCopyDetailBean>(
                    acbBean.getCopyRelationBean().getCopyList());
            ExtAjaxDataTable<FlowStorageCopyDetailBean> dataTable = new ExtAjaxDataTable<FlowStorageCopyDetailBean>(
                EditTablePanel.PANEL_ID_TABLE, copyColumns, dataProvider);

            ///======
            ///■ウィンドウ
            ///▼コピー先
            SelectCategoryInOut inOut = SelectCategoryInOut.create("30");
            inOut.getInput().setSelectableTopCategory(false);
            final SelectCategoryModalWindow selectModalWindow = 
                new SelectCategoryModalWindow(EditTablePanel.PANEL_ID_MODALWINDOW, new Model<SelectCategoryInOut>(inOut)) {
                private static final long serialVersionUID = 1L;

                @Override
                public void closedModalWindowImpl(AjaxRequestTarget target) {
                    // Return code 0 is treated as a confirmed selection. Any other code leaves the
                    // list unchanged and skips the repaint.
                    SelectCategoryInOut inOut = getModelObject();
                     if (inOut.isReturnCode(0)) {
                         List<SelectCategoryInOut.Output> outputList = inOut.getOutput();
                         for (int i = 0; i < outputList.size(); i++) {
                             FlowStorageCopyDetailBean copyBean = null;
                             boolean isExist = false;
                             // Existing rows are matched by a linear scan, comparing comCode with
                             // the output's code. New rows are appended before the next output is
                             // checked, so repeats within one selection are also caught. Example:
                             // the list holds code A and the outputs are A, B, B; A is skipped, B
                             // is added once, and the second B then matches it.
                             for (int j = 0; j < acbBean.getCopyRelationBean().getCopyList().size(); j++) {
                                 copyBean = acbBean.getCopyRelationBean().getCopyList().get(j);
                                 if (copyBean.getComCode().getString().equals(inOut.getOutput().get(i).getCode())) {
                                     isExist = true;
                                     break;
                                 }
                             }
                             if (!isExist) {
                                 copyBean = createCopyCategory();
                                 acbBean.getCopyRelationBean().addCopyList(copyBean);
                                 // A new copy row takes its code and its display name from the
                                 // selected category, and the display name is the category's path.
                                 copyBean.getComCode().setString(
                                     inOut.getOutput().get(i).getCode());
                                 copyBean.getComNamm().setString(
                                     inOut.getOutput().get(i).getPath());
                             }
                         }
                         //変化したコンテナを更新
                         target.addComponent(FlowMasterDetailFlowSettingStoragePanel.this);
                         // The panel itself is repainted, and then every component on the page is
                         // added to the target through the utility.
                         ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                     } else {
                         return;
                     }
                }
            };

            // The add button only opens the modal window; rows are added when the window closes.
            Component cmpAddButton = new CmpAjaxFlowAddSubmitButton(EditTablePanel.PANEL_ID_ADDBUTTON) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    //選択ウィンドウを表示します。
                    selectModalWindow.show(target);
                }

                @Override
                protected void onError(AjaxRequestTarget target, Form<?> form) {
                    // A form validation error still opens the window, because onError forwards to
                    // onSubmit.
                    onSubmit(target, form);
                }
            };
            Component cmpCopyTable = new EditTablePanel(PANEL_ID_COPY,
                new Model<String>(UtilStringResource.createString("copy.label", this).getString()),
                selectModalWindow, cmpAddButton, dataTable);
            // addOrReplace lets a later call swap in a new table under the same id instead of
            // failing on a duplicate id.
            this.addOrReplace(cmpCopyTable);

        } catch (DocumalException e) {
            // The error is reported on this panel and the user is sent back to the previous page.
            // The table is not added.
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
            return;
        }
    }

    /**
     * 関連付けテーブルの設定を行う。
     * @param acbBean Bean
     */
    private void initDetailRelation(FlowStorageAcbDetailBean acbBean) {
        // Mirrors initDetailCopy for the related-document list, using a document selector in
        // SINGLE selection mode instead of a category selector.
        try {
            ///======
            ///■
            ///▼関連付け
            FlowStorageRelationDetailBean relationBean = getFlowMasterSettingControllerHelper().createRelationDocument();
            List<IColumn<FlowStorageRelationDetailBean>> relationColumns =
                new ArrayList<IColumn<FlowStorageRelationDetailBean>>();
            addRelationDocumentColumn(relationColumns, relationBean);

            SortableListDataProvider<FlowStorageRelationDetailBean> dataProviderRelation =
                new SortableListDataProvider<FlowStorageRelationDetailBean>(
                    acbBean.getCopyRelationBean().getRelationList());
            ExtAjaxDataTable<FlowStorageRelationDetailBean> dataTableRelation =
                new ExtAjaxDataTable<FlowStorageRelationDetailBean>(
                EditTablePanel.PANEL_ID_TABLE, relationColumns, dataProviderRelation);

            ///======
            ///■ウィンドウ
            ///▼関連付け
            final SelectDocumentModalWindow selectModalWindow = new SelectDocumentModalWindow(
                EditTablePanel.PANEL_ID_MODALWINDOW,
                new Model<SelectDocumentInOut>(SelectDocumentInOut.create(EnumSelectDocumentSelectionMode.SINGLE))) {
                private static final long serialVersionUID = 1L;

                @Override
                public void closedModalWindowImpl(AjaxRequestTarget target) {
                    SelectDocumentInOut inOut = getModelObject();
                     // A return code other than 0 leaves the relation list unchanged and skips the
                     // repaint.
                     if (inOut.isReturnCode(0)) {
                         List<SelectDocumentInOut.Output> outputList = inOut.getOutput();
                         for (int i = 0; i < outputList.size(); i++) {
                             FlowStorageRelationDetailBean relBean = null;
                             boolean isExist = false;
                             for (int j = 0; j < acbBean.getCopyRelationBean().getRelationList().size(); j++) {
                                 relBean = acbBean.getCopyRelationBean().getRelationList().get(j);
                                 // Duplicates are detected by comCode, in the same way as in the
                                 // copy window.
                                 if (relBean.getComCode().getString().equals(inOut.getOutput().get(i).getCode())) {
                                     isExist = true;
                                     break;
                                 }
                             }
                             if (!isExist) {
                                 relBean = createRelationDocument();
                                 acbBean.getCopyRelationBean().addRelationList(relBean);
                                 relBean.getComCode().setString(inOut.getOutput().get(i).getCode());
                                 // Unlike a copy row, which stores the category path, a relation
                                 // row stores the selected document's name as its comNamm.
                                 relBean.getComNamm().setString(inOut.getOutput().get(i).getName());
                             }
                         }
                         //変化したコンテナを更新
                         target.addComponent(FlowMasterDetailFlowSettingStoragePanel.this);
                         ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                     } else {
                         return;
                     }
                }
            };
            Component cmpAddButton = new CmpAjaxFlowAddSubmitButton(EditTablePanel.PANEL_ID_ADDBUTTON) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    //選択ウィンドウを表示します。
                    selectModalWindow.show(target);
                }

                @Override
                protected void onError(AjaxRequestTarget target, Form<?> form) {
                    // As in the copy table, a validation error still opens the selector.
                    onSubmit(target, form);
                }
            };

            Component cmpRelationTable = new EditTablePanel(PANEL_ID_RELATION,
                new Model<String>(UtilStringResource.createString("relation.label", this).getString()),
                selectModalWindow, cmpAddButton, dataTableRelation);
            // Replaces any earlier relation table registered under PANEL_ID_RELATION.
            this.addOrReplace(cmpRelationTable);

        } catch (DocumalException e) {
            // The same failure handling as for the copy table: report the error, return to the
            // previous page, and skip adding the table.
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
            return;
        }
    }

    /**
     * 表示切替時に操作を行う.
     */
    @Override
    protected final void changeDisplayDetail(Component cmp) {
        // Only the two table panels respond to the detail-display toggle; other components passed
        // in are ignored. While in sub-flow mode, a table stays hidden even when this sets it
        // visible.
        if (cmp instanceof EditTablePanel) {
            cmp.setVisible(isDisplayDetail());
        }
    }

    /**
     * 不要になるメソッド。
     * {@inheritDoc}
     */
    @Override
    protected final void addColumn(List<IColumn<FlowStorageActDetailBean>> columns,
        FlowStorageActDetailBean actBean) {
        //何もしない
    }

    /**
     * 不要になるメソッド。
     * {@inheritDoc}
     */
    @Override
    protected final void addDetailColumn(List<IColumn<FlowStorageActDetailBean>> columns,
        FlowStorageActDetailBean actBean) {
        //何もしない
    }

    /**
     * 動的にテーブルの内容が変化するため、Columnを動的生成する。
     * 変数等は初期化済みとする。
     * @param columns カラムリスト
     * @param copyBean コピーBean
     */
    @SuppressWarnings("unchecked")
    protected final void addCopyCategoryColumn(List<IColumn<FlowStorageCopyDetailBean>> columns,
        FlowStorageCopyDetailBean copyBean) {
        // Builds three columns in order: delete button, link-flag checkbox, and name. The copyBean
        // argument supplies only header names and property ids, never row data.
        IColumn<FlowStorageCopyDetailBean> column;
        {
            //削除ボタン
            column = new CmpAbstractAjaxFlowDeleteSubmitButtonColumn<FlowStorageCopyDetailBean>(new Model<String>("")) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, int selectedIndex) {

                    // Rows are removed by position from the model's copy list. selectedIndex must
                    // therefore line up with the list order the provider renders.
                    FlowMasterDetailFlowSettingStoragePanel.this.getModelObject()
                        .getCopyRelationBean().getCopyList().remove(selectedIndex);

                    //変化したコンテナを更新
                    target.addComponent(FlowMasterDetailFlowSettingStoragePanel.this);

                }

                @Override
                protected void onError(AjaxRequestTarget target, int selectedIndex) {
                    // Deletion also goes ahead when form validation fails.
                    onSubmit(target, selectedIndex);
                }

            };
            columns.add(column);
        }
        {
            //チェックボックス
            ValueString lnkFlag = copyBean.getLnkFlag();
            // The header comes from lnkFlag's name, and its id serves as the property expression
            // that picks each row's flag.
            column = new CmpAbstractFeedbackCheckBoxColumn<FlowStorageCopyDetailBean>(
                new Model<String>(lnkFlag.getName()), lnkFlag.getId()) {

                private static final long serialVersionUID = 1L;

                @Override
                @SuppressWarnings("rawtypes")
                protected Component createItemComponent(String componentId,
                    IModel<FlowStorageCopyDetailBean> rowModel,
                    String argPropertyExpression) {

                    // The row's IValue is resolved through BeanModel with the column's own
                    // property expression. The checkbox is bound to that value object, so a toggle
                    // writes straight into the row bean.
                    IValue value = new BeanModel((AbstractBean) rowModel.getObject(), getPropertyExpression()).getObject();

                    return new CmpAbstractFeedbackCheckBoxColumn.FeedbackCheckBoxColumnPanel(componentId,
                        new Model<IValue>(value));
                }

            };
            columns.add(column);
        }
        {
            //表示するデータ
            ValueString comNamm = copyBean.getComNamm();
            // Shows each row's comNamm, which holds the category path for copy rows.
            column = new CmpPropertyColumn<FlowStorageCopyDetailBean>(
                new Model<String>(comNamm.getName()), comNamm.getId());
            columns.add(column);
        }

    }

    /**
     * 動的にテーブルの内容が変化するため、Columnを動的生成する。
     * 変数等は初期化済みとする。
     * @param columns カラムリスト
     * @param relationBean 関連付けBean
     */
    @SuppressWarnings("unchecked")
    protected final void addRelationDocumentColumn(List<IColumn<FlowStorageRelationDetailBean>> columns,
        FlowStorageRelationDetailBean relationBean) {
        // The relation table has only two columns: a delete button and the name. It has no
        // link-flag checkbox.
        IColumn<FlowStorageRelationDetailBean> column;
        {
            //削除ボタン
            column = new CmpAbstractAjaxFlowDeleteSubmitButtonColumn<FlowStorageRelationDetailBean>(new Model<String>("")) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, int selectedIndex) {

                    // Removes by position from the model's relation list. Only the panel is
                    // repainted, not the whole page as in the selection windows.
                    FlowMasterDetailFlowSettingStoragePanel.this.getModelObject()
                        .getCopyRelationBean().getRelationList().remove(selectedIndex);

                    //変化したコンテナを更新
                    target.addComponent(FlowMasterDetailFlowSettingStoragePanel.this);

                }

                @Override
                protected void onError(AjaxRequestTarget target, int selectedIndex) {
                    // Deletion also goes ahead on a validation error.
                    onSubmit(target, selectedIndex);
                }

            };
            columns.add(column);
        }
        {
            //表示するデータ
            ValueString comNamm = relationBean.getComNamm();
            // Shows each row's comNamm, which holds the document name for relation rows.
            column = new CmpPropertyColumn<FlowStorageRelationDetailBean>(
                new Model<String>(comNamm.getName()), comNamm.getId());
            columns.add(column);
        }

    }

    /**
     * 保存Copyカテゴリを作成します。
     * @return Bean
     */
    private FlowStorageCopyDetailBean createCopyCategory() {
        FlowStorageCopyDetailBean bean = null;
        try {
            // Each call builds a fresh helper and a fresh bean, so rows added in one selection
            // never share an instance.
            bean = this.getFlowMasterSettingControllerHelper().createCopyCategory();
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
            // On failure, the error is reported, the page goes back, and null is returned to the
            // modal-window caller.
            return null;
        }
        return bean;
    }

    /**
     * 関連文書を作成します。
     * @return Bean
     */
    private FlowStorageRelationDetailBean createRelationDocument() {
        // The same contract as createCopyCategory: a new bean on success, and null after reporting
        // the error and returning to the previous page.
        FlowStorageRelationDetailBean bean = null;
        try {
            bean = this.getFlowMasterSettingControllerHelper().createRelationDocument();
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
            return null;
        }
        return bean;
    }

    /**
     * 表示用カテゴリを作成します。
     * 選択されているもの、「\n」区切りで表示します。
     * @param acbBean Bean
     */
    private void createAcbDism(FlowStorageAcbDetailBean acbBean) {
        // Joins the stoPthm of each action whose stoCode is not mapped to null by UtilString.s2n.
        // For example, two categorised actions with paths P1 and P2 give "P1\nP2", and an empty
        // action list gives an empty string.
        StringBuffer strm = new StringBuffer();
        for (int i = 0; i < acbBean.getActBeanList().size(); i++) {
            FlowStorageActDetailBean item = acbBean.getActBeanList().get(i);
            //カテゴリが設定されていれば
            if (UtilString.s2n(item.getPropertyBean().getStoCode().getString()) != null) {
                // The separator is chosen by list position, not by whether an earlier item was
                // appended.
                if (i > 0) {
                    strm.append("\n");
                }
                strm.append(item.getStoPthm());
            }
        }
        // The joined text replaces acbDism, which the category field shows as its display text.
        acbBean.getAcbDism().setString(strm.toString());
    }

    /**
     * 内部に子コンポーネントを持ち、それらを表示等をまとめて制御するコンテナ.
     */
    public static class EditTablePanel extends CmpAbstractDetailTableRowPanel {

        private static final long serialVersionUID = 1L;

        /**
         * パネル識別子(追加ボタン)
         */
        public static final String PANEL_ID_ADDBUTTON = "addButton";

        /**
         * パネル識別子(テーブル)
         */
        public static final String PANEL_ID_TABLE = "dataTable";

        /**
         * パネル識別子(モーダルウィンドウ)
         */
        public static final String PANEL_ID_MODALWINDOW = "modalWindow";

        /**
         * サブフローであれば非表示にする
         */
        private boolean isSubFlow = false;

        /**
         * コンストラクタ.
         * @param id ペイン識別子
         * @param label テーブルのラベル
         * @param cmpSelWindow モーダルウィンドウ
         * @param cmpAddButton 選択ボタン
         * @param cmpTable テーブル
         */
        public EditTablePanel(String id, Model<String> label, Component cmpSelWindow, Component cmpAddButton, Component cmpTable) {
            // The modal window, add button and table must be built with PANEL_ID_MODALWINDOW,
            // PANEL_ID_ADDBUTTON and PANEL_ID_TABLE, since they are added as direct children here.
            super(id);
            add(cmpSelWindow);
            add(cmpAddButton);
            // A markup id is output so that Ajax requests can re-render the table.
            cmpTable.setOutputMarkupId(true);
            add(cmpTable);
            //ラベル
            this.addLabel(label);
        }

        /**
         * 表示の可視化.
         * @return 可視性
         */
        @Override
        public final boolean isVisible() {
            // The sub-flow flag overrides every other visibility setting. Only when it is false
            // does the inherited visibility apply.
            if (isSubFlow) {
                return false;
            }
            return super.isVisible();
        }

        /**
         * サブフロー属性を設定する.
         * @param argSub サブフローかどうか
         */
        public final void setSubFlowFlag(boolean argSub) {
            // This only sets the flag, which isVisible reads on each render, so the caller must
            // repaint for the change to show in an Ajax request.
            isSubFlow = argSub;
        }

    }

}
