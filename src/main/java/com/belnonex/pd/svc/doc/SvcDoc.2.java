package com.belnonex.pd.svc.doc;
import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCache;
import com.belnonex.pd.svc.cominfo.SvcComInfoBean;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads and updates document records and their common information, with master lookups going
 * through svcCache.
 */
public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

	/**
	 * Every cache-backed lookup in this class goes through this field.
	 */
	private SvcCache svcCache = null;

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
		// A document with fewer than two rows counts as not found, since later steps read the main
		// and sub names from rows 1 and 2.
		if(docTable==null || docTable.getRowCount()<2) {
			//文書情報が取得できない場合はエラー

			String[] msg = {newDocCode};
			createDocDocumentException("APP050-E", msg);
		}

		//ステータスが"90"の文書は取り消せない

		if (docTable.getString("STA_CLAS").equals("90")) {
			// Documents in status "90" cannot be cancelled.
			createDocDocumentException("DOC060-E",newDocCode,String.valueOf(newComEdin));
		}
		
		//文書削除処理
		//条件
		DocWhere docWhere = new DocWhere(context);
		DocValueInterface valDocCode = context.createValue("DOC_CODE");
		// COM_EDIN is an integer column, so newComEdin must be numeric text. Its int value is what
		// deleteComInfo receives.
		DocValueInteger valComEdin = (DocValueInteger)context.createValue("COM_EDIN");
		valDocCode.setString(newDocCode);
		valComEdin.setString(newComEdin);
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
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
		SvcComInfoBean comInfo = getSvcComInfoBean(docCode, comEdin);
		if(comInfo == null){
			String[] msg = {docCode};
			createDocDocumentException("APP050-E", msg);
		}
		// The edit flag is stored as "1" for edited and "0" for not edited.
		comInfo.getEdtFlag().setString(isEdit ? "1" : "0");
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
		// Copying is driven by the destination columns, so each of them must also exist in
		// srcTable.
		String[] cols = distTable.getColumns();	//取り入れ先の列の名前の配列
		for(int i=0;i<cols.length;i++) {
			//日付関係は日付として取り込む。
			if(srcTable.getDocValue(cols[i]) instanceof DocValueDate) {
				Date dt = ((DocValueDate)srcTable.getDocValue(cols[i])).getValue();
				((DocValueDate)distTable.getDocValue(cols[i])).setValue(dt);
			}//日時の場合
			else if(srcTable.getDocValue(cols[i]) instanceof DocValueDateTime) {
				Date dt = ((DocValueDateTime)srcTable.getDocValue(cols[i])).getValue();
				((DocValueDateTime)distTable.getDocValue(cols[i])).setValue(dt);
			}//半角カナ可を判定
			else if(srcTable.getDocValue(cols[i]) instanceof DocValueString) {
				// Half-width kana permission is only ever switched on in the destination, never
				// off.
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
		// Both caches are keyed by {docCode, comEdin} in this order. getDocInfo(docCode) caches
		// under {docCode, ""}, so removing ("A1", "3") leaves the entry for ("A1", "") in place.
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
			// An empty edition selects the row flagged as new (NEW_FLAG "1") instead of matching
			// COM_EDIN. A null edition fails here and is rethrown as RDB000-E.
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
			// Rows come back sorted by DAT_CLAS, which fixes which row is first and second for
			// callers that read the names by row position.
			docOrder.add("DAT_CLAS");

			DocDbTable resultTable = new DocDbTable(context, "V_DOCDTL");
			List resList = new ArrayList();
			select(resList,resultTable.getTableName(),docWhere.toDbString(),docOrder.toDbString());

			if( resList.size() >0 ) {
				// The master code is taken from the first row only, so all rows are expected to
				// share one DOC_MCOD.
				String docMcod = (String)((UtlHashMap)resList.get(0)).get("DOC_MCOD");
				DocDbTable master = getMasterTable(docMcod);
				while( !master.isEndOfRow() ) {
					String dimDbit = master.getString("DIM_DBIT");
					String dimImea = master.getString("DIM_IMEA");
					// Items whose DIM_IMEA is "08" get half-width kana allowed on their column,
					// before any row is loaded.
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
						DocValueInterface docValue = resultTable.getDocValue(key);
						// 日付型の場合は日付として設定する
						if( value != null && !value.equals("") && docValue instanceof DocValueDateTime ) {
							//日時の場合
							((DocValueDateTime)docValue).setValue((Date)value);
						} else if( value != null && !value.equals("") && docValue instanceof DocValueDate ) {
							((DocValueDate)docValue).setValue((Date)value);
						} else { //その他は文字列として設定する
							docValue.setString((String)value);
						}
					}
				}
				resultTable.rowFirst();
			}

			// 検索後処理を各行に対して行う
			while(!resultTable.isEndOfRow()) {
				afterSelect(resultTable);
				resultTable.rowNext();
			}
			// The cursor is rewound after afterSelect has run on every row. An empty result
			// returns an empty table with no error.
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

			DocWhere aboWhere = new DocWhere(dbResFactory);
			DocValueInterface valAboFlgUnder = context.createValue("ABO_FLAG");
			valAboFlgUnder.setString("1");
			DocValueInterface valAboFlgFinish = context.createValue("ABO_FLAG");
			valAboFlgFinish.setString("2");

			// The OR between ABO_FLAG "1" and "2" is kept in its own DocWhere, so it is ANDed with
			// the code condition as a single term. This query reads T_COM by COM_CODE, not
			// V_DOCDTL.
			aboWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,valAboFlgUnder));
			aboWhere.or(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,valAboFlgFinish));
			docWhere.and(aboWhere);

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
		return getDocInfo(docCode,"");
	}

	@Deprecated
	public int getDocCount() throws Exception {
		return getRecCount("V_DOCDTL");
	}

	@Deprecated
	public int getDocCount(String tableName, DocWhereInterface docWhere) throws Exception{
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
		try {
			//T_COM用のDocDbTableを生成
			DocDbTable comTable = new DocDbTable(context, "T_COM");
			// A row must be added before getRowInfomation has a row to return.
			comTable.addRowData();
			DocDbRowData comData = comTable.getRowInfomation();
			//ID_CODE（辞書に登録されたコード）
			comData.setString("COM_CODE", "");
			//ID_EDIN（辞書に登録された版数）
			comData.setString("COM_EDIN", "1");
			//区分
			comData.setString("COM_CLAS", "DF");
			
			// COM_EDIM and COM_EDIS both start from the master's DOC_FEDI. COM_CODE stays "" until
			// insertSvcComInfoBean fills it in.
			DocDbTable domTable = getDomTable(docMCod);
			//文書マスタのDOC_FEDIをCOM_EDIMに設定する
			comData.setString("COM_EDIM", domTable.getString("DOC_FEDI"));
			//文書マスタのDOC_FEDIをCOM_EDISに設定する
			comData.setString("COM_EDIS", domTable.getString("DOC_FEDI"));

			// SvcComInfoBeanに変換
			SvcComInfoBean comInfoBean = new SvcComInfoBean(comData);
			return comInfoBean;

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

		SvcComInfoBean masComInfo = getMasterComInfo(docMCod);

		// true returns the main-language master name (COM_NAMM), false the sub-language one
		// (COM_NAMS).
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
		try {
			//マスタ文書の情報を取得

			SvcComInfoBean masComInfo = getMasterComInfo(docTable.getString("DOC_MCOD"));
			DocDbTable domTable = getDomTable(docTable.getString("DOC_MCOD"));
			DocDbRowData comData = comInfo.getComInfo();
			//ID コード
			comData.setString("COM_CODE", docTable.getString("DOC_CODE"));
			//文書表示名称（主言語は1行目、従言語は2行目から取得する）
			docTable.rowFirst();

			// Row 1 holds the main-language name and row 2 the sub-language name, so docTable
			// needs at least two rows. n2s turns a missing name into "" so the master-name
			// fallback below applies, and rowFirst afterwards hands the cursor back at row 1.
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
			// COM_TYMD starts empty for a new document.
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
			// UCC_FLAG starts at "0".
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
		try {
			SvcComInfoBean masComInfo = getMasterComInfo(docTable.getString("DOC_MCOD"));
			DocDbRowData comData = comInfo.getComInfo();

			//文書表示名称（主言語は1行目、従言語は2行目から取得する）
			docTable.rowFirst();

			// Same two-row rule as insertSvcComInfoBean: row 1 gives the main name and row 2 the
			// sub name, and the cursor is reset to row 1 afterwards.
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
		try {
			//	新版フラグ、ステータス情報を変更する
			DocDbRowData comData = comInfo.getComInfo();

			//新版フラグ
			comData.setString("NEW_FLAG", "0");
			//ステータス（完了状態）
			comData.setString("STA_CLAS", "11");
			// A revised document is reset to the completed status "11", and its OTR_* fields go
			// back to their initial values.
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
		// Starting an edit needs the completed status "11" as written by setStatusEdit(false),
		// EDT_FLAG "1" and NEW_FLAG "0". This is the mirror of checkUpdate, which needs "10".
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
		// DOC_AFLG "2" or "3" allows a reference document. "1" alone allows an edit document
		// (isEnableEditApp), and "3" alone allows one on a flow. So "3" passes here but fails
		// isEnableEditApp.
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
		// Even a permitted user still needs the document in the editing state that checkUpdate
		// requires.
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
			// Only DocDocumentException means "not updatable"; any other exception from
			// checkUpdate propagates to the caller.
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
		// Saving is allowed only while the document is being edited: STA_CLAS "10" as written by
		// setStatusEdit(true), EDT_FLAG "1" and NEW_FLAG "0". Otherwise DOC030-E is raised, and
		// isUpdate turns that into false.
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
		// Integer.parseInt throws NumberFormatException for an empty or null edition, so this
		// lookup cannot take the "" that getDocInfo uses to mean the new version.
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

		return svcCache.getMasterTable(docMCod);

	}

	@Deprecated
	public DocDbTable getMasterTableSecond(String docMCod) throws Exception {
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
		DocValueDateTime uymd = (DocValueDateTime)masComInfo.getComUymd();

		// The HTML cache is keyed by the master code and the master's update time, so updating a
		// master makes a different entry get used.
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
		Hashtable ans = new Hashtable();

		DocDbTable masterTable = getMasterTable(docMCod);
		// Starts at the first row wherever an earlier caller left the cursor, and leaves the
		// cursor past the last row.
		masterTable.rowFirst();
		while( !masterTable.isEndOfRow() ) {
			String imea = masterTable.getString("DIM_IMEA");
			String dbit = masterTable.getString("DIM_DBIT");
			Hashtable prop = getPropTable(getMasterData(masterTable,dbit));
			// DIM_IMEA "34" marks check box items. Each is stored as DIM_DBIT mapped to the Vector
			// of its choices.
			if( imea.equals("34") ) {
				Vector vec = getPropSelect(prop);
				ans.put(dbit,vec);
			}
			masterTable.rowNext();
		}

		return ans;
		}
}
