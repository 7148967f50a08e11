package com.belnonex.pd.v4.view.basic.component.function;

/**
 * 返却ｘＮＯ確認リンク
 * 
 */
public class CmpAjaxConfirmReturnLinkButton extends CmpAbstractAjaxConfirmLinkFunction {

	/** SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;

	/**
	 * 返却ｘＮＯ確認リンク作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 */
	public CmpAjaxConfirmReturnLinkButton(String argId) {
		// The message key and parameters are left to the parent class's own defaults.
		super(argId);
	}

	/**
	 * 返却ｘＮＯ確認リンク作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argKey 確認メッセージキー
	 */
	public CmpAjaxConfirmReturnLinkButton(String argId, 
			String argKey) {
		// This form takes a confirmation message key. The other two constructors show how the
		// parameter array is added.
		super(argId, argKey);
	}

	/**
	 * 返却ｘＮＯ確認リンク作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argKey 確認メッセージキー
	 * @param argParamObjArray パラメータ配列
	 */
	public CmpAjaxConfirmReturnLinkButton(String argId, 
			String argKey, Object[] argParamObjArray) {
		super(argId, argKey, argParamObjArray);
	}


	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxConfirmLinkFunction#createAjaxLinkFunction(java.lang.String, com.belnonex.pd.v4.view.basic.component.function.CmpIAjaxLinkListener)
	 */
	@Override
	protected final CmpAbstractAjaxLinkFunction createAjaxLinkFunction(String argId, CmpIAjaxLinkListener argLinkListener) {
		// This factory is final, so the link wrapped by the confirmation is always a
		// CmpAjaxReturnLinkButton.
		return new CmpAjaxReturnLinkButton(argId, argLinkListener);
	}
}
