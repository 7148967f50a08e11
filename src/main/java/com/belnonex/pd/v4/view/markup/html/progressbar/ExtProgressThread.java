/*
 * Background thread that runs one task and then reports the outcome to a progress event listener.
 * Subclasses put the work in doRunTask and reach the shared controller through
 * getFacilityProgressBarController. On success the listener gets the maximum progress with a
 * message built from the controller and the listener. On any Exception it gets the minimum
 * progress with the exception text. The controller is destroyed at the end in every case, so it is
 * unusable once run returns. The inner listener starts a progress bar in the same Ajax response
 * that launched the thread.
 */
package com.belnonex.pd.v4.view.markup.html.progressbar;

import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * プログレスバースレッド.<br>
 * 
 */
public class ExtProgressThread extends Thread {

    /**
     * ログ出力.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtProgressThread.class);

    /**
     * 相棒のコントローラ。
     */
    private AbstractFacilityProgressBarController<SvcCom> facilityProgressBarController = null;

    /**
     * プログレスバーイベント。
     */
    private ExtIProgressBarProgressEvnet progressEvent = null;

    /**
     * コンストラクタ.<br>
     * 
     * @param argFacilityProgressBarController 基底コントローラ
     * @param argProgressEvent プログレスバーイベント IProgressEvent
     */
    public ExtProgressThread(
            AbstractFacilityProgressBarController<SvcCom> argFacilityProgressBarController,
            ExtIProgressBarProgressEvnet argProgressEvent) {
        // Both references are kept without null checks; a null event makes run fail inside its own
        // catch block.
        facilityProgressBarController = argFacilityProgressBarController;
        progressEvent = argProgressEvent;
    }

    /**
     * スレッドの実行をする.<br>
     * finallyでコントローラを破棄してインスタンスを解放する.<br>
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        // Exceptions thrown by the completion calls below, including onEvnet itself, also fall
        // into the catch and produce an error event.
        try {
            //現在のタスクを実行
            doRunTask();

            //完了通知
            StringBuilder message = new StringBuilder();
            // Example: last message "Done" and progress message "3 items" give "Done (3 items)";
            // with a null progress message the result is just "Done".
            message.append(facilityProgressBarController.getLastMessage());
            if (progressEvent.getProgressMessage() != null) {
                message.append(" (");
                message.append(progressEvent.getProgressMessage());
                message.append(")");
            }
            progressEvent.onEvnet(ExtProgression.PROGRESS_MAX, message.toString());

        } catch (Exception e) {
            LOGGER.error("run error ", e);
            // The error is reported at PROGRESS_MIN; e.getMessage() can be null for exceptions
            // built without a message.
            progressEvent.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());

        } finally {
            // Runs after both the success and the error path, so destroy must come last and
            // nothing may use the controller afterwards.
            if (facilityProgressBarController != null) {
                facilityProgressBarController.destroy();
            }
        }
    }

    /**
     * スレッドで実行するタスクの実装ここでする.<br>
     * 
     */
    public void doRunTask() {

    }

    /**
     * 相棒のコントローラ。
     * 
     * @return facilityProgressBarController AbstractFacilityProgressBarController<SvcCom>
     */
    protected final AbstractFacilityProgressBarController<SvcCom> getFacilityProgressBarController() {
        return facilityProgressBarController;
    }

    /**
     * Ajaxの応答の直前にプログレスバーを開始するリスナー.<br>
     * スレッドを開始した要求の応答で、プログレスバーが進捗の表示を始める。
     */
    public class ExtProgressAjaxTarget implements AjaxRequestTarget.ITargetRespondListener {

        /** プログレスバー. */
        private final ExtProgressBar bar;

        /**
         * コンストラクタ.<br>
         *
         * @param argBar プログレスバー
         */
        public ExtProgressAjaxTarget(ExtProgressBar argBar) {
            // Non-static inner class, so each listener is created from a thread instance and keeps
            // a reference to it.
            this.bar = argBar;
        }

        /**
         * {@inheritDoc}
         */
        public final void onTargetRespond(AjaxRequestTarget target) {
            // Called by Wicket just before the Ajax response is written, so the bar's start output
            // is part of that same response.
            this.bar.start(target);
        }
    }
}
