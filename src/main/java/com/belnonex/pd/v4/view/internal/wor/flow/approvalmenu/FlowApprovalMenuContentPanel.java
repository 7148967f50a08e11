/*
 * Lets the user pick one entry from a proxy-approval drop-down and then opens the pending matter
 * list in agent mode for that entry. initPanel adds a single form, and the form builds its
 * children during construction: a container holding the drop-down and an execute button. When the
 * drop-down offers one entry or none, the container is hidden; otherwise its first entry is
 * removed. On submit, the button finds the drop-down again through the component ids, builds a
 * MatterListInOut in AGENT mode from the chosen value and label, and moves to MatterListWebPage
 * with this panel as the second argument.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approvalmenu;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListInOut;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代行承認先選択画面のコンテンツパネルクラスです.<br>
 *
 */
public final class FlowApprovalMenuContentPanel
        extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

    /*
     * <pre>
     * <定数部>
     * </pre>
     */

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowApprovalMenuContentPanel.class);

    /**
     * コンポーネントID:実行ボタン.<br>
     */
    private static final String COMPONENT_ID_EXE_BUTTON  = "executeButton";

    /*
     * <pre>
     * <コンストラクタ部>
     * </pre>
     */

    /**
     * コンストラクタです.<br>
     *
     * @param argId コンポーネントID
     */
    public FlowApprovalMenuContentPanel(final String argId) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * <pre>
     * <protected override メソッド部>
     * </pre>
     */

    @Override
    public void initPanel() {
        // 代行承認先選択メニュー
        add(new ApprovalMenuForm("approvalMenuForm"));
    }
    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#getFunctionCode()
     */
    @Override
    public String getFunctionCode() {
        // Constant function code handed to the base content panel for this screen.
        return "RWORF010";
    }

    /*
     * <pre>
     * <private クラス部>
     * </pre>
     */

    /**
     * 代行承認先選択メニューフォームクラスです.<br>
     *
     */
    private class ApprovalMenuForm extends CmpForm<Void> {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;


        /**
         * コンストラクタです.<br>
         *
         * @param argId コンポーネントID
         */
        ApprovalMenuForm(final String argId) {
            // The children are built here in the constructor, so the component ids that the submit
            // handler looks up exist as soon as the form does.
            super(argId);
            // 初期化処理
            init();
        }

        /**
         * 画面パネルを初期化します.<br>
         */
        private void init() {

            // DivContainer
            Container container = new Container("containerProxy");
            // The container starts out visible; the check at the end of init hides it when there
            // is nothing to choose from.
            container.setVisible(true);
            add(container);

            // コンボボックス
            final ValLocalValueString proxy = ValLocalValueCreator.createValueString(
                    "LOCAL_APPROVAL_PROXY_STRING");
            // The drop-down's model wraps the local string value created just above. Its list of
            // choices is read back from this same component at the end of init.
            final Component cmpCmb = new CmpFeedbackDropDownChoice("cmbProxy", new Model<ValLocalValueString>(proxy), false);
            // The drop-down goes into the container, not the form, so hiding the container also
            // hides it.
            container.add(cmpCmb);

            // 実行ボタン
            CmpAjaxExecuteSubmitButton exeButton = new CmpAjaxExecuteSubmitButton("executeButton") {
                private static final long serialVersionUID = 1L;
                @Override
                protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {
                    // The selection is looked up by id rather than through the local cmpCmb. The
                    // ids "containerProxy" and "cmbProxy" here must therefore match the ones given
                    // when the components are added.
                    Container con = (Container) ApprovalMenuForm.this.get("containerProxy");
                    CmpFeedbackDropDownChoice comb = (CmpFeedbackDropDownChoice) con.get("cmbProxy");
                    CmpAbstractChoice.Choice selChoice = comb.getDropDownChoice()
                            .getModelObject();
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("■選択代行者：" + selChoice.getLabel() + " " + selChoice.getValue());
                    }

                    // 未承認事案一覧画面の入力値クラスを作成
                    MatterListInOut matterInOut = MatterListInOut.create(MatterListInOut.Input.EnumMode.AGENT,
                            selChoice.getValue(), selChoice.getLabel());

                    // 未承認事案一覧画面へ遷移
                    setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut),
                            FlowApprovalMenuContentPanel.this));
                }
            };
            // Like the drop-down, the button sits inside the container, so it is hidden together
            // with it.
            container.add(exeButton);

            // 代行していない場合は、代行承認先選択肢を非表示
            @SuppressWarnings("unchecked")
            CmpAbstractDropDownChoice<CmpAbstractChoice.Choice> dispCmb = ((CmpFeedbackDropDownChoice) cmpCmb).getDropDownChoice();
            // The size is checked before anything is removed. With one choice or none, the whole
            // container, including the button, is hidden, and no entry is removed.
            if (dispCmb.getChoices().size() <= 1) {
                container.setVisible(false);
            } else {
                // Removes the first entry in place from the list the drop-down holds. For example,
                // [A, B, C] becomes [B, C]. This branch only runs when there are at least two
                // entries, so at least one always remains.
                dispCmb.getChoices().remove(0);
            }
        }
    }

    /**
     * DivContainerクラスです.<br>
     *
     */
    private static class Container extends WebMarkupContainer {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;
        /**
         * コンストラクタです.<br>
         *
         * @param argId コンポーネントID
         */
        public Container(final String argId) {
            super(argId);
        }
    }
}
