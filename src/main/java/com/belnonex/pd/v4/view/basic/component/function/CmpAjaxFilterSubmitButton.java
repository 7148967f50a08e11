/*
 * An Ajax submit button that supplies a sort/filter display modal window and maps its closing to
 * an OK or cancel hook. Unlike the link variant, the window's model wraps the object from
 * getSortFilterDisplayInOut rather than one built from search args, and no processing mode is set
 * here. On close, the page goes to the target helper, then the return code decides which hook
 * runs. Both hooks are empty here and left for subclasses, while createModalWindow is final.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.internal.ser.common.CommonSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajaxサブミットボタン(フィルタ選択モーダルウィンドウ付).
 * <br>このボタンを表示するとフィルタ選択モーダルウィンドウが表示されます。
 *
 */
public class CmpAjaxFilterSubmitButton extends CmpAbstractAjaxFilterSubmitButton {
    /**
     * シリアルバージョン.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CmpAjaxFilterSubmitButton.class);


    /**
     * コンストラクタ.
     * @param id id
     * @param model モデル
     */
    public CmpAjaxFilterSubmitButton(final String id, final IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * モーダルウィンドウの生成.
     * @return フィルタ選択モーダルウィンドウ
     */
    @Override
    protected final AbstractSortFilterDisplayModalWindow createModalWindow() {
        // The window is given the in/out object from getSortFilterDisplayInOut, so any mode or
        // contents it has come from that getter.
        CommonSortFilterDisplayModalWindow modalWindow = new CommonSortFilterDisplayModalWindow("filterModalWindow",
                new Model<SortFilterDisplayInOut>(this.getSortFilterDisplayInOut())) {
            /** シリアルバージョンID. */
            private static final long serialVersionUID = 1L;

            // Called when the window closes. The page is handed to the target helper before the
            // branch, so that step runs for both outcomes.
            @Override
            public void closedModalWindow(final AjaxRequestTarget target) {
                // 再描画（再レンダリング）
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                SortFilterDisplayInOut inout = getModelObject();
                // When isReturnCode(0) is true the OK hook is chosen; any other return code
                // chooses the cancel hook.
                if ((inout.isReturnCode(0))) {
                    // The trace check skips the logging call when trace is disabled.
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("OK.");
                    }
                    // OKボタンが押された場合の処理
                    CmpAjaxFilterSubmitButton.this.closedModalWindowOk(target, inout);
                } else {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("CANCEL.");
                    }
                    // CANCELボタンが押された場合の処理
                    CmpAjaxFilterSubmitButton.this.closedModalWindowCancel(target, inout);
                }
            }
        };
        return modalWindow;
    }
    /**
     * モーダルウィンドウを閉じた（OKボタンが押された場合）時の処理.
     * <br>
     * モーダルウィンドウを閉じた時に必要な処理をここに追加する。
     *
     * @param target AjaxRequestTarget
     * @param sortFilterDisplayInOut SortFilterDisplayInOut
     */
    @Override
    protected void closedModalWindowOk(final AjaxRequestTarget target, final SortFilterDisplayInOut sortFilterDisplayInOut) {
        // 何もしない
    }
    /**
     * モーダルウィンドウを閉じた（CANCELボタンが押された場合）時の処理.
     * <br>
     * モーダルウィンドウを閉じた時に必要な処理をここに追加する。
     *
     * @param target AjaxRequestTarget
     * @param sortFilterDisplayInOut SortFilterDisplayInOut
     */
    @Override
    protected void closedModalWindowCancel(final AjaxRequestTarget target, final SortFilterDisplayInOut sortFilterDisplayInOut) {
        // 何もしない
    }
}
