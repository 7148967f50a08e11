/*
 * Base for list beans that pair a row of data with a DocumentDocDetailBean and answer getImpl
 * lookups from that document bean rather than from the row.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;

/** 
 * 帳票一覧Beanクラス
 */
public abstract class AbstractDocumentListBean<T extends AbstractDocumentListBean<?>> extends AbstractBean<T> implements IDocumentDocDetailBeanHolder
{
	//== Field ================================================================
	/** 保持する帳票Beanクラス **/
	private DocumentDocDetailBean docBean;
	//== Constructor ==========================================================
	/** 
	 * 行データと帳票Beanクラスを伴ったコンストラクタ
	 * @param argDbRowData 行データ
	 * @param argDocBean 帳票Beanクラス
	 */
	public AbstractDocumentListBean(DocDbRowData argDbRowData, DocumentDocDetailBean argDocBean){
		super(argDbRowData);
		this.docBean = argDocBean;
	}
	
	//== Method ===============================================================
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractBean#getImpl(java.lang.String, java.lang.String[])
	 */
	@Override
	protected final void getImpl(String key, String[] value) {

	    // value is an out-parameter: only value[0] is written, and it is set to the display string
	    // of the document value for key.
	    ValueDocument v = this.docBean.getValueDocument(key);
	    
	    // When the document bean has no value for the key, value[0] is left as the caller passed
	    // it.
	    if (v != null)
	        value[0] = v.getDisplayString();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.document.IDocumentDocDetailBeanHolder#getDocDetailBean()
	 */
	public final DocumentDocDetailBean getDocDetailBean(){
		return this.docBean;
	}
	
}
