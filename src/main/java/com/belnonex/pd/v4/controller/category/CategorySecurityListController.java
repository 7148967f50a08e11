/*
 * Category security list controller for the shared list base, built from the search arguments. It
 * supplies the list service and converts between list service beans and CategorySecurityListBean.
 * getSvc reuses a service registered under its class name and otherwise creates one on the
 * document context and registers it. Both conversions go through the row data, service row data
 * into a screen bean and screen bean row data back into a service bean.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.category.SvcListCategorySecurityV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategorySecurity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーセキュリティー一覧コントローラー。
 */
public class CategorySecurityListController extends AbstractListController<CategorySecurityListBean, ParamsCategorySecurity, SvcListCategorySecurityV4, SvcAbstractListV4.Bean> {
    // クラス変数 --------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategorySecurityListController.class);
    
    
    /**
     * セキュリティー一覧画面コントローラーを生成する。
     * 
     * @param argSearchArgs 検索引数。
     */
    public CategorySecurityListController(SearchArgs argSearchArgs) {
        super(argSearchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    
    @Override
    protected final SvcListCategorySecurityV4 getSvc() {
        // Looks up by class name first, so only the first call on a context constructs and
        // registers the service.
        SvcListCategorySecurityV4 svc = (SvcListCategorySecurityV4) getSvc(SvcListCategorySecurityV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcListCategorySecurityV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // Construction or registration failures become an unchecked exception, so getSvc
                // keeps the base signature.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
    
    @Override
    protected final CategorySecurityListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
        // Wraps the service row data, and column access then goes through the getters of
        // CategorySecurityListBean.
        return new CategorySecurityListBean(svcBean.getDbRowData());
    }
    
    
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(CategorySecurityListBean bean) {
        // The reverse direction of createListBeanImpl, wrapping the screen bean's row data for the
        // service.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }
    
}
