/*
 * Lists group-user rows from one of two views and never changes data. getSearchTableName picks the
 * view by looking for an under-group special filter in the search arguments, and createBean wraps
 * each row in the base Bean. Copy, per-row delete, condition delete and update all throw
 * UnsupportedOperationException. The bulk-delete authority check is empty, and createDocWhereImpl
 * returns null, so the search arguments affect only which view is read.
 */
package com.belnonex.pd.svc.mac;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.ArgSpFilterUnderGroup;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * グループユーザ集計
 */
public class SvcConfirmGroupUserV4
        extends SvcAbstractListV4<SvcAbstractListV4.Bean,Void> {

    // 検索用テーブル名
    private static final String SELECT_TABLE_NAME = "V_GRPUSRCNF";

    /**
     * コンストラクタ
     *
     * @param cxt DocContext
     * @throws Exception 例外発生時
     */
    public SvcConfirmGroupUserV4(DocContext cxt) throws Exception {
        super(cxt);
    }

    /**
     * The default view is used when special filters are disabled or when none of them is an
     * ArgSpFilterUnderGroup.
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        String tableName = SELECT_TABLE_NAME;
        ArgSpFilterUnderGroup as = null;
        if (sArgs.isSpecialFilterEnabled() == true) {
            // The loop does not stop at the first match, so if several under-group filters are
            // present, the last one decides the view.
            for (IArgFilter f : sArgs.getSpecialFilters()) {
                if (f instanceof ArgSpFilterUnderGroup) {
                    as = (ArgSpFilterUnderGroup)f;
                }
            }
        }
        // 下位グループを含むが指定されている場合は下位集計用の
        // ビュー名に変更
        if (as != null) {
            // 下位グループを含むの設定状況を確認し、チェックされている場合は
            // 下位グループ集計用のビューを指定
            if (as.getCheck().equals(EnumArgCheckBox.ON)) {
                // Example: special filters are enabled and one under-group filter is checked ON,
                // so V_GRPUSRSUB is returned.
                tableName = "V_GRPUSRSUB"; // 下位グループ集計
            } else {
                // Any checkbox state other than ON gives the same view as the default, so an
                // unchecked filter behaves exactly like having no filter.
                tableName = "V_GRPUSRCNF"; // グループに所属するユーザ集計
            }
        }
        return tableName;
    }

    /**
     * Each row from either view is wrapped in the same plain Bean, so both views feed the same row
     * type.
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
     * No authority check is made here for deleting by condition.
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sargs)
            throws Exception {
        // 一括削除の権限チェックは行わない
    }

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
     * Null is returned, so sArgs adds no condition here; its only effect is the view choice above.
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs)
            throws Exception {
        return null;
    }

}
