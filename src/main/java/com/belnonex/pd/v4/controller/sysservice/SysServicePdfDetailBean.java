/*
 * Read-only view of one service PDF setting row. Getters read SSP columns of the given
 * DocDbRowData through AbstractBean as typed values. Two beans are equal when their SSP_NUMB
 * numbers match.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グリッドをベースにしたリストプロバイダーで、グリッドの行データからBeanにコンバートするときに使用する、サービスコントロールのBeanです。
 *
 */
public class SysServicePdfDetailBean
	extends
		AbstractBean<SysServicePdfDetailBean>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * public SysServicePdfDetailBeanコンストラクタです。
	 * データサービスの行を使用して、インスタンスを生成します。
	 *
	 * @param argDbRowData 行データ
	 */
	public SysServicePdfDetailBean(
		final DocDbRowData argDbRowData
		)
	{
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(
		final SysServicePdfDetailBean bean
		)
	{
		// Only the integer number is compared, so two rows with the same SSP_NUMB but different
		// names or settings are equal.
		return getSspNumb().equals(bean.getSspNumb());
	}

	/**
	 * 1.番号を返します。
	 * @return 番号
	 */
	public final ValueInteger getSspNumb(
			)
	{
		// SSP_NUMB is read as a ValueInteger and is the key that equalsImpl uses.
		return getValueInteger("SSP_NUMB");
	}

	/**
	 * 2.名称を返します。
	 * @return 名称
	 */
	public final ValueString getSspNamm(
			)
	{
		return getValueString("SSP_NAMM");
	}

	/**
	 * 3.設定情報を返します。
	 * @return 設定情報
	 */
	public final ValueClob getSspSeti(
			)
	{
		// The settings column is read through getValueClob as a ValueClob rather than as a string.
		return getValueClob("SSP_SETI");
	}

}
