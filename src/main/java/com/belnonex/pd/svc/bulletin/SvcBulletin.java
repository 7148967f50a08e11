/*
 * Business logic for bulletin posts stored in table T_BUL, built on the SvcCom base's helpers for
 * transactions, select, insert, update, delete and record counts. Posts are grouped into topics. A
 * new post takes a fresh number as both its own number (BUL_NUMB) and its topic number (BUL_NUMT),
 * with parent "0". A reply keeps the topic and parent numbers set by the caller. Most reads and
 * writes filter through getBulletinWhere, and tree building walks a topic's rows recursively by
 * parent number. Each write opens and commits its own transaction, and on failure rolls back and
 * wraps the error as RDB000-E.
 */
package com.belnonex.pd.svc.bulletin;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocBulTree;
import com.belnonex.pd.doc.DocBulTreeIndex;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoDateTime;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.slt.SltUploader;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategory;
import com.belnonex.pd.svc.category.SvcCategoryFactory;
import com.belnonex.pd.svc.category.SvcCategorySecurity;
import com.belnonex.pd.svc.category.SvcCategorySecurityFactory;
import com.belnonex.pd.utl.UtlString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *
 *        掲示に対する業務ロジック処理です。<BR>
 */
public class SvcBulletin extends SvcCom implements DocDbTableConsts
{
  /**
   * Tree index shared by createDocBulTree and its recursive helper; replaced with a new index at
   * the start of each createDocBulTree call and then filled by the helper.
   */
  @Deprecated
  private DocBulTreeIndex docBulTreeIndex;

  /**
   * 掲示に親が無い場合の親ＩＤです。
   * @deprecated
   */
  public static final String BUL_PARENT_NOTHING = "0";
  /**
   * WHERE条件で投稿番号の比較を行わないことを示す演算子の値です。
   * @deprecated
   */
  public static final int WHERE_OPE_NOTHING = -1;

  /**
   * Package-private, so callers in other packages obtain an instance through
   * SvcBulletinFactory.create.
   */
  @Deprecated
  SvcBulletin(DocContext con) throws Exception
  {
    super(con);
  }

  /**
   * 指定したカテゴリコード・投稿番号の掲示データを削除します。関連する返信も同時に削除されます。
   * @param pCatCode カテゴリコード
   * @param pBulNumb 掲示投稿番号
   * @return 削除件数
   * @exception Exception
   * @deprecated
   */
  public int deleteBulletinTree(String pCatCode, String pBulNumb) throws Exception
  {
    int delCount = 0;
    context.getSysLog().write("deleteBulletinTree（掲示削除） CAT_CODE=" + pCatCode + " BUL_NUMB=" + pBulNumb);
    SvcBulAtachFile saf = SvcBulAtachFileFactory.create(context);
    try
    {
      beginTran();
      // getBulletinTree matches pBulNumb against BUL_NUMT, so every row of that topic is removed,
      // root and replies alike, not just the one post.
      DocDbTable dbTable = getBulletinTree(pCatCode,pBulNumb);
      for( dbTable.rowFirst(); !dbTable.isEndOfRow(); dbTable.rowNext() )
      {
        delCount += delete(dbTable,"T_BUL");
        String deleteFileName = dbTable.getString("BUL_AFNM");
        // Rows with a non-empty BUL_AFNM also have their uploaded file removed, using the stored
        // name resolved through getAutoFileName.
        if( UtlString.n2s(deleteFileName).length() > 0 )
        {
	  saf.deleteUploadFile(dbTable,saf.getAutoFileName(dbTable,deleteFileName));
        }
      }
      // Commit happens only after every row of the topic and its file have been processed in the
      // loop.
      commitTran();
    }
    catch( Exception e )
    {
      // A failure in any row delete or file removal rolls back the row deletions made so far in
      // this transaction.
      rollbackTran();
      e.printStackTrace();
      throw createException("delete of bulletin recordsfailed.","RDB000-E",e);
    }
    finally
    {
      // The attachment service is released whether or not the delete succeeded.
      saf.destroy();
    }
    return delCount;
  }

  /**
   * 掲示の登録を行います。
   *　投稿番号・ツリー投稿番号に新しく採番した番号を、投稿親番に親無しを設定します。
   * @param pDocTable 挿入行のＤｏｃＤｂＴａｂｌｅ
   * @param pUploader アップロード情報
   * @exception Exception
   * @deprecated
   */
  public int insertBulletin(DocDbTable pDocTable, SltUploader pUploader) throws Exception
  {
    int insCount = 0;
    SvcAutoBulletinNumber san = SvcAutoBulletinNumberFactory.create(context);
    SvcBulAtachFile saf = SvcBulAtachFileFactory.create(context);
    String nowCode = null;
    try
    {
      nowCode = san.getNewNumber(pDocTable.getString("CAT_CODE"));
      // The new per-category number becomes both the post number and the topic number, with parent
      // "0", which marks the post as a topic root that getBulletinList will list.
      pDocTable.setString("BUL_NUMB",nowCode);
      pDocTable.setString("BUL_NUMP",BUL_PARENT_NOTHING);
      pDocTable.setString("BUL_NUMT",nowCode);
      // The attachment is uploaded before validation, so the upload happens even when
      // checkBulletinInfo then rejects the row.
      saf.uploadAtachFile(pDocTable,pUploader);

      // On validation failure nothing is inserted and 0 is returned; the reasons are left as
      // messages in the context by checkValue.
      if( checkBulletinInfo(pDocTable) )
      {
        beginTran();
        insCount = insert(pDocTable,"T_BUL");
        commitTran();
      }
    }
    catch( Exception e )
    {
      rollbackTran();
      e.printStackTrace();
      throw createException("insert of new bulletin failed.","RDB000-E",e);
    }
    finally
    {
      san.destroy();
      saf.destroy();
    }
    return insCount;
  }

  /**
   * 返信情報の登録を行います。
   * @param pDocTable DocDbTable
   * @param pUploader アップロード情報
   * @exception Exception
   * @deprecated
   */
  public int replyBulletin(DocDbTable pDocTable, SltUploader pUploader) throws Exception
  {
    int insCount = 0;
    SvcAutoBulletinNumber san = SvcAutoBulletinNumberFactory.create(context);
    SvcBulAtachFile saf = SvcBulAtachFileFactory.create(context);
    String nowCode = null;
    try
    {
      // Only BUL_NUMB is assigned here; the caller must already have set BUL_NUMP and BUL_NUMT to
      // the parent post and the topic.
      nowCode = san.getNewNumber(pDocTable.getDocValue("CAT_CODE").getString());
      pDocTable.setString("BUL_NUMB",nowCode);
      saf.uploadAtachFile(pDocTable,pUploader);

      if( checkBulletinInfo(pDocTable) )
      {
        // The topic root's reply count is updated and committed in its own transaction before the
        // reply row is inserted in a second one.
        replyCountUpdate(pDocTable);

        beginTran();
        insCount = insert(pDocTable,"T_BUL");
        commitTran();
      }
    }
    catch( Exception e )
    {
      rollbackTran();
      e.printStackTrace();
      throw createException("insert of reply bulletin failed.","RDB000-E",e);
    }
    finally
    {
      san.destroy();
      saf.destroy();
    }
    return insCount;
  }

  /**
   * 返信回数更新を行います。
   * @param pReTable 返信情報
   * @return 件数
   * @exception Exception
   * @deprecated 
   */
  public int replyCountUpdate(DocDbTable pReTable) throws Exception
  {
    int updCount = 0;
    try
    {
      // Only these four columns are loaded and written back, so the update touches nothing else on
      // the root row.
      String[] strField = { "BUL_RYMD","BUL_RNMM","BUL_RNMS","BUL_RESN" };
      DocDbTable toTable = new DocDbTable(context,strField);
      toTable.addRowData();
      // Reads the topic root row, whose BUL_NUMB equals the reply's BUL_NUMT, to get its current
      // reply count.
      getBulletinInfo( toTable,pReTable.getDocValue("CAT_CODE").getString(),pReTable.getDocValue("BUL_NUMT").getString());

      DocValueInterface bulRymd = context.createValue("BUL_RYMD");
      ((DocValueDateTime)bulRymd).setValue(new Date());
      int bulResn = ((DocValueInteger)toTable.getDocValue("BUL_RESN")).getValue();
      // Example: a root holding BUL_RESN 4 is written back with 5.
      bulResn++;

      // The last-replier name columns take the reply's poster name columns.
      toTable.setString("BUL_RNMM",pReTable.getDocValue("BUL_BNMM").getString());
      toTable.setString("BUL_RNMS",pReTable.getDocValue("BUL_BNMS").getString());
      toTable.setString("BUL_RESN",Integer.toString(bulResn));
      toTable.setDocValue(bulRymd); // 返信年月日
      // The WHERE clause selects the root row by category and by post number equal to the reply's
      // topic number.
      DocWhere docWhere = getBulletinWhere( pReTable.getDocValue("CAT_CODE").getString(),pReTable.getDocValue("BUL_NUMT").getString(),DocWhereCompare.EQ,null );

      beginTran();
      updCount = update( toTable,"T_BUL",docWhere );
      commitTran();
    }
    catch( Exception e )
    {
      rollbackTran();
      e.printStackTrace();
      throw createException("update of reply count failed.","RDB000-E",e);
    }

    return updCount;
  }

  /**
   * 指定したカテゴリコード・投稿番号の掲示データを論理削除します。
   * @param pCatCode カテゴリコード
   * @param pBulNumb 掲示投稿番号
   * @return 更新件数
   * @exception Exception
   * @deprecated 
   */
  public int logicDeletionBulletin(String pCatCode, String pBulNumb) throws Exception
  {
    int updCount = 0;
    try
    {
      // Soft delete: the row stays in T_BUL, and only the delete flag is set to "1" and the delete
      // date to now.
      String[] strField = { "BUL_DFLG", "BUL_DYMD" };
      DocDbTable toTable = new DocDbTable(context,strField);
      toTable.addRowData();

      DocValueInterface bulDflg = context.createValue("BUL_DFLG");
      bulDflg.setString("1");
      toTable.setDocValue(bulDflg);

      DocValueInterface bulDymd = context.createValue("BUL_DYMD");
      ((DocValueDateTime)bulDymd).setValue(new Date());
      toTable.setDocValue(bulDymd);

      // Matches the single post by category and exact number; an empty pCatCode or pBulNumb drops
      // that condition from the WHERE clause.
      DocWhere docWhere = getBulletinWhere( pCatCode,pBulNumb,DocWhereCompare.EQ,null );

      beginTran();
      updCount = update( toTable,"T_BUL",docWhere );
      commitTran();
    }
    catch( Exception e )
    {
      rollbackTran();
      e.printStackTrace();
      throw createException(" logic deletion of bulletin failed.","RDB000-E",e);
    }

    return updCount;
  }

  /**
   * 指定したカテゴリコード・返信用トピック番号の掲示データを終了済みとします。
   * @param pCatCode カテゴリコード
   * @param bulNumt 返信トピック番号
   * @return 更新件数
   * @exception Exception
   * @deprecated 
   */
  public int finishBulletin(String pCatCode, String bulNumt) throws Exception
  {
    int updCount = 0;
    try
    {
      String[] strField = { "BUL_FFLG" };
      DocDbTable toTable = new DocDbTable(context,strField);
      toTable.addRowData();

      DocValueInterface bulFflg = context.createValue("BUL_FFLG");
      bulFflg.setString("1");
      toTable.setDocValue(bulFflg);

      // No post-number condition is added, so every post sharing topic number bulNumt in the
      // category gets BUL_FFLG "1".
      DocWhere docWhere = getBulletinWhere( pCatCode,null,WHERE_OPE_NOTHING,bulNumt );

      beginTran();
      // Unlike the other updates, this passes the row object from getRowInfomation rather than the
      // table itself.
      updCount = update( toTable.getRowInfomation(),"T_BUL",docWhere );
      commitTran();
    }
    catch( Exception e )
    {
      rollbackTran();
      e.printStackTrace();
      throw createException(" finish argument of bulletin failed.","RDB000-E",e);
    }

    return updCount;
  }

  /**
   * カテゴリコードと検索文字列を元に掲示一覧を取得します。
   * @param resultTable 結果ＤｏｃＤｂＴａｂｌｅ
   * @param catCode カテゴリコード
   * @param searchKeys 検索キー（複数指定可）
   * @param orderKey ソート項目（複数指定可）
   * @param orderAsc ソートの順序
   * @param locale メインロケールの項目で検索するかどうか　true:メイン false:サブ
   * @exception Exception
   * @deprecated 
   */
  public void getBulletinList(DocDbTable resultTable, String catCode, String[] searchKeys, String[] orderKey, boolean orderAsc, boolean locale) throws Exception
  {
    // Delegates with lineStart 1 and selCount -1 and discards the returned count.
    getBulletinList(resultTable,catCode,searchKeys,orderKey,orderAsc,locale,1,-1);
  }

  /**
   * カテゴリコードと検索文字列を元に掲示一覧を取得します。
   * @param resultTable 結果ＤｏｃＤｂＴａｂｌｅ
   * @param catCode カテゴリコード
   * @param searchKeys 検索キー（複数指定可）
   * @param orderKey ソート項目（複数指定可）
   * @param orderAsc ソートの順序
   * @param locale メインロケールの項目で検索するかどうか　true:メイン false:サブ
   * @param lineStart 取得開始行
   * @param selCount 取得行数
   * @return 該当件数
   * @exception Exception
   * @deprecated 
   */
  public int getBulletinList(DocDbTable resultTable, String catCode, String[] searchKeys, String[] orderKey, boolean orderAsc, boolean locale, int lineStart, int selCount) throws Exception
  {
    // The returned count comes from a separate count query on the same conditions, so it is the
    // total of matching topics, not the number of rows selected for lineStart and selCount.
    try
    {
      // WHERE条件
      DocWhere docMainWhere = new DocWhere(dbResFactory);

      // カテゴリコード設定
      DocWhere docCatWhere = new DocWhere(dbResFactory);
      DocValueInterface docCatValue = context.createValue("CAT_CODE");
      docCatValue.setString(catCode);
      docCatWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docCatValue.getTypeInfo().getKey(),docCatValue));
      docMainWhere.and(docCatWhere);

      // 親記事設定
      DocWhere docNumpWhere = new DocWhere(dbResFactory);
      DocValueInterface docNump = context.createValue("BUL_NUMP");
      // Parent "0" limits the list to topic roots, so replies never appear as list rows.
      docNump.setString(BUL_PARENT_NOTHING);
      docNumpWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docNump.getTypeInfo().getKey(),docNump));
      docMainWhere.and(docNumpWhere);

      // Keys are ANDed within one field group and the groups are ORed. For example, keys {"a","b"}
      // match when the subject holds both, or the poster name holds both, or the last-replier name
      // holds both.
      if( searchKeys != null && searchKeys.length > 0 )
      {
        // キーワード検索
        DocWhere docSearchKeysWhere = new DocWhere(dbResFactory);
        // locale picks the main-locale columns (suffix M) when true and the sub-locale columns
        // (suffix S) otherwise, for all three groups.
        DocWhere docSubjectWhere = new DocWhere(dbResFactory);
        for( int i = 0; i < searchKeys.length; i++ )
        {
          // タイトル検索
          docSubjectWhere.and(new DocWhereLike(context,(locale ? "BUL_SUBM" : "BUL_SUBS"),searchKeys[i]));
        }
        docSearchKeysWhere.or(docSubjectWhere);

        // 投稿ユーザー検索
        DocWhere docBulNameWhere = new DocWhere(dbResFactory);
        for( int i = 0; i < searchKeys.length; i++ )
        {
          docBulNameWhere.and(new DocWhereLike(context,(locale ? "BUL_BNMM" : "BUL_BNMS"),searchKeys[i]));
        }
        docSearchKeysWhere.or(docBulNameWhere);

        // 返信ユーザー検索
        DocWhere docRepNameWhere = new DocWhere(dbResFactory);
        for( int i = 0; i < searchKeys.length; i++ )
        {
          docRepNameWhere.and(new DocWhereLike(context,(locale ? "BUL_RNMM" : "BUL_RNMS"),searchKeys[i]));
        }
        docSearchKeysWhere.or(docRepNameWhere);
        docMainWhere.and(docSearchKeysWhere);
      }

      // オーダー
      DocOrder docOrder = new DocOrder(dbResFactory);
      // All order keys share the one direction given by orderAsc; with no keys the order object
      // stays empty.
      if( orderKey != null && orderKey.length > 0 )
      {
        for( int i = 0; i < orderKey.length; i++ )
        {
          docOrder.add(orderKey[i],orderAsc);
        }
      }

      // 掲示一覧の取得
      select(resultTable,"T_BUL",docMainWhere,null,docOrder,lineStart,selCount);

      // 取得件数
      return getBulletinCount(docMainWhere);
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw createException("getting of bulletin list failed.","RDB000-E",e);
    }
  }

  /**
   * 指定したカテゴリコード・投稿番号の掲示データを取得します。関連する返信も同時に取得されます。
   * @param pCatCode カテゴリコード
   * @param pBulNumb 掲示投稿番号
   * @return データ
   * @exception Exception
   * @deprecated 
   */
  public DocDbTable getBulletinTree(String pCatCode, String pBulNumb) throws Exception
  {
    try
    {
      DocDbTable dbTable = new DocDbTable(context,"T_BUL");
      // pBulNumb is used as the topic number, so the table holds the root and all replies of that
      // topic in the category.
      DocWhere docWhere = getBulletinWhere( pCatCode,null,WHERE_OPE_NOTHING,pBulNumb );
      DocOrder docOrder = new DocOrder(dbResFactory);
      // Ascending order puts the lowest number first, and createDocBulTree takes that first row as
      // the topic root.
      docOrder.add("BUL_NUMB",true);
      select(dbTable,"T_BUL",docWhere,null,docOrder);
      return dbTable;
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw createException("getting of bulletin records failed.","RDB000-E",e);
    }
  }

  /**
   * カテゴリコード・投稿番号により掲示の内容を取得します。
   * @param resultTable 結果ＤｏｃＤｂＴａｂｌｅ
   * @param catCode カテゴリコード
   * @param bulNumb 掲示投稿番号
   * @exception Exception
   * @deprecated 
   */
  public void getBulletinInfo(DocDbTable resultTable, String catCode, String bulNumb) throws Exception
  {
    try
    {
      // Exact match on category and number; if either argument is empty its condition is dropped
      // and more rows may be selected into resultTable.
      DocWhere docWhere = getBulletinWhere(catCode,bulNumb,DocWhereCompare.EQ,null);
      select(resultTable,"T_BUL",docWhere, null, null );
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw createException("getting of bulletin record failed.","RDB000-E",e);
    }
  }

  /**
   * 指定データの前データの投稿番号を取得します。
   * @param catCode カテゴリコード
   * @param bulNumb 投稿番号
   * @param bulNumt 返信用トピック番号
   * @return 対象前データの投稿番号
   * @exception Exception
   * @deprecated 
   */
  public String getPreviousBulletin(String catCode, String bulNumb, String bulNumt) throws Exception
  {
    try
    {
      // Largest BUL_NUMB below bulNumb within the same category and topic; with topic rows 10, 12
      // and 15 and bulNumb 15, this gives 12. An empty bulNumt drops the topic filter.
      return docSqlExecuter.getMaxData("T_BUL", getBulletinWhere(catCode,bulNumb,DocWhereCompare.LT,bulNumt), "BUL_NUMB");
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw createException("getting of privious bulletin record failed.","RDB000-E",e);
    }
  }

  /**
   * 指定データの次データの投稿番号を取得します。
   * @param catCode カテゴリコード
   * @param bulNumb 投稿番号
   * @param bulNumt 返信用トピック番号
   * @return 対象次データの投稿番号
   * @exception Exception
   * @deprecated 
   */
  public String getNextBulletin(String catCode, String bulNumb, String bulNumt) throws Exception
  {
    try
    {
      // Smallest BUL_NUMB above bulNumb within the same category and topic; with rows 10, 12 and
      // 15 and bulNumb 12, this gives 15.
      return docSqlExecuter.getMinData("T_BUL", getBulletinWhere(catCode,bulNumb,DocWhereCompare.GT,bulNumt), "BUL_NUMB");
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw createException("getting of next bulletin record failed.","RDB000-E",e);
    }
  }

  /**
   * 最終返信のデータの投稿番号を取得します。
   * @param catCode カテゴリコード
   * @param bulNumt 返信用トピック番号
   * @return 対象最終データの投稿番号
   * @exception Exception
   * @deprecated 
   */
  public String getLastReplyBulletin(String catCode, String bulNumt) throws Exception
  {
    try
    {
      // Highest post number in the topic, which is the root's own number when the topic holds only
      // the root.
      return docSqlExecuter.getMaxData("T_BUL", getBulletinWhere(catCode,null,WHERE_OPE_NOTHING,bulNumt), "BUL_NUMB");
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw createException("getting of last reply bulletin informations failed.","RDB000-E", e);
    }
  }

  /**
   * カテゴリコード・投稿番号や返信トピック番号でWHERE条件を取得します。
   * @param catCode カテゴリコード
   * @param bulNumb 掲示投稿番号
   * @param operator 演算子
   * @param bulNumt 返信用トピック番号
   * @exception Exception
   * @deprecated 
   */
  public DocWhere getBulletinWhere(String catCode, String bulNumb, int operator, String bulNumt) throws Exception
  {
    // WHERE条件
    DocWhere docMainWhere = new DocWhere(dbResFactory);

    // カテゴリコード設定
    if( UtlString.n2s(catCode).length() > 0 )
    {
      // Each condition is wrapped in its own DocWhere and ANDed into the main one; a null or empty
      // catCode adds no category filter.
      DocWhere docCatWhere = new DocWhere(dbResFactory);
      DocValueInterface docCatValue = context.createValue("CAT_CODE");
      docCatValue.setString(catCode);
      docCatWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docCatValue.getTypeInfo().getKey(),docCatValue));
      docMainWhere.and(docCatWhere);
    }

    // 投稿番号
    if( operator != WHERE_OPE_NOTHING && UtlString.n2s(bulNumb).length() > 0 )
    {
      // The post number is compared with the given operator (EQ, LT or GT here); WHERE_OPE_NOTHING
      // or an empty bulNumb skips this filter.
      DocWhere docNumbWhere = new DocWhere(dbResFactory);
      DocValueInterface docNumbValue = context.createValue("BUL_NUMB");
      docNumbValue.setString(bulNumb);
      docNumbWhere.and(new DocWhereCompare(dbResFactory,operator,docNumbValue.getTypeInfo().getKey(),docNumbValue));
      docMainWhere.and(docNumbWhere);
    }

    // 返信トピック番号
    if( UtlString.n2s(bulNumt).length() > 0 )
    {
      // The topic number is always compared for equality and is skipped when empty; with all three
      // skipped, the returned WHERE holds no conditions.
      DocWhere docNumtWhere = new DocWhere(dbResFactory);
      DocValueInterface docNumtValue = context.createValue("BUL_NUMT");
      docNumtValue.setString(bulNumt);
      docNumtWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docNumtValue.getTypeInfo().getKey(),docNumtValue));
      docMainWhere.and(docNumtWhere);
    }

    return docMainWhere;
  }

  /**
   * WHERE条件から該当件数を取得します。
   * @param docWhere 検索条件
   * @return 件数
   * @exception Exception
   * @deprecated 
   */
  private int getBulletinCount(DocWhereInterface docWhere) throws Exception
  {
    // 該当件数の取得
    return getRecCount("T_BUL",docWhere);
  }

  /**
   * 掲示情報の各カラムのチェックを実施します。<BR>
   * メインロケール以外の場合はBUL_SUBS・BUL_BODSもチェックします。<BR>
   * @param dbTable チェック対象情報
   * @return true:エラーなし false:エラーあり
   * @exception Exception
   * @deprecated 
   */
  public boolean checkBulletinInfo(DocDbTable dbTable) throws Exception
  {
    // Errors are counted in three groups: countData for locale-neutral columns, mainCnt for
    // main-locale text and subjectCnt for sub-locale text.
    int subjectCnt = 0;
    int mainCnt = 0;
    int countData = 0;


    // Every column is checked even after a failure, so the context collects one message for each
    // invalid value.
    countData += checkValue(dbTable.getDocValue("CAT_CODE"));
    countData += checkValue(dbTable.getDocValue("BUL_NUMB"));
    countData += checkValue(dbTable.getDocValue("BUL_NUMP"));
    countData += checkValue(dbTable.getDocValue("BUL_NUMT"));
    countData += checkValue(dbTable.getDocValue("BUL_CYMD"));


    mainCnt += checkValue(dbTable.getDocValue("BUL_SUBM"));
    mainCnt += checkValue(dbTable.getDocValue("BUL_BODM"));

    countData += checkValue(dbTable.getDocValue("BUL_AFNM"));
    countData += checkValue(dbTable.getDocValue("BUL_AFSZ"));
    countData += checkValue(dbTable.getDocValue("BUL_BLCD"));
    mainCnt += checkValue(dbTable.getDocValue("BUL_BNMM"));
    // BUL_BNMS counts toward subjectCnt in both locales, while BUL_SUBS and BUL_BODS are checked
    // only outside the main locale.
    subjectCnt += checkValue(dbTable.getDocValue("BUL_BNMS"));
    countData += checkValue(dbTable.getDocValue("BUL_RYMD"));
    countData += checkValue(dbTable.getDocValue("BUL_RNMM"));
    countData += checkValue(dbTable.getDocValue("BUL_RNMS"));
    countData += checkValue(dbTable.getDocValue("BUL_RESN"));
    countData += checkValue(dbTable.getDocValue("BUL_DYMD"));
    countData += checkValue(dbTable.getDocValue("BUL_DFLG"));
    countData += checkValue(dbTable.getDocValue("BUL_FFLG"));

    if( !context.isMainLocale() )
    {
      subjectCnt += checkValue(dbTable.getDocValue("BUL_SUBS"));
      subjectCnt += checkValue(dbTable.getDocValue("BUL_BODS"));
    }

    // An extra VAL000-E is added when failing text belongs to the locale not in use: main-locale
    // fields while in the sub locale, or sub-locale fields while in the main locale.
    if( ((mainCnt > 0) && (!context.isMainLocale())) || ((subjectCnt > 0) && (context.isMainLocale())) )
    {
      context.addMessage(new DocMessage("VAL000-E"));
    }

    // Any single error in any group makes the result false.
    return ((subjectCnt+ mainCnt+countData) > 0) ? false : true ;
  }

  /**
   *  １項目のチェックを行います。
   * @param value チェック対象値
   * @return 0:正常、1：エラー
   * @exception Exception
   * @deprecated 
   */
  public int checkValue(DocValueInterface value) throws Exception
  {
    try
    {
      // value must be non-null, since its type info and string are read before the check.
      context.getSysLog().debugWrite("checkValue：" + value.getTypeInfo().getName() + ":" + value.getString());
      value.check();
    }
    catch(DocFormInfoException e)
    {
      // Only DocFormInfoException becomes a message and a count of 1; other exceptions from check
      // propagate to the caller.
      context.addMessage(e);
      return 1;
    }
    return 0;
  }

  /**
   * 指定した掲示とその返信からツリー情報を作成します。<BR>
   * @param pCatCode カテゴリコード
   * @param pBulNumb 掲示投稿番号
   * @param isNeedFileName 添付ダウンロードのＵＲＬにファイル名まで含める場合は true
   * @return ツリー情報
   * @exception Exception
   * @deprecated 
   */
  public DocBulTreeIndex createDocBulTree(String pCatCode, String pBulNumb, boolean isNeedFileName) throws Exception
  {
    try
    {
      docBulTreeIndex = new DocBulTreeIndex();

      // The first row, which has the lowest number, becomes the top node, keyed by its topic
      // number.
      DocDbTable dbTable = getBulletinTree(pCatCode, pBulNumb);
      dbTable.rowFirst();

      // ルートのツリーを作成する
      DocBulTree treeTop = new DocBulTree(DocBulTree.TREE_TYPE_TOP,
                                          dbTable.getDocValue("BUL_NUMT").getString(),
                                          null,
                                          dbTable.getRowInfomation(),
                                          "1");

      // A download URL is set only when the attachment name is non-empty, and the attachment
      // service is created and released for that one row.
      if(UtlString.n2s(dbTable.getString("BUL_AFNM")).length() > 0)
      {
        SvcBulAtachFile saf = SvcBulAtachFileFactory.create(context);
        try
        {
          treeTop.setDownloadUrl(saf.getDownloadUrl(dbTable,isNeedFileName));
        }
        finally
        {
          saf.destroy();
        }
      }
      // The node is flagged new when its BUL_CYMD is later than the cutoff computed by
      // isNewBulletin.
      treeTop.setIsNewTree(isNewBulletin(dbTable.getDocValue("BUL_CYMD")));

      // ツリーをインデッククラスに配置する
      docBulTreeIndex.setDocBulTreeRoot(treeTop);

      // 子ツリーの作成
      createDocBulTreeBulletin(dbTable.getString("BUL_NUMT"),treeTop,dbTable,isNeedFileName);

      // 子ツリーの掲示番号ソート
      docBulTreeIndex.allChildSort(true);

      return docBulTreeIndex;
    }
    catch(Exception e)
    {
      // Unlike the other methods, no stack trace is printed before the failure is wrapped.
      throw createException(" createDocBulTree failed. ","RDB000-E",e);
    }
  }

  /**
   * 親ツリー配下の子ツリーを再帰的に作成します。<BR>
   * @param parentBulNump 親情報
   * @param parentTree 親ツリー
   * @param dbTable 対象掲示情報
   * @param isNeedFileName 添付ダウンロードのＵＲＬにファイル名まで含める場合は true
   * @exception Exception
   * @deprecated 
   */
  private void createDocBulTreeBulletin( String parentBulNump,
                                        DocBulTree parentTree,
                                        DocDbTable dbTable,
                                        boolean isNeedFileName) throws Exception
  {
    // Children are found by scanning every row for a BUL_NUMP equal to parentBulNump; the first
    // call passes the topic number, so direct replies to the root attach to the top node.
    context.getSysLog().debugWrite(" createDocTreeBulletin  " + dbTable.getString("BUL_NUMB") + ":" + dbTable.getString("BUL_NUMP")+ ":" + parentBulNump);

    for(dbTable.rowFirst(); !dbTable.isEndOfRow(); dbTable.rowNext())
    {
      String bulNumb = dbTable.getString("BUL_NUMB");
      String bulNump = dbTable.getString("BUL_NUMP");

      // Example: rows 10 (parent 0), 11 (parent 10) and 12 (parent 11) give 10, 11, 12 in a chain,
      // since 11 matches parent 10 and the recursion on 11 then finds 12.
      if(bulNump.equals(parentBulNump))
      {
        DocBulTree tree = new DocBulTree(DocBulTree.TREE_TYPE_ROOT,
                                         bulNumb,
                                         bulNump,
                                         dbTable.getRowInfomation(),
                                         "1");

        // Same attachment handling as for the top node: a URL only when the name is non-empty,
        // with a service created and released for this row.
        if( UtlString.n2s(dbTable.getString("BUL_AFNM")).length() > 0 )
        {
          SvcBulAtachFile saf = SvcBulAtachFileFactory.create(context);
          try
          {
            tree.setDownloadUrl(saf.getDownloadUrl(dbTable,isNeedFileName));
          }
          finally
          {
            saf.destroy();
          }
        }
        tree.setIsNewTree(isNewBulletin(dbTable.getDocValue("BUL_CYMD")));
        // 親ツリーに対し、このツリーを登録する
        docBulTreeIndex.putTree(parentTree, tree);

        // The recursive call gets a clone of the table rather than the table this loop iterates,
        // and each level rescans all rows of the topic.
        createDocBulTreeBulletin(bulNumb, tree, (DocDbTable)dbTable.clone(), isNeedFileName );
      }
    }
  }

  /**
   * 以下の条件を満たす場合、true を返します。
   * カテゴリからカテゴリトップ権限（'10'）を持つ場合
   * カテゴリから掲示作成（'40'）権限を持ち、指定された掲示が指定されたユーザが投稿したものである場合
   * @param orgTable 対象の１記事目情報
   * @return true：削除権限あり、false：削除権限無し
   * @exception Exception
   * @deprecated 
   */
  public boolean getDeleteAuthFlg( DocDbTable orgTable ) throws Exception
  {
    boolean delAuth = false;

   
    SvcCategorySecurity svs = SvcCategorySecurityFactory.create(context);
    try
    {
      String catCode = UtlString.n2s(orgTable.getDocValue("CAT_CODE").getString());

      // Authority "10" on the category grants deletion of any post; otherwise "40" grants it only
      // when the post's BUL_BLCD equals the logged-in user's code.
      if(svs.haveAuthority(catCode,"10"))
      {
        delAuth = true;
      }
      else if(svs.haveAuthority(catCode,"40") &&
             (orgTable.getDocValue("BUL_BLCD").getString()).equals(context.getAccount().getUserCode()))
      {
        delAuth = true;
      }
    }
    finally
    {
      // The security service is released even when an authority lookup throws.
      svs.destroy();
    }

    return delAuth;
  }

  /**
   * カテゴリコードに設定された以下の条件の妥当性のチェックを行います。<BR>
   * 　１．掲示作成権限がある<BR>
   * 　２．掲示登録機能が使用可能な状態である<BR>
   * @param catCode カテゴリコード
   * @exception DocAuthorityException
   * @exception Exception
   * @deprecated 
   */
  public void checkRefAuth( String catCode ) throws Exception
  {
    SvcCategory svc = SvcCategoryFactory.create(context);
    SvcCategorySecurity svs = SvcCategorySecurityFactory.create(context);
    try
    {
      // Authority is checked first, so a user without "40" gets SYS510-E even when the category's
      // bulletin feature is disabled; returning normally means both checks passed.
      if( !svs.haveAuthority( catCode,"40" ) )
      {
        // 掲示作成権限
        throw new DocAuthorityException(new DocMessage("SYS510-E"));
      }
      else if( !svc.getBulExist(catCode) )
      {
        // 掲示機能が使用不可
        DocApplicationException ae = new DocApplicationException();
        ae.setMessage(new DocMessage("BUL050-E"));
        throw ae;
      }
    }
    finally
    {
      // Both services are released whichever exception is thrown.
      svs.destroy();
      svc.destroy();
    }
  }

  /**
   *     与えた日付（主に最終更新・最終投稿日）が、
   *  システムプロパティの /common/whatsnew/day から算出される日付より新しい場合は true を返します。
   * @param dateTime 対象日付
   * @return true：新しい、false：古い。
   * @exception Exception
   * @deprecated 
   */
  public boolean isNewBulletin( DocValueInterface dateTime ) throws Exception
  {
    // A value of the same type as dateTime, used only to log the cutoff in that type's format.
    DocValueDateTime sysDateTime = (DocValueDateTime)context.createValue(dateTime.getTypeInfo().getKey());

    // 現在の日付を設定する。
    GregorianCalendar gCalendar = new GregorianCalendar();

    // 主にWhatsNew用
    // システムプロパティで設定された日数を参照する
    gCalendar.add(GregorianCalendar.DATE,-((context.getProperty()).getInteger("/common/whatsnew/day")));
    // The cutoff is now minus the number of days in /common/whatsnew/day; for example, 3 days back
    // from 10:00 on the 10th gives 10:00 on the 7th.
    Date calcDate = gCalendar.getTime();

    sysDateTime.setValue(calcDate);
    context.getSysLog().debugWrite("計算後の日時(文字列)：" + sysDateTime.getString());

    // 日付のフォーマットを統一
    DocFormInfoDateTime info = (DocFormInfoDateTime)dateTime.getTypeInfo();
    SimpleDateFormat formatter = new SimpleDateFormat(info.getDateFormat());
    // The input is parsed back from its text with its type's date format, so dateTime.toString
    // must produce text in that format or parse throws.
    Date formDate = formatter.parse(dateTime.toString());

    context.getSysLog().debugWrite("最終返信日(Date型変換)：" + formDate.toString());
    context.getSysLog().debugWrite("比較：" + calcDate.before(formDate));
    // Only a date strictly after the cutoff counts as new; a date exactly at the cutoff returns
    // false.
    return calcDate.before(formDate);
  }

}
