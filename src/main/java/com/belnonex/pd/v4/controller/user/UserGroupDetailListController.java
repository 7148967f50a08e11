/*
 * Adapts the user-group detail list to its service. getSvc finds or builds one
 * SvcDetailListUserGroupV4, and the two converters move row data between service beans and
 * UserGroupListBean, the same bean type the group list uses.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.user.SvcDetailListUserGroupV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザーグループの詳細の詳細を操作するためのコントローラークラスです。
 */
public class UserGroupDetailListController
        extends AbstractDetailListController<
                        UserGroupListBean,
                        IKey,
                        SvcDetailListUserGroupV4,
                        SvcDetailListUserGroupV4.Bean> {

    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガーです。
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(UserGroupDetailListController.class);


    /**
     * コンストラクタです。
     */
    public UserGroupDetailListController() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SvcDetailListUserGroupV4 getSvc() {
        // Looks the service up under its class name first; on null it builds one from
        // getDocContext() and hands it to registSvc before returning it.
        SvcDetailListUserGroupV4 ret =
                (SvcDetailListUserGroupV4) getSvc(
                        SvcDetailListUserGroupV4.class.getName());
        if (ret == null) {
            try {
                ret = new SvcDetailListUserGroupV4(getDocContext());
                registSvc(ret);
            } catch (final Exception e) {
                // Any failure while building or registering is rethrown as the exception
                // ExceptionConverter returns; that exception must be unchecked, since getSvc
                // declares no checked exceptions.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return ret;
    }

    @Override
    protected final UserGroupListBean createDetailBean(
            final SvcDetailListUserGroupV4.Bean svcBean) {
        // Wraps the row from getGrfRowData(), so the view bean reads its columns from the row the
        // service returned.
        return new UserGroupListBean(svcBean.getGrfRowData());
    }

    @Override
    protected final SvcDetailListUserGroupV4.Bean createSvcBean(
            final UserGroupListBean bean) {
        // Reverse of createDetailBean: the row held by the view bean, taken with getRowData, goes
        // back into a new service bean.
        return new SvcDetailListUserGroupV4.Bean(getRowData(bean));
    }

}
