/*
 * Provides the document service: it stores, copies, cancels and checks business documents, which
 * are kept as main- and sub-language rows in T_DOC plus a common record in T_COM. It renders,
 * validates and defaults their items from the per-form master table and each item's '#'-separated
 * property string. Master, form and restriction tables come through the SvcCache built in the
 * constructor, and related services are created on first use and registered on the base class.
 * Writes call beginTran, then either commitTran, or rollbackTran and a wrapped rethrow. Numeric
 * items are stored as 100-character padded text: beforeExecute pads them, and afterExecute or
 * afterSelect restore display text.
 */
package com.belnonex.pd.svc.doc;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCache;
import com.belnonex.pd.svc.cache.SvcCacheFactory;
import com.belnonex.pd.svc.cominfo.SvcComInfoBean;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlString;
import java.util.Hashtable;
import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlHtmlTable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.slt.SltContext;
import com.belnonex.pd.svc.server.SvcServerMaster;
import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.utl.UtlHtmlCommand;
import java.util.StringTokenizer;
import com.belnonex.pd.doc.DocFormInfoDate;
import com.belnonex.pd.doc.DocFormInfoLong;
import com.belnonex.pd.doc.DocFormInfoReal;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.cominfo.SvcComInfo;
import com.belnonex.pd.svc.cominfo.SvcComInfoFactory;
import com.belnonex.pd.svc.flow.SvcFloCreAct;
import com.belnonex.pd.svc.flow.SvcFloCreActFactory;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.utl.UtlExecute;

/**
 * サービス業務クラス(文書)
 */
public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

	/**
	 * サービスキャッシュクラス
	 * Every cache-backed lookup in this class goes through this field.
	 * This must be set before the control, display or input restriction tables are requested,
	 * since those calls go straight to it.
	 */
	private SvcCache svcCache = null;

	// デフォルトのテキストエリアの桁数
	@Deprecated
	private static final int DEFAULT_COL_SIZE = 80;

	// デフォルトのテキストエリアの行数
	@Deprecated
	private static final int DEFAULT_ROW_SIZE = 5;

	// 自動コード生成の頭文字（接頭辞）
	@Deprecated
	private static final String DOC_ANM_CLAS = "DF";

	// 文書情報テーブルの「コード種別」初期値
  @Deprecated
	public static final String COM_EDIN_INIT = "1";

	// マスタ属性情報テーブルの「属性区分」初期値
	@Deprecated
	public static final String DAT_CLAS_MAIN_INIT = "0";
	/**
	 * DAT_CLAS tells which language row of a document a row holds; the queries in this class
	 * compare it with '0' for the main locale and '1' for the sub locale, the two values of this
	 * pair of constants.
	 */
	@Deprecated
	public static final String DAT_CLAS_SUB_INIT = "1";

	// マスタ属性情報テーブルの「表示順」初期値
	@Deprecated
	private static final String DSP_ORDR_INIT = "100";

	// 文書情報テーブルの「状態区分」
	@Deprecated
	public static final String STA_CLAS_EDIT = "10";
	/**
	 * Status '11' is what setStatusEdit(false) writes and what isEnabledEdit requires before an
	 * edit may start; '10' is written by setStatusEdit(true) and required by checkUpdate before a
	 * save.
	 */
	@Deprecated
	public static final String STA_CLAS_CMPL = "11";
	/**
	 * cancelDocInTran refuses to cancel a document whose STA_CLAS has this value and throws
	 * DOC060-E instead.
	 */
	@Deprecated
	public static final String STA_CLAS_FIN = "90";

	// 文書情報テーブルの「新版管理フラグ」
	private static final String NEW_FLAG_ON = "1";
	/**
	 * NEW_FLAG '1' selects the rows getDocInfoNoCache returns when no edition is given, and the
	 * row copyDocGetFlwCode reads; existRevisionDoc counts rows where it is '0'.
	 */
	@Deprecated
	private static final String NEW_FLAG_OFF = "0";

	// 文書情報・文書属性情報テーブルの「編集フラグ」
	@Deprecated
	private static final String EDT_FLAG_ON = "1";
	/**
	 * setEditFlag writes '1' or '0' from its boolean; isEnabledEdit and checkUpdate both require
	 * '1'.
	 */
	@Deprecated
	private static final String EDT_FLAG_OFF = "0";

	// マスタ属性情報テーブルの「形式用フラグ」
	@Deprecated
	private static final String DSP_FLAG_ON = "1";

	// 文書情報テーブルの「リリースフラグ」
	@Deprecated
	private static final String REL_FLAG_ON = "1";

	// 文書情報テーブルの「削除フラグ」
	@Deprecated
	private static final String DEL_FLAG_OFF = "0";

	// HTML表示用タグ（共通）
	@Deprecated
	public static final String HTML_COMMAND_NAME = "name";
	@Deprecated
	public static final String HTML_COMMAND_INPUT = "input";
	@Deprecated
	public static final String HTML_CMD_NAME_ITEM = "item";
	/**
	 * getHtmlInputText, getHtmlInputList and getHtmlInputTextArea read the same key text ('size',
	 * 'maxlength', 'opt') from UtlHtmlCommand as string literals, not through these constants.
	 */
	@Deprecated
	public static final String CMD_SIZE = "size";
	@Deprecated
	public static final String CMD_MAXLENGTH = "maxlength";
	@Deprecated
	public static final String CMD_OPTION = "opt";

	// マスタ属性情報テーブルの「必須フラグ」
	@Deprecated
	public static final String DIM_RFLG_ON = "1";

	// マスタ属性情報テーブルの「一覧フラグ」
	@Deprecated
	public static final String DIM_NFLG_ON = "1";

	// マスタ属性情報テーブルの「詳細フラグ」
	@Deprecated
	public static final String DIM_LFLG_ON = "1";

	// 文書出力条件情報テーブルの「条件区分」
	@Deprecated
	public static final String DCM_CON_CLAS_ENABLE = "01";
	@Deprecated
	public static final String DCM_CON_CLAS_DISP = "02";

	// 文書リスト外観で使う名前の区切り文字
	@Deprecated
	public static final String DOC_NAME_DELIM = " ";

	// マスタ属性情報テーブル・項目タイプ
	@Deprecated
	public static final String DIM_TYPE_TEXT = "1";
	/**
	 * The only item type that beforeExecute, afterExecute and afterSelect convert; getDocName and
	 * getWhereKeyword test the same value '2' as a literal, and getWhereKeyword also treats type
	 * '4' as a date range.
	 */
	public static final String DIM_TYPE_NUMBER = "2";
	@Deprecated
	public static final String DIM_TYPE_MEMO = "3";
	@Deprecated
	public static final String DIM_TYPE_DATE = "4";

	// 数値長さの定義
	@Deprecated
	public static final int DOC_TEXT_NUMBER_LENGH = 100;
	/**
	 * 79 integer places, the '.' and 20 decimal places add up to DOC_TEXT_NUMBER_LENGH (100), the
	 * width changeNumberZeroSup produces; checkInputMean builds its real-number check from the
	 * same 79 and 20.
	 */
	@Deprecated
	public static final int DOC_TEXT_NUMBER_INT_LENGTH = 79;
	@Deprecated
	public static final int DOC_TEXT_NUMBER_DECIMAL_LENGTH = 20;
	/**
	 * Written between the integer and decimal parts of the padded form; changeNumberUnZeroSup
	 * drops it when nothing follows it and puts a zero before it when nothing precedes it.
	 */
	public static final char DOC_TEXT_NUMBER_DELIM = '.';
	@Deprecated
	public static final char DOC_TEXT_NUMBER_ZERO = '0';

	// 項目意味コードの定義
	@Deprecated
	public static final String IMPUT_MEAN_TEXT = "01"; //テキスト
	@Deprecated
	public static final String INPUT_MEAN_PASWD = "02"; //パスワード
	@Deprecated
	public static final String INPUT_MEAN_MEMO = "03"; //アウトライン
	@Deprecated
	public static final String INPUT_MEAN_HALFSTR = "04"; //文字半角
	@Deprecated
	public static final String INPUT_MEAN_WIDESTR = "05"; //文字全角
	@Deprecated
	public static final String INPUT_MEAN_CAPITAL = "06"; //大文字
	@Deprecated
	public static final String INPUT_MEAN_SMALL = "07"; //小文字
	@Deprecated
	public static final String INPUT_MEAN_HALFKANA = "08"; //カタカナ半角
	@Deprecated
	public static final String INPUT_MEAN_INTEGER = "11"; //整数
	@Deprecated
	public static final String INPUT_MEAN_REAL = "12"; //実数
	@Deprecated
	public static final String INPUT_MEAN_DATE = "21"; //日付
	/**
	 * getHtmlInput dispatches on these codes as string literals: 31 and 33 render SELECT elements,
	 * 32 radio buttons and 34 checkboxes, each built from the choices parsed by getPropSelect.
	 */
	@Deprecated
	public static final String INPUT_MEAN_COMBO = "31"; //選択コンボ
	@Deprecated
	public static final String INPUT_MEAN_RADIO = "32"; //選択ラジオ
	@Deprecated
	public static final String INPUT_MEAN_LIST = "33"; //選択リスト
	@Deprecated
	public static final String INPUT_MEAN_READ = "41"; //読込
	@Deprecated
	public static final String INPUT_MEAN_CHECKBOX = "34"; //チェックボックス
	/**
	 * Code 98 renders as a text input followed by a data-selection link, which appears only when
	 * the item's DAT property is set.
	 */
	@Deprecated
	public static final String INPUT_MEAN_DATA = "98"; //データ共有フォルダ


	// HTML生成用項目文字列のタイプ

	@Deprecated
	public static final String INPUT_TYPE_TEXT = "text";

	/**
	 * getHtmlInputText shows a disabled 'password' field as one '*' per character instead of its
	 * value.
	 */
	@Deprecated
	public static final String INPUT_TYPE_PASWD = "password";

	//マスタ属性情報テーブルの入力項目補助
	// マスタ属性情報テーブルの「デフォルト値」用プレフィックス識別子
	@Deprecated
	public static final String PROP_DEFAULT = "DEF";

	// マスタ属性情報テーブルの「入力範囲」用プレフィックス識別子
	@Deprecated
	public static final String PROP_RANGE = "RNG";

	// マスタ属性情報テーブルの「サイズ」用プレフィックス識別子
	@Deprecated
	public static final String PROP_SIZE = "SIZ";

	// マスタ属性情報テーブルの「読込」用プレフィックス識別子
	@Deprecated
	public static final String PROP_READ = "REA";

	// マスタ属性情報テーブルの「重複」用プレフィックス識別子
	@Deprecated
	public static final String PROP_DUPU = "DUP";

	// マスタ属性情報テーブルの「データ」用プレフィックス識別子
	@Deprecated
	public static final String PROP_DATA = "DAT";

	// プロパティテーブル
	@Deprecated
	private static final String PROP_TABLE[] = {
			PROP_DEFAULT, PROP_RANGE, PROP_SIZE, PROP_READ, PROP_DUPU, PROP_DATA
	};

	// プロパティ区切文字
	@Deprecated
	public static final String PROP_DELIM = "#";

	// キーワードデフォルト名定義
	@Deprecated
	public static final String PROP_COLUMNS_KWD = "COL@";
	/**
	 * getDefaultString compares the DEF segment with these keywords literally. User, company,
	 * section, organization and date defaults are resolved from the account or the clock, PD_FILE
	 * yields an empty string until updatePropPdFile fills in the first attached file name, and any
	 * other text is used as a fixed default.
	 */
	@Deprecated
	public static final String PROP_DEFAULT_USER = "PD_USER";
	@Deprecated
	public static final String PROP_DEFAULT_COMP = "PD_COMP";
	@Deprecated
	public static final String PROP_DEFAULT_SECT = "PD_SECT";
	@Deprecated
	public static final String PROP_DEFAULT_ORGA = "PD_ORGA";
	@Deprecated
	public static final String PROP_DEFAULT_DATE = "PD_DATE";
	@Deprecated
	public static final String PROP_DEFAULT_FILE = "PD_FILE";
	/**
	 * Auto-number keywords are matched with startsWith, because the DEF segment continues with a
	 * comma-separated head, digit count and optional FIXED token, as parsed by getAutoNumber.
	 */
	@Deprecated
	public static final String PROP_DEFAULT_ANDF = "PD_ANDF"; // 自動採番
	@Deprecated
	public static final String PROP_DEFAULT_ANCO = "PD_ANCO"; // 連番
	@Deprecated
	public static final String PROP_DEFAULT_ANCA = "PD_ANCA"; // カテゴリ連番
	@Deprecated
	public static final String AUTO_NUMBER_NUM = "!"; // 自動採番か連番かの数字部分

	// キーワード重複名定義
	@Deprecated
	public static final String PROP_DUPU_DUAL = "PD_DUAL"; // 全重複
	@Deprecated
	public static final String PROP_DUPU_DUDF = "PD_DUDF"; // 文書内重複
	@Deprecated
	public static final String PROP_DUPU_DUCO = "PD_DUCO"; // コード内重複
	/**
	 * checkValueDuplication runs a query only for PD_DUAL and PD_DUDF; a DUP segment naming
	 * PD_DUCO or PD_DUCA returns 0 without checking anything.
	 */
	@Deprecated
	public static final String PROP_DUPU_DUCA = "PD_DUCA"; // カテゴリ内重複

	// 現在の組織コードの組織種別（グループコード）：全一般ユーザ
	@Deprecated
	public static final String GRP_CLAS_SYS = "00";

	// 現在の組織コードの組織種別（グループコード）：属している企業のユーザ
	@Deprecated
	public static final String GRP_CLAS_COM = "10";

	// 現在の組織コードの組織種別（グループコード）：属しているセクターのユーザ
	@Deprecated
	public static final String GRP_CLAS_SEC = "20";

	// 現在の組織コードの組織種別（グループコード）：属している組織のユーザ
	@Deprecated
	public static final String GRP_CLAS_ORG = "30";

	// プロパティ範囲区切文字
	@Deprecated
	public static final String PROP_RANGE_DELIM = ",";

	// プロパティサイズ区切文字
	@Deprecated
	public static final String PROP_SIZE_DELIM = ",";

	// プロパティリスト区切文字
	@Deprecated
	public static final String PROP_SELECT_DELIM = ",";
	/**
	 * getPropSelect splits the choice list on ',' and each choice at its first ':' into value and
	 * label, e.g. 'A:Alpha,B' gives {A, Alpha} and {B, empty}.
	 */
	@Deprecated
	public static final String PROP_SELECT_VAL_DELIM = ":";

	// プロパティデータ列区切文字
	@Deprecated
	public static final String PROP_DATA_COL_DELIM = "+";

	// プロパティ読込区切文字
	@Deprecated
	public static final String PROP_READ_DELIM = ",";
	/**
	 * setReadSelect splits its REA segment on ',' and each column mapping at ':' into document
	 * column and source-table column.
	 */
	@Deprecated
	public static final String PROP_READ_VAL_DELIM = ":";

	// テキストエリア用メモ行頭識別文字
	@Deprecated
	public static final String MEMO_HEAD_DELIM = "#";

	// 範囲検索時のフィールド末尾文字列
	@Deprecated
	public static final String SRH_RANGE_ITEM_FOOT = "_RANGE";

	// キーワード範囲
	@Deprecated
	private Hashtable keywordRangeHash = null;

	// コンテキストパス
	@Deprecated
	private String contextPath = null;

	// モード
	@Deprecated
	private String mode = "";

	// 期限のキーワード名
	@Deprecated
	public static final String LIMIT_ACBNAME_PD_START = "PD_START";
	@Deprecated
	public static final String LIMIT_ACBNAME_PD_END = "PD_END";

	public SvcDoc(DocContext context) throws Exception {
		super(context);
    // The cache is created from the same context the base class receives; every master, form,
    // document-info and restriction lookup in this class reads through it.
    svcCache = SvcCacheFactory.create(context);

	}

	/**
	 * 文書の削除権限を確認します。
	 *
	 * @param docCode 書類コード
	 * @throws Exception 例外
	 */
	@Deprecated
	public void deleteCheck(String docCode) throws Exception {
		// User authority '0' returns at once. Authority '1' passes only when the publicsame
		// property is false and the document's GRP_CGCD equals the user's company code. Every
		// other case, including authority '1' with a different company, reaches the
		// DocAuthorityException at the end.
		String usrAuth = account.getUserAuth();
		String grpCgcd = account.getCompanyCode();

		// システム管理者は常に無条件で許可
		if (usrAuth.equals("0")) {
			return;
		}

		// With publicsame true, even an organization administrator of the same company is refused,
		// because the flag skips the company comparison entirely.
		boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);

		// 組織管理者で全企業公開でない場合、ログインユーザと書類の企業コードを比較
		if (usrAuth.equals("1") && !isPublicSame) {
			// The edition '-1' is parsed by getSvcComInfoBean and handed to
			// SvcComInfo.selectComInfo as the integer -1; the two-argument
			// createDocDocumentException passes the same value.
			SvcComInfoBean comInfo = getSvcComInfoBean(docCode, "-1");

			String flwGrpCgcd = comInfo.getGrpCgcd().getString();

			// 自企業
			if (grpCgcd.equals(flwGrpCgcd)) {
				return;
			}
		}

		// Any other user has no right to delete the document.
		throw new DocAuthorityException(new DocMessage("DOC640-E", new Object[] {docCode}));
	}

	/**
	 * 自動採番文書コードを取得します。
	 *
	 * @return 書類コード
	 * @throws Exception 例外
	 */
	@Deprecated
	public String getAutoDocCode() throws Exception {
		// Codes come from SvcAutoNumber under the class 'DF', the same COM_CLAS value that
		// createSvcComInfoBean writes and getPdfInfoMultiDoc filters on; copyDoc draws its new
		// code the same way.
		return getSvcAutoNumber().getNewCode(DOC_ANM_CLAS);
	}

	/**
	 * 文書情報テーブルのステータスを更新します。
	 *
	 * @param comInfo 文書情報
	 * @param beforeStaClas 変更前状態区分
	 * @throws Exception 例外
	 */
	@Deprecated
	public void updateComInfo(SvcComInfoBean comInfo, String beforeStaClas) throws Exception {
		// Any exception inside the try, including the SVC100-E thrown when no row was updated,
		// rolls the transaction back and is rethrown wrapped by createException with RDB000-E.
		try {

			// トランザクション開始
			beginTran();

			/////////////////////////////////////////
			// 文書情報の取得
			/////////////////////////////////////////
			DocDbRowData comData = comInfo.getComInfo();
			DocValueInterface comCode = comData.getDocValue("COM_CODE");
			DocValueInteger comEdin = (DocValueInteger)comData.getDocValue("COM_EDIN");
			/////////////////////////////////////////
			// 更新
			/////////////////////////////////////////
			DocValueInterface staClas = context.createValue("STA_CLAS");
			// The status condition makes the update conditional: with beforeStaClas '10' the row
			// changes only if it is still in status '10', so a concurrent status change leaves
			// zero rows updated and the call fails. A null beforeStaClas, as setEditFlag passes,
			// drops the condition.
			staClas.setString(beforeStaClas);
			DocWhere docWhere = new DocWhere(context);
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comCode));
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdin));
			if (beforeStaClas != null) {
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, staClas));
			}
			// 更新件数が0件の場合はエラー
			if (getSvcComInfo().updateComInfo(comInfo, docWhere) == 0) {
				throw new DocSvcException("SVC100-E");
			}

			// コミット
			commitTran();

		} catch (Exception e) {

			// ロールバック
			rollbackTran();

			// 例外を再送
			throw createException("update of com information failed.", "RDB000-E", e);
		}
	}

	/**
	 * 文書情報テーブルにデータ登録します。
	 *
	 * @param dbTable DBテーブル
	 * @throws Exception 例外
	 */
	@Deprecated
	public void insertDoc(DocDbTable dbTable) throws Exception {
		// The row is padded by beforeExecute before insert writes T_DOC, then unpadded by
		// afterExecute, so the caller's table holds display values again when the call returns; a
		// failure at any step rolls back and rethrows wrapped.
		try {

			// トランザクション開始
			beginTran();

			// 動的型変換実行
			beforeExecute(dbTable);

			/////////////////////////////////////////
			// 登録
			/////////////////////////////////////////
			insert(dbTable, "T_DOC");

			/////////////////////////////////////////
			// 動的型変換実行
			/////////////////////////////////////////
			afterExecute(dbTable);

			// コミット
			commitTran();

		} catch (Exception e) {

			// ロールバック
			rollbackTran();

			// 例外を再送
			throw createException("update of doc information failed.", "RDB000-E", e);
		}
	}

	/**
	 * 文書情報テーブルを更新します。
	 *
	 * @param dbTable DBテーブル
	 * @throws Exception 例外
	 */
	@Deprecated
	public void updateDoc(DocDbTable dbTable) throws Exception {
		// Same order as insertDoc: numeric items are padded to 100 characters for the write, then
		// restored to display form with the master's DIM_INUM length.
		try {

			// トランザクション開始
			beginTran();

			// 動的型変換実行
			beforeExecute(dbTable);

			/////////////////////////////////////////
			// 更新
			/////////////////////////////////////////
			update(dbTable, "T_DOC");

			/////////////////////////////////////////
			// 動的型変換実行
			/////////////////////////////////////////
			afterExecute(dbTable);

			// コミット
			commitTran();

		} catch (Exception e) {

			// ロールバック
			rollbackTran();

			// 例外を再送
			throw createException("update of doc information failed.", "RDB000-E", e);
		}
	}

	/**
	 * 文書出力前処理を行います。
	 *
	 * @param docTable Docテーブル
	 * @throws Exception 例外
	 */
	@Deprecated
	public void beforeExecute(DocDbTable docTable) throws Exception {

		// マスタ表
		DocDbTable masterTable = getMasterTable(docTable.getString("DOC_MCOD"));

		// 数値項目でゼロ補完を処理する
		masterTable.rowFirst();
		// Only the table's current row is converted: getString and getDocValue read the row under
		// the document table's cursor, while it is the master table that is iterated, one pass per
		// item.
		while(!masterTable.isEndOfRow()) {
			String dbit = masterTable.getString("DIM_DBIT");
			String type = masterTable.getString("DIM_TYPE");
			if (type.equals(DIM_TYPE_NUMBER)) {
				DocValueInterface value = docTable.getDocValue(dbit);
				// The declared length is widened to 100 before setString so it matches the padded
				// form; afterExecute later narrows it back to the master's DIM_INUM.
				value.getTypeInfo().setLength(DOC_TEXT_NUMBER_LENGH); // デフォルト対応
				// Example: '12' becomes 77 zeros, '12', '.', and 20 zeros.
				String zero = changeNumberZeroSup(value.getString());	// ゼロ補完
				value.setString(zero);
			}

			masterTable.rowNext();
		}
	}

	/**
	 * 文書出力後処理を行います。
	 *
	 * @param docTable Docテーブル
	 * @throws Exception 例外
	 */
	@Deprecated
	public void afterExecute(DocDbTable docTable) throws Exception {

		// マスタ表
		DocDbTable masterTable = getMasterTable(docTable.getString("DOC_MCOD"));

		// 数値項目でゼロ、浮動小数点対応、ゼロサプレスを処理する
		masterTable.rowFirst();
		// Reverses beforeExecute for the current row: each numeric item's padded text is stripped
		// by changeNumberUnZeroSup, and its declared length is reset to the master's DIM_INUM
		// before the shorter text is stored.
		while(!masterTable.isEndOfRow()) {
			String dbit = masterTable.getString("DIM_DBIT");
			String type = masterTable.getString("DIM_TYPE");
			if (type.equals(DIM_TYPE_NUMBER)) {
				DocValueInterface value = docTable.getDocValue(dbit);
				String zero = changeNumberUnZeroSup(value.getString());	// ゼロ、浮動小数点対応、ゼロサプレス
				// マスタの登録値で調整
				int len = ((DocValueInteger)masterTable.getDocValue("DIM_INUM")).getValue();
				value.getTypeInfo().setLength(len);
				value.setString(zero);
			}

			masterTable.rowNext();
		}
	}

	/**
	 * 数値項目のゼロ補完を行います。
	 * "-" "."を考慮する
	 * @param str ソースデータ
	 * @return 数値文字列
	 * @throws Exception 例外
	 */
	@Deprecated
	public static String changeNumberZeroSup(String str) throws Exception {

		// null and empty strings are returned unchanged, so an empty numeric item is stored empty
		// rather than as a run of zeros.
		if (str == null || str.length() == 0) {
			return str;
		}

		// 返り値バッファ
		StringBuffer strBuff = new StringBuffer(DOC_TEXT_NUMBER_LENGH);

		// '-'判定
		boolean minus = (str.indexOf("-") >= 0) ? true : false;

		// '.'判定
		String intStr = null, decimalStr = null;
		// The split is at the first '.'; with no '.' the decimal part is empty and is later filled
		// with 20 zeros.
		int index = str.indexOf(".");
		if (index >= 0) {
			intStr = str.substring(0, index);
			decimalStr = str.substring(index + 1, str.length());
		} else {
			intStr = str;
			decimalStr = "";
		}

		// '-'削除
		if (minus) {
			// The sign is written first and counts toward the 79 integer places, so '-12' gets 76
			// padding zeros instead of 77 and the result stays 100 characters. The first character
			// of the integer part is dropped as the sign, so the '-' must lead the input.
			strBuff.append("-");
			intStr = intStr.substring(1, intStr.length());
		}

		// 整数部分ゼロ補完
		while (strBuff.length() < DOC_TEXT_NUMBER_INT_LENGTH - intStr.length())
			strBuff.append(DOC_TEXT_NUMBER_ZERO);

		// 整数部分設定
		strBuff.append(intStr);

		// '.'追加
		strBuff.append(String.valueOf(DOC_TEXT_NUMBER_DELIM));

		// 小数部分設定
		strBuff.append(decimalStr);

		// 小数部分ゼロ補完
		for (int i = 0; i < DOC_TEXT_NUMBER_DECIMAL_LENGTH - decimalStr.length(); i++)
			strBuff.append(DOC_TEXT_NUMBER_ZERO);

		// Worked example: '-12.5' yields '-', 76 zeros, '12', '.', '5' and 19 zeros, 100
		// characters in all. Inputs with more than 79 integer or 20 decimal digits are not cut, so
		// they come out longer than 100.
		return strBuff.toString();
	}

	/**
	 * 文書検索後処理を行います。
	 *
	 * @param docTable Docテーブル
	 * @throws Exception 例外
	 */
	@Deprecated
	public void afterSelect(DocDbTable docTable) throws Exception {

		// マスタ表
		DocDbTable masterTable = getMasterTable(docTable.getString("DOC_MCOD"));

		// 数値項目でゼロ、浮動小数点対応、ゼロサプレスを処理する
		masterTable.rowFirst();
		// Same effect as afterExecute; getDocInfoNoCache calls it once per row after moving the
		// cursor, because it converts only the current row.
		while(!masterTable.isEndOfRow()) {
			String dbit = masterTable.getString("DIM_DBIT");
			String type = masterTable.getString("DIM_TYPE");
			if (type.equals(DIM_TYPE_NUMBER)) {
				DocValueInterface value = docTable.getDocValue(dbit);
				String zero = changeNumberUnZeroSup(value.getString());	// ゼロ、浮動小数点対応、ゼロサプレス
				// マスタの登録値で調整
				int len = ((DocValueInteger)masterTable.getDocValue("DIM_INUM")).getValue();
				value.getTypeInfo().setLength(len);
				value.setString(zero);
			}

			masterTable.rowNext();
		}
	}

	/**
	 * 数値項目のゼロ、浮動小数点対応、ゼロサプレスを行います。
	 * "-" "."を考慮する
	 * @param str ソースデータ
	 * @return 数値文字列
	 * @throws Exception 例外
	 */
	@Deprecated
	public static String changeNumberUnZeroSup(String str) throws Exception {

		// Null or empty input is returned unchanged.
		if (str == null || str.length() == 0)
			return str;

		// A '-' anywhere marks the value negative, and the scan then starts at position 1,
		// treating position 0 as the sign.
		boolean minus = (str.indexOf("-") >= 0) ? true : false;
		int start, end;
		// start stops at the first non-zero character after the sign and end at the last one; for
		// a padded value these are the leading significant digit (or the '.') and the last
		// significant decimal digit (or the '.').
		for (start = (minus) ? 1 : 0; start < str.length(); start++) {
			if (str.charAt(start) != DOC_TEXT_NUMBER_ZERO)
				break;
		}
		for (end = str.length() - 1; end >= 0; end--) {
			if (str.charAt(end) != DOC_TEXT_NUMBER_ZERO)
				break;
		}
		// start equals end only when both stop on the '.', meaning every digit is zero; e.g. 79
		// zeros, '.', 20 zeros returns '0'.
		if (start == end) // 0の時
			return "0";
		// Example: 77 zeros + '12.' + 20 zeros gives '12.', which the trailing-'.' rule turns into
		// '12'; 78 zeros + '0.5' + 19 zeros gives '.5', which becomes '0.5'; the padded '-12.5'
		// comes back as '-12.5'.
		String retStr = str.substring(start, end + 1);
		if (retStr.charAt(0) == DOC_TEXT_NUMBER_DELIM)// 浮動小数点
			retStr = "0" + retStr;

		if (retStr.charAt(retStr.length() - 1) == DOC_TEXT_NUMBER_DELIM)// 整数
			retStr = retStr.substring(0, retStr.length() -1);

		if (minus)
			retStr = "-" + retStr;

		return retStr;
	}

	/**
	 * 文書複製の前に、コピー元文書に関連するフローコードを取得します。
	 *
	 * @param fromDocCode コピー元文書コード
	 * @return フローコード
	 * @throws Exception 例外
	 */
	@Deprecated
	public String copyDocGetFlwCode(String fromDocCode) throws Exception {

    // 文書情報
    DocDbTable comTable = new DocDbTable(context, "T_COM");

    // 新版の文書情報を検索（シングルクォートはエスケープする）
    StringBuffer strSql = new StringBuffer();
    // Quotes in the code are doubled so it stays one SQL literal, and only the row flagged
    // NEW_FLAG '1' is selected; its COM_EDIN is the edition handed to the binding service.
    strSql.append(           " select * from T_COM where " +
                             "COM_CODE='" + (fromDocCode == null ? null : fromDocCode.replace("'", "''")) + "'" +
                             " and " +
                             "NEW_FLAG = '" + NEW_FLAG_ON + "' ");
    docSqlExecuter.executeQuery(strSql.toString(), comTable);

    comTable.rowFirst();

    // With no such row the method returns null without asking the binding service.
    if(!comTable.isEndOfRow()){
      // 文書のフローコードを取得
      SvcDocBid svcDocBid = SvcDocBidFactory.create(context);
      return svcDocBid.getFlowCodeByDocCode(fromDocCode, comTable.getString("COM_EDIN"));

    }else{
      // 文書情報が無い場合
      return null;
    }
  }

	/**
	 * 文書複製を行います。
	 *
   * @param flwCode   フローコード
	 * @param fromDocCode コピー元文書コード
   * @param fromComEdin コピー元文書のリビジョン
	 * @param copyAtaFlg 添付物をコピーする場合にtrue
	 * @param catCode コピー先カテゴリ
	 * @return 業務文書コード
	 * @throws Exception 例外
	 */
	@Deprecated
	public String copyDoc(String flwCode, String fromDocCode, String fromComEdin, boolean copyAtaFlg, String catCode)
			throws Exception {

		// A null source code returns null before any transaction is opened or log line written.
		if (fromDocCode == null)
			return null;

		context.getSysLog().write("書類コピー実行 書類コード=" + fromDocCode);

		try {
			// トランザクション開始
			beginTran();

			/////////////////////////////////////////
			// コピー元データ抽出
			/////////////////////////////////////////
			// 文書情報
		  DocDbTable comTable = new DocDbTable(context, "T_COM");

			// 業務文書
			DocDbTable table = getDocInfo(fromDocCode);

			// 業務文書が見つからない場合は何もしない
			if (table.getRowCount() < 2) {
				// The source needs both language rows: getDocInfo with an empty edition returns
				// the NEW_FLAG '1' rows ordered by DAT_CLAS, main row first. Fewer than two rows
				// means nothing is copied; the empty transaction is committed and null returned.
				commitTran();
				return null;
			}

			/////////////////////////////////////////
			// 業務文書番号の自動採番
			/////////////////////////////////////////
			String newCode = getSvcAutoNumber().getNewCode(DOC_ANM_CLAS);

			/////////////////////////////////////////
			// コピーを文書情報に登録
			/////////////////////////////////////////
			comTable.addRowData();

			// コピー元の値を設定
			setOtherTable(table, comTable);

			// 自動採番
			comTable.setString("COM_CODE", newCode);
			// The copy always starts at edition 1 under the newly drawn code, whatever edition the
			// source had.
			comTable.setString("COM_EDIN", "1");

			// 名称の先頭にコピー時の付加文字列を追加
			comTable.setString("COM_NAMM", UtlString.n2s(context.getResource(context.getMainLocale()).getValue("/str/copy/addchar")) + comTable.getString("COM_NAMM"));
			// Each language's name is prefixed with the /str/copy/addchar resource of that same
			// locale, the main name from the main locale and the sub name from the sub locale.
			comTable.setString("COM_NAMS", UtlString.n2s(context.getResource(context.getSubLocale()).getValue("/str/copy/addchar")) + comTable.getString("COM_NAMS"));

      // 公開フラグ設定がONであればリリースフラグをONとしておく
			String opnFlag = context.getProperty().getValue("/common/opnflag");
			// REL_FLAG becomes '1' only when /common/opnflag is '1'; otherwise the value copied
			// from the source stays.
			if(opnFlag.equals("1")){
				comTable.setString("REL_FLAG", "1");
			}

			// INSERT文実行
			getSvcComInfo().insertComInfo(new SvcComInfoBean(comTable.getRowInfomation()));

			/////////////////////////////////////////
			// コピーを文書に登録
			/////////////////////////////////////////
			// 業務文書国際化登録
			UtlLocale nowLocale = context.getResLocale();
			// The context locale is switched to the main locale for the first T_DOC table and to
			// the sub locale for the second, then restored to the saved resource locale; the
			// source cursor is advanced between them so each new row copies its own language row.
			context.setLocale(context.getMainLocale());
			DocDbTable docTable = new DocDbTable(context, "T_DOC");
			docTable.addRowData();
			setOtherTable(table, docTable);
			docTable.setString("DOC_CODE", newCode);
			docTable.setString("COM_EDIN", "1");
			// insertDoc calls beginTran and commitTran again inside this transaction, and pads the
			// numeric items of the new row before writing it.
			insertDoc(docTable);

			// 副言語の行に移動
			table.rowNext();

			context.setLocale(context.getSubLocale());
			docTable = new DocDbTable(context, "T_DOC");
			docTable.addRowData();
			setOtherTable(table, docTable);
			docTable.setString("DOC_CODE", newCode);
			docTable.setString("COM_EDIN", "1");
			insertDoc(docTable);

			context.setLocale(nowLocale);

			/////////////////////////////////////////
			// コピーの報告書・添付文書の登録
			/////////////////////////////////////////
			// 添付物をコピーする場合
			if(copyAtaFlg){
				// docTable here is the sub-language table, whose DOC_MCOD was copied from the
				// source. Attachments are copied only when copyAtaFlg is true, while related
				// documents, flow bindings, report data and HTML data below are always copied.
				getSvcDocDat().copyDat(fromDocCode,fromComEdin ,newCode,comTable.getString("COM_EDIN"),catCode,docTable.getString("DOC_MCOD"));
			}

			/////////////////////////////////////////
			// コピーを関連文書に登録
			/////////////////////////////////////////
			getSvcDocDre().copyDre(fromDocCode, newCode);

			/////////////////////////////////////////
			// コピーを業務-文書バインドに登録
			/////////////////////////////////////////
			getSvcDocBid().copyBid(flwCode, fromDocCode, fromComEdin, newCode, comTable.getString("COM_EDIN"));

			/////////////////////////////////////////
			// コピーの報告書・htmlの登録
			/////////////////////////////////////////
			getSvcDocDat().copyInfDat(fromDocCode,fromComEdin ,newCode,comTable.getString("COM_EDIN"));
			getSvcDocDat().copyInfHtmlDat(fromDocCode,fromComEdin ,newCode,comTable.getString("COM_EDIN"));

			// コミット
			commitTran();

			// The new code is returned only after every copy has committed; any failure rolls back
			// and is rethrown wrapped as RDB000-E.
			return newCode;

		} catch (Exception e) {

			// ロールバック
			rollbackTran();

			// 例外を再送
			throw createException("insert of doc information failed.", "RDB000-E", e);

		}
	}

	/**
	 * 添付物も含めて文書複製を行います。
	 *
   * @param flwCode   フローコード
	 * @param fromDocCode コピー元書類コード
   * @param fromComEdin コピー元文書のリビジョン
	 * @param catCode コピー先カテゴリ
	 * @return 業務文書コード
	 * @throws Exception 例外
	 */
	@Deprecated
	public String copyDoc(String flwCode, String fromDocCode, String fromComEdin, String catCode)
			throws Exception {
		// This overload always copies attachments.
		return copyDoc(flwCode, fromDocCode, fromComEdin, true, catCode);
	}

	/**
	 * 改訂版作成可能かを返却します。
	 *
	 * @param comInfo 対象文書の文書情報
	 * @return true:可 false:不可
	 * @throws Exception 例外
	 */
	@Deprecated
	public boolean isEnabledRevision(SvcComInfoBean comInfo) throws Exception {

		// checkRevision throws when a revision is already in progress or the document is
		// abolished; that exception, and any other, makes this method return false. Otherwise the
		// answer depends on a flow binding existing for the current edition.
		try{
			checkRevision(comInfo.getComCode().getString());

			// フローが取得できる場合のみ可
			if (getSvcDocBid().getFlowCodeByDocCode(comInfo.getComCode().getString(), comInfo.getComEdin().getString()) != null) {
				return true;
			}

			return false;

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 	改訂版作成対象の文書かをチェックします。
	 * @param docCode 業務文書コード
	 * @throws Exception 例外
	 */
	@Deprecated
	public void checkRevision(String docCode) throws Exception {

		// Both cases throw DOC040-E through the two-argument createDocDocumentException, whose
		// message carries the document's name in the current locale, or its code when no common
		// record is found.
		if (existRevisionDoc(docCode)) {
			// 再改定
			createDocDocumentException("DOC040-E", docCode);
		}
		if (existAbolitionDoc(docCode)) {
			// 廃止
			createDocDocumentException("DOC040-E", docCode);
		}
	}

	/**
	 * 　新版の業務文書IDが存在しないかをチェックします。
	 * @param docCode 業務文書コード
	 * @param comEdin 業務文書Version
	 * @throws Exception 例外
	 */
	@Deprecated
	public void checkRevisionNewComEdin(String docCode, int comEdin) throws Exception {

		// Counts V_DOCDTL rows with this code and edition; one or more means the edition already
		// exists, and DOC040-E is thrown with the edition used for the name lookup.
		DocValueInterface valDocCode = context.createValue("DOC_CODE");
		DocValueInteger   valComEdin = (DocValueInteger)context.createValue("COM_EDIN");
		valDocCode.setString(docCode);
		valComEdin.setValue(comEdin);

		DocWhere docWhere = new DocWhere(dbResFactory);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));
		int recordCount = getDocCount("V_DOCDTL", docWhere);

		if (recordCount > 0) {
			// 既に存在する
			createDocDocumentException("DOC040-E", docCode, String.valueOf(comEdin));
		}
	}

	/**
	 * 書類状態を解除完了に更新します。
	 * @param docCode 業務文書コード
	 * @param comEdin 業務文書Version
	 * @throws Exception 例外
	 */
	@Deprecated
	public void cancelDoc(String docCode, String comEdin) throws Exception {

		// Wraps cancelDocInTran in its own transaction; cancelDocInTran itself expects the caller
		// to have one open.
		try {
			// トランザクション開始
			beginTran();

			// 書類状態を解除完了に更新
			cancelDocInTran(docCode, comEdin);

			// コミット
			commitTran();

		} catch (Exception e) {

			// ロールバック
			rollbackTran();

			// 例外を再送
			throw createException("insert of doc information failed.", "RDB000-E", e);
		}
	}





	/**
	 * 関連文書取消処理 辞書に登録された文書が取り消された時に実行される。
	 *
	 * @param newDocCode 辞書に登録されている文書番号
	 * @param newComEdin 辞書に登録されている文書版数
	 * 例外
	 */
	@Deprecated
	public void cancelDocInTran(String newDocCode, String newComEdin)
		throws Exception {
			//改版中の文書があるか？

		if( !existRevisionDoc(newDocCode) ) {
			//改版中の文書がないので、処理不要。

			return;
		}

		//文書情報を取得する

		DocDbTable docTable = getDocInfo(newDocCode, newComEdin);
		// getDocInfo returns cached rows, and both language rows are expected, so a null table or
		// fewer than two rows throws APP050-E with the code.
		if(docTable==null || docTable.getRowCount()<2) {
			//文書情報が取得できない場合はエラー

			String[] msg = {newDocCode};
			createDocDocumentException("APP050-E", msg);
		}

		//ステータスが"90"の文書は取り消せない

		if (docTable.getString("STA_CLAS").equals("90")) {
			// A document in status '90' throws DOC060-E, and nothing is deleted.
			createDocDocumentException("DOC060-E",newDocCode,String.valueOf(newComEdin));
		}
		
		//文書削除処理
		//条件
		DocWhere docWhere = new DocWhere(context);
		DocValueInterface valDocCode = context.createValue("DOC_CODE");
		DocValueInteger valComEdin = (DocValueInteger)context.createValue("COM_EDIN");
		valDocCode.setString(newDocCode);
		// COM_EDIN is set from the string and read back with getValue for deleteComInfo, so
		// newComEdin must be an integer string.
		valComEdin.setString(newComEdin);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
		// Removes every T_DOC row with this code and edition, i.e. both language rows, then the
		// common record, then the document's data through SvcDocDat.cancelDat, all inside the
		// caller's transaction.
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComEdin));
		//削除
		delete("T_DOC",docWhere);

		//共通情報を削除
		getSvcComInfo().deleteComInfo(newDocCode, valComEdin.getValue());

		//文書データを取り消す
		getSvcDocDat().cancelDat(newDocCode,newComEdin);
	}

	/**
	* 共通情報が編集されたときに通知される。<br>
	* 編集フラグを更新する。<br>
	*
	* @param String docCode 辞書に登録されている文書番号
	* @param String comEdin 辞書に登録されている文書版数
	* @param boolean isEdit 編集フラグ（true:編集されたとき、false:編集されていない）
	*
	* 例外
	*/
	@Deprecated
	public void setEditFlag(String docCode, String comEdin, boolean isEdit) throws Exception{
		// createDocDocumentException always throws, so the lines after the null check run only
		// with a record that was found.
		SvcComInfoBean comInfo = getSvcComInfoBean(docCode, comEdin);
		if(comInfo == null){
			String[] msg = {docCode};
			createDocDocumentException("APP050-E", msg);
		}
		comInfo.getEdtFlag().setString(isEdit ? "1" : "0");
		// Passing null skips the status condition in updateComInfo, so the flag is written
		// whatever the current status is; updateComInfo runs its own transaction.
		updateComInfo(comInfo, null);
	}

	/**
	 * テーブルの内容を他のテーブルに取り入れる。<br>
	 * どの属性にも合致しない場合は、変換なく取り入れる。
	 * @param     srcTable 元となるDocDbTable
	 * @param     distTable 取り入れ先となるDocDbTable
	 */
	@Deprecated
	private void setOtherTable(DocDbTable srcTable, DocDbTable distTable) throws Exception {
		// Columns are driven by the destination's column list, and each is read from the source
		// under the same name, so the source must have every destination column.
		String[] cols = distTable.getColumns();	//取り入れ先の列の名前の配列
		for(int i=0;i<cols.length;i++) {
			//日付関係は日付として取り込む。
			if(srcTable.getDocValue(cols[i]) instanceof DocValueDate) {
				// Date and date-time values are copied as Date objects, so the value is kept
				// without a round trip through text.
				Date dt = ((DocValueDate)srcTable.getDocValue(cols[i])).getValue();
				((DocValueDate)distTable.getDocValue(cols[i])).setValue(dt);
			}//日時の場合
			else if(srcTable.getDocValue(cols[i]) instanceof DocValueDateTime) {
				Date dt = ((DocValueDateTime)srcTable.getDocValue(cols[i])).getValue();
				((DocValueDateTime)distTable.getDocValue(cols[i])).setValue(dt);
			}//半角カナ可を判定
			else if(srcTable.getDocValue(cols[i]) instanceof DocValueString) {
				// The half-width katakana permission is copied before the string, so the
				// destination's type info already allows it when the value is set; it is only ever
				// switched on here, never off.
				if( ((DocFormInfoString)srcTable.getDocValue(cols[i]).getTypeInfo()).isHalfKanaPerm() ) {
					((DocFormInfoString)distTable.getDocValue(cols[i]).getTypeInfo()).setHalfKanaPerm(true);
				}
				//getStringとsetStringを用いる
				distTable.setString(cols[i], srcTable.getString(cols[i]));
			}
			else {
				//その他の属性は文字列として取り込む
				distTable.setString(cols[i], srcTable.getString(cols[i]));
			}
			}
	}

	/**
	 *  キャッシュで高速に文書内容を取得する<br>
	 *  変更があった場合は、呼び出し元で removeDocInfoCache を呼び出し、<br>
	 *  情報キャッシュを更新すること<br>
	 *
	 * @param String docCode 辞書に登録されている文書番号
	 * @param String comEdin 辞書に登録されている文書版数<br>
	 *                       文書版数が存在しない場合(新規)は空文字列("") を与えること<br>
	 * @return DocDbTable    文書内容
	 * 例外
	 */
	@Deprecated
	public DocDbTable getDocInfo(String docCode, String comEdin) throws Exception{
		// copyDoc and cancelDocInTran read through this cached path; the cache decides when to
		// load, and removeDocInfoCache evicts an entry.
		return this.svcCache.getDocInfo(docCode, comEdin);
	}

	/**
	 *  文書内容と文書データのキャッシュを削除する<br>
	 *
	 * @param String docCode 辞書に登録されている文書番号
	 * @param String comEdin 辞書に登録されている文書版数
	 * 例外
	 */
	@Deprecated
	public void removeDocInfoCache(String docCode, String comEdin) throws Exception {
		// The document-info and data-info entries are removed under the same {docCode, comEdin}
		// key, so a caller that changed a document clears both together.
		String[] optionKeys = {docCode, comEdin};
		svcCache.removeCacheObject("getDocInfo", optionKeys);
		svcCache.removeCacheObject("getDatInfo", optionKeys);
	}

	/**
	 *  キャッシュを使わずに文書内容をDBから取得する<br>
	 *
	 * @param String docCode 辞書に登録されている文書番号
	 * @param String comEdin 辞書に登録されている文書版数<br>
	 *                       空文字列の場合は新規のデータを取得する
	 * @return DocDbTable  文書内容
	 * 例外
	 */
	@Deprecated
	public DocDbTable getDocInfoNoCache(String docCode, String comEdin) throws Exception{
		try {
			DocWhere docWhere = new DocWhere(dbResFactory);
			DocValueInterface valDocCode = context.createValue("DOC_CODE");
			valDocCode.setString(docCode);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
			// comEdin must not be null: an empty string selects the NEW_FLAG '1' rows, and any
			// other text selects that edition.
			if( comEdin.length() > 0 ) {
				DocValueInterface valComEdin = context.createValue("COM_EDIN");
				valComEdin.setString(comEdin);
				docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));
			} else {
				DocValueInterface valNewFlg = context.createValue("NEW_FLAG");
				valNewFlg.setString("1");	// 新規のデータ
				docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valNewFlg));
			}

			//ORDER by
			DocOrder docOrder = new DocOrder(context);
			// Ordering by DAT_CLAS keeps the main-language row ('0') first and the sub row second,
			// the order copyDoc and the common-record update methods rely on when they read the
			// first row as main and the second as sub.
			docOrder.add("DAT_CLAS");

			DocDbTable resultTable = new DocDbTable(context, "V_DOCDTL");
			List resList = new ArrayList();
			select(resList,resultTable.getTableName(),docWhere.toDbString(),docOrder.toDbString());

			if( resList.size() >0 ) {
				// The DOC_MCOD of the first row selects the master table, whose DIM_IMEA '08'
				// items get half-width katakana permission on the result columns before any value
				// is stored.
				String docMcod = (String)((UtlHashMap)resList.get(0)).get("DOC_MCOD");
				DocDbTable master = getMasterTable(docMcod);
				master.rowFirst();
				while( !master.isEndOfRow() ) {
					String dimDbit = master.getString("DIM_DBIT");
					String dimImea = master.getString("DIM_IMEA");
					if( dimImea.equals("08") ) {
						((DocFormInfoString)resultTable.getColumnInfo(dimDbit)).setHalfKanaPerm(true);
					}
					master.rowNext();
				}
				Iterator ite = resList.iterator();
				while(ite.hasNext()){
					UtlHashMap map = (UtlHashMap)ite.next();
					resultTable.addRowData();

					// 列の名前を持ってくる
					Enumeration keys = map.keys();
					while(keys.hasMoreElements()) {
						String key = (String)keys.nextElement();
						Object value = map.get(key);
						// Values are copied key by key from each map; non-empty values of date or
						// date-time columns are stored as Date objects, and everything else,
						// including empty strings and nulls, goes through setString.
						DocValueInterface docValue = resultTable.getDocValue(key);
						// 日付型の場合は日付として設定する
						if( value != null && !value.equals("") && docValue instanceof DocValueDateTime ) {
							//日時の場合
							((DocValueDateTime)docValue).setValue((Date)value);
						} else if( value != null && !value.equals("") && docValue instanceof DocValueDate ) {
							((DocValueDate)docValue).setValue((Date)value);
						} else { //その他は文字列として設定する
							// The cast expects the select to deliver non-date values as String
							// objects.
							docValue.setString((String)value);
						}
					}
				}
				resultTable.rowFirst();
			}

			// 検索後処理を各行に対して行う
			while(!resultTable.isEndOfRow()) {
				// afterSelect converts only the row under the cursor, so it is called once per
				// row; the padded numeric text from the database becomes display text with the
				// master's length.
				afterSelect(resultTable);
				resultTable.rowNext();
			}
			// The cursor is left on the first row for the caller; with no matching rows the table
			// is simply empty.
			resultTable.rowFirst();

			return resultTable;
		} catch(Exception e) {
			throw createException("getting of doc information failed.",
						"RDB000-E"
						,e);
		}
	}

	/**
	 *  NEW_FLAGが"0"の文書が存在するかどうかを判定する
	 *
	 * @param String docCode 辞書に登録されている文書番号
	 * @return boolean      該当する文書があるかどうか
	 * 例外
	 */
	@Deprecated
	public boolean existRevisionDoc(String docCode) throws Exception {
		// True when V_DOCDTL has any row for the code with NEW_FLAG '0'; cancelDocInTran returns
		// early when this is false, and checkRevision treats true as an error.
		try {
			DocValueInterface valDocCode	= context.createValue("DOC_CODE");
			DocValueInterface valNewFlg	= context.createValue("NEW_FLAG");
			valDocCode.setString(docCode);
			valNewFlg.setString("0");

			DocWhere docWhere = new DocWhere(dbResFactory);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valNewFlg));

			if( getDocCount("V_DOCDTL", docWhere) > 0 ) {
				return true;
			} else {
				return false;
			}
		} catch(Exception e) {
			throw createException("getting of doc information failed.",
						"RDB000-E"
						,e);
		}
	}

	/**
	 * 廃止されている文書であるかどうかの判定を行う。
	 * <br>"ABO_FLAG" が"1" または"2" の場合はtrueを返す。
	 * @return true:廃止されている  false：廃止されていない
	 * @param    docCode 文書コード
	 */

	@Deprecated
	public boolean existAbolitionDoc(String docCode) throws Exception {
		try {
			DocValueInterface valComCode = context.createValue("COM_CODE");
			valComCode.setString(docCode);
			DocWhere docWhere = new DocWhere(dbResFactory);
			docWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,valComCode));

			// The two ABO_FLAG comparisons are joined by OR in their own DocWhere, and that group
			// is ANDed with the code, so the query asks for the code with ABO_FLAG '1' or '2'.
			DocWhere aboWhere = new DocWhere(dbResFactory);
			DocValueInterface valAboFlgUnder = context.createValue("ABO_FLAG");
			valAboFlgUnder.setString("1");
			DocValueInterface valAboFlgFinish = context.createValue("ABO_FLAG");
			valAboFlgFinish.setString("2");

			aboWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,valAboFlgUnder));
			aboWhere.or(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,valAboFlgFinish));
			docWhere.and(aboWhere);

			// Counts T_COM rows rather than V_DOCDTL, so an abolition flag on any edition of the
			// code counts.
			if( getRecCount("T_COM", docWhere) > 0 ) {
				return true;
			}
			else {
				return false;
			}
		}  catch (Exception e) {
			throw createException("existAbolition doc failed.","RDB000-E",e);
		}
	}

	/**
	 *  キャッシュで高速に文書内容を取得する<br>
	 *  変更があった場合は、呼び出し元で removeDocInfoCache を呼び出し、<br>
	 *  情報キャッシュを更新する<br>
	 *
	 * @param String	docCode 辞書に登録されている文書番号
	 * @return DocDbTable	文書内容
	 * 例外
	 */
	@Deprecated
	public DocDbTable getDocInfo(String docCode) throws Exception{
		// An empty edition asks the cache for the newest data of the code.
		return getDocInfo(docCode,"");
	}

	@Deprecated
	public int getDocCount() throws Exception {
		// Counts every row of V_DOCDTL, with no condition.
		return getRecCount("V_DOCDTL");
	}

	@Deprecated
	public int getDocCount(String tableName, DocWhereInterface docWhere) throws Exception{
		// existRevisionDoc and checkRevisionNewComEdin call this with V_DOCDTL conditions.
		return getRecCount(tableName, docWhere);
	}

	/**
	 * 文書情報の初期格納<br>
	 * 加工：必要なもののみ
	 * @return SvcComInfoBean
	 * @param  docMCod       文書マスタ文書番号
	 * 例外
	 */
	@Deprecated
	public SvcComInfoBean createSvcComInfoBean(String docMCod) throws Exception{
		// Builds an unsaved common record for a new document: empty code, edition 1, class 'DF',
		// and both edition labels taken from the master's DOC_FEDI; insertSvcComInfoBean fills in
		// the rest once the document rows exist.
		try {
			//T_COM用のDocDbTableを生成
			DocDbTable comTable = new DocDbTable(context, "T_COM");
			comTable.addRowData();
			DocDbRowData comData = comTable.getRowInfomation();
			//ID_CODE（辞書に登録されたコード）
			comData.setString("COM_CODE", "");
			//ID_EDIN（辞書に登録された版数）
			comData.setString("COM_EDIN", "1");
			//区分
			comData.setString("COM_CLAS", "DF");
			
			DocDbTable domTable = getDomTable(docMCod);
			//文書マスタのDOC_FEDIをCOM_EDIMに設定する
			comData.setString("COM_EDIM", domTable.getString("DOC_FEDI"));
			//文書マスタのDOC_FEDIをCOM_EDISに設定する
			comData.setString("COM_EDIS", domTable.getString("DOC_FEDI"));

			// SvcComInfoBeanに変換
			return new SvcComInfoBean(comData);

		} catch (Exception e) {
			throw createException("creating of new common informations failed.",
								  "RDB000-E",
								  e);
		}
	}

	/**
	 *  キャッシュを参照して<br>
	 *  ＤＢ内の表示名称を取得する<br>
	 * @param DocDbRowData docData 文書データ
	 * @param boolean languageMain 主表示言語の場合は true, 従表示言語の場合は false
	 * @return String	文書表示名称（言語は引数によって切り替わる）
	 * 例外
	 */
	@Deprecated
	public String getComInfoDocName(DocDbRowData docData, boolean languageMain) throws Exception {
		// Builds the name from the master items flagged DIM_NFLG '1' of this single document row,
		// as getDocName does.
		return getDocName(getMasterTable(docData.getString("DOC_MCOD")), docData, languageMain);
	}

	/**
	 *  キャッシュを参照して文書マスタ内の表示名称を取得する<br>
	 *
	 * @param docMCod 文書マスタ文書コード
	 * @param languageMain 主表示言語の場合は true, 従表示言語の場合は false
	 *
	 * @return String マスタ文書表示名称（言語は引数によって切り替わる）
	 * 例外
	 */
	@Deprecated
	public String getComMasName(String docMCod, boolean languageMain) throws Exception {

		// The name comes from the master document's own common record in the cache, not from any
		// document's items.
		SvcComInfoBean masComInfo = getMasterComInfo(docMCod);

		return languageMain ? masComInfo.getComNamm().getString():masComInfo.getComNams().getString();
	}

	/**
	 * コンポーネントの共通情報の更新(新規)<br>
	 * （新規の場合）
	 * @param     SvcComInfoBean comInfo 文書情報
	 * @param    docTable      文書DocDbTable
	 * @param    isSubFlow     従フロー作成フラグ
	 * 例外
	 */
	@Deprecated
	public void insertSvcComInfoBean(SvcComInfoBean comInfo, DocDbTable docTable, boolean isSubFlow) throws Exception {
		// docTable must hold the main-language row first and the sub-language row second; the
		// cursor is moved to read both names and is left back on the first row.
		try {
			//マスタ文書の情報を取得

			SvcComInfoBean masComInfo = getMasterComInfo(docTable.getString("DOC_MCOD"));
			DocDbTable domTable = getDomTable(docTable.getString("DOC_MCOD"));
			DocDbRowData comData = comInfo.getComInfo();
			//ID コード
			comData.setString("COM_CODE", docTable.getString("DOC_CODE"));
			//文書表示名称（主言語は1行目、従言語は2行目から取得する）
			docTable.rowFirst();

			// Each name is built by getDocName from its own row; an empty result falls back to the
			// master document's name for that locale.
			String comNamm = UtlString.n2s(getDocName(getMasterTable(docTable.getString("DOC_MCOD")),  docTable.getRowInfomation(),true));
			docTable.rowNext();
			String comNams = UtlString.n2s(getDocName(getMasterTable(docTable.getString("DOC_MCOD")),  docTable.getRowInfomation(),false));
			docTable.rowFirst();

			//名称がない場合は文書マスタの表示名称を使う
			if(comNamm.equals("")) {
				comNamm = masComInfo.getComNamm().getString();
			}
			if(comNams.equals("")) {
				comNams = masComInfo.getComNams().getString();
			}
			//表示名称（mainLocaleの言語）
			comData.setString("COM_NAMM", comNamm);
			//表示名称（subLocaleの言語）
			comData.setString("COM_NAMS", comNams);
			//編集ステータス
			setStatusEdit(comData, false);
			//グループ会社コード
			comData.setString("GRP_CGCD", context.getAccount().getCompanyCode());
			// The record is then set to a fresh state: complete with no editor via
			// setStatusEdit(false), company from the account, display order 100, NEW_FLAG '0',
			// editable, displayed, not deleted or abolished, REL_FLAG from the master's DOC_RFLG
			// and SUF_FLAG from isSubFlow. Nothing is written to the database here.
			comData.setString("COM_TYMD", null);
			//データ表示順
			comData.setString("DSP_ORDR", "100");
			//新版フラグ
			comData.setString("NEW_FLAG", "0");
			//データ編集フラグ：編集可
			comData.setString("EDT_FLAG", "1");
			//表示フラグ
			comData.setString("DSP_FLAG", "1");
			//関連フラグ
			comData.setString("REL_FLAG", domTable.getString("DOC_RFLG"));
			//文書削除フラグ
			comData.setString("DEL_FLAG", "0");
			//廃止フラグ
			comData.setString("ABO_FLAG", "0");
			//従フロー作成フラグ
			comData.setString("SUF_FLAG", isSubFlow ? "1" : "0");
			comData.setString("UCC_FLAG", "0");

		} catch (Exception e) {
			throw createException("updating of new common informations failed.",
								  "RDB000-E",
								  e);
		}
	}

	/**
	 * コンポーネントの共通情報の更新<br>
	 * @param     SvcComInfoBean comInfo 文書情報
	 * @param    docTable      文書DocDbTable
	 * 例外
	 */
	@Deprecated
	public void updateSvcComInfoBean(SvcComInfoBean comInfo, DocDbTable docTable) throws Exception {
		// Refreshes only the two names and resets the edit status to complete; the same
		// main-then-sub row order is required, and the cursor ends on the first row.
		try {
			SvcComInfoBean masComInfo = getMasterComInfo(docTable.getString("DOC_MCOD"));
			DocDbRowData comData = comInfo.getComInfo();

			//文書表示名称（主言語は1行目、従言語は2行目から取得する）
			docTable.rowFirst();

			String comNamm = UtlString.n2s(getDocName(getMasterTable(docTable.getString("DOC_MCOD")),  docTable.getRowInfomation(),true));
			docTable.rowNext();
			String comNams = UtlString.n2s(getDocName(getMasterTable(docTable.getString("DOC_MCOD")),  docTable.getRowInfomation(),false));
			docTable.rowFirst();

			//名称がない場合は文書マスタの表示名称を使う
			if(comNamm.equals("")) {
				comNamm = masComInfo.getComNamm().getString();
			}
			if(comNams.equals("")) {
				comNams = masComInfo.getComNams().getString();
			}
			//表示名称（mainLocaleの言語）
			comData.setString("COM_NAMM", comNamm);
			//表示名称（subLocaleの言語）
			comData.setString("COM_NAMS", comNams);
			//編集ステータス
			setStatusEdit(comData, false);
		} catch (Exception e) {
			throw createException("updating of new common informations failed.",
								  "RDB000-E",
								  e);
		}
	}

	/**
	 * コンポーネント内で使用されるSvcComInfoBeanの内容の変更<br>
	 * @param       SvcComInfoBean comInfo 文書情報
	 * 例外
	 */
	@Deprecated
	private void revisionSvcComInfoBean(SvcComInfoBean comInfo) throws Exception{
		// Marks the record NEW_FLAG '0' and complete with localized status labels, and resets the
		// OTR_ fields to fixed initial values, OTR_UYMD to COM_OTR_UYMD_INIT from the constants
		// this class inherits.
		try {
			//	新版フラグ、ステータス情報を変更する
			DocDbRowData comData = comInfo.getComInfo();

			//新版フラグ
			comData.setString("NEW_FLAG", "0");
			//ステータス（完了状態）
			comData.setString("STA_CLAS", "11");
			comData.setString("STA_DISM", context.getResource(context.getMainLocale()).getValue("/str/common/document/complete"));
			comData.setString("STA_DISS", context.getResource(context.getSubLocale()).getValue("/str/common/document/complete"));

			comData.setString("OTR_SVCD","00000");
			comData.setString("OTR_CMCD","0");
			comData.setString("OTR_EDIN","1");
			comData.setString("OTR_UYMD",COM_OTR_UYMD_INIT);	// 初期値

		} catch(Exception e) {
			throw createException("revision of new common informations failed.",
								  "RDB000-E",
								  e);
		}
	}

	/**
	 * 編集可能か否かを判定する。<br>
	 * @return true: 編集可能 false: 編集不可能
	 * @param     comInfo 文書情報
	 * 例外
	 */
	@Deprecated
	public boolean isEnabledEdit(SvcComInfoBean comInfo) throws Exception{
		DocDbRowData comData = comInfo.getComInfo();
		// Editing can start only from status '11' with EDT_FLAG '1' and NEW_FLAG '0'; checkUpdate
		// requires the same flags but status '10', the state setStatusEdit(true) writes.
		if (!(comData.getString("STA_CLAS").equals("11")&& comData.getString("EDT_FLAG").equals("1")&& comData.getString("NEW_FLAG").equals("0"))) {
			return false;
		}
		return true;
	}

	/**
	 * 参考文書が作成可能かを判定する<br>
	 * 例外
	 */
	@Deprecated
	public boolean isEnableRefApp(String docMCod) throws Exception{
		DocDbTable domTable = getDomTable(docMCod);
		// DOC_AFLG '2' or '3' allows reference documents; '1' allows edit documents
		// (isEnableEditApp) and '3' edit documents on a flow (isEnableEditAppOnFlow), so '3'
		// satisfies both this check and the flow check.
		if(domTable.getString("DOC_AFLG").equals("2")|| domTable.getString("DOC_AFLG").equals("3"))
		{
			return true;
		}
		return false;
	}
	/**
	 * 編集する文書が作成可能かを判定する<br>
	 * 例外
	 */
	@Deprecated
	public boolean isEnableEditApp(String docMCod) throws Exception{
		DocDbTable domTable = getDomTable(docMCod);
		if(domTable.getString("DOC_AFLG").equals("1")) {
			return true;
		}
		return false;
	}
	/**
	 * フロー上で編集文書が作成可能かを判定する<br>
	 *　戻り値　true: 作成可能, false: 作成不可能
	 * 例外
	 */
	@Deprecated
	public boolean isEnableEditAppOnFlow(String docMCod) throws Exception {
		DocDbTable domTable = getDomTable(docMCod);
		if(domTable.getString("DOC_AFLG").equals("3")) {
			return true;
		}
		return false;
	}
	/**
	 * 編集の可否を判定する<br>
	 * true: 編集できる false: 編集できない
	 * @param    docCode 文書コード
	 * @param    comEdin 文書版数
	 * @param    docAccount 社員情報
	 * 例外
	 */
	@Deprecated
	public boolean isCanEditing(String docCode, String comEdin,DocAccount docAccount) throws Exception {
		// The lookup parses comEdin as an integer, and a missing record throws APP050-E.
		SvcComInfoBean comInfo = getSvcComInfoBean(docCode, comEdin);
		if(comInfo == null){
			String[] msg = {docCode};
			createDocDocumentException("APP050-E", msg);
		}
		//編集中のユーザを確認
		if(comInfo.getComEucd().getString() != null && !docAccount.isAdm() && !docAccount.isSysAdm() && !comInfo.getComEucd().getString().equals(docAccount.getUserCode()))
		{
			// 他のユーザが編集中で、管理者でもない場合

			return false;
		}
		// Another user's non-null COM_EUCD blocks everyone except administrators and system
		// administrators; the holder and administrators then pass through isUpdate, which needs
		// status '10'.
		return isUpdate(comInfo);
	}

	/**
	 *  引数の文書のSvcComInfoBeanを取得し、更新できるかどうか判断する<br>
	 * @param    docCode 文書コード
	 * @param    comEdin 文書版数
	 * @return boolean true: 更新できる false: 更新できない
	 * 例外
	 */
	@Deprecated
	public boolean isUpdate(String docCode, String comEdin) throws Exception {
		SvcComInfoBean comInfo = getSvcComInfoBean(docCode, comEdin);
		// A missing record throws APP050-E rather than returning false.
		if(comInfo == null) {
			String[] msg = {docCode};
			createDocDocumentException("APP050-E", msg);
		}
		return isUpdate(comInfo);
	}

	/**
	 *  文書が編集中かどうかの判定を行う。<br>
	 * @return boolean	更新できるなら true, できない場合は false<br>
	 *
	 * @param    comInfo       文書情報
	 * 例外
	 */
	@Deprecated
	private boolean isUpdate(SvcComInfoBean comInfo) throws Exception {
		try {
			// Only DocDocumentException means the document cannot be updated; any other exception
			// from checkUpdate propagates to the caller.
			checkUpdate(comInfo);	// 編集なら通し，編集でないならExceptionが発生するので false にする

			return true;
		} catch(DocDocumentException e) {
			return false;
		}
	}

	/**
	 *  文書が更新できる状態か確認し、できない場合は例外を発生させる<br>
	 * @param    comInfo        文書情報
	 */
	@Deprecated
	private void checkUpdate(SvcComInfoBean comInfo) throws Exception {
		DocDbRowData comData = comInfo.getComInfo();
		// Throws DOC030-E with the document name unless status is '10', EDT_FLAG '1' and NEW_FLAG
		// '0'.
		if(!(comData.getString("STA_CLAS").equals("10")&& comData.getString("EDT_FLAG").equals("1")&& comData.getString("NEW_FLAG").equals("0"))) {
			//更新に失敗\nほかのユーザが更新中または完了していなどの理由により\n再度、実行しなおしてください。
			createDocDocumentException("DOC030-E",comInfo);
		}
	}

	/**
	 *  編集ステータスを変更する<br>
	 * @param    DocDbRowData comData
	 * 例外
	 */
	@Deprecated
	protected void setStatusEdit(DocDbRowData comData,boolean isEdit) throws Exception {
		// Starting an edit stamps the current time and the account's code and both names into the
		// COM_E* fields and sets status '10'; ending it clears those fields and sets '11'. Each
		// branch takes its labels from the main and sub locale resources. Only the row is changed;
		// callers save it.
		if(isEdit){
			((DocValueDateTime)comData.getDocValue("COM_EYMD")).setValue(new Date());
			comData.setString("COM_EUCD", context.getAccount().getUserCode());
			comData.setString("COM_EUMM",context.getAccount().getUserName());
			comData.setString("COM_EUMS",context.getAccount().getSubUserName());
			comData.setString("STA_CLAS", "10");
			comData.setString("STA_DISM", context.getResource(context.getMainLocale()).getValue("/str/common/document/edit"));
			comData.setString("STA_DISS", context.getResource(context.getSubLocale()).getValue("/str/common/document/edit"));
		}
		else{
			((DocValueDateTime)comData.getDocValue("COM_EYMD")).setValue(null);
			comData.setString("COM_EUCD", null);
			comData.setString("COM_EUMM", null);
			comData.setString("COM_EUMS", null);
			comData.setString("STA_CLAS", "11");
			comData.setString("STA_DISM", context.getResource(context.getMainLocale()).getValue("/str/common/document/complete"));
			comData.setString("STA_DISS", context.getResource(context.getSubLocale()).getValue("/str/common/document/complete"));
		}
	}

	/**
	 * 文書コードに対するSvcComInfoBeanを検索して返す<br>
	 * @param docCode 文書コード
	 * @param comEdin 文書版数
	 * 例外
	 */
	@Deprecated
	public SvcComInfoBean getSvcComInfoBean(String docCode, String comEdin) throws Exception{
		// comEdin is parsed with Integer.parseInt, so it must be an integer string such as '1' or
		// '-1'; an empty or non-numeric string throws NumberFormatException.
		return getSvcComInfo().selectComInfo(docCode,Integer.parseInt(comEdin));
	}

	/**
	 *  文書マスタ文書をキャッシュから取得する。<br>
	 *
	 * @param String docMCod	文書マスタ文書コード
	 * @return DocDbTable	マスタ文書のテーブル
	 * 例外
	 */
	public DocDbTable getMasterTable(String docMCod) throws Exception{

		// The master table has one row per form item, read here through columns such as DIM_DBIT
		// (the document column), DIM_TYPE, DIM_IMEA and DIM_PROM/DIM_PROS; callers move its
		// cursor, so each loop over it starts with rowFirst.
		return svcCache.getMasterTable(docMCod);

	}

	@Deprecated
	public DocDbTable getMasterTableSecond(String docMCod) throws Exception {
		// Reads the same cache entry as getMasterTable.
		return this.svcCache.getMasterTable(docMCod);
	}

	/**
	 *  文書マスタ文書の情報をキャッシュから取得する。<br>
	 *
	 * @param String docMCod	文書マスタ文書コード
	 * @return DocDbTable	文書マスタ情報のテーブル
	 * 例外
	 */
	@Deprecated
	public DocDbTable getDomTable(String docMCod) throws Exception{
		// The form table supplies the settings read elsewhere in this class: DOC_FEDI, DOC_RFLG,
		// DOC_AFLG, DOC_AMAX, LAN_CLAS and PDF_ORG.
		return svcCache.getDomTable(docMCod);
	}

	/**
	 *  文書マスタ文書の共通情報をキャッシュから取得する。<br>
	 *
	 * @param String comCode	文書マスタ文書コード
	 * @return SvcComInfoBean	文書マスタ文書の共通情報
	 * 例外
	 */
	@Deprecated
	public SvcComInfoBean getMasterComInfo(String comCode) throws Exception {
		return svcCache.getMasterComInfo(comCode);
	}

	/**
	 *  文書マスタのDOC_AMAXの値を取得する。<br>
	 *
	 * @param String docMCod	文書マスタ文書コード
	 * @return int	DOC_AMAXの値
	 * 例外
	 */
	@Deprecated
	public int getDomAMax(String docMCod) throws Exception {
		int amax = 0;

		DocDbTable domTable = getDomTable(docMCod);
		// DOC_AMAX is read from the form table's current row as an integer value.
		amax = ((DocValueInteger)domTable.getDocValue("DOC_AMAX")).getValue();

		return amax;
	}

	/**
	 *  文書マスタの更新日時に対応するHTML定義のキャッシュを取得する<br>
	 *
	 * @param docMCod 取得しようとするHTML定義の文書マスタ文書コード
	 * @return UtlHtmlTable	HTML定義
	 * 例外
	 */
	@Deprecated
	protected UtlHtmlTable getHtmlCache(String docMCod) throws Exception {
		// 文書マスタの更新日時を取得
		SvcComInfoBean masComInfo = getMasterComInfo(docMCod);
		// The master's COM_UYMD is part of the lookup, so once the master is updated the HTML
		// definition is fetched for the new timestamp.
		DocValueDateTime uymd = (DocValueDateTime)masComInfo.getComUymd();

		return context.getHtmlCacheFactory().getHtmlCache( context,
								   docMCod,
								   uymd.getValue());
	}


	/**
	 *  アイテム種別がチェックボックスのアイテムを抽出したHashTableを返す<br>
	 *
	 * @param String docMCod	検索対象になっている書類の文書コード
	 * @return Hashtable	アイテムのDBカラム（キー）と選択肢のVector（値）<br>
	 * 例外
	 */
	@Deprecated
	public Hashtable getCheckBoxItems(String docMCod) throws Exception {
		// Maps each checkbox item's DIM_DBIT (input meaning '34') to its choice list from
		// getPropSelect; items of other kinds are left out.
		Hashtable ans = new Hashtable();

		DocDbTable masterTable = getMasterTable(docMCod);
		masterTable.rowFirst();
		while( !masterTable.isEndOfRow() ) {
			String imea = masterTable.getString("DIM_IMEA");
			String dbit = masterTable.getString("DIM_DBIT");
			// getMasterData rewinds the master table and stops on the first row with this
			// DIM_DBIT, which is the current row when codes are unique, so the rowNext below
			// continues the outer loop in place. The property string is read in the context's
			// locale.
			Hashtable prop = getPropTable(getMasterData(masterTable,dbit));
			if( imea.equals("34") ) {
				Vector vec = getPropSelect(prop);
				ans.put(dbit,vec);
			}
			masterTable.rowNext();
		}

		return ans;
		}



    /**
     * @deprecated
     * チェックボックスで選択された値をカンマ区切りで返す
     * @param context SltContext
     * @param docMCod アイテム名
     * @param item 項目名
     * @return 選択値(カンマ区切り)、チェックボックス項目でなければnull
     * @throws Exception
     */
    @Deprecated
    public String getParameterCheckBox(SltContext context, String docMCod, String item) throws Exception {
        // Returns null for items that are not checkboxes. For a checkbox the request's values are
        // joined with commas, e.g. ['A','C'] gives 'A,C', and no values give an empty string.
        Hashtable checkboxItems = getCheckBoxItems(docMCod);
        Vector prop = (Vector) checkboxItems.get(item);
        if (prop != null) {
            StringBuffer ans = new StringBuffer("");
            // The SltContext parameter, not the inherited context field, supplies the request
            // values.
            String[] values = context.getParameters(item);
            if (values != null) {
                for (int j = 0; j < values.length; j++) {
                    String value = values[j];
                    if (ans.length() > 0) {
                        ans.append(",");
                    }
                    ans.append(value);
                }
            }

            return (ans.toString());
        } else {
            return null;
        }
    }

    /**
     * @deprecated
     * 項目マスタテーブルから指定アイテムの行を取得
     * @param masterTable 項目マスタテーブル
     * @param item アイテム名
     * @return データベース行情報
     * @throws Exception
     */
    @Deprecated
    protected DocDbRowData getMasterData(DocDbTable masterTable, String item) throws Exception {
        // Leaves the cursor on the matching row, or past the last row when nothing matches and
        // null is returned.
        masterTable.rowFirst();
        DocDbRowData rdata;
        String dbit;
        while (!masterTable.isEndOfRow()) {
            dbit = masterTable.getString("DIM_DBIT");
            if (item.equals(dbit)) {
                rdata = masterTable.getRowInfomation();
                return (rdata);
            } else {
                masterTable.rowNext();
            }
        }
        return null;
    }
    /**
     * 項目制御情報取得
     * @param resultTable 設定するテーブルオブジェクト
     * @param docWhere Where条件
     * @param docOrder Order条件
     * @throws Exception
     */
    public void getDcmInfo(DocDbTable resultTable, DocWhere docWhere, DocOrder docOrder) throws Exception {
        try {
            // Failures are wrapped with RDB000-E; the rows go into the caller's table.
            select(resultTable, "T_DCM", docWhere, null, docOrder, 1, -1);
        } catch (Exception e) {
            throw createException("getting of dcm informations failed.", 
                    "RDB000-E", e);
        }
    }

    /**
     * @deprecated
     * 項目マスタ行に該当する項目制御テーブルを取得
     * @param masterData 項目マスタ行
     * @return 項目制御テーブル
     * @throws Exception
     */
    @Deprecated
    protected DocDbTable getDcmTable(DocDbRowData masterData) throws Exception {
        // The control table read by isDisplayItem and isEnabledItem; its rows are matched to an
        // item by DIM_NUMB and classified by CON_CLAS.
        return svcCache.getDcmTable(masterData);
    }

    /**
     * @deprecated
     * 
     * @param masterData 項目マスタ行
     * @return 表示制限テーブル
     * @throws Exception
     */
    @Deprecated
    protected DocDbTable getDisplayRestrictTable(DocDbRowData masterData) throws Exception {
        return svcCache.getDisplayRestrictTable(masterData);
    }

    /**
     * @deprecated
     * @param masterData 項目マスタ行
     * @return 入力可否制御テーブル
     * @throws Exception
     */
    @Deprecated
    protected DocDbTable getEnabledRestrictTable(DocDbRowData masterData) throws Exception {
        return svcCache.getEnabledRestrictTable(masterData);
    }

    /**
     * @deprecated
     * 
     * @param isMainLocale メインロケールか
     * @param masterData 項目マスタ行
     * @param activeAcbName アクティブ名
     * @return 必須項目ならtrue
     * @throws Exception
     */
    @Deprecated
    public boolean isRequiredItemByAcbNam(boolean isMainLocale, DocDbRowData masterData, String activeAcbName) throws Exception {

        // DIM_RFLG '1' makes the item required in every activity. Otherwise it is required only
        // when activeAcbName appears as one whole entry of the locale's comma list, e.g.
        // 'Approve,Check' with 'Check' is true and with 'Che' is false.
        if (masterData.getString("DIM_RFLG").equals("1")) {
            return true;
        }

        if (activeAcbName != null &&
            activeAcbName.length() > 0) {
            boolean isReq = false;
            // カンマ区切りの一覧にアクティブ名が含まれていれば必須
            String dimRac = masterData.getString(isMainLocale ? "DIM_RACM" : "DIM_RACS");
            if (dimRac != null &&
                dimRac.length() > 0) {
                StringTokenizer st = new StringTokenizer(dimRac, ",");
                String checkStr;
                while (st.hasMoreTokens()) {
                    checkStr = st.nextToken();
                    if (checkStr != null &&
                        checkStr.length() > 0) {
                        if (checkStr.equals(activeAcbName)) {
                            isReq = true;
                            break;
                        }
                    }
                }
            }
            return isReq;
        }
        // No activity name and no DIM_RFLG flag means the item is not required.
        return false;
    }

    /**
     * @deprecated
     * 項目の表示可否を判定する.
     * @param masterData 項目マスタ行
     * @return true=表示 false=非表示
     * @throws Exception
     */
    @Deprecated
    private boolean isDisplayItem(DocDbRowData masterData) throws Exception {
        // The item is shown unless the control table has a CON_CLAS '02' row with its DIM_NUMB.
        // When it has one, the item is shown only if the display restriction table lists the same
        // DIM_NUMB, and in BtoB mode only on a row whose SVR_CODE is this server's code or
        // '00000'.
        String ownSvrCd = SvcServerMaster.getOwnServerCode(context);

        DocDbTable dcmTable = getDcmTable(masterData);

        // 項目制御テーブルに制御区分"02"の行がなければ表示する.
        boolean isOk = true;
        dcmTable.rowFirst();
        while (!dcmTable.isEndOfRow()) {
            if (masterData.getString("DIM_NUMB").equals(dcmTable.getString("DIM_NUMB"))) {
                if (dcmTable.getString("CON_CLAS").equals("02")) {
                    isOk = false;
                    break;
                }
            }
            dcmTable.rowNext();
        }
        if (isOk) {
            return true;
        }

        // 表示制限テーブルを取得.
        DocDbTable table = getDisplayRestrictTable(masterData);
        table.rowFirst();
        while (!table.isEndOfRow()) {
            if (context.getApplication().isBtoB()) {
                // BtoBの場合は、サーバコードが自サーバ or "00000"の時だけ表示
                String svrCode = UtlString.n2s(table.getString("SVR_CODE"));
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB")) &&
                    (ownSvrCd.equals(svrCode) || svrCode.equals("00000"))) {
                    return true;
                }
            } else {
                // BtoBでない場合は、サーバコードは見ない
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB"))) {
                    return true;
                }
            }
            table.rowNext();
        }

        return false;
    }

    /**
     * @deprecated
     * 項目の入力可否を判定する.
     * @param masterData 項目マスタ行
     * @return true=入力可 false=入力不可
     * @throws Exception
     */
    @Deprecated
    private boolean isEnabledItem(DocDbRowData masterData) throws Exception {
        // Same structure as isDisplayItem, with control class '01' and the input restriction table
        // deciding whether the item accepts input.
        String ownSvrCd = SvcServerMaster.getOwnServerCode(context);

        DocDbTable dcmTable = getDcmTable(masterData);

        // 項目制御テーブルに制御区分"01"の行がなければ入力可能にする.
        boolean isOk = true;
        dcmTable.rowFirst();
        while (!dcmTable.isEndOfRow()) {
            if (masterData.getString("DIM_NUMB").equals(dcmTable.getString("DIM_NUMB"))) {
                if (dcmTable.getString("CON_CLAS").equals("01")) {
                    isOk = false;
                    break;
                }
            }
            dcmTable.rowNext();
        }
        if (isOk) {
            return true;
        }

        // 入力可否制御テーブルを取得.
        DocDbTable table = getEnabledRestrictTable(masterData);
        table.rowFirst();
        while (!table.isEndOfRow()) {
            if (context.getApplication().isBtoB()) {
                // BtoBの場合は、サーバコードが自サーバ or "00000"の時だけ入力可
                String svrCode = UtlString.n2s(table.getString("SVR_CODE"));
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB")) &&
                    (ownSvrCd.equals(svrCode) || svrCode.equals("00000"))) {
                    return true;
                }
            } else {
                // BtoBでない場合は、サーバコードは見ない
                if (masterData.getString("DIM_NUMB").equals(table.getString("DIM_NUMB"))) {
                    return true;
                }
            }
            table.rowNext();
        }
        return false;
    }

    /**
     * @deprecated
     * 項目制御の権限判定
     * @param account アカウント
     * @param comInfo コンテンツ情報
     * @return 権限があればtrue
     * @throws Exception
     */
    @Deprecated
    public boolean isAuthDcm(DocAccount account, SvcComInfoBean comInfo) throws Exception {

        // In BtoB mode a document with an OTR_SVCD other than '00000' is refused before the
        // account is looked at.
        if (context.getApplication().isBtoB()) {
            // BtoBの場合、他サーバのコンテンツは不可
            if (comInfo != null &&
                comInfo.getOtrSvcd() != null &&
                comInfo.getOtrSvcd().getString() != null &&
                !comInfo.getOtrSvcd().getString().equals("00000")) {
                return false;
            }
        }

        boolean isPublicSame =
                context.getProperty().getBoolean("/common/adminauth/publicsame", false);

        String userComp = account.getCompanyCode();
        String userAuth = account.getUserAuth();

        // Authority '0' always passes. Authority '1' passes when publicsame is off and the
        // document has no company code or the user's company matches. Everything else, including
        // authority '1' with publicsame on, returns false.
        if (userAuth.equals("0")) {
            return true;
        } else if (userAuth.equals("1") &&
                   !isPublicSame) {
            // 所属会社が一致する場合のみ
            if (comInfo == null ||
                comInfo.getGrpCgcd() == null ||
                comInfo.getGrpCgcd().getString() == null) {
                return true;
            } else {
                if (comInfo.getGrpCgcd().getString().equals(userComp)) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * @deprecated
     * 項目名取得.
     * @param masterData 項目マスタ行
     * @return 項目名(設定によりHTMLエスケープ済み)
     * @throws Exception
     */
    @Deprecated
    protected String getHtmlCmdName(DocDbRowData masterData) throws Exception {
        // Escaping is on unless /common/dmitem/xsscheck is set to false; the name is taken in the
        // context's current locale.
        if (context.getProperty().getBoolean("/common/dmitem/xsscheck", true)) {
            return UtlHtml.toSpecialChar(context.isMainLocale() ? masterData.getString("DIM_NAMM") : masterData.getString("DIM_NAMS"));
        } else {
            return (context.isMainLocale() ? masterData.getString("DIM_NAMM") : masterData.getString("DIM_NAMS"));
        }
    }

    /**
     * @deprecated
     * 項目入力欄取得. 
     * @param masterData 項目マスタ行
     * @param docValue 値
     * @param htmlCmd html命令
     * @param isEnabled 入力可否
     * @return 入力欄のHTML
     * @throws Exception
     */
    @Deprecated
    protected String getHtmlCmdInput(DocDbRowData masterData, DocValueInterface docValue, UtlHtmlCommand htmlCmd, boolean isEnabled) throws Exception {

        // 値に必要情報を設定.
        setFormInfo(masterData, docValue);
        // setFormInfo writes key, name, required flag and length into the value's type info first,
        // because the input builders take the element's name, size, maxlength and required marker
        // from that type info.
        return getHtmlInput(htmlCmd, 
                            docValue, 
                            masterData.getString("DIM_IMEA"), 
                            getPropTable(masterData), 
                            isEnabled);
    }

    /**
     * @deprecated
     * 値に必要情報を設定.
     * @param masterData 項目マスタ行
     * @param docValue 値
     * @throws Exception
     */
    @Deprecated
    protected void setFormInfo(DocDbRowData masterData, DocValueInterface docValue) throws Exception {
        DocFormInfoInterface formInfo = docValue.getTypeInfo();

        // These four settings change the value's own type info and stay on it after the call; the
        // key becomes the HTML field name in the input builders.
        formInfo.setKey(masterData.getString("DIM_DBIT"));
        formInfo.setName(context.isMainLocale() ?
                         masterData.getString("DIM_NAMM") :
                         masterData.getString("DIM_NAMS"));
        formInfo.setTypeNotNull(masterData.getString("DIM_RFLG").equals("1"));
        formInfo.setLength(((DocValueInteger) masterData.getDocValue("DIM_INUM")).getValue());
    }

    /**
     * @deprecated
     * 値に必要情報を設定.
     * @param isMainLocale メインロケールか
     * @param masterData 項目マスタ行
     * @param docValue 値
     * @param activeAcbName アクティブ名
     * @throws Exception
     */
    @Deprecated
    protected void setFormInfo(boolean isMainLocale, DocDbRowData masterData, DocValueInterface docValue,
                               String activeAcbName) throws Exception {
        DocFormInfoInterface formInfo = docValue.getTypeInfo();

        formInfo.setKey(masterData.getString("DIM_DBIT"));
        formInfo.setName(context.isMainLocale() ?
                         masterData.getString("DIM_NAMM") :
                         masterData.getString("DIM_NAMS"));
        // With an activity name, the required flag comes from isRequiredItemByAcbNam with the
        // given locale; without one, from DIM_RFLG alone. The display name still follows the
        // context's locale.
        if (activeAcbName != null &&
            activeAcbName.length() > 0) {
            formInfo.setTypeNotNull(isRequiredItemByAcbNam(isMainLocale, masterData, activeAcbName));
        } else {
            formInfo.setTypeNotNull(masterData.getString("DIM_RFLG").equals("1"));
        }
        formInfo.setLength(((DocValueInteger) masterData.getDocValue("DIM_INUM")).getValue());
    }

    /**
     * @deprecated
     * 項目種類に応じた入力欄取得. 
     * @param htmlCmd html命令
     * @param docValue 値
     * @param type 項目種類
     * @param prop プロパティテーブル
     * @param isEnabled 入力可否
     * @return HTML結果
     * @throws Exception
     */
    @Deprecated
    protected String getHtmlInput(UtlHtmlCommand htmlCmd, DocValueInterface docValue, String type, Hashtable prop,
                                  boolean isEnabled) throws Exception {
        // Codes 01, 04-08 and 41 become plain text inputs, 02 a password input, 03 a textarea, 11
        // and 12 text with range and comma display, 21 text with a calendar link and range, 98
        // text with a data-selection link, 31 and 33 SELECTs, 32 radios and 34 checkboxes.
        if (type.equals("01")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("02")) {
            //パスワード
            return getHtmlInputText(htmlCmd, docValue, "password", prop, isEnabled);
        } else if (type.equals("03")) {
            //テキストエリア
            return getHtmlInputTextArea(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("04")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("05")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("06")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("07")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("08")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        } else if (type.equals("11")) {
            //数値
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, false, false, true, true);
        } else if (type.equals("12")) {
            //数値
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, false, false, true, true);
        } else if (type.equals("21")) {
            //カレンダー
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, true, false, true, false);
        } else if (type.equals("98")) {
            //データ選択
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled, false, true, false, false);
        } else if (type.equals("31")) {
            //コンボBox
            return getHtmlInputCombo(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("32")) {
            //ラジオボタン
            return getHtmlInputRadio(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("34")) {
            //チェックボックス
            return getHtmlInputCheckBox(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("33")) {
            //リスト
            return getHtmlInputList(htmlCmd, docValue, prop, isEnabled);
        } else if (type.equals("41")) {
            return getHtmlInputText(htmlCmd, docValue, "text", prop, isEnabled);
        }else {
            // Any other code throws VAL030-E, so the null below is never returned.
            createDocDocumentException("VAL030-E");
        }
        return null;
    }


    /**
     * @deprecated
     * Hidden入力欄作成
     * @param docValue 値
     * @return HTML結果
     */
    @Deprecated
    protected String getHtmlInputHidden(DocValueInterface docValue) {
        // A null value is written as an empty VALUE; the name is the key set on the type info,
        // usually by setFormInfo.
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<INPUT");
        strBuf.append(" " + UtlHtml.toParameter("TYPE", "HIDDEN"));
        strBuf.append(" " + UtlHtml.toParameter("NAME", docValue.getTypeInfo().getKey()));
        strBuf.append(" " + UtlHtml.toParameter("VALUE", UtlString.n2s(docValue.getString())));
        strBuf.append(">");

        return strBuf.toString();
    }

    /**
     * @deprecated
     * プロパティテーブルを作成
     * @param masterData 項目マスタ行
     * @return プロパティテーブル
     */
    @Deprecated
    protected Hashtable getPropTable(DocDbRowData masterData) {
        // Chooses DIM_PROM or DIM_PROS by the context's locale.
        return getPropTable(masterData, context.isMainLocale());
    }

    /**
     * @deprecated
     * プロパティテーブルを作成
     * @param masterData 現在の項目マスタ行
     * @param isMainLocale 言語切換(M or S)
     * @return プロパティテーブル
     */
    @Deprecated
    protected Hashtable getPropTable(DocDbRowData masterData, boolean isMainLocale) {
        String prop = isMainLocale ? masterData.getString("DIM_PROM") : masterData.getString("DIM_PROS");

        return getPropTable(prop);
    }

    /**
     * @deprecated
     * プロパティテーブルを作成
     * @param prop '#'区切りのプロパティ文字列
     * @return プロパティテーブル
     */
    @Deprecated
    protected Hashtable getPropTable(String prop) {
        // Splits at each '#' and stores segment n under PROP_TABLE[n]: DEF, RNG, SIZ, REA, DUP,
        // DAT. Example: 'abc#1,10##xyz' gives DEF='abc', RNG='1,10', SIZ='' and REA='xyz'.
        // Segments before a '#' are stored even when empty, a trailing empty segment is not, and a
        // null or empty string gives an empty table.
        Hashtable hsProp = new Hashtable();

        if (prop != null && prop.length() > 0) {
            //#区切りで分割
            int ofs = 0;
            int index;
            int count = 0;
            // At most six segments fit; a seventh '#'-separated segment would index past
            // PROP_TABLE and throw ArrayIndexOutOfBoundsException.
            while ((index = prop.indexOf("#", ofs)) >= 0) {
                hsProp.put(PROP_TABLE[count++],
                           prop.substring(ofs, index));
                ofs = index + 1;
            }
            if (prop.substring(ofs, prop.length()).length() > 0) {
                hsProp.put(PROP_TABLE[count],
                           prop.substring(ofs, prop.length()));
            }
        }
        return hsProp;
    }

    /**
     * @deprecated
     * テキスト/パスワード入力欄作成
     * @param htmlCmd html命令
     * @param docValue 値
     * @param type type種類
     * @param prop プロパティテーブル
     * @param isEnabled 入力可否
     * @return HTML結果
     * @throws Exception 
     * 
     */
    @Deprecated
    protected String getHtmlInputText(UtlHtmlCommand htmlCmd, DocValueInterface docValue, String type, Hashtable prop,
                                      boolean isEnabled) throws Exception {
        // No calendar, data link, range field or comma display.
        return getHtmlInputText(htmlCmd, docValue, type, prop, isEnabled, false, false, false, false);
    }

    /**
     * @deprecated
     * テキスト/パスワード入力欄作成
     * @param htmlCmd html命令
     * @param docValue 値
     * @param type type種類　"text" "password"
     * @param prop プロパティテーブル
     * @param isEnabled 入力可否フラグ
     * @param isDate カレンダー表示フラグ
     * @param isData データ選択フラグ
     * @param isRange 範囲入力フラグ
     * @param isNumber カンマ付加フラグ
     * @return HTML結果
     * @throws Exception 
     */
    @Deprecated
    protected String getHtmlInputText(UtlHtmlCommand htmlCmd, DocValueInterface docValue, String type, Hashtable prop,
                                      boolean isEnabled, boolean isDate, boolean isData, boolean isRange,
                                      boolean isNumber) throws Exception { 
        // A disabled field renders as text: a password becomes one '*' per character, a numeric
        // value is comma-formatted, and everything else is escaped; a null password falls through
        // to the escaping call.
        String value = docValue.getString();

        if (!isEnabled) {
            //操作不可
            if (type.equals("password")) {
                //*で表示
                if (value != null) {
                    String work = "";
                    for (int i = 0; i < value.length() ; i++)
                        work += "*";
                    return work;
                }
            } else if (isNumber &&
                       value != null) {
                value = getCommaString(value);
            }
            return UtlHtml.toSpecialChar(value);
        }

        String name = docValue.getTypeInfo().getKey();

        //操作可能の場合
        String propSize = UtlString.n2s((String) prop.get("SIZ"));
        // Width starts at the type length plus /common/addinputsize (default 8), capped at 80; the
        // command's 'size' replaces it, and a non-empty SIZ property replaces that, with
        // unparsable numbers ignored. Example: length 20 gives 28, length 100 gives 80, and SIZ
        // '40' gives 40 whatever came before.
        int size = docValue.getTypeInfo().getLength();
        int sizeInput = context.getProperty().getInteger("/common/addinputsize", 8);
        size += sizeInput;
        //最大80に制限する
        if (size > 80) {
            size = 80;
        }
        String cmdsize = (String) htmlCmd.getData("size");
        try {
            if (cmdsize != null) {
                size = Integer.parseInt(cmdsize);
            }
        } catch (NumberFormatException e) {
        }
        if (!propSize.equals("")) {
            try {
                size = Integer.parseInt(propSize);
            } catch (NumberFormatException e) {
            }
        }

        // maxlength defaults to the type length that setFormInfo takes from DIM_INUM, and a
        // numeric 'maxlength' command replaces it; a non-numeric one is ignored.
        int maxLength = docValue.getTypeInfo().getLength();
        String cmdMaxlength = (String) htmlCmd.getData("maxlength");
        try {
            if (cmdMaxlength != null) {
                maxLength = Integer.parseInt(cmdMaxlength);
            }
        } catch (NumberFormatException e) {

        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();

        StringBuffer strBuf = new StringBuffer(128);

        strBuf.append("<INPUT");
        strBuf.append(" " + UtlHtml.toParameter("TYPE", type));
        strBuf.append(" " + UtlHtml.toParameter("NAME", name));
        strBuf.append(" " + UtlHtml.toParameter("VALUE", value));
        if (size >= 0) {
            // mode starts empty, which renders a normal field. "SRH" is search mode, where
            // MAXLENGTH and the required marker are left out and the range field may be added.
            strBuf.append(" " + UtlHtml.toParameter("SIZE", String.valueOf(size)));
        }

        //最大文字数を設定
        if (maxLength >= 0
            && !mode.equals("SRH")
            ) {
            strBuf.append(" " + UtlHtml.toParameter("MAXLENGTH", String.valueOf(maxLength)));
        }

        //cmd optに指定された属性はそのまま付加する
        String opt = (String) htmlCmd.getData("opt");
        // The 'opt' text is appended as raw attributes after passing through
        // replaceLayoutSpecialChar.
        if (opt != null) {
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt));
        }

        strBuf.append(">");

        // The calendar script refers to the field through this form prefix, frmMain in search mode
        // and frmDocDtl otherwise, so the page must use the matching form name.
        String strFormName = "document.frmDocDtl.";
        if (mode.equals("SRH")) {
            strFormName = "document.frmMain.";
        }

        if (isDate) {
            //カレンダーを表示する
            strBuf.append("<a href=\"#\" ");

            // The cast requires a DocValueDate whenever isDate is true, as for input meaning 21.
            strBuf.append(getCallCalendarScript((DocValueDate) docValue, strFormName));
            strBuf.append(">");
            //iconオプションの確認
            if (context.getProperty().getBoolean("/common/calendar/icon", true)) {
                //カレンダー画像ボタンを表示する
                String imageUrl = context.getResource().getValue("/str/image/calendar");
                // Image paths from the resources are joined to contextPath before use.
                imageUrl = UtlHtml.addURL(contextPath, imageUrl);
                strBuf.append("<img src=\"" + imageUrl + "\" alt=\"" +
                              UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")) +
                              "\" border=\"0\" align=\"absmiddle\">");
            } else {
                //カレンダー文言表示のみ
                strBuf.append(UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")));
            }
            strBuf.append("</a>");

        }

        if (isData &&
            !mode.equals("SRH")
            ) {
            //データ選択リンク(検索モード以外、DAT指定時のみ)
            String propData = UtlString.n2s((String) prop.get("DAT"));
            // The data link appears only when the DAT property is non-empty and the form is not in
            // search mode; it calls execMain with 'DAT-' followed by the field name.
            if (!propData.equals("")) {
                strBuf.append("<a href=\"#\" ");
                strBuf.append("onClick=\"return execMain('DAT-" + name + "')\"");
                strBuf.append(">");
                strBuf.append(context.getResource().getValue("/str/common/selectdata"));
                strBuf.append("</a>");
            }
        }

        if (mode.equals("SRH") &&
            isRange) {
            //検索モードでは範囲指定用の入力欄を追加する
            strBuf.append(" to ");
            strBuf.append("<INPUT");
            strBuf.append(" " + UtlHtml.toParameter("TYPE", type));
            // The upper-bound field is named after the item with '_RANGE' appended, the key
            // getWhereKeyword reads from the row's tag table; its value comes from
            // keywordRangeHash, or stays empty while that field is null.
            strBuf.append(" " + UtlHtml.toParameter("NAME", name + "_RANGE"));
            String rangeValue = "";
            if (keywordRangeHash != null) {
                rangeValue = (String) keywordRangeHash.get(name + "_RANGE");
            }

            strBuf.append(" " + UtlHtml.toParameter("VALUE", rangeValue));
            if (size >= 0) {
                strBuf.append(" " + UtlHtml.toParameter("SIZE", String.valueOf(size)));
            }

            //最大文字数を設定
            if (maxLength >= 0
                && !mode.equals("SRH")
                ) {
                strBuf.append(" " +
                              UtlHtml.toParameter("MAXLENGTH", String.valueOf(maxLength)));
            }

            if (opt != null) {
                strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt));
            }
            strBuf.append(">");
            if (isDate) {
                //カレンダーを表示する
                strBuf.append("<a href=\"#\" ");
                // A fresh date value carries the range field's key, so the calendar fills the
                // '_RANGE' input instead of the main one.
                DocValueDate rangeDocValue = (DocValueDate) context.createValue("DATE");
                rangeDocValue.getTypeInfo().setKey(name + "_RANGE");
                strBuf.append(getCallCalendarScript(rangeDocValue, strFormName));

                strBuf.append(">");
                //iconオプションの確認
                if (context.getProperty().getBoolean("/common/calendar/icon", true)) {
                    //カレンダー画像ボタンを表示する
                    String imageUrl = context.getResource().getValue("/str/image/calendar");
                    imageUrl = UtlHtml.addURL(contextPath, imageUrl);
                    strBuf.append("<img src=\"" + imageUrl + "\" alt=\"" +
                                  UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")) +
                                  "\" border=\"0\" align=\"absmiddle\">");
                } else {
                    //カレンダー文言表示のみ
                    strBuf.append(UtlHtml.toSpecialChar(context.getResource().getValue("/str/common/calendar")));
                }
                strBuf.append("</a>");

            }

        }

        // The marker depends on the not-null flag that setFormInfo derives from DIM_RFLG or from
        // the activity's required list.
        if (rflg && !mode.equals("SRH")
            ) {
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath, imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }

        return strBuf.toString();
    }  




    /**
     * ","(コンマ)を区切り文字にした文字列を取得する。<P>
     * 指定された文字列を'.'(ドット)を区切り文字とみなしてコンマを区切り文字にして返す。<br>
     * 例: "12.345.678"→"12,345,678"
     * @param  value 変換対象文字列
     * @return 変換後文字列
     */
    @Deprecated
    public String getCommaString(String value){
        // Delegates to UtlString with '.' as the separator to replace.
        value = UtlString.getCommaString('.',value);
        return value;
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputTextArea(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop , boolean isEnabled)
    	throws Exception {

        // A disabled text area renders as escaped text with links and line breaks turned into <br>
        // by htmlLink.
        String value = docValue.getString();
        if(!isEnabled){
        	return htmlLink(value);
        }
        String name = docValue.getTypeInfo().getKey();
        // COLS and ROWS come from the SIZ property, defaulting to 80 and 5, and each is written
        // only when positive.
        int[] size = getPropTextAreaSize(docValue,prop);
        int maxLength = docValue.getTypeInfo().getLength();
        {
	        String cmdMaxlength = (String)htmlCmd.getData("maxlength");
	        if(cmdMaxlength != null){
	        	// Unlike getHtmlInputText, a non-numeric 'maxlength' command value is not caught
	        	// here and propagates as NumberFormatException.
	        	maxLength = Integer.parseInt(cmdMaxlength);
	        }
        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<TEXTAREA");
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        if(size[0] > 0){
        	strBuf.append(" " + UtlHtml.toParameter("COLS",String.valueOf(size[0])));
        }
        if(size[1] > 0){
        	strBuf.append(" " + UtlHtml.toParameter("ROWS",String.valueOf(size[1])));
        }
        if(maxLength >= 0 && !mode.equals("SRH")){
        	strBuf.append(" " + UtlHtml.toParameter("MAXLENGTH",String.valueOf(maxLength)));
        }
        strBuf.append(" wrap=\"OFF\"");
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
        }
        strBuf.append(">");
        // The value is escaped inside the element, so markup typed into the memo is shown as text.
        strBuf.append(UtlHtml.toSpecialChar(value));
        strBuf.append("</TEXTAREA>");

        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }
        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputCombo(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop , boolean isEnabled)
    	throws Exception {
        // Disabled: the stored value is looked up among the choices and shown as 'value:label', or
        // as the bare value when the label is empty or no choice matches; e.g. 'A' with choice
        // 'A:Alpha' shows 'A:Alpha'.
        Vector vec = getPropSelect(prop);
        String value = docValue.getString();
        if(!isEnabled){
            if(value == null){
                return UtlHtml.toSpecialChar(value);
            }
            for(int i = 0 ; i < vec.size() ; i++){
                String[] option = (String[])vec.get(i);
                if(value.equals(option[0])){
                    return UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
                }
            }
            return UtlHtml.toSpecialChar(value);
        }
        String name = docValue.getTypeInfo().getKey();

        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<SELECT");
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
        }
        strBuf.append(">");
        // Search mode adds a blank choice labeled with /str/common/deselect unless the list
        // already has an empty value, which lets the search leave this item unrestricted.
        if(mode.equals("SRH")){
			//検索時ブランクの選択肢が指定されていなかったら強制的に追加
			boolean isAlreadyNull = false;
			for(int i = 0 ; i < vec.size() ; i++){
				String[] option = (String[])vec.get(i);
        		if(option[0] == null || option[0].length() == 0){
        			isAlreadyNull = true;
        			break;
        		}
            }
			if(!isAlreadyNull){
	            strBuf.append("<OPTION");
	            strBuf.append(" " + UtlHtml.toParameter("VALUE",""));
	            strBuf.append(">" + context.getResource().getValue("/str/common/deselect"));
	            strBuf.append("</OPTION>");
			}
        }
        for(int i = 0 ; i < vec.size() ; i++){
            String[] option = (String[])vec.get(i);
            strBuf.append("<OPTION");
            strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
            // A choice is selected when its value equals the stored value; the visible text is its
            // label, or its value when the label is empty.
            if(option[0].equals(value)){
                strBuf.append(" selected");
            }
            strBuf.append(">");
            strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0]));
            strBuf.append("</OPTION>");
        }
        strBuf.append("</SELECT>");
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }
        return strBuf.toString();

    }
    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputList(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop, boolean isEnabled)
    	throws Exception {
        // Disabled display follows the same value-to-label lookup as getHtmlInputCombo.
        Vector vec = getPropSelect(prop);
        String value = docValue.getString();
        if(!isEnabled){
            if(value == null){
                return UtlHtml.toSpecialChar(value);
            }
            for(int i = 0 ; i < vec.size() ; i++){
                String[] option = (String[])vec.get(i);
                if(value.equals(option[0])){
                    return UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
                }
            }
            return UtlHtml.toSpecialChar(value);
        }
        String name = docValue.getTypeInfo().getKey();
        // SIZE defaults to the number of choices; a 'size' command may lower it but not raise it
        // above that count, e.g. 5 choices with size '10' give 5 and with '3' give 3. A
        // non-numeric size throws NumberFormatException.
        int size = vec.size();
        {
	        String cmdsize = (String)htmlCmd.getData("size");
	        if(cmdsize != null){
	        	size = Integer.parseInt(cmdsize);
	        	if(size > vec.size()){
	        		size = vec.size();
	        	}
	        }
        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        StringBuffer strBuf = new StringBuffer(128);
        strBuf.append("<SELECT");
        if(size >= 0){
            strBuf.append(" " + UtlHtml.toParameter("SIZE",String.valueOf(size)));
        }
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
            strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
        }
        strBuf.append(">");
        if(mode.equals("SRH")){
			//検索時ブランクの選択肢が指定されていなかったら強制的に追加
			boolean isAlreadyNull = false;
			for(int i = 0 ; i < vec.size() ; i++){
				String[] option = (String[])vec.get(i);
        		if(option[0] == null || option[0].length() == 0){
        			isAlreadyNull = true;
        			break;
        		}
            }
			if(!isAlreadyNull){
				strBuf.append("<OPTION");
				strBuf.append(" " + UtlHtml.toParameter("VALUE",""));
				strBuf.append(">" + context.getResource().getValue("/str/common/deselect"));
				strBuf.append("</OPTION>");
			}
		}
        for(int i = 0 ; i < vec.size() ; i++){
            String[] option = (String[])vec.get(i);
            strBuf.append("<OPTION");
            strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
            if(option[0].equals(value)){
                strBuf.append(" selected");
            }
            strBuf.append(">");
            strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0]));
            strBuf.append("</OPTION>");
        }
        strBuf.append("</SELECT>");
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }
        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputRadio(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop , boolean isEnabled)
    	throws Exception {
        // Disabled display follows the same value-to-label lookup as getHtmlInputCombo.
        Vector vec = getPropSelect(prop);
        String value = docValue.getString();
        if(!isEnabled){
            if(value == null){
                return UtlHtml.toSpecialChar(value);
            }
            for(int i = 0 ; i < vec.size() ; i++){
                String[] option = (String[])vec.get(i);
                if(value.equals(option[0])){
                    return UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
                }
            }
            return UtlHtml.toSpecialChar(value);
        }
        String name = docValue.getTypeInfo().getKey();
        StringBuffer strBuf = new StringBuffer(128);

        //"COL@"種別名が指定されている場合、列数を取得する
        int columns = 0;
        // A first choice whose value is 'COL@' sets the column count from its label, e.g.
        // 'COL@:3,A,B,C' gives three columns; a label that is not a number leaves columns at 0.
        if(vec.size() > 0){
        	String[] columnInf = (String[])vec.get(0);
            if(columnInf[0].equals("COL@")){
            	try {
            		columns = Integer.parseInt(columnInf[1]);
				} catch (NumberFormatException ne){
					columns = 0;
				}
            }
        }

        // The blank 'deselect' radio is built once here; it is non-empty only in search mode when
        // no choice has an empty value.
        String srh = getHtmlInputRadioOneSRH(htmlCmd,vec,name);

        //列数の指定が無い
        if(columns <= 0){
	        // Without a column count, the blank radio and every choice are written one after
	        // another without a table.
	        strBuf.append(srh);
	        for(int i = 0 ; i < vec.size() ; i++){
	            String[] option = (String[])vec.get(i);
	            strBuf.append(getHtmlInputRadioOne(htmlCmd,name,value,option));
	        }
        //列数の指定有り 先頭のCOL@分は排除して、選択候補のみのリストにする
        } else if(vec.size() > 1){
        	// With a column count, the choices after the 'COL@' entry fill a table row by row; a
        	// list holding only the 'COL@' entry renders no radios.
        	strBuf.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");

        	int itemCnt = 0;
	        // The blank radio takes the first cell and counts as one item, so with one column it
	        // fills its own row, and with three columns the real choices start in the second cell.
	        if(srh.length() > 0)
	        {
	        	strBuf.append("<tr><td nowrap>"+ srh +"</td>");
	        	if(columns == 1){
	        		strBuf.append("</tr>");
	        	}
	        	itemCnt++;
	        }
	        //COL@の分は排除
	        for(int i = 1 ; i < vec.size() ; i++){
	        	itemCnt++;
	        	// A row opens when the item count minus 1 is a multiple of columns and closes when
	        	// the count is. With 3 columns and 7 items, rows open at items 1, 4 and 7 and close after items
	        	// 3 and 6; the last row is closed below.
	        	if((itemCnt - 1) % columns == 0){
	        		strBuf.append("<tr>");
	        	}
	        	strBuf.append("<td nowrap>");

	            String[] option = (String[])vec.get(i);
	            strBuf.append(getHtmlInputRadioOne(htmlCmd,name,value,option));

	            strBuf.append("</td>");
	            if(itemCnt % columns == 0){
	        		strBuf.append("</tr>");
	            }
	        }
	        // Closes a partly filled last row.
	        if(itemCnt % columns != 0){
        		strBuf.append("</tr>");
	        }
	        strBuf.append("</table>");
        }
        // The required marker follows outside search mode, as for the other inputs.
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }

        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。ここではラジオボタンの「未選択」
     * @param  htmlCmd 出力属性情報
     * @param  vec 選択肢情報
     * @param  name フィールド名
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    private String getHtmlInputRadioOneSRH(UtlHtmlCommand htmlCmd ,Vector vec ,String name)
	throws Exception {
    	// Returns an empty string outside search mode or when a choice already has an empty value.
    	StringBuffer strBuf = new StringBuffer("");
        if(mode.equals("SRH")){
			//検索時ブランクの選択肢が指定されていなかったら強制的に追加
			boolean isAlreadyNull = false;
			for(int i = 0 ; i < vec.size() ; i++){
				String[] option = (String[])vec.get(i);
        		if(option[0] == null || option[0].length() == 0){
        			isAlreadyNull = true;
        			break;
        		}
            }
			if(!isAlreadyNull){
                strBuf.append("<INPUT");
                strBuf.append(" " + UtlHtml.toParameter("TYPE","RADIO"));
                strBuf.append(" " + UtlHtml.toParameter("NAME",name));
                strBuf.append(" " + UtlHtml.toParameter("VALUE",""));
                String opt = (String)htmlCmd.getData("opt");
                if(opt != null){
                    strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
                }
            	strBuf.append(">" + context.getResource().getValue("/str/common/deselect") + " ");
			}
        }
        return strBuf.toString();
    }
    /**
     * 属性情報を参照してhtmlのタグを出力する。ここではラジオボタンの「選択」
     * @param  htmlCmd 出力属性情報
     * @param  name フィールド名
     * @param  value 現在の値
     * @param  option 選択肢情報(0:値、1:表示値)
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    private String getHtmlInputRadioOne(UtlHtmlCommand htmlCmd ,String name ,String value ,String[] option)
	throws Exception {
    	// The radio is checked when its value equals the current value.
    	StringBuffer strBuf = new StringBuffer("");
        strBuf.append("<INPUT");
        strBuf.append(" " + UtlHtml.toParameter("TYPE","RADIO"));
        strBuf.append(" " + UtlHtml.toParameter("NAME",name));
        strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
        if(option[0].equals(value)){
            strBuf.append(" checked");
        }
        String opt = (String)htmlCmd.getData("opt");
        if(opt != null){
			// '{0}' in the opt text is replaced with this choice's value, so one template can give
			// each radio its own attributes.
			if(opt.indexOf("{0}") >= 0 ){
				opt = UtlString.replaceString(opt, "{0}", option[0] );
			}
			strBuf.append(" " + UtlString.replaceLayoutSpecialChar( opt ) );
        }
       	strBuf.append(">" );
       		strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0]));
        return strBuf.toString();
    }

    /**
     * 属性情報を参照してhtmlのタグを出力する。
     * @param  htmlCmd 出力属性情報
     * @param  docValue  文書構成
     * @param  prop 属性情報
     * @param  isEnabled 編集有効可無しフラグ
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    protected String getHtmlInputCheckBox(UtlHtmlCommand htmlCmd ,DocValueInterface docValue ,Hashtable prop, boolean isEnabled)
    	throws Exception {
        // Stored values are separated by commas or spaces; spaces are turned into commas first,
        // e.g. 'A B,C' becomes 'A,B,C' with three tokens.
        Vector vec = getPropSelect(prop);
        String valueStr = UtlString.n2s(docValue.getString());
        valueStr = valueStr.replace(' ',',');

        StringTokenizer values = new StringTokenizer(valueStr,",");
        int cnt = values.countTokens();

        StringBuffer strBuf = new StringBuffer("");
        if(!isEnabled){
           	// An empty value is shown as-is. Otherwise each token that matches a choice is listed,
           	// separated by <br>, as 'value:label' or the bare value; if none match, the raw text
           	// is shown.
           	if(cnt < 1){
                return UtlHtml.toSpecialChar(valueStr);
            }
            for(int j = 0 ; j < cnt ; j++){
                String value = values.nextToken();
                for(int i = 0 ; i < vec.size() ; i++){
                    String[] option = (String[])vec.get(i);
                    if(value.equals(option[0])){
                    	if(strBuf.length() > 0){
                    		strBuf.append("<br>");
                    	}
                    	strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]));
                    }
                }
            }
            if(strBuf.length() < 1){
                return UtlHtml.toSpecialChar(valueStr);
            }
            return strBuf.toString();
        }

        String name = docValue.getTypeInfo().getKey();

        //"COL@"種別名が指定されている場合、列数を取得する
        int columns = 0;
        // Column handling follows getHtmlInputRadio, without a blank entry.
        if(vec.size() > 0){
        	String[] columnInf = (String[])vec.get(0);
            if(columnInf[0].equals("COL@")){
            	try {
            		columns = Integer.parseInt(columnInf[1]);
				} catch (NumberFormatException ne){
					columns = 0;
				}
            }
        }
        boolean rflg = docValue.getTypeInfo().isTypeNotNull();

        if(columns <= 0){
		    for(int i = 0 ; i < vec.size() ; i++){
		        String[] option = (String[])vec.get(i);
				strBuf.append(getHtmlInputCheckBoxOne(htmlCmd,name,valueStr,option));
		    }
        } else if(vec.size() > 1){
            strBuf.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");

        	int itemCnt = 0;
	        //COL@の分は排除
	        for(int i = 1 ; i < vec.size() ; i++){
	        	itemCnt++;
	        	if((itemCnt - 1) % columns == 0){
	        		strBuf.append("<tr>");
	        	}
	        	strBuf.append("<td nowrap>");

	            String[] option = (String[])vec.get(i);
	            strBuf.append(getHtmlInputCheckBoxOne(htmlCmd,name,valueStr,option));

	            strBuf.append("</td>");
	            if(itemCnt % columns == 0){
	        		strBuf.append("</tr>");
	            }
	        }
	        if(itemCnt % columns != 0){
        		strBuf.append("</tr>");
	        }
	        strBuf.append("</table>");
        }
        if(rflg && !mode.equals("SRH")){
            String imageUrl = context.getResource().getValue("/str/image/necessary");
            imageUrl = UtlHtml.addURL(contextPath,imageUrl);
            strBuf.append(" <img src=\"" + imageUrl + "\">");
        }

        return strBuf.toString();

    }
    /**
     * 属性情報を参照してhtmlのタグを出力する。ここではチェックボックスの「選択」
     * @param  htmlCmd 出力属性情報
     * @param  name フィールド名
     * @param  value 現在の値(コンマ区切り)
     * @param  option 選択肢情報(0:値、1:表示値)
     * @return 出力文字列
     * @throws Exception  エラーの場合
     */
    @Deprecated
    private String getHtmlInputCheckBoxOne(UtlHtmlCommand htmlCmd ,String name ,String value ,String[] option)
	throws Exception {
    	StringBuffer strBuf = new StringBuffer("");
		strBuf.append("<INPUT");
		strBuf.append(" " + UtlHtml.toParameter("TYPE","CHECKBOX"));
		strBuf.append(" " + UtlHtml.toParameter("NAME",name));
		strBuf.append(" " + UtlHtml.toParameter("VALUE",option[0]));
        // A box is checked when its value equals one of the comma-separated stored tokens as a
        // whole, so 'A' is not checked by 'AB'.
        StringTokenizer values = new StringTokenizer(value,",");
        int cnt = values.countTokens();
		for(int j = 0 ; j < cnt ; j++){
		    String val = values.nextToken();
			if(option[0].equals(val)){
				strBuf.append(" checked");
				break;
			}
		}
		String opt = (String)htmlCmd.getData("opt");
		if(opt != null){
			strBuf.append(" " + UtlString.replaceLayoutSpecialChar(opt) );
		}
		strBuf.append(">");
		strBuf.append(UtlHtml.toSpecialChar(option[1].length() > 0 ? option[1] : option[0] ));
		return strBuf.toString();
    }

     /**
      * テーブルデータとして値を出力する。（チェックボックス用）
      * @param  docValue  文書構成
      * @param  prop 属性情報
      * @return 出力文字列
      * @throws Exception  エラーの場合
      */
     @Deprecated
     protected String getTextCheckBox(DocValueInterface docValue ,Hashtable prop)
    	 throws Exception {
	    // Plain-text twin of the disabled checkbox display: matches are joined with ',' instead of
	    // '<br>' and nothing is escaped; getHtmlTextData uses it for item text.
	    Vector vec = getPropSelect(prop);
        String valueStr = UtlString.n2s(docValue.getString());
        valueStr = valueStr.replace(' ',',');

        StringTokenizer values = new StringTokenizer(valueStr,",");
        int cnt = values.countTokens();

        StringBuffer strBuf = new StringBuffer("");
		if(cnt < 1){
		    return valueStr;
		}
		for(int j = 0 ; j < cnt ; j++){
		    String value = values.nextToken();
		    for(int i = 0 ; i < vec.size() ; i++){
		        String[] option = (String[])vec.get(i);
		        if(value.equals(option[0])){
		        	if(strBuf.length() > 0){
		        		strBuf.append(",");
		        	}
		        	strBuf.append(option[1].length() > 0 ? option[0] + ":"+ option[1] : option[0]);
		        }
		    }
		}
		if(strBuf.length() < 1){
		    return valueStr;
		}
		return strBuf.toString();
    }

     /**
      * カレンダー呼び出しスクリプトを取得する
      * @param  valDate  日付値
      * @param  strFormName フォーム名
      * @return 出力文字列
      */
     @Deprecated
     protected String getCallCalendarScript(DocValueDate valDate ,String strFormName) {

         // Example: key 'D1', form 'document.frmDocDtl.' and format F give
         // onClick="JavaScript:return dispCalendar(document.frmDocDtl.D1,'F')"; without a form
         // prefix the bare key is passed. The format comes from the date type info.
         DocFormInfoDate info = (DocFormInfoDate)valDate.getTypeInfo();

         String name = info.getKey();
         String format = info.getDateFormat();

         //dispCalendarに渡す引数。フォーム名の指定があれば日付の項目名の前に付加する
         String param;
         if(strFormName != null && !strFormName.equals("")){
             param = strFormName + "" + name + ",'" + format;
         }
         else{
             param = name + ",'" + format;
         }

         return ("onClick=\"JavaScript:return dispCalendar(" + param + "')\"");
    }

    /**
	* URLリンク表示
	* @param str 表示文字列
	* @return 表示文字列
	*/
    @Deprecated
    protected String htmlLink(String str){
        // Escapes with link handling first, then converts line breaks to <br>.
        String link = UtlHtml.toSpecialCharLink(str);
        return UtlHtml.crToBr(link);
    }

    /**
     * 重複チェック
     * @param docData 文書データ
     * @param masterData マスタデータ
     * @param value 値
     * @param prop プロパティ情報
     * @param isMainLocale メインロケールフラグ
     * @throws Exception  エラーの場合
     * @return 結果
     */
    @Deprecated
    private int checkValueDuplication(DocDbRowData docData ,DocDbRowData masterData ,DocValueInterface value ,Hashtable prop ,boolean isMainLocale)
    	throws Exception {
    	// Returns 1 when a duplicate was found, with the message and error status already set, and
    	// 0 otherwise.
    	String str = UtlString.n2s((String)prop.get("DUP"));
    	if(str.length() > 0){
        	//自文書内の同一文書形式内においての重複
        	if(str.startsWith("PD_DUAL")){
        		return checkValueDuplicationAll(docData ,masterData ,value ,str ,isMainLocale);
        	}
        	//他文書のすべての同一文書形式においての重複
        	if(str.startsWith("PD_DUDF")){
        		return checkValueDuplicationDocumentFormat(docData ,masterData ,value ,str ,isMainLocale);
        	}
    	}
        return 0;
    }



    /**
     * 全ドキュメントを対象に重複エラーのチェックを行います。
     * @param docData チェック対象のデータ
     * @param masterData 項目情報
     * @param value 値
     * @param propStr 重複内容
     * @param isMainLocale メインロケールかどうか
     * @return 0:エラー無し、1:エラー有り
     * @exception Exception
     */
    @Deprecated
    private int checkValueDuplicationAll(DocDbRowData docData, DocDbRowData masterData, DocValueInterface value, String propStr, boolean isMainLocale) throws Exception {
        // Looks for one other document row in the same language whose item column equals the
        // value; when docData has no DOC_CODE yet, as on registration, no row is excluded.
        String dimDbit = masterData.getString("DIM_DBIT");
        DocDbTable tableDOC = new DocDbTable(context, "V_DOCDTL");
        // 既存チェック
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from V_DOCDTL");
        strSql.append(" where DAT_CLAS = ");
        if (isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        strSql.append("   and " + dimDbit + " = " + value.getDbString() + " ");
        // ドキュメントコードが無い場合は、登録の場合なので、一意キーの比較のみを行います。
        if (UtlString.n2s(docData.getString("DOC_CODE")).length() > 0 ) {
            strSql.append("   and DOC_CODE <> " + docData.getDocValue("DOC_CODE").getDbString() + " ");
        }
        // Only the first matching row is fetched, which is enough to report one clash.
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        if (!tableDOC.isEndOfRow()) {
            tableDOC.rowFirst();
            // The activity joined through T_PCR to the clashing document's code and edition
            // supplies the last parts of the message.
            DocDbTable tableACT = new DocDbTable(context, "T_ACT");
            strSql = new StringBuffer();
            strSql.append(" select T_ACT.* from T_ACT, T_PCR ");
            strSql.append("  where T_ACT.FLW_CODE = T_PCR.FLW_CODE ");
            strSql.append("    and T_ACT.ACB_NUMB = T_PCR.ACB_NUMB ");
            strSql.append("    and T_ACT.ACT_NUMB = T_PCR.ACT_NUMB ");
            strSql.append("    and T_PCR.DOC_CODE = " + tableDOC.getDocValue("COM_CODE").getDbString());
            strSql.append("    and T_PCR.COM_EDIN = " + tableDOC.getDocValue("COM_EDIN").getDbString());
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableACT);
            // エラーメッセージのパラメータの文字列を編集
            String mes = "";
            mes += (isMainLocale? UtlString.n2s(tableDOC.getString("COM_NAMM")): UtlString.n2s(tableDOC.getString("COM_NAMS")));
            mes += ",";
            mes += UtlString.n2s(tableDOC.getString(dimDbit)) + ",";
            // The message lists the clashing document's name and value, then the values of the
            // columns named after the first token of the DUP text, e.g. 'PD_DUAL,col_a,col_b' adds
            // COL_A and COL_B, with names upper-cased.
            StringTokenizer dupCheck = new StringTokenizer(propStr.trim(), ",");
            int cnt = dupCheck.countTokens();
            if( cnt>1 ){
                dupCheck.nextToken();
                for(int i=1;i<cnt;i++ ) {
                    String colName = dupCheck.nextToken();
                    mes += UtlString.n2s(tableDOC.getString(colName.toUpperCase())) + ",";
                }
            }
            mes += (isMainLocale? UtlString.n2s(tableACT.getString("ACT_PUNM")) +"," + UtlString.n2s(tableACT.getString("ACT_SENM")): UtlString.n2s(tableACT.getString("ACT_PUNS")) +"," + UtlString.n2s(tableACT.getString("ACT_SENS")));
            Object[] params = {
            		isMainLocale? masterData.getString("DIM_NAMM"): masterData.getString("DIM_NAMS"),mes
            };
            // The value is marked VALUE_ERROR and VAL090-E is queued on the context with the item
            // name and the assembled text; the caller sees 1.
            value.setStatus(DocValueInterface.VALUE_ERROR);
            context.addMessage(new DocMessage("VAL090-E", params));
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * ファイル形式が同一の場合、重複エラーのチェックを行います。
     * @param docData チェック対象のデータ
     * @param masterData 項目情報
     * @param value 値
     * @param propStr 重複内容
     * @param isMainLocale メインロケールかどうか
     * @return 0:エラー無し、1:エラー有り
     * @exception Exception
     */
    @Deprecated
    private int checkValueDuplicationDocumentFormat(DocDbRowData docData, DocDbRowData masterData, DocValueInterface value, String propStr, boolean isMainLocale) throws Exception {
        // Same as checkValueDuplicationAll, but only documents of the same form (DOC_MCOD) are
        // compared.
        String dimDbit = masterData.getString("DIM_DBIT");
        DocDbTable tableDOC = new DocDbTable(context, "V_DOCDTL");
        // 既存チェック
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from V_DOCDTL");
        strSql.append(" where DOC_MCOD = " + docData.getDocValue("DOC_MCOD").getDbString() + " ");
        strSql.append("   and DAT_CLAS = ");
        if (isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        strSql.append("   and " + dimDbit + " = " + value.getDbString() + " ");
        // ドキュメントコードが無い場合は、登録の場合なので、一意キーの比較のみを行います。
        if (UtlString.n2s(docData.getString("DOC_CODE")).length() > 0) {
            strSql.append("   and DOC_CODE <> " + docData.getDocValue("DOC_CODE").getDbString() + " ");
        }
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        if (!tableDOC.isEndOfRow()) {
            tableDOC.rowFirst();
            DocDbTable tableACT = new DocDbTable(context, "T_ACT");
            strSql = new StringBuffer();
            strSql.append(" select T_ACT.* from T_ACT, T_PCR ");
            strSql.append("  where T_ACT.FLW_CODE = T_PCR.FLW_CODE ");
            strSql.append("    and T_ACT.ACB_NUMB = T_PCR.ACB_NUMB ");
            strSql.append("    and T_ACT.ACT_NUMB = T_PCR.ACT_NUMB ");
            strSql.append("    and T_PCR.DOC_CODE = " + tableDOC.getDocValue("COM_CODE").getDbString());
            strSql.append("    and T_PCR.COM_EDIN = " + tableDOC.getDocValue("COM_EDIN").getDbString());
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableACT);
            // エラーメッセージのパラメータの文字列を編集
            String mes = "";
            mes += (isMainLocale? UtlString.n2s(tableDOC.getString("COM_NAMM")): UtlString.n2s(tableDOC.getString("COM_NAMS")));
            mes += ",";
            mes += UtlString.n2s(tableDOC.getString(dimDbit)) + ",";
            StringTokenizer dupCheck = new StringTokenizer(propStr.trim(), ",");
            int cnt = dupCheck.countTokens();
            if (cnt > 1) {
                // 個別の項目の重複を確認する。
                dupCheck.nextToken();
                for(int i= 1;i<cnt;i++) {
                    String colName = dupCheck.nextToken();
                    mes += UtlString.n2s(tableDOC.getString(colName.toUpperCase())) + ",";
                }
            } else {
                // ファイル形式(DOC_MCOD)での重複を確認する。
                DocDbTable masterTableSub = getMasterTableSecond(docData.getString("DOC_MCOD"));
                // With no extra column names in the DUP text, the message lists instead the
                // clashing document's values of every master item flagged DIM_LFLG '1'.
                masterTableSub.rowFirst();

                while (!masterTableSub.isEndOfRow()) {
                    if (masterTableSub.getDocValue("DIM_LFLG").getString().equals("1")) {
                        mes += UtlString.n2s(tableDOC.getString(masterTableSub.getString("DIM_DBIT"))) + ",";
                    }
                    masterTableSub.rowNext();
                }
            }
            mes += (isMainLocale? UtlString.n2s(tableACT.getString("ACT_PUNM")) +"," + UtlString.n2s(tableACT.getString("ACT_SENM")): UtlString.n2s(tableACT.getString("ACT_PUNS")) +"," + UtlString.n2s(tableACT.getString("ACT_SENS")));
            Object[] params = {
                    isMainLocale? masterData.getString("DIM_NAMM"): masterData.getString("DIM_NAMS"),mes
            };
            value.setStatus(DocValueInterface.VALUE_ERROR);
            context.addMessage(new DocMessage("VAL090-E", params));
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 入力チェック(主キー、変化あり)
     * @param docValue 値
     * @param type 属性
     * @param prop プロパティ
     * @exception Exception
     */

    @Deprecated
    protected void checkInputMean(DocValueInterface docValue, String type, Hashtable prop) throws Exception {
        // Only some codes are checked: 04-08 pass the text through a value of the matching kind
        // and call check(), 11 and 12 validate as integer or real within the RNG range, and the
        // rest pass unchecked; an unknown code throws VAL030-E.
        context.getSysLog().debugWrite("checkInputMean key=" + docValue.getTypeInfo() + " value=" + docValue.getString() + " type=" + type);
        // 項目チェック

        String value = docValue.getString();

        String[] name = new String[1];
        name[0] = docValue.getTypeInfo().getName();
        if (type.equals("01") || type.equals("02") || type.equals("03")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("04")) {
            DocValueInterface docValueSub = context.createValue("HALFSTR");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("05")) {
            DocValueInterface docValueSub = context.createValue("WIDESTR");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("06")) {
            DocValueInterface docValueSub = context.createValue("CAPITAL");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("07")) {
            DocValueInterface docValueSub = context.createValue("SMALL");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("08")) {
            DocValueInterface docValueSub = context.createValue("HALFKANA");
            docValueSub.getTypeInfo().setName(name[0]);
            docValueSub.setString(value);
            docValueSub.check();
        } else if (type.equals("11")) {
            // JAVAデータタイプ文字列
            DocFormInfoLong docFormInfo = new DocFormInfoLong(context.getDataSource());
            docFormInfo.setName(name[0]);
            // 範囲の設定
            setPropRange(docFormInfo, prop);
            docFormInfo.check(value);
        } else if (type.equals("12")) {
            // JAVAデータタイプ文字列
            DocFormInfoReal docFormInfo = new DocFormInfoReal(context.getDataSource(),(String.valueOf(79) + '.' + String.valueOf(20)));
            // The real-number check uses 79 integer and 20 decimal places, the same split as the
            // padded storage form.
            docFormInfo.setName(name[0]);
            // 範囲の設定
            setPropRange(docFormInfo, prop);
            docFormInfo.check(value);
        } else if (type.equals("21")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("98")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("31")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("32")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("34")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("33")) {
            // JAVAデータタイプ文字列
        } else if (type.equals("41")) {
            // JAVAデータタイプ文字列
        } else {
            createDocDocumentException("VAL030-E");
        }
    }

    /**
     * プロパティの範囲を設定します(long用)
     * @param docFormInfo DocFormInfo
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public void setPropRange(DocFormInfoLong docFormInfo, Hashtable prop) throws Exception {
        // RNG is 'min,max' with either side optional: '1,100' sets both, ',100' only the maximum,
        // '5,' only the minimum. Text with no comma, or a side that does not parse as an integer,
        // throws DOC010-E with the item name.
        String range = UtlString.n2s((String) prop.get("RNG"));
        if ((range != null) && (range.length() > 0)) {
            int index = range.indexOf(",");
            if (index >= 0) {
                try {
                    String min = range.substring(0, index);
                    String max = range.substring(index + 1, range.length());
                    if (min.length() > 0) {
                        docFormInfo.setMinValue(Integer.parseInt(min));
                    }
                    if (max.length() > 0) {
                        docFormInfo.setMaxValue(Integer.parseInt(max));
                    }
                } catch (Exception e) {
                    String[] msg = new String[1];
                    msg[0] = docFormInfo.getName();
                    createDocDocumentException("DOC010-E", msg);
                }
            } else {
                String[] msg = new String[1];
                msg[0] = docFormInfo.getName();
                createDocDocumentException("DOC010-E", msg);
            }
        }
    }

    /**
     * プロパティの範囲を設定します(Double用)
     * @param docFormInfo DocFormInfo
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public void setPropRange(DocFormInfoReal docFormInfo, Hashtable prop) throws Exception {
        // Same rules as the integer version, parsed as doubles, e.g. '0.5,9.75'.
        String range = UtlString.n2s((String) prop.get("RNG"));
        if ((range != null) && (range.length() > 0)) {
            int index = range.indexOf(",");
            if (index >= 0) {
                try {
                    String min = range.substring(0, index);
                    String max = range.substring(index + 1, range.length());
                    if (min.length() > 0) {
                        docFormInfo.setMinValue(Double.parseDouble(min));
                    }
                    if (max.length() > 0) {
                        docFormInfo.setMaxValue(Double.parseDouble(max));
                    }
                } catch (Exception e) {
                    String[] msg = new String[1];
                    msg[0] = docFormInfo.getName();
                    createDocDocumentException("DOC010-E", msg);
                }
            } else {
                String[] msg = new String[1];
                msg[0] = docFormInfo.getName();
                createDocDocumentException("DOC010-E", msg);
            }
        }
    }

    /**
     * プロパティからTextAreaのサイズを取得します。
     * @param docValue 値
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public int[] getPropTextAreaSize(DocValueInterface docValue, Hashtable prop) throws Exception {
        // SIZ '60,10' gives 60 columns and 10 rows, '60' gives 60 columns and the default 5 rows;
        // unparsable text throws DOC010-E with the item name.
        int[] size = new int[2];
        size[0] = DEFAULT_COL_SIZE; // Default
        size[1] = DEFAULT_ROW_SIZE; // Default
        String str = UtlString.n2s((String) prop.get("SIZ"));
        if ((str != null) && (str.length() > 0)) {
            try {
                int index = 0;
                if ((index = str.indexOf(",", 0)) >= 0) {
                    size[0] = Integer.parseInt(str.substring(0, index));
                    size[1] = Integer.parseInt(str.substring(index + 1, str.length()));
                } else {
                    size[0] = Integer.parseInt(str);
                }
            } catch (Exception e) {
                String[] msg = new String[1];
                msg[0] = docValue.getTypeInfo().getName();
                createDocDocumentException("DOC010-E", msg);
            }
        }
        return size;
    }

    /**
     * プロパティから選択肢を取得します。
     * @param prop プロパティ
     * @exception Exception
     */
    @Deprecated
    public static Vector getPropSelect(Hashtable prop) throws Exception {
        // The choice list is read from the SIZ segment, the third '#' segment, and split on every
        // ','; e.g. 'A:Alpha,B' gives two choices. An empty or missing segment gives an empty
        // list, and a trailing comma adds a choice with an empty value.
        Vector vec = new Vector();
        String select = UtlString.n2s((String) prop.get("SIZ"));
        if ((select != null) && (select.length() > 0)) {
            int from = 0;
            int index;
            while ((index = select.indexOf(",", from)) >= 0) {
                vec.add(getPropSelect(select.substring(from, index)));
                from = index + 1;
            }
            vec.add(getPropSelect(select.substring(from, select.length())));
        }
        return vec;
    }

    /**
     * プロパティから選択肢を取得します。
     * @param str 文字列
     * @exception Exception
     */
    @Deprecated
    private static String[] getPropSelect(String str) throws Exception {
        // Splits at the first ':' only, so 'a:b:c' gives value 'a' and label 'b:c'.
        String[] option = new String[2];
        int index;
        if ((index = str.indexOf(":")) >= 0) {
            option[0] = str.substring(0, index);
            option[1] = str.substring(index + 1, str.length());
        } else {
            option[0] = str;
            option[1] = "";
        }
        return option;
    }

    /**
     * 作成したドキュメントファイルに対してファイル名を設定します。<br>
     * ドキュメント名はDocumentMasterのDIM_NFLGが「1」項目の内容を結合します。
     * @param masterTable マスター項目情報
     * @param docData ドキュメントデータ
     * @param isMainLocale メインロケールかどうか
     * @return ドキュメント名
     * @exception Exception
     */
    @Deprecated
    public String getDocName(DocDbTable masterTable, DocDbRowData docData, boolean isMainLocale) throws Exception {
        // Joins with single spaces the non-empty values of the items flagged DIM_NFLG '1', in
        // master row order, e.g. 'ABC', empty and 'X' give 'ABC X'. Numeric items (type '2') are
        // comma-formatted.
        StringBuffer docName = new StringBuffer(100);
        masterTable.rowFirst();

        while (!masterTable.isEndOfRow()) {
            if (masterTable.getString("DIM_NFLG").equals("1")) {
                // ファイル名用項目
                String dbit = masterTable.getString("DIM_DBIT");
                String item = UtlString.n2s(docData.getString(dbit));
                if (item.length() > 0) {
                    if (docName.length() > 0) {
                        docName.append(" ");
                    }
                    String dimType = masterTable.getString("DIM_TYPE");
                    // 複数キーを処理
                    if(dimType.equals("2")) {
                        // 選択肢のコンボ・ボックス
                        docName.append(getCommaString(docData.getString(dbit)));
                    }else{
                        // Other items go through getHtmlTextData, which also rewrites the value's
                        // type info via setFormInfo and shows choice items as 'value:label'.
                        DocDbRowData masterData = masterTable.getRowInfomation();
                        String itemDisp = getHtmlTextData(masterData, docData.getDocValue(dbit), isMainLocale);
                        docName.append(itemDisp);
                    }
                }
            }
            masterTable.rowNext();
        }
        return docName.toString();
    }

    /**
     * ドキュメントのデフォルト値を設定します。
     * @param docData ドキュメントデータ
     * @param docMCod ファイル形式
     * @param isMainLocale メインロケールかどうか
     * @param catCode カテゴリコード
     * @exception Exception
     */
    @Deprecated
    public void setDefaultDocDataInfo(DocDbRowData docData, String docMCod, boolean isMainLocale, String catCode) throws Exception {
        // Delegates with no document code and full default handling.
        setDefaultDocDataInfo(docData, docMCod, isMainLocale, catCode, null, false);
    }

    /**
     * 自動番号項目があるかどうか?
     * @param docMCod ファイル形式
     * @param isMainLocale メインロケールかどうか
     * @exception Exception
     */
    @Deprecated
    public boolean isExistsAutoNumber(String docMCod, boolean isMainLocale) throws Exception {
        // True as soon as any item's DEF segment, in the given locale, starts with an auto-number
        // keyword.
        DocDbTable masterTable = getMasterTable(docMCod);
        masterTable.rowFirst();

        while (!masterTable.isEndOfRow()) {
            DocDbRowData masterData = masterTable.getRowInfomation();
            Hashtable prop = getPropTable(masterData, isMainLocale);
            String str = UtlString.n2s((String) prop.get("DEF"));
            // 自動番号機能
            if (str.startsWith("PD_ANDF") || str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")) {
                return true;
            }
            masterTable.rowNext();
        }
        return false;
    }

    /**
     * ドキュメントのデフォルト値を設定します。
     * @param docData ドキュメントデータ
     * @param docMCod ファイル形式
     * @param isMainLocale メインロケールかどうか 
     * @param catCode カテゴリコード
     * @param docCode ドキュメントコード
     * @param isAutoNumberOnly 自動番号なら再発行だけ行う
     * @exception Exception
     */
    @Deprecated
    public void setDefaultDocDataInfo(DocDbRowData docData, String docMCod, boolean isMainLocale, String catCode, String docCode, boolean isAutoNumberOnly) throws Exception {
        // Each master item that has a column in docData gets its default; a null default, which
        // getDefaultString returns for non-auto-number items when isAutoNumberOnly is true, leaves
        // the value untouched.
        DocDbTable masterTable = getMasterTable(docMCod);
        masterTable.rowFirst();

        // 自動番号機能
        while (!masterTable.isEndOfRow()) {
            DocDbRowData masterData = masterTable.getRowInfomation();
            String dbit = masterData.getString("DIM_DBIT");
                DocValueInterface docValue = docData.getDocValue(dbit);
                if (docValue != null) {
                    String strDefault = getDefaultString(getPropTable(masterData, isMainLocale), isMainLocale, docMCod, masterData, catCode, docValue.getString(), docCode, isAutoNumberOnly);
                    // 項目の文字数に合わせて切り詰める
                    int dimInum = Integer.parseInt(masterData.getString("DIM_INUM"));
                    if (strDefault != null) {
                        // The default is cut to DIM_INUM using the data source's length charset,
                        // so a long fixed default or name cannot exceed the column length.
                        // DIM_INUM is parsed even when the default is null.
                        strDefault = UtlString.getSubString(strDefault, context.getDataSource().getStrLenCharset(), dimInum);
                        docValue.setString(strDefault);
                    }
                }
            masterTable.rowNext();
        }
    }

    /**
     * ドキュメントのデフォルト値を取得します。
     * @param prop プロパティ
     * @param isMainLocale メインロケールかどうか
     * @param docMCod ファイル形式
     * @param masterData マスターデータ
     * @param catCode カテゴリコード
     * @param oldValue 現在の値
     * @param docCode ドキュメントコード
     * @param isAutoNumberOnly 自動番号なら再発行だけ行う
     * @return デフォルト値(自動番号でなく、かつisAutoNumberOnlyがtrueの場合はnull)
     * @exception Exception
     */
    @Deprecated
    public String getDefaultString(Hashtable prop, boolean isMainLocale, String docMCod,DocDbRowData masterData, String catCode, String oldValue, String docCode, boolean isAutoNumberOnly)
        throws Exception {
        // With isAutoNumberOnly, only auto-number items are recomputed, forced so that FIXED
        // numbers are assigned too, and every other item returns null.
        String str = UtlString.n2s((String) prop.get("DEF"));
        // 自動番号機能
        if (isAutoNumberOnly) { 
            if  (str.startsWith("PD_ANDF") || str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")) {
                return getAutoNumber(prop, isMainLocale, docMCod, masterData, false, oldValue, catCode, docCode, true);
            }else{
                return null;
            }
        }

        if (str.equals("PD_USER")) {
            // 現在ユーザ名
            return isMainLocale? context.getAccount().getUserName(): context.getAccount().getSubUserName();
        } else if (str.equals("PD_COMP")) {
            // 所属企業名
            return getCompanyName(context.getAccount().getCompanyCode(),isMainLocale);
        } else if (str.equals("PD_SECT")) {
            // 所属部署名
            return getSectionName(context.getAccount().getUserCode(),isMainLocale);
        } else if (str.equals("PD_ORGA")) {
            // 所属組織名
            return getOrgaName(context.getAccount().getUserCode(),isMainLocale);
        } else if (str.equals("PD_DATE")) {
            // 今日
            DocValueDate docDate = (DocValueDate) context.createValue("DATE1");
            // Today's date is formatted through a 'DATE1' value, so the text follows that value's
            // date format.
            docDate.setValue(new Date());
            return docDate.getString();
            // 自動番号機能
        } else if (str.startsWith("PD_ANDF") || str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")) {
            // On normal defaulting the number is not forced, so a FIXED auto number yields the
            // /str/common/autonumber placeholder text instead of a number.
            return getAutoNumber(prop, isMainLocale, docMCod, masterData, false, null, catCode, docCode, false);
        } else if (str.equals("PD_FILE")) {
            return "";
        } else {
            // 固定値
            return str;
        }
    }



	@Deprecated
    public String getAutoNumber(Hashtable prop ,boolean isMainLocale
            ,String docMCod,DocDbRowData masterData
            ,boolean isRetry, String oldValue, String catCode ,String docCode,boolean isForced) throws Exception {

		// DEF formats: 'PD_ANDF,HEAD,5' gives head 'HEAD' and 5 digits; 'PD_ANCO,4' gives no head
		// and 4 digits; a trailing 'FIXED' token adds one token to either form. Any other token
		// count throws RuntimeException, and a digit count that does not parse becomes 10.
		String str = UtlString.n2s( (String)prop.get("DEF"));
        StringTokenizer autoNumber = new StringTokenizer(str.trim(),",");
        String autoNumberType = "";
        String autoNumberHead = "";
        int autoNumberNum = 10;
        boolean isFiexed = false;

        // fixed check
        if(str.trim().toUpperCase().lastIndexOf("FIXED")>-1) {
            // FIXED is detected anywhere in the text, case-insensitively, before the tokens are
            // counted.
            isFiexed = true;
        }

        // && binds tighter than ||, so this reads (3 tokens and not fixed) or 4 tokens.
        if(autoNumber.countTokens() == 3 && !isFiexed || autoNumber.countTokens() == 4) {
            autoNumberType = autoNumber.nextToken();
            autoNumberHead = autoNumber.nextToken();
            try {
                autoNumberNum = Integer.parseInt(autoNumber.nextToken().trim());
            } catch(NumberFormatException e) {
                autoNumberNum = 10;
            }
        } else {
            if(autoNumber.countTokens() == 2 || (autoNumber.countTokens() == 3 && isFiexed)) {
                autoNumberType = autoNumber.nextToken();
                try {
                    autoNumberNum = Integer.parseInt(autoNumber.nextToken().trim());
                } catch(NumberFormatException e) {
                    autoNumberNum = 10;
                }
            }else {
                throw new RuntimeException(" tokens error " + str);
            }
        }

        // zero digits: no number
        if(autoNumberNum == 0) {
        	// A digit count of 0 turns numbering off and yields an empty string.
        	return "";
        }
        
        // fixed numbers are only assigned when forced or on retry
        if (isForced == false && isFiexed == true && isRetry == false) {
        	return context.getResource().getValue("/str/common/autonumber");
        }

        // PD_ANDF numbers within the document form, PD_ANCA within the category and PD_ANCO within
        // the account's company; an unknown type returns null.
        if(autoNumberType.equals("PD_ANDF")) {
            return getAutoNumberDocumentFormat(autoNumberHead,autoNumberNum ,isMainLocale
                    ,docMCod,masterData,isRetry,oldValue ,docCode,isFiexed);
        }
        if(autoNumberType.equals("PD_ANCA")) {
            return getAutoNumberCategory(autoNumberHead,autoNumberNum ,isMainLocale
                    ,docMCod,masterData,isRetry,oldValue ,catCode,docCode,isFiexed);
        }
        if(autoNumberType.equals("PD_ANCO")) {
            return getAutoNumberCompany(autoNumberHead,autoNumberNum ,isMainLocale
                    ,docMCod,masterData,isRetry,oldValue ,catCode,docCode,isFiexed);
        }
        return null;
    }

	@Deprecated
    public String getAutoNumberDocumentFormat(String autoNumberHead ,int autoNumberNum ,boolean isMainLocale
            ,String docMCod ,DocDbRowData masterData
            ,boolean isRetry ,String oldValue ,String docCode,boolean isFiexed) throws Exception {

        // On a retry without FIXED, null is returned, keeping the old value, when no row of this
        // form and language holds it; otherwise a fresh number is computed.
        String dimDbit = masterData.getString("DIM_DBIT");

        String[] strField = {dimDbit};
        DocDbTable tableDOC = new DocDbTable(context,strField);

        StringBuffer strSql = new StringBuffer();
        DocValueInterface colData = context.createValue(dimDbit);
        DocValueInterface colOldData = context.createValue(dimDbit);
        colOldData.setString(oldValue);

        DocValueInterface docCodeValue = context.createValue("DOC_CODE");
        docCodeValue.setString(docCode);

        DocValueInterface docMCodValue = context.createValue("DOC_MCOD");
        docMCodValue.setString(docMCod);

        if(isRetry == true && isFiexed == false) {
            // on retry, keep the old value if it is not in use
            strSql.append("select " + dimDbit + " from T_DOC ");
            strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
            strSql.append("   and DAT_CLAS = ");
            if(isMainLocale) {
                strSql.append(" '0' ");
            } else {
                strSql.append(" '1' ");
            }
            strSql.append("   and " + dimDbit + " = " + colOldData.getDbString() + " ");
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
            // Null tells setRetryAutoNumber to leave the current value in place.
            if(tableDOC.isEndOfRow()){
                return null;
            }

        }

        strSql = new StringBuffer();
        strSql.append("select " + dimDbit + " from T_DOC ");
        strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
        strSql.append("   and DAT_CLAS = ");

        if(isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        // When docCode is given, the document's own rows are excluded, so its current number does
        // not count.
        if(docCode != null) {
            strSql.append("   and DOC_CODE <> " + docCodeValue.getDbString() + " ");
        }

        // The LIKE pattern is the head followed by the db resource 'FILTER2' repeated once per
        // digit, and the rows are sorted descending so the first holds the largest matching
        // number.
        String autoNumberfilter2 = "";
        for(int i=0;i<autoNumberNum;i++) {
            autoNumberfilter2 = autoNumberfilter2 + context.getDbResourceFactory().getDbWhereResource("FILTER2");
        }


        colData.setString(autoNumberHead + autoNumberfilter2);

        strSql.append("   and " + dimDbit + " like " + colData.getDbString() );
        strSql.append(" order by " + dimDbit + " desc ");

        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        String maxNumber = null;
        if(!tableDOC.isEndOfRow()) {
            maxNumber = tableDOC.getString(dimDbit);
        }

        String autoNumber = "";
        // Example: head 'INV-', 5 digits and largest match 'INV-00041' give 'INV-00042'; no match
        // gives 'INV-00001'. A remainder that does not parse as an integer counts as 0, giving 1.
        if(maxNumber == null) {
            autoNumber = autoNumberHead + setZeroFull("1",autoNumberNum);
        }else {
            String nowNumber = maxNumber.substring(autoNumberHead.length());

            int nextNumber = 0;
            try {
                nextNumber = Integer.parseInt(nowNumber);
            } catch(NumberFormatException e) {
                nextNumber = 0;
            }
            nextNumber = nextNumber + 1;

            autoNumber = autoNumberHead + setZeroFull(String.valueOf(nextNumber),autoNumberNum);
        }
        return autoNumber;
    }

	@Deprecated
    private String setZeroFull(String strNumber,int strLength){
        // Pads with leading zeros to strLength and never cuts: ('42', 5) gives '00042', and
        // ('123456', 5) stays '123456'.
        String addValue = "";

        for(int i=0;i<strLength - strNumber.length();i++) {
            addValue = addValue + "0";
        }
        addValue = addValue + strNumber;

        return addValue;
    }

	@Deprecated
    public String getAutoNumberCategory(String autoNumberHead ,int autoNumberNum ,boolean isMainLocale
            ,String docMCod ,DocDbRowData masterData
            ,boolean isRetry ,String oldValue ,String catCode ,String docCode,boolean isFiexed) throws Exception {
        // Same procedure as getAutoNumberDocumentFormat, limited to documents linked to the
        // category through T_CAR, with head and digits adjustable from the category's memo.
        String dimDbit = masterData.getString("DIM_DBIT");

        String[] strField = {dimDbit};
        DocDbTable tableDOC = new DocDbTable(context,strField);

        StringBuffer strSql = new StringBuffer();

        DocValueInterface colData = context.createValue(dimDbit);
        DocValueInterface colOldData = context.createValue(dimDbit);
        colOldData.setString(oldValue);
        DocValueInterface docCodeValue = context.createValue("DOC_CODE");
        docCodeValue.setString(docCode);


        DocValueInterface catCodeValue = context.createValue("CAT_CODE");
        catCodeValue.setString(catCode);

        DocValueInterface docMCodValue = context.createValue("DOC_MCOD");
        docMCodValue.setString(docMCod);

        if(isRetry == true && isFiexed == false) {
            // on retry, keep the old value if it is not in use
            colData.setString(oldValue);
            strSql.append("select " + dimDbit + " from T_DOC ");
            strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
            strSql.append("   and DOC_CODE in ( select COM_CODE from T_CAR where CAT_CODE =" + catCodeValue.getDbString() + " )");
            strSql.append("   and DAT_CLAS = ");
            if(isMainLocale) {
                strSql.append(" '0' ");
            } else {
                strSql.append(" '1' ");
            }
            strSql.append("   and " + dimDbit + " = " + colOldData.getDbString() + " ");
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
            if(tableDOC.isEndOfRow()){
                return null;
            }
        }

        // The category's own common record at edition 1 may carry a memo ending in '#prefix' or
        // '#prefix,digits'; the prefix goes before the configured head and the digits replace the
        // configured count, e.g. memo 'notes#CAT' with head 'N' gives head 'CATN'.
        DocDbTable tableCOM = new DocDbTable(context,"T_COM");

        strSql = new StringBuffer();
        strSql.append("select * from T_COM ");
        strSql.append(" where COM_CODE =" + catCodeValue.getDbString() + " and COM_EDIN = 1 " );
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableCOM);
        if(!tableCOM.isEndOfRow()) {
            String comMem = "";
            if(isMainLocale){
                comMem = tableCOM.getString("COM_MEMM");
            }else {
                comMem = tableCOM.getString("COM_MEMS");
            }

            // memo text after the last '#': prefix[,digits]
            if(comMem!= null && comMem.length()>0 && comMem.lastIndexOf("#") >-1 ) {
                comMem = comMem.substring(comMem.lastIndexOf("#") + 1);
                StringTokenizer st = new StringTokenizer(comMem,",");
                if(st.countTokens() == 1) {
                    autoNumberHead = st.nextToken() + autoNumberHead;
                }else if (st.countTokens() == 2) {
                    autoNumberHead = st.nextToken() + autoNumberHead;
                    try {
                        autoNumberNum = Integer.parseInt(st.nextToken().trim());
                    }catch (NumberFormatException e) {
                    }
                }
            }
        }

        // zero digits: no number
        if(autoNumberNum == 0) {
        	// Checked again because the memo can set the digit count to 0.
        	return "";
        }

        strSql = new StringBuffer();
        strSql.append("select " + dimDbit + " from T_DOC ");
        strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
        strSql.append("   and DOC_CODE in ( select COM_CODE from T_CAR where CAT_CODE =" + catCodeValue.getDbString() + " )");
        strSql.append("   and DAT_CLAS = ");

        if(isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        if(docCode != null) {
            strSql.append("   and DOC_CODE <> " + docCodeValue.getDbString() + " ");
        }

        String autoNumberfilter2 = "";
        for(int i=0;i<autoNumberNum;i++) {
            autoNumberfilter2 = autoNumberfilter2 + context.getDbResourceFactory().getDbWhereResource("FILTER2");
        }

        colData.setString(autoNumberHead + autoNumberfilter2);
        strSql.append("   and " + dimDbit + " like " + colData.getDbString());
        strSql.append(" order by " + dimDbit + " desc ");

        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        String maxNumber = null;
        if(!tableDOC.isEndOfRow()) {
            maxNumber = tableDOC.getString(dimDbit);
        }

        String autoNumber = "";
        if(maxNumber == null) {
            autoNumber = autoNumberHead + setZeroFull("1",autoNumberNum);
        }else {
            String nowNumber = maxNumber.substring(autoNumberHead.length());

            int nextNumber = 0;
            try {
                nextNumber = Integer.parseInt(nowNumber);
            } catch(NumberFormatException e) {
                nextNumber = 0;
            }
            nextNumber = nextNumber + 1;

            autoNumber = autoNumberHead + setZeroFull(String.valueOf(nextNumber),autoNumberNum);
        }
        return autoNumber;
    }

	@Deprecated
    public String getAutoNumberCompany(String autoNumberHead ,int autoNumberNum ,boolean isMainLocale
            ,String docMCod ,DocDbRowData masterData ,boolean isRetry
            ,String oldValue ,String catCode ,String docCode,boolean isFiexed) throws Exception {
        // Same procedure, limited to documents whose 'DF' common record carries the account's
        // company code, with head and digits adjustable from the company group's memo (GRP_MEMM or
        // GRP_MEMS).
        String dimDbit = masterData.getString("DIM_DBIT");

        String[] strField = {dimDbit};
        DocDbTable tableDOC = new DocDbTable(context,strField);

        StringBuffer strSql = new StringBuffer();

        DocValueInterface colData = context.createValue(dimDbit);
        DocValueInterface colOldData = context.createValue(dimDbit);
        colOldData.setString(oldValue);

        DocValueInterface docCodeValue = context.createValue("DOC_CODE");
        docCodeValue.setString(docCode);
        // company code of the current account
        String grpCgcd = context.getAccount().getCompanyCode();
        DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
        grpCgcdValue.setString(grpCgcd);
        DocValueInterface docMCodValue = context.createValue("DOC_MCOD");
        docMCodValue.setString(docMCod);
        if(isRetry == true && isFiexed == false) {
            // on retry, keep the old value if it is not in use
            colData.setString(oldValue);
            strSql.append("select " + dimDbit + " from T_DOC ");
            strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
            strSql.append("   and DOC_CODE in ( select COM_CODE from T_COM where COM_CLAS ='DF' and GRP_CGCD =" + grpCgcdValue.getDbString() + " )");
            strSql.append("   and DAT_CLAS = ");
            if(isMainLocale) {
                strSql.append(" '0' ");
            } else {
                strSql.append(" '1' ");
            }
            strSql.append("   and " + dimDbit + " = " + colOldData.getDbString() + " ");
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
            if(tableDOC.isEndOfRow()){
                return null;
            }
        }

        // The group row whose GRP_CODE is the account's company code supplies the memo, parsed
        // like the category memo.
        DocDbTable tableGRP = new DocDbTable(context,"T_GRP");

        strSql = new StringBuffer();
        strSql.append("select * from T_GRP ");
        strSql.append(" where GRP_CODE =" + grpCgcdValue.getDbString());
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableGRP);
        if(!tableGRP.isEndOfRow()) {
            String comMem = "";
            if(isMainLocale){
                comMem = tableGRP.getString("GRP_MEMM");
            }else {
                comMem = tableGRP.getString("GRP_MEMS");
            }

            // memo text after the last '#': prefix[,digits]
            if(comMem!= null && comMem.length()>0 && comMem.lastIndexOf("#") >-1 ) {
                comMem = comMem.substring(comMem.lastIndexOf("#") + 1);
                StringTokenizer st = new StringTokenizer(comMem,",");
                if(st.countTokens() == 1) {
                    autoNumberHead = st.nextToken() + autoNumberHead;
                }else if (st.countTokens() == 2) {
                    autoNumberHead = st.nextToken() + autoNumberHead;
                    try {
                    autoNumberNum = Integer.parseInt(st.nextToken().trim());
                    }catch (NumberFormatException e) {}
                }
            }
        }

        // zero digits: no number
        if(autoNumberNum == 0) {
        	return "";
        }


        strSql = new StringBuffer();
        strSql.append("select " + dimDbit + " from T_DOC ");
        strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
        strSql.append("   and DOC_CODE in ( select COM_CODE from T_COM where COM_CLAS ='DF' and GRP_CGCD =" + grpCgcdValue.getDbString() + " )");
        strSql.append("   and DAT_CLAS = ");

        if(isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        if(docCode != null) {
            strSql.append("   and DOC_CODE <> " + docCodeValue.getDbString() + " ");
        }

        String autoNumberfilter2 = "";
        for(int i=0;i<autoNumberNum;i++) {
        	autoNumberfilter2 = autoNumberfilter2 + context.getDbResourceFactory().getDbWhereResource("FILTER2");
        }

        colData.setString(autoNumberHead + autoNumberfilter2);
        strSql.append("   and " + dimDbit + " like " + colData.getDbString());
        strSql.append(" order by " + dimDbit + " desc ");

        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        String maxNumber = null;
        if(!tableDOC.isEndOfRow()) {
            maxNumber = tableDOC.getString(dimDbit);
        }

        String autoNumber = "";
        if(maxNumber == null) {
            autoNumber = autoNumberHead + setZeroFull("1",autoNumberNum);
        }else {
            String nowNumber = maxNumber.substring(autoNumberHead.length());

            int nextNumber = 0;
            try {
                nextNumber = Integer.parseInt(nowNumber);
            } catch(NumberFormatException e) {
                nextNumber = 0;
            }
            nextNumber = nextNumber + 1;

            autoNumber = autoNumberHead + setZeroFull(String.valueOf(nextNumber),autoNumberNum);
        }
        return autoNumber;
    }

	@Deprecated
    public void setRetryAutoNumber(DocDbRowData docData,String docMCod ,boolean isMainLocale ,String catCode) throws Exception {

        // For each auto-number item, getAutoNumber is asked in retry mode with the current value;
        // null means that value is still free and is kept, otherwise the new number replaces it.
        // No document code is passed, so no row is excluded from the numbering queries.
        DocDbTable masterTable = getMasterTable(docMCod);
        masterTable.rowFirst();
        while(!masterTable.isEndOfRow()) {
        DocDbRowData masterData = masterTable.getRowInfomation();
            String dbit = masterData.getString("DIM_DBIT");
            DocValueInterface docValue = docData.getDocValue(dbit);
            if(docValue != null) {
                Hashtable prop = getPropTable(masterData,isMainLocale);

                String str = UtlString.n2s( (String)prop.get("DEF"));
                if(str.startsWith("PD_ANDF") ||  str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")){
                    String newValue = "";
                    newValue = getAutoNumber(prop,isMainLocale
                            ,docMCod,masterData
                            ,true,docValue.getString(),catCode,null,false);
                    if(newValue != null) {
                        docValue.setString(newValue);
                    }
                }
            }
            masterTable.rowNext();
        }
    }

	@Deprecated
    public String getCompanyName(String companyCode,boolean isMainLocale) throws Exception {
        // Returns an empty string when the group code has no row.
        DocDbTable table = new DocDbTable(context,"T_GRP");
        SvcGroup svc = getSvcGroup();
        svc.getGroupInfoByGroupCode(table,companyCode);
        if(table.getRowCount()>0) {
            return isMainLocale?table.getString("GRP_NAMM"):table.getString("GRP_NAMS");
        }
        return "";
    }

	@Deprecated
    public String getSectionName(String userid,boolean isMainLocale) throws Exception {
        // Returns the first group of the user with GRP_CLAS '20', or an empty string; getOrgaName
        // does the same for '30'.
        DocDbTable grfTable = new DocDbTable(context,"V_GRFUSR");
        SvcGroup svc = getSvcGroup();
        svc.getGrfInfoByUserCode(grfTable,userid);

        while(!grfTable.isEndOfRow()) {
            if((grfTable.getString("GRP_CLAS")).equals("20")) {
                return isMainLocale?grfTable.getString("GRP_NAMM"):grfTable.getString("GRP_NAMS");
            }
            grfTable.rowNext();
        }
        return "";
    }

	@Deprecated
    public String getOrgaName(String userid,boolean isMainLocale) throws Exception {
        DocDbTable grfTable = new DocDbTable(context,"V_GRFUSR");
        SvcGroup svc = getSvcGroup();
        svc.getGrfInfoByUserCode(grfTable,userid);

        while(!grfTable.isEndOfRow()) {
            if((grfTable.getString("GRP_CLAS")).equals("30")) {
                return isMainLocale?grfTable.getString("GRP_NAMM"):grfTable.getString("GRP_NAMS");
            }
            grfTable.rowNext();
        }
        return "";
    }

	@Deprecated
    public void updatePropPdFile(DocDbRowData docData,DocDbTable datTable) throws Exception {

        // name of the first attached file
        String attName = UtlString.n2s(getSvcDocDat().getFirstFileName(datTable ,context.isMainLocale()));

        // Every item whose DEF segment is exactly 'PD_FILE' gets the first attached file name of
        // datTable in the context's locale, or an empty string when that name is null.
        DocDbTable masterTable = getMasterTable(docData.getString("DOC_MCOD"));
        masterTable.rowFirst();
        while(!masterTable.isEndOfRow()) {
            DocDbRowData masterData = masterTable.getRowInfomation();
            Hashtable prop = getPropTable(masterData);

            String str = UtlString.n2s((String)prop.get("DEF"));

            if(str.equals("PD_FILE")) {

                String dbit = masterData.getString("DIM_DBIT");

                // PD_FILE items take the attached file name
                docData.setString(dbit,attName);
            }
            masterTable.rowNext();
        }
    }




    /**
     * Runs setReadSelect for each master item; DocException subtypes pass through unchanged, and
     * any other failure, such as a malformed REA segment, becomes DocAbnormalException with its
     * message.
     */
    @Deprecated
    public void readSelect(DocDbRowData docData) throws Exception {
        try {
            DocDbTable masterTable = getMasterTable(docData.getString("DOC_MCOD"));
            // get the column of the master table according to order of each record.
            masterTable.rowFirst();
            while (!masterTable.isEndOfRow()) {
                setReadSelect(masterTable, docData);
                masterTable.rowNext();
            }
        } catch (DocException e) {
            throw e;
        } catch (Exception e) {
            throw new DocAbnormalException("readSelect " + e.getMessage());
        }
    }

    @Deprecated
    public void setReadSelect(DocDbTable masterTable, DocDbRowData docData) throws Exception {
        // REA example: 'ITEM_CD,M_ITEM,NAME1:ITEM_NM,PRICE:ITEM_PR' reads the M_ITEM row whose
        // ITEM_CD equals this item's value and copies ITEM_NM into NAME1 and ITEM_PR into PRICE.
        // The first two segments are key and table, and every later one, including the last, must
        // contain ':'.
        DocDbRowData masterData = masterTable.getRowInfomation();
        Hashtable prop = getPropTable(masterData);
        // REA format: key,table,docColumn:tableColumn,...
        String readStr = UtlString.n2s((String) prop.get("REA"));
        String dbit = masterData.getString("DIM_DBIT");
        if (readStr.length() > 0) {
            Vector vec = new Vector();
            int ofs = 0;
            int index;
            for (; (index = readStr.indexOf(",", ofs)) >= 0; ofs = index + 1) {
                if (vec.size() < 2) {
                    vec.add(readStr.substring(ofs, index));
                } else {
                    int valindex = readStr.indexOf(":", ofs);
                    String[] cols = {
                        readStr.substring(ofs, valindex), readStr.substring(valindex + 1, index)  };
                    vec.add(cols);
                }
            }
            int valindex = readStr.indexOf(":", ofs);
            String[] cols = { readStr.substring(ofs, valindex),
                              readStr.substring(valindex + 1, readStr.length()) };
            vec.add(cols);

            // Fewer than three parts means no column mapping, which throws DOC010-E.
            if (vec.size() < 3) {
                String[] msg = { docData.getDocValue(dbit).getTypeInfo().getName() };
                createDocDocumentException("DOC010-E", msg);
            }

            String key = (String) vec.get(0);
            String table = (String) vec.get(1);

            // A table given as 'SERVER:TABLE' is read only when this server's code followed by ':'
            // appears in it, and the name after the last ':' is used; entries for other servers
            // are skipped without change.
            if(table.indexOf(":") >= 0){
                DocDbTable ownSvrTbl = SvcServerMaster.getOwnServerInfo(context);
                String ownSvrCode = ownSvrTbl.getString("SVR_CODE");
                if(table.indexOf(ownSvrCode + ":") >= 0){
                    table = table.substring(table.lastIndexOf(":") + 1, table.length());
                } else {
                    //当サーバーからの読み込みでない場合は、何もせずにメソッドを終了する。
                    return;
                }

            }

            // quotes in the key value are doubled so the value stays a single SQL literal
            String keyValue = docData.getString(dbit);
            if (keyValue != null) {
                keyValue = keyValue.replace("'", "''");
            }
            String where = key + " = '" + keyValue + "'";
            String order = key;
            // When select returns null, each mapped column is set to null, clearing any earlier
            // read values.
            UtlHashMap hs = select(table, where, order);

            for (int i = 2; i < vec.size(); i++) {
                String[] colName = (String[]) vec.get(i);
                String readValue = null;
                if (hs != null) {
                    readValue = (String) hs.get(colName[1]);
                }
                docData.setString(colName[0], readValue);
            }

        }
    }

    @Deprecated
    public DocWhere getWhereKeyword(DocDbRowData docData, boolean isAnd, boolean isUpLo) throws Exception {
        DocWhere docWhere = new DocWhere(context);
        // - Global data type condition added
        DocValueInterface valDatClas = context.createValue("DAT_CLAS");
        valDatClas.setString((context.isMainLocale() ? "0" : "1"));
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDatClas));

        // get the column of the master table according to order of each record.
        DocDbTable masterTable = getMasterTable(docData.getString("DOC_MCOD"));
        masterTable.rowFirst();
        while (!masterTable.isEndOfRow()) {
            String dbit = masterTable.getString("DIM_DBIT");
            DocValueInterface docValue = docData.getDocValue(dbit);
            String value = UtlString.n2s(docValue.getString());

            if (masterTable.getString("DIM_TYPE").equals("2")) {
                // Numeric (type '2') items search on the padded stored form, so both bounds go
                // through changeNumberZeroSup; docData's tag must be the Hashtable holding the
                // '<DIM_DBIT>_RANGE' upper bounds. Date (type '4') items use the bounds as typed.
                Hashtable hsRange = (Hashtable) docData.getTag();
                String rangeValue = UtlString.n2s((String) hsRange.get(dbit + "_RANGE"));
                DocWhereInterface whereInterface = getWhereKeywordRange(dbit, changeNumberZeroSup(value), changeNumberZeroSup(rangeValue));

                if (whereInterface != null) {
                    docWhere.and(whereInterface);
                }
            } else if (masterTable.getString("DIM_TYPE").equals("4")) {
                Hashtable hsRange = (Hashtable) docData.getTag();
                String rangeValue = UtlString.n2s((String) hsRange.get(dbit + "_RANGE"));
                DocWhereInterface whereInterface = getWhereKeywordRange(dbit, value, rangeValue);

                if (whereInterface != null) {
                    docWhere.and(whereInterface);
                }
            } else if (!value.equals("")) {
                // Other items with text are split into search keys; each key becomes a LIKE,
                // combined with AND when isAnd is true and OR otherwise, and the group is ANDed
                // into the whole. If no keys come back, the whole text is one LIKE. isUpLo goes to
                // each LIKE.
                String[] values = UtlString.getSearchKey(value);
                if (values == null || values.length == 0) {
                    docWhere.and(new DocWhereLike(context, dbit, value, isUpLo));
                } else {
                    DocWhere orWhere = new DocWhere(context);
                    for (int i = 0; i < values.length; i++) {
                        if (isAnd) {
                            orWhere.and(new DocWhereLike(context, dbit, values[i], isUpLo));
                        } else {
                            orWhere.or(new DocWhereLike(context, dbit, values[i], isUpLo));
                        }
                    }
                    docWhere.and(orWhere);
                }
            }
            masterTable.rowNext();
        }
        return docWhere;
    }

    @Deprecated
    protected DocWhereInterface getWhereKeywordRange(String dbit, String fromValue, String toValue) throws Exception {
        // when both input boxes are set.
        if (fromValue.length() > 0 && toValue.length() > 0) {
            // when two boxes contain the same value.
            if (fromValue.equals(toValue)) {
                // Example: '10' and '10' give an equality, '10' and '20' a BETWEEN, '10' alone a
                // >= and '20' alone a <=; two empty bounds give null, and the caller adds nothing.
                DocValueInterface fromDocValue = context.createValue(dbit);
                fromDocValue.setString(fromValue);
                return new DocWhereCompare(context, DocWhereCompare.EQ, fromDocValue);
            }
            // when two boxes contain the different value.
            DocValueInterface fromDocValue = context.createValue(dbit);
            fromDocValue.setString(fromValue);
            DocValueInterface toDocValue = context.createValue(dbit);
            toDocValue.setString(toValue);
            return new DocWhereBetween(context, dbit, fromDocValue, toDocValue);
        }

        // when only the input box from is set.
        if (fromValue.length() > 0 && toValue.length() == 0) {
            DocValueInterface fromDocValue = context.createValue(dbit);
            fromDocValue.setString(fromValue);
            return new DocWhereCompare(context, DocWhereCompare.GE, fromDocValue);
        }

        // when only the input box to is set.
        if (toValue.length() > 0 && fromValue.length() == 0) {
            DocValueInterface toDocValue = context.createValue(dbit);
            toDocValue.setString(toValue);
            return new DocWhereCompare(context, DocWhereCompare.LE, toDocValue);
        }

        // when the both boxes are not set.
        return null;
    }

    @Deprecated
    public void createDocDocumentException(String errCode, String docCode) throws Exception {
        // Looks the common record up with edition '-1' to name the document in the message.
        createDocDocumentException(errCode, docCode, "-1");
    }

    @Deprecated
    public void createDocDocumentException(String errCode, String docCode, String comEdin) throws Exception {
        // Every variant ends in the DocDocumentException thrown by the String[] overload; a
        // missing record falls back to the code as the message parameter.
        SvcComInfoBean comInfo = getSvcComInfoBean(docCode, comEdin);
        if (comInfo == null) {
            String[] msg = { docCode };
            createDocDocumentException(errCode, msg);
        } else {
            createDocDocumentException(errCode, comInfo);
        }
    }

    @Deprecated
    public void createDocDocumentException(String errCode, SvcComInfoBean comInfo) throws Exception {
        // The parameter is the document name in the context's current locale.
        String[] msg = { (context.isMainLocale()) ?
                         comInfo.getComNamm().getString() : comInfo.getComNams().getString() };
        createDocDocumentException(errCode, msg);
    }

    @Deprecated
    public void createDocDocumentException(String errCode, String[] msg) throws Exception {
        throw new DocDocumentException(new DocMessage(errCode, msg));
    }

    @Deprecated
    public void createDocDocumentException(String errCode) throws Exception {
        throw new DocDocumentException(new DocMessage(errCode));
    }

    @Deprecated
    private SvcAutoNumber getSvcAutoNumber() throws Exception {
        // Services are looked up by name in the base class's registry and created and registered
        // only on first use, so later calls on the same SvcDoc share one instance; the other
        // getSvc* methods follow the same pattern.
        SvcAutoNumber svc = (SvcAutoNumber) getSvc("SvcAutoNumber");
        if (svc == null) {
            svc = SvcAutoNumberFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    public SvcComInfo getSvcComInfo() throws Exception {
        SvcComInfo svc = (SvcComInfo) getSvc("SvcComInfo");
        if (svc == null) {
            svc = SvcComInfoFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcDocDat getSvcDocDat() throws Exception {
        SvcDocDat svc = (SvcDocDat) getSvc("SvcDocDat");
        if (svc == null) {
            svc = SvcDocDatFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcGroup getSvcGroup() throws Exception {
        SvcGroup svc = (SvcGroup) getSvc("SvcGroup");
        if (svc == null) {
            svc = SvcGroupFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcDocDre getSvcDocDre() throws Exception {
        SvcDocDre svc = (SvcDocDre) getSvc("SvcDocDre");
        if (svc == null) {
            svc = SvcDocDreFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcDocBid getSvcDocBid() throws Exception {
        SvcDocBid svc = (SvcDocBid) getSvc("SvcDocBid");
        if (svc == null) {
            svc = SvcDocBidFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcFloCreAct getSvcFloCreAct() throws Exception {
        SvcFloCreAct svc = (SvcFloCreAct) getSvc("SvcFloCreAct");
        if (svc == null) {
            svc = SvcFloCreActFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcFlow getSvcFlow() throws Exception {
        SvcFlow svc = (SvcFlow) getSvc("SvcFlow");
        if (svc == null) {
            svc = SvcFlowFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    public String getNewComEdinByDocCode(String docCode) throws Exception {
        // Returns the highest COM_EDIN among the code's NEW_FLAG '1' common records as a string,
        // or null when there is none; the descending order puts the highest first.
        DocValueInterface comCode = context.createValue("COM_CODE");
        comCode.setString(docCode);
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, comCode));
        DocValueInterface newFlag = context.createValue("NEW_FLAG");
        newFlag.setString("1");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, newFlag));
        // new edition number acquisition sort condition
        DocOrder docOrder = new DocOrder(context);
        docOrder.add("COM_EDIN", false);
        String[] colsNumb = { "COM_EDIN" };
        DocDbTable resultTable = new DocDbTable(context, colsNumb);
        select(resultTable, "T_COM", docWhere, null, docOrder, 1, 1);

        if (resultTable.isEndOfRow()) {
            return null;
        } else {
            return resultTable.getString("COM_EDIN");
        }
    }

    @Deprecated
    public DocDbTable getDocDataByData(DocWhere docWhere) throws Exception {
        // condition DAT_CLAS added.
        DocValueInterface datClas = context.createValue("DAT_CLAS");
        // The DAT_CLAS condition is added to the caller's docWhere object itself, so the caller's
        // condition changes too.
        datClas.setString(context.isMainLocale() ? "0" : "1");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, datClas));
        String[] cols = { "DOC_CODE", "COM_EDIN" };
        DocDbTable resultTable = new DocDbTable(context, cols);
        select(resultTable, "T_DOC", docWhere, null, null, 1, 1);
        // Null when no row matches; otherwise the table holds DOC_CODE and COM_EDIN of the found
        // row.
        if (resultTable.isEndOfRow()) {
            return null;
        } else {
            return resultTable;
        }
    }

    @Deprecated
    public DocDbTable getDocComInfoCheckData(String docCode, String comEdin) throws Exception {
        // Reads through the cache with the same code and edition keys as the uncached form.
        return svcCache.getDocComInfoCheckData(docCode, comEdin);
    }

    public DocDbTable getDocComInfoCheckDataNoCache(String docCode, String comEdin) throws Exception {
        // T_COM is tried first, and T_COO only when T_COM has no row for the code and edition,
        // using the same condition object; null when neither has one.
        try {
            // access to the master table (T_COM).
            DocDbTable docTable = new DocDbTable(context, "T_COM");

            DocValueInterface valComCode = context.createValue("COM_CODE");
            DocValueInterface valComEdin = context.createValue("COM_EDIN");

            valComCode.setString(docCode);
            valComEdin.setString(comEdin);

            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComCode));
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));

            select(docTable, docTable.getTableName(), docWhere, null, null);

            //in case the data be got from T_COM
            if ( docTable.getRowCount() > 0 ) return docTable;

            // access to the master table (T_COO).
            DocDbTable docCooTable = new DocDbTable(context, "T_COO");

            select(docCooTable, docCooTable.getTableName(), docWhere, null, null);

            //in case the data be got from T_COO
            return (docCooTable.getRowCount() > 0) ? docCooTable : null;

        } catch (Exception e) {
            // getting of the master information failed.
            throw createException("getting of doc information failed.", "RDB000-E", e);
        }
    }

    @Deprecated
    private DocDbRowData getDocMstRowDataByDbit(DocDbTable docMstTable, String dbit) {

        // Works like getMasterData: the cursor stays on the matching row, or at the end when
        // nothing matches and null is returned; an empty table returns null without moving it.
        DocDbRowData ret = null;

        if (docMstTable.getRowCount() > 0) {
            docMstTable.rowFirst();
            while (!docMstTable.isEndOfRow()) {
                String dbit2 = docMstTable.getRowInfomation().getString("DIM_DBIT");
                if (dbit.equals(dbit2)) {
                    ret = docMstTable.getRowInfomation();
                    break;
                }
                docMstTable.rowNext();
            }
        }

        return ret;
    }

    @Deprecated
    private void copyColumnByDbit(DocDbTable fromDocTable, DocDbTable toDocTable, String dbit) {

        // Single-column form of setOtherTable's copy rules.
        if (fromDocTable.getDocValue(dbit) instanceof DocValueDate) {
            Date dt = ((DocValueDate) fromDocTable.getDocValue(dbit)).getValue();
            ((DocValueDate) toDocTable.getDocValue(dbit)).setValue(dt);
        } else if (fromDocTable.getDocValue(dbit) instanceof DocValueDateTime) {
            Date dt = ((DocValueDateTime) fromDocTable.getDocValue(dbit)).getValue();
            ((DocValueDateTime) toDocTable.getDocValue(dbit)).setValue(dt);
        } else if (fromDocTable.getDocValue(dbit) instanceof DocValueString) {
            if (((DocFormInfoString) fromDocTable.getDocValue(dbit).getTypeInfo()).isHalfKanaPerm()) {
                ((DocFormInfoString)toDocTable.getDocValue(dbit).getTypeInfo()).setHalfKanaPerm(true);
            }
            toDocTable.setString(dbit, fromDocTable.getString(dbit));
        } else {
            toDocTable.setString(dbit, fromDocTable.getString(dbit));
        }
    }

    @Deprecated
    private void insertRelation(String docCode1, String docCode2) throws Exception {
        // relation service creation
        SvcRelation svcRel = SvcRelationFactory.create(context);

        // The relation service is destroyed in finally, whether the insert runs, is skipped or
        // fails.
        try {
            DocDbTable relTable = new DocDbTable(context, "V_DOCREL");

            // relation existence.
            if (svcRel.chkRelation(relTable, docCode1, docCode2)) {

                // in case no existence, add the relation.
                DocDbTable dreTable = new DocDbTable(context, "T_DRE");
                svcRel.insertDocrel(dreTable, docCode1, docCode2);

                // The insert is logged to the user log with both codes.
                context.getUserLog().write("doc relation insert src:" + docCode1 + "dest:" + docCode2);
            }
        } finally {
            // relation service destruction
            svcRel.destroy();
        }
    }

    @Deprecated
    public String getDocMcodByDocCode(String docCode, String comEdin) throws Exception {

        // Rows are ordered by DAT_CLAS, so the form code is read from the main-language row; null
        // when the code and edition have no row.
        try {
            // data type acquisition keyword values
            DocValueInterface valDocCode = context.createValue("DOC_CODE");
            DocValueInterface valComEdin = context.createValue("COM_EDIN");

            valDocCode.setString(docCode);
            valComEdin.setString(comEdin);

            // condition setup
            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));

            DocOrder docOrder = new DocOrder(context);
            docOrder.add("DAT_CLAS");

            String[] cols = {"DOC_MCOD"};

            DocDbTable resultTable = new DocDbTable(context, cols);

            select(resultTable, "T_DOC", docWhere, null, docOrder);

            if (resultTable.getRowCount() <= 0) {
                return null;
            } else {
                resultTable.rowFirst();
                return resultTable.getString("DOC_MCOD");
            }

        } catch (Exception e) {
            // getting of the master information failed.
            throw createException("getting of doc information failed.", "RDB000-E", e);

        }
    }

    @Deprecated
    public String getDocMcodByDocCodeNoEdin(String docCode) throws Exception {

        try {
            // data type acquisition keyword values
            DocValueInterface valDocCode = context.createValue("DOC_CODE");

            valDocCode.setString(docCode);

            // condition setup
            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));

            DocOrder docOrder = new DocOrder(context);

            String[] cols = { "DOC_MCOD" };

            DocDbTable resultTable = new DocDbTable(context, cols);

            // newest edition first, one row only
            docOrder.add("COM_EDIN", false);
            select(resultTable, "T_DOC", docWhere, null, docOrder, 1, 1);

            // Null when the code has no document row.
            if (resultTable.getRowCount() <= 0) {
                return null;
            } else {
                resultTable.rowFirst();
                return resultTable.getString("DOC_MCOD");
            }

        } catch (Exception e) {
            // getting of the master information failed.
            throw createException("getting of doc information failed.", "RDB000-E", e);

        }
    }



  /****************************************************************************
   *  業務文書のテキストデータを取得
   ****************************************************************************/
  /**
   * <tt>getDocInfTextData()</tt> は業務文書のテキストデータを取得します。
   * @param comInfo  共通情報
   * @param docTable 文書テーブル
   * @param datTable 添付ファイルテーブル（null 可）
   * @return 業務文書のテキストデータ
   * @exception Exception データベースへの検索時に発生した例外。
   */
  @Deprecated
  protected String getDocInfTextData(SvcComInfoBean comInfo, DocDbTable docTable, DocDbTable datTable) throws Exception{

    //T_DOCから文書モデルコードの取得
    docTable.rowFirst();
    // Builds one space-separated text of the document: main name, edition label and memo, then the
    // sub-locale ones, then each document row's item texts, then attachment names. Empty parts are
    // skipped, and an extra space closes each group.
    String docMCod = docTable.getDocValue("DOC_MCOD").getString();
    // The master table is chosen from the first document row's DOC_MCOD.
    DocDbTable masterTable = this.getMasterTable(docMCod);
    String sep = " ";
    boolean isMain;  //主言語フラグ
    String itemDspVal;  //項目表示値のテキストデータ


    StringBuffer strBuf = new StringBuffer(1024);
    
    //文書情報のテキストデータ取得（主言語）
    String docTitle = comInfo.getComNamm().getString(); 
    String docHansu = comInfo.getComEdim().getString();
    String memo = comInfo.getComMemm().getString();
    if(docTitle!=null && docTitle.length()!=0){
      strBuf.append(docTitle + sep);
    }
    if(docHansu!=null && docHansu.length()!=0){
      strBuf.append(docHansu + sep);
    }
    if(memo!=null && memo.length()!=0){
      strBuf.append(memo + sep);
    }
    strBuf.append(sep);

    //文書情報のテキストデータ取得（副言語）
    docTitle = comInfo.getComNams().getString();
    docHansu = comInfo.getComEdis().getString();
    memo = comInfo.getComMems().getString();
    if(docTitle!=null && docTitle.length()!=0){
      strBuf.append(docTitle + sep);
    }
    if(docHansu!=null && docHansu.length()!=0){
      strBuf.append(docHansu + sep);
    }
    if(memo!=null && memo.length()!=0){
      strBuf.append(memo + sep);
    }
    strBuf.append(sep);

    docTable.rowFirst();
    while(!docTable.isEndOfRow()){
      //言語区分
      //DAT_CLASの内容を見て言語区分とする => 0:主言語
      isMain = docTable.getString("DAT_CLAS").equals("0");
      // The master table is rewound for every document row; the row's DAT_CLAS '0' selects the
      // main-locale property strings for choice labels.
      masterTable.rowFirst();
      while(!masterTable.isEndOfRow()){
        String item = masterTable.getString("DIM_DBIT");
        // getDocInfTextItemData moves the master cursor to the first row with this DIM_DBIT, which
        // is the current row when codes are unique, so the rowNext below continues the loop.
        itemDspVal = this.getDocInfTextItemData(masterTable, docTable, item, isMain);

        if(itemDspVal.length()!=0){
          strBuf.append(itemDspVal + sep);
        }
        masterTable.rowNext();
      }
      strBuf.append(sep);  //行ごとの区切り
      docTable.rowNext();
    }
    // Both the document and attachment tables are left on their first row.
    docTable.rowFirst();
    
    // 添付ファイル一覧を追加
    if (datTable != null) {
      strBuf.append(sep);
      datTable.rowFirst();
      while (!datTable.isEndOfRow()) {
        // Attachment rows with a null or empty ATT_FNAM add nothing.
        if ((datTable.getString("ATT_FNAM")) != null && (datTable.getString("ATT_FNAM").length()) > 0) {
          strBuf.append(datTable.getString("ATT_FNAM") + sep);
        }
        datTable.rowNext();
      }
      datTable.rowFirst();
    }

    //文字列の取得
    return strBuf.toString();
  }

  /**
   *
   * 引数で受け取ったmasterTableから項目名が一致するデータを探し、
   * 表示用テキスト文字列を生成する
   * masterTableと同じ文書モデルのデータを持つdocTableをオープンさせておくこと
   * @param masterTable 対象となるマスターテーブル
   * @param docTable 対象となる文書テーブル
   * @param item 項目名物理名
   * @param isMainLocale trueならば主言語、falseなら従言語
   * @return テキスト文字列（該当なしの場合は空文字列）
   * @throws Exception データ取得時に発生した例外
   */
  @Deprecated
  public String getDocInfTextItemData(DocDbTable masterTable, DocDbTable docTable, String item, boolean isMainLocale) throws Exception{
    // An item missing from the master, or a null display value, gives an empty string instead of
    // null.
    String itemDspVal = null;
    DocDbRowData masterData = this.getMasterData(masterTable, item);
    if(masterData != null){
      //テキスト文字列を取得
      itemDspVal =  getHtmlTextData(masterData, docTable.getDocValue(item), isMainLocale);
    }
    if(itemDspVal == null){
      return "";
    }else{
      return itemDspVal;
    }
  }

  /**
   * マスターアイテムのプロパティテーブル値をもとにしてテキスト文字列を取得。<br>
   * 選択タイプ(31,32,33)は「値:表示文字列」、チェックボックスタイプ(34)はチェック状態の文字列を返す。
   * @param masterData マスター情報のデータ
   * @param docValue 文書テーブルの値
   * @param isMainLang trueならば主言語、falseなら従言語
   * @return テキスト表示文字列
   */
  @Deprecated
  public String getHtmlTextData(DocDbRowData masterData, DocValueInterface docValue, boolean isMainLang) throws Exception {
    // setFormInfo first writes key, name, required flag and DIM_INUM length into the value's type
    // info, a change that stays on the value.
    setFormInfo(masterData, docValue);
    String type = masterData.getString("DIM_IMEA");

    // Choice items (31-33) show 'value:label' for a matching choice with a label, the bare value
    // otherwise, and null when the value is null; checkbox items (34) use getTextCheckBox; all
    // others return the stored string.
    if(type.equals("31")||type.equals("32")||type.equals("33")){
      Hashtable prop = getPropTable(masterData, isMainLang);
      Vector vec = getPropSelect(prop);
      String value = docValue.getString();
      if(value == null){
        return value;
      }
      for(int i = 0; i < vec.size(); ++i){
        String[] option = (String[])vec.get(i);
        if(value.equals(option[0])){
          if(option[1].length() > 0){
            return option[0] + ":" + option[1];
          }
          else{
            return option[0];
          }
        }
      }
      return value;
    }

    if(type.equals("34")){
      Hashtable prop = getPropTable(masterData, isMainLang);
      return getTextCheckBox(docValue, prop);
    }
    return docValue.getString();
  }

  /**
   * 文書モデルの言語区分を判定する
   * @param docMCod 文書モデルコード
   * @return LAN_CLASが"1"の場合 false、それ以外は true
   */
  @Deprecated
  public boolean isChangeLangByDocMaster(String docMCod) throws Exception {
    // True unless the form table's current row has LAN_CLAS '1'; an empty table gives true.
    DocDbTable docTable = getDomTable(docMCod);
    docTable.rowFirst();
    if (docTable.getRowCount() > 0) {
      if (docTable.getString("LAN_CLAS").equals("1")) {
        return false;
      }
    }
    return true;
  }

  /**
   * セレクトタイプフォーム用のプロパティ情報を取得する。
   * @param strmodcod 文書モデルコード
   * @param strDbit データベースアイテムコード
   * @return Vector プロパティから作成したデータ項目
   * @exception Exception データベースへの検索時に発生した例外。
   */
  @Deprecated
  public Vector getDataProp(String strmodcod, String strDbit) throws Exception{

    try{

      //指定された文書モデルのマスターテーブルより取得
      DocDbTable tabdoc = this.getMasterTable(strmodcod);
      // The whole master is scanned; if several rows share the DIM_DBIT, the last one's DAT
      // property wins, and with none the empty result triggers the error below.
      tabdoc.rowFirst();
      Vector vecPropData = new Vector();// プロパティから作成したデータ項目
      while(!tabdoc.isEndOfRow()){
        DocDbRowData column = tabdoc.getRowInfomation();
        if(column.getString("DIM_DBIT").equals(strDbit)){
          //プロパティVectorデータの取得
          vecPropData = readDataProp(column);
        }
        tabdoc.rowNext();
      }
      //該当するマスタに属性データが1つも設定されていない場合エラーとして処理
      if(vecPropData.size() < 5){//５つ目以降の要素に属性データが入る
        // Fewer than five parts, including an empty DAT segment, throws DOC010-E.
        String[] strDefaultMessage = {tabdoc.getDocValue(strDbit).getTypeInfo().getName()};
        this.createDocDocumentException("DOC010-E", strDefaultMessage);
      }

      return vecPropData;

    }catch(DocException domainexp){
      throw domainexp;
    }catch(Exception exe){
      // DocException subtypes pass through; other failures, such as a segment missing its ':',
      // become DocAbnormalException.
      throw new DocAbnormalException("Select Data Error: " + exe.getMessage());
    }
  }

  /**
   * プロパティの"DAT"値を","で区切ってデータ項目を作る。<br>
   * 戻り値の構造は下記のとおりである。<br>
   * [0],[1] String<br>
   * [2],[3] "+"で区切ったStringのVector<br>
   * [4]以後 ":"の前後で分けたString配列<br>
   * @param ma マスタデータ
   * @return Vector プロパティから作成したデータ項目
   */
  @Deprecated
   private Vector readDataProp(DocDbRowData ma) throws Exception{
	// DAT example: 'T,K,C1+C2,N1+N2,D1:S1,D2:S2' gives ['T', 'K', [C1, C2], [N1, N2], {D1, S1},
	// {D2, S2}]. The last segment is always split at ':', so it and every segment from the fifth
	// on must contain ':', or substring throws.
	Vector vecDataProp = new Vector();//プロパティから作成したデータ項目
	Hashtable htProp = getPropTable(ma);
	String readStr = UtlString.n2s((String)htProp.get("DAT"));

    if(readStr.length()>0) {
      //文字列を解析して、データ項目を作る
      int ofs = 0;
      int index;
      int valindex;
      while((index = readStr.indexOf(",",ofs)) >= 0) {
        if( vecDataProp.size() < 2 ) {
          vecDataProp.addElement(readStr.substring(ofs,index));
        } // 0 , 1 (番目)
        else if (vecDataProp.size() == 2){
          // +区切りでVectorを作成
          int colOfs = 0;
          Vector vecCol = new Vector();
          String readColStr = readStr.substring(ofs,index);
          int colIndex;
          while((colIndex = readColStr.indexOf("+",colOfs)) >= 0) {
            vecCol.addElement(readColStr.substring(colOfs,colIndex));
            colOfs = colIndex+1;
          }
          vecCol.addElement(readColStr.substring(colOfs,readColStr.length()));
          vecDataProp.addElement(vecCol); // 2 (番目)
        }
        else if (vecDataProp.size() == 3){
          // +区切りでVectorを作成
          int colNameOfs = 0;
          Vector vecColName = new Vector();
          String readColNameStr = readStr.substring(ofs,index);
          int colNameIndex;
          while((colNameIndex = readColNameStr.indexOf("+",colNameOfs)) >= 0) {
            vecColName.addElement(readColNameStr.substring(colNameOfs,colNameIndex));
            colNameOfs = colNameIndex+1;
          }
          vecColName.addElement(readColNameStr.substring(colNameOfs,readColNameStr.length()));
          vecDataProp.addElement(vecColName); // 3 (番目)
        }
        else {
          // 上記以外の場合は：で区切り文字列配列を作る
          valindex = readStr.indexOf(":",ofs);
          String[] cols = new String[2];
          cols[0] = readStr.substring(ofs,valindex);
          cols[1] = readStr.substring(valindex + 1,index);
          vecDataProp.addElement(cols); //文字列配列追加 4 (番目以降)
        }
        ofs = index + 1;
      }//最後の要素を処理
      valindex = readStr.indexOf(":",ofs);
      String[] cols = new String[2];
      cols[0] = readStr.substring(ofs,valindex);
      cols[1] = readStr.substring(valindex + 1,readStr.length());
      vecDataProp.addElement(cols); //文字列配列追加
    }
    return vecDataProp;
  }

  //***** 文書ロックメソッド *****
  @Deprecated
  public void lockDocument(SvcComInfoBean comInfo) throws Exception {

	// The update sets STA_CLAS to itself and matches only while REC_UYMD and REC_USNM still equal
	// the values read into comInfo, so one updated row means nobody changed the record since it
	// was read. An UPDATE also takes the row's write lock, held until the caller's transaction
	// ends.
	String strSql = "update T_COM"
		 + " set STA_CLAS = STA_CLAS "
		 + " where "
		 + "COM_CODE = " + comInfo.getComCode().getDbString()
		 + "   and COM_EDIN = " + comInfo.getComEdin().getDbString()
		 + "   and REC_UYMD = " + comInfo.getRecUymd().getDbString()
		 + "   and REC_USNM = " + comInfo.getRecUsnm().getDbString();
	int ret = docSqlExecuter.executeUpdate(strSql);
	// Any other count, zero when the record changed or vanished, throws SVC100-E; no transaction
	// is opened here.
	if(ret != 1){
	  //更新できなかったので例外をスローします
	  throw new DocSvcException("SVC100-E");
	}
  }

  @Deprecated
  public void setHalfKanaSetting(DocDbTable table, String docMcod)throws Exception{
    // Looks up the master by form code and applies the overload below.
    DocDbTable master = this.getMasterTable(docMcod);
    setHalfKanaSetting(table, master);
  }

  /**
   * マスターの指定に従い、対象テーブルの半角カナ使用可能設定を行う。
   * @param table 対象テーブル。
   * @param master マスターデータ
   */
  @Deprecated
  public void setHalfKanaSetting(DocDbTable table, DocDbTable master) throws Exception{
    DocFormInfoString col;

    //マスタ指定で半角カナ使用可能を設定
    master.rowFirst();
    while(!master.isEndOfRow()){
      String dimDbit = master.getString("DIM_DBIT");
      String dimImea = master.getString("DIM_IMEA");

      // Input meaning '08' switches the permission on for the matching column; other columns are
      // left as they are.
      if(dimImea.equals("08")){
        // 半角カナ使用許可
        col = (DocFormInfoString)table.getColumnInfo(dimDbit);
        col.setHalfKanaPerm(true);
      }
      master.rowNext();
    }
  }

  // ****** 文書の本数を返すメソッド *****
  @Deprecated
  public int getDocDataCount(String flwCode, String docMcod) throws Exception {
	try{
	  // Counts edition-1, main-language T_DOC rows of the given form that are bound to the flow
	  // through T_BID; quotes in both codes are doubled before they go into the SQL literals.
	  String strField[] = {"DATACOUNT"};
	  DocDbTable tableDOC = new DocDbTable(context, strField);
	  
	  StringBuffer strSql = new StringBuffer();
	  // 指定したワークフローコード配下の存在している文書件数取得
	  strSql.append("select count(*) as " + strField[0] + " from T_BID B,T_DOC D ");
	  strSql.append(" where B.FLW_CODE = '").append(flwCode == null ? null : flwCode.replace("'", "''")).append("' ");
	  strSql.append(" and B.DOC_CODE = D.DOC_CODE ");
	  strSql.append(" and D.DOC_MCOD = '").append(docMcod == null ? null : docMcod.replace("'", "''")).append("' ");
	  strSql.append(" and D.COM_EDIN = 1 ");
	  strSql.append(" and D.DAT_CLAS = '0' ");
	  docSqlExecuter.executeQuery(strSql.toString(), tableDOC);
	  // The count is read from the single result row as an integer.
	  return (((DocValueInteger)tableDOC.getDocValue(strField[0]))).getValue();
	}catch(Exception e){
	  throw createException("executing of getDocDataCount failed",
								  "RDB000-E"
								  ,e);
	}
  }
  
  // ****** ワークフローコードに一致する共通情報の件数を返すメソッド *****
  @Deprecated
  public int getFlwDataCount(String flwCode) throws Exception {
	try{
	  // Counts edition-1 T_COM rows whose COM_CODE equals the flow code, with quotes in the code
	  // doubled.
	  String strField[] = {"DATACOUNT"};
	  DocDbTable tableDOC = new DocDbTable(context, strField);
	  
	  StringBuffer strSql = new StringBuffer();
	  strSql.append("select count(*) as " + strField[0] + " from T_COM ");
	  strSql.append(" where COM_CODE = '").append(flwCode == null ? null : flwCode.replace("'", "''")).append("' ");
	  strSql.append(" and COM_EDIN = 1 ");
	  docSqlExecuter.executeQuery(strSql.toString(), tableDOC);
	  return (((DocValueInteger)tableDOC.getDocValue(strField[0]))).getValue();
	}catch(Exception e){
	  throw createException("executing of getFlwDataCount failed",
								  "RDB000-E"
								  ,e);
	}
  }

  /*****************************************************************
  *   lcmDocCodeExec - プロパティで指定された実行ファイルを
  *              文書コードを引数にして実行する
  * @param context コンテキスト
  * @param docCode 文書コード
  * @exception Exception コマンド設定時に発生した例外
  ******************************************************************/
  @Deprecated
  protected void lcmDocCodeExec(SltContext context, String docCode) throws Exception{
	//コマンド名を取得し、文書コードとセッションの文書コードを引数にセットする
    String[] command = new String[3];
    // The SltContext parameter shadows the inherited context field, so the command path and the
    // session's document code come from the request context.
    command[0] = context.getProperty().getValue("/prss/doc/exec/doccd");
	command[1] = docCode;
	command[2] = context.getSession().getEproDocCode();
    sysLog.debugWrite("Runtime.exec COMMAND = " +
                command[0] + " " + command[1] + " " + command[2]);
    // UtlExecute runs the three-element command: program path, document code, then the session's
    // document code.
    UtlExecute utlExecute = new UtlExecute();
    utlExecute.setCommand(command);
	utlExecute.start();
	// Failures are only written to sysLog; the caller is not told.
	Exception e = utlExecute.getException();
	if(e != null){
	  sysLog.errorWrite("updateFinish END_EXEC error COMMAND =" + command[0], e);
	}
  }

  @Deprecated
  public boolean isPdfOrgByDocMaster(String docMCod) throws Exception{
    // False only when the form table's current row has PDF_ORG '0'; an empty table gives true.
    DocDbTable docTable = getDomTable(docMCod);
    docTable.rowFirst();
	if(docTable.getRowCount() > 0){
	  if(docTable.getString("PDF_ORG").equals("0")){
		return false;
	  }
	}
	return true;
  }

  /*
    * getPdfInfoMultiDoc()メソッド(複数の文書に対してPDF情報を取得)
    * ------------------------------------------------------------
    */
  @Deprecated
  public Hashtable getPdfInfoMultiDoc(DocDbTable comTable)throws Exception{
	try{
	  // Returns a map from document code to an ArrayList of SvcDatBean for the V_DOCPDF rows of
	  // the 'DF' documents in comTable, or null when comTable has no 'DF' row or no PDF row is
	  // found.
	  DocDbTable datTableMulti = new DocDbTable(context, "V_DOCPDF");
	  DocWhere where = new DocWhere(dbResFactory);
	  
	  //前条件
	  int docCnt = 0; //対象文書数
	  DocWhere docCodeWhere = new DocWhere(dbResFactory);
	  comTable.rowFirst();
	  while(!comTable.isEndOfRow()){
	    // Each 'DF' row adds 'DOC_CODE = code' to an OR group, so the query matches any listed
	    // code; comTable's cursor is left past its last row.
	    if(comTable.getString("COM_CLAS").equals("DF")){
	      docCnt++;
	      DocWhere subWhere = new DocWhere(dbResFactory);
		  DocValueInterface docDocCode = context.createValue("DOC_CODE");
	      docDocCode.setString(comTable.getString("COM_CODE"));
	      subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docDocCode));
	      docCodeWhere.or(subWhere);
	    }
	    comTable.rowNext();
	  }
	  if(docCnt <= 0){
	    return null;
	  }else if(!docCodeWhere.isEmpty()){
	    where.and(docCodeWhere);
	  }
	  DocOrder order = new DocOrder(dbResFactory);
	  // Ordering by DOC_CODE keeps each document's rows together, though the grouping below does
	  // not depend on it.
	  order.add("DOC_CODE");
	  select(datTableMulti, datTableMulti.getTableName(), where, null, order, 1, -1);
	  if(datTableMulti.getRowCount() <= 0){
		return null;
	  }
	  //キーをDOC_CODEとして、ArrayList に SvcDatBean をセットする。
	  Hashtable hash = new Hashtable();
	  datTableMulti.rowFirst();
	  while(!datTableMulti.isEndOfRow()){
	    // Example: rows for D1, D1 and D2 map D1 to two beans and D2 to one.
	    String hashKey = datTableMulti.getString("DOC_CODE");
      
	    if(hash.containsKey(hashKey)){
	      //既にキーがある場合は追加
	      ArrayList datArray = (ArrayList)hash.get(hashKey);
	      SvcDatBean datBean = new SvcDatBean(datTableMulti.getRowInfomation());
	      datArray.add(datBean);
	    }else{
	      //初めてのキーの場合は新しくArrayListを作成
	      ArrayList datArray = new ArrayList();
	      SvcDatBean datBean = new SvcDatBean(datTableMulti.getRowInfomation());
	      datArray.add(datBean);
	      hash.put(hashKey, datArray);
	    }
	    datTableMulti.rowNext();
	  }
	  return hash;
	}catch(Exception e){
	  throw createException("getting of doc informations failed.",
								  "RDB000-E",
								  e);
	}
  }

}
