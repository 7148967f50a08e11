/*
 * Creates a new SvcComInfo on each call, giving code in other packages access to its
 * package-private constructor.
 */
package com.belnonex.pd.svc.cominfo;

import com.belnonex.pd.doc.DocContext;

////////////////////////////////////////////////////////////////////////////////
// 共通情報サービス機能の生成
public class SvcComInfoFactory {
    static public SvcComInfo create(DocContext param)
    throws Exception {
        return new SvcComInfo(param);
    }
}
