package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.value.convert.ValValueConverter;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.convert.IConverter;

/**
 * フィードバック付きテキストフィールドの抽象クラス.<br>
 * <p>
 * 入力欄は{@link CmpRawTextField}で、このパネルのタグの属性を引き継ぎます。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>feedbackPanel:フィードバックパネル
 * <li>textField:テキストフィールド
 * </ul>
 *
 * @param <T> 値の型
 */
public abstract class CmpAbstractFeedbackRawTextField<T extends IValue> extends ExtPanel<T>
    implements CmpILabelTarget {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. フィードバックパネル. */
    private static final String PANEL_ID_FEEDBACK_PANEL = "feedbackPanel";

    /** コンポーネントID. テキストフィールド. */
    private static final String PANEL_ID_TEXT_FIELD = "textField";

    /** フィードバック用DOM属性. */
    private HashMap<String, String> settingAttributes = null;

    /**
     * コンストラクタ.<br>
     * フィードバックパネルを表示します。
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     */
    public CmpAbstractFeedbackRawTextField(final String id, final IModel<T> model) {
        this(id, model, true);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param isFeedbackPanelVisible フィードバックパネルを表示するならtrue
     */
    public CmpAbstractFeedbackRawTextField(final String id, final IModel<T> model,
        final boolean isFeedbackPanelVisible) {
        super(id, model);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL).setVisible(isFeedbackPanelVisible));
        // The same model is passed, so the field edits this panel's value.
        add(newTextField(PANEL_ID_TEXT_FIELD, model).setOutputMarkupId(true));
    }

    /**
     * テキストフィールドを作成します.<br>
     * 入力タイプを変える場合にオーバーライドします。
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @return テキストフィールド
     */
    protected CmpRawTextField<T> newTextField(final String id, final IModel<T> model) {
        return new CmpRawTextField<T>(id, model);
    }

    /**
     * テキストフィールドを取得します.
     *
     * @return テキストフィールド
     */
    @SuppressWarnings("unchecked")
    public final CmpRawTextField<T> getTextField() {
        return (CmpRawTextField<T>) get(PANEL_ID_TEXT_FIELD);
    }

    /**
     * The value is shown as its text, as the field shows it; a value with no text gives an empty
     * string (ParPdfSettingPanel reads the panels' values so).
     */
    @SuppressWarnings("rawtypes")
    @Override
    public final IConverter getConverter(final Class<?> type) {
        return new ValValueConverter();
    }

    /**
     * {@inheritDoc}
     * <p>
     * テキストフィールドを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        return getTextField();
    }

    /**
     * フィードバック用属性を設定します.
     *
     * @param argSettingAttributes 属性情報
     */
    public final void setSettingAttributes(final HashMap<String, String> argSettingAttributes) {
        this.settingAttributes = argSettingAttributes;
    }

    /**
     * タグの内容チェック.<br>
     * inputタグでなければエラーです。
     *
     * @param tag タグ
     */
    protected void checkComponentTag(final ComponentTag tag) {
        checkComponentTag(tag, "input");
    }

    /**
     * タグを検査し、その属性とフィードバック用属性をテキストフィールドに引き継ぎます.
     *
     * @param tag タグ
     */
    @Override
    protected final void onComponentTag(final ComponentTag tag) {
        checkComponentTag(tag);
        if (this.settingAttributes != null) {
            for (final String key : this.settingAttributes.keySet()) {
                if (!key.startsWith("wicket:")) {
                    tag.put(key, this.settingAttributes.get(key));
                }
            }
        }
        // The field receives a snapshot of the merged attributes, as CmpFeedbackTextArea does.
        final HashMap<String, String> map = new HashMap<String, String>();
        for (final String key : tag.getAttributes().keySet()) {
            map.put(key, tag.getString(key).toString());
        }
        getTextField().setSettingAttributes(map);
        super.onComponentTag(tag);
    }
}
