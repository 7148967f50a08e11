/*
 * Builds the Wicket settings panel for a distribute action box and its action table, on top of the
 * shared flow-setting base panel. initDetail adds the box-level inputs, each paired with a label.
 * addColumn and addDetailColumn build the table columns from a sample action bean, and the cells
 * then read each row's own property bean. The user-group column writes picked users back into the
 * row, can append new actions to the panel's model, and then refreshes the "dataTable" child.
 * onAddAction gives each new action a default maximum period.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowDistributeAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowDistributeActDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingDistributeControllerHelper;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDateFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDropDownChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackSmallTextFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.flow.FlowResource;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailMultiLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailSingleLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 振分けアクションボックス設定入力パネルです。
 * 
 */
public class FlowMasterDetailFlowSettingDistributePanel extends
        AbstractFlowMasterDetailFlowSettingPanel<FlowDistributeAcbDetailBean, FlowDistributeActDetailBean, FlowMasterSettingDistributeControllerHelper> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** log */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailFlowSettingDistributePanel.class);

    /**
     * コンストラクタ
     * 
     * @param id
     *            ID
     * @param argBean
     *            振分アクションボックス詳細業務クラス
     * @param flowBean
     *            フロー詳細業務基底クラス
     */
    public FlowMasterDetailFlowSettingDistributePanel(String id, IModel<FlowDistributeAcbDetailBean> argBean,
            AbstractBaseFlowDetailBean flowBean) {
        // Hands the id, model and flow bean to the base panel. The trace message below is built
        // only when trace logging is on.
        super(id, argBean, flowBean);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final FlowMasterSettingDistributeControllerHelper getFlowMasterSettingControllerHelper() {
        // A new helper is returned on every call and nothing is cached here, so each caller gets
        // its own instance.
        return new FlowMasterSettingDistributeControllerHelper();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void initDetail(FlowDistributeAcbDetailBean acbBean) {

        // アクションアイコン
        Component cmp = new CmpFlowActionBoxImage("flowActionBoxImage", acbBean.getAcbClas().getString(), false);
        // The icon is chosen from the action box's class string. The false flag is passed as the
        // image component expects.
        add(cmp);

        // メッセージ表現
        cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(acbBean.getAcbClas().getString()));
        add(cmp);

        // 多言語表示でなければ Label、多言語表示であればパーツにより表示制御
        SupportedLocales supportedLocales = SupportedLocales.getInstance();
        SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, DocumalWebSession
                .getInstance());
        // For example, two company locales give the multi-language part and a plain label, while
        // one locale gives the single-language part with the label bound to it.
        if (compLocales.size() > 1) {
            cmp = new ParFlowMasterDetailMultiLangAcbNamm("multiLangList", new Model<Component>(this), acbBean);
            add(cmp);
            // In the multi-language case the label gets no target component.
            cmp = new CmpItemLabel("lbAcbNamm", new Model<IValue>(acbBean.getAcbNamm()));
            add(cmp);
        } else {
            cmp = new ParFlowMasterDetailSingleLangAcbNamm("multiLangList", new Model<Component>(this), acbBean);
            add(cmp);
            // cmp still holds the single-language part here. The cast needs that part to implement
            // CmpILabelTarget, or it fails at runtime with a ClassCastException.
            cmp = new CmpItemLabel("lbAcbNamm", new Model<IValue>(acbBean.getAcbNamm()), (CmpILabelTarget) cmp);
            add(cmp);
        }

        // Each setting sits in its own container with its input and label. The ids must match
        // wicket:id attributes in the panel's markup.
        DisplayDetailContainer container2 = new DisplayDetailContainer("containerAcbRflg");
        add(container2);
        // The not-null setting of the value's type is cleared before the checkbox binds to the
        // value.
        acbBean.getAcbRflg().getType().setTypeNotNull(false);
        cmp = new CmpFeedbackCheckBox("chkAcbRflg", new Model<IValue>(acbBean.getAcbRflg()));
        container2.add(cmp);
        // The label is created while cmp still refers to the checkbox, so the label targets that
        // input. Reassigning cmp first would bind the label to the wrong component.
        cmp = new CmpItemLabel("lbAcbRflg", new Model<IValue>(acbBean.getAcbRflg()), (CmpILabelTarget) cmp);
        container2.add(cmp);

        container2 = new DisplayDetailContainer("containerAcbRjfg");
        add(container2);
        cmp = new CmpFeedbackRadioChoice("rdoAcbRjfg", new Model<IValue>(acbBean.getAcbRjfg()));
        container2.add(cmp);
        cmp = new CmpItemLabel("lbAcbRjfg", new Model<IValue>(acbBean.getAcbRjfg()), (CmpILabelTarget) cmp);
        container2.add(cmp);

        container2 = new DisplayDetailContainer("containerAcbCflg");
        add(container2);
        cmp = new CmpFeedbackRadioChoice("rdoAcbCflg", new Model<IValue>(acbBean.getAcbCflg()));
        container2.add(cmp);
        cmp = new CmpItemLabel("lbAcbCflg", new Model<IValue>(acbBean.getAcbCflg()), (CmpILabelTarget) cmp);
        container2.add(cmp);

        container2 = new DisplayDetailContainer("containerAcbOflg");
        add(container2);
        cmp = new CmpFeedbackRadioChoice("rdoAcbOflg", new Model<IValue>(acbBean.getAcbOflg()));
        container2.add(cmp);
        cmp = new CmpItemLabel("lbAcbOflg", new Model<IValue>(acbBean.getAcbOflg()), (CmpILabelTarget) cmp);
        container2.add(cmp);

        container2 = new DisplayDetailContainer("containerMaiClas");
        add(container2);
        cmp = new CmpFeedbackDropDownChoice("cmbMaiClas", new Model<IValue>(acbBean.getMaiClas()));
        container2.add(cmp);
        cmp = new CmpItemLabel("lbMaiClas", new Model<IValue>(acbBean.getMaiClas()), (CmpILabelTarget) cmp);
        container2.add(cmp);

        // container2 is reassigned for each group. The visibility check below therefore only ever
        // reaches this end-exec container.
        container2 = new DisplayDetailContainer("containerEndExec");
        add(container2);
        cmp = new CmpStandardFeedbackTextField("endExec", new Model<IValue>(acbBean.getEndExec()));
        container2.add(cmp);
        cmp = new CmpItemLabel("lbEndExec", new Model<IValue>(acbBean.getEndExec()), (CmpILabelTarget) cmp);
        container2.add(cmp);

        // SAASバージョンでは非表示に設定
        if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
            // Hiding a Wicket container also hides the text field and label inside it.
            container2.setVisible(false);
        }

        // SAASバージョンでも画面上の表示を行う
        cmp = new CmpFeedbackRadioChoice("rdoAcbPflg", new Model<IValue>(acbBean.getAcbPflg()));
        add(cmp);
        cmp = new CmpItemLabel("lbAcbPflg", new Model<IValue>(acbBean.getAcbPflg()), (CmpILabelTarget) cmp);
        add(cmp);

        container2 = new DisplayDetailContainer("containerAcbMemm");
        add(container2);
        cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model<IValue>(acbBean.getAcbMemm()));
        container2.add(cmp);
        cmp = new CmpItemLabel("lbAcbMemm", new Model<IValue>(acbBean.getAcbMemm()), (CmpILabelTarget) cmp);
        container2.add(cmp);

        // アクション追加ボタン
        cmp = createAddActionButton("addButton");
        add(cmp);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void addColumn(List<IColumn<FlowDistributeActDetailBean>> columns,
            final FlowDistributeActDetailBean actBean) {

        // アクション削除ボタン
        IColumn<FlowDistributeActDetailBean> column = createDeleteActionButton();
        // Columns render in list order, so the delete button becomes the first column.
        columns.add(column);

        // The header text and property expression come from the sample bean passed in. Each cell
        // still resolves the expression against its own row.
        final ValueString disClas = actBean.getPropertyBean().getDisClas();
        column = new CmpAbstractFeedbackDropDownChoiceColumn<FlowDistributeActDetailBean>(new Model<String>(
                disClas.getName()), disClas.getId()) {

            /** SerialVersionUID */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             */
            @SuppressWarnings("unchecked")
            @Override
            protected Component createItemComponent(String componentId,
                    IModel<FlowDistributeActDetailBean> rowModel, String argPropertyExpression) {
                // BeanModel evaluates the column's property expression on the row's property bean.
                // The cast requires that bean to extend AbstractBean.
                IValue value = new BeanModel((AbstractBean) rowModel.getObject().getPropertyBean(),
                        getPropertyExpression()).getObject();
                return new FeedbackDropDownChoiceColumnPanel(componentId, new Model<IValue>(value));
            }
        };
        columns.add(column);

        // Only slot 1's name is used as the column header, although each cell edits three slots.
        final ValueString comUcd1 = actBean.getPropertyBean().getComUcd(1);
        column = new CmpAbstractFeedbackUserGroupSelectionColumn<FlowDistributeActDetailBean>(new Model<String>(
                comUcd1.getName())) {

            /** SerialVersionUID */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             */
            @Override
            protected Component createItemComponent(String componentId,
                    final IModel<FlowDistributeActDetailBean> rowModel) {
                IValue disClas = rowModel.getObject().getPropertyBean().getDisClas();
                // The selection list is keyed by the row's distribute class and filled with slots
                // 1 to 3. The indexes are one-based, so each slot pairs getComUmm(i) with
                // getComUcd(i).
                ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList list = new ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList(
                        disClas);
                for (int i = 1; i <= 3; i++) {
                    ParAbstractUserGroupMultiSelectHiddenField.SelectedBean bean = new ParAbstractUserGroupMultiSelectHiddenField.SelectedBean(
                            rowModel.getObject().getPropertyBean().getComUmm(i),
                            rowModel.getObject().getPropertyBean().getComUcd(i));
                    list.add(bean);
                }
                // The list is flagged with setOtherCmpFlg(true) before it is handed to the panel.
                list.setOtherCmpFlg(true);

                return new FeedbackUserGroupSelectionPanel(componentId,
                        new Model<ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList>(list)) {

                    /** SerialVersionUID */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected String getUsrCodeForBoss() {
                        // The class is read again at call time instead of reusing the value
                        // captured above, so a change to the row's class after the cell was built
                        // is still seen.
                        IValue disClas = rowModel.getObject().getPropertyBean().getDisClas();
                        return FlowMasterDetailFlowSettingDistributePanel.this.getUsrCodeForBoss(disClas.getString());
                    }
                };
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue) {
                // アクションの種類によって選択モード設定
                EnumSelectUserGroupSelectionMode mode = EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP;
                // Any value not listed here, including a null string, keeps MULTI_USER_GROUP. For
                // example, "81" gives SINGLE_GROUP, "20" gives MULTI_USER and "35" gives
                // MULTI_USER_BOSS_LIMIT. The values "30" and "35" are the same ones that
                // getUsrCodeForBoss treats specially.
                if ("40".equals(argClasValue.getString())) {
                    mode = EnumSelectUserGroupSelectionMode.MULTI_GROUP;
                } else if ("80".equals(argClasValue.getString())
                        || "81".equals(argClasValue.getString())) {
                    mode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
                } else if ("10".equals(argClasValue.getString())
                        || "20".equals(argClasValue.getString())) {
                    mode = EnumSelectUserGroupSelectionMode.MULTI_USER;
                } else if ("30".equals(argClasValue.getString())) {
                    mode = EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
                } else if ("35".equals(argClasValue.getString())) {
                    mode = EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
                }
                return mode;
            }

            /**
             * {@inheritDoc}
             */
            @SuppressWarnings("serial")
            @Override
            protected final ExtLabel getLabelComponent(String id) {

                // The model is replaced on each render, so the label shows the current slot-1 name
                // of the actBean given to addColumn, not a value fixed when the column was built.
                ExtLabel label = new ExtLabel(id) {

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    protected void onBeforeRender() {
                        setDefaultModel(new Model<String>(
                                actBean.getPropertyBean().getComUmm(1)
                                        .getString()));
                        // super.onBeforeRender runs after the model is set, so this render already
                        // uses the new text.
                        super.onBeforeRender();
                    }
                };
                return label;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected void onSelectMultiUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList,
                    ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList selectedBeanList) {
                // For example, three picked entries fill slot 0 of this row with the first one,
                // clear the other slots, and append two new actions holding the second and third.
                // An empty list changes no data, but the table is still refreshed.
                for (int i = 0; i < outputList.size(); i++) {
                    if (i == 0) {
                        selectedBeanList.get(0).getHiddenValue().setString(outputList.get(i).getCode());
                        selectedBeanList.get(0).getLabelValue().setString(outputList.get(i).getName());
                        // Slots after the first are blanked, so a fresh pick never leaves earlier
                        // second or third selections behind.
                        for (int j = 1; j < selectedBeanList.size(); j++) {
                            selectedBeanList.get(j).getHiddenValue().setString("");
                            selectedBeanList.get(j).getLabelValue().setString("");
                        }
                    } else {
                        // 新規に対象データを持つアクションを追加
                        FlowDistributeActDetailBean actionBean = createAction();
                        // The number is the list size plus one and is read again on every pass.
                        // With two existing actions, the first new one gets 3, and the next gets 4
                        // if addActBean adds it to that list.
                        actionBean.getActNumb().setValue(getModelObject().getActBeanList().size() + 1);
                        actionBean.getPropertyBean().getComUcd(1).setString(outputList.get(i).getCode());
                        actionBean.getPropertyBean().getComUmm(1).setString(outputList.get(i).getName());
                        getModelObject().addActBean(actionBean);
                    }
                }
                // アクション一覧テーブルを更新する
                target.addComponent(FlowMasterDetailFlowSettingDistributePanel.this.get("dataTable"));
            }
        };
        columns.add(column);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void addDetailColumn(List<IColumn<FlowDistributeActDetailBean>> columns,
            FlowDistributeActDetailBean actBean) {

        // All five detail columns take their header name and id from the sample bean, and their
        // cell factories return null.
        ValueString actRflg = actBean.getActRflg();
        IColumn<FlowDistributeActDetailBean> column = new CmpAbstractFeedbackCheckBoxColumn<FlowDistributeActDetailBean>(
                new Model<String>(actRflg.getName()), actRflg.getId()) {

            /** SerialVersionUID */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             */
            @SuppressWarnings("unchecked")
            @Override
            protected Component createItemComponent(String componentId,
                    IModel<FlowDistributeActDetailBean> rowModel, String argPropertyExpression) {
                // 振分け処理では未サポート
                return null;
            }
        };
        columns.add(column);

        ValueString actAcfg = actBean.getActAcfg();
        column = new CmpAbstractFeedbackCheckBoxColumn<FlowDistributeActDetailBean>(new Model<String>(actAcfg
                .getName()), actAcfg.getId()) {

            /** SerialVersionUID */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             */
            @SuppressWarnings("unchecked")
            @Override
            protected Component createItemComponent(String componentId,
                    IModel<FlowDistributeActDetailBean> rowModel, String argPropertyExpression) {
                // 振分け処理では未サポート
                return null;
            }
        };
        columns.add(column);

        // 最大処理期間
        ValueInteger actLday = actBean.getActLday();
        column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowDistributeActDetailBean>(new Model<String>(
                actLday.getName()), actLday.getId()) {

            /** SerialVersionUID */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             */
            @SuppressWarnings("unchecked")
            @Override
            protected Component createItemComponent(String componentId,
                    IModel<FlowDistributeActDetailBean> rowModel, String argPropertyExpression) {
                // 振分け処理では未サポート
                return null;
            }
        };
        columns.add(column);

        ValueInteger actRday = actBean.getActRday();
        column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowDistributeActDetailBean>(new Model<String>(
                actRday.getName()), actRday.getId()) {

            /** SerialVersionUID */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             */
            @SuppressWarnings("unchecked")
            @Override
            protected Component createItemComponent(String componentId,
                    IModel<FlowDistributeActDetailBean> rowModel, String argPropertyExpression) {
                // 振分け処理では未サポート
                return null;
            }
        };
        columns.add(column);

        ValueDate actRdate = actBean.getActRdate();
        column = new CmpAbstractFeedbackDateFieldColumn<FlowDistributeActDetailBean>(new Model<String>(actRdate
                .getName()), actRdate.getId()) {

            /** SerialVersionUID */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             */
            @SuppressWarnings("unchecked")
            @Override
            protected Component createItemComponent(String componentId,
                    IModel<FlowDistributeActDetailBean> rowModel, String argPropertyExpression) {
                // 振分け処理では未サポート
                return null;
            }
        };
        columns.add(column);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onAddAction(FlowDistributeActDetailBean actionBean) {
        // 最大処理期間
        int actLday = DocumalProperties.getInstance().getInteger("/flow/deftrmday", 0);
        // This runs for each action handed to onAddAction and overwrites any period the action
        // already had.
        actionBean.getActLday().setValue(actLday);
    }

    /**
     * 振分区分に応じたボス選択用のユーザーコードを返します。
     */
    private String getUsrCodeForBoss(String disClas) {
        // The user code is used by the user-group panel for boss selection and is fetched again
        // each time that panel asks for it.
        String usrCodeForBoss = null;

        // Class "35" or "30" returns the fixed literal below. Any other value, null included,
        // returns the logged-in account's user code from the current web session.
        if ("35".equals(disClas)
                || "30".equals(disClas)) {
            usrCodeForBoss = "USXXXXXXXX";
        } else {
            DocumalWebSession ws = DocumalWebSession.getInstance();
            usrCodeForBoss = ws.getAccount().getUserCode();
        }

        return usrCodeForBoss;
    }

}
