/*
 * Carries the values passed between pages for the document master detail screen: a document code,
 * an optional name, the tab to open first, and a processing mode of new or edit. Callers build an
 * instance with createNew or createEdit, or encode the same values as Wicket page parameters with
 * createNewPageParameters. The package-private create method turns those parameters back into an
 * instance. The nested Input checks values in its setters, so a bad code or tab index fails with a
 * logged DocumalRuntimeException when the instance is built, not later on the screen.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  文書マスタ詳細画面で使用する 画面間共有オブジェクトの用意。
 *
 */
public class DocumentMasterDetailInOut extends AbstractDocumalInOut<DocumentMasterDetailInOut.Input, Void> {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentMasterDetailInOut.class);


	// ----------------------------------------------------------------
	// プロパティクラス
	// ----------------------------------------------------------------
	public static class Input implements IClusterable {
		private static final long serialVersionUID = 1L;


		private String docMcod = null;
		private String comNamm = null;
		/**
		 * Every Input constructor overwrites this initial value through setSelectTabIndex.
		 */
		private int selectTabIndex = TAB_INDEX_RDOMF020_OVERVIEW;

		/**
		 * A new-mode Input has no document code, so docMcod stays null, and the screen starts on
		 * the basic tab.
		 */
		public Input() {
			// 新規モードの場合に設定される値。
			setSelectTabIndex(TAB_INDEX_RDOMF020_BASIC);
		}
		public Input(String argDocMcod) {
			setDocMcod(argDocMcod);
			setSelectTabIndex(TAB_INDEX_RDOMF020_OVERVIEW);
		}
		public Input(String argDocMcod, String argComNamm) {
			setDocMcod(argDocMcod);
			setComNamm(argComNamm);
			setSelectTabIndex(TAB_INDEX_RDOMF020_OVERVIEW);
		}
		/**
		 * Unlike the other constructors that take a code, this one leaves comNamm null and takes
		 * the tab from the caller, still checked against the 0 to LAYOUT range.
		 */
		public Input(String argDocMcod, int argSelectTabIndex) {
			setDocMcod(argDocMcod);
			setSelectTabIndex(argSelectTabIndex);
		}

		public final String getDocMcod() {
			return docMcod;
		}
		public final void setDocMcod(String argDocMcod) {
			// The code is rejected whenever UtilString.s2n returns null for it, and the error is
			// logged before it is thrown.
			if ( UtilString.s2n(argDocMcod) == null ) {
				DocumalRuntimeException e = new DocumalRuntimeException("illegal argument. DOC_MCOD");
				LOGGER.error(e.getMessage(), e);
				throw e;
			}
			docMcod = argDocMcod;
		}

		public final int getSelectTabIndex() {
			return selectTabIndex;
		}
		public final void setSelectTabIndex(int argSelectTabIndex) {
			// Only 0 through TAB_INDEX_RDOMF020_LAYOUT (3) pass: 2 selects the item tab, while 4
			// or -1 is logged and thrown.
			if ( !(0 <= argSelectTabIndex && argSelectTabIndex <= TAB_INDEX_RDOMF020_LAYOUT) ) {
				DocumalRuntimeException e = new DocumalRuntimeException("illegal argument. SELECT_TAB_INDEX = " + argSelectTabIndex);
				LOGGER.error(e.getMessage(), e);
				throw e;
			}
			selectTabIndex = argSelectTabIndex;
		}

		public final String getComNamm() {
			return comNamm;
		}
		/**
		 * Nothing is checked here, so the name may be null.
		 */
		public final void setComNamm(String argComNamm) {
			comNamm = argComNamm;
		}
	}
	// ================================================================


	public static final int TAB_INDEX_RDOMF020_OVERVIEW = 0;
	/**
	 * Tab positions on the detail screen; Input's range check uses LAYOUT as its upper bound, so
	 * any index above it is rejected.
	 */
	public static final int TAB_INDEX_RDOMF020_BASIC = 1;
	public static final int TAB_INDEX_RDOMF020_ITEM = 2;
	public static final int TAB_INDEX_RDOMF020_LAYOUT = 3;
	// ----------------------------------------------------------------
	private static final String PAGE_PARAMETER_KEY_DOC_MCOD = "DOC_MCOD";
	/**
	 * Both keys are used when the parameters are encoded and again when create decodes them, so
	 * the two sides must match.
	 */
	private static final String PAGE_PARAMETER_KEY_SELECT_TAB_INDEX = "SELECT_TAB_INDEX";
	// ================================================================


	/**
	 * 新規モード・処理を生成する。
	 */
	public DocumentMasterDetailInOut() {
		super(new Input());
		if ( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
		// The mode is set after the superclass has received the default Input, which marks this
		// screen as creating a record.
		setProcessingMode(EnumDocumalProcessingMode.NEW);
	}

	/**
	 * 編集モード・処理を生成する。
	 */
	public DocumentMasterDetailInOut(Input argInput) {
		super(argInput);
		if ( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
		// Any Input passed in marks the screen as editing an existing record.
		setProcessingMode(EnumDocumalProcessingMode.EDIT);
	}

	/**
	 * [新規モード・処理]インスタンスを生成する。
	 */
	public static DocumentMasterDetailInOut createNew() {
		return new DocumentMasterDetailInOut();
	}

	/**
	 * [編集モード・処理]インスタンスを生成する。
	 */
	public static DocumentMasterDetailInOut createEdit(String docMcod) {
		return new DocumentMasterDetailInOut(new Input(docMcod));
	}
	/**
	 * Goes through the Input constructor that checks selectTabIndex, so an index outside 0 to 3
	 * throws here.
	 */
	public static DocumentMasterDetailInOut createEdit(String docMcod, int selectTabIndex) {
		return new DocumentMasterDetailInOut(new Input(docMcod, selectTabIndex));
	}
	public static DocumentMasterDetailInOut createEdit(String docMcod, String comNamm) {
		return new DocumentMasterDetailInOut(new Input(docMcod, comNamm));
	}

	/**
	 * [新規モード・処理]ページパラメータを生成する。
	 * 主に他のページから当ページを呼び出す場合に使用する。
	 */
	public static PageParameters createNewPageParameters() {
		// Only the mode entry is written, so create takes the new-mode branch and reads no other
		// key.
		return new PageParameters(createProcessingModePageParametersString(EnumDocumalProcessingMode.NEW));
	}

	/**
	 * [編集モード・処理]ページパラメータを生成する。
	 * 主に他のページから当ページを呼び出す場合に使用する。
	 */
	public static PageParameters createNewPageParameters(String docMcod) {
		// Builds edit-mode parameters as comma-separated key=value pairs; for example, docMcod D01
		// gives "<mode>,DOC_MCOD=D01". docMcod is not checked here, only when create reads the
		// parameters back.
		return new PageParameters(createProcessingModePageParametersString(EnumDocumalProcessingMode.EDIT) + "," +
				PAGE_PARAMETER_KEY_DOC_MCOD + "=" + docMcod);
	}

	/**
	 * [編集モード・処理]ページパラメータを生成する。
	 * 主に他のページから当ページを呼び出す場合に使用する。
	 */
	public static PageParameters createNewPageParameters(String docMcod, int selectTabIndex) {
		// Adds the tab entry, so D01 and 2 give "<mode>,DOC_MCOD=D01,SELECT_TAB_INDEX=2"; the
		// index is range-checked only when create builds the Input.
		return new PageParameters(createProcessingModePageParametersString(EnumDocumalProcessingMode.EDIT) + "," +
				PAGE_PARAMETER_KEY_DOC_MCOD + "=" + docMcod + "," +
				PAGE_PARAMETER_KEY_SELECT_TAB_INDEX + "=" + selectTabIndex);
	}

	// ----------------------------------------------------------------


	/**
	 * ページパラメータインスタンスを使用して [新規モード・処理]インスタンス、
	 * または[編集モード・処理]インスタンス、を生成して返す。
	 * @param pageParameters このクラスで使用されている { @link PageParameters PageParameters }インスタンス
	 */
	static DocumentMasterDetailInOut create(PageParameters pageParameters) {
		// モード
		EnumDocumalProcessingMode pm = parseProcessingMode(pageParameters, EnumDocumalProcessingMode.EDIT);
		// The mode is parsed with EDIT as the second argument, and any mode other than NEW falls
		// through to the edit path, which requires a document code.
		if ( pm.equals(EnumDocumalProcessingMode.NEW) ) {
			// [新規モード・処理]
			return createNew();
		}

		// [編集モード・処理]
		// 物理名
		String dc = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_DOC_MCOD));
		// A missing code in edit mode is logged and thrown as a resource-not-found error instead
		// of opening an empty screen.
		if ( dc == null ) {
			DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException(
					"can't found page parameter. " + PAGE_PARAMETER_KEY_DOC_MCOD);
			LOGGER.error(e.getMessage(), e);
			throw e;
		}
		// 選択タブインデックス
		String ti = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_SELECT_TAB_INDEX));
		// The tab entry is optional; without it createEdit(dc) opens the overview tab.
		if ( ti != null ) {
			int iti = 0;
			try {
				// A non-numeric value such as "abc" becomes a logged
				// DocumalResourceNotFoundRuntimeException. A number outside 0 to 3 passes here and
				// is rejected by Input.setSelectTabIndex.
				iti = Integer.parseInt(ti);
			} catch (NumberFormatException e) {
				DocumalResourceNotFoundRuntimeException ex = new DocumalResourceNotFoundRuntimeException(
						"illegal page parameter. " + PAGE_PARAMETER_KEY_SELECT_TAB_INDEX + " = " + ti);
				LOGGER.error(ex.getMessage(), ex);
				throw ex;
			}
			return createEdit(dc, iti);
		}
		return createEdit(dc);
	}
}
