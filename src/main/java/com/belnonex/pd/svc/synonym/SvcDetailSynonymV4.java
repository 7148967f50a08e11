/*
 * Saves a synonym group in T_SWS: one base word row with SWS_NUMR "1" and one row per synonym, all
 * sharing the company code and one SWS_NUMB. insertImpl takes the group number from the bean. If
 * the bean has none, it looks the base word up through SvcFacilitySynonymV4, and if that also
 * finds none it allocates the next free number by inserting the base word row. For an existing
 * group, the old non-base rows are deleted first, so the submitted list replaces them.
 * createImpl(Void) wraps an empty T_SWS row. Creating from a key and updating throw
 * UnsupportedOperationException, and every authority check here is empty.
 */
package com.belnonex.pd.svc.synonym;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.progress.SvcFacilitySynonymV4;
import com.belnonex.pd.v4.controller.synonym.SynonymDetailBean;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 同義語画面表示のServiceクラス。
 */
public class SvcDetailSynonymV4 extends SvcAbstractDetailV4<SvcDetailSynonymV4.Bean, Void, IKey> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailSynonymV4.class);

    /** 同義語の関連語番号の開始値 */
    private static final int SYNONYM_RELATION_NO = 2;

    /** 同義語番号の最大桁数 */
    private static final int SYNONYM_NO_MAX_DIGIT = 5;

    /** インサートリトライの上限時間（秒） */
    private static final int MAX_WAIT_SECOND_DEFAULT = 3 * 60;

    /** インサートリトライの待機時間（ミリ秒） */
    private static final int WAIT_MILLI_SECOND_DEFAULT = 1 * 1000;

    /** 秒マクロ */
    private static final int MILLI_SECOND = 1 * 1000;


    /**
     * constructor.
     * @param argContext DocContext
     * @throws Exception Exception
     */
    public SvcDetailSynonymV4(DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * SvcFacilitySynonymの取得.
     * @return SvcFacilitySynonymV4
     * @throws Exception Exception
     */
    private SvcFacilitySynonymV4 getFacilitySynonymV4() throws Exception {
        // Looks up an instance registered under the class name. If none is found, it builds one
        // with this service's context and registers it, so later calls get that one back.
        SvcFacilitySynonymV4 svc = (SvcFacilitySynonymV4)getSvc(SvcFacilitySynonymV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilitySynonymV4(context);
            registSvc(SvcFacilitySynonymV4.class.getName(), svc);
        }
        return svc;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCreate(Void params) throws Exception {
    }
    /** 
     * {@inheritDoc}
     */
    @Override
    protected final Bean createImpl(Void params) throws Exception {
        // Only the row is set. Word, number and list stay null, and insertImpl reads those fields,
        // not the row.
        DocDbRowData newSwsRow = createEmptyRow("T_SWS");
        return new Bean(newSwsRow);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPreCreate(IKey key) throws Exception {
    }
    /** 
     * {@inheritDoc}
     */
    @Override
    protected final Bean createImpl(IKey key) throws Exception {
        throw new UnsupportedOperationException();
    }
    /** 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPstCreate(Bean bean) throws Exception {
    }
    /** 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForInsert(Bean bean) throws Exception {
    }
    /** 
     * {@inheritDoc}
     */
    @Override
    protected final boolean insertImpl(Bean bean, DocValueString logMemo) throws Exception {
        // A null mainSwsNumb is the signal to look up or create the group, so mainWord matters
        // only in that case.
        String mainWord = bean.getMainWord();
        String swsNumb = bean.getMainSwsNumb();
        int count = 0;
        // 基礎語のSWS番号が未指定なら既存の基礎語から検索し、無ければ新規登録する。
        if (swsNumb == null) {
            // The lookup can also return null, and then the next check inserts a new base word.
            swsNumb = getFacilitySynonymV4().getMainWordSwsNumb(mainWord);
        }
        if (swsNumb == null) {
            // The new base row written by insertMainWord already holds SWS_NUMR "1", so nothing
            // has to be deleted for a new group.
            swsNumb = insertMainWord(mainWord);
        } else {
            // 一旦SWS_NUMB指定で基礎語（SWS_NUMR='1'）以外のデータを削除する。
            DocWhere docWhere = new DocWhere(dbResFactory);
            DocValueInterface valGrpCgcd = context.createValue("GRP_CGCD", account.getCompanyCode());
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpCgcd));
            // Using GT against "1" keeps the base row and matches every synonym row, which are
            // numbered from "2" upward.
            DocValueInterface valSwsNumr = context.createValue("SWS_NUMR", "1");
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.GT, valSwsNumr));
            DocValueInterface valSwsNumb = context.createValue("SWS_NUMB", swsNumb);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valSwsNumb));
            this.delete("T_SWS", docWhere);
        }
        // The list must not be null, because size() is called on it. An empty list writes no
        // synonym rows and leaves only the base word.
        List<SynonymDetailBean> synonymList = bean.getSynonymDetailBeanList();
        // SWS_NUMR and SWS_ORDR both start at 2 and go up by one per synonym. With three synonyms,
        // the rows get NUMR "2","3","4" and ORDR 2,3,4, after base row 1.
        long swsOrdr = SYNONYM_RELATION_NO;
        for (int i = 0; i < synonymList.size(); i++) {
            SynonymDetailBean rowBean = synonymList.get(i);
            DocDbRowData rowData = 
                    createSwsRowData(swsNumb, String.valueOf(SYNONYM_RELATION_NO + i), rowBean.getSwsWord().getString());
            rowData.setDocValue(context.createValue("SWS_ORDR", swsOrdr));
            count = this.insert(rowData, "T_SWS");
            this.checkUpdateCount(count, 1, "T_SWS");
            swsOrdr++;
        }
        // Success is whether the context's message list is empty, not the insert counts.
        return context.isEmptyMessageList();
    }

    /** 
     * 
     * @param swsNumb 同義語番号
     * @param swsNumr 関連語番号
     * @param swsWord 同義語
     * @return rowData
     * @throws Exception Exception
     */
    private DocDbRowData createSwsRowData(String swsNumb, String swsNumr, String swsWord) throws Exception {
        // Each row is tied to the logged-in company code. SWS_ORDR is not set here, so each caller
        // sets it.
        DocDbRowData rowData = new DocDbRowData(context, "T_SWS");
        rowData.setString("GRP_CGCD", context.getAccount().getCompanyCode());
        rowData.setString("SWS_NUMB", swsNumb);
        rowData.setString("SWS_NUMR", swsNumr);
        rowData.setString("SWS_WORD", swsWord);
        return rowData;
    }

    /**
     * 基礎語のinsert.
     * @param swsWord 基礎語
     * @return 同義語番号
     * @throws Exception Exception
     */
    private String insertMainWord(String swsWord) throws Exception {
        String newSwsNumb = null;
        String nowSwsNumb = null;
        int count = 0;
        // The retry window is measured from this start time, in milliseconds.
        Long startDate = new Date().getTime();
        // The window length in seconds comes from property /db/lock/wait, with a default of 180 (3
        // * 60).
        int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", MAX_WAIT_SECOND_DEFAULT);
        // The row is built once with NUMR "1" and ORDR "1", and each attempt changes only its
        // SWS_NUMB.
        DocDbRowData rowData = createSwsRowData(null, "1", swsWord);
        rowData.setString("SWS_ORDR", "1");
        DocWhere docWhere = new DocWhere(dbResFactory);
        DocValueInterface valGrpCgcd = context.createValue("GRP_CGCD", account.getCompanyCode());
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpCgcd));
        while (true) {
            // Reads the current highest SWS_NUMB within the company again on each pass, so numbers
            // taken by others in the meantime are seen.
            nowSwsNumb = this.getMaxData("T_SWS", docWhere, "SWS_NUMB", true);
            // The candidate is the maximum plus one, for example "41" gives "42". The result is
            // not zero-padded.
            newSwsNumb = String.valueOf(Integer.parseInt(nowSwsNumb) + 1);
            // 最大番号の桁あふれ対策
            if (newSwsNumb.length() > SYNONYM_NO_MAX_DIGIT) {
                // With a limit of 5 digits, a maximum of "99999" gives "100000", which has 6
                // digits, so allocation stops here and the error carries the current maximum.
                Object[] params = {nowSwsNumb};
                throw new DocSvcException("SVC410-E", params);
            }
            rowData.setString("SWS_NUMB", newSwsNumb);
            try {
                // A zero-count insert, or one failing because the number was taken meanwhile, is not
                // fatal; the loop reads the maximum again and retries.
                count = this.insert(rowData, "T_SWS");
                // Only a positive count ends the loop. A count of zero goes on to the timeout
                // check and another attempt.
                if (count > 0) {
                    break;
                }
            } catch (Exception e) {
                // 最大番号が変わっていなければ番号の重複以外のエラーとする。
                if (nowSwsNumb.equals(this.getMaxData("T_SWS", docWhere, "SWS_NUMB", true))) {
                    // If the maximum has not moved, the number was not taken by someone else, so
                    // the original exception is rethrown at once instead of retrying until
                    // timeout.
                    throw e;
                }
                LOGGER.debug("not max SWS_NUMB");
            }
            // リトライの上限時間を超えたらエラーにする。
            if (new Date().getTime() - startDate >= maxWaitSecond * MILLI_SECOND) {
                // With the default of 180 seconds, the limit is 180 * 1000 = 180000 ms. The same
                // SVC410-E code is used as for digit overflow.
                Object[] params = {nowSwsNumb};
                throw new DocSvcException("SVC410-E", params);
            }
            // Waits one second before reading the maximum again, so the default window allows at
            // most about 180 waits.
            Thread.sleep(WAIT_MILLI_SECOND_DEFAULT);
        }
        // This is the number that the successful insert wrote.
        return newSwsNumb;
    }
    /** 
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean bean) throws Exception {
    }
    /** 
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(Bean bean, DocValueString logMemo) throws Exception {
        // Update is not offered. A group's synonym rows are replaced by calling insertImpl again
        // with its number.
        throw new UnsupportedOperationException();
    }

    /** Beanを定義します。 */
    public static class Bean implements SvcIBeanV4 {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /** SWSのRowData。 */
        private DocDbRowData swsRowData;

        /** 同義語リスト。 */
        private List<SynonymDetailBean> synonymDetailBeanList;

        /** 基礎語の文字列。 */
        private String mainWord;

        /** 基礎語のSWS番号。 */
        private String mainSwsNumb;

        /**
         * 
         * @param argMainWord 基礎語
         * @param argMainSwsNumb 基礎語のSWS番号
         * @param argSynonymDetailBeanList 同義語リスト
         */
        public Bean(String argMainWord, String argMainSwsNumb, List<SynonymDetailBean> argSynonymDetailBeanList) {
            // This form leaves swsRowData null. It carries the three values that insertImpl reads.
            this.mainWord = argMainWord;
            this.mainSwsNumb = argMainSwsNumb;
            this.synonymDetailBeanList = argSynonymDetailBeanList;
        }

        /**
         * constructor.
         * @param argSwsRowData T_SWSの1レコード
         */
        public Bean(DocDbRowData argSwsRowData) {
            this.swsRowData = argSwsRowData;
        }

        /**
         * @return the swsRowData
         */
        public final DocDbRowData getSwsRowData() {
            return swsRowData;
        }

        /**
         * @param argSwsRowData the swsRowData to set
         */
        public final void setSwsRowData(DocDbRowData argSwsRowData) {
            this.swsRowData = argSwsRowData;
        }

        /**
         * @return the mainWord
         */
        public final String getMainWord() {
            return mainWord;
        }

        /**
         * @param argMainWord the mainWord to set
         */
        public final void setMainWord(String argMainWord) {
            this.mainWord = argMainWord;
        }

        /**
         * @return the mainSwsNumb
         */
        public final String getMainSwsNumb() {
            return mainSwsNumb;
        }

        /**
         * @param argMainSwsNumb the mainSwsNumb to set
         */
        public final void setMainSwsNumb(String argMainSwsNumb) {
            this.mainSwsNumb = argMainSwsNumb;
        }

        /**
         * @return the synonymDetailBeanList
         */
        public final List<SynonymDetailBean> getSynonymDetailBeanList() {
            return synonymDetailBeanList;
        }

        /**
         * @param list the synonymDetailBeanList to set
         */
        public final void setSynonymDetailBeanList(List<SynonymDetailBean> list) {
            this.synonymDetailBeanList = list;
        }

        /**
         * Neither validation checks anything, so an empty word or empty list is not rejected here.
         */
        @Override
        public final void validateForInsert(SvcAbstractComV4 svc) throws Exception {
        }

        @Override
        public final void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
        }

    }
}
