/*
 * Carries the script check screen's input, a script file name and a document classification code,
 * between page parameters and the content panel. createPageParametersFromScriptFileName encodes
 * both into one parameter string, and create reads them back through UtilString.s2n. create
 * rejects a missing file name before building the object. The output type is Void, so no result is
 * handed back through this object.
 */
package com.belnonex.pd.v4.view.internal.script;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CON001:スクリプトチェック用コンポーネントのイン・アウト用オブジェクト。
 */
public final class ScriptCheckInOut extends AbstractDocumalInOut<ScriptCheckInOut.Input, Void> {
	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ScriptCheckInOut.class);

	/** キー：スクリプトファイル名対応ページ・パラメータ */
	private static final String PAGE_PARAMETER_KEY_SCR_FNAM = "SCR_FNAM";
	/** キー：文書管理分類コード対応ページ・パラメータ */
	private static final String PAGE_PARAMETER_KEY_DOC_MCOD = "DOC_MCOD";


	/**
	 * インスタンスを構築します。
	 *
	 * @param argInput 入力オブジェクト
	 */
	private ScriptCheckInOut(final Input argInput) {
		// Private, so instances come only from the static factories.
		super(argInput);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * スクリプトファイル名からインスタンスを生成します。
	 *
	 * @param argScriptFileName スクリプトファイル名
	 * @param argDocMcod 文書管理分類コード
	 * @return 生成したインスタンス。
	 */
	public static ScriptCheckInOut createFromScriptFileName(final String argScriptFileName, final String argDocMcod) {
		return new ScriptCheckInOut(new Input(argScriptFileName, argDocMcod));
	}

	/**
	 * スクリプトファイル名からページ・パラメータを生成します。
	 *
	 * @param argScriptFileName スクリプトファイル名
	 * @param argDocMcod 文書管理分類コード
	 * @return 生成したページ・パラメータ
	 */
	public static PageParameters createPageParametersFromScriptFileName(final String argScriptFileName, final String argDocMcod) {
		// Joins two key=value pairs with a comma, inserting the values as given; for example, a.js
		// and M1 give SCR_FNAM=a.js,DOC_MCOD=M1.
		return new PageParameters(PAGE_PARAMETER_KEY_SCR_FNAM + "=" + argScriptFileName + "," + PAGE_PARAMETER_KEY_DOC_MCOD + "=" + argDocMcod);
	}

	/**
	 * ページ・パラメータからオブジェクトを生成します。
	 *
	 * @param pageParameters ページパラメータ
	 * @return 生成したインスタンス
	 */
	static ScriptCheckInOut create(final PageParameters pageParameters) {
		// Both values pass through UtilString.s2n before the null check below.
		String fileName = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_SCR_FNAM));
		String docMcod = UtilString.s2n((pageParameters.getString(PAGE_PARAMETER_KEY_DOC_MCOD)));

		// Only the file name is required; a null classification code passes through into Input
		// unchanged.
		if (fileName == null) {
			DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException(
					"can't found page parameter. " + PAGE_PARAMETER_KEY_SCR_FNAM);
			LOGGER.error(e.getMessage(), e);
			// The exception is logged and then rethrown, so a page built from these parameters
			// fails to construct.
			throw e;
		}

		return ScriptCheckInOut.createFromScriptFileName(fileName, docMcod);
	}



	/**
	 * スクリプトチェックコンポーネントの入力オブジェクト。
	 */
	public static final class Input implements IClusterable {
		/** SerialVersionUID */
		private static final long serialVersionUID = 1L;
		/** スクリプトファイル名 */
		private String scriptFileName = null;

		/** 文書管理分類コード */
		private String docMcod = null;

		/**
		 * インスタンスを構築します。
		 *
		 * @param argScriptFileName スクリプトファイル名
		 * @param argDocMcod 文書管理分類コード
		 */
		private Input(final String argScriptFileName, final String argDocMcod) {
			// Assigned only here and there are no setters, so an Input is fixed once built.
			this.scriptFileName = argScriptFileName;
			this.docMcod = argDocMcod;
		}


		/**
		 * スクリプトファイル名のゲッター。
		 *
		 * @return スクリプトファイル名
		 */
		public String getScriptFileName() {
			return this.scriptFileName;
		}

		/**
		 * 文書管理分類コードのゲッター。
		 *
		 * @return 文書管理分類コード
		 */
		public String getDocMcod() {
			return this.docMcod;
		}
	}
}
