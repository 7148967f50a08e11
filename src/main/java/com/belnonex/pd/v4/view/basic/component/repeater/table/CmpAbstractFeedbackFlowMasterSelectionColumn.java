/*
 * Defines an unsortable table column whose cell content comes entirely from the subclass, plus a
 * panel that subclasses can use for selecting a flow master with a visible label and a hidden
 * feedback field. populateItem adds whatever createItemComponent returns, with no default.
 * FeedbackFlowMasterSelectionPanel wraps a ParAbstractFlowMasterSelectHiddenField whose
 * select-output check accepts every output.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.parts.flow.ParAbstractFlowMasterSelectHiddenField;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * フィードバック付きマスター選択カラム
 * 
 */
public abstract class CmpAbstractFeedbackFlowMasterSelectionColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {

    /**
     * serial ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 検索結果データテーブルのカラム
     * @param displayModel 表示モデル
     */
    public CmpAbstractFeedbackFlowMasterSelectionColumn(IModel<String> displayModel) {
        // No sort property is given, so the column cannot be sorted.
        super(displayModel);
    }

    /**
     * Final, so all cell content comes from createItemComponent.
     */
    @Override
    final public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
            IModel<T> rowModel) {

        // カラムの中身
        Component component = createItemComponent(componentId, rowModel);

        // There is no fallback here, unlike the other column classes, so createItemComponent must
        // return a component with componentId as its id.
        cellItem.add(component);
    }

    /**
     * セルに対するComponentを作成する。
     * @param componentId Wicketコンポーネントのコンストラクタ、第一引数に渡すIDとなる
     * @param rowModel 行単位のモデル
     * 
     * @return componentId以外の必要なパラメータを設定し、インスタンス生成したComponent
     */
    protected abstract Component createItemComponent(
            String componentId, IModel<T> rowModel);
    
    /**
     * ラベルコンポーネントを取得する。<br/>
     * 
     * @param componentId コンポーネントID
     * @return ラベルコンポーネント
     */
    protected abstract ExtLabel getLabelComponent(String componentId);

    /**
     * フィードバック付きマスター選択リンクパネルクラス。
     */
    public class FeedbackFlowMasterSelectionPanel extends ExtPanel<Void> {
        /**
         * serial ID
         */
        private static final long serialVersionUID = 1L;
        /**
         * コンポーネントID
         */
        private static final String COMPONENT_ID = "flowMasterSelectionPanel";
        
        /**
         * フィードバック付きマスター選択リンクパネルコンストラクタ。
         * @param id コンポーネントID
         * @param labelModel ラベルモデル
         * @param hiddenModel 隠しフィードバック用モデル
         */
        public FeedbackFlowMasterSelectionPanel(final String id
                , final IModel<IValue> labelModel, final IModel<IValue> hiddenModel) {
            // The panel takes separate models for the visible label and the hidden field, and the
            // selection part is added with setOutputMarkupId(true) so Ajax responses can re-render
            // it by its markup id.
            super(id);
            
             // 包含しているオペレーションフローパーツ初期
            Component cmp = new ParAbstractFlowMasterSelectHiddenField("flowMasterSelectionPanel", labelModel, hiddenModel) {
                
                /**
                 * serial ID
                 */
                private static final long serialVersionUID = 1L;

                /**
                 * この選択画面の成功・キャンセル処理。<br/>
                 * 
                 * @param target AjaxRequestTarget
                 * @param output SelectFlowMasterInOut.Output
                 * @return 常にtrue
                 */
                @Override
                protected boolean checkSelectOutput(final AjaxRequestTarget target
                        , final SelectFlowMasterInOut.Output output) {
                    // No check on the output is made here; the method returns true for every
                    // output, success or cancel.
                    return true;
                }
                
            };
            // コンポーネントをマークアップに追加
            add(cmp.setOutputMarkupId(true));
        }
    }
}
