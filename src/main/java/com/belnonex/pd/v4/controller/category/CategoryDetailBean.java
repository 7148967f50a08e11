package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.List;

/**
 *	カテゴリー詳細Bean。
 *
 */
public class CategoryDetailBean extends AbstractReasonBean<CategoryDetailBean> {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** 更新モード  資源への反映. */
	public static final int UPDATE_MODE_REFLECT = 0;

	/** 更新モード 更新. */
	public static final int UPDATE_MODE_UPDATE = 1;

	/** 更新モード. */
	private int updateMode  = -1;
	/** 反映先IDリスト. */
	private List<String> reflectIdList = null;

	/**
	 *	コンストラクタ。
	 *
	 * 	@param argDbRowData DBデータ
	 */
	public CategoryDetailBean( DocDbRowData argDbRowData ) {

		// 継承[1]
		super(argDbRowData);
	}

	/**
	 *	クラス固有のequals処理。
	 *
	 *  @param bean 比較対象
	 *  @return 等しければtrue
	 */
	@Override
	protected final boolean equalsImpl(CategoryDetailBean bean) {
		// Bean equality uses the category code alone. Use compare() to check the main columns as
		// well.
		return this.getCatCode().equals(bean.getCatCode());
	}

	/**
	 * 更新モードを取得します.
	 * @return 更新モード
	 */
	public final int getUpdateMode() {
		// The mode is -1 until it is set, which matches neither UPDATE_MODE_REFLECT (0) nor
		// UPDATE_MODE_UPDATE (1).
		return updateMode;
	}

	/**
	 * 更新モードを設定します.
	 * @param argUpdateMode 更新モード
	 */
	public final void setUpdateMode(int argUpdateMode) {
		updateMode = argUpdateMode;
	}

	/**
	 * 反映先IDリストを取得します.
	 * @return 反映先IDリスト
	 */
	public final List<String> getReflectIdList() {
		// This is null until set, and it is the same list reference that was stored, not a copy.
		return reflectIdList;
	}

	/**
	 * 反映先IDリストを設定します.
	 * @param argReflectIdList 反映先IDリスト
	 */
	public final void setReflectIdList(List<String> argReflectIdList) {
		// The list is stored as given, so later changes by the caller show up here and in the
		// service bean.
		reflectIdList = argReflectIdList;
	}

	/**
	 * 主要な項目が同じか比較します.
	 * @param bean 比較対象
	 * @return true:等しい false:異なる
	 */
	public final boolean compare(CategoryDetailBean bean) {

		// Only the fifteen columns listed below are checked. Creator, updater, date, ACL,
		// deletion, LIM_ASIZ, SER_WORD and CAT_CODP values are ignored.
		boolean result = false;
		// Each check uses the value class's equals, so a null value on both sides counts as equal.
		// The first mismatch ends the chain.
		if (this.getCatCode().equals(bean.getCatCode()) &&
				this.getComNamm().equals(bean.getComNamm()) &&
				this.getComMemm().equals(bean.getComMemm()) &&
				this.getGrpCgcd().equals(bean.getGrpCgcd()) &&
				this.getDspOrdr().equals(bean.getDspOrdr()) &&
				this.getCatFilt().equals(bean.getCatFilt()) &&
				this.getCatRev().equals(bean.getCatRev()) &&
				this.getCatLurl().equals(bean.getCatLurl()) &&
				this.getCatLtar().equals(bean.getCatLtar()) &&
				this.getPdfSecu().equals(bean.getPdfSecu()) &&
				this.getPdfOrg().equals(bean.getPdfOrg()) &&
				this.getMaoClas().equals(bean.getMaoClas()) &&
				this.getMaoTree().equals(bean.getMaoTree()) &&
				this.getLimSize().equals(bean.getLimSize()) &&
				this.getMaoSeti().equals(bean.getMaoSeti())) {

			result = true;
		}
		return result;
	}


    /**
     * カテゴリコードを取得します.
     *
     * @return カテゴリコード
     */
    public final ValueString getCatCode() {
        // Every getter and setter for a column must use the same key string, or they address
        // different values.
        return this.getValueString("CAT_CODE");
    }

    /**
     * 名称を取得します.
     *
     * @return 名称
     */
    public final ValueString getComNamm() {
        return this.getValueString("COM_NAMM");
    }

    /**
     * 作成日時を取得します.
     *
     * @return 作成日時
     */
    public final ValueDate getComCymd() {
        // Creation and update times are held as ValueDate, not as plain strings.
        return this.getValueDate("COM_CYMD");
    }

    /**
     * 更新日時を取得します.
     *
     * @return 更新日時
     */
    public final ValueDate getComUymd() {
        return this.getValueDate("COM_UYMD");
    }

    /**
     * 作成者IDを取得します.
     *
     * @return 作成者ID
     */
    public final ValueString getComCucd() {
        return this.getValueString("COM_CUCD");
    }

    /**
     * 作成者名を取得します.
     *
     * @return 作成者名
     */
    public final ValueString getComCumm() {
        return this.getValueString("COM_CUMM");
    }

    /**
     * 更新者IDを取得します.
     *
     * @return 更新者ID
     */
    public final ValueString getComUucd() {
        return this.getValueString("COM_UUCD");
    }

    /**
     * 更新者名を取得します.
     *
     * @return 更新者名
     */
    public final ValueString getComUumm() {
        return this.getValueString("COM_UUMM");
    }

    /**
     * メモを取得します.
     *
     * @return メモ
     */
    public final ValueString getComMemm() {
        return this.getValueString("COM_MEMM");
    }

    /**
     * カテゴリグループコードを取得します.
     *
     * @return カテゴリグループコード
     */
    public final ValueString getGrpCgcd() {
        return this.getValueString("GRP_CGCD");
    }

    /**
     * 表示順を取得します.
     *
     * @return 表示順
     */
    public final ValueLong getDspOrdr() {
        // The display order is a long, so it is compared numerically in compare() and not as text.
        return this.getValueLong("DSP_ORDR");
    }

    /**
     * ACLコードを取得します.
     *
     * @return ACLコード
     */
    public final ValueString getAboCode() {
        return this.getValueString("ABO_CODE");
    }

    /**
     * 削除者IDを取得します.
     *
     * @return 削除者ID
     */
    public final ValueString getDelCode() {
        return this.getValueString("DEL_CODE");
    }

    /**
     * 有効期限を取得します.
     *
     * @return 有効期限
     */
    public final ValueDate getDelEymd() {
        return this.getValueDate("DEL_EYMD");
    }

    /**
     * 種別を取得します.
     *
     * @return 種別
     */
    public final ValueString getDelFlag() {
        return this.getValueString("DEL_FLAG");
    }

    /**
     * 移動先カテゴリコードを取得します.
     *
     * @return 移動先カテゴリコード
     */
    public final ValueString getDelCodp() {
        return this.getValueString("DEL_CODP");
    }

    /**
     * 表示フィルター定義を取得します.
     *
     * @return 表示フィルター定義
     */
    public final ValueClob getCatFilt() {
        // The filter definition is held as a CLOB value, unlike the other text columns.
        return this.getValueClob("CAT_FILT");
    }

    /**
     * 施行日/適用項末を取得します.
     *
     * @return 施行日/適用項末
     */
    public final ValueString getCatRev() {
        return this.getValueString("CAT_REV");
    }

    /**
     * 参照ドキュメントURLを取得します.
     *
     * @return 参照ドキュメントURL
     */
    public final ValueString getCatLurl() {
        return this.getValueString("CAT_LURL");
    }

    /**
     * 利用対象者を取得します.
     *
     * @return 利用対象者
     */
    public final ValueString getCatLtar() {
        return this.getValueString("CAT_LTAR");
    }

    /**
     * PDF用セキュリティオプションを取得します.
     *
     * @return PDF用セキュリティオプション
     */
    public final ValueInteger getPdfSecu() {
        return this.getValueInteger("PDF_SECU");
    }

    /**
     * 組織情報を取得します.
     *
     * @return 組織情報
     */
    public final ValueString getPdfOrg() {
        return this.getValueString("PDF_ORG");
    }

    /**
     * FILTERクラスを取得します.
     *
     * @return  FILTERクラス
     */
    public final ValueString getMaoClas() {
        return this.getValueString("MAO_CLAS");
    }

    /**
     * FILTER種別情報を取得します.
     *
     * @return   FILTER種別情報
     */
    public final ValueInteger getMaoTree() {
        return this.getValueInteger("MAO_TREE");
    }

    /**
     * ファイル一覧サイズを取得します.
     *
     * @return ファイル一覧サイズ
     */
    public final ValueLong getLimSize() {
        // The list size is compared in compare(), but the auto-increment size LIM_ASIZ is not.
        return this.getValueLong("LIM_SIZE");
    }

	/**
	 * ファイル自動加算サイズを取得します.
	 *
	 * @return ファイル自動加算サイズ
	 */
	public final ValueLong getLimAsiz() {
		// LIM_ASIZ is left out of compare(), so a change to it alone does not count as a
		// difference there.
		return this.getValueLong("LIM_ASIZ");
	}

    /**
     * 全文検索用転送ワードを取得します.
     *
     * @return 全文検索用転送ワード
     */
    public final ValueString getSerWord() {
        return this.getValueString("SER_WORD");
    }

    /**
     * 親カテゴリコードを取得します.
     *
     * @return 親カテゴリコード
     */
    public final ValueString getCatCodp() {
        return this.getValueString("CAT_CODP");
    }

    /**
     * カテゴリコードを設定します.
     *
     * @param catCode カテゴリコード
     */
    public final void setCatCode(String catCode) {
        // Setters write into the value object that the bean already holds for the key. They do not
        // replace that object.
        this.getValueString("CAT_CODE").setString(catCode);
    }

    /**
     * 名称を設定します.
     *
     * @param comNamm 名称
     */
    public final void setComNamm(String comNamm) {
        this.getValueString("COM_NAMM").setString(comNamm);
    }

    /**
     * 作成日時を設定します.
     *
     * @param comCymd 作成日時
     */
    public final void setComCymd(String comCymd) {
        // Date setters pass the text to setString, so any parsing happens in ValueDate.
        this.getValueDate("COM_CYMD").setString(comCymd);
    }

    /**
     * 更新日時を設定します.
     *
     * @param comUymd 更新日時
     */
    public final void setComUymd(String comUymd) {
        this.getValueDate("COM_UYMD").setString(comUymd);
    }

    /**
     * 作成者IDを設定します.
     *
     * @param comCucd 作成者ID
     */
    public final void setComCucd(String comCucd) {
        this.getValueString("COM_CUCD").setString(comCucd);
    }

    /**
     * 作成者名を設定します.
     *
     * @param comCumm 作成者名
     */
    public final void setComCumm(String comCumm) {
        this.getValueString("COM_CUMM").setString(comCumm);
    }

    /**
     * 更新者IDを設定します.
     *
     * @param comUucd 更新者ID
     */
    public final void setComUucd(String comUucd) {
        this.getValueString("COM_UUCD").setString(comUucd);
    }

    /**
     * 更新者名を設定します.
     *
     * @param comUumm 更新者名
     */
    public final void setComUumm(String comUumm) {
        this.getValueString("COM_UUMM").setString(comUumm);
    }

    /**
     * メモを設定します.
     *
     * @param comMemm メモ
     */
    public final void setComMemm(String comMemm) {
        this.getValueString("COM_MEMM").setString(comMemm);
    }

    /**
     * カテゴリグループコードを設定します.
     *
     * @param grpCgcd カテゴリグループコード
     */
    public final void setGrpCgcd(String grpCgcd) {
        this.getValueString("GRP_CGCD").setString(grpCgcd);
    }

    /**
     * 表示順を設定します.
     *
     * @param dspOrdr 表示順
     */
    public final void setDspOrdr(long dspOrdr) {
        // Numeric columns take a primitive through setValue, while text, date and CLOB columns go
        // through setString.
        this.getValueLong("DSP_ORDR").setValue(dspOrdr);
    }

    /**
     * ACLコードを設定します.
     *
     * @param aboCode ACLコード
     */
    public final void setAboCode(String aboCode) {
        this.getValueString("ABO_CODE").setString(aboCode);
    }

    /**
     * 削除者IDを設定します.
     *
     * @param delCode 削除者ID
     */
    public final void setDelCode(String delCode) {
        this.getValueString("DEL_CODE").setString(delCode);
    }

    /**
     * 有効期限を設定します.
     *
     * @param delEymd 有効期限
     */
    public final void setDelEymd(String delEymd) {
        this.getValueDate("DEL_EYMD").setString(delEymd);
    }

    /**
     * 種別を設定します.
     *
     * @param delFlag 種別
     */
    public final void setDelFlag(String delFlag) {
        this.getValueString("DEL_FLAG").setString(delFlag);
    }

    /**
     * 移動先カテゴリコードを設定します.
     *
     * @param delCodp 移動先カテゴリコード
     */
    public final void setDelCodp(String delCodp) {
        this.getValueString("DEL_CODP").setString(delCodp);
    }

    /**
     * 表示フィルター定義を設定します.
     *
     * @param catFilt 表示フィルター定義
     */
    public final void setCatFilt(String catFilt) {
        // CAT_FILT is written as a CLOB, the same as MAO_SETI.
        this.getValueClob("CAT_FILT").setString(catFilt);
    }

    /**
     * 施行日/適用項末を設定します.
     *
     * @param catRev 施行日/適用項末
     */
    public final void setCatRev(String catRev) {
        this.getValueString("CAT_REV").setString(catRev);
    }

    /**
     * 参照ドキュメントURLを設定します.
     *
     * @param catLurl 参照ドキュメントURL
     */
    public final void setCatLurl(String catLurl) {
        this.getValueString("CAT_LURL").setString(catLurl);
    }

    /**
     * 対象者を設定します.
     *
     * @param catLtar 対象者
     */
    public final void setCatLtar(String catLtar) {
        this.getValueString("CAT_LTAR").setString(catLtar);
    }

    /**
     * PDF用セキュリティオプションを設定します.
     *
     * @param pdfSecu PDF用セキュリティオプション
     */
    public final void setPdfSecu(int pdfSecu) {
        this.getValueInteger("PDF_SECU").setValue(pdfSecu);
    }

    /**
     * 組織情報を設定します.
     *
     * @param pdfOrg 組織情報
     */
    public final void setPdfOrg(String pdfOrg) {
        this.getValueString("PDF_ORG").setString(pdfOrg);
    }

    /**
     * FILTERクラスを設定します.
     *
     * @param maoClas FILTERクラス
     */
    public final void setMaoClas(String maoClas) {
        this.getValueString("MAO_CLAS").setString(maoClas);
    }

    /**
     * FILTER種別情報を設定します.
     *
     * @param maoTree FILTER種別情報
     */
    public final void setMaoTree(int maoTree) {
        this.getValueInteger("MAO_TREE").setValue(maoTree);
    }

    /**
     * ファイル一覧サイズを設定します.
     *
     * @param limSize ファイル一覧サイズ
     */
    public final void setLimSize(long limSize) {
        this.getValueLong("LIM_SIZE").setValue(limSize);
    }

    /**
     * ファイル自動加算サイズを設定します.
     *
     * @param limAsiz ファイル自動加算サイズ
     */
    public final void setLimAsiz(long limAsiz) {
    	this.getValueLong("LIM_ASIZ").setValue(limAsiz);
    }

    /**
     * 全文検索用転送ワードを設定します.
     *
     * @param serWord 全文検索用転送ワード
     */
    public final void setSerWord(String serWord) {
        this.getValueString("SER_WORD").setString(serWord);
    }

    /**
     * 親カテゴリコードを設定します.
     *
     * @param catCodp 親カテゴリコード
     */
    public final void setCatCodp(String catCodp) {
        this.getValueString("CAT_CODP").setString(catCodp);
    }

	/**
     * セットIDを取得します.
     *
     * @return セットID
     */
    public final ValueClob getMaoSeti() {
        // MAO_SETI is also a CLOB, and it is the last column checked in compare().
        return this.getValueClob("MAO_SETI");
    }

    /**
     * セットIDを設定します.
     *
     * @param maoSeti セットID
     */
    public final void setMaoSeti(String maoSeti) {
        this.getValueClob("MAO_SETI").setString(maoSeti);
    }
}
