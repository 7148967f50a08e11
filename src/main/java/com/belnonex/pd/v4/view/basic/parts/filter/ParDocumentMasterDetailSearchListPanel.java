/*
 * Implements a detailed-search filter on document masters. The inherited list shows the chosen
 * masters, a multi-selection document master window adds to them, and on conversion each chosen
 * code becomes an OR equality filter. One list object backs the list view, the window's close
 * handler and convertValueImpl, so edits made through one are seen by the others.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.filter.DetailedSearchItemListBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.EnumSelectDocumentMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterModalWindow;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 詳細検索：書類マスタ検索のフィルタパネル
 * 
 */
abstract public class ParDocumentMasterDetailSearchListPanel extends ParAbstractDetailSearchListPanel {

    private static final long serialVersionUID = 1L;

    /** 書類マスタのフィルター内容 */
    private List<DetailedSearchItemListBean> searchValueList;

    /** フィルタキー */
    private static final String FILTER_KEY_DOC = "DOC_MCOD";

    /**
     * コンストラクタ。
     * 
     * @param id
     *            必須。ID
     * @param model
     *            必須。モデル
     * @param valueList
     *            必須。書類マスタ用の選択リスト
     */
    public ParDocumentMasterDetailSearchListPanel(String id, IModel<SearchArgs> model, final List<DetailedSearchItemListBean> valueList) {
        // The super constructor has already called createModalWindow while searchValueList was
        // still null. That works because the close handler reads the field only later, when the
        // window closes.
        super(id, model, valueList);
        // 呼び出し元のフィルタリストを取得する。
        searchValueList = valueList;
    }

    @Override
    protected final void convertValueImpl() {

        // 書類マスタフィルター
        IArgFilterHolder filterHolder = getArgFilterHolder();
        // Filters are rebuilt from scratch on each conversion, so deleted entries disappear. With
        // listed codes A and B, the holder ends up with two OR'd equality filters on the document
        // key; with an empty list, none are added.
        filterHolder.clearFilters();
        for (int i = 0; i < searchValueList.size(); i++) {
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.OR, new ArgItem(FILTER_KEY_DOC), EnumArgCond.EQ, new ArgValue(searchValueList.get(i).getCode()), null);
            filterHolder.addFilter(filter);
        }

    }

    @Override
    protected final AbstractDocumalModalWindow<?> createModalWindow(String modalWindowId) {

        // モーダルウィンドウを生成する。
        final SelectDocumentMasterModalWindow documentMasterModalWindow = new SelectDocumentMasterModalWindow(modalWindowId,
                new Model<SelectDocumentMasterInOut>(SelectDocumentMasterInOut.create(EnumSelectDocumentMasterSelectionMode.MULTI_SELECTION))) {
            private static final long serialVersionUID = 1L;

            @Override
            public void closedModalWindow(final AjaxRequestTarget target) {

                // Only a return code of 0 copies the output; any other code leaves the list and
                // the form untouched. Each output row becomes a bean built from its name and
                // document code, and addFilterList skips codes already listed, so picking a listed
                // master again changes nothing.
                SelectDocumentMasterInOut inOut = this.getModelObject();

                // 処理成功時にデータをビーンに格納する
                if (inOut.isReturnCode(0)) {
                    // データ取得
                    List<SelectDocumentMasterInOut.Output> outPutList = inOut.getOutput();
                    // リストにデータ追加、ただし、同じコード記号は追加しない。
                    for (int i = 0; i < outPutList.size(); i++) {
                        DetailedSearchItemListBean bean = new DetailedSearchItemListBean();
                        bean.setName(outPutList.get(i).getComNamm());
                        bean.setCode(outPutList.get(i).getDocMcod());
                        // 親画面のフィルタリストに追加する。
                        addFilterList(searchValueList, bean);
                    }
                    // フォームを更新する
                    target.addComponent(ParDocumentMasterDetailSearchListPanel.this.getForm());
                }
            }

        };

        return documentMasterModalWindow;
    }

}
