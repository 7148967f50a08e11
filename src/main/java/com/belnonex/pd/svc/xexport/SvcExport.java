package com.belnonex.pd.svc.xexport;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.File;
import java.io.IOException;

/**
 * <PRE>
 * export data class 
 * </PRE>
 */
public final class SvcExport extends SvcCom implements DocDbTableConsts
{
	// output timing
	private static final int OUTPUT_LINE_TIMING = 100;
	
	// CSV writer
	private UtlCsvWriter csvWriter = null;
	
	// total count
	private int totalTableCount = 0;
	/**
	 * Tables started in the current export; exportDataTable raises it before it runs any query.
	 * onProgressEvent treats nowTableCount == totalTableCount as "last table".
	 */
	private int nowTableCount = 0;
	
	// total selected record count
	private long totalTableRecCount = 0;
	/**
	 * Rows actually delivered, summed over every table of one export. It appears only in the final
	 * summary event.
	 */
	private long nowTableRecCount = 0;
	
	// output directory
	private String outputDir = "";
	
	/**
	 * <PRE>
	 * constractor
	 * </PRE>
	 * @param context
	 */
	public SvcExport(DocContext context) throws Exception
	{
		super(context);
		
		// Resources are always read in the first entry of SupportedLocales, whatever locale the
		// context had before.
		this.context.setResLocale(SupportedLocales.getInstance().get(0));
	}
	
	/**
	 * <PRE>
	 * export data
	 * </PRE>
	 * @param sltClas selected class (table name)
	 * @param argOutputDir output directory
	 * @param progressEvent
	 */
	public void exportData(String sltClas, String argOutputDir, ExtIProgressBarProgressEvnet progressEvent) throws Exception
	{
		context.getSysLog().debugWrite(" exportData ");
		
		// output directory
		outputDir = argOutputDir;
		
		// table size
		totalTableCount = 1;
		// The counters are instance fields, so each export resets them; without this a second call
		// on the same instance would add to the first call's totals.
		nowTableCount = 0;
		
		// total selected record count
		totalTableRecCount = 0;
		nowTableRecCount = 0;
		
		// A null sltClas throws here. A value matching no branch exports nothing and raises no
		// progress event.
		if (sltClas.equals("T_USR"))
		{
			exportDataTable("T_USR", "USR_LGCD", true, progressEvent);
		}
		else if (sltClas.equals("T_GRP"))
		{
			exportDataTable("T_GRP", "GRP_CODE", true, progressEvent);
		}
		else if (sltClas.equals("T_GRC"))
		{
			exportDataTable("T_GRC", "GRP_CODE", true, progressEvent);
		}
		else if (sltClas.equals("T_GRF"))
		{
			exportDataTable("T_GRF", "GRP_CODE", true, progressEvent);
		}
		else if (sltClas.equals("T_FLM"))
		{
			// テンプレートのワークフロー情報取得条件作成
			DocWhere docWhere = new DocWhere(dbResFactory);
			DocValueInterface valFlwCode = context.createValue("FLW_CODE");
			valFlwCode.setString("FM");
			// This one condition object is passed to all eight tables below, so each of them must
			// have a FLW_CODE column.
			docWhere.and(new DocWhereLike(context, valFlwCode, DocWhereLike.LikeType.LIKES));
			
			// table size
			totalTableCount = 8;
			
			exportDataTable("T_FLW", "FLW_CODE", true, progressEvent, docWhere);
			exportDataTable("T_ACB", "FLW_CODE", true, progressEvent, docWhere);
			exportDataTable("T_ACT", "FLW_CODE", true, progressEvent, docWhere);
			exportDataTable("T_PCR", "FLW_CODE", true, progressEvent, docWhere);
			exportDataTable("T_PAP", "FLW_CODE", true, progressEvent, docWhere);
			exportDataTable("T_PDI", "FLW_CODE", true, progressEvent, docWhere);
			exportDataTable("T_PST", "FLW_CODE", true, progressEvent, docWhere);
			exportDataTable("T_ACR", "FLW_CODE", true, progressEvent, docWhere);
		}
		else if (sltClas.equals("T_DOM"))
		{
			// table size
			totalTableCount = 3;
			
			exportDataTable("T_DOM", "DOC_MCOD", true, progressEvent);
			exportDataTable("T_DIM", "DOC_MCOD", true, progressEvent);
			exportDataTable("T_DCM", "DOC_MCOD", true, progressEvent);
		}
		else if (sltClas.equals("T_CAT"))
		{
			DocWhere docWhere = new DocWhere(dbResFactory);
			DocValueInterface valComClas = context.createValue("COM_CLAS");
			valComClas.setString("CF");
			// Only T_CAR gets this COM_CLAS = "CF" condition; the other three tables export every
			// row.
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComClas));
			
			// table size
			totalTableCount = 4;
			
			exportDataTable("T_CAT", "CAT_CODE", true, progressEvent);
			exportDataTable("T_CAS", "CAT_CODE", true, progressEvent);
			exportDataTable("T_CAF", "CAT_CODE", true, progressEvent);
			exportDataTable("T_CAR", "CAT_CODE", true, progressEvent, docWhere);
		}
	}
	
	/**
	 * <PRE>
	 * export data from table
	 * </PRE>
	 * @param tableName table name
	 * @param orderCol order columnn
	 * @param isCsv is csv (true is csv)
	 * @param progressEvent
	 */
	protected void exportDataTable(final String tableName, String orderCol, final boolean isCsv, final ExtIProgressBarProgressEvnet progressEvent) throws Exception
	{
		// Delegates with a fresh DocWhere that has no conditions added.
		exportDataTable(tableName, orderCol, isCsv, progressEvent, new DocWhere(context));
	}
	
	/**
	 * <PRE>
	 * export data from table
	 * </PRE>
	 * @param tableName table name
	 * @param orderCol order columnn
	 * @param isCsv is csv (true is csv)
	 * @param progressEvent
	 * @param docWhere DocWhere
	 */
	protected void exportDataTable(final String tableName, String orderCol, final boolean isCsv, final ExtIProgressBarProgressEvnet progressEvent, DocWhere docWhere) throws Exception
	{
		context.getSysLog().debugWrite(" exportDataTable ");
		
		// now table count
		nowTableCount++;
		
		try
		{
			// result table
			final DocDbTable resultTable = new DocDbTable(context, tableName);
			
			// order
			DocOrder docOrder = new DocOrder(dbResFactory);
			docOrder.add(orderCol, true);
			
			// records
			int recCount  = getRecCount(tableName, docWhere);		// select record count
			// Added before the select runs, so the summary shows the expected total even when
			// fewer rows arrive.
			totalTableRecCount += recCount;
			final int recCount_ = recCount;	// Inner class can not refer
			
			// Reports 0 of recCount at once. For an empty table this gives 99, because 100 is
			// clamped. If it is also the last table, 0 == 0 triggers the summary event here.
			this.onProgressEvent(progressEvent, 0, recCount);		// progress event of immediately after
			
			// add row data(items)
			resultTable.addRowData();
			
			// export data - title
			this.exportDataByLine(progressEvent, tableName, isCsv, 0, recCount, resultTable.getRowInfomation(), true);
			
			// The header file has already been written, so an empty table still leaves a CSV
			// holding only the column names.
			if (recCount == 0)
			{
				// no data
				return;
			}
			
			// call select method of super class
			super.select(resultTable,
					tableName,
					docWhere,
					null,			// DocJoin[]
					docOrder,
					-1,		// range start
					-1,		// range end
					false,	// is join select
					new DocSelectCallback()
					{
						// Every selected row is appended to csvWriter's buffer; the file is
						// written only at the flush points in exportDataByLine and in the finally
						// block.
						public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception
						{
							// now search record count
							nowTableRecCount++;
							
							// export data
							exportDataByLine(progressEvent, tableName, isCsv, index, recCount_, dbRowData);
							
							return true;
						}
					}
			);
		}
		catch (Exception e)
		{
			// The message is recorded on the context before the wrapped exception is thrown; the
			// finally block still runs afterwards.
			context.addMessage(new DocMessage("RDB000-E", e));
			throw this.createException("export " + tableName + " information failed.", "RDB000-E", e);
		}
		finally
		{
			// Writes rows still buffered since the last 100-line flush, also after a failure, so
			// partial data reaches the file. Nulling the field makes the next table's header call
			// create a new writer.
			if (csvWriter != null)
			{
				csvWriter.write();
				csvWriter = null;
			}
		}
	}
	
	
	/**
	 * <PRE>
	 * export data by line
	 * </PRE>
	 * @param progressEvent
	 * @param tableName table name
	 * @param isCsv is csv (true is csv)
	 * @param recIndex now record index
	 * @param recCount record count
	 * @param dbRowData DocDbRowData
	 */
	private void exportDataByLine(ExtIProgressBarProgressEvnet progressEvent, String tableName, boolean isCsv, int recIndex, int recCount, DocDbRowData dbRowData) throws IOException
	{
		this.exportDataByLine(progressEvent, tableName, isCsv, recIndex, recCount, dbRowData, false);
	}
	
	/**
	 * <PRE>
	 * export data by line
	 * </PRE>
	 * @param progressEvent
	 * @param tableName table name
	 * @param isCsv is csv (true is csv)
	 * @param recIndex now record index
	 * @param recCount record count
	 * @param dbRowData DocDbRowData
	 * @param isFirst is first
	 */
	private void exportDataByLine(ExtIProgressBarProgressEvnet progressEvent, String tableName, boolean isCsv, int recIndex, int recCount, DocDbRowData dbRowData, boolean isFirst) throws IOException
	{
		// column
		String[] cols = dbRowData.getColumns();
		
		// With isCsv false nothing is written and no progress event fires.
		if (isCsv)
		{
			// The header call is the only place csvWriter is created, so it must come before any
			// data row of the table.
			if (isFirst)
			{
				// export data by line - title
				
				String fileName = tableName + "_" + UtlCsvWriter.getFileNameDate() + UtlCsvWriter.CSV_EXT;
				// no user code: file name without date
				if (context.getAccount().getUserCode() == null)
				{
					// Without the timestamp, every export of the table goes to the same name, e.g.
					// T_USR.csv.
					fileName = tableName + UtlCsvWriter.CSV_EXT;
				}
				File file = new File(this.outputDir, fileName);
				file = new File(context.getApplication().getAbsolutePath(file.getPath()));
				if (file.exists())
				{
					// UtlCsvWriter.write appends, so an old file would otherwise keep its previous
					// contents ahead of the new rows.
					file.delete();
				}
				csvWriter = new UtlCsvWriter(file);
				// A null or empty property value makes the writer fall back to the platform
				// default encoding.
				csvWriter.setEncode(context.getProperty().getValue("/file/csv/encode"));
				
				// add item
				for (int i = 0; i < cols.length; i++)
				{
					csvWriter.addData(cols[i]);
				}
				csvWriter.setLineEnd();
				// The header is written at once, so the file exists even if the later select
				// fails.
				csvWriter.write();
				
				return;
			}
			else
			{
				// export data by line
				
				// add item
				for (int i = 0; i < cols.length; i++)
				{
					// setting DocValueMultiLangString
					if (dbRowData.getDocValue(cols[i]) instanceof DocValueMultiLangString)
					{
						// Multi-language values are written through getValue() instead of
						// getString().
						csvWriter.addData(((DocValueMultiLangString)dbRowData.getDocValue(cols[i])).getValue());
					}
					// other
					else
					{
						csvWriter.addData(dbRowData.getString(cols[i]));
					}
				}
				// A row is written to the file when recIndex is a multiple of 100 or equals
				// recCount; rows in between stay in memory until then or until the finally block
				// in exportDataTable.
				csvWriter.setLineEnd();
				
				// write data
				if (recIndex % OUTPUT_LINE_TIMING == 0 || recIndex == recCount)
				{
					// write
					csvWriter.write();
				}
				
				// progress event
				this.onProgressEvent(progressEvent, recIndex, recCount);
			}
		}
	}
	
	/**
	 * <PRE>
	 * progress event
	 * </PRE>
	 * @param progressEvent
	 * @param recIndex now record index
	 * @param recCount record count
	 */
	private void onProgressEvent(ExtIProgressBarProgressEvnet progressEvent, int recIndex, int recCount)
	{
		// Integer percent, e.g. 250 of 1000 gives 25. With recCount 0 it starts at 100.
		int progress = ExtProgression.PROGRESS_MAX;
		if (recCount > 0)
		{
			progress = recIndex * ExtProgression.PROGRESS_MAX / recCount;
		}
		// 100 is reported as 99, so this method never reports a full bar.
		if (progress == ExtProgression.PROGRESS_MAX)
		{
			progress--;
		}
		
		progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount) + "  " + String.valueOf(nowTableCount) + "/" + String.valueOf(totalTableCount));
		
		// Fires once, on the last table's last record, with the record counts summed over all
		// tables.
		if (nowTableCount == totalTableCount && recIndex == recCount)
		{
			progressEvent.onEvnet(progress, String.valueOf(nowTableRecCount) + "/" + String.valueOf(totalTableRecCount) +
					"  " + String.valueOf(nowTableCount) + "/" + String.valueOf(totalTableCount));
		}
	}
}
