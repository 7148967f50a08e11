/*
 * Runs a batch job that finds document files with FIL_TXST 1 or 2 and FIL_CPST 0 in both the
 * current table T_DABS and the old-generation table T_ODABS, and hands each one to
 * SvcFileCompressionV4. executeLocal is the entry point and only calls executeFileCompression.
 * That method sets a fixed service account on the context and queries both tables with the same
 * filter and DOC_DUCD ordering. It then adds the old rows to the current-row table, marked by the
 * OLD_TBL flag, and processes that single list. Per-row outcomes are tallied into the parent's
 * result message, and a failing row does not stop the others.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.file.SvcFileCompressionV4;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* サービス・ファイル圧縮クラス
*/
public class SvcServiceFileCompression extends SvcService
{
	//-----------------------------------------------------------------
	// ロガー
	//-----------------------------------------------------------------
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceFileCompression.class);

	//-----------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------
	/**
	* コンストラクタ
	* @param context DocContext
	* @param optProperty UtlProperty
	* @param isNeedCheckMultiExetute boolean
	* @param argPlanDateTime Date : 実行予定日時
	* @exception Exception
	*/
	public SvcServiceFileCompression(final DocContext context, final UtlProperty optProperty, final boolean isNeedCheckMultiExetute, final Date argPlanDateTime) throws Exception
	{
		// The parent constructor receives every argument unchanged, and init() runs only after it
		// returns; an exception from either leaves the constructor, so no instance is created.
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

		if(LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Construct.");
		}
		init();
	}

	//-----------------------------------------------------------------
	// protected
	//-----------------------------------------------------------------
	/**
	* 初期設定
	* @exception Exception Exception
	*/
	@Override
	protected final void init() throws Exception
	{
		// The class name is stored before super.init() so it is already in place while the parent
		// initialization runs.
		setServiceClassName("FileCompression");
		super.init();
	}

	/**
	* ファイル圧縮サービスを実行する。<br>
	*
	* @return true: 正常、false: 異常
	* @throws Exception 予期しない異常発生
	*/
	@Override
	public final boolean executeLocal() throws Exception
	{
		boolean ans = true;

		// Any exception from the compression run is not caught here and leaves this method; only a
		// false result is turned into the false return.
		if(!executeFileCompression())
		{
			ans = false;
		}

		return ans;
	}

	/**
	* 未圧縮の文書ファイルを圧縮する<br>
	*
	* @return true: 正常、false: 異常
	* @throws Exception 予期しない異常発生
	*/
	public final boolean executeFileCompression() throws Exception
	{
		boolean ans = true;
		int totalCount = 0;
		int okCount    = 0;
		int skipCount  = 0;
		int ngCount    = 0;
		UtlProperty res = context.getResource();
		// A missing /limit option gives -1, and the same value is passed unchanged to both select
		// calls below.
		int limit      = this.getOptProperty().getInteger("/limit",-1);
		//-----------------------------------------------------------------------
		// サービス用アカウントを設定
		//-----------------------------------------------------------------------
		DocAccount docAccount = new DocAccount();
		// The account is loaded and set on the context before any query, so every query and
		// compression call below runs with it in place.
		docAccount.setAccountFromDB("US00000011", context);
		docAccount.setIpAddress("127.0.0.1");
		context.setAccount(docAccount);
		//-----------------------------------------------------------------------
		// DB検索
		//-----------------------------------------------------------------------
		DocWhere where = new DocWhere(context);
		// FIL_TXST = 1 または FIL_TXST = 2
		//-----------------------------------------------------------------------
		DocWhere txtWhere = new DocWhere(context);
		// Both comparisons are OR-ed inside txtWhere, which is then AND-ed as one group, giving
		// (FIL_TXST = 1 OR FIL_TXST = 2) AND FIL_CPST = 0 rather than letting the OR bind loosely.
		txtWhere.or(new DocWhereCompare(context,DocWhereCompare.EQ , context.createValue("FIL_TXST", "1")));
		txtWhere.or(new DocWhereCompare(context,DocWhereCompare.EQ , context.createValue("FIL_TXST", "2")));
		where.and(txtWhere);
		//-----------------------------------------------------------------------
		// FIL_CPST = 0
		//-----------------------------------------------------------------------
		where.and(new DocWhereCompare(context,DocWhereCompare.EQ , context.createValue("FIL_CPST", "0")));
		//-----------------------------------------------------------------------
		// ソート (DUCD)
		//-----------------------------------------------------------------------
		DocOrder order = new DocOrder(context);
		// Each table's rows come back ordered by DOC_DUCD, but the two tables are ordered
		// independently, not as one combined sort.
		order.add("DOC_DUCD");

		//-----------------------------------------------------------------
		// 取得カラムリスト作成
		//-----------------------------------------------------------------
		String[] cols = new String[]{
				"DOC_DUCD", "FIL_BSIZ", "ATT_FNAM", "FIL_EXTN", "FIL_CPST", "REC_VERS",
				//-----------------------------------------------------------------------
				// 旧文書履歴判定用フラグ
				//-----------------------------------------------------------------------
				"OLD_TBL"
				};
		//-----------------------------------------------------------------
		// DB取得
		//-----------------------------------------------------------------
		DocDbTable table = new DocDbTable(context, cols);
		//-----------------------------------------------------------------------
		// 判定用フラグはSELECT対象外とする
		//-----------------------------------------------------------------------
		table.getColumnInfo("OLD_TBL").setTypeSelect(false);
		// A second table with the same columns holds the old-generation rows so they can be read
		// separately and then folded into table; OLD_TBL is a column only to carry the flag and is
		// left out of the SELECT.
		DocDbTable tableO = new DocDbTable(context, cols);
		//-----------------------------------------------------------------------
		// 判定用フラグはSELECT対象外とする
		//-----------------------------------------------------------------------
		tableO.getColumnInfo("OLD_TBL").setTypeSelect(false);
		//-----------------------------------------------------------------------
		// 文書
		//-----------------------------------------------------------------------
		select(table, "T_DABS", where, null, order, 1, limit);
		//-----------------------------------------------------------------------
		// 旧世代文書
		//-----------------------------------------------------------------------
		select(tableO, "T_ODABS", where, null, order, 1, limit);
		// totalCount is fixed here from both row counts and becomes the first figure of the result
		// line; rows added to table by the merge are not counted again.
		totalCount += table.getRowCount() + tableO.getRowCount();
		//-----------------------------------------------------------------------
		// 処理対象データなし
		//-----------------------------------------------------------------------
		if(totalCount == 0)
		{
			//-----------------------------------------------------------------------
			// 処理対象データなしはログを出力する
			//-----------------------------------------------------------------------
			this.getResultMessage().append(getServiceMessage("SER020-I"));
			this.sysLog.debugWrite(this.getResultMessage().toString());
			// With nothing to do the method returns true before the compressor and its options are
			// read, so missing size or ratio options cause no error on such runs.
			return true;
		}
		//-----------------------------------------------------------------
		// ファイル圧縮サービス
		//-----------------------------------------------------------------
		SvcFileCompressionV4 svcFileCompression = new SvcFileCompressionV4(context);
		//-----------------------------------------------------------------
		// 除外設定
		//-----------------------------------------------------------------
		String[] exepts = this.getOptProperty().getValue("/exept","").toLowerCase().split(",");
		// The option is lowercased and split on commas without trimming, so /exept "PDF, Zip"
		// becomes ["pdf", " zip"], keeping a leading space on the second entry.
		svcFileCompression.getProperty().setExclusionList(Arrays.asList(exepts));
		//-----------------------------------------------------------------
		// 制限ファイルサイズ
		//-----------------------------------------------------------------
		svcFileCompression.getProperty().setBeforeSize(this.getOptProperty().getInteger("/size/before"));
		// Both size limits come from getInteger without a default, unlike /limit; a non-numeric
		// /ratio on the next line throws NumberFormatException out of the method before any row is
		// processed.
		svcFileCompression.getProperty().setAfterSize(this.getOptProperty().getInteger("/size/after"));
		//-----------------------------------------------------------------
		// 圧縮率
		//-----------------------------------------------------------------
		svcFileCompression.getProperty().setLimitRatio(Double.parseDouble(this.getOptProperty().getValue("/ratio")));
		//-----------------------------------------------------------------------
		// 現世代の判断用フラグを初期化し、
		// 旧世代からの情報をマージする
		//-----------------------------------------------------------------------
		// 文書テーブル
		//-----------------------------------------------------------------------
		table.rowFirst();
		// Every current-generation row is flagged 0 before the old rows are added, so after the
		// merge the flag tells the two sources apart.
		while(!table.isEndOfRow())
		{
			table.setString("OLD_TBL", "0");
			table.rowNext();
		}
		//-----------------------------------------------------------------------
		// 旧文書テーブル
		//-----------------------------------------------------------------------
		tableO.rowFirst();
		while(!tableO.isEndOfRow())
		{
			// Each old-generation row is read as a whole, flagged 1 and set into a newly added row
			// of table, so the compressor sees the flag in the same row data it receives.
			DocDbRowData row = tableO.getRowInfomation();
			row.setString("OLD_TBL", "1");
			table.addRowData();
			table.setRowInfomation(row);
			tableO.rowNext();
		}
		//-----------------------------------------------------------------------
		// 取得したものをすべて処理する
		//-----------------------------------------------------------------------
		table.rowFirst();
		while(!table.isEndOfRow())
		{
			// The key is read before the try so the catch block can name the failing row in both
			// the message and the log.
			String infoKey = table.getString("DOC_DUCD");
			try
			{
				// A true result counts as compressed and false as skipped; an exception counts as
				// failed, makes the method return false, and the loop continues with the next row.
				if(svcFileCompression.executeFileCompression(table.getRowInfomation()))
				{
					okCount++;
				}
				else
				{
					skipCount++;
				}
			}
			catch(Exception e)
			{
				ans = false;
				ngCount++;
				this.getResultMessage().append("\n  " + infoKey + getMessage(e) + "\n\n");
				LOGGER.error(infoKey, e);
			}
			// rowNext sits outside the try so a row that threw still advances the cursor instead
			// of being processed again endlessly.
			table.rowNext();
		}
		//-----------------------------------------------------------------
		// 結果文字列取得 ： 件数
		//-----------------------------------------------------------------
		this.getResultMessage().append("\n  " + res.getValue("/str" + getServicePrefix() + "/result") + totalCount + "  " + okCount + "/" + ngCount + "/" + skipCount + "\n\n");

		// The line appended just above shows the total, then ok/ng/skip; for example 5 rows with 3
		// compressed, 1 failed and 1 skipped give "5  3/1/1".
		return ans;
	}

	/**
	* エラーメッセージ取得<br>
	*
	* @param e Exception
	* @return メッセージ
	*/
	private String getMessage(final Exception e)
	{
		// Any other exception contributes only its own message, which can be null; a
		// DocSvcException becomes its message ID, a colon and the text resolved from the /msg
		// resource, in the form "ID:text".
		String errMsg = e.getMessage();
		if(e instanceof DocSvcException)
		{
			DocSvcException dse = (DocSvcException) e;
			errMsg = dse.getMessageObject().getId() + ":" + dse.getMessageObject().getMessage(context.getResource().getProperty("/msg"));
		}
		return errMsg;
	}
}
