/*
 * Renders a document's name as an Ajax link whose type depends on the summary bean. The link class
 * is "01" for a linked document, and the sub-flow flag is "1" for a sub-flow document; anything
 * else gets a plain document link. Every variant routes its click to onDocumentLinkClicked, which
 * opens the document detail page for the bean's document code and edition.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentDocSummary2;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxLinkFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentLinkLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentSubFlowLink;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * <p>
 * Link panel for document detail.
 * </p>
 * 
 *
 */
public class ParDocumentDetailLink extends ExtPanel<IDocumentDocSummary2> {

  /**
   * Needed because Wicket serializes the panel with the page.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The same id is used for all three link variants, so one markup slot fits whichever is chosen.
   */
  private static final String COMPONENT_ID_DOCUMENT_LINK = "documentLink";

  /**
   * <p>documentLink是CmpAbstractAjaxLinkFunction</p>
   */
  private CmpAbstractAjaxLinkFunction documentLink;

  /**
   * <p>コンストラクタ</p>
   * 
   * @param id String
   * @param model IModel&lt;IDocumentDocSummary2&gt;
   */
  public ParDocumentDetailLink(String id, IModel<IDocumentDocSummary2> model) {
    super(id, model);
    // init runs after super(id, model), because it reads getModelObject.
    init();
  }

  private void init() {
    // The link class is checked first, so a "01" bean gets the linked-document variant even when
    // its sub-flow flag is "1".
    if ("01".equals(getModelObject().getLinClas().getString())) {
      documentLink =
                     new CmpAjaxDocumentLinkLink(COMPONENT_ID_DOCUMENT_LINK,
                         getModelObject().getComNamm().getString()) {
                       // Each anonymous subclass keeps a reference to this panel through the
                       // outer-instance call.
                       private static final long serialVersionUID = 1L;

                       @Override
                       protected void onClick(AjaxRequestTarget target) {
                         // Delegates to the outer panel so all three variants share one click
                         // handler.
                         ParDocumentDetailLink.this.onDocumentLinkClicked(target);
                       }
                     };
    } else if ("1".equals(getModelObject().getSufFlag().getString())) {
      documentLink =
                     new CmpAjaxDocumentSubFlowLink(COMPONENT_ID_DOCUMENT_LINK,
                         getModelObject().getComNamm().getString()) {
                       private static final long serialVersionUID = 1L;

                       @Override
                       protected void onClick(AjaxRequestTarget target) {
                         // Same delegation as the other variants.
                         ParDocumentDetailLink.this.onDocumentLinkClicked(target);
                       }
                     };
    } else {
      documentLink =
                     new CmpAjaxDocumentLink(COMPONENT_ID_DOCUMENT_LINK,
                         getModelObject().getComNamm().getString()) {
                       private static final long serialVersionUID = 1L;

                       @Override
                       protected void onClick(AjaxRequestTarget target) {
                         ParDocumentDetailLink.this.onDocumentLinkClicked(target);
                       }
                     };
    }
    // Exactly one of the three variants is added under the shared id.
    add(documentLink);
  }

  /**
   * <p>リンクがクリックされた時の処理</p>
   * 
   * @param target AjaxRequestTarget
   */
  protected final void onDocumentLinkClicked(AjaxRequestTarget target) {
    // The model is read at click time, so the current code and edition are used.
    String docCode = getModelObject().getDocCode().getString();
    int comEdin = getModelObject().getComEdin().getValue();
    // The current page is passed as the second argument alongside the document code and edition
    // wrapped in DocumentDetailInOut.
    DocumentDetailWebPage webPage = new DocumentDetailWebPage((IModel) new Model(
        DocumentDetailInOut.create(docCode, comEdin)), (Component) this.getPage());

    // Navigation is done by replacing the response page, not by an Ajax update.
    setResponsePage(webPage);
  }
}
