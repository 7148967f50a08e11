/*
 * Lists rows of the V_DSELST view and supports only single-row delete of one user group's entry
 * for a document edition. checkAuthorityForDelete checks four things: the document exists, the
 * user has delete authority for its category, the edition's DSE flag is not "0", and the group's
 * CON_FLAG is not "0". deleteImpl then removes the matching T_DSE rows whose CON_FLAG is "1",
 * choosing the table through getTableNameForOld from the row's OLD_TBL. Copy, update and condition
 * delete throw UnsupportedOperationException. Helper services come from lazy getters over the
 * shared registry.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SvcListDocumentSecurityV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

        static final private String SELECT_TABLE_NAME = "V_DSELST";

        public SvcListDocumentSecurityV4(DocContext argContext) throws Exception {
                super(argContext);
        }

        /**
         * Looks the service up by class name and, if it is absent, creates and registers it; the
         * other two getters follow the same pattern.
         */
        private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
                SvcSecurityDocumentV4 wSvc = (SvcSecurityDocumentV4) getSvc(SvcSecurityDocumentV4.class.getName());
                if (wSvc == null) {
                        wSvc = new SvcSecurityDocumentV4(context);
                        registSvc(SvcSecurityDocumentV4.class.getName(), wSvc);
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

        private SvcDetailListDocumentDseV4 getSvcDetailListDocumentDseV4() throws Exception {
                SvcDetailListDocumentDseV4 wSvc =
                                (SvcDetailListDocumentDseV4) getSvc(SvcDetailListDocumentDseV4.class.getName());
                if (wSvc == null) {
                        wSvc = new SvcDetailListDocumentDseV4(context);
                        registSvc(SvcDetailListDocumentDseV4.class.getName(), wSvc);
                }
                return wSvc;
        }

        /** {@inheritDoc} */
        @Override
        final protected String getSearchTableName(SearchArgs sArgs) {
                return SELECT_TABLE_NAME;
        }

        @Override
        final protected Bean createBean(DocDbRowData argDbRowData) {
                return new Bean(argDbRowData);
        }

        @Override
        final protected void checkAuthorityForCopy(Bean rowBean) throws Exception {
                // Copy, update and condition-based delete are not supported by this list.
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
                String wDocCode = rowBean.getDbRowData().getString("DOC_CODE");
                int wComEdin = ((DocValueInteger) (rowBean.getDbRowData().getDocValue("COM_EDIN"))).getValue();
                String wStrComEdin = rowBean.getDbRowData().getString("COM_EDIN");
                // 削除対象文書の存在チェック
                if (!wSvcFac.isExistDocument(wDocCode, wComEdin)) {
                        throw new DocumalException(
                                        new Message("DOC250-E", new Object[] {wDocCode + '-' + wStrComEdin}));
                }
                // The category code comes from the facility service by document code, not from the
                // row, and feeds the delete-authority check.
                String wCatCode = wSvcFac.getCatCode(wDocCode);
                if (!wSvc.haveDeleteAuth(wCatCode, wDocCode, wComEdin)) {
                        throw new DocumalException(
                                        new Message("DOC240-E", new Object[] {wDocCode + '-' + wStrComEdin}));
                }

                // The flag is compared with equals, so getDseFlag must return non-null; "0"
                // rejects the delete with a message that has no arguments.
                String wDseFlag = getSvcDetailListDocumentDseV4().getDseFlag(wDocCode, wComEdin);
                if (wDseFlag.equals("0")) {
                        throw new DocumalException(new Message("DSE004-E"));
                }
                String wComUgcd = rowBean.getDbRowData().getString("COM_UGCD");
                // Looks up the row's user group for this edition; with no rows the group check is
                // skipped and the delete is allowed.
                DocDbTable wTbl = getSvcDetailListDocumentDseV4().getDseInfo(wDocCode, wComEdin, wComUgcd);
                if (wTbl.getRowCount() > 0) {
                        // When CON_FLAG is "0", the rejection names the group by COM_UGNM from the
                        // same table.
                        String wConFlag = wTbl.getString("CON_FLAG");
                        if (wConFlag.equals("0")) {
                                throw new DocValidateExceptionV4("DSE001-E",
                                                new Object[] {wTbl.getString("COM_UGNM")});
                        }
                }
        }

        @Override
        final protected boolean deleteImpl(Bean rowBean, DocValueString editData) throws Exception {
                SvcFacilityDocumentV4 wSvcFac = getSvcFacilityDocumentV4();
                String wDocCode = rowBean.getDbRowData().getString("DOC_CODE");
                int wComEdin =
                                ((DocValueInteger) (rowBean.getDbRowData().getDocValue("COM_EDIN"))).getValue();
                String wComUgcd = rowBean.getDbRowData().getString("COM_UGCD");
                String wOldTbl = rowBean.getDbRowData().getString("OLD_TBL");
                boolean wOldTblFlag = false;

                // Only the exact string "1" passes true to getTableNameForOld; any other value
                // passes false, and a null value would throw here.
                if (wOldTbl.equals("1")) {
                        wOldTblFlag = true;
                }

                String wTableName = wSvcFac.getTableNameForOld("T_DSE", wOldTblFlag);
                DocWhere wDocWhere = new DocWhere(context);
                DocValueInterface wValue = context.createValue("DOC_CODE", wDocCode);
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, wValue));
                wValue = context.createValue("COM_EDIN", wComEdin);
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, wValue));
                wValue = context.createValue("COM_UGCD", wComUgcd);
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, wValue));
                // Only rows with CON_FLAG "1" are deleted, consistent with the check that rejects
                // a group whose flag is "0".
                wValue = context.createValue("CON_FLAG", "1");
                wDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, wValue));

                delete(wTableName, wDocWhere);
                // Returns true when the context holds no error message after the delete.
                return context.isEmptyErrorMessage();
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
        final protected boolean updateImpl(Bean rowBean, Void dummy, DocValueString editData)
                        throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
                // Contributes no search condition for any SearchArgs.
                return null;
        }

}
