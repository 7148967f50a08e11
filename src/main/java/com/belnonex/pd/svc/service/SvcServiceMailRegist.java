/*
 * Polls a POP3 mailbox and turns each message whose subject starts with PD-REGIST or PD-DRAFT into
 * a new document flow, filling document fields from "item:value" lines in the body and uploading
 * the attachments. mailRegist drives the run: for each message checkSubject fills the shared
 * fields flwCode, catCode, usrLgcd and cmpCode, resetDocAccount switches the context account, and
 * createFlow and setDocumentDataFromMail then create and fill the document inside one transaction
 * per message. Each message is answered through sendResultReply unless its sender has no address
 * or matches noMail. A summary report goes out at the end when a message failed or /pop3/result is
 * on. The shared fields are reset for every message, and mailRegist is synchronized so two callers
 * cannot interleave them.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAccountException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.category.SvcSecurityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlPop3;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.model.params.ParamsFlow;
import com.belnonex.pd.v4.utility.UtilMultiLang;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcServiceMailRegist extends SvcService {

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceMailRegist.class);

	/**
	 * Used when /pop3/maxmailnumber is not set; it caps how many messages one run reads.
	 */
	private static final int DEFAULT_MAX_MAIL_NUMBER = 10;
	private static final int DEFAULT_POP3_PORT = 110;

	/**
	 * POP3サーバ名
	 */
	private String pop3ServerName = null;
	/**
	 * POP3ポート
	 */
	private int pop3ServerPort = DEFAULT_POP3_PORT;
	/**
	 * POP3ユーザ
	 */
	private String pop3Username = null;
	/**
	 * POP3パスワード
	 */
	private String pop3Password = null;
	/**
	 * 文字コード 
	 */
	private String encode = null;
	/**
	 * 件名の先頭キーワード
	 */
	private static final String PD_REGIST = "PD-REGIST";
	private static final String PD_DRAFT = "PD-DRAFT";

	/**
	 * Per-message state written by checkSubject and read by createFlow, checkCategoryAuth and
	 * resetDocAccount; mailRegist clears all four before each message so no value leaks into the
	 * next one.
	 */
	private String flwCode = "";
	private String catCode = "";
	private String usrLgcd = "";
	private String cmpCode = "";

	/**
	 * Run options loaded once by initMailRegist from the /pop3 option keys; noMail names an
	 * address that is never sent a reply.
	 */
	private boolean isDebug = false;
	private boolean isDelete = false;
	private int maxMailNumber = 0;
	private boolean isResult = false;
	private String noMail = "";

	/**
	 * テンポラリディレクトリルート名。
	 */
	public static final String TEMP_DIR_ROOT = "mailRegist";

	/**
	 * テンポラリディレクトリ頭文字。
	 */
	public static final String TEMP_DIR_HEAD = "mrd_";

	/**
	 * Runs the base service setup and then loads the POP3 options, so an instance is ready for
	 * executeLocal as soon as it is constructed.
	 */
	public SvcServiceMailRegist(DocContext context, UtlProperty optProperty, 
			boolean isNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

		initMailRegist();
	}

	/**
	 * 初期化処理です．
	 */
	private void initMailRegist() throws Exception {
		setServiceClassName("MailRegist");
		super.init();
		
		// Unlike the other options, the port is read without a fallback value, so the field
		// initializer DEFAULT_POP3_PORT is replaced by whatever getInteger returns.
		pop3ServerName = getOptProperty().getValue("/pop3/server");
		pop3ServerPort = getOptProperty().getInteger("/pop3/port");
		pop3Username = getOptProperty().getValue("/pop3/user");
		pop3Password = getOptProperty().getValue("/pop3/pass");
        isDebug = getOptProperty().getBoolean("/pop3/debug",false);
		isDelete = getOptProperty().getBoolean("/pop3/delete",true);
        maxMailNumber = getOptProperty().getInteger("/pop3/maxmailnumber",DEFAULT_MAX_MAIL_NUMBER);
        isResult = getOptProperty().getBoolean("/pop3/result",true);
		noMail = getOptProperty().getValue("/pop3/nomail", "regist@mail.example");

		// アカウントを既定ユーザで初期化する．
		DocAccount docAccount = new DocAccount();
		// Installs the default account so the context has a user before any mail is read;
		// resetDocAccount later falls back to the same user code.
		docAccount.setAccountFromDB("US00000011", context);
		context.setAccount(docAccount);
	}

	@Override
	public final boolean executeLocal() throws Exception {
		return mailRegist();
	}


	/**
	 * mailRegistの本体処理です。
	 *
	 * @return  boolean 成功：true 失敗：false
	 */
	public final synchronized boolean mailRegist() throws Exception {

		boolean ans = true;
		int totalCount = 0;
		int okCount = 0;
		int ngCount = 0;
		int ngFlowCount = 0;
		int ngSubjectCount = 0;

		UtlProperty res = context.getResource();
		
		setSendResultErrorMessage(false);	// 結果メールを送信しないです。

		// メッセージエリアの初期配列要素を設定します。
		StringBuilder resultMessage = getResultMessage();

		// The run log is built in this local builder and is only used at the end, as the body
		// passed to createBody for the result report.
		resultMessage = new StringBuilder();
		resultMessage.append(getServiceMessage("SER010-I") + "\n");	// 開始

		// POP3 Readのインスタンス作成
		UtlPop3 utlPop3 = new UtlPop3();

		// Reads at most maxMailNumber messages and passes the /pop3/delete and /pop3/debug flags
		// through to UtlPop3.
		utlPop3.readMail(pop3ServerName, pop3ServerPort, pop3Username, pop3Password, maxMailNumber, isDebug, isDelete);

		// The message, text and attachment arrays are read as parallel arrays, so index i in each
		// must refer to the same mail.
		Message[] messageAll = utlPop3.getMailMessage();
		MimeMessage[] mimeMessageAll = new MimeMessage[messageAll.length];
		StringBuffer[] textAll = utlPop3.getMailText();
		Vector[] attachAll = utlPop3.getMailAttach();

		if (messageAll != null) {
			totalCount = messageAll.length;

			for (int i = 0; i < messageAll.length; i++) {
				Address[] from = messageAll[i].getFrom();
				Address[] replyTo = messageAll[i].getReplyTo();
				// A non-empty Reply-To replaces From, so both the log line and the reply go to the
				// Reply-To addresses.
				if (replyTo != null && replyTo.length > 0) {
					from =  replyTo;
				}
				StringBuilder replyMessage = new StringBuilder();

				String subject = UtlString.n2s(messageAll[i].getSubject()).trim();
				String strBody = textAll[i].toString();

				// The Message-ID is kept so that the reply can be tied to the original mail
				// through setReplyMailMesID.
				mimeMessageAll[i] = (MimeMessage)messageAll[i];
				String mailMesId = mimeMessageAll[i].getMessageID();

				flwCode = "";
				catCode = "";
				usrLgcd = "";
				cmpCode = "";
				resultMessage.append("\nNo." + String.valueOf(i + 1) + " SUBJECT=" + subject + "\n");
				resultMessage.append("  From : " + from[0].toString() + "\n");

				try {
					// A wrong prefix is thrown from outside the inner try, so no transaction has
					// been started and no rollback runs; the message counts in both ngSubjectCount
					// and ngCount.
					if (!(subject.startsWith(PD_REGIST) || subject.startsWith(PD_DRAFT))) {
						ngSubjectCount ++;
						Object[] obj = {subject};
						resultMessage.append("  " + getServiceMessage("SER570-E", obj) + "\n");
						replyMessage.append("  " + getServiceMessage("SER570-E", obj) + "\n");
						throw new Exception("  Subject: 1st Parameter Error.");
					}

					try {
						// Everything from subject parsing onward runs in one transaction, so any
						// failure for this mail rolls back its flow and document.
						beginTransactionFromV4Controller();
						praseSubject(resultMessage, replyMessage, subject);
						Hashtable<String, String> hashBody = parseBodyLine(strBody);
						// The account is switched before the category check and flow creation, so
						// the document is registered as the user named in the subject, or as the
						// default user.
						DocAccount docAccount = resetDocAccount(resultMessage, replyMessage);

						SvcDetailDocumentDocV4.Bean bean = null;

						// フロー、カテゴリ指定があったときのみ
						if (flwCode.length() > 0) {
							DocValueString logMemo = (DocValueString)context.createValue("LOG_MEMO");
							SvcDetailFlowV4.Bean flowBean = null;
							try {
								// カテゴリ権限チェック
								checkCategoryAuth(resultMessage, replyMessage, docAccount);
								// フローの作成
								flowBean = createFlow(resultMessage, replyMessage, logMemo);
								// The creation action is taken as the first action of the first
								// action box; its keys identify the document that
								// setDocumentDataFromMail fills.
								SvcFloCreActBean creAct = (SvcFloCreActBean)flowBean.getFlowBean().getActBox(0).getAction(0);
								// データのセット
								bean = setDocumentDataFromMail(utlPop3, hashBody, logMemo, creAct, attachAll[i]);

								// The flow is deployed before approval. PD-REGIST then approves
								// the creation step at once, while PD-DRAFT leaves the deployed
								// flow waiting at that step.
								flowBean.getFlowBean().deploy(context);
								if (subject.startsWith(PD_REGIST)) {
									try {
										creAct.approve(context);
									} catch (Exception e) {
										// Only approval failures are counted in ngFlowCount;
										// failures in the category check, flow creation or data
										// setting fall into the "other" count of the summary.
										ngFlowCount ++;
										Object[] obj = {bean.getDocRowData().getString("DOC_CODE")};
										resultMessage.append("  " + getServiceMessage("SER540-E", obj) + "\n");
										replyMessage.append("  " + getServiceMessage("SER540-E", obj) + "\n");
										throw e;
									}
								}
							} catch (Exception e) {
								// The exception text is written to the run log only, not to the
								// reply, and then rethrown so the outer handler rolls back.
								resultMessage.append("  " + e.toString() + "\n");
								throw e;
							}
						}
						Object[] obj = {bean.getDocRowData().getString("DOC_CODE")};
						resultMessage.append("  " + getServiceMessage("SER550-I", obj) + "\n");
						// The outcome line is inserted at the start of the reply, above the detail
						// lines gathered so far, and is followed by a blank line.
						replyMessage.insert(0, getServiceMessage("SER550-I", obj) + "\n\n");
						// Commit comes after the messages are built and before okCount is raised,
						// so a failing commit is rolled back and counted as NG, not OK.
						commitTransactionFromV4Controller();

						okCount ++;
					} catch (Exception e) {
						rollbackTransactionFromV4Controller();
						throw e;
					}

				} catch (Exception e) {
					LOGGER.error("MailRegist NG ", e);
					// One failed mail marks the whole run as failed, which also forces the result
					// report to be sent.
					ans = false;
					Object[] obj = {""};
					resultMessage.append("  " + getServiceMessage("SER560-I", obj) + "\n");
					replyMessage.insert(0, getServiceMessage("SER560-I", obj) + "\n\n");
					ngCount ++;
				} finally {
					// The reply is sent for every mail, including those with a bad prefix; a reply
					// failure is only logged and changes no counter.
					try {
						// 返信処理
						sendResultReply(from, "Re:" + subject, replyMessage.toString(), mailMesId, context.getMainLocale());
					} catch (Exception e) {
						LOGGER.error("Reply error Subject:" + subject, e);
					}
				}
			}
		}

		// Summary as total/ok/ng(flow/subject/other); for example, 5 mails with 3 OK, 1 approval
		// failure and 1 bad prefix give 5/3/2(1/1/0).
		resultMessage.append("\n  " + res.getValue("/str" + getServicePrefix() + "/result") + 
				totalCount + "/" + okCount + "/" + ngCount + "(" + ngFlowCount + "/" + ngSubjectCount + "/" + String.valueOf(ngCount - ngFlowCount - ngSubjectCount) + ")\n\n");

		resultMessage.append(getServiceMessage("SER020-I"));	// 終了

		// エラー時、または成功時も強制的に結果メールを送信するオプション（[/pop3/result]の値）がON
		// かつ、取り込んだメールが１通以上の場合のみ結果メールを送信する。
		if ((!ans || isResult) && totalCount > 0) {
			String subject = getServiceMessage("SER030-I");
			if (!ans) {
				subject = getServiceMessage("SER040-I");
			}
			this.sendResultReport(subject, this.createBody(context.getMainLocale().getLanguage(), resultMessage.toString()));
		}

		return ans;
	}

	private SvcDetailFlowV4.Bean createFlow(StringBuilder resultMesseage, StringBuilder replyMessage, DocValueString logMemo) throws Exception {
		SvcDetailFlowV4.Bean flowBean = null;
		try {
			// Builds the flow from the codes parsed out of the subject and inserts it; any failure
			// adds SER530-E with the flow code to both builders and is rethrown.
			flowBean = getSvcDetailFlowV4().createImplForSystem(new ParamsFlow(flwCode, catCode));

			// フロー作成
			getSvcDetailFlowV4().insert(flowBean, logMemo);
		} catch (Exception e) {
			Object[] obj = {flwCode};
			resultMesseage.append("  " + getServiceMessage("SER530-E", obj) + "\n");
			replyMessage.append("  " + getServiceMessage("SER530-E", obj) + "\n");
			throw e;
		}

		return flowBean;
	}

	private void checkCategoryAuth(StringBuilder resultMesseage, StringBuilder replyMessage, DocAccount docAccount) throws Exception {
		// カテゴリ権限チェック
		if (!getSvcSecurityCategoryV4().haveAuthority(catCode, docAccount.getUserCode(), "30")) {
			Object[] obj = {catCode};
			resultMesseage.append("  " + getServiceMessage("SER520-E", obj) + "\n");
			replyMessage.append("  " + getServiceMessage("SER520-E", obj) + "\n");
			throw new Exception ("  Category Authority Error. " + catCode);
		}
	}

	/**
	 * A login id that cannot be resolved only records SER510-E and does not stop the mail; the
	 * document is then created under the default account.
	 */
	private DocAccount resetDocAccount(StringBuilder resultMesseage, StringBuilder replyMessage) throws Exception {
		// アカウントの再設定
		// ドキュメントを登録するユーザを再設定
		DocAccount docAccount = new DocAccount();
		if (usrLgcd != null && usrLgcd.length() > 0) {
			try {
				docAccount.setAccountFromDBusrLgcd(usrLgcd, cmpCode, context);
			} catch (DocAccountException dae) {
				Object[] obj = {usrLgcd};
				resultMesseage.append("  " + getServiceMessage("SER510-E", obj) + "\n");
				replyMessage.append("  " + getServiceMessage("SER510-E", obj) + "\n");
			}
		}
		// Covers both an empty login id in the subject and a lookup that left the account without
		// a user code.
		if (docAccount.getUserCode() == null) {
			docAccount.setAccountFromDB("US00000011", context);
		}

		// IPアドレスを固定値に設定した上で，アカウントの設定を行う．
		docAccount.setIpAddress("127.0.0.1");
		context.setAccount(docAccount);
		return docAccount;
	}

	/**
	 * Copies a checkSubject error into both the run log and the reply before rethrowing; those
	 * messages already begin with two spaces, so they line up with the other detail lines.
	 */
	private void praseSubject(StringBuilder resultMesseage, StringBuilder replyMessage, String subject) throws Exception {
		try {
			// 件名チェック
			checkSubject(subject);
		} catch (Exception e) {
			resultMesseage.append(e.getMessage() + "\n");
			replyMessage.append(e.getMessage() + "\n");
			throw e;
		}
	}

	/**
	 * Loads the document made by the creation action, copies the body fields into it, writes each
	 * attachment to a temporary file for upload and then saves the document.
	 */
	private SvcDetailDocumentDocV4.Bean setDocumentDataFromMail(UtlPop3 utlPop3, Hashtable<String, String> hashBody, 
			DocValueString logMemo, SvcFloCreActBean creAct, Vector<Object> attachAll) throws Exception {


		// 作成したドキュメントの ｷｰ情報 を取得する。
		KeyDocument keyDocument = new KeyDocument(
				creAct.getDocCode().getString(),
				((DocValueInteger)creAct.getComEdin()).getValue(),
				null,
				((DocValueInteger)creAct.getAcbNumb()).getValue(),
				null);
		// ドキュメント詳細の取得
		SvcDetailDocumentDocV4.Bean bean = getSvcDetailDocumentDocV4().createImplForSystem(keyDocument);

		// ドキュメントのテキストデータを設定する．
		setDocData(hashBody, creAct.getDocMcod().getString(), bean.getDocRowData());

		// The temporary directory exists only when there are attachments, so finally has to check
		// for null before it destroys the directory.
		SvcTempdirControl svcTemp = null;
		try {
			// ファイルがあれば読み込み
			if (attachAll.size() > 0) {
				List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
				svcTemp = new SvcTempdirControl(context, TEMP_DIR_ROOT, TEMP_DIR_HEAD);
				svcTemp.createTemporaryDir();

				for (int j = 0; j < attachAll.size(); j++) {
					// On disk each part is stored as fleFile1, fleFile2 and so on, while the name
					// taken from the mail part becomes the client file name.
					String name = "fleFile" + String.valueOf(j + 1);
					String fileName = utlPop3.getFileName((Part)attachAll.get(j));
					File file = new File(svcTemp.getTemporaryDirAbsolutePath(), name);
					OutputStream os = new FileOutputStream(file);
					utlPop3.fileOutput((Part)attachAll.get(j), os);
					UploadFile uploadFile = new UploadFile(fileName, file.getAbsolutePath());
					uploadFile.setClientFileName(fileName);
					uploadFile.setFileSize(file.length());
					uploadFiles .add(uploadFile);
				}
				// 作成したファイルからアップロード状態にする
				getSvcDetailDocumentDocV4().uploadFiles(uploadFiles, bean, true);
			}
			// ドキュメント更新
			getSvcDetailDocumentDocV4().update(bean, (SltFileExpOption)null);
		} catch (Exception e) {
			throw e;
		} finally {
			// The temporary files are removed whether the upload and update succeed or throw.
			if (svcTemp != null) {
				svcTemp.destroy();
			}
		}

		return bean;
	}

	/**
	 * Only fields defined in the document master are filled; body items that match no field are
	 * ignored.
	 */
	private void setDocData(Hashtable<String, String> hashBody, String docMcod, DocDbRowData rowData) throws Exception {

		// ドキュメントマスタに設定されている項目と一致するものをドキュメントの値として設定
		SvcDetailDocumentMasterDomV4.Bean domBean = getSvcDetailDocumentMasterDomV4().createImpl(new KeyDocumentMaster(docMcod));
		List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList = domBean.getDimList();
		for (SvcDetailListDocumentMasterDimV4.Bean dimBean: dimBeanList) {
			// The body item name is matched first against the field's column name DIM_DBIT and
			// then against its multi-language display names.
			String dimDbit = dimBean.getDimRowData().getString("DIM_DBIT");
			String dimNam = dimBean.getDimRowData().getString("DIM_NAMM");

			if (hashBody.containsKey(dimDbit)) {
				rowData.setString(dimDbit, hashBody.get(dimDbit));
			} else {
				if (dimNam != null) {
					// When several language labels appear in the body, the first label in the list
					// order wins.
					List<String> multiLangList = UtilMultiLang.getSeparateListFromMultiLangString(((DocValueMultiLangString)dimBean.getDimRowData().getDocValue("DIM_NAMM")).getValue());
					for (int i = 0 ; i < multiLangList.size(); i++) {
						if (hashBody.containsKey(multiLangList.get(i))) {
							rowData.setString(dimDbit, hashBody.get(multiLangList.get(i)));
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 復帰データの送信
	 * メールを送信します。 
	 *
	 * @param  Address[] toAddress   送信先メールアドレス
	 * @param  String subject 件名
	 * @param  String body 本文 
	 * @param  String replyMessageId replyMessageId
	 * @param  UtlLocale locale ユーザロケール
	 * @return boolean
	 */
	private boolean sendResultReply(Address[] toAddress, String subject, String body, String replyMessageId, UtlLocale locale) throws Exception {
		// The mail encoding comes from the resource for the given locale and is stored in the
		// encode field before use.
		UtlProperty res = context.getResource(locale);
		encode = res.getValue("/client/mail/encode");

		// FROMメールアドレスを取得する．
		String fromAddress = SvcService.getFromMailAddress(context);

		// FROMメール表示名を取得する．
		String fromName = SvcService.getFromMailName(context);

		// Returns false without sending when there is no address, or when any address equals
		// noMail, so the loop prevents replies to the registration address itself.
		if(toAddress == null || toAddress.length == 0) {
			return false;
		} else {
			for (int i = 0; i < toAddress.length; i++) {
				if (noMail.equals(UtlPop3.parseAddress(toAddress[i]))) {
					return false;
				}
			}
		}

		try {
			// 応答メール送信
			UtlMail mail = new UtlMail(
					this.getSmtpServerName(),
					this.getSmtpServerPort(),
					encode,
					context.getProperty().getBoolean("/mail/debug", false),
					context.getProperty().getBoolean("/mail/toundisclosed", false),
					UtlMailSmtpAuthInfo.createUtlMailSmtpAuthInfo(),
					context.getAccount().getDocCompanyV4());

			mail.setFrom(fromAddress, UtlString.n2s(fromName));
			// One mail goes to all reply addresses, each added without a display name.
			for (int i = 0; i < toAddress.length; i++) {
				mail.addTo(UtlPop3.parseAddress(toAddress[i]), "");
			}

			mail.setReplyMailMesID(replyMessageId);
			mail.setSubject(UtlString.n2s(subject));
			mail.setBody(UtlString.n2s(body), encode);

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("送信者への返信メール " + fromName + "(" + fromAddress + ") => " + "(" + toAddress[0] + ")");
			}

			mail.send(encode);
		} catch (Exception e) {

			LOGGER.error(e.getMessage(), e);
			// Logs the cause and rethrows it as SVC210-E naming the first address; mailRegist
			// catches this in its finally block.
			Object[] objs = {UtlString.n2s(String.valueOf(toAddress[0]))};
			throw new DocSvcException("SVC210-E", objs);
		}

		return true;
	}

	/**
	 * 件名のチェック
	 *
	 * @param  String subject 件名
	 *             PD-REGIST(またはPD-DRAFT) フローコード カテゴリコード [ログインID [会社URL ID]]
	 * @return void
	 */
	private void checkSubject(String subject) throws Exception {

		// Fixed offsets: with PD-REGIST (length 9) the flow code is characters 10 to 23, the
		// category code 25 to 38 and the login part from 40, so one separator character follows
		// each code.
		int codeLength = 15;
		int codeLength2 = 30;

		if (subject.startsWith(PD_REGIST)) {

			// For example, "PD-REGIST " + 14-character flow code + " " + 14-character category
			// code + " user01" yields usrLgcd "user01"; a subject shorter than 39 characters makes
			// substring throw, and the mail is counted as NG.
			flwCode = subject.substring(PD_REGIST.length() + 1, PD_REGIST.length() + codeLength);
			catCode = subject.substring(PD_REGIST.length() + 1 + codeLength, PD_REGIST.length() + codeLength2);

			if (subject.length() > PD_REGIST.length() + 1 + codeLength2) {
				usrLgcd = subject.substring(PD_REGIST.length() + 1 + codeLength2);
			}
		} else if (subject.startsWith(PD_DRAFT)) {

			// PD-DRAFT is one character shorter, so every offset is one lower: flow code 9 to 22,
			// category code 24 to 37, login part from 39.
			flwCode = subject.substring(PD_DRAFT.length() + 1, PD_DRAFT.length() + codeLength);
			catCode = subject.substring(PD_DRAFT.length() + 1 + codeLength, PD_DRAFT.length() + codeLength2);

			if (subject.length() > PD_DRAFT.length() + 1 + codeLength2) {
				usrLgcd = subject.substring(PD_DRAFT.length() + 1 + codeLength2);
			}
		}

		if (usrLgcd != null) {
			usrLgcd = usrLgcd.trim();
		}

		// A space after the login id (at index above 0) splits off a company URL id; for example,
		// "user01 acme" gives login "user01" and URL id "acme".
		if (usrLgcd.indexOf(" ") > 0) {
			String companyUrlId = usrLgcd.substring(usrLgcd.indexOf(" ") + 1);
			usrLgcd = usrLgcd.substring(0, usrLgcd.indexOf(" "));
			// The company code is resolved only when login ids are not unique across companies; an
			// empty result fails the mail with SER580-E naming the URL id.
			if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
				cmpCode = "GR00000051";

				SvcFacilityGroupV4 svcFacilityGroupV4 = new SvcFacilityGroupV4(context);
				cmpCode = svcFacilityGroupV4.getCompanyInformationByCompanyUrlId(companyUrlId);
				if (cmpCode == null || cmpCode.length() == 0) {
					Object[] obj = {companyUrlId};
					throw new Exception("  " + getServiceMessage("SER580-E", obj));
				}
			}
		}

		// The code field is cleared before the throw, so no invalid code stays in the shared
		// state.
		if (!flwCode.startsWith("FM")) {
			String oldFlwCode = flwCode;
			flwCode = "";
			Object[] obj = {oldFlwCode};
			throw new Exception("  " + getServiceMessage("SER580-E", obj));
		}

		if (!catCode.startsWith("CF")) {
			String oldCatCode = catCode;
			catCode = "";
			Object[] obj = {oldCatCode};
			throw new Exception("  " + getServiceMessage("SER590-E", obj));
		}
	}

	/**
	 * 本文のチェック
	 *
	 * @param  String allBody 本文全体
	 *             項目A:値A
	 *             項目B:値B
	 *             項目C:値C
	 * @return Hashtable<String, String>
	 *             KEY=項目
	 *             VALUE=値
	 */
	private Hashtable<String, String> parseBodyLine(String allBody) {

		// beforeItem is the last item seen and beforeLine collects its continuation lines, which
		// are added to that item's value when the next item, a blank line or the end of the body
		// arrives.
		String beforeItem = "";
		StringBuilder beforeLine = new StringBuilder();

		Hashtable<String, String> hash = new Hashtable();
		// replaceSpaceChar puts a space before each CR so a blank line survives StringTokenizer,
		// which skips empty tokens, as the token " ".
		String newAllBody = replaceSpaceChar(allBody);
		// 改行で区切ってデータを編集
		StringTokenizer st = new StringTokenizer(newAllBody, "\r\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();

			// Removes the one space added before CR, which turns a blank line into "" for the
			// branch below.
			if (line != null && line.endsWith(" ")) {
				line = line.substring(0, line.length() - 1);
			}

			int index = line.indexOf(":");
			// The colon must come after at least one character; the item is the text before the
			// first colon and the value is everything after it, spaces included, and a repeated
			// item overwrites the earlier value.
			if (index > 0) {
				if (beforeItem.length() > 0 && beforeLine.length() > 0) {
					String oldVale = hash.get(beforeItem);
					hash.put(beforeItem, oldVale + beforeLine.toString());
					beforeItem = "";
				}

				String item = line.substring(0, index);
				String value = line.substring(index + 1);
				beforeItem = item;
				beforeLine = new StringBuilder();
				hash.put(item, value);
			} else if (line != null && line.length() == 0) {
				if (beforeItem.length() > 0) {
					String oldVale = hash.get(beforeItem);
					if (beforeLine.length() > 0) {
						hash.put(beforeItem, oldVale + beforeLine.toString() + "\r\n");
					} else {
						hash.put(beforeItem, oldVale + "\r\n");
					}
				}
				beforeLine = new StringBuilder();
			} else {
				// A line without a usable colon continues the previous item and keeps its CRLF in
				// front.
				beforeLine.append("\r\n" + line);
			}
		}
		// Flushes continuation lines that were still pending at the end of the body.
		if (beforeItem.length() > 0 && beforeLine.length() > 0) {
			String oldVale = hash.get(beforeItem);
			hash.put(beforeItem, oldVale + beforeLine.toString());
		}
		return hash;
	}

	/**
	 * 空の改行だけのレコードに編集します。
	 *
	 * @param  String objStr 編集前の文字列
	 * @return String 編集後の文字列
	 */
	private static String replaceSpaceChar(String objStr) {
		// Copies the string one character at a time and puts a space before every CR; bodies that
		// use LF alone are left unchanged.
		StringBuffer replaceStr = new StringBuffer("");

		for (int i = 0; i < objStr.length(); i++) {
			if (objStr.substring(i, i + 1).equals("\r")) {
				replaceStr.append(" \r");
			} else {
				replaceStr.append(objStr.substring(i, i + 1));
			}
		}
		return replaceStr.toString();
	}


	/**
	 * カテゴリサービスクラスの取得
	 *
	 * @return SvcSecurityCategoryV4
	 */
	private SvcSecurityCategoryV4 getSvcSecurityCategoryV4() throws Exception {
		// Looks the service up under its class name and creates and registers it on first use, so
		// later calls in the same run share one instance.
		SvcSecurityCategoryV4 svc = (SvcSecurityCategoryV4) getSvc(SvcSecurityCategoryV4.class.getName());
		if (svc == null) {
			svc = new SvcSecurityCategoryV4(context);
			registSvc(SvcSecurityCategoryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * フロー詳細クラスの取得
	 *
	 * @return SvcDetailFlowV4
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
	 * ドキュメントマスタ詳細クラスの取得
	 *
	 * @return SvcDetailDocumentMasterDomV4
	 */
	private SvcDetailDocumentMasterDomV4 getSvcDetailDocumentMasterDomV4() throws Exception {
		SvcDetailDocumentMasterDomV4 svc = (SvcDetailDocumentMasterDomV4) getSvc(SvcDetailDocumentMasterDomV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentMasterDomV4(context);
			registSvc(SvcDetailDocumentMasterDomV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * ドキュメント詳細クラスの取得
	 *
	 * @return SvcDetailDocumentDocV4
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
		// The same instance is used to load the created document, upload its files and update it.
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentDocV4(context);
			registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
		}
		return svc;
	}
}
