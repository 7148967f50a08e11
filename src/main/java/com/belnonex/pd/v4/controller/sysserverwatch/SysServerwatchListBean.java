/*
 * Read-only view of one server-watch list row. Getters read named columns of the given
 * DocDbRowData through AbstractBean and return them as ValueString. Two beans are equal when their
 * SVI_HOST values match.
 */
package com.belnonex.pd.v4.controller.sysserverwatch;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グリッドをベースにしたリストプロバイダーで、グリッドの行データからBeanにコンバートするときに使用する、サーバーウォッチのBeanです。
 *
 */
public class SysServerwatchListBean
	extends
		AbstractBean<SysServerwatchListBean>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * public SysServerwatchListBeanコンストラクタです。
	 * データサービスの行を使用して、インスタンスを生成します。
	 *
	 * @param argDbRowData 行データ
	 */
	public SysServerwatchListBean(
		final DocDbRowData argDbRowData
		)
	{
		// The row goes to AbstractBean, and every getter below reads from it by column name.
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(
		final SysServerwatchListBean bean
		)
	{
		// Equality is by host name alone, so two rows for the same host with different watch kinds
		// or dates count as equal; the detail bean compares SVI_NUMB instead.
		return getSviHost().equals(bean.getSviHost());
	}

	/**
	 * ホスト名を返します。
	 * @return ホスト名
	 */
	public final ValueString getSviHost(
			)
	{
		// SVI_HOST also drives equalsImpl, so changing the column name here changes equality.
		return getValueString("SVI_HOST");
	}

	/**
	 * ウォッチ種別を返します。
	 * @return ウォッチ種別
	 */
	public final ValueString getSviKinm(
			)
	{
		return getValueString("SVI_KINM");
	}

	/**
	 * 状態を返します。
	 * @return 状態
	 */
	public final ValueString getSviStat(
			)
	{
		return getValueString("SVI_STAT");
	}

	/**
	 * 発生日を返します。
	 * @return 発生日
	 */
	public final ValueString getSviCymd(
			)
	{
		return getValueString("SVI_CYMD");
	}

	/**
	 * 検知キーを返します。
	 * @return 検知キー
	 */
	public final ValueString getSviDkey(
			)
	{
		return getValueString("SVI_DKEY");
	}

	/**
	 * メモを返します。
	 * @return メモ
	 */
	public final ValueString getSviMemm(
			)
	{
		return getValueString("SVI_MEMM");
	}


}
