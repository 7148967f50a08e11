/*
 * Wraps an Ajax submit component, which a subclass builds through createAjaxSubmitFunction, in a
 * flow that can show a confirmation dialog and then a reason-entry dialog before the overridable
 * onSubmit hook runs. The listener given to the submit component picks the path. It calls
 * onBeforeSubmit first, then looks at the confirm flag, the message id, the "common/chgreason"
 * setting and whether the form is a CmpReasonForm. From these it opens the confirm window, opens
 * the reason window, or submits at once. Each dialog's close callback carries the chain on only
 * when its return code is 0. The form lives in the inner submit component, so getForm and setForm
 * go through it.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.DocumalStrings;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmInOut;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmModalWindow;
import com.belnonex.pd.v4.view.internal.oth.reason.ReasonInOut;
import com.belnonex.pd.v4.view.internal.oth.reason.ReasonModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * 理由入力・確認ダイアログ付きサブミット登録コンポーネント。
 */
public abstract class CmpAbstractAjaxConfirmReasonSubmitFunction extends CmpAbstractFunction {

	/**
	 * シリアルバージョンUID。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * サブミット管理コンポーネントパネルID。
	 */
	private static final String PANEL_ID_SUBMIT = "submit";

	/**
	 * 確認ダイアログの外部コンポーネントパネルID。
	 */
	private static final String PANEL_ID_MODALWINDOW_CONFIRM = "confirmModalWindow";
	/**
	 * 理由入力ダイアログの外部コンポーネントパネルID。
	 */
	private static final String PANEL_ID_MODALWINDOW_REASON = "reasonModalWindow";

	/**
	 * サブミット管理コンポーネント。
	 */
	private CmpAbstractAjaxSubmitFunction submit = null;

	/**
	 * 確認ダイアログ（OK/Cancel）を表示するかどうか。
	 */
	private boolean confirmEnabled = true;

	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 */
	public CmpAbstractAjaxConfirmReasonSubmitFunction(final String argId) {
		// With no message id, the confirm dialog is never shown, and submission goes either to the
		// reason dialog or straight to onSubmit.
		this(argId, null, null, null);
	}

	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param confirmMessageId 確認メッセージID。
	 */
	public CmpAbstractAjaxConfirmReasonSubmitFunction(final String argId, final String confirmMessageId) {
		this(argId, null, confirmMessageId, null);
	}

	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param confirmMessageId 確認メッセージID。
	 * @param msgParams メッセージパラメータ。
	 */
	public CmpAbstractAjaxConfirmReasonSubmitFunction(final String argId, final String confirmMessageId, final Object[] msgParams) {
		this(argId, null, confirmMessageId, msgParams);
	}


	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param argForm フォーム。
	 */
	public CmpAbstractAjaxConfirmReasonSubmitFunction(final String argId, final Form<?> argForm) {
		this(argId, argForm, null, null);
	}

	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param argForm フォーム。
	 * @param confirmMessageId 確認メッセージID。
	 */
	public CmpAbstractAjaxConfirmReasonSubmitFunction(final String argId, final Form<?> argForm, final String confirmMessageId) {
		this(argId, argForm, confirmMessageId, null);
	}

	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param argForm フォーム。
	 * @param confirmMessageId 確認メッセージID。
	 * @param msgParams メッセージパラメータ。
	 */
	public CmpAbstractAjaxConfirmReasonSubmitFunction(final String argId, final Form<?> argForm, final String confirmMessageId, final Object[] msgParams) {
		super(argId);

		// The setting is read once, here, and captured by the dialogs and the listener below, so
		// changing it later does not affect a component that is already built; it defaults to
		// false when the key is absent.
		final boolean isChgreason = DocumalProperties.getInstance().getBoolean("common/chgreason", false);

		// reason確認ダイアログ
		final ReasonModalWindow  reasonModalWindow= new ReasonModalWindow(PANEL_ID_MODALWINDOW_REASON) {

			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			// The form and the page's components are added to the target even when the reason
			// dialog is cancelled, so the page redraws either way; only return code 0 reaches
			// onSubmit.
			@Override
			protected void closedModalWindow(final AjaxRequestTarget target) {
				// 理由入力ダイアログを閉じた後の処理。OKが選択された場合、フォームがサブミットされる。

				target.addComponent(CmpAbstractAjaxConfirmReasonSubmitFunction.this.getForm());

				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				final ReasonInOut inOut = getModelObject();
				if (inOut.isReturnCode(0)) {
					CmpAbstractAjaxConfirmReasonSubmitFunction.this.onSubmit(target, CmpAbstractAjaxConfirmReasonSubmitFunction.this.getForm());

				}
			}
		};
		// このパネルに理由入力ダイアログを追加
		add(reasonModalWindow);

		final ConfirmModalWindow confirmModalWindow = new ConfirmModalWindow(PANEL_ID_MODALWINDOW_CONFIRM) {
			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			// On a non-zero return code nothing is added to the target and no hook runs. On 0, the
			// reason dialog is opened instead of submitting when chgreason is on and the form is a
			// CmpReasonForm; otherwise the form is submitted here.
			@Override
			protected void closedModalWindow(final AjaxRequestTarget target) {

				final ConfirmInOut inOut = getModelObject();
				if (inOut.isReturnCode(0)) {

					// The form comes from getForm, the submit component's current form, so a form
					// installed later through setForm is the one checked and submitted.
					if (isChgreason && CmpAbstractAjaxConfirmReasonSubmitFunction.this.getForm() instanceof CmpReasonForm) {

						final ValueString logMemo= ((CmpReasonForm)CmpAbstractAjaxConfirmReasonSubmitFunction.this.getForm()).getLogMemo();

						// The reason dialog is seeded with the form's log memo ValueString each
						// time it opens, so it starts from the form's current memo.
						reasonModalWindow.setModel(new Model(ReasonInOut.create(logMemo)));
						reasonModalWindow.show(target);

					}else {

						// Only has an effect when chgreason is off; with chgreason on, this branch
						// is reached only for a non-CmpReasonForm, which setLogMemoValue ignores.
						setLogMemoValue(isChgreason, CmpAbstractAjaxConfirmReasonSubmitFunction.this.getForm());

						// REASON確認なしは確認なし時と同じ対応
						target.addComponent(CmpAbstractAjaxConfirmReasonSubmitFunction.this.getForm());

						ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
						CmpAbstractAjaxConfirmReasonSubmitFunction.this.onSubmit(target, CmpAbstractAjaxConfirmReasonSubmitFunction.this.getForm());

					}
				}
			}
		};
		// このパネルに確認ダイアログを追加
		add(confirmModalWindow);

		// 確認ダイアログ付きサブミット管理コンポーネントの作成
		final CmpIAjaxSubmitListener listener = new CmpIAjaxSubmitListener() {

			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			// Runs when the submit component reports a valid submit; onBeforeSubmit always runs
			// first, before any dialog decision.
			public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				onBeforeSubmit(target, form);
				// A CmpReasonForm whose log memo is null skips both dialogs and goes straight to
				// onSubmit in the else branch below; any other form type counts as selected.
				Boolean isSelectCheckBox = true;
				if(form instanceof CmpReasonForm){
					if (((CmpReasonForm)form).getLogMemo() == null) {
						isSelectCheckBox = false;
					}
				}
				if (isSelectCheckBox) {
					// The message id must be non-null and non-empty: with confirmEnabled true but
					// an id of "", length is 0, so no confirm dialog appears and the reason/direct
					// path is taken.
					if (isConfirmEnabled() && confirmMessageId != null && confirmMessageId.length() > 0) {
						// 確認を促すダイアログを表示する。
						confirmModalWindow.setModel(new Model(ConfirmInOut.create(confirmMessageId,msgParams)));
						confirmModalWindow.show(target);
					} else {
						// The same choice the confirm dialog makes on OK, applied here when no
						// confirm dialog is shown.
						if (isChgreason && (form instanceof CmpReasonForm)) {

							final ValueString logMemo= ((CmpReasonForm)form).getLogMemo();

							reasonModalWindow.setModel(new Model(ReasonInOut.create(logMemo)));
							reasonModalWindow.show(target);
						}else{
							// 確認不要はフォームをサブミットする。
							setLogMemoValue(isChgreason, form);
							// The default memo is filled in before the form is redrawn and
							// onSubmit runs, so the hook sees the filled value.
							target.addComponent(form);
							ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
							CmpAbstractAjaxConfirmReasonSubmitFunction.this.onSubmit(target, form);
						}
					}
				}else{
					target.addComponent(form);
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
					CmpAbstractAjaxConfirmReasonSubmitFunction.this.onSubmit(target, form);
				}
			}
			// Errors skip all dialogs: the form and page components are redrawn and the
			// overridable onError hook is called.
			public void onError(final AjaxRequestTarget target, final Form<?> form) {
				target.addComponent(form);
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				CmpAbstractAjaxConfirmReasonSubmitFunction.this.onError(target, form);
			}
		};
		// The factory is called from this constructor, so a subclass implementation runs before
		// that subclass's own field initializers; submit must be set here because getForm, setForm
		// and getFunctionTarget use it.
		submit = createAjaxSubmitFunction(PANEL_ID_SUBMIT, argForm, listener);
		// The submit component adds no redraw targets of its own; each path above adds the form
		// and page components itself.
		submit.setNoAdditionalAjaxTarget(true);

		// サブミット管理コンポーネントを画面に追加
		add(submit);
	}

	/**
	 * 理由入力ダイアログを使わず履歴ログ出力が有効な場合、理由が未記入なら未入力時の既定文字列を設定する。
	 *
	 * @param isChgreason 理由入力ダイアログを使うかどうか。
	 * @param pageForm フォーム。
	 */
	private void setLogMemoValue(final boolean isChgreason, final Form<?> pageForm) {
		// Read on every call, unlike chgreason. The method acts only when chgreason is off, the
		// form is a CmpReasonForm and this value is non-zero; a null memo object, or one that
		// already has a value, is left unchanged.
		final int isUpdatelog = DocumalProperties.getInstance().getInteger("common/updatelog", 0);
		if(!isChgreason && pageForm instanceof CmpReasonForm && isUpdatelog != 0){
			final ValueString logMemo= ((CmpReasonForm)pageForm).getLogMemo();
			if(logMemo != null && logMemo.getValue() == null){
				final String strLogMemo = DocumalStrings.getInstance().getString("/str/log/reason/noinput");
				logMemo.setValue(strLogMemo);
			}
		}
	}

	/**
	 * CmpAbstractAjaxSubmitFunctionのサブクラスを生成するファクトリーメソッド。
	 * @param id パネルID。
	 * @param form フォーム。
	 * @param listener サブミットリスナー。
	 * @return CmpAbstractAjaxSubmitFunctionのサブクラス。
	 */
	protected abstract CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(final String id, final Form<?> form, final CmpIAjaxSubmitListener listener);

	/**
	 * サブミット管理コンポーネントのファンクションターゲットを取得する。
	 * @return ファンクションリンク。
	 */
	public final Component getFunctionTarget() {
		// Delegates to the submit component created in the constructor.
		return submit.getFunctionTarget();
	}

	/**
	 * サブミットの事前処理を実行する。
	 * サブミット時、確認ダイアログの表示有無にかかわらず最初にこのメソッドの処理がコールされる。
	 * @param target Ajaxリクエストターゲット。
	 * @param form フォーム。
	 */
	protected void onBeforeSubmit(final AjaxRequestTarget target, final Form<?> form) {

	}

	/**
	 * 確認ダイアログ有がOK、確認ダイアログ無しの場合ににフォームを送信した時のイベント。
	 * @param target Ajaxリクエストターゲット。
	 * @param form フォーム。
	 */
	protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
	}

	/**
	 * フォーム送信でエラーが発生した場合のイベント。
	 * @param target Ajaxリクエストターゲット。
	 * @param form フォーム。
	 */
	protected void onError(final AjaxRequestTarget target, final Form<?> form) {
	}

	/**
	 * フォームを取得する。イベントコンポーネントのフォーム。
	 * @return フォーム。
	 */
	public final Form<?> getForm() {
		// The dialog callbacks also read the form through this method, so this is the form they
		// submit.
		return submit.getForm();
	}

	/**
	 * フォームを設定する。イベントコンポーネントのフォーム。
	 * @param argForm フォーム。
	 */
	public final void setForm(final Form<?> argForm) {
		submit.setForm(argForm);
	}

	/**
	 * 確認ダイアログ（OK/Cancel）を表示するかどうかを設定する。
	 * @param argFlag 確認ダイアログ（OK/Cancel）を表示するかどうか。
	 */
	public final void setConfirmEnabled(final boolean argFlag) {
		// Read at each submit rather than at construction, so toggling it after building changes
		// whether the confirm dialog appears next time.
		confirmEnabled = argFlag;
	}
	/**
	 * 確認ダイアログを表示するかどうかを取得する。
	 * @return 確認ダイアログを表示するかどうか。
	 */
	public final boolean isConfirmEnabled() {
		return confirmEnabled;
	}
}
