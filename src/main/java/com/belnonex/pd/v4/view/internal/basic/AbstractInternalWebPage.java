/*
 * Builds the shared layout of internal pages. Each constructor calls the superclass constructor
 * and then init(). init() first uses the request URL to update the search state held by
 * CategoryInformation, then adds the system, global-menu, side-menu and content panels, the title,
 * version and server-info labels, and an optional Ajax timer. Page names and function codes come
 * from the content panel that the subclass supplies. getDefaultRestartResponseException lets a
 * subclass throw its own redirect, and otherwise falls back to a default page. renderHead picks
 * theme and Internet Explorer stylesheets from a cookie and the browser version.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.DocumalServerInformation;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.internal.por.InternalGlobalMenuPanel;
import com.belnonex.pd.v4.view.internal.por.InternalSystemPanel;
import com.belnonex.pd.v4.view.internal.por.InternalTopMenuPanel;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;
import com.belnonex.pd.v4.view.markup.html.breadcrumb.ExtBreadCrumbBar;
import com.belnonex.pd.v4.view.markup.html.indicator.ExtIndicator;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import javax.servlet.http.Cookie;

import org.apache.wicket.Component;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.ajax.AbstractAjaxTimerBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.util.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * for Internal
 *
 * @param <T> InOut Type
 */
public abstract class AbstractInternalWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractDocumalWebPage<T>
	implements IAuthenticatedClass, IHeaderContributor {

	/** logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalWebPage.class);

	/** System Panel ID */
	private static final String PANEL_ID_SYSTEM_PANEL = "systemPanel";

	/** Global Menu Panel ID */
	private static final String PANEL_ID_GLOBALMENU_PANEL = "globalMenuPanel";

	/** Side Menu Panel ID */
	private static final String PANEL_ID_SIDEMENU_PANEL = "sideMenuPanel";

	/** Content Panel ID */
	private static final String PANEL_ID_CONTENT_PANEL = "contentPanel";

	/**
	 * Used with String.matches, which must match the whole URL, so each pattern has leading and
	 * trailing ".*". The slash and question-mark forms cover a path segment and a query string,
	 * for example "/app/search/list" and "/app/search?q=x". "/app/searchdetail/1" does not match
	 * the plain search patterns, because "search" is followed by "d" rather than "/" or "?".
	 */
	public static final String URL_NAV_CONDITION_SEARCH_SLASH = ".*/search/.*";
	public static final String URL_NAV_CONDITION_SEARCH_QUESTION = ".*/search\\?.*";
	public static final String URL_NAV_CONDITION_SEARCH_DETAIL_SLASH = ".*/searchdetail/.*";
	public static final String URL_NAV_CONDITION_SEARCH_DETAIL_QUESTION = ".*/searchdetail\\?.*";
	public static final String URL_NAV_CONDITION_MYMENU = ".*\\?wicket.*";
	public static final String URL_NAV_CONDITION_SAML_SSO = ".*/samlsso.*";

	/**
	 * create a instance (no model and prev page)
	 */
	public AbstractInternalWebPage() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// init() runs inside the superclass-chain constructor, before subclass field initializers
		// run. Subclass overrides of newSideMenuPanel and newContentPanel therefore see default
		// field values.
		init();
	}

	/**
	 * create a instance (no model and but has prev page)
	 *
	 * @param argPrevPage ExtAbstractWebPage
	 */
	public AbstractInternalWebPage(final ExtAbstractWebPage<?> argPrevPage) {
		super(argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		init();
	}

	/**
	 * create a instance (no model and but has prev page)
	 *
	 * @param component Component
	 */
	public AbstractInternalWebPage(final Component component) {
		super(component);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		init();
	}

	/**
	 * create a instance (has model and no prev page)
	 *
	 * @param model IModel
	 */
	public AbstractInternalWebPage(final IModel<T> model) {
		super(model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		init();
	}

	/**
	 * setFilterModel runs before init(), so an override can put the arguments into the model
	 * before init() reads getModelObject(). The default implementation does nothing.
	 */
	public AbstractInternalWebPage(SearchArgs searchArgs) {
		super();

		this.setFilterModel(searchArgs);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		init();
	}

	/**
	 * create a instance (has model and has prev page)
	 *
	 * @param model     IModel
	 * @param argPrevPage ExtAbstractWebPage
	 */
	public AbstractInternalWebPage(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		init();
	}

	/**
	 * create a instance (has model and has prev page)
	 *
	 * @param model     IModel
	 * @param component Component
	 */
	public AbstractInternalWebPage(final IModel<T> model, final Component component) {
		super(model, component);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		init();
	}

	/**
	 * initialize this page
	 */
	private void init() {

		// 検索画面の場合、クエリ文字列qから全文検索条件を設定する
		String urlString = RequestCycle.get().getRequest().getURL();

		// A search or search-detail URL in either form enters the full-text handling. For example,
		// "/app/searchdetail?q=abc" matches the fourth pattern.
		if (	(urlString.matches(URL_NAV_CONDITION_SEARCH_SLASH) == true) ||
				(urlString.matches(URL_NAV_CONDITION_SEARCH_QUESTION) == true) ||
				(urlString.matches(URL_NAV_CONDITION_SEARCH_DETAIL_SLASH) == true) ||
				(urlString.matches(URL_NAV_CONDITION_SEARCH_DETAIL_QUESTION) == true)) {
			// Any URL containing "?wicket" leaves the stored search conditions untouched, even
			// when it also matches a search pattern.
			if (urlString.matches(URL_NAV_CONDITION_MYMENU) == false) {
				CategoryInformation catInfo = CategoryInformation.getInstance();
				// A null or empty q takes the else branch, which clears the stored full-text
				// filter rather than keeping the previous one.
				String queryString = RequestCycle.get().getRequest().getParameter("q");

				// 全文検索条件がある場合
				if ((queryString != null) && (queryString.length() > 0)) {
					// A non-empty q replaces only the full-text filter and keeps the other stored
					// conditions. If none are stored, new default DocumentSearchListSearchArgs
					// with this filter are stored.
					if (catInfo.getSearchArgs() != null) {
						ArgSFilterFullText filter = new ArgSFilterFullText(queryString);
						catInfo.getSearchArgs().setFullTextFilter(filter);
					} else {
						// 全文検索条件なしの場合は新規に作成し条件設定
						DocumentSearchListSearchArgs searchArgs = new DocumentSearchListSearchArgs();
						// The filter is set after loadDefault, so q overrides any full-text filter
						// the defaults may set.
						searchArgs.loadDefault();
						ArgSFilterFullText filter = new ArgSFilterFullText(queryString);
						searchArgs.setFullTextFilter(filter);
						catInfo.setSearchArgs(searchArgs);
					}
				} else {
					// With no stored arguments, an absent q creates nothing; only existing
					// arguments lose their full-text filter.
					if (catInfo.getSearchArgs() != null) {
						catInfo.getSearchArgs().setFullTextFilter(null);
					}
				}
			}
		}
		// 文書リスト画面以外の場合、検索条件を保存する必要が無いためカテゴリーコードを保存しない
		if (	((urlString.matches(URL_NAV_CONDITION_SEARCH_SLASH) == true) ||
				(urlString.matches(URL_NAV_CONDITION_SEARCH_QUESTION) == true)) &&
				(urlString.matches(URL_NAV_CONDITION_SEARCH_DETAIL_SLASH) == false) &&
				(urlString.matches(URL_NAV_CONDITION_SEARCH_DETAIL_QUESTION) == false)) {
			// This block needs a plain search URL that matches neither search-detail pattern.
			// "/app/search/list" passes; "/app/search/searchdetail/1" matches both kinds and is
			// skipped.
			if (urlString.matches(URL_NAV_CONDITION_MYMENU) == false) {
				CategoryInformation catInfo = CategoryInformation.getInstance();
				// The precondition is that pages served at search-list URLs hold a
				// DocumentSearchListInOut model. Any other model type throws ClassCastException
				// here, and a null model skips the block.
				DocumentSearchListInOut inOut = (DocumentSearchListInOut) this.getModelObject();
				String catCode = null;

				if (inOut != null) {
					// カテゴリーコードが入力されている場合
					if (inOut.getInput().getCatCode() != null) {

						// This fixed code is the root category. It clears the base node instead of
						// looking the code up in the tree. A null category code leaves the base
						// node as it was.
						if (inOut.getInput().getCatCode().equals("00000000000000")) {
							// ルートカテゴリーの場合は格納しない
							catInfo.setBaseCatNode(null);
						} else {

							catCode = inOut.getInput().getCatCode();

							//カテゴリーノードを取得する
							CategoryTreeMap map = CategoryTreeMap.getInstance();
							// The node is resolved from the shared CategoryTreeMap singleton and
							// stored as the base node for later requests.
							final ICategoryNodeBean node = map.getCategoryNode(catCode);
							catInfo.setBaseCatNode(node);
						}
					}
					// The current node is cleared whenever a model object exists, whatever the
					// category code was.
					catInfo.setCurrentCatNode(null);
				}
			}
		}

		// Each panel is added to the page before its initPanel call, so initialization runs with
		// the panel already attached. The content panel must be added before the title is built,
		// because getFullPageName looks it up by id.
		final AbstractInternalPanel<?> systemPanel = this.newSystemPanel(PANEL_ID_SYSTEM_PANEL);
		this.add(systemPanel);
		systemPanel.initPanel();

		final AbstractInternalPanel<?> globalMenuPanel = this.newGlobalMenuPanel(PANEL_ID_GLOBALMENU_PANEL);
		this.add(globalMenuPanel);
		globalMenuPanel.initPanel();

		// indicator
		this.add(new ExtIndicator("indicator"));

		final AbstractInternalPanel<?> sideMenuPanel = this.newSideMenuPanel(PANEL_ID_SIDEMENU_PANEL);
		this.add(sideMenuPanel);
		sideMenuPanel.initPanel();

		final AbstractInternalContentPanel<?> contentPanel = this.newContentPanel(PANEL_ID_CONTENT_PANEL);
		this.add(contentPanel);
		contentPanel.initPanel();

		// setting head title
		String headTitle = this.getFullPageName() + " - " + DocumalWebSession.getInstance().getSystemName();
		// Example: a full panel name of "Search" and a system name of "Portal" give "Search -
		// Portal".
		this.add(new ExtLabel("headTitle", headTitle));

		// バージョン情報
		final String version = SltApplicationManager.getInstance().getSltApplication()
			.getResource().getValue("/version/ver");
		// The version is read once, when the page is constructed, from the "/version/ver" resource
		// key.
		this.add(new ExtLabel("version", version));

		final ExtLabel serverInfo = new ExtLabel("serverInfo",
			new AbstractReadOnlyModel<String>() {
				private static final long serialVersionUID = 1L;

				@Override
				public String getObject() {
					// The model re-reads the server info on every render, so each timer-driven
					// refresh shows the current value. The title attribute, by contrast, is fixed
					// at construction.
					return DocumalServerInformation.getInstance().getServerInfo();
				}
			});
		serverInfo.add(new SimpleAttributeModifier("title",
			DocumalServerInformation.getInstance().getServerInfoTitle()));
		// Ajax can replace only components that have a markup id, so this is required for
		// target.addComponent in the timer.
		serverInfo.setOutputMarkupId(true);
		this.add(serverInfo);

		int defaultTimeOutInterval = 10;
		// The interval is in minutes, taken from the property with a default of 10. For example, 5
		// refreshes every five minutes.
		int timeOutCheckInterval = SltApplicationManager.getInstance().getSltApplication()
			.getProperty().getInteger("/http/session/timeout/checkinterval", defaultTimeOutInterval);

		// Zero or a negative value adds no timer at all.
		if (timeOutCheckInterval > 0) {
			// 分単位の間隔でサーバ情報を再描画する
			this.add(new AbstractAjaxTimerBehavior(Duration.minutes(timeOutCheckInterval)) {

				private static final long serialVersionUID = 1L;

				@SuppressWarnings("unused")
				@Override
				protected void onTimer(AjaxRequestTarget target) {
					// Only the server-info label is re-rendered on each tick.
					target.addComponent(serverInfo);
				}
			});
		}
	}

	/**
	 * getDefaultRestartResponseExceptionImpl()にエラー処理を実装して処理を共通化する
	 */
	@Override
	protected final RestartResponseException getDefaultRestartResponseException() {
		// A subclass chooses its own redirect by throwing RestartResponseException from the hook.
		// The exception is caught and returned, not rethrown. Other runtime exceptions propagate.
		try {
			getDefaultRestartResponseExceptionImpl();
		} catch (RestartResponseException e) {
			return e;
		}

		// スマートフォンかどうか判定
		if (DocumalWebSession.getInstance().isDisplayMobile() == true) {
			// スマートフォンの場合
			final DocumentSearchListMobileWebPage p = new DocumentSearchListMobileWebPage();
			// Sessions flagged for mobile display fall back to the mobile search list. All other
			// sessions fall back to MyMenuWebPage.
			p.saveFeedbackMessages();
			return new RestartResponseException(p);
		}

		// 例外従来通り
		final MyMenuWebPage p = new MyMenuWebPage();
		p.saveFeedbackMessages();
		return new RestartResponseException(p);
	}

	/**
	 * 具象クラスで障害処理する為の処理
	 */
	protected void getDefaultRestartResponseExceptionImpl() {
	}

	/**
	 * Get System Panel
	 *
	 * @return system panel
	 */
	protected final InternalSystemPanel getSystemPanel() {
		// newSystemPanel and newGlobalMenuPanel are final and return these exact types, so these
		// casts hold once init() has added the panels. Before that, get returns null.
		return (InternalSystemPanel) this.get(PANEL_ID_SYSTEM_PANEL);
	}

	/**
	 * Get Global Menu Panel
	 *
	 * @return global menu panel
	 */
	protected final InternalGlobalMenuPanel getGlobalMenuPanel() {
		return (InternalGlobalMenuPanel) this.get(PANEL_ID_GLOBALMENU_PANEL);
	}

	/**
	 * Get Side Menu Panel
	 *
	 * @return sidemenu panel
	 */
	public final AbstractInternalSideMenuPanel<?> getSideMenuPanel() {
		// The cast matches the return type of the abstract newSideMenuPanel factory, so any
		// subclass panel fits.
		return (AbstractInternalSideMenuPanel<?>) this.get(PANEL_ID_SIDEMENU_PANEL);
	}

	/**
	 * Get Content Panel
	 *
	 * @return content panel
	 */
	protected final AbstractInternalContentPanel<?> getContentPanel() {
		// Every accessor below depends on this lookup, so they work only after init() has added
		// the content panel.
		return (AbstractInternalContentPanel<?>) this.get(PANEL_ID_CONTENT_PANEL);
	}

	/**
	 * create System Panel
	 *
	 * @param argId ID
	 * @return system panel
	 */
	protected final InternalSystemPanel newSystemPanel(final String argId) {
		// Declared final, so every internal page gets the same system panel type, and
		// getSystemPanel's cast relies on that.
		return new InternalSystemPanel(argId);
	}

	/**
	 * create Global Menu Panel
	 *
	 * @param argId ID
	 * @return global menu panel
	 */
	protected final InternalGlobalMenuPanel newGlobalMenuPanel(final String argId) {
		return new InternalGlobalMenuPanel(argId);
	}

	/**
	 * create Top Menu Panel
	 *
	 * @param argId ID
	 * @return top menu panel
	 */
	protected final InternalTopMenuPanel newTopMenuPanel(final String argId) {
		return new InternalTopMenuPanel(argId);
	}

	/**
	 * create Side Menu Panel
	 *
	 * @param argId ID
	 * @return sidemenu panel
	 */
	protected abstract AbstractInternalSideMenuPanel<?> newSideMenuPanel(final String argId);

	/**
	 * create Content Panel
	 *
	 * @param argId ID
	 * @return content panel
	 */
	protected abstract AbstractInternalContentPanel<?> newContentPanel(final String argId);

	/**
	 * セットモデルメソッド
	 *
	 * @param searchArgs
	 */
	protected void setFilterModel(SearchArgs searchArgs) {
		// The default is a no-op. Only the SearchArgs constructor calls it, before init().
		return;
	}

	@Override
	public final String getFunctionCategoryName() {
		// Function metadata is not stored on the page but read from the content panel each time it
		// is asked for.
		return this.getContentPanel().getFunctionCategoryName();
	}

	@Override
	public final String getFunctionCode() {
		return this.getContentPanel().getFunctionCode();
	}

	@Override
	public final String getFullPageName() {
		// Called from init() to build the head title, after the content panel has been added and
		// initialized.
		return this.getContentPanel().getFullPanelName();
	}

	@Override
	public final String getSimplePageName() {
		return this.getContentPanel().getSimplePanelName();
	}

	/**
	 * ExtBreadCrumbBar表示制御Panel
	 */
	protected final class BreadCrumbBarPanel extends ExtPanel<Void> {

		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 *
		 * @param id Component ID
		 */
		public BreadCrumbBarPanel(final String id) {
			// The panel's only child is the breadcrumb bar with id "breadCrumbBar", which
			// isVisible looks up again.
			super(id);
			this.add(new ExtBreadCrumbBar("breadCrumbBar"));
		}

		@Override
		public boolean isVisible() {
			// The panel is shown only when both it and its breadcrumb bar are visible, so an empty
			// or hidden bar hides the whole wrapper markup.
			if (super.isVisible() && ((ExtBreadCrumbBar) this.get("breadCrumbBar")).isVisible()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * IE8用に特別なCSSをロードするための処理
	 */
	public final void renderHead(IHeaderResponse response)  {

		// スマートフォンログインのときは処理しない
		if (DocumalWebSession.getInstance().isDisplayMobile() == true) {
			// Mobile display gets no theme or browser stylesheets at all.
			return;
		}

		boolean isIE8 = false;
		boolean isIE = false;

		ClientProperties properties = ((WebClientInfo)RequestCycle.get().getClientInfo()).getProperties();
		isIE = properties.isBrowserInternetExplorer();
		// IE8の場合だけセットする
		if (isIE == true) {
			// Version 8 counts as IE8. So does version 7 when the user agent lacks "Trident", the
			// IE7-compatibility case. String.valueOf turns a null user agent into "null", so
			// contains never throws.
			if (properties.getBrowserVersionMajor() == 8) {
				isIE8 = true;
			} else if (!String.valueOf(((WebClientInfo) RequestCycle.get().getClientInfo()).getUserAgent()).contains("Trident") && properties.getBrowserVersionMajor() == 7) {
				// メタタグx-ua-compatibleでIE7互換表示の場合
				isIE8 = true;
			}
		}

		// The theme comes from the V4INFO.COLOR cookie. Without the cookie, only IE8 browsers get
		// ie8.css.
		Cookie cookie = ((WebRequest)RequestCycle.get().getRequest()).getCookie("V4INFO.COLOR");
		if (cookie != null) {
			try {
				// Cookie値は大文字・小文字のデータが混在する可能性がある
				String color = cookie.getValue();
				if (color != null) {
					// Uppercasing makes "green", "Green" and "GREEN" select the same theme. An
					// unknown or null value falls to the final else, which adds only ie8.css for
					// IE8.
					color = color.toUpperCase();
				}
				if ("GREEN".equals(color)) {
					// Each theme sheet is rendered before its IE8 variant, so the variant comes
					// later in the head.
					response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/green.css"));
					if (isIE8 == true) {
						response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/green_ie8.css"));
					}
				} else if ("ORANGE".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/orange.css"));
					if (isIE8 == true) {
						response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/orange_ie8.css"));
					}
				} else if ("PINK".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/pink.css"));
					if (isIE8 == true) {
						response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/pink_ie8.css"));
					}
				} else if ("PURPLE".equals(color)) {
					response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/purple.css"));
					if (isIE8 == true) {
						response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/purple_ie8.css"));
					}
				} else {
					if (isIE8 == true) {
						response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/ie8.css"));
					}
				}
			} catch (Exception e) {
				// Any exception while handling the cookie is logged without its stack trace. Theme
				// sheets already rendered stay, and processing continues to the ie.css step.
				LOGGER.error("Can not get cookies. (V4INFO.COLOR)");
			}
		} else {
			if (isIE8 == true) {
				response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/ie8.css"));
			}
		}

		if (isIE == true) {
			// ie.css is added for every IE version, IE8 included, after all theme sheets.
			response.renderCSSReference(new ResourceReference(AbstractInternalWebPage.class, "res/ie.css"));
		}
	}
}
