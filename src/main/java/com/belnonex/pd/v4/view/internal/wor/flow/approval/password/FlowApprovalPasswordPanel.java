/*
 * Renders the password check form inside the modal window and reports its result to the selected
 * listener. The form shows a password field, a cancel button and one of two approval buttons,
 * chosen by the input's noticeApproval flag. Either approval button submits into checkPassword. A
 * wrong password clears the field and returns without notifying the listener, so the dialog stays
 * open. A correct password sets return code 0, and cancel or a DocumalException sets 1, each
 * followed by selected. The controller helper is created per panel instance and receives the
 * action bean and the typed value.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval.password;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxSubmitFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowApprovalButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowNoticeApprovalButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackPasswordTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * フロー申請のパスワードチェック画面用Panelクラスです。
 * </p>
 */
@SuppressWarnings("serial")
public final class FlowApprovalPasswordPanel extends
        AbstractInternalSelectableContentPanel<FlowApprovalPasswordInOut> {

    /**
     * プライベートな静的定数 = Serial Version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * プライベートな静的定数 : ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowApprovalPasswordPanel.class);

    // ////////////////////////////////////////////////////////////////////////
    //
    // Properties
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * プライベートなフィールドです。 = コントローラヘルパークラス
     */
    private final FlowDetailControllerHelper controllerHelper =
            new FlowDetailControllerHelper();

    // ////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * コンストラクタです。
     * 
     * @param id
     *            id
     * @param model
     *            IModel
     * @param selectedListener
     *            listener
     */
    public FlowApprovalPasswordPanel(String id,
            IModel<FlowApprovalPasswordInOut> model,
            IInternalSelectedListener<FlowApprovalPasswordInOut> selectedListener) {
        // The listener given here receives the selected calls made by the cancel button and by
        // checkPassword.
        super(id, model, selectedListener);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.pd.v4.view.basic.AbstractDocumalPanel#initPanel()
     */
    @Override
    public void initPanel() {
        // フォーム
        this.add(new PasswordForm("passwordForm", this.getModel()));
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.pd.v4.view.basic.AbstractDocumalPageBasePanel#getFunctionCode ()
     */
    @Override
    public String getFunctionCode() {
        return "";
    }

    /**
     * フォーム用内部クラスです。
     */
    private final class PasswordForm extends
            CmpForm<FlowApprovalPasswordInOut> {

        /**
         * プライベートな静的定数 = serialVersionUID
         */
        private static final long serialVersionUID = 1l;

        /**
         * プライベートなフィールドです。 = パスワード（フォーム）
         */
        private ValLocalValueString passwordValue;

        /**
         * 各コンポーネントを生成します。
         * 
         * @param id
         *            ID
         * @param model
         *            IModel
         */
        public PasswordForm(String id,
                IModel<FlowApprovalPasswordInOut> model) {
            super(id, model);

            // Runs after super so the form already has its model, which init reads at once.
            init();
        }

        /**
         * フォーム用内部クラスの初期化を行います。
         */
        private void init() {
            // Captured once at construction; the cancel button sets its return code on this
            // instance, while checkPassword reads the model object again at submit time.
            final FlowApprovalPasswordInOut inOut = this.getModelObject();

            // パスワードフィールド
            passwordValue = ValLocalValueCreator.createValueString("LOCAL_APPROVAL_USR_PASS_STRING");
            // The field is bound to passwordValue through a new Model, so checkPassword reads the
            // typed text from the same ValLocalValueString and can clear it by setting "".
            CmpFeedbackPasswordTextField textField = new CmpFeedbackPasswordTextField("password", new Model<ValLocalValueString>(passwordValue), false);
            this.add(textField);

            // 申請ボタンのキャンセルボタン
            CmpAjaxCancelLinkButton cancelButton =
                    new CmpAjaxCancelLinkButton("cancelButton") {

                        private static final long serialVersionUID = 1L;

                        /**
                         * {@inheritDoc}
                         * 
                         * @see com.belnonex.pd.v4.view.basic.component.function.
                         *      CmpAjaxCancelLinkButton#onClick(org.apache.wicket.ajax.
                         *      AjaxRequestTarget)
                         */
                        @Override
                        public void onClick(AjaxRequestTarget target) {
                            // Return code 1 marks cancellation; selected then lets the modal page
                            // close the window.
                            inOut.setReturnCode(1);
                            FlowApprovalPasswordPanel.this.selected(inOut, target);
                        }
                    };
            this.add(cancelButton);

            // 申請ボタン
            if (inOut.getInput().isNoticeApproval()) {
                // Both button variants receive the applicant name and send submission to
                // checkPassword. The default-button step below casts approvalButton to
                // CmpAbstractAjaxSubmitFunction and its function target to
                // IFormSubmittingComponent, so either variant must keep those types.
                CmpAjaxFlowNoticeApprovalButton btn = new CmpAjaxFlowNoticeApprovalButton("approvalButton", inOut.getInput().getApprovalName()) {

                    private static final long serialVersionUID = 1L;

                    /**
                     * パスワードチェックを実行する
                     */
                    @Override
                    protected void onSubmit(AjaxRequestTarget target
                            , Form<?> form) {
                        // パスワードチェック
                        PasswordForm.this.checkPassword(target);
                    }
                };
                // 送信ボタンのクラス属性を設定
                if (btn.get("submitButton") != null) {
                    // The submitButton child is looked up by id and may be absent, so the CSS
                    // class is added only when get finds it.
                    btn.get("submitButton").add(new SimpleAttributeModifier("class", "button btn_gray_s"));
                }
                this.add(btn);
            } else {
                CmpAjaxFlowApprovalButton btn = new CmpAjaxFlowApprovalButton("approvalButton", inOut.getInput().getApprovalName()) {

                    private static final long serialVersionUID = 1L;

                    /**
                     * パスワードチェックを実行する
                     */
                    @Override
                    protected void onSubmit(AjaxRequestTarget target
                            , Form<?> form) {
                        // パスワードチェック
                        PasswordForm.this.checkPassword(target);
                    }
                };
                // 送信ボタンのクラス属性を設定
                if (btn.get("submitButton") != null) {
                    btn.get("submitButton").add(new SimpleAttributeModifier("class", "button btn_gray_s"));
                }
                this.add(btn);
            }

            // 申請ボタンをデフォルトボタンにする
            this.setDefaultButton((IFormSubmittingComponent) ((CmpAbstractAjaxSubmitFunction) this
                    .get("approvalButton")).getFunctionTarget());
        }

        /**
         * パスワードチェックを実行します。
         * 
         * @param target
         *            AjaxRequestTarget
         */
        private void checkPassword(AjaxRequestTarget target) {
            // Reads the current model object rather than the instance captured in init.
            FlowApprovalPasswordInOut inOut = this.getModelObject();

            // A false result from the helper clears the field and returns without calling
            // selected, leaving the modal open for a retry.
            try {
                // パスワードチェック
                if (!controllerHelper.checkPassword(inOut.getInput().getActBean(), passwordValue.getValue())) {
                    // パスワードをクリア
                    passwordValue.setValue("");
                    return;
                }

                // Return code 0 signals a passed check to whoever reads the model after the window
                // closes.
                inOut.setReturnCode(0);
                FlowApprovalPasswordPanel.this.selected(inOut, target);

            } catch (DocumalException e) {
                // The error is reported on this panel, then return code 1 and selected close the
                // dialog as for cancel, so an error does not leave the dialog open.
                DocumalErrorHandler.error(e, FlowApprovalPasswordPanel.this);
                inOut.setReturnCode(1);
                FlowApprovalPasswordPanel.this.selected(inOut, target);
            }
        }
    }
}
