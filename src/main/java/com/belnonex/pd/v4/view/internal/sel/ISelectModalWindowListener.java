package com.belnonex.pd.v4.view.internal.sel;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * 選択モーダル・ダイアログのリスナ。
 *
 * @param <T> 選択モーダル・ダイアログに関連付けられているイン・アウト用オブジェクトの型
 */
public interface ISelectModalWindowListener<T extends AbstractSelectInOut<?, ?>> extends IClusterable {
	/**
	 * モーダル・ダイアログが閉じられたときに実行する処理。
	 *
	 * @param target モーダル・ダイアログとのやりとり中に使用されていたAjaxRequestTarget
	 * @param inOut モーダル・ダイアログに関連付けられているイン・アウト用オブジェクト
	 */
	void closedModalWindow(AjaxRequestTarget target, T inOut);
}
