/*
 * Turns a single check box into STA_CLAS equality conditions joined by OR, held in the
 * running-flow filter holder of the search arguments' document detail. createLocalModel always
 * starts the check box OFF. convertValueImpl rebuilds the holder's conditions from the check box
 * text each time it runs.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 実行中フローフィルターのパネルクラス（チェックボックス選択）
 *
 */
public class ParFilterPanelRunningFlow extends ParAbstractFilterPanelDetailSearchCheckBox {

    /**
     * {@link java.io.Serializable}対応
     */
    private static final long serialVersionUID = 1L;

    /**
     * フィルターのキー：STA_CLAS
     */
    private static final String FILTER_KEY_STA_CLAS = "STA_CLAS";

    /**
     * コンストラクタ
     *
     * @param id
     *            {@link org.apache.wicket.Application Wicketアプリケーション}上のid
     * @param model
     *            {@link IModel}
     */
    public ParFilterPanelRunningFlow(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * <p>
     * 検索時に使用する内容を取得し、{@link IArgFilterHolder}に格納する。<br>
     * STA_CLAS「90」は常に、チェックONの場合は「10」「11」も検索対象として追加する。
     * </p>
     */
    @Override
    protected final void convertValueImpl() {
        // チェックボックスの状態を取得
        String value = getLocalModel().getObject().getString();

        // 既存条件をクリアし、STA_CLAS「90」を無条件で追加
        IArgFilterHolder filterHolder = getModelObject().getDocumentDetailHolder().getRunningFlowFilter();
        // Clearing first stops repeated conversions from piling up conditions, so the holder
        // reflects only the latest check box state.
        filterHolder.clearFilters();
        ArgSFilter filter;

        filter = new ArgSFilter(
                EnumArgJoin.OR, new ArgItem(FILTER_KEY_STA_CLAS), EnumArgCond.EQ, new ArgValue("90"), null);
        filterHolder.addFilter(filter);

        // チェックONの場合のみ追加
        if (value.equals(EnumArgCheckBox.ON.toString())) {
            // STA_CLAS「10」の追加
            filter = new ArgSFilter(
                    EnumArgJoin.OR, new ArgItem(FILTER_KEY_STA_CLAS), EnumArgCond.EQ, new ArgValue("10"), null);
            // The test compares against ON's toString text. Any other text, OFF included, leaves
            // only the first condition, while ON adds these two for three conditions in all.
            filterHolder.addFilter(filter);

            // STA_CLAS「11」の追加
            filter = new ArgSFilter(
                    EnumArgJoin.OR, new ArgItem(FILTER_KEY_STA_CLAS), EnumArgCond.EQ, new ArgValue("11"), null);
            filterHolder.addFilter(filter);
        }
    }

    /**
     * ローカルモデルを生成する。
     */
    @Override
    protected final void createLocalModel() {
        // 新しいLocalModelインスタンス生成
        IModel<IValue> model = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_RUNNINGFLOW_STRING"));

        // チェックOFFで初期化
        model.getObject().setString(EnumArgCheckBox.OFF.toString());
        // The check box state is never read back from the holder, so it opens unchecked even after
        // an earlier conversion added the extra conditions.
        setLocalModel(model);
    }

}
