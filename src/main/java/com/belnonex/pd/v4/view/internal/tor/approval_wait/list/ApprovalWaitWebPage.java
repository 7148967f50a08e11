/*
 * Approval-wait count page. Its no-argument constructor relies on the white internal page base for
 * layout and logs a trace message. newContentPanel plugs in ApprovalWaitContentPanel, which
 * computes the user's count and renders the inbox links.
 */
package com.belnonex.pd.v4.view.internal.tor.approval_wait.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.tor.approval_wait.AbstractApprovalWaitWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 承認待ち件数画面。<br>
 */
public class ApprovalWaitWebPage extends
        AbstractApprovalWaitWebPage<AbstractDocumalInOut<?, ?>> {

    /**
     * ロガー。.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ApprovalWaitWebPage.class);

    /**
     * .
     * コンストラクタ。
     */
    public ApprovalWaitWebPage() {
        super();
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("Construct.");
                }
    }

   
     /**
     * 書類受信確認一覧画面コンテンツパネルを作成します。
     *
     * @param argPanelId コンテンツパネルID。
     * @return 書類受信確認一覧画面コンテンツパネル。
     */
    @Override
    protected final ApprovalWaitContentPanel newContentPanel(final String argPanelId) {
        // Final, so this page always shows a new ApprovalWaitContentPanel with the id the base
        // page supplies.
        return new ApprovalWaitContentPanel(argPanelId);
    }

}
