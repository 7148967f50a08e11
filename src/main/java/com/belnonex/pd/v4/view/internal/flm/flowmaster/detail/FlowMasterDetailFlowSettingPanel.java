/*
 * Provides a Wicket tab panel for editing the ordered action-box list of a flow detail bean. The
 * "settingPanel" slot is switched between a flow view of all boxes and a setting panel for one
 * box. A simple-link strip and a flow-select delete button change visibility in opposite
 * directions with that switch. Opening a box, whether clicked or newly added, first validates any
 * setting panel already shown, and saving that panel returns to the flow view. Every child shares
 * the panel's bean, so additions, deletions and edits act directly on its box list.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowApprovalAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowDistributeAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingApprovalControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingCreateControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingDistributeControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingStorageControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowStorageAcbDetailBean;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.flow.EnumParFlowViewMode;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowSimpleLink;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowView;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.sel.selflow.EnumFlowSelectSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectInOut;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー詳細画面の設定タブパネルクラス.
 */
public class FlowMasterDetailFlowSettingPanel extends AbstractInternalPanel<AbstractBaseFlowDetailBean> implements ExtITabSubmitListener {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID: 設定パネル. */
    private static final String COMPONENT_SETTING_PANEL_ID = "settingPanel";

    /** コンポーネントID: simple link. */
    private static final String COMPONENT_SIMPLE_LINK_ID = "simpleLink";

    /** コンポーネントID: flow select. */
    private static final String COMPONENT_FLOWSELECT_ID = "flowSelectButton";

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailFlowSettingPanel.class);

    /**
     * コンストラクタ.
     */
    public FlowMasterDetailFlowSettingPanel(String id, IModel<AbstractBaseFlowDetailBean> argBean) {
        super(id, argBean);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void initPanel() {

        // The simple link gets a fresh Model around the same bean, so it always lists the bean's
        // current boxes. A valid submit opens that box's setting panel through onSubmitSimpleLink.
        add(new ParFlowSimpleLink(COMPONENT_SIMPLE_LINK_ID, new Model((IFlowViewBean) getModelObject()),
                EnumParFlowViewMode.SETTING_FLM) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form, IFlowViewAcbBean bean, int index) {
                FlowMasterDetailFlowSettingPanel.this.onSubmitSimpleLink(target, form, bean, index);
            }

            @Override
            protected void onError(AjaxRequestTarget target, Form<?> form, IFlowViewAcbBean bean, int index) {
                // On error the whole panel, rather than only the link, is added to the Ajax target
                // for re-rendering.
                target.addComponent(FlowMasterDetailFlowSettingPanel.this);
            }
        });

        // フロー選択イベント制御.
        add(new CmpAjaxFlowSelectSubmitButton(COMPONENT_FLOWSELECT_ID, new Model((IFlowViewBean) getModelObject()),
                EnumFlowSelectSelectionMode.DELETE_FLM) {

            private static final long serialVersionUID = 1L;

            @Override
            protected final void onRegistered(FlowSelectInOut.Output output, AjaxRequestTarget target) {

                // Deletions and flag changes are made on the panel's own bean, which is the same
                // object the flow view reads.
                AbstractBaseFlowDetailBean bean = FlowMasterDetailFlowSettingPanel.this.getModelObject();
                // The loop walks the selections from last to first. When selections arrive in
                // ascending index order, each removal only shifts entries after it, so earlier
                // indices stay valid. For example, with indices 1 and 3, index 3 is removed first
                // and index 1 still points at the right box; walking forward, the old index 3
                // would have moved to 2.
                for (int i = output.getSelAcbList().size() - 1; i >= 0; i--) {
                    IFlowViewAcbBean acbBean = output.getSelAcbList().get(i);
                    int acbIndex = output.getSelAcbIndex(i);

                    // A box whose flow code string is null is only dropped from the list; any
                    // other box is also queued through addDelAcbList.
                    if (acbBean.getFlwCode().getString() != null) {
                        bean.addDelAcbList((AbstractBaseFlowAcbDetailBean<?>) acbBean);
                    }

                    // 削除対象が一つ前のAcbと接続しているかチェック
                    if (("0").equals(acbBean.getAcbOflg().getString()) && acbIndex > 0) {
                        // The predecessor is read at acbIndex - 1 before this box is removed, so
                        // it is the box directly before it. When the deleted box's Oflg is "0" and
                        // the predecessor's is "1", the predecessor's flag is set to "0" and the
                        // box is marked edited.
                        IFlowViewAcbBean beforeAcbBean = bean.getAcbBean(acbIndex - 1);
                        if (("1").equals(beforeAcbBean.getAcbOflg().getString())) {
                            beforeAcbBean.getAcbOflg().setString("0");
                            beforeAcbBean.setEditStatus(true);
                        }
                    }

                    // The box is removed by position, so acbIndex must still match the list at
                    // this point.
                    bean.getAcbList().remove(acbIndex);
                }

                // After all removals the flow view is rebuilt once from the updated list and
                // repainted.
                showFlowViewPanel(target);
            }
        });

        // 初期状態
        showFlowViewPanel(null);
    }

    /**
     * フロー表示パネルを表示する.
     */
    private void showFlowViewPanel(AjaxRequestTarget target) {

        // Both views use the id "settingPanel", so addOrReplace swaps one for the other. During
        // initPanel the target is null, so nothing is sent over Ajax.
        addOrReplace(createFlowViewComponent());
        if (target != null) {
            target.addComponent(this);
        }

        // In flow view the link strip is hidden and the delete button is shown. These lookups
        // assume initPanel has already added both children.
        getSimpleLinkComponent().setVisible(false);
        getFlowSelectComponent().setVisible(true);
    }

    /**
     * 設定パネルを表示する.
     */
    private void showSettingPanel(final AjaxRequestTarget target, final int selectedIndex,
            AbstractBaseFlowAcbDetailBean<?> acbBean) {

        // バリデーションに失敗したらコンテンツごと進まない
        if (!validate()) {
            return;
        }

        // This runs only after validation has passed. The slot is then given a setting panel for
        // the chosen box, replacing the flow view or the previous setting panel.
        addOrReplace(createSettingPanelComponent(acbBean));

        if (target != null) {
            target.addComponent(this);
        }

        // The selected index tells the link strip which box is open. It is the box's position in
        // the bean's list.
        getSimpleLinkComponent().setSelectedIndex(selectedIndex);
        getSimpleLinkComponent().setVisible(true);
        getFlowSelectComponent().setVisible(false);
    }

    /**
     * フロー表示コンポーネント作成.
     */
    private Component createFlowViewComponent() {
        // Each call builds a new view over the current bean, so changes made in setting panels or
        // by deletions appear on the next display.
        Component cmp = new ParFlowView(COMPONENT_SETTING_PANEL_ID, new Model((IFlowViewBean) getModelObject()),
                EnumParFlowViewMode.SETTING_FLM) {

            private static final long serialVersionUID = 1L;

            @Override
            public final void onSettingClick(AjaxRequestTarget target, int selectedIndex, IFlowViewAcbBean acbBean) {

                // The cast requires every box bean supplied by the view to be an
                // AbstractBaseFlowAcbDetailBean subtype.
                showSettingPanel(target, selectedIndex,
                        (AbstractBaseFlowAcbDetailBean<?>) acbBean);
            }

            @Override
            protected void onAddSelect(AjaxRequestTarget target, int selectedIndex, String acbClas) {

                // The new box goes directly after the box the add was chosen on, and it opens
                // immediately. For example, adding from index 2 inserts at 3 and opens index 3.
                AbstractBaseFlowAcbDetailBean<?> acbBean = createActionBox(acbClas);
                (FlowMasterDetailFlowSettingPanel.this
                        .getModelObject()).addAcbBean(selectedIndex + 1, acbBean);
                showSettingPanel(target, selectedIndex + 1, acbBean);
            }
        }.setOutputMarkupId(true);

        return cmp;
    }

    /**
     * アクションボックス種別に応じた設定パネルコンポーネント作成.
     */
    @SuppressWarnings("unchecked")
    private Component createSettingPanelComponent(IFlowViewAcbBean acbBean) {
        Component cmp = null;

        // The kind code selects the panel: "10" create, "20" approval, "30" distribute, and any
        // other code the storage panel. The bean is cast to the matching type, so its class must
        // agree with its code.
        String acbClas = acbBean.getAcbClas().getString();

        if (("10").equals(acbClas)) {
            IModel<FlowCreateAcbDetailBean> model = new Model<FlowCreateAcbDetailBean>(
                    (FlowCreateAcbDetailBean) acbBean);

            cmp = new FlowMasterDetailFlowSettingCreatePanel(COMPONENT_SETTING_PANEL_ID, model,
                this.getModelObject()) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
                    // Saving a create box returns to the flow view. The other three kinds override
                    // this hook the same way.
                    showFlowViewPanel(target);
                }
            };
        }
        else if (("20").equals(acbClas)) {
            IModel<FlowApprovalAcbDetailBean> model = new Model<FlowApprovalAcbDetailBean>(
                    (FlowApprovalAcbDetailBean) acbBean);

            cmp = new FlowMasterDetailFlowSettingApprovalPanel(COMPONENT_SETTING_PANEL_ID, model,
                this.getModelObject()) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
                    showFlowViewPanel(target);
                }
            };
        }
        else if (("30").equals(acbClas)) {
            IModel<FlowDistributeAcbDetailBean> model = new Model<FlowDistributeAcbDetailBean>(
                    (FlowDistributeAcbDetailBean) acbBean);

            cmp = new FlowMasterDetailFlowSettingDistributePanel(COMPONENT_SETTING_PANEL_ID, model,
                this.getModelObject()) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
                    showFlowViewPanel(target);
                }
            };
        }
        else {
            IModel<FlowStorageAcbDetailBean> model = new Model<FlowStorageAcbDetailBean>(
                    (FlowStorageAcbDetailBean) acbBean);

            cmp = new FlowMasterDetailFlowSettingStoragePanel(COMPONENT_SETTING_PANEL_ID, model, this.getModelObject()) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
                    showFlowViewPanel(target);
                }
            };
        }

        if (cmp != null) {
            cmp.setOutputMarkupId(true);
        }

        return cmp;
    }

    /**
     * Simple Linkが押されたときの処理.
     */
    private void onSubmitSimpleLink(AjaxRequestTarget target, Form<?> form, IFlowViewAcbBean itemBean, int itemIndex) {
        // A simple link click follows the same path as a box click in the flow view, including
        // validation of the open panel.
        showSettingPanel(target, itemIndex, (AbstractBaseFlowAcbDetailBean<?>) itemBean);
    }

    private ParFlowSimpleLink getSimpleLinkComponent() {
        return (ParFlowSimpleLink) this.get(COMPONENT_SIMPLE_LINK_ID);
    }

    private CmpAjaxFlowSelectSubmitButton getFlowSelectComponent() {
        return (CmpAjaxFlowSelectSubmitButton) this.get(COMPONENT_FLOWSELECT_ID);
    }

    /**
     * アクションボックス種別に応じたアクションボックスを生成する.
     */
    private AbstractBaseFlowAcbDetailBean<?> createActionBox(String acbClas) {

        // Stays null for any code other than "10", "20", "30" or "90", and also when the helper
        // throws.
        AbstractBaseFlowAcbDetailBean<?> acbBean = null;

        try {
            if (("10").equals(acbClas)) {
                acbBean = new FlowMasterSettingCreateControllerHelper().createActionBox();
            }
            else if (("20").equals(acbClas)) {
                acbBean = new FlowMasterSettingApprovalControllerHelper().createActionBox();
            }
            else if (("30").equals(acbClas)) {
                acbBean = new FlowMasterSettingDistributeControllerHelper().createActionBox();
            }
            else if (("90").equals(acbClas)) {
                acbBean = new FlowMasterSettingStorageControllerHelper().createActionBox();
            }

        }
        catch (DocumalException e) {
            // When a helper throws, the error is reported against this panel and returnPrevPage is
            // called. Null is then returned to the caller.
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
        }

        return acbBean;
    }

    public final Form<?> getTabSubmitForm() {
        // This returns the child with id "flowMasterForm" as the form submitted on tab switches.
        return (Form<?>) this.get("flowMasterForm");
    }

    /**
     * Leaving the tab is allowed only when the open setting panel, if any, validates.
     */
    public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }

        return validate();
    }

    private boolean validate() {
        boolean results = true;
        // Only an AbstractFlowMasterDetailFlowSettingPanel in the slot is checked through
        // validateActionBoxBean. The flow view always counts as valid.
        Component cmp = this.get(COMPONENT_SETTING_PANEL_ID);
        if (cmp instanceof AbstractFlowMasterDetailFlowSettingPanel) {
            results = ((AbstractFlowMasterDetailFlowSettingPanel) cmp).validateActionBoxBean();
        }

        return results;
    }

    @Override
    public final String getFunctionCode() {
        // This is the fixed function code this panel reports.
        return "RFLMF020";
    }

    /**
     * タブ生成ファクトリ
     * @param argTabTitle title
     * @param argBean bean
     * @return タブ
     */
    public static final Tab createTab(String argTabTitle, IModel<AbstractBaseFlowDetailBean> argBean) {
        // The title text is wrapped in a plain Model. The bean model is passed through unchanged,
        // so the tab and its panel share it.
        return new Tab(new Model(argTabTitle), argBean);
    }

    /**
     * タブインスタンス.
     */
    public static class Tab extends ExtAbstractTab<AbstractBaseFlowDetailBean> {

        /** シリアルバージョンID */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         *
         * @param title title
         * @param argBean bean
         */
        public Tab(IModel<String> title, IModel<AbstractBaseFlowDetailBean> argBean) {
            super(title, argBean);
        }

        @Override
        public final FlowMasterDetailFlowSettingPanel getPanel(String argId) {

            // Every call builds a new panel bound to the tab's bean model. Setting an output
            // markup id lets Ajax requests repaint it.
            FlowMasterDetailFlowSettingPanel cmp = new FlowMasterDetailFlowSettingPanel(argId, getModel());
            cmp.setOutputMarkupId(true);

            return cmp;
        }
    }
}
