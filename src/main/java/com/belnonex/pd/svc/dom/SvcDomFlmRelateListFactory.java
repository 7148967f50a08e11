package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocContext;

/**
 * <strong> 文書選択用リスト取得サービスのファクトリ　 SvcDomFlmRelateListFactory. </strong>
 */
public class SvcDomFlmRelateListFactory {

    /**
     * 文書選択用リスト取得機能を生成します。
     *
     * @param context
     *            DocContext
     * @return SvcDomFlmRelateList
     * @throws Exception
     *             Exception
     */
    @Deprecated
    public static SvcDomFlmRelateList create(final DocContext context) throws Exception {
        // Each call constructs a new SvcDomFlmRelateList; the instance is not shared between
        // callers.
        return new SvcDomFlmRelateList(context);
    }
}
