/*
 * Builds one detail-table row: a dropdown bound to the item model, with a label from the label
 * model attached through addLabel. The user detail panel uses it for the security field.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackDropDownChoice;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 詳細タグのセキュリティ分類ドロップダウンボックスです。
 */
public class UserDetailDetailSecDropDown extends CmpAbstractDetailTableRowPanel {
    private static final long serialVersionUID = 1L;
    /** このクラスのロガー */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(UserDetailDetailSecDropDown.class);

    /** コンポーネント ID（リスト要素) */
    public static final String PANEL_ID_ITEM = "item";

    /**
     * インスタンスを生成します。
     * @param id パネルID
     * @param label ラベルのモデル
     * @param item 選択値のモデル
     */
    public UserDetailDetailSecDropDown(String id, Model<IValue> label, Model<IValue> item) {
        super(id);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // The selection goes through the item model, while the label model is used only by
        // addLabel.
        Component cmp = new CmpStandardFeedbackDropDownChoice(PANEL_ID_ITEM, item);

        add(cmp);
        addLabel(label, cmp);
    }
}
