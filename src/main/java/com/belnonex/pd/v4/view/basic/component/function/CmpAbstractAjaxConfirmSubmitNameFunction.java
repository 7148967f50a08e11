package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmInOut;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * 確認ダイアログ付きサブミット登録コンポーネント。
 */
public abstract class CmpAbstractAjaxConfirmSubmitNameFunction extends CmpAbstractFunction {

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
	 * @param name ページリソースのキー名
	 */
	public CmpAbstractAjaxConfirmSubmitNameFunction(final String argId, final String name) {
		// No form and no message ID are given, so this instance never shows the confirm dialog.
		this(argId, null, null, null, name);
	}


	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param argForm フォーム。
	 * @param confirmMessageId 確認メッセージID。
	 * @param name ページリソースのキー名
	 */
	public CmpAbstractAjaxConfirmSubmitNameFunction(final String argId, final Form<?> argForm, final String confirmMessageId, final String name) {
		this(argId, argForm, confirmMessageId, null, name);
	}

	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param argForm フォーム。
	 * @param confirmMessageId 確認メッセージID。
	 * @param msgParams メッセージパラメータ。
	 * @param name ページリソースのキー名
	 */
	public CmpAbstractAjaxConfirmSubmitNameFunction(final String argId, final Form<?> argForm, final String confirmMessageId, final Object[] msgParams, final String name) {
		super(argId);
		// 確認ダイアログの作成。
		final ConfirmModalWindow confirmModalWindow = new ConfirmModalWindow(PANEL_ID_MODALWINDOW_CONFIRM) {
			/**
			 * シリアルバージョンUID。
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void closedModalWindow(final AjaxRequestTarget target) {
				// 確認ダイアログを閉じた後の処理。確認ダイアログのOKが選択された場合、フォームがサブミットされる。
				target.addComponent(argForm);
				final ConfirmInOut inOut = getModelObject();
				// Only return code 0 runs onSubmit. The form is added to the target for every
				// close.
				if (inOut.isReturnCode(0)) {
					CmpAbstractAjaxConfirmSubmitNameFunction.this.onSubmit(target, argForm);
				}
				// Runs after onSubmit so changes made there are re-rendered. There is no
				// findPage() check here, so the component must still be on a page.
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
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

			public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				onBeforeSubmit(target, form);
				// A null or empty message ID, or confirmation switched off, submits directly.
				if (isConfirmEnabled() && confirmMessageId != null && confirmMessageId.length() > 0) {
					// 確認を促すダイアログを表示する。
					confirmModalWindow.setModel(new Model(ConfirmInOut.create(confirmMessageId, msgParams)));
					confirmModalWindow.show(target);
				} else {
					// 確認不要はフォームをサブミットする。
					target.addComponent(form);
					CmpAbstractAjaxConfirmSubmitNameFunction.this.onSubmit(target, form);
					// The refresh follows onSubmit so its changes are included.
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				}
			}
			public void onError(final AjaxRequestTarget target, final Form<?> form) {
				target.addComponent(form);
				CmpAbstractAjaxConfirmSubmitNameFunction.this.onError(target, form);
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
			}
		};

		// The resource key name is passed only to the factory. This class does not use it
		// otherwise.
		submit = createAjaxSubmitFunction(PANEL_ID_SUBMIT, argForm, listener, name);
		submit.setNoAdditionalAjaxTarget(true); // 例外的に再描画（AjaxRequestTarget）対象を追加しない。それぞれonSubmitで処理する。

		// サブミット管理コンポーネントを画面に追加
		add(submit);
	}

	/**
	 * CmpAbstractAjaxSubmitFunctionのサブクラスを生成するファクトリーメソッド。
	 * @param id パネルID。
	 * @param form フォーム。
	 * @param listener サブミットリスナー。
	 * @param name ページリソースのキー名
	 * @return CmpAbstractAjaxSubmitFunctionのサブクラス。
	 */
	protected abstract CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(final String id, final Form<?> form, final CmpIAjaxSubmitListener listener, final String name);

	/**
	 * サブミット管理コンポーネントのファンクションターゲットを取得する。
	 * @return ファンクションリンク。
	 */
	public final Component getFunctionTarget() {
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
	 * 確認ダイアログ（OK/Cancel）を表示するかどうかを設定する。
	 * @param argFlag 確認ダイアログ（OK/Cancel）を表示するかどうか。
	 */
	public final void setConfirmEnabled(final boolean argFlag) {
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
