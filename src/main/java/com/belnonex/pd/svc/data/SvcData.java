package com.belnonex.pd.svc.data;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;

import java.util.Vector;

/**
 *  データサービス
 * 
 */
public class SvcData extends SvcCom implements DocDbTableConsts,DocConsts {
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	@Deprecated
	public SvcData(DocContext context) throws Exception{
		super(context);
	}
	
	/**
	 * データ一覧を取得する。
	 * @param resultTable 結果メモリテーブル
	 * @param comName 検索情報
	 * @param lineStart 取得開始行
	 * @param selCount 取得件数
	 * @param docOrder 並び順
	 * @param vecField カラム名
	 */
	@Deprecated
	public void getDataList(DocDbTable resultTable, String[] comName, int lineStart, int selCount, DocOrder docOrder, Vector vecField)
			throws Exception {
		try {
			
			// A null condition (no search words) selects rows of resultTable's own table without
			// filtering, starting at lineStart for selCount rows.
			DocWhere docWhere = createSearchCondition(resultTable, comName, vecField);
			// 結果テーブルを対象に検索
			select(resultTable, resultTable.getTableName(), docWhere, null /* group */, docOrder, lineStart, selCount);
		} catch(Exception e) {
			throw createException("getting of group information failed.", "RDB000-E", e);
		}
	}

	/**
	 * データ詳細一覧を取得する。
	 * @param resultTable 結果メモリテーブル
	 * @param textKey 検索情報
	 * @param tableName テーブル名
	 * @param fieldName カラム名
	 */
	@Deprecated
	public void getDtlDataList(DocDbTable resultTable, String textKey, String tableName, String fieldName) throws Exception {
		try {
			// 結果条件
			DocWhere docMainWhere = new DocWhere(dbResFactory);
			// データ取得条件
			DocWhere dataWhere = new DocWhere(dbResFactory);
			// データカラム値情報取得
			DocValueInterface dataValue = context.createValue(fieldName);
			// データカラム検索条件設定
			dataValue.setString(textKey);
			// The comparison key comes from the type info of fieldName's value, and textKey is set
			// as its string.
			dataWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, dataValue.getTypeInfo().getKey(), dataValue));
			docMainWhere.and(dataWhere);
			
			// 対象テーブルを検索
			select(resultTable, tableName, docMainWhere, null, null);
		} catch(Exception e) {
			e.printStackTrace();
			throw createException("getting of data list failed.", "RDB000-E", e);
		}
	}

	/**
	 * ドキュメント集合のドキュメント件数を取得する。
	 * @param resultTable 結果テーブル
	 * @param comName 検索情報
	 * @param tableName テーブル名
	 * @param vecField カラム名
	 */
	@Deprecated
	public int getDataSetCount(DocDbTable resultTable, String[] comName, String tableName, Vector vecField) throws Exception {
		try {
			// Uses the same word and field rules as getDataList but counts rows in tableName.
			DocWhere docWhere = createSearchCondition(resultTable, comName, vecField);
			// 検索実行
			return getRecCount(tableName, docWhere);
		} catch (Exception e) {
			throw createException("getting of User informations failed.", "RDB000-E", e);
		}
	}

	/**
	 * 検索条件を作成する。
	 * @param resultTable 結果テーブル
	 * @param comName 検索情報
	 * @param vecField フィールド一覧
	 * @return 結果条件
	 */
	@Deprecated
	private DocWhere createSearchCondition(DocDbTable resultTable, String[] comName, Vector vecField) throws Exception {
		// 検索条件
		DocWhere docWhere = new DocWhere(dbResFactory);
		boolean createWhere = false;
		
		if(comName != null && comName.length > 0){
			// 検索文字列が存在した場合
			for (int i = 0; i < comName.length; i++) {
				DocWhere docNamWhere = new DocWhere(dbResFactory);
				// 各フィールドのLIKE条件をORで結合
				for (int j = 0 ; j < vecField.size(); j++) {
					// Each search word becomes an OR of LIKE conditions over all fields, and the
					// words are ANDed together. For example, words {a,b} and fields {F1,F2} give
					// (F1 LIKE a OR F2 LIKE a) AND (F1 LIKE b OR F2 LIKE b).
					docNamWhere.or(new DocWhereLike(context, (String)vecField.get(j), comName[i]));
				}
				docWhere.and(docNamWhere);
				createWhere = true;
			}
		}
		if(!createWhere) {
			// With no search words the method returns null rather than an empty DocWhere, so
			// callers query without a condition.
			docWhere = null;
		}
		return docWhere;
	}

	/**
	 * 該当テーブルでのデータの件数を取得する。
	 * @param tableName 該当テーブル
	 * @param docWhere 検索条件
	 * @return 件数
	 */
	@Deprecated
	public int getDataCount(String tableName, DocWhereInterface docWhere) throws Exception {
		return getRecCount(tableName, docWhere);
	}
}
