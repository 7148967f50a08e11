/*
 * Converts a content CSV with a fixed part and a variable part into import CSVs: one i_doc row and
 * at least two i_flw rows per approved record, plus a T_CAF table built from the category file.
 * The public convert checks ten arguments, then builds the document master, the category map
 * (writing T_CAF as it goes) and the user table, in that order, before it streams the content
 * file. Each line is parsed into instance fields, which setDoc and setFlw then read. The
 * per-record fields, the version counter comedin, nowcontentID and row are therefore shared state
 * that must be filled before those writers run. Approval history for a record comes from a
 * separate flow file, searched by content ID.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * Sorjaから文書のCSVファイル(i_doc, i_flw, T_CAF)を出力します。<br>
 * <br>
 * 注意：添付ファイルのパスと名前は「?」区切りで出力します。<br>
 */
public class ConvertSorjaDocument {

	/**
	 * Exits with the code returned by convert, which is 0 whenever it returns; any failure leaves
	 * main as an exception instead.
	 */
	public static void main(String[] args) throws Exception {
		ConvertSorjaDocument convertSorjaCategory = new ConvertSorjaDocument();
		int rc = convertSorjaCategory.convert(args);
		System.exit(rc);
	}

	//	ユーザが見つからない場合のユーザコード
	private String userCode                 = "US00000001";
	//	ユーザが見つからない場合のユーザ名
	private String userName                 = "/client/mail/administrator/name";

	/** LOGWriter */
	private UtlLogWriter log = null;

	/** 行数 */
	private int row = 1;

	/**
	 * The log is created relative to the working directory and must exist before anything writes
	 * to it, which is why convert calls this first.
	 */
	private void initlog(){
		File logfile = new File("ConvertSorjaDOC.log");
		log = new UtlLogWriter(logfile);
	}

	/**
	 * Counts approved records fully written; countNg counts unapproved records plus one more when
	 * an exception aborts the run, and countAll counts non-empty input lines.
	 */
	private long countOk = 0;

	private long countNg = 0;

	private long countAll = 0;

	/**
	 * countflow sums i_flw rows, two fixed steps plus the approvers per document; countdoc counts
	 * i_doc rows and countcaf counts T_CAF data rows without the header.
	 */
	private long countflow = 0;

	private long countdoc = 0;

	private long countcaf = 0;

	/**
	 * countflowOK sums approver rows across documents; countflowNG counts documents with no
	 * matching line in the flow file.
	 */
	private long countflowOK = 0;

	private long countflowNG = 0;

	/**
	 * Records skipped because they carry no last-approver code.
	 */
	private long notacceptance = 0;

	private String spaceID                        = null;

	private String folderID                        = null;

	private String name                        = null;

	private String contentID                       = null;

	private String title                       = null;

	private String docNumber               = null;

	private String linkKey                 = null;

	private String newflag                 = null;

	private String comedim                        = null;

	/**
	 * Version number for the next i_doc row. It survives initializ, so consecutive rows of one
	 * document get 1, 2, 3, and it returns to 1 after a row whose newflag is "1".
	 */
	private int comedin                         = 1;

	private String comment                        = null;

	private String keyword                        = null;

	private String publisher                        = null;

	private String comcucd                 = null;

	private String comcymd                 = null;

	private String comuucd                 = null;

	private String lastcucd                = null;

	private String lastcymd                = null;

	private String relsymd                        = null;

	private String abosymd                        = null;

	private String releasecomment          = null;

	private String delsymd                        = null;

	private String commemm                 = null;

	private String newcontentID            = null;

	/**
	 * Content ID that the current chain of older rows points to; like comedin it is not cleared
	 * per record, and setDoc compares each following row against it.
	 */
	private String nowcontentID            = null;

	/**
	 * Attachment tokens in groups of three per file; setDoc uses the first as the stored path and
	 * the second as the file name, and skips the third.
	 */
	private ArrayList<String> file                 = new ArrayList<String>();

	/**
	 * Raw attribute tokens of the form key:value, using either an ASCII or a full-width colon.
	 */
	private ArrayList<String> attribute          = new ArrayList<String>();

	/**
	 * ACL tokens of the current record, cleared by initializ.
	 */
	private ArrayList<String> acl                  = new ArrayList<String>();

	/**
	 * Maps a folder ID, or a space ID when the folder part is empty or repeated, to a category
	 * code; initCatHash builds it and setDoc reads it by folder ID.
	 */
	private Hashtable<String ,String> cathash	=new Hashtable<String ,String>();

	/**
	 * usrhash resolves user codes to code/name pairs; dom maps a space ID to its document master,
	 * which supplies codes and attribute column indexes.
	 */
	private ConvertSorjaUserTable usrhash = null;
	private ConvertSorjaDocumentMaster dom = null;

	/**
	 * Flow file reopened by getApprovalInfoline for every approved record; argEncode is the
	 * charset used to read the inputs.
	 */
	private File flwfile = null;
	private String argEncode = null;

	/**
	 *	変換を行います。<br>
	 *	<br>
	 */
	public final int convert(final String[] args) throws Exception {
		// Only these three counters are reset here; the other counters, row, comedin and
		// nowcontentID start from their current field values.
		countOk = 0;
		countNg = 0;
		countAll = 0;
		initlog();

		// Exactly ten arguments are required, in the order shown in the usage line; any other
		// count is logged and ends the run with an IOException.
		if (args == null || args.length != 10) {
			log.write("java " + getClass().getName() + " [InputFile(DOC)] [InputFile(FLW)] [OutPutDirectory] [InputEncode]"
																	+ " [T_USR.csv] [T_CAT.csv] [AttachFilePath-Old] [AttachFilePath-NEW]"
																	+ " [AttachMAXSIZE] [sorja-space.csv]");
			log.write("usage) java " + getClass().getName() + " D:\\Convert\\Sorja\\sorja-content.csv" +
																							" D:\\Convert\\Sorja\\sorja-admit.csv" +
																							" D:\\Convert\\V4" +
																							" UTF-8" +
																							" D:\\Convert\\V4\\T_USR.csv" +
																							" D:\\Convert\\V4\\T_CAT.csv" +
																							" S:/StorageArea/media/store" +
																							" D:\\Convert\\V4\\FILE" +
																							" 10" +
																							" D:\\Convert\\Sorja\\sorja-space.csv");

			throw new IOException();
		}

		log.write("Convert start.");

		String arginputfile = args[0];
		String arginputfileflw = args[1];
		String argoutPutfile = args[2];
		argEncode = args[3];
		String argUSRFile = args[4];
		String argCATFile = args[5];
		String argoldPath = args[6];
		String argnewPath = args[7];
		// A non-numeric size fails here with NumberFormatException, before any file is checked.
		int maxSize = Integer.parseInt(args[8]);
		String argSorjaSpaceFile = args[9];

		long start = System.currentTimeMillis();

		File inputfile = new File(arginputfile);
		File outputdir = new File(argoutPutfile);
		File usrfile = new File(argUSRFile);
		File catfile = new File(argCATFile);
		File sorjaSpaceFile = new File(argSorjaSpaceFile);
		flwfile = new File(arginputfileflw);

		// Inputs are checked in a fixed order, and the first missing one is logged and raised as
		// FileNotFoundException before any output CSV is opened.
		if (!(inputfile.isFile() && inputfile.exists())) {
			log.write("NO FILE = " + arginputfile);
			throw new FileNotFoundException();
		} else if (!(usrfile.isFile() && usrfile.exists())) {
			log.write("NO FILE = " + argUSRFile);
			throw new FileNotFoundException();
		} else if (!(catfile.isFile() && catfile.exists())) {
			log.write("NO FILE = " + argCATFile);
			throw new FileNotFoundException();
		} else if (!(flwfile.isFile() && flwfile.exists())) {
			log.write("NO FILE = " + arginputfileflw);
			throw new FileNotFoundException();
		} else if (!(sorjaSpaceFile.isFile() && sorjaSpaceFile.exists())) {
			log.write("NO FILE = " + argSorjaSpaceFile);
			throw new FileNotFoundException();
		} else if (!((outputdir.isDirectory() && outputdir.exists())
												|| outputdir.mkdirs())) {
			// Reached when the output path exists but is not a directory, or when it cannot be
			// created.
			log.write("It fails in making the directory. dir = " + argoutPutfile);
			throw new IOException();
		}


		// Order matters: initCatHash needs dom to write T_CAF, and the record loop needs dom,
		// cathash and usrhash.
		try {
			dom = new ConvertSorjaDocumentMaster(arginputfile, argoutPutfile, argEncode,
																					String.valueOf(maxSize), argSorjaSpaceFile);
			initCatHash (catfile, 5, argoutPutfile);
			usrhash = new ConvertSorjaUserTable(argEncode, argUSRFile, log);
			convert(inputfile, argoutPutfile ,argoldPath , argnewPath, maxSize);
		}	catch (Exception e) {
			// Any failure is logged with its stack trace, counted once more as NG and rethrown to
			// the caller after the summary in finally.
			log.write(e.getMessage());
			StackTraceElement t[] = e.getStackTrace();
			for (int l=0;l < t.length;l++){
				log.write("\tat " + t[l]);
			}

			countNg++;
			throw e;
		}	 finally {
			// 成功件数と失敗件数とその他情報を出力
			long stop = System.currentTimeMillis();
			// Elapsed time in whole seconds, truncated; the summary is logged whether the run
			// succeeds or fails.
			long diff = (stop - start) / 1000;

			log.write("OK,NG,TOTAL:" + countOk + "," + countNg + "," + countAll);
			log.write("Execute Time : " + diff + "秒");
			log.write("---------------------------------------------");
			log.write("入力データ件数：" + countAll);
			log.write("未承認件数：" + notacceptance);
			log.write("T_CAF件数：" + countcaf);
			log.write("i_doc件数：" + countdoc);
			log.write("i_flw件数：" + countflow);
			log.write("承認者件数：" + countflowOK);
			log.write("承認情報なし：" + countflowNG);
			log.write("---------------------------------------------");
			log.write("Convert end.");
		}

		return 0;
	}


	/**
	 * Clears every per-record field before a line is parsed so no value leaks from the previous
	 * record; comedin and nowcontentID stay as they are, since they carry the version chain from
	 * row to row.
	 */
	private void initializ(){

		spaceID                        = null;

		folderID                        = null;

		name                        = null;

		contentID                       = null;

		title                       = null;

		docNumber               = null;

		linkKey                 = null;

		newflag                 = null;

		comedim                        = null;

		comment                        = null;

		keyword                        = null;

	  publisher                      = null;

		comcucd                 = null;

		comcymd           		  		 = null;

		comuucd                 = null;

		relsymd                        = null;

		abosymd                        =null;

		releasecomment          = null;

		delsymd                        =null;

		commemm                 = null;

		lastcucd                = null;

		lastcymd                = null;

		newcontentID            = null;

		file.clear();

		attribute.clear();

		acl.clear();

	}


	/**
	 * Reads the content file line by line, parses each record into the instance fields and, for
	 * approved records, writes the i_doc row and the matching i_flw rows.
	 */
	private void convert(final File argFile, final String argoutPutpath, final String argoldPath, final String argnewPath, final int maxSize) throws Exception {

		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;

		try {
			File outputfileDoc = new File( argoutPutpath + File.separator + "i_doc" + UtlCsvWriter.CSV_EXT );
			UtlCsvWriter csvWriterDoc = new UtlCsvWriter(outputfileDoc);
			UtlCsvTokenizer csv = null;
			String line;
			FileInputStream fileStream = new FileInputStream(argFile);
			reader = new InputStreamReader(fileStream, argEncode);
			bufferedReader = new BufferedReader(reader);
			File outputfileFlw = new File( argoutPutpath + File.separator + "i_flw" + UtlCsvWriter.CSV_EXT );
			UtlCsvWriter csvWriterFlw = new UtlCsvWriter(outputfileFlw);

			// Empty lines are skipped before counting; every other line is one record and is
			// counted in countAll.
			while ((line = bufferedReader.readLine()) != null) {
				if (line.length() > 0) {
					initializ();
					countAll++;
					csv = new UtlCsvTokenizer (line);

		        spaceID = csv.nextSorjaToken();

		        folderID = csv.nextSorjaToken();

		        name = csv.nextSorjaToken();

		        contentID = csv.nextSorjaToken();

		        title = csv.nextSorjaToken();

		        docNumber = csv.nextSorjaToken();

		        linkKey = csv.nextSorjaToken();

		        newflag = csv.nextSorjaToken();

		        // The token order below follows the input layout; tokens read without assignment
		        // are columns that are not converted.
		        newcontentID = csv.nextToken();

		        comedim = csv.nextSorjaToken();

		        comment = csv.nextSorjaToken();

		        keyword = csv.nextSorjaToken();

		        publisher = csv.nextSorjaToken();

		        comcucd = csv.nextSorjaToken();

		        csv.nextSorjaToken();

		        comcymd = csv.nextSorjaToken();

		        comuucd = csv.nextSorjaToken();

		        csv.nextSorjaToken();
		        csv.nextSorjaToken();
		        csv.nextSorjaToken();
		        csv.nextSorjaToken();
		        csv.nextSorjaToken();

		        lastcucd = csv.nextSorjaToken();

		        csv.nextSorjaToken();

		        lastcymd = csv.nextSorjaToken();

						relsymd = csv.nextSorjaToken();

						delsymd = csv.nextSorjaToken();

						releasecomment = csv.nextSorjaToken();

						csv.nextSorjaToken();

					  abosymd = csv.nextSorjaToken();

						commemm = csv.nextSorjaToken();

						// Three counts follow the fixed part and size the variable part:
						// filenumber files of three tokens each, number attribute tokens and
						// aclnumber ACL tokens. Example: counts 2, 1, 0 mean six file tokens, a
						// separator, one attribute, a separator, and one more separator in place
						// of the ACL block.
						int filenumber = Integer.parseInt(csv.nextToken());

						int number = Integer.parseInt(csv.nextToken());

						int aclnumber = Integer.parseInt(csv.nextToken());

						for(int t = 0; t < (filenumber * 3); t++){
							file.add(csv.nextSorjaToken());
						}

			      csv.nextToken(); //可変長部分の区切り

						for(int t = 0; t < number; t++){
							attribute.add(csv.nextSorjaToken());
						}

			      csv.nextToken(); //可変長部分の区切り

						// A separator follows the ACL block only when that block is empty; a
						// non-empty ACL block ends the record directly.
						if(aclnumber > 0){
							for(int t = 0; t < aclnumber; t++){
							acl.add(csv.nextSorjaToken());
							}
						} else {
			      		csv.nextToken(); //可変長部分の区切り
			      	}

			     	// Leftover tokens mean the counts do not match the data; they are logged and
			     	// the run stops, because the variable part could not be split reliably.
			     	if(csv.hasMoreTokens() == true){
	      			log.write("【ERROR】可変長部分の不一致が発生しました。処理を中断します。");
	      			log.write("【ERROR】添付ファイル数=" + filenumber + " 属性数=" + number + " ACL属性数=" + aclnumber);
	      			while(csv.hasMoreTokens() == true){
	      				log.write(csv.nextSorjaToken());
	      			}
	      			throw new RuntimeException();
		      		}
				} else {
					continue;
				}

					// 承認されている場合
					if(lastcucd != null && lastcucd.length() > 0){
				  	// A record counts as approved when its last-approver code is non-empty; only
				  	// then are i_doc and i_flw rows written, both using the same row number, which
				  	// is advanced afterwards.
				  	setDoc (csvWriterDoc, argoldPath, argnewPath, maxSize);
				  	setFlw (csvWriterFlw);
				  	row++;
				  	countOk++;
					} else {
					// 承認されていない場合は未承認とする。
					 		log.write("【未承認】 spaceID=" + spaceID + " folderID=" + folderID + " name=" + name + " contentID=" + contentID + " title=" + title + " docNumber=" + docNumber + " linkKey=" + linkKey + " newflag=" + newflag + " comedim=" + comedim);
							notacceptance++;
							countNg++;
							// An unapproved newest version ends its chain, so the version counter
							// and the chain check are reset for the next document.
							if ("1".equals(newflag)) {
								comedin = 1;
								nowcontentID = null;
							}
					  	continue;
					}
				}

		} catch (Exception e) {
			// The fields of the record being processed are logged so the failing line can be
			// found, then the exception is rethrown.
			log.write("【ERROR】 spaceID=" + spaceID + " folderID=" + folderID + " name=" + name + " contentID=" + contentID + " title=" + title + " docNumber=" + docNumber + " linkKey=" + linkKey + " newflag=" + newflag + " comedim=" + comedim);
			StackTraceElement t[] = e.getStackTrace();
			for (int l=0;l < t.length;l++) {
				log.write("\tat " + t[l]);
			}
			throw e;
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
	}


	/**
	 * Writes one i_doc row in a fixed column order from the current record, the version counters,
	 * dom, usrhash and cathash. First it checks the version chain: rows whose newflag is not "1"
	 * are older versions and must all carry the same newcontentID, and the next "1" row must have
	 * that value as its contentID. Example: rows A(0, new=C), B(0, new=C), C(1) pass and get
	 * versions 1, 2, 3; an older row pointing to D instead raises DocumalRuntimeException before
	 * anything is written.
	 */
	private void setDoc (UtlCsvWriter argcsvWriter, String argoldPath, String argnewPath, int maxSize) throws Exception{
		int t = 0;
		if (newflag.equals("1")){
			if (nowcontentID != null && (!nowcontentID.equals(contentID))) {
			log.write("最新版チェックの不一致が発生しました。" + contentID);
			throw new DocumalRuntimeException();
			}
			nowcontentID = null;
		} else {
			if (nowcontentID == null){
			 nowcontentID = newcontentID;
			}else {
					if (!nowcontentID.equals(newcontentID)) {
					log.write("最新版チェックの不一致が発生しました。" + contentID);
					throw new DocumalRuntimeException();
					}
			}
		}

		// First column is the row number that also keys this document's i_flw rows.
		argcsvWriter.addData(String.valueOf(row));

		if(newflag.equals("1")){
				argcsvWriter.addData("NEW");
		} else {
				argcsvWriter.addData("OLD");
		}

    argcsvWriter.addData(null);

		argcsvWriter.addData(String.valueOf(comedin));

		argcsvWriter.addData(title);

		// An empty version label falls back to the numeric version, so both columns then hold the
		// same number.
		if (comedim != null && comedim.length() > 0) {
			argcsvWriter.addData(comedim);
		} else {
			argcsvWriter.addData(String.valueOf(comedin));
		}
		// Creator and updater are resolved through usrhash; unknown codes fall back to the default
		// user code and name fields instead of failing.
		if (usrhash.containsKey(comcucd)){
			argcsvWriter.addData(usrhash.getCode(comcucd).getUserCode());
			argcsvWriter.addData(usrhash.getCode(comcucd).getUserName());
		} else {
			argcsvWriter.addData(userCode);
			argcsvWriter.addData(userName);
		}

		if (usrhash.containsKey(comuucd)){
			argcsvWriter.addData(usrhash.getCode(comuucd).getUserCode());
			argcsvWriter.addData(usrhash.getCode(comuucd).getUserName());
		} else {
			argcsvWriter.addData(userCode);
			argcsvWriter.addData(userName);
		}

		// A space without a document master stops the run, because the row cannot get a master
		// code.
		if ( dom.containsKey(spaceID)){
			argcsvWriter.addData(dom.get(spaceID).getCode());
		} else { //ドキュメントマスタコードが存在しない場合は処理異常終了
			log.write("【ERROR】No DOM_CODE data.スペースIDに該当する書類マスターコードがみつかりません。spaceID=" + spaceID);
			throw new Exception();
		}

		// Only the date part survives convertDatetime, so release, deletion and abolition times
		// lose their time of day.
		argcsvWriter.addData(convertDatetime(relsymd));

		argcsvWriter.addData(null);

		// The all-nines deletion timestamp is written as an empty column instead of a date.
		if (delsymd != null && delsymd.equals("99999999235959")){
			argcsvWriter.addData(null);
		} else {
			argcsvWriter.addData(convertDatetime(delsymd));
		}

		argcsvWriter.addData(title);

		argcsvWriter.addData(docNumber);

		argcsvWriter.addData(publisher);

		argcsvWriter.addData(linkKey);

		argcsvWriter.addData(contentID);

		argcsvWriter.addData(spaceID);

		argcsvWriter.addData(folderID);

		argcsvWriter.addData(name);

		argcsvWriter.addData(null);

		// Attribute slots 0 to 9 are never written; slots 10 to 100 become 91 consecutive columns,
		// empty where no attribute mapped to them.
		String[] list = setAttribute();

		for(t = 10; t < list.length; t++){
			argcsvWriter.addData(list[t]);
		}

		argcsvWriter.addData(comment);

		argcsvWriter.addData(keyword);

		argcsvWriter.addData(releasecomment);

		argcsvWriter.addData(commemm);

		// Sixteen empty columns (5 through 20), then the abolition date, then nineteen more (2
		// through 20); these counts fix the positions of the columns that follow.
		for(t = 5; t <= 20; t++) {
			argcsvWriter.addData(null);
		}

		// "99999999" is written as an empty column instead of a date.
		if (abosymd != null && abosymd.equals("99999999")){
			argcsvWriter.addData(null);
		} else {
			argcsvWriter.addData(convertDatetime(abosymd));
		}

		for(t = 2; t <= 20; t++) {
			argcsvWriter.addData(null);
		}

		//カテゴリコードが設定されていない場合は処理異常終了
		if (cathash.containsKey(folderID)) {
			// The category is looked up by folder ID only; a folder with no category stops the run
			// with an exception carrying both IDs.
			argcsvWriter.addData(cathash.get(folderID));
		} else {
			log.write("【ERROR】No Data.  folderID=" + folderID+" spaceID="+spaceID);
			throw new Exception("【ERROR】No Data.  folderID=" + folderID+" spaceID="+spaceID);
		}

    t = 0;
    String  filename = null;
		// Each iteration consumes three list entries (path, name and a skipped third token) and
		// writes one "path?name" column per attachment, so the row grows with the attachment
		// count.
		for( Iterator<String> iter = file.iterator(); iter.hasNext(); ) {
			filename = iter.next();
			// replaceFirst treats argoldPath as a regular expression; argnewPath is quoted, so
			// its backslashes and '$' are copied as they are.
			// With old "S:/StorageArea/media/store", the value "S:/StorageArea/media/store/a.pdf"
			// becomes the new path plus "/a.pdf". Then "?" and the file name are appended.
			filename = filename.replaceFirst(argoldPath , Matcher.quoteReplacement(argnewPath));
			filename = filename + "?" + iter.next();
			argcsvWriter.addData(filename);
			iter.next();
			t++;
		}

		argcsvWriter.setLineEnd();
		argcsvWriter.write();
		countdoc++;

		// After a newest version the counter restarts at 1 for the next document; otherwise the
		// next row of the same document gets the following number.
		if (newflag.equals("1")){
			comedin = 1;
		} else {
			comedin++;
		}

		return ;

	}


	/**
	 * Builds cathash from the category file and writes T_CAF at the same time, one data row per
	 * mapping. For each data line the first token is the category code, and the token at position
	 * argPoint (the sixth, with argPoint 5) is "spaceID/folderID". Example: code CA01 with
	 * "SP01/FD02" maps FD02 to CA01; with "SP01/", or with an FD02 already mapped, SP01 is mapped
	 * instead, replacing any earlier code for SP01.
	 */
	private void initCatHash (File argfile, int argPoint, String argoutPutPath) throws Exception {
	    log.write( "■--カテゴリコードのハッシュテーブル作成 START--■" );

		String id = null;
		String value = null;
		String spcode = null;
		UtlCsvTokenizer csv = null;
		FileInputStream fileStream = new FileInputStream(argfile);
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;

		try {
			reader = new InputStreamReader(fileStream, argEncode);
			bufferedReader = new BufferedReader(reader);
			// The first line is read here and dropped as a header.
			String line = bufferedReader.readLine();
			File outputfileCAF = new File( argoutPutPath + File.separator + "T_CAF" + UtlCsvWriter.CSV_EXT );
			UtlCsvWriter csvWriterCaf = new UtlCsvWriter(outputfileCAF);
			// The header row is written before any data row; writeCAF needs dom, which convert
			// builds before calling this method.
			writeCAFInit (csvWriterCaf);

			while ((line = bufferedReader.readLine()) != null) {
				id = null;
				spcode = null;
				if (line.length() > 0) {
					csv = new UtlCsvTokenizer (line);
					value = csv.nextToken();
					for(int t = 1; t < argPoint; t++) {
						csv.nextToken();
					}
					String inputString = csv.nextToken();
					log.write("T_CAT 作成者名=" + inputString);
					// A value without "/" makes substring throw StringIndexOutOfBoundsException
					// and stops the build.
					spcode = inputString.substring(0, inputString.indexOf("/"));
					id = inputString.substring(inputString.indexOf("/") + 1);
					// The first mapping for a folder ID wins; later lines naming the same folder
					// fall through to the space branch.
					if(id != null && id.length() > 0 && !cathash.containsKey(id)) {
						cathash.put(id, value);
						log.write(id);
						log.write("CATHASH PUT DATA [ID=" + id + " value=" +value + "]");
						writeCAF (csvWriterCaf, spcode, id);
					} else {
						cathash.put(spcode, value);
						log.write("CATHASH PUT DATA [ID=" + spcode + " value=" +value + "]");
						writeCAF (csvWriterCaf, spcode, spcode);
					}
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			if (reader != null) {
				reader.close();
			}
		}

		log.write( "T_CAT HASH TABLE.[フォルダID又はスペースID] [ドキュマルカテゴリコード]" );
		// The full map is logged after reading so the mappings can be checked against later
		// errors.
		log.write( cathash.entrySet().toString() );
		log.write( "■--カテゴリコードのハッシュテーブル作成 END--■" );
  }


	/**
	 * Turns the attribute tokens into a 101-slot array indexed by the column number that the
	 * space's document master gives for each key. A repeated key gets a counter suffix:
	 * "Color:red" and "Color:blue" become keys "Color" and "Color(2)". Two keys landing on the
	 * same non-empty slot stop the run with RuntimeException, and an index outside 0 to 100 fails
	 * on the array access.
	 */
	private String[] setAttribute(){

			String[] att = new String[101];
			Hashtable<String ,String> overlapString	=new Hashtable<String ,String>();
		 	String str = null;
		 	String values = null;
		 	int overlap = 1;
			Iterator<String> iter = attribute.iterator();
			overlapString.clear();

			while(iter.hasNext() == true) {
				String input = iter.next();
				// The ASCII colon is tried first; a token with neither colon makes substring
				// throw.
				int point = input.indexOf(":");
				if(point < 0) {
				 point = input.indexOf("：");
				}

				str = input.substring(0, point);//ユーザ定義属性をkeyとする。

				values = str;

				overlap = 1;
				while(overlapString.containsKey(values)){
				 	overlap = overlap + 1;
				 	values = str + "(" + overlap + ")";
				}
				overlapString.put(values, input.substring(point + 1)); //keyに対応するvalue

				if(att[dom.get(spaceID).getValueint(values)] != null && att[dom.get(spaceID).getValueint(values)].length() > 0){
					log.write("【ERROR】格納用配列に既に値が存在しています。　TEXT" + dom.get(spaceID).getValueint(values) + "=" +att[dom.get(spaceID).getValueint(values)]);
					throw new RuntimeException();
				}
				// The value is everything after the first colon, so any later colons stay in the
				// value.
				att[dom.get(spaceID).getValueint(values)] = input.substring(point + 1);
				log.write("TEXT" + dom.get(spaceID).getValueint(values) + "=" +att[dom.get(spaceID).getValueint(values)]);
			}
			return att;
	}


	/**
	 * Writes one T_CAF row for the category just stored under folderCode, with fixed timestamps,
	 * user label and version. When the space has no document master only a caution is logged, and
	 * the mapping stays in cathash without a row.
	 */
	private void writeCAF(UtlCsvWriter csvWriter, String spCode, String folderCode){

		if (dom.get(spCode) == null) {
			log.write("【CAUTION】スペースID=" + spCode + " フォルダID" + folderCode + " 書類マスタが存在しません。" );
		} else {
			csvWriter.addData(cathash.get(folderCode));
			csvWriter.addData(dom.get(spCode).getFlmCode());
			csvWriter.addData("2009/1/1 00:00:00");
			csvWriter.addData("2009/1/1 00:00:00");
			csvWriter.addData("Sorja-Convert");
			csvWriter.addData("1");
			csvWriter.setLineEnd();

			csvWriter.write();
			countcaf++;
		}
	}

	/**
	 * Column header for T_CAF; the data rows from writeCAF follow this column order.
	 */
	private void writeCAFInit(UtlCsvWriter csvWriter){

		csvWriter.addData("CAT_CODE");
		csvWriter.addData("COM_CODE");
		csvWriter.addData("REC_CYMD");
		csvWriter.addData("REC_UYMD");
		csvWriter.addData("REC_USNM");
		csvWriter.addData("REC_VERS");
		csvWriter.setLineEnd();
		csvWriter.write();
	}

	/**
	 * Scans the flow file from its first line on every call and returns the first line whose first
	 * token equals the current contentID, so run time grows with documents times flow lines. No
	 * match logs a caution, counts it and returns null, which approval turns into zero approver
	 * rows.
	 */
	private String getApprovalInfoline() throws Exception{

		BufferedReader bufferedReader = null;
		String line = null;
		String fileContentsID = null;
		try {
			UtlCsvTokenizer csv = null;
			FileInputStream fileStream = new FileInputStream(flwfile);
			InputStreamReader reader = new InputStreamReader(fileStream, argEncode);
			bufferedReader = new BufferedReader(reader);
			while((line = bufferedReader.readLine()) != null){
				csv = new UtlCsvTokenizer (line);
	      fileContentsID = csv.nextToken();
	      if(contentID.equals(fileContentsID)){
	      	return line;
	      }
			}
			log.write("【CAUTION】承認情報には該当コードが存在しませんでした。検索contentsID=" + contentID);
			countflowNG++;
			return null;
		}  catch (Exception e) {
			log.write("【ERROR】承認情報の取得時にエラーが発生しました。読み込み行=" + line + "　検索contentsID=" + contentID);
			throw e;
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
	}

	/**
	 * Writes step 1, the creation entry, dated by comcymd. Unlike the other steps, an unknown
	 * creator is not replaced by the default user but stops the run.
	 */
	private void create(UtlCsvWriter csvWriter)  throws Exception{
		try {
			csvWriter.addData(String.valueOf(row));
			csvWriter.addData(dom.get(spaceID).getFlmCode());
			csvWriter.addData(String.valueOf(1));
			csvWriter.addData("作成");
			csvWriter.addData("Create");
			csvWriter.addData("10");
			csvWriter.addData(String.valueOf(1));
			csvWriter.addData("0");
			csvWriter.addData(convertDatetime(comcymd));
			if (usrhash.containsKey(comcucd)){
				csvWriter.addData(usrhash.getCode(comcucd).getUserCode());
			} else { //コードが存在しない場合は処理異常終了
				throw new Exception("COM_CODE=" + comcucd +" is not found.");
			}
			csvWriter.setLineEnd();
			csvWriter.write();

		} catch (Exception e) {
			log.write("【ERROR】承認履歴(作成)の作成時にエラーが発生しました。row=" + row);
			throw e;
		}
	}

	/**
	 * Parses a flow line: content ID, three skipped tokens, the approver count, then groups of
	 * five tokens (number, user, skipped, date, skipped), writing one approval row per group. The
	 * number of groups must equal the stated count, otherwise RuntimeException is thrown after the
	 * rows were already written. Example: count 2 with numbers 1 and 2 writes steps 2 and 3 and
	 * returns 2, so stor uses step 4.
	 */
	private int approval(UtlCsvWriter csvWriter, String inputline)  throws Exception{

		int count = 0;
		int headcount = 0;
		int acbNum = 0;
		String content = null;
		String usr = null;
		String date = null;

		try {
			// No flow line means no approvers, so stor follows create as step 2.
			if(inputline == null) {
				return 0;
			}

			UtlCsvTokenizer csv = new UtlCsvTokenizer (inputline);
			content = csv.nextToken();
			csv.nextToken();
			csv.nextToken();
			csv.nextToken();
			headcount = Integer.parseInt(csv.nextToken());

			while (csv.hasMoreTokens() == true){
				count++;
				acbNum = Integer.parseInt(csv.nextToken());
				usr = csv.nextSorjaToken();
				csv.nextSorjaToken();
				date = csv.nextSorjaToken();
				csv.nextSorjaToken();
				writeapproval(csvWriter, acbNum, date, usr );
			}

			if (count != headcount){
				log.write("【ERROR】承認者数と出力した件数の不一致が発生しました。承認者数=" + headcount + " 出力数=" + count);
				throw new RuntimeException();
			}

			countflowOK = countflowOK + headcount;

			return headcount;

		} catch (Exception e) {
			log.write("【ERROR】承認履歴の作成時にエラーが発生しました。コンテンツID=" + content);
			StackTraceElement t[] = e.getStackTrace();
			for (int l=0;l < t.length;l++){
				log.write("\tat " + t[l]);
			}
			throw e;
		}
	}


	/**
	 * Writes one approval step; the step is the approver number plus one so it comes after the
	 * creation step, and an unknown approver gets the default user code.
	 */
	private void writeapproval(UtlCsvWriter csvWriter, int count, String argdate, String argUsrCode)  throws Exception{
		try {
			csvWriter.addData(String.valueOf(row));
			csvWriter.addData(dom.get(spaceID).getFlmCode());
			csvWriter.addData(String.valueOf(count + 1));
			csvWriter.addData("承認");
			csvWriter.addData("Approve");
			csvWriter.addData("20");
			csvWriter.addData(String.valueOf(1));
			csvWriter.addData("0");
			csvWriter.addData(convertDatetime(argdate));
			if (usrhash.containsKey(argUsrCode)){
				csvWriter.addData(usrhash.getCode(argUsrCode).getUserCode());
			} else { //コードが存在しない場合はシステム
				csvWriter.addData("US00000001");
			}
			csvWriter.setLineEnd();
			csvWriter.write();

		} catch (Exception e) {
			log.write("【ERROR】承認履歴(承認)の作成時にエラーが発生しました。row=" + row);
			throw e;
		}
	}


	/**
	 * Writes the final storing step at count + 2, after creation and the count approvals. Date and
	 * user come from the last-update fields when lastcymd is set, otherwise from the creation
	 * fields; unknown users get the default code.
	 */
	private void stor(UtlCsvWriter csvWriter, int count)  throws Exception{
		try {
			csvWriter.addData(String.valueOf(row));
			csvWriter.addData(dom.get(spaceID).getFlmCode());
			csvWriter.addData(String.valueOf(count + 2));
			csvWriter.addData("保管");
			csvWriter.addData("Stor");
			csvWriter.addData("90");
			csvWriter.addData(String.valueOf(1));
			csvWriter.addData("0");

			if (lastcymd != null) {
				csvWriter.addData(convertDatetime(lastcymd));
				if (usrhash.containsKey(lastcucd)){
					csvWriter.addData(usrhash.getCode(lastcucd).getUserCode());
				} else { //コードが存在しない場合はシステム
					csvWriter.addData("US00000001");
				}
			} else {
				csvWriter.addData(convertDatetime(comcymd));
				if (usrhash.containsKey(comcucd)) {
					csvWriter.addData(usrhash.getCode(comcucd).getUserCode());
				} else { //コードが存在しない場合はシステム
					csvWriter.addData("US00000001");
				}
			}

			csvWriter.setLineEnd();
			csvWriter.write();
		} catch (Exception e) {
			log.write("【ERROR】承認履歴(保管)の作成時にエラーが発生しました。row=" + row);
			throw e;
		}
	}


	/**
	 * Writes the i_flw rows of the current document in step order: create, approvals, store. The
	 * flow line is looked up first, so a missing entry is logged before any row is written.
	 */
	private void setFlw(UtlCsvWriter csvWriter) throws Exception{

		String inputline = getApprovalInfoline();
	  int headcount = 0;

		create(csvWriter);
		headcount = approval(csvWriter, inputline);
		stor(csvWriter, headcount);

		// Two fixed steps plus one per approver.
		countflow = countflow + 2 + headcount;

	}


	/**
	 * Reformats a timestamp that starts with yyyyMMdd into "yyyy/MM/dd" and drops everything after
	 * the eighth character: "20090131123000" gives "2009/01/31". Null or empty input gives null; a
	 * non-empty string shorter than eight characters makes substring throw.
	 */
	private String convertDatetime(String input) {
		if (input == null || input.length() < 1) {
			return null;
		}
		StringBuffer output = new StringBuffer(10);
		// yyyy
		output.append(input.substring(0, 4));
		output.append("/");
		// MM
		output.append(input.substring(4, 6));
		output.append("/");
		// dd
		output.append(input.substring(6, 8));

		return output.toString();
	}

}
