/*
 * Default admin side menu: a panel whose only child is a ParLeftMenu. It is built with the
 * component id "leftmenu", a model that wraps this panel, and the key "admin.keys". It reports the
 * same function code as the personal-menu side panels.
 */
package com.belnonex.pd.v4.view.internal.por.admin;

import com.belnonex.pd.v4.view.basic.parts.leftmenu.ParLeftMenu;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理機能のデフォルトのサイドメニュー.
 */
public final class AdminDefaultSideMenuPanel
    extends AbstractInternalSideMenuPanel<Void> {

  /** SerialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AdminDefaultSideMenuPanel.class);

  /**
   * Constuctor.
   * @param argId
   *          panel ID.
   */
  public AdminDefaultSideMenuPanel(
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

    //左側メニュー Panel
    final ParLeftMenu leftMenu = new ParLeftMenu("leftmenu", new Model<Component>(this), "admin.keys");
    // Under Wicket's rules, "leftmenu" must match a wicket:id in this panel's markup, or rendering
    // fails.
    add(leftMenu);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFunctionCode() {return "RPORF040";}

}
