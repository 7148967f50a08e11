package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/** 
 * 最新版となる起票文書数一覧Beanクラス
 */
public class DocumentAllApprovaledListBean extends AbstractBean<DocumentAllApprovaledListBean>
{
	//== Constant =============================================================
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	//== Field ================================================================
	/** 依頼箱名 */
	private String boxName;
	/** 決裁詳細 */
	private String aclDetal;
	/** 状態 */
	private String status;
	
	//== Constructor ==========================================================
	/** 
	 * 行データを伴ったコンストラクタ
	 * @param argDbRowData 行データ
	 */
	public DocumentAllApprovaledListBean(DocDbRowData argDbRowData){
		super(argDbRowData);
		// Display fields start as empty strings, so their getters return an empty string, not
		// null, until setDisplayString is called.
		this.boxName = "";
		this.aclDetal = "";
		this.status = "";
	}
	
	//== Method ===============================================================
	/* （非 Javadoc）
	 * @see com.belnonex.pd.v4.controller.basic.AbstractBean#equalsImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
	 */
	@Override
	protected final boolean equalsImpl(DocumentAllApprovaledListBean bean) 
	{
		// An approval row is identified by workflow code and approval detail number; the display
		// strings have no part in equality.
		if(this.getFlwCode().equals(bean.getFlwCode())
				&&this.getAclNumb().equals(bean.getAclNumb()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 加工された3つの画面情報を設定する
	 * @param argBoxName 依頼箱名
	 * @param argAclDetail 決裁詳細
	 * @param argStatus 状態
	 */
	public final void setDisplayString(String argBoxName, String argAclDetail, String argStatus){
		// All three display strings are replaced together; the list controller derives them from
		// ACL_PCNM when the bean is created.
		this.boxName = argBoxName;
		this.aclDetal = argAclDetail;
		this.status = argStatus;
	}
	
	/**
	 * 依頼箱名の取得
	 * @return 依頼箱名
	 */
	public final String getBoxName(){
		return this.boxName;
	}

	/**
	 * 決裁詳細の取得
	 * @return 決裁詳細
	 */
	public final String getDetail(){
		return this.aclDetal;
	}

	/**
	 * 状態の取得
	 * @return 状態
	 */
	public final String getStatus(){
		return this.status;
	}
	
	/**
	 * ワークフローコードの取得
	 * @return ワークフローコード
	 */
	public final ValueString getFlwCode(){
		return this.getValueString("FLW_CODE");
	}

	/**
	 * 決裁明細番号の取得
	 * @return 決裁明細番号
	 */
	public final ValueInteger getAclNumb(){
		// ACL_NUMB is read as an integer and is one of the two values equality compares.
		return this.getValueInteger("ACL_NUMB");
	}

	/**
	 * 決裁表示名フォーマットよる定義
	 * @return 決裁表示名フォーマット
	 */
	public final ValueString getAclPcnm(){
		// ACL_PCNM holds the combined text that the list controller splits into box name, request
		// date, document name and status.
		return this.getValueString("ACL_PCNM");
	}

	/**
	 * 活動予定日の取得
	 * @return 活動予定日
	 */
	public final ValueDate getActPymd(){
		return this.getValueDate("ACT_PYMD");
	}

	/**
	 * 活動配布先コードの取得
	 * @return 活動配布先コード
	 */
	public final ValueString getActPucd(){
		return this.getValueString("ACT_PUCD");
	}

	/**
	 * 活動配布先の取得
	 * @return 活動配布先
	 */
	public final ValueString getActPunm(){
		return this.getValueString("ACT_PUNM");
	}

	/**
	 * 活動内容の取得
	 * @return 活動内容
	 */
	public final ValueString getActMemm(){
		return this.getValueString("ACT_MEMM");
	}

	/**
	 * セキュリティレコード名の取得
	 * @return セキュリティレコード名
	 */
	public final ValueString getSecNamm(){
		return this.getValueString("SEC_NAMM");
	}
}
