/*
 * A Wicket panel lists users, categories or groups to force-delete, lets the operator pick a
 * replacement user when the input asks for one, and deletes each item through a controller helper
 * chosen by the type of the calling page. initPanel adds a busy indicator and a DeleteForm, which
 * copies the input's delete list into a list it shares with DeleteListView. On submit, each item
 * is tried in turn: successes add to a running count, and failures stay in the list and are
 * re-rendered. A run with no failures closes the window by passing the model back to the selection
 * listener, with a return code based on the success count.
 */
package com.belnonex.pd.v4.view.internal.mas.forcedelete;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.CategoryOperationControllerHelper;
import com.belnonex.pd.v4.controller.group.GroupDetailControllerHelper;
import com.belnonex.pd.v4.controller.user.UserDetailControllerHelper;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmForceDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupSingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListWebPage;
import com.belnonex.pd.v4.view.internal.mas.forcedelete.ForceDeleteInOut.DeleteInfo;
import com.belnonex.pd.v4.view.internal.mas.group.list.GroupListWebPage;
import com.belnonex.pd.v4.view.internal.mas.user.list.UserListWebPage;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.indicator.ExtIndicator;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ、カテゴリ、ユーザグループの強制削除確認パネル
 *
 */
public final class ForceDeletePanel extends AbstractInternalSelectableContentPanel<ForceDeleteInOut> {

    /**
     * <code>serialVersionUID</code>フィールド
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(ForceDeletePanel.class);

    /**
     * コンストラクタ
     *
     * @param id コンポーネントID
     * @param model モデル
     * @param selectedListener 選択完了リスナ
     */
    public ForceDeletePanel(String id, IModel<ForceDeleteInOut> model,
        IInternalSelectedListener<ForceDeleteInOut> selectedListener) {
        super(id, model, selectedListener);

        // デバッグログを出力
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel#initPanel()
     */
    @Override
    public void initPanel() {
        add(new ExtIndicator("indicatorModal"));
        // The form gets the panel's own model, so the ForceDeleteInOut it reads is the same object
        // that closeWindow later hands back to the listener.
        add(new DeleteForm("deleteForm", getModel()));
    }

    /*
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel#getFunctionCode()
     */
    @Override
    public String getFunctionCode() {
        // This fixed function code is handed to the base panel for this screen.
        return "RMASFXX0";
    }

    /**
     * 強制削除確認フォーム
     *
     */
    private final class DeleteForm extends CmpReasonForm<ForceDeleteInOut> {

        /**
         * <code>serialVersionUID</code>フィールド
         */
        private static final long serialVersionUID = 1L;

        /**
         * 削除情報リスト
         */
        private List<DeleteInfo> deleteInfos = new ArrayList<>();

        /**
         * 置換先ユーザー
         */
        private ValLocalValueString toConvertUsrCode = null;

        /**
         * 置換先ユーザー名称
         */
        private ValLocalValueString toConvertUsrNamm = null;

        /**
         * 削除成功件数
         */
        private int deletedCount = 0;

        /**
         * コンストラクタ
         *
         * @param id コンポーネントID
         * @param model モデル
         */
        public DeleteForm(String id, IModel<ForceDeleteInOut> model) {
            super(id, model);
            // init runs after super, so the model is already set and getModelObject returns the
            // in-out object.
            init();
        }

        /**
         * パネルを初期化します。
         */
        private void init() {

            ForceDeleteInOut inOut = getModelObject();

            // 削除対象リスト
            deleteInfos.addAll(inOut.getInput().getDeleteInfos());
            // The list view is given the same deleteInfos instance that forceDelete later trims,
            // so after a submit it shows only the failed items. The container outputs a markup id
            // so an Ajax response can re-render it.
            WebMarkupContainer deleteListContainer =
                new WebMarkupContainer("deleteListContainer");
            deleteListContainer.setOutputMarkupId(true);
            DeleteListView deleteListView = new DeleteListView("deleteList", deleteInfos);
            deleteListContainer.add(deleteListView);
            add(deleteListContainer);

            // 置換先ユーザー
            toConvertUsrCode = ValLocalValueCreator.createValueString(
                "LOCAL_USER_CONVERT_STRING");
            // The code and the display name are separate local values, given to the selector as
            // its second and first models.
            toConvertUsrNamm = ValLocalValueCreator.createValueString(
                "LOCAL_USER_CONVERT_NAME_STRING");
            ParAbstractUserGroupSingleSelectHiddenField cmp =
                new ParAbstractUserGroupSingleSelectHiddenField(
                    "toConvertUsrCode", new Model<IValue>(toConvertUsrNamm),
                    new Model<IValue>(toConvertUsrCode)) {
                    /** <code>serialVersionUID</code>. */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                        return null;
                    }

                    @Override
                    protected boolean checkSelectOutput(AjaxRequestTarget target,
                        SelectUserGroupInOut.Output out) {
                        // This rejects a chosen user whose code equals the key of any item still
                        // in the delete list, such as picking one of the users being deleted. It
                        // records VAL675-E and returns false.
                        for (DeleteInfo deleteInfo : deleteInfos) {
                            if (deleteInfo.getKey().equals(out.getCode())) {
                                // 削除対象に含まれるユーザーは選択不可
                                error(new Message("VAL675-E").getMessage());
                                return false;
                            }
                        }
                        return true;
                    }

                    @Override
                    protected void onBeforeRender() {
                        super.onBeforeRender();
                        // This hides the selector's own feedback component on every render.
                        getFeedbackComponent().setVisible(false);
                    }
                };
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel(
                "lbToConvertUsrCode", new Model<IValue>(toConvertUsrCode), (CmpILabelTarget) cmp));
            // When the input hides the replacement user, the selector is hidden and the code value
            // is made nullable, so the submit check below passes with no user chosen.
            if (!inOut.getInput().isVisibleConvertUser()) {
                cmp.setVisible(false);
                toConvertUsrCode.setTypeNotNull(false);
            }

            // キャンセルボタン押下
            CmpAjaxCancelLinkButton cancelButton =
                new CmpAjaxCancelLinkButton("cancelButton") {
                    /**
                     * <code>serialVersionUID</code>フィールド
                     */
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick(AjaxRequestTarget target) {
                        // Cancel goes through closeWindow too, so the listener is still notified.
                        // If nothing was deleted yet, deletedCount is 0 and the return code is 1.
                        closeWindow(target);
                    }
                };
            add(cancelButton);

            // 削除ボタン押下
            add(new CmpAjaxConfirmForceDeleteSubmitButton("forceDeleteButton", this) {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 1L;

                // The replacement user is required only while its value type is not-null. A null
                // or empty code reports APP010-E and returns before any item is deleted.
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // 置換先ユーザー入力チェク
                    if (toConvertUsrCode.getType().isTypeNotNull()
                        && (toConvertUsrCode.getString() == null
                        || toConvertUsrCode.getString().length() == 0)) {
                        // 置換先ユーザー未入力
                        error(new Message("APP010-E").getMessage());
                        return;
                    }
                    // forceDelete returns true only when every remaining item succeeded. Otherwise
                    // only deleteListContainer is re-rendered to show the failures, and the window
                    // stays open so they can be tried again.
                    if (forceDelete()) {
                        // 失敗がなければウィンドウを閉じる。
                        closeWindow(target);
                    } else {
                        // 失敗があれば失敗リストを更新
                        target.addComponent(deleteListContainer);
                    }
                }
            });
        }

        /**
         * コンポーネント（ウィンドウ）を閉じます。
         *
         * @param target ajaxリクエストターゲット
         */
        private void closeWindow(AjaxRequestTarget target) {
            ForceDeleteInOut inOut = getModelObject();
            // This is the page of the component that opened the dialog. If it is an
            // ExtAbstractWebPage, its feedback messages are saved before the listener is told the
            // dialog is finished.
            Component component = inOut.getInput().getComponent().getPage();
            if (component instanceof ExtAbstractWebPage<?>) {
                ExtAbstractWebPage<?> page = (ExtAbstractWebPage<?>) component;
                page.saveFeedbackMessages();
            }

            // The return code is 0 when at least one item was deleted during this panel's life,
            // and 1 otherwise. deletedCount is never reset, so a submit that deletes 2 of 3 items
            // followed by Cancel still returns 0.
            if (deletedCount > 0) {
                inOut.setReturnCode(0);
            } else {
                inOut.setReturnCode(1);
            }
            // selected passes the in-out object, now carrying its return code, to the selection
            // listener given to the panel.
            selected(inOut, target);
        }

        /**
         * 削除対象に対して、強制削除を行います。
         *
         * @return 全て成功の場合はtrue
         */
        private boolean forceDelete() {
            // Every item is tried, even after a failure. For items A, B and C with only B failing,
            // deletedCount rises by 2, the result is false, and the list is left as [B].
            boolean result = true;
            List<DeleteInfo> failedInfos = new ArrayList<>();
            for (DeleteInfo deleteInfo : deleteInfos) {
                if (forceDelete(deleteInfo)) {
                    ++deletedCount;
                } else {
                    result = false;
                    failedInfos.add(deleteInfo);
                }
            }
            // 失敗したものだけをリストに残す
            deleteInfos.clear();
            deleteInfos.addAll(failedInfos);
            return result;
        }

        /**
         * 指定削除対象に対して、強制削除を行います。
         *
         * @param deleteInfo 削除対象
         * @return 成功の場合はtrue
         */
        private boolean forceDelete(DeleteInfo deleteInfo) {
            try {
                // The action label is read from the "forcedelete.execute" string resource. It is
                // passed to the controllers as the action name and used in the completion message.
                String forceDeleteName =
                    UtilStringResource.createString(
                        "forcedelete.execute", ForceDeletePanel.this).getString();
                boolean result = false;
                ForceDeleteInOut inOut = getModelObject();
                Component cmp = inOut.getInput().getComponent();
                // The helper is chosen by the class of the opener's page. The user helper also
                // gets the replacement user code, and the group helper also gets the item's
                // option. A page of any other type leaves result false, so the item counts as a
                // failure.
                if (cmp.getPage() instanceof UserListWebPage) {
                    UserDetailControllerHelper controllerHelper =
                        new UserDetailControllerHelper();
                    result = controllerHelper.forceDelete(
                        deleteInfo.getKey(), deleteInfo.getName(), forceDeleteName,
                        toConvertUsrCode.getString());
                } else if (cmp.getPage() instanceof CategoryListWebPage) {
                    CategoryOperationControllerHelper controllerHelper =
                        new CategoryOperationControllerHelper();
                    result = controllerHelper.forceDelete(
                        deleteInfo.getKey(), deleteInfo.getName(), forceDeleteName);
                } else if (cmp.getPage() instanceof GroupListWebPage) {
                    GroupDetailControllerHelper controllerHelper =
                        new GroupDetailControllerHelper();
                    result = controllerHelper.forceDelete(
                        deleteInfo.getKey(), deleteInfo.getName(), deleteInfo.getOption(), forceDeleteName);
                }
                if (result) {
                    // 削除完了メッセージ -- [0] 機能、[1]削除対象の名称
                    Message message = new Message(
                        "APP210-I", new Object[] { forceDeleteName, deleteInfo.getName() });
                    // On success this adds APP210-I as an info message, with the action name as
                    // argument 0 and the item name as argument 1.
                    info(message.toString());
                }
                return result;
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, ForceDeletePanel.this);
                return false;
            }
        }
    }

    /**
     * 削除対象リスト表示ビュー
     *
     */
    private static class DeleteListView extends ExtAbstractListView<DeleteInfo> {

        /**
         * <code>serialVersionUID</code>フィールド
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         *
         * @param id コンポーネントID
         * @param list 削除情報リスト
         */
        public DeleteListView(String id, List<DeleteInfo> list) {
            super(id, list);
        }

        @Override
        protected void populateItem(ListItem<DeleteInfo> item) {
            DeleteInfo deleteInfo = item.getModelObject();
            // Each row shows only the item's name, taken from the DeleteInfo of that list item.
            item.add(new ExtLabel("deleteItem", deleteInfo.getName()));
        }
    }
}
