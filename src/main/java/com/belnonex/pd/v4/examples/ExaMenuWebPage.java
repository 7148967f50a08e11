package com.belnonex.pd.v4.examples;

import com.belnonex.pd.v4.examples.basic.AbstractExaWebPage;

/**
 * <pre style="font-family:'우탕', Gulim, '굴림', Dotum, '돋움';">
 * メニュー表示用Webページを表すためのクラス
 * </pre>
 */
public final class ExaMenuWebPage extends AbstractExaWebPage<Void> {

	/**
	 * コンストラクタ
	 */
	public ExaMenuWebPage() {
		super();
	}

	/**
	 * This page is the fallback target of AbstractExaWebPage's default restart.
	 */
	@Override
	public String getFullPageName() {
		return "Example Menu for Documal V4";
	}

	@Override
	public String getSimplePageName() {
		return "Menu";
	}

}
