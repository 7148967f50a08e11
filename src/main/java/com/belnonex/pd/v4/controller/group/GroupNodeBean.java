/*
 * A node of the group trees, built from one row and keyed by group code, with the group name as
 * its display and path text.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractNodeBean;

/**
 * Class Name: グループツリーで用いるノードクラスです。
 *
 */

public class GroupNodeBean extends AbstractNodeBean<GroupNodeBean> {

	private static final long serialVersionUID = 1L;

	private String grpCode = null;
	private String grpClas = null;
	private String grpNamm = null;
	/**
	 * Stays -1 when the row has no CHILD_COUNT column; otherwise it holds that column's numeric
	 * value, e.g. "3" gives 3. A non-numeric value makes the constructor throw
	 * NumberFormatException.
	 */
	private int dbChildCount = -1;

	// コンストラクタ
	public GroupNodeBean(DocDbRowData argDbRowData) {
		// Passes null to the base bean and instead keeps the three group columns in its own
		// fields, read once here.
		super(null);

		grpCode = argDbRowData.getString("GRP_CODE");
		grpClas = argDbRowData.getString("GRP_CLAS");
		grpNamm = argDbRowData.getString("GRP_NAMM");
		if (argDbRowData.isColKey("CHILD_COUNT")) {
			dbChildCount = Integer.valueOf(argDbRowData.getString("CHILD_COUNT"));
		}
	}

	@Override
	protected final boolean equalsImpl(GroupNodeBean bean) {
		// Nodes are equal when their group codes are equal.
		return (getGrpCode().equals(bean.getGrpCode())) ? true : false;
	}

	@Override
	public final String getKey() {
		return getGrpCode();
	}

	@Override
	public final boolean isAllowsChildren() {
		return true;
	}

	@Override
	public final String toString() {
		// A missing group name shows as an empty string, and getPathString returns this same text.
		if (getGrpNamm() == null) {
			return "";
		}
		return getGrpNamm().toString();
	}

	@Override
	public final String getPathString() {
		return toString();
	}

	public final String getGrpCode() {
		return grpCode;
	}
	public final String getGrpClas() {
		return grpClas;
	}
	public final String getGrpNamm() {
		return grpNamm;
	}
	public final int getDbChildCount() {
		return dbChildCount;
	}

}
