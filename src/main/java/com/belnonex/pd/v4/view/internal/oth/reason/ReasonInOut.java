/*
 * Carries a log memo value into ReasonContentPanel and the user's decision back out. The Input
 * keeps a reference to the ValueString given to create, so whatever the panel writes into it is
 * visible to the caller through that same object. The output type is Void, which leaves the return
 * code as the only result.
 */
package com.belnonex.pd.v4.view.internal.oth.reason;

import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 理由入力の入出力データクラス
 */
public class ReasonInOut extends AbstractDocumalInOut<ReasonInOut.Input, Void> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	public ReasonInOut() {
		super();
	}

	public ReasonInOut(final Input argInput) {
		super(argInput);
	}

	/**
	 * インスタンス作成
	 * @param logMemo ログメモ
	 * @return 理由入力の入出力データクラス
	 */
	public static ReasonInOut create(final ValueString logMemo) {
		return new ReasonInOut(new Input(logMemo));
	}

	/**
	 * 入力データクラス。
	 */
	public static class Input implements IClusterable {

		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/** ログメモ */
		private ValueString logMemo = null;

		/**
		 * コンストラクタ
		 * @param argLogMemo ログメモ
		 */
		public Input(final ValueString argLogMemo) {
			super();
			// The memo is stored as given; no copy is taken.
			logMemo = argLogMemo;
		}

		/**
		 * ログメモを取得します。
		 * @return ログメモ
		 */
		public final ValueString getLogMemo() {
			return logMemo;
		}

		/**
		 * ログメモを設定します。
		 * @param argLogMemo ログメモ
		 */
		public final void setLogMemo(final ValueString argLogMemo) {
			this.logMemo = argLogMemo;
		}
	}

}
