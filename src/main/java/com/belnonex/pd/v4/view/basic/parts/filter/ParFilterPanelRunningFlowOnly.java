/*
 * Binds a check box to the running-flow-only special filter in the shared SearchArgs.
 * createLocalModel copies the filter's check into a local string, and convertValueImpl parses it
 * back. getSpFilter returns the first filter of this class or registers an AND-joined default that
 * starts checked.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSpFilterRunningFlowOnly;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.Collection;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 稟議中のみチェックボックスパネルクラス。
 */
public class ParFilterPanelRunningFlowOnly
extends ParAbstractFilterPanelCheckBox
{
    /** クラスID */
    private static final long serialVersionUID = 1L;

    public ParFilterPanelRunningFlowOnly(String id, IModel<SearchArgs> model)
    {
        super(id, model);
    }

    @Override
    protected final void createLocalModel()
    {
        IModel<IValue> localModel = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_RUNNINGFLOWONLY_STRING")
        );

        // チェック
        ArgSpFilterRunningFlowOnly f = getSpFilter();
        // When no filter existed yet, the box is shown checked, because the default created by
        // getSpFilter is ON.
        localModel.getObject().setString(f.getCheck().toString());

        setLocalModel(localModel);
    }

    @Override
    protected final void convertValueImpl()
    {
        String value = getLocalModel().getObject().getString();

        // 設定
        ArgSpFilterRunningFlowOnly f = getSpFilter();
        // EnumArgCheckBox.parse turns the submitted string back into the check state stored on the
        // same filter instance that the search arguments hold.
        f.setCheck(EnumArgCheckBox.parse(value));
    }

    @Override
    protected final ArgSpFilterRunningFlowOnly getSpFilter()
    {
        if (getModelObject().isSpecialFilterEnabled() == true)
        {
            Collection<IArgFilter> filters = getModelObject().getSpecialFilters();
            for (IArgFilter f : filters)
            {
                if (f instanceof ArgSpFilterRunningFlowOnly)
                {
                    // A filter found here is returned without registering it again.
                    return (ArgSpFilterRunningFlowOnly) f;
                }
            }
        }

        // デフォルト
        ArgSpFilterRunningFlowOnly f = new ArgSpFilterRunningFlowOnly(
                EnumArgJoin.AND,
                EnumArgCheckBox.ON
        );

        // 検索引数に登録
        getModelObject().addSpecialFilter(f);

        // Once the default has been added, later calls find it in the special filters. This holds
        // only while special filters are enabled on SearchArgs.
        return f;
    }
}
