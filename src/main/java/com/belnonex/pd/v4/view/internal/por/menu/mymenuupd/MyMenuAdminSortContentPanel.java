/*
 * Builds the body of the administrator's menu sort dialog: a form that loads the administrator
 * sort list from MyMenuFacilityController, shows it in a single palette, and reports back through
 * the shared MyMenuSortInOut model. Pressing execute appends one Output per selected palette entry
 * to the model's output list, sets return code 0 and calls selected. Pressing return sets return
 * code 1 and calls selected without touching the output. The listener given to the constructor
 * receives selected and decides what follows, such as closing the enclosing modal window. The
 * panel, its form and both buttons all work on the same model object.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelListBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuFacilityController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.palette.ExtSinglePalette;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//----------------------------------------------------------------------------------
//Class Summary
//----------------------------------------------------------------------------------
/**
 * マイメニューソート・コンテントパネル(管理者用)<br>
 */
@SuppressWarnings("serial")
public final class MyMenuAdminSortContentPanel extends AbstractInternalSelectableContentPanel<MyMenuSortInOut> {

    //----------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;

    // ロガー
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAdminSortContentPanel.class);

    // フォームID
    private static final String FORM_ID = "myMenuSortForm";

    //----------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------
    /**
     * コンストラクタ。
     * @param id           コンポーネントID
     * @param inOut        入出力
     * @param selectedListener コンポーネントが選択された際のリスナ
     */
    public MyMenuAdminSortContentPanel(final String id, final IModel<MyMenuSortInOut> inOut, final IInternalSelectedListener<MyMenuSortInOut> selectedListener) {
        super(id, inOut, selectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // clearSelect runs on the shared in-out every time a panel is constructed, before any
        // execute press adds selections to its output list.
        inOut.getObject().clearSelect();
    }

    //----------------------------------------------------------------------------------
    // Functions
    //----------------------------------------------------------------------------------
    @Override
    public void initPanel() {
        // フォーム
        this.add(new MyMenuSortForm(FORM_ID, getModel()));
    }

    /**
     * No function code is given for this panel, so an empty string is returned.
     */
    @Override
    public String getFunctionCode() {
        return "";
    }

    /**
     *
     *  マイメニューソートフォーム<br>
     *
     */
    private final class MyMenuSortForm extends CmpForm<MyMenuSortInOut> {

        private static final long serialVersionUID = 1L;

        /**
         * Passed to ExtSinglePalette as its last constructor argument, after the choices and the
         * renderer.
         */
        private static final int ROWS = 20;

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
        public MyMenuSortForm(final String id, final IModel<MyMenuSortInOut> argInout) {
            super(id, argInout);

            // init reads getModelObject, so it has to run after super has attached the model.
            init();
        }

        //------------------------------------------------------------------------------
        // Initialize.
        //------------------------------------------------------------------------------

        private void init () {
            // データ
            final MyMenuSortInOut inOut = getModelObject();

            // マイメニュー一覧取得
            MyMenuFacilityController contller = null;
            // Declared outside the try so the fetched list is still in scope after the finally
            // block; if the fetch throws, the exception leaves init and no palette or buttons are
            // added.
            List<MyMenuAddDelListBean> beanList;
            try {
                // Created inside the try so that finally calls destroy whenever construction
                // succeeded, even if the list fetch throws; if the constructor itself throws,
                // contller stays null and destroy is skipped.
                contller = new MyMenuFacilityController();
                // マイメニュー一覧取得
                beanList = contller.getMyMenuAdminSortList();
            } finally {
                if (contller != null) {
                    contller.destroy();
                }
            }


            // 表示名
            final String mymName = UtilStringResource.createString("mymname", MyMenuAdminSortContentPanel.this).getString();

            // 選択肢の表示
            IChoiceRenderer<MyMenuAddDelListBean> choiceRenderer = new IChoiceRenderer<MyMenuAddDelListBean>() {

                private static final long serialVersionUID = 1L;

                @Override
                public Object getDisplayValue(final MyMenuAddDelListBean myMenuBean) {
                    // Each entry is shown by the string of its name value.
                    return myMenuBean.getMymNamm().getString();
                }

                @Override
                public String getIdValue(final MyMenuAddDelListBean myMenuBean, final int index) {
                    // The option id is the bean's hashCode as a decimal string, so a bean whose
                    // hashCode is 42 gets the id "42"; the index argument is not used.
                    return Integer.toString(myMenuBean.hashCode());
                }
            };

            // SINGLEパレット
            final ExtSinglePalette<MyMenuAddDelListBean> singlePalette = new ExtSinglePalette<MyMenuAddDelListBean>("singlePalette", mymName, beanList, choiceRenderer, ROWS);

            add(singlePalette);

            // 実行ボタン
            final CmpAjaxExecuteSubmitButton executeButton = new CmpAjaxExecuteSubmitButton(ID_BUTTON_EXECUTE) {

                //----------------------------------------------------------------------------------
                // Variables
                //----------------------------------------------------------------------------------
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // Entries are appended to the list that getOutput returns rather than
                    // replacing it, so anything already in that list stays ahead of the new
                    // entries.
                    final List<MyMenuSortInOut.Output> outputList = inOut.getOutput();
                    // Shadows the outer beanList: this is the palette's selected list at submit
                    // time, not the full list fetched from the controller.
                    final List<MyMenuAddDelListBean> beanList = singlePalette.getSelectedChoiceList();
                    // 選択されたマイメニューを出力に追加
                    for (int i = 0; i < beanList.size(); i++) {
                        // Keeps the selected list's order; a selection of A, C, B adds three
                        // Outputs in that order, each wrapping the same bean object. An empty
                        // selection adds nothing but still ends with return code 0.
                        outputList.add(new MyMenuSortInOut.Output(beanList.get(i)));
                    }

                    // Code 0 marks an ending through execute, against 1 from the return button,
                    // and it is set before selected so the listener already sees it.
                    inOut.setReturnCode(0);
                    selected(inOut, target);
                }
            };
            add(executeButton);
            // Makes the execute button's function target the form's default button, so pressing
            // Enter submits through it; the cast throws ClassCastException if that target is not
            // an IFormSubmittingComponent.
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

                    // The listener is notified with return code 1 already set and the output list
                    // left as it was.
                    selected(inOut, target);
                }
            };
            add(returnButton);

        }

    }

}
