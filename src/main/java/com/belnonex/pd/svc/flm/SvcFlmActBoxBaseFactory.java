package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 *
 *  アクションボックスファクトリーの基底クラスです。<br>
 *  アクションクラス（アクションボックスクラス）毎に作成されます。
 *
 */
public abstract class SvcFlmActBoxBaseFactory {

    /**
     * アクションボックスクラスを取得します。
     * 
     * @return アクションボックスクラス
     */
    abstract String getAcbClas();

    /**
     * アクションボックスサービスを作成します。
     * 
     * @return アクションボックスサービス
     */
    abstract SvcFlmActBoxBase createService(DocContext context) throws Exception;

}
