/*
 * Builds a read-only summary tab for the document master detail screen: the nested Tab creates
 * this panel, and initPanelImpl adds one ReasonForm that both the registration button and tab
 * switching use as their submit form. ReasonForm first syncs the domain bean through the
 * controller helper, then adds the basic information labels, a PDF option sub-panel shown only
 * under a PDF license, a table of item rows built from the bean's dim list, and the layout
 * information with its check button. Each displayed value is wrapped in a plain Model holding the
 * IValue the bean returned while the form was being built. onTabSubmit only logs and always
 * returns true.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.SortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpDocumentLayoutBookmarkablePageLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpLabelFunction;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.parts.documentmaster.ParDocumentMasterDcmColumn;
import com.belnonex.pd.v4.view.basic.parts.documentmaster.ParDocumentMasterDimSettingColumn;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントマスタ詳細 概要情報表示パネルです。
 */
public final class DocumentMasterDetailOverViewPanel extends AbstractDocumentMasterDetailPanel implements ExtITabSubmitListener {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ドキュメントマスタ情報登録画面の概要情報入力タブ情報です。
	 */
	public static final class Tab extends AbstractTab {
		/** シリアルバージョンID */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 */
		public Tab(
			IModel<String> title,
			IModel<DocumentMasterDetailInOut> model,
			DocumentMasterDomDetailBean argDomBean,
			CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton ) {
			super( title, model, argDomBean, argRegistButton);
		}
		
		@Override
		protected DocumentMasterDetailOverViewPanel createPanel(
			String panelId,
			IModel<DocumentMasterDetailInOut> model,
			DocumentMasterDomDetailBean argDomBean,
			CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton ) {
			// Factory hook for AbstractTab that builds a new overview panel under the panel id it
			// is given, passing on the model, bean and button this Tab was created with.
			return new DocumentMasterDetailOverViewPanel( panelId, model, argDomBean, argRegistButton);
		}

	}
	
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger( DocumentMasterDetailOverViewPanel.class);

	/** 上部理由入力フォーム */
	private ReasonForm reasonForm = null;

	/**
	 * コンストラクタです。
	 * @param id パネルコンポーネントID
	 * @param model モデル
	 * @param argDomBean ドメインモデル
	 * @param argRegistButton 下部実行ボタンエリアの「実行」ボタン
	 */
	public DocumentMasterDetailOverViewPanel(
		String id,
		IModel<DocumentMasterDetailInOut> model,
		DocumentMasterDomDetailBean argDomBean,
		CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton ) {
		super( id, model, argDomBean, argRegistButton);
		if( LOGGER.isTraceEnabled()) {
			LOGGER.trace( "Construct.");
		}
	}

	/**
	 * @see com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.AbstractDocumentMasterDetailPanel#initPanelImpl()
	 */
	@Override
	protected void initPanelImpl() {
		
		// 理由登録用フォームの作成
		reasonForm = new ReasonForm( "reasonForm", getDomBean());
		// reasonForm stays null until this runs, so getRegistTargetForm and getTabSubmitForm
		// return null if they are called before initPanelImpl.
		add( reasonForm);
		
	}
	
	/**
	 * @see com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.AbstractDocumentMasterDetailPanel#getRegistTargetForm()
	 */
	@Override
	protected Form<?> getRegistTargetForm() {
		// Returns the same form as getTabSubmitForm, so registration and tab switching submit the
		// same form.
		return reasonForm;
	}
	
	@Override
	public Form<?> getTabSubmitForm() {
		return reasonForm;
	}
	
	@Override
	public boolean onTabSubmit(AjaxRequestTarget target, Form<?> argForm) {
		
		if( LOGGER.isDebugEnabled()) {
			LOGGER.debug( "Tab clicked.");
		}
		
		// No check is made here, so switching away from this tab is never refused by this panel.
		return true;
	}

	//********************************************************************************
	// 以下ローカルクラス
	//********************************************************************************
	
	
	/**
	 * 結果表示フォームです。
	 */
	private class ReasonForm extends CmpReasonForm<Void> {

		/** シリアルバージョンID */
		private static final long serialVersionUID = 1L;

		/** テーブルのカラム数 */
		private static final int DATA_TABLE_COLUMN_SIZE = 7;

		/** ドメインモデル */
		private DocumentMasterDomDetailBean domBean = null;

		/** コントローラヘルパ */
		private final DocumentMasterDomDetailControllerHelper controllerHelper = new DocumentMasterDomDetailControllerHelper(); 

		/**
		 * コンストラクタです。
		 * @param id コンポーネントID
		 * @param argDomBean ドメインモデル
		 */
		public ReasonForm( String id, DocumentMasterDomDetailBean argDomBean ) {

			super( id);
			
			// domBean must be set before setLogMemo and init, because both of them read it.
			domBean = argDomBean;
			
			setLogMemo( domBean.getLogMemo());
			
			// init runs last, after the log memo is set, so every child component is built from
			// the bean already stored in domBean.
			init();
		}

		/**
		 * リソースの読み込みを行います。
		 */
		private void init() {
			try {
				// コントローラヘルパによるデータ変換 ～ 永続化ロジックでバッシュされたデータをBeanに詰め直し
				controllerHelper.sync( domBean);
			} catch( DocumalException e) {
				// A sync failure is reported on this form and construction carries on, so the
				// components below are built from whatever the bean holds at that point.
				DocumalErrorHandler.error( e, this);
			}
			
			initPanelBasicInfomation();
			initPanelItemInfomation();
			initPanelLayoutInfomation();
		}

		
		/**
		 * 基本情報を初期化します。
		 */
		private void initPanelBasicInfomation() {
			// Each field gets a caption component (the lb-prefixed id) and a value component, and
			// both are given the same IValue from the bean.
			add( new CmpItemLabel( "lbComNamm", new Model<IValue>( domBean.getComNamm())));
			add( new CmpLabel( "comNamm", new Model<IValue>( domBean.getComNamm())));
			add( new CmpItemLabel( "lbDocKinm", new Model<IValue>( domBean.getDocKinm())));
			add( new CmpLabel( "docKinm", new Model<IValue>( domBean.getDocKinm())));
			add( new CmpItemLabel( "lbDocFedi", new Model<IValue>( domBean.getDocFedi())));
			add( new CmpLabel( "docFedi", new Model<IValue>( domBean.getDocFedi())));
			add( new CmpItemLabel( "lbDocAmax", new Model<IValue>( domBean.getDocAmax())));
			add( new CmpLabel( "docAmax", new Model<IValue>( domBean.getDocAmax())));
			add( new CmpItemLabel( "lbDocAedt", new Model<IValue>( domBean.getDocAedt())));
			// Values shown with CmpLabelChoice go through a choice label instead of the plain
			// CmpLabel used for the other fields.
			add( new CmpLabelChoice( "docAedt", new Model<IValue>( domBean.getDocAedt())));
			add( new CmpItemLabel( "lbDocAflg", new Model<IValue>( domBean.getDocAflg())));
			add( new CmpLabelChoice( "docAflg", new Model<IValue>( domBean.getDocAflg())));
			add( new CmpItemLabel( "lbDseFlag", new Model<IValue>( domBean.getDseFlag())));
			add( new CmpLabelChoice( "dseFlag", new Model<IValue>( domBean.getDseFlag())));
			add( new CmpItemLabel( "lbComMemm", new Model<IValue>( domBean.getComMemm())));
			add( new CmpLabel( "comMemm", new Model<IValue>( domBean.getComMemm())));

			// PDFオプションが取れるライセンスの場合、有効化
			add( new PdfOptionPanel( "pdfOptionPanel", domBean));

			add( new CmpItemLabel( "lbForDocd", new Model<IValue>( domBean.getForDocd())));
			add( new CmpLabel( "forDocd", new Model<IValue>( domBean.getDocNamm())));
			add( new CmpItemLabel( "lbScrFnam", new Model<IValue>( domBean.getScrFnam())));
			add( new CmpLabel( "scrFnam", new Model<IValue>( domBean.getScrFnam())));
			// Under the saas.enabled setting only the value label is hidden; the lbScrFnam caption
			// added above is not affected.
			if( DocumalConfig.getInstance().getBoolean( "v4.config.saas.enabled")) {
				get( "scrFnam").setVisible( false);
			}
		}

		
		/**
		 * 項目情報エリアを初期化します。
		 */
		@SuppressWarnings("unchecked")
		private void initPanelItemInfomation() {
			// Table rows are the DocumentMasterDimDetailBean entries of the bean's dim list, one
			// row per entry.
			SortableListDataProvider<DocumentMasterDimDetailBean> listDataProvider = new SortableListDataProvider<DocumentMasterDimDetailBean>( domBean.getDimList());

			ArrayList<IColumn<DocumentMasterDimDetailBean>> columns = new ArrayList<IColumn<DocumentMasterDimDetailBean>>( DATA_TABLE_COLUMN_SIZE);
			// Label keys are resolved against the outer panel, not against this form, through
			// DocumentMasterDetailOverViewPanel.this.
			String lbDimNamm = UtilStringResource.createString( "iteminfomation.dimnamm.label", DocumentMasterDetailOverViewPanel.this).getString();
			columns.add( new CmpPropertyColumn( new Model<String>( lbDimNamm), "DIM_NAMM", "DIM_NAMM"));
			String lbDimType = UtilStringResource.createString( "iteminfomation.dimtype.label", DocumentMasterDetailOverViewPanel.this).getString();
			columns.add( new CmpLabelChoiceColumn( new Model<String>( lbDimType), "DIM_TYPE"));
			String lbDimDbit = UtilStringResource.createString( "iteminfomation.dimdbit.label", DocumentMasterDetailOverViewPanel.this).getString();
			columns.add( new CmpPropertyColumn( new Model<String>( lbDimDbit), "DIM_DBIT", "DIM_DBIT"));
			String lbDimSetting = UtilStringResource.createString( "iteminfomation.dimsetting.label", DocumentMasterDetailOverViewPanel.this).getString();
			columns.add( new ParDocumentMasterDimSettingColumn( new Model<String>( lbDimSetting)));
			String lbDimDcm = UtilStringResource.createString( "iteminfomation.dimdcm.label", DocumentMasterDetailOverViewPanel.this).getString();
			String lbInpDcm = UtilStringResource.createString( "iteminfomation.inpdcm.label", DocumentMasterDetailOverViewPanel.this).getString();
			String lbDspDcm = UtilStringResource.createString( "iteminfomation.dspdcm.label", DocumentMasterDetailOverViewPanel.this).getString();
			// The DCM column receives three strings: its header, plus the input and display texts
			// it uses in its cells.
			columns.add( new ParDocumentMasterDcmColumn( new Model<String>( lbDimDcm), lbInpDcm, lbDspDcm));
			String lbDimProm = UtilStringResource.createString( "iteminfomation.dimprom.label", DocumentMasterDetailOverViewPanel.this).getString();
			columns.add( new CmpPropertyColumn( new Model<String>( lbDimProm), "DIM_PROM"));
			String lbDimMemm = UtilStringResource.createString( "iteminfomation.dimmemm.label", DocumentMasterDetailOverViewPanel.this).getString();
			columns.add( new CmpPropertyColumn( new Model<String>( lbDimMemm), "DIM_MEMM"));
			
			ExtAjaxDataTable<DocumentMasterDimDetailBean> itemDataTable = new ExtAjaxDataTable<DocumentMasterDimDetailBean>( "itemDataTable", columns, listDataProvider);

			String title = UtilStringResource.createString( "iteminfomation.title", DocumentMasterDetailOverViewPanel.this).getString();
			// The table title is added as a left-side function, using an id taken from the table's
			// own newLeftFunctionId.
			itemDataTable.addLeftFunction( new CmpLabelFunction( itemDataTable.newLeftFunctionId(), title));

			add( itemDataTable);
		}
		
		
		/**
		 * レイアウト情報エリアを初期化します。
		 */
		private void initPanelLayoutInfomation() {
			add( new CmpItemLabel( "lbLayFnam", new Model<IValue>( domBean.getLayFnam())));
			add( new CmpLabel( "layFnam", new Model<IValue>( domBean.getLayFnam())));
			// The layout check button is given the bean's temporary layout directory name, not the
			// layout file name shown above it.
			add( new CmpDocumentLayoutBookmarkablePageLinkButton( "layoutCheckButton", domBean.getLayoutTemporaryDirName()));
		}

	}
	

	
	// ********************************************************************************
	// Methods
	// ********************************************************************************
	
	/**
	 * @param title タブタイトル
	 * @param model モデル
	 * @param argDomBean ドメインモデル
	 * @param argRegistButton 下部実行ボタンエリアの「実行」ボタン
	 * @return インスタンス
	 */
	public static Tab createTab( String title, IModel<DocumentMasterDetailInOut> model,
			DocumentMasterDomDetailBean argDomBean, CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton ) {

		// Wraps the plain title string in a Model, because the Tab constructor takes an IModel.
		return new Tab( new Model<String>( title), model, argDomBean, argRegistButton);
	}
	
	
	//********************************************************************************
	// 以下ローカルクラス
	//********************************************************************************

	/**
	 * PDFオプションに関する情報を表示する為のパネルです。<br>
	 * 内部で、PDFライセンスの判定を行い、表示有無が自動的に決定されます。
	 */
	private static class PdfOptionPanel extends ExtPanel<Void>{
		/** シリアルバージョンID */
		private static final long serialVersionUID = 1L;

		/** ドメインモデル */
		private DocumentMasterDomDetailBean domBean = null;

		/** コンストラクタ */
		PdfOptionPanel( String id, DocumentMasterDomDetailBean argDomBean) {
			super( id);
			domBean = argDomBean;
			init();
		}
		
		/** 初期化処理 */
		private void init() {
			add( new CmpItemLabel( "lbPdfSecu", new Model<IValue>( domBean.getPdfSecu())));
			add( new CmpLabelChoice( "pdfSecu", new Model<IValue>( domBean.getPdfSecu())));
			
			Component cmp = new CmpFeedbackCheckBox( "pdfOrg", new Model<IValue>( domBean.getPdfOrg()));
			// The checkbox is disabled, so the PDF original flag can be seen here but not changed.
			cmp.setEnabled( false);
			add( cmp);
		}
		
		@Override
		public boolean isVisible() {
			// PDFライセンスが無い場合、利用できないため、利用不可とします。(非表示)
			if( !DocumalLicenseManager.getInstance().isPdf()) {
				// The license is checked again on each isVisible call, so a PDF license alone
				// decides whether the whole sub-panel is hidden.
				return false;
			}
			
			// With a PDF license the decision passes to the superclass, so a visibility set on the
			// panel elsewhere still applies.
			return super.isVisible();
		}
	}

}
