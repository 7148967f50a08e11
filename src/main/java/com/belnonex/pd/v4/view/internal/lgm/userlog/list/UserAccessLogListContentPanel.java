/*
 * Builds the user access log list screen: a reason form holding a data table over
 * UserAccessLogListDataProvider, with a date filter, a searcher, a CSV downloader and a
 * sort/filter modal button. Search arguments come from the page's InOut input, or from
 * UserAccessLogListSearchArgs defaults when that input holds none. initForm can run more than
 * once: when the modal closes with OK, it replaces the form's searchArgs and rebuilds the
 * provider, table and functions, then repaints the form over Ajax. On the first build, and again
 * when the searcher is submitted, an info message is shown if the row count is above a configured
 * threshold.
 */
package com.belnonex.pd.v4.view.internal.lgm.userlog.list;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.log.userlog.UserAccessLogListBean;
import com.belnonex.pd.v4.controller.log.userlog.UserAccessLogListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelProcessDate;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;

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

public final class UserAccessLogListContentPanel extends AbstractInternalContentPanel<UserAccessLogListInOut> {

	/** 序列ID。 */
	private static final long serialVersionUID = 1L;

	/** 日志对象。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(
			UserAccessLogListContentPanel.class);

	/** 表单Id。 */
	private static final String FORM_ID = "UserAccessLogListForm";

	/**
	 * 构造函数（参数付き）。
	 */
	public UserAccessLogListContentPanel(String id, IModel<UserAccessLogListInOut> model) {
		super(id, model);
		LOGGER.trace("Construct.");
	}

	@Override
	public void initPanel() {
		// Passes the model object itself, so the form reads search arguments from whatever InOut
		// the page supplied.
		add(new UserAccessLogListForm(FORM_ID, getModelObject()));
	}

	@Override
	public String getFunctionCode() {
		// Fixed function code returned to the base panel for this screen.
		return "RLGMF010";
	}

	private final class UserAccessLogListForm extends CmpReasonForm<Void> {

		/** 序列ID。 */
		private static final long serialVersionUID = 1L;

		/** 本画面InOut。 */
		private UserAccessLogListInOut inOut = null;

		/** 绑定检索条件。 */
		private SearchArgs searchArgs = null;

		/** IDataProvider。 */
		private UserAccessLogListDataProvider listDataProvider = null;

		/** csv出力时警告用件数定义。 */
		private static final int DEFAULT_MANYCSV = 1000;

		/**
		 * Order matters: initSearchArgs must set searchArgs before initForm, which builds the
		 * provider and every filter from it.
		 */
		public UserAccessLogListForm(String id, UserAccessLogListInOut argInOut) {
			super(id);
			this.inOut = argInOut;
			initSearchArgs();
			initForm();
		}

		private void initSearchArgs() {
			// This is null when the page built the InOut with UserAccessLogListInOut.create() and
			// no search arguments.
			this.searchArgs = this.inOut.getInput().getSearchArgs();
			if (this.searchArgs == null) {
				this.searchArgs = new UserAccessLogListSearchArgs().loadDefault();
			}
		}
		/**
		 * 初始化控件。
		 */
		private void initForm() {

			// dataProvider
			this.listDataProvider = new UserAccessLogListDataProvider(this.searchArgs);

			// tableColumn
			CmpCheckBoxColumn<UserAccessLogListBean> selectableCheckColumn =
					new CmpCheckBoxColumn<>();
			// Registers the checkbox column as the form's reason holder; on each rebuild a new
			// column replaces the previous one.
			setReasonHolder(selectableCheckColumn);

			// 创建dataTable
			CmpAbstractDataTable<UserAccessLogListBean> dataTable =
					new CmpAbstractDataTable<UserAccessLogListBean>(
							"dataTable", this.listDataProvider) {

				/** 序列ID。 */
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<UserAccessLogListBean>> createTopFixedColumns() {

					// Empty lists rather than null, so the table gets no fixed columns at the
					// start or end.
					return new ArrayList<>();
				}

				@Override
				protected IColumn<UserAccessLogListBean> createColumn(ArgItemInfo itemInfo,
						IValueType valueType) {

					// Only item id UAL_CLAS gets a column, a CmpLabelChoiceColumn whose header
					// text is the value type's name and which uses the id for both of its id
					// arguments; every other item returns null.
					IColumn<UserAccessLogListBean> column = null;
					String id = itemInfo.getItem().getId();
					String name = valueType.getName();

					if ("UAL_CLAS".equals(id)) {
						column = new CmpLabelChoiceColumn<>(new Model<String>(name), id, id);
					}
					return column;
				}

				@Override
				protected List<IColumn<UserAccessLogListBean>> createEndFixedColumns() {

					return new ArrayList<>();
				}

			};
			// Date filter on item UAL_AYMD, editing the form's current searchArgs.
			dataTable.addBottomFunction(
					new ParFilterPanelProcessDate(
							dataTable.newBottomFunctionId(),
							new Model<>(this.searchArgs), "UAL_AYMD"));

			ParFilterPanelSearcher searcher =
					new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
							new Model<>(this.searchArgs), dataTable) {

				/** 序列ID。 */
				private static final long serialVersionUID = 1L;

				// Runs the same row-count check as the end of initForm, but on submit: for
				// example, with the threshold at 1000 and 1500 matching rows, MLM002-I is shown
				// with 1000 and 1500.
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Threshold read from /common/userlog/manycsv, with DEFAULT_MANYCSV (1000)
					// passed as the default.
					int out = DocumalProperties.getInstance().getInteger("/common/userlog/manycsv", DEFAULT_MANYCSV);
					// Reads the size from the form's current provider field, which points at the
					// newest provider after a rebuild.
					int nowsize = UserAccessLogListForm.this.listDataProvider.size();
					if (out < nowsize) {
						info(new Message("MLM002-I", new Object[] {
								out,
								nowsize
						}).getMessage());
					}
				}

			};
			dataTable.addCenterFunction(searcher);
			// Pressing Enter in the form triggers the searcher; after a rebuild this points at the
			// new searcher.
			setDefaultButton(searcher.getFunctionTarget());


			// Export file name is "F_" followed by ExtDataDownloader.getFileName().
			dataTable.addNaviRightFunction(new ExtDataDownloader<>(
					dataTable.newNaviRightFunctionId(), this.listDataProvider,
					new StringBuilder("F_").append(
							ExtDataDownloader.getFileName()).toString()));


			dataTable.addRightFunction(
					new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(),
							new Model<>(this.searchArgs)) {

						/** 序列ID。 */
						private static final long serialVersionUID = 1L;

						@Override
						protected void closedModalWindowOk(AjaxRequestTarget target,
								SortFilterDisplayInOut argInOut) {
							// Takes the search arguments returned by the sort/filter modal; only
							// the form's field changes, not the InOut input.
							UserAccessLogListForm.this.searchArgs = argInOut.getOutput()
									.getSearchArgs();

							// Rebuilds the provider, table and all functions from the new
							// searchArgs; addOrReplace at the end swaps out the old dataTable
							// child.
							UserAccessLogListForm.this.initForm();

							// Adds the whole form to the Ajax response, so the rebuilt table and
							// any info message are rendered.
							target.addComponent(UserAccessLogListForm.this);
						}

						// Cancel leaves searchArgs and the current table unchanged.
						@Override
						protected void closedModalWindowCancel(AjaxRequestTarget target,
								SortFilterDisplayInOut argInOut) {
						}
					});
			// Row-count check on each build, both the first one and every rebuild after the
			// modal's OK.
			int out = DocumalProperties.getInstance().getInteger("/common/userlog/manycsv", DEFAULT_MANYCSV);
			int nowsize = this.listDataProvider.size();
			// Only a count strictly above the threshold shows the message; exactly 1000 rows with
			// the default threshold shows nothing.
			if (out < nowsize) {
				info(new Message("MLM002-I",new Object[] {
						out,
						nowsize
				}).getMessage());
			}
			// addOrReplace instead of add because initForm runs again on rebuild, and a second
			// child with the id dataTable would otherwise clash.
			addOrReplace(dataTable);

		}
	}

}
