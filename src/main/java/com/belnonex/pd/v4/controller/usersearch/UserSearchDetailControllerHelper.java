/*
 * Supplies the detail controller for saved search conditions: createDetailController returns a new
 * UserSearchDetailController on every call, and all other behaviour is inherited from
 * AbstractDetailControllerHelper.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyUserSearch;

/**
 * 照会詳細のコントローラーのヘルパーです。
 * 
 */
public class UserSearchDetailControllerHelper
    extends
    AbstractDetailControllerHelper<
        UserSearchBean,
        Void,
        KeyUserSearch,
        UserSearchDetailController>
{
    /**
     * ご注意：本フレームワーク内にあるすべてのクラスのシリアル化は、このままではサポートされていません。
     * シリアル化を必要とするカスタマイズを行う場合は、シリアル化可能なクラスのすべてのフィールドがシリアル化可能であることを開発者自身が確認してください。
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * 照会詳細のコントローラーを作成します。
     * @return 照会詳細のコントローラー
     */
    @Override
    protected final UserSearchDetailController createDetailController()
    {
        return new UserSearchDetailController();
    }
}
