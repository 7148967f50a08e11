/*
 * Ajax link component that forwards its Wicket id and optional link listener to the link base and
 * overrides nothing.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * データ選择リンク
 * 
 */
public class CmpAjaxDataSelectLink extends CmpAbstractAjaxLinkFunction {
	private static final long serialVersionUID = 1L;

	public CmpAjaxDataSelectLink(String argId ) {
		super(argId);
	}
	
	public CmpAjaxDataSelectLink(String argId, CmpIAjaxLinkListener argLinkListener ) {
		super(argId, argLinkListener);
	}

}
