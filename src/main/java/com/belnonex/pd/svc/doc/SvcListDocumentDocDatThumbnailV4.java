/*
 * Reads rows from the view V_DOCDATLST and packs them into beans of up to five rows each, instead
 * of one bean per row. The per-row createBean throws, and createBeanList walks the table cursor
 * and fills each group from consecutive rows. After the list is built, processAfterGetList goes
 * through every row of every group, builds attachment keys for the rows that have a document code,
 * and passes them to setDocumentAttachInformation. Only reading is supported; every copy, delete
 * and update hook throws.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyAttach;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書 ドキュメント画面表示画像(サムネイル)取得
 * 
 * <pre>
 * 取得した行データを一定件数ごとにグループ化して一覧とする。
 * </pre>
 */
public class SvcListDocumentDocDatThumbnailV4
        extends SvcAbstractListV4<SvcListDocumentDocDatThumbnailV4.Bean, Void> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(
            SvcListDocumentDocDatThumbnailV4.class);

    /** 選択テーブル名 */
    private static final String SELECT_TABLE_NAME = "V_DOCDATLST";

    /** 1グループあたりの行データ件数 */
    private static final int GROUPING_COUNT = 5;

    /**
     * コンストラクタ。
     * @param context コンテキスト
     * @throws Exception 
     */
    public SvcListDocumentDocDatThumbnailV4(DocContext context) throws Exception {
        super(context);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // グループ件数をセット
        setGroupingCount(GROUPING_COUNT);
        // データ取得分割のフラグセット
        setFirstTwoPhaseSelect(true);
        // These settings are made at construction, so they apply to every get on this instance.
        setQueryTimeOutEnabled(true);
    }

    // **********************************************
    // * 機能
    // **********************************************
    /**
     * 「get」選択処理 - テーブル名
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }

    /**
     * 「get」選択処理 - Bean生成
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) throws Exception {
        // Rows are grouped in createBeanList instead, and any call to this per-row hook throws.
        throw new UnsupportedOperationException();
    }

    /**
     * 「get」選択処理 - Bean List生成処理
     */
    @Override
    protected final void createBeanList(List<Bean> beanList, 
            DocDbTable table, int groupingCount) throws Exception {

        // Each pass starts only while a row remains, so no group is empty; for 12 rows and a group
        // size of 5 the groups hold 5, 5 and 2 rows, giving 3 beans.
        while (!table.isEndOfRow()) {
            // グループ件数分処理を行う
            ArrayList<DocDbRowData> rows = new ArrayList<DocDbRowData>();
            // groupingCount must be at least 1; otherwise no row is consumed and the outer loop
            // does not end.
            for (int i = 0; i < groupingCount && !table.isEndOfRow(); i++) {
                // The current row is read before the cursor moves, so the end-of-row check always
                // guards the next read.
                DocDbRowData rowData = table.getRowInfomation();
                rows.add(rowData);
                table.rowNext();
            }
            // Each group gets its own new list, which the bean keeps by reference.
            Bean bean = new Bean(rows);
            beanList.add(bean);
        } // 全行取得するまでループ
    }

    /**
     * 「copy」 - 権限チェック
     * 
     */
    @Override
    protected final void checkAuthorityForCopy(Bean
            rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「copy」 - コピー
     * 
     */
    @Override
    protected final boolean copyImpl(Bean rowBean,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 権限チェック
     * 
     */
    @Override
    protected final void checkAuthorityForDelete(Bean
            rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 削除
     * 
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 条件 - 権限チェック
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
        // The condition-delete authority check throws here as well, so condition deletes are
        // rejected before deleteConditionImpl.
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 条件 - 削除
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「update」- 権限チェック
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean,
            Void params) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「update」 - 処理
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, Void  params,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    // **********************************************
    // * 親クラスのメソッドをオーバーライド
    // **********************************************
    /**
     * 「get」 - 検索条件作成
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        return null;
    }

    /**
     * 「get」 - 一覧取得後処理
     */
    @Override
    protected final void processAfterGetList(List<Bean> beanList)
            throws Exception {

        // データなし
        if (beanList.isEmpty()) {
            // An empty list returns at once, and setDocumentAttachInformation is skipped.
            return;
        }
        // The capacity counts beans, but keys are added per row, so for 3 beans holding 12 rows
        // the list grows to as many as 12 keys.
        ArrayList<KeyAttach> keyAttachList 
            = new ArrayList<KeyAttach>(beanList.size());
        for (Bean bean : beanList) {

            // グループ毎に処理
            List<DocDbRowData> rows = bean.getDbRowDataList();
            // A bean made with the no-argument constructor has a null list and contributes no
            // keys.
            if (rows != null) {
                // グループ内の行データ
                for (DocDbRowData row : rows) {
                    // Rows with a null or empty DOC_CODE are skipped, exactly as in the summary
                    // list service.
                    if (row != null && row.getString("DOC_CODE") != null 
                            && row.getString("DOC_CODE").length() > 0) {

                        String docCode = row.getString("DOC_CODE");
                        // COM_EDIN and ATT_NUMB must hold DocValueInteger values, or the cast
                        // throws ClassCastException.
                        int comEdin = ((DocValueInteger) (row.getDocValue("COM_EDIN"))).getValue();
                        String comLang = row.getString("COM_LANG");
                        int attNumb = ((DocValueInteger) (row.getDocValue("ATT_NUMB"))).getValue();
        
                        KeyAttach att = new KeyAttach(docCode, comEdin, comLang, attNumb);
                        keyAttachList.add(att);
                    }
                }
            }
        }
        // 添付ファイル情報を一覧に設定
        setDocumentAttachInformation(beanList, keyAttachList);
    }

    // **********************************************
    // * メイン機能
    // **********************************************
    /**
     * DBタイプ取得処理
     * @return DBタイプ
     * @throws Exception 例外発生
     */
    public final String getDbType() throws Exception {
        // Delegates to the document context and returns its database type string unchanged.
        return getDocContext().getDbType();
    }

    // **********************************************
    // * Bean
    // **********************************************
    /**
     * 行データリストBean
     */
    public static class Bean extends SvcAbstractListV4.Bean {

        /** シリアルバージョン */
        private static final long serialVersionUID = 1L;

        /** 行データリスト */
        private List<DocDbRowData> dbRowDataList;

        /** コンストラクタ */
        public Bean() {}

        /**
         * コンストラクタ
         * @param argDbRowDataList 行データリスト
         */
        public Bean(List<DocDbRowData> argDbRowDataList) {
            // The list is stored as given; later changes made through it are visible through
            // getDbRowDataList.
            this.dbRowDataList = argDbRowDataList;
        }

        /**
         * @return dbRowDataList
         */
        public final List<DocDbRowData> getDbRowDataList() {
            return dbRowDataList;
        }

        /**
         * @param argDbRowDataList セットする dbRowDataList
         */
        public final void setDbRowDataList(List<DocDbRowData> argDbRowDataList) {
            this.dbRowDataList = argDbRowDataList;
        }
    }
}
