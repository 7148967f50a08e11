/*
 * Computes the total stored file size for one group and records it as a new T_CDL row.
 * executeLogging reads GRP_CODE from the given row. For each data table it sums FIL_BSIZ over rows
 * whose document code, edition and language match a header row of that group in T_DOC (new list)
 * or T_ODOC (old list), adding all eight sums into one long. insertCdl then writes the group, the
 * current time and the total in its own transaction. T_DTB, T_PDB and T_HTB appear in both lists,
 * so each is summed once against each header table.
 */
package com.belnonex.pd.svc.file;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SvcDiskUsageLoggingV4 extends SvcAbstractComV4 implements DocDbTableConsts, DocConsts
{
	private static final Logger LOGGER =
		LoggerFactory.getLogger( SvcDiskUsageLoggingV4.class );

	
	private static final String[] LOG_NEW_TABLES = new String[]
	{
		"T_DAB",				// 画像データ　T_DAB
		"T_DTB",				// NAVデータ　T_DTB
		"T_PDB",				// PDFボーダーデータ　T_PDB
		"T_HTB"					// テキストデータ　T_HTB
	};
	
	/**
	 * T_ODAB takes the place of T_DAB; the other three tables are queried again, this time
	 * correlated with T_ODOC.
	 */
	private static final String[] LOG_OLD_TABLES = new String[]
	{ 
		"T_ODAB",				// 画像データ　T_ODAB
		"T_DTB",				// NAVデータ　T_DTB（共通）
		"T_PDB",				// PDFボーダーデータ　T_PDB（共通）
		"T_HTB"					// テキストデータ　T_HTB（共通）
	};

	public SvcDiskUsageLoggingV4( DocContext aoContext ) throws Exception
	{
		super(aoContext);
		setAutoUpdField(true);	
	}

	public boolean executeLogging(DocDbRowData aoRow) throws Exception
	{
	
	
		// GRP_CODE
		String 	grpCode = aoRow.getString("GRP_CODE");
		// Kept as a long so the eight sums can be added without int overflow; for example, sums of
		// 100, 250 and 0 add up to 350.
		long	summary = 0;
	
		if( LOGGER.isDebugEnabled() )
		{
			LOGGER.debug( "DiskUsageLogging Start" );
			LOGGER.debug( " GRP_CODE=" + grpCode );
		}
	
		// 文書区分:新
		for( String dataTable : LOG_NEW_TABLES )
		{
			// Each table needs a fresh condition because the EXISTS text names that data table in
			// its join columns.
			DocWhere where = new DocWhere(context);
			where.and(getDocWhereText("T_DOC", dataTable, grpCode));
			summary += getSumData(dataTable, where);
		}
	
		// 文書区分:旧
		for( String dataTable : LOG_OLD_TABLES )
		{
			DocWhere where = new DocWhere(context);
			where.and(getDocWhereText("T_ODOC", dataTable, grpCode));
			summary += getSumData(dataTable, where);
		}
	
		// 格納ファイル累計サイズ書き出し
		insertCdl(grpCode, summary);
	
		if( LOGGER.isDebugEnabled() )
		{
			LOGGER.debug( "DiskUsageLogging End" );
			LOGGER.debug( " Summary (Total) = " + String.valueOf(summary));
		}
	
		// The only return is true, so failures reach the caller as exceptions, not as false.
		return true;
		
	}

	
	private void insertCdl(String astrGrpCode, long alngSumFileSizes) throws Exception
	{	
		try
		{
			// トランザクション開始
			beginTransactionFromV4Controller();
		
			// ファイル統計情報テーブル
			DocDbTable oCdl = new DocDbTable(context, "T_CDL");
							
			oCdl.addRowData();
			
			// 列値の設定
			oCdl.setString("GRP_CODE", astrGrpCode);
			
			// The cast assumes LOG_RYMD is a date-time column; it is stamped with the time of
			// insertion, not the time the sums were read.
			DocValueDateTime valLogRymd = (DocValueDateTime)oCdl.getDocValue("LOG_RYMD");
			valLogRymd.setValue(new Date());
			
			// The total is stored as decimal text, so a total of 350 is written as "350".
			oCdl.setString("LOG_DSKV", String.valueOf(alngSumFileSizes));
			
			// 挿入実行
			int updateCount = insert( oCdl, oCdl.getTableName() );
			// The row count is checked against exactly one before commit; any exception from here
			// goes to the catch below.
			checkUpdateCount( 1 , updateCount, "T_CDL" );
		
			// コミット
			commitTransactionFromV4Controller();
		}
		catch(Exception e)
		{
			// Rolls back, then rethrows the same exception so the caller still sees the original
			// failure.
			rollbackTransactionFromV4Controller();
			throw e;
		}
	}

	/**
	 * 格納ファイル累計サイズの計算を行う。
	 * 
	 * @param astrDataTbl データテーブル
	 * @param aoWhere Where条件
	 * @return 累計サイズ
	 * @throws Exception 	例外
	 */
	private long getSumData(String astrDataTbl, DocWhere aoWhere) throws Exception
	{
		// Where条件に該当するFIL_BSIZ(ファイルサイズ)を合計する
		String sumdata = getSumData(astrDataTbl, aoWhere, "FIL_BSIZ");
	
		if( LOGGER.isDebugEnabled() )
		{ 		        			
			LOGGER.debug("Summary (" + astrDataTbl + ") = " + sumdata);
		}        			
	
		// parseLong throws NumberFormatException for null or non-numeric text; the exception
		// leaves executeLogging before any T_CDL row is written.
		return Long.parseLong(sumdata);
	}
	
	/**
	 * 抽出条件を取得する。
	 * 
	 * @param astrDocTbl 文書ヘッダテーブル
	 * @param astrDataTbl 	データテーブル
	 * @param astrGrpCode グループコード
	 * @return Where条件
	 */
	private DocWhereText getDocWhereText(String astrDocTbl, String astrDataTbl, String astrGrpCode)
	{
		// SQL文字列リテラル用に単一引用符をエスケープする
		String strGrpCode = ( astrGrpCode == null ) ? null : astrGrpCode.replace( "'", "''" );

		// wheretext
		StringBuffer sb = new StringBuffer();
		
		// Correlated EXISTS keeps a data row only if a header row with the same DOC_CODE, COM_EDIN
		// and COM_LANG has GRP_CGCD equal to the group. Quotes are doubled, so the group O'K
		// becomes 'O''K' in the literal.
		sb.append(" exists (");
		sb.append(" select 'x' from " + astrDocTbl );
		sb.append(" where " + astrDocTbl + ".DOC_CODE  = " + astrDataTbl + ".DOC_CODE ");
		sb.append(" and " + astrDocTbl + ".COM_EDIN  = " + astrDataTbl + ".COM_EDIN ");
		sb.append(" and " + astrDocTbl + ".COM_LANG  = " + astrDataTbl + ".COM_LANG ");
		sb.append(" and " + astrDocTbl + ".GRP_CGCD  = '" + strGrpCode + "' ");
		sb.append(" )");
	
		return new DocWhereText(context, sb.toString());
	}

}
