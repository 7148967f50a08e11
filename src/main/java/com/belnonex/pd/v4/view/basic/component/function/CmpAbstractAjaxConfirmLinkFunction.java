/*
 * Puts a confirmation step in front of a link built by the subclass through
 * createAjaxLinkFunction, which is called during construction. On click, onBeforeClick runs first.
 * If confirmation is off or no message id was given, the page's components are added to the target
 * and onClick runs at once. Otherwise the confirm modal gets a model built from the message id and
 * parameters and is shown. onClick runs only when the modal closes with return code 0.
 * getFunctionTarget hands back the inner link's own target.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmInOut;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;

/**
 * 本コンポーネントを中継して、別の {@link CmpAbstractAjaxLinkFunction} 処理（イベントハンドラ）を呼び出すクラスです。<br>
 * クリックイベントが起きた際に、ユーザへ確認メッセージポップアップを表示します。<br>
 * 別のイベントハンドラを呼び出すもどうか、は、イベントリスナの処理内容次第です。<br>
 */
public abstract class CmpAbstractAjaxConfirmLinkFunction extends CmpAbstractFunction {

    private static final long serialVersionUID = 0x01L;

    private static final String PANEL_ID_LINK = "link";

    private static final String PANEL_ID_MODALWINDOW_CONFIRM = "confirmModalWindow";

    /**
     * Created in the constructor by the subclass factory, so it is set before any other method of
     * this object can be called.
     */
    private CmpAbstractAjaxLinkFunction link = null;

    /** ユーザへの確認をするかどうか. */
    private boolean confirmEnabled = true;

    /**
     * コンストラクタ。<br>
     * 
     * @param id
     *        コンポーネントID
     */
    public CmpAbstractAjaxConfirmLinkFunction(final String id) {

        // With no message id, clicks never show the confirmation and go straight to onClick.
        this(id, null, null);
    }

    /**
     * メッセージID付きの確認メッセージを出す場合のコンストラクタです。<br>
     * <p>
     * （注意！）メッセージ内の{0}～{n}は、何もセットされません。
     * </p>
     * 
     * @param id
     *        コンポーネントID
     * @param messageId
     *        メッセージID
     */
    public CmpAbstractAjaxConfirmLinkFunction(final String id, final String messageId) {

        this(id, messageId, null);
    }

    /**
     * メッセージID付きの確認メッセージを出す場合のコンストラクタです。<br>
     * <p>
     * （注意！）メッセージ内の{0}～{n}には、パラメータ配列に保持されているオブジェクトが置き換わります。
     * </p>
     * 
     * @param id
     *        コンポーネントID
     * @param messageId
     *        メッセージID
     * @param messageParams
     *        メッセージパラメータ
     */
    public CmpAbstractAjaxConfirmLinkFunction(final String id, final String messageId,
            final Object[] messageParams) {

        super(id);

        ConfirmModalWindow confirmModalWindow = new ConfirmModalWindow(PANEL_ID_MODALWINDOW_CONFIRM) {

            private static final long serialVersionUID = 0x01L;

            @Override
            protected void closedModalWindow(final AjaxRequestTarget target) {

                // The page's components are added on every close, whether the user confirmed or
                // cancelled.
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                ConfirmInOut inOut = getModelObject();

                // Only return code 0 counts as confirmation. Any other code ends the click without
                // calling onClick.
                if (inOut.isReturnCode(0)) {

                    CmpAbstractAjaxConfirmLinkFunction.this.onClick(target);
                }
            }
        };

        add(confirmModalWindow);

        CmpIAjaxLinkListener listener = new CmpIAjaxLinkListener() {

            private static final long serialVersionUID = 0x01L;

            public void onClick(final AjaxRequestTarget context) {

                // Called before the confirmation flag is read, so an override may call
                // setConfirmEnabled to decide for this click.
                onBeforeClick(context);

                // クリック時イベントの処理。

                // 確認を出さない場合
                if (isConfirmEnabled() == false) {

                    // This direct path adds the page's components just as the modal-close path
                    // does, so onClick sees the same target either way.
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), context);

                    CmpAbstractAjaxConfirmLinkFunction.this.onClick(context);

                    return;
                }

                // メッセージIDが未指定の場合
                if (messageId == null || messageId.length() <= 0) {

                    // A null or empty message id skips the modal even when confirmation is
                    // enabled.
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), context);

                    CmpAbstractAjaxConfirmLinkFunction.this.onClick(context);

                    return;
                }

                // 確認を出す場合
                confirmModalWindow.setModel(new Model<ConfirmInOut>(ConfirmInOut.create(messageId, messageParams)));
                // A new model is set on each click, so the message reflects the id and parameters
                // fixed at construction.
                confirmModalWindow.show(context);
            }
        };

        // The subclass factory runs inside this constructor, before the subclass's own fields are
        // assigned, so it should rely only on its arguments.
        link = createAjaxLinkFunction(PANEL_ID_LINK, listener);
        add(link);
    }

    protected abstract CmpAbstractAjaxLinkFunction createAjaxLinkFunction(String panelId,
            final CmpIAjaxLinkListener listener);

    public final Component getFunctionTarget() {

        return link.getFunctionTarget();
    }

    /**
     * リンクがクリックされた時(※ユーザ確認の出力前)に呼ばれます。<br>
     * 主に setConfirmEnabled() の設定を動的に切り替えるための処理を実装します。<br>
     * 
     * @param context
     *        コンテキスト
     */
    protected void onBeforeClick(final AjaxRequestTarget context) {

        // デフォルトのクリック時イベントは何もしない。
    }

    /**
     * リンクがクリックされた時(※ユーザ確認完了後に)に呼ばれます。<br>
     * 
     * @param context
     *        コンテキスト
     */
    protected void onClick(final AjaxRequestTarget context) {

        // デフォルトのクリック時イベントは何もしない。
    }

    /**
     * ユーザへの確認をするかどうかを設定します。<br>
     * 
     * @param argFlag
     *        true:する false:しない
     */
    public final void setConfirmEnabled(final boolean argFlag) {

        // Read on each click after onBeforeClick, so a change takes effect on the next click.
        this.confirmEnabled = argFlag;
    }

    /**
     * ユーザへの確認をするかどうかを返します。<br>
     * 
     * @return true:する false:しない
     */
    public final boolean isConfirmEnabled() {

        return confirmEnabled;
    }
}
