package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;

import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細のインアウトパラメータクラス。
 */
public class DocumentDetailInOut extends
		AbstractDocumalInOut<DocumentDetailInOut.Input, Void> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInOut.class);

	/** ドキュメントコード のページパラメータキー */
	private static final String PAGE_PARAMETER_KEY_DOC_CODE = "DOC_CODE";

	/** リビジョンキー のページパラメータキー */
	private static final String PAGE_PARAMETER_KEY_COM_EDIN = "COM_EDIN";

	/**
	 * コンストラクタ
	 * @param argInput インパラメータ。画面間連携で設定される。
	 */
	public DocumentDetailInOut(final Input argInput) {
		super(argInput);
	}

	/**
	 * ファクトリーメソッド
	 * @param docCode ドキュメントコード
	 * @param comEdin リビジョンキー
	 * @return 当クラスのインスタンス
	 */
	public static DocumentDetailInOut create(final String docCode, final int comEdin) {
		// fromHistory and settingCurrent are both false.
		return new DocumentDetailInOut(new Input(docCode, comEdin, false, false));
	}

	/**
	 * ファクトリーメソッド
	 * @param docCode ドキュメントコード
	 * @param comEdin リビジョンキー
	 * @param fromHistory ヒストリーから遷移したかどうかのフラグ
	 * @return 当クラスのインスタンス
	 */
	public static DocumentDetailInOut create(final String docCode, final int comEdin,
			final boolean fromHistory) {
		return new DocumentDetailInOut(new Input(docCode, comEdin, fromHistory, false));
	}

	/**
	 * ファクトリーメソッド
	 * @param docCode ドキュメントコード
	 * @param comEdin リビジョンキー
	 * @param fromHistory ヒストリーから遷移したかどうかのフラグ
	 * @param argSettingCurrent 画面遷移によるタブ遷移か。
	 * @return 当クラスのインスタンス
	 */
	public static DocumentDetailInOut create(final String docCode, final int comEdin,
			final boolean fromHistory, final boolean argSettingCurrent) {
		return new DocumentDetailInOut(
				new Input(docCode, comEdin, fromHistory, argSettingCurrent));
	}

	/**
	 * ページパラメータを作成する。
	 * @param docCode ドキュメントコード
	 * @param comEdin リビジョンキー
	 * @return リダイレクト先の画面へ提供するページパラメータ。
	 */
	public static PageParameters createPageParameters(final String docCode, final int comEdin) {
		// Builds a comma-separated key=value string. For example, docCode "D001" and comEdin 3
		// give "DOC_CODE=D001,COM_EDIN=3".
		return new PageParameters(
				PAGE_PARAMETER_KEY_DOC_CODE + "=" + docCode + ","
						+ PAGE_PARAMETER_KEY_COM_EDIN + "=" + comEdin);
	}

	/**
	 * ページパラメータを利用したファクトリーメソッド（選択タブ変化なし）
	 * @param pageParameters ページパラメータ
	 * @return 当クラスのインスタンス
	 */
	static DocumentDetailInOut create(final PageParameters pageParameters) {
		String docCode = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_DOC_CODE));
		String wComEdin = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_COM_EDIN));

		// A missing document code cannot be recovered, so it is logged and thrown as a
		// resource-not-found error.
		if (docCode == null) { // ドキュメントコードが指定されていない場合
			DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException(
					"can't found page parameter." + " " + PAGE_PARAMETER_KEY_DOC_CODE);
			LOGGER.error(e.getMessage(), e);
			throw e;
		}

		// A missing COM_EDIN leaves 0, which the content panel resolves from the flow.
		int comEdin = 0;
		if (wComEdin != null) {
			try {
				comEdin = Integer.valueOf(wComEdin);
			} catch (NumberFormatException e) {
				// A non-numeric COM_EDIN is reported as a resource-not-found error rather than a
				// NumberFormatException.
				DocumalResourceNotFoundRuntimeException ex = new DocumalResourceNotFoundRuntimeException(
					"bad page parameter." + " " + PAGE_PARAMETER_KEY_COM_EDIN + " = " + wComEdin);
				LOGGER.error(e.getMessage(), ex);
				throw ex;
			}
		}
		// Entries from page parameters always have fromHistory and settingCurrent false.
		return create(docCode, comEdin);
	}

	/**
	 * 文書詳細のインパラメータ。
	 */
	public static class Input extends AbstractFlowBasicInput {
		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/** 画面遷移によるタブ遷移か。 */
		private boolean settingCurrent = false;

		/**
		 * コンストラクタ
		 * @param argDocCode ドキュメントコード
		 * @param argComEdin リビジョンキー
		 * @param argFromHistory ヒストリーから遷移したかどうかのフラグ
		 * @param argSettingCurrent 画面遷移によるタブ遷移か。
		 */
		public Input(final String argDocCode, final int argComEdin,
				final boolean argFromHistory, final boolean argSettingCurrent) {
			this.setDocument(argDocCode, argComEdin, argFromHistory);
			this.setSettingCurrent(argSettingCurrent);
		}

		/**
		 * settingCurrentを設定します。
		 * @param settingCurrent 画面遷移によるタブ遷移か。
		 */
		public final void setSettingCurrent(final boolean settingCurrent) {
			this.settingCurrent = settingCurrent;
		}

		/**
		 * settingCurrentを返します。
		 * @return settingCurrent 画面遷移によるタブ遷移か。
		 */
		public final boolean isSettingCurrent() {
			return settingCurrent;
		}
	}
}
