/*
 * Shows which of the three document-creation wizard steps is current. The constructor hands the
 * wizard model to the superclass and then builds the labels at once. The panel always adds three
 * labels, progress1 to progress3, and makes only the one that matches the given page ID visible,
 * so each wizard page creates its own instance with its own page ID.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書作成ウィザードの進行状態パネル。
 */
public final class DocumentCreateWizardProgressPanel
		extends ExtPanel<DocumentCreateWizardInOut>
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER =
			LoggerFactory.getLogger(DocumentCreateWizardProgressPanel.class);

	/**
	 * ページID。
	 */
	public enum EnumPageId
	{
		/**
		 * 保存フォルダ選択ページ。
		 */
		STORAGE,

		/**
		 * フロー選択ページ。
		 */
		FLOW,

		/**
		 * 文書作成ページ。
		 */
		DOCUMENT;
	}

	/**
	 * コンストラクタ。
	 *
	 * @param id ID。
	 * @param pageId ページID。
	 * @param inOut 引数・返り値。
	 */
	public DocumentCreateWizardProgressPanel(
			final String id,
			final EnumPageId pageId,
			final IModel<DocumentCreateWizardInOut> inOut)
	{
		super(id, inOut);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		initPanel(pageId);
	}

	/**
	 * 本パネルの初期化処理を行う。
	 *
	 * @param pageId ページID。
	 */
	public void initPanel(final EnumPageId pageId)
	{
		// 各ラベル作成。
		Label progress1 = new Label("progress1");
		Label progress2 = new Label("progress2");
		Label progress3 = new Label("progress3");

		// All three labels start hidden so that exactly one becomes visible below. A null pageId
		// makes the switch throw NullPointerException before any label is added.
		progress1.setVisible(false);
		progress2.setVisible(false);
		progress3.setVisible(false);

		switch (pageId) {
		case STORAGE:
			progress1.setVisible(true);
			break;
		case FLOW:
			progress2.setVisible(true);
			break;
		case DOCUMENT:
			progress3.setVisible(true);
			break;
		default:
			break;
		}

		// 各ラベル画面配置。
		add(progress1);
		// Every label is added whatever the page ID, and only visibility differs. For FLOW,
		// progress1 and progress3 are present but not rendered.
		add(progress2);
		add(progress3);
	}

}
