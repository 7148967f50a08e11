/*
 * Turns document records into i_doc CSV rows, and separately splits an existing i_doc file and its
 * i_flw companion into five numbered output pairs. When rows are written, writeidoc takes a
 * document bean, looks up its container IDs, category master data and version file info, and
 * writes one wide row of fixed, mapped and trailing category columns. When run from main,
 * splitFiles first loads the interlevel file into a key-to-output map with loadInterlevelFile,
 * then reads i_doc records one by one. It routes each record by one of its columns and copies up
 * to two following i_flw records to the matching output. All three readers join physical lines
 * while a record's double-quote count is odd, then tokenize with localSplit.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

public class ConvertMeridioDocumentPattern1 extends ConvertMeridioDocument {

	/**
	 * Expects four arguments in order: interlevel file, i_doc file, i_flw file and output
	 * directory; only the splitting path runs here.
	 */
	public static void main(String[] args) {
		try {
			File interlevelFile = new File(args[0]);
			File idocFile = new File(args[1]);
			File iflwFile = new File(args[2]);
			File outputDir = new File(args[3]);

			ConvertMeridioDocumentPattern1 pattern1 = new ConvertMeridioDocumentPattern1();
			pattern1.splitFiles(interlevelFile, idocFile, iflwFile, outputDir);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the category-name, category-master and user-code maps to the base class, where
	 * writeidoc later reads them.
	 */
	public ConvertMeridioDocumentPattern1(HashMap<String, String> categoryHashMap,
			HashMap<String, ConvertMeridioDocumentMastertBean> domHashMap, HashMap<String, String> usrCodeHashMap) {
		super(categoryHashMap, domHashMap, usrCodeHashMap);
	}

	/**
	 * Leaves the maps to the base class default; main only calls splitFiles, which reads none of
	 * them.
	 */
	public ConvertMeridioDocumentPattern1() {
		super();
	}

	@Override
	protected void writeidoc(UtlCsvWriter csvWriter, String oldFilePath, String newFilePath, boolean newFlag,
			String version, ConvertMeridioDocumentBean documentBean) throws Exception {

		// 旧版はi_doc ファイルを出力しない
		if (!newFlag) {
			// Returns before the row counter advances, so row numbers stay consecutive across only
			// the written documents.
			getLog().write("旧版のため出力しない。書類ID：" + documentBean.getDocId() + " 書類名：" + documentBean.getTitle());
			return;
		}

		// 行数カウントを進める
		addRowNumber();

		// iter stays null when no container IDs exist, which makes the trailing category loop
		// write nothing.
		ArrayList<String> contIdList = null;
		String originalContId = null;
		Iterator<String> iter = null;
		// 書類IDに対応するCONT_IDを取得する
		if (getContDocHashMap().containsKey(documentBean.getDocId())) {
			// 先頭をオリジナルのCONT_IDとし、残りは後でカテゴリとして出力する
			contIdList = getContDocHashMap().get(documentBean.getDocId());
			// The list's first element is the original container; the iterator is kept past it so
			// the remaining IDs become trailing category columns.
			iter = contIdList.iterator();
			originalContId = iter.next();
		} else {
			// 保管先カテゴリが存在しない場合はログを出力し、仮のIDを使う
			getLog().write("保管先カテゴリが存在しないデータ (DocID = " + documentBean.getDocId() + ")");
			// A document with no known storage category still gets a row, with this fixed ID in
			// the last text column.
			originalContId = "999999999";
		}

		// カテゴリーNoが存在しない場合はデフォルト値をセットする
		String categoryId = documentBean.getCategoryId();
		if (categoryId == null || categoryId.length() == 0) {
			categoryId = "default";
		}

		// カテゴリに対応するマスタ情報から項目データを取得する
		ConvertMeridioDocumentMastertBean documentMasterBean = getDomHashMap().get(categoryId);
		// The master bean comes from the same category key that later supplies the department
		// code, so a "default" entry covers uncategorized documents.
		HashMap<String, String> dbItemHashMap = documentBean.getDBitemHashMap(documentMasterBean);

		// 版に対応するファイル情報を取得する
		ConvertMeridioDocumentInfoBean docinfoBean = documentBean.getDocInfo(version);

		// i_doc形式で出力する
		// No.連番
		csvWriter.addData(String.valueOf(getRowNumber()));
		// 追加・削除フラグ：NEW
		if (newFlag) {
			csvWriter.addData("NEW");
		} else {
			csvWriter.addData("OLD");
		}
		// 文書番号：空欄
		csvWriter.addData(null);
		// 文書種類：1(一般)
		csvWriter.addData("1");
		// タイトル：タイトル
		csvWriter.addData(documentBean.getTitle());
		// 主管部門登録要否：1（移行固定値）
		csvWriter.addData("1");
		// The same migration user ID fills both managing-department user slots.
		String userId = "US00000001";
		csvWriter.addData(userId);
		// 主管部門1ユーザ名："移行ユーザ"
		csvWriter.addData("移行ユーザ");
		csvWriter.addData(userId);
		// 主管部門2ユーザ名："移行ユーザ"
		csvWriter.addData("移行ユーザ");
		// カテゴリに対応する部門コード
		csvWriter.addData(getDomHashMap().get(categoryId).getDomCode());
		// 起案部門ユーザ名：空欄
		csvWriter.addData(null);
		// 登録者本人：空欄
		csvWriter.addData(null);
		// ワークフロー名：空欄
		csvWriter.addData(null);

		// 処理状態などの項目
		String text2 = dbItemHashMap.get("TEXT2");
		String memo2 = dbItemHashMap.get("MEMO2");

		// A value without any "~" is replaced by six tildes, giving seven pieces whose indexes 1
		// to 5 are empty strings.
		if (memo2.indexOf("~") < 0) {
			memo2 = "~~~~~~";
		}
		// split with limit 0 drops trailing empty strings; the sentinel makes the last piece
		// non-empty so empty trailing fields between tildes survive.
		memo2 = memo2 + "!!END!!";
		String[] memo2List = memo2.split("~", 0);

		// テキスト項目を出力する
		for (int i = 1; i <= 100; i++) {
			// Text columns 1 to 100 are fixed slots; a few are overridden and the rest copy TEXTn
			// from the item map or stay empty.
			if (i == 1) {
				csvWriter.addData(documentBean.getTitle());
			} else if (i == 10 || i == 12) {
				// TEXT2 "0" marks an internal document and any other value an external one;
				// columns 10 and 12 carry the same label.
				if (text2.equals("0")) {
					csvWriter.addData("内部文書");
				} else {
					csvWriter.addData("外部文書");
				}
			} else if (i == 11 || i == 13) {
				// Only TEXT2 "2" counts as published, so "0" and "1" both give the unpublished
				// label in columns 11 and 13.
				if (text2.equals("2")) {
					csvWriter.addData("公開中");
				} else {
					csvWriter.addData("未公開");
				}
			} else if (i == 51) {
				// Index 0, the text before the first "~", is never written; pieces 1 to 5 go to
				// text columns 51 to 55.
				csvWriter.addData(memo2List[1]);
			} else if (i == 52) {
				csvWriter.addData(memo2List[2]);
			} else if (i == 53) {
				csvWriter.addData(memo2List[3]);
			} else if (i == 54) {
				csvWriter.addData(memo2List[4]);
			} else if (i == 55) {
				csvWriter.addData(memo2List[5]);
			} else if (i == 99) {
				csvWriter.addData(documentBean.getDocId());
			} else if (i == 100) {
				csvWriter.addData(originalContId);
			} else if (dbItemHashMap.containsKey("TEXT" + i)) {
				csvWriter.addData(dbItemHashMap.get("TEXT" + i));
			} else {
				csvWriter.addData(null);
			}
		}

		// メモ項目を出力する
		for (int i = 1; i <= 20; i++) {
			// Memo column 1 always holds the document comment, even if the item map has a MEMO1
			// entry.
			if (i == 1) {
				csvWriter.addData(documentBean.getComment());
			} else if (dbItemHashMap.containsKey("MEMO" + (i))) {
				csvWriter.addData(dbItemHashMap.get("MEMO" + (i)));
			} else {
				csvWriter.addData(null);
			}
		}

		// 日付項目を出力する
		for (int i = 1; i <= 20; i++) {
			// A key mapped to null is treated like a missing key, so replaceAll is never called on
			// null.
			if (dbItemHashMap.containsKey("DATE" + (i)) && (dbItemHashMap.get("DATE" + (i)) != null)) {
				// Dashes become slashes, so a yyyy-MM-dd value is written as yyyy/MM/dd.
				csvWriter.addData(dbItemHashMap.get("DATE" + (i)).replaceAll("-", "/"));
			} else {
				csvWriter.addData(null);
			}
		}

		// 最終（オリジナル）カテゴリ名
		csvWriter.addData(getCategoryHashMap().get(originalContId));
		// ファイル項目：ファイルパス?ファイル名
		for (int i = 0; i < 10; i++) {
			// Only the first of ten file slots can be filled, and only when the version has a
			// non-empty path.
			if ((i == 0) && (docinfoBean.getFilePath() != null && docinfoBean.getFilePath().length() > 0)) {
				// 書類ファイルのパスを変換
				String filePath = docinfoBean.getFilePath().replaceFirst(oldFilePath,
						Matcher.quoteReplacement(newFilePath));
				// oldFilePath is read as a regular expression, while quoteReplacement makes the
				// new path literal, so backslashes or "$" in it are not treated as group
				// references.
				csvWriter.addData(filePath + "?" + documentBean.getFileName());
			} else {
				csvWriter.addData(null);
			}
		}

		// カテゴリーを出力する
		while (iter != null && iter.hasNext()) {
			// Each container ID after the original adds one column holding its category name, so
			// row width varies with the number of containers.
			csvWriter.addData(getCategoryHashMap().get(iter.next()));
		}

		// 行終了を通知する
		csvWriter.setLineEnd();

		// CSVを出力する
		csvWriter.write();

	}

	@Override
	protected boolean beforeWriteiflw(UtlCsvWriter csvWriter, String version,
			ConvertMeridioDocumentBean documentBean, boolean newFlag) throws Exception {
		// Returns newFlag unchanged, so old versions report false and new versions true.
		return newFlag;
	}

	private void splitFiles(File interlevelFile, File idocFile, File iflwFile, File outputDir) throws IOException {

		// A path that exists as a plain file fails mkdirs too, ending the split with an
		// IOException before any output is created.
		if (!outputDir.exists() || !outputDir.isDirectory()) {
			if (!outputDir.mkdirs()) {
				System.out.println("出力先フォルダが存在しません");
				throw new IOException();
			}
		}

		// Maps an interlevel key to an output number "1" to "4"; any other value sends records to
		// the fifth output set.
		HashMap<String, String> interlevelHashMap = new HashMap<>();

		// 階層ファイルを読み込み、キーと出力先IDの対応を作成する
		this.loadInterlevelFile(interlevelFile, interlevelHashMap);

		// 出力ファイル定義
		File idocFileNo1 = new File(
				outputDir.getPath() + File.separator + "i_doc_1" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteridocNo1 = new UtlCsvWriter(idocFileNo1);
		File iflwFileNo1 = new File(
				outputDir.getPath() + File.separator + "i_flw_1" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteriflwNo1 = new UtlCsvWriter(iflwFileNo1);
		// Each output pair has its own counter, so the first column restarts at 1 in every i_doc_n
		// and i_flw_n file.
		int count1 = 0;

		File idocFileNo2 = new File(outputDir.getPath() + File.separator + "i_doc_2" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteridocNo2 = new UtlCsvWriter(idocFileNo2);
		File iflwFileNo2 = new File(outputDir.getPath() + File.separator + "i_flw_2" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteriflwNo2 = new UtlCsvWriter(iflwFileNo2);
		int count2 = 0;

		File idocFileNo3 = new File(outputDir.getPath() + File.separator + "i_doc_3" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteridocNo3 = new UtlCsvWriter(idocFileNo3);
		File iflwFileNo3 = new File(outputDir.getPath() + File.separator + "i_flw_3" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteriflwNo3 = new UtlCsvWriter(iflwFileNo3);
		int count3 = 0;

		File idocFileNo4 = new File(outputDir.getPath() + File.separator + "i_doc_4" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteridocNo4 = new UtlCsvWriter(idocFileNo4);
		File iflwFileNo4 = new File(outputDir.getPath() + File.separator + "i_flw_4" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteriflwNo4 = new UtlCsvWriter(iflwFileNo4);
		int count4 = 0;

		File idocFileNo5 = new File(outputDir.getPath() + File.separator + "i_doc_5" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteridocNo5 = new UtlCsvWriter(idocFileNo5);
		File iflwFileNo5 = new File(outputDir.getPath() + File.separator + "i_flw_5" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriteriflwNo5 = new UtlCsvWriter(iflwFileNo5);
		int count5 = 0;

		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		String strLine = null;
		// All three inputs are decoded as Windows-31J.
		String encode = "Windows-31J";
		InputStreamReader flwreader = null;
		BufferedReader flwcsvBr = null;
		String flwstrLine = null;

		try {
			FileInputStream filestream = new FileInputStream(idocFile);
			reader = new InputStreamReader(filestream, encode);
			csvBr = new BufferedReader(reader);

			FileInputStream flwfilestream = new FileInputStream(iflwFile);
			flwreader = new InputStreamReader(flwfilestream, encode);
			flwcsvBr = new BufferedReader(flwreader);

			while ((strLine = csvBr.readLine()) != null) {
				/*
				 * ダブルクォーテーションのチェック
				 */
				boolean end = false;
				String nowReadLine = null;
				while (!end) {
					boolean flg = false;
					// An odd number of quotes means a quoted field runs past the line break; for
					// example a line ending in ,"abc has one quote, so the next line is appended
					// after "\n".
					for (int i = 0; i < strLine.length(); i++) {
						if (strLine.charAt(i) == '\"') {
							flg = !flg;
						}
					}
					if (flg) {
						nowReadLine = csvBr.readLine();
						if (nowReadLine == null) {
							// End of file while a quote is still open stops the whole split; the
							// exception is caught below and only printed.
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine = strLine + "\n" + nowReadLine;
					} else {
						end = true;
					}
				}
				ArrayList<String> list = this.localSplit(strLine);

				// Column index 113, the 114th field, holds the key looked up in the interlevel
				// map.
				String contId = interlevelHashMap.get(list.get(113));
				if (contId == null) {
					// Unmapped records get "9999", which matches none of "1" to "4" and so lands
					// in the fifth output set.
					contId = "9999";
					System.out.println("出力先なし");
				}

				UtlCsvWriter useflwCsvWriter = null;
				UtlCsvWriter useCsvWriter = null;
				int number = 0;

				// The counter is raised before use, so the first record routed to an output is
				// numbered 1.
				if (contId.equals("1")) {
					count1++;
					number = count1;
					useCsvWriter = csvWriteridocNo1;
					useflwCsvWriter = csvWriteriflwNo1;
				} else if (contId.equals("2")) {
					count2++;
					number = count2;
					useCsvWriter = csvWriteridocNo2;
					useflwCsvWriter = csvWriteriflwNo2;
				} else if (contId.equals("3")) {
					count3++;
					number = count3;
					useCsvWriter = csvWriteridocNo3;
					useflwCsvWriter = csvWriteriflwNo3;
				} else if (contId.equals("4")) {
					count4++;
					number = count4;
					useCsvWriter = csvWriteridocNo4;
					useflwCsvWriter = csvWriteriflwNo4;
				} else {
					count5++;
					number = count5;
					useCsvWriter = csvWriteridocNo5;
					useflwCsvWriter = csvWriteriflwNo5;
				}

				Iterator<String> ite = list.iterator();
				boolean firstFlag = true;
				String value = null;
				while (ite.hasNext()) {
					value = ite.next();
					if (firstFlag) {
						firstFlag = false;
						// The first field is replaced by the per-output sequence number and all
						// other fields are copied as tokenized.
						useCsvWriter.addData(String.valueOf(number));
					} else {
						useCsvWriter.addData(value);
					}
				}
				useCsvWriter.setLineEnd();
				useCsvWriter.write();

				// 文書1件につき、i_flwの行を2行まで同じ出力先へ書き出す
				boolean donext = true;
				// The i_flw reader is shared across documents, so flow records are consumed
				// strictly in file order, paired with i_doc records by position.
				while ((flwstrLine = flwcsvBr.readLine()) != null) {

					/*
					 * ダブルクォーテーションのチェック
					 */
					end = false;
					nowReadLine = null;
					while (!end) {
						boolean flg = false;
						for (int i = 0; i < flwstrLine.length(); i++) {
							if (flwstrLine.charAt(i) == '\"') {
								flg = !flg;
							}
						}
						if (flg) {
							nowReadLine = flwcsvBr.readLine();
							if (nowReadLine == null) {
								throw new DocumalRuntimeException("Incorrect CSV format.");
							}
							flwstrLine = flwstrLine + "\n" + nowReadLine;
						} else {
							end = true;
						}
					}

					// list is reused for the flow record's tokens; the i_doc tokens are no longer
					// needed at this point.
					list = this.localSplit(flwstrLine);

					ite = list.iterator();
					firstFlag = true;
					value = null;
					while (ite.hasNext()) {
						value = ite.next();
						if (firstFlag) {
							firstFlag = false;
							// A flow row gets the same sequence number as the i_doc row just
							// written, linking the two within one output pair.
							useflwCsvWriter.addData(String.valueOf(number));
						} else {
							useflwCsvWriter.addData(value);
						}
					}
					useflwCsvWriter.setLineEnd();
					useflwCsvWriter.write();
					// donext flips on each row: after the first flow row it becomes false and
					// reading continues; after the second it is reset to true and the loop breaks.
					// A document therefore takes exactly two flow rows, or fewer only at end of
					// file.
					if (!donext) {
						donext = true;
						break;
					} else {
						donext = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The nested finally makes sure the flow reader is closed even when closing the i_doc
			// reader throws.
			try {
				if (csvBr != null) {
					csvBr.close();
				}
			} finally {
				if (flwcsvBr != null) {
					flwcsvBr.close();
				}
			}
		}

	}

	/**
	 * Builds key-to-value pairs from the first two columns of each record; a repeated key keeps
	 * the last value read.
	 */
	private void loadInterlevelFile(File interlevelFile, HashMap<String, String> hashMap) {

		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		String strLine = null;
		String encode = "Windows-31J";

		try {
			FileInputStream filestream = new FileInputStream(interlevelFile);
			reader = new InputStreamReader(filestream, encode);
			csvBr = new BufferedReader(reader);

			while ((strLine = csvBr.readLine()) != null) {

				/*
				 * ダブルクォーテーションのチェック
				 */
				boolean end = false;
				String nowReadLine = null;
				while (!end) {
					boolean flg = false;
					for (int i = 0; i < strLine.length(); i++) {
						if (strLine.charAt(i) == '\"') {
							flg = !flg;
						}
					}
					if (flg) {
						nowReadLine = csvBr.readLine();
						if (nowReadLine == null) {
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine = strLine + "\n" + nowReadLine;
					} else {
						end = true;
					}
				}
				// 読み込んだ文字列を分割する。
				List<String> list = this.localSplit(strLine);
				// Every record needs at least two columns; errors here are caught below and
				// printed, leaving the map holding only the records read so far.
				hashMap.put(list.get(0), list.get(1));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (csvBr != null) {
				try {
					csvBr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the tokens in the order the tokenizer yields them, with one list element per token.
	 */
	private ArrayList<String> localSplit(String strLine) {
		ArrayList<String> list = new ArrayList<String>();
		UtlCsvTokenizer csv = null;
		csv = new UtlCsvTokenizer(strLine);
		while (csv.hasMoreTokens()) {
			list.add(csv.nextToken());
		}
		return list;
	}

}
