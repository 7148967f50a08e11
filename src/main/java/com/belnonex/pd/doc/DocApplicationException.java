package com.belnonex.pd.doc;

/**
 * アプリケーション例外<br>
 * アプリケーション内で業務上発生する個別例外<br>
 * 保存できません。<br>
 * 保存先（カテゴリ）が無効<br>
 * 保存先（カテゴリ）削除済<br>
 * 帳票作成できません<br>
 * 貼り付け不可<br>
 * 貼り付け不可（コンテントロックの内容ロック者が別）<br>
 * 貼り付け不可（コンテントが無い）<br>
 * 貼り付け不可（同一カテゴリに同一レコードＵＲＩが存在）<br>
 * 貼り付け不可（登録に失敗）<br>
 * 貼り付け不可（権限がない）<br>
 * 貼り付け不可（削除できない）<br>
 */
public class DocApplicationException extends DocException {
	/**
	 * コンストラクタ.<br>
	 */
	public DocApplicationException() {
		super();
	}

	/**
	 * コンストラクタ.<br>
	 * 
	 * @param e
	 */
	public DocApplicationException(DocException e) {
		super(e);
	}

	/**
	 * コンストラクタ.<br>
	 * @param message msge
	 */
	public DocApplicationException(String message) {
		super(message);
	}

	/**
	 * 例外メッセージ編集<br>
	 * @param message msge
	 */
	public void setMessage(DocMessage message) {
		// Declared public so any holder of the exception, not only subclasses, can replace its
		// message after construction.
		super.setMessage(message);
	}
}
