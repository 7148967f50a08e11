/*
 * Drives a check-box filter panel from one ArgSpFilterRequested among the search arguments'
 * special filters. createLocalModel fetches the filter and lets setFunctionsEnabled restrict it
 * for ordinary accounts. It then copies the filter's check state into a local string value, and
 * convertValueImpl parses that text back into the filter's check. getSpFilter reuses the first
 * filter of this type or adds one preset to ON.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSpFilterRequested;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 受信情報フィルターのパネルクラス（チェックボックス選択）
 *
 */
public class ParFilterPanelRequested extends ParAbstractFilterPanelCheckBox {
    /**
     * シリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * パネルクラスのコンストラクタ
     *
     * @param id
     *            Wicketのid
     * @param model
     *            IModelオブジェクト<SearchArgs>
     */
    public ParFilterPanelRequested(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    @Override
    protected final void createLocalModel() {
        // 新しいLocalModelインスタンス生成
        // フィルタの値からローカルモデルの値を設定
        IModel<IValue> model = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_REQUESTED_STRING"));

        ArgSpFilterRequested f = getSpFilter();
        // The restriction runs before the check is copied, so a forced ON is what the check box
        // shows.
        setFunctionsEnabled(f);
        model.getObject().setString(f.getCheck().toString());
        setLocalModel(model);
    }

    @Override
    protected final void convertValueImpl() {
        // IValueからString値を取り出す
        String value = getLocalModel().getObject().getString();

        // ArgSpFilterRequested更新
        ArgSpFilterRequested f = getSpFilter();
        // The check box text goes through EnumArgCheckBox.parse, so the filter always holds the
        // enum and not the raw text.
        f.setCheck(EnumArgCheckBox.parse(value));
    }

    /**
     * グローバルモデルから同じ属性をもつ{@link ArgSpFilterRequested}を返す。<br>
     * 存在しない場合新規作成・設定して返す。
     *
     * @return ArgSpFilterRequested
     */
    @Override
    protected final ArgSpFilterRequested getSpFilter() {
        // 検索条件内から探す
        if (getModelObject().isSpecialFilterEnabled()) {
            for (IArgFilter f : getModelObject().getSpecialFilters()) {
                if (f instanceof ArgSpFilterRequested) {
                    // Only the first matching filter is used. When special filters are disabled, a
                    // new one is created and added instead.
                    return (ArgSpFilterRequested) f;
                }
            }
        }
        // 何も見つからないなら新規発生し追加
        ArgSpFilterRequested f = new ArgSpFilterRequested(EnumArgJoin.AND, EnumArgCheckBox.ON);
        // New filters start ON, so the check box is ticked until the user clears it.
        getModelObject().addSpecialFilter(f);
        return f;
    }

    /**
     * 表示内容（実行中のフローは表示しないが、チェックが入っている場合）から<br>
     * 制限チェックを行い、押下不可の場合、押下不可として描画させる。
     *
     * @param f
     *            {@link ArgSpFilterRequested}
     */
    protected final void setFunctionsEnabled(ArgSpFilterRequested f) {
        // アカウント取得
        Account acc = DocumalWebSession.getInstance().getAccount();

        // root/管理者以外の場合のみ
        if (!(acc.isSysAdm() || acc.isAdm())) {
            // The property defaults to true when it is absent. Only when it is false are
            // non-administrator accounts locked: the panel is disabled and the check forced ON, so
            // these users cannot clear it.
            boolean runningFlow = DocumalProperties.getInstance().getBoolean("/common/search/runningflow", true);
            if (!runningFlow) {
                setEnabled(false);
                f.setCheck(EnumArgCheckBox.ON);
            }
        }
    }
}
