package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * Ｖ４ マスタ確認で伝票一覧表示のBeanクラス
 *
 */
public class ConfirmDocumentFlowMasterListBean extends AbstractBean<ConfirmDocumentFlowMasterListBean>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argDbRowData DB行データ
	 */
	public ConfirmDocumentFlowMasterListBean(DocDbRowData argDbRowData)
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
	protected final boolean equalsImpl(ConfirmDocumentFlowMasterListBean argBean)
	{
		// Rows compare equal on DOM_NAMM and DOC_MCOD; two rows with the same name and DOC_MCOD
		// but different folder columns count as the same.
		return (getDomNamm().equals(argBean.getDomNamm()) && getDocMcod().equals(argBean.getDocMcod()));
	}

	/**
	 * 伝票名 を取得する
	 * @return 伝票名
	 */
	public final ValueString getDomNamm()
	{
		// All values, dates included, are returned as ValueString, so any parsing or formatting is
		// left to the caller.
		return getValueString("DOM_NAMM");
	}

	/**
	 * 伝票ワークＩＤ を取得する
	 * @return 伝票ワークＩＤ
	 */
	public final ValueString getDocMcod()
	{
		return getValueString("DOC_MCOD");
	}

	/**
	 * 作成日 を取得する
	 * @return 作成日
	 */
	public final ValueString getDomCymd()
	{
		return getValueString("DOM_CYMD");
	}

	/**
	 * 更新日 を取得する
	 * @return 更新日
	 */
	public final ValueString getDomUymd()
	{
		return getValueString("DOM_UYMD");
	}

	/**
	 * 作成者 を取得する
	 * @return 作成者
	 */
	public final ValueString getDomCucd()
	{
		// DOM_CUCD and DOM_CUCM are separate columns even though both are documented as the
		// creator.
		return getValueString("DOM_CUCD");
	}

	/**
	 * 作成者 を取得する
	 * @return 作成者
	 */
	public final ValueString getDomCucm()
	{
		return getValueString("DOM_CUCM");
	}


	/**
	 * 更新者 を取得する
	 * @return 更新者
	 */
	public final ValueString getDomUucd()
	{
		return getValueString("DOM_UUCD");
	}

	/**
	 * 更新者 を取得する
	 * @return 更新者
	 */
	public final ValueString getDomUumm()
	{
		return getValueString("DOM_UUMM");
	}

	/**
	 * 作成グループ を取得する
	 * @return 作成グループ
	 */
	public final ValueString getDomCgcd()
	{
		return getValueString("DOM_CGCD");
	}


	/**
	 * 伝票メモを取得する
	 * @return 伝票メモ
	 */
	public final ValueString getDomMemm()
	{
		return getValueString("DOM_MEMM");
	}

	/**
	 * フォルダネームを取得する
	 * @return フォルダネーム
	 */
	public final ValueString getFlmNamm()
	{
		// The FLM_ and FLW_ getters read folder columns carried in the same row as the DOM_
		// columns above.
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
	 * 更新者情報 を取得する
	 * @return 更新者情報
	 */
	public final ValueString getFlmUumm()
	{
		return getValueString("FLM_UUMM");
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
	 * 伝票検索用多言語 を取得する
	 * @return 伝票検索用多言語
	 */
	public final ValueString getDomWord()
	{
		return getValueString("DOM_WORD");
	}

	/**
	 * フォルダ検索用多言語 を取得する
	 * @return フォルダ検索用多言語
	 */
	public final ValueString getFlmWod()
	{
		return getValueString("FLM_WORD");
	}
}
