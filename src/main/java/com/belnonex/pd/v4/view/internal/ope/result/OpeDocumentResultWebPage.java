package com.belnonex.pd.v4.view.internal.ope.result;

import com.belnonex.pd.v4.controller.operation.OperationProcessResultBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.ope.AbstractOperationWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類のコピー・移動の結果画面.
 */
public class OpeDocumentResultWebPage extends AbstractOperationWebPage<OpeDocumentResultWebPage.ResultInOut> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(OpeDocumentResultWebPage.class);

    /**
     * コンストラクタ.
     *
     * @param resultModel 操作結果のモデル
     * @param argPrevPage 戻り先のページ（コピー・移動画面）
     */
    public OpeDocumentResultWebPage(final IModel<OperationProcessResultBean> resultModel,
        final ExtAbstractWebPage<?> argPrevPage) {
        // The result travels in the page model, because the content panel is built in the superclass
        // constructor, before this class's fields are set.
        super(new Model<ResultInOut>(new ResultInOut(resultModel.getObject())), argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final OpeDocumentResultContentPanel newContentPanel(final String id) {
        return new OpeDocumentResultContentPanel(id, getModel());
    }

    /**
     * 結果画面の入出力.<br>
     * 入力は操作結果です。
     */
    public static class ResultInOut extends AbstractDocumalInOut<OperationProcessResultBean, Void> {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         *
         * @param result 操作結果
         */
        public ResultInOut(final OperationProcessResultBean result) {
            super(result);
        }
    }
}
