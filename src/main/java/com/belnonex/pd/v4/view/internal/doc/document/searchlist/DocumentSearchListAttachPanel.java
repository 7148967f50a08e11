/*
 * Shows attached files found by the current search as one data table, in a thumbnail view or a
 * summary view, inside the attachment tab of the search results. initPanelImpl builds the form and
 * the path panel, and both receive category tree clicks afterwards. Each time the table is built,
 * the form copies the filters from the shared DocumentSearchListInOut onto fresh default search
 * args for the chosen view. The buttons inside the table flip the summaryView flag and rebuild the
 * table under the same component id. A category click replaces the shared search args with
 * defaults, so earlier filters are lost.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.ISortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchAttachSummaryListBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchAttachSummaryListDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentSearchAttachThumbnailListBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchAttachThumbnailListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAttachSummarySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAttachThumbnailSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpNopColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachSummaryColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachThumbnailViewColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Searched document list panel.
 * <p>
 * This panel is in the tab (Document or Attachment file).
 * </p>
 *
 */
public final class DocumentSearchListAttachPanel extends AbstractDocumentSearchListPanel implements ExtITabSubmitListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Attachment list tab.
	 *
	 */
	public static final class Tab extends AbstractDocumentSearchListPanel.AbstractTab {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor.
		 *
		 * @param argTitle tab title
		 * @param argModel {@link DocumentSearchListInOut}
		 */
		public Tab(IModel<String> argTitle, IModel<DocumentSearchListInOut> argModel) {
			super(argTitle, argModel);
		}

		/**
		 * Creates display panel.
		 *
		 * @param argPanelId ID of display panel of tab
		 * @param argModel {@link DocumentSearchListInOut}
		 * @return Display panel of tab
		 */
		@Override
		protected DocumentSearchListAttachPanel createPanel(String argPanelId, IModel<DocumentSearchListInOut> argModel) {
			// The panel is returned without initPanel having been called here.
			return new DocumentSearchListAttachPanel(argPanelId, argModel);
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListAttachPanel.class);

	/**
	 * Null until initPanelImpl runs, so category clicks and getTabSubmitForm must come after
	 * initialization.
	 */
	private DocumentSearchListForm form = null;
	private DocumentSearchListPathPanel pathPanel = null;

	/**
	 * Constructor.
	 * <p>
	 * The created instance can not be used as it is.
	 * You must execute {@link #initPanel()}.
	 * </p>
	 *
	 * @param argId ID of this panel
	 * @param argModel {@link DocumentSearchListInOut}
	 */
	public DocumentSearchListAttachPanel(String argId, IModel<DocumentSearchListInOut> argModel) {
		super(argId, argModel);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected void initPanelImpl() {
		// The form keeps the DocumentSearchListInOut object resolved now rather than the model. It
		// reads and replaces search args on that object.
		form = new DocumentSearchListForm("documentSearchListForm", getModelObject());
		add(form);
		pathPanel = new DocumentSearchListPathPanel("pathPanel", getModel());
		// The path panel is initialized before being added, in the same way this panel needs
		// initPanel.
		pathPanel.initPanel();
		add(pathPanel);
	}

	@Override
	public void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
		// The form rebuilds its table from default search args, and the path panel updates for the
		// same node.
		form.onCategoryNodeClicked(nodeBean, target);
		pathPanel.onCategoryNodeClicked(nodeBean, target);
	}

	@Override
	public Form<?> getTabSubmitForm() {
		return form;
	}

	@Override
	public boolean onTabSubmit(AjaxRequestTarget target, Form<?> argForm) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}
		return true;
	}

	/**
	 * Search list form.
	 */
	private class DocumentSearchListForm extends CmpForm<Void> {
		private static final long serialVersionUID = 1L;
		private static final String COMPONENT_ID_DATATABLE = "dataTable";

		private DocumentSearchListInOut inOut = null;
		private ISortableListDataProvider<?> listDataProvider = null;
		private CmpAbstractDataTable<?> dataTable = null;
		/**
		 * Starts false, so the first table built is the thumbnail view. Only the toggle buttons
		 * inside the table change it.
		 */
		private boolean summaryView = false;

		public DocumentSearchListForm(String id, DocumentSearchListInOut argInOut) {
			super(id);
			inOut = argInOut;
			initForm();
		}

		/**
		 * Runs from the constructor, from both toggle buttons and from category clicks. The table
		 * helpers use addOrReplace, so each call swaps out the table built before. The markup id
		 * lets an Ajax target repaint the whole form.
		 */
		private void initForm() {
			setOutputMarkupId(true);
			if (summaryView) {
				createSummaryDataTable();
			} else {
				createThumbnailDataTable();
			}
		}

		private void createSummaryDataTable() {
			// The data provider and the filter searcher below are given the same SearchArgs
			// object.
			SearchArgs searchArgs = loadSummarySearchArgs();
			listDataProvider = new DocumentSearchAttachSummaryListDataProvider(searchArgs);
			// The cast is needed because the field is typed with a wildcard provider.
			dataTable = new CmpAbstractDataTable<DocumentSearchAttachSummaryListBean>(COMPONENT_ID_DATATABLE,
					(DocumentSearchAttachSummaryListDataProvider) listDataProvider) {
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<DocumentSearchAttachSummaryListBean>> createTopFixedColumns() {
					ArrayList<IColumn<DocumentSearchAttachSummaryListBean>> columns =
							new ArrayList<IColumn<DocumentSearchAttachSummaryListBean>>();
					columns.add(new ParDocumentAttachSummaryColumn(
							new Model<String>(UtilStringResource.createString("summary.column.label",
									DocumentSearchListAttachPanel.this).getString())));
					return columns;
				}

				@Override
				protected IColumn<DocumentSearchAttachSummaryListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
					return new CmpNopColumn<DocumentSearchAttachSummaryListBean>();
				}

				@Override
				protected List<IColumn<DocumentSearchAttachSummaryListBean>> createEndFixedColumns() {
					return null;
				}
			};
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
					new Model<SearchArgs>(searchArgs), dataTable);
			dataTable.addCenterFunction(searcher);
			// Pressing Enter in the form triggers the searcher's function target.
			setDefaultButton(searcher.getFunctionTarget());
			// Switches back to thumbnails by clearing the flag and rebuilding. The new table
			// replaces this one.
			dataTable.addCenterFunction(new CmpAjaxAttachThumbnailSubmitButton(dataTable.newCenterFunctionId(), this) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
					summaryView = false;
					initForm();
				}
			});
			addOrReplace(dataTable);
		}

		private SearchArgs loadSummarySearchArgs() {
			// Only the filter and holder values come from the shared args. Everything else comes
			// from this view's own loadDefault.
			SearchArgs srcSearchArgs = inOut.getInput().getSearchArgs();
			SearchArgs searchArgs = new DocumentSearchListAttachSummarySearchArgs().loadDefault();
			return copySearchConditions(srcSearchArgs, searchArgs);
		}

		private void createThumbnailDataTable() {
			SearchArgs searchArgs = loadThumbnailSearchArgs();
			listDataProvider = new DocumentSearchAttachThumbnailListDataProvider(searchArgs);
			// Both flags stay false if getDbtype throws. The error is then reported on the form,
			// and the summary button is still offered.
			boolean isSqlServer = false;
			boolean isMySQL = false;
			try {
				String dbType = ((DocumentSearchAttachThumbnailListDataProvider) listDataProvider).getDbtype();
				isSqlServer = dbType.equals("SQLSERVER");
				isMySQL = dbType.equals("MYSQL");
			} catch (DocumalException e) {
				DocumalErrorHandler.error(e, this); // NOPMD 例外処理必須否定
			}
			// The SQL Server flag is passed on to the table constructor.
			dataTable = new CmpAbstractDataTable<DocumentSearchAttachThumbnailListBean>(COMPONENT_ID_DATATABLE,
					(DocumentSearchAttachThumbnailListDataProvider) listDataProvider,
					isSqlServer ) {

				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<DocumentSearchAttachThumbnailListBean>> createTopFixedColumns() {
					ArrayList<IColumn<DocumentSearchAttachThumbnailListBean>> columns =
							new ArrayList<IColumn<DocumentSearchAttachThumbnailListBean>>();
					columns.add(new ParDocumentAttachThumbnailViewColumn(new Model<String>(UtilStringResource.createString("thumbnail.column.label",
									DocumentSearchListAttachPanel.this).getString())));
					return columns;
				}

				@Override
				protected IColumn<DocumentSearchAttachThumbnailListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
					return new CmpNopColumn<DocumentSearchAttachThumbnailListBean>();
				}

				@Override
				protected List<IColumn<DocumentSearchAttachThumbnailListBean>> createEndFixedColumns() {
					return null;
				}
			};
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
					new Model<SearchArgs>(searchArgs), dataTable);
			dataTable.addCenterFunction(searcher);
			setDefaultButton(searcher.getFunctionTarget());
			// The summary toggle is added only when the database type is neither SQLSERVER nor
			// MYSQL. For example, a dbType of "MYSQL" sets isMySQL, viewSummary becomes false, and
			// the user stays on thumbnails.
			boolean viewSummary = true;
			if (isSqlServer || isMySQL) {
				viewSummary = false;
			}
			if (viewSummary) {
				dataTable.addCenterFunction(new CmpAjaxAttachSummarySubmitButton(dataTable.newCenterFunctionId(), this) {

					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
						// Switches to the summary view by setting the flag and rebuilding the
						// table.
						summaryView = true;
						initForm();
					}
				});
			}
			addOrReplace(dataTable);
		}

		private SearchArgs loadThumbnailSearchArgs() {
			SearchArgs srcSearchArgs = inOut.getInput().getSearchArgs();
			SearchArgs searchArgs = new DocumentSearchListAttachThumbnailSearchArgs().loadDefault();
			return copySearchConditions(srcSearchArgs, searchArgs);
		}

		/**
		 * Sets each filter and holder value of to from the matching getter on from, then returns
		 * to. Any other setting that to got from loadDefault is left as it was.
		 */
		private SearchArgs copySearchConditions(SearchArgs from, SearchArgs to) {
			to.setBaseCategoryFilter(from.getBaseCategoryFilter());
			to.setCurrentCategoryFilter(from.getCurrentCategoryFilter());
			to.setFullTextFilter(from.getFullTextFilter());
			to.setDocumentDetailHolder(from.getDocumentDetailHolder());
			to.setDocumentDetailHolder(from.getDocumentDetailHolder());
			to.setStandardFilters(from.getStandardFilters());
			to.setSpecialFilters(from.getSpecialFilters());
			to.setAbsoluteFilters(from.getAbsoluteFilters());
			to.setProgressDetailHolder(from.getProgressDetailHolder());
			return to;
		}

		/**
		 * Puts the shared in/out into EDIT mode and replaces its search args with the document
		 * panel's defaults. The table is then rebuilt, keeping the current view choice, and the
		 * form is added to the Ajax target.
		 */
		void onCategoryNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
			inOut.setProcessingMode(EnumDocumalProcessingMode.EDIT);
			inOut.getInput().setSearchArgs(DocumentSearchListDocumentPanel.loadDefaultSearchArgs(this));
			initForm();
			target.addComponent(this);
		}
	}

	/**
	 * Creates attachment list tab.
	 *
	 * @param argTitle title of attachment list tab
	 * @param argModel {@link DocumentSearchListInOut}
	 * @return attachment list tab
	 */
	public static Tab createTab(String argTitle, IModel<DocumentSearchListInOut> argModel) {
		// The plain title string is wrapped in a static Model for the tab.
		return new Tab(new Model<String>(argTitle), argModel);
	}
}
