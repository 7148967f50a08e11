/*
 * Builds the form for adding a document comment and saves it. initPanel reads a setting that picks
 * how the subject is entered, either a free text field or a radio choice, creates an empty comment
 * bean through the helper, and adds both subject controls while hiding one. The cancel button and
 * a successful execute both hand control back to the owning CommentForm, which swaps this panel
 * out for the comment list. On execute, the bean takes the document code and ComEdin value from
 * the input, the subject and CmmEval are set by input mode, the comment is inserted, and the
 * document and flow beans are refreshed.
 */
package com.belnonex.pd.v4.view.internal.dco.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.document.DocumentCommentBean;
import com.belnonex.pd.v4.controller.document.DocumentCommentDetailController;
import com.belnonex.pd.v4.controller.document.DocumentCommentDetailControllerHelper;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.internal.dco.DocumentCommentContentPanel;
import com.belnonex.pd.v4.view.internal.dco.DocumentCommentInOut;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDetailCommentAddPanel extends
    ExtPanel<DocumentCommentInOut>
{

  private static final long serialVersionUID = 1L;

  private static final Logger LOGGER = LoggerFactory
      .getLogger(DocumentDetailCommentAddPanel.class);

  /** 戻るボタン */
  private static final String ID_BUTTON_CANCEL = "cancelButton";

  /** 実行ボタン */
  private static final String ID_BUTTON_EXECUTE = "executeButton";

  /**
   * The owning form; this panel uses it to switch back to the list panel and as the Ajax repaint
   * target on cancel.
   */
  private DocumentCommentContentPanel.CommentForm commentForm;

  private DocumentCommentBean bean;

  // 件名の入力方式（true: テキスト入力、false: ラジオ選択）
  private boolean flag = true;

  // ----------------------------------------------------------
  /**
   * コンストラクタです。
   * 
   * @param argInOut セッションモデル
   * @param id WICKET ID
   */
  // ----------------------------------------------------------
  public DocumentDetailCommentAddPanel(String id,
      IModel<DocumentCommentInOut> argInOut,
      DocumentCommentContentPanel.CommentForm argForm)
  {
    super(id, argInOut);

    if (LOGGER.isTraceEnabled())
    {
      LOGGER.trace("Construct.");
    }
    commentForm = argForm;
  }

  /**
   * Kept as a field because the execute button's onSubmit needs it as the component for looking up
   * the radio label resource.
   */
  private Component radiocmp = null;

  // ---------------------------------------------------------------
  /**
   * 追加パネルの初期化処理です。
   */
  // ---------------------------------------------------------------
  public final void initPanel()
  {

    DocumalProperties pro = DocumalProperties.getInstance();

    // Defaults to true (text entry) when the property is absent, and is reread on every initPanel
    // call.
    flag = pro.getBoolean("/common/dco/selecttype", true);

    final DocumentCommentDetailControllerHelper helper = new DocumentCommentDetailControllerHelper();

    final DocumentCommentDetailController controller = new DocumentCommentDetailController();

    final DocumentCommentInOut.Input input = this
        .getModelObject().getInput();

    try
    {
      // create is given a null Void argument; the new bean's version mode is then taken from the
      // tab input.
      bean = helper.create((Void) null);
      bean.setDocumentVersion(input.getDocumentVersionMode());
    } catch (DocumalException e)
    {
      DocumalErrorHandler.error(e, this);
    }

    Component cmp = null;

    // Both subject controls are always added; the flag below decides only which one is visible and
    // which one the subject label targets.
    cmp = new CmpFeedbackTextField("cmmSubmText", new Model(
        bean.getCmmSubm()));

    // ----------------------------------
    // コントロールを追加します。
    // ----------------------------------

    add(cmp);

    radiocmp = new CmpFeedbackRadioChoice("cmmSub", new Model(
        bean.getCmmSubm()));

    add(radiocmp);

    // Example: with the property unset, flag is true, so the text field is labelled and shown and
    // the radio choice is hidden; with the property false, the reverse holds.
    if (flag)
    {
      add(new CmpItemLabel("lbCmmSubm", new Model(bean
          .getCmmSubm()), (CmpILabelTarget) cmp));

      // ----------------------------------
      // 件名のラジオ選択を非表示にします。
      // ----------------------------------
      radiocmp.setVisible(false);

    } else
    {
      add(new CmpItemLabel("lbCmmSubm", new Model(bean
          .getCmmSubm()), (CmpILabelTarget) radiocmp));

      cmp.setVisible(false);
    }

    // cmp is reused for the body text area, since only the subject label needed the earlier
    // reference.
    cmp = new CmpFeedbackTextArea("cmmBodm", new Model(bean
        .getCmmBodm()));
    add(cmp);

    add(new CmpItemLabel("lbCmmBodm", new Model(bean
        .getCmmBodm()), (CmpILabelTarget) cmp, false, false));

    // ----------------------------------------------------------
    // 戻るボタンを追加します。
    // ----------------------------------------------------------
    add(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL)
    {

      private static final long serialVersionUID = 1L;

      @Override
      public void onClick(AjaxRequestTarget target)
      {
        // ----------------------------------
        // 一覧パネルを表示します。
        // ----------------------------------
        commentForm.showCommentListPanel();

        // Repaints the whole form so the newly swapped-in list panel replaces this one in the
        // browser.
        target.addComponent(commentForm);
      }
    });

    // ----------------------------------------------------------
    // 実行ボタンを追加します。
    // ----------------------------------------------------------
    add(new CmpAjaxExecuteSubmitButton(ID_BUTTON_EXECUTE)
    {

      private static final long serialVersionUID = 1L;

      @Override
      protected void onSubmit(AjaxRequestTarget target, Form<?> form)
      {
        try
        {
          // The document code and ComEdin value are copied from the input's document bean at
          // submit time, not at panel setup.
          bean.getDocCode().setValue(input.getDocBean().getDocCode().getString());
          bean.getComEdin().setValue(input.getDocBean().getComEdin().getValue());
          if(!flag){
            
            // In radio mode the selected radio value moves to CmmEval, and the subject becomes the
            // label text found under choice.CMM_SUBM.<value>.label; for example, a chosen value v
            // yields the key choice.CMM_SUBM.v.label.
            bean.getCmmEval().setString(bean.getCmmSubm().getString());
            bean.getCmmSubm().setString(UtilStringResource.createString("choice.CMM_SUBM."+bean.getCmmSubm().getString()+".label", radiocmp).getString());
          }else
          {
            // In text mode the typed subject is kept as entered and CmmEval is fixed to "0".
            bean.getCmmEval().setString("0");
          }
          // The insert runs before the refresh and the panel switch; if it throws, the catch skips
          // both, so the add panel stays in place and the error is reported.
          helper.insert(bean);

          // 文書情報を最新状態にします。
          controller.refreshBean(input.getDocBean(), input.getFlowBean());

          // 一覧パネルを表示します。
          commentForm.showCommentListPanel();
        
        } catch (DocumalException e)
        {
          DocumalErrorHandler.error(e, this);
        }

        // Runs after both success and failure, redrawing the submitted form so that either the
        // swapped-in list or the unchanged add panel is shown.
        target.addComponent(form);

      }

    });

  }

}
