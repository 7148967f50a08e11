/*
 * Helpers that give beans a log memo value created by a bean controller and read it back as a
 * document value. Each setter acts only on AbstractReasonBean instances and leaves any other bean
 * unchanged without error.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.basic.value.ValueUtility;

/**
 * 変更理由コントロールのためのユーティリティクラス。<br>
 */
final class ReasonUtility {

    /**
     * コンストラクタ
     */
    private ReasonUtility() {
    }

    /**
     * ログ用メモ情報を作成。<br>
     *
     * @param bean
     *            操作するBeanコントローラ
     * @return ログ用メモ情報
     */
    static ValueString createLogMemo(AbstractBeanController<?> bean) {
        // The controller creates the value under the fixed name "LOG_MEMO", with null as its
        // second argument.
        return bean.createValueString("LOG_MEMO", null);
    }

    /**
     * ログ用メモ情報を設定。<br>
     *
     * @param bean
     *            データ
     * @param logMemo
     *            ログ用メモ情報
     */
    static void setLogMemo(IBean bean, ValueString logMemo) {
        if (bean instanceof AbstractReasonBean) {
            ((AbstractReasonBean) bean).setLogMemo(logMemo);
        }
    }

    /**
     * ログ用メモ情報を設定。<br>
     *
     * @param bean
     *            データ
     * @param controller
     *            操作するBeanコントローラ
     */
    static void setLogMemo(IBean bean, AbstractBeanController<?> controller) {
        if (bean instanceof AbstractReasonBean) {
            ((AbstractReasonBean) bean).setLogMemo(createLogMemo(controller));
        }
    }

    /**
     * ログ用メモ情報を取得。<br>
     *
     * @param bean
     *            データ
     * @return ログ用メモ情報 (存在しない場合は、null)
     */
    static DocValueString getLogMemo(IBean bean) {
        // Beans that are not AbstractReasonBean give null; otherwise the stored memo is converted
        // by ValueUtility.getDocValue.
        DocValueString logMemo = null;
        if (bean instanceof AbstractReasonBean) {
            logMemo = ValueUtility.getDocValue(((AbstractReasonBean) bean).getLogMemo());
        }
        return logMemo;
    }
    
}
