/*
 * Carries the input for the all-approvaled list screen: the flow code whose documents are listed
 * and a listener for flow panel events. There is no output side, which is Void. The create
 * factories are the usual way to build it; the one-argument factory supplies an
 * IFlowBasicPanelListener.EmptyListener, so callers without a listener still get a non-null one.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.allapprovaled;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;

import org.apache.wicket.IClusterable;

/**
 * 決裁済一括処理画面In-Out.  
 * 
 */
public class DocumentAllApprovaledListInOut 
	extends AbstractDocumalInOut<DocumentAllApprovaledListInOut.Input, Void> {
	
    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;
    	
    /**
     * コンストラクタ.
     */
	public DocumentAllApprovaledListInOut() {
	}

    /**
     * コンストラクタ.
     * 
     * @param argInput 入力パラメータ
     */
    public DocumentAllApprovaledListInOut(Input argInput) {
        // Hands the input to the base in-out, where the panel later reads it back through
        // getInput().
        super(argInput);
    }
    
	/**
     * In-Outを作成する.
     * 
     * @param flwCode フローコード
     * @return {@link DocumentAllApprovaledListInOut}.
     */
    public static DocumentAllApprovaledListInOut create(String flwCode) {
        Input input = new Input(flwCode, new IFlowBasicPanelListener.EmptyListener());
        return new DocumentAllApprovaledListInOut(input);
    }

    /**
     * In-Outを作成する.
     * 
     * @param flwCode フローコード
     * @param listener リスナー
     * @return {@link DocumentAllApprovaledListInOut}.
     */
    public static DocumentAllApprovaledListInOut create(String flwCode, 
    													IFlowBasicPanelListener listener) {
        Input input = new Input(flwCode, listener);
        return new DocumentAllApprovaledListInOut(input);
    }
    
    
    /**
     * 入力パラメータ.
     */
    public static class Input implements IClusterable {
    	
	    /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;
        
        /** フローコード */
    	private String flwCode;
    	
    	/** リスナー */
        private IFlowBasicPanelListener listener;
    	

        /**
         * コンストラクタ.
         * 
         * @param argFlwCode フローコード
         * @param argListener リスナー
         */
		public Input(String argFlwCode, IFlowBasicPanelListener argListener) {
            // Both values are stored as given, with no null check. The panel passes flwCode
            // straight into its FLW_CODE filter and its count lookup.
            flwCode = argFlwCode;
            // Input is IClusterable, so the listener is serialized along with it and has to be
            // serializable itself.
            listener = argListener;
        }

		/**
         * @return flwCode.
         */
        public final String getFlwCode() {
            return flwCode;
        }

		/**
         * @return listener.
         */
        public final IFlowBasicPanelListener getListener() {
            return listener;
        }
		
    }
    	
}
