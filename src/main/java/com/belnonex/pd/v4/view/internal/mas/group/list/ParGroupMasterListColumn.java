/*
 * Table column that renders each row's group code as escaped text inside a small panel.
 * populateItem builds one ItemPanel per cell. The panel reads the bean from the row model once and
 * adds a label under ID "mastercode", so the panel markup must provide that ID.
 */
package com.belnonex.pd.v4.view.internal.mas.group.list;

import com.belnonex.pd.v4.controller.group.GroupListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * Column showing the group code.
 */
public class ParGroupMasterListColumn
             extends  AbstractColumn<GroupListBean> {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * @param displayModel column header model
     */
    public ParGroupMasterListColumn(final IModel<String> displayModel) {    
        // With no sort property, Wicket's AbstractColumn treats the column as not sortable; the
        // group list uses the two-argument constructor with GRP_CODE.
        super(displayModel);
    }
    
    /**
     * @param displayModel column header model
     * @param sortProperty sort property
     */
    public ParGroupMasterListColumn(
            final IModel<String> displayModel, final String sortProperty) {
        super(displayModel, sortProperty);
    }
    
    @Override
    public final void populateItem(
            final Item<ICellPopulator<GroupListBean>> cellItem, 
            final String componentId, final IModel<GroupListBean> rowModel) {
                
        final Component component = new ItemPanel(componentId, rowModel);
        cellItem.add(component);
    }

    public class ItemPanel extends ExtPanel<GroupListBean> {
        
        private static final long serialVersionUID = 1L;
        
        /**
         * @param id component ID
         * @param model row model
         */
        public ItemPanel(final String id, final IModel<GroupListBean> model) {
            super(id, model);
            // The code is read once here, and the label receives a plain String taken at
            // construction.
            this.init(model.getObject());
        }
        
        /**
         * @param bean row bean
         */
        private void init(final GroupListBean bean) {                        
            final String masterCode = bean.getGrpCode().getString();
                       
            final ExtLabel label = new ExtLabel("mastercode", masterCode);
            // With escaping on, characters such as < in a code are shown as text rather than
            // parsed as markup.
            label.setEscapeModelStrings(true);
            this.add(label);
        }
    }
}
