package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * アクションボックス承認サービスの生成クラス
 * 
 */
public class SvcFloAppActBoxFactory extends SvcFloActBoxFactory {

    /**
     * インスタンス生成
     * 
     * @param targetContext
     *            実行コンテキスト
     * @return SvcFloAppActBox(承認アクションボックスサービス)
     */
    public static final SvcFloAppActBox create(DocContext targetContext) throws Exception {
        // Each call returns a new approval box service instance.
        return new SvcFloAppActBox(targetContext);
    }

    /**
     * アクションボックス種別取得
     * 
     * @return 承認
     */
    @Override
    public final String getAcbClas() {
        // "20" marks approval boxes; SvcFloAppActBox.createActBox sets the same class on new
        // boxes.
        return "20";
    }

    /**
     * アクションボックスサービス生成
     * 
     * @param targetContext
     *            実行コンテキスト
     * @return SvcFloAppActBox(承認アクションボックスサービス)
     * @exception Exception
     *                アクションボックス生成失敗時
     */
    @Override
    final SvcFloActBox createService(final DocContext targetContext) throws Exception {
        return new SvcFloAppActBox(targetContext);
    }

}
