/*
 * Detail helper for groups that supplies a new GroupDetailController when asked and offers
 * forceDelete, which runs the delete on a dedicated controller and destroys that controller
 * afterwards.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyGroup;

/**
 * グループ詳細画面用コントローラヘルパクラス
 */
public class GroupDetailControllerHelper extends AbstractDetailControllerHelper<GroupDetailBean, Void, KeyGroup, GroupDetailController>
{
    /** シリアルバージョンUID */
    private static final long      serialVersionUID = 1L;

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper#createDetailController()
     */
    @Override
    protected final GroupDetailController createDetailController()
    {
        return new GroupDetailController();
    }

    /**
     * グループを強制削除します.<br/>
     * @param grpCode 削除対象グループコード
     * @param grpNamm 削除対象グループ和名
     * @param grpClas 削除対象グループ種別
     * @param functionName 機能名
     * @return 削除に成功した場合<code>true</code>
     * @throws DocumalException 例外
     */
    public final boolean forceDelete( String grpCode, String grpNamm, String grpClas,
                                      String functionName) throws DocumalException
    {
        // This fresh controller is used only for this call and is destroyed in the finally block
        // whether the delete returns or throws.
        GroupDetailController controller = this.createDetailController();

        try
        {
            return controller.forceDelete(grpCode, grpNamm, grpClas, functionName);
        }
        catch (Exception e)
        {
            // Any exception, including one from the controller's service or transaction handling,
            // is rethrown in the converted runtime form.
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        finally
        {
            controller.destroy();
        }
    }
}
