/*
 * Confirmation wrapper for the abolition-cancel action. It gives
 * CmpAbstractAjaxConfirmSubmitFunction the id, an optional form and a fixed third string argument.
 * Through createAjaxSubmitFunction it supplies the CmpAjaxAbolitionCancelSubmitButton that
 * actually submits. Neither constructor takes a listener, so the listener given to the factory
 * comes from the superclass.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 廃止確認取消ボタン（サーバサイド通信あり）。<br />
 *
 */
public class CmpAjaxConfirmAbolitionCancelSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    private static final long serialVersionUID = 1L;

    // ===========================================================
    // コンストラクタ
    // ===========================================================
    public CmpAjaxConfirmAbolitionCancelSubmitButton(final String id) {
        // A null form leaves the choice of form to the superclass.
        super(id, null, "APP250-Q");
    }

    public CmpAjaxConfirmAbolitionCancelSubmitButton(final String id, final Form<?> form) {
        // Same fixed third argument as the one-argument constructor, so only the form differs
        // between them.
        super(id, form, "APP250-Q");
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
        // Form and listener pass through unchanged, so the created button submits the same form
        // this wrapper was given. Being final, subclasses cannot swap in another button.
        return new CmpAjaxAbolitionCancelSubmitButton(id, form, listener);
    }
}
