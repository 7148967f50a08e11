package com.belnonex.pd.v4.view.internal.lgm.userlog.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * Carries the search conditions into the user access log list panel. There is no output, hence
 * Void.
 */
public class UserAccessLogListInOut
		extends AbstractDocumalInOut<UserAccessLogListInOut.Input, Void> {

	/** 序列ID。 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。
	 *
	 * @param argInput 入力値
	 */
	public UserAccessLogListInOut(Input argInput) {
		super(argInput);
	}

	/**
	 * 生成。
	 *
	 * @return 生成物
	 */
	public static final UserAccessLogListInOut create() {
		// Creates an Input whose searchArgs is null, which makes the form load its defaults.
		return new UserAccessLogListInOut(new Input());
	}

	/**
	 * 生成。
	 *
	 * @param argSearchArgs 搜索条件
	 *
	 * @return 生成物
	 */
	public static final UserAccessLogListInOut create(SearchArgs argSearchArgs) {
		// argSearchArgs may be null, with the same fallback to defaults in the form.
		return new UserAccessLogListInOut(new Input(argSearchArgs));
	}


	/**
	 * ユーザアクセスログ一覧の入力クラス。
	 */
	public static class Input implements IClusterable {

		/** 序列ID。 */
		private static final long serialVersionUID = 1L;

		/** 搜索条件。 */
		private SearchArgs searchArgs = null;

		/**
		 * コンストラクタ。
		 */
		public Input() {
		}

		/**
		 * コンストラクタ。
		 *
		 * @param argSearchArgs 搜索条件
		 */
		public Input(SearchArgs argSearchArgs) {
			// Stores the argument as given, including null.
			setSearchArgs(argSearchArgs);
		}

		/**
		 * argSearchArgsするための getter メソッド。
		 *
		 * @return argSearchArgs.
		 */
		public final SearchArgs getSearchArgs() {
			return this.searchArgs;
		}

		/**
		 * argSearchArgsするための setter メソッド。
		 *
		 * @param argSearchArgs
		 *            argSearchArgs
		 */
		public final void setSearchArgs(SearchArgs argSearchArgs) {
			this.searchArgs = argSearchArgs;
		}
	}

}
