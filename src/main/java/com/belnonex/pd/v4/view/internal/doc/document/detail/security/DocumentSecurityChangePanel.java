/*
 * Builds the security change area inside the document security form. It reads the stored security
 * flag for the document and edition in the model input, then builds one of two layouts. For
 * category security it shows a label, a change button and an empty table slot. For document
 * security it adds a checkbox table of user-group rows limited to that document and edition, with
 * search, append and delete functions. The owning form adds this panel and then calls initPanel.
 * The change and append actions call the form's showChangePanel, which builds a fresh panel, and
 * then re-render the form.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.security;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDseDetailListBean;
import com.belnonex.pd.v4.controller.document.DocumentDseDetailListControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentSecurityListBean;
import com.belnonex.pd.v4.controller.document.DocumentSecurityListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentSecurityChangeButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.EmptyPanel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細画面のSecurityタブで使用するSecurity設定変更パネルです。
 */
public final class DocumentSecurityChangePanel extends ExtPanel<DocumentSecurityListInOut> {
	/**
	 * シリアルバージョンUID。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSecurityChangePanel.class);

	/**
	 * 表示しているフラグ設定を変更する処理をします。
	 */
	private final DocumentDseDetailListControllerHelper docHelper = new DocumentDseDetailListControllerHelper();

	/**
	 * Security設定一覧パネルフォーム。
	 */
	private final DocumentSecurityListPanel.DocSecurityForm docForm;

	/**
	 * コンストラクタ。
	 */
	public DocumentSecurityChangePanel(final String id, final IModel<DocumentSecurityListInOut> argInout, final DocumentSecurityListPanel.DocSecurityForm argDocForm) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// Kept so the nested buttons can rebuild this panel through the form and add the form to
		// the Ajax response.
		docForm = argDocForm;
	}

	/**
	 * このパネルを初期化します。
	 * @throws DocumalException Documalにて発生る例外。
	 */
	void initPanel() throws DocumalException {

		// Throws DOC250-E when no flag is stored, so in that case no component is added here and
		// the caller's catch handles the error.
		boolean isDocSec = isDocumentSecurity();

		// Both layouts add the same three component ids (dseFalgComment, securityChangeButton,
		// dataTable), so one markup fits either branch.
		if (isDocSec) {
			// ドキュメントセキュリティ
			initDocumentSecurityPanel(isDocSec);
		} else {
			// カテゴリセキュリティ
			initCategorySecurityPanel(isDocSec);
		}
	}

	/**
	 * カテゴリセキュリティの画面構築。
	 * @param isDocSec
	 */
	private void initCategorySecurityPanel(final boolean isDocSec) {
		// The label and button texts use category-specific resource keys; the document branch uses
		// the matching doc keys.
		String dseFlagComment = UtilStringResource.createString("descomment.cat.label", this).getString();
		add(new ExtLabel("dseFalgComment", dseFlagComment));

		// 変更ボタン
		String changeButtonName = UtilStringResource.createString("changebutton.cat.label", this).getString();
		// The button is given the current layout flag, and its submit passes the button's own
		// isDocSecurity() result to changeDocumentSecurity.
		CmpAjaxDocumentSecurityChangeButton changeButton = new CmpAjaxDocumentSecurityChangeButton("securityChangeButton", changeButtonName, isDocSec) {
			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				try {
					// Order matters: the stored setting is changed first, then showChangePanel
					// builds a new panel that re-reads the flag and shows the other layout, and
					// only then is the form re-rendered.
					changeDocumentSecurity(isDocSecurity());
					docForm.showChangePanel();
					target.addComponent(docForm);
				} catch (DocumalException e) {
					// On failure the error is reported against the button, and the panel is
					// neither rebuilt nor re-rendered.
					DocumalErrorHandler.error(e, this);
				}
			}
		};
		add(changeButton);
		// データテーブル
		add(new EmptyPanel("dataTable"));
	}

	/**
	 * ドキュメントセキュリティの画面構築。
	 * @param isDocSec
	 * @throws DocumalException
	 */
	private void initDocumentSecurityPanel(final boolean isDocSec) throws DocumalException {
		String dseFlagComment = UtilStringResource.createString("descomment.doc.label", this).getString();
		add(new ExtLabel("dseFalgComment", dseFlagComment));

		// 変更ボタン
		String changeButtonName = UtilStringResource.createString("changebutton.doc.label", this).getString();
		CmpAjaxDocumentSecurityChangeButton changeButton = new CmpAjaxDocumentSecurityChangeButton("securityChangeButton", changeButtonName, isDocSec) {
			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				try {
					// Same sequence as the category button: change the setting, rebuild the panel,
					// re-render the form.
					changeDocumentSecurity(isDocSecurity());
					docForm.showChangePanel();
					target.addComponent(docForm);
				} catch (DocumalException e) {
					DocumalErrorHandler.error(e, this);
				}
			}
		};
		add(changeButton);

		// The data provider only ever sees rows for this document code and edition (see
		// loadSearchArgs).
		SearchArgs sa = loadSearchArgs();
		DocumentSecurityListDataProvider listDataProvider = new DocumentSecurityListDataProvider(sa);

		// The checkbox column is shared with the delete button, which reads its selected rows.
		final CmpAbstractCheckBoxColumn<DocumentSecurityListBean> selectableCheckColumn = new CmpAbstractCheckBoxColumn<DocumentSecurityListBean>() {

			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(final String componentId, final IModel<CheckPanelModelObject> rowModel) {
				return null;
			}

			@Override
			protected boolean isHide(final IModel<CheckPanelModelObject> rowModel) {
				DocumentSecurityListBean bean = rowModel.getObject().getBean();
				// A row with conFlag "0" gets no checkbox; any other value, including the "1" that
				// appended rows get, shows one. A null value does not equal "0", so the checkbox
				// is shown.
				if ("0".equals(bean.getConFlag().getValue())) {
					return true;
				} else {
					return false;
				}
			}
		};

		// データテーブル
		CmpAbstractDataTable<DocumentSecurityListBean> dataTable =
				new CmpAbstractDataTable<DocumentSecurityListBean>("dataTable", listDataProvider) {
					/**
					 * シリアルバージョンUID。
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected List<IColumn<DocumentSecurityListBean>> createTopFixedColumns() {
						final List<IColumn<DocumentSecurityListBean>> columns = new ArrayList<>();
						// The checkbox column is the only fixed column placed at the left of the
						// table.
						columns.add(selectableCheckColumn);
						return columns;
					}

					@Override
					protected IColumn<DocumentSecurityListBean> createColumn(final ArgItemInfo itemInfo, final IValueType valueType) {
						return null;
					}

					@Override
					protected List<IColumn<DocumentSecurityListBean>> createEndFixedColumns() {
						return null;
					}
				};
		// Built after the table because each function needs the table's generated slot ids, as
		// well as the same provider and checkbox column.
		setFunctionsToolbar(dataTable, listDataProvider, selectableCheckColumn);
		add(dataTable);
	}

	/**
	 * Places a search box in the centre, a selection count in the footer, an append button at the
	 * bottom and a confirm-delete button at the footer left.
	 */
	private void setFunctionsToolbar(final CmpAbstractDataTable<DocumentSecurityListBean> dataTable,
			final DocumentSecurityListDataProvider listDataProvider,
			final CmpAbstractCheckBoxColumn<DocumentSecurityListBean> selectableCheckColumn) throws DocumalException {
		// 中央に配置されるファンクション
		// 検索
		ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
				dataTable.newCenterFunctionId(), new Model(listDataProvider.getSearchArgs()), dataTable);
		dataTable.addCenterFunction(searcher);
		// Pressing Enter in the form triggers the search instead of another button.
		docForm.setDefaultButton(searcher.getFunctionTarget());

		// 明細状況
		dataTable.enableFooterCheckInfo();

		// 下部に配置されるファンクション
		// 追加
		ParAbstractUserGroupDetailListAppendLinkButton<DocumentDseDetailListBean, DocumentDseDetailListControllerHelper> newButton =
				new ParAbstractUserGroupDetailListAppendLinkButton<DocumentDseDetailListBean, DocumentDseDetailListControllerHelper>(
						dataTable.newBottomFunctionId(), docForm) {
					/**
					 * シリアルバージョンUID。
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected DocumentDseDetailListControllerHelper createControllerHelper() {
						return new DocumentDseDetailListControllerHelper();
					}

					@Override
					protected EnumSelectUserGroupSelectionMode getSelectionMode() {
						// The selection dialog accepts several users or groups at once, and one
						// bean is set up per selection.
						return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP;
					}

					@Override
					protected void setupBean(final DocumentDseDetailListBean bean, final SelectUserGroupInOut.Output output) {
						// Each new row takes its document code and edition from this panel's input
						// and its code and name from the selection. conFlag is "1", so the row's
						// checkbox is shown per isHide.
						DocumentSecurityListInOut.Input input = DocumentSecurityChangePanel.this.getModelObject().getInput();
						bean.setDocCode(input.getDocCode());
						bean.setComEdin(input.getComEdin());
						bean.setComUgcd(output.getCode());
						bean.setConFlag("1");
						bean.setComUgnm(output.getName());
					}

					@Override
					protected void onAppendSuccessful(final AjaxRequestTarget target) {
						// After a successful append the panel is rebuilt so the table lists the
						// new rows.
						docForm.showChangePanel();
						target.addComponent(docForm);
					}
				};
		dataTable.addBottomFunction(newButton);

		// 削除
		CmpAjaxConfirmDeleteSubmitButton deleteButton =
				new CmpAjaxConfirmDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), docForm) {
					/**
					 * シリアルバージョンUID。
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected void onBeforeSubmit(final AjaxRequestTarget target, final Form<?> form) {
						// The confirmation prompt appears only when at least one row is checked;
						// with zero checked rows the submit goes ahead without a prompt.
						if (selectableCheckColumn.getSelectedRows().size() == 0) {
							setConfirmEnabled(false);
						} else {
							setConfirmEnabled(true);
						}
					}

					@Override
					protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
						String errId = "";
						try {
							// Deletes exactly the checked rows through the same provider that
							// feeds the table.
							listDataProvider.delete(selectableCheckColumn.getSelectedRows());
							target.addComponent(docForm);
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
							// The message id decides below whether the form is re-rendered after a
							// failure.
							errId = ((Message) e.getDocumalMessage()).getId();
						}
						// DOC250-E以外の場合はコンポーネントを更新。
						if (errId != null && !errId.equals("DOC250-E")) {
							// Reached after success, when errId keeps its initial value, or after
							// a failure with any id other than DOC250-E. A DOC250-E failure leaves
							// the form as rendered, and so does a null id.
							target.addComponent(docForm);
						}
					}
				};
		dataTable.addFooterLeftFunction(deleteButton);
	}

	/**
	 * ドキュメントコードからDBに登録されている状態のセキュリティフラグを取得し、ドキュメントセキュリティかどうかを返します。<br>
	 * DBに登録されていない場合は例外を投げます。
	 * @return ドキュメントセキュリティのときにtrue。
	 * @throws DocumalException フラグ取得処理にて発生する例外。
	 */
	private boolean isDocumentSecurity() throws DocumalException {
		String docCode = getModelObject().getInput().getDocCode();
		int comEdin = getModelObject().getInput().getComEdin();

		// The flag is looked up by document code plus edition, not by the document bean.
		String dseFlag = docHelper.getDseFlag(docCode, comEdin);
		if (dseFlag == null) {
			// The message argument joins code and edition, e.g. code A001 and edition 3 give
			// "A001-3".
			throw new DocumalException(new Message(
					"DOC250-E", new Object[]{docCode + "-" + comEdin}));
		}

		// Only an exact "0" means category security; every other non-null value counts as document
		// security.
		if (dseFlag.equals("0")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 文書一覧画面での検索条件を読み込みます。
	 * @return フィルターに検索条件を読み込んだ文書一覧の検索条件。
	 */
	private SearchArgs loadSearchArgs() {
		// Both filters below are AND-joined equality filters added as absolute filters on top of
		// the defaults.
		final SearchArgs sa = new DocumentSecurityListSearchArgs().loadDefault();

		// ドキュメントコードに一致しているかどうか。
		String docCode = getModelObject().getInput().getDocCode();
		ArgSFilter filterDocCode = new ArgSFilter(EnumArgJoin.AND, new ArgItem("DOC_CODE"), EnumArgCond.EQ, new ArgValue(docCode),
				null);
		sa.addAbsoluteFilter(filterDocCode);

		// 版数に一致しているかどうか
		int comEdin = getModelObject().getInput().getComEdin();
		// The edition is compared in its string form, e.g. 3 becomes "3".
		ArgSFilter filterComEdin = new ArgSFilter(EnumArgJoin.AND, new ArgItem("COM_EDIN"), EnumArgCond.EQ,
				new ArgValue(String.valueOf(comEdin)), null);
		sa.addAbsoluteFilter(filterComEdin);

		return sa;
	}

	/**
	 * ドキュメントセキュリティ/カテゴリセキュリティの設定を変更します。
	 * @param isDocSecurity 現在のドキュメントがドキュメントセキュリティに設定されているときにtrue。
	 * @throws DocumalException セキュリティ設定変更時に発生する例外。
	 */
	private void changeDocumentSecurity(final boolean isDocSecurity) throws DocumalException {
		DocumentDocDetailBean docBean = getModelObject().getInput().getDocBean();
		boolean isOld = false;
		// Only an old flag of exactly "1" marks the document as old; the helper receives that
		// boolean alongside the bean.
		if ("1".equals(getModelObject().getInput().getOldFlag())) {
			isOld = true;
		}
		// true switches from document to category security, and false switches from category to
		// document security.
		if (isDocSecurity) {
			docHelper.changeSecurityDocumentToCategory(docBean, isOld);
		} else {
			docHelper.changeSecurityCategoryToDocument(docBean, isOld);
		}
	}
}
