/*
 * Builds a tab panel where the user picks groups from an organization tree or users from a list
 * beside it. The form links the two parts through one ArgValue. A node click rewrites that value
 * with the GRP_CODE of the node and everything under it, then redraws the form, so the user list
 * shown is filtered by the new codes and by USR_UFLG = 1. Each select button checks the selection,
 * records history, appends outputs to the shared inOut, sets return code 0 and calls selected. The
 * return button sets code 1 instead. Which parts appear depends on the input's selection mode.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.group.GroupNodeBean;
import com.belnonex.pd.v4.controller.group.GroupOrganizationTreeDataProvider;
import com.belnonex.pd.v4.controller.groupuser.GroupUserSelectHistoryController;
import com.belnonex.pd.v4.controller.user.OrganizationUnderUserListBean;
import com.belnonex.pd.v4.controller.user.OrganizationUnderUserListDataProvider;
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
 * 組織ツリーとユーザ一覧による、所属定義選択タブのパネルの定義
 */
public final class SelectUserGroupOrganizationTreeUserListPanel extends
        AbstractInternalSelectablePanel<SelectUserGroupInOut> {
    private static final long serialVersionUID = 1L;

    /**
     * 組織ツリーとユーザ一覧の所属定義のタブの定義
     */
    public static class Tab extends ExtAbstractTab<SelectUserGroupInOut> {
        private static final long serialVersionUID = 1L;
        /**
         * Kept so that each panel built by getPanel is handed the same listener for its
         * selections.
         */
        private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;

        /**
         *
         * @param title
         *            タブのタイトル
         * @param inOut
         *            所属定義選択のインアウト
         * @param selectedListener
         *            タブ内の所属定義選択のイベント・リスナ
         */
        public Tab(IModel<String> title, IModel<SelectUserGroupInOut> inOut,
                IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
            super(title, inOut);
            this.internalSelectedListener = selectedListener;
        }

        @Override
        public final SelectUserGroupOrganizationTreeUserListPanel getPanel(String panelId) {
            // A new panel is built on each call, on the tab's own model and listener.
            return new SelectUserGroupOrganizationTreeUserListPanel(panelId, getModel(), this.internalSelectedListener);
        }
    }

    /**
     * クラスのロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserGroupOrganizationTreeUserListPanel.class);

    /**
     * フォームID
     */
    private static final String FORM_ID = "treeListForm"; //$NON-NLS-1$

    /**
     * 組織ツリーとユーザ一覧の所属定義選択のコンストラクタ
     * @param id
     *            パネルの id
     * @param argInOut
     *            所属定義選択のインアウト
     * @param selectedListener
     *            所属定義選択のイベント・リスナ
     */
    public SelectUserGroupOrganizationTreeUserListPanel(String id, IModel<SelectUserGroupInOut> argInOut,
            IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
        super(id, argInOut, selectedListener);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {
        // The whole UI lives inside one form on the panel's model, so the tree, the list and the
        // buttons all read and write the same SelectUserGroupInOut.
        TreeListForm form = new TreeListForm(SelectUserGroupOrganizationTreeUserListPanel.FORM_ID, super.getModel());
        add(form);
    }

    @Override
    public String getFunctionCode() {
        return "RSELF010";
    }

    /**
     * 組織ツリーとユーザ一覧の共通フォーム定義
     */
    private final class TreeListForm extends CmpForm<SelectUserGroupInOut> {
        private static final long serialVersionUID = 1L;

        /**
         * 組織ツリーとユーザ一覧のコンストラクタ
         *
         * @param id
         *            フォーム部品の ID
         * @param argInout
         *            所属定義選択のインアウト
         */
        public TreeListForm(String id, IModel<SelectUserGroupInOut> argInout) {
            super(id, argInout);

            init();
        }

        /**
         * 初期化処理
         */
        private void init() {
            // 初期化
            SelectUserGroupInOut inOut = getModelObject();

            // データ・プロバイダ
            ParamsGroupTree groupTreeParams = new ParamsGroupTree(inOut.getInput().getGrpCodeList(), inOut.getInput()
                    .isLimitAppointedGroup(), inOut.getInput().isOtherCompanySelection(), inOut.getInput()
                    .getSelectionMode().isOrganizationSelection());
            // The tree is built from the input's group codes, its limit-to-appointed-groups flag,
            // its other-company flag and whether organizations may be selected.
            GroupOrganizationTreeDataProvider treeDataProvider = new GroupOrganizationTreeDataProvider(groupTreeParams);

            // デフォルト選択ノード
            // （引数に渡された GRP_CODE リストの先頭の値がツリーのノードに存在する場合にデフォルト選択されるようにする。）
            ITreeNode defaultSelectionNode = null;
            List<String> grpCodeList = inOut.getInput().getGrpCodeList();
            if (grpCodeList != null && grpCodeList.size() > 0) {
                // Only the first code in the list is looked up; if it is not in the tree, the
                // result is null and no node starts selected.
                defaultSelectionNode = treeDataProvider.getTreeNode(grpCodeList.get(0));
            }
            // The same ArgValue object goes into the GRP_CODE filter and is later rewritten by
            // setArgValue, both here and on each node click. Until then it holds this fixed
            // initial text.
            final ArgValue argValue = new ArgValue("GRXXXXXXXX");
            // Both the node and its bean are checked, because addGrpCode casts getBean to
            // GroupNodeBean and reads from it.
            if (defaultSelectionNode != null && defaultSelectionNode.getBean() != null) {

                setArgValue(argValue, defaultSelectionNode);
            }
            // setArgValue writes the node's codes separated by spaces, and this filter is built
            // with EnumArgMultiJoin.OR for that one value.
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CODE"),
                    EnumArgCond.EQ, argValue, EnumArgMultiJoin.OR);
            final SearchArgs searchArgs = new SelectUserGroupGroupTreeUserListSearchArgs().loadDefault();
            // The same searchArgs object later receives the USR_UFLG filter and is given to the
            // user list provider and its search panel, so the tree choice applies to the list.
            searchArgs.addAbsoluteFilter(filter);

            // UI コンポーネント
            CmpNoIconLinkOrSubmitTree tree = new CmpNoIconLinkOrSubmitTree("tree", treeDataProvider) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onNodeLinkClicked(ITreeNode node, ExtAbstractTree tree, AjaxRequestTarget target) {
                    // 選択ノード
                    // ・ユーザ一覧側の ArgFilter(GRP_CODE)の argValue を選択ノード（配下を含む）の GRP_CODE に変更し、
                    // フォームを再描画する。
                    setArgValue(argValue, node);
                    // The whole form is redrawn, not only the table, so the user list is rendered
                    // again with the rewritten GRP_CODE value.
                    target.addComponent(TreeListForm.this);
                }

            };
            // 選択ノードが変わってもツリー自体は再描画しない
            tree.setOwnNodeClickUpdateTreeEnabled(false);

            // ツリーノードの複数選択可否
            // （グループツリーの場合のみ設定可能とするが、戻り値はノードリスト）
            if (inOut.getInput().getSelectionMode().isGroupSelection()
                    && inOut.getInput().getSelectionMode().isMultiSelection()) {
                // Multiple selection is turned on only when the mode is both group selection and
                // multi-selection. In every other mode the tree keeps its default.
                tree.setAllowSelectMultiple(true);
            }
            // ルートレス true とする
            tree.setRootLess(true);
            // turn on the tree expanding and collapsing listeners
            tree.setEnableExpandOrCollapsed(true);
            // enable the reflesh function
            tree.setEnableReflesh(true);
            // デフォルト選択ノードを設定
            tree.setDefaultSelectionNode(defaultSelectionNode);

            // 選択ボタン
            CmpAjaxSelectSubmitButton selectionButton = new CmpAjaxSelectSubmitButton(tree.newLeftFunctionId(), this) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    try {
                        SelectUserGroupInOut.Input input = inOut.getInput();
                        List<ITreeNode> selectedNodes = tree.getSelectedNodes();
                        GroupUserSelectHistoryController controller = new GroupUserSelectHistoryController();
                        // With no node selected, VAL660-E is raised and nothing is recorded or
                        // returned.
                        if (selectedNodes.size() == 0) {
                            error(new Message("VAL660-E"));
                        } else {
                            // History and outputs are written only after every node passes the
                            // company check below.
                            List<SelectUserGroupInOut.Output> outputs = new ArrayList<SelectUserGroupInOut.Output>();
                            for (int i = 0; i < selectedNodes.size(); i++) {
                                ITreeNode node = selectedNodes.get(i);
                                // The cast relies on the tree provider's nodes holding
                                // GroupNodeBean instances.
                                GroupNodeBean bean = (GroupNodeBean) node.getBean();

                                // 会社ノードの選択可否チェック
                                if (!input.getSelectionMode().isCompanySelection()
                                        && "10".equals(bean.getGrpClas().toString())) {
                                    error(new Message("VAL925-E"));
                                    break;
                                }

                                // Each output carries the node's group code and group name as
                                // text.
                                SelectUserGroupInOut.Output output = new SelectUserGroupInOut.Output(bean.getGrpCode()
                                        .toString(), bean.getGrpNamm().toString());
                                // Outputs are collected one per selected node, in the order
                                // getSelectedNodes returns.
                                outputs.add(output);
                            }
                            // After a VAL925-E error the partly filled outputs list is dropped, so
                            // inOut and the history stay unchanged.
                            if (!hasErrorMessage()) {
                                // 選択履歴の登録
                                controller.addITreeNode(selectedNodes);
                                // Runs right after the nodes are added, in the same order the
                                // user-list button uses.
                                controller.checkAndDelet();
                                // Outputs are appended to whatever the model already holds. For
                                // example, selecting two nodes A and B adds two entries after any
                                // existing ones.
                                inOut.getOutput().addAll(outputs);
                                inOut.setReturnCode(0);
                                selected(inOut, target);
                            }
                        }
                    } catch (DocumalException e) {
                        // If the controller throws, the error goes to the handler. When the throw
                        // comes before addAll, no outputs are added and the return code is not
                        // set.
                        DocumalErrorHandler.error(e, this);
                    }
                }

            };
            // グループ選択の場合のみ表示する（単一・複数モードに関らない）
            selectionButton.setVisible(inOut.getInput().getSelectionMode().isGroupSelection());
            tree.addLeftFunction(selectionButton);

            // ラップ
            add(tree);

            // The user list is built after the tree, using the same searchArgs that already
            // carries the GRP_CODE filter.
            setUserList(inOut, treeDataProvider, searchArgs);

        }

        /**
         * ノードとその配下の GRP_CODE を空白区切りで ArgValue に設定する
         */
        private void setArgValue(final ArgValue argValue, ITreeNode treeNode) {

            // Example: a node G1 whose one child G2 has no children gives the list [G1, G2], so
            // the value becomes "G1 G2".
            List<String> grpCodeList = new ArrayList<String>();

            addGrpCode(grpCodeList, treeNode);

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

        private void addGrpCode(List<String> grpCodeList, ITreeNode treeNode) {
            // The node's own code is added first, then each child's subtree in enumeration order,
            // giving a depth-first, pre-order list.
            String grpCode = ((GroupNodeBean) treeNode.getBean()).getGrpCode();
            grpCodeList.add(grpCode);

            // The recursion stops when the bean reports a DB child count of zero, without calling
            // children() on that node.
            if (((GroupNodeBean) treeNode.getBean()).getDbChildCount() == 0) {
                return;
            }

            // The raw Enumeration yields plain Objects, so each element is cast to ITreeNode
            // before the recursive call.
            for (Enumeration enumeration = treeNode.children(); enumeration.hasMoreElements();) {
                addGrpCode(grpCodeList, (ITreeNode) enumeration.nextElement());
            }

        }

        /**
         * ユーザ一覧を設定する
         * @param inOut
         * @param treeDataProvider
         * @param searchArgs
         */
        private void setUserList(SelectUserGroupInOut inOut, GroupOrganizationTreeDataProvider treeDataProvider,
                SearchArgs searchArgs) {

            // Limits the list to users whose USR_UFLG equals "1". No multi-join is given because
            // the value is a single code.
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_UFLG"),
                    EnumArgCond.EQ, new ArgValue("1"), null);
            searchArgs.addAbsoluteFilter(filter);
            // データ・プロバイダ
            OrganizationUnderUserListDataProvider listDataProvider = new OrganizationUnderUserListDataProvider(
                    searchArgs);

            // UI コンポーネント
            // 列
            // 選択列
            final CmpCheckBoxColumn<OrganizationUnderUserListBean> selectableCheckColumn = new CmpCheckBoxColumn<OrganizationUnderUserListBean>();
            // データ・テーブル
            CmpAbstractDataTable<OrganizationUnderUserListBean> dataTable = new CmpAbstractDataTable<OrganizationUnderUserListBean>(
                    "dataTable", listDataProvider) { //$NON-NLS-1$
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<OrganizationUnderUserListBean>> createTopFixedColumns() {
                    ArrayList<IColumn<OrganizationUnderUserListBean>> columns = new ArrayList<IColumn<OrganizationUnderUserListBean>>();
                    // The check-box column is added only in user selection mode. In other modes
                    // the top fixed columns list is empty.
                    if (inOut.getInput().getSelectionMode().isUserSelection()) {
                        columns.add(selectableCheckColumn);
                    }
                    return columns;
                }

                @Override
                protected IColumn<OrganizationUnderUserListBean> createColumn(ArgItemInfo itemInfo,
                        IValueType valueType) {
                    return null;
                }

                @Override
                protected List<IColumn<OrganizationUnderUserListBean>> createEndFixedColumns() {
                    return null;
                }
            };
            // 選択ボタン
            if (inOut.getInput().getSelectionMode().isUserSelection()) {
                // The user select button exists only in user selection mode, just as the check-box
                // column does.
                dataTable.addMiddleFunction(new CmpAjaxSelectSubmitButton(dataTable.newMiddleFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        try {
                            SelectUserGroupInOut.Input input = inOut.getInput();

                            List<OrganizationUnderUserListBean> list = selectableCheckColumn.getSelectedRows();
                            GroupUserSelectHistoryController controller = new GroupUserSelectHistoryController();
                            // Checks run in order: none checked gives VAL660-E. In single mode,
                            // checking two users gives VAL920-E. Either error stops the step, so
                            // nothing is recorded.
                            if (list.size() == 0) {
                                error(new Message("VAL660-E"));
                            } else if (!input.getSelectionMode().isMultiSelection() && 1 < list.size()) {
                                error(new Message("VAL920-E"));
                            } else {
                                // 選択履歴の登録
                                controller.addOrganizationUnderUserList(list);
                                controller.checkAndDelet();
                                for (int i = 0; i < list.size(); i++) {
                                    OrganizationUnderUserListBean bean = list.get(i);
                                    // Unlike the tree button, each output holds the user's code
                                    // and name, not a group's.
                                    SelectUserGroupInOut.Output output = new SelectUserGroupInOut.Output(bean
                                            .getUsrCode().toString(), bean.getUsrNamm().toString());
                                    // Appended to the existing output list, one entry per checked
                                    // row, in the order getSelectedRows returns them.
                                    inOut.getOutput().add(output);
                                }

                                inOut.setReturnCode(0);
                                selected(inOut, target);
                            }
                        } catch (DocumalException e) {
                            DocumalErrorHandler.error(e, this);
                        }
                    }

                });
            }

            // 検索パネル（データ・テーブルのフィルタリングを行う機能）
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model(
                    searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);
            // 検索ボタンを Enter キー押下時のデフォルト・ボタンとする
            HashMap<String, String> attr = new HashMap<String, String>();
            // Gives the search panel a fixed inline width of 200 pixels.
            attr.put("style", "width: 200px"); //$NON-NLS-1$
            searcher.setSettingAttributes(attr);
            setDefaultButton(searcher.getFunctionTarget());

            add(dataTable);

            // 戻るボタン
            add(new CmpAjaxCancelLinkButton("returnButton") {
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(AjaxRequestTarget target) {
                    // Return code 1 with no outputs added; the listener is called just as on a
                    // successful selection.
                    inOut.setReturnCode(1);
                    selected(inOut, target);
                }
            });
        }
    }

    /**
     * 組織ツリーとユーザ一覧の所属定義選択のファクトリ・メソッド
     * @param title
     *            タブ・タイトル
     * @param inOut
     *            所属定義選択のインアウト
     * @param selectedListener
     *            所属定義選択のイベント・リスナ
     * @return 組織ツリーとユーザ一覧のタブ
     */
    public static Tab createTab(String title, IModel<SelectUserGroupInOut> inOut,
            IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
        // The title text is wrapped in a plain Model for the tab.
        return new Tab(new Model(title), inOut, selectedListener);
    }
}
