/*
 * Administrator counterpart of the per-user menu list, working on the group-wide table T_MYA that
 * SvcDatailListMyMenuAdminAddDelV4 fills. deleteImpl, updateImpl and getDefaultMenuNumb each
 * derive the group code from the role, GR00000000 for a system administrator or the account's
 * company code for an administrator, and throw DocAuthorityExceptionV4 for anyone else. These role
 * checks therefore live in the method bodies while the copy and delete authority hooks stay empty.
 * Update modes mean the same as for T_MYU: 1 toggles the default flag, 2 renames, 3 renumbers the
 * display order.
 */
package com.belnonex.pd.svc.mymenu;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsMyMenuAddDel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcListMyMenuAdminAddDelV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, ParamsMyMenuAddDel> {

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcListMyMenuAdminAddDelV4.class);

    /**
     * Association Table Name
     */
    private static final String SELECT_TABLE_NAME = "T_MYA";

    /**
     * Display Order
     */
    private int dspOrdr = 1;

    /**
     * SvcListMyMenuAdminAddDelV4 を構築します。
     * @param context DocContext
     * @throws Exception Exception
     */
    public SvcListMyMenuAdminAddDelV4(final DocContext context) throws Exception {
        super(context);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Listing reads T_MYA, the table the group entries are inserted into.
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        return SELECT_TABLE_NAME;
    }

    @Override
    protected final Bean createBean(DocDbRowData dbRowData) {
        return new Bean(dbRowData);
    }

    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
    }

    /**
     * Copying is not offered for group entries.
     */
    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Empty; deleteImpl refuses non-administrators itself when it derives the group code.
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {

    }

    /**
     * Deletes one T_MYA row matched on the caller's group, the bean's MYM_NUMB and the bean's own
     * ENT_CODE, the code stored when SvcDatailListMyMenuAdminAddDelV4 inserted it. Because the
     * group comes from the caller's role, a company administrator does not match a row under
     * GR00000000, and a system administrator does not match a company's row, even with the same
     * number.
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {

        // グループコード
        DocValueInterface grpCode = null;

        // システム管理者の場合
        if (getDocContext().getAccount().isSysAdm()) {
            // 共通のグループコードを作成
            grpCode = getDocContext().createValue("GRP_CODE", "GR00000000");
            // 管理者の場合
        } else if (getDocContext().getAccount().isAdm()) {
            // 自身の会社のグループコードを作成
            grpCode = getDocContext().createValue("GRP_CODE", getDocContext().getAccount().getCompanyCode());
            // システム管理者もしくは管理者以外の場合
        } else {
            // 自身の会社のグループコードは管理者しか登録不可なので、更新権限がない
            throw new DocAuthorityExceptionV4();
        }

        // マイメニュ番号コードを作成
        DocValueInterface mymNumb = getDocContext().createValue("MYM_NUMB", rowBean.getDbRowData().getString("MYM_NUMB"));

        // ＳＱＬ文字列生成オブジェクト
        DocWhere where = new DocWhere(context);

        // 条件：グループコード一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));
        // 条件：マイメニュ番号一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, mymNumb));
        // グループコード・マイメニュ番号・ユーザコードが同じの場合のみ対象とする
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowBean.getDbRowData().getDocValue("ENT_CODE")));

        int count = delete(SELECT_TABLE_NAME, where);

        // Exactly one row is expected to be deleted.
        checkUpdateCount(1, count, SELECT_TABLE_NAME);

        // True only when no messages were queued in the context.
        return context.isEmptyMessageList();
    }

    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    }

    /**
     * Condition-based deletion is not offered; this method always throws.
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Same rules as the per-user version, except that uniqueness of the default is checked across
     * the whole group: switching a flag on (current DEF_MFLG "0") fails with POT111-E while any
     * T_MYA row of the caller's group is flagged "1". The group code is derived only on that
     * branch, so here a non-administrator reaches DocAuthorityExceptionV4 only when switching a
     * default on; mode 2 relies on checkValue, and mode 3 passes unchecked.
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, ParamsMyMenuAddDel params) throws Exception {

        // 判定対象データ
        DocDbRowData row = rowBean.getDbRowData();

        // デフォルトの状態を変更する場合
        if (params.getUpdateMode() == 1) {

            // 変更後デフォルトの状態が、ＯＮになる場合
            if (row.getString("DEF_MFLG").equals("0")) {

                // ＤＢ操作オブジェクト
                DocDbTable myuTable = new DocDbTable(getDocContext(), SELECT_TABLE_NAME);
                // デフォルトのメニューフラグが立っているか(有効無効)
                DocValueInterface docValue = getDocContext().createValue("DEF_MFLG", "1");
                // グループコード
                DocValueInterface grpValue = null;

                // システム管理者の場合
                if (getDocContext().getAccount().isSysAdm()) {
                    // 共通のグループコードを作成
                    grpValue = getDocContext().createValue("GRP_CODE", "GR00000000");
                    // 管理者の場合
                } else if (getDocContext().getAccount().isAdm()) {
                    // 自身の会社のグループコードを作成
                    grpValue = getDocContext().createValue("GRP_CODE", getDocContext().getAccount().getCompanyCode());
                    // システム管理者もしくは管理者以外の場合
                } else {
                    // 自身の会社のグループコードは管理者しか登録不可なので、更新権限がない
                    throw new DocAuthorityExceptionV4();
                }

                // DB抽出の時に指定する条件
                DocWhere where = new DocWhere(context);
                // 条件：グループコード一致対象
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpValue));
                // 条件：デフォルトメニューフラグ一致対象
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

                // ＤＢから取得
                select(myuTable, SELECT_TABLE_NAME, where, null, null);

                // 取得件数が0件以外の場合→エラー
                if (myuTable.getRowCount() != 0) {
                    throw new DocAuthorityExceptionV4("POT111-E");
                }

            }

        } else if (params.getUpdateMode() == 2) {

            // マイメニュ名の関連チェック
            if (checkValue(row.getDocValue("MYM_NAMM")) > 0) {
                throw new DocValidateExceptionV4();

            }

        }

    }

    /**
     * Reads the row by group code and MYM_NUMB, applies the one change chosen by the update mode
     * and writes it back under the same condition; the group code is derived first, so a
     * non-administrator fails before any read.
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, ParamsMyMenuAddDel params, DocValueString logMemo) throws Exception {

        // 判定対象データ
        DocDbRowData row = rowBean.getDbRowData();

        // マイメニュー情報テーブル操作オブジェクト
        DocDbTable myuTable = new DocDbTable(getDocContext(), SELECT_TABLE_NAME);

        // グループコード
        DocValueInterface grpValue = null;

        // システム管理者の場合
        if (getDocContext().getAccount().isSysAdm()) {
            // 共通のグループコードを作成
            grpValue = getDocContext().createValue("GRP_CODE", "GR00000000");
            // 管理者の場合
        } else if (getDocContext().getAccount().isAdm()) {
            // 自身の会社のグループコードを作成
            grpValue = getDocContext().createValue("GRP_CODE", getDocContext().getAccount().getCompanyCode());
            // システム管理者もしくは管理者以外の場合
        } else {
            // 自身の会社のグループコードは管理者しか登録不可なので、更新権限がない
            throw new DocAuthorityExceptionV4();
        }

        // ＤＢへ接続時に指定する条件
        DocWhere where = new DocWhere(context);
        // 条件：グループコード一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpValue));
        // 条件：マイメニュ番号一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, row.getDocValue("MYM_NUMB")));

        // ＤＢから取得
        select(myuTable, SELECT_TABLE_NAME, where, null, null);

        // デフォルトの状態を変更する場合
        if (params.getUpdateMode() == 1) {

            // 変更後デフォルトの状態が、ＯＮになる場合
            if (row.getString("DEF_MFLG").equals("0")) {
                // デフォルトをＯＮにする
                myuTable.setString("DEF_MFLG", "1");

                // 変更後デフォルトの状態が、ＯＦＦになる場合
            } else {
                // デフォルトをＯＦＦにする
                myuTable.setString("DEF_MFLG", "0");
            }
            // マイメニュ名を変更する場合
        } else if (params.getUpdateMode() == 2) {
            // The new name is copied from the bean unchanged.
            myuTable.setString("MYM_NAMM", row.getString("MYM_NAMM"));
            // 表示順を変更する場合
        } else if (params.getUpdateMode() == 3) {
            // 表示順を変更
            myuTable.setString("DSP_ORDR", String.valueOf(dspOrdr));
            // dspOrdr counts up from 1 across calls on this service instance, so the order in
            // which rows are updated in mode 3 becomes their display order, for example "1", "2"
            // and "3" for three rows; a fresh instance starts again at 1.
            dspOrdr++;
        }

        // DBへの更新処理
        int count = updateRemoveKey(myuTable, SELECT_TABLE_NAME, where);

        // 更新対象件数がエラーの場合
        checkUpdateCount(count, SELECT_TABLE_NAME);

        // True only when no messages were queued in the context.
        return context.isEmptyMessageList();
    }

    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
        return null;
    }

    /**
     * 初期ログインした際のデフォルトのメニュー番号を 取得します。 DB のデフォルトメニューフラグから 取得します。
     * @return メニュー番号
     * @throws Exception Exception
     */
    public final String getDefaultMenuNumb() throws Exception {

        // 抽出するカラムを指定する
        String[] cols = new String[] {"MYM_NUMB"};

        // ＤＢ操作オブジェクト
        DocDbTable myuTable = new DocDbTable(getDocContext(), cols);
        // デフォルトのメニューフラグが立っているか(有効無効)
        DocValueInterface docValue = getDocContext().createValue("DEF_MFLG", "1");
        // グループコード
        DocValueInterface grpValue = null;

        // システム管理者の場合
        if (getDocContext().getAccount().isSysAdm()) {
            // 共通のグループコードを作成
            grpValue = getDocContext().createValue("GRP_CODE", "GR00000000");
            // 管理者の場合
        } else if (getDocContext().getAccount().isAdm()) {
            // 自身の会社のグループコードを作成
            grpValue = getDocContext().createValue("GRP_CODE", getDocContext().getAccount().getCompanyCode());
            // システム管理者もしくは管理者以外の場合
        } else {
            // 自身の会社のグループコードは管理者しか登録不可なので、更新権限がない
            throw new DocAuthorityExceptionV4();
        }

        // DB抽出の時に指定する条件
        DocWhere where = new DocWhere(context);
        // 条件：グループコード一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpValue));
        // 条件：デフォルトメニューフラグ一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

        // ＤＢから取得
        select(myuTable, SELECT_TABLE_NAME, where, null, null);

        // Returns the MYM_NUMB of the first flagged row in the caller's group, or null when the
        // group has none; unlike the per-user version, a non-administrator gets
        // DocAuthorityExceptionV4 before any lookup.
        if (myuTable.getRowCount() != 0) {
            myuTable.rowFirst();// 先頭
            return myuTable.getDocValue("MYM_NUMB").getString();

        } else {
            return null;

        }

    }

}
