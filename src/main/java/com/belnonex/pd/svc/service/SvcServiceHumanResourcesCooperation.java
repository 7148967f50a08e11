/*
 * Runs a batch that finds workflow actions pending at one fixed account and, for each, imports
 * users and groups from a `user.csv` attached to the document, then approves the action.
 * `humanResourcesCooperation` walks the target rows in order. For each row it marks the document
 * as running, may skip it until a scheduled date and hour, and calls `registCreateUserAndGroup`.
 * It then saves the results and approves the action in one transaction. The import goes through
 * `createUserAndGroupCsvData`, `createOneUserFromCsvData` and the group and membership helpers,
 * and writes a `result.log` that is attached back to the document. Counters, `svcTempdir`,
 * `localLog`, `registResultMessage`, `params` and `isRegistCommit` are instance fields reset or
 * set per document, so one document is processed at a time; the main method is synchronized.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocCsvToHrDbTable;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocOutputGzipCallbackV4;
import com.belnonex.pd.doc.DocOutputNoGzipCallbackV4;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppAct;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ▪ユーザ/グループ一括登録(ユーザ/グループ)<br>
 * ><br>
 * >ユーザ/グループ情報のマスタCSV一括取込<br>
 *
 */
public class SvcServiceHumanResourcesCooperation extends SvcService {
	/** ログ */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceHumanResourcesCooperation.class);

	/** テンポラリーディレクトリ 階層root */
	public static final String TEMP_DIR_ROOT = "humanResources";

	/** テンポラリーディレクトリ 頭付け */
	public static final String TEMP_DIR_HEAD = "hrc_";

	/** テンポラリーディレクトリ制御 */
	private SvcTempdirControl svcTempdir = null;

	/** ログライター */
	private UtlLogWriter localLog = null;

	/** 登録パターン (TEXT1の値, RegistType) */
	private final HashMap<String, RegistType> registTypeMap = new HashMap<String, RegistType>() {
		private static final long serialVersionUID = 1L;
		{
			// Maps the TEXT1 value to a registration mode. Any other TEXT1 value makes
			// `registCreateUserAndGroup` throw, which is recorded as status 3.
			put("1", RegistType.USER);
			put("2", RegistType.FJUSER);
		}
	};

	/** CSV一括取込のユーザーファイル名 */
	private static final String USER_FILE_NAME = "user.csv";

	/** 登録パターン */
	private static final String DBCOL_REGIST_TYPE = "TEXT1";

	/** 一括登録チェックのみ / 一括登録（2） */
	private static final String DBCOL_CHECK_OR_REGIST = "TEXT2";

	/** 処理開始日 */
	private static final String DBCOL_EXECUTE_DAY = "DATE2";

	/** 処理開始時刻 */
	private static final String DBCOL_EXECUTE_TIME = "TEXT5";

	/** 利用状況更新日時（開始） */
	private static final String DBCOL_RUN_STARTTIME = "TEXT6";

	/** 利用状況更新日時（終了） */
	private static final String DBCOL_RUN_ENDTIME = "TEXT7";

	/** 登録結果ステータス */
	private static final String DBCOL_RESULT_STATUS = "TEXT8";

	/** CSVファイルの文字コード */
	private static final String DBCOL_CSV_ENCODE = "TEXT12";

	/** 登録するユーザの初期パスワード */
	private static final String DBCOL_DEF_PASSWORD = "TEXT13";

	/** CSVファイルのヘッダを読み替えて取込 */
	private static final String DBCOL_HEADER_MAP = "TEXT14";

	/** FJUSER ログインコードの先頭文字列 */
	private static final String DBCOL_FJ_HEAD_USRLGCD = "TEXT15";

	/** FJUSER メールアドレスのフッター（@登録ドメイン名） */
	private static final String DBCOL_FJ_FOOT_USRMAIL = "TEXT16";

	/** 登録結果詳細 */
	private static final String DBCOL_RESULT_MESSAGE = "MEMO2";

	/** 登録結果ステータス：登録処理中 */
	private static final String RESULT_STATUS_RUN = "1";

	/** 登録結果ステータス：登録完了 */
	private static final String RESULT_STATUS_END = "2";

	/** 登録結果ステータス：処理異常終了 */
	private static final String RESULT_STATUS_ERROR = "3";

	/** ユーザ登録件数 */
	private long userCounter = 0;

	/** ユーザ登録正常件数 */
	private long userOkCounter = 0;

	/** ユーザ登録異常件数 */
	private long userNgCounter = 0;

	/** ユーザ新規登録数 */
	private long userCreateCounter = 0;

	/** ユーザ更新数 */
	private long userUpdateCounter = 0;

	/** 部署グループ新規登録数 */
	private long secGroupCreateCounter = 0;

	/** 部署グループ更新数 */
	private long secGroupUpdateCounter = 0;

	/** 職制グループ新規登録数 */
	private long orgGroupCreateCounter = 0;

	/** 職制グループ更新数 */
	private long orgGroupUpdateCounter = 0;

	/** 登録結果詳細 */
	private StringBuilder registResultMessage = null;

	/** OS毎の改行コード */
	private static String sep = System.getProperty("line.separator");

	/** 一括登録をコミットするか（false：チェックのみ） */
	private boolean isRegistCommit = false;

	/** CSVデータ1行毎メッセージ用変数 */
	private Hashtable<String, String> params = null;

	/** ユーザ一括登録ログ出力用（新規追加） */
	private static final String LOGCOL_CREATE = "新規追加";

	/** ユーザ一括登録ログ出力用（更新前） */
	private static final String LOGCOL_BEF_UPDATE = "更新前";

	/** ユーザ一括登録ログ出力用（更新後） */
	private static final String LOGCOL_AFT_UPDATE = "更新後";

	/** ユーザ一括登録ログ出力用（更新無） */
	private static final String LOGCOL_NO_UPDATE = "更新無";

	/** ユーザ一括登録ログ出力用（削除） */
	private static final String LOGCOL_DELETE = "削除";

	/** ユーザ一括登録ログ出力用（ユーザ） */
	private static final String LOGCOL_USER = "ユーザ";

	/** ユーザ一括登録ログ出力用（グループ） */
	private static final String LOGCOL_GROUP = "グループ";

	/** ユーザ一括登録ログ出力用（全ユーザ） */
	private static final String LOGCOL_ALLUSER = "全ユーザ";

	/** ユーザ一括登録ログ出力用（会社） */
	private static final String LOGCOL_COMPANY = "会社";

	/** ユーザ一括登録ログ出力用（部署） */
	private static final String LOGCOL_SECTION = "部署";

	/** ユーザ一括登録ログ出力用（職制） */
	private static final String LOGCOL_ORGANIZATION = "職制";

	/** ユーザ一括登録ログ出力用（グループ所属） */
	private static final String LOGCOL_GRF = "グループ所属";

	/** ユーザ一括登録ログ出力用（行目） */
	private static final String LOGCOL_LINE_NUMBER = "行目";

	/** ユーザ一括登録ログ出力用（ユーザ） */
	private static final int LOG_USER = 1;

	/** ユーザ一括登録ログ出力用（グループ） */
	private static final int LOG_GROUP = 2;

	/** 理由文字列 */
	private  static final String STR_MM_REASON = "人事連携";


	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param optProperty オプション設定プロパティ
	 * @param isNeedCheckMultiExetute 同タイプ一括実行制御チェックが必要な場合はtrueを指定する。
	 * @param argPlanDateTime 処理実行予定日時
	 * @throws Exception 異常時
	 */
	public SvcServiceHumanResourcesCooperation(
			DocContext context,
			UtlProperty optProperty,
			boolean isNeedCheckMultiExetute,
			Date argPlanDateTime)
	throws Exception {
		// The base class gets the context, properties, the multi-execution check flag and the
		// planned time before this class sets its own name.
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

		// Runs after `super(...)` so the service class name is set on a fully constructed base
		// object.
		initHumanResourcesCooperation();
	}

	/**
	 * 初期化
	 * @throws Exception 異常時
	 */
	protected final void initHumanResourcesCooperation() throws Exception {
		// The name is set before `super.init()` so that it is already in place when the base
		// initialisation runs.
		setServiceClassName("HumanResourcesCooperation");

		super.init();
	}

	/**
	 * 実行
	 * @return true：成功/false：失敗
	 * @throws Exception 異常時
	 */
	@Override
	public final boolean executeLocal() throws Exception {
		// The whole batch is delegated to `humanResourcesCooperation`; its boolean is the service
		// result.
		return humanResourcesCooperation();
	}

	/**
	 * 実行対象の文書ごとにユーザ/グループ一括登録を行い、承認します。
	 *
	 * @return ユーザ一括登録結果
	 * @throws Exception 異常時
	 */
	public final synchronized boolean humanResourcesCooperation() throws Exception {
		// Becomes false only when a document's first or second transaction throws. Import errors
		// inside `registCreateUserAndGroup` are caught there and only show up in the document's
		// TEXT8 status, so they leave this true.
		boolean ans = true;
		int totalCount = 0;
		int okCount = 0;
		int ngCount = 0;
		UtlProperty res = context.getResource();
		StringBuilder resultMessage = getResultMessage();
		// A fresh local builder collects the run text. It is copied into `getResultMessage()` only
		// at the end, and only when some document failed.
		resultMessage = new StringBuilder();
		resultMessage.append(new StringBuilder(String.valueOf(getServiceMessage("SER010-I"))).append("\n").toString());

		// Rows come back ordered by flow code, action box number and action number. Each row names
		// one pending action.
		DocDbTable table = selectAllExecuteTarget();
		totalCount = table.getRowCount();

		// With no targets the method returns true at once. The start and end messages are only
		// written to the debug log.
		if (table.getRowCount() == 0) {
			resultMessage.append(getServiceMessage("SER020-I"));
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(resultMessage.toString());
			}
			return true;
		}

		// One flow service is created for the run and reused for every row.
		SvcFlow svcFlow = SvcFlowFactory.create(context);

		// The table is walked with a manual cursor. Both the skip path and the normal path must
		// call `rowNext()`, or the loop would repeat the same row forever.
		table.rowFirst();
		while (true) {
			if (table.isEndOfRow()) {
				break;
			}

			String flwCode = table.getString("FLW_CODE");
			String acbNumb = table.getString("ACB_NUMB");
			String actNumb = table.getString("ACT_NUMB");

			// Resolves the pending action as flow → action box by ACB_NUMB → action by ACT_NUMB. A
			// non-numeric number throws `NumberFormatException` out of the method and ends the
			// whole run.
			SvcFlowBean svcFlowBean = svcFlow.selectFlow(flwCode);
			SvcFloActBoxBean svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.parseInt(acbNumb));
			SvcFloActBean svcFloActBean = svcFloActBoxBean.getActionByKey(Integer.parseInt(actNumb));
			SvcFloAppAct svcFloAppAct = new SvcFloAppAct(context);

			DocAccount docAccount = new DocAccount();
			// The session runs as the person assigned to the pending action (ACT_PUCD), so the
			// first status update is made under that account.
			docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(), context);
			docAccount.setIpAddress("127.0.0.1");
			context.setAccount(docAccount);
			// Box 0, action 0 is cast to the creation action. Its document code, edition and box
			// number form the key of the document to load; the two other key parts are null.
			SvcFloCreActBean creAct = (SvcFloCreActBean) svcFlowBean.getActBox(0).getAction(0);
			KeyDocument keyDocument = new KeyDocument(
					creAct.getDocCode().getString(),
					((DocValueInteger) creAct.getComEdin()).getValue(),
					null, ((DocValueInteger) creAct.getAcbNumb()).getValue(),
					null);
			// The loaded bean holds the document row and its attachment (DAT) list. Every later
			// step reads and writes this same bean.
			SvcDetailDocumentDocV4.Bean bean = getSvcDetailDocumentDocV4().create(keyDocument);

			DocValueString logMemo = (DocValueString) context.createValue("LOG_MEMO");
			// Sets status "1" (running) and records the start time in TEXT6. Both are saved by the
			// first transaction below.
			bean.getDocRowData().setString("TEXT8", RESULT_STATUS_RUN); // 登録結果ステータス１：起動中
			DocValueDateTime date = (DocValueDateTime) context.createValue("REC_UYMD", new Date()); // 利用更新日時
			bean.getDocRowData().setString("TEXT6", date.getString()); // 利用更新日時（開始）

			// The import commits only when TEXT2 is exactly "2". Null or any other value makes it
			// a check-only run whose writes are rolled back.
			isRegistCommit = "2".equals(bean.getDocRowData().getString("TEXT2"));

			// A schedule applies when DATE2 or TEXT5 is non-empty. Example with only TEXT5 = "9":
			// the target becomes today 09:00:00.000, so a run at 08:30 skips the row and a run at
			// 10:00 processes it. When DATE2 is set, `setTime` replaces the whole instant with the
			// DATE2 value, and TEXT5, if present, then overrides only the hour.
			if ((bean.getDocRowData().getString("DATE2") != null && bean.getDocRowData().getString("DATE2").length() > 0)
					|| (bean.getDocRowData().getString("TEXT5") != null && bean.getDocRowData().getString("TEXT5").length() > 0)) {
				Calendar executeDateTime = Calendar.getInstance();
				executeDateTime.set(Calendar.MINUTE, 0);
				executeDateTime.set(Calendar.SECOND, 0);
				executeDateTime.set(Calendar.MILLISECOND, 0);
				if (bean.getDocRowData().getString("DATE2") != null && bean.getDocRowData().getString("DATE2").length() > 0) {
					Date executeDay = ((DocValueDate)bean.getDocRowData().getDocValue("DATE2")).getValue();
					executeDateTime.setTime(executeDay);
				}
				if (bean.getDocRowData().getString("TEXT5") != null && bean.getDocRowData().getString("TEXT5").length() > 0) {
					executeDateTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(bean.getDocRowData().getString("TEXT5")));
				}
				// A skipped row is not saved and is counted in neither okCount nor ngCount, though
				// it is in totalCount. It is retried on a later run.
				if (executeDateTime.getTime().after(new Date())) {
					// 現在日時をまだ経過していない場合はスキップ
					table.rowNext();
					continue;
				}
			}

			// The first transaction persists the running status and start time before the import
			// begins. If it fails, `isUpdated` stays false, so the import and the approval are
			// skipped for this row.
			boolean isUpdated = true;
			try {
				// 登録状況更新
				beginTransactionFromV4Controller();
				getSvcDetailDocumentDocV4().update(bean, logMemo);
				commitTransactionFromV4Controller();
			} catch (Exception e) {
				ans = false;
				isUpdated = false;
				rollbackTransactionFromV4Controller();
				ngCount++;
				String errMsg = e.getMessage();

				// For service exceptions the message id and the localised text replace the raw
				// exception message in the summary.
				if (e instanceof DocSvcException) {
					DocSvcException dse = (DocSvcException) e;
					errMsg = dse.getMessageObject().getId() + dse.getMessageObject().getMessage(context.getResource());
				}
				resultMessage.append(
						new StringBuilder("\n  ")
								.append(table.getString("FLW_CODE"))
								.append(" ").append(table.getString("ACB_NUMB"))
								.append(" ").append(table.getString("ACT_NUMB"))
								.append(" ").append("Failed")
								.append(" ").append(errMsg)
								.append("\n\n").toString());
			}

			// A new temporary directory is made per document. `svcTempdir` is shared with the
			// download and CSV methods, which read and write `user.csv` and `result.log` there.
			if (isUpdated) {
				// テンポラリディレクトリの作成
				svcTempdir = null;
				svcTempdir = new SvcTempdirControl(context, TEMP_DIR_ROOT, TEMP_DIR_HEAD);

				// Does not throw. The outcome goes into the bean as TEXT7 end time, TEXT8 status
				// and MEMO2 detail, and `result.log` is attached, all before the save below.
				registCreateUserAndGroup(bean);

				try {
					// 承認を行う
					docAccount = new DocAccount();
					docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(), context);
					docAccount.setIpAddress("127.0.0.1");
					context.setAccount(docAccount);

					// Saving the import results, deploying the flow and approving the action share
					// one transaction. A failure in any of them rolls back all three.
					beginTransactionFromV4Controller();
					// 登録結果を更新
					getSvcDetailDocumentDocV4().update(bean, logMemo);

					svcFlowBean.deployAndUpdate(context);
					svcFloAppAct.approveAction(svcFloActBean);
					commitTransactionFromV4Controller();
					// Counts approved documents, including ones whose import ended with error
					// status 3.
					okCount++;
				} catch (Exception e) {
					ans = false;
					rollbackTransactionFromV4Controller();
					ngCount++;
					String errMsg = e.getMessage();

					if (e instanceof DocSvcException) {
						DocSvcException dse = (DocSvcException) e;
						errMsg = dse.getMessageObject().getId() + dse.getMessageObject().getMessage(context.getResource());
					}
					resultMessage.append(
							new StringBuilder("\n  ")
									.append(table.getString("FLW_CODE"))
									.append(" ").append(table.getString("ACB_NUMB"))
									.append(" ").append(table.getString("ACT_NUMB"))
									.append(" ").append("Failed")
									.append(" ").append(errMsg)
									.append("\n\n").toString());
				} finally {
					// 不要となったテンポラリディレクトリを削除
					if (UtlFileV4.deleteDir(svcTempdir.getTemporaryDirAbsolutePath())) {
						LOGGER.debug(new StringBuilder("delete dir = ").append(svcTempdir.getTemporaryDirAbsolutePath()).toString());
					} else {
						// A failed delete is only logged; it does not change the result.
						LOGGER.error(new StringBuilder("delete dir error = ").append(svcTempdir.getTemporaryDirAbsolutePath()).toString());
					}
				}
			}

			// Reached after both the success and failure paths of a processed row.
			table.rowNext();

		}

		// 実行完了
		resultMessage.append(
				new StringBuilder("\n  ")
						.append(res.getValue("/str" + getServicePrefix() + "/result"))
						.append(totalCount).append("/").append(okCount).append("/").append(ngCount)
						.append("\n\n").toString());
		// The summary line reads total/ok/ng. Total includes skipped rows, so ok + ng can be less
		// than total, and each failed row adds exactly one to ng.
		resultMessage.append(getServiceMessage("SER020-I"));

		// On full success the base result message is left untouched and only true is returned.
		if (!ans) {
			getResultMessage().append(resultMessage.toString());
		}

		return ans;
	}

	/**
	 * 実行対象のレコードを取得します。
	 *
	 * @return DocDbTable 実行対象レコード
	 * @throws Exception 異常時
	 */
	private DocDbTable selectAllExecuteTarget() throws Exception {
		try {
			// Only these four columns are copied into the result table. Later code reads just the
			// first three.
			String[] copyCols = {
					"FLW_CODE",
					"ACB_NUMB",
					"ACT_NUMB",
					"ACT_LYMD"
			};
			DocDbTable table = new DocDbTable(context, copyCols);

			DocWhere docWhere = new DocWhere(context);
			// Selects actions whose ACT_PUCD equals this fixed account code, so only work assigned
			// to that account is picked up.
			DocValueInterface actPucd = context.createValue("ACT_PUCD");
			actPucd.setString("US00000022");
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, actPucd));

			// The fixed order makes documents process in the same sequence on every run.
			DocOrder docOrder = new DocOrder(context);
			docOrder.add("FLW_CODE");
			docOrder.add("ACB_NUMB");
			docOrder.add("ACT_NUMB");

			// The view and no column filter beyond `docWhere`; the null argument leaves the select
			// without extra options.
			select(table, "V_BATCHDOCUMENT", docWhere, null, docOrder);

			return table;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is rethrown as a service exception with id RDB000-E, after the stack
			// trace has been printed.
			throw createException("getting of execute target records failed.", "RDB000-E", e);
		}
	}

	/**
	 * SvcDetailDocumentDocV4取得
	 * @return SvcDetailDocumentDocV4インスタンス
	 * @throws Exception 異常時
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
		// Looks the service up in the base class registry by class name and registers a new one
		// only on the first call, so every caller shares one instance.
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentDocV4(context);
			registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcUser取得V4
	 *
	 * @return svc ユーザサービス
	 * @throws Exception 異常時
	 */
	protected final SvcUser getSvcUser() throws Exception {
		// Same lookup-or-create pattern through `SvcUserFactory`; the shared instance serves all
		// CSV rows.
		SvcUser svc = (SvcUser) getSvc(SvcUser.class.getName());
		if (svc == null) {
			svc = SvcUserFactory.create(context);
			registSvc(SvcUser.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * SvcGroup取得V4
	 * @return svc グループサービス
	 * @throws Exception 異常時
	 */
	protected final SvcGroup getSvcGroup() throws Exception {
		// Same lookup-or-create pattern. Sharing matters here because `setUpdateGrd` and
		// `setGrdData` must act on the instance used for the row inserts.
		SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * ユーザ一括登録処理
	 *<br>
	 * 添付のCSVファイルからユーザ/グループを登録し、結果ログを添付します。
	 *
	 * @param bean 明細文書Bean
	 */
	protected final void registCreateUserAndGroup(SvcDetailDocumentDocV4.Bean bean) {
		//実行ログ（txt）の出力
		localLog = null;
		//ユーザ登録件数
		userCounter = 0;
		//ユーザ登録正常件数
		userOkCounter = 0;
		//ユーザ登録異常件数
		userNgCounter = 0;
		//ユーザ新規登録数
		userCreateCounter = 0;
		//ユーザ更新数
		userUpdateCounter = 0;
		//部署グループ新規登録数
		secGroupCreateCounter = 0;
		//部署グループ更新数
		secGroupUpdateCounter = 0;
		//職制グループ新規登録数
		orgGroupCreateCounter = 0;
		//職制グループ更新数
		orgGroupUpdateCounter = 0;
		//登録結果詳細
		registResultMessage = new StringBuilder();

		// `logFile` stays null if the temporary directory cannot be made. The finally block then
		// skips attaching a log.
		File logFile = null;

		try {
			// `result.log` sits in the same temporary directory as the downloaded `user.csv`, so
			// both are removed together.
			logFile = new File(svcTempdir.createTemporaryDirNoDelete(), "result.log");
			localLog = new UtlLogWriter(logFile);
			// The log file is written in UTF-8, whatever encoding the CSV uses.
			localLog.setEncode("UTF-8");

			// Check-only runs start the log and MEMO2 with a banner, so a reader can tell no
			// changes were committed.
			if (!isRegistCommit) {
				// 一括登録チェックの場合に出力する
				writeLog(" ------------------------------ ", true);
				writeLog( " --- check only (no commit) --- ", true);
				writeLog( " ------------------------------ ", true);
			}

			// With true, the line goes both to `result.log` and to `registResultMessage`, which
			// later becomes MEMO2.
			writeLog("start", true);

			// ユーザセッション情報を設定する
			DocAccount docAccount = new DocAccount();
			// The session switches to the document's COM_CUCD account. That account's company code
			// becomes the company group for every CSV row.
			docAccount.setAccountFromDB(bean.getDocRowData().getString("COM_CUCD"), context);
			docAccount.setIpAddress("127.0.0.1");
			context.setAccount(docAccount);

			// 登録パターンの取得
			String registTypeValue = bean.getDocRowData().getString("TEXT1");
			// An unknown TEXT1 throws here and ends in the generic catch, giving status 3.
			if (!registTypeMap.containsKey(registTypeValue)) {
				throw new Exception(new StringBuilder("no RegistType TEXT1 = ").append(registTypeValue).toString());
			}
			RegistType registType = registTypeMap.get(registTypeValue);
			// FJUSER is refused when the configuration flag `v4.config.saas.enabled` is true.
			if (registType.equals(RegistType.FJUSER) && DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
				throw new Exception(new StringBuilder("no match RegistType TEXT1 = ").append(registTypeValue).toString());
			}

			switch (registType) {
			case USER:
			case FJUSER:
				// ユーザはCSVファイルを読み込みユーザレコードを作成する

				SvcDetailListDocumentDatV4.Bean datBean;
				String value;
				File file = null;
				// DAT情報を取得。
				boolean isUsrCsv = false;

				// Attachment names are compared case-insensitively with `user.csv`, and each match
				// is saved to the same temp path. If several attachments match, the last one
				// downloaded is used.
				if (bean.getDatList() != null && bean.getDatList().size() > 0) {
					//DAT情報
					for (Iterator datListIterator = bean.getDatList().iterator(); datListIterator.hasNext();) {
						datBean = (SvcDetailListDocumentDatV4.Bean) datListIterator.next();
						value = datBean.getDatRowData().getString("ATT_FNAM");
						if (value != null && value.length() > 0) {
							// CSV一括取込のユーザーファイルかチェックする
							if (value.toLowerCase().equals(USER_FILE_NAME)) {
								file = new File(svcTempdir.getTemporaryDirAbsolutePath(), USER_FILE_NAME);
								downloadAttachFile(file.getAbsolutePath(), datBean.getDatRowData());
								isUsrCsv = true;
							}
						}
					}
				}

				// Without the CSV the DOC200-E message is logged and the switch ends. The run
				// still reaches "normal end" with status 2, and the count lines are not written.
				if (!isUsrCsv) {
					writeLog(new StringBuilder("  ").append(new Message("DOC200-E",
							new Object[] {
									USER_FILE_NAME
							}).getMessage()).toString(), true);
					break;
				}

				// ユーザ/グループ連携の初期設定を取得
				// 参照するCompanyGroupコードの取得
				String companyGroup = docAccount.getCompanyCode();
				// A blank company code aborts the import with status 3, because every lookup and
				// membership depends on it.
				if (UtlString.n2s(companyGroup).trim().length() == 0) {
					throw new Exception("no CompanyGroup ");
				}

				// 登録するユーザの初期パスワードを取得
				String defPassword = UtlString.n2s(bean.getDocRowData().getString("TEXT13")).trim();

				// CSVファイルの文字コードを取得(定義なければ環境文字コードを適用)
				String csvEncode = UtlString.n2s(bean.getDocRowData().getString("TEXT12")).trim();

				// CSVファイルのヘッダを読み替えて取込のヘッダー名取得
				String csvHeaderMap = UtlString.n2s(bean.getDocRowData().getString("TEXT14")).trim();

				// ログインコードの先頭文字列
				String fjUsrLgcdHeader = null;
				// メールアドレスのフッター（@登録ドメイン名）
				String fjUsrMailFooter = null;
				// The login prefix and mail footer are read only for FJUSER. For USER they stay
				// null and are not used.
				if (registType.equals(RegistType.FJUSER)) {
					// ログインコードの先頭文字列を取得
					fjUsrLgcdHeader = UtlString.n2s(bean.getDocRowData().getString("TEXT15")).trim();
					// メールアドレスのフッター（@登録ドメイン名）を取得
					fjUsrMailFooter = UtlString.n2s(bean.getDocRowData().getString("TEXT16")).trim();
				}

				// ユーザレコード作成
				createUserAndGroupCsvData(companyGroup, defPassword, csvEncode, csvHeaderMap, fjUsrLgcdHeader, fjUsrMailFooter, registType);

				//ログファイルに処理結果の件数を記録する
				writeLog(new StringBuilder("  USER               CREATE count = ").append(userCreateCounter).toString());
				// These per-kind counts go only to `result.log`. The OK/NG and total lines below
				// go to MEMO2 as well.
				writeLog(new StringBuilder("  USER               UPDATE count = ").append(userUpdateCounter).toString());
				writeLog(new StringBuilder("  SECTION      GROUP CREATE count = ").append(secGroupCreateCounter).toString());
				writeLog(new StringBuilder("  SECTION      GROUP UPDATE count = ").append(secGroupUpdateCounter).toString());
				writeLog(new StringBuilder("  ORGANIZATION GROUP CREATE count = ").append(orgGroupCreateCounter).toString());
				writeLog(new StringBuilder("  ORGANIZATION GROUP UPDATE count = ").append(orgGroupUpdateCounter).toString());
				writeLog(new StringBuilder(" OK,NG USER CSV data count = ").append(userOkCounter).append(",").append(userNgCounter).toString(), true);
				writeLog(new StringBuilder(" TOTAL USER CSV data count = ").append(userCounter).toString(), true);

				break;
			default:
				writeLog("  error no regist type ", true);
				break;
			}

			// Status 2 is set only when no exception escaped. This includes a check-only run whose
			// rows all passed.
			writeLog("normal end", true);
			bean.getDocRowData().setString("TEXT8", RESULT_STATUS_END); // 登録完了
		} catch (DocumalException e) {
			writeLog(new StringBuilder("  error = ").append(e.getMessage()).toString(), true);
			writeLog("abnormal end", true);
			bean.getDocRowData().setString("TEXT8", RESULT_STATUS_ERROR); // 異常終了
		} catch (Exception e) {
			LOGGER.error(e.toString());
			writeLog(new StringBuilder("  error = ").append(e.getMessage()).toString(), true);
			writeLog("abnormal end", true);
			bean.getDocRowData().setString("TEXT8", RESULT_STATUS_ERROR); // 異常終了
		} finally {


			try {
				// The end time goes into TEXT7 on every path. Its own failure is only logged, so
				// the remaining cleanup still runs.
				DocValueDateTime date = (DocValueDateTime) context.createValue("REC_UYMD", new Date());
				bean.getDocRowData().setString("TEXT7", date.getString()); // 利用更新日時（終了）
			} catch (Exception e) {
				LOGGER.error(e.toString(), e);
			}

			// MEMO2 receives every line written with the second argument true. This includes the
			// error lines from the catch blocks.
			bean.getDocRowData().setString("MEMO2", registResultMessage.toString());

			//DAT情報 Nameだけnullでクリアし、ReCreate
			for (SvcDetailListDocumentDatV4.Bean svcBean : bean.getDatList()) {
				// Each existing attachment row gets ATT_NAMM cleared and is flagged for update.
				// The document save in the approve transaction then writes these rows back.
				svcBean.getDatRowData().setString("ATT_NAMM", null);
				svcBean.setUpdateFlag(true);
			}

			//ログファイルが存在場合はDAT情報を更新
			if (logFile != null) {
				// The log is attached to the bean as an uploaded file named `result.log`. An
				// upload failure is only logged, so approval still proceeds.
				List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
				UploadFile uploadFile = new UploadFile(logFile.getName(), logFile.getAbsolutePath());
				uploadFile.setClientFileName(logFile.getName());
				uploadFile.setFileSize(logFile.length());
				uploadFiles.add(uploadFile);

				try {
					getSvcDetailDocumentDocV4().uploadFiles(uploadFiles, bean, true);
				} catch (Exception e) {
					LOGGER.error("error attached logfile ", e);
				}
			}

			if (svcTempdir != null) {
				try {
					// Destroys the temp directory object. The caller's finally block separately
					// deletes the directory by path and logs the outcome.
					svcTempdir.destroy();
				} catch (Exception e) {
					LOGGER.error("error", e);
				}
			}
		}
	}

	/**
	 * ログ書き込みwrapper
	 * @param log ログ
	 */
	private void writeLog(String log) {
		// Writes to `result.log` only, not to MEMO2.
		writeLog(log, false);
	}

	/**
	 * ログ書き込みwrapper
	 * @param log ログ
	 * @param isRegistMessageWrite 登録詳細にも書き込むかの設定
	 */
	private void writeLog(String log, boolean isRegistMessageWrite) {
		// `localLog` must already be created. All writes in this class happen after it is set in
		// `registCreateUserAndGroup`.
		localLog.write(log);
		if (isRegistMessageWrite) {
			// Lines in MEMO2 are separated by the platform line separator taken from `sep`.
			registResultMessage.append(new StringBuilder(String.valueOf(log)).append(sep).toString());
		}
	}

	/**
	 * 添付ファイルの内容をファイルへ保存します。<br>
	 *
	 * @param filePath 添付ファイルの出力先パス
	 * @param datData Datデータ
	 * @throws Exception 異常時
	 */
	private void downloadAttachFile(String filePath, DocDbRowData datData) throws Exception {
		// The output stream is always closed in the finally block, even when the database read
		// fails.
		BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(filePath));
		try {
			// T_DAB holds the attachment content keyed by document code, edition, language and
			// attachment number.
			String tableName = "T_DAB";
			String docCode = datData.getString("DOC_CODE");
			int comEdin = ((DocValueInteger) datData.getDocValue("COM_EDIN")).getValue();
			String comLang = datData.getString("COM_LANG");
			int attNumb = ((DocValueInteger) datData.getDocValue("ATT_NUMB")).getValue();

			// With duplicate exclusion on, the attachment's DOC_DUCD is looked up through T_DBR,
			// and found content is read from T_DABS by that code. An empty or missing code falls
			// back to the per-document T_DAB read.
			if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
				String docDucd = getSvcFacilityFileV4().getDocDucd(docCode, comEdin, comLang, attNumb, "T_DBR");
				if (docDucd == null || docDucd.length() == 0) {
					downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
				} else {
					downloadBinaryFile(fos, docDucd);
				}
			} else {
				downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
			}
		} finally {
			fos.close();
		}
	}

	/**
	 * バイナリデータを取り出します。
	 *
	 * @param out 出力ストリーム
	 * @param tableName テーブル名
	 * @param docCode 文書コード
	 * @param comEdin 版数
	 * @param comLang 言語
	 * @param attNumb 添付番号
	 * @throws Exception 異常時
	 */
	private void downloadBinaryFile(final OutputStream out, String tableName, String docCode, int comEdin, String comLang, int attNumb) throws Exception {
		// The four equality conditions select exactly one attachment's binary row.
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_LANG", comLang)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("ATT_NUMB", attNumb)));

		selectBinary(tableName, where, null, null, false, new DocISelectBinaryCallback() {
			@Override
			public void onSelectData(InputStream inputStream, int bufSize) throws Exception {
				// Copies the stream in chunks of `bufSize` bytes until `read` returns -1. The
				// caller owns and closes `out`.
				byte[] buf = new byte[bufSize];
				int len;
				while ((len = inputStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			}
		}, false);
	}

	/**
	 * CSVファイル内のユーザレコード作成
	 *
	 * @param companyGroup 参照するCompanyGroupコード
	 * @param defPassword 登録するユーザの初期パスワード
	 * @param csvEncode CSVファイルの文字コード
	 * @param csvHeaderMap CSVファイルのヘッダを読み替えて取込のヘッダー名
	 * @param fjUsrLgcdHeader FJUSERの場合、ログインコードの先頭文字列
	 * @param fjUsrMailFooter FJUSERの場合、ユーザメールFooter
	 * @param registType 登録パターン
	 * @return true
	 * @throws Exception 異常時
	 */
	private boolean createUserAndGroupCsvData (
			String companyGroup,
			String defPassword,
			String csvEncode,
			String csvHeaderMap,
			String fjUsrLgcdHeader,
			String fjUsrMailFooter,
			RegistType registType)
	throws Exception {
		File csvPath = new File(svcTempdir.getTemporaryDirAbsolutePath());
		// This is the same path `downloadAttachFile` wrote to in `registCreateUserAndGroup`.
		File usrFile = new File(csvPath, "user.csv");
		String[] csvHeaderMapList = null;
		// The limit -1 keeps trailing empty entries, so "A,B," splits into ["A","B",""] and header
		// positions stay aligned.
		if (csvHeaderMap.length() > 0) {
			// CSV取込時のヘッダー名を読み替える
			csvHeaderMapList = csvHeaderMap.split(",", -1);
		}
		// CSVファイル読み込み
		DocCsvToHrDbTable csvToDbTable = new DocCsvToHrDbTable(context, csvHeaderMapList);

		// 引数のCSVのエンコードが指定されている場合は、それを利用する
		if (csvEncode.length() > 0) {
			// An explicit TEXT12 wins. Otherwise the `/file/csv/encode` property is used,
			// defaulting to Windows-31J.
			csvToDbTable.setEncode(csvEncode);
		} else {
			csvToDbTable.setEncode(context.getProperty().getValue("/file/csv/encode", "Windows-31J"));
		}
		writeLog(new StringBuilder(" USER CSV file = ").append(usrFile.getName()).toString());

		// 登録するレコードの件数を取得する(0なら終了)
		int recCount = csvToDbTable.lineCount(usrFile.getAbsolutePath(), true);
		writeLog(new StringBuilder(" USER CSV data count = ").append(recCount).toString());
		if (recCount == 0) {
			return true;
		}

		DocDbTable csvDataTable = null;

		csvDataTable = new DocDbTable(context, "CSV_USER");

		try {
			// The whole file runs in one transaction, so one bad row rolls back every row already
			// applied.
			beginTransactionFromV4Controller();
			// Group master refresh is suspended while rows are applied. It is re-enabled and run
			// with `setGrdData` only on commit.
			getSvcGroup().setUpdateGrd(false);
			final Hashtable<String, String> headerHash = csvToDbTable.getheaderHash();
			// `convert` calls the callback once per CSV data row, with a 1-based index.
			csvToDbTable.convert(usrFile.getPath(), csvDataTable, new DocSelectCallback() {
				@Override
				public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception {
					writeLog(new StringBuilder(" USER CSV data index = ").append(index).toString());

					// `params` holds the header display names used in every message. It is set on
					// the first callback, and all later rows and helpers rely on that.
					if (index == 1) {
						//1行目でユーザのヘッダーを受け取る
						params = headerHash;
					}
					// Every field is trimmed before the checks, so whitespace-only values count as
					// empty.
					String usrLgcd = UtlString.n2s(dbRowData.getString("USR_LGCD")).trim();
					String usrNamm = UtlString.n2s(dbRowData.getString("USR_NAMM")).trim();
					String usrMail = UtlString.n2s(dbRowData.getString("USR_MAIL")).trim();
					String usrUflg = UtlString.n2s(dbRowData.getString("USR_UFLG")).trim();
					String secKecd = UtlString.n2s(dbRowData.getString("SEC_KECD")).trim();
					String secNamm = UtlString.n2s(dbRowData.getString("SEC_NAMM")).trim();
					String orgKecd = UtlString.n2s(dbRowData.getString("ORG_KECD")).trim();
					String orgNamm = UtlString.n2s(dbRowData.getString("ORG_NAMM")).trim();

					boolean chkErrFlg = false;

					// チェック
					if (usrLgcd.length() == 0) {
						writeLog(new StringBuilder("  ").append(new Message("VAL010-E", new Object[] {params.get("USR_LGCD")}).getMessage()).toString());
						chkErrFlg = true;
					} else if (!UtlString.isNarrowChar(usrLgcd)) {
						writeLog(new StringBuilder("  ").append(new Message("VAL040-E", new Object[] {params.get("USR_LGCD")}).getMessage()).append("[").append(usrLgcd).append("]").toString());
						chkErrFlg = true;
					} else if (usrNamm.length() == 0) {
						writeLog(new StringBuilder("  ").append(new Message("VAL010-E", new Object[] {params.get("USR_NAMM")}).getMessage()).toString());
						chkErrFlg = true;
					}
					// Mail is optional, but when present it must be narrow characters.
					if (usrMail.length() > 0) {
						if (!UtlString.isNarrowChar(usrMail)) {
							writeLog(new StringBuilder("  ").append(new Message("VAL040-E", new Object[] {params.get("USR_MAIL")}).getMessage()).append("[").append(usrMail).append("]").toString());
							chkErrFlg = true;
						}
					}

					// FJUSERの場合、アクティブフラグは省略可
					if (registType.equals(RegistType.FJUSER)) {
						// For FJUSER a blank active flag is allowed and later defaults to "1" for
						// new users. A given value must be "0" or "1".
						if (usrUflg.length() > 0) {
							if (!usrUflg.equals("0") && !usrUflg.equals("1")) {
								writeLog(
									new StringBuilder("  ").append(new Message(
										"VAL051-E",
										new Object[] {
												params.get("USR_UFLG"),
											"（0 or 1）"
									}).getMessage()).append("[").append(usrUflg).append("]").toString());
								chkErrFlg = true;
							}
						}
					} else {
						// For USER the active flag is required and must be "0" or "1".
						if (usrUflg.length() == 0) {
							writeLog(new StringBuilder("  ").append(new Message("VAL010-E", new Object[] {params.get("USR_UFLG")}).getMessage()).toString());
							chkErrFlg = true;
						} else if (!usrUflg.equals("0") && !usrUflg.equals("1")) {
							writeLog(
								new StringBuilder("  ").append(new Message(
									"VAL051-E",
									new Object[] {
										params.get("USR_UFLG"),
										"（0 or 1）"
								}).getMessage()).append("[").append(usrUflg).append("]").toString());

							chkErrFlg = true;
						}
					}

					// A section name needs a section key. A key without a name is an error except
					// for FJUSER. Both blank means no section.
					if (secKecd.length() == 0 && secNamm.length() > 0) {
						writeLog(new StringBuilder("  ").append(new Message("VAL010-E", new Object[] {params.get("SEC_KECD")}).getMessage()).toString());
						chkErrFlg = true;
					} else if (secKecd.length() > 0 && secNamm.length() == 0 && !registType.equals(RegistType.FJUSER)) {
						writeLog(new StringBuilder("  ").append(new Message("VAL010-E", new Object[] {params.get("SEC_NAMM")}).getMessage()).toString());
						chkErrFlg = true;
					}

					// The same pairing rule for the organisation key and name.
					if (orgKecd.length() == 0 && orgNamm.length() > 0) {
						writeLog(new StringBuilder("  ").append(new Message("VAL010-E", new Object[] {params.get("ORG_KECD")}).getMessage()).toString());
						chkErrFlg = true;
					} else if (orgKecd.length() > 0 && orgNamm.length() == 0 && !registType.equals(RegistType.FJUSER)) {
						writeLog(new StringBuilder("  ").append(new Message("VAL010-E", new Object[] {params.get("ORG_NAMM")}).getMessage()).toString());
						chkErrFlg = true;
					}
					// Any failed check stops the whole file with VAL052-E and the row index, even
					// in check-only runs. For example, a bad third row reports [3行目].
					if (chkErrFlg) {
						// エラーの行数表記を追加
						throw new DocumalException(new Message("VAL052-E",	new Object[]{USER_FILE_NAME, new StringBuilder("[").append(index).append(LOGCOL_LINE_NUMBER).append("]").toString()}).getMessage());
					}
					// Only rows that passed every check are applied. A rule error inside this call
					// also aborts the file.
					createOneUserFromCsvData(dbRowData, companyGroup, defPassword, fjUsrLgcdHeader, fjUsrMailFooter, registType);
					return true;
				}
			}, true);
			// In check-only runs every insert and update made for the rows is rolled back. Running
			// them still exposes errors such as duplicate codes.
			if (isRegistCommit) {
				// コミットの場合はグループマスタのサービスを更新する
				getSvcGroup().setUpdateGrd(true);
				getSvcGroup().setGrdData();
				commitTransactionFromV4Controller();
			} else {
				rollbackTransactionFromV4Controller();
			}
		} catch (DocumalException e) {
			// The failing row adds one to `userNgCounter`. The exception is rethrown, so
			// `registCreateUserAndGroup` records status 3 and skips the count lines.
			rollbackTransactionFromV4Controller();
			userNgCounter++;
			throw e;
		} catch (Exception e) {
			rollbackTransactionFromV4Controller();
			userNgCounter++;
			throw e;
		} finally {
			// The reader is closed whether the file succeeded, failed or was rolled back.
			if (csvToDbTable != null) {
				csvToDbTable.closeReader();
			}
		}
		return true;
	}

	/**
	 * ユーザレコード作成
	 * @param inputUsrTable 処理対象CSVデータレコード
	 * @param companyGroup 参照するCompanyGroupコード
	 * @param defPassword 登録するユーザの初期パスワード
	 * @param fjUsrLgcdHeader FJUSERの場合、ログインコードの先頭文字列
	 * @param fjUsrMailFooter FJUSERの場合、ユーザメールFooter
	 * @param registType 登録パターン
	 * @throws Exception 異常時
	 */
	private void createOneUserFromCsvData(DocDbRowData inputUsrTable, String companyGroup, String defPassword, String fjUsrLgcdHeader, String fjUsrMailFooter, RegistType registType) throws Exception {

		// The reason text is passed to user and group services only on commit. In check-only runs
		// it is null, which also suppresses the membership audit trail below.
		String strMmReason = STR_MM_REASON;
		if (!isRegistCommit) {
			// チェックのみの場合は理由文字列なし
			strMmReason = null;
		}

		String usrLgcd = null;
		// For FJUSER the lookup uses prefix + CSV value, e.g. prefix "ab" and CSV "1234" give
		// "ab1234".
		if (registType.equals(RegistType.FJUSER)) {
			usrLgcd = fjUsrLgcdHeader + UtlString.n2s(inputUsrTable.getString("USR_LGCD")).trim();
		} else {
			usrLgcd = UtlString.n2s(inputUsrTable.getString("USR_LGCD")).trim();
		}

		String secNamm = UtlString.n2s(inputUsrTable.getString("SEC_NAMM")).trim();

		String orgNamm = UtlString.n2s(inputUsrTable.getString("ORG_NAMM")).trim();

		SvcUser svcUser = getSvcUser();
		SvcGroup svcGroup = getSvcGroup();
		SvcAutoNumber svcSan = getSvcAutoNumber();

		DocDbTable usrSecTable = null;
		DocDbTable grfTable = new DocDbTable(context, "T_GRF");
		DocDbTable grfSecTable = new DocDbTable(context, "T_GRF");
		DocDbTable grfOrgTable = new DocDbTable(context, "T_GRF");
		DocDbTable secGroupTable = new DocDbTable(context, "T_GRP");
		DocDbTable orgGroupTable = new DocDbTable(context, "T_GRP");
		try {
			//既存のユーザがあるか
			usrSecTable = svcUser.getUserInfoByLoginCodeUserInfo(usrLgcd, companyGroup);

			if (usrSecTable.getRowCount() == 0) {
				// 追加処理
				String usrCode = svcSan.getNewCode("US");

				DocDbTable usrUpdateTable = createUpdateUsrTable(inputUsrTable, usrSecTable, usrCode, defPassword, fjUsrLgcdHeader, fjUsrMailFooter, registType, companyGroup, true);

				if (secNamm.length() > 0) {
					// Group class "20" is the section group. It is found or created, then a
					// membership row for the new user is queued.
					secGroupTable = checkAndCreateGrpSection(svcGroup, svcSan, "20", UtlString.n2s(inputUsrTable.getString("SEC_KECD")).trim(), secNamm, companyGroup, strMmReason);
					grfTable.addRowData();
					grfTable.setString("GRP_CODE", secGroupTable.getString("GRP_CODE"));
					grfTable.setString("USR_CODE", usrUpdateTable.getString("USR_CODE"));
				}

				if (orgNamm.length() > 0) {
					// Group class "30" is the organisation group, handled the same way.
					orgGroupTable = checkAndCreateGrpSection(svcGroup, svcSan, "30", UtlString.n2s(inputUsrTable.getString("ORG_KECD")).trim(), orgNamm, companyGroup, strMmReason);
					grfTable.addRowData();
					grfTable.setString("GRP_CODE", orgGroupTable.getString("GRP_CODE"));
					grfTable.setString("USR_CODE", usrUpdateTable.getString("USR_CODE"));
				}

				//全ユーザグループへの所属は必須
				grfTable.addRowData();
				// Every new user also joins GR00000000, logged as the all-users membership, and
				// the company group itself.
				grfTable.setString("GRP_CODE", "GR00000000");
				grfTable.setString("USR_CODE", usrUpdateTable.getString("USR_CODE"));
				// 会社グループへの所属も追加
				grfTable.addRowData();
				grfTable.setString("GRP_CODE", companyGroup);
				grfTable.setString("USR_CODE", usrUpdateTable.getString("USR_CODE"));
				Date accessTime = new Date();
				// The access time is set just before the insert, which writes the user and all
				// queued memberships.
				context.setAccessTime(accessTime);

				// 追加処理
				svcUser.insertUser(usrUpdateTable, grfTable, strMmReason);

				// The cursor is moved to the single user row so `userWriteLog` reads it.
				usrUpdateTable.rowFirst();
				userWriteLog(usrUpdateTable, LOGCOL_CREATE, LOGCOL_USER, LOG_USER, companyGroup); // 登録したユーザを記録
				userCreateCounter++;
				userWriteLog(null, LOGCOL_CREATE, LOGCOL_ALLUSER + LOGCOL_GRF, LOG_GROUP, "GR00000000"); // 登録したグループ所属を記録
				userWriteLog(null, LOGCOL_CREATE, LOGCOL_COMPANY + LOGCOL_GRF, LOG_GROUP, companyGroup); // 登録したグループ所属を記録
				if (secNamm.length() > 0) {
					userWriteLog(secGroupTable, LOGCOL_CREATE, LOGCOL_GRF, LOG_GROUP, null); // 登録したグループ所属を記録
				}
				if (orgNamm.length() > 0) {
					userWriteLog(orgGroupTable, LOGCOL_CREATE, LOGCOL_GRF, LOG_GROUP, null); // 登録したグループ所属を記録
				}
				userOkCounter++;
			} else if (usrSecTable.getRowCount() == 1) {
				// A login code that already belongs to another company stops the file with
				// VAL535-E. The row number is `userCounter` + 1, e.g. the third processed row
				// shows [3行目].
				if (!usrSecTable.getString("CMP_CODE").equals(companyGroup)) {
					String documalErrLog = new Message("VAL535-E").getMessage()
							+ "[" + params.get("USR_LGCD") + "]"
							+ "[" + usrLgcd + "]"
							+ "[" + (userCounter + 1) + LOGCOL_LINE_NUMBER + "]";
					throw new DocumalException(documalErrLog);
				}

				//更新処理
				DocDbTable usrUpdateTable = createUpdateUsrTable(inputUsrTable, usrSecTable, null, null, fjUsrLgcdHeader, fjUsrMailFooter, registType, companyGroup, false);

				// Section and organisation memberships go in separate tables because each is
				// compared with the user's current group on its own.
				if (secNamm.length() > 0) {
					// 部署グループの処理
					secGroupTable = checkAndCreateGrpSection(svcGroup, svcSan, "20", UtlString.n2s(inputUsrTable.getString("SEC_KECD")).trim(), secNamm, companyGroup, strMmReason);
					grfSecTable.addRowData();
					grfSecTable.setString("GRP_CODE", secGroupTable.getString("GRP_CODE"));
					grfSecTable.setString("USR_CODE", usrUpdateTable.getString("USR_CODE"));
				}
				if (orgNamm.length() > 0) {
					// 職制グループの処理
					orgGroupTable = checkAndCreateGrpSection(svcGroup, svcSan, "30", UtlString.n2s(inputUsrTable.getString("ORG_KECD")).trim(), orgNamm, companyGroup, strMmReason);
					grfOrgTable.addRowData();
					grfOrgTable.setString("GRP_CODE", orgGroupTable.getString("GRP_CODE"));
					grfOrgTable.setString("USR_CODE", usrUpdateTable.getString("USR_CODE"));
				}

				// The before image is logged from the lookup row, and the after image after
				// `updateUser` succeeds.
				userWriteLog(usrSecTable, LOGCOL_BEF_UPDATE, LOGCOL_USER, LOG_USER, companyGroup); // 更新前を記録
				Date accessTime = new Date();
				context.setAccessTime(accessTime);
				svcUser.updateUser(usrUpdateTable, strMmReason);
				userWriteLog(usrUpdateTable, LOGCOL_AFT_UPDATE, LOGCOL_USER, LOG_USER, companyGroup); // 更新後を記録

				userUpdateCounter++;

				// グループ所属の処理

				checkAndCreateGrfSection(svcGroup, svcUser, grfSecTable, usrSecTable.getString("USR_CODE"), UtlString.n2s(usrSecTable.getString("SEC_CODE")).trim(), secGroupTable, strMmReason);
				checkAndCreateGrfSection(svcGroup, svcUser, grfOrgTable, usrSecTable.getString("USR_CODE"), UtlString.n2s(usrSecTable.getString("ORG_CODE")).trim(), orgGroupTable, strMmReason);
				userOkCounter++;
			} else {
				String documalErrLog = new Message("VAL090-E", new Object[] {params.get("USR_LGCD"), "[" + usrLgcd + "]" }).getMessage()
						+ "[" + (userCounter + 1) + LOGCOL_LINE_NUMBER + "]";
				throw new DocumalException(documalErrLog);
			}
		} finally {
			// Runs for success and failure alike, so `userCounter` counts every row that reached
			// this method.
			userCounter++;
		}
	}

	/**
	 * 登録/更新用のユーザレコード作成
	 * @param inputUsrTable 処理対象CSVデータレコード
	 * @param usrSecTable 既存ユーザレコード
	 * @param usrCode 作成ユーザコード
	 * @param defPassword 登録するユーザの初期パスワード
	 * @param fjUsrLgcdHeader FJUSERの場合、ログインコードの先頭文字列
	 * @param fjUsrMailFooter FJUSERの場合、ユーザメールFooter
	 * @param registType 登録パターン
	 * @param companyGroup 参照するCompanyGroupコード
	 * @param isNewUser 新規か更新か
	 * @return 登録/更新用のユーザレコード
	 * @throws Exception 異常時
	 */
	private DocDbTable createUpdateUsrTable(DocDbRowData inputUsrTable, DocDbTable usrSecTable, String usrCode, String defPassword, String fjUsrLgcdHeader, String fjUsrMailFooter, RegistType registType, String companyGroup, boolean isNewUser) throws Exception {
		// Builds a one-row T_USR table for either `insertUser` or `updateUser`.
		DocDbTable usrUpdateTable = new DocDbTable(context, "T_USR");
		usrUpdateTable.addRowData();

		if (isNewUser) {
			usrUpdateTable.setString("USR_CODE", usrCode);
			if (registType.equals(RegistType.FJUSER)) {
				// FJUSERの場合、USR_LGCDはfjUsrLgcdHeader + CSVの値
				usrUpdateTable.setString("USR_LGCD", fjUsrLgcdHeader + UtlString.n2s(inputUsrTable.getString("USR_LGCD")).trim());
			} else {
				usrUpdateTable.setString("USR_LGCD", UtlString.n2s(inputUsrTable.getString("USR_LGCD")).trim());
			}
			usrUpdateTable.setString("USR_NAMM", UtlString.n2s(inputUsrTable.getString("USR_NAMM")).trim());
			if (registType.equals(RegistType.FJUSER)) {
				// FJUSERの場合、USR_MAILはCSVの値が存在する場合のみfjUsrMailFooterを追加し小文字化
				if (UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim().length() > 0) {
					// FJUSER mail is the CSV value plus the footer, lowercased as a whole; e.g.
					// "ABC" and "XYZ" give "abcxyz". A blank CSV mail stays blank, without the
					// footer.
					usrUpdateTable.setString("USR_MAIL", (UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim() + fjUsrMailFooter).toLowerCase());
				} else {
					usrUpdateTable.setString("USR_MAIL", UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim());
				}
			} else {
				usrUpdateTable.setString("USR_MAIL", UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim());
			}

			// New users get the main locale's language, authority "2" (general user), master
			// authority "0", display order "100" and type "0".
			usrUpdateTable.setString("USR_LANG", context.getMainLocale().getLanguage());
			usrUpdateTable.setString("USR_AUTH", "2"); // 2:一般ユーザ
			usrUpdateTable.setString("MST_AUTH", "0"); // 0:マスター権限を保有していない
			if (registType.equals(RegistType.FJUSER)) {
				if (UtlString.n2s(inputUsrTable.getString("USR_UFLG")).trim().length() == 0) {
					// アクティブフラグ未指定時は"1"
					usrUpdateTable.setString("USR_UFLG", "1");
				} else {
					usrUpdateTable.setString("USR_UFLG", UtlString.n2s(inputUsrTable.getString("USR_UFLG")).trim());
				}
			} else {
				usrUpdateTable.setString("USR_UFLG", UtlString.n2s(inputUsrTable.getString("USR_UFLG")).trim());
			}
			usrUpdateTable.setString("DSP_ORDR", "100");
			usrUpdateTable.setString("USR_MTYP", "0");
			// With TEXT13 set, the password is stored as `convertMD5(TEXT13)` when
			// `/security/encryptedpassword` is true, otherwise as given, and USR_EFLG is "0".
			// Without TEXT13, the password is `convertMD5(login code)`, applied a second time when
			// the flag is true, and USR_EFLG is "1".
			boolean isEncryptedPassword = context.getProperty().getBoolean("/security/encryptedpassword", false);
			if (defPassword.length() > 0) {
				// 初期パスワードが指定されている場合
				if (isEncryptedPassword) {
					usrUpdateTable.setString("USR_PASS", UtlCipher.convertMD5(defPassword, null));
				} else {
					usrUpdateTable.setString("USR_PASS", defPassword);
				}
				usrUpdateTable.setString("USR_EFLG", "0");
			} else {
				// 初期パスワード未指定時はログインコードのMD5をパスワードとする
				if (isEncryptedPassword) {
					String hashPassword = UtlCipher.convertMD5(usrUpdateTable.getString("USR_LGCD"), null);
					usrUpdateTable.setString("USR_PASS", UtlCipher.convertMD5(hashPassword, null));
				} else {
					usrUpdateTable.setString("USR_PASS", UtlCipher.convertMD5(usrUpdateTable.getString("USR_LGCD"), null));
				}
				usrUpdateTable.setString("USR_EFLG", "1");
			}
		} else {
			// Updates keep the code, login code and password from the existing row, so a CSV row
			// never changes a password.
			usrUpdateTable.setString("USR_CODE", usrSecTable.getString("USR_CODE"));
			usrUpdateTable.setString("USR_LGCD", usrSecTable.getString("USR_LGCD"));
			usrUpdateTable.setString("USR_PASS", usrSecTable.getString("USR_PASS"));
			usrUpdateTable.setString("USR_NAMM", UtlString.n2s(inputUsrTable.getString("USR_NAMM")).trim());
			usrUpdateTable.setString("USR_NAMS", usrSecTable.getString("USR_NAMS"));
			if (registType.equals(RegistType.FJUSER)) {
				// FJUSERの場合、USR_MAILはCSVの値が存在する場合のみfjUsrMailFooterを追加し小文字化
				if (UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim().length() > 0) {
					usrUpdateTable.setString("USR_MAIL", (UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim() + fjUsrMailFooter).toLowerCase());
				} else {
					usrUpdateTable.setString("USR_MAIL", UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim());
				}
			} else {
				usrUpdateTable.setString("USR_MAIL", UtlString.n2s(inputUsrTable.getString("USR_MAIL")).trim());
			}
			usrUpdateTable.setString("BOS_CODE", usrSecTable.getString("BOS_CODE"));
			usrUpdateTable.setString("AGE_CODE", usrSecTable.getString("AGE_CODE"));
			usrUpdateTable.setString("USR_LANG", usrSecTable.getString("USR_LANG"));
			usrUpdateTable.setString("USR_MEMM", usrSecTable.getString("USR_MEMM"));
			usrUpdateTable.setString("USR_AUTH", usrSecTable.getString("USR_AUTH"));
			usrUpdateTable.setString("MST_AUTH", usrSecTable.getString("MST_AUTH"));

			if (registType.equals(RegistType.FJUSER)) {
				if (UtlString.n2s(inputUsrTable.getString("USR_UFLG")).trim().length() == 0) {
					// For FJUSER a blank CSV flag keeps the current active flag.
					usrUpdateTable.setString("USR_UFLG", usrSecTable.getString("USR_UFLG"));
				} else {
					usrUpdateTable.setString("USR_UFLG", UtlString.n2s(inputUsrTable.getString("USR_UFLG")).trim());
				}
			} else {
				usrUpdateTable.setString("USR_UFLG", UtlString.n2s(inputUsrTable.getString("USR_UFLG")).trim());
			}

			usrUpdateTable.setString("DSP_ORDR", usrSecTable.getString("DSP_ORDR"));
			usrUpdateTable.setString("USR_EFLG", usrSecTable.getString("USR_EFLG"));

			usrUpdateTable.setString("USR_MTYP", usrSecTable.getString("USR_MTYP"));

			// The existing row's REC_VERS is carried into the update row.
			usrUpdateTable.setDocValue(usrSecTable.getDocValue("REC_VERS"));
		}
		return usrUpdateTable;
	}

	/**
	 * グループ作成
	 *
	 * @param svcGroup グループサービス
	 * @param svcSan 採番処理サービス
	 * @param grpClas グループ種別
	 * @param grpKecd グループキーコード
	 * @param grpNamm グループ名称
	 * @param companyGroup 会社コード
	 * @param strMmReason 理由テキスト
	 * @return グループテーブル
	 * @throws Exception 異常時
	 */
	private DocDbTable checkAndCreateGrpSection(SvcGroup svcGroup, SvcAutoNumber svcSan, String grpClas, String grpKecd, String grpNamm, String companyGroup, String strMmReason) throws Exception {
		// The access time is set before any write to the group master.
		Date accessTime = new Date();
		context.setAccessTime(accessTime);
		DocDbTable grpSecTable = new DocDbTable(context, "T_GRP");

		//Selectの条件を作成
		// ＷＨＥＲＥ
		DocWhere docWhere = new DocWhere(super.dbResFactory);
		//グループコード
		DocValueInterface grpKecdValue = context.createValue("GRP_KECD");
		grpKecdValue.setString(grpKecd);
		// Groups match on key code, class and company group. The name is not part of the match.
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpKecdValue));
		//グループ種別
		DocValueInterface grpClasValue = context.createValue("GRP_CLAS");
		grpClasValue.setString(grpClas);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpClasValue));
		//会社グループ
		DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
		grpCgcdValue.setString(companyGroup);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCgcdValue));
		//グループテーブル情報の取得
		select(grpSecTable, grpSecTable.getTableName(), docWhere, null, null, 1, -1);

		// No match creates a group with a new "GR" code and display order "100", and counts it as
		// a section or organisation creation by class.
		if (grpSecTable.getRowCount() == 0) {
			String grpCode = svcSan.getNewCode("GR");
			grpSecTable.addRowData();
			// グループテーブルのデータ編集
			grpSecTable.setString("GRP_CODE", grpCode);
			grpSecTable.setString("GRP_CLAS", grpClas);
			grpSecTable.setString("GRP_KECD", grpKecd);
			grpSecTable.setString("GRP_NAMM", grpNamm);
			grpSecTable.setString("GRP_CGCD", companyGroup);
			grpSecTable.setString("DSP_ORDR", "100");
			svcGroup.insertGroup(grpSecTable, null, strMmReason);
			userWriteLog(grpSecTable, LOGCOL_CREATE, LOGCOL_GROUP, LOG_GROUP, null); // 登録したグループを記録
			if (grpClas.equals("20")) { // 部署
				secGroupCreateCounter++;
			} else if (grpClas.equals("30")) { // 職制
				orgGroupCreateCounter++;
			}
		} else if (grpSecTable.getRowCount() == 1) {
			// グループマスタがあるが、グループ名称だけ条件に入っていないので確認する
			if (!grpSecTable.getString("GRP_NAMM").equals(grpNamm)) {
				// A name change on an existing group updates only GRP_NAMM and counts as an
				// update. An equal name leaves the group unchanged and uncounted.
				userWriteLog(grpSecTable, LOGCOL_BEF_UPDATE, LOGCOL_GROUP, LOG_GROUP, null); // 更新前を記録
				// グループテーブルのデータ更新
				grpSecTable.setString("GRP_NAMM", grpNamm);
				svcGroup.updateGroup(grpSecTable, strMmReason);
				userWriteLog(grpSecTable, LOGCOL_AFT_UPDATE, LOGCOL_GROUP, LOG_GROUP, null); // 更新後を記録
				if (grpClas.equals("20")) { // 部署
					secGroupUpdateCounter++;
				} else if (grpClas.equals("30")) { // 職制
					orgGroupUpdateCounter++;
				}
			}
		} else {
			// More than one group with the same key, class and company stops the file with
			// VAL090-E, naming the CSV header of that key.
			String csvHeaderGrpKecd = null;
			if (grpClas.equals("20")) {
				csvHeaderGrpKecd = params.get("SEC_KECD");
			} else if (grpClas.equals("30")) {
				csvHeaderGrpKecd = params.get("ORG_KECD");
			}
			String documalErrLog = new Message("VAL090-E", new Object[] { csvHeaderGrpKecd, "[" + grpKecd + "]" }).getMessage()
					+ "[" + (userCounter + 1) + LOGCOL_LINE_NUMBER + "]";
			throw new DocumalException(documalErrLog);
		}
		// The returned table's current row is the found or created group. Callers read GRP_CODE
		// from it.
		return grpSecTable;
	}

	/**
	 * グループ所属の処理
	 *
	 * @param svcGroup グループサービス
	 * @param svcUser ユーザサービス
	 * @param grfTable グループ所属用テーブル
	 * @param usrCode ユーザコード
	 * @param grpOldCode 既に繋がっているグループコード
	 * @param grpTable 登録・更新後グループテーブル
	 * @param strMmReason 理由テキスト
	 * @throws Exception 異常時
	 */
	private void checkAndCreateGrfSection(SvcGroup svcGroup, SvcUser svcUser, DocDbTable grfTable, String usrCode, String grpOldCode, DocDbTable grpTable, String strMmReason) throws Exception {
		Date accessTime = new Date();
		context.setAccessTime(accessTime);
		// The new code stays "" when the CSV gave no group for this kind.
		String grpNewCode = "";
		if (grpTable.getRowCount() > 0) {
			grpNewCode = grpTable.getString("GRP_CODE");
		}

		// Equal codes need no change. If both are blank, nothing is logged either.
		if (grpOldCode.equals(grpNewCode)) {
			if (grpOldCode.length() > 0) {
				userWriteLog(grpTable, LOGCOL_NO_UPDATE, LOGCOL_GRF, LOG_GROUP, null); // 更新無を記録 ユーザと所属グループは変更の必要はないので、ログ出力のみ
			}
		} else { // グループが新規もしくは、変更の場合の処理
			if (grpOldCode.length() == 0) { // 新規の場合
				// With no previous group, only the queued membership row is inserted, with a null
				// user table.
				svcUser.insertUser(null, grfTable, strMmReason);
				userWriteLog(grpTable, LOGCOL_CREATE, LOGCOL_GRF, LOG_GROUP, null); // 登録したグループ所属を記録
			} else if (grpOldCode.length() > 0) { // 変更の場合
				// The old group is read only so the log can show its key and name.
				DocDbTable grpSecTable = new DocDbTable(context, "T_GRP");
				DocWhere docWhere = new DocWhere(super.dbResFactory);
				DocValueInterface grpCodeValue = context.createValue("GRP_CODE");
				grpCodeValue.setString(grpOldCode);
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCodeValue));
				//ログ出力用に旧グループ情報を取得
				select(grpSecTable, grpSecTable.getTableName(), docWhere, null, null, 1, -1);

				// 旧グループ所属の削除
				svcGroup.deleteGrf(grpOldCode, usrCode, strMmReason);
				// 監査ログの登録
				int updAccessLog = context.getProperty().getInteger("/common/updatelog", 0);
				// The deletion audit trail is written only when `/common/updatelog` is non-zero
				// and the reason is set, which happens on commit runs only.
				if (updAccessLog != 0 && strMmReason != null) {
					// 削除
					svcGroup.insertGroupMasterAuditTrailMlmTable(grpOldCode, "DEL", strMmReason);
				}

				// With a new group the old membership is replaced. Otherwise it is just removed,
				// and the log shows it as deleted.
				if (grpNewCode.length() > 0) {
					userWriteLog(grpSecTable, LOGCOL_BEF_UPDATE, LOGCOL_GRF, LOG_GROUP, null); // 前のグループを記録
					svcUser.insertUser(null, grfTable, strMmReason);
					userWriteLog(grpTable, LOGCOL_AFT_UPDATE, LOGCOL_GRF, LOG_GROUP, null); // 更新後のグループを記録
				} else {
					userWriteLog(grpSecTable, LOGCOL_DELETE, LOGCOL_GRF, LOG_GROUP, null); // 削除対象のグループを記録
				}
			}
		}
	}

	/**
	 * ユーザ一括登録処理ログ書き込み
	 * @param logTable ログ対象のテーブル
	 * @param logColKind 処理の区別を表す文字列
	 * @param logColMaster 対象項目の文字列
	 * @param logKind	ログライターに書き込む種別
	 * @param logEtcGrpCode グループコード
	 */
	private void userWriteLog(DocDbTable logTable, String logColKind, String logColMaster, int logKind, String logEtcGrpCode) {
		// User lines pair each CSV header display name from `params` with the value in
		// `logTable`'s current row.
		switch (logKind) {
		case LOG_USER:
			writeLog(
					new StringBuilder("  ").append("[").append(logColKind).append("][").append(logColMaster).append("]")
							.append("[").append("USR_CODE").append("][").append(logTable.getString("USR_CODE")).append("]")
							.append("[").append(params.get("USR_LGCD")).append("][").append(logTable.getString("USR_LGCD")).append("]")
							.append("[").append(params.get("USR_NAMM")).append("][").append(logTable.getString("USR_NAMM")).append("]")
							.append("[").append(params.get("USR_MAIL")).append("][").append(UtlString.n2s(logTable.getString("USR_MAIL")).trim()).append("]")
							.append("[").append(params.get("USR_UFLG")).append("][").append(logTable.getString("USR_UFLG")).append("]").toString());
			break;

		case LOG_GROUP:
			// An explicit group code prints only that code. It is used for the all-users and
			// company memberships, which have no group row.
			if (logEtcGrpCode != null) {
				writeLog(
						new StringBuilder("  ").append("[").append(logColKind).append("][").append(logColMaster).append("]")
								.append("[").append("GRP_CODE").append("][").append(logEtcGrpCode).append("]").toString());
			} else {
				// Otherwise GRP_CLAS chooses the section or organisation layout. Any other class
				// writes nothing.
				if (logTable.getString("GRP_CLAS").equals("20")) { // 部署
					writeLog(
							new StringBuilder("  ").append("[").append(logColKind).append("][").append(LOGCOL_SECTION).append(logColMaster).append("]")
									.append("[").append("GRP_CODE").append("][").append(logTable.getString("GRP_CODE")).append("]")
									.append("[").append(params.get("SEC_KECD")).append("][").append(logTable.getString("GRP_KECD")).append("]")
									.append("[").append(params.get("SEC_NAMM")).append("][").append(logTable.getString("GRP_NAMM")).append("]").toString());
				} else if (logTable.getString("GRP_CLAS").equals("30")) { // 職制
					writeLog(
							new StringBuilder("  ").append("[").append(logColKind).append("][").append(LOGCOL_ORGANIZATION).append(logColMaster).append("]")
									.append("[").append("GRP_CODE").append("][").append(logTable.getString("GRP_CODE")).append("]")
									.append("[").append(params.get("ORG_KECD")).append("][").append(logTable.getString("GRP_KECD")).append("]")
									.append("[").append(params.get("ORG_NAMM")).append("][").append(logTable.getString("GRP_NAMM")).append("]").toString());
				}
			}
			break;
		default:
			writeLog("  error no log kind ");
			break;
		}
	}

	/**
	 * バイナリデータを取り出します。
	 *
	 * @param out 出力ストリーム
	 * @param docDucd 文書実体コード
	 * @throws Exception 異常時
	 */
	private void downloadBinaryFile(OutputStream out, String docDucd) throws Exception {
		// T_DABS holds shared attachment content keyed only by DOC_DUCD.
		String tableName = "T_DABS";
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));

		DocISelectBinaryCallback callback = null;
		// The stored compression state chooses a callback that decompresses gzip content or copies
		// it as is.
		if (getSvcFacilityFileV4().isCompressed(docDucd, true)) {
			callback = new DocOutputGzipCallbackV4(out);
		} else {
			callback = new DocOutputNoGzipCallbackV4(out);
		}
		selectBinary(tableName, where, null, null, false, callback, false);
	}

	/**
	 * SvcFacilityFileV4取得
	 * @return SvcFacilityFileV4インスタンス
	 * @throws Exception 異常時
	 */
	private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {
		// Same lookup-or-create pattern as the other service getters, so one file service instance
		// is shared.
		SvcFacilityFileV4 svc = (SvcFacilityFileV4) getSvc(SvcFacilityFileV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityFileV4(context);
			registSvc(SvcFacilityFileV4.class.getName(), svc);
		}
		return svc;
	}

	/** 登録種別 */
	public enum RegistType {
		/** 通常ユーザ登録(1) */
		USER,
		/** FJUSER登録(2) */
		FJUSER
	}

}
