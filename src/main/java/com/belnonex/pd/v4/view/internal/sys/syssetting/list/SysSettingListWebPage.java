/*
 * List page for system settings, shown with the admin menu of the base page. It has no model and
 * places SysSettingListContentPanel as its content.
 */
package com.belnonex.pd.v4.view.internal.sys.syssetting.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.syssetting.AbstractSysSettingWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム管理 システム設定のシステム設定一覧WebPage.
 * 
 *
 */
public class SysSettingListWebPage extends AbstractSysSettingWebPage<AbstractDocumalInOut<?, ?>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingListWebPage.class);

    /**
     * コンストラクタ.
     */
    public SysSettingListWebPage() {
        // The superclass no-argument constructor runs implicitly before this check, so the page
        // starts with no model.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SysSettingListContentPanel newContentPanel(String id) {
        // Final. Only the id is passed on, because the panel builds its own search state.
        return new SysSettingListContentPanel(id);
    }

}
