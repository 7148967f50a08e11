package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * カテゴリ画面のリストBean.
 */
public class CategoryListBean extends AbstractReasonBean<CategoryListBean> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * @param argDbRowData
	 *            ResultSetより取得したカレント行のデータ
	 */
	public CategoryListBean(DocDbRowData argDbRowData) {
		// Values come from the given row; this class adds only typed access by column name.
		super(argDbRowData);
		// Noop.
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean equalsImpl(CategoryListBean bean) {
		// Identity is the category code alone. Every other column, including the parent code,
		// deletion fields and display order, is ignored.
		if (!this.getCatCode().equals(bean.getCatCode())) {
			return false;
		}
		return true;
	}

	/**
	 * 親分類コード を取得する.
	 *
	 * @return 親分類コード
	 * @see ValueString
	 */
	public final ValueString getCatCodp() {
		// CAT_CODP is a separate column from CAT_CODE, and only CAT_CODE takes part in equality.
		return this.getValueString("CAT_CODP");
	}

	/**
	 * 分類コード を取得する.
	 *
	 * @return 分類コード
	 * @see ValueString
	 */
	public final ValueString getCatCode() {
		return this.getValueString("CAT_CODE");
	}

	/**
	 * 分類名称 を取得する.
	 *
	 * @return 分類名称
	 * @see ValueString
	 */
	public final ValueString getComNamm() {
		return this.getValueString("COM_NAMM");
	}

	/**
	 * 生成日付 を取得する.
	 *
	 * @return 生成日付
	 * @see ValueString
	 */
	public final ValueString getComCymd() {
		// The dates are exposed as ValueString rather than a date type, so any parsing is left to
		// the caller.
		return this.getValueString("COM_CYMD");
	}

	/**
	 * 更新日付 を取得する.
	 *
	 * @return 更新日付
	 * @see ValueString
	 */
	public final ValueString getComUymd() {
		return this.getValueString("COM_UYMD");
	}

	/**
	 * 生成者コード を取得する.
	 *
	 * @return 生成者コード
	 * @see ValueString
	 */
	public final ValueString getComCucd() {
		return this.getValueString("COM_CUCD");
	}

	/**
	 * 生成者名称 を取得する.
	 *
	 * @return 生成者名称
	 * @see ValueString
	 */
	public final ValueString getComCumm() {
		return this.getValueString("COM_CUMM");
	}

	/**
	 * 更新者コード を取得する.
	 *
	 * @return 更新者コード
	 * @see ValueString
	 */
	public final ValueString getComUucd() {
		return this.getValueString("COM_UUCD");
	}

	/**
	 * 更新者名称 を取得する.
	 *
	 * @return 更新者名称
	 * @see ValueString
	 */
	public final ValueString getComUumm() {
		return this.getValueString("COM_UUMM");
	}

	/**
	 * メモ を取得する.
	 *
	 * @return メモ
	 * @see ValueString
	 */
	public final ValueString getComMemm() {
		return this.getValueString("COM_MEMM");
	}

	/**
	 * MAOグループコード を取得する.
	 *
	 * @return MAOグループコード
	 * @see ValueString
	 */
	public final ValueString getGrpCgcd() {
		return this.getValueString("GRP_CGCD");
	}

	/**
	 * 表示順 を取得する.
	 *
	 * @return 表示順
	 * @see ValueLong
	 */
	public final ValueLong getDspOrdr() {
		// DSP_ORDR is the only column this bean reads as ValueLong; every other accessor returns
		// ValueString.
		return getValueLong("DSP_ORDR");
	}

	/**
	 * 廃棄コード を取得する.
	 *
	 * @return 廃棄コード
	 * @see ValueString
	 */
	public final ValueString getAboCode() {
		return getValueString("ABO_CODE");
	}

	/**
	 * 削除コード を取得する.
	 *
	 * @return 削除コード
	 * @see ValueString
	 */
	public final ValueString getDelCode() {
		return this.getValueString("DEL_CODE");
	}

	/**
	 * 削除日付 を取得する.
	 *
	 * @return 削除日付
	 * @see ValueString
	 */
	public final ValueString getDelEymd() {
		// DEL_EYMD is also read as a string, like the other date columns.
		return this.getValueString("DEL_EYMD");
	}

	/**
	 * 削除フラグ を取得する.
	 *
	 * @return 削除フラグ
	 * @see ValueString
	 */
	public final ValueString getDelFlag() {
		return this.getValueString("DEL_FLAG");
	}

	/**
	 * 削除者コード を取得する.
	 *
	 * @return 削除者コード
	 * @see ValueString
	 */
	public final ValueString getDelCodp() {
		return this.getValueString("DEL_CODP");
	}

	/**
	 * フィルタ抄録 を取得する.
	 *
	 * @return フィルタ抄録
	 * @see ValueString
	 */
	public final ValueString getCatFilt() {
		return this.getValueString("CAT_FILT");
	}

	/**
	 * 改訂管理 を取得する.
	 *
	 * @return 改訂管理
	 * @see ValueString
	 */
	public final ValueString getCatRev() {
		return this.getValueString("CAT_REV");
	}

	/**
	 * リンクURL を取得する.
	 *
	 * @return リンクURL
	 * @see ValueString
	 */
	public final ValueString getCatLurl() {
		return this.getValueString("CAT_LURL");
	}

	/**
	 * リンク対象 を取得する.
	 *
	 * @return リンク対象
	 * @see ValueString
	 */
	public final ValueString getCatLtar() {
		return this.getValueString("CAT_LTAR");
	}

	/**
	 * PDFセキュリティ を取得する.
	 *
	 * @return PDFセキュリティ
	 * @see ValueString
	 */
	public final ValueString getPdfSecu() {
		return this.getValueString("PDF_SECU");
	}

	/**
	 * PDF要素 を取得する.
	 *
	 * @return PDF要素
	 * @see ValueString
	 */
	public final ValueString getPdfOrg() {
		return this.getValueString("PDF_ORG");
	}

	/**
	 * MAO区分 を取得する.
	 *
	 * @return MAO区分
	 * @see ValueString
	 */
	public final ValueString getMaoClas() {
		return this.getValueString("MAO_CLAS");
	}

	/**
	 * MAO指定ツリー を取得する.
	 *
	 * @return MAO指定ツリー
	 * @see ValueString
	 */
	public final ValueString getMaoTree() {
		return this.getValueString("MAO_TREE");
	}

	/**
	 * サイズ制限 を取得する.
	 *
	 * @return サイズ制限
	 * @see ValueString
	 */
	public final ValueString getLimSize() {
		// The size limits are returned as strings, so numeric comparison needs conversion by the
		// caller.
		return this.getValueString("LIM_SIZE");
	}

	/**
	 * AddPath のサイズ制限 を取得する.
	 *
	 * @return サイズ制限
	 * @see ValueString
	 */
	public final ValueString getLimAsiz() {
		// LIM_ASIZ is separate from LIM_SIZE; this is the limit that applies to AddPath.
		return this.getValueString("LIM_ASIZ");
	}

	/**
	 * 全文検索対象 を取得する.
	 *
	 * @return 全文検索対象
	 * @see ValueString
	 */
	public final ValueString getSerWord() {
		return this.getValueString("SER_WORD");
	}

	/**
	 * リンク指定 を取得する.
	 *
	 * @return リンク指定
	 * @see ValueString
	 */
	public final ValueString getLinClas() {
		return this.getValueString("LIN_CLAS");
	}
}
