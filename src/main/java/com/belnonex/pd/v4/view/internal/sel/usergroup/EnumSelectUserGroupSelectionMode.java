/*
 * Defines the selection modes of the user and group picker, each a fixed set of boolean flags read
 * through getters. Constants use one of three constructors taking four, five or seven flags, and
 * any flag not passed keeps its false initializer. In this document, the content panel reads the
 * organization, group, user and boss flags to choose its tabs. The mobile group list reads the
 * company and multi flags to filter groups and to check how many rows were picked.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

/**
 * Each constant name pairs SINGLE or MULTI with what can be picked; for example,
 * MULTI_GROUP_COMPANY passes (true, false, true, true), meaning multiple picks, groups only, and
 * other companies' groups allowed.
 */
public enum EnumSelectUserGroupSelectionMode {

	/**<pre>
	 * [ユーザ選択:シングル]
	 * </pre>
	 */
	SINGLE_USER(false, true, false, false),

	/**<pre>
	 * [グループ選択:シングル]
	 * </pre>
	 */
	SINGLE_GROUP(false, false, true, false),

	/**<pre>
	 * [グループ選択:シングル(他社参照可能)]
	 * </pre>
	 */
	SINGLE_GROUP_COMPANY(false, false, true, true),

	/**<pre>
	 * [ユーザ・グループ選択:シングル]
	 * </pre>
	 */
	SINGLE_USER_GROUP(false, true, true, false),

	/**<pre>
	 * [ユーザ・グループ選択:シングル(他社参照可能)]
	 * </pre>
	 */
	SINGLE_USER_GROUP_COMPANY(false, true, true, true),

	/**<pre>
	 * [ユーザ選択:シングル(組織選択可能)]
	 * </pre>
	 */
	SINGLE_USER_ORGANIZATION(false, true, false, false, true),

	/**<pre>
	 * [ユーザ選択:シングル(上長選択可能)]
	 * </pre>
	 */
	SINGLE_USER_BOSS(false, true, false, false, false, true, false),

	/**<pre>
	 * [ユーザ選択:シングル(上長選択可能、社内限定)]
	 * </pre>
	 */
	SINGLE_USER_BOSS_LIMIT(false, true, false, false, false, true, true),

	/**<pre>
	 * [ユーザ選択:マルチ]
	 * </pre>
	 */
	MULTI_USER(true, true, false, false),

	/**<pre>
	 * [グループ選択:マルチ]
	 * </pre>
	 */
	MULTI_GROUP(true, false, true, false),

	/**<pre>
	 * [グループ選択:マルチ(他社参照可能)]
	 * </pre>
	 */
	MULTI_GROUP_COMPANY(true, false, true, true),

	/**<pre>
	 * [ユーザ・グループ選択:マルチ]
	 * </pre>
	 */
	MULTI_USER_GROUP(true, true, true, false),

	/**<pre>
	 * [ユーザ・グループ選択:マルチ(他社参照可能)]
	 * </pre>
	 */
	MULTI_USER_GROUP_COMPANY(true, true, true, true),

	/**<pre>
	 * [ユーザ選択:マルチ(組織選択可能)]
	 * </pre>
	 */
	MULTI_USER_ORGANIZATION(true, true, false, false, true),

	/**<pre>
	 * [ユーザ選択:マルチ(上長選択可能)]
	 * </pre>
	 */
	MULTI_USER_BOSS(true, true, false, false, false, true, false),

	/**<pre>
	 * [ユーザ選択:マルチ(上長選択可能、社内限定)]
	 * </pre>
	 */
	MULTI_USER_BOSS_LIMIT(true, true, false, false, false, true, true);

	/**複数選択か*/
	private boolean multiSelection = false;

	/**ユーザを選択可能か*/
	private boolean userSelection = false;

	/**グループを選択可能か*/
	private boolean groupSelection = false;

	/**他社のグループを選択可能か*/
	private boolean companySelection = false;

	/**
	 * Set only by the five- and seven-argument constructors, and true only for
	 * SINGLE_USER_ORGANIZATION and MULTI_USER_ORGANIZATION.
	 */
	private boolean organizationSelection = false;

	/**
	 * True only for the four constants whose names contain BOSS, all built with the seven-argument
	 * constructor.
	 */
	private boolean bossSelection = false;

	/**
	 * True only for SINGLE_USER_BOSS_LIMIT and MULTI_USER_BOSS_LIMIT, and both of these also have
	 * bossSelection true.
	 */
	private boolean bossLimitSelection = false;

	/**
	 * コンストラクタ。
	 *
	 * @param argMultiSelection 複数選択か
	 * @param argUserSelection ユーザを選択可能か
	 * @param argGroupSelection グループを選択可能か
	 * @param argCompanySelection 他社のグループを選択可能か
	 */
	private EnumSelectUserGroupSelectionMode(boolean argMultiSelection, boolean argUserSelection, boolean argGroupSelection, boolean argCompanySelection) {
		// In the four-argument form, the organization and boss flags stay at their false
		// initializers.
		this.multiSelection = argMultiSelection;
		this.userSelection = argUserSelection;
		this.groupSelection = argGroupSelection;
		this.companySelection = argCompanySelection;
	}

	/**
	 * The five-argument form is used only by the two organization constants, so both boss flags
	 * stay false.
	 */
	private EnumSelectUserGroupSelectionMode(boolean argMultiSelection, boolean argUserSelection, boolean argGroupSelection, boolean argCompanySelection, boolean argOrganizationSelection) {
		this.multiSelection = argMultiSelection;
		this.userSelection = argUserSelection;
		this.groupSelection = argGroupSelection;
		this.companySelection = argCompanySelection;
		this.organizationSelection = argOrganizationSelection;
	}

	/**
	 * The seven-argument form is used only by the boss constants and sets every flag explicitly.
	 */
	private EnumSelectUserGroupSelectionMode(boolean argMultiSelection, boolean argUserSelection, boolean argGroupSelection, boolean argCompanySelection, boolean argOrganizationSelection, boolean argBossSelection, boolean argBossLimitSelection) {
		this.multiSelection = argMultiSelection;
		this.userSelection = argUserSelection;
		this.groupSelection = argGroupSelection;
		this.companySelection = argCompanySelection;
		this.organizationSelection = argOrganizationSelection;
		this.bossSelection = argBossSelection;
		this.bossLimitSelection = argBossLimitSelection;
	}

	/**
	 * 複数選択か。
	 *
	 * @return 複数選択か
	 */
	public boolean isMultiSelection() {
		return this.multiSelection;
	}

	/**
	 * ユーザを選択可能か。
	 *
	 * @return ユーザを選択可能か
	 */
	public boolean isUserSelection() {
		return this.userSelection;
	}

	/**
	 * グループを選択可能か。
	 *
	 * @return グループを選択可能か
	 */
	public boolean isGroupSelection() {
		return this.groupSelection;
	}

	/**
	 * 他社のグループを選択可能か。
	 *
	 * @return 他社のグループを選択可能か
	 */
	public boolean isCompanySelection() {
		return this.companySelection;
	}

	/**
	 * When true, the content panel shows a single organization tree tab and skips the group, user
	 * and group-tree tabs.
	 */
	public boolean isOrganizationSelection() {
		return this.organizationSelection;
	}

	/**
	 * The content panel reads this, together with a property, to decide whether to open on its
	 * second tab.
	 */
	public boolean isBossSelection() {
		return this.bossSelection;
	}

	public final boolean isBossLimitSelection() {
		return this.bossLimitSelection;
	}
}
