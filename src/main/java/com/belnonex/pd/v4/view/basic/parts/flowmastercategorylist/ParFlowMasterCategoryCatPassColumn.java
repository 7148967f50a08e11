/*
 * Table column for the flow master category list that shows each row's category path. populateItem
 * puts an ItemPanel into the cell. The panel turns the row bean's category code into a string,
 * looks the node up in the CategoryTreeMap singleton and shows the node's path in the catPass
 * label.
 */
package com.belnonex.pd.v4.view.basic.parts.flowmastercategorylist;

import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmFlowMasterCategoryListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * Categoryカラム
 *
 */
public class ParFlowMasterCategoryCatPassColumn
		extends AbstractColumn<ConfirmFlowMasterCategoryListBean> {
	private static final long serialVersionUID = 1L;

	public ParFlowMasterCategoryCatPassColumn(IModel<String> displayModel) {
		super(displayModel);
	}

	@Override
	public final void populateItem(Item<ICellPopulator<ConfirmFlowMasterCategoryListBean>> cellItem, String componentId,
			IModel<ConfirmFlowMasterCategoryListBean> rowModel) {
		// The panel must take componentId, because the cell markup expects a child with exactly
		// that id.
		Component component = new ItemPanel(componentId, rowModel);
		cellItem.add(component);
	}

	public static class ItemPanel
			extends ExtPanel<ConfirmFlowMasterCategoryListBean> {
		private static final long serialVersionUID = 1L;

		public ItemPanel(String id, IModel<ConfirmFlowMasterCategoryListBean> model) {
			super(id, model);
			// The bean is read once at construction, so the path shown is fixed for this panel
			// instance.
			init(model.getObject());
		}

		private void init(ConfirmFlowMasterCategoryListBean bean) {
			// カテゴリパスを取得
			String catCodepath = bean.getCatCode().toString();
			CategoryTreeMap map = CategoryTreeMap.getInstance();
			ICategoryNodeBean node = map.getCategoryNode(catCodepath);
			ExtLabel label = new ExtLabel("catPass", node.getPath());
			add(label);
		}
	}
}
