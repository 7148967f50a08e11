/*
 * Maintains one user's own menu entries in table T_MYU; deletes, updates and the default lookup
 * all match on the current account's user code. deleteImpl removes one entry by MYM_NUMB, and
 * updateImpl changes one field per call according to the update mode in ParamsMyMenuAddDel: 1
 * toggles the default flag, 2 renames, 3 renumbers the display order. checkAuthorityForUpdate
 * guards modes 1 and 2 before updateImpl writes, and getDefaultMenuNumb reads the entry flagged as
 * default.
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

public class SvcListMyMenuAddDelV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, ParamsMyMenuAddDel> {

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcListMyMenuAddDelV4.class);

    /**
     * Association Table Name
     */
    private static final String SELECT_TABLE_NAME = "T_MYU";

    /**
     * Display Order
     */
    private int dspOrdr = 1;

    /**
     * SvcListMyMenuAddDelV4 を構築します。
     * @param context DocContext
     * @throws Exception Exception
     */
    public SvcListMyMenuAddDelV4(final DocContext context) throws Exception {
        super(context);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Listing reads T_MYU regardless of the search arguments.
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
     * Copying is not offered for per-user entries.
     */
    @Override
    protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * No check here; deleteImpl itself limits the delete to the caller's own user code.
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {

    }

    /**
     * Deletes the T_MYU row with the bean's MYM_NUMB under the current account's user code, not
     * the row's own USR_CODE, so another user's entry with the same number is not matched.
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {

        // ユーザーコードを作成
        DocValueInterface usrCode = getDocContext().createValue("USR_CODE", getDocContext().getAccount().getUserCode());
        // マイメニュ番号コードを作成
        DocValueInterface mymNumb = getDocContext().createValue("MYM_NUMB", rowBean.getDbRowData().getString("MYM_NUMB"));

        // ＳＱＬ文字列生成オブジェクト
        DocWhere where = new DocWhere(context);

        // 条件：ユーザーコード一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrCode));
        // 条件：マイメニュ番号一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, mymNumb));

        int count = delete(SELECT_TABLE_NAME, where);

        // Exactly one deleted row is expected, and that expectation is handed to checkUpdateCount
        // with the actual count.
        checkUpdateCount(1, count, SELECT_TABLE_NAME);

        // True only when no messages were queued in the context.
        return context.isEmptyMessageList();
    }

    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    }

    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Mode 1 reads the bean's current DEF_MFLG: "0" means the update will switch it on, which is
     * refused with POT111-E while any row of this user is already flagged "1", so the old default
     * must be switched off first and a user keeps at most one default through this path. Mode 2
     * refuses the rename when checkValue gives a positive result for MYM_NAMM; mode 3 and
     * switching a flag off pass unchecked.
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
                // ユーザーコード
                DocValueInterface userValue = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());

                // DB抽出の時に指定する条件
                DocWhere where = new DocWhere(context);
                // 条件：ユーザコード一致対象
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));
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
     * Loads the target row by user code and MYM_NUMB, changes one column according to the update
     * mode and writes it back under the same condition; any other mode value leaves the row as
     * read and still runs the update.
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, ParamsMyMenuAddDel params, DocValueString logMemo) throws Exception {

        // 判定対象データ
        DocDbRowData row = rowBean.getDbRowData();

        // マイメニュー情報テーブル操作オブジェクト
        DocDbTable myuTable = new DocDbTable(getDocContext(), SELECT_TABLE_NAME);

        // ユーザコード
        DocValueInterface userValue = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());

        // ＤＢへ接続時に指定する条件
        DocWhere where = new DocWhere(context);
        // 条件：ユーザコード一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));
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
            // The new name is taken from the bean as it is, after checkAuthorityForUpdate's
            // checkValue test.
            myuTable.setString("MYM_NAMM", row.getString("MYM_NAMM"));
            // 表示順を変更する場合
        } else if (params.getUpdateMode() == 3) {
            // 表示順を変更
            myuTable.setString("DSP_ORDR", String.valueOf(dspOrdr));
            // dspOrdr lives on the service instance and starts at 1, so successive mode-3 calls on
            // one instance number rows in call order: three beans updated in turn get DSP_ORDR
            // "1", "2" and "3", and a new instance starts again at 1.
            dspOrdr++;
        }

        // DBへの更新処理
        int count = updateRemoveKey(myuTable, SELECT_TABLE_NAME, where);

        // 更新対象件数がエラーの場合
        checkUpdateCount(count, SELECT_TABLE_NAME);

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
        // ユーザーコード
        DocValueInterface userValue = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());

        // DB抽出の時に指定する条件
        DocWhere where = new DocWhere(context);
        // 条件：ユーザコード一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));
        // 条件：デフォルトメニューフラグ一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));


        // ＤＢから取得
        select(myuTable, SELECT_TABLE_NAME, where, null, null);

        // Only MYM_NUMB is fetched; the first flagged row's number is returned, and null is
        // returned when the user has no entry flagged "1".
        if (myuTable.getRowCount() != 0) {
            myuTable.rowFirst();// 先頭
            return myuTable.getDocValue("MYM_NUMB").getString();

        } else {
            return null;

        }

    }

}
