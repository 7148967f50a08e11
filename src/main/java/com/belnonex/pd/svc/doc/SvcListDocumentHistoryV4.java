package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書の履歴一覧データアクセス.<BR>
 */
public class SvcListDocumentHistoryV4 extends
        SvcAbstractListDocumentDocV4<SvcListDocumentHistoryV4.Bean, Void> {

    ///////////////////////////////////////////////////////////////
    // CLASS VARIABLES
    ///////////////////////////////////////////////////////////////

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcListDocumentHistoryV4.class);

    /** 検索対象テーブル名. */
    private static final String SELECT_TABLE_NAME = "V_DOCHISTORYLST";

    ///////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////
    /**
     * コンストラクタ.
     * @param argDocContext DocContext
     * @throws Exception Exception
     */
    public SvcListDocumentHistoryV4(DocContext argDocContext) throws Exception {
        super(argDocContext);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
        // History lists turn DatRequired off and never call setFirstTwoPhaseSelect or
        // setQueryTimeOutEnabled, unlike the document and my-list services.
        setDatRequired(false);
    }

    ///////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    ///////////////////////////////////////////////////////////////

    //////////////////////////////
    // 文書一覧取得
    //////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) throws Exception {
        return new Bean(dbRowData);
    }
    //////////////////////////////
    // 一件コピー
    //////////////////////////////

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#checkAuthorityForCopy(SvcAbstractBeanDocV2)}のための便宜的なImplメソッド. <br>
     * 一行分のコピー権限チェックを行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @throws Exception Exception
     */
    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#copy(SvcAbstractBeanDocV2, DocValueString)}のための便宜的なImplメソッド. <br>
     * 一行分のコピーを処理する.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @param logMemo LogMemo
     * @return boolean ※返り値は無い
     * @throws Exception Exception
     */
    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    //////////////////////////////
    // 一件削除
    //////////////////////////////

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#checkAuthorityForDelete(SvcAbstractBeanDocV2)}のための便宜的なImplメソッド. <br>
     * 一行分の削除権限チェックを行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @throws Exception Exception
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#delete(SvcAbstractBeanDocV2, DocValueString)}のための便宜的なImplメソッド. <br>
     * 一行分の削除を処理する.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @param logMemo ログメモ
     * @return boolean ※返り値は無い
     * @throws Exception Exception
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    //////////////////////////////
    // 条件一括削除
    //////////////////////////////

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#checkAuthorityForDelete(SearchArgs)}のための便宜的なImplメソッド. <br>
     * DocWhereから削除権限チェックを行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param sArgs 引数
     * @throws Exception Exception
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#delete(DocWhere)}のための便宜的なImplメソッド. <br>
     * DocWhereから削除を処理する.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param where  where
     * @return boolean ※返り値は無い
     * @throws Exception Exception
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    //////////////////////////////
    // 一括更新(定型か)
    //////////////////////////////

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#checkAuthorityForUpdate(SvcAbstractBeanDocV2, Object)}のための便宜的なImplメソッド. <br>
     * 一行分の更新権限チェックを行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @param values 引数
     * @throws Exception Exception
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void values)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#updateImpl(DbRowData, Object, DocValueString)}のための便宜的なImplメソッド. <br>
     * 一行分の更新処理を行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @param values 引数
     * @param logMemo ログメモ
     * @return boolean ※返り値は無い
     * @throws Exception Exception
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, Void values,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    //////////////////////////////
    // パラメータからDocWhere生成
    //////////////////////////////

    /**
     * SearchArgsからDocWhereの作成.<BR>
     * 本クラスでは常にnullを返す.<BR>
     * @param sArgs SearchArgs
     * @return DocWhere
     * @throws Exception Exception
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs)
            throws Exception {
        return null;
    }

    //////////////////////////////////////////////////////////////////////
    //
    // 以下、インナークラス
    //
    //////////////////////////////////////////////////////////////////////

    /** 文書一覧取得アプリ用 Beanクラス. */
    public static class Bean extends
            SvcAbstractListDocumentDocV4.Bean {

        ///////////////////////////////////////////////////////////////
        // CLASS VARIABLES
        ///////////////////////////////////////////////////////////////

        /**
         * シリアルバージョンUID.
         */
        private static final long serialVersionUID = 1L;

        ///////////////////////////////////////////////////////////////
        // CONSTRUCTORS
        ///////////////////////////////////////////////////////////////
        /**
         * コンストラクタ.
         * @param argDbRowData 引数
         */
        public Bean(DocDbRowData argDbRowData) {
            // History beans carry no revision row, since this class does not override
            // processAfterGetListImpl.
            super(argDbRowData);
        }

        /**
         * コンストラクタ.
         * @param argDbRowData 引数
         * @param argDocBean 引数
         */
        public Bean(DocDbRowData argDbRowData,
                SvcDetailDocumentDocV4.Bean argDocBean) {
            super(argDbRowData, argDocBean);
        }
    }

    ////////////////////////////////////////////////////////////////////
    //
    // 履歴は新版＋旧版の双方を取得する
    @Override
    protected final void setSelectDataForOverride(SearchArgs args,
            int first, int count,
            DocDbTable table, DocWhere docWhere, DocOrder order)
            throws Exception {

        //旧文書のWhereに新版フラグ＝文書の条件を加える
        DocWhere where = new DocWhere(context);
        // NEW_FLAG = "1" is applied only to the T_DOC branch. The T_ODOC branch is filtered by
        // docWhere alone, so every row of T_ODOC that matches the caller's condition is listed.
        DocValueInterface newFlagValue = context.createValue("NEW_FLAG", "1");
        //新版フラグ＝新版
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, newFlagValue));        
        //条件
        where.and(docWhere);

        //新版・旧版の双方を取得
        StringBuilder sb = new StringBuilder();
        // Both tables are aliased V_DOCHISTORYLST inside the union, so conditions written against
        // that name fit either branch. The outer select takes the same name again, so the sort
        // below applies to the combined rows.
        sb.append("select * from ( ");
        sb.append(context.createPsSelectSql(table, "T_DOC V_DOCHISTORYLST", where, null, null));
        // union all keeps rows from both tables without removing duplicates. This matches
        // getSelectCountForOverride, which simply adds the two counts.
        sb.append(" union all ");
        sb.append(context.createPsSelectSql(table, "T_ODOC V_DOCHISTORYLST", docWhere, null, null));
        // order must not be null, because its toDbString is always appended after the wrapped
        // union. first and count then page over the sorted combined result.
        sb.append(" ) " + SELECT_TABLE_NAME);
        //ソート句
        sb.append(new StringBuilder(" order by ").append(order.toDbString()).toString());
        // Placeholder values must follow the SQL text order. First come the T_DOC branch values
        // (NEW_FLAG plus docWhere), then the T_ODOC branch values. docWhere's parameters appear
        // twice because docWhere is used in both branches, and swapping the two loops would bind
        // values to the wrong branch.
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        //WHEREのパラメータリストを作成
        List<DocValueInterface> docParams= where.getParameter();
        List<DocValueInterface> oldDocParams= docWhere.getParameter();
        
        for (DocValueInterface i : docParams) {
            params.add(i);
        }
        for (DocValueInterface j : oldDocParams) {
            params.add(j);
        }
        //クエリ実行
        docSqlExecuter.executeQuery(first, count, sb.toString(), params, table);
    }

    /**
     * 全件数の取得処理向けのフック.<BR>
     * @param docWhere docWhere
     * @param args args
     * @return 全件数
     * @throws Exception Exception
     */
    @Override
    protected final int getSelectCountForOverride(SearchArgs args,
            DocWhere docWhere) throws Exception {

        //旧文書のWhereに新の文書の条件を加える
        DocWhere where = new DocWhere(context);
        //最新版フラグ
        DocValueInterface newFlagValue = context.createValue("NEW_FLAG", "1");
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, newFlagValue));

        //条件
        where.and(docWhere);
        //全件数を新版＋旧版で取得
        int  recCount = getRecCount("T_DOC V_DOCHISTORYLST", where, null);
        // The total is the T_DOC count with NEW_FLAG = "1" plus the T_ODOC count with docWhere
        // alone. For example, 12 new and 30 old rows give 42. Keep both conditions in step with
        // setSelectDataForOverride or paging and totals disagree.
        recCount += getRecCount("T_ODOC V_DOCHISTORYLST", docWhere, null);

        return recCount;
    }

}
