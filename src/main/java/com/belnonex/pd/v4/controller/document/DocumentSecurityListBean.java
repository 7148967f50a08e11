/*
 * Holds one row of a document's security list. It exposes document code, edition, target user
 * group code and name, and the download security flag, all read from the row kept by the base
 * class.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 文書のコントロールリスト一覧を保持するBeanクラス。
 */
public class DocumentSecurityListBean
    extends AbstractReasonBean<DocumentSecurityListBean> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * このクラスのインスタンスを初期化します。
	 * @param argDbRowData 検索処理で取得したデータ
	 */
	public DocumentSecurityListBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected final boolean equalsImpl(DocumentSecurityListBean bean) {
	    // Equality uses document code, edition number and user group code. Two rows for the same
	    // edition with different groups are therefore distinct, while the flag and group name are
	    // ignored.
	    if (this.getDocCode().equals(bean.getDocCode())	&&
			this.getComEdin().equals(bean.getComEdin()) &&
            this.getComUgcd().equals(bean.getComUgcd())) {
    			return true;
    	    } else {
    	        return false;
    	    }
	}

	/**
	 * 文書管理番号を取得します。
	 * @return  文書管理番号
	 */
	public final ValueString getDocCode() {
		return this.getValueString("DOC_CODE");
	}

	/**
	 * 改定番号を取得します。
	 * @return  改定番号
	 */
	public final ValueInteger getComEdin() {
		return this.getValueInteger("COM_EDIN");
	}

	/**
	 * セキュリティ対象ユーザグループコードを取得します。
	 * @return  セキュリティ対象ユーザグループコード
	 */
	public final ValueString getComUgcd() {
		return this.getValueString("COM_UGCD");
	}

	/**
	 * ダウンロードセキュリティフラグを取得します。
	 * @return  ダウンロードセキュリティフラグ
	 */
	public final ValueString getConFlag() {
		// Returned as the raw string value; the flag is not interpreted here.
		return this.getValueString("CON_FLAG");
	}

	/**
	 * セキュリティ対象ユーザグループ名を取得します。
	 * @return  セキュリティ対象ユーザグループ名
	 */
	public final ValueString getComUgnm() {
		return this.getValueString("COM_UGNM");
	}
}
