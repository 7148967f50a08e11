/*
 * Table column that shows a document's category path. Each cell gets an ItemPanel that takes the
 * category code from the row's document detail bean and looks up that node in the shared
 * CategoryTreeMap instance. The panel shows node.getPath() in a label, or an empty label when no
 * node matches. The path text is written without escaping and is fixed when the panel is built.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.IDocumentDocDetailBeanHolder;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractColumn;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * カラムを内包したカテゴリパスです
 */
public class ParDocumentCategoryPassColumn<T extends IDocumentDocDetailBeanHolder>
    extends ExtAbstractColumn<T>
{
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argDisplayModel　表示名
     * @param argPropertyExpression プロパティ名(未使用)
     * @param argUseFirstRowItemName 未使用
     */
    public ParDocumentCategoryPassColumn(IModel<String> argDisplayModel,
            String argPropertyExpression,
            boolean argUseFirstRowItemName)
    {
        // The property expression and flag are accepted but not passed on; only the display name
        // reaches the superclass.
        super(argDisplayModel);
    }

    /**
     * コンストラクタ
     * @param argDisplayModel　表示名
     * @param argSortProperty ソートのプロパティ名
     * @param argPropertyExpression プロパティ名(未使用)
     * @param argUseFirstRowItemName　未使用
     */
    public ParDocumentCategoryPassColumn(IModel<String> argDisplayModel,
                                          String argSortProperty,
                                          String argPropertyExpression,
                                          boolean argUseFirstRowItemName)
    {
        // As above, only the display name and sort property reach the superclass.
        super(argDisplayModel, argSortProperty);
    }

    /**
     * セルにカテゴリパスのパネルを配置します
     * @param cellItem
     * @param componentId
     * @param rowModel
     */
    public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
        IModel<T> rowModel)
    {
        // ItemPanel is an inner class, so each cell panel holds a reference to this column
        // instance.
        Component component = new ItemPanel(componentId, rowModel);
        cellItem.add(component);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //- Inner Class
    //////////////////////////////////////////////////////////////////////////////////////
    /**
     * Category専用のカラムを表すパネルです。
     */
    public class ItemPanel
        extends ExtPanel<T>
    {
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         * @param id
         * @param model
         */
        public ItemPanel(String id, IModel<T> model)
        {
            super(id, model);

            // The row object is read once here, so the label is not recomputed if the row model
            // later returns a different object.
            final IDocumentDocDetailBeanHolder bean = model.getObject();
            // コンポーネント生成
            this.init(bean);
        }



        /**
         * コンポーネントの生成
         * @param bean
         */
        private void init(IDocumentDocDetailBeanHolder bean)
        {
            // The chained call requires getDocDetailBean to return a non-null bean.
            String catCodepath = bean.getDocDetailBean().getCatCode();
            CategoryTreeMap map = CategoryTreeMap.getInstance();
            ICategoryNodeBean node = map.getCategoryNode(catCodepath);
            // When no node is found for the code, the cell shows an empty label rather than
            // failing.
            ExtLabel label = (node != null) ? new ExtLabel("catPass", node.getPath())
                                            : new ExtLabel("catPass", "");
            // Escaping is switched off, so the path string is placed in the page as markup.
            label.setEscapeModelStrings(false);

            this.add(label);
        }

    }
}
