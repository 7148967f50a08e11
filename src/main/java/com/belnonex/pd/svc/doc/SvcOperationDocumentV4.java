/*
 * Carries out the document operations copy, move, delete and restore, plus my-list upkeep, on
 * document, flow and category tables. Each operation is split into an authority check on one Bean,
 * a related-data check over a list of Beans, and an Impl method that does the work; these are
 * overrides the base class invokes. For delete and restore, the top category that owns the source
 * category picks the branch. Copy builds insert-select SQL that clones flow and document rows
 * under new auto-numbered codes. Delete either flags every revision and moves its category row
 * into a recycle-bin category, or removes rows from the current and old table sets. Collaborating
 * services are created on first use and registered through getSvc/registSvc, so repeated lookups
 * reuse one instance per registry.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractOperationV4;
import com.belnonex.pd.svc.basic.SvcIOperationBeanV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.category.SvcOperationCategoryV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.dom.SvcFacilityDocumentMasterV4;
import com.belnonex.pd.svc.file.SvcDuplicateExclusionV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Operation service typed on its own nested Bean. Every check and Impl method below receives Beans
 * of that type.
 */
public class SvcOperationDocumentV4 extends SvcAbstractOperationV4<SvcOperationDocumentV4.Bean>{

    /**
     * One document request: the document code, a display name, a link class, the source and target
     * categories, and two flags. The validateFor methods check the document and target category
     * through facility services fetched from the svc passed in. They throw DocValidateExceptionV4
     * on the first failing check.
     */
    public static class Bean implements SvcIOperationBeanV4 {

        private static final long serialVersionUID = 1L;

        private String docCode;

        /**
         * Display name only. It is passed as the message argument of VAL991-E and of the CMP
         * completion messages, and is never used for a lookup.
         */
        private String comNamm;

        /**
         * Compared with "01" in checkRelatedForCopy and checkRelatedForMove to decide whether the
         * target category size is checked. Those checks call equals on it, so it must not be null
         * there.
         */
        private String linClas;

        private String fromCatCode;

        private String toCatCode;

        /**
         * When true, copy adds only a category link for the existing document instead of cloning
         * its flow and rows.
         */
        private boolean copyAsLink;

        /**
         * Read only by restoreImpl when the source lies under the abolition top category. There it
         * keeps the current flow instead of replacing it with the latest old one.
         */
        private boolean isAutoAbolition;

        public Bean(String argDocCode, String argComNamm, String argLinClas, String argFromCatCode, String argToCatCode, boolean argCopyAsLink, boolean argIsAutoAbolition){
            docCode = argDocCode;
            comNamm = argComNamm;
            linClas = argLinClas;
            fromCatCode = argFromCatCode;
            toCatCode = argToCatCode;
            copyAsLink = argCopyAsLink;
            isAutoAbolition = argIsAutoAbolition;
        }

        /**
         * Leaves isAutoAbolition at the Java default false, so a restore from the abolition
         * category through a Bean built here deletes the current flow and brings the latest old
         * one back.
         */
        public Bean(String argDocCode, String argComNamm, String argLinClas, String argFromCatCode, String argToCatCode, boolean argCopyAsLink){
            docCode = argDocCode;
            comNamm = argComNamm;
            linClas = argLinClas;
            fromCatCode = argFromCatCode;
            toCatCode = argToCatCode;
            copyAsLink = argCopyAsLink;
        }

        public final String getDocCode() {
            return docCode;
        }

        public final void setDocCode(String argDocCode) {
            docCode = argDocCode;
        }

        public final String getComNamm() {
            return comNamm;
        }

        public final void setComNamm(String argComNamm) {
            comNamm = argComNamm;
        }

        public final String getLinClas() {
            return linClas;
        }

        public final void setLinClas(String argLinClas) {
            linClas = argLinClas;
        }

        public final String getFromCatCode() {
            return fromCatCode;
        }

        public final void setFromCatCode(String argFromCatCode) {
            fromCatCode = argFromCatCode;
        }

        public final String getToCatCode() {
            return toCatCode;
        }

        public final void setToCatCode(String argToCatCode) {
            toCatCode = argToCatCode;
        }

        public final boolean isCopyAsLink() {
            return copyAsLink;
        }

        public final void setCopyAsLink(boolean argCopyAsLink) {
            copyAsLink = argCopyAsLink;
        }

        public final boolean isAutoAbolition() {
            return isAutoAbolition;
        }

        public final void setAutoAbolition(boolean argIsAutoAbolition) {
            isAutoAbolition = argIsAutoAbolition;
        }

        /**
         * The target category is checked before the document, so a request with both wrong reports
         * VAL990-E. A deleted document is rejected with the same VAL991-E code as a missing one.
         */
        public final void validateForCopy(SvcAbstractComV4 svc) throws Exception {
            checkExistToCatCode(svc);
            checkExistDocCode(svc);
            checkDeletedDocCode(svc);
        }

        /**
         * Applies the same three checks in the same order as validateForCopy.
         */
        public final void validateForMove(SvcAbstractComV4 svc) throws Exception {
            checkExistToCatCode(svc);
            checkExistDocCode(svc);
            checkDeletedDocCode(svc);
        }

        /**
         * Checks only existence. A document already flagged as deleted passes, unlike copy and
         * move.
         */
        public final void validateForDelete(SvcAbstractComV4 svc) throws Exception {
            checkExistDocCode(svc);
        }

        /**
         * Requires the target category and the document to exist, but does not reject a deleted
         * document, since that is what restore works on.
         */
        public final void validateForRestore(SvcAbstractComV4 svc) throws Exception {
            checkExistToCatCode(svc);
            checkExistDocCode(svc);
        }

        /**
         * VAL991-E carries comNamm as its argument so the message can name the document.
         */
        private void checkExistDocCode(SvcAbstractComV4 svc) throws Exception {
            if (!getSvcFacilityDocumentV4(svc).isExistDocument(docCode)) {
                throw new DocValidateExceptionV4("VAL991-E", new Object[] { comNamm });
            }
        }

        /**
         * Uses the same VAL991-E code as checkExistDocCode, so callers cannot tell "deleted" from
         * "missing" by the code alone.
         */
        private void checkDeletedDocCode(SvcAbstractComV4 svc) throws Exception {
            if (getSvcFacilityDocumentV4(svc).isDeleteDocument(docCode)) {
                throw new DocValidateExceptionV4("VAL991-E", new Object[] { comNamm });
            }
        }

        /**
         * VAL990-E takes no argument; the target category code is not reported.
         */
        private void checkExistToCatCode(SvcAbstractComV4 svc) throws Exception {
            if (!getSvcFacilityCategoryV4(svc).isExistCategory(toCatCode)) {
                throw new DocValidateExceptionV4("VAL990-E");
            }
        }

        /**
         * Looks the service up under its class name in the svc registry and creates and registers
         * it on first use. Later Beans validated against the same svc therefore share one
         * instance, and the Bean keeps no service reference of its own.
         */
        private SvcFacilityCategoryV4 getSvcFacilityCategoryV4(SvcAbstractComV4 svc) throws Exception {
            SvcFacilityCategoryV4 svcFacCat = (SvcFacilityCategoryV4) svc.getSvc(SvcFacilityCategoryV4.class.getName());
            if (svcFacCat == null) {
                svcFacCat = new SvcFacilityCategoryV4(svc.getDocContext());
                svc.registSvc(SvcFacilityCategoryV4.class.getName(), svcFacCat);
            }
            return svcFacCat;
        }

        /**
         * Same lazy lookup-and-register pattern as getSvcFacilityCategoryV4, for the document
         * facility service.
         */
        private SvcFacilityDocumentV4 getSvcFacilityDocumentV4(SvcAbstractComV4 svc) throws Exception {
            SvcFacilityDocumentV4 svcFacDoc = (SvcFacilityDocumentV4) svc.getSvc(SvcFacilityDocumentV4.class.getName());
            if (svcFacDoc == null) {
                svcFacDoc = new SvcFacilityDocumentV4(svc.getDocContext());
                svc.registSvc(SvcFacilityDocumentV4.class.getName(), svcFacDoc);
            }
            return svcFacDoc;
        }

    }

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcOperationDocumentV4.class);

    /**
     * Chooses which access-log entry deleteDoc writes. The rows deleted are the same for all three
     * values.
     */
    private enum Command {
        DELETE,

        REVISION_CANCEL,

        ABOLITION_CANCEL
    }

    /**
     * Resource keys whose text is passed as the change reason to createCategoryByRecycleBin when a
     * document goes to the normal or the abolition recycle bin.
     */
    private static final String CHG_REASON_DOCUMENT_DEL_TO_RECYCLE = "/str/operation/reason/document/deleterecycle";
    private static final String CHG_REASON_DOCUMENT_DEL_TO_ABO_RECYCLE = "/str/operation/reason/document/deleteabolitionrecycle";

    public SvcOperationDocumentV4(DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Lazy accessor: returns the registered instance or builds one on the shared context and
     * registers it. The accessors below follow the same rule, so each service is created at most
     * once per registry.
     */
    private SvcFacilityDocumentDatV4 getSvcFacilityDocumentDatV4() throws Exception {
        SvcFacilityDocumentDatV4 svc = (SvcFacilityDocumentDatV4) getSvc(SvcFacilityDocumentDatV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentDatV4(context);
            registSvc(SvcFacilityDocumentDatV4.class.getName(), svc);
        }
        return svc;
    }

    private SvcOperationCategoryV4 getSvcOperationCategoryV4() throws Exception {
        SvcOperationCategoryV4 svc = (SvcOperationCategoryV4) getSvc(SvcOperationCategoryV4.class.getName());
        if (svc == null) {
            svc = new SvcOperationCategoryV4(context);
            registSvc(SvcOperationCategoryV4.class.getName(), svc);
        }
        return svc;
    }

    private SvcConvertPdfV4 getSvcConvertPdfV4() throws Exception {
        SvcConvertPdfV4 svc = (SvcConvertPdfV4) getSvc(SvcConvertPdfV4.class.getName());
        if (svc == null) {
            svc = new SvcConvertPdfV4(context);
            registSvc(SvcConvertPdfV4.class.getName(), svc);
        }
        return svc;
    }

    private SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4() throws Exception {
        SvcUserAccessLogWriterV4 svc = (SvcUserAccessLogWriterV4) getSvc(SvcUserAccessLogWriterV4.class.getName());
        if (svc == null) {
            svc = new SvcUserAccessLogWriterV4(context);
            registSvc(SvcUserAccessLogWriterV4.class.getName(), svc);
        }
        return svc;
    }

    private SvcFacilityDocumentMasterV4 getSvcFacilityDocumentMasterV4() throws Exception {
        SvcFacilityDocumentMasterV4 svc = (SvcFacilityDocumentMasterV4) getSvc(SvcFacilityDocumentMasterV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentMasterV4(context);
            registSvc(SvcFacilityDocumentMasterV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * Unlike the other accessors, the instance comes from SvcFlowFactory and is registered under
     * the SvcFlow name rather than a concrete class name.
     */
    private SvcFlow getSvcFlow() throws Exception {
        SvcFlow svc = (SvcFlow) getSvc(SvcFlow.class.getName());
        if (svc == null) {
            svc = SvcFlowFactory.create(context);
            registSvc(SvcFlow.class.getName(), svc);
        }
        return svc;
    }


    /**
     * A refusal from haveCopyAuth raises VAL940-E. A DocAuthorityExceptionV4 thrown inside is
     * rethrown unchanged, and any other exception is replaced by OPE100-E without the original
     * attached.
     */
    @Override
    protected final void checkAuthorityForCopy(Bean bean) throws Exception {
        try{
            if (!getSvcSecurityDocumentV4().haveCopyAuth(bean.getFromCatCode(), bean.getToCatCode(), bean.getDocCode())) {
                throw new DocAuthorityExceptionV4("VAL940-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE100-E");
        }
    }

    /**
     * Runs every check for each bean in list order. The first failing bean throws and stops the
     * checks for the rest of the list. Both facility services are fetched once before the loop.
     */
    @Override
    protected final void checkRelatedForCopy(List<Bean> beanList) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
        for (int i=0; i<beanList.size(); i++) {
            Bean bean = beanList.get(i);
            String docCode = bean.getDocCode();
            String fromCatCode = bean.getFromCatCode();
            String toCatCode = bean.getToCatCode();
            String linClas = bean.getLinClas();
            boolean isLink = bean.isCopyAsLink();

            checkInputCatCode(toCatCode);
            // The target must lie under the normal top category (OPE140-E) and pass
            // checkCategoryOfTop (OPE190-E); the source is then checked against the same top
            // category.
            checkCategoryType(toCatCode, svcFCat.getTopCategoryCode(), "OPE140-E");
            checkCategoryOfTop(toCatCode, "OPE190-E");
            checkCategoryType(fromCatCode, svcFCat.getTopCategoryCode(), "OPE140-E");
            // A link copy into the category it comes from is refused with VAL890-E. fromCatCode
            // must be non-null here because equals is called on it.
            if (isLink && (fromCatCode.equals(toCatCode))) {
                throw new DocValidateExceptionV4("VAL890-E");
            }
            // The size check is skipped for link class "01" and for link copies; it runs only when
            // both conditions are false.
            if((!linClas.equals("01")) && (!isLink)){
                checkCategorySize(toCatCode);
            }
            checkDocumentInSubFlw(docCode, "OPE220-E");
            // Copy needs the document in the new-document table. copyDocument looks its flow up
            // there and also throws OPE270-E if none is found.
            if (!svcFDoc.isDocumentNew(docCode)) {
                throw new DocValidateExceptionV4("OPE270-E");
            }
        }
    }

    @Override
    protected final boolean copyImpl(Bean bean, DocValueString logMemo) throws Exception {
        String fromCatCode = bean.getFromCatCode();
        String toCatCode = bean.getToCatCode();
        String docCode = bean.getDocCode();
        boolean isLink = bean.isCopyAsLink();

        DocDbTable table = getSvcFacilityCategoryV4().getCarInfo(fromCatCode, docCode);
        if (table.getRowCount() <= 0) {
            return true;
        }
        copyDocument(fromCatCode, toCatCode, docCode, isLink);
        context.addMessage(new DocMessage("CMP000-I", new Object[] { bean.comNamm }));
        return context.isEmptyMessageList();
    }

    /**
     * A link copy delegates to copyAsLink and returns null. Otherwise the flow of the new-table
     * document is cloned and the new flow code is returned, so callers get a flow code, not a
     * document code.
     */
    public final String copyDocument(String fromCatCode, String toCatCode, String docCode, boolean isLink) throws Exception {
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

        if (isLink) {
            copyAsLink(fromCatCode, toCatCode, docCode);
            return null;
        }

        String fromFlwCode = svcFDoc.getFlwCodeByDocumentNew(docCode);
        if (fromFlwCode == null) {
            throw new DocValidateExceptionV4("OPE270-E");
        }

        return copyFlow(fromCatCode, toCatCode, fromFlwCode);
    }

    /**
     * Public entry for a top-level flow copy. A null parent leaves MAF_CODE as it is in the source
     * rows.
     */
    public final String copyFlow(String fromCatCode, String toCatCode, String fromFlwCode) throws Exception {
        return copyFlow(fromCatCode, toCatCode, fromFlwCode, null);
    }

    /**
     * Clones one flow: the flow-level tables, then every document named in its PCR rows, then its
     * PAP rows, recursing into sub flows. Returns the new flow code. When toMafCode is set, every
     * copied flow-level row also gets it as MAF_CODE.
     */
    private String copyFlow(String fromCatCode, String toCatCode, String fromFlwCode, String toMafCode) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();

        // New flow code from the auto-number service under the "FF" key. Each call, recursive ones
        // included, draws its own code.
        String newFlwCode = getSvcAutoNumber().getNewCode("FF");
        // Replacement columns: FLW_CODE becomes the new code, ABO_FLAG becomes "0", and MAF_CODE
        // becomes the parent flow code only for sub flows.
        DocDbRowData replaceData = getFlwReplaceData(newFlwCode, toMafCode);

        DocDbRowData keyData = getFlwKeyData(fromFlwCode);
        DocDbRowData recData = getRecData();

        // Six insert-select statements copy every row of these tables whose FLW_CODE is the source
        // flow. Columns not named in replaceData or recData keep their source values.
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_FLW", replaceData, keyData, recData));
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_ACB", replaceData, keyData, recData));
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_ACT", replaceData, keyData, recData));
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_PDI", replaceData, keyData, recData));
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_PST", replaceData, keyData, recData));
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_ACR", replaceData, keyData, recData));

        // For each PCR row, the named document is cloned into the new flow. The PCR row is
        // inserted with the new document code, and a category row with class "00" is added in the
        // target category. When copyDoc returns null, the PCR row gets a null document and no
        // category row is added.
        DocDbTable tablePCR = svcFFlw.getPcrInfo(fromFlwCode);

        String newDocCode = null;
        tablePCR.rowFirst();
        while (!tablePCR.isEndOfRow()) {
            String fromDocCode = tablePCR.getString("DOC_CODE");
            newDocCode = copyDoc(newFlwCode, fromDocCode, toCatCode, true);
            insertPcrInfo(tablePCR.getRowInfomation(), newDocCode, replaceData);
            if (newDocCode != null) {
                svcFCat.insertCarInfo(toCatCode, newDocCode, "00");
            }
            tablePCR.rowNext();
        }

        // Each PAP row is re-pointed at the new flow before it is inserted.
        DocDbTable tablePAP = svcFFlw.getPapInfo(fromFlwCode);
        tablePAP.rowFirst();
        while (!tablePAP.isEndOfRow()) {
            tablePAP.setString("FLW_CODE", newFlwCode);
            if (UtlString.n2s(tablePAP.getString("SUF_CODE")).length() > 0) {
                // Sub flows are copied recursively under the new flow
                String newSufCode = copyFlow(fromCatCode, toCatCode, tablePAP.getString("SUF_CODE"), newFlwCode);
                // The recursive copy runs before this PAP row is inserted, so the row can store
                // the code of the new sub flow rather than the source one.
                tablePAP.setString("SUF_CODE", newSufCode);
            }

            svcFCat.insertTableInfoOneData("T_PAP", tablePAP.getRowInfomation());
            tablePAP.rowNext();
        }

        return newFlwCode;
    }

    /**
     * Clones the new-table row of one document into a fresh document code at edition 1. Its
     * content, relation, flow-binding and attachment rows follow. Returns null when fromDocCode is
     * null or has no new-table row, and callers must allow for that.
     */
    public final String copyDoc(String newFlwCode, String fromDocCode, String catCode, boolean copyAtaFlg) throws Exception {
        if (fromDocCode == null) {
            return null;
        }
        DocDbTable fromDocTable = getSvcFacilityDocumentV4().getDocumentNew(fromDocCode);

        if (fromDocTable.getRowCount() <= 0) {
            return null;
        }

        fromDocTable.rowFirst();

        // New document code from the auto-number service under the "DF" key. The copy always
        // restarts at edition 1, whatever edition the source had.
        String newDocCode = getSvcAutoNumber().getNewCode("DF");
        int newComEdin = 1;

        DocDbRowData replaceData = getDocReplaceData(newDocCode, newComEdin);
        // The key uses the source's own COM_EDIN, so only rows of that edition are copied to the
        // content and section tables. For example, a source at edition 3 gives rows keyed
        // DOC_CODE=source, COM_EDIN=3, copied as edition 1.
        DocDbRowData keyData = getDocKeyData(fromDocCode, ((DocValueInteger) fromDocTable.getDocValue("COM_EDIN")).getValue());
        DocDbRowData recData = getRecData();

        // T_DOC is inserted first, then the content and section tables. Relations are copied for
        // every source edition because copyDre keys on the code only.
        copyDoc(fromDocTable.getRowInfomation(), newDocCode, newComEdin);
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_DCO", replaceData, keyData, recData));
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_DSE", replaceData, keyData, recData));
        copyDre(fromDocCode, newDocCode, recData);
        copyBid(newFlwCode, newDocCode, newComEdin);
        // copyAtaFlg is passed through so copyDat can also create the PDF and HTML conversion
        // rows. copyFlow always passes true.
        copyDat(fromDocTable.getRowInfomation(), newDocCode, String.valueOf(newComEdin), catCode, copyAtaFlg);

        return newDocCode;
    }

    /**
     * Builds the T_DOC row for the copy from a clone of the source row, so the source row data
     * stays untouched. It inserts the row, updates the DAB data, and writes a document-create
     * access-log entry for the new code at its edition.
     */
    private void copyDoc(DocDbRowData fromDocData, String newDocCode, int newComEdin) throws Exception {

        DocDbRowData toDocData = (DocDbRowData) (fromDocData.clone());
        toDocData.setString("DOC_CODE", newDocCode);
        toDocData.setString("COM_EDIN", String.valueOf(newComEdin));

        // The prefix comes from the resource key and becomes an empty string when the resource is
        // null or missing.
        String copyStr = UtlString.n2s(context.getResource().getValue("/str/document/copy/addchar"));
        String comNamm = fromDocData.getString("COM_NAMM");

        // The prefix is placed in front of the source name and the result is cut by getSubString
        // to the COM_NAMM column length, measured with the data source's length charset. For
        // example, a prefix "C " with name "Plan" gives "C Plan". A name that already fills the
        // column loses its tail so the prefix fits.
        comNamm = UtlString.getSubString(copyStr.concat(comNamm), context.getDataSource().getStrLenCharset(), fromDocData.getDocValue("COM_NAMM").getTypeInfo().getLength());

        toDocData.setString("COM_NAMM", comNamm);
        ((DocValueDateTime) toDocData.getDocValue("COM_CYMD")).setValue(new Date());
        ((DocValueDateTime) toDocData.getDocValue("COM_UYMD")).setValue(new Date());
        ((DocValueDateTime) toDocData.getDocValue("REC_CYMD")).setValue(new Date());
        // The current account becomes both creator and updater, and the copy starts with ABO_FLAG
        // "0" even if the source was abolished.
        toDocData.setString("COM_CUCD", context.getAccount().getUserCode());
        toDocData.setString("COM_UUCD", context.getAccount().getUserCode());
        toDocData.setString("COM_CUMM", context.getAccount().getUserName());
        toDocData.setString("COM_UUMM", context.getAccount().getUserName());
        toDocData.setString("ABO_FLAG", "0");
        getSvcFacilityCategoryV4().insertTableInfoOneData("T_DOC", toDocData);

        getSvcDetailDocumentDocV4().insertOrUpdateDAB(toDocData);

        getSvcUserAccessLogWriterV4().writeDocumentCreate(toDocData.getString("DOC_CODE"),
                                                          ((DocValueInteger) toDocData.getDocValue("COM_EDIN")).getValue(),
                                                          toDocData.getString("COM_NAMM"));
    }

    /**
     * Copies every T_DRE row whose DOC_CODE is the source, for all editions, replacing only
     * DOC_CODE. Other columns, DOC_CODR included, keep their source values.
     */
    private void copyDre(String fromDocCode, String newDocCode, DocDbRowData recData) throws Exception{
        String[] col = new String[]{"DOC_CODE"};
        DocDbColumnInfo replaceCol = new DocDbColumnInfo(context, col);
        DocDbRowData replaceData = new DocDbRowData(context, replaceCol);
        replaceData.setString("DOC_CODE",newDocCode);
        DocDbColumnInfo keyCol = new DocDbColumnInfo(context, new String[]{"DOC_CODE"});
        DocDbRowData keyData = new DocDbRowData(context, keyCol);
        keyData.setString("DOC_CODE", fromDocCode);
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_DRE", replaceData, keyData, recData));
    }

    /**
     * Binds the new document edition to the new flow with a single T_BID row; there is no
     * insert-select here.
     */
    private void copyBid(String newFlwCode, String newDocCode, int newComEdin) throws Exception{
        DocDbTable tableBID = new DocDbTable(context,"T_BID");
        tableBID.addRowData();
        tableBID.setString("FLW_CODE", newFlwCode);
        tableBID.setString("DOC_CODE", newDocCode);
        tableBID.setString("COM_EDIN", String.valueOf(newComEdin));
        getSvcFacilityCategoryV4().insertTableInfoOneData(tableBID.getTableName(), tableBID.getRowInfomation());
    }

    /**
     * Copies the attachment rows of one source edition to the new document and edition. When
     * copyAtaFlg is true, it also adds a PDF and an HTML conversion row for each copied
     * attachment. newComEdin arrives as a string and must parse as an integer.
     */
    private void copyDat(DocDbRowData fromDocRowData, String newDocCode, String newComEdin, String catCode, boolean copyAtaFlg) throws Exception{
        String fromDocCode = fromDocRowData.getString("DOC_CODE");
        int fromComEdin = ((DocValueInteger) fromDocRowData.getDocValue("COM_EDIN")).getValue();
        String docMcod = fromDocRowData.getString("DOC_MCOD");
        String docSspSeti = fromDocRowData.getString("SSP_SETI");
        DocDbRowData replaceData = getDocReplaceData(newDocCode, Integer.parseInt(newComEdin));
        DocDbRowData keyData = getDatKeyData(fromDocCode, fromComEdin);
        DocDbRowData recData = getRecData();

        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_DAT", replaceData, keyData, recData));
        // Only T_DAB rows with ATT_NUMB > 0 are copied. The extra condition is appended with "and"
        // after the key columns.
        docSqlExecuter.executeUpdate(copyGetOneTableSql("T_DAB", replaceData, keyData, recData, "ATT_NUMB > 0"));
        // The T_DBR copy runs only when the duplicate-exclusion setting is on, matching the T_DBR
        // deletes elsewhere in this class.
        if(DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")){
            // The replacement row is built from a two-column table rather than getDocReplaceData,
            // but it carries the same DOC_CODE and COM_EDIN values.
            DocDbTable dbrRepTbl = new DocDbTable(context, new String[]{"DOC_CODE", "COM_EDIN"});
            dbrRepTbl.addRowData();
            DocDbRowData dbrRepData = dbrRepTbl.getRowInfomation();
            dbrRepData.setString("DOC_CODE", newDocCode);
            dbrRepData.setString("COM_EDIN", newComEdin);
            docSqlExecuter.executeUpdate(copyGetOneTableSql("T_DBR", dbrRepData, keyData, recData, "ATT_NUMB > 0"));
        }

        if (!copyAtaFlg) {
            return;
        }
        // Source conversion rows are read once and rescanned for each new attachment row. The new
        // DAT rows are read back after the insert-select so each one gets its own conversion rows.
        DocDbTable pacTable = getSvcFacilityDocumentDatV4().getPAC(fromDocCode, fromComEdin);
        DocDbTable hacTable = getSvcFacilityDocumentDatV4().getHAC(fromDocCode, fromComEdin);
        DocDbTable tableDAT = getSvcFacilityDocumentDatV4().getDAT(newDocCode, Integer.parseInt(newComEdin));
        tableDAT.rowFirst();
        while (!tableDAT.isEndOfRow()) {
            copyPdf(tableDAT,catCode,docMcod,docSspSeti,pacTable);
            copyHtml(tableDAT,catCode,docMcod,hacTable);
            tableDAT.rowNext();
        }

    }

    /**
     * Adds one T_PAC row for the current attachment row of tableDAT, but only when the DAT
     * facility reports isPdf. It does not move the tableDAT cursor, so the caller's loop stays in
     * step.
     */
    private void copyPdf(DocDbTable tableDAT,String catCode,String docMcod,String docSspSeti,DocDbTable fromPacTable) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentDatV4 svcFDat = getSvcFacilityDocumentDatV4();
        if (!svcFDat.isPdf()) {
            return;
        }

        // The status starts at "00". It becomes "03" if the source had status "03" for the same
        // ATT_NUMB. The scan resets the shared table with rowFirst because the previous call may
        // have left its cursor anywhere.
        String pacStat = "00";
        fromPacTable.rowFirst();
        while (!fromPacTable.isEndOfRow()) {
            // break leaves the cursor on the matching row. For example, source rows for
            // attachments 1 ("00") and 2 ("03") give "03" for the new attachment 2 without asking
            // the converter.
            if ((fromPacTable.getString("ATT_NUMB").equals(tableDAT.getString("ATT_NUMB"))) && (fromPacTable.getString("PAC_STAT").equals("03"))) {
                pacStat = "03";
                break;
            }
            else {
                fromPacTable.rowNext();
            }

        }

        String docCode = tableDAT.getString("DOC_CODE");
        String comEdin = tableDAT.getString("COM_EDIN");
        String attNumb = tableDAT.getString("ATT_NUMB");
        String comLang = tableDAT.getString("COM_LANG");

        DocDbTable tablePAC = new DocDbTable(context, "T_PAC");

        tablePAC.addRowData();
        tablePAC.setString("DOC_CODE", docCode);
        tablePAC.setString("COM_EDIN", comEdin);
        tablePAC.setString("COM_LANG", comLang);
        tablePAC.setString("ATT_NUMB", attNumb);
        tablePAC.setString("USR_NAMM", context.getAccount().getUserName());
        tablePAC.setString("USR_MAIL", context.getAccount().getUserMail());
        tablePAC.setString("PAC_MSG1", "");
        // FIL_EXTN is taken from the attachment file name through getFileNameExt.
        tablePAC.setString("FIL_EXTN", getSvcFacilityDocumentDatV4().getFileNameExt(tableDAT.getString("ATT_FNAM")));
        if ("03".equals(pacStat)) {
            tablePAC.setString("PAC_STAT", "03");
        }
        else {
            // Without an inherited "03", the status is "03" when isCanConvertPdf refuses the
            // extension for this document, category and settings, and "00" otherwise.
            String newPacStat = "00";
            SvcConvertPdfV4 svcConvertPdfV4 = getSvcConvertPdfV4();
            if (!svcConvertPdfV4.isCanConvertPdf(svcFDat.getFileNameExt(tableDAT.getString("ATT_FNAM")), docSspSeti, docCode, docMcod, catCode)) {
                newPacStat = "03";
            }
            tablePAC.setString("PAC_STAT", newPacStat);

        }
        svcFCat.insertTableInfoOneData(tablePAC.getTableName(), tablePAC.getRowInfomation());

    }

    /**
     * HTML counterpart of copyPdf. It runs only when isHtml, inherits "03" from a source T_HAC row
     * with the same ATT_NUMB, and otherwise takes HAC_STAT from checkExtHtml for the file name and
     * category.
     */
    private void copyHtml(DocDbTable tableDAT,String catCode,String docMcod,DocDbTable fromHacTable)throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentDatV4 svcFDat = getSvcFacilityDocumentDatV4();
        if (!svcFDat.isHtml()) {
            return;
        }

        String hacStat = "00";
        fromHacTable.rowFirst();
        while (!fromHacTable.isEndOfRow()) {
            if ((fromHacTable.getString("ATT_NUMB").equals(tableDAT.getString("ATT_NUMB"))) && (fromHacTable.getString("HAC_STAT").equals("03"))) {
                hacStat = "03";
                break;
            }
                fromHacTable.rowNext();
        }

        String docCode = tableDAT.getString("DOC_CODE");
        String comEdin = tableDAT.getString("COM_EDIN");
        String attNumb = tableDAT.getString("ATT_NUMB");
        String comLang = tableDAT.getString("COM_LANG");

        DocDbTable tableHAC = new DocDbTable(context, "T_HAC");

        tableHAC.addRowData();
        tableHAC.setString("DOC_CODE", docCode);
        tableHAC.setString("COM_EDIN",comEdin);
        tableHAC.setString("COM_LANG",comLang);
        tableHAC.setString("ATT_NUMB", attNumb);
        tableHAC.setString("USR_NAMM", context.getAccount().getUserName());
        tableHAC.setString("USR_MAIL", context.getAccount().getUserMail());
        tableHAC.setString("HAC_MSG1", "");
        if ("03".equals(hacStat)) {
            tableHAC.setString("HAC_STAT", "03");
        }
        else {
            tableHAC.setString("HAC_STAT", svcFDat.checkExtHtml(tableDAT.getString("ATT_FNAM"), catCode));
        }
        svcFCat.insertTableInfoOneData(tableHAC.getTableName(), tableHAC.getRowInfomation());
    }

    /**
     * Record columns for the insert-select copies. REC_UYMD reuses REC_CYMD's value, so both hold
     * the same instant, and REC_USNM is the current user name. Each call builds a new row with a
     * new time.
     */
    private DocDbRowData getRecData() throws Exception {

        DocValueDateTime valCymd = (DocValueDateTime) context.createValue("REC_CYMD", new Date());
        DocValueDateTime valUymd = (DocValueDateTime) context.createValue("REC_UYMD", valCymd.getValue());
        DocValueInterface valUsnm = context.createValue("REC_USNM", context.getAccount().getUserName());
        String[] col = new String[] { "REC_CYMD", "REC_UYMD", "REC_USNM" };
        DocDbColumnInfo recCol = new DocDbColumnInfo(context, col);
        DocDbRowData recData = new DocDbRowData(context, recCol);
        recData.setDocValue(valCymd);
        recData.setDocValue(valUymd);
        recData.setDocValue(valUsnm);
        return recData;
    }

    /**
     * MAF_CODE is a replacement column only when a parent is given. Without one,
     * copyGetOneTableSql selects MAF_CODE from the source row unchanged. ABO_FLAG is always reset
     * to "0" in tables that have that column.
     */
    private DocDbRowData getFlwReplaceData(String flwCode, String mafCode) throws Exception {

        String[] col;
        if (mafCode == null) {
            col = new String[] { "FLW_CODE", "ABO_FLAG" };
        }
        else {
            col = new String[] { "FLW_CODE", "ABO_FLAG", "MAF_CODE" };
        }

        DocDbColumnInfo replaceCol = new DocDbColumnInfo(context, col);
        DocDbRowData replaceData = new DocDbRowData(context, replaceCol);
        replaceData.setString("FLW_CODE", flwCode);
        if (mafCode != null) {
            replaceData.setString("MAF_CODE", mafCode);
        }
        replaceData.setString("ABO_FLAG", "0");

        return replaceData;
    }

    /**
     * Key matching every row of one flow by FLW_CODE alone.
     */
    private DocDbRowData getFlwKeyData(String flwCode) throws Exception {

        DocDbColumnInfo keyCol = new DocDbColumnInfo(context, new String[] { "FLW_CODE" });
        DocDbRowData keyData = new DocDbRowData(context, keyCol);
        keyData.setString("FLW_CODE", flwCode);
        return keyData;
    }

    /**
     * Replacement columns for document copies. COM_EDIN is set from its decimal string, e.g. 1
     * becomes "1".
     */
    private DocDbRowData getDocReplaceData(String docCode, int comEdin) throws Exception {

        String[] col = new String[] { "DOC_CODE", "COM_EDIN" };
        DocDbColumnInfo replaceCol = new DocDbColumnInfo(context, col);
        DocDbRowData replaceData = new DocDbRowData(context, replaceCol);
        replaceData.setString("DOC_CODE", docCode);
        replaceData.setString("COM_EDIN", String.valueOf(comEdin));

        return replaceData;
    }

    private DocDbRowData getDocKeyData(String docCode, int comEdin) throws Exception {

        String[] col = new String[] { "DOC_CODE", "COM_EDIN" };
        DocDbColumnInfo keyCol = new DocDbColumnInfo(context, col);
        DocDbRowData keyData = new DocDbRowData(context, keyCol);
        keyData.setString("DOC_CODE", docCode);
        keyData.setString("COM_EDIN", String.valueOf(comEdin));

        return keyData;
    }

    /**
     * Same columns as getDocKeyData, but COM_EDIN is created from the int through createValue
     * instead of being set as a string.
     */
    private DocDbRowData getDatKeyData(String docCode, int comEdin) throws Exception {

        String[] col = new String[] { "DOC_CODE", "COM_EDIN" };
        DocDbColumnInfo keyCol = new DocDbColumnInfo(context, col);
        DocDbRowData keyData = new DocDbRowData(context, keyCol);
        keyData.setString("DOC_CODE", docCode);
        keyData.setDocValue(context.createValue("COM_EDIN", comEdin));

        return keyData;
    }


    /**
     * Same authority pattern as copy: a refusal gives VAL940-E and an unexpected exception becomes
     * OPE110-E.
     */
    @Override
    protected final void checkAuthorityForMove(Bean bean) throws Exception {
        try{
            if (!getSvcSecurityDocumentV4().haveMoveAuth(bean.getFromCatCode(), bean.getToCatCode(),bean.getDocCode())) {
                throw new DocAuthorityExceptionV4("VAL940-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE110-E");
        }
    }

    /**
     * Differs from copy in three ways: source and target must not be the same category (VAL615-E),
     * link copies have no exemption, and there is no new-table requirement. The size check is
     * still skipped for link class "01".
     */
    @Override
    protected final void checkRelatedForMove(List<Bean> beanList) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        for (int i=0; i<beanList.size(); i++) {
            Bean bean = beanList.get(i);
            String docCode = bean.getDocCode();
            String fromCatCode = bean.getFromCatCode();
            String toCatCode = bean.getToCatCode();
            String linClas = bean.getLinClas();

            checkInputCatCode(toCatCode);
            checkCategoryType(toCatCode, svcFCat.getTopCategoryCode(), "OPE150-E");
            checkCategoryOfTop(toCatCode, "OPE200-E");
            checkSameCategory(fromCatCode, toCatCode, "VAL615-E");
            if(! linClas.equals("01")){
                checkCategorySize(toCatCode);
            }
            checkDocumentInSubFlw(docCode, "OPE230-E");
        }
    }

    /**
     * Moves the document, queues CMP010-I with the display name, and returns whether the message
     * list is empty.
     */
    @Override
    protected final boolean moveImpl(Bean bean, DocValueString logMemo) throws Exception {
        String fromCatCode = bean.getFromCatCode();
        String toCatCode = bean.getToCatCode();
        String docCode = bean.getDocCode();

        moveDocument(fromCatCode, toCatCode, docCode);
        context.addMessage(new DocMessage("CMP010-I", new Object[] { bean.comNamm }));
        return context.isEmptyMessageList();
    }

    /**
     * Does nothing when source and target are equal. For a real document, every document code in
     * its revision chain changes category. For a link, only that one category row changes.
     */
    public final void moveDocument(String fromCatCode, String toCatCode, String docCode) throws Exception {

        if (fromCatCode.equals(toCatCode)) {
            return;
        }

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
        SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();
        SvcOperationCategoryV4 svcOpeCat = getSvcOperationCategoryV4();

        boolean isLink = svcFCat.isLink(fromCatCode, docCode);
        if (!isLink) {

            // COM_EDIN from the document's T_DOC row, read with the flag true, selects which
            // edition's flow is used to collect the revisions.
            DocDbTable table = svcFDoc.getTableInfo("T_DOC", docCode, true);
            String flwCode = svcFDoc.getFlwCode(docCode, table.getString("COM_EDIN"));
            List<SvcFacilityFlowV4.DocumentInfo> lstAllDoc = svcFFlw.getAllRevisionDocuments(flwCode);

            // Every revision of the document is moved together
            Hashtable<String, String> hasMoveDoc = new Hashtable<String, String>();
            // The revision list can name one document code more than once, for example once per
            // edition. The Hashtable acts as a seen-set so changeCategory runs once per code.
            for (SvcFacilityFlowV4.DocumentInfo docInfo : lstAllDoc) {
                String moveDocCode = docInfo.getDocCode();
                if (!hasMoveDoc.containsKey(moveDocCode)) {
                    svcOpeCat.changeCategory(fromCatCode, toCatCode, moveDocCode);
                    hasMoveDoc.put(moveDocCode, moveDocCode);
                }
            }
        }
        else {
            svcOpeCat.changeCategory(fromCatCode, toCatCode, docCode);
        }
    }


    /**
     * The top category of the source picks the authority check. Normal top means a move to the
     * recycle bin, abolition top means a move to the abolition recycle bin, and either recycle-bin
     * top means permanent deletion. Any other top throws UnsupportedOperationException. This
     * mirrors the branches of deleteImpl.
     */
    @Override
    protected final void checkAuthorityForDelete(Bean bean) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String fromCatCode = bean.getFromCatCode();
        String topCode = svcFCat.getCategoryInTopCode(fromCatCode);

        if (svcFCat.getTopCategoryCode().equals(topCode)) {

            checkAuthForDeleteToRecycleBin(bean);

        } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {

            checkAuthForDeleteToAbolitionRecycleBin(bean);

        } else if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {

            checkAuthForDelete(bean);

        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {

            checkAuthForDelete(bean);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Permanent-delete authority. A refusal gives SYS530-E and any other exception becomes
     * OPE120-E; the two recycle-bin variants below use the same codes.
     */
    private void checkAuthForDelete(Bean bean) throws Exception {
        try{
            if(! getSvcSecurityDocumentV4().haveDeleteAuth(bean.getFromCatCode(), bean.getDocCode())){
                throw new DocAuthorityExceptionV4("SYS530-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE120-E");
        }
    }

    private void checkAuthForDeleteToRecycleBin(Bean bean) throws Exception {
        try{
            if(! getSvcSecurityDocumentV4().haveDeleteAuthToRecycleBin(bean.getFromCatCode(), bean.getDocCode())){
                throw new DocAuthorityExceptionV4("SYS530-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE120-E");
        }
    }

    private void checkAuthForDeleteToAbolitionRecycleBin(Bean bean) throws Exception {
        try{
            if(! getSvcSecurityDocumentV4().haveDeleteAuthToAbolitionRecycleBin(bean.getFromCatCode(), bean.getDocCode())){
                throw new DocAuthorityExceptionV4("SYS530-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE120-E");
        }
    }

    /**
     * Uses the same four-way split on the top category as checkAuthorityForDelete. Each branch
     * currently ends in checkRelaForDelete. An unknown top stops the whole list with
     * UnsupportedOperationException.
     */
    @Override
    protected final void checkRelatedForDelete(List<Bean> beanList) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        for (int i=0; i<beanList.size(); i++) {
            Bean bean = beanList.get(i);
            String fromCatCode = bean.getFromCatCode();
            String topCode = svcFCat.getCategoryInTopCode(fromCatCode);
            if (svcFCat.getTopCategoryCode().equals(topCode)) {
                checkRelaForDeleteToRecycleBin(bean, topCode);

            } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
                checkRelaForDeleteToAbolitionRecycleBin(bean, topCode);

            } else if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
                checkRelaForDelete(bean, topCode);

            } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
                checkRelaForDelete(bean, topCode);

            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Refuses with OPE240-E through the sub-flow check. Refuses with OPE280-E when the document
     * starts an abolition or is a revision document, so such documents cannot be deleted on their
     * own.
     */
    private void checkRelaForDelete(Bean bean, String topCode) throws Exception {
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
        String docCode = bean.getDocCode();

        checkDocumentInSubFlw(docCode, "OPE240-E");
        if (svcFDoc.isAbolitionStartingDocument(docCode)
         || svcFDoc.isRevisionDocument(docCode)) {
                throw new DocValidateExceptionV4("OPE280-E");
        }
    }

    private void checkRelaForDeleteToRecycleBin(Bean bean, String topCode) throws Exception {
        checkRelaForDelete(bean, topCode);
    }

    private void checkRelaForDeleteToAbolitionRecycleBin(Bean bean, String topCode) throws Exception {
        checkRelaForDelete(bean, topCode);
    }

    /**
     * Under the normal top, the document is flagged and moved into a new recycle-bin category.
     * Under the abolition top, it goes to the abolition recycle bin. Under the recycle-bin top, it
     * is removed for good and its category is cleaned up with no target. Under the abolition
     * recycle-bin top, the category cleanup also gets the code returned by getCategoryInDelCodp.
     */
    @Override
    protected final boolean deleteImpl(Bean bean, DocValueString logMemo) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String fromCatCode = bean.getFromCatCode();
        String docCode = bean.getDocCode();
        String topCode = svcFCat.getCategoryInTopCode(fromCatCode);

        if (svcFCat.getTopCategoryCode().equals(topCode)) {
            deleteDocumentToRecycleBin(fromCatCode, docCode);

        } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
            deleteDocumentToAbolitionRecycleBin(fromCatCode, docCode);

        } else if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
            deleteDocument(docCode, fromCatCode, null);

        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
            String toCatCode = svcFCat.getCategoryInDelCodp(fromCatCode);

            deleteDocument(docCode, fromCatCode, toCatCode);

        } else {
            throw new UnsupportedOperationException();
        }

        context.addMessage(new DocMessage("CMP020-I", new Object[] { bean.comNamm }));

        return context.isEmptyMessageList();
    }

    /**
     * Permanent deletion with no category cleanup, because catCode is null.
     */
    public final void deleteDocument(String docCode) throws Exception{
        deleteDocument(docCode, null, null);
    }

    /**
     * Removes every revision of the document. The flow comes from the new-document row, or the
     * first one when there is none. All document codes are deleted in one pass, then old flows
     * from the old tables, then current flows from the current tables.
     */
    public final void deleteDocument(String docCode, String catCode, String toCatCode) throws Exception {
        String flwCode = getSvcFacilityDocumentV4().getFlwCodeByDocumentNewOrFirst(docCode);
        List<SvcFacilityFlowV4.DocumentInfo> docInfos = getSvcFacilityFlowV4().getAllRevisionDocuments(flwCode);

        Set<String> docCodes = new HashSet<String>();
        Set<String> oldFlwCodes = new HashSet<String>();
        Set<String> newFlwCodes = new HashSet<String>();
        // The sets remove repeats, so a document or flow named by several revisions is deleted
        // only once.
        for (SvcFacilityFlowV4.DocumentInfo docInfo : docInfos) {
            docCodes.add(docInfo.getDocCode());
            if (docInfo.isOldRevision()) {
                oldFlwCodes.add(docInfo.getFlwCode());
            }
            else {
                newFlwCodes.add(docInfo.getFlwCode());
            }
        }

        deleteDocs(new ArrayList<String>(docCodes));
        deleteFlows(new ArrayList<String>(oldFlwCodes), true);
        deleteFlows(new ArrayList<String>(newFlwCodes), false);

        // The category is handled only when one was given, so deleteDocument(docCode) leaves
        // categories alone.
        if(catCode != null){
            getSvcFacilityCategoryV4().deleteCategoryWithCheck(catCode, toCatCode);
        }
    }

    /**
     * Removes only the flow that holds the given edition. Every document edition in that flow goes
     * with it, and other editions' flows stay.
     */
    public final void deleteDocumentSpecifiedEdin(String docCode, String comEdin) throws Exception {
        String flwCode = getSvcFacilityDocumentV4().getFlwCode(docCode, comEdin);
        deleteFlow(flwCode);
    }

    public final void deleteFlow(String flwCode) throws Exception {
        deleteFlow(flwCode, Command.DELETE);
    }

    public final void deleteFlowRevisionCancel(String flwCode) throws Exception {
        deleteFlow(flwCode, Command.REVISION_CANCEL);
    }

    public final void deleteFlowAbolitionCancel(String flwCode) throws Exception {
        deleteFlow(flwCode, Command.ABOLITION_CANCEL);
    }

    /**
     * Deletes each document edition in the flow, writing the log entry that matches the command.
     * Each distinct flow code then has its flow-table rows removed once. isOld on each entry
     * decides whether current or old tables are used.
     */
    private void deleteFlow(String flwCode, Command command) throws Exception {

        List<SvcFacilityFlowV4.DocumentInfo> lstDocInfo = getSvcFacilityFlowV4().getAllDocuments(flwCode);
        Hashtable<String, String> hasDelFlw = new Hashtable<String, String>();
        for (int i = 0; i < lstDocInfo.size(); i++) {
            SvcFacilityFlowV4.DocumentInfo docInfo = lstDocInfo.get(i);
            String delFlwCode = docInfo.getFlwCode();
            String delDocCode = docInfo.getDocCode();
            String delComEdin = docInfo.getComEdin();
            boolean isOld = docInfo.isOldRevision();

            deleteDoc(delDocCode, delComEdin, isOld, command);

            if (hasDelFlw.get(delFlwCode) == null) {
                deleteFlow(delFlwCode, isOld);
                hasDelFlw.put(delFlwCode, delFlwCode);
            }
        }
    }

    /**
     * Wraps one flow code in a list so it can share the delete logic of deleteFlows.
     */
    private void deleteFlow(String flwCode, boolean isOld) throws Exception {
        List<String> flwCodes = new ArrayList<String>();
        flwCodes.add(flwCode);
        deleteFlows(flwCodes, isOld);
    }

    /**
     * Builds one condition that ORs FLW_CODE equalities, e.g. codes A and B give FLW_CODE = A or
     * FLW_CODE = B. It deletes from each flow table in the current or old variant picked by
     * getTableNameForOld. T_FLW goes last, after the tables that refer to the flow.
     */
    private void deleteFlows(List<String> flwCodes, boolean isOld) throws Exception {

        // An empty list returns before any condition is built, so no delete runs with an empty
        // condition.
        if (flwCodes.size() == 0) {
            return;
        }

        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

        DocWhere docWhere = new DocWhere(context);
        for (String flwCode : flwCodes) {
            DocValueInterface valFlwCode = context.createValue("FLW_CODE", flwCode);
            docWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
        }

        delete(svcFDoc.getTableNameForOld("T_ACB", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_ACT", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_PCR", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_PAP", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_PDI", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_PST", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_BID", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_ACR", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_ACL", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_RRF", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_FLW", isOld), docWhere);
    }

    /**
     * Writes the access-log entry for the command, then deletes one edition's rows from each
     * document table in its current or old variant. The rows are matched on DOC_CODE and COM_EDIN
     * together. T_DOC is removed last.
     */
    private void deleteDoc(String docCode, String comEdin, boolean isOld, Command command) throws Exception {

        // comEdin must be a decimal string; anything else throws NumberFormatException before
        // anything is logged or deleted.
        int numComEdin = Integer.parseInt(comEdin);

        if (command == Command.REVISION_CANCEL) {
            getSvcUserAccessLogWriterV4().writeDocumentCancelRevision(docCode, numComEdin);

        } else if (command == Command.ABOLITION_CANCEL) {
            getSvcUserAccessLogWriterV4().writeDocumentCancelAbolition(docCode, numComEdin);

        } else {
            getSvcUserAccessLogWriterV4().writeDocumentDelete(docCode, numComEdin);
        }

        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

        DocWhere docWhere = new DocWhere(context);
        DocValueInterface valDocCode = context.createValue("DOC_CODE", docCode);
        DocValueInteger   valComEdin = context.createValue("COM_EDIN", numComEdin);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComEdin));

        delete(svcFDoc.getTableNameForOld("T_DAT", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_DCO", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_DSE", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_DAB", isOld), docWhere);
        // The T_DBR delete is gated by the same duplicate-exclusion setting as the T_DBR copy.
        if(DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")){
            delete(svcFDoc.getTableNameForOld("T_DBR", isOld), docWhere);
        }
        delete(svcFDoc.getTableNameForOld("T_DTB", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_PDB", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_HTB", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_PAC", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_HAC", isOld), docWhere);
        delete(svcFDoc.getTableNameForOld("T_DOC", isOld), docWhere);

        // Relations and category links go only once no edition of the document is left
        boolean notExsitCar = !getSvcFacilityDocumentV4().isExistDocument(docCode);
        boolean notExsitOldCar = !getSvcFacilityDocumentV4().isExistOld(docCode);
        // The checks look at both the current and old tables after this edition's delete.
        // Relations in either direction, category rows and master cache entries are kept while
        // another edition of the code still exists.
        if (notExsitCar && notExsitOldCar) {

            DocWhere docWhereDocCode = new DocWhere(context);
            docWhereDocCode.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
            delete("T_DRE", docWhereDocCode);

            DocWhere docWhereDocCodr = new DocWhere(context);
            DocValueInterface valDocCodr = context.createValue("DOC_CODR", docCode);
            docWhereDocCodr.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCodr));
            delete("T_DRE", docWhereDocCodr);

            DocWhere docWhereComCode = new DocWhere(context);
            DocValueInterface valComCode = context.createValue("COM_CODE", docCode);
            docWhereComCode.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComCode));
            delete("T_CAR", docWhereComCode);

            getSvcFacilityDocumentMasterV4().clearForDocd(docCode);
        }
    }

    /**
     * Removes all editions of the listed codes from both the current and old document tables. It
     * also removes relations in both directions, category rows and my-list rows, and clears the
     * master cache for each code. Access-log entries are written per code without an edition.
     */
    private void deleteDocs(List<String> docCodes) throws Exception {

        // An empty list returns at once, so no OR condition is built with nothing in it.
        if (docCodes.size() == 0) {
            return;
        }

        DocWhere docWhere = new DocWhere(context);
        for (String docCode : docCodes) {

            getSvcUserAccessLogWriterV4().writeDocumentDelete(docCode);

            DocValueInterface valDocCode = context.createValue("DOC_CODE", docCode);
            docWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
        }

        delete("T_DAT", docWhere);
        delete("T_ODAT", docWhere);
        delete("T_DCO",       docWhere);
        delete("T_ODCO", docWhere);
        delete("T_DSE", docWhere);
        delete("T_ODSE", docWhere);
        delete("T_DAB", docWhere);
        delete("T_ODAB", docWhere);
        if(DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")){
            delete("T_DBR", docWhere);
            delete("T_ODBR", docWhere);
        }
        delete("T_DTB", docWhere);
        delete("T_PDB", docWhere);
        delete("T_HTB", docWhere);
        delete("T_PAC", docWhere);
        delete("T_HAC", docWhere);
        delete("T_DOC", docWhere);
        delete("T_ODOC", docWhere);
        // The first T_DRE delete matches relations stored under these codes. The next one uses
        // DOC_CODR to remove relations that point at them from other documents.
        delete("T_DRE", docWhere);

        DocWhere docWhereDocCodr = new DocWhere(context);
        for (String docCode : docCodes) {
            DocValueInterface valDocCode = context.createValue("DOC_CODR", docCode);
            docWhereDocCodr.or(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
        }
        delete("T_DRE", docWhereDocCodr);

        DocWhere docWhereComCode = new DocWhere(context);
        for (String docCode : docCodes) {
            DocValueInterface valDocCode = context.createValue("COM_CODE", docCode);
            docWhereComCode.or(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
        }
        delete("T_CAR", docWhereComCode);
        for (String docCode : docCodes) {
            getSvcFacilityDocumentMasterV4().clearForDocd(docCode);
        }

        // Removing T_MYL rows keeps deleted documents out of every user's my list.
        delete("T_MYL", docWhere);
    }

    /**
     * Normal-to-recycle-bin case: the target top is the recycle-bin top and the change reason is
     * the resource text for that case.
     */
    private void deleteDocumentToRecycleBin(String fromCatCode, String docCode) throws Exception {

        String topCode = getSvcFacilityCategoryV4().getRecycleBinTopCategoryCode();
        String chgReason = context.getResource().getValue(CHG_REASON_DOCUMENT_DEL_TO_RECYCLE);

        deleteDocumentToRecycleBin(fromCatCode, docCode, false, topCode, chgReason);
    }

    /**
     * Abolition case: isAblition is true, and the target top and reason text are those of the
     * abolition recycle bin.
     */
    private void deleteDocumentToAbolitionRecycleBin(String fromCatCode, String docCode) throws Exception {

        String topCode = getSvcFacilityCategoryV4().getRecycleBinAblitionTopCategoryCode();
        String chgReason = context.getResource().getValue(CHG_REASON_DOCUMENT_DEL_TO_ABO_RECYCLE);

        deleteDocumentToRecycleBin(fromCatCode, docCode, true, topCode, chgReason);
    }

    /**
     * A link only loses its category row, and no recycle-bin category is made for it. A real
     * document first gets a category created by createCategoryByRecycleBin, then is flagged and
     * moved there. Both cases write a recycle-bin access-log entry.
     */
    private void deleteDocumentToRecycleBin(String fromCatCode, String docCode, boolean isAblition, String toTopCode, String chgReason) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        boolean isLink = svcFCat.isLink(fromCatCode, docCode);
        String toCatCode = null;

        if (!isLink) {
            toCatCode = getSvcOperationCategoryV4().createCategoryByRecycleBin(fromCatCode, isAblition, toTopCode, chgReason);
        }
        moveDocumentToRecycleBin(fromCatCode, toCatCode, docCode, isLink);

        getSvcUserAccessLogWriterV4().writeDocumentRecycleBin(docCode);
    }

    /**
     * Soft delete. Each distinct document in the revision chain gets DEL_FLAG "1" and today's
     * DEL_EYMD in its current and old T_DOC rows, loses every link row pointing at it, moves its
     * category row to toCatCode, and has its master cache cleared.
     */
    public final void moveDocumentToRecycleBin(String fromCatCode, String toCatCode, String docCode, boolean isLink) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
        SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();

        if (isLink) {
            // For a link, only the row in the source category is removed, and the linked document
            // itself is left unflagged.
            svcFCat.deleteCarInfo(fromCatCode, docCode);
            return;
        }

        String[] cols = { "DEL_FLAG", "DEL_EYMD" };
        // One update row is built and reused for every revision, so all of them get the same
        // deletion time.
        DocDbTable table = new DocDbTable(context, cols);
        table.addRowData();
        table.setString("DEL_FLAG", "1");
        table.setDocValue(context.createValue("DEL_EYMD", new Date()));

        String flwCode = svcFDoc.getFlwCodeByDocumentNew(docCode);
        List<SvcFacilityFlowV4.DocumentInfo> lstAllDoc = svcFFlw.getAllRevisionDocuments(flwCode);
        Hashtable<String, String> hasDelDoc = new Hashtable<String, String>();

        for (SvcFacilityFlowV4.DocumentInfo docInfo : lstAllDoc) {

            String delDocCode = docInfo.getDocCode();
            if (!hasDelDoc.containsKey(delDocCode)) {
                updateDocument(delDocCode, table.getRowInfomation());
                deleteLinkDocument(delDocCode);

                // The category row moves only when the categories differ. A null toCatCode never
                // equals fromCatCode, so it is passed on to changeCategoryCar.
                if (!fromCatCode.equals(toCatCode)) {
                    svcFCat.changeCategoryCar(fromCatCode, toCatCode, delDocCode);
                }
                getSvcFacilityDocumentMasterV4().clearForDocd(delDocCode);

                hasDelDoc.put(delDocCode, delDocCode);
            }
        }
    }


    /**
     * Restore is allowed from the recycle-bin top, the abolition recycle-bin top and the abolition
     * top. A source under the normal top throws UnsupportedOperationException. A refusal gives
     * OPE290-E and any other exception becomes OPE130-E.
     */
    @Override
    protected final void checkAuthorityForRestore(Bean bean) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String fromCatCode = bean.getFromCatCode();
        String topCode = svcFCat.getCategoryInTopCode(fromCatCode);

        if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {

            checkAuthForRestoreFromRecycleBin(bean);

        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {

            checkAuthForRestoreFromAbolitionRecycleBin(bean);

        } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {

            checkAuthForRestoreFromAbolition(bean);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    private void checkAuthForRestoreFromRecycleBin(Bean bean) throws Exception {

        try{
            if (!getSvcSecurityDocumentV4().haveRestoreAuthFromRecycleBin(bean.getFromCatCode(), bean.getToCatCode(), bean.getDocCode())) {

                throw new DocAuthorityExceptionV4("OPE290-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE130-E");
        }
    }

    private void checkAuthForRestoreFromAbolitionRecycleBin(Bean bean) throws Exception {

        try{
            if (!getSvcSecurityDocumentV4().haveRestoreAuthFromAbolitionRecycleBin(bean.getFromCatCode(), bean.getToCatCode(), bean.getDocCode())) {

                throw new DocAuthorityExceptionV4("OPE290-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE130-E");
        }
    }

    private void checkAuthForRestoreFromAbolition(Bean bean) throws Exception {
        try{
            if (!getSvcSecurityDocumentV4().haveRestoreAuthAbolition(bean.getFromCatCode(), bean.getToCatCode(), bean.getDocCode())) {

                throw new DocAuthorityExceptionV4("OPE290-E");
            }
        } catch (DocAuthorityExceptionV4 ae) {
            throw ae;
        } catch (Exception e) {
            throw new DocAuthorityExceptionV4("OPE130-E");
        }
    }

    /**
     * The branch follows the source's top category, as in restoreImpl. The first bean that fails
     * stops the whole list.
     */
    @Override
    protected final void checkRelatedForRestore(List<Bean> beanList) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        for (int i=0; i<beanList.size(); i++) {
            Bean bean = beanList.get(i);
            String fromCatCode = bean.getFromCatCode();
            String topCode = svcFCat.getCategoryInTopCode(fromCatCode);

            if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
                checkRelaForRestoreFromRecycleBin(bean, topCode);

            } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
                checkRelaForRestoreFromAbolitionRecycleBin(bean, topCode);

            } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
                checkRelaForRestoreFromAbolition(bean, topCode);

            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * A document from the normal recycle bin must go back under the normal top category
     * (OPE300-E). Unlike move, the size check always runs here.
     */
    private void checkRelaForRestoreFromRecycleBin(Bean bean, String topCode) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String docCode = bean.getDocCode();
        String toCatCode = bean.getToCatCode();

        checkInputCatCode(toCatCode);
        checkCategoryType(toCatCode, svcFCat.getTopCategoryCode(), "OPE300-E");
        checkCategoryOfTop(toCatCode, "OPE210-E");
        checkDocumentInSubFlw(docCode, "OPE250-E");
        checkCategorySize(toCatCode);
    }

    /**
     * A document from the abolition recycle bin must go back under the abolition top category; a
     * target anywhere else fails with OPE310-E.
     */
    private void checkRelaForRestoreFromAbolitionRecycleBin(Bean bean, String topCode) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String docCode = bean.getDocCode();
        String toCatCode = bean.getToCatCode();

        checkInputCatCode(toCatCode);
        checkCategoryType(toCatCode, svcFCat.getAblitionTopCategoryCode(), "OPE310-E");
        checkCategoryOfTop(toCatCode, "OPE210-E");
        checkDocumentInSubFlw(docCode, "OPE250-E");
        checkCategorySize(toCatCode);
    }

    /**
     * Leaving the abolition category, the target must lie under the normal top category, with the
     * same codes as the normal recycle-bin case.
     */
    private void checkRelaForRestoreFromAbolition(Bean bean, String topCode) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String docCode = bean.getDocCode();
        String toCatCode = bean.getToCatCode();

        checkInputCatCode(toCatCode);
        checkCategoryType(toCatCode, svcFCat.getTopCategoryCode(), "OPE300-E");
        checkCategoryOfTop(toCatCode, "OPE210-E");
        checkDocumentInSubFlw(docCode, "OPE250-E");
        checkCategorySize(toCatCode);
    }

    /**
     * Both recycle-bin sources clear the deleted flag and move the category rows. An abolition-top
     * source reinstates a flow instead. Only for the recycle-bin sources is the emptied source
     * category then removed through deleteCategoryWithCheckCar.
     */
    @Override
    protected final boolean restoreImpl(Bean bean, DocValueString logMemo) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        String fromCatCode = bean.getFromCatCode();
        String toCatCode = bean.getToCatCode();
        String docCode = bean.getDocCode();
        String topCode = svcFCat.getCategoryInTopCode(fromCatCode);

        if (svcFCat.getRecycleBinTopCategoryCode().equals(topCode)) {
            restoreDeletedDocument(fromCatCode, toCatCode, docCode);

        } else if (svcFCat.getRecycleBinAblitionTopCategoryCode().equals(topCode)) {
            restoreDeletedAblitionDocument(fromCatCode, toCatCode, docCode);

        } else if (svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
            restoreAbolitionDocumentFromAbolition(fromCatCode, toCatCode, docCode, bean.isAutoAbolition());

        } else {
            throw new UnsupportedOperationException();
        }

        if (!svcFCat.getAblitionTopCategoryCode().equals(topCode)) {
            getSvcFacilityCategoryV4().deleteCategoryWithCheckCar(fromCatCode);
        }

        return context.isEmptyMessageList();
    }

    private void restoreDeletedDocument(String fromCatCode, String toCatCode, String docCode) throws Exception {

        restoreDeletedDocumentFromRecycleBin(fromCatCode, toCatCode, docCode);
    }

    private void restoreDeletedAblitionDocument(String fromCatCode, String toCatCode, String docCode) throws Exception {

        restoreDeletedDocumentFromRecycleBin(fromCatCode, toCatCode, docCode);
    }

    /**
     * Reverses the flagging done by moveDocumentToRecycleBin. Each distinct document in the
     * revision chain gets DEL_FLAG "0" and a null DEL_EYMD in its current and old T_DOC rows. Its
     * category row moves to toCatCode when that differs.
     */
    public final void restoreDeletedDocumentFromRecycleBin(String fromCatCode, String toCatCode, String docCode) throws Exception {
        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
        SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();

        String[] cols = { "DEL_FLAG", "DEL_EYMD" };
        DocDbTable table = new DocDbTable(context, cols);
        table.addRowData();
        table.setString("DEL_FLAG", "0");
        table.setString("DEL_EYMD", null);

        String flwCode = svcFDoc.getFlwCodeByDocumentNew(docCode);
        List<SvcFacilityFlowV4.DocumentInfo> lstAllDoc = svcFFlw.getAllRevisionDocuments(flwCode);
        Hashtable<String, String> hasDelDoc = new Hashtable<String, String>();

        for (SvcFacilityFlowV4.DocumentInfo docInfo : lstAllDoc) {

            String restoreDocCode = docInfo.getDocCode();
            if (!hasDelDoc.containsKey(restoreDocCode)) {

                updateDocument(restoreDocCode, table.getRowInfomation());
                if (!fromCatCode.equals(toCatCode)) {
                    svcFCat.changeCategoryCar(fromCatCode, toCatCode, restoreDocCode);
                }
                hasDelDoc.put(restoreDocCode, restoreDocCode);
            }
        }
    }

    public final void restoreAbolitionDocumentFromAbolition(String fromCatCode, String toCatCode, String docCode) throws Exception {
        restoreAbolitionDocumentFromAbolition(fromCatCode, toCatCode, docCode, false);
    }

    /**
     * Puts an abolished document back into use and sets the abolition state of every document in
     * the resulting revision chain to "0". When isAutoAbolition is true, the current flow stays.
     * Otherwise the current flow is deleted and the old flow with the top edition becomes current.
     */
    public final void restoreAbolitionDocumentFromAbolition(String fromCatCode, String toCatCode, String docCode, boolean isAutoAbolition) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();
        SvcFacilityFlowV4 svcFFlw = getSvcFacilityFlowV4();
        SvcFlow svcFlw = getSvcFlow();

        String flwCode = svcFDoc.getFlwCodeByDocumentNew(docCode);

        String maxFlwCode = null;
        if (isAutoAbolition) {
            maxFlwCode = flwCode;
        } else {
            // Drop the abolition flow and bring the latest old revision back
            deleteFlow(flwCode);
            // Worked case: with old editions 1 and 2 and a current flow for edition 3, the current
            // flow is deleted. The flow taken from T_OBID for edition 2 is then moved back into
            // the current tables, and its chain is restored.
            maxFlwCode = getFlwCodeMaxEdin(docCode, true);
            moveOldFlowToLatest(maxFlwCode);
        }
        List<SvcFacilityFlowV4.DocumentInfo> lstAllDoc = svcFFlw.getAllRevisionDocuments(maxFlwCode);

        Hashtable<String, String> hasDelDoc = new Hashtable<String, String>();
        for (SvcFacilityFlowV4.DocumentInfo docInfo : lstAllDoc) {

            String restoreDocCode = docInfo.getDocCode();
            if (!hasDelDoc.containsKey(restoreDocCode)) {

                if (!fromCatCode.equals(toCatCode)) {
                    svcFCat.changeCategoryCar(fromCatCode, toCatCode, restoreDocCode);
                }

                hasDelDoc.put(restoreDocCode, restoreDocCode);
            }
        }

        // The abolition update runs on the revision list read after any move, so it covers the
        // reinstated flow's documents.
        svcFlw.updateAbolition(lstAllDoc, "0");
    }

    /**
     * Decides from the first T_BID row of the document whether its flow holds more than one
     * document. It returns false when the document has no T_BID row.
     */
    public final boolean isFlowInOtherDocument(String docCode)throws Exception{

        DocDbTable table = getSvcFacilityDocumentV4().getBidInfByDocCode(docCode);
        if (table.getRowCount() > 0) {
            List<SvcFacilityFlowV4.DocumentInfo> list = getSvcFacilityFlowV4().getAllDocuments(table.getString("FLW_CODE"));
            if(list.size() > 1){
                return true;
            }
            table.rowNext();
        }
        return false;
    }

    /**
     * Overlays the replacement values (new FLW_CODE, ABO_FLAG "0" and MAF_CODE when present) onto
     * the source PCR row and inserts it. That row is the one held by the caller's table. A missing
     * copy is stored as a null document with edition "0"; otherwise edition "1" is used.
     */
    private void insertPcrInfo(DocDbRowData pcrRowData, String newDocCode, DocDbRowData replaceData) throws Exception {
        String[] col = replaceData.getColumns();
        for (int i = 0; i < col.length; i++) {
            pcrRowData.setDocValue(replaceData.getDocValue(col[i]));
        }
        if (newDocCode != null) {
            pcrRowData.setString("DOC_CODE", newDocCode);
            pcrRowData.setString("COM_EDIN", String.valueOf(1));
        }
        else {
            pcrRowData.setString("DOC_CODE", null);
            pcrRowData.setString("COM_EDIN", "0");
        }
        // checkUpdateCount receives the inserted row count so an insert that touches no row can be
        // reported for T_PCR.
        int count = this.insert(pcrRowData, "T_PCR");
        checkUpdateCount(count, "T_PCR");
    }

    /**
     * Convenience overload with no extra condition.
     */
    private String copyGetOneTableSql(String tableName, DocDbRowData replaceData, DocDbRowData keyData, DocDbRowData recData) throws Exception {
        return copyGetOneTableSql(tableName, replaceData, keyData, recData, null);
    }

    /**
     * Reads from and writes to the same table.
     */
    private String copyGetOneTableSql(String tableName, DocDbRowData replaceData, DocDbRowData keyData, DocDbRowData recData, String addWhere) throws Exception {
        return copyGetOneTableSql(tableName, tableName, replaceData, keyData, recData, addWhere);
    }

    // Builds "insert into ... select ..." copying rows matching keyData, with replaced and record columns substituted
    private String copyGetOneTableSql(String tableName, String selectTableName, DocDbRowData replaceData, DocDbRowData keyData, DocDbRowData recData, String addWhere) throws Exception {
        // The column list comes from the definition of the target table, so selectTableName must
        // have every one of those columns.
        StringBuffer strSql = new StringBuffer();

        DocDbTable table = new DocDbTable(context, tableName);
        String[] col = table.getColumns();

        strSql.append("insert into " + tableName);
        strSql.append(" ( ");
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                strSql.append(",");
            }
            strSql.append(col[i]);

        }
        strSql.append(" ) ");
        strSql.append(" select ");
        for (int i = 0; i < col.length; i++) {
            if (i > 0) {
                strSql.append(",");
            }
            // For each column, a replacement value wins over a record value, and a column in
            // neither is selected as is. For example, T_FLW with FLW_CODE, NAME and REC_CYMD gives
            // "insert into T_FLW ( FLW_CODE,NAME,REC_CYMD )  select <new code>,NAME,<now> from
            // T_FLW where FLW_CODE = <old code>".
            if (replaceData.isColKey(col[i])) {
                strSql.append(replaceData.getDocValue(col[i]).getDbString());
            }
            else if (recData.isColKey(col[i])) {
                strSql.append(recData.getDocValue(col[i]).getDbString());
            }
            else {
                strSql.append(col[i]);
            }
        }
        strSql.append(" from " + selectTableName);
        String[] keys = keyData.getColumns();
        // Each key column becomes an equality with its getDbString literal, joined by "and". An
        // empty key row adds no where clause.
        for (int i = 0; i < keys.length; i++) {
            if (i == 0) {
                strSql.append(" where ");
            }
            else {
                strSql.append(" and ");
            }
            strSql.append(keys[i] + " = " + keyData.getDocValue(keys[i]).getDbString());
        }
        // addWhere is appended as raw SQL text. It starts the where clause when there are no keys
        // and is joined with "and" otherwise, e.g. "... where DOC_CODE = x and COM_EDIN = 1 and
        // ATT_NUMB > 0".
        if (addWhere != null && addWhere.length() > 0) {
            if (keys.length == 0) {
                strSql.append(" where ");
            }
            else {
                strSql.append(" and ");
            }
            strSql.append(addWhere);
        }
        return strSql.toString();
    }

    /**
     * Applies the same column values to every T_DOC row of the document code, in the current table
     * and in the old table. Each table is updated only if the code exists there, so a table
     * without the code is not passed to checkUpdateCount.
     */
    private void updateDocument(String docCode, DocDbRowData rowData) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));

        if (getSvcFacilityDocumentV4().isExistNew(docCode)) {

            int count = svcFCat.updateTableMultiData(svcFDoc.getTableNameForOld("T_DOC", false), rowData, docWhere);
            checkUpdateCount(count, svcFDoc.getTableNameForOld("T_DOC", false));
        }

        if (getSvcFacilityDocumentV4().isExistOld(docCode)) {

            int count = svcFCat.updateTableMultiData(svcFDoc.getTableNameForOld("T_DOC", true), rowData, docWhere);
            checkUpdateCount(count, svcFDoc.getTableNameForOld("T_DOC", true));
        }
    }

    /**
     * Removes every current category row that links to the document (COM_CODE equal to the code,
     * LIN_CLAS "01"), whatever category it sits in.
     */
    private void deleteLinkDocument(String docCode) throws Exception {

        SvcFacilityCategoryV4 svcFCat = getSvcFacilityCategoryV4();
        SvcFacilityDocumentV4 svcFDoc = getSvcFacilityDocumentV4();

        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_CODE", docCode)));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("LIN_CLAS", "01")));

        svcFCat.deleteTableMultiData(svcFDoc.getTableNameForOld("T_CAR", false), docWhere);
    }

    /**
     * Moves one flow and its document editions from the old tables back into the current tables.
     * Document rows go first, then flow rows, and each old table is cleared only after its rows
     * were copied. T_DOC rows get NEW_FLAG "1" as they are inserted.
     */
    public final void moveOldFlowToLatest(String flwCode) throws Exception {

        List<SvcFacilityFlowV4.DocumentInfo> lstDoc = getSvcFacilityFlowV4().getAllDocuments(flwCode);
        DocWhere whereOldAllDocs = new DocWhere(context);
        Iterator<SvcFacilityFlowV4.DocumentInfo> it = lstDoc.iterator();
        SvcFacilityFlowV4.DocumentInfo docInfo = null;
        DocWhere whereDoc = null;
        // ORs one DOC_CODE-and-COM_EDIN pair per document in the flow, so only the editions that
        // belong to this flow are moved.
        while (it.hasNext()) {
            docInfo = it.next();
            whereDoc = new DocWhere(context);
            whereDoc.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docInfo.getDocCode())));
            whereDoc.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", docInfo.getComEdin())));
            whereOldAllDocs.or(whereDoc);
        }

        DocWhere whereOldFlow = new DocWhere(context);
        whereOldFlow.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("FLW_CODE", flwCode)));


        selectInsert("T_DOC", "T_ODOC", whereOldAllDocs, context.createValue("NEW_FLAG", "1"));
        selectInsert("T_DAT", "T_ODAT", whereOldAllDocs);
        selectInsert("T_DCO", "T_ODCO", whereOldAllDocs);
        selectInsert("T_DSE", "T_ODSE", whereOldAllDocs);
        selectInsert("T_DAB", "T_ODAB", whereOldAllDocs);
        // With duplicate exclusion on, copyDuplicateToNew runs for the same editions before T_DBR
        // is copied from T_ODBR and T_ODBR is cleared.
        if(DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")){
            SvcDuplicateExclusionV4 svcDup = (SvcDuplicateExclusionV4) getSvc(SvcDuplicateExclusionV4.class.getName());
            if (svcDup == null) {
                svcDup = new SvcDuplicateExclusionV4(context);
                registSvc(SvcDuplicateExclusionV4.class.getName(), svcDup);
            }
            svcDup.copyDuplicateToNew(whereOldAllDocs);

            selectInsert("T_DBR", "T_ODBR", whereOldAllDocs);

            delete("T_ODBR", whereOldAllDocs);
        }
        delete("T_ODOC", whereOldAllDocs);
        delete("T_ODAT", whereOldAllDocs);
        delete("T_ODCO", whereOldAllDocs);
        delete("T_ODSE", whereOldAllDocs);
        delete("T_ODAB", whereOldAllDocs);

        // Flow tables are matched by FLW_CODE alone, and each T_O table is emptied for this flow
        // only after its rows were inserted.
        selectInsert("T_FLW", "T_OFLW", whereOldFlow);
        selectInsert("T_ACB", "T_OACB", whereOldFlow);
        selectInsert("T_ACT", "T_OACT", whereOldFlow);
        selectInsert("T_PCR", "T_OPCR", whereOldFlow);
        selectInsert("T_PAP", "T_OPAP", whereOldFlow);
        selectInsert("T_PDI", "T_OPDI", whereOldFlow);
        selectInsert("T_PST", "T_OPST", whereOldFlow);
        selectInsert("T_ACR", "T_OACR", whereOldFlow);
        selectInsert("T_BID", "T_OBID", whereOldFlow);

        delete("T_OFLW", whereOldFlow);
        delete("T_OACB", whereOldFlow);
        delete("T_OACT", whereOldFlow);
        delete("T_OPCR", whereOldFlow);
        delete("T_OPAP", whereOldFlow);
        delete("T_OPDI", whereOldFlow);
        delete("T_OPST", whereOldFlow);
        delete("T_OACR", whereOldFlow);
        delete("T_OBID", whereOldFlow);
    }

    /**
     * Reads one FLW_CODE for the document from T_BID, or from T_OBID when isOld is true. It takes
     * the first row of the COM_EDIN ordering, fetching one row. A document with no binding row
     * throws DOC250-E with the code as argument.
     */
    public final String getFlwCodeMaxEdin(String docCode, boolean isOld) throws Exception {
        DocDbTable docDbTable = new DocDbTable(context, new String[] { "FLW_CODE" });
        DocWhere docWhere = new DocWhere(context);

        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));

        DocOrder docOrder = new DocOrder(context);
        docOrder.add("COM_EDIN", false);

        if (!isOld) {
            select(docDbTable, "T_BID", docWhere, null, docOrder, 1, 1);
        }
        else {
            select(docDbTable, "T_OBID", docWhere, null, docOrder, 1, 1);
        }
        docDbTable.rowFirst();

        if (!docDbTable.isEndOfRow()) {
            return docDbTable.getString("FLW_CODE");
        }
        else {
            throw new DocAuthorityExceptionV4("DOC250-E", new Object[] { docCode });
        }
    }

    /**
     * Adds each document to the user's my list. checkRunnigFlow validates the whole list first, so
     * one bad code means nothing is inserted. A single row object is refilled for each code.
     */
    public final void insertMylInfo(List<String> docCodeList, String usrCode) throws Exception {

        checkRunnigFlow(docCodeList);

        DocDbTable tableMYL = new DocDbTable(context, "T_MYL");
        tableMYL.addRowData();
        for (int i = 0; i < docCodeList.size(); i++) {
            tableMYL.setString("USR_CODE", usrCode);
            tableMYL.setString("DOC_CODE", docCodeList.get(i));

            DocWhere docWhere = new DocWhere(context);
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, tableMYL.getDocValue("USR_CODE")));
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, tableMYL.getDocValue("DOC_CODE")));
            // Existing user-and-document pairs are skipped, so a code given twice, or already
            // listed, is inserted only once.
            int existCount = getRecCount("T_MYL", docWhere);

            if (existCount <= 0) {
                int count = insert(tableMYL, "T_MYL");
                checkUpdateCount(count, "T_MYL");
            }
        }
    }

    /**
     * Each null argument drops its condition, so a null user removes the document from every
     * user's list and a null document clears the user's whole list. Returns true when at least one
     * row was removed.
     */
    public final boolean deleteDocumentMyList(String usrCode, String docCode) throws Exception {

        DocWhere docWhere = new DocWhere(context);

        if (usrCode != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("USR_CODE", usrCode)));
        }
        if (docCode != null) {
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
        }

        int count = delete("T_MYL", docWhere);
        if (count > 0) {
            return true;
        }
        else {
            return false;
        }

    }

    /**
     * Throws MYL040-E on the first code that is an abolition document or has no row in the
     * new-document table.
     */
    private void checkRunnigFlow(List<String> docCodeList) throws Exception {

        SvcFacilityDocumentV4 svc = getSvcFacilityDocumentV4();

        String docCode = null;
        for (int i = 0; i < docCodeList.size(); i++) {
            docCode = docCodeList.get(i);
            if (svc.isAbolitionDocument(docCode) || (svc.isDocumentNew(docCode) == false)) {
                throw new DocValidateExceptionV4("MYL040-E");
            }
        }

    }
}
