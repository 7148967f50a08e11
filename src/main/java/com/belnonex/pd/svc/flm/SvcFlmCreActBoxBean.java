/*
 * Represents an in-house case creation action box. The constructor hands the row to the parent,
 * points the class display resource key at the creation box entry, and fills in a default box name
 * from the context when the row carries none. getService returns a new SvcFlmCreActBox through its
 * factory.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * 社内案件作成アクションボックス ( 社内作成アクションボックス )
 *
 */
public class SvcFlmCreActBoxBean extends SvcFlmActBoxBean {
    /**
     * アクションボックス種別のHTML
     */
    @Deprecated
    private static final String ACBRES_IMAGE = "/sys/flm/actboxs/create/imageurl";

    /**
     * アクションボックス種別のHTML
     */
    @Deprecated
    private static final String ACBRES_FUNC = "/sys/flm/actboxs/create/refurl";

    /**
     * アクションボックス種別の表示名称
     */
    private static final String ACBRES_CLASDSP = "/str/flowsetting/boxname/cre";
    
    /**
     * アクションボックス種別の初期作成名称
     */
    private static final String ACBRES_INITNAME = "/str/flowsetting/boxname/cre";

    /**
     * アクションボックスサービスを取得する
     *
     * @param context
     * @return
     * @throws Exception
     */
    @Deprecated
    protected SvcFlmActBoxBase getService(DocContext context) throws Exception {
        // Each call builds a fresh service object through SvcFlmCreActBoxFactory, and this bean
        // keeps no reference to it.
        return SvcFlmCreActBoxFactory.create(context);
    }

    /**
     * コンストラクタ
     */
    public SvcFlmCreActBoxBean(DocContext context, DocDbRowData actionBoxData) {
        super(actionBoxData);

        // 社内案件作成アクションボックス用のURLをセット
        this.acbClasUrl = ACBRES_CLASDSP;
        // Only a null name is replaced, so an empty string already in the row is kept as it is.
        // The default text is looked up under ACBRES_INITNAME through the context given to the
        // constructor.
        if ( getAcbNamm().getString() == null ){
        	// 初期作成ボックス名が設定されていない場合、設定する。
        	getAcbNamm().setString(getDefaultString(context, ACBRES_INITNAME));
        }
    }
}
