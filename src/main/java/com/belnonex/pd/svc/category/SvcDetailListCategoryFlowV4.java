/*
 * Registers links between existing categories and flows as rows of `T_CAF`, for a list-based
 * detail service. `createImpl` hands out one bean around an empty `V_CAFLST` row; the key-based
 * create hooks are not supported and throw `UnsupportedOperationException`. Before insert, every
 * bean's category must carry authority `10`. Beans whose flow does not exist, or whose category
 * and flow are already linked, are removed from the list with a message. The remaining beans
 * become `T_CAF` rows written in one `insertCar` call.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーフローを登録するサービスクラスです。
 */
public class SvcDetailListCategoryFlowV4 extends SvcAbstractDetailListV4<SvcDetailListCategoryFlowV4.Bean, IKey> {

    /** ログ */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailListCategoryFlowV4.class);

    /**
     * このクラスが利用するクラスを初期化する。<br/>
     * @param argContext サーバ側で使用する各種情報
     * @throws Exception 例外
     */
    public SvcDetailListCategoryFlowV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 当サービスが所有するSvcCategoryクラスを返す。<br/>
     * @return SvcCategoryインスタンス
     * @throws Exception 例外
     */
    private SvcCategory getSvcCategory() throws Exception {
        // The helper service is looked up by class name and, when absent, built by the factory and
        // registered under that name.
        SvcCategory svc = (SvcCategory) getSvc(SvcCategory.class.getName());
        if (svc == null) {
            svc = SvcCategoryFactory.create(context);
            registSvc(SvcCategory.class.getName(), svc);
        }
        return svc;
    }

    /**
     * カテゴリのセキュリティに関するサービスのインスタンスを取得します。<br/>
     * @return カテゴリセキュリティを持つサービスクラスのインスタンス
     * @throws Exception 例外
     */
    private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
        SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) getSvc(SvcSecurityCategoryV4.class.getName());
        if (svc == null) {
            // Same lookup-or-create pattern, building the security service directly from the
            // context.
            svc = new SvcSecurityCategoryV4(context);
            registSvc(SvcSecurityCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * Flowのサービスのインスタンスを取得します。<br/>
     * @return Flowのサービスのインスタンス
     * @throws Exception 例外
     */
    private SvcFlow getSvcFlow() throws Exception {
        SvcFlow svc = (SvcFlow) getSvc(SvcFlow.class.getName());
        if (svc == null) {
            // Same pattern for the flow service, which is used only to check that a flow exists.
            svc = SvcFlowFactory.create(context);
            registSvc(SvcFlow.class.getName(), svc);
        }
        return svc;
    }

    /**
     * {@inheritDoc}
     * 権限のチェックはcheckAuthorityForInsert時に実施する。
     */
    @Override
    protected final void checkAuthorityForCreate() throws Exception {
        // No Operation
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bean createImpl() throws Exception {
        // データ保存先
        DocDbRowData newGrfRow = this.createEmptyRow("V_CAFLST");

        // The empty row takes the layout of `V_CAFLST`; the screen is expected to fill `CAT_CODE`,
        // `FLW_CODE` and `COM_NAMM`, which the later steps read.
        return new Bean(newGrfRow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPreCreate(final IKey key) throws Exception {
        // 処理対象外
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final List<Bean> createImpl(final IKey key) throws Exception {
        // 処理対象外
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void checkAuthorityForPstCreate(final List<Bean> beanList) throws Exception {
        // 処理対象外
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     * <ul>
     *     <li>作成権限チェック</li>
     * </ul>
     */
    @Override
    protected final void checkAuthorityForInsert(final List<Bean> beanList) throws Exception {
        // A single bean without authority on its category throws `APP355-E` and fails the whole
        // list, rather than being skipped.
        for (Bean bean : beanList) {
            // 権限チェック
            DocDbRowData rowData = bean.getSelectedRowData();
            String catCode = rowData.getString("CAT_CODE");
            if (!getSvcSecurityCategoryV4().haveAuthority(catCode, "10")) {
                throw new DocAuthorityExceptionV4("APP355-E");
            }
        }
    }

    @Override
    protected final void checkRelatedForInsert(final List<Bean> beanList) throws Exception {
        // The list is changed in place, so `insertImpl` sees only the beans that pass both checks;
        // a bean that fails adds a message naming its `COM_NAMM` instead of throwing.
        for (int i = 0; i < beanList.size(); i++) {
            // 選択したカテゴリーフロー情報
            DocDbRowData rowData = beanList.get(i).getSelectedRowData();
            String catCode = rowData.getString("CAT_CODE");
            String flwCode = rowData.getString("FLW_CODE");
            String comNamm = rowData.getString("COM_NAMM");
            // フロー存在チェック
            if (!getSvcFlow().existCheck(flwCode)) {
                // `VAL880-E` reports that the flow does not exist.
                this.context.addMessage(new DocMessage("VAL880-E", new Object[] { comNamm }));
                // `remove(i--)` steps the index back so that the element which shifts into slot i
                // is not skipped. For example, with [A, B, C] and A failing, A is removed, i
                // becomes -1, the loop raises it to 0, and B is checked next.
                beanList.remove(i--);
                continue;
            }
            // カテゴリーフロー存在チェック
            if (getSvcCategory().ExistCheck("T_CAF", flwCode, catCode)) {
                // `VAL730-E` reports that the pair is already in `T_CAF`; no `continue` is needed
                // here because this is the last check.
                this.context.addMessage(new DocMessage("VAL730-E", new Object[] { comNamm }));
                beanList.remove(i--);
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean insertImpl(final List<Bean> beanList, final DocValueString logMemo) throws Exception {
        SvcCategory svc = getSvcCategory();

        // All beans share one table, with one row each; the flow code is stored in the `COM_CODE`
        // column.
        DocDbTable table = new DocDbTable(this.context, "T_CAF");
        for (int i = 0; i < beanList.size(); i++) {
            // 選択したカテゴリーフロー情報
            DocDbRowData rowData = beanList.get(i).getSelectedRowData();
            table.addRowData();
            table.setDocValue(rowData.getDocValue("CAT_CODE"));
            table.setString("COM_CODE", rowData.getString("FLW_CODE"));
        }
        // When every bean was removed, nothing is inserted and no `APP010-I` message is added, but
        // the result still depends only on whether the context holds error messages.
        if (table.getRowCount() > 0) {
            // 新規作成
            svc.insertCar(table, logMemo.getString());
            this.context.addMessage(new DocMessage("APP010-I"));
        }
        return context.isEmptyErrorMessage();
    }

    /**
     * 選択したカテゴリーフロー情報を保持するＢｅａｎです。
     */
    public static class Bean implements SvcIBeanV4 {
        /** シリアルＩＤ */
        private static final long serialVersionUID = 1L;

        /** 選択したカテゴリーフロー用データがセットされているＤＢＲｏｗＤａｔａ */
        private DocDbRowData selectedRowData;

        /**
         * 何もしない。<br/>
         */
        public Bean() {
        }

        /**
         * 選択したカテゴリーフロー用データをセットする。<br/>
         * @param argSelectedRowData 選択したカテゴリーフロー用データ
         */
        public Bean(final DocDbRowData argSelectedRowData) {
            // The row is held as given, so changes to it elsewhere are seen through this bean.
            this.selectedRowData = argSelectedRowData;
        }

        /**
         * 選択したカテゴリーフロー用データを返す。<br/>
         * @return 選択したカテゴリーフロー用データ
         */
        public final DocDbRowData getSelectedRowData() {
            return this.selectedRowData;
        }

        /**
         * 選択したカテゴリーフロー用データをセットする。<br/>
         * @param argSelectedRowData 選択したカテゴリーフロー用データ
         */
        public final void setSelectedRowData(final DocDbRowData argSelectedRowData) {
            this.selectedRowData = argSelectedRowData;
        }

        /**
         * Insert前にビジネスロジックをチェックする。<br/>
         * @param svc サービス
         * @throws Exception 例外
         */
        public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {
        }

        /**
         * Update前にビジネスロジックをチェックする。<br/>
         * @param svc サービス
         * @throws Exception 例外
         */
        public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {
        }
    }
}
