/*
 * Adds a button that lets the user pick rows in a selection modal window and inserts one bean per
 * picked row through a controller helper. Closing the selection window with return code 0
 * refreshes every component on the page, then builds the beans with setupBean. If the
 * common/chgreason property is true and the form is a CmpReasonForm, a reason window is shown and
 * the insert runs only when it also closes with code 0. Otherwise the insert runs at once, after a
 * default log memo may be filled in. Failures go to DocumalErrorHandler and onAppendFailure,
 * successes to onAppendSuccessful.
 */
package com.belnonex.pd.v4.view.basic.parts.basic;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.DocumalStrings;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNewLinkButton;
import com.belnonex.pd.v4.view.internal.oth.reason.ReasonInOut;
import com.belnonex.pd.v4.view.internal.oth.reason.ReasonModalWindow;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectInOut;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * リスト操作パーツ用の追加ボタン。
 * 
 * ＜概要＞
 * 明細一覧に追加ボタンを設置します。
 * ボタン押下後、選択モーダルウィンドウ (P) を表示します。
 * 
 * 選択モーダルウィンドウ (P) でユーザが選択した後、
 * 編集理由モーダルウィンドウを開くように設定されている場合、
 * 編集理由モーダルウィンドウ (P) を表示します。
 * 
 * 
 * @param <O>
 *            選択テーブルの選択行となるオブジェクト
 * @param <IO>
 *            選択モーダルウィンドウの入出力
 * @param <SW>
 *            選択モーダルウィンドウ
 * @param <T>
 *            対象となるデータベースのデータを扱うBean
 * @param <H>
 *            対象となるデータベースのCRUD操作を行うHelper
 * 
 */
public abstract class ParAbstractDetailListAppendLinkButton<O, IO extends AbstractSelectInOut<?, O>, SW extends AbstractSelectModalWindow<IO>, T extends AbstractReasonBean<T>, H extends AbstractDetailListControllerHelper<T, ?, ?>>
    extends
    CmpAbstractFunction {

    private static final long        serialVersionUID           = 1L;

    /**
     * Wicket ids of the child components; the markup must provide matching elements.
     */
    private static final String      PANEL_ID_BUTTON_ADDITIONAL = "newButton";

    private static final String      PANEL_ID_MODALWINDOW_REASON = "reasonModalWindow";

    private static final String      PANEL_ID_MODALWINDOW_SELECT = "selectModalWindow";

    /**
     * 保存用のコントローラ
     */
    private final AbstractDetailListControllerHelper<T, ?, ?> controllerHelper = this.createControllerHelper();

    /**
     * 選択テーブルから選択された内容を登録・保存するためのBean
     */
    private List<T> beanList;

    /**
     * 追加ボタン
     * 
     * @param id
     *            コンポーネントのID
     * @param form
     *            保存のsubmit範囲
     */
    public ParAbstractDetailListAppendLinkButton(String id, final Form<?> form) {
        // Field initializers, including the createControllerHelper call, run right after super(id)
        // and before any subclass constructor body, so implementations must not depend on subclass
        // fields.
        super(id);

        // Created before the selection listener because that listener captures it to show it
        // later.
        final ReasonModalWindow reasonModalWindow = new ReasonModalWindow(PANEL_ID_MODALWINDOW_REASON) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void closedModalWindow(AjaxRequestTarget target) {
                /* 本画面のコンポーネント更新 */
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                /* 選択の保存 */
                ReasonInOut inOut = this.getModelObject();
                // Only return code 0 saves; any other code closes the window without inserting,
                // leaving the built beanList unused.
                if (inOut.isReturnCode(0)) {
                    try {
                        // Inserts the beanList that onBeforeAppend built when the selection window
                        // closed, so that call must come first in the same flow.
                        onAppend(target);
                        onAppendSuccessful(target);
                    } catch (final DocumalException e) {
                        DocumalErrorHandler.error(e, ParAbstractDetailListAppendLinkButton.this);
                        onAppendFailure(target);
                    }
                }
            }
        };
        add(reasonModalWindow);

        final ISelectModalWindowListener<IO> modalWindowListener = new ISelectModalWindowListener<IO>() {

            private static final long serialVersionUID = 1L;

            @Override
            public void closedModalWindow(AjaxRequestTarget target, IO inOut) {
                if (inOut.isReturnCode(0)) {
                    // 本画面のコンポーネント更新
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(
                            ParAbstractDetailListAppendLinkButton.this.getPage(), target);

                    // 選択結果の保存を行う

                    // 編集理由モーダルウィンドウを表示する場合は、選択内容を保存せず、モーダルウィンドウを開く
                    boolean isChgreason = DocumalProperties.getInstance().getBoolean("common/chgreason", false);
                    // Both conditions are needed: with the property off, or with a form that is
                    // not a CmpReasonForm, no reason is asked for and the else branch saves
                    // straight away; for example, property true with a plain Form skips the reason
                    // window.
                    if (isChgreason && form instanceof CmpReasonForm) {
                        try {
                            ValueString logMemo = onBeforeAppend(target, inOut);
                            // The reason window's model wraps the first bean's log memo, and
                            // nothing is inserted until that window closes.
                            reasonModalWindow.setModel(new Model<ReasonInOut>(ReasonInOut.create(logMemo)));
                            reasonModalWindow.show(target);
                        } catch (final DocumalException e) {
                            DocumalErrorHandler.error(e, ParAbstractDetailListAppendLinkButton.this);
                            onAppendFailure(target);
                        }
                    } else {
                        // 編集理由モーダルウィンドウを開かない場合は、オペレーションログ更新情報の更新が行わないので、デフォルトの更新理由を設定する
                        try {
                            ValueString logMemo = onBeforeAppend(target, inOut);
                            // Reached only when no reason window is shown; with isChgreason false
                            // it may fill in a default memo, and with a form that is not a
                            // CmpReasonForm it does nothing.
                            setLogMemoValue(isChgreason, form, logMemo);
                            // 保存
                            onAppend(target);
                            onAppendSuccessful(target);
                        } catch (final DocumalException e) {
                            DocumalErrorHandler.error(e, ParAbstractDetailListAppendLinkButton.this);
                            onAppendFailure(target);
                        }
                    }
                }
            }
        };

        // The subclass builds the selection window around this listener; it is added as a child so
        // the button's click can show it.
        final AbstractSelectModalWindow<IO> selectModalWindow = this.createSelectModalWindow(PANEL_ID_MODALWINDOW_SELECT,
            modalWindowListener);
        add(selectModalWindow);

        // 追加ボタンを表示します
        this.add(new CmpAjaxNewLinkButton(PANEL_ID_BUTTON_ADDITIONAL) {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(final AjaxRequestTarget target) {
                // Clicking only opens the selection window; all saving happens in the close
                // callbacks.
                selectModalWindow.show(target);
            }
        });
    }

    private void setLogMemoValue(boolean isChgreason, Form<?> form, ValueString logMemo) {
        // 編集理由の更新ログ設定
        int isUpdatelog = DocumalProperties.getInstance().getInteger("common/updatelog", 0);
        // Worked case: chgreason false, a CmpReasonForm, updatelog 1 and a memo whose value is
        // null gets the /str/log/reason/noinput string; updatelog 0, a null memo or a memo that
        // already has a value is left unchanged.
        if (!isChgreason && (form instanceof CmpReasonForm)) {
            // デフォルトの更新理由を設定
            if (isUpdatelog != 0) {
                if (logMemo != null && logMemo.getValue() == null) {
                    String strLogMemo = DocumalStrings.getInstance().getString("/str/log/reason/noinput");
                    logMemo.setValue(strLogMemo);
                }
            }
        }
    }

    @Override
    public final Component getFunctionTarget() {
        // Returns the newButton child added in the constructor.
        return this.get(PANEL_ID_BUTTON_ADDITIONAL);
    }

    /**
     * 選択モーダルウィンドウを作成します。
     * 
     * @param selectId
     *            選択モーダルウィンドウのID
     * @param listener
     *            選択モーダルウィンドウ用のリスナ
     * 
     * @return 選択モーダルウィンドウのインスタンス
     */
    protected abstract AbstractSelectModalWindow<IO> createSelectModalWindow(final String selectId,
            final ISelectModalWindowListener<IO> listener);

    /**
     * 保存用のコントローラを作成します。
     * 
     * 選択モーダルウィンドウで選択された内容の保存先が異なる場合、
     * 別のHelperに差し替えるようにしてください。
     * 
     * @return データベース用のコントローラ
     */
    protected abstract AbstractDetailListControllerHelper<T, ?, ?> createControllerHelper();

    /**
     * 選択ダイアログからの選択内容をデータベースに登録する前に行う処理。
     * @param target
     *            Ajax処理の対象
     * @param inOut
     *            選択モーダルウィンドウの入出力
     * @return 先頭のBeanのログメモへの参照
     * @throws DocumalException
     */
    private ValueString onBeforeAppend(final AjaxRequestTarget target, IO inOut)
            throws DocumalException {

        // beanList is rebuilt on each selection, sized to the number of picked rows and replacing
        // any earlier list; create must return at least that many beans for the get calls below.
        List<O> selected = inOut.getOutput();
        /* リストの初期化 */
        beanList = controllerHelper.create(selected.size());
        ValueString logMemo = null;

        for (int i = 0; i < selected.size(); i++) {
            T bean = beanList.get(i);
            // Only the first bean's log memo is returned; with an empty selection the loop never
            // runs and null is returned, which setLogMemoValue skips.
            if (i == 0) {
                logMemo = bean.getLogMemo();
            }
            setupBean(bean, selected.get(i));
        }
        return logMemo;
    }

    /**
     * 選択ダイアログの選択内容からBeanの設定を行います。
     * 
     * @param bean
     *            更新対象Bean
     * @param selected
     *            選択ダイアログからの選択内容のデータ
     */
    protected abstract void setupBean(T bean, O selected);

    /**
     * 追加ボタン押下時の処理
     * 
     * @param target
     *            Ajax処理の対象
     * @throws DocumalException
     */
    private void onAppend(final AjaxRequestTarget target) throws DocumalException {
        // Inserts every bean from the latest onBeforeAppend; a DocumalException from the helper
        // reaches the callers' catch blocks.
        controllerHelper.insert(beanList);
    }

    /**
     * 保存・登録の成功時の処理。
     * 
     * @param target
     *            Ajax処理の対象
     */
    protected void onAppendSuccessful(final AjaxRequestTarget target) {
    }

    /**
     * 保存・登録の失敗時の処理。
     * 
     * @param target
     *            Ajax処理の対象
     */
    protected void onAppendFailure(final AjaxRequestTarget target) {
    }

}
