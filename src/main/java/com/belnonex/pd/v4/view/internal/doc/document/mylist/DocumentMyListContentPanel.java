/*
 * Lists the signed-in user's documents in a data table with a checkbox column, a filter searcher,
 * a delete button and, on clients that are neither mobile nor tablet, a batch ZIP download button.
 * initPanel adds a MyListForm, and its init does the work in a fixed order. It builds search args
 * limited to the session user's code and wraps them in a data provider. It then builds the table,
 * attaches the buttons and the filter, and adds the table last. The checkbox column, provider and
 * table are panel fields shared by the table's column factory and the button callbacks, which read
 * the selected rows when they run. The panel also keeps a search-word list, which a document link
 * click copies onto the page's contentPanel.
 */
package com.belnonex.pd.v4.view.internal.doc.document.mylist;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentSearchMyListBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchMyListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpBatchDownloadSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentCategoryPassColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLinkColumnSimple;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 「文書へ移動」文書一覧パネル
 * 
 */
public final class DocumentMyListContentPanel extends AbstractInternalContentPanel<DocumentMyListInOut>{

	// ----------------------------------
	// Constant Definitions
	// ----------------------------------
	/** SerialVersionUID */
	private static final long		serialVersionUID	= 1L;
	/** ロガー */
	private static final Logger		LOGGER				= LoggerFactory.getLogger(DocumentMyListContentPanel.class);

	// ----------------------------------
	// Instance Variables
	// ----------------------------------
	/** 検索語の一覧 */
	private List<String> searchWordsList = null;
	/**
	 * Assigned in MyListForm.init from the user-limited search args. Delete and batch download
	 * both go through it, so it is null until initPanel has run.
	 */
	private DocumentSearchMyListDataProvider listDataProvider = null;
	CmpCheckBoxColumn<DocumentSearchMyListBean> selectableCheckColumn = null;

	/**
	 * Assigned in MyListForm.init before the button setup methods run. Those methods call its
	 * footer id and add methods, so that order must be kept.
	 */
	private CmpAbstractDataTable<DocumentSearchMyListBean> dataTable = null;

	// ----------------------------------
	// Constructor
	// ----------------------------------
	/**
	 * コンストラクタ
	 * 
	 * @param id コンポーネント ID
	 * @param model InOutのModel
	 */
	public DocumentMyListContentPanel(String id, IModel<DocumentMyListInOut> model) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// ----------------------------------
	// Methods
	// ----------------------------------
	@Override
	public void initPanel() {
		// The form builds the table and buttons inside its constructor, so they exist once this
		// add returns.
		add(new MyListForm("documentMyListForm"));
	}

	/**
	 * 検索語の一覧を返すgetter
	 * 
	 * @return 検索語の一覧
	 */
	public List<String> getSearchWordsList() {
		return searchWordsList;
	}

	/**
	 * 検索語の一覧を設定するsetter
	 * 
	 * @param argList 検索語の一覧
	 */
	public void setSearchWordsList(List<String> argList) {
		// Stores the reference as given, with no copy; null is accepted and getSearchWordsList
		// then returns null.
		searchWordsList = argList;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public String getFunctionCode() {
		return "RDOCF910";
	}

	class MyListForm extends CmpForm<Void> {

		/** SerialVersionUID */
		private static final long				serialVersionUID	= 1L;

		MyListForm(String id) {
			super(id);
			// init runs inside the constructor, so the outer panel's provider, column and table
			// fields are set before the form is added to the panel.
			init();
		}

		private void init() {

			// 一覧用一時表条件セット
			SearchArgs searchArgs = new DocumentMyListSearchArgs().loadDefault();

			Account account = DocumalWebSession.getInstance().getAccount();
			// Adds an absolute AND filter of USR_CODE equal to the session account's user code on
			// top of the defaults loaded just above.
			searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND,
					new ArgItem("USR_CODE"),
					EnumArgCond.EQ, new ArgValue(account.getUserCode()), null));

			// The same searchArgs instance is later wrapped in a Model for the filter searcher, so
			// the provider and the searcher start from one object.
			listDataProvider = new DocumentSearchMyListDataProvider(searchArgs);

			// Created before the table because createTopFixedColumns puts it first, and the delete and
			// download buttons read its selected rows.
			selectableCheckColumn = new CmpCheckBoxColumn<DocumentSearchMyListBean>();

			// 一覧データテーブル作成
			dataTable = new CmpAbstractDataTable<DocumentSearchMyListBean>("dataTable", listDataProvider) {

				/** SerialVersionUID */
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<DocumentSearchMyListBean>> createTopFixedColumns() {
					// Only the shared checkbox column is fixed at the left, so the delete and
					// download buttons see the rows marked in it.
					List<IColumn<DocumentSearchMyListBean>> columns = new ArrayList<IColumn<DocumentSearchMyListBean>>();
					// チェック列
					columns.add(selectableCheckColumn);
					return columns;
				}

				@Override
				protected IColumn<DocumentSearchMyListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
					// Called per item. A non-null return replaces the default column for that
					// item. For example, item id COM_NAMM gives a document link column titled with
					// valueType.getName().
					String id = itemInfo.getItem().getId();
					// True when the item has no display name for the locale's display language.
					boolean useFirstRowItemName = itemInfo.getItemDisp(getLocale().getDisplayLanguage()) == null;
					// 文書番号列
					if ("COM_NAMM".equals(id)) {
						// isSorting is false, so the branch that passes the id only once is taken.
						return createParDocumentLinkColumn(valueType.getName(), id, useFirstRowItemName, false); // isSorting = false
					}
					// フォルダ名列
					if ("VI_CATPASS".equals(id)) {
						// The title comes from the value type's name, the same as the document
						// link column.
						return new ParDocumentCategoryPassColumn<DocumentSearchMyListBean>(new Model<String>(valueType.getName()), id, useFirstRowItemName);
					}
					// Other items get the table's default column, in the order of the search args.
					return null;
				}

				@Override
				protected List<IColumn<DocumentSearchMyListBean>> createEndFixedColumns() {
					// No end-fixed columns are supplied by this panel.
					return null;
				}
			};

			dataTable.enableFooterCheckInfo();

			// 処理ボタン初期化
			initDocumentOperationButton();

			// 画面項目フィルタ
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);

			// The searcher gets its id from newCenterFunctionId, the same searchArgs and the
			// table, and is placed in the table's center function area.
			dataTable.addCenterFunction(searcher);

			// Pressing Enter in the form triggers the searcher's target rather than the delete or
			// download button.
			setDefaultButton(searcher.getFunctionTarget());

			// The cast expects the request cycle's client info to be a WebClientInfo. Its user
			// agent decides whether the download button is offered.
			String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
			UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);

			/* 一括ダウンロードはモバイル端末・タブレット端末では対応しない */
			if (!uwb.isMobileDevice() && !uwb.isTabletDevice()) {
				// Both buttons go to the footer left, delete first. On a mobile or tablet client
				// only the delete button is there.
				initBatchDownloadButton();
			}

			// The table is added only after its center and footer functions have been attached.
			add(dataTable);
		}

		/**
		 * 文書リンク列のIColumnを作成します。
		 * 
		 * @param name 画面表示のタイトル
		 * @param id データテーブルの構築に使われるID
		 * @param useFirstRowItemName 文字列の場合なにか
		 * @param isSorting ソートさせるかどうか
		 * @return ParDocumentLinkColumnのIColumnインスタンス
		 */
		final IColumn<DocumentSearchMyListBean> createParDocumentLinkColumn(String name, String id, boolean useFirstRowItemName, boolean isSorting) {
			// The two branches differ only in that the sorting one passes id a second time to the
			// column. Both attach the same click hook. The only call in this file passes isSorting
			// false.
			IColumn<DocumentSearchMyListBean> column = null;
			if (isSorting) {
				column = new ParDocumentLinkColumnSimple<DocumentSearchMyListBean>(new Model<String>(name), id, id, useFirstRowItemName) {

					/** SerialVersionUID */
					private static final long	serialVersionUID	= 1L;

					@Override
					protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target) {
						// 送り主ページのパネルIDから送り主ページを取得
						DocumentMyListContentPanel contentPanel = (DocumentMyListContentPanel) (MyListForm.this.getPage().get("contentPanel"));
						// On a link click, this looks up the page component named contentPanel and
						// copies this panel's search words onto it. The cast throws
						// ClassCastException if that component is another type.
						contentPanel.setSearchWordsList(DocumentMyListContentPanel.this.getSearchWordsList());
					}
				};
			} else {
				column = new ParDocumentLinkColumnSimple<DocumentSearchMyListBean>(new Model<String>(name), id, useFirstRowItemName) {

					/** SerialVersionUID */
					private static final long	serialVersionUID	= 1L;

					@Override
					protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target) {
						// 送り主ページのパネルIDから送り主ページを取得
						DocumentMyListContentPanel contentPanel = (DocumentMyListContentPanel) (MyListForm.this.getPage().get("contentPanel"));
						// Same hook as the sorting branch: copies this panel's search-word list
						// onto the page's contentPanel.
						contentPanel.setSearchWordsList(DocumentMyListContentPanel.this.getSearchWordsList());
					}
				};
			}
			return column;
		}

		// 削除ボタンの処理 -----------------------------------------------------
		private void initDocumentOperationButton() {
			// 削除ボタン配置
			{
				// フッタ左
				CmpAjaxConfirmDeleteSubmitButton deleteButton = new CmpAjaxConfirmDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {

					/** SerialVersionUID */
					private static final long serialVersionUID = 1L;

					@Override
					protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
						// With zero rows selected, confirmation is disabled; with one or more it
						// is enabled. The check runs again on every submit.
						if (selectableCheckColumn.getSelectedRows().size() == 0) {
							setConfirmEnabled(false);
						} else {
							setConfirmEnabled(true);
						}
					}

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
						try {
							// Selection is read again at submit rather than relying on
							// onBeforeSubmit.
							if (selectableCheckColumn.getSelectedRows().size() > 0) {
								// A DocumalException thrown by the provider is passed to
								// DocumalErrorHandler with this button.
								listDataProvider.delete(selectableCheckColumn.getSelectedRows());
							} else {
								// 未選択の場合はメッセージ表示
								Message message = new Message("VAL661-E");
								// The same message key is used by the download button when nothing
								// is selected.
								error(message.toString());
							}
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						}
					}

				};
				dataTable.addFooterLeftFunction(deleteButton);
			}
		}

		// 一括ダウンロードボタンの処理 ---------------------------------------------
		private void initBatchDownloadButton() {
			// 一括ダウンロードボタン配置
			{
				// フッタ左
				CmpBatchDownloadSubmitButton downloadButton = new CmpBatchDownloadSubmitButton(dataTable.newFooterLeftFunctionId(), this) {

					/** SerialVersionUID */
					private static final long	serialVersionUID	= 1L;

					/** ZIPファイル 名 */
					private String fileName = null;

					/** ZIPファイルのストリーム */
					private transient InputStream is = null;

					@Override
					protected boolean onBeforeDownload() {
						// Returning false cancels the download. For example, with zero rows
						// checked the message is shown and no ZIP stream is opened.
						if (selectableCheckColumn.getSelectedRows().size() <= 0) {
							// 未選択の場合はメッセージ表示
							Message message = new Message("VAL661-E");
							error(message.toString());
							return false;
						}

						try {
							// The name and stream are kept on the button for getFileNameImpl and
							// getInputStream. The stream field is transient, so it is not kept
							// when the page is serialized.
							this.fileName = getZipFileName();
							this.is = listDataProvider.getBatchDownloadInputStream(selectableCheckColumn.getSelectedRows());
						} catch (Exception e) {
							 // Any exception from the name or stream lookup is shown as an error
							 // message and cancels the download.
							 error(e.getMessage());
							 return false;
						}
						return true;
					}

					@Override
					protected String getFileNameImpl() {
						return this.fileName;
					}

					@Override
					protected InputStream getInputStream() {
						return this.is;
					}

					@Override
					protected void closeInputStream() throws IOException {
						// The field is cleared after closing, so a second call does nothing.
						if (is != null) {
							is.close();
							is = null;
						}

					}

					@Override
					protected void deleteBatchDownloadWorkF() throws Exception {
						// Delegates to the provider and lets any exception propagate to the
						// caller.
						listDataProvider.deleteBatchDownloadWorkF();
					}
				};
				dataTable.addFooterLeftFunction(downloadButton);
			}
		}
	}
}
