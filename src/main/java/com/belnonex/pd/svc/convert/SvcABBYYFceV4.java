/*
 * Recognizes a single scanned file with the FlexiCapture engine and turns the result into maps
 * that the caller can store. The constructor reads a setting file once and keeps three things: the
 * path of the engine config file, the default definition files, and one property set per template
 * keyed by template name. exec loads the engine, recognizes the file against those definitions and
 * collects the top-level field values plus the matched definition's name. It can also export a PDF
 * beside the input, then unloads the engine. getPatternValue uses that name and the values to pick
 * codes and an item layout, which getItemMap resolves against the same values.
 */
package com.belnonex.pd.svc.convert;

import com.abbyy.FCEngine.AssemblingModeEnum;
import com.abbyy.FCEngine.Engine;
import com.abbyy.FCEngine.FileExportFormatEnum;
import com.abbyy.FCEngine.IDocument;
import com.abbyy.FCEngine.IDocumentDefinition;
import com.abbyy.FCEngine.IEngine;
import com.abbyy.FCEngine.IField;
import com.abbyy.FCEngine.IFields;
import com.abbyy.FCEngine.IFileExportParams;
import com.abbyy.FCEngine.IFlexiCaptureProcessor;
import com.abbyy.FCEngine.IImageExportParams;
import com.abbyy.FCEngine.ImageColorTypeEnum;
import com.abbyy.FCEngine.ImageFileFormatEnum;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlRPN;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ABBYY FlexiCapture Engine による帳票認識処理.
 */
public class SvcABBYYFceV4 {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcABBYYFceV4.class);

    /**
     * Engine serial number, taken from the first line of the config file each time exec runs.
     */
    private String serialNumber;

    /**
     * Engine library path, taken from the second line of the config file in exec.
     */
    private String dllPath;

    /**
     * Engine password, taken from the third line of the config file in exec.
     */
    private String password;

    /**
     * Value of /loadfiles/config in the setting file; exec opens it on every call, so the file
     * must exist when exec runs, not only at construction.
     */
    private String configFilePath;

    /**
     * Raw CSV text of /loadfiles/definitions, kept only to build definitionsList.
     */
    private String definitions;

    /**
     * Definition file paths from the setting file, used by exec only when the caller passes no
     * local definitions.
     */
    private ArrayList<String> definitionsList = new ArrayList<String>();

    /**
     * 設定プロパティ
     */
    private UtlProperty optProperty = new UtlProperty();

    /**
     * テンプレート名ごとの設定
     */
    private HashMap<String, UtlProperty> settingHashMap = new HashMap<String, UtlProperty>();

    /**
     * Key in exec's result map that holds the matched definition's name. It is written after all
     * fields, so a field with this exact name would be replaced.
     */
    public static final String TEMPLATE_NAME = "##TemplateName##";

    /**
     * Prefix used for exported PDF names when the template has no startwith value.
     */
    public static final String START_WITH_CONVERT_PDF_FILE_NAME = "";

    /**
     * 動作確認用の起動処理
     * @param args 起動引数
     * @throws Exception 例外
     */
    public static void main(String[] args) throws Exception {

        // Stand-alone check run that reads the same three-line config layout as exec (serial
        // number, library path, password) from a fixed path.
        FileInputStream file = new FileInputStream(
                "D:\\V4\\60_optapp\\ABBYY\\setting\\Config.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                file));
        String serialNumber = reader.readLine();
        String dllPath = reader.readLine();
        String password = reader.readLine();
        file.close();

        IEngine engine = null;

        // Load engine
        engine = Engine.LoadEx(dllPath, serialNumber, "", password, "");

        // Create FlexiCaptureProcessor
        IFlexiCaptureProcessor processor = engine.CreateFlexiCaptureProcessor();
        // Single-document assembling mode makes each recognition call return one document.
        processor.SetAssemblingMode(AssemblingModeEnum.AM_SingleDocument);
        processor.RecognizeNextDocument();
        processor.AddDocumentDefinitionFile(
                "D:\\work\\ABBYtest - コピー\\setting\\Invoice_eng.fcdot");
        IDocument document1 = null;

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Add image files to recognize...");
        }
        processor.AddImageFile(
                "D:\\work\\delete_FF_log.csv");

        // Process document(s)
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Recognize document...");
        }
        // The document is taken from CreateDocument here, whereas exec obtains it from
        // RecognizeNextDocument.
        document1 = processor.CreateDocument();
        if (document1 == null) {
            throw new Exception("failed to recognize document. ");
        }

        IFileExportParams exportParams = engine.CreateFileExportParams();


        exportParams.setExportFieldNames(true);
        exportParams.setExportOriginalImages(true);

        exportParams.setFileFormat(FileExportFormatEnum.FEF_Text);
        exportParams.getImageExportParams().setFormat(ImageFileFormatEnum.IFF_Pdf);
        exportParams.getImageExportParams().setCreateSearchablePDF(true);
        exportParams.getImageExportParams().setColorType(ImageColorTypeEnum.ICT_Color);

        final IImageExportParams imageParams = exportParams.getImageExportParams();
        imageParams.setCreateSearchablePDF(false);


        // The export goes straight into the fixed work folder; unlike exec, no PDF is copied
        // afterwards.
        processor.ExportDocumentEx(document1, "D:\\work", "ABBYY_output.pdf", exportParams);
    }

    /**
     * コンストラクタ
     * @param settingFilePath 設定ファイルパス
     * @throws Exception 例外
     */
    public SvcABBYYFceV4(final String settingFilePath)
            throws Exception {
        // A load failure is logged and rethrown unchanged, so no instance is created from an
        // unreadable setting file.
        final File settingFile = new File(settingFilePath);
        try {
            optProperty.load(settingFile);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
        configFilePath = optProperty.getValue("/loadfiles/config");
        definitions = optProperty.getValue("/loadfiles/definitions");
        definitionsList = new ArrayList<String>();
        // Each CSV token becomes one definition path; empty tokens are kept here and skipped later
        // in exec.
        UtlCsvTokenizer definitionsCsvToken = new UtlCsvTokenizer(definitions);
        while (definitionsCsvToken.hasMoreTokens()) {
            definitionsList.add(definitionsCsvToken.nextToken());
        }

        Vector<UtlProperty> templates = optProperty.getChilds("template");
        settingHashMap = new HashMap<String, UtlProperty>();
        // Templates are keyed by their /name value; if two templates share a name, the later one
        // replaces the earlier in the map.
        for (UtlProperty template : templates) {
            settingHashMap.put(template.getValue("/name"),
                    template);
        }
    }

    /**
     * ＰＡＴＴＥＲＮ取得処理
     * @param table 取込ファイル情報
     * @param docmentDefinition 定義ファイル名
     * @param keyWordValueMap マッピング情報
     * @return パタン情報
     */
    public final HashMap<String, String> getPatternValue(final DocDbTable table, final String docmentDefinition,
            final HashMap<String, String> keyWordValueMap) {
        String catCode = null;
        String flmCode = null;
        String usrCode = null;
        String strItems = null;
        boolean isNotUpload = false;
        boolean matched = false;

        String strCondition = null;
        // A definition with no template entry yields no patterns, so every code falls back to the
        // table's values below.
        final UtlProperty property = settingHashMap.get(docmentDefinition);
        Vector<UtlProperty> propertylist = null;
        if (property != null) {
            propertylist = property.getChilds("pattern");
        }

        if (propertylist != null) {
            // The first pattern whose condition is empty or evaluates true wins. Codes are read
            // before the condition is tested, and are cleared again if no pattern matches.
            for (UtlProperty opt : propertylist) {
                strCondition = opt.getValue("condition");
                catCode = opt.getValue("CAT_CODE");
                flmCode = opt.getValue("FLW_MCOD");
                usrCode = opt.getValue("USR_CODE");
                strItems = opt.getValue("ITEMS");
                // These values are read before the condition is tested, so they always belong to
                // the last pattern examined; the reset after the loop clears them when nothing
                // matched.
                isNotUpload = opt.getBoolean("NOTUPLODAD");

                String key = null;
                String tmpKey = null;
                // A pattern with an empty or missing condition matches unconditionally, so placing
                // it last makes it a default; placing it first hides every later pattern.
                if (strCondition != null && strCondition.length() > 0) {
                    Iterator<String> it = keyWordValueMap.keySet().iterator();
                    while (it.hasNext()) {
                        key = it.next();
                        tmpKey = new StringBuilder("#").append(key).toString();
                        // Each "#key" in the condition is replaced by that key's value before
                        // evaluation. For example, "#AMOUNT>100" with AMOUNT=500 becomes
                        // "500>100". replaceAll reads the key as a regular expression, and the
                        // value is quoted so that it is inserted literally.
                        strCondition = strCondition.replaceAll(tmpKey,
                                keyWordValueMap.get(key) == null ? null
                                        : Matcher.quoteReplacement(keyWordValueMap.get(key)));
                    }

                    // If evaluation throws, the error is logged and control falls out of the catch
                    // to the next pattern, so a malformed condition behaves like a false one.
                    try {
                        if (UtlRPN.checkConditions(strCondition)) {
                            matched = true;
                            break;
                        } else {
                            continue;
                        }
                    } catch (Exception e) {
                        LOGGER.error(e.getMessage(), e); // and continue
                    }
                } else {
                    matched = true;
                    break;
                }
            }
            // Example: two patterns whose conditions are both false leave the second pattern's
            // codes in the variables; this block discards them so the table's values are used.
            if (!matched) {
                catCode = null;
                flmCode = null;
                usrCode = null;
                strItems = null;
                isNotUpload = false;
            }
        }

        HashMap<String, String> resultHashMap = new HashMap<String, String>();
        // Each of the three codes prefers the matched pattern's value and otherwise falls back to
        // the same-named value from the table, so these keys are always present in the result.
        if (catCode != null) {
            resultHashMap.put("CAT_CODE", catCode);
        } else {
            resultHashMap.put("CAT_CODE",
                    table.getStringN2s("CAT_CODE"));
        }

        if (flmCode != null) {
            resultHashMap.put("FLW_MCOD", flmCode);
        } else {
            resultHashMap.put("FLW_MCOD",
                    table.getStringN2s("FLW_MCOD"));
        }

        if (usrCode != null) {
            resultHashMap.put("USR_CODE", usrCode);
        } else {
            resultHashMap.put("USR_CODE",
                    table.getStringN2s("USR_CODE"));
        }

        // ITEMS is put even when null, so callers must expect a null value here; getItemMap
        // returns an empty map for it.
        resultHashMap.put("ITEMS", strItems);
        // The flag is stored as the text "true" or "false".
        resultHashMap.put("NOTUPLODAD", String.valueOf(isNotUpload));
        return resultHashMap;
    }

    /**
     * アイテム取得処理
     * @param strItems アイテムの構成
     * @param documentValueMap ドキュメント値
     * @return マッピング値
     */
    public final HashMap<String, String> getItemMap(final String strItems, final HashMap<String, String> documentValueMap) {
        HashMap<String, String> docValueMap = new HashMap<String, String>();
        // A null or empty layout produces an empty map rather than an error.
        if (strItems == null || strItems.length() == 0) {
            return docValueMap;
        }
        UtlCsvTokenizer csvToken = new UtlCsvTokenizer(strItems);
        String strCsvValue = null;
        String dbItemKey = null;
        String itemKey = null;
        // Each token has the form dbKey=itemKey and is split at its first equals sign. A token
        // without one makes indexOf return -1, and substring then throws.
        while (csvToken.hasMoreTokens()) {
            strCsvValue = csvToken.nextToken();
            dbItemKey = strCsvValue.substring(0, strCsvValue.indexOf("="));
            itemKey = strCsvValue.substring(strCsvValue.indexOf("=") + 1,
                    strCsvValue.length());
            // Example: layout "AMT=Total,KIND=A" with Total mapped to "500" gives AMT=500 and
            // KIND=A. A name not found among the document values is taken as a literal constant.
            if (documentValueMap.containsKey(itemKey)) {
                docValueMap.put(dbItemKey, documentValueMap.get(itemKey));
            } else {
                docValueMap.put(dbItemKey, itemKey);
            }
        }
        return docValueMap;

    }

    /**
     * 実行処理
     * @param tempFile 処理対象ファイル
     * @param localDefinitionsFiles ローカル定義ファイル
     * @return ドキュメント値
     * @throws Exception 例外
     */
    public final HashMap<String, String> exec(final File tempFile, final String localDefinitionsFiles) throws Exception {
        HashMap<String, String> fieldValue = new HashMap<String, String>();

        try {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(new StringBuilder("tempFile = ").append(tempFile)
                    .toString());
                LOGGER.debug(new StringBuilder("configFilePath = ").append(
                    configFilePath).toString());
                LOGGER.debug(new StringBuilder("definitionsList = ").append(
                    definitionsList).toString());
            }

            // Setting
            FileInputStream file = new FileInputStream(configFilePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                file));
            serialNumber = reader.readLine();
            dllPath = reader.readLine();
            password = reader.readLine();
            file.close();
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw new Exception("not exists config file");
        }

        try {
            IEngine engine = null;

            // Load engine
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Load the engine...");
            }
            // The engine is loaded once per call and unloaded in the finally block below, so
            // nothing engine-related is held between calls.
            engine = Engine.LoadEx(dllPath, serialNumber, "", password, "");

            try {
                // Create FlexiCaptureProcessor
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Create and configure FlexiCaptureProcessor...");
                }
                IFlexiCaptureProcessor processor = engine.CreateFlexiCaptureProcessor();
                processor.SetAssemblingMode(AssemblingModeEnum.AM_SingleDocument);
                processor.RecognizeNextDocument();

                // Local definitions replace the configured list entirely rather than being added
                // to it; empty entries in either list are skipped.
                if (localDefinitionsFiles != null && localDefinitionsFiles.length() > 0) {
                    ArrayList<String> localDefinitionsList = new ArrayList<String>();
                    UtlCsvTokenizer localDefinitionsCsvToken = new UtlCsvTokenizer(localDefinitionsFiles);
                    while (localDefinitionsCsvToken.hasMoreTokens()) {
                        localDefinitionsList.add(localDefinitionsCsvToken.nextToken());
                    }
                    for (String definiton : localDefinitionsList) {
                        if (definiton != null && definiton.length() > 0) {
                            processor.AddDocumentDefinitionFile(definiton);
                        }
                    }
                } else {
                    for (String definiton : definitionsList) {
                        if (definiton != null && definiton.length() > 0) {
                            processor.AddDocumentDefinitionFile(definiton);
                        }
                    }
                }

                IDocument document1 = null;

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Add image files to recognize...");
                }

                processor.AddImageFile(tempFile.getAbsolutePath());

                // Process document(s)
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Recognize document...");
                }
                // With single-document assembling, this returns the document built from the one
                // image just added, or null when recognition fails.
                document1 = processor.RecognizeNextDocument();
                if (document1 == null) {
                    throw new Exception(new StringBuilder(
                            "failed to recognize document. (").append(
                            tempFile.getName()).append(")").toString());
                }
                IDocumentDefinition definition = document1.getDocumentDefinition();

                // Assertions run only when enabled; the explicit null check that follows applies
                // in every case.
                assert (definition != null);
                assert (document1.getPages().getCount() == 1);

                if (definition == null) {
                    throw new Exception(new StringBuilder(
                            "not exists target definition file. (").append(
                            tempFile.getName()).append(")").toString());
                }

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("====================================");
                    LOGGER.debug(new StringBuilder("DocumentType: ").append(
                        document1.getDocumentDefinition().getName()).toString());
                    LOGGER.debug("====================================");
                }
                // Only the direct children of the first section are read, so nested fields are not
                // collected. A field with a null value is stored as an empty string.
                IFields fields = document1.getSections().Item(0).getChildren();
                for (int i = 0; i < fields.getCount(); i++) {
                    IField field = fields.getElement(i);

                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(new StringBuilder(String.valueOf(field.getName()))
                                .append(": ").append(
                                        (field.getValue() != null
                                                ? field.getValue()
                                                        .getAsString()
                                                : ".")).toString());
                    }
                    fieldValue.put(field.getName(), field.getValue() != null
                            ? field.getValue()
                                    .getAsString() :
                            "");
                }
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("====================================");
                }
                fieldValue.put(TEMPLATE_NAME, document1.getDocumentDefinition().getName());

                // ABBYY-PDF出力
                UtlProperty prop = settingHashMap.get(
                    document1.getDocumentDefinition().getName());
                // A definition without a template entry of the same name in the setting file
                // gets no PDF output.
                boolean outputPdf = prop != null && prop.getBoolean("outputpdf");
                // The PDF is written into a PDFDirectory folder beside the input file; the folder
                // is created when it is missing.
                if (outputPdf) {
                    File pdfDirectory = new File(new StringBuilder(
                        tempFile.getParentFile().getAbsolutePath()).append(
                            File.separator).append("PDFDirectory").toString());
                    if (pdfDirectory.exists() == false) {
                        pdfDirectory.mkdir();
                    }
                    String startWith = prop.getValue("startwith");
                    if (startWith == null || startWith.length() == 0) {
                        startWith = START_WITH_CONVERT_PDF_FILE_NAME;
                    }

                    // Text export with original images and a searchable colour PDF image format is
                    // what produces the PDF file the code below looks for.
                    IFileExportParams exportParams = engine.CreateFileExportParams();

                    exportParams.setExportFieldNames(true);
                    exportParams.setExportOriginalImages(true);

                    exportParams.setFileFormat(FileExportFormatEnum.FEF_Text);
                    exportParams.getImageExportParams().setFormat(ImageFileFormatEnum.IFF_Pdf);
                    exportParams.getImageExportParams().setCreateSearchablePDF(true);
                    exportParams.getImageExportParams().setColorType(ImageColorTypeEnum.ICT_Color);

                    final IImageExportParams imageParams = exportParams.getImageExportParams();
                    imageParams.setCreateSearchablePDF(true);

                    // The exported name is the startwith prefix followed by the input file's name.
                    processor.ExportDocumentEx(document1,
                                    pdfDirectory.getAbsolutePath(),  new StringBuilder(String.valueOf(startWith)).append(tempFile.getName())
                                    .toString(),  exportParams);

                    // The first PDF that listFiles returns from the folder is copied to the
                    // input's own folder under the same name. The folder can hold PDFs from
                    // earlier calls, since nothing here removes them.
                    File[] targetFiles = pdfDirectory.listFiles(new FileFilter());
                    File pdfFile = new File(new StringBuilder(
                        String.valueOf(tempFile.getParent())).append(File.separator).append(
                            targetFiles[0].getName()).toString());
                    copy(targetFiles[0], pdfFile);
                }
            } finally {
                // Unloading in finally runs after success or failure, once all use of the
                // processor and document is over.
                Engine.Unload();
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Done.");
            }
        } catch (Exception ex) {
            // Process errors if any
            LOGGER.error(ex.getMessage(), ex);
            // Errors are logged here and rethrown unchanged, so the caller still sees the original
            // exception.
            throw ex;
        }

        return fieldValue;
    }

    /**
     * コピー処理.
     * @param srcPath コピー元
     * @param destPath コピー先
     */
    public final void copy(final File srcPath, final File destPath) {
        FileChannel srcChannel = null;
        FileChannel destChannel = null;

        try {
            // Copies the whole source through channels in one transferTo call.
            srcChannel = new FileInputStream(srcPath).getChannel();
            destChannel = new FileOutputStream(destPath).getChannel();

            srcChannel.transferTo(0, srcChannel.size(), destChannel);

        } catch (IOException e) {
            // Copy errors are only logged, so the caller is not told that the copy failed.
            LOGGER.error(e.getMessage(), e);
        } finally {
            // Each channel is closed separately so that a failure closing one still lets the other
            // close.
            if (srcChannel != null) {
                try {
                    srcChannel.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
            if (destChannel != null) {
                try {
                    destChannel.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }

    }

    /**
     * PDFファイルフィルタ.
     */
    public class FileFilter implements FilenameFilter {

        /**
         * {@inheritDoc}
         *
         * @see java.io.FilenameFilter#accept(java.io.File,
         *      java.lang.String)
         */
        @Override
        public final boolean accept(final File dir, final String name) {
            // Only the exact suffixes ".pdf" and ".PDF" are accepted, so a mixed-case ending such
            // as ".Pdf" is skipped.
            return name.endsWith(".pdf") || name.endsWith(".PDF");
        }
    }

}
