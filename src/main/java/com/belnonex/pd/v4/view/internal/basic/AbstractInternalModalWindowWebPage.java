/*
 * Base for modal-window pages whose naming and body come from one content panel that the subclass
 * builds. Each constructor calls init, which gets the panel from newContentPanel, hides its title
 * and caption, adds it under PANEL_ID_CONTENT_PANEL, initializes it, and then adds the head title
 * label. The four name getters look that panel up by id, so they only work once init has added it.
 * renderHead chooses colour-theme and Internet Explorer stylesheets from the client's browser data
 * and the V4INFO.COLOR cookie.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindowWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import javax.servlet.http.Cookie;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.model.IModel;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 内部用モーダルウインドウWebページクラス。
 *
 * @param <T>
 *            Document DTOタイプ。
 */
public abstract class AbstractInternalModalWindowWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractDocumalModalWindowWebPage<T> implements IAuthenticatedClass,
        IHeaderContributor {
	/** ロガー。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalModalWindowWebPage.class);
	/** コンテンツパネル用のパネルID。 */
	public static final String PANEL_ID_CONTENT_PANEL = "contentPanel";

	/**
	 * コンストラクタ。
	 * @param argModalWindow モーダルウインドウ。
	 */
	public AbstractInternalModalWindowWebPage(AbstractDocumalModalWindow<T> argModalWindow) {
		super(argModalWindow);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// init runs inside the constructor, so a subclass's newContentPanel executes before that
		// subclass's own field initializers and constructor body have run.
		init();
	}

	/**
	 * コンストラクタ。
	 * @param argModalWindow モーダルウインドウ。
	 * @param model モデル。
	 */
	public AbstractInternalModalWindowWebPage(AbstractDocumalModalWindow<T> argModalWindow, IModel<T> model) {
		super(argModalWindow, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		init();
	}

	/**
	 * 生成処理。
	 */
	@SuppressWarnings("unchecked")
	private void init() {
		AbstractInternalContentPanel<?> panel = newContentPanel(PANEL_ID_CONTENT_PANEL);
		// The modal window shows neither the title nor the caption of the panel, while the popup
		// page leaves both visible.
		panel.getTitlePanel().setVisible(false);
		panel.getCaptionPanel().setVisible(false);
		// The panel must be added before the label below, because getFullPageName finds it with
		// get by id and would get null before this point.
		add(panel);
		// initPanel is called only after the panel is attached to this page.
		panel.initPanel();
		add(new ExtLabel("headTitle", getFullPageName()));
	}

	@Override
	protected final RestartResponseException getDefaultRestartResponseException() {
		// A modal window has no previous page to return to, so callers get an
		// UnsupportedOperationException instead of a restart exception.
		throw new UnsupportedOperationException("unsupport prev page for model window");
	}

	/**
	 * コンテンツパネルを取得する。
	 * @return パネル。
	 */
	protected final AbstractInternalContentPanel<?> getContentPanel() {
		// The panel is looked up by id on every call, and the cast fails with ClassCastException
		// if another component type sits under that id.
		return (AbstractInternalContentPanel<?>) get(PANEL_ID_CONTENT_PANEL);
	}

	/**
	 * コンテンツパネルを生成する。
	 * @param id パネルを識別するID。
	 * @return パネル。
	 */
	protected abstract AbstractInternalContentPanel<?> newContentPanel(String id);

	@Override
	public final String getFunctionCategoryName() {
		// All four name getters forward to the content panel, so a subclass controls page naming
		// through the panel it returns from newContentPanel.
		return getContentPanel().getFunctionCategoryName();
	}

	@Override
	public final String getFunctionCode() {
		return getContentPanel().getFunctionCode();
	}

	@Override
	public final String getFullPageName() {
		return getContentPanel().getFullPanelName();
	}

	@Override
	public final String getSimplePageName() {
		return getContentPanel().getSimplePanelName();
	}

	/**
	 * @see org.apache.wicket.markup.html.IHeaderContributor#renderHead(org.apache.wicket.markup.html.IHeaderResponse)
	 */
	public final void renderHead(IHeaderResponse response) {
		// Returns before any stylesheet is added, so mobile display gets neither theme nor IE
		// sheets.
		if (DocumalWebSession.getInstance().isDisplayMobile()) {
			return; // モバイル画面はCSS調整しない。
		}
		boolean isIE8 = false;
		boolean isIE = false;
		ClientProperties cp = ((WebClientInfo) RequestCycle.get().getClientInfo()).getProperties();
		isIE = cp.isBrowserInternetExplorer();
		if (isIE) {
			// Major version 8 counts as IE8, and so does major version 7 when the user agent lacks
			// "Trident"; version 7 with "Trident" does not. String.valueOf turns a null user agent
			// into "null", which has no Trident token.
			if (cp.getBrowserVersionMajor() == 8 || (!String.valueOf(((WebClientInfo) RequestCycle.get().getClientInfo()).getUserAgent()).contains("Trident") && cp.getBrowserVersionMajor() == 7)) {
				isIE8 = true;
			}
		}

		Cookie cookie = ((WebRequest) RequestCycle.get().getRequest()).getCookie("V4INFO.COLOR");
		if (cookie != null) {
			try {
				String color = cookie.getValue();
				if (color != null) {
					// Upper-casing makes the match ignore case, so "green" selects the GREEN
					// theme; a null value matches no branch and falls to the final else.
					color = color.toUpperCase();
				}
				if ("GREEN".equals(color)) {
					// Each theme sheet is rendered before its IE8 variant, so the IE8 rules come
					// later in the head.
					response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/green.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/green_ie8.css"));
					}
				} else if ("ORANGE".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/orange.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/orange_ie8.css"));
					}
				} else if ("PINK".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/pink.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/pink_ie8.css"));
					}
				} else if ("PURPLE".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/purple.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/purple_ie8.css"));
					}
				} else {
					// IE8向けcssの設定
					if (isIE8) {
						// An unknown colour gets no theme sheet, and only IE8 browsers get the
						// generic IE8 sheet.
						response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/ie8.css"));
					}
				}
			} catch (Exception e) {
				// Any exception while reading or matching the cookie is logged without its stack
				// trace, and rendering goes on to the IE sheet below.
				LOGGER.error("Can not get cookies. (V4INFO.COLOR)");
			}
		} else {
			// IE8向けcssの設定
			if (isIE8) {
				// Without the cookie no theme sheet is used, and IE8 browsers still get the
				// generic IE8 sheet.
				response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/ie8.css"));
			}
		}
		if (isIE) {
			// Rendered last and for every IE version, including those also flagged as IE8.
			response.renderCSSReference(new ResourceReference(AbstractInternalModalWindowWebPage.class, "res/ie.css"));
		}
	}

}
