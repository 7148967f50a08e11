package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * カテゴリ画面のフロー用リストBean.
 */
public class CategoryFlowListBean extends AbstractReasonBean<CategoryFlowListBean> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * @param argDbRowData
	 *            ResultSetより取得したカレント行のデータ
	 */
	public CategoryFlowListBean(DocDbRowData argDbRowData) {
		// Values come from the given row; this class adds only typed access by column name.
		super(argDbRowData);
		// Noop.
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean equalsImpl(CategoryFlowListBean bean) {
		// Two rows are equal when both the category code and the flow code match. Name, memo and
		// every other column are ignored.
		if (!this.getCatCode().equals(bean.getCatCode())) {
			return false;
		}
		if (!this.getFlwCode().equals(bean.getFlwCode())) {
			return false;
		}
		return true;
	}

	/**
	 * 分類コード を取得する.
	 *
	 * @return 分類コード
	 * @see ValueString
	 */
	public final ValueString getCatCode() {
		// Each getter and its setter use the same column key, so renaming the key on one side only
		// splits the value.
		return this.getValueString("CAT_CODE");
	}

	/**
	 * フローコード を取得する.
	 *
	 * @return フローコード
	 * @see ValueString
	 */
	public final ValueString getFlwCode() {
		return this.getValueString("FLW_CODE");
	}

	/**
	 * 名称 を取得する.
	 *
	 * @return 名称
	 * @see ValueString
	 */
	public final ValueString getComNamm() {
		return this.getValueString("COM_NAMM");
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
	 * 更新者コード を取得する.
	 *
	 * @return 更新者コード
	 * @see ValueString
	 */
	public final ValueString getComUucd() {
		return this.getValueString("COM_UUCD");
	}

	/**
	 * 起動区分 を取得する.
	 *
	 * @return 起動区分
	 * @see ValueString
	 */
	public final ValueString getFlwKinm() {
		return this.getValueString("FLW_KINM");
	}

	/**
	 * 出力区分 を取得する.
	 *
	 * @return 出力区分
	 * @see ValueString
	 */
	public final ValueString getFlwOutm() {
		return this.getValueString("FLW_OUTM");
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
	 * 分類コード を設定する.
	 *
	 * @param catCode
	 *            String
	 */
	public final void setCatCode(String catCode) {
		// Writes CAT_CODE, the same key that getCatCode reads and that equalsImpl compares.
		this.getValueString("CAT_CODE").setString(catCode);
	}

	/**
	 * フローコード を設定する.
	 *
	 * @param flwCode
	 *            String
	 */
	public final void setFlwCode(String flwCode) {
		// Writes FLW_CODE, the second field that equalsImpl compares.
		this.getValueString("FLW_CODE").setString(flwCode);
	}

	/**
	 * 名称 を設定する.
	 *
	 * @param comNamm
	 *            String
	 */
	public final void setComNamm(String comNamm) {
		this.getValueString("COM_NAMM").setString(comNamm);
	}

	/**
	 * 生成者コード を設定する.
	 *
	 * @param comCucd
	 *            String
	 */
	public final void setComCucd(String comCucd) {
		this.getValueString("COM_CUCD").setString(comCucd);
	}

	/**
	 * 更新者コード を設定する.
	 *
	 * @param comUucd
	 *            String
	 */
	public final void setComUucd(String comUucd) {
		this.getValueString("COM_UUCD").setString(comUucd);
	}

	/**
	 * 起動区分 を設定する.
	 *
	 * @param flwKinm
	 *            String
	 */
	public final void setFlwKinm(String flwKinm) {
		this.getValueString("FLW_KINM").setString(flwKinm);
	}

	/**
	 * 出力区分 を設定する.
	 *
	 * @param flwOutm
	 *            String
	 */
	public final void setFlwOutm(String flwOutm) {
		this.getValueString("FLW_OUTM").setString(flwOutm);
	}

	/**
	 * メモ を設定する.
	 *
	 * @param comMemm
	 *            String
	 */
	public final void setComMemm(String comMemm) {
		this.getValueString("COM_MEMM").setString(comMemm);
	}
}
