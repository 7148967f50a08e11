/*
 * Shows a menu of my-menu categories, each with its count of newly arrived documents. Before every
 * render, the menu items are rebuilt from the controller's category list. On the first render the
 * list view is added; on later renders only its list is replaced. Each row gets a category link
 * pointing at the search path with a day-count parameter, a formatted count label and an odd/even
 * class. A row stays visible only if its class code is "1" and its index is below MENU_ITEM_MAX.
 */
package com.belnonex.pd.v4.view.basic.parts.newlyarriveddocumentcount;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.mymenu.MyMenuBean;
import com.belnonex.pd.v4.controller.newlyarriveddocumentcount.NewlyArrivedDocumentCountController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.parts.menu.ParAbstractMenu;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 新着文書部品
 * 
 */
public class ParNewlyArrivedDocumentCount extends ParAbstractMenu {

	/*
	 * 定数
	 */
	/** シリアルバージョン */
	private static final long serialVersionUID = 1L;

	/*
	 * クラス内変数
	 */
	/** 新着件数一覧Bean */
	private MenuBean newlyArrivedListBean = null;

	/** 表示日数 */
	public static final String DAY_STRING = "d";

	/** 設定がない場合の表示日数 */
	public static final int NEWLY_ARRIVED_DAY_DEFAULT = 1;
	
	/** 表示件数 */
	private static final int MENU_ITEM_MAX = 5;

	/**
	 * @param id 例：「ConnectionListParts」
	 * @param cmp ParAbstractMenuのIModel
	 */
	public ParNewlyArrivedDocumentCount(String id,IModel<Component> cmp) {
		super(id,cmp);
	}

	private void createNewlyArrivedListBean(){
		// A new MenuBean is made on each call, so the items always reflect the controller's
		// current list instead of piling onto earlier renders.
		newlyArrivedListBean = new MenuBean();

		NewlyArrivedDocumentCountController controller = new NewlyArrivedDocumentCountController();
		List<MyMenuBean> myMenuCategoryList = controller.getMyMenuCategoryList();
		for(MyMenuBean myMenuBean : myMenuCategoryList){
			newlyArrivedListBean.add(createMenuItem(myMenuBean));
		}
	}

	/**
	 * 初期化
	 */
	@Override
	protected final void onBeforeRender() {
		// 一覧部品生成
		createNewlyArrivedListBean();
		
		// Wicket rejects two children with the same id, so the list view is added only once and
		// later renders just swap its item list.
		if(get("newlyArrivedListView") == null){
			add(createNewlyArrivedListView (
					"newlyArrivedListView",
					"newlyArrivedCategoryLink",
					"newlyArrivedCategoryLinkLabel",
					"newlyArrivedCountLabel",
					
					newlyArrivedListBean.getMenuItemList()
					
					) );
		}else{
			setMenuItemList(newlyArrivedListBean.getMenuItemList());
		}
		
		// Wicket requires overrides of onBeforeRender to call super. Calling it after the list is
		// updated lets the children render with the new items.
		super.onBeforeRender();
	}
	/** [新着一覧]のアイテム変更。 */
	private void setMenuItemList(List<MenuItem> argMenuItemList) {
		// The cast holds because the only child with this id is the list view made in
		// createNewlyArrivedListView.
		@SuppressWarnings("unchecked")
		ExtAbstractListView<MenuItem> listView = (ExtAbstractListView<MenuItem>) get("newlyArrivedListView");
		listView.setList(argMenuItemList);
	}

	/**
	 * メニュー一覧生成。
	 * 
	 * @param listId リストView用ID
	 * @param catLinkId  カテゴリーリンクコンポーネント
	 * @param catLabelId カテゴリーリンクコンポーネント
	 * @param cntLabelId 件数リンクコンポーネント
	 * @param menuItemList リストモーデル
	 * @return リンク付リスト
	 */
	private ExtAbstractListView<MenuItem> createNewlyArrivedListView(
			String listId,
			String catLinkId,
			String catLabelId,
			String cntLabelId,
			
			 List<MenuItem> menuItemList
			) {

		// 一覧表示
		ExtAbstractListView<MenuItem> listView =new ExtAbstractListView<MenuItem>(
				listId,
				menuItemList) {

			private static final long serialVersionUID = 1L;

			// Called once per list entry on each render, building fresh link and label components
			// for that row.
			protected void populateItem(ListItem<MenuItem> item) {
				// モデル取得
				MenuItem menuItem = item.getModelObject();

				// カテゴリリンク＆ラベル生成
				Link<Component> catLink = null;
				Label cntLabel = null;
				String catTitle = null;
				String cntTitle = null;

				// With MENU_ITEM_MAX 5, a "1" item at index 4 is shown and one at index 5 is
				// hidden. Items with any other class code get a blank link and are always hidden.
				if ("1".equals(menuItem.getMymClas())) {
					// カテゴリリンク＆ラベル生成

					catLink = createMenuLinkCategory(catLinkId, menuItem);

					// 汎用リストの表示限界をこえるもの対策
					if(item.getIndex() < MENU_ITEM_MAX){
						menuItem.setVisible(true);
					}else{
						menuItem.setVisible(false);
					}

				}else{

					catLink = createMenuLinkBlank(catLinkId, menuItem);
					menuItem.setVisible(false);

				}

				// カテゴリーラベル生成
				catTitle = menuItem.getBookmarkLabel();

				// 件数取得
				NewlyArrivedDocumentCountController controller = new NewlyArrivedDocumentCountController();
				//新着文書件数の取得
				int count =0;
				// This is one controller call per row on every render, since counts are not cached
				// in the MenuItem.
				count = controller.getNewlyArrivedDocumentCount(menuItem.getCatCode());

				DecimalFormat fmt = new DecimalFormat("#,##0");
				// The count is grouped by the pattern, for example 12345 becomes "12,345", before
				// being placed into the "count.label" resource string.
				String strCount = UtilStringResource.createString("count.label", this, new Object[] { fmt.format(count) }).getObject();
				cntTitle = strCount;

				// 事前の作成していた文字列をモデルへ
				Label bookMarkCatLabel = new ExtLabel(catLabelId, catTitle);
				Label bookMarkCntLabel = new ExtLabel(cntLabelId, cntTitle);

				cntLabel = bookMarkCntLabel;

				// 作成したコンポーネントの追加
				item.add(catLink);
				item.add(cntLabel);

				// 奇数/偶数の設定
				if (item.getIndex() % 2 == 0) {
					// Indexes are zero-based, so the first row (index 0) gets "odd" and the second
					// gets "even".
					item.add(new AttributeModifier("class", true, new Model<String>("odd")));
				} else {
					item.add(new AttributeModifier("class", true, new Model<String>("even")));
				}

				// カテゴリリンクの非活性
				if ("0".equals(menuItem.getMymClas())) {
					// Only for class code "0" is escaping turned off, so that label's text is
					// rendered as markup. Labels for every other code are escaped.
					catLink.add(bookMarkCatLabel.setEscapeModelStrings(false));
				} else {
					catLink.add(bookMarkCatLabel);
				}

				// カテゴリリンクの設定(パラメータ反映)
				String urlStr = "";
				
				//URL作成
				int newlyArrivedDay = DocumalProperties.getInstance().getInteger(
						"/common/search/newdays", NEWLY_ARRIVED_DAY_DEFAULT);
				
				String catCode = "";
				if(menuItem.getCatCode() != null){
					catCode = menuItem.getCatCode();
				}else{
					// A null category code falls back to this fixed code, so the URL always has a
					// path segment.
					catCode = "00000000000000";
				}
				//URL作成
				urlStr = "./search/" + catCode +
						"?" + DAY_STRING + "=" + newlyArrivedDay;

				// The day value comes from "/common/search/newdays", with a default of 1. For
				// example, code "C1" with no setting gives "./search/C1?d=1".
				catLink.add(new AttributeModifier("href", true, new Model<String>(urlStr)));
				catLink.add(new AttributeModifier("title", true, new Model<String>(menuItem.getBookmarkLabel())));
				// The target names a browsing context, so every category link opens in the same
				// named window rather than this one.
				catLink.add(new AttributeModifier("target", true, new Model<String>("DocumalV4OperationScreen")));

				// 汎用リストの表示限界をこえるもの対策
				if (menuItem.isVisible()) {
					// The link, the count label and the row itself are hidden together, so a row
					// past the limit leaves no empty markup behind.
					catLink.setVisible(true);
					cntLabel.setVisible(true);
					item.setVisible(true);
				} else {
					catLink.setVisible(false);
					cntLabel.setVisible(false);
					item.setVisible(false);
				}
			}
		};
		return listView;
	}
}
