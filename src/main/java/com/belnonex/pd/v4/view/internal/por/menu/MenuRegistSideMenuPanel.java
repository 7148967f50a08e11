/*
 * Registration side menu for the personal menu, holding two links. The register link is
 * bookmarkable, and its target page class is looked up from DocumalUrlMapping with the path
 * "/registdocs" when the panel initialises. The temporary link is an Ajax link that creates a new
 * DocumentRegisteringListWebPage on each click and sends the response there. It reports the same
 * function code as the other menu side panels.
 */
package com.belnonex.pd.v4.view.internal.por.menu;

import com.belnonex.pd.v4.DocumalUrlMapping;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.registeringlist.DocumentRegisteringListWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 個人メニューの登録系のサイドメニュー.
 */
public final class MenuRegistSideMenuPanel
    extends AbstractInternalSideMenuPanel<Void> {

  /** SerialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(MenuRegistSideMenuPanel.class);

  /** コンポーネントID. */
  private static final String COMPONENT_ID_REGIST_LINK = "registmenu";
  /** コンポーネントID. */
  private static final String COMPONENT_ID_TEMPORARY_LINK = "temporarymenu";

  /**
   * Constuctor.
   * @param argId
   *          panel ID.
   */
  public MenuRegistSideMenuPanel(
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
    Component cmpLink;
    // The mapping is resolved at initPanel time rather than on click, so the link's target class
    // is fixed when the panel is built.
    cmpLink = new ExtBookmarkablePageLink(COMPONENT_ID_REGIST_LINK, DocumalUrlMapping.getMappingClass("/registdocs"));
    add(cmpLink);

    // Each click creates a new list page with no arguments, so no state from an earlier visit is
    // passed in.
    cmpLink = new ExtAbstractAjaxLink<Component>(COMPONENT_ID_TEMPORARY_LINK) {
      private static final long serialVersionUID = 1L;
      @Override
      public void onClick(final AjaxRequestTarget target) {
        final DocumentRegisteringListWebPage page =
            new DocumentRegisteringListWebPage();
        setResponsePage(page);
      }
    };
    // Both links are added directly to this panel, so their ids must match wicket:ids at its top
    // level.
    add(cmpLink);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFunctionCode() {return "RPORF040";}

}
