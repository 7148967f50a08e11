/*
 * Holds the inputs for the master maintenance log detail list: a log code, a logPymd value and a
 * message, kept in a serializable Input inside the shared in/out base with no output. create
 * builds the Input from its three strings and sets no processing mode. The detail content panel
 * uses the code and logPymd as search filters and keeps the message for its return button.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * <p>
 * マスタ保守ログ詳細一覧画面表示ページをシステム管理者 メニューから呼び出された際の Input/Output 情報を管理するクラスです。
 * </p>
 * 
 */
public class MasterMaintenanceLogDetailInOut extends AbstractDocumalInOut<MasterMaintenanceLogDetailInOut.Input, Void> {

	/**
	 * プロセスバージョン
	 */
	private static final long serialVersionUID = 1L;

	/** コンストラクタ */
	public MasterMaintenanceLogDetailInOut() {
		super();
	}

	/** 入力設定つきコンストラクタ */
	public MasterMaintenanceLogDetailInOut(Input argInput) {
		super(argInput);
	}

	public static MasterMaintenanceLogDetailInOut create(String claCode, String logPymd,String message) {
		// The first parameter, claCode, becomes the Input's logCode; the order is code, logPymd,
		// then message.
		return new MasterMaintenanceLogDetailInOut(new MasterMaintenanceLogDetailInOut.Input(claCode, logPymd ,message));
	}

	/** Inputクラス */
	public static class Input implements IClusterable {
		/** プロセスバージョン */
		private static final long serialVersionUID = 1L;

		/** ログコード */
		private String logCode = null;
		/** ログ年月 */
		private String logPymd = null;
		/** メッセージ */
		private String message = null;

		/** コンストラクタ */
		public Input(String argLogCode, String argLogPymd, String argmessage) {
			logCode = argLogCode;
			logPymd = argLogPymd;
			message = argmessage;
		}

		/** ログコード */
		public final String getLogCode() {
			return logCode;
		}

		public final void setLogCode(String argLogCode) {
			logCode = argLogCode;
		}

		/** ログ年月 */
		public final String getLogPymd() {
			return logPymd;
		}

		public final void setLogPymd(String argLogPymd) {
			logPymd = argLogPymd;
		}

		/** メッセージ */
		public final String getMessage() {
			return message;
		}

		public final void setMessage(String argMessage) {
			message = argMessage;
		}

	}
}
