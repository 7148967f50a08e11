/*
 * Carries the action button picker's request and result: Input holds the selection mode, and the
 * output is a list with one Output entry per chosen row. The create factory builds an Input from a
 * mode and starts with an empty list. The content panel appends to that list on a valid selection,
 * and the modal window clears it before each showing.
 */
package com.belnonex.pd.v4.view.internal.sel.flowmasteracb;

import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

public class SelectFlowMasterAcbInOut extends
		AbstractDocumalInOut<SelectFlowMasterAcbInOut.Input, List<SelectFlowMasterAcbInOut.Output>> {

	private static final long serialVersionUID = 1L;

	public SelectFlowMasterAcbInOut() {
		super();
	}

	public SelectFlowMasterAcbInOut(final Input argInput) {
		super(argInput);
		// The output starts as an empty mutable list so the panel can append the selected rows to
		// it.
		setOutput(new ArrayList<Output>());
	}

	public static SelectFlowMasterAcbInOut create(final EnumSelectFlowMasterAcbSelectionMode selectionMode) {
		return new SelectFlowMasterAcbInOut(new Input(selectionMode));
	}

	/**
	 * 選択結果.
	 */
	public static class Output implements IClusterable {

		private static final long serialVersionUID = 1L;

		/** アクションボタン名. */
		private ValueMultiLangString acbNamm;

		/**
		 * コンストラクタ
		 * 
		 * @param argAcbNamm アクションボタン名
		 */
		public Output(final ValueMultiLangString argAcbNamm) {
			acbNamm = argAcbNamm;
		}

		/**
		 * acbNamm must be non-null; this getter and the two below dereference it and would throw
		 * NullPointerException otherwise.
		 */
		public final String getAcbNammString() {
			return acbNamm.getString();
		}

		public final String getAcbNammValue() {
			return acbNamm.getValue();
		}

		/** カンマ区切りの値から空の要素を除いて返します. */
		public final String getAcbNammRemoveBlank() {
			// Example: the value "a,,b," splits into [a, "", b] because split drops trailing empty
			// strings; the empty element is skipped, and the result is "a,b". An empty value
			// returns an empty string.
			final String[] acbNamelist = acbNamm.getValue().split(",");
			final StringBuffer outPutString = new StringBuffer();
			for (int i = 0; i < acbNamelist.length; i++) {
				if (acbNamelist[i] != null && acbNamelist[i].length() > 0) {
					if (outPutString.length() > 0) {
						outPutString.append(",");
					}
					outPutString.append(acbNamelist[i]);
				}
			}

			return outPutString.toString();
		}
	}

	/**
	 * Input mode.
	 */
	public static class Input implements IClusterable {

		private static final long serialVersionUID = 1L;

		/** Selection mode. */
		private EnumSelectFlowMasterAcbSelectionMode selectionMode;

		/**
		 * @param argSelectionModel
		 */
		public Input(final EnumSelectFlowMasterAcbSelectionMode argSelectionModel) {
			selectionMode = argSelectionModel;
		}

		/**
		 * @return the selectionMode
		 */
		public final EnumSelectFlowMasterAcbSelectionMode getSelectionMode() {
			return selectionMode;
		}

		/**
		 * @param argSelectionMode the selectionMode to set
		 */
		public final void setSelectionMode(final EnumSelectFlowMasterAcbSelectionMode argSelectionMode) {
			selectionMode = argSelectionMode;
		}
	}

}
