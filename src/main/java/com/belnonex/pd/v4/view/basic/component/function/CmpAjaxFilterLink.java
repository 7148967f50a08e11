/*
 * An Ajax link that supplies a sort/filter display modal window opened in reference mode and turns
 * the closing of that window into one of two hooks. createModalWindow builds the window's input
 * from the search args in the local model. On close, the window passes the page to the target
 * helper, then calls closedModalWindowOk or closedModalWindowCancel depending on the return code.
 * Both hooks do nothing here and are the points a subclass overrides; createModalWindow itself is
 * final.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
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
 * Ajaxリンクボタン(フィルタ選択モーダルウィンドウ付).
 * <br>このボタンを表示するとフィルタ選択モーダルウィンドウが表示されます。
 *
 */
public class CmpAjaxFilterLink extends CmpAbstractAjaxFilterLink {
    /**
     * シリアルバージョン.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CmpAjaxFilterLink.class);



    /**
     * コンストラクタ.
     * @param id id
     * @param model モデル
     */
    public CmpAjaxFilterLink(final String id, final IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * モーダルウィンドウの生成.
     * @return フィルタ選択モーダルウィンドウ
     */
    @Override
    protected final AbstractSortFilterDisplayModalWindow createModalWindow() {
        // 参照モードの入出力を生成
        SortFilterDisplayInOut sortinout = SortFilterDisplayInOut.create(getLocalModel().getObject());
        // A new in/out object is created on each call from the current search args and marked
        // REFERENCE before the window receives it.
        sortinout.setProcessingMode(EnumDocumalProcessingMode.REFERENCE);
        CommonSortFilterDisplayModalWindow modalWindow = new CommonSortFilterDisplayModalWindow("filterModalWindow",
                new Model<SortFilterDisplayInOut>(sortinout)) {
            /** シリアルバージョンID. */
            private static final long serialVersionUID = 1L;

            // Runs when the window closes. The page is passed to the target helper before the
            // branch, so that step happens for both OK and cancel.
            @Override
            public void closedModalWindow(final AjaxRequestTarget target) {
                // 再描画（再レンダリング）
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                SortFilterDisplayInOut sortFilterDisplayInOut = getModelObject();
                // When isReturnCode(0) is true the OK hook runs; any other return code falls to
                // the else branch and the cancel hook.
                if ((sortFilterDisplayInOut.isReturnCode(0))) {
                    // The trace check skips the logging call when trace output is off.
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("OK.");
                    }
                    // OKボタンが押された場合の処理
                    CmpAjaxFilterLink.this.closedModalWindowOk(target, sortFilterDisplayInOut);
                } else {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("CANCEL.");
                    }
                    CmpAjaxFilterLink.this.closedModalWindowCancel(target, sortFilterDisplayInOut);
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
