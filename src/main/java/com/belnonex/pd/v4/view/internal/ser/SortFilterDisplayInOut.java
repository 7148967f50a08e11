/*
 * Carries the input and output of a sort/filter display step: each wraps a single SearchArgs, and
 * every constructor sets the processing mode to EDIT. Two extra flags ride along, attachFileCheck
 * and readVisible, which match constructor parameters of SearchWordPanel and SettingDataPanel.
 * create builds a plain instance, and createAttach builds one with attachFileCheck on.
 */
package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

public class SortFilterDisplayInOut
    extends
        AbstractDocumalInOut<SortFilterDisplayInOut.Input, SortFilterDisplayInOut.Output> {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * False unless set through the two-argument constructor, createAttach or setAttachFileCheck.
	 */
	private boolean attachFileCheck = false;
    
	/**
	 * Defaults to true; changed only through setReadVisible and read through getsetReadVisible.
	 */
	private boolean readVisible = true;

	public SortFilterDisplayInOut() {
        setProcessingMode(EnumDocumalProcessingMode.EDIT);
    }

	public SortFilterDisplayInOut(Input argInput) {
        super(argInput);
        setProcessingMode(EnumDocumalProcessingMode.EDIT);
    }
	
	public SortFilterDisplayInOut(Input argInput, boolean argCheck) {
        super(argInput);
        setProcessingMode(EnumDocumalProcessingMode.EDIT);
        this.attachFileCheck = argCheck;
    }

	public static SortFilterDisplayInOut create(SearchArgs args) {
        return new SortFilterDisplayInOut(new Input(args));
    }
	
	public static SortFilterDisplayInOut createAttach(SearchArgs args) {
        // Same as create, except that attachFileCheck is true.
        return new SortFilterDisplayInOut(new Input(args),true);
    }
	
	public final boolean getAttachFileCheck(){
		return this.attachFileCheck;
	}

	public final void setAttachFileCheck(boolean argCheck){
		this.attachFileCheck = argCheck;
	}
	
	public final boolean getsetReadVisible(){
		return this.readVisible;
	}

	public final void setReadVisible(boolean argCheck){
		this.readVisible = argCheck;
	}

    /**
     * Holder of the SearchArgs given to the step; IClusterable makes it serializable.
     */
    public static class Input implements IClusterable {
        
        /**
         * Serial Version UID
         */
        private static final long serialVersionUID = 1L;

        /**
         * SearchArgs
         */
        private SearchArgs searchArgs;
        
		public Input(SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }
        
        public final SearchArgs getSearchArgs() {
            return searchArgs;
        }

        public final void setSearchArgs(SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }

    }

    /**
     * Holder of the resulting SearchArgs. It has no no-argument constructor, so an output always
     * starts from a given SearchArgs reference, which may be null.
     */
    public static class Output implements IClusterable {
        
        /**
         * Serial Version UID.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * SearchArgs
         */
        private SearchArgs searchArgs; 
        
		public Output(SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }
        
        public final SearchArgs getSearchArgs() {
            return searchArgs;
        }
        
        public final void setSearchArgs(SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }
    }
}
