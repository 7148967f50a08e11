/*
 * Builds creation action box services. The static create and the instance createService both
 * return a new SvcFlmCreActBox, and getAcbClas reports the same class value that SvcFlmCreActBean
 * defines.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * アクションボックスを生成する
 *
 */
public class SvcFlmCreActBoxFactory extends SvcFlmActBoxBaseFactory {

    /**
     * アクションボックスを生成する
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static SvcFlmCreActBox create(DocContext context) throws Exception {
        return new SvcFlmCreActBox(context);
    }

    /**
     * 社内案件のアクションボックス分類
     */
    @Deprecated
    public String getAcbClas(){
        return SvcFlmCreActBean.CRE_CLAS_USER;
    }

    /**
     * アクションボックスサービスを生成する
     *
     * @param context
     * @return
     * @throws Exception
     */
    @Deprecated
    SvcFlmActBoxBase createService(DocContext context) throws Exception {
        // Delegates to the static create, so both entry points yield the same kind of service.
        return create(context);
    }
}
