/*
 * One detail-table row pairing a dropdown with a label, each driven by its own model.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackDropDownChoice;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserDetailDetailCmpDropDown extends CmpAbstractDetailTableRowPanel {
    /**
     * serialVersionUID.
     */
    private static final long     serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER           = LoggerFactory.getLogger(UserDetailDetailCmpDropDown.class);

    /**
     * Wicket id the dropdown must match in this row's markup.
     */
    public static final String PANEL_ID_ITEM = "item";

    /**
     * The label and item models are separate, so the label text does not change with the
     * selection.
     */
    public UserDetailDetailCmpDropDown(final String argId, final Model<IValue> label, final Model<IValue> item) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        //コンポーネントの追加
        Component cmp = new CmpStandardFeedbackDropDownChoice(PANEL_ID_ITEM, item);
        // The dropdown must be added before addLabel so the label can link to it.
        this.add(cmp);

        //ラベル追加
        this.addLabel(label, cmp);
    }
}
