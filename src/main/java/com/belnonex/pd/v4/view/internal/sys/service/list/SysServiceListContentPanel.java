/*
 * Builds the service list screen as a Wicket panel: one form holds a data table fed by
 * SysServiceListDataProvider, with a checkbox column on the left and an optional PDF settings link
 * column on the right. The form's init creates the default search arguments, the provider and the
 * checkbox column, then builds the table and attaches start and stop buttons, a search filter and
 * a downloader to it. These parts share the same provider, search arguments and checkbox column,
 * so the buttons act on the rows ticked in the table. Link columns move to the service detail page
 * or to the PDF settings list page.
 */
package com.belnonex.pd.v4.view.internal.sys.service.list;

import com.belnonex.pd.svc.service.ServiceProp;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.sysservice.SysServiceListBean;
import com.belnonex.pd.v4.controller.sysservice.SysServiceListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmStartSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmStopSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sys.service.detail.SysServiceDetailInOut;
import com.belnonex.pd.v4.view.internal.sys.service.detail.SysServiceDetailWebPage;
import com.belnonex.pd.v4.view.internal.sys.service.pdf.list.SysServicePdfListWebPage;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;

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
 * サービス一覧画面 コンテンツパネルクラスです。
 */
public final class SysServiceListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {
	/**
	 * シリアルバージョンID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * PDFプロパティ項目用リンクカラムクラスです。
	 */
	private class PdfPropertyLinkColumn extends CmpAbstractLinkColumn<SysServiceListBean> {
		/**
		 * シリアルバージョンID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 *
		 * @param displayModel ラベル共通モデル
		 * @param argPropertyExpression プロパティ表現
		 */
		public PdfPropertyLinkColumn(IModel<String> displayModel, String argPropertyExpression) {
			super(displayModel, argPropertyExpression);

		}

		/**
		 * A link appears only on the row whose service ID equals the "column.serviceid" resource
		 * text, and only while the application's PDF flag is on. Every other row gets an empty
		 * label, so that row has nothing to click.
		 */
		@Override
		protected Component createItemComponent(String componentId, IModel<SysServiceListBean> rowModel, String getPropertyExpression) {
			//サービスIDがPDF機能の場合
			String sscSvid = rowModel.getObject().getSscSvid().getString();
			// The PDF service ID is read from this panel's string resources, so the matching row
			// is set there and not in code.
			String serviceID = UtilStringResource
					.createString("column.serviceid", SysServiceListContentPanel.this)
					.getString();
			if (serviceID.equals(sscSvid) && SltApplicationManager.getInstance().getSltApplication().isPdf()) {
				//既定のリンクを表示します。
				return null;
			} else {
				//空白で表示
				return new ExtLabel(componentId, new Model<String>(""));
			}
		}

		@Override
		protected void onClick(SysServiceListBean row) {
			//PDF機能設定一覧画面に遷移
			SysServicePdfListWebPage page = new SysServicePdfListWebPage();
			// Opens a new PDF settings list page with no arguments; the clicked row is not used.
			SysServiceListContentPanel.this.setResponsePage(page);
		}

	}

	/**
	 * サービス項目用リンクカラムクラスです。
	 */
	private class ServicePropertyLinkColumn extends CmpAbstractPropertyLinkColumn<SysServiceListBean> {
		/**
		 * シリアルバージョンID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 *
		 * @param displayModel ラベル共通モデル
		 * @param sortProperty ソートプロパティ
		 * @param argPropertyExpression プロパティ表現
		 */
		public ServicePropertyLinkColumn(IModel<String> displayModel, String sortProperty, String argPropertyExpression) {
			super(displayModel, sortProperty, argPropertyExpression);

		}

		/**
		 * Always returns null, so every row of the service name column keeps the base class's
		 * link.
		 */
		@Override
		protected Component createItemComponent(String componentId, IModel<SysServiceListBean> rowModel, String getPropertyExpression) {
			return null;
		}

		/**
		 * The detail page gets a model holding only the clicked row's service ID, plus this panel
		 * as its second argument.
		 */
		@Override
		protected void onClick(SysServiceListBean row) {
			//サービス詳細画面に遷移
			SysServiceDetailWebPage page = new SysServiceDetailWebPage(new Model<>(SysServiceDetailInOut.create(
					row.getSscSvid().getString())),SysServiceListContentPanel.this);
			SysServiceListContentPanel.this.setResponsePage(page);
		}

	}

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServiceListContentPanel.class);

	/**
	 * フォームID
	 */
	private static final String FORM_ID = "SysServiceListForm";

	/**
	 * コンストラクタ
	 *
	 * @param id コンポーネントID
	 */
	public SysServiceListContentPanel(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public void initPanel() {
		// The panel adds only the form; the table, buttons and search are all built in the form's
		// constructor.
		add(new SysServiceForm("SysServiceListForm"));
	}

	@Override
	public String getFunctionCode() {
		// Fixed function code for this screen.
		return "RSYSF110";
	}

	/**
	 * サービス一覧画面フォームクラスです。
	 */
	class SysServiceForm extends CmpReasonForm<Void> {
		/**
		 * シリアルバージョンIDです。
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 *
		 * @param id コンポーネントID
		 */
		SysServiceForm(String id) {
			super(id);
			// Runs after super(id), so the form already exists before init adds the table to it.
			init();
		}

		/**
		 * 画面の初期化を行います。
		 */
		private void init() {
			//検索条件を準備します。
			SearchArgs searchArgs = new SysServiceListSearchArgs().loadDefault();

			//ListDataProviderを準備します。
			SysServiceListDataProvider listDataProvider = new SysServiceListDataProvider(searchArgs);

			// One checkbox column instance is shared: it is the table's left fixed column, the
			// form's reason holder, and the source of selected rows for both buttons.
			CmpCheckBoxColumn<SysServiceListBean> selectableCheckColumn = new CmpCheckBoxColumn<>();

			// Registers the checkbox column with the CmpReasonForm base class.
			setReasonHolder(selectableCheckColumn);

			//データテーブルを準備します。
			CmpAbstractDataTable<SysServiceListBean> dataTable = createDataTable(listDataProvider, selectableCheckColumn);

			//データテーブルの下の行に[Selected n, total N]を表示させます。
			dataTable.enableFooterCheckInfo();

			// Start button, confirmed with message APP140-Q; onBeforeSubmit decides whether the
			// confirm dialog can be accepted before onSubmit starts the services.
			dataTable.addFooterLeftFunction(new CmpAjaxConfirmStartSubmitButton(dataTable.newFooterLeftFunctionId(), this, "APP140-Q") {
				/**
				 * シリアルバージョンID
				 */
				private static final long serialVersionUID = 1L;

				// With 0 ticked rows, confirm is disabled and VAL661-E is queued; with 1 or more,
				// for example 3, confirm is enabled and those 3 rows go to onSubmit.
				@Override
				protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {

					//サービス実施を選択するデータがない場合
					if (selectableCheckColumn.getSelectedRows().size() == 0) {

						//確認モダルポプアップのボタン押下できないません。
						setConfirmEnabled(false);
						//エラーメッセージを表示します。
						Message message = new Message("VAL661-E");
						// Puts the error message in this button's feedback rather than throwing,
						// so the page stays in place.
						error(message.toString());
					} else {
						//確認モダルポプアップのボタン押下出来ます。
						setConfirmEnabled(true);
					}
				}

				/*
				 * (非 Javadoc):送信完了時の処理を行います。
				 *
				 * @param target Ajaxリクエスト
				 * @param form 入力フォーム
				 */
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// The ticked rows go straight to the provider. A DocumalException is handed to
					// DocumalErrorHandler with this button, so it does not leave the Ajax request.
					try {
						//サービスを実施します。
						listDataProvider.startingService(selectableCheckColumn.getSelectedRows());
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					}
				}
			});

			// Stop button, confirmed with message APP141-Q; it has the same empty-selection check
			// as the start button but calls stoppingService.
			dataTable.addFooterLeftFunction(new CmpAjaxConfirmStopSubmitButton(dataTable.newFooterLeftFunctionId(), this, "APP141-Q") {
				/**
				 * シリアルバージョンID
				 */
				private static final long serialVersionUID = 1L;

				@Override
				protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {

					//サービス休止を選択するデータがない場合
					if (selectableCheckColumn.getSelectedRows().size() == 0) {
						//確認モダルポプアップのボタン押下出来ません。
						setConfirmEnabled(false);
						//エラーメッセージを表示します。
						Message message = new Message("VAL661-E");
						error(message.toString());
					} else {
						//確認モダルポプアップのボタン押下出来ます。
						setConfirmEnabled(true);
					}

				}

				/*
				 * (非 Javadoc):送信完了時の処理を行います。
				 *
				 * @param target Ajaxリクエスト
				 * @param form 入力フォーム
				 */
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Same error handling as the start button: a failure in stoppingService is
					// reported through DocumalErrorHandler against this button.
					try {
						//サービスを休止します。
						listDataProvider.stoppingService(selectableCheckColumn.getSelectedRows());
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					}
				}
			});

			//検索ボタン実装
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
					new Model<>(searchArgs), dataTable);
			// The searcher wraps the same SearchArgs instance that the provider was built with, so
			// search input changes the arguments the table reads.
			dataTable.addCenterFunction(searcher);

			//「検索条件」に　Enterキー押下できるの処理
			setDefaultButton(searcher.getFunctionTarget());

			// The downloader is given the same provider the table reads from.
			dataTable.addNaviRightFunction(new ExtDataDownloader<>(dataTable.newNaviRightFunctionId(), listDataProvider));

			//データテーブルをフォームに付加します。
			add(dataTable);

		}

		/**
		 * 指定された DataProvider を元にデータテーブルを生成します。
		 *
		 * @param listDataProvider 検索データプロバイダ
		 * @param selectableCheckColumn 選択チェックボックスカラム
		 * @return サービス一覧テーブル
		 */
		private CmpAbstractDataTable<SysServiceListBean> createDataTable(SysServiceListDataProvider listDataProvider,
				CmpCheckBoxColumn<SysServiceListBean> selectableCheckColumn) {
			// The anonymous table supplies three hooks: the left fixed columns, one column per
			// search item, and the right fixed columns.
			CmpAbstractDataTable<SysServiceListBean> dataTable = new CmpAbstractDataTable<SysServiceListBean>(
					"dataTable", listDataProvider) {
				/**
				 * シリアルバージョンID
				 */
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<SysServiceListBean>> createTopFixedColumns() {
					//LEFT固定カラムを準備します。
					ArrayList<IColumn<SysServiceListBean>> columns = new ArrayList<>();
					// The checkbox column is the only left fixed column.
					columns.add(selectableCheckColumn);
					return columns;
				}

				// Picks a column type from the item ID. SSC_NAMM becomes a detail link, SSC_STAT
				// and SSC_ASTA become choice labels, SSC_SMEX becomes a multi-line label, and
				// EXE_LYMD is blanked for some rows. Any other ID returns null. The IDs differ, so
				// at most one branch sets the column.
				@Override
				protected IColumn<SysServiceListBean> createColumn(ArgItemInfo itemInfo,
						IValueType valueType) {
					//固定カラムを除くカラムを準備します。
					IColumn<SysServiceListBean> column = null;
					String id = itemInfo.getItem().getId();
					String name = valueType.getName();

					//サービス名
					if ("SSC_NAMM".equals(id)) {
						// The item ID serves as both the sort property and the property
						// expression.
						column = new ServicePropertyLinkColumn(new Model<>(name), id, id);
					}

					//サービス状態
					if ("SSC_STAT".equals(id)) {
						column = new CmpLabelChoiceColumn<>(new Model<>(name), id, id);
					}
					//処理状態
					else if ("SSC_ASTA".equals(id)) {

						column = new CmpLabelChoiceColumn<>(new Model<>(name), id, id);
					}

					//状態説明
					if ("SSC_SMEX".equals(id)) {
						column = new CmpLabelColumn<SysServiceListBean>(new Model<>(name), id, id) {
							/**
							 * シリアルバージョンID
							 */
							private static final long serialVersionUID = 1L;

							@Override
							protected Component createItemComponent(String componentId,
									IModel<SysServiceListBean> rowModel, String getPropertyExpression) {
								// The raw SSC_SMEX string is wrapped in a ServiceProp with a null
								// second argument, and its getDisplayStatus text is shown across
								// multiple lines.
								String value = rowModel.getObject().getSscSmex().getString();
								ServiceProp sscSmexProp = new ServiceProp(value, null);
								return new ExtMultiLineLabel(componentId,
										new Model<String>(sscSmexProp.getDisplayStatus()));
							}
						};
					}

					//EXE_LYMD カラム
					if ("EXE_LYMD".equals(id)) {
						column = new CmpLabelColumn<SysServiceListBean>(new Model<>(name), id, id) {

							/**
							 * シリアルバージョンID
							 */
							private static final long serialVersionUID = 1L;

							@Override
							protected Component createItemComponent(String componentId,
									IModel<SysServiceListBean> rowModel, String getPropertyExpression) {
								//MulClas が "2" の場合
								String mulClasValue = rowModel.getObject().getMulClas().getString();
								// For example, MulClas "2" shows an empty cell, while MulClas "1"
								// with ExeLymd "20240101" shows "20240101".
								if (mulClasValue.equals("2")) {
									//空白で表示します。
									return new ExtLabel(componentId, new Model<String>(""));
								}
								//ExeLymd の値を表示します。
								return new ExtLabel(componentId, new Model<String>(rowModel.getObject()
										.getExeLymd().getString()));
							}
						};
					}
					return column;
				}

				// Returns a one-column list only while the PDF flag is on; otherwise it returns
				// null.
				@Override
				protected List<IColumn<SysServiceListBean>> createEndFixedColumns() {

					//PDF機能が有効な場合のみ表示されます。
					if (SltApplicationManager.getInstance().getSltApplication().isPdf()) {
						ArrayList<IColumn<SysServiceListBean>> columns = new ArrayList<>();
						// The "column.pdfproperty" resource text serves as both the column header
						// and the column's property expression.
						String pdfConfirm = UtilStringResource.createString("column.pdfproperty",
								SysServiceListContentPanel.this).getString();
						columns.add(new PdfPropertyLinkColumn(new Model<>(pdfConfirm), pdfConfirm));
						return columns;
					}

					return null;

				}
			};
			return dataTable;
		}
	}

}
