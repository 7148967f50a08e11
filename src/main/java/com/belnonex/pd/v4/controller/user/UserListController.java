/*
 * Drives the user list. Built with the search arguments, it obtains its SvcListUserV4 through
 * getSvc and converts each service row to a UserListBean and back. It is package-private, and
 * UserListDataProvider creates it.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.user.SvcListUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザー一覧を操作するためのコントローラークラスです。
 */
class UserListController
extends AbstractListController<UserListBean,
                                 Void,
                                 SvcListUserV4,
                                 SvcAbstractListV4.Bean> {

    /** シリアルバージョンID。 */
    private static final long serialVersionUID = 1L;

    /** ロガーです。 */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(UserListController.class);

    /**
     * コンストラクタです。
     * @param argSearchArgs 検索条件
     */
    public UserListController(final SearchArgs argSearchArgs) {
        // The search arguments pass unchanged to the base list controller.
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
    protected final SvcListUserV4 getSvc() {
        // The service is looked up by class name and built from getDocContext() only when that
        // lookup yields null; the new one is then handed to registSvc.
        SvcListUserV4 ret =
                (SvcListUserV4) getSvc(SvcListUserV4.class.getName());
        if (ret == null) {
            try {
                ret = new SvcListUserV4(getDocContext());
                registSvc(ret);
            } catch (final Exception e) {
                // Since getSvc declares no checked exceptions, failures leave as the unchecked
                // exception ExceptionConverter builds.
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
    protected final UserListBean createListBeanImpl(
                            final SvcAbstractListV4.Bean svcBean) {
        // Every user row becomes a UserListBean over getDbRowData().
        return new UserListBean(svcBean.getDbRowData());
    }

    /**
     * サービスクラスのＢｅａｎを生成します。
     * @param bean リスト明細Ｂｅａｎ
     * @return サービスクラスのＢｅａｎクラスのオブジェクト
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(
                            final UserListBean bean) {
        // Turns the bean back into a base SvcAbstractListV4.Bean around its row from getRowData.
        return new SvcAbstractListV4.Bean(getRowData(bean));

    }

}
