/*
 * Lays out a list-style detailed-search filter in which each chosen entry shows a delete button
 * and its name. The caller's valueList feeds the list view and is the same list a subclass fills
 * through addFilterList from its modal window. Deletes and additions therefore change it in place
 * and then re-render the form by Ajax. The add button only opens the window createModalWindow
 * returns, and turning the list into filters is left to convertValueImpl.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.filter.DetailedSearchItemListBean;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNewSubmitButton;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;

/**
 * 詳細検索のリスト型フィルタパネルの抽象クラス。
 * 
 */
abstract public class ParAbstractDetailSearchListPanel extends ParAbstractFilterPanel {

    private static final long serialVersionUID = 1L;

    /** モーダルウィンドウのID。 */
    private static final String ID_MODAL_WINDOW = "modalWindow";

    /** ID:削除ボタン */
    private static final String ID_DELETE_BUTTON = "deleteBtn";

    /**
     * コンストラクタ。
     * 
     * @param id
     *            必須。ID
     * @param model
     *            必須。モデル
     * @param valueList
     *            必須。選択リスト
     */
    public ParAbstractDetailSearchListPanel(String id, IModel<SearchArgs> model, final List<DetailedSearchItemListBean> valueList) {
        super(id, model);
        // Rows are rebuilt from valueList on each render, so the list's current contents are what
        // the form shows after an Ajax update.
        ExtAbstractListView<DetailedSearchItemListBean> listView = new ExtAbstractListView<DetailedSearchItemListBean>("listView", valueList) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(final ListItem<DetailedSearchItemListBean> item) {
                CmpAjaxDeleteLinkButton deleteBtn = new CmpAjaxDeleteLinkButton("deleteBtn") {
                    private static final long serialVersionUID = 1L;

                    // Deletes by the row's position at render time. Re-rendering the form right
                    // after gives the remaining rows new indices, so a following delete hits the
                    // intended entry.
                    @Override
                    protected void onClick(AjaxRequestTarget target) {
                        // リストの該当パラメータを削除する。
                        valueList.remove(item.getIndex());
                        // フォームコンポネントの更新
                        target.addComponent(ParAbstractDetailSearchListPanel.this.getForm());
                    }
                };
                item.add(deleteBtn);
                // 詳細検索パラメータの名称
                item.add(new ExtLabel("itemName", item.getModelObject().getName()));
            }
        };

        // リストビューを追加する
        this.add(listView);

        // モーダルウィンドウを生成する。
        final AbstractDocumalModalWindow<?> modalWindow = createModalWindow(ID_MODAL_WINDOW);
        // createModalWindow is called while this constructor runs, before subclass constructor
        // bodies, so it must not depend on fields a subclass sets there. It must also return
        // non-null, since the window is added and shown directly.
        this.add(modalWindow);

        // モーダルウィンドウを開く
        this.add(new CmpAjaxNewSubmitButton("addButton") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, final Form<?> form) {
                // モーダルウィンドウを開く
                modalWindow.show(target);
            };
        });

    }

    /**
     * 外部モーダル呼び出しでリスト選択された要素をsearchValueListに追加する
     * 既にフィルタリスト内に同じ値をもつ場合は追加しない。
     * 
     * @param list
     *            必須。フィルタリスト。
     * @param bean
     *            必須。親画面から追加された要素。
     */
    public final void addFilterList(List<DetailedSearchItemListBean> list, DetailedSearchItemListBean bean) {

        // Compares codes only, using equals on the new bean's code, so that code must be non-null.
        // With listed codes A and B, adding B does nothing and adding C appends it.
        boolean isHit = false;
        for (int i = 0; i < list.size(); i++) {
            if (bean.getCode().equals(list.get(i).getCode())) {
                isHit = true;
                break;
            }
        }

        if (!isHit) {
            list.add(bean);
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    protected abstract void convertValueImpl();

    /**
     * 検索用フィルターホルダーを取得します。
     * 
     * @return {@link IArgFilterHolder} 検索実行時引数。
     */
    protected abstract IArgFilterHolder getArgFilterHolder();

    /**
     * この検索用パネルに対応したモーダルウィンドウを生成します。<br>
     * 必ずnon-nullを返してください。
     * 
     * @param modalWindowId
     *            モーダルウィンドウのID
     * @return モーダルウィンドウ
     */
    protected abstract AbstractDocumalModalWindow<?> createModalWindow(String modalWindowId);

}
