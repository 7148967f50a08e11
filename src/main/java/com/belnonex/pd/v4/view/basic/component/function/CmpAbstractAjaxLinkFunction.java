/*
 * Wraps one Ajax link under the id linkButton and makes that link the function's Ajax target. A
 * click first queues the page's components, then calls the optional CmpIAjaxLinkListener, then the
 * overridable onClick, so a listener and a subclass can both act on one click.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * AjaxLink用機能実装ベースクラス.
 */
public abstract class CmpAbstractAjaxLinkFunction extends CmpAbstractFunction {

	/*=========================
	 * 定数
	 *=========================*/
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/** AjaxTargetに設定するLinkのID */
	private static final String PANEL_ID_TARGET = "linkButton";

	/*=========================
	 * フィールド
	 *=========================*/
	/** 処理用Listener */
	private CmpIAjaxLinkListener linkListener;

	
	/**
	 * コンストラクタ.
	 * 
	 * @param id
	 *            wicket:id
	 */
	public CmpAbstractAjaxLinkFunction(String id) {
		// Without a listener, a click only runs the page refresh and the onClick hook.
		this(id, null);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param id
	 *            wicket:id
	 * @param argLinkListener
	 *            the CmpIAjaxLinkListener
	 */
	public CmpAbstractAjaxLinkFunction(String id, CmpIAjaxLinkListener argLinkListener) {
		super(id);
		// Listener設定
		this.linkListener = argLinkListener;
		
		// ExtAbstractAjaxLinkのコンポーネントとユーザ処理を登録
		this.add(new ExtAbstractAjaxLink<Void>(PANEL_ID_TARGET){
			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(final AjaxRequestTarget target) {
				// module更新
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(), target);
				// The listener is null when the one-argument constructor was used; it is then
				// skipped, and onClick still runs.
				if (linkListener != null) {
					// Listener設定済の場合は処理実行
					linkListener.onClick(target);
				}
				// 追加処理実行
				CmpAbstractAjaxLinkFunction.this.onClick(target);
			}
		});
	}
	
	/*=========================
	 * 集約ベースクラス実装
	 *=========================*/
	
	/**
	 * 機能がAjaxターゲットとするコンポーネントを返す.
	 * 
	 * @return AjaxLinkコンポーネント
	 */
	@Override
	public final Component getFunctionTarget() {
		return this.get(PANEL_ID_TARGET);
	}
	
	/** AjaxLinkコンポーネントを取得する */
	protected final ExtAbstractAjaxLink<?> getExtAbstractAjaxLink() {
		// The cast holds because the constructor adds an ExtAbstractAjaxLink under
		// PANEL_ID_TARGET.
		return (ExtAbstractAjaxLink<?>) this.get(PANEL_ID_TARGET);
	}
	
	/** 継承先で定義可能なonClick */
	protected void onClick(final AjaxRequestTarget target) {
		// 継承先で定義・継承先で何も定義しない場合はそのまま終了
	}
}
