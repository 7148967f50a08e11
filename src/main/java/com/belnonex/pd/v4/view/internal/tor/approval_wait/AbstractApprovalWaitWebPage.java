/*
 * Base page for the approval-wait screens, built on the white internal page layout. Each
 * constructor passes either nothing or the given model to AbstractInternalWebPageWhite and then
 * logs a trace message. Subclasses supply the content panel.
 */
package com.belnonex.pd.v4.view.internal.tor.approval_wait;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPageWhite;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類受信確認一覧統括パネル。<br>
 */
public abstract class AbstractApprovalWaitWebPage<T extends AbstractDocumalInOut<?, ?>>
                extends AbstractInternalWebPageWhite<T> {

	/**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(
                    AbstractApprovalWaitWebPage.class);

    /**
     * コンストラクタ。
     */
    public AbstractApprovalWaitWebPage() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。<br>
     *
     * @param argModel 文書及び補完情報モデル。
     */
    public AbstractApprovalWaitWebPage(final IModel<T> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
}
