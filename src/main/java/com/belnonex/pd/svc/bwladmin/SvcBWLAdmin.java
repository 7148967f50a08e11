/*
 * Runs the database work for T_BWL, plus a keyword search whose source table comes from the
 * caller's DocDbTable. The search returns one page of rows and the total match count. The three
 * delete and update methods share one pattern: they open a transaction, build an equality
 * condition from DocValue objects, run the statement and commit. On any exception they roll back
 * and rethrow through createException with code "RDB000-E". The search opens no transaction of its
 * own.
 */
package com.belnonex.pd.svc.bwladmin;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;

/**
 * SvcBWLAdmin<br>
 * BWLの検索・更新・削除を行うクラスです
 */
public class SvcBWLAdmin extends SvcCom implements DocDbTableConsts, DocConsts
{
 /**
  * コンストラクタです
  */
 @Deprecated
 public SvcBWLAdmin(DocContext context)
  throws Exception
 {
  super(context);
 }

 
 /**
  * 条件に該当するBWLを取得します　<br>
  * @param table 取得結果を格納するテーブルを指定します
  * @param searchCols キーワード検索の対象カラムを指定します
  * @param searchKeys 検索キーワードを指定します (カラムごとにAND、カラム間はOR条件となります)
  * @param orderKey　並び順のキーを指定します
  * @param orderAsc true:orderKey昇順 false:orderKey降順
  * @param lineStart 取得開始行数を指定します
  * @param selCount 取得件数を指定します
  * @param addWhere 追加条件を指定します (nullを指定すれば追加しません)
  * @return 条件に該当する件数
  */
 @SuppressWarnings("unused")
 @Deprecated
 public int searchBWLAdmin(DocDbTable table, String[] searchCols , String[] searchKeys, 
                           String[] orderKey, boolean orderAsc, 
                           int lineStart, int selCount, DocWhere addWhere)
  throws Exception
 {
  try
  {
   // bwlWhere collects the final condition, and searchWhere holds the whole keyword part so that
   // it joins bwlWhere as one grouped term.
   DocWhere bwlWhere = new DocWhere(dbResFactory);
   DocWhere searchWhere = new DocWhere(dbResFactory);

   // 検索対象カラムによる絞り込み条件を追加
   if (searchCols != null && searchCols.length > 0  
       && searchKeys != null && searchKeys.length > 0)
   {
    // With cols {A,B} and keys {x,y} the condition becomes (A like x AND A like y) OR (B like x
    // AND B like y). Every keyword must match inside one column, and any column may match. A null
    // or empty array on either side skips keyword filtering.
    for (int i = 0; i < searchCols.length; i++)
    {
     DocWhere keyWhere = new DocWhere(dbResFactory);
     for (int j = 0; j < searchKeys.length; j++)
     {
      keyWhere.and(new DocWhereLike(context, searchCols[i], searchKeys[j]));
     }
     searchWhere.or(keyWhere);
    }
    bwlWhere.and(searchWhere);
   }

   // 追加条件を指定
   if (addWhere != null)
    bwlWhere.and(addWhere);

   // orderKey must not be null, and every key gets the same direction from orderAsc. An empty
   // array adds no sort key.
   DocOrder order = new DocOrder(dbResFactory);
   for (int i = 0; i < orderKey.length ; i++)
    order.add(orderKey[i], orderAsc); 

   // The rows are read from the table named by the passed DocDbTable and stored into it, limited
   // by lineStart and selCount.
   select(table, table.getTableName(), bwlWhere, null, order, lineStart, selCount);

   // The count reuses bwlWhere without the paging, so it is the total number of matches and can
   // exceed the rows loaded into table.
   return getRecCount(table.getTableName(), bwlWhere);

  }
  catch (Exception e)
  {
   throw createException("getting of BWL failed.", "RDB000-E", e);
  }
 }

 
 /** BWLを更新します
  * @param data 取得した内容を引数で指定してください
  */
 @Deprecated
 public int updateBWL(DocDbRowData data)
  throws Exception
 {
  int count = 0;
  
  try
  {
   // The transaction starts before the condition is built, so any later failure reaches
   // rollbackTran.
   beginTran();
 
   // The key values BWL_CODE and BWL_NUMB are read from the same row data that is passed to
   // update.
   DocWhere where = new DocWhere(dbResFactory);
   where.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ, 
                                 data.getDocValue("BWL_CODE")));
   where.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,
                                 data.getDocValue("BWL_NUMB")));
   
   // Returns the rows updated, which is 0 when no row has that key; the transaction is still
   // committed in that case.
   count = update(data, "T_BWL", where);

   commitTran();
  }
  catch (Exception e)
  {
   rollbackTran();
   throw createException("update of BWL failed.", "RDB000-E", e);
  }

  return count;
 }

 /**
  * BWLを削除します
  * @param data 取得した内容を引数で指定してください
  */
 @Deprecated
 public int deleteBWL(DocDbRowData data)
  throws Exception
 {
  int count = 0;

  try
  {
   beginTran();

   // Only the two key columns of data are used here; its other values do not affect which rows are
   // deleted.
   DocWhere where = new DocWhere(dbResFactory);
   where.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,
                                 data.getDocValue("BWL_CODE")));
   where.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,
                                 data.getDocValue("BWL_NUMB")));

   count = delete("T_BWL", where);

   commitTran();
  }
  catch (Exception e)
  {
   rollbackTran();
   throw createException("dalete of BWL failed.", "RDB000-E", e);
  }

  return count;

 }
 /**
  * 指定されたフローコードを持つBWLを削除します
  * @param flwcode フローコード
  * @return 削除件数
  */
 @Deprecated
 public int deleteBWLByFlwCode(String flwcode)
  throws Exception
  {
  int count = 0;

  try
  {
   beginTran();

   // flwcode is wrapped in a value created for BWL_CMCD, so the equality compares against that
   // column.
   DocValueInterface docFlwCode = context.createValue("BWL_CMCD");
   docFlwCode.setString(flwcode);

   DocWhere where = new DocWhere(dbResFactory);
   where.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,
                                 docFlwCode));

   // Every row with that value is removed in one statement, so the count can be greater than one.
   count = delete("T_BWL", where);

   commitTran();
  }
  catch (Exception e)
  {
   rollbackTran();
   throw createException("dalete of BWL failed.", "RDB000-E", e);
  }

  return count;
  }
 
}
