/*
 * Import list content panel. It builds one form with an import-kind drop-down, a hidden progress
 * bar and three buttons. The import button starts an ExtProgressThread that runs
 * ImportFacilityController.doTask("IMPORT", ...) with this panel as listener. The controller
 * reports through onEvnet and onEvnetError, which write progress, message and error flag under the
 * panel's monitor; the bar's model reads the same three fields under the same lock. When the bar
 * finishes it hides itself, shows the message in a browser alert and resets the progress. The two
 * check buttons run doTask synchronously on the request thread.
 */
package com.belnonex.pd.v4.view.internal.sys.ximport.list;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.ximport.ImportFacilityController;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxImportCheckNoUpdateSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxImportCheckUpdateSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxImportSubmitButton;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インポート一覧画面コンテンツパネル。
 */

public final class SysImportListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>>
                implements ExtIProgressBarProgressEvnet {

    /**
     * シリアルバージョンUID。
     */
    private static final long serialVersionUID = 1L;


    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SysImportListContentPanel.class);

    /**
     * フォームID。
     */
    private static final String FORM_ID = "sysImportForm";


    /**
     * 進捗。
     */
    private int progress = 0;

    /**
     * 進捗メッセージ。
     */
    private String progressMessgae = "";

    /**
     * エラーフラグ。
     */
    private boolean isProgressError = false;

    /**
     * @param argId パネルID。
     */

    public SysImportListContentPanel(final String argId) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 画面初期化。
     */
    @Override
    public void initPanel() {
        // The form builds all of its child components in its own constructor, so the panel only
        // has to add it.
        add(new SysImportForm(FORM_ID));
    }

    /**
     * 機能コードを取得します。
     *
     * @return インポート一覧画面機能コード
     */
    @Override
    public String getFunctionCode() {
        // Fixed function code that identifies this screen to the base panel.
        return "RDAMF010";
    }

    /**
     * インポート一覧フォーム。
     */
    class SysImportForm extends CmpReasonForm<Void> {
        /**
         * シリアルバージョンUID。
         */
        private static final long serialVersionUID = 1L;

        /**
          * コンストラクタ。
          *
          * @param argId フォームID。
          */
        SysImportForm(final String argId) {
            super(argId);
            // init runs after super so the form exists before the bar, drop-down and buttons are
            // added to it.
            init();
        }

        private void init() {

            /**
             * インポート種別のモデル。
             */
            final IModel<IValue> duplicationModel = new
                            Model(ValLocalValueCreator.createValueString("LOCAL_IMPORT_KIND_STRING"));

            // The progression model is anonymous and reads the enclosing panel's fields, so the
            // bar shows whatever the worker thread last reported.
            final ExtProgressBar bar = new ExtProgressBar("bar", new ExtProgressionModel() {
                private static final long serialVersionUID = 1L;

                @Override
                public ExtProgression getProgression() {
                    // Locks the panel instance, the same monitor used by the synchronized onEvnet
                    // and onEvnetError, so progress, message and error flag are read as one
                    // consistent snapshot while the worker thread writes them.
                    synchronized (SysImportListContentPanel.this) {
                        return new ExtProgression(progress, progressMessgae, isProgressError);
                    }
                }

            }) {

                private static final long serialVersionUID = 1L;

                // The message is read and escaped before onEvnet resets the state. The reset sets
                // the message to null and the progress to PROGRESS_MIN, so the order of these two
                // steps matters.
                @Override
                protected void onFinished(final AjaxRequestTarget argTarget) {
                    /**
                     * バーを不可視にする。
                     */
                    setVisible(false);
                    /**
                    * メッセージ表示。
                    */
                  argTarget.appendJavascript("alert('" + escapeJavascript(getProgressMessage()) + "')");

                  /**
                   * 進捗をリセットする。
                   */
                  SysImportListContentPanel.this.onEvnet(ExtProgression.PROGRESS_MIN, null);
                }
            };
            // The bar is added but hidden, and it stays hidden until the import button calls
            // bar.start.
            add(bar);
            bar.setVisible(false);

            // The drop-down is bound to duplicationModel, so the kind the user picks is the value
            // onSubmit reads.
            add(new CmpFeedbackDropDownChoice("selectKind", duplicationModel));

            add(new CmpAjaxImportSubmitButton("importButton", this) {
                /**
                 * シリアルバージョンUID。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> form) {
                    // A disabled button does nothing, even if a submit still arrives.
                    if (!isEnabled()) {
                        return;
                    }

                    /**
                     * ドロップダウンから種別情報を取得.
                     */
                    String sltClas = duplicationModel.getObject()
                           .toString();
                    // If the kind string is null, the panel reports IMP030-E and returns before
                    // the bar starts or any thread is created.
                    if (sltClas == null) {
                        error(new Message("IMP030-E"));
                        return;
                    }

                    /**
                     * 入力フォルダの絶対パスを取得する。
                     */
                    String inputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/import/dir");
                    /**
                     * バーを表示する。
                     */
                    bar.start(argTarget);

                    /**
                     * スレッドを作成する。
                     */
                    ImportFacilityController importFacilityController = new ImportFacilityController();
                    // The thread holds the controller and this panel as its listener. doRunTask
                    // reads the drop-down model again inside the thread and uses the inputDir
                    // captured above.
                    ExtProgressThread thread = new ExtProgressThread(importFacilityController,
                                   SysImportListContentPanel.this) {
                        @Override
                        public void doRunTask() {
                            /**
                             * スレッドでタスクを実行する。
                             */
                            try {
                                /**
                                 * ドロップダウンから種別情報を取得.
                                 */
                                String sltClas = duplicationModel.getObject()
                                   .toString();
                                ((ImportFacilityController) getFacilityProgressBarController())
                                   .doTask("IMPORT", sltClas, inputDir,
                                               SysImportListContentPanel.this);
                            } catch (DocumalException e) {
                                /**
                                 * エラー処理を呼び出す。
                                 */
                                SysImportListContentPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
                                // The error state is recorded first, with PROGRESS_MIN and the
                                // exception message, so the bar's model shows the failure; only
                                // then is the error passed to the common handler.
                                DocumalErrorHandler.error(e, SysImportListContentPanel.this);
                            }
                        }
                    };
                    /**
                     * スレッドを開始する。
                     */
                    thread.start();
                }

            });

            // チェックのみボタン。
            setOutputMarkupId(true);

            // Check-only button. It calls doTask("CHECKONLY") with null kind, directory and
            // listener on the request thread, so no progress bar is shown and the request waits
            // for the task to end.
            add(new CmpAjaxImportCheckNoUpdateSubmitButton("checkNoUpdateButton", this) {
                /**
                * シリアルバージョンUID。
                */
               private static final long serialVersionUID = 1L;

                @Override
               protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> form) {

                    ImportFacilityController importFacilityController = new ImportFacilityController();
                    try {
                        /**
                         * タスクを実行する。
                         */
                        importFacilityController.doTask("CHECKONLY", null, null, null);
                    } catch (DocumalException e) {
                       DocumalErrorHandler.error(e, SysImportListContentPanel.this);
                    }

                }
            });

          // チェック/更新ボタン。
            add(new CmpAjaxImportCheckUpdateSubmitButton("checkUpdateButton", this) {
                /**
                 * シリアルバージョンUID。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> form) {

                    // Same as the check-only button, but it uses the "CHECK" task name; it also
                    // runs synchronously and has no listener.
                    ImportFacilityController importFacilityController = new ImportFacilityController();
                    try {
                        /**
                         * タスクを実行する。
                         */
                        importFacilityController.doTask("CHECK", null, null, null);
                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, SysImportListContentPanel.this);
                    }

                }
            });

        }

    }

    /**
     * JavaScriptの文字列リテラル内に埋め込めるようにエスケープする。
     *
     * @param argText 対象文字列。
     * @return エスケープ後の文字列。nullの場合はnull。
     */
    private static String escapeJavascript(final String argText) {
        // A null input returns null, so the caller gets null rather than an empty string.
        if (argText == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again. For example, a\b becomes a\\b and it's becomes it\'s. If the
        // quote were replaced first, ' would become \' and then \\', which would end the
        // JavaScript string early.
        return argText.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n");
    }

    /**
    * 進捗を更新する。
    * @param argProgress 現在の進捗値
    * @param argMessage 進捗メッセージ
    */
    public synchronized void onEvnet(final int argProgress, final String argMessage) {
        // A normal update always clears the error flag, so a later success report replaces an
        // earlier error state.
        progress = argProgress;
        progressMessgae = argMessage;
        isProgressError = false;
   }

    /**
    * エラー発生時に進捗を更新する。
    * @param argProgress 現在の進捗値
    * @param argMessage 進捗メッセージ
    */
    public synchronized void onEvnetError(final int argProgress, final String argMessage) {
        // Same as onEvnet, but it marks the progression as an error for the bar's model.
        progress = argProgress;
        progressMessgae = argMessage;
        isProgressError = true;
   }

    /**
     * Synchronized so the message is read under the same lock the worker thread uses to write it.
     */
    public synchronized String getProgressMessage() {
        return progressMessgae;
    }

}
