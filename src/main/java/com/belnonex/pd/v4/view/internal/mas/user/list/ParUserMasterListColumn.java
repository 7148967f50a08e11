/*
 * Defines a data table column for user rows that shows each row's user code as an escaped label
 * inside a small panel. populateItem builds one ItemPanel per cell from the row model. The panel
 * reads the row bean once, while it is being constructed, and adds a label with the id
 * "mastercode". UserListContentPanel creates this column for the VI_MAS_CODE item and gives it
 * USR_CODE as the sort property.
 */
package com.belnonex.pd.v4.view.internal.mas.user.list;

import com.belnonex.pd.v4.controller.user.UserListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * ユーザ一覧、マスターコードカラムクラスです。
 */

public class ParUserMasterListColumn extends AbstractColumn<UserListBean> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param displayModel
     *            カラムに表示する文字列のモデル。
     * 
     */
    public ParUserMasterListColumn(IModel<String> displayModel) {
        // With no sort property passed, Wicket's AbstractColumn treats the header as not sortable.
        super(displayModel);
    }

    /**
     * Constructor.
     * 
     * @param displayModel
     *            カラムに表示する文字列のモデル。
     * @param sortProperty
     *            ソートの対象となるDataProviderが提供するModelObjectの<br>
     *            プロパティの名前。
     */
    public ParUserMasterListColumn(IModel<String> displayModel, String sortProperty) {
        super(displayModel, sortProperty);
    }

    @Override
    public final void populateItem(Item<ICellPopulator<UserListBean>> cellItem, String componentId,
            IModel<UserListBean> rowModel) {

        // populateItem is final, so subclasses cannot change the cell content. Each cell gets a
        // new ItemPanel under the component id that the table supplies.
        Component component = new ItemPanel(componentId, rowModel);
        cellItem.add(component);

    }

    /**
     * テーブル に表示するマスターコード明細アイテムです。
     */
    public class ItemPanel extends ExtPanel<UserListBean> {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクター。
         * 
         * @param id
         *            コンポーネントID
         * @param model
         *            ユーザーリストのモデル
         */
        public ItemPanel(String id, IModel<UserListBean> model) {
            super(id, model);
            // init runs inside the constructor on the current row bean. The label text is
            // therefore fixed when the panel is built and does not follow later changes to the
            // bean.
            init(model.getObject());
        }

        /**
         * マスターコード項目の設定
         * 
         * @param bean
         *            ユーザーリストデータ
         */
        private void init(UserListBean bean) {

            String masterCode = bean.getUsrCode().getString();
            ExtLabel label = new ExtLabel("mastercode", masterCode);
            // Escaping is set explicitly, so any markup characters in the code are shown as text
            // and not rendered as HTML.
            label.setEscapeModelStrings(true);
            add(label);
        }

    }
}
