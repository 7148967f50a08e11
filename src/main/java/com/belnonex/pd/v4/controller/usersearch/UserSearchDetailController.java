/*
 * Detail controller for a single saved search condition keyed by KeyUserSearch. It connects
 * AbstractDetailController to SvcDetailUserSearchV4 and converts between that service's bean and
 * UserSearchBean in both directions. The service is looked up by class name, then created and
 * registered on first use, following the same pattern as the list controller. The class is
 * package-private, so code outside this package reaches it through
 * UserSearchDetailControllerHelper.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.svc.usersearch.SvcDetailUserSearchV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyUserSearch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 検索条件の詳細のコントローラーです。
 * 
 */
class UserSearchDetailController
    extends
    AbstractDetailController<
        UserSearchBean,
        Void,
        KeyUserSearch,
        SvcDetailUserSearchV4,
        SvcDetailUserSearchV4.Bean>
{
    /**
     * ご注意：本フレームワーク内にあるすべてのクラスのシリアル化は、このままではサポートされていません。
     * シリアル化を必要とするカスタマイズを行う場合は、シリアル化可能なクラスのすべてのフィールドがシリアル化可能であることを開発者自身が確認してください。
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * ロガーです。
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(UserSearchDetailController.class);
    
    
    /**
     * 作成します。
     */
    public UserSearchDetailController()
    {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * 照会詳細ビーンを作成します。
     * @param svcBean
     *            サービス Bean
     * @return 照会詳細 Bean
     */
    @Override
    public final UserSearchBean createDetailBean(
        final SvcDetailUserSearchV4.Bean svcBean)
    {
        // This service bean exposes its row through getUseData, whereas the list service bean uses
        // getDbRowData.
        return new UserSearchBean(svcBean.getUseData());
    }
    
    /**
     * サービスビーンを作成します。
     * @param bean
     *            照会詳細 Bean
     * @return サービス Bean
     */
    @Override
    public final SvcDetailUserSearchV4.Bean createSvcBean(
        final UserSearchBean bean)
    {
        // Reverse of createDetailBean: the row behind the bean is wrapped in a new service bean.
        return new SvcDetailUserSearchV4.Bean(getRowData(bean));
    }
    
    /**
     * サービスを取得します。
     * @return サービス
     * @exception DocumalRuntimeException
     *                実行時エラーが発生した場合
     */
    @Override
    protected SvcDetailUserSearchV4 getSvc()
    {
        // Unlike the list controller's version, this getSvc is not final, so subclasses can change
        // how the service is obtained. A failed construction surfaces as a runtime exception from
        // ExceptionConverter.
        SvcDetailUserSearchV4 svc =
            (SvcDetailUserSearchV4) getSvc(SvcDetailUserSearchV4.class
                .getName());
        if (svc == null) {
            try {
                svc = new SvcDetailUserSearchV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
}
