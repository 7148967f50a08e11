/*
 * Bundles what a data select component needs: a key column, sort orders, a view name, columns to
 * read with their names, and pairs linking read columns to setting columns. The three nested value
 * classes implement Serializable and are fixed after construction. The constructor stores the
 * given list references as they are, and the getters return those same references.
 */
package com.belnonex.pd.v4.model.params;

import java.io.Serializable;
import java.util.List;

/**
 * セレクトゲニックデータコンポーネントパラメータ
 */
public class ParamsDataSelect implements IParams {

	private static final long serialVersionUID = 1L;

	private String colKey;

	private List<Order> orderList;

	private String viewName;

	private List<Read> readList;

	private List<Setting> settingList;

	public static class Order implements Serializable {

		private static final long serialVersionUID = 1L;

		private String col;

		/**
		 * true:昇順
		 * false:降順
		 */
		private boolean asc;

		public Order(String argCol, boolean argAsc) {
			this.col = argCol;
			this.asc = argAsc;
		}

		public final String getCol() {
			return col;
		}

		public final boolean isAsc() {
			return asc;
		}
	}

	/**
	 * Pairs a column with a value named nam, and both fields are set once in the constructor.
	 */
	public static class Read implements Serializable {

		private static final long serialVersionUID = 1L;

		private String col;

		private String nam;

		public Read(String argCol, String argNam) {
			this.col = argCol;
			this.nam = argNam;
		}

		public final String getCol() {
			return col;
		}

		public final String getNam() {
			return nam;
		}
	}

	/**
	 * Links settingCol with readCol, and both are fixed at construction with no setter.
	 */
	public static class Setting implements Serializable {

		private static final long serialVersionUID = 1L;

		private String settingCol;

		private String readCol;

		public Setting(String argSettingCol, String argReadCol) {
			this.settingCol = argSettingCol;
			this.readCol = argReadCol;
		}

		public final String getSettingCol() {
			return settingCol;
		}

		public final String getReadCol() {
			return readCol;
		}
	}

	/**
	 * No list is copied or null-checked, so a caller's later change to a list shows through the
	 * getters.
	 */
	public ParamsDataSelect(String argColKey, List<Order> argOrderList, String argViewName, List<Read> argReadList,
			List<Setting> argSettingList) {

		super();

		this.colKey = argColKey;
		this.orderList = argOrderList;
		this.viewName = argViewName;
		this.readList = argReadList;
		this.settingList = argSettingList;
	}

	public final String getColKey() {
		return colKey;
	}

	public final List<Order> getOrderList() {
		return orderList;
	}

	public final String getViewName() {
		return viewName;
	}

	public final List<Read> getReadList() {
		return readList;
	}

	public final List<Setting> getSettingList() {
		return settingList;
	}
}
