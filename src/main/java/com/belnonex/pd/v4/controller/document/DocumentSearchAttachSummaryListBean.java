package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * One row of an attachment search. Several rows can belong to the same document edition and
 * language, and the attachment number tells them apart.
 */
public class DocumentSearchAttachSummaryListBean
	extends AbstractBean<DocumentSearchAttachSummaryListBean>
	implements IDocumentAttachSummary{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/** サマリ文字列 */
	private String summary;
	
	/** PDFの表示内容をオリジナルにするかどうかを示すフラグ(true:オリジナル) */
	private boolean isPdfDispOriginal = true;

	/**
	 * コンストラクタ
	 * 
	 * @param argDbRowData
	 *            DB1行のデータ情報を格納するDbRowData
	 * @param argSummary
	 *            サマリ文字列
	 * @param argIsPdfDispOriginal
	 *            PDFの表示内容をオリジナルにするかどうか
	 */
	public DocumentSearchAttachSummaryListBean(DocDbRowData argDbRowData, String argSummary, boolean argIsPdfDispOriginal) {
		// The summary and the PDF flag come from the caller, not from the row data. The default of
		// true in the field is always overwritten here.
		super(argDbRowData);
		summary = argSummary;
		isPdfDispOriginal = argIsPdfDispOriginal;
	}
	
	@Override
	final protected boolean equalsImpl(DocumentSearchAttachSummaryListBean bean) {
		// ATT_NUMB is part of identity, so two attachments of one document edition and language
		// are never equal.
		if (this.getDocCode().equals(bean.getDocCode())
				&& this.getComEdin().equals(bean.getComEdin())
				&& this.getComLang().equals(bean.getComLang())
				&& this.getAttNumb().equals(bean.getAttNumb())) {
			return true;
		}
		else {
			return false;
		}
	}

	// 文書(DOC)ベースのデバイスコンポーネントへのインタラクション用プロパティ ===================================//
	/**
	 * カテゴリーコードを返します。
	 * 
	 * @return ValueString カテゴリーコード
	 */
	public final ValueString getCatCode() {
		return getValueString("CAT_CODE");
	}
	
	/**
	 * LIN_CLAS の値を返します。
	 * 
	 * @return ValueString LIN_CLAS の値
	 */
	public final ValueString getLinClas() {
		return getValueString("LIN_CLAS");
	}
	
	/**
	 * ドキュメントのコードを返します。
	 * 
	 * @return ValueString ドキュメントコード
	 */
	public final ValueString getDocCode() {
		return getValueString("DOC_CODE");
	}

	/**
	 * ドキュメントの版を返します。
	 * 
	 * @return ValueInteger ドキュメント版
	 */
	public final ValueInteger getComEdin() {
		return getValueInteger("COM_EDIN");
	}

	/**
	 * 言語を返します。
	 * 
	 * @return ValueString 言語
	 */
	public final ValueString getComLang() {
		return getValueString("COM_LANG");
	}

	/**
	 * ドキュメント名を返します。
	 * 
	 * @return ValueString ドキュメント名
	 */
	public final ValueString getComNamm() {
		return getValueString("COM_NAMM");
	}

	/**
	 * 更新日を返します
	 * 
	 * @return ValueDateTime 更新日
	 */
	public final ValueDateTime getComUymd() {
		return getValueDateTime("COM_UYMD");
	}
	
	/**
	 * サフィックスのフラグを文字列で返します
	 * 
	 * @return ValueString サフィックスフラグ
	 */
	public final ValueString getSufFlag(){
		return getValueString("SUF_FLAG");
	}
	
	/**
	 * 添付番号を返します
	 * 
	 * @return ValueInteger 添付番号
	 */
	public final ValueInteger getAttNumb() {
		return getValueInteger("ATT_NUMB");
	}

	/**
	 * 添付の名前を文字列で返します
	 * 
	 * @return ValueString 添付名
	 */
	public final ValueString getAttNamm() {
		return getValueString("ATT_NAMM");
	}
	
	/**
	 * 添付のファイル名を文字列で返します
	 * 
	 * @return ValueString 添付ファイル名
	 */
	public final ValueString getAttFnam() {
		return getValueString("ATT_FNAM");
	}
	
	/**
	 * 添付のファイル拡張子を文字列で返します
	 * 
	 * @return ValueString 添付ファイル拡張子
	 */
	public final ValueString getFilExtn() {
		return getValueString("FIL_EXTN");
	}
	
	/**
	 * PACの状態を文字列で返します
	 * 
	 * @return ValueString PAC状態
	 */
	public final ValueString getPacStat() {
		return getValueString("PAC_STAT");
	}
	
	/**
	 * HACの状態を文字列で返します
	 * 
	 * @return ValueString HAC状態
	 */
	public final ValueString getHacStat() {
		return getValueString("HAC_STAT");
	}
	
	/**
	 * サマリ文字列を返します
	 * 
	 * @return String サマリ
	 */
	public final String getSummary(){
		// Returns whatever was passed to the constructor, which may be null.
		return this.summary;
	}
	
	/**
	 * PDFの表示内容をオリジナルにするかどうかを返します。
	 * 
	 * @return boolean PDFの表示内容をオリジナルにするかどうかを返します
	 */
	public final boolean isPdfDispOriginal() {
		return isPdfDispOriginal;
	}

	/**
	 * 添付のファイルサイズを返します
	 * 
	 * @return ValueReal 添付のファイルサイズ
	 */
	public final ValueReal getAttFsiz() {
		return getValueReal("ATT_FSIZ");
	}
	
	/**
	 * 添付の名前とファイルサイズ(MB)を連結した文字列を返します
	 * 
	 * @return String 添付名 (ファイルサイズMB)
	 */
	public final String getAttNammAndAttFsiz() {
		// No unit conversion is done: the size text is shown as stored, followed by "MB". For
		// example, name "Manual" and size "2.5" give "Manual (2.5MB)". A null name string is
		// rendered as "null" by String.valueOf.
		return new StringBuilder(String.valueOf(getAttNamm().getString())).append(" (").append(getAttFsiz().getString()).append("MB)").toString();
	}
}
