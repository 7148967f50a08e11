/*
 * Lists the rows of one fixed view for a selection screen. Each row is wrapped in the base Bean
 * unchanged and no search condition is added. Authority checks for copy and delete pass silently.
 * The copy, delete, condition-delete and update operations themselves, and the update authority
 * check, throw UnsupportedOperationException, so the list is read-only.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SvcListSelectFlowMasterV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /**
     * Returned for every search, whatever the search arguments hold.
     */
    private static final String SELECT_TABLE_NAME = "V_SELFLMLST";

    public SvcListSelectFlowMasterV4(DocContext argContext) throws Exception {
        super(argContext);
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
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {}

    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        // Copy is rejected even though its authority check above lets it through.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {}

    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        // Row deletion is rejected in the same way after a silent authority check.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {}

    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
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
        // Returns null, so this class adds no condition of its own to the search.
        return null;
    }
}
