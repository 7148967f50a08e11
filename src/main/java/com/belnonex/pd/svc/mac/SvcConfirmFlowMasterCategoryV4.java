/*
 * Exposes one fixed view as a read-only list. The base list service gets the view name from
 * getSearchTableName and one base Bean per row from createBean. Copy, per-row delete, condition
 * delete and update all throw UnsupportedOperationException. The bulk-delete authority check is an
 * empty body, and createDocWhereImpl returns null. Because the methods are final, these rules hold
 * for any subclass.
 */
package com.belnonex.pd.svc.mac;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ドキュメントフロー分類集計
 */
public class SvcConfirmFlowMasterCategoryV4
        extends SvcAbstractListV4<SvcAbstractListV4.Bean,Void> {

    // 検索用テーブル名
    private static final String SELECT_TABLE_NAME = "V_FLMCATLST";

    /**
     * コンストラクタ
     *
     * @param cxt DocContext
     * @throws Exception 例外発生時
     */
    public SvcConfirmFlowMasterCategoryV4(DocContext cxt) throws Exception {
        super(cxt);
    }

    /**
     * The same view is returned no matter what sArgs contains.
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }

    /**
     * The row data is handed straight to the base Bean constructor; no fields are added.
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        return new Bean(dbRowData);
    }

    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(Bean rowBean)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * This empty body performs no authority check for bulk delete by condition.
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sargs)
            throws Exception {
        // 一括削除の権限チェックは行わない
    }

    /**
     * Deleting by condition throws, so no rows can be removed through a where clause.
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void arg)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean updateImpl(Bean rowBean, Void dto,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Null means this class supplies no where object built from sArgs.
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs)
            throws Exception {
        return null;
    }

}
