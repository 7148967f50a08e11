/*
 * Wicket panel that downloads one DocumentDocDetailBean as a two-line CSV: a header row of item
 * names and a row of the document's values. The same pattern builds the children once: a download
 * link, plus a drop-down bound to enumOutputType that is added but then hidden. As a result, the
 * type stays at its CSV default unless setOutputType is called. Clicking the link streams
 * outputCsv through a PrintWriter whose charset depends on the type. The file name is "F_" plus a
 * timestamp plus an extension.
 */
package com.belnonex.pd.v4.view.markup.html.download;

import com.belnonex.pd.utl.UtlCsvLine;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.IDownloadable;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.request.target.resource.ResourceStreamRequestTarget;
import org.apache.wicket.util.resource.AbstractResourceStreamWriter;
import org.apache.wicket.util.resource.IResourceStream;

/**
 * 1文書のデータをCSVでダウンロードするDownloader
 */
public class ExtOneDocumentDataDownloader<T extends AbstractBean<?>> extends ExtPanel<T> {
    /** シリアルバージョン。 */
    private static final long serialVersionUID = 1L;
    /** ダウンロード対象の文書Bean */
    private DocumentDocDetailBean docBean;
    /** ダウンロードファイル形式 (デフォルト:CSV) */
    private IDownloadable.EnumOutputType enumOutputType = IDownloadable.EnumOutputType.CSV;
    /** ファイル名付加日付フォーマット */
    private static final String FILE_NAME_FORMAT = "yyyyMMddHHmmss";
    /** ダウンロード文字コード(デフォルト:UTF-8) */
    private static final String DEF_CHARSET = "UTF-8";

    /**
     * コンストラクタ。
     * @param id ウィケットid
     */
    public ExtOneDocumentDataDownloader(String id, DocumentDocDetailBean argDocBean) {
        super(id);
        this.docBean = argDocBean;
        // A markup id lets Ajax responses target this panel.
        setOutputMarkupId(true);
    }

    /**
     * 出力タイプ設定
     * @param type 出力タイプ IDownloadable.EnumOutputType 列挙型
     */
    public final void setOutputType(IDownloadable.EnumOutputType type) {
        this.enumOutputType = type;
    }

    /**
     * 出力タイプ取得
     * @return 出力タイプ IDownloadable.EnumOutputType 列挙型
     */
    public final IDownloadable.EnumOutputType getOutputType() {
        return enumOutputType;
    }

    /** (non-Javadoc)
     * @see org.apache.wicket.Component#onBeforeRender()
     */
    @Override
    protected final void onBeforeRender() {
        // Guard so the link and drop-down are created on the first render only, although
        // onBeforeRender runs every time.
        if (get("downloadLink") == null) {
            ExtAbstractLink<T> link = new ExtAbstractLink<T>("downloadLink") {
                /** シリアルバージョン。 */
                private static final long serialVersionUID = 1L;
                /* (非 Javadoc)
                 * @see org.apache.wicket.markup.html.link.Link#onClick()
                 */
                @Override
                public final void onClick() {
                    // ファイルダウンロードの設定
                    IResourceStream stream = new AbstractResourceStreamWriter() {
                        /** シリアルバージョンUID */
                        private static final long serialVersionUID = 1L;
                        // Called while the response is streamed; the current enumOutputType at
                        // that time picks the charset.
                        public final void write(OutputStream output) {
                            PrintWriter pw = null;
                            String charset = DEF_CHARSET;
                            // Only CSV reads the configured "file/csv/encode" (UTF-8 if unset);
                            // CSV_UTF8, XML and any other type use UTF-8.
                            switch (enumOutputType) {
                            case CSV:
                                // prop文字コード
                                charset = DocumalProperties.getInstance().getString("file/csv/encode", DEF_CHARSET);
                                break;
                            default:
                                charset = DEF_CHARSET;
                            }
                            try {
                                // If the configured charset name is unsupported, the catch falls
                                // back to the platform default encoding.
                                pw = new PrintWriter(new OutputStreamWriter(output, charset), true);
                            } catch (UnsupportedEncodingException uee) {
                                pw = new PrintWriter(new OutputStreamWriter(output), true);
                            }
                            try {
                                // outputCsv runs for every type, so the type changes only the
                                // charset and the file extension, not the content layout.
                                outputCsv(pw);
                                pw.flush();
                                pw.close();
                                // Nulling after close stops the finally block from closing again;
                                // it closes only when outputCsv throws.
                                pw = null;
                            } finally {
                                if (pw != null) {
                                    pw.close();
                                }
                            }
                        }
                        public final String getContentType() {
                            return null;
                        }
                    };

                    IRequestTarget target = new ResourceStreamRequestTarget(stream) {
                        public String getFileName() {
                            // Example: default CSV at 2009-08-21 13:09:18 gives
                            // "F_20090821130918.csv".
                            return ExtOneDocumentDataDownloader.getFileName() + getFileExt();
                        }
                    };

                    // 作成したIRequestTargetのｵﾌﾞｼﾞｪｸﾄをセット
                    getRequestCycle().setRequestTarget(target);

                }
            };

            add(link.setOutputMarkupId(true));

            // エンコード選択用ドロップダウン追加
            Vector<IDownloadable.EnumOutputType> types = new Vector<IDownloadable.EnumOutputType>();
            // The order here is the option order, and XML is offered on every client.
            types.add(IDownloadable.EnumOutputType.CSV);
            types.add(IDownloadable.EnumOutputType.CSV_UTF8);
            types.add(IDownloadable.EnumOutputType.XML);


            IChoiceRenderer<IDownloadable.EnumOutputType> choiceRenderer = new IChoiceRenderer<IDownloadable.EnumOutputType>() {
                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;
                public String getIdValue(IDownloadable.EnumOutputType object, int index) {
                    return object.name();
                }

                public Object getDisplayValue(IDownloadable.EnumOutputType object) {
                    // Labels are plain enum toString values, with no localized text.
                    return object.toString();
                }
            };

            final ExtDropDownChoice<IDownloadable.EnumOutputType> selectedType = new ExtDropDownChoice<IDownloadable.EnumOutputType>(
                "selectedType", new PropertyModel<IDownloadable.EnumOutputType>(this, "outputType"), types, choiceRenderer);
            selectedType.add(new AjaxFormComponentUpdatingBehavior("onchange") {
                /** シリアルバージョンＵＩＤ */
                private static final long serialVersionUID = 1L;
                protected final void onUpdate(AjaxRequestTarget target) {
                    target.addComponent(selectedType);
                }
            });
            // It is added so the model binding exists, and hidden right after, so users cannot
            // change the type.
            add(selectedType.setOutputMarkupId(true));

            // 出力形式の選択は表示しない
            selectedType.setVisible(false);
        }

        super.onBeforeRender();
    }

    /**
     * ファイル名取得
     * @return "F_" + 日付フォーマット文字列(例:F_20090821130918)
     */
    public static final String getFileName() {
        SimpleDateFormat fmt = new SimpleDateFormat(FILE_NAME_FORMAT);
        // A fresh formatter per call means no SimpleDateFormat instance is shared across requests.
        return "F_" + fmt.format(new Date());
    }

    /**
     * ファイル拡張子取得
     * @return ファイル拡張子(例:.csv)
     */
    public final String getFileExt() {
        // XML maps to ".xml"; CSV, CSV_UTF8 and every other type map to ".csv".
        switch (enumOutputType) {
            case XML:
                return ".xml";
            default:
                return ".csv";
        }
    }

    /**
     * 項目名のヘッダ行と文書の値のデータ行をCSV出力する。
     */
    private void outputCsv(PrintWriter pw) {
        UtlCsvLine csvLineHead = new UtlCsvLine();
        UtlCsvLine csvLineData = new UtlCsvLine();
        // Columns come from the document master's dimension list, obtained through the document
        // bean.
        DocumentMasterDomDetailBean domBean = docBean.getDomBean();

        List<DocumentMasterDimDetailBean> dimList = domBean.getDimList();

        // 文書名項目がディメンション管理にあるか。
        boolean isDocNamm = false;
        // Checks whether any dimension's DB item id is "COM_NAMM", so the document name column
        // appears exactly once.
        for (DocumentMasterDimDetailBean dimBean : dimList) {
            if (dimBean.getDimDbit().getString().equals("COM_NAMM")) {
                isDocNamm = true;
                break;
            }
        }

        // When no dimension carries the name, it is prepended as the first column. Example:
        // dimensions [A, B] give columns name, A, B, while [COM_NAMM, B] give only those two.
        if (!isDocNamm) {
            csvLineHead.addItem(docBean.getComNamm().getName(), true);
            csvLineData.addItem(UtlString.n2s(docBean.getComNamm().getString()), true);
        }

        // One column per dimension, in list order: the header uses the dimension name, and the
        // data cell is the document value looked up by that dimension's DB item id.
        for (DocumentMasterDimDetailBean dimBean : dimList) {
            csvLineHead.addItem(dimBean.getDimNamm().getString(), true);

            csvLineData.addItem(UtlString.n2s(docBean.getValueDocument(dimBean.getDimDbit().getString()).getDisplayString()), true);
        }

        // Each row ends with the platform line separator, so line endings depend on the server's
        // operating system.
        pw.print(csvLineHead.getLine() + System.getProperty("line.separator"));
        pw.print(csvLineData.getLine() + System.getProperty("line.separator"));
    }

}
