/*
 * Reads document master and document item data into DocDbTable results for the user search
 * feature. getCurrentCategoryDocumentMaster lists the masters shown in the currently selected
 * category, getDocumentMasters fetches named masters with one query per code, and
 * getDocumentItemData lists the items of one master. Each method builds a fresh table with its own
 * columns and shares nothing with the others beyond the context.
 */
package com.belnonex.pd.svc.usersearch;

import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;

import java.util.List;

/**
 * 文書マスタ関連のファシリティです。
 * V4の共通サービスです。
 */
public class SvcFacilityDocumentUserSearchV4 extends SvcAbstractFacilityV4 {

  /**
   * Constructor.
   * @param argContext コンテクスト
   * @throws Exception 例外
   */
  public SvcFacilityDocumentUserSearchV4(DocContext argContext) throws Exception {
    super(argContext);
  }

  /**
   * 選択カテゴリに表示される文書マスタを取得します。
   * @return 文書マスタ
   * @throws Exception 例外
   */
  public final DocDbTable getCurrentCategoryDocumentMaster() throws Exception {
	    //テーブルを作成します。
	    String[] cols = new String[] { "DOC_MCOD", "COM_NAMM" };
	    DocDbTable table = new DocDbTable(context, cols);
		//カテゴリ情報取得
		DocCategoryInformationV4 catInfo = DocCategoryInformationV4.getInstance(context);
		//選択カテゴリCD取得
		String currentCatCode = catInfo.getCurrentCatCode();


	    // Without a selected category no query runs, and the two-column table comes back empty.
	    if ( currentCatCode != null ) {
	      // 以下の条件で検索します。
	      DocWhere where = new DocWhere(context);
	      // 選択カテゴリCDに一致すること
	      where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("CAT_CODE", currentCatCode)));
	      // 選択カテゴリに表示される文書マスタを取得します。
		  select(table, "V_SELCAFDOMLST", (DocWhereInterface) where, (DocGroup) null, (DocOrder) null, 1, -1, false,
		      true, (DocSelectCallback) null);
	    }
	  return table;
  }

  /**
   * 文書マスタを取得します。
   * @param docMcods 文書マスタコード一覧
   * @return 文書マスタ
   * @throws Exception 例外
   */
  public final DocDbTable getDocumentMasters(List<String> docMcods) throws Exception {
    //テーブルを作成します。
    String[] cols = new String[] { "DOC_MCOD", "COM_NAMM"} ;
    DocDbTable table = new DocDbTable(context, cols);
    DocWhere where = null;
    DocDbTable tempTable = null;
    int count = 0;
    //引数の文書マスタコードが対象
    for (String docMcod: docMcods) {
        // Each code gets its own query into a fresh temporary table. Codes with no T_DOM row are
        // skipped, so the result may be shorter than the list but keeps the list's order. A null
        // list throws NullPointerException when the loop starts.
        tempTable = new DocDbTable(context, cols);
        where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_MCOD", docMcod)));
        select(tempTable, "T_DOM", where, null, null);
        tempTable.rowFirst();
        if (tempTable.getRowCount() > 0) {
            // Only the first matching row is copied: a new row is appended, made current, and
            // filled from the temporary table's current row.
            count = table.addRowData();
            table.setRowIndex(count);
            table.setRowInfomation(tempTable.getRowInfomation());
        }
    }
    return table;
  }

  /**
   * 文書項目データを取得します。
   * @param docMcod 文書マスタコード
   * @return 文書項目データ
   * @throws Exception 例外
   */
  public final DocDbTable getDocumentItemData(String docMcod) throws Exception {
    //テーブルを作成します。
    String[] cols = new String[] { "DIM_DBIT","DIM_NAMM", "DIM_TYPE"} ;
    DocDbTable table = new DocDbTable(context, cols);

    // 文書種別の文書項目一覧を取得します。
    DocWhere where = new DocWhere(context);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_MCOD", docMcod)));

    //テーブル作成は文書項目一覧ビューが対象
    select(table, "V_DIMLST", where, null, null);

    // An unknown master code yields an empty three-column table rather than an error.
    return table;
  }


}
