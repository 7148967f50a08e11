package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocContext;

/**
 * 文書サービスファクトリ。
 *
 */
public class SvcDocMasterFactory {

    /**
     * 文書マスターの取り扱い機能のファクトリ。
     *
     * @param context
     *            コンテキスト情報
     * @return SvcDocMaster
     * @throws Exception
     *             通信エラー等 Exception
     */
    public static SvcDocMaster create(final DocContext context) throws Exception {
        // Each call builds a new SvcDocMaster; no instance is cached or shared.
        return new SvcDocMaster(context);
    }
}
