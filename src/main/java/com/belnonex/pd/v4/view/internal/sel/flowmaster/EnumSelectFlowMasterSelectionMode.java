package com.belnonex.pd.v4.view.internal.sel.flowmaster;

/**
 * Enumeration of operation mode for select flow master.
 */
public enum EnumSelectFlowMasterSelectionMode {
	/** Select both multiply and main flow */
	MULTI_MAIN_SELECTION(true, true, false),
	/** Select both multiply and sub flow. */
	MULTI_SUB_SELECTION(true, false, true),
	/** Select both multiply, main and sub flow. */
	MULTI_MAIN_SUB_SELECTION(true, true, true),
	/** Select both only one record and main flow. */
	SINGLE_MAIN_SELECTION(false, true, false),
	/** Select both only one record and sub flow. */
	SINGLE_SUB_SELECTION(false, false, true),
	/** Select both only one record and main, sub flow. */
	SINGLE_MAIN_SUB_SELECTION(false, true, true);
	
	/** Flag of multi select */
	private boolean multiSelection = false;
	/** Flag of main flow select */
	private boolean mainFlowSelection = false;
	/** Flag of sub flow select */
	private boolean subFlowSelection = false;
	
	/**
	 * Constructor.
	 * @param argMultiSelection Flag of multi selection.
	 * @param argMainFlowSelection Flag of main flow selection.
	 * @param argSubFlowSelection Flag of sub flow selection.
	 */
	private EnumSelectFlowMasterSelectionMode(boolean argMultiSelection, boolean argMainFlowSelection, boolean argSubFlowSelection) {
		// Every constant sets at least one of main and sub flow to true. When both are true, the
		// list panels add no SUF_FLAG filter, so main and sub flows are listed together.
		this.multiSelection = argMultiSelection;
		this.mainFlowSelection = argMainFlowSelection;
		this.subFlowSelection = argSubFlowSelection;
	}
	
	/**
	 * Get flag of multi selection.
	 * @return Multi selection mode
	 */
	public boolean isMultiSelection() {
		// When false, the list panels reject more than one checked row with VAL920-E. When true,
		// any number of rows above zero is accepted.
		return this.multiSelection;
	}
	
	/**
	 * Get flag of main flow selection.
	 * @return Main flow select is true.
	 */
	public boolean isMainFlowSelection() {
		// Main flow alone restricts the list to SUF_FLAG equal to 0.
		return this.mainFlowSelection;
	}
	
	/**
	 * Get flag of sub flow selection.
	 * @return Sub flow select is true.
	 */
	public boolean isSubFlowSelection() {
		// Sub flow alone restricts the list to SUF_FLAG equal to 1.
		return this.subFlowSelection;
	}
}
