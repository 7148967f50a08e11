package com.belnonex.pd.svc.replist;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocTreeIndex;

/**
 * 帳票クラスのfactoryクラス
 */
public class SvcRepListFactory {

    /**
     * SvcRepListを生成します。
     * 
     * @param context 文書コンテキスト
     * @param docTreeIndex 文書ツリーインデックス
     * @return 生成したSvcRepList
     * @deprecated
     */
    @Deprecated
    public static SvcRepList create(DocContext context, DocTreeIndex docTreeIndex) throws Exception {
      // Builds a new SvcRepList on every call; nothing is cached or shared between callers.
      return new SvcRepList(context, docTreeIndex);
    }
}
