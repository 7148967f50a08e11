/*
 * Input/output holder for the my-list pages. The input carries an optional category code and
 * optional search conditions, and the output type is Void. The two create factories build an
 * instance around either an empty Input or an Input holding the given SearchArgs.
 * DocumentMyListWebPage.setFilterModel uses the second one to replace its model.
 */
package com.belnonex.pd.v4.view.internal.doc.document.mylist;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 「文書へ移動」文書一覧入出力
 * 
 */
public final class DocumentMyListInOut extends AbstractDocumalInOut<DocumentMyListInOut.Input, Void> {

	// ----------------------------------
	// Constant Definitions
	// ----------------------------------
	/** serialVersionUID */
	private static final long	serialVersionUID		= 1L;

	// ----------------------------------
	// Constructor
	// ----------------------------------
	/**
	 * コンストラクタ
	 * 
	 * @param argInput 入力値
	 */
	public DocumentMyListInOut(Input argInput) {
		super(argInput);
	}

	// ----------------------------------
	// Methods
	// ----------------------------------
	/**
	 * 空のインスタンスを作成します.
	 * 
	 * @return DocumentMyListInOutインスタンス
	 */
	public static DocumentMyListInOut create() {
		// Both the category code and the search conditions stay null.
		return new DocumentMyListInOut(new DocumentMyListInOut.Input());
	}

	/**
	 * フィルタ指定付きのインスタンスを作成します.
	 * 
	 * @param argSearchArgs 検索条件
	 * @return DocumentMyListInOutインスタンス
	 */
	public static DocumentMyListInOut create(SearchArgs argSearchArgs) {
		// Only the search conditions are set; the category code stays null.
		return new DocumentMyListInOut(new DocumentMyListInOut.Input(argSearchArgs));
	}

	// ----------------------------------
	// Static Inner Class
	// ----------------------------------

	/**
	 * 入力値
	 * 
	 */
	public static class Input implements IClusterable {

		/** serialVersionUID */
		private static final long	serialVersionUID		= 1L;

		/** カテゴリコード */
		private String catCode = null;

		/** 検索条件 */
		private SearchArgs searchArgs = null;

		public Input() {
			// Do Nothing.
		}

		public Input(SearchArgs argSearchArgs) {
			// Stores the reference as given; a null argument leaves the same state as the
			// no-argument constructor.
			setSearchArgs(argSearchArgs);
		}

		public Input(String argCatCode) {
			setCatCode(argCatCode);
		}

		public Input(SearchArgs argSearchArgs, String argCatCode) {
			// The search conditions are set before the category code, and each setter stores its
			// reference without copying.
			setSearchArgs(argSearchArgs);
			setCatCode(argCatCode);
		}
		
		/**
		 * カテゴリコードを返すgetter
		 * 
		 * @return カテゴリコード
		 */
		public final String getCatCode() {
			return this.catCode;
		}

		/**
		 * カテゴリコードを設定するsetter
		 * 
		 * @param argCatCode カテゴリコード
		 */
		public final void setCatCode(String argCatCode) {
			this.catCode = argCatCode;
		}

		/**
		 * 検索条件を返すgetter
		 * 
		 * @return 検索条件
		 */
		public final SearchArgs getSearchArgs() {
			return searchArgs;
		}

		/**
		 * 検索条件を設定するsetter
		 * 
		 * @param argSearchArgs 検索条件
		 */
		public final void setSearchArgs(SearchArgs argSearchArgs) {
			// Replaces any earlier conditions; null is accepted.
			this.searchArgs = argSearchArgs;

		}
	}
}
