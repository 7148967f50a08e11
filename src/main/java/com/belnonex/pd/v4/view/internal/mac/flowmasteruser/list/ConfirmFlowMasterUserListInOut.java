package com.belnonex.pd.v4.view.internal.mac.flowmasteruser.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * <p/>
 * The model object of the confirm master user for confirm master user list page.
 */
public class ConfirmFlowMasterUserListInOut extends AbstractDocumalInOut<ConfirmFlowMasterUserListInOut.Input, Void> {


	/** for serialization. */
	private static final long serialVersionUID = 1L;


	/**
	 * Construct.
	 *
	 * @param argInput The model input object.
	 */
	public ConfirmFlowMasterUserListInOut(final Input argInput) {
		// The output type is Void, so this model carries input only.
		super(argInput);
	}


	/**
	 * Create new instance.
	 *
	 * @return A new instance.
	 */
	public final static ConfirmFlowMasterUserListInOut create() {
		// searchArgs stays null, and the list form then loads the default search args.
		return new ConfirmFlowMasterUserListInOut(new Input());
	}


	/**
	 * Create new instance.
	 *
	 * @param argSearchArgs the search parameters
	 * @return A new instance.
	 */
	public final static ConfirmFlowMasterUserListInOut create(final SearchArgs argSearchArgs) {
		// A null argument gives the same result as create().
		return new ConfirmFlowMasterUserListInOut(new Input(argSearchArgs));
	}


	/**
	 * <p/>
	 * The model input object.
	 */
	public static class Input implements IClusterable {

		/** for serialization. */
		private static final long serialVersionUID = 1L;

		/** The search parameter */
		private SearchArgs searchArgs = null;

		/**
		 * Construct.
		 */
		public Input() {
		}

		/**
		 * Construct.
		 *
		 * @param argSearchArgs the search parameters
		 */
		public Input(final SearchArgs argSearchArgs) {
			// Stored by reference, so later changes to the caller's SearchArgs are visible here.
			setSearchArgs(argSearchArgs);
		}


		/**
		 * Obtain the search condition parameters.
		 * @return the search condition parameters
		 */
		public final SearchArgs getSearchArgs() {
			return this.searchArgs;
		}


		/**
		 * Set the search condition parameters.
		 * @param argSearchArgs the search condition parameters
		 */
		public final void setSearchArgs(final SearchArgs argSearchArgs) {
			this.searchArgs = argSearchArgs;
		}
	}
}
