/*
 * Hosts the flow registration and edit screen: a single form loads or creates the flow bean
 * through the controller helper and shows overview, basic and flow-setting tabs, all built on that
 * bean. The submit button inserts or updates the bean depending on the processing mode, and a
 * successful save returns to the previous page. When the save returns false, reCreatPanel switches
 * to edit mode with the bean's flow code and rebuilds the form over Ajax, keeping the selected
 * tab. The flowBean field is shared state: each form construction reassigns it, and the tabs and
 * button handlers read it.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyFlowMaster;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー登録画面のメイン表示部のコンテンツパネルです。タブによってフローの情報を表示/編集します。
 */
public final class FlowMasterDetailContentPanel extends AbstractInternalContentPanel<FlowMasterDetailInOut> {

    /** シリアル・バージョンUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private final static Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailContentPanel.class);

    /** フォームのコンポーネントID */
    public static final String FORM_ID = "flowMasterForm";

    /** CRUD操作をとりもつヘルパー */
    private final FlowMasterDetailControllerHelper controllerHelper = new FlowMasterDetailControllerHelper();

    /** フロー */
    private AbstractBaseFlowDetailBean flowBean;

    /**
     * フロー登録画面のコンテンツパネルを生成します。
     * @param panelId パネルのコンポーネントID
     * @param argInOut 入出力Bean
     */
    public FlowMasterDetailContentPanel(final String panelId, final IModel<FlowMasterDetailInOut> argInOut) {
        super(panelId, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンテンツパネルの名称を取得します。
     */
    @Override
    public String getFullPanelName() {

        // The input's comNamm is used as a prefix when it is non-empty. For example, "Flow A"
        // yields "Flow A - " followed by the base name, while null or "" yields only the base
        // name.
        String masterName = getModelObject().getInput().getComNamm();

        if(masterName != null && masterName.length() > 0) {
            return masterName + " - " + super.getFullPanelName();
        } else {
            return super.getFullPanelName();
        }
    }

    @Override
    public void initPanel() {
        // All loading happens inside the form constructor, so adding the form is enough to fetch
        // or create the bean.
        add(new FlowMasterForm(FORM_ID, getModel()));
    }

    /**
     * Mode, flow code and tab index must be set before the new form is built, because the form
     * constructor reads all three from this model.
     */
    public void reCreatPanel(String flwCode,int selectedTab,AjaxRequestTarget target) {

        getModelObject().setProcessingMode(EnumDocumalProcessingMode.EDIT);
        getModelObject().getInput().setFlwCode(flwCode);
        getModelObject().getInput().setTabIndex(selectedTab);
        final FlowMasterForm formCmp = new FlowMasterForm(FORM_ID, getModel());
        // addOrReplace swaps out the existing form with the same id, and the target then
        // re-renders the new form in the Ajax response.
        addOrReplace(formCmp);
        target.addComponent(formCmp);
    }


    @Override
    public String getFunctionCode() {
        return "RFLMF020";
    }

    /**
     * フロー登録画面のフォームです。
     */
    private final class FlowMasterForm extends CmpReasonForm<FlowMasterDetailInOut> {

        /** シリアル・バージョンUID */
        private static final long serialVersionUID = 1L;

        /**
         * フォームを生成します。
         * @param formId フォームのコンポーネントID
         * @param argInOut 入出力Bean
         */
        public FlowMasterForm(final String formId, final IModel<FlowMasterDetailInOut> argInOut) {
            super(formId, argInOut);

            try {
                // New mode gets a blank bean from create(Void). Otherwise the bean is loaded by a
                // KeyFlowMaster built from the input's flow code.
                final boolean isNew = getModelObject().isNewProcessingMode();
                if (isNew) {
                    flowBean = controllerHelper.create((Void) null);                 
                } else {
                    flowBean = controllerHelper.create(
                            new KeyFlowMaster(getModelObject().getInput().getFlwCode()));
                }
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("■FlowMasterBean = " + flowBean.toDebugString());
                }

                // init runs only after flowBean is assigned, because the tabs and the log memo
                // read it.
                init();
            } catch (final DocumalException e) {
                // On a load failure, the error is reported on the content panel and init is
                // skipped, so the form is left without tabs or buttons while the page navigates
                // back.
                DocumalErrorHandler.error(e, FlowMasterDetailContentPanel.this);
                returnPrevPage();
            }
        }

        /**
         * コンポーネントをフォームへ追加します。
         */
        private void init() {

            // タブ用のリスト
            final ArrayList<ITab> tabs = new ArrayList<ITab>();
            // 概要
            tabs.add(FlowMasterDetailOverViewPanel.createTab(UtilStringResource.createString("tabname.overview",
                    FlowMasterDetailContentPanel.this).getString(), new Model<AbstractBaseFlowDetailBean>(flowBean)));
            // 基本情報
            tabs.add(FlowMasterDetailBasicPanel.createTab(UtilStringResource.createString("tabname.basic",
                    FlowMasterDetailContentPanel.this).getString(), new Model<AbstractBaseFlowDetailBean>(flowBean)));
            // フロー設定
            tabs.add(FlowMasterDetailFlowSettingPanel.createTab(UtilStringResource.createString("tabname.flowsetting",
                    FlowMasterDetailContentPanel.this).getString(), new Model<AbstractBaseFlowDetailBean>(flowBean)));
            // タブ
            final ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel("tabbedPanel", tabs, false);
            // Restores the tab index stored in the input, which is how reCreatPanel keeps the user
            // on the same tab.
            tab.setSelectedTab(getModelObject().getInput().getTabIndex());
            add(tab);

            // フロー更新・登録時フローログ
            setLogMemo(FlowMasterDetailContentPanel.this.flowBean.getLogMemo());
            // フォームの送信ボタン
            add(new CmpAjaxConfirmReasonRegistrationSubmitButton("submitButton", this, "APP050-Q") {
                /** シリアル・バージョンUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    try {
    
                        final boolean isSuccess;
                        // The mode is read at submit time from the form's model, so a form rebuilt
                        // by reCreatPanel takes the update branch.
                        if (FlowMasterForm.this.getModelObject().isNewProcessingMode()) {
                            // 新規
                            isSuccess = controllerHelper.insert(flowBean);
                        } else {
                            // 編集
                            isSuccess = controllerHelper.update(flowBean);
                        }
                        // Only a true result leaves the page, and a false result stays on the
                        // screen.
                        if (isSuccess) {
                            // 前画面へ戻る
                            returnPrevPage();
                        } else {
                            // 登録時の警告終了等はここへたどり着く
                            if (LOGGER.isTraceEnabled()) {
                                LOGGER.trace("登録時警告終了.");
                            }
                            
                            // 画面再表示
                            final String flwCode = flowBean.getFlwCode().getString();
                            // The selected tab is read from the current form before reCreatPanel
                            // replaces it.
                            final ExtAjaxTabbedPanel tab = 
                                (ExtAjaxTabbedPanel) FlowMasterForm.this.get("tabbedPanel");
                            // Switching to edit mode with the bean's flow code makes the rebuilt
                            // form load the flow by that code, which reassigns flowBean.
                            reCreatPanel(flwCode,tab.getSelectedTab(),target);
                        }
                    } catch (final DocumalException e) {
                        // On an exception the user stays on the page, and neither navigation nor a
                        // rebuild happens.
                        DocumalErrorHandler.error(e, FlowMasterDetailContentPanel.this);
                    }
                }
            });
            // 取消ボタン
            add(new CmpAjaxConfirmCancelLinkButton("returnButton", "VAL681-Q") {
                /** シリアル・バージョンUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onClick(final AjaxRequestTarget target) {
                    // Cancel leaves without calling insert or update, so edits held in flowBean
                    // are not saved.
                    returnPrevPage();
                }
            });
        }
    }
}
