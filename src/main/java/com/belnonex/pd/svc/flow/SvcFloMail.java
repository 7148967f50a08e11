/*
 * Builds and sends workflow notification mail, keeping every piece of the message in instance
 * fields until it is sent. A caller first fills those fields through one of the setContent…
 * methods. These resolve the recipient's locale, format the subject and body from resource keys
 * and the flow's bound documents, and choose a single To address or a BCC list plus a link.
 * setContentByBindReject also marks the mail as a reject, back or re-request mail. sendMail then
 * loads SMTP and company settings, picks a layout template, replaces its command placeholders with
 * the stored strings, attaches any files already downloaded into a temporary directory, and sends
 * through UtlMail.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocOutputGzipCallbackV4;
import com.belnonex.pd.doc.DocOutputNoGzipCallbackV4;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.doc.SvcDocPdf;
import com.belnonex.pd.svc.doc.SvcDocPdfFactory;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlHtmlCommand;
import com.belnonex.pd.utl.UtlHtmlData;
import com.belnonex.pd.utl.UtlHtmlInterface;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.key.KeyDocument;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.SendFailedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー用メール処理サービスクラス
 */
public class SvcFloMail extends SvcAbstractComV4 implements DocConsts, DocDbTableConsts {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcFloMail.class);

	/** 添付ファイルの一時ディレクトリ名(ROOT)：アプリケーションルート配下 */
	public static final String TEMP_DIR_ROOT = "mail";

	/** 添付ファイルの一時ディレクトリ名(HEAD)：アプリケーションルート配下 */
	public static final String TEMP_DIR_HEAD = "att_";

	// リソースキー
	private static final String RES_APP_URL = "/str/tflof020/svc/mail/app/url";
	/**
	 * Formatted in createUrl with the flow code and action box number only; chosen when no action
	 * number is given, which is the broadcast case of setContent.
	 */
	private static final String RES_APP_ACB_URL = "/str/tflof020/svc/mail/app/acburl";
	/**
	 * Formatted with a document code and edition; setContent uses it instead of the box URL when
	 * the action box does not require approval.
	 */
	private static final String RES_DOC_URL = "/str/tflof020/svc/mail/app/docurl";

	// コマンド
	private static final String TOP_NAME = "top";
	/**
	 * Each of these names is compared with a layout command name in getBodyString, and the
	 * matching command is replaced by the text of the like-named field; a command matching none of
	 * them becomes an empty string.
	 */
	private static final String BOTTOM_NAME = "bottom";
	private static final String SENTENCE_NAME = "sentence";
	private static final String COMMENT_NAME = "comment";
	private static final String URL_NAME = "url";
	private static final String DOCUMENT_NAME = "document";
	private static final String REJECT_FROM = "rejectfrom";
	private static final String REJECT_TO = "rejectto";

	// サービス用メンバ
	private UtlLocale locale = null;
	private String serverName = null;
	/**
	 * Default only; loadSetting overwrites it with the "/mail/server/port" property before every
	 * send.
	 */
	private int serverPort = 25;
	private String encode = null;
	private UtlHtmlTable layout = null;
	private String top = "";
	private String bottom = "";
	private String fromAddress = null;
	private String fromName = null;
	private String toAddress = null;
	private String toName = null;
	/**
	 * Maps BCC address to display name; as addresses are the keys, a repeated address keeps one
	 * entry with the last name put. A non-empty map makes sendMail treat the mail as a broadcast:
	 * the empty-To check is skipped and a failure is reported as SVC125-E.
	 */
	private Hashtable bccAddressNames = null;
	private String subject = null;
	private String sentence = null;
	private String comment = null;
	private String url = null;
	private String document = null;
	/**
	 * When true, getLayout uses the "/client/mail/attlayout" template, which wins over the reject,
	 * back and re-request templates.
	 */
	private boolean attachMail = false;
	/**
	 * Each element is a two-element Vector holding the display name at index 0 and the absolute
	 * temp-file path at index 1; sendMail reads them in that order.
	 */
	private Vector attachFiles = null;
	protected String inputEncode = null;
	/**
	 * Set only by setContentByBindReject; switches getLayout to the reject templates and enables
	 * the apcl choice.
	 */
	private boolean rejectMail = false;
	private String rejectFrom = null;
	private String rejectTo = null;
	/**
	 * Created on the first attachment and then reused for every later attachment of this instance,
	 * so all files of one mail share one directory.
	 */
	private String tempDir = null;

	/**
	 * Operation code read only by getLayout when rejectMail is set: "42" picks the back layout,
	 * "43" the re-request layout, anything else keeps the reject layout.
	 */
	private String apcl = null;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @throws Exception 例外
	 */
	SvcFloMail(DocContext context) throws Exception {
		// The input file encoding is read once here from the property "/file/input/encode".
		super(context);

		// 入力ファイルエンコード取得
		inputEncode = context.getProperty().getValue("/file/input/encode");

	}

	/**
	 * ロケールをセットします。
	 * @param locale ロケール
	 */
	public final void setLocale(UtlLocale locale) {

		this.locale = locale;

	}

	/**
	 * 送信元のメールアドレス、名前を設定します。
	 * @param address メールアドレス
	 * @param name 名前
	 */
	public final void setFromInfo(String address, String name) {

		fromAddress = address;
		fromName = name;

	}

	/**
	 * 送信先のメールアドレス、名前を設定します。
	 * @param address メールアドレス
	 * @param name 名前
	 */
	public final void setToInfo(String address, String name) {

		toAddress = address;
		toName = name;

	}

	/**
	 * 件名を設定します。
	 * @param subject 件名
	 */
	public final void setSubject(String subject) {

		this.subject = subject;

	}

	/**
	 * 本文を設定します。
	 * @param sentence 本文
	 */
	public final void setSentence(String sentence) {

		this.sentence = sentence;

	}

	/**
	 * メモを設定します。
	 * @param comment メモ
	 */
	public final void setComment(String comment) {

		this.comment = comment;

	}

	/**
	 * URLを設定します。
	 * @param url URL
	 */
	public final void setURL(String url) {

		this.url = url;

	}

	/**
	 * ファイル添付を行うかを設定します。
	 * <p>
	 * 添付指定時は、添付ファイルのレイアウトを使用します。
	 * </p>
	 * @param attachMail ファイル添付
	 * @see #getLayout()
	 */
	public final void setAttachMail(boolean attachMail) {

		this.attachMail = attachMail;

	}

	/**
	 * 終了処理をします。
	 * @throws Exception 例外
	 */
	@Override
	protected final void destroyImpl() throws Exception {}

	/**
	 * メール情報を設定します。
	 * <p>
	 * 以下の処理を行います。<br>
	 * <ul>
	 *   <li>リソースからメール情報の取得</li>
	 *   <li>送信先・URLの選択</li>
	 * </ul>
	 * </p>
	 * @param act 活動
	 * @param info リクエスト情報
	 * @param subject 件名
	 * @param sentence 本文
	 * @throws Exception 例外
	 */
	public void setContent(SvcFloActBean act, SvcFloReqInfo info, String subject, String sentence) throws Exception {

		// A null action list selects the single-recipient path of the private setContent, which
		// mails the action's own user.
		setContent(act, info, subject, sentence, null);

	}

	/**
	 * メール情報をセットします。
	 * <p>
	 * 以下の処理を行います。<br>
	 * <ul>
	 *   <li>リソースからメール情報の取得</li>
	 *   <li>送信先・URLの選択</li>
	 * </ul>
	 * </p>
	 * @param act 活動
	 * @param info リクエスト情報
	 * @param resSubject 件名リソースキー
	 * @param resSentence 本文リソースキー
	 * @throws Exception 例外
	 */
	public final void setContentByBind(SvcFloActBean act, SvcFloReqInfo info, String resSubject, String resSentence) throws Exception {

		// Passes a null action list, so the mail goes to the action's user rather than to a BCC
		// list.
		setContentByBind(act, info, resSubject, resSentence, null);

	}

	/**
	 * メール情報をセットします。
	 * <p>
	 * 以下の処理を行います。<br>
	 * <ul>
	 *   <li>リソースからメール情報の取得</li>
	 *   <li>送信先・URLの選択</li>
	 * </ul>
	 * </p>
	 * @param act 活動
	 * @param info リクエスト情報
	 * @param resSubject 件名リソースキー
	 * @param resSentence 本文リソースキー
	 * @param acts 活動の配列
	 * @throws Exception 例外
	 */
	public final void setContentByBind(SvcFloActBean act, SvcFloReqInfo info, String resSubject, String resSentence, Vector acts) throws Exception {

		// ユーザ言語よりロケール切り替え
		String lang = act.getUsrLang().getString();
		// The recipient's language drives the resources used for subject and body, and later the
		// layout chosen in loadSetting and getLayout.
		setLocale(context.getLocale(lang));
		context.isMainLocale(locale);
		// Resources for the recipient's locale supply both format strings below.
		UtlProperty res = context.getResource(locale);

		//添付書類名取得
		StringBuffer buf = new StringBuffer();
		SvcFlowBean flow = act.getOwner();
		StringBuffer docBuf = new StringBuffer();
		String subDocnm = "";
		int docSize = 0;
		// Walks every document bound to the flow; names go into buf for the body, optional details
		// into docBuf.
		Enumeration e = flow.getBindData();
		while (e.hasMoreElements()) {
			DocDbRowData bidData = (DocDbRowData) e.nextElement();
			String docnm = bidData.getString("COM_NAMM");
			buf.append(docnm);
			buf.append("\n");

			// Document details are collected only when the "mail/putdocdata" property is true;
			// otherwise docBuf stays empty and no document text is set.
			if (context.getProperty().getBoolean("mail/putdocdata", false)) {
				// docSize counts documents already visited, so a blank line separates each later
				// document's block from the text before it.
				if (docSize > 0 && docBuf.length() > 0) {
					docBuf.append("\n");
				}
				String docContent = getDocDataContent(bidData);
				if (docContent != null && docContent.length() > 0) {
					docBuf.append(docContent);
				}
			}
			// Counted for every bound document whether or not details were collected, since the
			// subject suffix uses the total.
			docSize++;

			// The first document's name is the one shown in the subject; later names appear only
			// in the body list.
			if (subDocnm.length() == 0) {
				subDocnm = docnm;
			}
		}
		// For three bound documents whose first is "Spec" and an abolition flag of "2", the
		// subject name becomes "Spec(3)" followed by the abolition text.
		subDocnm = setSubDocnm(act.getOwner().getAboFlag().getString(), res, subDocnm, docSize);
		// 本文を編集
		Object[] prms = new Object[] {buf.toString()};
		// The sentence format receives one argument, the newline-terminated list of all document
		// names.
		String sentence = res.getFormat(resSentence, prms);

		// タイトルを編集
		String actnm = ((DocValueMultiLangString)act.getParent().getAcbNamm()).getSelectLangString(lang);
		// Logs the raw subject key and both arguments so a bad format string can be traced.
		context.getSysLog().debugWrite("subject =" + resSubject + "," + subDocnm + "," + actnm);
		// {0} is the adjusted document name and {1} the action box name in the recipient's
		// language.
		Object[] subPrms = new Object[] {subDocnm, actnm};
		String subject = res.getFormat(resSubject, subPrms);

		// メール情報を設定
		setContent(act, info, subject, sentence, acts);
		// Only non-empty details replace the document field, so with the property off any earlier
		// value is left untouched.
		if (docBuf.length() > 0) {
			setDocument(docBuf.toString());
		}

	}

		/**
	 * メール情報をセットします。
	 * <p>
	 * 以下の処理を行います。<br>
	 * <ul>
	 *   <li>リソースからメール情報の取得</li>
	 *   <li>送信先・URLの選択</li>
	 * </ul>
	 * </p>
	 * @param act 活動
	 * @param info リクエスト情報
	 * @param resSubject 件名リソースキー
	 * @param resSentence 本文リソースキー
	 * @param isOnlyPdf PDFのみ添付するか
	 * @throws Exception 例外
	 */
	public final void setContentByBindAttachFile(SvcFloActBean act, SvcFloReqInfo info, String resSubject, String resSentence, boolean isOnlyPdf) throws Exception {

		// Passes a null action list, so the mail goes to the action's own user.
		setContentByBindAttachFile(act, info, resSubject, resSentence, null, isOnlyPdf);

	}

	/**
	 * メール情報をセットします。
	 * <p>
	 * 以下の処理を行います。<br>
	 * <ul>
	 *   <li>リソースからメール情報の取得</li>
	 *   <li>送信先・URLの選択</li>
	 * </ul>
	 * </p>
	 * @param act 活動
	 * @param info リクエスト情報
	 * @param resSubject 件名リソースキー
	 * @param resSentence 本文リソースキー
	 * @param acts 活動の配列
	 * @param isOnlyPdf PDFのみ添付するか
	 * @throws Exception 例外
	 */
	public final void setContentByBindAttachFile(SvcFloActBean act, SvcFloReqInfo info, String resSubject, String resSentence, Vector acts, boolean isOnlyPdf) throws Exception {

		// ユーザ言語よりロケール切り替え
		String lang = act.getUsrLang().getString();
		setLocale(context.getLocale(lang));

		// リソースロケールを一時的に切り替える
		UtlLocale saveResLocale = context.getResLocale();
		try {
			// Switches the context's resource locale to the recipient's for the whole build so
			// nested lookups, such as those in getDocDataContent, use that language; the finally
			// block restores the saved locale even when a step throws.
			context.setResLocale(locale);
			// リソースからメールの内容 (件名 本文) を読み取る
			UtlProperty res = context.getResource(locale);

			// 添付書類名一覧の作成 及び 添付ファイルの抽出
			StringBuilder buf = new StringBuilder();
			StringBuilder docBuf = new StringBuilder();
			SvcFlowBean flow = act.getOwner();
			String subDocnm = "";
			int docSize = 0;
			// Unlike setContentByBind, this loop loads each full document bean, always collects
			// its details and downloads its attachments.
			for (Enumeration e = flow.getBindData(); e.hasMoreElements(); ) {
				DocDbRowData bidData = (DocDbRowData) e.nextElement();
				String docCode = bidData.getString("DOC_CODE");
				// COM_EDIN is read as an integer value; the edition and document code together
				// form the document key.
				int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();

				// ドキュメントBeanを生成
				SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
				KeyDocument key = new KeyDocument(docCode, comEdin);
				// The document service instance is shared through the service cache.
				SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(key);

				// ドキュメント情報抽出
				DocDbRowData docData = docBean.getDocRowData();
				String docnm = docData.getString("COM_NAMM");
				// The first document's name is kept for the subject.
				if (subDocnm.length() == 0) {
					subDocnm = docnm;
				}

				buf.append(docnm);
				buf.append("\n");

				// 旧版テーブルフラグ
				boolean isOldRevision = false;
				// An OLD_TBL value of "1" makes the downloads below read from the old-revision
				// tables.
				if("1".equals(docData.getString("OLD_TBL"))){
					isOldRevision = true;
				}

				// ドキュメントマスタ 付帯情報(メール送信対象)を抽出
				if(docSize > 0) {
					// Separates this document's details from the previous one's; the first
					// document gets no leading separator.
					docBuf.append("\n");
				}
				docBuf.append(getDocDataContent(docBean));

				// pdfインデックス情報取得
				DocDbTable tablePdf = new DocDbTable(context, "T_PAC");
				// The PDF index is filled only when the application has PDF conversion enabled;
				// otherwise tablePdf is created but never selected.
				if (context.getApplication().isPdf()) {
					SvcDocPdf svcPdf = getSvcDocPdf();
					svcPdf.getPdfInfo(tablePdf, docCode, String.valueOf(comEdin));
					tablePdf.rowFirst();
				}

				// 添付ファイルのダウンロード
				List<SvcDetailListDocumentDatV4.Bean> datBeans = docBean.getDatList();
				for (SvcDetailListDocumentDatV4.Bean datBean : datBeans) {
					// Creates the temporary directory on the first attachment of any document
					// only, so a mail with no attachments creates none.
					if(tempDir == null){
						// 一時ディレクトリを作成する
						SvcTempdirControl svcTemp = getSvcTempdirControl();
						tempDir = svcTemp.createTemporaryDir();
					}

					DocDbRowData datData = datBean.getDatRowData();
					String fileName = datData.getString("ATT_FNAM");
					// 添付ファイルを一時ディレクトリに保存する
					String tempName = datData.getString("DOC_CODE") + "_" + UtlFileV4.convertFileName(fileName);
					// The file name is prefixed with the document code, e.g. document "D001" with
					// attachment "plan.xlsx" becomes "D001_" plus the converted name.
					File tempPath = new File(tempDir, tempName);
					// In PDF-only mode nothing is attached unless a converted PDF exists. A file
					// whose lower-cased name contains ".pdf" anywhere, such as "x.pdf", is
					// skipped, as is every file when PDF is disabled.
					if (isOnlyPdf) {
						// ファイル名末尾が.pdfでなく、PDF設定がある場合のみ変換済みPDFを添付する
						if (fileName.toLowerCase().lastIndexOf(".pdf") == -1 && context.getApplication().isPdf()) {
							// Rewinds the index for each attachment, since the scan for a previous
							// attachment may have left the cursor at the end.
							tablePdf.rowFirst();
							while (!tablePdf.isEndOfRow()) {
								// A usable conversion must match the attachment's language and
								// number and have status "01"; the first such row is downloaded
								// from T_PDB.
								if (tablePdf.getString("COM_LANG").equals(datData.getString("COM_LANG"))
										&& tablePdf.getString("ATT_NUMB").equals(datData.getString("ATT_NUMB"))
										 && tablePdf.getString("PAC_STAT").equals("01")) {

									downloadPDFFile(tempPath.getAbsolutePath(), datBean);
									// The mail shows the original name plus ".pdf", e.g.
									// "plan.xlsx" is attached as "plan.xlsx.pdf".
									fileName = fileName + ".pdf";
									// 添付出来るファイルはPDFのみ
									addAttachFile(fileName, tempPath.getAbsolutePath());
									// Stops scanning once one PDF is attached, so each source file
									// yields at most one attachment.
									break;
								}

								tablePdf.rowNext();
							}

						}

					} else {
						// Without PDF-only mode every attachment is downloaded as stored, from the
						// plain or deduplicated binary tables.
						downloadAttachFile(tempPath.getAbsolutePath(), datBean, isOldRevision);
						// 添付ファイルをセットする
						addAttachFile(fileName, tempPath.getAbsolutePath());
					}
				}

				docSize++;
			}

			// Subject name gets the count suffix and abolition text as in setContentByBind.
			subDocnm = setSubDocnm(act.getOwner().getAboFlag().getString(), res, subDocnm, docSize);

			// 本文を編集
			Object[] prms = new Object[] {buf.toString()};
			// One argument: the newline-terminated list of document names.
			String sentence = res.getFormat(resSentence, prms);

			// タイトルを編集
			String actnm = ((DocValueMultiLangString)act.getParent().getAcbNamm()).getSelectLangString(lang);
			Object[] subPrms = new Object[] {subDocnm, actnm};
			// {0} is the adjusted document name and {1} the action box name in the recipient's
			// language.
			String subject = res.getFormat(resSubject, subPrms);

			// メール情報を設定
			setContent(act, info, subject, sentence, acts);
			// Always set here, even when empty, replacing any earlier document text.
			setDocument(docBuf.toString());

		} finally {
			// Restores the resource locale saved before the switch.
			context.setResLocale(saveResLocale);
		}

	}

	/**
	 * 件名の書類名を編集します。
	 *
	 * @param aboFlag 廃止フラグ
	 * @param res リソース
	 * @param subDocnm 件名に使用する書類名
	 * @param docSize 件数
	 *
	 * @return 件名の書類名
	 */
	private String setSubDocnm(String aboFlag, UtlProperty res, String subDocnm, int docSize) {

		// 件名の書類名の編集
		if (docSize > 1) {
			// With one document the name is unchanged; with four, "Spec" becomes "Spec(4)".
			subDocnm = subDocnm + "(" + String.valueOf(docSize) + ")";
		}

		// "2" appends the abolished text and "1" the under-abolition text; a null or other flag
		// appends nothing.
		if (aboFlag != null) {
			if (aboFlag.equals("2")) {
				subDocnm = subDocnm + res.getValue("/str/common/abolition");
			} else if (aboFlag.equals("1")) {
				subDocnm = subDocnm + res.getValue("/str/common/underabolition");
			}
		}

		// The count suffix comes before the abolition text, e.g. "Spec(2)" then the abolished
		// text.
		return subDocnm;
	}

	/**
	 * メール情報をセットします。
	 * <p>
	 * 以下の処理を行います。<br>
	 * <ul>
	 *   <li>リソースからメール情報の取得</li>
	 *   <li>送信先・URLの選択</li>
	 * </ul>
	 * </p>
	 * @param flow フロー
	 * @param usrTable ログインユーザ情報
	 * @param info リクエスト情報
	 * @param resSubject 件名リソースキー
	 * @param resSentence 本文リソースキー
	 * @throws Exception 例外
	 */
	public final void setContentByBindDelete(SvcFlowBean flow, DocDbTable usrTable, SvcFloReqInfo info, String resSubject, String resSentence) throws Exception {

		// ユーザ言語よりロケール切り替え
		String lang = usrTable.getString("USR_LANG");
		// Locale comes from the target user's row rather than from an action, since this path
		// mails a user directly.
		setLocale(context.getLocale(lang));
		context.isMainLocale(locale);
		// リソースからメールの内容 (件名 本文 送信先) を読み取る
		UtlProperty res = context.getResource(locale);

		//添付書類名取得
		StringBuffer buf = new StringBuffer();
		String subDocnm = "";
		String docCode = "";
		String comEdin = "";
		String dbComNam = "";
		int docSize = 0;
		Enumeration e = flow.getBindData();
		while (e.hasMoreElements()) {
			DocDbRowData bidData = (DocDbRowData) e.nextElement();
			// The name column is fixed; the variable exists so the same key serves the value
			// lookup and the label lookup.
			dbComNam = "COM_NAMM";
			String docnm = bidData.getString(dbComNam);

			// The URL below links to the first bound document only; later documents do not change
			// docCode or comEdin.
			if (docCode.length() == 0) {
				docCode = bidData.getString("DOC_CODE");
				comEdin = bidData.getString("COM_EDIN");
			}

			// カラムごとの情報を設定
			String[] cols = {dbComNam };
			// Column info is built per document to fetch the display label of the name column.
			DocDbColumnInfo colInfo = new DocDbColumnInfo(context, cols);
			// 表題を追加する
			buf.append("\n");
			buf.append("[" + colInfo.getFormInfo(dbComNam).getName() + "] ");
			buf.append(docnm);
			buf.append("\n");

			// ドキュメントBeanを生成
			SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
			// The edition is parsed from its string form; a non-numeric value raises
			// NumberFormatException and aborts the whole build.
			KeyDocument key = new KeyDocument(bidData.getString("DOC_CODE"),Integer.parseInt(bidData.getString("COM_EDIN")));
			SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(key);

			// ドキュメントマスタ 付帯情報(メール送信対象)を抽出
			SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
			List<SvcDetailListDocumentMasterDimV4.Bean> dimBeans = domBean.getDimList();
			for(SvcDetailListDocumentMasterDimV4.Bean dimBean : dimBeans) {
				DocDbRowData dimData = dimBean.getDimRowData();
				boolean putMail = false;
				// With "mail/putdocdata" true an item is shown when DIM_PUTM is "1", otherwise
				// when DIM_LFLG is "1"; the same rule is used in getDocDataContent.
				if (context.getProperty().getBoolean("mail/putdocdata", false)) {
					if ("1".equals(dimData.getString("DIM_PUTM"))) {
						putMail = true;
					}
				} else {
					if ("1".equals(dimData.getString("DIM_LFLG"))) {
						putMail = true;
					}
				}
				if (putMail) {
					// Item label in the target user's language; a missing label prints as an empty
					// name in brackets.
					buf.append("[" + UtlString.n2s(((DocValueMultiLangString)dimData.getDocValue("DIM_NAMM")).getSelectLangString(lang)) + "] ");
					String id = dimData.getString("DIM_DBIT");
					// The value is looked up on the document bean by the item's DIM_DBIT
					// identifier.
					buf.append(docBean.getDocValueDocument(id).getDisplayString());
					buf.append("\n");
				}
			}

			docSize++;

			if (subDocnm.length() == 0) {
				subDocnm = docnm;
			}
		}
		// The flow's abolition flag adds its text after the count suffix.
		subDocnm = setSubDocnm(flow.getAboFlag().getString(), res, subDocnm, docSize);
		// 本文を編集
		Object[] prms = new Object[] {buf.toString()};
		String sentence = res.getFormat(resSentence, prms);

		// タイトルを編集
		context.getSysLog().debugWrite("subject =" + resSubject + ","  + subDocnm);
		// This subject format receives only the document name; there is no action box name on this
		// path.
		Object[] subPrms = new Object[] {subDocnm};
		String subject = res.getFormat(resSubject, subPrms);

		// The sender is the requester when request info exists, otherwise the logged-in account;
		// loadSetting may still replace it.
		if (info != null) {
			setFromInfo(info.getMailAddress(), info.getRunm());
		} else {
			DocAccount account = context.getAccount();
			setFromInfo(account.getUserMail(), account.getUserName());
		}

		// A fresh empty map makes this a single-recipient mail even if an earlier content call
		// filled the BCC list.
		bccAddressNames = new Hashtable();

		setToInfo(usrTable.getString("USR_MAIL"), usrTable.getString("USR_NAMM"));

		// メールのurl編集
		Object[] params = new Object[]{docCode, comEdin };
		// Links to the first bound document, e.g. code "D001" and edition "2" fill {0} and {1},
		// and context.getURL then builds the final address.
		String url = res.getFormat("/str/tflof140/svc/maildelete/url", params);
		url = context.getURL(url);
		setURL(url);

		setSubject(subject);
		setSentence(sentence);

		String text = "";
		// A missing request leaves the comment empty.
		if (info != null) {
			text = info.getMemm();
		}
		setComment(UtlString.n2s(text));

	}

	/**
	 * メールを送信します。
	 * <p>
	 * 以下の処理を行います。<br>
	 * <ul>
	 *   <li>設定の読込とメール本文の作成</li>
	 *   <li>送信先・添付ファイルの設定と送信</li>
	 * </ul>
	 * </p>
	 * @param addLogMassege 追加ログ用メッセージ
	 * @return 送信の成否
	 * @throws Exception 例外
	 */
	public final boolean sendMail(String addLogMassege) throws Exception {

		try {
			// 送信先がすべてなければ不成功とみなす
			if(bccAddressNames == null || bccAddressNames.size() <= 0){
				context.getSysLog().debugWrite("send mail " + fromAddress +" -> " + toAddress);
				if (toAddress == null || toAddress.trim().length() == 0) {
					return false;
				}
			}

			// 設定読み込み
			loadSetting();

			// メール本文を作成
			String body = getBodyString();

			// メールを送信
			UtlMail mail = new UtlMail(serverName, serverPort, encode, context.getProperty().getBoolean("/mail/debug", false), context.getProperty().getBoolean("/mail/toundisclosed", false), UtlMailSmtpAuthInfo.createUtlMailSmtpAuthInfo(),context.getAccount().getDocCompanyV4());

			// A null sender name is passed as an empty string.
			mail.setFrom(fromAddress, UtlString.n2s(fromName));

			if (toAddress != null && toAddress.length() > 0) {
				mail.addTo(toAddress, UtlString.n2s(toName));
			} else {
				// Used only when To is empty; the fixed address is added with no display name.
				String workTo = context.getProperty().getValue("/mail/tofix", "");
				if (workTo != null && workTo.length() > 0) {
					mail.addTo(workTo, null);
				}
			}

			// Adds every BCC recipient and gathers their addresses into one comma-separated string
			// for the debug log.
			if(bccAddressNames != null && bccAddressNames.size() > 0){
				StringBuffer mesAddress = new StringBuffer();
				Enumeration e = bccAddressNames.keys();
				while (e.hasMoreElements()) {
					String bccAddress = (String)e.nextElement();
					String bccName = (String)bccAddressNames.get(bccAddress);
					mail.addBCC(bccAddress, UtlString.n2s(bccName));
					if(mesAddress.length() > 0){
						mesAddress.append(",");
					}
					mesAddress.append(bccAddress);
				}
				context.getSysLog().debugWrite("send mail " + fromAddress +" -> " + mesAddress.toString());

			}

			// タイトル未設定対応
			mail.setSubject(UtlString.n2s(subject));
			// The body is encoded with the charset read from the recipient locale's resources.
			mail.setBody(UtlString.n2s(body), encode);

			// 添付ファイル
			if (attachFiles != null) {
				// Each entry gives the path at index 1 and the display name at index 0.
				Enumeration eAtt = attachFiles.elements();
				while (eAtt.hasMoreElements()) {
					Vector att = (Vector) eAtt.nextElement();
					mail.addAttachFile((String)att.elementAt(1), (String)att.elementAt(0), encode);
				}
			}

			mail.send(encode);

			// The success log names only the To address, which is empty for broadcast mail.
			sysLog.mailWrite("OK " + UtlString.n2s(fromAddress) + " -> " + UtlString.n2s(toAddress) + " : " + UtlString.n2s(addLogMassege));

		} catch (Exception e) {
			// Every failure is logged to the mail log before the detail logging and the rethrow
			// below.
			sysLog.mailWrite("NG " + UtlString.n2s(fromAddress) + " -> " + UtlString.n2s(toAddress) + " : " + UtlString.n2s(addLogMassege) + " : " + e.getMessage());
			// For an address failure the chained messages are logged too. The loop stops at the
			// first null or non-messaging link and logs at most 11 chained messages, as i runs
			// from 0 to 10.
			if (e instanceof SendFailedException) {
				context.getSysLog().errorWrite(e.getMessage());
				// 宛先指定エラーの場合は後続の例外のメッセージも出力する
				Exception tmpException = ((MessagingException) e).getNextException();
				int i = 0;
				while (i <= 10) {
					if (tmpException == null || !(tmpException instanceof MessagingException)) {
						break;
					}
					context.getSysLog().errorWrite(tmpException.getMessage());
					tmpException = ((MessagingException) tmpException).getNextException();
					i++;
				}
			} else {
				// Other failures are logged with their stack trace.
				context.getSysLog().errorWrite(e.getMessage(), e);
			}
			// 一括同報の場合はSVC125と同じエラーメッセージを表示する
			if(bccAddressNames != null && bccAddressNames.size() > 0){
				// Broadcast failures raise SVC125-E without naming a recipient; single-recipient
				// failures raise SVC115-E with the name and address. In both cases the caller sees
				// an exception, never false.
				throw new DocSvcException("SVC125-E");
			}
			Object[] parms = new Object[] {UtlString.n2s(toName), UtlString.n2s(toAddress)};
			throw new DocSvcException("SVC115-E", parms);
		}

		// Reached only when send completed without an exception.
		return true;
	}

	/**
	 * メールのセッティングを行います。<br>
	 * リジェクト、差し戻し用
	 * @param act 活動
     * @param target 送信先の活動 ( 送信先未選択の場合は、差し戻し先を設定)
	 * @param info リクエスト情報
	 * @param resSubject 件名リソースキー
	 * @param resSentence 本文リソースキー
	 * @param argApcl 操作
	 * @throws Exception 例外
	 */
	public void setContentByBindReject(SvcFloActBean act, SvcFloActBean target,SvcFloReqInfo info, String resSubject, String resSentence, String argApcl) throws Exception {
		// Builds the normal single-recipient content first; the reject fields below are added on
		// top of it.
		setContentByBind(act, info, resSubject, resSentence);

		// 所属アクションリスト
		SvcFloActBoxBean targetBox = null;
		// With no target chosen, the mail refers to the first action of the flow's first action
		// box, which becomes the returned-to step.
		if (target != null) {
			targetBox = target.getParent();
		} else {
			targetBox = act.getOwner().getActBox(0);
			target = targetBox.getAction(0);
		}

		context.isMainLocale(locale);

		//リジェクター設定
		String rejectFrm = info.getRunm();
		// The rejecter is the requester's name, so info must not be null on this path, unlike
		// setContent.
		setRejectFrom(rejectFrm);

		//リジェクトの先　設定
		int appType = targetBox.getApproveType();
		// For a box with a non-zero approval type, every action's person is listed in reverse
		// order. For example, actions A, B, C give "C,B,A".
		if (appType != 0) {
			String rejectTo = "";
			for (int i = targetBox.getActionSize() - 1; i >= 0; i--) {
				SvcFloActBean targetAct = targetBox.getAction(i);
				if (rejectTo.length() > 0) {
					rejectTo += ",";
				}
				rejectTo += targetAct.getActPunm().getString();
			}
			setRejectTo(rejectTo);
		} else {
			// A zero approval type names only the target action's person.
			String rejectTo = target.getActPunm().getString();
			setRejectTo(rejectTo);
		}

		//フラグ設定
		setRejectMail(true);

		// 差し戻し or 再申請用
		apcl = argApcl;
	}


	/**
	 * SvcDetailDocumentDocV4を取得します。
	 * @return SvcDetailDocumentDocV4
	 * @throws Exception 例外
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {

		// Services are cached by class name through getSvc and registSvc, so repeated calls reuse
		// one instance.
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentDocV4(context);
			registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * SvcDocPdfを取得します。
	 * @return SvcDocPdf
	 * @throws Exception 例外
	 */
	private SvcDocPdf getSvcDocPdf() throws Exception {

		// Created through the factory, so the concrete PDF service depends on SvcDocPdfFactory.
		SvcDocPdf svc = (SvcDocPdf) getSvc(SvcDocPdf.class.getName());
		if (svc == null) {
			svc = SvcDocPdfFactory.create(context);
			registSvc(SvcDocPdf.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * SvcTempdirControlを取得します。
	 * @return SvcTempdirControl
	 * @throws Exception 例外
	 */
	private SvcTempdirControl getSvcTempdirControl() throws Exception {

		SvcTempdirControl svc = (SvcTempdirControl) getSvc(SvcTempdirControl.class.getName());
		if (svc == null) {
			// The temporary directories are created under "mail" with names starting "att_".
			svc = new SvcTempdirControl(context, TEMP_DIR_ROOT, TEMP_DIR_HEAD);
			registSvc(SvcTempdirControl.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * メール情報をセットします。
	 * @param act 活動
	 * @param info リクエスト情報
	 * @param subject 件名
	 * @param sentence 本文
	 * @param acts 活動
	 * @throws Exception 例外
	 */
	private void setContent(SvcFloActBean act, SvcFloReqInfo info, String subject, String sentence, Vector acts) throws Exception {

		// ユーザ言語よりロケール切り替え
		String lang = act.getUsrLang().getString();
		// Each content path sets the locale from the action user's language, overriding earlier
		// calls.
		setLocale(context.getLocale(lang));

		context.isMainLocale(locale);
		UtlProperty res = context.getResource(locale);

		if (info != null) {
			setFromInfo(info.getMailAddress(), info.getRunm());
		} else {
			DocAccount account = context.getAccount();
			setFromInfo(account.getUserMail(), account.getUserName());
		}

		// Resets recipients, so BCC entries from an earlier content call never leak into this
		// mail.
		bccAddressNames = new Hashtable();
		String url = "";
		// A non-null list makes a broadcast: To is cleared and each action user with a non-blank
		// address is added to BCC; a repeated address keeps the last name.
		if (acts != null) {
			setToInfo(null, null);

			Enumeration e = acts.elements();
			while (e.hasMoreElements()) {
				// メールアドレスがセットされているかチェックする
				SvcFloActBean wkAct = (SvcFloActBean)e.nextElement();
				String address = wkAct.getUsrMail().getString();
				if (address != null && address.trim().length() > 0) {
					bccAddressNames.put(address, UtlString.n2s(wkAct.getActPunm().getString()));
				}
			}

			// Broadcast mail links to the action box, as the null action number selects the box
			// URL format.
			url = createUrl(UtlString.n2s(act.getFlwCode().getString()), UtlString.n2s(act.getAcbNumb().getString()), null);

			// 承認不要の場合は書類のURLを設定する
			SvcFloActBoxBean actBox = act.getParent();
			// When the box needs no approval, the link points to the first bound document instead;
			// with no bound document the box URL stays.
			if(!actBox.isRequiredApprove()) {
				Enumeration enuBind = act.getOwner().getBindData();
				if(enuBind.hasMoreElements()){
					DocDbRowData bidData = (DocDbRowData)enuBind.nextElement();
					Object[] params = new Object[]{bidData.getString("DOC_CODE"), bidData.getString("COM_EDIN")};
					url = res.getFormat(RES_DOC_URL, params);
					url = context.getURL(url);
				}
			}


		} else {
			// Single-recipient mail goes to the action's user and links to that specific action.
			setToInfo(act.getUsrMail().getString(), act.getActPunm().getString());
			url = createUrl(UtlString.n2s(act.getFlwCode().getString()), UtlString.n2s(act.getAcbNumb().getString()), UtlString.n2s(act.getActNumb().getString()));
		}

		// Subject, sentence and comment are stored for getBodyString and sendMail.
		setURL(url);
		setSubject(subject);
		setSentence(sentence);

		String text = "";
		if (info != null) {
			text = info.getMemm();
		}
		setComment(UtlString.n2s(text));

	}
	/**
	 * URL編集
	 * @param flwCode フローコード
	 * @param acbNumb アクションボックス番号
	 * @param actNumb アクション番号 (nullの場合はアクションボックスのURL)
	 * @return URL
	 */
	public String createUrl(String flwCode, String acbNumb, String actNumb) {
		String url;
		// A null action number selects the box-level format; the resource used is the context
		// default, not the recipient's locale.
		if (actNumb != null) {
			url = context.getResource().getFormat(RES_APP_URL, new Object[] {flwCode, acbNumb, actNumb});
		} else {
			url = context.getResource().getFormat(RES_APP_ACB_URL, new Object[] {flwCode, acbNumb});
		}

		// Turns the formatted path into the final URL.
		url = context.getURL(url);
		return url;
	}

	/**
	 * プロパティの設定をロードします。
	 * @throws Exception 例外
	 */
	private void loadSetting() throws Exception {

		// Falls back to the context resource locale when no content method has set one, since
		// later lookups and the layout choice need a locale.
		if (locale == null) {
			locale = context.getResLocale();
		}

		UtlProperty prop = context.getProperty();
		UtlProperty res = context.getResource(locale);

		serverName = prop.getValue("/mail/server/name");
		// Server and port come from properties, but the mail encoding comes from the recipient
		// locale's resources.
		serverPort = prop.getInteger("/mail/server/port");
		encode = res.getValue("/client/mail/encode");
		SvcFloMailLayout mailLayout = getLayout();
		// The main layout is used when the recipient locale equals the main locale, the sub layout
		// otherwise.
		layout = locale.equals(context.getMainLocale()) ? mailLayout.getMainLayout() : mailLayout.getSubLayout();

		// 法人設定を読込む
		context.getAccount().setDocCompanyV4(new DocCompanyV4(context, context.getAccount()));
		// A fresh company record is loaded on every send and also handed to UtlMail. Its system
		// name, when present, becomes the header text, and its signature the footer; otherwise
		// resource texts are used.
		if(context.getAccount().getDocCompanyV4().getCmpSysn() != null){
			top = UtlString.createMailSubject(context.getAccount().getDocCompanyV4().getCmpSysn());
		}else{
			top = res.getValue("/client/mail/comment/top");
		}
		if(context.getAccount().getDocCompanyV4().getCmpMsig() != null){
			//メールフッタの編集
			bottom = context.getAccount().getDocCompanyV4().getCmpMsig();
		}else{
			bottom = res.getValue("/client/mail/comment/bottom");
		}

		// The configured service sender replaces the caller's sender when none was given or when
		// "/mail/from/fixed" is true.
		if (fromAddress == null || fromAddress.length() == 0 || prop.getBoolean("/mail/from/fixed")) {
			fromAddress = SvcService.getFromMailAddress(context);
			fromName = SvcService.getFromMailName(context);
		}

	}

	/**
	 * メール本文を取得します。
	 * @return メール本文
	 * @throws Exception 例外
	 */
	private String getBodyString() throws Exception {

		// Replaces each command element in place with a plain data element holding the matching
		// field's text, so output then writes only literal text.
		for (int i = 0; i < layout.size(); i++) {

			UtlHtmlInterface obj = layout.get(i);

			if (obj instanceof UtlHtmlCommand) {

				UtlHtmlCommand cmd = (UtlHtmlCommand)obj;
				String cmdName = cmd.getCommandName();
				// Stays empty for a command name that matches none of the known names.
				String data = "";

				if (cmdName.equals(TOP_NAME)) {

					data = top;

				} else if (cmdName.equals(BOTTOM_NAME)) {

					data = bottom;

				} else if (cmdName.equals(SENTENCE_NAME)) {

					data = sentence;

				} else if (cmdName.equals(COMMENT_NAME)) {

					data = comment;

				} else if (cmdName.equals(URL_NAME)) {

					data = url;

				} else if (cmdName.equals(DOCUMENT_NAME)) {

					// Only the document text is null-guarded here, since setContentByBind may
					// never set it.
					data = UtlString.n2s(document);

				} else if (cmdName.equals(REJECT_FROM)) {

					data = rejectFrom;

				} else if (cmdName.equals(REJECT_TO)) {

					data = rejectTo;

				}

				UtlHtmlData htmlData = new UtlHtmlData();
				htmlData.setHtml(data);
				layout.set(htmlData, i);

			}

		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		// Writes the filled layout into a string buffer, which becomes the mail body.
		layout.output(pw);
		pw.flush();
		StringBuffer str = sw.getBuffer();
		pw.close();

		return str.toString();

	}

	/**
	 * 本文のレイアウトを取得します。
	 * <p>
	 * 以下の処理を行います。
	 * <ul>
	 *   <li>レイアウトの読込</li>
	 *   <li>読み込んだレイアウトのパラメータへの登録</li>
	 * </ul>
	 * </p>
	 * @return メール本文のレイアウト
	 * @throws Exception 例外
	 * @see #setAttachMail(boolean)
	 */
	private SvcFloMailLayout getLayout() throws Exception {

		Object key = SvcFloMailLayout.class;

		// Both resources use the same locale, so the main and sub paths come from the same
		// resource.
		UtlProperty resm = context.getResource(locale);
		UtlProperty ress = context.getResource(locale);

		String mPath = resm.getValue("/client/mail/layout");
		String sPath = ress.getValue("/client/mail/layout");

		// Precedence: default layout, then the reject layout, then back ("42") or re-request
		// ("43"), and finally the attachment layout over all of them.
		if (rejectMail) {
			// リジェクト用レイアウトを使用する
			mPath = resm.getValue("/client/mail/rejlayout");
			sPath = ress.getValue("/client/mail/rejlayout");
			//差し戻し、再申請の場合レイアウトを使う
			if("42".equals(apcl)) {
				mPath = resm.getValue("/client/mail/backlayout");
				sPath = ress.getValue("/client/mail/backlayout");
			}else if("43".equals(apcl)) {
				mPath = resm.getValue("/client/mail/rereqlayout");
				sPath = ress.getValue("/client/mail/rereqlayout");
			}
		}
		if (attachMail) {
			// 添付ファイル用レイアウトを使用する
			mPath = resm.getValue("/client/mail/attlayout");
			sPath = ress.getValue("/client/mail/attlayout");
		}
		// Resource values are relative paths resolved against the application root.
		File mainPath = new File(context.getApplication().getAbsolutePath(mPath));
		File subPath = new File(context.getApplication().getAbsolutePath(sPath));

		String inputEncode = context.getProperty().getValue("/file/input/encode");

		SvcFloMailLayout layout = new SvcFloMailLayout();
		// Japanese and English templates use the configured input encoding; every other language
		// is read as UTF-8.
		if (locale.getLanguage().equals("ja") || locale.getLanguage().equals("en")) {
			layout.load(mainPath, subPath, inputEncode);
		} else {
			layout.load(mainPath, subPath, "UTF-8");
		}

		// Stores the loaded layout as an application parameter keyed by the layout class,
		// replacing any earlier one on each send.
		context.getApplication().putParameter(key, layout);

		return layout;

	}

	/**
	 * ドキュメントをセットします。
	 * @param document ドキュメント
	 */
	private void setDocument(String document) {
		this.document = document;
	}

	/**
	 * ファイル添付をセットします。
	 * <p>
	 * ファイル添付の情報を保持するベクタにファイル情報をセットします。
	 * </p>
	 * @param fileName ファイル名
	 * @param fullFileName ファイル全パス
	 */
	private void addAttachFile(String fileName, String fullFileName) {
		// The list is created lazily, so it stays null when nothing is attached and sendMail skips
		// attachments.
		if (attachFiles == null) {
			attachFiles = new Vector();
		}

		Vector att = new Vector();
		att.add(0, fileName);	// 添付ファイル名
		att.add(1, fullFileName);	// 添付ファイル名(フルパス)
		attachFiles.addElement(att);
	}

	/**
	 * ドキュメント情報を取得します。
	 * @param bidData ドキュメント情報
	 * @return ドキュメントデータ
	 * @throws Exception 例外
	 */
	private String getDocDataContent(DocDbRowData bidData) throws Exception {

		// COM_EDIN must hold an integer value for the cast.
		String docCode = bidData.getString("DOC_CODE");
		int comEdin = ((DocValueInteger) bidData.getDocValue("COM_EDIN")).getValue();

		// ドキュメントBeanを生成
		SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
		KeyDocument key = new KeyDocument(docCode, comEdin);
		// Loads the full document so its master items can be listed.
		SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(key);

		// ドキュメントマスタ 付帯情報(メール送信対象)を抽出
		return getDocDataContent(docBean);
	}

	/**
	 * ドキュメント情報を取得します。
	 * @param docBean ドキュメントBean
	 * @return ドキュメントデータ
	 * @throws Exception 例外
	 */
	private String getDocDataContent(SvcDetailDocumentDocV4.Bean docBean) throws Exception {

		// リソースロケールを一時的に切り替える
		UtlLocale saveResLocale = context.getResLocale();
		try {
			// Switches the resource locale so the labels below are in the recipient's language;
			// the finally block restores it.
			context.setResLocale(locale);
			UtlProperty res = context.getResource(locale);

			StringBuilder docBuf = new StringBuilder();

			// 表題 備考を追加
			DocDbRowData docData = docBean.getDocRowData();
			String docNm = docData.getString("COM_NAMM");
			String docMem = docData.getString("COM_MEMM");

			// カラムごとの情報を設定
			docBuf.append("\n");
			docBuf.append("[" + res.getValue("/str/docattach/doctitle") + "] ");
			docBuf.append(docNm);
			docBuf.append("\n");

			docBuf.append("[" + res.getValue("/str/docattach/memo") + "] ");
			docBuf.append(UtlString.n2s(docMem));
			docBuf.append("\n");

			// ドキュメントマスタ 付帯情報を抽出
			SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
			List<SvcDetailListDocumentMasterDimV4.Bean> dimBeans = domBean.getDimList();
			// Appends one "\n[label] value" pair per master item selected by the putdocdata rule.
			for (SvcDetailListDocumentMasterDimV4.Bean dimBean : dimBeans) {
				DocDbRowData dimData = dimBean.getDimRowData();

				boolean putMail = false;
				if (context.getProperty().getBoolean("mail/putdocdata", false)) {
					if ("1".equals(dimData.getString("DIM_PUTM"))) {
						putMail = true;
					}
				} else {
					if ("1".equals(dimData.getString("DIM_LFLG"))) {
						putMail = true;
					}
				}

				if (putMail) {
					// カラムごとの情報を設定
					docBuf.append("\n");

					// Label language comes from the current locale's language code.
					docBuf.append("[" + UtlString.n2s(((DocValueMultiLangString) dimData.getDocValue("DIM_NAMM")).getSelectLangString(locale.getLanguage())) + "] ");
					String id = dimData.getString("DIM_DBIT");
					docBuf.append(UtlString.n2s(docBean.getDocValueDocument(id).getDisplayString()));
				}
			}

			// Returns at least the title and memo lines even when no item qualifies.
			return docBuf.toString();
		} finally {
			context.setResLocale(saveResLocale);
		}
	}

	/**
	 * リジェクトメールフラグを設定します。
	 * @param flag リジェクトメールフラグがtrueとならば処理を行う。
	 */
	private void setRejectMail(boolean flag) {
		rejectMail = flag;
	}

	/**
	 * リジェクター設定をします。
	 * @param rejectFrom リジェクター
	 */
	private void setRejectFrom(String rejectFrom) {
		this.rejectFrom = rejectFrom;
	}

	/**
	 * リジェクトの宛先を設定します。
	 * @param rejectTo リジェクトの送信先
	 */
	private void setRejectTo(String rejectTo) {
		this.rejectTo = rejectTo;
	}

	/**
	 * 添付ファイルのダウンロード
	 * @param filePath 添付ファイルを保存するファイルパス
	 * @param datBean 添付ファイル情報
	 * @param isOldRevision 旧版フラグ
	 * @throws Exception 例外
	 */
	private void downloadAttachFile(String filePath, SvcDetailListDocumentDatV4.Bean datBean, boolean isOldRevision) throws Exception {
		// 添付ファイルのダウンロード
		BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(filePath));
		// The stream is closed in finally even when the download fails, so a partly written file
		// may remain.
		try {
			String tableName = "T_DAB";
			// Old-revision documents read from T_ODAB instead of T_DAB.
			if(isOldRevision){ tableName = "T_ODAB"; }

			DocDbRowData datData = datBean.getDatRowData();
			String docCode = datData.getString("DOC_CODE");
			int comEdin = ((DocValueInteger) datData.getDocValue("COM_EDIN")).getValue();
			String comLang = datData.getString("COM_LANG");
			int attNumb = ((DocValueInteger) datData.getDocValue("ATT_NUMB")).getValue();

			// 重複排除が有効の場合
			if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")){
				String dbrTable = "T_DBR";
				String docDucd = null;
				if(isOldRevision){ dbrTable = "T_ODBR"; }
				// 添付ファイルDUCD取得
				docDucd = getSvcFacilityFileV4().getDocDucd(docCode, comEdin, comLang, attNumb, dbrTable);
				if (docDucd == null || docDucd.length() == 0) {
					// 通常のバイナリテーブルを使用
					downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
				} else {
					// 重複排除用のバイナリテーブルを使用
					downloadBinaryFile(fos, docDucd, isOldRevision);
				}
			}
			// 重複排除が無効の場合
			else {
				// 通常のバイナリテーブルを使用
				downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
			}
		} finally {
			// Closing the buffered stream also flushes the buffered bytes to the file.
			fos.close();
		}
	}

	/**
	 * 添付ファイルのダウンロード
	 * @param filePath 添付ファイルを保存するファイルパス
	 * @param datBean 添付ファイル情報
	 * @throws Exception 例外
	 */
	private void downloadPDFFile(String filePath, SvcDetailListDocumentDatV4.Bean datBean) throws Exception {
		// 添付ファイルのダウンロード
		BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(filePath));
		try {
			// Converted PDFs are always read from T_PDB, with the same four key columns as
			// ordinary attachments.
			String tableName = "T_PDB";
			DocDbRowData datData = datBean.getDatRowData();
			String docCode = datData.getString("DOC_CODE");
			int comEdin = ((DocValueInteger) datData.getDocValue("COM_EDIN")).getValue();
			String comLang = datData.getString("COM_LANG");
			int attNumb = ((DocValueInteger) datData.getDocValue("ATT_NUMB")).getValue();
			downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
		} finally {
			fos.close();
		}
	}

	/**
	 * 通常のバイナリテーブルからダウンロードする場合
	 * @param out 添付ファイルを保存するstream
	 * @param tableName テーブル名
	 * @param docCode ドキュメントコード
	 * @param comEdin 版ID
	 * @param comLang 言語
	 * @param attNumb 添付番号
	 * @throws Exception 例外
	 */
	private void downloadBinaryFile(final OutputStream out, String tableName, final String docCode, int comEdin, final String comLang, int attNumb) throws Exception {
	    // The row is selected by document code, edition, language and attachment number, all
	    // compared for equality.
	    DocWhere where = new DocWhere(context);
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_LANG", comLang)));
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("ATT_NUMB", attNumb)));

	    selectBinary(tableName, where, null, null, false, new DocISelectBinaryCallback() {

	        // Copies the stream to the output in chunks of the size the select passes, until read
	        // returns -1.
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
	 * 重複排除用のバイナリテーブルからダウンロードする場合
	 * @param out 添付ファイルを保存するstream
	 * @param docDucd ドキュメントのDUCD
	 * @param isOldRevision 旧版フラグ
	 * @throws Exception 例外
	 */
	private void downloadBinaryFile(OutputStream out, String docDucd, boolean isOldRevision) throws Exception {
		// Deduplicated content is keyed only by DUCD; old revisions use T_ODABS.
		String tableName = "T_DABS";
		if(isOldRevision){ tableName = "T_ODABS"; }

		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));

		DocISelectBinaryCallback callback = null;
		// The compression check receives the negated old-revision flag. Compressed content goes
		// through the gzip callback; other content is copied as stored.
		if (getSvcFacilityFileV4().isCompressed(docDucd, !isOldRevision)) {
			callback = new DocOutputGzipCallbackV4(out);
		} else {
			callback = new DocOutputNoGzipCallbackV4(out);
		}

		selectBinary(tableName, where, null, null, false, callback, false);
	}

	/**
	 * SvcFacilityFileV4を取得します。
	 *
	 * @return SvcFacilityFileV4
	 * @throws Exception 例外
	 */
	private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {

		// Cached like the other services, so one file service instance is shared.
		SvcFacilityFileV4 svc = (SvcFacilityFileV4) getSvc(SvcFacilityFileV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityFileV4(context);
			registSvc(SvcFacilityFileV4.class.getName(), svc);
		}

		return svc;
	}
}
