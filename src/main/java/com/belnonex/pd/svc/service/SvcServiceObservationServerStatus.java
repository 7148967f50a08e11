/*
 * Records this server's heartbeat in table T_SVI and maintains the other servers' rows from those
 * heartbeats. executeLocal upserts the row whose SVI_HOST equals the current server identity: an
 * existing row gets status running, a fresh summary and the current date, while a missing row is
 * inserted with status started. checkServer marks rows that have not been updated within checkTime
 * hours and are not already stopped as stopped, then sends a report listing them. deleteServer
 * removes rows whose REC_UYMD is older than deleteTime hours. Each write runs inside the inherited
 * begin/commit/rollback calls, and failures are mostly recorded in the result message and log
 * instead of being thrown.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalServerInformation;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one T_SVI row per server. checkTime and deleteTime are counted in hours, and kindserver is
 * resolved once per instance in the constructor.
 */
public class SvcServiceObservationServerStatus extends SvcService {
	// サービスの情報の使用状況
	private static final String SVI_STAT_STATUS_START = "10";//開始
	/**
	 * Written when an existing row is refreshed, while a newly inserted row gets the start status
	 * instead.
	 */
	private static final String SVI_STAT_STATUS_RUNING = "20";//稼働中
	/**
	 * Rows already at this status are excluded from checkServer's selection, so a stopped server
	 * is not reported again.
	 */
	private static final String SVI_STAT_STATUS_STOP = "50";//停止中

	// デフォルトのチェック間隔をセット
	private static final int DEFAULT_CHECK_TIME = 1;


	// デフォルトの削除間隔をセット
	private static final int DEFAULT_DELETE_TIME = 6;

	// チェック期間
	private int checkTime = DEFAULT_CHECK_TIME;

	// 削除期間
	private int deleteTime = DEFAULT_DELETE_TIME;

	// 種別サーバ
	private String kindserver = null;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SvcServiceObservationServerStatus.class);

	/**
	 * Builds the summary text that updateserver stores in SVI_DKEY on every run.
	 */
	private SvcServiceSystemInfo  createInfo = null;

	/**
	 * コンストラクタ
	 *
	 *
	 * @param prmContext
	 *            コンテキスト
	 * @param optProperty
	 *            プロパティ
	 * @param prmIsNeedCheckMultiExetute
	 *            多重実行チェック要否
	 * @param argPlanDateTime
	 *            実行予定日時
	 * @throws Exception
	 *             例外
	 */
	public SvcServiceObservationServerStatus(

			DocContext prmContext, UtlProperty optProperty,
			boolean prmIsNeedCheckMultiExetute, Date argPlanDateTime)
			throws Exception {


		super(prmContext, optProperty, prmIsNeedCheckMultiExetute,
				argPlanDateTime);

		// サービスクラス名をセット
		setServiceClassName("ObservationServerStatus");

		// Super クラスの初期化メソッドを起動
		super.init();

		// チェック周期をセット
		checkTime = optProperty.getInteger("/checktime",
				DEFAULT_CHECK_TIME);

		//削除周期をセット
		deleteTime = optProperty.getInteger("/deletetime",
				DEFAULT_DELETE_TIME);

		// 種別サーバ(サーバ識別子から全角・半角スペースを除去したキーで取得)
		kindserver = DocumalServerInformation.getInstance().getServerIdentity().replaceAll("　", "");
		kindserver = kindserver.replaceAll(" ", "");
		// The lookup key uses the identity with all spaces removed, e.g. "WEB 01" becomes
		// "/kindserver/WEB01". If that property is missing, an empty string is written to
		// SVI_KINM.
		kindserver = optProperty.getValue("/kindserver/" + kindserver, "");

		createInfo = new SvcServiceSystemInfo(prmContext, optProperty, prmIsNeedCheckMultiExetute, argPlanDateTime);

	}

	/**
	 * ローカル実行<br>
	 * <br>
	 * @return 成功時はtrue失敗したらFalse
	 * @throws Exception



	*/

	@Override
	public final boolean executeLocal() throws Exception {
		boolean ans = true;
		// The raw identity, spaces included, is used as the SVI_HOST key, unlike the key used for
		// the kindserver lookup.
		if (updateserver((DocumalServerInformation.getInstance().getServerIdentity()))){
			ans = true;
		}else{
			ans = false;
		}


		return ans;
	}

	/**
	 * サーバー情報 更新処理
	 *
	 * @param servername サーバ名
	 * @return 成功時:true、失敗時:false
	 * @throws Exception 処理例外
	 */
	private boolean updateserver(String servername)
			throws Exception {
		boolean ans = true;
		try {
			DocDbTable table = new DocDbTable(context, "T_SVI");

			DocValueInterface ageCodevalue = context.createValue("SVI_HOST",
					servername);
			DocWhere docAgeCodeWhere = new DocWhere(dbResFactory);
			docAgeCodeWhere.and(new DocWhereCompare(dbResFactory,
					DocWhereCompare.EQ, ageCodevalue));
			// Loads the rows matching this host. The same where clause restricts the later update.
			select(table, "T_SVI", docAgeCodeWhere, null, null);
			setAutoUpdField(true);

			Calendar now = Calendar.getInstance();

			//更新日
			DocValueInterface dateValue = context.createValue("SVI_CYMD",
					now.getTime());
			//要約語
			String message = createInfo.createinformation().toString();
			StringBuffer messageStringBuffer =new  StringBuffer(message);
			// Drops the first character of the summary, e.g. "Xabc" becomes "abc". An empty
			// summary makes this throw, and the outer catch then returns false.
			messageStringBuffer.deleteCharAt(0);
			message = messageStringBuffer.toString();

			//レコードが存在する場合
			if (table.getRowCount() != 0) {
				// Only the first matched row's values are set and written.
				table.rowFirst();
				if (!table.isEndOfRow()) {
					try {

						// トランザクション管理
						beginTransactionFromV4Controller();

						// 開発用
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(table.getString("SVI_HOST"));
						}

						// 情報の状態を稼働中に設定
						table.setString("SVI_STAT", SVI_STAT_STATUS_RUNING);
						// apiのkind
						table.setString("SVI_KINM", kindserver);

						// apiの要約情報設定
						table.setString("SVI_DKEY", message);

						// 更新日を設定
						table.setDocValue(dateValue);


						update(table, "T_SVI", docAgeCodeWhere);
						commitTransactionFromV4Controller();

						// 開発用
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("[SUCCESS]Server name：" +
									table.getString("SVI_HOST") +
									"　It succeeded in renewing the server.  ");
						}

						table.rowNext();

					} catch (Exception e) {
						// The whole accumulated result message is logged, and the transaction is
						// rolled back.
						getResultMessage().append(
								"[ERROR]Server name :" + servername + getServiceMessage("SRV042-E") + "\n");
						sysLog.errorWrite(getResultMessage().toString(), e);
						rollbackTransactionFromV4Controller();
						ans = false;
					}
				}

			} else {
				try {
					beginTransactionFromV4Controller();
					// A fresh table is used for the insert because the selected one has no rows.
					DocDbTable newtable = new DocDbTable(context, "T_SVI");
					// サーバーは存在しない場合、一行追加
					newtable.addRowData();
					newtable.setString("SVI_HOST", servername);
					// 種別
					newtable.setString("SVI_KINM", kindserver);
					// 情報状態(開始)
					newtable.setString("SVI_STAT", SVI_STAT_STATUS_START);
					// 更新日を設定
					newtable.setDocValue(dateValue);
					// apiの要約情報設定

					newtable.setString("SVI_DKEY", message);
					insert(newtable, "T_SVI");
					commitTransactionFromV4Controller();

					// 開発用
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(
								"[SUCCESS]Server name：" +
								 newtable.getString("SVI_HOST") +
								  "　It succeeded in registering the server. \n");
					}

				} catch (Exception e) {
					rollbackTransactionFromV4Controller();
					ans = false;
					getResultMessage().append(
							"[ERROR]Server name :" + servername + "\t" + getServiceMessage("SRV041-E") + "\n");
					sysLog.errorWrite(getResultMessage().toString(), e);
				}
			}

		} catch (Exception e) {
			// Reached for failures in the select or in building the summary, before any
			// transaction has begun.
			sysLog.errorWrite(e.getMessage(), e);
			ans = false;
		}
		return ans;
	}

	/**
	 * サーバー状態チェック処理<br>
	 * <br>
	 * <p>
	 * チェック期間を過ぎても更新のないサーバを停止中に設定し、結果を通知します。
	 * </p>
	 *
	 * @return 対象サーバが無い場合:true、それ以外:false
	 * @throws Exception
	 *             設定エラー、DB取得エラー
	 */
	public final boolean checkServer() throws Exception {
		int count = 0;
		String subject;
		// Stays false unless no rows match, so a run that processes rows, or one that fails,
		// returns false.
		boolean ans = false;
		StringBuilder body = new StringBuilder();
		try {

			DocDbTable table = new DocDbTable(context, "T_SVI");
			// 時間設定
			Calendar now = Calendar.getInstance();
			// SVI_CYMD,情報の更新日を設定
			DocValueInterface dateValue = context.createValue("SVI_CYMD", now.getTime());
			// The date for SVI_CYMD was captured before this shift, so it holds the current time.
			// With checkTime=1 and the time now 10:00, the cutoff is 09:00, and rows with REC_UYMD
			// at or before 09:00 and a status other than "50" are selected.
			now.add(Calendar.HOUR_OF_DAY, -checkTime);
			// REC_UYMD,チェック期間前の時間を設定
			DocValueInterface ageCodevalue = context.createValue("REC_UYMD", now.getTime());
			// SVI_STAT,ステータス
			DocValueInterface codevalue = context.createValue("SVI_STAT", SVI_STAT_STATUS_STOP);
			DocWhere docAgeCodeWhere = new DocWhere(dbResFactory);
			docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.LE, ageCodevalue));
			docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, codevalue));
			select(table, "T_SVI", docAgeCodeWhere, null, null);
			setAutoUpdField(true);

			count = table.getRowCount();

			// The count header goes into the mail body first. A count of zero returns below before
			// any report is sent.
			body.append(getServiceMessage("SRV041-I", new Object[] {count}) + "\n\n");

			if (table.getRowCount() == 0) {
				//サーバーが存在しない場合、ログを出力します。
				sysLog.debugWrite(getServiceMessage("SRV040-I"));
				return true;
			}else{
				table.rowFirst();
				while (!table.isEndOfRow()) {
					try {

						// トランザクション管理
						beginTransactionFromV4Controller();

						// 開発用
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(table.getString("SVI_HOST"));
						}

						// 情報の状態を停止中に設定
						table.setString("SVI_STAT", SVI_STAT_STATUS_STOP);
						// 情報の更新日を設定
						table.setDocValue(dateValue);

						// Each row is updated by its own host key in its own transaction, so one
						// failure rolls back only that row and the loop continues.
						DocValueInterface code = context.createValue("SVI_HOST", table.getString("SVI_HOST"));
						DocWhere CodeWhere = new DocWhere(dbResFactory);
						CodeWhere.and(new DocWhereCompare(dbResFactory,
								DocWhereCompare.EQ, code));

						update(table, "T_SVI", CodeWhere);
						commitTransactionFromV4Controller();

						// メール出力用
						body.append(getServiceMessage("SRV045-I", new Object[] {table.getString("SVI_HOST")}) + "\n");
						// 開発用
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(getServiceMessage("SRV045-I",
									new Object[] {table.getString("SVI_HOST")}));
						}

					} catch (Exception e) {
						rollbackTransactionFromV4Controller();
						// Failures are also listed in the mail body, and the cursor still advances
						// at the rowNext below.
						body.append("[ERROR] SVI_HOST :"+ table.getString("SVI_HOST")
								+ "\t"+ getServiceMessage("SRV040-E")+ "\n");
						sysLog.errorWrite("[ERROR] SVI_HOST :"+ table.getString("SVI_HOST")
								+ "\t"+ getServiceMessage("SRV040-E")+ "\n",e);
					}
					table.rowNext();
				}

				// One report is sent after all rows are processed, covering both stopped and
				// failed hosts.
				subject = getServiceMessage("SRV044-I");

				// ロケールに合わせた件名を送信
				sendResultReport(subject, createBody(context
						.getMainLocale().getLanguage(), body.toString()));

			}

		} catch (Exception e) {
			// An exception here means the report is not sent, and the method returns false.
			getResultMessage().append(getServiceMessage("SRV040-E")  + "\n");
			sysLog.errorWrite(getResultMessage().toString(), e);
		}
		return ans;

	}

		/**
		 * サーバ削除処理<br>
		 * <br>
		 * <p>
		 * 削除期間を過ぎたサーバ情報を削除します。
		 * </p>
		 *
		 * @return 成功時:true、失敗時:false
		 * @throws Exception
		 *             設定エラー、DB取得エラー
		 */
		public final boolean deleteServer() throws Exception {
			// The transaction starts before the deleteTime check, so the early-exit path must roll
			// it back.
			beginTransactionFromV4Controller();
			try {
				Calendar now = Calendar.getInstance();
				// 削除時間を設定
				now.add(Calendar.HOUR_OF_DAY, -deleteTime);

				// 削除周期0以下の時、削除しません。
				if (deleteTime <= 0) {
					rollbackTransactionFromV4Controller();
					return true;
				}

				// Rows of any status are deleted. With deleteTime=6 and the time now 10:00, every
				// row with REC_UYMD at or before 04:00 is removed.
				DocValueInterface agecodevalue = context.createValue("REC_UYMD", now.getTime());
				DocWhere docAgeCodeWhere = new DocWhere(dbResFactory);
				docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.LE,agecodevalue));

				// The number of rows returned by delete is what appears in the SRV043-I message.
				int count = delete("T_SVI", docAgeCodeWhere);
				commitTransactionFromV4Controller();

				getResultMessage().append(getServiceMessage("SRV043-I", new Object[] {count}) + "\n\n");
				sysLog.debugWrite(getServiceMessage("SRV043-I", new Object[] {count}) + "\n");

				return true;
			} catch (Exception e) {
				rollbackTransactionFromV4Controller();
				getResultMessage().append(getServiceMessage("SRV043-E") + "\n");
				sysLog.errorWrite(getServiceMessage("SRV043-E") + "\n", e);
				return false;
			}
		}



}
