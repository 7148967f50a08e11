/*
 * Shows a select button that opens a mobile modal window for choosing users or groups, plus an
 * optional cancel-selection button, and passes the result to subclass callbacks. At construction
 * the selection mode is resolved from string resources keyed by getItemId(), and a subclass
 * override from getModifyUserGroupSelectionMode() can replace it. The mode seeds the
 * SelectUserGroupInOut model that is shared with the window. When the window closes, the button
 * panel and page components are re-rendered. Control then goes to closedModalWindowOk or
 * closedModalWindowCancel, chosen by the window's return code.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupMobileModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.MissingResourceException;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajaxリンクボタンとユーザー・グループ選択ダイアログ（モバイル）を表示するコンポーネント。
 */
public abstract class CmpAbstractAjaxUserGroupSelectMobileLinkButton extends CmpAbstractFunction {

    /**
     * Used at trace level to record which close branch ran, and at debug level for missing
     * resources and the resolved mode text.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CmpAbstractAjaxUserGroupSelectMobileLinkButton.class);

    /**
     * ユーザー・グループ選択に関するリソースのキー。
     * <p>
     * ヒエラルキーは以下のようになる。<br>
     * "usergroup.selection"
     * ┗"{アイテムID}"<br>
     * ┃　┣"mode"<br>
     * ┃　┣"cancel.label"<br>
     * ┃　┗"selection.label"
     * </p>
     */
    private static final String RESOURCE_KEY_USERGROUP_SELECTION = "usergroup.selection";

    /**
     * ID of キャンセル button panel.
     */
    private static final String PANEL_ID_SELECTION_CANCEL = "selCanButton";

    /**
     * ID of 選択 button panel.
     */
    private static final String PANEL_ID_SELECTION = "selectButton";

    /**
     * ID of ユーザーグループ・モーダルウィンドウ panel.
     */
    private static final String PANEL_ID_USER_GROUP_WINDOW = "userGroupModalWindow";

    /** モーダルウィンドウ */
    private SelectUserGroupMobileModalWindow modalWindow = null;

    /**
     * The panel that holds both buttons. It is re-rendered after every window close and every
     * cancel click, and it is what setFunctionEnabled acts on.
     */
    private ExtPanel<Void> span = null;

    /**
     * @param id
     *            コンポーネント ID
     */
    public CmpAbstractAjaxUserGroupSelectMobileLinkButton(String id) {
        // The superclass constructor runs before subclass fields are assigned, so init() and the
        // abstract methods it calls must not depend on subclass instance state.
        super(id);

        // init() calls getItemId(), getModifyUserGroupSelectionMode() and
        // settingSelectUserGroupInOut() here, during construction.
        init();
    }

    /**
     * コンポーネントの初期化。
     */
    private void init() {

        // Falls back to SINGLE_USER when the resource is missing or matches no known mode.
        EnumSelectUserGroupSelectionMode userGroupSelectionMode = getUserGroupSelectionMode();
        // A non-null override wins over the resource value. A null override means none was given,
        // and the resource mode is kept.
        if (getModifyUserGroupSelectionMode() != null) {
            userGroupSelectionMode = getModifyUserGroupSelectionMode();
        }

        SelectUserGroupInOut inout = SelectUserGroupInOut.create(userGroupSelectionMode);
        // Subclass hook that adjusts the input before it becomes the window's model. The same
        // inout object is reused for every later show.
        settingSelectUserGroupInOut(inout);

        // The window is created before the button panel. The select link reaches it through the
        // modalWindow field when clicked.
        modalWindow = new SelectUserGroupMobileModalWindow(PANEL_ID_USER_GROUP_WINDOW, new Model<SelectUserGroupInOut>(inout)) {
            private static final long serialVersionUID = 1L;

            @Override
            public void show(AjaxRequestTarget target) {
                // Refreshes the approver user code on every show, so a change of login account in
                // the session is picked up at open time.
                SelectUserGroupInOut inOut = getModelObject();
                inOut.getInput().setUsrCodeForBoss(getUsrCodeForBoss());
                super.show(target);
            }

            @Override
            public void closedModalWindowImpl(AjaxRequestTarget target) {
                // Adds the span to the Ajax target so the buttons redraw with any visibility
                // change from the subclass callbacks.
                target.addComponent(span);
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                SelectUserGroupInOut inOut = getModelObject();
                // A return code of 0 is treated as OK. Any other code goes to the cancel path.
                if (inOut.isReturnCode(0)) {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("OK.");
                    }
                    closedModalWindowOk(target, inOut);
                } else {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("CANCEL.");
                    }
                    closedModalWindowCancel(target, inOut);
                }
            }
        };
        // Must be added to this component so the window can render and receive Ajax events.
        add(modalWindow);

        // Assigned after the window exists. The window's close handler reads span only when it
        // runs, by which time the field is set.
        span = new Span("span");
        add(span);
    }

    /**
     * 承認機能用。
     *
     * @return ログインユーザーのユーザーコード。
     */
    protected String getUsrCodeForBoss() {
        // Taken from the current session's account each time it is called, not cached.
        return DocumalWebSession.getInstance().getAccount().getUserCode();
    }

    /**
     * Returning the span means enabling or disabling the function affects both the select and the
     * cancel-selection buttons.
     */
    @Override
    public final Component getFunctionTarget() {
        return span;
    }

    /**
     * ユーザー・グループ入力モードを使用時に変更する場合は、通知指示すること。<br/>
     * 通知される新しい値が null の場合は、未指定を意味する。
     *
     * @return 変更用の入力モード
     * @see #getItemId()
     */
    protected abstract EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode();

    /**
     * 最終モデル作成時に呼び出される。<br>
     * 入力値のカスタマイズが必要な場合はこれを実装する。
     *
     * @param inout
     *            モーダルウィンドウのモデルとしてセットする前の状態の引数オブジェクト
     */
    protected void settingSelectUserGroupInOut(SelectUserGroupInOut inout) {
    }

    /**
     * 選択キャンセルボタンを表示するかどうか。
     *
     * @return 真値のとき、表示する。
     */
    protected abstract boolean isVisibleSelectionCancelButton();

    /**
     * 選択キャンセルボタンのクリックイベントの処理を行う。
     *
     * @param target
     *            ターゲットAjaxリクエスト
     */
    protected abstract void onSelectionCancelButtonClick(AjaxRequestTarget target);

    /**
     * モーダルウィンドウの「OK」が押されたことにより、ウィンドウが閉じた（cloase）ときの処理を行う。
     *
     * @param target
     *            ターゲットAjaxリクエスト
     * @param inOut
     *            引数オブジェクト
     */
    protected abstract void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut);

    /**
     * モーダルウィンドウの「キャンセル」が押されたことにより、ウィンドウが閉じた（cloase）ときの処理を行う。<br>
     * 「キャンセル」時の処理が必要ない場合は実装の必要なし。
     *
     * @param target
     *            ターゲットAjaxリクエスト
     * @param inOut
     *            引数オブジェクト
     */
    protected void closedModalWindowCancel(@SuppressWarnings("unused") AjaxRequestTarget target, @SuppressWarnings("unused") SelectUserGroupInOut inOut) {
        // オーバーライド可能にするため、何もしない。
    }

    /**
     * リソースキー参照用のIDを返す。<br>
     * ユーザー及びグループの選択に関する設定は、具象クラスごとにリソースコンポーネントに記述する。
     *
     * @return 選択に関するリソースを参照するためのキー
     */
    protected abstract String getItemId();

    /**
     * リソースから選択モードを参照してEnumオブジェクトとして返す。
     *
     * @return 選択モードの Enum。リソースにキーがない場合は単一ユーザ。
     */
    private EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {

        // The item ID forms the middle of each resource key. For example, ID "req" gives
        // "usergroup.selection.req.mode".
        String id = getItemId();

        // 選択モードはkey値を設定しておくことでこのキーを元にリソース読出しを行う。
        EnumSelectUserGroupSelectionMode enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER; // デフォルトは単一ユーザー。
        // Stays null when the resource lookup throws, which leaves the SINGLE_USER default in
        // place.
        String mode = null;
        try {
            // The resource is looked up relative to this component.
            mode = UtilStringResource.createString(RESOURCE_KEY_USERGROUP_SELECTION + "." + id + ".mode", this).getString();
            // Passes the raw text through UtilString.s2n before the null check below.
            mode = UtilString.s2n(mode);
        } catch (MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        // The text is compared exactly against each constant's toString(). A value that matches
        // none keeps SINGLE_USER.
        if (mode != null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(mode);
            }
            if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_GROUP.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_GROUP_COMPANY.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_GROUP_COMPANY;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP_COMPANY.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER_GROUP_COMPANY;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.SINGLE_USER_BOSS;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_GROUP.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_GROUP;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_GROUP_COMPANY.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_GROUP_COMPANY;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP_COMPANY;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
            } else if (mode.equals(EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT.toString())) {
                enumMode = EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
            }
        }

        // Never null. At worst it is the SINGLE_USER default.
        return enumMode;
    }

    /**
     * リソースから選択キャンセルボタン用のボタンの表示名を参照して返す。<br>
     * 表示名の設定がない場合は空文字列を返す。
     *
     * @return 表示名
     */
    protected final String getSelectionCancelButtonName() {

        // Reads "usergroup.selection.{itemId}.cancel.label". It is called once while the Span is
        // built, so the label is fixed for the component's lifetime.
        String id = getItemId();

        // キャンセルボタンの表示名はkey値を設定しておくことでこのキーを元にリソース読出しを行う。
        String label = "";
        // A MissingResourceException is logged at debug level only, and the empty string is
        // returned.
        try {
            label = UtilStringResource.createString(RESOURCE_KEY_USERGROUP_SELECTION + "." + id + ".cancel.label", this).getString();
        } catch (MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        return label;
    }

    /**
     * リソースから選択ボタン用のボタンの表示名を参照して返す。<br>
     * 表示名の設定がない場合は空文字列を返す。
     *
     * @return 表示名
     */
    protected final String getSelectionButtonName() {

        // Reads "usergroup.selection.{itemId}.selection.label". It has the same once-only lookup
        // and the same empty-string fallback as the cancel label.
        String id = getItemId();

        // ボタンの表示名はkey値を設定しておくことでこのキーを元にリソース読出しを行う。
        String label = "";
        try {
            label = UtilStringResource.createString(RESOURCE_KEY_USERGROUP_SELECTION + "." + id + ".selection.label", this).getString();
        } catch (MissingResourceException e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(e.getMessage(), e);
            }
        }

        return label;
    }

    /**
     * 選択ボタンと選択キャンセルボタンをまとめるパネル。
     */
    private class Span extends ExtPanel<Void> {

        /**
         * Inner class, so its links can use the outer span, modalWindow and the abstract
         * callbacks.
         */
        private static final long serialVersionUID = 1L;

        /**
         * @param id
         *            コンポーネント ID
         */
        Span(String id) {
            // init() builds both links immediately, which calls the label getters on the outer
            // instance during construction.
            super(id);
            init();
        }

        /**
         * コンポーネントの初期化。
         */
        private void init() {
            // A markup ID is required so the span can be added to an Ajax target and replaced in
            // place.
            setOutputMarkupId(true);
            {
                // 選択キャンセルボタン
                add(new ExtAbstractAjaxLink<Void>(PANEL_ID_SELECTION_CANCEL) {

                    private static final long serialVersionUID = 1L;

                    // Visibility is asked of the subclass on every render, not fixed at
                    // construction.
                    @Override
                    public boolean isVisible() {
                        return isVisibleSelectionCancelButton();
                    }

                    @Override
                    public void onClick(AjaxRequestTarget target) {
                        // Re-renders the button panel and all page components before the subclass
                        // handler runs, so the handler can add further components.
                        target.addComponent(span);
                        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                        onSelectionCancelButtonClick(target);
                    }

                }.add(new AttributeModifier("value", true, new Model<String>(getSelectionCancelButtonName()))));
            }
            {
                // 選択ボタン
                add(new ExtAbstractAjaxLink<String>(PANEL_ID_SELECTION) {

                    private static final long serialVersionUID = 1L;

                    // Sets the label as the link's value attribute; the model is built once from
                    // the resource text.
                    @Override
                    public void onClick(AjaxRequestTarget target) {

                        // The override is re-applied on every click, because the mode may have
                        // changed since construction. When the override is null, the mode already
                        // in the input is kept.
                        if (getModifyUserGroupSelectionMode() != null) {
                            modalWindow.getModelObject().getInput().setSelectionMode(getModifyUserGroupSelectionMode());
                        }

                        // Goes through the overridden show, which sets the approver user code
                        // before the window opens.
                        modalWindow.show(target);
                    }

                }.add(new AttributeModifier("value", true, new Model<String>(getSelectionButtonName()))));
            }
        }
    }
}
