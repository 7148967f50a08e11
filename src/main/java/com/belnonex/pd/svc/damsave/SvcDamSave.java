package com.belnonex.pd.svc.damsave;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.slt.SltFileSave;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.basic.filter.SvcFilterBaseCategoryV4;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocUtilityV4;
import com.belnonex.pd.utl.UtlCsvLine;
import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalAuthorityRuntimeException;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.view.internal.dam.damsave.list.DamSaveFunctionInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*******************************************************************
 * データ退避サービスクラス
 *******************************************************************/

public class SvcDamSave extends SvcCom {

    /** 旧版出力時に加算するテーブル数 */
    private static final int OLDTABLE_COUNT = 14;
    /** 進捗表示用の基本テーブル数 */
    private static final int NEWTABLE_COUNT = 22;
    /** log出力先 */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDamSave.class);

    /** データ退避種別 更新日 */
    public static final String DAMSAVE_KIND_UPDATE = "UPDATE";
    /** データ退避種別 削除日 */
    public static final String DAMSAVE_KIND_DELDATE = "DELDATE";

    /** エンコード */
    private String inputEncode = null;

    /** 保存先 */
    private final String outputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/storage/dir");
    /** 入力情報 */
    private DamSaveFunctionInOut inOut;
    /**
     * CRLF terminator appended to each line written to index.csv, header and run entries alike.
     */
    private final String sep = "\r\n";
    /** 実行時間（画面表示用） */
    private Calendar runCalendar = null;
    /** 実行回数 */
    private int outPutCount = 0;
    /** 1ディレクトリあたりのデータ数 */
    private final int maxCount = 1000;
    /** ドキュメントデータ保存ディレクトリ */
    private String file01dataPath = null;
    /** CSVファイル保存ディレクトリ */
    private String file02csvPath = null;
    /** HTMLファイル保存ディレクトリ */
    private String file03htmlPath = null;
    /** DOMファイル保存ディレクトリ */
    private String file04domPath = null;
    /** PDFライセンスの有無 */
    private boolean isPdfLicense = false;
    /** HTMLライセンスの有無 */
    private boolean isHtmlLicense = false;
    /** totalTableCount への加算値 */
    private int optionCount = 0;
    /** エラー件数 */
    private int errorCount = 0;
    /** ログファイル出力 */
    private UtlLogWriter logWriter = null;
    /** カレンダー表示用ロケール */
    private UtlLocale calLocale = null;
    /** 出力対象のDOMコード */
    private HashSet<String> domHashSet = new HashSet<String>();
    /** サブフローの為のスタック */
    private Stack<String> subFlwStack = new Stack<String>();
    /** Sub-flow codes already pushed onto the stack */
    private HashSet<String> subFlwPushedSet = new HashSet<String>();
    /** ロックファイルリトライ回数 */
    private static final int LOCK_RETRY_COUNT = 30;
    /** sleep時間 */
    private static final int SLEEP_100 = 100;
    /** 同じフローの為のキー保持（前版） */
    private HashSet<String> oldDocCodeHashSet = new HashSet<String>();
    /** 同じフローの為のキー保持（実保存） */
    private HashSet<String> newDocCodeHashSet = new HashSet<String>();
    /** 同じフローのため */
    private boolean isSameFlow;
    /** docデータ格納 */
    private StringBuffer docHtmlStrBuffer = new StringBuffer();
    /** ファイル番号 */
    private int tempFileNumber = 0;
    /** カウンター */
    private int tempCounter = 1;
    /** 件数 */
    private int tempRecCount = 0;
    /** 文書コードとカテゴリコードの対応 */
    private HashMap<String, String> carHashMap = new HashMap<String, String>();
    /** CSV書き出しの行数間隔 */
    private static final int OUTPUT_LINE_TIMING = 1;

    /***************************************************************************************************************
     * コンストラクタ
     * 
     * @param argContext
     * @throws Exception
     **************************************************************************************************************/
    public SvcDamSave(final DocContext argContext) throws Exception {
        // Leaves inOut null, so setDamSaveFunctionInOut must supply the input before exec or any
        // condition builder runs, since they all read inOut.getInput(); otherwise the setup
        // matches the two-argument constructor.
        super(argContext);

        // リソースロケールをサポート言語の先頭にする。
        calLocale = context.getResLocale();
        // calLocale keeps the caller's resource locale before it is replaced, so
        // createWhereByPeriod can still parse the period with that locale's calendar date format
        // while other resources resolve against the first supported locale.
        context.setResLocale(SupportedLocales.getInstance().get(0));

        // エンコード取得
        inputEncode = context.getProperty().getValue("/file/csv/encode");
        // ライセンス数取得
        optionCount = 0;
        // Each licence adds 2 to the table total because it adds two CSV exports to a run, T_PDB
        // and T_PAC for PDF and T_HTB and T_HAC for HTML; with both licences optionCount is 4.
        isPdfLicense = context.getApplication().isPdfLicense();
        if (isPdfLicense) {
            optionCount += 2;
        }
        isHtmlLicense = context.getApplication().isManualLicense();
        if (isHtmlLicense) {
            optionCount += 2;
        }
    }

    /***************************************************************************************************************
     * コンストラクタ
     * 
     * @param context
     * @param argdamSaveFunctionInOut
     * @throws Exception
     **************************************************************************************************************/
    public SvcDamSave(final DocContext context, final DamSaveFunctionInOut argdamSaveFunctionInOut) throws Exception {
        // Same setup as the one-argument constructor, but the input holder is stored too, so the
        // instance is ready for exec without calling the setter.
        super(context);

        // リソースロケールをサポート言語の先頭にする。
        calLocale = context.getResLocale();
        context.setResLocale(SupportedLocales.getInstance().get(0));

        // エンコード取得
        inputEncode = context.getProperty().getValue("/file/csv/encode");
        this.inOut = argdamSaveFunctionInOut;
        // ライセンス数取得
        optionCount = 0;
        isPdfLicense = context.getApplication().isPdfLicense();
        if (isPdfLicense) {
            optionCount += 2;
        }
        isHtmlLicense = context.getApplication().isManualLicense();
        if (isHtmlLicense) {
            optionCount += 2;
        }
    }

    /***************************************************************************************************************
     * データ退避
     * 
     * @throws Exception
     **************************************************************************************************************/
    public final void exec(final ExtIProgressBarProgressEvnet progressEvent, final CategoryTreeMap map) throws Exception {
        // Runs one save from start to finish; each step that returns false becomes a
        // DocSvcException with its own message code, so no later step runs on a half-built run
        // folder.
        boolean ans = true;
        try {
            // CSVチェック
            ans = checkCSV();
            if (!ans) {
                throw new DocSvcException("DAM013-E"); // Indexcsv保存失敗
            }
            // 出力回数取得
            ans = createIndextxtfirst();
            if (!ans) {
                throw new DocSvcException("DAM030-E");
            }
            initLogFile(); // ログファイル初期化
            // フォルダ作成
            ans = createDirectory(String.format("%05d", outPutCount));
            if (!ans) {
                throw new DocSvcException("DAM031-E");
            }
            // info.txt作成
            ans = createinfo(String.format("%05d", outPutCount));
            if (!ans) {
                throw new DocSvcException("DAM032-E");
            }

            // データ個数取得
            int count = countStorageDocument();
            // CSV退避ファイル作成
            ans = createCSV(progressEvent, map);
            if (!ans) {
                throw new DocSvcException("DAM033-E"); // CSV作成失敗
            }

            // indexcsvのオリジナルバックアップ
            File indexcsv = bkindex("index.csv");
            // indexhtmlのオリジナルバックアップ
            File indexhtml = bkindex("index.html");

            // The item count passed here was taken by countStorageDocument before createCSV.
            // index.csv and index.html were copied to bk_ files first because createIndextxtend
            // appends to index.csv and createIndexhtml overwrites index.html; a null from bkindex
            // means that file did not exist and there is nothing to restore.
            ans = createIndextxtend(count, map);
            // && skips rebuilding index.html once appending to index.csv has failed; either
            // failure takes the restore branch below.
            ans = ans && createIndexhtml();
            // 失敗の場合はバックアップ処理
            if (!ans) {

                // Restores each index by deleting the current file and renaming its bk_ copy onto
                // the same name; the rename is only tried when the delete succeeded, and DAM034-E
                // is thrown afterwards.
                File delfile = null;
                if (null != indexcsv) {
                    delfile = new File(context.getApplication().getAbsolutePath(
                        outputDir + File.separator + "index.csv"));
                    if (delfile.delete()) {
                        indexcsv.renameTo(delfile);
                    }
                }

                if (null != indexhtml) {
                    delfile = new File(context.getApplication().getAbsolutePath(
                        outputDir + File.separator + "index.html"));
                    if (delfile.delete()) {
                        indexhtml.renameTo(delfile);
                    }
                }

                throw new DocSvcException("DAM034-E"); // index作成失敗
            }
            // バックアップファイル削除
            if (null != indexcsv) {
                // On success the bk_ copies are no longer needed and are removed.
                indexcsv.delete();
            }
            // バックアップファイル削除
            if (null != indexhtml) {
                indexhtml.delete();
            }

            // errorCount holds the documents whose output through SvcCreateHtml.out failed in
            // outPutData, outSufData or outSameFlowData; such failures do not stop the run but
            // change the closing message to DAM035-E with the count.
            if (errorCount > 0) {
                context.addMessage(new DocMessage("DAM035-E", new Object[] { errorCount }));
            } else {
                context.addMessage(new DocMessage("DAM020-I")); // データ退避が完了しました
            }
        } catch (final Exception e) {
            // Logged here and rethrown unchanged, so the caller still receives the DocSvcException
            // carrying the failing step's message code.
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    /***************************************************************************************************************
     * クリーン
     **************************************************************************************************************/
    public final void clean() {
        // Deletes the current run's numbered folder, e.g. 00007 when outPutCount is 7; index.csv,
        // index.html, the log and the shared style folder are left untouched. outPutCount is only
        // set by createIndextxtfirst, so before that step the target is 00000.
        if (UtlFileV4.deleteDir(outputDir + File.separator + String.format("%05d", outPutCount))) {
            LOGGER.info("[SUCCESS]データ退避失敗時のフォルダ削除完了.");
        } else {
            LOGGER.error("[ERROR]データ退避失敗時のフォルダ削除失敗.");
        }
    }

    /***************************************************************************************************************
     * カテゴリ対象リスト作成
     * 
     * @param catList
     * @param catNode
     * @throws Exception
     **************************************************************************************************************/
    private void addUnderCategoryList(Set<String> catList, DocCategoryTreeNodeCategoryV4 catNode) throws Exception {

        // Collects catNode and the categories below it into catList by depth-first recursion; the
        // set absorbs any code reached twice.
        List<DocAbstractCategoryTreeNodeV4> childs = catNode.getChilds();

        for (int i = 0; i < childs.size(); i++) {
            DocAbstractCategoryTreeNodeV4 node = childs.get(i);
            if ((node instanceof DocCategoryTreeNodeCategoryV4)) {
                DocCategoryTreeNodeCategoryV4 child = (DocCategoryTreeNodeCategoryV4) node;
                // Children flagged as links are neither descended into nor added, so a linked
                // category and everything under it stay out of the list; children that are not
                // category nodes are ignored.
                if (!child.isLinkNode()) {
                    addUnderCategoryList(catList, child);
                }
            }
        }

        // The node's own code is added after its children's, so the starting category is added
        // last.
        catList.add(catNode.getCatCode());
    }

    /***************************************************************************************************************
     * 期間指定作成
     * 
     * @param periodFrom
     * @param periodTo
     * @param tableOrViewName
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere createWhereByPeriod(String periodFrom, String periodTo, String tableOrViewName) throws Exception {

        String kind = null;

        // The period applies to the last-update column COM_UYMD for the UPDATE kind and to
        // DEL_SYMD for any other kind, qualified with the given table or view name.
        if (inOut.getInput().getKind().equals(DAMSAVE_KIND_UPDATE)) {
            kind = tableOrViewName + ".COM_UYMD";
        } else {
            kind = tableOrViewName + ".DEL_SYMD";
        }
        DocWhere where = null;

        SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
        UtlLocale locale = null;
        // The date format comes from the resource of calLocale, the locale the constructor saved
        // before switching the context locale; without it the method throws instead of guessing a
        // format.
        if (calLocale != null) {
            locale = calLocale;
        } else {
            LOGGER.error("not exists session locale");
            throw new DocumalException();
        }
        UtlProperty res = sltApp.getResource(locale);
        // Falls back to yyyy/MM/dd HH:mm:ss when the resource has no calendar date-time format,
        // which is why the day strings below get a time part appended.
        SimpleDateFormat calFormat = new SimpleDateFormat(res.getValue(
                "str/dateformat/calDateTime", "yyyy/MM/dd HH:mm:ss"));

        // The lower bound is the start of the From day: 00:00:00 is appended before parsing and
        // the date is passed through UtilDate.getTimeZoneDiffCalendarDate before being compared
        // with >=. A null or empty From adds no lower bound.
        if (periodFrom != null && periodFrom.length() > 0) {
            DocValueInterface comUymdFrom = context.createValue(kind);
            // The column's value type decides how the date is stored; a type that is neither
            // DocValueDateTime nor DocValueDate keeps whatever value createValue gave it.
            if (comUymdFrom instanceof DocValueDateTime) {
                Date fromDate = calFormat.parse(periodFrom + " 00:00:00");
                ((DocValueDateTime) comUymdFrom).setValue(UtilDate.getTimeZoneDiffCalendarDate(fromDate, true));
            } else if (comUymdFrom instanceof DocValueDate) {
                Date fromDate = calFormat.parse(periodFrom + " 00:00:00");
                ((DocValueDate) comUymdFrom).setValue(UtilDate.getTimeZoneDiffCalendarDate(fromDate, true));
            }
            // The where object is created lazily, only once a bound is actually added.
            if (where == null) {
                where = new DocWhere(context);
            }
            where.and(new DocWhereCompare(context, DocWhereCompare.GE, comUymdFrom));
        }
        if (periodTo != null && periodTo.length() > 0) {
            DocValueInterface comUymdTo = context.createValue(kind);
            if (comUymdTo instanceof DocValueDateTime) {
                // The upper bound is the last second of the To day, 23:59:59, compared with <=, so
                // both end days are covered in full.
                Date toDate = calFormat.parse(periodTo + " 23:59:59");
                ((DocValueDateTime) comUymdTo).setValue(UtilDate.getTimeZoneDiffCalendarDate(toDate, true));
            } else if (comUymdTo instanceof DocValueDate) {
                Date toDate = calFormat.parse(periodTo + " 23:59:59");
                ((DocValueDate) comUymdTo).setValue(UtilDate.getTimeZoneDiffCalendarDate(toDate, true));
            }
            if (where == null) {
                where = new DocWhere(context);
            }
            where.and(new DocWhereCompare(context, DocWhereCompare.LE, comUymdTo));
        }
        // Returns null when both From and To are empty; the getDocWhere overloads with a table
        // name, getDocWhereIn and getComCodeWhere test for null before appending the period.
        return where;
    }

    /***************************************************************************************************************
     * 対象DOMの検索条件作成
     * 
     * @return DocWhere
     * @throws Exception
     **************************************************************************************************************/
    protected final DocWhere getDomWhere() throws Exception {

        // ORs one DOC_MCOD equality per DOM code gathered during the exports; createCSV only calls
        // this when domHashSet is not empty.
        DocWhere where = new DocWhere(context);
        try {
            Iterator<String> ite = domHashSet.iterator();
            while (ite.hasNext()) {
                String domCode = ite.next();
                DocValueInterface domValue = context.createValue("DOC_MCOD", domCode);
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, domValue));
            }
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getDomWhere' failed.", "RDB000-E", e);
        }

    }

    /***************************************************************************************************************
     * 対象のDOMコードの検索条件作成
     * 
     * @param view
     * @param domCodetable
     * @return DocWhere
     * @throws Exception
     **************************************************************************************************************/
    protected final DocWhere getDomCodeWhere(String view, DocDbTable domCodetable) throws Exception {

        DocWhere where = new DocWhere(context);
        try {
            // With no rows the condition becomes a single DOC_MCOD comparison against a null
            // value, so the caller still receives a where with one term rather than an empty one.
            if (domCodetable.getRowCount() == 0) {
                DocValueInterface value = context.createValue(view + ".DOC_MCOD");
                value.setString(null);
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));
                return where;
            }

            // Walks domCodetable from its first row and ORs one DOC_MCOD equality per row; the
            // table's cursor is left past its last row.
            domCodetable.rowFirst();
            while (!domCodetable.isEndOfRow()) {
                DocValueInterface value = context.createValue(view + ".DOC_MCOD");
                value.setString(domCodetable.getString("DOC_MCOD"));
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));
                domCodetable.rowNext();
            }
            return where;
        } catch (Exception e) {
            throw e;
        }
    }

    /***************************************************************************************************************
     * 各項目を納めるtableの要求条件作成
     * 
     * @param tableOrViewName
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getDocWhere(String tableOrViewName) throws Exception {
        // Shorthand for most latest-version tables: the row's COM_EDIN must equal the edition held
        // in V_STODOC.
        return getDocWhere(tableOrViewName, true, false);
    }

    /***************************************************************************************************************
     * 各項目を納めるtableの要求条件作成
     * 
     * @param tableOrViewName
     * @param addComEdin
     * @param addGEComEdin
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getDocWhere(String tableOrViewName, boolean addComEdin, boolean addGEComEdin) throws Exception {

        DocWhere where = new DocWhere(context);
        StringBuffer sb = new StringBuffer();

        try {
            String periodFrom = inOut.getInput().getTxtFrom();
            String periodTo = inOut.getInput().getTxtTo();
            // The period is built on V_STODOC because it is placed inside the V_STODOC subquery
            // below, whichever table the outer query reads.
            DocWhere periodWhere = createWhereByPeriod(periodFrom, periodTo, "V_STODOC");

            // Builds a correlated EXISTS: a row qualifies when V_STODOC holds a document of the
            // chosen category, with the same DOC_CODE, inside the period.
            sb.append(" exists ( select 'x' from V_STODOC");
            sb.append(" where " + getCatWhere(inOut.getInput().getCatCode(), "V_STODOC",
                inOut.getInput().isUnderCategory()).toDbString());
            sb.append(" and V_STODOC.DOC_CODE = " + tableOrViewName + ".DOC_CODE");
            // Three edition modes: addComEdin ties the row to the exact stored edition;
            // addGEComEdin, used for licence tables when old versions are saved, accepts every
            // edition up to the stored one; with both false any edition of the document qualifies,
            // which is how the T_O tables are selected.
            if (addComEdin) {
                sb.append(" and V_STODOC.COM_EDIN = " + tableOrViewName + ".COM_EDIN");
            } else if (addGEComEdin) {
                sb.append(" and V_STODOC.COM_EDIN >= " + tableOrViewName + ".COM_EDIN");
            }
            if (periodWhere != null) {
                sb.append(" and " + periodWhere.toDbString());
            }

            sb.append(")");
            where.and(new DocWhereText(context, sb.toString()));
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getDocWhere' failed.", "RDB000-E", e);

        }

    }

    /***************************************************************************************************************
     * 各項目を納めるtableの要求条件作成
     * 
     * @param tableOrViewName
     * @param col
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getDocWhereIn(String tableOrViewName, String col) throws Exception {

        DocWhere where = new DocWhere(context);
        StringBuffer sb = new StringBuffer();

        try {
            String periodFrom = inOut.getInput().getTxtFrom();
            String periodTo = inOut.getInput().getTxtTo();
            DocWhere periodWhere = createWhereByPeriod(periodFrom, periodTo, "V_STODOC");

            // Uses IN rather than EXISTS: the named column must appear in the same column of
            // V_STODOC under the category and period, e.g. T_DOC.DOC_CODE within the stored
            // DOC_CODE list; createCSV uses it for the T_DOC select that precedes the export.
            sb.append(col);
            sb.append(" in ( select ");
            sb.append(col);
            sb.append(" from V_STODOC");
            sb.append(" where "
                    + getCatWhere(inOut.getInput().getCatCode(), "V_STODOC", inOut.getInput().isUnderCategory())
                            .toDbString());

            if (periodWhere != null) {
                sb.append(" and " + periodWhere.toDbString());
            }

            sb.append(")");

            where.and(new DocWhereText(context, sb.toString()));
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getDocWhereIn' failed.", "RDB000-E", e);

        }

    }

    /***************************************************************************************************************
     * 各項目を納めるtableの要求条件作成
     * 
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getDocWhere() throws Exception {

        // Plain category-and-period filter on V_STODOC itself, used to count and read the latest
        // versions; the period part is ANDed first and the category part after it.
        DocWhere where = new DocWhere(context);
        try {
            String periodFrom = inOut.getInput().getTxtFrom();
            String periodTo = inOut.getInput().getTxtTo();
            where.and(createWhereByPeriod(periodFrom, periodTo, "V_STODOC"));
            where.and(getCatWhere(inOut.getInput().getCatCode(), "V_STODOC", inOut.getInput().isUnderCategory()));
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getDocWhere' failed.", "RDB000-E", e);

        }
    }

    /***************************************************************************************************************
     * 各項目を納めるtableの要求条件作成（フロー用）
     * 
     * @param tableOrViewName
     * @param isOld
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getFlowWhere(String tableOrViewName, boolean isOld) throws Exception {

        // Selects rows of a flow-keyed table whose FLW_CODE belongs to some document of the chosen
        // category and period; the parameter list passed with the text stays empty.
        ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
        DocWhere where = new DocWhere(context);

        StringBuffer strBufFlw = new StringBuffer();
        String periodFrom = inOut.getInput().getTxtFrom();
        String periodTo = inOut.getInput().getTxtTo();

        DocWhere docWhere = new DocWhere(context);
        // isOld reads flow codes from V_BIDSTODOCOLD, so old-version tables follow the flows of
        // old documents; otherwise V_BIDSTODOC is used. Both branches wrap the filtered codes in a
        // derived table TEMP and correlate its FLW_CODE with the outer table.
        if (isOld) {
            docWhere.and(createWhereByPeriod(periodFrom, periodTo, "V_BIDSTODOCOLD"));
            docWhere.and(getCatWhere(inOut.getInput().getCatCode(), "V_BIDSTODOCOLD", inOut.getInput()
                    .isUnderCategory()));

            strBufFlw.append(" exists ( select 'x' from ");
            strBufFlw.append("( select FLW_CODE from V_BIDSTODOCOLD");
            strBufFlw.append(" where " + docWhere.toDbString() + ") TEMP");
            strBufFlw.append(" where TEMP.FLW_CODE = " + tableOrViewName + ".FLW_CODE)");
        } else {
            docWhere.and(createWhereByPeriod(periodFrom, periodTo, "V_BIDSTODOC"));
            docWhere.and(getCatWhere(inOut.getInput().getCatCode(), "V_BIDSTODOC", inOut.getInput().isUnderCategory()));

            strBufFlw.append(" exists ( select 'x' from ");
            strBufFlw.append("( select FLW_CODE from V_BIDSTODOC");
            strBufFlw.append(" where " + docWhere.toDbString() + ") TEMP");
            strBufFlw.append(" where TEMP.FLW_CODE = " + tableOrViewName + ".FLW_CODE)");
        }

        where.and(new DocWhereText(context, strBufFlw.toString(), sqlParams));
        return where;
    }

    /***************************************************************************************************************
     * カテゴリ条件作成
     * 
     * @param tableOrViewName
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getCatWhere(String tableOrViewName) throws Exception {
        // Overload that takes the category code and the include-subcategories flag from the input.
        return getCatWhere(inOut.getInput().getCatCode(), tableOrViewName, inOut.getInput().isUnderCategory());
    }

    /***************************************************************************************************************
     * カテゴリ条件作成
     * 
     * @param catCode
     * @param tableOrViewName
     * @param isUnderCategory
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getCatWhere(String catCode, String tableOrViewName, boolean isUnderCategory) throws Exception {

        DocWhere whereHolder = new DocWhere(context);
        DocWhere where = new DocWhere(context);
        // With subcategories included, the chosen category and its non-link descendants are
        // collected and handed to SvcFilterBaseCategoryV4.addTempCatListWhere, which builds the
        // condition on tableOrViewName.
        if (isUnderCategory) {
            DocCategoryTreeMapV4 treeMap = DocCategoryTreeMapV4.getInstance(context);
            Set<String> catList = new HashSet<String>();
            DocCategoryTreeNodeCategoryV4 catNode = treeMap.getCategoryNodeByCatCode(catCode);
            addUnderCategoryList(catList, catNode);
            SvcFilterBaseCategoryV4.addTempCatListWhere(where, context, tableOrViewName, catList);

        } else {
            // Without subcategories the condition is one equality on tableOrViewName.CAT_CODE with
            // the input's category code.
            DocValueInterface value = context.createValue(tableOrViewName + ".CAT_CODE");
            value.setString(inOut.getInput().getCatCode());
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
        }
        // The condition is nested inside an outer where, so callers receive a single term they can
        // AND or render with toDbString.
        whereHolder.and(where);
        return whereHolder;
    }

    /***************************************************************************************************************
     * COM_CODE条件作成
     * 
     * @param tableOrViewName
     * @param isCatCode
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getComCodeWhere(String tableOrViewName, boolean isCatCode) throws Exception {

        DocWhere where = new DocWhere(context);

        StringBuffer sb = new StringBuffer();

        // Every branch of this method requires LIN_CLAS = 00 on the rows it selects.
        DocValueInterface linClasValue = context.createValue("LIN_CLAS", "00");
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, linClasValue));

        // カテゴリがcomCodeの場合
        if (isCatCode) {
            // 下位を含む場合
            if (inOut.getInput().isUnderCategory()) {
                // isCatCode selects rows whose COM_CODE is a category code; with subcategories
                // included the codes come from the same tree walk that getCatWhere uses.
                DocCategoryTreeMapV4 treeMap = DocCategoryTreeMapV4.getInstance(context);
                Set<String> catList = new HashSet<String>();
                DocCategoryTreeNodeCategoryV4 catNode = treeMap.getCategoryNodeByCatCode(inOut.getInput().getCatCode());

                addUnderCategoryList(catList, catNode);

                // DBがオラクルかSQLServerの場合は一時テーブルを使う
                if (context.getDbType().equals("ORACLE")
                        || context.getDbType().equals("SQLSERVER")) {

                    // On ORACLE and SQLSERVER the codes are inserted into the GTT_CAT temporary
                    // table and matched with EXISTS, so the SQL text stays the same size however
                    // many categories there are.
                    SvcCategoryTreeMapV4 svc = new SvcCategoryTreeMapV4(context);
                    String gttCat = "GTT_CAT";
                    // SQL Server names a local temporary table with a leading #, so the table
                    // becomes #GTT_CAT there.
                    if (context.getDbType().equals("SQLSERVER")) {
                        gttCat = "#" + gttCat;
                    }
                    svc.insertBatchTempCat(gttCat, catList);
                    sb.append(" exists");
                    sb.append(" ( select 'x' from " + gttCat);
                    sb.append(" where " + gttCat + ".CAT_CODE = ");
                    sb.append(tableOrViewName + ".COM_CODE");
                    sb.append(" )");
                    where.and(new DocWhereText(context, sb.toString()));
                    // それ以外
                } else {
                    // Other databases get one COM_CODE equality per category code, ORed together
                    // and ANDed in as one group.
                    DocWhere catWhere = new DocWhere(context);
                    // comcodeに入れるCatCodeのデータを作成
                    Iterator<String> iter = catList.iterator();
                    while (iter.hasNext()) {
                        String catCode = iter.next();
                        DocValueInterface docValue = context.createValue("COM_CODE", catCode);
                        catWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
                    }
                    where.and(catWhere);
                }

                // 下位を含まない場合
            } else {
                // Only the chosen category itself when subcategories are excluded.
                DocValueInterface value = context.createValue(tableOrViewName + ".COM_CODE");
                value.setString(inOut.getInput().getCatCode());
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
            }
            // カテゴリがdocの場合
        } else {

            // isCatCode false selects rows whose COM_CODE is a document code: that document must
            // be in V_STODOC under the category and period, the same test getDocWhere applies but
            // joined on COM_CODE and with no edition check.
            String periodFrom = inOut.getInput().getTxtFrom();
            String periodTo = inOut.getInput().getTxtTo();
            DocWhere periodWhere = createWhereByPeriod(periodFrom, periodTo, "V_STODOC");

            sb.append(" exists ( select 'x' from V_STODOC");
            sb.append(" where " + getCatWhere(inOut.getInput().getCatCode(), "V_STODOC", inOut.getInput()
                    .isUnderCategory()).toDbString());
            sb.append(" and V_STODOC.DOC_CODE = " + tableOrViewName + ".COM_CODE");
            if (periodWhere != null) {
                sb.append(" and " + periodWhere.toDbString());
            }

            sb.append(")");

            where.and(new DocWhereText(context, sb.toString()));

        }
        return where;
    }

    /***************************************************************************************************************
     * 文書データ出力
     * 
     * @return
     * @throws Exception
     **************************************************************************************************************/
    protected final boolean outPutData(final ExtIProgressBarProgressEvnet progressEvent, final CategoryTreeMap map)
            throws Exception {

        // Writes per-document output and the paged document list, latest versions first and then
        // old versions when chosen. Rows arrive through select callbacks, and tempCounter numbers
        // them from 1 across both passes, so paging and row striping run on from the new pass into
        // the old one.
        SvcCreateHtml svcCreateHtml = new SvcCreateHtml(context);
        // errorCount restarts here; outSufData and outSameFlowData add to it later in the same
        // run.
        errorCount = 0;
        File file01data = new File(context.getApplication().getAbsolutePath(file01dataPath));
        final SltFileSave svcfile = new SltFileSave(file01data, inOut.getInput().isChkOld());

        // docTableに対しての読み込用order
        DocOrder order = new DocOrder(context);
        // Rows come ordered by document code, then edition, both ascending.
        order.add("DOC_CODE", true);
        order.add("COM_EDIN", true);

        final DocDbTable tableNew = new DocDbTable(context, "V_STODOC");
        // 半角カナを全角カナに変換させる為の記述
        SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(tableNew);
        // tempRecCount is the progress denominator: latest-version rows plus, with old versions,
        // the T_ODOC rows of stored documents in any edition.
        tempRecCount = getRecCount("V_STODOC", getDocWhere());
        DocDbTable tableOld = null;
        if (inOut.getInput().isChkOld()) {
            tableOld = new DocDbTable(context, "T_ODOC");
            // 半角カナを全角カナに変換させる為の記述
            SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(tableOld);
            tempRecCount += getRecCount("T_ODOC", getDocWhere("T_ODOC", false, false));
        }

        // 対象データが0件の場合
        if (0 == tempRecCount) {
            // When nothing matches, a single placeholder row is written to doc_00001.html with
            // neither BACK nor NEXT link and a 0/0 progress event is sent; createCSV then carries
            // on with its remaining passes.
            docHtmlStrBuffer.append("<tr>\r\n<td> NO Data.</td>\r\n<td></td>\r\n<td></td>\r\n</tr>\r\n");
            createDochtml(docHtmlStrBuffer.toString(), -1, -1, 1);
            onProgressEvent(progressEvent, 0, 0);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] データ退避対象データが存在しません.");
            }
            return true;
        }

        // 最新版を読み込む
        select(tableNew, "V_STODOC", getDocWhere(), null, order, -1, -1, false, new DocSelectCallback() {
            @Override
            public boolean onSelectData(final int index, final DocDbRowData dbRowData, final Object hint)
                    throws Exception {
                // A page holds maxCount rows: when the counter reaches 1001, 2001 and so on, the
                // buffered rows of the page just filled are written before this row begins the
                // next one.
                if (tempCounter % maxCount == 1 && tempCounter > maxCount) {
                    // Number of the page being closed: at counter 2001 it is 2000 / 1001 + 1 = 2,
                    // so doc_00002.html is written with BACK to 1 and NEXT to 3; at 1001 it is
                    // page 1, and back 0 gives it no BACK link.
                    tempFileNumber = (tempCounter - 1) / (maxCount + 1) + 1;
                    createDochtml(docHtmlStrBuffer.toString(), tempFileNumber - 1, tempFileNumber + 1, tempFileNumber);
                    docHtmlStrBuffer = new StringBuffer();
                }

                String docCode = dbRowData.getString("DOC_CODE");
                String catCode = dbRowData.getString("CAT_CODE");
                String domCode = dbRowData.getString("DOC_MCOD");
                // Remembers the category of the first row seen for each document; the old-version
                // pass labels its rows with the category taken from this map instead of reading
                // CAT_CODE.
                if (!carHashMap.containsKey(docCode)) {
                    carHashMap.put(docCode, catCode);
                }
                docHtmlStrBuffer.append(createDocbody(dbRowData, tempCounter, map, catCode));

                // COM_EDIN arrives as a string and is parsed to an int for the file save.
                int comEdin = Integer.parseInt(dbRowData.getString("COM_EDIN"));
                svcfile.saveToWorkF(docCode, comEdin, context);
                // A false result from SvcCreateHtml.out is counted in errorCount and the row is
                // still processed; true marks a latest-version row, while the old pass passes
                // false.
                if (!svcCreateHtml.out(dbRowData, domCode, file01dataPath, file04domPath, logWriter, true)) {
                    errorCount++;
                }

                // Progress is reported before the counter advances, so the first row shows as 1 of
                // tempRecCount.
                onProgressEvent(progressEvent, tempCounter, tempRecCount);
                tempCounter++;
                return true;
            }
        });

        // 最新版の読み込みが終わったら旧版
        if (inOut.getInput().isChkOld()) {
            select(tableOld, "T_ODOC", getDocWhere("T_ODOC", false, false), null, order, -1, -1, false,
                new DocSelectCallback() {
                    @Override
                    public boolean onSelectData(final int index, final DocDbRowData dbRowData, final Object hint)
                            throws Exception {
                        // Same page split as the latest-version pass; tempCounter was not reset,
                        // so old rows continue the page numbering where the new rows stopped.
                        if (tempCounter % maxCount == 1 && tempCounter > maxCount) {
                            tempFileNumber = (tempCounter - 1) / (maxCount + 1) + 1;
                            createDochtml(docHtmlStrBuffer.toString(), tempFileNumber - 1, tempFileNumber + 1,
                                tempFileNumber);
                            docHtmlStrBuffer = new StringBuffer();
                        }

                        String docCode = dbRowData.getString("DOC_CODE");
                        String domCode = dbRowData.getString("DOC_MCOD");

                        // catCodeはすでに持っているmapデータからもってくる
                        docHtmlStrBuffer.append(createDocbody(dbRowData, tempCounter, map, carHashMap.get(docCode)));

                        // Old editions go through the same file save, but are rendered with the
                        // version flag false.
                        int comEdin = Integer.parseInt(dbRowData.getString("COM_EDIN"));
                        svcfile.saveToWorkF(docCode, comEdin, context);
                        if (!svcCreateHtml.out(dbRowData, domCode, file01dataPath, file04domPath, logWriter, false)) {
                            errorCount++;
                        }

                        onProgressEvent(progressEvent, tempCounter, tempRecCount);
                        tempCounter++;
                        return true;
                    }
                });
        }
        // After both passes tempCounter is one past the last row, so this writes the last,
        // possibly partial, page with no NEXT link. For 2500 rows the counter is 2501 and 2499 /
        // 1000 + 1 = 3, giving doc_00003 with BACK to page 2. For exactly 1000 rows it is 999 /
        // 1000 + 1 = 1, a single page with neither link.
        tempFileNumber = (tempCounter - 2) / maxCount + 1;
        createDochtml(docHtmlStrBuffer.toString(), tempFileNumber - 1, 0, tempFileNumber);
        return true;
    }

    /***************************************************************************************************************
     * CSV出力
     * 
     * @return
     * @throws Exception
     **************************************************************************************************************/
    protected final boolean createCSV(final ExtIProgressBarProgressEvnet progressEvent, final CategoryTreeMap map)
            throws Exception {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[データ退避]データ退避CSV出力開始");
        }
        try {
            // Table total for the progress text: 22 latest-version steps plus 2 per licence, and
            // 14 more when old versions are saved. The 22 are a run's increments: 16 counted
            // exports in the NEW block, one step each before outPutData and before execSub, the
            // latest-version step in execSameFlow, and the three DOM exports or the += 3 replacing
            // them. The 14 are the 13 old-version exports plus execSameFlow's old step. With a PDF
            // licence and old versions the total is 22 + 2 + 14 = 38.
            totalTableCount = NEWTABLE_COUNT + optionCount;

            // 対象レコードのロック
            String[] docCols = { "DOC_CODE" };
            String[] carCols = { "CAT_CODE" };
            DocDbTable docLockTable = new DocDbTable(context, docCols);
            DocDbTable catLockTable = new DocDbTable(context, carCols);

            // These selects pass a trailing true and read only key columns into throwaway tables;
            // the log line below reports them as locking the matching T_CAR and T_DOC records
            // before export. T_CAR is selected twice, once by COM_CODE and once by CAT_CODE.
            select(catLockTable, "T_CAR", getComCodeWhere("T_CAR", true), null, null, true);
            select(catLockTable, "T_CAR", getCatWhere("T_CAR"), null, null, true);

            select(docLockTable, "T_DOC", getDocWhereIn("T_DOC", "DOC_CODE"), null, null, true);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] データ退避CSV出力該当(最新版)テーブルレコードロック.");
            }
            logWriter.write("[SUCCESS] データ退避CSV出力該当(最新版)テーブルレコードロック.");

            // ---------------------------OLD------------------------------
            if (inOut.getInput().isChkOld()) {
                // update total.
                totalTableCount += OLDTABLE_COUNT;
                // T_OPCR must be exported before T_ODOC: its rows put DOC_CODE,COM_EDIN keys into
                // oldDocCodeHashSet, and the T_ODOC export then removes the keys of documents it
                // writes.
                exportDataTable("T_OPCR", "FLW_CODE", progressEvent, getFlowWhere("T_OPCR", true));
                exportDataTable("T_ODOC", "DOC_CODE", progressEvent, getDocWhere("T_ODOC", false, false));
                exportDataTable("T_ODAT", "DOC_CODE", progressEvent, getDocWhere("T_ODAT", false, false));
                exportDataTable("T_ODAB", "DOC_CODE", progressEvent, getDocWhere("T_ODAB", false, false));
                exportDataTable("T_ODCO", "DOC_CODE", progressEvent, getDocWhere("T_ODCO", false, false));
                exportDataTable("T_ODSE", "DOC_CODE", progressEvent, getDocWhere("T_ODSE", false, false));
                exportDataTable("T_OBID", "DOC_CODE", progressEvent, getFlowWhere("T_OBID", true));
                exportDataTable("T_OFLW", "FLW_CODE", progressEvent, getFlowWhere("T_OFLW", true));
                exportDataTable("T_OACB", "FLW_CODE", progressEvent, getFlowWhere("T_OACB", true));
                exportDataTable("T_OACT", "FLW_CODE", progressEvent, getFlowWhere("T_OACT", true));
                exportDataTable("T_OPAP", "FLW_CODE", progressEvent, getFlowWhere("T_OPAP", true));
                exportDataTable("T_OPDI", "FLW_CODE", progressEvent, getFlowWhere("T_OPDI", true));
                exportDataTable("T_OPST", "FLW_CODE", progressEvent, getFlowWhere("T_OPST", true));

                logWriter.write("[SUCCESS] データ退避CSV出力該当テーブルレコード(旧版)CSV出力完了.");
            }
            // ---------------------------NEW------------------------------
            // カテゴリ関連
            exportDataTable("T_CAT", "CAT_CODE", progressEvent, getCatWhere("T_CAT"));
            // T_CAR is exported twice to the same file name: first the rows keyed by category
            // codes, with the header, then, with isOutPutCols false, the rows keyed by document
            // codes without a second header.
            exportDataTable("T_CAR", "CAT_CODE", progressEvent, getComCodeWhere("T_CAR", true));
            exportDataTable("T_CAR", "CAT_CODE", progressEvent, getComCodeWhere("T_CAR", false), false, true);
            // ドキュメント関連
            exportDataTable("T_PCR", "FLW_CODE", progressEvent, getFlowWhere("T_PCR", false));
            // T_PCR was exported just before this for the same reason as T_OPCR: its rows add keys
            // to newDocCodeHashSet and T_DOC rows remove the ones written, leaving documents of
            // the same flows that the category and period filter did not select.
            exportDataTable("T_DOC", "DOC_CODE", progressEvent, getDocWhere("T_DOC"));
            exportDataTable("T_DAT", "DOC_CODE", progressEvent, getDocWhere("T_DAT"));
            exportDataTable("T_DCO", "DOC_CODE", progressEvent, getDocWhere("T_DCO"));
            exportDataTable("T_DSE", "DOC_CODE", progressEvent, getDocWhere("T_DSE"));
            // フロー関連
            exportDataTable("T_BID", "DOC_CODE", progressEvent, getFlowWhere("T_BID", false));
            exportDataTable("T_FLW", "FLW_CODE", progressEvent, getFlowWhere("T_FLW", false));
            exportDataTable("T_ACB", "FLW_CODE", progressEvent, getFlowWhere("T_ACB", false));
            exportDataTable("T_ACT", "FLW_CODE", progressEvent, getFlowWhere("T_ACT", false));
            // T_PAP rows push their SUF_CODE sub-flow codes onto subFlwStack for execSub.
            exportDataTable("T_PAP", "FLW_CODE", progressEvent, getFlowWhere("T_PAP", false));
            exportDataTable("T_PDI", "FLW_CODE", progressEvent, getFlowWhere("T_PDI", false));
            exportDataTable("T_PST", "FLW_CODE", progressEvent, getFlowWhere("T_PST", false));
            exportDataTable("T_DAB", "DOC_CODE", progressEvent, getDocWhere("T_DAB"));
            // With old versions saved, licence tables take every edition up to the stored one
            // through addGEComEdin rather than only the stored edition, so rows of older editions
            // are included as well.
            if (inOut.getInput().isChkOld()) {
                if (isPdfLicense) {
                    exportDataTable("T_PDB", "DOC_CODE", progressEvent, getDocWhere("T_PDB", false, true));
                    exportDataTable("T_PAC", "DOC_CODE", progressEvent, getDocWhere("T_PAC", false, true));
                }
                if (isHtmlLicense) {
                    exportDataTable("T_HTB", "DOC_CODE", progressEvent, getDocWhere("T_HTB", false, true));
                    exportDataTable("T_HAC", "DOC_CODE", progressEvent, getDocWhere("T_HAC", false, true));
                }
            } else {
                if (isPdfLicense) {
                    exportDataTable("T_PDB", "DOC_CODE", progressEvent, getDocWhere("T_PDB"));
                    exportDataTable("T_PAC", "DOC_CODE", progressEvent, getDocWhere("T_PAC"));
                }
                if (isHtmlLicense) {
                    exportDataTable("T_HTB", "DOC_CODE", progressEvent, getDocWhere("T_HTB"));
                    exportDataTable("T_HAC", "DOC_CODE", progressEvent, getDocWhere("T_HAC"));
                }
            }
            logWriter.write("[SUCCESS] データ退避CSV出力該当テーブルレコード(最新版)CSV出力完了.");

            // ---------------------------Other------------------------------

            nowTableCount++;
            // The table counter steps once for the document-file pass; within it outPutData
            // reports progress by row against tempRecCount.
            outPutData(progressEvent, map);

            // One step for the sub-flow pass, which reports progress per sub-flow rather than per
            // table.
            nowTableCount++;
            // Sub-flows are drained before execSameFlow because execSub's own T_PCR and T_DOC
            // exports still add and remove same-flow keys; execSameFlow then sets isSameFlow so
            // its document exports stop changing the sets it iterates.
            execSub(progressEvent);
            execSameFlow(progressEvent);
            // domHashSet
            if (!domHashSet.isEmpty()) {
                // The three DOM tables share one condition listing every DOM code seen in T_PCR,
                // T_OPCR, T_DOC and T_ODOC rows, including those from the sub-flow and same-flow
                // passes.
                DocWhere domWhere = getDomWhere();
                exportDataTable("T_DOM", "DOC_MCOD", progressEvent, domWhere);
                exportDataTable("T_DIM", "DOC_MCOD", progressEvent, domWhere);
                exportDataTable("T_DCM", "DOC_MCOD", progressEvent, domWhere);
            } else {
                // Without DOM codes the three DOM steps are still counted so that nowTableCount
                // can reach totalTableCount.
                nowTableCount += 3;
                onProgressEvent(progressEvent, 0, 0);
            }
            // After all exports, readOnly marks the written CSV files read-only.
            readOnly();
        } catch (final Exception e) {
            // Any failure here, including exceptions rethrown from exportDataTable, execSub or
            // execSameFlow, is logged and turned into false, which exec reports as DAM033-E.
            LOGGER.error("データ退避CSV出力/添付ファイル出力に失敗しました.", e);
            return false;
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] データ退避CSV出力該当テーブルレコードロックの開放.");
            }
        }

        return true;
    }

    /***************************************************************************************************************
     * 全体のドキュメントカウント取得
     * 
     * @return
     * @throws Exception
     **************************************************************************************************************/
    public final int countStorageDocument() throws Exception {
        // Counts the items recorded in index.csv: the same V_STODOC filter that outPutData reads,
        // plus T_ODOC rows of stored documents in any edition when old versions are included.
        int count = 0;
        try {
            if (inOut.getInput().isChkOld()) {
                count = getRecCount("V_STODOC", getDocWhere());
                count += getRecCount("T_ODOC", getDocWhere("T_ODOC", false, false));
            } else {
                count = getRecCount("V_STODOC", getDocWhere());
            }
            return count;
        } catch (Exception e) {
            throw createException("getting of count storage data failed.", "RDB000-E", e);

        }
    }

    /***************************************************************************************************************
     * 対象のCSVは存在しているか
     **************************************************************************************************************/
    private boolean checkCSV() {
        boolean ans = true;
        // Makes sure index.csv exists and can be opened for appending. A missing file is created
        // with the seven-column header; an existing one is opened in append mode and closed at
        // once, only to test that it can be written.
        File file = new File(context.getApplication().getAbsolutePath(
            outputDir + File.separator + "index.csv"));

        FileOutputStream fos = null;
        try {
            // ファイルが存在しなければヘッダ付きで作成する
            if (!file.exists()) {
                // ファイルヘッダを書き込む
                UtlCsvLine line = new UtlCsvLine();
                line.addItem("ExecutionCount", true);
                line.addItem("SaveDate", true);
                line.addItem("SaveName", true);
                line.addItem("ItemCount", true);
                line.addItem("CAT_CODE", true);
                line.addItem("Parent_CAT_CODE", true);
                line.addItem("OldData", true);
                fos = new FileOutputStream(file, true);
                OutputStreamWriter osw = new OutputStreamWriter(fos, inputEncode);
                BufferedWriter bw = new BufferedWriter(osw);
                bw.write(line.getLine() + sep);
                bw.close();
                osw.close();
                fos.close();
            } else {
                fos = new FileOutputStream(file, true);
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException from opening the file is the one case that makes the result
            // false, which exec turns into DAM013-E.
            LOGGER.error("データ退避：insex.csvファイルに書き込むことが出来ません.", e);
            ans = false;
        } catch (Exception e) {
            LOGGER.error("データ退避：予想外の例外.", e);
        }
        return ans;
    }

    /***************************************************************************************************************
     * CSV出力回数取得
     **************************************************************************************************************/
    private boolean createIndextxtfirst() {
        // Picks the run number and fixes the run time; runCalendar is captured once here, so
        // info.txt, the document pages, the log name and the index.csv entry all show the same
        // time.
        Calendar calendar = Calendar.getInstance();
        this.runCalendar = calendar;
        File file = new File(context.getApplication().getAbsolutePath(outputDir));
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // indexcsv
            int count = 0;
            // Counts the non-empty lines of index.csv, header included, so the count is the next
            // run's number: a header plus three run entries gives 4 and folder 00004.
            file = new File(context.getApplication().getAbsolutePath(outputDir + File.separator + "index.csv"));
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0) {
                        count++;
                    }
                }
                reader.close();
            } else {
                // In exec, checkCSV runs first and creates the file with its header, which alone
                // counts as 1, so a first run gets number 1 either way.
                count = 1;
            }

            // 既存のディレクトリと重ならない番号にする
            file = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + String.format("%05d", count)));

            // Moves past numbers whose folder already exists: if 00004 exists and 00005 does not,
            // the run becomes 5.
            while (file.exists()) {
                count++;
                file = new File(context.getApplication().getAbsolutePath(
                    outputDir + File.separator + String.format("%05d", count)));
            }
            // outPutCount names the run folder, the log file and the index.csv entry, and tells
            // clean which folder to remove.
            outPutCount = count;
        } catch (Exception e) {
            LOGGER.error("データ退避：出力回数の取得に失敗しました.", e);
            return false;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[SUCCESS] データ退避：出力回数の取得に成功しました.");
        }
        return true;
    }

    /***************************************************************************************************************
     * index.csv追記
     * 
     * @param argCount
     * @param map
     * @throws Exception
     **************************************************************************************************************/
    private boolean createIndextxtend(int argCount, CategoryTreeMap map) throws Exception {
        UtlCsvLine line = null;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            String out = "";

            File file = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "index.csv"));

            // The header is written only if index.csv is missing at this moment, so an existing
            // file never gets a second header.
            if (!file.exists()) {
                // ファイルヘッダを書き込む
                line = new UtlCsvLine();
                line.addItem("ExecutionCount", true);
                line.addItem("SaveDate", true);
                line.addItem("SaveName", true);
                line.addItem("ItemCount", true);
                line.addItem("CAT_CODE", true);
                line.addItem("Parent_CAT_CODE", true);
                line.addItem("OldData", true);
                out = line.getLine() + sep;
            }

            // Opened in append mode with the CSV encoding, so the new entry follows the earlier
            // runs.
            fos = new FileOutputStream(file, true);
            osw = new OutputStreamWriter(fos, inputEncode);
            bw = new BufferedWriter(osw);

            line = new UtlCsvLine();
            // Columns follow the header: run number as five digits, run time, save name, item
            // count from countStorageDocument, category code, first node of the category's path,
            // and 1 or 0 for old versions.
            line.addItem(String.format("%05d", outPutCount), true);
            line.addItem(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(runCalendar.getTime()), true);
            line.addItem(inOut.getInput().getFilename(), true);
            line.addItem(Integer.toString(argCount), true);
            line.addItem(inOut.getInput().getCatCode(), true);
            // The chosen category must be found in map; the first node of its path list supplies
            // the Parent_CAT_CODE column.
            ICategoryNodeBean bean = map.getCategoryNode(inOut.getInput().getCatCode());
            List<INodeBean> list = bean.getPathNodeList();
            // 親カテゴリを割り出す
            line.addItem(list.get(0).getPrimaryKey(), true);

            if (inOut.getInput().isChkOld()) {
                line.addItem("1", true);
            } else {
                line.addItem("0", true);
            }
            out += line.getLine();
            bw.write(out + sep);
        } catch (Exception e) {
            // Any failure returns false, which makes exec restore both index files from their
            // backups.
            LOGGER.error(" データ退避：Index.csvファイルの作成に失敗しました.", e);
            return false;
        } finally {
            if (bw != null) {
                bw.close();
            }
            if (osw != null) {
                osw.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[SUCCESS] データ退避：Index.csvファイルの作成に成功しました.");
        }
        return true;
    }

    /***************************************************************************************************************
     * index.html作成
     **************************************************************************************************************/
    private boolean createIndexhtml() {

        try {
            // Html本文create
            String txt = createbody();

            UtlHtmlTable txtMain = null;
            String txtPath = null;
            // 日本語版をデフォルトに
            txtPath = "res/index_ja.txt";
            // The template is res/index_<language>.txt for the account's language and
            // res/index_ja.txt when the language is null; the language is also passed to
            // loadTemplate.
            if (null != context.getAccount().getLanguage()) {
                txtPath = "res/index_" + context.getAccount().getLanguage() + ".txt";
            }
            txtMain = context.loadTemplate(txtPath, context.getAccount().getLanguage());
            // テンプレートから画面データ作成
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("txtmain", txt);

            // The rows from createbody fill the txtmain placeholder, and tagRestore then
            // uncomments the head and body tags the template keeps inside comments.
            String body = context.getTemplateString(txtMain, params);
            body = tagRestore(body);

            File file = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "index.html"));

            // index.html is rewritten in full as UTF-8 on every run and lists every entry of
            // index.csv.
            FileOutputStream fos = new FileOutputStream(file);
            try {
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(body);
            bw.close();
            osw.close();
            } finally {
            fos.close();
            }
        } catch (Exception e) {
            LOGGER.error("データ退避：Index.htmlファイルの作成に失敗しました.", e);
            return false;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[SUCCESS] データ退避：Index.htmlファイルの作成に成功しました.");
        }
        return true;
    }

    /***************************************************************************************************************
     * index.html本文作成
     * 
     * @throws IOException
     **************************************************************************************************************/
    private String createbody() throws IOException {

        String out = "";
        String saveDate = "";
        String saveName = "";
        String itemCount = "";
        FileInputStream fis = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try {
            // Reads index.csv in the CSV encoding and builds one table row per run entry.
            fis = new FileInputStream(outputDir + File.separator + "index.csv");
            in = new InputStreamReader(fis, inputEncode);
            br = new BufferedReader(in);
            // The first line is the header and is discarded.
            String line = br.readLine();// 見出しスキップ

            int count = 1;
            UtlCsvTokenizer csv = null;
            while ((line = br.readLine()) != null) {
                csv = new UtlCsvTokenizer(line);
                saveDate = "";
                saveName = "";
                itemCount = "";
                String no = "";

                // The first column is the run number. When it parses, the row shows it
                // right-aligned in ten characters and the link path is rebuilt as five digits, so
                // 7 becomes path 00007; when it does not, the running count is shown and the raw
                // text serves as the path.
                String path = csv.nextToken();
                try {
                    count = Integer.parseInt(path);
                    no = String.format("%1$10d", count);
                    path = String.format("%05d", count);
                } catch (NumberFormatException e) {
                    no = String.format("%1$10d", count);
                }

                // If reading the date, name or count column throws, the error is logged and
                // rethrown to the outer catch.
                try {
                    saveDate = csv.nextToken();
                    saveName = csv.nextToken();
                    itemCount = csv.nextToken();
                } catch (Exception e) {
                    LOGGER.error("[ERROR] データ退避：Index.htmlファイルの作成(本文)の作成に失敗しました.", e);
                    throw e;
                }

                // Each row links to the run's first document list page, 03_html/doc_00001.html,
                // and to the run folder itself; every value taken from the file passes through
                // escapeHtml.
                out += "<tr>\r\n<td align=\"RIGHT\">" + no + "." + "</td>" + "\r\n"
                        + "<td align=\"center\">" + escapeHtml(saveDate) + "</td>" + "\r\n"
                        + "<td align=\"center\">" + escapeHtml(saveName)
                        + "</td>" + "\r\n" + "<td align=\"center\">" + escapeHtml(itemCount) + "</td>" + "\r\n"
                        + "<td align=\"center\">" + "<a href=\"./" + escapeHtml(path) + "/03_html/" + "doc_00001.html"
                        + "\">"
                        + context.getResource(account.getLocale()).getValue("str/datasave/documentlist") + "</a></td>"
                        + "\r\n" + "<td align=\"center\">" + "<a href=\"./" + escapeHtml(path) + "\">"
                        + escapeHtml(path) + "</a></td>"
                        + "\r\n" + "</tr>" + "\r\n";
                // count is now one past this row's number, so a following entry whose run number
                // does not parse is shown as the next number.
                count++;
            }
            return out;
        } catch (Exception e) {
            // On any error the rows built so far are returned with an ERROR row appended, so
            // index.html is still written.
            out += "<tr><td>*****ERROR******</td></tr>";
            LOGGER.error("[ERROR] データ退避：Index.htmlファイルの作成(本文)の作成に失敗しました.", e);
            return out;
        } finally {
            if (br != null) {
                br.close();
            }
            if (in != null) {
                in.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    /***************************************************************************************************************
     * ディレクトリ作成
     * 
     * @return
     **************************************************************************************************************/
    private boolean createDirectory(String name) {

        boolean ans = true;

        // Creates the four folders of one run and stores their paths in the file0x fields, which
        // every later writer reads, so this must run before createCSV.
        File file = new File(context.getApplication().getAbsolutePath(
            outputDir + File.separator + name + File.separator + "01_data"));
        file01dataPath = file.getPath();
        if (!file.exists()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] " + file.getAbsolutePath() + "フォルダの作成.");
            }
            // Once any mkdirs has failed, ans is false and && skips creating the folders after it.
            ans = ans && file.mkdirs();
        }
        file = new File(context.getApplication().getAbsolutePath(
            outputDir + File.separator + name + File.separator + "02_csv"));
        file02csvPath = file.getPath();
        if (!file.exists()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] " + file.getAbsolutePath() + "フォルダの作成.");
            }
            ans = ans && file.mkdirs();
        }
        file = new File(context.getApplication().getAbsolutePath(
            outputDir + File.separator + name + File.separator + "03_html"));
        file03htmlPath = file.getPath();
        if (!file.exists()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] " + file.getAbsolutePath() + "フォルダの作成.");
            }
            ans = ans && file.mkdirs();
        }
        // file04domPath
        file = new File(context.getApplication().getAbsolutePath(
            outputDir + File.separator + name + File.separator + "04_dom"));
        file04domPath = file.getPath();
        if (!file.exists()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] " + file.getAbsolutePath() + "フォルダの作成.");
            }
            ans = ans && file.mkdirs();
        }
        // style filepath
        file = new File(context.getApplication().getAbsolutePath(outputDir + File.separator + "style"));
        // style is shared by all runs and sits directly under the storage directory, not in the
        // run folder.
        if (!file.exists()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] " + file.getAbsolutePath() + "フォルダの作成.");
            }
            ans = ans && file.mkdirs();
        }

        // Static style files are copied whether or not the folders were created; copy errors are
        // only logged.
        copyResFiles();
        if (!ans) {
            file = new File(context.getApplication().getAbsolutePath(outputDir));
            LOGGER.error("[ERROR] データ退避：" + file.getAbsolutePath() + "配下のデータ格納フォルダの作成に失敗しました.");
        }
        return ans;
    }

    /***************************************************************************************************************
     * 基本情報(info.txt)作成
     * 
     * @return
     **************************************************************************************************************/
    private String createinfobody() {
        UtlHtmlTable txtMain = null;
        // Fills res/info_<language>.txt, or res/info_ja.txt for a null language, with the run
        // time, save name, category path, ON or OFF for subcategories and old data, and the kind
        // name. A failure returns an empty text rather than throwing.
        String txtPath = "res/info_ja.txt";
        if (null != context.getAccount().getLanguage()) {
            txtPath = "res/info_" + context.getAccount().getLanguage() + ".txt";
        }
        try {
            txtMain = context.loadTemplate(txtPath, context.getAccount().getLanguage());
            // テンプレートから画面データ作成
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("savedate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(runCalendar.getTime()));

            params.put("savename", inOut.getInput().getFilename());
            params.put("cat", inOut.getInput().getCatPath());
            if (inOut.getInput().isUnderCategory()) {
                params.put("lowcat", "ON");
            } else {
                params.put("lowcat", "OFF");
            }
            if (inOut.getInput().isChkOld()) {
                params.put("olddata", "ON");
            } else {
                params.put("olddata", "OFF");
            }
            params.put("kind", inOut.getInput().getKindName());
            // Period text: with both ends it reads FROM : <from> - TO  : <to>; a null From leaves
            // just the dash before the To part, and a null To ends the text after the dash.
            String periodcovered = "";
            if (null != inOut.getInput().getTxtFrom()) {
                periodcovered = "FROM : " + inOut.getInput().getTxtFrom() + " - ";
            } else {
                periodcovered = " - ";
            }
            if (null != inOut.getInput().getTxtTo()) {
                periodcovered += "TO  : " + inOut.getInput().getTxtTo();
            }
            params.put("periodcovered", periodcovered);

            return context.getTemplateString(txtMain, params);
        } catch (Exception e) {
            LOGGER.error("[ERROR] データ退避：info.txtの作成に失敗しました.", e);
            return "";
        }
    }

    /***************************************************************************************************************
     * 基本情報(info.txt)作成
     * 
     * @param name
     * @return
     **************************************************************************************************************/
    private boolean createinfo(String name) {
        try {
            String body = createinfobody();
            File file = null;
            // info_<language>.txt goes into the run folder, or info_ja.txt when the account has no
            // language; it is written in the CSV encoding property, while the HTML files are
            // written as UTF-8.
            if (null != context.getAccount().getLanguage()) {
                file = new File(context.getApplication().getAbsolutePath(
                    outputDir + File.separator + name + File.separator + "info_"
                            + context.getAccount().getLanguage() + ".txt"));

            } else {
                file = new File(context.getApplication().getAbsolutePath(
                    outputDir + File.separator + name + File.separator + "info_ja" + ".txt"));
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
            OutputStreamWriter osw = new OutputStreamWriter(fos, context.getProperty().getValue("/file/csv/encode"));
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(body);
            bw.close();
            osw.close();
            } finally {
            fos.close();
            }
        } catch (Exception e) {
            LOGGER.error("データ退避：info.txtの作成に失敗しました.", e);
            return false;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[SUCCESS]データ退避：info.txtの作成に成功しました.");
        }
        return true;
    }

    /***************************************************************************************************************
     * 文書一覧(doc_NNNNN.html)作成
     * 
     * @param txt
     * @param back
     * @param next
     * @param filenum
     **************************************************************************************************************/
    private boolean createDochtml(String txt, int back, int next, int filenum) {

        UtlHtmlTable txtMain = null;
        String txtPath = null;
        // 日本語版をデフォルトに
        txtPath = "res/doc_ja.txt";
        // Writes one document list page, doc_<filenum>.html in 03_html, from the doc_ template; a
        // back or next of 0 or less leaves that placeholder unset, so no link is generated.
        if (null != context.getAccount().getLanguage()) {
            txtPath = "res/doc_" + context.getAccount().getLanguage() + ".txt";
        }
        try {
            txtMain = context.loadTemplate(txtPath, context.getAccount().getLanguage());
            // テンプレートから画面データ作成
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("txtmain", txt);
            // The link targets use the same five-digit padding as the file name, e.g. back 2 links
            // to ./doc_00002.html.
            if (back > 0) {
                String backPath = "<a href=\"./doc_" + String.format("%05d", back) + ".html\">BACK</a>";
                params.put("back", backPath);
            }
            if (next > 0) {
                String nextPath = "<a href=\"./doc_" + String.format("%05d", next) + ".html\">NEXT</a>";
                params.put("next", nextPath);
            }
            params.put("savedate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(runCalendar.getTime()));

            params.put("savename", inOut.getInput().getFilename());
            params.put("cat", inOut.getInput().getCatPath());
            if (inOut.getInput().isUnderCategory()) {
                params.put("lowcat", "ON");
            } else {
                params.put("lowcat", "OFF");
            }
            if (inOut.getInput().isChkOld()) {
                params.put("olddata", "ON");
            } else {
                params.put("olddata", "OFF");
            }
            params.put("kind", inOut.getInput().getKindName());
            String periodcovered = "";
            if (null != inOut.getInput().getTxtFrom()) {
                periodcovered = "FROM : " + inOut.getInput().getTxtFrom() + " - ";
            } else {
                periodcovered = " - ";
            }
            if (null != inOut.getInput().getTxtTo()) {
                periodcovered += "TO  : " + inOut.getInput().getTxtTo();
            }
            params.put("periodcovered", periodcovered);

            String body = context.getTemplateString(txtMain, params);
            body = tagRestore(body);
            // filenum is padded to five digits, so page 3 becomes doc_00003.html, the name the
            // BACK and NEXT links of the neighbouring pages point to.
            File file = new File(context.getApplication().getAbsolutePath(
                file03htmlPath + File.separator + "doc_" + String.format("%05d", filenum) + ".html"));

            FileOutputStream fos = new FileOutputStream(file);
            try {
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(body);
            bw.close();
            osw.close();
            } finally {
            fos.close();
            }
        } catch (Exception e) {
            LOGGER.error("データ退避：" + "doc_" + filenum + ".htmlの作成に失敗しました.", e);
            return false;
        }
        return true;
    }

    /***************************************************************************************************************
     * 文書一覧 本文作成
     * 
     * @param table
     * @param count
     * @param map
     * @param catCode
     * @return
     **************************************************************************************************************/
    private String createDocbody(DocDbRowData table, int count, final CategoryTreeMap map, String catCode) {

        String out = "";
        // The edition is padded to five digits for the link path, e.g. COM_EDIN 12 gives 00012 and
        // the link ../01_data/<DOC_CODE>/00012/<DOC_CODE>.html.
        String comedin = String.format("%05d", Integer.parseInt(table.getString("COM_EDIN")));
        // The category path in the third cell comes from this node, looked up by the category code
        // the caller supplies.
        ICategoryNodeBean node = map.getCategoryNode(catCode);

        String trClass = "";
        // Stripes by the running row number: even numbers get column_even, odd ones column_odd.
        if (count % 2 == 0) {
            trClass = "column_even";
        } else {
            trClass = "column_odd";
        }

        try {
            // The cells are the document name COM_NAMM as the link text, the edition text COM_EDIM
            // and the category path, each escaped.
            out += "<tr class=\"" + trClass + "\">" + "\r\n" + "<td>" + "<a href=\"../01_data" + "/"
                    + escapeHtml(table.getString("DOC_CODE")) + "/" + comedin + "/"
                    + escapeHtml(table.getString("DOC_CODE")) + ".html"
                    + "\">" + escapeHtml(table.getString("COM_NAMM")) + "</a></td>" + "\r\n"
                    + "<td>" + escapeHtml(table.getString("COM_EDIM")) + "</td>" + "\r\n"
                    + "<td>" + escapeHtml(node.getPath()) + "</td>" + "\r\n" + "</tr>" + "\r\n";
        } catch (Exception e) {
            // A failure while building the cells is logged and the row contributes an empty string
            // to the page.
            LOGGER.error("データ退避：" + "doc_xxx.htmlの本文の作成に失敗しました.", e);
        }

        return out;
    }

    /** CSVライター */
    private UtlCsvWriter csvWriter = null;
    /** 全てのテーブル件数。 */
    private int totalTableCount = 0;
    /** 現在の処理件数。 */
    private int nowTableCount = 0;

    /**
     * Rows found across all exports, summed from each export's getRecCount; shown in the final
     * progress message.
     */
    private long totalTableRecCount = 0L;
    /**
     * Rows actually written across all exports, one per selected row; paired with
     * totalTableRecCount in that final message.
     */
    private long nowTableRecCount = 0L;

    /***************************************************************************************************************
     * 指定テーブルをCSVに出力
     * 
     * @param progressEvent
     * @param tableName
     *            テーブル名
     * @param orderCol
     *            順序
     * @param docWhere
     *            条件
     * @throws Exception
     **************************************************************************************************************/
    protected final void exportDataTable(String tableName, String orderCol,
        final ExtIProgressBarProgressEvnet progressEvent, DocWhere docWhere) throws Exception {
        // Default form: a header row is written, replacing any earlier file of the table, and the
        // export counts as one progress step.
        exportDataTable(tableName, orderCol, progressEvent, docWhere, true, true);
    }

    /***************************************************************************************************************
     * 指定テーブルをCSVに出力
     * 
     * @param progressEvent
     * @param tableName
     *            テーブル名
     * @param orderCol
     *            順序カラム
     * @param docWhere
     *            条件
     * @param isOutPutCols
     *            カラム名を出力する
     * @throws Exception
     **************************************************************************************************************/
    protected final void exportDataTable(final String tableName, String orderCol,
        final ExtIProgressBarProgressEvnet progressEvent, final DocWhere docWhere, final boolean isOutPutCols,
        final boolean isProgressEvent) throws Exception {

        // Exports the rows of tableName matching docWhere, ordered by orderCol, to <tableName> CSV
        // in 02_csv. The row callback also feeds the sets and stack behind the sub-flow, same-flow
        // and DOM passes, so changing which tables are exported, or their order, changes what
        // those passes do.
        long start = System.currentTimeMillis();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ExportDataTable:" + tableName);
        }
        // Only calls with isProgressEvent advance the table counter; the sub-flow and same-flow
        // passes pass false.
        if (isProgressEvent) {
            nowTableCount++;
        }
        try {
            final DocDbTable resultTable = new DocDbTable(context, tableName);
            // 順序
            DocOrder docOrder = new DocOrder(dbResFactory);
            docOrder.add(orderCol, true);
            // The row count is fetched before the select so progress can be shown as index of
            // count; it also adds to the run-wide row total.
            int recCount = getRecCount(tableName, docWhere);
            totalTableRecCount = totalTableRecCount + recCount;
            onProgressEvent(progressEvent, 0, recCount);
            // With isOutPutCols an empty row of the table supplies the column names, and the
            // header path of exportDataByLine deletes any existing CSV of the table before writing
            // them.
            if (isOutPutCols) {
                // 表のカラム名を出力する
                resultTable.addRowData();
                exportDataByLine(progressEvent, tableName, 0, recCount, resultTable.getRowInfomation(), true, false);
            }
            // テーブルからデータを取る
            select(resultTable, tableName, docWhere, null, docOrder, -1, -1, false, new DocSelectCallback() {
                @Override
                public boolean onSelectData(final int index, final DocDbRowData dbRowData, final Object hint)
                        throws Exception {
                    // Counts every exported row for the final progress message.
                    nowTableRecCount++;
                    // What a row feeds depends on its table: T_DOC and T_ODOC rows, T_PAP and
                    // T_OPAP rows, and T_PCR and T_OPCR rows each update shared state below; rows
                    // of other tables are only written.
                    if (!tableName.equals("T_DOC")
                            && !tableName.equals("T_ODOC")) {
                        if (!tableName.equals("T_PAP")
                                && !tableName.equals("T_OPAP")) {
                            // T_PCR rows record DOC_CODE,COM_EDIN in newDocCodeHashSet and T_OPCR
                            // rows record it in oldDocCodeHashSet; both also record the row's DOM
                            // code.
                            if (tableName.equals("T_PCR")) {
                                newDocCodeHashSet.add(dbRowData.getString("DOC_CODE") + ","
                                        + dbRowData.getString("COM_EDIN"));
                                String domCode = dbRowData.getString("DOC_MCOD");
                                if (!domHashSet.contains(domCode)) {
                                    domHashSet.add(domCode);
                                }
                            } else if (tableName.equals("T_OPCR")) {
                                oldDocCodeHashSet.add(dbRowData.getString("DOC_CODE") + ","
                                        + dbRowData.getString("COM_EDIN"));
                                String domCode = dbRowData.getString("DOC_MCOD");
                                if (!domHashSet.contains(domCode)) {
                                    domHashSet.add(domCode);
                                }
                            }
                        } else {

                            // T_PAP and T_OPAP rows name sub-flows in SUF_CODE and queue them for
                            // execSub, also while execSub itself is exporting, so sub-flows nested
                            // inside sub-flows are followed as well.
                            String flwCode = dbRowData.getString("SUF_CODE");
                            // A null SUF_CODE adds nothing, and a code already pushed once is
                            // not pushed again.
                            if (null != flwCode && subFlwPushedSet.add(flwCode)) {
                                subFlwStack.add(flwCode);
                            }

                        }
                    } else {
                        // Document rows contribute their DOM code in every pass.
                        String domCode = dbRowData.getString("DOC_MCOD");
                        if (!domHashSet.contains(domCode)) {
                            domHashSet.add(domCode);
                        }
                        // Outside execSameFlow a written document's key is removed from the
                        // matching set because it has already been exported; once isSameFlow is
                        // true the sets are left alone, since execSameFlow is iterating them.
                        if (!isSameFlow) {
                            if (tableName.equals("T_DOC")) {
                                newDocCodeHashSet.remove(getHashKey(dbRowData));
                            } else {
                                oldDocCodeHashSet.remove(getHashKey(dbRowData));
                            }

                        }
                    }
                    // テーブルのデータを出力する
                    exportDataByLine(progressEvent, tableName, index, recCount, dbRowData, isProgressEvent);
                    return true;
                }
            });
            logWriter.write("[SUCCESS] TABLENAME=" + tableName + "　TOTALCOUNT=" + recCount);
        } catch (Exception e) {
            logWriter.write("[ERROR] CSVファイル出力中にエラーが発生しました.TABLENAME:" + tableName);
            LOGGER.error("export " + tableName + " information failed.", e);
            throw e;
        } finally {
            // The writer is flushed and dropped whether or not the export failed, so the next
            // export starts with a new writer.
            if (csvWriter != null) {
                csvWriter.write();
                csvWriter = null;
            }
        }
        if (LOGGER.isDebugEnabled()) {
            long finish = System.currentTimeMillis();
            LOGGER.debug("★" + tableName + "★Processing Time = " + (finish - start));
        }
    }

    /***************************************************************************************************************
     * 指定テーブルのデータをCSVに出力
     * 
     * @param progressEvent
     * @param tableName
     * @param recIndex
     * @param recCount
     * @param dbRowData
     * @throws IOException
     **************************************************************************************************************/
    private void exportDataByLine(final ExtIProgressBarProgressEvnet progressEvent, final String tableName,
        int recIndex, int recCount, final DocDbRowData dbRowData, boolean isProgressEvent) throws IOException {

        // Data-row form; it never writes a header.
        exportDataByLine(progressEvent, tableName, recIndex, recCount, dbRowData, false, isProgressEvent);

    }

    /***************************************************************************************************************
     * 指定テーブルのデータをCSVに出力
     * 
     * @param progressEvent
     * @param tableName
     * @param recIndex
     * @param recCount
     * @param dbRowData
     * @param isFirst
     * @throws IOException
     **************************************************************************************************************/
    private void exportDataByLine(final ExtIProgressBarProgressEvnet progressEvent, final String tableName,
        int recIndex, int recCount, final DocDbRowData dbRowData, boolean isFirst, boolean isProgressEvent)
            throws IOException {

        // Columns come from the row itself, so header and data lines follow the table's column
        // order.
        String[] cols = dbRowData.getColumns();
        // Header path: deletes any existing CSV of the table, opens a new writer in the CSV
        // encoding, writes the column names as one line and keeps the writer open for the data
        // rows.
        if (isFirst) {
            String fileName = tableName + UtlCsvWriter.CSV_EXT;
            File file = new File(file02csvPath, fileName);
            file = new File(context.getApplication().getAbsolutePath(file.getPath()));
            if (file.exists()) {
                file.delete();
            }
            csvWriter = new UtlCsvWriter(file);
            csvWriter.setEncode(context.getProperty().getValue("/file/csv/encode"));
            for (int i = 0; i < cols.length; i++) {
                csvWriter.addData(cols[i]);
            }
            csvWriter.setLineEnd();
            csvWriter.write();
            return;
        }
        // With no writer open, as in exports without a header, a writer is opened on the table's
        // file without deleting it, so those rows use the same file name as the table's first
        // export.
        if (csvWriter == null) {
            String fileName = tableName + UtlCsvWriter.CSV_EXT;
            File file = new File(file02csvPath, fileName);
            file = new File(context.getApplication().getAbsolutePath(file.getPath()));
            csvWriter = new UtlCsvWriter(file);
            csvWriter.setEncode(context.getProperty().getValue("/file/csv/encode"));
        }
        for (int i = 0; i < cols.length; i++) {
            // Multi-language string columns are written through DocValueMultiLangString.getValue,
            // every other column through its string form.
            if (dbRowData.getDocValue(cols[i]) instanceof DocValueMultiLangString) {
                csvWriter.addData(((DocValueMultiLangString) dbRowData.getDocValue(cols[i])).getValue());
            } else {
                csvWriter.addData(dbRowData.getString(cols[i]));
            }
        }
        csvWriter.setLineEnd();
        // With OUTPUT_LINE_TIMING at 1, recIndex % 1 is always 0, so each line is written as soon
        // as it is complete.
        if (recIndex % OUTPUT_LINE_TIMING == 0 || recIndex == recCount) {
            csvWriter.write();
        }

        // Per-row progress is skipped in the sub-flow and same-flow passes, which report per flow
        // or per document instead.
        if (isProgressEvent) {
            onProgressEvent(progressEvent, recIndex, recCount);
        }
    }

    /***************************************************************************************************************
     * 処理進度イベント呼び
     * 
     * @param progressEvent
     * @param recIndex
     * @param recCount
     **************************************************************************************************************/
    private void onProgressEvent(final ExtIProgressBarProgressEvnet progressEvent, int recIndex, int recCount) {

        // Turns a position within the current step into a progress value and a text of the form
        // index/count  step/total; a recCount of 0 counts as finished.
        int progress = ExtProgression.PROGRESS_MAX;
        if (recCount > 0) {
            // Integer division rounds down, e.g. 1 of 3 gives one third of PROGRESS_MAX with the
            // remainder dropped.
            progress = (recIndex * ExtProgression.PROGRESS_MAX) / recCount;
        }
        // 99を上限とする
        if (progress == ExtProgression.PROGRESS_MAX) {
            progress = progress - 1;
        }
        progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount) + "  "
        + String.valueOf(nowTableCount) + "/" + String.valueOf(totalTableCount));

        // At the last row of the last counted step a second event replaces the per-step numbers
        // with the run-wide written and found row counts.
        if (nowTableCount == totalTableCount && recIndex == recCount) {
            progressEvent.onEvnet(progress, String.valueOf(nowTableRecCount) + "/"
                    + String.valueOf(totalTableRecCount) + "  " + String.valueOf(nowTableCount) + "/"
                    + String.valueOf(totalTableCount));
        }

    }

    /***************************************************************************************************************
     * リソースファイルを一括でコピー
     * 
     **************************************************************************************************************/
    private void copyResFiles() {
        File cssfile = null;
        /* ファイルコピー */
        try {
            // Copies stylesheets and icons from res/damsave into the shared style folder, skipping
            // files that are already there, so copies from earlier runs are kept.
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "base.css"));
            if (!cssfile.exists()) {
                copyResFile("base.css");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "style.css"));
            if (!cssfile.exists()) {
                copyResFile("style.css");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "navi.css"));
            if (!cssfile.exists()) {
                copyResFile("navi.css");
            }
            // 今までのCSSは削除し、再度CSSを作り直す
            cssfile = new File(context.getApplication().getAbsolutePath(
            outputDir + File.separator + "style" + File.separator + "attachfile.css"));
            // attachfile.css is the one file deleted and copied again on every run.
            if (cssfile.exists()) {
                cssfile.delete();
            }
            copyResFile("attachfile.css");
            // テーブル用の画像を追加
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_doc.png"));
            if (!cssfile.exists()) {
                copyResFile("icon_doc.png");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_xls.png"));
            if (!cssfile.exists()) {
                copyResFile("icon_xls.png");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_ppt.png"));
            if (!cssfile.exists()) {
                copyResFile("icon_ppt.png");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_pdf.png"));
            if (!cssfile.exists()) {
                copyResFile("icon_pdf.png");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_text.gif"));
            if (!cssfile.exists()) {
                copyResFile("icon_text.gif");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_img.gif"));
            if (!cssfile.exists()) {
                copyResFile("icon_img.gif");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_html.gif"));
            if (!cssfile.exists()) {
                copyResFile("icon_html.gif");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_compression.gif"));
            if (!cssfile.exists()) {
                copyResFile("icon_compression.gif");
            }
            cssfile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + "icon_unknown.gif"));
            if (!cssfile.exists()) {
                copyResFile("icon_unknown.gif");
            }
        } catch (Exception e) {
            // A copy failure is logged and the run continues without the file.
            LOGGER.error("[ERROR]データ退避：CSSファイルのコピー処理に失敗しました.", e);
        }
    }

    /***************************************************************************************************************
     * リソース用ファイルコピー
     * 
     * @param name
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private boolean copyResFile(String name) throws Exception {
        FileChannel ifc = null;
        FileChannel ofc = null;
        // The source is res/damsave/<name> and the target style/<name> under the storage
        // directory, overwritten if present.
        String path = context.getApplication().getAbsolutePath("res/damsave/" + name);
        try {
            FileInputStream fis = new FileInputStream(new File(context.getApplication().getAbsolutePath(path)));
            ifc = fis.getChannel();

            File outFile = new File(context.getApplication().getAbsolutePath(
                outputDir + File.separator + "style" + File.separator + name));
            @SuppressWarnings("resource")
            FileOutputStream fos = new FileOutputStream(outFile);
            ofc = fos.getChannel();
            // Copies the whole file with one transferTo call from the input channel to the output
            // channel.
            ifc.transferTo(0, ifc.size(), ofc);
        } catch (Exception e) {
            LOGGER.error("[ERROR] データ退避：CSSファイルのコピー処理に失敗しました.", e);
            return true;
        } finally {
            if (ifc != null) {
                ifc.close();
            }
            if (ofc != null) {
                ofc.close();
            }
        }
        return true;
    }

    /***************************************************************************************************************
     * HTMLタグ置換
     * 
     * @param txt
     * @return
     **************************************************************************************************************/
    private String tagRestore(String txt) {

        // Templates keep their head and body tags inside HTML comments; this strips the comment
        // markers around them. The patterns hold no regex metacharacters, so replaceAll matches
        // them literally.
        String outTxt = "";
        // <head>復元
        outTxt = txt.replaceAll("<!--<head>", "<head>");
        outTxt = outTxt.replaceAll("</head>-->", "</head>");
        // <body>復元
        outTxt = outTxt.replaceAll("<!--<body>-->", "<body>");
        outTxt = outTxt.replaceAll("<!--</body>-->", "</body>");
        return outTxt;
    }

    /***************************************************************************************************************
     * ファイル読み込み専用化
     **************************************************************************************************************/
    private boolean readOnly() {
        // Marks the run's CSV files read-only: the latest-version tables including the three DOM
        // tables, the old-version tables when chosen, and the two tables of each licence. Each
        // file whose flag cannot be set is logged and makes the result false.
        boolean ans = true;
        // 最新版
        String[] newlist =
            { "T_CAR", "T_CAT", "T_DOC", "T_DAT", "T_DCO", "T_DSE", "T_BID", "T_FLW", "T_ACB",
                    "T_ACT", "T_PCR", "T_PAP", "T_PDI", "T_PST", "T_DAB",
                    "T_DOM", "T_DIM", "T_DCM" };
        for (int i = 0; i < newlist.length; i++) {
            File file = new File(file02csvPath, newlist[i] + UtlCsvWriter.CSV_EXT);
            if (file.setReadOnly()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[SUCCESS]" + file.getName() + " set read only.");
                }
            } else {
                LOGGER.error("[ERROR]" + file.getName() + " can not set read only.");
                ans = false;
            }
        }
        // 旧版
        if (inOut.getInput().isChkOld()) {
            String[] oldlist =
                { "T_ODOC", "T_ODAT", "T_ODCO", "T_ODSE", "T_OBID", "T_OFLW", "T_OACB", "T_OACT", "T_OPCR", "T_OPAP",
                        "T_OPDI", "T_OPST", "T_ODAB" };
            for (int i = 0; i < oldlist.length; i++) {
                File file = new File(file02csvPath, oldlist[i] + UtlCsvWriter.CSV_EXT);
                if (file.setReadOnly()) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("[SUCCESS]" + file.getName() + " set read only.");
                    }
                } else {
                    LOGGER.error("[ERROR]" + file.getName() + " can not set read only.");
                    ans = false;
                }
            }
        }
        if (isPdfLicense) {
            File file = new File(file02csvPath, "T_PDB" + UtlCsvWriter.CSV_EXT);
            if (file.setReadOnly()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[SUCCESS]" + file.getName() + " set read only.");
                }
            } else {
                LOGGER.error("[ERROR]" + file.getName() + " can not set read only.");
                ans = false;
            }
            file = new File(file02csvPath, "T_PAC" + UtlCsvWriter.CSV_EXT);
            if (file.setReadOnly()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[SUCCESS]" + file.getName() + " set read only.");
                }
            } else {
                LOGGER.error("[ERROR]" + file.getName() + " can not set read only.");
                ans = false;
            }
        }
        if (isHtmlLicense) {
            File file = new File(file02csvPath, "T_HTB" + UtlCsvWriter.CSV_EXT);
            if (file.setReadOnly()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[SUCCESS]" + file.getName() + " set read only.");
                }
            } else {
                LOGGER.error("[ERROR]" + file.getName() + " can not set read only.");
                ans = false;
            }
            file = new File(file02csvPath, "T_HAC" + UtlCsvWriter.CSV_EXT);
            if (file.setReadOnly()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[SUCCESS]" + file.getName() + " set read only.");
                }
            } else {
                LOGGER.error("[ERROR]" + file.getName() + " can not set read only.");
                ans = false;
            }
        }
        return ans;
    }

    /***************************************************************************************************************
     * INDEXファイルのバックアップ
     **************************************************************************************************************/
    private File bkindex(String name) throws Exception {
        FileChannel ifc = null;
        FileChannel ofc = null;
        // Copies outputDir/<name> to outputDir/bk_<name> and returns the copy, or null when the
        // original does not exist; a copy failure is logged and thrown as a plain Exception, which
        // stops exec before either index is touched.
        File argfile = new File(context.getApplication().getAbsolutePath(outputDir + File.separator + name));
        if (argfile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(argfile);
                ifc = fis.getChannel();
                File outFile = new File(context.getApplication().getAbsolutePath(
                    outputDir + File.separator + "bk_" + name));

                FileOutputStream fos = new FileOutputStream(outFile);
                ofc = fos.getChannel();
                ifc.transferTo(0, ifc.size(), ofc);
                // The finally block below still closes both channels after this return value is
                // chosen.
                return outFile;
            } catch (Exception e) {
                LOGGER.error("[ERROR] データ退避：Indexファイルのバックアップ処理に失敗しました.", e);
                throw new Exception("バックアップファイルの作成に失敗");
            } finally {
                if (ifc != null) {
                    ifc.close();
                }
                if (ofc != null) {
                    ofc.close();
                }
            }
        } else {
            return null;
        }
    }

    /***************************************************************************************************************
     * ログファイル出力
     **************************************************************************************************************/
    private void initLogFile() {
        // Opens the run log in log/save, named <run number>_<run time>.log with the time as
        // yyyyMMddHHmmss; it needs outPutCount and runCalendar from createIndextxtfirst, and
        // createCSV and every export write to logWriter.
        File file = new File(context.getApplication().getAbsolutePath(
            outputDir + File.separator + "log" + File.separator + "save"));
        if (!file.exists()) {
            file.mkdirs();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[SUCCESS] " + file.getAbsolutePath() + "フォルダの作成.");
            }
        }
        File logfile = new File(file.getPath(), String.format("%05d", outPutCount) + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(runCalendar.getTime()).toString() + ".log");
        logWriter = new UtlLogWriter(logfile);
    }

    /***************************************************************************************************************
     * 子フロー用のCOM_CODE条件
     * 
     * @param tableOrViewName
     * @param flwCode
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getSubComCodeWhere(String tableOrViewName, String flwCode) throws Exception {

        DocWhere where = new DocWhere(context);
        StringBuffer sb = new StringBuffer();
        ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
        try {
            // Selects T_CAR rows with LIN_CLAS 00 whose COM_CODE is a document bound into the
            // given flow in T_BID.
            DocValueInterface linClasValue = context.createValue("LIN_CLAS", "00");
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, linClasValue));
            // The flow code is bound as the ? parameter rather than placed in the SQL text.
            sqlParams.add(context.createValue("FLW_CODE", flwCode));
            sb.append(" exists (");
            sb.append(" select 'x' from T_BID");
            sb.append(" Where T_BID.FLW_CODE  = ?");
            sb.append(" and T_BID.DOC_CODE =" + tableOrViewName + ".COM_CODE");
            sb.append(" )");
            where.and(new DocWhereText(context, sb.toString(), sqlParams));
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getSubComCodeWhere' failed.", "RDB000-E", e);
        }
    }

    /***************************************************************************************************************
     * 子フロー用のDOCUMENT
     * 
     * @param tableOrViewName
     * @param flwCode
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getSubDocWhere(String tableOrViewName, String flwCode) throws Exception {

        DocWhere where = new DocWhere(context);
        StringBuffer sb = new StringBuffer();
        ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
        try {
            // Selects rows of a document-keyed table whose DOC_CODE and COM_EDIN both match a
            // T_BID row of the flow, so only editions bound into that flow are taken; the flow
            // code is the bound parameter.
            sqlParams.add(context.createValue("FLW_CODE", flwCode));
            sb.append(" exists (");
            sb.append(" select 'x' from T_BID");
            sb.append(" Where T_BID.FLW_CODE  = ?");
            sb.append(" and T_BID.DOC_CODE =" + tableOrViewName + ".DOC_CODE");
            sb.append(" and T_BID.COM_EDIN =" + tableOrViewName + ".COM_EDIN");
            sb.append(" )");
            where.and(new DocWhereText(context, sb.toString(), sqlParams));
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getSubDocWhere' failed.", "RDB000-E", e);
        }

    }

    /***************************************************************************************************************
     * サブフロー出力
     * 
     * @param progressEvent
     * @throws Exception
     **************************************************************************************************************/
    private void execSub(final ExtIProgressBarProgressEvnet progressEvent) throws Exception {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("サブフローの出力開始. subFlwHashSet.size()=" + subFlwStack.size());
        }
        try {
            int recIndex = 0;
            int recCount = 0;
            // Drains subFlwStack last in, first out; exports for one sub-flow may push further
            // sub-flows, and the loop runs until the stack is empty. subFlwPushedSet keeps any
            // code from being queued twice, which bounds the loop.
            while (!subFlwStack.isEmpty()) {
                // The progress denominator is the stack size before each pop.
                recCount = subFlwStack.size();
                String flwCode = subFlwStack.pop();
                recIndex++;
                DocWhere flwWher = new DocWhere(context);
                DocValueInterface flwValue = context.createValue("FLW_CODE", flwCode);
                flwWher.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwValue));

                // Every sub-flow table is exported without a header and without a table step, so
                // its rows go to the CSV files createCSV has already started.
                exportDataTable("T_PCR", "FLW_CODE", progressEvent, flwWher, false, false);
                exportDataTable("T_CAR", "CAT_CODE", progressEvent, getSubComCodeWhere("T_CAR", flwCode), false, false);
                exportDataTable("T_DOC", "DOC_CODE", progressEvent, getSubDocWhere("T_DOC", flwCode), false, false);
                exportDataTable("T_DAT", "DOC_CODE", progressEvent, getSubDocWhere("T_DAT", flwCode), false, false);
                exportDataTable("T_DCO", "DOC_CODE", progressEvent, getSubDocWhere("T_DCO", flwCode), false, false);
                exportDataTable("T_DSE", "DOC_CODE", progressEvent, getSubDocWhere("T_DSE", flwCode), false, false);
                exportDataTable("T_BID", "FLW_CODE", progressEvent, flwWher, false, false);
                exportDataTable("T_FLW", "FLW_CODE", progressEvent, flwWher, false, false);
                exportDataTable("T_ACB", "FLW_CODE", progressEvent, flwWher, false, false);
                exportDataTable("T_ACT", "FLW_CODE", progressEvent, flwWher, false, false);
                // Exporting T_PAP here is what queues the sub-flows of this sub-flow.
                exportDataTable("T_PAP", "FLW_CODE", progressEvent, flwWher, false, false);
                exportDataTable("T_PDI", "FLW_CODE", progressEvent, flwWher, false, false);
                exportDataTable("T_PST", "FLW_CODE", progressEvent, flwWher, false, false);
                exportDataTable("T_DAB", "DOC_CODE", progressEvent, getSubDocWhere("T_DAB", flwCode), false, false);
                if (isPdfLicense) {
                    exportDataTable("T_PDB", "DOC_CODE", progressEvent, getSubDocWhere("T_PDB", flwCode), false, false);
                    exportDataTable("T_PAC", "DOC_CODE", progressEvent, getSubDocWhere("T_PAC", flwCode), false, false);
                }
                if (isHtmlLicense) {
                    exportDataTable("T_HTB", "DOC_CODE", progressEvent, getSubDocWhere("T_HTB", flwCode), false, false);
                    exportDataTable("T_HAC", "DOC_CODE", progressEvent, getSubDocWhere("T_HAC", flwCode), false, false);
                }
                // Then each document of the flow gets its files and HTML, with failures added to
                // errorCount.
                outSufData(flwCode);
                onProgressEvent(progressEvent, recIndex, recCount);
            }
        } catch (Exception e) {
            LOGGER.error("データ退避：添付ファイルの退避処理に失敗しました.", e);
            throw e;
        }
    }

    /***************************************************************************************************************
     * html,dom作成
     * 
     * @param flwCode
     * @throws Exception
     **************************************************************************************************************/
    private void outSufData(String flwCode) throws Exception {

        // Reads all T_DOC rows bound to the flow in one select and walks them with the table
        // cursor; each edition's files are saved and rendered with the version flag true, and a
        // failed render only raises errorCount.
        SvcCreateHtml svchtml = new SvcCreateHtml(context);
        File file01data = new File(context.getApplication().getAbsolutePath(file01dataPath));
        SltFileSave svcfile = new SltFileSave(file01data, false);
        boolean ans = true;
        DocDbTable docTable = new DocDbTable(context, "T_DOC");
        // 半角カナを全角カナに変換させる為の記述
        SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(docTable);
        DocWhere where = getSubDocWhere("T_DOC", flwCode);
        try {
            select(docTable, "T_DOC", where, null, null);
            while (!docTable.isEndOfRow()) {
                int comdein = Integer.parseInt(docTable.getString("COM_EDIN"));
                svcfile.saveToWorkF(docTable.getString("DOC_CODE"), comdein, context);
                ans = svchtml.out(docTable.getRowInfomation(), docTable.getString("DOC_MCOD"), file01dataPath,
                    file04domPath, logWriter, true);
                if (!ans) {
                    errorCount++;
                }
                docTable.rowNext();
            }
        } catch (Exception e) {
            LOGGER.error("データ退避：添付ファイルの退避処理に失敗しました.", e);
            throw e;
        }
    }

    /***************************************************************************************************************
     * html,dom作成
     * 
     * @param where
     * @param isNew
     * @throws Exception
     **************************************************************************************************************/
    private void outSameFlowData(DocWhere where, boolean isNew) throws Exception {

        SvcCreateHtml svchtml = new SvcCreateHtml(context);
        File file01data = new File(context.getApplication().getAbsolutePath(file01dataPath));
        // Same per-document output as outSufData, for T_DOC rows when isNew and T_ODOC rows
        // otherwise, matching the given where; isNew is also the version flag passed to
        // SvcCreateHtml.out.
        SltFileSave svcfile = new SltFileSave(file01data, inOut.getInput().isChkOld());
        boolean ans = true;
        DocDbTable docTable = null;
        try {
            if (isNew) {
                docTable = new DocDbTable(context, "T_DOC");
                SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(docTable);
                select(docTable, "T_DOC", where, null, null);
            } else {
                docTable = new DocDbTable(context, "T_ODOC");
                SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(docTable);
                select(docTable, "T_ODOC", where, null, null);
            }
            while (!docTable.isEndOfRow()) {
                int comdein = Integer.parseInt(docTable.getString("COM_EDIN"));
                svcfile.saveToWorkF(docTable.getString("DOC_CODE"), comdein, context);
                ans = svchtml.out(docTable.getRowInfomation(), docTable.getString("DOC_MCOD"), file01dataPath,
                    file04domPath, logWriter, isNew);
                if (!ans) {
                    errorCount++;
                }
                docTable.rowNext();
            }
        } catch (Exception e) {
            LOGGER.error("データ退避：添付ファイルの退避処理に失敗しました.", e);
            throw e;
        }
    }

    /***************************************************************************************************************
     * 同じフローに属するドキュメント出力
     * 
     * @param progressEvent
     * @throws Exception
     **************************************************************************************************************/
    private void execSameFlow(final ExtIProgressBarProgressEvnet progressEvent) throws Exception {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("同フローの出力開始. newDocCodeHashSet.size()=" + newDocCodeHashSet.size());
            LOGGER.debug("同フローの出力開始. oldDocCodeHashSet.size()=" + oldDocCodeHashSet.size());
        }
        int recIndex = 0;
        int recCount = 0;
        // Set before iterating so the T_DOC and T_ODOC exports below stop removing keys from
        // newDocCodeHashSet and oldDocCodeHashSet; removing from a HashSet while its iterator is
        // in use would make that iterator throw ConcurrentModificationException.
        isSameFlow = true;
        try {

            // One step for the latest-version same-flow pass, counted whether or not the set is
            // empty.
            nowTableCount++;
            if (!newDocCodeHashSet.isEmpty()) {
                Iterator<String> ite = newDocCodeHashSet.iterator();
                recCount = newDocCodeHashSet.size();
                while (ite.hasNext()) {
                    String value = ite.next();
                    recIndex++;
                    // Each key is DOC_CODE,COM_EDIN as built by getHashKey and the T_PCR export,
                    // so values[0] is the document code and values[1] the edition.
                    String[] values = value.split(",");
                    DocWhere where = getSameDocWhere(values[0], values[1]);
                    // T_CAR rows are matched by document code only, with no edition.
                    DocWhere comWhere = getSameComWhere(values[0]);
                    exportDataTable("T_CAR", "CAT_CODE", progressEvent, comWhere, false, false);
                    exportDataTable("T_DOC", "DOC_CODE", progressEvent, where, false, false);
                    exportDataTable("T_DAT", "DOC_CODE", progressEvent, where, false, false);
                    exportDataTable("T_DCO", "DOC_CODE", progressEvent, where, false, false);
                    exportDataTable("T_DSE", "DOC_CODE", progressEvent, where, false, false);
                    exportDataTable("T_DAB", "DOC_CODE", progressEvent, where, false, false);
                    if (isPdfLicense) {
                        exportDataTable("T_PDB", "DOC_CODE", progressEvent, where, false, false);
                        exportDataTable("T_PAC", "DOC_CODE", progressEvent, where, false, false);
                    }
                    if (isHtmlLicense) {
                        exportDataTable("T_HTB", "DOC_CODE", progressEvent, where, false, false);
                        exportDataTable("T_HAC", "DOC_CODE", progressEvent, where, false, false);
                    }
                    // html,dom作成
                    outSameFlowData(where, true);
                    onProgressEvent(progressEvent, recIndex, recCount);
                }
            }
            // The old-version pass repeats the steps with the T_O document tables, takes one more
            // table step and exports no T_CAR rows.
            if (inOut.getInput().isChkOld()) {
                nowTableCount++;
                if (!oldDocCodeHashSet.isEmpty()) {
                    recCount = 0;
                    Iterator<String> ite = oldDocCodeHashSet.iterator();
                    recCount = oldDocCodeHashSet.size();
                    while (ite.hasNext()) {
                        String value = ite.next();
                        recIndex++;
                        String[] values = value.split(",");
                        DocWhere where = getSameDocWhere(values[0], values[1]);
                        exportDataTable("T_ODOC", "DOC_CODE", progressEvent, where, false, false);
                        exportDataTable("T_ODAT", "DOC_CODE", progressEvent, where, false, false);
                        exportDataTable("T_ODCO", "DOC_CODE", progressEvent, where, false, false);
                        exportDataTable("T_ODSE", "DOC_CODE", progressEvent, where, false, false);
                        exportDataTable("T_ODAB", "DOC_CODE", progressEvent, where, false, false);
                        if (isPdfLicense) {
                            exportDataTable("T_PDB", "DOC_CODE", progressEvent, where, false, false);
                            exportDataTable("T_PAC", "DOC_CODE", progressEvent, where, false, false);
                        }
                        if (isHtmlLicense) {
                            exportDataTable("T_HTB", "DOC_CODE", progressEvent, where, false, false);
                            exportDataTable("T_HAC", "DOC_CODE", progressEvent, where, false, false);
                        }
                        outSameFlowData(where, false);
                        onProgressEvent(progressEvent, recIndex, recCount);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("データ退避：添付ファイルの退避処理に失敗しました.", e);
            throw e;
        }
    }

    /***************************************************************************************************************
     * 同じフローの為のDOCWHERE
     * 
     * @param docCode
     * @param comEdin
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getSameDocWhere(String docCode, String comEdin) throws Exception {
        // Matches one document edition exactly: equalities on DOC_CODE and COM_EDIN, ANDed.
        DocWhere where = new DocWhere(context);
        try {
            DocValueInterface docCodeValue = context.createValue("DOC_CODE", docCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));
            DocValueInterface comEdinValue = context.createValue("COM_EDIN", comEdin);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdinValue));
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getSameDocWhere' failed.", "RDB000-E", e);
        }
    }

    /***************************************************************************************************************
     * 同じフローの為のCOMWHERE
     * 
     * @param docCode
     * @return
     * @throws Exception
     **************************************************************************************************************/
    private DocWhere getSameComWhere(String docCode) throws Exception {
        // Matches T_CAR rows whose COM_CODE equals the document code and whose LIN_CLAS is 00.
        DocWhere where = new DocWhere(context);
        try {
            DocValueInterface docCodeValue = context.createValue("COM_CODE", docCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));
            DocValueInterface linClasValue = context.createValue("LIN_CLAS", "00");
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, linClasValue));
            return where;
        } catch (Exception e) {
            throw createException("getting of 'getSameComWhere' failed.", "RDB000-E", e);
        }
    }

    /***************************************************************************************************************
     * @return damSaveFunctionInOut
     **************************************************************************************************************/
    public final DamSaveFunctionInOut getDamSaveFunctionInOut() {
        return inOut;
    }

    /***************************************************************************************************************
     * @param argDamSaveFunctionInOut
     *            セットする damSaveFunctionInOut
     **************************************************************************************************************/
    public final void setDamSaveFunctionInOut(DamSaveFunctionInOut argDamSaveFunctionInOut) {
        // Replaces the input every condition builder reads; with the one-argument constructor this
        // must be called before exec.
        inOut = argDamSaveFunctionInOut;
    }

    public final void createLockFile() throws Exception {
        File lockFile = null;

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            // Creates the storage directory first; if that fails, DAM031-E is thrown.
            File file = new File(outputDir);
            if (!file.exists() && !file.mkdirs()) {
                throw new DocSvcException("DAM031-E");
            }

            lockFile = new File(outputDir + File.separator + "file.lock");

            // An existing lock file stops at once with DAM011-E, without retrying.
            if (lockFile.exists()) {
                throw new DocumalAuthorityRuntimeException(new Message("DAM011-E"));
            }
            // Otherwise createNewFile is tried up to 31 times, with 30 sleeps of 100 ms between
            // attempts, before DAM010-E is thrown.
            int retryCount = LOCK_RETRY_COUNT;
            while (!lockFile.createNewFile()) {
                // リトライ
                if (retryCount-- == 0) {
                    throw new DocSvcException("DAM010-E");
                }
                Thread.sleep(SLEEP_100);
            }

            // Registered once this run has created the file so the JVM removes the lock file on
            // normal exit even if deleateLockFile is never reached.
            lockFile.deleteOnExit();

            Calendar calendar = Calendar.getInstance();

            // The lock file holds the creation time and the account's user name separated by a
            // tab, written as UTF-8.
            String out = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime());
            out += "\t" + context.getAccount().getUserName();
            fos = new FileOutputStream(lockFile);
            osw = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(osw);
            bw.write(out);

        } catch (Exception e) {
            LOGGER.error("createLockFile 失敗." , e);
            throw e;
        } finally {
            if (bw != null) {
                bw.close();
            }
            if (osw != null) {
                osw.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

    }

    public final void deleateLockFile() {
        File lockFile = null;

        // Deletes the same file.lock path createLockFile uses; a failed delete, including one for
        // a missing file, is only logged.
        lockFile = new File(outputDir + File.separator + "file.lock");

        if (!lockFile.delete()) {
            LOGGER.error("ロックファイルの削除処理に失敗しました。");
        }
    }

    private static String escapeHtml(String value) {
        // String.valueOf turns a null value into the text null, so the result is never null. Each
        // of & < > " ' is replaced by its entity, e.g. a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    private String getHashKey(DocDbRowData data) {
        // Builds the DOC_CODE,COM_EDIN key in the same form the T_PCR and T_OPCR exports add, so a
        // written document's key can be found and removed from those sets.
        StringBuilder str = new StringBuilder();
        str.append(data.getString("DOC_CODE"));
        str.append(",");
        str.append(data.getString("COM_EDIN"));
        return str.toString();
    }

}
