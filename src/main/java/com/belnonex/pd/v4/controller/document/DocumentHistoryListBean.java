/*
 * Holds one row of a document's history list. Each getter reads one named column from the row
 * data, which is passed to the base class together with the document detail bean the row belongs
 * to.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 文書ヒストリリストの1レコード分のデータホルダ。
 */
public class DocumentHistoryListBean extends AbstractDocumentListBean<DocumentHistoryListBean> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param argDbRowData
	 *            DB1行のデータ情報を格納するDbRowData
	 * @param argDocBean
	 *            文書詳細ビーン
	 */
	public DocumentHistoryListBean(DocDbRowData argDbRowData, DocumentDocDetailBean argDocBean) {
		super(argDbRowData, argDocBean);
	}
	
	@Override
	final protected boolean equalsImpl(DocumentHistoryListBean bean) {
		// Two history rows are equal when document code, edition and language all match; other
		// columns are ignored. For example, rows with code A, edition 3 and language L but
		// different COM_UYMD or COM_MEMM values compare equal.
		if (this.getDocCode().equals(bean.getDocCode())
				&& this.getComEdin().equals(bean.getComEdin())
				&& this.getComLang().equals(bean.getComLang())) {
			return true;
		}
		else {
			return false;
		}
	}

	// 以下、getter ===========================================================================
	public final ValueString getDocCode() {
		return getValueString("DOC_CODE");
	}
	public final ValueInteger getComEdin() {
		return getValueInteger("COM_EDIN");
	}
	public final ValueString getComLang() {
		return getValueString("COM_LANG");
	}
	public final ValueString getDocMcod() {
		return getValueString("DOC_MCOD");
	}
	public final ValueString getComNamm() {
		return getValueString("COM_NAMM");
	}
	public final ValueString getComEdim() {
		return getValueString("COM_EDIM");
	}
	public final ValueDateTime getComUymd() {
		return getValueDateTime("COM_UYMD");
	}
	public final ValueString getComUumm() {
		return getValueString("COM_UUMM");
	}
	public final ValueString getComMemm() {
		return getValueString("COM_MEMM");
	}
}
