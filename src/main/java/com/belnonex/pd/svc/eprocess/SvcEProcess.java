/*
 * Looks up the document code and edition of one document in the V_FOSDOC view, filtered by a
 * new/read flag. getDocKeyInfo joins two equality conditions (flag and code) with AND, selects the
 * two key columns through the inherited select, and returns the values of the first row. When
 * nothing matches, it throws PSV120-E with the requested code. The constructor is package-private,
 * so outside code gets an instance through the factory.
 */
package com.belnonex.pd.svc.eprocess;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocEProcessConsts;
import com.belnonex.pd.doc.DocEProcessSysException;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

/**
 * 文書キー情報を取得するサービス。
 */
public class SvcEProcess extends SvcCom implements DocConsts, DocDbTableConsts, DocEProcessConsts
{
	/**
	 * コンストラクター
	 * @param aoContext DocumentShareのコンテキストオブジェクト
	 * @throws Exception すべてのエラーを包含する基底の例外クラス
	 * @deprecated V6で利用停止となるI/Fです。例外なくV6版APIを利用するようにしてください。
	 */
	SvcEProcess( DocContext aoContext ) throws Exception
	{
		super( aoContext );
		
		return;
	}
	
	/**
	 * 文書キー取得処理
	 * @param astrPrzCd 文書コード
	 * @param astrStatus ステータス(1:新着・それ以外:既読)
	 * @return 文書キー(文書コード+版) [0]=文書コード,[1]=版
	 * @throws Exception すべてのエラーを包含する基底の例外クラス
	 * @deprecated V6で利用停止となるI/Fです。例外なくV6版APIを利用するようにしてください。
	 */
	public String[] getDocKeyInfo( String astrPrzCd, String astrStatus ) throws Exception
	{		
		DocWhere ewhere = new DocWhere( context );
		// Only the exact string "1" selects NEW_FLAG 1; null or any other value, such as "2" or
		// "", selects NEW_FLAG 0.
		if( "1".equals( astrStatus ) )
		{
			ewhere.and( new DocWhereCompare( context, DocWhereCompare.EQ, 
				context.createValue( "NEW_FLAG", "1" ) ) );
		}
		else
		{
			ewhere.and( new DocWhereCompare( context, DocWhereCompare.EQ, 
				context.createValue( "NEW_FLAG", "0" ) ) );
		}
			ewhere.and( new DocWhereCompare( context, DocWhereCompare.EQ, 
					context.createValue( "DOC_CODE", astrPrzCd ) ) );
		
		String cols[] = new String[2];
		cols[0] = "DOC_CODE";
		cols[1] = "COM_EDIN";
	
		DocDbTable table = new DocDbTable( context, cols );
		
		select( table,"V_FOSDOC", ewhere, null, null );
		// An empty result raises PSV120-E with the requested code as its only message parameter,
		// so callers never receive null.
		if( table.getRowCount() <= 0 )
		{
			String[] strPrms = {astrPrzCd};
			throw new DocEProcessSysException( "PSV120-E", strPrms );
		}
			// The read moves to the first row; when several rows match, the others are ignored.
			table.rowFirst();
			
		String[] strDocKey = {table.getString("DOC_CODE"),table.getString("COM_EDIN")};
		
		return strDocKey;
	}

}
