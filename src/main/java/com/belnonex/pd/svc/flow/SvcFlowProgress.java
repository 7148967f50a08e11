/*
 * Reads flow progress rows for the action-box view V_BIDACB and the action view V_BIDACT through
 * the inherited select. Each query is sorted by company code, company edit ID and flow code, then
 * by box order for boxes, or by box number and action number for actions. Any failure is rethrown
 * through createException with code RDB000-E.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.doc.SvcDocPdf;

/**
 * フロー進捗に関するサービスです。
 * 参照を担当します。
 * 
 */
public class SvcFlowProgress extends SvcCom implements DocDbTableConsts
{

	/**
	 * pdf操作
	 */
    @Deprecated
	private SvcDocPdf svcDocPdf=null;
    
    
	/**
	 * コンストラクターです。
	 * @param context ドキュメントコンテキスト
	 * @exception Exception 
	 */
    @Deprecated
	public SvcFlowProgress(DocContext context) throws Exception
	{
		super(context);

	}


	/**
	 * アクションボックス情報を取得します。
	 * @param where 抽出条件
	 * @return データベーステーブル
	 * @exception Exception
	 */
    @Deprecated
	public DocDbTable getAcbDatas(DocWhere where) throws Exception
	{
		try
		{
			// アクションボックス情報用のViewテーブルを設定
			DocDbTable table;
			table = new DocDbTable(context,"V_BIDACB");

			// ソート条件
			DocOrder order = new DocOrder(dbResFactory);
			// Sort keys are added in priority order, so rows group by company, edit ID and flow
			// before box order.
			order.add("COM_CODE");
			order.add("COM_EDIN");
			order.add("FLW_CODE");
			order.add("ACB_ORDR");

			select(table,table.getTableName(),where,null,order,1,-1);

			return table;

		}
		catch(Exception exc)
		{
			// Any exception from building the table, the order or the select is wrapped, with the
			// original passed as its cause.
			throw createException("getting of action box datas failed.","RDB000-E",exc);
		}

	}

	/**
	 * アクション情報を取得します。
	 * @param where 抽出条件
	 * @return データベーステーブル
	 * @exception Exception
	 */
    @Deprecated
	public DocDbTable getActDatas(DocWhere where) throws Exception
	{
		try
		{
			// アクション情報用のViewテーブルを設定
			DocDbTable table;
			table = new DocDbTable(context,"V_BIDACT");

			// ソート条件
			DocOrder order = new DocOrder(dbResFactory);
			order.add("COM_CODE");
			order.add("COM_EDIN");
			order.add("FLW_CODE");
			// Actions are ordered within their action box by box number, then by action number.
			order.add("ACB_NUMB");
			order.add("ACT_NUMB");

			select(table,table.getTableName(),where,null,order,1,-1);

			return table;
		}
		catch(Exception exc)
		{
			throw createException("getting of action datas failed.","RDB000-E",exc);
		}

	}

}
