package com.belnonex.pd.v4.view.basic.component.standard;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * 編集時はフィードバック付きドロップダウン、参照時は選択肢のラベルで値を表示するコンポーネント.<br>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>edit:フィードバック付きドロップダウン
 * <li>label:選択肢のラベル
 * </ul>
 */
public class CmpStandardFeedbackDropDownChoice extends ExtPanel<IValue> implements CmpILabelTarget {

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
    public CmpStandardFeedbackDropDownChoice(final String id, final IModel<? extends IValue> model) {
        this(id, model, false);
    }

    /**
     * コンストラクタ.<br>
     * 編集可能な状態で作成します。
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param argCheckAuth 選択肢の作成で認可を行うならtrue
     */
    @SuppressWarnings("unchecked")
    public CmpStandardFeedbackDropDownChoice(final String id, final IModel<? extends IValue> model,
        final boolean argCheckAuth) {
        super(id, (IModel<IValue>) model);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new CmpFeedbackDropDownChoice(PANEL_ID_EDIT, getModel(), argCheckAuth));
        add(new CmpLabelChoice(PANEL_ID_LABEL, getModel(), argCheckAuth));
        setEditFlag(true);
    }

    /**
     * 編集するか参照するかを設定します.
     *
     * @param edit 編集するならtrue、参照ならfalse
     * @return このコンポーネント
     */
    public final CmpStandardFeedbackDropDownChoice setEditFlag(final boolean edit) {
        get(PANEL_ID_EDIT).setVisible(edit);
        get(PANEL_ID_LABEL).setVisible(!edit);
        return this;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 編集時はドロップダウン、参照時はラベルを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        final Component edit = get(PANEL_ID_EDIT);
        return ((CmpILabelTarget) (edit.isVisible() ? edit : get(PANEL_ID_LABEL))).getLabelTargetComponent();
    }
}
