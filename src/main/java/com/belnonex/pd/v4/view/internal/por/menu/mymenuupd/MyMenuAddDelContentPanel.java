/*
 * Builds the my-menu editing screen. A form holds a filterable, sortable table of menu entries.
 * Around it are buttons that open dialogs to add categories or saved search conditions, to reorder
 * entries and to rename a row, plus a link to the site map. Deleting, renaming and sorting go
 * through the list data provider, adding goes through the controller helper, and each then
 * re-renders the form and the menu components over AJAX. initPanel builds the form before
 * setSelectButton, and the form's initForm assigns the listDataProvider field that the sort dialog
 * reads later.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelDetailListControllerHelper;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelListBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsMyMenuAddDel;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAjaxPropertySubmitColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.mymenu.ParMyMenuDefaultMenuColumn;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.oth.sitemap.EnumProcessingMode;
import com.belnonex.pd.v4.view.internal.oth.sitemap.SiteMapInOut;
import com.belnonex.pd.v4.view.internal.oth.sitemap.SiteMapWebPage;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryModalWindow;
import com.belnonex.pd.v4.view.internal.sel.usersearch.SelectSavedSearchConditionInOut;
import com.belnonex.pd.v4.view.internal.sel.usersearch.SelectSavedSearchConditionListModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
*
* <strong>マイメニュー（編集）コンテンツペイン。</strong>
*
*/
public final class MyMenuAddDelContentPanel
    extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

    /** シリアルID。 */
    private static final long serialVersionUID = 1L;

    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAddDelContentPanel.class);

    /** formのID。 */
    private static final String FORM_ID = "myMenuAddDelForm";

    /** マイメニュー編集(追加・削除)の一覧のデータプロバイダ。 */
    private MyMenuAddDelListDataProvider listDataProvider;

    /** マイメニュー編集(追加・削除)の一覧を保持するform。 */
    private MyMenuAddDelForm myMenuAddDelForm;

    /**
     * コンストラクタ。
     * @param id ID
     */
    public MyMenuAddDelContentPanel(String id) {
        super(id);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {
        // The form is kept in a field so that the dialog callbacks in setSelectButton can add it
        // to their AJAX targets through getMyMenuAddDelForm.
        myMenuAddDelForm = new MyMenuAddDelForm(FORM_ID);
        add(myMenuAddDelForm);
        add(new CmpAjaxReturnLinkButton("returnButton") {
            /** シリアルID。 */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(AjaxRequestTarget target) {
                // Goes back through returnPrevPage of the base class; the AJAX target is not used
                // here.
                MyMenuAddDelContentPanel.this.returnPrevPage();
            }
        });
        //追加ボタン
        setSelectButton();
    }

    /**
     * 一覧を保持しているMyMenuAddDelFormを取得する。
     * @return MyMenuAddDelForm
     */
    private MyMenuAddDelForm getMyMenuAddDelForm() {
        return myMenuAddDelForm;
    }

    /**
     * setSelectButton also passes this code to the saved-search dialog when it creates that
     * dialog's model.
     */
    @Override
    public String getFunctionCode() {
        // マイメニュー（編集）の機能コード。
        return "RPORF035";
    }

    /**
     * マイメニュー編集(追加・削除)の画面のフォーム。
     *
     */
    private final class MyMenuAddDelForm extends CmpForm<Void> {
        /** シリアルID。 */
        private static final long serialVersionUID = 1L;

        /** 検索条件。 */
        private SearchArgs searchArgs = null;

        /** 変更ボタンの押された行の行インスタンス。 */
        private MyMenuAddDelListBean selRowBean;

        /**
         * コンストラクタ。
         * @param id フォームID
         */
        public MyMenuAddDelForm(String id) {
            super(id);
            // The search conditions must exist before initForm, which hands them to the data
            // provider, the filter panel and the sort button.
            initSearchArgs();
            initForm();
        }

        /**
         * 検索条件を初期化する。
         */
        private void initSearchArgs() {
            // Defaults are filled in only when the field is unset. In the constructor the field is
            // still null, so the defaults are loaded there exactly once.
            if (searchArgs == null) {
                searchArgs = new MyMenuAddDelSearchArgs().loadDefault();
            }
        }

        /**
         * フォームの初期化をする。
         */
        @SuppressWarnings("unchecked")
        private void initForm() {
            // 一覧のデータプロバイダ。
            listDataProvider = new MyMenuAddDelListDataProvider(searchArgs);
            // 選択チェックボックス、行削除チェックボックス
            CmpCheckBoxColumn<MyMenuAddDelListBean> selectableCheckColumn = new CmpCheckBoxColumn<MyMenuAddDelListBean>();

            // マイメニュー編集(追加・削除)の名称修正モーダルダイアログ。
            final MyMenuNameChangeModalWindow chgNameModalWindow = new MyMenuNameChangeModalWindow("chgNameModalWindow",
                    new Model<MyMenuNameChangeInOut>(MyMenuNameChangeInOut.create(null))) {
                /** シリアルID。 */
                private static final long serialVersionUID = 1L;

                // Runs when the rename dialog closes. With return code 0, the remembered row takes
                // the new name from the dialog output and is saved on its own through update with
                // parameter 2. A failure is reported to the page. Page and menu components are
                // re-rendered in both cases. Any other return code changes nothing.
                @Override
                public void closedModalWindow(AjaxRequestTarget target) {
                    MyMenuNameChangeInOut inOut = getModelObject();
                    if (inOut.isReturnCode(0)) {
                        // selRowBean must already be set by the name column's click handler,
                        // because the dialog is only opened after that assignment.
                        selRowBean.getMymNamm().setString(inOut.getOutput().getMymNemm());
                        List<MyMenuAddDelListBean> list = new ArrayList<MyMenuAddDelListBean>();
                        list.add(selRowBean);
                        try {
                            listDataProvider.update(list, new ParamsMyMenuAddDel(2));
                            target.addComponent(MyMenuAddDelForm.this);
                        } catch (DocumalException e) {
                            DocumalErrorHandler.error(e, getPage());
                        }
                        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                        ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);
                    }
                }
            };
            // addOrReplace is used instead of add because initForm runs again after a sort or
            // filter change, when this id is already taken.
            addOrReplace(chgNameModalWindow);

            // データテーブル。
            CmpAbstractDataTable<MyMenuAddDelListBean> dataTable = new CmpAbstractDataTable<MyMenuAddDelListBean>("dataTable",
                    listDataProvider) {

                /** シリアルID。 */
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<MyMenuAddDelListBean>> createTopFixedColumns() {
                    ArrayList<IColumn<MyMenuAddDelListBean>> columns = new ArrayList<IColumn<MyMenuAddDelListBean>>();
                    // The shared checkbox column is the only leading column; the delete button
                    // reads its selected rows.
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected IColumn<MyMenuAddDelListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
                    IColumn<MyMenuAddDelListBean> column = null;
                    String id = itemInfo.getItem().getId();
                    String name = valueType.getName();

                    if ("DEF_MFLG".equals(id)) {
                        // This column receives the data provider itself rather than a model.
                        column = new ParMyMenuDefaultMenuColumn(new Model<String>(name), listDataProvider);
                    }
                    if ("MYM_NAMM".equals(id)) {
                        column = new CmpAjaxPropertySubmitColumn<MyMenuAddDelListBean>(new Model<String>(name), id, id) {
                            private static final long serialVersionUID = 1L;

                            // Copies the clicked row's name into the dialog input and remembers
                            // the row, then opens the dialog. The order matters because the close
                            // callback reads selRowBean.
                            @Override protected void onSubmit(AjaxRequestTarget target, MyMenuAddDelListBean row, Form<?> form) {
                                chgNameModalWindow.getModelObject().getInput().setMymNemm(row.getMymNamm());
                                selRowBean = row;
                                chgNameModalWindow.show(target);
                            }
                        };
                    }
                    if ("MYM_CLAS".equals(id)) {
                        column = new CmpLabelChoiceColumn<MyMenuAddDelListBean>(new Model<String>(name), id, id);
                    }
                    return column;
                }

                @Override
                protected List<IColumn<MyMenuAddDelListBean>> createEndFixedColumns() {
                    // There are no trailing fixed columns.
                    return null;
                }
            };

            // 左のファンクション
            dataTable.enableFooterCheckInfo();
            dataTable.addFooterLeftFunction(
                    new CmpAjaxConfirmDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {

                        private static final long serialVersionUID = 1L;

                        // Switches the delete confirmation by the number of checked rows. For
                        // example, 0 rows gives no dialog, while 2 rows ask for confirmation
                        // first.
                        @Override
                        protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
                            // 選択行数が0ならダイアログは表示しない。
                            if (selectableCheckColumn.getSelectedRows().size() == 0) {
                                setConfirmEnabled(false);
                            } else {
                                setConfirmEnabled(true);
                            }
                        }

                        @Override
                        protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                            try {
                                // Deletes exactly the checked rows. A failure is reported on this
                                // button, and page and menu components are re-rendered in either
                                // case.
                                listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                                target.addComponent(MyMenuAddDelForm.this);
                            } catch (DocumalException e) {
                                DocumalErrorHandler.error(e, this);
                            }
                            ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                            ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);
                        }

                    });
            // 検索フォーム
            ParFilterPanelSearcher searcher =
                    new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
                            new Model<SearchArgs>(searchArgs), dataTable);
            // The filter panel gets its own model around the current searchArgs. A later
            // replacement of that field reaches it only through the rebuild that initForm
            // performs.
            dataTable.addCenterFunction(searcher);
            // Pressing Enter in the form triggers the filter panel's target rather than any other
            // button.
            setDefaultButton(searcher.getFunctionTarget());

            // 右のファンクション
            dataTable.addNaviRightFunction(new ExtDataDownloader<MyMenuAddDelListBean>(dataTable
                    .newNaviRightFunctionId(), listDataProvider));

            // ソートの機能ボタン。
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable
                    .newRightFunctionId(), new Model<SearchArgs>(searchArgs)) {

                /** シリアルID。 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
                    // The conditions from the dialog replace searchArgs. initForm then builds a
                    // new provider, rename dialog and table from them, and addOrReplace swaps
                    // these in before the form is redrawn.
                    searchArgs = argInOut.getOutput().getSearchArgs();
                    initForm();
                    target.addComponent(MyMenuAddDelForm.this);
                }

                // Cancel keeps the current conditions and table as they are.
                @Override
                protected void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
                }
            });
            // データテーブル。
            addOrReplace(dataTable);
        }
    }

    /**
     * 追加・並び替え用のボタンを作成する。
     *
     */
    private void setSelectButton() {
        // One helper is shared by the category and saved-search callbacks for creating and
        // inserting rows.
        final MyMenuAddDelDetailListControllerHelper helper = new MyMenuAddDelDetailListControllerHelper();

        // サイトマップへのリンクbutton
        ExtAbstractLink<Void> sitmapBtn = new ExtAbstractLink<Void>("sitmapBtn") {
            /** シリアルID。 */
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                // Webページ。
                SiteMapWebPage page = new SiteMapWebPage(new Model<SiteMapInOut>(SiteMapInOut.create(EnumProcessingMode.DEFAULT)),
                        MyMenuAddDelContentPanel.this);
                // This panel is passed to the site map page together with a model in DEFAULT
                // processing mode.
                setResponsePage(page);
            }
        };
        // The link stays visible when the menu type is "0" or the user is an admin or system
        // admin. For example, an ordinary user with type "1" does not see it.
        add(sitmapBtn);
        // ログインユーザ情報を取得する。
        Account account = DocumalWebSession.getInstance().getAccount();

        // メニュー種別が"0"以外で管理者・システム管理者以外であれば
        if ((!account.getMenuType().equals("0") && (!account.isAdm()) && (!account.isSysAdm()))) {
            // 非表示
            sitmapBtn.setVisible(false);
        }

        //カテゴリ選択ボタン
        final SelectCategoryModalWindow selCatModalWindow =
                new SelectCategoryModalWindow("selCatModalWindow", new Model<SelectCategoryInOut>(SelectCategoryInOut.create())) {
            /** シリアルID。 */
            private static final long serialVersionUID = 1L;

            @SuppressWarnings("unchecked")
            @Override
            public void closedModalWindowImpl(AjaxRequestTarget target) {
                SelectCategoryInOut inOut = getModelObject();
                // リターンコードが正常終了の場合のみ処理
                if (inOut.isReturnCode(0)) {
                    try {
                        // Treats the output as a list with one entry per chosen category. Each
                        // entry becomes a new row with its category code, its name and class "1",
                        // and all rows are inserted in a single helper call. An empty list still
                        // reaches insert and the re-render.
                        List<SelectCategoryInOut.Output> list = (List) inOut.getOutput();
                        List<MyMenuAddDelListBean> beanList = new ArrayList<MyMenuAddDelListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            MyMenuAddDelListBean bean = helper.create();
                            bean.getCatCode().setValue(list.get(i).getCode());
                            bean.getMymNamm().setValue(list.get(i).getName());
                            bean.getMymClas().setValue("1");
                            beanList.add(bean);
                        }
                        helper.insert(beanList);
                        target.addComponent(getMyMenuAddDelForm());
                    } catch (DocumalException e) {
                        // The error is attached to this panel. Page and menu components are
                        // re-rendered whether or not insert failed; any non-zero return code skips
                        // all of this.
                        DocumalErrorHandler.error(e, MyMenuAddDelContentPanel.this);
                    }
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                    ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);
                }
            }
        };
        add(selCatModalWindow);
        // The dialog is added before its opening link is created, since the link only calls show
        // on it.
        createSelButton("selCatBtn", selCatModalWindow);

        // 保存済み検索条件選択ボタン。
        final SelectSavedSearchConditionListModalWindow selSearchModalWindow =
                new SelectSavedSearchConditionListModalWindow(
                        "selSearchModalWindow",
                        new Model<SelectSavedSearchConditionInOut>(SelectSavedSearchConditionInOut.create(getFunctionCode()))) {
            /** シリアルID。 */
            private static final long serialVersionUID = 1L;

            @SuppressWarnings("unchecked")
            @Override
            public void closedModalWindowImpl(AjaxRequestTarget target) {
                SelectSavedSearchConditionInOut inOut = getModelObject();
                // リターンコードが正常終了の場合のみ処理
                if (inOut.isReturnCode(0)) {
                    try {
                        // Same flow as the category callback, except that each saved condition
                        // becomes a row with its name, class "3" and its number set through
                        // setUseNumb.
                        List<SelectSavedSearchConditionInOut.Output> list = (List) inOut.getOutput();
                        List<MyMenuAddDelListBean> beanList = new ArrayList<MyMenuAddDelListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            MyMenuAddDelListBean bean = helper.create();
                            bean.getMymNamm().setValue(list.get(i).getUseNamm());
                            bean.getMymClas().setValue("3");
                            bean.setUseNumb(list.get(i).getUseNumb());
                            beanList.add(bean);
                        }
                        helper.insert(beanList);
                        target.addComponent(getMyMenuAddDelForm());
                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, MyMenuAddDelContentPanel.this);
                    }
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                    ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);
                }
            }
        };
        add(selSearchModalWindow);
        createSelButton("selSearchBtn", selSearchModalWindow);

        // 並び替えボタン。
        final MyMenuSortModalWindow sortModalWindow =
                new MyMenuSortModalWindow(
                        "sortModalWindow",
                        new Model<MyMenuSortInOut>(MyMenuSortInOut.create())) {
            /** シリアルID。 */
            private static final long serialVersionUID = 1L;

            @SuppressWarnings("unchecked")
            @Override
            public void closedModalWindowImpl(AjaxRequestTarget target) {
                MyMenuSortInOut inOut = getModelObject();
                // リターンコードが正常終了の場合のみ処理
                if (inOut.isReturnCode(0)) {
                    try {
                        // Each output item contributes one bean through getBeanList. The whole
                        // reordered list is saved with update and parameter 3 on whatever provider
                        // the most recent initForm assigned.
                        List<MyMenuSortInOut.Output> outputList = (List) inOut.getOutput();
                        List<MyMenuAddDelListBean> list = new ArrayList<MyMenuAddDelListBean>();
                        for (int i = 0; i < outputList.size(); i++) {
                            list.add(outputList.get(i).getBeanList());
                        }
                        listDataProvider.update(list, new ParamsMyMenuAddDel(3));
                        target.addComponent(getMyMenuAddDelForm());
                    } catch (DocumalException e) {
                        // Unlike the add callbacks, this reports failures on the page. The form is
                        // added to the target only when update succeeds.
                        DocumalErrorHandler.error(e, getPage());
                    }
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                    ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);
                }
            }
        };
        add(sortModalWindow);
        // The sort dialog opens through the same kind of link as the two add dialogs.
        createSelButton("sortBtn", sortModalWindow);
    }

    /**
     * 選択ボタンを作成する。
     *
     * @param id ID
     * @param modalWindow 呼び出したいモーダルウィンドウ。
     */
    private void createSelButton(String id, final AbstractDocumalModalWindow<?> modalWindow) {
        // An AJAX link whose click only opens the given dialog. The id must match the markup, and
        // the dialog must already be a child of this panel for show to render it.
        ExtAbstractAjaxLink<Void> linkBtn = new ExtAbstractAjaxLink<Void>(id) {
            /** シリアルID。 */
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                modalWindow.show(target);
            }
        };
        add(linkBtn);
    }
}
