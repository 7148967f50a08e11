/*
 * Renders the flow code column of the flow master list. populateItem adds one ItemPanel per cell,
 * and each ItemPanel shows the row's flow code in an escaped label with the id flowcode.
 * FlowMasterListContentPanel uses this column for the VI_MAS_CODE item, with FLW_CODE as the sort
 * property.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.list;

import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * フローマスター一覧のフローコード列です。
 */
public class ParFlowMasterListColumn extends AbstractColumn<FlowMasterListBean> {

    /**
     * シリアルIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * 
     * @param displayModel 表示文字列
     */
    public ParFlowMasterListColumn(IModel<String> displayModel) {
        // Without a sort property, the Wicket column reports itself as not sortable.
        super(displayModel);
    }

    /**
     * コンストラクタです。
     * 
     * @param displayModel 表示文字列
     * @param sortProperty ソート対象のプロパティ
     */
    public ParFlowMasterListColumn(IModel<String> displayModel, String sortProperty) {
        super(displayModel, sortProperty);
    }

    @Override
    public final void populateItem(Item<ICellPopulator<FlowMasterListBean>> cellItem,
            String componentId, IModel<FlowMasterListBean> rowModel) {
        // A new panel is created for every cell each time the rows are populated, and it receives
        // the row model as is.
        Component component = new ItemPanel(componentId, rowModel);
        cellItem.add(component);
    }

    /**
     * 部品のHTML要素を表すパネルクラスです。
     */
    public class ItemPanel extends ExtPanel<FlowMasterListBean> {

        /**
         * シリアルIDです。
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタです。
         * 
         * @param id ID
         * @param model 表示するモデル
         */
        public ItemPanel(String id, IModel<FlowMasterListBean> model) {
            super(id, model);

            // The bean is read once here, so the label holds the flow code string taken at
            // construction rather than a live model. The row must hold a non-null flow code value.
            init(model.getObject());
        }

        /**
         * HTMLを設定するメソッドです。
         * @param bean 表示する行データ
         */
        private void init(FlowMasterListBean bean) {
            String flowCode = bean.getFlwCode().getString();
            ExtLabel label = new ExtLabel("flowcode", flowCode);
            // Escaping turns markup characters into entities, so a code containing < or & is shown
            // as text.
            label.setEscapeModelStrings(true);
            add(label);
        }
    }
}
