/*
 * Base class for the mobile matter-list panel. initPanel first asks the subclass for default
 * search args, then builds a form whose data table reads matter rows through a
 * MatterListDataProvider over those args. The same SearchArgs instance is shared by the provider,
 * the searcher and the optional approved filter, so a filter change there affects the next search.
 * Abstract hooks decide whether the checkbox and cancel columns appear, where a subject click
 * leads, and whether an approved filter is added. Batch approval turns the checked rows into
 * approval infos and opens a modal window; when it closes with return code 0, the table results
 * are re-rendered.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.matter.MatterListBean;
import com.belnonex.pd.v4.controller.matter.MatterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowBatchApprovalButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowCancelButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterMobilePanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelApproved;
import com.belnonex.pd.v4.view.basic.parts.progress.ParProgressFlowPanel;
import com.belnonex.pd.v4.view.basic.parts.progress.ParProgressSubjectPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileContentPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.batchapproval.FlowBatchApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.batchapproval.FlowBatchApprovalModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.cancel.FlowCancelInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.cancel.FlowCancelWebPage;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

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
 * 件名リストScreen(スマートフォン用)Panelクラス
 */
public abstract class AbstractMatterListMobilePanel extends AbstractInternalMobileContentPanel<MatterListInOut>
{

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMatterListPanel.class);

	/** 検索引数Bean */
	private SearchArgs searchArgs = null;

	/** DataTable */
	private CmpAbstractDataTable<MatterListBean> dataTable = null;
	
	/** フローManager機能補助 */
	private final FlowDetailControllerHelper flowControllerHelper = new FlowDetailControllerHelper();

	/**
	 * Panel作成
	 * 
	 * @param id id
	 * @param inOut 引数Bean
	 */
	public AbstractMatterListMobilePanel(String id, IModel<MatterListInOut> inOut)
	{
		super(id, inOut);
		// The trace call is guarded so no log work is done when trace is off.
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
	}

	@Override
	public final void initPanel()
	{
		// Must run before the form is built, because MatterListMobileForm.init reads searchArgs
		// for the data provider, the searcher and the filter; otherwise they would receive null.
		loadSearchArgs();

		ExtLabel approvalStatus = new ExtLabel("approvalStatus");
		// The label is kept in the component tree but not rendered.
		approvalStatus.setVisible(false);
		add(approvalStatus);
		
		Form<?> form = new MatterListMobileForm("matterListMobileForm");
		add(form);
		
		// The subclass hook runs last, so the form and dataTable already exist when it runs.
		initPanelImpl();
	}

	@Override
	public final String getFunctionCode()
	{
		return "RMOBF040";
	}

	/**
	 * 検索引数Beanを取得します。
	 * @return SearchArgs
	 */
	protected final SearchArgs getSearchArgs()
	{
		// Returns null until initPanel has called loadSearchArgs.
		return this.searchArgs;
	}

	/**
	 * サブクラスでPanel表示するための初期化処理を行います。
	 */
	protected abstract void initPanelImpl();

	// ///////////////////////////////////////////////
	// 以下抽象メソッド
	// ///////////////////////////////////////////////

	/**
	 * デフォルト検索引数Beanを取得する
	 * @return デフォルト検索引数Bean
	 */
	protected abstract SearchArgs loadDefaultSearchArgs();

	protected abstract String getProcessStatusString();

	protected abstract AbstractInternalMobileWebPage<?> getDetailPage(MatterListBean listBean);

	protected abstract boolean isBatchApprovalEnable();

	/**
	 * キャンセル可能かを判断します。
	 * @return 表示可能の場合 true
	 */
	protected abstract boolean isCancelEnable();

	/**
	 * キャンセル可能な場合、実行する処理を戻します。
	 * @param listBean 件名リストBean
	 * @return 処理の実行が困難な場合null
	 * 
	 */
	protected abstract AbstractFlowActBean<?> getCancelAction(final MatterListBean listBean);
	
	protected abstract boolean isApproved();

	protected abstract void addAbsoluteFilter();

	// ///////////////////////////////////////////////
	// 以下Private
	// ///////////////////////////////////////////////

	/**
	 * 検索引数Beanをロードします。
	 */
	private void loadSearchArgs()
	{
		// Replaces any earlier value; the new instance is then shared by every model built in
		// MatterListMobileForm.init.
		this.searchArgs = loadDefaultSearchArgs();
	}

	// ///////////////////////////////////////////////
	// 以下内部クラス
	// ///////////////////////////////////////////////

	private class MatterListMobileForm extends CmpForm<Void>
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Created on every init and reused for each batch approval; each click replaces its model
		 * before showing it.
		 */
		private BatchApprovalWindow batchApprovalWindow = null;
		/**
		 * Stays null unless isBatchApprovalEnable is true; createTopFixedColumns and the batch
		 * button depend on that.
		 */
		private BatchApprovalColumn selectableCheckColumn = null;
		/**
		 * Stays null unless isCancelEnable is true, in which case no cancel column is added.
		 */
		private CancelButtonColumn cancelButtonColumn = null;
				
		public MatterListMobileForm(String id)
		{
			super(id);
			init();
		}
		
		private void init()
		{
			// The provider receives the shared searchArgs instance, so changes made by the
			// searcher or the approved filter affect what it loads.
			MatterListDataProvider listDataProvider = new MatterListDataProvider(searchArgs);
			
			this.batchApprovalWindow = new BatchApprovalWindow("batchApprovalWindow"); 
			// addOrReplace lets a repeated init swap in the new component without an id clash.
			addOrReplace(batchApprovalWindow);

			if(isBatchApprovalEnable())
			{
				this.selectableCheckColumn = new BatchApprovalColumn();
			}
			if(isCancelEnable())
			{
				this.cancelButtonColumn = new CancelButtonColumn();
			}
			
			// テーブル
			dataTable = new CmpAbstractDataTable<MatterListBean>("dataTable",listDataProvider)
			{
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<MatterListBean>> createTopFixedColumns()
				{
					// Checkbox column first, then cancel column; if both features are off, the
					// list comes back empty.
					List<IColumn<MatterListBean>> topFixedColumns = new ArrayList<IColumn<MatterListBean>>();
					
					if(selectableCheckColumn != null)
					{
						topFixedColumns.add(selectableCheckColumn);
					}
					
					if(cancelButtonColumn != null)
					{
						topFixedColumns.add(cancelButtonColumn);
					}
					
					return topFixedColumns;
				}
				
				@Override
				protected IColumn<MatterListBean> createColumn(ArgItemInfo itemInfo,
						IValueType valueType)
				{
					IColumn<MatterListBean> column = null;
					String id = itemInfo.getItem().getId();
					String name = valueType.getName();
					// Only two item ids get a column here: "RRF_SUBM" gives a clickable subject
					// and "VI_PROGRESS" gives a progress panel. Any other id leaves column null.
					if ("RRF_SUBM".equals(id))
					{
						// 件名
						column = new SubjectColumn(name,id);
					} else if ("VI_PROGRESS".equals(id))
					{
						// 作業状態
						column = new ProgressColumn(name);
					} 
					return column;
				}

				@Override
				protected List<IColumn<MatterListBean>> createEndFixedColumns()
				{
					return null;
				}

			};
			// Needed so Ajax requests can target and re-render the table by its markup id.
			dataTable.setOutputMarkupId(true); 
			// 各種機能
			// 【検索】ボタン
			ParFilterMobilePanelSearcher searcher = new ParFilterMobilePanelSearcher(dataTable.newCenterFunctionId(),
					new Model<SearchArgs>(searchArgs),
					dataTable);
			dataTable.addCenterFunction(searcher);
			// Making the searcher's target the default button lets a submit of the form, such as
			// pressing Enter, run the search.
			setDefaultButton(searcher.getFunctionTarget());
			
			if(isApproved())
			{
				// The approved filter gets its own Model around the same searchArgs instance, so
				// its setting feeds the shared search.
				dataTable.addCenterFunction(
						new ParFilterPanelApproved(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs)));
			}
			
			// 【一括承認】ボタン
			if (isBatchApprovalEnable())
			{
				dataTable.addLeftFunction(new CmpAjaxFlowBatchApprovalButton(dataTable.newLeftFunctionId())
				{
					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form)
					{
						// 選択された行(件名リストBean)を取得
						List<MatterListBean> matters = selectableCheckColumn.getSelectedRows();
						// 一括承認対象データの数チェック
						if (matters.size() == 0)
						{
							// データが存在しない場合はエラー
							error(new Message("VAL660-E"));
							return;
						}
						// 一括承認Windowに渡すパラメータを生成
						List<FlowBatchApprovalInOut.ApprovalInfo> infos = new ArrayList<FlowBatchApprovalInOut.ApprovalInfo>();
						for (MatterListBean matter : matters)
						{
							// One ApprovalInfo per selected row, in the order of the selected
							// list, carrying subject, flow code and the acb and act numbers.
							FlowBatchApprovalInOut.ApprovalInfo approvalInfo = 
									new FlowBatchApprovalInOut.ApprovalInfo(matter.getRrfSubm().getValue(),
											matter.getFlwCode().getValue(), matter.getAcbNumb().getValue(),
											matter.getActNumb().getValue());
							infos.add(approvalInfo);
						}
						// The model is replaced on every click, so the window always receives the
						// current selection.
						batchApprovalWindow.setModel(
								new Model<FlowBatchApprovalInOut>(FlowBatchApprovalInOut.create(infos,this)));
						batchApprovalWindow.show(target);
					}
				});
			}
			
			addOrReplace(dataTable);
		}
		
		private class SubjectColumn extends AbstractColumn<MatterListBean>
		{
			private static final long serialVersionUID = 1L;

			public SubjectColumn(String name, String sortProperty) {
				// The item id doubles as the sort property, for example "RRF_SUBM".
				super(new Model<String>(name), sortProperty);
			}

			@Override
			public void populateItem(Item<ICellPopulator<MatterListBean>> cellItem, String componentId,
					final IModel<MatterListBean> rowModel) {

				ParProgressSubjectPanel.Subject subject =
						new ParProgressSubjectPanel.Subject(
								rowModel.getObject().getRrfSubm().getString(), rowModel.getObject().getFlowBean());

				ParProgressSubjectPanel panel = new ParProgressSubjectPanel(componentId,
						new Model<ParProgressSubjectPanel.Subject>(subject)) {
					private static final long serialVersionUID = 1L;

					@Override
					protected void onClick() {

						// The row model is read when the click happens, and the subclass chooses
						// the detail page for that bean.
						setResponsePage(getDetailPage(rowModel.getObject()));
					}
				};
				cellItem.add(panel);
			}
		}
		
		private class CancelButtonColumn extends AbstractColumn<MatterListBean>
		{
			private static final long serialVersionUID = 1L;

			public CancelButtonColumn()
			{
				// Empty header model, so the column has no title text.
				super(new Model<String>());
			}

			@Override
			public void populateItem(Item<ICellPopulator<MatterListBean>> cellItem, String componentId,
					IModel<MatterListBean> rowModel)
			{
				try 
				{
					MatterListBean listBean = rowModel.getObject();

					// A null result means no cancel action is available for this row.
					final AbstractFlowActBean<?> actBean = getCancelAction(listBean);
		
					// A button is added only when an action exists and the helper's checkCancel
					// accepts it; the return skips the placeholder label so the cell gets one
					// component.
					if(actBean != null && flowControllerHelper.checkCancel(actBean))
					{
						
						CmpAjaxFlowCancelButton button = new CmpAjaxFlowCancelButton(componentId, MatterListMobileForm.this)
						{
							private static final long serialVersionUID = 1L;

							@Override
							protected void onSubmit(AjaxRequestTarget target, Form<?> form)
							{
								// Flow code, acb number and act number are read from the action
								// bean captured when the cell was populated.
								FlowCancelInOut cancelInOut = FlowCancelInOut.create(actBean.getFlwCode().getValue(),
										actBean.getAcbNumb().getValue(), actBean.getActNumb().getValue());

								// The cancel page receives this panel as well as the cancel
								// parameters.
								setResponsePage(new FlowCancelWebPage(new Model<FlowCancelInOut>(cancelInOut),AbstractMatterListMobilePanel.this));
							}
						};
						cellItem.add(button);
						return;
					}
				
				} 
				catch (DocumalException e) 
				{
					// The error is reported against the form, and control then falls through to
					// the placeholder label, so the cell is still filled.
					DocumalErrorHandler.error(e, MatterListMobileForm.this);
				}

				// Empty placeholder for rows without a cancel button, keeping componentId filled
				// in every cell.
				cellItem.add(new ExtLabel(componentId));
			}
			
		}

		// ////////////////////////////////////////
		// BatchApprovalWindow:一括承認Window
		// ////////////////////////////////////////
		private class BatchApprovalWindow extends FlowBatchApprovalModalWindow
		{
			private static final long serialVersionUID = 1L;

			public BatchApprovalWindow(String id)
			{
				super(id);
			}

			@Override
			protected void closedModalWindow(AjaxRequestTarget target)
			{
				((ExtAbstractWebPage) getWebPage()).loadFeedbackMessages();
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getWebPage(), target);

				// リターンコード
				FlowBatchApprovalInOut inOut = this.getModelObject();
				// Only return code 0 refreshes the searched results; other codes only refresh
				// messages and components.
				if (inOut.isReturnCode(0))
				{
					// 処理を再実行しターゲットにAjax行う。
					target.addComponent(dataTable.getSearchedAjaxTargetComponent());
				}
			}

		};
	}
	
	private static class ProgressColumn extends AbstractColumn<MatterListBean> 
	{
		private static final long serialVersionUID = 1L;

		public ProgressColumn(String name) {
			// No sort property is given, so this column is not sortable.
			super(new Model<String>(name));
		}

		@Override
		public void populateItem(Item<ICellPopulator<MatterListBean>> cellItem, String componentId,
				IModel<MatterListBean> rowModel) {
			ParProgressFlowPanel panel = new ParProgressFlowPanel(componentId,
					new Model(rowModel.getObject().getFlowBean()));
			cellItem.add(panel);
		}
	}
	
	/** 一括承認チェック列 */
	private static class BatchApprovalColumn extends CmpAbstractCheckBoxColumn<MatterListBean>
	{
		/** serial version uid */
		private static final long serialVersionUID = 1L;
		@Override
		protected final Component createItemComponent(String componentId, IModel<CheckPanelModelObject> rowModel)
		{
			return null;
		}
		
		@Override
		protected final boolean isHide(IModel<CheckPanelModelObject> rowModel)
		{
			// Returns true to hide the checkbox; only request classes "20", "21", "22", "30" and
			// "31" keep it. For example, "21" shows it, while "10" or a null value hides it,
			// because equals on a literal with null is false.
			MatterListBean listBean = rowModel.getObject().getBean();
			String reqClas = listBean.getReqClas().getValue();
			if (!"20".equals(reqClas) && !"21".equals(reqClas) && !"22".equals(reqClas) && !"30".equals(reqClas)
					&& !"31".equals(reqClas)) 
			{
				// 一括承認対象外の依頼区分は非表示
				return true;
			}
			return false;
		}		
	}
}
