/*
 * Builds the edit panel for one "create" action box of a flow. initDetail shows the box's icon,
 * type, name, required flag and memo, and chooses a multi-language or single-language name editor
 * from how many locales the session's company supports. The add button opens a document selection
 * modal that allows several documents. Each document chosen there becomes a new FlowCreateActBean,
 * which is appended to both the box bean and the table's view list before the "dataTable"
 * component is re-rendered over Ajax. addColumn and addDetailColumn build the table columns:
 * delete, a document link or plain name depending on a per-row edit check, a creation-class
 * dropdown, a single-user selector (mobile or desktop variant) and a checkbox bound to the
 * action's ActRflg value.
 */
package com.belnonex.pd.v4.view.internal.flo.edit;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterFacilityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActPropertyBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailCreateControllerHelper;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxPropertySubmitColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDropDownChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionMobileColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.flow.FlowResource;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailMultiLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailSingleLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectMobileHiddenField;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.EnumSelectDocumentMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterModalWindow;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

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
 * Fixes the superclass type parameters: FlowCreateAcbBean is the box bean, FlowCreateActBean is
 * the table row type, and FlowDetailCreateControllerHelper is the helper returned by
 * getFlowDetailControllerHelper.
 */
public class FlowEditCreatePanel
    extends AbstractFlowEditPanel<FlowCreateAcbBean, FlowCreateActBean, FlowDetailCreateControllerHelper>
{
    
    /** Generated serial version UID. */
    private static final long serialVersionUID = 1L;
    
    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowEditCreatePanel.class);
    
    /**
     * Constructor.
     * 
     * @param id
     *            wicket Id
     * @param argBean
     *            biding bean
     * @param flowBean
     *            親となる流程Bean
     */
    public FlowEditCreatePanel(String id, IModel<FlowCreateAcbBean> argBean, FlowBean flowBean)
    {
        // All setup is delegated to the superclass; this constructor adds nothing but a
        // trace-level log entry.
        super(id, argBean, flowBean);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * Gets the flow detail controller helper.
     *
     * @return the flow detail controller helper
     * @see com.belnonex.pd.v4.view.internal.flo.edit.AbstractFlowEditPanel#getFlowDetailControllerHelper()
     */
    @Override
    protected final FlowDetailCreateControllerHelper getFlowDetailControllerHelper()
    {
        // Returns a new helper on every call rather than a cached field, so state held in one
        // returned helper is not visible through the next call.
        return new FlowDetailCreateControllerHelper();
    }
    
    /**
     * Inits the detail.
     *
     * @param acbBean the acb bean
     * @see com.belnonex.pd.v4.view.internal.flo.edit.AbstractFlowEditPanel#initDetail
     */
    @Override
    protected final void initDetail(final FlowCreateAcbBean acbBean)
    {
        Component cmp;

        // 区切りのIcon
        String acbClas = acbBean.getAcbClas().getString();
        // The icon is chosen from the box's class string, the same string that selects the type
        // label text below.
        cmp = new CmpFlowActionBoxImage("flowActionBoxImage", acbClas, false);
        this.add(cmp);

        // 区切りのType
        cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(acbBean.getAcbClas().getString()));
        this.add(cmp);

        // The company's locale set is derived from the global supported locales together with the
        // current web session; its size decides which name editor is used.
        SupportedLocales supportedLocales = SupportedLocales.getInstance();
        SupportedLocales compLocales =
                UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, DocumalWebSession.getInstance());

        // The multi-language editor is used only with more than one company locale. In this branch
        // the name label gets no target component.
        if (compLocales.size() > 1) {
            cmp = new ParFlowMasterDetailMultiLangAcbNamm("multiLangList", new Model(this), acbBean);
            this.add(cmp);

            // 区分の名前
            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()));
            this.add(cmp);
        }
        else {

            // With one locale (or none), the single-language editor is used, and the name label
            // below is linked to it as its target.
            cmp = new ParFlowMasterDetailSingleLangAcbNamm("multiLangList", new Model(this), acbBean);
            this.add(cmp);

            // 区分の名前
            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()), (CmpILabelTarget)cmp);
            // The cast reuses the editor just assigned to cmp, so
            // ParFlowMasterDetailSingleLangAcbNamm must implement CmpILabelTarget, or this line
            // throws ClassCastException at runtime.
            this.add(cmp);

        }

        // 必須コンテナ
        DisplayDetailContainer container2 = new DisplayDetailContainer("containerAcbRjfg");
        // The required-flag container holds both the radio choice and its display label, which are
        // bound to the same AcbRjfg value.
        this.add(container2);

        // 任意/必須
        cmp = new CmpFeedbackRadioChoice("rdoAcbRjfg", new Model(acbBean.getAcbRjfg()));
        container2.add(cmp);

        // 任意/必須表示
        cmp = new CmpItemLabel("lbAcbRjfg", new Model(acbBean.getAcbRjfg()), (CmpILabelTarget)cmp);
        // cmp still references the radio choice at this point, so the label is linked to it.
        // Reordering the assignments would link the label to the wrong component.
        container2.add(cmp);

        // 説明
        container2 = new DisplayDetailContainer("containerAcbMemm");
        // container2 is reused for the memo container; the previous container has already been
        // added, so only the variable is replaced.
        this.add(container2);

        // The text area and the label after it both wrap the same AcbMemm value object.
        cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model(acbBean.getAcbMemm()));
        container2.add(cmp);

        // 説明表示
        cmp = new CmpItemLabel("lbAcbMemm", new Model(acbBean.getAcbMemm()), (CmpILabelTarget)cmp);
        container2.add(cmp);

        // 文書選択Modal
        final SelectDocumentMasterModalWindow selectDocumentMasterModalWindow =
            new SelectDocumentMasterModalWindow("documentMasterModalWindow",
                new Model(
                    SelectDocumentMasterInOut.create(EnumSelectDocumentMasterSelectionMode.ALL_DOCUMENT_MULTI_SELECTION))) {
                /** Generated serial version UID. */
                private static final long serialVersionUID = 1L;

                /**
                 * Closed modal window.
                 *
                 * @param target the target
                 * @see com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterModalWindow#closedModalWindow(org.apache.wicket.ajax.AjaxRequestTarget)
                 */
                @Override
                public void closedModalWindow(AjaxRequestTarget target)
                {
                    SelectDocumentMasterInOut inOut = getModelObject();
                    // Selections are processed only when the return code is 0. On any other code
                    // the window closes without adding rows or re-rendering.
                    if (inOut.isReturnCode(0)) {

                        List<SelectDocumentMasterInOut.Output> outputList = inOut.getOutput();
                        // One new action row is created for each selected document, in the order
                        // the output list returns them.
                        for (int i = 0; i < outputList.size(); i++) {

                            FlowCreateActBean actionBean = createAction();

                            // 流程アイテム番號
                            actionBean.getActNumb().setValue(acbBean.getActBeanList().size() + 1);

                            // processing list set row display.
                            // 文書MCOD
                            actionBean.getPropertyBean().getDocMcod().setString(outputList.get(i).getDocMcod());
                            // 文書MNMM
                            actionBean.getPropertyBean().getDomMnmm().setString(outputList.get(i).getComNamm());

                            // Bean List 作成
                            acbBean.addActBean(actionBean.getSvcActBean());

                            getViewDataTablelist().add(actionBean);
                        }
                        // The table is looked up by the id "dataTable" on this panel and
                        // re-rendered once after the whole loop rather than once per row.
                        target.addComponent(FlowEditCreatePanel.this.get("dataTable"));
                    }

                }

            };
        this.add(selectDocumentMasterModalWindow);

        // The add button only opens the document selection modal; rows are created later, in
        // closedModalWindow.
        Component cmp1 = new CmpAjaxFlowAddSubmitButton("addButton") {

            /** Generated serial version UID. */
            private static final long serialVersionUID = 1L;

            /**
             * On submit.
             *
             * @param target
             *            the target
             * @param form
             *            the form
             */
            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form)
            {
                selectDocumentMasterModalWindow.show(target);
            }

            /**
             * On error.
             *
             * @param target
             *            the target
             * @param form
             *            the form
             */
            @Override
            protected void onError(AjaxRequestTarget target, Form<?> form)
            {
                // Validation errors in the form also open the modal, so documents can be picked
                // even while other fields are invalid.
                onSubmit(target, form);
            }
        };

        // 追加ボタン
        this.add(cmp1);

    }

    /**
     * Adds the column.
     *
     * @param columns the columns
     * @param actBean the act bean
     * @see com.belnonex.pd.v4.view.internal.flo.edit.AbstractFlowEditPanel#addColumn
     */
    @Override
    protected final void addColumn(List<IColumn<FlowCreateActBean>> columns, final FlowCreateActBean actBean)
    {
        IColumn<FlowCreateActBean> column;

        // Columns appear in the order they are added, so the delete button column comes first.
        column = createDeleteActionButton();
        columns.add(column);

        // The DomMnmm value of the bean passed in provides the column header name and the property
        // expression id for every row.
        final ValueString comNamm = actBean.getPropertyBean().getDomMnmm();
        column = new CmpAbstractAjaxPropertySubmitColumn<FlowCreateActBean>(new Model(comNamm.getName()),
            comNamm.getId()) {
            /** Generated serial version UID. */
            private static final long serialVersionUID = 1L;

            /**
             * Creates the item component.
             *
             * @param componentId the component id
             * @param rowModel the row model
             * @param getPropertyExpression the get property expression
             * @return the component
             * @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxPropertySubmitColumn#createItemComponent(java.lang.String, org.apache.wicket.model.IModel, java.lang.String)
             */
            @Override
            protected Component createItemComponent(String componentId, IModel<FlowCreateActBean> rowModel,
                    String getPropertyExpression)
            {
                Component com1 = null;

                // The property expression is resolved against the row's property bean. The
                // resulting value is used only for its id, as the inner column's header model.
                BeanModel beaModel = new BeanModel(rowModel.getObject().getPropertyBean(), getPropertyExpression());
                final IValue value = beaModel.getObject();

                // The edit check runs once per rendered row, and each run creates and destroys its
                // own controller.
                boolean flag = checkDomEditAuth(rowModel.getObject());

                if (flag) {

                    // The inner column exists only so that its AjaxSubmitPanel inner class can be
                    // instantiated with col.new. Its own createItemComponent returning null has no
                    // effect on the shown code, because col is never added as a column.
                    CmpAbstractAjaxPropertySubmitColumn<FlowCreateActPropertyBean> col =
                        new CmpAbstractAjaxPropertySubmitColumn<FlowCreateActPropertyBean>(new Model(value.getId()),
                            getPropertyExpression) {
                            /** Generated serial version UID. */
                            private static final long serialVersionUID = 1L;

                            /**
                             * On submit.
                             *
                             * @param target
                             *            the target
                             * @param row
                             *            the row
                             * @param form
                             *            the form
                             */
                            @Override
                            protected void onSubmit(AjaxRequestTarget target,
                                    FlowCreateActPropertyBean row, final Form<?> form)
                            {

                                // 自画面からの推移として、文書管理詳細画面を呼び出す
                                DocumentMasterDetailWebPage page = new DocumentMasterDetailWebPage(new Model(
                                    DocumentMasterDetailInOut.createEdit(row.getDocMcod().getString())),
                                    FlowEditCreatePanel.this);
                                // Clicking the link replaces the response with the document master
                                // detail page in edit mode for the row's DocMcod, and passes this
                                // panel to that page.
                                setResponsePage(page);
                            }

                            @Override
                            protected Component createItemComponent(String componentId,
                                IModel<FlowCreateActPropertyBean> rowModel, String getPropertyExpression)
                            {
                                return null;
                            }

                        };
                    // 文書番号リンク
                    com1 = col.new AjaxSubmitPanel(componentId,
                        new Model(rowModel.getObject().getPropertyBean()), getPropertyExpression);

                }
                else {
                    // 文書名
                    com1 =
                        new ExtLabel(componentId, rowModel.getObject().getPropertyBean().getDomMnmm().getString());

                }

                return com1;
            }
        };
        columns.add(column);
    }

    /**
     * Adds the detail column.
     *
     * @param columns the columns
     * @param actBean the act bean
     * @see com.belnonex.pd.v4.view.internal.flo.edit.AbstractFlowEditPanel#addDetailColumn
     */
    @Override
    protected final void addDetailColumn(List<IColumn<FlowCreateActBean>> columns,
            final FlowCreateActBean actBean)
    {
        IColumn<FlowCreateActBean> column;
        // The dropdown column takes its header and property expression from the CreClas value of
        // the bean passed in.
        ValueString lvCombo = actBean.getPropertyBean().getCreClas();
        column = new CmpAbstractFeedbackDropDownChoiceColumn<FlowCreateActBean>(new Model(lvCombo.getName()),
            lvCombo.getId()) {
            /** Generated serial version UID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Component createItemComponent(String componentId, IModel<FlowCreateActBean> rowModel,
                    String argPropertyExpression)
            {
                // Each row's CreClas value is resolved from its own property bean and wrapped in a
                // plain Model, so the dropdown panel works on that IValue object directly.
                BeanModel beaModel = new BeanModel(rowModel.getObject().getPropertyBean(), getPropertyExpression());
                IValue valueA = beaModel.getObject();
                IModel<IValue> valueAModel = new Model(valueA);
                return new FeedbackDropDownChoiceColumnPanel(componentId, valueAModel);
            }
        };
        columns.add(column);

        // グループ選択 操作
        if (DocumalWebSession.getInstance().isDisplayMobile()) {

            column = new CmpAbstractFeedbackUserGroupSelectionMobileColumn<FlowCreateActBean>(new Model(actBean.getPropertyBean().getUsrNamm().getName())) {
                /** Generated serial version UID. */
                private static final long serialVersionUID = 1L;

                /**
                 * グループ選択 操作 を押下したモデルを作成する.
                 *
                 * @param componentId
                 *            the component id
                 * @param rowModel
                 *            the row model
                 * @return the component
                 */
                @Override
                protected Component createItemComponent(String componentId,
                        IModel<FlowCreateActBean> rowModel)
                {

                    // The selection list is given null and then filled with exactly one bean,
                    // which pairs the row's UsrNamm and UsrCode values.
                    ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList list =
                        new ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList(null);

                    ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedBean b =
                        new ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedBean(rowModel.getObject().getPropertyBean().getUsrNamm(), rowModel.getObject()
                            .getPropertyBean().getUsrCode());

                    list.add(b);

                    return new CmpAbstractFeedbackUserGroupSelectionMobileColumn.FeedbackUserGroupSelectionMobilePanel(
                        componentId, new Model(list));
                }

                /**
                 * Gets the modify user group selection mode.
                 *
                 * @param argClasValue
                 *            the arg clas value
                 * @return the modify user group selection mode
                 * @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionMobileColumn#getModifyUserGroupSelectionMode(com.belnonex.pd.v4.controller.basic.value.IValue)
                 */
                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue)
                {
                    // The selection mode is always a single user, whatever argClasValue holds.
                    return EnumSelectUserGroupSelectionMode.SINGLE_USER;
                }

                @Override
                protected final ExtLabel getLabelComponent(String id)
                {
                    // This override returns null for the label component of the mobile column.
                    return null;
                }
            };
            columns.add(column);

        }
        else {

            column = new CmpAbstractFeedbackUserGroupSelectionColumn<FlowCreateActBean>(new Model(actBean
                .getPropertyBean().getUsrNamm().getName())) {
                /** Generated serial version UID. */
                private static final long serialVersionUID = 1L;

                /**
                 * グループ選択 操作 を押下したモデルを作成する. {@inheritDoc}
                 */
                @Override
                protected Component createItemComponent(String componentId,
                        IModel<FlowCreateActBean> rowModel)
                {

                    // The desktop variant builds the same single-entry list as the mobile one,
                    // pairing the row's UsrNamm and UsrCode, but uses the desktop hidden-field
                    // bean types.
                    ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList list = new ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList(null);
                    ParAbstractUserGroupMultiSelectHiddenField.SelectedBean b =
                        new ParAbstractUserGroupMultiSelectHiddenField.SelectedBean(rowModel.getObject().getPropertyBean().getUsrNamm(), rowModel
                            .getObject().getPropertyBean().getUsrCode());
                    list.add(b);
                    return new CmpAbstractFeedbackUserGroupSelectionColumn.FeedbackUserGroupSelectionPanel(
                        componentId, new Model(list));
                }

                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue)
                {
                    // As in the mobile column, the mode is always a single user, regardless of the
                    // argument.
                    return EnumSelectUserGroupSelectionMode.SINGLE_USER;
                }

                @Override
                protected final ExtLabel getLabelComponent(String id)
                {
                    return null;
                }
            };
            columns.add(column);
        }

        // Unlike the other detail columns, this checkbox takes ActRflg from the action bean itself
        // rather than from its property bean.
        final ValueString cMailcheck = actBean.getActRflg();
        column = new CmpAbstractFeedbackCheckBoxColumn<FlowCreateActBean>(new Model(cMailcheck.getName()),
            cMailcheck.getId()) {
            /** Generated serial version UID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Component createItemComponent(String componentId,
                    final IModel<FlowCreateActBean> rowModel, String argPropertyExpression)
            {
                // The property expression is therefore resolved against the row bean, not against
                // getPropertyBean(). Pointing it at the property bean would look for the value in
                // the wrong object.
                BeanModel beaModel = new BeanModel(rowModel.getObject(), getPropertyExpression());
                IValue valueB = beaModel.getObject();
                IModel<IValue> valueBModel = new Model(valueB);
                return new FeedbackCheckBoxColumnPanel(componentId, valueBModel);
            }
        };
        columns.add(column);
    }

    /**
     * Check dom edit auth.
     *
     * @param actBean the act bean
     * @return true, if successful
     */
    private boolean checkDomEditAuth(FlowCreateActBean actBean)
    {
        // The result stays false if the controller throws. The error is reported against this
        // panel, and the row falls back to the plain name label.
        boolean isRef = false;

        DocumentMasterFacilityController controller = new DocumentMasterFacilityController();

        try {
            isRef = controller.checkDomEditAuth(actBean.getPropertyBean().getDocMcod().getString());
        }
        catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
        }
        finally {
            // destroy runs in finally, so the controller is released whether the check returns
            // normally or throws DocumalException.
            if (controller != null) {
                controller.destroy();
            }
        }
        return isRef;
    }

}
