/*
 * Package-private detail controller that links the group company bean to the SvcCompanyGroupV4
 * service. getSvc creates that service on first use and registers it for reuse. createDetailBean
 * wraps the service bean's company data in a GroupCompanyBean, and createSvcBean wraps the bean's
 * row data back into a service bean. Everything beyond these conversions is inherited from
 * AbstractDetailController.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.svc.group.SvcCompanyGroupV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループの業務で扱うデータ保持と業務フローの制御を行う詳細画面用(のひな形)コントローラ
 */
class GroupCompanyController
    extends AbstractDetailController<GroupCompanyBean, Void, KeyGroup, SvcCompanyGroupV4, SvcCompanyGroupV4.Bean>
{
    /** シリアルバージョンUID */
    private static final long      serialVersionUID = 1L;

    /** デバッグログ用 */
    private static final Logger    LOGGER           = LoggerFactory.getLogger(GroupCompanyController.class);

    /**
     * コンストラクタ
     */
    public GroupCompanyController()
    {
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サービスクラスを取得する
     * 既にサービスクラスが生成されている場合は、それを再利用します。
     * @return SvcCompanyGroupV4
     */
    @Override
    protected final SvcCompanyGroupV4 getSvc()
    {
        // サービスクラスを生成する(2回目以降は再利用する).
        SvcCompanyGroupV4 svc = (SvcCompanyGroupV4) this.getSvc(SvcCompanyGroupV4.class.getName());

        // Null means this controller has no registered instance under the class-name key yet, so
        // one is built with the current document context.
        if (svc == null)
        {
            try
            {
                svc = new SvcCompanyGroupV4(super.getDocContext());
                this.registSvc(svc);
            }
            catch (Exception e)
            {
                // Construction or registration errors are rethrown as the converted runtime
                // exception, which keeps getSvc free of checked exceptions.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.AbstractDetailController#createDetailBean(com.belnonex.pd.svc.basic.AbstractSvcBeanV4)
     */
    @Override
    public final  GroupCompanyBean createDetailBean(SvcCompanyGroupV4.Bean svcBean)
    {
        // The bean is built from getCompanyData, so it holds the company row whose column keys the
        // GroupCompanyBean getters read.
        return new GroupCompanyBean(svcBean.getCompanyData());
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.AbstractDetailController#createSvcBean(com.belnonex.pd.v4.controller.basic.AbstractBean)
     */
    @Override
    public final  SvcCompanyGroupV4.Bean createSvcBean(GroupCompanyBean bean)
    {
        return new SvcCompanyGroupV4.Bean(this.getRowData(bean));
    }

}
