/*
 * Fetches the stored binary content of one document attachment, either as a single metadata row
 * (file name, update timestamp, sizes, image size) or by streaming the bytes to a caller's
 * callback. Each lookup starts from getWhere, which narrows rows by document code, edition,
 * language and attachment number. The metadata methods go through getDatAndBinnData, which reads
 * the file name from a DAT table first and queries the binary table only after that. The streaming
 * methods go through getOutputData. isInNewTable chooses between new and old table names, and the
 * "v4.config.duplicate.exclusion.enabled" setting can switch lookups to DOC_DUCD-keyed tables.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcIBinaryV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.key.KeyAttach;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントのバイナリ情報を管理するサービスクラスです。<br/>
 *
 */
public class SvcDocumentDatBinaryV4 extends SvcAbstractComV4 implements SvcIBinaryV4 {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDocumentDatBinaryV4.class);

	/** selectBinaryに渡す重複排除フラグ。 [ false ：...使用しない, true ：...使用する] */
	private boolean isDistinct = false;

	/** 新旧テーブル判断フラグ（初回判断を優先的に行う） [ NONE：未判断, NEW：新テーブル, OLD：旧テーブル ] */
	private TableNewOld tableNewOld = TableNewOld.NONE;

	/**
	 * TableNewOld enum。
	 *
	 */
	private enum TableNewOld {
		/**
		 * NONE means no lookup has happened yet; isInNewTable moves the state to NEW or OLD once
		 * and never resets it.
		 */
		NONE, NEW, OLD;
	}

	/**
	 * クラス情報を設定してSvcDocumentDatBinaryV4クラスのインスタンスを構築します。<br/>
	 * このコンストラクタを利用した際にトレースログが出力されます。<br/>
	 *
	 * @param context DocContext
	 * @exception Exception Facilityの生成に失敗した場合
	 */
	public SvcDocumentDatBinaryV4(final DocContext context) throws Exception {

		super(context);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 当該ドキュメント情報が新テーブルに存在するか否かを判断する。<br/>
	 *
	 * @param key キー情報
	 * @return 当該ドキュメント情報が新テーブルに存在するか否か [ true：存在する, false：存在しない ]
	 * @throws Exception 処理中に発生した場合
	 */
	private boolean isInNewTable(final KeyAttach key) throws Exception {

		// The decision is made from the first key passed to this instance, and later calls return
		// that cached answer whatever key they pass.
		if (tableNewOld == TableNewOld.NONE) {
			if (this.getSvcFacilityDocumentV4().isInNewTable(key.getDocCode(), key.getComEdin())) {
				tableNewOld = TableNewOld.NEW;
			} else {
				tableNewOld = TableNewOld.OLD;
			}
		}

		if (tableNewOld == TableNewOld.NEW) {
			return(true);
		} else {
			return(false);
		}
	}

	/**
	 * バイナリ取込時のデータを出力します。<br/>
	 *
	 * @param tableName 参照テーブル名
	 * @param docWhere 取得条件情報
	 * @param callback ドキュメントデータ取得用コールバック
	 * @throws Exception 処理中に発生した場合
	 */
	private void getOutputData(
			final String tableName,
			final DocWhere docWhere,
			final SvcIBinaryV4.ICallback callback) throws Exception {

		// ドキュメントデータ取得用コールバック
		DocISelectBinaryCallback docSelectCallback = new DocISelectBinaryCallback() {
			// Adapts the service-level callback to the DB-level one by forwarding the stream and
			// buffer size unchanged.
			public void onSelectData(final InputStream inputStream,final int bufSize) throws Exception {
				callback.onSelectData(inputStream, bufSize);
			}
		};

		// isDistinct is never changed in this class, so every call here passes false.
		this.selectBinary(tableName,
				docWhere,
				null,
				null,
				false,
				docSelectCallback,
				isDistinct);

	}

	/**
	 * i_docdab_info を利用した場合も含む、1ドキュメント用のバイナリ情報、ファイル名、更新日時、ファイルデータ、ファイルサイズを取得します。<br/>
	 *
	 * @param key キー情報
	 * @return 1ドキュメント用のバイナリ情報、ファイル名、更新日時、ファイルデータ、ファイルサイズを格納したDocDbRowDataインスタンスを返却します、
	 * @throws Exception 処理中に発生した場合
	 */
	public final DocDbRowData getDabBinnInfo(final KeyAttach key) throws Exception {

		// With duplicate exclusion on, the DOC_DUCD value decides between the T_DABS/T_ODABS pair
		// with a DOC_DUCD condition and the T_DAB/T_ODAB pair with the four-column key; with it
		// off, only the T_DAB/T_ODAB pair is used.
		if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {

			// i_docdab_infoとの紐付け用に、旧テーブルでも利用可能な他のテーブルからdocducdを取得する
			String docDucd = this.getSvcFacilityFileV4().getDocDucd(key);

			// 取込バイナリのファイル名、更新日取得用
			DocDbTable docDbTable = new DocDbTable(context, new String[] {
				"ATT_FNAM", // 最新バイナリファイル名
				"REC_UYMD", // 更新日時
				"FIL_BSIZ", // ファイルサイズ(ブロック形式)
				"FIL_CSIZ" // ファイルサイズ(実サイズ)
			});

			// 新テーブル名｜旧テーブル名
			String datTableName = "T_DAB";
			String dabTableName = "T_ODAB";

			// DocdabInfoN接続非準備
			DocWhere docdabInfoNWhere = null;

			// With no DOC_DUCD, docdabInfoNWhere stays null, so getDatAndBinnData uses its own
			// four-column key; FIL_CSIZ is deselected because only the DOC_DUCD path in this
			// method reads it.
			if((docDucd == null) || (docDucd.length() == 0)) {
				// DocdabInfoNを経由しないので必要ないテーブル要素をFalse
				docDbTable.getColumnInfo("FIL_CSIZ").setTypeSelect(false);
			} else {
				// DOC_DUCD equality is the only condition, so the binary row is found by DOC_DUCD
				// alone rather than by code, edition, language and attachment number.
				docdabInfoNWhere = new DocWhere(context);
				// 条件に採用する文書単位INDはdocducdでダイレクトに取得できる
				docdabInfoNWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));
				// DABSテーブル｜ODABSテーブル
				datTableName = "T_DABS";
				dabTableName = "T_ODABS";
			}

			return this.getDatAndBinnData(key, docdabInfoNWhere, docDbTable, datTableName, dabTableName, null);
		} else {
			// 取込バイナリのファイル名、更新日取得用
			DocDbTable docDbTable = new DocDbTable(context, new String[] {
					"ATT_FNAM", // 最新バイナリファイル名
					"REC_UYMD", // 更新日時
					"FIL_BSIZ", // ファイルサイズ(ブロック形式)
					"FIL_CSIZ" // ファイルサイズ(実サイズ)
				});
			docDbTable.getColumnInfo("FIL_CSIZ").setTypeSelect(false);

			DocWhere where = getWhere(key);
			return this.getDatAndBinnData(key, where, docDbTable, "T_DAB", "T_ODAB", null);
		}

	}

	/**
	 * バイナリ情報、ファイル名、更新日時、ファイルデータ、ファイルサイズを取得する共通処理です。<br/>
	 *
	 * @param key キー情報
	 * @param where 取得条件情報
	 * @param binnTable バイナリ情報、ファイル名、更新日時、ファイルデータ、ファイルサイズ取得用テーブルクラス
	 * @param binnNewTableName バイナリ情報及びファイルデータの新テーブル名
	 * @param binnOldTableName バイナリ情報及びファイルデータの旧テーブル名
	 * @param optionWhere 任意条件、無い場合はnull
	 * @return バイナリ情報、ファイル名、更新日時、ファイルデータ、ファイルサイズを格納したDocDbRowDataインスタンスを返却します、
	 * @throws Exception 処理中に発生した場合
	 */
	private DocDbRowData getDatAndBinnData(final KeyAttach key,
			final DocWhere where,
			final DocDbTable binnTable,
			final String binnNewTableName,
			final String binnOldTableName,
			final DocWhereInterface optionWhere) throws Exception {

		// row stays null unless the binary table has a current row, and callers receive that null
		// as the not-found result.
		DocDbRowData row = null;

		// 新採番情報取得用生成
		DocWhere datTableKey = getWhere(key);

		// 取込ファイル名、更新日取得用
		DocDbTable datDbTable = new DocDbTable(context, new String[] {"ATT_FNAM"});

		// DATテーブル｜バイナリテーブル
		String datTableName = "T_DAT";
		String dabTableName = binnNewTableName;

		// 文書新旧テーブル判別
		if (!isInNewTable(key)) {
			// For an old-table document both the DAT name and the binary name switch; callers that
			// pass the same name twice (T_DTB, T_PDB, T_HTB) change only the DAT side.
			datTableName = "T_ODAT";
			dabTableName = binnOldTableName;
		}

		// 採番を取得する
		this.select(datDbTable, datTableName, datTableKey, null, null);

		// DocWhereの利用有無確認
		DocWhere datDabKeyWhere = null;
		// A caller-supplied condition replaces the four-column key for the binary lookup only; the
		// DAT lookup above always uses the four-column key.
		if(where == null) {
			datDabKeyWhere = datTableKey;
		} else {
			datDabKeyWhere = where;
		}

		// データが存在する場合のみバイナリデータを取得する
		if (datDbTable.getRowCount() > 0 ) {

			// optionWhere is ANDed onto the chosen condition object in place; getDtbBinnInfo
			// relies on this to add THU_NUMB to the binary query only, because the DAT query has
			// already run.
			if (optionWhere != null) {
				datDabKeyWhere.and(optionWhere);
			}
			// ファイル名はDATテーブルの値を使うため選択しない
			binnTable.getColumnInfo("ATT_FNAM").setTypeSelect(false);
			// バイナリ情報、ファイル名、更新日時、ファイルデータ、ファイルサイズを取得する
			this.select(binnTable, dabTableName, datDabKeyWhere, null, null);
			// The name column was deselected for the binary select and is filled from the DAT row
			// here, so a returned row's file name comes from T_DAT or T_ODAT.
			if (binnTable.getRowCount() > 0) {
				binnTable.setString("ATT_FNAM", datDbTable.getString("ATT_FNAM"));
			}
		}

		if (binnTable.isEndOfRow() == false) {
			row = binnTable.getRowInfomation();
		}

		return(row);
	}

	/**
	 * バイナリ取込時用バイナリファイルデータを出力します。<br/>
	 *
	 * @param key キー情報
	 * @param callback ドキュメントデータ取得用コールバック
	 * @throws Exception 処理中に発生した場合
	 */
	public final void getOutputDabBinn(final KeyAttach key, final SvcIBinaryV4.ICallback callback) throws Exception {

		DocWhere docWhereDabs = null;

		// 最新旧DABテーブル判別
		String tableName = "T_DAB";

		// DOC_DUCD is read from T_DBR or T_ODBR according to the table decision, which gives four
		// outcomes. For example, an old-table document with a DOC_DUCD streams from T_ODABS
		// filtered only by DOC_DUCD, while a new-table document without one streams from T_DAB by
		// the four-column key.
		if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {

			// 当該文書の新または旧テーブル判別
			boolean isNewDoc = isInNewTable(key);

			String dbrTableName = "T_DBR";
			// 新旧テーブルの切換え
			if(!isNewDoc) {
				dbrTableName = "T_ODBR";
			}

			// T_DBRからの取得を基準とする
			String docDucd = this.getSvcFacilityFileV4().getDocDucd(key, dbrTableName);

			if((docDucd == null) || (docDucd.length() == 0)) {
				docWhereDabs = getWhere(key);
				tableName = "T_DAB";
				if(!isNewDoc) {
					tableName = "T_ODAB";
				}
			} else {
				docWhereDabs = new DocWhere(context);
				tableName = "T_DABS";
				// 条件に採用する文書単位INDはdocducdでダイレクトに取得できる
				docWhereDabs.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));
				if(!isNewDoc) {
					tableName = "T_ODABS";
				}
			}

			getOutputData(tableName, docWhereDabs, callback);
		} else {
			// With duplicate exclusion off, only T_DAB or T_ODAB is read, chosen by isInNewTable.
			if(!isInNewTable(key)) {
				tableName = "T_ODAB";
			}
			getOutputData(tableName, getWhere(key), callback);
		}
	}

	/**
	 * 手動ダウンロード結果ファイル情報、ファイル名、更新日時、ファイルデータを取得します。<br/>
	 *
	 * @param key キー情報
	 * @param thuNumb サムネイル識別子
	 * @return 1ドキュメント用の手動ダウンロード結果ファイル名、更新日時、ファイルデータを格納したDocDbRowDataインスタンスを返却します、
	 * @throws Exception 処理中に発生した場合
	 */
	public final DocDbRowData getDtbBinnInfo(final KeyAttach key, final int thuNumb) throws Exception {

		// 新採番情報取得用生成
		DocWhere datTableKey = getWhere(key);
		// サムネイル識別子情報
		DocValueInterface valThuNumb = context.createValue("THU_NUMB", thuNumb);

		// 取込ファイル名、更新日取得用
		DocDbTable docDbTable = new DocDbTable(context, new String[] {
				"ATT_FNAM", // 最新バイナリファイル名
				"FIL_BSIZ", // ファイルサイズ(ブロック形式)
				"IMG_WIDT", // 幅サイズ
				"IMG_HEIG", // 高さサイズ
				"REC_UYMD" }); // 更新日時

		// 新テーブル名｜旧テーブル名
		String datTableName = "T_DTB";
		String dabTableName = "T_DTB";

		// DocWhere生成情報
		DocWhereInterface option = new DocWhereCompare(context, DocWhereCompare.EQ, valThuNumb);
		// THU_NUMB goes in as optionWhere, so it narrows only the T_DTB query; the DAT lookup uses
		// the four-column key alone.
		return this.getDatAndBinnData(key, datTableKey, docDbTable, datTableName, dabTableName, option);
	}

	/**
	 * 手動ダウンロード結果ファイルデータを出力します。<br/>
	 *
	 * @param key キー情報
	 * @param thuNumb サムネイル識別子
	 * @param callback ドキュメントデータ取得用コールバック
	 * @throws Exception 処理中に発生した場合
	 */
	public final void getOutputDtbBinn(final KeyAttach key, final int thuNumb, final SvcIBinaryV4.ICallback callback)
			throws Exception {

		DocWhere docWhere = getWhere(key);
		DocValueInterface valThuNumb = context.createValue("THU_NUMB", thuNumb);
		// Unlike getDtbBinnInfo, this streaming path adds THU_NUMB directly to the four-column key
		// and always reads T_DTB, with no new/old check.
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valThuNumb));
		getOutputData("T_DTB", docWhere, callback);
	}

	/**
	 * 印刷ファイル情報、ファイル名、更新日時、ファイルデータを取得します。<br/>
	 *
	 * @param key キー情報
	 * @return 1ドキュメント用の印刷ファイル名、更新日時、ファイルデータを格納したDocDbRowDataインスタンスを返却します、
	 * @throws Exception 処理中に発生した場合
	 */
	public final DocDbRowData getPdbBinnInfo(final KeyAttach key) throws Exception {

		// 新採番情報取得用生成
		DocWhere datTableKey = getWhere(key);

		// 取込ファイル名、更新日取得用
		DocDbTable docDbTable = new DocDbTable(context, new String[] {
				"ATT_FNAM", // 最新バイナリファイル名
				"FIL_BSIZ", // ファイルサイズ
				"REC_UYMD" }); // 更新日時

		return this.getDatAndBinnData(key, datTableKey, docDbTable, "T_PDB", "T_PDB", null);
	}

	/**
	 * 印刷ファイルデータを出力します。<br/>
	 *
	 * @param key キー情報
	 * @param callback ドキュメントデータ取得用コールバック
	 * @throws Exception 処理中に発生した場合
	 */
	public final void getOutputPdbBinn(final KeyAttach key, final SvcIBinaryV4.ICallback callback) throws Exception {

		getOutputData("T_PDB", getWhere(key), callback);
	}

	/**
	 * htmlファイル情報、ファイル名、更新日時、ファイルデータを取得します。<br/>
	 *
	 * @param key キー情報
	 * @return 1ドキュメント用のhtmlファイル名、更新日時、ファイルデータを格納したDocDbRowDataインスタンスを返却します、
	 * @throws Exception 処理中に発生した場合
	 */
	public final DocDbRowData getHtbBinnInfo(final KeyAttach key) throws Exception {

		// 新採番情報取得用生成
		DocWhere datTableKey = getWhere(key);

		// 取込ファイル名、更新日取得用
		DocDbTable docDbTable = new DocDbTable(context, new String[] { "ATT_FNAM", "FIL_BSIZ", "REC_UYMD" });

		return this.getDatAndBinnData(key, datTableKey, docDbTable, "T_HTB", "T_HTB", null);
	}

	/**
	 * htmlファイルデータを出力します。<br/>
	 *
	 * @param key キー情報
	 * @param callback ドキュメントデータ取得用コールバック
	 * @throws Exception 処理中に発生した場合
	 */
	public final void getOutputHtbBinn(final KeyAttach key, final SvcIBinaryV4.ICallback callback) throws Exception {

		// Always reads T_HTB with no new/old check; SvcDocumentDeadlinkCheckV4 uses this to get
		// the zipped body HTML.
		getOutputData("T_HTB", this.getWhere(key), callback);
	}

	/**
	 * 処理対象となる行を自ドキュメント用に絞込むための条件を生成します。<br/>
	 * 文書コード、文書版、文書言語、添付番号を条件とします。<br/>
	 *
	 * @param key キー情報
	 * @return 文書単位絞込条件
	 * @throws Exception 処理中に発生した場合
	 */
	private DocWhere getWhere(final KeyAttach key) throws Exception {

		// A new condition object is built on every call, so callers can AND extra conditions onto
		// it without affecting other lookups.
		DocWhere docWhere = new DocWhere(context);

		// 文書コード
		DocValueInterface valDocCode = context.createValue("DOC_CODE", key.getDocCode());
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));

		// 文書版
		DocValueInteger valComEdin = context.createValue("COM_EDIN", key.getComEdin());
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComEdin));

		// 文書言語
		DocValueInterface valComLang = context.createValue("COM_LANG", key.getComLang());
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComLang));

		// 添付番号
		DocValueInteger valAttNumb = context.createValue("ATT_NUMB", key.getAttNumb());
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAttNumb));

		return docWhere;
	}

	/**
	 * ドキュメントファシリティクラスを生成します。<br/>
	 *
	 * @return SvcFacilityDocumentV4インスタンス
	 * @throws Exception Svcの生成に失敗した場合
	 * @see com.belnonex.pd.svc.doc.SvcFacilityDocumentV4
	 */
	protected final SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
		// The facility is looked up by class name and is created and registered only when that
		// lookup returns null, so later calls can reuse the same instance.
		SvcFacilityDocumentV4 svc =
		(SvcFacilityDocumentV4)getSvc(SvcFacilityDocumentV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityDocumentV4(context);
			registSvc(SvcFacilityDocumentV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * ドキュメントファイルファシリティクラスを生成します。<br/>
	 *
	 * @return SvcFacilityFileV4インスタンス
	 * @throws Exception Svcの生成に失敗した場合
	 * @see com.belnonex.pd.svc.file.SvcFacilityFileV4
	 */
	private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {
		// Uses the same lookup-or-register pattern for the facility that resolves DOC_DUCD values.
		SvcFacilityFileV4 svc =
		(SvcFacilityFileV4)getSvc(SvcFacilityFileV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityFileV4(context);
			registSvc(SvcFacilityFileV4.class.getName(), svc);
		}
		return svc;
	}
}
