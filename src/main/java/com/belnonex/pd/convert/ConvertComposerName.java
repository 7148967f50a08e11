/*
 * Copies a CSV file row by row into T_CAT in the output directory, writing its progress to a log
 * file in the working directory. In each non-empty row, the sixth field is replaced with a new
 * name unless that field equals "COM_CUMM". The arguments are the input file, the output
 * directory, the encoding and the new name.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConvertComposerName {

	/**
	 * メインメソッド
	 * <pre>
	 * @param	args			実行指定値
	 * @throws Exception		例外
	 * <pre>
	 */
	public static void main( String[] args) throws Exception {
		ConvertComposerName convertComposerName =new ConvertComposerName();
		// The exit code is 0 on success. Failures propagate as exceptions instead of an exit code.
		int rc = convertComposerName.convert( args);
		System.exit( rc);
	}
	
	private UtlLogWriter log = null;
	
	private void initlog() {
		File logfile = new File("ConvertComposerName.log");
		this.log = new UtlLogWriter(logfile);
	}
	
	public final int convert(String[] args) throws Exception {
		this.initlog();
		// Exactly four arguments are required, otherwise usage is logged and an IOException is
		// thrown.
		if (args == null || args.length != 4) {
			this.log.write("java " + this.getClass().getName() + " [InputFile] [OutPutDirectory] [InputEncode] [NEW_NAME]");
			this.log.write("usage) java " + this.getClass().getName() + " D:\\Convert\\V4\\T_CAT.csv " + 
						   " D:\\Convert\\V4 UTF-8 Sorja-Convert");
			throw new IOException();
		}
		log.write("Convert start.");
		
		String arginputfileadmin = args[0];
		String argoutPutfile = args[1];
		String argEncode = args[2];
		String argNewName = args[3];
		
		long start = System.currentTimeMillis();
		
		File inputfileadmin = new File(arginputfileadmin);
		File outputdir = new File(argoutPutfile);
		if (!inputfileadmin.isFile() || !inputfileadmin.exists()) {
			this.log.write("NO FILE = " + arginputfileadmin);
			throw new FileNotFoundException();
		}
		if (!outputdir.isDirectory() || !outputdir.exists()){
			if (!outputdir.mkdirs()) {
				this.log.write("It fails in making the directory. dir = " + argoutPutfile);
				throw new FileNotFoundException();
			}
		}
		// An empty fourth argument falls back to the default name.
		if (argNewName == null || argNewName.length() <= 0) {
			argNewName = "Sorja-Convert";
		}
		InputStreamReader reader = null;
		BufferedReader b = null;
		FileInputStream filestream = null;
		try {
			int count = 0;
			String temp = null;
			UtlCsvTokenizer csv = null;
			filestream = new FileInputStream(inputfileadmin);
			reader = new InputStreamReader(filestream, argEncode);
			b = new BufferedReader(reader);
			// Any existing T_CAT output in this directory is targeted by name each run.
			File outputfile = new File(argoutPutfile + File.separator + "T_CAT" + UtlCsvWriter.CSV_EXT);
			UtlCsvWriter csvWriter = new UtlCsvWriter(outputfile);
			while ((temp = b.readLine()) != null) {
				// count is reset for every line and is the 1-based position of the next token.
				count = 1;
				String item = null;
				// Empty input lines produce no output row. All other rows keep their field count.
				if (temp.length() > 0) {
					csv = new UtlCsvTokenizer(temp);
					while (csv.hasMoreTokens()) {
						// For example, with new name N, the row "a,b,c,d,e,X,g" becomes
						// "a,b,c,d,e,N,g", while a sixth field of "COM_CUMM" is kept as it is.
						if (count == 6) {
							item = csv.nextSorjaToken();
							if (item.equals("COM_CUMM")) {
								csvWriter.addData(item);
							} else {
								csvWriter.addData(argNewName);
							}
						} else {
							csvWriter.addData(csv.nextSorjaToken());
						}
						count++;
					}
					csvWriter.setLineEnd();
					csvWriter.write();
				}
			}
		} catch (Exception e1) {
			// The exception is logged with its stack trace and rethrown, and the finally block
			// still closes the input and logs the timing.
			this.log.write(e1.getMessage());
			StackTraceElement[] trace = e1.getStackTrace();
			for ( int l=0; l<trace.length; l++){
				this.log.write( "\tat " +  trace[l]);
			}
			throw e1;
		} finally {
			if (b != null) {
				b.close();
			}
			// Closing the reader closes the underlying stream. The stream is closed directly only
			// if the reader was never created.
			if (reader != null) {
				reader.close();
			} else if (filestream != null) {
				filestream.close();
			}
			long stop = System.currentTimeMillis();
			// Integer division truncates, so 2500 ms is logged as 2 seconds.
			long diff = (stop - start)/1000;		// ミリ秒を秒へ...
			this.log.write("Execute Time : " + diff + "秒");
			this.log.write("Convert end.");
		}
		return 0;
	}
	
}
