/*
 * A panel with an empty string model whose one child, agentApprovalPanel, is visible only when
 * agentApproval is true.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.Model;

/**
 * 承認状況パネル.
 */
public class ParFlowApprovalStatusPanel extends ExtPanel<String> {
	/**
	 * シリアルバージョンUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 *
	 * @param id コンポーネントID
	 * @param agentApproval 代理判定
	 */
	public ParFlowApprovalStatusPanel(final String id, final boolean agentApproval) {
		super(id, new Model<String>());
		init(agentApproval);
	}

	/**
	 * 初期化処理.
	 *
	 * @param agentApproval
	 *            代理判断
	 */
	private void init(final boolean agentApproval) {
		final WebMarkupContainer agentApprovalPanel = new WebMarkupContainer("agentApprovalPanel");
		if (!agentApproval) {
			// The container is still added when hidden, because Wicket needs a component for each
			// id in the markup.
			agentApprovalPanel.setVisible(false);
		}

		add(agentApprovalPanel);
	}
}
