package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalWebPage;
import com.belnonex.pd.v4.view.internal.tor.approval_wait.list.ApprovalWaitWebPage;
import com.belnonex.pd.v4.view.markup.html.breadcrumb.ExtBreadCrumbBar;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * for Internal White
 *
 * @param <T> InOut Type
 */
public abstract class AbstractInternalWebPageWhite<T extends AbstractDocumalInOut<?, ?>>
	extends AbstractDocumalWebPage<T> implements IAuthenticatedClass {

	/** logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumalWebPage.class);

	/** Content Panel ID */
	private static final String PANEL_ID_CONTENT_PANEL = "contentPanel";

	/**
	 * create a instance (no model and prev page)
	 */
	public AbstractInternalWebPageWhite() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * create a instance (no model and but has prev page)
	 *
	 * @param argPrevPage ExtAbstractWebPage
	 */
	public AbstractInternalWebPageWhite(final ExtAbstractWebPage<?> argPrevPage) {
		super(argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * create a instance (no model and but has prev page)
	 *
	 * @param component Component
	 */
	public AbstractInternalWebPageWhite(final Component component) {
		super(component);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * create a instance (has model and no prev page)
	 *
	 * @param model IModel
	 */
	public AbstractInternalWebPageWhite(final IModel<T> model) {
		super(model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	public AbstractInternalWebPageWhite(SearchArgs searchArgs) {
		super();

		// This runs before init() and before the subclass's field initializers. The default does
		// nothing.
		this.setFilterModel(searchArgs);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * create a instance (has model and has prev page)
	 *
	 * @param model     IModel
	 * @param argPrevPage ExtAbstractWebPage
	 */
	public AbstractInternalWebPageWhite(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * create a instance (has model and has prev page)
	 *
	 * @param model     IModel
	 * @param component Component
	 */
	public AbstractInternalWebPageWhite(final IModel<T> model, final Component component) {
		super(model, component);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * initialize this page
	 */
	private void init() {
		// Added before the head title is built, because getFullPageName reads it back via
		// get(PANEL_ID_CONTENT_PANEL) and gets null until then. newContentPanel is a subclass
		// override called from the constructor, before the subclass's field initializers run.
		final AbstractInternalContentPanelWhite<?> contentPanel = this.newContentPanel(PANEL_ID_CONTENT_PANEL);
		this.add(contentPanel);
		contentPanel.initPanel();

		// setting head title
		String headTitle = this.getFullPageName() + " - " + DocumalWebSession.getInstance().getSystemName();
		this.add(new ExtLabel("headTitle", headTitle));

		// セッション継続表示
		final ExtLabel continueSessionLabel = new ExtLabel("continueSession");
		// Renders an id attribute so the label can be addressed from Ajax responses.
		continueSessionLabel.setOutputMarkupId(true);
		this.add(continueSessionLabel);
	}

	/**
	 * getDefaultRestartResponseExceptionImpl()で障害処理して処理を共通化する
	 */
	@Override
	protected final RestartResponseException getDefaultRestartResponseException() {
		// A RestartResponseException thrown by the subclass hook is returned as the restart
		// target. If the hook returns normally, ApprovalWaitWebPage is used; there is no mobile
		// variant. Other exceptions propagate.
		try {
			this.getDefaultRestartResponseExceptionImpl();
		} catch (RestartResponseException e) {
			return e;
		}

		// 例外従来通り
		final ApprovalWaitWebPage p = new ApprovalWaitWebPage();
		p.saveFeedbackMessages();
		return new RestartResponseException(p);
	}

	/**
	 * 具象クラスで障害処理する為の処理
	 * (例外を発生させる)
	 */
	protected void getDefaultRestartResponseExceptionImpl() {
	}

	/**
	 * Get Content Panel
	 *
	 * @return content panel
	 */
	protected final AbstractInternalContentPanelWhite<?> getContentPanel() {
		return (AbstractInternalContentPanelWhite<?>) this.get(PANEL_ID_CONTENT_PANEL);
	}

	/**
	 * create Content Panel
	 *
	 * @param argId ID
	 * @return content panel
	 */
	protected abstract AbstractInternalContentPanelWhite<?> newContentPanel(final String argId);

	/**
	 * セットモデルメソッド
	 *
	 * @param searchArgs
	 */
	protected void setFilterModel(SearchArgs searchArgs) {
		return;
	}

	@Override
	public final String getFunctionCategoryName() {
		// These getters need the content panel added by init(). Earlier calls throw
		// NullPointerException.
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
			super(id);
			this.add(new ExtBreadCrumbBar("breadCrumbBar"));
		}

		@Override
		public boolean isVisible() {
			// Hidden whenever the inner bar is hidden, so no empty wrapper is rendered.
			if (super.isVisible() && ((ExtBreadCrumbBar) this.get("breadCrumbBar")).isVisible()) {
				return true;
			}
			return false;
		}
	}
}
