/*
 * Base page for internal mobile screens: every constructor calls init, which builds a system panel
 * and a subclass content panel, sets the head title from the full page name and the session's
 * system name, adds two Ajax links that open the matter list and document search list pages, and
 * adds a label refreshed by a timer. Page names and the function code are delegated to the content
 * panel, so they depend on init having added it. When a page cannot start,
 * getDefaultRestartResponseException lets a subclass hook pick a restart target and otherwise
 * falls back to a new document search list page.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalMobileWebPage;
import com.belnonex.pd.v4.view.basic.AbstractDocumalWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.internal.por.InternalSystemMobilePanel;
import com.belnonex.pd.v4.view.internal.por.InternalSystemPanel;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListMobileWebPage;
import com.belnonex.pd.v4.view.markup.html.breadcrumb.ExtBreadCrumbBar;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.ajax.AbstractAjaxTimerBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システムの共通Webページ<br>
 * 
 * @param <T>
 *            クラス
 */
public abstract class AbstractInternalMobileWebPage<T extends AbstractDocumalInOut<?, ?>>
		extends AbstractDocumalMobileWebPage<T> implements IAuthenticatedClass {
	// ~ static field
	// ======================================================================
	/** Log */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumalWebPage.class);

	// ~ constructor
	// ======================================================================
	/**
	 * コンストラクタ
	 */
	public AbstractInternalMobileWebPage() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argPrevPage
	 *            呼出し元の参照 Page
	 */
	public AbstractInternalMobileWebPage(ExtAbstractWebPage<?> argPrevPage) {
		super(argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argPrevPanel
	 *            呼出し元の参照 Panel
	 */
	public AbstractInternalMobileWebPage(Component argPrevPanel) {
		super(argPrevPanel);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argModel
	 *            引継ぎ情報
	 */
	public AbstractInternalMobileWebPage(IModel<T> argModel) {
		super(argModel);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}
	
	public AbstractInternalMobileWebPage(SearchArgs searchArgs) {
		super();
		// The filter is set before init, so it is in place when newContentPanel builds the content
		// panel; an override of setFilterModel runs before the subclass's field initializers.
		setFilterModel(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argModel
	 *            引継ぎ情報
	 * @param argPrevPage
	 *            呼出し元の参照 Page
	 */
	public AbstractInternalMobileWebPage(IModel<T> argModel, ExtAbstractWebPage<?> argPrevPage) {
		super(argModel, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argModel
	 *            引継ぎ情報
	 * @param argPrevPanel
	 *            呼出し元の参照 Panel
	 */
	public AbstractInternalMobileWebPage(IModel<T> argModel, Component argPrevPanel) {
		super(argModel, argPrevPanel);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	// ~ method(initialize)
	// ======================================================================
	/**
	 * 初期化
	 */
	private void init() {

		// システムパネル
		final AbstractInternalMobilePanel<?> systemPanel = newSystemPanel(PANEL_ID_SYSTEM_PANEL);
		// Each panel is added before its initPanel call, so it is attached to the page while it
		// initialises.
		this.add(systemPanel);
		// 初期化
		systemPanel.initPanel();

		// コンテンツパネル
		final AbstractInternalMobileContentPanel<?> contentPanel = newContentPanel(PANEL_ID_CONTENT_PANEL);
		this.add(contentPanel);
		// 初期化
		contentPanel.initPanel();

		// title イニシャライズ
		String title = this.getFullPageName() + " - " + DocumalWebSession.getInstance().getSystemName();
		// The title is the full page name, then " - ", then the system name; it is built only
		// after the content panel is added, because getFullPageName finds that panel by id.
		add(new ExtLabel("headTitle", title));
		
		ExtAbstractAjaxLink<String> matterListButton = new ExtAbstractAjaxLink<String>("matterListLink") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				// Navigates by class, so Wicket creates the target page through its no-argument
				// constructor.
				final Class<? extends Page> pageClass = MatterListMobileWebPage.class;
				setResponsePage(pageClass);
			}
		};
		add(matterListButton);
		
		
		ExtAbstractAjaxLink<String> documentSearchListButton = new ExtAbstractAjaxLink<String>("documentSearchListLink") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				final Class<? extends Page> pageClass = DocumentSearchListMobileWebPage.class;
				setResponsePage(pageClass);
			}
		};
		add(documentSearchListButton);
		
		// 処理継続の表示
		final ExtLabel continueSessionLabel = new ExtLabel("continueSession");
		// The markup id lets the Ajax target re-render this label on its own.
		continueSessionLabel.setOutputMarkupId(true);
		add(continueSessionLabel);
		
		// 処理継続のタイマー設定（分単位）
		int defaultTimeOutInterval = 10;
		// Interval in minutes read from the application property
		// /http/session/timeout/checkinterval, with 10 passed as the default.
		int timeOutCheckInterval = SltApplicationManager.getInstance().getSltApplication().getProperty()
				.getInteger("/http/session/timeout/checkinterval", defaultTimeOutInterval);
		// Zero or a negative value turns the timer off; with 10 the page sends an Ajax request
		// every 10 minutes that re-renders the label.
		if(timeOutCheckInterval > 0) {
			add(new AbstractAjaxTimerBehavior(Duration.minutes(timeOutCheckInterval)) {
		        private static final long serialVersionUID = 1L;

				@Override
				protected void onTimer(AjaxRequestTarget target) {
					target.addComponent(continueSessionLabel);
				}

			});
		}
		
	}

	@Override
	protected final RestartResponseException getDefaultRestartResponseException() {
		try {

			// A subclass picks its own restart target by throwing RestartResponseException from
			// this hook, and that exception is returned, not propagated; the base hook does
			// nothing, which selects the fallback below.
			getDefaultRestartResponseExceptionImpl();
		}
		catch (RestartResponseException e) {
			return e;
		}
		
		// Fallback when the hook returns normally: a fresh document search list page, on which
		// saveFeedbackMessages is called before it is wrapped in the exception.
		DocumentSearchListMobileWebPage p = new DocumentSearchListMobileWebPage();
		p.saveFeedbackMessages();
		return new RestartResponseException(p);
	}

	/**
	 * ページクラスの初期化時、エラーが発生したときに呼び出されるもの
	 */
	protected void getDefaultRestartResponseExceptionImpl() {
	}

	// ~ method(component pass 1)
	/**
	 * システムパネル
	 */
	private final static String PANEL_ID_SYSTEM_PANEL = "systemPanel";

	protected final InternalSystemPanel getSystemPanel() {
		// Returns null until init has added the system panel.
		return (InternalSystemPanel) this.get(PANEL_ID_SYSTEM_PANEL);
	}

	protected final InternalSystemMobilePanel newSystemPanel(final String id) {
		// Final, so every mobile page gets the same system panel type.
		return new InternalSystemMobilePanel(id);
	}

	/**
	 * コンテントパネル
	 */
	private final static String PANEL_ID_CONTENT_PANEL = "contentPanel";

	protected final AbstractInternalMobileContentPanel<?> getContentPanel() {
		return (AbstractInternalMobileContentPanel<?>) this.get(PANEL_ID_CONTENT_PANEL);
	}

	protected abstract AbstractInternalMobileContentPanel<?> newContentPanel(String id);
	
	/**
	 * Hook for the SearchArgs constructor; it is empty by default, so the arguments have no effect
	 * unless a subclass overrides it.
	 */
	protected void setFilterModel(SearchArgs searchArgs) {
		
	}
	

	@Override
	public final String getFunctionCategoryName() {
		return this.getContentPanel().getFunctionCategoryName();
	}

	@Override
	public final String getFunctionCode() {
		return this.getContentPanel().getFunctionCode();
	}

	@Override
	public final String getFullPageName() {
		return this.getContentPanel().getFullPanelName();
	}

	@Override
	public final String getSimplePageName() {
		return this.getContentPanel().getSimplePanelName();
	}

	/**
	 * カテゴリのWebコンポーネントのパネル
	 */
	protected final class BreadCrumbBarPanel extends ExtPanel<Void> {
		// ~ static field
		// ==================================================================
		/** バージョン番号 */
		private static final long serialVersionUID = 1L;

		// ~ constructor
		// ==================================================================
		public BreadCrumbBarPanel(String argId) {
			super(argId);
			this.add(new ExtBreadCrumbBar("breadCrumbBar"));
		}

		// ~ method
		// ==================================================================
		@Override
		public boolean isVisible() {
			// Visible only when both this panel and its bread crumb bar are visible.
			if (super.isVisible()) {
				if (((ExtBreadCrumbBar) this.get("breadCrumbBar")).isVisible()) {
					return true;
				}
			}
			return false;
		}
	}
	
	/*
	 * ログインユーザー
	 */
	public final String getLoginUserName() {
		final Account account = DocumalWebSession.getInstance().getAccount();
		// Stays null when the session holds no account.
		String userName = null;
		if (account != null) {
			userName = account.getUserName();
		}
		return userName;
	}

	public final String getTitle() {
		// The same system name used as the head title suffix.
		return DocumalWebSession.getInstance().getSystemName();
	}
}
