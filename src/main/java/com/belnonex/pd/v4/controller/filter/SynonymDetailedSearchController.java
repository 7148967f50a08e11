/*
 * Reads synonym dictionary data through a SvcFacilitySynonymV4 that is created lazily and
 * registered under its class name. Each public method opens the service, does its lookups, closes
 * the service in an inner finally, and transfers messages in an outer finally, so messages move
 * even on failure or early return. createSynonymList splits a search string into keys and builds
 * one bean per distinct key with its synonyms. createSynonymDetailBean builds a detail bean
 * holding every row for one synonym number.
 */
package com.belnonex.pd.v4.controller.filter;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.progress.SvcFacilitySynonymV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.synonym.AbstractSynonymDetailBean;
import com.belnonex.pd.v4.controller.synonym.SynonymDetailBean;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 類義語辞書詳細情報コントローラークラスです.
 */
public class SynonymDetailedSearchController extends AbstractFacilityController<SvcFacilitySynonymV4> {

    /**
     * ログ.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SynonymDetailedSearchController.class);

    /**
     * コンストラクタ.
     */
    public SynonymDetailedSearchController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Returns the registered service. On first use it creates and registers one, and a
     * construction failure is converted to a runtime exception.
     */
    @Override
    protected final SvcFacilitySynonymV4 getSvc() {
        SvcFacilitySynonymV4 svc = (SvcFacilitySynonymV4) getSvc(SvcFacilitySynonymV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcFacilitySynonymV4(getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 類義語リストを作成します.
     * @param searchWord 検索文字列
     * @return 類義語リスト
     * @throws DocumalException 例外
     */
    public final List<SynonymDetailedSearchBean> createSynonymList(final String searchWord) throws DocumalException {
        try {
            // A null or empty search word returns an empty list without opening the service,
            // though the outer finally still transfers messages.
            if (searchWord == null
                    || searchWord.length() == 0) {
                return new ArrayList<SynonymDetailedSearchBean>();
            }
            this.openService();
            try {
                // UtilString.getSearchKey turns the search string into the array of keys looked up
                // below.
                String[] swsWord = UtilString.getSearchKey(searchWord);
                ArrayList<SynonymDetailedSearchBean> beanList = new ArrayList<SynonymDetailedSearchBean>();
                List<String> mainWordList = new ArrayList<String>();
                for (int i = 0; i < swsWord.length; i++) {
                    // Repeated keys are skipped, so keys ["a", "b", "a"] yield two beans, in
                    // first-seen order.
                    if (!mainWordList.contains(swsWord[i])) {
                        mainWordList.add(swsWord[i]);
                        String swsNumb = this.getSvc().getMainWordSwsNumb(swsWord[i]);
                        SynonymDetailedSearchBean bean = new SynonymDetailedSearchBean();
                        bean.setMainWord(swsWord[i]);
                        bean.setSwsNumb(swsNumb);
                        beanList.add(bean);
                        // A key with no synonym number is still returned, with a null number and
                        // an empty synonym list.
                        if (swsNumb != null) {
                            DocDbTable synonymTable = this.getSvc().getSynonymList(swsNumb);
                            // Walks the table as a cursor: read the current row, add its SWS_WORD,
                            // then advance. Without rowNext, the loop would never reach the end.
                            while (!synonymTable.isEndOfRow()) {
                                DocDbRowData row = synonymTable.getRowInfomation();
                                bean.setSwsWordList(row.getString("SWS_WORD"));
                                synonymTable.rowNext();
                            }
                        }
                    }
                }
                return beanList;
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                this.closeService();
            }
        } finally {
            this.transferMessages();
        }
    }

    /**
     * 類義語詳細情報を作成します.
     * @param swsNumb 類義語番号
     * @param swsWord 類義語
     * @return 類義語詳細情報
     * @throws DocumalException 例外
     */
    public final AbstractSynonymDetailBean createSynonymDetailBean(final String swsNumb, final String swsWord)
            throws DocumalException {
        try {
            this.openService();
            try {
                String numb = swsNumb;
                // If the given number is empty after UtilString.n2s, the number is looked up from
                // the word instead.
                if (UtilString.n2s(swsNumb).length() == 0) {
                    numb = this.getSvc().getMainWordSwsNumb(swsWord);
                }
                DocDbTable table = this.getSvc().getSynonymList(numb);
                // The main bean is built on a new row for T_SWS and is given the word and the
                // resolved number. Each table row then becomes a child SynonymDetailBean, in table
                // order.
                AbstractSynonymDetailBean mainBean = new SynonymDetailBean(
                        new DocDbRowData(this.getDocContext(), "T_SWS"));
                mainBean.setMainWord(swsWord);
                mainBean.setMainSwsNumb(numb);
                // A null table leaves the main bean with no children instead of failing.
                if (table != null) {
                    while (!table.isEndOfRow()) {
                        DocDbRowData row = table.getRowInfomation();
                        mainBean.addSynonymListBean(new SynonymDetailBean(row));
                        table.rowNext();
                    }
                }
                return mainBean;
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                this.closeService();
            }
        } finally {
            this.transferMessages();
        }
    }
}
