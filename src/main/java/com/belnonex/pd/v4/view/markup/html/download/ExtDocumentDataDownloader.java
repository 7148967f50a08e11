/*
 * Wicket panel that lets the user pick an output type and download the data of the IDownloadable
 * passed to the constructor. Children are built once, on the first render: a link and a drop-down
 * whose PropertyModel reads and writes enumOutputType through getOutputType and setOutputType. The
 * drop-down's Ajax change behavior updates that field, so the link uses the most recent choice.
 * Clicking the link swaps the request target for a resource stream. That stream opens a
 * PrintWriter in a charset derived from the type and passes it, with the type, to
 * downloadable.download; the file name is a timestamp plus an extension from the same type.
 */
package com.belnonex.pd.v4.view.markup.html.download;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.IDownloadable;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.request.target.resource.ResourceStreamRequestTarget;
import org.apache.wicket.util.resource.AbstractResourceStreamWriter;
import org.apache.wicket.util.resource.IResourceStream;

/**
 * データインターフェース IDownloadableのデータをダウンロードするDownloader
 */
public class ExtDocumentDataDownloader<T extends AbstractBean<?>> extends ExtPanel<T> {
    /** シリアルバージョン。 */
    private static final long serialVersionUID = 1L;
    /** ダウンローダブルクラス */
    private IDownloadable downloadable = null;
    /** ダウンロードファイル形式 (デフォルト:CSV_LIST) */
    private IDownloadable.EnumOutputType enumOutputType = IDownloadable.EnumOutputType.CSV_LIST;
    /** ファイル名付加日付フォーマット */
    private static final String FILE_NAME_FORMAT = "yyyyMMddHHmmss";
    /** ダウンロード文字コード(デフォルト:UTF-8) */
    private static final String DEF_CHARSET = "UTF-8";

    /**
     * コンストラクタ。
     * @param id ウィケットid
     */
    public ExtDocumentDataDownloader(String id, IDownloadable argDataDownload) {
        super(id);
        this.downloadable = argDataDownload;
        // Gives the panel a markup id so Ajax responses can address it.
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
        // onBeforeRender runs on every render, so this guard adds the children only once; adding a
        // second child with the same id would fail in Wicket.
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
                        // Runs when the response body is streamed, and reads enumOutputType at
                        // that moment rather than when the link was built.
                        public final void write(OutputStream output) {
                            PrintWriter pw = null;
                            String charset = DEF_CHARSET;
                            // CSV_LIST and CSV_DOM_LIST use the configured "file/csv/encode"
                            // value, or UTF-8 if it is not set; every other type, including the
                            // _UTF8 variants and XML, is written in UTF-8.
                            switch (enumOutputType) {
                            case CSV_LIST:
                            case CSV_DOM_LIST:
                                // prop文字コード
                                charset = DocumalProperties.getInstance().getString("file/csv/encode", DEF_CHARSET);
                                break;
                            default:
                                charset = DEF_CHARSET;
                            }
                            try {
                                // Auto-flush is on; if the configured charset name is not
                                // supported, the catch falls back to the platform default
                                // encoding.
                                pw = new PrintWriter(new OutputStreamWriter(output, charset), true);
                            } catch (UnsupportedEncodingException uee) {
                                pw = new PrintWriter(new OutputStreamWriter(output), true);
                            }
                            try {
                                // The writer is nulled after a normal close, so the finally block
                                // closes it only when download throws.
                                downloadable.download(pw, enumOutputType);
                                pw.flush();
                                pw.close();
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
                            // Example: type CSV_LIST at 2009-08-21 13:09:18 gives
                            // "20090821130918.csv", and XML at that time gives
                            // "20090821130918.xml".
                            return ExtDocumentDataDownloader.getFileName() + getFileExt();
                        }
                    };

                    // 作成したIRequestTargetのｵﾌﾞｼﾞｪｸﾄをセット
                    getRequestCycle().setRequestTarget(target);

                }
            };

            add(link.setOutputMarkupId(true));

            // エンコード選択用ドロップダウン追加
            String userAgent = ((WebClientInfo)getRequestCycle().getClientInfo()).getUserAgent();
            // The user agent decides below whether XML is offered.
            UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);

            Vector<IDownloadable.EnumOutputType> types = new Vector<IDownloadable.EnumOutputType>();
            // Final so the anonymous renderer can read it; keyed by enum name to map each type to
            // a localized label.
            final Map<String, String> typeNames = new HashMap<String, String>();

            // 文言
            typeNames.put(IDownloadable.EnumOutputType.CSV_LIST.name(), UtilStringResource.createString("csv.list", this).getString());
            typeNames.put(IDownloadable.EnumOutputType.CSV_DOM_LIST.name(), UtilStringResource.createString("csv.domlist", this).getString());
            typeNames.put(IDownloadable.EnumOutputType.CSV_LIST_UTF8.name(), UtilStringResource.createString("csv.list_utf8", this).getString());
            typeNames.put(IDownloadable.EnumOutputType.CSV_DOM_LIST_UTF8.name(), UtilStringResource.createString("csv.domlist_utf8", this).getString());

            // Insertion order is the order the options appear in the drop-down.
            types.add(IDownloadable.EnumOutputType.CSV_LIST);
            types.add(IDownloadable.EnumOutputType.CSV_DOM_LIST);
            types.add(IDownloadable.EnumOutputType.CSV_LIST_UTF8);
            types.add(IDownloadable.EnumOutputType.CSV_DOM_LIST_UTF8);

            // ※smartphone、tabletではXMLを選択肢に含めない
            if (!uwb.isMobileDevice() && !uwb.isTabletDevice()) {
                // XML is appended last and only for clients that are neither mobile nor tablet, so
                // those devices get four options.
                types.add(IDownloadable.EnumOutputType.XML);
            }

            IChoiceRenderer<IDownloadable.EnumOutputType> choiceRenderer = new IChoiceRenderer<IDownloadable.EnumOutputType>() {
                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;
                // The enum name is the option value, so a submitted value maps back to the same
                // constant.
                public String getIdValue(IDownloadable.EnumOutputType object, int index) {
                    return object.name();
                }

                public Object getDisplayValue(IDownloadable.EnumOutputType object) {
                    // XML has no entry in typeNames, so its label falls back to toString.
                    if (typeNames.containsKey(object.name())) {
                        return typeNames.get(object.name());
                    }

                    return object.toString();
                }
            };

            // The PropertyModel on "outputType" goes through getOutputType and setOutputType,
            // which keeps the drop-down and enumOutputType in step.
            final ExtDropDownChoice<IDownloadable.EnumOutputType> selectedType = new ExtDropDownChoice<IDownloadable.EnumOutputType>(
                "selectedType", new PropertyModel<IDownloadable.EnumOutputType>(this, "outputType"), types, choiceRenderer);
            selectedType.add(new AjaxFormComponentUpdatingBehavior("onchange") {
                /** シリアルバージョンＵＩＤ */
                private static final long serialVersionUID = 1L;
                protected final void onUpdate(AjaxRequestTarget target) {
                    // Re-renders only the drop-down; the new value is already in the model when
                    // onUpdate runs.
                    target.addComponent(selectedType);
                }
            });
            add(selectedType.setOutputMarkupId(true));
        }

        // Wicket requires the super call to complete the render preparation of this panel and its
        // children.
        super.onBeforeRender();
    }

    /**
     * ファイル名取得
     * @return 日付フォーマット文字列(例:20090821130918)
     */
    public static final String getFileName() {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // requests.
        SimpleDateFormat fmt = new SimpleDateFormat(FILE_NAME_FORMAT);
        return fmt.format(new Date());
    }

    /**
     * ファイル拡張子取得
     * @return ファイル拡張子(例:.csv)
     */
    public final String getFileExt() {
        // Only XML yields ".xml"; every CSV type, including the UTF-8 ones, yields ".csv".
        switch (enumOutputType) {
            case XML:
                return ".xml";
            default:
                return ".csv";
        }
    }
}
