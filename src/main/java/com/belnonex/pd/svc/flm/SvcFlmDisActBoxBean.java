/*
 * Represents an in-house distribution action box. The constructor hands the row to the parent,
 * points the class display resource key at the distribution box entry, and fills in a default box
 * name from the context when the row carries none. getService returns a new SvcFlmDisActBox
 * through its factory.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * 社内配布アクションボックス
 *
 */
public class SvcFlmDisActBoxBean extends SvcFlmActBoxBean {
    /**
     * アクションボックス種別のHTML
     */
    @Deprecated
    private static final String ACBRES_IMAGE = "/sys/flm/actboxs/distribution/imageurl";

    /**
     * アクションボックス種別のHTML
     */
    @Deprecated
    private static final String ACBRES_FUNC = "/sys/flm/actboxs/distribution/refurl";

    /**
     * アクションボックス種別の表示名称
     */
    private static final String ACBRES_CLASDSP = "/str/flowsetting/boxname/dis";
    
    /**
     * アクションボックス種別の初期作成名称
     */
    private static final String ACBRES_INITNAME = "/str/flowsetting/boxname/dis";

    /**
     * アクションボックスサービスを取得する
     *
     * @param context
     * @return
     * @throws Exception
     */
    @Deprecated
    protected SvcFlmActBoxBase getService(DocContext context) throws Exception {
        // Each call builds a fresh service object through SvcFlmDisActBoxFactory, and this bean
        // keeps no reference to it.
        return SvcFlmDisActBoxFactory.create(context);
    }

    /**
     * コンストラクタ
     */
    public SvcFlmDisActBoxBean(DocContext context, DocDbRowData actionBoxData) {
        super(actionBoxData);

        // 社内配布アクションボックス用のURL・リソースキーをセット
        this.acbClasUrl  = ACBRES_CLASDSP;
        // Only a null name is replaced, so an empty string already in the row is kept. The default
        // text is looked up under ACBRES_INITNAME through the context passed in.
        if ( getAcbNamm().getString() == null ){
        	// 初期作成ボックス名が設定されていない場合、設定する。
        	getAcbNamm().setString(getDefaultString(context, ACBRES_INITNAME));
        }
    }
}
