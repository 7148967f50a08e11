/*
 * An abstract detail-search list panel that filters flow masters by creator (ACB_NAMM). It keeps a
 * reference to the same list it passes to the superclass, so entries added from the modal window
 * through addFilterList are the ones convertValueImpl reads. convertValueImpl rebuilds the filter
 * holder with one OR-joined equality filter for each listed code. createModalWindow opens a
 * multi-selection creator window. On return code 0, each selected entry becomes a bean that is
 * added to the list, and the form is repainted.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.filter.DetailedSearchItemListBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilterNoSplit;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.sel.flowmasteracb.EnumSelectFlowMasterAcbSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.flowmasteracb.SelectFlowMasterAcbInOut;
import com.belnonex.pd.v4.view.internal.sel.flowmasteracb.SelectFlowMasterAcbListModalWindow;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フローマスタ 作成者の詳細検索のパーツです。
 * <br/><br/>
 */
public abstract class ParFlowMasterAcbDetailSearchListPanel extends ParAbstractDetailSearchListPanel {

 // ------------------------------------------------------------
 // フィールド定数
 // ------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * フィルタキー
     */
    private static final String FILTER_KEY_ACB = "ACB_NAMM";
    
 // ------------------------------------------------------------
 // フィールド
 // ------------------------------------------------------------
    /**
     * 詳細検索の値一覧
     */
    private List<DetailedSearchItemListBean> searchValueList;
    
 // ------------------------------------------------------------
 // 生成
 // ------------------------------------------------------------
    /**
     * このクラスのインスタンスを構築します。
     * @param id ID
     * @param model SearchArgs のモデル。
     * @param valueList 詳細検索の値一覧
     */
    public ParFlowMasterAcbDetailSearchListPanel(String id, IModel<SearchArgs> model, List<DetailedSearchItemListBean> valueList) {
        super(id, model, valueList);
        
        // パーツ内部で現在設定してある文字列を使いたいので、保持します。
        searchValueList = valueList;
    }
    
 // ------------------------------------------------------------
 // メソッド
 // ------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void convertValueImpl() {
        
        // フィルタを取得して、一旦クリアします。
        IArgFilterHolder filterHolder = getArgFilterHolder();
        // Clearing first keeps the holder in step with the list; an empty list leaves no creator
        // filter.
        filterHolder.clearFilters();
        
        for(int i = 0; i < searchValueList.size(); i++){
            // フィルタを設定します。
            ArgSFilterNoSplit filter = new ArgSFilterNoSplit(
                EnumArgJoin.OR,
                new ArgItem(FILTER_KEY_ACB),
                EnumArgCond.EQ,
                new ArgValue(searchValueList.get(i).getCode()),
                EnumArgMultiJoin.AND
            );
            // Each filter matches on the bean's code, not its display name.
            filterHolder.addFilter(filter);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final AbstractDocumalModalWindow<?> createModalWindow(String modalWindowId) {

        // The window model is created in multi-selection mode, so one close can add several
        // creators.
        SelectFlowMasterAcbListModalWindow flowMasterAcbModalWindow = new SelectFlowMasterAcbListModalWindow(
                modalWindowId,
                new Model(SelectFlowMasterAcbInOut.create(
                        EnumSelectFlowMasterAcbSelectionMode.MULTI_SELECTION))) {

            private static final long serialVersionUID = 1L;
    
            /**
             * 作成者一覧ウィンドウを閉じた時に選択されたリストの文字列をリスト化します。
             * @param target the active request handler at the point in time when the
             *            browser window was closed.
             */
            @Override
            public void closedModalWindow(AjaxRequestTarget target) {
                    
                // The window's result, including its return code and selected entries, is read
                // from its model.
                SelectFlowMasterAcbInOut inOut = getModelObject();
                // 戻りコードが0の場合のみ処理します。
                if(inOut.isReturnCode(0)){
    
                    // 選択したリストを設定ファイル情報の構築
                    List<SelectFlowMasterAcbInOut.Output> outPutList = (List) inOut.getOutput();
                    // Each selected entry becomes a bean whose code is the raw value and whose
                    // name is the value with blanks removed.
                    for(int i = 0; i < outPutList.size(); i++ ) {
                        DetailedSearchItemListBean bean = new DetailedSearchItemListBean();
                        bean.setCode(outPutList.get(i).getAcbNammValue());
                        bean.setName(outPutList.get(i).getAcbNammRemoveBlank());
                        // Entries go through addFilterList into the shared list, so
                        // convertValueImpl sees them without further copying.
                        ParFlowMasterAcbDetailSearchListPanel.this.addFilterList(searchValueList, bean);
                    }
            
                    // The whole form is repainted so the new entries show in the panel.
                    target.addComponent(ParFlowMasterAcbDetailSearchListPanel.this.getForm());
    
                } else {
                    // Any other return code leaves the list and the form unchanged.
                    return;
                }
            }
        };
    
        return flowMasterAcbModalWindow;
    }
}
