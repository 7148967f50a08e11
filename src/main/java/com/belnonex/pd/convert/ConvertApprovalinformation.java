/*
 * Joins two CSV files into one output file, writing its progress to a log file in the working
 * directory. createHash first reads the content file and fills the shared hash map, keyed by each
 * row's fourth field with its twenty-ninth field as the value. convert then reads the admit file
 * and writes a row only for lines whose first field is a key in that map. In each written row the
 * first field is replaced by the mapped value and the remaining fields follow unchanged. The map
 * must be complete before the admit file is read, so the order of these two steps matters.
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
import java.util.Hashtable;

public class ConvertApprovalinformation {

	/**
	 * メインメソッド
	 * <pre>
	 * @param	args			実行指定値
	 * @throws Exception		例外
	 * <pre>
	 */
	public static void main( String[] args) throws Exception {
		ConvertApprovalinformation convertApprovalinformation =new ConvertApprovalinformation();
		// convert returns 0 only on success; every failure leaves as an exception instead.
		int rc = convertApprovalinformation.convert( args);
		System.exit( rc);
	}
	
	private UtlLogWriter log = null;
	/**
	 * Filled only by createHash and read by convert. A later content row with the same key
	 * overwrites the earlier value.
	 */
	private Hashtable<String, String> hash = new Hashtable<String, String>();
	
	/**
	 * The log file path is relative to the working directory. Every log.write depends on this, so
	 * convert calls it first.
	 */
	private void initlog() {
		File logfile = new File("ConvertApprovalinformation.log");
		this.log = new UtlLogWriter(logfile);
	}
	
	public final int convert(String[] args) throws Exception {
		this.initlog();
		// The four arguments must be the admit file, the content file, the output directory and
		// the character encoding, in that order.
		if (args == null || args.length != 4) {
			this.log.write("java " + this.getClass().getName() + " [InputFile] [InputFile] [OutPutDirectory] [InputEncode]");
			this.log.write("usage) java " + this.getClass().getName() + " D:\\Convert\\Sorja\\sorja-admit.csv " + 
						   "D:\\Convert\\Sorja\\sorja-content.csv D:\\Convert\\V4 UTF-8");
			throw new IOException();
		}
		this.log.write("Convert start.");
		
		String arginputfileadmin = args[0];
		String arginputfilecontent = args[1];
		String argoutPutfile = args[2];
		String argEncode = args[3];
		
		long start = System.currentTimeMillis();
		
		File inputfileadmin = new File(arginputfileadmin);
		File inputfilecontent = new File(arginputfilecontent);
		File outputdir = new File(argoutPutfile);
		if (!inputfileadmin.isFile() || !inputfileadmin.exists()) {
			this.log.write("NO FILE = " + arginputfileadmin);
			throw new FileNotFoundException();
		}
		if (!inputfilecontent.isFile() || !inputfilecontent.exists()) {
			this.log.write("NO FILE = " + arginputfilecontent);
			throw new FileNotFoundException();
		}
		// If the directory cannot be created, for example because a plain file already has that
		// path, the run stops.
		if (!outputdir.isDirectory() || !outputdir.exists()){
			if (!outputdir.mkdirs()) {
				this.log.write("It fails in making the directory. dir = " + argoutPutfile);
				throw new FileNotFoundException();
			}
		}
		this.createHash(inputfilecontent, argEncode);
		this.log.write(this.hash.toString());
		InputStreamReader reader = null;
		BufferedReader b = null;
		try {
			String temp = null;
			UtlCsvTokenizer csv = null;
			FileInputStream filestream = new FileInputStream(inputfileadmin);
			reader = new InputStreamReader(filestream, argEncode);
			b = new BufferedReader(reader);
			File outputfile = new File(argoutPutfile + File.separator + "NewApprovalinfomation-sorja-admit" + UtlCsvWriter.CSV_EXT);
			UtlCsvWriter csvWriter = new UtlCsvWriter(outputfile);
			while ((temp = b.readLine()) != null) {
				// Empty lines are skipped.
				if (temp.length() > 0) {
					this.log.write("承認情報：" + temp);
					csv = new UtlCsvTokenizer(temp);
					String key = null;
					key = csv.nextToken();
					// Lines whose key is not in the map are dropped. For example, with "A01"
					// mapped to "P9", the line "A01,x,y" becomes "P9,x,y".
					if (this.hash.containsKey(key)) {
						csvWriter.addData(this.hash.get(key));
						while (csv.hasMoreTokens()) {
							csvWriter.addData(csv.nextSorjaToken());
						}
						csvWriter.setLineEnd();
						csvWriter.write();
					}
				}
			}
		} catch (Exception e1) {
			// After logging the message and stack trace, the exception is rethrown, and the
			// finally block still logs the timing.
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
			if (reader != null) {
				reader.close();
			}
			long stop = System.currentTimeMillis();
			// Integer division truncates, so 1999 ms is logged as 1 second.
			long diff = (stop - start)/1000;		// ミリ秒を秒へ...
			this.log.write("Execute Time : " + diff + "秒");
			this.log.write("Convert end.");
		}
		return 0;
	}
	
	private void createHash(File input, String argEncode) throws Exception {
		FileInputStream filestream = null;
		InputStreamReader reader = null;
		BufferedReader b = null;
		try {
			String temp = null;
			UtlCsvTokenizer csv = null;
			filestream = new FileInputStream( input);
			reader = new InputStreamReader(filestream, argEncode);
			b = new BufferedReader(reader);
			while ((temp = b.readLine()) != null) {
				if (temp.length() > 0) {
					String key = null;
					String publicitykey = null;
					// count is the 1-based position of the token about to be read.
					int count = 1;
					csv = new UtlCsvTokenizer(temp);
					while (csv.hasMoreTokens()) {
						// Only position 4 is read with nextToken. It becomes the map key.
						if (count == 4) {
							key = csv.nextToken();
							this.log.write(key);
						} else if (count == 29) {
							publicitykey = csv.nextSorjaToken();
							this.log.write(publicitykey);
							// Tokens after position 29 are never read.
							break;
						} else {
							csv.nextSorjaToken();
						}
						count++;
					}
					// Only values longer than one character are stored. A row with fewer than 29
					// fields leaves publicitykey null and adds nothing.
					if (publicitykey != null && publicitykey.length() > 1) {
						this.hash.put(key, publicitykey);
					}
				}
			}
		} catch (Exception e) {
			this.log.write(e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for ( int l=0; l<trace.length; l++){
				this.log.write( "\tat " +  trace[l]);
			}
			throw e;
		} finally {
			if (b != null) {
				b.close();
			}
			// Closing the reader also closes the stream, so the stream is closed directly only
			// when the reader was never built.
			if (reader != null) {
				reader.close();
			} else if (filestream != null) {
				filestream.close();
			}
		}
	}
	
}
