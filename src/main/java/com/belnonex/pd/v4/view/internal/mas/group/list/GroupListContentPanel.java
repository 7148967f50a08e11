/*
 * Builds the group list screen: a panel whose form shows groups in a sortable, filterable data
 * table, with toolbar actions to create, copy and delete groups, and to force delete them for
 * system administrators. The panel's model supplies optional search args. The form falls back to
 * defaults, feeds the args to a GroupListDataProvider, and builds the table and toolbar from that
 * provider. Row links and the new button navigate to the group detail page. Copy, delete and force
 * delete act on the rows ticked in one check box column that the table and toolbar share. In SaaS
 * mode, base groups (class "10") lose their name link and check box for non-system administrators.
 */
package com.belnonex.pd.v4.view.internal.mas.group.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.group.GroupListBean;
import com.belnonex.pd.v4.controller.group.GroupListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxForceDeleteButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelGroupClass;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.mas.forcedelete.ForceDeleteInOut;
import com.belnonex.pd.v4.view.internal.mas.forcedelete.ForceDeleteModalWindow;
import com.belnonex.pd.v4.view.internal.mas.group.detail.GroupDetailInOut;
import com.belnonex.pd.v4.view.internal.mas.group.detail.GroupDetailWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The whole UI lives in the nested GroupListForm, which initPanel adds; getFunctionCode reports
 * RMASF110 for this screen.
 */
public final class GroupListContentPanel
		extends
		AbstractInternalContentPanel<GroupListInOut> {

	private static final long serialVersionUID = 1L;

	/**
	 * Group list form.
	 */
	private final class GroupListForm extends CmpReasonForm<Void> {

		private static final long serialVersionUID = 1L;

		/**
		 * Group name link column.
		 */
		private class GrpNammPropertyLinkColumn
				extends
					CmpAbstractPropertyLinkColumn<GroupListBean> {

			private static final long serialVersionUID = 1L;

			/**
			 * Constructor
			 *
			 * @param displayModel
			 *            column header model
			 * @param sortProperty
			 *            sort property
			 * @param argPropertyExpression
			 *            property expression
			 */
			public GrpNammPropertyLinkColumn(IModel<String> displayModel,
					String sortProperty, String argPropertyExpression) {
				super(displayModel, sortProperty, argPropertyExpression);
			}

			/**
			 * In SaaS mode, base groups (class 10) are shown as plain labels
			 * to non-system administrators instead of links.
			 */
			@Override
			protected Component createItemComponent(String componentId,
					IModel<GroupListBean> rowModel,
					String getPropertyExpression) {
				// The config flag is tested first, so the row's class is read only when SaaS is
				// on, and isSysAdm is consulted only when both earlier checks pass.
				Account account = DocumalWebSession.getInstance().getAccount();
				// Example: with SaaS enabled, a class "10" row seen by a non-administrator becomes
				// a label showing the group name; the same row seen by a system administrator, or
				// a class "20" row, takes the else branch.
				if (
				// SaaS
				DocumalConfig.getInstance().getBoolean(
						"v4.config.saas.enabled")
				// GRP_CLAS=10 (baseobject GROUP)
						&& rowModel.getObject().getGrpClas().getString()
								.equals("10") && !account.isSysAdm()) {
					return new ExtLabel(componentId, rowModel.getObject()
							.getGrpNamm().getString());
				} else {
					// Any row that fails one of the three checks gets null; only the restricted
					// case builds a component here.
					return null;
				}
			}

			/**
			 * Opens the group detail page in edit mode for the clicked row, keyed by group code
			 * and class. The TAB_INDEX_RMASF120 passed here is the only difference from the
			 * user-confirm column, which passes TAB_INDEX_RMASF130.
			 */
			@Override
			protected void onClick(GroupListBean row) {

				// The row's code and class are read as strings at click time and identify the
				// group the detail page opens in EDIT mode.
				GroupDetailInOut detailInOut = GroupDetailInOut.create(
						EnumDocumalProcessingMode.EDIT, GroupDetailInOut.TAB_INDEX_RMASF120, row.getGrpCode()
								.getString(), row.getGrpClas().getString());

				GroupDetailWebPage page = new GroupDetailWebPage(new Model(
						detailInOut), GroupListContentPanel.this);

				GroupListForm.this.setResponsePage(page);
			}
		}

		/**
		 * End column whose link opens the same detail page as the group name link, but with
		 * TAB_INDEX_RMASF130 as the second create argument.
		 */
		private class UserConfirmPropertyLinkColumn
				extends
					CmpAbstractLinkColumn<GroupListBean> {

			private static final long serialVersionUID = 1L;

			/**
			 * Constructor
			 *
			 * @param displayModel
			 *            column header model
			 * @param argPropertyExpression
			 *            property expression
			 */
			public UserConfirmPropertyLinkColumn(IModel<String> displayModel,
					String argPropertyExpression) {
				super(displayModel, argPropertyExpression);

			}

			@Override
			protected Component createItemComponent(String componentId,
					IModel<GroupListBean> rowModel,
					String getPropertyExpression) {

				// Returns null for every row: unlike the group name column, this column never
				// swaps in a plain label, even for base groups in SaaS mode.
				return null;
			}

			@Override
			protected void onClick(GroupListBean row) {

				GroupDetailInOut detailInOut = GroupDetailInOut.create(
						EnumDocumalProcessingMode.EDIT, GroupDetailInOut.TAB_INDEX_RMASF130, row.getGrpCode()
								.getString(), row.getGrpClas().getString());

				GroupDetailWebPage page = new GroupDetailWebPage(new Model(
						detailInOut), GroupListContentPanel.this);

				GroupListForm.this.setResponsePage(page);
			}
		}

		/**
		 * Page input; initSearchArgs reads its SearchArgs once, and nothing here writes back to
		 * it.
		 */
		private GroupListInOut inOut = null;

		/**
		 * Current search args; replaced when the filter dialog closes with OK, after which
		 * initForm rebuilds everything from them.
		 */
		private SearchArgs searchArgs = null;

		/**
		 * Rebuilt on every initForm call; copy, delete, download and the filter panels all work on
		 * the instance current at build time.
		 */
		private GroupListDataProvider listDataProvider = null;

		private CmpAbstractDataTable<GroupListBean> dataTable = null;

		/**
		 * Recreated and re-added under the same ID by each initForm; force delete sets its model
		 * and shows it.
		 */
		private ForceDeleteWindow forceDeleteWindow = null;

		/**
		 * Constructor
		 *
		 * @param id
		 *            component ID
		 * @param argInOut
		 *            page input/output
		 */
		public GroupListForm(String id, GroupListInOut argInOut) {
			super(id);

			// initSearchArgs must run before initForm, because initForm hands searchArgs to a new
			// data provider; in the reverse order the provider would get null.
			this.inOut = argInOut;
			this.initSearchArgs();
			this.initForm();

		}

		/**
		 * Uses the given search args, or the defaults when none are given.
		 */
		private void initSearchArgs() {
			this.searchArgs = this.inOut.getInput().getSearchArgs();
			if (this.searchArgs == null) {
				// Covers an input built by GroupListInOut.create() without args, whose Input
				// leaves searchArgs null.
				this.searchArgs = new GroupListSearchArgs().loadDefault();
			}
		}

		/**
		 * Builds the provider, check box column, force delete window, data table and toolbar from
		 * the current searchArgs; addOrReplace lets this run again after a filter change without
		 * clashing component IDs.
		 */
		private void initForm() {
			this.listDataProvider = new GroupListDataProvider(this.searchArgs);

			// A single instance serves as the table's leading column and as the source of selected
			// rows for every toolbar action.
			final CmpAbstractCheckBoxColumn<GroupListBean> selectableCheckColumn = // SUPPRESS
																					// CHECKSTYLE
					new CmpAbstractCheckBoxColumn<GroupListBean>() {

						private static final long serialVersionUID = 1L;

						@Override
						protected Component createItemComponent(
								String componentId,
								IModel<CheckPanelModelObject> rowModel) {
							return null;
						}

						/**
						 * Hides the check box of base groups for
						 * non-system administrators in SaaS mode.
						 */
						@Override
						protected boolean isHide(
								IModel<CheckPanelModelObject> rowModel) {
							GroupListBean rowBean = rowModel.getObject()
									.getBean();
							Account account = DocumalWebSession.getInstance()
									.getAccount();

							// Same rule as the name column: SaaS flag, then class "10", then
							// non-administrator; a system administrator therefore sees every check
							// box.
							if (
							// SaaS
							DocumalConfig.getInstance().getBoolean(
									"v4.config.saas.enabled")
							// GRP_CLAS=10 (baseobject GROUP)
									&& rowBean.getGrpClas().getString()
											.equals("10")
									&& !account.isSysAdm()) {
								return true;
							} else {
								return false;
							}
						}
					};

			this.setReasonHolder(selectableCheckColumn);

			this.forceDeleteWindow = new ForceDeleteWindow("forceDeleteWindow");
			this.addOrReplace(this.forceDeleteWindow);

			this.dataTable = new CmpAbstractDataTable<GroupListBean>(
					"dataTable", this.listDataProvider) {

				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<GroupListBean>> createTopFixedColumns() {
					List<IColumn<GroupListBean>> columns = new ArrayList<IColumn<GroupListBean>>(); // SUPPRESS
																									// CHECKSTYLE
					columns.add(selectableCheckColumn);
					return columns;
				}

				@Override
				protected IColumn<GroupListBean> createColumn(
						ArgItemInfo itemInfo, IValueType valueType) {

					// Maps each configured item ID to a column type: GRP_NAMM gets the detail
					// link, GRP_CLAS a label choice column, and VI_MAS_CODE a group code column
					// sorted by GRP_CODE; any other ID returns null.
					IColumn<GroupListBean> column = null;
					String id = itemInfo.getItem().getId();
					String name = valueType.getName();

					if ("GRP_NAMM".equals(id)) {
						column = new GrpNammPropertyLinkColumn(new Model(name),
								id, id);
					} else if ("GRP_CLAS".equals(id)) {
						column = new CmpLabelChoiceColumn<GroupListBean>(
								new Model(name), id, id);
					}

					// A separate if rather than else-if, but since the three IDs differ, at most
					// one branch assigns column.
					if ("VI_MAS_CODE".equals(id)) {
						column = new ParGroupMasterListColumn(
							new Model(name), "GRP_CODE");
					}

					return column;
				}

				@Override
				protected List<IColumn<GroupListBean>> createEndFixedColumns() { // SUPPRESS
																					// CHECKSTYLE
					List<IColumn<GroupListBean>> columns = new ArrayList<IColumn<GroupListBean>>(); // SUPPRESS
																									// CHECKSTYLE
					String userConfirm = UtilStringResource.createString(
							"column.userconfirm", GroupListContentPanel.this)
							.getString();
					// The localized header text serves both as the header model and as the
					// property expression.
					columns.add(new UserConfirmPropertyLinkColumn(new Model(
							userConfirm), userConfirm));
					return columns;
				}
			};

			// Must follow the dataTable assignment, since every toolbar function takes its ID from
			// dataTable.
			this.setFunctionsToolbar(selectableCheckColumn);
			this.addOrReplace(this.dataTable);

		}

		/**
		 * Force delete modal window.
		 */
		private class ForceDeleteWindow
				extends
					ForceDeleteModalWindow {

			private static final long serialVersionUID = 1L;

			/**
			 * Constructor
			 *
			 * @param id
			 *            component ID
			 */
			public ForceDeleteWindow(String id) {
				super(id);
			}

			/**
			 * Shows the feedback messages and, on success, refreshes the
			 * data table.
			 */
			@Override
			protected void closedModalWindow(AjaxRequestTarget target) {
				((ExtAbstractWebPage) this.getWebPage()).loadFeedbackMessages();

				// Repaints every component of the page, so feedback from the dialog shows whatever
				// its outcome.
				ExtAjaxRequestTargetUtility
						.addAllComponentToAjaxRequestTarget(this.getWebPage(),
								target);

				ForceDeleteInOut forceDeleteInOut = this
						.getModelObject();

				// Return code 0 is treated as success; only then is the table's search target
				// re-rendered to show the current data.
				if (forceDeleteInOut.isReturnCode(0)) {
					target.addComponent(GroupListForm.this.dataTable
							.getSearchedAjaxTargetComponent());
				}
			}
		}

		/**
		 * Adds the toolbar functions to the data table.
		 *
		 * @param selectableCheckColumn
		 *            check box column
		 */
		private void setFunctionsToolbar(
				final CmpAbstractCheckBoxColumn<GroupListBean> selectableCheckColumn) {

			this.dataTable.enableFooterCheckInfo();

			this.dataTable
					.addBottomFunction(new CmpNewLinkButton(this.dataTable
							.newBottomFunctionId()) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onClick() {

							// NEW mode with 0 as the second argument opens the detail page with no
							// row's code or class.
							GroupDetailInOut detailInOut = GroupDetailInOut
									.create(EnumDocumalProcessingMode.NEW, 0);

							GroupDetailWebPage page = new GroupDetailWebPage(
									new Model(detailInOut),
									GroupListContentPanel.this);

							this.setResponsePage(page);
						}
					});

			// copy
			this.dataTable
					.addFooterLeftFunction(new CmpAjaxConfirmReasonCopySubmitButton(// SUPPRESS
																					// CHECKSTYLE
							// id
							this.dataTable.newFooterLeftFunctionId(), this) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onSubmit(AjaxRequestTarget target,
								Form<?> form) {
							try {
								// An empty selection raises message VAL661-E and calls nothing on
								// the provider; a DocumalException from the copy is reported
								// through DocumalErrorHandler on this button instead of
								// propagating.
								if (selectableCheckColumn.getSelectedRows()
										.size() > 0) {

									GroupListForm.this.listDataProvider
											.copy(selectableCheckColumn
													.getSelectedRows());
								} else {
									Message message = new Message("VAL661-E");
									this.error(message.toString());
								}
							}
							catch (DocumalException documalException) {

								DocumalErrorHandler.error(documalException,
										this);
							}
						}
					});

			// delete
			this.dataTable
					.addFooterLeftFunction(new CmpAjaxConfirmReasonDeleteSubmitButton(// SUPPRESS
																						// CHECKSTYLE
							// id
							this.dataTable.newFooterLeftFunctionId(), this) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onSubmit(AjaxRequestTarget target,
								Form<?> form) {
							try {
								// Same guard and error handling as copy, but the selected rows go
								// to listDataProvider.delete.
								if (selectableCheckColumn.getSelectedRows()
										.size() > 0) {

									GroupListForm.this.listDataProvider
											.delete(selectableCheckColumn
													.getSelectedRows());
								} else {
									Message message = new Message("VAL661-E");
									this.error(message.toString());
								}
							}
							catch (DocumalException documalException) {

								DocumalErrorHandler.error(documalException,
										this);
							}
						}
					});

			// The searcher, the group class filter and the filter button each wrap in a new Model
			// the value returned by listDataProvider.getSearchArgs() at build time.
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
					this.dataTable.newCenterFunctionId(), new Model(
							this.listDataProvider.getSearchArgs()),
					this.dataTable);
			this.dataTable.addCenterFunction(searcher);
			// Pressing Enter in the form triggers the searcher's submit component.
			this.setDefaultButton(searcher.getFunctionTarget());

			ParFilterPanelGroupClass groupClass = 
					new ParFilterPanelGroupClass(
					this.dataTable.newMiddleFunctionId(),
					new Model(this.listDataProvider.getSearchArgs()));
			this.dataTable.addMiddleFunction(groupClass);

			this.dataTable
					.addNaviRightFunction(new ExtDataDownloader<GroupListBean>(
							this.dataTable.newNaviRightFunctionId(),
							this.listDataProvider));

			this.dataTable
					.addRightFunction(new CmpAjaxFilterSubmitButton(// SUPPRESS
																	// CHECKSTYLE
									this.dataTable.newRightFunctionId(),
									new Model(this.listDataProvider
											.getSearchArgs())) {

								private static final long serialVersionUID = 1L;

								/**
								 * Rebuilds the form with the new search args.
								 */
								@Override
								protected void closedModalWindowOk(
										AjaxRequestTarget target,
										SortFilterDisplayInOut argInOut) {
									// Only the form's own searchArgs changes; inOut still holds
									// the args the screen was opened with.
									GroupListForm.this.searchArgs = argInOut
											.getOutput().getSearchArgs();

									// initForm creates a new provider, table and toolbar from the
									// new args, and adding the whole form to the target re-renders
									// all of them in one response.
									GroupListForm.this.initForm();
									target.addComponent(GroupListForm.this);
								}

								/**
								 * Cancel.
								 *
								 * @param target
								 *            ajax request target
								 * @param argInOut
								 *            modal window input/output
								 */
								@Override
								protected void closedModalWindowCancel(
										AjaxRequestTarget target,
										SortFilterDisplayInOut argInOut) {
								}

							});

			// force delete is available to system administrators only
			if (DocumalWebSession.getInstance().getAccount().isSysAdm()) {
				// The administrator check happens when the form is built, so the button exists
				// only if the account was a system administrator at that time.
				this.dataTable
						.addFooterLeftFunction(new CmpAjaxForceDeleteButton(// SUPPRESS
																			// CHECKSTYLE
								// ID
								this.dataTable.newFooterLeftFunctionId(), this) {

							private static final long serialVersionUID = 1L;

							@Override
							protected void onSubmit(AjaxRequestTarget target,
									Form<?> form) {

								List<GroupListBean> lists = selectableCheckColumn
										.getSelectedRows();
								// Example: no ticked rows give VAL661-E; ticking only class "20"
								// rows passes this check but leaves infos empty, giving VAL508-E;
								// ticking classes "10", "20", "10" sends two entries to the
								// dialog.
								if (lists.size() == 0) {
									this.error(new Message("VAL661-E")
											.toString());
									// Repainting the page makes the error visible in the Ajax
									// response, and the return skips opening the dialog.
									ExtAjaxRequestTargetUtility
											.addAllComponentToAjaxRequestTarget(
													this.getPage(), target);
									return;
								}

								// only base groups can be force deleted
								List<ForceDeleteInOut.DeleteInfo> infos = new ArrayList<ForceDeleteInOut.DeleteInfo>();
								for (GroupListBean group : lists) {
									// baseobject
									if (group.getGrpClas().getValue()
											.equals("10")) {
										ForceDeleteInOut.DeleteInfo deleteInfo = new ForceDeleteInOut.DeleteInfo(
												group.getGrpCode().getValue(),
												group.getGrpNamm().getValue(),
												group.getGrpClas().getValue());
										infos.add(deleteInfo);
									}
								}

								if (infos.size() == 0) {
									this.error(new Message("VAL508-E")
											.toString());
									ExtAjaxRequestTargetUtility
											.addAllComponentToAjaxRequestTarget(
													this.getPage(), target);
									return;
								}

								// The dialog model is replaced before each show, so the dialog
								// carries only the current selection; closedModalWindow later
								// reads its return code.
								GroupListForm.this.forceDeleteWindow
										.setModel(new Model(
												ForceDeleteInOut.create(infos,
														this, false)));
								GroupListForm.this.forceDeleteWindow
										.show(target);
							}
						});
			}
		} // end of setFunctionsToolbar()
	}

	/**
	 * Logger
	 *
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GroupListContentPanel.class);

	private static final String FORM_ID = "groupListForm";

	/**
	 * Constructor
	 *
	 * @param id
	 *            component ID
	 * @param model
	 *            model
	 */
	public GroupListContentPanel(String id, IModel<GroupListInOut> model) {
		super(id, model);

		if (GroupListContentPanel.LOGGER.isTraceEnabled()) {
			GroupListContentPanel.LOGGER.trace("Construct.");
		}
	}

	@Override
	public void initPanel() {
		// The form is built here rather than in the constructor, from the model object at this
		// point.
		this.add(new GroupListForm(GroupListContentPanel.FORM_ID,
				this.getModelObject()));
	}

	@Override
	public String getFunctionCode() {
		return "RMASF110";
	}
}
