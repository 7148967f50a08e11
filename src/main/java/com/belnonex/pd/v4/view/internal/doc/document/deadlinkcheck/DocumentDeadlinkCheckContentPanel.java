/*
 * Displays the results of a broken-link check inside a selectable content panel. Each checked file
 * gets one row with a summary message, and under it the list of headings held by its bean. The
 * form reads the result list from the model's input and builds an outer list view of beans. For
 * each bean it builds an inner list view of heading strings. The close button sets return code 0
 * and reports the same InOut to the selected listener given at construction.
 */
package com.belnonex.pd.v4.view.internal.doc.document.deadlinkcheck;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDeadlinkCheckBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCloseLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 壊れたリンクを調べるパネル。
 *
 */
public final class DocumentDeadlinkCheckContentPanel
	extends AbstractInternalSelectableContentPanel<DocumentDeadlinkCheckInOut>
{
	private static final long serialVersionUID = 1L;

	/** ロガー。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDeadlinkCheckContentPanel.class);

	/**
	 * コンストラクタ。
	 *
	 * @param id ID。
	 * @param model モデル。
	 * @param selectedListener 選択を通知するリスナー。
	 */
	public DocumentDeadlinkCheckContentPanel(
			final String id,
			final IModel<DocumentDeadlinkCheckInOut> model,
			final IInternalSelectedListener<DocumentDeadlinkCheckInOut> selectedListener)
	{
		super(id, model, selectedListener);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * パネルを初期化する。
	 */
	@Override
	public void initPanel()
	{
		add(new DocumentDeadlinkCheckForm("documentDeadlinkCheckForm", getModel()));
	}

	/**
	 * ファンクションコードを取得する。
	 *
	 * @return ファンクションコード。
	 */
	@Override
	public String getFunctionCode()
	{
		return "RDOCF345";
	}

	/**
	 * 壊れたリンクを調べるフォーム。
	 *
	 */
	final class DocumentDeadlinkCheckForm extends CmpForm<DocumentDeadlinkCheckInOut>
	{

		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ。
		 *
		 * @param id ID。
		 * @param argInOut モデル。
		 */
		public DocumentDeadlinkCheckForm(final String id, final IModel<DocumentDeadlinkCheckInOut> argInOut)
		{
			super(id, argInOut);
			init();
		}

		/**
		 * コンポーネントの初期化を行う。
		 */
		private void init()
		{
			// The InOut is captured once so that the close button's handler works on the object
			// held by the panel's model.
			final DocumentDeadlinkCheckInOut inOut = DocumentDeadlinkCheckContentPanel.this.getModelObject();

			add(createResultListView("resultListView"));
			add(new CmpAjaxCloseLinkButton("closeButton")
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick(AjaxRequestTarget target)
				{
					// The return code is set before the listener is notified, so the receiver
					// already sees 0 on the InOut it is handed.
					inOut.setReturnCode(0);
					DocumentDeadlinkCheckContentPanel.this.selected(inOut, target);
				}
			});
		}

		/**
		 * 結果を表すリストビューを作成する。
		 *
		 * @param listId リストId。
		 * @return ExtAbstractListView<DocumentDeadlinkCheckBean>。
		 */
		private ExtAbstractListView<DocumentDeadlinkCheckBean> createResultListView(final String listId)
		{
			// The list view is bound directly to the input's result list, and each bean in it
			// yields one row with a message label and a nested heading list.
			ExtAbstractListView<DocumentDeadlinkCheckBean> listView =
					new ExtAbstractListView<DocumentDeadlinkCheckBean>(
							listId, getModelObject().getInput().getCheckResult())
			{

				private static final long serialVersionUID = 1L;

				@Override
				protected void populateItem(ListItem<DocumentDeadlinkCheckBean> item)
				{
					DocumentDeadlinkCheckBean bean = item.getModelObject();

					item.add(new ExtLabel("lblCheckMessageFilename", new Model<String>(createMessage(bean))));
					item.add(createWordHeadingListView("wordHeadingList", bean));
				}
			};
			return listView;
		}

		/**
		 * 見出しのリストビューを作成する。
		 *
		 * @param listId リストId。
		 * @param bean DocumentDeadlinkCheckBean。
		 * @return ExtAbstractListView<String>。
		 */
		final ExtAbstractListView<String> createWordHeadingListView(final String listId, final DocumentDeadlinkCheckBean bean)
		{
			// Each row gets its own inner list bound to that bean's heading list. An empty list
			// renders no heading rows.
			ExtAbstractListView<String> listView =
					new ExtAbstractListView<String>(listId, bean.getWordHeadingList())
			{
				private static final long serialVersionUID = 1L;

				@Override
				protected void populateItem(ListItem<String> item)
				{
					ExtLabel cmp = new ExtLabel("lblWordHeading", new Model<String>(item.getModelObject()));
					item.add(cmp);
				}
			};
			return listView;
		}

		/**
		 * 壊れたリンクチェック結果メッセージ作成する。
		 *
		 * @param bean DocumentDeadlinkCheckBean。
		 * @return メッセージ。
		 */
		final String createMessage(final DocumentDeadlinkCheckBean bean)
		{
			String message = "";

			// エラー系
			if (bean.isError()) {
				// An error bean stops here with DOC230-E naming its attachment file, and any
				// headings it has are ignored for the message.
				return new Message("DOC230-E", new Object[] {bean.getAttFnam()}).getMessage();
			}
			// 壊れたリンクあり
			if (bean.getWordHeadingList().size() > 0) {
				// When headings are present, the info.false resource is filled with the max link
				// count first and the heading count second. For example, a max of 12 with 3
				// headings gives the arguments "12" and "3".
				return UtilStringResource.createString("info.false", DocumentDeadlinkCheckContentPanel.this,
						new String[] {String.valueOf(bean.getMaxLinkCount()),
						String.valueOf(bean.getWordHeadingList().size())}).getString();
			}
			// 壊れたリンクない
			if (bean.getMaxLinkCount() > 0 && bean.getWordHeadingList().size() <= 0) {
				// This check is reached only with an empty heading list, and a positive max link
				// count gives the info.true text.
				return UtilStringResource.createString("info.true", DocumentDeadlinkCheckContentPanel.this).getString();
			}

			// The message stays empty when there is no error, no heading and a max link count of
			// zero or less, so the label shows nothing.
			return message;
		}

	}

}
