/*
 * Supplies the generic detail helper with a UserSettingController for the UserSettingBean and
 * KeyUser types.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyUser;

/**
 * ユーザー設定を操作するためのコントローラーのヘルパークラスです。
 */
public class UserSettingControllerHelper
extends AbstractDetailControllerHelper<UserSettingBean,
                                           Void,
                                           KeyUser,
                                           UserSettingController> {

    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    @Override
    protected final UserSettingController createDetailController() {
        // Builds a new controller on each call; nothing is cached here.
        return new UserSettingController();
    }

}
