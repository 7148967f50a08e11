package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * 開始アクションボックスサービスクラスの生成
 */
public class SvcFloCreActBoxFactory extends SvcFloActBoxFactory {
    /**
     * 開始アクションボックスサービスを作成する
     * @param context 文書処理コンテキスト
     * @return 開始アクションボックスサービス
     * @exception Exception サービスの作成に失敗
     */
    public static final SvcFloCreActBox create(DocContext context)
        throws Exception
    {
        return new SvcFloCreActBox(context);
    }
    /**
     * このファクトリでサポートするアクションボックスクラスを返す
     * @return "10"
     */
    @Override
    public final String getAcbClas()
    {
        // This must match the "10" that SvcFloCreActBox.createActBox writes and updateRequest
        // tests, so lookups by class reach this factory.
        return "10";
    }
    /**
     * このファクトリでサポートするアクションボックスクラスの
     * サービスオブジェクトを返す
     * @param context 文書処理コンテキスト
     * @return サービスオブジェクト
     * @exception Exception サービスオブジェクトの作成に失敗
     */
    @Override
    final SvcFloActBox createService(DocContext context)
        throws Exception
    {
        // Builds a new service on each call, the same as create.
        return new SvcFloCreActBox(context);
    }
}
