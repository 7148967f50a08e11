/*
 * Loads, creates, inserts and updates single rows of the T_SSP table keyed by SSP_NUMB, wrapping
 * each row in a Bean passed between the authority-check and implementation hooks overridden from
 * SvcAbstractDetailV4. A row created without a key gets its SSP_NUMB from getNextSspNumb, which
 * reads the current maximum and adds one. Insert computes the number again and overwrites whatever
 * the bean carried. Loading by key refuses key "0" before any lookup and throws a no-data
 * exception when no row matches. Updates match on the row's own SSP_NUMB and require exactly one
 * affected row.
 */
package com.belnonex.pd.svc.sysservice;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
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
import com.belnonex.pd.v4.model.key.KeyServicePdf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcDetailServicePdfV4 extends SvcAbstractDetailV4<SvcDetailServicePdfV4.Bean, Void, KeyServicePdf> {
    /**
     * The logger is obtained for SvcAbstractDetailV4, so this class's output appears under the
     * base class's logger name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractDetailV4.class);

    public SvcDetailServicePdfV4(DocContext argContext) throws Exception {
        super(argContext);
        if(LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }


    @Override
    protected final void checkAuthorityForCreate(Void params) throws Exception {
    }

    @Override
    protected final Bean createImpl(Void params) throws Exception {
        // The empty row gets the next number as a string; for example, a current maximum of "4"
        // yields "5".
        DocDbRowData newRow = createEmptyRow("T_SSP");
        newRow.setString("SSP_NUMB", String.valueOf(getNextSspNumb()));
        return new Bean(newRow);
    }

    @Override
    protected final void checkAuthorityForPreCreate(KeyServicePdf key) throws Exception {
        // Key "0" is rejected with VAL150-E, with "0" as the message argument, before any select
        // runs.
        if(key.getSspNumb().equals("0")) {
            throw new DocAuthorityExceptionV4("VAL150-E", new Object[]{"0"});
        }
    }

    @Override
    protected final Bean createImpl(KeyServicePdf key) throws Exception {
        DocDbTable table = new DocDbTable(context, "T_SSP");
        DocWhere where = new DocWhere(context);
        DocValueInterface val = context.createValue("SSP_NUMB", key.getSspNumb()); 
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, val));
        // Selects rows where SSP_NUMB equals the key; if several rows match, only the first is
        // returned.
        select(table, table.getTableName(), where, null, null);
        if(table.getRowCount() > 0) {
            table.rowFirst();
            return new Bean(table.getRowInfomation());
        }

        //can't found
        LOGGER.error(new StringBuilder("can't found pdf setting SSP_NUMB = ").append(key.getSspNumb()).toString());
        throw new DocNoDataExceptionV4("SYS550-E");
    }

    @Override
    protected final void checkAuthorityForPstCreate(Bean bean) throws Exception {
    }

    @Override
    protected final void checkAuthorityForInsert(Bean bean) throws Exception {
    }

    @Override
    protected final boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {
        DocDbTable table = new DocDbTable(context, "T_SSP");
        table.addRowData();
        table.setRowInfomation(bean.getData());
        // Bean data is copied first and SSP_NUMB is then overwritten, so the stored number is
        // computed at insert time. If createImpl(Void) handed out 5 and another row was inserted
        // in between, this insert uses 6.
        table.setString("SSP_NUMB", String.valueOf(getNextSspNumb()));
        int count = insert(table, table.getTableName());
        // Exactly one inserted row is expected.
        checkUpdateCount(1, count, table.getTableName());
        // Success means the context has no error messages; updateImpl checks isEmptyMessageList
        // instead.
        return context.isEmptyErrorMessage();
    }

    @Override
    protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
    }

    @Override
    protected final boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {
        DocDbRowData data = bean.getData();

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, data.getDocValue("SSP_NUMB")));
        // The update condition uses the SSP_NUMB already in the bean's row, so that value must
        // identify an existing row, and exactly one row must change.
        int updateCnt = update(data, "T_SSP", where);
        checkUpdateCount(1, updateCnt, "T_SSP");

        return context.isEmptyMessageList();
    }

    //SSP_NUMBの最大値を取得し+1.取得できなければ1が帰る.
    private int getNextSspNumb() {
        // Any exception, whether from getMaxData or from an Integer.valueOf parse failure, falls
        // back to 1; a maximum of "7" yields 8.
        try{
            String sspNumbMax = getMaxData("T_SSP", null, "SSP_NUMB");
            return Integer.valueOf(sspNumbMax) + 1;
        } catch(Exception e) {
            return 1;
        }
    }

/**
 * Holds one T_SSP row; both validation hooks are empty, so no field checks run before insert or
 * update.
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
    }

    @Override
    public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
    }
}
}
