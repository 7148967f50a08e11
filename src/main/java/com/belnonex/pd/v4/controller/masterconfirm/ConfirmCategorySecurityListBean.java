package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * Ｖ４ マスタ確認でフォルダセキュリティ一覧表示のBeanクラス
 *
 */
public class ConfirmCategorySecurityListBean extends AbstractBean<ConfirmCategorySecurityListBean>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 * @param argDbRowData DB行データ
	 */
	public ConfirmCategorySecurityListBean(DocDbRowData argDbRowData)
	{
		// The getters below look columns up by name in this row, so each name must match a column
		// present in the row data passed here.
		super(argDbRowData);
	}

	/**
	 * オブジェクト比較を行う。
	 *
	 * @param argBean 比較先オブジェクト
	 * @return true:等しい、false:異なる
	 */
	@Override
	protected final boolean equalsImpl(ConfirmCategorySecurityListBean argBean)
	{
		// Rows compare equal on the CAT_NAMM and COM_UGCD values; rows that differ only in
		// group name or security words count as the same.
		return (getComNamm().equals(argBean.getComNamm()) && getComUgcd().equals(argBean.getComUgcd()));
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
	 * フォルダセキュリティー情報を取得する
	 * @return フォルダセキュリティー情報
	 */
	public final ValueString getComNamm()
	{
		return getValueString("CAT_NAMM");
	}


	/**
	 * フォルダセキュリティー情報 を取得する
	 * @return フォルダセキュリティー
	 */
	public final ValueString getComUgcd()
	{
		return getValueString("COM_UGCD");
	}

	/**
	 * セキュリティーユーザーグループ名 を取得する
	 * @return セキュリティーユーザーグループ名
	 */
	public final ValueString getComUgnm()
	{
		return getValueString("COM_UGNM");
	}


	/**
	 * フォルダセキュリティー検索用多言語 情報を取得する
	 * @return フォルダセキュリティー検索用多言語
	 */
	public final ValueString getCatAcau()
	{
		return getValueString("CAT_ACAU");
	}

	/**
	 * ユーザセキュリティワード を取得する
	 * @return ユーザセキュリティワード
	 */
	public final ValueString getUsrWord()
	{
		return getValueString("USR_WORD");
	}

	/**
	 * グループセキュリティワード を取得する
	 * @return グループセキュリティワード
	 */
	public final ValueString getGrpWord()
	{
		return getValueString("GRP_WORD");
	}


	/**
	 * サービスセキュリティワード を取得する
	 * @return サービスセキュリティワード
	 */
	public final ValueString getSerWord()
	{
		return getValueString("SER_WORD");
	}

}
