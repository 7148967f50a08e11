/*
 * Manages workflow actions whose extra settings live in one T_PST property row per action, kept in
 * a SvcFloStrActBean beside the base action data. Loading pairs action rows with property rows by
 * ACT_NUMB. Saving and deleting touch the base tables and T_PST together. On request, a release
 * date for the document of the first action of the first box is copied into STO_SYMD. On approval,
 * the document is moved to the category in STO_CODE when one is set, and relations are copied, all
 * in one transaction.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Date;
import java.util.Hashtable;

/**
  * BGMストリームアクションサービスクラス。
  * インスタンス作成はＡＰ側で行うこと。
  */

public class SvcFloStrAct extends SvcFloAct {
	/**
	 * Resource keys for matter text: createMatter picks RUN or RUD, and updateMatter formats FIN
	 * and PCN.
	 */
	private static final String FLO_KEY_MAT_RUN = "/str/tflof150/svc/mat/run";
	private static final String FLO_KEY_MAT_RUD = "/str/tflof150/svc/mat/rud";
	private static final String FLO_KEY_MAT_FIN = "/str/tflof150/svc/mat/fin";
	private static final String FLO_KEY_PCN_FIN = "/str/tflof150/svc/mat/pcn/fin";

/**
 * コンストラクタ。
 * @param context コンテキスト
 */

	public SvcFloStrAct ( DocContext context ) throws Exception {
		super( context );
	}

// メソッド

/**
 * アクションファクトリ。
 * @param actData アクション情報
 * @return アクションオブジェクト
 */
	
	protected final SvcFloActBean createAction ( DocDbRowData actData ) throws Exception {
		return new SvcFloStrActBean ( actData );
	}

/**
 * 機能選択機能。
 * @param actBox アクションボックス
 * @param actDatas アクション情報
 * @param allPxxActDatas プロパティ情報（nullの場合はDBから取得）
 * @return アクションオブジェクト
 */

	final Hashtable selectAction ( SvcFloActBoxBean actBox, DocDbTable actDatas, Hashtable < String, DocDbTable > allPxxActDatas ) throws Exception {
		// This first row is read only for FLW_CODE and ACB_NUMB, which the database lookup needs
		// when no preloaded map is given, so actDatas must already be positioned on a row.
		DocDbRowData actData = actDatas.getRowInfomation();
		
		DocDbTable table = null;
		// With no preloaded map, the property rows come from the database. Otherwise they are
		// filtered out of the map into an empty table with the resolved T_PST name.
		if ( allPxxActDatas == null ) {
			String flwCode = actData.getDocValue( "FLW_CODE" ).getString();
			String acbNumb = actData.getDocValue( "ACB_NUMB" ).getString();
			table = getPxxInfo( flwCode, acbNumb, SvcFlow.getTableName( actBox.getParent(), "T_PST" ) );

		} else {
			table = new DocDbTable( context, SvcFlow.getTableName( actBox.getParent(), "T_PST" ) );
			selectPxxActData( table, actBox, allPxxActDatas );
		}
		
		Hashtable acts = new Hashtable();
		actDatas.rowFirst();
		table.rowFirst();
		// Both tables are walked in lock step, so they must list the same actions in the same
		// ACT_NUMB order. A mismatch throws, and rows past the end of the shorter table get no
		// bean. Beans are keyed by the ACT_NUMB string, so a repeated number keeps the last bean.
		while ( ( !table.isEndOfRow() ) && ( !actDatas.isEndOfRow() ) ) {
			actData = actDatas.getRowInfomation();
			DocDbRowData prpData = table.getRowInfomation();
			if ( !actData.getString( "ACT_NUMB" ).equals( prpData.getString( "ACT_NUMB" ) ) ) {
				throw new RuntimeException( "ACT_NUMB error T_PST " + actData.getString( "ACT_NUMB" ) + " " + prpData.getString( "ACT_NUMB" ) );

			}
			SvcFloStrActBean act = new SvcFloStrActBean ( actData );
			act.setProperty( prpData );
			acts.put( prpData.getString( "ACT_NUMB" ), act );
			actDatas.rowNext();
			table.rowNext();
		}

		return acts;
	}

/**
 * 事項作成機能。
 * @param act 対象アクションオブジェクト
 */

	protected final void createMatter ( SvcFloActBean act, SvcFloReqInfo req ) throws Exception {
		SvcFloStrActBean strAct = ( SvcFloStrActBean ) act;
		SvcFloActBoxBean actBox = act.getParent();

		Date symd = strAct.getStoSymd().getValue();

		UtlProperty resource = context.getResource();
		// A set STO_SYMD selects RUD, with the date as the second format argument. Otherwise RUN
		// is used and the null date is still passed.
		String resMat = symd != null ? FLO_KEY_MAT_RUD : FLO_KEY_MAT_RUN;
		Object[] params = { UtlString.n2s( actBox.getAcbNamm().getString() ), symd };
		String matter = resource.getFormat( resMat, params );
		createMatter ( act, req, "90", matter );
	}

/**
 * 事項更新機能。
 * @param act 対象アクションオブジェクト
 */

	protected final void updateMatter ( SvcFloActBean act ) throws Exception {
		SvcFloActBoxBean actBox = act.getParent();

		UtlProperty resource = context.getResource();

		Date date = act.getActPymd().getValue();
		String resMat = FLO_KEY_MAT_FIN;
		String resPcn = FLO_KEY_PCN_FIN;
		String acbNamm = UtlString.n2s( actBox.getAcbNamm().getString() );
		Object[] params = { acbNamm, date };
		String matter = resource.getFormat( resMat, params );
		Object[] pcnParams = { acbNamm, date };
		String pcnMatter = resource.getFormat( resPcn, pcnParams );
		// Unlike matter and pcnMatter, this passes the box name without UtlString.n2s.
		String logMatter = resource.getFormat( resPcn, new Object[] { actBox.getAcbNamm().getString(), date } );
		updateMatter ( act, matter, pcnMatter, logMatter );
	}

/**
 * 完了条件取得機能。
 * @param act 対象アクションオブジェクト
 * @return 完了条件
 */

	protected final String getApproveCondition ( SvcFloActBean act ) {
		// Every action of this type gets the same condition, whatever its state.
		return "00";
	}

/**
 * アクションオブジェクト作成機能。
 * @return アクションオブジェクト
 */

	final SvcFloActBean createAction () throws Exception {
		// A new action gets a fresh property row with an empty STO_CODE, so a later approval skips
		// the document move until a code is set.
		SvcFloStrActBean act = ( SvcFloStrActBean ) ( super.createAction() );

		DocDbTable prpTable = new DocDbTable( context, "T_PST" );
		prpTable.addRowData();
		DocDbRowData prpData = prpTable.getRowInfomation();
		prpData.setString( "STO_CODE", "" );
		act.setProperty( prpData );

		return act;
	}

/**
 * アクション情報更新機能。
 * @param act 対象アクションオブジェクト
 * @param forced ステータスチェックの要否
 */
	
	void updateAction ( SvcFloActBean act, boolean forced, boolean isInsertOnly ) throws Exception {
		// Without forced, only actions still at ACT_STA_NONE are written, and others return
		// silently.
		if ( ( !forced ) && ( act.getStatus() != ACT_STA_NONE ) ) {
			return;

		}

		// The base action and its property row are written in one transaction. Any failure rolls
		// both back and is rethrown wrapped as RDB000-E.
		try {
			beginTran();

			super.updateAction( act, forced, isInsertOnly );

			SvcFloStrActBean strAct = ( SvcFloStrActBean ) act;
			DocDbRowData prpData = strAct.getProperty();

			String pstTblName = SvcFlow.getTableName(act.getOwner(), "T_PST");
			// The update is tried first. When it matches no row, or isInsertOnly is true, the row
			// is inserted, and exactly one inserted row is required.
			if ( isInsertOnly || ( update( prpData, pstTblName ) == 0 ) ) {
				int updCount = insert( prpData, pstTblName );
				checkUpdateCount( 1, updCount, pstTblName );
			}

			commitTran();
		} catch (Exception e) {
			rollbackTran();
			throw createException( "update of action property failed.", "RDB000-E", e );

		}
	}

/**
 * アクション情報削除機能。
 * @param actBox 対象アクションボックスオブジェクト
 */
	
	protected final void deleteActions ( SvcFloActBoxBean actBox, DocWhere where, boolean forced ) throws Exception {
		super.deleteActions( actBox, where, forced );
		// The same where clause removes the property rows, so it must only name columns that T_PST
		// also has.
		delete (SvcFlow.getTableName(actBox.getOwner(),"T_PST"), where);
	}

/**
 * アクション実施準備開始機能。
 * @param act 対象アクションオブジェクト
 */	

	final void deployAction ( SvcFloActBean act ) throws Exception {
		super.deployAction ( act );

		sysLog.debugWrite( "SvcFloAct : deployAction (" + act.getFlwCode().getString() + ", " + act.getAcbNumb().getString() + ", " + act.getActNumb().getString() + ")" );	// Debug
		
		SvcFlowBean flow = act.getOwner();

		// An action already performed keeps its processing user.
		if ( act.isPerformed() ) {
			return;

		}
		
		String usrCode = flow.getComCucd().getString();
		if ( usrCode == null ) {
			return;
		}
		
		// If the flow's COM_CUCD user cannot be set, the logged-in account's user is tried
		// instead. The result of that second call is not checked.
		if ( !setProcUserInfo ( act, usrCode ) ) {
			usrCode = account.getUserCode();
			setProcUserInfo ( act, usrCode );
		}
	}

/**
 * 上申処理機能。
 * [全文]の作成単位期間の最終日を格納する。
 * @param act 対象アクションオブジェクト
 */
	
	final void requestAction ( SvcFloActBean act, SvcFloReqInfo info, boolean rjflg ) throws Exception {
		SvcFlowBean flow = act.getOwner();
		
	// [作成]アクションオブジェクトを取得
		SvcFloCreActBean creAct = ( SvcFloCreActBean ) ( flow.getActBox( 0 ).getAction( 0 ) );

	// 作成区分＝'DIM-DBIT'を検索して言語コードを取得する
		DocWhere where = new DocWhere( context );
		where.and( new DocWhereCompare( context, DocWhereCompare.EQ, creAct.getDocMcod() ) );
		where.and( new DocWhereCompare( context, DocWhereCompare.EQ, context.createValue( "DIM_DBIT", "REL_SYMD" ) ) );
		DocDbTable dimTable = new DocDbTable( context, new String[] { "COM_LANG" } );
		select( dimTable, "T_DIM", where, null, null, 1 , 1 );

		// STO_SYMD is set only when the T_DIM lookup finds a row. Its COM_LANG narrows the T_DOC
		// search along with the document code and COM_EDIN.
		if ( dimTable.getRowCount() > 0 ) {
		// T_DOCから台帳番号に一致する[全文]の作成単位期間の最終日(REL_SYMD)を取得し、
		// T_PSTのSTO_SYMDに書き込む
			where = new DocWhere( context );
			where.and( new DocWhereCompare( context, DocWhereCompare.EQ, creAct.getDocCode() ) );
			where.and( new DocWhereCompare( context, DocWhereCompare.EQ, creAct.getComEdin() ) );
			where.and( new DocWhereCompare( context, DocWhereCompare.EQ, dimTable.getDocValue( "COM_LANG" ) ) );

			String docTblName = SvcFlow.getTableName(flow, "T_DOC");
			DocDbTable docTable = new DocDbTable( context, new String[] { "REL_SYMD" } );
			select( docTable, docTblName, where, null, null );
			Date relSymd = ( ( DocValueDate ) docTable.getDocValue( "REL_SYMD" ) ).getValue();

			SvcFloStrActBean strAct = ( SvcFloStrActBean ) act;
			strAct.getStoSymd().setValue( relSymd );

			// The new STO_SYMD is saved before super.requestAction runs, so the base request sees
			// the stored date.
			updateAction( strAct, false );
		}

		super.requestAction( act, info, rjflg );
	}
	
/**
 * 承認処理機能。
 * アクションデータを承認状態にする。
 * @param act 対象アクションオブジェクト
 * @param info 要求情報
 */
 
	public void approveAction ( SvcFloActBean act, SvcFloReqInfo info ) throws Exception {
		sysLog.debugWrite( "SvcFloStrAct : approveAction (" + act.getFlwCode().getString() + ", " + act.getAcbNumb().getString() + ", " + act.getActNumb().getString() + ")" );	// Debug
		SvcFloStrActBean strAct = ( SvcFloStrActBean ) act;

		try {
			beginTran();
		// 移動先コードが設定されている場合のみ文書移動処理を行う
			String stoCode =  UtlString.n2s( strAct.getStoCode().getString() );
			// UtlString.n2s lets a null STO_CODE count as empty, so only a non-blank code triggers
			// the move.
			if( stoCode.length() > 0){
		// 文書の移動	
				this.moveDocuments( act, stoCode );
			}
			// The move, the base approval and copyRelation share one transaction. A failure in any
			// of them undoes all three and is reported as RDB000-E.
			super.approveAction( act, info );

			SvcFloStrActBox svc = getSvcFloStrActBox();
			svc.copyRelation( act.getParent() );

			commitTran();
		}catch ( Exception e ) {
			rollbackTran();
			throw createException( "approve of action data failed.", "RDB000-E", e );
		}
	}

	/**
	 * The box service is created once and registered under its class name, so later calls reuse
	 * the same instance.
	 */
	private SvcFloStrActBox getSvcFloStrActBox() throws Exception{
		SvcFloStrActBox svc = ( SvcFloStrActBox ) getSvc( SvcFloStrActBox.class.getName() );
		if ( svc == null ) {
			svc = new SvcFloStrActBox( context );
			registSvc( SvcFloStrActBox.class.getName(), svc );
	
		}
		return svc;
	}

// private関数

/**
 * 文書の移動処理
 * @param act 対象アクションオブジェクト
 * @param toCatCode 移動先カテゴリコード
 */
	private void moveDocuments( SvcFloActBean act, String toCatCode ) throws Exception{
	
		SvcFlowBean flow = act.getOwner();
		
		// [作成]アクションオブジェクトを取得
		SvcFloCreActBean creAct = ( SvcFloCreActBean ) ( flow.getActBox( 0 ).getAction( 0 ) );
		String docCode = creAct.getDocCode().getString();
		String fromCatCode = flow.getCatCode();
		// The target category is checked before anything moves, and VAL990-E is thrown if it is
		// absent. The document comes from the first action of the first box, and the source is the
		// flow's current category.
		if (!getSvcFacilityCategoryV4().isExistCategory(toCatCode)) {
			throw new DocSvcException( "VAL990-E" );
		}	
		SvcOperationDocumentV4 svcOpe = getSvcOperationDocumentV4();
		svcOpe.moveDocument( fromCatCode, toCatCode, docCode );
	} 
}
