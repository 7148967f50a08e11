/*
 * Defines the life cycle its subclasses follow. setParameters validates and stores the request
 * parameters through the subclass's checkParameters, and checkAuthority may refuse access.
 * checkContent re-validates the stored parameters and caches the subclass's
 * DownloadContentInformation. length, lastModifiedTime, getFileName, isGzipFile and getGzipLength
 * read that cache and throw IllegalStateException until checkContent has filled it. close clears
 * the cache before delegating to closeImpl, so those accessors fail again after closing.
 */
package com.belnonex.pd.v4.request.resource.basic;

import com.belnonex.pd.v4.controller.basic.DownloadContentInformation;
import com.belnonex.pd.v4.controller.basic.utility.MimeTypes;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.wicket.IClusterable;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.apache.wicket.util.time.Time;
import org.apache.wicket.util.value.ValueMap;
import org.apache.wicket.util.watch.IModifiable;

public abstract class AbstractDocumalDownloadStreamWriter implements IModifiable, IClusterable, Closeable {

    /**
     * Set by setParameters only after checkParameters accepts the map, so a rejected map is never
     * stored.
     */
    private ValueMap parameters = null;

    /**
     * Filled by checkContent and cleared by close; while it is null the metadata accessors throw
     * IllegalStateException.
     */
    private DownloadContentInformation contentInformation = null;

    /**
     * Only stored and returned here; length() decides between plain and gzip size by
     * isGzipDownload, not by this flag.
     */
    private boolean gzipEnabled = false;

    public AbstractDocumalDownloadStreamWriter() {
    }

    public AbstractDocumalDownloadStreamWriter(ValueMap argParameters) throws ResourceStreamNotFoundException {
        /** パラメータのセットを行う */
        setParameters(argParameters);
    }

    /**
     * URLのParameterPathの分析を行う文字列を返す
     */
    public abstract String getUrlFragmentAnalyzeString();

    public final void setParameters(ValueMap argParameters) throws ResourceStreamNotFoundException {
        /** パラメータのチェック */
        checkParameters(argParameters);
        this.parameters = argParameters;

    }

    /**
     * 渡されたパラメータから、コンテントの出力を可能かどうかをチェックする
     *
     * @throws ResourceStreamNotFoundException 渡されたパラメータでコンテントを出力できなかった場合
     */
    protected abstract void checkParameters(ValueMap argParameters) throws ResourceStreamNotFoundException;

    public final ValueMap getParameters() {
        return parameters;
    }

    /**
     * Does nothing by default, so a subclass that does not override it grants access.
     */
    public void checkAuthority() {
        /** オーバーライドして、権限チェックを行う */
    }

    public final void checkContent() throws ResourceStreamNotFoundException {
        // Running checkParameters again on the stored map rebuilds subclass state such as the key
        // before the content lookup; both writers in this package throw
        // ResourceStreamNotFoundException on a null map.
        checkParameters(getParameters());
        contentInformation = getContentInformation();
    }

    /** アクセスログを書き込み */
    public abstract void writeLog();

    /**
     * パラメータからコンテントインフォーメーションを取得して返す。
     */
    protected abstract DownloadContentInformation getContentInformation() throws ResourceStreamNotFoundException;

    public final long length() {
        if (contentInformation == null) {
            throw new IllegalStateException();
        }

        // The PDF and thumbnail writers both return false here, so for them this always yields
        // contentInformation.getLength().
        if (isGzipDownload()) {
            return getGzipLength();
        } else {
            return contentInformation.getLength();
        }
    }

    public final Time lastModifiedTime() {
        if (contentInformation == null) {
            throw new IllegalStateException();
        }
        return Time.valueOf(contentInformation.getLastModifiedTime());
    }

    public final String getContentType() {
        // Depends on getFileName, so it also throws IllegalStateException before checkContent has
        // run.
        return MimeTypes.getInstance().getMimeType(getFileName());
    }

    public String getFileName() {
        if (contentInformation == null) {
            throw new IllegalStateException();
        }
        return contentInformation.getFileName();
    }

    public abstract void write(OutputStream output) throws IOException;

    public abstract void write(OutputStream output, long startByte, long endByte) throws IOException;

    public final void close() throws IOException {
        // The cache is cleared before closeImpl runs, so it is gone even if closeImpl throws an
        // IOException.
        contentInformation = null;
        closeImpl();
    }

    /**
     * 継承先でCloseableの処理を実装する
     */
    protected abstract void closeImpl() throws IOException;

    public final boolean isRangeDownload() {
        // Before checkContent, or after close, range requests are reported as allowed.
        if (contentInformation != null) {
            return contentInformation.isRangeDownload();
        } else {
            // コンテント情報が未取得の場合
            return true;
        }
    }

    public final void setGzipEnabled(boolean argGzipEnabled) {
        this.gzipEnabled = argGzipEnabled;
    }

    public final boolean isGzipEnabled() {
        return this.gzipEnabled;
    }

    /**
     * gzipダウンロードするかを返す
     */
    public abstract boolean isGzipDownload();

    /**
     * gzipのダウンロードを許可するファイルか
     */
    public final boolean isGzipFile() {
        if (contentInformation == null) {
            throw new IllegalStateException();
        }

        return contentInformation.isGzipFile();
    }

    public final long getGzipLength() {
        if (contentInformation == null) {
            throw new IllegalStateException();
        }

        return contentInformation.getGzipLength();
    }
}
