/*
 * Adds my-menu entries to T_MYU for the logged-in user. createImpl hands out an empty T_MYU row
 * wrapped in a Bean. checkAuthorityForInsert caps the stored plus requested total at a configured
 * maximum (20 by default). checkRelatedForInsert removes beans of class '1' whose CAT_CODE the
 * user already registered. insertImpl gives each bean the next MYM_NUMB, copies SER_STOR from
 * T_USE for class '3' entries, and checks the inserted count. Create by key throws, and the other
 * authority checks and the Bean validations do nothing.
 */
package com.belnonex.pd.svc.mymenu;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocSvcException;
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
 * マイメニュー登録サービスV4。<br>
 *
 */
public class SvcDatailListMyMenuAddDelV4 extends SvcAbstractDetailListV4<SvcDatailListMyMenuAddDelV4.Bean, IKey> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDatailListMyMenuAddDelV4.class);
    /** マイメニュー最大値 */
    private static final int MYMENU_MAX_COUNT = 20;

    /**
     * コンストラクタ。
     *
     * @param argContext コンテキスト
     * @exception Exception 例外
     */
    public SvcDatailListMyMenuAddDelV4(DocContext argContext) throws Exception {
        super(argContext);

        // The isTraceEnabled guard keeps the call free of logging work when trace is off.
        if (SvcDatailListMyMenuAddDelV4.LOGGER.isTraceEnabled()) {
            SvcDatailListMyMenuAddDelV4.LOGGER.trace("Construct.");
        }
    }

    //
    // 作成処理(Create)
    //
    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#checkAuthorityForCreate()
     */
    @SuppressWarnings("unused")
    @Override
    protected final void checkAuthorityForCreate() throws Exception {
        // NOP
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#createImpl()
     */
    @Override
    protected final Bean createImpl() throws Exception {

        // The new T_MYU row is returned with no use number set. insertImpl later reads MYM_CLAS
        // and MYM_NAMM from such rows and, for class '3', the bean's use number.
        DocDbRowData newMyuRow = this.createEmptyRow("T_MYU");
        return new Bean(newMyuRow);
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#checkAuthorityForPstCreate(java.util.List)
     */
    @SuppressWarnings("unused")
    @Override
    protected final void checkAuthorityForPstCreate(List<Bean> beanList) throws Exception {
        // NOP
    }

    //
    // 作成処理(Create withKey)
    //
    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#checkAuthorityForPreCreate(com.belnonex.pd.v4.model.key.IKey)
     */
    @SuppressWarnings("unused")
    @Override
    protected final void checkAuthorityForPreCreate(IKey key) throws Exception {
        // NOP
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#createImpl(com.belnonex.pd.v4.model.key.IKey)
     */
    @SuppressWarnings("unused")
    @Override
    protected final List<Bean> createImpl(IKey key) throws Exception {
        // Creating entries from a key is not supported by this service.
        throw new UnsupportedOperationException();
    }

    //
    // 追加権限チェック(InsertCheck)
    //
    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#checkAuthorityForInsert(java.util.List)
     */
    @SuppressWarnings("unused")
    @Override
    protected final void checkAuthorityForInsert(List<Bean> beanList) throws Exception {
        // 登録済件数と追加件数の合計が最大登録数を超える場合は例外とする

        DocValueInterface docValue = this.getDocContext().createValue("USR_CODE",
                getDocContext().getAccount().getUserCode());
        // This counts the rows already stored in T_MYU for the logged-in user only.
        DocWhere where = new DocWhere(this.context);
        where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docValue));
        // マイメニューに登録しているdbRecCount
        int count = this.getRecCount("T_MYU", where);

        // Every bean passed in is counted, whether or not it is already registered. For example,
        // 18 stored plus 3 requested gives 21.
        count = count + beanList.size();
        /* マイメニューの最大登録数を取得する */
        int max = this.context.getProperty().getInteger("common/mymenu/max", MYMENU_MAX_COUNT);


        // The limit is inclusive. A total equal to the maximum (the common/mymenu/max property, or
        // 20) passes, and one more throws POT110-E.
        if (count > max) {
            // 最大登録数を超えるので、次の処理に入らない
            throw new DocSvcException("POT110-E");
        }

    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#checkRelatedForInsert(java.util.List)
     */
    @Override
    protected final void checkRelatedForInsert(List<Bean> beanList) throws Exception {
        // 関連チェック
        String myMenuClass = beanList.get(0).getMyMenuData().getString("MYM_CLAS");

        // !ノート用の判断
        if (!("1".equals(myMenuClass))) {
            // Only batches whose first bean has MYM_CLAS '1' are checked. The class is read from
            // the first bean alone, so a mixed batch follows the first bean's class.
            return;
        }

        // 処理前の準備
        DocWhere where = new DocWhere(this.context);
        // The user value is built once and reused in every iteration's condition.
        DocValueInterface docValue = this.getDocContext().createValue("USR_CODE",
                getDocContext().getAccount().getUserCode());

        // 登録済のものは一覧から除外する
        for (int i = beanList.size() - 1; i >= 0; i--) {
            // The loop walks from the end, so removing index i does not shift the indices still to
            // be visited.
            DocDbRowData rowData = beanList.get(i).getMyMenuData();
            where.clear();
            where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docValue));
            where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, rowData.getDocValue("CAT_CODE")));
            // This counts the user's rows with the same CAT_CODE. The condition is cleared on each
            // pass, so conditions from the previous bean do not pile up.
            int count = this.getRecCount("T_MYU", where);

            if (count > 0) {

                // Each already registered entry adds one VAL600-E message and is removed from
                // beanList itself, so the caller's list loses it too.
                this.context.addMessage(new DocMessage("VAL600-E"));
                beanList.remove(i);
            }
        }
        if (beanList.size() == 0) {
            // When every bean was already registered, nothing is left to insert and validation
            // fails, with the messages already added.
            throw new DocValidateExceptionV4();
        }
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.svc.basic.SvcAbstractDetailListV4#insertImpl(java.util.List, com.belnonex.pd.doc.DocValueString)
     */
    @Override
    protected final boolean insertImpl(List<Bean> beanList, DocValueString logMemo) throws Exception {
        String tableName = "T_MYU";

        DocDbTable myuTable = new DocDbTable(this.getDocContext(), tableName);

        // 最大メニュー順を取得
        DocValueInterface docValue = this.getDocContext().createValue("USR_CODE",
                getDocContext().getAccount().getUserCode());
        DocWhere where = new DocWhere(this.context);
        where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docValue));
        // The highest stored MYM_NUMB comes back as a string and is parsed as an int. New entries
        // continue from it: for a stored maximum of 5, the beans get 6, 7 and 8.
        String maxMymNumb = this.getMaxData(tableName, where, "MYM_NUMB");
        // 新たに追加されたマイメニューの順番を決定
        maxMymNumb = String.valueOf(Integer.parseInt(maxMymNumb) + 1);

        // The search condition, value holder and T_USE table are created once and reused for each
        // class '3' bean.
        DocWhere searchWhere = new DocWhere(this.context);
        DocValueInterface usrNumb = this.getDocContext().createValue("USE_NUMB");
        DocDbTable useTable = new DocDbTable(this.getDocContext(), "T_USE");
        int count = 0;
        for (int i = 0; i < beanList.size(); i++) {
            DocDbRowData rowData = beanList.get(i).getMyMenuData();
            // Each bean adds a row to the same table object. Values are copied from the bean's
            // row, then the user code, sequence number, DSP_ORDR '100' and DEF_MFLG '0' are
            // overwritten.
            myuTable.addRowData();
            myuTable.setRowInfomation(rowData);
            myuTable.setString("USR_CODE", this.context.getAccount().getUserCode());
            myuTable.setString("MYM_NUMB", maxMymNumb);
            myuTable.setString("DSP_ORDR", "100");
            myuTable.setString("DEF_MFLG", "0");

            // 名前は項目の桁数に切り詰める
            String mymName = rowData.getString("MYM_NAMM");
            // The name is cut to the MYM_NAMM column length taken from its type info, so an
            // over-long name is shortened rather than rejected.
            mymName = UtlString.getSubString(mymName, myuTable.getDocValue("MYM_NAMM").getTypeInfo().getLength());
            myuTable.setString("MYM_NAMM", mymName);

            // 検索メニューの場合
            if ("3".equals(myuTable.getDocValue("MYM_CLAS").getString())) {

                // The menu class tested above is the one copied from the bean's row into myuTable.
                searchWhere.clear();

                // This reads the bean's private useNumb field directly, which is allowed because
                // Bean is nested in this class.
                usrNumb.setString(beanList.get(i).useNumb);

                // where条件へusernumbセット
                searchWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docValue));
                searchWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, usrNumb));

                // This looks up the T_USE row for this user and use number. If none is found,
                // SVC400-E names the menu and stops the loop, after earlier beans have already
                // been passed to insert.
                this.select(useTable, useTable.getTableName(), searchWhere, null, null);
                if (useTable.getRowCount() <= 0) {
                    // 指定された利用状況レコードが存在しない場合
                    DocNoDataExceptionV4 e = new DocNoDataExceptionV4("SVC400-E", new Object[] { rowData.getString("MYM_NAMM") });
                    throw e;
                }

                // set SerStor
                myuTable.setString("SER_STOR", useTable.getString("SER_STOR"));
            }

            // The insert call's returned count is added up so it can be compared with the bean
            // count after the loop.
            count = count + this.insert(myuTable, tableName);

            // 次のマイメニューメニュー順を取得
            maxMymNumb = String.valueOf(Integer.parseInt(maxMymNumb) + 1);
        }

        // The number of beans is compared with the summed insert count for T_MYU.
        this.checkUpdateCount(beanList.size(), count, myuTable.getTableName());

        // The result is true only when the context holds no messages, so VAL600-E messages from
        // checkRelatedForInsert still in the context make it false even after successful inserts.
        return this.context.isEmptyMessageList();
    }

    //
    // Beanクラス定義 ============================================================
    //
    /**
     * Beanクラス。<br>
     */
    public static class Bean implements SvcIBeanV4 {

        private static final long serialVersionUID = 1L;

        // メンバー
        /** マイメニュービーン */
        private DocDbRowData myMenuData;
        /** 検索メニュー */
        private String useNumb;

        /** コンストラクタ。 */
        public Bean() {
        }

        /**
         * コンストラクタ。
         *
         * @param argMyMenuData マイユーザーRow
         */
        public Bean(DocDbRowData argMyMenuData) {
            // No use number is set here, which is fine for every class except '3', where
            // insertImpl needs it to find the T_USE row.
            this.myMenuData = argMyMenuData;
        }

        /**
         * コンストラクタ。
         *
         * @param argMyMenuData マイユーザーRow
         * @param argUseNumb 検索メニュー
         */
        public Bean(DocDbRowData argMyMenuData, String argUseNumb) {
            this.myMenuData = argMyMenuData;
            // useNumb is only read by insertImpl, as the T_USE key for class '3' search menus.
            this.useNumb = argUseNumb;
        }

        /**
         * データを取得する。
         *
         * @return データ
         */
        public final DocDbRowData getMyMenuData() {
            return this.myMenuData;
        }

        /**
         * データを設定する。
         *
         * @param argMyMenuData マイユーザーRow
         */
        public final void setMyMenuData(DocDbRowData argMyMenuData) {
            this.myMenuData = argMyMenuData;
        }

        /**
         * @return useNumb
         */
        public final String getUseNumb() {
            return this.useNumb;
        }

        /**
         * @param argUseNumb セットする useNumb
         */
        public final void setUseNumb(String argUseNumb) {
            this.useNumb = argUseNumb;
        }

        /**
            * 追加チェック
            *
            * @param svc サービス
            * @throws Exception 例外
        */
        @Override
        @SuppressWarnings("unused")
        public void validateForInsert(SvcAbstractComV4 svc) throws Exception {
        }

        /**
         * Update validation does nothing, and like insert validation it accepts every bean.
         */
        @Override
        @SuppressWarnings("unused")
        public void validateForUpdate(SvcAbstractComV4 svc) throws Exception {
        }

    }
}
