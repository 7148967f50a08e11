/*
 * Builds the Wicket panel that shows the actions of one approval action box in a flow view. The
 * mode decides what is built: a single label, or an editable list of the box's actions. In flow
 * mode, rouClas "70" actions that have a processing user and share their first getComUcd code are
 * collapsed to one representative row, which shows a done/enabled count. Each row gets every
 * label, check box, radio and link hidden first, and rule checks then reveal the ones that apply.
 * User/group selection and deletion go through FlowDetailApprovalControllerHelper, after which the
 * list view is rebuilt and the outer panel's parent is repainted over Ajax.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFloDisActBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalActPropertyBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBindDocumentBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailApprovalControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxFlowUserGroupAddLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupAddMobileLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectMobileLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteSubmit;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadio;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadioGroup;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.EnumSelectFlowMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterListMobileModalWindow;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterListModalWindow;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class of Flow View for [Flow List Parts (Approval)]
 */
public class ParFlowViewActionApproval extends ExtPanel<IFlowViewApprovalAcbBean> {
  private static final long serialVersionUID = 1L;

  /**
   * Wicket id of the one child panel that init adds; the markup of this panel has to declare it
   * for either mode.
   */
  private static final String COMPONENT_PANEL_ID = "actionPanel";
  private static final Logger LOGGER =
      LoggerFactory.getLogger(ParFlowViewActionApproval.class);

  /** Flow Panel display Mode. */
  private EnumParFlowViewMode mode;
  /**
   * Shared radio group supplied by the enclosing view; every row's reject radio built in
   * createComponentFlowSelect registers with this same group.
   */
  private CmpRegistrationRadioGroup<ParFlowView.RdoSelChoice> cmpRdoGrp;

  /** Constructor. */
  public ParFlowViewActionApproval(String id, IModel<IFlowViewApprovalAcbBean> model,
      EnumParFlowViewMode argMode, CmpRegistrationRadioGroup<ParFlowView.RdoSelChoice> argRdoGrp) {
    super(id, model);

    this.mode = argMode;
    this.cmpRdoGrp = argRdoGrp;
    // Only the panel's body is rendered, so the panel has no tag of its own to repaint; that is
    // why showListView adds the parent component to the Ajax target instead of this panel.
    setRenderBodyOnly(true);

    // init reads mode, so both fields have to be assigned before this call.
    init();
  }

  protected final void init() {

    // Flow mode gets the full action list (FloPanel); every other mode gets FlmPanel, which shows
    // only one label.
    Component cmp = null;
    if (mode.isFlow()) {
      cmp = new FloPanel(COMPONENT_PANEL_ID, this.getModel());
    } else {
      cmp = new FlmPanel(COMPONENT_PANEL_ID, this.getModel());
    }
    add(cmp);
  }

  /**
   * <pre>
   * Action panel for Flowmaster Selection mode.
   * </pre>
   */
  private static class FlmPanel extends ExtPanel<IFlowViewApprovalAcbBean> {
    private static final long serialVersionUID = 1L;

    FlmPanel(String id, IModel<IFlowViewApprovalAcbBean> bean) {
      super(id, bean);

      init(id);
    }

    private void init(String id) {
      // The label model is built once from the IValue that getAcbDism returns at construction; it
      // is not looked up again through the panel model on later renders.
      add(new CmpMultiLineLabel("lblAction", new Model<IValue>(getModelObject().getAcbDism())));
    }
  }

  /**
   * <pre>
   * Action panel for Normal mode.
   * </pre>
   */
  private final class FloPanel extends ExtPanel<IFlowViewApprovalAcbBean> {
    /**
     * Declared non-static so rows can read the outer mode and cmpRdoGrp and call outer helpers
     * such as setAppActGroupCnt, getViewCount and getUsrCodeForBoss.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Id of the row list view; onBeforeRender creates it on first render and showListView replaces
     * it after every change, so setAppActGroupCnt reruns only at those two points.
     */
    private static final String COMPONENT_LISTVIEW_ID = "appActionListView";

    // Label IDs in list
    private static final String COMPONENT_CHECKBOX_ID = "chkAction";
    private static final String COMPONENT_REJECT_ID = "lblReject";
    private static final String COMPONENT_OMIT_ID = "lblOmit";
    private static final String COMPONENT_SUBFLOW_ID = "lblSubFlow";

    /**
     * Each row receives every component named by these ids, all hidden, so the markup can
     * reference all of them; setVisibleActionListView later shows only the ones that apply.
     */
    private static final String COMPONENT_LINK_SUBFLOW_ID = "linkSubFlow";
    private static final String COMPONENT_LINK_SELSUBFLOW_ID = "linkSelSubFlow";
    private static final String COMPONENT_LINK_SEL_ID = "linkSelAct";
    private static final String COMPONENT_LINK_DEL_ID = "linkDelAct";
    private static final String COMPONENT_LINK_ADD_ID = "linkAddAct";

    /**
     * Only the starting capacity of the StringBuffers that join up to three names; the buffers
     * still grow past it.
     */
    private static final int GROUP_NAME_LENGTH = 128;

    /**
     * Reassigned each time a row is populated, so after rendering these point at the last row's
     * window; the links therefore look up their own row's window through
     * item.get("selSubFlowWindow").
     */
    private SelectFlowMasterListModalWindow modalWindow;
    private SelectFlowMasterListMobileModalWindow mobileModalWindow;

    public FloPanel(String id, IModel<IFlowViewApprovalAcbBean> bean) {
      super(id, bean);

      init();
    }

    /** initialize data. */
    private void init() {

      // user/group adding link
      if (DocumalWebSession.getInstance().isDisplayMobile()) {
        // The mobile and PC branches add a link with the same id, so one markup serves both; apart
        // from the base class their bodies are identical.
        Component cmp =
            new CmpAbstractAjaxUserGroupAddMobileLink(COMPONENT_LINK_ADD_ID) {
              private static final long serialVersionUID = 1L;

              @Override
              protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
                return EnumSelectUserGroupSelectionMode.MULTI_USER;
              }

              @Override
              protected void closedModalWindowOk(AjaxRequestTarget target,
                  SelectUserGroupInOut inOut) {

                List<SelectUserGroupInOut.Output> outputList =
                    inOut.getOutput();

                // This link is panel-level and tied to no row, so it passes no action bean and
                // index 0 to the helper; the list is then rebuilt so the change becomes visible.
                doSelectUserGroup(null, 0, outputList);

                showListView(target);
              }

              @Override
              protected boolean isOtherCompanySelection() {
                return false;
              }
            };
        // Added hidden; setVisibleAction turns it on only when all its rules pass.
        add(cmp.setVisible(false));
      } else {
        // PC variant of the panel-level add link; it behaves the same as the mobile branch above.
        Component cmp =
            new CmpAbstractAjaxFlowUserGroupAddLink(COMPONENT_LINK_ADD_ID) {
              private static final long serialVersionUID = 1L;

              @Override
              protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
                return EnumSelectUserGroupSelectionMode.MULTI_USER;
              }

              @Override
              protected void closedModalWindowOk(AjaxRequestTarget target,
                  SelectUserGroupInOut inOut) {

                List<SelectUserGroupInOut.Output> outputList =
                    inOut.getOutput();

                doSelectUserGroup(null, 0, outputList);

                showListView(target);
              }

              @Override
              protected boolean isOtherCompanySelection() {
                return false;
              }
            };
        add(cmp.setVisible(false));
      }

      // Has to run after the add link is added, because setVisibleAction finds it by id.
      setVisibleAction();
    }

    private void setVisibleAction() {
      boolean multiSelFlg = DocumalProperties.getInstance().getBoolean("/flow/multisel", true);
      // The add link is shown only when all of these hold: the mode allows links, the box allows
      // selection across the whole flow, the "/flow/multisel" property is true, acbCflg is "1",
      // the box abbFlag is "0", and the group status is ACB_STA_NONE.
      if (!mode.isNoLink() && ((AbstractFlowAcbBean) getModelObject()).isFlowAllSel() && multiSelFlg
          && "1".equals(getModelObject().getAcbCflg().getString())
          && "0".equals(getModelObject().getAbbFlag().getString())
          && getModelObject().getGroupStatus() == DocConsts.ACB_STA_NONE) {
        get(COMPONENT_LINK_ADD_ID).setVisible(true);
      }

      // operation button display by property bean conditions(CFG=2)
      if ("3".equals(
          ((AbstractFlowAcbBean) getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString())
          || ("2".equals(
              ((AbstractFlowAcbBean) getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString())
              && ((AbstractFlowAcbBean) getModelObject()).getSvcAcbBean().getParent().getRunningActBox() != 0)) {
        get(COMPONENT_LINK_ADD_ID).setVisible(false);
      }
    }

    /**
     * Builds a new list view from the bean's current state, which also recounts groups through
     * setAppActGroupCnt, and swaps it in under the same id.
     */
    private void showListView(final AjaxRequestTarget target) {
      Component list = createActionListView(COMPONENT_LISTVIEW_ID);
      this.addOrReplace(list);
      // The outer panel renders body only, so its parent is the nearest component that can be
      // repainted over Ajax.
      target.addComponent(ParFlowViewActionApproval.this.getParent());
    }

    @Override
    protected void onBeforeRender() {
      // The list is created only when it is missing; later renders keep the existing instance
      // until showListView replaces it.
      if (this.get(COMPONENT_LISTVIEW_ID) == null) {
        add(createActionListView(COMPONENT_LISTVIEW_ID));
      }
      super.onBeforeRender();
    }

    @SuppressWarnings({"serial", "unchecked"})
    private ExtAbstractListView<FlowApprovalActBean> createActionListView(String listId) {

      // Display flowlist
      List<FlowApprovalActBean> actList = ((FlowApprovalAcbBean) this.getModelObject()).getActBeanList();

      // Has to run before the list view is built, because populateItem relies on the dispFlag,
      // count and max values this call sets on each bean.
      setAppActGroupCnt(actList);

      // The list view is built over the same List instance that getActBeanList returns, so row
      // indexes match positions in that list.
      ExtAbstractListView<FlowApprovalActBean> actionlistView =
          new ExtAbstractListView<FlowApprovalActBean>(listId, actList) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(final ListItem<FlowApprovalActBean> item) {

              FlowApprovalActBean actBean = item.getModelObject();

              // Has to run before createComponentFlowSelect, because the check box model takes its
              // initial value from isSelect when the box is created.
              setActBeanData(actBean);

              // action_classname
              item.add(new ExtLabel("lblRouClas", getViewClasName(actBean)));

              // action_user_name
              item.add(new ExtLabel("lblActPunm", getViewPunm(actBean)));

              // count
              item.add(new ExtLabel("lblCount", getViewCount(actBean)));

              // ACTION Processed day.
              item.add(new ExtLabel("lblActPymd", actBean.getActPymd().getString()));

              // rejection, skip, selected flow name text link
              createComponentLimit(item);

              // Assign user/group button
              createComponentSelectUserLink(item);

              // control binding
              createComponentFlowSelect(item);

              // Runs after every row component is added, since it looks each one up by id and
              // changes its visibility.
              setVisibleActionListView(item);

              // Group members other than the representative chosen by setAppActGroupCnt have
              // dispFlag false; they keep their components but the whole row is hidden.
              if (!actBean.getDispFlag()) {
                item.setVisible(false);
              }
            }
          };

      return actionlistView;

    }

    /**
     * <pre>
     * Create component for sub flow information.
     * - rejection label
     * - skip label
     * - sub flow label
     * - selected flow name text link
     * 
     * @param item component behavior
     * </pre>
     */
    @SuppressWarnings("serial")
    private void createComponentLimit(final ListItem<FlowApprovalActBean> item) {

      FlowApprovalActBean actBean = item.getModelObject();
      // The reject and omit labels start hidden; setVisibleActionListView shows them based on
      // staClas and abbFlag.
      Component cmp = new ExtLabel(COMPONENT_REJECT_ID, FlowResource.getResourceString("reject"));
      item.add(cmp.setVisible(false));
      cmp = new ExtLabel(COMPONENT_OMIT_ID, FlowResource.getResourceString("omit"));
      item.add(cmp.setVisible(false));

      // sub flow name
      String strSufName = "";
      // The name comes from the sub flow's own name when a sub flow code is set, otherwise from
      // the flow master name when a master code has been chosen, and is empty when neither is set.
      // After a master is picked in the selection window, sufCode is still null, so the second
      // branch supplies the new name.
      if (actBean.getPropertyBean().getSufCode().getValue() != null) {
        strSufName = UtilString.n2s(actBean.getPropertyBean().getSufName().getString());
      } else if (actBean.getPropertyBean().getFlwMcod().getValue() != null) {
        strSufName = UtilString.n2s(actBean.getPropertyBean().getSufMasterName().getString());
      }

      cmp = new ExtLabel(COMPONENT_SUBFLOW_ID, strSufName);
      item.add(cmp.setVisible(false));

      // sub flow link
      cmp = new ExtAbstractAjaxSubmitLink(COMPONENT_LINK_SUBFLOW_ID) {
        private static final long serialVersionUID = 1L;

        @Override
        protected void onSubmit(final AjaxRequestTarget target, final Form<?> argForm) {

          // Reads the action again from the panel model by row index instead of through the item
          // model.
          FlowApprovalAcbBean acbBean = (FlowApprovalAcbBean) FloPanel.this.getModelObject();
          // Relies on the list not having changed order since it was rendered, because
          // item.getIndex() is used against getActBeanList.
          FlowApprovalActBean selActBean = acbBean.getActBeanList().get(item.getIndex());

          // document management display
          FlowFacilityController controller = new FlowFacilityController();
          try {
            List<FlowBindDocumentBean> list = controller.getBidInfByFlwCode(selActBean
                .getPropertyBean().getSufCode().getString());

            // When the sub flow code has bound documents, only the first one is passed to the
            // onDisplayFlow hook, with its document code and edition number.
            if (list.size() > 0) {
              FlowBindDocumentBean bidBean = list.get(0);

              onDisplayFlow(bidBean.getDocCode().getString(), bidBean.getComEdin().getValue(),
                  target);

            } else {
              String subName =
                  UtilString.n2s(selActBean.getPropertyBean().getSufName().getString());
              // No bound document: an SVC019-E feedback message naming the sub flow is recorded on
              // this link.
              error(new Message("SVC019-E", new Object[] {subName}).toString());
            }
          } catch (DocumalException e) {
            // The error is reported against the outer panel and the handler returns; the finally
            // block still destroys the controller.
            DocumalErrorHandler.error(e, ParFlowViewActionApproval.this);
            // error
            return;
          } finally {
            if (controller != null) {
              controller.destroy();
            }
          }

        }
      };

      ((ExtAbstractAjaxSubmitLink) cmp).add(new ExtLabel("lblLinkSubFlow", new Model<String>(strSufName)));
      // The link carries its own label, set to the same name as the plain sub flow label;
      // setVisibleActionListView shows either the plain label or this link.
      item.add(cmp.setVisible(false));

      // selected flow specify
      if (DocumalWebSession.getInstance().isDisplayMobile()) {
        
        // for mobile
        mobileModalWindow = new SelectFlowMasterListMobileModalWindow("selSubFlowWindow", new Model<SelectFlowMasterInOut>(
          SelectFlowMasterInOut
          .create(EnumSelectFlowMasterSelectionMode.SINGLE_SUB_SELECTION))) {
          
          private static final long serialVersionUID = 1L;
          
          @Override
            public void closedModalWindowImpl(final AjaxRequestTarget target) {
              SelectFlowMasterInOut inOut = this.getModelObject();
              // Only return code 0 is treated as a confirmed choice. The first output entry's flow
              // master code and name are then written into the row's property bean, which relies
              // on at least one output being present in that case.
              if (inOut.isReturnCode(0)) {
                List<SelectFlowMasterInOut.Output> outputList =
                    inOut.getOutput();
                FlowApprovalActPropertyBean prpBean = item.getModelObject().getPropertyBean();
                prpBean.getFlwMcod().setString(outputList.get(0).getFlwMcod());
                prpBean.getSufMasterName().setString(outputList.get(0).getComNamm());
                showListView(target);
              }
            }
          };
          // Each row owns its own window under the fixed id "selSubFlowWindow"; the link below
          // finds it there.
          item.add(mobileModalWindow);
          
          // The link only opens the row's window; the bean changes happen in closedModalWindowImpl
          // after the window closes.
          cmp = new ExtAbstractAjaxLink<String>(COMPONENT_LINK_SELSUBFLOW_ID) {
            private static final long serialVersionUID = 1L;
            
            @Override
            public void onClick(final AjaxRequestTarget target) {
              ((SelectFlowMasterListMobileModalWindow) item.get("selSubFlowWindow")).show(target);
            }
            
          };
          item.add(cmp.setVisible(false));
      } else {
        
        // for PC
        modalWindow = new SelectFlowMasterListModalWindow("selSubFlowWindow", new Model<SelectFlowMasterInOut>(
           SelectFlowMasterInOut
               .create(EnumSelectFlowMasterSelectionMode.SINGLE_SUB_SELECTION))) {

         private static final long serialVersionUID = 1L;

         @Override
         public void closedModalWindowImpl(final AjaxRequestTarget target) {

           SelectFlowMasterInOut inOut = this.getModelObject();
           // PC variant: the same handling as the mobile window, writing the first output's flow
           // master code and name into the row's property bean and rebuilding the list.
           if (inOut.isReturnCode(0)) {
             List<SelectFlowMasterInOut.Output> outputList =
                 inOut.getOutput();
             FlowApprovalActPropertyBean prpBean = item.getModelObject().getPropertyBean();
             prpBean.getFlwMcod().setString(outputList.get(0).getFlwMcod());
             prpBean.getSufMasterName().setString(outputList.get(0).getComNamm());

             showListView(target);

           }
         }
       };
       // Added to the row under the same id as the mobile window, so the markup and the lookup
       // below are the same for both devices.
       item.add(modalWindow);

       // Opens this row's PC selection window; the property bean is updated only after the window
       // closes.
       cmp = new ExtAbstractAjaxLink<String>(COMPONENT_LINK_SELSUBFLOW_ID) {

         private static final long serialVersionUID = 1L;

         @Override
         public void onClick(final AjaxRequestTarget target) {
           ((SelectFlowMasterListModalWindow) item.get("selSubFlowWindow")).show(target);
         }

       };
       item.add(cmp.setVisible(false));
      }
      
      // Participant group delete link
      cmp = new CmpAjaxDeleteSubmit(COMPONENT_LINK_DEL_ID) {

        private static final long serialVersionUID = 1L;

        @Override
        protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {

          // The row's action is taken from getViewActList at the row index, not from the item
          // model.
          FlowApprovalActBean selActBean = (FlowApprovalActBean) (FloPanel.this.getModelObject())
              .getViewActList().get(item.getIndex());

          // doDeleteUserGroup reports helper errors itself and returns normally, so the list is
          // rebuilt whether or not the delete succeeded.
          doDeleteUserGroup(selActBean, item.getIndex());

          showListView(target);

          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("\u25a0DisActListView User Delete OK.");
          }
        }
      };
      item.add(cmp.setVisible(false));

    }


    /**
     * <pre>
     * Create components links for select user/group.
     * - Add group participation
     * </pre>
     * 
     * @param item component behavior
     */
    @SuppressWarnings("serial")
    private void createComponentSelectUserLink(final ListItem<FlowApprovalActBean> item) {

      // Participation group selection button
      FlowApprovalActBean actBean = item.getModelObject();

      // The select link's inputs are computed once per row build: the existing group codes and the
      // limit flag are fixed until the list is rebuilt.
      FlowApprovalAcbBean flowAcbBean =
          (FlowApprovalAcbBean) this.getModelObject();

      flowAcbBean.getSvcAcbBean().getParent();

      // Existing participants organization codes are extracted from the organization list.
      List<String> grpCodeList = getSelUsrGrpComList(actBean);

      // Captured by the anonymous link below, so its selection mode depends on the rouClas read
      // when the row was built.
      String rouClas = actBean.getPropertyBean().getRouClas().getString();

      // Only rouClas "60" and "81" restrict selection to the appointed group.
      boolean isLimitAppointedGroup = false;
      if ("60".equals(rouClas) || "81".equals(rouClas)) {
        isLimitAppointedGroup = true;
      }

      // The mobile and PC branches differ only in the link base class; their overrides hold the
      // same logic.
      if (DocumalWebSession.getInstance().isDisplayMobile()) {

        Component cmp = new CmpAbstractAjaxUserGroupSelectMobileLink(COMPONENT_LINK_SEL_ID,
            grpCodeList, isLimitAppointedGroup) {

          private static final long serialVersionUID = 1L;

          @Override
          protected String getUsrCodeForBoss() {
            // Uses the row's current model object and delegates to the outer getUsrCodeForBoss, so
            // the lookup runs when the dialog asks for it.
            FlowApprovalActBean actBean = item.getModelObject();
            return ParFlowViewActionApproval.this.getUsrCodeForBoss(actBean);
          }

          @Override
          protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {

            FlowApprovalAcbBean acbBean =
                (FlowApprovalAcbBean) FloPanel.this.getModelObject();

            // Single selection applies when the box's acbCflg is "0" or praClas is "3"; both
            // values are read again from the bean on every call.
            boolean isSingleUser = false;
            if ("0".equals(acbBean.getAcbCflg().getString())
                || "3".equals(acbBean.getPraClas().getString())) {
              isSingleUser = true;
            }

            // The checks run in order: "80"/"81" choose organization modes, "70" always chooses
            // SINGLE_GROUP, "30"/"40" choose boss modes, "35"/"45" choose boss-limit modes, and
            // any other value chooses plain user modes. For example, rouClas "45" with acbCflg "1"
            // and praClas "2" gives MULTI_USER_BOSS_LIMIT.
            if ("80".equals(rouClas) || "81".equals(rouClas)) {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER_ORGANIZATION;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER_ORGANIZATION;
              }
            } else if ("70".equals(rouClas)) {
              return EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
            } else if ("30".equals(rouClas) || "40".equals(rouClas)) {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
              }
            } else if (!"35".equals(rouClas) && !"45".equals(rouClas)) {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER;
              }
            } else {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
              }
            }
          }

          @Override
          protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {

            List<SelectUserGroupInOut.Output> outputList =
                inOut.getOutput();


            FlowApprovalAcbBean acbBean =
                (FlowApprovalAcbBean) FloPanel.this.getModelObject();

            // The row's action is taken again by index from the panel model's action list.
            FlowApprovalActBean selActBean = acbBean.getActBeanList().get(item.getIndex());

            // The selected outputs are applied through the helper, and the list is then rebuilt so
            // counts and visibility reflect the change.
            doSelectUserGroup(selActBean, item.getIndex(), outputList);

            showListView(target);

          }

          @Override
          protected boolean isOtherCompanySelection() {
            return false;
          }
        };
        item.add(cmp.setVisible(false));
      } else {
        // PC variant of the row select link, with the same selection-mode rules and close handling
        // as the mobile branch above.
        Component cmp = new CmpAbstractAjaxUserGroupSelectLink(COMPONENT_LINK_SEL_ID, grpCodeList,
            isLimitAppointedGroup) {

          private static final long serialVersionUID = 1L;

          @Override
          protected String getUsrCodeForBoss() {
            FlowApprovalActBean actBean = item.getModelObject();
            return ParFlowViewActionApproval.this.getUsrCodeForBoss(actBean);
          }

          @Override
          protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {

            FlowApprovalAcbBean acbBean =
                (FlowApprovalAcbBean) FloPanel.this.getModelObject();

            boolean isSingleUser = false;
            if ("0".equals(acbBean.getAcbCflg().getString())
                || "3".equals(acbBean.getPraClas().getString())) {
              isSingleUser = true;
            }

            if ("80".equals(rouClas) || "81".equals(rouClas)) {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER_ORGANIZATION;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER_ORGANIZATION;
              }
            } else if ("70".equals(rouClas)) {
              return EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
            } else if ("30".equals(rouClas) || "40".equals(rouClas)) {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
              }
            } else if (!"35".equals(rouClas) && !"45".equals(rouClas)) {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER;
              }
            } else {
              if (isSingleUser) {
                return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT;
              } else {
                return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
              }
            }
          }

          @Override
          protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {

            List<SelectUserGroupInOut.Output> outputList =
                inOut.getOutput();

            FlowApprovalAcbBean acbBean =
                (FlowApprovalAcbBean) FloPanel.this.getModelObject();

            FlowApprovalActBean selActBean = acbBean.getActBeanList().get(item.getIndex());

            doSelectUserGroup(selActBean, item.getIndex(), outputList);

            showListView(target);

          }

          @Override
          protected boolean isOtherCompanySelection() {
            return false;
          }
        };
        item.add(cmp.setVisible(false));
      }
    }

    /**
     * <pre>
     * Create components for user/group control use.
     * - choice button
     * - rejection radio button
     * 
     * @param item component behavior
     * </pre>
     */
    private void createComponentFlowSelect(final ListItem<FlowApprovalActBean> item) {

      FlowApprovalActBean actBean = item.getModelObject();

      // The model starts from the bean's isSelect value, which setActBeanData has just reset.
      Component cmp = new ExtCheckBox(COMPONENT_CHECKBOX_ID, new Model<Boolean>(actBean.isSelect())) {
        private static final long serialVersionUID = 1L;

        @Override
        protected void convertInput() {

          // Converts the submitted input first, so getConvertedInput below holds the box's new
          // boolean value.
          super.convertInput();

          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuilder("\u25a0APP ACT ConvertedInput \uff1a ")
                .append(item.getModelObject().getSvcActBean().getParent().getAcbNamm().getString()).append(" [").append(item.getModelObject().isSelect()).append("]")
                .append(" [").append(this.getConvertedInput()).append("]").toString());
          }

          // Writes the choice straight into the action bean during input conversion, which comes
          // before and does not depend on Wicket's model update step.
          item.getModelObject().setSelect(this.getConvertedInput());

        }
      };
      item.add(cmp.setVisible(false));

      // The choice is identified by this row's acb number and act number, so the shared radio
      // group can tell which row was picked for rejection.
      ParFlowView.RdoSelChoice choice =
          new ParFlowView.RdoSelChoice(actBean.getAcbNumb().getValue(), actBean.getActNumb().getValue());
      cmp =
          new CmpRegistrationRadio<ParFlowView.RdoSelChoice>("rdoReject",
              new Model<ParFlowView.RdoSelChoice>(choice), cmpRdoGrp);
      
      // Starts hidden; setVisibleActionListView shows it only when the rejection rules pass.
      item.add(cmp.setVisible(false));

    }

    /**
     * <pre>
     * control action list by property bean conditions(CFG=2)
     * 
     * @param item list behavior
     * </pre>
     */
    private void setVisibleActionListView(final ListItem<FlowApprovalActBean> item) {

      // check box when skip
      FlowApprovalAcbBean acbBean = (FlowApprovalAcbBean) this.getModelObject();
      // The check box is shown only in omit mode, while the group status is ACB_STA_NONE and the
      // action's actRflg and actAcfg are both "0".
      FlowApprovalActBean itemActBean = item.getModelObject();
      if (mode.isOmit()
          && acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE
          && "0".equals(itemActBean.getActRflg().getString())
          && "0".equals(itemActBean.getActAcfg().getString())) {
        item.get(COMPONENT_CHECKBOX_ID).setVisible(true);
      }

      // skip label.
      if ("1".equals(itemActBean.getAbbFlag().getString())
          && (!mode.isOmit() || (mode.isOmit() && !item.get(COMPONENT_CHECKBOX_ID)
              .isVisible()))) {
        // A skipped action (abbFlag "1") shows the omit label unless it already shows the check
        // box in omit mode, so such a row never shows both. This depends on the check box's
        // visibility having been decided just above.
        item.get(COMPONENT_OMIT_ID).setVisible(true);
      }

      // rejection label.
      if ("50".equals(itemActBean.getStaClas().getString())) {
        // staClas "50" shows the reject label.
        item.get(COMPONENT_REJECT_ID).setVisible(true);
      }

      // rejection radio button.
      AbstractFlowActBean<?> abstActBean =
          ((AbstractFlowActBean<?>) (this
              .getModelObject()).getActBeanByNum(itemActBean.getActNumb().getValue()));
      // The box bean resolves this row's action by its act number for isActRejection. The radio
      // also needs reject mode, a box status other than ACB_STA_NONE, box abbFlag "0", acbRjfg
      // "1", and either an unconnected box or acbSflg "1".
      if (mode.isReject() &&
      // action can be rejected
          acbBean.isActRejection(abstActBean) && acbBean.getStatus() != DocConsts.ACB_STA_NONE
          && "0".equals(acbBean.getAbbFlag().getString())
          && "1".equals(acbBean.getAcbRjfg().getString())
          && (!acbBean.isConnected() || "1".equals(acbBean.getAcbSflg().getString()))) {

        item.get("rdoReject").setVisible(true);
      }


      // sub flow
      if (mode.isFlowSelect() || itemActBean.getPropertyBean().getSufCode().getValue() == null) {

        // normal label
        item.get(COMPONENT_SUBFLOW_ID).setVisible(true);
      } else {

        // sub flow link
        item.get(COMPONENT_LINK_SUBFLOW_ID).setVisible(true);
      }

      // selected flow specify
      if (!mode.isNoLink() &&
      // disable when action edit
          ((AbstractFlowAcbBean) acbBean).isFlowAllSel() && "3".equals(acbBean.getPraClas().getString())
          // not skipped action box
          && "0".equals(acbBean.getAbbFlag().getString())
          // not reject action
          && "0".equals(itemActBean.getActRflg().getString())
          // not skip action
          && "0".equals(itemActBean.getAbbFlag().getString())
          // not Group Setting Failure status
          && acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE
          // not sub flow.
          && itemActBean.getPropertyBean().getSufCode().getValue() == null) {
        // The select-sub-flow link also needs praClas "3", no rejection or skip on the box or the
        // action, group status ACB_STA_NONE, and no existing sub flow code. An action that already
        // has a sub flow therefore shows the sub flow link above instead.
        item.get(COMPONENT_LINK_SELSUBFLOW_ID).setVisible(true);
      }

      // Delete permission comes from properties and the box flag; further rules below can only
      // turn it off.
      boolean isViewDeleteLink = this.isViewDeleteLink();

      // user/group select LINK
      boolean isViewLink = false;

      // The base rules for both the select and delete links: the mode allows links, selection
      // across the whole flow is allowed, actAcfg is "0", and neither the box nor the action is
      // skipped.
      if (!mode.isNoLink() && // disable when action edit
          ((AbstractFlowAcbBean) acbBean).isFlowAllSel()
          && "0".equals(itemActBean.getActAcfg().getString())
          && ("0".equals(acbBean.getAbbFlag().getString()))
          // not skipped action
          && "0".equals(itemActBean.getAbbFlag().getString())) {
        // A connected box with acbSflg "1" shows the link when the group status is ACB_STA_NONE,
        // or when it is ACB_STA_RUN and this action's status is ACT_STA_NONE. Because && binds
        // tighter than ||, a box with status NONE shows the link whatever the action's status. For
        // example, status RUN with a finished action hides it.
        if (acbBean.isConnected()) {
          if ("1".equals(acbBean.getAcbSflg().getString())) {
            if (acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE || acbBean.getGroupStatus() == DocConsts.ACB_STA_RUN
                && itemActBean.getStatus() == DocConsts.ACT_STA_NONE) {
              isViewLink = true;
            }
          } else if (acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE) {
            // A connected box without acbSflg "1" shows the link only while the group status is
            // ACB_STA_NONE.
            isViewLink = true;
          }
        } else {
          if (itemActBean.getStatus() == DocConsts.ACT_STA_NONE) {
            // An unconnected box decides by the action's own status alone.
            isViewLink = true;
          }
        }
      }

      // Deleting participant group control of parallel/multiple agreements deleting.
      if ("1".equals(itemActBean.getActRflg().getString())) {
        // Rows with actRflg "1" never get a delete link.
        isViewDeleteLink = false;
      }

      item.get(COMPONENT_LINK_SEL_ID).setVisible(isViewLink);
      // The delete link can appear only alongside the select link; when the select link is hidden,
      // the delete link keeps the hidden state it was given when created.
      if (isViewLink) {
        item.get(COMPONENT_LINK_DEL_ID).setVisible(isViewDeleteLink);
      }

      // operation button display by property bean conditions(CFG=2)
      if ("3".equals(
          ((AbstractFlowAcbBean) this.getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString())
          || ("2".equals(
              ((AbstractFlowAcbBean) this.getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString())
              && ((AbstractFlowAcbBean) this.getModelObject()).getSvcAcbBean().getParent().getRunningActBox() != 0)) {
        // As in setVisibleAction, flwCflg "3", or "2" with a running action box, hides both row
        // links last, overriding everything above.
        item.get(COMPONENT_LINK_SEL_ID).setVisible(false);
        item.get(COMPONENT_LINK_DEL_ID).setVisible(false);
      }
    }

    /**
     * <pre>
     * Sets the selection state of the action (selected when skipped in omit mode).
     * 
     * @param argActBean action bean
     * </pre>
     */
    @SuppressWarnings("deprecation")
    private void setActBeanData(final IFlowViewActBean argActBean) {

      // Every population of a row clears the selection first, so a value left from an earlier
      // render does not survive into the check box's new model.
      argActBean.setSelect(false);
      // is skip
      if (mode.isOmit()
          && "1".equals(argActBean.getAbbFlag().getString())) {
        // In omit mode, skipped actions start selected.
        argActBean.setSelect(true);
      }
    }

    /**
     * <pre>
     * Returns whether to display the participant group deletion button from the property bean.
     * 
     * @return OK(true Display)
     * </pre>
     */
    private boolean isViewDeleteLink() {

      IFlowViewApprovalAcbBean acbBean = this.getModelObject();

      // The "/flow/del" property decides whether deletion is allowed.
      boolean delFlg = DocumalProperties.getInstance().getBoolean("/flow/del", true);

      // acbCflg "0" disables deletion whatever the property says.
      if ("0".equals(acbBean.getAcbCflg().getString())) {
        delFlg = false;
      }

      return delFlg;
    }

    /**
     * <pre>
     * Returns display user name.
     * 
     * @param bean action bean
     * @return view Punm
     * </pre>
     */
    private String getViewPunm(final FlowApprovalActBean bean) {

      // Only rouClas "10" and "70" change the name; for every other class the actPunm value is
      // returned as it is.
      String rouClas = bean.getPropertyBean().getRouClas().getString();

      String userName = bean.getActPunm().getString();

      if ("10".equals(rouClas)) {

        // For "10", a missing or empty actPunm falls back to getComUmm(1), and then to the
        // resource name of the class.
        if (userName == null || userName.length() <= 0) {
          userName = UtilString.n2s(bean.getPropertyBean().getComUmm(1).getValue());
        }

        if (userName.length() <= 0) {

          userName = FlowResource.getActionRouClasName(rouClas);
        }

      } else if ("70".equals(rouClas)) {

        // For "70", the actPunm value is replaced by the non-empty getComUmm(1..3) values joined
        // with the "delim" resource. For example, "A", "" and "C" give "A", the delimiter, then
        // "C".
        StringBuffer bufGroup = new StringBuffer(GROUP_NAME_LENGTH);

        for (int i = 1; i <= 3; i++) {

          String comUm = UtilString.n2s(bean.getPropertyBean().getComUmm(i).getString());

          if (!comUm.equals("")) {

            if (bufGroup.length() > 0) {
              bufGroup.append(FlowResource.getResourceString("delim"));
            }

            bufGroup.append(comUm);
          }
        }

        userName = bufGroup.toString();

        if (userName.length() <= 0) {
          // When all three values are empty, the class resource name is used only if the
          // getActPucd value object itself is null; otherwise the name stays empty.
          if (bean.getActPucd() == null) {
            userName = FlowResource.getActionRouClasName(rouClas);
          }
        }
      }

      return userName;
    }

    /**
     * <pre>
     * Returns action classname.
     * 
     * @param bean action bean
     * @return view classname
     * </pre>
     */
    private String getViewClasName(final FlowApprovalActBean bean) {

      // Starts from the class resource name; "10" and "70" clear it because getViewPunm already
      // shows their names.
      String rouClas = bean.getPropertyBean().getRouClas().getString();

      String rouGrpName = FlowResource.getActionRouClasName(rouClas);

      if ("10".equals(rouClas) || "70".equals(rouClas)) {
        rouGrpName = "";
      } else if ("50".equals(rouClas) || "60".equals(rouClas)
          || "80".equals(rouClas) || "81".equals(rouClas)) {

        // For "50", "60", "80" and "81", the non-empty getComUmm(1..3) values are joined with
        // "delim" and appended after a space.
        StringBuffer bufGroup = new StringBuffer(GROUP_NAME_LENGTH);

        for (int i = 1; i <= 3; i++) {

          String comUm = UtilString.n2s(bean.getPropertyBean().getComUmm(i).getString());

          if (!comUm.equals("")) {
            if (bufGroup.length() > 0) {
              bufGroup.append(FlowResource.getResourceString("delim"));
            }

            bufGroup.append(comUm);

          }
        }

        // For example, rouClas "60" with values "X", "" and "Y" gives the resource name, a space,
        // then "X", the delimiter, "Y". With all three empty, the result ends in a trailing space.
        rouGrpName = rouGrpName + " " + bufGroup.toString();
      }

      return rouGrpName;
    }

    /**
     * <pre>
     * Implement user/group selection.
     * SV service call.
     * 
     * @param argActBean operation action bean
     * @param argActIndex operation action index
     * @param outputList selected user/group list
     * </pre>
     */
    private void doSelectUserGroup(final FlowApprovalActBean argActBean, final int argActIndex,
        final List<SelectUserGroupInOut.Output> outputList) {

      // The model bean is cast to FlowApprovalAcbBean; the helper receives this box bean together
      // with the action and its index.
      FlowApprovalAcbBean acbBean =
          (FlowApprovalAcbBean) this.getModelObject();

      FlowDetailApprovalControllerHelper helper = new FlowDetailApprovalControllerHelper();
      
      // Set selected user code/name and refresh
      List<String> codeList = new ArrayList<String>();
      List<String> nameList = new ArrayList<String>();
      // Splits the outputs into two parallel lists in the same order, so index i of codeList and
      // nameList describe the same choice. An empty output list gives two empty lists.
      for (int i = 0; i < outputList.size(); i++) {
        codeList.add(outputList.get(i).getCode());
        nameList.add(outputList.get(i).getName());
      }
      
      try {

        // argActBean is null when the call comes from the panel-level add link.
        helper.doSelectedUserGroup(acbBean, argActBean, argActIndex, codeList,
            nameList);

      } catch (DocumalException e) {
        // The failure is reported on the outer panel and not rethrown; callers still rebuild the
        // list afterwards.
        DocumalErrorHandler.error(e, ParFlowViewActionApproval.this);
        return;
      }
    }


    /**
     * <pre>
     * Group management cancel process.
     * SV service call.
     * 
     * @param argActBean operation action bean
     * @param argActIndex operation action index
     * </pre>
     */
    private void doDeleteUserGroup(final FlowApprovalActBean argActBean, final int argActIndex) {

      FlowApprovalAcbBean acbBean =
          (FlowApprovalAcbBean) this.getModelObject();

      FlowDetailApprovalControllerHelper helper = new FlowDetailApprovalControllerHelper();

      try {

        // The box bean, action and index go to the helper, which performs the removal.
        helper.deleteSelectUserAction(acbBean, argActBean, argActIndex);

      } catch (DocumalException e) {
        // The error is reported and swallowed, as in doSelectUserGroup.
        DocumalErrorHandler.error(e, ParFlowViewActionApproval.this);
        return;
      }
    }


    /**
     * <pre>
     * Get represented group information of the participant group.
     * 
     * @param argActBean operation action bean
     * @return group code list(OK:List//NG:null)
     * </pre>
     */
    private List<String> getSelUsrGrpComList(final FlowApprovalActBean argActBean) {
      // Stays null for route classes outside the checked set, and also when the first code is
      // empty.
      List<String> grpList = null;

      String rouClas = argActBean.getPropertyBean().getRouClas().getString();

      // Only rouClas "50", "60", "70", "80" and "81" carry group codes.
      if ("50".equals(rouClas)
          || "60".equals(rouClas)
          || "70".equals(rouClas)
          || "80".equals(rouClas)
          || "81".equals(rouClas)) {

        // An empty first code means no group is set, so the later codes are not read.
        if (UtilString.n2s(argActBean.getPropertyBean().getComUcd(1).getString()).length() <= 0) {
          return grpList;
        }

        // Always exactly three entries, empty strings included; for example, codes "G1" and "G2"
        // with no third give "G1", "G2", "".
        grpList = new ArrayList<String>();

        for (int i = 1; i <= 3; i++) {
          grpList.add(UtilString.n2s(argActBean.getPropertyBean().getComUcd(i).getString()));
        }
      }

      return grpList;
    }

  }

  /**
   * <pre>
   * Returns the user code used as the base of boss selection.
   * 
   * @param argActBean operation action bean
   * @return user code
   * </pre>
   */
  private String getUsrCodeForBoss(final FlowApprovalActBean argActBean) {

    // Stays null when no branch below supplies a code.
    String usrCodeForBoss = null;
    String rouClas = argActBean.getPropertyBean().getRouClas().getString();

    // The boss base is found by walking the service beans: the action, its box (getParent), then
    // the whole flow.
    SvcFloActBean svcFloActBean = argActBean.getSvcActBean();

    SvcFloActBoxBean svcFloActBoxBean = svcFloActBean.getParent();

    SvcFlowBean svcFlowBean = svcFloActBoxBean.getParent();

    // Get user code from property bean information
    if ("40".equals(rouClas) || "45".equals(rouClas)) {
      // If the acting order is other than the 1st, it will use the Acting user on the previous order
      // acting of the same acting group.
      if (svcFloActBean.getIndex() > 0) {
        // For "40"/"45" when this is not the first action in its box, the action just before it in
        // the same box is used.
        SvcFloActBean beforeAct = svcFloActBoxBean.getAction(svcFloActBean.getIndex() - 1);
        // Its processing user code is preferred when both the value object and its string are
        // present.
        if (beforeAct.getActPucd() != null &&
            beforeAct.getActPucd().getString() != null) {
          usrCodeForBoss = beforeAct.getActPucd().getString();

        } else {
          // Otherwise, an earlier approval action with ROU_CLAS "10" supplies its COM_UCD1; any
          // other case ends with the fixed placeholder code.
          if (beforeAct instanceof SvcFloAppActBean) {
            SvcFloAppActBean beforeActBean = null;
            beforeActBean = (SvcFloAppActBean) beforeAct;
            String beforeRouClas = beforeActBean.getProperty().getDocValue("ROU_CLAS").getString();
            if (beforeRouClas.equals("10")) {
              usrCodeForBoss = beforeActBean.getProperty().getDocValue("COM_UCD1").getString();
            }
          }
          if (usrCodeForBoss == null) {
            usrCodeForBoss = "USXXXXXXXX";
          }

        }
      } else {
        // acting order is 1st of the acting group
        if (svcFloActBoxBean.getIndex() > 0) {
          // For the first action of a box that is not the first box, the last action of the
          // previous box is used.
          SvcFloActBoxBean beforeActBox = svcFlowBean.getActBox(svcFloActBoxBean.getIndex() - 1);
          // An empty previous box leaves the code null here, and the final check below handles it.
          if (beforeActBox.getActionSize() > 0) {
            // The same fallback order applies, but approval, distribution-type (DIS_CLAS) and
            // creation (CRE_CLAS) actions are each checked, each reading its own property names.
            // Creation actions supply USR_CODE instead of COM_UCD1.
            SvcFloActBean beforeAct = beforeActBox.getAction(beforeActBox.getActionSize() - 1);
            if (beforeAct.getActPucd() != null &&
                beforeAct.getActPucd().getString() != null) {
              usrCodeForBoss = beforeAct.getActPucd().getString();

            } else {
              if (beforeAct instanceof SvcFloAppActBean) {
                SvcFloAppActBean beforeActBean = null;
                beforeActBean = (SvcFloAppActBean) beforeAct;
                String beforeRouClas =
                    beforeActBean.getProperty().getDocValue("ROU_CLAS").getString();
                if (beforeRouClas.equals("10")) {
                  usrCodeForBoss = beforeActBean.getProperty().getDocValue("COM_UCD1").getString();
                }
              } else if (beforeAct instanceof SvcFloDisActBean) {
                SvcFloDisActBean beforeActBean = null;
                beforeActBean = (SvcFloDisActBean) beforeAct;
                String beforeRouClas =
                    beforeActBean.getProperty().getDocValue("DIS_CLAS").getString();
                if (beforeRouClas.equals("10")) {
                  usrCodeForBoss = beforeActBean.getProperty().getDocValue("COM_UCD1").getString();
                }
              } else if (beforeAct instanceof SvcFloCreActBean) {
                SvcFloCreActBean beforeActBean = null;
                beforeActBean = (SvcFloCreActBean) beforeAct;
                String beforeRouClas =
                    beforeActBean.getProperty().getDocValue("CRE_CLAS").getString();
                if (beforeRouClas.equals("10")) {
                  usrCodeForBoss = beforeActBean.getProperty().getDocValue("USR_CODE").getString();
                }
              }
              // Once a previous action exists, this branch always ends with a non-null code.
              if (usrCodeForBoss == null) {
                usrCodeForBoss = "USXXXXXXXX";
              }
            }

          }
        }
      }
      // Reached with null only when there is no previous action to read: the action is first in
      // the first box, or the previous box is empty. rouClas "45" then gets the placeholder, while
      // "40" returns null.
      if (usrCodeForBoss == null) { // dummy boss user code when nothing was found
        if ("45".equals(rouClas)) {
          usrCodeForBoss = "USXXXXXXXX";
        }
      }
    } else if ("30".equals(rouClas)
        || "35".equals(rouClas)) {
      // For "30"/"35", the flow's getComCucd is used and may be null.
      if (svcFlowBean.getComCucd().getString() != null) {
        usrCodeForBoss = svcFlowBean.getComCucd().getString();
      }
    } else {
      // Every other route class uses the logged-in account's user code.
      usrCodeForBoss = DocumalWebSession.getInstance().getAccount().getUserCode();
    }

    return usrCodeForBoss;
  }


  /**
   * <pre>
   * Approval actions grouped by the same group code.
   * </pre>
   */
  static class AppActInfo {
    /**
     * The key is the first getComUcd value in string form. setAppActGroupCnt keeps adding to the
     * list after it is stored here, because the info object holds the same List instance.
     */
    private String key = null;
    private List<FlowApprovalActBean> list = null;

    AppActInfo(String argKey, List<FlowApprovalActBean> argList) {
      key = argKey;
      list = argList;
    }

    public String getKey() {
      return key;
    }

    public final List<FlowApprovalActBean> getList() {
      return list;
    }
  };

  /**
   * <pre>
   * Find the action count.
   * 
   * @param actList action list
   * </pre>
   */
  private void setAppActGroupCnt(List<FlowApprovalActBean> actList) {

    // search the pattern and Count it.
    List<AppActInfo> list = new ArrayList<AppActInfo>();
    // First pass: resets count, max and dispFlag on every bean, then collects grouped actions.
    for (int i = 0; i < actList.size(); i++) {
      FlowApprovalActBean actBean = actList.get(i);
      String rouClas = actBean.getPropertyBean().getRouClas().getString();
      String actPucd = actBean.getActPucd().getString();
      actBean.setAppGroupCnt(0);
      actBean.setAppGroupMax(0);
      actBean.setDispFlag(true);
      // Only rouClas "70" actions that have a non-empty processing user code are grouped; all
      // others stay visible with zero counts.
      if (actPucd == null || actPucd.length() <= 0 || !rouClas.equals("70")) {
        continue;
      }

      // Group approval action with a processing user.
      String key = actBean.getPropertyBean().getComUcd(1).toString();

      List<FlowApprovalActBean> sameKeyActList = null;
      // A linear search over the keys seen so far; groups are kept in order of first appearance.
      for (int j = 0; j < list.size(); j++) {
        AppActInfo info = list.get(j);
        if (info.getKey().equals(key)) {
          sameKeyActList = info.getList();
          break;
        }
      }

      // - When there is no same key, add it.
      if (sameKeyActList == null) {
        // A group is created only when a bean is about to be added to it, so every group list
        // holds at least one bean and acts.get(0) below is valid.
        sameKeyActList = new ArrayList<FlowApprovalActBean>();
        list.add(new AppActInfo(key, sameKeyActList));
      }

      // Each grouped bean is hidden for now; the second pass shows one representative per group.
      sameKeyActList.add(actBean);

      // skip display flag
      actBean.setDispFlag(false);
    }

    // Pick the representative action of each group and set its counts.

    for (int listIdx = 0; listIdx < list.size(); listIdx++) {
      List<FlowApprovalActBean> acts = list.get(listIdx).getList();

      // Find the latest processed action
      int idx = 0;
      // Finds the representative. While no date has been seen, each next bean replaces the
      // candidate; after that, only a strictly later date does. For example, dates [null, 10:00,
      // null, 09:00] choose index 1. With no dates at all, the last bean wins, and on equal dates
      // the earlier bean wins.
      FlowApprovalActBean item = acts.get(0);
      ValueDateTime actPymd = item.getActPymd();
      String abbFlag = item.getAbbFlag().getString();
      for (int i = 0; i < acts.size(); i++) {
        item = acts.get(i);
        if (actPymd.getValue() == null) {

          // initially
          actPymd = item.getActPymd();
          idx = i;
          abbFlag = item.getAbbFlag().getString();

        } else {
          // - Compare date and time, only if the date has been processed.
          if (item.getActPymd().getValue() == null) {
            continue;
          }

          // - If the processed date is later, change to that value.
          if (item.getActPymd().getValue().compareTo(actPymd.getValue()) > 0) {
            actPymd = item.getActPymd();
            idx = i;
            abbFlag = item.getAbbFlag().getString();

          }

        }
      }

      // Counts
      int max = 0;
      int cnt = 0;
      for (int i = 0; i < acts.size(); i++) {
        item = acts.get(i);
        // The representative's abbFlag is copied onto every member, so the whole group shares one
        // skip state.
        item.getAbbFlag().setString(abbFlag);
        if (isFin(item)) {
          cnt++;
        }
        // max counts enabled members, and cnt counts members that are finished and enabled. For
        // example, three enabled members with two finished give cnt 2 and max 3.
        if (item.getSvcActBean().isEnabled()) {
          max++;
        }
      }

      // Only the representative carries the counts and is shown.
      item = acts.get(idx);
      item.setAppGroupCnt(cnt);
      item.setAppGroupMax(max);
      item.setDispFlag(true);
      // Debug log of the acb and act numbers of the chosen representative.
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(
            new StringBuilder("\u25a0表示する承認アクション \uff1aAcb[")
                .append(item.getAcbNumb().getString())
                .append("]Act[")
                .append(item.getActNumb().getString())
                .append("]").toString());
      }
    }

  }

  /**
   * <pre>
   * Returns Viewing count.
   * 
   * @param argActBean action bean for count
   * @return display count string
   * </pre>
   */
  private String getViewCount(final FlowApprovalActBean argActBean) {
    // Rows with max 0, such as ungrouped actions, get an empty string.
    String strCnt = "";
    String disGroupCnt = String.valueOf(argActBean.getAppGroupCnt());
    String disGroupMax = String.valueOf(argActBean.getAppGroupMax());

    // With more than one enabled member, a count of 0 shows only the total, for example "(3)";
    // otherwise it shows done/total, for example "(2/3)".
    if (argActBean.getAppGroupMax() > 1) {
      if (argActBean.getAppGroupCnt() == 0) {
        strCnt = "(" + disGroupMax + ")";
      } else {
        strCnt = "(" + disGroupCnt + "/" + disGroupMax + ")";
      }
    } else {
      // A single-member group shows "(1)" or "(1/1)" only when the rouClas value object's toString
      // equals "70".
      if (argActBean.getPropertyBean().getRouClas().toString().equals("70")) {
        if (argActBean.getAppGroupMax() > 0) {
          if (argActBean.getAppGroupCnt() == 0) {
            strCnt = "(" + disGroupMax + ")";
          } else {
            strCnt = "(" + disGroupCnt + "/" + disGroupMax + ")";
          }
        }
      }
    }

    return strCnt;
  }

  /**
   * <pre>
   * Whether the actions are processed or not. 
   * 
   * @param argActBean action bean
   * @return is fin(it is true)
   * </pre>
   */
  private boolean isFin(final FlowApprovalActBean argActBean) {

    // processed.
    if (argActBean.getStatus() == DocConsts.ACT_STA_FIN
        // It is valid the action.
        && argActBean.getSvcActBean().isEnabled()) {
      // Finished but disabled actions count neither toward cnt nor toward max.
      return true;
    }

    return false;
  }

  /**
   * <pre>
   * Override this method if need to consider event of sub flow action display.
   * 
   * @param docCode document code
   * @param comEdin document edition number
   * @param target AjaxRequestTarget
   * </pre>
   */
  protected void onDisplayFlow(String docCode, int comEdin, AjaxRequestTarget target) {}

  /**
   * <pre>
   * Override to handle the addition of an action.
   * 
   * @param acbBean IFlowViewAcbBean
   * </pre>
   */
  protected void onAddAction(IFlowViewAcbBean acbBean) {}

}
