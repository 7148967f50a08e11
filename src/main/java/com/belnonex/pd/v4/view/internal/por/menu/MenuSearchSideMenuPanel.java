/*
 * Search side menu for the personal menu, holding three links. The plain search and my-list links
 * are bookmarkable, and their target classes are looked up through DocumalUrlMapping. The
 * detailed-search link reuses the search conditions stored in CategoryInformation, creating and
 * storing defaults on first use. It then stamps the current base category onto them and opens the
 * detailed-condition page. The my-list link's visibility is decided once from the session account
 * when the panel initialises.
 */
package com.belnonex.pd.v4.view.internal.por.menu;

import com.belnonex.pd.v4.DocumalUrlMapping;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.condition.DocumentDetailedConditionInOut;
import com.belnonex.pd.v4.view.internal.doc.document.condition.DocumentDetailedConditionWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 個人メニューの検索系のサイドメニュー.
 */
public final class MenuSearchSideMenuPanel
    extends AbstractInternalSideMenuPanel<Void> {

  /** SerialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(MenuSearchSideMenuPanel.class);

  /** コンポーネントID. */
  private static final String COMPONENT_ID_SEARCH_LINK = "searchmenu";
  /** コンポーネントID. */
  private static final String COMPONENT_ID_DETAILSEARCH_LINK = "detailsearchmenu";
  /** コンポーネントID. */
  private static final String COMPONENT_ID_MYLIST_LINK = "mylistmenu";

  /**
   * Constuctor.
   * @param argId
   *          panel ID.
   */
  public MenuSearchSideMenuPanel(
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

    // The simple search link's target is the class mapped to "/searchdocsinp", resolved when the
    // panel is built.
    cmpLink = new ExtBookmarkablePageLink(COMPONENT_ID_SEARCH_LINK, DocumalUrlMapping.getMappingClass("/searchdocsinp"));
    add(cmpLink);

    cmpLink = new ExtAbstractAjaxLink<Component>(COMPONENT_ID_DETAILSEARCH_LINK) {
      private static final long serialVersionUID = 1L;
      @Override
      public void onClick(final AjaxRequestTarget target) {
        final CategoryInformation catInfo = CategoryInformation.getInstance();
        // 既に検索条件がセットされている場合はそれを設定する。
        SearchArgs searchArgs = catInfo.getSearchArgs();
        // On first use no conditions are stored yet. A DocumentSearchListSearchArgs is created,
        // filled by loadDefault() and stored, so later clicks take the reuse path.
        if (searchArgs == null) {
          searchArgs = new DocumentSearchListSearchArgs();
          searchArgs.loadDefault();
          catInfo.setSearchArgs(searchArgs);
        }
        // The base category filter is written on every click, including over conditions that were
        // reused, so it always follows the current base category.
        searchArgs.setBaseCategoryFilter(CategoryInformation.getInstance().getBaseCatCode());
        setResponsePage(new DocumentDetailedConditionWebPage(new Model<DocumentDetailedConditionInOut>(
            DocumentDetailedConditionInOut.create(searchArgs))));
      }
    };
    add(cmpLink);

    // The account is read at initialisation time, so the my-list visibility does not change until
    // the panel is built again.
    final Account account = DocumalWebSession.getInstance().getAccount();
    // The flag is true only for menu type "2" held by a user who is neither adm nor sysAdm. For
    // example, type "2" with both flags false gives true; type "2" with isAdm true, or any other
    // menu type, gives false.
    final boolean isVisible = account.getMenuType().equals("2") &&
        !account.isAdm() && !account.isSysAdm();
    cmpLink = new ExtBookmarkablePageLink(COMPONENT_ID_MYLIST_LINK, DocumalUrlMapping.getMappingClass("/mylist"));
    // The link is shown when the flag is false, so the users the flag describes do not see the
    // my-list entry.
    add(cmpLink.setVisible(!isVisible));

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFunctionCode() {return "RPORF040";}

}
