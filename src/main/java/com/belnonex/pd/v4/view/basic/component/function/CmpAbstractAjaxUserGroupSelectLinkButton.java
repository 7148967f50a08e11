/*
 * Shows a pair of buttons, select and clear selection, that drive a user/group selection modal
 * dialog, with the selection mode and button labels taken from string resources keyed by the
 * subclass's item ID. init resolves the mode, lets the subclass adjust the SelectUserGroupInOut,
 * builds the modal window, then builds a Span panel holding both buttons. The select button may
 * replace the mode in the input and then opens the window. On close, the span and the page are
 * queued for redraw, and the result is dispatched to closedModalWindowOk for return code 0 or to
 * closedModalWindowCancel otherwise. The clear button's visibility and click handling are
 * delegated to abstract hooks.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザグループアクセス選択機能コンポーネント<br>
 *
 */
public abstract class CmpAbstractAjaxUserGroupSelectLinkButton extends CmpAbstractFunction {

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(CmpAbstractAjaxUserGroupSelectLinkButton.class);

    /** リソースキー定数[USERGROUP_SELECTION]. */
    private static final String RESOURCE_KEY_USERGROUP_SELECTION = "usergroup.selection";

    /** パネルID [選択取消リンク] */
    private static final String PANEL_ID_SELECTION_CANCEL = "selCanButton";

    /** パネルID [選択リンク] */
    private static final String PANEL_ID_SELECTION = "selectButton";

    /** パネルID [USER GROUP] */
    private static final String PANEL_ID_USER_GROUP_WINDOW = "userGroupModalWindow";

    /** モーダルウィンドウ */
    private SelectUserGroupModalWindow modalWindow = null;

    /** SPAN */
    private ExtPanel<Void> span = null;

    /**
     * コンストラクタ
     *
     * @param id ID
     */
    public CmpAbstractAjaxUserGroupSelectLinkButton(final String id) {
        super(id);
        // init calls getItemId, getModifyUserGroupSelectionMode, settingSelectUserGroupInOut and
        // the label getters during construction, so subclass overrides run before the subclass's
        // own fields are initialized.
        init();
    }

    /**
     * 初期化
     *
     */
    private void init() {
        // 取得可能なユーザグループ選択モード取得
        EnumSelectUserGroupSelectionMode userGroupSelectionMode = getUserGroupSelectionMode();
        // A non-null mode from the subclass takes precedence over the resource-derived mode; a
        // null keeps the resource-derived one.
        if (null != getModifyUserGroupSelectionMode()) {
            userGroupSelectionMode = getModifyUserGroupSelectionMode();
        }
        // The input is created and adjusted once and then kept as the window's model, so settings
        // made in settingSelectUserGroupInOut persist across every open of the dialog.
        SelectUserGroupInOut inout = SelectUserGroupInOut.create(userGroupSelectionMode);
        // 既定値や追加設定をする
        settingSelectUserGroupInOut(inout);

        // ユーザグループ・モーダルウィンドウ定義
        modalWindow = new SelectUserGroupModalWindow(PANEL_ID_USER_GROUP_WINDOW, new Model(
                inout)) {

            private static final long serialVersionUID = 1L;

            @Override
            public void show(final AjaxRequestTarget target) {
                SelectUserGroupInOut inOut = getModelObject();
                // The boss user code is refreshed on each open, so it follows the session account
                // at click time rather than at construction.
                inOut.getInput().setUsrCodeForBoss(
                        CmpAbstractAjaxUserGroupSelectLinkButton.this.getUsrCodeForBoss());
                super.show(target);
            }

            /**
             * モーダルウィンドウクローズ。<br>
             */
            @Override
            public void closedModalWindowImpl(final AjaxRequestTarget target) {

                // Adding the span redraws both buttons, so the clear button's isVisible result is
                // re-evaluated after the selection changes.
                target.addComponent(span);
                // サーブレットレスポンスにダイアログの再描画を指定する
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                // ユーザグループ情報を取得する
                SelectUserGroupInOut inOut = getModelObject();

                // Return code 0 is the only value treated as OK; all others go to the cancel hook.
                if (inOut.isReturnCode(0)) {

                    // 「OK」選出時
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("OK.");
                    }

                    // The span and page are already queued on the target, so subclass changes made
                    // here from the chosen users or groups appear in this response.
                    CmpAbstractAjaxUserGroupSelectLinkButton.this.closedModalWindowOk(target, inOut);

                } else {

                    // キャンセル選出時
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("CANCEL.");
                    }

                    CmpAbstractAjaxUserGroupSelectLinkButton.this.closedModalWindowCancel(target,
                            inOut);
                }
            }
        };
        // The window must be added before it can be shown; span is created only afterwards, but
        // the window uses span only inside its callbacks, which run after construction has
        // finished.
        add(modalWindow);

        // span must be assigned here because getFunctionTarget returns it and both the close
        // callback and the clear button re-render it.
        span = new Span("span");
        add(span);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Component getFunctionTarget() {
        // Final, so the function's target is always the span holding the two buttons.
        return span;
    }

    /**
     * 選択可能なユーザグループ選択モード（定義）を取得します。<br>
     *
     * @return ユーザグループ選択モード（変更しない場合null）
     */
    protected abstract EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode();

    /**
     * SelectUserGroupInOut の追加変更
     * 例：SelectUserGroupInOut 初期パラメータの既定値変更や他項目の初期登録など
     *
     * @param inout ユーザグループ選択入出力パラメータ
     */
    protected void settingSelectUserGroupInOut(SelectUserGroupInOut inout) {
        // 特になし
    }

    /**
     * 「選択取消」ボタン表示/非表示フラグを取得します。<br>
     *
     * @return 「選択取消」ボタンを表示する場合true
     */
    protected abstract boolean isVisibleSelectionCancelButton();

    /**
     * 「選択取消」ボタンが押下された際の処理
     *
     * @param target AjaxRequestTarget
     */
    protected abstract void onSelectionCancelButtonClick(final AjaxRequestTarget target);

    /**
     * モーダルウィンドウクローズ。<br>
     * ※「OK」ボタン押下処理
     *
     * @param target target
     * @param inOut ユーザグループ選択入出力パラメータ
     */
    protected abstract void closedModalWindowOk(final AjaxRequestTarget target,
            final SelectUserGroupInOut inOut);

    /**
     * モーダルウィンドウクローズ。<br>
     * ※「キャンセル」ボタン押下処理
     */
    protected void closedModalWindowCancel(final AjaxRequestTarget target,
            final SelectUserGroupInOut inOut) {
        // Cancel handling is a no-op unless a subclass overrides it.
        return;
    }

    /**
     * 項目IDを取得します。リソースキーの一部として使用します。
     *
     * @return 項目ID
     */
    protected abstract String getItemId();

    /**
     * ユーザグループ選択モード取得
     *
     * @return ユーザグループ選択モード
     */
    private EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
        String id = getItemId();
        // SINGLE_USER is the fallback whenever the mode resource is missing, yields null, or
        // matches none of the names tested below.
        EnumSelectUserGroupSelectionMode enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER;

        // （必須）ユーザグループ選択モード取得
        String mode = null;
        try {
            // The key is built from the item ID; for example, an item ID of approver looks up
            // usergroup.selection.approver.mode.
            mode = UtilStringResource.createString(
                    RESOURCE_KEY_USERGROUP_SELECTION + "." + id + ".mode", this).getString();
            mode = UtilString.s2n(mode);
        } catch (MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }
        if (null != mode) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(mode);
            }
            // The comparison is exact and case-sensitive against each constant's toString; for
            // example, the resource value MULTI_GROUP selects MULTI_GROUP, while multi_group falls
            // through to SINGLE_USER.
            if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_GROUP.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_GROUP_COMPANY
                    .toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP_COMPANY;
            } else if (mode
                    .equals(EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP_COMPANY
                    .toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP_COMPANY;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;

            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT
                    .toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS_LIMIT;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_GROUP.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_GROUP;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_GROUP_COMPANY
                    .toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_GROUP_COMPANY;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY
                    .toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
            } else if (mode
                    .equals(EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
            }
        }
        // Only the constants tested above can be produced from a resource; any other text leaves
        // the default in place.
        return enumMode;
    }

    /**
     * ユーザコード取得<br>
     * SelectUserGroupInOut input.usrCodeForBoss に指定するユーザーコード<br>
     *
     * @return ログインユーザのユーザコード
     */
    protected String getUsrCodeForBoss() {
        // This is read from the session on every call; the window's show override relies on that
        // to pick up the current user.
        return DocumalWebSession.getInstance().getAccount()
                .getUserCode();

    }

    /**
     * 選択取消ボタン表示名 を取得します。<br>
     * id毎に表示を切り替える場合に使用します。<br>
     *
     * @return 選択取消ボタン表示名
     */
    protected final String getSelectionCancelButtonName() {
        String id = getItemId();
        String label = "";
        try {
            // The label key follows the pattern usergroup.selection.<itemId>.cancel.label.
            label = UtilStringResource.createString(
                    RESOURCE_KEY_USERGROUP_SELECTION + "." + id + ".cancel.label", this)
                    .getString();
        } catch (MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }
        // If the resource is missing, the empty initial value is returned, so the button renders
        // without a label instead of failing.
        return label;
    }

    /**
     * 選択ボタン表示名 を取得します。<br>
     * id毎に表示を切り替える場合に使用します。<br>
     *
     * @return 選択ボタン表示名
     */
    protected final String getSelectionButtonName() {
        String id = getItemId();
        String label = "";
        try {
            // The label key follows the pattern usergroup.selection.<itemId>.selection.label; a
            // missing key again leaves the label empty.
            label = UtilStringResource.createString(
                    RESOURCE_KEY_USERGROUP_SELECTION + "." + id + ".selection.label", this)
                    .getString();
        } catch (MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }
        return label;
    }

    /**
     * ユーザグループアクセス選択機能SpanPanel
     *
     */
    private class Span extends ExtPanel<Void> {
        /** シリアルバージョンID */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         *
         * @param id ID
         */
        Span(final String id) {
            super(id);
            // Span is an inner class, so its init reaches the outer hooks and fields; the labels
            // it reads are fixed at construction and are not refreshed on later renders.
            init();
        }

        /**
         * 初期化
         *
         */
        private void init() {
            // Wicket needs a markup ID on the span so that target.addComponent can replace it in
            // an Ajax response.
            setOutputMarkupId(true);

            // 選択取消リンク
            ExtAbstractAjaxLink<Void> selectionCancelButton = new ExtAbstractAjaxLink<Void>(
                    PANEL_ID_SELECTION_CANCEL) {

                private static final long serialVersionUID = 1L;

                @Override
                public boolean isVisible() {
                    // Wicket evaluates this on every render, so the subclass flag can change
                    // between requests and take effect once the span is redrawn.
                    return isVisibleSelectionCancelButton();
                }

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // The span is redrawn before the hook runs, so any change in the clear
                    // button's visibility caused by the hook is rendered in this response.
                    target.addComponent(span);
                    // サーブレットレスポンスにダイアログの再描画を指定する
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(),
                            target);

                    onSelectionCancelButtonClick(target);
                }
            };

            // 選択取消名ラベル
            ExtLabel selectionCancelName = new ExtLabel("selCanName",
                    getSelectionCancelButtonName());

            // レイアウト設定
            selectionCancelButton.add(selectionCancelName);
            add(selectionCancelButton);

            // 選択ボタン
            ExtAbstractAjaxLink<String> selectionButton = new ExtAbstractAjaxLink<String>(
                    PANEL_ID_SELECTION) {

                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // The override is applied to the shared input on every click, so a mode that
                    // settingSelectUserGroupInOut or an earlier dialog changed is reset before
                    // each open whenever the subclass returns a non-null mode.
                    if (null != getModifyUserGroupSelectionMode()) {
                        modalWindow.getModelObject().getInput()
                                .setSelectionMode(getModifyUserGroupSelectionMode());
                    }
                    // The click only opens the window; the result is handled later in
                    // closedModalWindowImpl.
                    modalWindow.show(target);
                }
            };

            // 選択ボタンラベル
            ExtLabel selectionButtonName = new ExtLabel("selectName", getSelectionButtonName());

            // レイアウト設定
            selectionButton.add(selectionButtonName);
            // Both buttons live inside the span, which is why re-rendering the span alone
            // refreshes them together.
            add(selectionButton);
        }
    }

}
