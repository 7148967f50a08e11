/*
 * Builds a Wicket panel that lists the comments of one document. initPanel adds an equality filter
 * on the document's code to the default search arguments and wraps a data provider built from them
 * in a data table. The table has a leading checkbox column, a multi-line body column, an add
 * button, a confirm-delete button, a searcher and an applicable-version filter. The checkbox
 * column, provider and controller are final locals captured by the anonymous components, so the
 * delete button acts on exactly the rows the checkbox column recorded. The constructor only stores
 * the comment form, so initPanel must be called afterwards, and the table is attached to the panel
 * only inside it.
 */
package com.belnonex.pd.v4.view.internal.dco.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentCommentBean;
import com.belnonex.pd.v4.controller.document.DocumentCommentDetailController;
import com.belnonex.pd.v4.controller.document.DocumentCommentListDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNewSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelApplicableVersion;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.dco.DocumentCommentContentPanel;
import com.belnonex.pd.v4.view.internal.dco.DocumentCommentInOut;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントコメントリストです。
 */
public final class DocumentCommentListPanel extends ExtPanel<DocumentCommentInOut> {

	/**
	 * シリアルバージョンです。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentCommentListPanel.class);

	/**
	 * コメントフォームです。
	 */
	private DocumentCommentContentPanel.CommentForm commentForm;

	/**
	 * コンストラクターです。
	 * 
	 * @param id
	 *            ID
	 * @param argInOut
	 *            入出力情報
	 * @param argForm
	 *            コメントフォームです。
	 */
	public DocumentCommentListPanel(final String id,
			final IModel<DocumentCommentInOut> argInOut,
			final DocumentCommentContentPanel.CommentForm argForm) {
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// Kept so the add button can reveal and repaint the add panel, and so the searcher can
		// become the form's default button.
		this.commentForm = argForm;
	}

	/**
	 * パネルを構築します。
	 */
	public void initPanel() {

		// Defaults are loaded before the filter is added, so the AND-joined DOC_CODE equality
		// narrows the defaults to the input document's comments instead of being replaced by them.
		final SearchArgs searchArgs = new DocumentCommentListSearchArgs().loadDefault();
		ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND,
				new ArgItem("DOC_CODE"), EnumArgCond.EQ,
				new ArgValue(this.getModelObject().getInput().getDocBean().getDocCode()
						.getString()), null);
		searchArgs.addStandardFilter(filter);

		// The searcher below reads its arguments back through getSearchArgs(), while the version
		// filter is given the local searchArgs directly.
		final DocumentCommentListDataProvider listDataProvider = new DocumentCommentListDataProvider(
				searchArgs);

		final CmpAbstractCheckBoxColumn<DocumentCommentBean> selectableCheckColumn = new CmpAbstractCheckBoxColumn<DocumentCommentBean>() {

			private static final long serialVersionUID = 1L;

			// The checkbox is shown (false) for a system administrator, or for an administrator of
			// the document's group company when the publicsame property is false. Anyone else sees
			// it only on comments whose CmmClcd equals their user code. For example, a plain user
			// "U1" gets a checkbox on a comment by "U1" but not on one by "U2".
			@Override
			protected boolean isHide(
					final IModel<CmpAbstractCheckBoxColumn<DocumentCommentBean>.CheckPanelModelObject> rowModel) {
				Account account = DocumalWebSession.getInstance().getAccount();
				String companyCode = DocumentCommentListPanel.this.getModelObject().getInput()
						.getDocBean().getGrpCgcd().getString();
				// The property is read on every row check and counts as false when it is not set.
				boolean isPublicSame = DocumalProperties.getInstance().getBoolean(
						"/common/adminauth/publicsame", false);

				// システム管理者、または同じ会社に所属している管理者の場合は表示
				CheckPanelModelObject modelObject = rowModel.getObject();
				DocumentCommentBean bean = modelObject.getBean();
				if (account.isSysAdm()
						|| (!isPublicSame && (account.isAdm() && account.getCompanyCode().equals(
								companyCode)))) {
					return false;
				} else {
					// equals is called on the comment's code value, so that value must not be null
					// for any row that reaches this branch.
					if (bean.getCmmClcd().getString().equals(account.getUserCode())) {
						return false;
					} else {
						return true;
					}
				}
			}

			// CHECKSTYLE:OFF

			@Override
			protected Component createItemComponent(final String componentId,
					final IModel<CheckPanelModelObject> rowModel) {
				return null;
			}

			// CHECKSTYLE:ON
		};

		final CmpAbstractDataTable<DocumentCommentBean> dataTable = new CmpAbstractDataTable<DocumentCommentBean>(
				"dataTable", listDataProvider) {

			/**
			 * シリアルバージョンです。
			 */
			private static final long serialVersionUID = 1L;

			// CHECKSTYLE:OFF

			@Override
			protected List<IColumn<DocumentCommentBean>> createEndFixedColumns() {
				return null;
			}
			
			// CHECKSTYLE:ON

			@Override
			protected List<IColumn<DocumentCommentBean>> createTopFixedColumns() {
				final List<IColumn<DocumentCommentBean>> list = new ArrayList<IColumn<DocumentCommentBean>>();
				list.add(selectableCheckColumn);
				return list;
			}

			// Only the CMM_BODM item gets a column built here, with the value type's name as its
			// header; every other item returns null.
			@Override
			protected IColumn<DocumentCommentBean> createColumn(final ArgItemInfo itemInfo,
					final IValueType valueType) {
				IColumn<DocumentCommentBean> column = null;

				String id = itemInfo.getItem().getId();
				String name = valueType.getName();

				if ("CMM_BODM".equals(id)) {
					column = new CommentBodyLabelColumn(new Model<String>(name));
				}

				return column;
			}
		};
		dataTable.enableFooterCheckInfo();

		dataTable.addBottomFunction(new CmpAjaxNewSubmitButton(dataTable.newBottomFunctionId()) {

			/**
			 * シリアルバージョンです。
			 */
			private static final long serialVersionUID = 1L;

			// Adding the form to the target is what re-renders it in the Ajax response; without it
			// the add panel would not appear until a full page refresh.
			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				// コメント追加パネルを表示します。
				DocumentCommentListPanel.this.commentForm.showCommentAddPanel();
				target.addComponent(DocumentCommentListPanel.this.commentForm);
			}
		});

		// The controller and both beans are captured once, when the panel is built, and reused on
		// every delete.
		final DocumentCommentDetailController controller = new DocumentCommentDetailController();

		final DocumentDocDetailBean docBean = this.getModelObject().getInput().getDocBean();
		final FlowBean flwBean = this.getModelObject().getInput().getFlowBean();

		// The button is bound to the nearest enclosing Form, so the panel must already sit inside
		// a Form when initPanel runs.
		dataTable.addFooterLeftFunction(new CmpAjaxConfirmDeleteSubmitButton(dataTable
				.newFooterLeftFunctionId(), this.findParent(Form.class)) {

			/**
			 * シリアルバージョンです。
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void onBeforeSubmit(final AjaxRequestTarget target, final Form<?> form) {
				form.getId();

				// Confirmation is asked only when at least one row is checked; with zero rows
				// selected the submit goes ahead without a prompt.
				if (selectableCheckColumn.getSelectedRows().size() == 0) {
					this.setConfirmEnabled(false);
				} else {
					this.setConfirmEnabled(true);
				}
			}

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				try {
					// The selected rows go to the provider's update with a null second argument,
					// and then the document and flow beans are refreshed. If update throws, the
					// refresh is skipped and the error is reported against this button.
					listDataProvider.update(selectableCheckColumn.getSelectedRows(), null);
					controller.refreshBean(docBean, flwBean);
				} catch (DocumalException e) {
					DocumalErrorHandler.error(e, this);
				}
			}
		});

		// The searcher shares the table, so its results are shown in the same list.
		ParFilterPanelSearcher searcher =
				new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(
						listDataProvider.getSearchArgs()), dataTable);
		dataTable.addCenterFunction(searcher);
		// Pressing Enter in the comment form fires the searcher rather than another button.
		this.commentForm.setDefaultButton(searcher.getFunctionTarget());

		// Restricts the list by COM_EDIN to the input document's own value, working on the same
		// searchArgs object that was handed to the provider.
		dataTable.addCenterFunction(new ParFilterPanelApplicableVersion(dataTable
				.newCenterFunctionId(), new Model<SearchArgs>(searchArgs),
				"COM_EDIN", this.getModelObject().getInput()
						.getDocBean().getComEdin().getString()));

		// The table is added last, after all its columns and functions have been registered.
		this.add(dataTable);
	}

	/**
	 * コメント本文カラムです。
	 */
	private static class CommentBodyLabelColumn extends AbstractColumn<DocumentCommentBean> {

		/**
		 * シリアルバージョンです。
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * The model supplies the header text; createColumn passes the value type's name.
		 */
		public CommentBodyLabelColumn(final IModel<String> model) {
			super(model);
		}

		// CHECKSTYLE:OFF

		@Override
		public void populateItem(final Item<ICellPopulator<DocumentCommentBean>> cellItem,
				final String componentId, final IModel<DocumentCommentBean> rowModel) {

			// Each cell shows the row bean's CmmBodm value through a label that keeps line breaks.
			cellItem.add(new CmpMultiLineLabel(componentId, new Model<IValue>(rowModel
					.getObject().getCmmBodm())));
		}

		// CHECKSTYLE:ON

	}

}
