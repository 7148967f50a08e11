/*
 * Fills in missing display names, for one language, on the selectable items of a SearchArgs. Each
 * name comes from the value type whose id equals the item's id. The class holds no state and has
 * only a static method.
 */
package com.belnonex.pd.v4.controller.filter.utility;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.model.args.ArgItemDisplay;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.List;

public final class FilterModifier {

    private FilterModifier() {
    }

    public static void setSearchArgsDisplayName(final String lang, final SearchArgs args, final List<IValueType> typeList) {

        // 検索条件の表示名を設定
        List<ArgItemInfo> infos = args.getSelectableItemInfos();

        for (ArgItemInfo i : infos) {

            // Items whose display for lang already has a name are left untouched, so existing
            // names are never overwritten.
            if (i.getItemDisp(lang) != null && i.getItemDisp(lang).getName() != null) {
                // nop
                continue;
            }

            ArgItemDisplay d = null;
            if (i.getItemDisp(lang) == null) {
                // 表示名新規作成
                d = new ArgItemDisplay();
                // The new display is attached before a matching type is searched for; if no type
                // matches, it stays attached without a lang or name.
                i.addItemDisp(d);
            } else {
                // 既存の表示名を更新
                d = i.getItemDisp(lang);
            }

            String id = i.getItem().getId();
            for (IValueType ivt : typeList) {
                if (ivt.getId().equals(id)) {
                    d.setLang(lang);
                    d.setName(ivt.getName());
                    break;
                }
            }
        }
    }
}
