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
public abstract class CmpAbstractAjaxSubmitFunctionNoneDivdummy extends CmpAbstractFunction {
	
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
	public CmpAbstractAjaxSubmitFunctionNoneDivdummy(final String id) {
		// No form and no listener are given; the link uses the one-argument constructor.
		this(id, null, null);
	}
	
	/**
	 * AjaxSubmitLink用機能処理を生成する。
	 * 	  
	 * @param id wicket id
	 * @param form 管理対象Form
	 */
	public CmpAbstractAjaxSubmitFunctionNoneDivdummy(final String id, final Form<?> form) {
		this(id, form, null);
	}
	
	/**
	 * AjaxSubmitLink用機能処理を生成する。
	 * @param id wicket id
	 * @param form 管理対象Form
	 * @param argSubmitListener Listener
	 */
	public CmpAbstractAjaxSubmitFunctionNoneDivdummy(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener is kept on the outer object and read at submit time.
		super(id);
		
		// コンポーネントの生成
		// Listener設定
		this.submitListener = argSubmitListener;
		// A null form selects the form-less link constructor; setForm can supply one later.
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
		// The form is held by the link, so this affects the next submit.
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
		// The submit link is both the Ajax target and the component repainted after each submit.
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
	 * 登録ボタン
	 * @see com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink のインナークラス
	 * 個別のフォームに対して参照されるのはFormでのみ宣言する。
	 * Serializableでないクラスを参照するとエラーが発生。
	 */
	private class AjaxSubmitLink extends ExtAbstractAjaxSubmitLink {
		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** submit処理の2重実行を避けるためのフラグ */
		private boolean submitted = false;

		/**
		 * Construct
		 * @param id
		 *               Wicket ID
		 */
		public AjaxSubmitLink(String id) {
			super(id);
			// A markup id is needed so the link can be re-rendered through
			// target.addComponent(this).
			this.setOutputMarkupId(true);
		}
		
		/** 
		 * Construct
		 * @param id
		 *              Wicket ID
		 * @param form Form
		 */
		public AjaxSubmitLink(final String id, final Form<?> form) {
			super(id, form);
			this.setOutputMarkupId(true);
		}

		/**
		 * This follows the same order as the public link: refresh, double-submit check, listener,
		 * outer hook, then re-render and mark as submitted.
		 */
		@Override
		protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
			// Form情報の更新
			if (!CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.noAdditionalAjaxTarget) {
				// This is skipped when noAdditionalAjaxTarget is set.
				target.addComponent(form);
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(),
						target);
			}

			// Submitの2重実行防止処理
			if (CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.isCheckDoubleSubmit() && this.submitted) {
				// 2重実行の場合、ボタンのみ再描画して処理は行わない
				target.addComponent(this);
			} else {
				// Listenerが設定されている場合は処理を実行
				if (CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.submitListener != null) {
					// The listener runs before the outer onSubmit hook.
					CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.submitListener.onSubmit(target, form);
				}
	
				// 継承先のonSubmit処理を実行
				CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.onSubmit(target, form);
	
				// Submitボタンの状態変更
				target.addComponent(this);
				// The flag is set only after both handlers return normally; a thrown exception
				// leaves it false.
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
			if (!CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.noAdditionalAjaxTarget) {
				// Errors are not guarded against double submission, and submitted is not touched
				// here.
				target.addComponent(form);
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(),
						target);
			}
			
			// Listenerが設定されている場合は処理を実行
			if (CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.submitListener != null) {
				// The listener's onError runs before the outer onError hook.
				CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.submitListener.onError(target, form);
			}
			
			// 継承先のonError処理を実行
			CmpAbstractAjaxSubmitFunctionNoneDivdummy.this.onError(target, form);
		}

		/**
		 * レンダリング前処理.
		 * @see org.apache.wicket.Component#onBeforeRender()
		 */
		@Override
		protected void onBeforeRender() {
			// Wicket requires this super call. Every render clears the flag, including the Ajax
			// repaint requested in onSubmit.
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
