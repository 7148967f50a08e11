/*
 * Builds a selection tab with a group tree on the left and a user table on the right, both inside
 * one form. The tree and the table share one ArgValue used as a GRP_CODE filter. Clicking a tree
 * node rewrites that value with the node's code and all loaded descendant codes, then re-renders
 * the form, so the table reloads with users of that subtree. The tree's select button turns chosen
 * groups into Output rows, and the table's select button does the same for checked users; both
 * report through selected with return code 0, while the return button reports with code 1. The
 * selection mode in the input decides which buttons and checkboxes appear.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.group.GroupNodeBean;
import com.belnonex.pd.v4.controller.group.GroupTreeDataProvider;
import com.belnonex.pd.v4.controller.groupuser.GroupUserSelectHistoryController;
import com.belnonex.pd.v4.controller.user.SectionUnderUserListBean;
import com.belnonex.pd.v4.controller.user.SectionUnderUserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsGroupTree;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.tree.CmpNoIconLinkOrSubmitTree;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelBossSelect;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectablePanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [選択ユーザ・グループ]を実現するタブの中身です。
 */
public final class SelectUserGroupGroupTreeUserListPanel extends AbstractInternalSelectablePanel<SelectUserGroupInOut> {
    private static final long serialVersionUID = 1L;

    /**
     * タブです。
     */
    public static class Tab extends ExtAbstractTab<SelectUserGroupInOut> {
        private static final long serialVersionUID = 1L;
        /**
         * Kept so that each panel built by getPanel reports to the same listener that was given to
         * the tab.
         */
        private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;

        /**
         * コンストラクタです。
         * 
         * @param argTitle
         *            argTitle タブタイトル
         * @param argInOut
         *            argInOut 処理入出力
         * @param argSelectedListener
         *            argSelectedListener 選択リスナ
         */
        public Tab(IModel<String> argTitle,
                IModel<SelectUserGroupInOut> argInOut,
                IInternalSelectedListener<SelectUserGroupInOut> argSelectedListener) {
            super(argTitle, argInOut);
            internalSelectedListener = argSelectedListener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final SelectUserGroupGroupTreeUserListPanel getPanel(
                final String argPanelId) {
            // Builds a new panel on each call, passing the tab's own model, so every panel writes
            // its results into the same SelectUserGroupInOut object.
            return new SelectUserGroupGroupTreeUserListPanel(argPanelId, getModel(),
                    internalSelectedListener);
        }
    }

    private static final Logger LOGGER = LoggerFactory
            .getLogger(SelectUserGroupGroupTreeUserListPanel.class);

    /**
     * Wicket matches component ids against the markup, so the panel's markup needs an element with
     * this id.
     */
    private static final String FORM_ID = "treeListForm";

    /**
     * コンストラクタです。
     * 
     * @param argId
     *            argId ID
     * @param argInOut
     *            argInOut 入出力
     * @param argSelectedListener
     *            argSelectedListener 選択リスナ
     */
    public SelectUserGroupGroupTreeUserListPanel(String argId,
            IModel<SelectUserGroupInOut> argInOut,
            IInternalSelectedListener<SelectUserGroupInOut> argSelectedListener) {
        super(argId, argInOut, argSelectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {
        // The whole UI is built in the form's constructor, so this form is the panel's only direct
        // child.
        TreeListForm form = new TreeListForm(FORM_ID, getModel());
        add(form);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFunctionCode() {
        return "RSELF010";
    }

    /**
     * ツリーとリストを持つフォームです。
     */
    private final class TreeListForm extends CmpForm<SelectUserGroupInOut> {
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタです。
         * 
         * @param argId
         *            argId ID
         * @param argInout
         *            argInout 入出力
         */
        public TreeListForm(String argId, IModel<SelectUserGroupInOut> argInout) {
            super(argId, argInout);
            // init reads getModelObject straight away, so the model must already hold an InOut
            // whose input is set, or the getInput calls fail.
            init();
        }

        @SuppressWarnings("unchecked")
        private void init() {
            // The session account decides which tree node is selected first and which groups the
            // table shows first.
            Account account = DocumalWebSession.getInstance().getAccount();
            final SelectUserGroupInOut inOut = getModelObject();
            // ツリー（左）
            GroupTreeDataProvider treeDataProvider = new GroupTreeDataProvider(
                    new ParamsGroupTree(inOut.getInput().getGrpCodeList(),
                            inOut.getInput()
                                    .isOtherCompanySelection()));
            ITreeNode defaultSelectionNode;
            // A section code takes priority, and a null or empty one falls back to the company
            // code. For example, with section "" and company "C1", the tree node for "C1" is
            // looked up.
            if (account.getSectionCode() != null && !"".equals(account.getSectionCode())) {
                defaultSelectionNode = (ITreeNode) treeDataProvider.getTreeNode(
                        account.getSectionCode());
            } else {
                defaultSelectionNode = (ITreeNode) treeDataProvider
                        .getTreeNode(account.getCompanyCode());
            }
            // ツリーの選択ノードで書き換えられる検索条件。右の表もこの条件で読み込む。
            final ArgValue argValue = new ArgValue("GRXXXXXXXX");
            if (defaultSelectionNode != null && defaultSelectionNode.getBean() != null) {
                setArgValue(argValue, defaultSelectionNode);
            }
            // The value holds space-separated group codes written by setArgValue, and the
            // multi-join mode given here is OR.
            final ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CODE"),
                    EnumArgCond.EQ, argValue, EnumArgMultiJoin.OR);
            // ユーザー検索条件
            SearchArgs searchArgs = new SelectUserGroupGroupTreeUserListSearchArgs()
                    .loadDefault();
            // Added as an absolute filter. setUserList later adds the user-flag filter to the same
            // search args.
            searchArgs.addAbsoluteFilter(filter);

            final CmpNoIconLinkOrSubmitTree tree = new CmpNoIconLinkOrSubmitTree("tree",
                    treeDataProvider) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onNodeLinkClicked(ITreeNode argNode, ExtAbstractTree argTree,
                        AjaxRequestTarget argTarget) {
                    // The shared filter value is rewritten before the form is added to the Ajax
                    // target, so the table inside the form re-renders with users of the clicked
                    // node's subtree.
                    TreeListForm.this.setArgValue(argValue, argNode);
                    argTarget.addComponent(TreeListForm.this);
                }

            };
            // The click handler already re-renders the whole form, and the tree is part of that
            // form.
            tree.setOwnNodeClickUpdateTreeEnabled(false);

            // Several tree nodes can be picked only when the mode allows both group selection and
            // multiple selection. In every other case the tree keeps its single-selection
            // behaviour.
            if (inOut.getInput().getSelectionMode().isGroupSelection() && inOut.getInput()
                    .getSelectionMode().isMultiSelection()) {
                tree.setAllowSelectMultiple(true);
            }
            tree.setRootLess(true);
            tree.setEnableExpandOrCollapsed(true);
            tree.setEnableReflesh(true);
            // This is the same node that set the initial filter value, so the highlighted node
            // matches the users listed on first display.
            tree.setDefaultSelectionNode(defaultSelectionNode);

            // Placed in the tree's left function area, and submits this form.
            CmpAjaxSelectSubmitButton selectionButton = new CmpAjaxSelectSubmitButton(
                    tree.newLeftFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onSubmit(AjaxRequestTarget argTarget, Form<?> argForm) {
                        try {
                            SelectUserGroupInOut.Input input = inOut.getInput();
                            List<ITreeNode> list = tree.getSelectedNodes();
                            // 送信されてきたグループコード配列を選択履歴に追加
                            GroupUserSelectHistoryController controller = new GroupUserSelectHistoryController();
                            // Submitting with no selected node adds a VAL660-E error and leaves
                            // the output unchanged.
                            if (list.size() != 0) {
                                // The output size before this submit is recorded so that, on
                                // error, only the rows added by this submit are removed and rows
                                // from earlier selections stay.
                                int outputSize = inOut.getOutput().size();
                                for (int i = 0; i < list.size(); i++) {
                                    ITreeNode node = list.get(i);
                                    // This cast assumes every node in the tree carries a
                                    // GroupNodeBean.
                                    GroupNodeBean bean = (GroupNodeBean) node.getBean();
                                    // 企業選択不可の場合、企業グループは選択できない
                                    if (!input.getSelectionMode().isCompanySelection() && "10"
                                            .equals(bean.getGrpClas().toString())) {
                                        // The loop stops at the first rejected node. Rows already
                                        // appended for earlier nodes are removed in the error
                                        // branch below.
                                        error(new Message("VAL925-E"));
                                        break;
                                    }
                                    SelectUserGroupInOut.Output output = new SelectUserGroupInOut.Output(
                                            bean.getGrpCode().toString(),
                                            bean.getGrpNamm().toString());
                                    inOut.getOutput().add(output);
                                }
                                // An error added in the loop makes this check fail. In that case
                                // nothing is recorded in the history, and the rows appended from
                                // outputSize onward are cleared.
                                if (!hasErrorMessage()) {
                                    // The selection history is updated only when every selected
                                    // node was accepted.
                                    controller.addITreeNode(list);
                                    // 選択リストに選択したグループを追加
                                    inOut.setReturnCode(0);
                                    // The listener receives the InOut with return code 0 and all
                                    // appended group rows.
                                    SelectUserGroupGroupTreeUserListPanel.this.selected(inOut, argTarget);
                                } else {
                                    // エラーがある場合は選択結果をクリア
                                    inOut.getOutput().subList(outputSize, inOut.getOutput().size()).clear();
                                }
                            } else {
                                // 未選択
                                error(new Message("VAL660-E"));
                            }
                        } catch (DocumalException e) {
                            // DocumalException from the history controller is reported against
                            // this button, not thrown.
                            DocumalErrorHandler.error(e, this);
                        }
                    }
                };
            // Outside group selection mode the button is hidden, but the tree stays in place to
            // choose which users the table lists.
            selectionButton.setVisible(inOut.getInput().getSelectionMode().isGroupSelection());
            tree.addLeftFunction(selectionButton);

            // ツリーを追加
            add(tree);

            // ユーザ選択
            setUserList(inOut, treeDataProvider, searchArgs);

        }

        /**
         * Collects the node's code and its descendants' codes, then joins them with single spaces.
         * For example, node A with children B and C, where C has child D, gives "A B C D". The
         * value is only replaced when at least one code was collected.
         */
        private void setArgValue(ArgValue argValue, ITreeNode argNode) {
            List<String> grpCodeList = new ArrayList<>();
            addGrpCode(grpCodeList, argNode);
            if (grpCodeList.size() > 0) {
                StringBuffer value = new StringBuffer();

                for (int i = 0; i < grpCodeList.size(); i++) {
                    if (value.length() > 0) {
                        value.append(" ");
                    }
                    value.append(grpCodeList.get(i));
                }
                argValue.setValue(value.toString());
            }
        }

        /**
         * Walks the tree depth-first in pre-order and adds each node's code before those of its
         * children. It does not descend when the bean reports a database child count of zero.
         * Otherwise it follows the children the node currently holds.
         */
        private void addGrpCode(List<String> argGrpCodeList, ITreeNode argNode) {
            String grpCode = ((GroupNodeBean) argNode.getBean()).getGrpCode();
            argGrpCodeList.add(grpCode);
            if (((GroupNodeBean) argNode.getBean()).getDbChildCount() == 0) {
                return;
            }
            Enumeration<?> enumeration = argNode.children();
            while (enumeration.hasMoreElements()) {
                addGrpCode(argGrpCodeList, (ITreeNode) enumeration.nextElement());
            }
        }

        /**
         * Adds a filter requiring USR_UFLG to equal "1" and sets the boss user code. It then
         * builds the user table, its select button, the search and boss filter panels, and the
         * return button, all on the same search args.
         */
        private void setUserList(final SelectUserGroupInOut argInOut,
                GroupTreeDataProvider argTreeDataProvider, SearchArgs argSearchArgs) {
            // ユーザ検索条件
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_UFLG"),
                    EnumArgCond.EQ, new ArgValue("1"), null);
            argSearchArgs.addAbsoluteFilter(filter);
            // Input's constructor fills this from the session account's user code, unless a caller
            // has replaced it.
            argSearchArgs
                    .setUsrCodeForBoss(argInOut.getInput().getUsrCodeForBoss());
            SectionUnderUserListDataProvider listDataProvider = new SectionUnderUserListDataProvider(
                    argSearchArgs);

            // Declared outside the table so that the select button below can read the checked rows
            // from this same column.
            final CmpCheckBoxColumn<SectionUnderUserListBean> selectableCheckColumn = new CmpCheckBoxColumn<>();
            CmpAbstractDataTable<SectionUnderUserListBean> dataTable = new CmpAbstractDataTable<SectionUnderUserListBean>(
                    "dataTable", listDataProvider) {
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<SectionUnderUserListBean>> createTopFixedColumns() {
                    ArrayList<IColumn<SectionUnderUserListBean>> columns = new ArrayList<>();
                    if (argInOut.getInput().getSelectionMode()
                            .isUserSelection()) {
                        columns.add(selectableCheckColumn);
                    }
                    return columns;
                }

                @Override
                protected List<IColumn<SectionUnderUserListBean>> createEndFixedColumns() {
                    return null;
                }

                @Override
                protected IColumn<SectionUnderUserListBean> createColumn(ArgItemInfo argItem,
                        IValueType argValueType) {
                    return null;
                }
            };

            // Without user selection mode there is no select button for users, so the table only
            // shows the users of the chosen group.
            if (argInOut.getInput().getSelectionMode().isUserSelection()) {
                dataTable.addMiddleFunction(
                        new CmpAjaxSelectSubmitButton(dataTable.newMiddleFunctionId(), this) {
                            private static final long serialVersionUID = 1L;

                            @Override
                            protected void onSubmit(AjaxRequestTarget argTarget, Form<?> argForm) {
                                try {
                                    SelectUserGroupInOut.Input input = argInOut.getInput();
                                    List<SectionUnderUserListBean> list = selectableCheckColumn
                                            .getSelectedRows();
                                    // 送信されてきたユーザコード配列を選択履歴に追加
                                    GroupUserSelectHistoryController controller = new GroupUserSelectHistoryController();
                                    // The checks run in this order: no checked row gives VAL660-E,
                                    // and more than one checked row in single-selection mode gives
                                    // VAL920-E. For example, two checked rows in single mode
                                    // produce VAL920-E, and nothing is added to the output or
                                    // history.
                                    if (list.size() == 0) {
                                        error(new Message("VAL660-E"));
                                        // 複数選択を許していない場合は警告。
                                    } else if (!input.getSelectionMode().isMultiSelection()
                                            && 1 < list.size()) {
                                        // 単一選択専用ダイアログです。
                                        error(new Message("VAL920-E"));
                                    } else {
                                        // The history is written before any output rows are added,
                                        // so a DocumalException here stops the submit before the
                                        // output changes.
                                        controller.addSectionUnderUserList(list);
                                        controller.checkAndDelet();
                                        // Rows are appended to the existing output list, so
                                        // earlier selections stay in it.
                                        for (int i = 0; i < list.size(); i++) {
                                            SectionUnderUserListBean bean = list.get(i);
                                            SelectUserGroupInOut.Output output = new SelectUserGroupInOut.Output(
                                                    bean.getUsrCode().toString(),
                                                    bean.getUsrNamm().toString());
                                            argInOut.getOutput().add(output);
                                        }
                                        // 選択リストに選択したユーザを追加
                                        argInOut.setReturnCode(0);
                                        // The listener receives the InOut with return code 0 and
                                        // the appended user rows.
                                        SelectUserGroupGroupTreeUserListPanel.this.selected(argInOut, argTarget);
                                    }
                                } catch (DocumalException e) {
                                    DocumalErrorHandler.error(e, this);
                                }
                            }
                        });
            }
            // The searcher is bound to the same search args as the data provider. Its conditions
            // are therefore combined with the tree's group filter and the user-flag filter.
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
                    dataTable.newCenterFunctionId(), new Model<>(argSearchArgs),
                    dataTable);
            dataTable.addCenterFunction(searcher);
            HashMap<String, String> map = new HashMap<>();
            map.put("style", "width: 170px");
            searcher.setSettingAttributes(map);
            // Pressing Enter in the form triggers the searcher instead of a select button.
            setDefaultButton(searcher.getFunctionTarget());
            add(dataTable);
            // In boss-limit mode, the boss select filter is disabled and its checkbox is forced
            // on. In all other modes the checkbox default follows the mode's boss-selection flag.
            argSearchArgs.setSpFilterBossSelectEnabled(
                    !argInOut.getInput().getSelectionMode().isBossLimitSelection());
            if (argInOut.getInput().getSelectionMode().isBossLimitSelection()) {
                // ボス専用。上司チェックボックスも表示しない。
                ParFilterPanelBossSelect.setCheckBox(argSearchArgs, true);
            } else {
                ParFilterPanelBossSelect.setCheckBoxDefault(argSearchArgs,
                        argInOut.getInput().getSelectionMode().isBossSelection());
            }
            // Added after the searcher, so it is the second center function and works on the same
            // search args.
            dataTable.addCenterFunction(new ParFilterPanelBossSelect(
                    dataTable.newCenterFunctionId(), new Model<>(argSearchArgs)));

            add(new CmpAjaxCancelLinkButton("returnButton") {
                private static final long serialVersionUID = 1L;

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onClick(AjaxRequestTarget argTarget) {
                    // Return code 1 tells the listener that nothing was chosen, and the output
                    // list is left untouched.
                    argInOut.setReturnCode(1);
                    SelectUserGroupGroupTreeUserListPanel.this.selected(argInOut, argTarget);
                }
            });
        }
    }

    /**
     * タブを生成します。
     * 
     * @param argTitle
     *            argTitle タイトル
     * @param argInOut
     *            argInOut 処理入出力
     * @param argSelectedListener
     *            argSelectedListener 選択リスナ
     * @return 生成したタブ
     */
    public static Tab createTab(String argTitle, IModel<SelectUserGroupInOut> argInOut,
            IInternalSelectedListener<SelectUserGroupInOut> argSelectedListener) {
        // Wraps the plain title string in a Model, as the Tab constructor expects.
        return new Tab(new Model<>(argTitle), argInOut, argSelectedListener);
    }
}
