/*
 * Gives one-call access to UserSearchFacilityController operations. Each public method creates a
 * new controller, delegates a single call to it, and destroys it in a finally block, so the
 * controller is released whether the call returns or throws. No controller is kept between calls.
 * loadSearchArgs and saveToString also catch every exception, log it and replace it with a
 * DocumalException carrying KWD009-E; the other methods let the controller's exceptions pass
 * through.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractControllerHelper;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 検索条件の施設のコントローラーのヘルパーです。
 * 
 */
public class UserSearchFacilityControllerHelper
    extends AbstractControllerHelper<UserSearchFacilityController>
{
    /**
     * ご注意：本フレームワーク内にあるすべてのクラスのシリアル化は、このままではサポートされていません。
     * シリアル化を必要とするカスタマイズを行う場合は、シリアル化可能なクラスのすべてのフィールドがシリアル化可能であることを開発者自身が確認してください。
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * ロガーです。
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(UserSearchFacilityControllerHelper.class);
    
    
    /**
     * コントローラーを作成します。
     * @return コントローラー
     */
    @Override
    protected final UserSearchFacilityController createController()
    {
        // A new controller is created on each call, and every public method destroys the one it
        // received.
        return new UserSearchFacilityController();
    }
    
    /**
     * 検索条件登録番号の検索条件を取得します。
     * @param useNumb
     *            登録時に決定した定義ファイル付与時の番号
     * @return 検索条件
     * @exception DocumalException
     *                検索条件の取得に失敗した場合
     */
    public final SearchArgs loadUserSearchArgs(final String useNumb)
        throws DocumalException
    {
        // c starts as null, so the finally block destroys only a controller that was actually
        // created; if createController throws, nothing is destroyed.
        UserSearchFacilityController c = null;
        try {
            c = createController();
            return c.loadUserSearchArgs(useNumb);
        } finally {
            if (c != null) {
                c.destroy();
            }
        }
    }
    
    /**
     * 文字列から照会条件を取得します。
     * @param value
     *            文字列
     * @return 照会条件
     * @exception DocumalException
     *                検索条件の取得に失敗した場合
     */
    public final SearchArgs loadSearchArgs(final String value)
        throws DocumalException
    {
        UserSearchFacilityController c = null;
        try {
            c = createController();
            return c.loadSearchArgs(value);
        } catch (Exception e) {
            // Parse and I/O failures lose their type here: the cause is logged with its stack
            // trace, and the caller sees only KWD009-E.
            LOGGER.error(e.getMessage(), e);
            throw new DocumalException(new Message("KWD009-E"));
        } finally {
            if (c != null) {
                c.destroy();
            }
        }
    }
    
    /**
     * 照会条件を文字列にします。
     * @param value
     *            照会条件
     * @return 文字列
     * @exception DocumalException
     *                文字列への変換に失敗した場合
     */
    public final String saveToString(final SearchArgs value)
        throws DocumalException
    {
        UserSearchFacilityController c = null;
        try {
            c = createController();
            return c.saveToString(value);
        } catch (Exception e) {
            // Serialisation errors are converted in the same way as in loadSearchArgs. By this
            // point the controller may already have changed the category filters on the given
            // SearchArgs.
            LOGGER.error(e.getMessage(), e);
            throw new DocumalException(new Message("KWD009-E"));
        } finally {
            if (c != null) {
                c.destroy();
            }
        }
    }
    
    /**
     * 既に登録されている検索条件登録名称かどうかを判定します。
     * @param value
     *            検索条件登録名称
     * @return 既に登録されている検索条件登録名称であるかどうかの結果
     * @exception DocumalException
     *                登録済みの検索条件登録名称の判定に失敗した場合
     */
    public final boolean isExistUseNamm(final String value)
        throws DocumalException
    {
        UserSearchFacilityController c = null;
        try {
            c = createController();
            return c.isExistUseNamm(value);
        } finally {
            if (c != null) {
                c.destroy();
            }
        }
    }
    
    /**
     * 検索条件登録名称に応じた検索条件登録番号を返します。</br>
     * 保存時の上書きに使用します。
     * @param value
     *            検索条件登録名称
     * @return 検索条件登録番号
     * @exception DocumalException
     *                検索条件登録番号が取得できなかった場合
     */
    public final String getUseNumb(final String value)
        throws DocumalException
    {
        UserSearchFacilityController c = null;
        try {
            c = createController();
            return c.getUseNumb(value);
        } finally {
            if (c != null) {
                c.destroy();
            }
        }
    }
    
    /**
     * 照会条件を削除します。
     * @param useNumb
     *            検索条件登録番号
     * @return true は削除に成功、false は削除時にメッセージがあった場合
     * @exception DocumalException
     *                削除に失敗した場合
     */
    public final boolean delete(final String useNumb)
        throws DocumalException
    {
        UserSearchFacilityController c = null;
        try {
            c = createController();
            // The controller's boolean is returned unchanged: false means the deletion reported
            // messages rather than failing with an exception.
            return c.delete(useNumb);
        } finally {
            if (c != null) {
                c.destroy();
            }
        }
    }
    
    /**
     * 画面に登録する検索条件登録名称を返します。
     * @return 画面に登録する検索条件登録名称
     */
    public final String createNewUseNamm()
    {
        UserSearchFacilityController c = null;
        try {
            // A controller is needed even here, because the default name is formatted through its
            // createValueDateTime.
            c = createController();
            return c.createNewUseNamm();
        } finally {
            if (c != null) {
                c.destroy();
            }
        }
    }
}
