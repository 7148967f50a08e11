/*
 * Base Wicket panel for editing a flow's action box. The action box bean is the panel model, and
 * its actions are shown in an Ajax data table whose columns and detail area come from subclasses.
 * The constructor adds detail, save and cancel buttons, then calls initDetail, changeDisplayDetail
 * and initDetailDataTable in that order, and finally marks the model as being edited. The add and
 * delete buttons change both the model and the view list dataTableList, then re-render the whole
 * panel. Creating and validating beans goes through the subclass helper: creation errors are
 * reported and lead to returnPrevPage, and validation errors become a false result.
 */
package com.belnonex.pd.v4.view.internal.flo.edit;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.SortableListDataProvider;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDetailDisplaySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSaveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxFlowDeleteSubmitButtonColumn;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象フロー編集パネル.<br>
 * @param <B> 抽象フロー作成箱ビーン
 * @param <T> 抽象フローアクションビーン
 * @param <H> フロー詳細コントローラー
 */
public abstract class AbstractFlowEditPanel<B extends AbstractFlowAcbBean<T>,
                                                  T extends AbstractFlowActBean<?>,
                                                  H extends AbstractFlowDetailControllerHelper<B, T, ?>>
                                                           extends ExtPanel<B> {

    /** シリアルID. */
    private static final long serialVersionUID = 1L;
    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowEditPanel.class);

    /** データテーブルID. */
    protected static final String COMPONENT_DATATABLE_ID = "dataTable";

    /** データテーブル表示設定リスト. */
    private List<T> dataTableList = null;
    /** 詳細表示フラグ. */
    private boolean isDisplayDetail = false;

    /**
     * 詳細表示フラグを取得します.<br>
     * @return 詳細表示フラグ
     */
    protected final boolean isDisplayDetail() {
        return this.isDisplayDetail;
    }

    /**
     * 詳細表示フラグを設定します.<br>
     * @param argIsDisplayDetail 詳細表示フラグ
     */
    protected final void setDisplayDetail(final boolean argIsDisplayDetail) {
        this.isDisplayDetail = argIsDisplayDetail;
    }

    /**
     * コンストラクタ.<br>
     * @param id コンポーネントID
     * @param argBean Bean
     * @param flowBean フローBean
     */
    public AbstractFlowEditPanel(final String id, final IModel<B> argBean, final FlowBean flowBean) {
        super(id, argBean);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // init runs inside this constructor, so subclass overrides such as initDetail, addColumn,
        // addDetailColumn and getFlowDetailControllerHelper run before the subclass constructor
        // body. They must not depend on instance fields that the subclass constructor sets.
        init(flowBean);
    }

    /**
     * 初期化メソッド.<br>
     * @param flowBean フローBean
     */
    private void init(final FlowBean flowBean) {
        // 詳細表示ボタンの表示
        add(new CmpAjaxDetailDisplaySubmitButton("detailButton") {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                // The flag is flipped first so that changeDisplayDetail and initDetailDataTable
                // both see the new value. The table is rebuilt because detail columns are only
                // added while the flag is true. setDetailFlag then receives the negation of the
                // new flag.
                AbstractFlowEditPanel.this.setDisplayDetail(!AbstractFlowEditPanel.this.isDisplayDetail());
                changeDisplayDetail();
                initDetailDataTable(AbstractFlowEditPanel.this.getModelObject());
                setDetailFlag(!AbstractFlowEditPanel.this.isDisplayDetail());
                // The whole panel is re-rendered because child visibility changed and the data
                // table component was replaced.
                target.addComponent(AbstractFlowEditPanel.this);
            }
        });
        // モバイル端末の時詳細ボタンを非表示にする。
        if (DocumalWebSession.getInstance().isDisplayMobile()) {
            get("detailButton").setVisible(false);
        }

        // 登録処理
        add(new CmpAjaxSaveSubmitButton("saveButton") {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                // Saving is delegated only when the helper's validation passes. On failure the
                // exception has already been turned into false, and nothing more happens here.
                if (validateActionBoxBean()) {
                    onSubmitSaveButton(target, form);
                }
            }
        });

        // 一覧に戻るボタン
        add(new CmpAjaxCancelLinkButton("cancelButton") {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onClick(final AjaxRequestTarget target) {
                onClickCancelButton(target);
            }
        });
        // initDetail runs first so that its DisplayDetailContainer children exist before
        // changeDisplayDetail sets their visibility. The flag starts as false, so they start
        // hidden, and the first table has no detail columns.
        initDetail(getModelObject());
        this.changeDisplayDetail();
        this.initDetailDataTable(getModelObject());

        // 編集状態を設定します。
        getModelObject().setEditStatus(true);
    }

    /**
     * 登録ボタン押下処理.<br>
     * @param target AjaxRequestTarget
     * @param form Form
     */
    protected void onSubmitSaveButton(final AjaxRequestTarget target, final Form<?> form) {
    }

    /**
     * キャンセルボタン押下処理.<br>
     * @param target AjaxRequestTarget
     */
    protected void onClickCancelButton(final AjaxRequestTarget target) {
    }

    /**
     * アクションボックス追加ボタンを生成します.<br>
     * @param componentId コンポーネントID
     * @return アクションボックス追加ボタン
     */
    protected final Component createAddActionButton(final String componentId) {
        // Each click asks the helper for a fresh action. Its service bean is appended to the model
        // and the action itself to the view list, so the two stay in step.
        return new CmpAjaxFlowAddSubmitButton(componentId) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                // アクションBeanの生成
                final T actionBean = createAction();
                // データ追加
                AbstractFlowEditPanel.this.getModelObject().addActBean(actionBean.getSvcActBean());
                // ビューのデータリストにも追加します。
                dataTableList.add(actionBean);

                target.addComponent(AbstractFlowEditPanel.this);
            }

            @Override
            protected void onError(final AjaxRequestTarget target, final Form<?> form) {
                // A failed form validation still adds the action, because onError forwards to the
                // same logic as onSubmit.
                onSubmit(target, form);
            }
        };
    }

    /**
    * アクションボックス削除ボタンを生成します.<br>
    * @return アクションボックス削除ボタン
    */
    protected final IColumn<T> createDeleteActionButton() {

        // selectedIndex is used as a position both by the model's deleteAction and by
        // dataTableList.remove(int). The model's actions and the view list must therefore stay in
        // the same order for the right row to be removed from each.
        return new CmpAbstractAjaxFlowDeleteSubmitButtonColumn<T>(new Model("")) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target, final int selectedIndex) {

                // 番号を持つアクションを削除
                AbstractFlowEditPanel.this.getModelObject().getSvcAcbBean().deleteAction(selectedIndex);

                // ビューのデータリストからも番号を持つデータを削除します。
                dataTableList.remove(selectedIndex);

                // 再描画
                target.addComponent(AbstractFlowEditPanel.this);

            }

            /** {@inheritDoc}.<br> */
            @Override
            protected void onError(final AjaxRequestTarget target, final int selectedIndex) {
                // As with the add button, a form validation error still performs the delete.
                onSubmit(target, selectedIndex);
            }

            /** {@inheritDoc}.<br> */
            @Override
            protected final void doComponentItem(final Component cmp, final T rowData) {

                // This is called for each row's button and defers to setVisibleDeleteActionButton.
                // The default implementation is empty, so the button's visibility is left as it is
                // unless a subclass overrides the method.
                setVisibleDeleteActionButton(cmp, rowData);
            }
        };
    }
    /**
     * 削除ボタンの表示/非表示を設定します.<br>
     * @param cmpDelButton 削除ボタン
     * @param rowData 行データ
     */
    protected void setVisibleDeleteActionButton(final Component cmpDelButton, final T rowData) {
    }
    /**
     * フロー機能の設定処理ヘルパーを取得します.<br>
     * @return フロー機能の設定処理ヘルパー
     */
    protected abstract H getFlowDetailControllerHelper();

    /**
     * アクションボックスの生成処理.<br>
     * @return アクションボックス
     */
    protected final B createActionBox() {
        // Returns null when the helper throws. In that case the error has already been passed to
        // DocumalErrorHandler and returnPrevPage has been called.
        B acbBean = null;
        try {
            acbBean = getFlowDetailControllerHelper().createActionBox();
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
        }
        return acbBean;
    }

    /**
     * アクションの生成処理.<br>
     * @return アクション
     */
    protected final T createAction() {
        // Same pattern as createActionBox: the helper's new action, or null after the error is
        // reported and returnPrevPage is called.
        T actBean = null;
        try {
            actBean = getFlowDetailControllerHelper().createAction();
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
        }
        return actBean;
    }

    /**
     * アクションボックスBeanのバリデーションを実施します.<br>
     * @return バリデーション状態（true=No Error, false=Error）
     */
    public final boolean validateActionBoxBean() {
        // The helper signals failure by throwing DocumalException. Here the exception is only
        // trace-logged and turned into false, and any user-facing message is left to the helper.
        boolean isSuccess = true;
        try {
            getFlowDetailControllerHelper().validateActionBoxBean(getModelObject());
        } catch (DocumalException e) {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("登録時警告終了.");
            }
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * アクションBeanのバリデーションを実施します.<br>
     * @param actBean アクションBean
     * @return バリデーション状態（true=No Error, false=Error）
     */
    protected final boolean validateActionBean(final T actBean) {
        // Single-action counterpart of validateActionBoxBean, with the same exception-to-false
        // conversion.
        boolean isSuccess = true;
        try {
            getFlowDetailControllerHelper().validateActionBean(actBean);
        } catch (DocumalException e) {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("登録時警告終了.");
            }
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 詳細部の初期化処理.<br>
     * @param acbBean アクションボックスBean
     */
    protected abstract void initDetail(final B acbBean);

    /**
     * 詳細表示を設定します.<br>
     */
    private void changeDisplayDetail() {
        // Only direct children are visited. DisplayDetailContainer and
        // FlowEditStoragePanel.EditTablePanel instances follow the flag, and every child is also
        // passed to the changeDisplayDetail(Component) hook so subclasses can handle their own
        // components.
        for (final Iterator<? extends Component> iterator = iterator(); iterator.hasNext();) {
            final Component cmp = iterator.next();
            if (cmp instanceof DisplayDetailContainer) {
                cmp.setVisible(isDisplayDetail());
            } else if (cmp instanceof FlowEditStoragePanel.EditTablePanel) {
                cmp.setVisible(isDisplayDetail());
            }
            changeDisplayDetail(cmp);
        }
    }
    /**
     * 詳細表示を設定します.<br>
     * @param cmp コンポーネント
     */
    protected void changeDisplayDetail(final Component cmp) {
    }

    /**
     * アクションテーブルを表示します.<br>
     * @param acbBean アクションボックスBean
     */
    protected final void initDetailDataTable(final B acbBean) {

        // アクション情報を作成
        final T actBean = createAction();
        // カラムの作成
        final List<IColumn<T>> columns = new ArrayList<IColumn<T>>();
        // A newly created action serves as a template here: it is passed to the column builders
        // and supplies the id of the action-number property used for the ascending sort.
        addColumn(columns, actBean);
        // データテーブルの作成
        if (columns.size() > 0) {

            // 詳細時のカラムの追加
            if (isDisplayDetail) {
                // Detail columns are appended after the base columns, so they appear to the right
                // of them only while detail display is on.
                addDetailColumn(columns, actBean);
            }

            // The view list is re-read from the model on every rebuild. When addColumn adds no
            // columns, this assignment is skipped and dataTableList keeps its previous value,
            // which is null on the first build.
            dataTableList = acbBean.getActBeanList();
            // The provider is given the same list reference that the add and delete buttons
            // modify, so those changes show up on the next render.
            final SortableListDataProvider<T> dataProvider = new SortableListDataProvider<T>(
                    getViewDataTablelist());

            // ソートの実行
            dataProvider.setSort(actBean.getActNumb().getId(), true);

            // The fixed component id means each rebuild's addOrReplace swaps out the previous
            // table instead of adding a second one.
            final ExtAjaxDataTable<T> dataTable = new ExtAjaxDataTable<T>(
                    COMPONENT_DATATABLE_ID, columns, dataProvider);
            dataTable.setOutputMarkupId(true);

            addOrReplace(dataTable);
        }
    }


    /**
     * ビューのデータテーブルリストを取得します.<br>
     * @return ビューのデータテーブルリスト
     */
    protected final List<T> getViewDataTablelist() {
        // Returns the list itself rather than a copy, so changes made through it affect what the
        // table shows.
        return dataTableList;
    }

    /**
     * カラムを追加します.<br>
     * @param columns カラムのリスト
     * @param actBean アクションBean
     */
    protected abstract void addColumn(final List<IColumn<T>> columns, final T actBean);
    /**
     * 詳細カラムを追加します.<br>
     * @param columns カラムのリスト
     * @param actBean アクションBean
     */
    protected abstract void addDetailColumn(final List<IColumn<T>> columns, final T actBean);

    /**
     * 表示用コンテナ.<br>
     */
    protected static class DisplayDetailContainer extends WebMarkupContainer {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.<br>
         * @param id コンポーネントID
         */
        public DisplayDetailContainer(final String id) {
            // changeDisplayDetail ties this container's visibility to the detail flag, so
            // subclasses can wrap detail-only markup in it.
            super(id);
        }
    };

}
