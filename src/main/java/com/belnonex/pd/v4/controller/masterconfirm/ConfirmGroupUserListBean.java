package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グループに所属するユーザの情報を表示のBeanクラス
 *
 */
public class ConfirmGroupUserListBean extends AbstractBean<ConfirmGroupUserListBean>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argDbRowData DB行データ
	 */
	public ConfirmGroupUserListBean(DocDbRowData argDbRowData)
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
	protected final boolean equalsImpl(ConfirmGroupUserListBean argBean)
	{
		// Equality uses USR_CODE alone, so the same user listed under two groups compares equal
		// even though GRP_CODE differs.
		return (getUsrCode().equals(argBean.getUsrCode()));
	}
	
	/**
	 * グループコード を取得する
	 * @return グループコード
	 */
	public final ValueString getGrpCode()
	{
		return getValueString("GRP_CODE");
	}

	/**
	 * グループクラス を取得する
	 * @return グループクラス
	 */
	public final ValueString getGrpClas()
	{
		return getValueString("GRP_CLAS");
	}

	/**
	 * グループネーム を取得する
	 * @return グループネーム
	 */
	public final ValueString getGrpNamm()
	{
		return getValueString("GRP_NAMM");
	}

	/**
	 * ユーザ コード を取得する
	 * @return ユーザコード
	 */
	public final ValueString getUsrCode()
	{
		return getValueString("USR_CODE");
	}


	/**
	 * ユーザ ネーム を取得する
	 * @return ユーザネーム
	 */
	public final ValueString getUsrNamm()
	{
		return getValueString("USR_NAMM");
	}

	/**
	 * サービス検索用多言語 を取得する
	 * @return サービス検索用多言語
	 */
	public final ValueString getSerWord()
	{
		return getValueString("SER_WORD");
	}

	/**
	 * グループ検索用多言語 を取得する
	 * @return グループ検索用多言語
	 */
	public final ValueString getGrpWord()
	{
		return getValueString("GRP_WORD");
	}

	/**
	 * 参加・管理権限コード を取得する
	 *
	 * @return 参加・管理権限コード
	 */
	public final ValueString getUsrAuth()
	{
		// The permission is returned as its raw code string; interpreting the code is left to the
		// caller.
		return getValueString("USR_AUTH");
	}

	/**
	 * グループ作成者コード を取得する
	 * @return グループ作成者コード
	 */
	public final ValueString getGrpCgcd()
	{
		return getValueString("GRP_CGCD");
	}

	/**
	 * グループ更新者コード を取得する
	 * @return グループ更新者コード
	 */
	public final ValueString getGrpUgcd()
	{
		return getValueString("GRP_UGCD");
	}
}
