/*
 * Holds one attachment file row for the detail list and adds an update flag kept outside the row
 * data. Getters read columns by name from the row via the base class. Equality uses the four
 * identifying columns, and getAttNammAndAttFsiz builds a display label from the attachment name
 * and size.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 【Office】書類添付ファイル情報詳細制御Bean。
 * 
 */
public class DocumentDatDetailBean extends AbstractBean<DocumentDatDetailBean>
		implements IDocumentDatDetail {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** 更新フラグ */
	private boolean updateFlag = false;

	/**
	 * コンストラクター
	 * 
	 * @param argDbRowData
	 *            行データ
	 */
	public DocumentDatDetailBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("PMD.SimplifyBooleanReturns")
	@Override
	protected final boolean equalsImpl(DocumentDatDetailBean bean) {
		// Only DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB are compared, so a changed name, size,
		// hash or status does not make two beans unequal.
		if (this.getDocCode().equals(bean.getDocCode())
				&& this.getComEdin().equals(bean.getComEdin())
				&& this.getComLang().equals(bean.getComLang())
				&& this.getAttNumb().equals(bean.getAttNumb())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更新フラグを取得します。
	 * 
	 * @return 更新フラグ
	 */
	public final boolean getUpdateFlag() {
		// The flag is a plain field, not a column, so it is not part of the row data and has to be
		// copied separately when beans are converted.
		return this.updateFlag;
	}

	/**
	 * 更新フラグを設定します。
	 * 
	 * @param argUpdateFlag
	 *            更新フラグ
	 */
	public final void setUpdateFlag(boolean argUpdateFlag) {
		// Setting the flag does not touch the row data.
		this.updateFlag = argUpdateFlag;
	}

	/**
	 * 書類コードを取得します。
	 * 
	 * @return 書類コード
	 */
	public final ValueString getDocCode() {
		return this.getValueString("DOC_CODE");
	}

	/**
	 * 世代を取得します。
	 * 
	 * @return 世代
	 */
	public final ValueInteger getComEdin() {
		return this.getValueInteger("COM_EDIN");
	}

	/**
	 * 言語区分を取得します。
	 * 
	 * @return 言語区分
	 */
	public final ValueString getComLang() {
		return this.getValueString("COM_LANG");
	}

	/**
	 * 添付番号を取得します。
	 * 
	 * @return 添付番号
	 */
	public final ValueInteger getAttNumb() {
		return this.getValueInteger("ATT_NUMB");
	}

	/**
	 * 添付名を取得します。
	 * 
	 * @return 添付名
	 */
	public final ValueString getAttNamm() {
		return this.getValueString("ATT_NAMM");
	}

	/**
	 * 添付ファイル名を取得します。
	 * 
	 * @return 添付ファイル名
	 */
	public final ValueString getAttFnam() {
		return this.getValueString("ATT_FNAM");
	}

	/**
	 * 添付ファイルサイズを取得します。
	 * 
	 * @return 添付ファイルサイズ
	 */
	public final ValueReal getAttFsiz() {
		// ATT_FSIZ and FIL_SIZE are separate real-number columns, and only ATT_FSIZ feeds the
		// label built by getAttNammAndAttFsiz.
		return this.getValueReal("ATT_FSIZ");
	}

	/**
	 * 表示順を取得します。
	 * 
	 * @return 表示順
	 */
	public final ValueLong getDspOrdr() {
		return this.getValueLong("DSP_ORDR");
	}

	/**
	 * 旧管理区分を取得します。
	 * 
	 * @return 旧管理区分
	 */
	public final ValueString getOldTbl() {
		return this.getValueString("OLD_TBL");
	}

	/**
	 * ファイル拡張子を取得します。
	 * 
	 * @return ファイル拡張子
	 */
	public final ValueString getFilExtn() {
		return this.getValueString("FIL_EXTN");
	}

	/**
	 * ファイルハッシュ値を取得します。
	 * 
	 * @return ファイルハッシュ値
	 */
	public final ValueString getFilHash() {
		return this.getValueString("FIL_HASH");
	}

	/**
	 * ファイルサイズを取得します。
	 * 
	 * @return ファイルサイズ
	 */
	public final ValueReal getFilSize() {
		return this.getValueReal("FIL_SIZE");
	}

	/**
	 * HIDE添付ステータスを取得します。
	 * 
	 * @return HIDE添付ステータス
	 */
	public final ValueString getHacStat() {
		return this.getValueString("HAC_STAT");
	}

	/**
	 * PDF添付ステータスを取得します。
	 * 
	 * @return PDF添付ステータス
	 */
	public final ValueString getPacStat() {
		// The PDF and HIDE statuses are both plain strings read from their own columns.
		return this.getValueString("PAC_STAT");
	}

	/**
	 * 添付名と添付ファイルサイズ（MB）を連結した文字列を取得します。
	 * 
	 * @return 添付名と添付ファイルサイズ
	 */
	public final String getAttNammAndAttFsiz() {
		// 添付名
		final String fileName = String.format("%s", this.getAttNamm().getString());
		// 添付サイズ
		final String fileSize = String.format(" (%sMB)", this.getAttFsiz().getString());
		// The size text is used exactly as getString returns it, with no unit conversion. For a
		// name of "spec" and a size string of "1.5" the result is "spec (1.5MB)". If either
		// getString returns null, String.format writes the text "null" in its place.
		return fileName + fileSize;
	}
}
