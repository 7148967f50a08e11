package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Search args for searching user-list for mobile.
 *
 */
public class SelectUserGroupUserListMobileSearchArgs extends AbstractUserListSearchArgs {

  /**
   * Default serial version UID.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Logger for this class.
   */
  private static final Logger LOGGER =
      LoggerFactory.getLogger(SelectUserGroupUserListMobileSearchArgs.class);

  /**
   * Constructor.
   *
   */
  public SelectUserGroupUserListMobileSearchArgs() {
    // Only logs; the panel gets its default filter set by calling loadDefault on a new instance.
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Constructed.");
    }
  }
}
