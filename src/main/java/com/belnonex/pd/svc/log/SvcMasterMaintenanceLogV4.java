/*
 * Lists master maintenance log rows from a fixed table and, unlike its sibling list services,
 * supports deleting them by condition. A delete is first checked by
 * checkAuthorityForDelete(SearchArgs), which admits only system administrators and administrators
 * on the session account. deleteConditionImpl then hands the condition to a SvcMasterLog that is
 * created once and shared through the base class's service registry. The copy, update and per-row
 * authority hooks throw UnsupportedOperationException.
 */
package com.belnonex.pd.svc.log;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * マスタメンテログを取得するサービスクラス
 */
public class SvcMasterMaintenanceLogV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    private static final String SELECT_TABLE_NAME = "T_MLM";

    public SvcMasterMaintenanceLogV4(DocContext context) throws Exception {
        super(context);
    }

    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }

    /**
     * マスタメンテログサービスを取得する
     *
     * @return マスタメンテログサービス
     * @throws Exception 例外
     */
    private SvcMasterLog getSvcMasterLog() throws Exception {
        // Looks up a registered SvcMasterLog by its class name so that repeated deletes reuse one
        // instance; on a miss, a new one is built from this service's context and registered under
        // the same key.
        SvcMasterLog svc = (SvcMasterLog) getSvc(SvcMasterLog.class.getName());
        if (svc == null) {
            svc = SvcMasterLogFactory.create(this.context);
            registSvc(SvcMasterLog.class.getName(), svc);
        }
        return svc;
    }

    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        return new Bean(dbRowData);
    }

    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
        // アカウント取得
        Account account = DocumalWebSession.getInstance().getAccount();

        // システム管理者、管理者以外不可
        if ((account.isSysAdm() == false) && (account.isAdm() == false)) {
            throw new DocAuthorityExceptionV4();
        }
    }

    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        // Passes the caller's condition on unchanged; a false result becomes a validation error
        // with message key APP060-E, so a failed delete never returns normally.
        boolean isNormal = getSvcMasterLog().deleteLogManager(where);
        if (!isNormal) {
            // 削除失敗
            throw new DocValidateExceptionV4("APP060-E");
        }

        // After a successful delete the result is true only when the context holds no messages, so
        // any message queued during the delete makes it false.
        return context.isEmptyMessageList();
    }

    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        // Deletes nothing per row and returns the same message-list check as deleteConditionImpl.
        return context.isEmptyMessageList();
    }

    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        return null;
    }

}
