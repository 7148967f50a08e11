/*
 * Binds the generic list machinery of AbstractListController to the SvcListSavedSearchConditionV4
 * service for saved search conditions, and converts between that service's row beans and
 * UserSearchBean in both directions. The service is obtained lazily through the inherited lookup
 * and registration calls, so repeated getSvc calls on one controller reuse a single instance. Both
 * conversions pass database row data across: the list bean is built from the service bean's row,
 * and the service bean from the list bean's row.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.usersearch.SvcListSavedSearchConditionV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 検索条件の保存一覧のコントローラクラスです。
 * 
 */
public class SavedSearchConditionListController
    extends
    AbstractListController<
        UserSearchBean,
        Void,
        SvcListSavedSearchConditionV4,
        SvcAbstractListV4.Bean>
    implements Serializable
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
        LoggerFactory.getLogger(SavedSearchConditionListController.class);
    
    
    /**
     * 作成します。
     * @param argSearchArgs
     *            照会条件
     */
    public SavedSearchConditionListController(final SearchArgs argSearchArgs)
    {
        super(argSearchArgs);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * サービスを取得します。
     * @return サービス
     * @exception DocumalRuntimeException
     *                実行時例外が発生した場合
     */
    @Override
    protected final SvcListSavedSearchConditionV4 getSvc()
    {
        // Looks for a service already registered under this class name; the cast assumes whatever
        // is stored under that key is of this service type.
        SvcListSavedSearchConditionV4 svc =
            (SvcListSavedSearchConditionV4) getSvc(SvcListSavedSearchConditionV4.class
                .getName());
        // On first use the service is built with the current document context and registered, so
        // the lookup above finds it on later calls; any construction failure is rethrown unchecked
        // through ExceptionConverter.
        if (svc == null) {
            try {
                svc = new SvcListSavedSearchConditionV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
    
    /**
     * サービス Bean からリスト Bean を作成します。
     * @param svcBean
     *            サービス Bean
     * @return リスト Bean
     */
    @Override
    protected final UserSearchBean createListBeanImpl(
        final SvcAbstractListV4.Bean svcBean)
    {
        // Reverse of createSvcBeanImpl: the service bean's row data becomes the row behind the
        // UserSearchBean, whose getters read columns such as USR_CODE from it.
        return new UserSearchBean(svcBean.getDbRowData());
    }
    
    /**
     * リスト Bean からサービス Bean を作成します。
     * @param bean
     *            リスト Bean
     * @return サービス Bean
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(
        final UserSearchBean bean)
    {
        // getRowData, inherited from the superclass, takes the row behind the list bean so it can
        // be wrapped back into a service bean.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }
}
