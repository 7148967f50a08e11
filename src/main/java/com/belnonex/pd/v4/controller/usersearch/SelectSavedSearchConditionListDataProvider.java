/*
 * Data provider for the saved search condition list: the search arguments given to the constructor
 * go to the superclass, and createListController hands getSearchArgs() to a new
 * SavedSearchConditionListController.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 検索条件の保存のデータプロバイダのクラスです。
 * 
 */
public class SelectSavedSearchConditionListDataProvider
    extends
    AbstractListDataProvider<UserSearchBean, Void, SavedSearchConditionListController>
{
    /**
     * ご注意：本フレームワーク内にあるすべてのクラスのシリアル化は、このままではサポートされていません。
     * シリアル化を必要とするカスタマイズを行う場合は、シリアル化可能なクラスのすべてのフィールドがシリアル化可能であることを開発者自身が確認してください。
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * 作成します。
     * @param argSearchArgs
     *            照会条件
     */
    public SelectSavedSearchConditionListDataProvider(
        final SearchArgs argSearchArgs)
    {
        super(argSearchArgs);
    }
    
    /**
     * リストコントローラーを作成します。
     * @return リストコントローラー
     */
    @Override
    protected final SavedSearchConditionListController createListController()
    {
        // A new controller is built on each call from the provider's current search arguments.
        return new SavedSearchConditionListController(getSearchArgs());
    }
    
}
