/*
 * Runs an import, a check or an export chosen by three posted text fields and answers with an XML
 * document instead of an HTML page. Construction logs out any current user; on submit the form
 * picks a controller from exeType, has it set its command account, and runs doTask with the form
 * itself as progress listener. Session feedback messages and controller messages are then gathered
 * into a result property tree, which is streamed back as application/xml through a resource
 * request target. After that the session is logged out, cleared and invalidated.
 */
package com.belnonex.pd.v4.view.entrance.rest.impexp;

import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.export.ExportFacilityController;
import com.belnonex.pd.v4.controller.ximport.ImportFacilityController;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.entrance.rest.AbstractRestWebPage;
import com.belnonex.pd.v4.view.markup.html.behavior.ExtFocusOnLoadBehavior;
import com.belnonex.pd.v4.view.markup.html.form.ExtStatelessForm;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextField;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.FeedbackMessages;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.request.target.resource.ResourceStreamRequestTarget;
import org.apache.wicket.util.resource.AbstractResourceStreamWriter;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インポート／エクスポート用画面クラス
 * <p>
 * ログインせず、インポート・エクスポートを実行可能にし、実行後はログアウトする
 */
public class ImportExportWebPage extends AbstractRestWebPage<AbstractDocumalInOut<?, ?>> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ImportExportWebPage.class);

     // ＵＴＦ８
    private final static String DEF_CHARSET = "UTF-8";

	/**
	 * コンストラクタ
	 */
	public ImportExportWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        init();
	}

    private void init() {
    	// Any login already held by this session ends before the form is built; the controllers
    	// set their own account through setDocAccountForCommandExecuter.
    	DocumalWebSession.getInstance().logout();

        ExtFeedbackPanel feedback = new ExtFeedbackPanel("feedback");
        add(feedback);

        // "inputForm" and the three field ids added in InputForm.init must match wicket:id
        // attributes in the markup.
        add(new InputForm("inputForm"));
    }

    @Override
    public final String getFunctionCode() {
        return "RRESF010";
    }


    /**
     * 入力フォーム。
     */
    static final class InputForm extends ExtStatelessForm<Void>
        implements ExtIProgressBarProgressEvnet{

		private static final long serialVersionUID = 1L;

		/**
		 *入力情報
		 */
		private final ValueMap properties = new ValueMap();
		/**
		 * Written by the progress callbacks while doTask runs and read back through the getters;
		 * progressMessgae is also used by setResult.
		 */
		private int progress = 0;
        private String progressMessgae = "";
        private boolean isProgressError=false;


        /**
         * コンストラクタ。
         * @param id コンポーネントＩＤ
         */
        public InputForm(final String id) {
            super(id);
            init();
        }

        private void init() {
        	ExtTextField<String> exeType = new ExtTextField<String>("exeType", new PropertyModel<String>(properties, "exeType"));
        	// Puts the cursor in the exeType field when the page loads.
        	exeType.add(new ExtFocusOnLoadBehavior());
            add(exeType);


            add(new ExtTextField<String>("dataType", new PropertyModel<String>(properties, "dataType")));
            add(new ExtTextField<String>("csvDir", new PropertyModel<String>(properties, "csvDir")));
        }

        @Override
        public void onSubmit() {

            // The tree has a root with "result" and "message" children; result starts as "false"
            // and only setResult sets it to "true", so any exception or unknown exeType is
            // reported as false.
            final UtlProperty resultProp = new UtlProperty();

            resultProp.addChild(new UtlProperty("result"));
            resultProp.addChild(new UtlProperty("message"));
            resultProp.getChild("result").setValue("false");

            try {
            	boolean isOk = false;
            	// If exeType was not posted the lookup gives null and the equals call below
            	// throws, which the catch turns into the message text.
            	String exeType=properties.getString("exeType");
            	String dataType=properties.getString("dataType");
            	String csvDir=properties.getString("csvDir");
            	
            	// Matching is exact and case-sensitive: "EXPORT" goes to the export controller,
            	// while "IMPORT" and "CHECK" share the import controller, which also receives
            	// exeType to tell them apart; "export" in lower case reaches the else branch.
            	if (exeType.equals("EXPORT")) {
                    ExportFacilityController exportFacilityController = new ExportFacilityController();
                    exportFacilityController.setDocAccountForCommandExecuter();

                    isOk = exportFacilityController.doTask(dataType, csvDir, this);

                    setResult(resultProp, exportFacilityController, isOk);

            	} else if (exeType.equals("IMPORT")|| exeType.equals("CHECK")) {
                    ImportFacilityController importFacilityController = new ImportFacilityController();
                    importFacilityController.setDocAccountForCommandExecuter();

                    isOk = importFacilityController.doTask(exeType,dataType, csvDir, this);

                    setResult(resultProp, importFacilityController, isOk);
            	} else {
            		// Any other exeType value ends here; the exception text becomes the result
            		// message and result stays "false".
            		throw new DocumalException("no datatype");
            	}

            } catch (Exception e) {
            	e.printStackTrace();
                // e.toString() gives the exception class name followed by its message.
                resultProp.getChild("message").setValue(e.toString());
            }

            // Wicket calls write() while answering with the target set below, after onSubmit has
            // returned, so the stream reads resultProp as this method left it.
            IResourceStream stream = new AbstractResourceStreamWriter() {
                private static final long serialVersionUID = 1L;

                @Override
                public void write(final OutputStream output) {
                    PrintWriter pw = null;
                    String charset = DEF_CHARSET;
                    try {
                        // Java requires every platform to support UTF-8, so the default-encoding
                        // fallback below is only a guard.
                        pw = new PrintWriter(new OutputStreamWriter(output, charset), true);
                    } catch (UnsupportedEncodingException uee) {
                        pw = new PrintWriter(new OutputStreamWriter(output), true);
                    }
                    try {
                        try {
                        	// save() turns the property tree into the XML text; on IOException the
                        	// trace is printed and the response carries whatever was written.
                        	pw.write(resultProp.save());
                        } catch (IOException e) {
                        	e.printStackTrace();
                        }
        			    pw.flush();
        			    pw.close();
        			    // Clearing pw after closing it keeps the finally block from closing it a
        			    // second time; the finally block closes it only when an exception skipped
        			    // these lines.
        			    pw = null;

                    } finally {
                        if (pw != null) {
                            pw.close();
                        }
                    }
                }
                @Override
                public String getContentType() {
                    return "application/xml";
                }
            };

            IRequestTarget target = new ResourceStreamRequestTarget(stream) {

                @Override
                public String getFileName() {
                    // No file name is given, so the XML goes out as the response body rather than
                    // as a named download.
                    return null;
                }
            };
            // Setting this request target replaces rendering of the page for the current request.
            getRequestCycle().setRequestTarget(target);

            // ログアウトとセッションクリア
            DocumalWebSession session = DocumalWebSession.getInstance();
            // The session is logged out and invalidated right after the target is set, so nothing
            // from this run remains logged in.
            session.logoutAndClearPageMap();

            // セッションをクリア
            session.invalidate();
        }

        /**
         * フィードバックメッセージとコントローラのメッセージから処理結果を設定する。
         */
        private void setResult(final UtlProperty resultProp,
                AbstractFacilityProgressBarController<SvcCom> abstractFacilityProgressBarController, boolean isOk) {
            // Appends every session feedback message, each followed by the platform line
            // separator, then the controller's getAllMessage text; with feedback "A" and "B" and
            // controller text "C" on Unix the message is "A\nB\nC". When isOk is true the result
            // turns "true" and message first takes the last progress message, but the final line
            // replaces message with the collected text in every case.
            StringBuilder mes = new StringBuilder();

            FeedbackMessages feedbackMessages = DocumalWebSession.getInstance().getFeedbackMessages();
            Iterator<FeedbackMessage> ite = feedbackMessages.iterator();

            while(ite.hasNext()){
                    FeedbackMessage fm = ite.next();

                    mes.append(fm.getMessage()+System.getProperty("line.separator"));
            }

            mes.append(abstractFacilityProgressBarController.getAllMessage());

            if (isOk) {
                resultProp.getChild("result").setValue("true");
                resultProp.getChild("message").setValue(progressMessgae);
            }
            resultProp.getChild("message").setValue(mes.toString());
        }

        @Override
        public void onEvnet(int argProgress, String argMessage) {

            // Keeps only the latest progress report and clears the error flag set by an earlier
            // onEvnetError call.
            progress = argProgress;
            progressMessgae = argMessage;

            isProgressError = false;
            if (LOGGER.isDebugEnabled()) {
            	LOGGER.debug(progressMessgae);
            }

        }

        @Override
        public void onEvnetError(int argProgress, String argMessage) {

            progress = argProgress;
            progressMessgae = argMessage;
            // Same as onEvnet, but the flag marks this latest report as an error until the next
            // normal event.
            isProgressError = true;
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(progressMessgae);
            }
        }

        /**
         * Returns the latest progress message, or "" before any event has arrived.
         */
        public String getProgressMessage() {
            return progressMessgae;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isProgressError() {
            return isProgressError;
        }
    }


}
