/*
 * Exports the rows linked to one document code or flow code into a single CSV file and returns a
 * stream over that file. The rows come from a fixed set of document, flow and T_CAR tables and
 * their T_O-prefixed counterparts. getTmpDir and getOutPutFileName build the target path from a
 * new temporary directory, the key and a timestamp. downloadSelectLogFile builds one WHERE clause
 * per table group and calls selectData for each table, which writes a dashed marker, a column-name
 * row and one line per record through the csvWriter field. Because that field is set at the start
 * of downloadSelectLogFile, selectData and writeDataByLine depend on that call having begun.
 */
package com.belnonex.pd.svc.sup.getlog;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.sup.getlog.SupportGetLogBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サポートログ取得サービスクラス。
 */
public class SvcSupportGetLog extends SvcAbstractComV4 {

    /**
     * 一時ディレクトリのルート。
     */
    public static final String TEMP_DIR_ROOT = "support";

    /**
     * 一時ディレクトリのヘッダ。
     */
    public static final String TEMP_DIR_HEAD = "support_";

    /** 文書DBのテーブル. */
    private enum DOCTABLES {
        /** 文書DBのテーブル. */
        T_DOC,
        /** 文書DBのテーブル. */
        T_DAT,
        /** 文書DBのテーブル. */
        T_DCO,
        /** 文書DBのテーブル. */
        T_DSE,
        /** 文書DBのテーブル. */
        T_BID
    }

    /** Old文書DBのテーブル. */
    private enum DOCTABLES_OLD {
        /** Old文書DBのテーブル. */
        T_ODOC,
        /** Old文書DBのテーブル. */
        T_ODAT,
        /** Old文書DBのテーブル. */
        T_ODSE,
        /** Old文書DBのテーブル. */
        T_OBID
    }

    /** フローDBのテーブル. */
    private enum FLWTABLES {
        /** フローDBのテーブル. */
        T_FLW,
        /** フローDBのテーブル. */
        T_ACB,
        /** フローDBのテーブル. */
        T_ACT,
        /** フローDBのテーブル. */
        T_PCR,
        /** フローDBのテーブル. */
        T_PAP,
        /** フローDBのテーブル. */
        T_PDI,
        /** フローDBのテーブル. */
        T_PST,
        /** フローDBのテーブル. */
        T_ACR,
        /** フローDBのテーブル. */
        T_RRF
    }

    /** OldフローDBのテーブル. */
    private enum FLWTABLES_OLD {
        /** OldフローDBのテーブル. */
        T_OFLW,
        /** OldフローDBのテーブル. */
        T_OACB,
        /** OldフローDBのテーブル. */
        T_OACT,
        /** OldフローDBのテーブル. */
        T_OPCR,
        /** OldフローDBのテーブル. */
        T_OPAP,
        /** OldフローDBのテーブル. */
        T_OPDI,
        /** OldフローDBのテーブル. */
        T_OPST,
        /** OldフローDBのテーブル. */
        T_OACR
    }

    /** DL情報出力用csvファイル. */
    private UtlCsvWriter csvWriter = null;

    /** Getログファイルのファイル名フォーマット. */
    private static final String FILE_NAME_FORMAT = "yyyyMMddHHmmss";

    /**
     * コンストラクタ。
     * 
     * @param argContext コンテキスト
     * @throws Exception 処理例外
     */
    public SvcSupportGetLog(DocContext argContext) throws Exception {
        super(argContext);
    }

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcSupportGetLog.class);

    /**
     * 文書コード・フローコードを持つBeanを生成。
     * 
     * @return SupportGetLogBean
     * @throws Exception 処理例外
     */
    public final SupportGetLogBean createBean() throws Exception {
        DocValueString docCode = (DocValueString) context.createValue("DOC_CODE");
        DocValueString flwCode = (DocValueString) context.createValue("FLW_CODE");
        // Clearing the not-null flag on both values lets the bean carry an empty document code or
        // an empty flow code.
        docCode.getTypeInfo().setTypeNotNull(false);
        flwCode.getTypeInfo().setTypeNotNull(false);
        return new SupportGetLogBean(new ValueString(docCode), new ValueString(flwCode));
    }

    /**
     * DL文書の属性情報を出力.
     * 
     * @param outPutFile 出力するファイル
     * @param keyCode キーコード（文書コードまたはフローコード）
     * @param comClas 指定されたIDの種類を区別する（"DF"の場合は文書コード）
     * @return 出力ファイルのストリーム
     * @throws Exception 処理例外
     */
    public final InputStream downloadSelectLogFile(File outPutFile, String keyCode, String comClas) throws Exception {

        // DL情報用のcsvファイル
        csvWriter = new UtlCsvWriter(outPutFile);
        // 文書DBのwhere句
        DocWhere docwhere = new DocWhere(context);
        // フローDBのwhere句
        DocWhere flwwhere = new DocWhere(context);
        // 文書DB（旧）のwhere句
        DocWhere oldDocwhere = new DocWhere(context);
        // フローDB（旧）のwhere句
        DocWhere oldFlwwhere = new DocWhere(context);
        // コムテーブルのwhere句
        DocWhere comwhere = new DocWhere(context);
        // コムテーブル（旧）のwhere句
        DocWhere oldComwhere = new DocWhere(context);

        // 文書DBのWHERE句作成
        StringBuffer docsb = new StringBuffer();
        // フローDBのWHERE句作成
        StringBuffer flwsb = new StringBuffer();
        // 文書DB（旧）のWHERE句作成
        StringBuffer oldDocsb = new StringBuffer();
        // フローDB（旧）のWHERE句作成
        StringBuffer oldFlwsb = new StringBuffer();
        // コムテーブルのWHERE句作成
        StringBuffer comsb = new StringBuffer();
        // コムテーブル（旧）のWHERE句作成
        StringBuffer oldComsb = new StringBuffer();

        // 設定値を保持する変数
        ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();

        // Any comClas other than exactly "DF", including lowercase or empty text, takes the
        // flow-code branch; a null comClas throws a NullPointerException here.
        if (comClas.equals("DF")) {
            // 文書コードを入力用フィルドに設定する
            sqlParams.add(context.createValue("DOC_CODE", keyCode));

            // 文書DB WHERE句作成
            docsb.append(" DOC_CODE = ? ");
            // One single-element sqlParams list is shared by every DocWhereText. This works
            // because each clause text has exactly one ? placeholder, bound to keyCode.
            docwhere.and(new DocWhereText(context, docsb.toString(), sqlParams));

            // フローDB WHERE句作成
            flwsb.append(" FLW_CODE in ( select FLW_CODE from T_BID where DOC_CODE = ? )");
            // Flows are found through T_BID links, so for document D the flow tables get every
            // FLW_CODE that T_BID pairs with D.
            flwwhere.and(new DocWhereText(context, flwsb.toString(), sqlParams));

            // フローDB（旧）WHERE句作成
            oldFlwsb.append(" FLW_CODE in ( select FLW_CODE from T_OBID where DOC_CODE = ? )");
            // The old flow tables look the link up in T_OBID instead. In this branch oldDocwhere
            // and oldComwhere stay empty and are not used by the selects below.
            oldFlwwhere.and(new DocWhereText(context, oldFlwsb.toString(), sqlParams));

            // コムテーブル WHERE句作成
            comsb.append(" COM_CODE = ? ");
            // T_CAR rows are matched by comparing COM_CODE with the document code itself.
            comwhere.and(new DocWhereText(context, comsb.toString(), sqlParams));
        } else {
            // フローコードを入力用フィルドに設定する
            sqlParams.add(context.createValue("FLW_CODE", keyCode));

            // フローDB WHERE句作成
            flwsb.append(" FLW_CODE = ? ");
            flwwhere.and(new DocWhereText(context, flwsb.toString(), sqlParams));

            // 文書DB WHERE句作成
            docsb.append(" DOC_CODE in ( select DOC_CODE from T_BID where FLW_CODE = ? )");
            // The flow branch reverses the mapping: the document tables get every DOC_CODE that
            // T_BID links to the flow.
            docwhere.and(new DocWhereText(context, docsb.toString(), sqlParams));

            // 文書DB（旧）WHERE句作成
            oldDocsb.append(" DOC_CODE in ( select DOC_CODE from T_OBID where FLW_CODE = ? )");
            oldDocwhere.and(new DocWhereText(context, oldDocsb.toString(), sqlParams));

            // コムテーブル WHERE句作成
            comsb.append(" COM_CODE in ( select DOC_CODE from T_BID where FLW_CODE = ? ) ");
            // T_CAR is matched on document codes linked through T_BID. oldComwhere repeats this
            // through T_OBID, so both link tables yield T_CAR rows.
            comwhere.and(new DocWhereText(context, comsb.toString(), sqlParams));

            // コムテーブル（旧）WHERE句作成
            oldComsb.append(" COM_CODE in ( select DOC_CODE from T_OBID where FLW_CODE = ? )");
            oldComwhere.and(new DocWhereText(context, oldComsb.toString(), sqlParams));
        }

        // 文書DBを抽出
        for (DOCTABLES docTable : DOCTABLES.values()) {
            // Tables are written in enum declaration order, so the CSV lists T_DOC, T_DAT, T_DCO,
            // T_DSE and T_BID before the old and flow groups.
            selectData(docTable.name(), docwhere);
        }

        // 文書DB(旧)を抽出
        for (DOCTABLES_OLD oldDocTable : DOCTABLES_OLD.values()) {
            // For "DF" the old document tables reuse the plain DOC_CODE = ? clause; otherwise they
            // use the T_OBID link clause.
            if (comClas.equals("DF")) {
                selectData(oldDocTable.name(), docwhere);
            } else {
                selectData(oldDocTable.name(), oldDocwhere);
            }
        }

        // フローDBを抽出
        for (FLWTABLES flwTable : FLWTABLES.values()) {
            selectData(flwTable.name(), flwwhere);
        }

        // フローDB（旧）を抽出
        for (FLWTABLES_OLD oldFlwTable : FLWTABLES_OLD.values()) {
            // This mirrors the document loop: for "DF" the old flow tables go through T_OBID,
            // otherwise they use the plain FLW_CODE = ? clause.
            if (comClas.equals("DF")) {
                selectData(oldFlwTable.name(), oldFlwwhere);
            } else {
                selectData(oldFlwTable.name(), flwwhere);
            }
        }

        // コムテーブル
        if (comClas.equals("DF")) {
            selectData("T_CAR", comwhere);
        } else {
            // The two T_CAR calls write two separate sections, each with its own marker and column
            // row, one for each link table.
            selectData("T_CAR", comwhere);
            selectData("T_CAR", oldComwhere);
        }

        // ファイルをストリームに変換
        return new FileInputStream(outPutFile);
    }

    /**
     * getLogファイル格納場所を取得する。
     * 
     * @param fileName ファイル名
     * @return ファイルの格納場所
     * @throws Exception 処理例外
     */
    public final File getTmpDir(String fileName) throws Exception {
        // テンポラリディレクトリ取得
        File tempDir = null;
        // テンポラリ作成
        SvcTempdirControl svcTemp = new SvcTempdirControl(context, TEMP_DIR_ROOT, TEMP_DIR_HEAD);
        // The directory is created first so its absolute path can be read, and that path is
        // captured before svcTemp.destroy() runs.
        svcTemp.createTemporaryDirNoDelete();
        // テンポラリディレクトリ取得
        tempDir = new File(svcTemp.getTemporaryDirAbsolutePath());
        svcTemp.destroy();

        // Only a path is built here: the directory, a separator, fileName and the CSV extension.
        // This method does not create the file itself.
        return new File(tempDir + File.separator + fileName + UtlCsvWriter.CSV_EXT);
    }

    /**
     * テーブルからデータを取得する。
     * @param tableName テーブル名
     * @param docWhere 取得条件
     */
    private void selectData(final String tableName, DocWhere docWhere) {
        // Any exception for one table, such as a select or write failure, is caught below, so the
        // export continues with the next table.
        try {
            // テーブルデータ取得
            DocDbTable resultTable = new DocDbTable(context, tableName);
            // ヘッダ部取得
            resultTable.addRowData();
            // addRowData gives the table one row whose columns are passed as the header, so the
            // column names are written before any record is selected.
            writeDataByLine(tableName, resultTable.getRowInfomation(), true);
            // データ出力
            select(resultTable, tableName, docWhere, null, null, -1, -1, false, new DocSelectCallback() {
                @Override
                public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception {
                    // テーブルデータ編集
                    writeDataByLine(tableName, dbRowData, false);
                    // The callback writes each row as it is delivered and returns true for every
                    // row.
                    return true;
                }
            });
        } catch (Exception e) {
            // The stack trace is printed and the method returns normally, so a table that fails
            // can leave only its marker or a partial section in the CSV.
            e.printStackTrace();
        }
    }

    /**
     * DL文書ファイルの行を編集。
     * @param tableName テーブル名
     * @param dbRowData DBから取得した値
     * @param isFirst 初回判定
     * @throws IOException 書込み例外
     */
    private void writeDataByLine(final String tableName, DocDbRowData dbRowData, boolean isFirst) throws IOException {
        // Columns come from the row itself, so the header and data lines of a table list their
        // fields in the same order.
        String[] cols = dbRowData.getColumns();

        // The header call writes two lines: the dashed marker with the table name, then one line
        // of column names.
        if (isFirst) {
            // ヘッダ出力
            csvWriter.addData("---------------" + tableName + "---------------");
            csvWriter.setLineEnd();
            csvWriter.write();
            // カラム情報を１行書込
            for (int i = 0; i < cols.length; i++) {
                csvWriter.addData(cols[i]);
            }
            // The placeholder row's data is cleared once its column names have been added to the
            // header line.
            dbRowData.clearRowData();
        } else {
            // データを１行書込
            for (int i = 0; i < cols.length; i++) {
                // Multi-language values are written through getValue; every other value type is
                // written through getString.
                if (dbRowData.getDocValue(cols[i]) instanceof DocValueMultiLangString) {
                    csvWriter.addData(((DocValueMultiLangString) dbRowData.getDocValue(cols[i])).getValue());
                } else {
                    csvWriter.addData(dbRowData.getString(cols[i]));
                }
            }
        }
        // Each call ends and writes its own line, so one record always becomes exactly one CSV
        // line.
        csvWriter.setLineEnd();
        csvWriter.write();
    }

    /**
     * 日付を編集し、ファイル名で末尾に追加する。
     * 
     * @param kyeCode キーコード
     * @return ファイル名
     */
    public final String getOutPutFileName(String kyeCode) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared. The
        // name is the key, an underscore and 14 digits of local time, so the same key used twice
        // within one second gives the same name.
        SimpleDateFormat fmt = new SimpleDateFormat(FILE_NAME_FORMAT);
        return kyeCode + "_" + fmt.format(new Date());
    }

}
