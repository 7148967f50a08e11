package com.belnonex.pd.v4.view.internal.basic;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * リスト選択時のイベントリスナー
 *
 * @param <T> 選択クラス
 */
public interface IInternalSelectedListener<T> extends IClusterable {

	/**
	 * 選択時の挙動を定義する
	 *
	 * @param argItem 選択したID
	 * @param target AjaxRequestTarget
	 */
	void selected(T argItem, AjaxRequestTarget target);

}
