/*
 * Confirmation wrapper for bulk deletion. CmpAbstractAjaxConfirmSubmitFunction receives the id, an
 * optional form and a fixed third string. createAjaxSubmitFunction returns the
 * CmpAjaxAllDeleteSubmitButton that carries out the submit, and no listener can be set through
 * these constructors.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 一括削除確認ボタン（サーバサイド通信あり）。<br />
 *
 */
public class CmpAjaxConfirmAllDeleteSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    private static final long serialVersionUID = 1L;

    // ===========================================================
    // コンストラクタ
    // ===========================================================
    public CmpAjaxConfirmAllDeleteSubmitButton(final String id) {
        // Null form: the superclass picks the form.
        super(id, null, "APP090-Q");
    }

    public CmpAjaxConfirmAllDeleteSubmitButton(final String id, final Form<?> form) {
        // Only the form differs from the other constructor; the fixed third argument is shared.
        super(id, form, "APP090-Q");
    }

    // ===========================================================
    // 抽象メソッドの実装
    // ===========================================================
    /**
     * 最終的なAjax化Submitコンポーネントを生成する。<br />
     * コンポーネントの階層にCmpAbstractFunctionクラスの直接の子が配置される場合、 そのクラスのgetFunctionTarget()で取得されるターゲットがAjax化の対象になる。
     *
     * @param id
     *            画面部品内で一意のコンポーネントID
     * @param form
     *            Formオブジェクト
     * @param listener
     *            サブミットコールバック
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(final String id, final Form<?> form,
            final CmpIAjaxSubmitListener listener) {
        // Passes form and listener through, so the inner button submits the wrapper's form.
        // Because the method is final, this button type cannot be changed by subclassing.
        return new CmpAjaxAllDeleteSubmitButton(id, form, listener);
    }
}
