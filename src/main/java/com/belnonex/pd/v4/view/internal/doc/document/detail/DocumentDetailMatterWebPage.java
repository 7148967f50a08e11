/*
 * Serves as the entry page for a document's detail. It builds its DocumentDetailInOut from page
 * parameters or takes a shared model, and pairs the approval side menu with
 * DocumentDetailContentPanel. The page key is set from document code and revision. When the user
 * agent is a mobile device, the response is redirected to the mobile detail page. Constructors
 * that receive a caller page or component also save feedback messages so they show on this page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuApprovalSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細Webページクラス。
 */
public class DocumentDetailMatterWebPage extends AbstractInternalWebPage<DocumentDetailInOut> {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDetailMatterWebPage.class);

	/**
	 * コンストラクタ。
	 * @param pageParameters ページパラメータ。
	 */
	public DocumentDetailMatterWebPage(final PageParameters pageParameters) {
		// A missing DOC_CODE or a non-numeric COM_EDIN throws a runtime exception here. On this
		// path the mobile check runs once inside the delegated constructor and once more below.
		this(new Model(DocumentDetailInOut.create(pageParameters)));

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		navigationMobilePage();
	}

	/**
	 * コンストラクタ。
	 * @param inOut 共有用インアウトパラメータ
	 */
	public DocumentDetailMatterWebPage(final IModel<DocumentDetailInOut> inOut) {
		super(inOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		setPageKey();
		navigationMobilePage();
	}

	/**
	 * コンストラクタ。
	 * @param model 共有用インアウトパラメータ
	 * @param argPrevPage 呼び出し元のWebPage
	 */
	public DocumentDetailMatterWebPage(final IModel<DocumentDetailInOut> model,
			final ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		setPageKey();
		// メッセージをこのWebPageで利用出来るよう、セッションに入れ直す
		saveFeedbackMessages();
		navigationMobilePage();

	}

	/**
	 * コンストラクタ。
	 * @param model 共有用インアウトパラメータ
	 * @param component 呼び出し元コンポーネント
	 */
	public DocumentDetailMatterWebPage(final IModel<DocumentDetailInOut> model,
			final Component component) {
		super(model, component);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		setPageKey();
		// メッセージをこのWebPageで利用出来るよう、セッションに入れ直す
		saveFeedbackMessages();
		navigationMobilePage();
	}

	@Override
	protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(final String id) {
		return new MenuApprovalSideMenuPanel(id);
	}

	@Override
	protected final DocumentDetailContentPanel newContentPanel(final String id) {
		return new DocumentDetailContentPanel(id, this.getModel());
	}

	/**
	 * ページキー（ドキュメントコード＋リビジョンキー）を設定します。
	 */
	private void setPageKey() {
		DocumentDetailInOut.Input input = this.getModelObject().getInput();

		// Example: document "D01" at revision 3 gives key "D01_3"; a revision of 0 gives "D01_0".
		String key = input.getDocCode() + "_" + String.valueOf(input.getComEdin());
		this.setPageKey(key);
	}

	/** 
	 * モバイル画面に遷移するか判定する。	
	 */
	private void navigationMobilePage() {
		// The cast through Object requires the request's client info to be a WebClientInfo; any
		// other type throws ClassCastException.
		String userAgent = ((WebClientInfo) (Object) this.getRequestCycle().getClientInfo()).getUserAgent();
		LOGGER.debug("UserAgent: " + userAgent);
		UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
		if (uwb.isMobileDevice()) {
			// The mobile page gets a new Model around the same InOut object, so both pages share
			// one input; this page is still built but its response is replaced.
			DocumentDetailMobileWebPage navigationMobilePage = new DocumentDetailMobileWebPage(
					new Model(getModelObject()));
			this.setResponsePage(navigationMobilePage);
		}
	}
}
