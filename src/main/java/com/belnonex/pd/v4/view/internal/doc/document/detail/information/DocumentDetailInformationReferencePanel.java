/*
 * Builds the read-only view of one document's details and the action buttons that go with it. The
 * constructor caches the document, flow and active activity beans and the mobile flag from the
 * model input. initPanel, which must be called after construction, adds the layout, attachment,
 * flow and path sub-panels and the button pairs. Visibility for the revision and copy buttons
 * starts from one button setting, built by querying the document and category controllers. It is
 * then narrowed by processing mode, edit authority, popup mode, mobile flag, account menu type and
 * properties. Each Ajax handler calls controllers and then either notifies the input's listener or
 * redirects to the flow approval registration page; any DocumalException goes to the error
 * handler.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.category.CategoryFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentFacilityController;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailController;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDupSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmRevisionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxEditLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxPrintPreviewLinkButton;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutInOut;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.flow.DocumentDetailInformationFlowPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.operation.DocumentDetailOperationButtonSetting;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalDocumentRegistWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtOneDocumentDataDownloader;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細表示の参照モード時パネルです。
 */
public final class DocumentDetailInformationReferencePanel extends
    ExtPanel<DocumentDetailInformationInOut> {
  /** シリアルバージョンID */
  private static final long serialVersionUID = 1L;

  /** ロガー */
  private static final Logger LOGGER = LoggerFactory
      .getLogger(DocumentDetailInformationReferencePanel.class);

  /** コントローラーヘルパー */
  private final DocumentDocDetailControllerHelper controllerHelper =
      new DocumentDocDetailControllerHelper();

  /** 文書詳細Bean */
  private DocumentDocDetailBean docBean;
  /** フローBean */
  private FlowBean flowBean;
  /** 活動Bean */
  private AbstractFlowActBean<?> activeActBean = null;

  /**
   * フォーム情報
   */
  private final DocumentDetailInformationPanel.DocumentForm docForm;

  /** モバイルの場合 */
  private boolean isMobile = false;

  /**
   * コンストラクタ
   */
  public DocumentDetailInformationReferencePanel(String id,
      IModel<DocumentDetailInformationInOut> argInout,
      DocumentDetailInformationPanel.DocumentForm argDocForm) {
    // The beans are held in fields, so every handler below acts on the objects the input returned
    // at construction time, not on anything the input returns later.
    super(id, argInout);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    docBean = getModelObject().getInput().getDocBean();
    flowBean = getModelObject().getInput().getFlowBean();
    docForm = argDocForm;
    activeActBean =
        getModelObject().getInput().getActiveActBean();
    isMobile = getModelObject().getInput().isMobile();
  }

  /**
   * パネルの内容を初期化します。
   */
  void initPanel() {
    // メイン文書・フロー名
    add(new DocumentDetailInformationMainFlowLinkPanel("mainFlowPanel", getModel()));

    // プレビューボタン
    CmpAjaxPrintPreviewLinkButton previewBtn =
        new CmpAjaxPrintPreviewLinkButton("printPreviewButton", this.docBean
            .getDocCode().getValue(), this.docBean.getComEdin().getValue());
    // The preview button is hidden in popup mode here and again further down on mobile; both only
    // turn visibility off, so either condition alone hides it.
    add(previewBtn);
    if (DocumentDetailInformationInOut.EnumMode.POPPUP.equals(getModelObject()
        .getInput().getMode())) {
      // ポップアップの場合は非表示
      previewBtn.setVisible(false);
    }

    // 文書のCSV出力
    add(new ExtOneDocumentDataDownloader<DocumentDocDetailBean>(
        "documentCsvOutput", this.docBean) {
      /** SVUID */
      private static final long serialVersionUID = 1L;

      // isVisible is evaluated at each render, so the property is read every time. If it is
      // missing, the false default hides the CSV download; otherwise the superclass decides.
      @Override
      public boolean isVisible() {
        DocumalProperties properties = DocumalProperties.getInstance();
        if (!properties.getBoolean("/common/doccsvout", false)) {
          return false;
        }
        return super.isVisible();
      }
    });

    // 文書の編集ボタン
    DocumentDetailOperationButtonSetting setting =
        createDocumentDetailOperationButtonSetting();
    // Both branches add components under the ids "underbutton" and "upperbutton", so each id gets
    // exactly one component: edit buttons in edit processing mode with edit authority, revision
    // buttons otherwise.
    if (EnumDocumalProcessingMode.EDIT.equals(getModelObject()
        .getProcessingMode()) && this.docForm.getDocAuth().isEditEnable()) {
      CmpAjaxEditLinkButton underEditButton =
          createEditButton("underbutton");
      CmpAjaxEditLinkButton upperEditButton =
          createEditButton("upperbutton");
      add(underEditButton);
      add(upperEditButton);
      // On mobile the edit buttons are added but hidden, so the markup ids still resolve.
      if (this.isMobile) {
        // モバイルの場合、ボタン非表示
        underEditButton.setVisible(false);
        upperEditButton.setVisible(false);
      }
    } else {
      // createRevisionSubmitButton may already have hidden these from the setting; the check below
      // can only hide them further, never show them again.
      CmpAjaxConfirmRevisionSubmitButton underRevisionSubmitButton =
          createRevisionSubmitButton("underbutton", setting);
      CmpAjaxConfirmRevisionSubmitButton upperRevisionSubmitButton =
          createRevisionSubmitButton("upperbutton", setting);
      add(underRevisionSubmitButton);
      add(upperRevisionSubmitButton);
      Account account = DocumalWebSession.getInstance().getAccount();
      // Either condition is enough: a standard-menu account on mobile still gets no revision
      // buttons.
      if (this.isMobile || !account.isMenuTypeStandard()) {
        // モバイルまたは標準メニュー以外の場合、改版フローボタン非表示
        underRevisionSubmitButton.setVisible(false);
        upperRevisionSubmitButton.setVisible(false);
      }
    }

    // 参照作成ボタン
    CmpAjaxConfirmDupSubmitButton dupButton =
        createDupSubmitButton("topdupButton", setting);
    // The button setting can be null (limited category authority, past edition or a lookup
    // failure), and then createDupSubmitButton hides both copy buttons whatever follows here.
    add(dupButton);
    CmpAjaxConfirmDupSubmitButton underdupButton =
        createDupSubmitButton("dupButton", setting);
    add(underdupButton);
    Account account = DocumalWebSession.getInstance().getAccount();
    // Mobile hides preview and both copy buttons; on other devices only a non-standard menu hides
    // the copy buttons and leaves preview as decided above.
    if (this.isMobile) {
      // モバイルの場合、以下ボタン非表示
      previewBtn.setVisible(false);
      dupButton.setVisible(false);
      underdupButton.setVisible(false);
    } else {
      if (!account.isMenuTypeStandard()) {
        // 標準メニュー以外はコピー作成ボタン非表示
        dupButton.setVisible(false);
        underdupButton.setVisible(false);
      }
    }

    // 書式レイアウトパネル
    add(new ParDocumentLayoutPanel("documentLayout",
        new Model(ParDocumentLayoutInOut.createReference(this.docBean))));

    // 文書操作
    try {
      // Attachment data is refreshed before datPanel is built so it shows current data. On failure
      // the error is reported, but the panel is still built from the bean as it stands.
      this.controllerHelper.refreshDat(this.docBean);
    } catch (DocumalException e) {
      DocumalErrorHandler.error(e, this);
    }
    add(new DocumentDetailInformationDatPanel("datPanel", new Model(
        this.docBean), getModelObject().getInput().getMode()));
    add(new DocumentDetailInformationDrePanel("drePanel", getModel()));
    add(new DocumentDetailInformationBidPanel("bidPanel", getModel()));
    add(new DocumentDetailInformationFlowPanel("flwPanel", getModel()));
    // The path panel's content is built by its own initPanel, which is called only after the panel
    // has been added here.
    DocumentDetailInformationPathPanel pathPanel =
        new DocumentDetailInformationPathPanel("pathPanel", getModel());
    add(pathPanel);
    pathPanel.initPanel();
  }

  /**
   * 編集ボタンを作成します。
   *
   * @param wicketId ID
   * @return ボタン
   */
  private CmpAjaxEditLinkButton createEditButton(String wicketId) {
    // The handler works through the outer panel's fields, so an edit acts on the same docBean,
    // flowBean and activeActBean the rest of the panel shows.
    CmpAjaxEditLinkButton editButton =
        new CmpAjaxEditLinkButton(wicketId) {
          /** シリアルバージョンID */
          private static final long serialVersionUID = 1L;

          @Override
          protected void onClick(final AjaxRequestTarget target) {
            try {
              String docCode =
                  DocumentDetailInformationReferencePanel.this.docBean
                      .getDocCode().getValue();
              int comEdin =
                  DocumentDetailInformationReferencePanel.this.docBean
                      .getComEdin().getValue();
              // Authority comes from the input's listener at click time, not from the state at
              // construction. A null result is reported as DOC240-E with the argument
              // docCode-comEdin; for example, code "D100" edition 3 gives "D100-3".
              FlowSecurityController.FlowAuthority flowAuthority =
                  DocumentDetailInformationReferencePanel.this
                      .getModelObject().getInput().getListener()
                      .onLoadAuthority(null, target);
              if (flowAuthority == null) {
                throw new DocumalException(new Message("DOC240-E",
                    new Object[] { new StringBuilder(String
                        .valueOf(docCode)).append("-").append(comEdin)
                        .toString() }));
              }
              FlowSecurityController.DocumentAuthority docAutority =
                  flowAuthority
                      .getDocumentAuthority(
                          DocumentDetailInformationReferencePanel.this.docBean
                              .getDocCode().getValue(),
                          DocumentDetailInformationReferencePanel.this.docBean
                              .getComEdin().getValue());
              // In replace mode the document-level authority is not checked; the flow only has to
              // exist, and the bean is switched into replace editing instead of calling
              // editDocument.
              if (DocumentDetailInformationReferencePanel.this.docBean
                  .isReplaceMode()) {
                if (!flowAuthority.isExists()) {
                  // 対象のフローが存在しない
                  throw new DocumalException(new Message("DOC120-E"));
                }
                DocumentDetailInformationReferencePanel.this.docBean
                    .setReplaceEdit(true);
              } else {
                // A missing document authority and one without edit permission produce the same
                // DOC240-E message as a null flow authority.
                if (docAutority == null || !docAutority.isEditEnable()) {
                  // 編集不可
                  throw new DocumalException(new Message("DOC240-E",
                      new Object[] { new StringBuilder(String
                          .valueOf(docCode)).append("-").append(
                          comEdin).toString() }));
                }
                DocumentDetailInformationReferencePanel.this.controllerHelper
                    .editDocument(
                        DocumentDetailInformationReferencePanel.this.docBean,
                        DocumentDetailInformationReferencePanel.this.flowBean,
                        DocumentDetailInformationReferencePanel.this.activeActBean);
              }
              // The listener is told of the status change only after replace editing or
              // editDocument has succeeded; any exception before this skips it.
              DocumentDetailInformationReferencePanel.this.getModelObject()
                  .getInput().getListener()
                  .onStatusChanged(target, true);
            } catch (DocumalException e) {
              // 文書を同期
              DocumentDetailInformationReferencePanel.this
                  .reloadBean();
              // The beans are reloaded before the error is reported, so the page shows fresh data
              // together with the error. reloadBean can add its own info or error message as well.
              DocumalErrorHandler.error(e, this);
            }
          }
        };
    // This repeats the condition initPanel checks before creating edit buttons, so buttons built
    // from that branch stay visible.
    if (!EnumDocumalProcessingMode.EDIT.equals(getModelObject()
        .getProcessingMode()) || !this.docForm.getDocAuth().isEditEnable()) {
      editButton.setVisible(false);
    }
    return editButton;
  }

  /**
   * 文書とフローの情報を再読み込みします。
   */
  private void reloadBean() {
    try {
      // The document and flow beans are refreshed first. The flow's service bean is then replaced
      // by a detail bean reloaded by flow code, so the same flowBean instance stays referenced
      // elsewhere.
      this.controllerHelper.refreshBean(this.docBean, this.flowBean);
      FlowDetailController flowController = new FlowDetailController();
      this.flowBean
          .setSvcFlowBean(flowController.reloadDetailBean(
              this.flowBean.getFlwCode().getString())
              .getFlowBean());
      // The info message is added only when both reloads succeed; a DocumalException from either
      // goes to the error handler on this panel instead.
      info(new Message("APP400-I").getMessage());
    } catch (DocumalException e) {
      DocumalErrorHandler.error(e, this);
    }
  }

  /**
   * 改版フロー起動ボタンを作成します。
   *
   * @param wicketId ID
   * @param setting ボタン制御
   * @return ボタン
   */
  private CmpAjaxConfirmRevisionSubmitButton createRevisionSubmitButton(
      String wicketId, DocumentDetailOperationButtonSetting setting)
    {
    CmpAjaxConfirmRevisionSubmitButton btnCmp =
        new CmpAjaxConfirmRevisionSubmitButton(wicketId, this.docForm) {
          /** シリアルバージョンID */
          private static final long serialVersionUID = 1L;

          @Override
          protected void onSubmit(final AjaxRequestTarget target,
              final Form<?> form) {
            FlowBean newFlowBean = null;
            try {
              // The property defaults to false. When it is true, revisionFlow gets null as its
              // third argument; otherwise it gets the current flow's FlwMcod value.
              final boolean isChkRevUseOldFlow = DocumalProperties
                  .getInstance().getBoolean(
                      "common/revision/useoldflow", false);
              if (isChkRevUseOldFlow) {
                newFlowBean =
                    new FlowDetailControllerHelper()
                        .revisionFlow(
                            DocumentDetailInformationReferencePanel.this.flowBean
                                .getCatCode(),
                            DocumentDetailInformationReferencePanel.this.flowBean
                                .getFlwCode().getValue(), null);
              } else {
                newFlowBean =
                    new FlowDetailControllerHelper()
                        .revisionFlow(
                            DocumentDetailInformationReferencePanel.this.flowBean
                                .getCatCode(),
                            DocumentDetailInformationReferencePanel.this.flowBean
                                .getFlwCode().getValue(),
                            DocumentDetailInformationReferencePanel.this.flowBean
                                .getFlwMcod().getValue());

              }
              // A null result means no revision was made and the user stays on this page with no
              // message.
              if (newFlowBean != null) {
                // 改版した場合は画面遷移
                FlowApprovalInOut flowInOut =
                    FlowApprovalInOut.create(newFlowBean
                        .getFlwCode().getValue(), 1, 1);
                // The cast expects the hosting page to be an ExtAbstractWebPage; any other page
                // type throws ClassCastException here.
                ExtAbstractWebPage<?> webPage =
                    (ExtAbstractWebPage<?>) getWebPage();
                FlowApprovalDocumentRegistWebPage flowPage;
                // When the current page has a previous page enabled, that page is handed on to the
                // new registration page; otherwise the single-argument constructor is used.
                if (webPage.isPrevPageEnabled()) {
                  flowPage =
                      new FlowApprovalDocumentRegistWebPage(
                          new Model(flowInOut), webPage.getPrevPage());
                } else {
                  flowPage =
                      new FlowApprovalDocumentRegistWebPage(
                          new Model(flowInOut));
                }
                setResponsePage(flowPage);
              }
            } catch (DocumalException e) {
              // エラー
              DocumalErrorHandler.error(e, this);
            }
          }
        };
    // The button is hidden unless a setting exists, the document is flagged new, no revision,
    // abolition or delete document exists, the category allows revision, the flow is not a
    // sub-flow and the mode is not popup. For example, a setting whose isNew is false hides it.
    if (setting == null || !setting.isNew() || setting.isExistRevision()
        || setting.isExistAbolition() || setting.isExistDelete()
        || !setting.isCatRev() || setting.isSubFlow()
        || DocumentDetailInformationInOut.EnumMode.POPPUP.equals(getModelObject()
            .getInput().getMode())) {
      LOGGER.debug("\u6539\u7248\u4e0d\u53ef");
      btnCmp.setVisible(false);
    }
    return btnCmp;
  }

  /**
   * 参照フローボタンを作成します。
   *
   * @param wicketId ID
   * @param setting ボタン制御
   * @return ボタン
   */
  private CmpAjaxConfirmDupSubmitButton createDupSubmitButton(
      String wicketId, DocumentDetailOperationButtonSetting setting) {
    CmpAjaxConfirmDupSubmitButton btnCmp =
        new CmpAjaxConfirmDupSubmitButton(wicketId, this.docForm) {
          /** シリアルバージョンID */
          private static final long serialVersionUID = 1L;

          @Override
          protected void onSubmit(final AjaxRequestTarget target,
              final Form<?> form) {
            // The controller is created inside the try so the finally block can destroy it whether
            // createReferenceFlow returns or throws. The null check covers a constructor failure.
            FlowFacilityController flowController = null;
            try {
              flowController = new FlowFacilityController();
              FlowBean newFlowBean =
                  flowController
                      .createReferenceFlow(
                          DocumentDetailInformationReferencePanel.this.docBean
                              .getCatCode(),
                          DocumentDetailInformationReferencePanel.this.flowBean
                              .getFlwCode().getValue(),
                          DocumentDetailInformationReferencePanel.this.flowBean
                              .getFlwMcod().getValue(), true);
              // As with revision, a null reference flow leaves the user on this page; only a
              // created flow leads to the registration page for its flow code.
              if (newFlowBean != null) {
                // 参照した場合は画面遷移
                FlowApprovalInOut flowInOut =
                    FlowApprovalInOut.create(newFlowBean
                        .getFlwCode().getValue(), 1, 1);
                ExtAbstractWebPage<?> webPage =
                    (ExtAbstractWebPage<?>) getWebPage();
                FlowApprovalDocumentRegistWebPage flowPage;
                if (webPage.isPrevPageEnabled()) {
                  flowPage =
                      new FlowApprovalDocumentRegistWebPage(
                          new Model(flowInOut), webPage.getPrevPage());
                } else {
                  flowPage =
                      new FlowApprovalDocumentRegistWebPage(
                          new Model(flowInOut));
                }
                setResponsePage(flowPage);
              }
            } catch (DocumalException e) {
              // エラー
              DocumalErrorHandler.error(e, this);
            } finally {
              if (flowController != null)
                flowController.destroy();
            }
          }
        };
    // This property defaults to true, so when it is absent the copy button is governed only by the
    // conditions below.
    boolean isDupButtonEnabled = DocumalProperties.getInstance().getBoolean("common/dupbutton/enabled", true);
    // Unlike the revision button, this one needs a normal category instead of the new flag, and it
    // is also hidden while the document is in replace mode.
    if (setting == null
     || !isDupButtonEnabled // 「コピー作成」ボタン制御
     || !setting.isNormalCategory() || setting.isExistRevision()
        || setting.isExistAbolition() || setting.isExistDelete()
        || !setting.isCatRev() || setting.isSubFlow()
        || DocumentDetailInformationInOut.EnumMode.POPPUP.equals(getModelObject()
            .getInput().getMode())
        || this.docBean.isReplaceMode()) {
      LOGGER.debug("\u53c2\u7167\u4f5c\u6210\u4e0d\u53ef");
      btnCmp.setVisible(false);
    }
    return btnCmp;
  }

  /**
   * ボタンの設定
   *
   * @return ボタン設定
   */
  private DocumentDetailOperationButtonSetting createDocumentDetailOperationButtonSetting() {
    // Returns null for a category authority above "30" in string order, for a past edition, and on
    // any exception; initPanel passes that null on, and it hides the revision and copy buttons.
    // Both controllers are destroyed in the finally block on every path that creates them.
    Account account = DocumalWebSession.getInstance().getAccount();
    FlowSecurityController.DocumentAuthority docAuth = getModelObject().getInput().getDocAuth();
    // compareTo compares strings, not numbers: "40" and also "4" sort after "30" and return null,
    // while "30" and "20" continue.
    if (docAuth.getCatAuth().compareTo("30") > 0) {
      // 参照権限のみ場合
      return null;
    }
    String docCode = this.docBean.getDocCode().getValue();
    DocumentFacilityController docFacilityController = null;
    CategoryFacilityController catFacilityController = null;
    try {
      docFacilityController = new DocumentFacilityController();
      catFacilityController = new CategoryFacilityController();
      DocumentDetailOperationButtonSetting localSetting =
          new DocumentDetailOperationButtonSetting();
      // 過去版であることを判定
      if (docFacilityController.isOld(docCode, this.docBean.getComEdin()
          .getValue())) {
        // 過去版の場合はボタン設定を作成しない。
        return null;
      }
      localSetting.setDocAuth(getModelObject().getInput().getDocAuth());
      // The new flag counts only when it is exactly "1"; any other value, including "0", is false.
      localSetting.setNew("1".equals(this.docBean.getNewFlag().getValue()));
      localSetting.setExistRevision(docFacilityController
          .isRevisionDocument(docCode));
      localSetting.setExistAbolition(docFacilityController
          .isAbolitionDocument(docCode));
      localSetting.setExistDelete(docFacilityController
          .isDeleteDocument(docCode));
      localSetting.setCatRev(catFacilityController
          .isRevisionEnabled(this.docBean.getCatCode()));
      localSetting.setSubFlow("1".equals(this.flowBean.getSufFlag().getValue()));
      localSetting.setExistOld(docFacilityController.isExistOld(docCode));
      localSetting.setOwnCompany(account.getCompanyCode().equals(
          this.docBean.getGrpCgcd().getValue()));
      // Edition 1 with new flag "0" marks the document as under creation. For example, comEdin 1
      // and newFlag "0" give underCreate true, and comEdin 2 with the same flag gives false.
      if (1 == this.docBean.getComEdin().getValue()
          && "0".equals(this.docBean.getNewFlag().getValue())) {
        localSetting.setUnderCreate(true);
      } else {
        localSetting.setUnderCreate(false);
      }
      // Editions above 1 with new flag "0" split on the abolition flag. For example, comEdin 3
      // with aboFlag "0" sets underRevision, and comEdin 3 with aboFlag "1" sets underAbolition in
      // the next check.
      if (1 < this.docBean.getComEdin().getValue()
          && "0".equals(this.docBean.getNewFlag().getValue())
          && "0".equals(this.docBean.getAboFlag().getValue())) {
        localSetting.setUnderRevision(true);
      } else {
        localSetting.setUnderRevision(false);
      }
      if (1 < this.docBean.getComEdin().getValue()
          && "0".equals(this.docBean.getNewFlag().getValue())
          && "1".equals(this.docBean.getAboFlag().getValue())) {
        localSetting.setUnderAbolition(true);
      } else {
        localSetting.setUnderAbolition(false);
      }
      localSetting.setUnderDelete("1".equals(this.docBean.getDelFlag()
          .getValue()));
      // The flow counts as at its first step only when getRunningActBox() returns exactly 0.
      localSetting.setFlowFirst(this.flowBean.getRunningActBox() == 0);
      CategoryTreeMap map = CategoryTreeMap.getInstance();
      localSetting.setNormalCategory(map.getCategoryNode(
          this.docBean.getCatCode()).isNormalCategoryNode());
      return localSetting;
    } catch (DocumalException e) {
      DocumalErrorHandler.error(e, this);
      return null;
    } catch (Exception e) {
      LOGGER.error("Failed to create the button setting.", e);
      return null;
    } finally {
      if (docFacilityController != null) {
        docFacilityController.destroy();
      }
      if (catFacilityController != null) {
        catFacilityController.destroy();
      }
    }
  }
}
