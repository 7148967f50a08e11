/*
 * Adds a link that opens a user/group selection modal dialog and passes the dialog's result to
 * subclass hooks. The constructor runs init, which builds the modal window. Its model holds a
 * SelectUserGroupInOut built from the subclass's selection mode and company flag plus the optional
 * group list. init then asks the subclass for the link component and wires its click to open the
 * dialog. Each time the dialog opens, the session user's code is written into its input. On close,
 * return code 0 goes to closedModalWindowOk and any other code goes to closedModalWindowCancel.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザグループアクセス選択機能コンポーネント<br>
 */
public abstract class CmpAbstractAjaxUserGroupLinkFunction extends CmpAbstractFunction {

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(CmpAbstractAjaxUserGroupLinkFunction.class);

    /** パネルID [ADD] */
    private static final String PANEL_ID_ADD = "addLink";

    /** パネルID [USER GROUP] */
    private static final String PANEL_ID_USER_GROUP_WINDOW = "userGroupModalWindow";

    /** モーダルウィンドウ */
    private SelectUserGroupModalWindow modalWindow = null;

    /** 追加リンク */
    private CmpAbstractAjaxLinkFunction addLink = null;

    /**
     * コンストラクタ
     *
     * @param id ID
     */
    public CmpAbstractAjaxUserGroupLinkFunction(final String id) {
        super(id);
        // With no group list and a false flag, the dialog input carries no group restriction.
        init(null, false);
    }

    /**
     * コンストラクタ
     *
     * @param id ID
     * @param grpCodeList グループコードリスト
     * @param isLimitAppointedGroup 指定したグループに所属するユーザに制限するフラグ
     */
    public CmpAbstractAjaxUserGroupLinkFunction(final String id, final List<String> grpCodeList,
            final boolean isLimitAppointedGroup) {
        super(id);
        // init calls the abstract getUserGroupSelectionMode, isOtherCompanySelection and
        // createAjaxLinkFunction while this base constructor is still running, so subclass
        // overrides run before the subclass's own field initializers and must not depend on them.
        init(grpCodeList, isLimitAppointedGroup);
    }

    /**
     * 初期化
     *
     * @param grpCodeList グループコードリスト
     * @param isLimitAppointedGroup 指定したグループに所属するユーザに制限するフラグ
     */
    private void init(final List<String> grpCodeList, final boolean isLimitAppointedGroup) {
        // ユーザグループ・モーダルウィンドウ定義
        modalWindow = new SelectUserGroupModalWindow(PANEL_ID_USER_GROUP_WINDOW,
                new Model(
                        SelectUserGroupInOut.create(getUserGroupSelectionMode(), grpCodeList,
                                isLimitAppointedGroup, isOtherCompanySelection()))) {

            private static final long serialVersionUID = 1L;

            @Override
            public void show(final AjaxRequestTarget target) {
                SelectUserGroupInOut inOut = getModelObject();
                // The boss user code is set on every open, not at construction, so it reflects
                // whichever account is in the session when the link is clicked; overriding
                // getUsrCodeForBoss changes the value.
                inOut.getInput().setUsrCodeForBoss(
                        CmpAbstractAjaxUserGroupLinkFunction.this.getUsrCodeForBoss());
                super.show(target);
            }

            /**
             * モーダルウィンドウクローズ。<br>
             */
            @Override
            public void closedModalWindowImpl(final AjaxRequestTarget target) {
                // サーブレットレスポンスにダイアログの再描画を指定する
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                // ユーザグループ情報を取得する
                SelectUserGroupInOut inOut = getModelObject();
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                // Only return code 0 is treated as OK; any other value is handled as a cancel.
                if (inOut.isReturnCode(0)) {

                    // 「OK」選出時
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("OK.");
                    }

                    // The page's components are already queued on the target, so changes the
                    // subclass makes here from the selection in inOut are rendered in the same
                    // Ajax response.
                    CmpAbstractAjaxUserGroupLinkFunction.this.closedModalWindowOk(target, inOut);

                } else {

                    // キャンセル選出時
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("CANCEL.");
                    }

                    CmpAbstractAjaxUserGroupLinkFunction.this.closedModalWindowCancel(target, inOut);
                }
            }
        };
        // Adding the window to this component puts it in the page hierarchy, which lets its Ajax
        // show and close callbacks reach it.
        add(modalWindow);

        // 追加リンクリスナ設定
        CmpIAjaxLinkListener listener = new CmpIAjaxLinkListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(final AjaxRequestTarget target) {
                // The click only opens the dialog; all handling of the result happens in
                // closedModalWindowImpl.
                modalWindow.show(target);
            }
        };

        // 追加リンクのインスタンスを生成
        addLink = createAjaxLinkFunction(PANEL_ID_ADD, listener);
        // addLink is assigned during construction, which is what lets getFunctionTarget delegate
        // to it afterwards.
        add(addLink);
    }

    /**
     * ユーザコード取得<br>
     * SelectUserGroupInOut input.usrCodeForBoss に指定するユーザーコード<br>
     *
     * @return ログインユーザのユーザコード
     */
    protected String getUsrCodeForBoss() {
        // This is read from the session at call time, so it is evaluated on each show rather than
        // cached.
        return DocumalWebSession.getInstance().getAccount()
                .getUserCode();

    }

    /**
     * AjaxLinkFunctionコンポーネント作成
     *
     * @param id ID
     * @param listener Ajaxリンクリスナー
     * @return AjaxLinkFunctionコンポーネント
     */
    protected abstract CmpAbstractAjaxLinkFunction createAjaxLinkFunction(String id,
            CmpIAjaxLinkListener listener);

    /**
     * {@inheritDoc}
     */
    @Override
    public final Component getFunctionTarget() {
        // Final, so the function's target is always the component chosen by the link that
        // createAjaxLinkFunction built, never this container.
        return addLink.getFunctionTarget();
    }

    /**
     * ユーザグループ選択モード
     *
     * @return ユーザグループ選択モード
     */
    protected abstract EnumSelectUserGroupSelectionMode getUserGroupSelectionMode();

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
        // The default cancel handling does nothing; subclasses override it only when a cancel must
        // change state.
        return;
    }

    /**
     * ユーザグループ選択ダイアログ他社モードフラグ
     *
     * @return 他社モードの場合true
     */
    protected abstract boolean isOtherCompanySelection();
}
