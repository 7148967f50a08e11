package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書の一覧用サービスクラス.<BR>
 */
public class SvcListDocumentDocV4 extends
        SvcAbstractListDocumentDocV4<SvcListDocumentDocV4.Bean, Void> {

    ///////////////////////////////////////////////////////////////
    // CLASS VARIABLES
    ///////////////////////////////////////////////////////////////

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcListDocumentDocV4.class);

    /** 検索対象テーブル名. */
    private static final String SELECT_TABLE_NAME = "V_DOCLST";

    ///////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////
    /**
     * コンストラクタ.
     * @param argDocContext DocContext
     * @throws Exception 例外
     */
    public SvcListDocumentDocV4(DocContext argDocContext) throws Exception {
        super(argDocContext);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
        // Every instance turns on two-phase select and the query timeout. The two-argument
        // constructor repeats these calls instead of delegating, so change both together.
        setFirstTwoPhaseSelect(true);
        setQueryTimeOutEnabled(true);
    }

    /**
     * コンストラクタ.
     * @param argDocContext DocContext
     * @param isDatRequired isDatRequired
     * @throws Exception Exception
     */
    public SvcListDocumentDocV4(DocContext argDocContext, boolean isDatRequired)
            throws Exception {
        super(argDocContext);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
        setFirstTwoPhaseSelect(true);
        setQueryTimeOutEnabled(true);
        
        // 呼び出しモジュールより依存性注入(引数)にて制御される
        setDatRequired(isDatRequired);
    }

    /**
     * 文書サービスを取得.
     * @return SvcFacilityDocumentV4
     * @throws Exception Exception
     */
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
        // The facility service is looked up by its class name, and a new one is built from the
        // shared context only when the lookup yields null. It is then registered under that same
        // key, so both calls must use an identical key.
        SvcFacilityDocumentV4 svc =
                (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class
                        .getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentV4(context);
            registSvc(SvcFacilityDocumentV4.class.getName(), svc);
        }
        return svc;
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
        // Every search reads the same view whatever sArgs holds.
        return SELECT_TABLE_NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createBean(DocDbRowData dbRowData) throws Exception {
        return new Bean(dbRowData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void processAfterGetListImpl(List<Bean> list)
            throws Exception {
        // 空のときは、何もせずにreturn
        if (list.isEmpty()) {
            // Returning here also skips building the facility service and the revision lookup.
            return;
        }

        // Codes are collected in list order, duplicates included, so one getRevisionInfo call
        // covers the whole page instead of one lookup per row.
        ArrayList<String> docCodes = new ArrayList<String>(list.size());
        for (int i = 0; i < list.size(); i++) {
            // 文書コードのリストを取得
            String docCode = list.get(i).getDbRowData().getString(
                    "DOC_CODE");
            docCodes.add(docCode);
        }

        //改訂の検索
        Map<String, DocDbRowData> revMap =
                getSvcFacilityDocumentV4().getRevisionInfo(docCodes);

        for (int i = 0; i < list.size(); i++) {

            Bean bean = list.get(i);
            String docCode = bean.getDbRowData().getString(
                    "DOC_CODE");
            int comEdin =
                    ((DocValueInteger) bean.getDbRowData().getDocValue(
                            "COM_EDIN")).getValue();

            // A code with no entry in revMap leaves revInfo null, which the bean takes as no newer
            // revision.
            DocDbRowData revInfo = revMap.get(docCode);
            // A revision counts only when its COM_EDIN is strictly greater than the row's. A row
            // at 3 with a revision at 3 gets null, and a revision at 4 is kept. Both values must
            // be DocValueInteger or the cast fails.
            if (revInfo != null) {
                //改訂の管理版数が現在の版数以下なら改訂なしとする
                if (((DocValueInteger) revInfo.getDocValue("COM_EDIN"))
                        .getValue() <= comEdin) {
                    revInfo = null;
                }
            }

            // Called for every row, including when revInfo is null, so a revision left on the bean
            // from an earlier load is always overwritten.
            bean.setRevRowData(revInfo);
        }
    }

    //////////////////////////////
    // 一件コピー
    //////////////////////////////

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#checkAuthorityForCopy(SvcAbstractBeanDocV2)}のための便宜的なImplメソッド. <br>
     * 一行分のコピー権限チェックを行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * 
     * @param rowBean 引数
     * @throws Exception 例外
     */
    @Override
    protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
        // Copy, row delete, condition delete and update hooks in this class all throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#copy(SvcAbstractBeanDocV2, DocValueString)}のための便宜的なImplメソッド. <br>
     * 一行分のコピーを処理する.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * 
     * @param rowBean 引数
     * @param logMemo LogMemo
     * @return boolean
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
     * 
     * @param rowBean 引数
     * @throws Exception 例外
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 
     * 子クラスでの{@link SvcAbstractBeanDocV2#delete(SvcAbstractBeanDocV2, DocValueString)}のための便宜的なImplメソッド. <br>
     * 一行分の削除を処理する.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * 
     * @param rowBean 引数
     * @param logMemo LogMemo
     * @return boolean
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
     * 
     * @param sArgs SearchArgs
     * @throws Exception 例外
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
     * 
     * @param where DocWhere
     * @return boolean
     * @throws Exception 例外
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
     * 
     * 子クラスでの{@link SvcAbstractBeanDocV2#checkAuthorityForUpdate(SvcAbstractBeanDocV2, Object)}のための便宜的なImplメソッド. <br>
     * 一行分の更新権限チェックを行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * 
     * @param rowBean 引数
     * @param params パラメータ
     * @throws Exception 例外
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 
     * 子クラスでの{@link SvcAbstractBeanDocV2#updateImpl(DbRowData, Object, DocValueString)}のための便宜的なImplメソッド.
     * <br>
     * 一行分の更新処理を行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * 
     * @param rowBean 引数
     * @param params パラメータ
     * @param logMemo LogMemo
     * @return boolean
     * @throws Exception 例外
     */
    @Override
    protected final boolean updateImpl(Bean rowBean, Void params,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    //////////////////////////////
    // パラメータからDocWhere生成
    //////////////////////////////

    /**
     * SearchArgsからDocWhereの作成.<BR>
     * 本クラスでは常にnullを返す.<BR>
     * 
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

    /**
     * 文書一覧取得アプリ用 Beanクラス.
     */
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
        // INSTANCE VARIABLES
        ///////////////////////////////////////////////////////////////

        /**
         * 1行分の改訂文書情報.
         */
        private DocDbRowData revRowData = null;

        ///////////////////////////////////////////////////////////////
        // CONSTRUCTORS
        ///////////////////////////////////////////////////////////////
        /**
         * コンストラクタ.
         * @param argDbRowData 引数
         */
        public Bean(DocDbRowData argDbRowData) {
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

        /**
         * コンストラクタ.
         * @param argDbRowData 引数1
         * @param argDocBean 引数2
         * @param argRevRowData 引数3
         */
        public Bean(DocDbRowData argDbRowData,
                SvcDetailDocumentDocV4.Bean argDocBean,
                DocDbRowData argRevRowData) {
            super(argDbRowData, argDocBean);
            // In the other constructors revRowData stays null until processAfterGetListImpl sets
            // it. Null means no newer revision.
            this.revRowData = argRevRowData;
        }

        ///////////////////////////////////////////////////////////////
        // ACCESSOR METHODS
        ///////////////////////////////////////////////////////////////

        //////////////////////////////
        // 1行分文書情報
        //////////////////////////////

        /**
         * 改訂行レコード情報.<BR>
         * 
         * @return 1行分文書情報
         */
        public final DocDbRowData getRevRowData() {
            return revRowData;
        }

        /**
         * @param argRevRowData 引数Value
         */
        public final void setRevRowData(DocDbRowData argRevRowData) {
            // processAfterGetListImpl passes null here when no revision was found or its edition
            // is not above the row's.
            this.revRowData = argRevRowData;
        }
    }

}
