package com.belnonex.pd.v4.view.internal.sel.document;

import com.belnonex.pd.v4.view.internal.sel.AbstractSelectInOut;

import org.apache.wicket.IClusterable;

/**
 * 選択時に使用する、ドキュメント選択モーダルウィンドウ入出力情報オブジェクトクラス<br>
 * 
 * 入力パラメータとして選択モードを持つ。<br>
 * 出力は&lt;SelectDocumentInOut.Output&gt;のリストで、選択されたドキュメントコードと名称を持つ。 <br>
 * 
 */
public class SelectDocumentInOut extends AbstractSelectInOut<SelectDocumentInOut.Input, SelectDocumentInOut.Output>{
	
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * SelectDocumentInOutオブジェクトを構築する。<br>
	 * 
	 * 特に構築処理は行わない。<br>
	 */
	public SelectDocumentInOut() {
		super();
	}
	
	/**
	 * 入力パラメータとして渡された選択モードを設定して、SelectDocumentInOutオブジェクトを構築する。<br>
	 * 
	 * @param argInput Input 選択モード
	 */
	public SelectDocumentInOut(final Input argInput) {
		super(argInput);
	}

	/**
	 * 選択モードを指定してSelectDocumentInOutインスタンスを生成する。<br>
	 * 
	 * @param selectionMode EnumSelectDocumentSelectionMode 選択モード
	 * @return SelectDocumentInOut 選択モードを持つSelectDocumentInOut
	 */
	public static SelectDocumentInOut create(EnumSelectDocumentSelectionMode selectionMode) {
		// Both include flags start false. Use the Input constructor directly to set them.
		return new SelectDocumentInOut(new Input(selectionMode, false, false));
	}
	
	/**
	 * ドキュメント選択モーダルウィンドウ入力情報をカプセル化するデータクラス<br>
	 * 
	 * 選択モード情報、廃止含むフラグ、削除含むフラグを保持する。<br>
	 *
	 */
	public static class Input implements IClusterable{
		
		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/** 選択モード */
		private EnumSelectDocumentSelectionMode selectionMode = null;
	
		/** 廃止含むフラグ */
		private boolean includeAbolition = false;
		/** 削除含むフラグ */
		private boolean includeDeletion = false;
		/**
		 * 選択モードを指定してInputを構築する。
		 * 
		 * @param argSelectionMode EnumSelectDocumentSelectionMode 選択モード
		 * @param argIncludeAbolition boolean 廃止含むフラグ
		 * @param argIncludeDeletion boolean 削除含むフラグ
		 * 
		 */
		public Input(
				EnumSelectDocumentSelectionMode argSelectionMode
				, boolean argIncludeAbolition
				, boolean argIncludeDeletion) {
			// selectionMode must not be null if the user can submit checked rows. The panel calls
			// isMultiSelection() on it for any non-empty selection.
			selectionMode = argSelectionMode;
			includeAbolition = argIncludeAbolition;
			includeDeletion = argIncludeDeletion;
		}
		
		/**
		 * 選択モード情報を取得する。<br>
		 * 
		 * @return EnumSelectDocumentSelectionMode 選択モード情報
		 */
		public final EnumSelectDocumentSelectionMode getSelectionMode() {
			return selectionMode;
		}
		/**
		 * 選択モード情報を設定する。<br>
		 * 
		 * @param argSelectionMode EnumSelectDocumentSelectionMode 選択モード情報
		 */
		public final void setSelectionMode(EnumSelectDocumentSelectionMode argSelectionMode) {
			// The panel reads the mode only at submit time, so a change here applies to the next
			// submit.
			selectionMode = argSelectionMode;
		}
		/**
		 * 廃止含むフラグを取得する。<br>
		 * 
		 * @return boolean 廃止含むフラグ
		 */
		public final boolean isIncludeAbolition() {
			return includeAbolition;
		}

		/**
		 * 廃止含むフラグを設定する。<br>
		 * 
		 * @param argIncludeAbolition boolean 廃止含むフラグ
		 */
		public final void setIncludeAbolition(boolean argIncludeAbolition) {
			includeAbolition = argIncludeAbolition;
		}
		/**
		 * 削除含むフラグを取得する。<br>
		 * 
		 * @return boolean 削除含むフラグ
		 */
		public final boolean isIncludeDeletion() {
			return includeDeletion;
		}

		/**
		 * 削除含むフラグを設定する。<br>
		 * 
		 * @param argIncludeDeletion boolean 削除含むフラグ
		 */
		public final void setIncludeDeletion(boolean argIncludeDeletion) {
			includeDeletion = argIncludeDeletion;
		}

	}
	
	/**
	 * ドキュメント選択モーダルウィンドウ出力情報をカプセル化するデータクラス<br>
	 * 
	 * ドキュメントコード、ドキュメント名を保持する。<br>
	 *
	 */
	public static class Output implements IClusterable{

		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;
		
		/** ドキュメントコード */
		private String code;
		
		/** ドキュメント名 */
		private String name;
		
		/**
		 * ドキュメントコード、ドキュメント名を設定し、Outputオブジェクトを構築する。<br>
		 * 
		 * @param argCode String ドキュメントコード
		 * @param argName String ドキュメント名
		 */
		public Output(String argCode, String argName) {
			// The panel fills these fields from the row's document code and common name, converted
			// with toString().
			code = argCode;
			name = argName;
		}

		/**
		 * ドキュメントコードを取得する。<br>
		 * 
		 * @return String ドキュメントコード
		 */
		public final String getCode() {
			return code;
		}

		/**
		 * ドキュメントコードを設定する。<br>
		 * 
		 * @param argCode String ドキュメントコード
		 */
		public final void setCode(String argCode) {
			this.code = argCode;
		}

		/**
		 * ドキュメント名を取得する。<br>
		 * 
		 * @return String ドキュメント名
		 */
		public final String getName() {
			return name;
		}

		/**
		 * ドキュメント名を設定する。<br>
		 * 
		 * @param argName String ドキュメント名
		 */
		public final void setName(String argName) {
			this.name = argName;
		}

	}

}
