package com.belnonex.pd.svc.log;

import com.belnonex.pd.doc.DocContext;

/**
 * マスタメンテログサービスファクトリ
 */
public class SvcMasterLogFactory {

    /**
     * マスタメンテログサービスを生成する
     *
     * @param context コンテキスト
     * @return SvcMasterLog
     * @throws Exception 例外
     */
    public static SvcMasterLog create(DocContext context) throws Exception {
        // Always builds a new instance; SvcMasterMaintenanceLogV4 caches it per service.
        return new SvcMasterLog(context);
    }

}
