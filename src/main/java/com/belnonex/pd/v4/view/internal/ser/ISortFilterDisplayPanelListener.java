package com.belnonex.pd.v4.view.internal.ser;

import com.belnonex.pd.v4.model.args.SearchArgs;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * <h2>子パネル {@link ISortFilterDisplayPanel} を管理する親パネルのインタフェースです</h2>
 * 親パネルでは、子パネルからの参照する操作ができます。<br>
 * 
 */
public interface ISortFilterDisplayPanelListener {
	/**
	 * <h2>設定切替処理</h2>
	 * <pre>
	 * 子パネルで表示されるフォームの内容が変更されるたびにコールされます。
	 * </pre>
	 *
	 * @param target 非同期ターゲット
	 * @param form これから（あるいは同時に）送信されるフォーム。
	 * @param searchArgs 新しい設定内容
	 */
	void onRead (AjaxRequestTarget target, Form<?> form,SearchArgs searchArgs);

	/**
	 * <h2>実行処理</h2>
	 * <pre>
	 * 画面の設定を反映します。
	 * </pre>
	 * @param target 非同期ターゲット
	 * @param form これから送信されるフォーム。
	 */
	void onExecute(AjaxRequestTarget target, Form<?> form);

	/**
	 * <h2>エラー処理</h2>
	 * <pre>
	 * Ajax非同期処理時に入力エラーがあった場合のための処理です。
	 * </pre>
	 * @param target 非同期ターゲット
	 * @param form これから送信されるフォーム。
	 */
	void onError(AjaxRequestTarget target, Form<?> form);

	// =====================================
	// 属性
	// =====================================

	/**
	 * フォームを返します。
	 *
	 * @return Form
	 */
	Form<?> getForm();
	
	/**
	 * 編集モードかどうか
	 * @return
	 */
	public boolean isEditMode();
}
