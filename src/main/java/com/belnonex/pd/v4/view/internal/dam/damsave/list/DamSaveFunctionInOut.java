package com.belnonex.pd.v4.view.internal.dam.damsave.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * DAM保存機能の入出力クラスです。
 *
 */
public class DamSaveFunctionInOut extends AbstractDocumalInOut<DamSaveFunctionInOut.Input, Void> {

	/**
	 * シリアルバージョンID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 */
	public DamSaveFunctionInOut() {
		super();
	}

	/**
	 * コンストラクタです。
	 *
	 * @param argInput
	 *            入力情報
	 */
	public DamSaveFunctionInOut(final Input argInput) {
		super(argInput);
	}

	/**
	 * 生成します。
	 *
	 * @param  argKindName
	 *            kind(更新, 削除での表示文字列)
	 * @param  argKind
	 *            kind(更新 or 削除)
	 * @param  argCatCode
	 *            形式化key
	 * @param  argCatPath
	 *            表示用のカテゴリーパス
	 * @param  argFilename
	 *            ログファイル名に適応する付加文字列
	 * @param  argChekBehind
	 *            再帰処理の有無
	 * @param  argold
	 *            廃止カテゴリーの処理有無
	 * @param  argFrom
	 *            fromの日時
	 * @param  argTo
	 *            toの日時
	 * @return 入出力
	 */
	public static DamSaveFunctionInOut create(final String argKindName, final String argKind, final String argCatCode, final String argCatPath, final String argFilename,
			final String argChekBehind, final String argold, final String argFrom, final String argTo) {
		// All nine arguments are strings passed straight through in the Input constructor's order,
		// so swapping two of them still compiles.
		return new DamSaveFunctionInOut(new Input(argKindName, argKind, argCatCode, argCatPath, argFilename,
				argChekBehind, argold, argFrom, argTo));
	}

	/**
	 * InputパラメータのようなValueObjectクラスです。
	 */
	public static class Input implements IClusterable {

		/** シリアルバージョンID. */
		private static final long serialVersionUID = 1L;

		/** 形式化key. */
		private String catCode = null;

		/** 表示用のカテゴリーパス. */
		private String catPath = null;

		/**	kind. */
		private String kind = null;

		/** kindName. */
		private String kindName = null;

		/**	from日時. */
		private String txtFrom = null;

		/**	to日時. */
		private String txtTo = null;

		/**	再帰処理(0:対象外, 1:対象)*/
		private String isUnderCategory = null;

		/**	廃止カテゴリー対象(0:対象外, 1:対象)*/
		private String isChkOld = null;

		/** filename. */
		private String filename = null;

		/**
		 * コンストラクタです。
		 *
		 * @param  argKindName
		 *            kindName
		 * @param  argKind
		 *            kind （更新or削除）
		 * @param  argCatCode
		 *            形式化key
		 * @param  argCatPath
		 *            表示用のカテゴリーパス
		 * @param  argFilename
		 *            ログファイル名に適応する付加文字列
		 * @param  argChekBehind
		 *            再帰処理の有無
		 * @param  argold
		 *            廃止カテゴリーの処理有無
		 * @param  argFrom
		 *            fromの日時
		 * @param  argTo
		 *            toの日時
		 */
		public Input(final String argKindName, final String argKind,  final String argCatCode, final String argCatPath, final String argFilename,
				final String argChekBehind, final String argold, final String argFrom, final String argTo) {
			// Values are stored as given, with no checks. The two flags are read back elsewhere as
			// "1" for on and anything else for off.
			kindName = argKindName;
			kind = argKind;
			catCode = argCatCode;
			catPath = argCatPath;
			filename = argFilename;
			isUnderCategory = argChekBehind;
			isChkOld = argold;
			txtFrom = argFrom;
			txtTo = argTo;
		}

		/**
		 * @return 形式化key
		 */
		public final String getCatCode() {
			return catCode;
		}

		/**
		 * @param argCatCode 形式化key
		 */
		public final void setCatCode(final String argCatCode) {
			catCode = argCatCode;
		}

		/**
		 * @return 表示用のカテゴリーパス
		 */
		public final String getCatPath() {
			return catPath;
		}

		/**
		 * @param argCatPath 表示用のカテゴリーパス
		 */
		public final void setCatPath(final String argCatPath) {
			catPath = argCatPath;
		}

		/**
		 * @return ログファイル名に適応する付加文字列
		 */
		public final String getFilename() {
			return filename;
		}

		/**
		 * @param argFilename ログファイル名に適応する付加文字列
		 */
		public final void setFilename(final String argFilename) {
			filename = argFilename;
		}

		/**
		 * 再帰処理の有無を返します.
		 *
		 * @return 再帰処理の有無
		 */
		public final boolean isUnderCategory() {
			// Only the exact string "1" gives true. "0", an empty string or any other text gives
			// false, and a flag never set throws NullPointerException.
			return isUnderCategory.equals("1");
		}

		/**
		 * 再帰処理の有無を設定します.
		 *
		 * @param argUnderCategory 再帰処理の有無
		 */
		public final void setUnderCategory(final boolean argUnderCategory) {
			// Stores "1" or "0" so the field keeps the same encoding as the string passed in from
			// the checkbox model.
			if (argUnderCategory) {
				isUnderCategory = "1";
			} else {
				isUnderCategory = "0";
			}
		}

		/**
		 * 廃止カテゴリーの処理有無を返します.
		 *
		 * @return 廃止カテゴリーの処理有無
		 */
		public final boolean isChkOld() {
			// Same rule as isUnderCategory: only "1" is true, and a null flag throws
			// NullPointerException.
			return isChkOld.equals("1");
		}

		/**
		 * 廃止カテゴリーの処理有無を設定します.
		 *
		 * @param argChkOld 廃止カテゴリーの処理有無
		 */
		public final void setIsChkOld(final boolean argChkOld) {
			if (argChkOld) {
				isChkOld = "1";
			} else {
				isChkOld = "0";
			}
		}

		/**
		 * @param  argFrom
		 *            fromの時間
		 */
		public final void setTxtFrom(final String argFrom) {
			txtFrom = argFrom;
		}

		/**
		 * @return fromの時間
		 */
		public final String getTxtFrom() {
			return txtFrom;
		}

		/**
		 * @param  argTo
		 *            toの時間
		 */
		public final void setTxtTo(final String argTo) {
			txtTo = argTo;
		}


		/**
		 * @return toの時間
		 */
		public final String getTxtTo() {
			return txtTo;
		}

		/**
		 * @param  argKind
		 *            kind 更新 or 削除
		 */
		public final void setKind(final String argKind) {
			kind = argKind;
		}

		/**
		 * @return kind 更新 or 削除
		 */
		public final String getKind() {
			return kind;
		}

		/**
		 * @param  argKindName
		 *            kind の表示文字
		 */
		public final void setKindName(final String argKindName) {
			kindName = argKindName;
		}

		/**
		 * @return kind の表示文字
		 */
		public final String getKindName() {
			return kindName;
		}
	}
}
