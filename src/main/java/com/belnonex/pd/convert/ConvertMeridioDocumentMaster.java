/*
 * Converts a set of exported CSV files into master CSV files for documents, their properties and a
 * two-step flow per document. convertTDOM builds one bean per category row, plus a fallback bean
 * under the key "default", in domHashMap. addEFPitems then adds the EFP items to every bean.
 * initDisplay and initTextdef build the display map of property ID to {display name, length}.
 * convertTDIM uses that map to attach each property row to the bean of its category. convert
 * writes a column-name line to eleven T_ files, then asks each bean to write rows to seven of
 * them, so every step depends on what the earlier ones stored.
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
import java.util.HashMap;
import java.util.Iterator;

/**
 * All state lives in instance fields filled during convert, and domHashMap is never cleared, so a
 * second convert on the same instance would still hold the beans of the first run.
 */
public class ConvertMeridioDocumentMaster {
	
	/**
	 * Exits with the code from convert, 0 or -1; an exception thrown out of convert leaves main
	 * before System.exit runs.
	 */
	public static void main(String[] args) throws Exception {
		ConvertMeridioDocumentMaster convertMeridioDocumentMaster;
		convertMeridioDocumentMaster = new ConvertMeridioDocumentMaster();
		int rc = convertMeridioDocumentMaster.convert(args);
		System.exit(rc);
	}
	
	public ConvertMeridioDocumentMaster() throws Exception{
	}
	
	/** prefix */
	private final String prefix = "12";
	
	/** ログ出力 */
	private UtlLogWriter log = null;
	
	/** 書類マスタ */
	private HashMap<String, ConvertMeridioDocumentMastertBean> domHashMap = new HashMap<String, ConvertMeridioDocumentMastertBean>();
	
	/** プロパティの表示名情報 */
	private HashMap<String, String[]> display = new HashMap<String, String[]>();

	/**
	 * ログ出力
	 * @param path
	 */
	private void initlog(String path){
        File logfile =
        	new File(path + File.separator + this.getClass().getSimpleName() + ".log");
        // The log file is named after the simple class name, such as
        // ConvertMeridioDocumentMaster.log in the output folder; log stays null until this runs,
        // so every method that writes to it must be called afterwards.
        this.log = new UtlLogWriter(logfile);
	}
	/**
	 * 処理
	 * @param args
	 * @return 0：正常終了, -1：異常終了
	 * @throws Exception
	 */
	public int convert(String[] args) throws Exception{
		//入力ファイル（書類成分）
		File inputFileCategory = null;
		//入力ファイル（Property情報）
		File inputFileProperty = null;
		//入力ファイル（標準プロパティ表示名）
		File inputFileDisplay = null;
		//入力ファイル（標準プロパティ長）
		File inputFileTextdef = null;
		//出力先フォルダ（マスタCSVファイル）
		File outputDir = null;
		//引数の文字コード
		String encode = "Windows-31J";
		// The start time feeds the elapsed-seconds message in the finally block of the output
		// stage.
		long start = System.currentTimeMillis();
		//------入力チェック------//
				if(args.length != 7){
					// There must be exactly seven arguments: category CSV, property CSV,
					// display-name CSV, property-length CSV, output folder, character set and EFP
					// file path; any other count stops the run before anything is read or logged.
					throw new IllegalArgumentException();
				}
				inputFileCategory = new File(args[0]);
				inputFileProperty = new File(args[1]);
				inputFileDisplay = new File(args[2]);
				inputFileTextdef = new File(args[3]);
				outputDir = new File(args[4]);
				// The character set given here replaces the default and is used to read every
				// input file.
				encode = args[5];

				// Each input must be an existing regular file; these checks run before initlog, so
				// a failure shows only as the thrown FileNotFoundException, with nothing in the
				// log.
				if(!(inputFileCategory.exists() && inputFileCategory.isFile())){
					throw new FileNotFoundException();
				}
				if(!(inputFileProperty.exists() && inputFileProperty.isFile())){
					throw new FileNotFoundException();
				}
				if(!(inputFileDisplay.exists() && inputFileDisplay.isFile())){
					throw new FileNotFoundException();
				}
				if(!(inputFileTextdef.exists() && inputFileTextdef.isFile())){
					throw new FileNotFoundException();
				}
				// An existing directory is accepted; otherwise mkdirs tries to create it with any
				// missing parents, and the run stops with IOException only if that also fails.
				if(!((outputDir.exists() && outputDir.isDirectory()) ||
						outputDir.mkdirs())){
					System.out.println("出力先フォルダが存在しません");
					throw new IOException();
				}
				//------初期化処理------//
				initlog(outputDir.getPath());

				//書類マスタ
				convertTDOM(inputFileCategory, encode);
				
				//３．項目の追加（ＥＦＰファイル）
				if(args[6] != null ) {
					
					// Unlike the four inputs above, the EFP path is checked for existence inside
					// addEFPitems, so a missing EFP file fails only after the category file has
					// been read.
					File efpFile = new File(args[6]);

					// The order from here on is required: the EFP items go into the beans that
					// convertTDOM created, initDisplay must fill the display map before
					// initTextdef adds lengths to its arrays, and convertTDIM reads both the names
					// and the lengths.
					addEFPitems(efpFile, encode);
				
				}
				
				//５．表示名情報追加（表示名MAPに設定）
				initDisplay(inputFileDisplay, encode);
				//６．プロパティ長の設定（表示名MAPのプロパティ長にセット）
				initTextdef(inputFileTextdef, encode);
				
				//書類項目設定                      
				convertTDIM(inputFileProperty, encode);
				
				//-- モデルマスタ --.//
				//流用ＡＣＢ
				writeinitAcb(outputDir.getPath());
				//流用ＡＣＲ
				writeinitAcr(outputDir.getPath());
				//流用ＡＣＴ
				writeinitAct(outputDir.getPath());
				//流用ＤＣＭ
				writeinitDcm(outputDir.getPath());
				//流用ＤＩＭ
				writeinitDim(outputDir.getPath());
				//流用ＤＯＭ
				writeinitDom(outputDir.getPath());
				//流用ＦＬＷ
				writeinitFlw(outputDir.getPath());
				//流用ＰＡＰ
				writeinitPap(outputDir.getPath());
				//流用ＰＣＲ
				writeinitPcr(outputDir.getPath());
				//流用ＰＤＩ
				writeinitPdi(outputDir.getPath());
				//流用ＰＳＴ
				writeinitPst(outputDir.getPath());
				
				// -- マスタCSV出力 --
				try {
					// 1.合わせ処理（書類・項目）
					Iterator<String> spid = domHashMap.keySet().iterator();
					// The column-name lines were written by the writeinit calls above; each bean
					// now adds its data rows. HashMap iteration gives no fixed order, so rows
					// follow no input order, and the "default" bean is written like any other.
					ConvertMeridioDocumentMastertBean bean = null;
					String key = null;
					while(spid.hasNext()){
						key = spid.next();
						bean = domHashMap.get(key);
						// A null here means a key is present with a null value; it is logged and
						// turned into an exception that the catch below converts into a return of
						// -1.
						if(bean == null){
							log.write(
									"ConvertMeridioDocumentBeanが取得できませんでした。"
									+ "([key]="+key+")");
							throw new NullPointerException();
						}
						// Per bean: one T_DOM row, one T_DIM row per item, two T_ACB rows, two
						// T_ACT rows, and one row each for T_FLW, T_PCR and T_PST.
						writeDom(outputDir.getPath(), bean);
						writeDim(outputDir.getPath(), bean);
						writeAcb(outputDir.getPath(), bean);
						writeAct(outputDir.getPath(), bean);
						writeFlw(outputDir.getPath(), bean);
						writePcr(outputDir.getPath(), bean);
						writePst(outputDir.getPath(), bean);
					}

				} catch (Exception e) {
					// Only exceptions from this output stage become -1; failures in the reading
					// stages propagate out of convert to the caller.
					e.printStackTrace();
					log.write(e.getMessage());
					log.write(this.getClass().getSimpleName() + "-異常終了-");
					return(-1);
				}finally{
					//表示名情報をクリア
					display.clear();
					//処理時間の表示
					long stop = System.currentTimeMillis();
					// Integer division truncates, so 2500 ms is logged as 2 seconds; this finally
					// block also runs on the -1 path before that return completes.
					long diff = (stop - start) / 1000;
					log.write("Execute Time : " + diff + "秒");
				}
		// Reached only when every bean has been written without an exception.
		log.write(this.getClass().getSimpleName() + "-正常終了-");
		return(0);
	}
	
	/**
	 * Tokenizing is left to UtlCsvTokenizer; the tokens are kept in order so callers can pick
	 * columns by index, and a row with too few tokens makes their list.get throw
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<String> localSplit(String strLine){
		ArrayList<String> list = new ArrayList<String>();
		UtlCsvTokenizer csv = null;
		csv = new UtlCsvTokenizer(strLine);
		while (csv.hasMoreTokens()) {
			list.add(csv.nextToken());
		}
		return list;
	}
	/**
	 * 書類関連バンドルマスタ（書類種別マスタ、ＤＩＭマスタ ）に出力するCSVリストを生成する。（書類CSV変換）
	 * 
	 * @param argInputFile
	 *            書類CSVファイル
	 * @param argEncode
	 *            CSVエンコード
	 * @throws Exception
	 */
	private void convertTDOM(File argInputFile, String argEncode)
	throws Exception {
		log.write("■-- convertTDOM Start --■");
		//書類マスタ
		ConvertMeridioDocumentMastertBean bean = null;
		// The fallback bean gets "DM11" followed by ten zero digits, DM110000000000, while
		// category beans use prefix "12" through getDcmCode, so the two codes cannot collide.
		String domCode = "DM11" + 
				String.format("%010d", 0);
		bean = new ConvertMeridioDocumentMastertBean(
				domCode, "default", "MeridioDefaultMaster", "");
		domHashMap.put("default", bean);
		
		//CSVから1行ずつデータを取出し、書類マスタに登録する
		String categoryId = null;
		String title = null;
		String comment = null;
		
		//入力ファイルにファイルをセット
		File inputFile = null;
		String encode = "Windows-31J";
		inputFile = argInputFile;
		encode = argEncode;
		
		if (!(inputFile.exists() && inputFile.isFile())) {
			throw new FileNotFoundException();
		}
		
		FileInputStream filestream = null;
		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		// 改行コードを含む入力タンストリームに対応
		String strLine = null;

		try {
			
			//入力ファイル（書類成分）</BR>
			log.write("CSV読込ファイル = " + inputFile);
			// The reader is wrapped in the given character set, so a wrong encoding argument
			// garbles the text without raising an error.
			filestream = new FileInputStream(inputFile);
			reader = new InputStreamReader(filestream, encode);
			csvBr = new BufferedReader(reader);
			boolean flg;
			
			// TDOMのCSVをループ</BR>
			while ((strLine = csvBr.readLine()) != null) {
				//各要素の初期化
				categoryId = null;
				title = null;
				comment = null;
				//フラグが立っているかたち読み込みを実行する
				boolean end = false;
				String nowReadLine = null;
				// This loop joins physical lines into one record. strLine is scanned for double
				// quotes, and an odd count means a quoted field is still open, so the next line is
				// appended after a "\n" and the whole record is scanned again. For example, 1,"a
				// has one quote; joining b",x gives 1,"a\nb",x with two quotes, and the loop ends.
				// A doubled "" inside a field adds two and leaves the parity unchanged. End of
				// file while a quote is still open throws DocumalRuntimeException.
				while(!end){
					flg = false;
					for(int i=0; i<strLine.length(); i++){
						if(strLine.charAt(i)=='\"'){
							flg = !flg;
						}
					}
					if(flg){
						nowReadLine = csvBr.readLine();
						if(nowReadLine == null){
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine += "\n" + nowReadLine;
					}else{
						end = true;
					}
				}
				// Column 0 is the category ID, column 5 the name and column 6 the description; all
				// other columns are ignored.
				ArrayList<String> list = localSplit(strLine);
				// categoryId must parse as an int for getDcmCode, otherwise NumberFormatException
				// ends the read; the same ID appearing twice replaces the earlier bean in the map,
				// so the last row wins.
				categoryId = list.get(0);		//ID=
				title = list.get(5);			//NAME=
				comment = list.get(6);			//DESC=
				//書類マスタＢＥＡＮ設定</BR>
				bean = new ConvertMeridioDocumentMastertBean(
						getDcmCode(categoryId), categoryId, title, comment);
				//マスタデータにプロパティ情報を格納(key=categoryId)</BR>
				domHashMap.put(categoryId, bean);
			}
			
		} catch (Exception e) {
			// Errors are logged and rethrown unchanged, so convert stops before any master CSV is
			// written.
			log.write(e.getMessage());
			throw e;
		} finally {
			// 例外でも必ずリソースをクローズする
			if (csvBr != null) {
				csvBr.close();
			}
			// Closing the reader also closes the stream it wraps, so the stream is closed directly
			// only when the reader was never created.
			if (reader != null) {
				reader.close();
			} else if (filestream != null) {
				filestream.close();
			}
		}
		log.write("■-- convertTDOM End --■");
	}
	
	/**
	 * 書類とプロパティとの関連付マスタ（ ＤＩＭマスタ ）に出力するCSVリストを生成する。(追加学習項目ＣＳＶ)
	 * 
	 * @param argInputFile
	 *            項目CSVファイル
	 * @param argEncode
	 *            CSVエンコード
	 * @throws Exception
	 */
	private void convertTDIM(File argInputFile, String argEncode)
	throws Exception {
		log.write("■-- convertTDIM Start --■");
		String categoryId = null;
		String type = null;
		String propertyId = null;
		String required = null;
		String[] data = (String[])null;
		
		//入力ファイルにファイルをセット
		File inputFile = null;
		String encode = "Windows-31J";
		inputFile = argInputFile;
		encode = argEncode;
		
		if (!(inputFile.exists() && inputFile.isFile())) {
			throw new FileNotFoundException();
		}
		
		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		// 改行コードを含む入力タンストリームに対応
		String strLine = null;

		try {
			//入力ファイル（書類とプロパティとの関連付）
			log.write("CSV読込ファイル = " + inputFile);
			FileInputStream filestream = new FileInputStream(inputFile);
			reader = new InputStreamReader(filestream, encode);
			csvBr = new BufferedReader(reader);
			
			// TDIMのCSVをループ</BR>
			while ((strLine = csvBr.readLine()) != null) {
				//各要素の初期化
				categoryId = null;
				type = null;
				propertyId = null;
				required = null;
				data = (String[])null;
				
				//フラグが立っているかたち読み込みを実行する
				boolean end = false;
				String nowReadLine = null;
				// Uses the same quote-parity joining as convertTDOM, so a property row may span
				// several physical lines.
				while(!end){
					boolean flg = false;
					for(int i=0; i<strLine.length(); i++){
						if(strLine.charAt(i)=='\"'){
							flg = !flg;
						}
					}
					if(flg){
						nowReadLine = csvBr.readLine();
						if(nowReadLine == null){
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine += "\n" + nowReadLine;
					}else{
						end = true;
					}
				}
				
				// Columns 0, 1, 2 and 5 hold the type code, property ID, category ID and required
				// flag.
				ArrayList<String> list = localSplit(strLine);

				type = list.get(0);		//TYPE=
				propertyId = list.get(1);		//ID=
				categoryId = list.get(2);	//COLID=
				required = list.get(5);		//REQUIRED=

				// The bean and the display entry are looked up before the category check; either
				// may be null here, and they are only tested when categoryId is non-empty.
				ConvertMeridioDocumentMastertBean bean = domHashMap.get(categoryId);
				
				//２．プロパティ名をもとに予めMapに保存したわれる表示名をセットする。
				data = display.get(propertyId);
				//------以下項目編集------//
				if((categoryId != null && categoryId.length() != 0)){
					//<!-- 書類マスタ出力されているのか -->
					if(bean == null){
						// Beans come only from the category CSV plus "default", so a category ID
						// missing from that file is logged and ends the run with
						// NullPointerException.
						log.write(
								"ConvertMeridioDocumentBeanが取得できませんでした。"
								+ "([type]=" + type 
								+ "　[PROPERTYID]="+propertyId
								+ " [CATEGORYID]" + categoryId + ")");

						throw new NullPointerException();
					}					
					if(data == null){
						// A property with no row in the display-name file also ends the run, since
						// its name and length come from that entry.
						log.write(
								"プロパティの表示名情報が取得できませんでした。"
								+ "([type]=" + type 
								+ "　[PROPERTYID]="+propertyId
								+ " [CATEGORYID]" + categoryId + ")");

						throw new NullPointerException();
					}
					// Type code 3 uses the length stored by initTextdef: 101 or more goes to
					// addMemo, 100 or less to addText. If no length row set data[1],
					// Integer.valueOf(null) throws NumberFormatException. Code 4 becomes a number
					// and code 5 a date; any other code is logged and stops the run.
					if(type.equals("3")){
						//プロパティ長が100を超えるのはMemoとする
						int maxlen = Integer.valueOf(data[1]);
						if(maxlen > 100){
							//テキストプロパティ
							bean.addMemo(propertyId, data[0], required);
						}else{
							//テキストプロパティ
							bean.addText(propertyId, data[0], required);
						}
					}else if(type.equals("4")){
						//数値プロパティ
						bean.addNumber(propertyId, data[0], required);
					}else if(type.equals("5")){
						//日付プロパティ
						bean.addDate(propertyId, data[0], required);
					}else{
						log.write(
								"不正なTYPE_が設定されています。"
								+ "([type]=" + type 
								+ "　[PROPERTYID]="+propertyId
								+ " [CATEGORYID]" + categoryId + ")");
						throw new RuntimeException();
					}
				}else{
					// Rows with an empty category are only logged, so they never reach any bean.
					log.write(
							"カスタムプロパティー対象外([プール]項目or固定項目)("
							+ "[propertyId]=" + propertyId + ")");
				}
			}
			
		} catch (Exception e) {
			log.write(e.getMessage());
			throw e;
		} finally {
			// 例外でも必ずリソースをクローズする
			if (csvBr != null) {
				csvBr.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
		log.write("■-- convertTDIM End --■");
	}
	/**
	 * ＥＦＰファイルの項目を全書類マスタに追加する(追加学習項目ＥＦＰ)
	 * 
	 * @param argInputFile
	 * @param argEncode
	 * @throws Exception
	 */
	private void addEFPitems(File argInputFile, String argEncode) throws Exception{
		
		log.write("■-- addEFPitems Start --■");
		String type = null;
		String propertyId = null;
		String required = null;
		String name = null;
		int maxlength;
		maxlength = 0;
		File inputFile = null;
		inputFile = argInputFile;
		// This is the only existence check for the EFP path, since convert does not verify it.
		if (!(inputFile.exists() && inputFile.isFile())) {
			throw new FileNotFoundException();
		}
		
		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		// 改行コードを含む入力タンストリームに対応
		String strLine = null;

		try {
			//入力ファイル（ＥＦＰ）
			log.write("CSV読込ファイル = " + inputFile);
			FileInputStream filestream = new FileInputStream(inputFile);
			reader = new InputStreamReader(filestream, argEncode);
			csvBr = new BufferedReader(reader);
			
			while ((strLine = csvBr.readLine()) != null) {			
				type = null;
				propertyId = null;
				required = null;
				name = null;
				
				//フラグが立っているかたち読み込みを実行する
				boolean end = false;
				String nowReadLine = null;
				// Uses the same quote-parity joining as the other readers.
				while(!end){
					boolean flg = false;
					for(int i=0; i<strLine.length(); i++){
						if(strLine.charAt(i)=='\"'){
							flg = !flg;
						}
					}
					if(flg){
						nowReadLine = csvBr.readLine();
						if(nowReadLine == null){
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine += "\n" + nowReadLine;
					}else{
						end = true;
					}
				}
				
				ArrayList<String> list = localSplit(strLine);

				// Each field carries its key inside the text, such as ID=P1, and replaceFirst
				// removes the first occurrence of the key, leaving P1. Columns 0, 1, 2 and 4 hold
				// ID, NAME, TYPE and REQUIRED.
				propertyId = list.get(0).replaceFirst("ID=", "");		//ID=
				required = list.get(4).replaceFirst("REQUIRED=", "");		//REQUIRED=
				name = list.get(1).replaceFirst("NAME=", "");		//NAME=
				type = list.get(2).replaceFirst("TYPE=", "");
				
				ConvertMeridioDocumentMastertBean bean = null;
				// Each EFP property is added to every bean already in the map, including
				// "default"; beans exist only after convertTDOM, which is why convert calls this
				// method second.
				Iterator<String> it = domHashMap.keySet().iterator();
				while(it.hasNext()){
					bean =	domHashMap.get(it.next());
					
					// The type is classified by substring, checked in the order Text, Number,
					// Date. For Text, the length is taken between the first "(" and the first ")":
					// Text(200) gives 200, which is over 100 and becomes a memo, while Text(100)
					// stays text. Missing parentheses make substring or parseInt throw. The type
					// is parsed again for each bean, and an unknown type stops the run at the
					// first bean.
					if(type.indexOf("Text") >= 0){
						maxlength = Integer.parseInt(type.substring(type.indexOf("(")+1, type.indexOf(")")));
						//100文字を超えたらメモ項目にする
						if(maxlength > 100){
							//テキストプロパティ
							bean.addMemo(propertyId, name, required);
						}else{
							//テキストプロパティ
							bean.addText(propertyId, name, required);
						}
					}else if(type.indexOf("Number") >= 0){
						//数値プロパティ
						bean.addNumber(propertyId, name, required);
					}else if(type.indexOf("Date") >= 0){
						//日付プロパティ
						bean.addDate(propertyId, name, required);
					}else{
						log.write(
								"不正なデータです("
								+ "[list]=" + list
								+ ")");
						throw new RuntimeException();
					}
				}
			}			
		}catch (Exception e){
			// Logged and rethrown, so a bad EFP row ends convert before the display files are
			// read.
			log.write(e.getMessage());
			throw e;
		} finally {
			// 例外でも必ずリソースをクローズする
			if (csvBr != null) {
				csvBr.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
		
		log.write("■-- addEFPitems End --■");
	}
	
	
	/**
	 * プロパティの表示名情報を読み込み、表示名MAPに設定する。
	 * 
	 * @param inputFile
	 *            表示名CSVファイル
	 * @param encode
	 *            CSVエンコード
	 * @throws Exception
	 */
	private void initDisplay(File inputFile, String encode)
	throws Exception {
		log.write("■-- initDisplay Start --■");
		String propertyId = null;
		String displayName = null;
		
		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		// 改行コードを含む入力タンストリームに対応
		String strLine = null;

		try {
			//入力ファイル（標準プロパティ表示名）
			log.write("CSV読込ファイル = " + inputFile);
			// There is no existence check here because convert verified this file before calling.
			FileInputStream filestream = new FileInputStream(inputFile);
			reader = new InputStreamReader(filestream, encode);
			csvBr = new BufferedReader(reader);
			
			// 表示名のCSVをループ</BR>
			while ((strLine = csvBr.readLine()) != null) {
				//各要素の初期化
				propertyId = null;
				displayName = null;
				
				//フラグが立っているかたち読み込みを実行する
				boolean end = false;
				String nowReadLine = null;
				while(!end){
					boolean flg = false;
					for(int i=0; i<strLine.length(); i++){
						if(strLine.charAt(i)=='\"'){
							flg = !flg;
						}
					}
					if(flg){
						nowReadLine = csvBr.readLine();
						if(nowReadLine == null){
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine += "\n" + nowReadLine;
					}else{
						end = true;
					}
				}

				ArrayList<String> list = localSplit(strLine);

				// Column 0 is the property ID and column 1 the display name. Slot 1 of the array
				// is left null for initTextdef to fill, and a repeated property ID replaces the
				// earlier array, length slot included.
				propertyId = list.get(0);		//ID=
				displayName = list.get(1);		//NAME=
				String[] ss = new String[2];
				ss[0] = displayName;
				String [] data;
				data = ss;
				
				display.put(propertyId, data);
			}
			
		} catch (Exception e) {
			log.write(e.getMessage());
			throw e;
		} finally {
			// 例外でも必ずリソースをクローズする
			if (csvBr != null) {
				csvBr.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
		log.write("■-- initDisplay End --■");
	}
	/**
	 * プロパティ長を読み込み、表示名MAPのプロパティ長に設定する。
	 * 
	 * @param inputFile
	 *            プロパティ長CSVファイル
	 * @param encode
	 *            CSVエンコード
	 * @throws Exception
	 */
	private void initTextdef(File inputFile, String encode)
	throws Exception {
		log.write("■-- initTextdef Start --■");
		String propertyId = null;
		String maxlen = null;
		
		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		// 改行コードを含む入力タンストリームに対応
		String strLine = null;

		try {
			//入力ファイル（標準プロパティ長）
			log.write("CSV読込ファイル = " + inputFile);
			FileInputStream filestream = new FileInputStream(inputFile);
			reader = new InputStreamReader(filestream, encode);
			csvBr = new BufferedReader(reader);
			
			// プロパティ長のCSVをループ</BR>
			while ((strLine = csvBr.readLine()) != null) {
				//各要素の初期化
				propertyId = null;
				maxlen = null;
				
				//フラグが立っているかたち読み込みを実行する
				boolean end = false;
				String nowReadLine = null;
				while(!end){
					boolean flg = false;
					for(int i=0; i<strLine.length(); i++){
						if(strLine.charAt(i)=='\"'){
							flg = !flg;
						}
					}
					if(flg){
						nowReadLine = csvBr.readLine();
						if(nowReadLine == null){
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine += "\n" + nowReadLine;
					}else{
						end = true;
					}
				}

				ArrayList<String> list = localSplit(strLine);

				// Column 0 is the property ID and column 1 the length, kept as text; it is
				// converted to an int only in convertTDIM, for type 3 rows.
				propertyId = list.get(0);
				maxlen = list.get(1);
				
				//プロパティIDをもとに表示名MAPのプロパティ長をセットする。
				if(display.containsKey(propertyId)){
					// data is the same array object that is stored in display, so assigning
					// data[1] updates the map without a put. Lengths for IDs with no display entry
					// are logged and dropped.
					String[] data = display.get(propertyId);
					data[1] = maxlen;
				}else{
					log.write(
							"指定のプロパティIDに該当するデータが存在しません。"
							+ "([propertyId]=" + propertyId 
							+ ")");
				}
			}
			
		} catch (Exception e) {
			log.write(e.getMessage());
			throw e;
		} finally {
			// 例外でも必ずリソースをクローズする
			if (csvBr != null) {
				csvBr.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
		log.write("■-- initTextdef End --■");
	}
	
	private String getDcmCode(String categoryId){
		// The code is "DM", the prefix and the ID zero-padded to ten digits, so ID 345 gives
		// DM120000000345. Integer.parseInt rejects non-digits and values above 2147483647 with
		// NumberFormatException.
		return "DM"+prefix+
		String.format("%010d", Integer.parseInt(categoryId));
	}
	
	/**
	 * Writes one T_DOM row per bean with its code, category ID, title, comment and attachment
	 * limit; all other columns get fixed values. The addData order must stay aligned with the
	 * names in writeinitDom.
	 */
	private void writeDom(String outputDir, ConvertMeridioDocumentMastertBean bean){
		//書類マスタ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_DOM" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriter = new UtlCsvWriter(file);
		//CSVライター出力
		//[TDOM]
		//------書類テーブルマスタ------//
        //DOC_MCOD
		csvWriter.addData(bean.getDomCode());
        //DOC_KINM
		csvWriter.addData(bean.getCategoryId());
        //COM_NAMM
		csvWriter.addData(bean.getTitle());
        //COM_CYMD
		csvWriter.addData("2011/1/1 00:00:00");
        //COM_UYMD
		csvWriter.addData("2011/1/1 00:00:00");
        //COM_CUCD
		csvWriter.addData("US00000001");
        //COM_CUMM
		csvWriter.addData("Meridio移行");
        //COM_UUCD
		csvWriter.addData("US00000001");
        //COM_UUMM
		csvWriter.addData("Meridio移行");
        //COM_MEMM
		csvWriter.addData(bean.getComment());
        //GRP_CGCD
		csvWriter.addData("GR00000051");
        //DSP_ORDR
		csvWriter.addData("100");
        //DOC_FEDI
		csvWriter.addData("1");
        //DOC_AMAX
		csvWriter.addData(String.valueOf(bean.getAttachedFilesMaxSize()));
        //DOC_AEDT
		csvWriter.addData("00");
        //DOC_AFLG
		csvWriter.addData("1");
        //DSE_FLAG
		csvWriter.addData("0");
        //LAY_FNAM
		csvWriter.addData("default.txt");
        //LAN_CLAS
		csvWriter.addData("0");
        //PDF_SECU
		csvWriter.addData("1");
        //PDF_ORG
		csvWriter.addData("1");
        //SCR_FNAM
		csvWriter.addData(null);
        //SER_WORD
		csvWriter.addData(null);
        //FOR_DOCD
		csvWriter.addData(null);
        //REC_CYMD
		csvWriter.addData("2011/1/1 00:00:00");
        //REC_UYMD
		csvWriter.addData("2011/1/1 00:00:00");
        //REC_USNM
		csvWriter.addData("Meridio移行");
        //REC_VERS
		csvWriter.addData("1");

		//End of Line
		csvWriter.setLineEnd();
		csvWriter.write();
	}
	
	/**
	 * 書類マスタの項目情報を元にＤＩＭマスタレコードを出力する
	 * @param outputDir 出力先フォルダ
	 * @param bean 書類マスタ
	 */
	private void writeDim(String outputDir, ConvertMeridioDocumentMastertBean bean){


		//書類項目 CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_DIM" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriter = new UtlCsvWriter(file);

			// Writes one T_DIM row per key in the bean's item map and skips keys whose item bean
			// is null. Each row pairs the bean's DOC_MCOD with that item's values and records the
			// property ID in DIM_MEMM as プロパティID:key. Rows follow the key-set order of the map.
			Iterator<String> spid = 
				bean.getDomItemHashMap().keySet().iterator();
			String key = null;
			ConvertMeridioDocumentItemBean itemBean = null;
			while(spid.hasNext()){
				key = spid.next();
				itemBean = bean.getDocItemBean(key);
				if(itemBean!=null){
					// DOC_MCOD
					csvWriter.addData(bean.getDomCode());
					// DIM_NUMB
					csvWriter.addData(itemBean.getDimNumb());
					// COM_LANG
					csvWriter.addData("00");
					// DIM_NAMM
					csvWriter.addData(itemBean.getDimNamm());
					// DIM_TYPE
					csvWriter.addData(itemBean.getDimType());
					// DIM_DBIT
					csvWriter.addData(itemBean.getDimDbit());
					// DIM_RFLG
					csvWriter.addData(itemBean.getDimRflg());
					// DIM_NFLG
					csvWriter.addData(itemBean.getDimNflg());
					// DIM_LFLG
					csvWriter.addData(itemBean.getDimNflg());
					// DIM_OLST
					csvWriter.addData(itemBean.getDimNflg());
					// DIM_INUM
					csvWriter.addData(itemBean.getDimInum());
					// DIM_IMEA
					csvWriter.addData(itemBean.getDimImea());
					// DIM_PROM
					csvWriter.addData(null);
					// DIM_MEMM
					csvWriter.addData("プロパティID:"+key);
					// DIM_IACM
					csvWriter.addData(null);
					// DIM_DACM
					csvWriter.addData(null);
					//DIM_RACM
					csvWriter.addData(null);
					//DIM_PUTM
					csvWriter.addData("1");
					//REC_CYMD
					csvWriter.addData("2011/1/1 00:00:00");
					//REC_UYMD
					csvWriter.addData("2011/1/1 00:00:00");
					//REC_USNM
					csvWriter.addData("Meridio移行");
					//REC_VERS
					csvWriter.addData("1");
					//end of line
					csvWriter.setLineEnd();
					
					// write is called after each row, inside the loop, not once per bean.
					csvWriter.write();
				}
			}
	}
	
	/**
	 * マスタデータを取得する。
	 */
	public final HashMap<String, ConvertMeridioDocumentMastertBean>getDomHashMap(){
		// Returns the field itself, so a caller's changes reach the beans that the output loop
		// writes.
		return domHashMap;
	}
	private void writeFlw(String outputDir, ConvertMeridioDocumentMastertBean bean){
		
		//[TFLW]
        //------流れファイルマスタ------//
		//流用ＦＬＷ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_FLW" + UtlCsvWriter.CSV_EXT);
				// Writes one T_FLW row per bean, under the bean's flow code and titled with the
				// bean's title; the FLW_OUTM text names the two steps that writeAcb defines.
				UtlCsvWriter csvWriter = new UtlCsvWriter(file);
		//FLW_CODE
		csvWriter.addData(bean.getFlmCode());
		//FLW_KINM
		csvWriter.addData("Meridio移行");
		//COM_NAMM
		csvWriter.addData(bean.getTitle());
		//COM_CYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//COM_UYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//COM_CUCD
		csvWriter.addData("US00000001");
		//COM_CUMM
		csvWriter.addData("Meridio移行");
		//COM_UUCD
		csvWriter.addData("US00000001");
		//COM_UUMM
		csvWriter.addData("Meridio移行");
		//COM_MEMM
		csvWriter.addData(null);
		//GRP_CGCD
		csvWriter.addData("GR00000051");
		//DSP_ORDR
		csvWriter.addData("100");
		//STA_CLAS
		csvWriter.addData("00");
		//NEW_FLAG
		csvWriter.addData("1");
		//ABO_FLAG
		csvWriter.addData("0");
		//SUF_FLAG
		csvWriter.addData("0");
		//UCC_FLAG
		csvWriter.addData("0");
		//FLW_OUTM
		csvWriter.addData("作成 > 保管");
		//FLW_CFLG
		csvWriter.addData("1");
		//FLW_MCOD
		csvWriter.addData(null);
		//MAF_CODE	
		csvWriter.addData(null);
		//SCR_FNAM
		csvWriter.addData(null);
		//SER_WORD
		csvWriter.addData(null);
		//REC_CYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//REC_UYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//REC_USNM
		csvWriter.addData("Meridio移行");
		//REC_VERS
		csvWriter.addData("1");
		
		//End of Line
		csvWriter.setLineEnd();
		csvWriter.write();
	}
	//------流用ＡＣＢ------//
	private void writeAcb(String outputDir, ConvertMeridioDocumentMastertBean bean){
		//流用ＡＣＢ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_ACB" + UtlCsvWriter.CSV_EXT);
				UtlCsvWriter csvWriter = new UtlCsvWriter(file);
		// Writes two step rows per flow. Step 1 has class 10, is named 作成 and gets a description
		// built from the title; step 2 has class 90, is named 保管 and has no description. ACB_NUMB
		// and ACB_ORDR both equal i. writePcr refers to step 1 and writePst to step 2.
		for(int i=1; i<=2; i++){
			//FLW_CODE
			csvWriter.addData(bean.getFlmCode());
			//ACB_NUMB
			csvWriter.addData(String.valueOf(i));
			//ACB_CLAS
			if(i==1){
				csvWriter.addData("10");
			}else{
				csvWriter.addData("90");
			}
			//ACB_NAMM
			if(i==1){
				csvWriter.addData("作成");
			}else{
				csvWriter.addData("保管");
			}
			//ACB_DISM
			if(i==1){
				csvWriter.addData(bean.getTitle() + " 起案者 必須");
			}else{
				csvWriter.addData(null);
			}
			//ACB_MEMM
			csvWriter.addData(null);
			//ACB_SFLG
			csvWriter.addData("0");
			//ACB_OFLG
			csvWriter.addData("0");
			//ACB_RFLG
			csvWriter.addData("0");
			//ACB_CFLG
			csvWriter.addData("1");
			//PRA_CLAS
			csvWriter.addData("0");
			//ACB_PFLG
			csvWriter.addData("0");
			//FIN_FLAG
			csvWriter.addData("0");
			//ACB_ORDR
			csvWriter.addData(String.valueOf(i));
			//ABB_FLAG
			csvWriter.addData("0");
			//MAI_CLAS
			csvWriter.addData("0");
			//MAI_NFLG
			csvWriter.addData("1");
			//END_EXEC
			csvWriter.addData(null);
			//ACB_RJFG
			csvWriter.addData("0");
			//ACB_PWFG
			csvWriter.addData("0");
			//ACB_SAFG
			csvWriter.addData("0");
			//REC_CYMD
			csvWriter.addData("2011/1/1 00:00:00");
			//REC_UYMD
			csvWriter.addData("2011/1/1 00:00:00");
			//REC_USNM
			csvWriter.addData("Meridio移行");
			//REC_VERS
			csvWriter.addData("1");

			//End of Line
			csvWriter.setLineEnd();
			csvWriter.write();
		}
	}
	//------流用ＡＣＴ------//
	private void writeAct(String outputDir, ConvertMeridioDocumentMastertBean bean){
		//流用ＡＣＴ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_ACT" + UtlCsvWriter.CSV_EXT);
				UtlCsvWriter csvWriter = new UtlCsvWriter(file);
		// Writes one row for each of the two steps, with ACT_NUMB always 1 and ACT_RFLG set to 1
		// only on step 1; the resulting (flow, step, 1) keys are the ones that writePcr and
		// writePst refer to.
		for(int i=1; i<=2; i++){
			//FLW_CODE
			csvWriter.addData(bean.getFlmCode());
			//ACB_NUMB
			csvWriter.addData(String.valueOf(i));
			//ACT_NUMB
			csvWriter.addData("1");
			//ACT_RFLG
			if(i==1){
				csvWriter.addData("1");
			}else{
				csvWriter.addData("0");
			}
			//ACT_LDAY
			csvWriter.addData("0");
			//ACT_RYMD
			csvWriter.addData(null);
			//ACT_PYMD
			csvWriter.addData(null);
			//ACT_PUCD
			csvWriter.addData(null);
			//ACT_PUNM
			csvWriter.addData(null);
			//ACT_CONM
			csvWriter.addData(null);
			//ACT_SENM
			csvWriter.addData(null);
			//ACT_ORNM
			csvWriter.addData(null);
			//ACT_MEMM
			csvWriter.addData(null);
			//STA_CLAS
			csvWriter.addData("00");
			//ACT_APCL
			csvWriter.addData("00");
			//PRX_FLAG
			csvWriter.addData("0");
			//FIN_FLAG
			csvWriter.addData("0");
			//ABB_FLAG
			csvWriter.addData("0");
			//ACT_RDAY
			csvWriter.addData("0");
			//ACT_RDATE
			csvWriter.addData(null);
			//ACT_ACFG
			csvWriter.addData("0");
			//ACT_PWFG
			csvWriter.addData("0");
			//REC_CYMD
			csvWriter.addData("2011/1/1 00:00:00");
			//REC_UYMD
			csvWriter.addData("2011/1/1 00:00:00");
			//REC_USNM
			csvWriter.addData("Meridio移行");
			//REC_VERS
			csvWriter.addData("1");

			//End of Line
			csvWriter.setLineEnd();
			csvWriter.write();
		}		
	}
	//------流用ＰＣＲ------//
	private void writePcr(String outputDir, ConvertMeridioDocumentMastertBean bean){
		//流用ＰＣＲ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_PCR" + UtlCsvWriter.CSV_EXT);
				// Links step 1, action 1 of the flow to the document master through DOC_MCOD, with
				// CRE_CLAS fixed at 20.
				UtlCsvWriter csvWriter = new UtlCsvWriter(file);
		//FLW_CODE
		csvWriter.addData(bean.getFlmCode());
		//ACB_NUMB
		csvWriter.addData("1");
		//ACT_NUMB
		csvWriter.addData("1");
		//CRE_CLAS
		csvWriter.addData("20");
		//USR_CODE
		csvWriter.addData(null);
		//DOC_MCOD
		csvWriter.addData(bean.getDomCode());
		//DOC_CODE
		csvWriter.addData(null);
		//COM_EDIN
		csvWriter.addData("0");
		//REC_CYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//REC_UYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//REC_USNM
		csvWriter.addData("Meridio移行");
		//REC_VERS
		csvWriter.addData("1");
		//End of Line
		csvWriter.setLineEnd();
		csvWriter.write();
	}
	//------流用ＰＳＴ------//
	private void writePst(String outputDir, ConvertMeridioDocumentMastertBean bean){
		//流用ＰＳＴ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_PST" + UtlCsvWriter.CSV_EXT);
				// Points at step 2, action 1 of the flow and leaves the storage code and date
				// empty.
				UtlCsvWriter csvWriter = new UtlCsvWriter(file);
		//FLW_CODE
		csvWriter.addData(bean.getFlmCode());
		//ACB_NUMB
		csvWriter.addData("2");
		//ACT_NUMB
		csvWriter.addData("1");
		//STO_CODE
		csvWriter.addData(null);
		//STO_SYMD
		csvWriter.addData(null);
		//REC_CYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//REC_UYMD
		csvWriter.addData("2011/1/1 00:00:00");
		//REC_USNM
		csvWriter.addData("Meridio移行");
		//REC_VERS
		csvWriter.addData("1");
		//End of Line
		csvWriter.setLineEnd();
		csvWriter.write();
	}
	//------流用ＡＣＢ------//
	private void writeinitAcb(String outputDir){
		//流用ＡＣＢ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_ACB" + UtlCsvWriter.CSV_EXT);
		// The column names for T_ACB are in the order writeAcb adds its values; adding or moving a
		// column means changing both methods together.
		String[] cols = new String[]{
				"FLW_CODE", "ACB_NUMB", "ACB_CLAS", "ACB_NAMM",
				"ACB_DISM", "ACB_MEMM", "ACB_SFLG", "ACB_OFLG",
				"ACB_RFLG", "ACB_CFLG", "PRA_CLAS", "ACB_PFLG",
				"FIN_FLAG", "ACB_ORDR", "ABB_FLAG", "MAI_CLAS",
				"MAI_NFLG", "END_EXEC", "ACB_RJFG", "ACB_PWFG",
				"ACB_SAFG", "REC_CYMD", "REC_UYMD", "REC_USNM",
				"REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＦＬＷ------//
	private void writeinitFlw(String outputDir){
		//流用ＦＬＷ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_FLW" + UtlCsvWriter.CSV_EXT);
		// The names follow the order of the addData calls in writeFlw.
		String[] cols = new String[]{
				"FLW_CODE", "FLW_KINM", "COM_NAMM", "COM_CYMD",
				"COM_UYMD", "COM_CUCD", "COM_CUMM", "COM_UUCD",
				"COM_UUMM", "COM_MEMM", "GRP_CGCD", "DSP_ORDR",
				"STA_CLAS", "NEW_FLAG", "ABO_FLAG", "SUF_FLAG",
				"UCC_FLAG", "FLW_OUTM", "FLW_CFLG", "FLW_MCOD",
				"MAF_CODE", "SCR_FNAM", "SER_WORD", "REC_CYMD",
				"REC_UYMD", "REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);

	}
	//------流用ＡＣＴ------//
	private void writeinitAct(String outputDir){
		//流用ＡＣＴ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_ACT" + UtlCsvWriter.CSV_EXT);
		// The names follow the order of the addData calls in writeAct.
		String[] cols = new String[]{
				"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "ACT_RFLG",
				"ACT_LDAY", "ACT_RYMD", "ACT_PYMD", "ACT_PUCD",
				"ACT_PUNM", "ACT_CONM", "ACT_SENM", "ACT_ORNM",
				"ACT_MEMM", "STA_CLAS", "ACT_APCL", "PRX_FLAG",
				"FIN_FLAG", "ABB_FLAG", "ACT_RDAY", "ACT_RDATE",
				"ACT_ACFG", "ACT_PWFG", "REC_CYMD", "REC_UYMD",
				"REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＰＣＲ------//
	private void writeinitPcr(String outputDir){
		//流用ＰＣＲ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_PCR" + UtlCsvWriter.CSV_EXT);
		// The names follow the order of the addData calls in writePcr.
		String[] cols = new String[]{
				"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "CRE_CLAS",
				"USR_CODE", "DOC_MCOD", "DOC_CODE", "COM_EDIN",
				"REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＰＳＴ------//
	private void writeinitPst(String outputDir){
		//流用ＰＳＴ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_PST" + UtlCsvWriter.CSV_EXT);
		// The names follow the order of the addData calls in writePst.
		String[] cols = new String[]{
				"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "STO_CODE",
				"STO_SYMD", "REC_CYMD", "REC_UYMD", "REC_USNM",
				"REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＰＡＰ------//
	private void writeinitPap(String outputDir){
		//流用ＰＡＰ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_PAP" + UtlCsvWriter.CSV_EXT);
		// T_PAP receives only this column-name line; no method here adds data rows to it.
		String[] cols = new String[]{
				"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "ROU_CLAS",
				"COM_UCD1", "COM_UCD2", "COM_UCD3", "AAP_FLAG",
				"FLW_MCOD", "SUF_CODE", "REC_CYMD", "REC_UYMD",
				"REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＰＤＩ------//
	private void writeinitPdi(String outputDir){
		//流用ＰＤＩ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_PDI" + UtlCsvWriter.CSV_EXT);
		// T_PDI receives only this column-name line; no method here adds data rows to it.
		String[] cols = new String[]{
				"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "DIS_CLAS",
				"COM_UCD1", "COM_UCD2", "COM_UCD3",
				"REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＡＣＲ------//
	private void writeinitAcr(String outputDir){
		//流用ＡＣＲ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_ACR" + UtlCsvWriter.CSV_EXT);
		// T_ACR receives only this column-name line; no method here adds data rows to it.
		String[] cols = new String[]{
				"FLW_CODE", "ACR_CRFL", "COM_CODE", "LNK_FLAG",
				"REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＤＣＭ------//
	private void writeinitDcm(String outputDir){
		//流用ＤＣＭ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_DCM" + UtlCsvWriter.CSV_EXT);
		// T_DCM receives only this column-name line; no method here adds data rows to it.
		String[] cols = new String[]{
				"DOC_MCOD", "DIM_NUMB", "CON_CLAS", "COM_UGCD",
				"REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＤＩＭ------//
	private void writeinitDim(String outputDir){
		//流用ＤＩＭ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_DIM" + UtlCsvWriter.CSV_EXT);
		// The names follow the order of the addData calls in writeDim.
		String[] cols = new String[]{
				"DOC_MCOD", "DIM_NUMB", "COM_LANG", "DIM_NAMM",
				"DIM_TYPE", "DIM_DBIT", "DIM_RFLG", "DIM_NFLG",
				"DIM_LFLG", "DIM_OLST", "DIM_INUM", "DIM_IMEA",
				"DIM_PROM", "DIM_MEMM", "DIM_IACM", "DIM_DACM",
				"DIM_RACM", "DIM_PUTM",
				"REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS"
		};

		writeCols(file, cols);
	}
	//------流用ＤＯＭ------//
	private void writeinitDom(String outputDir){
		//流用ＤＯＭ CSV出力定義
		File file = new File(outputDir + File.separator +
				"T_DOM" + UtlCsvWriter.CSV_EXT);
		// The names follow the order of the addData calls in writeDom.
		String[] cols = new String[]{"DOC_MCOD", "DOC_KINM", "COM_NAMM", "COM_CYMD",
				"COM_UYMD", "COM_CUCD", "COM_CUMM", "COM_UUCD",
				"COM_UUMM", "COM_MEMM", "GRP_CGCD", "DSP_ORDR",
				"DOC_FEDI", "DOC_AMAX", "DOC_AEDT", "DOC_AFLG",
				"DSE_FLAG", "LAY_FNAM", "LAN_CLAS", "PDF_SECU",
				"PDF_ORG", "SCR_FNAM", "SER_WORD", "FOR_DOCD",
				"REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS"};
		writeCols(file, cols);
	}
	
	private void writeCols(File file, String[] cols){
		// Writes cols as one CSV row, in array order, through a new UtlCsvWriter; convert calls
		// every writeinit method before any per-bean writer opens the same file.
		UtlCsvWriter csvWriter = new UtlCsvWriter(file);

		for(int t=0; t<cols.length; t++){
			csvWriter.addData(cols[t]);
		}
		csvWriter.setLineEnd();
		csvWriter.write();
		
	}
}
