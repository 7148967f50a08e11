/*
 * Builds the category progress list. On init it decides, from its input or the current category,
 * whether to show a searchable, sortable data table or an empty placeholder, then adds a return
 * button. The searchArgs field is shared state: the data provider, search panel, filter toggles
 * and sort button all receive it. Both the sort dialog and setCategory change it and rebuild the
 * form so new components pick it up. setCategory is driven by category-tree clicks from the page
 * and replaces the form, so a placeholder becomes a real list once a category is chosen.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.list;

import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.progress.ProgressListBean;
import com.belnonex.pd.v4.controller.progress.ProgressListDataProvider;
import com.belnonex.pd.v4.model.args.ArgFilterHolderProgressDetail;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSpFilterAllCategoryDropDownChoice;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelDocumentSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelRequested;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelRunningFlowOnly;
import com.belnonex.pd.v4.view.basic.parts.progress.ParProgressFlowPanel;
import com.belnonex.pd.v4.view.basic.parts.progress.ParProgressSubjectPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailProgressWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.panel.EmptyPanel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 進捗一覧画面
 *
 */
public final class ProgressListPanel extends AbstractInternalContentPanel<ProgressListInOut> {

	/** シリアルバージョンID　*/
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProgressListPanel.class);

    // ================================================================================
    // インスタンス変数
    // ================================================================================

    /** 検索条件引数　*/
    private SearchArgs searchArgs = null;

	/** WICKETデータセット.　*/
	private CmpAbstractDataTable<ProgressListBean> dataTable = null;

    /** リストフォーム　 */
    private ProgressListForm listForm = null;

// -----------------------------------------------------------------
// コンストラクタ
// -----------------------------------------------------------------

	/** コンストラクタ
	 * 
	 * @param id	コンポーネントID
	 * @param inOut	入出力クラス
	 */
	public ProgressListPanel(final String id, final IModel<ProgressListInOut> inOut) {
		super (id , inOut);

		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
        }

    }

    // ================================================================================
    // コンポーネントの初期化
    // ================================================================================

    @Override
	public void initPanel() {

    	// loadSearchArgs must run first because it fills searchArgs, which the form's data
    	// provider and filters read while being constructed.
    	boolean listEnabled = loadSearchArgs();


    	// False only when no args came in and no current category exists; the placeholder then
    	// takes the same component ID as the form.
    	if (listEnabled) {
            listForm = new ProgressListForm("progressListForm");
            add(listForm);
    	} else {
            add(new BlankPanel("progressListForm"));
    	}

        add(new CmpAjaxReturnLinkButton("returnButton") {
            /** serial version uid */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(AjaxRequestTarget target) {
            	// Returns to the previous page rather than a fixed one, unlike the return button
            	// on the confirm panel.
            	returnPrevPage();
            }

        });

    }

	// ##############################################################################
    // # Subclasses : Form
    // ##############################################################################

    private class ProgressListForm extends CmpForm<Void> {

		/**  シリアルバージョンID */
		private static final long serialVersionUID = 1L;

		public ProgressListForm(String id) {
            super(id);
            // init builds all the form's contents; the sort dialog calls it again to rebuild the
            // table in place.
            init();
        }

        /**
         * Each call creates a fresh data provider, table and filter models from the current
         * searchArgs. addOrReplace at the end discards the table built by an earlier call.
         */
        private void init() {
            // DataProviderの作成
        	ProgressListDataProvider listDataProvider = new ProgressListDataProvider(searchArgs);

            // データテーブルの作成
            dataTable = new CmpAbstractDataTable<ProgressListBean>("dataTable", listDataProvider) {
                /** serial version id */
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<ProgressListBean>> createTopFixedColumns() {
                    // No leading fixed columns are supplied; the trailing group below does the
                    // same.
                    return null;
                }

                @Override
                protected IColumn<ProgressListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
                	// Maps item IDs to columns. RRF_SUBM gives a subject column that uses the ID
                	// as its sort property, and VI_PROGRESS gives a progress column without one.
                	// Any other ID yields null.
                	IColumn<ProgressListBean> column = null;
                	String id = itemInfo.getItem().getId();
                	String name = valueType.getName();

                	if ("RRF_SUBM".equals(id)) {
                		column = new SubjectColumn(name, id);
                	} else if ("VI_PROGRESS".equals(id)) {
                		column = new ProgressColumn(name);
                	}

                	return column;
                }

                @Override
                protected List<IColumn<ProgressListBean>> createEndFixedColumns() {
                    return null;
                }
            };

            // A markup ID lets Ajax responses target the table.
            dataTable.setOutputMarkupId(true);

            // 検索ボタンをデータテーブルのセンター共通部に追加
            ParFilterPanelDocumentSearcher searcher =
                    new ParFilterPanelDocumentSearcher(
                            dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
            // The search panel sits in the table's center area and gets both the shared searchArgs
            // and the table it searches.
            dataTable.addCenterFunction(searcher);

            // Enterを押したときに検索ボタンを押したことにする
            setDefaultButton(searcher.getFunctionTarget());

            // 依頼中/依頼済データのみの表示切り替えUIをデータテーブルのボトム共通部に追加
            dataTable.addBottomFunction(new ParFilterPanelRequested(
                    dataTable.newBottomFunctionId(), new Model<SearchArgs>(searchArgs)));

            // 実行中データのみの表示切り替えUIをデータテーブルのボトム共通部に追加
            dataTable.addBottomFunction(new ParFilterPanelRunningFlowOnly(
            		dataTable.newBottomFunctionId(), new Model<SearchArgs>(searchArgs)));

            // 並び順指定ボタン
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model<SearchArgs>(searchArgs)) {
                /** serial version uid */
                private static final long serialVersionUID = 1L;

                @Override
                protected final void initImpl() {
                    // Turns on the attachment-file check in the sort dialog's in-out.
                    SortFilterDisplayInOut inOut = getSortFilterDisplayInOut();
                    inOut.setAttachFileCheck(true);
                }

                // Reassigning searchArgs alone would not reach the existing table, provider and
                // filter models, which still hold the old object. Calling init rebuilds them
                // against the new args, and adding the form to the target redraws it.
                @Override
                protected final void closedModalWindowOk(
                        AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
                    // ダイアログで指定された検索条件引数を利用する
                	searchArgs = inOut.getOutput().getSearchArgs();

                    // 画面をリフレッシュ
                    ProgressListForm.this.init();
                    target.addComponent(ProgressListForm.this);
                }
                // Cancel leaves the conditions and the table unchanged.
                @Override
                protected final void closedModalWindowCancel(
                        AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
                }
            });

            // addOrReplace lets init run repeatedly without a duplicate-ID clash on the table.
            addOrReplace(dataTable);
        }

        // 件名カラム
        private class SubjectColumn extends AbstractColumn<ProgressListBean> {
            /** Serial Version UID */
            private static final long serialVersionUID = 1L;

            /**
             * The item ID doubles as the sort property, so this column can be sorted by it.
             */
            public SubjectColumn(String name, String sortProperty) {
                super(new Model<String>(name), sortProperty);
            }

            /**
             * The subject text comes from the row's RRF_SUBM string together with its flow bean.
             */
            @Override
            public void populateItem(Item<ICellPopulator<ProgressListBean>> cellItem, final String componentId, final IModel<ProgressListBean> rowModel) {
                // 件名組み立て
                final ParProgressSubjectPanel.Subject subject = new ParProgressSubjectPanel.Subject(
                		rowModel.getObject().getRrfSubm().getString(), rowModel.getObject().getFlowBean());

                // リンクの設定
                cellItem.add(new ParProgressSubjectPanel(componentId, new Model<ParProgressSubjectPanel.Subject>(subject)) {
                    /** Serial Version UID */
                    private static final long serialVersionUID = 1L;
                    @Override
                    protected void onClick() {
                        // The row is read from the model again at click time. Its getDocCode and
                        // getComEdin values open the document detail progress page, with this list
                        // panel as the component argument.
                        ProgressListBean row = rowModel.getObject();
                        DocumentDetailInOut docInOut = DocumentDetailInOut.create(
                        		row.getDocCode().getValue(), row.getComEdin().getValue());
                        setResponsePage(new DocumentDetailProgressWebPage(new Model<DocumentDetailInOut>(docInOut), ProgressListPanel.this));
                    }
                });
            }
        }

    }

	/**
	 * Has no sort property, so this column is not sortable; each cell shows the row's flow bean in
	 * a flow panel.
	 */
	private static class ProgressColumn extends AbstractColumn<ProgressListBean> {
		/** Serial Version UID */
		private static final long serialVersionUID = 1L;

        public ProgressColumn(String name) {
            super(new Model<String>(name));
        }

        @Override
        public void populateItem(Item<ICellPopulator<ProgressListBean>> cellItem, String componentId, IModel<ProgressListBean> rowModel) {
        	cellItem.add(new ParProgressFlowPanel(componentId, new Model(rowModel.getObject().getFlowBean())));
        }
	}

    /**
     * 一覧を表示しない場合に一覧の代わりに配置するダミーWebMarkupContainer
     */
    private static class BlankPanel extends WebMarkupContainer {
        /** Serial Version UID */
        private static final long serialVersionUID = 1L;

        /**
         * Stands in for the list form under the same ID. Its only child is an empty panel named
         * dataTable, the child ID the form gives its table. It outputs a markup ID so a later Ajax
         * replacement by setCategory can find it.
         */
        public BlankPanel(String id) {
            super(id);
            setOutputMarkupId(true);
            this.add(new EmptyPanel("dataTable"));
        }
    }

	// ============================================================
    // 抽象メソッド実装
    // ============================================================

    @Override
	public String getFunctionCode() {
		// Fixed function code for this screen.
		return "RWORF220";
	}

    // ================================================================================
    // アクション
    // ================================================================================

    /**
     * カテゴリ選択+一覧表示
     * @param nodeBean 選択された分類のノード情報
     * @param target ターゲット
     */
    public void setCategory(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
        // 他条件はリセット
        for (IArgFilter f : this.searchArgs.getSpecialFilters()) {
            // Drop-down category filters are switched to the selected-category value; other
            // special filters keep their values.
            if (f instanceof ArgSpFilterAllCategoryDropDownChoice){
                ((ArgSpFilterAllCategoryDropDownChoice) f).setValue(new ArgValue("SELECTED_CATEGORY"));
            }
        }
        // The full-text filter may be absent; when present, its value is replaced by an empty
        // ArgValue.
        if (this.searchArgs.getFullTextFilter() != null) {
            this.searchArgs.getFullTextFilter().setValue(new ArgValue());
        }

        // カテゴリ選択のフィルタを構築(カテゴリ分類)
        setCategoryFilter(nodeBean.getCatCode());

        // 一覧表示中であれば先頭ページに戻す
        if (this.listForm != null) {
            // Guarded because dataTable is null while only the placeholder is shown; otherwise
            // paging goes back to the first page and the searched area is redrawn.
            this.dataTable.setCurrentPage(0);
            target.addComponent(this.dataTable.getSearchedAjaxTargetComponent());
        }

        // 入力リセットのため、新しいフォームを作成
        this.listForm = new ProgressListForm("progressListForm");
        // A new form replaces the old one or the placeholder, so a first category click while
        // nothing was listed brings up the table.
        this.addOrReplace(listForm);
        target.addComponent(listForm);
    }

    /**
     * Returns whether the list should be built; searchArgs is filled in every case.
     */
    private boolean loadSearchArgs() {

        // カテゴリで絞り込んだ表示の検索条件を取得する
    	ProgressListInOut.Input input = getModelObject().getInput();
        // Args passed in through the in-out, for example via ProgressListWebPage(SearchArgs) and
        // setFilterModel, take priority and are used as is.
        this.searchArgs = input.getSearchArgs();

        // 入力がある場合はそれを使用して処理
    	if (this.searchArgs != null) {
        	// Passed-in args skip both the default loading and the progress-detail holder check
        	// below.
        	return true;
    	}

        // 既定のロード。
    	searchArgs = new ProgressListSearchArgs().loadDefault();
        if (!searchArgs.isProgressDetailHolderEnabled()) {
        	// Defaults may lack a progress-detail holder; one is created here so setCategoryFilter
        	// can reach its category filter.
        	searchArgs.setProgressDetailHolder(new ArgFilterHolderProgressDetail());
        }

        // 現在のカテゴリを読み込む
        CategoryInformation catInfo = CategoryInformation.getInstance();
        String catCode = catInfo.getCurrentCatCode();
        // Default args show a list only when a current category is set. With none, the placeholder
        // stays until a category is clicked.
        if (catCode != null) {
            return true;
        }

        // 現在のカテゴリがない場合は一覧を表示しない
        return false;
    }

    /**
     * カテゴリ条件を設定
     * @param catCode 選択分類
     */
    private void setCategoryFilter(String catCode) {
        // カテゴリフィルタ
        IArgFilterHolder categoryFilter = this.searchArgs.getProgressDetailHolder().getCategoryFilter();

        // カテゴリフィルタをクリア
        categoryFilter.clearFilters();
    }
}
