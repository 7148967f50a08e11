/*
 * Wraps a non-Ajax submit link as the child submitButton of a function component and routes a
 * submission first to an optional CmpISubmitListener, then to the overridable onSubmit hook. The
 * inner SubmitLink is kept in a field, and getForm, setForm, setBeforeJavaScript and
 * getFunctionTarget all act on that one instance, so its form can be changed after construction.
 * Without an explicit form, the class comments say the link binds to the enclosing Form; panels
 * holding several functions set the form themselves.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.link.ExtSubmitLink;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.Form;

/**
 * 機能（サブミット）コンポーネント親クラス。
 * 
 */
public abstract class CmpAbstractSubmitFunction extends CmpAbstractFunction {
    /**
     * オブジェクトIDを管理するクラスのバージョン。
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wicketコンポーネントに割り当てるID。
     */
    private static final String PANEL_ID_TARGET = "submitButton";

    /**
     * サブミットボタン。
     */
    private SubmitLink submitButton = null;

    /**
     * サブミットコールバック。
     */
    private CmpISubmitListener submitListener;

    /**
     * コンストラクタ。
     * 
     * <p>
     * デフォルトで親FormにSubmitLinkが配置される。
     * </p>
     * 
     * @param id
     *            画面部品内で一意のコンポーネントID
     */
    public CmpAbstractSubmitFunction(final String id) {
        // Both form and listener are null here, so the link uses its default form and only the
        // onSubmit hook runs.
        this(id, null, null);
    }

    /**
     * コンストラクタ。
     * 
     * @param id
     *            一意のコンポーネントID
     * @param form
     *            SubmitLinkが配置されるFormオブジェクト
     */
    public CmpAbstractSubmitFunction(final String id, final Form<?> form) {
        this(id, form, null);
    }

    /**
     * コンストラクタ。
     * 
     * @param id
     *            一意のコンポーネントID
     * @param form
     *            SubmitLinkが配置されるFormオブジェクト
     * @param argSubmitListener
     *            サブミットコールバック
     */
    public CmpAbstractSubmitFunction(final String id, final Form<?> form,
            final CmpISubmitListener argSubmitListener) {
        super(id);
        submitListener = argSubmitListener;
        // A null form picks the one-argument SubmitLink constructor, so no form is forced on the
        // link.
        if (form == null) {
            this.submitButton = new SubmitLink(PANEL_ID_TARGET);
        } else {
            this.submitButton = new SubmitLink(PANEL_ID_TARGET, form);
        }
        this.add(submitButton);
    }

    /**
     * SubmitLinkが配置されるFormオブジェクトを取得。
     * 
     * @return SubmitLinkが配置されるFormオブジェクト
     */
    public final Form<?> getForm() {
        // Returns the form the inner link reports now, so it reflects any later setForm call.
        return submitButton.getForm();
    }

    /**
     * Formオブジェクトを設定。<br />
     * 
     * <P>
     * デフォルトでは機能コンポーネントを包有するFormにカレントのSubmitLinkは配置される。<br />
     * 機能コンポーネントを複数配置するパネルなどでは適宜、設定すること。
     * </P>
     * 
     * @param argForm
     *            Formオブジェクト
     */
    public final void setForm(final Form<?> argForm) {
        submitButton.setForm(argForm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Component getFunctionTarget() {
        // 内部SubmitLinkがFunctionのターゲット
        return submitButton;
    }

    /**
     * サブミット機能を実行する。<br />
     * 継承してオーバーライドすること。
     */
    protected void onSubmit(final Form<?> form) {
    }

    /**
     * サブミット機能で実行されるJavaScriptを追加<br />
     * 
     * @param argBeforeJavaScript
     *            追加するJavaScript
     */
    public final void setBeforeJavaScript(final String argBeforeJavaScript) {
        submitButton.setBeforeJavaScript(argBeforeJavaScript);
    }

    /**
     * <pre>
     * 内部で使用するサブミットリンク。<br />
     * Submit時にコールバックと機能のサブミット処理を実行する。<br />
     * </pre>
     * 
     */
    private class SubmitLink extends ExtSubmitLink {
        /**
         * オブジェクトIDを管理するクラスのバージョン。
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         * 
         * <p>
         * デフォルトで親群を対象動作とするSubmit機構を生成する。
         * </p>
         * 
         * @param id
         *            画面部品内で一意のコンポーネントID
         */
        public SubmitLink(final String id) {
            super(id);
            // The tag renders its id attribute, so script or Ajax updates can address the link.
            this.setOutputMarkupId(true);
        }

        /**
         * コンストラクタ。
         * 
         * @param id
         *            画面部品内で一意のコンポーネントID
         * @param form
         *            対象動作とするFormオブジェクト
         */
        public SubmitLink(final String id, final Form<?> form) {
            super(id, form);
            // Same id output as the one-argument constructor, so both paths render alike.
            this.setOutputMarkupId(true);
        }

        /**
         * <pre>
         * Submit時の処理。<br />
         * 以下の内容を実行する。<br />
         * 　・コールバックの実行<br />
         * 　・機能のサブミット処理の実行<br />
         * </pre>
         */
        @Override
        public void onSubmit() {

            // The listener runs before the outer hook. Both receive the form the link is bound to
            // at submit time, so a setForm made after construction takes effect here.
            if (submitListener != null) {
                submitListener.onSubmit(super.getForm());
            }
            CmpAbstractSubmitFunction.this.onSubmit(super.getForm());
        }
    }
}
