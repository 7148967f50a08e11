/*
 * Holds the inputs for the flow reference view in a serializable Input, wrapped by the shared
 * in/out base with no output (Void). Each create factory builds an Input from a FlowBean, the
 * distribute-enable flag and a listener, wraps it in a new instance and then sets the processing
 * mode on that instance. Input implements IClusterable so it can be kept with Wicket page state.
 */
package com.belnonex.pd.v4.view.internal.flo.reference;

import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;

import org.apache.wicket.IClusterable;

public class FlowReferenceInOut extends AbstractDocumalInOut<FlowReferenceInOut.Input, Void> {

	/**
	 * プロセスバージョン
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/** コンストラクタ */
	public FlowReferenceInOut () {
		super();
	}

	/** 入力設定つきコンストラクタ */
	public FlowReferenceInOut (Input argInput) {
		super(argInput);
	}

	/** FlowReferenceInOutインスタンス生成 */
	public static FlowReferenceInOut create (EnumDocumalProcessingMode processingMode, FlowBean flowBean, boolean addDistributeEnable) {
		// This form fills in an IFlowBasicPanelListener.EmptyListener, so Input gets a non-null
		// listener even when the caller has none to give.
		Input input = new FlowReferenceInOut.Input(flowBean, addDistributeEnable, new IFlowBasicPanelListener.EmptyListener());
		FlowReferenceInOut inOut = new FlowReferenceInOut(input);
		// Neither constructor takes the processing mode, so both factories set it on the wrapper
		// after construction.
		inOut.setProcessingMode(processingMode);
		return inOut;
	}
	
	/** FlowReferenceInOutインスタンス生成 */
	public static FlowReferenceInOut create (EnumDocumalProcessingMode processingMode, FlowBean flowBean, boolean addDistributeEnable, IFlowBasicPanelListener listener) {
		Input input = new FlowReferenceInOut.Input(flowBean, addDistributeEnable, listener);
		FlowReferenceInOut inOut = new FlowReferenceInOut(input);
		inOut.setProcessingMode(processingMode);
		return inOut;
	}
	
	/** Inputクラス */
	public static class Input implements IClusterable {
		/** プロセスバージョン */
		private static final long	serialVersionUID = 1L;
		/** プロセス */
		private FlowBean					floBean = null;
		/** 同報可否 */
		private boolean						addDistributeEnable = false;
		/** リスナ */
		private IFlowBasicPanelListener		listener = null;
		
		/** コンストラクタ */
		public Input(FlowBean argFloBean, boolean argAddDistributeEnable, IFlowBasicPanelListener argListener) {
			floBean = argFloBean;
			addDistributeEnable = argAddDistributeEnable;
			listener = argListener;
		}
		
		/** プロセス */
		public final FlowBean getFlowBean() {
			return floBean;
		}
		/**
		 * The flow bean is the only Input value with a setter; the distribute flag and listener
		 * stay as passed to the constructor.
		 */
		public final void setFlowBean(FlowBean argFloBean) {
			floBean = argFloBean;
		}
		
		/** 同報可否 */
		public final boolean isAddDistributeEnable() {
			return addDistributeEnable;
		}
		
		/** リスナ */
		public final IFlowBasicPanelListener getListener() {
			return listener;
		}
	}
}
