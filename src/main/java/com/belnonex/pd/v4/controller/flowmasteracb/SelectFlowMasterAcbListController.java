/*
 * List controller that ties the organization master B list to the SvcListFlowMasterAcbV4 service.
 * The base class receives the SearchArgs, getSvc lazily creates and registers one service instance
 * per controller, and the two create methods convert between service row beans and list beans by
 * passing row data across.
 */
package com.belnonex.pd.v4.controller.flowmasteracb;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.flm.SvcListFlowMasterAcbV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flowisu審査システム用組織マスタB一覧コントローラ
 */
public class SelectFlowMasterAcbListController
    extends AbstractListController<SelectFlowMasterAcbListBean, Void, SvcListFlowMasterAcbV4, SvcAbstractListV4.Bean>
    implements Serializable
{
    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ログクラス
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectFlowMasterAcbListController.class);

    /**
     * コンストラクタ
     * Controllerクラスのコンストラクタ
     * @param argSearchArgs 検索条件
     */
    public SelectFlowMasterAcbListController(SearchArgs argSearchArgs)
    {
        super(argSearchArgs);
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 一覧用サービスクラスを取得する 既にサービスクラスが生成されている場合は、それを再利用します
     * @return SvcListFlowMasterAcbV4
     */
    @Override
    protected final SvcListFlowMasterAcbV4 getSvc()
    {
        // Looked up by the service class's fully qualified name; a null result means no instance
        // has been registered under that key yet.
        SvcListFlowMasterAcbV4 svc = (SvcListFlowMasterAcbV4) this.getSvc(SvcListFlowMasterAcbV4.class.getName());

        if (svc == null)
        {
            try
            {
                svc = new SvcListFlowMasterAcbV4(super.getDocContext());
                // Registering caches the new instance, so later calls on the same controller reuse
                // it instead of building another.
                this.registSvc(svc);
            }
            catch (Exception e)
            {
                // Any constructor or registration failure, checked or not, is rethrown as the
                // converted runtime exception, so getSvc declares no checked exceptions.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * サービスクラスのBeanから一覧用のBeanを生成します
     * @param svcBean サービスクラスから取得したBean
     * @return 一覧の場所に割り当てる予定のBean
     */
    @Override
    protected final SelectFlowMasterAcbListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean)
    {
        return new SelectFlowMasterAcbListBean(svcBean.getDbRowData());
    }

    /**
     * 一覧用Beanから、サービスクラス用のBeanを生成します
     * @param bean 一覧の場所に割り当てる予定のBean
     * @return サービスクラスから取得したBean
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(SelectFlowMasterAcbListBean bean)
    {
        return new SvcAbstractListV4.Bean(this.getRowData(bean));
    }
}
