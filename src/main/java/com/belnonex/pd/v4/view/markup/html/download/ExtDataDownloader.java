/*
 * Builds a Wicket panel that lets the user pick an output format from a drop-down and then
 * download list data through a link. The drop-down is bound to the panel's output type through
 * getOutputType and setOutputType, and an Ajax change event sends each new choice to the server
 * before any click. On click, the link replaces the response with a resource stream. Its writer
 * picks a charset from the chosen type and hands a PrintWriter to the IDownloadable, while the
 * file name is the construction-time name plus an extension from the same type.
 */
package com.belnonex.pd.v4.view.markup.html.download;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.IDownloadable;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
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
 * 一覧情報ダウンロード用のパネルクラスです。
 *
 */
public class ExtDataDownloader<T extends AbstractBean<?>> extends ExtPanel<T> {

    /** シリアライズID */
    private static final long serialVersionUID = 1L;

    /** IDownloadable */
    private IDownloadable downloadable;

    /** ファイル名 */
    private String fileName;

    /** 出力タイプ */
    private IDownloadable.EnumOutputType enumOutputType = IDownloadable.EnumOutputType.CSV;

    /** ファイル名の日時書式 */
    private static final String FILE_NAME_FORMAT = "yyyyMMddHHmmss";
    /** 既定の文字コード */
    private static final String DEF_CHARSET = "UTF-8";

    /**
     * コンストラクタです。
     *
     * @param id
     *  IDとなる文字列
     * @param argDataDownload
     *  IDownloadable
     */
    public ExtDataDownloader(final String id, final IDownloadable argDataDownload) {
        // The timestamp name is computed once here, so every download from this panel reuses the
        // construction time rather than the time of the click.
        this(id, argDataDownload, getFileName());
    }

    /**
     * コンストラクタです。
     *
     * @param id
     *  IDとなる文字列
     * @param argDataDownload
     *  IDownloadable
     * @param argFileName
     *  ファイル名
     */
    public ExtDataDownloader(final String id, final IDownloadable argDataDownload, final String argFileName) {
        super(id);
        this.downloadable = argDataDownload;
        this.fileName = argFileName;
        // Rendering the markup id lets Ajax requests locate and replace this panel in the page.
        setOutputMarkupId(true);
    }

    /**
     * 指定出力タイプを設定します。
     * @param type 出力タイプ
     */
    public final void setOutputType(final IDownloadable.EnumOutputType type) {
        // The drop-down's PropertyModel on "outputType" also calls this setter, and the field is
        // read again on each click, so a change takes effect on the next download.
        this.enumOutputType = type;
    }

    /**
     * 出力タイプを返却します。
     *
     * @return 出力タイプ
     */
    public final IDownloadable.EnumOutputType getOutputType() {
        return this.enumOutputType;
    }

    @Override
    protected final void onBeforeRender() {
        // onBeforeRender runs before every render, so this check builds the link and drop-down
        // only once; the link's presence stands in for both children.
        if (this.get("downloadLink") == null) {
            this.add(new ExtAbstractLink<T>("downloadLink") {
                /** シリアライズID */
                private static final long serialVersionUID = 1L;

                /**
                 * {@inheritDoc}
                 */
                @Override
                public final void onClick() {
                    // The writer runs only when the response is streamed, so it reads the output
                    // type as it is at that moment.
                    IResourceStream stream = new AbstractResourceStreamWriter() {
                        /** シリアライズID */
                        private static final long serialVersionUID = 1L;

                        @Override
                        public final void write(final OutputStream output) {
                            PrintWriter pw = null;
                            String charset = DEF_CHARSET;

                            // 文字コードを設定する
                            switch (ExtDataDownloader.this.enumOutputType) {
                                // Only plain CSV reads its charset from the properties, with UTF-8
                                // passed as the default value.
                                case CSV:
                                    // プロパティからCSVの文字コードを取得
                                    charset = DocumalProperties.getInstance().getString("file/csv/encode", DEF_CHARSET);
                                    break;
                                // CSV_UTF8 and XML fall here and are written as UTF-8.
                                default:
                                    charset = DEF_CHARSET;
                                    break;
                            }

                            // If the configured name is not a charset the JVM supports, the writer
                            // falls back to the platform default charset instead of failing the
                            // download.
                            try {
                                // 文字コード指定設定
                                pw = new PrintWriter(new OutputStreamWriter(output, charset), true);

                            } catch (UnsupportedEncodingException uee) {
                                // システムデフォルトの文字コード
                                pw = new PrintWriter(new OutputStreamWriter(output), true);
                            }

                            try {
                                ExtDataDownloader.this.downloadable.download(pw, ExtDataDownloader.this.enumOutputType);

                                // バッファの中身を出力先に書き出す
                                pw.flush();
                                pw.close();
                                // Clearing the reference keeps the finally block from closing the
                                // writer again, so that close only runs when download throws;
                                // closing the writer also closes the response stream under it.
                                pw = null;
                            } finally {
                                if (pw != null) {
                                    pw.close();
                                }
                            }
                        }

                        @Override
                        public final String getContentType() {
                            return null;
                        }
                    };
                    IRequestTarget target = new ResourceStreamRequestTarget(stream) {
                        @Override
                        public String getFileName() {
                            // The extension is taken when the response is built, so a panel
                            // created with name N and set to XML sends N.xml.
                            return ExtDataDownloader.this.fileName + getFileExt();
                        }
                    };
                    // Replacing the request target makes this click answer with the file instead
                    // of re-rendering the page.
                    this.getRequestCycle().setRequestTarget(target);
                }
            }.setOutputMarkupId(true));

            // 情報ファイル形式選択リスト作成
            Vector<IDownloadable.EnumOutputType> types = new Vector<IDownloadable.EnumOutputType>();
            // The choices appear in this order; CSV and CSV_UTF8 differ only in charset, since
            // both get the .csv extension.
            types.add(IDownloadable.EnumOutputType.CSV);
            types.add(IDownloadable.EnumOutputType.CSV_UTF8);
            types.add(IDownloadable.EnumOutputType.XML);

            IChoiceRenderer<IDownloadable.EnumOutputType> choiceRenderer = new IChoiceRenderer<IDownloadable.EnumOutputType>() {
                /** シリアライズID */
                private static final long serialVersionUID = 1L;

                public String getIdValue(final IDownloadable.EnumOutputType type, final int index) {
                    // The enum constant name is the posted option value, which maps back to the
                    // constant, while the label shown to the user comes from toString.
                    return type.name();
                }

                public Object getDisplayValue(final IDownloadable.EnumOutputType type) {
                    return type.toString();
                }
            };
            final ExtDropDownChoice<IDownloadable.EnumOutputType> selectedType = new ExtDropDownChoice<IDownloadable.EnumOutputType>(
                    "selectedType", new PropertyModel<IDownloadable.EnumOutputType>(this, "outputType"), types,
                    choiceRenderer);
            // 値変更時の処理
            selectedType.add(new AjaxFormComponentUpdatingBehavior("onchange") {
                /** シリアライズID */
                private static final long serialVersionUID = 1L;

                @Override
                protected final void onUpdate(final AjaxRequestTarget target) {
                    // By the time onUpdate runs, the posted value is already in the model, so only
                    // the drop-down itself is sent back.
                    target.addComponent(selectedType);
                }
            });
            this.add(selectedType.setOutputMarkupId(true));
        }
        super.onBeforeRender();
    }

    /**
     * ファイル名を取得します。
     *
     * @return ファイル名
     */
    public static final String getFileName() {
        // A new SimpleDateFormat is created on every call; the pattern yields fourteen digits
        // (year, month, day, 24-hour hour, minute, second) in the server's default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat(FILE_NAME_FORMAT);
        return fmt.format(new Date());
    }

    /**
     * ファイル拡張子を返却します。
     *
     * @return ファイル拡張子
     */
    public final String getFileExt() {
        // Only XML maps to .xml; CSV, CSV_UTF8 and any other type get .csv.
        switch (this.enumOutputType) {
            case XML:
                return ".xml";
            default:
                return ".csv";
        }
    }
}
