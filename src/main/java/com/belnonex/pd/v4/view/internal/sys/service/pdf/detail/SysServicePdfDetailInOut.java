package com.belnonex.pd.v4.view.internal.sys.service.pdf.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
 * サービスPDF登録・編集InOutクラス.
 */
public class SysServicePdfDetailInOut extends AbstractDocumalInOut<SysServicePdfDetailInOut.Input, Void> {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * SysServicePdfDetailInOut constructor.
	 */
	public SysServicePdfDetailInOut() {
		super();
	}

	/**
	 * SysServicePdfDetailInOut constructor.
	 *
	 * @param argInput input
	 */
	public SysServicePdfDetailInOut(Input argInput) {
		super(argInput);
	}

	/**
	 * 新規追加で画面を表示する.
	 *
	 * @param processingMode 処理モード
	 * @return 内部画面データモデル
	 */
	public static SysServicePdfDetailInOut create(EnumDocumalProcessingMode processingMode) {
		// New entries start with a null data No; in new mode the form never reads it.
		SysServicePdfDetailInOut inOut = new SysServicePdfDetailInOut(new Input(null));
		// The form decides between insert and update from isNewProcessingMode, not from whether
		// sspNumb is null, so the mode and data No must agree.
		inOut.setProcessingMode(processingMode);
		return inOut;
	}

	/**
	 * 編集で画面を表示する.
	 *
	 * @param processingMode 処理モード
	 * @param sspNumb        データNo
	 * @return 内部画面データモデル
	 */
	public static SysServicePdfDetailInOut create(EnumDocumalProcessingMode processingMode, String sspNumb) {
		// The data No given here is the key the detail form loads in edit mode.
		SysServicePdfDetailInOut inOut = new SysServicePdfDetailInOut(new Input(sspNumb));
		inOut.setProcessingMode(processingMode);
		return inOut;
	}

	/**
	 * サービスPDF登録・編集Inputクラス.
	 */
	public static class Input implements IClusterable {

		/**
		 * serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * データNo.
		 */
		private String sspNumb = null;

		/**
		 * Input constructor.
		 *
		 * @param argSspNumb データNo
		 */
		public Input(String argSspNumb) {
			sspNumb = argSspNumb;
		}

		/**
		 * データNoを取得する.
		 *
		 * @return データNo
		 */
		public final String getSspNumb() {
			return sspNumb;
		}

		/**
		 * データNoを設定する.
		 *
		 * @param argSspNumb データNo
		 */
		public final void setSspNumb(String argSspNumb) {
			sspNumb = argSspNumb;
		}
	}
}
