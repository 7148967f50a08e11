/*
 * Builds the content of a dialog that shows the value from the input's getUsrLgcd in a text field,
 * with an execute button and a return button. Both buttons write a return code into the shared
 * UserDetailInOut object (0 for execute, 1 for return) and then call the panel's selected method
 * with that same object and the Ajax target. Whoever reads the object afterwards tells the two
 * choices apart by this number. The inner form reads the model object once while it is built, so
 * the model must already hold an input when initPanel runs.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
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

/**
 * ユーザ詳細画面LDAP同期指示コンテンツパネルです。
 */
public final class UserDetailLdapSyncContentPanel
        extends
        AbstractInternalSelectableContentPanel<UserDetailInOut> {

    /**
     * シリアル バージョンUID です。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー です。
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(UserDetailLdapSyncContentPanel.class);

    /**
     * フォーム のコンポーネントID です。
     */
    private static final String FORM_ID = "userDetailLdapSyncForm";

    /**
     * ユーザ詳細画面LDAP同期指示コンテンツパネルを構築します。
     * 
     * @param id
     * @param inOut
     * @param argSelectedListener
     */
    public UserDetailLdapSyncContentPanel(String id,
            IModel<UserDetailInOut> inOut,
            IInternalSelectedListener<UserDetailInOut> argSelectedListener) {
        // The model and the listener go only to the base class; this class keeps no field for
        // either and reads the model back through getModel.
        super(id, inOut, argSelectedListener);
        if (LOGGER.isTraceEnabled())
            LOGGER.trace("Construct.");
    }

    @Override
    public void initPanel() {
        // The form is built on getModel, so the object the buttons later change is the same one
        // the caller passed in.
        add(new MyMenuNameChangeForm(FORM_ID, getModel()));
    }

    @Override
    public String getFunctionCode() {
        //NOTE 機能コードを指定して画面を表示しているわけではないので空文字を返す
        return "";
    }

    /**
     * ユーザ詳細画面LDAP同期指示画面に関するフォームです。
     */
    private final class MyMenuNameChangeForm
            extends CmpForm<UserDetailInOut> {

        /**
         * シリアル バージョンUID です。
         */
        private static final long serialVersionUID = 1L;

        /**
         * 戻るボタン のコンポーネントIDです。
         */
        private static final String ID_BUTTON_RETUEN = "returnButton";

        /**
         * 実行ボタン のコンポーネントIDです。
         */
        private static final String ID_BUTTON_EXECUTE = "executeButton";

        /**
         * フォームを構築します。
         * 
         * @param id
         * @param argInout
         */
        public MyMenuNameChangeForm(
                String id, IModel<UserDetailInOut> argInout) {
            // init runs only after super has set the form's model, because init starts by reading
            // getModelObject.
            super(id, argInout);
            init();
        }

        /**
         * 初期化します。
         */
        private void init() {
            // The model object is captured once in a final local so both anonymous buttons act on
            // this same instance. If the model is later pointed at another object, the buttons
            // still change this one.
            final UserDetailInOut inOut = getModelObject();
            IValue lgcd = inOut.getInput().getUsrLgcd();
            // The field is bound to a fresh Model holding the IValue read just now. If the input
            // later gets a different IValue object, the field keeps showing this one.
            CmpFeedbackTextField textField =
                    new CmpFeedbackTextField("usrLgcd",
                            new Model<IValue>(lgcd));
            add(textField);

            //実行ボタンです。
            CmpAjaxExecuteSubmitButton executeButton =
                    new CmpAjaxExecuteSubmitButton(
                            ID_BUTTON_EXECUTE) {

                        /**
                         * シリアル バージョンUID です。
                         */
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void onSubmit(
                                AjaxRequestTarget target,
                                Form<?> form) {
                            // Return code 0 marks the execute choice. The return button writes 1
                            // to the same object before making the same selected call.
                            inOut.setReturnCode(0);
                            UserDetailLdapSyncContentPanel.this.selected(inOut, target);
                        }
                    };
            add(executeButton);
            // The execute button's function target is cast and made the form's default button, so
            // an implicit submit such as Enter in the text field goes through the execute path.
            setDefaultButton((IFormSubmittingComponent) executeButton.getFunctionTarget());

            //キャンセルボタン
            add(new CmpAjaxCancelLinkButton(
                    ID_BUTTON_RETUEN) {

                /**
                 * シリアル バージョンUID です。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onClick(
                        AjaxRequestTarget target) {
                    // Code 1 marks leaving without executing. The object still goes through
                    // selected, so the same callback sees both outcomes and must read the code to
                    // decide.
                    inOut.setReturnCode(1);
                    UserDetailLdapSyncContentPanel.this.selected(inOut, target);
                }
            });
        }
    }
}
