package com.belnonex.pd.v4.view.internal.sup.unreceived.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * リモートシステム保有文書一覧画面入出力情報クラスです。
 * <br> インダクション操作、次画面に渡す値を保持しています。
 * @see UnreceivedListInOut.Input
 */
public class UnreceivedListInOut extends AbstractDocumalInOut<UnreceivedListInOut.Input, Void> {

	/** シリアルバージョンUID。 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 * @param argInput 一覧画面入力値パラメータです。
	 */
	public UnreceivedListInOut(Input argInput) {
		// The output type is Void, so this object carries only the input side.
		super(argInput);
	}

	/**
	 * インスタンス生成を行います。
	 * @return 未受信文書一覧画面入出力情報
	 */
	public static final UnreceivedListInOut create() {
		// The input starts with no search args, so the content panel falls back to
		// UnreceivedListSearchArgs defaults.
		return new UnreceivedListInOut(new Input());
	}

	/**
	 * インスタンス生成を行います。
	 * @param argSearchArgs 検索条件
	 * @return 未受信文書一覧画面入出力情報
	 */
	public static final UnreceivedListInOut create(SearchArgs argSearchArgs) {
		// A null argSearchArgs is accepted and leads to the same default fallback.
		return new UnreceivedListInOut(new Input(argSearchArgs));
	}

	/**
	 * 未受信文書一覧画面入力値を管理するクラスです。.
	 */
	public static class Input implements IClusterable {

		/** シリアルバージョンUID。 */
		private static final long serialVersionUID = 1L;
		/** 検索条件です。 */
		private SearchArgs searchArgs = null;

		/**
		 * コンストラクタです。
		 */
		public Input() {
			// 何もしない
		}

		/**
		 * コンストラクタです。
		 * @param argSearchArgs 検索条件
		 */
		public Input(SearchArgs argSearchArgs) {
			// setSearchArgs is final, so calling it here cannot run subclass code during
			// construction.
			this.setSearchArgs(argSearchArgs);
		}

		/**
		 * 検索条件を取得します。
		 * @return 検索条件
		 */
		public final SearchArgs getSearchArgs() {
			return this.searchArgs;
		}

		/**
		 * 検索条件を設定します。
		 * @param argSearchArgs 検索条件
		 */
		public final void setSearchArgs(SearchArgs argSearchArgs) {
			// The reference is stored as given, and null is allowed.
			this.searchArgs = argSearchArgs;
		}
	}
}
