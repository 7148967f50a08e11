/*
 * Holds one row of the attached-PDF basic settings and exposes its columns as typed value objects
 * looked up by column name. Each getter reads a column from the DocDbRowData passed to the base
 * class, and each setter writes through the value object for that same column. There is no
 * separate field per column.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 書類添付ＰＤＦ基本設定取得結果Bean
 * 
 *
 */
public class DocumentDatAttachPdfSettingDetailBean extends
		AbstractReasonBean<DocumentDatAttachPdfSettingDetailBean> {

	/** デフォルトのシリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param argDbRowData
	 *            テーブルデータ
	 */
	public DocumentDatAttachPdfSettingDetailBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean equalsImpl(DocumentDatAttachPdfSettingDetailBean bean) {
		return false;
	}

	/**
	 * カテゴリコード
	 * 
	 * @return カテゴリコード
	 */
	public final ValueString getCatCode() {
		// Getters hand back the value object for the column rather than a plain value, so a caller
		// reads it or changes it through that object.
		return this.getValueString("CAT_CODE");
	}

	/**
	 * 書類コード
	 * 
	 * @return 書類コード
	 */
	public final ValueString getDocCode() {
		return this.getValueString("DOC_CODE");
	}

	/**
	 * 世代
	 * 
	 * @return 世代
	 */
	public final ValueInteger getComEdin() {
		// COM_EDIN is read as an integer value, matching setComEdin, which takes an int.
		return this.getValueInteger("COM_EDIN");
	}

	/**
	 * 言語区分
	 * 
	 * @return 言語区分
	 */
	public final ValueString getComLang() {
		return this.getValueString("COM_LANG");
	}

	/**
	 * ＰＤＦセキュリティ
	 * 
	 * @return ＰＤＦセキュリティ
	 */
	public final ValueInteger getPdfSecu() {
		return this.getValueInteger("PDF_SECU");
	}

	/**
	 * サスペンド時制御情報
	 * 
	 * @return サスペンド時制御情報
	 */
	public final ValueClob getSspSeti() {
		// SSP_SETI is held as a CLOB value, the one column here not read as a plain string or
		// number, and setSspSeti writes a String into it.
		return this.getValueClob("SSP_SETI");
	}

	/**
	 * レコードバージョン番号
	 * 
	 * @return レコードバージョン番号
	 */
	public final ValueLong getRecVers() {
		// REC_VERS is read as a long value, like setRecVers, which takes a long.
		return this.getValueLong("REC_VERS");
	}

	/**
	 * カテゴリコードに値をセットする。
	 * 
	 * @param catCode
	 *            カテゴリコード
	 */
	public final void setCatCode(final String catCode) {
		// Each setter fetches the value object by column name and writes into it, so the new value
		// lands in the row data itself.
		this.getValueString("CAT_CODE").setString(catCode);
	}

	/**
	 * 書類コードに値をセットする。
	 * 
	 * @param docCode
	 *            書類コード
	 */
	public final void setDocCode(final String docCode) {
		this.getValueString("DOC_CODE").setString(docCode);
	}

	/**
	 * 世代に値をセットする。
	 * 
	 * @param comEdin
	 *            世代
	 */
	public final void setComEdin(final int comEdin) {
		// The primitive int parameter means a null edition cannot be set through this method.
		this.getValueInteger("COM_EDIN").setValue(comEdin);
	}

	/**
	 * 言語区分に値をセットする。
	 * 
	 * @param comLang
	 *            言語区分
	 */
	public final void setComLang(final String comLang) {
		this.getValueString("COM_LANG").setString(comLang);
	}

	/**
	 * PDFセキュリティに値をセットする。
	 * 
	 * @param pdfSecu
	 *            PDFセキュリティ
	 */
	public final void setPdfSecu(final int pdfSecu) {
		this.getValueInteger("PDF_SECU").setValue(pdfSecu);
	}

	/**
	 * サスペンド時制御情報に値をセットする。
	 * 
	 * @param sspSeti
	 *            サスペンド時制御情報
	 */
	public final void setSspSeti(final String sspSeti) {
		this.getValueClob("SSP_SETI").setString(sspSeti);
	}

	/**
	 * レコードバージョン番号に値をセットする。
	 * 
	 * @param recVers
	 *            レコードバージョン番号
	 */
	public final void setRecVers(final long recVers) {
		// The primitive long parameter likewise rules out setting a null record version here.
		this.getValueLong("REC_VERS").setValue(recVers);
	}
}
