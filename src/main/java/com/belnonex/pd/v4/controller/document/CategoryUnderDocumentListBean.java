package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/** 
 * カテゴリー配下文書一覧Beanクラス
 */
public class CategoryUnderDocumentListBean extends AbstractReasonBean<CategoryUnderDocumentListBean>
{
	//== Constant =============================================================
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	//== Constructor ==========================================================
	/** 
	 * 行データを伴ったコンストラクタ
	 * @param argDbRowData 行データ
	 */
	public CategoryUnderDocumentListBean(DocDbRowData argDbRowData){
		// All values are read from the row data on demand; this class keeps no fields of its own.
		super(argDbRowData);
	}
	
	//== Method ===============================================================
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractBean#equalsImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
	 */
	@Override
	protected final boolean equalsImpl(CategoryUnderDocumentListBean bean) 
	{
		// A row is identified by category code, document code, edition and language together; rows
		// differing only in name, dates, users or status compare equal.
		if(this.getCatCode().equals(bean.getCatCode())
				&&this.getDocCode().equals(bean.getDocCode())
				&&this.getComEdin().equals(bean.getComEdin())
				&&this.getComLang().equals(bean.getComLang()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * カテゴリーコードの定義
	 * @return カテゴリーコード
	 */
	public final ValueString getCatCode(){
		// Each getter reads the row data by column name, so these names must match the keys in the
		// row data from the list service.
		return this.getValueString("CAT_CODE");
	}
	
	/**
	 * 文書コードの定義
	 * @return 文書コード
	 */
	public final ValueString getDocCode(){
		return this.getValueString("DOC_CODE");
	}

	/**
	 * 版の定義
	 * @return 版
	 */
	public final ValueLong getComEdin(){
		// Edition is read as a long here, while DocumentCommentBean reads the same COM_EDIN column
		// as an integer.
		return this.getValueLong("COM_EDIN");
	}

	/**
	 * 言語の定義
	 * @return 言語
	 */
	public final ValueString getComLang(){
		return this.getValueString("COM_LANG");
	}
	
	/**
	 * 文書名称の定義
	 * @return 文書名称
	 */
	public final ValueString getComNamm(){
		return this.getValueString("COM_NAMM");
	}

	/**
	 * 編集区分の定義
	 * @return 編集区分
	 */
	public final ValueString getComEdim(){
		return this.getValueString("COM_EDIM");
	}

	/**
	 * 更新年月日の定義
	 * @return 更新年月日
	 */
	public final ValueDateTime getComUymd(){
		// The update value is read as date and time, not as a date only.
		return this.getValueDateTime("COM_UYMD");
	}

	/**
	 * 更新ユーザーコードの定義
	 * @return 更新ユーザーコード
	 */
	public final ValueString getComUucd(){
		return this.getValueString("COM_UUCD");
	}

	/**
	 * 更新ユーザーの定義
	 * @return 更新ユーザー
	 */
	public final ValueString getComUumm(){
		return this.getValueString("COM_UUMM");
	}
	
	/**
	 * コメントの定義
	 * @return コメント
	 */
	public final ValueString getComMemm(){
		return this.getValueString("COM_MEMM");
	}
	
	/**
	 * グループコードの定義
	 * @return グループコード
	 */
	public final ValueString getGrpCgcd(){
		return this.getValueString("GRP_CGCD");
	}
	
	/**
	 * 表示順の定義
	 * @return 表示順
	 */
	public final ValueLong getDspOrdr(){
		return this.getValueLong("DSP_ORDR");
	}
	
	/**
	 * 状態分類の定義
	 * @return 状態分類
	 */
	public final ValueString getStaClas(){
		return this.getValueString("STA_CLAS");
	}
	
	/**
	 * 見出し語の定義
	 * @return 見出し語
	 */
	public final ValueString getSerWord(){
		return this.getValueString("SER_WORD");
	}
	
	/**
	 * 作成ユーザーコードの定義
	 * @return 作成ユーザーコード
	 */
	public final ValueString getComCucd(){
		return this.getValueString("COM_CUCD");
	}
	
	/**
	 * 作成ユーザーの定義
	 * @return 作成ユーザー
	 */
	public final ValueString getComCumm(){
		return this.getValueString("COM_CUMM");
	}

}
