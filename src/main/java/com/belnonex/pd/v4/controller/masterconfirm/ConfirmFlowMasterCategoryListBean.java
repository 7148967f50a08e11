package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * マスタ確認でフォルダ内のフォルダ情報表示のBeanクラス
 *
 */
public class ConfirmFlowMasterCategoryListBean extends AbstractBean<ConfirmFlowMasterCategoryListBean>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argDbRowData DB行データ
	 */
	public ConfirmFlowMasterCategoryListBean(DocDbRowData argDbRowData)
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
	protected final boolean equalsImpl(ConfirmFlowMasterCategoryListBean argBean)
	{
		// Equality uses FLW_CODE and CAT_CODE, so rows that share both but differ in any other
		// column compare equal.
		return (getFlwCode().equals(argBean.getFlwCode()) && getCatCode().equals(argBean.getCatCode()));
	}

	 /**
	  * フォルダネームを取得する
	  * @return フォルダネーム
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
		return getValueString("FLM_MEMM");
	}

	/**
	 * フォルダ名 を取得する
	 * @return フォルダ名
	 */
	public final ValueString getCatNamm()
	{
		// The CAT_ getters read a second set of columns in the same row, kept apart from the FLM_
		// and FLW_ columns above.
		return getValueString("CAT_NAMM");
	}

	/**
	 * フォルダコード を取得する
	 * @return フォルダコード
	 */
	public final ValueString getCatCode()
	{
		return getValueString("CAT_CODE");
	}

	/**
	 * フォルダ作成日 を取得する
	 * @return フォルダ作成日
	 */
	public final ValueString getCatCymd()
	{
		return getValueString("CAT_CYMD");
	}

	/**
	 * フォルダ更新日 を取得する
	 * @return フォルダ更新日
	 */
	public final ValueString getCatUymd()
	{
		return getValueString("CAT_UYMD");
	}

	/**
	 * フォルダ作成者コード を取得する
	 * @return フォルダ作成者コード
	 */
	public final ValueString getCatCucd()
	{
		return getValueString("CAT_CUCD");
	}

	/**
	 * フォルダ作成者名 を取得する
	 * @return フォルダ作成者名
	 */
	public final ValueString getCatCumm()
	{
		return getValueString("CAT_CUMM");
	}

	/**
	 * フォルダ更新者コード を取得する
	 * @return フォルダ更新者コード
	 */
	public final ValueString getCatUucd()
	{
		return getValueString("CAT_UUCD");
	}

	/**
	 * フォルダ更新者名 を取得する
	 * @return フォルダ更新者名
	 */
	public final ValueString getCatUumm()
	{
		return getValueString("CAT_UUMM");
	}

	/**
	 * フォルダ作成グループ を取得する
	 * @return フォルダ作成グループ
	 */
	public final ValueString getCatCgcd()
	{
		return getValueString("CAT_CGCD");
	}

	/**
	 * フォルダメモ を取得する
	 * @return フォルダメモ
	 */
	public final ValueString getCatMemm()
	{
		return getValueString("CAT_MEMM");
	}

	/**
	 * フォルダ検索用多言語を取得する
	 * @return フォルダ検索用多言語
	 */
	public final ValueString getFlmWord()
	{
		// FLM_WORD and CAT_WORD are distinct columns, even though both are documented as the
		// folder search text.
		return getValueString("FLM_WORD");
	}

	/**
	 * フォルダ検索用多言語 を取得する
	 * @return フォルダ検索用多言語
	 */
	public final ValueString getCatWord()
	{
		return getValueString("CAT_WORD");
	}

}
