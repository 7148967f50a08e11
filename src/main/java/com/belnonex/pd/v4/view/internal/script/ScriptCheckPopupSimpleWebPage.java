/*
 * Popup page hosting the script check panel. The PageParameters constructor builds a
 * ScriptCheckInOut from the parameters and delegates to the model constructor. newContentPanel
 * hands the page's own model to the panel, so page and panel share one ScriptCheckInOut.
 * createPopupSettings returns the 800 by 600 window settings naming this class.
 */
package com.belnonex.pd.v4.view.internal.script;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.PopupSettings;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptCheckPopupSimpleWebPage extends AbstractInternalPopupSimpleWebPage<ScriptCheckInOut> {

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ScriptCheckPopupSimpleWebPage.class);
	/**
	 * Height.
	 */
	private static final int PAGE_HEIGHT = 600;

	/**
	 * Width.
	 */
	private static final int PAGE_WIDTH = 800;


	/**
	 * インスタンスを構築します。
	 *
	 * @param pageParameters ページ・パラメータ
	 */
	public ScriptCheckPopupSimpleWebPage(final PageParameters pageParameters) {
		// create throws when SCR_FNAM is missing, so construction stops before the page exists; on
		// this path "Construct." is traced twice, once per constructor.
		this(new Model<ScriptCheckInOut>(ScriptCheckInOut.create(pageParameters)));

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * インスタンスを構築します。
	 *
	 * @param model モデル
	 * @throws NullPointerException
	 * 			パラメータに{@code null}の参照を指定した場合
	 */
	public ScriptCheckPopupSimpleWebPage(final IModel<ScriptCheckInOut> model) {
		super(model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * {@inheritDoc}
	 *
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage#newContentPanel(java.lang.String)
	 */
	@Override
	protected final ScriptCheckContentPanel newContentPanel(final String id) {
		// Passing this page's model means the panel reads the same input the page was built with.
		return new ScriptCheckContentPanel(id, this.getModel());
	}


	/**
	 * ポップアップ描画に必要な設定クラスを取得します。
	 *
	 * @return PopupSettings クラス
	 */
	public static PopupSettings createPopupSettings() {
		// PopupSettings の表示設定フラグの組み合わせ
		int setting = 13;
		// The popup target is this class's fully qualified name, and the flag value is passed
		// unchanged.
		return new PopupSettings(ScriptCheckPopupSimpleWebPage.class.getName(), setting).setHeight(PAGE_HEIGHT).setWidth(PAGE_WIDTH);
	}

}
