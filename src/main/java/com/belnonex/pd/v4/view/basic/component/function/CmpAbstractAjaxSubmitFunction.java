package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * AjaxSubmitLink用機能実装ベースクラス.
 * 登録ボタンから構成される。
 */
public abstract class CmpAbstractAjaxSubmitFunction extends CmpAbstractFunction {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/** ボタンコンポーネントを配置するwicket:id */
	private static final String PANEL_ID_TARGET = "submitButton";
	
	/** submitButton */
	private AjaxSubmitLink submitButton = null;
	
	/** 処理用Listener */
	private CmpIAjaxSubmitListener submitListener;

	/** Onsubmit処理にAjaxTargetを追加しないことを表すフラグ*/
	private boolean noAdditionalAjaxTarget = false;

	/** submit処理の2重実行を避けるためのフラグ */
	private boolean checkDoubleSubmit = true;

	/**
	 * AjaxSubmitLink用機能処理を生成する。
	 * @param id wicket id
	 */
	public CmpAbstractAjaxSubmitFunction(final String id) {
		// No form and no listener are given; the link uses the one-argument constructor.
		this(id, null, null);
	}
	
	/**
	 * AjaxSubmitLink用機能処理を生成する。
	 * 	  
	 * @param id wicket id
	 * @param form 管理対象Form
	 */
	public CmpAbstractAjaxSubmitFunction(final String id, final Form<?> form) {
		this(id, form, null);
	}
	
	/**
	 * AjaxSubmitLink用機能処理を生成する。
	 * @param id wicket id
	 * @param form 管理対象Form
	 * @param argSubmitListener Listener
	 */
	public CmpAbstractAjaxSubmitFunction(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener is kept on the outer object and read at submit time, not copied into the
		// link.
		super(id);
		
		// コンポーネントの生成
		// Listener設定
		this.submitListener = argSubmitListener;
		// A null form selects the form-less link constructor, and a form can still be set later
		// through setForm.
		if (form == null) {
			this.submitButton = new AjaxSubmitLink(PANEL_ID_TARGET);
		} else {
			this.submitButton = new AjaxSubmitLink(PANEL_ID_TARGET, form);
		}

		// 必要なコンポーネントを追加
		this.add(this.submitButton);
	}
	
	/*=========================
	 * 
	 * 集約ベースクラス実装
	 * 
	 *=========================*/
	/**
	 * ボタンにFormをセットする。
	 * @param argForm 管理対象Form
	 */
	public final void setForm(final Form<?> argForm) {
		// The form is held by the link itself, so this takes effect on the next submit.
		this.submitButton.setForm(argForm);
	}
	
	/**
	 * Form情報を取得する。
	 * @return Form
	 */
	public final Form<?> getForm() {
		return this.submitButton.getForm();
	}
	
	/**
	 * 機能がAjaxターゲットとするコンポーネントを返す.
	 * @return AjaxLinkコンポーネント
	 */
	@Override
	public final Component getFunctionTarget() {
		// This returns the submit link itself, the same component that onSubmit re-renders.
		return this.submitButton;
	}

	/**
	 * 固有のAjax処理を削除するフラグを取得する.
	 * @return noAdditionalAjaxTarget
	 */
	public final boolean isNoAdditionalAjaxTarget() {
		return this.noAdditionalAjaxTarget;
	}

	/**
	 * 固有のAjax処理を削除するフラグをセットする.
	 * @param argNoAdditionalAjaxTarget noAdditionalAjaxTarget
	 */
	public final void setNoAdditionalAjaxTarget(final boolean argNoAdditionalAjaxTarget) {
		this.noAdditionalAjaxTarget = argNoAdditionalAjaxTarget;
	}

	/**
	 * submit処理の2重実行を避けるためのフラグを取得する.
	 * @return checkDoubleSubmit
	 */
	public final boolean isCheckDoubleSubmit() {
		return this.checkDoubleSubmit;
	}

	/**
	 * submit処理の2重実行を避けるためのフラグをセットする.
	 * @param argCheckDoubleSubmit checkDoubleSubmit
	 */
	public final void setCheckDoubleSubmit(final boolean argCheckDoubleSubmit) {
		this.checkDoubleSubmit = argCheckDoubleSubmit;
	}

	/**
	 * 登録ボタン.
	 * @see com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink のインナークラス
	 * 個別のフォームに対して参照されるのはFormでのみ宣言する。
	 * Serializableでないクラスを参照するとエラーが発生。
	 */
	public class AjaxSubmitLink extends ExtAbstractAjaxSubmitLink {
		
		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** submit処理の2重実行を避けるためのフラグ */
		private boolean submitted = false;

		/**
		 * Construct
		 * @param id
		 *                 Wicket ID
		 */
		public AjaxSubmitLink(String id) {
			super(id);
			// A markup id is needed so target.addComponent(this) can re-render the link in Ajax
			// responses.
			this.setOutputMarkupId(true);
		}
		
		/** 
		 * Construct
		 * @param id
		 *                Wicket ID
		 * @param form Form
		 */
		public AjaxSubmitLink(final String id, final Form<?> form) {
			super(id, form);
			this.setOutputMarkupId(true);
		}

		/**
		 * The order is fixed: optional form and page refresh, then the double-submit check, then
		 * the listener, then the outer onSubmit, then the button re-render.
		 */
		@Override
		protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
			// Form情報の更新
			if (!CmpAbstractAjaxSubmitFunction.this.noAdditionalAjaxTarget) {
				// This is skipped when noAdditionalAjaxTarget is set, as the filter button does.
				target.addComponent(form);
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(),
						target);
			}
			
			// Submitの2重実行防止処理
			if (CmpAbstractAjaxSubmitFunction.this.isCheckDoubleSubmit() && this.submitted) {
				// 2重実行の場合、ボタンのみ再描画して処理は行わない
				target.addComponent(this);
			} else {
				// Listenerが設定されている場合は処理を実行
				if (CmpAbstractAjaxSubmitFunction.this.submitListener != null) {
					// The listener runs before the outer onSubmit hook.
					CmpAbstractAjaxSubmitFunction.this.submitListener.onSubmit(target, form);
				}
				
				// 継承先のonSubmit処理を実行
				CmpAbstractAjaxSubmitFunction.this.onSubmit(target, form);
				
				// Submitボタンの状態変更
				target.addComponent(this);
				// The flag is set only after both handlers return; if either throws, it stays
				// false and the next submit is handled again.
				this.submitted = true;
			}
		}

		/**
		 * Override this method to provide logic that is executed when an error occurs while submitting
		 * the form.
		 * 
		 * @param target
		 *            the ajax request handler
		 * @param form
		 *            the form
		 */
		@Override
		protected void onError(AjaxRequestTarget target, Form<?> form)
		{
			// Form情報の更新
			if (!CmpAbstractAjaxSubmitFunction.this.noAdditionalAjaxTarget) {
				// The error path has no double-submit check and leaves submitted unchanged.
				target.addComponent(form);
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(),
						target);
			}
			
			// Listenerが設定されている場合は処理を実行
			if (CmpAbstractAjaxSubmitFunction.this.submitListener != null) {
				// The listener's onError runs before the outer onError hook.
				CmpAbstractAjaxSubmitFunction.this.submitListener.onError(target, form);
			}
			
			// 継承先のonError処理を実行
			CmpAbstractAjaxSubmitFunction.this.onError(target, form);
		}

		/**
		 * レンダリング前処理.
		 * @see org.apache.wicket.Component#onBeforeRender()
		 */
		@Override
		protected void onBeforeRender() {
			// Wicket requires super.onBeforeRender to be called. The flag is cleared on every
			// render of the link, including the Ajax re-render added in onSubmit, so only a submit
			// handled before that render is ignored.
			super.onBeforeRender();
			// submit処理の2重実行を避けるためのフラグの初期化
			this.submitted = false;
		}

	}

	/** 継承可能なonSubmit */
	protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
		// 継承先で定義・継承先で何も定義しない場合はそのまま終了
	}
	
	/** 継承可能なonError */
	protected void onError(final AjaxRequestTarget target, final Form<?> form) {
		// 継承先で定義・継承先で何も定義しない場合はそのまま終了
	}
}
