/*
 * Builds the content panel of the log retrieval screen, which lets a user download a file by
 * entering a document code or a flow code. When the panel is initialised it adds a form, and the
 * form first checks access: it throws a not-found exception unless the account is a system
 * administrator and the support flag is on. The form gets a bean from SupportGetLogController and
 * binds two text fields to the bean's code objects. Each of the two download buttons checks its
 * code, asks the controller for a temporary file, opens a stream on it and later deletes the work
 * folder. The name and stream hooks of a button read state that its onBeforeDownload sets, so they
 * depend on that method having succeeded first.
 */
package com.belnonex.pd.v4.view.internal.sup.getlog;

import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.sup.getlog.SupportGetLogBean;
import com.belnonex.pd.v4.controller.sup.getlog.SupportGetLogController;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpDownloadSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.por.admin.blank.AdminBlankWebPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ログ取得画面(Contentパネル).
 */
public final class SupportGetLogContentPanel extends AbstractInternalContentPanel<SupportGetLogInOut> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SupportGetLogContentPanel.class);

    private static final String FORM_ID = "supportGetLogForm";

    /**
     * Exact length a code must have, prefix included: "DF" followed by 12 more characters passes,
     * while a code of 13 or 15 characters is refused.
     */
    private static final int CODE_LENGTH = 14;

    public SupportGetLogContentPanel(String id, IModel<SupportGetLogInOut> model) {
        super(id, model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {
        // The form receives the panel's model object, but everything it shows and downloads comes
        // from a new bean that it creates itself.
        GetLogForm form = new GetLogForm(FORM_ID, getModelObject());
        add(form);
    }

    /**
     * ログ取得画面(Frorm).
     */
    private final class GetLogForm extends CmpForm<Void> {

        private static final long serialVersionUID = 1L;

        /**
         * Set once in initForm and shared by both text fields and both download buttons, so
         * whichever button ran last owns the single temp file slot.
         */
        private SupportGetLogBean bean = null;

        public GetLogForm(String id, SupportGetLogInOut argInOut) {
            super(id);
            // All child components are built here, so the access check runs as soon as the form is
            // constructed.
            initForm();
        }

        /**
         * フォーム初期化.
         */
        private void initForm() {

            Account account = DocumalWebSession.getInstance().getAccount();
            boolean isSupportEnabled =//
                    DocumalConfig.getInstance().getBoolean("v4.config.support.enabled");
            // Both conditions must hold; if either fails, the exception is thrown before any
            // component is added.
            if (!account.isSysAdm() || !isSupportEnabled) {
                // システム管理者でないか、サポート契約なしはエラー
                throw new DocumalResourceNotFoundRuntimeException();
            }

            // コントローラー取得
            SupportGetLogController controller = new SupportGetLogController();
            // ビーンの作成
            bean = controller.createBean();

            // 1個目のコンポネント
            Component cmp = null;
            // The text field and its label get separate Model instances, but both wrap the same
            // docCode object from the bean, and the download button later reads that object
            // through getString().
            cmp = new CmpStandardFeedbackTextField("docCode", new Model(bean.getDocCode()));
            add(cmp);

            // The cast requires the text field to implement CmpILabelTarget, which links the label
            // to the field.
            add(new CmpItemLabel("lbDocCode", new Model(bean.getDocCode()),
                    (CmpILabelTarget) cmp));

            cmp = new CmpStandardFeedbackTextField("flwCode", new Model(bean.getFlwCode()));
            add(cmp);

            add(new CmpItemLabel("lbFlwCode", new Model(bean.getFlwCode()),
                    (CmpILabelTarget) cmp));

            // ダウンロードボタン
            add(new CmpDownloadSubmitButton("docDownloadButton") {

                private static final long serialVersionUID = 1L;

                // Transient keeps the open stream out of the serialized component state; it exists
                // only between onBeforeDownload and closeInputStream.
                private transient InputStream is = null;

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected boolean onBeforeDownload() {

                    try {
                        // Only a code that starts with "DF" and has exactly 14 characters goes on:
                        // "DF" plus 12 characters passes, while null, an "FF" code or a
                        // 13-character code returns false before any file work.
                        if (bean.getDocCode().getString() == null//
                                || !bean.getDocCode().getString().startsWith("DF")
                                || bean.getDocCode().getString().length() != CODE_LENGTH) {
                            return false;
                        }

                        // The controller derives the temp file from the code, and
                        // deleteBatchDownloadWorkF later removes that file's parent directory.
                        bean.setTmpFile(controller.getTmpDir(bean.getDocCode().getString()));

                        is = controller.downloadLayoutFile(bean.getTmpFile(),
                                bean.getDocCode().getString(), "DF");
                        return (true);
                    } catch (Exception e) {
                        // Any failure while getting the temp file or opening the stream gives the
                        // same false result as an invalid code.
                        LOGGER.error(".");
                        return (false);
                    }
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected String getFileNameImpl() {
                    // The download name is the temp file's own name, so it needs a successful
                    // onBeforeDownload; after deleteBatchDownloadWorkF the slot is null.
                    return bean.getTmpFile().getName();
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected InputStream getInputStream() {
                    // This is the stream opened in onBeforeDownload; it is null if that method
                    // failed or has not run.
                    return is;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void closeInputStream() throws IOException {
                    // Setting the field to null after closing makes a second call do nothing.
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void deleteBatchDownloadWorkF() throws Exception {
                    // The whole parent folder of the temp file is removed; a failure is only
                    // logged, and the temp file slot is cleared in either case.
                    if (!UtlFile.deleteDir(bean.getTmpFile().getParent())) {
                        LOGGER.error("Failed work folder delete.");
                    }
                    bean.setTmpFile(null);
                }
            });

            // ダウンロードボタン
            add(new CmpDownloadSubmitButton("flwDownloadButton") {

                private static final long serialVersionUID = 1L;

                private transient InputStream is = null;

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected boolean onBeforeDownload() {

                    try {
                        // Same rule as the document button but with the prefix "FF": "FF" plus 12
                        // characters passes.
                        if (bean.getFlwCode().getString() == null//
                                || !bean.getFlwCode().getString().startsWith("FF")
                                || bean.getFlwCode().getString().length() != CODE_LENGTH) {
                            return false;
                        }

                        // This writes the same bean temp file slot that the document button uses.
                        bean.setTmpFile(controller.getTmpDir(bean.getFlwCode().getString()));

                        is = controller.downloadLayoutFile(bean.getTmpFile(),
                                bean.getFlwCode().getString(), "FF");
                        return (true);
                    } catch (Exception e) {
                        LOGGER.error(".");
                        return (false);
                    }
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected String getFileNameImpl() {
                    return bean.getTmpFile().getName();
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected InputStream getInputStream() {
                    return is;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void closeInputStream() throws IOException {
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void deleteBatchDownloadWorkF() throws Exception {
                    if (!UtlFile.deleteDir(bean.getTmpFile().getParent())) {
                        LOGGER.error("Failed work folder delete.");
                    }
                    bean.setTmpFile(null);
                }
            });

            // Leaves the screen by going to the admin blank page; it does not touch the bean or
            // any temp files.
            add(new CmpAjaxReturnLinkButton("returnButton") {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onClick(AjaxRequestTarget target) {
                    // 管理者ページ(空白画面)へ遷移
                    setResponsePage(AdminBlankWebPage.class);
                }
            });
        }
    }

    @Override
    public String getFunctionCode() {
        // Constant function code for this panel.
        return "RLOGF010";
    }

    // =============================================
    // private
    // =============================================
    /**
     * v4logディレクトリの下のディレクトリ一覧を取得する.
     *
     * @return ディレクトリ一覧
     */
    private List<String> getToContainerListList() {

        // The list stays empty if the log directory is missing or cannot be listed.
        List<String> dirList = new ArrayList<String>();

        // ログディレクトリのパスを取得
        String appRoot = DocumalConfig.getInstance().getProperty("v4.config.application.root");
        // The configured log folder plus the "v4log" subfolder, resolved under the application
        // root: root "app" with folder "logs" gives app/logs/v4log.
        String logPath =
                DocumalConfig.getInstance().getProperty("v4.config.folder.log")
                        + File.separator + "v4log";
        File logDir = new File(appRoot, logPath);

        if (!logDir.exists()) {
            return dirList;
        }

        // ディレクトリ取得
        try {
            // The listing returns plain names, so each one is resolved against logDir again before
            // the directory check.
            String[] fileDirNames = UtlFileV4.getDirFileList(logDir.getAbsolutePath());

            for (String fileDirName : fileDirNames) {
                File file = new File(logDir, fileDirName);
                if (file.isDirectory()) {
                    // ディレクトリのみ追加
                    dirList.add(fileDirName);
                }
            }

        } catch (IOException e) {
            // Only the listing call can throw here, so after this catch the method returns an
            // empty list.
            LOGGER.error(e.getMessage(), e);
        }

        return dirList;
    }

    /**
     * 選択候補のレンダラーを作成します.
     *
     * @return 選択候補レンダラー
     */
    private IChoiceRenderer<String> getChoiceRenderer() {

        // The display value and the id are both the choice string itself, so each directory name
        // serves as its own id.
        IChoiceRenderer<String> toCopyDirListChoiceRenderer = new IChoiceRenderer<String>() {

            private static final long serialVersionUID = 1L;

            /**
             * 表示する値を返します. 選択候補の文字列そのまま
             *
             * @param choice 選択候補
             */
            @Override
            public Object getDisplayValue(String choice) {

                return choice;
            }

            /**
             * IDを返します.
             *
             * @param choice 選択候補
             * @param index  インデックス
             */
            @Override
            public String getIdValue(String choice, int index) {
                return choice;
            }
        };

        return toCopyDirListChoiceRenderer;
    }

}
