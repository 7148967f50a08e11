/*
 * Backs the forced-login confirmation dialog. getSvc lazily creates a common service on the
 * document context and registers it so later calls reuse it. compulsionLogin delegates the login
 * step entirely to setSessionUser on the DocumalMemcached singleton.
 */
package com.belnonex.pd.v4.controller.confirmlogin;

import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 強制ログイン確認ダイアログFacilityController
 */
public class ConfirmCompulsionLoginFacilityController extends AbstractFacilityController<SvcCom> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmCompulsionLoginFacilityController.class);

    /**
     * コンストラクタ
     */
    public ConfirmCompulsionLoginFacilityController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SvcCom getSvc() {
        // Only when no service is registered under SvcCom's class name is a new one created and
        // registered, so repeated calls return the same instance.
        SvcCom svc = getSvc(SvcCom.class.getName());
        if (svc == null) {
            try {
                svc = new SvcCom(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // Construction or registration failures are converted to a runtime exception
                // because getSvc declares no checked exceptions.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * ログイン処理を行います。
     * @throws DocumalException
     */
    public final void compulsionLogin() throws DocumalException {
        // No service from getSvc is involved here; the whole login step rests on the singleton's
        // setSessionUser.
        DocumalMemcached.getInstance().setSessionUser();
    }

}
