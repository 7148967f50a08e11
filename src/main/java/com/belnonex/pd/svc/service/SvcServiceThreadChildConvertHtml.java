/*
 * Converts one queued attachment row to HTML by running an external Word2Html executable and
 * recording the result. The entry point loads the row, checks the file extension, sets status
 * "04", downloads the attachment into a temporary directory, runs the converter under a watchdog
 * timeout, and zips the HTML output. On success, status "01" and the output paths are written in
 * one transaction. HAC_MSG1 carries progress text and also the converter's comma-separated output,
 * which both outcome paths read by field position. On failure, the status is restored from the
 * value saved before conversion.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.svc.convert.SvcConvertHtmlV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlExecute;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlStopWatch;
import com.belnonex.pd.utl.UtlZip;
import com.belnonex.pd.v4.DocumalServerInformation;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.wicket.util.file.File;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SvcServiceThreadChildConvertHtml extends SvcServiceThreadChild
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceThreadChildConvertHtml.class);

    /**
     * Created fresh on each call to excecuteMain and then shared by the private helpers, so they
     * must only run after it is set.
     */
    private SvcConvertHtmlV4 svcConvertHtmlV4;

    private String convertExeFullPath;

    /**
     * Appended with a backslash separator under the optional-application folder, so the path
     * assumes Windows-style separators.
     */
    private static final String CONVERT_EXE_PATH = "\\Word2Html\\Word2Html.exe";
    /**
     * Default, minimum and safety margin of the conversion timeout, all in seconds.
     */
    private static final int CONVERT_TIMEOUT_DEFAULT = 120;
    private static final int CONVERT_TIMEOUT_MIN = 10;
    private static final int CONVERT_TIMEOUT_INTERVAL = 5;

    public SvcServiceThreadChildConvertHtml(ThreadGroup parentThreadGroup, String parentThreadName)
    {
        super(parentThreadGroup, parentThreadName);
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Construct.");
        }

        // Resolved once per thread object: application root plus the optapp folder plus the
        // executable's relative path.
        String appRoot = DocumalConfig.getInstance().getProperty("v4.config.application.root");
        String optAppPath = DocumalConfig.getInstance().getProperty("v4.config.folder.optapp");

        File optAppDir = new File(appRoot, optAppPath);
        convertExeFullPath = new File(optAppDir.getPath(), CONVERT_EXE_PATH).getAbsolutePath();
    }

    @Override
    public void excecuteMain() throws Exception
    {
        UtlStopWatch stopWatch = new UtlStopWatch();

        // A one-row table built from the current row; every column read or written below goes
        // through it.
        DocDbTable table = new DocDbTable(getChildThreadContext(), "V_HACLST");
        table.addRowData();
        table.setRowInfomation(getRow());
        svcConvertHtmlV4 = new SvcConvertHtmlV4(getChildThreadContext());

        // A missing file name, a missing extension or an unsupported extension sets status "03"
        // with COV060-E and returns without converting. For an unsupported extension, the message
        // detail is the extension itself, such as ".xyz".
        try
        {
            if (table.getString("ATT_FNAM") == null)
            {
                throw new Exception("ATT_FNAM is null");
            }
            String ext = new File(table.getString("ATT_FNAM")).getExtension();
            if (ext == null)
            {
                throw new Exception("Extension is null");
            }
            ext = new StringBuilder(".").append(ext).toString();

            if (!svcConvertHtmlV4.isCanConvertHtmlByFileExt(ext))
            {
                throw new Exception(ext);
            }
        }
        catch (Exception e)
        {
            table.setString("HAC_MSG1", getDetailMessage("COV060-E", stopWatch, e.getMessage()));
            svcConvertHtmlV4.updateStatus(table, "03");

            return;
        }

        // Saved before status "04" is written, so the failure path can restore it and choose its
        // message from it.
        String beforeHacStatus = table.getString("HAC_STAT");

        table.setString("HAC_MSG1", getDetailMessage("COV030-I", stopWatch, ""));
        svcConvertHtmlV4.updateStatus(table, "04");

        SvcTempdirControl svcTempdir = null;
        // Starts from the deletetemp option and becomes true after a successful commit. The
        // temporary directory is therefore removed on success, and on failure only when that
        // option is set.
        boolean isOkTempDelete = getDeleteTempOnError(getOptProperty());
        try
        {
            svcTempdir = new SvcTempdirControl(svcConvertHtmlV4.getDocContext(), "convertHtml", "w2h_");
            File tempDir = new File(svcTempdir.createTemporaryDir());
            String[] result = convertHtml(table, tempDir);

            // HAC_MSG1 now holds the converter's last output line, a comma-separated record
            String detail = table.getString("HAC_MSG1");

            // Takes field 7 of the converter's last line. For example, "a,b,c,d,e,f,g,done" yields
            // "done"; a line with fewer than eight fields yields an empty detail.
            String[] details = detail.split(",");
            int msgIndex = 7;

            if (details.length > msgIndex)
            {
                detail = details[msgIndex];
            }
            else
            {
                detail = "";
            }

            table.setString("HAC_MSG1", getDetailMessage("COV040-I", stopWatch, detail));

            try
            {
                // The status change and the HTB data update commit together; a RuntimeException
                // rolls both back and is rethrown to the failure handler below.
                svcConvertHtmlV4.beginTransactionFromV4Controller();
                svcConvertHtmlV4.updateStatus(table, "01");
                svcConvertHtmlV4.updateHtbData(table, result[0], result[1]);
                svcConvertHtmlV4.commitTransactionFromV4Controller();
                isOkTempDelete = true;
            }
            catch (RuntimeException e)
            {
                svcConvertHtmlV4.rollbackTransactionFromV4Controller();

                throw e;
            }

        }
        catch (Exception e)
        {
            // The failure path reads field 5 instead. A timeout message such as "timeout  = 120"
            // has no commas, so its detail becomes empty.
            String detail = table.getString("HAC_MSG1");

            String[] details = detail.split(",");
            int msgIndex = 5;

            if (details.length > msgIndex)
            {
                detail = details[msgIndex];
            }
            else
            {
                detail = "";
            }

            String messageId = "COV020-I";

            // A row whose status was "53" before conversion reports COV050-E; any other status
            // reports COV020-I.
            if (beforeHacStatus.equals("53"))
            {
                messageId = "COV050-E";
            }
            // Runs before the status is restored, so partial binary data is checked first.
            svcConvertHtmlV4.checkAndDeleteBinary(table);
            table.setString("HAC_MSG1", getDetailMessage(messageId, stopWatch, detail));
            svcConvertHtmlV4.updateStatusFailed(table, beforeHacStatus);

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug(e.getMessage(), e);
            }

            return;
        }
        finally
        {
            if (svcTempdir != null)
            {
                if (isOkTempDelete)
                {
                    svcTempdir.destroy();
                }
            }
        }
    }

    /**
     * Builds the four message parameters: "HTML", the start time, the lap time, and the server
     * identity joined to the detail by a space. String.valueOf turns a null identity into "null".
     * The message text comes from the "/msg" resource.
     */
    private String getDetailMessage(final String messageId, final UtlStopWatch stopWatch, final String addDetail)
    {
        String serverIdentity = DocumalServerInformation.getInstance().getServerIdentity();

        Object[] params = new String[] { "HTML", stopWatch.getStartTimeString(), stopWatch.getLapTimeString(),
                new StringBuilder(String.valueOf(serverIdentity)).append(" ").append(addDetail).toString() };

        DocMessage mess = new DocMessage(messageId, params);

        return mess.getMessage(SltApplicationManager.getInstance().getSltApplication().getResource().getProperty("/msg"));
    }

    /**
     * Copies the attachment into the temporary directory as "index" plus its extension and writes
     * the converter output to an "output" subfolder. For example, "report.docx" becomes
     * index.docx, producing output/index.html, output/index.files, output/index.zip and
     * output/index.xml. Returns the zip path and then the xml path.
     */
    private String[] convertHtml(final DocDbTable table, final File tempDir) throws Exception
    {
        String ext = new File(table.getString("ATT_FNAM")).getExtension();
        if ((ext == null) || (ext.length() == 0))
        {
            throw new Exception("Word2Html no word file = " + table.getString("ATT_FNAM"));
        }
        ext = new StringBuilder(".").append(ext).toString();

        String wordFileName = new StringBuilder("index").append(ext).toString();
        File wordFile = new File(tempDir.getAbsolutePath(), wordFileName);

        String[] command;
        boolean isOldRevision = false;

        // OLD_TBL equal to "1" makes the download use the old-revision source.
        if ("1".equals(table.getString("OLD_TBL")))
        {
            isOldRevision = true;
        }
        getWordFileAndCheck(table, wordFile, isOldRevision);

        String outputDir = tempDir.getAbsolutePath() + java.io.File.separator + "output";

        UtlProperty optProperty = getOptProperty();
        // With the default of 120 seconds, the converter is passed 115 and the watchdog waits
        // 120000 ms.
        int timeout = getTimeOut(optProperty);

        // the converter gets a shorter timeout than the watchdog so it can stop on its own first
        command = new String[] { convertExeFullPath, wordFile.getAbsolutePath(), outputDir,
                 String.valueOf(timeout - CONVERT_TIMEOUT_INTERVAL) };

        // The execution thread runs in its own child thread group under this thread's group. Its
        // sleep and wait times are converted from seconds to milliseconds.
        ThreadGroup childThreadGroup = new ThreadGroup(getThreadGroup(), getName() + " ChildGroup");
        UtlExecute utlExecute = new UtlExecute(childThreadGroup, getName() + " Execute");
        utlExecute.setSleepTime(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
        utlExecute.setWaitTime(TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.SECONDS));
        utlExecute.setIsExeSync(true);
        utlExecute.setIsExeDestory(true);
        utlExecute.setCommand(command);
        utlExecute.setWorkDir(tempDir.getAbsolutePath());

        utlExecute.start();

        try
        {
            // Polls once per second until the execution thread ends, whether by completion or by
            // timeout.
            while (utlExecute.isAlive())
            {
                Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
            }

            if (utlExecute.isResultTimeOut())
            {

                table.setString("HAC_MSG1", "timeout  = " + timeout);
                throw new Exception("Word2Html convert timeout = " + timeout);
            }
            // Stored before the return code is checked, so the success and error handlers both
            // parse the converter's final line.
            table.setString("HAC_MSG1", utlExecute.getReturnLastMessage());

            if (utlExecute.getReturnCode() != 0)
            {
                throw new Exception("Word2Html convert error. RC = " + utlExecute.getReturnCode());
            }

            // Removing the extension's length from "index.docx" leaves "index", the stem shared by
            // all four output names.
            int extLength = ext.length();
            String w2hHtmlFileName = outputDir + File.separator
                    + wordFileName.substring(0, wordFileName.length() - extLength) + ".html";
            String w2hFilesDirName = outputDir + File.separator
                    + wordFileName.substring(0, wordFileName.length() - extLength) + ".files";
            String w2hZipFileName = outputDir + File.separator
                    + wordFileName.substring(0, wordFileName.length() - extLength) + ".zip";
            String w2hXmlFileName = outputDir + File.separator
                    + wordFileName.substring(0, wordFileName.length() - extLength) + ".xml";
            List<String> targetFiles = new ArrayList<String>();

            // The HTML file is required, while the .files directory is zipped only if it exists. A
            // missing HTML file aborts with DocSvcException.
            if (new File(w2hHtmlFileName).exists() && new File(w2hHtmlFileName).isFile())
            {
                targetFiles.add(w2hHtmlFileName);

                if (new File(w2hFilesDirName).exists() && new File(w2hFilesDirName).isDirectory())
                {
                    targetFiles.add(w2hFilesDirName);
                }
            }
            else
            {
                throw new DocSvcException("Word 2 Html convert outputfile none = " + w2hHtmlFileName);
            }
            UtlZip.createZip(w2hZipFileName, targetFiles);

            String[] result = { w2hZipFileName, w2hXmlFileName };

            return result;
        }
        catch (InterruptedException e)
        {
            throw e;
        }
    }

    /**
     * Downloads the attachment to the given path, then rejects a file that is absent or empty.
     * Each rejection writes its text after five commas so the failure path's field 5 picks it up.
     */
    private void getWordFileAndCheck(final DocDbTable table, final File wordFile,
            final boolean isOldRevision) throws Exception
    {
        svcConvertHtmlV4.downloadAttachFile(wordFile.getAbsolutePath(), table.getRowInfomation(),
                isOldRevision);

        if (!wordFile.exists())
        {
            // The five leading commas put the text in field 5, the field the failure path reads.
            table.setString("HAC_MSG1", ",,,,,File not exists  " + wordFile.getAbsolutePath());
            throw new Exception("Word2Html convert File not exists  " + wordFile.getAbsolutePath());
        }

        if (wordFile.length() <= 0)
        {
            table.setString("HAC_MSG1", ",,,,,File size 0  " + wordFile.getAbsolutePath());
            throw new Exception("Word2Html convert File size 0  " + wordFile.getAbsolutePath());
        }
    }

    /**
     * Reads "/convert/timeout" when options exist and raises the value to at least 10. For
     * example, no options gives 120, a setting of 3 gives 10, and 30 stays 30.
     */
    private int getTimeOut(final UtlProperty optProperty)
    {
        int timeout = CONVERT_TIMEOUT_DEFAULT;
        if (optProperty != null)
        {
            timeout = optProperty.getInteger("/convert/timeout", CONVERT_TIMEOUT_DEFAULT);
        }

        if (timeout < CONVERT_TIMEOUT_MIN)
        {
            timeout = CONVERT_TIMEOUT_MIN;
        }

        return timeout;
    }

    /**
     * Returns false when there are no options or the "/convert/deletetemp" key is absent.
     */
    private boolean getDeleteTempOnError(final UtlProperty optProperty)
    {
        return optProperty != null && optProperty.getBoolean("/convert/deletetemp", false);
    }
}
