/*
 * Page for the master maintenance log detail list inside the admin log layout. Both constructors
 * take a MasterMaintenanceLogDetailInOut model, plus either the previous page or a component, and
 * pass them to AbstractLogWebPage. newContentPanel hands the page's model to the content panel,
 * which reads its log code, logPymd and message from that model's Input.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.detail;

import com.belnonex.pd.v4.view.internal.lgm.AbstractLogWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マスタ保守ログ詳細一覧画面表示ページです。
 * 
 * 
 */
public class MasterMaintenanceLogDetailListWebPage extends AbstractLogWebPage<MasterMaintenanceLogDetailInOut> {
	
	/**
	 * デフォルトロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogDetailListWebPage.class);
	
	/**
	 * コンストラクタです。<br />
	 * <br />
	 * 
	 * @see org.slf4j.Logger<br />
	 */
	public MasterMaintenanceLogDetailListWebPage(IModel<MasterMaintenanceLogDetailInOut> model,ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}
	
	/**
	 * コンストラクタです。<br />
	 * <br />
	 * 
	 * @see org.slf4j.Logger<br />
	 */
	public MasterMaintenanceLogDetailListWebPage(IModel<MasterMaintenanceLogDetailInOut> model,Component component) {
		super(model, component);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}
	
	/**
	 * コンテントパネルを生成します。
	 * 
	 * @param id
	 *            コンテンツ ID
	 * @return コンテンツパネル
	 */
	@Override
	protected final MasterMaintenanceLogDetailListContentPanel newContentPanel(String id) {
		// Passing getModel() rather than a new model lets the panel read the Input this page was
		// opened with.
		return new MasterMaintenanceLogDetailListContentPanel(id, getModel());
	}
	
}
