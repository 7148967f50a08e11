package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * カンマ区切りの複数の値を、指定した選択肢のラベルで表示するコンポーネント.<br>
 * <p>
 * ラベルはカンマ区切りで並べ、選択肢にない値はそのまま表示します。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>label:ラベル
 * </ul>
 *
 * @param <T> 選択肢の型
 */
public class CmpSimpleLabelMultipleChoice<T> extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. ラベル. */
    private static final String PANEL_ID_LABEL = "label";

    /** 区切り文字. */
    private static final String DELIMITER = ",";

    /** 「値:ラベル」の形式で表示するか否か. */
    private boolean valueDispEnabled = false;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param choices 選択肢（nullなら空）
     * @param renderer 表示・値の変換ルール
     */
    public CmpSimpleLabelMultipleChoice(final String id, final IModel<? extends IValue> model,
        final List<T> choices, final IChoiceRenderer<T> renderer) {
        super(id, model, false, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        setChoices(toChoices(choices, renderer));
        add(new ExtLabel(PANEL_ID_LABEL, new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                final String value = getModelObject().getString();
                if (value == null) {
                    return "";
                }
                // "A,B" gives "Apple,Banana"; each value is looked up on its own.
                final String[] vs = value.split(DELIMITER);
                final StringBuilder sb = new StringBuilder();
                for (int i = 0; i < vs.length; i++) {
                    if (i > 0) {
                        sb.append(DELIMITER);
                    }
                    sb.append(getDisplayString(vs[i], valueDispEnabled));
                }
                return sb.toString();
            }
        }));
    }

    /**
     * 「値:ラベル」の形式で表示するかを設定します.
     *
     * @param enabled 「値:ラベル」の形式で表示するならtrue
     */
    public final void setValueDispEnabled(final boolean enabled) {
        this.valueDispEnabled = enabled;
    }

    /**
     * {@inheritDoc}
     * <p>
     * ラベルを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        return get(PANEL_ID_LABEL);
    }
}
