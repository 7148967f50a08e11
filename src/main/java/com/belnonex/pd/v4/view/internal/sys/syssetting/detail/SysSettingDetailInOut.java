package com.belnonex.pd.v4.view.internal.sys.syssetting.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * システム設定の詳細情報入出力先を示すクラスです.
 *
 */
public class SysSettingDetailInOut extends AbstractDocumalInOut<SysSettingDetailInOut.Input, Void> {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 */
	public SysSettingDetailInOut() {
		super();
	}

	/**
	 * コンストラクタ.
	 *
	 * @param argInput 入力.
	 */
	public SysSettingDetailInOut(Input argInput) {
		super(argInput);
	}

	/**
	 * インスタンスを作成します.
	 *
	 * @param sysSkey システム管理キー
	 * @return 生成したインスタンスを返します.
	 */
	public static SysSettingDetailInOut create(String sysSkey) {

		// The key is not checked here, so null or empty is accepted. The output type is Void, so
		// this object carries only input.
		return new SysSettingDetailInOut(new Input(sysSkey));
	}


	//****************************************************************************************************
	// 内部クラス
	//****************************************************************************************************

	/**
	 * システム設定情報の詳細データ入力クラスです.
	 *
	 */
	public static class Input implements IClusterable {

		/**
		 * Serial Version UID
		 */
		private static final long serialVersionUID = 1L;

		/** システム管理キー */
		private String sysSkey = null;

		/**
		 * コンストラクタ.
		 *
		 * @param argSysSkey システム管理キー
		 */
		public Input(final String argSysSkey) {
			// The key is stored as given. The detail panel later wraps it in a KeyProperty without
			// checking it.
			this.sysSkey = argSysSkey;
		}

		/**
		 * システム管理キーを取得します.
		 *
		 * @return システム管理キー
		 */
		public final String getSysSkey() {
			return this.sysSkey;
		}

		/**
		 * システム管理キーを設定します.
		 *
		 * @param argSysSkey システム管理キー
		 */
		public final void setSysSkey(String argSysSkey) {
			// Setting the key after the detail form is built has no effect, because the form reads
			// the key only once, in its constructor.
			this.sysSkey = argSysSkey;
		}

	}

}
