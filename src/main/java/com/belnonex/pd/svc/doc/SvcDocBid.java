/*
 * Reads the rows that tie documents to flows, from T_BID or the V_DOCBID view, and also adds such
 * a row. Lookups go either through the cache service built by SvcCacheFactory or straight to the
 * database. getBidInfoNoCache first resolves the document's flow code with getFlowCodeByDocCode,
 * then lists the other documents of that flow and tags each row with category names in
 * setCatPathStr. Queries are built from DocWhere and DocOrder objects and most go through the
 * private getBidInfo. copyBid inserts a T_BID row with hand-built SQL, and isExistBid counts T_BID
 * rows of other documents that share any flow with the given one.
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
 * Each method builds its own result table and conditions, so an instance keeps no per-query state
 * apart from the two deprecated fields.
 */
public class SvcDocBid
    extends SvcCom
    implements DocDbTableConsts
{
    /**
     * SQL組み立て用の改行文字
     * @deprecated
     */
    @Deprecated
    private String sep = System.getProperty("line.separator");

    /**
     * @deprecated 機能未使用
     */
    @Deprecated
    private String mode = null;

    /*************************************************************************
     * 関連業務情報構築クラス
     * <p>
     * 関連業務情報の構築を担当する。
     *
     * @param    context        [I ] コンテキスト
     *************************************************************************
     */
    public SvcDocBid( DocContext context )
        throws Exception
    {
        // Hands the context to the SvcCom base constructor; nothing else is set up here.
        super( context );
    }

    /*************************************************************************
     * 関連業務の取得　※キャッシュあり
     * @deprecated
     * <p>
     * 文書コードを元に、関連する業務情報をキャッシュから取得する<br>
     *
     * @param    docCode        [I ] 業務ｺｰﾄﾞ
     * @param    comEdin         [I ] 業務IDN
     * @return   取得した文書一覧
     *************************************************************************
     */
    @Deprecated
    public DocDbTable getBidInfo( final String docCode,
                                           final String comEdin )
        throws Exception
    {
        // No query runs here: the result is whatever the cache service returns for this document
        // code and business IDN pair.
        return SvcCacheFactory.create(context).getBidInfo(docCode,comEdin);
    }

    /*************************************************************************
     * 関連業務の取得　※キャッシュなし
     * @deprecated
     * <p>
     * 文書コードを元にV_DOCBIDから関連する業務情報を全て取得する
     *
     * @param    docCode        [I ] 業務ｺｰﾄﾞ
     * @param    comEdin         [I ] 業務IDN
     * @return   取得した文書一覧
     *************************************************************************
     */
    @Deprecated
    public DocDbTable getBidInfoNoCache( final String docCode,
                                                  final String comEdin )
        throws Exception
    {
        // The table is created before the try so that an unknown flow code can return it empty
        // rather than return null.
        final DocDbTable resultTable = new DocDbTable( context, "V_DOCBID" );

        try {
            // 同一フローコード内の他文書の関連情報を返す

            final String flwCode = getFlowCodeByDocCode( docCode, comEdin );

            // A null here means no T_BID row matched the document code and business IDN pair, so
            // V_DOCBID is never queried.
            if( flwCode == null )
            {
                return resultTable;
            }

            final DocValueInterface valFlwCode = context.createValue( "FLW_CODE" );
            valFlwCode.setString(flwCode);

            final DocValueInterface valDocCode = context.createValue( "DOC_CODE" );
            valDocCode.setString(docCode);

            // フローコードで検索
            final DocWhere docWhere  = new DocWhere( dbResFactory );
            // The two conditions are ANDed: same FLW_CODE but a different DOC_CODE. For example,
            // if flow F holds documents A, B and C, a call for A returns the rows of B and C,
            // sorted by DOC_CODE.
            docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valFlwCode) );
            // ドキュメントコードは現在のドキュメント以外を取得
            docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.NE, valDocCode) );
            final DocOrder docOrder  = new DocOrder( dbResFactory );
            docOrder.add("DOC_CODE");

            getBidInfo( resultTable, docWhere, docOrder );
            // Reads CAT_CODE from every row, so the V_DOCBID result must carry that column.
            setCatPathStr(resultTable);
            // setCatPathStr stops with the cursor past the last row, so the cursor is moved back
            // to the first row before the table is returned.
            resultTable.rowFirst();
        }
        catch (Exception e)
        {
            // Failures from every step, including getFlowCodeByDocCode, which already wraps its
            // own errors, are rethrown through createException with code RDB000-E.
            throw createException("getting of bid information failed.", "RDB000-E", e);
        }
        return resultTable;
    }

    /*************************************************************************
     * 関連業務の取得　※キャッシュあり
     * @deprecated
     * <p>
     * 業務フローコードを元に、関連する業務／データ情報をキャッシュから取得する
     *
     * @param    flwCode        [I ] フローコード
     * @return  取得した文書一覧
     *************************************************************************
     */
    @Deprecated
    public DocDbTable getBidInfoByFlwCode(final String flwCode)
            throws Exception
    {
        // This is also a plain delegation to the cache service, this time keyed by flow code
        // alone.
        return SvcCacheFactory.create(context).getBidInfoByFlwCode(flwCode);
    }

    /**
     * 指定フローコードに紐づいたLIN_CLASが"00"のT_BIDレコードを取得する。
     * @deprecated
     *
     * @param    flwCode        [I ] フローコード
     * @return   取得した関連業務情報
     *************************************************************************/
    @Deprecated
    public final DocDbTable getBidInfoByFlwCodeNoCache(final String flwCode)
            throws Exception 
    {
        //結果テーブル
        final DocDbTable resultTable = new DocDbTable(context, "T_BID");

        try{
            //SQL文の組み立て
            final DocWhere where = new DocWhere(context);
            //フローコードが一致
            final DocValueInterface valFlwCode = context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
            
            final DocValueInterface linClas = context.createValue("LIN_CLAS");
            // Besides the flow code match, a row must also have LIN_CLAS equal to "00" to be
            // returned.
            linClas.setString("00");
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, linClas));

            final DocOrder docOrder = new DocOrder(context);
            docOrder.add("DOC_CODE");
            
            // Unlike the other queries here, this one calls select directly with five arguments.
            // It builds its conditions from context rather than dbResFactory, and it leaves the
            // cursor where select put it.
            select(resultTable,resultTable.getTableName(), where, null, docOrder);
        }
        catch (Exception e)
        {
            throw createException("getting of bid information failed.", "RDB000-E", e);
        }
        return resultTable;
    }

    /**
     * 指定フローコードに紐づいたLIN_CLASが"00"のT_BIDレコードを取得する（旧処理）。
     * @deprecated
     * 
     * @param flwCode   [I ] フローコード
     * @return 取得した関連業務情報
     */
    @Deprecated
    private DocDbTable getBidInfoByFlwCodeNoCache_old(String flwCode)
    	throws Exception
    {
    	// Applies the same FLW_CODE and LIN_CLAS "00" filter as the method above, but runs it
    	// through getBidInfo and rewinds the cursor before returning.
    	DocDbTable resultTable = new DocDbTable(context,"T_BID");

        try{
	        final DocValueInterface valFlwCode = context.createValue( "FLW_CODE" );
	        valFlwCode.setString(flwCode);
	        
	        // フローコードで検索
	        final DocWhere docWhere  = new DocWhere( dbResFactory );
	        docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valFlwCode) );
	        
	        final DocValueInterface linClas = context.createValue("LIN_CLAS");
	        linClas.setString("00");
	        docWhere.and( new DocWhereCompare(context, DocWhereCompare.EQ, linClas) );
	        
	        final DocOrder docOrder  = new DocOrder( dbResFactory );
	        docOrder.add("DOC_CODE");
	        
	        getBidInfo( resultTable, docWhere, docOrder );
	        resultTable.rowFirst();
	    }
	    catch (Exception e)
	    {
	        throw createException("getting of bid information failed.", "RDB000-E", e);
	    }
	    return resultTable;
    }
    
    /**************************************************************************
     * 分類情報追加処理
     *
     * @param table      [I ] 業務関連テーブル
     **************************************************************************
     */
    private void setCatPathStr( final DocDbTable table ) 
    throws Exception 
    {
        // One category service serves the whole loop and is destroyed in the finally block, even
        // if a lookup throws.
        final SvcCategory svc = SvcCategoryFactory.create(context);
        try
        {
            // Starts from the first row whatever the caller's cursor position, and ends with the
            // cursor past the last row.
            table.rowFirst();
            while( !table.isEndOfRow() )
            {
                // A fresh T_COM table is made for each row, so a failed or empty lookup can't
                // reuse the names of the previous row.
                final DocDbTable tableCOM = new DocDbTable( context, "T_COM" );
                svc.getComInfoByComCode( tableCOM, table.getString("CAT_CODE") );
                final String[] pathName = new String[2];
                pathName[0] = tableCOM.getString( "COM_NAMM" );
                pathName[1] = tableCOM.getString( "COM_NAMS" );
                // The tag is a two-element array: index 0 holds COM_NAMM and index 1 holds
                // COM_NAMS of the category found for the row's CAT_CODE.
                table.setTag(pathName);
                table.rowNext();
            }
        } finally
        {
            svc.destroy();
        }
    }

    /*****************************************************************
     * 文書コードと業務IDNを元に、フローコードを取得する。
     *
     * @param    docCode        [I ] 文書コード
     * @param    comEdin        [I ] 業務IDN
     * @return   フローコード（該当なしの場合はnull）
     *****************************************************************
     */
    public String getFlowCodeByDocCode(final String docCode, final String comEdin )
            throws Exception
    {
        try
        {
        	// A row matches only when both DOC_CODE and COM_EDIN match.
        	final DocDbTable table = new DocDbTable( context, "T_BID" );
            final DocValueInterface valDocCode = context.createValue("DOC_CODE");
            valDocCode.setString(docCode);
            final DocValueInterface valComEdin = context.createValue("COM_EDIN");
            valComEdin.setString(comEdin);
            final DocWhere docWhere = new DocWhere( dbResFactory );
            docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
            docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));

            // Passes no sort order, because only a single value is read from the result.
            getBidInfo( table, docWhere, null );

            // An empty result gives null, which getBidInfoNoCache treats as a signal to return an
            // empty table.
            if( table.getRowCount() == 0 )
            {
                return null;
            }

            // Reads FLW_CODE from the row the cursor is on after the select.
            return table.getString("FLW_CODE");
        }
        catch (Exception e)
        {
            throw createException("getting of bid information failed.", "RDB000-E", e);
        }
    }

    /**
     * 文書コードを元に、関連する業務情報を取得する
     * @deprecated
     * @param    docCode        [I ] 文書コード
     * @return   取得した関連業務情報
     */
    @Deprecated
    public DocDbTable getBidInfByDocCode(String docCode)
        throws Exception
    {
        try
        {
            final DocDbTable table = new DocDbTable( context, "T_BID" );

            final DocValueInterface valDocCode = context.createValue("DOC_CODE");
            valDocCode.setString(docCode);

            final DocWhere docWhere = new DocWhere( dbResFactory );
            docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode) );

            // Returns every T_BID row for the document, whatever its COM_EDIN. isExistBid relies
            // on this to collect all the flows the document belongs to.
            getBidInfo( table, docWhere, null );

            return table;
        }
        catch (Exception e)
        {
            throw createException("getting of bid information failed.", "RDB000-E", e);
        }
    }

    /**
     * 与えられた条件で関連業務情報を取得する
     * <p>
     * 結果テーブルのテーブルから条件に該当する情報を取得する<br>
     *
     * @param    resultTable    [IO] 関連業務情報
     * @param    docWhere       [I ] WHERE条件
     * @param    docOrder       [I ] ORDER BY条件
     *************************************************************************
     */
    private void getBidInfo( DocDbTable resultTable,
                                          DocWhere docWhere,
                                          DocOrder docOrder )
        throws Exception
    {
        try
        {
            // Every query in this class passes through here except getBidInfoByFlwCodeNoCache and
            // the count in getBidCount. It always passes 1 and -1 as the two trailing select
            // arguments.
            select(resultTable, resultTable.getTableName(), docWhere, null, docOrder, 1, -1);
        }
        catch(Exception e)
        {
            // Callers wrap this exception again with their own message, so the RDB000-E cause may
            // appear twice in the chain.
            throw createException("getting of bid informations failed.", "RDB000-E", e);
        }
    }

    /*************************************************************************
     * 関連データ件数取得
     *@deprecated
     * @param    docWhere        [I ] 条件文字列
     * @return   関連データ件数
     *************************************************************************
     */
    @Deprecated
    public int getBidCount( final DocWhereInterface docWhere )
        throws Exception
    {
        // DBからデータ件数をもらう
        return getRecCount( "T_BID", docWhere );
    }
    
    /**
     * @deprecated
     * 指定フローに新しい文書コード・業務IDNのBIDレコードを登録する。
     *
     */
    @Deprecated
    public void copyBid(String flwCode, String fromCode, String fromComEdin, String newCode, String newComEdin)
    throws Exception
    {
		final DocValueInterface flwCodeValue = context.createValue( "FLW_CODE" );
		final DocValueInterface docCodeFromValue = context.createValue( "DOC_CODE" );
		final DocValueInterface comEdinFromValue = context.createValue( "COM_EDIN" );
		final DocValueInterface docCodeNewValue = context.createValue( "DOC_CODE" );
		final DocValueInterface comEdinNewValue = context.createValue( "COM_EDIN" );
		final DocValueInterface recUsnmValue = context.createValue( "REC_USNM" );
		// This is filled before the try, so a failure while reading the account name is not
		// wrapped as RDB000-E.
		recUsnmValue.setString(context.getAccount().getUserName());
	
		try
		{
			flwCodeValue.setString( flwCode );
			docCodeFromValue.setString( fromCode );
			comEdinFromValue.setString( fromComEdin );
			docCodeNewValue.setString( newCode );
			comEdinNewValue.setString( newComEdin );
	
			// Builds a single insert of FLW_CODE, the new document code, the new business IDN and
			// the current user name, with each value spliced in through getDbString. For example,
			// copyBid("F1", "A", "1", "B", "2") inserts the row (F1, B, 2, user).
			final String strSql = new StringBuilder()
				.append( " insert into T_BID ( FLW_CODE, DOC_CODE, COM_EDIN, REC_USNM )  values (  " ).append(flwCodeValue.getDbString()).append(", ")
				.append( "     " )                 .append(docCodeNewValue.getDbString()).append(", ").append(sep)
				.append( "     " )                 .append(comEdinNewValue.getDbString()).append(", ").append(sep)
				.append( "     " )                 .append(recUsnmValue.getDbString()).append(sep)
				.append( "   ) " )
				.toString();

			// This method neither begins nor commits a transaction around the update.
			docSqlExecuter.executeUpdate(strSql);
		}
		catch (Exception ex)
		{
			throw createException( "copy of T_BID information failed.", "RDB000-E", ex);
		}
    }
    
    /**
     * @deprecated
     * 指定文書コードが属するフローに、指定文書コード以外の文書の関連が存在する場合にtrueを返す。
     * @param docCode   [I ] 文書コード
     * @return 他の文書の関連が存在する場合 true
     * @throws Exception
     */
    @Deprecated
    public boolean isExistBid(String docCode) 
    	throws Exception
    {
		boolean exist = false;
		
		try{
			//指定コード
			SvcDocBid svcBid = SvcDocBidFactory.create(context);
			// Fetches every T_BID row for the document, using a separate SvcDocBid made by the
			// factory.
			final DocDbTable flwTable = svcBid.getBidInfByDocCode(docCode);

			//書類が開設されていない
			if( flwTable.getRowCount() <= 0 )
			{
				// A document that belongs to no flow gives false without any count being run.
				return exist;
			}

			//フローコードに対するBID件数検索
			final DocWhere docWhere = new DocWhere( dbResFactory );
			final DocWhere flwCdWhere = new DocWhere( dbResFactory );
			// ORs one FLW_CODE equality per row. For example, a document A in flows F1 and F2
			// gives (FLW_CODE = F1 OR FLW_CODE = F2), which is then ANDed with DOC_CODE <> A.
			for( flwTable.rowFirst(); !flwTable.isEndOfRow(); flwTable.rowNext() )
			{
				final DocValueInterface valFlwCode = flwTable.getDocValue("FLW_CODE");
				flwCdWhere.or( new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valFlwCode) );
			}
			docWhere.and(flwCdWhere);

			final DocValueInterface valDocCode = context.createValue( "DOC_CODE" );
			valDocCode.setString(docCode);
			docWhere.and( new DocWhereCompare(dbResFactory, DocWhereCompare.NE, valDocCode) );
	
			// Counts matching T_BID rows; any count above zero makes the result true.
			int count = getBidCount( docWhere );
			if( count > 0 )
			{
				exist =  true;
			}
		}
		catch (Exception e) {
			throw createException("getting of bid count failed.", "RDB000-E", e);
		}
		return exist;
    }
}
