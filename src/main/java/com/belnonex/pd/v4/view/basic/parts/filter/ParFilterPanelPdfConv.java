/*
 * Binds a drop-down filter panel to one ArgSpFilterPdfConvDropDownChoice kept among the search
 * arguments' special filters. createLocalModel copies that filter's value text into a local string
 * value for the drop-down. convertValueImpl writes the chosen text back, and fills in the item id
 * if the filter has none. Both go through getSpFilter, which reuses the first matching filter or
 * adds a new one preset to DEFAULT_Failed_Pdf. The panel and the search therefore share a single
 * filter object.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterPdfConvDropDownChoice;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * PDF変換状態フィルターのパネルクラス（ドロップダウンリスト選択）
 *
 */
public class ParFilterPanelPdfConv extends ParAbstractFilterPanelDropDownChoice {
    /**
     * シリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * PDF変換失敗の場合:02
     */
    private static final String DEFAULT_Failed_Pdf = "02";

    /**
     * コンストラクタ
     *
     * @param id
     *            Wicketのid
     * @param model
     *            IModelオブジェクト<SearchArgs>
     */
    public ParFilterPanelPdfConv(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * コンストラクタ
     *
     * @param id
     *            Wicketのid
     * @param model
     *            IModelオブジェクト<SearchArgs>
     * @param itemId
     *            属性のID
     */
    public ParFilterPanelPdfConv(String id, IModel<SearchArgs> model, String itemId) {
        super(id, model, itemId);
    }

    /**
     * Building the local model calls the filter lookup, so it can itself add a filter to the
     * search arguments. The drop-down then starts on that filter's value, which is
     * DEFAULT_Failed_Pdf when the filter is new.
     */
    @Override
    protected final void createLocalModel() {
        // 新しいLocalModelインスタンス生成
        // フィルタの値からローカルモデルの値を設定
        IModel<IValue> model = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_PDFCONV_DROPDOWNCHOICE_STRING"));

        ArgSpFilterPdfConvDropDownChoice f = getSpFilter();
        model.getObject().setString(f.getValue().toString());
        setLocalModel(model);
    }

    @Override
    protected final void convertValueImpl() {
        // IValueからString値を取り出す
        String value = getLocalModel().getObject().getString();

        // ArgSpFilterDropDownChoice更新
        ArgSpFilterPdfConvDropDownChoice f = getSpFilter();
        // A filter found in the search arguments may have no item or no item id. In that case the
        // panel's item id is attached before the value is replaced, and an existing id is kept.
        if (f.getItem() == null || f.getItem().getId() == null) {
            // 属性id設定されていないなら設定
            f.setItem(new ArgItem(getItemId()));
        }
        f.setValue(new ArgValue(value));
    }

    /**
     * グローバルモデルから同じ属性をもつSpecialFilterを返す。 存在しない場合新規作成・設定して返す。
     *
     * @return ArgSpFilterDropDownChoice
     */
    @Override
    protected final ArgSpFilterPdfConvDropDownChoice getSpFilter() {
        // 検索条件内から探す
        if (getModelObject().isSpecialFilterEnabled()) {
            // Only the first filter of this type is reused and any later ones are ignored. When
            // special filters are disabled, the lookup is skipped and a new filter is created and
            // added.
            for (IArgFilter f : getModelObject().getSpecialFilters()) {
                if (f instanceof ArgSpFilterPdfConvDropDownChoice) {
                    return (ArgSpFilterPdfConvDropDownChoice) f;
                }
            }
        }
        // 何も見つからないなら新規発生し追加
        ArgSpFilterPdfConvDropDownChoice f = new ArgSpFilterPdfConvDropDownChoice(EnumArgJoin.AND,
                new ArgItem(getItemId()), new ArgValue(DEFAULT_Failed_Pdf));
        getModelObject().addSpecialFilter(f);
        return f;
    }
}
