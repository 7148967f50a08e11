/*
 * Builds the mobile variant of the flow application page. It takes a FlowApprovalInOut from page
 * parameters or from a model, keys the page by the flow code or else the template code, and
 * renders FlowApprovalMobilePanel on that model. It overrides only newContentPanel and does no
 * user-agent check itself. The desktop pages construct it with a model that wraps their own
 * FlowApprovalInOut when they detect a mobile device.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー申請画面 用ページクラスです。
 * 
 */
@SuppressWarnings("serial")
public class FlowApprovalMobileWebPage extends
		AbstractInternalMobileWebPage<FlowApprovalInOut> {

	/**
	 * The logger is obtained for FlowApprovalWebPage.class, so trace output from this page appears
	 * under that class's logger name.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(FlowApprovalWebPage.class);

	/**
	 * コンストラクタです。
	 * 
	 * @param pageParameters
	 *            ページパラメータ
	 */
	public FlowApprovalMobileWebPage(PageParameters pageParameters) {
		// Invalid parameters make FlowApprovalInOut.create throw before the model constructor
		// runs.
		this(new Model<FlowApprovalInOut>(FlowApprovalInOut
				.create(pageParameters)));

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param model
	 *            IModel
	 */
	public FlowApprovalMobileWebPage(IModel<FlowApprovalInOut> model) {
		// The model must already hold a FlowApprovalInOut, because setPageKey reads its input
		// right after super returns.
		super(model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		//ページキーの設定
        setPageKey();
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param model
	 *            IModel
	 * @param paramResponsePage
	 *            Component
	 */
	public FlowApprovalMobileWebPage(IModel<FlowApprovalInOut> model,
			Component paramResponsePage) {
		super(model, paramResponsePage);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		//ページキーの設定
		setPageKey();

		//フィードバックメッセージの保存
		saveFeedbackMessages();
	}


	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileWebPage
	 * #newContentPanel(java.lang.String)
	 */
	@Override
	protected final FlowApprovalMobilePanel newContentPanel(String id) {
		return new FlowApprovalMobilePanel(id, getModel());
	}

	/**
	 * フローコード（未設定の場合はフローテンプレートコード）をページキーに設定します。
	 */
	private void setPageKey() {
        FlowApprovalInOut.Input input = getModelObject().getInput();
        String key = input.getFlwCode();
        // Falls back to the template code when the flow code is null or empty, using the same rule
        // as the desktop pages, so both variants of one flow get the same key.
        if (key == null || key.length() == 0) {
        	key = input.getFlmCode();
        }
        setPageKey(key);
	}
}
