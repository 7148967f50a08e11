/*
 * Wraps one create-type workflow action, keeping the action record in the base bean and a separate
 * property record, prpData, supplied through setProperty. That record must be set before any
 * getter, setKey, clear or clone is used. Each getter reads one named column of it. setKey, clear,
 * clone and setData run the base step first and then apply the same step to the property record,
 * so the two records stay in line. isCreatedDocument combines the status column with the base
 * flag, and SvcFloCreActBox.approveActBox checks it before finishing actions.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.utl.UtlString;

/**
 * 文書の作成を表すActionBeanのプロパティー情報を扱う
 */
public class SvcFloCreActBean extends SvcFloActBean {
    /**
     * Null until setProperty runs; every accessor below dereferences it directly.
     */
    private DocDbRowData prpData = null;
    /**
     * コンストラクター
     * @param actData アクションのレコードデータ
     */
    SvcFloCreActBean(DocDbRowData actData) {
        super(actData);
    }
    /**
     * プロパティー情報をセットする
     * @param prpData プロパティー情報
     */
    final void setProperty(DocDbRowData prpData) {
        this.prpData = prpData;
    }
    /**
     * プロパティー情報を返す
     * @return プロパティー情報
     */
    public final DocDbRowData getProperty() {
        return prpData;
    }
    /**
     * 作成クラス
     * @return 作成クラス
     */
    public final DocValueInterface getCreClas() {
        return prpData.getDocValue("CRE_CLAS");
    }
    /**
     * 作成ユーザーコード
     * @return 作成ユーザーコード
     */
    public final DocValueInterface getUsrCode() {
        return prpData.getDocValue("USR_CODE");
    }
    /**
     * 作成帳票のマスター用帳票コード
     * @return 作成帳票のマスター用帳票コード
     */
    public final DocValueInterface getDocMcod() {
        return prpData.getDocValue("DOC_MCOD");
    }
    /**
     * 作成帳票の帳票コード
     * @return 作成帳票の帳票コード
     */
    public final DocValueInterface getDocCode() {
        return prpData.getDocValue("DOC_CODE");
    }
    /** 文書編集単位 */
    public final DocValueInterface getComEdin() {
        return prpData.getDocValue("COM_EDIN");
    }
    /** 作成ユーザー名 */
    public final DocValueInterface getUsrNamm() {
        return prpData.getDocValue("USR_NAMM");
    }
    /** 書式名 */
    public final DocValueInterface getDomMnmm() {
        return prpData.getDocValue("DOM_NAMM");
    }
    /** 帳票名 */
    public final DocValueInterface getDocMnmm() {
        return prpData.getDocValue("DOC_NAMM");
    }
    /** 文書ステータス区分 */
    public final DocValueInterface getDocStaClas() {
        return prpData.getDocValue("STA_CLAS");
    }

    /**
     * 現在のオブジェクトのコピーを作成
     * @return 現在のオブジェクトのコピーを作成
     */
    @Override
    public final Object clone() {
        // The copy gets its own property record through DocDbRowData.clone, unlike setData below,
        // which shares it.
        SvcFloCreActBean obj = (SvcFloCreActBean)super.clone();
        obj.prpData = (DocDbRowData)prpData.clone();
        return obj;
    }
    /**
     * 現在のオブジェクトにデータを転記
     * @param act データ
     */
    @Override
    final void setData(SvcFloActBean act)
    {
        super.setData(act);
        
        // act must be a SvcFloCreActBean or this cast throws ClassCastException; the next line
        // assigns the reference, so both beans then point to the same property record.
        SvcFloCreActBean creAct = (SvcFloCreActBean)act;
        this.prpData = creAct.prpData;
    }
    
    /**
     * アクションサービスを作成する
     * @param context 文書処理コンテキスト
     * @return アクションサービス
     * @exception Exception サービスの作成に失敗
     */
    @Override
    protected final SvcFloAct createActionService(DocContext context)
        throws Exception
    {
        // Each call builds a new SvcFloCreAct through the factory.
        return SvcFloCreActFactory.create(context);
    }

    /**
     * キー情報をセットする
     * @param flwCode ワークフローコード
     * @param acbNumb アクションボックス番号。
     * @param actNumb アクション番号
     */
    @Override
    final void setKey(String flwCode, int acbNumb, int actNumb)
    {
        super.setKey(flwCode, acbNumb, actNumb);

        // The flow code and numbers given to the base are also written into the property record's
        // FLW_CODE, ACB_NUMB and ACT_NUMB; the casts require those two number columns to hold
        // DocValueInteger values.
        prpData.setString("FLW_CODE", flwCode);
        ((DocValueInteger)prpData.getDocValue("ACB_NUMB"))
            .setValue(acbNumb);
        ((DocValueInteger)prpData.getDocValue("ACT_NUMB"))
            .setValue(actNumb);
    }

    /**
     * プロパティ情報をクリア
     * @exception Exception クリアに失敗
     */
    @Override
    final void clear()
        throws Exception
    {
        super.clear();

        // After the base record is cleared, this resets the document code, sets the edit unit to 0
        // and clears the three REC_ columns.
        prpData.setString("DOC_CODE", null); 
        ((DocValueInteger)prpData.getDocValue("COM_EDIN")).setValue(0); 
        prpData.setString("REC_CYMD", null); 
        prpData.setString("REC_UYMD", null); 
        prpData.setString("REC_USNM", null); 
    }
    /**
     * 文書が作成済か判定
     * @return 文書作成情報を保持していれば<b>true</b>そうでなければ<b>false</b>
     */
    public final boolean isCreatedDocument()
    {
        // Status "11" alone counts as created; for example, status "11" with flag "1" returns
        // true.
        String docStaClas = UtlString.n2s(getDocStaClas().getString());
        if(docStaClas.equals("11")){
            return true;
        }

        // Otherwise only the base flag decides: status "10" with flag "0" gives true, and status
        // "10" with flag "1" gives false.
        String actRflg = getActRflg().getString();
        if(actRflg.equals("0")){
            return true;
        }else{
            return false;
        }
    }
}
