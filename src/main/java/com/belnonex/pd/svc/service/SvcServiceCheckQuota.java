/*
 * Recomputes the stored used size (LIM_ASIZ) of every category tree under four fixed root codes.
 * It then mails at most one limit report and one notice report per run. executeLocal calls
 * initCheckQuota to load the mail templates and reset the report bodies. For each root it then
 * calls sumCategory, which recurses through child categories, adds document sizes from
 * getCategory, and writes each total through updateSize. updateSize passes each written row to
 * checkLimit, which counts it and, through setBod, appends a line to the shared per-root work
 * buffers. setBody finally renders and sends the collected text.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リミットをチェックするサービスクラス<br>
 * 容量超過の確認及びリミットオーバーの管理者、及び、ユーザーへのアラートメール通知を出す
 */
public class SvcServiceCheckQuota extends SvcService  {

	/** アラート対象の割合 0.9=90% **/
	private static final double	ALERT_RATE = 0.9;
    /** メール件名のテンプレート オブジェクト（リミット） */
	private UtlHtmlTable mailSubjectLimit = null;
    /** メール本文のテンプレート オブジェクト（リミット） */
	private UtlHtmlTable mailBodyLimit = null;
    /** メール件名のテンプレート オブジェクト（警告） */
	private UtlHtmlTable mailSubjectNotice = null;
    /** メール本文のテンプレート オブジェクト（警告） */
	private UtlHtmlTable mailBodyNotice=null;
    /** 本文パラメータ */
	private static final String PRM_BODY = "body";

	/** メールの開始条件　正常 **/
	private static final int SIZE_NORMAL = 0;
	/** メールの開始条件　警告 **/
	private static final int SIZE_NOTICE = 1;
	/** メールの開始条件　超過 **/
	private static final int SIZE_LIMIT = 2;
	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceCheckQuota.class);
	
	/** アラートメール本文（警告カテゴリ） */
	private StringBuilder bodyNotice = null;
	/** アラートメール本文（リミット超過カテゴリ） */
	private StringBuilder bodyLimit = null;
	/** 作業用アラートメール本文（警告カテゴリ） */
	private StringBuilder workNotice = null;
	/** 作業アラートメール本文（リミット超過カテゴリ） */
	private StringBuilder workLimit = null;

	/** 警告カテゴリ数 */
	private int notice = 0;
	/** リミット超過カテゴリ数*/
	private int limit = 0;
	/** 処理対象数*/
	private int total = 0;
	/** その他*/
	private int etc = 0;

	/**
	 * コンストラクタ
	 *
	 * @param context ドキュメントコンテキスト
	 * @param optProperty 動作情報
	 * @param isNeedCheckMultiExetute 多重実行チェックを行うならtrue
	 * @param argPlanDateTime 予定動作時刻の日時 null の場合は現在日時を設定する
	 * @throws Exception 全ての例外
	 */
	public SvcServiceCheckQuota(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute,
			Date argPlanDateTime) throws Exception {
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
		init();
	}

	/**
	 * 初期化処理
	 *
	 * @throws Exception 全ての例外
	 */
	@Override
	protected final void init () throws Exception {
		setServiceClassName("CheckQuota");
		super.init();
	}

	/**
	 * リミットチェックメールの初期化を行う。
	 * @return 成功ならtrue 失敗ならfalse
	 * @throws Exception 全ての例外
	 */
	private boolean  initCheckQuota() throws Exception {
		// Stays true unless a template load fails. Even then the account below is still set, and
		// executeLocal goes on with this result.
		boolean ans = true;

		// The run-wide bodies are rebuilt once per run, so no lines from an earlier run reach the
		// next mail. The per-root work buffers are reset separately in executeLocal.
		bodyLimit = new StringBuilder();
		bodyLimit.append(this.getServiceMessage("--　Quota-limit　--\n\n"));
		bodyNotice = new StringBuilder();
		bodyNotice.append(this.getServiceMessage("--　Quota-notice　--\n\n"));
		limit = 0;
		notice = 0;
		total = 0;
		etc = 0;

		String subjectpath = "";
		String bodypath = "";
		// Both template pairs are loaded in the language of the first supported locale. Missing
		// options fall back to the default Japanese layout paths.
		Locale locale = SupportedLocales.getInstance().get(0);
		//リミットメール
		try {
			subjectpath = getOptProperty().getValue("/limit/subject", "lang/jp/layout/mail_liqusub.txt");
			bodypath = getOptProperty().getValue("/limit/text", "lang/jp/layout/mail_liqubody.txt");
			mailSubjectLimit = this.context.loadTemplate(subjectpath, locale.getLanguage());
			mailBodyLimit = this.context.loadTemplate(bodypath, locale.getLanguage());
		} catch (Exception e) {
			getResultMessage().append("\n[ERROR] It failed in the acquisition of the limit mail template. \n");
			getResultMessage().append("\tLimit SubjrctPath : " + subjectpath + "\n");
			getResultMessage().append("\tLimit BodyPath : " + bodypath  + "\n\n");
			getResultMessage().append("リミットメールのテンプレートの取得に失敗しました。");
			LOGGER.error("リミットメールのテンプレートの取得に失敗しました。", e);
			e.printStackTrace();
			ans = false;
		}
		//警告メール
		try {
			// The paths are cleared so the error text shows only the notice paths in use when this
			// block failed.
			subjectpath = "";
			bodypath = "";
			subjectpath = getOptProperty().getValue("/notice/subject", "lang/jp/layout/mail_noqusub.txt");
			bodypath = getOptProperty().getValue("/notice/text", "lang/jp/layout/mail_noqubody.txt");
			mailSubjectNotice = this.context.loadTemplate(subjectpath, locale.getLanguage());
			mailBodyNotice = this.context.loadTemplate(bodypath, locale.getLanguage());
		} catch (Exception e) {
			getResultMessage().append("\n[ERROR] It failed in the acquisition of the notice mail template. \n");
			getResultMessage().append("\tNotice SubjrctPath : " + subjectpath + "\n");
			getResultMessage().append("\tNotice BodyPath : " + bodypath  + "\n\n");
			getResultMessage().append("リミット警告メールのテンプレートの取得に失敗しました。");
			LOGGER.error("リミット警告メールのテンプレートの取得に失敗しました。", e);
			e.printStackTrace();
			ans =  false;
		}
		// The context is switched to an account loaded from the database, with a loopback address,
		// before the selects and updates that follow.
		DocAccount docAccount = new DocAccount();
		docAccount.setAccountFromDB("US00000011", context);
		docAccount.setIpAddress("127.0.0.1");
		this.context.setAccount(docAccount);
		return ans;
	}

	/**
	 * サービスが行う処理を実装する。
	 *
	 * @return 成功ならtrue 失敗ならfalse
	 * @throws Exception 全ての例外
	 */
	@Override
	protected final boolean executeLocal() throws Exception {
		long start = System.currentTimeMillis();

		UtlProperty res = context.getResource();
		boolean ans = true;
		ans = initCheckQuota();

		boolean	limitmail = false;
		boolean noticemail = false;
		
		// These are the root codes whose trees are totalled, in this order. updateSize compares
		// against the same four values when deciding whether to add a root heading.
		ArrayList<String> codelist = new ArrayList<String>();
		codelist.add("00000000000000");
		codelist.add("99999999999999");
		codelist.add("88888888888888");
		codelist.add("77777777777777");
		//rootからカテゴリーの集計を計算する。
		for (int i = 0; i < codelist.size(); i++) {
			getResultMessage().append("[START] The category check is started. Category_Code :【" + codelist.get(i) + "】\n");
			//チェック対象フィルター初期化
			this.workNotice = new StringBuilder();
			this.workLimit = new StringBuilder();
			this.limit = 0;
			this.notice = 0;
			this.total = 0;
			this.etc = 0;

			//カテゴリーの集計及び、リミットチェックの処理
			beginTransactionFromV4Controller();
			// Each root runs in its own transaction. On failure its updates are rolled back and
			// ans becomes false, but the loop continues with the next root. Lines already written
			// to the work buffers are still appended below.
			try {
				sumCategory(codelist.get(i));
				commitTransactionFromV4Controller();
			} catch (Exception e) {
				getResultMessage().append("[ERROR]The error occurred by SvcServiceCheckQuota.\n" + e + "\n");
				rollbackTransactionFromV4Controller();
				LOGGER.error(e.getMessage(), e);
				ans = false;
			}
			// Work text is copied into the run-wide body only when this root had at least one hit,
			// so a root without hits adds no heading.
			if (limit > 0) {
				limitmail = true;
				bodyLimit.append(workLimit);
			}
			if (notice > 0) {
				noticemail = true;
				bodyNotice.append(workNotice);
			}

			// The summary reads total/limit/notice/etc. For example, 12/1/2/9 means twelve
			// categories checked: one over the limit, two near it and nine in neither group.
			getResultMessage().append("\n" + "  " + res.getValue("/str" + getServicePrefix() + "/result") + "  " + total + "/" + limit + "/" + notice + "/" + etc + "\n\n");
			getResultMessage().append("[E N D] \n\n");
		}
		// At most one limit mail and one notice mail are sent per run, each covering all roots.
		// A failed send makes the run report failure.
		if (limitmail) {
			// setBody comes before && ans, so the mail is still sent after an earlier failure.
			ans = setBody(SIZE_LIMIT) && ans;
			LOGGER.debug("【メール本文】Limit Over ：\n"+bodyLimit.toString() );
		}
		if (noticemail) {
			ans = setBody(SIZE_NOTICE) && ans;
			LOGGER.debug("【メール本文】Notice Limit：\n"+bodyNotice.toString() );
		}

		if (LOGGER.isDebugEnabled()) {
			long finish = System.currentTimeMillis();
			LOGGER.debug("Processing Time = " + (finish - start));
		}
		return ans;
	}

	/**
	 * メール送信
	 * @param res メール条件
	 * @return 正常終了ならtrue
	 * @throws Exception 例外
	 */
	protected final boolean setBody(int res) throws Exception {

		// Both templates receive the collected report under the key body.
		Hashtable<String, StringBuilder> params = new Hashtable<String, StringBuilder> ();
		// 件名テンプレート
		UtlHtmlTable mailSubject = null;
		// 本文テンプレート
		UtlHtmlTable mailBody = null;

		try{


			//リミットと警告で件名、本文を変える
			switch (res) {
				// Notice and limit mails use separate subject and body templates but share the
				// same parameter key.
				case SIZE_NOTICE:
					params.put(PRM_BODY, bodyNotice);
					mailSubject = this.mailSubjectNotice;
                    mailBody = this.mailBodyNotice;
					break;
				case SIZE_LIMIT:
					mailSubject = this.mailSubjectLimit;
                    mailBody = this.mailBodyLimit;
                    params.put(PRM_BODY, bodyLimit);
					break;
				default:
					//ここには来ないはず
					break;
			}

			//件名・本文作成
			String subject = this.context.getTemplateString(mailSubject,params);
			String body = this.context.getTemplateString(mailBody,params);
			// The rendered body is passed through createBody with the main locale's language
			// before it is sent.
			body = createBody(context.getMainLocale().getLanguage(), body);

			//メール送信
            sendResultReport(subject, body);

			return true;
		} catch (Exception e) {
			// Any exception from rendering or sending is caught here and logged together with the
			// result text so far. The method then reports false instead of throwing.
			getResultMessage().append("\n[ERROR] It failed in sending the alert mail. \n");
			sysLog.debugWrite(this.getResultMessage().toString());
			LOGGER.error("アラートメールの送信に失敗しました。", e);
			return false;
		}
	}

	/**
	 * カテゴリとリミットをチェックします
	 * @param checktable カテゴリデータ
	 * @throws Exception 全ての例外
	 */
	protected final void checkLimit(DocDbTable checktable) throws Exception {
		//最初に度数を数えてしまう
		this.total++;
		// Every call raises total by one, so total always equals limit + notice + etc for the
		// current root.
		int ret = 0;

		LOGGER.debug(checktable.getString("CAT_CODE")+" :"+checktable.getString("COM_NAMM") +" 　USED/LIMIT = "+checktable.getString("LIM_ASIZ")+"/"+checktable.getString("LIM_SIZE"));
		// LIM_SIZE is the limit and LIM_ASIZ is the used size just written by updateSize. A
		// non-numeric value makes Long.valueOf throw, which rolls back the root's transaction.
		long size = Long.valueOf(checktable.getString("LIM_SIZE")).longValue();
		long asiz = Long.valueOf(checktable.getString("LIM_ASIZ")).longValue();
		// The order of checks matters. A zero limit means unlimited and counts as etc. Used at or
		// above the limit is over limit. Used at or above 90% of the limit is a notice, and
		// anything else counts as etc. For example, with limit 1000, used 950 passes 900 <= 950
		// and is a notice, while used 1000 is over limit.
		if (size == 0) {
			//リミット制限なし＝0の場合はもう無視
			this.etc++;
			ret = SIZE_NORMAL;
			LOGGER.debug(" 処理対象外リミット制限なし");
		} else if (size <= asiz) {
			//リミットオーバー
			ret = SIZE_LIMIT;
			this.limit++;
			LOGGER.debug(" 容量オーバー ");
		} else if ((size * SvcServiceCheckQuota.ALERT_RATE) <= asiz) {
			//警告
			ret = SIZE_NOTICE;
			this.notice++;
			LOGGER.debug(" 容量警告 ");
		} else {
			//正常？
			this.etc++;
			ret = SIZE_NORMAL;
			LOGGER.debug(" 対象外");
		}

		setBod(checktable, ret);
	}

	/**
	 *メール本文の作成
	 * @param checktable カテゴリデータ
	 * @param ret 超過なのか警告なのか
	 * @throws Exception
	 */
	protected final void setBod(DocDbTable checktable, int ret) throws Exception  {
		// Notice and limit rows get identical lines (code, name, used/limit) in their own work
		// buffer, and normal rows add nothing.
		switch (ret) {
		case SIZE_NORMAL:
				//無視！！
				break;
		case SIZE_NOTICE:
				workNotice.append(checktable.getString("CAT_CODE")+" ："+checktable.getString("COM_NAMM")+"　　　USED/LIMIT = "+checktable.getString("LIM_ASIZ")+"/"+checktable.getString("LIM_SIZE")+"\n");
				break;
		case SIZE_LIMIT:
				workLimit.append(checktable.getString("CAT_CODE")+" ："+checktable.getString("COM_NAMM")+"　　　USED/LIMIT = "+checktable.getString("LIM_ASIZ")+"/"+checktable.getString("LIM_SIZE")+"\n");
				break;
		default:
				break;
		}
	}

	/**
	 * カテゴリのサイズを集計し、その結果をDBに更新します。
	 * カテゴリの集計の際に再起的なカテゴリのサイズ集計を行います。
	 * @param code カテゴリコード
	 * @return 集計した Category のサイズ
	 * @throws Exception 全ての例外
	 */
	private long sumCategory(String code) throws Exception {
		// Child totals are added first and this category's own documents after them, so each
		// stored size covers the whole subtree.
		long sum = 0;


		// This selects T_CAR rows of class CF with link class 00 under this code. Each row's
		// COM_CODE is then recursed into as a category code.
		DocDbTable table = new DocDbTable(this.context, "T_CAR");
		DocValueInterface ageCodeValue = context.createValue("CAT_CODE", code);
		DocValueInterface clasCode = context.createValue("COM_CLAS", "CF");
		DocValueInterface linClas = context.createValue("LIN_CLAS", "00");
		DocWhere docWhere = new DocWhere(this.dbResFactory);
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, ageCodeValue));
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, clasCode));
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, linClas));
		DocOrder order = new DocOrder(this.context);
		order.add("COM_CLAS");
		select(table, "T_CAR", docWhere, null, order);
		//子が存在する場合
		if (table.getRowCount() != 0) {
			table.rowFirst();
			while (!table.isEndOfRow()) {
				if (table.getString("COM_CLAS").equals("CF")) {
					sum += sumCategory(table.getString("COM_CODE"));
				}
				table.rowNext();
			}
		}
		// updateSize runs after the recursion, so children are written and checked before their
		// parent. Lines in the work buffers therefore appear deepest first.
		sum += getCategory(code);
		updateSize(sum, code);
		return sum;
	}

	/**
	 * カテゴリーに直接リンクされている文章のサイズを集計し、その結果を返します。
	 *
	 * @param code カテゴリコード
	 * @return 集計した文章のデータサイズ
	 * @throws Exception 全ての例外
	 */
	private long getCategory(String code) throws Exception {
		// Sizes are read as text and summed as double, then rounded once at the end. For example,
		// 10.4 + 20.3 returns 31.
		double fsize = 0;
		DocValueInterface ageCodeValue = context.createValue("CAT_CODE", code);
		DocValueInterface clasCode = context.createValue("COM_CLAS", "DF");
		DocValueInterface linClas = context.createValue("LIN_CLAS", "00");
		DocWhere docWhere = new DocWhere(this.dbResFactory);
		String[] cols = { "FIL_SIZE" };

		// The same condition is applied to each of these five document tables in turn, and all
		// their sizes are added together.
		String[] tables = { "T_DAB", "T_ODAB", "T_PDB", "T_HTB", "T_DTB" };

		for (int i = 0; i < tables.length; i++) {
			// One DocWhere is reused for every table, so it is cleared on each pass to avoid
			// stacking conditions from the previous table.
			docWhere.clear();
			StringBuffer sb = new StringBuffer();
			ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();

			// The correlated exists clause keeps only documents linked under this category as
			// class DF with link class 00. The table name is spliced in, and the three values are
			// bound as parameters in the order added below.
			sb.append(" exists");
			sb.append(" ( select 'x' from T_CAR");
			sb.append(" where T_CAR.COM_CODE = ").append(tables[i]).append(".DOC_CODE");
			sb.append(" and T_CAR.CAT_CODE = ?");
			sb.append(" and T_CAR.COM_CLAS = ?");
			sb.append(" and T_CAR.LIN_CLAS = ?");
			sb.append(" )");

			sqlParams.add(ageCodeValue);
			sqlParams.add(clasCode);
			sqlParams.add(linClas);

			docWhere.and(new DocWhereText(this.context, sb.toString(), sqlParams));

            // Only rows whose ATT_NUMB is greater than 0 are counted.
            DocWhere attNumbWhere = new DocWhere(this.context);
            attNumbWhere.and(new DocWhereCompare(this.context,
                    DocWhereCompare.GT,
                    this.context.createValue("ATT_NUMB", "0")));

            docWhere.and(attNumbWhere);

			DocDbTable fsizTble = new DocDbTable(this.context, cols);
			select(fsizTble,tables[i], docWhere, null, null);

			fsizTble.rowFirst();
			while (!fsizTble.isEndOfRow()) {
				// Rows with a null FIL_SIZE add nothing to the total.
				if (fsizTble.getDocValue("FIL_SIZE") != null){
					fsize += Double.valueOf(fsizTble.getDocValue("FIL_SIZE").getString()).doubleValue();
				}
				fsizTble.rowNext();
			}
		}
		return Math.round(fsize);
	}

	/**
	 * カテゴリ情報の LIM_ASIZ を更新し、リミットをチェックします。
	 *
	 * @param limsize 容量
	 * @param updatecode カテゴリコード
	 * @throws Exception 全ての例外
	 */
	private void updateSize(long limsize, String updatecode) throws Exception {

		DocValueInterface docValue = this.context.createValue("LIM_ASIZ", limsize);

		DocDbTable catTable = new DocDbTable(this.context, "T_CAT");
		DocValueInterface updateCat = this.context.createValue("CAT_CODE", updatecode);
		DocWhere docWhere = new DocWhere(this.dbResFactory);
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, updateCat));

		// The row is read first so that checkLimit can compare the new LIM_ASIZ with this row's
		// LIM_SIZE. If the code has no T_CAT row, nothing is written or counted.
		select(catTable, "T_CAT", docWhere, null, null);

		catTable.rowFirst();
		if (catTable.getRowCount() > 0) {
			catTable.setDocValue(docValue);
			update(catTable, "T_CAT", docWhere);

			this.checkLimit(catTable);
		}


		// For a root code, a heading with the root's COM_NAMM is inserted at the front of each
		// non-empty work buffer. Because the root is handled last in its tree, the heading comes
		// before every line from its subtree.
		if ((updatecode == "00000000000000") || (updatecode == "99999999999999")
				|| (updatecode == "88888888888888") || (updatecode == "77777777777777")) {
			if (limit > 0) {
				DocValueMultiLangString multiLangValue = new DocValueMultiLangString(
						this.context.createFormInfo("MULTI"));
				multiLangValue.setString(catTable.getString("COM_NAMM"));
				workLimit.insert(0, "\n【" + multiLangValue.getString() + "】\n");
			}
			if (notice > 0) {
				DocValueMultiLangString multiLangValue = new DocValueMultiLangString(
						this.context.createFormInfo("MULTI"));
				multiLangValue.setString(catTable.getString("COM_NAMM"));
				workNotice.insert(0, "\n【" + multiLangValue.getString() + "】\n");
			}
		}
	}
}
