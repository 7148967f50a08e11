/*
 * Builds the label cell shown next to an input field: an optional checkbox, a caption taken from
 * the value type's name, and a required marker. The constructors fix the class attribute and the
 * checkbox visibility once. The setters only store the target and the flags. They take effect
 * because onBeforeRender rebuilds the inner LabelPanel on every render from the current settings.
 * The inner panel reads the outer escape and required-marker flags directly and, when a target is
 * set, points its for attribute at the target's markup id. onComponentTag can also rewrite this
 * component's own tag from a stored ComponentTag.
 */
package com.belnonex.pd.v4.view.basic.component.label;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.value.IValueMap;

/**
 * コントローラテンプレートと一緒に表示するラベル欄を構成するコンポーネントです。
 * <br>
 */

public class CmpItemLabel extends ExtPanel<IValue> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    // --------------------------------------------------
    // componentのIDを定義している定数
    // --------------------------------------------------
    private static final String PANEL_ID_CHECKBOX = "checkBox"; // チェックボックスのID

    /**
     * The same id is used twice: once for the LabelPanel child of this component, and once for the
     * ExtLabel inside that panel. Wicket ids only need to be unique within their parent, so this
     * does not clash.
     */
    private static final String PANEL_ID_LABEL = "label"; // ラベルのID

    /**
     * This id is used for the RequiredPanel that LabelPanel always adds. Only its visibility
     * changes.
     */
    private static final String PANEL_ID_REQUIRED = "required"; // 必須の時表示するパネルのID

    /**
     * This model starts as false in every constructor. It backs both the checkbox and isCheck, so
     * isCheck can be read even when the checkbox is hidden.
     */
    private Model<Boolean> checkBoxModel = null; // チェックボックスのモデル

    // --------------------------------------------------
    // labelのタグを定義する
    // --------------------------------------------------
    private CmpILabelTarget labelTarget = null; // ラベルのターゲット

    /**
     * Because this field is transient, it is not serialized. After the page is deserialized it is
     * null again, and onComponentTag then leaves the tag unchanged until the tag is set again.
     */
    private transient ComponentTag settingComponentTag = null; // タグ

    // --------------------------------------------------
    // ラベルの文字列をコードインジェクション對策のためエスケープするかどうかを設定する
    // --------------------------------------------------
    private boolean escapeLabelStrings = true; // 表示するラベル文字列をエスケープする

    /**
     * LabelPanel reads this flag on each render. The required marker needs both this flag and a
     * not-null value type.
     */
    private boolean labelPanelVisible = true; // ラベルに"必須"文字列を表示するか否か

    /**
     * コンストラクタ<br>
     * チェックボックスは常に表示されません
     *
     * @param id ID
     * @param model ビューのオブジェクトを表すモデル
     */
    public CmpItemLabel(final String id, final IModel<IValue> model) {
        // The null argument matches the CmpILabelTarget overload, because a boolean cannot be
        // null. That overload passes checkboxVisible false to the four-argument constructor.
        this(id, model, null);
    }

    /**
     * コンストラクタ<br>
     *
     * @param id wicketId
     * @param model モデル
     * @param checkboxVisible 行ロック専用のCheckBoxを表示するかしないか falseを代入すれば表示しない trueを代入すればする
     */
    public CmpItemLabel(final String id, final IModel<IValue> model, final boolean checkboxVisible) {
        // With a null target, LabelPanel adds no for attribute.
        this(id, model, null, checkboxVisible);
    }

    /**
     * コンストラクタ<br>
     * チェックボックスは常に表示されません
     *
     * @param id wicketId
     * @param model モデル
     * @param comp Labelに対するターゲット
     */
    public CmpItemLabel(final String id, final IModel<IValue> model, final CmpILabelTarget comp) {
        // This delegates to the four-argument constructor, which always sets a class attribute.
        // The five-argument constructor is not used here.
        this(id, model, comp, false);
    }

    /**
     * コンストラクタ<br>
     *
     * @param id wicketId
     * @param model モデル
     * @param comp Labelに対するターゲット
     * @param checkboxVisible 行ロック専用のCheckBoxを表示するかしないか falseを代入すれば表示しない trueを代入すればする
     * @param classflag class属性を設定するか否か
     */
    public CmpItemLabel(final String id, final IModel<IValue> model, final CmpILabelTarget comp, final boolean checkboxVisible,
            final boolean classflag) {

        super(id, model);

        this.labelTarget = comp;

        // When classflag is false, no class attribute is added at all. When classflag is true, a
        // not-null value type gets label_accent and any other type gets label.
        if (model.getObject().getType().isTypeNotNull() && classflag) {
            add(new AttributeModifier("class", true, new Model<String>("label_accent")));
        } else if (classflag) {
            add(new AttributeModifier("class", true, new Model<String>("label")));
        }

        // A new model is created here, so the checkbox always starts unchecked for each component.
        this.checkBoxModel = new Model<Boolean>(false);

        // チェックボックスを配置します。
        add(new ExtCheckBox(PANEL_ID_CHECKBOX, this.checkBoxModel).setVisible(checkboxVisible));
    }

    /**
     * コンストラクタ<br>
     *
     * @param id wicketId
     * @param model モデル
     * @param argLabelTarget Labelに対するターゲット
     * @param checkboxVisible 行ロック専用のCheckBoxを表示するかしないか falseを代入すれば表示しない trueを代入すればする
     */
    public CmpItemLabel(final String id, final IModel<IValue> model, final CmpILabelTarget argLabelTarget, final boolean checkboxVisible) {

        super(id, model);

        this.labelTarget = argLabelTarget;

        // Unlike the five-argument constructor, this one always adds a class attribute.
        if (model.getObject().getType().isTypeNotNull()) {
            add(new AttributeModifier("class", true, new Model<String>("label_accent")));
        } else {
            add(new AttributeModifier("class", true, new Model<String>("label")));
        }

        this.checkBoxModel = new Model<Boolean>(false);

        // チェックボックスを配置します。
        add(new ExtCheckBox(PANEL_ID_CHECKBOX, this.checkBoxModel).setVisible(checkboxVisible));
    }

    /**
     * Labelに対するターゲットを設定します
     *
     * @param argLabelTarget ターゲット
     */
    public final void setLabeltarget(final CmpILabelTarget argLabelTarget) {
        // No rebuild happens here; the new target is used from the next onBeforeRender.
        this.labelTarget = argLabelTarget;
    }

    /**
     * ラベル文字列をエスケープするか否かを設定します。
     *
     * @param escapeMarkup ラベル文字列をエスケープするか否か。
     */
    public final void setEscapeLabelStrings(final boolean escapeMarkup) {
        // The flag is applied to the caption ExtLabel when LabelPanel is rebuilt on the next
        // render.
        this.escapeLabelStrings = escapeMarkup;
    }

    /**
     * チェックボックスが選択されているかどうかを返します。
     *
     * @return 選択されている場合: true / 選択されていない場合: false
     */
    public final boolean isCheck() {
        // This returns the checkbox's current model value. It stays false unless the checkbox was
        // shown and its model was updated.
        return this.checkBoxModel.getObject();
    }

    /**
     * ラベルの「必須」文字列の表示/非表示を設定します。
     *
     * @param visible 表示する場合: true
     */
    public final void setLabelPanelVisible(final boolean visible) {
        // This takes effect on the next render, because onBeforeRender builds a new LabelPanel
        // each time.
        this.labelPanelVisible = visible;
    }

    /**
     * Because the panel is rebuilt on every render, any change from the setters shows up without
     * extra calls.
     */
    @Override
    protected final void onBeforeRender() {

        // 描画のたびに最新の設定でラベルパネルを作り直す
        LabelPanel labelPanel = new LabelPanel(PANEL_ID_LABEL, this.getModel(), this.labelTarget);

        // addOrReplace swaps out the panel from the previous render instead of failing on a
        // duplicate id.
        this.addOrReplace(labelPanel);

        // super is called after the child is replaced, so the new LabelPanel takes part in this
        // render's onBeforeRender pass.
        super.onBeforeRender();
    }

    /**
     * 描画時にこのコンポーネントのタグへ反映するタグを設定します。
     *
     * @param argSettingComponentTag タグ
     */
    public final void setSettingComponentTag(final ComponentTag argSettingComponentTag) {
        this.settingComponentTag = argSettingComponentTag;
    }

    @Override
    protected final void onComponentTag(final ComponentTag tag) {

        // With no stored tag, the markup tag is rendered as written.
        if (this.settingComponentTag != null) {
            tag.setNamespace(this.settingComponentTag.getNamespace());
            tag.setName(this.settingComponentTag.getName());
            IValueMap values = this.settingComponentTag.getAttributes();

            // The keys are copied into an array before the loop, and the loop reads only from that
            // array and the stored tag's attributes.
            Object[] keys = values.keySet().toArray();

            // wicket: で始まる属性以外をコピーする
            for (int i = 0; i < keys.length; i++) {
                // Attributes starting with wicket: are skipped. For example, a stored tag with
                // wicket:id and style passes only style to the output tag.
                if (!keys[i].toString().startsWith("wicket:")) {
                    // put overwrites any attribute of the same name that is already on the
                    // rendered tag. All values are written as strings.
                    tag.put(keys[i].toString(), values.get(keys[i]).toString());
                }
            }
        }

        // super runs after the copy, so the base class still sees the final tag name and
        // attributes.
        super.onComponentTag(tag);
    }

    // --------------------------------------------------
    // LabelPanelクラス。以下はPrivate
    // --------------------------------------------------
    private final class LabelPanel extends ExtPanel<IValue> {

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * This is a non-static inner class, so it reads the outer escapeLabelStrings and
         * labelPanelVisible as they stand when it is built.
         */
        public LabelPanel(final String id, final IModel<IValue> model) {
            super(id);

            // The caption is the value type's name, not the value itself.
            this.add(new ExtLabel(PANEL_ID_LABEL, model.getObject().getType().getName()).setEscapeModelStrings(escapeLabelStrings));

            // The marker panel is always added and only its visibility changes. This keeps the
            // child present for the markup in both cases.
            if (model.getObject().getType().isTypeNotNull() && labelPanelVisible) {
                this.add(new RequiredPanel(PANEL_ID_REQUIRED).setVisible(true));
            } else {
                this.add(new RequiredPanel(PANEL_ID_REQUIRED).setVisible(false));
            }
        }

        public LabelPanel(final String id, final IModel<IValue> model, final CmpILabelTarget comp) {

            this(id, model);

            if (comp != null) {
                // The for attribute goes on this LabelPanel's tag and uses the target component's
                // markup id.
                this.add(new AttributeModifier("for", true, new Model<String>(comp.getLabelTargetComponent().getMarkupId())));
            }
        }

    }

    /**
     * This panel has no behavior of its own; LabelPanel only toggles its visibility.
     */
    private static final class RequiredPanel extends ExtPanel<Void> {

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        public RequiredPanel(final String id) {
            super(id);
        }
    }

}
