/*
 * Runs queries and updates against document master table T_DOM, plus one listing from table T_SSP.
 * Each method builds a DocDbTable restricted to the columns it names, adds EQ comparisons on
 * DOC_MCOD or FOR_DOCD, and calls the inherited select. clearForDocd is the only writer: it
 * updates each matching document row one at a time and reports success through the context's
 * message list. The methods share no state apart from the context.
 */
package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SvcFacilityDocumentMasterV4
 */
public class SvcFacilityDocumentMasterV4 extends SvcAbstractFacilityV4 {

    /**
     * Log for SvcFacilityDocumentMasterV4.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcFacilityDocumentMasterV4.class);

    /**
     * Constructor SvcFacilityDocumentMasterV4.
     *
     * @param argContext
     *            DocContext
     * @throws Exception
     *             Exception
     */
    public SvcFacilityDocumentMasterV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 全てのPDF変換設定マスタ情報を取得します。
     *
     * @return DocDbTable
     * @throws Exception
     *             Exception
     */
    public final DocDbTable getPdfConversionSettingList() throws Exception {

        //PDF変換設定マスタを選択
        String cols[] = { "SSP_NUMB", "SSP_NAMM" };
        // Only SSP_NUMB and SSP_NAMM are fetched, because the table is built from these two
        // columns.
        DocDbTable table = new DocDbTable(this.context, cols);

        // ソート順を設定
        DocOrder docOrder = new DocOrder(this.dbResFactory);
        // No where clause is passed, so every T_SSP row is returned in ascending SSP_NUMB order.
        docOrder.add("SSP_NUMB", true);

        // 並び順に指定
        this.select(table, "T_SSP", null, null, docOrder);

        return table;
    }

    /**
     * 指定文書に雛形ファイル機能制御関数コードを取得します。
     *
     * @param docMcod
     *            文書コード
     *
     * @return forDocd 雛形ファイル機能制御関数コード
     * @throws Exception
     *             Exception
     */
    public final String getForDocd(final String docMcod) throws Exception {
        String cols[] = { "FOR_DOCD" };
        DocDbTable domTable = new DocDbTable(this.context, cols);
        DocWhere docWhere = new DocWhere(this.context);
        docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                this.context.createValue("DOC_MCOD", docMcod)));
        this.select(domTable, "T_DOM", docWhere, null, null);
        // When no row matches, the result is null; when several rows match, the value from the
        // first one is returned.
        if (domTable.getRowCount() > 0) {
            domTable.rowFirst();
            // テーブルから取得した FOR_DOCD を返す。
            return domTable.getString("FOR_DOCD");
        }
        else {
            return null;
        }
    }

    /**
     * テーブルから取得したforDocdを解除します。
     *
     * @param docCode
     *            FORDOCD
     *
     * @return 処理の正否。処理が終了し、メッセージリストが空の場合 true を返す
     * @throws Exception
     *             Exception
     */
    public final boolean clearForDocd(final String docCode) throws Exception {

        this.setAutoUpdField(true);

        // The REC_ columns are selected together with DOC_MCOD and FOR_DOCD, so each row handed to
        // update below carries them.
        String cols[] = { "DOC_MCOD", "FOR_DOCD", "REC_UYMD", "REC_USNM", "REC_VERS" };
        DocDbTable domTable = new DocDbTable(this.context, cols);

        DocWhere selWhere = new DocWhere(this.context);
        selWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                this.context.createValue("FOR_DOCD", docCode)));

        this.select(domTable, "T_DOM", selWhere, null, null);

        // 該当する文書が存在しない場合
        if (domTable.getRowCount() == 0) {
            // When no document refers to the code, the method returns true without updating
            // anything or checking the message list.
            LOGGER.debug("雛型書類設定無し " + docCode);
            return true;
        }

        DocWhere updWhere = new DocWhere(this.context);

        int c = -1;
        domTable.rowFirst();
        while (!domTable.isEndOfRow()) {
            // FOR_DOCD is cleared on the current row, then updWhere is cleared and rebuilt from
            // that row's DOC_MCOD, so each update targets only that one document.
            domTable.setString("FOR_DOCD", null);

            updWhere.clear();
            updWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                    domTable.getDocValue("DOC_MCOD")));

            c = this.update(domTable.getRowInfomation(), "T_DOM", updWhere);

            // The update count is checked against the expected 1 for T_DOM on every row.
            this.checkUpdateCount(1, c, "T_DOM");

            domTable.rowNext();
        }

        // The result reflects the whole context's message list, so a message added earlier in the
        // same context also makes this return false.
        return this.getDocContext().isEmptyMessageList();
    }

    /**
     * 指定された文書マスター情報より更新者情報を取得します。
     *
     * @param docMcod
     *            文書コード
     * @return DocDbTable
     * @throws Exception
     *             Exception
     */
    public final DocDbTable getDomUpdateUserInfo(final String docMcod) throws Exception {
        // 多階層文書マスタを選択
        String cols[] = { "COM_CUCD", "COM_UUCD", "GRP_CGCD" };
        DocDbTable table = new DocDbTable(this.context, cols);

        // WHERE句の構築
        DocWhere where = new DocWhere(this.context);
        where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                this.context.createValue("DOC_MCOD", docMcod)));

        this.select(table, "T_DOM", where, null, null);

        return table;
    }

    /**
     * 指定コードの多階層文書マスターの文書管理区分を取得します。
     *
     * @param docMcods
     *            文書コードリスト
     * @return DocDbTable
     * @throws Exception
     *             Exception
     */
    public final DocDbTable getDomDocAflgInfo(final String[] docMcods) throws Exception {
        // 多階層文書マスタを選択
        String cols[] = { "DOC_MCOD", "DOC_AFLG" };
        DocDbTable table = new DocDbTable(this.context, cols);

        // WHERE句の構築
        DocWhere where = new DocWhere(this.context);

        // Each code adds an OR'ed EQ comparison on DOC_MCOD, so a row is returned for each
        // matching document.
        for (String docMcod : docMcods) {
            where.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, this.context
                    .createValue("DOC_MCOD", docMcod)));
        }
        this.select(table, "T_DOM", where, null, null);

        return table;
    }
}
