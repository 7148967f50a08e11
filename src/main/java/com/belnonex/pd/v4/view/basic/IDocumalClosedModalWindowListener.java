package com.belnonex.pd.v4.view.basic;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * Documentsモーダルウィンドウリスナー.<br>
 * 
 * @param <T> 戻り値
 */
public interface IDocumalClosedModalWindowListener<T> extends IClusterable {

    /**
     * モーダルウィンドウクローズリスナー.<br>
     * 
     * @param argReturn 戻り値
     * @param arget AjaxRequestTarget(notnull)
     */
    void closedModalWindow(T argReturn, AjaxRequestTarget arget);
}
