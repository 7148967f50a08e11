package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;

/**
 * フロー定義 [ 社内案件作成作業 ( 社内文書作成アクション明細 ) ]
 */
public class SvcFlmCreActBean extends SvcFlmActBean
{
    /**
     * 社内案件 作成分類 : 通常文書アクション
     */
    @Deprecated
    public static final String CRE_CLAS_USER = "10";

    /**
     * 社内案件 作成分類 : 対話文書
     */
    public static final String CRE_CLAS_DRAFT = "20";

    /**
     * 社内案件 作成分類 : 前工程文書アクション
     */
    @Deprecated
    public static final String CRE_CLAS_PREV = "30";

    /**
     * 明細情報
     */
    protected DocDbRowData prpData = null;

    /**
     * コンストラクタ<br>
     */
    public SvcFlmCreActBean(DocDbRowData argActData, DocDbRowData argPrpData)
    {
        // The property row is stored in prpData and also passed to unionData. The getters in this
        // class read prpData directly, so whatever row is passed here is the one they report.
        super(argActData);
        this.prpData = argPrpData;
        unionData(argPrpData);
    }

    /**
     * オブジェクトの複製<br>
     * @return   Object   クローン
     */
    @Deprecated
    public Object clone()
    {
        SvcFlmCreActBean obj;

        // The copy gets the result of prpData.clone(), and unionData is rerun against it. This
        // ties the copy to that row rather than to this bean's field.
        obj = (SvcFlmCreActBean) super.clone();
        obj.prpData = (DocDbRowData) prpData.clone();
        obj.unionData(obj.prpData);
        return obj;
    }

    /**
     * データ消去<br>
     * @throws   Exception   例外
     */
    @Deprecated
    void clear() throws Exception
    {
        // After the superclass clear, only the three REC_ columns of the property row are set to
        // null. Every other property column keeps its value.
        super.clear();

        prpData.setString("REC_CYMD", null);
        prpData.setString("REC_UYMD", null);
        prpData.setString("REC_USNM", null);
    }

    /**
     * サービス更新<br>
     * @param    context      サービス実行コンテキスト
     * @throws   Exception    例外
     */
    public void update(DocContext context) throws Exception
    {
        SvcFlmCreAct svc = SvcFlmCreActFactory.create(context);

        try {
            // A new service is made for each call, and destroy runs in finally, so it is released
            // whether updateAction returns or throws.
            svc.updateAction(this.actData, this.prpData);
        } finally {
            svc.destroy();
        }
    }

    /**
     * サービス削除<br>
     * @param    context      サービス実行コンテキスト
     * @throws   Exception    例外
     */
    @Deprecated
    public void delete(DocContext context) throws Exception
    {
        SvcFlmCreAct svc = SvcFlmCreActFactory.create(context);

        try {
            // As in update, the service is destroyed even when deleteAction throws.
            svc.deleteAction(this.actData, this.prpData);
        } finally {
            svc.destroy();
        }
    }

    /**
     * プロパティ情報取得( 社内案件 作成分類 )<br>
     * @return   DocValue プロパティ
     */
    public final DocValueInterface getCreClas()
    {
        return prpData.getDocValue("CRE_CLAS");
    }

    /**
     * プロパティ情報取得( 社内案件 利用ユーザ )<br>
     * @return   DocValue プロパティ
     */
    public final DocValueInterface getUsrCode()
    {
        return prpData.getDocValue("USR_CODE");
    }

    /**
     * プロパティ情報取得( 社内案件 文書定義 )<br>
     * @return   DocValue プロパティ
     */
    public final DocValueInterface getDocMcod()
    {
        return prpData.getDocValue("DOC_MCOD");
    }

    /**
     * プロパティ情報取得( 社内案件 利用ユーザ名称 )<br>
     * @return   DocValue プロパティ
     */
    public final DocValueInterface getUsrNamm()
    {
        return prpData.getDocValue("USR_NAMM");
    }

    /**
     * プロパティ情報取得( 社内案件 利用ユーザ 略称 )<br>
     * @return   DocValue プロパティ
     */
    @Deprecated
    public final DocValueInterface getUsrNams()
    {
        return prpData.getDocValue("USR_NAMS");
    }

    /**
     * プロパティ情報取得( 社内案件 文書定義名称 )<br>
     * @return   DocValue プロパティ
     */
    public final DocValueInterface getDocMnmm()
    {
        // The document definition name is read from the COM_NAMM column, not from a DOC_ column.
        return prpData.getDocValue("COM_NAMM");
    }

    /**
     * プロパティ情報取得( 社内案件 文書定義略称 )<br>
     * @return   DocValue プロパティ
     */
    @Deprecated
    public final DocValueInterface getDocMnms()
    {
        // The short name is likewise read from COM_NAMS.
        return prpData.getDocValue("COM_NAMS");
    }

    /**
     * @return prpData
     */
    public final DocDbRowData getPrpData()
    {
        // This returns the live row held by this bean, so changes made through it are seen by the
        // getters and by update.
        return prpData;
    }
}
