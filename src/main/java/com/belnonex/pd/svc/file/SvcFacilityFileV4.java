package com.belnonex.pd.svc.file;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.v4.model.key.KeyAttach;

/**
 * Reads per-attachment completion and compression flags for the key DOC_CODE, COM_EDIN, COM_LANG
 * and ATT_NUMB. The T_DBR/T_DABS tables are used when isInNewTable is true, and T_ODBR/T_ODABS
 * otherwise.
 */
public class SvcFacilityFileV4 extends SvcAbstractComV4 implements DocDbTableConsts, DocConsts {
	private boolean isPdf = false;
	private boolean isHtml = false;

	public SvcFacilityFileV4(DocContext argContext) throws Exception {
		super(argContext);
		// Both flags are read once here, so a later change to the application settings is not seen
		// by this instance.
		this.isPdf = context.getApplication().isPdf();
		this.isHtml = context.getApplication().isManual();
	}

	public final boolean isInNewTable(String docCode, int comEdin) throws Exception {
		return this.getSvcFacilityDocumentV4().isInNewTable(docCode, comEdin);

	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）よりPDF変換完了判定を行う。
	 * @param key KeyAttach
	 * @return 変換完了の場合true
	 * @throws Exception 例外
	 */
	public final boolean isPdfCompleted(KeyAttach key) throws Exception {
		return this.isPdfCompleted(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb());

	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）よりPDF変換完了判定を行う。
	 * @param docCode String
	 * @param comEdin ＣＯＭ版数
	 * @param comLang 言語
	 * @param attNumb 添付ファイル番号
	 * @return 変換完了の場合true
	 * @throws Exception 例外
	 */
	public final boolean isPdfCompleted(String docCode, int comEdin, String comLang, int attNumb) throws Exception {
		boolean ret = false;
		// With PDF output off, every attachment reports completed without a query.
		if (this.isPdf) {
			DocDbTable pacTable = new DocDbTable(context, new String[] {"PAC_STAT"});
			DocWhere docWhere = this.getWhere(docCode, comEdin, comLang, attNumb);
			select(pacTable, "T_PAC", docWhere, null, null);
			if (pacTable.getRowCount() > 0) {
				String pacStat = pacTable.getString("PAC_STAT");
				// When a T_PAC row exists, only PAC_STAT "01" or "03" counts as completed; any
				// other value returns false.
				if (pacStat.equals("01") ||
					pacStat.equals("03")) {
					ret = true;
				}
			} else {
				// No T_PAC row means there is no conversion to wait for, so this counts as
				// completed.
				ret = true;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）よりHTML変換完了判定を行う。
	 * @param key KeyAttach
	 * @return 変換完了の場合true
	 * @throws Exception 例外
	 */
	public final boolean isHtmlCompleted(KeyAttach key) throws Exception {
		return this.isHtmlCompleted(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb());

	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）よりHTML変換完了判定を行う。
	 * @param docCode String
	 * @param comEdin ＣＯＭ版数
	 * @param comLang 言語
	 * @param attNumb ATT_NUMB
	 * @return 変換完了の場合true
	 * @throws Exception 例外
	 */
	public final boolean isHtmlCompleted(String docCode, int comEdin, String comLang, int attNumb) throws Exception {
		boolean ret = false;
		// Same rules as isPdfCompleted, driven by the manual flag and T_HAC/HAC_STAT.
		if (this.isHtml) {
			DocDbTable hacTable = new DocDbTable(context, new String[] {"HAC_STAT"});
			DocWhere docWhere = this.getWhere(docCode, comEdin, comLang, attNumb);
			select(hacTable, "T_HAC", docWhere, null, null);
			if (hacTable.getRowCount() > 0) {
				String hacStat = hacTable.getString("HAC_STAT");
				if (hacStat.equals("01") ||
					hacStat.equals("03")) {
					ret = true;
				}
			} else {
				ret = true;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より重複排除完了判定処理を行う。
	 * 検索するテーブルは改訂でのデータ有無で選択する。
	 * @param key DBフラグ用のデータ
	 * @return 排除完了の場合 true
	 * @throws Exception 例外
	 */
	public final boolean isDupExCompleted(KeyAttach key) throws Exception {
		return this.isDupExCompleted(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb());
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より重複排除完了判定処理を行う。
	 * @param key DBフラグ用のデータ
	 * @param tableName テーブル名
	 * @return 排除完了の場合 true
	 * @throws Exception 例外
	 */
	public final boolean isDupExCompleted(KeyAttach key, String tableName) throws Exception {
		return this.isDupExCompleted(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb(), tableName);
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より重複排除完了判定処理を行う。
	 * 検索するテーブルは改訂でのデータ有無で選択する。
	 * @param docCode 文書管理コード
	 * @param comEdin ＣＯＭ版数
	 * @param comLang 言語
	 * @param attNumb ATT_NUMB
	 * @return 排除完了の場合 true
	 * @throws Exception 例外
	 */
	public final boolean isDupExCompleted(String docCode, int comEdin,
			String comLang, int attNumb) throws Exception {
		String tableName = "T_DBR";
		// This costs one extra lookup per call; the overloads that take tableName skip it.
		if (!this.isInNewTable(docCode, comEdin)) {
			tableName = "T_ODBR";
		}
		return this.isDupExCompleted(docCode, comEdin, comLang, attNumb, tableName);
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より重複排除完了判定処理を行う。<br>
	 * SelectするテーブルはtableNameを参照する。
	 * @param docCode 文書管理コード
	 * @param comEdin ＣＯＭ版数
	 * @param comLang 言語
	 * @param attNumb ATT_NUMB
	 * @param tableName テーブル名
	 * @return 排除完了の場合 true
	 * @throws Exception 例外
	 */
	public final boolean isDupExCompleted(String docCode, int comEdin,
			String comLang, int attNumb, String tableName) throws Exception {
		boolean ret = false;

		// selectコンテキスト生成
		DocDbTable table = new DocDbTable(context, new String[] {"FIL_DUST"});
		DocWhere docWhere = this.getWhere(docCode, comEdin, comLang, attNumb);

		// select実行
		select(table, tableName, docWhere, null, null);

		// Unlike the PDF and HTML checks, a missing row yields false. Only FIL_DUST "1" counts as
		// done.
		if (table.getRowCount() > 0) {
			String filDust = table.getString("FIL_DUST");
			if (filDust.equals("1")) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より共有データファイルキーを取得する。<br>
	 * テーブルは改訂でのデータ有無で選択する。
	 * @param key DBフラグ用のデータ
	 * @return 共有データファイルキー。取得データ無しの場合null
	 * @throws Exception 例外
	 */
	public final String getDocDucd(KeyAttach key) throws Exception {
		return this.getDocDucd(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb());
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より共有データファイルキーを取得する。<br>
	 * テーブル指定
	 * @param key DBフラグ用のデータ
	 * @param tableName テーブル名
	 * @return 共有データファイルキー。取得データ無しの場合null
	 * @throws Exception 例外
	 */
	public final String getDocDucd(KeyAttach key, String tableName) throws Exception {
		return this.getDocDucd(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb(), tableName);
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より共有データファイルキーを取得する。<br>
	 * テーブルは改訂でのデータ有無で選択する。
	 * @param docCode 文書管理コード
	 * @param comEdin ＣＯＭ版数
	 * @param comLang 言語
	 * @param attNumb ATT_NUMB
	 * @return 共有データファイルキー。取得データ無しの場合null
	 * @throws Exception 例外
	 */
	public final String getDocDucd(String docCode, int comEdin,
			String comLang, int attNumb) throws Exception {
		String tableName = "T_DBR";
		if (!this.isInNewTable(docCode, comEdin)) {
			tableName = "T_ODBR";
		}
		return this.getDocDucd(docCode, comEdin, comLang, attNumb, tableName);
	}

	/**
	 * DBフラグ用のデータ（DOC_CODE, COM_EDIN, ATT_NUMB）より共有データファイルキーを取得する。<br>
	 * @param docCode 文書管理コード
	 * @param comEdin ＣＯＭ版数
	 * @param comLang 言語
	 * @param attNumb ATT_NUMB
	 * @param tableName テーブル名
	 * @return 共有データファイルキー。取得データ無しの場合null
	 * @throws Exception 例外
	 */
	public final String getDocDucd(String docCode, int comEdin,
			String comLang, int attNumb, String tableName) throws Exception {

		// selectコンテキスト生成
		DocDbTable table = new DocDbTable(context, new String[] {"DOC_DUCD"});
		DocWhere docWhere = this.getWhere(docCode, comEdin, comLang, attNumb);

		// select実行
		select(table, tableName, docWhere, null, null);

		// A missing row returns null, so callers must handle null before using the key.
		if (table.getRowCount() > 0) {
			return table.getString("DOC_DUCD");
		}
		return null;
	}

	/**
	 * Finds DOC_DUCD in T_DBR/T_ODBR, then FIL_CPST in the matching T_DABS/T_ODABS. New and old
	 * tables are never mixed within one call.
	 */
	public final boolean isCompressed(KeyAttach key) throws Exception {
		return this.isCompressed(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb());
	}

	/**
	 * A caller that already knows isInNewTable avoids the isInNewTable lookup.
	 */
	public final boolean isCompressed(KeyAttach key, boolean isInNewTable)
			throws Exception {
		return this.isCompressed(key.getDocCode(), key.getComEdin(), key.getComLang(), key.getAttNumb(), isInNewTable);
	}

	public final boolean isCompressed(String docCode, int comEdin,
			String comLang, int attNumb) throws Exception {
		return this.isCompressed(docCode, comEdin, comLang, attNumb,
				this.isInNewTable(docCode, comEdin));
	}

	public final boolean isCompressed(String docCode, int comEdin,
			String comLang, int attNumb, boolean isInNewTable)
			throws Exception {
		String tableName = null;
		if (isInNewTable) {
			tableName = "T_DBR";
		} else {
			tableName = "T_ODBR";
		}
		String docDucd = this.getDocDucd(docCode, comEdin, comLang, attNumb, tableName);
		return this.isCompressed(docDucd, isInNewTable);
	}

	public final boolean isCompressed(String docDucd, boolean isInNewTable)
			throws Exception {
		boolean ret = false;
		String tableName = null;
		// A null or empty DOC_DUCD returns false without querying.
		if (docDucd != null && docDucd.length() > 0) {
			DocDbTable table = new DocDbTable(context, new String[] { "FIL_CPST" });
			if (isInNewTable) {
				tableName = "T_DABS";
			} else {
				tableName = "T_ODABS";
			}

			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
					context.createValue("DOC_DUCD", docDucd)));
			select(table, tableName, where, null, null);

			if (table.getRowCount() > 0) {
				// Only FIL_CPST "1" counts as compressed. Rows left at "3" (in progress) or "2"
				// (rejected) by SvcFileCompressionV4 read as uncompressed.
				ret = "1".equals(table.getString("FIL_CPST"));
			}
		}
		return ret;
	}

	/**
	 * All conditions are equality tests. A null comLang omits COM_LANG, so rows in every language
	 * match.
	 */
	private DocWhere getWhere(String docCode, int comEdin, String comLang, int attNumb) throws Exception{
		// selectコンテキスト生成
		DocWhere docWhere = new DocWhere(context);
		DocValueInterface docCodeValue = this.context.createValue("DOC_CODE", docCode);
		DocValueInterface comEdinValue = this.context.createValue("COM_EDIN", comEdin);
		DocValueInterface attNumbValue = this.context.createValue("ATT_NUMB", attNumb);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdinValue));
		if(comLang != null) {
			DocValueInterface comLangValue = this.context.createValue("COM_LANG", comLang);
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comLangValue));
		}
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, attNumbValue));

		return docWhere;
	}

	/**
	 * The service is created once and registered, so later calls through getSvc reuse the same
	 * instance.
	 */
	private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
		SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) this
				.getSvc(SvcFacilityDocumentV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityDocumentV4(this.context);
			this.registSvc(SvcFacilityDocumentV4.class.getName(), svc);
		}

		return svc;
	}
}
