package com.belnonex.pd.v4.view.internal.dam.damcopy.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * DAMパスコピー機能入出力情報
 */
public class DamCopyFunctionInOut
		extends AbstractDocumalInOut<DamCopyFunctionInOut.Input,Void> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 */
	public DamCopyFunctionInOut() {
		super();
	}

	/**
	 * コンストラクタ
	 * @param argInput 入力情報
	 */
	public DamCopyFunctionInOut(Input argInput) {
		super(argInput);
	}

	/**
	 * Inputの作成。
	 * @param argKindName 種別名
	 * @param argKind 種別
	 * @param argCatCode カタログコード
	 * @param argCatPath カタログパス
	 * @param argFilename ファイル名
	 * @param argChekBehind 背面情報更新
	 * @param argold 更新可能とする文字列
	 * @param argFrom 更新する文字列
	 * @param argTo 更新後文字列
	 * @return 入出力情報
	 */
	public static DamCopyFunctionInOut create(String argKindName,
			String argKind,
			String argCatCode,
			String argCatPath,
			String argFilename,
			String argChekBehind,
			String argold,
			String argFrom,
			String argTo){
		// Uses the nine-argument Input constructor, so addPrefix and isMakeDocFolder stay false.
		// argold is stored as isChkUpdateCopy.
		return new DamCopyFunctionInOut(
				new Input(
					argKindName,
					argKind,
					argCatCode,
					argCatPath,
					argFilename,
					argChekBehind,
					argold,
					argFrom,
					argTo));
	}

	/**
	 * Inputの作成。
	 * @param argKindName 種別名
	 * @param argKind 種別
	 * @param argCatCode カタログコード
	 * @param argCatPath カタログパス
	 * @param argFilename ファイル名
	 * @param argChekBehind 背面情報更新
	 * @param argold 更新可能とする文字列
	 * @param argFrom 更新する文字列
	 * @param argTo 更新後文字列
	 * @param argPrefix ファイル名に日付追加(する場合0)
	 * @param argMakeDocFolder ドキュメントフォルダ作成(する場合0)
	 * @return 入出力情報
	 */
	public static DamCopyFunctionInOut create(String argKindName,
			String argKind,
			String argCatCode,
			String argCatPath,
			String argFilename,
			String argChekBehind,
			String argold,
			String argFrom,
			String argTo,
			String argPrefix,
			String argMakeDocFolder){
		// argPrefix and argMakeDocFolder must not be null. Only the exact string "0" turns either
		// flag on.
		return new DamCopyFunctionInOut(
				new Input(
					argKindName,
					argKind,
					argCatCode,
					argCatPath,
					argFilename,
					argChekBehind,
					argold,
					argFrom,
					argTo,
					argPrefix,
					argMakeDocFolder));
	}

	/**
	 * 入力情報。
	 */
	public static class Input implements IClusterable {

		/** シリアルバージョン */
		private static final long serialVersionUID = 1L;

		/** カタログコード */
		private String catCode = null;

		/** カタログパス */
		private String catPath = null;

		/** 種別 */
		private String kind = null;

		/** 種別名 */
		private String kindName = null;

		/** 更新する文字列 */
		private String txtFrom = null;

		/** 更新後文字列 */
		private String txtTo = null;

		/** 背面情報更新 */
		private String isChkBehind = null;

		/** 更新可能とする文字列 */
		private String isChkUpdateCopy = null;

		/** ファイル名 */
		private String filename = null;

		/** ファイル名に日付追加 */
		private boolean addPrefix = false;

		/** ドキュメントフォルダ作成 */
		private boolean isMakeDocFolder = false;

		/**
		 * コンストラクタ。
		 * @param argKindName 種別名
		 * @param argKind 種別
		 * @param argCatCode カタログコード
		 * @param argCatPath カタログパス
		 * @param argFilename ファイル名
		 * @param argChekBehind 背面情報更新
		 * @param argUpdateCopy 更新可能とする文字列
		 * @param argFrom 更新する文字列
		 * @param argTo 更新後文字列
		 */
		public Input(String argKindName,
				String argKind,
				String argCatCode,
				String argCatPath,
				String argFilename,
				String argChekBehind,
				String argUpdateCopy,
				String argFrom,
				String argTo){
			// The two boolean flags keep their false defaults here. The check values are stored as
			// strings, not converted.
			this.kindName = argKindName;
			this.kind = argKind;
			this.catCode = argCatCode;
			this.catPath = argCatPath;
			this.filename = argFilename;
			this.isChkBehind = argChekBehind;
			this.isChkUpdateCopy = argUpdateCopy;
			this.txtFrom = argFrom;
			this.txtTo = argTo;
		}

		/**
		 * コンストラクタ。
		 * @param argKindName 種別名
		 * @param argKind 種別
		 * @param argCatCode カタログコード
		 * @param argCatPath カタログパス
		 * @param argFilename ファイル名
		 * @param argChekBehind 背面情報更新
		 * @param argUpdateCopy 更新可能とする文字列
		 * @param argFrom 更新する文字列
		 * @param argTo 更新後文字列
		 * @param argPrefix ファイル名に日付追加(する場合0)
		 * @param argMakeDocFolder ドキュメントフォルダ作成(する場合0)
		 */
		public Input(String argKindName,
				String argKind,
				String argCatCode,
				String argCatPath,
				String argFilename,
				String argChekBehind,
				String argUpdateCopy,
				String argFrom,
				String argTo,
				String argPrefix,
				String argMakeDocFolder){
			this.kindName = argKindName;
			this.kind = argKind;
			this.catCode = argCatCode;
			this.catPath = argCatPath;
			this.filename = argFilename;
			this.isChkBehind = argChekBehind;
			this.isChkUpdateCopy = argUpdateCopy;
			this.txtFrom = argFrom;
			this.txtTo = argTo;
			// Only exactly "0" sets the flag; "1", "" or " 0" all give false. A null argPrefix
			// throws NullPointerException here, before any flag is set, though the string fields
			// above are already assigned.
			if(argPrefix.equals("0")){
				this.addPrefix = true;
			} else {
				this.addPrefix = false;
			}
			// Same rule as the prefix flag: "0" means create the folder, any other value means
			// not. A null value throws NullPointerException.
			if(argMakeDocFolder.equals("0")){
				this.isMakeDocFolder = true;
			}else{
				this.isMakeDocFolder = false;
			}
		}

		/**
		 * カタログコードの取得。
		 * @return カタログコード
		 */
		public final String getCatCode() {
			return catCode;
		}

		/**
		 * カタログコードの設定。
		 * @param argCatCode カタログコード
		 */
		public final void setCatCode(String argCatCode) {
			this.catCode = argCatCode;
		}

		/**
		 * カタログパスの取得。
		 * @return カタログパス
		 */
		public final String getCatPath() {
			return catPath;
		}

		/**
		 * カタログパスの設定。
		 * @param argCatPath カタログパス
		 */
		public final void setCatPath(String argCatPath) {
			this.catPath = argCatPath;
		}

		/**
		 * ファイル名の取得。
		 * @return ファイル名
		 */
		public final String getFilename() {
			return filename;
		}

		/**
		 * ファイル名の設定。
		 * @param argFilename ファイル名
		 */
		public final void setFilename(String argFilename) {
			this.filename = argFilename;
		}

		/**
		 * チェック設定の取得。
		 * @return チェック設定
		 */
		public final String getIsChkBehind() {
			// Returned as stored; unlike addPrefix, this value is never turned into a boolean.
			return isChkBehind;
		}

		/**
		 * チェック設定の設定。
		 * @param argChekBehind チェック設定
		 */
		public final void setIsChkBehind(String argChekBehind) {
			this.isChkBehind = argChekBehind;
		}

		/**
		 * 更新対象文字列の設定。
		 * @param argFrom 更新対象文字列
		 */
		public final void setTxtFrom(String argFrom){
			txtFrom = argFrom;
		}

		/**
		 * 更新対象文字列の取得。
		 * @return 更新対象文字列
		 */
		public final String getTxtFrom(){
			return this.txtFrom;
		}

		/**
		 * 変更対象文字列の設定。
		 * @param argTo 変更対象文字列
		 */
		public final void setTxtTo(String argTo){
			txtTo = argTo;
		}

		/**
		 * 変更対象文字列の取得。
		 * @return 変更対象文字列
		 */
		public final String getTxtTo(){
			return txtTo;
		}

		/**
		 * 種別の設定。
		 * @param argKind 種別
		 */
		public final void setKind(String argKind){
			kind = argKind;
		}

		/**
		 * 種別の取得。
		 * @return 種別
		 */
		public final String getKind(){
			return kind;
		}

		/**
		 * 種別名の設定。
		 * @param argKindName 種別名
		 */
		public final void setKindName(String argKindName){
			kindName = argKindName;
		}

		/**
		 * 種別名の取得。
		 * @return 種別名
		 */
		public final String getKindName(){
			return kindName;
		}

		/**
		 * 更新可能な文字列の取得。
		 * @return 更新可能な文字列
		 */
		public final String getIsChkUpdateCopy() {
			// Holds the value passed as argold through create, or as argUpdateCopy through Input.
			// It stays a string, unconverted.
			return isChkUpdateCopy;
		}

		/**
		 * 更新可能な文字列の設定。
		 * @param argIsChkUpdateCopy 更新可能文字列
		 */
		public final void setIsChkUpdateCopy(String argIsChkUpdateCopy) {
			this.isChkUpdateCopy = argIsChkUpdateCopy;
		}

		/**
		 * ファイル名への日付追加のチェック状態の取得。
		 * @return チェックありの場合true
		 */
		public final boolean isAddPrefix() {
			return addPrefix;
		}

		/**
		 * ファイル名への日付追加のチェック状態の設定。
		 * @param argAddPrefix チェックありの場合true
		 */
		public final void setAddPrefix(boolean argAddPrefix) {
			// Sets the flag directly as a boolean, so the "0" string rule of the constructor does
			// not apply.
			this.addPrefix = argAddPrefix;
		}

		/**
		 * ドキュメントフォルダ作成のチェック状態の取得。
		 * @return チェックありの場合true
		 */
		public final boolean isMakeDocFolder() {
			return isMakeDocFolder;
		}

		/**
		 * ドキュメントフォルダ作成のチェック状態の設定。
		 * @param argIsMakeDocFolder チェックありの場合true
		 */
		public final void setMakeDocFolder(boolean argIsMakeDocFolder) {
			// Same as setAddPrefix: a direct boolean, independent of the "0" string rule.
			this.isMakeDocFolder = argIsMakeDocFolder;
		}
	}
}
