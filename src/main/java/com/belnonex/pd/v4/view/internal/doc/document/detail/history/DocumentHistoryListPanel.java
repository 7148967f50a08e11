/*
 * Shows one document's history rows as a Wicket tab panel. The Tab creates the panel, initPanel
 * adds DocHistoryForm, and the form's constructor runs init at once. init gets search args from
 * loadSearchArgs, restricts them to the Input's docCode, wraps them in a
 * DocumentHistoryListDataProvider, and builds a data table that starts with a reference button
 * column and adds label columns for a fixed set of item ids. A filter searcher sits in the table's
 * centre area, and its button is the form's default. Pressing a row's button hands that row's doc
 * code and comEdin to the Input's listener. A DocumalException during init is reported and the
 * panel returns to the previous page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.history;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentHistoryListBean;
import com.belnonex.pd.v4.controller.document.DocumentHistoryListDataProvider;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailListControllerHelper;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReferenceButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentItemLabelColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;
import java.util.List;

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
 * 自文書履歴一覧画面
 * 
 */
public class DocumentHistoryListPanel extends AbstractInternalPanel<DocumentHistoryListInOut>
		implements ExtITabSubmitListener {
	
	/** UID */
	private static final long serialVersionUID = 1L;

	/**
	 * 自文書履歴一覧画面タブ
	 * 
	 */
	public static class Tab extends ExtAbstractTab<DocumentHistoryListInOut> {
		
		/** UID */
		private static final long serialVersionUID = 1L;
		
		/**
		 * コンストラクタ
		 * @param argTitle
		 * @param argInOut
		 */
		public Tab(IModel<String> argTitle, IModel<DocumentHistoryListInOut> argInOut) {
			super(argTitle, argInOut);
		}
		
		/* (非 Javadoc)
		 * @see com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab#getPanel(java.lang.String)
		 */
		@Override
		public final DocumentHistoryListPanel getPanel(String panelId) {
			
			// A new panel is built on each call, given the tab's own InOut model rather than a new
			// one.
			return new DocumentHistoryListPanel(panelId, this.getModel());
		}
	}
	
	
	/** ロガー */
	private final static Logger LOGGER = LoggerFactory.getLogger(DocumentHistoryListPanel.class);
	
	/** フォームID */
	private final static String FORM_ID = "docHistoryForm";
	
	/**
	 * コンストラクタ
	 * @param id
	 * @param argInOut 
	 */
	public DocumentHistoryListPanel(String id, IModel<DocumentHistoryListInOut> argInOut) {
		super(id, argInOut);
		
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}
	
	@Override
	public final void initPanel() {
		// The form is added under FORM_ID so that getTabSubmitForm can find it again by that id.
		add(new DocHistoryForm(FORM_ID, this.getModel()));
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener#getTabSubmitForm()
	 */
	@Override
	public final Form<?> getTabSubmitForm() {
		
		// Looks the form up by FORM_ID, so it depends on initPanel having added it.
		return (Form<?>) get(FORM_ID);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener#onTabSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form)
	 */
	@Override
	public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}
		
		// Returns true unconditionally; the only other effect is the debug log.
		return true;
	}

	@Override
	public final String getFunctionCode() {
		return "RDOCF330"; // 自文書履歴参照
	}
	
	/**
	 * 自文書履歴一覧を作成します。
	 * @param argTitle
	 * @param argInOut
	 * @return 自文書履歴一覧画面タブ
	 */
	public final static Tab createTab(String argTitle, IModel<DocumentHistoryListInOut> argInOut) {
		// Wraps the plain title string in a Model because the Tab constructor takes an IModel.
		return new Tab(new Model<String>(argTitle), argInOut);
	}
	
	/**
	 * 自文書履歴フォーム
	 * 
	 */
	private final class DocHistoryForm extends CmpForm<DocumentHistoryListInOut> {
		
		/** UID */
		private static final long serialVersionUID = 1L;
		
		/**
		 * コンストラクタ
		 * @param id
		 * @param argInOut
		 */
		public DocHistoryForm(String id, IModel<DocumentHistoryListInOut> argInOut) {
			super(id, argInOut);
			
			try {
				// init runs inside the constructor, so the table and searcher exist as soon as the
				// form is constructed.
				this.init();
			} catch (DocumalException e) {
				// The error is reported against the outer panel before it returns to the previous
				// page. Because add(dataTable) is the last step of init, the form is left without
				// a table in this case.
				DocumalErrorHandler.error(e, DocumentHistoryListPanel.this);
				DocumentHistoryListPanel.this.returnPrevPage();
			}
		}
		
		/**
		 * 初期化を行ないます。
		 * @throws DocumalException
		 */
		private void init() throws DocumalException {

			// ====================================================================
			// 検索条件を作成し、フィルタを追加します。
			// --------------------------------------------------------------------
			// 
			DocumentHistoryListSearchArgs sa = loadSearchArgs();
			
			// 文書コードでフィルタします。
			String docCode = getModelObject().getInput().getDocCode();
			// Matches rows whose DOC_CODE equals the Input's docCode, joined with AND, and is
			// added after loadSearchArgs so it sits on top of the loaded defaults.
			ArgSFilter filter = new ArgSFilter(
				EnumArgJoin.AND, 
				new ArgItem("DOC_CODE"),
				EnumArgCond.EQ,
				new ArgValue(docCode),
				null);
			sa.addAbsoluteFilter(filter);
			
			// DataProvider
			DocumentHistoryListDataProvider listDataProvider = new DocumentHistoryListDataProvider(sa);
			
			// テーブルカラムの作成
			final ReferenceButtonColumn refBtnColumn = new ReferenceButtonColumn();
			
			// ====================================================================
			// テーブルを構成します。
			// --------------------------------------------------------------------
			// 
			CmpAbstractDataTable<DocumentHistoryListBean> dataTable = 
				new CmpAbstractDataTable<DocumentHistoryListBean>("dataTable", listDataProvider) {
			
				/** UID */
				private static final long serialVersionUID = 1L;
				
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				protected List<IColumn<DocumentHistoryListBean>> createTopFixedColumns() {
					// A raw list, hence the suppressed warnings, holding the reference button
					// column as the only top fixed column.
					ArrayList cols = new ArrayList();
					cols.add(refBtnColumn);
					return cols;
				}
				
				@Override
				protected IColumn<DocumentHistoryListBean> createColumn(
					ArgItemInfo itemInfo, IValueType valueType) {
					
					// Stays null unless the id matches the fixed set below, so every other item
					// gets no column. For example, COM_EDIM, COM_UYMD and COM_UUMM, which
					// loadSearchArgs selects, do not match the set.
					IColumn<DocumentHistoryListBean> column = null;
					
					// useFirstRowItemName is true when itemInfo has no display name for the
					// locale's display language.
					String id = itemInfo.getItem().getId();
					
					// ラベルを取得
					String name = valueType.getName();
					
					// 名称を言語指定しているか否か
					boolean useFirstRowItemName =
							itemInfo.getItemDisp(getLocale().getDisplayLanguage()) == null;
					
					// 固定項目かどうか判定
					if ("COM_NAMM".equals(id)
							|| "COM_MEMM".equals(id)
							|| "ALM_SYMD".equals(id)
							|| "REL_SYMD".equals(id)
							|| "ABO_SYMD".equals(id)
							|| "DEL_SYMD".equals(id)
							|| id.startsWith("TEXT")
							|| id.startsWith("MEMO")
							|| id.startsWith("DATE")) {
						// A sortable item passes its id a second time to the column constructor;
						// for example, a DATE item that is not sorting uses the three-argument
						// form.
						if (itemInfo.isSorting()) {
							// ソートの場合
							column = new ParDocumentItemLabelColumn<DocumentHistoryListBean>(
									new Model<String>(name), id, id, useFirstRowItemName);
						} else {
							column = new ParDocumentItemLabelColumn<DocumentHistoryListBean>(
									new Model<String>(name), id, useFirstRowItemName);
						}
					} else {
						// その他の項目はカラムを作成しない
					}
					
					return column;
				}
				
				@Override
				protected List<IColumn<DocumentHistoryListBean>> createEndFixedColumns() {
					// 何もしない。
					return null;
				}
			};
			
			// 絞込みボタンを上部に追加
			ParFilterPanelSearcher searcher =
				new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), 
					new Model(listDataProvider.getSearchArgs()), dataTable);
			// The searcher is given the provider's search args and the table, and goes into the
			// centre function area under an id that the table generates.
			dataTable.addCenterFunction(searcher);
			
			// デフォルトボタン決定
			this.setDefaultButton(searcher.getFunctionTarget());
			
			// The table is added only after every step above has succeeded.
			add(dataTable);
		}
		
		/**
		 * 検索条件を作成します。
		 * @return 検索条件
		 * @throws DocumalException
		 */
		private DocumentHistoryListSearchArgs loadSearchArgs() throws DocumalException {
			// --------------------------------------------------------------------
			// 検索条件の初期化を行ないます。
			// --------------------------------------------------------------------
			// 
			DocumentHistoryListSearchArgs sa = new DocumentHistoryListSearchArgs();
			
			// 自文書履歴一覧の標準状態を設定読み込みます。
			sa.loadDefault();
			
			// 文書マスタコードの文書マスタ定義から、一覧項目となる次元項目を
			// 表示項目として追加します。
			String docMcod = getModelObject().getInput().getDocMcod();
			// Loads the dimension definitions of the document master identified by the Input's
			// docMcod. In each bean, getDimDbit names an item and getDimOlst marks whether it
			// belongs in the list.
			DocumentMasterDimDetailListControllerHelper helper =
					new DocumentMasterDimDetailListControllerHelper();
			KeyDocumentMaster key = new KeyDocumentMaster();
			key.setDocMcod(docMcod);
			List<DocumentMasterDimDetailBean> lstDim = helper.create(key);
			// 版区分は固定で追加します。
			sa.addSelectedItem(new ArgItem("COM_EDIM"));
			// COM_EDIM is added before this loop and COM_MEMM after COM_UUMM, so the loop skips
			// both. For example, dimensions COM_EDIM, X with olst 1, Y with olst 0 and COM_MEMM
			// give the selected order COM_EDIM, X, COM_UYMD, COM_UUMM, COM_MEMM.
			for (int i = 0; i < lstDim.size(); i++) {
				DocumentMasterDimDetailBean bean = lstDim.get(i);
				// getValue() is called without a null check, so each bean must carry a dimDbit
				// value.
				String dimDbit = bean.getDimDbit().getValue();
				// 版区分、メモは除外します。
				if (dimDbit.equals("COM_EDIM") || dimDbit.equals("COM_MEMM")) {
					continue;
				}
				// 一覧項目ではないものは対象外です。
				if (!bean.getDimOlst().getValue().equals("1")) {
					// Only dimensions whose getDimOlst value equals the string "1" are selected;
					// any other value is skipped.
					continue;
				}
				sa.addSelectedItem(new ArgItem(bean.getDimDbit().getValue()));
			}
			
			// 更新情報の項目を表示項目に追加します。
			sa.addSelectedItem(new ArgItem("COM_UYMD"));
			sa.addSelectedItem(new ArgItem("COM_UUMM"));
			
			// メモを追加します。
			sa.addSelectedItem(new ArgItem("COM_MEMM"));
			
			// The returned args hold the defaults and the selected items; init then adds the
			// DOC_CODE filter.
			return sa;
		}
		
		/**
		 * 参照ボタンカラム
		 *
		 */
		private class ReferenceButtonColumn extends AbstractColumn<DocumentHistoryListBean> {
			
			/** UID */
			private static final long serialVersionUID = 1L;
			
			/**
			 * コンストラクタ
			 */
			public ReferenceButtonColumn() {
			  // コンストラクタでヘッダモデルを指定して親に渡します。
			  super(new Model<String>());
			}
			
			/* (非 Javadoc)
			 * @see org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator#populateItem(org.apache.wicket.markup.repeater.Item, java.lang.String, org.apache.wicket.model.IModel)
			 */
			@Override
			public void populateItem(
					Item<ICellPopulator<DocumentHistoryListBean>> cellItem,
					String componentId, IModel<DocumentHistoryListBean> rowModel) {
				
				// 変更先のドキュメントと版区分が同じ場合は、ボタンのコンポーネントを設定
				// しない。
				DocumentHistoryListBean listBean = rowModel.getObject();
				// The Input is read separately for each row as the cell is populated.
				DocumentHistoryListInOut.Input inp = DocHistoryForm.this.getModelObject().getInput();
				// The row whose comEdin equals the Input's comEdin gets an empty label, and every
				// other row gets a button. For example, with an Input comEdin of 3, rows 1, 2 and
				// 4 get buttons and row 3 gets a label.
				if (listBean.getComEdin().getValue() !=	inp.getComEdin()) {
					CmpAjaxReferenceButton button =
							new CmpAjaxReferenceButton(componentId, DocHistoryForm.this) {
						
						/** UID */
						private static final long serialVersionUID = 1L;

						/* (非 Javadoc)
						 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReferenceButton#onSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form)
						 */
						@Override
						protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
							
							// 選択されたレコードを取得します。
							DocumentHistoryListBean row = (DocumentHistoryListBean) getDefaultModelObject();
							// This is the listener passed to DocumentHistoryListInOut.create, or
							// an EmptyListener when the shorter create was used.
							IFlowBasicPanelListener listener =
								DocumentHistoryListPanel.this.getModelObject().getInput().getListener();
							// Passes the clicked row's doc code, its comEdin and the Ajax target,
							// leaving the response to the listener.
							listener.onSelectedOtherDocument(
									row.getDocCode().getValue(), row.getComEdin().getValue(), target);
						}
					};
					// Setting the row model as the button's default model is how onSubmit gets
					// back the clicked row through getDefaultModelObject.
					button.setDefaultModel(rowModel);
					cellItem.add(button);
				} else {
					// A component is still added under componentId so the cell is populated when
					// no button is shown.
					cellItem.add(new ExtLabel(componentId));
		        }
		    }
		}
	}
}
