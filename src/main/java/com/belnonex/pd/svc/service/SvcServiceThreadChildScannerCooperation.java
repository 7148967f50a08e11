/*
 * Runs one scanner-cooperation job on a child thread. It builds a one-row table from the row
 * handed over by its manager and moves the scanned file named in SCA_FILE into a fresh temporary
 * directory. It then passes the row to SvcScannerCooperationV4 to create one document. A non-null
 * result counts as success and the file moves on to the SCA_SUCD directory, while a null result
 * sends it to SCA_FAID. The temporary directory is destroyed in the finally block only after
 * success or when /common/deletetemp is true, so by default a failed input stays behind in it.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.convert.SvcScannerCooperationV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlProperty;

import org.apache.wicket.util.file.File;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * スキャナ連携の変換を行う子スレッドクラス
 *
 *
 */
public final class SvcServiceThreadChildScannerCooperation extends SvcServiceThreadChild {

    /** logger */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SvcServiceThreadChildScannerCooperation.class);

    /**
     * Assigned anew on each excecuteMain call from the child thread context, so no converter state
     * carries over between runs.
     */
    private SvcScannerCooperationV4 svcScannerCooperationV4;

    /**
     * コンストラクタ
     * @param argThreadGroup スレッドグループ
     * @param argArgName スレッドワーカー名
     */
    public SvcServiceThreadChildScannerCooperation(ThreadGroup argThreadGroup, String argArgName) {
        super(argThreadGroup, argArgName);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * メインスレッド処理
     * @throws Exception シビアな例外
     */
    @Override public void excecuteMain() throws Exception {
        // Builds a one-row table with the row's columns and loads the row's values into it, so
        // fields such as SCA_FILE, SCA_SUCD and SCA_FAID can be read by name.
        final DocDbTable table = new DocDbTable(getChildThreadContext(), getRow().getColumns());
        table.addRowData();
        table.setRowInfomation(getRow());
        svcScannerCooperationV4 = new SvcScannerCooperationV4(getChildThreadContext());

        SvcTempdirControl svcTempdir = null;
        // Starts from the configured flag, which defaults to false. It is forced to true once
        // conversion succeeds, and the finally block uses it to decide whether the temp directory
        // is removed.
        boolean isOkTempDelete = getDeleteTempOnError(getOptProperty());
        try {
            //TMPディレクトリ取得
            svcTempdir = new SvcTempdirControl(getChildThreadContext(),"scannerCoop","sca_");
            final File tempDir = new File(svcTempdir.createTemporaryDir());

            // move target(SCA_FILE) to temp(SCA_TEMP)
            final File srcFile = new File(table.getString("SCA_FILE"));
            // A missing source aborts before any move. The temp directory already exists at that
            // point and is removed only if the flag allows it.
            if (!srcFile.exists()) {
                throw new Exception("not exists src file = "+srcFile.getAbsolutePath());
            }
            final File destFile = new File(tempDir.getAbsolutePath(), srcFile.getName());
            if (!UtlFileV4.moveFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                throw new Exception("can not move file = "+srcFile.getAbsolutePath()+" , "+destFile.getAbsolutePath());
            }
            // Records the file's new location in the row before the row info is handed to the
            // converter.
            table.setString("SCA_TEMP", destFile.getAbsolutePath());

            // convert
            final DocValueString logMemo = (DocValueString) getChildThreadContext().createValue("LOG_MEMO");
            // A null bean is the failure signal. The converter also receives a newly created
            // LOG_MEMO value.
            final SvcDetailDocumentDocV4.Bean bean = svcScannerCooperationV4.createOneDocument(table.getRowInfomation(),logMemo);

            if (bean != null) {
                isOkTempDelete = true;
                // success -> move file to SCA_SUCD path
                final String success = table.getString("SCA_SUCD");
                if (success != null && success.length() > 0) {
                    final File successDir = new File(success);
                    // An unset, missing or unwritable target directory is not treated as an error:
                    // the file is simply left in the temp directory.
                    if (successDir.isDirectory() && successDir.canWrite()) {
                        final File successFile = new File(successDir, destFile.getName());
                        if (!UtlFileV4.moveFile(destFile.getAbsolutePath(), successFile.getAbsolutePath())) {
                            throw new Exception("can not move file = "+destFile.getAbsolutePath()+" , "+successFile.getAbsolutePath());
                        }
                    }
                }
            } else {
                // error -> move file to SCA_FAID path
                final String failure = table.getString("SCA_FAID");
                if (failure != null && failure.length() > 0) {
                    final File failureDir = new File(failure);
                    if (failureDir.isDirectory() && failureDir.canWrite()) {
                        final File failureFile = new File(failureDir, destFile.getName());
                        if (!UtlFileV4.moveFile(destFile.getAbsolutePath(), failureFile.getAbsolutePath())) {
                            throw new Exception("can not move file = "+destFile.getAbsolutePath()+" , "+failureFile.getAbsolutePath());
                        }
                    }
                }
            }
        } finally {
            // svcTempdir is still null if creating the temp-directory control threw, and then
            // there is nothing to destroy.
            if (svcTempdir != null && isOkTempDelete) {
                svcTempdir.destroy();
            }
        }
    }

    /**
     * Reads /common/deletetemp from the copied option properties, defaulting to false when it is
     * absent.
     */
    private boolean getDeleteTempOnError(UtlProperty optProperty) {
        return optProperty.getBoolean("/common/deletetemp", false);
    }

}
