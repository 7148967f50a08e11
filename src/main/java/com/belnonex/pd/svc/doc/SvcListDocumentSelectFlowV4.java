/*
 * Lists rows of the V_DOCSELFLM view with no search condition of its own and rejects every copy,
 * delete and update hook with UnsupportedOperationException. isExists separately checks T_FLW for
 * one fixed flow code and is independent of the listing.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SvcListDocumentSelectFlowV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

        /**
         * This view is used only for listing; isExists queries T_FLW instead.
         */
        static private final String SELECT_TABLE_NAME = "V_DOCSELFLM";

        public SvcListDocumentSelectFlowV4(DocContext argContext) throws Exception {
                super(argContext);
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
                // Every modifying hook throws, so this service offers only listing and the
                // existence check.
                throw new UnsupportedOperationException();
        }

        @Override
        final protected boolean copyImpl(Bean rowBean, DocValueString editData) throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected void checkAuthorityForDelete(Bean rowBean) throws Exception {
                throw new UnsupportedOperationException();
        }

        @Override
        final protected boolean deleteImpl(Bean rowBean, DocValueString editData) throws Exception {
                throw new UnsupportedOperationException();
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
                // Adds no search condition for any SearchArgs.
                return null;
        }

        /**
         * Counts T_FLW rows whose FLW_CODE equals the fixed code and returns true only for a count
         * of exactly one; zero rows and several rows both give false.
         */
        final public boolean isExists() throws Exception {
                DocWhere docWhere = new DocWhere(context);
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                                context.createValue("FLW_CODE", "FM000000000000")));
                int count = getRecCount("T_FLW", docWhere);
                if (count == 1) {
                        return true;
                }
                return false;
        }

}
