/*
 * Wraps a text area bound to an IValue model together with a help button and an item property
 * modal window for editing its text. The button copies the current text into the window's
 * ItemPropertyInOut and opens the window. When the window closes, a return code of 0 writes the
 * window's output into the text area model through onRegistered, and any other code calls the
 * onCancel hook. In both cases the label target component is added to the Ajax target so the text
 * is re-rendered. onComponentTag requires a textarea host tag and hands that tag's attributes to
 * the inner text area.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmaster;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxHelpItemPropertySubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.internal.dom.itemproperty.ItemPropertyInOut;
import com.belnonex.pd.v4.view.internal.dom.itemproperty.ItemPropertyModalWindow;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;

/**
 * <p>
 * 文書マスタヘルプの文書マスタ名称編集用テキストエリアのアイテムプロパティ部品クラスです。
 * </p>
 *
 */
public class ParDocumentMasterHelpItemPropertyTextArea
                                            extends ExtPanel<IValue>
                                            implements CmpILabelTarget {


    /** serialVersionUID */
    private static final long serialVersionUID = 1L;


    /** テキストエリアのコンポーネントIDです。 */
    private static final String COMPONENT_ID_TEXTAREA = "textArea";


    /** ボタンのコンポーネントIDです。 */
    private static final String COMPONENT_ID_BUTTON = "button";


    /** モーダルウィンドウのコンポーネントIDです。 */
    private static final String COMPONENT_ID_MODALWINDOW = "modalWindow";


    /** 文書マスタ名称を表示するテキストのコンポーネントです。 */
    private CmpFeedbackTextArea textArea = null;


    /**
     * コンストラクタです。
     *
     * @param argContainer カスタムコンポーネントID
     * @param argModel 表示文字情報
     */
    public ParDocumentMasterHelpItemPropertyTextArea(String argContainer
                                                        , IModel<IValue> argModel) {

        super(argContainer, argModel);
        // The panel's own host tag is not written out, only its body; onComponentTag passes the
        // host tag's attributes to the inner text area instead.
        setRenderBodyOnly(true);

        // テキストエリアを追加します。
        this.textArea = new CmpFeedbackTextArea(COMPONENT_ID_TEXTAREA, this.getModel());
        add(this.textArea);

        // アイテムプロパティのモーダルウィンドウを追加します。
        final ItemPropertyModalWindow modalWindow
                                        = new ItemPropertyModalWindow(COMPONENT_ID_MODALWINDOW
                                            , Model.of(new ItemPropertyInOut(
                                                        this.textArea.getModelObject().getString())
                                            )) {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

            // Runs when the window closes; only return code 0 counts as confirmation, and every
            // other code, including closing the window with its close control, goes to onCancel.
            @Override
            public void closedModalWindow(AjaxRequestTarget argTarget) {

                ItemPropertyInOut output = getModelObject();
                if (output.isReturnCode(0)) {
                    // OKボタン押下
                    onRegistered(output.getOutput(), argTarget);
                } else {
                    // キャンセル/×ボタン押下
                    onCancel(argTarget);
                }

                // ラベル対象コンポーネントを再描画対象に追加
                argTarget.addComponent(getLabelTargetComponent());
            }
        };
        add(modalWindow);

        // アイテムプロパティ送信ボタンを追加します。
        CmpAjaxHelpItemPropertySubmitButton button
                                    = new CmpAjaxHelpItemPropertySubmitButton(COMPONENT_ID_BUTTON) {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

           // The window's input is refreshed from the text area on each click, because the
           // ItemPropertyInOut was created once with the text present at construction and would
           // otherwise hold stale text.
           @Override
           protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

               // 表示テキストエリアの値を入力値にセット
               String in = textArea.getModelObject().getString();
               modalWindow.getModelObject().setInput(in);

               // アイテムプロパティ表示
               modalWindow.show(target);
           }

           // onError repeats onSubmit, so the window opens even when form validation fails.
           @Override
           protected void onError(AjaxRequestTarget target, Form<?> form) {

               // 表示テキストエリアの値を入力値にセット
               String in = textArea.getModelObject().getString();
               modalWindow.getModelObject().setInput(in);

               // アイテムプロパティ表示
               modalWindow.show(target);
           }
        };
        add(button);

        // The user agent from the request's web client info decides whether the help button is
        // offered.
        String userAgent =
                ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
        UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);

        // 端末がモバイルの場合ヘルプボタンを非表示とする
        if (uwb.isMobileDevice() || uwb.isTabletDevice()) {
            // On mobile and tablet devices only the button is hidden; the modal window stays in
            // the component tree but cannot be opened from this panel.
            this.get(COMPONENT_ID_BUTTON).setVisible(false);
        }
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

        // Fails unless the host tag is a textarea, so this panel can only be attached to textarea
        // markup.
        checkComponentTag(argTag, "textarea");

        // タグ属性を部品に移し替える
        Object[] attributes = argTag.getAttributes().keySet().toArray();
        // The map is sized to the attribute count, and each attribute value is read with getString
        // and converted to a String before it is handed to the inner text area.
        HashMap<String, String> map = new HashMap<String, String>(attributes.length);
        for (int i = 0; i < attributes.length; i++) {
            map.put(attributes[i].toString(),
                    argTag.getString(attributes[i].toString()).toString());
        }
        this.textArea.setSettingAttributes(map);

        super.onComponentTag(argTag);
    }


    /**
     * アイテムプロパティで値の入力が完了した場合に呼び出されます。
     *
     * @param argOutput アイテムプロパティの出力内容
     * @param argTarget Ajaxターゲット
     */
    protected final void onRegistered(String argOutput, AjaxRequestTarget argTarget) {

        // 出力内容をテキストエリアのモデルに書き込みます
        this.textArea.getTextArea().getModelObject().setString(argOutput);
        // modelChanged marks the text area's model as changed after the value was set in place on
        // its IValue; closedModalWindow adds the Ajax re-render, so argTarget is not used here.
        this.textArea.getTextArea().modelChanged();
    }


    /**
     * キャンセル操作などがあった場合に呼び出されます。
     *
     * @param argTarget Ajaxターゲット
     */
    protected void onCancel(AjaxRequestTarget argTarget) {
        // 必要に応じてオーバーライドして実装してください。
    }


}
