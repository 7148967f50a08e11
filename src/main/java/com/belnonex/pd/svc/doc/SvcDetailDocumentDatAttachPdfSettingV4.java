/*
 * Prepares and saves the PDF conversion setting of one document edition. createImpl(params) fills
 * one row with the document keys from the parameters. It adds a PDF security value from the
 * facility service and a conversion setting from the PDF conversion service, then wraps the row in
 * a Bean. Before an update, the row's category, document code and edition are checked for editing
 * authority. updateImpl then writes the conversion setting and record version into the T_DOC row
 * with the same document code, edition and language. Creation from a key, insertion and their
 * authority checks throw UnsupportedOperationException.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachPdfSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcDetailDocumentDatAttachPdfSettingV4
    extends SvcAbstractDetailV4<SvcDetailDocumentDatAttachPdfSettingV4.Bean, ParamsDocumentDatAttachPdfSetting, KeyDocument>{

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailDocumentDatAttachPdfSettingV4.class);

    /** コンストラクタ */
    public SvcDetailDocumentDatAttachPdfSettingV4(DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
    }
    /**
     * Looks up the security service in this service's registry by class name. On the first call it
     * creates and registers one, so later calls reuse the same instance.
     */
    private SvcSecurityDocumentV4 getSvcSecurityDocumentV4() throws Exception {
        SvcSecurityDocumentV4 icoSvcSecurityDocumentV4 = (SvcSecurityDocumentV4)getSvc(SvcSecurityDocumentV4.class.getName());
        if (icoSvcSecurityDocumentV4 == null) {
        	icoSvcSecurityDocumentV4 = new SvcSecurityDocumentV4(context);
            registSvc(SvcSecurityDocumentV4.class.getName(),icoSvcSecurityDocumentV4);
        }
        return icoSvcSecurityDocumentV4;
    }
    /**
     * Works the same way as the security getter, for the facility service that supplies the PDF
     * security value; the PDF conversion getter below follows the same pattern.
     */
    private SvcFacilityDocumentDatV4 getSvcFacilityDocumentDatV4() throws Exception {
    	SvcFacilityDocumentDatV4 icoSvcFacilityDocumentDatV4 = (SvcFacilityDocumentDatV4)getSvc(SvcFacilityDocumentDatV4.class.getName());
        if (icoSvcFacilityDocumentDatV4 == null) {
            icoSvcFacilityDocumentDatV4 = new SvcFacilityDocumentDatV4(context);
            registSvc(SvcFacilityDocumentDatV4.class.getName(),icoSvcFacilityDocumentDatV4);
        }
        return icoSvcFacilityDocumentDatV4;
    }
    private SvcConvertPdfV4 getSvcConvertPdfV4() throws Exception {
    	SvcConvertPdfV4 icoSvcConvertPdfV4 = (SvcConvertPdfV4)getSvc(SvcConvertPdfV4.class.getName());
        if (icoSvcConvertPdfV4 == null) {
            icoSvcConvertPdfV4 = new SvcConvertPdfV4(context);
            registSvc(SvcConvertPdfV4.class.getName(), icoSvcConvertPdfV4);
        }
        return icoSvcConvertPdfV4;
    }

    @Override
	protected final void checkAuthorityForCreate(ParamsDocumentDatAttachPdfSetting params) throws Exception {
	}
	@Override
	protected final Bean createImpl(ParamsDocumentDatAttachPdfSetting params) throws Exception {

		// These seven columns are all the row holds. checkAuthorityForUpdate later reads CAT_CODE,
		// DOC_CODE and COM_EDIN from it, and updateImpl reads DOC_CODE, COM_EDIN, COM_LANG,
		// SSP_SETI and REC_VERS.
		String[]cols = new String[]{
		    	"CAT_CODE",
		    	"DOC_CODE",
		    	"COM_EDIN",
		    	"COM_LANG",
		    	"PDF_SECU",
		    	"SSP_SETI",
		    	"REC_VERS"
		    };
		DocDbTable table = new DocDbTable(context,cols);
		// Adds the single row that getRowInfomation then returns for filling.
		table.addRowData();
		DocDbRowData rowData = table.getRowInfomation();
		rowData.setString("CAT_CODE", params.getCatCode());
		rowData.setString("DOC_CODE", params.getDocCode());
		// COM_EDIN and REC_VERS are built through context.createValue instead of setString.
		// checkAuthorityForUpdate casts COM_EDIN to DocValueInteger, so the value made here must
		// be of that type.
		rowData.setDocValue(context.createValue("COM_EDIN", params.getComEdin()));
		rowData.setString("COM_LANG", params.getComLang());
		// The edition goes to the facility lookup as a string. Both lookups also use the
		// parameter's DOC_MCOD, which the row itself does not keep, and the conversion lookup gets
		// null as its first argument.
		String pdfSecu = getSvcFacilityDocumentDatV4().getPdfSecu(
				params.getDocCode(),
				String.valueOf(params.getComEdin()),
				params.getCatCode(),
				params.getDocMcod());
		rowData.setString("PDF_SECU", pdfSecu);
		String sspSeti = getSvcConvertPdfV4().getPdfConvertSetting(null, params.getDocCode(), params.getDocMcod(), params.getCatCode());
		rowData.setString("SSP_SETI", sspSeti);
		rowData.setDocValue(context.createValue("REC_VERS", params.getRecVers()));

		return new Bean(rowData);
	}
	@Override
	protected final void checkAuthorityForPreCreate(KeyDocument icoKey)
			throws Exception {
		throw new UnsupportedOperationException();
	}
	@Override
	protected final Bean createImpl(KeyDocument icoKey) throws Exception {
		throw new UnsupportedOperationException();
	}
	@Override
	protected final void checkAuthorityForPstCreate(Bean icoBean)
			throws Exception {
		throw new UnsupportedOperationException();
	}
	@Override
	protected final void checkAuthorityForInsert(Bean icoBean)
			throws Exception {
		throw new UnsupportedOperationException();
	}
	@Override
	protected final boolean insertImpl(Bean icoBean, DocValueString strLogMemo)
			throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForUpdate(Bean icoBean) throws Exception {

		// Authority is judged from the bean's row, so the bean must carry CAT_CODE, DOC_CODE and
		// an integer COM_EDIN, as createImpl(params) provides. A failure throws instead of adding
		// a message to the context.
		DocDbRowData row = icoBean.getRowData();
		String catCode = row.getString("CAT_CODE");
		String docCode = row.getString("DOC_CODE");
		int comEdin = ((DocValueInteger)row.getDocValue("COM_EDIN")).getValue();
		if (!getSvcSecurityDocumentV4().haveEditingAuth(catCode,docCode,comEdin)) {
			throw new DocAuthorityExceptionV4("VAL940-E");
		}
	}
	@Override
	protected final boolean updateImpl(Bean icoBean, DocValueString strLogMemo) throws Exception {
		String[]cols = new String[]{
		    	"SSP_SETI",
		    	"REC_UYMD",
		    	"REC_USNM",
		    	"REC_VERS"
		    };
		DocDbTable table = new DocDbTable(context, cols);
		table.addRowData();
		// Only SSP_SETI and REC_VERS are taken from the bean; the key columns go into the WHERE
		// clause, not the SET list.
		table.setString("SSP_SETI", icoBean.getRowData().getString("SSP_SETI"));
		table.setString("REC_VERS", icoBean.getRowData().getString("REC_VERS"));

		// Each condition compares one of the bean's own values for equality, so the target is the
		// T_DOC row with the bean's document code, edition and language; CAT_CODE takes no part in
		// the match.
		DocWhere docWhere = new DocWhere(context);
		docWhere.and(
				new DocWhereCompare(
						dbResFactory,
						DocWhereCompare.EQ,
						icoBean.getRowData().getDocValue("DOC_CODE")));
		docWhere.and(
				new DocWhereCompare(
						dbResFactory,
						DocWhereCompare.EQ,
						icoBean.getRowData().getDocValue("COM_EDIN")));
		docWhere.and(
				new DocWhereCompare(
						dbResFactory,
						DocWhereCompare.EQ,
						icoBean.getRowData().getDocValue("COM_LANG")));

		int count = update(table, "T_DOC", docWhere);
		// Exactly one T_DOC row is expected to match the three keys, and the actual count is
		// checked against that expectation.
		checkUpdateCount(1, count, "T_DOC");
		// The result tells whether the context holds any error message, not how many rows the
		// update changed.
		return context.isEmptyErrorMessage();
	}
    /**
     * Carries one DocDbRowData from createImpl through the authority check to updateImpl. Both
     * validate hooks are empty, so the bean performs no field checks.
     */
    public static class Bean implements SvcIBeanV4 {


		private static final long serialVersionUID = 1L;
		private DocDbRowData rowData;


    	public Bean() {
    		super();
		}

		public Bean(DocDbRowData rowData) {
			super();
			this.rowData = rowData;
		}
		public final DocDbRowData getRowData() {
			return rowData;
		}
		public final void setRowData(DocDbRowData rowData) {
			this.rowData = rowData;
		}

		@Override
		public final void validateForInsert(SvcAbstractComV4 icoSvc)
				throws Exception {
		}

		@Override
		public final void validateForUpdate(SvcAbstractComV4 icoSvc)
				throws Exception {
		}
    }
}
