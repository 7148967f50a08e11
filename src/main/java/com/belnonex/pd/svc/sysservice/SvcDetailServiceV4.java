/*
 * Reads and updates single rows of the T_SSC table keyed by SSC_SVID. Creating without a key, the
 * insert authority check, insert itself and insert validation all throw
 * UnsupportedOperationException, leaving only load-then-update as a working path. The lookup
 * builds an equality condition on SSC_SVID, takes the first matching row, and logs and throws a
 * no-data exception when none match. An update matches on the row's own SSC_SVID, expects exactly
 * one changed row, and reports success when the context message list is empty.
 */
package com.belnonex.pd.svc.sysservice;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.v4.model.key.KeyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcDetailServiceV4 extends SvcAbstractDetailV4<SvcDetailServiceV4.Bean, Void, KeyService> {
    /**
     * The logger is named for SvcAbstractDetailV4, not for this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractDetailV4.class);

    public SvcDetailServiceV4(DocContext argContext) throws Exception {
        super(argContext);
        if(LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final void checkAuthorityForCreate(Void params) throws Exception {
        // Rows cannot be created without a key, so this authority check and the matching
        // createImpl both throw.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final Bean createImpl(Void params) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * No precondition is placed on the key; any SSC_SVID value goes to the lookup.
     */
    @Override
    protected final void checkAuthorityForPreCreate(KeyService key) throws Exception {
    }

    @Override
    protected final Bean createImpl(KeyService key) throws Exception {
        DocDbTable table = new DocDbTable(context, "T_SSC");
        DocWhere where = new DocWhere(context);
        DocValueInterface val = context.createValue("SSC_SVID", key.getSscSvid()); 
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, val));
        // Selects rows where SSC_SVID equals the key's value; if several rows match, only the
        // first becomes the bean.
        select(table, table.getTableName(), where, null, null);
        if(table.getRowCount() > 0) {
            table.rowFirst();
            return new Bean(table.getRowInfomation());
        }

        //can't found
        LOGGER.error(new StringBuilder("can't found system property SSC_SVID = ").append(key.getSscSvid()).toString());
        // SYS550-E is thrown after the missing key is logged, so callers get an exception rather
        // than a null bean.
        throw new DocNoDataExceptionV4("SYS550-E");
    }

    @Override
    protected final void checkAuthorityForPstCreate(Bean bean) throws Exception {
    }

    @Override
    protected final void checkAuthorityForInsert(Bean bean) throws Exception {
        // Inserts are refused both at the authority check and in insertImpl.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
    }

    @Override
    protected final boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {
        DocDbRowData data = bean.getData();

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, data.getDocValue("SSC_SVID")));
        // The condition value comes from the bean's own SSC_SVID column; checkUpdateCount then
        // requires exactly one updated row.
        int updateCnt = update(data, "T_SSC", where);
        checkUpdateCount(1, updateCnt, "T_SSC");

        return context.isEmptyMessageList();
    }

/**
 * Wraps one T_SSC row; update validation is empty, while insert validation throws like the other
 * insert hooks.
 */
public static class Bean implements SvcIBeanV4 {
    private static final long serialVersionUID = 1L;

    private DocDbRowData data;

    public Bean() {
    }

    public Bean(DocDbRowData argData) {
        this.data = argData;
    }

    public final DocDbRowData getData() {
        return data;
    }

    public final void setData(DocDbRowData argData) {
        this.data = argData;
    }

    @Override
    public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
    }
}
}
