/*
 * Builds one action box of a flow view as a Wicket panel and later decides which of its parts
 * show. The constructor stores the mode, the shared reject and connection radio groups and the
 * box's list index. init() then adds the image, connection panel, name label and a per-class
 * action panel, and initFlowSelect() adds the selection checkbox and reject radio; most of these
 * controls start hidden. The caller later runs setVisibleActionBox(), which reads the bean's flags
 * and the mode to turn parts on. Clicks in the nested action panels are forwarded to the protected
 * on* hooks, which do nothing here and are meant to be overridden.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeAcbBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSettingSubmitButton;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadio;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadioGroup;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * アクションボックスパーツ.<br>
 * アクションボックスを表示する.<br>
 */
public class ParFlowViewActionBox extends ExtPanel<IFlowViewAcbBean> {

    private static final long serialVersionUID = 1L;

    /** ///////////////////////////////////// コンポーネントID　定義 ///////////////////////////////////// */

    /** acbイメージ */
    private static final String COMPONENT_ACTIONBOX_IMAGE_ID = "flowActionBoxImage";

    /** 設定ボタン */
    private static final String COMPONENT_SETTING_ID = "setting";

    /** アクションリンク */
    private static final String COMPONENT_ACTION_ID = "action";

    /** フロー選択チェックボックス */
    private static final String COMPONENT_SELFLOW_CHECKBOX_ID = "chkActionBox";

    /** フロー選択ラジオボタン */
    protected static final String COMPONENT_SELFLOW_RADIO_REJECT_ID = "rdoReject";

    /** コネクション選択 */
    private static final String COMPONENT_ACTIONBOX_CONSELECT_ID = "lblConSelect";

    /** コネクション選択 チェック */
    private static final String COMPONENT_ACTIONBOX_RADIO_CONNECTION_ID = "rdoConnection";

    /** 省略  */
    private static final String COMPONENT_ACTIONBOX_OMIT_ID = "lblOmit";

    /** コネクション選択 チェック */
    private static final String COMPONENT_ACTIONBOX_CONNECTOMIT_ID = "chkConnectOmit";

    /** コネクションパネル */
    private static final String COMPONENT_CONNECTION_PANEL_ID = "connectionPanel";

    /** ラジオグループ */
    protected static final String COMPONENT_RADIOGROUP_CONNECTION_ID = "connectionRdoGrp";

    /** コネクション選択ラジオグループ */
    private CmpRegistrationRadioGroup<IFlowViewAcbBean> cmpConRdoGrp;

    /** 却下選択のラジオボタン */
    private CmpRegistrationRadioGroup<ParFlowView.RdoSelChoice> cmpRejRdoGrp;

    /** モード */
    private EnumParFlowViewMode mode;

    /** 自身のインデックス */
    private int acbListViewIndex;

    /**
     * コンストラクタ.
     *
     * @param id ID
     * @param model モデル
     * @param argMode 編集モード
     * @param argRejRdoGrp 却下選択ラジオボタンのグループ
     * @param argConRdoGrp コネクション選択ラジオボタンの動作をさせるグループ
     * @param argAcbIndex 自身のインデックス
     */
    public ParFlowViewActionBox(String id, IModel<IFlowViewAcbBean> model, EnumParFlowViewMode argMode
            , CmpRegistrationRadioGroup<ParFlowView.RdoSelChoice> argRejRdoGrp
            , CmpRegistrationRadioGroup<IFlowViewAcbBean> argConRdoGrp, int argAcbIndex) {
        super(id, model);
        // The markup id is written out so this panel can be re-rendered through an Ajax target.
        setOutputMarkupId(true);
        //
        this.mode = argMode;
        this.cmpRejRdoGrp = argRejRdoGrp;
        // The connection group may be null here; init() then replaces it with a group created
        // inside this box.
        this.cmpConRdoGrp = argConRdoGrp;
        this.acbListViewIndex = argAcbIndex;
        //
        init();
        // Order matters: init() calls setAcbBeanData() before anything else, so the select flag is
        // already reset when ConnectionPanel and the checkbox in initFlowSelect() read isSelect()
        // for their models.
        initFlowSelect();
    }

    /**
     * 初期設定をする.<br>
     */
    protected final void init() {

        IFlowViewAcbBean acbBean = getModelObject();
        // The class code read here also chooses the action panel below; only the codes "10", "20",
        // "30" and "90" are handled.
        String acbClas = acbBean.getAcbClas().getString();

        //　フロー選択のデータセット
        this.setAcbBeanData(acbBean);

        // acbのイメージ
        Component cmp = new CmpFlowActionBoxImage(COMPONENT_ACTIONBOX_IMAGE_ID, acbClas, (2 == acbBean.getGroupStatus()));
        add(cmp);

        // The connection panel shares this box's model, so its omit checkbox writes the same
        // bean's select flag as the selection checkbox.
        cmp = new ConnectionPanel(COMPONENT_CONNECTION_PANEL_ID, getModel());
        add(cmp);

        CmpRegistrationRadioGroup<IFlowViewAcbBean> rdoGrp = null;
        //　選択状態で、コネクション可能な場合、使いまわす
        if (cmpConRdoGrp != null && "1".equals(acbBean.getAcbSflg().getString())) {
            // A box whose use flag is "1" takes the shared connection group and makes it visible,
            // so the connection radios of such boxes fall into one group; other boxes get their
            // own hidden group.
            rdoGrp = cmpConRdoGrp;
            rdoGrp.setVisible(true);
        } else {
            // When no shared group was passed in, this new group becomes cmpConRdoGrp for this
            // box, so the connection radio added below still has a group to bind to.
            rdoGrp = new CmpRegistrationRadioGroup<IFlowViewAcbBean>(COMPONENT_RADIOGROUP_CONNECTION_ID, getModel());
            if (cmpConRdoGrp == null) {
                //ラジオグループが未定義の場合処理
                cmpConRdoGrp = rdoGrp;
            }
            rdoGrp.setVisible(false);
        }
        add(rdoGrp);

        //設定ボタン
        cmp = new CmpAjaxSettingSubmitButton(COMPONENT_SETTING_ID) {

            private static final long serialVersionUID = 1L;

            @Override
            public void onSubmit(AjaxRequestTarget target, Form<?> form) {
                // The handler passes this box's list index and its bean, read at click time, to
                // onSettingClick().
                ParFlowViewActionBox.this.onSettingClick(target, acbListViewIndex,
                        ParFlowViewActionBox.this.getModelObject());
            }

        };
        // This button and the next three controls start hidden; setVisibleActionBox() decides
        // which of them show.
        add(cmp.setVisible(false));

        //コネクション選択ラベル(ラジオボタンがない場合)
        cmp = new ExtLabel(COMPONENT_ACTIONBOX_CONSELECT_ID, FlowResource.getResourceString("connectionselect"));
        add(cmp.setVisible(false));

        //コネクションを選択するラジオボタン｜ 再接続リンク
        cmp = new CmpRegistrationRadio<IFlowViewAcbBean>(
                COMPONENT_ACTIONBOX_RADIO_CONNECTION_ID, new Model<IFlowViewAcbBean>(acbBean), cmpConRdoGrp);
        // The radio's model wraps the bean itself, so choosing it makes this bean the connection
        // group's value.
        add(cmp.setVisible(false));

        //省略ラベル
        cmp = new ExtLabel(COMPONENT_ACTIONBOX_OMIT_ID, FlowResource.getResourceString("omit"));
        add(cmp.setVisible(false));

        //acb名
        cmp = new ExtLabel("acbNamm", acbBean.getAcbNamm().getString());
        add(cmp);

        // action
        if ("10".equals(acbClas)) {
            // The cast relies on a bean of class "10" implementing the create interface; any other
            // runtime type throws ClassCastException here, and the same holds for the casts in the
            // branches below.
            cmp = new ParFlowViewActionCreate(COMPONENT_ACTION_ID,
                    new Model<IFlowViewCreateAcbBean>((IFlowViewCreateAcbBean) acbBean),
                    mode, cmpRejRdoGrp) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onAddAction(IFlowViewAcbBean acbBean) {
                    // Each override in these anonymous panels only forwards the event to this
                    // box's matching hook.
                    ParFlowViewActionBox.this.onAddAction(acbBean);
                }

                @Override
                protected void onCreateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
                    ParFlowViewActionBox.this.onCreateDocClick(actBean, target);
                }

                @Override
                protected void onReferenceDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
                    ParFlowViewActionBox.this.onReferenceDocClick(actBean, target);
                }

                @Override
                protected void onUpdateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
                    ParFlowViewActionBox.this.onUpdateDocClick(actBean, target);
                }
            };

        } else if ("20".equals(acbClas)) {
            cmp = new ParFlowViewActionApproval(COMPONENT_ACTION_ID, new Model<IFlowViewApprovalAcbBean>(
                    (IFlowViewApprovalAcbBean) acbBean), mode, cmpRejRdoGrp) {

                private static final long serialVersionUID = 1L;

                @Override
                public void onAddAction(IFlowViewAcbBean acbBean) {
                    ParFlowViewActionBox.this.onAddAction(acbBean);
                }

                @Override
                protected void onDisplayFlow(String docCode, int comEdin, AjaxRequestTarget target) {
                    ParFlowViewActionBox.this.onDisplayFlow(docCode, comEdin, target);
                }

            };

        } else if ("30".equals(acbClas)) {
            cmp = new ParFlowViewActionDistribute(COMPONENT_ACTION_ID,
                    new Model<IFlowViewDistributeAcbBean>(
                            (IFlowViewDistributeAcbBean) acbBean), mode, cmpRejRdoGrp) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onAddAction(IFlowViewAcbBean acbBean) {
                    ParFlowViewActionBox.this.onAddAction(acbBean);
                }
            };
        } else if ("90".equals(acbClas)) {
            // Storage boxes get no reject group and no event hooks.
            cmp = new ParFlowViewActionStorage(COMPONENT_ACTION_ID,
                    new Model<IFlowViewStorageAcbBean>(
                            (IFlowViewStorageAcbBean) acbBean), mode);

        }
        add(cmp);
    }

    /**
     * フロー選択に関するラベルを初期設定する.
     */
    protected final void initFlowSelect() {
        IFlowViewAcbBean acbBean = getModelObject();

        //フロー選択チェックボックス
        Component cmp = new ExtCheckBox(COMPONENT_SELFLOW_CHECKBOX_ID, new Model<Boolean>(acbBean.isSelect())) {
            private static final long serialVersionUID = 1L;

            @Override
            protected final void convertInput() {
                // After the default conversion the converted Boolean is copied into the bean's
                // select flag, so the bean follows the checkbox as soon as form input is
                // processed.
                super.convertInput();
                IFlowViewAcbBean bean = ParFlowViewActionBox.this.getModelObject();
                bean.setSelect(this.getConvertedInput());
            }
        };
        // Hidden until setVisibleActionBoxFlowSelect() shows it.
        add(cmp.setVisible(false));

        //フロー選択却下ラジオボタン
        cmp = new CmpRegistrationRadio<ParFlowView.RdoSelChoice>(COMPONENT_SELFLOW_RADIO_REJECT_ID,
                new Model<ParFlowView.RdoSelChoice>(new ParFlowView.RdoSelChoice(acbBean.getAcbNumb().getValue(), 0)), cmpRejRdoGrp);
        add(cmp.setVisible(false));
    }

    /**
     * 編集モードに従って、指定したコンポーネントの動作をさせる.
     *
     * @param firstCreateActionBoxIndex 初回作成アクションボックスのインデックス
     * @param storageActionBoxIndex 文章保管アクションボックスのインデックス
     * @param isConnected フローで連結可能ボックスか否か(追加連結の選択があるか)
     * @param isConnectTop 連結可能で、連結下部ボックスではないか(連結不可の場合、連結可能フラグは必ずfalse)
     * @param isExecuteActBoxIsDist 現在処理中のボックス配布指示か否か(流用時に、配布フローしか生成しない場合を配布実行中とする)
     * @param isAddedDistribute 配布指示が追加されたか否か
     */
    protected final void setVisibleActionBox(int firstCreateActionBoxIndex, int storageActionBoxIndex, boolean isConnected,
            boolean isConnectTop, boolean isExecuteActBoxIsDist, boolean isAddedDistribute) {

        IFlowViewAcbBean acbBean = getModelObject();
        //　フロー選択に関するアクションボックス単位の編集
        this.setVisibleActionBoxFlowSelect(firstCreateActionBoxIndex, storageActionBoxIndex, isConnected, isConnectTop,
                isExecuteActBoxIsDist, isAddedDistribute);

        //　共通処理のチェック
        //model から使用フラグを取得し、編集ができるかをチェックする。
        boolean isAcbEdit = !mode.isNoLink();

        // isAcbEdit starts true unless the mode is no-link; in flow mode it is cleared when the
        // use flag acbCflg is "0" or the group status is anything but ACB_STA_NONE.
        if (mode.isFlow()) {
            //使用フラグが 0 、またはグループ状態が 0 以外なら 編集不可にする
            if ("0".equals(acbBean.getAcbCflg().getString()) || acbBean.getGroupStatus() != DocConsts.ACB_STA_NONE) {
                isAcbEdit = false;
            }

        }

        // 設定ボタン
        if (!mode.isFlow()) {
            //アクションボックス
            get(COMPONENT_SETTING_ID)
                    .setVisible(!mode.isNoLink());
        } else {
            //フロー
            //編集ができる場合
            if (isAcbEdit == true) {
                //設定ボタンを表示
                get(COMPONENT_SETTING_ID).setVisible(true);
            }

            // Because && binds tighter than ||, the test below reads flag "0", or "3", or ("2" and
            // a nonzero running box); with flag "2" and running box 0 the button keeps its earlier
            // state.
            AbstractFlowAcbBean<?> flowAcbBean = (AbstractFlowAcbBean<?>) acbBean;

            //完了プロセスが編集不可なら
            if ("0".equals(((AbstractFlowAcbBean<?>) acbBean).getSvcAcbBean().getParent().getFlwCflg().getString())
                    //フローの編集が許可されていない、またはフロー下書きなら
                    || "3".equals(((AbstractFlowAcbBean<?>) acbBean).getSvcAcbBean().getParent().getFlwCflg().getString())
                    //中断プロセスで、実行中アクションボックスが 0 以外なら
                    || "2".equals(((AbstractFlowAcbBean<?>) acbBean).getSvcAcbBean().getParent().getFlwCflg().getString())
                    && flowAcbBean.getSvcAcbBean().getParent().getRunningActBox() != 0) {

                //編集できない
                get(COMPONENT_SETTING_ID).setVisible(false);

            }

            // These later checks run in order and each can override the last: an added
            // distribution outside flow select re-shows the button even after the flag test hid
            // it, and the mobile check then hides it whatever came before.
            if (!mode.isFlowSelect() && isAddedDistribute) {
                get(COMPONENT_SETTING_ID).setVisible(true);
            }

            //モバイルの場合
            if (DocumalWebSession.getInstance().isDisplayMobile()) {
                //モバイルではフロー処理中に設定は許可しない
                get(COMPONENT_SETTING_ID).setVisible(false);
            }

        }

        //アクションボックスが「フロー選択でなく」、「グループの初回作成アクションボックス」、
        if (mode.isFlow() && !mode.isFlowSelect() && acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE
                //「フロー選択がOFF」、コネクション選択可能なボックスなら
                && "0".equals(acbBean.getAbbFlag().getString()) && acbBean.isConnected()) {
            //接続ＯＫで再連結を許可
            get(COMPONENT_ACTIONBOX_RADIO_CONNECTION_ID).setVisible(true);
        }

        // This runs after the connection radio decision: a box with use flag "1" whose radio
        // stayed hidden gets the connection select label instead.
        if (!get(COMPONENT_ACTIONBOX_RADIO_CONNECTION_ID).isVisible() && "1".equals(acbBean.getAcbSflg().getString())) {
            get(COMPONENT_ACTIONBOX_CONSELECT_ID).setVisible(true);
        }

        get(COMPONENT_CONNECTION_PANEL_ID).setVisible(isConnectTop);

        //連結ボックス以外に画像表示の追加
        if (isConnected && !isConnectTop) {
            // The image was already added in init(), so addOrReplace swaps it for a blank label
            // under the same id. Escaping is off so "&nbsp;" renders as a space, not as literal
            // text.
            this.addOrReplace(new ExtLabel(COMPONENT_ACTIONBOX_IMAGE_ID, "&nbsp;").setEscapeModelStrings(false));
        }

        //コネクションパネル
        if (mode.isFlow()) {
            // The connection panel shows its omit checkbox only in omit mode when this box's
            // status is ACB_STA_NONE and neither connected flag is on; otherwise, with omission
            // flag "1", it shows the omit label, so the two never show together.
            boolean isConAcbChkVisible = false;
            //コネクションパネルが表示され、省略モードの場合
            if (get(COMPONENT_CONNECTION_PANEL_ID).isVisible() && mode.isOmit()) {
                //コネクション上部のアクションボックスが全て未使用の場合可能
                AbstractFlowAcbBean<?> abAcbBean = (AbstractFlowAcbBean<?>) acbBean;
                if ((acbBean).getStatus() == DocConsts.ACB_STA_NONE
                        && !abAcbBean.isConnectedAcbRflgOn() && !abAcbBean.isConnectedAcbAcflgOn()) {
                    ((ConnectionPanel) get(COMPONENT_CONNECTION_PANEL_ID)).get(COMPONENT_ACTIONBOX_CONNECTOMIT_ID).setVisible(true);
                    isConAcbChkVisible = true;
                }
            }

            //コネクションが可能で、かつフロー省略リクエストがある場合
            if (get(COMPONENT_CONNECTION_PANEL_ID).isVisible() && !isConAcbChkVisible
                    && "1".equals(acbBean.getAbbFlag().getString())) {
                ((ConnectionPanel) get(COMPONENT_CONNECTION_PANEL_ID)).get(COMPONENT_ACTIONBOX_OMIT_ID)
                        .setVisible(true);
            }

        }
    }

    /**
     * アクションボックス単位の編集 (フロー選択).
     *
     * @param firstCreateActionBoxIndex 初回作成アクションボックスのインデックス
     * @param storageActionBoxIndex 文章保管アクションボックスのインデックス
     * @param isConnected フローで連結可能ボックスか否か(追加連結の選択があるか)
     * @param isConnectTop 連結可能で、連結下部ボックスではないか(連結不可の場合、連結可能フラグは必ずfalse)
     * @param isExecuteActBoxIsDist 現在処理中のボックス配布指示か否か(流用時に、配布フローしか生成しない場合を配布実行中とする)
     * @param isAddedDistribute 配布指示が追加されたか否か
     */
    private void setVisibleActionBoxFlowSelect(int firstCreateActionBoxIndex, int storageActionBoxIndex, boolean isConnected,
            boolean isConnectTop, boolean isExecuteActBoxIsDist, boolean isAddedDistribute) {

        // Only delete and omit modes can show the checkbox. Outside flow mode the test uses
        // indexes: with first-create index 0 and storage index 5, box 3 gets the checkbox while
        // boxes 0 and 5 do not. In flow mode it uses flags, and the storage index test runs last
        // so it hides the checkbox even if earlier tests showed it.
        IFlowViewAcbBean acbBean = getModelObject();

        //フロー選択系のモードなら「フロー選択ON」、フロー系なら選択チェックできる
        if (mode.isDelete() || mode.isOmit()) {

            if (!mode.isFlow()) {
                //アクションボックスが「初回作成アクションボックス」、「文章保管アクションボックス」以外なら「フロー選択ON」
                if (firstCreateActionBoxIndex != acbListViewIndex && storageActionBoxIndex != acbListViewIndex) {
                    get(COMPONENT_SELFLOW_CHECKBOX_ID).setVisible(true);
                }

            } else {
                //アクションボックスが「グループの初回作成アクションボックス」、
                if (acbBean.getGroupStatus() == DocConsts.ACB_STA_NONE
                        //「拒否フラグON以外」、コネクションなしのボックスなら
                        && "0".equals(acbBean.getAcbRflg().getString()) && !acbBean.isConnected()) {
                    get(COMPONENT_SELFLOW_CHECKBOX_ID).setVisible(true);
                    //承認・配布で、実行済みのボックスなら非表示
                    if ("20".equals(acbBean.getAcbClas().getString())) {
                        // An executed approval box, or below an executed distribution box, loses
                        // the checkbox that was just shown.
                        if (((FlowApprovalAcbBean) acbBean).isActAcFlgOn()) {
                            get(COMPONENT_SELFLOW_CHECKBOX_ID).setVisible(false);
                        }
                    } else if ("30".equals(acbBean.getAcbClas().getString())) {
                        if (((FlowDistributeAcbBean) acbBean).isActAcFlgOn()) {
                            get(COMPONENT_SELFLOW_CHECKBOX_ID).setVisible(false);
                        }
                    }
                }

                //アクションボックスが「文章保管アクションボックス」なら削除非対象

                if (storageActionBoxIndex == acbListViewIndex) {
                    get(COMPONENT_SELFLOW_CHECKBOX_ID).setVisible(false);
                }

            }
        }

        // With && above ||, the omit label shows when the omission flag is "1" and either the mode
        // is not omit or the checkbox stayed hidden, so in omit mode the label and checkbox do not
        // both show; this relies on the checkbox visibility set above.
        if ("1".equals(acbBean.getAbbFlag().getString())
                //フロー編集（省略なし）なら表示
                && (!mode.isOmit()
                        //フロー編集（省略あり）で チェックボックスが非表示なら表示
                        || mode.isOmit() && !get(COMPONENT_SELFLOW_CHECKBOX_ID).isVisible())) {
            //省略を表示する
            get(COMPONENT_ACTIONBOX_OMIT_ID).setVisible(true);

        }

        // The reject radio needs reject mode, a bean whose isRejection() is true, and this not
        // being the distribution box being executed.
        if (mode.isReject() && ((AbstractFlowAcbBean<?>) acbBean).isRejection() && !isExecuteActBoxIsDist) {
            get(COMPONENT_SELFLOW_RADIO_REJECT_ID).setVisible(true);
        }
    }

    /**
     * アクションボックスのデータセットを行う.
     *
     * @param acbBean アクションボックスのデータ.
     */
    private void setAcbBeanData(final IFlowViewAcbBean acbBean) {
        //　初期化
        acbBean.setSelect(false);

        //除外フラグの有効化
        if (mode.isOmit()) {
            //除外の場合で、除外フラグがONなら「選択有効」
            if ("1".equals(acbBean.getAbbFlag().getString())) {

                // The flag was reset to false just above; in omit mode it becomes true only for
                // omission flag "1".
                acbBean.setSelect(true);
            }
        } else {
            //フロー選択でなく、フロー使用フラグがONなら「選択有効」
            if (!mode.isFlowSelect() && "1".equals(acbBean.getAcbSflg().getString())) {

                // Outside omit mode it becomes true only outside flow select with use flag "1";
                // for example flow-select mode with use flag "1" leaves it false.
                acbBean.setSelect(true);
            }
        }
    }

    /**
     * 設定ボタンのクリック時イベント.
     *
     * @param target ターゲット
     * @param selectedIndex 選択されたインデックス.
     * @param acbBean アクションボックスのデータ.
     */
    protected void onSettingClick(final AjaxRequestTarget target, final int selectedIndex, final IFlowViewAcbBean acbBean) {

    }

    /**
     * 「+」ボタンクリックイベント.
     *
     * @param acbBean 選択されたアクションボックスの情報
     */
    protected void onAddAction(IFlowViewAcbBean acbBean) {

    }

    /**
     * 文章作成のクリック時のアクション.
     *
     * @param actBean 選択されたアクションリンク上のBean
     * @param target ターゲット.
     */
    protected void onCreateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {

    }

    /**
     * 文章参照のクリック時のアクション.
     *
     * @param actBean 選択されたアクションリンク上のBean
     * @param target ターゲット.
     */
    protected void onReferenceDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {

    }

    /**
     * 文章更新のクリック時のアクション.
     *
     * @param actBean 選択されたアクションリンク上のBean
     * @param target ターゲット.
     */
    protected void onUpdateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {

    }

    /**
     * フロー表示のクリック時のアクション.
     *
     * @param docCode 文書コード
     * @param comEdin 版数
     * @param target ターゲット.
     */
    protected void onDisplayFlow(final String docCode, final int comEdin, AjaxRequestTarget target) {

    }

    /**
     * コネクションパネルクラス.<br>
     * コネクションに付与するパネルコンポーネント.
     */
    private static final class ConnectionPanel extends ExtPanel<IFlowViewAcbBean> {

        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         *
         * @param id ID
         * @param bean アクションボックスのデータ
         */
        public ConnectionPanel(String id, IModel<IFlowViewAcbBean> bean) {
            super(id, bean);
            // init() runs in the constructor so the children exist before the outer box's
            // setVisibleActionBox() looks them up by id.
            init();
        }

        /**
         * 初期設定を行う.
         */
        private void init() {
            // The label shows the class name resolved from this box's class code.
            Component cmp = new ExtLabel("ConnectionActionBoxName",
                    FlowResource.getActionBoxAcbClasName(
                            getModelObject().getAcbClas().getString()));
            this.add(cmp);

            //コネクション省略
            cmp = new ExtCheckBox(COMPONENT_ACTIONBOX_CONNECTOMIT_ID, new Model<Boolean>(this.getModelObject().isSelect())) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void convertInput() {
                    // As with the outer checkbox, the converted value goes straight into the
                    // shared bean's select flag.
                    super.convertInput();
                    IFlowViewAcbBean bean = ConnectionPanel.this.getModelObject();
                    bean.setSelect(this.getConvertedInput());
                }
            };
            this.add(cmp.setVisible(false));

            // This reuses the outer omit label's id; ids only need to be unique within one
            // container, and setVisibleActionBox() reaches this one through the panel.
            cmp = new ExtLabel(COMPONENT_ACTIONBOX_OMIT_ID, FlowResource.getResourceString("omit"));
            this.add(cmp.setVisible(false));
        }

    }

}
