/*
 * Mobile content for the user/group selection dialog. It clears any earlier selection on the
 * shared InOut when built, then creates tabs according to the input's selection mode. Organization
 * selection gives only the organization tree tab. Otherwise a group tab, a user tab or both are
 * added. Every tab gets this panel's model and listener, so all of them write into one InOut.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;

import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [選択ユーザ・グループ]のモバイル用の中身です。
 */
public final class SelectUserGroupMobileContentPanel extends AbstractInternalMobileContentPanel<SelectUserGroupInOut> {
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserGroupMobileContentPanel.class);

    private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;

    /**
     * コンストラクタです。
     *
     * @param argId
     *                  ID
     * @param argInOut
     *                  入出力
     * @param argSelectedListener
     *                  選択リスナ
     */
    public SelectUserGroupMobileContentPanel(String argId, IModel<SelectUserGroupInOut> argInOut, IInternalSelectedListener<SelectUserGroupInOut> argSelectedListener) {
        super(argId, argInOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // Stored so that each tab created in initPanel reports to the same listener.
        this.internalSelectedListener = argSelectedListener;
        // 選択状態をクリアする。
        argInOut.getObject().clearSelect();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {
        // 選択モードに応じてタブを作る
        ArrayList<ITab> tabs = new ArrayList<>();
        SelectUserGroupInOut.Input input = getModel().getObject().getInput();
        // Organization mode takes priority, and its group and user flags are then not checked.
        if (input.getSelectionMode().isOrganizationSelection()) {
            // 組織ツリー
            tabs.add(SelectUserGroupOrganizationTreeUserListPanel.createTab(UtilStringResource.createString("tabname.tree.organization", this).getString(), this.getModel(), this.internalSelectedListener));
        } else {
            // グループ
            if (input.getSelectionMode().isGroupSelection()) {
                tabs.add(SelectUserGroupGroupListMobilePanel.createTab(UtilStringResource.createString("tabname.groups", this).getString(), this.getModel(), this.internalSelectedListener));
            }
            // ユーザ
            if (input.getSelectionMode().isUserSelection()) {
                tabs.add(SelectUserGroupUserListMobilePanel.createTab(UtilStringResource.createString("tabname.users", this).getString(), this.getModel(), this.internalSelectedListener));
            }
        }
        // タブ
        ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel("tabbedPanel", tabs);
        add(tab);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFunctionCode() {
        return "RMOBF900";
    }
}
