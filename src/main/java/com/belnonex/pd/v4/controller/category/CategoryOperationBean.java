/*
 * Carries the parameters of one category operation: a target code and new name, a link option,
 * source and destination category codes, and two flags on how a copy is made. It only holds
 * values, and CategoryOperationController copies each field, in constructor order, into a
 * SvcOperationCategoryV4.Bean. Strings start as null and both flags as false until set, so the
 * service sees only what the caller filled in. Nothing here checks that the codes are present or
 * how the two flags relate, since copyAsLink and copyOnlyCategory are set independently.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractBean;

/***********************************************************************
 *
 * CategoryOperationBean
 *
 * カテゴリ操作用Beanクラス
 *
 ***********************************************************************/
public class CategoryOperationBean extends AbstractBean<CategoryOperationBean> {

	// シリアルバージョンUID
	private static final long serialVersionUID = 1L;

	/** 操作対象カテゴリコード */
	private String comCode;

	/** 変更カテゴリ名 */
	private String comNamm;

	/** リンクオプション */
	private String linClas;

	/** 移動元カテゴリコード */
	private String fromCatCode;

	/** 移動先カテゴリコード */
	private String toCatCode;

	/** リンクなのかどうかを
	 * 判定する為のフラグ(T;リンク化する/F;通常コピー) */
	private boolean copyAsLink;

	/** 登録結果の判定
	 * (true:フォルダのみ登録ソース　false:通常コピーorLINK化) */
	private boolean copyOnlyCategory;

	/***********************************************************************
	 *
	 * コンストラクタ
	 *
	 ***********************************************************************/
	public CategoryOperationBean() {
		// Passes null to AbstractBean. Every field keeps its default until the matching setter is
		// called.
		super(null);
	}

	/***********************************************************************
	 *
	 * @param  bean 登録内容
	 * @return true/false
	 *
	 ***********************************************************************/
	@Override
	protected final boolean equalsImpl(CategoryOperationBean bean) {
		// Equality is handed to equals rather than compared field by field here.
		return this.equals(bean);
	}

	/***********************************************************************
	 *
	 * @return 操作対象カテゴリコード
	 *
	 ***********************************************************************/
	public final String getComCode() { return comCode; }

	/***********************************************************************
	 *
	 * @param argComCode 操作対象カテゴリコード
	 *
	 ***********************************************************************/
    public final void setComCode(String argComCode) { this.comCode = argComCode; }

	/***********************************************************************
	 *
	 * @return 変更カテゴリ名
	 *
	 ***********************************************************************/
	public final String getComNamm() { return comNamm; }

	/***********************************************************************
	 *
	 * @param argComNamm 変更カテゴリ名
	 *
	 ***********************************************************************/
    public final void setComNamm(String argComNamm) { this.comNamm = argComNamm; }

	/***********************************************************************
	 *
	 * @return リンクオプション
	 *
	 ***********************************************************************/
	public final String getLinClas() { return linClas; }

	/***********************************************************************
	 *
	 * @param argLinClas リンクオプション
	 *
	 ***********************************************************************/
    public final void setLinClas(String argLinClas) { this.linClas = argLinClas; }

	/***********************************************************************
	 *
	 * @return 移動元カテゴリコード
	 *
	 ***********************************************************************/
	public final String getFromCatCode() { return fromCatCode; }

	/***********************************************************************
	 *
	 * @param argFromCatCode 移動元カテゴリコード
	 *
	 ***********************************************************************/
    public final void setFromCatCode(String argFromCatCode) { this.fromCatCode = argFromCatCode; }

	/***********************************************************************
	 *
	 * @return 移動先カテゴリコード
	 *
	 ***********************************************************************/
	public final String getToCatCode() { return toCatCode; }

	/***********************************************************************
	 *
	 * @param argToCatCode 移動先カテゴリコード
	 *
	 ***********************************************************************/
    public final void setToCatCode(String argToCatCode) { this.toCatCode = argToCatCode; }

	/***********************************************************************
	 *
	 * @return LINK作成／解除のフラグ
	 *
	 ***********************************************************************/
	public final boolean isCopyAsLink() { return copyAsLink; }

	/***********************************************************************
	 *
	 * @param argCopyAsLink LINK作成／解除のフラグ
	 *
	 ***********************************************************************/
    public final void setCopyAsLink(boolean argCopyAsLink) { this.copyAsLink = argCopyAsLink; }

	/***********************************************************************
	 *
	 * @return 登録結果使用フラグ
	 *
	 ***********************************************************************/
	public final boolean isCopyOnlyCategory() { return copyOnlyCategory; }

	/***********************************************************************
	 *
	 * @param argCopyOnlyCategory 登録結果使用フラグ
	 *
	 ***********************************************************************/
    public final void setCopyOnlyCategory(boolean argCopyOnlyCategory) { this.copyOnlyCategory = argCopyOnlyCategory; }
}
