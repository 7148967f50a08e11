/*
 * Builds the body of the approval-wait document list screen. When initPanel runs, it creates a
 * form, attaches it to the panel and puts three children inside it: an update link to a relative
 * list URL, a navigation link to the inbox that opens in a named window, and the list part, which
 * receives a Model wrapping this panel. getFunctionCode supplies the fixed screen code.
 */
package com.belnonex.pd.v4.view.internal.tor.approvalwaitdocumentlist.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.parts.approvalwaitdocumentlist.ParApprovalWaitDocumentList;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanelWhite;
import com.belnonex.pd.v4.view.markup.html.link.ExtExternalLink;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//-------------------------------------------------------------------------------------
//Class
//-------------------------------------------------------------------------------------

/**
 * ApprovalWaitDocumentListContentPanel
 */
public final class ApprovalWaitDocumentListContentPanel extends AbstractInternalContentPanelWhite<AbstractDocumalInOut<?, ?>> {

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(ApprovalWaitDocumentListContentPanel.class);
  /**
   * Relative URL the update link points to, so it resolves against the address of the current
   * page.
   */
  private static final String APPROVAL_WAIT_LIST_URL = "./approvalwaitlist";
  private static final long serialVersionUID = 1L;

//-------------------------------------------------------------------------------------
//Constructors
//-------------------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param id
   *          component id.
   */
  public ApprovalWaitDocumentListContentPanel(final String id) {
    super(id);
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

//-------------------------------------------------------------------------------------
//Controller
//-------------------------------------------------------------------------------------
  /**
   * Initialize this panel.
   */
  @Override
  public void initPanel() {

    // Form
    final CmpForm<Void> form = new CmpForm<>("form");
    add(form);

    // 更新
    final ExtExternalLink updateLink;

    updateLink = new ExtExternalLink("update", APPROVAL_WAIT_LIST_URL);

    form.add(updateLink);

    final ExtExternalLink navigationLink = new ExtExternalLink("navigation", "./inbox");
    // The target attribute makes the browser open the inbox link in the window or frame named
    // DocumalV4OperationScreen instead of this one; passing true adds the attribute even when the
    // markup tag has none.
    navigationLink.add(new AttributeModifier("target", true, new Model<String>("DocumalV4OperationScreen")));
    form.add(navigationLink);

    // 承認待文書一覧
    form.add(new ParApprovalWaitDocumentList("approvalwaitDocumentlist", new Model(this)));

  }

//-------------------------------------------------------------------------------------
//public Method
//-------------------------------------------------------------------------------------

  /**
   * 画面のコードを取得する。
   */
  @Override
  public String getFunctionCode() {
    // Fixed code for this screen; the other two content panels return different codes.
    return "RTORF060";
  }

}
