package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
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
 * マイリスト一覧用サービスクラス.<BR>
 */
public class SvcListDocumentMyListV4 extends
        SvcAbstractListDocumentDocV4<SvcListDocumentMyListV4.Bean, Void> {

    ///////////////////////////////////////////////////////////////
    // CLASS VARIABLES
    ///////////////////////////////////////////////////////////////

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcListDocumentMyListV4.class);

    /** 検索対象テーブル名. */
    private static final String SELECT_TABLE_NAME = "V_MYLDOC";

    ///////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////
    /**
     * コンストラクタ.
     * @param argDocContext DocContext
     * @throws Exception Exception
     */
    public SvcListDocumentMyListV4(DocContext argDocContext) throws Exception {
        super(argDocContext);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
        // Two-phase select and the query timeout are turned on, but unlike the document list there
        // is no constructor that sets DatRequired.
        setFirstTwoPhaseSelect(true);
        setQueryTimeOutEnabled(true);
    }

    /**
     * 文書サービスを取得.
     * @return SvcFacilityDocumentV4
     * @throws Exception Exception
     */
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
        // The facility service is created only when getSvc yields null for its class name, then
        // registered under that same key.
        SvcFacilityDocumentV4 svc = 
                (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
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
            // An empty page skips the facility service and the revision query entirely.
            return;
        }

        // All document codes, duplicates included, go into one getRevisionInfo call, so the
        // revision lookup costs one call per page rather than one per row.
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

            // A code absent from revMap yields null, meaning no newer revision.
            DocDbRowData revInfo = revMap.get(docCode);
            // A revision is kept only when its COM_EDIN exceeds the row's. For example, a row at 5
            // keeps a revision at 6 but drops one at 5 or 4. Both values must be DocValueInteger.
            if (revInfo != null) {
                //改訂の管理版数が現在の版数以下なら改訂なしとする
                if (((DocValueInteger) revInfo.getDocValue("COM_EDIN"))
                        .getValue() <= comEdin) {
                    revInfo = null;
                }
            }

            // Set for every row, null included, so no revision from a previous load survives on
            // the bean.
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
     * 本クラスではチェックを行わない.<BR>
     * @param rowBean 1行分データ
     * @throws Exception 例外
     */
    @Override
    protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#delete(SvcAbstractBeanDocV2, DocValueString)}のための便宜的なImplメソッド. <br>
     * 一行分の文書をログインユーザのマイリストから削除する.<BR>
     * 削除に失敗した場合は{@link DocValidateExceptionV4}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @param logMemo ログメモ
     * @return 削除できた場合true
     * @throws Exception 例外
     */
    @Override
    protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo)
            throws Exception {
        // No authority check precedes this, because the row-level checkAuthorityForDelete is
        // empty. The user code comes from the login context, not from the row, so a row only names
        // which document to drop from that user's list.
        DocDbRowData row = rowBean.getDbRowData();
        String docCode = row.getString("DOC_CODE");
        // COM_NAMM is read before the delete because both the success and the failure message
        // carry it.
        String comNamm = row.getString("COM_NAMM");
        //マイリストから削除
        String usrCode = getDocContext().getAccount().getUserCode();
        // A false result throws APP060-E instead of returning false. So the return true below is
        // reached only after a successful delete and its CMP020-I message, and a failure on one
        // row stops any rows after it.
        if (getSvcOperationDocumentV4().deleteDocumentMyList(usrCode, docCode)) {
            //正常終了
            context.addMessage(new DocMessage("CMP020-I", new Object[] {comNamm}));
        } else {
            //異常終了
            throw new DocValidateExceptionV4("APP060-E", new Object[] {comNamm});
        }
        return true;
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
        // Only row-by-row delete is supported here. Condition delete, copy and update throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#delete(DocWhere)}のための便宜的なImplメソッド. <br>
     * DocWhereから削除を処理する.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param where 引数
     * @return boolean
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
     * @param params 引数
     * @throws Exception Exception
     */
    @Override
    protected final void checkAuthorityForUpdate(Bean rowBean, Void params)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 子クラスでの{@link SvcAbstractBeanDocV2#updateImpl(DbRowData, Object, DocValueString)}のための便宜的なImplメソッド. <br>
     * 一行分の更新処理を行う.<BR>
     * 本クラスでは{@link UnsupportedOperationException}がスローされる.<BR>
     * @param rowBean 1行分データ
     * @param params 引数
     * @param logMemo ログメモ
     * @return boolean ※返り値は無い
     * @throws Exception Exception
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
     * @param sArgs SearchArgs
     * @return DocWhere
     * @throws Exception Exception
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs)
            throws Exception {
        return null;
    }

    /**
     * 文書操作サービスを取得.
     * @return SvcOperationDocumentV4
     * @throws Exception Exception
     */
    private SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception {
        // The operation service is built only when getSvc yields null for its class name, then
        // registered under that same key. deleteImpl relies on this for every row it deletes.
        SvcOperationDocumentV4 svc =
                (SvcOperationDocumentV4) getSvc(SvcOperationDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcOperationDocumentV4(context);
            registSvc(SvcOperationDocumentV4.class.getName(), svc);
        }
        return svc;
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
            // The other constructors leave revRowData null until processAfterGetListImpl fills it.
            // Null means no newer revision.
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
            // Receives null when no revision was found or its edition is not above the row's.
            this.revRowData = argRevRowData;
        }
    }

}
