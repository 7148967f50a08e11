/*
 * Builds the user and group picker as a tabbed panel whose tabs depend on the selection mode in
 * the shared SelectUserGroupInOut model. The constructor stores the selection listener and clears
 * any earlier selection. initPanel then creates each tab with the same model and listener, so
 * every tab's panel reports its choice through that listener. A property together with the boss
 * flag decides which tab opens first.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;

import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ・グループ選択パネル。
 *
 */
public final class SelectUserGroupContentPanel extends AbstractInternalContentPanel<SelectUserGroupInOut> {

	/** SUID*/
	private static final long serialVersionUID = 1L;

	/** ロガー*/
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserGroupContentPanel.class);

	/** 選択イベント*/
	private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;

	/**<pre>
	 * コンストラクタ。
	 * </pre>
	 * @param id コンポーネントのID
	 * @param inOut 入出力
	 * @param selectedListener 選択イベント
	 */
	public SelectUserGroupContentPanel(String id, IModel<SelectUserGroupInOut> inOut, IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
		super(id, inOut);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.internalSelectedListener = selectedListener;
		// Empties any selection left from an earlier use so the picker starts clean; this requires
		// the model to hold a non-null object.
		inOut.getObject().clearSelect();
	}

	/** [インターフェース]
	 *  {@inheritDoc}
	 */
	public void initPanel() {

		ArrayList<ITab> tabs = new ArrayList<>();
		SelectUserGroupInOut.Input input = this.getModel().getObject().getInput();
		// Organization mode replaces the whole tab set with one tree tab, so tabs.size() is 1 and
		// the tab switch below never fires.
		if (input.getSelectionMode().isOrganizationSelection() == true) {
			tabs.add(SelectUserGroupOrganizationTreeUserListPanel.createTab(UtilStringResource.createString("tabname.tree.organization", this).getString(), this.getModel(), internalSelectedListener));
		} else {
			// Tabs are added in the order group list, user list, group tree; the order matters
			// because the boss switch below selects index 1.
			if (input.getSelectionMode().isGroupSelection() == true) { //グループ
				tabs.add(SelectUserGroupGroupListPanel.createTab(UtilStringResource.createString("tabname.groups", this).getString(), this.getModel(), internalSelectedListener));
			}
			if (input.getSelectionMode().isUserSelection() == true) { //ユーザ
				tabs.add(SelectUserGroupUserListPanel.createTab(UtilStringResource.createString("tabname.users", this).getString(), this.getModel(), internalSelectedListener));
			}
			// The group tree tab is added only when the input does not limit the choice to
			// appointed groups.
			if(input.isLimitAppointedGroup() == false) {
				tabs.add(SelectUserGroupGroupTreeUserListPanel.createTab(UtilStringResource.createString("tabname.tree", this).getString(), this.getModel(), internalSelectedListener));
			}
		}

		ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel("tabbedPanel", tabs);
		add(tab);

		//タブ切り替え対応
		String bossDef = DocumalProperties.getInstance().getString("common/boss/orgname");
		// Index 1 exists only with two or more tabs, hence the size check; for example,
		// MULTI_USER_BOSS with a non-empty property gives tabs user list (0) and group tree (1),
		// so the tree opens first, while a null or empty property keeps tab 0.
		if (bossDef != null && bossDef.length() != 0 && input.getSelectionMode().isBossSelection() == true && tabs.size() > 1) {
			tab.setSelectedTab(1);
		}
	}

	/** [インターフェース]
	 * {@inheritDoc}
	 */
	public String getFunctionCode() {
		return "RSELF010";
	}

}
