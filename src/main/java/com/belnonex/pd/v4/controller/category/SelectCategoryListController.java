/*
 * Supplies the category-list selection screen with its list service and converts rows between
 * service beans and list beans. getSvc first looks for a service registered under the service's
 * class name. On a miss it builds one on the current document context and registers it, so later
 * calls reuse that instance. The two create methods wrap the same row data in opposite directions.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.category.SvcListSelectCategoryV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーリスト分類選択Controller
 */
class SelectCategoryListController extends AbstractListController<SelectCategoryListBean, Void, SvcListSelectCategoryV4, SvcAbstractListV4.Bean> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SelectCategoryListController.class);

    /**
     * コンストラクタ
     * @param argSearchArgs 検索条件
     */
    public SelectCategoryListController(SearchArgs argSearchArgs) {
        super(argSearchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SvcListSelectCategoryV4 getSvc() {
        // The registry lookup is keyed by the fully qualified class name, which must match the key
        // the registered service is found under on later calls.
        SvcListSelectCategoryV4 svc = (SvcListSelectCategoryV4)getSvc(SvcListSelectCategoryV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcListSelectCategoryV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // getSvc declares no checked exceptions, so a failure while building or
                // registering the service is rethrown as the runtime exception built by
                // ExceptionConverter.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    @Override
    protected final SelectCategoryListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
        // Each service row becomes a list bean over the same row data, with no copying of columns.
        return new SelectCategoryListBean(svcBean.getDbRowData());
    }

    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(SelectCategoryListBean bean) {
        // Inverse of createListBeanImpl: the list bean's row data is wrapped back into a service
        // bean.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }

}
