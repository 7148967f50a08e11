/*
 * Wraps one comment row and exposes its columns as typed values read from the row data by column
 * name. Two beans are equal when document code, edition and comment number all match. The version
 * number mode is held apart from the row: it starts as null and is only set through
 * setDocumentVersion.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.internal.dco.EnumDocumentVersionNumberMode;

/** 
 * コメント一覧用文書Beanクラス
 */
public class DocumentCommentBean extends AbstractBean<DocumentCommentBean>
{
	//== Constant =============================================================
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	//== Field ================================================================
	/** ドキュメントの版制御モード */
	private EnumDocumentVersionNumberMode documentVersionMode;
	//== Constructor ==========================================================
	/** 
	 * 行データを伴ったコンストラクタ
	 * @param argDbRowData 行データ
	 */
	public DocumentCommentBean(DocDbRowData argDbRowData){
		super(argDbRowData);
	}
	
	//== Method ===============================================================
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractBean#equalsImpl(com.belnonex.pd.v4.controller.basic.AbstractBean)
	 */
	@Override
	protected final boolean equalsImpl(DocumentCommentBean bean)
	{
		// Comment rows are identified by DOC_CODE, COM_EDIN and CMM_NUMB; the other columns and
		// the version mode play no part in equality.
		if(this.getDocCode().equals(bean.getDocCode())
				&&this.getComEdin().equals(bean.getComEdin())
				&&this.getCmmNumb().equals(bean.getCmmNumb()))
		{
			return true;
		}
		else
		{
			return false;
		}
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
	public final ValueInteger getComEdin(){
		// Edition is read as an integer here, while CategoryUnderDocumentListBean reads the same
		// COM_EDIN column as a long.
		return this.getValueInteger("COM_EDIN");
	}
	
	/**
	 * コメント番号の定義
	 * @return コメント番号
	 */
	public final ValueInteger getCmmNumb(){
		return this.getValueInteger("CMM_NUMB");		
	}
	
	/**
	 * 投稿日時の定義
	 * @return 投稿日時
	 */
	public final ValueDateTime getCmmCymd(){
		// Read as a date-time value, unlike the plain string and integer columns.
		return this.getValueDateTime("CMM_CYMD");
	}
	
	/**
	 * 件名の定義
	 * @return 件名
	 */
	public final ValueString getCmmSubm(){
		return this.getValueString("CMM_SUBM");
	}
	
	/**
	 * 本文の定義
	 * @return 本文
	 */
	public final ValueString getCmmBodm(){
		return this.getValueString("CMM_BODM");
	}
	
	/**
	 * ユーザーコードの定義
	 * @return ユーザーコード
	 */
	public final ValueString getCmmClcd(){
		return this.getValueString("CMM_CLCD");
	}
	
	/**
	 * ユーザー名の定義
	 * @return ユーザー名
	 */
	public final ValueString getCmmCnmm(){
		return this.getValueString("CMM_CNMM");
	}
	
	/**
	 * ドキュメントの版制御モードの取得
	 * 
	 * @return DocumentVersionMode
	 * 	ドキュメントの版制御モード
	 */
	public final EnumDocumentVersionNumberMode getDocumentVersion() {
		// Null until setDocumentVersion has been called, because the constructor does not set it.
		return this.documentVersionMode;
	}
	
	/**
	 * ドキュメントの版制御モードの設定
	 * 
	 * @param argMode - ドキュメントの版制御モード
	 */
	public final void setDocumentVersion(EnumDocumentVersionNumberMode argMode) {
			// Stored as given with no check, and not written into the row data.
			this.documentVersionMode = argMode;
	}
	
	/**
	 * 評価の定義
	 * @return 評価
	 */
	public final ValueInteger getCmmEval(){
		return this.getValueInteger("CMM_EVAL");
	}
}
