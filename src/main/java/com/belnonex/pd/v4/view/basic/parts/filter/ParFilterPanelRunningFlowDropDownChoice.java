/*
 * Binds a drop-down to the running-flow special filter in the shared SearchArgs. It reads and
 * writes the filter's value as a string, and getSpFilter supplies an AND-joined default with value
 * COMPLETED_ONLY when none exists. At construction, setFunctionsVisible decides whether the panel
 * is shown, based on the first-visible flag, the account's role, a property and the current
 * category. The constructor that takes an item id skips that visibility check.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterRunningFlowDropDownChoice;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import java.util.Collection;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 稟議中ドロップダウンリストパネルクラス。
 */
public class ParFilterPanelRunningFlowDropDownChoice
extends ParAbstractFilterPanelNoLabelDropDownChoice
{
    /** クラスID */
    private static final long serialVersionUID = 1L;

    /** デフォルト値 */
    private static final String DEFAULT_COMPLETED_ONLY = "COMPLETED_ONLY";

    /** 使用可能／使用不可フラグ */
    private boolean isFirstVisible = true;

    /**
     * Only this constructor, and the two-argument one that delegates here, call
     * setFunctionsVisible. The flag must be stored first, because setFunctionsVisible reads it.
     */
    public ParFilterPanelRunningFlowDropDownChoice(String id, IModel<SearchArgs> model, boolean firstVisible)
    {
        super(id, model);
        isFirstVisible = firstVisible;
        setFunctionsVisible();
    }

    public ParFilterPanelRunningFlowDropDownChoice(String id, IModel<SearchArgs> model)
    {
        this(id, model, true);
    }

    /**
     * This path never calls setFunctionsVisible, so visibility stays as the superclass left it and
     * isFirstVisible keeps its initial true.
     */
    public ParFilterPanelRunningFlowDropDownChoice(String id, IModel<SearchArgs> model, String argItemId)
    {
        super(id, model, argItemId);
    }

    @Override
    protected final void createLocalModel()
    {
        IModel<IValue> localModel = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_FILTER_RUNNINGFLOW_DROPDOWNCHOICE_STRING")
        );

        // 値
        ArgSpFilterRunningFlowDropDownChoice f = getSpFilter();
        // The local model starts from the filter's current value, or from COMPLETED_ONLY when
        // getSpFilter had to create the filter.
        localModel.getObject().setString(f.getValue().toString());

        setLocalModel(localModel);
    }

    @Override
    protected final void convertValueImpl()
    {
        String value = getLocalModel().getObject().getString();

        // 設定
        ArgSpFilterRunningFlowDropDownChoice f = getSpFilter();
        // An item that is missing, or whose id is null, is replaced with this panel's item id
        // before the value is written. A filter found in SearchArgs therefore ends up with an item
        // id.
        if (f.getItem() == null || f.getItem().getId() == null)
        {
            f.setItem(new ArgItem(getItemId()));
        }
        // The whole value object is replaced on each conversion rather than edited in place.
        f.setValue(new ArgValue(value));
    }

    @Override
    protected final ArgSpFilterRunningFlowDropDownChoice getSpFilter()
    {
        if (getModelObject().isSpecialFilterEnabled() == true)
        {
            Collection<IArgFilter> filters = getModelObject().getSpecialFilters();
            for (IArgFilter f : filters)
            {
                if (f instanceof ArgSpFilterRunningFlowDropDownChoice)
                {
                    // A filter found here is returned as is, without registering it again. Only
                    // the default below is added to SearchArgs.
                    return (ArgSpFilterRunningFlowDropDownChoice) f;
                }
            }
        }

        // デフォルト
        ArgSpFilterRunningFlowDropDownChoice f = new ArgSpFilterRunningFlowDropDownChoice(
                EnumArgJoin.AND,
                new ArgItem(getItemId()),
                new ArgValue(DEFAULT_COMPLETED_ONLY)
        );

        // 検索引数に登録
        getModelObject().addSpecialFilter(f);

        return f;
    }

    /**
     * 各検索ボックスを表示・非表示する。
     */
    protected final void setFunctionsVisible()
    {
        // 初期表示フラグが無効の場合は非表示
        if (!isFirstVisible)
        {
            // Returning here skips the role and category checks, so the panel stays hidden
            // whatever they would decide.
            setVisible(false);
            return;
        }

        //ユーザ権限がシステム管理者・管理者以外は条件非表示
        Account account = DocumalWebSession.getInstance().getAccount();
        // For non-administrators the property can hide the panel. The checks below run for every
        // role and can only hide it further, never show it again.
        if (!account.isSysAdm() && !account.isAdm())
        {
            //検索条件の条件指定にて条件非表示となっているか判定
            setVisible(DocumalProperties.getInstance().getBoolean("/common/search/runningflow", true));
        }

        // 廃止・ごみ箱カテゴリでは非表示
        CategoryInformation catInfo = CategoryInformation.getInstance();
        String currentCatCode = catInfo.getCurrentCatCode();
        // With no current category, the category rules are skipped and the role-based visibility
        // stands.
        if (currentCatCode == null)
        {
            return;
        }
        // Abolished, recycle-bin and abolished-recycle-bin categories are matched by code first,
        // before the category tree is consulted.
        if (currentCatCode.equals(catInfo.getAbolitionCatCode())
                || currentCatCode.equals(catInfo.getRecyclebinCatCode())
                || currentCatCode.equals(catInfo.getAbolitionRecyclebinCatCode())
        ) {
            setVisible(false);
            return;
        }

        // トップカテゴリ、または通常カテゴリ以外の場合は非表示
        CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
        ICategoryNodeBean catNode = treeMap.getCategoryNode(catInfo.getCurrentCatCode());
        // A node that is missing from the tree leaves visibility as set above. A node that is one
        // of the three top nodes, or is not a normal category, hides the panel.
        if (catNode != null &&
                (
                catNode.isAbolitionTopCategoryNode() ||
                catNode.isRecyclebinTopCategoryNode() ||
                catNode.isAbolitionRecyclebinTopCategoryNode() ||
                !catNode.isNormalCategoryNode())
        ) {
            setVisible(false);
            return;
        }
    }
}
