/*
 * Import list page. It adds nothing to the shared import page except its content panel. The
 * no-argument constructor relies on the base class to build the admin layout and side menu, and
 * newContentPanel plugs in SysImportListContentPanel, which holds the import form and progress
 * handling.
 */
package com.belnonex.pd.v4.view.internal.sys.ximport.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.ximport.AbstractSysImportWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インポート一覧画面。<br>
 */
public class SysImportListWebPage extends
        AbstractSysImportWebPage<AbstractDocumalInOut<?, ?>> {

    /**
     * ロガー。.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SysImportListWebPage.class);

    /**
     * .コンストラクタ。
     *
     */
    public SysImportListWebPage() {

        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * インポート一覧画面コンテンツパネルを作成します。
     *
     * @param argPanelId コンテンツパネルID。
     * @return インポート一覧画面コンテンツパネル。
     */
    @Override
    protected final SysImportListContentPanel newContentPanel(
                    final String argPanelId) {
        // Final, so the page always shows a new SysImportListContentPanel with the id the base
        // page supplies.
        return new SysImportListContentPanel(argPanelId);
    }

}
