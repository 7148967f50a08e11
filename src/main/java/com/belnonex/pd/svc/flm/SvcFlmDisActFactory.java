package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * 配布アクションサービス生成
 *
 */
public class SvcFlmDisActFactory{

    /**
     * 配布アクションサービスを生成する
     * @param context   サービス実行コンテキスト
     * @exception       Exception       例外
     * @return SvcFlmDisAct 社内配布アクションサービス
     */
    public static SvcFlmDisAct create(DocContext context) throws Exception{
        // Each call builds a new service that the caller must destroy.
        return new SvcFlmDisAct(context);
    }
}
