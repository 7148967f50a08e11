/*
 * Lists requests from the V_REQLST view, keeping only rows whose document exists undeleted in
 * T_DOC or T_ODOC and applying the search filters in the order the where clause expects. Each row
 * becomes a Bean that also holds flow information, fetched through one SvcDetailFlowV4 instance
 * shared through the service registry. After the list is read, processAfterGetList builds flow
 * keys and document keys from the rows. setActionComment uses the flow keys to fill RRF_COMM from
 * T_ACT and then T_OACT. Copy and delete do nothing and report false, and update or delete by
 * condition throws UnsupportedOperationException.
 */
package com.belnonex.pd.svc.matter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * すべての依頼一覧サービス。
 */
public class SvcListMatterV4 extends SvcAbstractListV4<SvcListMatterV4.Bean, Void> {

    /** 選択対象の一覧ストアドテーブル名 */
    private static final String SELECT_TABLE_NAME = "V_REQLST";

    /**
     * コンストラクタ
     *
     * @param argContext コンテキスト
     * @throws Exception 例外
     */
    public SvcListMatterV4(DocContext argContext) throws Exception {
        // The base constructor runs first so that the two flags below are set on a fully built
        // service, and they apply to every instance of this list.
        super(argContext);

        this.setFirstTwoPhaseSelect(true);
        this.setQueryTimeOutEnabled(true);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#getSearchTableName(com.belnonex.pd.v4.model.args.SearchArgs)
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        // The view name does not depend on the search arguments, and createDocWhereImpl refers to
        // the view literally as V_REQLST, so the two must be changed together.
        return SELECT_TABLE_NAME;
    }


    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#createBean(com.belnonex.pd.doc.DocDbRowData)
     */
    @Override
    protected final SvcListMatterV4.Bean createBean(DocDbRowData dbRowData) throws Exception {

        // フローの情報を取得する。
        String flwCode = dbRowData.getString("FLW_CODE");
        // This is called for every row, but getSvcDetailFlowV4 creates the flow service only once
        // and registers it, so later rows reuse it.
        SvcDetailFlowV4 svcFlow = this.getSvcDetailFlowV4();
        KeyFlow key = new KeyFlow(flwCode);
        // The flow is looked up by FLW_CODE alone, one create call per row, so a list of N rows
        // makes N flow lookups.
        SvcFlowBean flow = svcFlow.create(key).getFlowBean();

        // フローの情報を内包させる。
        return new SvcListMatterV4.Bean(dbRowData, flow);
    }

    /*
     * (非 Javadoc)
     * この画面では以下の処理は使用しないため未実装
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForCopy(com.belnonex.pd.svc.basic.IBeanV4)
     */
    @SuppressWarnings("unused")
    @Override
    protected final void checkAuthorityForCopy(SvcListMatterV4.Bean rowBean) throws Exception {
    // NOP
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#copyImpl(com.belnonex.pd.svc.basic.IBeanV4,
     *      com.belnonex.pd.doc.DocValueString)
     */
    @SuppressWarnings("unused")
    @Override
    protected final boolean copyImpl(SvcListMatterV4.Bean rowBean, DocValueString logMemo) throws Exception {
        // Copy is not offered on this list, so it reports false (nothing copied) and its authority
        // check above does nothing.
        return false;
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForDelete(com.belnonex.pd.svc.basic.IBeanV4)
     */
    @Override
    @SuppressWarnings("unused")
    protected final void checkAuthorityForDelete(SvcListMatterV4.Bean rowBean) throws Exception {
    // NOP
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#deleteImpl(com.belnonex.pd.svc.basic.IBeanV4,
     *      com.belnonex.pd.doc.DocValueString)
     */
    @SuppressWarnings("unused")
    @Override
    protected final boolean deleteImpl(SvcListMatterV4.Bean rowBean, DocValueString logMemo) throws Exception {
        // Delete is not offered either, so it reports false without touching any table.
        return false;
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForDelete(com.belnonex.pd.v4.model.args.SearchArgs)
     */
    @Override
    @SuppressWarnings("unused")
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    // NOP
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#deleteConditionImpl(com.belnonex.pd.doc.DocWhere)
     */
    @SuppressWarnings("unused")
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        // Unlike row delete, delete by condition throws instead of returning false.
        throw new UnsupportedOperationException();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForUpdate(com.belnonex.pd.svc.basic.IBeanV4,
     *      java.lang.Object)
     */
    @SuppressWarnings("unused")
    @Override
    protected final void checkAuthorityForUpdate(SvcListMatterV4.Bean rowBean, Void params) throws Exception {
        // Updates are refused at the authority check, and the Void parameter type means this list
        // has no update arguments.
        throw new UnsupportedOperationException();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#updateImpl(com.belnonex.pd.svc.basic.IBeanV4, java.lang.Object,
     *      com.belnonex.pd.doc.DocValueString)
     */
    @SuppressWarnings("unused")
    @Override
    protected final boolean updateImpl(SvcListMatterV4.Bean rowBean, Void params, DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.svc.basic.SvcAbstractListV4#createDocWhereImpl(com.belnonex.pd.v4.model.args.SearchArgs)
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {

        // 一覧特有の条件部を作成
        StringBuilder sql = new StringBuilder();

        // A row passes when a document with the same DOC_CODE and COM_EDIN and DEL_FLAG '0' exists
        // in T_DOC or in T_ODOC. Both subqueries alias their table as V_DOC, so one filter
        // fragment fits either table.
        sql.append(" ( exists (");
        sql.append(" select 'x' from T_DOC V_DOC");
        sql.append(" where V_DOC.DOC_CODE = V_REQLST.DOC_CODE");
        sql.append(" and V_DOC.COM_EDIN = V_REQLST.COM_EDIN");
        sql.append(" and V_DOC.DEL_FLAG = '0'");
        // The first %s receives the full-text filter, the first ArgsFilterParameter below, because
        // placeholders are filled by position.
        sql.append(" %s ");
        sql.append(" )");

        sql.append(" or exists (");
        sql.append(" select 'x' from T_ODOC V_DOC");
        sql.append(" where V_DOC.DOC_CODE = V_REQLST.DOC_CODE");
        sql.append(" and V_DOC.COM_EDIN = V_REQLST.COM_EDIN");
        sql.append(" and V_DOC.DEL_FLAG = '0'");
        // The second %s receives the same full-text filter again, so the T_ODOC branch is narrowed
        // exactly like the T_DOC branch.
        sql.append(" %s ");
        // The extra closing parenthesis ends the OR group, so the filters appended after it apply
        // to both exists branches and not just the second.
        sql.append(" ) )");

        // There are seven %s placeholders in total, matched one to one and in order with the seven
        // parameters below, so adding or moving one without the other shifts every later filter.
        sql.append("%s");  //sArgs.getBaseCategoryFilter()
        sql.append("%s");  //sArgs.getStandardFilters()
        sql.append("%s");  //sArgs.getCurrentCategoryFilter()
        sql.append("%s");  //sArgs.getSpecialFilters()
        sql.append("%s");  //sArgs.getAbsoluteFilters()

        // 共通のペラメータ追加
        return this.createDocWhereFilter(sArgs, sql.toString(),
                new ArgsFilterParameter(SvcAbstractListV4.IFilterParameter.EnumParameterJoin.AND,
                        sArgs.getFullTextFilter()),
                new ArgsFilterParameter(SvcAbstractListV4.IFilterParameter.EnumParameterJoin.AND,
                        sArgs.getFullTextFilter()),
                new ArgsFilterParameter(SvcAbstractListV4.IFilterParameter.EnumParameterJoin.AND,
                        sArgs.getBaseCategoryFilter()),
                new ArgsFilterParameter(SvcAbstractListV4.IFilterParameter.EnumParameterJoin.AND,
                        sArgs.getStandardFilters()),
                new ArgsFilterParameter(SvcAbstractListV4.IFilterParameter.EnumParameterJoin.AND,
                        sArgs.getCurrentCategoryFilter()),
                new ArgsFilterParameter(SvcAbstractListV4.IFilterParameter.EnumParameterJoin.AND,
                        sArgs.getSpecialFilters()),
                new ArgsFilterParameter(SvcAbstractListV4.IFilterParameter.EnumParameterJoin.AND,
                        sArgs.getAbsoluteFilters())
        );
    }

    /**
     * 依頼フロー取得サービスを取得する。
     *
     * @return 依頼フロー取得サービス
     * @exception Exception 例外
     */
    private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception {
        // The service is looked up by class name in the registry, so all rows of a list and later
        // lists on this service share one SvcDetailFlowV4.
        SvcDetailFlowV4 svc = (SvcDetailFlowV4) this.getSvc(SvcDetailFlowV4.class.getName());
        if (svc == null) {
            // When none is registered yet, a new one is built on the same context and registered,
            // so the next lookup finds it.
            svc = new SvcDetailFlowV4(this.context);
            this.registSvc(SvcDetailFlowV4.class.getName(), svc);
        }

        return svc;
    }

    //
    // 以下、一覧サービスのビーン定義
    //
    /**
     * すべての依頼一覧サービス行ビーン。
     */
    public static class Bean extends SvcAbstractListV4.Bean {

        private static final long serialVersionUID = 1L;

        /** フローDBレコード情報 */
        private SvcFlowBean flowBean = null;

        /**
         * コンストラクタ
         *
         * @param argDbRowData DB行データ
         * @param argFlowBean フロー情報ビーン
         */
        public Bean(DocDbRowData argDbRowData, SvcFlowBean argFlowBean) {
            super(argDbRowData);
            // The flow bean is stored as create returned it for this row's FLW_CODE, with no check
            // here.
            this.flowBean = argFlowBean;
        }

        /**
         * フローDBレコード情報を取得する。
         *
         * @return フローDBレコード情報
         */
        public final SvcFlowBean getFlowBean() {
            return this.flowBean;
        }
    }

    @Override
    protected final void processAfterGetList(List<SvcListMatterV4.Bean> list) throws Exception {
        // An empty list skips both lookups, which also keeps setActionComment from reading
        // list.get(0).
        if (list.isEmpty()) {
            return;
        }

        //依頼フロー
        ArrayList<KeyFlow> keys = new ArrayList<KeyFlow>(list.size());
        for (int i = 0; i < list.size(); i++) {
            String flwCode = list.get(i).getDbRowData().getString("FLW_CODE");
            // ACB_NUMB and ACT_NUMB are cast to DocValueInteger, so the row must hold them as
            // integers. One key is added per row, duplicates included, so keys has exactly
            // list.size() entries.
            int acbNumb = ((DocValueInteger) list.get(i).getDbRowData().getDocValue("ACB_NUMB")).getValue();
            int actNumb = ((DocValueInteger) list.get(i).getDbRowData().getDocValue("ACT_NUMB")).getValue();
            keys.add(new KeyFlow(flwCode, acbNumb, actNumb));
        }
        // This must run after keys is complete, because all comments are fetched in one query per
        // table.
        this.setActionComment(list, keys);

        //資料情報
        ArrayList<KeyDocument> keyDocuments = new ArrayList<KeyDocument>(list.size());
        for (int i = 0; i < list.size(); i++) {
            // Rows with an empty DOC_CODE get no document key. For example, rows with codes 'A',
            // '' and 'B' give two keys, so keyDocuments can be shorter than list.
            if(list.get(i).getDbRowData().getString("DOC_CODE").length() > 0) {
                String docCode = list.get(i).getDbRowData().getString("DOC_CODE");
                int comEdin = ((DocValueInteger) list.get(i).getDbRowData().getDocValue("COM_EDIN")).getValue();
                keyDocuments.add(new KeyDocument(docCode, comEdin));
            }
        }


        // This is called even when keyDocuments is empty, for example when no row has a DOC_CODE.
        this.setDocumentInformation(list, keyDocuments);
    }

    /**
     * 依頼実行依頼コメントを設定する。
     *
     * @param list 保持リスト
     * @param keys キーリスト
     * @exception Exception 例外
     */
    private void setActionComment(List<SvcListMatterV4.Bean> list, List<KeyFlow> keys) throws Exception {
        // With no keys there is nothing to look up, and this also guards the list.get(0) on the
        // next line.
        if(keys.isEmpty()) return;
        // The lookup is skipped when the first row has no RRF_COMM column, since there is nowhere
        // to store the comment. Only the first row is checked.
        if(list != null && list.get(0) != null && list.get(0).getDbRowData().isColKey("RRF_COMM") == false) return;

        // Only the three key columns used for matching and the comment column ACT_MEMM are
        // selected.
        DocDbTable table = new DocDbTable(this.getDocContext(),
                new String[] {"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "ACT_MEMM"});

        // The outer condition ORs one (FLW_CODE AND ACB_NUMB AND ACT_NUMB) group per key. For
        // example, two rows give (F1,1,2) OR (F2,3,1), so a single query per table fetches all the
        // comments.
        DocWhere where = new DocWhere(context);

        for (int i = 0; i < keys.size(); i++) {
            DocWhere docWhere = new DocWhere(context);
            DocValueInterface flwCode = context.createValue("FLW_CODE");
            flwCode.setString(keys.get(i).getFlwCode());
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCode));

            DocValueInteger acbNumb = (DocValueInteger) context.createValue("ACB_NUMB");
            acbNumb.setValue(keys.get(i).getAcbNumb());
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, acbNumb));

            DocValueInteger actNumb = (DocValueInteger) context.createValue("ACT_NUMB");
            actNumb.setValue(keys.get(i).getActNumb());
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, actNumb));

            //条件を追加
            where.or(docWhere);
        }

        // Each fetched action row is matched to beans by comparing all three key columns as
        // strings. Every bean with matching keys gets ACT_MEMM as RRF_COMM, so rows that share a
        // key all receive it. The work grows with fetched rows times beans.
        this.select(table, "T_ACT", where, null, null);
        for (table.rowFirst(); table.isEndOfRow() == false; table.rowNext()) {
           for (Bean bean : list) {
               if(table.getString("FLW_CODE").equals(bean.getDbRowData().getString("FLW_CODE"))
                        && table.getString("ACB_NUMB").equals(bean.getDbRowData().getString("ACB_NUMB"))
                        && table.getString("ACT_NUMB").equals(bean.getDbRowData().getString("ACT_NUMB"))) {

                    bean.getDbRowData().setString("RRF_COMM", table.getString("ACT_MEMM"));
                }
            }
        }

        //処理済一覧も実行依頼コメントを取得
        this.select(table, "T_OACT", where, null, null);
        // The same table object and where condition are reused against T_OACT. A match here
        // overwrites any comment set from T_ACT, so when both tables hold the key, the T_OACT memo
        // is kept.
        for (table.rowFirst(); table.isEndOfRow() == false; table.rowNext()) {
           for (Bean bean : list) {
               if(table.getString("FLW_CODE").equals(bean.getDbRowData().getString("FLW_CODE"))
                        && table.getString("ACB_NUMB").equals(bean.getDbRowData().getString("ACB_NUMB"))
                        && table.getString("ACT_NUMB").equals(bean.getDbRowData().getString("ACT_NUMB"))) {

                    bean.getDbRowData().setString("RRF_COMM", table.getString("ACT_MEMM"));
                }
            }
        }
    }
}
