package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the registering-document list. It also holds the DAT detail beans built from the rows
 * passed to the constructor.
 */
public class DocumentRegisteringListBean extends AbstractBean<DocumentRegisteringListBean>
	implements IDocumentDocSummaryAndDatDetailListHolder {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/** 所有するDAT詳細情報のリスト */
	private List<DocumentDatDetailBean> lstDat = null;

	/** PDFの表示内容をオリジナルにするかどうかを示すフラグ(true:オリジナル) */
	private boolean isPdfDispOriginal = true;
	
	/**
	 * コンストラクタ
	 * 
	 * @param argDbRowData
	 *            DB1行のデータ情報を格納するDbRowData
	 * @param argLstDat. DAT詳細情報リスト
	 */
	public DocumentRegisteringListBean(DocDbRowData argDbRowData, List<DocDbRowData> argLstDat) {
		// The superclass must receive the row data before the DAT list is built. A null DAT list
		// fails with a NullPointerException when createDatList calls size().
		super(argDbRowData);
		createDatList(argLstDat);
	}
	
	/**
	 * リスト作成
	 * 
	 * @param argLstDat
	 */
	private void createDatList(List<DocDbRowData> argLstDat) {
		// The field is always assigned a new list, so getDatList never returns null after
		// construction. An empty input gives an empty list, and the input order is kept.
		lstDat = new ArrayList<>();
		for (int i = 0; i < argLstDat.size(); i++) {
			lstDat.add(new DocumentDatDetailBean(argLstDat.get(i)));
		}
	}
	
	@Override
	final protected boolean equalsImpl(DocumentRegisteringListBean bean) {
		// Identity is document code, edition number and language. The DAT list and the other
		// columns do not affect equality.
		if (this.getDocCode().equals(bean.getDocCode())
				&& this.getComEdin().equals(bean.getComEdin())
				&& this.getComLang().equals(bean.getComLang())) {
			return true;
		}
		else {
			return false;
		}
	}

	// 文書(DOC)ベースのデバイスコンポーネントへのインタラクション用プロパティ ===================================//
	/**
	 * 文書のコードを返します。
	 * 
	 * @return ValueString 文書コード
	 */
	public final ValueString getDocCode() {
		return getValueString("DOC_CODE");
	}

	/**
	 * 文書の版を返します。
	 * 
	 * @return ValueInteger 文書版
	 */
	public final ValueInteger getComEdin() {
		return getValueInteger("COM_EDIN");
	}

	/**
	 * 言語を返します。
	 * 
	 * @return ValueString 言語
	 */
	public final ValueString getComLang() {
		return getValueString("COM_LANG");
	}

	/**
	 * マスターコードを返します。
	 * 
	 * @return ValueString マスターコード
	 */
	public final ValueString getDocMcod() {
		return getValueString("DOC_MCOD");
	}

	/**
	 * 文書名を返します。
	 * 
	 * @return ValueString 文書名
	 */
	public final ValueString getComNamm() {
		return getValueString("COM_NAMM");
	}

	/**
	 * この文書の版を対外的に示す版表示文字列を返します。
	 * 
	 * @return ValueString 文書の版表示文字列
	 */
	public final ValueString getComEdim() {
		return getValueString("COM_EDIM");
	}

	/**
	 * 更新日を返します
	 * 
	 * @return ValueDateTime 更新日
	 */
	public final ValueDateTime getComUymd() {
		return getValueDateTime("COM_UYMD");
	}

	/**
	 * 更新者のコードを文字列で返します。
	 * 
	 * @return ValueString 更新者のコード
	 */
	public final ValueString getComUumm() {
		return getValueString("COM_UUMM");
	}

	/**
	 * ロック者のコードを文字列で返します。
	 * 
	 * @return ValueString ロック者のコード
	 */
	public final ValueString getComCumm() {
		return getValueString("COM_CUMM");
	}

	/**
	 * 文書の付帯情報詳細を返します。
	 * 
	 * @return ValueString 文書の付帯情報詳細
	 */
	public final ValueString getComMemm() {
		return getValueString("COM_MEMM");
	}

	/**
	 * カテゴリーコードを返します。
	 * 
	 * @return カテゴリーコード
	 */
	public final ValueString getCatCode() {
		return getValueString("CAT_CODE");
	}
	
	/**
	 * この文書に付属する DAT リストを取得します。
	 * 
	 * @return このBeanが保持する DAT の情報を格納した DocumentDatDetailBean オブジェクトのリスト
	 */
	public final List<DocumentDatDetailBean> getDatList() {
		// Returns the held list itself. Changes made by the caller alter this bean and what
		// createSvcBeanImpl sends back to the service.
		return lstDat;
	}

	/**
	 * この文書に付属する DAT リストを取得します。
	 * getDatList と異なり、戻値は保持するリストとは別のリストです。
	 * 
	 * @return このBeanが保持する DAT の情報を格納した IDocumentDatDetail オブジェクトのリスト(複製)
	 */
	@Override
	public final List<IDocumentDatDetail> getDatDetailList() {
		// Only the list is new. The DAT beans in it are the same objects held by this bean.
		return new ArrayList<IDocumentDatDetail>(lstDat);
	}
	
	// フロー(FLW)ベースのデバイスコンポーネントへのインタラクション用プロパティ ===================================//
	/**
	 * フローコードを返します。
	 * 
	 * @return ValueString フローコード
	 */
	public final ValueString getFlwCode() {
		return getValueString("FLW_CODE");
	}

	/**
	 * ACB_NUMB の値を返します
	 * 
	 * @return ValueInteger ACB_NUMB の値
	 */
	public final ValueInteger getAcbNumb() {
		return getValueInteger("ACB_NUMB");
	}

	/**
	 * ACT_NUMB の値を返します
	 * 
	 * @return ValueInteger ACT_NUMB の値
	 */
	public final ValueInteger getActNumb() {
		return getValueInteger("ACT_NUMB");
	}

	/**
	 * RRF_SUBM の値を返します
	 * 
	 * @return ValueString RRF_SUBM の値
	 */
	public final ValueString getRrfSubm() {
		return getValueString("RRF_SUBM");
	}

	/**
	 * ユーザーのコードを返します。
	 * 
	 * @return ValueString ユーザーのコード
	 */
	public final ValueString getUsrCode() {
		return getValueString("USR_CODE");
	}

	/**
	 * 文書状態を返します。
	 * 
	 * @return 文書状態
	 */
	public final ValueString getDocStat() {
		return getValueString("DOC_STAT");
	}
	
	/**
	 * サフィックスフラグ
	 * 
	 * @return　サフィックスフラグ
	 */
	public final ValueString getSufFlag() {
		return getValueString("SUF_FLAG");
	}
	/**
	 * PDFの表示内容をオリジナルにするかどうかを返します。
	 * 
	 * @return boolean PDFの表示内容をオリジナルにするかどうかを返します
	 */
	public final boolean isPdfDispOriginal() {
		// Nothing in this class changes the flag after construction, so it always returns true.
		return isPdfDispOriginal;
	}
	
}
