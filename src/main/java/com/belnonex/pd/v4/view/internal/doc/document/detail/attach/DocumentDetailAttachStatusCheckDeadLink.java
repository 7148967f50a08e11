/*
 * Shows a labelled link-check button on the attachment status panel. The button checks the rows
 * selected in the status list and, when the check succeeds, shows the results in a modal window.
 * At construction the panel stores the selection column and the form's model object, then adds the
 * label, a modal window built from a null result and the Ajax submit button. On submit,
 * checkDeadLink passes the document code, the ComEdin value and the selected rows to the
 * controller helper. A non-null result list then replaces the modal window under the same
 * component ID, and the window is shown.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.document.DocumentDatAttachStatusListBean;
import com.belnonex.pd.v4.controller.document.DocumentDeadlinkCheckBean;
import com.belnonex.pd.v4.controller.document.DocumentDeadlinkCheckControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCheckLinkSubmitButton;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.internal.doc.document.deadlinkcheck.DocumentDeadlinkCheckInOut;
import com.belnonex.pd.v4.view.internal.doc.document.deadlinkcheck.DocumentDeadlinkCheckModalWindow;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <UL>
 * <li>文書情報[添付ファイル]-ステータスパネルのチェックリンクコンポーネント
 * <li>添付ファイルリンクチェックボタンの処理が記述されている
 * </UL>
 */
@SuppressWarnings("serial")
public class DocumentDetailAttachStatusCheckDeadLink extends CmpAbstractDetailTableRowPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachStatusCheckDeadLink.class);

    /** 一覧コンポーネントの選択列 */
    private final CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean> selectableCheckColumn;
    /** コンポーネント内で扱うIn/Out */
    private final DocumentDetailAttachInOut inOut;

    /**
     * コンストラクタ
     *
     * @param id Wicket ID
     * @param panel 親パネル
     * @param form フォーム
     * @param argSelectableCheckColumn ステータス一覧の選択列
     */
    public DocumentDetailAttachStatusCheckDeadLink(
            String id, final DocumentDetailAttachStatusPanel panel, final DocumentDetailAttachStatusPanel.StatusForm form,
            CmpAbstractCheckBoxColumn<DocumentDatAttachStatusListBean> argSelectableCheckColumn)
    {
        super(id);
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Construct.");
        }

        //--------------------------------------------------
        // In/Outの設定
        //--------------------------------------------------
        this.selectableCheckColumn = argSelectableCheckColumn;
        // The form's model object is read once here, so every later check uses this instance of
        // the In/Out, even if the form is given a different model object afterwards.
        this.inOut = form.getModelObject();

        //--------------------------------------------------
        // コンポーネントをマークアップに追加する
        //--------------------------------------------------
        this.addLabel(new Model<String>(UtilStringResource.createString(
                "checklink", panel)
                .getString()));
        // A window built from a null result is added first, so the component ID
        // deadLinkCheckModalWindow is present before any check has run; onSubmit later swaps it
        // out by that ID with addOrReplace.
        this.add(this.createDeadlinkCheckModalWindow(null));
        this.add(new CmpAjaxCheckLinkSubmitButton("checkLinkButton", form) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form){
                //選択された添付ファイルが0件の場合は何も処理しない
                if (DocumentDetailAttachStatusCheckDeadLink.this.selectableCheckColumn.getSelectedRows().size() == 0){
                    // With no rows selected, the helper is never called and the window already in
                    // place is neither replaced nor shown.
                    return;
                }
                //選択された添付ファイルリストのリンクチェック処理実行
                final List<DocumentDeadlinkCheckBean> checkResult = DocumentDetailAttachStatusCheckDeadLink.this.checkDeadLink();
                // checkDeadLink returns null only after a DocumalException has been passed to the
                // error handler, so in that case the earlier window stays in place unshown.
                if (checkResult == null){
                    //エラーもしくは何らかの例外的な処理の場合、ここに入る
                    //モーダルは開かない
                    return;
                }
                //作成・表示
                final DocumentDeadlinkCheckModalWindow modalWindow = DocumentDetailAttachStatusCheckDeadLink.this.createDeadlinkCheckModalWindow(checkResult);
                // A fresh window carrying the results takes the place of the one with the same ID,
                // whether that is the initial one or one from a previous check, so each click
                // shows only the latest results.
                DocumentDetailAttachStatusCheckDeadLink.this.addOrReplace(modalWindow);
                modalWindow.show(target);
            }
        });
    }

    /**
     * リンクチェック処理実行
     *
     * @return リンクチェック結果 null: 例外的な処理で帰った場合
     */
    private List<DocumentDeadlinkCheckBean> checkDeadLink(){
        // The document code and ComEdin value come from the detail bean held in the input of
        // inOut; the rows selected in the checkbox column complete the helper's arguments.
        DocumentDocDetailBean documentDocDetailBean = this.inOut.getInput().getDocumentDocDetailBean();
        DocumentDeadlinkCheckControllerHelper helper = new DocumentDeadlinkCheckControllerHelper();
        List<DocumentDeadlinkCheckBean> checkResult = null;
        try {
            checkResult = helper.checkDeadlink(
                    documentDocDetailBean.getDocCode().getString(),
                    documentDocDetailBean.getComEdin().getValue(),
                    this.selectableCheckColumn.getSelectedRows());
        } catch (DocumalException e) {
            // The error is handed to DocumalErrorHandler together with this component; the method
            // then returns null, which onSubmit treats as the signal not to open the window.
            DocumalErrorHandler.error(e, this);
            //例外的な処理ということで未確定のnullを戻す
            checkResult = null;
        }
        return checkResult;
    }

    /**
     * モーダルウィンドウ作成
     *
     * @return モーダルウィンドウ
     */
    private DocumentDeadlinkCheckModalWindow createDeadlinkCheckModalWindow(List<DocumentDeadlinkCheckBean> argCheckResult){
        // Takes the result list as given, including the null passed at construction time, and
        // wraps it in an In/Out object and a plain Model for the window.
        final DocumentDeadlinkCheckInOut inout = DocumentDeadlinkCheckInOut.create(argCheckResult);
        final Model<DocumentDeadlinkCheckInOut> model = new Model<DocumentDeadlinkCheckInOut>(inout);
        final DocumentDeadlinkCheckModalWindow modalWindow = new DocumentDeadlinkCheckModalWindow("deadLinkCheckModalWindow", model);
        // Gives the window a markup ID so the Ajax request in onSubmit can address it when
        // show(target) is called.
        modalWindow.setOutputMarkupId(true);
        return modalWindow;
    }
}
