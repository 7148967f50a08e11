/*
 * Builds the item-editing screen of a document definition: a tree of its items on the left and, in
 * the "rightPanel" slot, either an editor for the chosen item or an empty placeholder. The tree,
 * the new and delete buttons and the editor all work on the item list taken from the outer
 * domBean, so edits in one show up in the others after the tree provider is rebuilt or reloaded.
 * The inner EditRightPanel binds one item's values to form controls and chains the controls
 * together: changing the type refills the data-bit choices, which then resets the unit and digit
 * count and swaps the property sub-panel. Saving, copying from another definition and sorting are
 * passed to the shared reason form. Callers must construct the panel and then call initPanel
 * before it is rendered.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.ListTreeDataProvider;
import com.belnonex.pd.v4.controller.basic.SortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDcmDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDcmDetailListControllerHelper;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailListControllerHelper;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupAddLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDeleteSubmit;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNewSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSaveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSortSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackPeriodOfRelativeAndSelectItemField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackPeriodOfRelativeField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.component.tree.CmpNoLeafIconLinkOrSubmitTree;
import com.belnonex.pd.v4.view.basic.parts.documentmaster.ParDocumentMasterHelpItemPropertyTextArea;
import com.belnonex.pd.v4.view.basic.parts.documentmaster.ParDocumentMasterOtherReferenceSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.documentmaster.ParDocumentMasterSelectActionBoxTextArea;
import com.belnonex.pd.v4.view.basic.parts.documentmasterdetail.ParDocumentMasterDetailMultiLangDimNamm;
import com.belnonex.pd.v4.view.basic.parts.documentmasterdetail.ParDocumentMasterDetailSingleLangDimNamm;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueDate;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書定義詳細項目詳細パネルです。
 *
 * <p>
 * 文書定義項目の詳細編集を行うパネルです。
 * </p>
 */
public final class DocumentMasterDetailItemDetailPanel extends ExtPanel<Void> {

    /** シリアル番号 */
    private static final long serialVersionUID = 1L;
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentMasterDetailItemDetailPanel.class);

    /** 右パネルID */
    private static final String PANEL_ID_RIGHT_PANEL = "rightPanel";

    /** 文書定義詳細 */
    private final DocumentMasterDomDetailBean domBean;
    /** 理由コンテナ */
    private final DocumentMasterDetailItemPanel.ReasonForm reasonForm;
    /** 文書定義詳細コントローラヘルパ */
    private final DocumentMasterDomDetailControllerHelper domControllerHelper = new DocumentMasterDomDetailControllerHelper();
    /** 文書定義項目詳細コントローラヘルパ */
    private final DocumentMasterDimDetailListControllerHelper dimControllerHelper
                                                                  = new DocumentMasterDimDetailListControllerHelper();
    /** 文書定義詳細書式パターン編集コントローラヘルパ */
    private final DocumentMasterDcmDetailListControllerHelper dcmControllerHelper
                                                                  = new DocumentMasterDcmDetailListControllerHelper();

    /** 左ツリーデータプロバイダ */
    private ListTreeDataProvider treeDataProvider = null;
    /** 左ツリー */
    private CmpNoLeafIconLinkOrSubmitTree leftItemTree = null;

    /**
     * Constructor.
     *
     * @param id wicket id
     * @param argDomBean 文書定義詳細
     * @param argReasonForm 理由コンテナ
     */
    public DocumentMasterDetailItemDetailPanel(final String id,
            final DocumentMasterDomDetailBean argDomBean,
            final DocumentMasterDetailItemPanel.ReasonForm argReasonForm) {
        super(id);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // The constructor only stores the beans and builds no children, so treeDataProvider and
        // leftItemTree stay null until initPanel runs.
        this.domBean = argDomBean;
        this.reasonForm = argReasonForm;
    }

    /** パネル初期化処理 */
    void initPanel() {
        // 左ツリー初期化
        final List<INodeBean> dimBeanList
                = (List<INodeBean>) (List) this.domBean.getDimList();
        // The unchecked double cast views the list returned by getDimList as tree node beans, so
        // adds and removes through dimBeanList go to that same returned list object. The root is
        // labelled with the string from getComNamm and its children come from that list.
        this.treeDataProvider = new ListTreeDataProvider(this.domBean.getComNamm().getString(), dimBeanList);
        this.leftItemTree = new CmpNoLeafIconLinkOrSubmitTree("leftItemTree", this.treeDataProvider, this.reasonForm) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onNodeLinkClicked(final ITreeNode node, final ExtAbstractTree tree,
                    final AjaxRequestTarget target) {
                // Only item beans open the editor; the root or any other kind of node clears the
                // right side to the placeholder.
                if (node.getBean() instanceof DocumentMasterDimDetailBean) {
                    showEditRightPanel(DocumentMasterDetailItemDetailPanel.this.domBean,
                            (DocumentMasterDimDetailBean) node.getBean());
                } else {
                    showBlankRightPanel();
                }
                // Reloads the provider after the right panel is swapped so the tree is redrawn
                // from the current item list.
                DocumentMasterDetailItemDetailPanel.this.treeDataProvider.reload();
            }

            @Override
            protected void onErrorNodeLinkClicked(
                    final ITreeNode node, final ExtAbstractTree argTree, final AjaxRequestTarget target) {
                // This path only reloads the tree and leaves the right panel as it was.
                DocumentMasterDetailItemDetailPanel.this.treeDataProvider.reload();
            }
        };

        // 新規、削除ボタン追加
        this.leftItemTree.addLeftFunction(new CmpAjaxNewSubmitButton(this.leftItemTree.newLeftFunctionId(),
                DocumentMasterDetailItemDetailPanel.this.reasonForm) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("new item");
                }
                try {
                    // 選択可能な項目データビットがない場合はエラー
                    final List<String> selectableDimDbitIds
                      = DocumentMasterDetailItemDetailPanel.this.dimControllerHelper
                      .getSelectableDimDbitIds(DocumentMasterDetailItemDetailPanel.this.domBean.getDimList());
                    // A null result ends the action with message DOM140-E before anything is
                    // created. An empty list does not reach this check and is let through.
                    if (selectableDimDbitIds == null) {
                        throw new DocumalException(new Message("DOM140-E"));
                    }

                    final DocumentMasterDimDetailBean newDimBean
                      = DocumentMasterDetailItemDetailPanel.this.dimControllerHelper
                        .create();
                    // The default name is the localized prefix plus the list size plus one. For
                    // example, with 3 items already present the new item gets the prefix followed
                    // by "4".
                    final String defaultValueDimNamm = UtilStringResource
                            .createString("default.dimnamm.prefix", DocumentMasterDetailItemDetailPanel.this)
                            .getString()
                        + String.valueOf(dimBeanList.size() + 1);
                    newDimBean.getDimNamm().setString(defaultValueDimNamm);
                    // The new bean is appended to the shared list, so the tree provider sees it on
                    // the following rebuildAll.
                    dimBeanList.add(newDimBean);

                    // The tree is rebuilt before the selection is made, because the new node only
                    // exists after the rebuild; expanding first keeps that node visible.
                    DocumentMasterDetailItemDetailPanel.this.treeDataProvider.rebuildAll();
                    final CmpNoLeafIconLinkOrSubmitTree tree = DocumentMasterDetailItemDetailPanel.this.leftItemTree;
                    tree.expandAllNode();
                    // Selects the root's last child. With 4 children that is index 3, which is
                    // where the appended item is expected to appear.
                    tree.selectNode(
                            tree.getRootNode().getChildNodeAt(tree.getRootNode().getChildCount() - 1),
                            true);

                    // 右パネルを初期化
                    showEditRightPanel(DocumentMasterDetailItemDetailPanel.this.domBean, newDimBean);

                    // The whole reason form is repainted because both the tree and the right panel
                    // changed in this request.
                    target.addComponent(DocumentMasterDetailItemDetailPanel.this.reasonForm);
                } catch (final DocumalException e) {
                    // Errors from any step are reported against this button, and the form is not
                    // added to the Ajax target.
                    DocumalErrorHandler.error(e, this);
                }
            }
        });
        // The delete link asks for confirmation with message APP010-Q before onClick runs.
        this.leftItemTree.addLeftFunction(new CmpAjaxConfirmDeleteLinkButton(this.leftItemTree.newLeftFunctionId(),
                "APP010-Q") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(final AjaxRequestTarget target) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("delete item");
                }
                final List<ITreeNode> selectedNodes = DocumentMasterDetailItemDetailPanel.this.leftItemTree
                        .getSelectedNodes();
                // Walks every selected node but removes only item beans; a selected root node is
                // skipped. List.remove(Object) drops the first element equal to each bean.
                for (int i = 0; i < selectedNodes.size(); i++) {
                    if (selectedNodes.get(i).getBean() instanceof DocumentMasterDimDetailBean) {
                        final ITreeNode node = selectedNodes.get(i);
                        dimBeanList.remove(node.getBean());
                    }
                }
                // After removal the tree is rebuilt and expanded, and the editor is cleared
                // because the edited item may no longer exist.
                DocumentMasterDetailItemDetailPanel.this.treeDataProvider.rebuildAll();
                DocumentMasterDetailItemDetailPanel.this.leftItemTree.expandAllNode();
                showBlankRightPanel();
                target.addComponent(DocumentMasterDetailItemDetailPanel.this.reasonForm);
            }
        });
        // The tree is added before expandAllNode is called, and both the tree and the buttons are
        // in place before the initial empty right panel is shown.
        add(this.leftItemTree);
        this.leftItemTree.expandAllNode();

        initButtons();

        showBlankRightPanel();
    }

    /** ボタン初期化 */
    private void initButtons() {
        // 「文書定義指定コピー」ダイアログ
        this.addOrReplace(new ParDocumentMasterOtherReferenceSubmitButton("copyOthersButton",
                this.reasonForm) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSelected(final List<SelectDocumentMasterInOut.Output> selectedList,
                    final AjaxRequestTarget target) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("other master reference");
                }
                // Only the first chosen definition is used, which relies on the selection list
                // holding at least one entry.
                final String docMcod = selectedList.get(0).getDocMcod();
                final KeyDocumentMaster keyDom = new KeyDocumentMaster(docMcod, false);
                try {
                    // Loads the full source definition through the controller helper and passes it
                    // to the reason form, which shows the copy confirmation panel; this panel does
                    // not change the item list here.
                    final DocumentMasterDomDetailBean sourceDomBean
                            = DocumentMasterDetailItemDetailPanel.this.domControllerHelper
                                .create(keyDom);

                    // コピー確認パネルを表示
                    DocumentMasterDetailItemDetailPanel.this.reasonForm.showItemCopyOthersPanel(sourceDomBean);
                } catch (final DocumalException e) {
                    DocumalErrorHandler.error(e, this);
                    // When loading fails, the error is reported on the button and no copy panel is
                    // shown.
                    return;
                }
            }
        });

        // 「ソート」ボタン
        this.addOrReplace(new CmpAjaxSortSubmitButton("sortButton", this.reasonForm) {
            private static final long serialVersionUID = 1L;

            // Sorting is done entirely by the reason form's sort panel; this handler only opens
            // it.
            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("sort");
                }

                // ソートパネルを表示
                DocumentMasterDetailItemDetailPanel.this.reasonForm.showItemSortPanel();
            }
        });
    }

    /**
     * 編集用右パネル表示
     *
     * @param argDomBean 文書定義
     * @param argDimBean 文書定義項目
     */
    private void showEditRightPanel(final DocumentMasterDomDetailBean argDomBean,
            final DocumentMasterDimDetailBean argDimBean) {
        // Every right panel uses the same id, so addOrReplace keeps exactly one editor or
        // placeholder in the slot. initPanel runs only after the panel is attached, so its
        // resource lookups made with the panel as context see it inside this panel.
        final EditRightPanel panel = new EditRightPanel(PANEL_ID_RIGHT_PANEL, argDomBean, argDimBean);
        this.addOrReplace(panel);
        panel.initPanel();
    }

    /** 未選択用右パネル表示 */
    private void showBlankRightPanel() {
        // The placeholder takes the same "rightPanel" slot, replacing any editor that was shown.
        final BlankRightPanel panel = new BlankRightPanel(PANEL_ID_RIGHT_PANEL);
        this.addOrReplace(panel);
        panel.initPanel();
    }

    /**
     * 編集用右パネルです。
     */
    private class EditRightPanel extends ExtPanel<Void> {

        /** シリアル番号 */
        private static final long serialVersionUID = 1L;

        /** 項目プロパティパネルID */
        private static final String PANEL_ID_DIM_PROM = "dimPromPanel";
        /** ローカル文字列ID接頭辞 */
        private static final String LOCAL_VALUE_ID_PREFIX = "LOCAL_DOCUMENTMASTER_DIM_PROM";

        /** 項目型ドロップダウン */
        private CmpFeedbackDropDownChoice dimTypeDropDown = null;
        /** 項目データビットドロップダウン */
        private CmpSimpleFeedbackDropDownChoice<String> dimDbitDropDown = null;
        /** 項目データビットレンダラ */
        private IChoiceRenderer<String> dimDbitChoiceRenderer = new IChoiceRenderer<String>() {
            private static final long serialVersionUID = 1L;

            // The renderer is an identity mapping: both the option value and the shown text are
            // the raw data-bit id string, for example "COM_NAMM".
            @Override
            public String getIdValue(final String object, final int index) {
                return object;
            }

            @Override
            public Object getDisplayValue(final String object) {
                return object;
            }
        };
        /** 項目桁数テキストフィールド */
        private CmpFeedbackTextField dimInumTextField = null;
        /** 項目計量単位ドロップダウン */
        private CmpFeedbackDropDownChoice dimImeaDropDown = null;

        /** 文書定義 */
        private DocumentMasterDomDetailBean domBean;
        /** 文書定義項目 */
        private DocumentMasterDimDetailBean dimBean;

        /**
         * Constructor.
         *
         * @param id wicket id
         * @param argDomBean 文書定義
         * @param argDimBean 文書定義項目
         */
        EditRightPanel(final String id,
                final DocumentMasterDomDetailBean argDomBean,
                final DocumentMasterDimDetailBean argDimBean) {
            super(id);
            // These fields hide the outer class's domBean inside EditRightPanel. The panel is
            // non-static so it can reach the outer helpers, treeDataProvider and reasonForm.
            this.domBean = argDomBean;
            this.dimBean = argDimBean;
        }

        /** パネル初期化処理 */
        void initPanel() {
            // 項目名
            final SupportedLocales supportedLocales = SupportedLocales.getInstance();
            final SupportedLocales compLocales
              = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, DocumalWebSession.getInstance());
            // When the company supports more than one locale, the multi-language name editor is
            // used and its label gets no target. Otherwise the single-language component is also
            // passed as the label's target, which is why it is cast to CmpILabelTarget.
            if (compLocales.size() > 1) {
                // 多言語モード
                add(new ParDocumentMasterDetailMultiLangDimNamm("multiLangList",
                        new Model(this), this.dimBean));
                // ラベル
                add(new CmpItemLabel("lbDimNamm", new Model(this.dimBean.getDimNamm())));
            } else {
                // 単一言語モード
                final Component cmp
                  = new ParDocumentMasterDetailSingleLangDimNamm("multiLangList",
                          new Model(this), this.dimBean);
                add(cmp);
                // ラベル
                add(new CmpItemLabel("lbDimNamm", new Model(this.dimBean.getDimNamm()),
                        (CmpILabelTarget) cmp));
            }

            // 項目型
            this.dimTypeDropDown = new CmpFeedbackDropDownChoice("dimType",
                    new Model(this.dimBean.getDimType())) {
                private static final long serialVersionUID = 1L;

                // A type change runs the dependent updates in a fixed order. The data bit is
                // refilled first because changeDimImeaSelection reads the data bit when it picks
                // the digit count. The dependent controls and the new property panel are then
                // added to the Ajax target.
                @SuppressWarnings("unused")
                @Override
                protected void onSelectionChanged(final AjaxRequestTarget target,
                        final CmpAbstractChoice.Choice newSelection) {
                    // データビットを更新
                    changeDimDbitSelection(true);

                    // 計量単位/入力桁数を更新
                    changeDimImeaSelection(true);

                    // 項目データビット
                    target.addComponent(EditRightPanel.this.dimDbitDropDown.getLabelTargetComponent());
                    // 入力桁数
                    target.addComponent(EditRightPanel.this.dimInumTextField.getLabelTargetComponent());
                    // 計量単位
                    target.addComponent(EditRightPanel.this.dimImeaDropDown.getLabelTargetComponent());
                    // プロパティ
                    final Component cmp = updateItemProperty();
                    // updateItemProperty may have replaced the property panel, so the component it
                    // returns is the one that gets repainted.
                    target.addComponent(cmp);
                }
            }.setWantOnSelectionChanged();
            // Each control is paired with a CmpItemLabel on the same value, and the control is
            // passed as the label's target.
            add(new CmpItemLabel("lbDimType",
                    new Model(this.dimBean.getDimType()), this.dimTypeDropDown));
            add(this.dimTypeDropDown);

            // 項目データビット
            this.dimDbitDropDown = new CmpSimpleFeedbackDropDownChoice<String>(
                    "dimDbit",
                    new Model(this.dimBean.getDimDbit()),
                    null,
                    this.dimDbitChoiceRenderer) {
                private static final long serialVersionUID = 1L;

                // A data-bit change leaves the type alone. It only resets the unit and digit count
                // and swaps the property panel, which depends on the data bit.
                @SuppressWarnings("unused")
                @Override
                protected void onSelectionChanged(final AjaxRequestTarget target,
                        final CmpAbstractChoice.Choice newSelection) {
                    // 計量単位/入力桁数を更新
                    changeDimImeaSelection(true);

                    // 入力桁数
                    target.addComponent(EditRightPanel.this.dimInumTextField.getLabelTargetComponent());
                    // 計量単位
                    target.addComponent(EditRightPanel.this.dimImeaDropDown.getLabelTargetComponent());
                    // プロパティ
                    final Component cmp = updateItemProperty();
                    target.addComponent(cmp);
                }
            }.setWantOnSelectionChanged();
            add(new CmpItemLabel("lbDimDbit",
                    new Model(this.dimBean.getDimDbit()), this.dimDbitDropDown));
            add(this.dimDbitDropDown);

            // The flag, action text and radio fields below follow one pattern. The control is
            // created first so it can be passed as the target of its label, then the label and the
            // control are added.
            Component cmp = new CmpFeedbackCheckBox("dimRflg", new Model(this.dimBean.getDimRflg()));
            add(new CmpItemLabel("lbDimRflg",
                    new Model(this.dimBean.getDimRflg()), (CmpILabelTarget) cmp));
            add(cmp);

            cmp = new ParDocumentMasterSelectActionBoxTextArea("dimRacm",
                    new Model(this.dimBean.getDimRacm()));
            add(new CmpItemLabel("lbDimRacm",
                    new Model(this.dimBean.getDimRacm()), (CmpILabelTarget) cmp));
            add(cmp);

            cmp = new CmpFeedbackRadioChoice("dimNflg",
                    new Model(this.dimBean.getDimNflg()));
            add(new CmpItemLabel("lbDimNflg",
                    new Model(this.dimBean.getDimNflg()), (CmpILabelTarget) cmp));
            add(cmp);

            cmp = new CmpFeedbackRadioChoice("dimOlst",
                    new Model(this.dimBean.getDimOlst()));
            add(new CmpItemLabel("lbDimOlst",
                    new Model(this.dimBean.getDimOlst()), (CmpILabelTarget) cmp));
            add(cmp);

            cmp = new CmpFeedbackRadioChoice("dimPutm",
                    new Model(this.dimBean.getDimPutm()));
            add(new CmpItemLabel("lbDimPutm",
                    new Model(this.dimBean.getDimPutm()), (CmpILabelTarget) cmp));
            add(cmp);

            // 入力桁数
            this.dimInumTextField = new CmpFeedbackTextField("dimInum",
                    new Model(this.dimBean.getDimInum()));
            add(new CmpItemLabel("lbDimInum",
                    new Model(this.dimBean.getDimInum()), this.dimInumTextField));
            add(this.dimInumTextField);

            // 計量単位
            this.dimImeaDropDown = new CmpFeedbackDropDownChoice("dimImea",
                    new Model(this.dimBean.getDimImea()));
            add(new CmpItemLabel("lbDimImea",
                    new Model(this.dimBean.getDimImea()), this.dimImeaDropDown));
            add(this.dimImeaDropDown);
            // Configuration narrows the unit choices. With the SaaS flag on, three values are
            // excluded. Otherwise, when the selectdata flag is off, only "99" is excluded. When
            // the SaaS flag is off and selectdata is on, nothing is excluded.
            if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
                // SaaS版の場合、「41」「98」「99」選択不可
                this.dimImeaDropDown.setDefaultChoiceExcludingValues(Arrays.asList("41", "98", "99"));
            } else if (!DocumalConfig.getInstance().getBoolean("v4.config.selectdata.enabled")) {
                // 「99」選択不可
                this.dimImeaDropDown.setDefaultChoiceExcludingValues(Arrays.asList("99"));
            }

            // 入力可能書式パターン
            initPanelInputDcmDataTable();

            // 表示可能書式パターン
            initPanelDisplayDcmDataTable();

            // The input-side and display-side action text areas use the same component type and
            // label pairing as the earlier dimRacm field.
            cmp = new ParDocumentMasterSelectActionBoxTextArea("dimIacm", new Model(this.dimBean.getDimIacm()));
            add(new CmpItemLabel("lbDimIacm",
                    new Model(this.dimBean.getDimIacm()), (CmpILabelTarget) cmp));
            add(cmp);

            cmp = new ParDocumentMasterSelectActionBoxTextArea("dimDacm",
                    new Model(this.dimBean.getDimDacm()));
            add(new CmpItemLabel("lbDimDacm",
                    new Model(this.dimBean.getDimDacm()), (CmpILabelTarget) cmp));
            add(cmp);

            // 項目プロパティ
            initItemProperty();

            // メモ
            cmp = new CmpFeedbackTextArea("dimMemm", new Model(this.dimBean.getDimMemm()));
            add(new CmpItemLabel("lbDimMemm",
                    new Model(this.dimBean.getDimMemm()), (CmpILabelTarget) cmp));
            add(cmp);

            // 保存ボタン
            add(new CmpAjaxSaveSubmitButton("saveButton",
                    DocumentMasterDetailItemDetailPanel.this.reasonForm) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // Saving is done by the shared reason form, for the whole definition rather
                    // than just this item; the tree is then reloaded so it is redrawn from the
                    // current item list.
                    DocumentMasterDetailItemDetailPanel.this.reasonForm.save();
                    DocumentMasterDetailItemDetailPanel.this.treeDataProvider.reload();
                }

                @Override
                protected void onError(final AjaxRequestTarget target, final Form<?> form) {
                    // On a failed submit only the tree is reloaded; the item's values are left as
                    // entered.
                    DocumentMasterDetailItemDetailPanel.this.treeDataProvider.reload();
                }
            });

            // データビットを更新
            changeDimDbitSelection(false);

            // 計量単位を更新
            changeDimImeaSelection(false);
        }

        /**
         * 項目データビットを更新します。
         *
         * @param selectFirstData 先頭要素を選択するか否か
         */
        private void changeDimDbitSelection(final boolean selectFirstData) {
            // 選択可能項目データビットID
            List<String> selectableDimDbitIds = null;
            // The choices depend on both the edited item and the full item list of the definition.
            try {
                selectableDimDbitIds
                  = DocumentMasterDetailItemDetailPanel.this.dimControllerHelper
                    .getSelectableDimDbitIds(this.dimBean, this.domBean.getDimList());
            } catch (final DocumalException e) {
                // When the lookup fails, the error is reported on this panel and
                // selectableDimDbitIds stays null.
                DocumalErrorHandler.error(e, this);
            }

            // initPanel calls this with false, after the data-bit dropdown exists, so an item's
            // stored data bit is kept on first display. Ajax changes call it with true so the
            // first allowed id replaces the value, for example ["COM_NAMM", "COM_MEMM"] selects
            // "COM_NAMM". Nothing is selected when the list is null or empty.
            if (selectFirstData
                    && selectableDimDbitIds != null
                    && !selectableDimDbitIds.isEmpty()) {
                // 先頭要素を選択
                this.dimDbitDropDown.getModelObject().setString(selectableDimDbitIds.get(0));
                this.dimDbitDropDown.modelChanged();
            }
            // The choice list is replaced on every call, whether or not a first element was
            // selected.
            this.dimDbitDropDown.setChoiceList(selectableDimDbitIds);
        }

        /**
         * 項目計量単位/入力桁数を更新します。
         *
         * @param selectFirstData 先頭要素を選択するか否か
         */
        private void changeDimImeaSelection(final boolean selectFirstData) {
            // Reads both dropdown models, so it can only run after the type and data-bit dropdowns
            // have been created; initPanel calls it last.
            final IValue dimDbit = this.dimDbitDropDown.getModelObject();
            final IValue dimType = this.dimTypeDropDown.getModelObject();

            String key = null;
            // The key is built only when the type has text. It joins the type's id and string with
            // a dot, so an id rendering as 7 with type "2" gives "7.2"; an empty type leaves it
            // null.
            if (dimType.getString() != null && dimType.getString().length() > 0) {
                key = String.valueOf(dimType.getId()) + "." + dimType.getString();
            }
            // Only types "1" to "4" force a unit; any other type keeps the unit already chosen.
            // modelChanged is called after each write so the dropdown picks up the new value.
            if (selectFirstData) {
                // 項目型の内容によって、計量単位が変わる
                if ("1".equals(dimType.getString())) {
                    // 項目型が「1」の場合、項目計量単位は「01」に自動設定
                    this.dimImeaDropDown.getModelObject().setString("01");
                    this.dimImeaDropDown.getDropDownChoice().modelChanged();
                } else if ("2".equals(dimType.getString())) {
                    // 項目型が「2」の場合、項目計量単位は「11」に自動設定
                    this.dimImeaDropDown.getModelObject().setString("11");
                    this.dimImeaDropDown.getDropDownChoice().modelChanged();
                } else if ("3".equals(dimType.getString())) {
                    // 項目型が「3」の場合、項目計量単位は「03」に自動設定
                    this.dimImeaDropDown.getModelObject().setString("03");
                    this.dimImeaDropDown.getDropDownChoice().modelChanged();
                } else if ("4".equals(dimType.getString())) {
                    // 項目型が「4」の場合、項目計量単位は「21」に自動設定
                    this.dimImeaDropDown.getModelObject().setString("21");
                    this.dimImeaDropDown.getDropDownChoice().modelChanged();
                }
            }
            // The extra-choices key is always passed, including null, so the unit list follows the
            // current type even when no unit was forced.
            this.dimImeaDropDown.setDefaultChoiceAdditionalValuesKey(key);

            // 項目型とデータビットの内容によって、入力桁数が変わる
            if (selectFirstData) {
                // The type check comes first, so a type "4" item gets the date default even when
                // its data bit is COM_EDIM. Otherwise COM_EDIM gets its own default and every
                // other case the general one.
                if ("4".equals(dimType.getString())) {
                    // 項目型が「4」の場合、入力桁数は「10」に自動設定
                    this.dimInumTextField.getModelObject().setString(Integer.toString(DocConsts.DEFAULT_VALUE_DIM_INUM_DATE));
                    this.dimInumTextField.getTextField().modelChanged();
                } else if ("COM_EDIM".equals(dimDbit.getString())) {
                    // データビットが「COM_EDIM」の場合「20」
                    this.dimInumTextField.getModelObject().setString(Integer.toString(DocConsts.DEFAULT_VALUE_DIM_INUM_COM_EDIM));
                    this.dimInumTextField.getTextField().modelChanged();
                } else {
                    // その他は「100」
                    this.dimInumTextField.getModelObject().setString(Integer.toString(DocConsts.DEFAULT_VALUE_DIM_INUM));
                    this.dimInumTextField.getTextField().modelChanged();
                }
            }
        }

        /** 入力可能書式パターンテーブル初期化 */
        private void initPanelInputDcmDataTable() {
            // データテーブルのデータプロバイダ
            final SortableListDataProvider<DocumentMasterDcmDetailBean> listDataProvider
              = new SortableListDataProvider<DocumentMasterDcmDetailBean>(this.dimBean.getInpDcmList());
            // カラム
            final ArrayList<IColumn<DocumentMasterDcmDetailBean>> columns
                    = new ArrayList<IColumn<DocumentMasterDcmDetailBean>>(1);
            // チェックカラム
            final CmpCheckBoxColumn<DocumentMasterDcmDetailBean> selectableCheckColumn
              = new CmpCheckBoxColumn<DocumentMasterDcmDetailBean>();
            // The table has a checkbox column, used by the delete link to find the rows to remove,
            // and a single column showing each row's UGR_NAMM property under a localized header.
            columns.add(selectableCheckColumn);
            final String lbUgrNamm = UtilStringResource
                    .createString("iteminfomation.ugrnamm.label", this).getString();
            columns.add(new CmpPropertyColumn(new Model(lbUgrNamm), "UGR_NAMM"));

            // データテーブル
            final ExtAjaxDataTable<DocumentMasterDcmDetailBean> itemDataTable
              = new ExtAjaxDataTable<DocumentMasterDcmDetailBean>("inpDcmDataTable",
                      columns, listDataProvider);
            // 追加リンク
            itemDataTable.addLeftFunction(new CmpAbstractAjaxUserGroupAddLink(
                    itemDataTable.newLeftFunctionId()) {

                /** シリアル番号 */
                private static final long serialVersionUID = 1L;

                @Override
                protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
                    // The picker allows several user groups within the company, and
                    // isOtherCompanySelection below keeps it from offering other companies.
                    return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
                }

                @Override
                protected void closedModalWindowOk(final AjaxRequestTarget target,
                        final SelectUserGroupInOut inOut) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("new input dcm");
                    }
                    // The table is added to the Ajax target before the work starts, so it is
                    // repainted even when the insert check fails.
                    target.addComponent(itemDataTable);
                    try {
                        // 選択されたユーザーグループを追加
                        final List<DocumentMasterDcmDetailBean> inpDcms = EditRightPanel.this.dimBean.getInpDcmList();
                        // Works on a copy of the live list. The real list is only cleared and
                        // refilled after checkForInsert passes, so a failed check leaves it
                        // unchanged.
                        final ArrayList<DocumentMasterDcmDetailBean> workDcms = new ArrayList<DocumentMasterDcmDetailBean>(
                                inpDcms);
                        @SuppressWarnings({ "unchecked" })
                        final List<SelectUserGroupInOut.Output> userGroups = (List) inOut.getOutput();
                        final List<DocumentMasterDcmDetailBean> appendDcms = DocumentMasterDetailItemDetailPanel.this
                                .dcmControllerHelper.create(userGroups.size());
                        // One new bean is created per chosen group, and bean i gets the code and
                        // name of group i. For example, choosing two groups appends two rows.
                        for (int i = 0; i < userGroups.size(); i++) {
                            final SelectUserGroupInOut.Output userGroup = userGroups.get(i);
                            final DocumentMasterDcmDetailBean appendDcm = appendDcms.get(i);
                            appendDcm.getComUgcd().setString(userGroup.getCode());
                            appendDcm.getUgrNamm().setString(userGroup.getName());
                        }
                        workDcms.addAll(appendDcms);
                        // The check runs on the combined old and new rows, so it sees the existing
                        // entries together with the new ones.
                        DocumentMasterDetailItemDetailPanel.this.dcmControllerHelper.checkForInsert(workDcms);
                        inpDcms.clear();
                        inpDcms.addAll(workDcms);
                    } catch (final DocumalException e) {
                        DocumalErrorHandler.error(e, this);
                        return;
                    }
                }

                @Override
                protected boolean isOtherCompanySelection() {
                    // Fixed to false, so only groups of the user's own company are offered.
                    return false;
                }
            });
            // 削除リンク
            itemDataTable.addLeftFunction(new CmpAjaxDeleteSubmit(itemDataTable.newLeftFunctionId(),
                    DocumentMasterDetailItemDetailPanel.this.reasonForm) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("delete input dcm");
                    }
                    // Removes every row ticked in this table's own checkbox column from the item's
                    // input list; the table is repainted first.
                    target.addComponent(itemDataTable);
                    final List<DocumentMasterDcmDetailBean> dcms = EditRightPanel.this.dimBean.getInpDcmList();
                    final List<DocumentMasterDcmDetailBean> deleteDcms
                      = selectableCheckColumn.getSelectedRows();
                    dcms.removeAll(deleteDcms);
                }
            });
            add(itemDataTable);
        }

        /** 表示可能書式パターンテーブル初期化 */
        private void initPanelDisplayDcmDataTable() {
            // データテーブルのデータプロバイダ
            final SortableListDataProvider<DocumentMasterDcmDetailBean> listDataProvider
              = new SortableListDataProvider<DocumentMasterDcmDetailBean>(this.dimBean.getDspDcmList());
            // カラム
            final ArrayList<IColumn<DocumentMasterDcmDetailBean>> columns
                    = new ArrayList<IColumn<DocumentMasterDcmDetailBean>>(1);
            // チェックカラム
            final CmpCheckBoxColumn<DocumentMasterDcmDetailBean> selectableCheckColumn
              = new CmpCheckBoxColumn<DocumentMasterDcmDetailBean>();
            columns.add(selectableCheckColumn);
            final String lbUgrNamm = UtilStringResource
                    .createString("iteminfomation.ugrnamm.label", this).getString();
            columns.add(new CmpPropertyColumn(new Model(lbUgrNamm), "UGR_NAMM"));

            // データテーブル
            final ExtAjaxDataTable<DocumentMasterDcmDetailBean> itemDataTable
              = new ExtAjaxDataTable<DocumentMasterDcmDetailBean>("dspDcmDataTable",
                      columns, listDataProvider);
            // 追加リンク
            itemDataTable.addLeftFunction(new CmpAbstractAjaxUserGroupAddLink(
                    itemDataTable.newLeftFunctionId()) {

                /** シリアル番号 */
                private static final long serialVersionUID = 1L;

                @Override
                protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
                    return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
                }

                @Override
                protected void closedModalWindowOk(final AjaxRequestTarget target,
                        final SelectUserGroupInOut inOut) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("new display dcm");
                    }
                    // The table is repainted even when the insert check below rejects the new
                    // rows.
                    target.addComponent(itemDataTable);
                    try {
                        // 選択されたユーザーグループを追加
                        final List<DocumentMasterDcmDetailBean> dspDcms = EditRightPanel.this.dimBean.getDspDcmList();
                        // As in the input table, the display list is replaced only after
                        // checkForInsert accepts the combined copy.
                        final ArrayList<DocumentMasterDcmDetailBean> workDcms = new ArrayList<DocumentMasterDcmDetailBean>(
                                dspDcms);
                        @SuppressWarnings({ "unchecked" })
                        final List<SelectUserGroupInOut.Output> userGroups = (List) inOut.getOutput();
                        final List<DocumentMasterDcmDetailBean> appendDcms = DocumentMasterDetailItemDetailPanel.this
                                .dcmControllerHelper.create(userGroups.size());
                        for (int i = 0; i < userGroups.size(); i++) {
                            final SelectUserGroupInOut.Output userGroup = userGroups.get(i);
                            final DocumentMasterDcmDetailBean appendDcm = appendDcms.get(i);
                            appendDcm.getComUgcd().setString(userGroup.getCode());
                            appendDcm.getUgrNamm().setString(userGroup.getName());
                        }
                        workDcms.addAll(appendDcms);
                        // A failed check throws before the clear, so the existing display rows
                        // stay as they were.
                        DocumentMasterDetailItemDetailPanel.this.dcmControllerHelper.checkForInsert(workDcms);
                        dspDcms.clear();
                        dspDcms.addAll(workDcms);
                    } catch (final DocumalException e) {
                        DocumalErrorHandler.error(e, this);
                        return;
                    }
                }

                @Override
                protected boolean isOtherCompanySelection() {
                    return false;
                }
            });
            // 削除リンク
            itemDataTable.addLeftFunction(new CmpAjaxDeleteSubmit(itemDataTable.newLeftFunctionId(),
                    DocumentMasterDetailItemDetailPanel.this.reasonForm) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("delete display dcm");
                    }
                    target.addComponent(itemDataTable);
                    final List<DocumentMasterDcmDetailBean> dcms = EditRightPanel.this.dimBean.getDspDcmList();
                    final List<DocumentMasterDcmDetailBean> deleteDcms
                      = selectableCheckColumn.getSelectedRows();
                    // Only rows ticked in the display table's checkbox column are removed from the
                    // display list.
                    dcms.removeAll(deleteDcms);
                }
            });
            add(itemDataTable);
        }

        /** 項目プロパティ初期化 */
        private void initItemProperty() {
            // First build of the property panel. It must come after the data-bit dropdown is
            // created, because updateItemProperty reads its model.
            updateItemProperty();
        }

        /**
         * 項目プロパティ更新
         *
         * @return 項目プロパティパネル
         */
        private Component updateItemProperty() {
            // The property editor is chosen from the currently selected data bit, not from the
            // stored type.
            final String dimDbit = this.dimDbitDropDown.getModelObject().getString();

            final IValue dimProm = this.dimBean.getDimProm();
            // The branch sets the editor kind: text for the three string bits, a date for
            // REL_SYMD, a relative period for ABO_SYMD and DEL_SYMD, a period plus item choice for
            // ALM_SYMD, and the default text area for any other bit, including null.
            if ("COM_NAMM".equals(dimDbit) || "COM_EDIM".equals(dimDbit) || "COM_MEMM".equals(dimDbit)) {
                // 文字列入力
                ValLocalValueString value;
                // The local value id is built from the prefix, the data bit and a kind suffix. For
                // COM_NAMM this gives "LOCAL_DOCUMENTMASTER_DIM_PROM_COM_NAMM_STRING".
                // setTransValue then links it to the item's dimProm value.
                value = ValLocalValueCreator.createValueString(LOCAL_VALUE_ID_PREFIX + "_" + dimDbit + "_STRING");
                value.setTransValue(dimProm);
                addOrReplace(new ItemPropertyTextArea(PANEL_ID_DIM_PROM, value));
            } else if ("REL_SYMD".equals(dimDbit)) {
                // 日付入力
                ValLocalValueDate value;
                value = ValLocalValueCreator.createValueDate(LOCAL_VALUE_ID_PREFIX + "_" + dimDbit + "_DATE");
                value.setTransValue(dimProm);
                addOrReplace(new ItemPropertyDateField(PANEL_ID_DIM_PROM, value));
            } else if ("ABO_SYMD".equals(dimDbit)
                    || "DEL_SYMD".equals(dimDbit)) {
                // 相対期間入力
                ValLocalValueString value;
                value = ValLocalValueCreator.createValueString(LOCAL_VALUE_ID_PREFIX + "_" + dimDbit + "_STRING");
                value.setTransValue(dimProm);
                addOrReplace(new ItemPropertyPeriodOfRelativeField(PANEL_ID_DIM_PROM, value));
            } else if ("ALM_SYMD".equals(dimDbit)) {
                // 相対期間・項目選択入力
                ValLocalValueString value;
                value = ValLocalValueCreator.createValueString(LOCAL_VALUE_ID_PREFIX + "_" + dimDbit + "_STRING");
                value.setTransValue(dimProm);
                try {
                    // 除外する項目データビットID
                    final List<String> excludingIds = Arrays.asList("COM_EDIM", "COM_NAMM");

                    // The item choices are the selectable data bits for "1", excluding COM_EDIM
                    // and COM_NAMM.
                    addOrReplace(new ItemPropertyPeriodOfRelativeAndSelectItem(PANEL_ID_DIM_PROM, value,
                                DocumentMasterDetailItemDetailPanel.this.dimControllerHelper.getSelectableDimDbitIds("1", excludingIds)));
                } catch (final DocumalException e) {
                    // When the lookup fails, the error is reported and no panel is replaced, so
                    // the panel already in the slot stays.
                    DocumalErrorHandler.error(e, this);
                }
            } else {
                // For the default case the item's dimProm value is bound directly, with no local
                // value in between.
                addOrReplace(new ItemPropertyDefault(PANEL_ID_DIM_PROM, dimProm));
            }
            // Returns whatever panel now sits under "dimPromPanel", so the Ajax handlers can
            // repaint it.
            return get(PANEL_ID_DIM_PROM);
        }
    }

    /**
     * 標準値用文字列パネルです。
     */
    private static class ItemPropertyDefault extends ExtPanel<Void> {

        /** シリアル番号 */
        private static final long serialVersionUID = 1L;

        /** 値 */
        private final IValue value;

        /**
         * Constructor.
         *
         * @param id wicket id
         * @param argValue 値
         */
        ItemPropertyDefault(final String id, final IValue argValue) {
            // Builds its children in the constructor, so unlike the right panels it needs no
            // separate init call.
            super(id);
            this.value = argValue;
            init();
        }

        /** 初期化 */
        void init() {
            // A markup id is needed so the panel can be added to an AjaxRequestTarget when the
            // data bit changes.
            setOutputMarkupId(true);
            final ParDocumentMasterHelpItemPropertyTextArea cmp
              = new ParDocumentMasterHelpItemPropertyTextArea("dimProm",
                      new Model(this.value));
            add(new CmpItemLabel("lbDimProm", new Model(this.value), cmp));
            add(cmp);
        }
    }

    /**
     * 文字列入力パネルです。
     */
    private static class ItemPropertyTextArea extends ExtPanel<Void> {

        /** シリアル番号 */
        private static final long serialVersionUID = 1L;

        /** 値 */
        private final IValue value;

        /**
         * Constructor.
         *
         * @param id wicket id
         * @param argValue 値
         */
        ItemPropertyTextArea(final String id, final IValue argValue) {
            super(id);
            this.value = argValue;
            init();
        }

        /** 初期化 */
        void init() {
            // Same layout as the default panel, but uses a plain feedback text area without the
            // help component.
            setOutputMarkupId(true);
            final CmpFeedbackTextArea cmp = new CmpFeedbackTextArea("dimProm",
                    new Model(this.value));
            add(new CmpItemLabel("lbDimProm", new Model(this.value), cmp));
            add(cmp);

        }
    }

    /**
    * 日付入力パネルです。
    */
    private static class ItemPropertyDateField extends ExtPanel<Void> {

        /** シリアル番号 */
        private static final long serialVersionUID = 1L;

        /** 値 */
        private final IValueDate value;

        /**
         * Constructor.
         *
         * @param id wicket id
         * @param argValue 値
         */
        ItemPropertyDateField(final String id, final IValueDate argValue) {
            super(id);
            this.value = argValue;
            init();
        }

        /** 初期化 */
        private void init() {
            // Takes an IValueDate so the date field is bound to a date-typed value.
            setOutputMarkupId(true);
            final CmpFeedbackDateField cmp = new CmpFeedbackDateField("dimProm",
                    new Model(this.value));
            add(new CmpItemLabel("lbDimProm", new Model(this.value), cmp));
            add(cmp);
        }
    }

    /**
    * 相対期間入力パネルです。
    */
    private static class ItemPropertyPeriodOfRelativeField extends ExtPanel<Void> {

        /** シリアル番号 */
        private static final long serialVersionUID = 1L;

        /** 値 */
        private final IValue value;

        /**
         * Constructor.
         *
         * @param id wicket id
         * @param argValue 値
         */
        ItemPropertyPeriodOfRelativeField(final String id, final IValue argValue) {
            super(id);
            this.value = argValue;
            init();
        }

        /** 初期化 */
        private void init() {
            // The relative-period field is bound to the string value created in
            // updateItemProperty.
            setOutputMarkupId(true);
            final CmpFeedbackPeriodOfRelativeField cmp
                    = new CmpFeedbackPeriodOfRelativeField("dimProm",
                            new Model(this.value));
            add(new CmpItemLabel("lbDimProm", new Model(this.value), cmp));
            add(cmp);
        }
     }

    /**
    * 相対期間・項目選択入力パネルです。
    */
    private static class ItemPropertyPeriodOfRelativeAndSelectItem extends ExtPanel<Void> {

        /** シリアル番号 */
        private static final long serialVersionUID = 1L;

        /** 値 */
        private final IValue value;

        /** 選択肢 */
        private final List<String> selectItems;

        /**
         * Constructor.
         *
         * @param id wicket id
         * @param argValue 値
         * @param argSelectItems 選択項目リスト
         */
        ItemPropertyPeriodOfRelativeAndSelectItem(final String id, final IValue argValue, final List<String> argSelectItems) {
            super(id);
            this.value = argValue;
            this.selectItems = argSelectItems;
            init();
        }

        /** 初期化 */
        private void init() {
            // The field also receives the list of data-bit ids it may offer.
            setOutputMarkupId(true);
            final CmpFeedbackPeriodOfRelativeAndSelectItemField cmp
                    = new CmpFeedbackPeriodOfRelativeAndSelectItemField("dimProm",
                            new Model(this.value), this.selectItems);
            // Unlike the other property panels, this label is created without a target component.
            add(new CmpItemLabel("lbDimProm", new Model(this.value)));
            add(cmp);
        }
     }

    /**
     * 未選択用ガイドパネルです。
     */
    private static final class BlankRightPanel extends ExtPanel<Void> {

        /** シリアルバージョン */
        private static final long serialVersionUID = 1L;

        /**
         * Constructor.
         *
         * @param id wicket id
         */
        private BlankRightPanel(final String id) {
            // The empty panel only fills the "rightPanel" slot when no item is selected; initPanel
            // adds no children.
            super(id);
        }

        /** 初期化 */
        void initPanel() {
            // nothing
        }
    }
}
