/*
 * Builds the action button picker: a form with a checkbox data table fed by a data provider over
 * saved or default search conditions, plus filter, company filter, select and cancel controls.
 * Search conditions are looked up by function code when the form is built, replaced when the
 * filter dialog returns OK (which rebuilds the form), and saved back after a valid selection.
 * Selecting checks the rows against the input's mode, appends one output per row, sets return code
 * 0 and reports to the listener; cancelling sets return code 1 and reports without adding any
 * outputs.
 */
package com.belnonex.pd.v4.view.internal.sel.flowmasteracb;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.flowmasteracb.SelectFlowMasterAcbListBean;
import com.belnonex.pd.v4.controller.flowmasteracb.SelectFlowMasterAcbListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelMyCompany;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import java.util.ArrayList;
import java.util.HashMap;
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
 * アクションボタン選択画面のコンテントエリア.
 * 
 */
public final class SelectFlowMasterAcbListContentPanel extends
		AbstractInternalSelectableContentPanel<SelectFlowMasterAcbInOut> {

	private static final long serialVersionUID = 1L;

	/** ログ出力用. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectFlowMasterAcbListContentPanel.class);

	/** フォームコンポーネントID. */
	private static final String FORM_ID = "flowMasterAcbForm";

	public SelectFlowMasterAcbListContentPanel(final String id, final IModel<SelectFlowMasterAcbInOut> inOut,
			final IInternalSelectedListener<SelectFlowMasterAcbInOut> selectedListener) {
		super(id, inOut, selectedListener);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public void initPanel() {
		// The form is added once here; its initForm uses addOrReplace, so the form can rebuild its
		// own children later.
		add(new Component[] {new FlowMasterAcbForm(FORM_ID, getModel())});
	}

	/** アクションボタン選択のフォーム定義.
	 */
	private final class FlowMasterAcbForm extends CmpForm<SelectFlowMasterAcbInOut> {

		private static final long serialVersionUID = 1L;

		private static final String ID_BUTTON_CANCEL = "cancelButton";

		private static final String ID_BUTTON_SELECT = "selectionButton";

		/** 検索条件. */
		private SearchArgs searchArgs;

		/** 検索条件をもとにデータを提供します. 　*/
		private SelectFlowMasterAcbListDataProvider listDataProvider;

		public FlowMasterAcbForm(final String id, final IModel<SelectFlowMasterAcbInOut> argInout) {
			super(id, argInout);
			// The search conditions must be set before initForm, which hands them to the data
			// provider and the filter widgets.
			initSearchArgs();
			initForm();
		}

		/** 保持された検索条件を取得し、無ければ既定値を使用します.
		 */
		private void initSearchArgs() {

			// Conditions saved under this panel's function code by an earlier selection are
			// reused, so the table reopens with the same filter.
			searchArgs = ParFilterSearchArgsHolder.getInstance()
					.getSearchArgs(SelectFlowMasterAcbListContentPanel.this.getFunctionCode());

			// When nothing is saved for this function code yet, the list starts from the defaults
			// of a new search-args object.
			if (searchArgs == null) {
				searchArgs = new SelectFlowMasterAcbListSearchArgs().loadDefault();
			}

		}

		/** フォームをロードします．.
		 */
		private void initForm() {

			// The cancel button uses this object, captured when the form was last built.
			final SelectFlowMasterAcbInOut inOut = getModelObject();

			// dataProvider
			listDataProvider = new SelectFlowMasterAcbListDataProvider(searchArgs);

			// 選択チェックコラム
			final CmpCheckBoxColumn<SelectFlowMasterAcbListBean> selectableCheckColumn =
					new CmpCheckBoxColumn<SelectFlowMasterAcbListBean>();

			// dataTable
			final CmpAbstractDataTable<SelectFlowMasterAcbListBean> dataTable =
					new CmpAbstractDataTable<SelectFlowMasterAcbListBean>("dataTable", listDataProvider) {

						private static final long serialVersionUID = 1L;

						/**
						 * 固定表示列を定義します．.
						 */
						@Override
						protected List<IColumn<SelectFlowMasterAcbListBean>> createTopFixedColumns() {
							final ArrayList<IColumn<SelectFlowMasterAcbListBean>> columns =
									new ArrayList<IColumn<SelectFlowMasterAcbListBean>>();
							// The checkbox column is the only top fixed column, and both select
							// buttons read their checked rows from this same instance.
							columns.add(selectableCheckColumn);
							return columns;
						}

						/**
						 * 表示列を定義します．.
						 */
						@Override
						protected IColumn<SelectFlowMasterAcbListBean> createColumn(
								final ArgItemInfo itemInfo, final IValueType valueType) {
							return null;
						}

						@Override
						protected List<IColumn<SelectFlowMasterAcbListBean>> createEndFixedColumns() {
							return null;
						}
					};

			// 中央ボタンエリア定義
			// （決定ボタン）
			dataTable.addMiddleFunction(new CmpAjaxSelectSubmitButton(dataTable.newMiddleFunctionId(), this) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// 選択処理
					FlowMasterAcbForm.this.onSelect(target, selectableCheckColumn);
				}
			});

			// （フィルターパネル）
			final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable
					.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
			// The searcher, the company filter and the filter button each get a new Model over the
			// current searchArgs.
			dataTable.addCenterFunction(searcher);
			final HashMap<String, String> attr = new HashMap<String, String>();
			attr.put("style", "width: 200px");
			searcher.setSettingAttributes(attr);
			// Makes the searcher's function target the form's default button, so Enter runs the
			// search and not a selection.
			setDefaultButton(searcher.getFunctionTarget());

			// （企業フィルターチェックボックス）
			final ParFilterPanelMyCompany myCompanyChe = new ParFilterPanelMyCompany(dataTable.newCenterFunctionId(),new Model<SearchArgs>(searchArgs));
			dataTable.addCenterFunction(myCompanyChe);

			// 中央右ボタンエリア定義
			// （フィルターボタン）
			dataTable.addMiddleRightFunction(new CmpAjaxFilterSubmitButton(dataTable
					.newMiddleRightFunctionId(), new Model<SearchArgs>(searchArgs)) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void closedModalWindowOk(final AjaxRequestTarget target, final SortFilterDisplayInOut inOut) {
					// 検索条件を更新します.
					FlowMasterAcbForm.this.searchArgs = inOut.getOutput().getSearchArgs();

					// The rebuild creates a new data provider, table and buttons over the returned
					// conditions; addComponent then re-renders the whole form in the Ajax
					// response.
					FlowMasterAcbForm.this.initForm();
					target.addComponent(FlowMasterAcbForm.this);
				}

				// If the filter dialog is cancelled, the current conditions and table stay as they
				// are.
				@Override
				protected void closedModalWindowCancel(final AjaxRequestTarget target, final SortFilterDisplayInOut inOut) {
					// 何もしない
				}
			});

			// テーブルをFormに加えます.
			addOrReplace(new Component[] {dataTable});

			// キャンセルボタン
			addOrReplace(new Component[] {new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL) {

				private static final long serialVersionUID = 1L;

				@Override
				public void onClick(final AjaxRequestTarget target) {
					// キャンセル
					inOut.setReturnCode(1);
					// Return code 1 marks a cancel; outputs are left untouched and the listener is
					// called just as for a selection, so callers must check the code.
					SelectFlowMasterAcbListContentPanel.this.selected(inOut, target);
				}
			}});

			// セレクトボタン
			addOrReplace(new Component[] {new CmpAjaxSelectSubmitButton(ID_BUTTON_SELECT, this) {

				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					FlowMasterAcbForm.this.onSelect(target, selectableCheckColumn);
				}
			}});
		}

		/**
		 * Checks the checked rows and, only when they are valid, fills the output and reports; on
		 * an error the message is shown and selected is not called.
		 */
		private void onSelect(final AjaxRequestTarget target,
				final CmpCheckBoxColumn<SelectFlowMasterAcbListBean> selectableCheckColumn) {

			final SelectFlowMasterAcbInOut inOut = getModelObject();
			final SelectFlowMasterAcbInOut.Input input = inOut.getInput();
			final List<SelectFlowMasterAcbInOut.Output> outputList = inOut.getOutput();
			final List<SelectFlowMasterAcbListBean> list = selectableCheckColumn.getSelectedRows();

			// 選択数が０件の場合メッセージを表示します
			if (list.size() == 0) {
				// Zero checked rows is rejected in every mode.
				error(new Message("VAL660-E"));
			} else {
				// Single mode allows exactly one row: two checked rows give an error, while one
				// row passes. Multi mode accepts any count of one or more.
				if (!input.getSelectionMode().isMultiSelection() && list.size() > 1) {
					// 複数選択エラー
					error(new Message("VAL920-E"));
				} else {
					// 選択行の内容をoutputに追加し、選択時のイベント処理を行います
					for (int i = 0; i < list.size(); i++) {
						final SelectFlowMasterAcbListBean bean = list.get(i);
						// Rows are appended to the existing list; the modal window clears that
						// list before each show.
						outputList.add(new SelectFlowMasterAcbInOut.Output(bean.getAcbNamm()));
					}
					// 正常終了
					inOut.setReturnCode(0);
					// 検索条件を設定します
					ParFilterSearchArgsHolder.getInstance()
							.setSearchArgs(SelectFlowMasterAcbListContentPanel.this.getFunctionCode(), searchArgs);
					// The listener is called last, after return code 0 is set and the conditions
					// are saved, so a cancelled or failed attempt leaves the saved conditions
					// unchanged.
					SelectFlowMasterAcbListContentPanel.this.selected(inOut, target);
				}
			}
		}

	}

	@Override
	public String getFunctionCode() {
		// This code is the key for the search conditions that initSearchArgs reads and onSelect
		// writes.
		return "RSELF060";
	}
}
