/*
 * Puts a hidden input bound to an IValue, a label and a feedback panel for validation messages
 * into one panel. The two-model constructor binds the label to lModel, and both the hidden field
 * and the panel itself to hModel. The one-model constructor uses the same model for both. The
 * IValue objects the models hold at construction are kept in fields and returned by the getters.
 * The hidden field is the component a label points at, and a model change on the panel is passed
 * on to it before the panel's own handling.
 */
package com.belnonex.pd.v4.view.basic.component.hidden;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * ValueManagerにおける表示用{@link IValue}と表示値用IValueの両方を識別して、両方の変更をポストする{@link PandoraComponent}を提供します。
 */
public class CmpFeedbackHiddenField extends ExtPanel<IValue> implements CmpILabelTarget {

    /** SerialVersion UID */
    private static final long serialVersionUID = 1L;

    /** パネルID：フィードバックパネルID */
    private static final String PANEL_ID_FEEDBACK_PANEL = "feedbackPanel";

    /** パネルID：ラベルパネルID */
    private static final String PANEL_ID_LABEL_FIELD = "labelField";

    /** パネルID：非表示フィールドID */
    private static final String PANEL_ID_HIDDEN_FIELD = "hiddenField";

    /** 非表示{@link IValue} */
    private IValue hiddenValue;

    /** ラベル表示用{@link IValue} */
    private IValue labelValue;

    /**
     * このフレームワークコンポーネントを構築します。 hiddenValueもlabelValueも同じ<code>model</code>
     * 
     * @param id
     *            パネルID
     * @param model
     *            IModel
     */
    public CmpFeedbackHiddenField(String id, IModel<IValue> model) {
        // Passing the same model twice makes the label, the hidden field and the panel share one
        // IValue, so getHiddenValue and getLabelValue return the same object.
        this(id, model, model);
    }

    /**
     * このフレームワークコンポーネントを構築します。
     * 
     * @param id
     *            パネルID
     * @param lModel
     *            ラベルModel
     * @param hModel
     *            非表示モデル
     */
    public CmpFeedbackHiddenField(String id, IModel<IValue> lModel, IModel<IValue> hModel) {
        super(id, hModel);
        // 値モデルをバインド
        hiddenValue = hModel.getObject();
        // Both values are read once here; if a model later returns a different IValue, these
        // fields still hold the instances read at construction.
        labelValue = lModel.getObject();
        // feedbackパネルを組み込み
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));
        // With body-only rendering the panel's own tag is left out of the output, and only the
        // markup of its children is written.
        setRenderBodyOnly(true);
        // ラベルを配置
        add(new CmpLabel(PANEL_ID_LABEL_FIELD, lModel).setOutputMarkupId(true));
        // 非表示フィールドを配置
        add(new CmpHiddenField(PANEL_ID_HIDDEN_FIELD, hModel).setOutputMarkupId(true));
    }

    /**
     * 非表示IValueを取得します。
     * 
     * @return 非表示IValue
     */
    public final IValue getHiddenValue() {
        return hiddenValue;
    }

    /**
     * ラベル表示用IValueを取得します。
     * 
     * @return ラベル表示用IValue
     */
    public final IValue getLabelValue() {
        return labelValue;
    }

    /**
     * ラベルのターゲットコンポーネントを取得します。
     * 
     * @return コンポーネント
     */
    public final Component getLabelTargetComponent() {
        // The child is looked up by the same ID constant used when it was added in the
        // constructor, so this returns the CmpHiddenField instance.
        return get(PANEL_ID_HIDDEN_FIELD);
    }

    /**
     * バリデーションのフィードバッククラスを返します。
     * 
     * @return フィードバックコンポーネント
     */
    public final Component getFeedbackComponent() {
        return get(PANEL_ID_FEEDBACK_PANEL);
    }

    /**
     * 表示ラベルを返します。
     * 
     * @return display label component
     */
    public final Component getLabelComponent() {
        return get(PANEL_ID_LABEL_FIELD);
    }

    /**
     * タグがinputであること、type属性がある場合はhiddenであることを検証します。
     * 
     * @param tag
     *            タグ
     */
    @Override
    protected final void onComponentTag(ComponentTag tag) {
        checkComponentTag(tag, "input");
        // The type attribute is optional: a tag without it passes, while a tag whose type is
        // anything other than hidden fails the check.
        if (tag.getAttributes().containsKey("type")) {
            checkComponentTagAttribute(tag, "type", "hidden");
        }
        super.onComponentTag(tag);
    }

    /**
     * The hidden field is told of the change before the panel's own handling runs, so the hidden
     * field child added in the constructor must still be present.
     */
    @Override
    protected final void onModelChanged() {
        // 非表示フィールドにモデル変更を通知します。
        getLabelTargetComponent().modelChanged();

        super.onModelChanged();
    }
}
