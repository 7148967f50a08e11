/*
 * Builds a mobile Wicket panel around one flow and one active document, then shows them in an Ajax
 * tabbed panel. Input decides how the flow is found: a new flow is created from the flm code, or a
 * flow is loaded by flow code, or by the flow attached to a document code. The user's authority
 * and the panel's processing mode are then computed. Tabs come from creator objects that are
 * filtered by the tab-visibility setting, by the subclass and by authority. A listener given to
 * each tab calls back into the panel, which then reloads data, recomputes authority and rebuilds
 * or re-renders the tabs. The order of initPanel matters: visibility flags come first, then
 * creators, then data loading, then tab creation.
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
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailMobileWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.allapprovaled.DocumentAllApprovaledListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.allapprovaled.DocumentAllApprovaledListPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationPanel;
import com.belnonex.pd.v4.view.internal.flo.reference.FlowReferenceInOut;
import com.belnonex.pd.v4.view.internal.flo.reference.FlowReferencePanel;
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
 * The panel's state is kept in its fields between Ajax requests, so the active beans, authority
 * and tab lists set during one request are what later callbacks work on. Subclasses fill in the
 * abstract hooks. initPanel is final and calls those hooks in a fixed order.
 */
public abstract class AbstractFlowBasicMobilePanel<T extends AbstractDocumalInOut<? extends AbstractFlowBasicInput,?>>
    extends AbstractInternalMobileContentPanel<T> {
    
    private static final long serialVersionUID = 1L;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowBasicPanel.class);
    
    /**
     * Loads flows by key or params and inserts newly created ones. It is used by loadData,
     * reloadData and loadFlow.
     */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();
    
    /**
     * Looks up the FlowAuthority, either for the active act bean or, when there is none, for the
     * whole flow.
     */
    private final FlowSecurityControllerHelper securityHelper = new FlowSecurityControllerHelper();
    
    /**
     * Stays REFERENCE until a checkAuthority call replaces it with the subclass's result. The
     * document and flow tab creators read it when they build their tabs.
     */
    private EnumDocumalProcessingMode processingMode = EnumDocumalProcessingMode.REFERENCE;
    
    /**
     * Null until loadAuthority runs. The tab creators' isVisible and getActiveDocumentAuthority
     * dereference it, so loadData must finish before any tab is created.
     */
    private FlowAuthority authority = null;
    
    private FlowBean activeFlowBean = null;
    
    /**
     * Set by createFlow and loadFlow. It stays null when the panel was opened by document code. In
     * that case loadAuthority asks by flow, setActiveDocument uses the running act box, and
     * reloadData skips the act lookups.
     */
    private AbstractFlowAcbBean<?> activeAcbBean = null;
    
    private AbstractFlowActBean<?> activeActBean = null;
    
    private DocumentDocDetailBean activeDocDtlBean = null;
    
    private KeyDocument activeDocumentKey = null;
    
    /**
     * Every candidate tab in display order, filled once in initPanel. It is never filtered;
     * filtering happens into visibleTabCreators.
     */
    private List<AbstractTabCreator> tabCreators = new ArrayList<AbstractTabCreator>();
    
    /**
     * The creators whose tabs are actually on tabPanel. Entry i belongs to tab i, and getTabIndex,
     * isVisibleTab and reCreateTabPanel rely on that alignment.
     */
    private List<AbstractTabCreator> visibleTabCreators = new ArrayList<AbstractTabCreator>();
    
    /**
     * Replaced by a new instance in createTabPanel. reCreateTabPanel keeps the instance and
     * rewrites its tab list.
     */
    private ExtAjaxTabbedPanel tabPanel = null;
    
    /**
     * The document tab writes a document log only when the active document differs from this key.
     * Rebuilding the tab for the same document therefore does not log again.
     */
    private KeyDocument referencedDocumentKey = new KeyDocument("", 0);
    
    /**
     * True only while registTabData runs, so that Listener.onStatusChanged ignores status events
     * raised by the tab's own submit.
     */
    private boolean registering = false;
    
    /**
     * Both flags are set by setInitTabVisible before initPanel adds creators. A false value leaves
     * that creator out of tabCreators for the panel's lifetime.
     */
    private boolean isVisibleFlow = true;
    
    private boolean isVisibleAllApprovaled = true;
    
    /**
     * Values expected in the comma-separated tab-visibility setting. Only an exact "0" hides a
     * tab.
     */
    public static final String TAB_VISIBLE_TRUE = "1";
    
    public static final String TAB_VISIBLE_FALSE = "0";
    
    /**
     * Only passes the id and model up. Components are built later in initPanel.
     */
    public AbstractFlowBasicMobilePanel(final String id, final IModel<T> inOut) {
        super(id, inOut);
        if ( LOGGER.isTraceEnabled() ) { LOGGER.trace("Construct."); }
    }
    
    /**
     * Called after loadData, so the active beans, authority and processing mode are already set,
     * and before the tabbed panel exists.
     */
    protected abstract void initSubPanel() throws DocumalException;
    
    /**
     * Last step of initPanel, after the tabs and the return button are added. It is skipped if an
     * earlier step throws.
     */
    protected abstract void initPanelOther();
    
    /**
     * Components to add to the Ajax target on every re-render. Returning null also stops tabPanel
     * from being re-rendered.
     */
    protected abstract List<Component> renderComponents();
    
    /**
     * A subclass veto per tab. It is checked when tabs are built and again in isVisibleTab.
     */
    protected abstract boolean isEnableTab(TabID tabID);
    
    /**
     * Passed unchanged into the flow reference tab's in/out object.
     */
    protected abstract boolean isAddDistributeEnable();
    
    /**
     * Queried in loadData after the authority is loaded. The key it returns becomes the first
     * active document.
     */
    protected abstract KeyDocument getInitialDocumentKey();
    
    /**
     * Maps the freshly loaded authority to the mode stored in processingMode. Every caller stores
     * the result there.
     */
    protected abstract EnumDocumalProcessingMode checkAuthority(final FlowAuthority authority) throws DocumalException;
    
    /**
     * Returning true makes onCreateDocument reload authority and switch the panel to the document
     * named by the creation act's property bean.
     */
    protected abstract boolean createDocument(final FlowCreateActBean creActBean) throws DocumalException;
    
    /**
     * Called after the active document is set: in loadData, in reloadData, and in onStatusChanged
     * for refresh events from the flow tab.
     */
    protected abstract void deployFlow(final FlowBean flowBean) throws DocumalException;
    
    protected final EnumDocumalProcessingMode getProcessingMode() {
        return processingMode;
    }
    
    protected final FlowAuthority getAuthority() {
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
    
    protected final DocumentDocDetailBean getActiveDocDtlBean()  {
        return activeDocDtlBean;
    }
    
    protected final KeyDocument getActiveDocumentKey() {
        return activeDocumentKey;
    }
    
    /**
     * Runs the setup in a fixed order: tab-visibility flags, creators, data, subclass sub-panels,
     * tabs, initial tab selection, return button, then subclass extras. A DocumalException in any
     * step is reported, the remaining steps are skipped and the previous page is shown.
     */
    @Override
    public final void initPanel() {
        
        //表示可否の状態設定
        setInitTabVisible();
        
        // The document tab is always a candidate, while the other two depend on the setting. The
        // order of the add calls is the order of the tabs.
        tabCreators.add(new DocumentTabCreator());
        if(isVisibleFlow){
            tabCreators.add(new FlowTabCreator());
            
        }
        if(isVisibleAllApprovaled){
            tabCreators.add(new AllApprovaledTabCreator());
        }
        
        try {
            // Must come before createTabPanel, because the creators read the active beans and
            // authority to decide visibility and build their in/out objects.
            loadData();
            initSubPanel();
            createTabPanel();
            AbstractFlowBasicInput mode = getModelObject().getInput();
            // getTabIndex gives -1 when the requested tab is not among the visible ones. The panel
            // then keeps its default selection.
            int index = getTabIndex(mode.getSelectTab());
            if ( index != -1 && isVisibleTab(index) == true ) {
                tabPanel.setSelectedTab(index);
            }
            CmpAjaxReturnLinkButton rtnBtn = new CmpAjaxReturnLinkButton("returnButton") {
                private static final long serialVersionUID = 1L;
                @Override protected void onClick(final AjaxRequestTarget target) {
                    returnPrevPage();
                }
            };
            add(rtnBtn);
            WebPage page = getWebPage();
            // Hidden only when the page is an ExtAbstractWebPage that reports no previous page.
            // Any other page keeps the button.
            if ( page instanceof ExtAbstractWebPage && ((ExtAbstractWebPage)page).isPrevPageEnabled() == false ) {
                rtnBtn.setVisible(false);
            }
            initPanelOther();
        } catch ( DocumalException except ) {
            DocumalErrorHandler.error(except, this);
            returnPrevPage();
        }
    }
    
    /**
     * Submits the form of the selected tab through its submit listener and returns that listener's
     * result. It returns true when the tab has no listener. The registering flag is reset in
     * finally, even if the submit throws.
     */
    protected final boolean registTabData(final AjaxRequestTarget target) {
        try {
            registering = true;
            ExtITabSubmitListener listener = tabPanel.getSelectedTabSubmitListener();
            if ( listener == null ) {
                return true;
            } else {
                return listener.onTabSubmit(target, listener.getTabSubmitForm());
            }
        } finally {
            registering = false;
        }
    }
    
    /**
     * True only when the flow tab is among the visible tabs and is the selected one.
     */
    protected final boolean isFlowTab() {
        int index = getTabIndex(TabID.FLOW);
        if(index != -1 && index == tabPanel.getSelectedTab()) return true;
        return false;
    }
    
    
    /**
     * Reloads authority first, so the subclass decides the mode from current data. onStatusChanged
     * relies on this.
     */
    protected final void checkAuthority() throws DocumalException {
        loadAuthority();
        processingMode = checkAuthority(authority);
    }
    
    /**
     * Rebuilds the panel from storage without changing position. The flow is re-read by its
     * current flow code, and the acb and act beans are looked up again by their stored numbers.
     * For example, if acb number 2 is no longer in the reloaded flow, SVC101-E is thrown. Then
     * authority, mode and the document (by its code and comEdin) are refreshed, the flow is
     * deployed, and the tabs are rebuilt with the same tab selected.
     */
    protected final void reloadData(final AjaxRequestTarget target) throws DocumalException {
        
        activeFlowBean = flowHelper.create(new KeyFlow(activeFlowBean.getFlwCode().getValue()));
        if ( activeFlowBean == null ) {
            throw new DocumalException(new Message("SVC111-E"));
        }
        
        // Skipped for panels opened by document code, where both beans are null.
        if ( activeAcbBean != null ) {
            int acbNumb = activeAcbBean.getAcbNumb().getValue();
            activeAcbBean = activeFlowBean.getAcbBeanByNum(acbNumb);
            if ( activeAcbBean == null ) {
                throw new DocumalException(new Message("SVC101-E"));
            }
            int actNumb = activeActBean.getActNumb().getValue();
            activeActBean = activeAcbBean.getActBeanByNum(actNumb);
            if ( activeActBean == null ) {
                throw new DocumalException(new Message("SVC101-E"));
            }
        }
        
        loadAuthority();
        processingMode = checkAuthority(authority);
        // The key is rebuilt from the current detail bean, so the document is reloaded rather than
        // reused.
        KeyDocument keyDoc = new KeyDocument(activeDocDtlBean.getDocCode().getValue(), activeDocDtlBean.getComEdin().getValue());
        setActiveDocument(keyDoc);
        deployFlow(activeFlowBean);
        
        reCreateTabPanel();
        renderComponents(target);
    }
    
    /**
     * Recovers only when the cause is a DocUpdateCountException. Any other cause, or none, returns
     * false so the caller keeps its own handling. On success, session feedback is cleared so
     * earlier errors are not shown next to the info message.
     */
    protected final boolean reloadData(final AjaxRequestTarget target, final DocumalException except) {
        if ( except.getCause() == null ) {
            return false;
        } else if ( except.getCause() instanceof DocUpdateCountException == false ) {
            return false;
        }
        try {
            reloadData(target);
        } catch ( DocumalException e ) {
            // The exception thrown by the reload is reported; the caller has reported the original.
            DocumalErrorHandler.error(e, this);
            return false;
        }
        Session.get().getFeedbackMessages().clear();
        info(new Message("APP405-I").getMessage());
        return true;
    }
    
    /**
     * One instance is created per tab build, and it keeps the creator that built the tab.
     * Callbacks can then tell which tab an event came from.
     */
    private class Listener implements IFlowBasicPanelListener {
        
        private static final long serialVersionUID = 1L;
        
        private AbstractTabCreator creator = null;
        
        public Listener(final AbstractTabCreator argCreator) {
            creator = argCreator;
        }
        
        /** {@inheritDoc} */
        @Override
        public final void onSelectedBindDocument(final String docCode, final int comEdin, final AjaxRequestTarget target) {
            // The tab panel is rebuilt for the new document before the document tab is selected.
            // Selection happens only if that tab is present and still visible.
            setActiveDocument(new KeyDocument(docCode, comEdin), target);
            int index = AbstractFlowBasicMobilePanel.this.getTabIndex(TabID.DOCUMENT);
            if ( index != -1 && AbstractFlowBasicMobilePanel.this.isVisibleTab(index) == true ) {
                tabPanel.setSelectedTab(index);
            }
        }
        
        /** {@inheritDoc} */
        @Override
        public final void onSelectedOtherDocument(final String docCode, final int comEdin, final AjaxRequestTarget target) {
            // The history flag is true only when the creating tab's ID is DOCUMENT_HISTORY.
            boolean fromHistory = false;
            if ( creator.getTabID() == TabID.DOCUMENT_HISTORY ) {
                fromHistory = true;
            }
            DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin, fromHistory);
            // Leaves this panel for the mobile document detail page and passes the panel itself to
            // that page.
            setResponsePage(new DocumentDetailMobileWebPage(new Model(docInOut), AbstractFlowBasicMobilePanel.this));
        }
        
        /** {@inheritDoc} */
        @Override
        public final void onSelectedOtherFlow(final String docCode, final int comEdin, final AjaxRequestTarget target) {
            // Same target page as onSelectedOtherDocument, but the flow tab is preselected through
            // the input.
            DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin);
            docInOut.getInput().setSelectTab(TabID.FLOW);
            setResponsePage(new DocumentDetailMobileWebPage(new Model(docInOut), AbstractFlowBasicMobilePanel.this));
        }
        
        /** {@inheritDoc} */
        @Override
        public final void onCreateDocument(final FlowCreateActBean creActBean, final AjaxRequestTarget target) {
            // Nothing changes when createDocument returns false. Authority is reloaded before
            // switching, because the new document can change it. Errors are reported and the panel
            // stays as it was.
            try {
                if ( createDocument(creActBean) ) {
                    loadAuthority();
                    processingMode = checkAuthority(authority);
                    FlowCreateActPropertyBean prop = creActBean.getPropertyBean();
                    KeyDocument keyDoc = new KeyDocument(prop.getDocCode().getValue(), prop.getComEdin().getValue());
                    AbstractFlowBasicMobilePanel.this.setActiveDocument(keyDoc, target);
                }
            } catch ( DocumalException e ) {
                DocumalErrorHandler.error(e, AbstractFlowBasicMobilePanel.this);
            }
        }
        
        /** {@inheritDoc} */
        @Override
        public final void onStatusChanged(final AjaxRequestTarget target, final boolean refresh) {
            // Ignores events raised while registTabData is submitting a tab.
            if ( registering ) {
                return;
            }
            try {
                // With refresh, authority and mode are recomputed, the flow is redeployed only for
                // events from the flow tab, and the tab list is rebuilt. Without refresh, the
                // components are just re-rendered.
                if ( refresh ) {
                    checkAuthority();
                    if ( creator.getTabID() == TabID.FLOW ) {
                        deployFlow(activeFlowBean);
                    }
                    reCreateTabPanel();
                }
                renderComponents(target);
            } catch ( DocumalException e ) {
                DocumalErrorHandler.error(e, AbstractFlowBasicMobilePanel.this);
            }
        }
        
        /** {@inheritDoc} */
        @Override
        public final void onRegistError(final AjaxRequestTarget target) {
            // Unlike reloadData(target, except), this reloads whatever the cause. If the reload
            // fails, it leaves the panel for the previous page.
            try {
                reloadData(target);
                Session.get().getFeedbackMessages().clear();
                info(new Message("APP405-I").getMessage());
            } catch ( DocumalException except ) {
                DocumalErrorHandler.error(except, AbstractFlowBasicMobilePanel.this);
                returnPrevPage();
            }
        }
        
        /** {@inheritDoc} */
        @Override
        public final FlowAuthority onLoadAuthority(final FlowAuthority argAuthority, final AjaxRequestTarget target) {
            // Returns the freshly loaded authority, or the caller's argument when loading fails.
            // In the failure case the panel's authority field may still hold its earlier value.
            try {
                loadAuthority();
            } catch ( DocumalException except ) {
                DocumalErrorHandler.error(except, AbstractFlowBasicMobilePanel.this);
                return argAuthority;
            }
            return authority;
        }
    }
    
    /**
     * The source of the flow is chosen by precedence: flm code, then flow code, then document
     * code. Only the first non-null one is used.
     */
    private void loadData() throws DocumalException {
        
        AbstractFlowBasicInput input = getModelObject().getInput();
        
        if ( input.getFlmCode() != null ) {
            createFlow(input);
        } else if ( input.getFlwCode() != null ) {
            loadFlow(input);
        } else if ( input.getDocCode() != null ) {
            loadDocument(input);
        }
        
        // Authority has to exist before checkAuthority and setActiveDocument, which read it
        // through the subclass and tab logic.
        loadAuthority();
        activeDocumentKey = getInitialDocumentKey();
        processingMode = checkAuthority(authority);
        activeDocumentKey = getInitialDocumentKey();
        setActiveDocument(activeDocumentKey);
        deployFlow(activeFlowBean);
    }
    
    /**
     * Builds a new flow from the flm and category codes and inserts it through the helper. It then
     * starts at acb number 1 and act number 1.
     */
    private void createFlow(final AbstractFlowBasicInput input) throws DocumalException {
        
        ParamsFlow params = new ParamsFlow(input.getFlmCode(), input.getCatCode());
        activeFlowBean = flowHelper.create(params);
        flowHelper.insert(activeFlowBean);
        activeAcbBean = activeFlowBean.getAcbBeanByNum(1);
        activeActBean = activeAcbBean.getActBeanByNum(1);
    }
    
    /**
     * The acb number from the input must exist in the flow. An act number of 0 lets the helper
     * choose the act for that acb, and any other number is looked up directly. For example, 0
     * calls getAction and throws APP325-E if it finds none, while 3 calls getActBeanByNum(3) and
     * throws SVC101-E if it is missing.
     */
    private void loadFlow(final AbstractFlowBasicInput input) throws DocumalException {
        activeFlowBean = flowHelper.create(new KeyFlow(input.getFlwCode()));
        if ( activeFlowBean == null ) {
            throw new DocumalException(new Message("SVC111-E"));
        }
        
        activeAcbBean = activeFlowBean.getAcbBeanByNum(input.getAcbNumb());
        if ( activeAcbBean == null ) {
            throw new DocumalException(new Message("SVC101-E"));
        }
        
        if ( input.getActNumb() == 0 ) {
            activeActBean = flowHelper.getAction(activeAcbBean);
            if ( activeActBean == null ) {
                throw new DocumalException(new Message("APP325-E"));
            }
        } else {
            activeActBean = activeAcbBean.getActBeanByNum(input.getActNumb());
            if ( activeActBean == null ) {
                throw new DocumalException(new Message("SVC101-E"));
            }
        }
    }
    
    /**
     * Sets only activeFlowBean; the acb and act beans stay null. A comEdin of 0 uses
     * getFlwCodeByDocumentNew, and any other value uses getFlwCode. The facility controller is
     * destroyed in finally, also when a lookup throws.
     */
    private void loadDocument(final AbstractFlowBasicInput input) throws DocumalException {
        DocumentFacilityController docFacilityController = null;
        try {
            String docCode = input.getDocCode();
            int comEdin = input.getComEdin();
            docFacilityController = new DocumentFacilityController();
            String flwCode;
            if ( comEdin == 0 ) {
                flwCode = docFacilityController.getFlwCodeByDocumentNew(docCode);
            } else {
                flwCode = docFacilityController.getFlwCode(docCode, comEdin);
            }
            if ( flwCode == null ) {
                throw new DocumalException(new Message("SVC132-E", new Object[] {docCode, comEdin}));
            }
            activeFlowBean = flowHelper.create(new KeyFlow(flwCode));
            if ( activeFlowBean == null ) {
                throw new DocumalException(new Message("SVC111-E"));
            }
        } finally {
            if ( docFacilityController != null ) {
                docFacilityController.destroy();
            }
        }
    }
    
    /**
     * Prefers act-level authority when an act is active and falls back to flow-level authority.
     */
    private void loadAuthority() throws DocumalException {
        if ( activeActBean != null ) {
            authority = securityHelper.getFlowAuthority(activeActBean);
        } else {
            authority = securityHelper.getFlowAuthority(activeFlowBean);
        }
    }
    
    /**
     * Loads the document detail and labels it with an acb index and name. With an active acb, the
     * index comes from the flow's act box with that number. Otherwise the running act box's index
     * from getRunningActBox is used, and nothing is set when it returns -1. The key is stored only
     * after these steps succeed.
     */
    private void setActiveDocument(final KeyDocument keyDoc) throws DocumalException {
        DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();
        activeDocDtlBean = docDtlHelper.create(keyDoc);
        if ( activeAcbBean != null ) {
            int acbNumb = activeAcbBean.getAcbNumb().getValue();
            activeDocDtlBean.setAcbIdx(activeFlowBean.getFlowBean().getActBoxByKey(acbNumb).getIndex());
            activeDocDtlBean.setAcbNamm(activeAcbBean.getAcbNamm().getString());
        } else {
            int runIndex = activeFlowBean.getRunningActBox();
            if ( runIndex != -1 ) {
                String runActBoxName = activeFlowBean.getViewAcbList().get(runIndex).getAcbNamm().getString();
                activeDocDtlBean.setAcbIdx(runIndex);
                activeDocDtlBean.setAcbNamm(runActBoxName);
            }
        }
        activeDocumentKey = keyDoc;
    }
    
    /**
     * Uses createTabPanel, not reCreateTabPanel, so a new tab panel replaces the old one and the
     * selection starts over. Errors are reported here instead of thrown.
     */
    private void setActiveDocument(final KeyDocument keyDoc, final AjaxRequestTarget target) {
        try {
            setActiveDocument(keyDoc);
            createTabPanel();
            renderComponents(target);
        } catch ( DocumalException except ) {
            DocumalErrorHandler.error(except, this);
        }
    }
    
    /**
     * The subclass's components are added first and tabPanel last. Nothing is added when there is
     * no Ajax target or the subclass returns null.
     */
    private void renderComponents(final AjaxRequestTarget target) {
        List<Component> components = renderComponents();
        if ( components == null || target == null ) {
            return;
        }
        for ( Component component : components ) {
            target.addComponent(component);
        }
        target.addComponent(tabPanel);
    }
    
    /**
     * When the flow authority does not exist, a DocumentAuthority is built locally from the
     * document key with false and null arguments, instead of asking authority for one.
     */
    private FlowSecurityController.DocumentAuthority getActiveDocumentAuthority() {
        
        String docCode = activeDocDtlBean.getDocCode().getValue();
        int comEdin = activeDocDtlBean.getComEdin().getValue();
        
        if ( authority.isExists() == false ) {
            return new DocumentAuthority(docCode, comEdin, false, false, false, null, false);
        }
        
        return authority.getDocumentAuthority(docCode, comEdin);
    }
    
    /**
     * Creators are checked against the subclass veto and their own visibility, and the surviving
     * ones fill visibleTabCreators and the tab list in the same loop, which keeps their indices
     * aligned. For example, if the subclass disables FLOW, the lists hold DOCUMENT then
     * ALL_APPROVED, and getTabIndex(ALL_APPROVED) is 1. addOrReplace swaps out any previous panel.
     */
    private void createTabPanel() throws DocumalException {
        
        List<ITab> tabs = new ArrayList<ITab>();
        visibleTabCreators.clear();
        
        for ( AbstractTabCreator creator : tabCreators ) {
            if ( isEnableTab(creator.getTabID()) == true && creator.isVisible() == true ) {
                visibleTabCreators.add(creator);
                tabs.add(creator.createTab());
            }
        }
        
        tabPanel = new ExtAjaxTabbedPanel("tabbedPanel", tabs) {
            private static final long serialVersionUID = 1L;
            // Each tab change reloads authority and checks the target tab again. The change is
            // refused with TAB001-E when the tab is no longer visible, and also when loading
            // fails, because isVisible then stays false.
            @Override protected void checkTab(final int index) throws ExtTabChangeException {
                boolean isVisible = false;
                try {
                    AbstractFlowBasicMobilePanel.this.loadAuthority();
                    isVisible = AbstractFlowBasicMobilePanel.this.isVisibleTab(index);
                } catch ( DocumalException except ) {
                    DocumalErrorHandler.error(except, AbstractFlowBasicMobilePanel.this);
                }
                if ( isVisible == false ) {
                    throw new ExtTabChangeException(new Message("TAB001-E"));
                }
            }
        };
        if ( tabs.size() == 0 ) {
            tabPanel.setVisible(false);
        }
        addOrReplace(tabPanel);
    }
    
    private void reCreateTabPanel() throws DocumalException {
        
        // The selected tab's ID must be read before the lists are cleared. With no visible tabs
        // there is none, and the first tab is selected below.
        TabID selectedTabID = visibleTabCreators.isEmpty() ? null
                : visibleTabCreators.get(tabPanel.getSelectedTab()).getTabID();
        // The panel's own tab list is cleared and refilled in place, so the panel instance and its
        // markup identity are kept.
        List<ITab> tabs = tabPanel.getTabs();
        tabs.clear();
        visibleTabCreators.clear();
        
        for ( AbstractTabCreator creator : tabCreators ) {
            if ( isEnableTab(creator.getTabID()) == true && creator.isVisible() == true ) {
                visibleTabCreators.add(creator);
                tabs.add(creator.createTab());
            }
        }
        
        // Falls back to the first tab when the earlier tab is gone. For example, if FLOW was
        // selected and has lost reference authority, index is -1 and tab 0 is selected.
        int index = getTabIndex(selectedTabID);
        if ( index == -1 ) {
            tabPanel.setSelectedTab(0);
        } else {
            tabPanel.setSelectedTab(index);
        }
    }
    
    /**
     * Linear search over the visible creators. Each creator returns a fixed constant, so a null ID
     * always gives -1.
     */
    private int getTabIndex(final TabID tabID) {
        for ( int i=0; i<visibleTabCreators.size(); i++ ) {
            if ( visibleTabCreators.get(i).getTabID() == tabID ) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * The index must be within visibleTabCreators. Visibility is checked again at call time, so a
     * tab built earlier can be refused once authority changes. An exception is reported and counts
     * as hidden.
     */
    private boolean isVisibleTab(final int index) {
        AbstractTabCreator creator = visibleTabCreators.get(index);
        if ( isEnableTab(creator.getTabID()) == false ) {
            return false;
        }
        try {
            return creator.isVisible();
        } catch ( DocumalException e ) {
            DocumalErrorHandler.error(e, this);
            return false;
        }
    }
    
    /**
     * IClusterable lets the creators be serialized with the panel that holds them in its lists.
     */
    private abstract class AbstractTabCreator implements IClusterable {
        public abstract TabID getTabID();
        public abstract boolean isVisible() throws DocumalException;
        public abstract ITab createTab() throws DocumalException;
    }
    
    /**
     * Shown when the user has reference authority for the active document, not only for the flow.
     */
    private class DocumentTabCreator extends AbstractTabCreator {
        
        private static final long serialVersionUID = 1L;
        @Override public TabID getTabID() {
            return TabID.DOCUMENT;
        }
        @Override public boolean isVisible() throws DocumalException {
            return AbstractFlowBasicMobilePanel.this.getActiveDocumentAuthority().isReferenceAuthority();
        }
        /**
         * The document opens in EDIT mode only when the panel is in EDIT mode and the document
         * grants update authority. Otherwise it opens as REFERENCE. In the denied case, if the
         * status class is the string "10" and the session user's code equals ComEucd, DOC240-E is
         * queued with the key joined by a dash. For example, code A100 with comEdin 3 gives
         * "A100-3".
         */
        @Override public ITab createTab() throws DocumalException {
            final DocumentAuthority docAuth = AbstractFlowBasicMobilePanel.this.getActiveDocumentAuthority();
            EnumDocumalProcessingMode mode = EnumDocumalProcessingMode.REFERENCE;
            if ( processingMode == EnumDocumalProcessingMode.EDIT ) {
                if ( docAuth.isUpdateAuthority() ) {
                    mode = EnumDocumalProcessingMode.EDIT;
                } else {
                    Account account = DocumalWebSession.getInstance().getAccount();
                    if ( "10".equals(activeDocDtlBean.getStaClas().getString()) && account.getUserCode().equals(activeDocDtlBean.getComEucd().getValue()) ) {
                        error(new Message("DOC240-E", new Object[] {
                                                     activeDocDtlBean.getDocCode().getValue() + "-" + activeDocDtlBean.getComEdin().getValue()}));
                    }
                }
            }
            DocumentDetailInformationInOut inOut = DocumentDetailInformationInOut.create(mode,
                                                                                                                                      activeDocDtlBean,
                                                                                                                                      activeFlowBean,
                                                                                                                                      docAuth,
                                                                                                                                      new Listener(this),
                                                                                                                                      activeActBean,
                                                                                                                                      true);
            ITab tab = DocumentDetailInformationPanel.createTab(UtilStringResource.createString("tabname.information", AbstractFlowBasicMobilePanel.this).getString(),
                                                                                               new Model(inOut));
            // The log is written at most once per switch of the active document, however often the
            // tab is rebuilt.
            String docCode = activeDocDtlBean.getDocCode().getValue();
            int comEdin = activeDocDtlBean.getComEdin().getValue();
            if ( docCode.equals(referencedDocumentKey.getDocCode()) == false || comEdin != referencedDocumentKey.getComEdin() ) {
                DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();
                docDtlHelper.writeDocumentLog(activeDocDtlBean);
                referencedDocumentKey = new KeyDocument(docCode, comEdin);
            }
            return tab;
        }
    }
    
    /**
     * Visibility follows the flow-level reference authority, not the document's.
     */
    private class FlowTabCreator extends AbstractTabCreator {
        private static final long serialVersionUID = 1L;
        @Override public TabID getTabID() {
            return TabID.FLOW;
        }
        @Override public boolean isVisible() throws DocumalException {
            return AbstractFlowBasicMobilePanel.this.getAuthority().isReferenceAuthority();
        }
        /**
         * The panel's processing mode is passed through as it is, with no check per document.
         */
        @Override public ITab createTab() throws DocumalException {
            FlowReferenceInOut inOut = FlowReferenceInOut.create(processingMode,
                                                                 activeFlowBean,
                                                                 isAddDistributeEnable(),
                                                                 new Listener(this));
            return FlowReferencePanel.createTab(UtilStringResource.createString("tabname.flow", AbstractFlowBasicMobilePanel.this).getString(),
                                                new Model(inOut));
        }
    }
    
    /**
     * Lists entries for the active flow's flow code.
     */
    private class AllApprovaledTabCreator extends AbstractTabCreator {
        private static final long serialVersionUID = 1L;
        @Override public TabID getTabID() {
            return TabID.ALL_APPROVED;
        }
        @Override public boolean isVisible() throws DocumalException {
            if ( DocumalProperties.getInstance().getBoolean("common/allflowhistory", false) == false ) {
                //共通設定、ユーザ毎の設定にかかわらず、「回議経路履歴を表示する」が「する」になっていない場合
                //タブは表示しない
                return false;
            }
            return AbstractFlowBasicMobilePanel.this.getAuthority().isReferenceAuthority();
        }
        /**
         * Needs activeFlowBean to be set, as loadData and reloadData guarantee before tabs are
         * built.
         */
        @Override public ITab createTab() throws DocumalException {
            DocumentAllApprovaledListInOut inOut = DocumentAllApprovaledListInOut.create(activeFlowBean.getFlwCode().getString());
            return DocumentAllApprovaledListPanel.createTab(UtilStringResource.createString("tabname.approval", AbstractFlowBasicMobilePanel.this).getString(),
                                                            new Model(inOut));
        }
    }
    /**
     * タブ表示可否処理
     */
    private void setInitTabVisible(){
        //タブの表示可否設定取得処理
        // 各タブを表示するかのプロパティを設定から取得し、そのタブ表示
        Account account = DocumalWebSession.getInstance().getAccount();
        // The setting defaults to false when absent. Together with the account roles, it decides
        // whether the per-tab setting applies at all.
        boolean isTabPublicSame = DocumalProperties.getInstance().getBoolean("/common/document/tabpublicsame", false);
        //システム管理者、および「タブの公開を全てのユーザと同様にする」設定でない場合の管理者は表示可否設定の対象外
        if ( account.isSysAdm() || ( account.isAdm() && isTabPublicSame == false ) ) {
            return;
        }
        // A comma-separated list of "1"/"0" entries. Entry position is the TabID ordinal minus
        // one.
        String strValue = DocumalProperties.getInstance().getString("/common/document/tabvisible", null );
        if ( strValue != null && strValue.length() > 0 ) {
            
            String[] strvalueList = strValue.split(",");
            // Eight defaults, all visible. A shorter setting leaves the remaining tabs visible,
            // and entries past the eighth are ignored because the loop stops at the shorter
            // length. For example, "1,0" changes only the second entry.
            String[] strSettingList = { TAB_VISIBLE_TRUE,
                                        TAB_VISIBLE_TRUE,
                                        TAB_VISIBLE_TRUE,
                                        TAB_VISIBLE_TRUE,
                                        TAB_VISIBLE_TRUE,
                                        TAB_VISIBLE_TRUE,
                                        TAB_VISIBLE_TRUE,
                                        TAB_VISIBLE_TRUE};
            for( int i=0; i < strvalueList.length && i < strSettingList.length; i++){
                strSettingList[i] = strvalueList[i];
            }
            // If FLOW were the third TabID constant (ordinal 2), this would read the second entry.
            // Comparison is exact and the values are not trimmed, so " 0" or "2" leaves the tab
            // on.
            if( strSettingList[TabID.FLOW.ordinal() - 1] .equals(TAB_VISIBLE_FALSE) == true ){
                isVisibleFlow = false;
            }
            if( strSettingList[TabID.ALL_APPROVED.ordinal() - 1] .equals(TAB_VISIBLE_FALSE) == true ){
                isVisibleAllApprovaled = false;
            }
        }
    }
    
}
