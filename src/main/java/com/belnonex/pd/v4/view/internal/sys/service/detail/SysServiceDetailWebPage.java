/*
 * Page for the service detail screen. Each constructor hands the model, and optionally a previous
 * page or component used for back navigation, to the superclass, and adds only trace logging. The
 * page's content comes from newContentPanel, which builds a SysServiceDetailContentPanel over the
 * same model.
 */
package com.belnonex.pd.v4.view.internal.sys.service.detail;

import com.belnonex.pd.v4.view.internal.sys.service.AbstractSysServiceDetailPDFWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス詳細ページ
 * 
 * 
 */
public class SysServiceDetailWebPage extends AbstractSysServiceDetailPDFWebPage<SysServiceDetailInOut> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SysServiceDetailWebPage.class);

    /**
     * コンストラクタ.
     * 
     * @param argModel
     *            サービス詳細情報モデル
     */
    public SysServiceDetailWebPage(final IModel<SysServiceDetailInOut> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     * 
     * @param argModel
     *            サービス詳細情報モデル
     * @param argPrevPage
     *            戻るの遷移に使用するページ
     */
    public SysServiceDetailWebPage(final IModel<SysServiceDetailInOut> argModel,
                    final ExtAbstractWebPage<?> argPrevPage) {
        // The page given here is the one back navigation returns to.
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     * 
     * @param argModel
     *            サービス詳細情報モデル
     * @param argPrevComponent
     *            戻るの遷移に使用するコンポーネント
     */
    public SysServiceDetailWebPage(final IModel<SysServiceDetailInOut> argModel,
                    final Component argPrevComponent) {
        // Instead of a page, a component can be given as the target for back navigation.
        super(argModel, argPrevComponent);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.pd.v4.view.internal.sys.service.AbstractSysServiceDetailPDFWebPage#newContentPanel(java.lang.String)
     */
    @Override
    protected final SysServiceDetailContentPanel newContentPanel(final String argId) {
        // The panel shares the page's model, so the service ID in its input is the one the panel's
        // form loads.
        return new SysServiceDetailContentPanel(argId, getModel());
    }
}
