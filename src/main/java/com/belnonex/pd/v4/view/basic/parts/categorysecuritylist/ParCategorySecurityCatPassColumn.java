/*
 * Table column that fills each cell of the category security list with a panel showing the row's
 * category path. populateItem wraps the row model in an ItemPanel. The ItemPanel constructor reads
 * the row bean once, looks up the category node in the shared CategoryTreeMap by the bean's
 * category code, and adds a label holding the node's path.
 */
package com.belnonex.pd.v4.view.basic.parts.categorysecuritylist;

import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmCategorySecurityListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * カテゴリセキュリティ一覧のカテゴリパスを一覧テーブルの列に表示するための Wicket 部品クラスです。<br>
 */
public class ParCategorySecurityCatPassColumn extends AbstractColumn<ConfirmCategorySecurityListBean> {

	/**
	 * シリアル ID
	 */
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 *
	 * @param displayModel 一覧テーブルのヘッダに表示されるモデル（翻訳済み）
	 */
	public ParCategorySecurityCatPassColumn(IModel<String> displayModel) {
		super(displayModel);
	}

	@Override
	public final void populateItem(Item<ICellPopulator<ConfirmCategorySecurityListBean>> cellItem,
			String componentId, IModel<ConfirmCategorySecurityListBean> rowModel) {
		//行パネルを追加
		Component component = new ItemPanel(componentId, rowModel);
		cellItem.add(component);
	}

	/**
	 * {@link ParCategorySecurityCatPassColumn} 用のパネルです。<br>
	 * <br>
	 * カテゴリセキュリティ一覧の各行にカテゴリパスを表示します。<br>
	 *
	 */
	public static class ItemPanel extends ExtPanel<ConfirmCategorySecurityListBean> {

		/**
		 * シリアル ID
		 */
		@SuppressWarnings("unused")
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 *
		 * @param id SV 識別子
		 * @param model 一覧の各行モデル
		 */
		public ItemPanel(String id, IModel<ConfirmCategorySecurityListBean> model) {
			super(id, model);
			// The bean is read once here, at construction, not on each render.
			init(model.getObject());
		}

		/**
		 * カテゴリパスのラベルをパネルに追加します。<br>
		 *
		 * @param bean 一覧の各行モデルで管理される Bean
		 */
		private void init(ConfirmCategorySecurityListBean bean) {

			// カテゴリコード取得
			String catCodepath = bean.getCatCode().toString();
            // キャッシュからカテゴリノードを取得
            CategoryTreeMap map = CategoryTreeMap.getInstance();
            // The lookup key is the string form of the category code. The cache must hold a node
            // for it, since node is used below without a null check.
            ICategoryNodeBean node = map.getCategoryNode(catCodepath);

			//拡張ラベルのインスタンスを作成
			ExtLabel other = new ExtLabel("catPass", node.getPath());
			//生成したインスタンスを追加
			add(other);
		}
	}

}
