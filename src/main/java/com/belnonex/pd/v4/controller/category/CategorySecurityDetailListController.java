/*
 * Adapts the category security detail list to the shared detail-list base by supplying the service
 * that reads the data and converting between the screen bean and the service bean. The service is
 * first looked up by its class name, and it is created and registered only when that lookup finds
 * nothing, so later calls on the same context reuse one instance. A row selected in the service
 * bean becomes a CategorySecurityListBean, and a screen bean goes back to the service wrapping its
 * row data.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.category.SvcDetailListCategorySecurityV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリセキュリティ詳細一覧画面コントローラー。
 */
class CategorySecurityDetailListController extends AbstractDetailListController<CategorySecurityListBean, IKey, SvcDetailListCategorySecurityV4, SvcDetailListCategorySecurityV4.Bean> {
    
    // クラス変数 --------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategorySecurityDetailListController.class);
    
    
    /**
     * 詳細一覧画面コントローラーを生成する。
     */
    public CategorySecurityDetailListController() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    
    @Override
    protected final SvcDetailListCategorySecurityV4 getSvc() {
        // Reuses a service already registered under this class name, so the construction below
        // runs only when none is found.
        SvcDetailListCategorySecurityV4 svc = (SvcDetailListCategorySecurityV4) getSvc(SvcDetailListCategorySecurityV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDetailListCategorySecurityV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // A failure while creating or registering the service is rethrown unchecked, so
                // callers of getSvc need no throws clause.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
    
    
    @Override
    protected final CategorySecurityListBean createDetailBean(SvcDetailListCategorySecurityV4.Bean svcBean) {
        return new CategorySecurityListBean(svcBean.getSelectedRowData());
    }
    
    
    @Override
    protected final SvcDetailListCategorySecurityV4.Bean createSvcBean(CategorySecurityListBean bean) {
        return new SvcDetailListCategorySecurityV4.Bean(getRowData(bean));
    }
    
}
