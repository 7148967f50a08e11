package com.belnonex.pd.v4.view.internal.ser.synonym;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 類語リスト一覧変更画面間でやりとりする値オブジェクトです。
 *
 */
public class SynonymListInOut extends AbstractDocumalInOut<SynonymListInOut.Input,List<SynonymListInOut.Output>>{

	/** シリアル番号 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。
	 * @param argInput 入力項目。
	 */
	public SynonymListInOut(Input argInput)  {
		super(argInput);
		// Output starts as an empty mutable list, because the panel appends to it directly on
		// registration.
		setOutput(new ArrayList<SynonymListInOut.Output>());
	}

	/**
	 * インスタンス生成。
	 *
	 * @return 生成したインスタンス
	 */
	public static SynonymListInOut create() {
		// Both input fields are null here. Set them through the setters before the panel is built,
		// because the panel reads them for its title and its search.
		return create(null, null);
	}

	/**
	 * インスタンス生成。
	 *
	 * @param argMainWord 主見出し
	 * @param argSwsNumb 同義語NO
	 * @return 生成したインスタンス
	 */
	public static SynonymListInOut create(
			String argMainWord,
			String argSwsNumb) {
		// The main word comes first and the synonym number second, which is the reverse of the
		// order the search call takes them.
		return new SynonymListInOut(new Input(argMainWord, argSwsNumb));
	}

	/**
	 * 値オブジェクトクラスです。
	 *
	 */
	public static class Input implements IClusterable{
		private static final long serialVersionUID = 1L;

		/** 主見出し */
		private String mainWord;

		/** 同義語NO */
		private String swsNumb;

		public Input(String argMainWord, String argSwsNumb){
			this.mainWord = argMainWord;
			this.swsNumb = argSwsNumb;
		}
		/**
		 * 主見出しを取得します。
		 * @return 主見出し
		 */
		public final String getMainWord(){
			return mainWord;
		}

		/**
		 * 同義語NOを取得します。
		 * @return 同義語No
		 */
		public final String getSwsNumb(){
			return swsNumb;
		}

		/**
		 * 主見出しを設定します。
		 * @param 主見出し
		 */
		public final void setMainWord(String argMainWord){
			this.mainWord = argMainWord;
		}

		/**
		 * 同義語NOを設定します。
		 * @param 同義語No
		 */
		public final void setSwsNumb(String argswsNumb){
			this.swsNumb = argswsNumb;
		}
	}

	/**
	 * 値オブジェクトクラスです。
	 *
	 */
	public static class Output implements IClusterable{

		private static final long serialVersionUID = 1L;

		/**
		 * 同義語名
		 */
		private String swsWord;

		/**
		 * コンストラクタ。
		 *
		 * @param argSwsWord 同義語名
		 */
		public Output(String argSwsWord) {
			this.swsWord = argSwsWord;
		}

		/**
		 * 同義語名を取得します。
		 * @return 同義語名
		 */
		public final String getSwsWord(){
			return swsWord;
		}
	}
}
