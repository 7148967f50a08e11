/*
 * Registers group-wide menu entries in table T_MYA for an administrator account. The group comes
 * from the role: a system administrator writes under the common group code GR00000000, an
 * administrator under the account's company code, and any other account gets
 * DocAuthorityExceptionV4. createImpl hands out a Bean around an empty T_MYA row for the caller to
 * fill. On insert, checkRelatedForInsert prunes beans whose category already exists in that group,
 * and insertImpl writes the remaining ones with consecutive menu numbers.
 * SvcListMyMenuAdminAddDelV4 edits and deletes rows of the same table by group code.
 */
package com.belnonex.pd.svc.mymenu;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニューに登録する処理
 * 
 */
public class SvcDatailListMyMenuAdminAddDelV4 extends SvcAbstractDetailListV4<SvcDatailListMyMenuAdminAddDelV4.Bean, IKey> {

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDatailListMyMenuAdminAddDelV4.class);

    /**
     * SvcDatailListMyMenuAdminAddDelV4 を構築します。
     * @param argContext DocContext
     * @throws Exception Exception
     */
    public SvcDatailListMyMenuAdminAddDelV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Performs no check, so any account receives an empty row; the role is first enforced at
     * insert time.
     */
    @Override
    protected final void checkAuthorityForCreate() throws Exception {
    }

    @Override
    protected final Bean createImpl() throws Exception {
        // The row takes T_MYA's column layout and is wrapped without a use number, so useNumb
        // stays null until setUseNumb is called; insertImpl reads it only for rows whose MYM_CLAS
        // is "3".
        DocDbRowData newMyuRow = createEmptyRow("T_MYA");
        return new Bean(newMyuRow);
    }

    @Override
    protected final void checkAuthorityForPstCreate(List<Bean> beanList) throws Exception {
    }

    @Override
    protected final void checkAuthorityForPreCreate(IKey key) throws Exception {
    }

    @Override
    protected final List<Bean> createImpl(IKey key) throws Exception {
        // Creating beans from a key is not offered; only the key-less createImpl produces beans.
        throw new UnsupportedOperationException();
    }

    /**
     * Gate for the insert path: only a system administrator or an administrator may continue, the
     * same two roles that insertImpl and checkRelatedForInsert accept when choosing a group code.
     */
    @Override
    protected final void checkAuthorityForInsert(List<Bean> beanList) throws Exception {
        // システム管理者または管理者
        if (!getDocContext().getAccount().isSysAdm() && !getDocContext().getAccount().isAdm()) {
            // 系統管理者でもなく、管理者でもない場合→更新権限がない
            throw new DocAuthorityExceptionV4();
        }
    }

    /**
     * Removes beans whose CAT_CODE already exists in T_MYA for the caller's group and adds one
     * VAL600-E message per removed bean. The check runs only when the first bean's MYM_CLAS is
     * "1", so the first bean decides for the whole list, and beanList must hold at least one bean
     * because get(0) is read first. The list is changed in place, and insertImpl later sees only
     * the survivors.
     */
    @Override
    protected final void checkRelatedForInsert(final List<Bean> beanList) throws Exception {

        // 追加処理の場合だけ重複チェック
        if ("1".equals(beanList.get(0).getMyMenuData().getString("MYM_CLAS"))) {

            // ＳＱＬ文字列生成オブジェクト
            DocWhere where = new DocWhere(context);
            // Derived the same way as in insertImpl, so the duplicate search and the later insert
            // look at the same group.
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

            // 登録データの件数で合わせる
            for (int i = beanList.size() - 1; i >= 0; i--) {

                // マイメニューデータ
                DocDbRowData rowData = beanList.get(i).getMyMenuData();

                // ＳＱＬ文字列初期化
                where.clear();
                // 条件：グループコード一致対象
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));
                // 条件：カテゴリコード一致対象
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("CAT_CODE")));

                // ＤＢへの問い合わせ
                int count = getRecCount("T_MYA", where);
                // Walking from the last index down lets beanList.remove(i) drop an entry without
                // skipping any bean still to be checked: with three beans where index 1 is a
                // duplicate, index 2 is checked first, then index 1 is removed and the already
                // checked bean moves down to 1.
                if (count > 0) {
                    // 重複の場合→選択を削除
                    context.addMessage(new DocMessage("VAL600-E"));
                    beanList.remove(i);
                }

            }

            // すべての選択が重複の場合→処理終了
            if (beanList.size() == 0) {
                // Raised only when every bean was a duplicate, so nothing is left to insert.
                throw new DocValidateExceptionV4();
            }
        }
    }

    /**
     * Inserts each remaining bean as a new T_MYA row under the caller's group. Menu numbers start
     * one above the group's current maximum MYM_NUMB, are parsed as decimal integers and rise by
     * one per row: if the highest number is "41", three beans get "42", "43" and "44". Every row
     * gets DSP_ORDR "100" and DEF_MFLG "0" after the bean's values are copied, so a new entry
     * never starts as the default.
     */
    @Override
    protected final boolean insertImpl(final List<Bean> beanList, final DocValueString logMemo) throws Exception {

        // テーブル名
        String tableName = "T_MYA";

        // マイメニュー情報テーブル操作オブジェクト
        DocDbTable myuTable = new DocDbTable(getDocContext(), tableName);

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

        // ユーザーコードを作成
        DocValueInterface docValue = getDocContext().createValue("USR_CODE", getDocContext().getAccount().getUserCode());

        // ＳＱＬ文字列生成オブジェクト
        DocWhere where = new DocWhere(context);

        // 条件：グループコード一致対象
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));

        // マイメニュ番号の最大値を取得
        String maxMymNumb = getMaxData(tableName, where, "MYM_NUMB");

        // 増加番号
        maxMymNumb = String.valueOf(Integer.parseInt(maxMymNumb) + 1);

        // サーバー一覧取得用where
        DocWhere searchWhere = new DocWhere(context);

        // 使用番号
        DocValueInterface usrNumb = getDocContext().createValue("USE_NUMB");

        // 引数で受け取った情報をテーブルへ登録する
        // システム、及び自身の会社共通のデータにセットする
        // 生成する増加番号は登録毎に繰上げ

        //サーバーテーブル操作オブジェクト
        DocDbTable useTable = new DocDbTable(getDocContext(), "T_USE");

        // 登録数
        int count = 0;


        // マイメニュ登録リスト
        for (int i = 0; i < beanList.size(); i++) {

            // マイメニュデータ
            DocDbRowData rowData = beanList.get(i).getMyMenuData();
            // 行データ追加
            myuTable.addRowData();
            // 1レコードのデータ設定
            myuTable.setRowInfomation(rowData);

            // ENT_CODE records the inserting user's code; SvcListMyMenuAdminAddDelV4.deleteImpl
            // includes this column in its delete condition.
            myuTable.setString("ENT_CODE", context.getAccount().getUserCode());

            // グループコード
            myuTable.setString("GRP_CODE", grpCode.getString());

            // マイメニュ番号
            myuTable.setString("MYM_NUMB", maxMymNumb);

            // 表示順
            myuTable.setString("DSP_ORDR", "100");

            // マイメニュ名
            String mymName = rowData.getString("MYM_NAMM");
            // カラム長で切り詰め
            mymName = UtlString.getSubString(mymName, myuTable.getDocValue("MYM_NAMM").getTypeInfo().getLength());
            // The name is cut to the length declared for the MYM_NAMM column, replacing the longer
            // value copied from the bean just above.
            myuTable.setString("MYM_NAMM", mymName);

            // デフォルトメニューフラグ
            myuTable.setString("DEF_MFLG", "0");
            // マイメニュがサーバー編集の時
            if ("3".equals(myuTable.getDocValue("MYM_CLAS").getString())) {

                // ＳＱＬ文字列初期化（サーバー一覧取得用）
                searchWhere.clear();

                // 使用番号
                usrNumb.setString(beanList.get(i).useNumb);

                // 条件：ユーザコード一致対象
                searchWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
                // 条件：使用番号一致対象
                searchWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrNumb));

                // サーバーテーブルから情報を取得
                select(useTable, useTable.getTableName(), searchWhere, null, null);

                // サーバーテーブルがデータを持っているかを調べる
                if (useTable.getRowCount() <= 0) {// データが無い場合
                                                  // 例外処理
                    DocNoDataExceptionV4 e = new DocNoDataExceptionV4("SVC400-E", new Object[] {rowData.getString("MYM_NAMM")});
                    // Server-edit entries (MYM_CLAS "3") must match a T_USE row for the current
                    // user and the bean's useNumb, whose SER_STOR is then copied into the menu
                    // row; when none matches, the call stops with SVC400-E naming the menu, and
                    // later beans are not inserted.
                    throw e;
                } else {
                    // データが有る場合
                    // 登録するマイメニュのサーバー情報を設定
                    myuTable.setString("SER_STOR", useTable.getString("SER_STOR"));
                }

            }

            // ＤＢに登録
            count += insert(myuTable, tableName);

            // 増加番号
            maxMymNumb = String.valueOf(Integer.parseInt(maxMymNumb) + 1);
        }

        // 登録判定
        checkUpdateCount(beanList.size(), count, myuTable.getTableName());

        // The summed insert counts are checked against one row per bean. The result is true only
        // if the context holds no messages, so VAL600-E messages added for pruned duplicates in
        // the same request make it false even when the rest were inserted.
        return context.isEmptyMessageList();
    }

    /**
     * Bean です。<br>
     * MyMenuData 、及び、useNumb を保有しています。
     */
    public static class Bean implements SvcIBeanV4 {

        /**
         * SerialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * MyMenu Data
         */
        private DocDbRowData myMenuData;

        /**
         * 使用番号
         */
        private String useNumb;

        /**
         * デフォルト Constructor
         */
        public Bean() {
            // NOP
        }

        /**
         * MyMenuData を指定して構築します。
         * @param argMyMenuData MyMenuData
         */
        public Bean(DocDbRowData argMyMenuData) {
            this.myMenuData = argMyMenuData;
        }

        /**
         * MyMenuData と、使用番号 を指定して構築します。
         * @param argMyMenuData MyMenuData
         * @param argUseNumb 使用番号
         */
        public Bean(DocDbRowData argMyMenuData, String argUseNumb) {
            // The use number is read only by insertImpl, for rows whose MYM_CLAS is "3".
            this.myMenuData = argMyMenuData;
            this.useNumb = argUseNumb;
        }

        public final DocDbRowData getMyMenuData() {
            return myMenuData;
        }

        public final void setMyMenuData(DocDbRowData argMyMenuData) {
            this.myMenuData = argMyMenuData;
        }

        public final String getUseNumb() {
            return useNumb;
        }

        public final void setUseNumb(String argUseNumb) {
            this.useNumb = argUseNumb;
        }

        /**
         * No per-bean validation; the role and duplicate checks run in the service's insert hooks.
         */
        @Override
        public void validateForInsert(SvcAbstractComV4 svc) throws Exception {
            // NOP
        }

        @Override
        public void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
            // NOP
        }
    }
}
