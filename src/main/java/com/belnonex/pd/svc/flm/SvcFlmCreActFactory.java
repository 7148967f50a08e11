package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * 社内原案書作成アクションサービス生成
 *
 */
public class SvcFlmCreActFactory{

    /**
     * 社内原案書作成アクションサービスを生成する
     * @param context   サービス実行コンテキスト
     * @exception       Exception       例外
     * @return SvcFlmCreAct 社内原案書作成アクションサービス
     */
    public static SvcFlmCreAct create(DocContext context) throws Exception{
        // Each call builds a new service; the caller owns it and must call destroy, as the beans
        // do in finally.
        return new SvcFlmCreAct(context);
    }
}
