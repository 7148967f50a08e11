/*
 * Sends scheduled alarm mails for documents whose alarm date (ALM_SYMD) equals today shifted back
 * by each configured day offset. executeLocal reads the document masters that carry an ALM_SYMD
 * item, parses the offsets into addDateList, and selects matching T_DOC rows per master and
 * offset. For each row it builds a recipient account in one of three ways: addresses read from a
 * configured column, a company or administrator fallback, or the drafter's own account.
 * sendAlarmMail then fills the subject and body templates and sends the mail. The account builders
 * overwrite the shared top, bottom, encode, fromAddress and fromName fields that sendAlarmMail
 * reads, so one must run right before each send; companyHashTable caches companies for the whole
 * run.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAccountException;
import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DOCUMENT Express アラームメール定期配信サービスクラスです.
 *
 */
public class SvcServiceAlarmMail extends SvcService {

	/** このクラスのLOGGER */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceAlarmMail.class);

	/** 区切り文字（カンマ）  */
	private static final String DELIMITER = ",";

	/** 比較対象期間 */
	private ArrayList<Integer> addDateList = new ArrayList<>();

	/** 文書会社 */
	private Hashtable<String, DocCompanyV4> companyHashTable = new Hashtable<>();

	/** メールエンコード */
	private String encode  = null;

	/** メール件名 */
	private String top = "";

	/** メール送信者情報 */
	private String bottom = "";

	/** Fromアドレス */
	private String fromAddress = null;

	/** From名 */
	private String fromName = null;
	/**
	 * 配信期日
	 */
	private static final String ALM_SYMD_NAME = "almsymd";
	/**
	 * 件名
	 */
	private static final String TOP_NAME = "top";
	/**
	 * 送信者情報
	 */
	private static final String BOTTOM_NAME = "bottom";
	/**
	 * メール文定型文
	 */
	private static final String SENTENCE_NAME = "sentence";
	/**
	 * 画面のURL
	 */
	private static final String URL_NAME = "url";
	/**
	 * 文書情報
	 */
	private static final String DOCUMENT_NAME = "document";
	/**
	 * 付加文章名
	 */
	private static final String ADD_MESSAGE = "addmessage";
	/**
	 * コンストラクタです. サービス共通の基本的な設定を行う. <br>
	 * <br>
	 *
	 * @param context
	 *            doccontext
	 * @param optProperty
	 *            serviceinfooptionpropertyfromDB
	 * @param isNeedCheckMultiExetute
	 *            boolean
	 * @param argPlanDateTime Date
	 * @throws Exception 例外発生時のエラー情報。
	 */
	public SvcServiceAlarmMail(
			final DocContext context,
			final UtlProperty optProperty,
			final boolean isNeedCheckMultiExetute,
			final Date argPlanDateTime) throws Exception {
		super(
				context,
				optProperty,
				isNeedCheckMultiExetute,
				argPlanDateTime);
		// Names this service "AlarmMail" after the superclass constructor and before the inherited
		// init() runs.
		setServiceClassName("AlarmMail");
		super.init();
	}

	/**
	 * オプション情報を設定します. <br>
	 *
	 */
	private void setServiceOption() {

		// Reads the "/date" option as comma-separated day offsets, defaulting to "0", and appends
		// each parsed integer to addDateList; for example "0,3,7" gives [0, 3, 7].
		String optDate = null;
		if(getOptProperty() != null) {
			optDate	= getOptProperty().getValue("/date", "0");
		}

		if(optDate != null) {
			String[] strSplit = optDate.split(DELIMITER);
			for (int i = 0 ; i < strSplit.length ; i++) {
				try {
					addDateList.add(Integer.valueOf(strSplit[i]));
				} catch (NumberFormatException e) {
					// An entry that does not parse is logged and skipped, so "0,x,7" still yields
					// [0, 7].
					LOGGER.error("NumberFormatException：オプションに設定された値が不正です." + strSplit[i]);
				}
			}
		} else {
			// Reached only when there is no option property at all, leaving a single offset of 0
			// (today).
			addDateList.add(Integer.valueOf(0));
		}
	}

	/**
	 * サービスを実行します.
	 * 指定された書類が対象のアラームやメールをユーザに送信する。<br>
	 * <br>
	 *
	 * @return 処理成否
	 * @throws Exception
	 *             例外発生時にはランタイム例外として上位スロー
	 */
	@Override
	public final boolean executeLocal() throws Exception {

		// ans stays true unless a send fails or an exception is caught; the three counters feed
		// the summary line appended at the end.
		boolean ans  = true;
		int	totalCount = 0;
		int	okCount	= 0;
		int ngCount	= 0;

		// リソースファイルから文字列を取得します。
		UtlProperty res	= context.getResource();

		//付加文章の取得
		String addMessage = null;

		// Any exception stops the remaining rows, but the summary below is still appended with the
		// counts reached so far.
		try {

		    //docmaster・dimtableを得る
		    DocDbTable domListTable	= getDomTable();

		    DocDbTable docTable	= null;

		    // With no masters that have an ALM_SYMD item, this returns early as success, and no
		    // summary line is appended.
		    if (domListTable.isEndOfRow()) {
		    	return true;
		    }
		    domListTable.rowFirst();
		    String toDbItem = null;
		    String domCode = null;

		    // Offsets are parsed only after the empty check, once per executeLocal call.
		    setServiceOption();

		    while(!domListTable.isEndOfRow()) {

		        //対象書類コードを得る
		    	domCode = domListTable.getString("DOC_MCOD");

		    	//付加文章のチェックをする
		    	if(getOptProperty() != null) {
		    		// Looks up an extra message per master code under "/addmessage/<code>", which
		    		// is empty when not set.
		    		addMessage = getOptProperty()
		    				.getValue("/" + ADD_MESSAGE + "/" + domCode, "");
		    	}

		    	//送信先ITEMの取得
		    	toDbItem = getSendDbItem(domListTable.getString("DIM_PROM"));

		    	for (Iterator<Integer> iterator = addDateList.iterator(); iterator.hasNext();) {

		    		// Offsets are negated before the date arithmetic: an option value of 3 becomes
		    		// -3, so documents whose ALM_SYMD is three days before today are selected.
		    		int addDate = iterator.next().intValue() * (-1);

		    		 //アラーム配信期間内である書類を得る
			        docTable = getAppropriateDocument(domCode, addDate, toDbItem);
			        docTable.rowFirst();

			        DocAccount	account	= null;

			        while (!docTable.isEndOfRow()) {
			        	if(LOGGER.isDebugEnabled()) {
							LOGGER.debug("該当書類情報："
									+ "[DOC_CODE]=" + docTable.getString("DOC_CODE")
									+ " [COM_EDIN]=" + docTable.getString("COM_EDIN"));
						}
			            // Chooses between three recipient paths. Valid addresses in the configured
			            // column each get a mail. An empty or all-invalid column gets one fallback
			            // mail. No configured column sends to the drafter.
			            if ((toDbItem != null) && (toDbItem.length() > 0)) {
			                // The column's value is split and syntax-checked by setSendToAddress,
			                // and only addresses that pass remain in the list.
			                ArrayList<String> sendList = setSendToAddress(docTable.getStringN2s(toDbItem));

			                if (!sendList.isEmpty()) {

			                    String toAddres = null;
			                    Iterator<String> ite = sendList.iterator();
			                    while(ite.hasNext()) {
			                        toAddres = ite.next();
			                        // A fresh account is built for each address, and this also
			                        // resets the shared sender, subject, signature and encoding
			                        // fields used by the next send.
			                        account	= setDestinationAcount(
			                                toAddres,
			                                docTable.getStringN2s("GRP_CGCD"));
			                        // totalCount counts mails attempted, not documents; for
			                        // example, one document with two valid addresses adds 2.
			                        totalCount++;
			                        if (sendAlarmMail(account, docTable, addMessage)) {
			                            okCount++;
			                        } else {
			                            ngCount++;
			                            // Records the failed document by DOC_CODE, COM_EDIN and
			                            // COM_NAMM, using labels from the resource file.
			                            getResultMessage().append(
			                                    res.getValue("/str" + getServicePrefix() + "/docinfo") 
			                                    + ":"
			                                    + " ["
			                                    + res.getValue("/str" + getServicePrefix() + "/doccode")
			                                    + "]" + " = " + docTable.getString("DOC_CODE")
			                                    + " [" + res.getValue("/str" + getServicePrefix() + "/comedin") + "]"
			                                    + " = " + docTable.getString("COM_EDIN")
			                                    + " [" + res.getValue("/str" + getServicePrefix() + "/comnamm") + "]"
			                                    + " = " + docTable.getString("COM_NAMM") + "\n");
			                            ans	= false;
			                        }
			                    }
			                } else {
			                    // A null address makes setDestinationAcount fall back to the
			                    // company mail from GRP_CGCD, or to the administrator address.
			                    account	= setDestinationAcount(
			                            null,
			                            docTable.getStringN2s("GRP_CGCD"));
			                    totalCount++;
			                    if (sendAlarmMail(account, docTable, addMessage)) {
			                        okCount++;
			                    } else {
			                        ngCount++;
			                        getResultMessage().append(
			                                res.getValue("/str" + getServicePrefix() + "/docinfo") 
			                                + ":"
			                                + " ["
			                                + res.getValue("/str" + getServicePrefix() + "/doccode")
			                                + "]" + " = " + docTable.getString("DOC_CODE")
			                                + " [" + res.getValue("/str" + getServicePrefix() + "/comedin") + "]"
			                                + " = " + docTable.getString("COM_EDIN")
			                                + " [" + res.getValue("/str" + getServicePrefix() + "/comnamm") + "]"
			                                + " = " + docTable.getString("COM_NAMM") + "\n");
			                        ans	= false;
			                    }
			                }
			            } else {
			                // With no recipient column, COM_CUCD is used as the user code to load
			                // the drafter, and GRP_CGCD is passed as the fallback company.
			                account	= setDrafterAcount(
			                        docTable.getString("COM_CUCD"),
			                        docTable.getString("GRP_CGCD"));
			                totalCount++;
			                if (sendAlarmMail(account, docTable, addMessage)) {
			                    okCount++;
			                } else {
			                    ngCount++;
			                    getResultMessage().append(
			                            res.getValue("/str" + getServicePrefix() + "/docinfo") 
			                            + ":"
			                            + " ["
			                            + res.getValue("/str" + getServicePrefix() + "/doccode")
			                            + "]" + " = " + docTable.getString("DOC_CODE")
			                            + " [" + res.getValue("/str" + getServicePrefix() + "/comedin") + "]"
			                            + " = " + docTable.getString("COM_EDIN")
			                            + " [" + res.getValue("/str" + getServicePrefix() + "/comnamm") + "]"
			                            + " = " + docTable.getString("COM_NAMM") + "\n");
			                    ans	= false;
			                }
			            }
			            docTable.rowNext();
			        }
		    	}

		        domListTable.rowNext();
		    }

		} catch	(Exception e) {
			// The message is both logged and added to the result text, and the run is reported as
			// failed.
			LOGGER.error(e.getMessage());
			getResultMessage().append("\n"+ e.getMessage() +"\n");
			ans = false;
		}

		// Appends "total / ok / ng"; for example, five attempts with one failure reads 5 / 4 / 1.
		getResultMessage().append(
				"\n"
				+ res.getValue("/str" + getServicePrefix() + "/result")
				+ " = " + totalCount + " / " + okCount + " / " + ngCount);
		LOGGER.debug("処理予定件数 / 処理済み件数 = " + totalCount + " / " + okCount);

		return ans;
	}

	/**
	 * 書類マスタタイテーブルオブジェクト(DocDbTable)を取得する. <br>
	 * <br>
	 *
	 * @return 書類マスタを持つテーブルオブジェクト
	 * @throws Exception 例外発生時のエラー情報。
	 */
	private DocDbTable	getDomTable() throws Exception {

		// Selects DOC_MCOD, DIM_DBIT and DIM_PROM from T_DIM where DIM_DBIT is "ALM_SYMD", giving
		// one row per master item that holds an alarm date.
		try {
		    //--- 書類種別に含まれる書類の一覧を取得
		    if (LOGGER.isDebugEnabled()) {
	    		LOGGER.debug("書類マスタの一覧を取得-Start-");
	        }

		    String cols[]	= new String[] {
	                "DOC_MCOD",
	                "DIM_DBIT",
	                "DIM_PROM"
	            };

		    DocDbTable	table	= new DocDbTable(context, cols);

			DocWhere where	= new DocWhere(context);

			DocValueInterface dimDbit = context.createValue("DIM_DBIT");
			dimDbit.setString("ALM_SYMD");
		    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, dimDbit));

		    select(table, "T_DIM", where, null, null);

		    //対象件数の記録。
		    if (LOGGER.isDebugEnabled()) {
	    		LOGGER.debug("該当書類マスタ件数：" + table.getRowCount() + "件");
	        }

		    return	table;
		} catch (Exception e) {
			// Any failure is rethrown wrapped with code RDB000-E, which executeLocal's catch turns
			// into a failed run.
			throw	createException("getting of execute target records failed.", "RDB000-E", e);
		}
	}

	/**
	 * 送信先ＤＢ項目のITEM名を取得する. <br>
	 * <br>
	 *
	 * @param dimProm DIM_PROM
	 * @return 送信先DB項目
	 */
	private String getSendDbItem(final String dimProm) {

	    //配信先メールアドレス名
	    String sendDbItem = null;

	    // Returns null when DIM_PROM is null, has fewer than three fields, or has an empty third
	    // field. Because split drops trailing empty strings, "a,b," has only two fields and also
	    // gives null.
	    if (dimProm != null) {
	        String[] strSplit = dimProm.split(",");
	        if (strSplit != null) {
	            if (2 < strSplit.length && strSplit[2].length() > 0) {
	                sendDbItem = strSplit[2];
	            }
	        }
	    }

	    return sendDbItem;
	}

	/**
	 * 指定された期間において、書類コードに一致する書類を取得する. <br>
	 * <br>
	 *
	 * @param domCode 対象書類コード
	 * @param addDate 比較対象期間
	 * @param toDbItem メールアドレス取得DBITEM名
	 * @return 書類テーブル
	 * @throws Exception 例外発生時のエラー情報。
	 */
	private DocDbTable getAppropriateDocument(
			final String domCode,
			final int addDate,
			final String toDbItem)
			throws Exception {

		DocDbTable resultTable = null;

		// The recipient column is added to the selected columns only when it is configured, so
		// executeLocal can read it from each row.
		if(toDbItem != null && toDbItem.length() > 0) {
			resultTable	= new DocDbTable(
				context, new String[] {
						"DOC_CODE",
	                	"COM_EDIN",
	                	"ALM_SYMD",
	                	"COM_CUCD",
	                	"GRP_CGCD",
	                	"COM_NAMM",
	                	toDbItem });
		} else {
			resultTable	= new DocDbTable(context,
				new String[] {
						"DOC_CODE",
	                	"COM_EDIN",
	                	"ALM_SYMD",
	                	"COM_CUCD",
	                	"GRP_CGCD",
	                	"COM_NAMM"
	            }
	        );
		}

	    //対象書類コード
	    DocValueInterface docMcod = context.createValue("DOC_MCOD");
	    // Rows must match the master code and the fixed flag values NEW_FLAG=1, ABO_FLAG=0 and
	    // DEL_FLAG=0.
	    docMcod.setString(domCode);

	    DocValueInterface newFlag = context.createValue("NEW_FLAG");
	    newFlag.setString("1");

	    DocValueInterface aboFlag = context.createValue("ABO_FLAG");
	    aboFlag.setString("0");

	    DocValueInterface delFlag = context.createValue("DEL_FLAG");
	    delFlag.setString("0");

	    //配信期日
	    DocValueInterface almSymd = context.createValue("ALM_SYMD");
	    // Today's date and time plus addDate days; for example, addDate -3 on the 10th gives the
	    // 7th, which is then compared for equality with ALM_SYMD.
	    Calendar cal = Calendar.getInstance();
	    cal.add(Calendar.DATE, addDate);
	    Date toDate = cal.getTime();
	    ((DocValueDate) almSymd).setValue(toDate);

	    DocWhere where	= new DocWhere(context);
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docMcod));
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, newFlag));
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, aboFlag));
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, delFlag));
	    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, almSymd));

	    // Reads T_DOC into resultTable with all five conditions joined by AND.
	    select(resultTable, "T_DOC", where, null, null);

	    if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("対象期間：" + almSymd);
			LOGGER.debug("該当書類件数：" + resultTable.getRowCount() + "件");
		}

	    return resultTable;
	}

	/**
	 * 該当する文書会社情報を取得する. <br>
	 * <br>
	 *
	 * @param cmpCode
	 *            CMP_CODE=企業コード
	 * @return 文書会社
	 * @throws Exception
	 */
	private DocCompanyV4 getDocCompany(final String cmpCode) throws Exception {
		// Each company is built at most once per service instance and then reused. Hashtable does
		// not accept null keys, so a null code throws NullPointerException here.
		if (companyHashTable.containsKey(cmpCode)) {
			return companyHashTable.get(cmpCode);
		}
		DocCompanyV4 docCompany = new DocCompanyV4(context, cmpCode);
		companyHashTable.put(cmpCode, docCompany);
		return docCompany;
	}
	/**
	 * SvcDetailDocumentDocV4を取得します. <br>
	 *
	 * @return SvcDetailDocumentDocV4
	 * @throws Exception 例外発生時のエラー情報。
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
		// Reuses a SvcDetailDocumentDocV4 registered under its class name, and creates and
		// registers one only on first use.
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentDocV4(context);
			registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
		}
		return svc;
	}
	/**
	 * アラームメールを送信する. <br>
	 * <br>
	 *
	 * @param docAccount
	 *            送信先アカウント
	 * @param docTable
	 *            書類テーブル
	 * @param addMessage
	 *            付加文章
	 * @return 成否
	 * @throws Exception
	 */
	private boolean sendAlarmMail(final DocAccount docAccount, final DocDbTable docTable, final String addMessage)  throws Exception {

		// An account with no mail address fails immediately without building a mail, and the
		// caller counts it as a failure.
		String toAddress = docAccount.getUserMail();
		String toName = docAccount.getUserName();

		if(toAddress == null || toAddress.trim().length() == 0) {
			return false;
		}

		try {
			// Template placeholders: the subject and signature come from the last account build,
			// and the extra message is passed through n2s.
			Hashtable<String, Object> params = new Hashtable<>();
			params.put(TOP_NAME, top);
			params.put(BOTTOM_NAME, bottom);
			params.put(ADD_MESSAGE, UtilString.n2s(addMessage));
			UtlHtmlTable mailSubject = null;
			UtlHtmlTable	mailBody = null;


			// The language defaults to the context locale, and the account's own language wins
			// when it is non-empty.
			UtlLocale locale = context.getLocale();
			String lang = locale.getLanguage();
			UtlProperty res  = context.getResource(locale);

			if(docAccount.getLanguage() != null
				&& docAccount.getLanguage().length() > 0) {
				lang = docAccount.getLanguage();
			}

			// Japanese templates live under "lang/jp", while other languages use "lang/<lang>" and
			// also pass the language to loadTemplate.
			if(lang.equals("ja")) {
				mailSubject = context.loadTemplate("lang/jp/layout/mail_alarmsub.txt");
				mailBody = context.loadTemplate("lang/jp/layout/mail_alarmbody.txt");
			} else {
				mailSubject = context.loadTemplate("lang/" + lang + "/layout/mail_alarmsub.txt", lang);
				mailBody = context.loadTemplate("lang/" + lang + "/layout/mail_alarmbody.txt", lang);
			}


			//メール本文組み立て

			StringBuffer buf = new StringBuffer();

			SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentDocV4();
			// COM_EDIN is parsed as an int, so a non-numeric value throws here and is caught below
			// as a failed send.
			KeyDocument key = new KeyDocument(docTable.getString("DOC_CODE"), Integer.parseInt(docTable.getString("COM_EDIN")));
			SvcDetailDocumentDocV4.Bean docBean = svcDoc.create(key);

            SvcDetailDocumentMasterDomV4.Bean domBean = docBean.getDomBean();
            List<SvcDetailListDocumentMasterDimV4.Bean> dimBeans = domBean.getDimList();;

            // Each master item adds a "[name] value" line to the document text when its flag is
            // "1". The flag is DIM_PUTM if "mail/putdocdata" is true, otherwise DIM_LFLG.
            for(SvcDetailListDocumentMasterDimV4.Bean dimBean : dimBeans) {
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
                    // $LANGUAGE マルチ言語のNAMMを表示項目に突っ込む
                    buf.append("[" + UtlString.n2s(((DocValueMultiLangString)dimData.getDocValue("DIM_NAMM"))
                            .getSelectLangString(lang)) + "] ");
                    String id = dimData.getString("DIM_DBIT");
                    buf.append(UtlString.n2s(docBean.getDocValueDocument(id).getDisplayString()));
                    buf.append("\n");
                }

                // $LANGUAGE マルチ言語のNAMMを配信期日の文字置換に突っ込む
                if (dimData.getString("DIM_DBIT").equals("ALM_SYMD")) {
                    params.put(ALM_SYMD_NAME,
                        UtlString.n2s(((DocValueMultiLangString)dimData.getDocValue("DIM_NAMM"))
                                .getSelectLangString(lang)));
                }
            }

			params.put(DOCUMENT_NAME, buf.toString());

			params.put(SENTENCE_NAME, docBean.getDocRowData().getString("COM_NAMM"));
			Object[] urlParams = {docTable.getString("DOC_CODE"), docTable.getString("COM_EDIN")};
			// Builds the document link from a resource pattern with DOC_CODE and COM_EDIN, then
			// turns it into a full URL through the context.
			String url = res.getFormat("/str/tflof140/svc/maildelete/url", urlParams);
			url = context.getURL(url);
			params.put(URL_NAME, url);

			// The same params fill both templates, so the subject can use any of the placeholders
			// the body uses.
			String subject = context.getTemplateString(mailSubject, params);
			String body    = context.getTemplateString(mailBody, params);

	        // The mail uses the shared encode, the inherited SMTP settings and the account's
	        // company, plus the "/mail/debug" and "/mail/toundisclosed" flags.
	        UtlMail	mail  = new UtlMail(
	                getSmtpServerName(),
	                getSmtpServerPort(),
	                encode,
	                context.getProperty().getBoolean("/mail/debug",	false),
	                context.getProperty().getBoolean("/mail/toundisclosed",	false),
	                UtlMailSmtpAuthInfo.createUtlMailSmtpAuthInfo(),
	                docAccount.getDocCompanyV4());

	        // The sender comes from the fields that the last account build set.
	        mail.setFrom(fromAddress, UtlString.n2s(fromName));

	        mail.addTo(toAddress, UtlString.n2s(toName));

	        mail.setSubject(UtlString.n2s(subject));

			mail.setBody(UtlString.n2s(body), encode);

	        if(LOGGER.isDebugEnabled()) {
	        	LOGGER.debug("メールの送信 " + fromName + "(" + fromAddress + ") => " + toName + "(" + toAddress + ")");
	        }

			// Any exception during building or sending is logged with its stack trace and reported
			// as false rather than thrown.
			mail.send(encode);

		} catch(Exception e) {
			LOGGER.error(e.getMessage(), e);
			return false;
		}

		return true;
	}

	/**
	 * 文書作成者情報を返却する. <br>
	 * <br>
	 *
	 * @param usrCode
	 *            USR_CODE=ユーザーコード
	 * @param grpCgcd
	 *            GRP_CGCD=契約会社コード
	 * @return docAccount
	 * @throws Exception
	 */
	private DocAccount setDrafterAcount(final String usrCode, final String grpCgcd) throws Exception {

		// The drafter is loaded from the database by user code. A DocAccountException is only
		// debug-logged, which leaves the account without a mail address so the fallback below
		// applies.
		DocAccount docAccount = new DocAccount();

		docAccount.setIpAddress("127.0.0.1");

		try {
			docAccount.setAccountFromDB(usrCode, context);
			docAccount.setDocCompanyV4(getDocCompany(docAccount.getCompanyCode()));
		} catch(DocAccountException e) {
			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("ユーザ情報の取得に失敗しました.[" + usrCode + "]");
			}
		}

		// When no user mail is present, the company switches to GRP_CGCD, and the company mail or
		// administrator address and name are used instead.
		if(docAccount.getUserMail() == null
			|| docAccount.getUserMail().length() <= 0) {

			docAccount.setDocCompanyV4(getDocCompany(grpCgcd));
			docAccount.setUserMail(getToMailAddress(docAccount));
			docAccount.setUserName(getToMailName(docAccount));
		}

		// These writes replace the shared sender, subject, signature and encoding fields that the
		// next sendAlarmMail call reads.
		fromAddress = getFromMailAddress(docAccount);
		fromName = getFromMailName(docAccount);

		// Resources come from the account's locale when it has one, otherwise from the context's
		// default.
		UtlLocale local	= docAccount.getLocale();
		UtlProperty res = null;

		if (local != null) {
			res	= context.getResource(local);
		} else {
			res = context.getResource();
		}

		// 件名
		if (docAccount.getDocCompanyV4().getCmpSysn() != null) {
			top = UtlString.createMailSubject(docAccount.getDocCompanyV4().getCmpSysn());
		} else {
			top = res.getValue("/client/mail/comment/top");
		}

		// 送信者情報
		if(docAccount.getDocCompanyV4().getCmpMsig() != null) {
			bottom = docAccount.getDocCompanyV4().getCmpMsig();
		} else {
			bottom = res.getValue("/client/mail/comment/bottom");
		}

		encode = res.getValue("/client/mail/encode");

		return docAccount;
	}

	/**
	 * 複数の受取人アドレスをリストに保存する. <br>
	 * <br>
	 *
	 * @param strDbitem DB項目のITEM名
	 * @return 受取人リスト
	 * @throws Exception 例外発生時のエラー情報。
	 */
	private ArrayList<String> setSendToAddress(final String strDbitem)  throws Exception {

		ArrayList<String> sendList = new ArrayList<>();

		if(strDbitem.trim().length()	> 0) {
			String[] addressList = strDbitem.split("[,;]");
			for(String address : addressList) {
				try {
					// 構文チェックのみ
					new InternetAddress(address, true);
					sendList.add(address);
				} catch (AddressException e) {
					LOGGER.error("Addressの構文が不正です。" + "[" + address + "]", e);
				}
			}
			return sendList;
		} else {
			// Blank input yields an empty list, which sends the caller to the fallback path.
			return sendList;
		}
	}

	/**
	 * Fromアドレスを取得します. <br>
	 * <br>
	 *
	 * @param account DocAccount
	 * @return Fromアドレス
	 */
	private String getFromMailAddress(final DocAccount account) {
		// The company mail is the sender unless "/mail/from/fixed" is true or the company has no
		// mail; otherwise the administrator address is used.
		String mailAddres;
		if(	!(context.getProperty().getBoolean("/mail/from/fixed"))
				&& account != null
				&& account.getDocCompanyV4() != null
				&& account.getDocCompanyV4().getCmpMail() != null) {
			mailAddres = account.getDocCompanyV4().getCmpMail();
		} else {
			mailAddres = context.getProperty().getValue("/mail/administrator/address");
		}
		return mailAddres;
	}

	/**
	 * Fromユーザー名を取得します. <br>
	 * <br>
	 *
	 * @param account DocAccount
	 * @return Fromユーザー名
	 */
	private String getFromMailName(final DocAccount account) {
		// Uses the same condition as getFromMailAddress, so a company sender gets an empty name
		// and the administrator address gets the administrator name.
		String mailName;
		if(	!(context.getProperty().getBoolean("/mail/from/fixed"))
				&& account != null
				&& account.getDocCompanyV4() != null
				&& account.getDocCompanyV4().getCmpMail() != null) {
			mailName = "";
		} else {
			mailName = context.getResource().getValue("/client/mail/administrator/name");
		}
		return mailName;
	}

	/**
	 * ToアドレスでMailを送信する場合の、Toアドレスを取得します. <br>
	 * <br>
	 *
	 * @param account DocAccount
	 * @return Ｔｏアドレス
	 */
	private String getToMailAddress(final DocAccount account) {
		// Like getFromMailAddress but ignoring "/mail/from/fixed": the company mail if present,
		// else the administrator address.
		String mailAddres;
		if(account != null
				&& account.getDocCompanyV4() != null
				&& account.getDocCompanyV4().getCmpMail() != null) {
			mailAddres = account.getDocCompanyV4().getCmpMail();
		} else {
			mailAddres = context.getProperty().getValue("/mail/administrator/address");
		}
		return mailAddres;
	}

	/**
	 * ToアドレスでMailを送信する場合の、Toユーザー名を取得します. <br>
	 * <br>
	 *
	 * @param account DocAccount
	 * @return Ｔｏユーザー名
	 */
	private String getToMailName(final DocAccount account) {
		String mailName;
		// Mirrors getToMailAddress, so the name is empty exactly when the company mail is used.
		if(account != null
				&& account.getDocCompanyV4() != null
				&& account.getDocCompanyV4().getCmpMail() != null) {
			mailName = "";
		} else {
			mailName = context.getResource().getValue("/client/mail/administrator/name");
		}
		return mailName;
	}

	/**
	 * 送信先アカウントを生成する. <br>
	 * <br>
	 *
	 * @param toAddres
	 *            送信先アドレス
	 * @param grpCgcd
	 *            GRP_CGCD=契約会社コード
	 * @return docAccount
	 * @throws Exception 例外発生時エラー情報
	 */
	private DocAccount setDestinationAcount(final String toAddres, final String grpCgcd) throws Exception {

		// The company always comes from GRP_CGCD. An explicit address is used with an empty name,
		// while a null or empty address falls back to the company or administrator.
		DocAccount docAccount = new DocAccount();

		docAccount.setIpAddress("127.0.0.1");

		docAccount.setDocCompanyV4(getDocCompany(grpCgcd));

		if(toAddres == null || toAddres.length() == 0) {
			docAccount.setUserMail(getToMailAddress(docAccount));
			docAccount.setUserName(getToMailName(docAccount));
		} else {
			docAccount.setUserMail(UtilString.n2s(toAddres));
			docAccount.setUserName("");
		}

		// Like setDrafterAcount, this overwrites the shared sender, subject, signature and
		// encoding fields before returning.
		fromAddress = getFromMailAddress(docAccount);
		fromName = getFromMailName(docAccount);

		UtlLocale local	= docAccount.getLocale();
		UtlProperty res = null;

		if (local != null) {
			res	= context.getResource(local);
		} else {
			res = context.getResource();
		}

		// 件名
		if (docAccount.getDocCompanyV4().getCmpSysn() != null) {
			top = UtlString.createMailSubject(docAccount.getDocCompanyV4().getCmpSysn());
		} else {
			top = res.getValue("/client/mail/comment/top");
		}

		// 送信者情報
		if(docAccount.getDocCompanyV4().getCmpMsig() != null) {
			bottom = docAccount.getDocCompanyV4().getCmpMsig();
		} else {
			bottom = res.getValue("/client/mail/comment/bottom");
		}

		encode = res.getValue("/client/mail/encode");

		return docAccount;
	}
}
