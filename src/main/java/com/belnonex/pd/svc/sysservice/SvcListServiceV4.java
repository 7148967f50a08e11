/*
 * A list service over T_SSC that searches a fixed table and wraps each row in the base list Bean.
 * Every copy, delete and update hook throws UnsupportedOperationException, except
 * checkAuthorityForDelete(SearchArgs), which is empty while its deleteConditionImpl throws.
 */
package com.belnonex.pd.svc.sysservice;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SvcListServiceV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {
    /**
     * The table name is constant and ignores the search arguments.
     */
    private static final String SELECT_TABLE_NAME = "T_SSC";

    public SvcListServiceV4(DocContext context) throws Exception {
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

    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        // Deleting a single row is refused at the authority check, so deleteImpl also throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    }

    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // Returning null means no condition is built from the search arguments.
        return null;
    }

}
