/*
 * Serves the rows of one fixed view as the entries of a SELECT box, only answering the list base
 * class's hooks. It names the view, wraps each row in the base Bean unchanged and adds no search
 * condition of its own. The copy and single-row delete hooks do nothing and report false. The
 * condition-delete, update-authority and update hooks throw UnsupportedOperationException.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flow Master SELECTボックス一覧画面
 */
public class SvcListFlowMasterAcbV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /**
     * Used only for the trace message written on construction.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcListFlowMasterAcbV4.class);

    /**
     * Returned for every search, whatever the search arguments hold.
     */
    private static final String SELECT_TABLE_NAME = "V_FLMACBLST";


    /**
     * コンストラクタ
     */
    public SvcListFlowMasterAcbV4(DocContext argContext) throws Exception {
        super(argContext);
        // The level check skips building the log call when trace output is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }


    /**
     * SELECTボックス一覧に使用するテーブル名を返す
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        // sArgs is ignored, so every search reads this same view.
        return SELECT_TABLE_NAME;
    }


    /**
     * SELECTボックス一覧に使用するBeanのインスタンスを生成する
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        // Each database row is wrapped as it is, with no extra fields or conversion.
        return new Bean(dbRowData);
    }


    /**
     * not use
     */
    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {}


    /**
     * not use
     */
    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        // Returns false without touching the row or the log memo, so nothing is ever copied.
        return false;
    }


    /**
     * not use
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {}


    /**
     * not use
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        return false;
    }


    /**
     * not use
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {}


    /**
     * not use
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        // Any path that reaches a condition-based delete on this list stops here with an
        // exception.
        throw new UnsupportedOperationException();
    }


    /**
     * not use
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
        throw new UnsupportedOperationException();
    }


    /**
     * not use
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }


    /**
     * SELECTボックス一覧に最低限必要な検索条件指定を行う
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // Returns null, so this class adds no condition of its own to the search.
        return null;
    }
}
