/*
 * Supplies a table column for DocumentMasterDimDetailBean rows whose cell holds a panel of setting
 * labels. populateItem creates an ItemPanel from the row model. The panel reads the bean once in
 * its constructor. For six bean fields it adds an item label plus a value component: a
 * CmpLabelChoice for five of them and a CmpLabel for dimInum. Each component wraps the getter's
 * value in its own Model.of, so the cell shows the values captured when the panel was built and
 * does not follow later changes to the bean.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmaster;

import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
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
 * アクションボックス用文書マスタ設定カラムクラスです。
 * </p>
 *
 */
public class ParDocumentMasterDimSettingColumn extends AbstractColumn<DocumentMasterDimDetailBean> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;


    /**
     * コンストラクタです。
     *
     * @param argDisplayModel 文字列モデル
     */
    public ParDocumentMasterDimSettingColumn(IModel<String> argDisplayModel) {

        // The display model is passed on as the column header; this column keeps no state of its
        // own.
        super(argDisplayModel);
    }


    /**
     * {@inheritDoc}
     */
    public final void populateItem(Item<ICellPopulator<DocumentMasterDimDetailBean>> cellItem
                                 , String componentId
                                 , IModel<DocumentMasterDimDetailBean> rowModel) {

        // The cell component must use the component id supplied by the data table so that it binds
        // to the cell's markup slot.
        Component component = new ItemPanel(componentId, rowModel);
        cellItem.add(component);
    }


    /**
     * <p>
     * アクションボックス用文書マスタ設定カラムのアイテムパネルクラスです。
     * </p>
     *
     */
    public static class ItemPanel extends ExtPanel<DocumentMasterDimDetailBean> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;


        /**
         * コンストラクタです。
         *
         * @param argConnfects コンポーネントID
         * @param argModel モデル
         */
        public ItemPanel(String argConnfects, IModel<DocumentMasterDimDetailBean> argModel) {
            // The model object must be non-null here, because init dereferences it at once to read
            // every field.
            super(argConnfects, argModel);
            init(argModel.getObject());
        }


        /**
         * コンポーネントの初期化を行います。
         *
         * @param argDimBean 文書マスタ詳細Bean
         */
        private void init(DocumentMasterDimDetailBean argDimBean) {

            // The item label and the choice for the same field get separate Model instances built
            // from the same getter value, so replacing one model's object leaves the other model
            // and the bean unchanged.
            this.add(new CmpItemLabel("lbDimNflg"
                                    , Model.of(argDimBean.getDimNflg())));
            this.add(new CmpLabelChoice("dimNflg"
                                    , Model.of(argDimBean.getDimNflg())
                                    , true));

            this.add(new CmpItemLabel("lbDimRflg"
                                    , Model.of(argDimBean.getDimRflg())));
            this.add(new CmpLabelChoice("dimRflg"
                                    , Model.of(argDimBean.getDimRflg())
                                    , true));

            this.add(new CmpItemLabel("lbDimOlst"
                                    , Model.of(argDimBean.getDimOlst())));
            this.add(new CmpLabelChoice("dimOlst"
                                    , Model.of(argDimBean.getDimOlst())
                                    , true));

            this.add(new CmpItemLabel("lbDimPutm"
                                    , Model.of(argDimBean.getDimPutm())));
            this.add(new CmpLabelChoice("dimPutm"
                                    , Model.of(argDimBean.getDimPutm())
                                    , true));

            // dimInum is shown through a plain CmpLabel instead of a CmpLabelChoice, unlike the
            // other five fields.
            this.add(new CmpItemLabel("lbDimInum"
                                    , Model.of(argDimBean.getDimInum())));
            this.add(new CmpLabel("dimInum"
                                 , Model.of(argDimBean.getDimInum())));

            this.add(new CmpItemLabel("lbDimImea"
                                    , Model.of(argDimBean.getDimImea())));
            this.add(new CmpLabelChoice("dimImea"
                                    , Model.of(argDimBean.getDimImea())
                                    , true));
        }
    }

}
