/*
 * Builds the Wicket editing panel for one approval action box of a flow master: the header fields
 * of the box bean and, through hooks the abstract base panel calls, the columns of the table of
 * actions in that box. initDetail adds each header field as an input plus a label bound to it,
 * most of them wrapped in DisplayDetailContainer units that changeDisplayDetail can show or hide.
 * The PraClas drop-down is wired for Ajax: onBeforeRender attaches it to the enclosing form, and
 * its submit runs changePraClas and then rebuilds the table, so addColumn sees the new value and
 * adds or leaves out the flow master column. The route class code of each action row decides how
 * users and groups are selected and which user code is handed over as the boss reference.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowApprovalAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowApprovalActDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingApprovalControllerHelper;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDateFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDropDownChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackFlowMasterSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackSmallTextFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.flow.FlowResource;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailMultiLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailSingleLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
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
 * Binds the generic flow setting panel to the approval box bean, the approval action bean and the
 * approval controller helper.
 */
public class FlowMasterDetailFlowSettingApprovalPanel
        extends
        AbstractFlowMasterDetailFlowSettingPanel<FlowApprovalAcbDetailBean, FlowApprovalActDetailBean, FlowMasterSettingApprovalControllerHelper>
{
    private static final long serialVersionUID = 1L;

    /**
     * Wicket id of the PraClas drop-down, used by initDetail to add it and by onBeforeRender to
     * look it up again, so both lookups and the markup must agree on this one value.
     */
    private static final String COMPONENT_ID_PRACLAS = "cmbPraClas";

    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailFlowSettingApprovalPanel.class);


    /**
     * Passes the box model and the owning flow bean to the base panel unchanged; the trace call is
     * guarded so nothing is logged unless trace level is on.
     */
    public FlowMasterDetailFlowSettingApprovalPanel(final String id,
            final IModel<FlowApprovalAcbDetailBean> argBean, final AbstractBaseFlowDetailBean flowBean)
    {
        super(id, argBean,flowBean);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
    }

    /**
     * Creates a new helper on each call rather than keeping one in a field.
     */
    @Override
    protected final FlowMasterSettingApprovalControllerHelper getFlowMasterSettingControllerHelper()
    {
        return new FlowMasterSettingApprovalControllerHelper();
    }

    /**
     * Every field follows the same steps: add the input, then build a CmpItemLabel given that
     * input as its CmpILabelTarget. cmp is reused, so each label must be built before cmp is
     * reassigned, or it would point at the wrong component.
     */
    @Override
    protected final void initDetail(final FlowApprovalAcbDetailBean acbBean)
    {
        // The image and the type label are both driven by the box's AcbClas string.
        Component cmp = new CmpFlowActionBoxImage("flowActionBoxImage", acbBean.getAcbClas()
                .getString(), false);
        this.add(cmp);

        cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(acbBean.getAcbClas()
                .getString()));
        this.add(cmp);

        final SupportedLocales supportedLocales = SupportedLocales.getInstance();
        // Narrows the global locale list to those of the session's company; only that narrowed
        // count decides which name editor is used.
        final SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(
                supportedLocales, DocumalWebSession.getInstance());
        // More than one company locale gives the multi-language name editor; one locale, or none,
        // falls through to the single-language editor.
        if (compLocales.size() > 1)
        {
            cmp = new ParFlowMasterDetailMultiLangAcbNamm("multiLangList", new Model<Component>(
                    this), acbBean);
            this.add(cmp);
            // In this branch the name label is built with no target component, unlike the
            // single-language branch below.
            cmp = new CmpItemLabel("lbAcbNamm", new Model<IValue>(acbBean.getAcbNamm()));
            this.add(cmp);
        }
        else
        {
            cmp = new ParFlowMasterDetailSingleLangAcbNamm("multiLangList", new Model<Component>(
                    this), acbBean);
            this.add(cmp);
            // Here cmp is the single-language editor just added, cast to CmpILabelTarget, so that
            // editor class must implement the interface or this cast fails at runtime.
            cmp = new CmpItemLabel("lbAcbNamm", new Model<IValue>(acbBean.getAcbNamm()),
                    (CmpILabelTarget) cmp);
            this.add(cmp);
        }


        // Each optional field sits in its own container so input and label are shown or hidden
        // together; changeDisplayDetail matches containers by these ids.
        DisplayDetailContainer container = new DisplayDetailContainer(
                "containerAcbRflg");
        this.add(container);
        // Marks the Rflg value as not requiring a value before the check box is bound to it.
        acbBean.getAcbRflg().getType().setTypeNotNull(false);
        cmp = new CmpFeedbackCheckBox("chkAcbRflg", new Model(acbBean.getAcbRflg()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbRflg", new Model(acbBean.getAcbRflg()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        container = new DisplayDetailContainer("containerAcbRjfg");
        this.add(container);
        cmp = new CmpFeedbackRadioChoice("rdoAcbRjfg", new Model(acbBean.getAcbRjfg()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbRjfg", new Model(acbBean.getAcbRjfg()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        container = new DisplayDetailContainer("containerAcbCflg");
        this.add(container);
        cmp = new CmpFeedbackRadioChoice("rdoAcbCflg", new Model(acbBean.getAcbCflg()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbCflg", new Model(acbBean.getAcbCflg()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        container = new DisplayDetailContainer("containerAcbSafg");
        this.add(container);
        cmp = new CmpFeedbackRadioChoice("rdoAcbSafg", new Model(acbBean.getAcbSafg()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbSafg", new Model(acbBean.getAcbSafg()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        container = new DisplayDetailContainer("containerAcbOflg");
        this.add(container);
        cmp = new CmpFeedbackRadioChoice("rdoAcbOflg", new Model(acbBean.getAcbOflg()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbOflg", new Model(acbBean.getAcbOflg()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        // The drop-down and its label share one Model wrapping the same MaiClas value object from
        // the bean.
        container = new DisplayDetailContainer("containerMaiClas");
        this.add(container);
        cmp = new CmpFeedbackDropDownChoice("cmbMaiClas", new Model(acbBean.getMaiClas()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbMaiClas", new Model(acbBean.getMaiClas()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        // This container's id is the one changeDisplayDetail checks against the account lock and
        // password check settings.
        container = new DisplayDetailContainer("containerAcbPwfg");
        this.add(container);
        cmp = new CmpFeedbackRadioChoice("rdoAcbPwfg", new Model(acbBean.getAcbPwfg()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbPwfg", new Model(acbBean.getAcbPwfg()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        container = new DisplayDetailContainer("containerEndExec");
        this.add(container);
        cmp = new CmpStandardFeedbackTextField("txtEndExec", new Model<ValueString>(acbBean
                .getEndExec()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbEndExec", new Model<IValue>(acbBean.getEndExec()),
                (CmpILabelTarget) cmp);
        container.add(cmp);
        
        // When the saas flag is on, the whole EndExec container, input and label, is hidden; the
        // check has to come before container is reassigned below, since it acts on whatever
        // container holds.
        if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
            container.setVisible(false);
        }

        // Saves the current PraClas as the previous value before the user can change it, so
        // changePraClas has a baseline to compare the submitted selection with.
        acbBean.setViewPraClasSuf(acbBean.getPraClas().getString());
        cmp = new CmpFeedbackDropDownChoice(COMPONENT_ID_PRACLAS, new Model(acbBean
                .getPraClas())) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onSubmit(AjaxRequestTarget target, CmpAbstractChoice.Choice newSelection, Form<?> form) {
                // Order matters here. The action list is cleared first if needed, then the table
                // is rebuilt so its columns match the new PraClas. The panel is repainted so the
                // rebuilt table reaches the browser (the page-wide call below repaints only the
                // ExtIAjaxRequestTargetComponents, such as the feedback panels).
                FlowMasterDetailFlowSettingApprovalPanel.this.changePraClas(FlowMasterDetailFlowSettingApprovalPanel.this.getModelObject());
                FlowMasterDetailFlowSettingApprovalPanel.this.initDetailDataTable(FlowMasterDetailFlowSettingApprovalPanel.this.getModelObject());
                target.addComponent(FlowMasterDetailFlowSettingApprovalPanel.this);
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(), target);
            }

            // Runs the same clear-and-rebuild path when the form fails validation, so the table
            // still follows the new selection.
            @Override
            protected void onError(AjaxRequestTarget target, CmpAbstractChoice.Choice newSelection, Form<?> form) {
                this.onSubmit(target, newSelection, form);
            }

        };
        this.add(cmp);
        // The label targets the anonymous drop-down just created, which is why cmp is reassigned
        // only after this line.
        cmp = new CmpItemLabel("lbPraClas",
        		new Model(acbBean.getPraClas()),(CmpILabelTarget) cmp);
        this.add(cmp);


        container = new DisplayDetailContainer("containerAcbMemm");
        this.add(container);
        cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model<ValueString>(acbBean.getAcbMemm()));
        container.add(cmp);
        cmp = new CmpItemLabel("lbAcbMemm", new Model<IValue>(acbBean.getAcbMemm()),
                (CmpILabelTarget) cmp);
        container.add(cmp);


        // The add button comes from the base panel; onAddAction below fills in defaults for the
        // action it creates.
        cmp = createAddActionButton("addButton");
        this.add(cmp);
    }

    /**
     * Compares the bean's new PraClas with the value kept in ViewPraClasSuf, clears the action
     * list when needed, then stores the new value. Example: old "1" and new "3" clears the list;
     * old "3" and new "1" clears it; old "1" and new "2" keeps it; old "3" and new "3" keeps it.
     * The action list must be cleared before initDetailDataTable rebuilds the table from it.
     */
    protected final void changePraClas(FlowApprovalAcbDetailBean acbBean)
    {
    	String newPraClas = acbBean.getPraClas().getString();
    	String oldPraClas = acbBean.getViewPraClasSuf();

        // Logs old and new values; the guard keeps the StringBuilder from being built unless debug
        // level is on.
        if (LOGGER.isDebugEnabled()) LOGGER.debug(new StringBuilder("\u25a0\u4e26\u884c\u627f\u8a8d\u7a2e\u5225\uff7b\uff8c\uff9e\uff8c\uff9b\uff70(3)\u5207\u308a\u66ff\u3048\uff1a").append(oldPraClas).append(" \u2192 ").append(newPraClas).toString());

        // Switching to or from type "3" invalidates the existing action list
        if (!oldPraClas.equals(newPraClas) && ("3".equals(newPraClas) || "3".equals(oldPraClas)))
        {
        	acbBean.getActBeanList().clear();
        }
    	
		// Makes the new value the baseline for the next switch; the caller in this panel passes
		// getModelObject(), so this is the same bean whose list may have just been cleared.
		getModelObject().setViewPraClasSuf(newPraClas);

    }
    
    /**
     * Only containerAcbPwfg is handled: it is visible when /security/accountlock and
     * /security/approve/checkpassword/enabled are both true, each read with a default of false,
     * and hidden otherwise. Any other component passed in keeps its current visibility, though
     * both properties are still read on every call.
     */
    @Override
    protected final void changeDisplayDetail(final Component cmp)
    {
        boolean isAccountLock = DocumalProperties.getInstance().getBoolean("/security/accountlock", false);
        boolean isCheckPassword = DocumalProperties.getInstance().getBoolean("/security/approve/checkpassword/enabled", false);

        if ("containerAcbPwfg".equals(cmp.getId()))
        {
            if (isAccountLock
                    && isCheckPassword)
            {
                cmp.setVisible(true);
            }
            else
            {
                cmp.setVisible(false);
            }
        }
    }
    /**
     * Before each render, finds the PraClas drop-down by id and gives it the nearest enclosing
     * Form so a changed selection submits that form. The null check skips this if the drop-down
     * has not been added; the base class onBeforeRender runs only after the drop-down is set up.
     */
    @Override
    protected final void onBeforeRender()
    {
        
        if (this.get(COMPONENT_ID_PRACLAS) != null) {
        	CmpFeedbackDropDownChoice praClasDrop = (CmpFeedbackDropDownChoice)this.get(COMPONENT_ID_PRACLAS);
        	praClasDrop.setWantOnSelectionChanged((Form<?>)findParent(Form.class));
        }
        super.onBeforeRender();
    }
    /**
     * Builds the action table columns in display order: delete button, flow master selection only
     * when PraClas is "3", route class drop-down, then user/group selection. actBean only supplies
     * header names and ids; each cell reads its own row model.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final void addColumn(final List<IColumn<FlowApprovalActDetailBean>> columns, final FlowApprovalActDetailBean actBean)
    {
        IColumn<FlowApprovalActDetailBean> column = createDeleteActionButton();
        columns.add(column);


        // When PraClas is not "3" there is no flow master column, and SufMnmm and FlwMcod of every
        // action in the list are set to empty, so no values stay in fields that no column shows.
        if (!"3".equals(getModelObject().getPraClas().getString()))
        {
           	for (FlowApprovalActDetailBean bean : getModelObject().getActBeanList()) {
        	    bean.getPropertyBean().getSufMnmm().setString("");
        	    bean.getPropertyBean().getFlwMcod().setString("");
            }
        }else
        {
	        final ValueString flwMcod = actBean.getPropertyBean().getFlwMcod();
	        column = new CmpAbstractFeedbackFlowMasterSelectionColumn<FlowApprovalActDetailBean>(
	                new Model<String>(flwMcod.getName()))
	        {
	            private static final long serialVersionUID = 1L;
	            @Override
	            protected Component createItemComponent(final String componentId,
	                    final IModel<FlowApprovalActDetailBean> rowModel)
	            {
	                // Each row's cell edits that row's SufMnmm together with its FlwMcod, while
	                // the header text comes from actBean's FlwMcod name.
	                return new FeedbackFlowMasterSelectionPanel(componentId, new Model(
	                        rowModel.getObject().getPropertyBean().getSufMnmm()),
	                        new Model<IValue>(rowModel.getObject().getPropertyBean()
	                                .getFlwMcod()));
	            }
	            @Override
	            protected final ExtLabel getLabelComponent(final String id) { return null; }
	        };
	        columns.add(column);
        }
        final ValueString rouClas = actBean.getPropertyBean().getRouClas();
        column = new CmpAbstractFeedbackDropDownChoiceColumn<FlowApprovalActDetailBean>(
                new Model<String>(rouClas.getName()), rouClas.getId())
        {
            private static final long serialVersionUID = 1L;
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel, final String argPropertyExpression)
            {
                // Resolves the cell's value from the row's property bean using this column's
                // property expression, then wraps that value in a new Model for the drop-down
                // panel.
                final IValue value = new BeanModel(rowModel.getObject()
                        .getPropertyBean(), getPropertyExpression()).getObject();
                return new FeedbackDropDownChoiceColumnPanel(componentId, new Model<IValue>(value));
            }
        };
        columns.add(column);


        // The column header takes its text from the name of ComUcd(1).
        final ValueString comUcd1 = actBean.getPropertyBean().getComUcd(1);
        column = new CmpAbstractFeedbackUserGroupSelectionColumn<FlowApprovalActDetailBean>(
                new Model<String>(comUcd1.getName()))
        {
            private static final long serialVersionUID = 1L;


            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel)
            {
                final IValue rouClas = rowModel.getObject().getPropertyBean().getRouClas();
                // The selection list is tied to the row's route class value, which
                // getModifyUserGroupSelectionMode later maps to a selection mode.
                final ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList list = new ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList(
                        rouClas);

                // Adds exactly three name/code pairs, ComUmm(i) with ComUcd(i) for i from 1 to 3,
                // so the cell always holds three entries, even empty ones.
                for (int i = 1; i <= 3; i++)
                {
                    final ParAbstractUserGroupMultiSelectHiddenField.SelectedBean bean = new ParAbstractUserGroupMultiSelectHiddenField.SelectedBean(
                            rowModel.getObject().getPropertyBean().getComUmm(i), rowModel
                                    .getObject().getPropertyBean().getComUcd(i));
                    list.add(bean);
                }
                return new FeedbackUserGroupSelectionPanel(componentId, new Model<ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList>(
                        list))
                {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected String getUsrCodeForBoss()
                    {
                        // Looks up the row's route class when asked and passes its string to the
                        // panel's getUsrCodeForBoss.
                        final IValue rouClas = rowModel.getObject().getPropertyBean().getRouClas();
                        return FlowMasterDetailFlowSettingApprovalPanel.this
                                .getUsrCodeForBoss(rouClas.getString());
                    }
                };
            }

            // Maps the route class code to a mode: "50" or "60" gives MULTI_GROUP; "70", "80" or
            // "81" gives SINGLE_GROUP; "30" or "40" gives SINGLE_USER_BOSS; "35" or "45" gives
            // SINGLE_USER_BOSS_LIMIT; any other code gives SINGLE_USER. Example: "81" skips the
            // first test and matches the second, giving SINGLE_GROUP.
            @Override
            protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(
                    IValue argClasValue)
            {
                final EnumSelectUserGroupSelectionMode mode;

				if ("50".equals(argClasValue.getString()) || "60".equals(argClasValue.getString())) {
					mode = EnumSelectUserGroupSelectionMode.MULTI_GROUP;
				} else if ("80".equals(argClasValue.getString()) || "81".equals(argClasValue.getString())) {
					mode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
				} else if ("70".equals(argClasValue.getString())) {
					mode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
				} else if ("30".equals(argClasValue.getString()) || "40".equals(argClasValue.getString())) {
					mode = EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;
				} else if ("35".equals(argClasValue.getString()) || "45".equals(argClasValue.getString())) {
					mode = EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT;
				} else {
					mode = EnumSelectUserGroupSelectionMode.SINGLE_USER;
				} 
                return mode;
            }
            @Override
            protected final ExtLabel getLabelComponent(final String id)
            {
                return null;
            }
        };
        columns.add(column);
    }

    /**
     * Adds six detail columns in order: ActRflg, ActAcfg, AapFlag, ActLday, ActRday, ActRdate.
     * Five of them return null from createItemComponent; only the AapFlag column builds its own
     * cell here.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final void addDetailColumn(final List<IColumn<FlowApprovalActDetailBean>> columns, final FlowApprovalActDetailBean actBean)
    {
        final ValueString actRflg = actBean.getActRflg();
        IColumn<FlowApprovalActDetailBean> column = null;
        column = new CmpAbstractFeedbackCheckBoxColumn<FlowApprovalActDetailBean>(
                new Model<String>(actRflg.getName()), actRflg.getId())
        {
        	private static final long serialVersionUID = 1L;
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel, final String argPropertyExpression)
            {
                return null;
            }
        };
        columns.add(column);
        final ValueString actAcfg = actBean.getActAcfg();
        column = new CmpAbstractFeedbackCheckBoxColumn<FlowApprovalActDetailBean>(
                new Model<String>(actAcfg.getName()), actAcfg.getId())
        {
            private static final long serialVersionUID = 1L;
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel, final String argPropertyExpression)
            {
                return null;
            }
        };
        columns.add(column);
        // AapFlag is read from the property bean, while the other detail values are read from the
        // action bean itself.
        final ValueString aapFlag = actBean.getPropertyBean().getAapFlag();
        column = new CmpAbstractFeedbackCheckBoxColumn<FlowApprovalActDetailBean>(
                new Model<String>(aapFlag.getName()), aapFlag.getId())
        {
            private static final long serialVersionUID = 1L;
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel, final String argPropertyExpression)
            {
                // Looks up the cell's value from the row's property bean using the column's
                // property expression and wraps it for the check box panel.
                final IValue value = new BeanModel(rowModel.getObject()
                        .getPropertyBean(), getPropertyExpression()).getObject();
                return new FeedbackCheckBoxColumnPanel(componentId, new Model<IValue>(value));
            }
        };
        columns.add(column);
        final ValueInteger actLday = actBean.getActLday();
        column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowApprovalActDetailBean>(new Model<String>(
                actLday.getName()), actLday.getId())
        {
            private static final long serialVersionUID = 1L;
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel, final String argPropertyExpression)
            {
                return null;
            }
        };
        columns.add(column);
        final ValueInteger actRday = actBean.getActRday();
        column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowApprovalActDetailBean>(new Model<String>(
                actRday.getName()), actRday.getId())
        {
            private static final long serialVersionUID = 1L;
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel, final String argPropertyExpression)
            {
                return null;
            }
        };
        columns.add(column);
        final ValueDate actRdate = actBean.getActRdate();
        column = new CmpAbstractFeedbackDateFieldColumn<FlowApprovalActDetailBean>(
                new Model<String>(actRdate.getName()), actRdate.getId())
        {
            private static final long serialVersionUID = 1L;
            @Override
            protected Component createItemComponent(final String componentId,
                    final IModel<FlowApprovalActDetailBean> rowModel, final String argPropertyExpression)
            {
                return null;
            }
        };
        columns.add(column);
    }

    /**
     * Seeds ActLday of each newly added action with the /flow/deftrmday setting, or 0 when the
     * property is absent.
     */
    @Override
    protected final void onAddAction(final FlowApprovalActDetailBean actionBean)
    {
        final int actLday = DocumalProperties.getInstance().getInteger("/flow/deftrmday",0);
        actionBean.getActLday().setValue(actLday);
    }

    /**
     * Route classes "30", "35", "40" and "45" get the fixed code string below; every other class,
     * null included, gets the logged-in account's user code. These are the same four codes that
     * getModifyUserGroupSelectionMode maps to the two boss modes.
     */
    private String getUsrCodeForBoss(final String rouClas)
    {
        String usrCodeForBoss = null;

		if ("40".equals(rouClas)
				|| "45".equals(rouClas)
				|| "35".equals(rouClas)
				|| "30".equals(rouClas)) {
            usrCodeForBoss = "USXXXXXXXX";
        }
        else
        {
            usrCodeForBoss = DocumalWebSession.getInstance().getAccount().getUserCode();
        }

        return usrCodeForBoss;
    }

}
