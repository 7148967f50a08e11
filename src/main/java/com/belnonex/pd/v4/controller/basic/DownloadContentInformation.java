package com.belnonex.pd.v4.controller.basic;

import java.util.Date;

import org.apache.wicket.IClusterable;

/**
 * ドキュメントダウンロードに使用するドキュメントの情報を表すクラスです。<br>
 * 
 */
public class DownloadContentInformation implements IClusterable
{
	private static final long serialVersionUID = 1L;

	/** ファイル名 */
	private String fileName = null;

	/** ファイルサイズ */
	private Long length = null;

	/** 最終更新日付 */
	private Date lastModifiedTime = null;

	/** Rangeダウンロードが許可されているか判別するプロパティ */
	private boolean isRangeDownload = true;

	/** ダウンロードファイルが圧縮ファイルか判別するプロパティ */
	private boolean isGzipFile = false;

	/** 圧縮後ファイルサイズ */
	private Long gzipLength = null;

	/**
	 * 引数ありコンストラクタ
	 * @param argFileName ファイル名
	 * @param argLength ファイルサイズ
	 * @param argLastModifiedTime 最終更新日付
	 */
	public DownloadContentInformation( String argFileName, Long argLength, Date argLastModifiedTime )
	{
		// Defaults to range downloads allowed.
		this( argFileName, argLength, argLastModifiedTime, true );
	}

	/**
	 * 引数ありコンストラクタ
	 * @param argFileName ファイル名
	 * @param argLength ファイルサイズ
	 * @param argLastModifiedTime 最終更新日付
	 * @param argIsRangeDownload Rangeダウンロードが許可されているか
	 */
	public DownloadContentInformation( String argFileName, Long argLength, Date argLastModifiedTime, boolean argIsRangeDownload )
	{
		// Defaults to uncompressed, with no compressed size.
		this( argFileName, argLength, argLastModifiedTime, argIsRangeDownload, false, null );
	}

	/**
	 * 引数ありコンストラクタ
	 * @param argFileName ファイル名
	 * @param argLength ファイルサイズ
	 * @param argLastModifiedTime 最終更新日付
	 * @param argIsRangeDownload Rangeダウンロードが許可されているか
	 * @param argIsGzipFile 圧縮フラグ
	 * @param argGzipLength 圧縮後ファイルサイズ
	 */
	public DownloadContentInformation( String argFileName, Long argLength, Date argLastModifiedTime, boolean argIsRangeDownload, boolean argIsGzipFile, Long argGzipLength )
	{
		this.fileName = argFileName;
		this.length = argLength;
		// The date is copied so later changes to the caller's Date do not affect this object. A
		// null date throws NullPointerException.
		this.lastModifiedTime = (Date)argLastModifiedTime.clone();
		this.isRangeDownload = argIsRangeDownload;
		this.isGzipFile = argIsGzipFile;
		// Only stored. It is not checked against isGzipFile, so it may be null even when the gzip
		// flag is true.
		this.gzipLength = argGzipLength;
	}

	/**
	 * ファイル名を取得します。<br>
	 * @return ファイル名
	 */
	public final String getFileName()
	{
		return fileName;
	}

	/**
	 * ファイル名を設定します。<br>
	 * @param argFileName ファイル名
	 */
	public final void setFileName( String argFileName )
	{
		this.fileName = argFileName;
	}

	/**
	 * ファイルサイズを取得します。<br>
	 * @return ファイルサイズ
	 */
	public final Long getLength()
	{
		return length;
	}

	/**
	 * ファイルサイズを設定します。<br>
	 * @param argLength ファイルサイズ
	 */
	public final void setLength( Long argLength )
	{
		this.length = argLength;
	}

	/**
	 * 最終更新日付を取得します。<br>
	 * @return 最終更新日付
	 */
	public final Date getLastModifiedTime()
	{
		// Returns a copy, so callers cannot change the stored timestamp through it.
		return (Date)lastModifiedTime.clone();
	}

	/**
	 * 最終更新日付を設定します。<br>
	 * @param argLastModifiedTime 最終更新日付
	 */
	public final void setLastModifiedTime( Date argLastModifiedTime )
	{
		// Copied for the same reason as in the constructor. Null throws NullPointerException.
		this.lastModifiedTime = (Date)argLastModifiedTime.clone();
	}

	/**
	 * Rangeダウンロードが許可された場合は「true」を、許可されていない場合は「false」を返します。<br>
	 * @return Rangeダウンロードが許可されているか
	 */
	public final boolean isRangeDownload()
	{
		return isRangeDownload;
	}

	/**
	 * Rangeダウンロードをするかを設定します。<br>
	 * @param argIsRangeDownload Rangeダウンロードが許可されているか
	 */
	public final void setRangeDownload( boolean argIsRangeDownload )
	{
		this.isRangeDownload = argIsRangeDownload;
	}

	/**
	 * ダウンロードファイルがgzip圧縮ファイルか否かの取得を行います。<br>
	 * @return gzip圧縮ファイルか否か（Trueの場合gzip圧縮ファイル）
	 */
	public final boolean isGzipFile()
	{
		return isGzipFile;
	}

	/**
	 * ダウンロードファイルがgzip圧縮ファイルか否かの設定を行います。<br>
	 * @param argIsGzipFile gzip圧縮ファイルか否か（Trueの場合gzip圧縮ファイル）
	 */
	public final void setGzipFile( boolean argIsGzipFile )
	{
		this.isGzipFile = argIsGzipFile;
	}

	/** 
	 * 圧縮後ファイルサイズを取得します。<br>
	 * @return 圧縮後ファイルサイズ
	 */
	public final Long getGzipLength()
	{
		return gzipLength;
	}

	/** 
	 * 圧縮後ファイルサイズを設定します。<br>
	 * @param argGzipLength Long 圧縮後ファイルサイズ
	 */
	public final void setGzipLength( Long argGzipLength )
	{
		this.gzipLength = argGzipLength;
	}
}
