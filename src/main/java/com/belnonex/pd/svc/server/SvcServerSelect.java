package com.belnonex.pd.svc.server;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlString;

/**
 * The service for management of server selection information. The extended class of {@code SvcCom}.
 */
public class SvcServerSelect extends SvcCom implements DocDbTableConsts, DocConsts {

    /**
     * Creates SvcServerSelect Class
     * @param context Current user context information
     * @exception Exception
     */
    @Deprecated
    public SvcServerSelect(DocContext context) throws Exception {
        super(context);
    }

    /**
     * Creates {@code DocWhere} class
     * @param resultTable DB Table class
     * @param fmaster Search flag of Master
     * @param search Search string
     * @param discardL unused
     * @return SQL Builder
     * @exception Exception
     */
    @Deprecated
    private DocWhere createWhere(DocDbTable resultTable, boolean fmaster, String search, boolean discardL) throws Exception {
        // SVR_RFLG is a lower bound: master lookups admit flags from "10" up, others from "20" up.
        DocWhere w = new DocWhere(dbResFactory);
        DocValueInterface svrRflg = context.createValue("SVR_RFLG");
        if (fmaster) {
            svrRflg.setString("10");
        } else {
            svrRflg.setString("20");
        }
        w.and(new DocWhereCompare(dbResFactory, DocWhereCompare.GE, svrRflg));

        // Prepare search words
        if (search != null && search.length() > 0) {
            DocWhere w2 = new DocWhere(dbResFactory);
            String[] skey = UtlString.getSearchKey(search);
            // Each key from getSearchKey must appear in SVR_NAME or SVR_MEMO. Keys are combined
            // with AND, so a record has to match every key.
            for (int i = 0; i < skey.length; i++) {
                DocWhere w3 = new DocWhere(dbResFactory);
                w3.or(new DocWhereLike(context, "SVR_NAME", skey[i]));
                w3.or(new DocWhereLike(context, "SVR_MEMO", skey[i]));

                w2.and(w3);
            }
            w.and(w2);
            return w;
        }
        return w;
    }

    /**
     * Gets the Master server list
     * @param resultTable DB Table class
     * @param fmaster Getting Flag of Master
     * @param searchStr Search string
     * @param orderKeys sort key list
     * @param orderSw Ascending sort order flag
     * @param locale Locale Flag
     * @param startloc Start Location
     * @param loccount Record count to obtain
     * @exception Exception
     */
    @Deprecated
    public void getSeverList(DocDbTable resultTable, boolean fmaster, String searchStr, String[] orderKeys, boolean orderSw,
            boolean locale, int startloc, int loccount)
                    throws Exception {
        try {
            // Creates SQL
            DocWhere w = createWhere(resultTable, fmaster, searchStr, locale);

            // Creates Order
            DocOrder o = new DocOrder(dbResFactory);
            // A null or empty key list leaves the order empty. Every key uses the same direction,
            // orderSw.
            if (orderKeys != null && orderKeys.length > 0) {
                for (int i = 0; i < orderKeys.length; i++) {
                    o.add(orderKeys[i], orderSw);
                }
            }

            // The automation logic of selecting
            select(resultTable, resultTable.getTableName(), w, null, o, startloc, loccount);
        } catch (Exception e) {
            // Any failure, including one from createWhere, is rethrown under code RDB000-E with
            // the original as its cause.
            throw createException("getting of Server Master information failed.", "RDB000-E", e);
        }
    }

    /**
     * Gets count of selected servers
     * @param docDbTable DB Table class
     * @param fmaster Getting Flag of Master
     * @param searchStr Search String
     * @param locale Locale Flag
     * @return count
     * @exception Exception
     */
    @Deprecated
    public int getServerSetCount(DocDbTable docDbTable, boolean fmaster, String searchStr, boolean locale) throws Exception {
        try {
            // Creates SQL
            DocWhere w = createWhere(docDbTable, fmaster, searchStr, locale);
            // Counts rows of V_SVRSEL, whatever table docDbTable holds; docDbTable only goes to
            // createWhere.
            return getRecCount("V_SVRSEL", w);
        } catch (Exception e) {
            throw createException("getting of Server Master informations failed.", "RDB000-E", e);
        }
    }

    /**
     * Gets Service search master list
     * @param docDbTable DB Table class
     * @param svrcd SVR code
     * @param searchStr Search string
     * @param orderKeys Sort key list
     * @param orderSw Ascending sort order flag
     * @param locale Locale Flag
     * @param startloc Start Location
     * @param loccount Record Count to obtain
     * @exception Exception
     */
    @Deprecated
    public void getSvrLstMaster(DocDbTable docDbTable, String svrcd, String searchStr, String[] orderKeys, boolean orderSw,
            boolean locale, int startloc, int loccount)
                    throws Exception {
        try {
            // Creates SQL
            DocWhere w = new DocWhere(dbResFactory);
            DocValueInterface v = context.createValue("SVR_CODE");
            v.setString(svrcd);
            // Excludes the server whose SVR_CODE equals svrcd, so the given server never appears
            // in its own list.
            w.and(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, v));

            // Prepare search words
            if (searchStr != null && searchStr.length() > 0) {
                DocWhere w2 = new DocWhere(dbResFactory);
                String[] skey = UtlString.getSearchKey(searchStr);
                // Same matching as createWhere: every key must be found in SVR_NAME or SVR_MEMO.
                for (int i = 0; i < skey.length; i++) {
                    DocWhere w3 = new DocWhere(dbResFactory);
                    w3.or(new DocWhereLike(context, "SVR_NAME", skey[i]));
                    w3.or(new DocWhereLike(context, "SVR_MEMO", skey[i]));
                    w2.and(w3);
                }
                w.and(w2);
            }

            // Creates Order
            DocOrder o = new DocOrder(dbResFactory);
            // A null or empty key list leaves the order empty; all keys share the direction
            // orderSw.
            if (orderKeys != null && orderKeys.length > 0) {
                for (int i = 0; i < orderKeys.length; i++) {
                    o.add(orderKeys[i], orderSw);
                }
            }
            // The automation logic of selecting
            select(docDbTable, docDbTable.getTableName(), w, null, o, startloc, loccount);
        } catch (Exception e) {
            throw createException("getting of Server Master information failed.", "RDB000-E", e);
        }
    }

    /**
     * Gets Number of obtainable servers
     * @param docDbTable DB Table class
     * @param searchStr Search word
     * @return count
     * @exception Exception
     */
    @Deprecated
    public int getSvrSetCntMaster(DocDbTable docDbTable, String searchStr) throws Exception {
        try {
            // Creates SQL
            DocWhere w = null;
            // Prepare search words
            if (searchStr != null && searchStr.length() > 0) {
                w = new DocWhere(dbResFactory);
                DocWhere w2 = new DocWhere(dbResFactory);
                String[] skey = UtlString.getSearchKey(searchStr);
                for (int i = 0; i < skey.length; i++) {
                    DocWhere w3 = new DocWhere(dbResFactory);
                    w3.or(new DocWhereLike(context, "SVR_NAME", skey[i]));
                    w3.or(new DocWhereLike(context, "SVR_MEMO", skey[i]));
                    w2.and(w3);
                }
                w.and(w2);
            }
            // Counts the T_SVR table directly, with no SVR_CODE or SVR_RFLG condition.
            return getRecCount("T_SVR", w);
        } catch (Exception e) {
            throw createException("getting of Server Master informations failed.", "RDB000-E", e);
        }
    }
}
