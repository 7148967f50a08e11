/*
 * Connects UserSettingBean to SvcUserSettingV4. getSvc finds or builds the service,
 * createDetailBean wraps the service's user data, and createSvcBean sends the edited row plus the
 * new password back.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.user.SvcUserSettingV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザー設定を操作するためのコントローラークラスです。
 */
class UserSettingController
extends AbstractDetailController<UserSettingBean,
                                    Void,
                                    KeyUser,
                                    SvcUserSettingV4,
                                    SvcUserSettingV4.Bean> {

    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガーです。
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(UserSettingController.class);

    /**
     * コンストラクタです。
     */
    public UserSettingController() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サービスクラスのインスタンスを取得します。
     * @return サービスクラスのインスタンス
     */
    @Override
    protected final SvcUserSettingV4 getSvc() {
        // A service already registered under this class name is reused; a new one is built from
        // getDocContext() only when the lookup returns null.
        SvcUserSettingV4 ret =
                (SvcUserSettingV4) getSvc(SvcUserSettingV4.class.getName());
        if (ret == null) {
            try {
                // インスタンスを生成します。
                ret = new SvcUserSettingV4(getDocContext());
                registSvc(ret);
            } catch (final Exception e) {
                // Construction and registration errors leave unchecked, converted by
                // ExceptionConverter.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return ret;
    }



    /**
     * 詳細明細Ｂｅａｎを生成します。
     * @param svcBean サービスクラスのＢｅａｎクラス
     * @return 詳細明細Ｂｅａｎ
     */
    @Override
    public final UserSettingBean createDetailBean(
            final SvcUserSettingV4.Bean svcBean) {

        // The bean is built on getUserData() rather than a generic row accessor, and starts with
        // no new password.
        return new UserSettingBean(svcBean.getUserData());
    }

    /**
     * サービスクラスのＢｅａｎを生成します。
     * @param bean 詳細明細Ｂｅａｎ
     * @return サービスクラスＢｅａｎ
     */
    @Override
    public final SvcUserSettingV4.Bean createSvcBean(final UserSettingBean bean) {
        // The new password travels as a separate argument because the bean holds it in a field,
        // not in its row.
        return new SvcUserSettingV4.Bean(
                getRowData(bean), bean.getLocalChangePassWord());
    }
}
