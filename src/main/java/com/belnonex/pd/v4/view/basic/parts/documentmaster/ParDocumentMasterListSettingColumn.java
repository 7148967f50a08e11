/*
 * Supplies a table column for DocumentMasterListBean rows, and populateItem puts an ItemPanel in
 * each cell. The panel reads the row bean once on construction and adds three components that wrap
 * its docAmax and docAflg values in fresh Model.of instances.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmaster;

import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterListBean;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * <p>
 * ドキュメントマスタリスト設定カラムクラスです。
 * </p>
 *
 */
public class ParDocumentMasterListSettingColumn extends AbstractColumn<DocumentMasterListBean> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;


    /**
     * コンストラクタです。
     *
     * @param argDisplayModel 文字列モデル
     */
    public ParDocumentMasterListSettingColumn(IModel<String> argDisplayModel) {

        super(argDisplayModel);
    }


    /**
     * {@inheritDoc}
     */
    public final void populateItem(Item<ICellPopulator<DocumentMasterListBean>> cellItem
                                 , String componentId
                                 , IModel<DocumentMasterListBean> rowModel) {

        // Uses the table-supplied component id so that the panel fills the cell's markup slot.
        Component component = new ItemPanel(componentId, rowModel);
        cellItem.add(component);
    }


    /**
     * <p>
     * ドキュメントマスタリスト設定カラムのアイテムパネルクラスです。
     * </p>
     *
     */
    public static class ItemPanel extends ExtPanel<DocumentMasterListBean> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;


        /**
         * コンストラクタです。
         *
         * @param argConnfects コンポーネントID
         * @param argModel モデル
         */
        public ItemPanel(String argConnfects, IModel<DocumentMasterListBean> argModel) {
            super(argConnfects, argModel);
            // The row bean must be non-null, since init calls its getters straight away.
            init(argModel.getObject());
        }


        /**
         * コンポーネントの初期化を行います。
         *
         * @param argBean ドキュメントマスタリストBean
         */
        private void init(DocumentMasterListBean argBean) {

            // docAmax is wired twice, to an item label and to a plain label, each with its own
            // model built from the same getter value; both ids must match the panel markup.
            this.add(new CmpItemLabel("lbDocAmax", Model.of(argBean.getDocAmax())));
            this.add(new CmpLabel("docAmax", Model.of(argBean.getDocAmax())));
            // docAflg gets only a choice component, built with the two-argument constructor,
            // whereas the dim setting column passes a third argument of true to each of its
            // choices.
            this.add(new CmpLabelChoice("docAflg", Model.of(argBean.getDocAflg())));
        }
    }

}
