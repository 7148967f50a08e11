/*
 * Base for document list services that, once the base list query has run, attaches a body-detail
 * bean to every row. processAfterGetList first gathers (DOC_CODE, COM_EDIN, COM_LANG) keys and the
 * distinct DOC_MCOD values, and fetches attachments and document-format masters in bulk. Then, row
 * by row, it gets the flow code and builds the detail bean through SvcDetailDocumentDocV4.create.
 * The helper services are shared through the registry keyed by class name. datRequired decides
 * whether attachments are loaded, and subclasses change it before the list runs.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書一覧のサービスのベースクラス
 * <p>このクラスの中で本文のJOIN処理を行う</p>
 */
public abstract class SvcAbstractListDocumentDocV4<T extends SvcAbstractListDocumentDocV4.Bean, P>
        extends SvcAbstractListV4<T, P> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcAbstractListDocumentDocV4.class);

    /** 添付ファイル情報が必要か */
    private boolean datRequired = true;

    /**
     * コンストラクタ.
     * @param argContext DocContext
     * @throws Exception 何らかの原因で失敗
     */
    public SvcAbstractListDocumentDocV4(DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Bean構築
     */
    public static class Bean extends SvcAbstractListV4.Bean {

        private static final long serialVersionUID = 1L;

        /** 本文詳細のBean. */
        private SvcDetailDocumentDocV4.Bean docBean = null;

        /**
         * コンストラクタ.
         * <p>
         * 本文詳細のBeanにはnullをセットする
         * </p>
         * @param argDbRowData 行情報
         */
        public Bean(DocDbRowData argDbRowData) {
            // docBean starts as null and is filled in later by processAfterGetList.
            this(argDbRowData, null);
        }

        /**
         * コンストラクタ.
         * @param argDbRowData 行情報
         * @param argDocBean 本文詳細のBean
         */
        public Bean(DocDbRowData argDbRowData, SvcDetailDocumentDocV4.Bean argDocBean) {

            super(argDbRowData);

            docBean = argDocBean;
        }

        /**
         * 本文情報を返すメソッド.
         * @return 本文詳細のBean
         */
        public final SvcDetailDocumentDocV4.Bean getDocBean() {

            return docBean;
        }

        /**
         * 本文情報を設定するメソッド.
         * @param documentDocBean 本文詳細のBean
         */
        public final void setDocBean(SvcDetailDocumentDocV4.Bean documentDocBean) {

            this.docBean = documentDocBean;
        }

    }

    /**
     * 本文詳細を取得するサービスをインスタンス化またはＩｄで取得します。
     *
     * @return {@link SvcDetailDocumentDocV4}のインスタンス
     * @throws Exception 何らかのExceptionが発生した場合
     *
     */
    private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
        // Returns the instance registered under the class name, creating and registering one only
        // when none exists, so every row and later call shares it. The three getters below follow
        // the same pattern.
        SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailDocumentDocV4(context);
            registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 閲覧権限取得サービスをインスタンス化またはＩｄで取得します。
     *
     * @return {@link SvcFacilityDocumentV4}のインスタンス
     * @throws Exception 何らかのExceptionが発生した場合
     *
     */
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
        SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentV4(context);
            registSvc(SvcFacilityDocumentV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * Attachment-list service used by processAfterGetList only when datRequired is true.
     */
    private SvcDetailListDocumentDatV4 getSvcDetailListDocumentDatV4() throws Exception {
        SvcDetailListDocumentDatV4 svc = (SvcDetailListDocumentDatV4) getSvc(SvcDetailListDocumentDatV4.class
                .getName());
        if (svc == null) {
            svc = new SvcDetailListDocumentDatV4(context);
            registSvc(SvcDetailListDocumentDatV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 文書形式マスタを取得するサービスをインスタンス化またはＩｄで取得します。
     * @return SvcDetailDocumentMasterDomV4
     * @throws Exception 何らかのExceptionが発生した場合
     */
    private SvcDetailDocumentMasterDomV4 getSvcDetailDocumentMasterDomV4() throws Exception {
        SvcDetailDocumentMasterDomV4 svc = (SvcDetailDocumentMasterDomV4) getSvc(SvcDetailDocumentMasterDomV4.class
                .getName());
        if (svc == null) {
            svc = new SvcDetailDocumentMasterDomV4(context);
            registSvc(SvcDetailDocumentMasterDomV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 添付ファイル情報が必要かを設定します.
     * <p>
     * デフォルトの状態はtrueです
     * </p>
     * @param argDatRequired 添付ファイル情報が必要ならばtrue
     */
    protected final void setDatRequired(boolean argDatRequired) {
        // Only read in processAfterGetList, so it must be set before the list is fetched to have
        // any effect.
        datRequired = argDatRequired;
    }

    @Override
    protected final void processBeforeGetList(DocDbTable dbTable, DocWhere where, DocOrder order) throws Exception {
        // 半角カタカナ設定処理
        SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(dbTable);

    }

    @Override
    protected final void processAfterGetList(List<T> list) throws Exception {
        // An empty list returns at once, so processAfterGetListImpl is not called either.
        if (list.isEmpty()) {
            return;
        }
        //本文ＪＯＩＮ
        //KeyCodeに変換
        ArrayList<KeyDocument> keys = new ArrayList<>(list.size());
        // Keeps distinct format codes in first-seen order through a linear contains check. For
        // example, rows with A, B, A give [A, B].
        ArrayList<String> docMcods = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            String docCode = list.get(i).getDbRowData().getString("DOC_CODE");
            // COM_EDIN must hold a DocValueInteger; any other value type makes this cast throw
            // ClassCastException.
            int comEdin = ((DocValueInteger) list.get(i).getDbRowData().getDocValue("COM_EDIN")).getValue();
            String comLang = list.get(i).getDbRowData().getString("COM_LANG");
            String docMcod = list.get(i).getDbRowData().getString("DOC_MCOD");
            keys.add(new KeyDocument(docCode, comEdin, comLang));
            if (!docMcods.contains(docMcod)) {
                docMcods.add(docMcod);
            }
        }
        //T_DATのrowdataを取得
        Map<String, List<SvcDetailListDocumentDatV4.Bean>> datMap;
        // When attachments are not required, the map stays empty and every row later gets an empty
        // attachment list.
        if (this.datRequired) {
            //OLDかNEWかを判定
            SvcDetailListDocumentDatV4.SelectData selectData = SvcDetailListDocumentDatV4.SelectData.NEW;
            // History lists read OLD attachment data and every other subclass reads NEW.
            if (this instanceof SvcListDocumentHistoryV4) {
                //OLD
                selectData = SvcDetailListDocumentDatV4.SelectData.OLD;
            }
            datMap = this.getSvcDetailListDocumentDatV4().createMulti(keys, selectData);
        } else {
            datMap = new HashMap<String, List<SvcDetailListDocumentDatV4.Bean>>();
        }
        //文書形式を取得
        Map<String, SvcDetailDocumentMasterDomV4.Bean> domMap = getSvcDetailDocumentMasterDomV4().createMulti(docMcods);
        SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
        //閲覧権限を取得
        SvcFacilityDocumentV4 svcFac = getSvcFacilityDocumentV4();
        for (int i = 0; i < list.size(); i++) {
            T bean = list.get(i);
            String catCode;
            // CAT_CODE is optional in the row, and null is passed when the column is absent.
            if (bean.getDbRowData().isColKey("CAT_CODE")) {
                catCode = bean.getDbRowData().getString("CAT_CODE");
            } else {
                catCode = null;
            }
            String docCode = bean.getDbRowData().getString("DOC_CODE");
            int comEdin = ((DocValueInteger) bean.getDbRowData().getDocValue("COM_EDIN")).getValue();
            String comLang = bean.getDbRowData().getString("COM_LANG");
            String docMcod = bean.getDbRowData().getString("DOC_MCOD");
            // The attachment map is keyed as code-edition-language. For example, "D001", 2 and
            // "ja" give "D001-2-ja".
            List<SvcDetailListDocumentDatV4.Bean> datList = datMap.get(docCode + "-" + comEdin + "-" + comLang);
            // A missing entry becomes an empty list, so create is never handed null attachments.
            if (datList == null) {
                datList = new ArrayList<SvcDetailListDocumentDatV4.Bean>(0);
            }
            // Flow code is looked up per row, with the edition passed as a string.
            String flwCode = svcFac.getFlwCode(docCode, Integer.toString(comEdin));
            //本文設定
            bean.setDocBean(svcDoc.create(new KeyDocument(docCode, comEdin, comLang), bean.getDbRowData(), datList, catCode, domMap.get(docMcod), flwCode));
        }
        // 本文ＪＯＩＮ以外に他の処理があれば実装する（Template Method Pattern）
        processAfterGetListImpl(list);
    }

    /**
     * Hook that runs after every bean has its docBean set; the default does nothing.
     */
    protected void processAfterGetListImpl(List<T> list) throws Exception {
        // 処理なし
    }
}
