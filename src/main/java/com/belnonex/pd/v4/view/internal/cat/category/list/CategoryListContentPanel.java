/*
 * Builds the category list screen: a form bound to the selected category tree node lists that
 * node's categories in a checkable data table, with toolbar actions for them. Until a node is
 * chosen, a blank form fills the same markup with empty components. The panel, and later each real
 * form, registers itself with the page as the tree-click listener. The first click therefore
 * replaces the blank form, and later clicks refilter the existing form in place. Each form keeps
 * one SearchArgs shared by its data provider, searcher and filter button, and reruns the category
 * filter and button-visibility rules for every node.
 */
package com.belnonex.pd.v4.view.internal.cat.category.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.CategoryListBean;
import com.belnonex.pd.v4.controller.category.CategoryListDataProvider;
import com.belnonex.pd.v4.controller.category.CategoryOperationBean;
import com.belnonex.pd.v4.controller.category.CategoryOperationControllerHelper;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterCategoryList;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxForceDeleteButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxMoveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxRestoreSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.cat.category.detail.CategoryDetailInOut;
import com.belnonex.pd.v4.view.internal.cat.category.detail.CategoryDetailWebPage;
import com.belnonex.pd.v4.view.internal.cat.category.operation.CategoryCopyWebPage;
import com.belnonex.pd.v4.view.internal.cat.category.operation.CategoryMoveWebPage;
import com.belnonex.pd.v4.view.internal.cat.category.operation.CategoryOperationInOut;
import com.belnonex.pd.v4.view.internal.cat.category.operation.CategoryRestoreWebPage;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.mas.forcedelete.ForceDeleteInOut;
import com.belnonex.pd.v4.view.internal.mas.forcedelete.ForceDeleteModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.WebComponent;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The model's input carries the selected node bean and any saved search args; both forms read and
 * update that same input object.
 */
public final class CategoryListContentPanel
	extends AbstractInternalContentPanel<CategoryListInOut>
	implements ParICategoryTreeNodeClickedListener {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER =
		LoggerFactory.getLogger(CategoryListContentPanel.class);

	/**
	 * Both BlankForm and CategoryListForm use this id, so addOrReplace can swap one for the other
	 * in the same markup slot.
	 */
	private static final String FORM_ID = "categoryListForm";

	public CategoryListContentPanel(String id, IModel<CategoryListInOut> argInOut) {
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Whichever component should handle the next tree click is registered with the page. That is
	 * the panel while the form is blank, so it can build the real form, and the form itself
	 * otherwise, so it only refilters.
	 */
	@Override
	public void initPanel() {
		if (this.getModelObject().getInput().getNodeBean() == null) {
			add(new BlankForm(FORM_ID));
			((CategoryListWebPage)getPage()).setNodeClickedListener(this);
		} else {
			CategoryListForm form = new CategoryListForm(FORM_ID, this.getModel());
			add(form);
			((CategoryListWebPage)getPage()).setNodeClickedListener(form);;
		}
	}

	@Override
	public String getFunctionCode() {
		return "RCATF050";
	}

	/**
	 * Reached only while the panel is the registered listener. It stores the clicked node, builds
	 * a real form in place of the blank one and hands the listener role to that form, so later
	 * clicks do not rebuild it. The form is then added to the Ajax target for repainting.
	 */
	@Override
	public void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {

		IModel<CategoryListInOut> model = this.getModel();
		model.getObject().getInput().setNodeBean(nodeBean);
		CategoryListForm form = new CategoryListForm(FORM_ID, model);
		addOrReplace(form);
		((CategoryListWebPage)this.getPage()).setNodeClickedListener(form);;
		target.addComponent(form);
	}

	/**
	 * Supplies plain components under the ids forceDeleteWindow and dataTable, so the shared form
	 * markup finds every component it names even when no node is selected.
	 */
	private static class BlankForm extends CmpForm<Void> {
		private static final long serialVersionUID = 1L;

		BlankForm(String id) {
			super(id);
			init();
		}

		private void init() {
			this.add(new WebComponent("forceDeleteWindow"));
			this.add(new WebComponent("dataTable"));
		}
	}

	/**
	 * Buttons are kept in fields because setFunctionsVisible and the check column's isHide read
	 * them after the toolbar has been built.
	 */
	final class CategoryListForm
		extends CmpForm<CategoryListInOut>
		implements ParICategoryTreeNodeClickedListener {
		private static final long serialVersionUID = 1L;
		/**
		 * The same object reaches the data provider, the searcher and the filter button; the
		 * filter dialog's OK replaces it and rebuilds the form.
		 */
		private SearchArgs searchArgs = null;
		private CmpAbstractDataTable<CategoryListBean> dataTable = null;
		private CmpNewLinkButton newButton = null;
		private CmpAjaxCopySubmitButton copyButton = null;
		private CmpAjaxMoveSubmitButton moveButton = null;
		private CmpAjaxRestoreSubmitButton restoreButton = null;
		private CmpAjaxConfirmReasonDeleteSubmitButton deleteButton = null;
		/**
		 * Overwritten by setDeleteMessage before the delete button is created, which is the only
		 * place the value is passed on.
		 */
		private String messageCode = "APP010-Q";
		private ForceDeleteWindow forceDeleteWindow = null;
		private CmpAjaxForceDeleteButton forceDeleteButton = null;

		/**
		 * searchArgs must exist before initForm, because setCategoryFilter and the data provider
		 * both use it.
		 */
		public CategoryListForm(String id, IModel<CategoryListInOut> argInOut) {
			super(id, argInOut);
			initSearchArgs();
			initForm();
		}

		/**
		 * Search args saved in the input are reused; when there are none, the defaults from
		 * CategoryListSearchArgs are loaded.
		 */
		private void initSearchArgs() {
			searchArgs = getModelObject().getInput().getSearchArgs();
			if (searchArgs == null) {
				searchArgs = new CategoryListSearchArgs().loadDefault();
			}
		}

		/**
		 * Needs a non-null node bean in the input, which initPanel and the panel's click handler
		 * ensure. The filter dialog's OK runs this method again, so the window and the table are
		 * attached with addOrReplace under their fixed ids.
		 */
		private void initForm() {

			CategoryListInOut inOut = getModelObject();

			ICategoryNodeBean nodeBean = inOut.getInput().getNodeBean();
			setCategoryFilter(nodeBean);

			CategoryListDataProvider listDataProvider = new CategoryListDataProvider(searchArgs);

			@SuppressWarnings("serial")
			final CmpAbstractCheckBoxColumn<CategoryListBean> selectableCheckColumn
				= new CmpAbstractCheckBoxColumn<CategoryListBean>() {
				@Override
				protected Component createItemComponent(
						String componentId,
						IModel<CmpAbstractCheckBoxColumn<CategoryListBean>.CheckPanelModelObject> rowModel) {
					return null;
				}
				// A row's check box is hidden when none of copy, move, restore or delete is
				// visible, or when the user lacks authority on the row's category. Force delete
				// does not count here. For example, on a recycle-bin top node restore and delete
				// are visible, so only rows passing haveAuthority get a check box.
				@Override
				protected boolean isHide(IModel<CmpAbstractCheckBoxColumn<CategoryListBean>.CheckPanelModelObject> rowModel) {
					CategoryListBean bean = rowModel.getObject().getBean();
					if (!copyButton.isVisible() && !moveButton.isVisible() && !restoreButton.isVisible() && !deleteButton.isVisible()) {
						return true;
					}
					if (!haveAuthority(bean.getCatCode().getString())) {
						return true;
					}
					return false;
				}
			};

			// Created before the data table, because the force-delete button's handler fills and
			// shows this window.
			forceDeleteWindow = new ForceDeleteWindow("forceDeleteWindow");
			addOrReplace(forceDeleteWindow);

			// The check column is the only fixed leading column, and no fixed trailing columns are
			// supplied. Other columns come from createColumn, once for each item info.
			dataTable = new CmpAbstractDataTable<CategoryListBean>(
				"dataTable", listDataProvider) {
				@Override
				protected List<IColumn<CategoryListBean>>
					createTopFixedColumns()	{
					ArrayList<IColumn<CategoryListBean>> columns = new ArrayList<IColumn<CategoryListBean>>();
					columns.add(selectableCheckColumn);
					return columns;
				}
				@Override
				protected IColumn<CategoryListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
					IColumn<CategoryListBean> column = null;

					final String id = itemInfo.getItem().getId();
					String name = valueType.getName();

					if ("COM_NAMM".equals(id)) {
						column = new CmpAbstractPropertyLinkColumn<CategoryListBean>(new Model<String>(name), id, id) {
							@Override
							protected Component createItemComponent(
								String componentId,
								IModel<CategoryListBean> rowModel,
								String argPropertyExpression) {
								// For rows the user has no authority over, the cell is a plain
								// label of the same property; otherwise the method returns null.
								CategoryListBean bean = rowModel.getObject();
								if (!haveAuthority(bean.getCatCode().getString())) {
									return new ExtLabel(componentId, new PropertyModel(bean, argPropertyExpression));
								}
								return null;
							}
							@Override
							protected void onClick(
								CategoryListBean row) {
								// The clicked row opens in EDIT mode on the info tab, identified
								// by its code and name. The panel is passed along as the page to
								// come back to.
								CategoryDetailInOut inOut =
								CategoryDetailInOut.create(
									EnumDocumalProcessingMode.EDIT,
									CategoryDetailInOut.TAB_INDEX_RCATF020_INFO,
									row.getCatCode().getString(),
									row.getComNamm().getString());

								CategoryDetailWebPage page = new CategoryDetailWebPage(new Model(inOut), CategoryListContentPanel.this);
								dataTable.setResponsePage(page);
							}
						};
					}
					if ("VI_MAS_CODE".equals(id)) {
						column = new ParCategoryMasterListColumn(new Model<String>(name), "CAT_CODE");
					}
					return column;
				}
				@Override
				protected List<IColumn<CategoryListBean>>
					createEndFixedColumns()	{
					return null;
				}

			};

			// The toolbar must be created before setFunctionsVisible, which sets visibility on the
			// buttons created there. The data table must already exist because its function ids
			// and areas are used.
			setFunctionsToolbar(listDataProvider, selectableCheckColumn);
			setFunctionsVisible(nodeBean);;

			addOrReplace(dataTable);
		}

		private class ForceDeleteWindow extends ForceDeleteModalWindow {
			private static final long serialVersionUID = 1L;

			public ForceDeleteWindow(String id) {
				super(id);
			}

			/**
			 * Feedback is reloaded and every page component is added, so messages from the dialog
			 * appear. Only return code 0 also repaints the table's search area and, if a side menu
			 * is found, the category tree.
			 */
			@Override
			protected void closedModalWindow(AjaxRequestTarget target) {
				((ExtAbstractWebPage)this.getWebPage()).loadFeedbackMessages();
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getWebPage(), target);

				ForceDeleteInOut forceDeleteinOut = this.getModelObject();
				if (forceDeleteinOut.isReturnCode(0)) {
					target.addComponent(dataTable.getSearchedAjaxTargetComponent());

					CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
					if (sideMenu != null) {
						target.addComponent(sideMenu.getCategoryTree());
					}
				}
			}
		}

		/**
		 * Asks the singleton category tree map with the fixed argument "10"; the same check gates
		 * the check boxes, the name links and most toolbar buttons.
		 */
		final boolean haveAuthority(String catCode) {
			CategoryTreeMap categoryTree = CategoryTreeMap.getInstance();
			return categoryTree.haveAuthority(catCode, "10");
		}

		private void setCategoryFilter(ICategoryNodeBean nodeBean) {
			// Previous absolute filters are cleared first, so clicking another node replaces the
			// filter rather than adding to it.
			searchArgs.clearAbsoluteFilters();

			// A node without its own code is filtered to its children: children with codes A and B
			// give CAT_CODE = A OR CAT_CODE = B. With no children, no absolute filter is added at
			// all.
			if (nodeBean.getCatCode() == null) {
				List<INodeBean> childs = nodeBean.getChilds();
				for (int i = 0; i < childs.size(); i++) {
					ICategoryNodeBean child = (ICategoryNodeBean)childs.get(i);
					ArgSFilter filter = new ArgSFilter(
						EnumArgJoin.OR,
						new ArgItem("CAT_CODE"),
						EnumArgCond.EQ,
						new ArgValue(child.getCatCode()),
						null);
					searchArgs.addAbsoluteFilter(filter);
				}
				return;
			}

			searchArgs.addAbsoluteFilter(new ArgSFilterCategoryList(nodeBean.getCatCode()));
		}

		private void setFunctionsVisible(ICategoryNodeBean nodeBean) {

			// A node with a null code leaves every button hidden. Top, abolition-top and
			// recycle-bin top nodes follow fixed rules; any other node first needs haveAuthority.
			String catCode = nodeBean.getCatCode();

			DocumalWebSession session = DocumalWebSession.getInstance();
			Account account = session.getAccount();
			boolean newButtonVisible = false;
			boolean copyButtonVisible = false;
			boolean moveButtonVisible = false;
			boolean restoreButtonVisible = false;
			boolean deleteButtonVisible = false;
			boolean forceDeleteButtonVisible = false;
			
			// Example: an administrator who is not a system administrator, with authority on a
			// normal node, gets new, copy, move, delete and force delete, while restore stays
			// hidden. Without authority on a non-top node, every button stays hidden.
			if (catCode != null) {
				if (nodeBean.isTopCategoryNode()) {
					if (account.isSysAdm()) {
						newButtonVisible = true;
						deleteButtonVisible = true;
						forceDeleteButtonVisible = true;
					}
				} else if (nodeBean.isAbolitionTopCategoryNode()) {
					if (account.isSysAdm()) {
						deleteButtonVisible = true;
						forceDeleteButtonVisible = true;
					}
				} else if (nodeBean.isRecyclebinTopCategoryNode()) {
					// Unlike the two top nodes above, both recycle-bin top nodes show their
					// buttons without any account check.
					restoreButtonVisible = true;
					deleteButtonVisible = true;
					forceDeleteButtonVisible = true;
				} else if (nodeBean.isAbolitionRecyclebinTopCategoryNode()) {
					restoreButtonVisible = true;
					deleteButtonVisible = true;
					forceDeleteButtonVisible = true;
				} else if (haveAuthority(catCode)) {
					if (nodeBean.isNormalCategoryNode()) {
						newButtonVisible = true;
						copyButtonVisible = true;
						moveButtonVisible = true;
						deleteButtonVisible = true;
					} else if (nodeBean.isAbolitionCategoryNode()
							&& !nodeBean.isRecyclebinCategoryNode()) {
						deleteButtonVisible = true;
					} else if (!nodeBean.isAbolitionCategoryNode()
							&& nodeBean.isRecyclebinCategoryNode()) {
						restoreButtonVisible = true;
						deleteButtonVisible = true;
					} else if (nodeBean.isAbolitionCategoryNode() && nodeBean.isRecyclebinCategoryNode()) {
						restoreButtonVisible = true;
						deleteButtonVisible = true;
					}
					if ((account.isSysAdm() || account.isAdm())) {
						forceDeleteButtonVisible = true;
					}
				}
			}

			// Every button is set, even when false, because this method also runs on later node
			// clicks and must clear the previous node's state.
			newButton.setVisible(newButtonVisible);
			copyButton.setVisible(copyButtonVisible);
			moveButton.setVisible(moveButtonVisible);
			restoreButton.setVisible(restoreButtonVisible);
			deleteButton.setVisible(deleteButtonVisible);
			forceDeleteButton.setVisible(forceDeleteButtonVisible);

			// Footer check info follows the same rule as isHide: it is shown only if a
			// selection-based button other than force delete is visible.
			if (!copyButtonVisible && !moveButtonVisible && !restoreButtonVisible && !deleteButtonVisible) {
				dataTable.setCheckInfoVisible(false);
			} else {
				dataTable.setCheckInfoVisible(true);
			}
		}

		/**
		 * Reads the application property /common/adminauth/publicsame, which defaults to false. A
		 * system administrator, or an administrator when the property is false, gets APP011-Q;
		 * everyone else gets APP010-Q. Example: an administrator with the property true gets
		 * APP010-Q.
		 */
		private void setDeleteMessage() {
			DocumalWebSession session = DocumalWebSession.getInstance();
			Account account = session.getAccount();

			boolean isPublicSame = SltApplicationManager.getInstance().getSltApplication().getProperty()
					.getBoolean("/common/adminauth/publicsame", false);

			if (account.isSysAdm() || (account.isAdm() && !isPublicSame)) {
				messageCode = "APP011-Q";
			} else {
				messageCode = "APP010-Q";
			}
		}

		/**
		 * The existing table is kept. Only the input node, the filter on the shared searchArgs and
		 * the button visibility change, and paging returns to page 0 so the new node's list starts
		 * at its first page. The whole form is then repainted.
		 */
		public void onCategoryTreeNodeClicked(
			ICategoryNodeBean nodeBean,
			AjaxRequestTarget target) {
			getModelObject().getInput().setNodeBean(nodeBean);
			setCategoryFilter(nodeBean);
			setFunctionsVisible(nodeBean);
			dataTable.setCurrentPage(0);
			target.addComponent(this);
		}

		private void setFunctionsToolbar(
			CategoryListDataProvider listDataProvider,
			CmpAbstractCheckBoxColumn<CategoryListBean> selectableCheckColumn) {


			// Each area's function id is allocated just before its component is created and added
			// to that area.
			newButton = createNewButton(dataTable.newBottomFunctionId());
			dataTable.addBottomFunction(newButton);


			// Footer check info is enabled before the selection-based buttons are added to the
			// footer-left area.
			dataTable.enableFooterCheckInfo();
			copyButton = createCopyButton(dataTable.newFooterLeftFunctionId(), selectableCheckColumn);
			dataTable.addFooterLeftFunction(copyButton);
			moveButton = createMoveButton(dataTable.newFooterLeftFunctionId(), selectableCheckColumn);
			dataTable.addFooterLeftFunction(moveButton);
			restoreButton = createRestoreButton(dataTable.newFooterLeftFunctionId(), selectableCheckColumn);
			dataTable.addFooterLeftFunction(restoreButton);
			deleteButton = createDeleteButton(dataTable.newFooterLeftFunctionId(), selectableCheckColumn, listDataProvider);
			dataTable.addFooterLeftFunction(deleteButton);

			forceDeleteButton = createForceDeleteButton(dataTable.newFooterLeftFunctionId(), selectableCheckColumn, listDataProvider);
			dataTable.addFooterLeftFunction(forceDeleteButton);

			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
				dataTable.newCenterFunctionId(),
				new Model(listDataProvider.getSearchArgs()),
				dataTable);
			dataTable.addCenterFunction(searcher);
			// The searcher's target becomes the form's default button, so pressing Enter in the
			// form submits the search.
			setDefaultButton(searcher.getFunctionTarget());


			dataTable.addRightFunction(
				new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model(listDataProvider.getSearchArgs()))
				{
					private static final long serialVersionUID = 1L;
					@Override
					protected void closedModalWindowOk(AjaxRequestTarget target,
							SortFilterDisplayInOut inOut) {
						// The dialog's search args replace the form's own, and initForm rebuilds
						// the provider, table and toolbar around them. Cancel changes nothing.
						CategoryListForm.this.searchArgs = inOut.getOutput().getSearchArgs();
						initForm();
						target.addComponent(CategoryListForm.this);
					}
					@Override
					protected void closedModalWindowCancel(AjaxRequestTarget target,
							SortFilterDisplayInOut inOut) {
					}
				});

		}

		private CmpNewLinkButton createNewButton(String functionId) {
			return new CmpNewLinkButton(functionId) {
				private static final long serialVersionUID = 1L;
				@Override
				protected void onClick() {
					// The detail page opens in NEW mode, given only the current node's code.
					ICategoryNodeBean nodeBean = CategoryListForm.this.getModelObject().getInput().getNodeBean();

					CategoryDetailInOut inOut =
					CategoryDetailInOut.create(
							EnumDocumalProcessingMode.NEW,
							CategoryDetailInOut.TAB_INDEX_RCATF020_INFO,
							nodeBean.getCatCode());

					CategoryDetailWebPage page = new CategoryDetailWebPage(new Model(inOut), CategoryListContentPanel.this);
					this.setResponsePage(page);
				}
			};
		}

		private CmpAjaxCopySubmitButton createCopyButton(
			String functionId,
			final CmpAbstractCheckBoxColumn<CategoryListBean> selectableCheckColumn) {

			return new CmpAjaxCopySubmitButton(functionId, this) {
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// With no row selected, VAL661-E is reported. Otherwise each selected row's
					// parent code, code, name and link class go into the operation input for the
					// copy page.
					List<CategoryListBean> list = selectableCheckColumn.getSelectedRows();

					if (list.size() > 0) {
						CategoryOperationInOut inOut
						= new CategoryOperationInOut();
						setSelectedToInput(inOut, list);

						CategoryCopyWebPage page
						= new CategoryCopyWebPage(new Model(inOut), CategoryListContentPanel.this);
						this.setResponsePage(page);
					} else {
						Message message = new Message("VAL661-E");
						error(message.toString());
					}
				}
			};
		}

		private CmpAjaxMoveSubmitButton createMoveButton(
			String functionId,
			final CmpAbstractCheckBoxColumn<CategoryListBean> selectableCheckColumn) {

			return new CmpAjaxMoveSubmitButton(functionId, this) {
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Same flow as copy, except that the move page is opened.
					List<CategoryListBean> list = selectableCheckColumn.getSelectedRows();

					if (list.size() > 0) {
						CategoryOperationInOut inOut = new CategoryOperationInOut();
						setSelectedToInput(inOut, list);
						CategoryMoveWebPage page = new CategoryMoveWebPage(new Model(inOut), CategoryListContentPanel.this);
						this.setResponsePage(page);
					} else {
						Message message = new Message("VAL661-E");
						error(message.toString());
					}
				}
			};
		}

		private CmpAjaxRestoreSubmitButton createRestoreButton(
				String functionId,
				final CmpAbstractCheckBoxColumn<CategoryListBean> selectableCheckColumn) {

			return new CmpAjaxRestoreSubmitButton(functionId, this) {
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					ICategoryNodeBean nodeBean = CategoryListForm.this.getModelObject().getInput().getNodeBean();

					// Restore takes exactly one row: none gives VAL661-E and more than one gives
					// OPE320-E. The current node's abolition flag is passed on with the row's
					// delCodp.
					List<CategoryListBean> list = selectableCheckColumn.getSelectedRows();
					if (list.size() > 0) {
						if (list.size() == 1) {
							CategoryOperationInOut inOut = new CategoryOperationInOut();
							setSelectedToInput(inOut, list, nodeBean.isAbolitionCategoryNode());
							CategoryRestoreWebPage page = new CategoryRestoreWebPage(new Model(inOut), CategoryListContentPanel.this);
							this.setResponsePage(page);
						} else {
							error(new Message("OPE320-E"));
						}
					} else {
						Message message = new Message("VAL661-E");
						error(message.toString());
					}
				}
			};
		}

		private CmpAjaxConfirmReasonDeleteSubmitButton createDeleteButton(
			String functionId,
			final CmpAbstractCheckBoxColumn<CategoryListBean> selectableCheckColumn,
			final CategoryListDataProvider listDataProvider) {

			// Runs before the button is constructed, so messageCode already holds the code chosen
			// for this account.
			setDeleteMessage();
			return new CmpAjaxConfirmReasonDeleteSubmitButton(functionId, this, messageCode) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
					// The confirmation is enabled only when at least one row is selected.
					setConfirmEnabled(selectableCheckColumn.getSelectedRows().size() > 0);
				}
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						if (selectableCheckColumn.getSelectedRows().size() > 0) {
							CategoryOperationControllerHelper controllerHelper
								= new CategoryOperationControllerHelper();
							ICategoryNodeBean nodeBean = CategoryListForm.this.getModelObject().getInput().getNodeBean();
							List<CategoryListBean> list = selectableCheckColumn.getSelectedRows();
							// Each selected row becomes an operation bean whose source category is
							// the current node. All beans are deleted in one call, and the side
							// tree is then repainted if it is found.
							List<CategoryOperationBean> beanList = new ArrayList<CategoryOperationBean>();
							for (int i = 0; i < list.size(); i++) {
								CategoryListBean listBean = list.get(i);
								CategoryOperationBean bean = new CategoryOperationBean();

								bean.setComCode(listBean.getCatCode().toString());
								bean.setComNamm(listBean.getComNamm().toString());
								bean.setLinClas(listBean.getLinClas().toString());
								bean.setFromCatCode(nodeBean.getCatCode());

								beanList.add(bean);
							}
							controllerHelper.delete(beanList);

							CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
							if (sideMenu != null) {
								target.addComponent(sideMenu.getCategoryTree());
							}
						} else {
							Message message = new Message("VAL661-E");
							error(message.toString());
						}
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					}
				}
			};
		}

		private CmpAjaxForceDeleteButton createForceDeleteButton(
				String functionId,
				final CmpAbstractCheckBoxColumn<CategoryListBean> selectableCheckColumn,
				final CategoryListDataProvider listDataProvider) {
			return new CmpAjaxForceDeleteButton(functionId, this) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// With nothing selected, VAL661-E is shown and all page components are added
					// so the message renders.
					List<CategoryListBean> lists = selectableCheckColumn.getSelectedRows();
					if (lists.size() == 0) {
						error(new Message("VAL661-E").toString());
						ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
						return;
					}

					List<ForceDeleteInOut.DeleteInfo> infos = new ArrayList<ForceDeleteInOut.DeleteInfo>();
					for (CategoryListBean catrgory: lists) {
						// Rows whose link class value equals "01" are left out. If that empties
						// the list, VAL509-E is shown instead of opening the window.
						if (!(catrgory.getLinClas().getValue().equals("01"))) {
							ForceDeleteInOut.DeleteInfo deleteInfo = new ForceDeleteInOut.DeleteInfo(
									catrgory.getCatCode().getValue(),
									catrgory.getComNamm().getValue());
							infos.add(deleteInfo);
						}
					}

					if (infos.size() == 0 ) {
						error(new Message("VAL509-E").toString());
						ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
						return;
					}

					// The window's model is set to the collected rows just before it is shown;
					// closedModalWindow later reads its return code.
					forceDeleteWindow.setModel(new Model(ForceDeleteInOut.create(infos, this, false)));
					forceDeleteWindow.show(target);
				}
			};
		}
	}

	/**
	 * Each selected row adds its parent code, code, name and link class to the operation input, in
	 * list order.
	 */
	private void setSelectedToInput(CategoryOperationInOut inOut,
		List<CategoryListBean> list) {
		for (int i = 0; i < list.size(); i++) {
				CategoryListBean bean = list.get(i);
				inOut.addInput(bean.getCatCodp().getString(),
					bean.getCatCode().getString(),
						bean.getComNamm().getString(),
						bean.getLinClas().getString());
		}
	}

	/**
	 * Restore variant: adds the row's delCodp and the abolition flag to the fields of the
	 * two-argument version.
	 */
	private void setSelectedToInput(CategoryOperationInOut inOut,
		List<CategoryListBean> list, boolean restoreFromAbolition) {
		for (int i = 0; i < list.size(); i++) {
				CategoryListBean bean = list.get(i);
				inOut.addInput(bean.getCatCodp().getString(),
					bean.getCatCode().getString(),
						bean.getComNamm().getString(),
						bean.getLinClas().getString(),
							bean.getDelCodp().getString(),
								restoreFromAbolition);
		}
	}
}
