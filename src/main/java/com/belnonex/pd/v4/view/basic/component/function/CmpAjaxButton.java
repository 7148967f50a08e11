/*
 * Gives subclasses an Ajax form button whose work goes into onSubmit(target) and may throw
 * DocumalException. When that happens, the error is recorded on the button through
 * DocumalErrorHandler, and the same redraw as for a validation failure follows.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.form.ExtAbstractAjaxButton;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * フォームを送信するAjaxボタン.<br>
 * フォームの検証が通った場合に{@link #onSubmit(AjaxRequestTarget)}を呼び出します。
 * その処理のエラー（{@link DocumalException}）はこのボタンのエラーとして表示します。
 */
public abstract class CmpAjaxButton extends ExtAbstractAjaxButton {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param form 送信するフォーム
     */
    public CmpAjaxButton(final String id, final Form<?> form) {
        super(id, form);
    }

    @Override
    protected final void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
        try {
            // Any exception other than DocumalException propagates unchanged.
            onSubmit(target);
        } catch (final DocumalException e) {
            DocumalErrorHandler.error(e, this);
            // The error is recorded first, so the redraw done by onError can show it.
            onError(target, form);
        }
    }

    /**
     * フォームの検証でエラーになった場合、フォームと画面の部品を描画し直してメッセージを表示します.
     */
    @Override
    protected void onError(final AjaxRequestTarget target, final Form<?> form) {
        target.addComponent(form);
        // After the form, the page's other components are added to the target as well.
        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
    }

    /**
     * このボタンのページを取得します.<br>
     * 遷移先のページに戻り先として渡します。
     *
     * @return このボタンのページ
     */
    protected final ExtAbstractWebPage<?> getCurPageRef() {
        // Throws ClassCastException if the page is not an ExtAbstractWebPage.
        return (ExtAbstractWebPage<?>) getPage();
    }

    /**
     * ボタン押下時の処理.
     *
     * @param target Ajaxリクエストターゲット
     * @throws DocumalException 処理のエラー
     */
    protected abstract void onSubmit(AjaxRequestTarget target) throws DocumalException;
}
