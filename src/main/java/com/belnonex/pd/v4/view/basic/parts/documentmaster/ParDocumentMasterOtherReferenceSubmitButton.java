/*
 * A function component that opens a single-selection document master selection window from an Ajax
 * submit button. A successful submit only shows the window, while a failed validation instead
 * re-renders the form and the page's components. When the window closes, the form and page are
 * queued for re-rendering first. Then a return code of 0 passes the output list to onSelected, and
 * any other code calls onCancel; both are empty hooks for subclasses. getFunctionTarget delegates
 * to the inner button.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmaster;

import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxOtherMasterReferenceSubmitButton;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.EnumSelectDocumentMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * <p>
 * 文書マスタ検索ボタンコンポーネントです。
 * </p>
 *
 */
public class ParDocumentMasterOtherReferenceSubmitButton
                                        extends CmpAbstractFunction {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;


    /** ボタンのコンポーネントIDです。 */
    private static final String COMPONENT_ID_BUTTON = "button";


    /** モーダルウィンドウのコンポーネントIDです。 */
    private static final String COMPONENT_ID_MODALWINDOW = "modalWindow";


    /** ボタンコンポーネントです。 */
    private CmpAjaxOtherMasterReferenceSubmitButton button = null;


    /**
     * コンストラクタです。
     *
     * @param argConnfects コンポーネントID
     * @param form 対象のフォーム
     */
    public ParDocumentMasterOtherReferenceSubmitButton(String argConnfects, final Form<?> form) {

        super(argConnfects);

        // モーダルウィンドウを追加します。
        final SelectDocumentMasterModalWindow modalWindow
                                    = new SelectDocumentMasterModalWindow(COMPONENT_ID_MODALWINDOW
                                        , Model.of(SelectDocumentMasterInOut
                                            .create(
                                                    EnumSelectDocumentMasterSelectionMode
                                                                .ALL_DOCUMENT_SINGLE_SELECTION
                                            ))) {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

            @Override
            public void closedModalWindow(AjaxRequestTarget argTarget) {

               // ページ全体を再描画対象に追加する
                argTarget.addComponent(form);
                // Components added to the target are rendered after this handler returns, so
                // changes a subclass makes in onSelected or onCancel still appear in the refreshed
                // page.
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), argTarget);

                // Reads the same SelectDocumentMasterInOut model that was created once with
                // ALL_DOCUMENT_SINGLE_SELECTION; its return code decides which hook runs.
                SelectDocumentMasterInOut output = getModelObject();
                // The output is passed on as a raw List to match the onSelected parameter, so its
                // element type is not checked at this point.
                if (output.isReturnCode(0)) {
                    // OKボタン押下
                    onSelected((List) output.getOutput(), argTarget);
                } else {
                    // キャンセル/×ボタン押下
                    onCancel(argTarget);
                }
            }
        };
        add(modalWindow);

        // 他文書マスタ参照送信ボタンを追加します。
        button = new CmpAjaxOtherMasterReferenceSubmitButton(COMPONENT_ID_BUTTON, form) {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget argTarget, Form<?> argForm) {

                // Opens the window only after the form submitted without validation errors; no
                // form values are passed to the window.
                modalWindow.show(argTarget);
            }

            @Override
            protected void onError(AjaxRequestTarget argTarget, Form<?> argForm) {

                // ページ全体を再描画対象に追加する
                argTarget.addComponent(argForm);
                // On validation failure the window stays closed, and only the form and the page
                // components are re-rendered.
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), argTarget);
            }
        };
        add(button);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final Component getFunctionTarget() {
        // Delegates to the inner button, so the button's function target is what callers receive
        // for this component.
        return this.button.getFunctionTarget();
    }


    /**
     * 文書マスタの選択が完了した場合に呼び出されます。
     *
     * @param argSelected
     *            選択された文書マスタ
     * @param argTarget
     *            Ajaxターゲット
     */
    protected void onSelected(List<SelectDocumentMasterInOut.Output> argSelected
                            , AjaxRequestTarget argTarget) {}


    /**
     * キャンセル操作などがあった場合に呼び出されます。
     *
     * @param argTarget
     *            Ajaxターゲット
     */
    protected void onCancel(AjaxRequestTarget argTarget) {
        // 必要に応じてオーバーライドして実装してください。
    }


}
