package com.belnonex.pd.utl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzipユーティリティクラス
 */
public final class UtlGzipV4 {
  /** バッファーサイズ */
  private static final int BUFFER_SIZE = 1024;

  /** 圧縮率 */
  private static final double GZIP_RATIO = 100.0D;

  /** EOF */
  private static final int EOF = -1;

  /** Gzip拡張子 */
  public static final String GZIP_EXTENSION = ".gz";

  /** Gzipパターン */
  public static final String GZIP_PATTERN = "^.*\\.gz$";

  private UtlGzipV4() {
  }

  /**
   * <PRE>
   * ファイルをgzipファイルへ変換します。
   * 出力先ディレクトリに、ファイル名へ拡張子【.gz】を連結したファイルとします。
   * </PRE>
   *
   * @param filePath
   *            パス名
   * @param outDir
   *            出力先ディレクトリ
   * @throws IOException
   */
  public static void createGzip(String filePath, String outDir)
      throws IOException {
    File f = new File(filePath);
    // Output name is the input name plus ".gz", for example "report.csv" becomes "report.csv.gz".
    createGzip(f, outDir, f.getName() + GZIP_EXTENSION);
  }

  /**
   * <PRE>
   * ファイルをgzipファイルへ変換します。
   * </PRE>
   *
   * @param filePath
   *            パス名
   * @param outDir
   *            出力先ディレクトリ
   * @param outFileName
   *            出力先ファイル名
   * @throws IOException
   */
  public static void createGzip(String filePath, String outDir,
      String outFileName) throws IOException {
    createGzip(new File(filePath), outDir, outFileName);
  }

  /**
   * <PRE>
   * ファイルをgzipファイルへ変換します。
   * </PRE>
   *
   * @param file
   *            ファイルオブジェクト
   * @param outDir
   *            出力先ディレクトリ
   * @param outFileName
   *            出力先ファイル名
   * @throws IOException
   */
  public static void createGzip(File file, String outDir, String outFileName)
      throws IOException {
    // A missing file or a directory returns silently and writes nothing.
    if (!file.exists() || file.isDirectory()) {
      return;
    }
    FileInputStream fis = new FileInputStream(file);
    try {
      createGzipImpl(fis, outDir, outFileName);
    }
    finally {
      fis.close();
    }
  }

  /**
   * <PRE>
   * ストリームをgzipファイルへ変換します。
   * </PRE>
   *
   * @param is
   *            入力ストリーム
   * @param outDir
   *            出力先ディレクトリ
   * @param outFileName
   *            出力先ファイル名
   * @throws IOException
   */
  public static void createGzip(InputStream is, String outDir, String outFileName)
      throws IOException {
    createGzipImpl(is, outDir, outFileName);
  }

  /**
   * <PRE>
   * GZIP圧縮のインプリメント
   * </PRE>
   *
   * @param is
   *            入力ストリーム
   * @param outDir
   *            出力先ディレクトリ名
   * @param outFileName
   *            出力先ファイル名
   * @throws IOException
   */
  private static void createGzipImpl(InputStream is, String outDir,
      String outFileName) throws IOException {
    BufferedInputStream bis = null;
    GZIPOutputStream gzos = null;
    try {
      bis = new BufferedInputStream(is);
      gzos = new GZIPOutputStream(new FileOutputStream(
          new File(outDir, outFileName)));
      byte[] buf = new byte[BUFFER_SIZE];
      int count;
      while ((count = bis.read(buf, 0, buf.length)) != EOF) {
        gzos.write(buf, 0, count);
      }
    }
    finally {
      // Closing the gzip stream writes the gzip trailer. Without it the output file is incomplete.
      if (bis != null) {
        bis.close();
        bis = null;
      }
      if (gzos != null) {
        gzos.close();
        gzos = null;
      }
    }
  }

  /**
   * <PRE>
   * Gzipファイルを解凍します。
   * </PRE>
   *
   * @param filePath
   *            パス名
   * @param outDir
   *            出力先ディレクトリ名
   * @throws IOException
   */
  public static void gunZip(String filePath, String outDir) throws IOException {
    gunZip(new File(filePath), outDir);
  }

  /**
   * <PRE>
   * Gzipファイルを解凍します。
   * </PRE>
   *
   * @param file
   *            ファイルオブジェクト
   * @param outDir
   *            出力先ディレクトリ名
   * @throws IOException
   */
  public static void gunZip(File file, String outDir) throws IOException {
    // The match is on the lower-cased name, so "Data.CSV.GZ" is accepted and unpacked as
    // "Data.CSV". Other names return silently.
    if (!file.getName().toLowerCase().matches(GZIP_PATTERN)) {
      return;
    }
    if (!file.exists() || file.isDirectory()) {
      return;
    }
    FileInputStream fis = new FileInputStream(file);
    try {
      int n = file.getName().length();
      String outFileName = file.getName()
          .substring(0, n - GZIP_EXTENSION.length());
      gunZipImpl(fis, outDir, outFileName);
    }
    finally {
      fis.close();
    }
  }

  /**
   * <PRE>
   * Gzipファイルを解凍します。
   * </PRE>
   *
   * @param is
   *            入力ストリーム
   * @param outDir
   *            出力先ディレクトリ名
   * @param outFileName
   *            出力先ファイル名
   * @throws IOException
   */
  public static void gunZip(InputStream is, String outDir, String outFileName)
      throws IOException {
    gunZipImpl(is, outDir, outFileName);
  }

  /**
   * <PRE>
   * Gzip解凍処理のインプリメント
   * </PRE>
   *
   * @param is
   *            入力ストリーム
   * @param outDir
   *            出力先ディレクトリ名
   * @param outFileName
   *            出力先ファイル名
   * @throws IOException
   */
  private static void gunZipImpl(InputStream is, String outDir,
      String outFileName) throws IOException {
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    try {
      // GZIPInputStream reads the header here, so input that is not gzip throws before any output
      // file is created.
      bis = new BufferedInputStream(new GZIPInputStream(is));
      bos = new BufferedOutputStream(new FileOutputStream(
          new File(outDir, outFileName)));
      byte[] buf = new byte[BUFFER_SIZE];
      int count;
      while ((count = bis.read(buf, 0, buf.length)) != EOF) {
        bos.write(buf, 0, count);
      }
    }
    finally {
      if (bis != null) {
        bis.close();
        bis = null;
      }
      if (bos != null) {
        bos.close();
        bos = null;
      }
    }
  }

  /**
   * <PRE>
   * 圧縮率の算出。
   * 圧縮前ファイルサイズ、圧縮後ファイルサイズから圧縮率を算出します。
   * 100-((圧縮後ファイルサイズ/圧縮前ファイルサイズ)*100)
   * </PRE>
   *
   * @param srcSize
   *            圧縮前ファイルサイズ
   * @param destSize
   *            圧縮後ファイルサイズ
   * @return 圧縮率(%)。例：66.6 (66.6%を表します)
   */
  public static double getCompressionRatio(long srcSize, long destSize) {
    return (1 - (double) destSize / (double) srcSize) * GZIP_RATIO;
  }
}
