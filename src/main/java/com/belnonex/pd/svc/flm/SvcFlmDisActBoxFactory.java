package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * アクションボックスを生成する
 *
 */
public class SvcFlmDisActBoxFactory extends SvcFlmActBoxBaseFactory {

    /**
     * アクションボックスを生成する
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static SvcFlmDisActBox create(DocContext context) throws Exception {
        return new SvcFlmDisActBox(context);
    }

    /**
     * 社内配布のアクションボックス分類
     */
    @Deprecated
    public String getAcbClas(){
        // This must equal the ACB_CLAS value written by SvcFlmDisActBox.createActBox.
        return "30";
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
        // Delegates to the static create, so both paths build a new SvcFlmDisActBox.
        return create(context);
    }
}
