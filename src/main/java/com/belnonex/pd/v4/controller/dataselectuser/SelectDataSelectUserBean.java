package com.belnonex.pd.v4.controller.dataselectuser;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;

/**
 * SelectDataSelectUserBean class
 */
public class SelectDataSelectUserBean extends
		AbstractReasonBean<SelectDataSelectUserBean> {

	/** Serial Version UID */
	private static final long		serialVersionUID	= 1L;

	/** 選択された行の列キー */
	private String					colKey			= null;

	/**
	 * 行データと列キーを伴ったコンストラクタ。
	 * 
	 * @param argDbRowData -
	 *            行データ
	 * @param argColKey -
	 *            列キー
	 */
	public SelectDataSelectUserBean(DocDbRowData argDbRowData, String argColKey) {
		// The column key decides which row value equality compares; setColKey can change it later.
		super(argDbRowData);
		this.colKey = argColKey;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractBean#equalsImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
	 */
	@Override
	protected final boolean equalsImpl(SelectDataSelectUserBean bean) {
		// Two beans are equal when their values under this bean's column key match; the other
		// bean's own key is not consulted.
		return(this.getValue(this.colKey).equals(bean.getValue(this.colKey)));
	}

	/**
	 * カラムキーの取得
	 * 
	 * @return カラムキー
	 */
	public final String getColKey() {
		return this.colKey;
	}

	/**
	 * カラムキーの設定
	 * @param argColKey 対象のカラムキー
	 */
	public final void setColKey(String argColKey){
		this.colKey = argColKey;
	}
}
