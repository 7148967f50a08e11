package com.belnonex.pd.svc.icop;

import com.belnonex.pd.doc.DocContext;

/**
 * 更新処理ファクトリークラス.
 */
public class SvcIcopFactory {

    /**
     * 更新処理クラスの生成.
     * @param context DOCのコンテキスト
     * @return SvcIcop
     * @throws Exception なんらかの例外
     */
    public static SvcIcop create(final DocContext context) throws Exception {
        // Returns a new SvcIcop on every call; nothing is cached.
        return new SvcIcop(context);
    }
}
