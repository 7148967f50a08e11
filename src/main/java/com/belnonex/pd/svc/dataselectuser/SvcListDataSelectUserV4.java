/*
 * A read-only list service over a view whose name the caller supplies at construction.
 * setSearchTableName can replace that name, and getSearchTableName returns the current value for
 * each search. createDocWhereImpl returns null instead of building a condition from the search
 * arguments. Every copy, delete and update hook throws UnsupportedOperationException.
 */
package com.belnonex.pd.svc.dataselectuser;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>ユーザが指定したビューを検索します</b>
 */
public class SvcListDataSelectUserV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /** ログ */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcListDataSelectUserV4.class);

    /** 検索条件取込み対象ビュー名 */
    private String selectTableName= null;

    /**
     * コンストラクタ。
     *
     * @param argContext コンテキスト
     * @param argSelectTableName 検索対象テーブル名
     * @throws Exception 処理例外
     */
    public SvcListDataSelectUserV4(final DocContext argContext, final String argSelectTableName) throws Exception {
        super(argContext);
        // The name is stored exactly as passed, with no check. If null is passed, the name stays
        // null until setSearchTableName is called.
        selectTableName = argSelectTableName;

        // The isTraceEnabled guard skips the logging call entirely when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 検索対象テーブル名の取得。
     * @param sArgs モデル共通クラス、検索条件
     * @return 検索対象テーブル名
     */
    @Override
    protected final String getSearchTableName(final SearchArgs sArgs) {
        // The name is held per instance. A call to setSearchTableName therefore changes the view
        // used by every later search on this object.
        return selectTableName;
    }

    /**
     * 検索対象テーブル名の設定。
     * @param argSelectTableName 検索対象テーブル名
     */
    public final void setSearchTableName(final String argSelectTableName) {
        // This setter overwrites the name given to the constructor. It accepts any value,
        // including null.
        selectTableName = argSelectTableName;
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
        // This list supports no copy, delete or update, including the condition-based delete. Each
        // such hook fails with UnsupportedOperationException.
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
        throw new UnsupportedOperationException();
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
    protected final void checkAuthorityForUpdate(final Bean row, final Void param) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean updateImpl(final Bean row, final Void param, final DocValueString executeKbn)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 条件による検索のWhere区は生成せず、null を返却します。
     *
     * @param args 検索条件
     * @return null
     * @throws Exception 処理例外
     */
    @Override
    protected final DocWhere createDocWhereImpl(final SearchArgs args) throws Exception {
        // 実装しない
        return null;
    }

}
