/*
 * Gives the generic detail-list helper its controller type, so each call of
 * createDetailListController yields a new UserGroupDetailListController.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

/**
 * ユーザーグループの詳細の詳細を操作するためのコントローラーのヘルパークラスです。
 */
public class UserGroupDetailListControllerHelper
        extends AbstractDetailListControllerHelper<UserGroupListBean,
                                                   IKey,
                                                   UserGroupDetailListController> {
    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    @Override
    protected final UserGroupDetailListController createDetailListController() {
        // Builds a fresh controller on each call; this helper keeps no controller instance of its
        // own.
        return new UserGroupDetailListController();
    }

}
