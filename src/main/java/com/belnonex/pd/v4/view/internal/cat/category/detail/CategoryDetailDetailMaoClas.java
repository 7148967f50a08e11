/*
 * One row of the category detail table that pairs a radio choice bound to valueModel with a
 * drop-down bound to treeValueModel. Only the radio is tied to the row label, whose checkbox shows
 * when checkboxVisible is true; the drop-down sits in the same row without a label of its own. The
 * label model is kept so callers can read it back.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackDropDownChoice;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ詳細情報 詳細画面で使うMaoClasラジオとMaoTreeドロップダウン。
 *
 */
public class CategoryDetailDetailMaoClas extends CmpAbstractDetailTableRowPanel {


    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger( CategoryDetailDetailMaoClas.class );

    /** MaoClasのパネルID */
    public static final String PANEL_ID_MAO_CLAS = "maoClas";

    /** ツリーのパネルID */
    public static final String PANEL_ID_MAO_TREE = "maoTree";

    /** ラベルのモデル */
    private Model<IValue> labelModel = null;

    /**
     * コンストラクタ。
     * @param panelId パネルID
     * @param labelModel ラベル名モデル
     * @param checkboxVisible ラベルのチェックボックスを表示するかどうか
     * @param valueModel MaoClasの値モデル
     * @param treeValueModel ツリーの値モデル
     */
    public CategoryDetailDetailMaoClas( final String panelId, final Model<IValue> labelModel,
        final boolean checkboxVisible,
        final Model<IValue> valueModel,
        final Model<IValue> treeValueModel ) {
        super( panelId );
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
        // Stored before the components are built, so getLabelModel returns the same model that is
        // passed to addLabel.
        this.labelModel = labelModel;

        // ラジオ
        final Component maoClas = new CmpFeedbackRadioChoice( PANEL_ID_MAO_CLAS, valueModel );
        add( maoClas );
        // The label refers to the radio, which has already been added; the tree drop-down added
        // below gets no label.
        addLabel( labelModel, maoClas, checkboxVisible );

        // ツリー
        final Component maoTree = new CmpStandardFeedbackDropDownChoice( PANEL_ID_MAO_TREE, treeValueModel );
        // Unlike CategoryDetailDetailDropDown, this drop-down is built from an id and a model
        // only, without the extra boolean argument.
        add( maoTree );
    }

    /**
     * ラベルのモデルを取得する。
     * @return ラベルのモデル
     */
    public final Model<IValue> getLabelModel() {
        // Returns the model exactly as given to the constructor, so it is null if a null model was
        // passed.
        return labelModel;
    }

}
