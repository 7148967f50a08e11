/*
 * Reads and maintains the relations between documents, held in T_DRE and read through V_DOCDRE.
 * Relation lists come from the cache service through getDreInfo, or straight from V_DOCDRE in
 * getDreInfoNoCache. That query filters on DOC_CODE and, when asked, on NEW_FLAG, sorts by a
 * locale-dependent name column and then DOC_CODR, and tags rows with category names when CAT_CODE
 * is a key column. deleteDre and copyDre walk such a list and delete or insert each (DOC_CODE,
 * DOC_CODR) pair through a lazily registered SvcRelation; deleteDre does this inside a
 * transaction, while copyDre starts none.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCacheFactory;
import com.belnonex.pd.svc.category.SvcCategory;
import com.belnonex.pd.svc.category.SvcCategoryFactory;

/**
 * 文書関連情報
 */
public class SvcDocDre
    extends SvcCom
    implements DocDbTableConsts
{
    /**
     * @deprecated 機能未使用
     */
    @Deprecated
    private String mode = null;

    /**
     * コンストラクタです。
     */
    public SvcDocDre( DocContext context )
        throws Exception
    {
        // Only passes the context on to SvcCom.
        super(context);
    }
    
    /**
     * 関連データ削除
     * <p>
     * 指定文書の関連を削除して行く。
     * @param    docCode            [I ] 業務ｺｰﾄﾞ
     *************************************************************************
     */
    @Deprecated
    public void deleteDre( String docCode )
        throws Exception
    {
        try
        {
            // The transaction starts before the list is read, so the commit at the end or the
            // rollback in the catch covers every deletion in the loop.
            beginTran();

            // 関連文書一覧取得
            DocDbTable dbTable = getDreInfo( docCode, true );
            // The list was requested with isNewOnly set to true, so only the rows that flag
            // selects are deleted.
            while( !dbTable.isEndOfRow() )
            {
                // A fresh T_DRE table is handed to deleteDocrel for each (DOC_CODE, DOC_CODR)
                // pair.
                DocDbTable relationTable = new DocDbTable( context, "T_DRE" );
                getSvcRelation().deleteDocrel( relationTable, dbTable.getString("DOC_CODE"), dbTable.getString("DOC_CODR") );
                dbTable.rowNext();
            }
            commitTran();
        }
        catch( Exception e )
        {
            // Rolls back first, so deletions made before the failure are undone, then rethrows
            // with code RDB000-E.
            rollbackTran();
            throw createException( "delete of dre information failed.", "RDB000-E", e );
        }
    }
    
    /**
     * 文書関連情報コピー
     * <p>
     * 
     * @param fromCode            [I ] 業務ｺｰﾄﾞ
     * @param newCode            [I ] 業務ｺｰﾄﾞ
     *************************************************************************
     */
    @Deprecated
    public void copyDre(String fromCode, String newCode)
    throws Exception
    {
    	try 
    	{
    		// コピー元文書関連情報を取得
    		DocDbTable dbTable = getDreInfo(fromCode, true);
    		// Rewinds the list before the walk.
    		dbTable.rowFirst();
    		while (!dbTable.isEndOfRow()) 
    		{
    			//新文書コードを設定
    			dbTable.setString("DOC_CODE", newCode);
    			
    			//関連付け
    			final DocDbTable relationTable = new DocDbTable( context, "T_DRE" );
                // The row's DOC_CODE was just replaced with newCode, so each insert pairs the new
                // code with the original DOC_CODR. For example, copying A, which relates to X and
                // Y, into B inserts (B, X) and (B, Y).
                getSvcRelation().insertDocrel( relationTable, dbTable.getString("DOC_CODE"), dbTable.getString("DOC_CODR") );
                dbTable.rowNext();
    		}
    	} 
    	catch (Exception e) {
    		// No transaction is opened in this method, so inserts made before a failure are not
    		// rolled back here.
    		throw createException("copy of dre information failed.", "RDB000-E", e);
    	}
    }

    /**
     * 関連文書一覧取得
     * <p>
     * 
     * @param    docCode        [I ] 業務ｺｰﾄﾞ
     * @return   取得した文書一覧
     *************************************************************************
     */
    @Deprecated
    public DocDbTable getDreInfo( final String docCode, final boolean isNewOnly )
        throws Exception
    {
        // Delegates to the cache service, passing the isNewOnly flag through unchanged.
        return SvcCacheFactory.create(context).getDreInfo(docCode,isNewOnly);
    }

    /**
     * @deprecated
     *
     * @param    docCode         [I ] 業務ｺｰﾄﾞ
     * @param    isNewOnly      [I ] 新のみ取得する場合 true
     * @return   取得した文書一覧
     *************************************************************************
     */
    @Deprecated
    public DocDbTable getDreInfoNoCache( final String docCode, final boolean isNewOnly )
        throws Exception
    {
        // Created before the try, so a document with no relations gives an empty V_DOCDRE table.
        final DocDbTable resultTable = new DocDbTable( context, "V_DOCDRE" );

        try {
            // 文書コードで検索
            final DocValueInterface valDocCode = context.createValue( "DOC_CODE" );
            valDocCode.setString(docCode);

            final DocWhere docWhere = new DocWhere( dbResFactory );
            docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode) );

            // When isNewOnly is set, rows must also have NEW_FLAG equal to "1".
            if( isNewOnly )
            {
                // 新旧の新のみ表示
                final DocValueInterface valNewFlag = context.createValue( "NEW_FLAG" );
                valNewFlag.setString("1");
    
                docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valNewFlag) );
            }

            final DocOrder docOrder = new DocOrder( dbResFactory );
            // The first sort key depends on the locale: COM_NAMM for the main locale and COM_NAMS
            // otherwise. DOC_CODR then orders rows that share a name.
            if( context.isMainLocale() )
            {
                docOrder.add("COM_NAMM");
            }
            else
            {
                docOrder.add("COM_NAMS");
            }
            docOrder.add("DOC_CODR");
            getDreInfo( resultTable, docWhere, docOrder );
            // Category tags are added only when the result's column info marks CAT_CODE as a key
            // column, because setCatPathStr reads that column from every row.
            if( resultTable.getColumnInfo().isColKey("CAT_CODE") )
            {
                setCatPathStr(resultTable);
            }
            // Tagging leaves the cursor past the end, and an untagged result may sit anywhere, so
            // the cursor is always rewound.
            resultTable.rowFirst();
        }
        catch (Exception e) {
            throw createException("getting of dre information failed.", "RDB000-E", e);
        }

        // 結果テーブル
        return resultTable;
    }
    
    /**************************************************************************
     * 分類情報追加処理
     *
     * @param table      [I ] 業務関連テーブル
     **************************************************************************
     */
    private void setCatPathStr( final DocDbTable table ) 
    throws Exception {
        final SvcCategory svc = SvcCategoryFactory.create(context);
        try
        {
            for( table.rowFirst(); !table.isEndOfRow(); table.rowNext() )
            {
                // A new T_COM table is made for each row, so names from one lookup never leak into
                // the next row.
                final DocDbTable tableCOM = new DocDbTable( context, "T_COM" );
                svc.getComInfoByComCode( tableCOM, table.getString("CAT_CODE") );
                final String[] pathName = new String[2];
                pathName[0] = tableCOM.getString( "COM_NAMM" );
                pathName[1] = tableCOM.getString( "COM_NAMS" );
                // The tag holds COM_NAMM at index 0 and COM_NAMS at index 1.
                table.setTag(pathName);
            }
        }
        finally
        {
            // The category service is destroyed even when a lookup throws.
            svc.destroy();
        }
    }

    /**
     * 関連テーブルからデータを取得する
     * <p>
     *
     * @param    resultTable    [IO] 関連データ
     * @param    docWhere       [I ] WHERE条件
     * @param    docOrder       [I ] ORDER BY条件
     *************************************************************************
     */
    private void getDreInfo( DocDbTable resultTable, DocWhere docWhere, DocOrder docOrder )
        throws Exception
    {
        try
        {
            // Passes 1 and -1 as the trailing select arguments, just as the matching helper in
            // SvcDocBid does.
            select(resultTable,resultTable.getTableName(),docWhere,null,docOrder, 1, -1);
        }
        catch(Exception e)
        {
            throw createException("getting of dre informations failed.", "RDB000-E", e);
        }

    }

    /*************************************************************************
     * 文書関連件数取得
     * 
     * @param    docWhere        [I ] 条件文字列
     * @return   文書関連件数
     *************************************************************************
     */
    @Deprecated
    public int getDreCount( final DocWhereInterface docWhere )
        throws Exception
    {
        // DBからデータ件数をもらう
        return getRecCount( "T_DRE", docWhere );
    }

    /**
     * 関連サービス取得
     *
     */
    @Deprecated
    private SvcRelation getSvcRelation()
    throws Exception
    {
        // One SvcRelation serves both deleteDre and copyDre. It is created on first use and
        // registered through addSvc.
        SvcRelation svc = (SvcRelation)getSvc("SvcRelation");
        if( svc == null )
        {
            svc = SvcRelationFactory.create( context );
            addSvc(svc);
        }
        return svc;
    }
}
