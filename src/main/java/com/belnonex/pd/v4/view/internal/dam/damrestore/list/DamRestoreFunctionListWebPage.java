/*
 * The restore-function screen: it takes its page frame from AbstractSysExportWebPage and supplies
 * DamRestoreFunctionListContentPanel as its content, which holds the whole restore form.
 */
package com.belnonex.pd.v4.view.internal.dam.damrestore.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.export.AbstractSysExportWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 復元機能画面。
 */
public class DamRestoreFunctionListWebPage extends AbstractSysExportWebPage<AbstractDocumalInOut<?, ?>>
{

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DamRestoreFunctionListWebPage.class);

    // -------------------------------------------------------------------
    // コンストラクタ
    // -------------------------------------------------------------------

    /**
     * デフォルトコンストラクタ。<br>
     * 
     */
    public DamRestoreFunctionListWebPage() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    // -------------------------------------------------------------------
    // 通常メソッド
    // -------------------------------------------------------------------

    @Override
    protected final DamRestoreFunctionListContentPanel newContentPanel(final String argId) {
        // Builds a new content panel under the id the parent page passes. The method is final, so
        // subclasses cannot replace the content.
        return new DamRestoreFunctionListContentPanel(argId);
    }

}
