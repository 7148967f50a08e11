/*
 * Renders the distribution-target part of a flow view as a Wicket panel. In one mode it shows
 * plain multi-line text; in the flow mode it shows an editable list of target actions. Before the
 * list is built, actions that share a group key are folded into one row that carries a
 * finished/enabled count. Each row then gets a hidden omit label, checkbox, select link and delete
 * link, and visibility rules switch these on. The add, select and delete links open user/group
 * pickers or submit deletes, pass the result to a controller helper that changes the model beans,
 * then rebuild the list and repaint the parent over Ajax. The mode object, the session's mobile
 * flag and two configuration switches decide which components show.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailDistributeControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeActBean;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxFlowUserGroupAddLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupAddMobileLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectMobileLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteSubmit;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadioGroup;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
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
 * Chooses one inner panel by mode at construction and shares its model with it; all visibility
 * decisions run once at construction or each time the list view builds its rows.
 */
public class ParFlowViewActionDistribute extends ExtPanel<IFlowViewDistributeAcbBean> {
	
	private static final long serialVersionUID = 1L;
	
	private static final String		COMPONENT_PANEL_ID		= "actionPanel";
	private final static Logger LOGGER					= LoggerFactory.getLogger(ParFlowViewActionDistribute.class);
	/**
	 * View mode fixed at construction; init and the inner FloPanel's rules read its flow, no-link,
	 * omit and flow-select flags.
	 */
	private EnumParFlowViewMode			mode;
	
	/**
	 * The mode is stored before init runs, because init and the inner panels read it while they
	 * are being constructed.
	 */
	public ParFlowViewActionDistribute(String id, IModel<IFlowViewDistributeAcbBean> model,EnumParFlowViewMode argMode, CmpRegistrationRadioGroup<ParFlowView.RdoSelChoice> argRdoGrp) {
		super(id, model);
		mode = argMode;
		// Only the body markup is written, with no tag for this panel itself, which is why
		// showListView repaints this panel's parent instead of the panel.
		setRenderBodyOnly(true);
		init();
	}
	
	/**
	 * Both inner panels use the same id, so the markup holds one slot: FloPanel fills it when
	 * mode.isFlow() is true and the text-only FlmPanel fills it otherwise.
	 */
	protected final void init() {
		Component cmp;
		if (mode.isFlow()) {
			cmp = new FloPanel(COMPONENT_PANEL_ID, getModel());
		} else {
			cmp = new FlmPanel(COMPONENT_PANEL_ID, getModel());
		}
		add(cmp);
	}
	
	/**
	 * Read-only variant: shows only the acb bean's getAcbDism text as a multi-line label, with no
	 * list and no links.
	 */
	private static class FlmPanel extends ExtPanel<IFlowViewDistributeAcbBean> {
		
		private static final long serialVersionUID = 1L;
		
		FlmPanel(String id, IModel<IFlowViewDistributeAcbBean> bean) {
			super(id, bean);
			init(id);
		}
		
		private void init(String id) {
			IFlowViewDistributeAcbBean acbBean = getModelObject();
			Component cmp;
			
			// The text is captured into a plain Model once, at construction, so the label does not
			// follow later changes to the bean.
			cmp = new CmpMultiLineLabel("lblAction", new Model(acbBean.getAcbDism()));
			add(cmp);
		}
	}
	
	/**
	 * Editable variant; being non-static, it reads the outer mode field and calls the outer
	 * getUsrCodeForBoss.
	 */
	private final class FloPanel extends ExtPanel<IFlowViewDistributeAcbBean> {
		
		private static final long serialVersionUID			= 1L;
		private static final String	COMPONENT_LISTVIEW_ID	= "appActionListView";
		private static final String	COMPONENT_CHECKBOX_ID	= "chkAction";
		private static final String	COMPONENT_OMIT_ID		= "lblOmit";
		private static final String COMPONENT_LINK_SEL_ID = "linkSelAct";
		private static final String COMPONENT_LINK_DEL_ID = "linkDelAct";
		private static final String COMPONENT_LINK_ADD_ID = "linkAddAct";
		
		
		/**
		 * Only the starting capacity of the buffer that joins group names in getViewClasName;
		 * longer text still fits.
		 */
		private static final int GROUP_NAME_LENGTH	= 128;
		
		public FloPanel(String id, IModel<IFlowViewDistributeAcbBean> bean) {
			super(id, bean);
			init();
		}
		
		private void init() {
			Component cmp;
			// Mobile and desktop sessions get different link classes for the add link, but both
			// overrides behave the same: multi user/group/company picking, other companies
			// allowed, and on OK the chosen entries are added and the list is redrawn.
			if (DocumalWebSession.getInstance().isDisplayMobile()) {
				cmp = new CmpAbstractAjaxUserGroupAddMobileLink(COMPONENT_LINK_ADD_ID) {
					
					private static final long serialVersionUID = 1L;
					
					@SuppressWarnings("unchecked")
					@Override
					protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
					}
					
					@Override
					protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
						List<SelectUserGroupInOut.Output> outputList = (List) inOut.getOutput();
						// A null bean with index 0 asks the helper to add new targets rather than
						// to change an existing row; the rebuilt list then shows them.
						doSelectUserGroup(null, 0, outputList);
						showListView(target);
					}
					
					@Override
					protected boolean isOtherCompanySelection() {
						return true;
					}
				};
				add(cmp.setVisible(false));
			} else {
				cmp = new CmpAbstractAjaxFlowUserGroupAddLink(COMPONENT_LINK_ADD_ID) {
					
					private static final long serialVersionUID = 1L;
					
					@SuppressWarnings("unchecked")
					@Override
					protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
					}
					
					@Override
					protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
						List<SelectUserGroupInOut.Output> outputList = (List) inOut.getOutput();
						doSelectUserGroup(null, 0, outputList);

						showListView(target);
					}
					
					@Override
					protected boolean isOtherCompanySelection() {
						return true;
					}
					
				};
				add(cmp.setVisible(false));
			}
			// Must run after the add link is added, because it looks the link up by id and toggles
			// it.
			setVisibleAction();
		}
		
		/**
		 * 配信先リンク等の可視設定をします.<br>
		 */
		private void setVisibleAction() {
			
			// Three rules run in order and later ones win: the first may show the add link, the
			// read-notification rule then hides it, and the added-distribute rule shows it again
			// whatever came before. The multi-select switch counts as true when the property is
			// absent.
			boolean multiSelFlg = DocumalProperties.getInstance().getBoolean("/flow/multisel", true);
			
			
			// 条件が合えば、会社外選択リンクを表示します。
			if (!mode.isNoLink() 
					&& ((AbstractFlowAcbBean)getModelObject()).isFlowAllSel()
					&& multiSelFlg
					&& "1".equals(getModelObject().getAcbCflg().getString())
					&& "0".equals(getModelObject().getAbbFlag().getString())
					&& getModelObject().getGroupStatus() == DocConsts.ACB_STA_NONE){
				
				this.get(COMPONENT_LINK_ADD_ID).setVisible(true);
			}
			
			// 既読通知のとき、会社外選択リンクを非表示にします。
			if( ("3").equals(((AbstractFlowAcbBean)getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString() ) 
					|| (("2").equals(((AbstractFlowAcbBean)getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString() ) 
							&& (((AbstractFlowAcbBean)getModelObject()).getSvcAcbBean().getParent().getRunningActBox() != 0)) ){
				// FlwCflg "3", or "2" with a non-zero running act box, hides the link even if the
				// first rule showed it.
				this.get(COMPONENT_LINK_ADD_ID).setVisible(false);
			}
			
			// 決裁配信モードの場合で、手動配信の場合
			if(!mode.isFlowSelect() && ((FlowDistributeAcbBean)getModelObject()).isAddedDistribute()) {
				// Outside flow-select mode, an added-distribute bean always gets the link,
				// overriding the hide above.
				this.get(COMPONENT_LINK_ADD_ID).setVisible(true);
			}
			
		}
		
		/**
		 * 配信先リスト表示
		 */
		private void showListView(AjaxRequestTarget target) {
			// A fresh list view makes setDisActGroupCnt run again on the changed bean list;
			// addOrReplace swaps it in for the old one under the same id.
			Component list = createActionListView(COMPONENT_LISTVIEW_ID);
			addOrReplace(list);
			// Adds the outer panel's parent to the Ajax response, so the whole section, list
			// included, is redrawn.
			target.addComponent(ParFlowViewActionDistribute.this.getParent());
		}
		
		/**
		 * The list is created lazily, on the first render only; after that only showListView
		 * replaces it, so plain re-renders keep the existing list view.
		 */
		@Override
		protected void onBeforeRender() {
			// ここでリストエデータを生成。(リロード処理も含め)
			if (get(COMPONENT_LISTVIEW_ID) == null) {
				add(createActionListView(COMPONENT_LISTVIEW_ID));
			}
			
			super.onBeforeRender();
		}
		
		/**
		 * 配信先一覧表示リストビューの作成
		 * 
		 * @return Component
		 */
		private ExtAbstractListView<FlowDistributeActBean> createActionListView(String listId) {
			// setDisActGroupCnt must run before the list view builds its rows, because
			// populateItem reads the display flag and group counts that it sets on each bean.
			final List<FlowDistributeActBean> actList = ((FlowDistributeAcbBean)getModelObject()).getActBeanList();
			setDisActGroupCnt(actList);
			final ExtAbstractListView<FlowDistributeActBean> actionlistView = new ExtAbstractListView<FlowDistributeActBean>(listId, actList) {
				
				private static final long serialVersionUID = 1L;
				
				@Override
				protected void populateItem(ListItem<FlowDistributeActBean> item) {
					
					// Order matters here: setActBeanData sets the select flag before
					// createComponentLimit builds the checkbox model from it, and all four
					// controls must exist before setVisibleActionListView looks them up by id.
					FlowDistributeActBean actBean = item.getModelObject();
					setActBeanData(actBean);
					
					item.add(new ExtLabel("lblDisClas", getViewClasName(actBean)));
					item.add(new ExtLabel("lblActPunm", getViewPunm(actBean)));
					item.add(new ExtLabel("lblActPymd", actBean.getActPymd().getString()));
					item.add(new ExtLabel("lblCount", getViewCount(actBean)));
					
					createComponentLimit(item);
					
					// Rows folded into another group's row stay in the list but are hidden; only
					// displayed rows go through the visibility rules.
					if (!actBean.getDispFlag()) {
						item.setVisible(false);
					} else {
						setVisibleActionListView(item);
					}
				}
				
			};
			
			return actionlistView;
		}
		
		/**
		 * Repeating View コンポーネント生成
		 * 
		 * @param item ListItem 現在処理中のリストアイテムのリスト
		 */
		private void createComponentLimit(final ListItem<FlowDistributeActBean> item) {
			
			// Each control is added hidden, so a row shows none of them unless
			// setVisibleActionListView switches them on.
			FlowDistributeActBean actBean = item.getModelObject();
			String disClas = actBean.getPropertyBean().getDisClas().getString();
			Component cmp;
			
			// 省略ラベル
			cmp = new ExtLabel(COMPONENT_OMIT_ID, FlowResource.getResourceString("omit"));
			item.add(cmp.setVisible(false));
			
			// チェックボックスの作成
			cmp = new ExtCheckBox(COMPONENT_CHECKBOX_ID, new Model(actBean.isSelect())) {
				
				private static final long serialVersionUID = 1L;
				
				@Override
				protected void convertInput() {
					super.convertInput();
					if (LOGGER.isDebugEnabled()) LOGGER.debug(new StringBuilder().append("■DIS ACT ConvertedInput ： ").append(item.getModelObject().getSvcActBean().getParent().getAcbNamm().getString()).append(" [").append(item.getModelObject().isSelect()).append("]").append(" [").append(getConvertedInput()).append("]").toString());
					item.getModelObject().setSelect(getConvertedInput());
				}
			};
			item.add(cmp.setVisible(false));
			
			// Null unless the class is "80" or "81" and has a first group code; class "81" also
			// sets the limit flag on the select link.
			List<String> grpCodeList = this.getSelUsrGrpComList(actBean);
			boolean isLimitAppointedGroup = false;
			
			if(("81").equals(disClas))
				isLimitAppointedGroup = true;
			
			if (DocumalWebSession.getInstance().isDisplayMobile()) {
				cmp = new CmpAbstractAjaxUserGroupSelectMobileLink(COMPONENT_LINK_SEL_ID, grpCodeList, isLimitAppointedGroup) {
					
					
					private static final long serialVersionUID = 1L;
					
					@Override
					protected String getUsrCodeForBoss() {
						return ParFlowViewActionDistribute.this.getUsrCodeForBoss(item.getModelObject());
					}
					
					@SuppressWarnings("unchecked")
					@Override
					protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
						
						// Same mapping as the desktop link below, except that classes "30" and
						// "35" return the multi boss modes for either AcbCflg value.
						String aDisClas = item.getModelObject().getPropertyBean().getDisClas().getString();
						
						if ("80".equals(aDisClas) || "81".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER_ORGANIZATION;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_ORGANIZATION;
							}
						} else if ("30".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
							}
						} else if ("35".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
							}
						} else if ("10".equals(aDisClas) || "20".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER;
							}
						} else {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP_COMPANY;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
							}
						}
					}
					
					@Override
					protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
						List<SelectUserGroupInOut.Output> outputList = (List) inOut.getOutput();
						// The row's bean is fetched by item index from getViewActList, and the
						// same index is passed to the helper along with the picked codes and
						// names.
						FlowDistributeActBean selActBean = (FlowDistributeActBean)FloPanel.this.getModelObject().getViewActList().get(item.getIndex());
						doSelectUserGroup(selActBean, item.getIndex(), outputList);
						
						showListView(target);
					}
					
					@Override
					protected boolean isOtherCompanySelection() {
						return true;
					}
				};
				
				item.add(cmp.setVisible(false));
				
			} else {
				
				cmp = new CmpAbstractAjaxUserGroupSelectLink(COMPONENT_LINK_SEL_ID, grpCodeList, isLimitAppointedGroup) {
					
					private static final long serialVersionUID = 1L;
					
					@Override
					protected String getUsrCodeForBoss() {
						return ParFlowViewActionDistribute.this.getUsrCodeForBoss(item.getModelObject());
					}
					
					@SuppressWarnings("unchecked")
					@Override
					protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
						// AcbCflg "0" gives the single-select variant and any other value the
						// multi-select one, per class: "80"/"81" organization, "30" boss, "35"
						// limited boss, "10"/"20" user, every other class user/group/company. For
						// example, class "30" with AcbCflg "0" gives SINGLE_USER_BOSS.
						String aDisClas = item.getModelObject().getPropertyBean().getDisClas().getString();
						
						if ("80".equals(aDisClas) || "81".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER_ORGANIZATION;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_ORGANIZATION;
							}
						}
						else if ("30".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
							}
						}
						else if ("35".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
							}
						} else if ("10".equals(aDisClas) || "20".equals(aDisClas)) {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER;
							}
						} else {
							if (("0").equals(FloPanel.this.getModelObject().getAcbCflg().getString())) {
								return EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP_COMPANY;
							} else {
								return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
							}
						}
					}
					
					@Override
					protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
						List<SelectUserGroupInOut.Output> outputList = (List) inOut.getOutput();
						FlowDistributeActBean selActBean = (FlowDistributeActBean)FloPanel.this.getModelObject().getViewActList().get(item.getIndex());
						doSelectUserGroup(selActBean, item.getIndex(), outputList);
						
						showListView(target);
					}
					
					@Override
					protected boolean isOtherCompanySelection() {
						return true;
					}
				};
				
				item.add(cmp.setVisible(false));
			}
			
			cmp = new CmpAjaxDeleteSubmit(COMPONENT_LINK_DEL_ID) {
				
				private static final long serialVersionUID = 1L;
				
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Looks up the row's bean by index, as the select link does, asks the helper
					// to remove it, and rebuilds the list even when the helper reported an error.
					FlowDistributeActBean selActBean = (FlowDistributeActBean)FloPanel.this.getModelObject().getViewActList().get(item.getIndex());
					doDeleteUserGroup(selActBean, item.getIndex());
					if (LOGGER.isDebugEnabled()) LOGGER.debug("■DisActListView User Delete OK.");
					showListView(target);
				}
				
			};
			item.add(cmp.setVisible(false));
		}
		
		private void setVisibleActionListView(ListItem<FlowDistributeActBean> item) {
			
			// Decides which of the four row controls show, in this order: checkbox, omit label,
			// select and delete links, then two overrides, for read notification and for added
			// distribution, that win over the earlier link results.
			FlowDistributeAcbBean acbBean = (FlowDistributeAcbBean)getModelObject();
			FlowDistributeActBean itemActBean = item.getModelObject();
			
			// チェックボックス可視判別条件
			// 編集モード以外の時表示しない
			if (mode.isOmit()) {
				if (acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE) {
					// 一括処理未使用
					if ("0".equals(itemActBean.getActRflg().getString())) {
						// アクション受信未
						if ("0".equals(itemActBean.getActAcfg().getString())) {
							// アクション取消未
							item.get(COMPONENT_CHECKBOX_ID).setVisible(true);
						}
					}
				}
			}
			
			// 省略表示ラベル可視判別条件
			// AbbFlagがオンの場合表示する
			// Mode=OMITだけなのは無くても必ず現れるので、OMITがない時に
			// 範囲指定以外の時ときのみ表示するという解釈で可。
			if ("1".equals(itemActBean.getAbbFlag().getString())) {
				// This reduces to: show the omit label on an omitted row unless omit mode has just
				// shown its checkbox, so the two never appear together in omit mode.
				if (!mode.isOmit() || (mode.isOmit() && !item.get(COMPONENT_CHECKBOX_ID).isVisible())) {
					item.get(COMPONENT_OMIT_ID).setVisible(true);
				}
			}
			
			// リンク可視判別条件
			boolean isViewDeleteLink = isViewDeleteLink();
			boolean isViewLink = false;
			
			// The select link needs the acb, the row and the action all not omitted or cancelled.
			// Outside added distribution, or in flow-select mode, it also needs links enabled and
			// flow-all-select. A connected acb then shows it before group processing, or during a
			// run only for rows with status ACT_STA_NONE when AcbSflg is "1". An unconnected acb
			// decides by row status alone. Example: connected, AcbSflg "1", group running and row
			// status not NONE gives no link.
			if ("0".equals(acbBean.getAbbFlag().getString())) {
				// Abbがオフ
				if ("0".equals(itemActBean.getAbbFlag().getString())) {
					// 各アクションの省略がオフ
					if ("0".equals(itemActBean.getActAcfg().getString())) {
						if (mode.isFlowSelect() || !acbBean.isAddedDistribute()) {
							if (mode.isNoLink() || !((AbstractFlowAcbBean)getModelObject()).isFlowAllSel()) {
								isViewLink = false;
								isViewDeleteLink = false;
							}else{
								if (acbBean.isConnected()) {
									if ("1".equals(acbBean.getAcbSflg().getString())) {
										if (acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE) {
											isViewLink = true;
										} else if (acbBean.getGroupStatus() == DocConsts.ACB_STA_RUN) {
											if (itemActBean.getStatus() == DocConsts.ACT_STA_NONE) {
												// リンク可視
												isViewLink = true;
											}
										}
									} else {
										if (acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE) {
											// リンク可視
											isViewLink = true;
										}
									}
								} else {
									if (itemActBean.getStatus() == DocConsts.ACT_STA_NONE) {
										// リンク可視
										isViewLink = true;
									}
								}
							}
						} else {
							// Added distribution outside flow-select mode shows the select link
							// without the status checks.
							isViewLink = true;
							
						}
					}
				}
			}
			
			// 受信済みの時はDelを出さない。
			if ("1".equals(itemActBean.getActRflg().getString())) {
				isViewDeleteLink = false;
			}
			
			// 選択リンクを可視化
			item.get(COMPONENT_LINK_SEL_ID).setVisible(isViewLink);
			
			// 選択リンクが可視の時のみ条件判別
			if (isViewLink) {
				// While the select link stays hidden, the delete link keeps the hidden state
				// createComponentLimit gave it, whatever isViewDeleteLink says.
				item.get(COMPONENT_LINK_DEL_ID).setVisible(isViewDeleteLink);
			}
			
			// 既読通知のとき、配信先リンクを非表示にします。
			if( ("3").equals(((AbstractFlowAcbBean)getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString() ) 
					|| (("2").equals(((AbstractFlowAcbBean)getModelObject()).getSvcAcbBean().getParent().getFlwCflg().getString() ) 
							&& (((AbstractFlowAcbBean)getModelObject()).getSvcAcbBean().getParent().getRunningActBox() != 0)) ){
				item.get(COMPONENT_LINK_SEL_ID).setVisible(false);
				item.get(COMPONENT_LINK_DEL_ID).setVisible(false);
			}
			
			// 配信先選択画面のときは連絡、決裁配信モード時は、リンクを表示
			if(!mode.isFlowSelect() && ((FlowDistributeAcbBean)getModelObject()).isAddedDistribute()) {
				// This runs last, so here both links show even for received rows or single-select
				// acbs.
				item.get(COMPONENT_LINK_SEL_ID).setVisible(true);
				item.get(COMPONENT_LINK_DEL_ID).setVisible(true);
			}
			
			
		}
		
		/**
		 * Runs every time the list view builds a row, so the select flag is reset from the data
		 * each time: true only for omitted rows in omit mode.
		 */
		private void setActBeanData(IFlowViewActBean argActBean) {
			argActBean.setSelect(false);
			if (mode.isOmit() && "1".equals(argActBean.getAbbFlag().getString())) {
				
				argActBean.setSelect(true);
				
			}
		}
		
		/**
		 * ユーザー削除リンク可視判定
		 */
		private boolean isViewDeleteLink() {
			
			// Starts from the /flow/del property, which counts as true when absent;
			// setVisibleActionListView then narrows the result further for each row.
			IFlowViewDistributeAcbBean acbBean = getModelObject();
			
			// true:可視 false:可視しない
			boolean delFlg = DocumalProperties.getInstance().getBoolean("/flow/del", true);

			if ("0".equals(acbBean.getAcbCflg().getString())) {
				delFlg = false;// 単一選択の場合は削除不可にします。
			}

			return delFlg;
			
		}
		
		private String getViewPunm(FlowDistributeActBean bean) {
			// Row name by class: "30"/"35" use ActPunm, or an empty string when it or its value is
			// null; "10" falls back to the first group name and then to the class's resource name.
			// Classes "10", "20", "80" and "81" with a non-empty ActPucd then use ActPunm instead,
			// and other classes yield an empty string. For example, class "10" with no ActPucd and
			// an empty first group name shows the class name.
			String disClas = bean.getPropertyBean().getDisClas().getString();
			String userName = "";
			
			if ("35".equals(disClas) || "30".equals(disClas)) {
				if (bean.getActPunm() == null || bean.getActPunm().getValue() == null) {
					userName = "";
				} else {
					userName = bean.getActPunm().getString();
				}
			} else if ("10".equals(disClas)) {
				if (userName == null || userName.length() <= 0) {
					userName = UtilString.n2s(bean.getPropertyBean().getComUmm(1).getValue());
				}
				if (userName == null || userName.length() <= 0) {
					userName = FlowResource.getActionDisClasName(disClas);
				}
			}
			
			if (bean.getActPucd().getString() != null && bean.getActPucd().getString().length() > 0 && (disClas.equals("20") || disClas.equals("10") || disClas.equals("80") || disClas.equals("81")))
				userName = bean.getActPunm().getString();
			
			return userName;
		}
		
		/**
		 * Class "10" shows no class name; "40", "80" and "81" append the non-empty group names 1
		 * to 3, joined by the "delim" resource. For example, names "A", "", "C" give the class
		 * name, a space, then A, delim, C.
		 */
		private String getViewClasName(FlowDistributeActBean bean) {
			String disClas = bean.getPropertyBean().getDisClas().getString();
			String clasName = FlowResource.getActionDisClasName(disClas);
			if ("10".equals(disClas)) {
				clasName = "";
			} else if ("40".equals(disClas) || "80".equals(disClas) || "81".equals(disClas)) {
				StringBuffer bufGroup = new StringBuffer(GROUP_NAME_LENGTH);
				
				for (int i = 1; i <= 3; i++) {
					String comUm = UtilString.n2s(bean.getPropertyBean().getComUmm(i).getString());
					if (!comUm.equals("")) {
						if (bufGroup.length() > 0) bufGroup.append(FlowResource.getResourceString("delim"));
						bufGroup.append(comUm);
					}
				}
				
				clasName = clasName + " " + bufGroup.toString();
			}
			
			return clasName;
		}
		
		/**
		 * 表示するアクションのグループサイズと、グループ中の完了数を設定します。
		 * 条件 組織変更、ＢＯＳＳ選択、同一ＡＣＢ、同一分類、(同一グループ or 同一会社ポスト)
		 * 
		 * @param actList
		 */
		private void setDisActGroupCnt(List<FlowDistributeActBean> actList) {
			// Two passes fold the rows. The first resets each bean to shown with 0/0 counts and
			// leaves beans without an ActPucd at that. It gives the per-person classes "10", "20",
			// "30", "35", "80" and "81" their own 0-or-1 counts, and files every other bean under
			// a key while hiding it. The second pass shows one bean per key again, carrying counts
			// for the whole group.
			List<DisActInfo> list = new ArrayList<DisActInfo>();
			
			// リスト中表示アクションを表示するアクションを選択する
			for (int i = 0; i < actList.size(); i++) {
				FlowDistributeActBean actBean = actList.get(i);
				String disClas = actBean.getPropertyBean().getDisClas().getString();
				String actPucd = actBean.getActPucd().getString();
				
				// アクションの情報(カウントなど)を初期化
				actBean.setDisGroupCnt(0);
				actBean.setDisGroupMax(0);
				actBean.setDispFlag(true);
				
				if (actPucd == null || actPucd.length() <= 0) {
					continue;
				}
				
				// 配信先のカウントを行う。(組織変更、ＢＯＳＳ選択、同一分類、もしくはユーザを除いて、同一グループの場合はカウントしない＝表示する
				// 表示する場合の設定は、配信するカウントは、完了しているアクションの数。また表示するアクションのステータスは一番最近の配信日時のもの。
				if (disClas.equals("20") || disClas.equals("30") || disClas.equals("10") || disClas.equals("80") || disClas.equals("81") || disClas.equals("35")) {
					int cnt = 0;
					if (isFin(actBean)) {
						cnt++;
					}
					
					int max = 0;
					if (actBean.getSvcActBean().isEnabled()) {
						max++;
					}
					actBean.setDisGroupCnt(cnt);
					actBean.setDisGroupMax(max);
				} else {
					// Classes "50" and "60" group by class alone; every other class groups by its
					// three group codes joined together, so beans of different classes with the
					// same codes share one row.
					String key = "";
					if (disClas.equals("50") || disClas.equals("60")) {
						key = disClas;
					} else {
						for (int ucdCnt = 1; ucdCnt <= 3; ucdCnt++) {
							key += actBean.getPropertyBean().getComUcd(ucdCnt).getString();
						}
					}
					
					// 表示アクションのリストを取得
					List<FlowDistributeActBean> sameKeyActList = null;
					
					// The linear search keeps groups in first-seen order; the list held by
					// DisActInfo is the live one, so adding to it fills that group.
					for (int j = 0; j < list.size(); j++) {
						DisActInfo info = list.get(j);
						if (info.getKey().equals(key)) {
							sameKeyActList = info.getList();
							break;
						}
					}
					
					if (sameKeyActList == null) {
						sameKeyActList = new ArrayList<FlowDistributeActBean>();
						list.add(new DisActInfo(key, sameKeyActList));
					}
					
					// 表示アクション以外は、リストにだけことにする。
					sameKeyActList.add(actBean);
					
					actBean.setDispFlag(false);
				}
			}
			
			// 表示アクションを選択する。
			for (int listIdx = 0; listIdx < list.size(); listIdx++) {
				
				List<FlowDistributeActBean> acts = list.get(listIdx).getList();
				FlowDistributeActBean item;
				
				int idx = 0;
				// Each group holds at least one bean, since a group is created only just before a
				// bean is added to it.
				item = acts.get(0);
				ValueDateTime actPymd = item.getActPymd();
				String abbFlag = item.getAbbFlag().getString();
				// Picks the bean with the latest ActPymd. A null best date is replaced by the next
				// bean whatever its date; a set date is replaced only by a strictly later one, so
				// ties keep the earlier bean. For example, dates d1, null, d3 with d3 after d1
				// pick index 2.
				for (int i = 0; i < acts.size(); i++) {
					item = acts.get(i);
					if (actPymd.getValue() == null) {
						actPymd = item.getActPymd();
						idx = i;
						abbFlag = item.getAbbFlag().getString();
					} else {
						if (item.getActPymd().getValue() != null && item.getActPymd().getValue().compareTo(actPymd.getValue()) > 0) {
							actPymd = item.getActPymd();
							idx = i;
							abbFlag = item.getAbbFlag().getString();
						}
					}
				}
				
				int max = 0;
				int cnt = 0;
				for (int i = 0; i < acts.size(); i++) {
					item = acts.get(i);
					// Every bean in the group takes the chosen bean's AbbFlag. cnt counts finished
					// actions and max counts enabled ones; for example, three enabled beans with
					// two finished give 2/3 on the shown row.
					item.getAbbFlag().setString(abbFlag);
					if (isFin(item)) {
						cnt++;
					}
					if (item.getSvcActBean().isEnabled()) {
						max++;
					}
				}
				
				item = acts.get(idx);
				item.setDisGroupCnt(cnt);
				item.setDisGroupMax(max);
				item.setDispFlag(true);
				
				if (LOGGER.isDebugEnabled()) LOGGER.debug(new StringBuilder().append("■表示する配信アクション ：Acb[").append(item.getAcbNumb().getString()).append("]Act[").append(item.getActNumb().getString()).append("]").toString());
			}
		}
		
		/**
		 * アクションが完了しているかをチェック
		 * @param argActBean
		 * @return
		 */
		private boolean isFin(FlowDistributeActBean argActBean) {
			// Finished means status ACT_STA_FIN on an enabled action; disabled actions count
			// neither here nor in max.
			if (argActBean.getStatus() == DocConsts.ACT_STA_FIN && argActBean.getSvcActBean().isEnabled()) {
				return true;
			} else {
				return false;
			}
		}
		
		private String getViewCount(FlowDistributeActBean argActBean) {
			String strCnt = "";
			String disGroupCnt = String.valueOf(argActBean.getDisGroupCnt());
			String disGroupMax = String.valueOf(argActBean.getDisGroupMax());
			
			// A count shows only for groups with more than one enabled action, so per-person rows,
			// whose max is at most 1, show nothing. Examples: cnt 0 and max 3 give "(3)"; cnt 2
			// and max 3 give "(2/3)".
			if (argActBean.getDisGroupMax() > 1) {
				strCnt = "";
				if (argActBean.getDisGroupCnt() == 0) {
					strCnt = "(" + disGroupMax + ")";
				} else {
					strCnt = "(" + disGroupCnt + "/" + disGroupMax + ")";
				}
			}
			return strCnt;
		}
		
		/**
		 * 配信先選択時の処理
		 */
		private void doSelectUserGroup(FlowDistributeActBean argActBean, int argActIndex, List<SelectUserGroupInOut.Output> outputList) {
			// ControllerHelperの生成
			final FlowDistributeAcbBean acbBean = (FlowDistributeAcbBean)this.getModelObject();
			FlowDetailDistributeControllerHelper helper = new FlowDetailDistributeControllerHelper();
			List<String> codeList = new ArrayList<String>();
			List<String> nameList = new ArrayList<String>();
			
			// Splits the picker output into parallel code and name lists, where index i of each
			// comes from the same entry.
			for(int i = 0; i < outputList.size(); i++){
				codeList.add(outputList.get(i).getCode());
				nameList.add(outputList.get(i).getName());
			}
			
			try {
				// コントロールへ通知
				helper.doSelectedUserGroup(acbBean, argActBean, argActIndex, codeList, nameList);
			} catch (DocumalException e) {
				// Errors go to the error handler with the outer panel as context; the callers
				// still rebuild the list afterwards.
				DocumalErrorHandler.error(e, ParFlowViewActionDistribute.this);
			}
			
		}
		
		/**
		 * ユーザ削除処理
		 */
		private void doDeleteUserGroup(FlowDistributeActBean argActBean, int argActIndex) {
			// ControllerHelperの生成
			final FlowDistributeAcbBean acbBean = (FlowDistributeAcbBean)this.getModelObject();
			// Same helper pattern as doSelectUserGroup; the bean and index identify the row to
			// remove.
			final FlowDetailDistributeControllerHelper helper = new FlowDetailDistributeControllerHelper();
			
			try {
				// コントロールへ通知
				helper.deleteSelectUserAction(acbBean, argActBean, argActIndex);
			} catch (DocumalException e) {
				DocumalErrorHandler.error(e, ParFlowViewActionDistribute.this);
			}
		}
		
		/**
		 * 組織指定の配信先のグループコード一覧を取得します。
		 * 
		 * @param argActBean
		 * @return
		 */
		private List<String> getSelUsrGrpComList(FlowDistributeActBean argActBean){
			// Returns null for classes other than "80"/"81" and when the first group code is
			// empty; otherwise the list always holds three codes, with empty strings for a missing
			// second or third code.
			List<String> grpList = null;
			String rouClas = argActBean.getPropertyBean().getDisClas().getString();
			
			if ("80".equals(rouClas) || "81".equals(rouClas)) {
				if (UtilString.n2s(argActBean.getPropertyBean().getComUcd(1).getString()).length() <= 0) {
					return grpList;
				}
				grpList = new ArrayList<String>();
				for (int i = 1; i <= 3; i++) {
					String comUcd = UtilString.n2s(argActBean.getPropertyBean().getComUcd(i).getString());
					grpList.add(comUcd);
				}
			} else {
				return grpList;
			}
			return grpList;
		}
	}
	
	/**
	 * ボスを判別するためのユーザーコードを取得します
	 * 
	 * @return
	 */
	private String getUsrCodeForBoss(FlowDistributeActBean argActBean) {
		// Boss classes "30" and "35" use the flow's ComCucd, reached through act, act box and
		// flow, and stay null when that is null; all other classes use the logged-in session
		// user's code.
		String usrCodeForBoss = null;
		String disClas = argActBean.getPropertyBean().getDisClas().getString();
		SvcFloActBean svcFloActBean = argActBean.getSvcActBean();
		SvcFloActBoxBean svcFloActBoxBean = svcFloActBean.getParent();
		SvcFlowBean svcFlowBean = svcFloActBoxBean.getParent();
		if ("30".equals(disClas)||"35".equals(disClas)) {
			if (svcFlowBean.getComCucd().getString() != null) 
				usrCodeForBoss = svcFlowBean.getComCucd().getString();
		}else{
			usrCodeForBoss = DocumalWebSession.getInstance().getAccount().getUserCode();
		}
		return usrCodeForBoss;
	}
	
	/**
	 * Pairs a group key with the live list of beans filed under it; getList returns that same
	 * list, which setDisActGroupCnt appends to.
	 */
	static class DisActInfo {
		
		private String						key		= null;
		private List<FlowDistributeActBean>	list	= null;
		
		DisActInfo(String argKey, List<FlowDistributeActBean> argList) {
			key = argKey;
			list = argList;
		}
		
		public String getKey() {
			return key;
		}
		
		public final List<FlowDistributeActBean> getList() {
			return list;
		}
	}
	
	/**
	 * Empty hook here; subclasses may override it.
	 */
	protected void onAddAction(IFlowViewAcbBean acbBean) {}
}
