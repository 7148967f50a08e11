/*
 * Serves a list of document comments read from the V_DCOLST view. Copy, single delete and
 * condition delete all throw UnsupportedOperationException, so update is the only working row
 * operation. For each row, checkAuthorityForUpdate runs first and updateImpl then sets CMM_DFLG to
 * "1" in T_DCO, or in T_DOC's companion T_ODCO when T_DCO has no match. It then writes a fresh
 * T_DOC row built by the shared SvcDetailDocumentCommentV4 service.
 */
package com.belnonex.pd.svc.dco;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書コメント一覧及び削除APIのサービス本体
 */
public class SvcListDocumentCommentV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

    /** ロガー */
    private static final Logger  LOGGER = LoggerFactory.getLogger(SvcListDocumentCommentV4.class);

    /** SELECT実行時のテーブル名 */
    private static final String SELECT_TABLE_NAME = "V_DCOLST";

    /**
     * コンストラクタ.
     * @param argContext DocContext
     * @throws Exception
     */
    public SvcListDocumentCommentV4(DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        // The list query reads this view for any search arguments.
        return SvcListDocumentCommentV4.SELECT_TABLE_NAME;
    }

    @Override
    protected final SvcAbstractListV4.Bean createBean(DocDbRowData dbRowData) {
        return new SvcAbstractListV4.Bean(dbRowData);
    }

    @Override
    protected final void checkAuthorityForCopy(SvcAbstractListV4.Bean rowBean) throws Exception {
        // 何もしない
    }

    @Override
    protected final boolean copyImpl(SvcAbstractListV4.Bean rowBean, DocValueString logMemo) throws Exception {
        // Any copy request routed here fails; the authority check above lets it through first.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(SvcAbstractListV4.Bean rowBean) throws Exception {
        // 何もしない
    }

    @Override
    protected final boolean deleteImpl(SvcAbstractListV4.Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
        // 何もしない
    }

    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        // Deleting by condition is rejected the same way as single-row delete.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForUpdate(SvcAbstractListV4.Bean rowBean, Void params) throws Exception {
        DocDbRowData rowDate = rowBean.getDbRowData();
        // System administrators skip every check below.
        if (!context.getAccount().isSysAdm()) {
            //システム管理者権限を持っていない場合のみ

            //管理者以上の権限チェック時の設定
            boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);
            // An administrator passes without an owner check when /common/adminauth/publicsame is
            // false, which is also the value when the property is absent. With it set to true,
            // administrators fall through to the same owner check as ordinary users.
            if (context.getAccount().isAdm() && !isPublicSame) {
                //管理者以上権限で、設定が無効の場合
                return;
            }
            // コメント所有者IDで判定（コメントが他人のものの場合、管理者であっても権限チェックでエラー）
            if (!rowDate.getString("CMM_CLCD").equals(context.getAccount().getUserCode())) {
                // The row's CMM_CLCD must equal the caller's user code, otherwise validation error
                // DCO010-E aborts the update.
                throw new DocValidateExceptionV4("DCO010-E");
            }
        }
    }

    @Override
    protected final boolean updateImpl(SvcAbstractListV4.Bean rowBean, Void params, DocValueString logMemo)
            throws Exception {

        // Only this column is written, so the other columns read by select keep their stored
        // values.
        String[] updateCols = new String[] {"CMM_DFLG"};

        DocDbRowData row = rowBean.getDbRowData();
        //T_DCOを取得する
        DocDbTable dcoTable = new DocDbTable(context, "T_DCO");
        String tableName = "T_DCO";
        // The same condition of DOC_CODE, COM_EDIN and CMM_NUMB, taken from the listed row, drives
        // both selects and the update.
        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, row.getDocValue("DOC_CODE")));
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, row.getDocValue("COM_EDIN")));
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, row.getDocValue("CMM_NUMB")));
        select(dcoTable, tableName, docWhere, null, null);
        // With no match in T_DCO, the row is looked up in T_ODCO. tableName records which table
        // was read so that the update targets that same table.
        if (dcoTable.getRowCount() == 0) {
            //なければ、T_ODCOを取得する
            tableName = "T_ODCO";
            select(dcoTable, tableName, docWhere, null, null);
        }
        dcoTable.setString("CMM_DFLG", "1");
        //更新件数
        int count = updateRemoveKey(dcoTable, tableName, docWhere, updateCols);
        // Exactly one updated row is expected; any other count is handed to checkUpdateCount with
        // the table name.
        checkUpdateCount(1, count, tableName);
        // 文書詳細更新が必要なので、T_DOCに更新をかける。
        SvcDetailDocumentCommentV4 svc = (SvcDetailDocumentCommentV4) getSvc(SvcDetailDocumentCommentV4.class
                .getName());
        // The detail service is looked up by class name, and is created and registered only on
        // first use so later rows reuse it.
        if (svc == null) {
            svc = new SvcDetailDocumentCommentV4(context);
            registSvc(SvcDetailDocumentCommentV4.class.getName(), svc);
        }
        // COM_EDIN is read as a string and parsed to int. For example, "3" becomes edition 3 when
        // the T_DOC row data is built.
        DocDbRowData updateDocRowData = svc.createDocDbRowData(row.getDocValue("DOC_CODE").getString(),
                Integer.parseInt(row.getDocValue("COM_EDIN").getString()));
        int cmmCount = update(updateDocRowData, "T_DOC");
        checkUpdateCount(1, cmmCount, "T_DOC");
        // Returns true only when no messages were collected in the context during the update.
        return context.isEmptyMessageList();
    }

    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        return null;
    }

}
