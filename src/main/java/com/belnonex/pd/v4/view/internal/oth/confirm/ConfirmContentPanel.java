/*
 * Shows a confirmation message with a cancel and an OK button inside a modal page. The nested form
 * reads the ConfirmInOut from the panel model when initPanel adds it, and labels the message text
 * from its Input. Each button writes a return code into that same object, 1 for cancel and 0 for
 * OK, and then hands the object to selected together with the Ajax target. The caller learns the
 * choice by reading that return code. The cancel button is set to receive focus when the content
 * loads.
 */
package com.belnonex.pd.v4.view.internal.oth.confirm;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNoSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxYesLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.behavior.ExtFocusOnLoadBehavior;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 確認コンテンツパネル
 */
public final class ConfirmContentPanel extends AbstractInternalSelectableContentPanel<ConfirmInOut> {

    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmContentPanel.class);

    /**
     * フォームID
     */
    private static final String FORM_ID = "confirmForm";

    /**
     * コンストラクタ
     * @param id ID
     * @param model モデル
     * @param selectedListener 選択リスナー
     */
    public ConfirmContentPanel(final String id, final IModel<ConfirmInOut> model, final IInternalSelectedListener<ConfirmInOut> selectedListener) {
        // The selected listener is handed to the base panel, and the buttons below report through
        // ConfirmContentPanel.this.selected rather than calling the listener themselves.
        super(id, model, selectedListener);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {
        // コンポーネントの配置
        add(new ReasonForm(FORM_ID, getModel()));
    }

    @Override
    public String getFunctionCode() {
        return "";
    }

    /**
     * フォーム
     */
    private final class ReasonForm extends CmpForm<ConfirmInOut> {

        /**
         * シリアルバージョンUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * パネルID（メッセージラベル）
         */
        private static final String PANEL_ID_LABEL_MESSAGE = "messageLabel";
        /**
         * パネルID（ボタン：中止）
         */
        private static final String PANEL_ID_BUTTON_CANCEL = "cancelButton";
        /**
         * パネルID（ボタン：確定）
         */
        private static final String PANEL_ID_BUTTON_OK = "okButton";

        /**
         * コンストラクタ
         * @param id ID
         * @param model モデル
         */
        public ReasonForm(final String id, final IModel<ConfirmInOut> model) {
            super(id, model);
            init();
        }

        /**
         * 初期化を行います。
         */
        private void init() {
            // The model object and its message are read once, while the form is built. The label
            // gets the text as it is now, and the buttons keep this inOut instance, so a later
            // setMessage or a new model object does not reach them.
            final ConfirmInOut inOut = getModelObject();
            final Message message = inOut.getInput().getMessage();

            // メッセージ
            add(new ExtLabel(PANEL_ID_LABEL_MESSAGE, message.getMessage()));

            // ボタン（中止）
            CmpAjaxNoSubmitButton cancelButton = new CmpAjaxNoSubmitButton(PANEL_ID_BUTTON_CANCEL) {

                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // 戻り値：中止
                    inOut.setReturnCode(1);
                    // Cancel and OK differ only in the code they write before this call; for
                    // example, pressing cancel leaves the return code at 1 when selected runs.
                    ConfirmContentPanel.this.selected(inOut, target);
                }
            };

            // The focus behavior goes on the button's function target rather than on the button
            // component, so the cancel control gets focus when the window's content loads.
            cancelButton.getFunctionTarget().add(new ExtFocusOnLoadBehavior());
            add(cancelButton);

            // ボタン（確定）
            add(new CmpAjaxYesLinkButton(PANEL_ID_BUTTON_OK) {

                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // 戻り値：確定
                    inOut.setReturnCode(0);
                    ConfirmContentPanel.this.selected(inOut, target);
                }
            });

        }

    }

}
