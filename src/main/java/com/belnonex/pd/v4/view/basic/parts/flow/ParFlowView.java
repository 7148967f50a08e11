/*
 * Builds a Wicket panel that shows the model's action boxes as a vertical list, with an interval
 * strip between boxes, and shows or hides parts of each according to the view mode. On
 * construction, init() scans the list once to record three indexes: the last box that is not
 * deleted, the first box of class "10" and the first box of class "90". It then adds a reject
 * radio group and an inner list panel, and the list view inside that panel is built on its first
 * render. Each list item gets a connection radio group; in flow mode the group is created at a
 * top-connected box and shared with the connected boxes that follow it. Clicks in boxes and
 * intervals go to protected hooks that do nothing here and that a subclass can override, while
 * radio changes write selection state straight into the box and action beans.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadio;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadioGroup;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー画面部品
 * <br>・申請・審査の画面ボックスを、モードにより制御して表示する
 *
 */
public class ParFlowView extends ExtPanel<IFlowViewBean> {

    /** 識別子 */
    private static final long serialVersionUID = 1L;

    /** ロガーを取得 */
    private static final Logger LOGGER = LoggerFactory.getLogger(ParFlowView.class);

    /** 表示画面ボックスリストの最後部番号（表示用） */
    private int lastActionBoxIndex = 0;

    /** 表示画面ボックスリストの格納画面ボックスのインデックス */
    private int storageActionBoxIndex = 0;

    /** 表示画面ボックスリストの作成画面ボックスの開始インデックス */
    private int firstCreateActionBoxIndex = -1;

    /** フロー画面モード */
    private EnumParFlowViewMode mode = null;

    /** 差戻しラジオリストコンポーネントid */
    private static final String COMPONENT_RADIOGROUP_REJECT_ID = "rejectRdoGrp";

    /** 差戻し選択ラジオコンポーネント */
    private CmpRegistrationRadioGroup<RdoSelChoice> cmpRejRdoGrp = null;

    /**
     * コンストラクタ
     * <br>・申請・審査を共通するフィールドの設定を行う
     *
     * @param id コンポーネントID
     * @param model モデル
     * @param argMode パーツ表示モード
     */
    public ParFlowView(String id, IModel<IFlowViewBean> model, EnumParFlowViewMode argMode) {
        super(id, model);
        // The mode must be set before init() runs, because createRejectRadioGroup() reads it; a
        // null argMode would throw a NullPointerException there.
        this.mode = argMode;
        // init() always replaces this null with a group in either mode, so the field is never null
        // once the constructor returns.
        this.cmpRejRdoGrp = null;
        // 初期化
        init();
    }

    /**
     * 初期処理
     * <br>・画面ボックスリストのインデックス・差戻しラジオグループ・画面ボックスリストパネルを設定
     */
    protected final void init() {

        // 申請or審査の画面ボックスリストを取得
        List<IFlowViewAcbBean> list = getModelObject().getViewAcbList();

        // 画面ボックスの最後のインデックスを設定
        this.lastActionBoxIndex = list.size() - 1;
        // 最後のボックスが削除済の場合
        if (getModelObject().getViewAcbList().get(list.size() - 1).isDelete()) {
            // Index 0 is tested too, so if every box from 1 upward is deleted the value becomes
            // 0. Example: five boxes with 3 and 4 deleted gives 2.
            for (int i = list.size() - 2; i >= 0; i--) {
                // 削除されていない画面ボックスを見つけた時
                if (!getModelObject().getViewAcbList().get(i).isDelete()) {
                    // 最後に表示すべきアクションボックスを画面ボックスリストのインデックスより取得
                    this.lastActionBoxIndex = i;
                    // Stops at the highest index that is not deleted. If every box is deleted, the
                    // value stays at size - 1. An empty list already fails at the get(size - 1)
                    // check above, so the list must hold at least one box.
                    break;
                }
            }
        }

        // 作成申請リンク処理用
        for (int i = 0; i < list.size(); i++) {
            // Box class codes are compared as strings, so a code padded with spaces or stored as
            // another text form will not match.
            IFlowViewAcbBean acbBean = list.get(i);

            if ("10".equals(acbBean.getAcbClas().getString())) {
                // Only the first class "10" box is kept. For classes "10", "10", "90", "10" the
                // result is firstCreateActionBoxIndex 0, and it stays -1 if no "10" comes before
                // the first "90".
                if (this.firstCreateActionBoxIndex < 0) {
                    this.firstCreateActionBoxIndex = i;
                }
            }

            // 格納用以降の成果は表示しない
            if ("90".equals(acbBean.getAcbClas().getString())) {
                // The break means boxes after the first "90" are never scanned. With the classes
                // above, storageActionBoxIndex is 2 and the last "10" is ignored; if no "90"
                // exists, the index keeps its initial 0.
                this.storageActionBoxIndex = i;
                break;
            }
        }

        // 差戻ラジオグループ生成
        createRejectRadioGroup();
        // Both branches of createRejectRadioGroup() create a group, so the rejectRdoGrp markup id
        // always has a component in every mode.
        add(this.cmpRejRdoGrp);

        // 画面ボックスリストパネルを作成
        ActionBoxListPanel cmp = new ActionBoxListPanel("actionBoxListPanel", getModel());
        // 画面ボックスリストパネル
        add(cmp);
    }

    /**
     * 画面ボックス間のＲ／Ｌの接続設定判定
     * <br>・表示モードと配列サイズから判定する
     *
     * @param index 画面ボックス番号
     * @return 画面ボックス間の接続・非接続
     */
    final boolean isConnectedActionBox(int index) {
        // 画面ボックス情報リストを取得
        boolean result = false;
        List<IFlowViewAcbBean> list = getModelObject().getViewAcbList();
        // A box's own connected flag decides the result in flow mode; the fallback below applies
        // only in other modes.
        result = list.get(index).isConnected();
        // フロー表示モード以外で未接続の場合
        if (!(mode.isFlow()) && !result) {
            // 直前の画面ボックスが存在する場合
            if (list.size() > index - 1 && list.size() > 1 && index > 0) {
                IFlowViewAcbBean acbBean = list.get(index - 1);
                // Example: box 3 is not connected itself, but box 2 has open flag "1", so box 3 is
                // treated as connected outside flow mode.
                if ("1".equals(acbBean.getAcbOflg().getString())) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 画面ボックス間のＲ／Ｌの上の接続設定判定
     * <br>・表示モードと配列サイズから判定する
     *
     * @param index 画面ボックス番号
     * @return 画面ボックス間の上の接続・非接続
     */
    final boolean isConnectTopActionBox(int index) {

        boolean result = false;
        List<IFlowViewAcbBean> list = getModelObject().getViewAcbList();

        // 現在見ている画面ボックスがオープン、その上の画面ボックスがオープンでない場合
        IFlowViewAcbBean acbBean = list.get(index);
        // True only when this box is open ("1") and the box just above it is closed ("0"). Index 0
        // always gives false, and the view mode is not checked here.
        if ("1".equals(acbBean.getAcbOflg().getString())) {

            if (index > 0) {
                IFlowViewAcbBean upBean = list.get(index - 1);
                if ("0".equals(upBean.getAcbOflg().getString())) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 画面ボックス間の下の接続設定判定
     * <br>・表示モードと配列サイズから判定する
     *
     * @param index 画面ボックス番号
     * @return 画面ボックス間の下の接続・非接続
     */
    final boolean isConnectBottomActionBox(int index) {

        boolean result = false;

        // 画面ボックスが接続されている場合
        if (isConnectedActionBox(index)) {
            List<IFlowViewAcbBean> list = getModelObject().getViewAcbList();
            // 現在の画面ボックスがオープンでない場合
            IFlowViewAcbBean acbBean = list.get(index);
            // Combines the mode-aware connection test with the box's own open flag. Example: a
            // connected box with open flag "0" returns true, and one with "1" returns false.
            if ("0".equals(acbBean.getAcbOflg().getString())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 差戻ラジオグループ生成
     */
    private void createRejectRadioGroup() {
        // 差戻処理の場合
        if (mode.isReject()) {
            // 差戻処理
            this.cmpRejRdoGrp = new CmpRegistrationRadioGroup<>(COMPONENT_RADIOGROUP_REJECT_ID, new Model<>(new RdoSelChoice()));
            // 差戻処理
            this.cmpRejRdoGrp.add(new CmpRegistrationRadioGroup.AjaxFormChoiceComponentUpdatingBehavior() {
                // Selection is written straight into the beans rather than kept only in the radio
                // model, so other parts of the view read it from there.
                private static final long serialVersionUID = 1L;

                @Override
                protected void onUpdate(AjaxRequestTarget target) {
                    // The choice holds numbers, not list indexes, so the box is looked up through
                    // getAcbBeanByNum; an unknown number leaves every selection unchanged.
                    RdoSelChoice choice = cmpRejRdoGrp.getModelObject();
                    if (choice == null) {
                        return;
                    }

                    int acbNum = choice.getAcbNumb();
                    IFlowViewAcbBean acbBean = ParFlowView.this.getModelObject().getAcbBeanByNum(acbNum);
                    if (acbBean == null) {
                        return;
                    }

                    int actNum = choice.getActNumb();
                    IFlowViewActBean actBean = null;
                    // 差戻画面ボックスリストを取得
                    List<IFlowViewAcbBean> list = ParFlowView.this.getModelObject().getViewAcbList();
                    // 全ACBの選択を解除する
                    for (int i = 0; i < list.size(); i++) {
                        IFlowViewAcbBean acb = list.get(i);
                        // Every box is cleared before anything is selected, so at most one box or
                        // one action is selected across the whole flow after this handler runs.
                        acb.setSelect(false);
                    }

                    // アクションを取得
                    actBean = acbBean.getActBeanByNum(actNum);

                    if (actBean == null) {
                        // アクションがない場合はACBを選択
                        acbBean.setSelect(true);
                        // If the box has no action with that number, the box itself becomes the
                        // selection. Example: a choice of box 2 with action 0 that does not exist
                        // selects box 2.
                        return;
                    }

                    // ACBの全アクションの選択を解除する
                    for (int j = 0; j < acbBean.getViewActList().size(); j++) {
                        IFlowViewActBean act = acbBean.getViewActList().get(j);
                        // Only the actions of the chosen box are cleared; actions in other boxes
                        // keep their flags. When an action is found, its box's own flag stays
                        // false.
                        act.setSelect(false);
                    }

                    // アクションをチェック有りに設定
                    actBean.setSelect(true);
                }
            });
            // Gives the group a markup id so Ajax responses can address it. The group built for
            // other modes gets no id and has no update behavior.
            this.cmpRejRdoGrp.setOutputMarkupId(true);
        } else {
            // 差戻しラジオグループ非選択
            this.cmpRejRdoGrp = new CmpRegistrationRadioGroup<>(COMPONENT_RADIOGROUP_REJECT_ID, new Model<>(new RdoSelChoice()));
        }
    }

    /**
     * 画面ボックスリスト表示パネル
     * <br>・画面ボックス情報を取得しリストで表示する
     *
     */
    private final class ActionBoxListPanel extends ExtPanel<IFlowViewBean> {

        /** 識別子 */
        private static final long serialVersionUID = 1L;

        /** 画面ボックスコンポーネントid */
        private static final String COMPONENT_ACTIONBOX_ID = "actionBox";

        /** 画面ボックス間隔コンポーネントid */
        private static final String COMPONENT_INTERVAL_ID = "interval";

        /** 接続ラジオグループ */
        private CmpRegistrationRadioGroup<IFlowViewAcbBean> cmpConRdoGrp = null;

        /**
         * コンストラクタ
         *
         * @param id コンポーネントID
         * @param bean モデル
         */
        public ActionBoxListPanel(String id, IModel<IFlowViewBean> bean) {
            // Children are not built here. The list view is added in onBeforeRender instead.
            super(id, bean);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onBeforeRender() {
            // Wicket rejects a second child with the same id, so the list view is added on the
            // first render only and reused on every later render.
            if (get("actionBoxListView") == null) {
                // 画面ボックスリストを取得
                add(createActionBoxListView("actionBoxListView"));
            }

            // The list view must be in place before the parent call, so that it takes part in this
            // render.
            super.onBeforeRender();
        }

        // アクションボックス用
        /**
         * リスト：画面ボックス情報
         *
         * @param listId リストID
         * @return ListView<IFlowViewAcbBean> 画面ボックスリスト
         */
        private ExtAbstractListView<IFlowViewAcbBean> createActionBoxListView(String listId) {
            // チェック対象箇所追加チェック
            boolean isAddDistribute = checkAddDistribute();
            // isAddDistribute is worked out once per list view and passed both to the list view
            // and to each interval, so all items share one authority check.
            ExtAbstractListView<IFlowViewAcbBean> actionBoxlistView = new ExtAbstractListView<IFlowViewAcbBean>(listId,
                    getModelObject().getViewAcbList(), isAddDistribute) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void populateItem(final ListItem<IFlowViewAcbBean> listItem) {
                    // Items are populated in list order, and that order matters:
                    // createConnectionRadioGroup relies on the group stored by an earlier item.
                    IFlowViewAcbBean acbBean = listItem.getModelObject();

                    // インターバル情報
                    listItem.add(new ParFlowViewActionBoxInterval(COMPONENT_INTERVAL_ID, listItem.getModel(), listItem.getIndex()) {

                        private static final long serialVersionUID = 1L;

                        @Override
                        protected void onAddSelect(AjaxRequestTarget target, int selectedIndex, String acbClas) {
                            // The interval's add action is routed to the outer panel's hook, which
                            // does nothing unless a subclass overrides it.
                            ParFlowView.this.onAddSelect(target, selectedIndex, acbClas);
                        }
                    });

                    // 接続ラジオグループを作成
                    cmpConRdoGrp = createConnectionRadioGroup(acbBean, listItem.getIndex());

                    // 画面ボックスデータの設定
                    setAcbBeanData(acbBean, listItem.getIndex());

                    // 画面ボックス詳細データ
                    ParFlowViewActionBox actionBox = new ParFlowViewActionBox(COMPONENT_ACTIONBOX_ID, listItem.getModel(), mode,
                            cmpRejRdoGrp, cmpConRdoGrp, listItem.getIndex()) {
                        /** 識別子 */
                        private static final long serialVersionUID = 1L;

                        @Override
                        protected void onSettingClick(AjaxRequestTarget target, int selectedIndex, IFlowViewAcbBean acbBean) {
                            // Each box callback forwards to the outer panel, so a subclass of
                            // ParFlowView handles events from every box in one place.
                            ParFlowView.this.onSettingClick(target, selectedIndex, acbBean);
                        }

                        @Override
                        protected void onAddAction(IFlowViewAcbBean acbBean) {
                            ParFlowView.this.onAddAction(acbBean);
                        }

                        @Override
                        protected void onCreateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
                            // The isDebugEnabled guard skips the logging call when debug output is
                            // off.
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("■作成ACB 作成リンク押下 -------------------------------");
                            }
                            ParFlowView.this.onCreateDocClick(actBean, target);
                        }

                        @Override
                        protected void onReferenceDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("■作成ACB 書類名リンク押下 -----------------------------");
                            }
                            ParFlowView.this.onReferenceDocClick(actBean, target);
                        }

                        @Override
                        protected void onUpdateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("■作成ACB 編集中リンク押下 -----------------------------");
                            }
                            ParFlowView.this.onUpdateDocClick(actBean, target);
                        }

                        @Override
                        protected void onDisplayFlow(String docCode, int comEdin, AjaxRequestTarget target) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("■承認ACB サブフロー名リンク押下 -----------------------");
                            }
                            ParFlowView.this.onDisplayFlow(docCode, comEdin, target);
                        }
                    };

                    // 画面ボックスを追加
                    listItem.add(actionBox.setOutputMarkupId(true));

                    // show the parts of the interval and the box that the view mode allows
                    ((ParFlowViewActionBoxInterval) listItem.get(COMPONENT_INTERVAL_ID)).setVisibleInterval(mode,
                            lastActionBoxIndex, storageActionBoxIndex, isAddDistribute);
                    // The && means the FlowBean cast and isConAcbTop are evaluated only in flow
                    // mode, so other modes pass false without needing a FlowBean model.
                    actionBox.setVisibleActionBox(firstCreateActionBoxIndex, storageActionBoxIndex, acbBean.isConnected(),
                            mode.isFlow() && ((FlowBean) ActionBoxListPanel.this.getModelObject()).isConAcbTop(listItem.getIndex()),
                            ActionBoxListPanel.this.getModelObject().isExecuteActBoxIsDist(), checkAddedDistribute(acbBean));

                }
            };
            return actionBoxlistView;
        }

        /**
         * 画面ボックスデータの設定
         *
         * @param argAcbBean 画面ボックス情報
         * @param index 画面ボックスのインデックス
         */
        final void setAcbBeanData(IFlowViewAcbBean argAcbBean, int index) {

            // 選択状態を解除
            argAcbBean.setSelect(false);

            if (mode.isFlow()) {
                // In flow mode the model must be a FlowBean and each box an AbstractFlowAcbBean;
                // other types fail with a ClassCastException.
                FlowBean flowBean = (FlowBean) ActionBoxListPanel.this.getModelObject();
                // フローステータス情報をセットする
                argAcbBean.setGroupStatus(flowBean.getAcbStatus(index));
                // 「すべて」ボタンの選択状況をセットする
                ((AbstractFlowAcbBean) argAcbBean).setFlowAllSel(flowBean.isFlowAllSel(index));
            }
        }

        /**
         * 接続ラジオグループの作成
         *
         * @param argAcbBean 画面ボックス情報
         * @param index 画面ボックスのインデックス
         * @return 接続ラジオグループ
         */
        final CmpRegistrationRadioGroup<IFlowViewAcbBean> createConnectionRadioGroup(IFlowViewAcbBean argAcbBean, int index) {
            CmpRegistrationRadioGroup<IFlowViewAcbBean> rdoGrp = null;
            // Outside flow mode this returns null, and the action box receives no connection
            // group.
            if (mode.isFlow()) {
                FlowBean flowBean = (FlowBean) ActionBoxListPanel.this.getModelObject();
                if (flowBean.isConAcbTop(index)) {
                    // The group's starting model is the box at the list index that getConSelAcbIdx
                    // gives for this top box, and the setRadio override below can replace it.
                    IFlowViewAcbBean selAcbBean = flowBean.getViewAcbList().get(flowBean.getConSelAcbIdx(index));
                    rdoGrp = new CmpRegistrationRadioGroup<IFlowViewAcbBean>("connectionRdoGrp", new Model<>(selAcbBean)) {
                        /** 識別子 */
                        private static final long serialVersionUID = 1L;

                        /**
                         * ラジオボタンの選択状態をチェックし、選択済ならグループのモデルに設定します。
                         * @param radio 設定するラジオボタン
                         */
                        @Override
                        protected void setRadio(CmpRegistrationRadio<IFlowViewAcbBean> radio) {
                            // A radio whose box carries selected flag "1" becomes the group's
                            // model, so the stored flag wins over the starting selection.
                            if ("1".equals(radio.getModelObject().getAcbSflg().getString())) {
                                // radioのモデルを設定
                                setModelObject(radio.getModelObject());
                            }
                        }
                    };
                    rdoGrp.add(new CmpRegistrationRadioGroup.AjaxFormChoiceComponentUpdatingBehavior() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        protected void onUpdate(AjaxRequestTarget target) {
                            @SuppressWarnings("unchecked")
                            CmpRegistrationRadioGroup<IFlowViewAcbBean> cmp = (CmpRegistrationRadioGroup<IFlowViewAcbBean>) getFormComponent();
                            // The converted input is the box behind the chosen radio; null means
                            // nothing was chosen, and the flags stay as they are.
                            IFlowViewAcbBean acbBean = cmp.getConvertedInput();
                            if (acbBean == null) {
                                return;
                            }

                            // モデルの取得
                            FlowBean flowBean = (FlowBean) ActionBoxListPanel.this.getModelObject();
                            // 選択された接続ラジオ以外の初期化
                            for (int rdoIdx = 0; rdoIdx < cmp.getRadioList().size(); rdoIdx++) {
                                // RadioGr > Radio > AcBBean
                                IFlowViewAcbBean rdoAcbBean = cmp.getRadioList().get(rdoIdx).getModelObject();
                                // 画面に表示されているラジオのモデルから対応する接続元のACBを取り出し選択を解除
                                IFlowViewAcbBean conAcbBean = flowBean.getAcbBeanByNum(rdoAcbBean.getAcbNumb().getValue());
                                // Each radio's box is reached again through the FlowBean by its
                                // number, and its selected flag is reset to "0".
                                conAcbBean.getAcbSflg().setString("0");
                            }
                            // 選択された接続ラジオを選択
                            acbBean.getAcbSflg().setString("1");
                        }
                    });
                    rdoGrp.setOutputMarkupId(true);
                    // The new group is kept in the field so that the connected boxes populated
                    // after this top box receive the same group.
                    this.cmpConRdoGrp = rdoGrp;

                } else if (argAcbBean.isConnected()) {
                    // A connected box that is not a top box reuses the group from the most recent
                    // top box. Before any top box is populated, this is whatever the field already
                    // holds.
                    rdoGrp = this.cmpConRdoGrp;
                }
            }
            return rdoGrp;
        }

        /**
         * チェック対象箇所追加チェック
         * 権限情報の追加集中チェック可否フラグより判定
         *
         * @return true: 追加集中チェック可　　false: 追加集中チェック不可
         */
        private boolean checkAddDistribute() {
            // The constant is false, so every early return and the error path below mean that
            // add-distribute checking is not allowed.
            final boolean isNotDisableAddDistribute = false;

            // モードの確認(フロー表示モード以外は対象外)
            if (!mode.isFlow()) {
                return isNotDisableAddDistribute;
            }
            // 集中チェック可否項目が「対象外」の場合は対象外
            if (!mode.isAddDistributeEnable()) {
                return isNotDisableAddDistribute;
            }
            // フローステータスの確認(フローステータス「90」以外は対象外)
            if (!"90".equals(getModelObject().getStaClas().getString())) {
                return isNotDisableAddDistribute;
            }

            try {
                // フロー権限情報を取得
                FlowSecurityControllerHelper helper = new FlowSecurityControllerHelper();
                // The cast requires a FlowBean model, which the flow-mode check above makes sure
                // of before this point.
                FlowSecurityController.FlowAuthority flowAuth = helper.getFlowAuthority((FlowBean) getModelObject());
                return flowAuth.isAddDistributeEnable();
            } catch (DocumalException e) {
                // The error is reported against the outer panel and the list is still built, with
                // add-distribute turned off.
                DocumalErrorHandler.error(e, ParFlowView.this);
                return isNotDisableAddDistribute;
            }
        }

        /**
         * 追加集中チェック画面ボックス判定
         *
         * @param argAcbBean 画面ボックス情報
         *
         * @return true: 追加集中チェック画面ボックス　　false: 通常画面ボックス
         */
        final boolean checkAddedDistribute(IFlowViewAcbBean argAcbBean) {
            // Outside flow mode this returns false without the cast, so non-flow boxes need not be
            // AbstractFlowAcbBean.
            if (!mode.isFlow()) {
                return false;
            }
            if ((((AbstractFlowAcbBean) argAcbBean).isAddedDistribute())) {
                return true;
            }
            return false;
        }

    }

    /**
     * 選択候補情報クラス
     *
     */
    @SuppressWarnings("serial")
    public static class RdoSelChoice implements IClusterable {
        /** 識別子 */
        private static final long serialVersionUID = 1L;
        /** 対応画面ボックス番号 */
        private int acbNumb = 0;
        /** 対応ＡＣＴ番号 */
        private int actNumb = 0;

        /**
         * コンストラクタ
         */
        public RdoSelChoice() {
            this.acbNumb = 0;
            this.actNumb = 0;
        }

        /**
         * コンストラクタ
         */
        public RdoSelChoice(int argAcb, int argAct) {
            this.acbNumb = argAcb;
            this.actNumb = argAct;
        }

        /**
         * @return acbNumb
         */
        public final int getAcbNumb() {
            return this.acbNumb;
        }
        /**
         * @return actNumb
         */
        public final int getActNumb() {
            return this.actNumb;
        }
    }

    /**
     * 申請設定ボタン押下イベント
     *
     * @param target AJAXリクエスト
     * @param selectedIndex 選択された画面ボックスのインデックス
     * @param acbBean 選択された画面ボックス
     */
    protected void onSettingClick(AjaxRequestTarget target, int selectedIndex, IFlowViewAcbBean acbBean) {
        // Does nothing by default. The settings click from any action box arrives here with the
        // box's list index.
        return;
    }

    /**
     * 画面ボックス間で選択された条件で追加押下イベント
     *
     * @param target AJAXリクエスト
     * @param selectedIndex 選択された画面ボックスのインデックス
     * @param acbClas 選択された条件
     */
    protected void onAddSelect(AjaxRequestTarget target, int selectedIndex, String acbClas) {
        // Does nothing by default. The interval forwards the chosen box class here along with the
        // list index where the add was requested.
        return;
    }

    /**
     * 画面ボックスへのアクション追加イベント
     *
     * @param acbBean 対象の画面ボックス
     */
    protected void onAddAction(IFlowViewAcbBean acbBean) {
        // Does nothing by default. A subclass can use it to add an action to the given box.
        return;
    }

    /**
     * 作成画面ボックスの作成リンク押下イベント
     * <br>・作成リンクを押下した際の処理
     *
     * @param actBean 作成リンクを押下したアクションボックス
     * @param target AJAXリクエスト
     */
    protected void onCreateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
        // Does nothing by default. Reached only after the debug log line written in the action box
        // callback.
        return;
    }

    /**
     * 作成画面ボックスの編集中リンク押下イベント
     * <br>・編集中リンクを押下した際の処理
     *
     * @param actBean 編集中リンクを押下したアクションボックス
     * @param target AJAXリクエスト
     */
    protected void onUpdateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
        // Does nothing by default. It receives the action whose editing link was clicked.
        return;
    }

    /**
     * 画面ボックスの書類名リンク押下イベント
     * <br>・書類名リンクを押下した際の処理
     *
     * @param actBean 書類名リンクを押下したアクションボックス
     * @param target AJAXリクエスト
     */
    protected void onReferenceDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
        // Does nothing by default. It receives the action whose document name link was clicked.
        return;
    }

    /**
     * 画面ボックスのサブフロー名リンク押下イベント
     *
     * @param docCode 書類コード
     * @param comEdin 版数
     * @param target AJAXリクエスト
     */
    protected void onDisplayFlow(String docCode, int comEdin, AjaxRequestTarget target) {
        // Does nothing by default. It receives the document code and edition number that the
        // sub-flow link carries.
        return;
    }

}
