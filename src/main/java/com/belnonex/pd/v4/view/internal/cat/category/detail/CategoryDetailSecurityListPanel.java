/*
 * Builds the security tab of a category detail screen as a Wicket panel holding one form that
 * lists the users and groups with access to the current category, with their access values. As
 * each row renders, the check column stores its access value in catAcauMap. Before a tab submit or
 * a register, selectChangedRow checks every row whose value now differs from that map, and update
 * then sends the checked rows to the data provider. The reflect button checks only the first row
 * and runs a CategorySecurityFunctionController task on a background ExtProgressThread, handing it
 * this panel as the progress receiver. onEvnet and onEvnetError write the progress fields under
 * the panel's lock, and the progress bar's model reads them under the same lock.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.CategorySecurityDetailListControllerHelper;
import com.belnonex.pd.v4.controller.category.CategorySecurityFunctionController;
import com.belnonex.pd.v4.controller.category.CategorySecurityListBean;
import com.belnonex.pd.v4.controller.category.CategorySecurityListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategorySecurity;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonReflectionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackRadioChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitBeforeListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ詳細-セキュリティタブ用のクラスです。
 *
 */
public class CategoryDetailSecurityListPanel extends AbstractInternalPanel<CategoryDetailInOut> implements ExtITabSubmitBeforeListener, ExtITabSubmitListener, ExtIProgressBarProgressEvnet {


    /**
     * シリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * カテゴリ詳細-セキュリティタブの生成クラスです。
     *
     */
    public static class Tab extends ExtAbstractTab<CategoryDetailInOut> {

        /**
         * シリアルID
         */
        private static final long serialVersionUID = 1L;

        /**
         * com.belnonex.pd.v4.view.internal.cat.category.detail.CategoryDetailSecurityListPanel.Tabオブジェクトを生成します。
         * @param title タイトル
         * @param inOut IN/OUTデータ
         */
        public Tab(IModel<String> title, IModel<CategoryDetailInOut> inOut) {
            super(title, inOut);
        }

        /**
         * パネルを取得します。
         * @param panelId パネルID
         * @return カテゴリ詳細-セキュリティタブ用のパネルクラス
         */
        @Override
        public final CategoryDetailSecurityListPanel getPanel(String panelId) {
            // Each call builds a new panel that shares the tab's model, so the IN/OUT data
            // outlives the panel.
            return new CategoryDetailSecurityListPanel(panelId, getModel());
        }

    }

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailSecurityListPanel.class);

    /**
     * カテゴリ詳細-セキュリティタブ用のフォームIDです。
     */
    private static final String FORM_ID = "securityForm";
    
    /**
     * 進捗状態
     */
    private int progress = 0;
    /**
     * Text for the progress bar and for the alert shown when it finishes, set by onEvnet and
     * onEvnetError and read only while holding the panel's monitor.
     */
    private String progressMessgae = "";
    /**
     * True only after onEvnetError, and cleared again by onEvnet; it is passed into each
     * ExtProgression snapshot.
     */
    private boolean isProgressError = false;
    

    /**
     * com.belnonex.pd.v4.view.internal.cat.category.detail.CategoryDetailSecurityListPanelオブジェクトを生成します。
     * @param id コンポーネントID
     * @param argInOut IN/OUT保持マップ
     */
    public CategoryDetailSecurityListPanel(String id, IModel<CategoryDetailInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled())
            LOGGER.trace("Construct.");
    }

    /**
     * 各コンポーネントを保持するパネルを生成します。
     *
     */
    @Override
    public final void initPanel() {
        // The form is registered under FORM_ID, and getTabSubmitForm finds it by that same id, so
        // the two must stay in step.
        add(new SecurityForm(FORM_ID, getModel()));
    }

    /**
     * 送信前に行う処理を定義します。
     * (ボタンコントロールチェンジによる送信時に発火)
     *
     * @param target 対象フォーム
     */
    public final void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
        // Only a SecurityForm is handled, and any other form is ignored. Checking the changed rows
        // here is what lets onTabSubmit's update treat them as the change list.
        if(form instanceof SecurityForm){
        	((SecurityForm)form).selectChangedRow();
        }
    }

    /**
     * タブ送信時の処理で使用するコンポーネントを取得します。
     * @return タブ送信時の処理で使用するコンポーネント
     */
    public final Form<?> getTabSubmitForm() {
        // Wicket's get returns null when no child has this id, so this cast yields null if
        // initPanel has not run yet.
        return (Form<?>) get(FORM_ID);
    }

    /**
     * タブ送信時の処理を行います。
     * @param form タブ送信時の処理で使用するフォーム。
     * @param target AJAX取得対象
     */
    public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Tab clicked.");

        // Starts as false, so a form that is not a SecurityForm reports failure to the tab.
        boolean isSuccess = false;
        if(form instanceof SecurityForm){
        	isSuccess = ((SecurityForm)form).update(target);
        }

        return isSuccess;
    }

    /**
     * 機能コードを取得します。
     * @return 機能コード
     */
    @Override
    public final String getFunctionCode() {
        return "RCATF020";
    }

    /**
     * タブを生成します。
     * @param title タイトル
     * @param inOut IN/OUTデータ
     * @return タブ
     */
    public static final Tab createTab(String title, IModel<CategoryDetailInOut> inOut) {
        // Wraps the plain title in a static Model, because the Tab constructor takes a model.
        return new Tab(new Model<String>(title), inOut);
    }

    /**
     * カテゴリ詳細-セキュリティ画面の表示フォームです。
     *
     */
    private final class SecurityForm extends CmpReasonForm<CategoryDetailInOut>{

        /**
         * シリアルUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * 表示用のデータ処理
         */
        private final CategorySecurityListDataProvider listDataProvider;

        /**
         * リスト行選択時チェック列のデータ
         */
        private final CmpAbstractCheckBoxColumn<CategorySecurityListBean> selectableCheckColumn;
        
        /**
         * 表示時点のアクセス権限(利用者・グループコード → アクセス権限)
         */
        private final Map<String,String> catAcauMap = new HashMap<String,String>();

        /**
         * Progress bar created in init, hidden until the reflect button starts it, and hidden
         * again by its own onFinished.
         */
        private ExtProgressBar bar;
        

        /**
         * securityFormオブジェクトを生成します。
         *
         * @param id コンポーネントID
         * @param argInOut データ保持マップ
         */
        public SecurityForm(String id, IModel<CategoryDetailInOut> argInOut){
            super(id, argInOut);

            // リクエストパラメータの生成
            SearchArgs searchArgs = new CategoryDetailSecurityListSearchArgs().loadDefault();
            
            // 絶対的な条件の生成＆適用(リスト用リクエストパラメータをもとに生成)
            // 表示中のカテゴリの情報のみを取得するため、必ずCatCodeを利用して絞り込み
            ArgSFilter filter = new ArgSFilter(
                    EnumArgJoin.AND,                                                            //結合条件
                    new ArgItem("CAT_CODE"),      //項目設定
                    EnumArgCond.EQ,                                                   //条件判定
                    new ArgValue(getModelObject().getInput().getCatCode()), //入力値
                    null);                                        //入力値(大小評価用)

            // The CAT_CODE = current category condition is added before the data provider is built
            // from these search args, so every query that provider runs is limited to this
            // category.
            searchArgs.addAbsoluteFilter(filter);                                                    // 作成した絶対的な条件をリクエストパラメータに適用
            
            // データプロバイダ生成
            listDataProvider = new CategorySecurityListDataProvider(searchArgs);

            selectableCheckColumn = new CmpAbstractCheckBoxColumn<CategorySecurityListBean>() {

                /**
                 * シリアルID
                 */
                private static final long serialVersionUID = 1L;

                /**
                 * 行のコンポーネントを生成します。独自のコンポーネントは使用しないためnullを返します。
                 */
                @Override
                protected Component createItemComponent(String componentId,
                        IModel<CmpAbstractCheckBoxColumn<CategorySecurityListBean>.CheckPanelModelObject> rowModel) {
                    return null;
                }

                
                /**
                 * 非表示の行を特定する機能です。
                 *
                 * 表示時点のアクセス権限を記録し、常にfalseを返します。
                 *
                 */
				@Override
				protected boolean isHide(
						IModel<CmpAbstractCheckBoxColumn<CategorySecurityListBean>.CheckPanelModelObject> rowModel) {
					// Runs for each row as the table renders it. The key is the row's user or
					// group code string and the value is its access value string. A later render
					// of the same code overwrites the entry, so the map holds the value last
					// shown, and selectChangedRow treats that value as the baseline.
					CategorySecurityListBean bean = (CategorySecurityListBean) ((CmpAbstractCheckBoxColumn.CheckPanelModelObject) rowModel.getObject()).getBean();
                	catAcauMap.put(bean.getComUgcd().getString(), bean.getCatAcau().getString());
					
					return false;
				}
            };

            // 基本的な情報の設定
            try {
                // If init fails, the error is reported against the panel and the user is sent back
                // to the previous page, but this constructor still completes.
                init();
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, CategoryDetailSecurityListPanel.this);
                CategoryDetailSecurityListPanel.this.returnPrevPage();
            }
        }

        /**
         * テーブルオブジェクトなどの画面表示用コントロールを作成します。
         * @throws DocumalException 画面表示用コントロールの作成処理で例外が発生した場合
         */
        private void init() throws DocumalException {

            // チェック列設定
            setReasonHolder(selectableCheckColumn);

            // 一覧テーブルを生成
            CmpAbstractDataTable<CategorySecurityListBean> dataTable = new CmpAbstractDataTable<CategorySecurityListBean>(
                    "dataTable", listDataProvider) {
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<CategorySecurityListBean>> createTopFixedColumns() {
                    // Places the check column ahead of every data column.
                    ArrayList<IColumn<CategorySecurityListBean>> columnList = new ArrayList<IColumn<CategorySecurityListBean>>();
                    columnList.add(selectableCheckColumn);
                    return columnList;
                }

                /**
                 * 表示用カラムを定義します。
                 *
                 */
                @Override
                protected IColumn<CategorySecurityListBean> createColumn(
                        ArgItemInfo argItemInfo, IValueType argIValueType) {
                    // Only CAT_ACAU gets a column: a radio-choice column whose header is the value
                    // type's name and whose property expression is the item id. For any other item
                    // id this method returns null.
                    IColumn<CategorySecurityListBean> column = null;
                    String itemId = argItemInfo.getItem().getId();
                    String itemName = argIValueType.getName();

                    if ("CAT_ACAU".equals(itemId)) {                                //使用するカラムはこのCAU列のみ
                        column = new CmpAbstractFeedbackRadioChoiceColumn<CategorySecurityListBean>(
                                new Model<String>(itemName), itemId, itemId) {

                            /**
                             * シリアルID
                             */
                            private static final long serialVersionUID = 1L;

                            @Override
                            protected Component createItemComponent(
                                    String componentId,
                                    IModel<CategorySecurityListBean> rowModel,
                                    String argPropertyExpression) {
                                return null;
                            }
                        };
                    }

                    return column;
                }

                @Override
                protected List<IColumn<CategorySecurityListBean>> createEndFixedColumns() {

                    // No columns are added after the data columns.
                    return null;
                }
            };

            // テーブルコンポーネントにファンクション設定
            setFunctionsToolbar(dataTable);

            // テーブルコンポーネントを設置
            add(dataTable);

            // getProgression reads the three fields while synchronized on the outer panel, the
            // same monitor used by the synchronized onEvnet, onEvnetError and getProgressMessage.
            // A snapshot therefore never mixes values from two different events.
            bar = new ExtProgressBar("bar", new ExtProgressionModel() {
                private static final long serialVersionUID = 1L;

                @Override
                public ExtProgression getProgression() {
                    synchronized (CategoryDetailSecurityListPanel.this) {
                        return new ExtProgression(CategoryDetailSecurityListPanel.this.progress
                                , CategoryDetailSecurityListPanel.this.progressMessgae
                                , CategoryDetailSecurityListPanel.this.isProgressError);
                    }
                }
            }) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onFinished(AjaxRequestTarget target) {
                    // The bar hides itself first, then shows the final message in a browser alert.
                    this.setVisible(false);
                    // JavaScript文字列リテラル内に埋め込むためエスケープする
                    String message = String.valueOf(CategoryDetailSecurityListPanel.this.getProgressMessage())
                            .replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
                    // For example, the message It's done followed by a line break becomes
                    // alert('It\'s done\n'), so the quote and the line break cannot end the
                    // JavaScript string literal early.
                    target.appendJavascript(new StringBuilder().append("alert('").append(message).append("')").toString());
                    // Resets progress to the minimum, with a null message and the error flag
                    // cleared, so the next reflect run starts from a clean state.
                    CategoryDetailSecurityListPanel.this.onEvnet(ExtProgression.PROGRESS_MIN,null);
                }
            };
            add(bar);
            // Hidden on first render and shown only when bar.start is called.
            bar.setVisible(false);
        }

        /**
         * テーブルコンポーネントの操作ボタンコントロールを設定します。
         *
         * @param dataTable テーブルコンポーネント
         * @throws DocumalException ファンクション生成の際に発生
         */
        private void setFunctionsToolbar(CmpAbstractDataTable<CategorySecurityListBean> dataTable) throws DocumalException {
            // 条件絞込み(フィルタ)用コンポーネント
            // モデルとしてリクエストパラメータを渡して、テーブルコンポーネントをコントロール対象として設定
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
                    dataTable.newCenterFunctionId(),
                    new Model<SearchArgs>(listDataProvider.getSearchArgs()),//コントロールボタンが索引するリクエストパラメータのモデル
                    dataTable);//このファンクションコントロールボタンのコントロール対象(テーブル)
            // The searcher works on the provider's own SearchArgs, so filter input changes the
            // same arguments the table queries with, and it drives the table.
            dataTable.addCenterFunction(searcher);//テーブルに表示
            // The searcher's target becomes the form's default button, so pressing Enter in the
            // form runs the filter.
            setDefaultButton(searcher.getFunctionTarget());//デフォルトボタンに設定

            // 利用者・グループの追加ボタンを生成
            ParAbstractUserGroupDetailListAppendLinkButton<CategorySecurityListBean, CategorySecurityDetailListControllerHelper> newButton =
                    new ParAbstractUserGroupDetailListAppendLinkButton<CategorySecurityListBean, CategorySecurityDetailListControllerHelper>(
                    dataTable.newBottomFunctionId(),
                    this) {

                /**
                 * シリアルID
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected CategorySecurityDetailListControllerHelper createControllerHelper() {
                    return new CategorySecurityDetailListControllerHelper();
                }

                /**
                 * 追加時の選択モードを取得します。
                 */
                @Override
                protected EnumSelectUserGroupSelectionMode getSelectionMode() {
                    // Lets the user-group picker select several users, groups or companies in one
                    // append.
                    return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
                }

                /**
                 * カテゴリ-セキュリティのデータに対してカテゴリ情報などを設定します。
                 */
                @Override
                protected void setupBean(CategorySecurityListBean bean, SelectUserGroupInOut.Output output) {

                	// カテゴリ情報を取得
                	CategoryDetailInOut.Input catInput = SecurityForm.this.getModelObject().getInput();
                	
                	// Only the category code and the picked code and name are set here; the access
                	// value is not set by this method.
                	bean.setCatCode(catInput.getCatCode());            //カテゴリコード
                	bean.setComUgcd(output.getCode());                    //利用者・グループコード
                	bean.setComUgnm(output.getName());                //利用者・グループ名
                }

                @Override
                protected void onAppendSuccessful(AjaxRequestTarget target) {
                    // Re-renders the whole form so the newly appended rows appear in the table.
                    target.addComponent(SecurityForm.this);
                }
            };
            dataTable.addBottomFunction(newButton);

            //テーブルのフッターにチェック件数を表示
            dataTable.enableFooterCheckInfo();
            
            // テーブルコンポーネントの削除ボタンを生成。生成と同時にボタンにファンクション実装。
            CmpAjaxConfirmReasonDeleteSubmitButton deleteButton =
                    new CmpAjaxConfirmReasonDeleteSubmitButton(
                    dataTable.newFooterLeftFunctionId(),
                    this) {

                /**
                 * シリアルID
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // With no rows checked, nothing is deleted and the VAL661-E error is shown
                    // instead.
                    if(selectableCheckColumn.getSelectedRows().size() != 0) {
                        try {
                            // The authority check below runs only when the delete reports success.
                            // A false result shows no message here, apart from re-rendering the
                            // form.
                            boolean isSuccess = listDataProvider.delete(selectableCheckColumn.getSelectedRows());

                            if (isSuccess) {//削除成功
     					       	CategoryDetailInOut.Input catInput = SecurityForm.this.getModelObject().getInput();
                            	String catCode = catInput.getCatCode();
            					CategoryTreeMap categoryTree = CategoryTreeMap.getInstance();
            					// Authority is checked again after the delete because the removed
            					// rows may have carried the current user's own access; if it is
            					// gone, the page returns to the previous page with SYS510-E.
            					boolean authority = categoryTree.haveAuthority(catCode, "10");
            					
            					//削除後も権限を持っているか確認
            					if (!authority) {
            						Message message = new Message("SYS510-E");
            						error(message);
            						
            						returnPrevPage();
            					}
                            }
                        } catch (DocumalException e) {
                            // A failed delete is reported against the button, and the form is
                            // still re-rendered below.
                            DocumalErrorHandler.error(e, this);
                        }
                    } else {
                    	Message message = new Message("VAL661-E");
                    	error(message.toString());
                    }
                    // Runs on every branch, so the error feedback and the table both refresh.
                    target.addComponent(form);//フォームによるテーブルコンポーネントコントロール
                }
            };

            // コントロールにコントロール用ファンクションの実行
            dataTable.addFooterLeftFunction(deleteButton);

            // テーブルコンポーネントのセキュリティ反映ボタンを生成。生成と同時にボタンにファンクション実装。
            CmpAjaxConfirmReasonReflectionSubmitButton reflectButton =
                    new CmpAjaxConfirmReasonReflectionSubmitButton(
                    dataTable.newBottomRightFunctionId(),
                    this,
                    "APP060-Q") {

                /**
                 * シリアルID
                 */
                private static final long serialVersionUID = 1L;

            	@Override
            	protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
            		// Checks row 0 and unchecks every other row, so onSubmit sees at most the
            		// first row. For example, with three rows the states become true, false,
            		// false. With an empty table nothing is checked.
            		for(int i = 0; i < selectableCheckColumn.getAllRows().size(); i ++) {
            			selectableCheckColumn.setSelectRow(i, i == 0);
            		}
            	}
            	
                /**
                 * 先頭行のセキュリティを反映する処理を別スレッドで開始します。
                 *
                 */
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // 選択された行アイテムを取得
                    List<CategorySecurityListBean> selectedSecurityList =
                    		selectableCheckColumn.getSelectedRows();

                    // Returns without starting the bar and without re-rendering the form.
                    if(selectedSecurityList.size() == 0) {
                    	return;
                    }
                    
                    // 進捗表示を開始
                    bar.start(target);

                    // 先頭行のセキュリティデータを使用
                    CategorySecurityListBean securityBean =  selectedSecurityList.get(0);
                    
                    // コントローラーを取得
                    CategorySecurityFunctionController con = new CategorySecurityFunctionController(securityBean);
                    
                    // スレッドの開始
                    ExtProgressThread thread = new ExtProgressThread(con, CategoryDetailSecurityListPanel.this) {
                        // Runs on the new thread. A DocumalException becomes an error event at
                        // PROGRESS_MIN carrying the exception's message, so the bar shows the
                        // error state. Any other exception is not caught here.
                        @Override
                        public void doRunTask() {
                            try {
                                ((CategorySecurityFunctionController) this.getFacilityProgressBarController()).doTask(CategoryDetailSecurityListPanel.this);
                            } catch (DocumalException e) {
                                CategoryDetailSecurityListPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
							}
                        }
                    };
                    // 即座にスレッドを開始します。
                    thread.start();

                    // Re-renders the form as soon as the thread starts; it does not wait for the
                    // task to finish.
                    target.addComponent(form);//フォームによるテーブルコンポーネントコントロール
                }
            };

            // コントロールにコントロール用ファンクションの実行
            dataTable.addBottomRightFunction(reflectButton);

            // テーブルコンポーネントの登録ボタンを生成。生成と同時にボタンにファンクション実装。
            CmpAjaxConfirmReasonRegistrationSubmitButton registButton = new CmpAjaxConfirmReasonRegistrationSubmitButton(
            		dataTable.newFooterRightFunctionId(), this) {

                /**
                 * シリアルID
                 */
                private static final long serialVersionUID = 1L;
                
    			/**
    			 * 変更された行を選択状態にします。
    			 */
    			@Override
    			protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
    				// Marks rows whose access value was changed; rows the user already checked
    				// stay checked, because selectChangedRow only ever sets true.
    				SecurityForm.this.selectChangedRow();
    			}

                /**
                 * Update用のメソッドを呼び出す
                 */
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // The result of update is not used here, because update itself writes the
                    // success or error feedback.
                    SecurityForm.this.update(target);
                    target.addComponent(form);//フォームによるテーブルコンポーネントコントロール
                }
            };

            // コントロールにコントロール用ファンクションの実行
            dataTable.addFooterRightFunction(registButton);
        }
        
        /**
         * 入力があったエンティティを抽出します。
         */
        public void selectChangedRow() {
            List<CategorySecurityListBean> allSecurityList = selectableCheckColumn.getAllRows();
            
        	// Requires every row to have been rendered through isHide, so that its code has an
        	// entry in catAcauMap. For example, if a row showed access A at render time and now
        	// holds B, that row becomes checked.
        	for (int i = 0;i < allSecurityList.size(); i ++) {
        		//対象レコードの取り出し
        		CategorySecurityListBean securityBean = allSecurityList.get(i);
        		//表示時点で持っているアクセス権限を取り出し
        		String beforeAcce = catAcauMap.get(securityBean.getComUgcd().getString());
        		//別のアクセス権限が選択されていたら行を選択状態にする
        		if(!beforeAcce.equals(securityBean.getCatAcau().getString())){
        			// Rows are only ever set to checked here, never cleared, so any earlier checks
        			// are kept.
        			selectableCheckColumn.setSelectRow(i, true);
        		}
        	}
        }

        /**
         * 編集内容をデータベースに適用します。
         * @param target 更新の送信対象リクエスト
         * @return 成功した場合true
         */
		public boolean update(AjaxRequestTarget target) {
            // Starts as true, so an empty change list counts as success and writes nothing.
            boolean isSuccess = true;

            try {
            	//変更されたレコードのみを処理させる。
            	List<CategorySecurityListBean> changeList = selectableCheckColumn.getSelectedRows();

            	if (changeList.size()> 0) {
            		isSuccess = listDataProvider.update(changeList, new ParamsCategorySecurity(1));

            		if (isSuccess) {
            			// The success message and the tree refresh happen only when the provider
            			// reports success.
            			info(new Message("APP010-I").getMessage());
            			
                        //カテゴリツリーコンポーネント更新処理
                        CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);
                        // The category tree is re-rendered only when a side menu panel can be
                        // found from this form.
                        if (sideMenu != null) {
                            target.addComponent(sideMenu.getCategoryTree());
                        }
            		}
            	}
            } catch (DocumalException e) {
            	DocumalErrorHandler.error(e, this);
            	// On an exception the error is shown against the form and the method returns
            	// false, whatever the provider returned.
            	isSuccess = false;
            }

            return isSuccess;
        }
    }

	/**
	 * A normal progress event; it clears the error flag. Because the method is synchronized on the
	 * panel, it cannot interleave with the bar's getProgression.
	 */
	public final synchronized void onEvnet(int argProgress, String argMessage) {
		progress = argProgress;
		progressMessgae = argMessage;
		isProgressError = false;
	}

	/**
	 * Same as onEvnet except that it sets the error flag; the reflect thread calls it when its
	 * task throws a DocumalException.
	 */
	public final synchronized void onEvnetError(int argProgress, String argMessage) {
		progress = argProgress;
		progressMessgae = argMessage;
		isProgressError = true;
	}

	/**
	 * Synchronized so that onFinished reads the message under the same lock as the writers.
	 */
	public final synchronized String getProgressMessage() {
		return progressMessgae;
	}

}
