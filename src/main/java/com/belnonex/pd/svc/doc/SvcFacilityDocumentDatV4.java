package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;
import com.belnonex.pd.svc.convert.SvcConvertHtmlV4;
import com.belnonex.pd.utl.UtlString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書添付ファイル関連の共通処理を提供するクラスである。
 *
 */
public class SvcFacilityDocumentDatV4 extends SvcAbstractFacilityV4 {

	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFacilityDocumentDatV4.class);

	/** PDFフラグ. */
	private boolean isPdf = false;

	/** マニュアルフラグ. */
	private boolean isHtml = false;

	/** ファイル拡張子最大値. */
	private static final int FIL_EXTN_MAX_LENGTH = 50;

	/**
	 * SvcFacilityDocumentDatV4のコンストラクタ.
	 *
	 * @param argContext D&Vdbコンテキスト
	 * @throws Exception 例外
	 */
	public SvcFacilityDocumentDatV4(final DocContext argContext) throws Exception {
		// The PDF and HTML flags are read once per instance after the base setup. Later changes to
		// the application settings are not seen here, and every PDF or HTML method below checks
		// these copies.
		super(argContext);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// PDF連携
		isPdf = context.getApplication().isPdf();
		// マニュアル連携
		isHtml = context.getApplication().isManual();
	}

	/**
	 * ファイルの拡張子を識別する.
	 *
	 * @param fileName ファイル名
	 * @return ファイルの拡張子
	 */
	public final String getFileNameExt(final String fileName) {
		// Returns the extension with its leading dot, lower-cased and cut to FIL_EXTN_MAX_LENGTH
		// (50) by UtlString.substringByByte. For example, "Report.PDF" gives ".pdf". A name
		// without a dot gives an empty string, and a null name throws NullPointerException.
		String ext = "";
		int index = fileName.lastIndexOf(".");
		// index >= 0 also accepts a dot at position 0, so ".profile" is taken whole as the
		// extension. getFileNameNonExt treats the same name differently.
		if (index >= 0) {
			ext = fileName.substring(index).toLowerCase();

			//拡張子を50Byteにカットする
			ext = UtlString.substringByByte(ext, FIL_EXTN_MAX_LENGTH);
		}
		return ext;
	}

	/**
	 * ファイル名文字列の末尾の拡張子を除いたファイル名を生成する.
	 *
	 * @param fileName ファイル名
	 * @return ファイル名(拡張子なし)
	 */
	public static final String getFileNameNonExt(final String fileName) {
		// Unlike getFileNameExt, a dot at position 0 is not a separator here: ".profile" is
		// returned unchanged, while "a.b.txt" gives "a.b". A null name throws
		// NullPointerException.
		int index = fileName.lastIndexOf(".");
		if (index > 0) {
			return fileName.substring(0, index);
		}
		return fileName;
	}

	/**
	 * PDF連携設定か否か.
	 *
	 * @return true:連携する、false：連携しない・取得できない
	 */
	public final boolean isPdf() {
		return isPdf;
	}

	/**
	 * PDFファイルのパスワード有効周期間隔を取得する.
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param catCode カテゴリコード
	 * @param docMcod 帳票コード
	 * @return PDFファイルのパスワード有効周期間隔（日数）
	 */
	public final String getPdfSecu(final String docCode, final String comEdin, final String catCode, final String docMcod) throws Exception {

		// Delegates to the SvcDocPdf registered for this context, which is created on first use by
		// getSvcDocPdf.
		return getSvcDocPdf().getPdfSecu(docCode, comEdin, catCode, docMcod);
	}

	/**
	 * システムセキュリティ設定を取得する.<br>
	 *
	 * @param pdfSecu パスワード有効周期
	 * @return テナントに対応したセキュリティ設定値
	 * @throws Exception
	 */
	public final String getSspSeti(final int pdfSecu) throws Exception {
		// Looks up T_SSP by SSP_NUMB and returns SSP_SETI, or null when no row matches, so callers
		// must handle null. createValue for SSP_NUMB must yield a DocValueInteger, or the cast
		// below throws ClassCastException.
		DocDbTable tableSsp = new DocDbTable(context,
				new String[] {"SSP_SETI"});
		DocWhere sspWhere = new DocWhere(context);

		// WHERE(SSP_NUMB = パスワード有効周期)
		// セキュリティテーブルからデータを取得する
		DocValueInterface sspNumbValue = context.createValue("SSP_NUMB");
		((DocValueInteger) sspNumbValue).setValue(pdfSecu);
		sspWhere.and(new DocWhereCompare(context,
				DocWhereCompare.EQ, sspNumbValue));
		select(tableSsp, "T_SSP", sspWhere, null, null);

		if (tableSsp.getRowCount() == 0) {
			return null;
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(new StringBuilder()
					.append("SSP_SETI=")
					.append(tableSsp.getString("SSP_SETI")).toString());
		}
		return tableSsp.getString("SSP_SETI");
	}

	/**
	 * HTML連携設定か否か.
	 *
	 * @return true:連携する、false：連携しない・取得できない
	 */
	public final boolean isHtml() {
		return isHtml;
	}

	/**
	 * 拡張子チェック（HTMLに変換可能化、変換可能拡張子マスタとの紐づけ.
	 *
	 * @param fileName ファイル名
	 * @param catCode カテゴリーコード
	 * @return 判別結果
	 * @throws Exception
	 */
	public final String checkExtHtml(final String fileName, final String catCode) throws Exception {
	    SvcConvertHtmlV4 svc = getSvcConvertHtmlV4();

		// The extension reaches the converter with its dot and lower-cased, as getFileNameExt
		// produces it. The result is "03" when the extension cannot be converted for the category,
		// otherwise "00".
		boolean isHtmlExt = svc.isCanConvertHtml(getFileNameExt(fileName), catCode);

		if (!isHtmlExt) {
			// HTML変換対象外拡張子対応時
			return "03";
		}

		return "00";
	}

	/**
	 * 文書添付ファイルテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・3つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @return 条件によって抽出されたテーブル（T_DAT）
	 * @throws Exception
	 */
	public final DocDbTable getDAT(final String docCode, final int comEdin) throws Exception {
		// -1 drops the ATT_NUMB condition in getWhere, so every attachment of the edition is
		// returned, ordered by ATT_NUMB. getDAB, getPAC, getHAC and getDBR use the same
		// convention.
		return getDAT(docCode, comEdin, -1);
	}

	/**
	 * 文書添付ファイルテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・4つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return 条件によって抽出されたテーブル（T_DAT）
	 * @throws Exception
	 */
	public final DocDbTable getDAT(final String docCode, final int comEdin, final int attNumb) throws Exception {

		// COM_LANG is fixed to "00". A negative comEdin also drops the edition condition.
		DocWhere docWhere = getWhere(docCode, comEdin, "00", attNumb);
		DocOrder docOrder = getOrder();

		DocDbTable tableDAT = new DocDbTable(context, "T_DAT");
		select(tableDAT, tableDAT.getTableName(), docWhere, null, docOrder);

		return tableDAT;
	}


	/**
	 * 業務データ電子用共通.<br>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @return 業務データテーブル（V_DATDABHACPAC）
	 * @throws Exception
	 */
	public final DocDbTable getDATDABHACPAC(final String docCode, final int comEdin) throws Exception {

		// 戻り値初期化
		// 業務データを格納するテーブル
		DocDbTable table = new DocDbTable(getDocContext(), "V_DATDABHACPAC");
		// 履歴データを格納するテーブル
		DocDbTable oldTable = new DocDbTable(getDocContext(), "V_DATDABHACPAC");

		// 	WHEREの生成
		DocWhere where = new DocWhere(context);

		// 文書コード
		DocValueInterface docCodeValue = context.createValue("DOC_CODE");
		// Unlike getWhere, this condition always includes COM_EDIN, even when comEdin is negative.
		docCodeValue.setString(docCode);
		where.and(new DocWhereCompare(context,
				DocWhereCompare.EQ, docCodeValue));

		// 編集番号
    	DocValueInterface comEdinValue = context.createValue("COM_EDIN");
    	((DocValueInteger) comEdinValue).setValue(comEdin);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdinValue));

    	// Language is fixed to "00", the same value getDAT and getVDAT pass to getWhere.
    	DocValueInterface comLangValue = context.createValue("COM_LANG");
    	comLangValue.setString("00");
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comLangValue));

		// ORDER BYを指定
		DocOrder docOrder = getOrder();

		//SELECT文作成・実行
		// 使用テーブル 最新履歴
		getSvcDetailListDocumentDatV4().setDabHacPacData(table, where, docOrder, true);
		// 使用テーブル 履歴
		getSvcDetailListDocumentDatV4().setDabHacPacData(oldTable, where, docOrder, false);

		//DAT,ODATを連結させるテーブル
		// 履歴DATデータがある場合
		oldTable.rowFirst();
		// History rows are appended after the latest rows. Each block is ordered by ATT_NUMB on
		// its own, not the combined result. With no history rows the loop does not run and only
		// the latest rows are returned.
		while (!oldTable.isEndOfRow()) {
			// A row is added first so that there is a row to receive the copied row data.
			table.addRowData();

			table.setRowInfomation(oldTable.getRowInfomation());
			oldTable.rowNext();
		}

		return table;
	}

	/**
	 * 文書表示名テーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br/>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・3つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @return SELECT実行結果（テーブル）
	 * @throws Exception 例外
	 */
	public final DocDbTable getDAB(final String docCode, final int comEdin) throws Exception {
		return getDAB(docCode, comEdin, -1);
	}

	/**
	 * 文書表示名テーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br/>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・4つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return SELECT実行結果（テーブル）
	 * @throws Exception 例外
	 */
	public final DocDbTable getDAB(final String docCode, final int comEdin, final int attNumb) throws Exception {

		DocWhere docWhere = getWhere(docCode, comEdin, "00", attNumb);
		DocOrder docOrder = getOrder();

		DocDbTable tableDAB = new DocDbTable(context, "T_DAB");
		select(tableDAB, tableDAB.getTableName(), docWhere, null, docOrder);

		return tableDAB;
	}

	/**
	 * PDF取得アクセスログテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・3つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @return 条件によって抽出されたテーブル（T_PAC）
	 * @throws Exception
	 */
	public final DocDbTable getPAC(final String docCode, final int comEdin) throws Exception {
		return getPAC(docCode, comEdin, -1);
	}

	/**
	 * PDF取得アクセスログテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・4つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return 条件によって抽出されたテーブル（T_PAC）
	 * @throws Exception
	 */
	public final DocDbTable getPAC(final String docCode, final int comEdin, final int attNumb) throws Exception {
		// With PDF integration off this returns null rather than an empty table, so callers must
		// null-check. getPDB and getDTB behave the same way.
		if (!isPdf) {
			return null;
		} else {
			DocWhere docWhere = getWhere(docCode, comEdin, "00", attNumb);
			DocOrder docOrder = getOrder();

			DocDbTable tablePAC = new DocDbTable(context, "T_PAC");
			select(tablePAC, tablePAC.getTableName(), docWhere, null, docOrder);

			return tablePAC;
		}
	}

	/**
	 * PDFキャッシュテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br/>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・言語コード（外部キー）が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・4つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @param attNumb 添付ファイル連番
	 * @return SELECT実行結果（テーブル）
	 * @throws Exception 例外
	 */
	public final DocDbTable getPDB(final String docCode, final int comEdin, final String comLang, final int attNumb) throws Exception {
		if (!isPdf) {
			return null;
		} else {
			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);
			DocOrder docOrder = getOrder();

			DocDbTable tablePDB = new DocDbTable(context, "T_PDB");
			select(tablePDB, tablePDB.getTableName(), docWhere, null, docOrder);

			return tablePDB;
		}
	}

	/**
	 * PDF取得アクセスログテーブルのデータを更新する.<br>
	 *
	 * <pre>
	 * 更新条件<br/>
	 * ・文書コード（外部キー）が指定のものを更新する。
	 * ・編集番号が指定のものを更新する。
	 * ・ATT_NUMBが指定のものを更新する。
	 * ・3つ以下括弧は段階的に更新条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @param pacStat 処理状態（コード）
	 * @param pacMsg1 メッセージ
	 * @param recVers レコードバージョン
	 * @throws Exception 発生したエラー
	 */
	public final int updatePAC(final String docCode, final int comEdin, final String comLang, final int attNumb
			, final String pacStat, final String pacMsg1, final long recVers) throws Exception {
		// With PDF integration off this returns 0 without touching the database. Otherwise it
		// returns the number of T_PAC rows updated, which is 0 when none match.
		if (!isPdf) {
			return 0;
		} else {
			String[] cols = {
					"PAC_STAT",
					"PAC_MSG1",
					"REC_UYMD",
					"REC_USNM",
					"REC_VERS"
			};
			DocDbTable table = new DocDbTable(context, cols);
			table.addRowData();
			table.setDocValue(context.createValue("PAC_STAT", pacStat));
			table.setDocValue(context.createValue("PAC_MSG1", pacMsg1));
			table.setDocValue(context.createValue("REC_UYMD"));
			table.setDocValue(context.createValue("REC_USNM"));
			table.setDocValue(context.createValue("REC_VERS", recVers));


			// The WHERE holds only the keys from getWhere. recVers is written as given and is not
			// part of the condition.
			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);
			return update(table.getRowInfomation(), "T_PAC", docWhere);
		}
	}

	/**
	 * PDFキャッシュテーブルのデータ数を取得する.<br>
	 *
	 * <pre>
	 * 抽出条件<br/>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・言語コードが指定のものを抽出する。
	 * ・2つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @return 条件によって抽出したデータ数
	 * @throws Exception 発生したエラー
	 */
	public final int countPDB(final String docCode, final int comEdin, final String comLang) throws Exception {

		// attNumb -1 counts across all attachments. Unlike the other PDB methods, this count is
		// not gated by isPdf.
		DocWhere docWhere = getWhere(docCode, comEdin, comLang, -1);
		String[] cols = {
				"ATT_CNT"
		};
		DocDbTable table = new DocDbTable(context, cols);

		select(table, "V_PDBCNT", docWhere, null, null);

		int attCnt = 0;
		if (table.getRowCount() > 0) {
			// ATT_CNT is read as text and parsed, so a non-numeric or null value throws
			// NumberFormatException. No row gives 0.
			attCnt = Integer.valueOf(table.getString("ATT_CNT"));
		}

		return attCnt;
	}

	/**
	 * PDFキャッシュテーブルのデータを削除する.
	 *
	 * <pre>
	 * 削除条件<br/>
	 * ・文書コード（外部キー）が指定のものを削除する。<br/>
	 * ・編集番号が指定のものを削除する。<br/>
	 * ・ATT_NUMBが指定のものを削除する。<br/>
	 * ・4つ以下括弧は段階的に削除条件をかけていく。<br/>
	 * </pre>
	 *
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @param attNumb 添付ファイル連番
	 * @return 削除したデータ数
	 * @throws Exception 発生したエラー
	 */
	public final int deletePDB(final String docCode, final int comEdin, final String comLang, final int attNumb) throws Exception {
		// With PDF integration off this returns 0 and deletes nothing.
		if (!isPdf) {
			return 0;
		} else {
			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);

			return delete("T_PDB", docWhere);
		}
	}

	/**
	 * HTML取得アクセスログテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・3つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @return 条件によって抽出されたテーブル（T_HAC）
	 * @throws Exception
	 */
	public final DocDbTable getHAC(final String docCode, final int comEdin) throws Exception {

		return getHAC(docCode, comEdin, -1);
	}

	/**
	 * HTML取得アクセスログテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・4つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return 条件によって抽出されたテーブル（T_HAC）
	 * @throws Exception
	 */
	public final DocDbTable getHAC(final String docCode, final int comEdin, final int attNumb) throws Exception {
		// With HTML integration off this returns null, and getHTB does the same. updateHAC and
		// deleteHTB return 0 instead.
		if (!isHtml) {
			return null;
		} else {
			DocWhere docWhere = getWhere(docCode, comEdin, "00", attNumb);
			DocOrder docOrder = getOrder();

			DocDbTable tableHAC = new DocDbTable(context, "T_HAC");
			select(tableHAC, tableHAC.getTableName(), docWhere, null, docOrder);

			return tableHAC;
		}
	}

	/**
	 * HTMLキャッシュテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br/>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・言語コード（外部キー）が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・4つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @param attNumb 添付ファイル連番
	 * @return SELECT実行結果（テーブル）
	 * @throws Exception 例外
	 */
	public final DocDbTable getHTB(final String docCode, final int comEdin, final String comLang, final int attNumb) throws Exception {
		if (!isHtml) {
			return null;
		} else {
			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);
			DocOrder docOrder = getOrder();

			DocDbTable tableHTB = new DocDbTable(context, "T_HTB");
			select(tableHTB, tableHTB.getTableName(), docWhere, null, docOrder);

			return tableHTB;
		}
	}

	/**
	 * HTML取得アクセスログテーブルのデータを更新する.<br>
	 *
	 * <pre>
	 * 更新条件<br/>
	 * ・文書コード（外部キー）が指定のものを更新する。
	 * ・編集番号が指定のものを更新する。
	 * ・ATT_NUMBが指定のものを更新する。
	 * ・3つ以下括弧は段階的に更新条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @param hacStat 処理状態（コード）
	 * @param hacMsg1 メッセージ
	 * @param recVers レコードバージョン
	 * @throws Exception 発生したエラー
	 */
	public final int updateHAC(final String docCode, final int comEdin, final String comLang, final int attNumb
			, final String hacStat, final String hacMsg1, final long recVers) throws Exception {
		if (!isHtml) {
			return 0;
		} else {
			String[] cols = {
					"HAC_STAT",
					"HAC_MSG1",
					"REC_UYMD",
					"REC_USNM",
					"REC_VERS"
			};
			DocDbTable table = new DocDbTable(context, cols);
			table.addRowData();
			table.setDocValue(context.createValue("HAC_STAT", hacStat));
			table.setDocValue(context.createValue("HAC_MSG1", hacMsg1));
			table.setDocValue(context.createValue("REC_UYMD"));
			table.setDocValue(context.createValue("REC_USNM"));
			table.setDocValue(context.createValue("REC_VERS", recVers));


			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);
			return update(table.getRowInfomation(), "T_HAC", docWhere);
		}
	}

	/**
	 * HTMLキャッシュテーブルのデータ数を取得する.<br>
	 *
	 * <pre>
	 * 抽出条件<br/>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・言語コードが指定のものを抽出する。
	 * ・2つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @return 条件によって抽出したデータ数
	 * @throws Exception 発生したエラー
	 */
	public final int countHTB(final String docCode, final int comEdin, final String comLang) throws Exception {

		// Like countPDB, this count is not gated by the integration flag. attNumb -1 counts all
		// attachments.
		DocWhere docWhere = getWhere(docCode, comEdin, comLang, -1);
		String[] cols = {
				"ATT_CNT"
		};
		DocDbTable table = new DocDbTable(context, cols);

		select(table, "V_HTBCNT", docWhere, null, null);

		int attCnt = 0;
		if (table.getRowCount() > 0) {
			// The same parsing rule applies as in countPDB: a non-numeric or null ATT_CNT throws
			// NumberFormatException.
			attCnt = Integer.valueOf(table.getString("ATT_CNT"));
		}

		return attCnt;
	}

	/**
	 * HTMLキャッシュテーブルのデータを削除する.
	 *
	 * <pre>
	 * 削除条件<br/>
	 * ・文書コード（外部キー）が指定のものを削除する。<br/>
	 * ・編集番号が指定のものを削除する。<br/>
	 * ・言語コードが指定のものを削除する。<br/>
	 * ・ATT_NUMBが指定のものを削除する。<br/>
	 * ・4つ以下括弧は段階的に削除条件をかけていく。<br/>
	 * </pre>
	 *
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @param attNumb 添付ファイル連番
	 * @return 削除したデータ数
	 * @throws Exception 発生したエラー
	 */
	public final int deleteHTB(final String docCode, final int comEdin, final String comLang, final int attNumb) throws Exception {
		if (!isHtml) {
			return 0;
		} else {
			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);

			return delete("T_HTB", docWhere);
		}
	}

	/**
	 * サムネイルDL用ビュー から全ての添付ファイルを取得:行数を取得する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・2つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return 条件によって抽出したデータ数
	 * @throws Exception 発生したエラー
	 */
	public final int countDTB(final String docCode, final int comEdin, final String comLang, final int attNumb) throws Exception {
		// Unlike countPDB and countHTB, this count is gated by isPdf and returns 0 when PDF
		// integration is off.
		if (!isPdf) {
			return 0;
		} else {

			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);
			String[] cols = {
					"THU_CNT"
			};
			DocDbTable table = new DocDbTable(context, cols);

			select(table, "V_DTBCNT", docWhere, null, null);

			int thuCnt = 0;
			if (table.getRowCount() > 0) {
				thuCnt = Integer.valueOf(table.getString("THU_CNT"));
			}

			return thuCnt;
		}
	}

	/**
	 * サムネイルDL用ビュー を抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br/>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・言語コードが指定のものを抽出する。
	 * ・3つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @return SELECT実行結果（テーブル）
	 * @throws Exception 例外
	 */
	public final DocDbTable getDTB(final String docCode, final int comEdin, final String comLang, final int attNumb) throws Exception {
		if (!isPdf) {
			return null;
		} else {
			DocWhere docWhere = getWhere(docCode, comEdin, comLang, attNumb);
			DocOrder docOrder = getOrder();

			DocDbTable tableDTB = new DocDbTable(context, "T_DTB");
			select(tableDTB, tableDTB.getTableName(), docWhere, null, docOrder);

			return tableDTB;
		}
	}

	/**
	 * 文書添付ファイルテーブルのデータ数を取得する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・3つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return 条件によって抽出されたデータの個数
	 * @throws Exception
	 */
	public final int getVDATDataCount(final String docCode, final int comEdin, final int attNumb) throws Exception {
		// Sums the matching rows of T_DAT and T_ODAT under one condition with COM_LANG "00".
		DocWhere docWhere = getWhere(docCode, comEdin, "00", attNumb);

		int count = 0;

		//最新版の添付ファイル情報
		count = getRecCount("T_DAT", docWhere, null);

		//履歴版の添付ファイル情報
		count += getRecCount("T_ODAT", docWhere, null);

		return count;
	}

	/**
	 * SELECTの第三引数に渡すWHEREを生成する.<br>
	 *
	 * <pre>
	 * 生成するWHERE句の引数として扱う項目<br>
	 *	・文書コード（外部キー項目）
	 *	・編集番号または履歴版数（外部キー項目）
	 *	・言語コード（外部キー項目）
	 *	・ATT_NUMB（KEY項目）
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param comLang 言語コード
	 * @param attNumb 添付ファイル連番
	 * @return WHERE句のインスタンス
	 * @throws Exception 例外
	 */
	private DocWhere getWhere(final String docCode, final int comEdin, final String comLang, final int attNumb) throws Exception {

		// DOC_CODE and COM_LANG are always added, even when null. COM_EDIN and ATT_NUMB are added
		// only when non-negative, so -1 means no filter on that column. For example, ("D1", 3,
		// "00", -1) matches every attachment of edition 3.
		DocWhere docWhere = new DocWhere(dbResFactory);

		// 文書コード
		DocValueInterface valDocCode = context.createValue("DOC_CODE", docCode);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));

		// 編集番号
		if (comEdin >= 0) {
			DocValueInteger valComEdin = context.createValue("COM_EDIN", comEdin);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));
		}

		// 言語コード
		DocValueInterface valComLang = context.createValue("COM_LANG", comLang);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComLang));

		// 添付ファイル連番
		if (attNumb >= 0) {
			DocValueInteger valAttNumb = context.createValue("ATT_NUMB", attNumb);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valAttNumb));
		}

		return docWhere;
	}

	/**
	 * SELECTの第四引数に渡すORDER( ORDER BY句 )を生成する.<br>
	 *
	 * <pre>
	 * 共通的にATT_NUMBとしてOrderしているので、外部からの指定は受け取らずこのメソッドで完結させている。
	 * </pre>
	 *
	 * @return DocOrder
	 * @throws Exception
	 */
	private DocOrder getOrder() throws Exception {

		// Every ordered query in this class sorts by ATT_NUMB alone. Changing this changes the row
		// order all callers see, including both blocks in getDATDABHACPAC.
		DocOrder docOrder = new DocOrder(dbResFactory);
		docOrder.add("ATT_NUMB");

		return docOrder;
	}

	/**
	 * 文書Doc取得Svc（DTS呼び出し用）.<br>
	 *
	 * @return 文書Doc取得Svc、または生成する
	 * @throws Exception 例外
	 */
	protected final SvcDetailListDocumentDatV4 getSvcDetailListDocumentDatV4() throws Exception {
		// Reuses the service registered under this class name. On the first call it creates and
		// registers one, so later calls share that instance.
		SvcDetailListDocumentDatV4 svc =
				(SvcDetailListDocumentDatV4) getSvc(SvcDetailListDocumentDatV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailListDocumentDatV4(context);
			registSvc(SvcDetailListDocumentDatV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * PDF Svc.<br>
	 *
	 * @return PDF Svc、または生成する
	 * @throws Exception 例外
	 */
	protected final SvcDocPdf getSvcDocPdf() throws Exception {
		// The same lazy registration as above, but the instance comes from SvcDocPdfFactory.
		SvcDocPdf svc =
				(SvcDocPdf) getSvc(SvcDocPdf.class.getName());
		if (svc == null) {
			svc = SvcDocPdfFactory.create(context);
			registSvc(SvcDocPdf.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * HTML Svc.<br>
	 *
	 * @return HTML Svc、または生成する
	 * @throws Exception 例外
	 */
	protected final SvcConvertHtmlV4 getSvcConvertHtmlV4() throws Exception {
		// The same lazy registration; the instance is built directly with this context.
		SvcConvertHtmlV4 svc =
				(SvcConvertHtmlV4) getSvc(SvcConvertHtmlV4.class.getName());
		if (svc == null) {
			svc = new SvcConvertHtmlV4(context);
			registSvc(SvcConvertHtmlV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * V文書添付ファイル情報データを取得する.<br>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return テーブル
	 * @throws Exception
	 */
	public final DocDbTable getVDAT(final String docCode, final int comEdin, final int attNumb) throws Exception {

		DocWhere docWhere = getWhere(docCode, comEdin, "00", attNumb);
		DocOrder docOrder = getOrder();

		// T_ODAT is read only when T_DAT yields no rows. The fallback select goes into the same
		// table object built for T_DAT.
		DocDbTable tableVDAT = new DocDbTable(context, "T_DAT");
		select(tableVDAT, "T_DAT", docWhere, null, docOrder);
		if (tableVDAT.getRowCount() <= 0) {
			select(tableVDAT, "T_ODAT", docWhere, null, docOrder);
		}
		return tableVDAT;
	}

	/**
	 * 文書参照情報テーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・3つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @return 条件によって抽出されたテーブル（T_DBR）
	 * @throws Exception
	 */
	public final DocDbTable getDBR(final String docCode, final int comEdin) throws Exception {
		return getDBR(docCode, comEdin, -1);
	}

	/**
	 * 文書参照情報テーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・文書コード（外部キー）が指定のものを抽出する。
	 * ・編集番号が指定のものを抽出する。
	 * ・ATT_NUMBが指定のものを抽出する。
	 * ・4つ以下括弧は段階的に抽出条件をかけていく。
	 * </pre>
	 *
	 * @param docCode 文書コード
	 * @param comEdin 編集番号
	 * @param attNumb 添付ファイル連番
	 * @return 条件によって抽出されたテーブル（T_DBR）
	 * @throws Exception
	 */
	public final DocDbTable getDBR(final String docCode, final int comEdin, final int attNumb) throws Exception {

		DocWhere docWhere = getWhere(docCode, comEdin, "00", attNumb);
		DocOrder docOrder = getOrder();

		DocDbTable tableDBR = new DocDbTable(context, "T_DBR");
		select(tableDBR, tableDBR.getTableName(), docWhere, null, docOrder);
		return tableDBR;
	}

	/**
	 * 文書リビジョンテーブルのデータを抽出する.<br>
	 *
	 * <pre>
	 * 抽出条件<br>
	 * ・リビジョンIDが指定のものを抽出する。
	 * </pre>
	 *
	 * @param docTxcd リビジョンID
	 * @return 条件によって抽出されたテーブル（T_DTX）
	 * @throws Exception
	 */
	public final DocDbTable getDTX(final String docTxcd) throws Exception {

		// Filters on DOC_TXCD only, and the rows are not ordered.
		DocWhere docWhere = new DocWhere(dbResFactory);

		// リビジョンID
		DocValueInterface valDocTxcd = context.createValue("DOC_TXCD", docTxcd);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocTxcd));

		DocDbTable tableDTX = new DocDbTable(context, "T_DTX");
		select(tableDTX, tableDTX.getTableName(), docWhere, null, null);
		return tableDTX;
	}

}
