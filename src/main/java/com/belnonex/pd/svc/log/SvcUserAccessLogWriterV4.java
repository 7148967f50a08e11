package com.belnonex.pd.svc.log;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.utl.UtlString;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザログ出力
 *
 */
public class SvcUserAccessLogWriterV4 extends SvcAbstractComV4 {

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcUserAccessLogWriterV4.class);


	/**
	 * コンストラクタ
	 * @param argContext コンテキスト
	 * @throws Exception 例外
	 */
	public SvcUserAccessLogWriterV4(DocContext argContext) throws Exception {

		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * ログイン情報を出力します。
	 *
	 * @throws Exception 例外
	 */
	public final void writeLogin() throws Exception {

		if (isEnable()) {
			// Each writer passes its own UAL_CLAS code. Codes 00 to 02 are session events, 1x are
			// attachments, 2x are documents and 3x are flow actions.
			DocDbRowData logData = create("00");

			write(logData);
		}
	}

	/**
	 * ログオフ情報を出力します。
	 *
	 * @throws Exception 例外
	 */
	public final void writeLogout() throws Exception {

		if (isEnable()) {
			// Logout is only logged when the account still has a user code. Login and proxy login
			// have no such check.
			if (account.getUserCode() != null ) {
				DocDbRowData logData = create("01");

				write(logData);
			}
		}
	}

	/**
	 * プロキシログイン情報を出力します。
	 *
	 * @throws Exception 例外
	 */
	public final void writeProxyLogin() throws Exception {

		if (isEnable()) {
			DocDbRowData logData = create("02");

			write(logData);
		}
	}

	/**
	 * 添付ファイルの追加情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @param attNumb 添付ファイル通し番号
	 * @param attFnam 添付ファイル名
	 * @throws Exception 例外
	 */
	public final void writeAttachAdd(String docCode, int comEdin, String comNamm, int attNumb, String attFnam) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createAttach("10", docCode, comEdin, comNamm, attNumb, attFnam);

			write(logData);
		}
	}

	/**
	 * 添付ファイルの更新情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @param attNumb 添付ファイル通し番号
	 * @param attFnam 添付ファイル名
	 * @throws Exception 例外
	 */
	public final void writeAttachUpdate(String docCode, int comEdin, String comNamm, int attNumb, String attFnam) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createAttach("11", docCode, comEdin, comNamm, attNumb, attFnam);

			write(logData);
		}
	}

	/**
	 * 添付ファイルの廃棄情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @param attNumb 添付ファイル通し番号
	 * @param attFnam 添付ファイル名
	 * @throws Exception 例外
	 */
	public final void writeAttachDelete(String docCode, int comEdin, String comNamm, int attNumb, String attFnam) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createAttach("12", docCode, comEdin, comNamm, attNumb, attFnam);

			write(logData);
		}
	}

	/**
	 * 添付ファイルのダウンロード情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param attNumb 添付ファイル通し番号
	 * @throws Exception 例外
	 */
	public final void writeAttach(String docCode, int comEdin, int attNumb) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createAttach("13", docCode, comEdin, attNumb, false, false);

			write(logData);
		}
	}

	/**
	 * 添付ファイルのPDF変換ダウンロード情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param attNumb 添付ファイル通し番号
	 * @throws Exception 例外
	 */
	public final void writeAttachPdf(String docCode, int comEdin, int attNumb) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createAttach("13", docCode, comEdin, attNumb, true, false);

			write(logData);
		}
	}

	/**
	 * 添付ファイルのHTML変換ダウンロード情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param attNumb 添付ファイル通し番号
	 * @throws Exception 例外
	 */
	public final void writeAttachHtml(String docCode, int comEdin, int attNumb) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createAttach("13", docCode, comEdin, attNumb, false, true);

			write(logData);
		}
	}

	/**
	 * 文書登録情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @throws Exception 例外
	 */
	public final void writeDocumentCreate(String docCode, int comEdin, String comNamm) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("20", docCode, comEdin, comNamm);

			write(logData);
		}
	}

	/**
	 * 文書更新情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @throws Exception 例外
	 */
	public final void writeDocumentUpdate(String docCode, int comEdin, String comNamm) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("21", docCode, comEdin, comNamm);

			write(logData);
		}
	}

	/**
	 * 文書更新情報（差し替え）を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @throws Exception 例外
	 */
	public final void writeDocumentReplaceUpdate(String docCode, int comEdin, String comNamm) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("28", docCode, comEdin, comNamm);

			write(logData);
		}
	}

	/**
	 * 文書ゴミ箱入り情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @throws Exception 例外
	 */
	public final void writeDocumentRecycleBin(String docCode) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("22", docCode, 0);

			write(logData);
		}
	}

	/**
	 * 文書削除情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @throws Exception 例外
	 */
	public final void writeDocumentDelete(String docCode) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("23", docCode, 0);

			write(logData);
		}
	}

	/**
	 * 文書削除情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @throws Exception 例外
	 */
	public final void writeDocumentDelete(String docCode, int comEdin) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("23", docCode, comEdin);

			write(logData);
		}
	}

	/**
	 * 文書改訂情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @throws Exception 例外
	 */
	public final void writeDocumentRevision(String docCode, int comEdin, String comNamm) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("24", docCode, comEdin, comNamm);

			write(logData);
		}
	}

	/**
	 * 文書改訂取消・廃止取消情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @throws Exception 例外
	 */
	public final void writeDocumentCancelRevision(String docCode, int comEdin) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("25", docCode, comEdin);

			write(logData);
		}
	}

	/**
	 * 文書改訂取消・廃止取消情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @throws Exception 例外
	 */
	public final void writeDocumentCancelAbolition(String docCode, int comEdin) throws Exception {

		// Cancelling an abolition is logged with the same class "25" as cancelling a revision, so
		// the two cannot be told apart in the log.
		writeDocumentCancelRevision(docCode, comEdin);
	}

	/**
	 * 文書廃止情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @throws Exception 例外
	 */
	public final void writeDocumentAbolition(String docCode, int comEdin, String comNamm) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("26", docCode, comEdin, comNamm);

			write(logData);
		}
	}

	/**
	 * 文書閲覧情報を出力します。
	 *
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @throws Exception 例外
	 */
	public final void writeDocument(String docCode, int comEdin, String comNamm) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createDocument("27", docCode, comEdin, comNamm);

			write(logData);
		}
	}

	/**
	 * フロー承認情報を出力します。
	 *
	 * @param actBean 手続きビーン
	 * @throws Exception 例外
	 */
	public final void writeFlowApproval(SvcFloActBean actBean) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createFlow("31", actBean);

			write(logData);
		}
	}

	/**
	 * フロー差し戻し情報を出力します。
	 *
	 * @param actBean 手続きビーン
	 * @throws Exception 例外
	 */
	public final void writeFlowReject(SvcFloActBean actBean) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createFlow("32", actBean);

			write(logData);
		}
	}

	/**
	 * フローキャンセル情報を出力します。
	 *
	 * @param actBean 手続きビーン
	 * @throws Exception 例外
	 */
	public final void writeFlowCancel(SvcFloActBean actBean) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createFlow("33", actBean);

			write(logData);
		}
	}

	/**
	 * 一斉配布情報を出力します。
	 *
	 * @param actBoxBean 手続きビーングループビーン
	 * @throws Exception 例外
	 */
	public final void writeFlowDistribute(SvcFloActBoxBean actBoxBean) throws Exception {

		if (isEnable()) {
			DocDbRowData logData = createFlow("34", actBoxBean);

			write(logData);
		}
	}

	/**
	 * ユーザサービス取得
	 * @return ユーザサービス
	 * @throws Exception 例外
	 */
	private SvcUser getSvcUser() throws Exception {
		// The user service is created on first use and registered, so later log writes through
		// this instance reuse it.
		SvcUser svc = (SvcUser)getSvc(
				SvcUser.class.getName());

		if (svc == null) {
			svc = SvcUserFactory.create(context);
			registSvc(SvcUser.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * ユーザアクセスログ出力有効チェック
	 *
	 * @return true:出力する false:出力しない
	 */
	private boolean isEnable() {
		// The setting is read on every call rather than cached, and it defaults to false when the
		// property is absent. Nothing is queried or inserted while it is off.
		return context.getProperty().getBoolean("/common/useraccesslog/enabled", false);
	}

	/** ユーザログ情報1(ユーザ)の作成
	 *
	 * @param ualClas ログ種別
	 * @return 作成したユーザログ
	 * @throws Exception 例外
	 */
	private DocDbRowData create(String ualClas) throws Exception {

		DocDbTable logTable = new DocDbTable(context, "T_UAL");
		logTable.addRowData();
		// The new row is added to a T_UAL table object, and the insert in write() targets T_UAL.
		// The access time is set when the row is built, not when it is inserted.
		DocDbRowData logData = logTable.getRowInfomation();

		((DocValueDateTime)logData.getDocValue("UAL_AYMD")).setValue(new Date());
		logData.setString("UAL_CLAS", ualClas);

		// ユーザ情報を取得
		DocDbTable usrTable = new DocDbTable(context, "V_USRLST", new String[]{"USR_CODE", "USR_LGCD", "USR_NAMM", "SEC_CODE", "SEC_NAMM", "USR_MAIL"});

		DocValueInterface usrCodeValue = context.createValue("USR_CODE");
		usrCodeValue.setString(account.getUserCode());

		getSvcUser().getUserInfoByUserCode(usrTable, usrCodeValue);

		logData.setString("USR_CODE", usrTable.getString("USR_CODE"));
		logData.setString("USR_LGCD", usrTable.getString("USR_LGCD"));
		logData.setString("USR_NAMM", usrTable.getString("USR_NAMM"));

		// The section code and name of the user view are stored in the log's group columns.
		logData.setString("GRP_CODE", usrTable.getString("SEC_CODE"));
		logData.setString("GRP_NAMM", usrTable.getString("SEC_NAMM"));
		logData.setString("USR_MAIL", usrTable.getString("USR_MAIL"));
		// The IP address comes from the current account, not from the user lookup.
		logData.setString("LOG_IPAD", account.getIpAddress());

		return logData;
	}

	/** ユーザログ情報2(文書)の作成(文書コード、文書版数のみ指定)
	 *
	 * @param ualClas ログ種別
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @return 作成したユーザログ
	 * @throws Exception 例外
	 */
	private DocDbRowData createDocument(String ualClas, String docCode, int comEdin) throws Exception {

		// 文書情報取得
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
		// An edition of 0 means any edition, so no COM_EDIN condition is added. The two deletion
		// and recycle-bin writers always pass 0 and take the title of whichever single row the
		// COM_EDIN sort and the 1,1 range return.
		if (comEdin != 0) {
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));
		}
		DocOrder order = new DocOrder(context);
		order.add("COM_EDIN", false);
		DocDbTable table = new DocDbTable(context, new String[] {"COM_NAMM"});
		select(table, "T_DOC", where, null, order, 1, 1);

		// 該当文書が存在しなかった場合、ゴミ箱を検索
		if (table.getRowCount() <= 0) { 
			// The same table object is reused for the T_ODOC lookup, which the comment above calls
			// the recycle bin, so the title is still found after the document has left T_DOC. The
			// same where clause and order apply, so edition 0 still matches any edition.
			select(table, "T_ODOC", where, null, order, 1, 1);
		}

		String comNamm = table.getString("COM_NAMM");

		// The title found above is passed to the overload that also fills the user columns.
		return createDocument(ualClas, docCode, comEdin, comNamm);	
	}

	/** ユーザログ情報2(文書)の作成(文書コード、文書版数、文書タイトル指定)
	 *
	 * @param ualClas ログ種別
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @return 作成したユーザログ
	 * @throws Exception 例外
	 */
	private DocDbRowData createDocument(String ualClas, String docCode, int comEdin, String comNamm) throws Exception {

		// ユーザ情報(ログ情報1)の作成
		DocDbRowData logData = create(ualClas);

		// ユーザログ情報2(文書)を設定
		logData.setString("COM_NAMM", comNamm);
		logData.setString("DOC_CODE", docCode);
		((DocValueInteger)logData.getDocValue("COM_EDIN")).setValue(comEdin);

		return logData;
	}

	/** ユーザログ情報3(添付ファイル)の作成(添付ファイル通し番号, PDF変換, HTML変換指定)
	 *
	 * @param ualClas ログ種別
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param attNumb 添付ファイル通し番号
	 * @param isPdf PDF変換か否か
	 * @param isHtml HTML変換か否か
	 * @return 作成したユーザログ
	 * @throws Exception 例外
	 */
	private DocDbRowData createAttach(String ualClas, String docCode, int comEdin, int attNumb, boolean isPdf, boolean isHtml) throws Exception {

		// 添付ファイル情報取得
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_CODE", docCode)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_EDIN", comEdin)));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("COM_LANG", "00")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("ATT_NUMB", attNumb)));
		DocDbTable table = new DocDbTable(context, new String[] {"ATT_FNAM"});
		// The attachment is matched on document, edition, language "00" and serial number, and
		// T_ODAT is searched when T_DAT has no match.
		select(table, "T_DAT", where, null, null, 1, 1);

		// 添付ファイルが見つからない場合ゴミ箱を検索
		if (table.getRowCount() <= 0) {
			select(table, "T_ODAT", where, null, null, 1, 1);
		}

		// 添付ファイル名取得
		String attFnam = table.getString("ATT_FNAM");

		// 添付ファイル名加工
		if (isPdf) {
			// All three download writers log class "13", so this suffix is the only thing that
			// separates a converted download from a plain one. For example, "spec.docx" is logged
			// as "spec.docx.pdf" or "spec.docx.html".
			attFnam += ".pdf";
		} else if (isHtml) {
			attFnam += ".html";
		}

		// 文書情報取得
		return createAttach(ualClas, docCode, comEdin, null, attNumb, attFnam);
	}

	/** ユーザログ情報3(添付ファイル)の作成(添付ファイル通し番号, 添付ファイル名指定)
	 *
	 * @param ualClas ログ種別
	 * @param docCode 文書コード
	 * @param comEdin 改訂版数
	 * @param comNamm 文書タイトル
	 * @param attNumb 添付ファイル通し番号
	 * @param attFnam 添付ファイル名
	 * @return 作成したユーザログ
	 * @throws Exception 例外
	 */
	private DocDbRowData createAttach(String ualClas, String docCode, int comEdin, String comNamm, int attNumb, String attFnam) throws Exception {

		// コンテンツ情報作成
		DocDbRowData logData = null;

		// A null or empty title makes the document title be read from the database by code and
		// edition. The download path always passes null here, so it always performs that lookup.
		if (comNamm != null && comNamm.length() > 0) {
			// createDocument builds the user part first, so the attachment columns are added on
			// top of a row that already holds the user and document data.
			logData = createDocument(ualClas, docCode, comEdin, comNamm);
		} else {
			logData = createDocument(ualClas,  docCode, comEdin);
		}

		// ユーザログ情報3(添付ファイル)を設定
		logData.setString("ATT_FNAM", attFnam);
		((DocValueInteger)logData.getDocValue("ATT_NUMB")).setValue(attNumb);

		return logData;
	}

	/** ユーザログ情報4(フロー)の作成(手続きビーン)
	 *
	 * @param ualClas ログ種別
	 * @param actBean 手続きビーン
	 * @return 作成したユーザログ
	 * @throws Exception 例外
	 */
	private DocDbRowData createFlow(String ualClas, SvcFloActBean actBean) throws Exception {

		// The flow log records only the first document of the flow owner, even when more documents
		// are attached.
		DocDbRowData docData = actBean.getOwner().getFirstDocument();

		DocDbRowData logData = createDocument(
				ualClas
				, docData.getString("DOC_CODE")
				, (((DocValueInteger)docData.getDocValue("COM_EDIN")).getValue())
				, docData.getString("COM_NAMM"));

		logData.setString("FLW_CODE", actBean.getFlwCode().getString());
		logData.setString("ACB_NUMB", actBean.getAcbNumb().getString());
		logData.setString("ACT_NUMB", actBean.getActNumb().getString());
		// The action name comes from the parent of the action bean. The distribution variant reads
		// it from the group bean directly.
		logData.setString("ACB_NAMM", actBean.getParent().getAcbNamm().getString());

		return logData;
	}

	/** ユーザログ情報4(フロー)の作成(手続きビーングループビーン)
	 *
	 * @param ualClas ログ種別
	 * @param actBoxBean 手続きビーングループビーン
	 * @return 作成したユーザログ
	 * @throws Exception 例外
	 */
	private DocDbRowData createFlow(String ualClas, SvcFloActBoxBean actBoxBean) throws Exception {

		DocDbRowData docData = actBoxBean.getParent().getFirstDocument();

		DocDbRowData logData = createDocument(
				ualClas
				, docData.getString("DOC_CODE")
				, (((DocValueInteger)docData.getDocValue("COM_EDIN")).getValue())
				, docData.getString("COM_NAMM"));

		// 一斉配布の場合、手続き番号に「0」をセット
		logData.setString("FLW_CODE", actBoxBean.getFlwCode().getString());
		logData.setString("ACB_NUMB", actBoxBean.getAcbNumb().getString());
		// A distribution covers a group rather than a single action, so the action number is fixed
		// at "0".
		logData.setString("ACT_NUMB", "0");
		logData.setString("ACB_NAMM", actBoxBean.getAcbNamm().getString());

		return logData;
	}

	/** ユーザログ情報の出力
	 *
	 * @param logData ユーザログ情報
	 * @throws Exception 例外
	 */
	private void write(DocDbRowData logData) throws Exception {
		String dbType = context.getDbType();
		// SER_WORD is only filled on SQLSERVER. On other databases the column is left unset, and
		// the row is inserted as it is.
		if(dbType.equals("SQLSERVER")){
			// This must run before the insert because it writes SER_WORD into the same row that
			// gets stored.
			setSerWord(logData);
		}
		insert(logData, "T_UAL");
	}

	/** 全文検索用文字列の生成
	 *
	 * @param logData ユーザログ情報
	 */
	private void setSerWord(DocDbRowData logData){
		String sep = " ";
		StringBuilder strBld = new StringBuilder();
		// The order of this list sets the order of the terms in SER_WORD. A log column missing
		// from this list cannot be found through SER_WORD.
		String[] colums = {"UAL_AYMD", "UAL_CLAS", "USR_CODE", "USR_LGCD"
				, "USR_NAMM", "GRP_CODE", "GRP_NAMM", "USR_MAIL"
				, "COM_NAMM", "DOC_CODE", "COM_EDIN", "ATT_FNAM"
				, "ATT_NUMB", "LOG_IPAD"};

		for(int i = 0; i < colums.length; i++){
			String value = logData.getString(colums[i]);
			// Each value that is kept is passed through UtlString.toWideUpperHiragana and followed
			// by one space, so the result always ends with a space. If every value is empty, the
			// result is an empty string.
			if (value != null && value.length() > 0) {	// 空白ﾌﾟﾗｽ検索文字列を生成し、すべての値を連結する。NULLは含めない。
				strBld.append(UtlString.toWideUpperHiragana(value) + sep);
			}
		}
		logData.setString("SER_WORD", strBld.toString());
	}

}
