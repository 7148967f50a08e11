package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * サービスクラスの生成
 */
public class SvcFloCreActFactory {
    /**
     * サービスを作成する
     * @param context 文書処理コンテキスト
     * @return サービス
     * @exception Exception サービスの作成に失敗
     */
    public static final SvcFloCreAct create(DocContext context)
        throws Exception
    {
        // Returns a new service on every call. Callers in this package call destroy when they are
        // done.
        return new SvcFloCreAct(context);
    }
}
