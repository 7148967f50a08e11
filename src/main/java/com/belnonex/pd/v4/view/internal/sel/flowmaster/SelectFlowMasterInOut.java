package com.belnonex.pd.v4.view.internal.sel.flowmaster;

import com.belnonex.pd.v4.view.internal.sel.AbstractSelectInOut;

import org.apache.wicket.IClusterable;

/**
 * Class-dependent data exchange when flow master selecting.
 * Flow master is selecting by displayed internal page when user click the link to select flow master.
 */
public class SelectFlowMasterInOut extends AbstractSelectInOut<SelectFlowMasterInOut.Input, SelectFlowMasterInOut.Output> {
	
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor.
	 */
	public SelectFlowMasterInOut() {
		
	}
	
	/**
	 * Constructor.
	 * @param argInput Request data from my page or other internal page.
	 */
	public SelectFlowMasterInOut(Input argInput) {
		super(argInput);
	}
	
	/**
	 * Create and return ender class of data used when selecting.
	 * @param selectionModel Mode and operation for this page.
	 * @return Object of these class
	 */
	public static SelectFlowMasterInOut create(EnumSelectFlowMasterSelectionMode selectionModel) {
		// The mode is stored as given. A null mode makes the list panels throw when initSearchArgs
		// reads its flags.
		return new SelectFlowMasterInOut(new Input(selectionModel));
	}
	
	/**
	 * Class that is set information for internal page.
	 */
	public static class Input implements IClusterable {
		/** Serial version UID. */
		private static final long serialVersionUID = 1L;
		/** Mode for internal page */
		private EnumSelectFlowMasterSelectionMode selectionMode;
		
		/**
		 * Constructor
		 * @param argSelectionMode Mode and operation for this page.
		 */
		public Input(EnumSelectFlowMasterSelectionMode argSelectionMode) {
			this.selectionMode = argSelectionMode;
		}
		
		/**
		 * Get operation mode for internal page.
		 * @return Mode and operation for this page.
		 */
		public final EnumSelectFlowMasterSelectionMode getSelectionMode() {
			return selectionMode;
		}
		
		/**
		 * Set operation mode for internal page.
		 * @param argSelectionMode Mode and operation for this page.
		 */
		public final void setSelectionMode(EnumSelectFlowMasterSelectionMode argSelectionMode) {
			// The panels read the mode once, in initSearchArgs, while the form is being built.
			// Changing it afterwards does not change the filter of a form that is already built.
			this.selectionMode = argSelectionMode;
		}
	}
	
	/**
	 * Class that store selected data.
	 */
	public static class Output implements IClusterable {
		/** Serial version UID. */
		private static final long serialVersionUID = 1L;
		/** Flow master code storing selected record */
		private String flwMcod;
		/** Flow master name storing selected record */
		private String comNamm;
		
		/**
		 * Constructor
		 * @param argFlwMcod Flow master code storing selected record
		 * @param argComNamm Flow master name storing selected record
		 */
		public Output(String argFlwMcod, String argComNamm) {
			// The panels build one Output per checked row, in the order getSelectedRows returns.
			// For example, three checked rows in a multi mode give three entries. Both values come
			// from toString() of the bean fields.
			this.flwMcod = argFlwMcod;
			this.comNamm = argComNamm;
		}
		
		/**
		 * Get flow master code.
		 * @return Flow master code
		 */
		public final String getFlwMcod() {
			// Code of the selected flow master, taken from the bean's flow code.
			return this.flwMcod;
		}
		
		/**
		 * Get flow master name.
		 * @return Flow master name
		 */
		public final String getComNamm() {
			return this.comNamm;
		}
	}

	
}
