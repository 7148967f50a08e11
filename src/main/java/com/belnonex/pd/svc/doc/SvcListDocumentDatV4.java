/*
 * Lists attachment records from T_DAT, or from T_ODAT when built for history data, and updates one
 * record at a time. An update writes either the display order or the attachment name, together
 * with REC_UYMD, REC_USNM and REC_VERS. The record is keyed by DOC_CODE, COM_EDIN and ATT_NUMB
 * from the bean's row, and the update must touch exactly one record. The table name chosen in the
 * constructor is used for both reading and updating. Copy and delete hooks throw
 * UnsupportedOperationException, and the search adds no condition of its own.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDat;

/**
 * 文書 添付ファイル 複数件処理サービスクラス
 */
public class SvcListDocumentDatV4
        extends SvcAbstractListV4<SvcAbstractListV4.Bean, ParamsDocumentDat> {
    
    /** 選択テーブル名 */
    private String selectTableName = "T_DAT";

    /**
     * コンストラクタ。
     * @param context コンテキスト
     * @param argIsOld 履歴データフラグ
     * @throws Exception 
     */
    public SvcListDocumentDatV4(DocContext context, boolean argIsOld)
            throws Exception {
        super(context);
        if (argIsOld) {
            // The history flag redirects updates as well as reads, because updateImpl writes to
            // the same selectTableName.
            selectTableName = "T_ODAT";
        }
    }

    // **********************************************
    // * 機能
    // **********************************************
    /**
     * 「get」選択処理 - テーブル名
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        // Returns the table fixed at construction; sArgs is ignored.
        return selectTableName;
    }

    /**
     * 「get」選択処理 - Bean生成
     */
    @Override
    protected final SvcAbstractListV4.Bean createBean(
        DocDbRowData dbRowData) {
        return new SvcAbstractListV4.Bean(dbRowData);
    }

    /**
     * 「copy」 - 権限チェック
     * 
     */
    @Override
    protected final void checkAuthorityForCopy(SvcAbstractListV4.Bean
            rowBean) throws Exception {
        // Copying and per-row deletion are not provided by this service and throw.
        throw new UnsupportedOperationException();
    }

    /**
     * 「copy」 - コピー
     * 
     */
    @Override
    protected final boolean copyImpl(SvcAbstractListV4.Bean rowBean,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 権限チェック
     * 
     */
    @Override
    protected final void checkAuthorityForDelete(SvcAbstractListV4.Bean
            rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 削除
     * 
     */
    @Override
    protected final boolean deleteImpl(SvcAbstractListV4.Bean rowBean,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 条件 - 権限チェック
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    }

    /**
     * 「delete」 - 条件 - 削除
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「update」- 権限チェック処理
     * @param bean
     * @param params
     */
    @Override
    protected final void checkAuthorityForUpdate(SvcAbstractListV4.Bean bean, ParamsDocumentDat params) throws Exception {
        // 編集可能でなければエラー
        if (!params.getDocAuth().isEditEnable()) {
            // Edit permission is checked before any write; without it the update fails with
            // VAL940-E.
            throw new DocumalException(
                new Message("VAL940-E"));
        }

    }

    /**
     * 「update」
     */
    @Override
    protected final boolean updateImpl(SvcAbstractListV4.Bean inBean, ParamsDocumentDat params, DocValueString logMemo) throws Exception
    {
        DocDbRowData row = inBean.getDbRowData();
        DocDbTable table = null;
        // Sort takes precedence over rename when both flags are set.
        if (params.isSort()) {
            // ソートキーの更新
            final String[] updColumnsArray = new String[] {
            		"DSP_ORDR", "REC_UYMD", "REC_USNM", "REC_VERS"              
            };
            // The values added below are matched to columns by position, so they must follow the
            // order of updColumnsArray: DSP_ORDR, REC_UYMD, REC_USNM, REC_VERS.
            table = new DocDbTable(context, updColumnsArray);
            table.addRowData();
            // The new display order comes from the bean's row, so the caller must have put the
            // desired value there.
            table.setDocValue(row.getDocValue("DSP_ORDR"));
            // The update-date and update-user values are built by the context from the column
            // names instead of being taken from the row.
            table.setDocValue(context.createValue("REC_UYMD"));
            table.setDocValue(context.createValue("REC_USNM"));
            // The row's own REC_VERS is written back with the other columns.
            table.setDocValue(row.getDocValue("REC_VERS"));
        }
        else if (params.isRename()) {
            // ファイル名の更新
            final String[] updColumnsArray = new String[] {
                "ATT_NAMM", "REC_UYMD", "REC_USNM", "REC_VERS"              
            };
            table = new DocDbTable(context, updColumnsArray);
            table.addRowData();
            // The new name is read from the row's ATT_NAMM; the remaining columns are filled in
            // the same order as in the sort branch.
            table.setDocValue(row.getDocValue("ATT_NAMM"));
            table.setDocValue(context.createValue("REC_UYMD"));
            table.setDocValue(context.createValue("REC_USNM"));
            table.setDocValue(row.getDocValue("REC_VERS"));
        }
        // 更新条件(キー)の設定
        final DocWhere docWhere = new DocWhere(context);
        DocValueInterface docCodeValue = row.getDocValue("DOC_CODE");
        // Each condition is an equality built from the row's value object; all three are joined
        // with and.
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,  docCodeValue));
        DocValueInterface comEdinValue = row.getDocValue("COM_EDIN");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,  comEdinValue));
        DocValueInterface attNumbValue = row.getDocValue("ATT_NUMB");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,  attNumbValue));
        // 更新文発行 
        final int insertCount = update(table, selectTableName, docWhere); 
        // 更新件数チェック 
        checkUpdateCount(1, insertCount, selectTableName);

        // The result is true only when the context has collected no error messages.
        return context.isEmptyErrorMessage();
    }

    // **********************************************
    // * メイン機能
    // **********************************************
    /**
     * 「get」 - 検索条件作成
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        // No search condition is added here.
        return null;
    }
}
