package com.belnonex.pd.v4.controller.mymenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;
import org.apache.wicket.Page;

/**
 * Serializable holder for the sitemap: a list of submenus, each holding a list of menu items.
 */
public final class SiteMapMenuBean implements IClusterable {
	private static final long serialVersionUID = 1L;

	// 表示用メニュー一覧インスタンス変数
	private List<SubMenuBean> menuList = new ArrayList<SubMenuBean>();

	/**
	 * サブメニュー一覧取得メソッド
	 * @return メニュー一覧Beanのリスト
	 */
	public List<SubMenuBean> getSubMenuList() {
		// Returns the live list, so changes made through it change this bean.
		return menuList;
	}

	/**
	 * サブメニューを追加します
	 * @param subMenuBean
	 */
	public void add(SubMenuBean subMenuBean) {
		menuList.add(subMenuBean);
	}

	/**
	 * サブメニュークラス
	 */
	public static final class SubMenuBean implements IClusterable {
		/**
		 * menuName is null until set. The item list starts empty and is returned live.
		 */
		private static final long serialVersionUID = 1L;

		// メニュー名称変数
		private String menuName = null;

		// メニューアイテム一覧
		private List<MenuItemBean> menuItemList = new ArrayList<MenuItemBean>();

		/**
		 * メニュー名称取得メソッド
		 * @return メニュー名称
		 */
		public String getMenuName() {
			return menuName;
		}

		/**
		 * メニュー名称設定メソッド
		 * @param name
		 *            メニュー名称
		 */
		public void setMenuName(String name) {
			menuName = name;
		}

		/**
		 * メニューアイテム一覧Beanのリストを取得します
		 * @return メニューアイテム一覧Beanのリスト
		 */
		public List<MenuItemBean> getMenuItemList() {
			return menuItemList;
		}

		/**
		 * メニューアイテムをリストに追加します
		 * @param menuItem
		 *            メニューアイテム
		 */
		public void add(MenuItemBean menuItem) {
			menuItemList.add(menuItem);
		}
	}


	/**
	 * メニューアイテムBeanクラス
	 */
	public static final class MenuItemBean implements IClusterable {
		/**
		 * Items are visible by default. linkName, linkClass and mappingPath are null until set.
		 */
		private static final long serialVersionUID = 1L;

		// リンク名称
		private String linkName = null;

		// リンククラス
		private Class<Page> linkClass;

		// パスマッピング情報
		private String mappingPath;

		// 表示フラグ
		private boolean isVisible = true;

		/**
		 * 表示名称取得メソッド
		 * @return 表示名称
		 */
		public String getLinkName() {
			return linkName;
		}

		/**
		 * 表示名称設定メソッド
		 * @param name
		 *            設定する表示名称
		 */
		public void setLinkName(String name) {
			linkName = name;
		}

		/**
		 * 実行クラス取得メソッド
		 * @return 実行クラス
		 */
		public Class<Page> getLinkClass() {
			return linkClass;
		}

		/**
		 * 実行クラス設定メソッド
		 * @param clazz
		 *            設定する実行クラス
		 */
		public void setLinkClass(Class<Page> clazz) {
			linkClass = clazz;
		}

		/**
		 * パスマッピング情報取得メソッド
		 * @return パスマッピング情報
		 */
		public String getMappingPath() {
			return mappingPath;
		}

		/**
		 * パスマッピング情報設定メソッド
		 * @param path
		 *            設定するパスマッピング情報
		 */
		public void setMappingPath(String path) {
			mappingPath = path;
		}

		/**
		 * フラグ判定メソッド
		 * @return 表示フラグ
		 */
		public boolean isVisible() {
			return isVisible;
		}

		/**
		 * 表示フラグ切り替えメソッド
		 * @param isVisible
		 *            表示フラグ
		 */
		public void setVisible(boolean isVisible) {
			this.isVisible = isVisible;
		}
	}

}
