/*
 * Restores one saved export into the database as a new copy. For listing, it reads index.csv under
 * the storage folder. For a chosen save it reads one CSV per table, maps category, document, flow
 * and master codes to auto-numbered codes, inserts the rows, loads attachment binaries and layout
 * files, and hangs the copy under a target category. The code maps are shared by all tables of a
 * run, so a code seen in several tables gets one new value everywhere. restoreClean deletes by
 * those new codes, so it only works on the same instance after importData.
 */
package com.belnonex.pd.svc.damrestore;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocCsvToDbTable;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocUtilityV4;
import com.belnonex.pd.svc.dom.SvcDocumentLayoutV4;
import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.view.internal.dam.damrestore.list.DamRestorebean;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * モデルクラス データ復元.<br>
 * データ復元をします.
 *
 */
public class SvcDamRestore extends SvcCom {
	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDamRestore.class);
	/** 出力フォルダ. */
	private final String outputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/storage/dir");
	/** SvcAuditTrail. */
	private SvcAuditTrail svcAuditTrail = null;
	/** DamRestorebean. */
	private DamRestorebean damRestorebean;
	/** dataPathフォルダ. */
	private final String dataPath = File.separator + "01_data";
	/** csvPathフォルダ. */
	private final String csvPath = File.separator + "02_csv";
	/** レイアウトPathフォルダ. */
	private final String domPath = File.separator + "04_dom";
	/** file保管先フォルダ. */
	private String executionCountPath = null;
	/** DOC_CODEの変換表. */
	private Hashtable<String, String> hashDF = new Hashtable<String, String>();
	/** CAT_CODEの変換表. */
	private Hashtable<String, String> hashCF = new Hashtable<String, String>();
	/** FLW_CODEの変換表. */
	private Hashtable<String, String> hashFF = new Hashtable<String, String>();
	/** DOC_MCODの変換表. */
	private Hashtable<String, String> hashDM = new Hashtable<String, String>();
	/** tableのcode更新判断用. */
	private Hashtable<String, Integer> hashselect = new Hashtable<String, Integer>();
	/** 復元カテゴリ T_CAT prefix. */
	private String prefix = "RESTORATION_";
	/** 自動採番用SERVICE. */
	private SvcAutoNumber autoNumber = SvcAutoNumberFactory.create(context);
	/** prefixORIGINAL. */
	private String prefixORIGINAL = "ORIGINAL_";
	/** prefixPDF. */
	private String prefixPDF = "PDF_";
	/** prefixHTML. */
	private String prefixHTML = "HTML_";
	/** 更新ログを保存するのか. */
	private boolean isLogOutput = false;
	/** ログライター. */
	private UtlLogWriter log = null;
	/** 機能を実行させるLocale Info.  */
	private Locale calLocale = null;

	/**
	 *
	 * @param context DocContext
	 * @throws Exception
	 */
	public SvcDamRestore(DocContext context) throws Exception {
		super(context);
		// The resource locale is fixed to the first supported locale for every instance. Only the
		// calendar formats in createIndexlistsearch use the session locale kept below.
		context.setResLocale(SupportedLocales.getInstance().get(0));
		// Without a web session calLocale stays null. createIndexlistsearch then throws inside its
		// own try, adds SYS000-E and returns an empty list.
		if(DocumalWebSession.exists()) {
			 calLocale = DocumalWebSession.getInstance().getLocale();
		}
	}

	/**
	 * createIndexlistsearch.
	 * @param periodFrom Duration(from)
	 * @param periodTo Duration(to)
	 * @return savedata
	 * @throws Exception Exception
	 */
	public final List<DamRestorebean> createIndexlistsearch(String periodFrom, String periodTo) throws Exception {
		// Returns the index.csv entries whose save time lies strictly between the boundary times
		// of the two dates. A null or empty period string disables that side of the check. Every
		// failure ends in the outer catch, which adds SYS000-E and returns the rows collected so
		// far instead of throwing.
		List<DamRestorebean> savedata = new ArrayList<DamRestorebean>();
		UtlCsvTokenizer csv = null;
		Date fromDate = null;
		Date toDate = null;
		Date searchDate = null;

		String argexecutionCount = "";
		String argsaveDate = "";
		String argsaveName = "";
		String argitemCount = "";
		String argcatCode = "";
		String argparentcatCode = "";
		String argoldData = "";
		boolean ans = true;

		try {
			SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
			UtlLocale locale = null;
			if(this.calLocale != null){
				locale = sltApp.getUtlLocale(this.calLocale);

				UtlProperty res = sltApp.getResource(locale);
				// Both period strings use the locale's calDate pattern, with yyyy/MM/dd as the
				// default. A string that does not match throws ParseException before the file is
				// opened, so the result is an empty list.
				SimpleDateFormat calFormat = new SimpleDateFormat(res.getValue("str/dateformat/calDate","yyyy/MM/dd"));

				if (periodFrom != null && periodFrom.length() > 0) {
					 fromDate = calFormat.parse(periodFrom);
				}
				if (periodTo != null && periodTo.length() > 0) {
					 toDate = calFormat.parse(periodTo);
				}

				File file = new File(context.getApplication().getAbsolutePath(outputDir + File.separator + "index.csv"));
				// A missing index.csv is not an error. The list comes back empty and no message is
				// added.
				if (!file.exists()) {
					return savedata;
				}
				FileInputStream fileStream = new FileInputStream(file);
				try {
				// The encoding comes from the /file/csv/encode property, the same one
				// importDataTable uses for the table files.
				InputStreamReader reader = new InputStreamReader(fileStream, context.getProperty().getValue("/file/csv/encode"));
				BufferedReader lineReader = new BufferedReader(reader);
				// The first line of index.csv is a header, so it is read and discarded before the
				// loop.
				lineReader.readLine();
				String line = null;
				while ((line = lineReader.readLine()) != null) {
					// ans is reset for every line. Otherwise a row rejected by the date range
					// would also reject every later row.
					ans =true;
					if (line.length() > 0) {
						csv = new UtlCsvTokenizer(line);
						argexecutionCount = "";
						argsaveDate = "";
						argsaveName = "";
						argitemCount = "";
						argcatCode = "";
						argparentcatCode = "";
						argoldData = "";
						searchDate = null;
						try {
							// Columns are read in a fixed order: execution count, save date, save
							// name, item count, category code, parent category code and old-data
							// flag. The same order goes into the bean constructor. A row with too
							// few fields throws NoSuchElementException, which the per-row catch
							// turns into DAM100-E, so only that row is dropped.
							argexecutionCount = csv.nextToken();
							argsaveDate = csv.nextToken();
							argsaveName = csv.nextToken();
							argitemCount = csv.nextToken();
							argcatCode = csv.nextToken();
							argparentcatCode = csv.nextToken();
							argoldData = csv.nextToken();

							if (argsaveDate != null && argsaveDate.length() > 0) {
								// The save date always uses yyyy/MM/dd HH:mm:ss, whatever the
								// locale. A ParseException here is not caught per row. It leaves
								// the loop through the outer catch, so later rows are not read.
								searchDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(argsaveDate);
								if(fromDate!=null && searchDate !=null){
									// Both comparisons are strict, so a save time exactly equal to
									// a boundary is excluded. The to-check runs only while ans is
									// still true. With only a to date given, ans starts true and
									// depends on the to-boundary alone.
									ans = UtilDate.getBoundaryDateTime(true, fromDate).before(searchDate);
								}
								if(toDate!=null && searchDate !=null && ans){
									ans = UtilDate.getBoundaryDateTime(false, toDate).after(searchDate);
								}
								// A row with an empty save date is skipped silently here, while
								// createIndexlist reports it with DAM100-E.
								if(ans){
									savedata.add(new DamRestorebean(argexecutionCount, argsaveDate, argsaveName, argitemCount, argcatCode, argparentcatCode, argoldData));
								}
							}
						} catch (NoSuchElementException e) {
							context.addMessage(new DocMessage("DAM100-E", new Object[] { e.getMessage() }));
							LOGGER.error("データ復元：一覧データ(index.csv)取得に失敗しました.");
							LOGGER.error(e.getMessage(), e);
						}
					}
				}
				lineReader.close();
				reader.close();
				} finally {
					// The finally block closes the file stream even when reading throws. The
					// readers are closed only on the normal path.
					fileStream.close();
				}
			}else{
				LOGGER.error("not exists session locale");
				// This exception is thrown inside the try, so the catch below absorbs it. The
				// caller sees only SYS000-E and an empty list.
				throw new DocumalException();
			}
		} catch (Exception e) {
			context.addMessage(new DocMessage("SYS000-E"));
			LOGGER.error(e.getMessage(), e);
		}
		LOGGER.debug("データ復元：一覧データ(index.csv)取得に成功しました.");
		return savedata;
	}

	/**
	 * index.csvから値を取得 一覧リンク.
	 * @return savedata
	 */
	public final List<DamRestorebean> createIndexlist() {
		// Reads the same index.csv as createIndexlistsearch, but with no locale and no date
		// filter. Each non-empty data line with seven fields and a non-empty save date becomes one
		// bean, in file order.
		List<DamRestorebean> savedata = new ArrayList<DamRestorebean>();
		UtlCsvTokenizer csv = null;
		String argexecutionCount = "";
		String argsaveDate = "";
		String argsaveName = "";
		String argitemCount = "";
		String argcatCode = "";
		String argparentcatCode = "";
		String argoldData = "";

		File file = new File(context.getApplication().getAbsolutePath(outputDir + File.separator + "index.csv"));

		// A missing file returns an empty list without any message, the same as in the search
		// variant.
		if (!file.exists()) {
			return  savedata;
		}


		try {
			FileInputStream fileStream = new FileInputStream(file);
			try {
			InputStreamReader reader = new InputStreamReader(fileStream, context.getProperty().getValue("/file/csv/encode"));
			BufferedReader lineReader = new BufferedReader(reader);
			// 1行目はヘッダ行なので捨てる
			lineReader.readLine();

			String line = null;
			while ((line = lineReader.readLine()) != null) {
				if (line.length() > 0) {
					csv = new UtlCsvTokenizer(line);
					argexecutionCount = "";
					argsaveDate = "";
					argsaveName = "";
					argitemCount = "";
					argcatCode = "";
					argparentcatCode = "";
					argoldData = "";
					try {
						argexecutionCount = csv.nextToken();
						argsaveDate = csv.nextToken();
						argsaveName = csv.nextToken();
						argitemCount = csv.nextToken();
						argcatCode = csv.nextToken();
						argparentcatCode = csv.nextToken();
						argoldData = csv.nextToken();

						// An empty save date does not stop the read. The whole raw line is
						// reported inside parentheses through DAM100-E, and the next line is
						// processed.
						if (argsaveDate != null && argsaveDate.length() > 0) {
							savedata.add(new DamRestorebean(argexecutionCount, argsaveDate, argsaveName, argitemCount, argcatCode, argparentcatCode, argoldData));
						} else {
							context.addMessage(new DocMessage("DAM100-E", new Object[] { "(" + line + ")" }));
						}
					} catch (NoSuchElementException e) {
						context.addMessage(new DocMessage("DAM100-E", new Object[] { e.getMessage() }));
						LOGGER.error("データ復元：一覧データ(index.csv)取得に失敗しました.");
						LOGGER.error(e.getMessage(), e);
					}
				}
			}
			lineReader.close();
			reader.close();
			} finally {
				fileStream.close();
			}

		} catch (RuntimeException e) {
			// I/O and runtime failures are only logged here, with no message for the screen. The
			// caller gets the beans read before the failure.
			LOGGER.error("データ復元：一覧データ(index.csv)取得に失敗しました.");
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error("データ復元：一覧データ(index.csv)取得に失敗しました.");
			LOGGER.error(e.getMessage(), e);
		}
		LOGGER.debug("データ復元：一覧データ(index.csv)取得に成功しました.");
		return savedata;
	}

	/** 進捗 機能実行：total Table数 [old/new] table count . */
	private int totalTableCount = 0;
	/** 進捗 機能実行：now Table数 [old/new] table count. */
	private int nowTableCount = 0;
	/** 進捗 機能実行：total レコード数.*/
	private long totalTableRecCount = 0;
	/** 進捗 機能実行：now レコード数. */
	private long nowTableRecCount = 0;
	/** PDFを復元するかどうか. */
	private boolean pdf = false;
	/** HTMLを復元するかどうか. */
	private boolean html = false;
	/**   newtable List. */
	private String[] newlist = {"T_DOM", "T_DIM", "T_DCM",
 								"T_CAT", "T_CAR",
 									"T_DOC", "T_DAT", "T_DAB", "T_DCO", "T_DSE",
 										"T_BID", "T_FLW", "T_ACB", "T_ACT",  "T_PCR", "T_PAP", "T_PDI", "T_PST"};
	/**   oldtable List. */
	private String[] oldlist = { "T_ODOC", "T_ODAT", "T_ODAB", "T_ODCO", "T_ODSE",
								"T_OBID", "T_OFLW", "T_OACB", "T_OACT",  "T_OPCR",
									"T_OPAP", "T_OPDI", "T_OPST"};

	/**
	 * 後処理.
	 * @throws Exception Exception
	 */
	@Override
	public final void destroy() throws Exception {
		// svcAuditTrail is created only by importData, so it is null when the instance was used
		// just for listing or cleaning.
		if (this.svcAuditTrail != null) {
			this.svcAuditTrail.destroy();
		}
		super.destroy();
	}

	/**
	 * データをすべてImportする.
	 * @param progressEvent 進捗イベント
	 * @param argdamRestorebean DamRestorebean
	 * @throws Exception Exception
	 */
	public final void importData(ExtIProgressBarProgressEvnet progressEvent, DamRestorebean argdamRestorebean) throws Exception {

		// initlog must run first, because every later step, including the file checks, writes to
		// the log it opens. A failure to create the log folder stops the run before any database
		// access.
		initlog();
		this.svcAuditTrail = SvcAuditTrailFactory.create(context);

		// A non-zero /common/updatelog enables audit-trail rows for restored T_CAT, T_DOM and
		// T_DIM records. The default 0 disables them.
		int updateLog = context.getProperty().getInteger("/common/updatelog", 0);

		this.isLogOutput = (updateLog != 0);

		// pdf and html start from the application settings and are narrowed below by whether the
		// export contains T_PDB or T_HTB. restoreClean later reads the narrowed values.
		this.pdf = context.getApplication().isPdf();

		this.html = context.getApplication().isManual();
		this.damRestorebean = argdamRestorebean;

		LOGGER.debug(" importData ");

		// 復元先カテゴリのレコードをロックする
		String[] catlock = { "CAT_CODE" };
		DocDbTable table = new DocDbTable(context, catlock);
		DocValueInterface value = context.createValue("CAT_CODE");
		value.setString(argdamRestorebean.getRestorecatCode());
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

		// No row for the target code means the target category does not exist. The run stops with
		// DAM215-E before any file is read.
		select(table, "T_CAT", where, null, null, true);

		if (table.getRowCount() == 0) {
			context.addMessage(new Message("DAM215-E", new Object[]{argdamRestorebean.getRestorecatNodeBean().getComNamm()}));
			log.write("[ERROR] CAT_CODE=" + argdamRestorebean.getRestorecatCode() + " " + argdamRestorebean.getRestorecatNodeBean().getComNamm()+ "のカテゴリ情報の取得に失敗しました."  );
			LOGGER.error("CAT_CODE=" + argdamRestorebean.getRestorecatCode() + " "+ argdamRestorebean.getRestorecatNodeBean().getComNamm() + "のカテゴリ情報の取得に失敗しました.");
			throw new DocumalException();
		}

		log.write("[SUCCESS] CAT_CODE=" + argdamRestorebean.getRestorecatCode()+" カテゴリレコードロック完了");

		// For targets other than these two fixed codes, the parent is found through the T_CAR row
		// with LIN_CLAS "00" and COM_CODE equal to the target. A target whose parent is one of the
		// two codes tested below is refused with DAM211-E, which names the parent's COM_NAMM.
		if (!argdamRestorebean.getRestorecatCode().equals("00000000000000") && !argdamRestorebean.getRestorecatCode().equals("99999999999999")) {
			// 復元先カテゴリの親カテゴリを取得する
			value = context.createValue("COM_CODE");
			value.setString(argdamRestorebean.getRestorecatCode());
			where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
			DocValueInterface linValue = context.createValue("LIN_CLAS");
			linValue.setString("00");
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, linValue));
			// The table object from the lock query is reused for this select. rowFirst positions
			// it on the first parent link before CAT_CODE is read.
			select(table, "T_CAR", where, null, null);
			table.rowFirst();
			// リストア先カテゴリがプールまたはアーカイブの場合はリストア不可とする
			if ("88888888888888".equals(table.getString("CAT_CODE")) || "77777777777777".equals(table.getString("CAT_CODE"))) {
				value = context.createValue("CAT_CODE");
				value.setString(table.getString("CAT_CODE"));
				DocDbTable cattable = new DocDbTable(context, "T_CAT");
				where = new DocWhere(context);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
				select(cattable, "T_CAT", where, null, null); // CAT_CODEからCOM_NAMMを取得するためのSelect処理
				cattable.rowFirst();
				context.addMessage(new Message("DAM211-E", new Object[] { cattable.getString("COM_NAMM") }));
				log.write("[ERROR] CAT_CODE=" + argdamRestorebean.getRestorecatCode() + "は、" + cattable.getString("COM_NAMM") + "への復元は出来ません.");
				LOGGER.error(" CAT_CODE=" + argdamRestorebean.getRestorecatCode() + "は、" + cattable.getString("COM_NAMM") + "への復元は出来ません.");
				throw new DocumalException(new Message("DAM211-E", new Object[] { cattable.getString("COM_NAMM") }));
			}
		}

		// convertCode picks its rewrite case from hashselect, so the map must be filled before any
		// table is imported.
		createhashselect();

		// 進捗の値
		totalTableCount = newlist.length + 1;
		// totalTableCount has just been set to the newlist size plus one for the layout step in
		// setLayoutfile, which is 18 + 1 = 19. It grows by 13 with old data and by 2 each for PDF
		// and HTML. For example, with old data and PDF it is 19 + 13 + 2 = 34.
		nowTableCount = 0;
		totalTableRecCount = 0;
		nowTableRecCount = 0;

		// All three folders and every required CSV are checked before any row is written. A
		// missing one throws IMP310-E while the database is still untouched.
		this.checkfolder(this.dataPath);
		this.checkfolder(this.csvPath);
		this.checkfolder(this.domPath);

		for (int i = 0; i < newlist.length; i++) {
			this.checkCsvFile(newlist[i]);
		}

		// The old-data flag is the seventh index.csv column. Only "1" brings the T_O tables into
		// the checks, the imports and restoreClean.
		if (damRestorebean.getOldData().equals("1")) {
			for (int i = 0; i < oldlist.length; i++) {
				this.checkCsvFile(oldlist[i]);
			}
			totalTableCount += oldlist.length;
		}

		if (pdf) {
			// PDF data is optional in the export. Without a T_PDB file, pdf becomes false and
			// neither T_PDB nor T_PAC is required. With it, T_PAC must exist too or the run stops.
			pdf = this.checkOpCsvFile("T_PDB");
			if (pdf) {
				this.checkCsvFile("T_PDB");
				this.checkCsvFile("T_PAC");
				totalTableCount += 2;
			}
		}

		if (html) {
			html = this.checkOpCsvFile("T_HTB");
			if (html) {
				this.checkCsvFile("T_HTB");
				this.checkCsvFile("T_HAC");
				totalTableCount += 2;
			}
		}

		// The master tables lead newlist because insertDOM may map a master code to itself when it
		// reuses an existing master. If T_DOC ran first, convertCode would already have put a
		// fresh DOC_MCOD into hashDM and the reuse could not happen.
		for (int i = 0; i < newlist.length; i++) {
			this.importDataTable(newlist[i], progressEvent);
		}

		if (damRestorebean.getOldData().equals("1")) {
			for (int i = 0; i < oldlist.length; i++) {
				this.importDataTable(oldlist[i], progressEvent);
			}
		}

		if (pdf) {
			this.importDataTable("T_PDB", progressEvent);
			this.importDataTable("T_PAC", progressEvent);
		}

		if (html) {
			this.importDataTable("T_HTB", progressEvent);
			this.importDataTable("T_HAC", progressEvent);
		}

		// Layout folders are registered after all tables, because hashDM must already hold every
		// master code mapping.
		this.setLayoutfile(progressEvent);

		// 所属カテゴリがグローバルカテゴリの場合
		if (damRestorebean.getCatCode().equals("00000000000000") || damRestorebean.getCatCode().equals("99999999999999")) {
			// Adds the one T_CAR link that places the saved category's new code under the restore
			// target.
			this.additionCAR();
		}

		// SvcCategoryTreeMapV4の更新
		SvcCategoryTreeMapV4 svcCategoryTreeMapV4 = new SvcCategoryTreeMapV4(context);
		try {
			// The category tree map is refreshed after all inserts, so it reflects the restored
			// categories. The finally block releases the tree service even if the refresh throws.
			svcCategoryTreeMapV4.getGlobalCategoryTreeMapAndUpdateCheck();
		} finally {
			svcCategoryTreeMapV4.destroy();
		}

		log.write("[SUCCESS] データの復元が完了しました.");
	}

	/**
	 * テーブル単位でデータをImportする.
	 * @param tableName DBテーブル名
	 * @param progressEvent 進捗イベント
	 * @throws Exception Exception
	 */
	protected final void importDataTable(String tableName, final ExtIProgressBarProgressEvnet progressEvent) throws Exception {
		context.getSysLog().debugWrite(" importDataTable ");

		// The table counter advances before any work, so a table that fails or has no rows still
		// counts toward nowTableCount.
		this.nowTableCount++;
		try {
			// 更新テーブルの生成
			DocDbTable resultTable = new DocDbTable(context, tableName);
			SvcDetailDocumentDocUtilityV4.settingHalfKanaSettingBeforeSelect(resultTable);

			File file = checkCsvFile(tableName);

			DocCsvToDbTable csvToDbTable = new DocCsvToDbTable(context);
			csvToDbTable.setEncode(context.getProperty().getValue("/file/csv/encode"));

			// The record count feeds both the running total for the final summary and the
			// per-table progress fraction.
			final int recCount = csvToDbTable.lineCount(file.getPath());
			this.totalTableRecCount = this.totalTableRecCount + (long) recCount;

			onProgressEvent(progressEvent, 0, recCount);

			// An empty CSV still produced one progress event above, 0 of 0, and the method then
			// returns without converting anything.
			if (recCount == 0) {
				return;
			}

			csvToDbTable.convert(file.getPath(), resultTable, new DocSelectCallback() {
				public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception {
					// レコード単位の更新が発生する
					SvcDamRestore.this.nowTableRecCount++;
					importDataByLine(progressEvent, tableName, index, recCount, dbRowData);
					return true;
				}
			});

			log.write("[SUCCESS] TABLENAME=" + tableName+" TOTALCOUNT=" + recCount);
			context.getSysLog().debugWrite(tableName + " インポート済み");
		} catch (Exception e) {
			// Every failure, whether a missing file, a bad row or a failed insert, is reported as
			// DAM213-E with the table name. Rows inserted before the failing one are not removed
			// here.
			Object[] param = { tableName };
			context.addMessage(new DocMessage("DAM213-E", param));
			sysLog.errorWrite(e.getMessage(), e);
			log.write("[ERROR] " + tableName +"テーブルファイルの復元中にエラーが発生しました.");
			throw new DocSvcException("DAM213-E", param);
		}
	}

	/**
	 * ファイルの存在チェック.
	 * @param tableName DBテーブル名
	 * @return ファイルが存在すればtrue
	 * @throws DocSvcException DocSvcException
	 */
	private boolean checkOpCsvFile(String tableName) throws DocSvcException {
		// Looks for tableName plus the CSV extension in the 02_csv folder of the chosen save. It
		// returns false instead of throwing, for the optional PDF and HTML tables.
		String fileName = tableName + UtlCsvWriter.CSV_EXT;
		File file = new File(getpath(false), fileName);
		file = new File(context.getApplication().getAbsolutePath(file.getPath()));
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * ファイルの存在チェック.
	 * @param tableName DBテーブル名
	 * @return File ファイル
	 * @throws DocSvcException DocSvcException
	 */
	private File checkCsvFile(String tableName) throws DocSvcException {
		// Same path as checkOpCsvFile, but a missing file adds IMP310-E, writes to the restore log
		// and throws. The file is returned so importDataTable can reuse the path.
		String fileName = tableName + UtlCsvWriter.CSV_EXT;
		File file = new File(getpath(false), fileName);
		file = new File(context.getApplication().getAbsolutePath(file.getPath()));
		if (!file.exists()) {
			Object[] param = { tableName };
			context.addMessage(new DocMessage("IMP310-E", param));
			log.write("[ERROR] データ復元:インポートファイル("+ tableName  + ")が存在しません。処理を中止しました.");
			LOGGER.error(" データ復元:インポートファイル(" + tableName + ")が存在しません。処理を中止しました.");
			throw new DocSvcException("IMP310-E", param);
		}
		return file;
	}

	/**
	 * フォルダの存在チェック.
	 * @param folderName フォルダ名
	 * @return File ファイル
	 * @throws DocSvcException DocSvcException
	 */
	private File checkfolder(String folderName) throws DocSvcException {
		// executionCountPath is filled lazily from the bean on first use. Every later path builder
		// sees the same folder.
		if (this.executionCountPath == null || this.executionCountPath.length() <= 0) {
			setpath();
		}
		File file = new File(this.executionCountPath, folderName);
		file = new File(context.getApplication().getAbsolutePath(file.getPath()));
		if (!file.exists()) {
			Object[] param = { folderName };
			context.addMessage(new DocMessage("IMP310-E", param));
			log.write("[ERROR] データ復元:インポートファイル(" + folderName + ")が存在しません。処理を中止しました.");
			LOGGER.error(" データ復元:インポートファイル(" + folderName + ")が存在しません。処理を中止しました.");
			throw new DocSvcException("IMP310-E", param);
		}
		return file;
	}

	/**
	 * 1レコード分のデータを登録する.
	 * @param progressEvent 進捗イベント
	 * @param tableName DBテーブル名
	 * @param recIndex 全体件数のインデックス番号
	 * @param recCount 全体件数
	 * @param dbRowData DocDbRowData
	 * @throws Exception Exception  */
	private void importDataByLine(final ExtIProgressBarProgressEvnet progressEvent, String tableName, int recIndex, int recCount, DocDbRowData dbRowData) throws Exception {

		// Attachment tables need a binary file loaded, and master tables need reuse checks, so
		// both leave the generic convert-and-insert path.
		if (tableName.equals("T_DAB") || tableName.equals("T_ODAB") ||tableName.equals("T_PDB")|| tableName.equals("T_HTB")) {
			this.insertAttachmentFile(dbRowData, tableName);
		} else if (tableName.equals("T_DOM") || tableName.equals("T_DIM") || tableName.equals("T_DCM")) {
			this.insertDOM(dbRowData, tableName);
		} else if (tableName.equals("T_CAT")) {
			DocDbRowData newRowData = convertCode(tableName, dbRowData);
			// Every restored category gets PDF_SECU "0", whatever value the export held.
			newRowData.setString("PDF_SECU", "0");
			insert(newRowData, tableName, false);
			log.write("[SUCCESS] T_CAT CAT_CODE="+newRowData.getString("CAT_CODE")+" COM_NAMM="+newRowData.getString("COM_NAMM"));
			if (this.isLogOutput) {
				// カテゴリ監査証跡
				insertAuditTrail(newRowData, "T_MLL", newRowData.getString("CAT_CODE"), "INS", tableName);
				// 管理情報
				insertAuditTrailMaster(newRowData.getString("CAT_CODE"), "INS", "DOCMAS");
			}
		} else {
			DocDbRowData newRowData = convertCode(tableName, dbRowData);
			insert( newRowData, tableName, false);
			if (tableName.equals("T_DOC") || tableName.equals("T_ODOC")) {
				log.write("[SUCCESS] 復元書類 " + tableName + " DOC_CODE="+newRowData.getString("DOC_CODE") + " COM_EDIN=" + newRowData.getString("COM_EDIN")+" COM_NAMM=" + newRowData.getString("COM_NAMM"));
			}
		}
		//進捗状況表示
		onProgressEvent(progressEvent, recIndex, recCount);
	}

	/**
	 * コードの書き換え.
	 * @param argtableName String
	 * @param argdbRowData DocDbRowData
	 * @return DocDbRowData
	 */
	@SuppressWarnings("deprecation")
	private DocDbRowData convertCode(String argtableName, DocDbRowData argdbRowData) {
		// convertCode works on a clone, so the input row stays untouched. insertAttachmentFile
		// relies on this when it converts the same row twice: the second call finds every code in
		// the maps and yields identical new codes.
		DocDbRowData newDbRowData = (DocDbRowData) argdbRowData.clone();

		try {
			// Each old code gets one new number the first time any table sees it, and later tables
			// reuse it from the shared maps, so references between restored rows stay consistent.
			// A table with no hashselect entry fails the unboxing here and lands in the catch, and
			// the row is rejected with an exception.
			switch (hashselect.get(argtableName)) {
				// Case 1 covers the action and process tables keyed only by flow, in both the
				// current and the old variant. Only FLW_CODE is rewritten.
				case 1:
					if (!hashFF.containsKey(argdbRowData.getString("FLW_CODE"))) {
						hashFF.put(argdbRowData.getString("FLW_CODE"), autoNumber.getNewCode("FF"));
					}
					newDbRowData.setString("FLW_CODE", hashFF.get(argdbRowData.getString("FLW_CODE")));
					break;
				// Case 2 covers tables that belong to a document, such as attributes, attachments
				// and PDF or HTML data. Only DOC_CODE is rewritten.
				case 2:
					if (!hashDF.containsKey(argdbRowData.getString("DOC_CODE"))) {
						hashDF.put(argdbRowData.getString("DOC_CODE"), autoNumber.getNewCode("DF"));
					}
					newDbRowData.setString("DOC_CODE", hashDF.get(argdbRowData.getString("DOC_CODE")));
					break;
				// Case 3 covers T_BID and T_OBID, which carry both a flow and a document code.
				// Both are rewritten through the shared maps.
				case 3:
					if (!hashFF.containsKey(argdbRowData.getString("FLW_CODE"))) {
						hashFF.put(argdbRowData.getString("FLW_CODE"), autoNumber.getNewCode("FF"));
					}
					newDbRowData.setString("FLW_CODE", hashFF.get(argdbRowData.getString("FLW_CODE")));
					if (!hashDF.containsKey(argdbRowData.getString("DOC_CODE"))) {
						hashDF.put(argdbRowData.getString("DOC_CODE"), autoNumber.getNewCode("DF"));
					}
					newDbRowData.setString("DOC_CODE", hashDF.get(argdbRowData.getString("DOC_CODE")));
					break;
				// Case 4 covers documents. DOC_CODE and the master code DOC_MCOD are both mapped,
				// and a master code reused by insertDOM maps to itself.
				case 4:
					if (!hashDF.containsKey(argdbRowData.getString("DOC_CODE"))) {
						hashDF.put(argdbRowData.getString("DOC_CODE"), autoNumber.getNewCode("DF"));
					}
					newDbRowData.setString("DOC_CODE", hashDF.get(argdbRowData.getString("DOC_CODE")));
					if (!hashDM.containsKey(argdbRowData.getString("DOC_MCOD"))) {
						hashDM.put(argdbRowData.getString("DOC_MCOD"), autoNumber.getNewCode("DM"));
					}
					newDbRowData.setString("DOC_MCOD", hashDM.get(argdbRowData.getString("DOC_MCOD")));
					break;
				// Case 5 covers category links. A link whose child COM_CODE is the saved category
				// gets the restore target as its parent, so the restored tree hangs under the
				// target. Other parents get new category codes. The child goes through hashCF when
				// COM_CLAS is "CF" and through hashDF otherwise, so a linked document receives the
				// same new DOC_CODE as its T_DOC row.
				case 5:
					// カテゴリコードを付け替える
					if (argdbRowData.getString("COM_CODE").equals(damRestorebean.getCatCode())) {
						newDbRowData.setString("CAT_CODE", damRestorebean.getRestorecatCode());
					} else {
						if (!hashCF.containsKey(argdbRowData.getString("CAT_CODE"))) {
							hashCF.put(argdbRowData.getString("CAT_CODE"), autoNumber.getNewCode("CF"));
						}
						newDbRowData.setString("CAT_CODE", hashCF.get(argdbRowData.getString("CAT_CODE")));
					}
					String comclas = argdbRowData.getString("COM_CLAS");
					if (comclas.equals("CF")) {
						if (!hashCF.containsKey(argdbRowData.getString("COM_CODE"))) {
							hashCF.put(argdbRowData.getString("COM_CODE"), autoNumber.getNewCode("CF"));
						}
						newDbRowData.setString("COM_CODE", hashCF.get(argdbRowData.getString("COM_CODE")));
					} else {
						if (!hashDF.containsKey(argdbRowData.getString("COM_CODE"))) {
							hashDF.put(argdbRowData.getString("COM_CODE"), autoNumber.getNewCode("DF"));
						}
						newDbRowData.setString("COM_CODE", hashDF.get(argdbRowData.getString("COM_CODE")));
					}
					break;
				// The saved category itself gets the prefix, cut to the column length. With a
				// length of 20 and the name "QuarterlyReports", the 28-character result becomes
				// "RESTORATION_Quarterl". Its code is then mapped like any other category.
				case 6:
					if (argdbRowData.getString("CAT_CODE").equals(damRestorebean.getCatCode()) ) {
						String strComNamm = prefix + argdbRowData.getString("COM_NAMM");
						DocValueInterface docValue = argdbRowData.getDocValue("COM_NAMM");
						if(strComNamm.length() > docValue.getTypeInfo().getLength()) {
							strComNamm = strComNamm.substring(0,docValue.getTypeInfo().getLength() );
						}
						newDbRowData.setString("COM_NAMM", strComNamm);
					}
					if (!hashCF.containsKey(argdbRowData.getString("CAT_CODE"))) {
						hashCF.put(argdbRowData.getString("CAT_CODE"), autoNumber.getNewCode("CF"));
					}
					newDbRowData.setString("CAT_CODE", hashCF.get(argdbRowData.getString("CAT_CODE")));
					break;
				// All three master tables map DOC_MCOD, but only T_DOM also gets the prefixed,
				// length-limited name.
				case 7:
					if(argtableName.equals("T_DOM")) {
						String strComNamm = prefix + argdbRowData.getString("COM_NAMM");
						DocValueInterface docValue = argdbRowData.getDocValue("COM_NAMM");
						if(strComNamm.length() > docValue.getTypeInfo().getLength()) {
							strComNamm = strComNamm.substring(0, docValue.getTypeInfo().getLength() );
						}
						newDbRowData.setString("COM_NAMM", strComNamm);
					}
					if (!hashDM.containsKey(argdbRowData.getString("DOC_MCOD"))) {
						hashDM.put(argdbRowData.getString("DOC_MCOD"), autoNumber.getNewCode("DM"));
					}
					newDbRowData.setString("DOC_MCOD", hashDM.get(argdbRowData.getString("DOC_MCOD")));
					break;
				// The flow code is always mapped. The document and master codes are mapped only
				// when present.
				case 8:
					if (!hashFF.containsKey(argdbRowData.getString("FLW_CODE"))) {
						hashFF.put(argdbRowData.getString("FLW_CODE"), autoNumber.getNewCode("FF"));
					}
					newDbRowData.setString("FLW_CODE", hashFF.get(argdbRowData.getString("FLW_CODE")));

					// A step whose document is not created yet has no DOC_CODE (and may have no
					// DOC_MCOD); an empty code stays empty.
					if (argdbRowData.getString("DOC_MCOD") != null) {
						if (!hashDM.containsKey(argdbRowData.getString("DOC_MCOD"))) {
							hashDM.put(argdbRowData.getString("DOC_MCOD"), autoNumber.getNewCode("DM"));
						}
						newDbRowData.setString("DOC_MCOD", hashDM.get(argdbRowData.getString("DOC_MCOD")));
					}

					if (argdbRowData.getString("DOC_CODE") != null) {
						if (!hashDF.containsKey(argdbRowData.getString("DOC_CODE"))) {
							hashDF.put(argdbRowData.getString("DOC_CODE"), autoNumber.getNewCode("DF"));
						}
						newDbRowData.setString("DOC_CODE", hashDF.get(argdbRowData.getString("DOC_CODE")));
					}
					break;
				// T_PAP and T_OPAP carry a second flow code in SUF_CODE, and T_FLW and T_OFLW
				// carry one in MAF_CODE. That code goes through hashFF like FLW_CODE, so a row
				// whose MAF_CODE names an earlier flow points to that flow's new code.
				case 9:
					String codeName = null;
					if (argtableName.equals("T_OPAP") || argtableName.equals("T_PAP")) {
						codeName = "SUF_CODE";
					} else if (argtableName.equals("T_OFLW") || argtableName.equals("T_FLW")) {
						codeName = "MAF_CODE";
					}
					// SUF_CODE又はMAF_CODEが設定されている場合のみ付け替える
					if((argdbRowData.getString(codeName) != null && argdbRowData.getString(codeName).length() >0) ) {
						if (!hashFF.containsKey(argdbRowData.getString(codeName))) {
							hashFF.put(argdbRowData.getString(codeName), autoNumber.getNewCode("FF"));
						}
						newDbRowData.setString(codeName, hashFF.get(argdbRowData.getString(codeName)));
					}
					if (!hashFF.containsKey(argdbRowData.getString("FLW_CODE"))) {
						hashFF.put(argdbRowData.getString("FLW_CODE"), autoNumber.getNewCode("FF"));
					}
					newDbRowData.setString("FLW_CODE", hashFF.get(argdbRowData.getString("FLW_CODE")));
					break;
				// An unknown case number only writes a debug line. The clone is returned with no
				// code changed.
				default:
					sysLog.debugWrite("[ERROR]データ復元：データの書き換え作業に失敗しました.ハッシュ値：" + hashselect.get(argtableName));
					break;
			}
		} catch (Exception e) {
			LOGGER.error("データ復元：データの書き換え作業に失敗しました.");
			sysLog.errorWrite(e.getMessage(), e);
			// The exception is rethrown unchecked, so the row's import fails and importDataTable
			// reports DAM213-E for the whole table.
			throw new RuntimeException(e);
		}
		return newDbRowData;
	}

	/**
	 * 進捗 .
	 * @param progressEvent 進捗イベント
	 * @param recIndex 全体件数のインデックス番号
	 * @param recCount 全体件数
	 */
	private void onProgressEvent(final ExtIProgressBarProgressEvnet progressEvent, int recIndex, int recCount) {
		// Progress is the share of records done, scaled to PROGRESS_MAX. Record 50 of 200 gives a
		// quarter of PROGRESS_MAX. The last record gives exactly PROGRESS_MAX, which is lowered by
		// one, and so is the empty case, so this method never reports the maximum.
		int progress = ExtProgression.PROGRESS_MAX;

		if ( recCount > 0 ) {
			progress = recIndex * ExtProgression.PROGRESS_MAX / recCount;
		}

		if ( progress == ExtProgression.PROGRESS_MAX ) {
			progress --;
		}

		// The text shows records of the current table, then tables done of tables in total, for
		// example "50/200  3/19".
		progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount) + "  " + String.valueOf(this.nowTableCount) + "/" + String.valueOf(this.totalTableCount));

		// After the last record of the last step, a second event repeats the progress with totals
		// across all tables instead of the current table's counts.
		if ( this.nowTableCount == this.totalTableCount && recIndex == recCount ) {
			progressEvent.onEvnet(progress, String.valueOf(this.nowTableRecCount) + "/" + String.valueOf(this.totalTableRecCount) + "  " + String.valueOf(this.nowTableCount) + "/" + String.valueOf(this.totalTableCount));
		}
	}

	/**
	 * レイアウトのImport.
	 * @param progressEvent 進捗イベント
	 * @return レイアウトのImport処理が成功ならtrue
	 * @throws Exception Exception
	 */
	private boolean setLayoutfile(final ExtIProgressBarProgressEvnet progressEvent) throws Exception {

		// The layout step is the extra unit added to totalTableCount in importData.
		this.nowTableCount++;
		boolean ans = true;
		try {
			SvcDocumentLayoutV4 layoutsvc = new SvcDocumentLayoutV4(context);
			if (this.executionCountPath == null || this.executionCountPath.length() <= 0) {
				setpath();
			}
			String layoutPath =	context.getApplication().getAbsolutePath(this.executionCountPath + this.domPath);

			File file = new File(context.getApplication().getAbsolutePath(layoutPath));

			// Only subfolders whose upper-cased name starts with "DM" are taken, so "dm…" folders
			// match as well.
			File[] fileLlist = file.listFiles(this.getFileFilter("DM"));
			for (int i = 0; i < fileLlist.length; i++) {
				// A folder whose name maps to itself belongs to a reused existing master and is
				// skipped. Others are registered under the new code that hashDM holds for the
				// folder name.
				if (!fileLlist[i].getName().equals(hashDM.get(fileLlist[i].getName()))) {
					try {
						String dmCode = hashDM.get(fileLlist[i].getName());
						layoutsvc.regDBLayoutFile(dmCode, fileLlist[i].getPath());
						log.write("[SUCCESS] レイアウトファイルの登録 DOC_MCOD="+fileLlist[i].getName());
					} catch (Exception e) {
						LOGGER.error(" データ復元：レイアウトファイルの登録に失敗しました. DOC_MCOD=" + fileLlist[i].getName() );
						log.write("[ERROR] レイアウトファイルの登録に失敗しました. DOC_MCOD=" + fileLlist[i].getName() );
						throw e;
					}
				}
				// Progress is reported per folder, so a folder list with no DM entries reports
				// nothing for this step.
				onProgressEvent(progressEvent, i + 1, fileLlist.length);
			}
		} catch (Exception e) {
			sysLog.errorWrite(e.getMessage(), e);
			context.addMessage(new DocMessage("DAM216-E"));
			throw e;
		}
		return ans;
	}

	/**
	 * ファイルと、ファイルレコードをImportする.
	 * @param dbRowData DocDbRowData
	 * @param tableName String
	 * @return 成功ならtrue
	 * @throws Exception Exception
	 */
	private boolean insertAttachmentFile(DocDbRowData dbRowData, String tableName) throws Exception {
		StringBuffer mes = new StringBuffer();
		try {
			// Both numbers must be numeric text. A NumberFormatException goes through the catch
			// below, is logged with the row's keys and is rethrown.
			int comEdin = Integer.parseInt(dbRowData.getString("COM_EDIN"));
			int attNumb = Integer.parseInt(dbRowData.getString("ATT_NUMB"));

			// The folder is the document code, then the edition number padded to five digits. For
			// DOC_CODE "X" and COM_EDIN "3" it is 01_data/X/00003.
			File docFile = new File(context.getApplication().getAbsolutePath(getpath(true) + File.separator + dbRowData.getString("DOC_CODE") + File.separator + String.format("%05d", comEdin)));

			File[] fileList = (File[]) null;

			if (tableName.equals("T_DAB") || tableName.equals("T_ODAB")) {
				// The name prefix depends on the table. ATT_NUMB 2 gives "ORIGINAL_00002" for
				// attachments, "PDF_00002_" for PDF and "HTML_00002_" for HTML, and the document's
				// own .html file is excluded.
				fileList = docFile.listFiles(this.getHtmlFileFilter(dbRowData.getString("DOC_CODE"), this.prefixORIGINAL + String.format("%05d", attNumb), dbRowData.getString("FIL_EXTN")));
			} else if (tableName.equals("T_PDB")) {
				fileList = docFile.listFiles(this.getHtmlFileFilter(dbRowData.getString("DOC_CODE"), this.prefixPDF + String.format("%05d", attNumb) + "_", ".pdf"));
			} else if (tableName.equals("T_HTB")) {
				fileList = docFile.listFiles(this.getHtmlFileFilter(dbRowData.getString("DOC_CODE"), this.prefixHTML + String.format("%05d", attNumb) + "_", ".zip"));
			}

			// Exactly one file must match. A missing folder makes listFiles return null and counts
			// as no match.
			if (fileList == null || fileList.length == 0) {
				throw new FileNotFoundException();
			} else if (fileList.length > 1) {
				throw new DocumalRuntimeException();
			}
			// The converted row is inserted with the matched file's content in FIL_BINN, under the
			// new document code.
			this.insertBinary(convertCode(tableName, dbRowData), "FIL_BINN", tableName, fileList[0].getPath());

			// With duplicate exclusion enabled, each restored attachment also gets a check row, in
			// T_DBR or T_ODBR for old data.
			if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
				if (tableName.equals("T_DAB") || tableName.equals("T_ODAB")) {
					String dbrTable = "T_DBR";
					if (tableName.equals("T_ODAB")) {
						dbrTable = "T_ODBR";
					}
					// This second convertCode call on the same input finds every code already
					// mapped, so the check row carries the same new codes as the binary row.
					this.insertDbr(convertCode(tableName, dbRowData), dbrTable);
				}
			}
			mes.append("DOC_CODE=" + dbRowData.getString("DOC_CODE") + " COM_EDIN=" + dbRowData.getString("COM_EDIN")  + " ATT_NUMB=" + attNumb + " File name="+fileList[0].getName());
			log.write("[SUCCESS]" + mes.toString());
			return true;
		} catch (Exception e) {
			mes.append(tableName + " DOC_CODE=" + dbRowData.getString("DOC_CODE") + " COM_EDIN=" + dbRowData.getString("COM_EDIN") + " ATT_NUMB=" + dbRowData.getString("ATT_NUMB"));
			LOGGER.error(mes.toString());
			log.write("[ERROR]" + mes.toString());
			throw e;
		}
	}
	/**
	 * Dbr 登録生成.
	 * @param datData DocDbRowData
	 * @param tableName String
	 * @exception Exception Exception
	 */
    private void insertDbr(DocDbRowData datData, String tableName) throws Exception {
    	// The check row copies only the key columns from the converted row. FIL_DUST "0" marks it
    	// as not yet checked.
    	DocDbTable newDbrTable = new DocDbTable(context, tableName);
    	newDbrTable.addRowData();

    	newDbrTable.setString("DOC_CODE", datData.getString("DOC_CODE"));	//書類コード
    	newDbrTable.setString("COM_EDIN", datData.getString("COM_EDIN"));	//編集番号
    	newDbrTable.setString("COM_LANG", datData.getString("COM_LANG"));	//言語区分
    	newDbrTable.setString("ATT_NUMB", datData.getString("ATT_NUMB"));	//付属資料番号
    	newDbrTable.setString("FIL_DUST", "0");  //重複判定チェック済みフラグ

    	int updateCount = 0;
    	updateCount = insert(newDbrTable, tableName);
	    // Exactly one inserted row is expected, and checkUpdateCount is given that expectation.
	    checkUpdateCount(1, updateCount, tableName);
    }

	/**
	 * 書類マスタのデータをImportする.
	 * @param argdbRowData DOC_MCOD
	 * @param tableName String
	 * @return 処理結果 OKならtrue
	 * @throws Exception Exception
	 */
	private boolean insertDOM(DocDbRowData argdbRowData, String tableName) throws Exception {
		DocDbRowData newRowData = null;

		try {
			// A master code not yet seen is inserted under a new code when the bean's domflag is
			// "1". Otherwise an existing master with the same code in this table is reused by
			// mapping the code to itself, and no row is inserted.
			if (!hashDM.containsKey(argdbRowData.getString("DOC_MCOD"))) {
				if (damRestorebean.getDomflag().equals("1")) {
					newRowData = convertCode(tableName, argdbRowData);
			    	insert(newRowData, tableName, false);
				} else {
					DocWhere argwhere = new DocWhere(context);
					DocValueInterface value = context.createValue("DOC_MCOD");
					value.setString(argdbRowData.getString("DOC_MCOD"));
					argwhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
					// Because T_DOM runs first, a reused T_DOM code already maps to itself when
					// T_DIM and T_DCM rows arrive, and those rows are skipped below.
					if (getRecCount(tableName, argwhere,null) != 0) {
						hashDM.put(argdbRowData.getString("DOC_MCOD"), argdbRowData.getString("DOC_MCOD"));
						return true;
					} else {
						newRowData = convertCode(tableName, argdbRowData);
				    	insert(newRowData, tableName, false);
					}
				}
			} else {
				DocWhere argwhere = new DocWhere(context);
				DocValueInterface value = context.createValue("DOC_MCOD");
				value.setString(argdbRowData.getString("DOC_MCOD"));
				argwhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
				// A self-mapped code means the existing master is kept. Any other mapping means
				// the master was newly inserted, so its detail rows are inserted under the same
				// new code.
				if (hashDM.get(argdbRowData.getString("DOC_MCOD")).equals( argdbRowData.getString("DOC_MCOD")) ) {
					return true;
				}
				newRowData = convertCode(tableName, argdbRowData);
		    	insert(newRowData, tableName, false);
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			log.write("[ERROR] データ復元：書類マスタの登録に失敗しました.");
			log.write("[ERROR] " + tableName + " DOC_MCOD=" + argdbRowData.getString("DOC_MCOD"));
			throw e;
		}

		// Every path that reaches this point inserted newRowData. The early returns for reused
		// masters skip the logging and the audit trail.
		if (tableName.equals("T_DOM")) {
			// ログ
			log.write("[SUCCESS] 書類マスタ T_DOM DOC_MCOD="+newRowData.getString("DOC_MCOD")+" COM_NAMM="+newRowData.getString("COM_NAMM"));
			//監修証跡出力
			if (this.isLogOutput) {
				// 管理情報
				insertAuditTrailMaster(newRowData.getString("DOC_MCOD"), "INS", "DOCMAS");
				// マスタ監査証跡
				insertAuditTrail(newRowData, "T_MLL", newRowData.getString("DOC_MCOD"), "INS", tableName);
			}
		} else {
			if (tableName.equals("T_DIM")) {
				if (this.isLogOutput) {
					// マスタ監査証跡
					insertAuditTrail(newRowData, "T_MLL", newRowData.getString("DOC_MCOD"), "INS", tableName);
				}
			}
		}
		return true;
	}

	/**
	 *　不要なデータを消す.
	 * @return テーブルの削除に成功ならtrue。失敗すればfalse
	 * @throws Exception Exception
	 */
	public final boolean restoreClean() throws Exception {
		// Uses the maps, the bean and the pdf and html flags left by importData on this instance,
		// all inside one transaction. On any failure it rolls back and returns false instead of
		// throwing.
		try {
			// トランザクション開始
			this.beginTransactionFromV4Controller();

			// カテゴリテーブルのDelete
			DocWhere where = new DocWhere(context);
			DocWhere comCodewhere = new DocWhere(context);
			DocValueInterface value = context.createValue("CAT_CODE");
			DocValueInterface comCodevalue = context.createValue("COM_CODE");
			// The map values are the new codes, produced only by autoNumber. The restore target
			// category and the exported originals are therefore never part of this delete.
			Enumeration<String> e = hashCF.elements();
			while (e.hasMoreElements()) {
				String code = e.nextElement();
				value.setString(code);
				where.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));

				comCodevalue.setString(code);
				comCodewhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, comCodevalue));

			}
			delete("T_CAT", where);
			delete("T_CAR", where);
			// This second T_CAR delete removes links whose child is a restored category, including
			// the row added by additionCAR.
			delete("T_CAR", comCodewhere);

			// フローテーブルのDelete
			where = new DocWhere(context);
			value = context.createValue("FLW_CODE");
			e = hashFF.elements();
			while (e.hasMoreElements()) {
				value.setString(e.nextElement());
				where.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));
			}
			// Every flow table is cleared by the same FLW_CODE condition built from hashFF.
			delete("T_FLW", where);
			delete("T_ACB", where);
			delete("T_ACT", where);
			delete("T_PCR", where);
			delete("T_PAP", where);
			delete("T_PDI", where);
			delete("T_PST", where);
			delete("T_BID", where);
			if (damRestorebean.getOldData().equals("1")) {
				delete("T_OFLW", where);
				delete("T_OACB", where);
				delete("T_OACT", where);
				delete("T_OPCR", where);
				delete("T_OPAP", where);
				delete("T_OPDI", where);
				delete("T_OPST", where);
				delete("T_OBID", where);
			}

			// 文章テーブルのDelete
			where = new DocWhere(context);
			comCodewhere = new DocWhere(context);
			value = context.createValue("DOC_CODE");
			comCodevalue = context.createValue("COM_CODE");
			e = hashDF.elements();
			while (e.hasMoreElements()) {
				String code = e.nextElement();
				value.setString(code);
				where.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));
				comCodevalue.setString(code);
				comCodewhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, comCodevalue));
			}
			// T_CAR links whose child is a restored document are removed by the new document
			// codes.
			delete("T_CAR", comCodewhere);
			delete("T_DOC", where);
			delete("T_DAT", where);
			delete("T_DAB", where);
			// T_DBR is cleared whether or not duplicate exclusion was enabled during the import.
			delete("T_DBR", where);
			delete("T_DCO", where);
			delete("T_DSE", where);
			if (damRestorebean.getOldData().equals("1")) {
				delete("T_ODOC", where);
				delete("T_ODAT", where);
				delete("T_ODAB", where);
				delete("T_ODBR", where);
				delete("T_ODCO", where);
				delete("T_ODSE", where);
			}
			if (pdf) {
				delete("T_PDB", where);
				delete("T_PAC", where);
			}
			if (html) {
				delete("T_HTB", where);
				delete("T_HAC", where);
			}

			// 書類マスタのルールバック
			// 既存の同じコードの文章テーブルを関連させた場合は、ルールバック処理を行わない
			where = new DocWhere(context);
			value = context.createValue("DOC_MCOD");
			e = hashDM.keys();
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				// Only masters inserted under a new code are deleted. Self-mapped entries point to
				// existing masters and are left in place.
				if (!key.equals(hashDM.get(key))) {
					value.setString(hashDM.get(key));
					where.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));
				}
			}
			delete("T_DOM", where);
			delete("T_DIM", where);
			delete("T_DCM", where);

			// コミット
			commitTransactionFromV4Controller();
			LOGGER.debug("[SUCCESS] データ復元：不要なデータの削除に成功しました.");
			return true;
		} catch (Exception e) {
			// A failed clean-up leaves the database as it was before this call, and the caller
			// learns of it only through the false result.
			rollbackTransactionFromV4Controller();
			LOGGER.error("データ復元：不要なデータの削除に失敗しました.");
			LOGGER.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 文章の所属カテゴリがグローバルカテゴリであった場合の追加処理を行う.
	 * @return 登録件数
	 * @throws Exception Exception
	 */
	private int additionCAR() throws Exception {
		try {
			DocDbTable table = new DocDbTable(context, "T_CAR");
			table.addRowData();
			// The link puts the saved category's new code, taken from hashCF, as a category child
			// of the restore target, with LIN_CLAS "00".
			table.setDocValue(context.createValue("CAT_CODE", damRestorebean.getRestorecatCode()));
			table.setDocValue(context.createValue("COM_CODE", hashCF.get(damRestorebean.getCatCode())));
			table.setDocValue(context.createValue("COM_CLAS", "CF"));
			table.setDocValue(context.createValue("LIN_CLAS", "00"));
			// Returns the inserted row count. Any failure becomes DAM213-E for T_CAR.
			return insert(table.getRowInfomation(), "T_CAR", false);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			Object[] param = { "T_CAR" };
			context.addMessage(new DocMessage("DAM213-E", param));
			log.write("[ERROR] T_CARの追加処理に失敗しました.");
			throw new DocSvcException("DAM213-E", param);
		}
	}

	/**
	 * マスタ監査証跡への挿入処理を行う.
	 * @param logCode 管理情報ID
	 * @param hisInfoType 操作種別
	 * @param logPmgr ユーザーID
	 * @throws Exception Exception
	 */
	private void insertAuditTrailMaster(String logCode, String hisInfoType, String logPmgr) throws Exception {
		UtlProperty res = context.getResource(context.getLocale());
		// The change reason is the resource text for a data restore in the context locale.
		// "DOCMAS" arrives in logPmgr as the user field.
		String chgReason = res.getValue("/str/log/reason/damrestore");
		DocDbTable mlmTable = this.svcAuditTrail.createAuditTrailAdminInfo(logCode, hisInfoType, chgReason, logPmgr);
		insert(mlmTable, "T_MLM");
	}

	/**
	 * 監査証跡への挿入処理を行う.
	 * @param data 補修前後が判断できるデータ
	 * @param tableName テーブル名
	 * @param logCode 管理情報ID
	 * @param hisInfoType 操作種別
	 * @param outputTableName テーブル名
	 * @throws Exception Exception
	 */
	private void insertAuditTrail(DocDbRowData data, String tableName, String logCode, String hisInfoType, String outputTableName) throws Exception {
		// One audit row is built in the given table from the restored row's data, with header
		// fields for the code, the operation and the source table.
		DocDbTable logtable = new DocDbTable(context, tableName);
		logtable.addRowData();
		this.svcAuditTrail.setAuditTrailData(data, logtable);
		this.svcAuditTrail.setAuditTrailHeaderInfo(logtable, logCode, hisInfoType, outputTableName);
		insert(logtable, tableName, false);
	}

	/**
	 * ディレクトリ用のフィルタを取得.
	 * @param start String
	 * @return FilenameFilter
	 */
	private FilenameFilter getFileFilter(final String start) {
		return new FilenameFilter() {
			public boolean accept(File file, String name) {
				// Upper-casing the name makes the prefix test case-insensitive, but only
				// directories are accepted.
				String upname = name.toUpperCase();
				boolean ret = upname.startsWith(start);
				ret = ret && file.isDirectory();

				return ret;
			}
		};
	}

	/**
	 * ファイル用のフィルタを取得.
	 * @param docCode String
	 * @param start String
	 * @param end String
	 * @return FilenameFilter
	 */
	private FilenameFilter getHtmlFileFilter(final String docCode, final String start, final String end) {
		return new FilenameFilter() {
			public boolean accept(File file, String name) {
				// Accepts any name that starts with the given prefix, except the document's own
				// .html file.
				boolean ret = !name.equals(docCode + ".html");
				ret = ret && name.startsWith(start);
				return ret;
			}
		};
	}

	/**
	 * フォルダの取得.
	 * @param kind boolean
	 * @return String
	 */
	private String getpath(boolean kind) {
		// true selects the 01_data attachment folder of the chosen save, and false selects the
		// 02_csv table folder.
		if (this.executionCountPath == null || this.executionCountPath.length() <= 0) {
			setpath();
		}
		if (kind) {
			return context.getApplication().getAbsolutePath(this.executionCountPath + this.dataPath);
		} else {
			return context.getApplication().getAbsolutePath(this.executionCountPath + this.csvPath);
		}
	}

	/**
	 * フォルダの取得.
	 */
	private void setpath() {
		String exeCount = damRestorebean.getExecutionCount();
		String path = null;
		try{
			// A numeric execution count is padded to five digits, so "7" gives the folder 00007. A
			// non-numeric value is used unchanged as the folder name.
			int count = Integer.parseInt(exeCount);
			path = String.format("%05d", count);
		}catch(NumberFormatException e){
			path = exeCount;
		}

		this.executionCountPath = context.getApplication().getAbsolutePath(outputDir + File.separator + path);
	}

	/**
	 * コード変換を容易に行う為の判断箇所.
	 */
	private void createhashselect() {
		// The numbers select the rewrite cases in convertCode: 1 for flow, 2 for document, 3 for
		// both, 4 for documents, 5 for category links, 6 for categories, 7 for masters, 8 for
		// process routes and 9 for flows with a second flow code. Every table imported by
		// importData has an entry.
		hashselect.put("T_ACB", 1);
		hashselect.put("T_ACT", 1);
		hashselect.put("T_PDI", 1);
		hashselect.put("T_PST", 1);

		hashselect.put("T_OACB", 1);
		hashselect.put("T_OACT", 1);
		hashselect.put("T_OPDI", 1);
		hashselect.put("T_OPST", 1);

		hashselect.put("T_DAT", 2);
		hashselect.put("T_ODAT", 2);
		hashselect.put("T_DCO", 2);
		hashselect.put("T_ODCO", 2);
		hashselect.put("T_DSE", 2);
		hashselect.put("T_ODSE", 2);
		hashselect.put("T_DAB", 2);
		hashselect.put("T_ODAB", 2);
		hashselect.put("T_PDB", 2);
		hashselect.put("T_HTB", 2);
		hashselect.put("T_PAC", 2);
		hashselect.put("T_HAC", 2);

		hashselect.put("T_BID", 3);
		hashselect.put("T_OBID", 3);

		hashselect.put("T_DOC", 4);
		hashselect.put("T_ODOC", 4);

		hashselect.put("T_CAR", 5);
		hashselect.put("T_CAT", 6);
		hashselect.put("T_DOM", 7);
		hashselect.put("T_DIM", 7);
		hashselect.put("T_DCM", 7);
		hashselect.put("T_PCR", 8);
		hashselect.put("T_OPCR", 8);
		hashselect.put("T_OPAP", 9);
		hashselect.put("T_PAP", 9);
		hashselect.put("T_FLW", 9);
		hashselect.put("T_OFLW", 9);
	}

	/**
	 * ログディレクトリ作成.
	 * @throws DocumalException
	 */
	private void initlog() throws DocumalException {

		// The log folder is storage/log/restore. It is created on first use, and a failed mkdirs
		// stops the restore with DocumalException.
		File file = new File(context.getApplication().getAbsolutePath(outputDir + File.separator + "log" + File.separator + "restore"));

		if (!file.exists()) {
			if (!file.mkdirs()) {
				throw new DocumalException();
			}
			sysLog.debugWrite("[SUCCESS] " + file.getAbsolutePath()+"フォルダの作成.");
		}
		Calendar calendar = Calendar.getInstance();
		// Each run writes a new log file named with a fourteen-digit timestamp followed by .log,
		// so runs do not share a log.
		File logfile = new File(file.getPath(), new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()) + ".log");
		this.log  = new UtlLogWriter(logfile);
	}
}
