/*
 * One row of the category detail table, holding a drop-down bound to valueModel and labelled from
 * labelModel. The drop-down is added under PANEL_ID_ITEM before addLabel runs, so the label is
 * tied to a component already in the row.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackDropDownChoice;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ詳細情報詳細画面 で使う行

 */
public class CategoryDetailDetailDropDown extends CmpAbstractDetailTableRowPanel {


    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger( CategoryDetailDetailDropDown.class );

    /** 項目ID */
    public static final String PANEL_ID_ITEM = "item";

    /**
     * コンストラクタ。
     * @param panelId パネルID
     * @param labelModel ラベル名モデル
     * @param valueModel 値モデル
     */
    public CategoryDetailDetailDropDown( final String panelId, final Model<IValue> labelModel,
        final Model<IValue> valueModel ) {
        super( panelId );
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }

        // ドロップダウン
        final Component item = new CmpStandardFeedbackDropDownChoice( PANEL_ID_ITEM, valueModel, true );
        add( item );

        // The label is linked to the drop-down component itself rather than to the row.
        addLabel( labelModel, item );
    }
}
