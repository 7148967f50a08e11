package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;

/**
 * ドキュメント セキュリティヘルパクラスです.<br>
 * <br>
 */
public class DocumentDseDetailListControllerHelper
    extends AbstractDetailListControllerHelper<DocumentDseDetailListBean, KeyDocument, DocumentDseDetailListController>
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

    /**
     * デフォルトコンストラクタです.<br>
     * <br>
     * ドキュメント セキュリティコントローラヘルパを構築します.<br>
     * <br>
     */
    public DocumentDseDetailListControllerHelper()
    {
        // 処理なし
    }

    /**
     * DocumentDseDetailListController を生成します.<br>
     * ドキュメント セキュリティコントローラを生成します.<br>
     * <br>
     *
     * @return DocumentDseDetailListController
     */
    @Override
    protected final DocumentDseDetailListController createDetailListController()
    {
        // A new controller is created on every call; the helper keeps no controller between calls.
        return new DocumentDseDetailListController();
    }

    /**
     * 選択されたドキュメントに対して、ドキュメントセキュリティフラグを取得します.<br>
     * <br>
     *
     * @param  argDocCode 指定ドキュメントコード
     * @param  argComEdin 指定版数
     * @return ドキュメントセキュリティフラグ
     *      0 → 非セキュリティ（デフォルト）: 閲覧制限なし状態
     *      1 →   セキュリティ              : 閲覧制限あり状態
     * @throws DocumalException 一般例外
     */
    public final String getDseFlag(String argDocCode, int argComEdin)
        throws DocumalException
    {
        // Each call gets a fresh controller. The finally block destroys it even when getDseFlag
        // throws.
        DocumentDseDetailListController controller = this.createDetailListController();
        try
        {
            return controller.getDseFlag(argDocCode, argComEdin);
        }
        finally
        {
            controller.destroy();
        }
    }

    /**
     * セキュリティ設定からカテゴリ設定に変更します.<br>
     * <br>
     *
     * @param  argDocBean ドキュメントBean
     * @param  argIsOld   過去版テーブル参照時true
     * @throws DocumalException 一般例外
     */
    public final void changeSecurityDocumentToCategory(DocumentDocDetailBean argDocBean, boolean argIsOld)
        throws DocumalException
    {
        // Opening the service, the transaction, rollback and message transfer all happen inside
        // the controller. The helper owns only the controller's lifetime, so each change runs in
        // its own controller and its own transaction.
        DocumentDseDetailListController controller = this.createDetailListController();
        try
        {
            controller.changeSecurityDocumentToCategory(argDocBean, argIsOld);
        }
        finally
        {
            // destroy runs after the controller has already rolled back and closed the service on
            // failure.
            controller.destroy();
        }
    }

    /**
     * カテゴリ設定からセキュリティ設定に変更します.<br>
     * <br>
     *
     * @param  argDocBean ドキュメントBean
     * @param  argIsOld   過去版テーブル参照時true
     * @throws DocumalException 一般例外
     */
    public final void changeSecurityCategoryToDocument(DocumentDocDetailBean argDocBean, boolean argIsOld)
        throws DocumalException
    {
        // This has the same lifecycle as changeSecurityDocumentToCategory: one controller per
        // change, destroyed in finally.
        DocumentDseDetailListController controller = this.createDetailListController();
        try
        {
            controller.changeSecurityCategoryToDocument(argDocBean, argIsOld);
        }
        finally
        {
            controller.destroy();
        }
    }

}
