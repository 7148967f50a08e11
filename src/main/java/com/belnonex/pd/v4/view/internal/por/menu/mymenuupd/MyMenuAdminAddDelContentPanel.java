/*
 * Lets a user manage My Menu entries from one panel. A form holds a data table of menu rows with a
 * checkbox column for deletion, a clickable name column that opens a rename window, a default-flag
 * column, a filter searcher, a download button and a filter/sort button. Outside the form, three
 * buttons open modal windows to add category entries, add saved-search entries and reorder
 * entries. The form's build sets the shared listDataProvider field, which the rename, delete and
 * sort handlers write through; selRowBean carries the clicked row from the name column to the
 * rename window's close handler. After an accepted window or a delete, the form and all page and
 * menu components are added to the AJAX target so the menus repaint too.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelListBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAdminAddDelDetailListControllerHelper;
import com.belnonex.pd.v4.controller.mymenu.MyMenuAdminAddDelListDataProvider;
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
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAjaxPropertySubmitColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.mymenu.ParMyMenuAdminDefaultMenuColumn;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryModalWindow;
import com.belnonex.pd.v4.view.internal.sel.usersearch.SelectSavedSearchConditionInOut;
import com.belnonex.pd.v4.view.internal.sel.usersearch.SelectSavedSearchConditionListModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;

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
 * マイメニュー登録削除 コンテントパネルです。
 */
public final class MyMenuAdminAddDelContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

    /**
     * シリアルNO
     */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAdminAddDelContentPanel.class);
    
    /**
     * フォームID
     */
    private static final String FORM_ID = "myMenuAdminAddDelForm";
    
    /**
     * 一覧のデータプロバイダー
     */
    private MyMenuAdminAddDelListDataProvider listDataProvider;

    /**
     * マイメニュー登録削除フォーム
     */
    private MyMenuAdminAddDelForm myMenuAdminAddDelForm;

    /**
     * コンストラクタ
     * 
     * @param wicketId  wicket ID
     */
    public MyMenuAdminAddDelContentPanel(String wicketId) {
        // No child components are built here; they are added in initPanel.
        super(wicketId);
        if (LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
    }

    /** {@inheritDoc} */
    @Override
    public void initPanel() {
        //フォーム
        myMenuAdminAddDelForm = new MyMenuAdminAddDelForm(FORM_ID);
        // Building the form also assigns listDataProvider, which the sort window handler created
        // later in setSelectButton reads when it closes.
        add(myMenuAdminAddDelForm);
        //戻るボタン
        CmpAjaxReturnLinkButton returnButton = new CmpAjaxReturnLinkButton("returnButton") {
            /**
             * シリアルNO
             */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(AjaxRequestTarget target) {
                // Leaves this page through the base panel's return handling; nothing on the form
                // is submitted.
                returnPrevPage();
            }
        };
        // setSelectButton follows and adds the three modal windows and their opening buttons
        // directly to the panel, not to the form.
        add(returnButton);
        
        //選択ボタン
        setSelectButton();
    }
    
    /**
     * 自身のFormを返します。
     *
     * @return 自身のForm
     */
    private MyMenuAdminAddDelForm getMyMenuAddDelForm() {
        // Lets the modal-window handlers in setSelectButton add the form to an AJAX target so the
        // list is repainted after an insert or reorder.
        return myMenuAdminAddDelForm;
    }
    
    /**
     * マイメニュー登録削除フォーム
     * 
     */
    private final class MyMenuAdminAddDelForm extends CmpForm<Void> {

        /**
         * シリアルNO
         */
        private static final long serialVersionUID = 1L;

        /**
         * 検索引数
         */
        private SearchArgs searchArgs = null;
        
        /**
         * 選択されたマイメニュー行のBean
         */
        private MyMenuAddDelListBean selRowBean;
        
        /**
         * コンストラクタ
         * 
         * @param wicketId wicket ID
         */
        public MyMenuAdminAddDelForm(String wicketId) {            
            // searchArgs must be set before initForm, which hands it to the data provider, the
            // searcher and the filter button.
            super(wicketId);

            // searchArgs is always null at this point, so the default conditions are always loaded
            // on construction.
            initSearchArgs();
            initForm();
        }
        
        /**
         * 検索条件の初期化を行います。
         */
        private void initSearchArgs() {
            // 検索条件が無ければデフォルトで作成します。
            if (this.searchArgs == null) {
                // Runs only at construction; closedModalWindowOk replaces searchArgs and calls
                // initForm directly, so user-chosen conditions are not reset to defaults.
                this.searchArgs = new MyMenuAdminAddDelSearchArgs().loadDefault();
            }
        }
        
        /**
         * Formの初期化を行います。
         */
        private void initForm() {

            // データプロバイダー
            listDataProvider = new MyMenuAdminAddDelListDataProvider(searchArgs);

            //選択チェックボックス
            CmpAbstractCheckBoxColumn<MyMenuAddDelListBean> selectableCheckColumn = new CmpAbstractCheckBoxColumn<MyMenuAddDelListBean>() {
                
                /**
                 * シリアルNO
                 */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                protected Component createItemComponent(String wicketId, IModel<CmpAbstractCheckBoxColumn<MyMenuAddDelListBean>.CheckPanelModelObject> model) {
                    return null;
                }
                
                /** {@inheritDoc} */
                @Override
                protected boolean isHide(IModel<CmpAbstractCheckBoxColumn<MyMenuAddDelListBean>.CheckPanelModelObject> rowModel) {
                    // Example: a row with class "1" and a null category code gets no checkbox, so
                    // it cannot be picked for deletion; a row with class "3" keeps its checkbox
                    // whatever its category code.
                    MyMenuAddDelListBean bean = rowModel.getObject().getBean();
                    //マイメニュー分類が「カテゴリ」かつ所属カテゴリコードがNULLの場合は非表示
                    if(bean.getMymClas().getString().equals("1") && bean.getCatCode().getString() == null){
                        return true;
                    }
                    // Every row that is not a category row lacking a category code shows its
                    // checkbox.
                    return false;
                }
            };

            //マイメニュー名変更Window
            MyMenuNameChangeModalWindow chgNameModalWindow
                = new MyMenuNameChangeModalWindow("chgNameModalWindow", new Model<MyMenuNameChangeInOut>(MyMenuNameChangeInOut.create(null))){

                /**
                 * シリアルNO
                 */
                private static final long serialVersionUID = 1L;
                
                /** {@inheritDoc} */
                @Override
                public void closedModalWindow(AjaxRequestTarget target) {
                    // The model object is the same InOut whose input the name column filled before
                    // showing the window.
                    MyMenuNameChangeInOut inOut = getModelObject();
                    // Only return code 0 applies the new name; any other code leaves the row and
                    // the list unchanged.
                    if (inOut.isReturnCode(0)) {
                        //マイメニュー名を更新します。
                        selRowBean.getMymNamm().setString(inOut.getOutput().getMymNemm());
                        // update takes a list, so the single row recorded as selRowBean in the
                        // name column's onSubmit is wrapped alone.
                        List<MyMenuAddDelListBean> list = new ArrayList<>();
                        list.add(selRowBean);
                        try {
                            // The sort window handler calls the same update method, but with
                            // ParamsMyMenuAddDel(3).
                            listDataProvider.update(list, new ParamsMyMenuAddDel(2));
                            // The form is repainted only when the update succeeds; on failure the
                            // error handler reports the exception instead.
                            target.addComponent(MyMenuAdminAddDelForm.this);
                        } catch (DocumalException e) {
                            //エラー表示・ロギング
                            DocumalErrorHandler.error(e, getPage());
                        }
                        //メニュー画面更新
                        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                        // Page and menu components are refreshed after any accepted rename, even
                        // when the update failed.
                        ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);
                    }
                }
            };
            // addOrReplace is needed because initForm runs again after filtering; Wicket's add
            // would throw on a second child with the same ID.
            addOrReplace(chgNameModalWindow);
            
            //一覧表
            CmpAbstractDataTable<MyMenuAddDelListBean> dataTable
                = new CmpAbstractDataTable<MyMenuAddDelListBean>("dataTable", listDataProvider) {

                /**
                 * シリアルNO
                 */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                protected List<IColumn<MyMenuAddDelListBean>> createTopFixedColumns() {
                    // The checkbox column is the only column fixed to the left of the item
                    // columns.
                    List<IColumn<MyMenuAddDelListBean>> columns = new ArrayList<>();
                    // チェックボックスを追加
                    columns.add(selectableCheckColumn);
                    // createEndFixedColumns below adds no fixed columns on the right.
                    return columns;
                }

                /** {@inheritDoc} */
                @SuppressWarnings("unchecked")
                @Override
                protected IColumn<MyMenuAddDelListBean> createColumn(ArgItemInfo argItemInfo, IValueType valueType) {
                    // Maps an item ID to a column: DEF_MFLG, MYM_NAMM and MYM_CLAS each get their
                    // own column type, and any other ID returns null.
                    IColumn<MyMenuAddDelListBean> column = null;
                    
                    // The three checks below compare against distinct IDs, so at most one of them
                    // assigns column.
                    String itemId = argItemInfo.getItem().getId();
                    
                    // 項目のラベルを取得
                    String label = valueType.getName();
                    //既定フラグ
                    if("DEF_MFLG".equals(itemId)) {
                        // The default-flag column shares listDataProvider with the table, so both
                        // work on the same provider instance.
                        column = new ParMyMenuAdminDefaultMenuColumn(new Model<String>(label), listDataProvider);
                    }
                    //マイメニュー名
                    if("MYM_NAMM".equals(itemId)) {
                        // Clicking a name submits the form and opens the rename window for that
                        // row.
                        column = new CmpAjaxPropertySubmitColumn<MyMenuAddDelListBean>(new Model<String>(label), itemId, itemId) {

                            private static final long serialVersionUID = 1L;

                            @Override
                            protected void onSubmit(final AjaxRequestTarget target,
                                    final MyMenuAddDelListBean rowModelObject, final Form<?> form) {

                                //マイメニュー名変更InOutへ現在のマイメニュー名を設定
                                MyMenuNameChangeInOut inOut = chgNameModalWindow.getModelObject();
                                // Sets the current name into the window's input and records the
                                // row before the window is shown, so the close handler knows which
                                // row to update.
                                inOut.getInput().setMymNemm(rowModelObject.getMymNamm());
                                //処理対象となる行Beanのインスタンスフィールドへの設定
                                selRowBean = rowModelObject;

                                //マイメニュー名を変更する処理を開始します。
                                chgNameModalWindow.show(target);
                                
                            }
                        };                        
                    }
                    //マイメニュー分類
                    if("MYM_CLAS".equals(itemId)) {
                        // The menu class is shown through a label-choice column, not as a raw
                        // value.
                        column = new CmpLabelChoiceColumn<>(new Model<String>(label), itemId, itemId);
                    }
                    // null is returned for any item ID not matched above.
                    return column;
                }

                /** {@inheritDoc} */
                @Override
                protected List<IColumn<MyMenuAddDelListBean>> createEndFixedColumns() {
                    //末尾の固定列は無し
                    return null;
                }
            };

            // Turns on the table's footer check information for the checkbox column.
            dataTable.enableFooterCheckInfo();

            //削除ボタン
            dataTable.addFooterLeftFunction(new CmpAjaxConfirmDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                
                /** シリアルNO */
                private static final long serialVersionUID = 1L;

                /**
                 * 選択された行が存在していない場合は確認ダイアログを表示しない。
                 */
                @Override
                protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
                    // 選択された行が存在しない場合は確認ダイアログを表示しない
                    if (selectableCheckColumn.getSelectedRows().size() == 0) {
                        // With nothing selected, the submit runs without a confirm dialog and
                        // deletes an empty selection.
                        this.setConfirmEnabled(false);
                        
                    } else {
                        // Confirmation must be switched back on explicitly, since the flag
                        // persists from an earlier click with no selection.
                        this.setConfirmEnabled(true);
                    }
                }

                // Runs after the user confirms, or straight away when confirmation was turned off
                // above.
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

                    // 選択された行を削除
                    try {
                        // Deletes only the checked rows; the form is repainted only if the delete
                        // succeeds.
                        listDataProvider.delete(selectableCheckColumn.getSelectedRows());

                        //フォーム更新
                        target.addComponent(MyMenuAdminAddDelForm.this);
                    } catch (DocumalException e) {
                        //エラー表示、ロガー出力
                        DocumalErrorHandler.error(e, this);
                    }

                    //メニュー画面を更新
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                    // Page and menu components are refreshed after every delete attempt, including
                    // a failed one.
                    ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);
                }
            });

          //検索フォームの追加
            ParFilterPanelSearcher searcher
                = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
            // The searcher's model wraps the searchArgs object current at this build; after
            // filtering, initForm builds a new searcher around the replaced object.
            dataTable.addCenterFunction(searcher);            
            
            //検索ボタンをデフォルトにします。
            setDefaultButton(searcher.getFunctionTarget());
            
            //ダウンロードボタン
            dataTable.addNaviRightFunction(new ExtDataDownloader<>(dataTable.newNaviRightFunctionId(),
                    listDataProvider));
            //絞込・並び替えボタン
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(),
                    new Model<SearchArgs>(searchArgs)) {

                /**
                 * シリアルNO
                 */
                private static final long serialVersionUID = 1L;

                // Runs when the filter/sort window is accepted with OK.
                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
                    //返ってきたオブジェクトから検索条件を取得し、ユーザ画面上の検索条件として保持
                    MyMenuAdminAddDelForm.this.searchArgs = argInOut.getOutput().getSearchArgs();
                    //再検索・再表示
                    initForm();
                    // initForm has rebuilt the provider, table and searcher, and addOrReplace
                    // swapped them in; the listDataProvider field now points to the new provider,
                    // which the rename, delete and sort handlers use.
                    target.addComponent(MyMenuAdminAddDelForm.this);
                }

                // A cancel keeps the current search conditions and table as they are.
                @Override
                protected void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
 
                }
            });             
            // addOrReplace again allows this to run on every rebuild of the form.
            addOrReplace(dataTable);
        }
    }
    
    /**
     * 選択ボタンのaddを行います。
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setSelectButton() {
        // One helper serves both add handlers: create makes a new row bean and insert saves a
        // batch of them.
        final MyMenuAdminAddDelDetailListControllerHelper helper = new MyMenuAdminAddDelDetailListControllerHelper();
        //カテゴリ選択ポップアップを表示するモーダルウィンドウ
        SelectCategoryModalWindow selCatModalWindow = new SelectCategoryModalWindow("selCatModalWindow",
                new Model<SelectCategoryInOut>(SelectCategoryInOut.create())) {

            private static final long serialVersionUID = 1L;
            
            /** {@inheritDoc} */
            @Override
            public void closedModalWindowImpl(AjaxRequestTarget target) {
                // The window's own model holds the categories chosen in the popup.
                SelectCategoryInOut inOut = getModelObject();
                // Only return code 0 inserts anything; any other code skips both the insert and
                // the menu refresh.
                if (inOut.isReturnCode(0)) {
                    //ヘルパークラスを呼び出し、処理を行います。
                    try {
                        // Example: choosing two categories builds two beans, each with class "1"
                        // and the category's code and name, saved together in one insert call.
                        List<SelectCategoryInOut.Output> list = (List) inOut.getOutput();
                        List<MyMenuAddDelListBean> beanList = new ArrayList<>();
                        // 選択されたカテゴリをマイメニューに展開
                        for (int i = 0; i < list.size(); i++) {
                            MyMenuAddDelListBean bean = helper.create();
                            bean.getCatCode().setValue(list.get(i).getCode());
                            bean.getMymNamm().setValue(list.get(i).getName());
                            bean.getMymClas().setValue("1");
                            beanList.add(bean);
                        }
                        helper.insert(beanList);
                        // The form is repainted only when the insert succeeds.
                        target.addComponent(getMyMenuAddDelForm());
                    } catch (DocumalException e) {
                        //エラー表示、ロガー出力
                        DocumalErrorHandler.error(e, MyMenuAdminAddDelContentPanel.this);
                    }
                    //メニュー画面を更新
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(),target);
                    // Page and menu components are refreshed after any accepted window, even when
                    // the insert failed.
                    ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(),target);
                }
            }
        };
        // The window must be added to the panel before createSelButton gives it a button that
        // shows it.
        add(selCatModalWindow);
        createSelButton("selCatBtn", selCatModalWindow);

        //保存検索一覧ポップアップを表示するモーダルウィンドウ
        SelectSavedSearchConditionListModalWindow selSearchModalWindow
            = new SelectSavedSearchConditionListModalWindow("selSearchModalWindow",
                    new Model<SelectSavedSearchConditionInOut>(SelectSavedSearchConditionInOut.create(getFunctionCode())) ) {

            private static final long serialVersionUID = 1L;
            
            /** {@inheritDoc} */
            @Override
            public void closedModalWindowImpl(AjaxRequestTarget target) {
                // The window was created with this panel's function code, which getFunctionCode
                // below returns.
                SelectSavedSearchConditionInOut inOut = getModelObject();
                if (inOut.isReturnCode(0)) {
                    //ヘルパークラスを呼び出し、処理を行います。
                    try {
                        // Each chosen saved search becomes one bean with class "3", named from its
                        // use name and carrying its use number; no category code is set.
                        List<SelectSavedSearchConditionInOut.Output> list = (List) inOut.getOutput();
                        List<MyMenuAddDelListBean> beanList = new ArrayList<>();
                        // 選択された保存検索のリストをマイメニューに展開
                        for (int i = 0; i < list.size(); i++) {
                            MyMenuAddDelListBean bean = helper.create();
                            bean.getMymNamm().setValue(list.get(i).getUseNamm());
                            bean.getMymClas().setValue("3");
                            bean.setUseNumb(list.get(i).getUseNumb());
                            beanList.add(bean);
                        }
                        // All beans go in one insert call; an exception skips the form repaint and
                        // reports the error.
                        helper.insert(beanList);
                        target.addComponent(getMyMenuAddDelForm());
                    } catch (DocumalException e) {
                        //エラー表示、ロガー出力
                        DocumalErrorHandler.error(e, MyMenuAdminAddDelContentPanel.this);
                    }
                    //メニュー画面を更新
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(),target);
                    // Page and menu components are refreshed after any accepted window, even when
                    // the insert failed.
                    ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(),target);
                }
            }
        };
        add(selSearchModalWindow);
        // The same button factory serves all three windows; only the wicket ID and window differ.
        createSelButton("selSearchBtn", selSearchModalWindow);
        
        //並び替えを表すモーダルウィンドウ
        MyMenuAdminSortModalWindow sortModalWindow
            = new MyMenuAdminSortModalWindow("sortModalWindow", 
                    new Model<MyMenuSortInOut>(MyMenuSortInOut.create())) {
            /**
             * シリアルNO
             */
            private static final long serialVersionUID = 1L;
            
            /** {@inheritDoc} */
            @Override
            public void closedModalWindowImpl(AjaxRequestTarget target) {
                // Holds the rows in the order the user left them in the sort window.
                MyMenuSortInOut inOut = getModelObject();
                if (inOut.isReturnCode(0)) {
                    //並び替え結果を反映します。
                    try {
                        // Each Output adds the single bean returned by getBeanList, so the update
                        // list follows the window's output order.
                        List<MyMenuSortInOut.Output> outputList = (List) inOut.getOutput();
                        List<MyMenuAddDelListBean> list = new ArrayList<>();                        
                        // 並び替え後の行Beanを更新対象に展開
                        for (int i = 0; i < outputList.size(); i++) {
                            list.add(outputList.get(i).getBeanList());
                        }
                        // Unlike the add handlers, reordering writes through listDataProvider, the
                        // field assigned by the form's most recent build.
                        listDataProvider.update(list, new ParamsMyMenuAddDel(3));
                      //フォーム更新
                        target.addComponent(getMyMenuAddDelForm());
                    } catch (DocumalException e) {
                        //エラー表示・ロギング
                        DocumalErrorHandler.error(e, getPage());
                    }
                    //メニュー画面更新
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                    // Page and menu components are refreshed after any accepted reorder, even when
                    // the update failed.
                    ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);

                }
            }
        };
        add(sortModalWindow);
        // All three buttons are added to the panel directly, outside the form.
        createSelButton("sortBtn", sortModalWindow);
    }
    
    /**
     * 選択ボタン
     * <p>モーダルウィンドウを表示するボタンを作成します。
     * @param wicketId wicket ID
     * @param modalWindow モーダルウィンドウ
     */
    private void createSelButton(String wicketId, final AbstractDocumalModalWindow<?> modalWindow) {
        // Builds a link that only shows the given window; the window's close handler does all the
        // later work.
        ExtAbstractAjaxLink<Void> linkBtn = new ExtAbstractAjaxLink<Void>(wicketId) {

            /**
             * シリアルNO
             */
            private static final long serialVersionUID = 1L;

            /**
             * {@inheritDoc}
             * <p>モーダルウィンドウを表示します。
             */
            @Override
            public void onClick(AjaxRequestTarget target) {
                // Only shows the window; nothing on the form is submitted.
                modalWindow.show(target);
            }
        };
        add(linkBtn);
    }
    /******************************************/
    /* 機能情報定義                           */
    /******************************************/
    /**
     * {@inheritDoc}
     * <p>マイメニュー機能に関する機能コードを返します。</p>
     * 
     * @return 機能ID
     */
    @Override
    public String getFunctionCode() {
        // Also passed to SelectSavedSearchConditionInOut.create when the saved-search window is
        // built.
        return "RPORF036";
    }
}
