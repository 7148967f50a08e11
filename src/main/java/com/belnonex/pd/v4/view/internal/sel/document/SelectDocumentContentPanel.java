/*
 * Builds the inside of the document selection modal: a category tree and a document table
 * restricted to the category currently chosen in that tree. The chosen category code lives in one
 * ArgValue, which is both the value of the table's absolute CAT_CODE filter and the object the
 * tree's node-click listener writes to; a click updates it and re-renders the form. The decide
 * button reads the checked rows and checks them against the selection mode in the shared
 * SelectDocumentInOut. If they pass, it appends one Output per row, sets return code 0 and fires
 * selected. The return button sets return code 1 and fires the same event.
 */
package com.belnonex.pd.v4.view.internal.sel.document;

import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.CategoryUnderDocumentListBean;
import com.belnonex.pd.v4.controller.document.CategoryUnderDocumentListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreeMap;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelRunningFlowContain;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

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
 * ドキュメント選択コンテントパネル<br>
 */
public final class SelectDocumentContentPanel extends AbstractInternalSelectableContentPanel<SelectDocumentInOut> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectDocumentContentPanel.class);

	/** TreeListFormのコンポーネントID */
	private static final String FORM_ID = "treeListForm";

	/**
	 * ドキュメント選択コンテントパネルを構築する。<br>
	 * 
	 * 引数で渡された入出力情報オブジェクトと選択イベントリスナーオブジェクトを設定して構築を行う。<br>
	 * 
	 * @param id コンテントパネルのコンポーネントID
	 * @param inOut SelectDocumentInOut 入出力情報オブジェクトのモデル
	 * @param selectedListener IInternalSelectedListener<SelectDocumentInOut> 選択イベントリスナーオブジェクト
	 */
	public SelectDocumentContentPanel(String id, IModel<SelectDocumentInOut> inOut,
			IInternalSelectedListener<SelectDocumentInOut> selectedListener) {
		// The base class keeps the model and the listener; the selected(...) calls made from the
		// form's buttons report to that listener.
		super(id, inOut, selectedListener);

		if(LOGGER.isTraceEnabled()){
			LOGGER.trace("Construct.");
		}
		// clearSelect runs on the shared in/out object each time this panel is built, so it
		// happens before any submit can append outputs to it.
		inOut.getObject().clearSelect();

	}

	/**
	 * このコンポーネントの初期化を行う。<br>
	 */
	@Override
	public void initPanel() {
		// TreeList用フォームを追加
		add(new TreeListForm(FORM_ID, getModel()));
	}

	/**
	 * 機能コードを取得する。
	 * 
	 * @return String 機能コード
	 * @see AbstractInternalSelectableContentPanel#getFunctionCode()
	 */
	@Override
	public String getFunctionCode() {
		return "RSELF050";
	}

	/**
	 * ツリーリスト用の内部クラス
	 */
	private final class TreeListForm extends CmpForm<SelectDocumentInOut> {
		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/**
		 * ツリーリスト用コンポーネントを構築する。<br> 
		 * 
		 * @param id String コンポーネントID
		 * @param argInout IModel&lt;SelectDocumentInOut&gt;　ドキュメント選択モーダルウィンドウ入出力情報
		 */
		public TreeListForm(String id, IModel<SelectDocumentInOut> argInout) {
			super(id, argInout);

			// init runs from inside the constructor and calls getPage() on the outer panel, so
			// this form may only be created once that panel is already attached to a page, as it
			// is when initPanel adds it.
			init();
		}

		/**
		 * コンポーネント初期化処理を行う。
		 */
		private void init() {
			// 入出力情報を取得
			final SelectDocumentInOut inOut = this.getModelObject();

			// カテゴリーツリーを追加
			// ツリーパラメータを生成
			ParamsCategoryTree params = new ParamsCategoryTree();
			// ドキュメント個別のカテゴリツリー
			ParCategoryTree tree = ParCategoryTreeMap.getInstance().getCategoryTree(
					SelectDocumentContentPanel.this.getPage().getClass().getName(), "tree", params);

			// 選択状態となっているカテゴリツリーのカテゴリコードを取得
			String catCode = "";
			// The tree comes from a map keyed by the page class name and "tree", so it may already
			// hold a selection; that selection seeds the initial filter value.
			List<ITreeNode> selectedNodes = tree.getSelectedNodes();
			if (selectedNodes != null && selectedNodes.size() > 0) {
				// Only the first selected node counts. With no selection, or a null list, catCode
				// stays "" and the table's CAT_CODE filter starts by comparing against the empty
				// string.
				catCode = ((ICategoryNodeBean) selectedNodes.get(0).getBean()).getCatCode();
			}
			
			// カテゴリコードの値保持コンテナを生成
			final ArgValue argValueCatCode = new ArgValue(catCode);
			
			// ノードクリック時のイベントリスナーを設定
			tree.setCategoryTreeNodeClickedListener(new ParICategoryTreeNodeClickedListener(){
				
				/** シリアルバージョンUID */
				private static final long serialVersionUID = 1L;

				// Writes the clicked node's code into the same ArgValue instance that is passed to
				// the CAT_CODE filter below, then adds the whole form to the AJAX target so the
				// table is redrawn. The tree's own refresh on click is turned off just after this.
				@Override
				public void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
					// カテゴリコードを保持
					argValueCatCode.setValue(nodeBean.getCatCode());
					// 他のコンポーネントを更新
					target.addComponent(TreeListForm.this);
				}
			});
			
			// ノードクリック時のツリー自身の更新を無効に設定
			tree.setOwnNodeClickUpdateTreeEnabled(false);
			
			// トップカテゴリのノードを取得して展開
			ITreeNode topNode = tree.getTreeNode(CategoryInformation.getInstance().getTopCatCode());
			// Opens the node for the top category code from CategoryInformation, so its children
			// are visible on first display.
			tree.expandNode(topNode);
			
			add(tree);

			// 表示一覧の生成
			// 検索条件保存用
			SearchArgs searchArgs = new SelectDocumentListSearchArgs().loadDefault();

			// ツリーのカテゴリコードを絶対的なフィルターに設定
			ArgSFilter filterCatCode = new ArgSFilter(
					EnumArgJoin.AND,
					new ArgItem("CAT_CODE"),
					EnumArgCond.EQ,
					argValueCatCode,
					null);

			// Added as an absolute filter with AND and EQ on CAT_CODE, alongside the defaults
			// loaded from SelectDocumentListSearchArgs.
			searchArgs.addAbsoluteFilter(filterCatCode);

			// 入力データの提供者オブジェクト生成
			CategoryUnderDocumentListDataProvider listDataProvider = new CategoryUnderDocumentListDataProvider(searchArgs);

			// 選択可能チェックボックスカラムを生成(DataTable用、DataTable生成後にselectedItemsを取得するため親で保持)
			final CmpCheckBoxColumn<CategoryUnderDocumentListBean> selectableCheckColumn = new CmpCheckBoxColumn<CategoryUnderDocumentListBean>();

			// DataTableを生成
			CmpAbstractDataTable<CategoryUnderDocumentListBean> dataTable = new CmpAbstractDataTable<CategoryUnderDocumentListBean>(
					"dataTable", listDataProvider) {

				/** シリアルバージョンUID */
				private static final long serialVersionUID = 1L;

				/**
				 * 下位カテゴりコード取得ツリー・パネルの画面表示されているテーブルの左固定カラムを生成する。
				 * 
				 * @return List&lt;IColumn&lt;CategoryUnderDocumentListBean&gt;&gt; 左固定カラムリスト
				 * @see CmpAbstractDataTable#createTopFixedColumns()
				 */
				@Override
				protected List<IColumn<CategoryUnderDocumentListBean>> createTopFixedColumns() {
					// Returns the one checkbox column instance created above, so onSubmit can read
					// getSelectedRows from the same object the table renders.
					List<IColumn<CategoryUnderDocumentListBean>> columns = new ArrayList<IColumn<CategoryUnderDocumentListBean>>();
					
					// 選択チェックボックスカラム
					columns.add(selectableCheckColumn);

					return columns;
				}

				/**
				 * データテーブルのカラムを生成する。<br>
				 * 
				 * @param itemInfo ArgItemInfo カラムに対応するアイテムの標準情報
				 * @param valueType IValueType カラムのヘッダ表示値を構成する値種別定義
				 * @return IColumn&lt;CategoryUnderDocumentListBean&gt; カラム
				 * @see CmpAbstractDataTable#createColumn(ArgItemInfo, IValueType)
				 */
				@Override
				protected IColumn<CategoryUnderDocumentListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
					// Only an item whose id is STA_CLAS gets a column here. Every other item id
					// makes this method return null.
					IColumn<CategoryUnderDocumentListBean> column = null;
					
					// アイテムのIDからそれに応じたカラムオブジェクトを生成する。
					String id = itemInfo.getItem().getId();
					String name = valueType.getName();
					
					if("STA_CLAS".equals(id)){
						// The header shows the value type's name, and the item id is passed as
						// both of the other constructor arguments.
						column = new CmpLabelChoiceColumn<CategoryUnderDocumentListBean>(
								new Model<String>(name),
								id,
								id);
					}
					
					return column;
				}

				/**
				 * 下位カテゴりコード取得ツリー・パネルの画面表示されているテーブルの右固定カラムを生成する。<br>
				 * 実装すべきものが無いのでnullを渡す。
				 * 
				 * @return List&lt;IColumn&lt;CategoryUnderDocumentListBean&gt;&gt; 常にnull
				 * @see CmpAbstractDataTable#createEndFixedColumns()
				 */
				@Override
				protected List<IColumn<CategoryUnderDocumentListBean>> createEndFixedColumns() {
					// No right-hand fixed columns are built for this table.
					return null;
				}

			};

			
			// 決定ボタンを追加
			dataTable.addMiddleFunction(new CmpAjaxSelectSubmitButton(dataTable.newMiddleFunctionId(), this) {

				/** シリアルバージョンUID */
				private static final long serialVersionUID = 1L;

				// Outcomes: no checked rows gives error VAL660-E. With exactly one row, or MULTI
				// mode with any count, outputs are added and the window is told. SINGLE mode with
				// two or more rows gives error VAL920-E. Example: SINGLE with 2 rows checked lands
				// in the last branch; MULTI with 3 rows appends 3 outputs.
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

					// 入力値を取得する
					SelectDocumentInOut.Input input = inOut.getInput();

					// 選択されたデータを取得
					List<CategoryUnderDocumentListBean> list = selectableCheckColumn.getSelectedRows();

					// 必須チェック
					if (list.size() == 0) {
						// Errors are registered on the button component and the method returns
						// without touching the return code or outputs.
						this.error(new Message("VAL660-E"));
					} else if (input.getSelectionMode().isMultiSelection() || 1 >= list.size()) {
						// 選択モードが複数選択、あるいは選択数が1の場合、選択したものからリストを生成
						for (int i = 0; i < list.size(); i++) {
							// Rows are read in the order getSelectedRows returns them, and each
							// becomes one Output of document code and common name.
							CategoryUnderDocumentListBean bean = list.get(i);
							// ドキュメントコードと名称から出力情報を作成する
							SelectDocumentInOut.Output output = new SelectDocumentInOut.Output(bean.getDocCode()
									.toString(), bean.getComNamm().toString());
							// Outputs are appended to the existing list; this method does not
							// empty it first.
							inOut.getOutput().add(output);
						}
						// Return code 0 marks a confirmed selection, in contrast to 1 set by the
						// return button.
						inOut.setReturnCode(0);
						// 選択イベントを発火
						SelectDocumentContentPanel.this.selected(inOut, target);
						// Returns right after firing selected; nothing else in this handler runs
						// after the event.
						return;

					} else {
						// 複数はエラー
						this.error(new Message("VAL920-E"));
					}
				}
			});

			// 検索フィルタパネル
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
					dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
			// The filter panel shares the searchArgs object with the running/ended checkbox panel
			// added next, and it is given the table to refresh.
			dataTable.addCenterFunction(searcher);

			// 検索ボタンをデフォルトボタンに設定
			this.setDefaultButton(searcher.getFunctionTarget());

			// 稼働／終了含むチェックボタン
			dataTable.addCenterFunction(new ParFilterPanelRunningFlowContain(
					dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs)));

			// The table is added only after all its middle and center functions are attached.
			add(dataTable);

			// フィルターパネルのスタイルを変更する
			HashMap<String, String> attr = new HashMap<String, String>();
			attr.put("style", "width: 160px");
			// The style attribute map is handed to the searcher after it was added to the table.
			searcher.setSettingAttributes(attr);

			// 戻るボタンを追加
			add(new CmpAjaxCancelLinkButton("returnButton") {

				/** シリアルバージョンUID */
				private static final long serialVersionUID = 1L;

				// Sets return code 1 and fires the same selected event as a confirmed choice; no
				// outputs are added on this path.
				@Override
				public void onClick(AjaxRequestTarget target) {

					// キャンセルフラグをセット
					inOut.setReturnCode(1);

					// 選択イベントを発火
					SelectDocumentContentPanel.this.selected(inOut, target);
				}
			});
		}
	}

}
