/*
 * Table column that shows each row's master code. populateItem adds a new ItemPanel to every cell,
 * and the panel reads DOC_MCOD from the row bean into an escaped label with id "mastercode". A
 * sort property is set only when the two-argument constructor is used.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.list;

import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * マスタコード列.
 */
public class ParDocumentMasterListColumn
    extends AbstractColumn<DocumentMasterListBean> {

    /**
     * SerialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param displayModel java.lang.String
     */
    public ParDocumentMasterListColumn(final IModel<String> displayModel) {
        super(displayModel);
    }

    /**
     * @param displayModel java.lang.String
     * @param sortProperty PropertyExpression
     */
    public ParDocumentMasterListColumn(final IModel<String> displayModel,
        final String sortProperty) {
        // The sort property names the bean field used for sorting. The list panel passes
        // "DOC_MCOD".
        super(displayModel, sortProperty);
    }

    /* (非 Javadoc)
     * @see org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn
     *      #populateItem(Item, String, IModel)
     */
    public final void populateItem(
            final Item<ICellPopulator<DocumentMasterListBean>> cellItem,
            final String componentId, final IModel<DocumentMasterListBean> rowModel) {

        // A new panel is created for each cell render and bound to that row's model.
        Component column = new ItemPanel(componentId, rowModel);

        cellItem.add(column);
    }

    /**
     * マスタコード表示パネル.
     */
    public class ItemPanel extends ExtPanel<DocumentMasterListBean> {

        /**
         * .SerialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * .Constructor.
         * @param id 要素ID
         * @param model データ
         */
        public ItemPanel(final String id, final IModel<DocumentMasterListBean> model) {
            super(id, model);
            // The label text is read once at construction, so the panel shows the bean's value as
            // it was then.
            this.init(model.getObject());
        }

        private void init(final DocumentMasterListBean bean) {
            // Assumes the bean and its master code value are non-null. A null in either would
            // throw here.
            String masterCode = bean.getDocMcod().getString();
            ExtLabel label = new ExtLabel("mastercode", masterCode);
            // Escaping makes any markup characters in the code render as literal text.
            label.setEscapeModelStrings(true);
            this.add(label);
        }
    }

}
