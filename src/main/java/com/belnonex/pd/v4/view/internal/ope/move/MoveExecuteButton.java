/*
 * Provides an Ajax button on the move form that moves documents into a chosen category. On submit
 * it builds the list of documents to move, passes that list to the controller helper's move, and
 * opens the result page with the outcome and the list. The form, source documents, category model
 * and helper all come from the constructor and are kept for the submit.
 */
package com.belnonex.pd.v4.view.internal.ope.move;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.operation.OperationDocumentBean;
import com.belnonex.pd.v4.controller.operation.OperationDocumentControllerHelper;
import com.belnonex.pd.v4.controller.operation.OperationProcessResultBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxButton;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut;
import com.belnonex.pd.v4.view.internal.ope.result.OpeDocumentResultWebPage;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 書類移動の実行ボタン.<br>
 * 選んだ移動先カテゴリへ書類を移動し、結果画面へ遷移します。
 */
final class MoveExecuteButton extends CmpAjaxButton {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 移動フォーム. */
    private final OpeDocumentMoveContentPanel.MoveForm moveForm;

    /** 移動元書類. */
    private final List<OperationDocumentInOut.Input> list;

    /** 移動先カテゴリコードのモデル. */
    private final IModel<IValue> catCodeModel;

    /** 書類操作のヘルパー. */
    private final OperationDocumentControllerHelper controllerHelper;

    /**
     * コンストラクタ.
     *
     * @param form 移動フォーム
     * @param id コンポーネントID
     * @param argList 移動元書類
     * @param argCatCodeModel 移動先カテゴリコードのモデル
     * @param argControllerHelper 書類操作のヘルパー
     */
    MoveExecuteButton(final OpeDocumentMoveContentPanel.MoveForm form, final String id,
        final List<OperationDocumentInOut.Input> argList, final IModel<IValue> argCatCodeModel,
        final OperationDocumentControllerHelper argControllerHelper) {
        // The form goes to the superclass as the form this button submits. It is also kept as
        // MoveForm, because getMoveDocumentList is called on it.
        super(id, form);
        this.moveForm = form;
        this.list = argList;
        this.catCodeModel = argCatCodeModel;
        this.controllerHelper = argControllerHelper;
    }

    @Override
    protected void onSubmit(final AjaxRequestTarget target) throws DocumalException {
        // The category code is read at submit time, so the selection made by then is used. A null
        // model object would throw NullPointerException.
        final List<OperationDocumentBean> moveList = this.moveForm.getMoveDocumentList(this.list,
            this.catCodeModel.getObject().getString());
        // The helper's move result and the same list go into the result bean. A DocumalException
        // from move leaves onSubmit before any response page is set.
        final OperationProcessResultBean resultBean = new OperationProcessResultBean(
            this.controllerHelper.move(moveList), moveList);
        // getCurPageRef gives the result page this page as the page to return to.
        setResponsePage(new OpeDocumentResultWebPage(new Model<OperationProcessResultBean>(resultBean),
            getCurPageRef()));
    }
}
