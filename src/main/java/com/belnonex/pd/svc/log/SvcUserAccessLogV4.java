/*
 * Lists user access log rows: the base SvcAbstractListV4 does the searching, while this class
 * supplies the fixed source name and wraps each row in the generic Bean. Every modifying hook
 * refuses work, the condition delete by returning false and the rest by throwing
 * UnsupportedOperationException.
 */
package com.belnonex.pd.svc.log;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ユーザアクセスログを取得するサービスクラス
 */
public class SvcUserAccessLogV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /**
     * Fixed source for every search; getSearchTableName never looks at the search arguments.
     */
    private static final String SELECT_TABLE_NAME = "T_UAL";

    public SvcUserAccessLogV4(DocContext context) throws Exception {
        super(context);
    }

    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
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

    /**
     * Rejects every caller with UnsupportedOperationException instead of checking an account's
     * authority.
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        // Returns false without deleting anything or throwing.
        return false;
    }

    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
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
        // Returns null instead of a condition built from the search arguments; the base class
        // decides what a null condition means.
        return null;
    }

}
