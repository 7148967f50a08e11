/*
 * Serves distribution action boxes. It supplies the distribution action service and builds box
 * beans either from an existing row or from a new row marked with class "30". Both builders wrap
 * the row in SvcFlmDisActBoxBean using this service's context.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * 社内配布アクションボックスサービス
 *
 */
public class SvcFlmDisActBox extends SvcFlmActBoxBase {

    /**
     * コンストラクタ<br>
     * @param   context                   サービス実行コンテキスト
     * @exception   Exception             例外
     */
    SvcFlmDisActBox(DocContext context) throws Exception {
        super(context);
    }

    /**
     * アクションサービス取得<br>
     * @return   SvcFlmAct                      アクションサービス
     * @exception   Exception                   例外
     */
    @Deprecated
    SvcFlmAct getActService() throws Exception {
        return SvcFlmDisActFactory.create(context);
    }

    /**
     * アクションボックス作成
     */
    @Deprecated
    protected SvcFlmActBoxBean createActBox(DocDbRowData actBoxData) throws Exception {
        return new SvcFlmDisActBoxBean(context, actBoxData);
    }

    /**
     * アクションボックス作成
     */
    @Deprecated
    public SvcFlmActBoxBean createActBox() throws Exception {
        DocDbRowData actBoxData = super.createActBoxData();
        // This is the same class value that SvcFlmDisActBoxFactory.getAcbClas returns.
        actBoxData.setString("ACB_CLAS", "30");
        return new SvcFlmDisActBoxBean(context, actBoxData);
    }

}
