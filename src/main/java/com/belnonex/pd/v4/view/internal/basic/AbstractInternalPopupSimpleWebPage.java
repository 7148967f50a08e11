/*
 * Base for popup pages whose body and naming come from one content panel that the subclass builds.
 * Each constructor calls init, which adds the panel from newContentPanel, calls initPanel on it,
 * and then adds a head title made of the full page name and the session's system name. The panel
 * keeps its title and caption visible, and its id stays private to this class. renderHead adds
 * colour-theme and Internet Explorer stylesheets, chosen from browser data and the V4INFO.COLOR
 * cookie.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalPopupWebPage;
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
 * 内部ポップアップ画面用Simpleクラス。
 *
 * @param <T>
 *            Document DTOタイプ。
 */
public abstract class AbstractInternalPopupSimpleWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractDocumalPopupWebPage<T> implements IAuthenticatedClass,
        IHeaderContributor {
	/** ロガー。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalPopupSimpleWebPage.class);

	/** コンテンツパネル用のパネルID。 */
	private static final String PANEL_ID_CONTENT_PANEL = "contentPanel";

	/**
	 * コンストラクタ。
	 */
	public AbstractInternalPopupSimpleWebPage() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// Because init runs inside the constructor, a subclass's newContentPanel executes before
		// that subclass's fields are initialized.
		init();
	}

	/**
	 * コンストラクタ。
	 * @param model モデル。
	 */
	public AbstractInternalPopupSimpleWebPage(IModel<T> model) {
		super(model);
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
		// The panel has to be added before the label is built, because getFullPageName looks it up
		// by id.
		add(panel);
		panel.initPanel();

		// For example, the full page name "Search" and the system name "System" give the head
		// title "Search - System".
		add(new ExtLabel("headTitle", getFullPageName() + " - " + DocumalWebSession.getInstance().getSystemName()));
	}

	@Override
	protected final RestartResponseException getDefaultRestartResponseException() {
		// A popup window has no previous page, so this throws instead of returning a restart
		// exception.
		throw new UnsupportedOperationException("unsupport prev page for popup window");
	}

	/**
	 * コンテンツパネルを取得する。
	 * @return パネル。
	 */
	protected final AbstractInternalContentPanel<?> getContentPanel() {
		// The panel is looked up by id on each call, and the cast fails with ClassCastException if
		// another component type uses that id.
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
		// Each name getter forwards to the content panel, so naming is decided by the panel the
		// subclass creates.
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
		// Mobile display returns before any stylesheet is rendered.
		if (DocumalWebSession.getInstance().isDisplayMobile()) {
			return; // モバイル画面はCSS調整しない。
		}
		boolean isIE8 = false;
		boolean isIE = false;
		ClientProperties cp = ((WebClientInfo) RequestCycle.get().getClientInfo()).getProperties();
		isIE = cp.isBrowserInternetExplorer();
		if (isIE) {
			// IE8 means major version 8, or major version 7 without "Trident" in the user agent; a
			// null user agent becomes "null" through String.valueOf, so it cannot throw here.
			if (cp.getBrowserVersionMajor() == 8 || (!String.valueOf(((WebClientInfo) RequestCycle.get().getClientInfo()).getUserAgent()).contains("Trident") && cp.getBrowserVersionMajor() == 7)) {
				isIE8 = true;
			}
		}
		Cookie cookie = ((WebRequest) RequestCycle.get().getRequest()).getCookie("V4INFO.COLOR");
		if (cookie != null) {
			try {
				String color = cookie.getValue();
				if (color != null) {
					// Matching ignores case after this step, and a null value falls through to the
					// final else.
					color = color.toUpperCase();
				}
				if ("GREEN".equals(color)) {
					// The theme sheet is rendered before its IE8 variant, so the IE8 rules follow
					// it in the head.
					response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/green.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/green_ie8.css"));
					}
				} else if ("ORANGE".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/orange.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/orange_ie8.css"));
					}
				} else if ("PINK".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/pink.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/pink_ie8.css"));
					}
				} else if ("PURPLE".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/purple.css"));
					if (isIE8) {
						response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/purple_ie8.css"));
					}
				} else {
					// IE8向けcssの設定
					if (isIE8) {
						// A colour outside the four themes gets only the generic IE8 sheet, and
						// only on IE8.
						response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/ie8.css"));
					}
				}
			} catch (Exception e) {
				// The exception itself is not logged, and the method continues to the IE sheet
				// below.
				LOGGER.error("Can not get cookies. (V4INFO.COLOR)");
			}
		} else {
			// IE8向けcssの設定
			if (isIE8) {
				// When the cookie is absent no theme applies, and only IE8 gets the generic IE8
				// sheet.
				response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/ie8.css"));
			}
		}
		if (isIE) {
			// Added last for any IE browser, after every theme and IE8 sheet.
			response.renderCSSReference(new ResourceReference(AbstractInternalPopupSimpleWebPage.class, "res/ie.css"));
		}

	}

}
