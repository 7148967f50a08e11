/*
 * Builds the Wicket edit panel for one approval action box of a flow master, with its header
 * fields and a table of approval actions. initDetail creates the header components. It saves the
 * current parallel-approval type into ViewPraClasSuf, and changePraClas compares against that
 * saved copy when the dropdown posts back. That method empties the action list when the type moves
 * to or from "3", and the handler then rebuilds the table. addColumn and addDetailColumn supply
 * the table columns, and each cell uses isEditable on its row to choose between an input component
 * and a read-only label. Mobile sessions get a different user/group column.
 */
package com.belnonex.pd.v4.view.internal.flo.edit;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailApprovalControllerHelper;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDateFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDropDownChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackFlowMasterSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackSmallTextFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionMobileColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.flow.FlowResource;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailMultiLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailSingleLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectMobileHiddenField;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 承認アクションボックスの編集パネル.
 */
public class FlowEditApprovalPanel
        extends AbstractFlowEditPanel<FlowApprovalAcbBean, FlowApprovalActBean, FlowDetailApprovalControllerHelper> {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** 並行承認種別. */
    private static final String COMPONENT_ID_PRACLAS = "cmbPraClas";

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowEditApprovalPanel.class);

    /**
     * コンストラクタ.
     *
     * @param id
     *            ID
     * @param argBean
     *            フローマスタ（明細）
     * @param flowBean
     *            フローマスタ（ヘッダ）
     */
    public FlowEditApprovalPanel(final String id, final IModel<FlowApprovalAcbBean> argBean, final FlowBean flowBean) {
        // The superclass constructor receives the model and the flow header; the detail components
        // are built through the overridden template methods, not here.
        super(id, argBean, flowBean);

        // The guard skips the trace call entirely when trace logging is off.
        if (FlowEditApprovalPanel.LOGGER.isTraceEnabled()) {
            FlowEditApprovalPanel.LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc}. */
    @Override
    protected final FlowDetailApprovalControllerHelper getFlowDetailControllerHelper() {
        // A new helper instance is returned on every call, including each call from the row
        // selection callbacks further down.
        return new FlowDetailApprovalControllerHelper();
    }

    /** {@inheritDoc}. */
    @Override
    protected final void initDetail(final FlowApprovalAcbBean acbBean) {
        // `cmp` is reused for every component. Each label below is created while `cmp` still holds
        // the input it labels, so the cast to CmpILabelTarget picks up that input; reordering
        // these pairs would link a label to the wrong component.
        Component cmp;

        // フロー明細のコンポーネント初期化（共通部分）
        cmp = new CmpFlowActionBoxImage("flowActionBoxImage", acbBean.getAcbClas().getString(), false);
        add(cmp);

        cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(acbBean.getAcbClas().getString()));
        add(cmp);

        // 表示言語
        final SupportedLocales supportedLocales = SupportedLocales.getInstance();
        // Narrows the application-wide locale list to the locales of the session's company; the
        // count decides which name editor is used.
        final SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, DocumalWebSession.getInstance());

        // With two or more company locales the name is edited per language. With exactly one, or
        // none, the single-language part is used.
        if (compLocales.size() > 1) {
            // 複数言語利用の場合
            cmp = new ParFlowMasterDetailMultiLangAcbNamm("multiLangList", new Model(this), acbBean);
            add(cmp);

            // 表示名ラベル
            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()));
            add(cmp);

        } else {
            // 単一言語利用の場合
            cmp = new ParFlowMasterDetailSingleLangAcbNamm("multiLangList", new Model(this), acbBean);
            add(cmp);

            // 表示名ラベル
            cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()),
                    (CmpILabelTarget) cmp);
            add(cmp);
        }

        // 公開区分
        DisplayDetailContainer container = new DisplayDetailContainer("containerAcbRjfg");
        add(container);

        cmp = new CmpFeedbackRadioChoice("rdoAcbRjfg", new Model(acbBean.getAcbRjfg()));
        container.add(cmp);

        cmp = new CmpItemLabel("lbAcbRjfg", new Model(acbBean.getAcbRjfg()), (CmpILabelTarget) cmp);
        container.add(cmp);

        // 同時処理可否
        container = new DisplayDetailContainer("containerAcbSafg");
        add(container);

        cmp = new CmpFeedbackRadioChoice("rdoAcbSafg", new Model(acbBean.getAcbSafg()));
        container.add(cmp);

        cmp = new CmpItemLabel("lbAcbSafg", new Model(acbBean.getAcbSafg()), (CmpILabelTarget) cmp);
        container.add(cmp);

        // メール種別
        container = new DisplayDetailContainer("containerMaiClas");
        add(container);

        cmp = new CmpFeedbackDropDownChoice("cmbMaiClas", new Model(acbBean.getMaiClas()));
        container.add(cmp);

        cmp = new CmpItemLabel("lbMaiClas", new Model(acbBean.getMaiClas()), (CmpILabelTarget) cmp);
        container.add(cmp);

        // パスワード必要フラグ
        container = new DisplayDetailContainer("containerAcbPwfg");
        add(container);

        cmp = new CmpFeedbackRadioChoice("rdoAcbPwfg", new Model(acbBean.getAcbPwfg()));
        container.add(cmp);

        cmp = new CmpItemLabel("lbAcbPwfg", new Model(acbBean.getAcbPwfg()), (CmpILabelTarget) cmp);
        container.add(cmp);

        // 並行承認種別
        // 初期表示の時に値を退避させておく
        acbBean.setViewPraClasSuf(acbBean.getPraClas().getString());

        // Anonymous dropdown whose Ajax submit rebuilds the action table; it is added directly to
        // the panel, not to a container, so changeDisplayDetail never hides it.
        cmp = new CmpFeedbackDropDownChoice(FlowEditApprovalPanel.COMPONENT_ID_PRACLAS, new Model(acbBean.getPraClas())) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target, final CmpAbstractChoice.Choice newSelection, final Form<?> form) {
                // Order matters: the list must be cleared and the saved type updated before the
                // table is rebuilt, because the rebuilt columns depend on the new type.
                changePraClas(FlowEditApprovalPanel.this.getModelObject());
                // Rebuilding runs addColumn again, so the related-flow column appears or
                // disappears with the new type.
                initDetailDataTable(FlowEditApprovalPanel.this.getModelObject());
                // The panel is repainted so the rebuilt table (its rows and, to or from "3", its
                // columns) reaches the browser; the page-wide call repaints only the
                // ExtIAjaxRequestTargetComponents, such as the feedback panels.
                target.addComponent(FlowEditApprovalPanel.this);
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
            }

            @Override
            protected void onError(final AjaxRequestTarget target, final CmpAbstractChoice.Choice newSelection, final Form<?> form) {
                // A failed form validation still runs the same rebuild, so the table follows the
                // selection even when other fields on the form are invalid.
                onSubmit(target, newSelection, form);
            }
        };
        add(cmp);

        cmp = new CmpItemLabel("lbPraClas", new Model(acbBean.getPraClas()), (CmpILabelTarget) cmp);
        add(cmp);

        // メッセージ
        container = new DisplayDetailContainer("containerAcbMemm");
        add(container);

        cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model(acbBean.getAcbMemm()));
        container.add(cmp);

        cmp = new CmpItemLabel("lbAcbMemm", new Model(acbBean.getAcbMemm()), (CmpILabelTarget) cmp);
        container.add(cmp);

        // 行追加ボタン
        cmp = createAddActionButton("addButton");
        add(cmp);

    }

    /**
     * 並行承認種別が(3)サブフローとそれ以外の間で切り替わった場合、アクション一覧をクリアする.
     *
     * @param acbBean
     *            フローマスタ（明細）
     */
    protected final void changePraClas(final FlowApprovalAcbBean acbBean) {

        // Both values come from the panel model rather than the parameter. For example, old "1"
        // and new "3" clears the list; old "1" and new "2" keeps it; old "3" and new "3" does
        // nothing.
        final String newPraClas = getModelObject().getPraClas().getString();
        final String oldPraClas = getModelObject().getViewPraClasSuf();

        if (FlowEditApprovalPanel.LOGGER.isDebugEnabled()) {
            FlowEditApprovalPanel.LOGGER
                    .debug(new StringBuilder("■並行承認種別ｻﾌﾞﾌﾛｰ(3)切り替え：").append(oldPraClas).append(" → ").append(newPraClas).toString());
        }

        // The list is only touched when the value really changed and one side of the change is
        // "3"; moves between two other types leave the actions in place.
        if (!oldPraClas.equals(newPraClas)) {
            if ("3".equals(newPraClas) || "3".equals(oldPraClas)) {
                // サブフロー⇔その他の切り替え時はアクション一覧をクリア
                getModelObject().getSvcAcbBean().getActList().clear();
            }
        }

        // 保持（ViewPraClasSuf）を切り替えたものに変更する
        getModelObject().setViewPraClasSuf(newPraClas);
    }

    /**
     * 明細コンテナの表示可否を切り替える.
     *
     * @param cmp
     *            コンテナ
     */
    @Override
    protected final void changeDisplayDetail(final Component cmp) {

        // Both settings default to false when the property is missing, which hides the password
        // flag.
        final boolean isAccountLock = DocumalProperties.getInstance().getBoolean("/security/accountlock", false);
        final boolean isCheckPassword = DocumalProperties.getInstance()
                .getBoolean("/security/approve/checkpassword/enabled", false);
        // Only the password-flag container is decided here; every other container id falls
        // through, so its visibility is left unchanged.
        if ("containerAcbPwfg".equals(cmp.getId())) {
            if (isAccountLock && isCheckPassword) {
                // アカウントロック機能のパスワードチェック機能有効の場合のみ、パスワード必須は編集可能
                cmp.setVisible(true);
            } else {
                // アカウントロック機能のパスワードチェック機能無効の場合は、パスワード必須フラグは表示しない
                cmp.setVisible(false);
            }
        }
    }

    /** {@inheritDoc}. */
    @Override
    protected final void onBeforeRender() {

        // 並行承認種別選択ドロップダウンにWantOnSelectionChanged属性を追加
        if (get(FlowEditApprovalPanel.COMPONENT_ID_PRACLAS) != null) {
            ((CmpFeedbackDropDownChoice) get(FlowEditApprovalPanel.COMPONENT_ID_PRACLAS))
                    .setWantOnSelectionChanged(findParent(Form.class));
        }

        // Calling the superclass last means the dropdown is configured before it and its siblings
        // render.
        super.onBeforeRender();
    }

    /**
     * 行データ用カラムを作成するテンプレートメソッド.
     *
     * @param columns
     *            カラムを格納するリスト
     * @param actBean
     *            アクションボックス
     */
    @Override
    protected final void addColumn(final List<IColumn<FlowApprovalActBean>> columns, final FlowApprovalActBean actBean) {

        // フロー情報を取得
        final FlowApprovalAcbBean acbBean = getModelObject();
        // The flow is captured once here and used later, in the desktop user/group column, to find
        // the matching service action for each row.
        final SvcFlowBean flow = acbBean.getSvcAcbBean().getParent();

        IColumn<FlowApprovalActBean> column;

        // フロー明細行の削除ボタン追加
        column = createDeleteActionButton();
        columns.add(column);

        // When the type is not "3", building the columns also wipes the related-flow name and code
        // on every action row. A related flow therefore never survives in a non-"3" box.
        if (!"3".equals(getModelObject().getPraClas().getString())) {
            // This loop changes model data as a side effect of column creation, so it runs on
            // every table rebuild.
            for (final FlowApprovalActBean bean : getModelObject().getActBeanList()) {
                bean.getPropertyBean().getSufMasterName().setString("");
                bean.getPropertyBean().getFlwMcod().setString("");
            }
        } else {
            // 関連フロー
            final ValueString flwMcod = actBean.getPropertyBean().getFlwMcod();
            // The header text comes from the related-flow code's name. This column exists only
            // while the type is "3".
            column = new CmpAbstractFeedbackFlowMasterSelectionColumn<FlowApprovalActBean>(new Model(flwMcod.getName())) {
                /** シリアルバージョンUID. */
                private static final long serialVersionUID = 1L;

                @Override
                protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel) {
                    final Component cmp;
                    // Editable rows get a selection panel bound to both the master name and the
                    // code, so choosing a flow sets both. Other rows show only the name.
                    if (FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {
                        cmp = new CmpAbstractFeedbackFlowMasterSelectionColumn.FeedbackFlowMasterSelectionPanel(componentId,
                                new Model(rowModel.getObject().getPropertyBean().getSufMasterName()),
                                new Model(rowModel.getObject().getPropertyBean().getFlwMcod()));
                    } else {
                        cmp = new ExtLabel(componentId,
                                new Model(rowModel.getObject().getPropertyBean().getSufMasterName()));

                    }
                    return cmp;
                }

                @Override
                protected final ExtLabel getLabelComponent(final String id) {
                    // Returning null supplies no separate label component for this column.
                    return null;
                }
            };
            columns.add(column);
        }

        // 承認経路区分列を追加
        final ValueString rouClas = actBean.getPropertyBean().getRouClas();
        // The column id is the route-class property id, which getPropertyExpression later hands to
        // BeanModel to read the row's value.
        column = new CmpAbstractFeedbackDropDownChoiceColumn<FlowApprovalActBean>(new Model(rouClas.getName()),
                rouClas.getId()) {
            /** シリアルバージョンUID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel,
                    final String argPropertyExpression) {
                // The value is resolved through the property expression on the row's property
                // bean, not through getRouClas directly.
                final IValue value =
                        new BeanModel((AbstractBean) rowModel.getObject().getPropertyBean(), getPropertyExpression()).getObject();
                final String comUcd = rowModel.getObject().getPropertyBean().getComUcd(1).getString();
                final Component cmp;
                if (FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {

                    final ValueString disClasVal = rowModel.getObject().getPropertyBean().getRouClas();

                    // A row keeps its deployed process user only when the route class is "70",
                    // ActPucd is set, and the first code starts with "GR". Such a row gets a
                    // read-only choice label instead of a dropdown.
                    if ("70".equals(disClasVal.getString()) && rowModel.getObject().getActPucd().getString() != null && comUcd != null
                            && comUcd.startsWith("GR")) {
                        cmp = new CmpLabelChoice(componentId, new Model<>(disClasVal));
                    } else {
                        // For every other editable row a dropdown is shown, and the next line
                        // clears ActPucd.
                        cmp = new FeedbackDropDownChoiceColumnPanel(componentId,
                                new Model(value));
                        // Clearing ActPucd here means any editable row that fails the test above
                        // loses its process user whenever the table is built.
                        rowModel.getObject().getActPucd().setString(null);
                    }

                } else {
                    cmp = new CmpLabelChoice(componentId, new Model(value));
                }
                return cmp;
            }
        };
        columns.add(column);

        // ユーザーまたはグループ選択カラムを追加
        final ValueString comUcd1 = actBean.getPropertyBean().getComUcd(1);
        // The session's mobile flag picks one of two user/group columns. The mobile variant has no
        // boss-selection modes and no callback for the boss user code.
        if (DocumalWebSession.getInstance().isDisplayMobile()) {

            column = new CmpAbstractFeedbackUserGroupSelectionMobileColumn<FlowApprovalActBean>(new Model(comUcd1.getName())) {
                /** シリアルバージョンUID. */
                private static final long serialVersionUID = 1L;

                @Override
                protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel) {
                    final IValue rouClas = rowModel.getObject().getPropertyBean().getRouClas();

                    // 所属中にAND申請及びOR申請が存在する場合
                    boolean isDeployed = false;
                    // Same deployed test as in the route-class column, repeated so this column can
                    // decide on its own how to fill its three slots.
                    final String comUcd = rowModel.getObject().getPropertyBean().getComUcd(1).getString();
                    if ("70".equals(rouClas.getString()) && rowModel.getObject().getActPucd().getString() != null && comUcd != null
                            && comUcd.startsWith("GR")) {
                        isDeployed = true;
                    }

                    // The list receives the deployed flag twice and the action number.
                    // onSelectedSingleUser later reads a key back with getSelKey to find the row
                    // again.
                    final ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList list =
                            new ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList(rouClas, isDeployed, isDeployed,
                                    rowModel.getObject().getActNumb().getValue());
                    ValueString usrCode = null;
                    ValueString usrNamm = null;
                    // Always builds exactly three slots.
                    for (int i = 1; i <= 3; i++) {
                        if (isDeployed && "70".equals(rouClas.getString())) {
                            // In the deployed case, slot 1 holds the row's own ActPucd/ActPunm
                            // objects, so a selection writes straight into the row.
                            usrCode = rowModel.getObject().getActPucd();
                            usrNamm = rowModel.getObject().getActPunm();

                            if (i > 1) {
                                // Slots 2 and 3 get clones set to "" so that editing them cannot
                                // change ActPucd or ActPunm.
                                usrCode = rowModel.getObject().getActPucd().clone();
                                usrCode.setString("");

                                usrNamm = rowModel.getObject().getActPunm().clone();
                                usrNamm.setString("");
                            }
                        } else {
                            // Otherwise slot i maps to the row's ComUcd(i)/ComUmm(i); for example,
                            // slot 2 edits ComUcd(2) and ComUmm(2).
                            usrCode = rowModel.getObject().getPropertyBean().getComUcd(i);
                            usrNamm = rowModel.getObject().getPropertyBean().getComUmm(i);
                        }

                        final ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedBean bean =
                                new ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedBean(usrNamm, usrCode);
                        list.add(bean);
                    }

                    final Component cmp;
                    if (FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {
                        cmp = new FeedbackUserGroupSelectionMobilePanel(componentId, new Model(list)) { };

                    } else {
                        // Read-only rows show the three slots as one joined label string.
                        cmp = new ExtLabel(componentId, new Model<String>(list.getJoinLabelString()));
                    }
                    return cmp;
                }

                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(final IValue argClasValue) {
                    final EnumSelectUserGroupSelectionMode mode;

                    // The route-class value chooses the selection dialog mode. In this mobile
                    // column, 30, 35, 40 and 45 fall to the final else and give SINGLE_USER.
                    if ("50".equals(argClasValue.getString()) || "60".equals(argClasValue.getString())) {
                        // 50:マイポジション(AND)
                        // 60:マイポジション(OR)
                        mode = EnumSelectUserGroupSelectionMode.MULTI_GROUP;
                    } else if ("80".equals(argClasValue.getString()) || "81".equals(argClasValue.getString())) {
                        // 80:動的グループ(AND)
                        // 81:動的グループ(OR)
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
                    } else if ("70".equals(argClasValue.getString())) {
                        // "70" uses the same mode as 80/81 and has no comment of its own.
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
                    } else {
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_USER;
                    }

                    return mode;
                }

                @Override
                protected final ExtLabel getLabelComponent(final String id) {
                    return null;
                }

                @Override
                protected void onSelectedSingleUser(final AjaxRequestTarget target, final List<SelectUserGroupInOut.Output> outputList,
                        final ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList selectedMobileBeanList) {

                    // 所属中にAND申請及びOR申請が存在する場合
                    if (selectedMobileBeanList.isDeployed()) {
                        final FlowDetailApprovalControllerHelper helper = getFlowDetailControllerHelper();
                        try {
                            // The row is found by the list's selection key. resetProcUserInfo then
                            // updates that row's process user data.
                            final FlowApprovalActBean selActBean =
                                    FlowEditApprovalPanel.this.getModelObject().getActBeanByNum(selectedMobileBeanList.getSelKey());
                            helper.resetProcUserInfo(selActBean);

                        } catch (final DocumalException e) {
                            // A DocumalException is reported through the error handler for this
                            // panel rather than being thrown out of the Ajax callback.
                            DocumalErrorHandler.error(e, FlowEditApprovalPanel.this);

                        }
                    }
                }
            };
            columns.add(column);

        } else {

            // Desktop column; it builds the same three slots as the mobile one, but also supports
            // boss selection.
            column = new CmpAbstractFeedbackUserGroupSelectionColumn<FlowApprovalActBean>(new Model(comUcd1.getName())) {
                /** シリアルバージョンUID. */
                private static final long serialVersionUID = 1L;

                @Override
                protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel) {
                    final IValue rouClas = rowModel.getObject().getPropertyBean().getRouClas();

                    // 所属中にAND申請及びOR申請が存在する場合
                    boolean isDeployed = false;
                    final String comUcd = rowModel.getObject().getPropertyBean().getComUcd(1).getString();
                    // Same deployed test as the other columns: route class "70", ActPucd set, and
                    // first code starting with "GR".
                    if ("70".equals(rouClas.getString()) && rowModel.getObject().getActPucd().getString() != null && comUcd != null
                            && comUcd.startsWith("GR")) {
                        isDeployed = true;
                    }

                    final ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList list =
                            new ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList(rouClas, isDeployed, isDeployed,
                                    rowModel.getObject().getActNumb().getValue());
                    ValueString usrCode = null;
                    ValueString usrNamm = null;
                    for (int i = 1; i <= 3; i++) {
                        if (isDeployed && "70".equals(rouClas.getString())) {
                            usrCode = rowModel.getObject().getActPucd();
                            usrNamm = rowModel.getObject().getActPunm();

                            if (i > 1) {
                                usrCode = rowModel.getObject().getActPucd().clone();
                                usrCode.setString("");

                                usrNamm = rowModel.getObject().getActPunm().clone();
                                usrNamm.setString("");
                            }
                        } else {
                            usrCode = rowModel.getObject().getPropertyBean().getComUcd(i);
                            usrNamm = rowModel.getObject().getPropertyBean().getComUmm(i);
                        }

                        final ParAbstractUserGroupMultiSelectHiddenField.SelectedBean bean =
                                new ParAbstractUserGroupMultiSelectHiddenField.SelectedBean(usrNamm, usrCode);
                        list.add(bean);
                    }

                    final Component cmp;
                    if (FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {
                        // The matching service action is found by box number, then action number,
                        // and captured for the getUsrCodeForBoss override below. The lookup runs
                        // only for editable rows.
                        final SvcFloAppActBean svcActBean =
                                (SvcFloAppActBean) flow.getActBoxByKey(rowModel.getObject().getAcbNumb().getValue())
                                        .getActionByKey(rowModel.getObject().getActNumb().getValue());

                        cmp = new FeedbackUserGroupSelectionPanel(componentId, new Model(list)) {
                            private static final long serialVersionUID = 1L;

                            @Override
                            protected String getUsrCodeForBoss() {

                                // The private method never returns null, because it falls back to
                                // the account's user code itself.
                                final String usrCodeForBoss = FlowEditApprovalPanel.this.getUsrCodeForBoss(svcActBean);

                                if (usrCodeForBoss == null) {
                                    return DocumalWebSession.getInstance().getAccount().getUserCode();
                                }

                                return usrCodeForBoss;
                            }
                        };

                    } else {
                        cmp = new ExtLabel(componentId, new Model<String>(list.getJoinLabelString()));
                    }
                    return cmp;
                }

                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(final IValue argClasValue) {
                    final EnumSelectUserGroupSelectionMode mode;

                    // Unlike the mobile column, 30/40 map to SINGLE_USER_BOSS and 35/45 to
                    // SINGLE_USER_BOSS_LIMIT. Any unlisted value, for example "20", gives
                    // SINGLE_USER.
                    if ("50".equals(argClasValue.getString()) || "60".equals(argClasValue.getString())) {
                        // 50:マイポジション(AND)
                        // 60:マイポジション(OR)
                        mode = EnumSelectUserGroupSelectionMode.MULTI_GROUP;
                    } else if ("80".equals(argClasValue.getString()) || "81".equals(argClasValue.getString())) {
                        // 80:動的グループ(AND)
                        // 81:動的グループ(OR)
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
                    } else if ("70".equals(argClasValue.getString())) {
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;

                    } else if ("30".equals(argClasValue.getString()) || "40".equals(argClasValue.getString())) {
                        // 30,40:上長指定
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;

                    } else if ("35".equals(argClasValue.getString()) || "45".equals(argClasValue.getString())) {
                        // 35,45:上長指定（限定）
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT;

                    } else {
                        mode = EnumSelectUserGroupSelectionMode.SINGLE_USER;
                    }

                    return mode;
                }

                @Override
                protected final ExtLabel getLabelComponent(final String id) {
                    return null;
                }

                @Override
                protected void onSelectedSingleUser(final AjaxRequestTarget target, final List<SelectUserGroupInOut.Output> outputList,
                        final ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList selectedBeanList) {

                    // 所属中にAND申請及びOR申請が存在する場合
                    if (selectedBeanList.isDeployed()) {
                        // Same reset as in the mobile column: only for deployed lists, and errors
                        // go to the panel's error handler.
                        final FlowDetailApprovalControllerHelper helper = getFlowDetailControllerHelper();
                        try {
                            final FlowApprovalActBean selActBean =
                                    FlowEditApprovalPanel.this.getModelObject().getActBeanByNum(selectedBeanList.getSelKey());
                            helper.resetProcUserInfo(selActBean);

                        } catch (final DocumalException e) {
                            DocumalErrorHandler.error(e, FlowEditApprovalPanel.this);

                        }
                    }
                }
            };
            columns.add(column);
        }
    }

    /**
     * Gives the user code the boss-selection dialog starts from, based on the service action's
     * route class.
     */
    private String getUsrCodeForBoss(final SvcFloAppActBean argActBean) {

        String usrCodeForBoss = null;

        // アクション(承認)承認経路区分(ROU_CLAS)
        final String rouClas = argActBean.getRouClas().getString();

        // 30, 35, 40 and 45 all give the same fixed code string.
        if ("40".equals(rouClas) || "45".equals(rouClas)) {
            // 上長指定
            usrCodeForBoss = "USXXXXXXXX";

        } else if ("30".equals(rouClas) || "35".equals(rouClas)) {
            // 上長指定
            usrCodeForBoss = "USXXXXXXXX";
        }

        // Any other route class, for example "20", gives the current session account's user code.
        if (usrCodeForBoss == null) {
            usrCodeForBoss = DocumalWebSession.getInstance().getAccount().getUserCode();
        }
        return usrCodeForBoss;
    }

    /** {@inheritDoc}. */
    @Override
    protected final void addDetailColumn(final List<IColumn<FlowApprovalActBean>> columns, final FlowApprovalActBean actBean) {

        IColumn<FlowApprovalActBean> column;

        // 照会
        final ValueString aapFlag = actBean.getPropertyBean().getAapFlag();
        // Editable rows get a checkbox bound through the property expression. Other rows show a
        // text from string resources.
        column = new CmpAbstractFeedbackCheckBoxColumn<FlowApprovalActBean>(new Model(aapFlag.getName()), aapFlag.getId()) {
            /** シリアルバージョンUID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel,
                    final String argPropertyExpression) {

                Component cmp = null;

                if (FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {
                    final IValue value =
                            new BeanModel((AbstractBean) rowModel.getObject().getPropertyBean(), getPropertyExpression()).getObject();
                    cmp = new FeedbackCheckBoxColumnPanel(componentId, new Model(value));
                } else {
                    final String str;
                    // The resource key is the prefix plus the flag value; for example, a flag of
                    // "1" looks up "action.ref.checkbox.1" in this panel's context.
                    str = UtilStringResource
                            .createString(new StringBuilder("action.ref.checkbox.").append(rowModel.getObject().getPropertyBean().getAapFlag().getString()).toString(),
                                    FlowEditApprovalPanel.this)
                            .getString();
                    cmp = new ExtLabel(componentId, str);
                }

                return cmp;
            }
        };

        columns.add(column);

        // 催促日数
        final ValueInteger actLday = actBean.getActLday();
        // Header and id come from the row bean's reminder-days value.
        column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowApprovalActBean>(new Model(actLday.getName()), actLday.getId()) {

            /** シリアルバージョンUID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel,
                    final String argPropertyExpression) {

                Component cmp = null;

                // For editable rows this returns null rather than a label, so what appears there
                // is up to the column base class. Read-only rows show the value passed through
                // UtilString.n2s.
                if (!FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {
                    final String str;
                    str = UtilString.n2s(rowModel.getObject().getActLday().getString());
                    cmp = new ExtLabel(componentId, str);
                }

                return cmp;
            }
        };
        columns.add(column);

        // 必要日数
        final ValueInteger actRday = actBean.getActRday();
        column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowApprovalActBean>(new Model(actRday.getName()), actRday.getId()) {

            /** シリアルバージョンUID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel,
                    final String argPropertyExpression) {

                Component cmp = null;

                // Same pattern as the reminder-days column: null for editable rows, and a label of
                // the n2s-converted string otherwise.
                if (!FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {
                    final String str;
                    str = UtilString.n2s(rowModel.getObject().getActRday().getString());
                    cmp = new ExtLabel(componentId, str);
                }

                return cmp;
            }
        };
        columns.add(column);

        // 必要日付
        final ValueDate actRdate = actBean.getActRdate();
        column = new CmpAbstractFeedbackDateFieldColumn<FlowApprovalActBean>(new Model(actRdate.getName()), actRdate.getId()) {

            /** シリアルバージョンUID. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Component createItemComponent(final String componentId, final IModel<FlowApprovalActBean> rowModel,
                    final String argPropertyExpression) {

                Component cmp = null;

                // The date is shown read-only as its string form after UtilString.n2s; editable
                // rows get null here as well.
                if (!FlowEditApprovalPanel.this.isEditable(rowModel.getObject())) {
                    final String str;
                    str = UtilString.n2s(rowModel.getObject().getActRdate().getString());
                    cmp = new ExtLabel(componentId, str);
                }

                return cmp;
            }
        };
        columns.add(column);
    }

    /**
     * 編集可能かを判定する.
     *
     * @param bean
     *            明細クラス
     * @return true：編集可、false：編集不可
     */
    private boolean isEditable(final FlowApprovalActBean bean) {

        // Both conditions must hold: status equal to DocConsts.ACT_STA_NONE and ActAcfg exactly
        // "0". Any other ActAcfg, including null or "", makes the row read-only.
        if (bean.getStatus() == DocConsts.ACT_STA_NONE && "0".equals(bean.getActAcfg().getString())) {
            return true;
        }

        return false;
    }

    /**
     * 削除ボタンの表示可否を設定する.
     *
     * @param cmpDelButton
     *            削除ボタン
     * @param rowData
     *            行データ
     */
    @Override
    protected final void setVisibleDeleteActionButton(final Component cmpDelButton, final FlowApprovalActBean rowData) {
        // The button is only ever hidden here, when ActAcfg or ActRflg is "1". It is never set
        // visible, so other rows keep whatever visibility the button already had.
        if ("1".equals(rowData.getActAcfg().getString()) || "1".equals(rowData.getActRflg().getString())) {
            cmpDelButton.setVisible(false);
        }
    }
}
