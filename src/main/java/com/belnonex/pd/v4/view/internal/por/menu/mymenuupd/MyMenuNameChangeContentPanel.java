/*
 * Builds the body of the menu name change dialog: a form with one text field and execute and
 * return buttons, all working on one shared MyMenuNameChangeInOut. The text field is built on a
 * new Model holding the input's ValueString. Execute stores the string of the input's ValueString
 * in the output, sets return code 0 and calls selected; return sets code 1 and calls selected
 * without writing the output. The listener given to the constructor decides what follows, such as
 * closing the modal window.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//----------------------------------------------------------------------------------
//Class Summary
//----------------------------------------------------------------------------------
/**
 * マイメニュー変更・コンテントパネル<br>
 */
@SuppressWarnings("serial")
public final class MyMenuNameChangeContentPanel extends AbstractInternalSelectableContentPanel<MyMenuNameChangeInOut> {

    //----------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;

    // ロガー
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuNameChangeContentPanel.class);

    // フォームID
    private static final String FORM_ID = "myMenuNameChangeForm";

    //----------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------
    /**
     * コンストラクタ。
     * @param id           コンポーネントID
     * @param inOut        入出力
     * @param selectedListener コンポーネントが選択された際のリスナ
     */
    public MyMenuNameChangeContentPanel(final String id, final IModel<MyMenuNameChangeInOut> inOut, final IInternalSelectedListener<MyMenuNameChangeInOut> selectedListener) {
        super(id, inOut, selectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    //----------------------------------------------------------------------------------
    // Functions
    //----------------------------------------------------------------------------------
    @Override
    public void initPanel() {
        // フォーム
        this.add(new MyMenuNameChangeForm(FORM_ID, getModel()));
    }

    @Override
    public String getFunctionCode() {
        // No function code is given for this panel, so an empty string is returned.
        return "";
    }

    /**
     *
     *  マイメニュー変更フォーム<br>
     *
     */
    private final class MyMenuNameChangeForm extends CmpForm<MyMenuNameChangeInOut> {

        private static final long serialVersionUID = 1L;

        /** 戻るボタンID */
        private static final String ID_BUTTON_RETUEN = "returnButton";

        /** 実行ボタンID */
        private static final String ID_BUTTON_EXECUTE = "executeButton";

        //----------------------------------------------------------------------------------
        // Construction
        //----------------------------------------------------------------------------------
        /**
         * コンストラクタ。
         * @param id       コンポーネントID
         * @param argInout 入出力
         */
        public MyMenuNameChangeForm(final String id, final IModel<MyMenuNameChangeInOut> argInout) {
            super(id, argInout);

            // init reads getModelObject, so it can only run after super has attached the model.
            init();
        }

        //------------------------------------------------------------------------------
        // Initialize.
        //------------------------------------------------------------------------------

        @SuppressWarnings({ "rawtypes", "unchecked" })
        private void init () {
            // データ
            final MyMenuNameChangeInOut inOut = getModelObject();

            // 表示名
            final CmpFeedbackTextField myMenuName = new CmpFeedbackTextField("mymNamm", new Model(inOut.getInput().getMymNemm()), false);
            // The field is built on a raw Model around the input's ValueString, which is why init
            // suppresses raw type and unchecked warnings.
            add(myMenuName);

            // 実行ボタン
            final CmpAjaxExecuteSubmitButton executeButton = new CmpAjaxExecuteSubmitButton(ID_BUTTON_EXECUTE) {

                //----------------------------------------------------------------------------------
                // Variables
                //----------------------------------------------------------------------------------
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // Reads the name from the input's ValueString, not from the text field's
                    // model, and stores its string form in the output before the return code is
                    // set; the output must already exist, as create provides.
                    inOut.getOutput().setMymNemm(inOut.getInput().getMymNemm().getString());

                    // Code 0 tells the listener the dialog ended through execute; it is set before
                    // selected so the listener can read it.
                    inOut.setReturnCode(0);
                    selected(inOut, target);
                }
            };
            add(executeButton);
            // Pressing Enter in the form submits through the execute button's function target; the
            // cast throws ClassCastException if that target is not an IFormSubmittingComponent.
            setDefaultButton((IFormSubmittingComponent) executeButton.getFunctionTarget());

            // 戻るボタン
            CmpAjaxCancelLinkButton returnButton = new CmpAjaxCancelLinkButton(ID_BUTTON_RETUEN) {
                //----------------------------------------------------------------------------------
                // Variables
                //----------------------------------------------------------------------------------
                private static final long serialVersionUID = 1L;

                @Override
                protected void onClick(final AjaxRequestTarget target) {
                    // リターンコード設定
                    inOut.setReturnCode(1);

                    // Return code 1 is set first and the output's name is left untouched, which is
                    // null for an output that create has just built.
                    selected(inOut, target);
                }
            };
            add(returnButton);

        }

    }

}
