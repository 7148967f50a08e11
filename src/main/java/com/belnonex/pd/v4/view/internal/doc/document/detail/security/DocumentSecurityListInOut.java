package com.belnonex.pd.v4.view.internal.doc.document.detail.security;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * Input、Output が1つの文書一覧選択パネルのデータモデルです。
 */
public class DocumentSecurityListInOut extends AbstractDocumalInOut<DocumentSecurityListInOut.Input, Void> {

	/**
	 * シリアルバージョンUID。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。 <br>
	 * モデルインタフェースの実装のため引数なしコンストラクタが必須です。
	 */
	public DocumentSecurityListInOut() {
		super();
	}

	/**
	 * コンストラクタ。
	 * @param argInput インプット。
	 */
	public DocumentSecurityListInOut(final Input argInput) {
		super(argInput);
	}

	/**
	 * インスタンスを生成します。
	 * @param argDocBean ドキュメント明細
	 * @return 生成したインスタンス。
	 */
	public static DocumentSecurityListInOut create(
			final DocumentDocDetailBean argDocBean) {
		// The instance is built only from the document bean. The Output type is Void, so there is
		// no output.
		Input input = new Input(argDocBean);
		return new DocumentSecurityListInOut(input);
	}

	/**
	 * 文書一覧選択パネルに渡すインプットデータです。
	 */
	public static class Input implements IClusterable {

		/**
		 * シリアルバージョンUID。
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * ドキュメントデータ。
		 */
		private DocumentDocDetailBean docBean;


		/**
		 * コンストラクタ。
		 * @param argDocBean ドキュメントデータ
		 */
		public Input(final DocumentDocDetailBean argDocBean) {
			docBean = argDocBean;
		}

		/**
		 * Document documentをセットします。
		 * @param argDocBean document
		 */
		public final void setDocBean(final DocumentDocDetailBean argDocBean) {
			docBean = argDocBean;
		}

		/**
		 * Document documentをリターンします。
		 * @return document bean
		 */
		public final DocumentDocDetailBean getDocBean() {
			return docBean;
		}

		/**
		 * 文書コードを返します。
		 * @return
		 */
		public final String getDocCode() {
			// These getters dereference docBean. Both the constructor and the setter accept null,
			// so a null bean fails here.
			return docBean.getDocCode().getValue();
		}

		/**
		 * 版数を返します。
		 * @return
		 */
		public final int getComEdin() {
			return docBean.getComEdin().getValue();
		}

		/**
		 * 言語コードを返します。
		 * @return
		 */
		public final String getComLang() {
			return docBean.getComLang().getValue();
		}

		/**
		 * 履歴・最新フラグを返します。
		 * @return
		 */
		public final String getOldFlag() {
			// The change panel treats the value "1" as an old document. The value comes from
			// getOldTbl.
			return docBean.getOldTbl().getValue();
		}
	}
}
