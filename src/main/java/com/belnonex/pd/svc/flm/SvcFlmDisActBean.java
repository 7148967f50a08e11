package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;

/**
 * フロー定義 [ 社内文書配布作業 ( 社内文書配布アクション明細 ) ]
 */
public class SvcFlmDisActBean extends SvcFlmActBean
{
    /**
     * 員数
     */
    public static final int COM_UCD_SIZE = 3;

    /**
     * 社内配布 配布分類 : 通常文書アクションをDEFAULTとする
     */
    public static final String DIS_CLAS_USER = "10";

    /**
     * 社内配布 配布分類 : ドラフト文書アクション
     */
    @Deprecated
    public static final String DIS_CLAS_DRAFT = "20";

    /**
     * 社内配布 配布分類 : ドラフト文書(部下から)アクション
     */
    @Deprecated
    public static final String DIS_CLAS_DRAFT_BOSS = "30";

    /**
     * 社内配布 配布分類 : グループ選択アクション
     */
    @Deprecated
    public static final String DIS_CLAS_GROUP = "40";

    /**
     * 社内配布 配布分類 : マイカタログアクション
     */
    @Deprecated
    public static final String DIS_CLAS_MYCAT = "50";

    /**
     * 社内配布 配布分類 : カタログ公開アクション
     */
    @Deprecated
    public static final String DIS_CLAS_CATSEC = "60";

    /**
     * ドラフト審査 再帰都度選択フラグ ( オフ )
     */
    @Deprecated
    public static final String DRE_FLAG_OFF = "0";

    /**
     * ドラフト審査 再帰都度選択フラグ ( オン )
     */
    @Deprecated
    public static final String DRE_FLAG_ON = "1";

    /**
     * 明細情報
     */
    protected DocDbRowData prpData = null;

    /**
     * コンストラクタ<br>
     */
    public SvcFlmDisActBean(DocDbRowData argActData, DocDbRowData argPrpData)
    {
        // The property row is stored in prpData and also passed to unionData. The getters here
        // read prpData directly.
        super(argActData);
        prpData = argPrpData;
        unionData(argPrpData);
    }

    /**
     * オブジェクトの複製<br>
     * @return   Object   クローン
     */
    @Deprecated
    public Object clone()
    {
        SvcFlmDisActBean obj;

        // The copy gets the result of prpData.clone(), and unionData is rerun against it, tying
        // the copy to that row rather than to this bean's field.
        obj = (SvcFlmDisActBean) super.clone();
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
        // Only the three REC_ columns of the property row are set to null after the superclass
        // clear.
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
        SvcFlmDisAct svc = SvcFlmDisActFactory.create(context);

        try {
            // A new service is made for each call and destroyed in finally, whether updateAction
            // returns or throws.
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
        SvcFlmDisAct svc = SvcFlmDisActFactory.create(context);

        try {
            // As in update, destroy runs even when deleteAction throws.
            svc.deleteAction(this.actData, this.prpData);
        } finally {
            svc.destroy();
        }
    }

    /**
     * プロパティ情報取得( 社内配布 配布分類 )<br>
     * @return   DocValue プロパティ
     */
    public final DocValueInterface getDisClas()
    {
        return prpData.getDocValue("DIS_CLAS");
    }

    /**
     * プロパティ情報取得( 社内配布 配布先 情報 )<br>
     * @param    index        目印
     * @return   DocValue プロパティ
     */
    public final DocValueInterface getComUcd(int index)
    {
        // The index is appended as text with no range check; for example, getComUcd(2) reads
        // COM_UCD2. The slots in use are 1 to COM_UCD_SIZE.
        return prpData.getDocValue("COM_UCD" + index);
    }

    /**
     * プロパティ情報取得( 社内配布 配布先 名称 )<br>
     * @param    index        目印
     * @return String プロパティ
     */
    public final String getComUmm(int index)
    {
        // selectActions fills COM_UMMn from the user and group lookup, so this stays unset for
        // beans built elsewhere.
        return prpData.getString("COM_UMM" + index);
    }

    /**
     * プロパティ情報セット( 社内配布 配布先 名称 )<br>
     * @param    index        員数
     * @param    name         社内配布 配布先 名称
     */
    public final void setComUmm(int index, String name)
    {
        // Writes into the live property row; update persists it along with the rest of the row.
        prpData.setString("COM_UMM" + index, name);
    }

    /**
     * プロパティ情報取得( 社内配布 配布先 略称 )<br>
     * @param    index        目印
     * @return String プロパティ
     */
    @Deprecated
    public final String getComUms(int index)
    {
        return prpData.getString("COM_UMS" + index);
    }

    /**
     * プロパティ情報セット( 社内配布 配布先 略称 )<br>
     * @param    index        員数
     * @param    name         社内配布 配布先 略称
     */
    public final void setComUms(int index, String name)
    {
        // Same indexing as getComUcd, writing COM_UMSn.
        prpData.setString("COM_UMS" + index, name);
    }

    /**
     * ユーザコードかどうか判定
     * @param code コード
     * @return    true:ユーザコード
     */
    @SuppressWarnings("unused")
    private final boolean isUserCode(String code)
    {
        // Null returns false, and only the two-letter prefix is checked.
        if (code == null) return false;

        return code.startsWith("US");
    }

    /**
     * グループコードかどうか判定
     * @param code コード
     * @return    true:グループコード
     */
    @SuppressWarnings("unused")
    private final boolean isGroupCode(String code)
    {
        // Null returns false, and only the two-letter prefix is checked.
        if (code == null) return false;

        return code.startsWith("GR");
    }

    /**
     * @return prpData
     */
    public final DocDbRowData getPrpData()
    {
        // This returns the live row held by this bean, not a copy.
        return prpData;
    }
}
