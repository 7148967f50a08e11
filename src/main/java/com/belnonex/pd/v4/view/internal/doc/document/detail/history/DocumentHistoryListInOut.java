/*
 * Bundles the parameters of the document history list screen into a serializable Input and passes
 * it to the AbstractDocumalInOut base, where the panel reads it back through getInput(). Both
 * create methods build the same Input from docCode, comEdin, comLang and docMcod. They differ only
 * in the listener: one takes it from the caller and the other supplies an
 * IFlowBasicPanelListener.EmptyListener. The panel reads docCode for its row filter, docMcod for
 * its columns, comEdin to decide which rows get a button, and the listener for button presses.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.history;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;

import org.apache.wicket.IClusterable;

/**
 * 自文書履歴一覧画面
 * 
 */
public class DocumentHistoryListInOut extends AbstractDocumalInOut<DocumentHistoryListInOut.Input, Void> {

	/** UID */
	private static final long serialVersionUID = 1L;
	
	/** コンストラクタ　*/
	public DocumentHistoryListInOut() {
		
	}
	
	/** コンストラクタ　*/
	public DocumentHistoryListInOut(
			Input argInput) {	
		
		// The no-argument constructor above skips this call, so only this constructor gives the
		// base class an Input for getInput() to return.
		super(argInput);
	}

	/**
	 * Ｉ／Ｏを作成します。
	 * @param argDocCode
	 * @param argComEdin
	 * @param argComLang
	 * @param argDocMcod
	 * @return Ｉ／Ｏ
	 */
	public static DocumentHistoryListInOut create(
			String argDocCode,
			int argComEdin,
			String argComLang,
			String argDocMcod) {
		
		// Ｉｎｐｕｔ
		Input input = new Input(
				argDocCode, argComEdin, argComLang, argDocMcod,
				new IFlowBasicPanelListener.EmptyListener());
		
		// Ｉ／Ｏ
		DocumentHistoryListInOut inOut = new DocumentHistoryListInOut(input);
		
		// Callers with no use for row selection get an EmptyListener here instead of null, so the
		// panel's reference button has a listener to call.
		return inOut;
	}
	
	/**
	 * Ｉ／Ｏを作成します。
	 * @param argDocCode
	 * @param argComEdin
	 * @param argComLang
	 * @param argDocMcod
	 * @param argListener
	 * @return Ｉ／Ｏ
	 */
	public static DocumentHistoryListInOut create(
			String argDocCode,
			int argComEdin,
			String argComLang,
			String argDocMcod,
			IFlowBasicPanelListener argListener) {
		
		// Ｉｎｐｕｔ
		Input input = new Input(
				argDocCode, argComEdin, argComLang, argDocMcod, argListener);
		
		// Ｉ／Ｏ
		DocumentHistoryListInOut inOut = new DocumentHistoryListInOut(input);
		
		// The caller's listener is stored as given and later receives onSelectedOtherDocument from
		// the panel.
		return inOut;
	}

	/**
	 * コンストラクタ引数を管理します
	 */
	public static class Input implements IClusterable {
		
		/** UID */
		private static final long serialVersionUID = 1L;
		
		/** 文書コード */
		private String docCode;
		
		/** 版区分 */
		private int comEdin;
		
		/** 言語コード */
		private String comLang;
		
		/** 文書マスタコード */
		private String docMcod;

		/** リスナ */
		private IFlowBasicPanelListener listener;
		
		/** コンストラクタ */
		public Input(
				String argDocCode, 
				int argComEdin,
				String argComLang,
				String argDocMcod,
				IFlowBasicPanelListener argListener) {
			
			// Arguments are stored unchanged with no checks, so a null docCode reaches the
			// DOC_CODE filter as it is.
			this.docCode = argDocCode;
			this.comEdin = argComEdin;
			this.comLang = argComLang;
			this.docMcod = argDocMcod;
			this.listener = argListener;
		}

		/**
		 * @return 文書コードを返します。
		 */
		public final String getDocCode() {
			return docCode;
		}

		/**
		 * @param argDocCode 文書コードを設定します。
		 */
		public final void setDocCode(String argDocCode) {
			this.docCode = argDocCode;
		}
		
		/**
		 * @return 版区分を返します。
		 */
		public final int getComEdin() {
			// The panel compares this with each row's comEdin to choose between a reference button
			// and an empty label.
			return this.comEdin;
		}
		
		/**
		 * @param argComEdin 版区分を設定します。
		 */
		public final void setComEdin(int argComEdin) {
			this.comEdin = argComEdin;
		}
		
		/**
		 * @return 言語コードを返します。
		 */
		public final String getComLang() {
			return this.comLang;
		}
		
		/**
		 * @param argComLang 言語コードを設定します。
		 */
		public final void setComLang(String argComLang) {
			this.comLang = argComLang;
		}
		
		/**
		 * @return 文書マスタコードを返します。
		 */
		public final String getDocMcod() {
			return this.docMcod;
		}
		
		/**
		 * @param argDocMcod 文書マスタコードを設定します。
		 */
		public final void setDocMcod(String argDocMcod) {
			this.docMcod = argDocMcod;
		}

		/**
		 * @return リスナを取得します。
		 */
		public final IFlowBasicPanelListener getListener() {
			// The listener has a getter but no setter, so it stays as set at construction.
			return this.listener;
		}
	}
}
