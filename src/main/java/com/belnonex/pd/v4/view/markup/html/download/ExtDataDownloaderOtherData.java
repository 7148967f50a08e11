/*
 * Builds a Wicket download panel that holds two IDownloadable sources: one whose search arguments
 * are read, and one that writes the file. Before each download, and whenever getIDownloadable is
 * called, synchronizedDownloader casts the two sources to the master-maintenance log list and
 * detail providers. It then copies the first provider's full-text filter, standard and special
 * filters and sort orders onto the second, so the file follows the same search conditions. The
 * format drop-down is bound to the output type and updated over Ajax. On click, the detail
 * provider writes into a PrintWriter whose charset follows that type, and the file is named from
 * the construction-time timestamp plus a type-based extension.
 */
package com.belnonex.pd.v4.view.markup.html.download;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.IDownloadable;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogDetailListDataProvider;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogListDataProvider;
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
public class ExtDataDownloaderOtherData<T extends AbstractBean<?>> extends ExtPanel<T> {

    /** シリアライズID */
    private static final long serialVersionUID = 1L;

    /** IDownloadable */
    private IDownloadable downloadable;

    /** IDownloadable */
    private IDownloadable downloadableDownload;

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
     * @param argDataDownloadDownload
     *  ダウンロード用のIDownloadable
     */
    public ExtDataDownloaderOtherData(final String id, final IDownloadable argDataDownload, final IDownloadable argDataDownloadDownload) {
        // The timestamp name is fixed here, when the panel is built, and is not recomputed per
        // download.
        this(id, argDataDownload, argDataDownloadDownload, getFileName());
    }

    /**
     * コンストラクタです。
     *
     * @param id
     *  IDとなる文字列
     * @param argDataDownload
     *  IDownloadable
     * @param argDataDownloadDownload
     *  ダウンロード用のIDownloadable
     * @param argFileName
     *  ファイル名
     */
    public ExtDataDownloaderOtherData(final String id, final IDownloadable argDataDownload, final IDownloadable argDataDownloadDownload, final String argFileName) {
        super(id);
        this.downloadable = argDataDownload;
        // Only this source writes the file; the first one is read solely for its search arguments
        // in synchronizedDownloader.
        this.downloadableDownload = argDataDownloadDownload;
        this.fileName = argFileName;
        setOutputMarkupId(true);
    }

    /**
     * 指定出力タイプを設定します。
     * @param type 出力タイプ
     */
    public final void setOutputType(final IDownloadable.EnumOutputType type) {
        // The drop-down's PropertyModel on "outputType" writes through this setter, and each later
        // click reads the new value.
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
        // Runs before every render, so the guard keeps the link and drop-down from being added
        // more than once.
        if (this.get("downloadLink") == null) {
            this.add(new ExtAbstractLink<T>("downloadLink") {
                /** シリアライズID */
                private static final long serialVersionUID = 1L;

                /**
                 * {@inheritDoc}
                 */
                @Override
                public final void onClick() {
                    //　検索結果状態を移す
                    synchronizedDownloader();

                    // The search conditions were copied onto the detail provider just before this,
                    // so the stream reflects the list's state at click time.
                    IResourceStream stream = new AbstractResourceStreamWriter() {
                        /** シリアライズID */
                        private static final long serialVersionUID = 1L;

                        @Override
                        public final void write(final OutputStream output) {
                            PrintWriter pw = null;
                            String charset = DEF_CHARSET;

                            // 文字コードを設定する
                            switch (ExtDataDownloaderOtherData.this.enumOutputType) {
                                // Plain CSV reads its charset from the properties, passing UTF-8
                                // as the default value.
                                case CSV:
                                    // プロパティからCSVの文字コードを取得
                                    charset = DocumalProperties.getInstance().getString("file/csv/encode", DEF_CHARSET);
                                    break;
                                // CSV_UTF8 and XML are written as UTF-8.
                                default:
                                    charset = DEF_CHARSET;
                                    break;
                            }

                            // An unsupported configured charset name makes the writer fall back to
                            // the platform default charset rather than aborting the download.
                            try {
                                // 文字コード指定設定
                                pw = new PrintWriter(new OutputStreamWriter(output, charset), true);

                            } catch (UnsupportedEncodingException uee) {
                                // システムデフォルトの文字コード
                                pw = new PrintWriter(new OutputStreamWriter(output), true);
                            }

                            try {
                                // The detail provider writes the data here, not the list provider
                                // passed first to the constructor.
                                ExtDataDownloaderOtherData.this.downloadableDownload.download(pw, ExtDataDownloaderOtherData.this.enumOutputType);

                                // バッファの中身を出力先に書き出す
                                pw.flush();
                                pw.close();
                                // With the reference cleared, the finally block closes the writer
                                // only when download threw; closing it also closes the response
                                // stream.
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
                            // The extension is resolved at response time, so a panel named N with
                            // CSV_UTF8 selected sends N.csv.
                            return ExtDataDownloaderOtherData.this.fileName + getFileExt();
                        }
                    };
                    // Setting the request target makes the click answer with the file instead of
                    // the page.
                    this.getRequestCycle().setRequestTarget(target);
                }
            }.setOutputMarkupId(true));

            // 情報ファイル形式選択リスト作成
            Vector<IDownloadable.EnumOutputType> types = new Vector<IDownloadable.EnumOutputType>();
            // Three formats are offered in this order; the two CSV variants differ only in
            // charset.
            types.add(IDownloadable.EnumOutputType.CSV);
            types.add(IDownloadable.EnumOutputType.CSV_UTF8);
            types.add(IDownloadable.EnumOutputType.XML);

            IChoiceRenderer<IDownloadable.EnumOutputType> choiceRenderer = new IChoiceRenderer<IDownloadable.EnumOutputType>() {
                /** シリアライズID */
                private static final long serialVersionUID = 1L;

                // The constant name becomes the option value posted back and resolved to the enum,
                // while toString supplies the visible label.
                public String getIdValue(final IDownloadable.EnumOutputType type, final int index) {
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
                    // The posted choice is already stored in the model when this runs, so only the
                    // drop-down is re-rendered.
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
        // Each call formats the current time with a fresh formatter as fourteen digits: year,
        // month, day, 24-hour hour, minute and second.
        SimpleDateFormat fmt = new SimpleDateFormat(FILE_NAME_FORMAT);
        return fmt.format(new Date());
    }

    /**
     * ファイル拡張子を返却します。
     *
     * @return ファイル拡張子
     */
    public final String getFileExt() {
        // XML gets .xml; every other type, CSV_UTF8 included, gets .csv.
        switch (this.enumOutputType) {
            case XML:
                return ".xml";
            default:
                return ".csv";
        }
    }

    /**
     * 状態を同期させます。
     */
    public final void synchronizedDownloader() {
        // Both casts throw ClassCastException unless the sources are these provider types (or
        // subtypes), so this panel works only with that list and detail pair.
        MasterMaintenanceLogListDataProvider listDataProvider = (MasterMaintenanceLogListDataProvider) downloadable;
        MasterMaintenanceLogDetailListDataProvider dowDataProvider = (MasterMaintenanceLogDetailListDataProvider) downloadableDownload;

        // 同じ情報を設定
        dowDataProvider.getSearchArgs().setFullTextFilter(listDataProvider.getSearchArgs().getFullTextFilter());
        // Each setter takes the list provider's current value, so the detail download repeats
        // whatever filters and sort order the list holds when this runs.
        dowDataProvider.getSearchArgs().setStandardFilters(listDataProvider.getSearchArgs().getStandardFilters());
        dowDataProvider.getSearchArgs().setSpecialFilters(listDataProvider.getSearchArgs().getSpecialFilters());
        dowDataProvider.getSearchArgs().setSortOrders(listDataProvider.getSearchArgs().getSortOrders());

        // The field already refers to this provider, so this assignment leaves it unchanged.
        downloadableDownload = dowDataProvider;

    }

    /**
     * ダウンロードの設定を取得します。
     *
     * @return IDownloadable
     */
    public final MasterMaintenanceLogDetailListDataProvider getIDownloadable() {

        //　検索結果状態を移す
        synchronizedDownloader();

        // This cast matches the one synchronizedDownloader has just made on the same field.
        return (MasterMaintenanceLogDetailListDataProvider) downloadableDownload;
    }
}
