/*
 * Finds the REC_UYMD of one attachment in T_HTB, matching DOC_CODE, COM_EDIN and ATT_NUMB, and
 * returns it as epoch milliseconds for use as Last-Modified. The result is -1 when the match is
 * not exactly one row or when any exception occurs.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoDateTime;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 指定した値に対する添付ファイルのLast-Modified取得サービス本体
 *
 */
public class SvcDatLastModifiedV4 extends SvcAbstractComV4 {

    /** ロガー */
    private static final Logger  LOGGER = LoggerFactory.getLogger(SvcDatLastModifiedV4.class);

    /**
     * コンストラクタ.
     * @param argContext DocContext
     * @throws Exception
     */
    public SvcDatLastModifiedV4(DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Last-Modified（REC_UYMD）取得
     *
     * @param docCode
     * @param comEdin
     * @param attNumb
     * @return REC_UYMDのミリ秒値、取得できない場合は-1
     * @throws Exception
     */
    public final long getRecUymd(String docCode, int comEdin, int attNumb) throws Exception {
        try {
            // T_HTBからREC_UYMDを取得
            String[] cols = {"DOC_CODE", "COM_EDIN", "ATT_NUMB", "REC_UYMD"};
            // The result table only holds the key columns and REC_UYMD.
            DocDbTable table = new DocDbTable(this.context, cols);
            DocWhere docWhere = new DocWhere(this.context);
            // DOC_CODE = <docCode>
            DocValueInterface docCodeValue = context.createValue("DOC_CODE", docCode);
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCodeValue));
            // COM_EDIN = <comEdin>
            DocValueInterface comEdinValue = context.createValue("COM_EDIN", comEdin);
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdinValue));
            // ATT_NUMB = <attNumb>
            DocValueInterface comAttNumb = context.createValue("ATT_NUMB", attNumb);
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comAttNumb));

            select(table, "T_HTB", docWhere, null, null);
            // Both zero and several matching rows give -1 rather than picking one of them.
            if (table.getRowCount() != 1) {
                // T_HTBに対象の情報が1件でなければ
                return -1L;
            }

            // 存在した場合、REC_UYMDをLast-Modifiedとして返す
            table.rowFirst();
            // The stored REC_UYMD string is parsed with the date-time format taken from that
            // column's definition.
            DocValueDateTime value = (DocValueDateTime) this.context.createValue("REC_UYMD");
            DocFormInfoDateTime info = (DocFormInfoDateTime) value.getTypeInfo();
            Date recuymd = info.stringToDate(table.getString("REC_UYMD"));
            // Date.getTime gives milliseconds since the epoch.
            return recuymd.getTime();

        } catch (Exception e) {
            // Every exception, including a failed parse or cast, is logged without its stack trace
            // and then swallowed. Callers therefore get the same -1 for an error as for a missing
            // row.
            LOGGER.error("It failed in the acquisition of Last-Modified.");
        }

        return -1L;
    }
}
