/*
 * Binds a check box to the running-flow-contain special filter held in the shared SearchArgs.
 * createLocalModel copies the filter's check into a local string value, and convertValueImpl
 * parses that value back into the filter. Both reach the filter through getSpFilter, which finds
 * it among the special filters or builds an AND-joined, unchecked default and registers it. For
 * accounts that are neither system administrator nor administrator, the panel's visibility follows
 * the "/common/search/runningflow" property (true when unset), and the check is forced to OFF.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterRunningFlowContain;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.Collection;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 稟議中チェックボックスパネルクラス。
 */
public class ParFilterPanelRunningFlowContain
extends ParAbstractFilterPanelCheckBox
{
    /** クラスID */
    private static final long serialVersionUID = 1L;

    public ParFilterPanelRunningFlowContain(String id, IModel<SearchArgs> model)
    {
        super(id, model);
    }

    /**
     * The local model takes the filter's current check before the non-administrator branch resets
     * it. That branch sets the local model to OFF as well, matching the search arguments.
     */
    @Override
    protected final void createLocalModel()
    {
        IModel<IValue> localModel = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_RUNNINGFLOW_STRING")
        );

        // チェック
        ArgSpFilterRunningFlowContain f = getSpFilter();
        localModel.getObject().setString(f.getCheck().toString());

        setLocalModel(localModel);

        //ユーザ権限がシステム管理者・管理者以外は条件非表示
        Account account = DocumalWebSession.getInstance().getAccount();
        // For administrators this method leaves visibility untouched and keeps the filter's stored
        // check.
        if (!account.isSysAdm() && !account.isAdm()) {
            //検索条件の条件指定にて条件非表示となっているか判定
            setVisible(DocumalProperties.getInstance().getBoolean("/common/search/runningflow", true));

            //検索条件は編集不可
            f.setCheck(EnumArgCheckBox.OFF);
            // Without this line the local model would still show the earlier check, and the next
            // convertValueImpl would parse it back into the filter, undoing the OFF set just
            // above.
            localModel.getObject().setString(EnumArgCheckBox.OFF.toString());
        }

    }

    @Override
    protected final void convertValueImpl()
    {
        String value = getLocalModel().getObject().getString();

        // 設定
        ArgSpFilterRunningFlowContain f = getSpFilter();
        f.setCheck(EnumArgCheckBox.parse(value));
    }

    @Override
    protected final ArgSpFilterRunningFlowContain getSpFilter()
    {
        ArgSpFilterRunningFlowContain f = null;
        // The loop stops at the first filter of this class, so any later filter of the same class
        // is never read or changed here.
        if (getModelObject().isSpecialFilterEnabled() == true)
        {
            Collection<IArgFilter> filters = getModelObject().getSpecialFilters();
            for (IArgFilter af : filters)
            {
                if (af instanceof ArgSpFilterRunningFlowContain)
                {
                    f = (ArgSpFilterRunningFlowContain) af;
                    break;
                }
            }
        }

        // f is still null when special filters are disabled or none of them is of this class; the
        // default then joins with AND and starts unchecked.
        if (f == null)
        {
            // デフォルト
            f = new ArgSpFilterRunningFlowContain(
                    EnumArgJoin.AND,
                    EnumArgCheckBox.OFF
            );
        }

        // アイテム
        if (f.getItem() == null)
        {
            // STA_CLAS is set only when the found or default filter has no item, so an item
            // already on the filter is kept.
            f.setItem(new ArgItem("STA_CLAS"));
        }

        // 検索引数に登録
        getModelObject().addSpecialFilter(f);

        // Every call reaches addSpecialFilter, including when f came from the existing collection.
        return f;
    }
}
