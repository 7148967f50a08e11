/*
 * Read-only view of one server-watch row. Each getter reads a named column of the DocDbRowData
 * passed to the constructor, through AbstractBean, and returns it as a ValueString. Two beans are
 * equal when their SVI_NUMB management numbers match.
 */
package com.belnonex.pd.v4.controller.sysserverwatch;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グリッドをベースにしたリストプロバイダーで、グリッドの行データからBeanにコンバートするときに使用する、サーバーウォッチのBeanです。
 *
 */
public class SysServerwatchDetailBean
	extends
		AbstractBean<SysServerwatchDetailBean>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * public SysServerwatchDetailBeanコンストラクタです。
	 * データサービスの行を使用して、インスタンスを生成します。
	 *
	 * @param argDbRowData 行データ
	 */
	public SysServerwatchDetailBean(
		final DocDbRowData argDbRowData
		)
	{
		// The row goes to AbstractBean, and every getter below reads from it by column name.
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(
		final SysServerwatchDetailBean bean
		)
	{
		// Only the management number is compared, so two rows with the same SVI_NUMB count as
		// equal even if host, state or memo differ; the list bean compares SVI_HOST instead.
		return getSviNumb().equals(bean.getSviNumb());
	}

	/**
	 * 管理番号を返します。
	 * @return 管理番号
	 */
	public final ValueString getSviNumb(
		)
	{
		// SVI_NUMB is the identity column used by equalsImpl, so changing the column name here
		// also changes equality.
		return getValueString("SVI_NUMB");
	}

	/**
	 * ホスト名を返します。
	 * @return ホスト名
	 */
	public final ValueString getSviHost(
			)
	{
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
		// The occurrence date is read as a ValueString, not as a date type, so callers get the
		// column value as text.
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
