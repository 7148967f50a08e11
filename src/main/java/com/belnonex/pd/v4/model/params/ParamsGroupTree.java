/*
 * Holds the options for a group tree: an optional list of group codes and three selection flags,
 * each documented on its field. Values come from one of three constructors and may be changed
 * later through setters.
 */
package com.belnonex.pd.v4.model.params;

import java.util.List;

/**
 * グループツリーパラメータ
 */
public class ParamsGroupTree implements IParams {

	private static final long serialVersionUID = 1L;

	private List<String> grpCodeList;

	/**
	 * Ajaxリクエスト元が指定したグループの制限を行うか
	 */
	private boolean isLimitAppointedGroup;

	/**
	 * 他会社を選択できるようにするか
	 */
	private boolean isOtherCompanySelection;

	/**
	 * 組織のみを選択可能にするか
	 */
	private boolean isOrganizationSelection;

	/**
	 * Sets the Java defaults explicitly: a null code list and every flag false.
	 */
	public ParamsGroupTree() {

		super();

		this.grpCodeList = null;

		this.isLimitAppointedGroup = false;

		this.isOtherCompanySelection = false;

		this.isOrganizationSelection = false;
	}

	/**
	 * Sets only the code list and the other-company flag, so isLimitAppointedGroup and
	 * isOrganizationSelection keep the default false of boolean fields.
	 */
	public ParamsGroupTree(List<String> argGrpCodeList, boolean argOtherCompanySelection) {

		super();

		this.grpCodeList = argGrpCodeList;

		this.isOtherCompanySelection = argOtherCompanySelection;
	}

	/**
	 * Sets all four fields, in the order the fields are declared.
	 */
	public ParamsGroupTree(List<String> argGrpCodeList, boolean argLimitAppointedGroup,
			boolean argOtherCompanySelection, boolean argOrganizationSelection) {

		super();

		this.grpCodeList = argGrpCodeList;

		this.isLimitAppointedGroup = argLimitAppointedGroup;

		this.isOtherCompanySelection = argOtherCompanySelection;

		this.isOrganizationSelection = argOrganizationSelection;
	}

	public final List<String> getGrpCodeList() {
		return grpCodeList;
	}

	/**
	 * Stores the reference as given, and a null list is accepted, which is also the default.
	 */
	public final void setGrpCodeList(List<String> argGrpCodeList) {
		this.grpCodeList = argGrpCodeList;
	}

	public final boolean isLimitAppointedGroup() {
		return isLimitAppointedGroup;
	}

	public final void setLimitAppointedGroup(boolean argLimitAppointedGroup) {
		this.isLimitAppointedGroup = argLimitAppointedGroup;
	}

	public final boolean isOtherCompanySelection() {
		return isOtherCompanySelection;
	}

	public final void setOtherCompanySelection(boolean argOtherCompanySelection) {
		this.isOtherCompanySelection = argOtherCompanySelection;
	}

	public final boolean isOrganizationSelection() {
		return isOrganizationSelection;
	}

	public final void setOrganizationSelection(boolean argOrganizationSelection) {
		this.isOrganizationSelection = argOrganizationSelection;
	}
}
