/*
 * Gives callers a one-shot way to ask whether a document's relations may be viewed. Each call
 * creates a fresh DocumentDreDetailListController, delegates to it and destroys it afterwards, so
 * no controller state survives between calls.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;

/**
 * ドキュメント 関連情報 コントローラヘルパのクラスです.
 */
public class DocumentDreDetailListControllerHelper
    extends AbstractDetailListControllerHelper<DocumentDreDetailListBean, KeyDocument, DocumentDreDetailListController>
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

    /**
     * デフォルトコンストラクタです.<br>
     * <br>
     */
    public DocumentDreDetailListControllerHelper()
    {
        // 処理なし
    }

    /**
     * DocumentDreDetailListController を生成します.<br>
     * ドキュメント 関連情報コントローラを生成します.<br>
     * <br>
     *
     * @return DocumentDreDetailListController
     */
    @Override
    protected final DocumentDreDetailListController createDetailListController()
    {
        // Returns a new controller on every call; the caller owns it and is responsible for
        // destroying it.
        return new DocumentDreDetailListController();
    }
    /**
     * ドキュメントの関連の参照権限を取得します.
     *
     * @param argDocCode ドキュメントコード
     * @return 参照権限有無
     * @throws DocumalException
     */
    public final boolean isAuthDocumentRelation(String argDocCode) throws DocumalException
    {
        // A controller dedicated to this single check.
        DocumentDreDetailListController controller = this.createDetailListController();
        try
        {
            return controller.isAuthDocumentRelation(argDocCode);
        }
        finally
        {
            // Runs even when the check throws, so the controller created above is always released.
            controller.destroy();
        }
    }

}
