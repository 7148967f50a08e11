/*
 * Carries the group list screen's input: an Input holding optional search args, with no output
 * (Void). create() leaves the args null, so the list form loads defaults; create(SearchArgs)
 * stores the given args in the Input.
 */
package com.belnonex.pd.v4.view.internal.mas.group.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

public class GroupListInOut extends AbstractDocumalInOut<GroupListInOut.Input, Void> {
    
	/**
     * SerialVersionUID
     */
    private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param argInput input
	 */
	public GroupListInOut(final Input argInput) {
		super(argInput);
	}
	
	public final static GroupListInOut create() {				
		return new GroupListInOut(new Input());
	}
	
	public final static GroupListInOut create(final SearchArgs argSearchArgs) {				
		return new GroupListInOut(new Input(argSearchArgs));
	}

	
	/**
	 * Implements IClusterable so Wicket can keep it in serialized page state.
	 */
	public static class Input implements IClusterable {
	    
		/**
         * SerialVersionUID
         */
        private static final long serialVersionUID = 1L;

		private SearchArgs searchArgs = null;
		
		public Input() {}
		
		public Input(final SearchArgs argSearchArgs) {
			this.setSearchArgs(argSearchArgs);
		}

		public final SearchArgs getSearchArgs() {
			return searchArgs;
		}


		public final void setSearchArgs(final SearchArgs argSearchArgs) {
			this.searchArgs = argSearchArgs;
		}
	}
}
