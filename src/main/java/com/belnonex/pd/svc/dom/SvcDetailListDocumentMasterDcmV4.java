/*
 * Reads and prepares the drawing rows attached to document masters, reading through the V_DCMDTL
 * view and building rows for table T_DCM. createMulti selects the rows for a set of document
 * codes, fills in user and group names through the shared SvcFacilityUserV4 service, and then
 * splits the rows into lists keyed by the composite code-number-class string. For inserts,
 * checkRelatedForInsert rejects a batch in which two beans share a COM_UGCD.
 * createDcmDbTableForInsert then stamps the document-master key onto each bean's row and appends
 * those rows to a table. Each Bean wraps one DocDbRowData and reaches the database only through
 * this service.
 */
package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書マスタ：図面(V4)
 */
public class SvcDetailListDocumentMasterDcmV4 extends
        SvcAbstractDetailListV4<SvcDetailListDocumentMasterDcmV4.Bean, KeyDocumentMaster> {

    /**
     * Log for SvcDetailListDocumentMasterDcm.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcDetailListDocumentMasterDcmV4.class);

    /**
     * Constructor SvcDetailListDocumentMasterDcmV4.
     *
     * @param argContext
     *            DocContext
     * @throws Exception
     *             Exception
     */
    public SvcDetailListDocumentMasterDcmV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final void checkAuthorityForCreate() throws Exception {
        // 権限チェックなし
    }

    @Override
    protected final Bean createImpl() throws Exception {
        // The row has the V_DCMDTL columns and no key values yet; createDcmDbTableForInsert fills
        // DOC_MCOD, DIM_NUMB and CON_CLAS when the bean is registered.
        DocDbRowData newDcmRowData = createEmptyRow("V_DCMDTL");
        return new Bean(newDcmRowData);
    }

    @Override
    protected final void checkAuthorityForPreCreate(final KeyDocumentMaster key) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final List<Bean> createImpl(final KeyDocumentMaster key) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final void checkAuthorityForPstCreate(final List<Bean> beanList) throws Exception {
        throw new UnsupportedOperationException();
    }

    // ==================== 指定文書マスタ取得 ==========================

    /**
     * 指定文書マスタの図面を作成します。
     *
     * @param docMcod
     *            文書マスタのキー
     * @return 図面のマップ
     * @throws Exception
     *             Exception
     */
    final Map<String, List<SvcDetailListDocumentMasterDcmV4.Bean>> createMulti(
            final String docMcod) throws Exception {

        // Delegates to the list version, so the returned map is keyed by the composite
        // "code-number-class" string, not by docMcod itself.
        ArrayList<String> docMcods = new ArrayList<String>(1);
        docMcods.add(docMcod);
        return this.createMulti(docMcods);
    }

    /**
     * 指定文書マスタの図面を作成します。
     *
     * @param docMcods
     *            文書マスタのキーのリスト
     * @return 図面のマップ
     * @throws Exception
     *             Exception
     */
    final Map<String, List<SvcDetailListDocumentMasterDcmV4.Bean>> createMulti(
            final List<String> docMcods) throws Exception {

        HashMap<String, List<SvcDetailListDocumentMasterDcmV4.Bean>> map = //
                new HashMap<String, List<SvcDetailListDocumentMasterDcmV4.Bean>>();
        // An empty code list returns an empty map without querying the view.
        if (docMcods.isEmpty()) {
            return map;
        }

        // 図面のテーブルを選択
        DocDbTable table = new DocDbTable(this.getDocContext(), "V_DCMDTL");
        DocWhere where = new DocWhere(this.context);
        for (int i = 0; i < docMcods.size(); i++) {
            // Each code gets its own DOC_MCOD value, and the comparisons are OR'ed, so rows
            // matching any requested code are selected.
            DocValueInterface docMcod = this.context.createValue("DOC_MCOD");
            docMcod.setString(docMcods.get(i));
            where.or(new DocWhereCompare(this.context, DocWhereCompare.EQ, docMcod));
        }

        DocOrder docOrder = new DocOrder(this.context);
        // The first three sort keys are required by the grouping loop below: a new list starts
        // only when the composite key changes, so rows sharing a key must be adjacent. COM_UGCD
        // only orders rows within a group.
        docOrder.add("DOC_MCOD", true);
        docOrder.add("DIM_NUMB", true);
        docOrder.add("CON_CLAS", true);
        docOrder.add("COM_UGCD", true);
        this.select(table, table.getTableName(), where, null, docOrder);

        // ユーザグループ名を詰める
        HashSet<String> ucdCodes = new HashSet<String>();
        // The first pass collects each distinct, non-empty COM_UGCD into a set, so the name lookup
        // receives every code once.
        table.rowFirst();
        while (!table.isEndOfRow()) {
            String colValue = table.getString("COM_UGCD");
            if (colValue != null && colValue.length() > 0) {
                ucdCodes.add(colValue);
            }
            table.rowNext();
        }
        // The lookup result maps a code to a name; rows whose code is empty or absent from the map
        // keep the UGR_NAMM and UGR_NAMS values the view returned.
        HashMap<String, String> usrGrpHash = this.getSvcFacilityUserV4().getUsersAndGroups(ucdCodes);
        table.rowFirst();
        while (!table.isEndOfRow()) {
            String colValue = table.getString("COM_UGCD");
            if (colValue != null && colValue.length() > 0 && usrGrpHash.containsKey(colValue)) {
                // The same looked-up name is written to both the long and the short name column.
                table.setString("UGR_NAMM", usrGrpHash.get(colValue));
                table.setString("UGR_NAMS", usrGrpHash.get(colValue));
            }
            table.rowNext();
        }

        // 1つのキーに対して複数の図面が存在可能なので、キーで分けたGDの一覧に展開する
        table.rowFirst();
        // Holds the key of the group being filled; starting at null makes the first row always
        // open a group.
        String cKeyString = null;
        ArrayList<SvcDetailListDocumentMasterDcmV4.Bean> // 同じキーを持つ図面のリスト
        dcmList = new ArrayList<SvcDetailListDocumentMasterDcmV4.Bean>();
        table.rowFirst();
        while (!table.isEndOfRow()) {

            DocDbRowData row = table.getRowInfomation();

            // For example, DOC_MCOD "D01", DIM_NUMB "2" and CON_CLAS "A" give the key "D01-2-A".
            String wKeyString = row.getString("DOC_MCOD") + "-" + row.getString("DIM_NUMB") + "-"
                    + row.getString("CON_CLAS");
            // On a key change the finished list is stored under the previous key and a new list is
            // started; on the first row the list is still empty, so nothing is stored under null.
            if (!wKeyString.equals(cKeyString)) {
                if (!dcmList.isEmpty()) {
                    map.put(cKeyString, dcmList);
                    dcmList = new ArrayList<SvcDetailListDocumentMasterDcmV4.Bean>();
                }
                cKeyString = wKeyString;
            }

            dcmList.add(new SvcDetailListDocumentMasterDcmV4.Bean(row));
            table.rowNext();
        }

        // The last group is flushed after the loop; rows keyed K1, K1, K2 yield {K1: two beans,
        // K2: one bean}.
        if (!dcmList.isEmpty()) {
            map.put(cKeyString, dcmList);
        }

        return map;
    }

    // ==================== 追加 ==========================

    /**
     * getSvcFacilityUserV4 getter method.
     *
     * @return SvcFacilityUserV4
     * @throws Exception
     *             Exception
     */
    private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
        // Reuses a service registered under the class name, or creates and registers one on first
        // use, so later calls through this service share the same instance.
        SvcFacilityUserV4 svc = (SvcFacilityUserV4) this
                .getSvc(SvcFacilityUserV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityUserV4(this.context);
            this.registSvc(SvcFacilityUserV4.class.getName(), svc);
        }
        return svc;
    }

    @Override
    protected final void checkAuthorityForInsert(final List<Bean> beanList) throws Exception {
        // 権限チェックなし
    }

    @Override
    protected final void checkRelatedForInsert(final List<Bean> beanList) throws Exception {

        // 不正な場合
        boolean err = false;

        // Every bean is compared with every other bean, so the check is quadratic in batch size;
        // comUgcdStr must be non-null because equals is called on it.
        for (int i = 0; i < beanList.size(); i++) {

            String comUgcdStr = beanList.get(i).getDcmRowData().getString("COM_UGCD");
            String ugrNammStr = beanList.get(i).getDcmRowData().getString("UGR_NAMM");
            for (int j = 0; j < beanList.size(); j++) {

                // 自分自身はチェック対象外
                if (i == j) {
                    continue;
                }

                // コード値のチェック
                if (comUgcdStr.equals(beanList.get(j).getDcmRowData().getString("COM_UGCD"))) {
                    // Each ordered pair with equal codes adds a message naming bean i's UGR_NAMM,
                    // so one duplicated pair produces two messages, one for each side.
                    this.getDocContext()
                            .addMessage(new DocMessage("VAL760-E", ugrNammStr));
                    err = true;
                }

            }
        }

        // All messages are collected before one exception is thrown, so the caller sees every
        // duplicate at once.
        if (err) {
            throw new DocValidateExceptionV4();
        }

    }

    @Override
    protected final boolean insertImpl(final List<Bean> beanList, final DocValueString logMemo)
            throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 登録用にデータベースからのデータクラスのテーブルを作成します。
     *
     * @param key
     *            文書マスタのキー
     * @param beanList
     *            更新されるデータがまとめられたリスト
     * @param argDcmDbTable
     *            新規の場合 null オブジェクト
     * @return DocDbTable
     * @throws Exception
     *             Exception
     */
    final DocDbTable createDcmDbTableForInsert(final KeyDocumentMaster key,
            final List<Bean> beanList, final DocDbTable argDcmDbTable) throws Exception {

        // Passing an existing table appends these rows to it, letting a caller accumulate rows
        // across calls; null starts a new T_DCM table.
        DocDbTable dcmDbTable = argDcmDbTable;

        // 図面の登録データを作成
        if (dcmDbTable == null) {
            dcmDbTable = new DocDbTable(this.getDocContext(), "T_DCM");
        }
        for (int i = 0; i < beanList.size(); i++) {
            DocDbRowData dcmRowData = beanList.get(i).getDcmRowData();
            // Key values overwrite whatever the bean row held; DIM_NUMB is converted from int to
            // its decimal string, so 3 becomes "3".
            dcmRowData.setString("DOC_MCOD", key.getDocMcod());
            dcmRowData.setString("DIM_NUMB", Integer.toString(key.getDimNumb()));
            dcmRowData.setString("CON_CLAS", key.getConClas());
            // A row is appended first and then filled from the bean's row data.
            dcmDbTable.addRowData();
            dcmDbTable.setRowInfomation(dcmRowData);
        }

        return dcmDbTable;
    }

    /**
     * SvcDetailListDocumentMasterDcm 用のBean.
     */
    public static class Bean implements SvcIBeanV4 {

        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 図面のデータ
         */
        private DocDbRowData dcmRowData;

        /**
         * Constructor.
         */
        public Bean() {
        }

        /**
         * Constructor.
         *
         * @param argDcmRowData
         *            図面のデータ
         */
        public Bean(final DocDbRowData argDcmRowData) {
            this.dcmRowData = argDcmRowData;
        }

        /**
         * 図面のデータを返します。
         *
         * @return DocDbRowData
         */
        public final DocDbRowData getDcmRowData() {
            return this.dcmRowData;
        }

        /**
         * 図面のデータを設定します。
         *
         * @param argDcmRowData
         *            図面のデータ
         */
        public final void setDcmRowData(final DocDbRowData argDcmRowData) {
            this.dcmRowData = argDcmRowData;
        }

        // ==================== データを追加時の内部チェック ====================
        @Override
        public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {
            // Insert validation delegates to checkDcmInfo, while validateForUpdate rejects the
            // call outright.
            this.checkDcmInfo(svc);
        }

        // ==================== データを更新時の内部チェック ====================
        @Override
        public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {
            throw new UnsupportedOperationException();
        }

        // ==================== 以下は個別チェック ====================

        /**
         * 図面のチェックを実施します。
         *
         * @param svc
         *            SvcAbstractCom
         * @throws Exception
         *             Exception
         */
        private void checkDcmInfo(final SvcAbstractComV4 svc) throws Exception {

            // 不正な場合
            boolean err = false;

            if (err) {
                throw new DocValidateExceptionV4();
            }
        }
    }

}
