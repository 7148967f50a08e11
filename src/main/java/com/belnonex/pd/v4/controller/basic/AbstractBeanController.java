/*
 * Adds two helpers for screen controllers to the AbstractController lifecycle. getRowData hands
 * back the row object held inside a bean. error sorts exceptions: a DocApplicationException is
 * queued on the DocContext as a message for transferMessages to show later. A
 * DocUpdateCountException, or any other exception, is converted and thrown as a DocumalException.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocUpdateCountException;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BeanとServiceレイヤとのブリッジ機能提供クラス
 *
 * 各画面のControllerにより、DocContextを利用しSVCとBeanとの橋渡しを行う。
 *
 * @param S SVC
 * 
 */
public abstract class AbstractBeanController<S extends SvcCom> extends AbstractController<S> {

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractBeanController.class);

    /**
     * コンストラクタ
     */
    public AbstractBeanController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * DbRowData取得
     *
     * 引数で指定された AbstractBeanより、DbRowdataの取得を行う。<br>
     *
     * @param bean 対象Bean
     * @return DbRowData
     */
    protected final DocDbRowData getRowData(AbstractBean<?> bean) {
        // This returns the bean's own row object, so writes to it change the bean.
        return bean.getRowData();
    }

    /**
     * Documalエラー処理
     *
     * 引数で指定された Exception基底クラスより、Documal独自のExceptionクラスへの変換を行う。
     *
     * DocApplicationException(業務例外)の場合は、例外とせずDocContextへメッセージとして追加する。
     *
     * @param e Exception
     *
     * @throws DocumalException 変換後の例外
     */
    protected final void error(Exception e) throws DocumalException {

        // ① DocUpdateCountExceptionの場合は変換して送出
        if (e instanceof DocUpdateCountException) { // DB更新例外
            // DB更新例外
            throw ExceptionConverter.toDocumalException(e);

        } // ②DocApplicationExceptionの場合の処理
        else if (e instanceof DocApplicationException) { // 業務例外

            // 例外メッセージをそのままDocContextに追加
            this.getDocContext().addMessage((DocApplicationException) e);
        } else {
            // その他
            throw ExceptionConverter.toDocumalException(e);

        }
    }
}
