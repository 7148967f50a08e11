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

/**
 * サービス業務クラス(文書)
 */
public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

	/**
	 * サービスキャッシュクラス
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
	@Deprecated
	public static final String DAT_CLAS_SUB_INIT = "1";

	// マスタ属性情報テーブルの「表示順」初期値
	@Deprecated
	private static final String DSP_ORDR_INIT = "100";

	// 文書情報テーブルの「状態区分」
	@Deprecated
	public static final String STA_CLAS_EDIT = "10";
	@Deprecated
	public static final String STA_CLAS_CMPL = "11";
	@Deprecated
	public static final String STA_CLAS_FIN = "90";

	// 文書情報テーブルの「新版管理フラグ」
	private static final String NEW_FLAG_ON = "1";
	@Deprecated
	private static final String NEW_FLAG_OFF = "0";

	// 文書情報・文書属性情報テーブルの「編集フラグ」
	@Deprecated
	private static final String EDT_FLAG_ON = "1";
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
	public static final String DIM_TYPE_NUMBER = "2";
	@Deprecated
	public static final String DIM_TYPE_MEMO = "3";
	@Deprecated
	public static final String DIM_TYPE_DATE = "4";

	// 数値長さの定義
	@Deprecated
	public static final int DOC_TEXT_NUMBER_LENGH = 100;
	@Deprecated
	public static final int DOC_TEXT_NUMBER_INT_LENGTH = 79;
	@Deprecated
	public static final int DOC_TEXT_NUMBER_DECIMAL_LENGTH = 20;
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
	@Deprecated
	public static final String INPUT_MEAN_DATA = "98"; //データ共有フォルダ


	// HTML生成用項目文字列のタイプ

	@Deprecated
	public static final String INPUT_TYPE_TEXT = "text";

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
	@Deprecated
	public static final String PROP_SELECT_VAL_DELIM = ":";

	// プロパティデータ列区切文字
	@Deprecated
	public static final String PROP_DATA_COL_DELIM = "+";

	// プロパティ読込区切文字
	@Deprecated
	public static final String PROP_READ_DELIM = ",";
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
	private String mode = null;

	// 期限のキーワード名
	@Deprecated
	public static final String LIMIT_ACBNAME_PD_START = "PD_START";
	@Deprecated
	public static final String LIMIT_ACBNAME_PD_END = "PD_END";

	public SvcDoc(DocContext context) throws Exception {
		super(context);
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
		String usrAuth = account.getUserAuth();
		String grpCgcd = account.getCompanyCode();

		// システム管理者は常に無条件で許可
		if (usrAuth.equals("0")) {
			return;
		}

		boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);

		// 組織管理者で全企業公開でない場合、ログインユーザと書類の企業コードを比較
		if (usrAuth.equals("1") && !isPublicSame) {
			SvcComInfoBean comInfo = getSvcComInfoBean(docCode, "-1");

			String flwGrpCgcd = comInfo.getGrpCgcd().getString();

			// 自企業
			if (grpCgcd.equals(flwGrpCgcd)) {
				return;
			}
		}
	}

	/**
	 * 自動採番文書コードを取得します。
	 *
	 * @return 書類コード
	 * @throws Exception 例外
	 */
	@Deprecated
	public String getAutoDocCode() throws Exception {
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
		while(!masterTable.isEndOfRow()) {
			String dbit = masterTable.getString("DIM_DBIT");
			String type = masterTable.getString("DIM_TYPE");
			if (type.equals(DIM_TYPE_NUMBER)) {
				DocValueInterface value = docTable.getDocValue(dbit);
				value.getTypeInfo().setLength(DOC_TEXT_NUMBER_LENGH); // デフォルト対応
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

		if (str == null || str.length() == 0) {
			return str;
		}

		// 返り値バッファ
		StringBuffer strBuff = new StringBuffer(DOC_TEXT_NUMBER_LENGH);

		// '-'判定
		boolean minus = (str.indexOf("-") >= 0) ? true : false;

		// '.'判定
		String intStr = null, decimalStr = null;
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

		if (str == null || str.length() == 0)
			return str;

		boolean minus = (str.indexOf("-") >= 0) ? true : false;
		int start, end;
		for (start = (minus) ? 1 : 0; start < str.length(); start++) {
			if (str.charAt(start) != DOC_TEXT_NUMBER_ZERO)
				break;
		}
		for (end = str.length() - 1; end >= 0; end--) {
			if (str.charAt(end) != DOC_TEXT_NUMBER_ZERO)
				break;
		}
		if (start == end) // 0の時
			return "0";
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
    strSql.append(           " select * from T_COM where " +
                             "COM_CODE='" + (fromDocCode == null ? null : fromDocCode.replace("'", "''")) + "'" +
                             " and " +
                             "NEW_FLAG = '" + NEW_FLAG_ON + "' ");
    docSqlExecuter.executeQuery(strSql.toString(), comTable);

    comTable.rowFirst();

    if(!comTable.isEndOfRow()){
      // 文書のフローコードを取得
      SvcDocBid svcDocBid = SvcDocBidFactory.create(context);
      String flwCode = svcDocBid.getFlowCodeByDocCode(fromDocCode, comTable.getString("COM_EDIN"));

      return flwCode;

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
			comTable.setString("COM_EDIN", "1");

			// 名称の先頭にコピー時の付加文字列を追加
			comTable.setString("COM_NAMM", UtlString.n2s(context.getResource(context.getMainLocale()).getValue("/str/copy/addchar")) + comTable.getString("COM_NAMM"));
			comTable.setString("COM_NAMS", UtlString.n2s(context.getResource(context.getSubLocale()).getValue("/str/copy/addchar")) + comTable.getString("COM_NAMS"));

      // 公開フラグ設定がONであればリリースフラグをONとしておく
			String opnFlag = context.getProperty().getValue("/common/opnflag");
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
			context.setLocale(context.getMainLocale());
			DocDbTable docTable = new DocDbTable(context, "T_DOC");
			docTable.addRowData();
			setOtherTable(table, docTable);
			docTable.setString("DOC_CODE", newCode);
			docTable.setString("COM_EDIN", "1");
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


}
