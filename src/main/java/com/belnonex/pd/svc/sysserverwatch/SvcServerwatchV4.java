/*
 * Gives the shared list base class the settings for one search screen. Every search reads T_SVI
 * without looking at the search arguments. Each row is wrapped in the base class's generic row
 * bean, and null is given as the screen's own where condition. Copy, row delete, condition delete
 * and update throw UnsupportedOperationException, and so do the authority checks for copy, row
 * delete and update. Only the condition delete authority check is empty.
 */
package com.belnonex.pd.svc.sysserverwatch;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * サーバーウォッチ画面表示のServiceクラス。
 */
public class SvcServerwatchV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean,Void>{

    /**
     * The source name is fixed, and getSearchTableName returns it for every search.
     */
    private static final String SELECT_TABLE_NAME = "T_SVI";

    /**
     * constructor.
     * @param context DocContext
     * @throws Exception Exception
     */
    public SvcServerwatchV4(DocContext context) throws Exception {
        super(context);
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
        throw new UnsupportedOperationException();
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
        // Row delete fails already at its authority check, and its implementation below also
        // throws.
        throw new UnsupportedOperationException();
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
