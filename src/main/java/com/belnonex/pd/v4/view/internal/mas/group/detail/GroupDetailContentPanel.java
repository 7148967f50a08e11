/*
 * Builds the group detail screen as a row of tabs that each receive this panel's own model. It
 * chooses which tabs to add from the processing mode, the group class in the input and the session
 * account. It then selects the requested initial tab and adds a button that goes back to the
 * previous page, and the tab set is decided only when initPanel runs.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnToListLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ詳細情報コンテンツパネル。
 */
public final class GroupDetailContentPanel extends AbstractInternalContentPanel<GroupDetailInOut> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(GroupDetailContentPanel.class);

    /**
     * コンストラクタ。
     * 
     * @param argId     ID
     * @param argInOut  InOut
     */
    public GroupDetailContentPanel(final String argId, final IModel<GroupDetailInOut> argInOut) {
        super(argId, argInOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * パネルの初期化。
     */
    @Override
    public void initPanel() {

        final boolean isNewMode = EnumDocumalProcessingMode.NEW.equals(
                getModelObject().getProcessingMode());

        final String grpClas = getModelObject().getInput().getGrpClas();

        // True only when the SaaS config flag is on, the logged-in account is not a system
        // administrator and the group class is "10". It then keeps out the detail and company
        // information tabs, leaving only the user list tab, which itself appears only outside new
        // mode.
        final boolean isUserConfirmOnly = DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")
                && !DocumalWebSession.getInstance().getAccount().isSysAdm()
                && "10".equals(grpClas);

        final ArrayList<ITab> tabs = new ArrayList<>();

        // Class "00" never gets the detail tab; with a null class both string checks fail, so the
        // tab is added.
        if (!"00".equals(grpClas) && !isUserConfirmOnly) {
            tabs.add(GroupDetailDetailPanel.createTab(
                    UtilStringResource.createString("tabname.detail", this).getString(),
                    getModel()));
        }
        if (!isNewMode) {
            tabs.add(GroupDetailUnderUserListPanel.createTab(
                    UtilStringResource.createString("tabname.users", this).getString(),
                    getModel()));
        }
        // Company information needs all three conditions, so any class other than "10" never shows
        // it.
        if (!isNewMode && "10".equals(grpClas) && !isUserConfirmOnly) {
            tabs.add(GroupDetailCompanyInformationPanel.createTab(
                    UtilStringResource.createString("tabname.attribute", this).getString(),
                    getModel()));
        }

        // コンテンツパネル
        final ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel("tabbedPanel", tabs);
        // The index is a position in the list just built, not a fixed tab kind. For class "00" in
        // edit mode only the user list tab exists at 0, so a stored index of 1 fails the bound
        // check and the tabbed panel's own default selection is kept.
        final int tabIndex = getModel().getObject().getInput().getTabIndex();
        if (tabIndex < tabs.size()) {
            tab.setSelectedTab(tabIndex);
        }
        add(tab);

        // 一覧へ戻るボタン
        add(new CmpAjaxReturnToListLinkButton("returnButton") {

            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(final AjaxRequestTarget target) {
                GroupDetailContentPanel.this.returnPrevPage();
            }
        });
    }

    /**
     * 機能コードを取得する。
     */
    @Override
    public String getFunctionCode() {
        // Same function code as the detail tab panel returns.
        return "RMASF120";
    }
}
