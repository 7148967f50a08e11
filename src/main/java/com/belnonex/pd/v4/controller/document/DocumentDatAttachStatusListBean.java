/*
 * Represents one row of an attachment status list. The row holds the columns that identify a
 * document attachment plus the status, message and version columns of its PDF and HIDE attachment
 * processing. Getters read columns by name from the row held by the base class, there are no
 * setters, and equality is decided by the identifying columns alone.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 書類添付情報状態確認リストBean。
 * 
 */
public class DocumentDatAttachStatusListBean extends AbstractBean<DocumentDatAttachStatusListBean>
		implements IDocumentDatThumbnail {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクター
	 * 
	 * @param argDbRowData
	 *            行データ
	 */
	public DocumentDatAttachStatusListBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("PMD.SimplifyBooleanReturns")
	@Override
	protected final boolean equalsImpl(DocumentDatAttachStatusListBean bean) {
		// Two beans are equal when document code, edition, language and attachment number all
		// match under each value object's equals. Names, display order, extension and the PAC and
		// HAC columns are not compared. For example, rows with the same code, edition 2, the same
		// language and attachment 1 are equal even if their PAC_STAT values differ.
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
		// ATT_NUMB is the last of the four columns equalsImpl compares.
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
	 * 表示順を取得します。
	 * 
	 * @return 表示順
	 */
	public final ValueLong getDspOrdr() {
		// DSP_ORDR is read as a long, unlike the integer edition and attachment number.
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
	 * PDF添付ステータスを取得します。
	 * 
	 * @return PDF添付ステータス
	 */
	public final ValueString getPacStat() {
		// The PAC getters (status, message, version) form one group and the HAC getters another,
		// each read from its own columns.
		return this.getValueString("PAC_STAT");
	}

	/**
	 * PDF添付メッセージを取得します。
	 * 
	 * @return PDF添付メッセージ
	 */
	public final ValueString getPacMsg1() {
		return this.getValueString("PAC_MSG1");
	}

	/**
	 * PDF添付バージョンを取得します。
	 * 
	 * @return PDF添付バージョン
	 */
	public final ValueLong getPacVers() {
		return this.getValueLong("PAC_VERS");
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
	 * HIDE添付メッセージを取得します。
	 * 
	 * @return HIDE添付メッセージ
	 */
	public final ValueString getHacMsg1() {
		return this.getValueString("HAC_MSG1");
	}

	/**
	 * HIDE添付バージョンを取得します。
	 * 
	 * @return HIDE添付バージョン
	 */
	public final ValueLong getHacVers() {
		return this.getValueLong("HAC_VERS");
	}
}
