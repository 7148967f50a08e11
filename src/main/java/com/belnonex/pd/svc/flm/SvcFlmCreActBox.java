package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

import java.util.Vector;

/**
 * 社内案件作成アクションボックスサービス
 *
 */
public class SvcFlmCreActBox extends SvcFlmActBoxBase {

    /**
     * コンストラクタ<br>
     * @param   context                   サービス実行コンテキスト
     * @exception   Exception             例外
     */
    SvcFlmCreActBox(DocContext context) throws Exception {
        super(context);
    }

    /**
     * アクションサービス取得<br>
     * @return   SvcFlmAct                      アクションサービス
     * @exception   Exception                   例外
     */
    @Deprecated
    SvcFlmAct getActService() throws Exception {
        // Every call builds a new SvcFlmCreAct through the factory; nothing is cached here.
        return SvcFlmCreActFactory.create(context);
    }

    /**
     * アクションボックス作成
     */
    @Deprecated
    protected SvcFlmActBoxBean createActBox(DocDbRowData actBoxData) throws Exception {
        // The given row is wrapped as is; ACB_CLAS is not set here, unlike in the no-argument
        // overload.
        return new SvcFlmCreActBoxBean(context, actBoxData);
    }

    /**
     * アクションボックス作成
     */
    @Deprecated
    public SvcFlmActBoxBean createActBox() throws Exception {
        // New boxes get ACB_CLAS "10". SvcFlmCreActBoxFactory.getAcbClas returns the same value,
        // so the two must change together.
        DocDbRowData actBoxData = super.createActBoxData();
        actBoxData.setString("ACB_CLAS", SvcFlmCreActBean.CRE_CLAS_USER);
        return new SvcFlmCreActBoxBean(context, actBoxData);
    }

    /**
    * アクションボックス更新
    * @param actBoxData アクションボックスデータ
    * @param actDatas   アクションデータ
    * @throws Exception 例外
    */
   void updateActBox(DocDbRowData actBoxData, Vector actDatas) throws Exception {

       /** アクションボックスの更新処理 */
       super.updateActBox(actBoxData, actDatas);

   }

}
