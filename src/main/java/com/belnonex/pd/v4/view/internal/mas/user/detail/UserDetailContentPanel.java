/*
 * Builds the user-detail screen as a tabbed panel plus a return button. The tabs depend on the
 * processing mode and on whether the shown user is the logged-in account. A detail tab appears
 * unless a non-new screen shows one's own account, and a groups tab appears in any non-new mode.
 * At least one tab is always present. The input's tab index picks the first selected tab only when
 * it falls inside the built list.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnToListLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [ユーザー情報詳細のコンテンツPanel]
 * 役割：
 * <ul compact="compact">
 * <li>各パネルのタブ化
 * </ul>
 * <p>
 * [コンテンツ機能パネルを継承し、本VIEW構造での機能共通処理を実装]
 * </p>
 */
public final class UserDetailContentPanel extends AbstractInternalContentPanel<UserDetailInOut> {

    /**
     * serialVersionUID.
     */
    private static final long     serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger   LOGGER           = LoggerFactory.getLogger(UserDetailContentPanel.class);

    /**
     * Only hands the id and shared in/out model to the content-panel base; the tabs are built
     * later in initPanel.
     */
    public UserDetailContentPanel(final String argId, final IModel<UserDetailInOut> argInOut) {
        super(argId, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public String getFunctionCode() {
        // Fixed function code this panel reports to the shared content-panel logic.
        return "RMASF020";
    }

    /**
     * In non-new modes the input's user code is dereferenced for the comparison, so it must be set
     * there.
     */
    @Override
    public void initPanel() {

        //処理モード(新規/更新)
        EnumDocumalProcessingMode funcMode = this.getModelObject().getProcessingMode();

        //ログインユーザと一致フラグ(尚且つ新規モードではない)
        boolean isMine = (!EnumDocumalProcessingMode.NEW.equals(funcMode)
                && this.getModel().getObject().getInput().getUsrCode().equals(DocumalWebSession.getInstance().getAccount().getUserCode()));

        //タブて作成
        List<ITab> tabs = new ArrayList<ITab>();

        // Viewing one's own account hides the detail tab, so the groups tab then sits at index 0.
        if (!isMine) {
            tabs.add(UserDetailDetailPanel.createTab(UtilStringResource.createString("tabname.detail", this).getString(), this.getModel()));
        }

        // A new user has no groups yet, so only the detail tab is built in new mode.
        if (!EnumDocumalProcessingMode.NEW.equals(funcMode)) {
            tabs.add(UserGroupListPanel.createTab(UtilStringResource.createString("tabname.groups", this).getString(), this.getModel()));
        }

        // Both tab factories receive this panel's model, so the tabs share one in/out object.
        ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel("tabbedPanel", tabs);
        add(tab);
        //指定されたタブが存在する場合のみ選択する
        final int tabIndex = this.getModel().getObject().getInput().getTabIndex();
        // For example, with only the groups tab present, size is 1. A stored index of 1 fails the
        // check, so the panel's default tab stays selected.
        if (tabIndex < tabs.size()) {
            tab.setSelectedTab(tabIndex);
        }

        //戻るボタン内部処理
        add(new CmpAjaxReturnToListLinkButton("returnButton") {
            /**
             * serialVersionUID.
             */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(final AjaxRequestTarget target) {
                // Leaving goes through the panel's previous-page handling rather than a fixed list
                // page.
                returnPrevPage();
            }
        });

    }
}
