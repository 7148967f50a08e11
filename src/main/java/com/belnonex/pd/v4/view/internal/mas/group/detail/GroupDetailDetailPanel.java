/*
 * Provides the group detail tab: a form that loads the group bean when constructed, binds each of
 * its values to an input component, and saves it through the controller helper, inserting in new
 * mode and updating otherwise. In edit mode a second bean filled from the loaded one serves as a
 * baseline. When the user leaves the tab, onBeforeSubmit clears the log memo and onTabSubmit skips
 * the save if the bean still compares equal to that baseline. Saving from the confirm button
 * returns to the previous page on success, and a DocumalException is reported through the error
 * handler on this panel.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.group.GroupDetailBean;
import com.belnonex.pd.v4.controller.group.GroupDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyGroup;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupSingleSelectHiddenField;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitBeforeListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ情報詳細パネル。
 */
public class GroupDetailDetailPanel
        extends AbstractInternalPanel<GroupDetailInOut>
                implements ExtITabSubmitListener, ExtITabSubmitBeforeListener {

    private static final long serialVersionUID = 1L;

    /**
     * グループ情報詳細タブ。
     */
    public static class Tab extends ExtAbstractTab<GroupDetailInOut> {

        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         *
         * @param argTitle   タイトル
         * @param argInOut  InOut
         */
        public Tab(IModel<String> argTitle, IModel<GroupDetailInOut> argInOut) {
            // Title and InOut go to ExtAbstractTab; getPanel later hands the tab's model to a new
            // detail panel.
            super(argTitle, argInOut);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final GroupDetailDetailPanel getPanel(final String argPanelId) {
            // Each call builds a new panel instance rather than reusing an earlier one.
            return new GroupDetailDetailPanel(argPanelId, getModel());
        }
    }

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupDetailDetailPanel.class);

    /**
     * フォームID。
     */
    private static final String FORM_ID = "groupForm";

    /**
     * コンストラクタ。
     *
     * @param argId ID
     * @param argInOut InOut
     */
    public GroupDetailDetailPanel(final String argId, final IModel<GroupDetailInOut> argInOut) {
        super(argId, argInOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * パネルの初期化。
     */
    @Override
    public final void initPanel() {
        // コンポーネントの配置
        add(new GroupForm(FORM_ID, getModel()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Form<?> getTabSubmitForm() {
        // Returns the form that initPanel added under FORM_ID, so it is only there after initPanel
        // has run.
        return (Form<?>) get(FORM_ID);
    }

    /**
     * タブ押下時処理。
     */
    @Override
    public final boolean onTabSubmit(final AjaxRequestTarget argAjaxRequestTarget,
            final Form<?> argForm) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }

        /**
         * 登録時は専用メソッドを呼び出す。
         */
        boolean isSuccess = false;

        // Anything other than a GroupForm yields false. In new mode defaultBean is null, so the
        // form is saved every time. In edit mode true is returned without saving when the bean
        // still compares equal to its baseline; otherwise the result of regist decides.
        if (argForm instanceof GroupForm) {
            if (((GroupForm) argForm).defaultBean != null
                    && ((GroupForm) argForm).bean.compare(((GroupForm) argForm).defaultBean)) {
                isSuccess = true;
            } else {
                isSuccess = ((GroupForm) argForm).regist();
            }
        }

        return isSuccess;
    }

    @Override
    public final void onBeforeSubmit(AjaxRequestTarget argAjaxRequestTarget, final Form<?> argForm) {

        // Uses the same unchanged-bean test as onTabSubmit, so when nothing was edited the log
        // memo is cleared before a submit whose save onTabSubmit will skip.
        if (argForm instanceof GroupForm && ((GroupForm) argForm).defaultBean != null
                && ((GroupForm) argForm).bean.compare(((GroupForm) argForm).defaultBean)) {
            ((GroupForm) argForm).setLogMemo(null);
        }
    }

    /**
     * 機能コードを取得する。
     */
    @Override
    public final String getFunctionCode() {
        return "RMASF120";
    }

    /**
     * タブオブジェクトを生成する。
     *
     * @param argTitle タブのタイトル
     * @param argInOut InOut
     * @return タブオブジェクト
     */
    public static final Tab createTab(final String argTitle,
            final IModel<GroupDetailInOut> argInOut) {
        // Wraps the already resolved title string in a plain Model for the tab.
        return new Tab(new Model<String>(argTitle), argInOut);
    }

    /**
     * グループ詳細画面のフォーム。
     */
    private final class GroupForm extends CmpReasonForm<GroupDetailInOut> {

        private static final long serialVersionUID = 1L;

        /**
         * 画面コントローラ。
         */
        private final GroupDetailControllerHelper controllerHelper = new GroupDetailControllerHelper();

        /**
         * 新規か更新かのフラグ。
         */
        private boolean isNew;

        /**
         * 編集対象Bean。
         */
        private GroupDetailBean bean;

        /**
         * Stays null in new mode, which makes onTabSubmit always call regist and onBeforeSubmit
         * never clear the log memo; in edit mode it holds the baseline filled from the loaded
         * bean.
         */
        private GroupDetailBean defaultBean = null;

        /**
         * コンストラクタ。
         *
         * @param argId     ID
         * @param argInOut  InOut
         */
        public GroupForm(final String argId, final IModel<GroupDetailInOut> argInOut) {
            super(argId, argInOut);

            try {
                // The mode is read once here; init and regist use this field rather than reading
                // the model again.
                isNew = getModelObject().isNewProcessingMode();

                /**
                 * データ取得。
                 *  ・新規 : editGroupBeanは初期値を保持したBean
                 *  ・更新 : editGroupBeanは編集対象の現在値を保持したBean、defaultBeanは編集対象の元の値を保持したBean
                 */
                GroupDetailBean editGroupBean = null;
                GroupDetailBean beanDef = null;
                // New mode starts from a bean built with no key. Edit mode loads the group named
                // by the input's group code, then fills a second key-less bean from it with copyTo
                // to serve as the baseline for change detection.
                if (isNew) {
                    // 新規登録
                    editGroupBean = controllerHelper.create((Void) null);
                } else {
                    // 更新
                    editGroupBean = controllerHelper.create(new KeyGroup(
                            getModelObject().getInput().getGrpCode()));
                    beanDef = controllerHelper.create((Void) null);
                    editGroupBean.copyTo((beanDef));
                }
                // The fields are assigned only after both loads succeed, so if create throws, bean
                // stays null and defaultBean keeps its initial null.
                bean = editGroupBean;
                defaultBean = beanDef;

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder()
                    .append("GroupDetailBean = ").append(bean.toDebugString()).toString());
                }

                // init reads bean for every component it adds, so it must run after bean is
                // assigned.
                init();

            } catch (final DocumalException e) {
                // On failure the error is reported on the panel and the user is sent back; init is
                // skipped, so the form gets no child components.
                DocumalErrorHandler.error(e, GroupDetailDetailPanel.this);
                GroupDetailDetailPanel.this.returnPrevPage();
            }
        }

        /**
         * 初期処理。
         */
        private void init() {
            // Each field is added as an input component plus a label bound to the same value and
            // pointing at that component.
            Component cmp = null;
            final String newMessage = UtilStringResource.createString(
                    "new.message", GroupDetailDetailPanel.this).getString();

            // グループコード
            cmp = new CmpStandardFeedbackTextField("grpKecd", new Model<IValue>(bean.getGrpKecd()));
            add(cmp);
            add(new CmpItemLabel("lbGrpKecd", new Model<IValue>(bean.getGrpKecd()),
                    (CmpILabelTarget) cmp));

            // グループ名
            cmp = new CmpStandardFeedbackTextField("grpNamm", new Model<IValue>(bean.getGrpNamm()));
            add(cmp);
            add(new CmpItemLabel("lbGrpNamm", new Model<IValue>(bean.getGrpNamm()),
                    (CmpILabelTarget) cmp));

            // グループ区分（新規の場合のみ編集可）
            cmp = (Component) new CmpStandardFeedbackDropDownChoice("grpClas",
                    new Model<IValue>(bean.getGrpClas()), true).setEditFlag(isNew);
            add(cmp);
            add(new CmpItemLabel("lbGrpClas", new Model<IValue>(bean.getGrpClas()),
                    (CmpILabelTarget) cmp));
            // Shown only in new mode, next to the class field, which is editable only then.
            add(new ExtLabel("lbNewMessage1", newMessage).setVisible(isNew));

            // グループカテゴリコード（新規の場合のみ編集可）
            cmp = (Component) new CmpStandardFeedbackDropDownChoice("grpCgcd",
                    new Model<IValue>(bean.getGrpCgcd()), true).setEditFlag(isNew);
            add(cmp);
            add(new CmpItemLabel("lbGrpCgcd", new Model<IValue>(bean.getGrpCgcd()),
                    (CmpILabelTarget) cmp));
            add(new ExtLabel("lbNewMessage2", newMessage).setVisible(isNew));
            // Non-administrators do not see the category code: the field, its label and its
            // message are looked up by the ids added just above and hidden, so these ids must
            // match those adds.
            if (!DocumalWebSession.getInstance().getAccount().isSysAdm()) {
                get("grpCgcd").setVisible(false);
                get("lbGrpCgcd").setVisible(false);
                get("lbNewMessage2").setVisible(false);
            }

            // 表示順
            cmp = new CmpStandardFeedbackTextField("dspOrdr", new Model<IValue>(bean.getDspOrdr()));
            add(cmp);
            add(new CmpItemLabel("lbDspOrdr", new Model<IValue>(bean.getDspOrdr()),
                    (CmpILabelTarget) cmp));

            // 所属グループ名
            cmp = new ParAbstractUserGroupSingleSelectHiddenField("parGrcd",
                    new Model<IValue>(bean.getParNamm()), new Model<IValue>(bean.getParGrcd())) {

                    private static final long serialVersionUID = 1L;

                    // Returning null applies no filter to the group picker, and checkSelectOutput
                    // below accepts any chosen group without checks.
                    @Override
                    protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                        // フィルタなし
                        return null;
                    }

                    @Override
                    protected boolean checkSelectOutput(final AjaxRequestTarget argAjaxRequestTarget,
                            final SelectUserGroupInOut.Output argOutput) {
                        // チェックなし
                        return true;
                    }
                };
            // Output markup ids let Ajax responses re-render the picker field.
            add(cmp.setOutputMarkupId(true));
            add(new CmpItemLabel("lbParNamm", new Model<IValue>(bean.getParGrcd()),
                    (CmpILabelTarget) cmp));

            // 兼務所属グループ名
            cmp = new ParAbstractUserGroupSingleSelectHiddenField("grpUgcd",
                    new Model<IValue>(bean.getUgrNamm()),
                    new Model<IValue>(bean.getGrpUgcd())) {

                    private static final long serialVersionUID = 1L;

                    // Same picker setup as the parent group field: no filter and no check on the
                    // chosen group.
                    @Override
                    protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                        // フィルタなし
                        return null;
                    }

                    @Override
                    protected boolean checkSelectOutput(final AjaxRequestTarget argAjaxRequestTarget,
                            final SelectUserGroupInOut.Output argOutput) {
                        // チェックなし
                        return true;
                    }
                };
            add(cmp.setOutputMarkupId(true));
            add(new CmpItemLabel("lbUgrNamm", new Model<IValue>(bean.getGrpUgcd()),
                    (CmpILabelTarget) cmp));

            // 属性値
            cmp = new CmpStandardFeedbackTextArea("grpMemm", new Model<IValue>(bean.getGrpMemm()));
            add(cmp);
            add(new CmpItemLabel("lbGrpMemm", new Model<IValue>(bean.getGrpMemm()),
                    (CmpILabelTarget) cmp));

            // ログ
            setLogMemo(bean.getLogMemo());

            // 確定ボタン
            final CmpAjaxConfirmReasonRegistrationSubmitButton registButton = new CmpAjaxConfirmReasonRegistrationSubmitButton("submitButton", this) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget argAjaxRequestTarget, final Form<?> argForm) {
                    // The confirm button saves directly, with no baseline comparison, and
                    // redirects to the previous page only when the save returns true; otherwise
                    // the form stays on screen.
                    final boolean isSuccess = GroupForm.this.regist();
                    if (isSuccess) {
                        GroupDetailDetailPanel.this.returnRedirectPrevPage();
                    }
                }
            };
            // Added before setDefaultButton uses its function target as the form's default submit
            // component.
            add(registButton);

            // フォームのデフォルトボタン設定
            setDefaultButton((IFormSubmittingComponent) registButton.getFunctionTarget());

        }

        /**
         * 確定ボタン押下処理。
         *
         * @return true:正しく登録された false:エラーが発生した
         */
        public boolean regist() {
            // Returns false when the helper reports failure or throws. A thrown DocumalException
            // is reported on the panel but, unlike a failure in the constructor, does not leave
            // the page.
            boolean isSuccess = false;
            try {
                if (isNew) {
                    isSuccess = controllerHelper.insert(bean);
                } else {
                    isSuccess = controllerHelper.update(bean);
                }

            } catch (final DocumalException e) {
                DocumalErrorHandler.error(e, GroupDetailDetailPanel.this);
            }
            return isSuccess;
        }
    }
}
