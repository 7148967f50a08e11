/*
 * Portal queries over the document database. upCau writes display orders from a caller's table
 * back to T_CAU inside one transaction. getMyCategoryList selects the user's categories into
 * resultTable, then setNewDocument and setNewBulletin each run a grouped count and copy it into
 * the V_MYC_DCNT or V_MYC_BCNT column of the rows with the same CAT_CODE, so they must run after
 * the select has filled the table. getProcessList fills a Hashtable with seven counts, one per
 * helper call. All SQL is built as text, with user values rendered through getDbString of value
 * objects made by the context.
 */
package com.belnonex.pd.svc.portal;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.security.SvcSecurity;
import com.belnonex.pd.svc.security.SvcSecurityFactory;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * ポータルサービスクラス。<br>
 */
public class SvcPortal extends SvcCom implements DocDbTableConsts {

    /**
     * Line separator appended between SQL clauses; it changes only the layout of the statement
     * text, not its meaning.
     */
    @Deprecated
	private String sep = System.getProperty("line.separator");

    /**
     * context, docSqlExecuter, dbResFactory and the transaction and select helpers used below are
     * inherited from SvcCom, which receives the context here.
     */
    @Deprecated
	public SvcPortal(DocContext context) throws Exception{
		super(context);
	}

	/**
	 * 指定オブジェクトコードのカテゴリＵＧ情報の表示順を更新する。<br>
	 * @param portalMyCategoryTable DocDbTable
	 * @param entCode String
	 * @throws Exception
	 */
    @Deprecated
	public void upCau(DocDbTable portalMyCategoryTable, String entCode) throws Exception{

		// Value objects are created per column name so that getDbString renders each value as a
		// literal in the SQL text below.
		DocValueInterface catCodeValue   = this.context.createValue(  "CAT_CODE" );
		DocValueInterface comUgcdValue  = this.context.createValue( "COM_UGCD" );
		DocValueInterface entCodeValue   = this.context.createValue(  "ENT_CODE" );
		DocValueInterface dspOrdrValue   = this.context.createValue(  "DSP_ORDR" );
		DocValueDateTime recUymdValue = (DocValueDateTime) this.context.createValue( "REC_UYMD" );
		DocValueInterface recUsnmValue  = this.context.createValue( "REC_USNM" );


		//更新日時
		recUymdValue.setValue( new Date() );
		//ユーザ情報
		recUsnmValue.setString(context.getAccount().getUserName());

		// All updates share one transaction: if any row's update or logging fails, every update
		// already made is rolled back and the error is rethrown as RDB000-E.
		try{
			this.beginTran();

			// Every row is scanned, but only rows whose ENT_CODE equals entCode are written; with
			// a null entCode nothing matches and the transaction commits with no updates.
			portalMyCategoryTable.rowFirst();
			while(!portalMyCategoryTable.isEndOfRow()){
				if ( portalMyCategoryTable.getString( "ENT_CODE" ).equals( entCode ) ){
					catCodeValue.setString(  portalMyCategoryTable.getString( "CAT_CODE" ));
					comUgcdValue.setString( portalMyCategoryTable.getString( "COM_UGCD" ));
					entCodeValue.setString(  portalMyCategoryTable.getString( "ENT_CODE" ));
					dspOrdrValue.setString(  portalMyCategoryTable.getString( "DSP_ORDR" ) );

					// Rows are keyed by CAT_CODE, COM_UGCD and ENT_CODE; only DSP_ORDR and the
					// audit columns change, and the timestamp and user name, set once before the
					// loop, are the same for every row.
					String strSql = new StringBuilder(	" update T_CAU " )
					.append( "    set DSP_ORDR = " ).append( dspOrdrValue.getDbString() ).append( ", " ).append(sep)
					.append( "        REC_UYMD = " ).append( recUymdValue.getDbString() ).append( ", " ).append(sep)
					.append( "        REC_USNM = " ).append( recUsnmValue.getDbString() ).append(sep)
					.append( "  where CAT_CODE = " ).append( catCodeValue.getDbString() ).append(sep)
					.append( "    and COM_UGCD = " ).append( comUgcdValue.getDbString() ).append(sep)
					.append( "    and ENT_CODE = " ).append( entCodeValue.getDbString() ).toString();

					docSqlExecuter.executeUpdate(strSql);
				}
				// Logs the category of every scanned row, matched or not.
				context.getSysLog().debugWrite(
						new StringBuilder("カテゴリ：")
						.append(portalMyCategoryTable.getString( "CAT_CODE" )).toString());

				// The loop leaves the caller's table cursor at its end.
				portalMyCategoryTable.rowNext();
			}
			this.commitTran();

		} catch( Exception e ){
			this.rollbackTran();
			throw this.createException( "update of T_CAU information failed.", "RDB000-E", e );
		}
	}

	/**
	 * ユーザのマイカテゴリーの検索を行う。
	 *
	 * <br>・新着文書件数は、T_CARテーブルのデータを検索
	 * <br>・新着掲示件数は、T_BULテーブルのデータを検索
	 * <br>・表示順(DSP_ORDR)、カテゴリコードの昇順の結果セットを、引数にセットする。
	 * @param resultTable DocDbTable
	 * @param usrCode String
	 * @return int
	 * @throws Exception
	 */
    @Deprecated
	public int getMyCategoryList(DocDbTable resultTable, String usrCode) throws Exception{

		// Errors from the select and from both count helpers are all wrapped into one RDB000-E
		// exception below.
		try{
			DocValueInterface searchValue = null;
			// With a null usrCode the literal NULL is substituted, so USR_CODE = NULL matches no
			// row under SQL comparison rules and the list is empty; the helpers then receive a
			// null searchValue and count across all categories.
			if( usrCode != null ){
				searchValue = this.context.createValue( "USR_CODE" );
				searchValue.setString( usrCode );
			}

			Object param[] = { searchValue != null ? searchValue.getDbString() : "NULL" };
			// MessageFormat fills both {0} places with the same user literal, taking the user's
			// own code and the group codes from T_GRF as COM_UGCD, and turns ''CF'' into 'CF'. The
			// zero columns give the two count columns a starting value. The parenthesis opened
			// here stays open until the security condition is added.
			String strSql = MessageFormat.format("\n  ( select  \n           T_CAU.*, \n           T_CAT.CAT_BFLG,     \n           T_COM.COM_NAMM,     \n           T_COM.COM_NAMS,     \n           0 as V_MYC_DCNT,    \n           0 as V_MYC_BCNT     \n     from  ( select T_USR.USR_CODE as COM_UGCD \n               from T_USR    \n              where T_USR.USR_CODE = {0} \n              union all \n             select T_GRF.GRP_CODE as COM_UGCD \n               from T_GRF    \n              where T_GRF.USR_CODE = {0} \n           ) UG,  \n           T_CAU,   \n           T_CAT,   \n           T_COM   \n     where T_CAU.CAT_CODE = T_COM.COM_CODE \n       and T_COM.COM_CLAS = ''CF'' \n       and T_CAU.CAT_CODE = T_CAT.CAT_CODE \n       and T_CAU.COM_UGCD = UG.COM_UGCD " ,param );

			DocWhere catUsrWhere = new DocWhere( this.dbResFactory );
			// The security service is destroyed in finally even if building the condition throws.
			SvcSecurity svcSecurity = SvcSecurityFactory.create( this.context );
			try {
				svcSecurity.setWhereUsrCat( catUsrWhere, "T_COM", "T_CAT", true, false, false );

			} finally {
				svcSecurity.destroy();
			}

			// The extra condition is appended only when it has content, so no dangling "and"
			// reaches the SQL.
			if ( ! catUsrWhere.isEmpty() ) {
				strSql = new StringBuilder( strSql )
				.append( " and " )
				.append( catUsrWhere.toDbString() )
				.toString();
			}
			// Closes the inline view as V_PORMYC, which select queries with the order below.
			strSql = new StringBuilder( strSql )
			.append( " ) V_PORMYC " ).toString();

			// 抽出時にUGコードでの検索処理を行う V_PORMYCを利用し
			DocOrder docOrder = new DocOrder( this.dbResFactory );
		    // Sort is DSP_ORDR first, CAT_CODE second, both passed true, which the method comment
		    // describes as ascending.
		    docOrder.add( "DSP_ORDR", true );
		    docOrder.add( "CAT_CODE", true );
		    this.select( resultTable, strSql, null, null, docOrder );

		    this.context.getSysLog().debugWrite(
					new StringBuilder( "マイカテゴリの抽出件数：" )
					.append( resultTable.getRowCount() ).toString());

			// 新着文書件数を取得
			this.setNewDocument( resultTable, searchValue );

			// 新着掲示文の取得
			this.setNewBulletin( resultTable, searchValue );

			// Returns the number of category rows; the count helpers only change column values,
			// not the row count.
			return resultTable.getRowCount();

		} catch( Exception e ){
			throw this.createException( "getting of MyCategory informations failed. V_PORMYC", "RDB000-E", e );
		}
	}
	/**
	 * マイカテゴリーの新着文書を検索結果テーブルに加える。
	 * 新着文書件数は、T_CARテーブルのデータを検索
	 * V_PORMYCのデータに、新着文書数をSET。
	 *
	 * @param resultTable DocDbTable
	 * @param searchValue DocValueInterface
	 * @throws Exception
	 */
    @Deprecated
	private void setNewDocument( DocDbTable resultTable, DocValueInterface searchValue ) throws Exception{

	 //「T_CAR」から新着文書数を取得してマイカテゴリーに反映する。

	 String[] strField = { "CAT_CODE", "V_MYC_DCNT" };
	 // Holds the grouped result, one row per category that has new documents.
	 DocDbTable cntTable = new DocDbTable( this.context, strField );


	 //日付補正を行う。
	 DocValueDateTime dvDateTime = (DocValueDateTime) this.context.createValue( "COM_UYMD" );

	  //現在時刻を求める。
	  GregorianCalendar gCalendar = new GregorianCalendar();
	  //プロパティファイルから新着有効日数を取得。
	  gCalendar.add( Calendar.DAY_OF_MONTH, -context.getProperty().getInteger("/common/whatsnew/day") );
	  // Cutoff is now minus the configured number of days; for example, with 7 days at 09:00 on
	  // the 10th it is 09:00 on the 3rd, and only documents with COM_UYMD strictly after that are
	  // counted.
	  Date calcDate  = gCalendar.getTime();
	  dvDateTime.setValue( calcDate );

	  context.getSysLog().debugWrite(
					new StringBuilder( "計算後の日時(DB)：" )
					.append( dvDateTime.getDbString() ).toString());

	  // Base count joins T_CAR to T_COM under fixed class, status and flag values; the comment
	  // hint asks the database for the I_COM020 and I_CAR003 indexes.
	  String strSql = "";
	  strSql = new StringBuilder( strSql )
	  .append( "   select /*+ INDEX( T_COM I_COM020 ) INDEX( T_CAR I_CAR003 ) */ T_CAR.CAT_CODE, " ).append(sep)
	  .append( "          count(*) as V_MYC_DCNT " ).append(sep)
	  .append( "     from T_CAR, " ).append(sep)
	  .append( "          T_COM " ).append(sep)
	  .append( "    where T_CAR.COM_CODE = T_COM.COM_CODE " ).append(sep)
	  .append( "      and T_COM.COM_CLAS = 'DF' " ).append(sep)
	  .append( "      and T_COM.STA_CLAS = '90' " ).append(sep)
	  .append( "      and T_COM.NEW_FLAG = '1' " ).append(sep)
	  .append( "      and T_COM.DSP_FLAG = '1' " ).append(sep)
	  .append( "      and T_COM.DEL_FLAG = '0' " ).append(sep)
	  .append( "      and T_COM.SUF_FLAG = '0' " ).append(sep)
	  .append( "      and T_COM.COM_UYMD > " ).append( dvDateTime.getDbString() ).append(sep)
	  .toString();

	  // ユーザに設定してあるカテゴリＵＧ情報より対象カテゴリを抜き取る
	  if ( searchValue != null ) {
		  // With a user, exists limits the count to categories in the same V_PORMYC view and
		  // security condition used by getMyCategoryList, so the counts line up with the listed
		  // rows.
		  Object param[] = { searchValue.getDbString() };
		  strSql = new StringBuilder( strSql )
		  .append( "  and exists ( select 'x' from " )
		  .append( MessageFormat.format( "\n  ( select  \n           T_CAU.*, \n           T_CAT.CAT_BFLG,     \n           T_COM.COM_NAMM,     \n           T_COM.COM_NAMS,     \n           0 as V_MYC_DCNT,    \n           0 as V_MYC_BCNT     \n     from  ( select T_USR.USR_CODE as COM_UGCD \n               from T_USR    \n              where T_USR.USR_CODE = {0} \n              union all \n             select T_GRF.GRP_CODE as COM_UGCD \n               from T_GRF    \n              where T_GRF.USR_CODE = {0} \n           ) UG,  \n           T_CAU,   \n           T_CAT,   \n           T_COM   \n     where T_CAU.CAT_CODE = T_COM.COM_CODE \n       and T_COM.COM_CLAS = ''CF'' \n       and T_CAU.CAT_CODE = T_CAT.CAT_CODE \n       and T_CAU.COM_UGCD = UG.COM_UGCD ",param ))
		  .toString();

		  DocWhere catUsrWhere = new DocWhere( this.dbResFactory );
		  SvcSecurity svcSecurity = SvcSecurityFactory.create( this.context );
		  try {
			  svcSecurity.setWhereUsrCat( catUsrWhere, "T_COM", "T_CAT", true, false, false );

		  } finally {
			  svcSecurity.destroy();
		  }

		  if ( ! catUsrWhere.isEmpty() ) {
			  strSql = new StringBuilder( strSql )
			  .append( " and " )
			  .append( catUsrWhere.toDbString() )
			  .toString();
		  }
		  // Closes the view, correlates it to T_CAR on CAT_CODE, then closes the exists.
		  strSql = new StringBuilder( strSql )
			.append( " ) V_PORMYC " )
			.append( " where T_CAR.CAT_CODE = V_PORMYC.CAT_CODE " )
			.append( " ) " ).append( sep )
			.toString();
	  }

	  // group by is appended after the optional exists so it stays the last clause.
	  strSql = new StringBuilder( strSql )
	  .append( "    group by T_CAR.CAT_CODE " )
	  .toString();

	  docSqlExecuter.executeQuery( strSql, cntTable );

	  //値の設定
	  cntTable.rowFirst();
	  // Each count row is copied into every result row with the same CAT_CODE; counts for
	  // categories absent from resultTable are dropped, and rows without a count keep the 0 from
	  // the list query.
	  while( !cntTable.isEndOfRow() ){

		 String value = cntTable.getString( "CAT_CODE" );

		 resultTable.rowFirst();
		 while( !resultTable.isEndOfRow() ){
			 if( value.equals( resultTable.getString( "CAT_CODE" ) ) ){
				 	 resultTable.setString( "V_MYC_DCNT", cntTable.getString( "V_MYC_DCNT" ) );
			 }

			 resultTable.rowNext();
		 }
		 cntTable.rowNext();
	 }
  }
	/**
	 * マイカテゴリーの新着掲示を検索結果テーブルに加える。
	 * 新着掲示文件数は、T_BULテーブルのデータを検索
	 * V_PORMYCのデータに、新着掲示数をSET。
	 *
	 * @param resultTable DocDbTable
	 * @param searchValue DocValueInterface
	 * @throws Exception
	 */
    @Deprecated
	private void setNewBulletin( DocDbTable resultTable, DocValueInterface searchValue ) throws Exception{

	 //「T_BUL」から新着掲示文数を取得してマイカテゴリーに反映する。

	 String[] strField = { "CAT_CODE", "V_MYC_BCNT" };
	 DocDbTable cntTable = new DocDbTable( this.context, strField );

	 //日付補正を行う。
	 DocValueDateTime dvDateTime = (DocValueDateTime) this.context.createValue( "BUL_RYMD" );

	  //現在時刻を求める。
	  GregorianCalendar gCalendar = new GregorianCalendar();
	  //プロパティファイルから新着有効日数を取得。
	  gCalendar.add( Calendar.DAY_OF_MONTH, -context.getProperty().getInteger("/common/whatsnew/day") );
	  Date calcDate  = gCalendar.getTime();
	  // Same cutoff rule as for documents, applied to BUL_RYMD.
	  dvDateTime.setValue( calcDate );

	  context.getSysLog().debugWrite(
			  new StringBuilder( "計算後の日時(DB)：" )
	  	.append( dvDateTime.getDbString() ).toString());

	  // Counts bulletins received after the cutoff whose BUL_NUMP is 0.
	  String strSql = "";
	  strSql = new StringBuilder( strSql )
	  .append( " select T_BUL.CAT_CODE, " ).append(sep)
	  .append( "       count(*) as V_MYC_BCNT " ).append(sep)
	  .append( "  from T_BUL " ).append(sep)
	  .append( " where T_BUL.BUL_RYMD > " ).append( dvDateTime.getDbString() ).append(sep)
	  .append( "   and T_BUL.BUL_NUMP = 0  " ).append(sep)
	  .toString();

	  //カテゴリＵＧ情報より対象カテゴリを抜き取る
	  if(searchValue != null){

		  Object param[] = { searchValue.getDbString() };
		  // Unlike setNewDocument, no setWhereUsrCat condition is appended here; the exists uses
		  // only the user and group view.
		  strSql = new StringBuilder( strSql )
		  .append( "  and  exists ( select 'x' from " )
		  .append( MessageFormat.format( "\n  ( select  \n           T_CAU.*, \n           T_CAT.CAT_BFLG,     \n           T_COM.COM_NAMM,     \n           T_COM.COM_NAMS,     \n           0 as V_MYC_DCNT,    \n           0 as V_MYC_BCNT     \n     from  ( select T_USR.USR_CODE as COM_UGCD \n               from T_USR    \n              where T_USR.USR_CODE = {0} \n              union all \n             select T_GRF.GRP_CODE as COM_UGCD \n               from T_GRF    \n              where T_GRF.USR_CODE = {0} \n           ) UG,  \n           T_CAU,   \n           T_CAT,   \n           T_COM   \n     where T_CAU.CAT_CODE = T_COM.COM_CODE \n       and T_COM.COM_CLAS = ''CF'' \n       and T_CAU.CAT_CODE = T_CAT.CAT_CODE \n       and T_CAU.COM_UGCD = UG.COM_UGCD ",param ) )
		  .toString();

		  strSql = new StringBuilder( strSql )
		  .append( " ) V_PORMYC " )
		  .append( " where T_BUL.CAT_CODE = V_PORMYC.CAT_CODE" )
		  .append( " ) " ).append( sep )
		  .toString();
	  }

	  strSql = new StringBuilder( strSql )
	  .append( " group by T_BUL.CAT_CODE " )
	  .toString();

	  docSqlExecuter.executeQuery( strSql, cntTable );

	  // V_PORMYC（返り値）に件数をセット
	  cntTable.rowFirst();
	  // Same merge as for documents, writing V_MYC_BCNT by matching CAT_CODE.
	  while( !cntTable.isEndOfRow() ){
		 String value = cntTable.getString( "CAT_CODE" );
		 resultTable.rowFirst();
		 while( !resultTable.isEndOfRow() ){

			 if( value.equals( resultTable.getString( "CAT_CODE" ) ) ){
				 	 resultTable.setString( "V_MYC_BCNT", cntTable.getString( "V_MYC_BCNT" ) );
			 }

			 resultTable.rowNext();
		 }
		 cntTable.rowNext();
	 }
  }

	/**
	 * ユーザ＆申請者をキーにし自分の処理対象となる申請件数を取得する。
	 * 結果Hashtableには、
	 * 「一時保存分」「受理待ち分」「決裁待ち分」の各 申請件数と編集権引渡し件数を セットする。
	 *
	 * @param cntData Hashtable
	 * @param usrCode String
	 * @return int
	 * @throws Exception
	 */
    @Deprecated
	public int getProcessList( Hashtable cntData, String usrCode ) throws Exception{

		// RRS_CLAS '1' fills the V_POT_ICNT keys and '0' the V_POT_RCNT keys, each for the same
		// three REQ_CLAS groups; V_POT_ECNT1 comes from the editing list.
		try{
			//申請残件数を取得する（一時保存分）
	      setProcessList( cntData, usrCode, "V_POT_ICNT1", "1" , " = '10'");
	      //申請残件数を取得する（受理待ち分）
	      setProcessList( cntData, usrCode, "V_POT_ICNT2", "1" , " in ('20','21','22','90' ) " );
	      //申請残件数を取得する（決裁待ち分）
	      setProcessList( cntData, usrCode, "V_POT_ICNT3", "1" , " in ( '30','31' ) " );

	      //申請完了分を取得する（一時保存分）
	      setProcessList( cntData, usrCode, "V_POT_RCNT1", "0" , " = '10'");
	      //申請完了分を取得する（受理待ち分）
	      setProcessList( cntData, usrCode, "V_POT_RCNT2", "0" , " in ('20','21','22','90' ) ");
	      //申請完了分を取得する（決裁待ち分）
	      setProcessList( cntData, usrCode, "V_POT_RCNT3", "0" , " in ( '30','31' ) " );

	      //編集権引渡し分を取得する
	      setProcessListEdit( cntData, usrCode, "V_POT_ECNT1", "DF" );

	      // Returns the map size, which also counts any keys the caller put in beforehand;
	      // starting from an empty map it is 7.
	      return cntData.size();

		} catch( Exception e ){
			throw this.createException( "getting of Process informations failed. V_PORMYC", "RDB000-E", e );
		}
	}

	/**
	 * 各申請の件数を取得する。
	 *
	 * @param cntData Hashtable
	 * @param usrCode String
	 * @param Field String
	 * @param rrsCals String
	 * @param reqClasWhere String
	 * @throws Exception
	 */
    @Deprecated
  private void setProcessList( Hashtable cntData, String usrCode, String Field, String rrsCals, String reqClasWhere ) throws Exception{

      // The one column is named after the key, so the count alias in the SQL and getString(Field)
      // below refer to the same name.
      String[] icntField1 = { Field };
      DocDbTable icntTable1 = new DocDbTable( this.context, icntField1 );

      DocValueInterface usrCodeValue = this.context.createValue( "USR_CODE" );
      usrCodeValue.setString( usrCode );

      String strSql = "";
      // rrsCals is wrapped in quotes, but reqClasWhere is appended as given and must carry its own
      // operator and operand; for example " = '10'" gives "and REQ_CLAS  = '10'". Only the user
      // code goes through getDbString.
      strSql = new StringBuilder( strSql )
      .append( "  select count(*) as " ).append( Field ).append(sep)
      .append( "    from V_REQLST " ).append(sep)
      .append( "   where RRS_CLAS = '" ).append( rrsCals ).append("' ").append(sep)
      .append( "     and PRO_FLAG = '0' ").append(sep)
      .append( "     and REQ_CLAS " ).append( reqClasWhere ).append(sep)
      .append( "     and USR_CODE = " ).append( usrCodeValue.getDbString())
      .toString();

      docSqlExecuter.executeQuery( strSql, icntTable1 );

      // count(*) without group by normally yields one row; the else still stores "0" so every key
      // is present, and values are stored as strings.
      if( icntTable1.getRowCount()> 0){
	      icntTable1.rowFirst();
	      cntData.put(
			      Field,
			      icntTable1.getString(Field) );
      }
      else{
    	  cntData.put(
    			  Field,
    			  "0" );
      }
  }

	/**
	 * 編集権引渡し件数を取得する。
	 *
	 * @param cntData Hashtable
	 * @param usrCode String
	 * @param Field String
	 * @param comCals String
	 * @throws Exception
	 */
    @Deprecated
  private void setProcessListEdit( Hashtable cntData, String usrCode, String Field, String comCals ) throws Exception{

      String[] icntField1 = { Field };
      DocDbTable icntTable1 = new DocDbTable( this.context, icntField1 );

      DocValueInterface usrCodeValue = this.context.createValue( "USR_CODE" );
      usrCodeValue.setString( usrCode );

      String strSql = "";
      // Counts V_EDITINGLST rows with COM_CLAS equal to comCals whose COM_UUCD is the given user.
      strSql = new StringBuilder( strSql )
      .append( "  select count(*) as " ).append( Field ).append(sep)
      .append( "    from V_EDITINGLST " ).append(sep)
      .append( "   where COM_CLAS = '" ).append( comCals ).append("' ").append(sep)
      .append( "     and COM_UUCD = " ).append( usrCodeValue.getDbString())
      .toString();

      docSqlExecuter.executeQuery( strSql, icntTable1 );

      // Same result handling as setProcessList: the count string when a row comes back, otherwise
      // "0".
      if( icntTable1.getRowCount()> 0){
	      icntTable1.rowFirst();
	      cntData.put(
			      Field,
			      icntTable1.getString(Field) );
      }
      else{
    	  cntData.put(
    			  Field,
    			  "0" );
      }
  }

}
