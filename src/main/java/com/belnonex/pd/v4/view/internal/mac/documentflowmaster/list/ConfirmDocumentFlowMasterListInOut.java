/*
 * Carries the list screen's input, which is only the search arguments, with no output part. The
 * factories build it either empty or with given arguments. An empty instance leaves searchArgs
 * null, and the list form then replaces it with defaults.
 */
package com.belnonex.pd.v4.view.internal.mac.documentflowmaster.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * <h3>帳票-フロー管理承認[帳票-フロー管理承認]画面のInOutクラスです.</h3>
 */
public class ConfirmDocumentFlowMasterListInOut
extends AbstractDocumalInOut<ConfirmDocumentFlowMasterListInOut.Input, Void> {

	private static final long serialVersionUID = 1L;

	public ConfirmDocumentFlowMasterListInOut(Input argInput) {
		super(argInput);
	}

	/**
	 * インスタンスのファクトリーメソッドです.
	 * @return インスタンス
	 */
	public static final ConfirmDocumentFlowMasterListInOut create() {
		// Builds an instance without search arguments; the content panel's form supplies defaults
		// in that case.
		return new ConfirmDocumentFlowMasterListInOut(new Input());
	}

	/**
	 * インスタンスのファクトリーメソッドです.
	 * @param argSearchArgs
	 * @return インスタンス
	 */
	public static final ConfirmDocumentFlowMasterListInOut create(SearchArgs argSearchArgs) {
		return new ConfirmDocumentFlowMasterListInOut(new Input(argSearchArgs));
	}

	/**
	 * <h3>帳票-フロー管理[帳票-フロー管理]画面の入力データクラス.</h3>
	 */
	public static class Input implements IClusterable {

		private static final long serialVersionUID = 1L;

		/**
		 * This field stays null unless it is set, and readers must allow for that.
		 */
		private SearchArgs searchArgs = null;

		public Input() {
			// Nothing.
		}
		public Input(SearchArgs argSearchArgs) {
			setSearchArgs(argSearchArgs);
		}
		public final SearchArgs getSearchArgs() {
			return this.searchArgs;
		}
		public final void setSearchArgs(SearchArgs argSearchArgs) {
			this.searchArgs = argSearchArgs;
		}
	}
}
