/*
 * Gives callers a single call for the dead-link check. Each call creates a fresh
 * DocumentDeadlinkCheckController and delegates to it. It destroys the controller in a finally
 * block, so the controller is released whether the check returns or throws.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractControllerHelper;

import java.util.List;

public class DocumentDeadlinkCheckControllerHelper extends AbstractControllerHelper<DocumentDeadlinkCheckController> {

    private static final long serialVersionUID = 1L;

    /**
    *
    * デッドリンクをチェックする
    *
    */
    public final List<DocumentDeadlinkCheckBean> checkDeadlink(String docCode, int comEdin, List<DocumentDatAttachStatusListBean> list) throws DocumalException {
       DocumentDeadlinkCheckController controller = createController();
        try {
            return controller.checkDeadlink(docCode, comEdin, list);
        } finally {
            controller.destroy();
        }
   }

    /**
     * 本クラスが実装していると想定される内部コントローラーを作成します。
     * @return 内部コントローラー
     */
    @Override
    protected final DocumentDeadlinkCheckController createController() {
        return new DocumentDeadlinkCheckController();
    }
}
