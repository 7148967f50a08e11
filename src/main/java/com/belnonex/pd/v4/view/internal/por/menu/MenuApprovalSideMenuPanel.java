/*
 * Approval-related side menu for the personal menu. It holds four Ajax links. The approval and
 * request links both open the matter list for the logged-in user, one in APPROVAL mode and one in
 * REQUEST mode. The progress link opens the detailed progress-condition page. The proxy link sits
 * inside a container whose visibility is decided once, in initPanel, by proxyEnabled(). That
 * method builds a FlowFacilityController, asks it for the proxy user codes and always destroys it
 * afterwards. A DocumalException during that lookup is reported and simply hides the proxy entry.
 */
package com.belnonex.pd.v4.view.internal.por.menu;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.wor.flow.approvalmenu.FlowApprovalMenuWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListInOut;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.condition.ProgressDetailedConditionInOut;
import com.belnonex.pd.v4.view.internal.wor.progress.condition.ProgressDetailedConditionWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 個人メニューの承認系のサイドメニュー.
 */
public final class MenuApprovalSideMenuPanel
    extends AbstractInternalSideMenuPanel<Void> {

  /** SerialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(MenuApprovalSideMenuPanel.class);

  /** コンポーネントID. */
  private static final String COMPONENT_ID_APPROVAL_LINK = "approvalmenu";
  /** コンポーネントID. */
  private static final String COMPONENT_ID_PROXY_LINK = "proxymenu";
  /** コンポーネントID. */
  private static final String COMPONENT_ID_REQUEST_LINK = "requestmenu";
  /** コンポーネントID. */
  private static final String COMPONENT_ID_PROGRESS_LINK = "progressmenu";

  /**
   * Constuctor.
   * @param argId
   *          panel ID.
   */
  public MenuApprovalSideMenuPanel(
      final String argId) {
    super(argId);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initPanel() {
    // The account is read once, when the panel is initialised, and the approval and request links
    // below capture it; a click uses this captured account rather than re-reading the session.
    final Account account = DocumalWebSession.getInstance().getAccount();

    // One variable is reused for each link; each link is added before the variable is reassigned,
    // so no link is lost.
    Component cmpLink = null;

    // On click, this builds a MatterListInOut in APPROVAL mode from the captured user's code and
    // name, and the response moves to a new MatterListWebPage built on it.
    cmpLink = new ExtAbstractAjaxLink<Component>(COMPONENT_ID_APPROVAL_LINK) {
      private static final long serialVersionUID = 1L;
      @Override
      public void onClick(final AjaxRequestTarget target) {
        // 申請に対するアクション
        final MatterListInOut matterInOut = MatterListInOut.create(
            MatterListInOut.Input.EnumMode.APPROVAL,
            account.getUserCode(),
            account.getUserName());
        setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut)));
      }
    };
    add(cmpLink);

    // This link does the same as the approval link, except that the matter list is created in
    // REQUEST mode.
    cmpLink = new ExtAbstractAjaxLink<Component>(COMPONENT_ID_REQUEST_LINK) {
      private static final long serialVersionUID = 1L;
      @Override
      public void onClick(final AjaxRequestTarget target) {
        // 申請に対するアクション
        final MatterListInOut matterInOut = MatterListInOut.create(
            MatterListInOut.Input.EnumMode.REQUEST,
            account.getUserCode(),
            account.getUserName());
        setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut)));
      }
    };
    add(cmpLink);

    final WebMarkupContainer container = new WebMarkupContainer("containerProxy");
    // The container is added as visible; it is hidden further down only after the proxy check.
    add(container.setVisible(true));

    cmpLink = new ExtAbstractAjaxLink<Component>(COMPONENT_ID_PROXY_LINK) {
      private static final long serialVersionUID = 1L;
      @Override
      public void onClick(final AjaxRequestTarget target) {
        // 代理操作のボタンを押したときのアクション
        setResponsePage(new FlowApprovalMenuWebPage());
      }
    };
    // The proxy link is a child of the container rather than of this panel, so hiding the
    // container also hides the link.
    container.add(cmpLink);
    // The check runs once per initPanel call. When proxyEnabled() returns false, whether because
    // the list is empty or because a DocumalException occurred, the proxy entry is not shown.
    if (!proxyEnabled()) {
      container.setVisible(false);
    }

    cmpLink = new ExtAbstractAjaxLink<Component>(COMPONENT_ID_PROGRESS_LINK) {
      private static final long serialVersionUID = 1L;
      @Override
      public void onClick(final AjaxRequestTarget target) {
        // The progress-condition page is created from an InOut built with a null argument.
        final ProgressDetailedConditionInOut contentInOut = ProgressDetailedConditionInOut.create(null);
        setResponsePage(new ProgressDetailedConditionWebPage(Model.of(contentInOut)));
      }
    };
    add(cmpLink);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFunctionCode() {return "RPORF040";}

  /**
   * 代理依頼可能リストを取得し、リストの要素数が0以上の場合に有効を判断する.
   * @return 代理依頼リスト有効フラグ
   */
  private boolean proxyEnabled() {

    // The controller is declared outside the try so that the finally block can reach it. If the
    // constructor throws, it stays null and destroy is skipped.
    FlowFacilityController controller = null;

    try {

      controller = new FlowFacilityController();
      //代理申請依頼可能者を求める
      controller.createProxyList();

      // This returns true only when at least one proxy user code exists. For example, a list of
      // size 1 gives true and a list of size 0 gives false.
      return controller.getProxyUsrCodeList().size() > 0;
    } catch (DocumalException de) {
      // The error is reported against this panel, and false is returned so that the caller hides
      // the proxy container instead of failing the page.
      DocumalErrorHandler.error(de, this);
      return false;
    } finally {
      // destroy runs after the normal return and after a caught exception alike, so the controller
      // is released on both paths.
      if (controller != null) {
        controller.destroy();
      }
    }

  }

}
