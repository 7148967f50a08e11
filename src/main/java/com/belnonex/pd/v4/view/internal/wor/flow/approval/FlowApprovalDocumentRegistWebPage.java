/*
 * Builds the flow application page for the document-registration variant. It wraps a
 * FlowApprovalInOut in a model and keys the page by the flow code, or by the template code when
 * there is no flow code. It hides the registration side menu. When the user agent is a mobile
 * device, it hands the same model object to FlowApprovalMobileWebPage. The PageParameters
 * constructor parses the request through FlowApprovalInOut.create and then delegates to the model
 * constructor, so every constructor path ends with the menu hidden and the mobile check run. The
 * content panel and the mobile page both read this page's FlowApprovalInOut instance.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuRegistSideMenuPanel;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー申請画面(文書登録対応版) 用ページクラスです。
 *
 */
@SuppressWarnings("serial")
public class FlowApprovalDocumentRegistWebPage extends
		AbstractInternalWebPage<FlowApprovalInOut> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(FlowApprovalDocumentRegistWebPage.class);

	/**
	 * コンストラクタです。
	 * 
	 * @param pageParameters ページパラメータ
	 */
	public FlowApprovalDocumentRegistWebPage(PageParameters pageParameters) {
		// FlowApprovalInOut.create throws when the flow code parameter resolves to null or when a
		// box or action number is not an integer, so such a request fails before any page state
		// exists.
		this(new Model<FlowApprovalInOut>(FlowApprovalInOut.create(pageParameters)));

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}


        // メニューの非表示化
        getSideMenuPanel().setVisible( false);

		// モバイル端末からの接続の場合、スマートフォン／タブレット画面に遷移する
		navigationMobilePage();

	}

	/**
	 * コンストラクタです。
	 *
	 * @param model IModel
	 */
	public FlowApprovalDocumentRegistWebPage(IModel<FlowApprovalInOut> model) {
		super(model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		//ページキーの設定
        setPageKey();

		// メニューの非表示化
		getSideMenuPanel().setVisible( false);

		// モバイル端末からの接続の場合、スマートフォン／タブレット画面に遷移する
		navigationMobilePage();

	}

	/**
	 * コンストラクタです。
	 * 
	 * @param model
	 *            IModel
	 * @param paramResponsePage
	 *            Component
	 */
	public FlowApprovalDocumentRegistWebPage(
			IModel<FlowApprovalInOut> model,
			Component paramResponsePage) {
		super(model,paramResponsePage);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

	  //ページキーの設定
        setPageKey();

		//フィードバックメッセージの保存
		saveFeedbackMessages();

        // メニューの非表示化
        getSideMenuPanel().setVisible( false);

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
    protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(String id) {
        // The constructors hide this panel right after construction, so the registration menu is
        // built but not shown on this page.
        return new MenuRegistSideMenuPanel(id);
    }


	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage#
	 * newContentPanel(java.lang.String)
	 */
	@Override
	protected final FlowApprovalPanel newContentPanel(String id) {
		// The panel receives the page's own model, so edits made in the panel change the same
		// FlowApprovalInOut that the page key was taken from.
		return new FlowApprovalPanel(id, getModel());
	}

	/**
	 * フローコード（未設定の場合はフローテンプレートコード）をページキーに設定します。
	 */
	private void setPageKey(){
        FlowApprovalInOut.Input input = getModelObject().getInput();
        String key = input.getFlwCode();
        // Example: a flow code that is null or "" with template code "T1" gives page key "T1",
        // while flow code "F9" gives "F9" whatever the template code is.
        if (key == null || key.length() == 0) {
        	key = input.getFlmCode();
        }
        setPageKey(key);
	}

	   /**
     * モバイル端末の場合、スマートフォン用画面に遷移する。
     */
    private void navigationMobilePage() {
        // The cast assumes the request cycle reports a WebClientInfo; any other ClientInfo type
        // fails here with ClassCastException.
        String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
        //ユーザーエージェントのログ出力
        LOGGER.debug("UserAgent: " + userAgent);
        // ユーザーエージェントからモバイル端末か判断
        UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
        // Only the response target changes, and this page's constructor still runs to the end; on
        // a non-mobile agent nothing is changed.
        if (uwb.isMobileDevice()) {
            // スマートフォン用画面に遷移
            FlowApprovalMobileWebPage navigationMobilePage =
                new FlowApprovalMobileWebPage( new Model<FlowApprovalInOut>(getModelObject()) );
            // The mobile page gets a new Model that wraps the same FlowApprovalInOut object, so
            // both pages share its input and its return state.
            setResponsePage(navigationMobilePage);
        }
    }

}
