package com.belnonex.pd.v4.view.internal.dam.damregist.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.Hashtable;

import org.apache.wicket.IClusterable;

/**
 * The output type is Void: this function only carries input values from the panel to the
 * controller.
 */
public class DamRegistFunctionInOut extends AbstractDocumalInOut<DamRegistFunctionInOut.Input, Void> {

	private static final long serialVersionUID = 1L;

	/**
	 * DamRegistFunction の Input と Output クラスを保持しない構築子です。
	 */
	public DamRegistFunctionInOut() {
	}

	/**
	 * DamRegistFunction の Input と Output クラスを持って構築します。
	 * 
	 * @param argInput Input クラス
	 */
	public DamRegistFunctionInOut(final Input argInput) {
		super(argInput);
	}

	/**
	 * DamRegistFunctionInOut クラスを構築します。
	 * 
	 * @param argCatCode カテゴリコード
	 * @param argCatPath カテゴリパス
	 */
	public static DamRegistFunctionInOut create(final String argKindName, final String argKind, final String argCatCode,
			final String argCatPath, final String argFromDir,
			final boolean argCheckCreateCategory, final String argFlwMcod, Hashtable<String, String> argSetDocs) {

		// Arguments go to Input in the same order. Several of them are Strings, so swapping two
		// still compiles and only misroutes values.
		return new DamRegistFunctionInOut(
				new Input(argKindName, argKind, argCatCode, argCatPath, argFromDir, argCheckCreateCategory, argFlwMcod, argSetDocs));
	}

	/**
	 * この DamRegistFunction 機能処理モデルの入力クラスです。
	 */
	public static class Input implements IClusterable {

		private static final long serialVersionUID = 1L;

		private String catCode = null;

		private String catPath = null;

		private String kind = null;

		private String kindName = null;

		/**
		 * When true, the panel requires fromDir before it submits. When false, fromDir may be
		 * empty.
		 */
		private boolean isChkCreateCategory = false;

		private String fromDir = null;

		private String flwMcod = null;

		/**
		 * Keys are the code before the first colon of a link document choice, values are the
		 * entered text, as filled by getSetDocs. The table is stored as given, not copied.
		 */
		private Hashtable<String, String> setDocs = null;
		
		/**
		 * コンストラクタ.
		 * 
		 * @param argCatCode カテゴリコード
		 * @param argCatPath カテゴリパス
		 */
		public Input(final String argKindName, final String argKind, final String argCatCode,
				final String argCatPath, final String argFromDir,
				final boolean argCheckCreateCategory, final String argFlwMcod, Hashtable<String, String> argSetDocs) {
			this.kindName = argKindName;
			this.kind = argKind;
			this.catCode = argCatCode;
			this.catPath = argCatPath;
			this.fromDir = argFromDir;
			this.isChkCreateCategory = argCheckCreateCategory;
			this.flwMcod = argFlwMcod;
			this.setDocs = argSetDocs;
		}

		/**
		 * @return catCode
		 */
		public final String getCatCode() {
			return catCode;
		}

		/**
		 * @param argCatCode セットする catCode
		 */
		public final void setCatCode(final String argCatCode) {
			this.catCode = argCatCode;
		}

		/**
		 * @return catPath
		 */
		public final String getCatPath() {
			return catPath;
		}

		/**
		 * @param argCatPath セットする catPath
		 */
		public final void setCatPath(final String argCatPath) {
			this.catPath = argCatPath;
		}

		/**
		 * @param kind
		 *            the kind to set
		 */
		public final void setKind(String kind) {
			this.kind = kind;
		}

		/**
		 * @return the kind
		 */
		public final String getKind() {
			return kind;
		}

		/**
		 * @param argKindName セットする kind名
		 */
		public final void setKindName(final String argKindName) {
			this.kindName = argKindName;
		}

		/**
		 * @return kindName
		 */
		public final String getKindName() {
			return kindName;
		}

		/**
		 * @return isChkCreateCategory
		 */
		public final boolean isChkCreateCategory() {
			return isChkCreateCategory;
		}

		/**
		 * @param argIsChkCreateCategory セットする isChkCreateCategory
		 */
		public final void setChkCreateCategory(final boolean argIsChkCreateCategory) {
			this.isChkCreateCategory = argIsChkCreateCategory;
		}

		/**
		 * @return fromDir
		 */
		public final String getFromDir() {
			return fromDir;
		}

		/**
		 * @param argFromDir セットする fromDir
		 */
		public final void setFromDir(final String argFromDir) {
			this.fromDir = argFromDir;
		}

		/**
		 * @return flwMcod
		 */
		public final String getFlwMcod() {
			return flwMcod;
		}

		/**
		 * @param argFlwMcod セットする flwMcod
		 */
		public final void setFlwMcod(final String argFlwMcod) {
			this.flwMcod = argFlwMcod;
		}

		/**
		 * @return setDocs
		 */
		public final Hashtable<String, String> getSetDocs() {
			// Returns the stored table itself, so changes through it affect this input.
			return setDocs;
		}

		/**
		 * @param argSetDocs
		 *            the setDocs to set
		 */
		public final void setSetDocs(Hashtable<String, String> argSetDocs) {
			this.setDocs = argSetDocs;
		}
	}
}
