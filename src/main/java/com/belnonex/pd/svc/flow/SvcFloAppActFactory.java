/*
 * Builds a new SvcFloAppAct for the given context on every call, without caching, so deployActBox
 * and getDistCountOther each destroy their own instance.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * アクション承認サービスの生成クラス
 * 
 */
public class SvcFloAppActFactory {

    /**
     * インスタンス生成
     * 
     * @param targetContext
     *            実行コンテキスト
     * @return SvcFloAppAct(アクション承認サービス)
     */
    public static final SvcFloAppAct create(DocContext targetContext) throws Exception {
        return new SvcFloAppAct(targetContext);
    }
}
