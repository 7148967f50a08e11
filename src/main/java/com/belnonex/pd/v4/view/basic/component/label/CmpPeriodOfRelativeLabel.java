/*
 * Shows a relative period as two read-only parts, a number and a unit. Both parts come from the
 * same IValue, split by the helper methods of the matching input field.
 */
package com.belnonex.pd.v4.view.basic.component.label;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackPeriodOfRelativeField;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 期間（現在を基準とした相対的な期間）をラベルとして表示するコンポーネントです。
 * <br>
 */
public class CmpPeriodOfRelativeLabel extends ExtPanel<IValue> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    // --------------------------------------------------
    // パネルに配置するコンポーネントのIDを定義している定数
    // --------------------------------------------------
    /** 数値部分のラベル（「3」とか） */
    private static final String COMPONENT_ID_NUMBER_LABEL = "numberLabel";

    /** 単位選択部分のラベル（「ヶ月」とか） */
    private static final String COMPONENT_ID_UNIT_CHOICE_LABEL = "unitChoiceLabel";

    public CmpPeriodOfRelativeLabel(final String id, final IModel<IValue> model) {

        // The source model is kept as this panel's model. The children get their own models built
        // from it.
        super(id, model);

        // Only the two child labels are written out; this panel's own tag is not rendered.
        this.setRenderBodyOnly(true);

        // The number and the unit are computed once here and wrapped in fixed models. Later
        // changes to the source model are not reflected in either label.
        this.add(new CmpLabel(COMPONENT_ID_NUMBER_LABEL, new Model<IValue>(CmpFeedbackPeriodOfRelativeField.createNumberValue(model.getObject()))));
        this.add(new CmpLabelChoice(COMPONENT_ID_UNIT_CHOICE_LABEL, new Model<IValue>(CmpFeedbackPeriodOfRelativeField.createUnitValue(model.getObject()))));
    }
}
