/*
 * Holds one row of a document search result together with its detail bean and, when the document
 * is being revised, a second row describing the revision. Column getters read named fields from
 * the row kept by the base class. Attachment getters go through the detail bean. The revision
 * getters return values only when a revision row was given. Equality ignores every column except
 * document code, edition number and language code.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.ArrayList;
import java.util.List;

/**
 * 文書の汎用検索結果のデータを保持するクラス。
 */
public class DocumentSearchMyListBean 
    extends AbstractDocumentListBean<DocumentSearchMyListBean>
    implements IDocumentDocSummaryAndDatDetailListHolder,
               IDocumentDocSummary2AndDatDetailListHolder,
               IDocumentDocStatus {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 改定中の情報を持ちます。
	 * 改定中でない場合は <code>null</code> です。
	 */
	private DocDbRowData revRowData;

	/**
	 * PDF変換対象のファイルにマクロが含まれる場合のPDFプレビューデフォルト表示対象
	 * （ <code>true</code> 本紙、<code>false</code> ビューワ）
	 */
	private boolean isPdfDispOriginal = true;
	
	
	/**
	 * 指定された情報でこのクラスのインスタンスを初期化します。
	 * @param argDbRowData データ
	 * @param argDocBean 検索結果一覧に表示する以外の文書詳細情報
	 * @param argRevRowData 改定中の情報
	 */
	public DocumentSearchMyListBean(
	        DocDbRowData argDbRowData,
	        DocumentDocDetailBean argDocBean,
	        DocDbRowData argRevRowData) {
		
		// The base class keeps the row and the detail bean; the detail bean must not be null,
		// because its PDF display flag is read two lines below.
		super(argDbRowData, argDocBean);
		this.revRowData = argRevRowData;
		// The field initializer's true is always replaced here, so isPdfDispOriginal reports
		// whatever the detail bean held at construction time.
		isPdfDispOriginal = argDocBean.isPdfDispOriginal();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected final boolean equalsImpl(DocumentSearchMyListBean bean) {
		
	    // Two beans match when document code, edition number and language code all match. Title,
	    // dates and flags are not compared, so the same edition in another language is a different
	    // bean.
	    if (this.getDocCode().equals(bean.getDocCode()) &&
			this.getComEdin().equals(bean.getComEdin())	&&
			this.getComLang().equals(bean.getComLang())) {
		    return true;
	    } else {
	        return false;
	    }
	}

	/**
	 * 文書カテゴリーコードを取得します。
	 * @return  文書カテゴリーコード
	 */
	public final ValueString getCatCode() {
		return this.getValueString("CAT_CODE");
	}
	
	/**
	 * 文書分類コードを取得します。
	 * @return  文書分類コード
	 */
	public final ValueString getLinClas() {
		return this.getValueString("LIN_CLAS");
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
	 * 言語コードを取得します。
	 * @return  言語コード
	 */
	public final ValueString getComLang() {
		return this.getValueString("COM_LANG");
	}
	
	/**
	 * 題名を取得します。
	 * @return  題名
	 */
	public final ValueString getComNamm() {
		return this.getValueString("COM_NAMM");
	}
	
	/**
	 * 要求事項を取得します。
	 * @return  要求事項
	 */
	public final ValueString getComEdim() {
		return this.getValueString("COM_EDIM");
	}
	
	/**
	 * 制定日を取得します。
	 * @return  制定日
	 */
	public final ValueDateTime getComCumd() {
		return this.getValueDateTime("COM_CYMD");
	}
	
	/**
	 * 最終更新日を取得します。
	 * @return  最終更新日
	 */
	public final ValueDateTime getComUymd() {
		return this.getValueDateTime("COM_UYMD");
	}
	
	/**
	 * 文書状態分類を取得します。
	 * @return  文書状態分類
	 */
	public final ValueString getStaClas() {
		return this.getValueString("STA_CLAS");
	}
	
	/**
	 * NEWフラグを取得します。
	 * @return  NEWフラグ
	 */
	public final ValueString getNewFlag() {
		return this.getValueString("NEW_FLAG");
	}
	
	/**
	 * 廃止版フラグを取得します。
	 * @return  廃止版フラグ
	 */
	public final ValueString getAboFlag() {
		return this.getValueString("ABO_FLAG");
	}
	
	/**
	 * 最新版フラグを取得します。
	 * @return  最新版フラグ
	 */
	public final ValueString getSufFlag() {
		return this.getValueString("SUF_FLAG");
	}
	
	/**
	 * 削除状態を取得します。
	 * @return  削除状態
	 */
	public final ValueString getDelFlag() {
		return this.getValueString("DEL_FLAG");
	}
	
	
	/**
	 * 添付ファイルの一覧を取得します。
	 * @return 添付ファイルの一覧
	 */
	public final List<DocumentDatDetailBean> getDatList() {
		// Returns the list held by the detail bean as it is, typed with the concrete attachment
		// bean.
		return this.getDocDetailBean().getDatList();
	}

    /**
     * 添付ファイルの一覧を取得します。
     * @return 添付ファイルの一覧
     */
    public final List<IDocumentDatDetail> getDatDetailList() {
        // A List of DocumentDatDetailBean is not a List of IDocumentDatDetail in Java generics, so
        // the elements are copied into a new list of the interface type. Adding or removing
        // entries in the result leaves the detail bean's list unchanged.
        return new ArrayList<IDocumentDatDetail>(getDocDetailBean().getDatList());
    }
    
	/**
	 * 改定中の情報を返します。
	 * @return 改定中の情報
	 */
	final DocDbRowData getRevRowData() {
		return this.revRowData;
	}
	
	/**
	 * 改定中の文書かどうかを判定します。
	 * @return 改定中の情報を保持している場合は <code>true</code>
	 */
	public final boolean isUnderRevision() {
		// Revision state depends only on whether a revision row was passed to the constructor.
		if (this.revRowData != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 改定中の文書の作成日。
	 * @return 改定中の文書の作成日。
	 */
	public final ValueString getRevComCumm() {
		if (this.revRowData == null) {
			// Callers must handle null here, for example by checking isUnderRevision first.
			return null;
		}

		// The raw column value is cast to DocValueString before wrapping, so the COM_CUMM column
		// of the revision row must hold a string value or a ClassCastException follows.
		return new ValueString((DocValueString) this.revRowData.getDocValue("COM_CUMM"));
	}

    /**
     * PDF変換対象のファイルにマクロが含まれる場合のPDFプレビューデフォルト表示対象を
     * 示す値を返します。
     * @return PDF変換対象のファイルにマクロが含まれる場合のPDFプレビューデフォルト表示対象を
     * 示す値（ <code>true</code> 本紙、<code>false</code> ビューワ）
     */
    public final boolean isPdfDispOriginal() {
        return isPdfDispOriginal;
    }
}
