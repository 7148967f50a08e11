/*
 * Detail page for one system setting. It passes each constructor's arguments to the system
 * settings base page and places SysSettingDetailContentPanel, built on the page's own model, as
 * its content.
 */
package com.belnonex.pd.v4.view.internal.sys.syssetting.detail;

import com.belnonex.pd.v4.view.internal.sys.syssetting.AbstractSysSettingWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム設定 詳細のWebPage.
 * 
 */
public class SysSettingDetailWebPage
        extends AbstractSysSettingWebPage<SysSettingDetailInOut> {
	
    /**
     * Trace logging only, shared by the three constructors.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingDetailWebPage.class);

	/**
	 * コンストラクタ.
	 *
	 * @param model モデル
	 */
	public SysSettingDetailWebPage(IModel<SysSettingDetailInOut> model) {
		// Used when there is no page or component to return to.
		super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
	}

	/**
	 * コンストラクタ.
	 *
	 * @param model モデル
	 * @param argPrevPage 前のページ
	 */
	public SysSettingDetailWebPage(IModel<SysSettingDetailInOut> model, ExtAbstractWebPage<?> argPrevPage) {
		// Keeps the page that opened this one, for returning to it later.
		super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
	}

	/**
	 * コンストラクタ.
	 *
	 * @param model モデル
	 * @param returnComp 戻るときのコンポーネント
	 */
	public SysSettingDetailWebPage(IModel<SysSettingDetailInOut> model, Component returnComp) {
		// This overload is chosen when the list panel opens the page, because that panel is a
		// Component.
		super(model, returnComp);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
	}

	@Override
	protected final SysSettingDetailContentPanel newContentPanel(String id) {
		// Final. The panel receives the page's model, so the key in its Input picks the setting
		// shown.
		return new SysSettingDetailContentPanel(id, getModel());
	}
}
