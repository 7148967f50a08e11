/*
 * Imports documents, categories and attachment files into the document store, as a batch run over
 * pending request documents read from the V_BATCHDOCUMENT view. batchDocumentRegist loops over the
 * request rows and marks each one running. It then calls registCreateCategoryOrDocument, which, by
 * the request's TEXT1 type, either reads i_doc.csv and i_flw.csv (checkCsvData, then
 * createOneDocumentFromCsvData) or walks a directory tree (checkDirectory, createCategory,
 * createOneDocumentFromFile). The counters, result buffer, temp directory, log writer,
 * nowFlowCode, flowMode and isRegistCommit are instance fields shared by all these methods and
 * reset for each request. Each created item gets its own transaction, committed only when the
 * request asks to register and rolled back otherwise.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocCsvToDbTable;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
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
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.slt.SltCategoryTreeMapV4;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.svc.category.SvcDetailCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppAct;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcFlowDetailApprovalV4;
import com.belnonex.pd.svc.flow.SvcFlowDetailDistributeV4;
import com.belnonex.pd.svc.flow.SvcFlowDetailStorageV4;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsFlow;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Batch service whose work starts in executeLocal; the constructor only passes its arguments to
 * SvcService and sets the service name before calling init.
 */
public class SvcServiceBatchDocumentRegist extends SvcService {
	private final static Logger LOGGER = LoggerFactory.getLogger(SvcServiceBatchDocumentRegist.class);

	/**
	 * Root and name prefix handed to SvcTempdirControl; each request gets its own temporary
	 * directory, which holds the extracted CSV files and result.log.
	 */
	public static final String TEMP_DIR_ROOT = "batchDocument";
	public static final String TEMP_DIR_HEAD = "bdr_";

	// 一時ファイル用ディレクトリユーティリティクラス
	private SvcTempdirControl svcTempdir = null;

	// ログ用ユーティリティクラス
	private UtlLogWriter localLog = null;

	/**
	 * DOCUMENT and SORJA both import from CSV but use different layouts (CSV_DOC and CSV_DOC2).
	 * CATEGORY creates categories from subdirectories only, and FILE also creates one document per
	 * file.
	 */
	public static enum RegistType {
		DOCUMENT, CATEGORY, FILE, SORJA
	};

	/**
	 * Maps the TEXT1 code of a request to its type; any other code makes
	 * registCreateCategoryOrDocument throw, which marks that request with the error status.
	 */
	private final HashMap<String, RegistType> registTypeMap = new HashMap<String, RegistType>() {
		private static final long serialVersionUID = 1L;

		{
			put("1", RegistType.DOCUMENT);
			put("2", RegistType.CATEGORY);
			put("3", RegistType.FILE);
			put("4", RegistType.SORJA);
		}
	};

	/**
	 * Column names in the request document's row that carry the request's parameters and results;
	 * TEXT2 set to "2" means commit, and DATE2 with TEXT5 holds the planned execution day and
	 * hour.
	 */
	private final static String DBCOL_REGIST_TYPE = "TEXT1";
	private final static String DBCOL_CHECK_OR_REGIST = "TEXT2";
	private final static String DBCOL_EXECUTE_DAY = "DATE2";
	private final static String DBCOL_EXECUTE_TIME = "TEXT5";
	private final static String DBCOL_RUN_STARTTIME = "TEXT6";
	private final static String DBCOL_RUN_ENDTIME = "TEXT7";
	private final static String DBCOL_RESULT_STATUS = "TEXT8";

	/**
	 * Defaults for imported items: parent or default category, document master and flow master
	 * codes, plus an optional CSV encoding that overrides the configured one.
	 */
	private final static String DBCOL_DEF_CATEGORY_CODE = "TEXT9";
	private final static String DBCOL_DEF_DOCUMENTMASTER_CODE = "TEXT10";
	private final static String DBCOL_DEF_FLOWMASTER_CODE = "TEXT11";
	private final static String DBCOL_CSV_ENCODE = "TEXT12";

	/**
	 * MEMO2 receives the registration summary text, and MEMO3 names the source directory on the
	 * server.
	 */
	private final static String DBCOL_RESULT_MESSAGE = "MEMO2";
	private final static String DBCOL_REF_DIRECTORY ="MEMO3";

	/**
	 * Status codes written to TEXT8: RUN when a request is picked up, END after a registration
	 * that threw nothing, and ERROR when it threw.
	 */
	private final static String RESULT_STATUS_NONE = "0";
	private final static String RESULT_STATUS_RUN = "1";
	private final static String RESULT_STATUS_END = "2";
	private final static String RESULT_STATUS_ERROR = "3";

	/**
	 * Per-request tallies reset at the start of registCreateCategoryOrDocument; the create methods
	 * count each item as OK or NG and also add it to the total in a finally block, so total = OK +
	 * NG.
	 */
	private long categoryCounter = 0;
	private long categoryOkCounter = 0;
	private long categoryNgCounter = 0;
	private long documentCounter = 0;
	private long documentOkCounter = 0;
	private long documentNgCounter = 0;
	private long attacheFileCounter = 0;
	private long attacheFileOkCounter = 0;
	private long attacheFileNgCounter = 0;

	/**
	 * Collects only the lines written with isRegistMessageWrite=true; its text is stored in MEMO2
	 * of the request when the request finishes.
	 */
	private StringBuilder registResultMessage = null;
	private static String sep = System.getProperty("line.separator");

	/**
	 * Flow code of the document created last; createOneDocumentFromCsvData revises this flow when
	 * flowMode is false.
	 */
	private String nowFlowCode = null;

	/**
	 * True means the next CSV row gets a new flow from the flow master. A row of type OLD switches
	 * it to false, so the following rows become revisions of nowFlowCode until a non-OLD row ends
	 * the chain. Example: rows OLD, OLD, NEW, NEW produce a new flow, revision, revision, then a
	 * new flow again.
	 */
	private boolean flowMode = true;

	// データ追加処理のコミットフラグ(falseの場合はロールバック)
	private boolean isRegistCommit = false;

	public SvcServiceBatchDocumentRegist(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute,
			Date argPlanDateTime) throws Exception {
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

		initBatchDocumentRegist();
	}

	/**
	 * The service class name is set before super.init() runs.
	 */
	protected final void initBatchDocumentRegist() throws Exception {
		setServiceClassName("BatchDocumentRegist");
		super.init();
	}

	@Override
	public final boolean executeLocal() throws Exception {
		return batchDocumentRegist();
	}

	/**
	 * Processes every due request row and returns false if any row failed. A failing row is
	 * counted NG and the loop goes on to the next row. Synchronized because all the per-request
	 * fields are shared.
	 */
	public final synchronized boolean batchDocumentRegist() throws Exception {
		boolean ans = true;
		int totalCount = 0;
		int okCount = 0;
		int ngCount = 0;
		// Resource bundle used only to look up the label of the summary line.
		UtlProperty res = context.getResource();

		// 処理結果メッセージ内容
		StringBuilder resultMessage = getResultMessage();
		// A fresh builder collects this run's text; it is copied into the service result message
		// only at the end, and only when some row failed.
		resultMessage = new StringBuilder();
		resultMessage.append(new StringBuilder(String.valueOf(getServiceMessage("SER010-I"))).append("\n").toString());

		// 実行対象を取得する
		DocDbTable table = selectAllExecuteTarget();
		// totalCount includes the rows skipped below because their planned time lies ahead, so
		// total can exceed ok + ng.
		totalCount = table.getRowCount();
		
		// Nothing is due, so the run succeeds at once with only the start and end messages.
		if (table.getRowCount() == 0) {
			resultMessage.append(getServiceMessage("SER020-I"));
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(resultMessage.toString());
			}
			return true;
		}
		
		SvcFlow svcFlow = SvcFlowFactory.create(context);

		table.rowFirst();
		while (!table.isEndOfRow()) {
			// Each row points to one flow action (flow code, box number, action number). The
			// numbers are parsed with Integer.parseInt outside any try block, so a bad value ends
			// the whole run, not just one row.
			String flwCode = table.getString("FLW_CODE");
			String acbNumb = table.getString("ACB_NUMB");
			String actNumb = table.getString("ACT_NUMB");
			SvcFlowBean svcFlowBean = svcFlow.selectFlow(flwCode);

			SvcFloActBoxBean svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.parseInt(acbNumb));

			SvcFloActBean svcFloActBean = svcFloActBoxBean.getActionByKey(Integer.parseInt(actNumb));

			SvcFloAppAct svcFloAppAct = new SvcFloAppAct(context);
			

			// アカウント情報の作成(書類処理担当者のユーザー情報から作成)
			DocAccount docAccount = new DocAccount();
			docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(), context);
			docAccount.setIpAddress("127.0.0.1");
			context.setAccount(docAccount);

			// Box 0, action 0 is the flow's creation action; its document code, edition and box
			// number form the key of the request document.
			SvcFloCreActBean creAct = (SvcFloCreActBean) svcFlowBean.getActBox(0).getAction(0);
			KeyDocument keyDocument = new KeyDocument(creAct.getDocCode().getString(),
					((DocValueInteger) creAct.getComEdin()).getValue(), null,
					((DocValueInteger) creAct.getAcbNumb()).getValue(), null);

			SvcDetailDocumentDocV4.Bean bean = this.getSvcDetailDocumentDocV4().create(keyDocument);
			DocValueString logMemo = (DocValueString) context.createValue("LOG_MEMO");

			// RUN and the start time are set only on the in-memory bean; they reach the database
			// through the update in the first transaction below.
			bean.getDocRowData().setString(DBCOL_RESULT_STATUS, RESULT_STATUS_RUN);
			DocValueDateTime date = (DocValueDateTime) context.createValue("REC_UYMD", new Date());
			bean.getDocRowData().setString(DBCOL_RUN_STARTTIME, date.getString());
			
			//コミットするか否かを決定する(コミットしない場合はロールバック）
			isRegistCommit = bean.getDocRowData().getString(DBCOL_CHECK_OR_REGIST).equals("2");
			
			//実行日時のチェック
			//「実行日時」が未来日付の場合はファイル登録は行わない。
			//「実行日時」が過去日付の場合はファイル登録を行う。
			//「実行日時」をブランクとした場合は実行状態にして、直ちにファイル登録を行う。
			if ((bean.getDocRowData().getString(DBCOL_EXECUTE_DAY) != null && bean.getDocRowData().getString(DBCOL_EXECUTE_DAY).length() > 0)
					|| (bean.getDocRowData().getString(DBCOL_EXECUTE_TIME) != null && bean.getDocRowData().getString(DBCOL_EXECUTE_TIME).length() > 0)) {
				Calendar executeDateTime = Calendar.getInstance();
				executeDateTime.set(Calendar.MINUTE, 0);
				executeDateTime.set(Calendar.SECOND, 0);
				executeDateTime.set(Calendar.MILLISECOND, 0);
				if (bean.getDocRowData().getString(DBCOL_EXECUTE_DAY) != null && bean.getDocRowData().getString(DBCOL_EXECUTE_DAY).length() > 0) {
					Date executeDay = ((DocValueDate)bean.getDocRowData().getDocValue(DBCOL_EXECUTE_DAY)).getValue();
					// setTime replaces the whole instant, so with a date present the minute and
					// second zeroing above is discarded and the time of day comes from the date
					// value unless TEXT5 sets the hour.
					executeDateTime.setTime(executeDay);
				}
				if (bean.getDocRowData().getString(DBCOL_EXECUTE_TIME) != null && bean.getDocRowData().getString(DBCOL_EXECUTE_TIME).length() > 0) {
					executeDateTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(bean.getDocRowData().getString(DBCOL_EXECUTE_TIME)));
				}
				// A skipped row keeps its stored status, because the RUN set on the bean above is
				// never saved.
				if (executeDateTime.getTime().after(new Date())) {
					//「実行日時」が未来日付の場合は、この行の処理を行わず次の行へ
					table.rowNext();
					continue;
				}
			}

			// The first transaction saves RUN and the start time on its own, so the status is
			// stored before the import begins. If this save fails, the row counts NG and is not
			// imported.
			boolean rowOk = true;
			try {
				//実行状態を実行に変更
				beginTransactionFromV4Controller();
				this.getSvcDetailDocumentDocV4().update(bean, logMemo);
				commitTransactionFromV4Controller();
			} catch (Exception e) {
				ans = false;
				rowOk = false;
				rollbackTransactionFromV4Controller();
				ngCount++;
				String errMsg = e.getMessage();
				// Service exceptions are reported as the message id followed by its localized
				// text; other exceptions use getMessage, which may be null.
				if (e instanceof DocSvcException) {
					DocSvcException dse = (DocSvcException) e;
					errMsg = new StringBuilder(String.valueOf(dse.getMessageObject().getId())).append(dse.getMessageObject().getMessage(context.getResource())).toString();
				}
				
				// Each failure adds a line of the form "flowcode boxnumber actionnumber Failed
				// message" to the run's result text.
				resultMessage.append(
						new StringBuilder("\n  ").append(table.getString("FLW_CODE"))
							.append(" ").append(table.getString("ACB_NUMB"))
							.append(" ").append(table.getString("ACT_NUMB"))
							.append(" Failed ").append(errMsg)
							.append("\n\n")
							.toString());
			}

			// registCreateCategoryOrDocument catches its own exceptions and records ERROR on the
			// bean, so the row still goes on to the status save and approval below.
			if (rowOk) {
				// ファイル取り込みの実行
				registCreateCategoryOrDocument(bean);

				//カテゴリーツリーの再作成
				SvcCategoryTreeMapV4 svcCategoryTreeMapV4 = new SvcCategoryTreeMapV4(context);
				// The tree map service is destroyed in finally, so it is released whether the
				// check succeeds or throws.
				try {
					svcCategoryTreeMapV4.getGlobalCategoryTreeMapAndUpdateCheck();
				} finally {
					svcCategoryTreeMapV4.destroy();
				}

				
				try {
					//アカウント情報の作成(管理者ユーザー）
					docAccount = new DocAccount();
					docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(), context);
					docAccount.setIpAddress("127.0.0.1");
					context.setAccount(docAccount);

					//実行状態を実行完了に変更し、フロー承認を行う
					beginTransactionFromV4Controller();
					this.getSvcDetailDocumentDocV4().update(bean, logMemo);
					
					//フロー実行展開を行い、実行する
					svcFlowBean.deployAndUpdate(context);
					
					//フローの実行を行う
					svcFloAppAct.approveAction(svcFloActBean);
					commitTransactionFromV4Controller();
					
					okCount++;
				} catch (Exception e) {
					ans = false;
					rollbackTransactionFromV4Controller();
					ngCount++;
					String errMsg = e.getMessage();
					if (e instanceof DocSvcException) {
						DocSvcException dse = (DocSvcException) e;
						errMsg = new StringBuilder(String.valueOf(dse.getMessageObject().getId())).append(dse.getMessageObject().getMessage(context.getResource())).toString();
					}
					
					resultMessage.append(
							new StringBuilder("\n  ").append(table.getString("FLW_CODE"))
								.append(" ").append(table.getString("ACB_NUMB"))
								.append(" ").append(table.getString("ACT_NUMB"))
								.append(" Failed ").append(errMsg)
								.append("\n\n")
								.toString());
				}
			}

			table.rowNext();
		}
		
		// Summary label from the resource key "/str" + prefix + "/result", then total/ok/ng; for
		// example 5 rows with one not yet due, three approved and one failed give "5/3/1".
		resultMessage.append(new StringBuilder("\n  ")
				.append(res.getValue(new StringBuilder("/str").append(getServicePrefix()).append("/result")
						.toString()))
				.append(totalCount).append("/").append(okCount).append("/")
				.append(ngCount).append("\n\n").toString());

		resultMessage.append(getServiceMessage("SER020-I"));
		
		// A fully successful run leaves the service result message as it was.
		if (!ans) {
			getResultMessage().append(resultMessage.toString());
		}
		
		return ans;
	}

	/**
	 * Reads the view rows whose ACT_PUCD equals the batch user, sorted by flow code, box and
	 * action number, so the requests are handled in a fixed order.
	 */
	private DocDbTable selectAllExecuteTarget() throws Exception {
		try {
			String cols[] = { "FLW_CODE", "ACB_NUMB", "ACT_NUMB", "ACT_LYMD", };
			DocDbTable table = new DocDbTable(context, cols);

			DocWhere docWhere = new DocWhere(context);
			DocValueInterface actPucd = context.createValue("ACT_PUCD");
			// V_BATCHDOCUMENTビューのWHERE句にACT_PUCD=システム管理者のユーザーコードでフィルタをかける

			actPucd.setString("US00000021");  // システム管理者のユーザーコード(既定値)
			String checkUser = this.getOptProperty().getValue("/US");
			if (checkUser != null && checkUser.length() > 0) {
				actPucd.setString(checkUser);
			}
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, actPucd));
			
			DocOrder docOrder = new DocOrder(context);
			docOrder.add("FLW_CODE");
			docOrder.add("ACB_NUMB");
			docOrder.add("ACT_NUMB");

			select(table, "V_BATCHDOCUMENT", docWhere, null, docOrder);

			return table;
		} catch (Exception e) {
			// Any failure is wrapped as RDB000-E; batchDocumentRegist does not catch it, so the
			// whole run ends.
			e.printStackTrace();
			throw createException("getting of execute target records failed.", "RDB000-E", e);
		}
	}

	/**
	 * サービス：カテゴリ詳細をシステム管理者として利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return サービス：カテゴリ詳細
	 * @throws Exception 例外
	 */
	private SvcDetailCategoryV4 getSvcDetailCategoryV4() throws Exception {
		// Cached under the class name through getSvc/registSvc, so every call in this service
		// reuses one instance, and the same holds for the getters below.
		SvcDetailCategoryV4 svc = (SvcDetailCategoryV4) getSvc(SvcDetailCategoryV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailCategoryV4(context);
			registSvc(SvcDetailCategoryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * サービス：フロー詳細をシステム管理者として利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return サービス：フロー詳細
	 * @throws Exception 例外
	 */
	private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception {
		SvcDetailFlowV4 svc = (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailFlowV4(context);
			registSvc(SvcDetailFlowV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * サービス：書類詳細をシステム管理者として利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return サービス：書類詳細
	 * @throws Exception 例外
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentDocV4(context);
			registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * サービス：フロー承認をグローバルとして利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return フロー承認
	 * @throws Exception 例外
	 */
	private SvcFlowDetailApprovalV4 getSvcFlowDetailApprovalV4() throws Exception {
		SvcFlowDetailApprovalV4 svc = (SvcFlowDetailApprovalV4) getSvc(SvcFlowDetailApprovalV4.class.getName());
		if (svc == null) {
			svc = new SvcFlowDetailApprovalV4(context);
			registSvc(SvcFlowDetailApprovalV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * サービス：フロー登録をグローバルとして利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return フロー登録
	 * @throws Exception 例外
	 */
	private SvcFlowDetailStorageV4 getSvcFlowDetailStorageV4() throws Exception {
		SvcFlowDetailStorageV4 svc = (SvcFlowDetailStorageV4) getSvc(SvcFlowDetailStorageV4.class.getName());
		if (svc == null) {
			svc = new SvcFlowDetailStorageV4(context);
			registSvc(SvcFlowDetailStorageV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * サービス：フロー配信をグローバルとして利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return フロー配信
	 * @throws Exception 例外
	 */
	private SvcFlowDetailDistributeV4 getSvcFlowDetailDistributeV4() throws Exception {
		SvcFlowDetailDistributeV4 svc = (SvcFlowDetailDistributeV4) getSvc(SvcFlowDetailDistributeV4.class.getName());
		if (svc == null) {
			svc = new SvcFlowDetailDistributeV4(context);
			registSvc(SvcFlowDetailDistributeV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * サービス：フローをグローバルとして利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return フロー
	 * @throws Exception 例外
	 */
	private SvcFlow getSvcFlow() throws Exception {
		SvcFlow svc = (SvcFlow) getSvc(SvcFlow.class.getName());
		if (svc == null) {
			// Unlike the other getters, the instance comes from SvcFlowFactory rather than a
			// constructor.
			svc = SvcFlowFactory.create(context);
			registSvc(SvcFlow.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 登録実行
	 *
	 */
	protected final void registCreateCategoryOrDocument(SvcDetailDocumentDocV4.Bean bean) {
		// All shared per-request state is reset first; svcTempdir and localLog are nulled so that
		// the finally block and writeLog never touch the previous request's objects.
		svcTempdir = null;
		localLog = null;
		categoryCounter = 0;
		categoryOkCounter = 0;
		categoryNgCounter = 0;
		documentCounter = 0;
		documentOkCounter = 0;
		documentNgCounter = 0;
		attacheFileCounter = 0;
		attacheFileOkCounter = 0;
		attacheFileNgCounter = 0;
		flowMode = true;
		nowFlowCode = null;
		DocValueDateTime date;
		// Created before the try block, so writeLog and the finally block can use it even if setup
		// fails.
		registResultMessage = new StringBuilder();
		File logFile = null;
		try {
			// アカウント情報の作成(書類作成者のユーザー情報から作成)
			DocAccount docAccount = new DocAccount();
			docAccount.setAccountFromDB(bean.getDocRowData().getString("COM_CUCD"), context);
			docAccount.setIpAddress("127.0.0.1");
			context.setAccount(docAccount);
			
			//システムへの登録
			String registTypeValue = bean.getDocRowData().getString(DBCOL_REGIST_TYPE);
			// An unknown type throws before the temp directory exists, so logFile stays null and
			// no log is attached, but the error still reaches MEMO2 through registResultMessage.
			if (!registTypeMap.containsKey(registTypeValue)) {
				throw new Exception("no RegistType " + DBCOL_REGIST_TYPE + " = " + registTypeValue);
			}
			RegistType registType = registTypeMap.get(registTypeValue);
			// 一時ディレクトリを作成
			svcTempdir = new SvcTempdirControl(context, TEMP_DIR_ROOT,
				TEMP_DIR_HEAD);
			//ログファイルの作成
			logFile = new File(svcTempdir.createTemporaryDirNoDelete(),
			"result.log");
			localLog = new UtlLogWriter(logFile);

			// Check runs start their log and their result text with a banner, so the two kinds of
			// run can be told apart afterwards.
			if (!isRegistCommit) {
				writeLog(" ------------------------------ ", true);
				writeLog(" --- check only (no commit) --- ", true);
				writeLog(" ------------------------------ ", true);
			}
			
			writeLog("start", true);

			switch (registType) {
			case DOCUMENT:
			case SORJA:
				// 一時ディレクトリにファイルを取り出す
				boolean isDocCsv = false;
				if (bean.getDatList() != null && bean.getDatList().size() > 0) {
					for (SvcDetailListDocumentDatV4.Bean datBean : bean.getDatList()) {
						String value = datBean.getDatRowData().getString("ATT_FNAM");
						if (value != null && value.length() > 0
							&& (value.toLowerCase().equals("i_doc.csv")
							|| value.toLowerCase().equals("i_flw.csv"))) {
							File file = new File(svcTempdir.getTemporaryDirAbsolutePath(), value);
							downloadAttachFile(file.getAbsolutePath(), datBean.getDatRowData());
							if (value.toLowerCase().equals("i_doc.csv")) {
								isDocCsv = true;
							}
						}
					}
				}

				// DOCUMENT uses the CSV_DOC layout with the dates applied at creation; SORJA uses
				// CSV_DOC2, whose dates and user columns are written into T_DOC after the flow is
				// approved.
				if (registType.equals(RegistType.DOCUMENT)) {
					createDocumentFromCsvData(bean, isDocCsv, true);
				} else {
					createDocumentFromCsvData(bean, isDocCsv, false);
				}
				writeLog(new StringBuilder(" OK,NG document count = ")
						.append(documentOkCounter).append(",")
						.append(documentNgCounter).toString(), true);
				writeLog(
						new StringBuilder(" TOTAL document count = ").append(documentCounter).toString(), true);
				writeLog(new StringBuilder(" OK,NG document file count = ")
						.append(attacheFileOkCounter).append(",")
						.append(attacheFileNgCounter).toString(), true);
				writeLog(new StringBuilder(
						" TOTAL document file count = ").append(
						attacheFileCounter).toString(), true);
				break;
			case CATEGORY:
				// CATEGORY builds categories only; FILE passes true so that every regular file
				// also becomes a document.
				createCategoryFromDirectory(bean, false);
				writeLog(new StringBuilder(" OK,NG category count = ").append(
						categoryOkCounter).append(",").append(
						categoryNgCounter).toString(), true);
				writeLog(new StringBuilder(
						" TOTAL category count = ").append(categoryCounter).toString(), true);
				break;
			case FILE:
				createCategoryFromDirectory(bean, true);
				writeLog(new StringBuilder(" OK,NG category count = ").append(
						categoryOkCounter).append(",").append(
						categoryNgCounter).toString(), true);
				writeLog(new StringBuilder(
						" TOTAL category count = ").append(categoryCounter).toString(), true);
				writeLog(new StringBuilder(" OK,NG document count = ")
						.append(documentOkCounter).append(",")
						.append(documentNgCounter).toString(), true);
				writeLog(
						new StringBuilder(" TOTAL document count = ").append(documentCounter).toString(), true);
				break;
			default:
				writeLog(" error no regist tyep ");
				break;
			}
			writeLog("normal end", true);
			// END means only that nothing threw; items counted NG do not change it.
			bean.getDocRowData().setString(DBCOL_RESULT_STATUS, RESULT_STATUS_END);
		} catch (Exception e) {
			LOGGER.error("error", e);
			writeLog("error = " + e.toString(), true);
			writeLog("abnormal end", true);
			// Any exception from setup or import lands here; the exception text goes into both the
			// log and the result text.
			bean.getDocRowData().setString(DBCOL_RESULT_STATUS, RESULT_STATUS_ERROR);
		} finally {
			try {
				// The end time and message are set only on the bean; the caller saves them in its
				// second update.
				date = (DocValueDateTime) context.createValue("REC_UYMD", new Date());
				bean.getDocRowData().setString(DBCOL_RUN_ENDTIME, date.getString());
			} catch (Exception e2) {
				LOGGER.error(e2.toString(), e2);
			}
			
			bean.getDocRowData().setString(DBCOL_RESULT_MESSAGE, registResultMessage.toString());
			// The log file is attached to the request document; an upload failure is only logged,
			// so it never changes the request status.
			if (logFile != null) {
				List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
				UploadFile uploadFile = new UploadFile(logFile.getName(), logFile.getAbsolutePath());
				uploadFile.setClientFileName(logFile.getName());
				uploadFile.setFileSize(logFile.length());
				uploadFiles.add(uploadFile);
				try {
					getSvcDetailDocumentDocV4().uploadFiles(uploadFiles, bean, true);
				} catch (Exception e1) {
					LOGGER.error("error attached logfile ", e1);
				}
			}
			// The temp directory is destroyed after the upload because the log file lives inside
			// it; swapping these steps would lose the log.
			if (svcTempdir != null) {
				// 一時ディレクトリの破棄
				try {
					svcTempdir.destroy();
				} catch (Exception e1) {
					LOGGER.error("error", e1);
				}
			}
		}
	}

	/**
	 * ディレクトリ構成からカテゴリーを作成して処理を進める
	 *
	 * @param bean
	 * @param isRegistDocument
	 * @throws Exception
	 */
	private boolean createCategoryFromDirectory(SvcDetailDocumentDocV4.Bean bean, boolean isRegistDocument) throws Exception {
		// MEMO3 must be non-empty and pass isAllowedPath, which accepts any path when the /dir
		// option is empty; otherwise the request ends with an error.
		String rootDir = bean.getDocRowData().getString(DBCOL_REF_DIRECTORY);
		if (rootDir == null || rootDir.length() == 0) {
			writeLog(" no dir ", true);
			throw new Exception("no dir");
		}
		if (!isAllowedPath(new File(rootDir))) {
			writeLog(" no directory = " + rootDir, true);
			throw new Exception("no directory");
		}

		// 親カテゴリが指定されていない場合のデフォルト値
		String parentCatCode = bean.getDocRowData().getString(DBCOL_DEF_CATEGORY_CODE);
		// Without a default category the new tree hangs under the configured top category code.
		if (parentCatCode == null || parentCatCode.length() == 0) {
			// 親カテゴリが指定されていない場合は、ルートカテゴリを取得
			parentCatCode = context.getProperty().getValue("/common/topcategorycode", "00000000000000");
		}

		String cmpCode = context.getAccount().getCompanyCode();
		
		// A flow master code is required even for CATEGORY requests, which create no documents.
		String flmCode = bean.getDocRowData().getString(DBCOL_DEF_FLOWMASTER_CODE);
		if (flmCode == null || flmCode.length() == 0) {
			writeLog(" no flow master code ", true);
			throw new Exception("no flow master code");
		}

		DocValueString logMemo = (DocValueString) context.createValue("LOG_MEMO");
		// Only CAT_CODE and GRP_CGCD of this parent bean are set, and createCategory reads just
		// these two fields from a parent.
		SvcDetailCategoryV4.Bean parentBean = this.getSvcDetailCategoryV4().createImplForSystem();

		parentBean.getCategoryData().setString("CAT_CODE", parentCatCode);
		parentBean.getCategoryData().setString("GRP_CGCD", cmpCode);

		checkDirectory(rootDir, parentBean, flmCode, logMemo, isRegistDocument);
		
		return true;
	}

	/**
	 * CSVファイルを元に書類を作成する
	 *
	 * @param bean
	 * @param isDocCsv
	 * @param flag
	 * @throws Exception
	 */
	private boolean createDocumentFromCsvData(SvcDetailDocumentDocV4.Bean bean, boolean isDocCsv, boolean flag) throws Exception {
		// A MEMO3 directory is kept only if it exists, is an absolute path and lies under one of
		// the comma-separated /dir entries. Example: with /dir "/data/in,/data/x", "/data/in/b1"
		// is kept and "/tmp/a" is dropped. A dropped directory is set to null and the CSV files
		// are then read from the temp directory.
		String rootDir = bean.getDocRowData().getString(DBCOL_REF_DIRECTORY);

		if (rootDir != null && rootDir.length() > 0) {
			String checkDir = this.getOptProperty().getValue("/dir");
			if (checkDir != null && checkDir.length() > 0) {
				File dirFile;
				boolean isCheckDirOk = false;
				String[] checkDirs = checkDir.split(",");
				List<String> checkDirList = Arrays.asList(checkDirs);
				dirFile = new File(rootDir);
				if (dirFile.exists() && dirFile.isDirectory() && dirFile.isAbsolute()) {
					for (String oneCheckDir : checkDirList) {
						if (isUnderDirectory(dirFile, oneCheckDir)) {
							isCheckDirOk = true;
						}
					}
				}
				if (isCheckDirOk == false) {
					writeLog(" no directory = " + rootDir, true);
					rootDir = null;
				}
			}
		} 

		// 登録時のデフォルト値
		String flmCode = bean.getDocRowData().getString(DBCOL_DEF_FLOWMASTER_CODE);
		String defCatCode = bean.getDocRowData().getString(DBCOL_DEF_CATEGORY_CODE);
		String defDocMcod = bean.getDocRowData().getString(DBCOL_DEF_DOCUMENTMASTER_CODE);
		DocValueString logMemo = (DocValueString) context.createValue("LOG_MEMO");
		String csvEncode = bean.getDocRowData().getString(DBCOL_CSV_ENCODE);
		checkCsvData(rootDir, flmCode, defCatCode, defDocMcod, logMemo, isDocCsv, csvEncode, flag);
		return true;
	}

	/**
	 * カテゴリー作成
	 *
	 * @param categoryName
	 * @param parentBean
	 * @param logMemo
	 * @return
	 * @throws Exception
	 */
	private SvcDetailCategoryV4.Bean createCategory(String categoryName, SvcDetailCategoryV4.Bean parentBean,
			DocValueString logMemo) throws Exception {
		// Each category is inserted in its own transaction. In a check run the insert is rolled
		// back but the bean is still returned, so subdirectories are still walked under it.
		SvcDetailCategoryV4.Bean bean = null;
		try {
			beginTransactionFromV4Controller();
			bean = this.getSvcDetailCategoryV4().createImplForSystem();
			bean.getCategoryData().setString("COM_NAMM", categoryName);
			bean.getCategoryData().setString("CAT_CODP", parentBean.getCategoryData().getString("CAT_CODE"));
			bean.getCategoryData().setString("GRP_CGCD", parentBean.getCategoryData().getString("GRP_CGCD"));
			this.getSvcDetailCategoryV4().insert(bean, logMemo);
			if (isRegistCommit) {
				commitTransactionFromV4Controller();
			} else {
				rollbackTransactionFromV4Controller();
			}
			categoryOkCounter++;
			writeLog(new StringBuilder("    create category:")
					.append(bean.getCategoryData().getString("CAT_CODE"))
					.append(" ")
					.append(categoryName).toString());
		} catch (Exception e) {
			rollbackTransactionFromV4Controller();
			this.writeLog(new StringBuilder("  error ").append(e.toString()).toString());
			
			DocMessageList messages = context.getMessageList();
			if (messages != null && !messages.isEmpty()) {
				DocMessage message = messages.pop();
				for (; message != null; message = messages.pop()) {
					writeLog(new StringBuilder("    ").append(new Message(message).getMessage()).toString());
				}
			}
			bean = null;
			categoryNgCounter++;
		} finally {
			categoryCounter++;
		}

		return bean;
	}

	/**
	 * ファイル情報から書類を作成する
	 *
	 * @param file
	 * @param parentBean
	 * @param flmCode
	 * @param logMemo
	 * @throws Exception
	 */
	private void createOneDocumentFromFile(File file, SvcDetailCategoryV4.Bean parentBean, String flmCode,
			DocValueString logMemo) throws Exception {
		// Builds an in-memory one-row CSV_DOC table and a two-row CSV_FLW table, the same layout
		// the CSV import uses, so one file goes through the same path as a CSV row. The file name
		// becomes the title and TEXT1, and its absolute path becomes the attachment.
		Date fileDate = new Date(file.lastModified());

		//ドキュメント情報
		UtlProperty res = context.getResource(context.getMainLocale());
		DocDbTable docCsvTable = new DocDbTable(context, "CSV_DOC");
		docCsvTable.addRowData();
		docCsvTable.getDocValue("CSV_CODE").setString("1");
		docCsvTable.getDocValue("CSV_TYPE").setString("");
		docCsvTable.getDocValue("COM_NAMM").setString(file.getName());
		docCsvTable.getDocValue("COM_EDIM").setString("");
		docCsvTable.getDocValue("DOC_MCOD").setString("");
		
		docCsvTable.getDocValue("TEXT1").setString(file.getName());
		
		docCsvTable.getDocValue("CAT_CODE").setString(parentBean.getCategoryData().getString("CAT_CODE"));
		docCsvTable.getDocValue("ATA_FILE1").setString(file.getAbsolutePath());

		//フロー情報(作成BOXと保存BOX)
		DocDbTable flwCsvTable = new DocDbTable(context, "CSV_FLW");
		flwCsvTable.addRowData();
		flwCsvTable.getDocValue("CSV_CODE").setString("1");
		flwCsvTable.getDocValue("FLW_MCOD").setString(flmCode);
		flwCsvTable.getDocValue("ACB_NUMB").setString("1");
		flwCsvTable.getDocValue("ACB_NAMM").setString(res.getValue("/str/flowsetting/boxname/cre"));
		flwCsvTable.getDocValue("ACB_NAMS").setString("");
		flwCsvTable.getDocValue("ACB_CLAS").setString("10");
		flwCsvTable.getDocValue("PRA_CLAS").setString("0");
		flwCsvTable.getDocValue("ACT_NUMB").setString("1");
		((DocValueDateTime)flwCsvTable.getDocValue("ACT_PYMD")).setValue(fileDate);
		flwCsvTable.getDocValue("ACT_PUCD").setString(context.getAccount().getUserCode());

		flwCsvTable.addRowData();
		flwCsvTable.getDocValue("CSV_CODE").setString("1");
		flwCsvTable.getDocValue("FLW_MCOD").setString(flmCode);
		flwCsvTable.getDocValue("ACB_NUMB").setString("2");
		flwCsvTable.getDocValue("ACB_NAMM").setString(res.getValue("/str/flowsetting/boxname/str"));
		flwCsvTable.getDocValue("ACB_NAMS").setString("");
		flwCsvTable.getDocValue("ACB_CLAS").setString("90");
		flwCsvTable.getDocValue("PRA_CLAS").setString("0");
		flwCsvTable.getDocValue("ACT_NUMB").setString("1");
		((DocValueDateTime)flwCsvTable.getDocValue("ACT_PYMD")).setValue(fileDate);
		flwCsvTable.getDocValue("ACT_PUCD").setString(context.getAccount().getUserCode());

		// csvPath is null here because ATA_FILE1 is already absolute; a null csvPath also leaves
		// isCheckAttachPath false, so the attachment path is not checked against /dir again.
		createOneDocumentFromCsvData(null, docCsvTable.getRowInfomation(), flwCsvTable ,flmCode, logMemo);
	}
	
	/**
	 * CSVデータから書類を作成する
	 * @param csvPath
	 * @param docCsvRowData
	 * @param flwCsvTable
	 * @param flmCode
	 * @param logMemo
	 * @throws Exception
	 */
	private void createOneDocumentFromCsvData(String csvPath, DocDbRowData docCsvRowData, DocDbTable flwCsvTable, String flmCode, DocValueString logMemo) 
			throws Exception {
		// Files and DOCUMENT rows use this overload, with isHeadData true.
		createOneDocumentFromCsvData(csvPath, docCsvRowData, flwCsvTable, flmCode, logMemo, true);
	}
	
	/**
	 * Creates one document and its flow in one transaction, committed or rolled back according to
	 * isRegistCommit.
	 */
	private void createOneDocumentFromCsvData(String csvPath, DocDbRowData docCsvRowData, DocDbTable flwCsvTable, String flmCode, DocValueString logMemo, boolean isHeadData) 
			throws Exception {

		Date storageDate = null;
		
		try {
			beginTransactionFromV4Controller();
			
			String csvtype = docCsvRowData.getString("CSV_TYPE");
			// A check run forces every row to NEW, since its flows are rolled back and there would
			// be no earlier flow to revise.
			if (csvtype == null || csvtype.length() <= 0 || isRegistCommit == false) {
				csvtype = "NEW";
			}
			SvcDetailFlowV4.Bean flowBean = null;
			// With flowMode false, the flow in nowFlowCode is revised; an OLD row keeps the chain
			// open, and any other row revises that flow and then sets flowMode back to true.
			if (!flowMode) {
				if (csvtype.toUpperCase().equals("OLD")) {
					flowBean = new SvcDetailFlowV4.Bean(this.getSvcDetailFlowV4().revision(docCsvRowData.getString("CAT_CODE"), this.nowFlowCode, flmCode));
					if (flwCsvTable != null && flwCsvTable.getRowCount() > 0) {
						flwCsvTable.rowFirst();
						flowBean.getFlowBean().getFlwMcod().setString(flwCsvTable.getString("FLW_MCOD"));
					}
				} else {
					flowBean = new SvcDetailFlowV4.Bean(this.getSvcDetailFlowV4().revision(docCsvRowData.getString("CAT_CODE"), this.nowFlowCode, flmCode));
					if (flwCsvTable != null && flwCsvTable.getRowCount() > 0) {
						flwCsvTable.rowFirst();
						flowBean.getFlowBean().getFlwMcod().setString(flwCsvTable.getString("FLW_MCOD"));
					}
					flowMode = true;
				}
			} else {
				// A new flow comes from flow master flmCode in the row's category; a non-empty
				// DOC_MCOD overrides the document master of the creation action, and the first
				// flow row's FLW_MCOD overrides the flow master.
				flowBean = this.getSvcDetailFlowV4().createImplForSystem(new ParamsFlow(flmCode, docCsvRowData.getString("CAT_CODE")));
				if (csvtype.toUpperCase().equals("OLD")) {
					flowMode = false;
				}

				SvcFloCreActBean creAct = (SvcFloCreActBean)flowBean.getFlowBean().getActBox(0).getAction(0);
				if (UtlString.n2s(docCsvRowData.getString("DOC_MCOD")).length() > 0) {
					creAct.getDocMcod().setString(docCsvRowData.getString("DOC_MCOD"));
				}
				if (flwCsvTable != null && flwCsvTable.getRowCount() > 0) {
					flwCsvTable.rowFirst();
					flowBean.getFlowBean().getFlwMcod().setString(flwCsvTable.getString("FLW_MCOD"));
				}

				this.getSvcDetailFlowV4().insert(flowBean, logMemo);
			}

			// For non-head rows a copy of the row without its release, abolish and delete dates
			// creates the document; setDocumnetForceDateUsrCode later writes those dates from the
			// original row straight into T_DOC.
			DocDbRowData workDocCsvRowData = null;
			if (isHeadData == false) {
				workDocCsvRowData = (DocDbRowData)docCsvRowData.clone();
				workDocCsvRowData.setString("REL_SYMD", null);
				workDocCsvRowData.setString("ABO_SYMD", null);
				workDocCsvRowData.setString("DEL_SYMD", null);
			}
			
			SvcFloCreActBean creAct = (SvcFloCreActBean)flowBean.getFlowBean().getActBox(0).getAction(0);

			SvcDetailDocumentDocV4.Bean bean = null;
			if (isHeadData) {
				//CSVデータをそのまま設定する
				bean = setDocumentDataFromCsvData(csvPath, docCsvRowData, logMemo, creAct, isHeadData, csvtype);
			} else {
				//公開・廃止・削除日時を除いたデータで作成し、後で書類テーブルを直接更新する
				bean = setDocumentDataFromCsvData(csvPath, workDocCsvRowData, logMemo, creAct, isHeadData, csvtype);
			}

			// The flow is deployed and its code stored before approval, so the next row in an OLD
			// chain can revise it.
			flowBean.getFlowBean().deploy(context);
			this.nowFlowCode = flowBean.getFlowBean().getFlwCode().getString();
			
			creAct.approve(context);
			
			// When the row has flow rows, the deployed boxes are replaced by the CSV ones; the
			// returned storageDate is the date of the class 90 action, or null.
			if (flwCsvTable != null && flwCsvTable.getRowCount() > 0) {
				storageDate = setFlowDataFromCsvData(flwCsvTable, storageDate, flowBean, creAct);
			}

			if (isHeadData) {
				setDocumnetForceDate(storageDate, bean);
			} else {
				setDocumnetForceDateUsrCode(storageDate, bean, docCsvRowData);
			}

			// Committing only here means a failed attachment, flow or T_DOC step undoes the whole
			// document, including its flow.
			if (isRegistCommit) {
				commitTransactionFromV4Controller();
			} else {
				rollbackTransactionFromV4Controller();
			}
			writeLog(new StringBuilder("    create document:")
					.append(bean.getDocRowData().getString("DOC_CODE"))
					.append(" ").append(bean.getDocRowData().getString("COM_NAMM")).toString());
			documentOkCounter ++;
		} catch (Exception e) {
			rollbackTransactionFromV4Controller();
			this.writeLog(new StringBuilder("  error ").append(e.toString()).toString());
			
			
			// Queued context messages are logged as id:text with the /msg resource of the
			// account's locale, and popped until the list is empty.
			DocMessageList messages = context.getMessageList();
			if (messages != null && !messages.isEmpty()) {
				DocMessage message = messages.pop();
				SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
				UtlProperty messageRes = sltApp.getResource(context.getAccount().getLocale()).getProperty("/msg");
				for (; message != null; message = messages.pop()) {
					writeLog(new StringBuilder("    ").append(message.getId()).
							append(":").append(message.getMessage(messageRes)).toString());
				}
			}
			documentNgCounter++;
		} finally {
			documentCounter++;
		}
	}

	/**
	 * Sets COM_CYMD and COM_UYMD to the storage date on the T_DOC row keyed by document code,
	 * edition and language; exactly one updated row is expected. Nothing changes when storageDate
	 * is null.
	 */
	private void setDocumnetForceDate(Date storageDate,
			SvcDetailDocumentDocV4.Bean bean) throws Exception {
		if (storageDate != null) {
			//storeフローの場合に作成日時をcsvデータでセットする
			DocWhere docWhere = new DocWhere(context);
			docWhere.and(new DocWhereCompare(context,
					DocWhereCompare.EQ, bean.getDocRowData()
							.getDocValue("DOC_CODE")));
			docWhere.and(new DocWhereCompare(context,
					DocWhereCompare.EQ, bean.getDocRowData()
							.getDocValue("COM_EDIN")));
			docWhere.and(new DocWhereCompare(context,
					DocWhereCompare.EQ, bean.getDocRowData()
							.getDocValue("COM_LANG")));
			DocDbTable docTable = new DocDbTable(context,
					new String[] {"COM_CYMD", "COM_UYMD", "REC_USNM", "REC_VERS"});
			select(docTable, "T_DOC", docWhere, null, null);
			((DocValueDateTime)docTable.getDocValue("COM_CYMD")).setValue(storageDate);
			((DocValueDateTime)docTable.getDocValue("COM_UYMD")).setValue(storageDate);
			int updateCnt = update(docTable, "T_DOC", docWhere);
			checkUpdateCount(1, updateCnt, "T_DOC");
		}
	}
	
	/**
	 * Reloads the same T_DOC row and sets the storage date if there is one, the creator and
	 * updater codes and names from non-empty CSV values, and the release, abolish and delete dates
	 * from the original row. One updated row is expected.
	 */
	private void setDocumnetForceDateUsrCode(Date storageDate, SvcDetailDocumentDocV4.Bean bean, DocDbRowData docCsvRowData) throws Exception {
		DocWhere docWhere = new DocWhere(context);
		docWhere.and(new DocWhereCompare(context,
				DocWhereCompare.EQ, bean.getDocRowData()
						.getDocValue("DOC_CODE")));
		docWhere.and(new DocWhereCompare(context,
				DocWhereCompare.EQ, bean.getDocRowData()
						.getDocValue("COM_EDIN")));
		docWhere.and(new DocWhereCompare(context,
				DocWhereCompare.EQ, bean.getDocRowData()
						.getDocValue("COM_LANG")));
		DocDbTable docTable = new DocDbTable(context, new String[] {"COM_CYMD", "COM_UYMD", "COM_CUCD", "COM_CUMM", "COM_UUCD", "COM_UUMM", "REC_VERS", "REL_SYMD", "ABO_SYMD", "DEL_SYMD"});
		select(docTable, "T_DOC", docWhere, null, null);
		if (storageDate != null) {
			((DocValueDateTime)docTable.getDocValue("COM_CYMD")).setValue(storageDate);
			((DocValueDateTime)docTable.getDocValue("COM_UYMD")).setValue(storageDate);
		}
		if (docCsvRowData.getString("COM_CUCD").length() > 0) {
			((DocValueString)docTable.getDocValue("COM_CUCD")).setValue(docCsvRowData.getString("COM_CUCD"));
		}
		if (docCsvRowData.getString("COM_CUMM").length() > 0) {
			((DocValueString)docTable.getDocValue("COM_CUMM")).setValue(docCsvRowData.getString("COM_CUMM"));
		}
		if (docCsvRowData.getString("COM_UUCD").length() > 0) {
			((DocValueString)docTable.getDocValue("COM_UUCD")).setValue(docCsvRowData.getString("COM_UUCD"));
		}
		if (docCsvRowData.getString("COM_UUMM").length() > 0) {
			((DocValueString)docTable.getDocValue("COM_UUMM")).setValue(docCsvRowData.getString("COM_UUMM"));
		}
		if (docCsvRowData.getString("REL_SYMD") != null && docCsvRowData.getString("REL_SYMD").length() > 0) {
			docTable.getDocValue("REL_SYMD").setString(docCsvRowData.getString("REL_SYMD"));
		}
		if (docCsvRowData.getString("ABO_SYMD") != null && docCsvRowData.getString("ABO_SYMD").length() > 0) {
			docTable.getDocValue("ABO_SYMD").setString(docCsvRowData.getString("ABO_SYMD"));
		}
		if (docCsvRowData.getString("DEL_SYMD") != null && docCsvRowData.getString("DEL_SYMD").length() > 0) {
			docTable.getDocValue("DEL_SYMD").setString(docCsvRowData.getString("DEL_SYMD"));
		}
		int updateCnt = update(docTable, "T_DOC", docWhere);
		checkUpdateCount(1, updateCnt, "T_DOC");
	}
	
	/**
	 * Deletes the flow's rows from the listed tables and then rebuilds its boxes from the CSV rows
	 * in order. Only the T_ACL and T_RRF deletions are checked against fixed counts (2 and 3).
	 */
	private Date setFlowDataFromCsvData(DocDbTable flwCsvTable, Date storageDate, SvcDetailFlowV4.Bean flowBean,
			SvcFloCreActBean creAct) throws Exception {
		int deleteCnt;
			//フローの設定をする
			DocWhere flowWhere = new DocWhere(context);
			flowWhere.and(new DocWhereCompare(context,
					DocWhereCompare.EQ, flowBean.getFlowBean().getFlwCode()));
			
			deleteCnt = delete("T_ACL", flowWhere);
			checkUpdateCount(2, deleteCnt, "T_ACL");
			
			deleteCnt = delete("T_RRF", flowWhere);
			checkUpdateCount(3, deleteCnt, "T_RRF");
			
			deleteCnt = delete("T_ACB", flowWhere);
			deleteCnt = delete("T_ACT", flowWhere);
			deleteCnt = delete("T_PCR", flowWhere);
			deleteCnt = delete("T_PAP", flowWhere);
			deleteCnt = delete("T_PDI", flowWhere);
			deleteCnt = delete("T_PST", flowWhere);
			deleteCnt = delete("T_ACR", flowWhere);
			
			// A new box starts whenever ACB_NUMB differs from the previous row's. Example: rows
			// with boxes 1, 2, 2 make two boxes, the second with two actions. The rows must
			// therefore be grouped by box, because a number that comes back later starts a second
			// box with that number.
			flowBean.getFlowBean().getActBoxList().clear();
			SvcFloActBoxBean actBox = null;
			flwCsvTable.rowFirst();
			while (!flwCsvTable.isEndOfRow()) {
				if (actBox == null || actBox.getAcbNumb().getString().equals(flwCsvTable.getString("ACB_NUMB")) == false) {
					actBox = this.getSvcFlow().createActBox(flwCsvTable.getString("ACB_CLAS"));
					actBox.getFinFlag().setString("1");
					actBox.getFlwCode().setString(flowBean.getFlowBean().getFlwCode().getString());
					actBox.getAcbNumb().setString(flwCsvTable.getString("ACB_NUMB"));
					actBox.getAcbNamm().setString(flwCsvTable.getString("ACB_NAMM"));
					actBox.getPraClas().setString(flwCsvTable.getString("PRA_CLAS"));
					actBox.getAcbOrdr().setString(flwCsvTable.getString("ACB_NUMB"));

					flowBean.getFlowBean().addActBox(actBox);
				}
				SvcFloActBean act = actBox.createAction(context);
				actBox.addAction(act);
				
				act.getFinFlag().setString("1");
				act.getActNumb().setString(flwCsvTable.getString("ACT_NUMB"));
				
				// A non-empty ACT_PYMD gets " 00:00:00" appended and marks the action with
				// STA_CLAS 11. An empty one in a class 90 box throws, which rolls back the whole
				// document.
				String actPymd = UtlString.n2s(flwCsvTable.getString("ACT_PYMD"));
				if (actPymd.length() > 0) {
					act.getActPymd().setString(flwCsvTable.getString("ACT_PYMD") + " 00:00:00");
					act.getStaClas().setString("11");
				} else {
					if (actBox.getAcbClas().getString().equals("90") && actPymd.length() == 0) {
						//保存BOXのアクションは実行日時が必須
						throw new DocumalRuntimeException(
								"ACT_PYMD is a required field.");
					}
				}
				act.getActPucd().setString(flwCsvTable.getString("ACT_PUCD"));
				act.resetProcUserInfo(context);
				
				// The rebuilt creation action copies the document identity from creAct, so the new
				// box 1 still refers to the document just created; its display text is the
				// document master name plus the user name, cut to the column length.
				if (flwCsvTable.getString("ACB_CLAS").equals("10")) {
					SvcFloCreActBean loaclAct = (SvcFloCreActBean)act;
					loaclAct.getDocMcod().setString(creAct.getDocMcod().getString());
					loaclAct.getDocCode().setString(creAct.getDocCode().getString());
					loaclAct.getComEdin().setString(creAct.getComEdin().getString());
					loaclAct.getCreClas().setString(creAct.getCreClas().getString());
					loaclAct.getDocMnmm().setString(creAct.getDocMnmm().getString());
					loaclAct.getDocStaClas().setString(creAct.getDocStaClas().getString());
					loaclAct.getDomMnmm().setString(creAct.getDomMnmm().getString());
					String acbDism = new StringBuilder(String.valueOf(loaclAct.getDocMnmm().getString()))
						.append(" ").append(loaclAct.getActPunm()).toString();
					acbDism = UtlString.getSubString(acbDism, actBox.getAcbDism().getTypeInfo().getLength());
					actBox.getAcbDism().setString(acbDism);
				} else if (flwCsvTable.getString("ACB_CLAS").equals("20")) {
					actBox.getAcbDism().setString(getSvcFlowDetailApprovalV4().getDisplayContents(actBox));
				} else if (flwCsvTable.getString("ACB_CLAS").equals("90")) {
					// With several class 90 rows, the date of the last one wins.
					storageDate = act.getActPymd().getValue();
					actBox.getAcbDism().setString(getSvcFlowDetailStorageV4().getDisplayContents(actBox));
				} else if (flwCsvTable.getString("ACB_CLAS").equals("30")) {
					actBox.getAcbDism().setString(getSvcFlowDetailDistributeV4().getDisplayContents(actBox));
				}

				flwCsvTable.rowNext();
			}
			
			//フローの設定
			for (int i = 0; i < flowBean.getFlowBean().getActBoxSize(); i++) {
				flowBean.getFlowBean().getActBox(i).update(context, true, true);
			}
			update(flowBean.getFlowBean().getFlowData(), "T_FLW", flowWhere);
		return storageDate;
	}

	/**
	 * Fills the document created by the approved creation action from one CSV row. It copies the
	 * title, edition name and document master, then the TEXT, MEMO and DATE columns that the
	 * document row has, category links for NEW rows, the three dates and the attachments.
	 */
	private SvcDetailDocumentDocV4.Bean setDocumentDataFromCsvData(String csvPath, DocDbRowData docCsvRowData, DocValueString logMemo,
			SvcFloCreActBean creAct, boolean isHeadData, String csvtype) throws Exception {
		//ドキュメントの設定をする(タイトル、公開期間（有効期限）、属性（カスタムプロパティ）、添付ファイル）
		KeyDocument keyDocument = new KeyDocument(creAct.getDocCode().getString(),
				((DocValueInteger)creAct.getComEdin()).getValue(), null,
				((DocValueInteger)creAct.getAcbNumb()).getValue(), null);
		
		SvcDetailDocumentDocV4.Bean bean = this.getSvcDetailDocumentDocV4().createImplForSystem(keyDocument);
		
		bean.getDocRowData().setString("COM_NAMM", docCsvRowData.getString("COM_NAMM"));
		
		if (docCsvRowData.getString("COM_EDIM").length() > 0) {
			bean.getDocRowData().setString("COM_EDIM", docCsvRowData.getString("COM_EDIM"));
		}
		
		if (UtlString.n2s(docCsvRowData.getString("DOC_MCOD")).length() > 0) {
			bean.setNeedUpdateDocMcod(true);
			bean.getDocRowData().setString("DOC_MCOD", docCsvRowData.getString("DOC_MCOD"));
		}
		
		List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
		DocDbTable carTable = new DocDbTable(context, "T_CAR");
		
		//添付された取込CSVの場合は、添付ファイルを許可ディレクトリ内のものに限る
		boolean isCheckAttachPath = csvPath != null
				&& new File(csvPath).equals(new File(this.svcTempdir.getTemporaryDirAbsolutePath()));
		
		String[] csvCols = docCsvRowData.getColumns();
		for (int i = 0; i < csvCols.length; i++) {
			String csvData = UtlString.n2s(docCsvRowData.getString(csvCols[i]));
			if (csvCols[i].startsWith("TEXT") || csvCols[i].startsWith("MEMO") || csvCols[i].startsWith("DATE")) {
				if (bean.getDocRowData().isColKey(csvCols[i])) {
					if (csvCols[i].startsWith("TEXT")) {
						// TEXT values lose CR and LF. An empty CSV value is written only over an
						// existing non-null value, so it clears that field and leaves null fields
						// null.
						csvData = UtilString.removeCRandLF(csvData);
					}
					if (csvData.length() > 0 || bean.getDocRowData().getString(csvCols[i]) != null) {
						bean.getDocRowData().setString(csvCols[i], csvData);
					}
				}
			}
			// Each LIN_CODE column whose category exists becomes a T_CAR link row of class DF/01;
			// unknown codes are only logged. OLD rows add no links.
			if (csvCols[i].startsWith("LIN_CODE") && csvtype.equals("NEW")) {
				if (csvData.length() > 0) {
					SltCategoryTreeMapV4 sltCategoryTreeMapV4 = SltCategoryTreeMapV4.getInstance(context);
					DocCategoryTreeNodeCategoryV4 categoryNode = sltCategoryTreeMapV4.getCategoryNode(csvData);
					if (categoryNode == null) {
						writeLog(new StringBuilder("  no category code = ").append(csvData).toString());
					} else {
						carTable.addRowData();
						carTable.setString("CAT_CODE", csvData);
						carTable.setString("COM_CODE", bean.getDocRowData().getString("DOC_CODE"));
						carTable.setString("COM_CLAS", "DF");
						carTable.setString("LIN_CLAS", "01");
					}
				}
			}
			if (csvCols[i].startsWith("REL_SYMD") || csvCols[i].startsWith("ABO_SYMD") || csvCols[i].startsWith("DEL_SYMD")) {
				bean.getDocRowData().setString(csvCols[i], docCsvRowData.getString(csvCols[i]));
			}
			if (csvCols[i].startsWith("ATA_FILE") && csvData.length() > 0) {
				if (isHeadData) {
					// Relative paths resolve against the CSV directory; every ATA_FILE value
					// counts as OK or NG, and a missing file is logged without failing the
					// document.
					File file = new File(docCsvRowData.getString(csvCols[i]));
					if (file.isAbsolute() == false) file = new File(csvPath, docCsvRowData.getString(csvCols[i]));
					
					attacheFileCounter++;
					if (file.exists() && file.isFile() && (!isCheckAttachPath || isAllowedPath(file))) {
						UploadFile uploadFile = new UploadFile(file.getName(), file.getAbsolutePath());
						uploadFile.setClientFileName(file.getName());
						uploadFile.setFileSize(file.length());
						uploadFiles.add(uploadFile);
						attacheFileOkCounter++;
						writeLog(new StringBuilder("  attached file = ").append(file.getAbsolutePath()).toString());
					} else {
						attacheFileNgCounter++;
						writeLog(new StringBuilder("  no attached file = ").append(file.getAbsolutePath()).toString());
					}
				} else {
					String fileName = null;
					String filePath = null;
					// The value may be "path?name": text after the last '?' becomes the attachment
					// name, for example "docs/a.bin?Report.pdf" gives file docs/a.bin named
					// Report.pdf. A '?' at position 0 is not treated as a separator.
					if (docCsvRowData.getString(csvCols[i]).lastIndexOf("?") > 0) {
						fileName = docCsvRowData.getString(csvCols[i]).substring(docCsvRowData.getString(csvCols[i]).lastIndexOf("?") + 1);
						filePath = docCsvRowData.getString(csvCols[i]).substring(0, docCsvRowData.getString(csvCols[i]).lastIndexOf("?"));
					} else {
						filePath = docCsvRowData.getString(csvCols[i]);
					}
					
					File file = new File(filePath);
					if (file.isAbsolute() == false) file = new File(csvPath, filePath);
					
					attacheFileCounter++;
					if (file.exists() && file.isFile() && (!isCheckAttachPath || isAllowedPath(file))) {
						if (fileName == null || fileName.length() <= 0) {
							fileName = file.getName();
						}
						UploadFile uploadFile = new UploadFile(fileName, file.getAbsolutePath());
						uploadFile.setClientFileName(fileName);
						uploadFile.setFileSize(file.length());
						uploadFiles.add(uploadFile);
						attacheFileOkCounter++;
						writeLog(new StringBuilder("  attached file = ").append(file.getAbsolutePath()).toString());
					} else {
						attacheFileNgCounter++;
						writeLog(new StringBuilder("  no attached file = ").append(file.getAbsolutePath()).toString());
					}
				}
			}
		}
		
		// Every existing attachment row gets ATT_NAMM cleared and is flagged for update before the
		// new files are uploaded.
		for (SvcDetailListDocumentDatV4.Bean svcBean : bean.getDatList()) {
			svcBean.getDatRowData().setString("ATT_NAMM", null);
			svcBean.setUpdateFlag(true);
		}
		getSvcDetailDocumentDocV4().uploadFiles(uploadFiles, bean, true);
		getSvcDetailDocumentDocV4().settingReadValue(bean);
		this.getSvcDetailDocumentDocV4().update(bean, new SltFileExpOption(), false);
		
		//カテゴリーリンクの追加
		carTable.rowFirst();
		while (!carTable.isEndOfRow()) {
			int insertCnt = insert(carTable, carTable.getTableName());
			checkUpdateCount(1, insertCnt, carTable.getTableName());
			carTable.rowNext();
		}
		return bean;
	}

	/**
	 * フローCSVからCSVコードに該当するデータを読み込んでFlwCsvData情報を作成する
	 *
	 * @param csvCode
	 * @param flwFile
	 * @param csvToDbTableFlow
	 * @return
	 * @throws Exception
	 */
	private DocDbTable getFlowCsvDataByCsvCode(String csvCode, File flwFile, DocCsvToDbTable csvToDbTableFlow) throws Exception {
		DocDbTable flwCsvTable = new DocDbTable(context, "CSV_FLW");
		
		if (flwFile.exists()) {
			writeLog("   FLW CSV file = " + flwFile.getAbsolutePath());
			csvToDbTableFlow.convert(flwFile.getPath(), flwCsvTable, false, csvCode);
			writeLog("   FLW CSV data count = " + flwCsvTable.getRowCount());
		}
		return flwCsvTable;
	}

	/**
	 * ディレクトリ構成を解析してカテゴリーとファイルを登録する
	 *
	 * @param dirname
	 * @throws Exception
	 */
	private boolean checkDirectory(String dirname, SvcDetailCategoryV4.Bean parentBean, String flmCode,
			DocValueString logMemo, boolean isRegistDocument) throws Exception {
		File dir = new File(dirname);
		if (!dir.isDirectory()) {
			return false;
		}

		String[] filenames = dir.list();
		for (int i = 0; i < filenames.length; i++) {
			File file = new File(
					new StringBuilder(dir.getPath()).append(File.separator).append(filenames[i]).toString());
			if (file.isDirectory()) {
				writeLog(new StringBuilder(" dir ").append(file.getAbsolutePath()).toString());
				SvcDetailCategoryV4.Bean bean = createCategory(file.getName(), parentBean, logMemo);
				if (bean == null) continue;
				boolean result = checkDirectory(file.getPath(), bean, flmCode, logMemo, isRegistDocument);
				if (!result) return false;
			} else if (file.isFile() && isRegistDocument) {
				writeLog(new StringBuilder(" file ").append(file.getAbsolutePath()).toString());
				createOneDocumentFromFile(file, parentBean, flmCode, logMemo);
			}
		}

		return true;
	}

	/**
	 * CSVファイルを解析して書類を登録する
	 *
	 * @param rootDir
	 * @throws Exception
	 */
	private boolean checkCsvData(String rootDir, String flmCode, String defCatCode,
			String defDocMcod, DocValueString logMemo, boolean isDocCsv, String csvEncode, boolean flag) throws Exception {
		// CSV files come from the temp directory unless i_doc.csv was not attached and a MEMO3
		// directory survived the /dir check; i_flw.csv is always read from the same directory as
		// i_doc.csv.
		File csvPath = new File(this.svcTempdir.getTemporaryDirAbsolutePath());
		if (isDocCsv == false && rootDir != null) {
			csvPath = new File(rootDir);
		}
		
		File docFile = new File(csvPath, "i_doc.csv");
		File flwFile = new File(csvPath, "i_flw.csv");

		DocCsvToDbTable csvToDbTable = new DocCsvToDbTable(context);

		// The configured encoding applies unless the request's TEXT12 gives one.
		csvToDbTable.setEncode(context.getProperty().getValue(
				"/file/csv/encode"));

		if (csvEncode != null && csvEncode.length() > 0) {
			csvToDbTable.setEncode(csvEncode);
		}

		writeLog(" DOC CSV file = " + docFile.getAbsolutePath());
		int recCount = csvToDbTable.lineCount(docFile.getAbsolutePath(), false);
		writeLog(" DOC CSV data count = " + recCount);
		// No data lines means nothing to import; this counts as success with zero documents.
		if (recCount == 0) {
			return true;
		}

		if (!flwFile.exists()) {
			writeLog(" FLW CSV no file = " + flwFile.getAbsolutePath());
		} else {
			writeLog(" FLW CSV file = " + flwFile.getAbsolutePath());
			recCount = csvToDbTable.lineCount(flwFile.getAbsolutePath(), false);
			writeLog(" FLW CSV data count = " + recCount);
		}
		
		// A second converter reads the flow CSV once for each document row; its reader is closed
		// in the finally block below.
		final DocCsvToDbTable csvToDbTableFlow = new DocCsvToDbTable(context);
		csvToDbTableFlow.setEncode(context.getProperty().getValue("/file/csv/encode"));
		if (csvEncode != null && csvEncode.length() > 0) {
			csvToDbTableFlow.setEncode(csvEncode);
		}

		DocDbTable csvDataTable = null;
		if (flag) {
			csvDataTable = new DocDbTable(context, "CSV_DOC");
		} else {
			csvDataTable = new DocDbTable(context, "CSV_DOC2");
		}
	
		String[] colNames = csvDataTable.getColumns();
		for (int i = 0; i < colNames.length; i++) {
			DocFormInfoInterface formInfo = csvDataTable.getColumnInfo(colNames[i]);
			// Half-width kana is allowed in every string column of the import table, so such
			// values are accepted.
			if (formInfo instanceof DocFormInfoString) {
				DocFormInfoString formInfoString = ((DocFormInfoString)formInfo);
				formInfoString.setHalfKanaPerm(true);
			}
		}

		//CSVデータを1件ずつ読み込んで書類を登録する
		try {
		csvToDbTable.convert(docFile.getPath(), csvDataTable,
		new DocSelectCallback() {
			// Called once per CSV data line and always returns true. A row whose category does not
			// exist in the category tree counts as NG without opening a transaction, and the rows
			// after it are still read.
			public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception {
				writeLog(new StringBuilder(" DOC CSV data index = ").append(index).toString());
				DocDbTable csvDataTableFlow = getFlowCsvDataByCsvCode(dbRowData.getString("CSV_CODE"),
						flwFile, csvToDbTableFlow);

				if (dbRowData.getString("CAT_CODE") == null && defCatCode != null && defCatCode.length() > 0) {
					dbRowData.setString("CAT_CODE", defCatCode);
				}
				if (dbRowData.getString("DOC_MCOD") == null && defDocMcod != null && defDocMcod.length() > 0) {
					dbRowData.setString("DOC_MCOD", defDocMcod);
				}

				SltCategoryTreeMapV4 sltCategoryTreeMapV4 = SltCategoryTreeMapV4.getInstance(
						SvcServiceBatchDocumentRegist.this.context);
				DocCategoryTreeNodeCategoryV4 categoryNode = sltCategoryTreeMapV4.getCategoryNode(dbRowData.getString("CAT_CODE"));
				if (categoryNode == null) {
					writeLog(new StringBuilder("  no category ").append(dbRowData.getString("CAT_CODE")).toString());
					documentNgCounter++;
					documentCounter++;
					return true;
				}

				// The CSV file's directory is the base for relative attachment paths and is what
				// isCheckAttachPath compares with the temp directory.
				createOneDocumentFromCsvData(docFile.getParentFile().getAbsolutePath(), 
						dbRowData, csvDataTableFlow, flmCode, logMemo, flag);

				return true;
			}
		}, false);
		} finally {
			csvToDbTableFlow.closeReader();
		}

		return true;
	}

	/**
	 * Compares lowercased canonical paths, each ending with a separator: "/data/in/a/" starts with
	 * "/data/in/", but "/data/in2/" does not. The directory itself also counts as under itself.
	 */
	private boolean isUnderDirectory(File target, String dir) throws Exception {
		String targetPath = target.getCanonicalPath().toLowerCase() + File.separator;
		String dirPath = new File(dir).getCanonicalPath().toLowerCase();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return targetPath.startsWith(dirPath);
	}

	/**
	 * An empty or missing /dir option allows every path; otherwise the target must lie under one
	 * of the comma-separated entries.
	 */
	private boolean isAllowedPath(File target) throws Exception {
		String checkDir = this.getOptProperty().getValue("/dir");
		if (checkDir == null || checkDir.length() == 0) {
			return true;
		}
		for (String oneCheckDir : checkDir.split(",")) {
			if (isUnderDirectory(target, oneCheckDir)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes to the log file only, not to the result text.
	 */
	private void writeLog(String log) {
		writeLog(log, false);
	}
	
	/**
	 * registResultMessage must already exist, which registCreateCategoryOrDocument ensures before
	 * its first call.
	 */
	private void writeLog(String log, boolean isRegistMessageWrite) {
		// ログファイル作成前のエラーでも結果メッセージは残す
		if (localLog != null) {
			localLog.write(log);
		}
		if (isRegistMessageWrite) {
			registResultMessage.append(new StringBuilder(String.valueOf(log)).append(sep).toString());
		}
	}

	/**
	 * Writes one attachment's bytes to filePath. When duplicate exclusion is configured and T_DBR
	 * gives a non-empty DOC_DUCD, the bytes come from T_DABS by that code; otherwise they come
	 * from T_DAB by the document key. The stream is closed in finally even if the read fails.
	 */
	private void downloadAttachFile(String filePath, DocDbRowData datData) throws Exception {
		BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(filePath));
		try{
			String tableName = "T_DAB";
			String docCode = datData.getString("DOC_CODE");
			int comEdin = ((DocValueInteger)datData.getDocValue("COM_EDIN")).getValue();
			String comLang = datData.getString("COM_LANG");
			int attNumb = ((DocValueInteger)datData.getDocValue("ATT_NUMB")).getValue();
	
			if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
				String docDucd = this.getSvcFacilityFileV4().getDocDucd(docCode, comEdin, comLang, attNumb, "T_DBR");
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
	 * バイナリファイルの取得
	 *
	 * @param out
	 * @param tableName
	 * @param docCode
	 * @param comEdin
	 * @param comLang
	 * @param attNumb
	 * @throws Exception
	 */
	private void downloadBinaryFile(final OutputStream out, String tableName, String docCode, int comEdin, String comLang,
			int attNumb) throws Exception {
		// The four-part key (document code, edition, language, attachment number) selects one
		// attachment row.
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_LANG", comLang)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("ATT_NUMB", attNumb)));
		selectBinary(tableName, where, null, null, false, new DocISelectBinaryCallback() {
			// Copies the stream in chunks of bufSize bytes until read returns -1.
			public void onSelectData(InputStream inputStream, int bufSize) throws Exception {
				byte[] buf = new byte[bufSize];
				int len;
				while ((len = inputStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			}
		}, false);
	}

	/**
	 * バイナリファイルの取得
	 *
	 * @param out
	 * @param docDucd
	 * @throws Exception
	 */
	private void downloadBinaryFile(final OutputStream out, String docDucd) throws Exception {
		String tableName = "T_DABS";
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));
		DocISelectBinaryCallback callback = null;
		// Stored content that is compressed goes through the gzip callback, anything else through
		// the plain one.
		if (this.getSvcFacilityFileV4().isCompressed(docDucd, true)) {
		  callback = new DocOutputGzipCallbackV4(out);
		} else {
		  callback = new DocOutputNoGzipCallbackV4(out);
		}
		selectBinary(tableName, where, null, null, false, callback, false);
	}

	/**
	 * ファシリティ：ファイルをシステム管理者として利用する （遅延ロード時にインスタンスを生成する）
	 *
	 * @return ファシリティ：ファイル
	 * @throws Exception 例外
	 */
	private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {
		SvcFacilityFileV4 svc = (SvcFacilityFileV4) getSvc(SvcFacilityFileV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityFileV4(context);
			registSvc(SvcFacilityFileV4.class.getName(), svc);
		}
		return svc;
	}
}
