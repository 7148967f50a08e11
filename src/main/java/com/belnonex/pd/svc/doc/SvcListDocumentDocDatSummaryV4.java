/*
 * Lists rows from the view V_DOCDATLST and attaches a summary to each row when the search carries
 * a full-text filter. getSearchTableName saves the SearchArgs in a field that createBean reads
 * afterwards. That means the table name must be requested before beans are built on the same
 * instance, and the saved arguments stay until the next search. For each row, createBean turns the
 * filter into a contains condition on FIL_BINN and asks getSummary for a text using the row's four
 * key values. After the list is built, processAfterGetList collects attachment keys for the rows
 * that have a document code and passes them to setDocumentAttachInformation. Only reading is
 * supported; every copy, delete and update hook throws.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereContainsV4;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterFullTextV4;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyAttach;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書 要約データ取得サービスクラス
 */
public class SvcListDocumentDocDatSummaryV4
        extends SvcAbstractListV4<SvcListDocumentDocDatSummaryV4.Bean, Void> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(
            SvcListDocumentDocDatSummaryV4.class);

    /** 選択テーブル名 */
    private static final String SELECT_TABLE_NAME = "V_DOCDATLST";

    /** 検索条件格納 */
    private SearchArgs searchArgs = null;

    /**
     * コンストラクタ。
     * @param context コンテキスト
     * @throws Exception 
     */
    public SvcListDocumentDocDatSummaryV4(DocContext context) throws Exception {
        super(context);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // データ取得分割のフラグセット
        setFirstTwoPhaseSelect(true);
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
        // Saves sArgs as a side effect; createBean depends on this call having happened first.
        searchArgs = sArgs;
        return SELECT_TABLE_NAME;
    }

    /**
     * 「get」選択処理 - Bean生成
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) throws Exception {

        // The summary stays null when no search arguments were saved, when there is no full-text
        // filter, or when no contains condition could be built.
        String summary = null;
        if (searchArgs != null) {
            // Fullテキスト 検索条件パラメタ
            String textQuery = null;
            // ここでの引数は SearchArgs
            ArgSFilterFullText argFilter = searchArgs.getFullTextFilter();
            if (argFilter != null) {
                // カラム名指定
                DocWhereContainsV4 whereContains = SvcFilterFullTextV4.getDocWhereContains(
                    argFilter, new String[] {"FIL_BINN"}, getDocContext());
                if (whereContains != null) {
                    // The row keys are passed in this fixed order: DOC_CODE, COM_EDIN, COM_LANG,
                    // ATT_NUMB.
                    ArrayList<String> keys = new ArrayList<String>();
                    keys.add(dbRowData.getString("DOC_CODE"));
                    keys.add(dbRowData.getString("COM_EDIN"));
                    keys.add(dbRowData.getString("COM_LANG"));
                    keys.add(dbRowData.getString("ATT_NUMB"));
                    // フルテキスト検索条件
                    textQuery = whereContains.getConditionStr();
                    // 要約データ取得
                    summary = getSummary("IC_DAB001", keys, textQuery);
                }
            }
        }
        // Each row becomes its own bean, whether or not a summary was found.
        return new Bean(dbRowData, summary);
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
        // Unlike the attachment list services, the condition-delete authority check here throws
        // instead of doing nothing.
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
    protected final void processAfterGetList(List<SvcListDocumentDocDatSummaryV4.Bean> beanList)
            throws Exception {
        // データなし
        if (beanList.isEmpty()) {
            // On an empty list the method returns early, and setDocumentAttachInformation is never
            // called.
            return;
        }
        // 文書添付ファイル情報を設定
        ArrayList<KeyAttach> keyAttachList = new ArrayList<KeyAttach>(beanList.size());
        for (Bean bean : beanList) {

            DocDbRowData row = bean.getDbRowData();
            // Rows with a null or empty DOC_CODE add no key, so keyAttachList can be shorter than
            // beanList; for example, 10 beans with 2 empty codes give 8 keys.
            if (row != null && row.getString("DOC_CODE") != null 
                    && row.getString("DOC_CODE").length() > 0) {

                String docCode = row.getString("DOC_CODE");
                // COM_EDIN and ATT_NUMB are cast to DocValueInteger, so a row holding another
                // value type for them throws ClassCastException.
                int comEdin = ((DocValueInteger) (row.getDocValue("COM_EDIN"))).getValue();
                String comLang = row.getString("COM_LANG");
                int attNumb = ((DocValueInteger) (row.getDocValue("ATT_NUMB"))).getValue();

                KeyAttach att = new KeyAttach(docCode, comEdin, comLang, attNumb);
                keyAttachList.add(att);
            }
        }
        // 添付ファイル情報を一覧に設定
        setDocumentAttachInformation(beanList, keyAttachList);
    }

    // **********************************************
    // * Bean
    // **********************************************
    /**
     * 要約付き行データBean
     */
    public static class Bean extends SvcAbstractListV4.Bean {

        /** シリアルバージョン */
        private static final long serialVersionUID = 1L;

        /** 要約 */
        private String summary;

        /** コンストラクタ */
        public Bean() {}

        /**
         * コンストラクタ
         * @param argDbRowData 行データ
         * @param argSummary 要約
         */
        public Bean(DocDbRowData argDbRowData, String argSummary) {
            // The row data goes to the parent bean; the summary may be null, as set in createBean.
            super(argDbRowData);
            this.summary = argSummary;
        }

        /**
         * @return summary
         */
        public final String getSummary() {
            return summary;
        }

        /**
         * @param argSummary セットする summary
         */
        public final void setSummary(String argSummary) {
            this.summary = argSummary;
        }
    }
}
