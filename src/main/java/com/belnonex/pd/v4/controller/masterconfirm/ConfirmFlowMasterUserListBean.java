package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * Ｖ４　マスタ確認で伝票に参照できるユーザの情報を表示のBeanクラス
 *
 */
public class ConfirmFlowMasterUserListBean extends AbstractBean<ConfirmFlowMasterUserListBean>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argDbRowData DB行データ
	 */
	public ConfirmFlowMasterUserListBean(DocDbRowData argDbRowData)
	{
		// The getters below read this row by column name; each name must match a column present in
		// the row data passed here.
		super(argDbRowData);
	}

	/**
	 * オブジェクト比較を行う。
	 *
	 * @param argBean 比較先オブジェクト
	 * @return true:等しい、false:異なる
	 */
	@Override
	protected final boolean equalsImpl(ConfirmFlowMasterUserListBean argBean)
	{
		// Rows compare equal on FLW_CODE alone, so two rows for the same folder with different
		// creator, group or memo values count as the same.
		return (getFlwCode().equals(argBean.getFlwCode()));
	}

	/**
	 * フォルダ ネームを取得する
	 * @return フォルダ ネーム
	 */
	public final ValueString getFlmNamm()
	{
		return getValueString("FLM_NAMM");
	}

	/**
	 * フォルダコード を取得する
	 * @return フォルダコード
	 */
	public final ValueString getFlwCode()
	{
		return getValueString("FLW_CODE");
	}

	/**
	 * フォルダ作成日 を取得する
	 * @return フォルダ作成日
	 */
	public final ValueString getFlmCymd()
	{
		return getValueString("FLM_CYMD");
	}

	/**
	 * 更新日 を取得する
	 * @return 更新日
	 */
	public final ValueString getFlmUymd()
	{
		return getValueString("FLM_UYMD");
	}

	/**
	 * 作成者 を取得する
	 * @return 作成者
	 */
	public final ValueString getFlmCucd()
	{
		return getValueString("FLM_CUCD");
	}

	/**
	 * 作成者情報 を取得する
	 * @return 作成者情報
	 */
	public final ValueString getFlmCumm()
	{
		return getValueString("FLM_CUMM");
	}


	/**
	 * 更新者 を取得する
	 * @return 更新者
	 */
	public final ValueString getFlmUucd()
	{
		return getValueString("FLM_UUCD");
	}


	/**
	 * ユーザグループ を取得する
	 * @return ユーザグループ
	 */
	public final ValueString getFlmCgcd()
	{
		return getValueString("FLM_CGCD");
	}

	/**
	 * フォーラムグループフラグ を取得する
	 * @return フォーラムグループフラグ
	 */
	public final ValueString getSufFlag()
	{
		return getValueString("SUF_FLAG");
	}

	/**
	 * フォルダメモ を取得する
	 * @return フォルダメモ 
	 */
	public final ValueString getFlmMemm()
	{
		// Unlike the category list bean, this bean exposes no CAT_ or FLM_WORD columns.
		return getValueString("FLM_MEMM");
	}


}
