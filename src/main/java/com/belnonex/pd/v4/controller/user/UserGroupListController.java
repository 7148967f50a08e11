/*
 * Drives the user-group list. Built with the search arguments, it gets its SvcListUserGroupV4
 * through getSvc and maps each service row to a UserGroupListBean and back. It is package-private,
 * and UserGroupListDataProvider creates it.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.user.SvcListUserGroupV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザーグループ一覧を操作するためのコントローラークラスです。
 */
class UserGroupListController
extends AbstractListController<UserGroupListBean,
                                 Void,
                                 SvcListUserGroupV4,
                                 SvcAbstractListV4.Bean> {

    /** シリアルバージョンID。 */
    private static final long serialVersionUID = 1L;

    /** ロガーです。 */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(UserGroupListController.class);

    /**
     * コンストラクタです。
     * @param argSearchArgs 検索条件
     */
    public UserGroupListController(final SearchArgs argSearchArgs) {
        // The search arguments are handed to the base list controller unchanged.
        super(argSearchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サービスクラスのオブジェクトを取得します。
     * @return サービスクラスのオブジェクト
     * @throws DocumalRuntimeException サービスクラスの生成に失敗した場合
     */
    @Override
    protected final SvcListUserGroupV4 getSvc() {
        // Reuses a service found under the class name; only on null is a new one built from
        // getDocContext() and passed to registSvc.
        SvcListUserGroupV4 ret =
                (SvcListUserGroupV4) getSvc(SvcListUserGroupV4.class.getName());
        if (ret == null) {
            try {
                ret = new SvcListUserGroupV4(getDocContext());
                registSvc(ret);
            } catch (final Exception e) {
                // Failures in construction or registration leave as the unchecked exception from
                // ExceptionConverter, matching the throws note above.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return ret;
    }

    /**
     * リスト明細Ｂｅａｎを生成します。
     * @param svcBean サービスクラスのＢｅａｎクラス
     * @return リスト明細Ｂｅａｎ
     */
    @Override
    protected final UserGroupListBean createListBeanImpl(
                            final SvcAbstractListV4.Bean svcBean) {
        // Each list row becomes a bean over the service bean's getDbRowData() row.
        return new UserGroupListBean(svcBean.getDbRowData());
    }

    /**
     * サービスクラスのＢｅａｎを生成します。
     * @param bean リスト明細Ｂｅａｎ
     * @return サービスクラスのＢｅａｎクラスのオブジェクト
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(
                            final UserGroupListBean bean) {
        // Inverse step: the bean's row, taken with getRowData, is wrapped in a plain
        // SvcAbstractListV4.Bean, the base bean type the list service works with.
        return new SvcAbstractListV4.Bean(getRowData(bean));

    }

}
