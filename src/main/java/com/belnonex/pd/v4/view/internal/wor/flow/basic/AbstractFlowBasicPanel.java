/*
 * Builds the shared base for flow screens that show one document of a business flow in a set of
 * Ajax tabs. initPanel fixes the tab order and applies the configured tab settings, then runs
 * loadData (load or create the flow, read authority, choose the processing mode, pick the
 * document), then the subclass hooks, then builds the tabs. Each tab creator decides whether its
 * tab is shown and builds it from the shared active flow, box, action and document fields. Tab
 * panels report events through a Listener, which can reload the authority, rebuild the tabs or
 * change the active document. Subclasses supply the abstract hooks, such as the components to
 * redraw after a change.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.basic;

import com.belnonex.pd.doc.DocUpdateCountException;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentFacilityController;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActPropertyBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController.DocumentAuthority;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController.FlowAuthority;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyFlow;
import com.belnonex.pd.v4.model.params.ParamsFlow;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.dco.DocumentCommentContentPanel;
import com.belnonex.pd.v4.view.internal.dco.DocumentCommentInOut;
import com.belnonex.pd.v4.view.internal.dco.EnumDocumentVersionNumberMode;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.allapprovaled.DocumentAllApprovaledListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.allapprovaled.DocumentAllApprovaledListPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.attach.DocumentDetailAttachInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.attach.DocumentDetailAttachPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.history.DocumentHistoryListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.history.DocumentHistoryListPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.operation.DocumentDetailOperationInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.operation.DocumentDetailOperationPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.security.DocumentSecurityListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.security.DocumentSecurityListPanel;
import com.belnonex.pd.v4.view.internal.flo.reference.FlowReferenceInOut;
import com.belnonex.pd.v4.view.internal.flo.reference.FlowReferencePanel;
import com.belnonex.pd.v4.view.internal.ope.relation.OpeDocumentRelationListInOut;
import com.belnonex.pd.v4.view.internal.ope.relation.OpeDocumentRelationListPanel;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput.TabID;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtTabChangeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.Session;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base panel for flow-based document screens. T's input must be an AbstractFlowBasicInput, because
 * several methods cast the model object to read it.
 */
public abstract class AbstractFlowBasicPanel<T extends AbstractDocumalInOut<? extends AbstractFlowBasicInput, ?>> extends AbstractInternalContentPanel<T> {

  /**
   * Wicket serializes panels into the page store, so this class and its inner creators declare
   * serial version ids.
   */
  private static final long serialVersionUID = 1L;

  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowBasicPanel.class);

  // ////////////////////////////////////////////////////////////////////////////

  private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();

  /**
   * Resolves the flow-level or action-level authority in loadAuthority.
   */
  private final FlowSecurityControllerHelper securityHelper = new FlowSecurityControllerHelper();

  /**
   * Stays REFERENCE until checkAuthority(FlowAuthority) returns the mode for the loaded authority;
   * the tab creators only offer edit modes when this is EDIT.
   */
  private EnumDocumalProcessingMode  processingMode   = EnumDocumalProcessingMode.REFERENCE;

  /**
   * Null until loadAuthority runs, so getActiveDocumentAuthority and the tab creators must not be
   * called before loadData.
   */
  private FlowSecurityController.FlowAuthority authority = null;

  /**
   * The flow being shown; it is replaced whenever the flow is created, loaded or reloaded.
   */
  private FlowBean                   activeFlowBean   = null;

  /**
   * Null when the screen was opened by document code; loadAuthority and setActiveDocument then
   * fall back to flow-level values.
   */
  private AbstractFlowAcbBean<?>           activeAcbBean    = null;

  /**
   * Set together with activeAcbBean; reloadData looks both up again by number, so they are
   * expected to be null or non-null together.
   */
  private AbstractFlowActBean<?>           activeActBean    = null;

  /**
   * Detail of the displayed document, rebuilt on every setActiveDocument call and read by almost
   * every tab creator.
   */
  private DocumentDocDetailBean      activeDocDtlBean = null;

  /**
   * Key of the displayed document, updated at the end of setActiveDocument.
   */
  private KeyDocument                activeDocumentKey = null;

  /**
   * 文書タブリストの初期値。(initPanel)で設定。
   */
  private List<AbstractTabCreator>   tabCreators      = new ArrayList<AbstractTabCreator>();

  /**
   * 文書タブリストの実際の表示値。(createTabPanel、reCreateTabPanel)で設定。
   */

  private List<AbstractTabCreator>   visibleTabCreators = new ArrayList<AbstractTabCreator>();

  /**
   * Value in the tab visibility setting that keeps a tab; slots the setting leaves out are filled
   * with this value.
   */
  public static final String      TAB_VISIBLE_TRUE = "1";

  /**
   * Value in the tab visibility setting that removes a tab from tabCreators for the whole life of
   * the panel.
   */
  public static final String      TAB_VISIBLE_FALSE = "0";

  /**
   * 文書タブの制御
   */
  private ExtAjaxTabbedPanel         tabPanel         = null;

  /**
   * Last document for which the document tab wrote a reference log, so rebuilding tabs for the
   * same document does not log again.
   */
  private KeyDocument                referencedDocumentKey = new KeyDocument("", 0);

  /**
   * タブの情報を登録中の時はtrue
   */
  private boolean                    registering        = false;

  /**
   * タブ表示設定(setInitTabVisible)をチェックした結果
   */
  private boolean                    isVisibleFlow                 = true;
  /**
   * Each flag starts true and is cleared only by setInitTabVisible; initPanel adds a creator only
   * while its flag is true.
   */
  private boolean                    isVisibleDocumentHistory      = true;
  private boolean                    isVisibleComment              = true;
  private boolean                    isVisibleDocumentRelation     = true;
  private boolean                    isVisibleSecurity             = true;
  private boolean                    isVisibleAttach               = true;
  private boolean                    isVisibleAllApprovaled        = true;
  private boolean                    isVisibleDocumentOperation    = true;

  /**
   * Information tab; it is always added to tabCreators, whatever the tab visibility setting says.
   */
  private class DocumentTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.DOCUMENT;
    }

    @Override
    public boolean isVisible() throws DocumalException {
      // Shown only when the user may read the active document.
      return getActiveDocumentAuthority().isReferenceAuthority();
    }

    @Override
    public ITab createTab() throws DocumalException {

      DocumentAuthority docAuth = getActiveDocumentAuthority();

      // The information tab is editable only when the panel is in EDIT mode and the user also has
      // update authority on the document; any other case stays REFERENCE.
      EnumDocumalProcessingMode mode = EnumDocumalProcessingMode.REFERENCE;

      if (processingMode == EnumDocumalProcessingMode.EDIT) {
        if (docAuth.isUpdateAuthority()) {
          mode = EnumDocumalProcessingMode.EDIT;
        } else {
          // 更新権がなく、状態が10で自分が作成者の文書の場合はエラーを表示します。
          Account account = DocumalWebSession.getInstance().getAccount();
          // The error is only reported; the tab is still built in REFERENCE mode.
          if ("10".equals(activeDocDtlBean.getStaClas().getString())
              && account.getUserCode().equals(activeDocDtlBean.getComEucd().getValue())) {
            error(new Message("DOC240-E", new Object[] { activeDocDtlBean.getDocCode().getValue() + "-"
                                                       + activeDocDtlBean.getComEdin().getValue() }));
          }
        }
      }

      // The Listener is bound to this creator, so callbacks from the information tab are known to
      // come from the document tab.
      DocumentDetailInformationInOut inOut = DocumentDetailInformationInOut.create(mode, activeDocDtlBean, activeFlowBean,
          docAuth, new Listener(this), activeActBean);

      ITab tab = DocumentDetailInformationPanel.createTab(
          UtilStringResource.createString("tabname.information", AbstractFlowBasicPanel.this).getString(), new Model(inOut));

      String docCode = activeDocDtlBean.getDocCode().getValue();
      int comEdin = activeDocDtlBean.getComEdin().getValue();
      // Compares both code and version, so switching to another version of the same document also
      // counts as a new reference and is logged.
      if (!docCode.equals(referencedDocumentKey.getDocCode()) || comEdin != referencedDocumentKey.getComEdin()) {

        // 参照する文書が変わった場合のみログを登録します。
        DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();
        docDtlHelper.writeDocumentLog(activeDocDtlBean);
        referencedDocumentKey = new KeyDocument(docCode, comEdin);
      }

      return tab;
    }
  } // end DocumentTabCreator

  /**
   * Flow tab, controlled by the flow authority rather than by the document authority.
   */
  private class FlowTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.FLOW;
    }

    @Override
    public boolean isVisible() throws DocumalException {
      // Checks the flow-level reference authority loaded by loadAuthority.
      return getAuthority().isReferenceAuthority();
    }

    @Override
    public ITab createTab() throws DocumalException {

      // Passes the panel's own processing mode unchanged, plus the subclass's answer on whether
      // distribution targets may be added.
      FlowReferenceInOut inOut = FlowReferenceInOut.create(processingMode, activeFlowBean, isAddDistributeEnable(), new Listener(this));

      return FlowReferencePanel.createTab(UtilStringResource.createString("tabname.flow", AbstractFlowBasicPanel.this).getString(),
          new Model(inOut));
    }

  } // end - FlowTabCreator

  /**
   * Document history tab, built from the active document's code, version and a further document
   * code field.
   */
  private class DocumentHistoryTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.DOCUMENT_HISTORY;
    }

    @Override
    public boolean isVisible() throws DocumalException {

      // Reference authority is checked first, so the history rules below only matter for readable
      // documents.
      if (!getActiveDocumentAuthority().isReferenceAuthority()) {
        return false;
      }
      // 履歴から遷移した場合、または版数1で新規フラグが0の場合は表示しない。
      DocumentFacilityController docFacilityController = null;
      try {
        // The controller is released in the finally block on every path out of this method,
        // exceptions included.
        docFacilityController = new DocumentFacilityController();

        @SuppressWarnings("unchecked")
        AbstractFlowBasicInput input = ((AbstractDocumalInOut<AbstractFlowBasicInput, ?>) getModelObject()).getInput();
        boolean isFromHistory = input.isFromHistory();

        // Example: version 1 with new flag "0" hides the tab; version 2 with the same flag shows
        // it unless the screen was reached from history.
        if (isFromHistory || (1 == activeDocDtlBean.getComEdin().getValue() && "0".equals(activeDocDtlBean.getNewFlag().getString()))) {
          return false;
        } else {
          return true;
        }

      } finally {
        if (docFacilityController != null ) {
          docFacilityController.destroy();
        }
      }
    }

    @Override
    public ITab createTab() throws DocumalException {

      String docCode = activeDocDtlBean.getDocCode().getValue();
      int comEdin = activeDocDtlBean.getComEdin().getValue();
      String docMcod = activeDocDtlBean.getDocMcod().getValue();

      // The Listener lets onSelectedOtherDocument know the selection came from the history tab and
      // open the detail page in history mode.
      DocumentHistoryListInOut hisInOut = DocumentHistoryListInOut.create(docCode, comEdin, "00", docMcod, new Listener(this));

      return DocumentHistoryListPanel.createTab(
          UtilStringResource.createString("tabname.history", AbstractFlowBasicPanel.this).getString(), new Model(hisInOut));
    }
  } // end DocumentHistoryTabCreator

  /**
   * Comment tab; it selects the old or new version mode from the document detail.
   */
  private class CommentTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.DOCUMENT_COMMENT;
    }

    @Override
    public boolean isVisible() throws DocumalException {
      return getActiveDocumentAuthority().isReferenceAuthority();
    }

    @Override
    public ITab createTab() throws DocumalException {

      // NEW_VERSION is the default; only an old table flag of exactly "1" switches to OLD_VERSION.
      EnumDocumentVersionNumberMode commentMode = EnumDocumentVersionNumberMode.NEW_VERSION;

      if ("1".equals(activeDocDtlBean.getOldTbl().getString())) {
        commentMode = EnumDocumentVersionNumberMode.OLD_VERSION;
      }

      DocumentCommentInOut commentInOut = DocumentCommentInOut.create(activeDocDtlBean, activeFlowBean, commentMode);

      return DocumentCommentContentPanel.createTab(
          UtilStringResource.createString("tabname.comment", AbstractFlowBasicPanel.this).getString(), new Model(commentInOut));
    }
  } // end CommentTabCreator

  /**
   * Related document tab, shown to readers whose category authority value is at most 30.
   */
  private class DocumentRelationTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.DOCUMENT_RELATION;
    }

    @Override
    public boolean isVisible() throws DocumalException {
      DocumentAuthority docAuth = getActiveDocumentAuthority();
      if (!docAuth.isReferenceAuthority()) {
        return false;
      }
      // Example: a category authority of "20" or "30" shows the tab; "40", null or an empty value
      // hides it.
      if (haveCategoryAuthority(docAuth.getCatAuth(), "30")) {
        return true;
      }

      return false;
    }

    @Override
    public ITab createTab() throws DocumalException {

      String docCode = activeDocDtlBean.getDocCode().getValue();
      OpeDocumentRelationListInOut inOut = OpeDocumentRelationListInOut.create(docCode, "00");

      return OpeDocumentRelationListPanel.createTab(
          UtilStringResource.createString("tabname.relation", AbstractFlowBasicPanel.this).getString(), new Model(inOut));
    }

  } // end DocumentRelationTabCreator

  /**
   * Document security tab; it has the strictest category threshold of the tabs here.
   */
  private class SecurityTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.DOCUMENT_SECURITY;
    }

    @Override
    public boolean isVisible() throws DocumalException {
      DocumentAuthority docAuth = getActiveDocumentAuthority();

      // 文書閲覧権がない場合表示しない
      if (!docAuth.isReferenceAuthority()) {
        return false;
      }

      // 文書カテゴリ権限が20以下の場合のみ表示する
      if (haveCategoryAuthority(docAuth.getCatAuth(), "20")) {
        return true;
      }

      return false;
    }

    @Override
    public ITab createTab() throws DocumalException {

      DocumentSecurityListInOut secInOut = DocumentSecurityListInOut.create(activeDocDtlBean);

      return DocumentSecurityListPanel.createTab(
          UtilStringResource.createString("tabname.security", AbstractFlowBasicPanel.this).getString(), new Model(secInOut));
    }
  } // end SecurityTabCreator

  /**
   * Attachment tab; visibility and edit mode are decided separately, and edit mode can be granted
   * to users without update authority.
   */
  private class AttachTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.DOCUMENT_ATTACH;
    }

    @Override
    public boolean isVisible() throws DocumalException {
      DocumentAuthority docAuth = getActiveDocumentAuthority();

      // 文書閲覧権がない場合表示しない。
      if (!docAuth.isReferenceAuthority()) {
        return false;
      }

      // 更新権もない場合、文書カテゴリ権限が30以下であることを確認
      if (!docAuth.isUpdateAuthority()) {
        if (!haveCategoryAuthority(docAuth.getCatAuth(), "30")) {
          return false;
        }
      }

      return true;
    }

    @Override
    public ITab createTab() throws DocumalException {

      EnumDocumalProcessingMode processMode = EnumDocumalProcessingMode.REFERENCE;
      DocumentAuthority docAuth = getActiveDocumentAuthority();
      // Edit mode needs the panel in EDIT mode and the document to allow editing; the branches
      // below only choose among users who meet that.
      if (processingMode == EnumDocumalProcessingMode.EDIT && docAuth.isEditEnable()) {
        Account account = DocumalWebSession.getInstance().getAccount();
        boolean isPublicSame = DocumalProperties.getInstance().getBoolean("/common/adminauth/publicsame", false);
        // The && parts bind first, so this reads (company administrator of the document's company
        // while the publicsame setting is off) or system administrator.
        if (account.isAdm() && account.getCompanyCode().equals(getActiveDocDtlBean().getGrpCgcd().getString()) && !isPublicSame ||
            account.isSysAdm()) {
          // システム管理者及び文書と同じ会社の管理者の場合
          processMode = EnumDocumalProcessingMode.EDIT;
        } else if (docAuth.isUpdateAuthority() && !getActiveDocDtlBean().getDomBean().getDocAedt().getString().equals("20")) {
          // 更新権があり、且つDocAedtが20ではない場合
          processMode = EnumDocumalProcessingMode.EDIT;
        } else {
          // Last fallback: edit is also allowed when the flow's running box index is 0.
          if (getActiveFlowBean().getFlowBean().getRunningActBox() == 0) {
            processMode = EnumDocumalProcessingMode.EDIT;
          }
        }
      }

      // The tab opens on the sort index of the attachment panel.
      DocumentDetailAttachInOut inOut = DocumentDetailAttachInOut.create(processMode,
          DocumentDetailAttachInOut.TAB_INDEX_SORT, activeDocDtlBean, activeFlowBean, docAuth);

      return DocumentDetailAttachPanel.createTab(
          UtilStringResource.createString("tabname.attach", AbstractFlowBasicPanel.this).getString(), new Model(inOut));
    }

  } // end AttachTabCreator

  /**
   * Approval history tab, enabled only through a boolean property and then gated by the flow
   * reference authority.
   */
  private class AllApprovaledTabCreator extends AbstractTabCreator {

    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.ALL_APPROVED;
    }

    @Override
    public boolean isVisible() throws DocumalException {

      // 全承認履歴表示のプロパティーを確認
      if(DocumalProperties.getInstance().getBoolean("common/allflowhistory", false)){
        FlowAuthority flowAuth = getAuthority();
        return flowAuth.isReferenceAuthority();
      }
      return false;
    }

    @Override
    public ITab createTab() throws DocumalException {

      // Lists approvals by flow code, so the list depends on the flow and not on the selected
      // document version.
      DocumentAllApprovaledListInOut inOut = DocumentAllApprovaledListInOut.create(activeFlowBean.getFlwCode().getString());

      return DocumentAllApprovaledListPanel.createTab(
          UtilStringResource.createString("tabname.approval", AbstractFlowBasicPanel.this).getString(), new Model(inOut));
    }

  } // end AllApprovaledTabCreator

  /**
   * 操作タブ
   *
   */
  private class DocumentOperationTabCreator extends AbstractTabCreator {

    /**
     * Document operation tab, opened in reference mode only.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public TabID getTabID() {
      return TabID.DOCUMENT_OPERATION;
    }

    @Override
    public boolean isVisible() throws DocumalException {
      // Four checks must all pass: reference authority, a category value of at most 30, a current
      // (not old) version and a suffix flag of "0".
      DocumentAuthority docAuth = getActiveDocumentAuthority();

      // 文書閲覧権がない場合表示しない。
      if (!docAuth.isReferenceAuthority()) {
        return false;
      }

      // 旧版かどうか確認
      DocumentFacilityController docFacilityController = null;

      try {
        docFacilityController = new DocumentFacilityController();

        // Asks the facility controller whether this code and version pair is an old version; old
        // versions never get this tab.
        boolean isOld = docFacilityController.isOld(activeDocDtlBean.getDocCode().getString(), activeDocDtlBean.getComEdin().getValue());
        // A null or empty category value also fails here, because haveCategoryAuthority returns
        // false for it.
        if (!haveCategoryAuthority(docAuth.getCatAuth(), "30") || isOld) {
          return false;
        }

        // SufFlagが0でない場合、タブ表示しない
        if (!"0".equals(activeFlowBean.getSufFlag().getValue())) {
          return false;
        }

      } finally {
        if (docFacilityController != null ) {
          docFacilityController.destroy();
        }
      }

      return true;
    }

    @Override
    public ITab createTab() throws DocumalException {

      // Always REFERENCE, whatever the panel's processing mode.
      EnumDocumalProcessingMode processMode = EnumDocumalProcessingMode.REFERENCE;

      DocumentAuthority docAuth = getActiveDocumentAuthority();

      DocumentDetailOperationInOut inOut = DocumentDetailOperationInOut.create(processMode, activeDocDtlBean, activeFlowBean, docAuth);

      return DocumentDetailOperationPanel.createTab(
          UtilStringResource.createString("tabname.operation", AbstractFlowBasicPanel.this).getString(), new Model(inOut));
    }

  } // end DocumentOperationTabCreator

  // ////////////////////////////////////////////////////////////////////////////

  /**
   * 派生クラスのサブパネルを初期化します。
   *
   */
  protected abstract void initSubPanel() throws DocumalException;

  /**
   * その他Panelの初期化を行います。<br>
   * {@link #loadData()}、{@link #initSubPanel()}の後で呼び出されます。
   */
  protected abstract void initPanelOther();

  /**
   * 再描画するコンポーネントを返します。
   *
   * @return 担当コンポーネントのリスト
   */
  protected abstract List<Component> renderComponents();

  /**
   * 引数で指定したタブを有効にする場合true
   *
   * @param tabID
   */
  protected abstract boolean isEnableTab(TabID tabID);

  /**
   * 配布先の追加が可能な場合true
   *
   * @return
   */
  protected abstract boolean isAddDistributeEnable();

  /**
   * 初期表示する文書キーを返す。
   *
   * @return 初期化した文書キー。
   */
  protected abstract KeyDocument getInitialDocumentKey();

  /**
   * 業務経路権から処理モードを決定する。
   *
   * @param authority 業務経路権。
   */
  protected abstract EnumDocumalProcessingMode checkAuthority(FlowAuthority authority) throws DocumalException;

  /**
   * 文書を作成する。 <br>
   * 画面側のリスナーから呼び出されます。
   *
   * @param creActBean
   *                   保存票の入力項目。
   * @return 成功した場合true。
   */
  protected abstract boolean createDocument(FlowCreateActBean creActBean) throws DocumalException;

  /**
   * 業務経路を展開する。
   *
   * @param flwBean
   *                業務経路
   */
  protected abstract void deployFlow(FlowBean flwBean) throws DocumalException;

  // ////////////////////////////////////////////////////////////////////////////
  // public methods
  // ////////////////////////////////////////////////////////////////////////////

  public AbstractFlowBasicPanel(String id, IModel<T> inOut) {

    // Only stores the model; tabs and child components are built later in initPanel.
    super(id, inOut);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  // ////////////////////////////////////////////////////////////////////////////
  // Non-Public methods
  // ////////////////////////////////////////////////////////////////////////////

  protected final EnumDocumalProcessingMode getProcessingMode() {

    // Processing mode last chosen by checkAuthority(FlowAuthority); REFERENCE before the first
    // choice.
    return processingMode;
  }

  protected final FlowAuthority getAuthority() {

    // Null until loadData has loaded the authority.
    return authority;
  }

  protected final FlowBean getActiveFlowBean() {

    return activeFlowBean;
  }

  protected final AbstractFlowAcbBean<?> getActiveAcbBean() {

    return activeAcbBean;
  }

  protected final AbstractFlowActBean<?> getActiveActBean() {

    return activeActBean;
  }

  protected final DocumentDocDetailBean getActiveDocDtlBean() {

    return activeDocDtlBean;
  }

  protected final KeyDocument getActiveDocumentKey() {

    return activeDocumentKey;
  }

  /**
   * The order matters: the tab settings decide which creators exist, loadData fills the active
   * beans those creators read, and createTabPanel must run before getTabIndex and isVisibleTab,
   * which read visibleTabCreators.
   */
  @Override
  public final void initPanel() {

    // 文書タブの制御
    setInitTabVisible();
    // The order in which creators are added is the left-to-right tab order, and tab indexes follow
    // it.
    tabCreators.add(new DocumentTabCreator());
    if (isVisibleFlow) {
      tabCreators.add(new FlowTabCreator());
    }
    if (isVisibleDocumentHistory) {
      tabCreators.add(new DocumentHistoryTabCreator());
    }
    if (isVisibleComment) {
      tabCreators.add(new CommentTabCreator());
    }
    if (isVisibleDocumentRelation) {
      tabCreators.add(new DocumentRelationTabCreator());
    }
    if (isVisibleSecurity) {
      tabCreators.add(new SecurityTabCreator());
    }
    if (isVisibleAttach) {
      tabCreators.add(new AttachTabCreator());
    }
    if (isVisibleAllApprovaled) {
      tabCreators.add(new AllApprovaledTabCreator());
    }
    if (isVisibleDocumentOperation) {
      tabCreators.add(new DocumentOperationTabCreator());
    }

    // Any DocumalException from loading or building tabs is reported and sends the user to
    // forwardInitFailedPage, so the rest of initialization is skipped.
    try {

      // プロセッシング・モード (参照、更新、作成)

      loadData();

      // 派生クラスの初期化。
      initSubPanel();

      // 文書タブの制御
      createTabPanel();
      // 指定されたタブを選択します。
      @SuppressWarnings("unchecked")
      AbstractFlowBasicInput input = ((AbstractDocumalInOut<AbstractFlowBasicInput, ?>) getModelObject()).getInput();

      // Returns -1 when the requested tab was filtered out, so the selection is ignored and the
      // tab panel's own default remains.
      int index = getTabIndex(input.getSelectTab());
      // Rechecks visibility with the current authority before selecting the tab.
      if (index != -1 && isVisibleTab(index)) {
        tabPanel.setSelectedTab(index);
      }

      // 戻るボタン
      CmpAjaxReturnLinkButton rtnBtn = new CmpAjaxReturnLinkButton("returnButton") {

        private static final long serialVersionUID = 1L;

        @Override
        protected void onClick(AjaxRequestTarget target) {
          // Uses the same page return as forwardInitFailedPage's default.
          returnPrevPage();
        }
      };
      add(rtnBtn);
      // 前ページに戻れない場合、「閉じる」ボタンを表示しない
      WebPage page = getWebPage();
      // Non-Ext pages keep the button visible, since the previous-page check only exists on
      // ExtAbstractWebPage.
      if (page instanceof ExtAbstractWebPage) {
        if (!((ExtAbstractWebPage) page).isPrevPageEnabled()) {
          rtnBtn.setVisible(false);
        }
      }

      // 派生クラスにもう一つ初期化。
      initPanelOther();

    } catch (DocumalException e) {

      // The error is reported before the page moves so the message can still be shown.
      DocumalErrorHandler.error(e, this);
      forwardInitFailedPage();
    }
  }

  /**
   * コンポーネントの初期化で異常が発生した場合、ページを移動します。<br>
   * {@link #initPanel()}でキャッチしたDocumalExceptionに対して起動するデフォルトの処理を示します。<br>
   * デフォルトでは呼び出したページへ戻る。
   */
  protected void forwardInitFailedPage() {
    // Subclasses may override this to go somewhere else after a failed initialization.
    returnPrevPage();
  }

  /**
   * 選択中タブのSubmitListenerを呼び出します。
   *
   * @param target
   * @return 成功すれば true。リスナがない場合も true
   */
  protected final boolean registTabData(AjaxRequestTarget target) {
    // registering stays true while the selected tab's listener runs, so status-change callbacks
    // fired during the submit are ignored by Listener.onStatusChanged.
    try {
      registering = true;
      ExtITabSubmitListener listener = tabPanel.getSelectedTabSubmitListener();
      if (listener == null) {
        // No listener means nothing to save, which counts as success.
        return true;
      }
      return listener.onTabSubmit(target, listener.getTabSubmitForm());
    } finally {
      // Reset in finally so a failing submit cannot leave status callbacks blocked.
      registering = false;
    }
  }

  /**
   * Reloads the authority first, so the mode is always chosen from current rights.
   */
  protected final void checkAuthority() throws DocumalException {
    loadAuthority();
    processingMode = checkAuthority(this.authority);
  }

  /**
   * Reads everything from storage again, keeping the same flow code and the same box and action
   * numbers; a missing flow, box or action becomes a DocumalException.
   */
  protected final void reloadData(AjaxRequestTarget target) throws DocumalException {

    activeFlowBean = flowHelper.create(new KeyFlow(activeFlowBean.getFlwCode().getValue()));
    if (activeFlowBean == null) {
      throw new DocumalException(new Message("SVC111-E"));
    }

    if (activeAcbBean != null) {
      int acbNumb = activeAcbBean.getAcbNumb().getValue();
      activeAcbBean = activeFlowBean.getAcbBeanByNum(acbNumb);
      if (activeAcbBean == null) {
        throw new DocumalException(new Message("SVC101-E"));
      }

      // Assumes activeActBean is set whenever activeAcbBean is set, which holds after createFlow
      // and loadFlow.
      int actNumb = activeActBean.getActNumb().getValue();
      activeActBean = activeAcbBean.getActBeanByNum(actNumb);
      if (activeActBean == null) {
        throw new DocumalException(new Message("SVC101-E"));
      }
    }

    loadAuthority();
    processingMode = checkAuthority(authority);

    // The document code and version are read before setActiveDocument replaces activeDocDtlBean,
    // so the same version is shown again with fresh data.
    KeyDocument keyDoc = new KeyDocument(activeDocDtlBean.getDocCode().getValue(), activeDocDtlBean.getComEdin().getValue());
    setActiveDocument(keyDoc);

    deployFlow(activeFlowBean);

    // Rebuilds the tabs in place and keeps the selected tab when it is still visible.
    reCreateTabPanel();
    renderComponents(target);
  }

  /**
   * 画面の更新処理を行います
   *
   * @param target
   * @param e
   * @return 再表示した場合true
   */
  protected final boolean reloadData(AjaxRequestTarget target, DocumalException e) {
    // Only exceptions caused by a DocUpdateCountException start a reload; every other failure
    // returns false and is left to the caller.
    if (e.getCause() == null) {
      return false;
    }

    // 表示中に更新されいる場合、画面再表示
    if (!(e.getCause() instanceof DocUpdateCountException)) {
      return false;
    }

    try {
      // After a successful reload, all feedback messages are cleared and replaced by one info
      // message.
      reloadData(target);
    } catch (DocumalException ex) {
      // 再表示に失敗した場合は再表示の例外を通知する（元の例外は呼び出し元が通知済み）
      DocumalErrorHandler.error(ex, this);
      return false;
    }

    Session.get().getFeedbackMessages().clear();
    info(new Message("APP405-I").getMessage());

    return true;
  }

  // ////////////////////////////////////////////////////////////////////////////

  private class Listener implements IFlowBasicPanelListener {

    /**
     * Listener instance handed to each tab's InOut so that tab events reach this panel.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The creator whose tab owns this listener; its tab ID decides history mode and whether the
     * flow is deployed again.
     */
    private AbstractTabCreator creator = null;

    public Listener(AbstractTabCreator argCreator) {

      creator = argCreator;
    }

    @Override
    public final void onSelectedBindDocument(String docCode, int comEdin, AjaxRequestTarget target) {

      // Changes the shown document, which builds a new tab panel, then returns to the information
      // tab when it is visible.
      setActiveDocument(new KeyDocument(docCode, comEdin), target);

      int index = getTabIndex(TabID.DOCUMENT);
      if (index != -1 && isVisibleTab(index)) {
        tabPanel.setSelectedTab(index);
      }
    }

    @Override
    public final void onSelectedOtherDocument(String docCode, int comEdin, AjaxRequestTarget target) {

      // Documents opened from the history tab open in history mode, which hides their own history
      // tab.
      boolean fromHistory = false;
      if (creator.getTabID() == TabID.DOCUMENT_HISTORY) {
        fromHistory = true;
      }

      DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin, fromHistory);

      // Leaves this panel for the document detail page and passes this panel along to that page.
      setResponsePage(new DocumentDetailWebPage(new Model(docInOut), AbstractFlowBasicPanel.this));
    }

    @Override
    public final void onSelectedOtherFlow(String docCode, int comEdin, AjaxRequestTarget target) {

      DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin);
      // Opens the other document's detail page with its flow tab selected.
      docInOut.getInput().setSelectTab(TabID.FLOW);
      setResponsePage(new DocumentDetailWebPage(new Model(docInOut), AbstractFlowBasicPanel.this));
    }

    @Override
    public final void onCreateDocument(FlowCreateActBean creActBean, AjaxRequestTarget target) {

      try {
        // Authority and mode are reloaded only when the subclass reports success, because the new
        // document changes the user's rights.
        if (createDocument(creActBean)) {
          loadAuthority();
          processingMode = checkAuthority(authority);
          FlowCreateActPropertyBean prop = creActBean.getPropertyBean();
          KeyDocument keyDoc = new KeyDocument(prop.getDocCode().getValue(), prop.getComEdin().getValue());
          setActiveDocument(keyDoc, target);
        }

      } catch (DocumalException e) {

        DocumalErrorHandler.error(e, AbstractFlowBasicPanel.this);
      }
    }

    @Override
    public final void onStatusChanged(AjaxRequestTarget target, boolean refresh) {
      // Ignores events raised while registTabData is submitting a tab.
      if (registering) {
        return;
      }

      try {

        // Without refresh only the components are redrawn; with refresh the authority, mode and
        // tabs are rebuilt first.
        if (refresh) {

          checkAuthority();

          // The flow is deployed again only for events from the flow tab.
          if (creator.getTabID() == TabID.FLOW) {
            deployFlow(activeFlowBean);
          }

          reCreateTabPanel();
        }

        renderComponents(target);

      } catch (DocumalException e) {
        DocumalErrorHandler.error(e, AbstractFlowBasicPanel.this);
      }
    }

    @Override
    public final void onRegistError(AjaxRequestTarget target) {
      try {
        // 再読込して画面を再表示、失敗したら前画面へ戻る
        reloadData(target);
        Session.get().getFeedbackMessages().clear();
        info(new Message("APP405-I").getMessage());
      } catch (DocumalException e) {
        DocumalErrorHandler.error(e, AbstractFlowBasicPanel.this);
        returnPrevPage();
      }
    }

    @Override
    public final FlowAuthority onLoadAuthority(FlowAuthority argAuthority, AjaxRequestTarget target) {
      try {
        // On failure the caller's authority is returned unchanged so the tab can go on with what
        // it had.
        AbstractFlowBasicPanel.this.loadAuthority();
      } catch (DocumalException e) {
        DocumalErrorHandler.error(e, AbstractFlowBasicPanel.this);
        return argAuthority;
      }
      return AbstractFlowBasicPanel.this.authority;
    }

  } // end - class Listener

  /**
   * 入力に応じて業務経路を読み込み、権限と処理モードを設定して表示文書を決定します。
   */
  private void loadData() throws DocumalException {

    // One of three inputs decides the source: a flow template code creates a new flow, a flow code
    // loads it, and a document code finds its flow; the first non-null one wins.
    @SuppressWarnings("unchecked")
    AbstractFlowBasicInput input = ((AbstractDocumalInOut<AbstractFlowBasicInput, ?>) getModelObject()).getInput();

    // 作成票
    if (input.getFlmCode() != null) {

      createFlow(input);

    }
    // 業務経路
    else if (input.getFlwCode() != null) {
      loadFlow(input);
    }
    // 文書
    else if (input.getDocCode() != null) {
      loadDocument(input);
    }

    // Authority must be loaded before checkAuthority(FlowAuthority) and before any tab creator
    // reads it.
    loadAuthority();

    activeDocumentKey = getInitialDocumentKey();

    processingMode = checkAuthority(authority);

    activeDocumentKey = getInitialDocumentKey();

    /*
     * 表示文書を設定
     */
    setActiveDocument(activeDocumentKey);

    // Lets the subclass deploy the flow only after the document and authority are set.
    deployFlow(activeFlowBean);
  }

  private void createFlow(AbstractFlowBasicInput input) throws DocumalException {
    // 作成票から業務経路を作成。
    ParamsFlow params = new ParamsFlow(input.getFlmCode(), input.getCatCode());
    // Creates the flow from the template and category, stores it at once, and starts at box 1 and
    // action 1.
    activeFlowBean = flowHelper.create(params);
    flowHelper.insert(activeFlowBean);
    activeAcbBean = activeFlowBean.getAcbBeanByNum(1);
    activeActBean = activeAcbBean.getActBeanByNum(1);
  }

  private void loadFlow(AbstractFlowBasicInput input) throws DocumalException {
    activeFlowBean = flowHelper.create(new KeyFlow(input.getFlwCode()));
    if (activeFlowBean == null) {
      throw new DocumalException(new Message("SVC111-E"));
    }

    // The box comes from the input number; an unknown number fails with a DocumalException.
    activeAcbBean = activeFlowBean.getAcbBeanByNum(input.getAcbNumb());
    if (activeAcbBean == null) {
      throw new DocumalException(new Message("SVC101-E"));
    }

    // Action number 0 means none was given, so the helper picks the action for this box; a null
    // result fails.
    if (input.getActNumb() == 0) {
      activeActBean = flowHelper.getAction(activeAcbBean);
      if (activeActBean == null) {
        throw new DocumalException(new Message("APP325-E"));
      }
    } else {
      activeActBean = activeAcbBean.getActBeanByNum(input.getActNumb());
      if (activeActBean == null) {
        throw new DocumalException(new Message("SVC101-E"));
      }
    }
  }

  /**
   * Only the flow is loaded; box and action stay null, so authority and the box shown are taken at
   * flow level.
   */
  private void loadDocument(AbstractFlowBasicInput input) throws DocumalException {

    DocumentFacilityController docFacilityController = null;
    try {
      String docCode = input.getDocCode();
      int comEdin = input.getComEdin();

      docFacilityController = new DocumentFacilityController();

      String flwCode = null;

      // Example: version 0 for a code looks up the newest version's flow; version 3 looks up the
      // flow of exactly version 3.
      if (comEdin == 0) { // 版数0の場合は最新版の業務経路コードを取得
        flwCode = docFacilityController.getFlwCodeByDocumentNew(docCode);
      } else {
        flwCode = docFacilityController.getFlwCode(docCode, comEdin);
      }

      // A document without a flow code fails, and the message includes the code and version asked
      // for.
      if (flwCode == null) {
        throw new DocumalException(new Message("SVC132-E", new Object[] { docCode, comEdin }));
      }

      activeFlowBean = flowHelper.create(new KeyFlow(flwCode));
      if (activeFlowBean == null) {
        throw new DocumalException(new Message("SVC111-E"));
      }
    } finally {
      // The controller is released even when the lookup or flow loading throws.
      if (docFacilityController != null ) {
        docFacilityController.destroy();
      }
    }
  }

  private void loadAuthority() throws DocumalException {
    // Action-level authority is used when an action is selected; otherwise flow-level authority.
    if (activeActBean != null) {
      authority = securityHelper.getFlowAuthority(activeActBean);
    } else {
      authority = securityHelper.getFlowAuthority(activeFlowBean);
    }
  }

  /**
   * 文書領域を変更します。
   */
  private void setActiveDocument(KeyDocument keyDoc) throws DocumalException {
    // Replaces the detail bean only; tabs are not rebuilt, so callers rebuild them as needed.
    DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();
    activeDocDtlBean = docDtlHelper.create(keyDoc);

    if (activeAcbBean != null) {
      int acbNumb = activeAcbBean.getAcbNumb().getValue();
      // Uses the flow's box index for the active box number, so the document shows where this box
      // sits in the flow.
      activeDocDtlBean.setAcbIdx(activeFlowBean.getFlowBean().getActBoxByKey(acbNumb).getIndex());
      activeDocDtlBean.setAcbNamm(activeAcbBean.getAcbNamm().getString());

    } else {
      // ACBがない場合は実行中のACBを設定する。
      int runIndex = activeFlowBean.getRunningActBox();
      // Example: running box index 2 sets index 2 and the name of entry 2 of the view box list; -1
      // leaves both unset.
      if (runIndex != -1) {
        String runActBoxName = activeFlowBean.getViewAcbList().get(runIndex).getAcbNamm().getString();
        activeDocDtlBean.setAcbIdx(runIndex);
        activeDocDtlBean.setAcbNamm(runActBoxName);
      }
    }
    activeDocumentKey = keyDoc;
  }

  /**
   * 文書領域を変更します。
   *
   * @param keyDoc
   * @param target
   */
  private void setActiveDocument(KeyDocument keyDoc, AjaxRequestTarget target) {
    // Unlike reCreateTabPanel, this builds a brand new tab panel, so the selected tab goes back to
    // the default.
    try {
      setActiveDocument(keyDoc);
      createTabPanel();
      renderComponents(target);
    } catch (DocumalException e) {
      DocumalErrorHandler.error(e, AbstractFlowBasicPanel.this);
    }
  }

  /**
   * 各コンポーネントを最新化します。
   *
   * @param target
   */
  private void renderComponents(AjaxRequestTarget target) {
    // A null list skips everything, including the tab panel redraw.
    List<Component> components = renderComponents();

    if (components == null) {
      return;
    }

    // A null target means a non-Ajax call, so nothing is added for redraw.
    if (target != null) {
      for (Component component : components) {
        target.addComponent(component);
      }
      target.addComponent(tabPanel);
    }

  }

  /**
   * {@link #activeDocDtlBean}の文書認証権を取得します。
   *
   * @return 認証権
   */
  private DocumentAuthority getActiveDocumentAuthority() {
    // Needs activeDocDtlBean and authority to be set, as they are after loadData.
    String docCode = activeDocDtlBean.getDocCode().getValue();
    int comEdin = activeDocDtlBean.getComEdin().getValue();
    // When the flow authority does not exist, every flag is false and the category value is null,
    // so every document tab check fails.
    if (!authority.isExists()) {
      return new DocumentAuthority(docCode, comEdin, false, false, false, null, false);
    }
    return authority.getDocumentAuthority(docCode, comEdin);
  }

  /**
   * Smaller numbers mean wider category rights: the check passes when the value is at most the
   * threshold.
   */
  private boolean haveCategoryAuthority(String argCatAcau, String argAuthority) {
    if (argCatAcau == null || argCatAcau.length() == 0) {
      return false;
    }

    // Example: "20" against "30" gives 20 <= 30, so true; "40" against "30" gives false.
    int catAcauValue = Integer.parseInt(argCatAcau);
    int authorityValue = Integer.parseInt(argAuthority);
    if (catAcauValue <= authorityValue) {
      return true;
    }

    return false;
  }

  private void createTabPanel() throws DocumalException {

    List<ITab> tabs = new ArrayList<ITab>();
    // visibleTabCreators is rebuilt in step with tabs, so a tab index is also an index into
    // visibleTabCreators.
    visibleTabCreators.clear();
    for (AbstractTabCreator creator : tabCreators) {
      // The subclass switch is checked first, so isVisible and its storage lookups only run for
      // enabled tabs.
      if (isEnableTab(creator.getTabID()) && creator.isVisible()) {
        visibleTabCreators.add(creator);
        tabs.add(creator.createTab());
      }
    }

    // A new panel is built on every call; addOrReplace below swaps it in under the same
    // "tabbedPanel" id.
    tabPanel = new ExtAjaxTabbedPanel("tabbedPanel", tabs) {

      private static final long serialVersionUID = 1L;

      @Override
      protected void checkTab(int index) throws ExtTabChangeException {
        /*
         * タブ切替前に権限を再読込し、表示可否を確認します。
         */
        boolean isVisible = false;
        try {
          // Authority is read again before each tab change, so rights changed elsewhere take
          // effect at once.
          loadAuthority();
          isVisible = isVisibleTab(index);

        } catch (DocumalException e) {
          DocumalErrorHandler.error(e, AbstractFlowBasicPanel.this);
        }

        // A load failure leaves isVisible false, so the change is refused as well.
        if (!isVisible) {
          throw new ExtTabChangeException(new Message("TAB001-E"));
        }

      }
    };
    // With no visible tabs the panel is still added but hidden.
    if (tabs.size() == 0) {
      tabPanel.setVisible(false);
    }
    addOrReplace(tabPanel);
  }

  /**
   * タブを作り直し、選択中のタブを可能な限り維持します。<br>
   * タブパネルが作られる前に呼び出さないようにします。
   *
   * @throws DocumalException
   *                          タブの作成に失敗した場合
   */
  private void reCreateTabPanel() throws DocumalException {

    // Reads the selected tab's ID before visibleTabCreators is cleared, because after the rebuild
    // the same index may belong to a different tab. Requires that createTabPanel has run; with no
    // visible tabs there is no selected tab, and the first tab is selected below.
    TabID selectedTabID = visibleTabCreators.isEmpty() ? null
        : visibleTabCreators.get(tabPanel.getSelectedTab()).getTabID();

    // Refills the list obtained from the existing panel instead of building a new
    // ExtAjaxTabbedPanel.
    List<ITab> tabs = tabPanel.getTabs();

    tabs.clear();
    visibleTabCreators.clear();
    for (AbstractTabCreator creator : tabCreators) {
      if (isEnableTab(creator.getTabID()) && creator.isVisible()) {
        visibleTabCreators.add(creator);
        tabs.add(creator.createTab());
      }
    }

    // A null ID or a tab that is no longer visible gives -1, and the first tab is selected.
    int index = getTabIndex(selectedTabID);
    if (index == -1) {
      tabPanel.setSelectedTab(0);

    } else {
      tabPanel.setSelectedTab(index);
    }
  }

  private int getTabIndex(TabID tabID) {

    // Linear search by ID; -1 when not found, including for a null ID.
    for (int i = 0; i < visibleTabCreators.size(); i++) {
      if (visibleTabCreators.get(i).getTabID() == tabID) {
        return i;
      }
    }

    return -1;
  }

  private boolean isVisibleTab(int index) {
    // The index must be within visibleTabCreators, as the indexes taken from it are.
    AbstractTabCreator creator = visibleTabCreators.get(index);
    if (!isEnableTab(creator.getTabID())) {
      return false;
    }
    try {
      // A failing visibility check is reported and counts as hidden.
      return creator.isVisible();
    } catch (DocumalException e) {
      DocumalErrorHandler.error(e, AbstractFlowBasicPanel.this);
    }

    return false;
  }

  private void setInitTabVisible() {
    // Sets the visibility flags once, from the account and the tab visibility setting; when it
    // returns early, all flags stay true.
    Account account = DocumalWebSession.getInstance().getAccount();
    boolean isTabPublicSame = DocumalProperties.getInstance().getBoolean("/common/document/tabpublicsame", false);

    // システム管理者、及び一般と同じ設定にしない管理者はタブ設定の対象外
    if (account.isSysAdm() || (account.isAdm() && !isTabPublicSame)) {
      return;
    }

    String strValue = DocumalProperties.getInstance().getString("/common/document/tabvisible", null);
    String [] strvalueList;

    // A missing or empty setting keeps every tab.
    if(strValue == null || strValue.length() <= 0) {
      return;
    }
    strvalueList = strValue.split(",");
    String [] strSettingList = {TAB_VISIBLE_TRUE, TAB_VISIBLE_TRUE, TAB_VISIBLE_TRUE, TAB_VISIBLE_TRUE, TAB_VISIBLE_TRUE, TAB_VISIBLE_TRUE, TAB_VISIBLE_TRUE, TAB_VISIBLE_TRUE};

    // Example: "1,0,1" fills the first three slots and the other five stay "1"; any values after
    // the eighth are ignored.
    for(int i = 0; i < strvalueList.length && i < strSettingList.length; i++) {
      strSettingList[i] = strvalueList[i];
    }

    // Slot ordinal() - 1 belongs to each tab, so the slots follow TabID order with the first ID
    // left out.
    if(strSettingList[TabID.FLOW.ordinal() - 1].equals(TAB_VISIBLE_FALSE)) {
      isVisibleFlow = false;
    }
    if(strSettingList[TabID.DOCUMENT_HISTORY.ordinal() - 1].equals(TAB_VISIBLE_FALSE)) {
      isVisibleDocumentHistory = false;
    }
    if(strSettingList[TabID.DOCUMENT_COMMENT.ordinal() - 1].equals(TAB_VISIBLE_FALSE)) {
      isVisibleComment = false;
    }
    if(strSettingList[TabID.DOCUMENT_RELATION.ordinal() - 1].equals(TAB_VISIBLE_FALSE)) {
      isVisibleDocumentRelation = false;
    }
    if(strSettingList[TabID.DOCUMENT_SECURITY.ordinal() - 1].equals(TAB_VISIBLE_FALSE)) {
      isVisibleSecurity = false;
    }
    if(strSettingList[TabID.DOCUMENT_ATTACH.ordinal() - 1].equals(TAB_VISIBLE_FALSE)) {
      isVisibleAttach = false;
    }
    if(strSettingList[TabID.ALL_APPROVED.ordinal() - 1].equals(TAB_VISIBLE_FALSE)) {
      isVisibleAllApprovaled = false;
    }
    // This tab is also dropped for accounts whose menu type is not standard, whatever the setting
    // says.
    if(strSettingList[TabID.DOCUMENT_OPERATION.ordinal() - 1].equals(TAB_VISIBLE_FALSE) || !account.isMenuTypeStandard()) {
      isVisibleDocumentOperation = false;
    }
    return;
  }

  /**
   * One creator per tab: it names its TabID, decides visibility from current state, and builds the
   * ITab; it is IClusterable so it can be serialized with the panel.
   */
  private abstract class AbstractTabCreator implements IClusterable {

    /**
     * @return タブID
     */
    public abstract TabID getTabID();

    /**
     * タブの作成可否を取得します。
     *
     * @return タブを作成する場合true
     */
    public abstract boolean isVisible() throws DocumalException;

    /**
     * タブを作成します。
     *
     * @return タブ
     */
    public abstract ITab createTab() throws DocumalException;

  } // end AbstractTabCreator

}
