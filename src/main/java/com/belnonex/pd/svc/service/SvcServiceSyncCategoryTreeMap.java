/*
 * Runs the delayed category tree map synchronisation only when the
 * v4.config.delaysync.categorytree.enabled setting is true, by asking a new SvcCategoryTreeMapV4
 * to fetch the global map and check it for updates.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーツリーマップ同期サービス
 *
 */
public class SvcServiceSyncCategoryTreeMap extends SvcService implements DocConsts, DocDbTableConsts {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceSyncCategoryTreeMap.class);
    
    public SvcServiceSyncCategoryTreeMap(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        init();
        
    }

    @Override
    protected final void init() throws Exception {
        setServiceClassName("SyncCategoryTreeMap");
        super.init();
        // Called after super.init(), so this setting holds whatever the base init set, and this
        // service's result error messages are not sent.
        setSendResultErrorMessage(false);
    }

    @Override
    public final boolean executeLocal() throws Exception {
        // A disabled flag returns true without touching the tree map, so the run counts as
        // successful.
        if (DocumalConfig.getInstance().getBoolean("v4.config.delaysync.categorytree.enabled") == false) {
            LOGGER.debug("Not Sync CategoryTreeMap");
            return true;
        }
        SvcCategoryTreeMapV4 svc = new SvcCategoryTreeMapV4(context);
        try {
            svc.getGlobalCategoryTreeMapAndUpdateCheck();
            LOGGER.debug("Sync CategoryTreeMap");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
            return false;
        } finally {
            // destroy runs on success and on failure alike; an exception is logged and reported as
            // false rather than rethrown.
            svc.destroy();
        }
        return true;
    }


}
