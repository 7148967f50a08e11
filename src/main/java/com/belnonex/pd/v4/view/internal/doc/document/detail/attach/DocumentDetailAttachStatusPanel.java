/*
 * Shows a document's attachments in a table with each one's PDF and HTML conversion state, as a
 * tab on the document detail screen, and in edit mode lets the user set rows to be converted or
 * excluded. The panel adds a StatusForm. Its constructor reads the edit flag and the detail bean,
 * works out from the license manager and the category's class whether HTML conversion is offered,
 * and then runs init. init builds a data provider filtered to this document, a checkbox column, a
 * data table whose columns depend on each item id, and then the toolbar. Each status change calls
 * the shared provider's update with parameters from getParamsDocumentDatAttachStatus.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.CategoryFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentDatAttachStatusListBean;
import com.belnonex.pd.v4.controller.document.DocumentDatAttachStatusListDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentDatFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.IDocumentDatThumbnail;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachStatus;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxHtmlConversionSettingsSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxPdfConversionSettingsSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractThumbnailColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpIndexLabelColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentDatThumbnail;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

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
 * 添付ファイル変換ステータスパネル
 */
public class DocumentDetailAttachStatusPanel extends AbstractInternalPanel<DocumentDetailAttachInOut> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachStatusPanel.class);

	/**
	 * Wicket component id of the form; it has to match the id used in the panel's markup.
	 */
	private static final String FORM_ID = "statusForm";

	/**
	 * コンストラクタ
	 * @param id
	 * @param argInOut
	 */
	public DocumentDetailAttachStatusPanel(final String id, final IModel<DocumentDetailAttachInOut> argInOut){
		super(id, argInOut);
		if(LOGGER.isTraceEnabled()){ LOGGER.trace("Construct."); }
	}

	@Override
	public final void initPanel(){

		// The form gets the panel's own model, so both read the same DocumentDetailAttachInOut.
		Form<?> form = new StatusForm(FORM_ID, getModel());
		add(form);

	}

	@Override
	public final String getFunctionCode(){
		return "RDOCF340";
	}

	/**
	 * Wraps the plain title string in a Model, so callers only pass text and the tab's model.
	 */
	public static final Tab createTab(String title,IModel<DocumentDetailAttachInOut> inOut){
		return new Tab(new Model<String>(title),inOut);
	}


	public static class Tab extends ExtAbstractTab<DocumentDetailAttachInOut>{
		private static final long serialVersionUID = 1L;

		public Tab(IModel<String> title, IModel<DocumentDetailAttachInOut> argInOut) {
			super(title, argInOut);
		}

		@Override
		public final DocumentDetailAttachStatusPanel getPanel(String panelId) {
			// Builds a new panel on each call, and every panel shares the tab's model.
			return new DocumentDetailAttachStatusPanel(panelId,this.getModel());
		}
	}

	/** ステータス一覧フォームオブジェクト */
	@SuppressWarnings("serial")
	public final class StatusForm extends CmpForm<DocumentDetailAttachInOut>{

		/** この画面が編集モードの場合 */
		private final boolean isEdit;

		/** HTML変換機能のオプション契約判定 */
		private boolean isHtmlConvert;
		/**
		 * Detail bean of the document. It is read once in the constructor and later used for the
		 * list filters, the checkbox visibility check and the update parameters.
		 */
		private DocumentDocDetailBean docBean;

		/**
		 * コンストラクタ
		 * @param id コンポーネントID
		 * @param argInOut 入出力
		 */
		public StatusForm(String id, IModel<DocumentDetailAttachInOut> argInOut) {
			super(id, argInOut);
			// The edit flag is fixed when the form is built, so a later mode change in the model
			// does not reach this form's columns or toolbar.
			isEdit = getModelObject().isEditProcessingMode();
			docBean = getModelObject().getInput().getDocumentDocDetailBean();	//詳細情報Bean

			// Declared outside the try so the finally block can destroy it. It stays null if its
			// constructor throws, which is why the finally block checks it.
			CategoryFacilityController categoryFacilityController = null;
			// HTML conversion is offered only when the license manager reports manual mode and the
			// category class is exactly "1". For example, manual mode with class "1" gives true,
			// while a null class gives false, because "1".equals(null) is false.
			try {
				//オプション契約の判定
				categoryFacilityController = new CategoryFacilityController();
				//カテゴリ分類
				String maoClas = categoryFacilityController.getMaoClas(docBean.getCatCode());
				//MAOGatewayから取得したオプション契約状態
				isHtmlConvert = (DocumalLicenseManager.getInstance().isManual() && "1".equals(maoClas));

				//初期化処理
				init();
			} catch (DocumalException e) {
				// On failure the error goes to the panel and the page goes back. The return means
				// that if init has not run, no table is added to the form, and the finally block
				// still destroys the controller.
				DocumalErrorHandler.error(e, DocumentDetailAttachStatusPanel.this);
				DocumentDetailAttachStatusPanel.this.returnPrevPage();
				return;
			} finally{
				if (categoryFacilityController != null) {
					categoryFacilityController.destroy();
				};
			}
		}

		/**
		 * 初期化処理
		 */
		private void init(){

			// One provider instance is captured by the column callbacks and the toolbar buttons,
			// so every row update goes through the same search conditions.
			final DocumentDatAttachStatusListDataProvider listDataProvider = getListDataProvider();

			//	チェックボックス独自モデルのおかげでここらへんがややこしい
			final CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean> selectableCheckColumn =
					getCheckBoxColumn();

			// The checkbox and the row index come first. createColumn builds the item columns, and
			// any item id other than the three handled below gets a null column.
			CmpAbstractDataTable<DocumentDatAttachStatusListBean> dataTable = new CmpAbstractDataTable<DocumentDatAttachStatusListBean>("dataTable",listDataProvider){
				@Override
				protected List<IColumn<DocumentDatAttachStatusListBean>> createTopFixedColumns() {
					ArrayList<IColumn<DocumentDatAttachStatusListBean>> columns = new ArrayList<IColumn<DocumentDatAttachStatusListBean>>();
					columns.add(selectableCheckColumn);			//チェックボックス
					columns.add(new CmpIndexLabelColumn(this));	//(行)インデックス列
					return columns;
				}

				@Override
				protected IColumn<DocumentDatAttachStatusListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {

					IColumn<DocumentDatAttachStatusListBean> column = null;
					// The item id alone picks the column kind, and valueType only gives the header
					// text.
					final String id = itemInfo.getItem().getId();
					final String name = valueType.getName();

					//サムネイルの場合
					if("VI_THUMBNAIL".equals(id)){
						// The row bean itself is passed as the thumbnail source, which works
						// because DocumentDatAttachStatusListBean is used as an
						// IDocumentDatThumbnail.
						column = new CmpAbstractThumbnailColumn<DocumentDatAttachStatusListBean>(new Model<String>(name),id) {
							@Override
							protected Component createItemComponent(String componentId, IModel<DocumentDatAttachStatusListBean> rowModel, String argPropertyExpression) {
								DocumentDatAttachStatusListBean listBean = rowModel.getObject();

								return new ParDocumentDatThumbnail(componentId, new Model<IDocumentDatThumbnail>(listBean));
							}
						};
					}else if("PAC_STAT".equals(id)){
						//PDFの場合
						column = new DocumentDetailAttachStatusLinkChoiceColumn(new Model<String>(name), id, EnumDocumentDatAttachConvertMode.PDF, StatusForm.this, isEdit) {

							@Override
							protected void onClickExcludedButton(AjaxRequestTarget target, Form<?> argForm, IModel<DocumentDatAttachStatusListBean> model) {
								try {
									DocumentDatAttachStatusListBean bean = model.getObject();
									// The bean is changed in memory before the write, so if update
									// throws, the row still shows the new status until it is
									// reloaded.
									bean.getPacStat().setString("03");	//変換対象外
									bean.getPacMsg1().setString("");	//エラーコードをリセット

									List<DocumentDatAttachStatusListBean> list = new ArrayList<DocumentDatAttachStatusListBean>();
									list.add(bean);
									ParamsDocumentDatAttachStatus params = getParamsDocumentDatAttachStatus(EnumDocumentDatAttachConvertMode.PDF);
									// Writes only this one row, with PDF-mode parameters.
									listDataProvider.update(list, params);

								} catch (DocumalException e) {
									DocumalErrorHandler.error(e, StatusForm.this);
								}

							}

							// The PDF status column is always shown and never sortable, whatever
							// the license.
							public boolean isHide() {
								return false;
							}

							public boolean isSortable() {
								return false;
							}

						};

					}else if("HAC_STAT".equals(id)){
						//HTMLの場合
						column = new DocumentDetailAttachStatusLinkChoiceColumn(new Model<String>(name), id, EnumDocumentDatAttachConvertMode.HTML,StatusForm.this,isEdit) {

							@Override
							protected void onClickExcludedButton(AjaxRequestTarget target, Form<?> argForm, IModel<DocumentDatAttachStatusListBean> model) {
								try {
									DocumentDatAttachStatusListBean bean = model.getObject();
									bean.getHacStat().setString("03");	//変換対象外
									bean.getHacMsg1().setString("");
									List<DocumentDatAttachStatusListBean> list = new ArrayList<DocumentDatAttachStatusListBean>();
									list.add(bean);
									ParamsDocumentDatAttachStatus params = getParamsDocumentDatAttachStatus(EnumDocumentDatAttachConvertMode.HTML);
									// Same single-row write as the PDF case, but with HTML-mode
									// parameters, so the update works on the HTML status fields.
									listDataProvider.update(list, params);
								} catch (DocumalException e) {
									DocumalErrorHandler.error(e, StatusForm.this);
								}
							}

							// Uses the same isHtmlConvert flag that decides the HTML toolbar
							// button and the dead-link check, so all three appear or hide
							// together.
							public boolean isHide(){
								//MAOのモジュールがインストール済みか
								return !isHtmlConvert;
							}

							public boolean isSortable() {
								return false;
							}
						};
					}
					return column;
				}
				@Override
				protected List<IColumn<DocumentDatAttachStatusListBean>> createEndFixedColumns() {
					return null;
				}
			};

				//ツールバー設定
				setFunctionsToolbar(dataTable,listDataProvider,selectableCheckColumn);

			add(dataTable);
		}

		/**
		 * DataProvider取得処理
		 * @return
		 */
		private DocumentDatAttachStatusListDataProvider getListDataProvider(){
			// Starts from the default conditions. The absolute filters below are added with AND,
			// so the list is narrowed to one document code, edition and language.
			SearchArgs searchArgs = new DocumentDetailAttachStatusSearchArgs().loadDefault();

			//文書コード・版・言語で絞り込む
			searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("DOC_CODE"),EnumArgCond.EQ,new ArgValue(docBean.getDocCode().getString()),null));
			// The edition is turned to text with String.valueOf before comparing; for example, an
			// edition value of 2 is matched as "2".
			searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("COM_EDIN"),EnumArgCond.EQ,new ArgValue(String.valueOf(docBean.getComEdin().getValue())),null));
			searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("COM_LANG"),EnumArgCond.EQ,new ArgValue(docBean.getComLang().getString()),null));


			// FLOW(旧版)として動作するかどうか
			boolean isOld = docBean.getOldTbl().getString().equals("1");

			return new DocumentDatAttachStatusListDataProvider(searchArgs, isOld);
		}

		/**
		 * チェックボックスカラム取得処理
		 * @return
		 */
		private CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean> getCheckBoxColumn(){
			final CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean> selectableCheckColumn = new CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean>(){

					@Override
					protected Component createItemComponent(String componentId, IModel<CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean>.CheckPanelModelObject> rowModel) {
						return null;
					}

					@Override
					protected boolean isHide(IModel<CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean>.CheckPanelModelObject> rowModel) {
						// Returning true hides the row's checkbox, so only attachments whose
						// extension can be converted to PDF or HTML can be selected.
						DocumentDatAttachStatusListBean bean = rowModel.getObject().getBean();

						//PDF,HTMLデフォルト対応拡張子だけチェックボックスを表示させる
						boolean isCanConvert = false;
						// A controller is created and destroyed for each call, that is for each
						// row checked. If the check throws, isCanConvert stays false, so the
						// checkbox is hidden and the page is sent back.
						DocumentDatFacilityController documentDatFacilityController = new DocumentDatFacilityController();
						try {

							isCanConvert = documentDatFacilityController.isCanConvertPdfOrHtml(
									bean.getFilExtn().getString(),
									null,
									bean.getDocCode().getString(),
									docBean.getDocMcod().getString(),
									docBean.getCatCode());
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, DocumentDetailAttachStatusPanel.this);
							DocumentDetailAttachStatusPanel.this.returnPrevPage();
						}finally{
							if (documentDatFacilityController != null) {
								documentDatFacilityController.destroy();
							}
						}
						return !isCanConvert;
					}
				};
			return selectableCheckColumn;
		}

		/**
		 * ツールバー設定処理
		 * @param dataTable
		 * @param listDataProvider
		 * @param selectableCheckColumn
		 */
		private void setFunctionsToolbar(
				CmpAbstractDataTable<DocumentDatAttachStatusListBean> dataTable,
				final DocumentDatAttachStatusListDataProvider listDataProvider,
				final CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean> selectableCheckColumn){

			//この画面が編集モードの場合はツールバーにボタンを配置する
			dataTable.enableFooterCheckInfo();
			// Footer check info is enabled but shown only in edit mode, the same mode that gets
			// the buttons below.
			dataTable.setCheckInfoVisible(isEdit);

			if(isEdit){

				// Sets every selected row to the convertible status with its message cleared, then
				// writes all of them in one update. The info message appears only when update
				// returns true. With nothing selected, update gets an empty list.
				dataTable.addFooterLeftFunction(new CmpAjaxPdfConversionSettingsSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
						try{
							List<DocumentDatAttachStatusListBean> list = selectableCheckColumn.getSelectedRows();
							for(int i=0;i < list.size();i++){
								DocumentDatAttachStatusListBean bean = list.get(i);
								bean.getPacStat().setString("00");	//変換対象
								bean.getPacMsg1().setString("");	//エラーコードをリセット
							}

							ParamsDocumentDatAttachStatus params = getParamsDocumentDatAttachStatus(EnumDocumentDatAttachConvertMode.PDF);
							boolean isSuccess = listDataProvider.update(list, params);
							if(isSuccess){
								//更新しましたメッセージ表示
								this.info(new Message("APP010-I").getMessage());
							}
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						}
					}
				});

				//MAOが利用可能な場合
				if(isHtmlConvert){
					// Added only when HTML conversion is available, and placed after the PDF
					// button in the left footer.
					dataTable.addFooterLeftFunction(new CmpAjaxHtmlConversionSettingsSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
						@Override
						protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
							try{
								List<DocumentDatAttachStatusListBean> list = selectableCheckColumn.getSelectedRows();
								for(int i=0;i < list.size();i++){
									DocumentDatAttachStatusListBean bean = list.get(i);
									bean.getHacStat().setString("00");
									bean.getHacMsg1().setString("");
								}
								ParamsDocumentDatAttachStatus params = getParamsDocumentDatAttachStatus(EnumDocumentDatAttachConvertMode.HTML);
								boolean isSuccess = listDataProvider.update(list, params);
								if(isSuccess){
									//更新しましたメッセージ表示
									this.info(new Message("APP010-I").getMessage());
								}
							} catch (DocumalException e) {
								DocumalErrorHandler.error(e, this);
							}
						}
					});
				}
			}

			// The dead-link check is always added to the form, so its markup id must always exist,
			// but it is visible only when HTML conversion is available.
			final DocumentDetailAttachStatusCheckDeadLink checkDeadLink
				= new DocumentDetailAttachStatusCheckDeadLink("checkDeadLink",DocumentDetailAttachStatusPanel.this,StatusForm.this,selectableCheckColumn);
				checkDeadLink.setVisible(isHtmlConvert);
				add(checkDeadLink);
		}

		/**
		 * 添付ファイルステータス一覧更新用引数クラス返却処理
		 * @param convertMode 変換モード
		 * @return 添付ファイルステータス一覧更新用引数クラス
		 */
		private ParamsDocumentDatAttachStatus getParamsDocumentDatAttachStatus(EnumDocumentDatAttachConvertMode convertMode){
			//ユーザーに対する文書の権限
			FlowSecurityController.DocumentAuthority docAuth = getModelObject().getInput().getDocAuth();
			// The document authority is read from the model at call time, not at construction. The
			// mode decides which status fields the update is meant for, and the category code,
			// mcod and sspSeti come from the detail bean.
			return new ParamsDocumentDatAttachStatus(convertMode, docBean.getCatCode(), docBean.getDocMcod().getString(), docBean.getSspSeti().getString(), docAuth);
		}
	}
}
