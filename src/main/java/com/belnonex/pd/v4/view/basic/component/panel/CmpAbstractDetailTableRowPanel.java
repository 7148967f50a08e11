package com.belnonex.pd.v4.view.basic.component.panel;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * 詳細テーブルの1行（項目ラベルと入力・表示部品）を構成するパネルの抽象クラス.<br>
 * <p>
 * サブクラスは入力・表示部品を追加し、{@code addLabel}で行の項目ラベルを
 * コンポーネントID {@value #PANEL_ID_LABEL} で追加します。
 * </p>
 */
public abstract class CmpAbstractDetailTableRowPanel extends ExtPanel<Void> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. 項目ラベル. */
    public static final String PANEL_ID_LABEL = "label";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     */
    public CmpAbstractDetailTableRowPanel(final String id) {
        super(id);
    }

    /**
     * 文字列の項目ラベルを追加します.
     *
     * @param labelModel ラベル文字列のモデル
     */
    protected final void addLabel(final IModel<String> labelModel) {
        addOrReplace(new ExtLabel(PANEL_ID_LABEL, labelModel));
    }

    /**
     * 値の項目ラベルを追加します.
     *
     * @param labelModel ラベルにする値のモデル
     * @param target ラベルの対象コンポーネント（{@link CmpILabelTarget}）
     */
    protected final void addLabel(final IModel<IValue> labelModel, final Component target) {
        addLabel(labelModel, target, false);
    }

    /**
     * 値の項目ラベルを追加します.
     *
     * @param labelModel ラベルにする値のモデル
     * @param target ラベルの対象コンポーネント（{@link CmpILabelTarget}）
     * @param checkboxVisible 行ロック用チェックボックスを表示するならtrue
     */
    protected final void addLabel(final IModel<IValue> labelModel, final Component target,
        final boolean checkboxVisible) {
        addOrReplace(new CmpItemLabel(PANEL_ID_LABEL, labelModel, (CmpILabelTarget) target,
            checkboxVisible));
    }

    /**
     * 項目ラベルのチェックボックスがチェックされているかを返します.
     *
     * @return チェックされている場合はtrue
     */
    public final boolean isCheck() {
        return ((CmpItemLabel) get(PANEL_ID_LABEL)).isCheck();
    }
}
