/*
 * Hands out the LDAP service to UserLDAPControllerHelper, finding or creating one SvcLdap between
 * an openService and a closeService call.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.user.SvcLdap;
import com.belnonex.pd.v4.controller.basic.AbstractController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ＬＤＡＰ接続を行うためのコントローラークラスです。
 */
class UserLDAPController extends AbstractController<SvcLdap> {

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
    public UserLDAPController() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SvcLdap getSvc() {
        try {
            // openService runs before the lookup, and closeService in finally runs after it, on a
            // normal return and on a failure alike.
            openService();
            SvcLdap ret = (SvcLdap) getSvc(
                SvcLdap.class.getName());
            if (ret == null) {
                ret = new SvcLdap(getDocContext());
                registSvc(ret);
            }

            return ret;
        } catch (final Exception e) {
            // Unlike the other controllers here, the lookup also sits inside the try. Any failure
            // from opening, lookup, creation or registration is therefore converted to the
            // unchecked exception.
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            closeService();
        }
    }
}
