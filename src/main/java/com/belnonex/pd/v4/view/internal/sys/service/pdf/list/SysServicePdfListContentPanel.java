/*
 * Lists service PDF entries in a data table with add, delete, filter and return actions. One
 * search arguments object, loaded with defaults, is shared by the data provider and the filter
 * searcher, so filter changes apply to the rows the provider returns. One checkbox column instance
 * serves as the form's reason holder, the table's leading column and the source of rows for the
 * delete button. The name column opens the detail page in edit mode with the row's data number,
 * and the add button opens it in new mode; both pass this panel as the previous-screen component.
 * The return button goes to the service list page instead.
 */
package com.belnonex.pd.v4.view.internal.sys.service.pdf.list;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.sysservice.SysServicePdfListBean;
import com.belnonex.pd.v4.controller.sysservice.SysServicePdfListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmExecuteFlagDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.pdflist.ParPdfListSettingColumn;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sys.service.list.SysServiceListWebPage;
import com.belnonex.pd.v4.view.internal.sys.service.pdf.detail.SysServicePdfDetailInOut;
import com.belnonex.pd.v4.view.internal.sys.service.pdf.detail.SysServicePdfDetailWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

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
 * サービスPDF一覧 - サービスPDF一覧パネル.
 */
@SuppressWarnings("serial")
public final class SysServicePdfListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Name column whose click handler opens the edit page for the clicked row.
	 */
	@SuppressWarnings("rawtypes")
	private class ServicePdfPropertyLinkColumn extends CmpAbstractPropertyLinkColumn<SysServicePdfListBean> {
		/**
		 * serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ.
		 * <ul>
		 * <li>プロパティカラム設定項目の値をプロパティとして取得できるカラムを生成する。</li>
		 * </ul>
		 *
		 * @param displayModel 表示テキスト
		 * @param sortProperty ソートキー。コントローラのBeanのプロパティの名称
		 * @param argPropertyExpression プロパティカラムの項目をコントローラのBeanのプロパティとして取得するためのExpression
		 */
		public ServicePdfPropertyLinkColumn(IModel<String> displayModel, String sortProperty,
				String argPropertyExpression) {
			super(displayModel, sortProperty, argPropertyExpression);
		}

		/**
		 * 行データからコンポーネントを生成する.
		 *
		 * @param componentId コンポーネントID
		 * @param rowModel 行データのデータモデル
		 * @param getPropertyExpression データを取得するためのExpressionを指定
		 * @return コンポーネント
		 */
		@Override
		protected Component createItemComponent(String componentId, IModel<SysServicePdfListBean> rowModel,
				String getPropertyExpression) {
			// Rows whose data number is the string "0" get a plain label showing the name; for
			// every other row this override returns null. The same "0" test hides the row's
			// checkbox in the checkbox column.
			if (rowModel.getObject().getSspNumb().getString().equals("0")) {
				return new ExtLabel(componentId, rowModel.getObject().getSspNamm().getString());
			} else {
				return null;
			}
		}

		/**
		 * リンク押下処理を行う.
		 *
		 * @param row リンクがある行のコントローラBean
		 */
		@Override
		protected void onClick(SysServicePdfListBean row) {
			// データNoから編集画面に遷移
			SysServicePdfDetailWebPage page = new SysServicePdfDetailWebPage(
					new Model<SysServicePdfDetailInOut>(SysServicePdfDetailInOut.create(EnumDocumalProcessingMode.EDIT,
							row.getSspNumb().getString())),
					SysServicePdfListContentPanel.this);
			// This panel is passed to the detail page as its previous-screen component.
			setResponsePage(page);
		}
	};

	/**
	 * logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServicePdfListContentPanel.class);

	/**
	 * サービスPDF一覧パネルForm Id.
	 */
	private static final String FORM_ID = "SysServicePdfListForm";

	/**
	 * SysServicePdfListContentPanel constructor.
	 *
	 * @param wicketId Wicket Id
	 */
	public SysServicePdfListContentPanel(String wicketId) {
		super(wicketId);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンポーネントを初期化する.
	 */
	@Override
	public void initPanel() {

		// サービスPDF一覧パネルForm構築
		add(new SysServicePdfListForm(FORM_ID));

		// 戻るリンクボタン.
		add(new CmpAjaxReturnLinkButton("returnButton") {
			private static final long serialVersionUID = 1L;

			// Navigates by page class, so Wicket builds a fresh service list page rather than
			// reusing a stored instance.
			@Override
			protected void onClick(AjaxRequestTarget target) {
				// サービス一覧画面に戻る
				setResponsePage(SysServiceListWebPage.class);
			}
		});
	}

	/**
	 * サービスPDF一覧パネルFormクラス.
	 */
	class SysServicePdfListForm extends CmpReasonForm<Void> {

		/**
		 * serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * SysServicePdfListForm constructor.
		 *
		 * @param wicketId Wicket ID
		 */
		public SysServicePdfListForm(String wicketId) {
			super(wicketId);

			init();
		}

		/**
		 * コンポーネントを初期化する.
		 */
		private void init() {

			// 検索条件.
			SearchArgs searchArgs = new SysServicePdfListSearchArgs().loadDefault();

			// データプロバイダー.
			final SysServicePdfListDataProvider listDataProvider = new SysServicePdfListDataProvider(searchArgs);

			// 選択可能チェックボックスカラム.
			final CmpAbstractCheckBoxColumn<SysServicePdfListBean> selectableCheckColumn = new CmpAbstractCheckBoxColumn<SysServicePdfListBean>() {

				private static final long serialVersionUID = 1L;

				/*
				 * (非 Javadoc)
				 *
				 * @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn#createItemComponent
				 * (java.lang.String, org.apache.wicket.model.IModel)
				 */
				@Override
				protected Component createItemComponent(final String componentId,
						final IModel<CmpAbstractCheckBoxColumn<SysServicePdfListBean>.CheckPanelModelObject> rowModel) {

					return null;
				}

				// Hides the checkbox for rows whose data number is "0", so those rows show no
				// checkbox in this column.
				@Override
				protected boolean isHide(IModel<CmpAbstractCheckBoxColumn<SysServicePdfListBean>.CheckPanelModelObject> rowModel) {
					SysServicePdfListBean bean = rowModel.getObject().getBean();
					if (bean.getSspNumb().getString().equals("0")) {
						return true;
					} else {
						return false;
					}
				}
			};

			// The same column object is also given to the table's top fixed columns and read by
			// the delete button, so all three uses share one selection state.
			setReasonHolder(selectableCheckColumn);

			// データテーブルを生成.
			final CmpAbstractDataTable<SysServicePdfListBean> dataTable = createDataTable(listDataProvider,
					selectableCheckColumn);

			// 下ボタン：「追加」ボタン.
			dataTable.addBottomFunction(new CmpNewLinkButton(dataTable.newBottomFunctionId()) {
				private static final long serialVersionUID = 1L;

				// Opens the detail page in NEW mode with no data number, passing the list panel as
				// the previous-screen component.
				@Override
				protected void onClick() {
					// 追加画面へ遷移する.
					SysServicePdfDetailWebPage page = new SysServicePdfDetailWebPage(
							new Model<SysServicePdfDetailInOut>(SysServicePdfDetailInOut.create(EnumDocumalProcessingMode.NEW)),
							SysServicePdfListContentPanel.this);
					setResponsePage(page);
				}
			});

			// データテーブルのフッターを有効にする.
			dataTable.enableFooterCheckInfo();

			// Delete action placed in the table footer and bound to this form.
			dataTable.addFooterLeftFunction(
					new CmpAjaxConfirmExecuteFlagDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this, "APP010-Q") {
						private static final long serialVersionUID = 1L;

						@Override
						protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
							// With nothing selected, the confirmation is switched off and the
							// message for key VAL661-E is shown as a form error. Otherwise the
							// confirmation is switched back on, because an earlier empty click may
							// have left it disabled.
							if(selectableCheckColumn.getSelectedRows().size() == 0 ) {
								setConfirmEnabled(false);
								Message message = new Message(("VAL661-E"));
								error(message.toString());
							} else {
								setConfirmEnabled(true);
							}
						}

						@Override
						protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
							try {
								// The provider receives all selected rows in one call; a
								// DocumalException is reported on the button itself rather than on
								// the panel.
								listDataProvider.delete(selectableCheckColumn.getSelectedRows());
							} catch (DocumalException e) {
								DocumalErrorHandler.error(e, this);
							}
						}
					});

			// 「フィルタや検索」.
			dataTable.addCenterFunction(new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
					new Model<SearchArgs>(searchArgs), dataTable));

			// フォームに追加.
			add(dataTable);
		}

		/**
		 * データテーブルを生成する.
		 *
		 * @param listDataProvider データプロバイダ
		 * @param selectableCheckColumn チェックボックスカラム
		 * @return データテーブル
		 */
		private CmpAbstractDataTable<SysServicePdfListBean> createDataTable(SysServicePdfListDataProvider listDataProvider,
				final CmpAbstractCheckBoxColumn<SysServicePdfListBean> selectableCheckColumn) {
			// The table is backed by the shared provider; its columns come from the three
			// overrides below.
			final CmpAbstractDataTable<SysServicePdfListBean> dataTable = new CmpAbstractDataTable<SysServicePdfListBean>(
					"dataTable", listDataProvider) {
				private static final long serialVersionUID = 1L;

				/*
				 * (非 Javadoc)
				 *
				 * @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable#createTopFixedColumns()
				 */
				@Override
				protected List<IColumn<SysServicePdfListBean>> createTopFixedColumns() {
					// The checkbox column is the only leading column.
					ArrayList<IColumn<SysServicePdfListBean>> columns = new ArrayList<IColumn<SysServicePdfListBean>>();
					columns.add(selectableCheckColumn);
					return columns;
				}

				/*
				 * (非 Javadoc)
				 *
				 * @see
				 * com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable#createColumn(com.belnonex.pd.v4.
				 * model.args.ArgItemInfo, com.belnonex.pd.v4.controller.basic.value.IValueType)
				 */
				@Override
				protected IColumn<SysServicePdfListBean> createColumn(final ArgItemInfo itemInfo,
						final IValueType valueType) {
					// Stays null for any item id other than SSP_NAMM and VI_SETTING.
					IColumn<SysServicePdfListBean> column = null;

					String id = itemInfo.getItem().getId();
					String name = valueType.getName();

					// SSP_NAMM becomes the link column, using the item id both as sort property
					// and as property expression, and the value type name as its header.
					if ("SSP_NAMM".equals(id)) {
						column = new ServicePdfPropertyLinkColumn(new Model<String>(name), id, id);
					}

					if ("VI_SETTING".equals(id)) {
				        // The header text comes from the string resource itemlabel.setting,
				        // resolved against the outer panel, instead of from the value type name.
				        final String itemLabel = UtilStringResource.createString("itemlabel.setting", SysServicePdfListContentPanel.this).getString();
						column = new ParPdfListSettingColumn(
								new Model<String>(itemLabel));
					}

					return column;
				}

				/*
				 * (非 Javadoc)
				 *
				 * @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable#createEndFixedColumns()
				 */
				@Override
				protected List<IColumn<SysServicePdfListBean>> createEndFixedColumns() {
					// No trailing fixed columns are supplied.
					return null;
				}
			};
			return dataTable;
		}
	}

	/**
	 * ファンクションコードを取得する.
	 *
	 * @return ファンクションコード
	 */
	@Override
	public String getFunctionCode() {

		return "RSYSF121";
	}
}
