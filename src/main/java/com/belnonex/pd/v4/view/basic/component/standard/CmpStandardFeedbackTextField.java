package com.belnonex.pd.v4.view.basic.component.standard;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * 編集時はフィードバック付きテキストフィールド、参照時はラベルで値を表示するコンポーネント.<br>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>edit:フィードバック付きテキストフィールド
 * <li>label:ラベル
 * </ul>
 */
public class CmpStandardFeedbackTextField extends ExtPanel<IValue> implements CmpILabelTarget {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. 編集. */
    private static final String PANEL_ID_EDIT = "edit";

    /** コンポーネントID. 参照. */
    private static final String PANEL_ID_LABEL = "label";

    /**
     * コンストラクタ.<br>
     * 編集可能な状態で作成します。
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     */
    @SuppressWarnings("unchecked")
    public CmpStandardFeedbackTextField(final String id, final IModel<? extends IValue> model) {
        super(id, (IModel<IValue>) model);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new CmpFeedbackTextField(PANEL_ID_EDIT, getModel()));
        add(new CmpLabel(PANEL_ID_LABEL, getModel()));
        setEditFlag(true);
    }

    /**
     * 編集するか参照するかを設定します.
     *
     * @param edit 編集するならtrue、参照ならfalse
     * @return このコンポーネント
     */
    public final CmpStandardFeedbackTextField setEditFlag(final boolean edit) {
        get(PANEL_ID_EDIT).setVisible(edit);
        get(PANEL_ID_LABEL).setVisible(!edit);
        return this;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 編集時はテキストフィールド、参照時はラベルを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        final Component edit = get(PANEL_ID_EDIT);
        return edit.isVisible() ? ((CmpILabelTarget) edit).getLabelTargetComponent() : get(PANEL_ID_LABEL);
    }
}
