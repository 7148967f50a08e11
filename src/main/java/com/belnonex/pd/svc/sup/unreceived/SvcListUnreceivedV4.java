/*
 * Gives the shared list base class the settings for one search screen. Every search reads
 * V_UNRECEIVED whatever the search arguments are. Each result row is wrapped in the base class's
 * generic row bean, and null is given as the screen's own where condition. Copy, row delete,
 * condition delete and update all throw UnsupportedOperationException. Of the authority checks,
 * the ones for copy and both deletes do nothing, and the one for update throws.
 */
package com.belnonex.pd.svc.sup.unreceived;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/** 
 * 未受領書類画面表示のServiceクラス。
 */
public class SvcListUnreceivedV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean,Void>{

    /**
     * The source name is fixed, and getSearchTableName returns it without reading the search
     * arguments.
     */
    private static final String SELECT_TABLE_NAME = "V_UNRECEIVED";

    /**
     * constructor.
     * @param contextArg DocContext
     * @throws Exception Exception
     */
    public SvcListUnreceivedV4(DocContext contextArg) throws Exception {
        super(contextArg);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final SvcAbstractListV4.Bean createBean(DocDbRowData dbRowData) {
        return new SvcAbstractListV4.Bean(dbRowData);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCopy(SvcAbstractListV4.Bean rowBean) throws Exception {
    }
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final boolean copyImpl(SvcAbstractListV4.Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(SvcAbstractListV4.Bean rowBean) throws Exception {
    }
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteImpl(SvcAbstractListV4.Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    }
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        throw new UnsupportedOperationException();
    }
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForUpdate(SvcAbstractListV4.Bean rowBean, Void params) throws Exception {
        // The other authority checks here have empty bodies, but this update check also throws, so
        // both update hooks fail.
        throw new UnsupportedOperationException();
    }
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(SvcAbstractListV4.Bean rowBean, Void params, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // No condition is built from sArgs, and null comes back for every input.
        return null;
    }
}
