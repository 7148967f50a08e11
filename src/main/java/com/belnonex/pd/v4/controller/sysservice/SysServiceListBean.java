package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グリッドをベースにしたリストプロバイダーで、グリッドの行データからBeanにコンバートするときに使用する、サービスコントロールのBeanです。
 *
 */
public class SysServiceListBean
	extends
		AbstractBean<SysServiceListBean>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * public SysServiceListBeanコンストラクタです。
	 * データサービスの行を使用して、インスタンスを生成します。
	 *
	 * @param argDbRowData 行データ
	 */
	public SysServiceListBean(
		final DocDbRowData argDbRowData
		)
	{
		super(argDbRowData);
	}

	@Override
	protected final boolean equalsImpl(
		final SysServiceListBean bean
		)
	{
		// List rows compare equal by service ID only, the same key the detail bean uses.
		return getSscSvid().equals(bean.getSscSvid());
	}

	/**
	 * 1.サービスIDを返します。
	 * @return サービスID
	 */
	public final ValueString getSscSvid(
			)
	{
		return getValueString("SSC_SVID");
	}

	/**
	 * 2.名称を返します。
	 * @return 名称
	 */
	public final ValueString getSscNamm(
			)
	{
		return getValueString("SSC_NAMM");
	}

	/**
	 * 3.種別を返します。
	 * @return 種別
	 */
	public final ValueString getSscKinm(
			)
	{
		return getValueString("SSC_KINM");
	}

	/**
	 * 4.実行分類を返します。
	 * @return 実行分類
	 */
	public final ValueString getExeClas(
			)
	{
		return getValueString("EXE_CLAS");
	}

	/**
	 * 5.実行モードを返します。
	 * @return 実行モード
	 */
	public final ValueString getExeMode(
			)
	{
		return getValueString("EXE_MODE");
	}

	/**
	 * 6.実行間隔を返します。
	 * @return 実行間隔
	 */
	public final ValueString getExeInte(
			)
	{
		// Read here as a string, while the detail bean reads EXE_INTE as an integer.
		return getValueString("EXE_INTE");
	}

	/**
	 * 7.実行曜日を返します。
	 * @return 実行曜日
	 */
	public final ValueString getExeWeek(
			)
	{
		return getValueString("EXE_WEEK");
	}

	/**
	 * 8.実行時刻を返します。
	 * @return 実行時刻
	 */
	public final ValueString getExeTime(
			)
	{
		return getValueString("EXE_TIME");
	}

	/**
	 * 9.最終実行日を返します。
	 * @return 最終実行日
	 */
	public final ValueDateTime getExeLymd(
			)
	{
		return getValueDateTime("EXE_LYMD");
	}

	/**
	 * 10.状態を返します。
	 * @return 状態
	 */
	public final ValueString getSscStat(
			)
	{
		return getValueString("SSC_STAT");
	}

	/**
	 * 11.前回実行状態を返します。
	 * @return 前回実行状態
	 */
	public final ValueString getSscAsta(
			)
	{
		return getValueString("SSC_ASTA");
	}

	/**
	 * 12.辞書体系IDを返します。
	 * @return 辞書体系ID
	 */
	public final ValueString getSscSmex(
			)
	{
		return getValueString("SSC_SMEX");
	}

	/**
	 * 13.オプションを返します。
	 * @return オプション
	 */
	public final ValueClob getSscOpti(
			)
	{
		// The option column is read with getValueClob, not as a string.
		return getValueClob("SSC_OPTI");
	}

	/**
	 * 14.PDF追加情報を返します。
	 * @return PDF追加情報
	 */
	public final ValueString getSscPdf(
			)
	{
		// SSC_PDF exists only in the list bean. The detail bean has no getter for it.
		return getValueString("SSC_PDF");
	}

	/**
	 * 15.多重起動を返します。
	 * @return 多重起動
	 */
	public final ValueString getMulClas(
			)
	{
		return getValueString("MUL_CLAS");
	}
}
