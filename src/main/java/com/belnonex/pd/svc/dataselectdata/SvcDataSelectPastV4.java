/*
 * A read-only list service over the fixed view V_DOCLST that returns distinct rows.
 * createDocWhereImpl ANDs conditions in a fixed order: the standard, special and absolute filter
 * groups when each is enabled, then the additional filter, then the keyword filter when enabled,
 * and last the category-security condition. getSelectCountForOverride counts rows with the same
 * table, condition and distinct setting the search uses. Copy, delete and update are not
 * available: their hooks throw UnsupportedOperationException. The one exception is
 * checkAuthorityForDelete(SearchArgs), which does nothing.
 */
package com.belnonex.pd.svc.dataselectdata;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterCategorySecurityV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterKeyWordV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * <B>基準日履歴参照 一覧画面サービスV4。</B>
 * <ul>
 * <li>検索条件を持つ。
 * <li>複数件検索を行う。
 * </ul>
 */
public class SvcDataSelectPastV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    // 検索対象とするテーブル
    private static final String SELECT_TABLE_NAME = "V_DOCLST";

    /**
     * コンストラクタ。
     *
     * @param argContext コンテキスト
     * @throws Exception 処理例外
     */
    public SvcDataSelectPastV4(final DocContext argContext) throws Exception {
        super(argContext);

        // The count in getSelectCountForOverride reads this flag back through isDistinct(), so the
        // count is taken with the same distinct setting as the row search.
        setDistinct(true);
    }

    /**
     * 検索対象テーブル名の取得。
     *
     * @param sArgs モデル共通クラス、検索条件
     * @return 検索対象テーブル名
     */
    @Override
    protected final String getSearchTableName(final SearchArgs sArgs) {
        // Returns the same view whatever the search arguments are. The same constant is passed to
        // the category-security condition, so the search and that condition always name the same
        // view.
        return SELECT_TABLE_NAME;
    }

    /**
     * ビーンを生成。
     *
     * @param rowData レコード
     * @return ISvcBean
     */
    @Override
    protected final Bean createBean(final DocDbRowData rowData) {
        return new Bean(rowData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForCopy(final Bean row) throws Exception {
        // This history list supports no copy, delete or update. Each of these hooks fails at once
        // with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean copyImpl(final Bean row, final DocValueString value) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(final Bean row) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteImpl(final Bean row, final DocValueString value) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForDelete(final SearchArgs sArgs) throws Exception {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean deleteConditionImpl(final DocWhere docWhere) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForUpdate(final SvcAbstractListV4.Bean row,
                                                 final Void param) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(final SvcAbstractListV4.Bean row,
                                       final Void param,
                                       final DocValueString executeKbn) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 検索条件に合致する行を選択するWhere句を構築し返却します。
     * @param sArgs モデル共通クラス、検索条件
     * @return 検索条件
     */
    @Override
    protected final DocWhere createDocWhereImpl(final SearchArgs sArgs) throws Exception {
        // Every filter group below is built into its own DocWhere first. An empty group is then
        // skipped instead of being ANDed into this combined condition.
        final DocWhere dWhere = new DocWhere(context);

        // 標準検索項目有効
        if (sArgs.isStandardFilterEnabled()) {
            final DocWhere where = new DocWhere(context);
            createFilterDocWhere(where, sArgs.getStandardFilters(), sArgs);
            if (!where.isEmpty()) {
                dWhere.and(where);
            }
        }

        // 特殊検索項目有効
        if (sArgs.isSpecialFilterEnabled()) {
            final DocWhere where = new DocWhere(context);
            createFilterDocWhere(where, sArgs.getSpecialFilters(), sArgs);
            if (!where.isEmpty()) {
                dWhere.and(where);
            }
        }

        // 絶対検索項目有効
        if (sArgs.isAbsoluteFilterEnabled()) {
            final DocWhere where = new DocWhere(context);
            createFilterDocWhere(where, sArgs.getAbsoluteFilters(), sArgs);
            if (!where.isEmpty()) {
                dWhere.and(where);
            }
        }


        // 追加条件
        {
            // The additional filter has no enable flag, so it is built on every search. It is
            // still added only when it produces a condition.
            final DocWhere where = new DocWhere(context);
            createAdditionalFilterDocWhere(where, sArgs);
            if (!where.isEmpty()) {
                dWhere.and(where);
            }
        }

        // キーワード検索有効
        if (sArgs.isFullTextFilterEnabled()) {
            final DocWhere where = new DocWhere(context);
            // Only the full-text filter and the context are passed. The remaining arguments are
            // fixed to null.
            new SvcFilterKeyWordV4().addConditions(
                    where,
                    sArgs.getFullTextFilter(),
                    null,
                    null, // NULL固定
                    null, // NULL固定
                    null, // NULL固定
                    context);
            if (!where.isEmpty()) {
                dWhere.and(where);
            }
        }

        // 分野セキュリティ条件
        final DocWhere casWhere = new DocWhere(context);
        // The security condition is built against SELECT_TABLE_NAME, the same view that
        // getSearchTableName returns.
        SvcFilterCategorySecurityV4.addConditions(
                casWhere,
                SELECT_TABLE_NAME,
                context);
        // Unlike the filter groups above, this condition is ANDed with no isEmpty check, so it is
        // part of every search.
        dWhere.and(casWhere);

        return dWhere;
    }

    /**
     * 取得行数取得処理。
     *
     * @param searchArgs 検索条件
     * @param where      WHERE条件
     * @return 取得件数
     * @throws Exception 処理例外
     */
    @Override
    protected final int getSelectCountForOverride(final SearchArgs searchArgs, final DocWhere where) throws Exception {
        // The count passes null in the fourth position and forwards the selected item ids from the
        // search arguments.
        return getRecCount(getSearchTableName(searchArgs), where, null, isDistinct(), searchArgs.getSelectedItemIds());
    }

}
