/*
 * Builds the desktop flow application page with the approval side menu. The model holds a
 * FlowApprovalInOut, and the page key is the flow code, or the template code when the flow code is
 * empty. FlowApprovalPanel renders the content on the same model. Each constructor ends with a
 * user-agent check that, for mobile devices, sets as the response a FlowApprovalMobileWebPage
 * sharing the same FlowApprovalInOut. Unlike the document-registration variant, this page leaves
 * the side menu visible.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuApprovalSideMenuPanel;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー申請画面 用ページクラスです。
 *
 */
@SuppressWarnings("serial")
public class FlowApprovalWebPage extends
		AbstractInternalWebPage<FlowApprovalInOut> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(FlowApprovalWebPage.class);

	/**
	 * コンストラクタです。
	 *
	 * @param pageParameters ページパラメータ
	 */
	public FlowApprovalWebPage(PageParameters pageParameters) {
		// Delegating runs the model constructor first, including its page key and mobile check;
		// the mobile check below then runs again on the same page.
		this(new Model<FlowApprovalInOut>(FlowApprovalInOut.create(pageParameters)));

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// モバイル端末からの接続の場合、スマートフォン／タブレット画面に遷移する
		navigationMobilePage();
	}

	/**
	 * コンストラクタです。
	 *
	 * @param model IModel
	 */
	public FlowApprovalWebPage(IModel<FlowApprovalInOut> model) {
		super(model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		//ページキーの設定
        setPageKey();

		// モバイル端末からの接続の場合、スマートフォン／タブレット画面に遷移する
		navigationMobilePage();

	}

	/**
	 * コンストラクタです。
	 *
	 * @param model IModel
	 * @param paramResponsePage Component
	 */
	public FlowApprovalWebPage(IModel<FlowApprovalInOut> model,
			Component paramResponsePage) {
		// paramResponsePage goes to the superclass; feedback messages are saved only on this path,
		// after the page key has been set.
		super(model, paramResponsePage);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		//ページキーの設定
		setPageKey();

		//フィードバックメッセージの保存
		saveFeedbackMessages();

		// モバイル端末からの接続の場合、スマートフォン／タブレット画面に遷移する
		navigationMobilePage();
	}


	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage#newSideMenuPanel
	 * (java.lang.String)
	 */
    @Override
    protected final MenuApprovalSideMenuPanel newSideMenuPanel(String id) {
        // Declared final with a covariant return type, so subclasses cannot replace the approval
        // menu.
        return new MenuApprovalSideMenuPanel(id);
    }


	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage#
	 * newContentPanel(java.lang.String)
	 */
	@Override
	protected final FlowApprovalPanel newContentPanel(String id) {
		// Gives the panel the page's own model, so the panel edits the same FlowApprovalInOut used
		// for the page key.
		return new FlowApprovalPanel(id, getModel());
	}

	/**
	 * フローコード（未設定の場合はフローテンプレートコード）をページキーに設定します。
	 */
	private void setPageKey() {
        FlowApprovalInOut.Input input = getModelObject().getInput();
        String key = input.getFlwCode();
        // Example: flow code "" with template code "T1" gives key "T1"; a non-empty flow code
        // always wins.
        if (key == null || key.length() == 0) {
        	key = input.getFlmCode();
        }
        setPageKey(key);
	}

	  /**
     * モバイル端末の場合、スマートフォン用画面に遷移する。
     */
    private void navigationMobilePage() {
        // The cast assumes the client info is a WebClientInfo; any other type fails here with
        // ClassCastException.
        String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
        //ユーザーエージェントのログ出力
        LOGGER.debug("UserAgent: " + userAgent);
        // ユーザーエージェントからモバイル端末か判断
        UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
        if (uwb.isMobileDevice()) {
            // スマートフォン用画面に遷移
            FlowApprovalMobileWebPage navigationMobilePage =
                new FlowApprovalMobileWebPage( new Model<FlowApprovalInOut>(getModelObject()) );
            // The current page still finishes construction and only the response target changes;
            // the mobile page wraps the same FlowApprovalInOut object in a new Model.
            setResponsePage(navigationMobilePage);
        }
    }

}
