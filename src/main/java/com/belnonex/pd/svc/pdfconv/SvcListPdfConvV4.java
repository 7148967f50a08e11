/*
 * Serves a list of PDF conversion rows read from V_PDFCONV and allows only row updates of the
 * conversion state. checkAuthorityForUpdate rejects the request with VAL940-E unless the PDF
 * authority in the parameters allows editing. updateImpl then writes the row's status back to
 * T_PAC through the document data service when conversion is requested. Copy, row delete and
 * condition delete throw UnsupportedOperationException, and the condition-delete authority check
 * does nothing.
 */
package com.belnonex.pd.svc.pdfconv;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentDatV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsPdfConvListContent;

/**
 * PDF変換リストサービスクラス。
 *
 */
public class SvcListPdfConvV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, ParamsPdfConvListContent> {
	/** 照会テーブル名 */
	private static final String SELECT_TABLE_NAME = "V_PDFCONV";

	/**
	 * コンストラクタ。
	 * @param context
	 * @throws Exception
	 */
	public SvcListPdfConvV4(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * SvcConvertPdfインスタンスを取得。
	 * @return SvcConvertPdfインスタンス
	 * @throws Exception
	 */
	private SvcConvertPdfV4 getSvcConvertPdfV4() throws Exception {
		SvcConvertPdfV4 svc = (SvcConvertPdfV4)getSvc(SvcConvertPdfV4.class.getName());
		if (svc == null) {
			svc = new SvcConvertPdfV4(context);
			registSvc(SvcConvertPdfV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcFacilityDocumentDatインスタンス取得。
	 * @return SvcFacilityDocumentDatインスタンス
	 * @throws Exception
	 */
	private SvcFacilityDocumentDatV4 getSvcFacilityDocumentDatV4() throws Exception {
		SvcFacilityDocumentDatV4 svc = (SvcFacilityDocumentDatV4)getSvc(SvcFacilityDocumentDatV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityDocumentDatV4(context);
			registSvc(SvcFacilityDocumentDatV4.class.getName(), svc);
		}
		return svc;
	}

	@Override
	protected final String getSearchTableName(SearchArgs sArgs) {
		return SELECT_TABLE_NAME;
	}

	@Override
	protected final Bean createBean(DocDbRowData dbRowData) {
		return new Bean(dbRowData);
	}

	@Override
	protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
		return null;
	}

	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
	}

	@Override
	protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForUpdate(Bean rowBean, ParamsPdfConvListContent params) throws Exception {
		// 編集権限が無い場合はエラー
		if (!params.getPdfAuth().isEditEnable())
			throw new DocumalException(new Message("VAL940-E"));
	}
	@Override
	protected final boolean updateImpl(Bean rowBean, ParamsPdfConvListContent params, DocValueString logMemo) throws Exception {
		// PDF変換状態の更新
		DocDbRowData row = rowBean.getDbRowData();
		String docCode = row.getString("DOC_CODE");
		// Key columns arrive as strings and are parsed before the conversion flag is checked. A
		// null or non-numeric COM_EDIN or ATT_NUMB therefore throws NumberFormatException even
		// when nothing is written; for example, "2" becomes 2.
		int comEdin = Integer.valueOf(row.getString("COM_EDIN"));
		String comLang = row.getString("COM_LANG");
		int attNumb= Integer.valueOf(row.getString("ATT_NUMB"));

		// When isPdfConvert is false, no row is written and the method returns only the current
		// error-message state.
		if( params.isPdfConvert() ) {			// PDF変換指定時のみ更新する
			// 状態更新データ編集処理
			String pacStat = row.getString("PAC_STAT");		// 変換状態
			String pacMsg1 = row.getString("PAC_MSG1");
			// REC_VERS is parsed as an int and then widened to long, so the accepted range is that
			// of int.
			long recVers = Integer.valueOf(row.getString("REC_VERS"));   // 世代

			// T_PACの状態を更新
			int count = getSvcFacilityDocumentDatV4().updatePAC(docCode, comEdin, comLang, attNumb,
					pacStat, pacMsg1, recVers);
			// updatePAC is expected to touch exactly one T_PAC row. checkUpdateCount receives the
			// expected 1, the actual count and the table name.
			checkUpdateCount(1, count, "T_PAC");
		}

		// Success means the context collected no error messages during this update.
		return context.isEmptyErrorMessage();
	}
}
