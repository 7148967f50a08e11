/*
 * Builds the body of the newly arrived document count screen. initPanel creates a form, adds it to
 * the panel and places three children in it: an update link to a relative count URL, a navigation
 * link to the search screen that opens in a named window, and the count part, which receives a
 * Model wrapping this panel. getFunctionCode returns the fixed screen code.
 */
package com.belnonex.pd.v4.view.internal.tor.newlyarriveddocumentcount.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.parts.newlyarriveddocumentcount.ParNewlyArrivedDocumentCount;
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
 * 新着文書件数画面のContent Panelクラス
 */
public final class NewlyArrivedDocumentCountContentPanel extends AbstractInternalContentPanelWhite<AbstractDocumalInOut<?, ?>> {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(NewlyArrivedDocumentCountContentPanel.class);

  /**
   * 新着文書件数画面URL
   */
  private static final String NEWLY_ARRIVAL_COUNT_URL = "./newlyarrivalcount";


//-------------------------------------------------------------------------------------
//Constructors
//-------------------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param id
   *          component id.
   */
  public NewlyArrivedDocumentCountContentPanel(final String id) {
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

    // The URL is relative, so the link resolves against the address of the current page.
    updateLink = new ExtExternalLink("update", NEWLY_ARRIVAL_COUNT_URL);

    form.add(updateLink);

    final ExtExternalLink navigationLink = new ExtExternalLink("navigation", "./search/");
    // Sends the search link to the window or frame named DocumalV4OperationScreen rather than this
    // one; true adds the target attribute even when the markup tag lacks it.
    navigationLink.add(new AttributeModifier("target", true, new Model<String>("DocumalV4OperationScreen")));
    form.add(navigationLink);

    // 新着画面件数内容
    form.add(new ParNewlyArrivedDocumentCount("newlyArrivedList", new Model(this)));

  }

//-------------------------------------------------------------------------------------
//public method
//-------------------------------------------------------------------------------------

  /**
   * 画面のコードを取得する。
   */
  @Override
  public String getFunctionCode() {
    // Fixed code identifying this screen; it differs from the codes returned by the approval-wait
    // and search panels.
    return "RTORF080";
  }

}
