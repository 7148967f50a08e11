/*
 * Builds the body of the registered document search screen: a plain HTML search form plus update
 * and navigation links. initPanel sets the form's name, target, method and action attributes so
 * that the browser submits by GET to ./search and shows the result in the window named
 * DocumalV4OperationScreen. The text field is renamed to the q parameter, so typing report submits
 * ./search?q=report.
 */
package com.belnonex.pd.v4.view.internal.tor.registereddocumentsearch.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanelWhite;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextField;
import com.belnonex.pd.v4.view.markup.html.link.ExtExternalLink;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//-------------------------------------------------------------------------------------
//Class
//-------------------------------------------------------------------------------------
/**
 * 登録文書検索画面のContent Panelクラス
 */
public final class RegisteredDocumentSearchContentPanel extends AbstractInternalContentPanelWhite<AbstractDocumalInOut<?, ?>> {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(RegisteredDocumentSearchContentPanel.class);

  /**
   * 登録検索文字列
   */
  public static final String QUERY_STRING = "q";

  /**
   * 登録文書検索URL
   */
  private static final String REGISTERD_SEARCH_URL = "./registeredsearch";

//-------------------------------------------------------------------------------------
//Constructors
//-------------------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param id
   *          component id.
   */
  public RegisteredDocumentSearchContentPanel(final String id) {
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
    // Each AttributeModifier writes its value onto the rendered form tag, and true adds the
    // attribute when the markup lacks it; together the four make the form send a GET request to
    // ./search aimed at another window.
    form.add(new AttributeModifier("name", true, new Model<String>("getForm")));
    form.add(new AttributeModifier("target", true, new Model<String>("DocumalV4OperationScreen")));
    form.add(new AttributeModifier("method", true, new Model<String>("get")));
    form.add(new AttributeModifier("action", true, new Model<String>("./search")));
    add(form);

    // 更新
    final ExtExternalLink updateLink;

    updateLink = new ExtExternalLink("update", REGISTERD_SEARCH_URL);

    form.add(updateLink);

    final ExtExternalLink navigationLink = new ExtExternalLink("navigation", "./search/");
    navigationLink.add(new AttributeModifier("target", true, new Model<String>("DocumalV4OperationScreen")));
    form.add(navigationLink);

    // 検索文字列
    final ExtTextField<String> searchText = new ExtTextField<>("searchText");
    // Sets the field's parameter name to QUERY_STRING, so the GET request carries the typed text
    // as q; any code reading the query must use the same public constant.
    searchText.add(new AttributeModifier("name", true, new Model<String>(QUERY_STRING)));
    // maxlength is an HTML attribute, so the 50-character cap is applied by the browser as the
    // user types.
    searchText.add(new AttributeModifier("maxlength", true, new Model<String>("50")));
    form.add(searchText);
  }

//-------------------------------------------------------------------------------------
//public method
//-------------------------------------------------------------------------------------

  /**
   * 画面のコードを取得する。
   */
  @Override
  public String getFunctionCode() {
    return "RTORF040";
  }

}
