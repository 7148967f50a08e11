/*
 * Detail helper for group company data whose only own step is supplying a new
 * GroupCompanyController each time the base helper asks; that controller is package-private, so it
 * is created here in the same package.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyGroup;

/**
 * グループ企業情報の詳細画面用コントローラヘルパクラス
 */
public class GroupCompanyControllerHelper extends AbstractDetailControllerHelper<GroupCompanyBean, Void, KeyGroup, GroupCompanyController>
{
    /** シリアルバージョンUID */
    private static final long      serialVersionUID = 1L;

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper#createDetailController()
     */
    @Override
    protected final GroupCompanyController createDetailController()
    {
        return new GroupCompanyController();
    }
}
