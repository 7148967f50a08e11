/*
 * Wraps one distribution-type workflow action, keeping the action record in the base bean and a
 * property record, prpData, supplied through setProperty. That record holds the distribution class
 * and numbered target code and name columns. setKey, clear, clone and setData extend the base
 * versions to keep the property record in step. isAuto adds a rule taken from the parent box's
 * flag. getDeployActions and request each create a SvcFloDisAct service, delegate to it and
 * destroy it in finally.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.utl.UtlString;

import java.util.Vector;

/**
 * アクション情報を保持するクラス
 */
public class SvcFloDisActBean extends SvcFloActBean {
	/** 配布先の個数 */
	public static final int COM_UCD_SIZE = 3;

    /**
     * Null until setProperty runs; every accessor dereferences it directly.
     */
    private DocDbRowData prpData = null;

    /** 配布区分(10=個人,40=グループ) */
    @Deprecated
    public static final String DIS_CLAS_USER =
        "10";
    @Deprecated
    public static final String DIS_CLAS_GROUP =
        "40";

    @Deprecated
    public static final String DIS_CLAS_MYCAT =
        "50";
    @Deprecated
    public static final String DIS_CLAS_DRAFT =
        "20";
    @Deprecated
    public static final String DIS_CLAS_DRAFT_BOSS =
        "30";
    @Deprecated
    public static final String DIS_CLAS_CATSEC =
        "60";

    /**
     * コンストラクター
     * @param actData アクションのレコードデータ
     */
    SvcFloDisActBean(DocDbRowData actData)
    {
        super(actData);
    }

    /**
     * プロパティー情報をセットする
     * @param argPrpData プロパティー情報
     */
    final void setProperty(DocDbRowData argPrpData)
    {
        this.prpData = argPrpData;
    }
    /**
     * プロパティー情報を返す
     * @return プロパティー情報
     */
    public final DocDbRowData getProperty()
    {
        return this.prpData;
    }
    /**
     * 配布区分を返す
     * @return 配布区分
     */
    public final DocValueInterface getDisClas()
    {
        // 配布区分を返す
        return prpData.getDocValue("DIS_CLAS");
    }
    /**
     * 配布先ユーザーコード(群)を返す
     * @param index インデックス
     * @return 配布先ユーザーコード(群)
     */
    public final DocValueInterface getComUcd(int index)
    {
        // The column name is the prefix plus the index, so index 2 reads "COM_UCD2"; getComUmm and
        // setComUmm build "COM_UMM" names the same way.
        return prpData.getDocValue(
            "COM_UCD" + index);
    }
    /**
     * 配布先ユーザー名(群)を返す
     * @param index インデックス
     * @return 配布先ユーザー名(群)
     */
    public final String getComUmm (int index) {
        return prpData.getString("COM_UMM" + index);
    }

    /**
     * 配布先ユーザー名(群)をセットする
     */
   public final void setComUmm (int index, String name) {
       prpData.setString("COM_UMM" + index, name);
   }

    /**
     * 現在のオブジェクトのコピーを作成
     * @return 現在のオブジェクトのコピーを作成
     */
    @Override
    public final Object clone()
    {
        // The copy gets its own property record through DocDbRowData.clone, whereas setData below
        // shares the reference.
        SvcFloDisActBean obj = (SvcFloDisActBean)super.clone();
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
        
        // act must be a SvcFloDisActBean or this cast throws ClassCastException; after the
        // assignment, both beans share one property record.
        SvcFloDisActBean disAct = (SvcFloDisActBean)act;
        this.prpData = disAct.prpData;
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
        // Both getDeployActions and request cast this result to SvcFloDisAct.
        return SvcFloDisActFactory.create(context);
    }

    /**
     * 自動的に完了するアクションの場合は'true'そうでない場合は'false'を返す
     * @return 自動的に完了する場合は'true'そうでない場合は'false'
     */
    @Override
    public final boolean isAuto()
    {
        // A true base result wins outright; the parent box's flag is consulted only when the base
        // returns false.
        if (super.isAuto()) {
            return true;
        }
        SvcFloActBoxBean actBox = this.getParent();
        String acbPflg = UtlString.n2s(actBox.getAcbPflg().getString());
        // Flag "1" or "2" makes the action manual and any other value makes it automatic; for
        // example, base false with flag "0" returns true, and with flag "2" returns false.
        if(acbPflg.equals("1")){
            return false;
        }else if(acbPflg.equals("2")){
            return false;
        }else{
            return true;
        }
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

        // The keys given to the base are also written into the property record; ACB_NUMB and
        // ACT_NUMB must hold DocValueInteger values for the casts.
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

        // Only the three REC_ columns are reset here; the distribution class and the target
        // columns keep their values.
        prpData.setString("REC_CYMD", null); 
        prpData.setString("REC_UYMD", null); 
        prpData.setString("REC_USNM", null); 
    }

    /**
     * 配布アクションを返す
     * @param context 文書処理コンテキスト
     * @return 配布アクション
     * @exception Exception サービスの作成に失敗
     */
    public final Vector getDeployActions(DocContext context)
        throws Exception
    {
        Vector acts = new Vector();

        // アクションサービス作成
        SvcFloDisAct svcAct = (SvcFloDisAct)createActionService(context);
        // The service is destroyed in finally even if getDeployActions throws, and that exception
        // then propagates to the caller.
        try {
            // 配布アクションを設定
            acts = svcAct.getDeployActions(this);
        } finally {
            svcAct.destroy();
        }

        return acts;
    }

    /**
     * 発信・配布を行う
     * @param context 文書処理コンテキスト
     * @param info 依頼承認時情報
     * @param isAuto 自動完了の場合は'true'そうでない場合は'false'
     * @param firstAct 最初のアクションの場合は'true'そうでない場合は'false'
     * @param lastAct 最後のアクションの場合は'true'そうでない場合は'false'
     * @exception Exception 発信・配布に失敗
     */
    final void request(DocContext context,
                       SvcFloReqInfo info,
                       boolean isAuto,
                       boolean firstAct,
                       boolean lastAct)
        throws Exception
    {
        SvcFloDisAct svcAct = (SvcFloDisAct)createActionService(context);
        try {
            // The parent box's kept number goes into the service before requestAction and is
            // copied back after it, so successive calls for actions of the same box continue from
            // the value the previous call left.
            svcAct.setKeepAclNumb(getParent().getKeepAclNumb());
            svcAct.requestAction(this, info, firstAct, lastAct);
            getParent().setKeepAclNumb(svcAct.getKeepAclNumb());

            // With isAuto, the action is finished right after its request, using the same service
            // instance and info.
            if (isAuto) {
                // アクション完了
                svcAct.finishRequestAction(this, info);
            }
        } finally {
            svcAct.destroy();
        }
    }

    /**
     * ユーザーコードかどうかを判定
     * @param code コード
     * @return ユーザーコードの場合'true'そうでない場合'false'
     */
    private boolean isUserCode(String code)
    {
        // A null code is neither a user nor a group code; otherwise only the "US" prefix is
        // tested, so "US01" passes and "us01" fails.
        if (code == null) {
            return false;
        } else {
            return code.startsWith("US");
        }
    }
    /**
     * グループコードかどうかを判定
     * @param code コード
     * @return グループコードの場合'true'そうでない場合'false'
     */
    private boolean isGroupCode(String code)
    {
        // Same test with the "GR" prefix: "GR10" passes and null fails.
        if (code == null) {
            return false;
        } else {
            return code.startsWith("GR");
        }
    }
}
