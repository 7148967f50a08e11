/*
 * Hosts the document comment tab: the outer panel adds one form, and that form swaps a single
 * child slot between a comment list panel and a comment add panel. Each swap also records a
 * function code, which the outer panel reports through getFunctionCode, so the reported code
 * follows whichever child is currently shown. The form starts on the list. Both child panels
 * receive the form itself so they can call back into it to switch the slot, and the tab framework
 * reaches the form through getTabSubmitForm.
 */
package com.belnonex.pd.v4.view.internal.dco;

import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.dco.detail.DocumentDetailCommentAddPanel;
import com.belnonex.pd.v4.view.internal.dco.list.DocumentCommentListPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentCommentContentPanel extends
    AbstractInternalPanel<DocumentCommentInOut> implements ExtITabSubmitListener
{

  private static final long serialVersionUID = 1L;

  // ----------------------------------------------------------
  /**
   * タブクラスです。
   */
  // ----------------------------------------------------------
  public static class Tab extends ExtAbstractTab<DocumentCommentInOut>
  {
    private static final long serialVersionUID = 1L;

    public Tab(IModel<String> title, IModel<DocumentCommentInOut> argInOut)
    {
      super(title, argInOut);
    }

    @Override
    public final DocumentCommentContentPanel getPanel(String panelId)
    {
      // Each call builds a fresh panel on the tab's model, so values held in panel fields such as
      // functionCode start over with every new instance.
      return new DocumentCommentContentPanel(panelId, getModel());
    }
  }
  private static final Logger LOGGER = LoggerFactory
      .getLogger(DocumentCommentContentPanel.class);

  /** フォームIDです。 */
  private static final String FORM_ID = "commentForm";

  /** 切替パネルIDです。 */
  private static final String PANEL_ID_CHANGE_PANEL = "changePanel";

  /** ファンクションコードです。 */
  private static final String FUNCTION_CODE_COMMENT_LIST = "RDCOF010";

  /** ファンクションコードです。 */
  private static final String FUNCTION_CODE_COMMENT_ADD = "RDCOF020";

  /**
   * Written only by the form's two show methods, so it stays null until initPanel has built the
   * form.
   */
  private String functionCode;


  /**
   * コンストラクタです。
   * 
   * @param id ID
   * @param argInOut セッションModel
   */
  public DocumentCommentContentPanel(String id,
      IModel<DocumentCommentInOut> argInOut)
  {
    super(id, argInOut);

    if (LOGGER.isTraceEnabled())
    {
      LOGGER.trace("Construct.");
    }
  }

  @Override
  public void initPanel()
  {
    // The form's constructor already shows the list panel, so functionCode holds the list code as
    // soon as this returns.
    add(new CommentForm(FORM_ID, getModel()));
  }

  // ---------------------------------------------------------------
  /**
   * コメントのフォームクラスです。
   */
  // ---------------------------------------------------------------
  public final class CommentForm extends CmpForm<DocumentCommentInOut>
  {

    private static final long serialVersionUID = 1L;

    // ----------------------------------------------------------------
    /**
     * コンストラクタです。
     * 
     * @param id WicketID
     * @param argInOut セッションモデル
     */
    // ----------------------------------------------------------------
    public CommentForm(String id, IModel<DocumentCommentInOut> argInOut)
    {
      super(id, argInOut);
      init();
    }

    private void init()
    {
      // 一覧パネルを表示します。
      showCommentListPanel();
    }

    // ////////////////////////////////////////////////////////////////////////////
    //
    // 公開メソッド
    //
    // ////////////////////////////////////////////////////////////////////////////

    // ----------------------------------------------------------------
    /**
     * 一覧パネルを表示します。
     */
    // ----------------------------------------------------------------
    public void showCommentListPanel()
    {
      // The code is written together with the slot contents, so getFunctionCode stays in step with
      // the visible child.
      functionCode = FUNCTION_CODE_COMMENT_LIST;

      // 一覧パネルです。
      DocumentCommentListPanel panel = new DocumentCommentListPanel(
          PANEL_ID_CHANGE_PANEL, getModel(), this);

      // addOrReplace reuses the one child id, so the list and add panels never exist side by side;
      // the previous child is dropped from the form.
      addOrReplace(panel);

      panel.initPanel();
    }

    // ----------------------------------------------------------------
    /**
     * 追加パネルを表示します。
     * 
     */
    // ----------------------------------------------------------------
    public void showCommentAddPanel()
    {
      functionCode = FUNCTION_CODE_COMMENT_ADD;

      // 追加パネルです。
      DocumentDetailCommentAddPanel panel = new DocumentDetailCommentAddPanel(
          PANEL_ID_CHANGE_PANEL, getModel(), this);

      addOrReplace(panel);

      // The add panel's constructor adds no children, so its controls exist only after this call,
      // once it is already placed in the form.
      panel.initPanel();
    }
  }

  @Override
  public String getFunctionCode()
  {
    return functionCode;
  }

  /**
   * タブを作成します。
   * 
   * @param argTitle タイトル
   * @param argInOut モデル
   * @return タブ
   */
  public static Tab createTab(String argTitle,
      IModel<DocumentCommentInOut> argInOut)
  {
    // The plain title string is wrapped in a fixed Model, so the tab title does not change
    // afterwards.
    return new Tab(new Model<String>(argTitle), argInOut);
  }

  @Override
  public Form<?> getTabSubmitForm()
  {
    // Looks the form up by FORM_ID; Wicket returns null here if initPanel has not yet added it,
    // and the cast assumes that child is the CommentForm.
    return (Form<?>) get(FORM_ID);
  }

  @Override
  public boolean onTabSubmit(AjaxRequestTarget target, Form<?> form)
  {
    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Tab clicked.");
    }
    // Returns true in every case; no check is made before the tab click goes through.
    return true;
  }
}
