/*
 * Popup page that hosts the document layout panel. It is built either from page parameters, which
 * DocumentLayoutInOut.create turns into a model, or from a ready model, and newContentPanel passes
 * that model to DocumentLayoutContentPanel. createPopupSettings gives the window options that
 * callers attach to a link that opens this page.
 */
package com.belnonex.pd.v4.view.internal.dom.documentlayout;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.PopupSettings;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DOMコンポーネントの文書体裁確認ページのポップアップウィンドウです。
 *
 */
public class DocumentLayoutPopupSimpleWebPage extends AbstractInternalPopupSimpleWebPage<DocumentLayoutInOut> {

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentLayoutPopupSimpleWebPage.class);
	
	/** ページの高さ：600 */
	private static final int PAGE_HEIGHT = 600;

	/** ページの幅：800 */
	private static final int PAGE_WIDTH = 800;
	
	
	/**
	 * コンストラクタです。
	 * @param pageParameters ページパラメータ
	 */
	public DocumentLayoutPopupSimpleWebPage(final PageParameters pageParameters) {
		// create throws when neither DOC_MCOD nor TEMP_DIR is present, so the page is never built
		// without input.
		this(new Model<DocumentLayoutInOut>(DocumentLayoutInOut.create(pageParameters)));
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	/**
	 * コンストラクタです。
	 * @param model モデル
	 */
	public DocumentLayoutPopupSimpleWebPage(IModel<DocumentLayoutInOut> model) {
		super(model);

		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	@Override
	protected final DocumentLayoutContentPanel newContentPanel(String id) {
		// The content panel shares this page's model, so it reads the same Input.
		return new DocumentLayoutContentPanel(id, this.getModel());
	}
	
	
	/**
	 * ページの設定値を返却します。
	 * @return ポップアップ設定
	 */
	public static PopupSettings createPopupSettings() {
		// Bit flags combined with OR: only the location bar, resizing and scrollbars are enabled.
		final int popupSetting = PopupSettings.LOCATION_BAR | PopupSettings.RESIZABLE | PopupSettings.SCROLLBARS;
		// The window name is this class's fully qualified name, so links using these settings
		// target the same named browser window, sized 800 by 600.
		return new PopupSettings(DocumentLayoutPopupSimpleWebPage.class.getName(), popupSetting).setHeight(PAGE_HEIGHT).setWidth(PAGE_WIDTH);
	}

}
