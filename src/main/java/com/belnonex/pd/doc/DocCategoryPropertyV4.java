/*
 * Holds four category codes: top, recycle bin, abolition, and abolition recycle bin. They are
 * fetched from SvcFacilityCategoryV4 once, when the object is constructed with a context. The
 * service is created for this lookup and destroyed in finally, whether the reads succeed or fail.
 * The setters are public, so values can be replaced after construction.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;

import java.io.Serializable;

/**
 * カテゴリープロパティを保持するクラスです。
 * 
 * 個々のレコードコードを別クラスに隠蔽しています。
 *
 */
public class DocCategoryPropertyV4 implements Serializable {
    private static final long serialVersionUID = 1L;
	private String topCatCode;
	private String recyclebinCatCode;
	private String abolitionCatCode;
	private String abolitionRecyclebinCatCode;

	/**
	 * コンストラクタ
	 * 当該コンストラクションにより各プロパティがセットされます。
	 * 
	 * @param argContext
	 * @throws Exception
	 */
	public DocCategoryPropertyV4(DocContext argContext) throws Exception {
		SvcFacilityCategoryV4 svc = new SvcFacilityCategoryV4(argContext);
		// The four reads run in order. If one throws, the later setters are skipped and the
		// exception propagates after destroy, so no partly filled object is returned to the
		// caller.
		try {
			setTopCatCode(svc.getTopCategoryCode());
			setRecyclebinCatCode(svc.getRecycleBinTopCategoryCode());
			setAbolitionCatCode(svc.getAblitionTopCategoryCode());
			setAbolitionRecyclebinCatCode(svc.getRecycleBinAblitionTopCategoryCode());
		} finally {
			svc.destroy();
		}
	}

	/**********************
	 * トップカテゴリコードを取得する。
	 * 
	 * @return	トップカテゴリコード
	 */
	public final String getTopCatCode() {
		return topCatCode;
	}
	/**
	 * Overwrites the value loaded by the constructor without any check; null is accepted.
	 */
	public final void setTopCatCode(String argTopCatCode) {
		this.topCatCode = argTopCatCode;
	}

	/**********************
	 * ゴミ箱カテゴリコードを取得する。
	 * 
	 * @return	ゴミ箱カテゴリコード
	 */
	public final String getRecyclebinCatCode() {
		return recyclebinCatCode;
	}
	public final void setRecyclebinCatCode(String argRecyclebinCatCode) {
		this.recyclebinCatCode = argRecyclebinCatCode;
	}

	/**********************
	 * 廃棄カテゴリコードを取得する。
	 * 
	 * @return	廃棄カテゴリコード
	 */
	public final String getAbolitionCatCode() {
		return abolitionCatCode;
	}
	public final void setAbolitionCatCode(String argAbolitionCatCode) {
		this.abolitionCatCode = argAbolitionCatCode;
	}

	/**********************
	 * 廃棄済みゴミ箱カテゴリコードを取得する。
	 * 
	 * @return	廃棄済みゴミ箱カテゴリコード
	 */
	public final String getAbolitionRecyclebinCatCode() {
		return abolitionRecyclebinCatCode;
	}
	public final void setAbolitionRecyclebinCatCode(String argAbolitionRecyclebinCatCode) {
		this.abolitionRecyclebinCatCode = argAbolitionRecyclebinCatCode;
	}
}
