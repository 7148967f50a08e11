/*
 * Wraps a text area bound to an IValue model with a button that opens a multi-selection action box
 * list window, and appends the chosen action box names to the text. Both a valid submit and a
 * validation error open the window. When the window closes, a return code of 0 passes the selected
 * outputs to onSelected, which joins them with commas after any existing text and writes the
 * result into the text area model. Any other return code calls the overridable onCancel. In both
 * cases the text area's label target is re-rendered over Ajax, and onComponentTag requires a
 * textarea host tag and moves its attributes to the inner text area.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmaster;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectActionBoxSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.internal.sel.flowmasteracb.EnumSelectFlowMasterAcbSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.flowmasteracb.SelectFlowMasterAcbInOut;
import com.belnonex.pd.v4.view.internal.sel.flowmasteracb.SelectFlowMasterAcbListModalWindow;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * <p>
 * アクションボックス選択用テキストエリアのアイテムプロパティ部品クラスです。
 * </p>
 *
 */
public class ParDocumentMasterSelectActionBoxTextArea
                                                extends ExtPanel<IValue>
                                                implements CmpILabelTarget {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;


    /** テキストエリアのコンポーネントIDです。 */
    private static final String COMPONENT_ID_TEXTAREA = "textArea";


    /** アクションボックス名ごとの区切り文字 */
    private static final String ACB_NAMES_SEPARATOR = ",";


    /** ボタンのコンポーネントIDです。 */
    private static final String COMPONENT_ID_BUTTON = "button";


    /** モーダルウィンドウのコンポーネントIDです。 */
    private static final String COMPONENT_ID_MODALWINDOW = "modalWindow";


    /** アクションボックス名を表示するテキストのコンポーネントです。 */
    private CmpFeedbackTextArea textArea = null;


    /**
     * コンストラクタです。
     *
     * @param argContainer カスタムコンポーネントID
     * @param argModel 表示文字情報
     */
    public ParDocumentMasterSelectActionBoxTextArea(String argContainer
                                                        , IModel<IValue> argModel) {

        super(argContainer, argModel);
        // The host tag itself is not rendered; its attributes reach the inner text area through
        // onComponentTag.
        setRenderBodyOnly(true);

        // テキストエリアを追加します。
        this.textArea = new CmpFeedbackTextArea(COMPONENT_ID_TEXTAREA, this.getModel());
        add(this.textArea);

        // アクションボックスリスト選択のモーダルウィンドウを追加します。
        final SelectFlowMasterAcbListModalWindow modalWindow
                                                = new SelectFlowMasterAcbListModalWindow(
                                                        COMPONENT_ID_MODALWINDOW
                                                        , Model.of(SelectFlowMasterAcbInOut
                                                                .create(
                                                                    EnumSelectFlowMasterAcbSelectionMode
                                                                            .MULTI_SELECTION))
                                                        ) {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

            // The window's model was created once with MULTI_SELECTION, so getOutput may hold
            // several entries, and onSelected appends each of them.
            @Override
            public void closedModalWindow(AjaxRequestTarget argTarget) {

                SelectFlowMasterAcbInOut output = getModelObject();
                if (output.isReturnCode(0)) {
                    // OKボタン押下
                    onSelected((List) output.getOutput(), argTarget);
                } else {
                    // キャンセル/×ボタン押下
                    onCancel(argTarget);
                }

                // ラベル対象コンポーネントを再描画対象に追加
                argTarget.addComponent(textArea.getLabelTargetComponent());
            }
        };
        add(modalWindow);

        // アクションボックス選択送信ボタンを追加します。
        CmpAjaxSelectActionBoxSubmitButton button
                                    = new CmpAjaxSelectActionBoxSubmitButton(COMPONENT_ID_BUTTON) {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

           @Override
           protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

               // アクションボックスのモーダルウィンドウ表示
               modalWindow.show(target);
           }

           // onError opens the window the same way, so choosing action boxes does not depend on
           // form validation passing.
           @Override
           protected void onError(AjaxRequestTarget target, Form<?> form) {

               // アクションボックスのモーダルウィンドウ表示
               modalWindow.show(target);
           }
        };
        add(button);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final Component getLabelTargetComponent() {
        return this.textArea.getLabelTargetComponent();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onComponentTag(ComponentTag argTag) {

        // Fails with a markup exception unless the host tag is a textarea.
        checkComponentTag(argTag, "textarea");

        // タグ属性を部品に移し替える
        Object[] attributes = argTag.getAttributes().keySet().toArray();
        HashMap<String, String> map = new HashMap<String, String>(attributes.length);
        for (int i = 0; i < attributes.length; i++) {
            // Copies every host tag attribute as a string into the map handed to the inner text
            // area.
            map.put(attributes[i].toString(),
                    argTag.getString(attributes[i].toString()).toString());
        }
        this.textArea.setSettingAttributes(map);

        super.onComponentTag(argTag);
    }


    /**
     * アクションボックスの選択が完了した場合に呼び出されます。
     *
     * @param argSelected
     *            選択されたアクションボックス
     * @param argTarget
     *            Ajaxターゲット
     */
    protected final void onSelected(List<SelectFlowMasterAcbInOut.Output> argSelected
                                  , AjaxRequestTarget argTarget) {

        // 既存テキストエリアの文字取得
        String str = UtilString.s2n(getModelObject().getString());
        // A null from s2n is treated as empty text, so the first appended name gets no leading
        // separator.
        if (str == null) {
            str = "";
        }
        // The existing text is read from this panel's model, but the result is written through the
        // inner text area's model object.
        StringBuffer sb = new StringBuffer(str);

        // 選択されたアクションボックスの追加
        for (int i = 0; i < argSelected.size(); i++) {
            // The separator goes before every name whenever the buffer already holds text. For
            // existing text "A" and selections B and C the result is "A,B,C"; for empty text and
            // selection B it is "B". Names already present are appended again, because nothing
            // removes duplicates.
            if (sb.length() != 0) {
                // すでに値がある場合は区切り文字を付与
                sb.append(ACB_NAMES_SEPARATOR);
            }
            // アクションボックス名を追加
            sb.append(argSelected.get(i).getAcbNammRemoveBlank());
        }

        // 連結した文字列をテキストエリアのモデルに書き込みます
        this.textArea.getTextArea().getModelObject().setString(sb.toString());
        // An empty selection still rewrites the text with its unchanged value and marks the model
        // changed; the Ajax repaint itself comes from closedModalWindow.
        this.textArea.getTextArea().modelChanged();
    }


    /**
     * キャンセルボタンを押下した場合に呼び出されます。
     *
     * @param argTarget
     *            Ajaxターゲット
     */
    protected void onCancel(AjaxRequestTarget argTarget) {
        // 必要に応じてオーバーライドして実装してください。
    }

}
