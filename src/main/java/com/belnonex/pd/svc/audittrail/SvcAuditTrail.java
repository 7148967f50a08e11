/*
 * Builds audit-trail records. T_MLM gets one administration row per operation (user, login ID, IP
 * address, reason), and T_MLL gets detail rows whose LOG_DATA holds an XML snapshot of a data row.
 * The insertMasterDatailLog overloads create a T_MLL table, fill its data and header columns, and
 * insert the rows. Header filling walks every row present, so rows must exist before it runs.
 * USR_PASS values are masked in the XML unless the /security/encryptedpassword property, read once
 * in the constructor, is true.
 */
package com.belnonex.pd.svc.audittrail;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.utl.UtlXmlLineV4;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 
 * 監査証跡情報を操作するサービスクラス。を提供します。
 */
public class SvcAuditTrail extends SvcCom implements DocDbTableConsts{
	
	/** パスワードを変換するカラムリスト */
	private static final List<String> LIST_CONVERT_PASSWORD_COLS = Arrays.asList("USR_PASS");
	
	/** 変換後パスワード */
	private static final String CONVERTED_PASSWORD = "********";
	
	/** セキュリティプロパティが暗号化かかどうか */
	private boolean isEncryptedPassword = false;

	/**
	 * 
	 * コンストラクタ。
	 * 
	 * @param context DocContext
	 * @throws Exception
	 */
	public SvcAuditTrail(DocContext context) throws Exception {
		super(context);
		// Defaults to false, so passwords are masked unless the property is set to true.
		isEncryptedPassword = context.getProperty().getBoolean("/security/encryptedpassword", false);
	}
	/******
	 * LOG_DATAに値を設定します。<br>
	 * 
	 * @param dataTable 行データ
	 * @param logTable ログテーブル
	 * @throws Exception Exception
	 ******/

	public void setAuditTrailData(DocDbRowData dataTable, DocDbTable logTable)
			throws Exception {

		// With a null row nothing is written, and LOG_DATA stays unset on the log row.
		if (dataTable == null) {
			return;
		}

		String logDate = createLogDataXml(dataTable);

		// Writes into the log table's current row, so the caller must already have added one; the
		// cursor is then rewound for later steps.
		logTable.setString("LOG_DATA", logDate);
		logTable.rowFirst();
	}

	/**
	 * 各行についてログテーブルに行を追加し、LOG_DATAに値を設定します。<br>
	 * 
	 * @param dataTable データテーブル
	 * @param logTable ログテーブル
	 * @throws Exception
	 */
	public void setAuditTrailData(DocDbTable dataTable, DocDbTable logTable)
			throws Exception {

		// An empty data table leaves the log table untouched.
		if (dataTable.getRowCount() == 0) {
			return;
		}

		dataTable.rowFirst();

		while (!dataTable.isEndOfRow()) {
			// Adds one log row per data row, in the same order, each carrying that row's XML
			// snapshot.
			logTable.addRowData();
			DocDbRowData obj = dataTable.getRowInfomation();
			String logDate = createLogDataXml(obj);
			logTable.setString("LOG_DATA", logDate);
			dataTable.rowNext();
		}
		// Both cursors are rewound so that header filling and the insert loop start from the first
		// row.
		dataTable.rowFirst();
		logTable.rowFirst();
	}

	/**
	 * 全行に監査証跡のヘッダ情報（日時、操作コード、操作情報区分、テーブル名）を設定します。<br>
	 * 
	 * @param table ログテーブル
	 * @param logCode 操作コード
	 * @param hisInfoType 操作情報区分
	 * @param mastertTableName マスタテーブル名
	 * @throws Exception
	 */
	public final void setAuditTrailHeaderInfo(DocDbTable table, String logCode, String hisInfoType,
			String mastertTableName) throws Exception {
		// The pattern gives year/month/day, hours:minutes:seconds and milliseconds.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS");

		table.rowFirst();
		while (!table.isEndOfRow()) {
			// LOG_PYMD is the context's access time and is identical on every row, while LOG_CYMD
			// reads the clock per row, so rows can differ in it.
			table.setString("LOG_PYMD", df.format(context.getAccessTime()));
			table.setString("LOG_CYMD", df.format(new Date()));
			table.setString("LOG_CODE", logCode);
			table.setString("LOG_CLAS", hisInfoType);
			table.setString("LOG_TBLN", mastertTableName);

			table.rowNext();
		}
		table.rowFirst();
	}

	/**
	 * 監査証跡管理情報をセットします。<br/>
	 * ※オブジェクトの情報はセットしません<br/>
	 * 
	 * @param logCode 操作コード
	 * @param hisInfoType 操作情報区分
	 * @param chgReason 変更理由
	 * @param logPmgr 特権ユーザ情報
	 * @return a DocDbTable 監査証跡テーブル
	 * @exception Exception 例外
	 */
	public DocDbTable createAuditTrailAdminInfo(String logCode, String hisInfoType, String chgReason, String logPmgr) throws Exception {

		// Builds a single-row table without inserting it; the caller decides when to insert.
		DocDbTable mlmTable = new DocDbTable(context, "T_MLM");
		mlmTable.addRowData();
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS");
		
		mlmTable.setString("LOG_PYMD", df.format(context.getAccessTime()));
		mlmTable.setString("LOG_CODE", logCode);
		mlmTable.setString("LOG_CLAS", hisInfoType);
		// The user code and display name come from the inherited account field, while the login ID
		// and IP address come from context.getAccount().
		mlmTable.setString("USR_CODE", account.getUserCode());
		mlmTable.setString("LOG_LGCD", context.getAccount().getLoginId());
		mlmTable.setString("LOG_PMGR", logPmgr);
		// サブロケールでサブユーザ名がある場合はサブユーザ名を使用
		if (context.isMainLocale() || 0 == UtlString.n2s(account.getSubUserName()).length()) {
			mlmTable.setString("LOG_NAMM", account.getUserName());
		} else {
			mlmTable.setString("LOG_NAMM", account.getSubUserName());
		}		
		mlmTable.setString("LOG_IPAD", context.getAccount().getIpAddress());
		mlmTable.setString("LOG_MEMO", chgReason);

		mlmTable.rowFirst();

		return mlmTable;
	}
	
	/**
	 * 監査証跡明細情報に挿入します。<br/>
	 * ※1行の時に呼び出し<br/>
	 * @param dbRowData DocDbRowData
	 * @param logCode 操作コード
	 * @param hisInfoType 操作情報区分
	 * @param mastertTableName マスタテーブル名
	 * @exception Exception 例外
	 */
	public final void insertMasterDatailLog(DocDbRowData dbRowData, String logCode,
			String hisInfoType, String mastertTableName) throws Exception {
		
		DocDbTable mllTable = new DocDbTable(context, "T_MLL");
		mllTable.addRowData();
		
		// Headers can be set before the data here because addRowData has already created the
		// single row that the header loop visits.
		setAuditTrailHeaderInfo(mllTable, logCode, hisInfoType, mastertTableName);
		setAuditTrailData(dbRowData, mllTable);

		insert(mllTable, "T_MLL", true);
	}

	/**
	 * 監査証跡明細情報に挿入します。<br/>
	 * ※1行以上の時に呼び出し<br/>
	 * @param dbTable DocDbTable
	 * @param logCode 操作コード
	 * @param hisInfoType 操作情報区分
	 * @param mastertTableName マスタテーブル名
	 * @exception Exception 例外
	 */
	public final void insertMasterDatailLog(DocDbTable dbTable, String logCode,
			String hisInfoType, String mastertTableName) throws Exception {
		
		// A null or empty table inserts nothing.
		if (dbTable != null && dbTable.getRowCount() > 0) {
		
			DocDbTable mllTable = new DocDbTable(context, "T_MLL");
	
		    // Data is filled first so that the rows exist when headers are stamped on each one;
		    // both calls leave the cursor on the first row, where the insert loop starts.
		    setAuditTrailData(dbTable, mllTable);
		    setAuditTrailHeaderInfo(mllTable, logCode, hisInfoType, mastertTableName);
		    
		    // Calls insert once per row, moving the cursor forward after each call.
		    while (!mllTable.isEndOfRow()) {
			    // 監査証跡明細情報に挿入
				insert(mllTable, "T_MLL", true);
				mllTable.rowNext();
			}
		}
	}
	
	/**
	 * ログ情報をXMLで作成します。<br>
	 * 
	 * @param dbRowData DocDbRowData
	 * @return data データ
	 */
	public final String createLogDataXml(DocDbRowData dbRowData) {
		String data = null;
		data = "<?xml version=\"1.0\" encoding=\"utf-8\"?><data>";
		// Every column of the row becomes one XML item, in the order getColumns returns them. For
		// example, with encryption off, a USR_PASS column is written as ******** instead of its
		// stored value.
		final String[] columns = dbRowData.getColumns();
		final UtlXmlLineV4 xmlLine = new UtlXmlLineV4();
		for (int i = 0; i < columns.length; i++) {
			String value = UtlString.n2s(dbRowData.getString(columns[i]));
			
			// セキュリティプロパティが非暗号化かつパスワードの場合は****に変換する
			if(!isEncryptedPassword && LIST_CONVERT_PASSWORD_COLS.contains(columns[i])){
				value = CONVERTED_PASSWORD;
			}
			
			xmlLine.addItem(columns[i], value);
		}
		data += xmlLine.getLine();
		data += "</data>";
		return data;
	}

	public void setAuditTrailHeaderInfo(DocDbTable table, String logCode,
			String hisInfoType) throws Exception {
		// Always throws UnsupportedOperationException; the four-argument overload is the one that
		// fills headers.
		throw new UnsupportedOperationException();
	}
}
