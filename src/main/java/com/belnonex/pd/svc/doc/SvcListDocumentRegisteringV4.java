/*
 * Lists rows of the V_DOCREG view and, after each fetch, attaches to every row bean the detail
 * rows that SvcDetailListDocumentDatV4 returns for all listed rows in one batch. Only single-row
 * delete is supported. The checks live in checkAuthorityForDelete: the document exists, the
 * current user has the row in V_DOCREG, and the user is the creator or holds delete authority. The
 * changes live in deleteImpl, which picks a cancel operation by DOC_STAT and does not repeat those
 * checks. Copy, update and condition delete throw UnsupportedOperationException. Helper services
 * come from lazy getters over getSvc/registSvc keyed by class name.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The row type is the nested Bean, which carries detail rows; the Void type argument appears only
 * as the unused dummy parameter of the update hooks.
 */
public class SvcListDocumentRegisteringV4 extends SvcAbstractListV4<SvcListDocumentRegisteringV4.Bean, Void> {
        static final private Logger LOGGER = LoggerFactory.getLogger(SvcListDocumentRegisteringV4.class);
        /**
         * This view is queried both for listing and for the per-user check in
         * checkRegistringDocument, so changing it affects both.
         */
        static final private String SELECT_TABLE_NAME = "V_DOCREG";

        public SvcListDocumentRegisteringV4(DocContext argContext) throws Exception {
                super(argContext);
                if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("Construct.");
                }
        }

        /** {@inheritDoc} */
        @Override
        final protected String getSearchTableName(SearchArgs sArgs) {

                return SELECT_TABLE_NAME;
        }

        @Override
        final protected Bean createBean(DocDbRowData argDbRowData) throws Exception {
                return new Bean(argDbRowData);
        }

        @Override
        final protected void processAfterGetList(List<Bean> lstRowBean) throws Exception {
                // An empty result returns before any keys are built, so createMulti is never
                // called with an empty list.
                if (lstRowBean.isEmpty()) {
                        return;
                }
                // The first pass collects one KeyDocument (code, edition, language) per row, so
                // all detail rows come from a single createMulti call instead of one query per
                // row.
                ArrayList<KeyDocument> lstKey = new ArrayList<>(lstRowBean.size());
                for (int i = 0; i < lstRowBean.size(); i++) {
                        String wDocCode = lstRowBean.get(i).getDbRowData().getString("DOC_CODE");
                        // COM_EDIN is cast to DocValueInteger, so the column must hold that value
                        // type or a ClassCastException ends list processing.
                        int wComEdin = ((DocValueInteger) (lstRowBean.get(i).getDbRowData().getDocValue("COM_EDIN")))
                                        .getValue();
                        String wComLang = lstRowBean.get(i).getDbRowData().getString("COM_LANG");
                        KeyDocument wKeyDocument = new KeyDocument(wDocCode, wComEdin, wComLang);
                        lstKey.add(wKeyDocument);
                }
                // The result map is keyed by a string; the lookup below builds that key as
                // code-edition-language and finds entries only if createMulti keys them the same
                // way.
                Map<String, List<SvcDetailListDocumentDatV4.Bean>> wDatMap =
                                this.getSvcDetailListDocumentDatV4().createMulti(lstKey,
                                                SvcDetailListDocumentDatV4.SelectData.NEW);
                for (int i = 0; i < lstRowBean.size(); i++) {
                        Bean wBean = lstRowBean.get(i);
                        String wDocCode = wBean.getDbRowData().getString("DOC_CODE");
                        int wComEdin = ((DocValueInteger) (wBean.getDbRowData().getDocValue("COM_EDIN"))).getValue();
                        String wComLang = wBean.getDbRowData().getString("COM_LANG");

                        // Each bean gets a fresh list, empty when no detail rows match, so after
                        // this method getListDat is non-null for every listed bean.
                        List<DocDbRowData> wlstDat = new ArrayList<>();
                        List<SvcDetailListDocumentDatV4.Bean> wlstwBean =
                                        wDatMap.get(wDocCode + '-' + wComEdin + '-' + wComLang);
                        if (wlstwBean != null) {
                                for (int j = 0; j < wlstwBean.size(); j++) {
                                        // Only each detail bean's getDatRowData row is kept, not
                                        // the detail bean itself.
                                        wlstDat.add(wlstwBean.get(j).getDatRowData());
                                }
                        }
                        wBean.setListDat(wlstDat);
                }
        }

        @Override
        final protected void checkAuthorityForCopy(Bean rowBean) throws Exception {
                // Copy, update and condition-based delete are not offered by this list; each of
                // those hooks throws UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }

        @Override
        final protected boolean copyImpl(Bean rowBean, DocValueString editData) throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected void checkAuthorityForDelete(Bean rowBean) throws Exception {
                SvcSecurityDocumentV4 wSvc = getSvcSecurityDocumentV4();
                SvcFacilityDocumentV4 wSvcFac = getSvcFacilityDocumentV4();
                DocDbRowData wRow = rowBean.getDbRowData();
                String wCatCode = wRow.getString("CAT_CODE");
                String wDocCode = wRow.getString("DOC_CODE");
                // The edition is read twice: as an int for the service calls, and as a string for
                // the query conditions and the message argument, e.g. "A01-3".
                int wComEdin = ((DocValueInteger) (wRow.getDocValue("COM_EDIN"))).getValue();
                String wStrComEdin = wRow.getString("COM_EDIN");
                // 削除対象文書の存在チェック
                if (!wSvcFac.isExistDocument(wDocCode, wComEdin, true)) {
                        // true is passed as the third argument to isExistDocument, unlike the
                        // two-argument call in the security list.
                        throw new DocValidateExceptionV4("DOC650-E", new Object[] {wDocCode + '-' + wStrComEdin});
                }
                // 作成中文書チェック
                if (!checkRegistringDocument(wDocCode, wStrComEdin)) {
                        throw new DocValidateExceptionV4("DOC660-E", new Object[] {wDocCode + '-' + wStrComEdin});
                }
                // 作成者じゃない かつ 削除権限なし
                if (!checkDocumentCreator(wDocCode, wStrComEdin) && !wSvc.haveDeleteAuth(wCatCode, wDocCode, wComEdin)) {
                        // Because of &&, haveDeleteAuth is consulted only when the user is not the
                        // creator; being the creator alone passes this check.
                        throw new DocAuthorityExceptionV4("DOC640-E", new Object[] {wDocCode + '-' + wStrComEdin});
                }
        }

        @Override
        final protected boolean deleteImpl(Bean rowBean, DocValueString editData) throws Exception {
                SvcFacilityDocumentV4 wSvcFac = getSvcFacilityDocumentV4();
                DocDbRowData wRow = rowBean.getDbRowData();
                String wDocCode = wRow.getString("DOC_CODE");
                String wComEdin = wRow.getString("COM_EDIN");
                // DOC_STAT is compared with equals, so the row must carry a non-null value. A
                // value other than the three handled ones changes nothing, and the method then
                // returns whatever the message list state already is.
                String wDocStat = wRow.getString("DOC_STAT");

                // 登録取消
                if (wDocStat.equals("0")) {
                        getSvcOperationDocumentV4().deleteDocumentSpecifiedEdin(wDocCode, wComEdin);
                } else if (wDocStat.equals("1")) {
                        // 改訂取消
                        String wFlwCode = wSvcFac.getFlwCode(wDocCode, wComEdin);

                        getSvcOperationDocumentV4().deleteFlowRevisionCancel(wFlwCode);
                } else if (wDocStat.equals("2")) {
                        // 廃止取消
                        String wFlwCode = wSvcFac.getFlwCode(wDocCode, wComEdin);
                        getSvcOperationDocumentV4().deleteFlowAbolitionCancel(wFlwCode);
                        // Abolition cancel also calls releaseAbolition with the document code
                        // alone, after the flow is deleted.
                        getSvcFacilityDocumentOperationV4().releaseAbolition(wDocCode);
                }

                // Success means an empty message list in the DocContext, so any message added by
                // the operation calls above makes this return false.
                return getDocContext().isEmptyMessageList();
        }

        @Override
        final protected void checkAuthorityForDelete(SearchArgs argSArgs) throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected boolean deleteConditionImpl(DocWhere argDocWhere) throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected void checkAuthorityForUpdate(Bean rowBean, Void dummy) throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected boolean updateImpl(Bean rowBean, Void dummy, DocValueString editData) throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
                // Adds no search condition of its own for any SearchArgs.
                return null;
        }

        /**
         * Each lazy getter looks up a service by class name through getSvc and, when none is
         * registered, builds one on this context and registers it under that name.
         */
        private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
                SvcSecurityDocumentV4 wSvc = (SvcSecurityDocumentV4) getSvc(SvcSecurityDocumentV4.class.getName());
                if (wSvc == null) {
                        wSvc = new SvcSecurityDocumentV4(context);
                        registSvc(SvcSecurityDocumentV4.class.getName(), wSvc);
                }
                return wSvc;
        }

        private SvcOperationDocumentV4 getSvcOperationDocumentV4() throws Exception {
                SvcOperationDocumentV4 wSvc = (SvcOperationDocumentV4) getSvc(SvcOperationDocumentV4.class.getName());
                if (wSvc == null) {
                        wSvc = new SvcOperationDocumentV4(context);
                        registSvc(SvcOperationDocumentV4.class.getName(), wSvc);
                }
                return wSvc;
        }

        private SvcDetailListDocumentDatV4 getSvcDetailListDocumentDatV4() throws Exception {
                SvcDetailListDocumentDatV4 wSvc =
                                (SvcDetailListDocumentDatV4) getSvc(SvcDetailListDocumentDatV4.class.getName());
                if (wSvc == null) {
                        wSvc = new SvcDetailListDocumentDatV4(context);
                        registSvc(SvcDetailListDocumentDatV4.class.getName(), wSvc);
                }
                return wSvc;
        }

        private SvcFacilityDocumentOperationV4 getSvcFacilityDocumentOperationV4() throws Exception {
                SvcFacilityDocumentOperationV4 wSvc = (SvcFacilityDocumentOperationV4) getSvc(
                                SvcFacilityDocumentOperationV4.class.getName());
                if (wSvc == null) {
                        wSvc = new SvcFacilityDocumentOperationV4(context);
                        registSvc(SvcFacilityDocumentOperationV4.class.getName(), wSvc);
                }
                return wSvc;
        }

        private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
                SvcFacilityDocumentV4 wSvc =
                                (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
                if (wSvc == null) {
                        wSvc = new SvcFacilityDocumentV4(context);
                        registSvc(SvcFacilityDocumentV4.class.getName(), wSvc);
                }
                return wSvc;
        }

        /**
         * Returns true when V_DOCREG has at least one row for the document, the edition (compared
         * as a string value) and USR_CODE equal to the logged-in user's code.
         */
        private boolean checkRegistringDocument(String argDocCode, String argComEdin) throws Exception {
                DocWhere wDocWhere = new DocWhere(context);
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                                context.createValue("DOC_CODE", argDocCode)));
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                                context.createValue("COM_EDIN", argComEdin)));
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                                context.createValue("USR_CODE", account.getUserCode())));

                if (getRecCount(SELECT_TABLE_NAME, wDocWhere) > 0) {
                        return true;
                }

                return false;
        }

        /**
         * Counts T_DOC rows with the given code and edition and COM_CUCD equal to the current
         * user. T_ODOC is queried only when T_DOC yields no row, and any positive count marks the
         * user as creator.
         */
        private boolean checkDocumentCreator(String argDocCode, String argComEdin) throws Exception {
                DocWhere wDocWhere = new DocWhere(context);
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                                context.createValue("DOC_CODE", argDocCode)));
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                                context.createValue("COM_EDIN", argComEdin)));
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                                context.createValue("COM_CUCD", account.getUserCode())));
                int count = getRecCount("T_DOC", wDocWhere);
                if (count <= 0) {
                        count = getRecCount("T_ODOC", wDocWhere);
                }

                if (count > 0) {
                        return true;
                }

                return false;
        }

        /**
         * Row bean that adds a list of detail rows; lstDat stays null until setListDat or the
         * three-argument constructor assigns it.
         */
        static public class Bean extends SvcAbstractListV4.Bean {
                private static final long serialVersionUID = 1L;

                private List<DocDbRowData> lstDat = null;

                public Bean() {
                }

                public Bean(DocDbRowData argDbRowData) {
                        super(argDbRowData);
                }

                public Bean(DocDbRowData argDbRowData, List<DocDbRowData> arglstDat) {
                        super(argDbRowData);
                        lstDat = arglstDat;
                }

                public final List<DocDbRowData> getListDat() {

                        return lstDat;
                }

                /**
                 * Stores the given list reference without copying it.
                 */
                public final void setListDat(List<DocDbRowData> arglstDat) {
                        lstDat = arglstDat;
                }

        }
}
