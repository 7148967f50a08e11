/*
 * Carries input into the progress list screen: a single optional SearchArgs wrapped in Input, with
 * no output (Void). A null SearchArgs, as the no-argument Input gives, makes the list panel load
 * default conditions itself.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

public class ProgressListInOut extends AbstractDocumalInOut<ProgressListInOut.Input , Void>  {

	private static final long serialVersionUID = 1L;

	public ProgressListInOut(Input argInput) {
		super(argInput);
	}

	/** ファクトリメソッド */
	public static ProgressListInOut create (SearchArgs argSearchArgs) {
		// Wraps the given search args, which may be null, in a new Input.
		return new ProgressListInOut(new Input(argSearchArgs));
	}

//============================================================
// インナークラス
//============================================================
	/** 入力子 */
	public static class Input implements IClusterable {
		/** シリアルバージョンID */
		private static final long serialVersionUID = 1L;

		/** 検索条件引数 */
		private SearchArgs searchArgs = null;

		public Input() {
		}

		public Input(SearchArgs argSearchArgs) {
			this.searchArgs = argSearchArgs;
		}


		/**
		 * @return 検索条件引数
		 */
		public final SearchArgs getSearchArgs() {
			return searchArgs;
		}
	}

}
