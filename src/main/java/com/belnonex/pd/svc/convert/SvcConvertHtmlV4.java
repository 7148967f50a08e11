/*
 * Keeps a per-document HTML conversion record (T_HAC) and its stored HTML output (T_HTB) in step
 * with the source attachments, and decides which files are eligible for conversion. A failed
 * conversion advances the status through the retry codes until it ends at failed. Each status
 * change is guarded by the status read earlier and by the row's key columns. Binary writes and
 * deletes each run in their own begin/commit transaction and roll back on any exception.
 * Attachments are streamed to disk either from the per-document binary table or, when duplicate
 * exclusion is on, from the shared binary table.
 */
package com.belnonex.pd.svc.convert;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocOutputGzipCallbackV4;
import com.belnonex.pd.doc.DocOutputNoGzipCallbackV4;
import com.belnonex.pd.doc.DocValueClobV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlVectorHash;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.util.file.File;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTML変換サービス<BR>
 */
public final class SvcConvertHtmlV4 extends SvcAbstractComV4 implements
    DocDbTableConsts, DocConsts {

  /** ロガー */
  private static final Logger LOGGER =
      LoggerFactory.getLogger(SvcConvertHtmlV4.class);

  /** キューメッセージに記載される変換タイプ ： HTML */
  public static final String CONVERT_TYPE_IN_MESSAGE = "HTML";

  /** HTML変換ステータス：未処理 */
  public static final String HAC_STAT_WAIT = "00";
  /** HTML変換ステータス：完了 */
  public static final String HAC_STAT_FINISH = "01";
  /** HTML変換ステータス：失敗 */
  public static final String HAC_STAT_FAILED = "02";
  /** HTML変換ステータス：対象外 */
  public static final String HAC_STAT_NO = "03";
  /** HTML変換ステータス：処理中 */
  public static final String HAC_STAT_DURING = "04";
  /** HTML変換ステータス：リトライ先頭 */
  public static final String HAC_STAT_RETRY_STARTWITH = "5";
  /** HTML変換ステータス：最小値 */
  public static final String HAC_STAT_RETRY_MIN = "51";
  /** HTML変換ステータス：中間値 */
  public static final String HAC_STAT_RETRY_MIDDLE = "52";
  /** HTML変換ステータス：最大値 */
  public static final String HAC_STAT_RETRY_MAX = "53";

  /** HTML変換ステータス：未処理（リトライ含む） */
  public static final List<String> HAC_STAT_WAIT_LIST = Arrays.asList(new String[] {
    HAC_STAT_WAIT, HAC_STAT_RETRY_MIN, HAC_STAT_RETRY_MIDDLE, HAC_STAT_RETRY_MAX,
  });

  /** HTML変換可能拡張子リスト */
  private List<String> canConvertFileExtList = null;

  /**
   * コンストラクタ
   *
   * @param context DocContext
   */
  public SvcConvertHtmlV4(DocContext context) throws Exception {
    super(context);
    setAutoUpdField(true);
  }

  /**
   * （{@link #updateStatusDb(DocDbTable, String)}をコール）
   *
   * @param table 対象テーブル
   * @param hacStatus 変換ステータス
   * @exception Exception
   */
  public void updateStatus(DocDbTable table, String hacStatus) throws Exception {
    // The status is read before it is overwritten, so updateStatusDb can match the database row
    // that still holds the old value.
    String beforeHacStatus = table.getString("HAC_STAT");
    table.setString("HAC_STAT", hacStatus);
    updateStatusDb(table, beforeHacStatus);
  }

  /**
   * （{@link #updateStatusDb(DocDbTable, String)}をコール）
   *
   * @param table 対象テーブル
   * @param beforeHacStatus 変換前の変換ステータス
   * @exception Exception
   */
  public void updateStatusFailed(DocDbTable table, String beforeHacStatus) throws Exception {
    // Each failure moves one step along the retry chain: 00 becomes 51, 51 becomes 52, 52 becomes
    // 53, and any other prior status (53, 04 and so on) becomes 02. For example, a record failing
    // for the fourth time from 00 ends at 02.
    String afterHacStatus = HAC_STAT_FAILED;
    if (beforeHacStatus.equals(HAC_STAT_WAIT)) {
      afterHacStatus = HAC_STAT_RETRY_MIN;
    } else if (beforeHacStatus.equals(HAC_STAT_RETRY_MIN)) {
      afterHacStatus = HAC_STAT_RETRY_MIDDLE;
    } else if (beforeHacStatus.equals(HAC_STAT_RETRY_MIDDLE)) {
      afterHacStatus = HAC_STAT_RETRY_MAX;
    }
    updateStatus(table, afterHacStatus);
  }

  /**
   * HTML変換ステータス変更の処理<BR>
   * （updateRemoveKeyをコールし、コミットする。）
   *
   * @param table 対象テーブル
   * @param beforeHacStatus 変換前の変換ステータス
   * @exception Exception
   */
  private void updateStatusDb(DocDbTable table, String beforeHacStatus) throws Exception {

    try {
      // The WHERE clause, the update and the count check all run inside one transaction. Any
      // exception rolls it back and is then rethrown.
      beginTransactionFromV4Controller();

      // ..WHERE句作成
      DocWhere docWhere = new DocWhere(context);
      // HAC_STAT
      DocValueInterface hacStat = context.createValue("HAC_STAT", beforeHacStatus);
      // Requiring the previous HAC_STAT means the update matches only if the stored row still has
      // the status read before the change.
      docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, hacStat));
      // その他カラム
      boolean typeKey = false;
      // The WHERE clause is built from a clone of the row information, so the loop reads values
      // without touching the table's row.
      DocDbRowData data = (DocDbRowData)table.getRowInfomation().clone();
      String[] cols = data.getColumns();
      // The T_HAC resource maps each column name to the string "true" or "false", parsed on the
      // next lines as whether the column is a key. Columns absent from this map, or with a null
      // value, are skipped.
      UtlVectorHash distCols = dbResFactory.getDbTableResource("T_HAC");
      for (int i = 0; i < cols.length; i++) {
        if (distCols.elementAt(cols[i]) == null) {
          continue;
        }
        if (data.getDocValue(cols[i]) == null) {
          continue;
        }
        DocValueInterface value = data.getDocValue(cols[i]);
        typeKey = Boolean.valueOf((String)distCols.elementAt(cols[i]));
        // Key columns are always added as equality conditions. A non-key column is added only when
        // its value's type key is REC_UYMD.
        if (typeKey) {
          docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
        } else {
          if (value.getTypeInfo().getKey().equals("REC_UYMD")) {
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cols[i], value));
          }
        }
      }

      // ..更新実行
      int updateCount = 0;
      // Only HAC_STAT and HAC_MSG1 are passed to updateRemoveKey. The count is then compared
      // against an expected single row of T_HAC.
      updateCount =
          updateRemoveKey(table, "T_HAC", docWhere, new String[] {
            "HAC_STAT", "HAC_MSG1"
          });
      checkUpdateCount(1, updateCount, "T_HAC");

      commitTransactionFromV4Controller();

    } catch (Exception e) {
      rollbackTransactionFromV4Controller();
      throw e;
    }
  }

  /**
   * HTMLバイナリ削除処理<BR>
   * <UL>
   * 内容：
   * <LI>T_HTBを対象テーブルとして削除実行
   * </UL>
   *
   * @param table 対象テーブル
   * @param docWhere WHERE句
   * @exception RuntimeException,Exception
   */
  private void deleteBinary(DocDbTable table, DocWhere docWhere) throws Exception {

    try {
      beginTransactionFromV4Controller();

      // ..T_HTB削除
      int deleteCountHTB = 0;
      // Deletes every T_HTB row matching the given WHERE clause. The row count is only logged, so
      // zero deleted rows is not treated as an error.
      deleteCountHTB = delete("T_HTB", docWhere);
      LOGGER.debug("T_HTB delete count = " + deleteCountHTB);

      commitTransactionFromV4Controller();

    } catch (Exception e) {
      rollbackTransactionFromV4Controller();
      throw e;
    }
  }

  /**
   * 変換キューを参照して不要なバイナリを削除
   *
   * @param table T_DATテーブルのDocDbTableオブジェクト
   * @exception Exception
   */
  public void checkAndDeleteBinary(DocDbTable table) throws Exception {
    // The clause matches on the four keys DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB taken from the
    // given row. The same clause is used against both T_HAC and T_HTB.
    DocWhere htbDocWhere = new DocWhere(context);

    DocValueInterface docCode = context.createValue("DOC_CODE");
    docCode.setString(table.getString("DOC_CODE"));
    htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCode));
    DocValueInterface comEdin = context.createValue("COM_EDIN");
    comEdin.setString(table.getString("COM_EDIN"));
    htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdin));
    DocValueInterface comLang = context.createValue("COM_LANG");
    comLang.setString(table.getString("COM_LANG"));
    htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comLang));
    DocValueInterface attNumb = context.createValue("ATT_NUMB");
    attNumb.setString(table.getString("ATT_NUMB"));
    htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, attNumb));

    // The HTML binary is deleted only when no T_HAC record with the same four keys remains. If any
    // conversion record still exists, nothing is deleted.
    if (getRecCount("T_HAC", htbDocWhere) == 0) {
      deleteBinary(table, htbDocWhere);
    }
  }

  /**
   * HTMLバイナリ登録更新処理<BR>
   * 内容：<BR>
   * <UL>
   * <LI>引数のテーブル情報をキーにT_HTBを取得。 <BR>
   * <LI>データがあれば更新。無ければ新規登録。<BR>
   *
   * @param table T_HACテーブルのDocDbTableオブジェクト
   * @param zipFileName zipファイルのフルパス
   * @param xmlFileName xmlファイルのフルパス
   * @exception RuntimeException,Exception
   */
  public void updateHtbData(DocDbTable table, String zipFileName,
      String xmlFileName) throws Exception {

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("HTB update start");
      LOGGER.debug(" ZIP FILENAME = " + zipFileName);
      LOGGER.debug(" XML FILENAME = " + xmlFileName);
    }

    try {
      beginTransactionFromV4Controller();

      // The T_HTB lookup, the hash and size fields, the XML header and the binary write all share
      // one transaction, so an insert or update is committed only as a whole.
      DocDbTable htbTable = new DocDbTable(context, "T_HTB");

      DocWhere htbDocWhere = new DocWhere(context);
      // キー1
      DocValueInterface docCode = context.createValue("DOC_CODE");
      docCode.setString(table.getString("DOC_CODE"));
      htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
          docCode));
      // キー2
      DocValueInterface comEdin = context.createValue("COM_EDIN");
      comEdin.setString(table.getString("COM_EDIN"));
      htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
          comEdin));
      // キー3
      DocValueInterface comLang = context.createValue("COM_LANG");
      comLang.setString(table.getString("COM_LANG"));
      htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
          comLang));
      // キー4
      DocValueInterface attNumb = context.createValue("ATT_NUMB");
      attNumb.setString(table.getString("ATT_NUMB"));
      htbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
          attNumb));

      // ..T_HTBからデータを取得する
      select(htbTable, "T_HTB", htbDocWhere, null, null, 1, 1);

      boolean isInsert = false;
      int updateCount;
      // With no existing T_HTB row, a new row is added and filled with the four key values, and
      // the binary is later written by insertBinary. Otherwise the fetched row is reused and
      // written by updateBinary.
      if (htbTable.getRowCount() == 0) {
        // Insert処理
        isInsert = true;
        // ' 取得できなければ追加
        htbTable.addRowData();
        htbTable.setString("DOC_CODE", docCode.getString());
        htbTable.setString("COM_EDIN", comEdin.getString());
        htbTable.setString("COM_LANG", comLang.getString());
        htbTable.setString("ATT_NUMB", attNumb.getString());
      }

      // hash値&サイズ取得
      File zipFile = new File(zipFileName);
      // FIL_HASH is the MD5 of the zip file. FIL_SIZE holds the size formatted by getFileSizeMega,
      // and FIL_BSIZ holds the raw byte length as a decimal string. java.io.File.length gives 0
      // for a missing file.
      String hashMd5 = UtlCipher.getFileMD5(zipFile);
      htbTable.setString("FIL_HASH", hashMd5);
      htbTable.setString("FIL_SIZE", SvcDetailListDocumentDatV4
          .getFileSizeMega(zipFile.length()));
      htbTable.setString("FIL_BSIZ", String.valueOf(zipFile.length()));

      // ..XMLファイルをテーブルにセット
      DocValueClobV4 wodHead = (DocValueClobV4)htbTable
          .getDocValue("WOD_HEAD");
      UtlProperty xmlFile = new UtlProperty();
      // The XML file is loaded into a UtlProperty and written back out with save. WOD_HEAD
      // therefore stores that re-serialized form rather than the raw file bytes.
      xmlFile.load(new File(xmlFileName));

      wodHead.setValue(xmlFile.save());

      // ZIPデータ部分
      if (isInsert) {
        // FIL_BINN is filled from the zip file's contents. In both branches the count is expected
        // to be one row.
        updateCount = insertBinary(htbTable.getRowInfomation(), "FIL_BINN",
            "T_HTB", zipFileName);
        checkUpdateCount(1, updateCount, "T_HTB");
      } else {
        updateCount = updateBinary(htbTable.getRowInfomation(), "FIL_BINN",
            "T_HTB", zipFileName);
        checkUpdateCount(1, updateCount, "T_HTB");
      }

      commitTransactionFromV4Controller();

    } catch (Exception e) {
      // Any exception reaches this rollback and is rethrown to the caller.
      rollbackTransactionFromV4Controller();

      throw e;
    }
  }

  /**
   * データベース上の対象文書に関連する添付ファイルのバイナリを取得しファイルパスに書き込む。<BR>
   * <UL>
   * 内容：
   * </UL>
   *
   * @param filePath ファイル書き込み先ファイルパス
   * @param datData T_DATテーブル情報
   * @param isOldRevision 旧版の場合true
   * @exception Exception
   */
  public void downloadAttachFile(String filePath, DocDbRowData datData, boolean isOldRevision)
      throws Exception {
    // ..ファイル書き込み先の作成
    BufferedOutputStream fos =
        new BufferedOutputStream(new FileOutputStream(filePath));
    // The target file is created or truncated before any lookup. The finally block closes it even
    // when reading fails, which can leave a partial or empty file.
    try {
      String tableName = "T_DAB";
      if (isOldRevision) {
        tableName = "T_ODAB";
      }
      String docCode = datData.getString("DOC_CODE");
      // COM_EDIN and ATT_NUMB are cast to DocValueInteger, so the row must hold integer values for
      // these columns.
      int comEdin = ((DocValueInteger)datData.getDocValue("COM_EDIN")).getValue();
      String comLang = datData.getString("COM_LANG");
      int attNumb = ((DocValueInteger)datData.getDocValue("ATT_NUMB")).getValue();
      // ..重複排除され登録されている場合T_DBRからT_DABSを取得する
      if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
        String dbrTable = "T_DBR";
        String docDucd = null;
        if (isOldRevision) {
          dbrTable = "T_ODBR";
        }
        docDucd =
            getSvcFacilityFileV4().getDocDucd(docCode, comEdin, comLang, attNumb, dbrTable);
        if (docDucd != null && docDucd.length() != 0) {
          downloadBinaryFile(fos, docDucd, isOldRevision);
        } else {
          downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
        }
      } else {
        downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
      }
    } finally {
      fos.close();
    }
  }

  /**
   * バイナリ情報からファイル書き込み処理
   *
   * @param out OutputStream
   * @param tableName T_DAB
   * @param docCode DOCUMENT CODE
   * @param comEdin EDITION
   * @param comLang LANGUAGE
   * @param attNumb ATTACHMENT NUMBER
   * @exception Exception
   */
  private void downloadBinaryFile(final OutputStream out, String tableName, String docCode,
      int comEdin, String comLang, int attNumb) throws Exception {
    DocWhere where = new DocWhere(context);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("DOC_CODE", docCode)));
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("COM_EDIN", comEdin)));
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("COM_LANG", comLang)));
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("ATT_NUMB", attNumb)));
    // The callback copies the stream to out in chunks of bufSize until read returns -1. The bytes
    // are written uncompressed, and out is left open for the caller to close.
    selectBinary(tableName, where, null, null, false,
        new DocISelectBinaryCallback() {
          public void onSelectData(InputStream inputStream, int bufSize)
          throws Exception {

            byte[] buf = new byte[bufSize];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
              out.write(buf, 0, len);
            }
          }
        }, false);
  }

  /**
   * HTML変換対象ファイルか判断する<br>
   * 1．ファイル拡張子が対象であること <br>
   * 2．カテゴリ設定が対象であること
   *
   * @param fileExt 対象ファイルの拡張子
   * @param catCode カテゴリコード
   * @return boolean
   */
  public boolean isCanConvertHtml(String fileExt, String catCode) {
    // A file qualifies only when both its extension and its category allow conversion. The
    // extension check runs first, so a rejected extension never queries T_CAT.
    if (isCanConvertHtmlByFileExt(fileExt)
        && isCanConvertHtmlByCategory(catCode)) {
      // 1．ファイル拡張子が対象であること かつ2．カテゴリ設定が対象であること
      return true;
    }
    return false;
  }

  /**
   * カテゴリ設定（MAO_CLAS = 1：Html変換）かどうかを判断する
   *
   * @param catCode カテゴリコード
   * @return boolean
   */
  public boolean isCanConvertHtmlByCategory(String catCode) {
    // Null or empty category codes are rejected without a query. A missing T_CAT row, or any
    // exception (logged), also yields false.
    if (catCode == null || catCode.length() == 0) {
      return false;
    }
    try {
      DocDbTable tableCat = new DocDbTable(context, new String[] { "MAO_CLAS" });
      DocWhere catWhere = new DocWhere(context);
      DocValueInterface catCodeValue = context.createValue("CAT_CODE");
      catCodeValue.setString(catCode);
      catWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, catCodeValue));

      select(tableCat, "T_CAT", catWhere, null, null);
      if (tableCat.getRowCount() == 0) {
        return false;
      }
      // Only a MAO_CLAS value of exactly "1" enables conversion by category. Any other value
      // returns false.
      return tableCat.getString("MAO_CLAS").equals("1");
    } catch (Exception e) {
      LOGGER.error(e.toString(), e);
      return false;
    }
  }

  /**
   * HTML変換対象ファイルか判断する<br>
   * 基準：HTML変換化設定：変換オプションに設定されている拡張子と一致
   *
   * @param fileExt 対象ファイルの拡張子
   * @return boolean
   */
  public boolean isCanConvertHtmlByFileExt(String fileExt) {
    // The extension must start with a dot and have at least one more character. For example,
    // ".PDF" is compared as "pdf", while "pdf" and "." both return false.
    if (fileExt == null || !fileExt.startsWith(".") || fileExt.length() == 1) {
      return false;
    }

    // ..拡張子取得
    String compareFileExt = fileExt.substring(1);
    compareFileExt = compareFileExt.toLowerCase();

    // 初回一回キャッシュする
    if (canConvertFileExtList == null) {
      canConvertFileExtList = new ArrayList<String>();
      // 1．変換オプションより、HTML変換化設定を読み取る（原則は１件のみ）
      try {
        // ..SSCからオプションの取得
        DocDbTable sscTable = new DocDbTable(context, new String[] { "SSC_OPTI" });
        DocWhere sscDocWhere = new DocWhere(context);
        DocValueInterface sscSvid = context.createValue("SSC_SVID");
        sscSvid.setString("ConvertHTML");
        sscDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sscSvid));
        select(sscTable, "T_SSC", sscDocWhere, null, null);
        if (sscTable.getRowCount() != 0) {
          UtlProperty optProp = new UtlProperty();
          optProp.load(sscTable.getString("SSC_OPTI"));
          // Extensions come from the ext attribute of common/targetinclude. An empty or missing
          // value leaves the list empty, so every extension is rejected.
          if (optProp.getChild("common") != null
              && optProp.getChild("common").getChild("targetinclude") != null) {
            String extsString = optProp.getChild("common").getChild("targetinclude").getAttribute(
                "ext");
            String noExtsString = optProp.getChild("common").getChild("targetexclude") != null
                ? optProp.getChild("common").getChild("targetexclude").getAttribute("ext")
                : null;
            if (extsString != null && extsString.length() > 0) {
              extsString = extsString.toLowerCase();
              // Entries are lowercased and split on commas without trimming. For example, include
              // "pdf,DOCX,xls" with exclude "xls" leaves [pdf, docx].
              String[] exts = extsString.split(",");
              // 除外拡張子を削除するため変更可能なリストにする
              canConvertFileExtList = new ArrayList<String>(Arrays.asList(exts));

              if (noExtsString != null && noExtsString.length() > 0) {
                noExtsString = noExtsString.toLowerCase();
                String[] noExts = noExtsString.split(",");
                for (String noExt : noExts) {
                  if (canConvertFileExtList.contains(noExt)) {
                    canConvertFileExtList.remove(noExt);
                  }
                }
              }
            }
          }
        }
      } catch (Exception e) {
        // On an exception while reading the options, the error is logged and this call returns
        // false. The list already created at that point stays in place for later calls.
        LOGGER.error(e.getMessage(), e);
        return false;
      }
    }
    return canConvertFileExtList.contains(compareFileExt);
  }

  /**
   * 重複排除バイナリ（T_DABS）からファイル書き込み処理
   *
   * @param out OutputStream
   * @param docDucd 重複排除コード
   * @param isOldRevision 旧版の場合true
   * @exception Exception
   */
  private void downloadBinaryFile(final OutputStream out, String docDucd,
      boolean isOldRevision) throws Exception {
    String tableName = "T_DABS";
    if (isOldRevision) {
      tableName = "T_ODABS";
    }
    DocWhere where = new DocWhere(context);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
        .createValue("DOC_DUCD", docDucd)));

    DocISelectBinaryCallback callback = null;
    // The compressed flag for this duplicate-exclusion code chooses between the gzip and plain
    // output callbacks. The second argument is true for the current revision and false for an old
    // one.
    if (getSvcFacilityFileV4().isCompressed(docDucd, !isOldRevision)) {
    callback = new DocOutputGzipCallbackV4(out);
    } else {
      callback = new DocOutputNoGzipCallbackV4(out);
    }
    selectBinary(tableName, where, null, null, false, callback, false);
  }
  /**
   * ファシリティ必須ファイルサービスを作成（登録し）て取得。<br>
   * @return SvcFacilityFileV4 ファシリティ必須ファイルサービス
   * @throws Exception
   */
  private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {
    // The service is looked up by class name in the registry and created and registered only if
    // absent, so later calls reuse the same instance.
    SvcFacilityFileV4 svc =
        (SvcFacilityFileV4)getSvc(SvcFacilityFileV4.class.getName());
    if (svc == null) {
      svc = new SvcFacilityFileV4(context);
      registSvc(SvcFacilityFileV4.class.getName(), svc);
    }
    return svc;
  }
}
