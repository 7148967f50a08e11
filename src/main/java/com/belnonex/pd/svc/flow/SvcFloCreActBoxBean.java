package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * アクションボックス情報を保持
 */
public class SvcFloCreActBoxBean extends SvcFloActBoxBean {

	/*---------------------------*
	 * リソースファイルのキー定義 *
	 *---------------------------*/
	/** アクションボックス名 (作成,起案など)   */
    private static final String RES_FLO_ACTBOX_CLAS =
        "/str/tflof120/common/boxname";

    /**
     * Package-private; SvcFloCreActBox.createActBox builds it from a box row.
     */
    SvcFloCreActBoxBean(DocDbRowData actBoxData) {
        super(actBoxData);
    }
    /**
     * アクションボックスサービスを作成する
     * @param context 文書处理コンテキスト
     * @return アクションボックスサービス
     * @exception Exception サービスの作成に失敗
     */
    @Override
    protected final SvcFloActBox createActBoxService(DocContext context)
        throws Exception
    {
        return SvcFloCreActBoxFactory.create(context);
    }
    /**
     * アクションサービスを作成する
     * @param context 文書处理コンテキスト
     * @return アクションサービス
     * @exception Exception サービスの作成に失敗
     */
    @Override
    protected final SvcFloAct createActionService(DocContext context)
        throws Exception
    {
        return SvcFloCreActFactory.create(context);
    }
    /**
     * アクションボックス名を返す
     * 承認フローマスター用リソースのキーを返す
     * @return アクションボックス名(リソース)
     */
    @Override
    public final String getAcbClasNameRes()
    {
        return RES_FLO_ACTBOX_CLAS;
    }

    /**
     * このアクションボックスの承認時に次アクションボックスの依頼を行なうかを返す
     * @return 承認時に次アクションボックスの依頼を行なうときは<b>true</b>
     * そうでなければ<b>false</b>
     */
    @Override
    final boolean isNextRequiredSetting()
    {
        // Passing the request to the next box follows the auto flag. Automatic create boxes pass
        // it on; manual ones do not.
        return this.isAuto();
    }

    /**
     * 承認時に利用する未作成チェック用
     */
    @Override
    public final int getApproveType()
    {
        // Every create box returns the fixed value 1, whatever its data.
        return 1;
    }
}
