/*
 * Page that hosts the master maintenance log list panel. setFilterModel wraps the given search
 * arguments in a new in/out model. newContentPanel hands the panel that model if present, or
 * otherwise an in/out with no search arguments, so the panel's form falls back to defaults.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.lgm.AbstractLogWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マスタ保守確認ログ一覧画面・Webページ.
 *
 */
public class MasterMaintenanceLogListWebPage extends AbstractLogWebPage<MasterMaintenanceLogListInOut> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogListWebPage.class);

    /**
     * コンストラクタ.
     */
    public MasterMaintenanceLogListWebPage() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

    }

    /**
     * サーチ引数に依存するコンストラクタ.
     *
     * @param argSearchArgs サーチ引数
     */
    public MasterMaintenanceLogListWebPage(final SearchArgs argSearchArgs) {
        super(argSearchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     *
     * フィルタモデルをセットします.
     *
     * @param argSearchArgs サーチ条件
     */
    @Override
    protected final void setFilterModel(final SearchArgs argSearchArgs) {
        // Each call replaces the page model with a fresh in/out holding only the given search
        // arguments.
        setModel(new Model<MasterMaintenanceLogListInOut>(MasterMaintenanceLogListInOut.create(argSearchArgs)));
    }

    /**
     * コンテンツパネル生成.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final MasterMaintenanceLogListContentPanel newContentPanel(final String argId) {
        // When no filter model has been set, the panel gets a new in/out whose search arguments
        // are null.
        if (getModel() != null) {
            return new MasterMaintenanceLogListContentPanel(argId, getModel());
        }
        return new MasterMaintenanceLogListContentPanel(argId, new Model<MasterMaintenanceLogListInOut>(MasterMaintenanceLogListInOut.create()));
    }
}
