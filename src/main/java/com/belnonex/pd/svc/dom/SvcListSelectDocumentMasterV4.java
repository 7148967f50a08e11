/*
 * Lists document masters for a selector and picks the view from the first search option: "1" reads
 * V_SELDOMLST, and any other value reads V_SELCAFDOMLST with distinct rows. Each row is wrapped in
 * a Bean. Copy, delete, delete by condition and update all throw UnsupportedOperationException,
 * and their authority checks either do nothing or throw as well.
 */
package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcListSelectDocumentMasterV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcListSelectDocumentMasterV4.class);

    /**
     * DBテーブル
     */
    private static final String SELECT_TABLE_NAME = "V_SELDOMLST";
    /**
     * View used whenever the first option is not ITEM_VALUE_ALL.
     */
    private static final String SELECT_TABLE_NAME_CATEGORY_FLOW = "V_SELCAFDOMLST";
    /**
     * Option value that selects the view of all templates.
     */
    private static final String ITEM_VALUE_ALL = "1";


    /**
     * コンストラクタです。
     * @param context コンテキスト
     * @throws Exception 例外
     */
    public SvcListSelectDocumentMasterV4(DocContext context) throws Exception {
        super(context);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        // With no options the value stays empty, never equals "1", and so leads to the distinct
        // category-flow view.
        String optino = "";
        // オプション指定時は先頭オプションの値を使う
        if(sArgs.getOptions()!=null){
            // Only the first option is consulted; any further options are ignored here.
            optino = sArgs.getOptions().get(0).getOptionValue();
        }

        // テンプレート選択フラグ：全ての場合は、Viewを切り替える
        if (optino.equals(ITEM_VALUE_ALL)) {
            return SELECT_TABLE_NAME;
        // それ以外の場合は、重複を除いてViewを切り替える
        } else {
            // Distinct is turned on as a side effect of choosing the table, and this method never
            // sets it back to false.
            setDistinct(true);
            return SELECT_TABLE_NAME_CATEGORY_FLOW;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        // Each row is wrapped as is, with no extra fields.
        return new Bean(dbRowData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        // Copy is not supported for this list.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        // チェック処理なし
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean ,DocValueString logMemo) throws Exception {
        // Row delete is not supported, although its authority check passes.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs)
        throws Exception {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        // Delete by condition is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
        // Updates are not supported; both the authority check and the implementation throw.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, Void params,
        DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // No condition of its own is built for searches.
        return null;
    }

}
