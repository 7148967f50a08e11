/*
 * Holds the input for the layout popup: either a document code or a working directory name. The
 * two public factories each set exactly one of them and leave the other null, and the
 * page-parameter helpers encode one value under its own key. create reads both keys back through
 * UtilString.s2n, fails when both are null, and prefers the document code when both are present.
 * Input has only getters, and its fields are set only in its private constructor, which the outer
 * factories call.
 */
package com.belnonex.pd.v4.view.internal.dom.documentlayout;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>DOMコンポーネントの文書体裁確認用のモデルです。</p>
 *
 */
public final class DocumentLayoutInOut extends AbstractDocumalInOut<DocumentLayoutInOut.Input, Void> {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentLayoutInOut.class);
	
	/**
	 * ページパラメータのキー(文書管理番号)
	 */
	private static final String PAGE_PARAMETER_KEY_DOC_MCOD = "DOC_MCOD";
	
	/**
	 * ページパラメータのキー(作業用ディレクトリ名)
	 */
	private static final String PAGE_PARAMETER_KEY_TEMP_DIR = "TEMP_DIR";
	
	
	/**
	 * コンストラクタです。
	 * @param argInput 入力項目
	 */
	private DocumentLayoutInOut(Input argInput) {
		super(argInput);
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	/**
	 * ファクトリメソッドです。
	 * @param docMcod 文書管理番号
	 * @return DocumentLayoutInOut
	 */
	public static DocumentLayoutInOut createFromDocMcod(String docMcod) {
		// The directory name is left null, so the content panel passes a null dirName to
		// ParamsDocument.
		return new DocumentLayoutInOut(new Input(docMcod, null));
	}
	
	/**
	 * ファクトリメソッドです。
	 * @param dirName 作業用ディレクトリ名
	 * @return DocumentLayoutInOut
	 */
	public static DocumentLayoutInOut createFromTempDir(String dirName) {
		return new DocumentLayoutInOut(new Input(null, dirName));
	}
	
	/**
	 * WebPageに与えるページパラメータを生成します。
	 * @param argDocMcod 文書管理番号
	 * @return PageParameters
	 */
	public static PageParameters createPageParametersFromDocMcod(final String argDocMcod)
	{		
		// Built from a single "key=value" string; for example argDocMcod "A1" gives the parameter
		// DOC_MCOD=A1, which create later reads back.
		return new PageParameters(PAGE_PARAMETER_KEY_DOC_MCOD + "=" + argDocMcod);		
	}
	
	/**
	 * WebPageに与えるページパラメータを生成します。
	 * @param dirName 作業用ディレクトリ名
	 * @return PageParameters
	 */
	public static PageParameters createPageParametersFromTempDir(final String dirName)
	{		
		// Same form as above under TEMP_DIR; for example dirName "w1" gives TEMP_DIR=w1.
		return new PageParameters(PAGE_PARAMETER_KEY_TEMP_DIR + "=" + dirName);		
	}
	
	/**
	 * ページパラメータからモデルを生成します。
	 * 文書管理番号が指定されていればそれを優先します。
	 * @param apageParameters ページパラメータ
	 * @return DocumentLayoutInOut
	 */
	static DocumentLayoutInOut create(final PageParameters apageParameters) {
		final String tmpDocMcod = UtilString.s2n(apageParameters.getString(PAGE_PARAMETER_KEY_DOC_MCOD));
		final String tmpTempDir = UtilString.s2n(apageParameters.getString(PAGE_PARAMETER_KEY_TEMP_DIR));
		// With neither key usable, a runtime exception is logged and thrown, so the popup page
		// constructor that calls create fails.
		if( null == tmpDocMcod && null == tmpTempDir) {
			final DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException("can't found page parameter. " + PAGE_PARAMETER_KEY_DOC_MCOD + " or " + PAGE_PARAMETER_KEY_TEMP_DIR);
			LOGGER.error(e.getMessage(), e);
			throw e;
		}
		// If both keys are present, for example DOC_MCOD=A1 and TEMP_DIR=w1, only A1 is used and
		// the directory name is dropped.
		if ( null != tmpDocMcod) {
			return createFromDocMcod(tmpDocMcod);
		} else {
			return createFromTempDir(tmpTempDir);
		}
	}
	
	/**
	 * <p>DOMコンポーネントの文書体裁確認用の入力情報を表現するモデルの内部クラスです。</p>
	 */
	public static final class Input implements IClusterable {
		
		/**
		 * シリアルバージョンUID
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * 文書管理番号
		 */
		private String docMcod = null;
		
		/**
		 * 作業用ディレクトリ名
		 */
		private String dirName = null;
		
		/**
		 * コンストラクタです。
		 * @param argDocMcod 文書管理番号
		 * @param argDirName 作業用ディレクトリ名
		 */
		private Input(String argDocMcod, String argDirName) {
			// Private, so Input instances come only from the outer class's factories.
			docMcod = argDocMcod;
			dirName = argDirName;
		}
		
		/**
		 * Documal文書管理番号を返却します。
		 * @return Documal文書管理番号
		 */
		public String getDocMcod() {
			return docMcod;
		}
		
		/**
		 * 作業用ディレクトリ名を返却します。
		 * @return 作業用ディレクトリ名
		 */
		public String getDirName() {
			return dirName;
		}
	}
}
